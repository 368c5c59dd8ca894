/* Stand-in for the AMap SDK's Marker (not served by any reachable registry): a point added to the map; it can
   carry an app object and be removed again. */
package com.amap.api.maps.model;

public final class Marker {
    private final MarkerOptions mOptions;
    private final Runnable mOnRemoved;
    private Object mObject;
    private boolean mRemoved;

    /** 由 AMap.addMarker 创建，onRemoved 把标记从地图上移除并重绘 */
    public Marker(MarkerOptions options, Runnable onRemoved) {
        this.mOptions = options;
        this.mOnRemoved = onRemoved;
    }

    public LatLng getPosition() {
        return mOptions.getPosition();
    }

    public BitmapDescriptor getIcon() {
        return mOptions.getIcon();
    }

    public void setObject(Object object) {
        this.mObject = object;
    }

    public Object getObject() {
        return mObject;
    }

    public boolean isRemoved() {
        return mRemoved;
    }

    /** 重复调用无副作用 */
    public void remove() {
        if (mRemoved) {
            return;
        }
        mRemoved = true;
        if (mOnRemoved != null) {
            mOnRemoved.run();
        }
    }
}
