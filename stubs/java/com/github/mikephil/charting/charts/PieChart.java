// Stand-in for MPAndroidChart's PieChart: draws the first data set's entries as slices in the set's
// colours, with an optional hole holding the centre text, and reports the tapped slice.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.utils.Highlight;

import java.util.List;

public class PieChart extends Chart<PieData> {

    private String mCenterText = "";
    private float mCenterTextSize = 12f;
    private int mCenterTextColor = Color.BLACK;
    private int mHoleColor = Color.WHITE;
    private float mHoleRadius = 50f;
    private boolean mDrawHole = true;
    private boolean mDrawSliceText = true;
    private boolean mUsePercentValues = false;
    private float mCx, mCy, mRadius;

    public PieChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCenterText(String text) {
        mCenterText = text;
        invalidate();
    }

    public void setCenterTextSize(float size) {
        mCenterTextSize = size;
        invalidate();
    }

    public void setCenterTextColor(int color) {
        mCenterTextColor = color;
        invalidate();
    }

    public void setHoleColor(int color) {
        mHoleColor = color;
        invalidate();
    }

    /** The hole's radius in percent of the pie's. */
    public void setHoleRadius(float percent) {
        mHoleRadius = percent;
        invalidate();
    }

    public void setDrawHoleEnabled(boolean enabled) {
        mDrawHole = enabled;
        invalidate();
    }

    public void setDrawSliceText(boolean enabled) {
        mDrawSliceText = enabled;
        invalidate();
    }

    public void setUsePercentValues(boolean enabled) {
        mUsePercentValues = enabled;
        invalidate();
    }

    private PieDataSet set() {
        return mData.getDataSets().isEmpty() ? null : mData.getDataSets().get(0);
    }

    private static float total(List<Entry> entries) {
        float total = 0;
        for (Entry e : entries) {
            total += Math.abs(e.getVal());
        }
        return total;
    }

    @Override
    protected void drawData(Canvas canvas, RectF area) {
        mCx = area.centerX();
        mCy = area.centerY();
        mRadius = Math.min(area.width(), area.height()) / 2f;
        PieDataSet set = set();
        float total = set == null ? 0 : total(set.getYVals());
        RectF oval = new RectF(mCx - mRadius, mCy - mRadius, mCx + mRadius, mCy + mRadius);
        float holeRadius = mDrawHole ? mRadius * mHoleRadius / 100f : 0;
        if (total > 0) {
            List<Entry> entries = set.getYVals();
            float angle = -90;
            mPaint.setStyle(Paint.Style.FILL);
            for (int i = 0; i < entries.size(); i++) {
                float sweep = 360f * Math.abs(entries.get(i).getVal()) / total;
                float gap = sweep > set.getSliceSpace() ? set.getSliceSpace() : 0;
                mPaint.setColor(set.getColor(i));
                canvas.drawArc(oval, angle + gap / 2, sweep - gap, true, mPaint);
                angle += sweep;
            }
            angle = -90;
            float labelRadius = (mRadius + holeRadius) / 2f;
            mPaint.setTextAlign(Paint.Align.CENTER);
            for (int i = 0; i < entries.size(); i++) {
                Entry e = entries.get(i);
                float sweep = 360f * Math.abs(e.getVal()) / total;
                double mid = Math.toRadians(angle + sweep / 2);
                float x = mCx + (float) (labelRadius * Math.cos(mid));
                float y = mCy + (float) (labelRadius * Math.sin(mid));
                if (set.isDrawValuesEnabled() && sweep > 0) {
                    mPaint.setColor(set.getValueTextColor());
                    mPaint.setTextSize(dp(set.getValueTextSize()));
                    String text = mUsePercentValues
                            ? set.formatValue(Math.abs(e.getVal()) / total * 100f) + " %"
                            : set.formatValue(e.getVal());
                    canvas.drawText(text, x, y, mPaint);
                    y += mPaint.getTextSize();
                }
                List<String> labels = mData.getXVals();
                if (mDrawSliceText && sweep > 0 && e.getXIndex() >= 0 && e.getXIndex() < labels.size()) {
                    mPaint.setColor(Color.BLACK);
                    mPaint.setTextSize(dp(10));
                    canvas.drawText(String.valueOf(labels.get(e.getXIndex())), x, y, mPaint);
                }
                angle += sweep;
            }
        }
        // Only the hole is drawn; MPAndroidChart by default also draws a half-transparent ring
        // just outside it, at 55 % of the radius.
        if (mDrawHole) {
            mPaint.setColor(mHoleColor);
            canvas.drawCircle(mCx, mCy, holeRadius, mPaint);
        }
        if (mCenterText != null && mCenterText.length() > 0) {
            mPaint.setColor(mCenterTextColor);
            mPaint.setTextSize(dp(mCenterTextSize));
            mPaint.setTextAlign(Paint.Align.CENTER);
            String[] lines = mCenterText.split("\n");
            float lineHeight = mPaint.getFontSpacing();
            float y = mCy - lineHeight * (lines.length - 1) / 2f - (mPaint.ascent() + mPaint.descent()) / 2f;
            for (String line : lines) {
                canvas.drawText(line, mCx, y, mPaint);
                y += lineHeight;
            }
        }
    }

    @Override
    protected Highlight highlightAt(float x, float y) {
        PieDataSet set = set();
        float total = set == null ? 0 : total(set.getYVals());
        double distance = Math.hypot(x - mCx, y - mCy);
        if (total <= 0 || distance > mRadius || (mDrawHole && distance < mRadius * mHoleRadius / 100f)) {
            return null;
        }
        // Angle from the top, clockwise, as the slices are drawn.
        double angle = (Math.toDegrees(Math.atan2(y - mCy, x - mCx)) + 90 + 360) % 360;
        // Slices are matched from a fixed start at the top because this stub never rotates the
        // pie; in MPAndroidChart a drag can rotate it, and its hit test takes that rotation into
        // account.
        float start = 0;
        for (Entry e : set.getYVals()) {
            float sweep = 360f * Math.abs(e.getVal()) / total;
            if (angle >= start && angle < start + sweep) {
                return new Highlight(e.getXIndex(), 0);
            }
            start += sweep;
        }
        return null;
    }
}
