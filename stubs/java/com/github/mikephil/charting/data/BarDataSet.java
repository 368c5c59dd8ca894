/* Stand-in for MPAndroidChart's BarDataSet (not served by any reachable registry): a labelled list of bars with
   their colour, highlight colour and value-label switch. */
package com.github.mikephil.charting.data;

import android.graphics.Color;

import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;

import java.util.ArrayList;
import java.util.List;

public class BarDataSet implements IBarDataSet {
    private final String mLabel;
    private List<BarEntry> mValues;
    private int mColor = Color.rgb(140, 234, 255);
    private int mHighLightColor = Color.rgb(255, 187, 115);
    private boolean mDrawValues = true;
    private float mXMin;
    private float mXMax;
    private float mYMin;
    private float mYMax;

    public BarDataSet(List<BarEntry> yVals, String label) {
        this.mLabel = label;
        this.mValues = yVals != null ? yVals : new ArrayList<BarEntry>();
        calcMinMax();
    }

    /** 替换全部柱子并重算最值 */
    public void setValues(List<BarEntry> values) {
        this.mValues = values != null ? values : new ArrayList<BarEntry>();
        calcMinMax();
    }

    public void setColor(int color) {
        this.mColor = color;
    }

    public void setHighLightColor(int color) {
        this.mHighLightColor = color;
    }

    public void setDrawValues(boolean enabled) {
        this.mDrawValues = enabled;
    }

    @Override
    public String getLabel() {
        return mLabel;
    }

    @Override
    public int getEntryCount() {
        return mValues.size();
    }

    @Override
    public BarEntry getEntryForIndex(int index) {
        return mValues.get(index);
    }

    @Override
    public int getColor() {
        return mColor;
    }

    @Override
    public int getHighLightColor() {
        return mHighLightColor;
    }

    @Override
    public boolean isDrawValuesEnabled() {
        return mDrawValues;
    }

    @Override
    public float getXMin() {
        return mXMin;
    }

    @Override
    public float getXMax() {
        return mXMax;
    }

    @Override
    public float getYMin() {
        return mYMin;
    }

    @Override
    public float getYMax() {
        return mYMax;
    }

    @Override
    public void calcMinMax() {
        // An empty list leaves the bounds at Float.MAX_VALUE and -Float.MAX_VALUE here.
        // MPAndroidChart's data set returns early on an empty list and keeps its old bounds.
        mXMin = Float.MAX_VALUE;
        mXMax = -Float.MAX_VALUE;
        mYMin = Float.MAX_VALUE;
        mYMax = -Float.MAX_VALUE;
        for (BarEntry e : mValues) {
            mXMin = Math.min(mXMin, e.getX());
            mXMax = Math.max(mXMax, e.getX());
            mYMin = Math.min(mYMin, e.getY());
            mYMax = Math.max(mYMax, e.getY());
        }
    }
}
