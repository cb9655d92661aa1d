// Stand-in for MPAndroidChart's CombinedChart: draws the bar data and line data of a CombinedData
// over the same x labels, in the draw order given (see AxisChart).
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.CombinedData;
import com.github.mikephil.charting.data.LineData;

/**
 * Only BAR and LINE; the library's enum also has BUBBLE, CANDLE and SCATTER.
 */
public class CombinedChart extends AxisChart<CombinedData> {

    public enum DrawOrder {
        BAR, LINE
    }

    private DrawOrder[] mDrawOrder = {DrawOrder.BAR, DrawOrder.LINE};

    public CombinedChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDrawOrder(DrawOrder[] order) {
        mDrawOrder = order;
        invalidate();
    }

    @Override
    protected BarData barData() {
        return mData.getBarData();
    }

    @Override
    protected LineData lineData() {
        return mData.getLineData();
    }

    @Override
    protected boolean linesFirst() {
        for (DrawOrder order : mDrawOrder) {
            if (order == DrawOrder.BAR) {
                return false;
            }
            if (order == DrawOrder.LINE) {
                return true;
            }
        }
        return false;
    }
}
