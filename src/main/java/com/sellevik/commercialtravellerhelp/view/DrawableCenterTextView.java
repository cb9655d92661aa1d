/*
 * Centres the icon and text together by shifting the whole canvas, leaving TextView's own layout
 * unchanged. Without a left drawable it draws as a plain TextView.
 */
package com.sellevik.commercialtravellerhelp.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 左侧图标与文字一起居中显示的 TextView。
 */
public class DrawableCenterTextView extends TextView {

	public DrawableCenterTextView(Context context) {
		super(context);
	}

	public DrawableCenterTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		Drawable left = getCompoundDrawables()[0];
		if (left != null) {
			// 图标宽 + 间距 + 文字宽 为整体宽度，画布平移到使整体居中
			float bodyWidth = getPaint().measureText(getText().toString()) + getCompoundDrawablePadding()
					+ left.getIntrinsicWidth();
			// The shift takes the content as starting at the left padding; for example, width 300,
			// body 100 and padding 10 shift it by 90.
			canvas.translate((getWidth() - bodyWidth) / 2 - getPaddingLeft(), 0);
		}
		super.onDraw(canvas);
	}
}
