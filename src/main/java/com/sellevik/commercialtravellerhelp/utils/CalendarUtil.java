/*
 * Wraps one Calendar day for calendar cells and offers static day-level date comparison and
 * two-digit padding.
 */
package com.sellevik.commercialtravellerhelp.utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 日历控件用的日期比较与补零。
 */
public class CalendarUtil {

	private Calendar calendar;

	/** 以某一天构造，日历格子里显示它的 toString（几号） */
	public CalendarUtil(Calendar calendar) {
		this.calendar = calendar;
	}

	/** 这一天是几号，例如 "5" */
	@Override
	public String toString() {
		return "" + calendar.get(Calendar.DAY_OF_MONTH);
	}

	/** 按日比较：date1 的日期晚于 date2 时为 true（同一天为 false） */
	public static boolean compare(Date date1, Date date2) {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
		// Compares yyyyMMdd numbers, so hours are ignored: two times on the same day give equal
		// numbers and false, and any later day gives a larger number.
		return Integer.parseInt(sdf.format(date1)) > Integer.parseInt(sdf.format(date2));
	}

	/** 一位数前补零，例如 3 为 "03" */
	public static String LeftPad_Tow_Zero(int value) {
		return value < 10 ? "0" + value : "" + value;
	}
}
