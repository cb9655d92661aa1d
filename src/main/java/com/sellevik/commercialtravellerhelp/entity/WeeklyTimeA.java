/*
 * Mutable week record whose nine public fields are set once by the constructor and then read or
 * changed directly by callers, with no getters or checks.
 */
package com.sellevik.commercialtravellerhelp.entity;

/**
 * 周筛选的一周：isMonth 标记该月的第一周，day1/day2 为显示用的起止日（MM-dd），start/end 为完整日期。
 */
public class WeeklyTimeA {
	public boolean isMonth;
	public int month;
	public int week;
	public String day1;
	public String day2;
	public String jump_display;
	public String nowWeek;
	public String start;
	public String end;

	/**
	 * Arguments are stored exactly as given, in the same order as the fields; no date string is
	 * parsed or validated.
	 */
	public WeeklyTimeA(boolean isMonth, int month, int week, String day1, String day2,
			String jump_display, String nowWeek, String start, String end) {
		this.isMonth = isMonth;
		this.month = month;
		this.week = week;
		this.day1 = day1;
		this.day2 = day2;
		this.jump_display = jump_display;
		this.nowWeek = nowWeek;
		this.start = start;
		this.end = end;
	}
}
