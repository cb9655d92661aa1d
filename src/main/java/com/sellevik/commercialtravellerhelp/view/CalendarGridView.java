/*
 * Configures a month grid entirely in code: seven stretched columns with one-pixel gaps, a
 * transparent selector so taps show no highlight, full width and content height. It has only a
 * Context constructor, so inflating it from layout XML fails.
 */
package com.sellevik.commercialtravellerhelp.view;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.GridView;

/**
 * 一个月的日历格：7列（周日到周六），格子由CalendarGridViewAdapter给出。
 */
public class CalendarGridView extends GridView {

	public CalendarGridView(Context context) {
		super(context);
		setNumColumns(7);
		setGravity(Gravity.CENTER);
		setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
		setVerticalSpacing(1);
		setHorizontalSpacing(1);
		setSelector(new android.graphics.drawable.ColorDrawable(Color.TRANSPARENT));
		setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
	}
}
