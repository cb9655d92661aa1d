/*
 * Converts dp to pixels with the screen density and reports the screen size in pixels.
 */
package com.sellevik.commercialtravellerhelp.activity.map;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * 地图页用的尺寸换算与屏幕尺寸。
 */
public class DensityUtil {

	public static int dip2px(Context context, float dp) {
		// Adding 0.5 before the int cast rounds to the nearest pixel: 3 dp at density 1.5 is 4.5 +
		// 0.5 = 5.0, giving 5.
		return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
	}

	/** 屏幕宽高（像素）：[0] 宽，[1] 高 */
	public static int[] getDeviceInfo(Context context) {
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		return new int[] { dm.widthPixels, dm.heightPixels };
	}
}
