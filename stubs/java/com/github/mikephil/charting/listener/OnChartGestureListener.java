// Stand-in for MPAndroidChart's gesture listener type; the screens only ever clear it (null).
package com.github.mikephil.charting.listener;

public interface OnChartGestureListener {
}
