/* Stand-in for the AMap SDK's BitmapDescriptor (not served by any reachable registry): a marker icon, held either
   as a Bitmap or as a drawable resource id that the map view decodes when it draws. */
package com.amap.api.maps.model;

import android.graphics.Bitmap;

public final class BitmapDescriptor {
    private Bitmap mBitmap;
    private final int mResourceId;

    BitmapDescriptor(Bitmap bitmap, int resourceId) {
        this.mBitmap = bitmap;
        this.mResourceId = resourceId;
    }

    public Bitmap getBitmap() {
        return mBitmap;
    }

    /** 资源图标的 id，位图图标为 0 */
    public int getResourceId() {
        return mResourceId;
    }

    /** 地图视图解码资源后缓存位图 */
    public void setBitmap(Bitmap bitmap) {
        this.mBitmap = bitmap;
    }

    public int getWidth() {
        return mBitmap == null ? 0 : mBitmap.getWidth();
    }

    public int getHeight() {
        return mBitmap == null ? 0 : mBitmap.getHeight();
    }
}
