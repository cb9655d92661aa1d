/*
 * Tests Alarms on alarms built in code: calculateAlarm's next trigger for a given moment, then,
 * with AlarmProvider registered, that addAlarm stores and schedules an alarm, setAlarm rewrites it
 * and deleteAlarm removes both the row and the scheduled alarm; the second test needs that order,
 * all on id 2.
 */
package com.sellevik.commercialtravellerhelp.alarm.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AlarmsTest {

	/**
	 * Builds an enabled alarm at the given time with each listed daysOfWeek index set; given no
	 * days, none is set.
	 */
	private static Alarm attendance(int id, int hour, int minutes, int... days) {
		Alarm alarm = new Alarm();
		alarm.id = id;
		alarm.type = 2;
		alarm.hour = hour;
		alarm.minutes = minutes;
		alarm.enabled = true;
		for (int day : days) {
			alarm.daysOfWeek.set(day, true);
		}
		return alarm;
	}

	@Test
	public void nextReminderIsTheNextChosenWeekdayAtTheSetTime() {
		// Only index 0 is set, which the checks treat as Monday: from Monday 4 March at 10:00 the
		// next 9:25 is the 11th.
		Alarm mondays = attendance(1, 9, 25, 0);
		Calendar now = Calendar.getInstance();
		now.set(2024, Calendar.MARCH, 4, 10, 0, 0); // 星期一 10:00，已过 9:25
		Calendar next = Calendar.getInstance();
		next.setTimeInMillis(Alarms.calculateAlarm(mondays, now));
		assertEquals(11, next.get(Calendar.DAY_OF_MONTH));
		assertEquals(9, next.get(Calendar.HOUR_OF_DAY));
		assertEquals(25, next.get(Calendar.MINUTE));

		now.set(2024, Calendar.MARCH, 4, 8, 0, 0); // 同一天还没到
		next.setTimeInMillis(Alarms.calculateAlarm(mondays, now));
		assertEquals(4, next.get(Calendar.DAY_OF_MONTH));

		// An alarm with no day set has no next time and yields -1.
		assertEquals(-1, Alarms.calculateAlarm(attendance(2, 18, 30), now));
	}

	@Test
	public void savedRemindersComeBackAndAreScheduledUntilDeleted() {
		// Registers the provider under its authority so the resolver calls made by Alarms reach
		// it.
		Robolectric.setupContentProvider(AlarmProvider.class, AlarmProvider.AUTHORITY);
		Context context = RuntimeEnvironment.getApplication();
		AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

		Alarms.addAlarm(context, attendance(2, 18, 30, 0, 1, 2, 3, 4));
		Alarm stored = Alarms.getAlarm(context.getContentResolver(), 2);
		assertEquals(18, stored.hour);
		assertEquals(30, stored.minutes);
		assertTrue(stored.daysOfWeek.getBooleanArray()[4]);
		// Days 0 to 4 were set, so index 5 reads back false.
		assertEquals(false, stored.daysOfWeek.getBooleanArray()[5]);
		assertEquals(Alarms.calculateAlarm(stored, Calendar.getInstance()),
				shadowOf(am).getNextScheduledAlarm().triggerAtTime);

		stored.minutes = 45;
		Alarms.setAlarm(context, stored);
		assertEquals(45, Alarms.getAlarm(context.getContentResolver(), 2).minutes);

		Alarms.deleteAlarm(context, 2);
		assertNull(Alarms.getAlarm(context.getContentResolver(), 2));
		assertNull(shadowOf(am).getNextScheduledAlarm());
	}
}
