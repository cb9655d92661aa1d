/*
 * Draws a disc fitted to the smaller side of the view and splits it into two filled wedges. A
 * yellow wedge is centred on the bottom and spans progress × 3.6 degrees, and a green wedge fills
 * the rest. A short line and a small dot mark the top in green and the bottom in yellow.
 * setProgress clamps the value and invalidates, so onDraw rebuilds all geometry from the current
 * size on every pass.
 */
package com.sellevik.commercialtravellerhelp.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

public class NewCircleView extends View {
	int innerCircle;    //内圈
	int width;		//总长度
	float center;			//圆心
	float ringInset;		//扇形区域到控件边缘的距离
	float proMin;
	float proMax;
	private float progress = 40;
	private final Paint yellowPaint;
	private final Paint greenPaint;

	public NewCircleView(Context context) {
		this(context, null);
	}

	public NewCircleView(Context context, AttributeSet attrs) {
		super(context, attrs);
		greenPaint = new Paint();
		greenPaint.setAntiAlias(true);
		greenPaint.setStyle(Paint.Style.FILL);
		yellowPaint = new Paint();
		yellowPaint.setAntiAlias(true);
		yellowPaint.setStyle(Paint.Style.FILL);

	}


	@Override
	protected void onDraw(Canvas canvas) {
		//去控件的长宽中的最小值作为圆的直径
		width = getWidth() > getHeight() ? getHeight() :getWidth();
		center = width / 2;
		// For a 400 px view: center 200, ringInset 50 and ringWidth about 16.7, so the disc's
		// bounds run from 50 to 350.
		ringInset = center / 4f;
		proMin = ringInset * 2f;
		proMax = width;
		float ringWidth = ringInset / 3f;
		innerCircle = width / 2;
		//第一个参数是透明度
		yellowPaint.setARGB(255, 207, 214, 3);
		greenPaint.setARGB(255, 84, 189, 4);
		RectF rectF = new RectF(ringInset, ringInset, width - ringInset, width - ringInset);
		// Canvas angles run clockwise from 3 o'clock. At progress 40 the green wedge starts at
		// 162° and sweeps 216°.
		canvas.drawArc(rectF, 90 + (progress * 1.8f), 360 - (progress * 1.8f * 2f), true, greenPaint);
		// At progress 40 the yellow wedge runs from 18° and sweeps 144°, centred on 90° (the
		// bottom), so the two wedges together close the full circle.
		canvas.drawArc(rectF, 90 - (progress * 1.8f), (progress * 1.8f) * 2, true, yellowPaint);

		canvas.drawLine(center, ringInset - ringWidth, center, ringInset, greenPaint);
		canvas.drawCircle(center + 1, ringWidth, ringWidth - 1, greenPaint);
		canvas.drawLine(center, 2 * center - ringInset, center, 2 * center - (ringInset - ringWidth), yellowPaint);
		canvas.drawCircle(center + 1, 2 * center - ringWidth, ringWidth - 1, yellowPaint);

		super.onDraw(canvas);
	}

	/**
	 * Values outside 0–100 are clamped before storing, so a wedge never sweeps more than 360°.
	 */
	public void setProgress(float progress) {
		if (progress > 100) {
			progress = 100;
		}
		if (progress < 0) {
			progress = 0;
		}
		this.progress = progress;
		this.invalidate();

	}

}
