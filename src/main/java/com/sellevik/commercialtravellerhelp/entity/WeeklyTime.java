/*
 * Immutable week record for the weekly-report filter: all six values are fixed by the constructor
 * and only read back through getters, with no parsing or checks.
 */
package com.sellevik.commercialtravellerhelp.entity;

/**
 * 每周时间(周报筛选用)
 */
public class WeeklyTime {

	private boolean month1;// 是否是本月第一周
	private int month;// 月份
	private int week;// 第几周
	private String day1;// 开始日期 MM-dd
	private String day2;// 结束日期 MM-dd
	private String jump_display;

	public WeeklyTime(boolean month1, int month, int week, String day1, String day2, String jump_display) {
		this.month1 = month1;
		this.month = month;
		this.week = week;
		this.day1 = day1;
		this.day2 = day2;
		this.jump_display = jump_display;
	}

	/**
	 * Returns the month1 flag, not the month number; getMonth gives the number.
	 */
	public boolean isMonth() {
		return month1;
	}

	public int getMonth() {
		return month;
	}

	public int getWeek() {
		return week;
	}

	public String getDay1() {
		return day1;
	}

	public String getDay2() {
		return day2;
	}

	public String getJump_display() {
		return jump_display;
	}

}
