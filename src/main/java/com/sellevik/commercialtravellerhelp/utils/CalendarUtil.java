package com.sellevik.commercialtravellerhelp.utils;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 日历控件用的日期比较与补零。
 */
public class CalendarUtil {

	/** 按日比较：date1 的日期晚于 date2 时为 true（同一天为 false） */
	public static boolean compare(Date date1, Date date2) {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
		return Integer.parseInt(sdf.format(date1)) > Integer.parseInt(sdf.format(date2));
	}

	/** 一位数前补零，例如 3 为 "03" */
	public static String LeftPad_Tow_Zero(int value) {
		return value < 10 ? "0" + value : "" + value;
	}
}
