/*
 * Adds a rubber-band stretch to a vertical scroll view. When the view is at its top or bottom,
 * finger moves shift its first child's content by scrolling that child. On release, a Handler
 * walks the offset back to zero in steps. onInterceptTouchEvent records the touch-down Y that
 * doTouchEvent uses for deltas, and it skips interception for downs inside a registered area.
 * Scroll changes are forwarded to an optional listener.
 */
package com.sellevik.commercialtravellerhelp.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ScrollView;

public class StretchScrollView extends ScrollView {

	// 滚动的距离
	private static final int MAX_SCROLL_HEIGHT = 400;
	// 当手指松开时回滚
	private static final int MSG_REST_POSITION = 0x01;
	/**
	 * Fraction of each finger move applied to the child offset: a 50 px drag shifts the content by
	 * 20 px.
	 */
	private static final float SCROLL_RATIO = 0.4f;
	private Rect rect;
	private View localView;
	// 设置在scrollView之上，禁止上下滚动
	private View scrollView;
	
	// 根View
	private View mChildRootView;

	private float mTouchY;
	private boolean mTouchStop = false;
	private int mScrollY = 0;
	private int mScrollDy = 0;
	private View view;
	private boolean isNeedToScroll = true;// 是否需要滚动

	public void setIsNeedToScroll(boolean isNeedToScroll) {
		this.isNeedToScroll = isNeedToScroll;
	}

	private ScrollViewListener scrollViewListener = null;	
	public static interface ScrollViewListener {
		public void OnScrollViewChanger(int x, int y, int oldx, int oldy);
	}
	public void setOnScrollViewListener(ScrollViewListener scrollViewListener) {
		this.scrollViewListener = scrollViewListener;
	}	

	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (MSG_REST_POSITION == msg.what) {
				// The loop stops once the offset is back at zero, or when a new move has cleared
				// mTouchStop.
				if (mScrollY == 0 || !mTouchStop) {
					return;
				}

				mScrollY -= mScrollDy;
				// A step that crosses zero is clamped to zero. Releasing at -125 gives steps of
				// -12: -113, -101, and so on down to -5. The next step would give 7, so it becomes
				// 0, and the following message ends the loop.
				if ((mScrollDy < 0 && mScrollY > 0)
						|| (mScrollDy > 0 && mScrollY < 0)) {
					mScrollY = 0;
				}

				mChildRootView.scrollTo(0, mScrollY);

				this.sendEmptyMessageDelayed(MSG_REST_POSITION, 20);
			}
		}
	};

	public StretchScrollView(Context context) {
		super(context);
		init();
	}

	public StretchScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	public StretchScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	// 获取当前系统的版本号
	public static int getSDKVersionNumber() {
		int sdkVersion;
		try {
			sdkVersion = Integer.valueOf(android.os.Build.VERSION.SDK);
		} catch (NumberFormatException e) {
			sdkVersion = 0;
		}
		return sdkVersion;
	}

	@SuppressLint("NewApi")
	private void init() {
		// Platform overscroll, available from API 9, is turned off here, leaving only the
		// child-offset effect.
		if (getSDKVersionNumber()>8) {
			setOverScrollMode(OVER_SCROLL_NEVER);
		}		
	}

	

	@Override
	protected void onFinishInflate() {
		// Only the first child is shifted. With no child, mChildRootView stays null and
		// onTouchEvent skips the effect.
		if (getChildCount() > 0) {
			mChildRootView = getChildAt(0);
		}
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		if(scrollViewListener!=null){
			scrollViewListener.OnScrollViewChanger(l, t, oldl, oldt);
		}		
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			mTouchY = ev.getY();
			// For a down inside the area set by setScrollView, setProhibitedArea records evY and
			// returns false, so this view does not intercept that down.
			if (scrollView != null && getRectOnScreen(scrollView).contains((int) ev.getX(), (int) ev.getY())) {
				return setProhibitedArea(this.scrollView, ev);
			}
		}
		return super.onInterceptTouchEvent(ev);
	}

	private float evY;

	private boolean setProhibitedArea(View v, MotionEvent ev) {
		boolean result = false;
		if (v == null) {
			return result;
		}
		Rect rect1 = getRectOnScreen(v);
		if (rect1 != null && rect1.contains((int) ev.getX(), (int) ev.getY())) {
			switch (ev.getAction()) {
			case MotionEvent.ACTION_DOWN:
				evY = ev.getY();
				break;
			case MotionEvent.ACTION_MOVE:
				float distance = Math.abs(ev.getY() - evY);
				evY = ev.getY();
				if (distance > 0) {
					result = true;
				}
				break;
			case MotionEvent.ACTION_UP:
				float distance1 = Math.abs(ev.getY() - evY);
				evY = ev.getY();
				if (distance1 > 0) {
					result = true;
				}
				break;
			}
		} else {
			result = false;
		}
		return result;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (mChildRootView != null) {
			doTouchEvent(ev);
		}
		return super.onTouchEvent(ev);
	}

	public void setLocalScroll(View v, Rect r) {
		localView = v;
		rect = r;
	}

	public void setScrollView(View view) {
		this.scrollView = view;
	}

	/**
	 * 设置view控件此处不能滑动
	 * 
	 * @param view
	 */
	private void cannotToScroll(View view) {
		this.view = view;
	}

	private void doTouchEvent(MotionEvent ev) {
		if (!isNeedToScroll) {
			return;
		}
		switch (ev.getAction()) {
		case MotionEvent.ACTION_MOVE:
			float curTouchY = ev.getY();
			// dy is the previous Y minus the current Y. A 50 px downward drag gives -50, so
			// scrollBy(0, -20) pulls the content down.
			int dy = (int) (mTouchY - curTouchY);
			mTouchY = curTouchY;
			boolean needMove = isNeedMove();
			if (needMove) {
				int sy = mChildRootView.getScrollY();
				// The limit is checked before the step, so one step can carry the offset past 400,
				// for example from 390 by 20 to 410. Later moves then stop.
				if (sy >= MAX_SCROLL_HEIGHT || sy <= -MAX_SCROLL_HEIGHT) {

				} else {

					mChildRootView.scrollBy(0, (int) (dy * SCROLL_RATIO));

					// A new move cancels any return loop started by an earlier release.
					mTouchStop = false;
				}
			}
			break;

		case MotionEvent.ACTION_UP:
			mScrollY = mChildRootView.getScrollY();
			if (mScrollY != 0) {
				mTouchStop = true;
				// A tenth of the offset, truncated, but at least 1 px in the offset's direction.
				mScrollDy = (int) (mScrollY / 10.0f);
				if (mScrollDy == 0) {
					mScrollDy = mScrollY > 0 ? 1 : -1;
				}

				mHandler.sendEmptyMessage(MSG_REST_POSITION);
			}
			break;
		}
	}

	/**
	 * Allows stretching only when this view is scrolled to 0 or to maxSY, which is the child's
	 * measured height minus this view's height. A touch above the bottom of the view given to
	 * cannotToScroll blocks it.
	 */
	private boolean isNeedMove() {
		int viewHeight = mChildRootView.getMeasuredHeight();
		int scrollHeight = getHeight();
		int maxSY = viewHeight - scrollHeight;
		int sy = getScrollY();

		if (view != null) {
			// view不能滑动
			Rect r = new Rect();
			r = getRectOnScreen(view);
			if (mTouchY < r.bottom) {
				return false;
			}
		}
		if (sy == 0 || sy == maxSY) {
			return true;
		}
		return false;
	}

public Rect getRectOnScreen(View v) {
		Rect rect = new Rect();
		// The hit rect is relative to the parent, so it is shifted by the parent's screen
		// position. For example, a parent at screen y 200 and a rect top of 50 give a top of 250.
		// A view whose parent is not a View uses its own position.
		View parent = v.getParent() instanceof View ? (View) v.getParent() : v;
		// 计算出来的LEFT和TOP都是相对父控件的偏移值
		// 右下角相对父控件的坐标值，则可以右下角坐标值加上控件的宽高
		int location[] = { 0, 0 };
		parent.getLocationOnScreen(location);
		v.getHitRect(rect);
		rect.offset(location[0], location[1]);
		return rect;
	}

}
