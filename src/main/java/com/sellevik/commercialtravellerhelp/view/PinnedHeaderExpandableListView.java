/*
 * Declares the callback contract for a pinned group header. The list itself adds no behaviour to
 * ExpandableListView and holds no such listener.
 */
package com.sellevik.commercialtravellerhelp.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ExpandableListView;

/**
 * 分组列表，分组头可固定在顶部
 */
public class PinnedHeaderExpandableListView extends ExpandableListView {

	/** 提供并刷新固定在顶部的分组头 */
	public interface OnHeaderUpdateListener {
		View getPinnedHeader();

		void updatePinnedHeader(View headerView, int firstGroupPosition);
	}

	public PinnedHeaderExpandableListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
