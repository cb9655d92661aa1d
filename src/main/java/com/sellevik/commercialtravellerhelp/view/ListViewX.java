/*
 * Behaves as a plain ListView and adds only the constructor used for XML inflation.
 */
package com.sellevik.commercialtravellerhelp.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * 放在 ScrollViewX 里的列表：ScrollViewX 按它是否滚到顶/底决定由谁处理拖动
 */
public class ListViewX extends ListView {

	public ListViewX(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
