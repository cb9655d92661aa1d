/*
 * Checks that saving an alarm through Alarms schedules it with the AlarmManager, and that firing
 * it posts notification id 1. Whether anything is posted depends on the alarm id and on the
 * boolean "alarm" in the "alarm" shared preferences. The helper fire saves a daily alarm, sends
 * the next scheduled PendingIntent and drains the main looper, so the notification can be read at
 * once. AlarmProvider must be registered before any alarm is saved.
 */
package com.sellevik.commercialtravellerhelp.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import com.sellevik.commercialtravellerhelp.AppTestSupport;
import com.sellevik.commercialtravellerhelp.alarm.utils.Alarm;
import com.sellevik.commercialtravellerhelp.alarm.utils.AlarmProvider;
import com.sellevik.commercialtravellerhelp.alarm.utils.Alarms;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Reminders: when a saved alarm goes off, its notification is posted (attendance ones only when switched on). */
@RunWith(RobolectricTestRunner.class)
public class ReminderNotificationTest {

	@Rule
	public AppTestSupport app = new AppTestSupport("start");

	/**
	 * Each call builds the same alarm apart from its id: type 2, 09:00, enabled on all seven days.
	 * This means it always has a next trigger to schedule.
	 */
	private Notification fire(int id) throws Exception {
		Application context = RuntimeEnvironment.getApplication();
		Alarm alarm = new Alarm();
		alarm.id = id;
		alarm.type = 2;
		alarm.hour = 9;
		alarm.minutes = 0;
		alarm.enabled = true;
		for (int day = 0; day < 7; day++) {
			alarm.daysOfWeek.set(day, true);
		}
		Alarms.addAlarm(context, alarm);
		AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		// Sends the scheduled intent directly instead of advancing the clock, so the alarm fires
		// without waiting for 09:00.
		shadowOf(am).getNextScheduledAlarm().operation.send();
		// Lets work posted to the main looper run before the notification is read.
		shadowOf(android.os.Looper.getMainLooper()).idle();
		NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		// Always reads notification id 1, whatever the alarm id; null means nothing was posted.
		return shadowOf(nm).getNotification(1);
	}

	@Test
	public void aSavedReminderPostsItsNotificationAttendanceOnlyWhenSwitchedOn() throws Exception {
		Robolectric.setupContentProvider(AlarmProvider.class, AlarmProvider.AUTHORITY);
		Notification week = fire(3);
		assertEquals("周末到了，请提前建好下周计划，点击创建周计划", shadowOf(week).getContentText());

		// Alarm 3 is removed so that only alarm 1 is scheduled when fire runs next.
		Alarms.deleteAlarm(RuntimeEnvironment.getApplication(), 3);
		// With the preference not yet switched on, firing alarm 1 posts nothing.
		assertEquals(null, fire(1));
		RuntimeEnvironment.getApplication().getSharedPreferences("alarm", 0).edit().putBoolean("alarm", true).commit();
		// Alarm 1 from the previous call is deleted before fire saves it again under the same id.
		Alarms.deleteAlarm(RuntimeEnvironment.getApplication(), 1);
		Notification attendance = fire(1);
		assertTrue(shadowOf(attendance).getContentText().toString().contains("签到"));
	}
}
