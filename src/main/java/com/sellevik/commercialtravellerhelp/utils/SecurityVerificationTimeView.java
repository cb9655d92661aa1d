/*
 * Draws a fixed-size circular progress ring: the green arc covers `progress/maxValue` of the
 * circle from twelve o'clock, and a white arc covers the rest. The centre shows a small label
 * above the remaining count, `maxValue - progress`. The setters store the value and call
 * `invalidate()`, so the next `onDraw` reflects it. Radii, stroke widths and text sizes are raw
 * pixel values that don't scale with the view's size.
 */
package com.sellevik.commercialtravellerhelp.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;

public class SecurityVerificationTimeView extends View {

    /**
     * With the defaults, 0 of 100, the ring is all white and the number reads 100.
     */
    private int progress = 0;
    private int maxValue = 100;

    /**
     * All paints are created once in the constructor and reused on every draw.
     */
    private Paint background_paint;
    private Paint ring_gray_line_paint;
    private Paint ring_out_paint;
    private Paint progress_paint;
    private Paint progress_white_paint;
    private Paint time_paint;
    private Paint dw_paint;

    /**
     * Builds the view from code with no attributes; the paints are set up as for inflation.
     */
    public SecurityVerificationTimeView(Context context) {
        this(context, null);
    }

    public SecurityVerificationTimeView(Context context, AttributeSet attrs) {
        super(context, attrs);

        background_paint = new Paint();
        background_paint.setAntiAlias(true);
        background_paint.setStyle(Paint.Style.FILL);
        background_paint.setColor(Color.parseColor("#FFFFFF"));
        
        // The 9-pixel strokes of the outer ring, progress arc and white arc are drawn at close
        // radii, so they overlap into one band.
        ring_out_paint = new Paint();
        ring_out_paint.setAntiAlias(true);
        ring_out_paint.setStyle(Paint.Style.STROKE);
        ring_out_paint.setStrokeWidth(9);
        ring_out_paint.setColor(Color.parseColor("#EEEEEE"));
        
        ring_gray_line_paint = new Paint();
        ring_gray_line_paint.setAntiAlias(true);
        ring_gray_line_paint.setStyle(Paint.Style.STROKE);
        ring_gray_line_paint.setStrokeWidth(1);
        ring_gray_line_paint.setColor(Color.parseColor("#D9D9D9"));
        
        progress_paint = new Paint();
        progress_paint.setAntiAlias(true);
        progress_paint.setStyle(Paint.Style.STROKE);
        progress_paint.setStrokeWidth(9);
        progress_paint.setColor(Color.parseColor("#7FB645"));

        progress_white_paint = new Paint();
        progress_white_paint.setAntiAlias(true);
        progress_white_paint.setStyle(Paint.Style.STROKE);
        progress_white_paint.setStrokeWidth(9);
        progress_white_paint.setColor(Color.parseColor("#FFFFFF"));

        time_paint = new Paint();
        time_paint.setAntiAlias(true);
        time_paint.setColor(Color.parseColor("#7FB645"));
        time_paint.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.BOLD));
        time_paint.setTextAlign(Paint.Align.CENTER);
        time_paint.setTextSize(70);
        dw_paint = new Paint();
        dw_paint.setAntiAlias(true);
        dw_paint.setColor(Color.parseColor("#7FB645"));
        dw_paint.setTextAlign(Paint.Align.CENTER);
        dw_paint.setTextSize(25);

    }

    @SuppressLint("DrawAllocation")
	@Override
    protected void onDraw(Canvas canvas) {
        // The vertical centre also uses `getWidth()`, so the ring sits half the width down from
        // the top whatever the height is.
        canvas.drawCircle(getWidth()/2, getWidth()/2, 45, background_paint);
        canvas.drawCircle(getWidth()/2, getWidth()/2, 45, ring_out_paint);
        canvas.drawCircle(getWidth()/2, getWidth()/2, 41, ring_gray_line_paint);
        // The arc oval has radius 46. With a 9-pixel stroke centred on it, the arcs cover radii
        // 41.5 to 50.5.
        RectF oval = new RectF(getWidth()/2-46, getWidth()/2-46, getWidth()/2+46, getWidth()/2+46);
        // The sweep is progress as a fraction of maxValue, so progress equal to maxValue sweeps
        // the full 360 degrees.
        canvas.drawArc(oval, -90, 360f * progress / maxValue, false, progress_paint);
        
        // The white arc starts where the green one ends and sweeps the rest. With progress 25 of
        // 100, green runs from -90° for 90°, and white runs from 0° for 270°.
        canvas.drawArc(oval, 360f * progress / maxValue - 90, 360 - (360f * progress / maxValue), false, progress_white_paint); 
        ring_out_paint.setStyle(Paint.Style.FILL);
		// The white inner disc of radius 42 masks the inner edge of the arcs, leaving a clear
		// centre for the text.
		canvas.drawCircle(getWidth()/2, getWidth()/2, 42, background_paint);
		 canvas.drawText("覆盖率", getWidth()/2, getWidth()/2, dw_paint);
		 // The number's baseline is 20 pixels below the label's. Progress 30 of 100 shows 70.
		 canvas.drawText((maxValue - progress)+"", getWidth()/2, getWidth()/2+20, time_paint);
        super.onDraw(canvas);
    }

    public int getMaxValue() {
        return maxValue;
    }

    public int getProgress() {
        return progress;
    }

    /**
     * No clamping: progress 120 of 100 sweeps past a full turn, and the number reads -20.
     */
    public void setProgress(int progress) {
        this.progress = progress;
        invalidate();
    }

    /**
     * Sets the progress value at which the ring is completely filled.
     */
    public void setMaxValue(int maxValue) {
            // No range check either; the sweep uses float division, so a zero max yields a
            // non-finite sweep rather than an exception.
            this.maxValue = maxValue;
        invalidate();
    }
}
