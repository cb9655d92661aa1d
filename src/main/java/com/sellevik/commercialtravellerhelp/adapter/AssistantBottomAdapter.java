/*
 * Pages the given list of views, adding nothing to ListPagerAdapter beyond passing them to its
 * constructor.
 */
package com.sellevik.commercialtravellerhelp.adapter;

import android.view.View;

import java.util.List;

/**
 * 助手底部功能块的 ViewPager 适配器：每页是一个功能布局。
 */
public class AssistantBottomAdapter extends ListPagerAdapter {

	public AssistantBottomAdapter(List<View> views) {
		super(views);
	}
}
