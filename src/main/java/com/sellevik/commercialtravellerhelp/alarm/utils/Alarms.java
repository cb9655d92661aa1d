/*
 * Maps Alarm objects to rows of AlarmProvider and keeps AlarmManager in step with those rows.
 * addAlarm, setAlarm and deleteAlarm each write through the content resolver first and then
 * schedule or cancel, and AlarmReceiver calls schedule again after each firing. The next time is
 * computed from the hour, minute and repeat days. Every alarm uses one PendingIntent keyed by its
 * id, so rescheduling replaces the earlier one and cancelling removes it.
 */
package com.sellevik.commercialtravellerhelp.alarm.utils;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.BaseColumns;

import java.util.Calendar;

/**
 * 提醒闹钟的存取（经 AlarmProvider）与定时（AlarmManager 到点发给 AlarmReceiver）。
 */
public class Alarms {

	/**
	 * Collection URI; ContentUris.withAppendedId on it gives the single-row form that
	 * AlarmProvider recognises by its second path segment.
	 */
	public static final Uri CONTENT_URI = Uri.parse("content://" + AlarmProvider.AUTHORITY + "/alarm");

	public static final String _ID = BaseColumns._ID;
	public static final String HOUR = "hour";
	public static final String MINUTES = "minutes";
	/** 每周重复的日子，见 Alarm.DaysOfWeek */
	public static final String DAYS_OF_WEEK = "daysofweek";
	public static final String ENABLED = "enabled";
	public static final String ALARM_NAME = "alarmname";
	public static final String TYPE = "type";

	/** 闹钟 id 放在发给 AlarmReceiver 的 Intent 里 */
	public static final String ALARM_ID = "alarm_id";

	private static ContentValues createContentValues(Alarm alarm) {
		ContentValues values = new ContentValues();
		// The id is written explicitly, so an insert keeps the caller's id and, through the
		// provider's replace-on-conflict, overwrites any row already holding that id.
		values.put(_ID, alarm.id);
		values.put(ENABLED, alarm.enabled ? 1 : 0);
		values.put(HOUR, alarm.hour);
		values.put(MINUTES, alarm.minutes);
		values.put(DAYS_OF_WEEK, alarm.daysOfWeek.getCoded());
		values.put(ALARM_NAME, alarm.alarmname);
		values.put(TYPE, alarm.type);
		return values;
	}

	/** 新增闹钟（以 alarm.id 为主键）并定时 */
	public static void addAlarm(Context context, Alarm alarm) {
		context.getContentResolver().insert(CONTENT_URI, createContentValues(alarm));
		schedule(context, alarm);
	}

	/** 更新已有闹钟并重新定时 */
	public static void setAlarm(Context context, Alarm alarm) {
		// The id URI makes the provider ignore the null selection and update only this alarm's
		// row.
		context.getContentResolver().update(ContentUris.withAppendedId(CONTENT_URI, alarm.id),
				createContentValues(alarm), null, null);
		schedule(context, alarm);
	}

	/** 删除闹钟并取消定时 */
	public static void deleteAlarm(Context context, int alarmId) {
		context.getContentResolver().delete(ContentUris.withAppendedId(CONTENT_URI, alarmId), null, null);
		// A PendingIntent built the same way (same receiver, same request code) matches the
		// scheduled one, so cancel removes it without keeping a reference.
		getAlarmManager(context).cancel(getPendingIntent(context, alarmId));
	}

	/** 全部闹钟，调用方负责关闭 */
	public static Cursor getAlarmsCursor(ContentResolver resolver) {
		return resolver.query(CONTENT_URI, null, null, null, _ID + " ASC");
	}

	/** 按 id 取闹钟，没有时为 null */
	public static Alarm getAlarm(ContentResolver resolver, int alarmId) {
		Cursor cursor = resolver.query(ContentUris.withAppendedId(CONTENT_URI, alarmId), null, null, null, null);
		Alarm alarm = null;
		if (cursor != null) {
			if (cursor.moveToFirst()) {
				alarm = new Alarm(cursor);
			}
			// The cursor is closed before returning; a null cursor or an empty result leaves alarm
			// null.
			cursor.close();
		}
		return alarm;
	}

	/** 下一次提醒的时间（毫秒）；没有重复日时为 -1 */
	public static long calculateAlarm(Alarm alarm, Calendar now) {
		// Works on a copy so the caller's Calendar is unchanged; seconds and milliseconds are
		// zeroed so the alarm fires on the minute.
		Calendar c = (Calendar) now.clone();
		c.set(Calendar.HOUR_OF_DAY, alarm.hour);
		c.set(Calendar.MINUTE, alarm.minutes);
		c.set(Calendar.SECOND, 0);
		c.set(Calendar.MILLISECOND, 0);
		// 今天的时间已过，从明天算起
		if (!c.after(now)) {
			c.add(Calendar.DAY_OF_YEAR, 1);
		}
		// getNextAlarm gives the days to add from c to the next selected weekday; a negative value
		// means no repeat day is set, so no time is produced.
		int addDays = alarm.daysOfWeek.getNextAlarm(c);
		if (addDays < 0) {
			return -1;
		}
		c.add(Calendar.DAY_OF_YEAR, addDays);
		return c.getTimeInMillis();
	}

	/** 启用且有重复日的闹钟定到下一次提醒时间，否则取消 */
	static void schedule(Context context, Alarm alarm) {
		PendingIntent pi = getPendingIntent(context, alarm.id);
		// Disabled alarms take the same -1 path as alarms without repeat days, so both end in
		// cancel.
		long time = alarm.enabled ? calculateAlarm(alarm, Calendar.getInstance()) : -1;
		if (time < 0) {
			getAlarmManager(context).cancel(pi);
		} else {
			// RTC_WAKEUP uses wall-clock time and wakes the device; set is a single shot, which is
			// why AlarmReceiver calls schedule again.
			getAlarmManager(context).set(AlarmManager.RTC_WAKEUP, time, pi);
		}
	}

	private static AlarmManager getAlarmManager(Context context) {
		return (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
	}

	private static PendingIntent getPendingIntent(Context context, int alarmId) {
		Intent intent = new Intent(context, AlarmReceiver.class);
		intent.putExtra(ALARM_ID, alarmId);
		// The alarm id doubles as request code so each alarm gets its own PendingIntent;
		// FLAG_UPDATE_CURRENT refreshes the extra on an existing one, and FLAG_IMMUTABLE stops the
		// receiver side from altering it.
		return PendingIntent.getBroadcast(context, alarmId, intent,
				PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
	}
}
