/*
 * Draws a circular gauge behind the layout's children: an outer and an inner 240-degree grey
 * track, each with a coloured progress arc of angle degrees, round caps on arc ends, and an arrow
 * drawable at the progress end. The tracks open at the bottom, starting at 150 degrees and running
 * clockwise. onLayout sizes the two arc rectangles from the view bounds and onDraw reads the
 * public angle, so a caller sets angle and then invalidates to redraw. Cap and arrow positions use
 * half the measured width as centre on both axes, so they line up with the arcs only when the view
 * is square.
 */
package com.sellevik.commercialtravellerhelp.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.sellevik.commercialtravellerhelp.R;

public class FView extends LinearLayout {
	int bigwidth, smallWidth;
	/**
	 * PaintWidth is the inset of the outer arc rectangle; NextPaintWidth, the inner one's inset,
	 * is derived in InitPaint.
	 */
	int PaintWidth = 20, NextPaintWidth;
	/**
	 * Half of the gap at the bottom: tracks span 360 - 2*60 = 240 degrees and start at 60 + 90 =
	 * 150 degrees.
	 */
	int duration = 60;
	int txtSize;
	/**
	 * Sweep of the progress arcs in degrees; at 0 no arc is drawn, but the outer ring's two caps
	 * fall on one dot at the start.
	 */
	public int angle = 0;
	public float startX = 0;
	Paint mPaint;// 画笔
	RectF mRectF;// 外圆弧矩形
	RectF mNextRectF;// 内圆弧矩形
	Drawable mDrawable;// 箭头图标

	public FView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// A LinearLayout skips onDraw unless told otherwise; the arcs are drawn there.
		setWillNotDraw(false);
		InitPaint(context);
	}


	private void InitPaint(Context context) {
		mPaint = new Paint();
		mPaint.setAntiAlias(true);
		mRectF = new RectF();
		mNextRectF = new RectF();
		try {
			// All three sizes read the same dimension and fall back only if the lookup throws;
			// txtSize is set first because NextPaintWidth adds two text sizes to the outer inset,
			// e.g. 20 + 2*16 = 52.
			txtSize = (int) getResources().getDimension(R.dimen.size_10);
		} catch (Exception e) {
			txtSize = 16;
		}
		// 内圆弧与外圆弧的距离
		NextPaintWidth = PaintWidth + txtSize * 2;
		try {
			bigwidth = (int) getResources().getDimension(R.dimen.size_10);
		} catch (Exception e) {
			// 外圆弧宽
			bigwidth = 20;
		}
		try {
			smallWidth = (int) getResources().getDimension(R.dimen.size_10);
		} catch (Exception e) {
			// 内圆弧宽
			smallWidth = 10;
		}
		try {
			// On failure mDrawable stays null and DrawArrow draws nothing.
			mDrawable =  getResources().getDrawable(R.drawable.ic_circle);
		} catch (Exception e) {

		}

	}

	@Override
	protected void onDraw(Canvas canvas) {
		// Track before progress on each ring so the colour paints over the grey; the inner
		// progress arc gets no caps.
		DrawBigCycle(canvas, bigwidth, 0xFFDAE0E5, 360 - duration * 2, mRectF,
				PaintWidth,true);
		DrawBigCycle(canvas, bigwidth, 0xFF4FBDE2, angle, mRectF, PaintWidth,true);
		DrawBigCycle(canvas, smallWidth, 0xFFDAE0E5, 360 - duration * 2,
				mNextRectF, NextPaintWidth,true);
		DrawBigCycle(canvas, smallWidth, 0xFF17C590, angle, mNextRectF,
				NextPaintWidth,false);
		DrawArrow(canvas, angle - 1);

	}

	// 画箭头
	private void DrawArrow(Canvas canvas, int angle_arrow) {
		if (mDrawable != null) {

			// Fixed 40 by 90 bounds whatever the drawable's intrinsic size.
			mDrawable.setBounds(0, 0, 40, 90);

			int centeral_x = getMeasuredWidth() / 2;
			int ex = 360 - angle_arrow;
			// (NextPaintWidth - PaintWidth) / 2 equals txtSize, so the radius works out to the
			// inner arc radius plus half the icon's intrinsic width, at the same angle as the
			// progress end cap.
			int x = (int) (centeral_x
					+ (centeral_x - (NextPaintWidth - PaintWidth) / 2
							- txtSize + mDrawable.getIntrinsicWidth() / 2)
							* Math.sin((ex - duration) * Math.PI / 180)
					- PaintWidth * Math.sin((ex - duration) * Math.PI / 180));
			int y = (int) (centeral_x
					+ (centeral_x - (NextPaintWidth - PaintWidth) / 2
							- txtSize + mDrawable.getIntrinsicWidth() / 2)
							* Math.cos((ex - duration) * Math.PI / 180)
					- PaintWidth * Math.cos((ex - duration) * Math.PI / 180));
			canvas.save();
			// Rotates about the anchor so the icon turns with the progress, then translates so its
			// top-left corner sits on the anchor.
			canvas.rotate(0 + angle_arrow + duration + 180, x, y);
			canvas.translate(x, y);
			mDrawable.draw(canvas);
			canvas.restore();
		}
	}

	// 画刻度文字
	private void DrawText(Canvas canvas, int count) {

		// count must be positive; with count 8 labels sit every 30 degrees, nine of them reading 5
		// to 45.
		int everYDegree = (360 - duration * 2) / count;

		mPaint.setTextSize(txtSize);
		mPaint.setColor(Color.LTGRAY);
		mPaint.setTextAlign(Paint.Align.CENTER);
		mPaint.setStyle(Paint.Style.FILL);

		for (int i = 0; i <= count; i++) {
			int centeral_x = getMeasuredWidth() / 2;
			int ex = 360 - everYDegree * i;

			// The radius is the inner arc radius plus half a text size, placing labels in the gap
			// between the rings.
			int x = (int) (centeral_x
					+ (centeral_x - (NextPaintWidth - PaintWidth) / 2 - txtSize
							/ 2)
							* Math.sin((ex - duration) * Math.PI / 180)
					- PaintWidth * Math.sin((ex - duration) * Math.PI / 180));
			int y = (int) (centeral_x
					+ (centeral_x - (NextPaintWidth - PaintWidth) / 2 - txtSize
							/ 2)
							* Math.cos((ex - duration) * Math.PI / 180)
					- PaintWidth * Math.cos((ex - duration) * Math.PI / 180) + 1);

			canvas.save();
			canvas.rotate(0 + everYDegree * i + duration + 180, x, y);

			int countTime = 5 * (i + 1);

			String drawData = countTime + "";
			canvas.drawText(drawData, x, y, mPaint);
			canvas.restore();
		}

	}

	private void DrawBigCycle(Canvas canvas, int drawRoadWidth, int color,
			int degree, RectF mRect, int arcWidth,boolean len) {
		mPaint.setStyle(Paint.Style.STROKE);
		mPaint.setStrokeWidth(drawRoadWidth);
		mPaint.setColor(color);
		// A zero sweep skips the arc, but the caps below are still drawn.
		if (degree != 0) {
			// 画圆弧
			canvas.drawArc(mRect, duration + 90, degree, false, mPaint);
		}
		if(len){
		// 画圆弧的端点
		mPaint.setStyle(Paint.Style.FILL);
		int centeral_x = getMeasuredWidth() / 2;
		// Radius (c - arcWidth + w) - w reduces to c - arcWidth, the arc's own radius; with
		// duration 60 the start lands at (c - 0.866r, c + 0.5r), which is 150 degrees.
		int x1 = (int) (centeral_x
				- (((centeral_x - arcWidth + drawRoadWidth)) * Math.sin(duration
						* Math.PI / 180) - ((drawRoadWidth) * Math.sin(duration
						* Math.PI / 180))));
		int y1 = (int) (centeral_x
				+ (((centeral_x - arcWidth + drawRoadWidth)) * Math.cos(duration
						* Math.PI / 180) - ((drawRoadWidth) * Math.cos(duration
						* Math.PI / 180))));
		// End at 150 + degree: for degree 240, a2 - 60 = 60 gives (c + 0.866r, c + 0.5r), the
		// 30-degree end of the track.
		int a2 = 360 - degree;

		int x2 = (int) (centeral_x
				+ (((centeral_x - arcWidth + drawRoadWidth)) * Math
						.sin((a2 - duration) * Math.PI / 180) - ((drawRoadWidth) * Math
						.sin((a2 - duration) * Math.PI / 180))));
		int y2 = (int) (centeral_x
				+ (((centeral_x - arcWidth + drawRoadWidth)) * Math
						.cos((a2 - duration) * Math.PI / 180) - ((drawRoadWidth) * Math
						.cos((a2 - duration) * Math.PI / 180))));

		// Half the stroke width, so the dots round off the stroke ends; integer division truncates
		// odd widths.
		float temp = (drawRoadWidth / 2);
		canvas.drawCircle(x1, y1, temp, mPaint);
		canvas.drawCircle(x2, y2, temp, mPaint);
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		// Recomputed only when bounds change; each rectangle is inset equally, so its arc radius
		// is half the side minus the inset.
		if (changed) {
			// 外圆弧
			mRectF.left = (PaintWidth );
			mRectF.top = (PaintWidth );
			mRectF.right = (r - l) - (PaintWidth );
			mRectF.bottom = (b - t) - (PaintWidth );
			// 内圆弧
			mNextRectF.left = (NextPaintWidth );
			mNextRectF.top = (NextPaintWidth );
			mNextRectF.right = (r - l) - NextPaintWidth ;
			mNextRectF.bottom = (b - t) - NextPaintWidth;

		}
		// super still lays out the children, which draw over the gauge.
		super.onLayout(changed, l, t, r, b);
	}

	
}
