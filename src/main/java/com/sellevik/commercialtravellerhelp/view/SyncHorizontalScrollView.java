/*
 * Horizontal scroll view that, whenever its own scroll position changes, scrolls one partner view
 * to the same offsets; with no partner set it behaves like a plain HorizontalScrollView.
 */
package com.sellevik.commercialtravellerhelp.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.HorizontalScrollView;

/**
 * 联动的横向滚动：自己滚动时把同样的位置交给setScrollView设置的另一个视图（如表头与表体）。
 */
public class SyncHorizontalScrollView extends HorizontalScrollView {
	/**
	 * Partner view; null until setScrollView is called, and then nothing is mirrored.
	 */
	private View mView;

	public SyncHorizontalScrollView(Context context) {
		super(context);
	}

	public SyncHorizontalScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SyncHorizontalScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		// 两个互相设置时，对方scrollTo到同一位置不会再触发回调，不会来回循环
		if (mView != null) {
			// Both l and t are passed on, so the partner gets the vertical offset too.
			mView.scrollTo(l, t);
		}
	}

	/**
	 * Holds one partner only; a later call replaces it. For two-way linking, call it on each view
	 * with the other.
	 */
	public void setScrollView(View view) {
		mView = view;
	}
}
