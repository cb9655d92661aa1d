/*
 * Draws a 260-degree gauge on one shared Paint: a thick background arc, a progress arc of setSize
 * degrees from the same start, a thin inner arc, then a dot at addProgress degrees. Each setter
 * only stores its value and calls invalidate, so onDraw reads all state on the next frame, and
 * nothing is drawn while the diameter is not positive.
 */
package com.sellevik.commercialtravellerhelp.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 圆弧进度条：从左下起顺时针共260度；底色弧、内圈细弧、进度弧(setSize的度数)，进度端点画一个圆点(addProgress的度数)
 */
public class ArcProgressbar extends View {
	/**
	 * Angles follow Canvas.drawArc, where 0 is three o'clock and angles grow clockwise, so the arc
	 * starts lower left at 140 and ends at 140 + 260 = 400, which is 40 degrees, lower right.
	 */
	private static final float START_ANGLE = 140;
	private static final float SWEEP_ANGLE = 260;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private int bgColor, smallBgColor, barColor;
	private int diameter;
	private int progress;// 圆点所在的度数(0-260)
	private int size;// 进度弧的度数(0-260)

	public ArcProgressbar(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeCap(Paint.Cap.ROUND);
	}

	public void setBgColor(int color) {
		bgColor = color;
		invalidate();
	}

	public void setSmallBgColor(int color) {
		smallBgColor = color;
		invalidate();
	}

	public void setBarColor(int color) {
		barColor = color;
		invalidate();
	}

	/** 圆弧的直径(像素) */
	public void setDiameter(int diameter) {
		this.diameter = diameter;
		invalidate();
	}

	public void addProgress(int progress) {
		this.progress = progress;
		invalidate();
	}

	public void setSize(int size) {
		this.size = size;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (diameter <= 0) {
			return;
		}
		// The stroke is a twelfth of the diameter; for example, diameter 240 gives stroke 20 and a
		// 200 by 200 oval whose top is 20 px down, centred across the view width.
		float stroke = diameter / 12f;
		float left = (getWidth() - diameter) / 2f + stroke;
		RectF oval = new RectF(left, stroke, left + diameter - 2 * stroke, diameter - stroke);
		paint.setStrokeWidth(stroke);
		paint.setColor(bgColor);
		canvas.drawArc(oval, START_ANGLE, SWEEP_ANGLE, false, paint);
		paint.setColor(barColor);
		if (size > 0) {
			canvas.drawArc(oval, START_ANGLE, size, false, paint);
		}
		RectF inner = new RectF(oval);
		inner.inset(stroke * 1.5f, stroke * 1.5f);
		paint.setStrokeWidth(stroke / 4);
		paint.setColor(smallBgColor);
		canvas.drawArc(inner, START_ANGLE, SWEEP_ANGLE, false, paint);
		// The dot sits on the centre line of the outer arc; progress 0 puts it at 140 degrees, the
		// start of the arc.
		double a = Math.toRadians(START_ANGLE + progress);
		float r = oval.width() / 2;
		paint.setStyle(Paint.Style.FILL);
		paint.setColor(barColor);
		canvas.drawCircle(oval.centerX() + (float) (r * Math.cos(a)), oval.centerY() + (float) (r * Math.sin(a)), stroke * 0.8f, paint);
		// The style goes back to STROKE because the next onDraw draws its arcs with this same
		// Paint.
		paint.setStyle(Paint.Style.STROKE);
	}
}
