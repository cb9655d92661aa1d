/*
 * Holds one alarm row in memory. The Cursor constructor copies every column of the current row,
 * and DaysOfWeek packs the repeat days into one int, which getCoded returns for storage and the
 * int constructor restores.
 */
package com.sellevik.commercialtravellerhelp.alarm.utils;

import android.database.Cursor;

import java.util.Calendar;

/**
 * 一个提醒闹钟：每周哪几天、几点几分提醒，存于 AlarmProvider。
 * id 决定提醒内容（见 CustomNotification.notifyMsgAlarm）：1 上班签到，2 下班签离，3 周计划，4、5 代表周计划。
 */
public class Alarm {

	public int id;
	public boolean enabled;
	public int hour;
	public int minutes;
	public DaysOfWeek daysOfWeek;
	public String alarmname;
	/** 数据库中类型 2 代表考勤闹铃 */
	public int type;

	public Alarm() {
		// Zero means no repeat days, so getNextAlarm returns -1 for a new alarm.
		daysOfWeek = new DaysOfWeek(0);
	}

	/** 从 Alarms.getAlarmsCursor / getAlarm 查询到的当前行读出 */
	public Alarm(Cursor c) {
		id = c.getInt(c.getColumnIndexOrThrow(Alarms._ID));
		// Only the stored value 1 counts as enabled.
		enabled = c.getInt(c.getColumnIndexOrThrow(Alarms.ENABLED)) == 1;
		hour = c.getInt(c.getColumnIndexOrThrow(Alarms.HOUR));
		minutes = c.getInt(c.getColumnIndexOrThrow(Alarms.MINUTES));
		daysOfWeek = new DaysOfWeek(c.getInt(c.getColumnIndexOrThrow(Alarms.DAYS_OF_WEEK)));
		alarmname = c.getString(c.getColumnIndexOrThrow(Alarms.ALARM_NAME));
		type = c.getInt(c.getColumnIndexOrThrow(Alarms.TYPE));
	}

	/**
	 * 每周重复的日子，按位保存：第 0 位星期一 …… 第 6 位星期日。
	 */
	public static final class DaysOfWeek {

		private int mDays;

		public DaysOfWeek(int days) {
			mDays = days;
		}

		public void set(int day, boolean set) {
			if (set) {
				mDays |= (1 << day);
			} else {
				mDays &= ~(1 << day);
			}
		}

		public boolean isSet(int day) {
			return (mDays & (1 << day)) > 0;
		}

		public int getCoded() {
			return mDays;
		}

		/** 下标 0~6 为星期一到星期日 */
		public boolean[] getBooleanArray() {
			boolean[] days = new boolean[7];
			for (int i = 0; i < 7; i++) {
				days[i] = isSet(i);
			}
			return days;
		}

		/** 从 c 那天起到下一个重复日的天数（0 为当天）；不重复时为 -1 */
		public int getNextAlarm(Calendar c) {
			if (mDays == 0) {
				return -1;
			}
			// Calendar 的星期日为 1，换成 星期一=0 …… 星期日=6
			int today = (c.get(Calendar.DAY_OF_WEEK) + 5) % 7;
			for (int i = 0; i < 7; i++) {
				// Checks today first, then each following day; with Monday and Wednesday set (code
				// 5) and a Tuesday calendar, i=1 reaches Wednesday and 1 is returned.
				if (isSet((today + i) % 7)) {
					return i;
				}
			}
			return -1;
		}
	}
}
