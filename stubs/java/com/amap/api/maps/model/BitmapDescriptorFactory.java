/* Stand-in for the AMap SDK's BitmapDescriptorFactory (not served by any reachable registry): makes marker icons
   from a Bitmap or a drawable resource. */
package com.amap.api.maps.model;

import android.graphics.Bitmap;

public final class BitmapDescriptorFactory {

    private BitmapDescriptorFactory() {
    }

    public static BitmapDescriptor fromResource(int resourceId) {
        return new BitmapDescriptor(null, resourceId);
    }

    public static BitmapDescriptor fromBitmap(Bitmap bitmap) {
        // 位图为空时返回 null，与 SDK 一致；地图上会画成圆点
        if (bitmap == null) {
            return null;
        }
        return new BitmapDescriptor(bitmap, 0);
    }
}
