/*
 * ScrollView that stops intercepting a drag once it is more horizontal than vertical, so a
 * horizontally paging child keeps the gesture; in every other case ScrollView's own interception
 * decides.
 */
package com.sellevik.commercialtravellerhelp.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

/**
 * 内嵌ViewPager的ScrollView：横向拖动留给ViewPager，竖向拖动才由自己滚动
 */
public class ScrollViewViewPager extends ScrollView {
	/**
	 * Touch-down point, used for the direction test on each later move.
	 */
	private float mDownX, mDownY;

	public ScrollViewViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mDownX = ev.getX();
			mDownY = ev.getY();
			break;
		case MotionEvent.ACTION_MOVE:
			// Measured from the down point, not from the last move: 30px sideways and 10px down
			// returns false so the child keeps it; a tie goes to the ScrollView.
			if (Math.abs(ev.getX() - mDownX) > Math.abs(ev.getY() - mDownY)) {
				return false;
			}
			break;
		}
		return super.onInterceptTouchEvent(ev);
	}
}
