/*
 * Lays children out left to right and starts a new row when a child is wider than the width left
 * in the current row. onMeasure first measures every child with the parent's specs. When the
 * height is not EXACTLY, it sizes itself with getDesiredHeight, which applies the same wrapping
 * rule. onLayout then places the children with layoutHorizontal from those measured sizes, so the
 * two passes must keep the same rule to agree.
 */
package com.sellevik.commercialtravellerhelp.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * 实现随着宽度自动换行功能
 *
 */
public class AutoLinefeedLayout extends ViewGroup {

	public AutoLinefeedLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

	}


	public AutoLinefeedLayout(Context context, AttributeSet attrs) {
		this(context, attrs, 0);

	}

	public AutoLinefeedLayout(Context context) {
		this(context, null);

	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		layoutHorizontal();
	}

	private void layoutHorizontal() {
		final int childCount = getChildCount();

		// Row width between the paddings, taken from the measured width, so measuring must run
		// first.
		final int maxWidth = getMeasuredWidth() - getPaddingLeft()
				- getPaddingRight();

		int childLeft = getPaddingLeft();
		int childTop = getPaddingTop();
		int widthRemaining = maxWidth;

		int tRowHeight = 0; //当前行的行高

		for (int i = 0; i < childCount; i++) {
			View child = getChildAt(i);
			if (child == null || child.getVisibility() == View.GONE) {
				continue;
			}

			final int childWidth = child.getMeasuredWidth();
			final int childHeight = child.getMeasuredHeight();
			// Break to a new line if we need to

			if (widthRemaining < childWidth) {
				// Reset the current line parameters
				widthRemaining = maxWidth;
				// A new row starts below the tallest child of the finished row. With maxWidth 300
				// and widths 120, 120, 100 (heights 40, 50, 30), 60 is left after two, so the
				// third child starts a row 50 pixels lower. A child wider than maxWidth still gets
				// placed and reaches past the right edge.
				childTop += tRowHeight;
				childLeft = 0 + getPaddingLeft();
				tRowHeight = 0;
			}

			setChildFrame(child, childLeft, childTop, childWidth, childHeight);

			childLeft += childWidth;
			widthRemaining -= childWidth;
			// Row height is the tallest child placed in the row so far.
			tRowHeight = Math.max(tRowHeight, childHeight);

		}
	}

	private void setChildFrame(View child, int left, int top, int width,
			int height) {
		child.layout(left, top, left + width, top + height);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		final int mode = MeasureSpec.getMode(heightMeasureSpec);
		final int childCount = getChildCount();

		for (int i = 0; i < childCount; i++) {
			View child = getChildAt(i);
			measureChild(child, widthMeasureSpec, heightMeasureSpec);

		}
		// An EXACTLY height is kept as given. Any other mode is replaced by the wrapped content
		// height.
		switch (mode) {
			case MeasureSpec.EXACTLY:
				super.onMeasure(widthMeasureSpec, heightMeasureSpec);
				break;
			case MeasureSpec.UNSPECIFIED:
			case MeasureSpec.AT_MOST:
				final int width = MeasureSpec.getSize(widthMeasureSpec);
				int desiredHeight = getDesiredHeight(width);
				// The desired height is passed as EXACTLY so that super.onMeasure records it
				// unchanged as the measured height.
				super.onMeasure(
						widthMeasureSpec,
						MeasureSpec.makeMeasureSpec(desiredHeight,
								MeasureSpec.EXACTLY));
				break;
		}
	}

	/**
	 * Repeats the wrapping walk on the measured child sizes and adds up the row heights on top of
	 * the vertical padding.
	 */
	private int getDesiredHeight(int width) {

		final int maxWidth = width - getPaddingLeft() - getPaddingRight();

		int widthRemaining = maxWidth;
		int maxHeight = getPaddingTop() + getPaddingBottom();

		int tRowHeight = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			final int childWidth = child.getMeasuredWidth();
			final int childHeight = child.getMeasuredHeight();
			if (widthRemaining < childWidth) {
				// Reset the current line parameters
				widthRemaining = maxWidth;
				maxHeight += tRowHeight;
				tRowHeight = 0;

			}
			widthRemaining -= childWidth;
			tRowHeight = Math.max(childHeight, tRowHeight);

		}

		// The last row is never closed by a wrap, so its height is added here.
		return maxHeight + tRowHeight;
	}
}
