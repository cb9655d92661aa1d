/*
 * Immutable row of the self-reported time list, either a month header where only title matters or
 * a named period with start and end dates, set only through the constructor and told apart by
 * isMonth.
 */
package com.sellevik.commercialtravellerhelp.entity;

/**
 * 自报时间列表的一行：月份表头（isMonth 为 true，只有 title），或一个时间段（名称、开始、结束日期）
 */
public class SelfReportTime {

	/**
	 * Decides how the row is shown; for a header the duration and date fields carry nothing.
	 */
	private boolean isMonth;// 是否为月份表头
	private String title;// 月份，如 2024年3月
	private String duration;// 时间段名称
	private String start_time, end_time;// 开始日期，结束日期

	public SelfReportTime(boolean isMonth, String title, String duration, String start_time, String end_time) {
		this.isMonth = isMonth;
		this.title = title;
		this.duration = duration;
		this.start_time = start_time;
		this.end_time = end_time;
	}

	public boolean isMonth() {
		return isMonth;
	}

	public String getTitle() {
		return title;
	}

	public String getDuration() {
		return duration;
	}

	public String getStart_time() {
		return start_time;
	}

	public String getEnd_time() {
		return end_time;
	}
}
