/*
 * For one gesture, from down to up or cancel, asks the parent, and through ViewGroup's forwarding
 * its ancestors, not to intercept. Drags then scroll the list instead of the outer container. The
 * request is made before super dispatches, so it already holds for the down event.
 */
package com.sellevik.commercialtravellerhelp.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ListView;

/**
 * 放在ScrollView里仍能自己滚动的ListView：手指按下后不让外层拦截，抬起后交还。
 */
public class MayScrollListView extends ListView {

	public MayScrollListView(Context context) {
		super(context);
	}

	public MayScrollListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MayScrollListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			getParent().requestDisallowInterceptTouchEvent(true);
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			getParent().requestDisallowInterceptTouchEvent(false);
			break;
		}
		return super.dispatchTouchEvent(ev);
	}
}
