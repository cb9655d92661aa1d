/*
 * Base view that turns vertical drags into an accumulated pixel offset. Each move adds the
 * finger's travel, calls onScrollChanged and redraws; lifting or cancelling calls onScrollStopped
 * before the listener is told, so the listener sees the settled state.
 */
package com.sellevik.commercialtravellerhelp.pickerview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * 可上下拖动的view：记录拖动的距离，松手时通知监听
 */
public abstract class ScrollableView extends View {

	public interface ScrollListener {
		void onScrollEnd(View view);
	}

	private ScrollListener mScrollListener;
	private float mLastY;
	/** 已拖动的距离(像素)，向上为正 */
	protected float mScrollOffset;

	public ScrollableView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setScrollListener(ScrollListener scrollListener) {
		mScrollListener = scrollListener;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mLastY = event.getY();
			// Keeps an enclosing scroll container from taking over the gesture once a drag starts
			// here.
			getParent().requestDisallowInterceptTouchEvent(true);
			return true;
		case MotionEvent.ACTION_MOVE:
			// Moving the finger up makes lastY larger than the new y, so the offset grows; moving
			// down shrinks it.
			mScrollOffset += mLastY - event.getY();
			mLastY = event.getY();
			onScrollChanged();
			invalidate();
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			onScrollStopped();
			invalidate();
			if (mScrollListener != null) {
				mScrollListener.onScrollEnd(this);
			}
			return true;
		}
		return super.onTouchEvent(event);
	}

	/** 拖动中 */
	protected void onScrollChanged() {
	}

	/** 松手(可在此对齐) */
	protected abstract void onScrollStopped();
}
