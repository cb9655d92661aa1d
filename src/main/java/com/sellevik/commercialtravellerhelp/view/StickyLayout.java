/*
 * LinearLayout with no behaviour beyond its parent's; it only declares two callback interfaces,
 * one asking whether a touch event should be handed on and one for a clear action.
 */
package com.sellevik.commercialtravellerhelp.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;

/**
 * 头部可收起的布局
 */
public class StickyLayout extends LinearLayout {

	/** 是否把触摸事件交给内容(列表) */
	public interface OnGiveUpTouchEventListener {
		boolean giveUpTouchEvent(MotionEvent event);
	}

	/** 头部的清空按钮 */
	public interface OnGiveUpTouchEventClearListener {
		boolean onClickClear();
	}

	public StickyLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
