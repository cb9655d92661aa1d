/*
 * Handles the broadcast AlarmManager delivers for an alarm: it reloads the alarm by id, shows a
 * notification for it, and schedules the next occurrence.
 */
package com.sellevik.commercialtravellerhelp.alarm.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.sellevik.commercialtravellerhelp.push.CustomNotification;

/**
 * 闹钟到点：按闹钟 id 发出提醒通知，并定到下一个重复日。
 */
public class AlarmReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		int id = intent.getIntExtra(Alarms.ALARM_ID, -1);
		// Reloaded from the provider rather than taken from the Intent, so edits or disabling
		// since scheduling take effect.
		Alarm alarm = Alarms.getAlarm(context.getContentResolver(), id);
		if (alarm == null || !alarm.enabled) {
			return;
		}
		new CustomNotification(context).notifyMsgAlarm(context, id);
		// AlarmManager.set fires only once, so the alarm is scheduled again here for its next
		// repeat day.
		Alarms.schedule(context, alarm);
	}
}
