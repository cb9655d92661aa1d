/*
 * Watches touches in dispatchTouchEvent, before any child sees them. A press and a lift that both
 * land inside the handle's bounds toggle the panel through setOpen, which sets every other child
 * to GONE or VISIBLE and then tells the listener. The handle is looked up once after inflation, so
 * a Panel built in code without that id never toggles from touch.
 */
package com.sellevik.commercialtravellerhelp.view;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.sellevik.commercialtravellerhelp.R;

/**
 * 抽屉：子视图中id为panelHandle的是把手，其余子视图是内容。
 * A tap on the handle opens or closes the drawer (shows or hides the content) and tells
 * OnPanelListener. The tap is seen before the handle's own click listener, which callers set
 * for their own use, so both run.
 */
public class Panel extends LinearLayout {
	private View mHandle;
	/**
	 * Starts open, so the first toggle closes the panel and an early setOpen(true) does nothing.
	 */
	private boolean mOpen = true;
	private OnPanelListener panelListener;
	private final Rect mHandleRect = new Rect();
	private boolean mDownOnHandle;

	public Panel(Context context) {
		super(context);
		setOrientation(VERTICAL);
	}

	public Panel(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		mHandle = findViewById(R.id.panelHandle);
	}

	public interface OnPanelListener {
		public void onPanelClosed(Panel panel);

		public void onPanelOpened(Panel panel);
	}

	public void setOnPanelListener(OnPanelListener onPanelListener) {
		panelListener = onPanelListener;
	}

	/** 打开或关闭抽屉；animate保留给调用者，开合是即时的 */
	public void setOpen(boolean open, boolean animate) {
		if (mOpen == open) {
			return;
		}
		mOpen = open;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			// A child that is the handle, or a container that holds it, stays visible so the panel
			// can be reopened.
			if (child != mHandle && (mHandle == null || child.findViewById(R.id.panelHandle) != mHandle)) {
				child.setVisibility(open ? View.VISIBLE : View.GONE);
			}
		}
		if (panelListener != null) {
			if (open) {
				panelListener.onPanelOpened(this);
			} else {
				panelListener.onPanelClosed(this);
			}
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		if (mHandle != null && mHandle.getVisibility() == View.VISIBLE) {
			mHandle.getHitRect(mHandleRect);
			View parent = (View) mHandle.getParent();
			if (parent != this) {
				// Hit rects are in the coordinates of the handle's parent; when the handle is
				// nested deeper, the rect is mapped into this view's coordinates to match the
				// event.
				offsetDescendantRectToMyCoords(parent, mHandleRect);
			}
			boolean inHandle = mHandleRect.contains((int) ev.getX(), (int) ev.getY());
			if (ev.getAction() == MotionEvent.ACTION_DOWN) {
				mDownOnHandle = inHandle;
			} else if (ev.getAction() == MotionEvent.ACTION_UP && mDownOnHandle && inHandle) {
				mDownOnHandle = false;
				setOpen(!mOpen, true);
			}
		}
		return super.dispatchTouchEvent(ev);
	}
}
