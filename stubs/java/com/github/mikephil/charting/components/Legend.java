/* Stand-in for MPAndroidChart's Legend (not served by any reachable registry): the colour/label key under the chart,
   drawn by BarChart while enabled. */
package com.github.mikephil.charting.components;

public class Legend extends ComponentBase {
}
