/*
 * A view that draws a row of five-pointed stars and fills them up to a fractional score. The star
 * outline is built once as a path sized to starSize. onDraw stamps that path at each slot, first
 * in the empty color, then in the fill color clipped to the score's share of that star. When touch
 * is enabled, the finger's x position becomes a whole-star score through setStarMark, which clamps
 * the value and redraws.
 */
package com.lorvedor.scooter.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import com.lorvedor.scooter.R;

/**
 * 星级评分条：横排 starCount 颗星，按分值（0 ~ starCount，可带小数）填充；
 * starTouchable 为 true 时可点击/拖动打分（打分取整颗星）
 */
public class StarBar extends View {

    private int starCount;
    private float starSize;
    private float starDistance;
    private boolean touchable;
    private float starMark = 0f;

    private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint emptyPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path starPath = new Path();

    public StarBar(Context context) {
        this(context, null);
    }

    public StarBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StarBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.StarBar);
        starCount = Math.max(1, a.getInteger(R.styleable.StarBar_starCount, 5));
        starSize = a.getDimension(R.styleable.StarBar_starSize, dp(18));
        starDistance = a.getDimension(R.styleable.StarBar_starDistance, dp(4));
        touchable = a.getBoolean(R.styleable.StarBar_starTouchable, true);
        fillPaint.setColor(a.getColor(R.styleable.StarBar_starFillColor, Color.parseColor("#FFC107")));
        emptyPaint.setColor(a.getColor(R.styleable.StarBar_starEmptyColor, Color.parseColor("#E0E0E0")));
        a.recycle();
        fillPaint.setStyle(Paint.Style.FILL);
        emptyPaint.setStyle(Paint.Style.FILL);
        // The path depends on starSize, so it must be built after the size attribute has been
        // read.
        buildStarPath();
    }

    private float dp(float value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    // 以 (0,0)-(starSize,starSize) 为外框的五角星
    private void buildStarPath() {
        starPath.reset();
        float r = starSize / 2f;
        float inner = r * 0.382f;
        for (int i = 0; i < 10; i++) {
            // Ten vertices alternate between the outer and inner radius every 36 degrees, starting
            // at -90 degrees so the first point is at the top center of the square.
            double angle = Math.toRadians(-90 + i * 36);
            float radius = (i % 2 == 0) ? r : inner;
            float x = r + (float) (radius * Math.cos(angle));
            float y = r + (float) (radius * Math.sin(angle));
            if (i == 0) {
                starPath.moveTo(x, y);
            } else {
                starPath.lineTo(x, y);
            }
        }
        starPath.close();
    }

    /**
     * 设置分值，超出 0 ~ starCount 时取边界
     */
    public void setStarMark(float mark) {
        // NaN would pass through the min/max clamp below unchanged, so it is turned into an empty
        // score first.
        if (Float.isNaN(mark)) mark = 0f;
        starMark = Math.max(0f, Math.min(starCount, mark));
        invalidate();
    }

    public float getStarMark() {
        return starMark;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The width is the stars plus the gaps between them: 5 stars of 18 px with 4 px gaps give
        // 5*18 + 4*4 = 106 px before padding. resolveSize then lets the parent's spec override
        // this.
        int width = (int) Math.ceil(starSize * starCount + starDistance * (starCount - 1))
                + getPaddingLeft() + getPaddingRight();
        int height = (int) Math.ceil(starSize) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The stars are centered vertically in any extra height; if the view is shorter than a
        // star, they are pinned to the top padding.
        float top = getPaddingTop() + Math.max(0, (getHeight() - getPaddingTop() - getPaddingBottom() - starSize) / 2f);
        for (int i = 0; i < starCount; i++) {
            float left = getPaddingLeft() + i * (starSize + starDistance);
            canvas.save();
            canvas.translate(left, top);
            canvas.drawPath(starPath, emptyPaint);
            // This is the fraction of star i to fill: with a score of 3.4, stars 0 to 2 get 1,
            // star 3 gets 0.4 and star 4 gets 0.
            float fill = Math.max(0f, Math.min(1f, starMark - i));
            if (fill > 0f) {
                // 只画出填充比例对应的那一部分
                canvas.clipRect(0, 0, starSize * fill, starSize);
                canvas.drawPath(starPath, fillPaint);
            }
            canvas.restore();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!touchable || !isEnabled()) {
            return super.onTouchEvent(event);
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // This stops a scrolling parent from taking over the drag. The case falls through
                // on purpose so the down event also sets a score.
                getParent().requestDisallowInterceptTouchEvent(true);
            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_UP:
                // x is measured from the left padding. With 18 px stars and 4 px gaps each slot is
                // 22 px, so x = 50 gives 50/22 → 2, plus one, a score of 3; anything past the last
                // star is clamped to starCount.
                float x = event.getX() - getPaddingLeft();
                // 触点落在第几颗星上就打几分，最少一颗
                int mark = (int) (x / (starSize + starDistance)) + 1;
                setStarMark(Math.max(1, Math.min(starCount, mark)));
                // Only the final up event releases the parent and reports a click, so listeners
                // see one click per gesture.
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    getParent().requestDisallowInterceptTouchEvent(false);
                    performClick();
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                getParent().requestDisallowInterceptTouchEvent(false);
                return true;
        }
        return super.onTouchEvent(event);
    }
}
