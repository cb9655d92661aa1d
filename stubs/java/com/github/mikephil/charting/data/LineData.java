// Stand-in for MPAndroidChart's LineData: line data sets (the x labels come from the CombinedData).
package com.github.mikephil.charting.data;

public class LineData extends ChartData<LineDataSet> {

    public LineData() {
        super();
    }
}
