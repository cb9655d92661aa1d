// Stand-in for MPAndroidChart's PieDataSet: the slices of a pie, one per entry.
package com.github.mikephil.charting.data;

import java.util.List;

public class PieDataSet extends DataSet<Entry> {

    private float mSliceSpace = 0f;

    public PieDataSet(List<Entry> yVals, String label) {
        super(yVals, label);
    }

    /** The gap between two slices, in degrees. */
    public void setSliceSpace(float degrees) {
        // Taken as given; the library clamps it to between 0 and 45 degrees.
        mSliceSpace = degrees;
    }

    public float getSliceSpace() {
        return mSliceSpace;
    }
}
