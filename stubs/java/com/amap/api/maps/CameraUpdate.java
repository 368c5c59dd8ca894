/* Stand-in for the AMap SDK's CameraUpdate (not served by any reachable registry): one camera move made by
   CameraUpdateFactory and applied by AMap.moveCamera. */
package com.amap.api.maps;

import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;

public final class CameraUpdate {
    static final int CHANGE_LATLNG = 1;
    static final int ZOOM_TO = 2;
    static final int BOUNDS = 3;

    final int type;
    final LatLng latLng;
    final float zoom;
    final LatLngBounds bounds;
    /** 边距：左、右、上、下（像素） */
    final int paddingLeft;
    final int paddingRight;
    final int paddingTop;
    final int paddingBottom;

    CameraUpdate(int type, LatLng latLng, float zoom, LatLngBounds bounds,
                 int paddingLeft, int paddingRight, int paddingTop, int paddingBottom) {
        this.type = type;
        this.latLng = latLng;
        this.zoom = zoom;
        this.bounds = bounds;
        this.paddingLeft = paddingLeft;
        this.paddingRight = paddingRight;
        this.paddingTop = paddingTop;
        this.paddingBottom = paddingBottom;
    }
}
