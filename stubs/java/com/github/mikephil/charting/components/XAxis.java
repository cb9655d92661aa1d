// Stand-in for MPAndroidChart's XAxis: the x labels' position, grid lines and spacing.
package com.github.mikephil.charting.components;

public class XAxis {

    public enum XAxisPosition {
        /**
         * Only BOTTOM; the library also offers TOP, BOTH_SIDED, TOP_INSIDE and BOTTOM_INSIDE.
         */
        BOTTOM
    }

    private XAxisPosition mPosition = XAxisPosition.BOTTOM;
    private boolean mDrawGridLines = true;
    private int mSpaceBetweenLabels = 4;

    public void setPosition(XAxisPosition position) {
        mPosition = position;
    }

    public void setDrawGridLines(boolean enabled) {
        mDrawGridLines = enabled;
    }

    public boolean isDrawGridLinesEnabled() {
        return mDrawGridLines;
    }

    /** The least room kept between two labels, in characters; labels that would crowd are skipped. */
    public void setSpaceBetweenLabels(int characters) {
        mSpaceBetweenLabels = characters;
    }

    public int getSpaceBetweenLabels() {
        return mSpaceBetweenLabels;
    }
}
