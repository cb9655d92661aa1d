/*
 * Uses its single child's measured height to tell when scrolling has reached the bottom, and then
 * tells the one listener.
 */
package com.sellevik.commercialtravellerhelp.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ScrollView;

/**
 * 滚动到底部时通知OnScrollListener（调用者用它加载下一页）。
 */
public class ControlableScrollView extends ScrollView {
	private OnScrollListener onScrollListener;

	public ControlableScrollView(Context context) {
		super(context);
	}

	public ControlableScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ControlableScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		View child = getChildAt(0);
		// 只在向下滚到底时通知一次；到底后再往上滚不通知
		if (onScrollListener != null && child != null && t > oldt && t + getHeight() >= child.getMeasuredHeight()) {
			onScrollListener.onScroll(this);
		}
	}

	public void setOnScrollListener(OnScrollListener onScrollListener) {
		this.onScrollListener = onScrollListener;
	}

	public interface OnScrollListener {
		public void onScroll(ControlableScrollView scrollView);
	}
}
