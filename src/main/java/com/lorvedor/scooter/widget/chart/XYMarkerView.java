/*
 * A chart marker that shows the selected entry's y value as distance text and sits centered above
 * the highlighted point. refreshContent fills in the label before the base class lays the marker
 * out.
 */
package com.lorvedor.scooter.widget.chart;

import android.content.Context;
import android.widget.TextView;

import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.utils.MPPointF;
import com.lorvedor.scooter.R;

import java.text.DecimalFormat;

/**
 * 骑行数据柱状图的标记框：选中柱子时在其上方显示该柱的里程（km）
 */
public class XYMarkerView extends MarkerView {

    private final TextView tvContent;
    private final DecimalFormat format = new DecimalFormat("##0.00");

    public XYMarkerView(Context context) {
        super(context, R.layout.custom_marker_view);
        tvContent = findViewById(R.id.tvContent);
    }

    @Override
    public void refreshContent(Entry e, Highlight highlight) {
        // The format gives two decimal places and at least one integer digit, so 3.5 shows as
        // 3.50km.
        tvContent.setText(format.format(e.getY()) + "km");
        super.refreshContent(e, highlight);
    }

    @Override
    public MPPointF getOffset() {
        // 标记框水平居中、底边对齐选中点
        return new MPPointF(-(getWidth() / 2f), -getHeight());
    }
}
