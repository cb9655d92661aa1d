/*
 * Each page is a pre-built View from the list, reused rather than created, so instantiateItem and
 * destroyItem only attach and detach it.
 */
package com.sellevik.commercialtravellerhelp.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * ViewPager 的适配器：每页是 views 中的一个 View。列表改变后 notifyDataSetChanged 会重建全部页面。
 */
public class ListPagerAdapter extends PagerAdapter {

	private List<View> views;

	public ListPagerAdapter(List<View> views) {
		this.views = views;
	}

	@Override
	public int getCount() {
		return views.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View view = views.get(position);
		// A View that still has a parent cannot be added to another ViewGroup; detaching it first
		// lets the same View be reused when its page is re-created.
		if (view.getParent() != null) {
			((ViewGroup) view.getParent()).removeView(view);
		}
		container.addView(view);
		return view;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	@Override
	public int getItemPosition(Object object) {
		return POSITION_NONE;
	}
}
