/* Stand-in for MPAndroidChart's BarChart (not served by any reachable registry): a View that draws the bars of its
   BarData in a horizontally scrollable viewport (visible x range limits, moveViewToX, drag, pinch on x), x labels
   from the axis formatter, optional y labels, value texts, legend, description and the marker of the selected bar.
   Tapping a bar selects it and calls OnChartValueSelectedListener.onValueSelected(entry, highlight); tapping it
   again (or where there is no bar) clears the selection with onNothingSelected(). */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.ViewParent;

import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;

import java.text.DecimalFormat;

/**
 * Holds one BarData and an x viewport: a left edge mLowX and a width mVisibleRange, which
 * clampViewport re-limits after every data, range or scroll change. onDraw redraws everything from
 * that state. Taps, drags and pinches only move the viewport or change the highlight inherited
 * from Chart. Unlike MPAndroidChart, panning and zooming act on the x axis alone, with no fling
 * deceleration and no double-tap zoom, and both y axes are drawn on one shared range.
 */
public class BarChart extends Chart {
    private final XAxis mXAxis = new XAxis();
    private final YAxis mAxisLeft = new YAxis(YAxis.AxisDependency.LEFT);
    private final YAxis mAxisRight = new YAxis(YAxis.AxisDependency.RIGHT);
    private BarData mData;

    private boolean mDrawGridBackground = false;
    private boolean mDrawBorders = false;
    private boolean mDrawValueAboveBar = true;
    private boolean mDragEnabled = true;
    private boolean mScaleXEnabled = true;
    private boolean mScaleYEnabled = true;
    private boolean mPinchZoom = false;
    private int mMaxVisibleValueCount = 100;

    /** 可见 x 范围的上下限；当前可见范围及其左端 */
    private float mVisibleRangeMin = 0f;
    private float mVisibleRangeMax = Float.MAX_VALUE;
    private float mVisibleRange = -1f;
    private float mLowX;

    private float mYMin;
    private float mYMax;
    private final RectF mContent = new RectF();
    private final RectF mBar = new RectF();
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float mDensity;
    private final GestureDetector mGestureDetector;
    private final ScaleGestureDetector mScaleDetector;

    public BarChart(Context context) {
        this(context, null);
    }

    public BarChart(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BarChart(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mDensity = context.getResources().getDisplayMetrics().density;
        mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                if (!mDragEnabled || mData == null || mContent.width() <= 0) {
                    return false;
                }
                float range = visibleRange();
                if (range >= totalRange()) {
                    return false;
                }
                ViewParent parent = getParent();
                if (parent != null) {
                    // 横向拖动图表时不让外层滚动视图截走手势
                    parent.requestDisallowInterceptTouchEvent(true);
                }
                mLowX += distanceX / (mContent.width() / range);
                clampViewport();
                invalidate();
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                performHighlight(e.getX());
                return true;
            }
        });
        mScaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                if (!mScaleXEnabled || mData == null || mContent.width() <= 0) {
                    return false;
                }
                float range = visibleRange();
                float focusValue = valueAtPixel(detector.getFocusX());
                mVisibleRange = range / detector.getScaleFactor();
                clampRange();
                mLowX = focusValue - (detector.getFocusX() - mContent.left) / mContent.width() * mVisibleRange;
                clampViewport();
                invalidate();
                return true;
            }
        });
    }

    // ---- 数据 ----

    public void setData(BarData data) {
        mData = data;
        mHighlight = null;
        mVisibleRange = -1f;
        mLowX = xAxisMin();
        clampViewport();
        invalidate();
    }

    public BarData getData() {
        return mData;
    }

    /** 清除数据和选中项，显示无数据文字 */
    public void clear() {
        mData = null;
        mHighlight = null;
        invalidate();
    }

    /** 数据集内容改动后刷新 */
    public void notifyDataSetChanged() {
        if (mData == null) {
            return;
        }
        mData.notifyDataChanged();
        clampViewport();
        invalidate();
    }

    // ---- 设置 ----

    public XAxis getXAxis() {
        return mXAxis;
    }

    public YAxis getAxisLeft() {
        return mAxisLeft;
    }

    public YAxis getAxisRight() {
        return mAxisRight;
    }

    public void setDrawGridBackground(boolean enabled) {
        mDrawGridBackground = enabled;
        invalidate();
    }

    public void setDrawBorders(boolean enabled) {
        mDrawBorders = enabled;
        invalidate();
    }

    public void setDrawValueAboveBar(boolean enabled) {
        mDrawValueAboveBar = enabled;
        invalidate();
    }

    /** 条目数少于 count（按当前缩放放大）时才画数值 */
    public void setMaxVisibleValueCount(int count) {
        mMaxVisibleValueCount = count;
        invalidate();
    }

    public void setDragEnabled(boolean enabled) {
        mDragEnabled = enabled;
    }

    public void setScaleXEnabled(boolean enabled) {
        mScaleXEnabled = enabled;
    }

    /** 柱状图只在 x 方向缩放，此值仅保存 */
    public void setScaleYEnabled(boolean enabled) {
        // MPAndroidChart's BarChart does scale the y axis when this is true; here no gesture reads
        // the flag.
        mScaleYEnabled = enabled;
    }

    public boolean isScaleYEnabled() {
        return mScaleYEnabled;
    }

    /** 为 true 时双指缩放同时作用于两轴；柱状图只缩放 x，此值仅保存 */
    public void setPinchZoom(boolean enabled) {
        mPinchZoom = enabled;
    }

    public boolean isPinchZoomEnabled() {
        return mPinchZoom;
    }

    public void setVisibleXRangeMaximum(float maxXRange) {
        mVisibleRangeMax = maxXRange;
        clampViewport();
        invalidate();
    }

    public void setVisibleXRangeMinimum(float minXRange) {
        mVisibleRangeMin = minXRange;
        clampViewport();
        invalidate();
    }

    /** 把可见范围的左端移到 xValue（受数据范围限制） */
    public void moveViewToX(float xValue) {
        mLowX = xValue;
        clampViewport();
        invalidate();
    }

    // ---- 视口 ----

    private float xAxisMin() {
        if (mXAxis.isAxisMinCustom()) {
            return mXAxis.getAxisMinimum();
        }
        if (mData == null || mData.getEntryCount() == 0) {
            return 0f;
        }
        return mData.getXMin() - mData.getBarWidth() / 2f;
    }

    private float xAxisMax() {
        if (mData == null || mData.getEntryCount() == 0) {
            return xAxisMin() + 1f;
        }
        return Math.max(mData.getXMax() + mData.getBarWidth() / 2f, xAxisMin() + 0.001f);
    }

    private float totalRange() {
        return xAxisMax() - xAxisMin();
    }

    private float visibleRange() {
        return mVisibleRange > 0 ? mVisibleRange : totalRange();
    }

    private void clampRange() {
        float range = visibleRange();
        range = Math.min(range, mVisibleRangeMax);
        range = Math.max(range, mVisibleRangeMin);
        // 视口不会比全部数据更宽
        range = Math.min(range, totalRange());
        mVisibleRange = range;
    }

    private void clampViewport() {
        clampRange();
        float max = xAxisMax() - mVisibleRange;
        mLowX = Math.max(xAxisMin(), Math.min(max, mLowX));
    }

    private void computeYRange() {
        float dataMin = mData.getEntryCount() == 0 ? 0f : mData.getYMin();
        float dataMax = mData.getEntryCount() == 0 ? 0f : mData.getYMax();
        // Both y axes share this one range, and only the left axis's custom minimum is read.
        // MPAndroidChart ranges the left and right axes separately, each from the data sets that
        // depend on it, and also honours a custom maximum.
        float min = mAxisLeft.isAxisMinCustom() ? mAxisLeft.getAxisMinimum() : dataMin;
        float max = dataMax;
        if (Math.abs(max - min) == 0f) {
            max += 1f;
            min -= 1f;
        }
        float range = Math.abs(max - min);
        // 上下各留 10% 空间，自定义最小值不动
        mYMin = mAxisLeft.isAxisMinCustom() ? mAxisLeft.getAxisMinimum() : min - range / 10f;
        mYMax = max + range / 10f;
        if (mYMax <= mYMin) {
            mYMax = mYMin + 1f;
        }
    }

    private float pixelForX(float x) {
        return mContent.left + (x - mLowX) / visibleRange() * mContent.width();
    }

    private float pixelForY(float y) {
        return mContent.bottom - (y - mYMin) / (mYMax - mYMin) * mContent.height();
    }

    private float valueAtPixel(float px) {
        return mLowX + (px - mContent.left) / mContent.width() * visibleRange();
    }

    // ---- 触摸 ----

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!mTouchEnabled || mData == null) {
            return super.onTouchEvent(event);
        }
        mScaleDetector.onTouchEvent(event);
        if (!mScaleDetector.isInProgress()) {
            mGestureDetector.onTouchEvent(event);
        }
        return true;
    }

    /** 选中离点击位置最近的柱子；再点同一根柱子则取消选中 */
    private void performHighlight(float px) {
        Highlight h = null;
        if (mContent.width() > 0) {
            float value = valueAtPixel(px);
            float best = Float.MAX_VALUE;
            for (int i = 0; i < mData.getDataSetCount(); i++) {
                IBarDataSet set = mData.getDataSetByIndex(i);
                for (int j = 0; j < set.getEntryCount(); j++) {
                    BarEntry e = set.getEntryForIndex(j);
                    float distance = Math.abs(e.getX() - value);
                    if (distance < best) {
                        best = distance;
                        h = new Highlight(e.getX(), e.getY(), i);
                    }
                }
            }
        }
        if (h == null || h.equalTo(mHighlight)) {
            highlightValue(null, true);
        } else {
            highlightValue(h, true);
        }
    }

    @Override
    protected Entry getEntryForHighlight(Highlight h) {
        if (mData == null) {
            return null;
        }
        IBarDataSet set = mData.getDataSetByIndex(h.getDataSetIndex());
        if (set == null) {
            return null;
        }
        for (int i = 0; i < set.getEntryCount(); i++) {
            BarEntry e = set.getEntryForIndex(i);
            if (e.getX() == h.getX()) {
                return e;
            }
        }
        return null;
    }

    // ---- 绘制 ----

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mData == null) {
            if (mNoDataText != null && !mNoDataText.isEmpty()) {
                mTextPaint.setColor(mNoDataTextColor);
                mTextPaint.setTextSize(12 * mDensity);
                mTextPaint.setTextAlign(Paint.Align.CENTER);
                canvas.drawText(mNoDataText, getWidth() / 2f, getHeight() / 2f, mTextPaint);
            }
            return;
        }
        computeYRange();
        computeContentRect();
        if (mContent.width() <= 0 || mContent.height() <= 0) {
            return;
        }
        if (mDrawGridBackground) {
            mPaint.setStyle(Paint.Style.FILL);
            mPaint.setColor(Color.rgb(240, 240, 240));
            canvas.drawRect(mContent, mPaint);
        }
        drawYAxis(canvas, mAxisLeft, true);
        drawYAxis(canvas, mAxisRight, false);
        drawBars(canvas);
        drawValues(canvas);
        drawXAxis(canvas);
        if (mDrawBorders) {
            mPaint.setStyle(Paint.Style.STROKE);
            mPaint.setStrokeWidth(mDensity);
            mPaint.setColor(Color.BLACK);
            canvas.drawRect(mContent, mPaint);
        }
        drawLegend(canvas);
        drawDescription(canvas);
        drawMarker(canvas);
    }

    private float textHeight(float size) {
        mTextPaint.setTextSize(size);
        Paint.FontMetrics fm = mTextPaint.getFontMetrics();
        return fm.descent - fm.ascent;
    }

    private void computeContentRect() {
        float pad = 8 * mDensity;
        float left = pad;
        float right = getWidth() - pad;
        float top = pad;
        float bottom = getHeight() - pad;
        if (mAxisLeft.isEnabled() && mAxisLeft.isDrawLabelsEnabled()) {
            left += yLabelWidth(mAxisLeft) + 4 * mDensity;
        }
        if (mAxisRight.isEnabled() && mAxisRight.isDrawLabelsEnabled()) {
            right -= yLabelWidth(mAxisRight) + 4 * mDensity;
        }
        if (mXAxis.isEnabled() && mXAxis.isDrawLabelsEnabled()) {
            float h = textHeight(mXAxis.getTextSize()) + 4 * mDensity;
            XAxis.XAxisPosition pos = mXAxis.getPosition();
            if (pos == XAxis.XAxisPosition.BOTTOM || pos == XAxis.XAxisPosition.BOTH_SIDED) {
                bottom -= h;
            }
            if (pos == XAxis.XAxisPosition.TOP || pos == XAxis.XAxisPosition.BOTH_SIDED) {
                top += h;
            }
        }
        if (mLegend.isEnabled()) {
            bottom -= textHeight(mLegend.getTextSize()) + 4 * mDensity;
        }
        mContent.set(left, top, right, bottom);
    }

    private float yLabelWidth(YAxis axis) {
        mTextPaint.setTextSize(axis.getTextSize());
        float width = 0;
        for (int i = 0; i <= axis.getLabelCount() - 1; i++) {
            float value = mYMin + (mYMax - mYMin) * i / (axis.getLabelCount() - 1);
            width = Math.max(width, mTextPaint.measureText(axis.getValueFormatter().getAxisLabel(value, axis)));
        }
        return width;
    }

    private void drawYAxis(Canvas canvas, YAxis axis, boolean left) {
        if (!axis.isEnabled()) {
            return;
        }
        int count = axis.getLabelCount();
        mTextPaint.setTextSize(axis.getTextSize());
        mTextPaint.setColor(axis.getTextColor());
        mTextPaint.setTextAlign(left ? Paint.Align.RIGHT : Paint.Align.LEFT);
        for (int i = 0; i < count; i++) {
            float value = mYMin + (mYMax - mYMin) * i / (count - 1);
            float y = pixelForY(value);
            if (axis.isDrawGridLinesEnabled()) {
                mPaint.setStyle(Paint.Style.STROKE);
                mPaint.setStrokeWidth(1);
                // Grid lines here are always a fixed light grey 1px line, whereas MPAndroidChart
                // takes the colour and width from the axis's own grid settings.
                mPaint.setColor(Color.rgb(220, 220, 220));
                canvas.drawLine(mContent.left, y, mContent.right, y, mPaint);
            }
            if (axis.isDrawLabelsEnabled()) {
                float x = left ? mContent.left - 4 * mDensity : mContent.right + 4 * mDensity;
                canvas.drawText(axis.getValueFormatter().getAxisLabel(value, axis), x, y + mTextPaint.getTextSize() / 3, mTextPaint);
            }
        }
        if (axis.isDrawAxisLineEnabled()) {
            mPaint.setStyle(Paint.Style.STROKE);
            mPaint.setStrokeWidth(mDensity);
            mPaint.setColor(Color.GRAY);
            float x = left ? mContent.left : mContent.right;
            canvas.drawLine(x, mContent.top, x, mContent.bottom, mPaint);
        }
    }

    /** 动画进行中只画前 phaseX 比例的柱子 */
    private int visibleCount(IBarDataSet set) {
        return (int) Math.ceil(set.getEntryCount() * mPhaseX);
    }

    private void drawBars(Canvas canvas) {
        float half = mData.getBarWidth() / 2f;
        float lowX = mLowX;
        float highX = mLowX + visibleRange();
        int save = canvas.save();
        canvas.clipRect(mContent);
        mPaint.setStyle(Paint.Style.FILL);
        for (int i = 0; i < mData.getDataSetCount(); i++) {
            IBarDataSet set = mData.getDataSetByIndex(i);
            int count = visibleCount(set);
            for (int j = 0; j < count; j++) {
                BarEntry e = set.getEntryForIndex(j);
                if (e.getX() + half < lowX || e.getX() - half > highX) {
                    continue;
                }
                float base = Math.max(mYMin, Math.min(mYMax, 0f));
                mBar.set(pixelForX(e.getX() - half), pixelForY(Math.max(e.getY(), base)),
                        pixelForX(e.getX() + half), pixelForY(Math.min(e.getY(), base)));
                boolean selected = mHighlight != null && mHighlight.getDataSetIndex() == i && mHighlight.getX() == e.getX();
                mPaint.setColor(selected ? set.getHighLightColor() : set.getColor());
                canvas.drawRect(mBar, mPaint);
            }
        }
        canvas.restoreToCount(save);
    }

    private void drawValues(Canvas canvas) {
        float scaleX = totalRange() / visibleRange();
        if (mData.getEntryCount() >= mMaxVisibleValueCount * scaleX) {
            return;
        }
        DecimalFormat format = valueFormat();
        mTextPaint.setTextSize(9 * mDensity);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        float offset = 4.5f * mDensity;
        for (int i = 0; i < mData.getDataSetCount(); i++) {
            IBarDataSet set = mData.getDataSetByIndex(i);
            if (!set.isDrawValuesEnabled()) {
                continue;
            }
            // Value text is always black at 9dp and always formatted by valueFormat();
            // MPAndroidChart takes the colour, size and formatter from each data set.
            mTextPaint.setColor(Color.BLACK);
            int count = visibleCount(set);
            for (int j = 0; j < count; j++) {
                BarEntry e = set.getEntryForIndex(j);
                if (e.getX() < mLowX || e.getX() > mLowX + visibleRange()) {
                    continue;
                }
                float x = pixelForX(e.getX());
                float top = pixelForY(e.getY());
                boolean positive = e.getY() >= 0;
                float y;
                if (mDrawValueAboveBar) {
                    y = positive ? top - offset : top + offset + mTextPaint.getTextSize();
                } else {
                    y = positive ? top + offset + mTextPaint.getTextSize() : top - offset;
                }
                canvas.drawText(format.format(e.getY()), x, y, mTextPaint);
            }
        }
    }

    /** 小数位随数据量级变化：范围约 1 时两位，约 10 时一位，100 以上不保留 */
    private DecimalFormat valueFormat() {
        float reference;
        if (mData.getEntryCount() < 2) {
            reference = Math.max(Math.abs(mData.getYMin()), Math.abs(mData.getYMax()));
        } else {
            reference = Math.abs(mData.getYMax() - mData.getYMin());
        }
        int digits = 1;
        if (reference > 0 && !Float.isInfinite(reference) && !Float.isNaN(reference)) {
            double d = Math.ceil(Math.log10(reference));
            double magnitude = Math.pow(10, 1 - (int) d);
            double rounded = Math.round(reference * magnitude) / magnitude;
            digits = (int) Math.ceil(-Math.log10(rounded)) + 2;
        }
        digits = Math.max(0, Math.min(9, digits));
        StringBuilder pattern = new StringBuilder("###,###,###,##0");
        if (digits > 0) {
            pattern.append('.');
            for (int i = 0; i < digits; i++) {
                pattern.append('0');
            }
        }
        return new DecimalFormat(pattern.toString());
    }

    private void drawXAxis(Canvas canvas) {
        if (!mXAxis.isEnabled()) {
            return;
        }
        XAxis.XAxisPosition pos = mXAxis.getPosition();
        boolean bottom = pos == XAxis.XAxisPosition.BOTTOM || pos == XAxis.XAxisPosition.BOTTOM_INSIDE
                || pos == XAxis.XAxisPosition.BOTH_SIDED;
        boolean top = pos == XAxis.XAxisPosition.TOP || pos == XAxis.XAxisPosition.TOP_INSIDE
                || pos == XAxis.XAxisPosition.BOTH_SIDED;
        ValueFormatter formatter = mXAxis.getValueFormatter();
        float range = visibleRange();
        float pxPerUnit = mContent.width() / range;
        mTextPaint.setTextSize(mXAxis.getTextSize());
        mTextPaint.setColor(mXAxis.getTextColor());
        mTextPaint.setTextAlign(Paint.Align.CENTER);

        // 标签间隔：至少为 granularity，且相邻标签不重叠
        float base = mXAxis.isGranularityEnabled() ? mXAxis.getGranularity() : niceStep(range / mXAxis.getLabelCount());
        if (base <= 0) {
            base = 1f;
        }
        float widest = 0;
        for (float x = (float) Math.ceil(mLowX / base) * base; x <= mLowX + range + 1e-4f; x += base) {
            widest = Math.max(widest, mTextPaint.measureText(formatter.getAxisLabel(x, mXAxis)));
        }
        float step = base;
        while (step * pxPerUnit < widest + 6 * mDensity && step < range) {
            step += base;
        }
        float textH = textHeight(mXAxis.getTextSize());
        mTextPaint.setTextSize(mXAxis.getTextSize());
        for (float x = (float) Math.ceil(mLowX / step) * step; x <= mLowX + range + 1e-4f; x += step) {
            float px = pixelForX(x);
            if (mXAxis.isDrawGridLinesEnabled()) {
                mPaint.setStyle(Paint.Style.STROKE);
                mPaint.setStrokeWidth(1);
                mPaint.setColor(Color.rgb(220, 220, 220));
                canvas.drawLine(px, mContent.top, px, mContent.bottom, mPaint);
            }
            if (!mXAxis.isDrawLabelsEnabled()) {
                continue;
            }
            String label = formatter.getAxisLabel(x, mXAxis);
            if (label == null || label.isEmpty()) {
                continue;
            }
            if (bottom) {
                float y = pos == XAxis.XAxisPosition.BOTTOM_INSIDE
                        ? mContent.bottom - 4 * mDensity : mContent.bottom + 2 * mDensity + textH * 0.8f;
                canvas.drawText(label, px, y, mTextPaint);
            }
            if (top) {
                float y = pos == XAxis.XAxisPosition.TOP_INSIDE
                        ? mContent.top + 2 * mDensity + textH * 0.8f : mContent.top - 4 * mDensity;
                canvas.drawText(label, px, y, mTextPaint);
            }
        }
        if (mXAxis.isDrawAxisLineEnabled()) {
            mPaint.setStyle(Paint.Style.STROKE);
            mPaint.setStrokeWidth(mDensity);
            mPaint.setColor(Color.GRAY);
            if (bottom) {
                canvas.drawLine(mContent.left, mContent.bottom, mContent.right, mContent.bottom, mPaint);
            }
            if (top) {
                canvas.drawLine(mContent.left, mContent.top, mContent.right, mContent.top, mPaint);
            }
        }
    }

    /** 取 1、2、5 乘 10 的幂中不小于 raw 的最小值 */
    private static float niceStep(float raw) {
        if (raw <= 0 || Float.isInfinite(raw) || Float.isNaN(raw)) {
            return 1f;
        }
        double magnitude = Math.pow(10, Math.floor(Math.log10(raw)));
        double r = raw / magnitude;
        double nice = r <= 1 ? 1 : (r <= 2 ? 2 : (r <= 5 ? 5 : 10));
        return (float) (nice * magnitude);
    }

    /**
     * Draws one unwrapped row of squares at the bottom left; MPAndroidChart's legend also honours
     * alignment, orientation, form and wrapping settings, which this stub never reads.
     */
    private void drawLegend(Canvas canvas) {
        if (!mLegend.isEnabled()) {
            return;
        }
        float size = 8 * mDensity;
        float x = 8 * mDensity;
        float y = getHeight() - 6 * mDensity;
        mTextPaint.setTextSize(mLegend.getTextSize());
        mTextPaint.setColor(mLegend.getTextColor());
        mTextPaint.setTextAlign(Paint.Align.LEFT);
        mPaint.setStyle(Paint.Style.FILL);
        for (int i = 0; i < mData.getDataSetCount(); i++) {
            IBarDataSet set = mData.getDataSetByIndex(i);
            mPaint.setColor(set.getColor());
            canvas.drawRect(x, y - size, x + size, y, mPaint);
            x += size + 4 * mDensity;
            String label = set.getLabel() == null ? "" : set.getLabel();
            canvas.drawText(label, x, y, mTextPaint);
            x += mTextPaint.measureText(label) + 12 * mDensity;
        }
    }

    private void drawDescription(Canvas canvas) {
        String text = mDescription.getText();
        if (!mDescription.isEnabled() || text == null || text.isEmpty()) {
            return;
        }
        mTextPaint.setTextSize(8 * mDensity);
        mTextPaint.setColor(mDescription.getTextColor());
        mTextPaint.setTextAlign(Paint.Align.RIGHT);
        canvas.drawText(text, getWidth() - 8 * mDensity, getHeight() - 8 * mDensity, mTextPaint);
    }

    private void drawMarker(Canvas canvas) {
        if (mMarker == null || mHighlight == null) {
            return;
        }
        Entry e = getEntryForHighlight(mHighlight);
        if (e == null || e.getX() < mLowX || e.getX() > mLowX + visibleRange()) {
            return;
        }
        float posX = pixelForX(e.getX());
        float posY = Math.max(mContent.top, Math.min(mContent.bottom, pixelForY(e.getY())));
        mHighlight.setDraw(posX, posY);
        mMarker.refreshContent(e, mHighlight);
        mMarker.draw(canvas, posX, posY);
    }
}
