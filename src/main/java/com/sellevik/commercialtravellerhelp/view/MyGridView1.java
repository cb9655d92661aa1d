/*
 * Measures against an AT_MOST height far larger than any screen, so the grid takes the height of
 * all its rows and never needs to scroll itself.
 */
package com.sellevik.commercialtravellerhelp.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * 按全部行的高度展开的GridView，由外层滚动。
 */
public class MyGridView1 extends GridView {

	public MyGridView1(Context context) {
		super(context);
	}

	public MyGridView1(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MyGridView1(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// 高度不受限制，展开全部内容
		int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, expandSpec);
	}
}
