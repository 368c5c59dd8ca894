/* Stand-in for the AMap SDK's CameraUpdateFactory (not served by any reachable registry): builds the camera moves
   the app uses (centre, zoom level, fit to bounds). */
package com.amap.api.maps;

import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;

public final class CameraUpdateFactory {

    private CameraUpdateFactory() {
    }

    /** 只改中心点，保持缩放级别 */
    public static CameraUpdate changeLatLng(LatLng latLng) {
        return new CameraUpdate(CameraUpdate.CHANGE_LATLNG, latLng, 0f, null, 0, 0, 0, 0);
    }

    /** 只改缩放级别，保持中心点 */
    public static CameraUpdate zoomTo(float zoom) {
        return new CameraUpdate(CameraUpdate.ZOOM_TO, null, zoom, null, 0, 0, 0, 0);
    }

    /** 让边界框四周各留 padding 像素后完整显示 */
    public static CameraUpdate newLatLngBounds(LatLngBounds bounds, int padding) {
        return new CameraUpdate(CameraUpdate.BOUNDS, null, 0f, bounds, padding, padding, padding, padding);
    }

    /** 让边界框显示在按左、右、上、下边距收缩后的矩形内 */
    public static CameraUpdate newLatLngBoundsRect(LatLngBounds bounds, int paddingLeft, int paddingRight,
                                                   int paddingTop, int paddingBottom) {
        return new CameraUpdate(CameraUpdate.BOUNDS, null, 0f, bounds, paddingLeft, paddingRight, paddingTop, paddingBottom);
    }
}
