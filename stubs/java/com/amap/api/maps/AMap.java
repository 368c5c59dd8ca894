/* Stand-in for the AMap SDK's AMap controller (not served by any reachable registry): keeps the markers and
   polylines the app adds, the camera (centre + zoom), the UI settings and the marker-click listener, and projects
   lat/lng to screen pixels (Web Mercator) for TextureMapView to draw. */
package com.amap.api.maps;

import android.graphics.PointF;

import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;

import java.util.ArrayList;
import java.util.List;

public class AMap {
    static final float MIN_ZOOM = 3f;
    static final float MAX_ZOOM = 20f;
    private static final double MAX_LATITUDE = 85.05112878;

    public interface OnMarkerClickListener {
        /** 返回 true 表示已处理，地图不再做默认动作（移到标记处） */
        boolean onMarkerClick(Marker marker);
    }

    private final Runnable mInvalidate;
    private final UiSettings mUiSettings;
    private final List<Marker> mMarkers = new ArrayList<>();
    private final List<Polyline> mPolylines = new ArrayList<>();
    // 默认镜头：北京，10 级
    private LatLng mTarget = new LatLng(39.90923, 116.397428);
    private float mZoom = 10f;
    private OnMarkerClickListener mMarkerClickListener;
    private CameraUpdate mPendingBounds;
    private int mWidth;
    private int mHeight;
    private float mTileSize = 256f;

    AMap(Runnable invalidate) {
        this.mInvalidate = invalidate;
        this.mUiSettings = new UiSettings(invalidate);
    }

    public UiSettings getUiSettings() {
        return mUiSettings;
    }

    public Marker addMarker(MarkerOptions options) {
        final Marker[] holder = new Marker[1];
        Marker marker = new Marker(options, new Runnable() {
            @Override
            public void run() {
                mMarkers.remove(holder[0]);
                mInvalidate.run();
            }
        });
        holder[0] = marker;
        mMarkers.add(marker);
        mInvalidate.run();
        return marker;
    }

    public Polyline addPolyline(PolylineOptions options) {
        final Polyline[] holder = new Polyline[1];
        Polyline polyline = new Polyline(options, new Runnable() {
            @Override
            public void run() {
                mPolylines.remove(holder[0]);
                mInvalidate.run();
            }
        });
        holder[0] = polyline;
        mPolylines.add(polyline);
        mInvalidate.run();
        return polyline;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        this.mMarkerClickListener = listener;
    }

    public void moveCamera(CameraUpdate update) {
        if (update == null) {
            return;
        }
        switch (update.type) {
            case CameraUpdate.CHANGE_LATLNG:
                if (update.latLng != null) {
                    mTarget = update.latLng;
                }
                break;
            case CameraUpdate.ZOOM_TO:
                mZoom = clampZoom(update.zoom);
                break;
            case CameraUpdate.BOUNDS:
                if (mWidth <= 0 || mHeight <= 0) {
                    // 视图尚未测量，等有尺寸后再适配边界
                    mPendingBounds = update;
                    return;
                }
                applyBounds(update);
                break;
            default:
                break;
        }
        mPendingBounds = null;
        mInvalidate.run();
    }

    /** 移除全部标记和折线 */
    public void clear() {
        mMarkers.clear();
        mPolylines.clear();
        mInvalidate.run();
    }

    // ---- 供 TextureMapView 使用 ----

    List<Marker> markers() {
        return mMarkers;
    }

    List<Polyline> polylines() {
        return mPolylines;
    }

    LatLng target() {
        return mTarget;
    }

    float zoom() {
        return mZoom;
    }

    void setCamera(LatLng target, float zoom) {
        mTarget = target;
        mZoom = clampZoom(zoom);
        mInvalidate.run();
    }

    OnMarkerClickListener markerClickListener() {
        return mMarkerClickListener;
    }

    void setViewSize(int width, int height, float density) {
        mWidth = width;
        mHeight = height;
        mTileSize = 256f * density;
        if (mPendingBounds != null && width > 0 && height > 0) {
            CameraUpdate pending = mPendingBounds;
            mPendingBounds = null;
            applyBounds(pending);
        }
    }

    /** 当前镜头下某点的屏幕坐标 */
    PointF toScreen(LatLng latLng) {
        double world = worldSize(mZoom);
        double[] c = toWorld(mTarget);
        double[] p = toWorld(latLng);
        double dx = p[0] - c[0];
        // 跨 180° 经线时取较近的一侧
        if (dx > 0.5) {
            dx -= 1;
        } else if (dx < -0.5) {
            dx += 1;
        }
        return new PointF((float) (dx * world + mWidth / 2.0), (float) ((p[1] - c[1]) * world + mHeight / 2.0));
    }

    /** 屏幕坐标对应的经纬度 */
    LatLng fromScreen(float x, float y) {
        double world = worldSize(mZoom);
        double[] c = toWorld(mTarget);
        return fromWorld(c[0] + (x - mWidth / 2.0) / world, c[1] + (y - mHeight / 2.0) / world);
    }

    /** 按像素平移镜头 */
    void scrollBy(float dx, float dy) {
        double world = worldSize(mZoom);
        double[] c = toWorld(mTarget);
        mTarget = fromWorld(c[0] + dx / world, c[1] + dy / world);
        mInvalidate.run();
    }

    /** 当前缩放级别下每像素代表的米数（在镜头中心纬度） */
    double metersPerPixel() {
        return Math.cos(Math.toRadians(mTarget.latitude)) * 2 * Math.PI * 6378137.0 / worldSize(mZoom);
    }

    double worldSize(float zoom) {
        return mTileSize * Math.pow(2, zoom);
    }

    private void applyBounds(CameraUpdate update) {
        LatLngBounds bounds = update.bounds;
        if (bounds == null) {
            return;
        }
        int availW = mWidth - update.paddingLeft - update.paddingRight;
        int availH = mHeight - update.paddingTop - update.paddingBottom;
        // 边距比视图还大时忽略该方向的边距
        int left = update.paddingLeft;
        int top = update.paddingTop;
        if (availW <= 0) {
            availW = mWidth;
            left = 0;
        }
        if (availH <= 0) {
            availH = mHeight;
            top = 0;
        }
        double[] sw = toWorld(bounds.southwest);
        double[] ne = toWorld(bounds.northeast);
        double spanX = Math.abs(ne[0] - sw[0]);
        double spanY = Math.abs(sw[1] - ne[1]);
        float zoom = MAX_ZOOM;
        if (spanX > 0) {
            zoom = (float) Math.min(zoom, log2(availW / (spanX * mTileSize)));
        }
        if (spanY > 0) {
            zoom = (float) Math.min(zoom, log2(availH / (spanY * mTileSize)));
        }
        mZoom = clampZoom(zoom);
        // 边界中心放在收缩后矩形的中心
        double world = worldSize(mZoom);
        double centerX = (sw[0] + ne[0]) / 2;
        double centerY = (sw[1] + ne[1]) / 2;
        double rectCenterX = left + availW / 2.0;
        double rectCenterY = top + availH / 2.0;
        mTarget = fromWorld(centerX - (rectCenterX - mWidth / 2.0) / world, centerY - (rectCenterY - mHeight / 2.0) / world);
        mInvalidate.run();
    }

    static float clampZoom(float zoom) {
        if (Float.isNaN(zoom)) {
            return MIN_ZOOM;
        }
        return Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, zoom));
    }

    private static double log2(double v) {
        return Math.log(v) / Math.log(2);
    }

    /** Web 墨卡托：经纬度转 [0,1] 的世界坐标 */
    static double[] toWorld(LatLng latLng) {
        double lat = Math.max(-MAX_LATITUDE, Math.min(MAX_LATITUDE, latLng.latitude));
        double sin = Math.sin(Math.toRadians(lat));
        double x = (latLng.longitude + 180.0) / 360.0;
        double y = 0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI);
        return new double[]{x, y};
    }

    static LatLng fromWorld(double x, double y) {
        double lng = x * 360.0 - 180.0;
        double n = Math.PI - 2 * Math.PI * Math.max(0, Math.min(1, y));
        double lat = Math.toDegrees(Math.atan(Math.sinh(n)));
        return new LatLng(lat, lng);
    }
}
