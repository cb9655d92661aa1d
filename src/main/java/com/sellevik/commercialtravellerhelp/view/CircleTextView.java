/*
 * Paints a circle behind ordinary TextView text and measures itself square so the circle fits.
 * setBackgroundColor is overridden to colour the two circle paints instead of the view background.
 * The flags from setDaily and setStroke decide, at measure and draw time, whether a filled disc, a
 * ring, or a disc with an outer ring is painted before the text.
 */
package com.sellevik.commercialtravellerhelp.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.util.AttributeSet;
import android.widget.TextView;

public class CircleTextView extends TextView {

    private Paint mBgPaint = new Paint();
    private Paint mLinePaint = new Paint();
    PaintFlagsDrawFilter pfd = new PaintFlagsDrawFilter(0,
            Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    private boolean isDaily=false;
    private boolean isStroke=false;

    public CircleTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Goes through the override below, so this only sets both circle paints to colour 0 and
        // leaves the view background alone.
        setBackgroundColor(0);
        mBgPaint.setAntiAlias(true);
        mLinePaint.setAntiAlias(true);

    }

    public CircleTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mBgPaint.setAntiAlias(true);
        mLinePaint.setAntiAlias(true);
        setBackgroundColor(0);

    }

    public boolean isDaily() {
        return isDaily;
    }

    /**
     * Neither this nor setStroke remeasures or redraws; the change takes effect at the next
     * onMeasure or draw.
     */
    public void setDaily(boolean daily) {
        isDaily = daily;
    }

    public CircleTextView(Context context) {
        super(context);
        mBgPaint.setAntiAlias(true);
        mLinePaint.setAntiAlias(true);
        setBackgroundColor(0);

    }

    public void setStroke(boolean isStroke){
        this.isStroke=isStroke;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width,height;
        // Daily mode reserves 25 px more in each direction for the outer ring, and the larger side
        // then sets both dimensions: text measuring 40×30 gives 40×40, or 65×65 in daily mode.
        if(isDaily){
            width = getMeasuredWidth()+25;
            height = getMeasuredHeight()+25;
        }else{
            width = getMeasuredWidth();
            height = getMeasuredHeight();
        }

        int diameter = Math.max(width, height);
        this.setMeasuredDimension(diameter, diameter);
    }

    @Override
    public void setBackgroundColor(int color) {
        mBgPaint.setColor(color);
        mLinePaint.setColor(color);
    }

    public void setNotifiText(int num) {
        setText(num + "");
        // Limits the width to two ems, which fits one- or two-digit counts.
        setMaxEms(2);
    }

    /**
     * Overriding draw rather than onDraw paints the circle first, so super.draw puts the text on
     * top of it.
     */
    @Override
    public void draw(Canvas canvas) {
        if (isStroke) {
            mBgPaint.setStrokeWidth(3);
            mBgPaint.setStyle(Paint.Style.STROKE);

        } else {
            // The style is reset on every draw because the stroke branch changes the same paint.
            mBgPaint.setStyle(Paint.Style.FILL);
        }
        if(isDaily){
            canvas.setDrawFilter(pfd);
            // With integer division a 65 px view gets its centre at 32, an inner disc of radius
            // 65/2-25 = 7 and an outer ring of radius 75/2-22 = 15.
            canvas.drawCircle(getWidth() / 2, getHeight() / 2,
                    Math.max(getWidth(), getHeight()) / 2-25, mBgPaint);
            mLinePaint.setStrokeWidth(3);
            mLinePaint.setStyle(Paint.Style.STROKE);
            canvas.drawCircle(getWidth() / 2, getHeight() / 2,
                    Math.max(getWidth()+10, getHeight()+10) / 2-22, mLinePaint);
        }else {
            canvas.setDrawFilter(pfd);
            canvas.drawCircle(getWidth() / 2, getHeight() / 2,
                    Math.max(getWidth(), getHeight()) / 2-3, mBgPaint);
        }
        setText(getText());
        super.draw(canvas);
    }
}
