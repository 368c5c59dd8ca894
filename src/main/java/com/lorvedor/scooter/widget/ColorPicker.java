/*
 * Draws a horizontal hue bar with a round thumb and maps the touch x-position to a fully
 * saturated, full-brightness colour. onSizeChanged lays out the bar, inset by the thumb radius,
 * and builds its gradient. onDraw places the thumb at mHue / 360 along the bar and fills it with
 * mColor. Every touch from down through up or cancel goes to seekTo, which updates mHue and
 * mColor, redraws and reports the colour; setColor moves the thumb without reporting.
 */
package com.lorvedor.scooter.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

/**
 * 横向色相条取色器：手指在彩虹条上拖动选择颜色，拖动过程中通过 OnSeekColorListener 回调选中的颜色
 */
public class ColorPicker extends View {

    // 色相条从红经黄、绿、青、蓝、品红回到红
    private static final int[] HUE_COLORS = new int[]{
            0xFFFF0000, 0xFFFFFF00, 0xFF00FF00, 0xFF00FFFF, 0xFF0000FF, 0xFFFF00FF, 0xFFFF0000};

    private final Paint mBarPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mThumbPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mThumbStrokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Bar bounds in view pixels. Both onDraw and seekTo read them, so they hold meaningful values
     * only after onSizeChanged has run.
     */
    private final RectF mBarRect = new RectF();

    private float mBarHeight;
    private float mThumbRadius;
    // 当前色相 0~360
    private float mHue = 0f;
    /**
     * The thumb fill. It can differ from the pure hue when set through setColor: a pale pink keeps
     * its own colour while the thumb sits at red's position.
     */
    private int mColor = Color.RED;
    private OnSeekColorListener mListener;

    public ColorPicker(Context context) {
        this(context, null);
    }

    public ColorPicker(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ColorPicker(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mBarHeight = dp(8);
        mThumbRadius = dp(12);
        mThumbStrokePaint.setStyle(Paint.Style.STROKE);
        mThumbStrokePaint.setStrokeWidth(dp(2));
        mThumbStrokePaint.setColor(Color.WHITE);
        mThumbPaint.setStyle(Paint.Style.FILL);
    }

    private float dp(float value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    public void setOnSeekColorListener(OnSeekColorListener listener) {
        mListener = listener;
    }

    /**
     * 设置当前颜色：按其色相移动滑块（不触发回调）
     */
    public void setColor(int color) {
        float[] hsv = new float[3];
        Color.colorToHSV(color, hsv);
        // Only hue positions the thumb; saturation and value are ignored, so a grey, whose hue is
        // 0, sits at the left end.
        mHue = hsv[0];
        // 滑块显示传入的颜色本身
        mColor = color | 0xFF000000;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The height fits the thumb diameter plus 8 dp and the padding. A 12 dp radius at density
        // 2 gives 48 + 16 = 64 px before padding, and the width is taken from the parent as-is.
        int desiredHeight = (int) (mThumbRadius * 2 + dp(8)) + getPaddingTop() + getPaddingBottom();
        int width = MeasureSpec.getSize(widthMeasureSpec);
        setMeasuredDimension(width, resolveSize(desiredHeight, heightMeasureSpec));
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        float left = getPaddingLeft() + mThumbRadius;
        // Insetting both ends by the thumb radius keeps the whole thumb inside the view at hue 0
        // and at hue 360.
        float right = w - getPaddingRight() - mThumbRadius;
        float centerY = getPaddingTop() + (h - getPaddingTop() - getPaddingBottom()) / 2f;
        // Math.max keeps the right edge from falling left of the left edge in a view narrower than
        // two radii; the result is a zero-width bar that seekTo ignores.
        mBarRect.set(left, centerY - mBarHeight / 2, Math.max(left, right), centerY + mBarHeight / 2);
        // Null positions spread the seven colours evenly, one every sixth of the bar, matching hue
        // steps of 60 degrees.
        mBarPaint.setShader(new LinearGradient(mBarRect.left, 0, mBarRect.right, 0,
                HUE_COLORS, null, Shader.TileMode.CLAMP));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawRoundRect(mBarRect, mBarHeight / 2, mBarHeight / 2, mBarPaint);
        // For a bar running from 24 to 624 px with mHue 90, x = 24 + 600 * 0.25 = 174.
        float x = mBarRect.left + mBarRect.width() * (mHue / 360f);
        float y = mBarRect.centerY();
        mThumbPaint.setColor(mColor);
        canvas.drawCircle(x, y, mThumbRadius, mThumbPaint);
        // A stroke is centred on its path, so shrinking the radius by half the stroke width keeps
        // the white ring inside the filled circle.
        canvas.drawCircle(x, y, mThumbRadius - mThumbStrokePaint.getStrokeWidth() / 2, mThumbStrokePaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Stops a scrolling parent from taking over the drag; this is released again on up
                // or cancel.
                getParent().requestDisallowInterceptTouchEvent(true);
                seekTo(event.getX());
                return true;
            case MotionEvent.ACTION_MOVE:
                seekTo(event.getX());
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                getParent().requestDisallowInterceptTouchEvent(false);
                // Up and cancel also seek to their x-position, so the final position is reported
                // even when the gesture is cancelled.
                seekTo(event.getX());
                return true;
        }
        return super.onTouchEvent(event);
    }

    // 按触点位置换算色相并回调
    private void seekTo(float x) {
        if (mBarRect.width() <= 0) {
            return;
        }
        float fraction = (x - mBarRect.left) / mBarRect.width();
        // Clamping to 0..1 means dragging past either end pins the thumb to red.
        fraction = Math.max(0f, Math.min(1f, fraction));
        // 两端都是红色（色相 0 与 360）
        mHue = fraction * 360f;
        // A touch at x = 174 on the bar above gives fraction 0.25, hue 90, which is a
        // yellow-green.
        int color = Color.HSVToColor(new float[]{mHue, 1f, 1f});
        mColor = color;
        invalidate();
        if (mListener != null) {
            // The listener is called for every down, move, up and cancel event, so a single drag
            // produces many calls.
            mListener.onSeekColorListener(color);
        }
    }
}
