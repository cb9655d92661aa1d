// Stand-in for MPAndroidChart's LineDataSet: a line through its entries, with a circle on each.
package com.github.mikephil.charting.data;

import android.graphics.Color;

import java.util.List;

public class LineDataSet extends DataSet<Entry> {

    private float mLineWidth = 1f;
    private int mCircleColor = Color.rgb(140, 200, 255);
    private int mCircleColorHole = Color.WHITE;
    private float mCircleSize = 4f;
    private boolean mDrawCircles = true;
    private int mFillColor = Color.rgb(140, 200, 255);
    private boolean mDrawCubic = false;

    public LineDataSet(List<Entry> yVals, String label) {
        super(yVals, label);
    }

    public void setLineWidth(float width) {
        // Stores the width as given; the library's LineDataSet clamps it to between 0.2 and 10 and
        // converts it from dp to pixels.
        mLineWidth = width;
    }

    public float getLineWidth() {
        return mLineWidth;
    }

    public void setCircleColor(int color) {
        mCircleColor = color;
    }

    public int getCircleColor() {
        return mCircleColor;
    }

    public void setCircleColorHole(int color) {
        mCircleColorHole = color;
    }

    public int getCircleColorHole() {
        return mCircleColorHole;
    }

    public void setCircleSize(float size) {
        mCircleSize = size;
    }

    public float getCircleSize() {
        return mCircleSize;
    }

    public void setDrawCircles(boolean enabled) {
        mDrawCircles = enabled;
    }

    public boolean isDrawCirclesEnabled() {
        return mDrawCircles;
    }

    /** Kept; the stand-in draws no filled area. */
    public void setFillColor(int color) {
        mFillColor = color;
    }

    /** Kept; the stand-in draws straight segments. */
    public void setDrawCubic(boolean enabled) {
        mDrawCubic = enabled;
    }
}
