/* Stand-in for the AMap SDK's MarkerOptions (not served by any reachable registry): the builder-style settings of
   a marker before AMap.addMarker. */
package com.amap.api.maps.model;

public final class MarkerOptions {
    private LatLng mPosition;
    private BitmapDescriptor mIcon;
    private boolean mDraggable;
    private boolean mFlat;

    public MarkerOptions position(LatLng position) {
        this.mPosition = position;
        return this;
    }

    public MarkerOptions icon(BitmapDescriptor icon) {
        this.mIcon = icon;
        return this;
    }

    public MarkerOptions draggable(boolean draggable) {
        this.mDraggable = draggable;
        return this;
    }

    public MarkerOptions setFlat(boolean flat) {
        this.mFlat = flat;
        return this;
    }

    public LatLng getPosition() {
        return mPosition;
    }

    public BitmapDescriptor getIcon() {
        return mIcon;
    }

    public boolean isDraggable() {
        return mDraggable;
    }

    public boolean isFlat() {
        return mFlat;
    }
}
