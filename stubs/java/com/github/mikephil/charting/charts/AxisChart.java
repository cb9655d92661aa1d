// Stand-in for MPAndroidChart's bar/line chart base: one x slot per x label, a left and a right
// value axis, bars and lines drawn plainly in their data sets' colours; a tap selects the entry of
// the slot under it.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.DataSet;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.utils.Highlight;

import java.text.DecimalFormat;
import java.util.List;

public abstract class AxisChart<T extends ChartData<?>> extends Chart<T> {

    private static final DecimalFormat AXIS_FORMAT = new DecimalFormat("0.#");

    private final XAxis mXAxis = new XAxis();
    private final YAxis mAxisLeft = new YAxis();
    private final YAxis mAxisRight = new YAxis();
    private boolean mPinchZoom;
    private boolean mDrawGridBackground = true;
    private int mGridBackgroundColor = Color.rgb(240, 240, 240);
    private int mBorderColor = Color.BLACK;
    private int mMaxVisibleValueCount = 100;
    private float mExtraTopOffset;
    private float mExtraBottomOffset;
    private final RectF mPlot = new RectF();
    private int mSlots;

    public AxisChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public XAxis getXAxis() {
        return mXAxis;
    }

    public YAxis getAxisLeft() {
        return mAxisLeft;
    }

    public YAxis getAxisRight() {
        return mAxisRight;
    }

    /** Kept; the stand-in does not zoom. */
    public void setPinchZoom(boolean enabled) {
        mPinchZoom = enabled;
    }

    public void setDrawGridBackground(boolean enabled) {
        mDrawGridBackground = enabled;
        invalidate();
    }

    public void setGridBackgroundColor(int color) {
        mGridBackgroundColor = color;
        invalidate();
    }

    /** Kept; the stand-in draws no border. */
    public void setBorderColor(int color) {
        mBorderColor = color;
    }

    /** Value labels are drawn only while the chart holds fewer entries than this. */
    public void setMaxVisibleValueCount(int count) {
        mMaxVisibleValueCount = count;
        invalidate();
    }

    public void setExtraTopOffset(float offsetDp) {
        mExtraTopOffset = offsetDp;
        invalidate();
    }

    public void setExtraBottomOffset(float offsetDp) {
        mExtraBottomOffset = offsetDp;
        invalidate();
    }

    /** The bar data to draw, or null. */
    protected abstract BarData barData();

    /** The line data to draw, or null. */
    protected abstract LineData lineData();

    /** True to draw the lines before the bars. */
    protected abstract boolean linesFirst();

    protected boolean drawBarShadow() {
        return false;
    }

    protected boolean drawValueAboveBar() {
        return true;
    }

    private float[] range(YAxis.AxisDependency dependency, YAxis axis) {
        float min = 0, max = 0;
        for (DataSet<?> set : mData.getDataSets()) {
            if (set.getAxisDependency() != dependency) {
                continue;
            }
            for (Entry e : set.getYVals()) {
                min = Math.min(min, e.getVal());
                max = Math.max(max, e.getVal());
            }
        }
        if (max == min) {
            max = min + 1;
        }
        max += (max - min) * axis.getSpaceTop() / 100f;
        return new float[]{min, max};
    }

    private float yFor(float value, float[] range) {
        return mPlot.bottom - (value - range[0]) / (range[1] - range[0]) * mPlot.height();
    }

    @Override
    protected void drawData(Canvas canvas, RectF area) {
        List<String> xVals = mData.getXVals();
        int count = 0;
        mSlots = xVals.size();
        for (DataSet<?> set : mData.getDataSets()) {
            count += set.getYVals().size();
            for (Entry e : set.getYVals()) {
                mSlots = Math.max(mSlots, e.getXIndex() + 1);
            }
        }
        float[] left = range(YAxis.AxisDependency.LEFT, mAxisLeft);
        float[] right = range(YAxis.AxisDependency.RIGHT, mAxisRight);
        mPaint.setTextSize(dp(10));
        float textHeight = mPaint.getFontSpacing();
        mPlot.set(area.left + (mAxisLeft.isEnabled() ? labelWidth(left) : 0),
                area.top + dp(mExtraTopOffset) + textHeight / 2,
                area.right - (mAxisRight.isEnabled() ? labelWidth(right) : 0),
                area.bottom - dp(mExtraBottomOffset) - textHeight);
        if (mSlots == 0 || mPlot.width() <= 0 || mPlot.height() <= 0) {
            return;
        }
        float slot = mPlot.width() / mSlots;
        mPaint.setStyle(Paint.Style.FILL);
        if (mDrawGridBackground) {
            mPaint.setColor(mGridBackgroundColor);
            canvas.drawRect(mPlot, mPaint);
        }
        drawAxis(canvas, mAxisLeft, left, true);
        drawAxis(canvas, mAxisRight, right, false);
        // x labels, skipping those that would crowd the one before
        mPaint.setTextAlign(Paint.Align.CENTER);
        float lastRight = -Float.MAX_VALUE;
        // This stub drops each label that would overlap the last label it drew; MPAndroidChart
        // instead keeps every n-th label, with n worked out from the widest label and this
        // spacing.
        float space = mXAxis.getSpaceBetweenLabels() * mPaint.measureText("x");
        for (int i = 0; i < mSlots; i++) {
            float x = mPlot.left + slot * (i + 0.5f);
            if (mXAxis.isDrawGridLinesEnabled()) {
                mPaint.setColor(Color.LTGRAY);
                canvas.drawLine(x, mPlot.top, x, mPlot.bottom, mPaint);
            }
            if (i < xVals.size()) {
                String label = String.valueOf(xVals.get(i));
                float half = mPaint.measureText(label) / 2;
                if (x - half >= lastRight + space) {
                    mPaint.setColor(Color.BLACK);
                    canvas.drawText(label, x, mPlot.bottom + textHeight, mPaint);
                    lastRight = x + half;
                }
            }
        }
        mPaint.setColor(Color.BLACK);
        canvas.drawLine(mPlot.left, mPlot.bottom, mPlot.right, mPlot.bottom, mPaint);
        boolean values = count < mMaxVisibleValueCount;
        if (linesFirst()) {
            drawLines(canvas, slot, left, right, values);
            drawBars(canvas, slot, left, right, values);
        } else {
            drawBars(canvas, slot, left, right, values);
            drawLines(canvas, slot, left, right, values);
        }
    }

    private float labelWidth(float[] range) {
        return Math.max(mPaint.measureText(AXIS_FORMAT.format(range[0])),
                mPaint.measureText(AXIS_FORMAT.format(range[1]))) + dp(6);
    }

    private void drawAxis(Canvas canvas, YAxis axis, float[] range, boolean isLeft) {
        if (!axis.isEnabled()) {
            return;
        }
        int labels = Math.max(2, axis.getLabelCount());
        mPaint.setTextAlign(isLeft ? Paint.Align.RIGHT : Paint.Align.LEFT);
        for (int i = 0; i < labels; i++) {
            float value = range[0] + (range[1] - range[0]) * i / (labels - 1);
            float y = yFor(value, range);
            if (axis.isDrawGridLinesEnabled()) {
                mPaint.setColor(Color.LTGRAY);
                canvas.drawLine(mPlot.left, y, mPlot.right, y, mPaint);
            }
            mPaint.setColor(axis.getTextColor());
            canvas.drawText(AXIS_FORMAT.format(value), isLeft ? mPlot.left - dp(3) : mPlot.right + dp(3),
                    y + mPaint.getTextSize() / 3, mPaint);
        }
    }

    private void drawValue(Canvas canvas, DataSet<?> set, float value, float x, float y) {
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setTextAlign(Paint.Align.CENTER);
        mPaint.setTextSize(dp(set.getValueTextSize()));
        mPaint.setColor(set.getValueTextColor());
        canvas.drawText(set.formatValue(value), x, y, mPaint);
    }

    private void drawBars(Canvas canvas, float slot, float[] left, float[] right, boolean values) {
        BarData data = barData();
        if (data == null || data.getDataSets().isEmpty()) {
            return;
        }
        List<BarDataSet> sets = data.getDataSets();
        for (int s = 0; s < sets.size(); s++) {
            BarDataSet set = sets.get(s);
            float[] range = set.getAxisDependency() == YAxis.AxisDependency.LEFT ? left : right;
            float group = slot * (1 - set.getBarSpacePercent() / 100f);
            float width = group / sets.size();
            List<BarEntry> entries = set.getYVals();
            for (int i = 0; i < entries.size(); i++) {
                BarEntry e = entries.get(i);
                float x0 = mPlot.left + slot * e.getXIndex() + (slot - group) / 2 + width * s;
                float top = yFor(Math.max(e.getVal(), 0), range);
                float bottom = yFor(Math.min(e.getVal(), 0), range);
                mPaint.setStyle(Paint.Style.FILL);
                if (drawBarShadow()) {
                    mPaint.setColor(Color.rgb(215, 215, 215));
                    canvas.drawRect(x0, mPlot.top, x0 + width, mPlot.bottom, mPaint);
                }
                mPaint.setColor(set.getColor(i));
                canvas.drawRect(x0, top, x0 + width, bottom, mPaint);
                if (values && set.isDrawValuesEnabled()) {
                    float y = drawValueAboveBar() ? top - dp(3) : top + dp(set.getValueTextSize()) + dp(2);
                    drawValue(canvas, set, e.getVal(), x0 + width / 2, y);
                }
            }
        }
    }

    private void drawLines(Canvas canvas, float slot, float[] left, float[] right, boolean values) {
        LineData data = lineData();
        if (data == null) {
            return;
        }
        for (LineDataSet set : data.getDataSets()) {
            float[] range = set.getAxisDependency() == YAxis.AxisDependency.LEFT ? left : right;
            List<Entry> entries = set.getYVals();
            mPaint.setStrokeWidth(dp(set.getLineWidth()));
            float px = 0, py = 0;
            for (int i = 0; i < entries.size(); i++) {
                Entry e = entries.get(i);
                float x = mPlot.left + slot * (e.getXIndex() + 0.5f);
                float y = yFor(e.getVal(), range);
                if (i > 0) {
                    mPaint.setColor(set.getColor(i - 1));
                    canvas.drawLine(px, py, x, y, mPaint);
                }
                px = x;
                py = y;
            }
            mPaint.setStrokeWidth(0);
            for (Entry e : entries) {
                float x = mPlot.left + slot * (e.getXIndex() + 0.5f);
                float y = yFor(e.getVal(), range);
                if (set.isDrawCirclesEnabled() && set.getCircleSize() > 0) {
                    mPaint.setColor(set.getCircleColor());
                    canvas.drawCircle(x, y, dp(set.getCircleSize()), mPaint);
                    mPaint.setColor(set.getCircleColorHole());
                    canvas.drawCircle(x, y, dp(set.getCircleSize()) / 2, mPaint);
                }
                if (values && set.isDrawValuesEnabled()) {
                    drawValue(canvas, set, e.getVal(), x, y - dp(set.getCircleSize()) - dp(3));
                }
            }
        }
    }

    @Override
    protected Highlight highlightAt(float x, float y) {
        if (mSlots == 0 || !mPlot.contains(x, y)) {
            return null;
        }
        int xIndex = (int) ((x - mPlot.left) / (mPlot.width() / mSlots));
        List<? extends DataSet<?>> sets = mData.getDataSets();
        // The first data set with an entry in the tapped slot wins, whatever the tap's height or
        // place within the slot; MPAndroidChart uses the touch point to choose among data sets.
        for (int i = 0; i < sets.size(); i++) {
            if (sets.get(i).getEntryForXIndex(xIndex) != null) {
                // The selection is only reported, and this stub draws nothing to mark it, unlike
                // MPAndroidChart, which highlights the selected bar or line value.
                return new Highlight(xIndex, i);
            }
        }
        return null;
    }
}
