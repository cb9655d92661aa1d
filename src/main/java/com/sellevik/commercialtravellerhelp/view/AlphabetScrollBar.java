/*
 * Draws a vertical index by splitting the view's height into equal rows, one per entry of
 * mAlphabet. onTouchEvent maps the touch's y position to a row. On a down or move into a new row,
 * it records the row in mChoose, updates the preview TextView if one is set, calls the listener
 * and redraws with that row highlighted. Any other action clears the choice, hides the preview and
 * redraws. setmAlphabet swaps the entries and redraws.
 */
package com.sellevik.commercialtravellerhelp.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

/**
 * 右侧字母索引栏：字母自上而下等分高度排列。
 * Touching or sliding over a letter tells OnTouchBarListener that letter and shows it in the
 * TextView given to setTextView; lifting the finger hides that TextView again.
 */
public class AlphabetScrollBar extends View {
	private String[] mAlphabet = { "#", "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N",
			"O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z" };
	private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private OnTouchBarListener onTouchBarListener;
	private TextView mTextView;
	/**
	 * -1 means no row is chosen, so onDraw highlights none.
	 */
	private int mChoose = -1;

	public AlphabetScrollBar(Context context) {
		super(context);
	}

	public AlphabetScrollBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public AlphabetScrollBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public interface OnTouchBarListener {
		public void onTouch(String letter);
	}

	public void setOnTouchBarListener(OnTouchBarListener onTouchBarListener) {
		this.onTouchBarListener = onTouchBarListener;
	}

	/** 触摸时显示当前字母的提示框 */
	public void setTextView(TextView textView) {
		mTextView = textView;
	}

	public void setmAlphabet(String[] alphabet) {
		mAlphabet = alphabet;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (getHeight() == 0) {
			return;
		}
		// A height of 540 with 27 entries gives 20px rows. The text size is then the smaller of 16
		// and 80% of the width.
		float itemHeight = getHeight() / (float) mAlphabet.length;
		mPaint.setTextSize(Math.min(itemHeight * 0.8f, getWidth() * 0.8f));
		mPaint.setTextAlign(Paint.Align.CENTER);
		for (int i = 0; i < mAlphabet.length; i++) {
			mPaint.setColor(i == mChoose ? Color.parseColor("#3399FF") : Color.GRAY);
			// The baseline sits 20% of a row above each row's bottom. Row 0 with 20px rows draws
			// at y = 16.
			canvas.drawText(mAlphabet[i], getWidth() / 2f, itemHeight * (i + 1) - itemHeight * 0.2f, mPaint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// With a height of 540 and 27 entries, y = 100 gives 5, which is "E". A slightly negative
		// y, such as -10, truncates to 0. A y below the bottom gives an index of 27 or more, which
		// the range check ignores.
		int index = (int) (event.getY() / getHeight() * mAlphabet.length);
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
		case MotionEvent.ACTION_MOVE:
			// Checking against mChoose keeps the listener from firing again while the finger stays
			// in the same row.
			if (index != mChoose && index >= 0 && index < mAlphabet.length) {
				mChoose = index;
				if (mTextView != null) {
					mTextView.setText(mAlphabet[index]);
					mTextView.setVisibility(View.VISIBLE);
				}
				if (onTouchBarListener != null) {
					onTouchBarListener.onTouch(mAlphabet[index]);
				}
				invalidate();
			}
			break;
		default:
			mChoose = -1;
			if (mTextView != null) {
				mTextView.setVisibility(View.GONE);
			}
			invalidate();
			break;
		}
		// Returning true keeps the move and up events of the gesture coming to this view.
		return true;
	}
}
