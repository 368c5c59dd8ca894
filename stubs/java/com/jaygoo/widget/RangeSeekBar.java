/* Stand-in for the jaygoo RangeSeekBar 1.x widget (not served by any reachable registry), in its single-thumb use:
   a SeekBar-like View with a float value between min and max (0..100 unless the layout sets android:min /
   android:max; android:stepSize snaps the value). Dragging or tapping moves the thumb and reports
   onRangeChanged(view, value, max, true); setValue reports it with isFromUser false. */
package com.jaygoo.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;

public class RangeSeekBar extends View {

    public interface OnRangeChangedListener {
        void onRangeChanged(RangeSeekBar view, float leftValue, float rightValue, boolean isFromUser);
    }

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float mDensity;
    private final int mProgressColor;
    private float mMin = 0f;
    private float mMax = 100f;
    private float mStep = 0f;
    private float mValue;
    private OnRangeChangedListener mListener;

    public RangeSeekBar(Context context) {
        this(context, null);
    }

    public RangeSeekBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RangeSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mDensity = context.getResources().getDisplayMetrics().density;
        if (attrs != null) {
            // 属性按 id 升序：max、stepSize、min
            TypedArray a = context.obtainStyledAttributes(attrs,
                    new int[]{android.R.attr.max, android.R.attr.stepSize, android.R.attr.min});
            mMax = a.getFloat(0, mMax);
            mStep = a.getFloat(1, mStep);
            mMin = a.getFloat(2, mMin);
            a.recycle();
        }
        // When the layout's max is not above its min, this stub quietly moves max to one above
        // min, while the library rejects such a range by throwing an IllegalArgumentException.
        if (mMax <= mMin) {
            mMax = mMin + 1f;
        }
        mValue = mMin;
        TypedValue accent = new TypedValue();
        mProgressColor = context.getTheme().resolveAttribute(android.R.attr.colorAccent, accent, true)
                && accent.type >= TypedValue.TYPE_FIRST_COLOR_INT && accent.type <= TypedValue.TYPE_LAST_COLOR_INT
                ? accent.data : Color.rgb(0x4B, 0x9F, 0xF6);
    }

    public void setOnRangeChangedListener(OnRangeChangedListener listener) {
        mListener = listener;
    }

    public float getMin() {
        return mMin;
    }

    public float getMax() {
        return mMax;
    }

    public void setValue(float value) {
        mValue = clamp(value);
        invalidate();
        if (mListener != null) {
            mListener.onRangeChanged(this, mValue, mMax, false);
        }
    }

    private float clamp(float value) {
        float v = Math.max(mMin, Math.min(mMax, value));
        if (mStep > 0) {
            v = mMin + Math.round((v - mMin) / mStep) * mStep;
            v = Math.max(mMin, Math.min(mMax, v));
        }
        return v;
    }

    private float thumbRadius() {
        return 10 * mDensity;
    }

    private float trackLeft() {
        return getPaddingLeft() + thumbRadius();
    }

    private float trackRight() {
        return getWidth() - getPaddingRight() - thumbRadius();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int desired = (int) (2 * thumbRadius() + 16 * mDensity) + getPaddingTop() + getPaddingBottom();
        int width = resolveSize(getSuggestedMinimumWidth() + getPaddingLeft() + getPaddingRight(), widthMeasureSpec);
        setMeasuredDimension(width, resolveSize(desired, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cy = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        float left = trackLeft();
        float right = trackRight();
        float x = left + (mValue - mMin) / (mMax - mMin) * (right - left);
        mPaint.setStrokeCap(Paint.Cap.ROUND);
        mPaint.setStrokeWidth(3 * mDensity);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setColor(Color.rgb(0xD7, 0xD7, 0xD7));
        canvas.drawLine(left, cy, right, cy, mPaint);
        mPaint.setColor(mProgressColor);
        canvas.drawLine(left, cy, x, cy, mPaint);
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(Color.WHITE);
        canvas.drawCircle(x, cy, thumbRadius(), mPaint);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(mDensity);
        mPaint.setColor(Color.rgb(0xBB, 0xBB, 0xBB));
        canvas.drawCircle(x, cy, thumbRadius(), mPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                ViewParent parent = getParent();
                if (parent != null) {
                    // 拖动时不让外层滚动视图抢走手势
                    parent.requestDisallowInterceptTouchEvent(true);
                }
                setPressed(true);
                updateFromTouch(event.getX());
                return true;
            case MotionEvent.ACTION_MOVE:
                updateFromTouch(event.getX());
                return true;
            case MotionEvent.ACTION_UP:
                updateFromTouch(event.getX());
                setPressed(false);
                performClick();
                return true;
            case MotionEvent.ACTION_CANCEL:
                setPressed(false);
                return true;
            default:
                return true;
        }
    }

    private void updateFromTouch(float x) {
        float left = trackLeft();
        float right = trackRight();
        if (right <= left) {
            return;
        }
        float percent = Math.max(0f, Math.min(1f, (x - left) / (right - left)));
        float value = clamp(mMin + percent * (mMax - mMin));
        if (value == mValue) {
            return;
        }
        mValue = value;
        invalidate();
        if (mListener != null) {
            mListener.onRangeChanged(this, mValue, mMax, true);
        }
    }
}
