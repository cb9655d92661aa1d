/*
 * Draws a ring gauge in three passes on one Paint: the full background circle, the progress arc
 * over it, and the percentage text in the middle. Only setProgress requests a redraw; the colour,
 * size and width setters take effect on the next draw.
 */
package com.sellevik.commercialtravellerhelp.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 圆环进度：灰色圆环上按百分比画出进度弧（从12点顺时针），中间显示百分数。
 * Progress is a percentage, 0 to 100; setProgress(45.5f) draws 45.5% of the ring and "45.5%".
 */
public class RoundProgressBar extends View {
	private static final float MAX = 100;
	private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF mOval = new RectF();
	private float progress;
	private int cricleColor = Color.LTGRAY;
	private int cricleProgressColor = Color.GREEN;
	private int textColor = Color.BLACK;
	private float textSize = 30;
	private float roundWidth = 5;

	public RoundProgressBar(Context context) {
		super(context);
	}

	public RoundProgressBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public RoundProgressBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float centre = getWidth() / 2f;
		// Half the stroke is taken off the radius so the ring's outer edge touches the shorter
		// side; for example, a 100 px view with width 5 gives radius 47.5.
		float radius = Math.min(getWidth(), getHeight()) / 2f - roundWidth / 2;
		float cy = getHeight() / 2f;

		mPaint.setStyle(Paint.Style.STROKE);
		mPaint.setStrokeWidth(roundWidth);
		mPaint.setColor(cricleColor);
		canvas.drawCircle(centre, cy, radius, mPaint);

		mPaint.setColor(cricleProgressColor);
		mOval.set(centre - radius, cy - radius, centre + radius, cy + radius);
		// Progress above 100 fills the ring without wrapping, so 150 still sweeps 360 degrees; -90
		// starts the arc at twelve o'clock.
		canvas.drawArc(mOval, -90, 360 * Math.min(progress, MAX) / MAX, false, mPaint);

		mPaint.setStyle(Paint.Style.FILL);
		mPaint.setColor(textColor);
		mPaint.setTextSize(textSize);
		mPaint.setTextAlign(Paint.Align.CENTER);
		// Whole values print without a decimal, so 50 shows as "50%" and 45.5 as "45.5%". The text
		// itself is not capped at 100.
		String text = (progress == (int) progress ? String.valueOf((int) progress) : String.valueOf(progress)) + "%";
		// Lowering the baseline by a third of the text size roughly centres the digits vertically
		// in the ring.
		canvas.drawText(text, centre, cy + textSize / 3, mPaint);
	}

	public void setProgress(float progress) {
		this.progress = progress;
		// postInvalidate also works when called off the UI thread.
		postInvalidate();
	}

	public void setTextSize(float textSize) {
		this.textSize = textSize;
	}

	public void setTextColor(int textColor) {
		this.textColor = textColor;
	}

	public void setRoundWidth(float roundWidth) {
		this.roundWidth = roundWidth;
	}

	/** 圆环底色 */
	public void setCricleColor(int cricleColor) {
		this.cricleColor = cricleColor;
	}

	/** 进度弧的颜色 */
	public void setCricleProgressColor(int cricleProgressColor) {
		this.cricleProgressColor = cricleProgressColor;
	}
}
