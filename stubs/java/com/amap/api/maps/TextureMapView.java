/* Stand-in for the AMap SDK's TextureMapView (not served by any reachable registry). No map tiles can be had, so
   it draws a plain map: a background with a grid, the polylines and markers of its AMap projected from lat/lng with
   the current camera, and the controls UiSettings asks for. Dragging pans, pinching or double tapping zooms,
   tapping a marker reaches AMap's OnMarkerClickListener. The activity passes on its lifecycle
   (onCreate/onResume/onPause/onSaveInstanceState/onDestroy); the camera is kept across onSaveInstanceState. */
package com.amap.api.maps;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.FrameLayout;

import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.Polyline;

import java.util.ArrayList;
import java.util.List;

public class TextureMapView extends FrameLayout {
    private static final String KEY_LAT = "amap_camera_latitude";
    private static final String KEY_LNG = "amap_camera_longitude";
    private static final String KEY_ZOOM = "amap_camera_zoom";

    private final AMap mMap;
    private final float mDensity;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path mPath = new Path();
    private final GestureDetector mGestureDetector;
    private final ScaleGestureDetector mScaleDetector;
    private boolean mCreated;
    private boolean mResumed;
    private boolean mDestroyed;

    public TextureMapView(Context context) {
        this(context, null);
    }

    public TextureMapView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TextureMapView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setWillNotDraw(false);
        setClickable(true);
        mDensity = context.getResources().getDisplayMetrics().density;
        mTextPaint.setTextSize(12 * mDensity);
        mTextPaint.setColor(Color.DKGRAY);
        mMap = new AMap(new Runnable() {
            @Override
            public void run() {
                invalidate();
            }
        });
        mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                if (mDestroyed) {
                    return false;
                }
                mMap.scrollBy(distanceX, distanceY);
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                return handleTap(e.getX(), e.getY());
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                if (mDestroyed) {
                    return false;
                }
                mMap.setCamera(mMap.fromScreen(e.getX(), e.getY()), mMap.zoom() + 1);
                return true;
            }
        });
        mScaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                if (mDestroyed) {
                    return false;
                }
                float delta = (float) (Math.log(detector.getScaleFactor()) / Math.log(2));
                mMap.setCamera(mMap.target(), mMap.zoom() + delta);
                return true;
            }
        });
    }

    public AMap getMap() {
        return mMap;
    }

    public void onCreate(Bundle savedInstanceState) {
        mCreated = true;
        mDestroyed = false;
        if (savedInstanceState != null && savedInstanceState.containsKey(KEY_ZOOM)) {
            mMap.setCamera(new LatLng(savedInstanceState.getDouble(KEY_LAT), savedInstanceState.getDouble(KEY_LNG)),
                    savedInstanceState.getFloat(KEY_ZOOM));
        }
        invalidate();
    }

    public void onResume() {
        mResumed = true;
        invalidate();
    }

    public void onPause() {
        mResumed = false;
    }

    public void onSaveInstanceState(Bundle outState) {
        if (outState == null) {
            return;
        }
        outState.putDouble(KEY_LAT, mMap.target().latitude);
        outState.putDouble(KEY_LNG, mMap.target().longitude);
        outState.putFloat(KEY_ZOOM, mMap.zoom());
    }

    public void onDestroy() {
        mDestroyed = true;
        mResumed = false;
        mMap.clear();
        mMap.setOnMarkerClickListener(null);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        mMap.setViewSize(w, h, mDensity);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // 暂停或销毁后的地图不响应手势
        if (!isEnabled() || mDestroyed || !mResumed) {
            return super.onTouchEvent(event);
        }
        mScaleDetector.onTouchEvent(event);
        if (!mScaleDetector.isInProgress()) {
            mGestureDetector.onTouchEvent(event);
        }
        return true;
    }

    private boolean handleTap(float x, float y) {
        if (mDestroyed) {
            return false;
        }
        UiSettings settings = mMap.getUiSettings();
        if (settings.isZoomControlsEnabled()) {
            if (zoomInRect().contains(x, y)) {
                mMap.setCamera(mMap.target(), mMap.zoom() + 1);
                return true;
            }
            if (zoomOutRect().contains(x, y)) {
                mMap.setCamera(mMap.target(), mMap.zoom() - 1);
                return true;
            }
        }
        Marker hit = findMarkerAt(x, y);
        if (hit == null) {
            return false;
        }
        AMap.OnMarkerClickListener listener = mMap.markerClickListener();
        boolean consumed = listener != null && listener.onMarkerClick(hit);
        if (!consumed && !hit.isRemoved()) {
            // 默认动作：镜头移到被点的标记
            mMap.moveCamera(CameraUpdateFactory.changeLatLng(hit.getPosition()));
        }
        return true;
    }

    /** 后添加的标记画在上面，所以倒序查找 */
    private Marker findMarkerAt(float x, float y) {
        List<Marker> markers = mMap.markers();
        for (int i = markers.size() - 1; i >= 0; i--) {
            Marker marker = markers.get(i);
            if (marker.getPosition() == null) {
                continue;
            }
            RectF rect = markerRect(marker, mMap.toScreen(marker.getPosition()));
            // 放宽 8dp 便于点中
            rect.inset(-8 * mDensity, -8 * mDensity);
            if (rect.contains(x, y)) {
                return marker;
            }
        }
        return null;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawColor(Color.rgb(0xF2, 0xEF, 0xE9));
        if (!mCreated || mDestroyed) {
            return;
        }
        if (!MapsInitializer.isPrivacyCompliant()) {
            mTextPaint.setTextAlign(Paint.Align.CENTER);
            canvas.drawText("地图隐私合规未完成", getWidth() / 2f, getHeight() / 2f, mTextPaint);
            mTextPaint.setTextAlign(Paint.Align.LEFT);
            return;
        }
        // Only a tile-sized grid is drawn where the map would be, unlike the AMap SDK, which draws
        // downloaded map tiles under the overlays.
        drawGrid(canvas);
        for (Polyline polyline : new ArrayList<>(mMap.polylines())) {
            drawPolyline(canvas, polyline);
        }
        for (Marker marker : new ArrayList<>(mMap.markers())) {
            drawMarker(canvas, marker);
        }
        drawControls(canvas);
    }

    /** 按瓦片边界画浅色网格，拖动时可见移动 */
    private void drawGrid(Canvas canvas) {
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(1);
        mPaint.setColor(Color.rgb(0xDD, 0xD8, 0xCF));
        float tile = 256 * mDensity;
        PointF origin = mMap.toScreen(new LatLng(0, 0));
        float startX = ((origin.x % tile) + tile) % tile;
        float startY = ((origin.y % tile) + tile) % tile;
        for (float x = startX; x < getWidth(); x += tile) {
            canvas.drawLine(x, 0, x, getHeight(), mPaint);
        }
        for (float y = startY; y < getHeight(); y += tile) {
            canvas.drawLine(0, y, getWidth(), y, mPaint);
        }
    }

    private void drawPolyline(Canvas canvas, Polyline polyline) {
        List<LatLng> points = polyline.getPoints();
        if (points.size() < 2) {
            return;
        }
        mPath.reset();
        for (int i = 0; i < points.size(); i++) {
            PointF p = mMap.toScreen(points.get(i));
            if (i == 0) {
                mPath.moveTo(p.x, p.y);
            } else {
                mPath.lineTo(p.x, p.y);
            }
        }
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeJoin(Paint.Join.ROUND);
        mPaint.setStrokeCap(Paint.Cap.ROUND);
        mPaint.setStrokeWidth(polyline.getWidth());
        mPaint.setColor(polyline.getColor());
        canvas.drawPath(mPath, mPaint);
    }

    private void drawMarker(Canvas canvas, Marker marker) {
        if (marker.getPosition() == null) {
            return;
        }
        PointF p = mMap.toScreen(marker.getPosition());
        Bitmap icon = iconOf(marker);
        if (icon != null) {
            // 锚点在图标底边中点
            canvas.drawBitmap(icon, p.x - icon.getWidth() / 2f, p.y - icon.getHeight(), null);
            return;
        }
        // A marker without an icon is drawn here as a small filled circle, where the SDK would
        // draw its own default marker image.
        float r = 6 * mDensity;
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(Color.rgb(0x1E, 0x88, 0xE5));
        canvas.drawCircle(p.x, p.y, r, mPaint);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(2 * mDensity);
        mPaint.setColor(Color.WHITE);
        canvas.drawCircle(p.x, p.y, r, mPaint);
    }

    private RectF markerRect(Marker marker, PointF p) {
        Bitmap icon = iconOf(marker);
        if (icon != null) {
            return new RectF(p.x - icon.getWidth() / 2f, p.y - icon.getHeight(), p.x + icon.getWidth() / 2f, p.y);
        }
        float r = 6 * mDensity;
        return new RectF(p.x - r, p.y - r, p.x + r, p.y + r);
    }

    /** 资源图标第一次用到时解码并缓存 */
    private Bitmap iconOf(Marker marker) {
        BitmapDescriptor descriptor = marker.getIcon();
        if (descriptor == null) {
            return null;
        }
        if (descriptor.getBitmap() == null && descriptor.getResourceId() != 0) {
            try {
                descriptor.setBitmap(BitmapFactory.decodeResource(getResources(), descriptor.getResourceId()));
            } catch (RuntimeException e) {
                return null;
            }
        }
        return descriptor.getBitmap();
    }

    private RectF zoomInRect() {
        float size = 36 * mDensity;
        float margin = 8 * mDensity;
        return new RectF(getWidth() - margin - size, getHeight() - margin - 2 * size, getWidth() - margin, getHeight() - margin - size);
    }

    private RectF zoomOutRect() {
        float size = 36 * mDensity;
        float margin = 8 * mDensity;
        return new RectF(getWidth() - margin - size, getHeight() - margin - size, getWidth() - margin, getHeight() - margin);
    }

    private void drawControls(Canvas canvas) {
        UiSettings settings = mMap.getUiSettings();
        mTextPaint.setTextAlign(Paint.Align.LEFT);
        if (settings.isZoomControlsEnabled()) {
            drawButton(canvas, zoomInRect(), "+");
            drawButton(canvas, zoomOutRect(), "-");
        }
        if (settings.isScaleControlsEnabled()) {
            // 比例尺：取 80dp 左右对应的整数米数
            double meters = mMap.metersPerPixel() * 80 * mDensity;
            double unit = Math.pow(10, Math.floor(Math.log10(meters)));
            double nice = meters / unit >= 5 ? 5 * unit : (meters / unit >= 2 ? 2 * unit : unit);
            float length = (float) (nice / mMap.metersPerPixel());
            float x = 8 * mDensity;
            float y = getHeight() - 28 * mDensity;
            mPaint.setStyle(Paint.Style.STROKE);
            mPaint.setStrokeWidth(2 * mDensity);
            mPaint.setColor(Color.DKGRAY);
            canvas.drawLine(x, y, x + length, y, mPaint);
            String label = nice >= 1000 ? ((int) (nice / 1000)) + "公里" : ((int) nice) + "米";
            canvas.drawText(label, x, y - 4 * mDensity, mTextPaint);
        }
        // 底边距为负时 logo 落到视图外
        float logoY = getHeight() - settings.getLogoBottomMargin() - 4 * mDensity;
        // A plain text label stands in for the logo, where the SDK draws a logo image.
        canvas.drawText("地图", 8 * mDensity, logoY, mTextPaint);
    }

    private void drawButton(Canvas canvas, RectF rect, String text) {
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(Color.WHITE);
        canvas.drawRect(rect, mPaint);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(1);
        mPaint.setColor(Color.LTGRAY);
        canvas.drawRect(rect, mPaint);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        canvas.drawText(text, rect.centerX(), rect.centerY() + mTextPaint.getTextSize() / 3, mTextPaint);
        mTextPaint.setTextAlign(Paint.Align.LEFT);
    }
}
