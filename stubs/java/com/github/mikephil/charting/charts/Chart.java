// Stand-in for MPAndroidChart's chart view base: keeps the data the screen sets, draws it plainly
// (or the no-data text), draws the legend and description, and reports a tapped value to the
// value-selected listener. No animation: animate calls just redraw.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.DataSet;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.listener.OnChartGestureListener;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.github.mikephil.charting.utils.Highlight;

public abstract class Chart<T extends ChartData<?>> extends View {

    protected T mData;
    protected final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected final float mDensity;
    /**
     * MPAndroidChart's default no-data text is "No chart data available."; this stub shows the
     * shorter "No data" until setNoDataText is called.
     */
    private String mNoDataText = "No data";
    /**
     * Empty by default here, so no description is drawn and no room is kept for it until
     * setDescription is called; MPAndroidChart defaults to "Description" and draws it in the
     * bottom-right corner.
     */
    private String mDescription = "";
    private final Legend mLegend = new Legend();
    private OnChartValueSelectedListener mSelectionListener;
    private OnChartGestureListener mGestureListener;
    private boolean mTouchEnabled = true;

    public Chart(Context context, AttributeSet attrs) {
        super(context, attrs);
        mDensity = getResources().getDisplayMetrics().density;
    }

    public void setData(T data) {
        mData = data;
        invalidate();
    }

    public T getData() {
        return mData;
    }

    public void clear() {
        mData = null;
        invalidate();
    }

    public void setDescription(String description) {
        mDescription = description;
        invalidate();
    }

    public void setNoDataText(String text) {
        mNoDataText = text;
        invalidate();
    }

    public Legend getLegend() {
        return mLegend;
    }

    public void setOnChartValueSelectedListener(OnChartValueSelectedListener listener) {
        mSelectionListener = listener;
    }

    public void setOnChartGestureListener(OnChartGestureListener listener) {
        // This stub stores the listener but never calls it; MPAndroidChart reports gestures such
        // as taps, flings and scaling to it.
        mGestureListener = listener;
    }

    public void setTouchEnabled(boolean enabled) {
        mTouchEnabled = enabled;
    }

    public void animateXY(int durationX, int durationY) {
        // No animation runs in this stub: the chart is redrawn at once in its final state, whereas
        // MPAndroidChart animates the values in over the given milliseconds.
        invalidate();
    }

    public void animateX(int durationX) {
        // As with animateXY, this stub only redraws, while MPAndroidChart animates along x for the
        // given time.
        invalidate();
    }

    protected float dp(float value) {
        return value * mDensity;
    }

    /** Draws the data inside this area. */
    protected abstract void drawData(Canvas canvas, RectF area);

    /** The x index and data set a tap at (x, y) selects, or null. */
    protected abstract Highlight highlightAt(float x, float y);

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setTextSize(dp(12));
        if (mData == null) {
            mPaint.setColor(Color.GRAY);
            mPaint.setTextAlign(Paint.Align.CENTER);
            canvas.drawText(mNoDataText, getWidth() / 2f, getHeight() / 2f, mPaint);
            return;
        }
        RectF area = new RectF(getPaddingLeft() + dp(4), getPaddingTop() + dp(4),
                getWidth() - getPaddingRight() - dp(4), getHeight() - getPaddingBottom() - dp(4));
        float line = dp(16);
        if (mDescription != null && mDescription.length() > 0) {
            mPaint.setColor(Color.BLACK);
            mPaint.setTextAlign(Paint.Align.RIGHT);
            canvas.drawText(mDescription, area.right, area.bottom, mPaint);
            area.bottom -= line;
        }
        if (mLegend.isEnabled()) {
            float x = area.left;
            boolean any = false;
            mPaint.setTextAlign(Paint.Align.LEFT);
            for (DataSet<?> set : mData.getDataSets()) {
                if (set.getLabel() == null || set.getLabel().length() == 0) {
                    continue;
                }
                any = true;
                mPaint.setColor(set.getColor(0));
                canvas.drawRect(x, area.bottom - dp(10), x + dp(10), area.bottom, mPaint);
                x += dp(14);
                mPaint.setColor(Color.BLACK);
                canvas.drawText(set.getLabel(), x, area.bottom, mPaint);
                x += mPaint.measureText(set.getLabel()) + dp(10);
            }
            if (any) {
                area.bottom -= line;
            }
        }
        drawData(canvas, area);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!mTouchEnabled || !isEnabled() || mData == null) {
            return false;
        }
        if (event.getAction() == MotionEvent.ACTION_UP && mSelectionListener != null) {
            Highlight h = highlightAt(event.getX(), event.getY());
            Entry e = h == null ? null
                    : mData.getDataSets().get(h.getDataSetIndex()).getEntryForXIndex(h.getXIndex());
            if (e == null) {
                mSelectionListener.onNothingSelected();
            } else {
                mSelectionListener.onValueSelected(e, h.getDataSetIndex(), h);
            }
        }
        return true;
    }
}
