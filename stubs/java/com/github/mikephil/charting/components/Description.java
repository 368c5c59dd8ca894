/* Stand-in for MPAndroidChart's Description (not served by any reachable registry): the small text in the chart's
   bottom-right corner, drawn by BarChart while enabled. */
package com.github.mikephil.charting.components;

public class Description extends ComponentBase {
    private String mText = "Description Label";

    public void setText(String text) {
        mText = text;
    }

    public String getText() {
        return mText;
    }
}
