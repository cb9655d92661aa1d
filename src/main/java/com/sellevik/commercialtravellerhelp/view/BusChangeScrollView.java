/*
 * Passes every scroll offset change to the one listener, if set, after the base class has handled
 * it. It also has a helper that maps a child's bounds to screen coordinates, so callers can
 * compare positions with views outside the scroll view.
 */
package com.sellevik.commercialtravellerhelp.view;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ScrollView;

/**
 * 竖向滚动，滚动时通知ScrollViewListener；getRectOnScreen给出子视图在屏幕上的矩形，
 * 调用者据此切换吸顶的标题栏。
 */
public class BusChangeScrollView extends ScrollView {
	private ScrollViewListener scrollViewListener;

	public BusChangeScrollView(Context context) {
		super(context);
	}

	public BusChangeScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public BusChangeScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public interface ScrollViewListener {
		public void OnScrollViewChanger(int x, int y, int oldx, int oldy);
	}

	public void setOnScrollViewListener(ScrollViewListener scrollViewListener) {
		this.scrollViewListener = scrollViewListener;
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		if (scrollViewListener != null) {
			scrollViewListener.OnScrollViewChanger(l, t, oldl, oldt);
		}
	}

	/** v在父视图中的矩形加上父视图的屏幕位置，即v在屏幕上的矩形 */
	public Rect getRectOnScreen(View v) {
		Rect rect = new Rect();
		// getHitRect is in the coordinates of v's parent, so the parent's screen position is the
		// base. If v's parent is not a View, v's own screen position is used instead.
		View parent = v.getParent() instanceof View ? (View) v.getParent() : v;
		int[] location = { 0, 0 };
		parent.getLocationOnScreen(location);
		v.getHitRect(rect);
		rect.offset(location[0], location[1]);
		return rect;
	}
}
