/*
 * Puts the clear icon in the right compound-drawable slot only while there is text; a TextWatcher
 * toggles it on every change. onTouchEvent checks each finger lift against the icon's area. A lift
 * on the icon empties the field, which runs the watcher again and reports blank, and the lift is
 * consumed. Any other lift runs the focus listener's two calls in order and then normal EditText
 * handling.
 */
package com.sellevik.commercialtravellerhelp.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

import com.sellevik.commercialtravellerhelp.R;

/**
 * 带清除按钮的输入框：有文字时右侧显示清除图标，点它清空文字并回调ClearTextListener。
 * A tap anywhere else first calls OnFocusChangerLister.onHaveFocus (callers use it to make a
 * box they had locked editable again) and then onShowHistory. TextListener hears, on every
 * change, whether the text is now blank.
 */
public class ClearEditText extends EditText {
	private Drawable mClearDrawable;
	private ClearTextListener clearTextListener;
	private TextListener textListener;
	private OnFocusChangerLister onFocusChangerLister;

	public ClearEditText(Context context) {
		super(context);
		init();
	}

	public ClearEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public ClearEditText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		mClearDrawable = getResources().getDrawable(R.drawable.clear_text);
		// The icon is sized from the text size at construction; for example, 40 px text gives a 48
		// px square. Later changes to the text size do not resize it.
		int size = (int) (getTextSize() * 1.2f);
		mClearDrawable.setBounds(0, 0, size, size);
		// The icon starts hidden, and only the watcher below shows it again.
		setClearIconVisible(false);
		addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				setClearIconVisible(s.length() > 0);
				if (textListener != null) {
					textListener.textListener(s.length() == 0);
				}
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
	}

	private void setClearIconVisible(boolean visible) {
		Drawable[] d = getCompoundDrawables();
		// Keeps the left, top and bottom drawables the caller set and replaces only the right one,
		// which is why the touch test reads index 2.
		setCompoundDrawables(d[0], d[1], visible ? mClearDrawable : null, d[3]);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_UP) {
			// 清除图标区域：控件右侧去掉右内边距后，图标宽度之内
			boolean onIcon = getCompoundDrawables()[2] != null
					&& event.getX() > getWidth() - getTotalPaddingRight()
					&& event.getX() < getWidth() - getPaddingRight();
			if (onIcon) {
				setText("");
				if (clearTextListener != null) {
					clearTextListener.clearText();
				}
				// Returning true consumes the lift, so the normal EditText handling of it does not
				// run.
				return true;
			}
			if (onFocusChangerLister != null) {
				onFocusChangerLister.onHaveFocus();
				onFocusChangerLister.onShowHistory();
			}
		}
		return super.onTouchEvent(event);
	}

	public void setClearText(ClearTextListener clearTextListener) {
		this.clearTextListener = clearTextListener;
	}

	public void setTextListener(TextListener textListener) {
		this.textListener = textListener;
	}

	public void setOnFocusChangerLister(OnFocusChangerLister onFocusChangerLister) {
		this.onFocusChangerLister = onFocusChangerLister;
	}

	/** 点清除图标后回调 */
	public interface ClearTextListener {
		public void clearText();
	}

	/** 文字变化后回调，isBlank为文字是否为空 */
	public interface TextListener {
		public void textListener(boolean isBlank);
	}

	/** 点输入框（非清除图标）时回调 */
	public interface OnFocusChangerLister {
		public void onShowHistory();

		public void onHaveFocus();
	}
}
