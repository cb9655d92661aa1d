/*
 * Draws up to five adapter items centred on the current one, each two text heights tall. The drag
 * offset from the base class shifts them on screen, and whenever it passes whole item heights the
 * current index moves instead, leaving only the remainder as offset.
 */
package com.sellevik.commercialtravellerhelp.pickerview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;

/**
 * 滚轮：显示五项，中间一项为选中项，拖动选择
 */
public class WheelView extends ScrollableView {
	private static final int VISIBLE_ITEMS = 5;
	private NumberWheelAdapter mAdapter;
	private int mCurrentItem;
	private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mPaint.setTextAlign(Paint.Align.CENTER);
		mPaint.setTextSize(16 * getResources().getDisplayMetrics().scaledDensity);
	}

	/**
	 * Resets to the first item; until an adapter is set nothing is drawn and getCurrentItemString
	 * cannot be called.
	 */
	public void setAdapter(NumberWheelAdapter adapter) {
		mAdapter = adapter;
		mCurrentItem = 0;
		mScrollOffset = 0;
		invalidate();
	}

	public String getCurrentItemString() {
		return mAdapter.getItem(mCurrentItem);
	}

	private float itemHeight() {
		return mPaint.getTextSize() * 2;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Asks for exactly five rows; resolveSize lets an exact or smaller parent limit win.
		int h = (int) (itemHeight() * VISIBLE_ITEMS);
		setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
				resolveSize(h, heightMeasureSpec));
	}

	@Override
	protected void onScrollChanged() {
		// The cast truncates toward zero: with item height 32 and offset 70, steps is 2, the index
		// moves two items and 6 pixels stay as offset; near either end the clamp limits the move
		// and only the steps actually used are subtracted.
		int steps = (int) (mScrollOffset / itemHeight());
		if (steps != 0 && mAdapter != null) {
			int item = Math.max(0, Math.min(mAdapter.getCount() - 1, mCurrentItem + steps));
			mScrollOffset -= (item - mCurrentItem) * itemHeight();
			mCurrentItem = item;
		}
	}

	@Override
	protected void onScrollStopped() {
		// Dropping the leftover offset snaps the current item back to the centre row.
		mScrollOffset = 0;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (mAdapter == null) {
			return;
		}
		float h = itemHeight();
		float centerY = getHeight() / 2f;
		for (int i = -VISIBLE_ITEMS / 2; i <= VISIBLE_ITEMS / 2; i++) {
			int index = mCurrentItem + i;
			if (index < 0 || index >= mAdapter.getCount()) {
				continue;
			}
			mPaint.setColor(i == 0 ? Color.BLACK : Color.GRAY);
			// Row i sits i item heights from the centre and is moved up by the offset; subtracting
			// half of descent plus ascent centres the glyphs vertically on that line.
			float y = centerY + i * h - mScrollOffset - (mPaint.descent() + mPaint.ascent()) / 2;
			canvas.drawText(mAdapter.getItem(index), getWidth() / 2f, y, mPaint);
		}
	}
}
