/* Stand-in for the AMap SDK's Polyline (not served by any reachable registry): a line added to the map; it can be
   removed again. */
package com.amap.api.maps.model;

import java.util.ArrayList;
import java.util.List;

public final class Polyline {
    private final PolylineOptions mOptions;
    private final Runnable mOnRemoved;
    private boolean mRemoved;

    /** 由 AMap.addPolyline 创建，onRemoved 把折线从地图上移除 */
    public Polyline(PolylineOptions options, Runnable onRemoved) {
        this.mOptions = options;
        this.mOnRemoved = onRemoved;
    }

    public List<LatLng> getPoints() {
        return new ArrayList<>(mOptions.getPoints());
    }

    public float getWidth() {
        return mOptions.getWidth();
    }

    public int getColor() {
        return mOptions.getColor();
    }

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
