/*
 * Draws a countdown dial. It paints a white disc with a gray outer ring, then a band that turns
 * green clockwise from the top as progress rises. The remaining count, maxValue minus progress,
 * sits in the middle above a unit label. The setters store their value and call invalidate, so
 * onDraw repaints from the current fields.
 */
package com.sellevik.commercialtravellerhelp.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;

public class SecurityVerificationTimeView extends View{
	/**
	 * Number of steps in a full turn. It must not be zero, because onDraw divides 360 by it using
	 * integer arithmetic.
	 */
	private int maxValue = 30;
	private int progress = 0;

	// Paint
	private Paint background_paint,ring_out_paint ,ring_gray_line_paint ,progress_paint ,progress_white_paint, time_paint,dw_paint; 
	public SecurityVerificationTimeView(Context context) {
		this(context, null);
	}
	/**
	 * Paints are set up only here; the context-only constructor delegates to this one.
	 */
	public SecurityVerificationTimeView(Context context,AttributeSet attrs) {
		super(context, attrs);
		// 白色背景paint
		background_paint = new Paint();
		background_paint.setAntiAlias(true); // 抗锯齿
		background_paint.setStyle(Paint.Style.FILL);
		background_paint.setColor(Color.parseColor("#FFFFFF"));

		// 外圈paint
		ring_out_paint = new Paint();
		ring_out_paint.setAntiAlias(true);
		ring_out_paint.setStyle(Paint.Style.STROKE);
		ring_out_paint.setStrokeWidth(9);
		ring_out_paint.setColor(Color.parseColor("#EEEEEE"));
		
		// 外圈灰色线paint
		ring_gray_line_paint = new Paint();
		ring_gray_line_paint.setAntiAlias(true);
		ring_gray_line_paint.setStyle(Paint.Style.STROKE);
		ring_gray_line_paint.setStrokeWidth(1);
		ring_gray_line_paint.setColor(Color.parseColor("#D9D9D9"));
		
		// 进度圈paint
		progress_paint = new Paint();
		progress_paint.setAntiAlias(true); // 抗锯齿
		progress_paint.setStyle(Paint.Style.STROKE); // 设置空心
		progress_paint.setStrokeWidth(9); // 线圈宽度
		progress_paint.setColor(Color.parseColor("#7FB645")); // 线圈颜色


		// 进度圈白色paint
		progress_white_paint = new Paint();
		progress_white_paint.setAntiAlias(true); // 抗锯齿
		progress_white_paint.setStyle(Paint.Style.STROKE); // 设置空心
		progress_white_paint.setStrokeWidth(9); // 线圈宽度
		progress_white_paint.setColor(Color.parseColor("#FFFFFF")); // 线圈颜色

		// 计时数字
		time_paint = new Paint();  
		time_paint.setAntiAlias(true);// 设置画笔的锯齿效果
		time_paint.setColor(Color.parseColor("#7FB645"));
		time_paint.setTypeface(Typeface.create(Typeface.DEFAULT , Typeface.BOLD));
		time_paint.setTextAlign(Paint.Align.CENTER);
		time_paint.setTextSize(70);

		// 计时单位
		dw_paint = new Paint();  
		dw_paint.setAntiAlias(true);// 设置画笔的锯齿效果
		dw_paint.setColor(Color.parseColor("#7FB645"));
		dw_paint.setTextAlign(Paint.Align.CENTER);
		dw_paint.setTextSize(25);
	}

	@SuppressLint("DrawAllocation") 
	@Override
	protected void onDraw(Canvas canvas) {
		// Both centre coordinates use getWidth(), so the dial is centred in the top width-by-width
		// square of the view. All radii are fixed pixel values.
		canvas.drawCircle(getWidth()/2, getWidth()/2, 95,background_paint); 
		canvas.drawCircle(getWidth()/2, getWidth()/2, 95,ring_out_paint); 

		canvas.drawCircle(getWidth()/2, getWidth()/2, 91,ring_gray_line_paint); 

		RectF oval = new RectF(getWidth()/2-86, getWidth()/2-86, getWidth()/2+86, getWidth()/2+86); 

		// With maxValue 30, each step is 360 / 30 = 12 degrees. Progress 5 draws a 60-degree green
		// arc starting at -90, which is 12 o'clock. The white arc then covers the remaining 300
		// degrees from where the green ends.
		canvas.drawArc(oval, -90, (360/maxValue)*progress, false, progress_paint); 
		canvas.drawArc(oval, (360/maxValue)*progress-90, 360-(360/maxValue)*progress, false, progress_white_paint); 

		ring_out_paint.setStyle(Paint.Style.FILL);
		// The outer paint, switched to fill, paints a disc of radius 82 inside the band of radius
		// 86 as the background for the text.
		canvas.drawCircle(getWidth()/2, getWidth()/2, 82,ring_out_paint); 
		// Shows the remaining value, for example 30 - 5 = 25. Its baseline is 20 px below the
		// centre, and the unit label's baseline is 50 px below.
		canvas.drawText(""+(maxValue-progress), getWidth()/2, getWidth()/2+20, time_paint);
		canvas.drawText("秒", getWidth()/2, getWidth()/2+50, dw_paint);
		super.onDraw(canvas);
	};

	public int getMaxValue() {
		return maxValue;
	}

	public int getProgress() {
		return progress;
	}

	/**
	 * No clamping is applied; values outside 0..maxValue are drawn as given.
	 */
	public void setProgress(int progress) {
		this.progress = progress;
		invalidate();
	}
	public void setMaxValue(int maxValue) {
		this.maxValue = maxValue;
		invalidate();
	}
}
