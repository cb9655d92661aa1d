/*
 * Draws a 3x3 preview of a pattern: dot i, numbered 0 to 8 row by row, is filled when the key
 * contains the digit i + 1 and is otherwise drawn as a grey outline.
 */
package com.sellevik.commercialtravellerhelp.view.gester;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * 手势密码的小图：九个点，已画的点填满
 */
public class LockViewImg extends View {
	/**
	 * Never null, since setKey turns null into empty, which draws every dot as an outline.
	 */
	private String key = "";
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public LockViewImg(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setKey(String key) {
		this.key = key == null ? "" : key;
		invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Asks for a 40dp square; resolveSize then fits it to the parent's limits.
		int size = (int) (40 * getResources().getDisplayMetrics().density);
		setMeasuredDimension(resolveSize(size, widthMeasureSpec), resolveSize(size, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float cell = Math.min(getWidth(), getHeight()) / 3f;
		for (int i = 0; i < 9; i++) {
			// Only presence counts, not order: key "159" fills top-left, centre and bottom-right.
			boolean on = key.indexOf((char) ('1' + i)) >= 0;
			paint.setColor(on ? Color.rgb(0x33, 0x99, 0xff) : Color.LTGRAY);
			paint.setStyle(on ? Paint.Style.FILL : Paint.Style.STROKE);
			// A cell is a third of the shorter side and the radius a quarter of a cell.
			canvas.drawCircle(cell * (i % 3) + cell / 2, cell * (i / 3) + cell / 2, cell / 4, paint);
		}
	}
}
