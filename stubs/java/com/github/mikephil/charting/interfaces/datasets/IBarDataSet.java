/* Stand-in for MPAndroidChart's IBarDataSet (not served by any reachable registry): what BarChart reads from a set
   of bars. */
package com.github.mikephil.charting.interfaces.datasets;

import com.github.mikephil.charting.data.BarEntry;

public interface IBarDataSet {
    String getLabel();

    int getEntryCount();

    BarEntry getEntryForIndex(int index);

    int getColor();

    int getHighLightColor();

    boolean isDrawValuesEnabled();

    float getXMin();

    float getXMax();

    float getYMin();

    float getYMax();

    /** 数值改变后重新计算最值 */
    void calcMinMax();
}
