/*
 * Passes every scroll offset change to the one listener, if set, after the base class has handled
 * it. Setting another listener replaces it, and null stops the calls.
 */
package com.sellevik.commercialtravellerhelp.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;

/**
 * 横向滚动，滚动位置变化时通知OnScrollChanger。
 */
public class HScrollView extends HorizontalScrollView {
	private OnScrollChanger onScrollChanger;

	public HScrollView(Context context) {
		super(context);
	}

	public HScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public HScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		// super runs first so the view's own scroll state is updated before the listener reads it.
		super.onScrollChanged(l, t, oldl, oldt);
		if (onScrollChanger != null) {
			onScrollChanger.setOnScrollChanger(l, t, oldl, oldt);
		}
	}

	public void setOnScrollChanger(OnScrollChanger onScrollChanger) {
		this.onScrollChanger = onScrollChanger;
	}

	public interface OnScrollChanger {
		public void setOnScrollChanger(int x, int y, int oldx, int oldy);
	}
}
