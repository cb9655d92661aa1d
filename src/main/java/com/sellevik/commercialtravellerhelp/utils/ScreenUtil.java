/*
 * Converts dp to pixels with the display density, rounding to the nearest pixel; for example, 10
 * dp at density 2.75 is 27.5 + 0.5, giving 28.
 */
package com.sellevik.commercialtravellerhelp.utils;

import android.content.Context;

/**
 * 屏幕尺寸换算
 */
public class ScreenUtil {

	/** dp 转 px */
	public static int dip2px(Context context, float dpValue) {
		float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dpValue * scale + 0.5f);
	}
}
