/*
 * A list that, once given a ScrollView, stops that scroll view from intercepting touches from the
 * moment a touch goes down on the list, so the list can scroll inside it. It lets the scroll view
 * intercept again on cancel.
 */
package com.sellevik.commercialtravellerhelp.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ListView;
import android.widget.ScrollView;

public class TaskListView extends ListView {
	private ScrollView view;
	private int maxHeight;
	public TaskListView(Context context,
			AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	public TaskListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public TaskListView(Context context) {
		super(context);
	
	}
	
	
	
	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);

	}

	/**
	 * 按下时禁止父控件滚动，取消时恢复
	 */
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// Nothing changes without a registered scroll view. setParentIsScrollable, called
		// directly, needs one to be set.
		if (view!=null) {
			int action = ev.getAction();
			switch (action) {
			case MotionEvent.ACTION_DOWN:
				setParentIsScrollable(false);
				break;
			case MotionEvent.ACTION_CANCEL:
				setParentIsScrollable(true);
				break;
			}
		}
		return super.onInterceptTouchEvent(ev);
	}
	public void setScrollView(ScrollView view) {
		this.view = view;
	}
	/**
	 * 让父控件禁止滚动方法
	 * @param isScrollable
	 */
	public void setParentIsScrollable(boolean isScrollable) {
		// Passing true to requestDisallowInterceptTouchEvent blocks interception, hence the
		// negation.
		view.requestDisallowInterceptTouchEvent(!isScrollable);
	}
	public void setMaxHeight(int maxHeight) {
		this.maxHeight = maxHeight;
	}
	
}
