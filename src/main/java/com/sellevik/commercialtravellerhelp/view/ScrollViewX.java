/*
 * Decides which nested child keeps a drag inside this vertical scroll view. A ViewPager and a
 * ListViewX are registered through setters. onInterceptTouchEvent finds which of them holds the
 * touch by comparing screen bounds. For the list, it asks atTopOrEnd whether the list has reached
 * an edge in the drag's direction. The last pointer position is kept in mLastX and mLastY between
 * events, so each move's delta is measured from the previous event.
 */
package com.sellevik.commercialtravellerhelp.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ScrollView;

public class ScrollViewX  extends ScrollView
{  
	private final static String TAG = "ScrollViewX";

	private ViewPager mViewPager;
	private ListViewX mListViewX;

	/**
	 * Last seen touch position in view coordinates. Every event updates it, so the first move of a
	 * gesture is measured from the touch-down point.
	 */
	private int mLastX = 0;
	private int mLastY = 0;


	public ScrollViewX(Context context) 
	{  
		super(context);  
	}  


	public ScrollViewX(Context context, AttributeSet attrs) {  
		super(context, attrs);  
	}  


	public ScrollViewX(Context context, AttributeSet attrs, int defStyle) 
	{  
		super(context, attrs, defStyle);  
	}  


	@Override  
	public boolean onInterceptTouchEvent(MotionEvent ev) 
	{ 
		int _x = (int) ev.getX();  
		int _y = (int) ev.getY();  

		// Positive dY means the finger moved down since the previous event: y going from 300 to
		// 312 gives dY = 12.
		int dX = _x - mLastX;
		int dY = _y - mLastY;

		mLastX = _x;
		mLastY = _y;

		switch (ev.getAction())
		{   
		case MotionEvent.ACTION_DOWN:
			return super.onInterceptTouchEvent(ev);   

		case MotionEvent.ACTION_MOVE:
			if((null != mViewPager) && (true == isTouchInView(mViewPager, ev)))
			{
				// Over the pager, this view takes drags that are mostly vertical and leaves mostly
				// horizontal ones to the pager. For example, dX = 3 with dY = 10 is intercepted.
				if(Math.abs(dY) > Math.abs(dX))
				{
					return true;
				}
				else
				{
					return super.onInterceptTouchEvent(ev);
				}
			} 
			else if((null != mListViewX) && (true == isTouchInView(mListViewX, ev)))
			{
				// Over the list, the drag stays with the list unless the list is already at the
				// edge it is being pulled past. Returning false keeps the gesture with the list
				// even where the superclass would intercept.
				if(true == atTopOrEnd(dY))
				{
					return true;
				}
				else
				{
					return false;
				}
			}
			else
			{
				return super.onInterceptTouchEvent(ev);
			}

		case MotionEvent.ACTION_UP:
			return super.onInterceptTouchEvent(ev);
		}      
		return super.onInterceptTouchEvent(ev);  
	}


	/*
	 * 判断是否滚动到顶部或者底部
	 * */
	private boolean atTopOrEnd(int dY)
	{
		int count = mListViewX.getCount ();
		int lastId = count - 1;

		// With no rows shown the list cannot scroll either way.
		if (mListViewX.getChildCount() == 0)
		{
			return true;
		}

		final int firstVisibleItem = mListViewX.getFirstVisiblePosition();
		final int lastItem			= mListViewX.getLastVisiblePosition();

		// An upward finger move (dY < 0) scrolls toward the end. The list counts as at its end
		// only when the last row is visible and its bottom is flush with the list's bottom.
		if (lastItem == lastId)  
		{   
			if (dY < 0) 
			{  
				if (mListViewX.getChildAt(mListViewX.getChildCount() - 1).getBottom() == 
					mListViewX.getHeight())  
				{   
					return true;   
				}   
			}   
		}
		if (firstVisibleItem == 0)
		{
			if(dY > 0)
			{
				if (mListViewX.getChildAt(firstVisibleItem).getTop() == 0)  
				{   
					return true;   
				}   
			}
		}
		
		return false;
	}


	/* 
	 * 判断点击触点是否在某个控件范围内。
	 * */
	private boolean isTouchInView(View view, MotionEvent ev)
	{
		int _x = (int) ev.getRawX();
		int _y = (int) ev.getRawY();

		boolean isInFlag = false;
		int[] location = new int[2];  
		view.getLocationOnScreen(location);  
		int x = location[0];  
		int y = location[1];   

		int width = view.getWidth();
		int height = view.getHeight();

		// The comparison is strict, so a touch exactly on the left or top edge counts as outside.
		// Both sides use raw screen coordinates.
		if (_x > x && _x < (x + width)
				&& _y > y && _y < (y + height)) 
		{   
			isInFlag = true;   
		}
		else
		{
			isInFlag = false;
		}

		return isInFlag;
	}


	/*
	 * 设置ListViewX。
	 * */
	public void setListViewX(ListViewX listViewX)
	{
		mListViewX = listViewX;
	}


	/*
	 * 设置ViewPager。
	 * */
	public void setViewPager(ViewPager viewPager)
	{
		mViewPager = viewPager;
	}
}
