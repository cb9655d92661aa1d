/*
 * Posts system notifications for attendance reminders, weekly plan reminders and incoming messages
 * through one NotificationManager taken from the constructor's context. Every method cancels id 1
 * and then posts under id 1, so a new notification from any method replaces the one already shown.
 * notifyMsgAlarm picks its target screen by a numeric type and honours an on/off switch in
 * preferences for the attendance types. notifyMsg and talkNotifyMsg look at the top running task
 * to choose between a lock screen, the message screen or the home screen, and talkNotifyMsg also
 * sends the RECIVECE_MSG broadcast.
 */
package com.sellevik.commercialtravellerhelp.push;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningTaskInfo;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.RemoteViews;

import com.sellevik.commercialtravellerhelp.CtHelpApplication;
import com.sellevik.commercialtravellerhelp.R;
import com.sellevik.commercialtravellerhelp.activity.Lock.UnlockGesturePasswordActivity;
import com.sellevik.commercialtravellerhelp.activity.dailyattendance.DailyAttendanceActivity;
import com.sellevik.commercialtravellerhelp.activity.login.GuidActivity;
import com.sellevik.commercialtravellerhelp.activity.main.HomePage2Activity;
import com.sellevik.commercialtravellerhelp.activity.message.LetterInsideSayActivity;
import com.sellevik.commercialtravellerhelp.activity.personal.InPutPwdActivity;
import com.sellevik.commercialtravellerhelp.activity.work.AddTodayWorkActivity;
import com.sellevik.commercialtravellerhelp.fragment.WeekPlayAllActivity;
import com.sellevik.commercialtravellerhelp.sqlite.SqliteDao;
import com.sellevik.commercialtravellerhelp.utils.Utility;

import java.util.HashMap;
import java.util.List;

public class CustomNotification {

	private Context context;
	/**
	 * Set once in the constructor and shared by every method, which is what lets each one replace
	 * another's notification.
	 */
	private NotificationManager nm;
	// 收到新短消息时发送的广播action
	public static final String RECIVECE_MSG = "recivece_msg";
	/**
	 * Loaded on the first notifyMsgAlarm call from the private "alarm" preferences file and reused
	 * after that.
	 */
	private SharedPreferences preferences;

	public CustomNotification(Context context) {
		this.context = context;
		nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
	}

	// 创建通知
	public void notifyMsgAlarm(Context context, int type) {
		PendingIntent pi = null;
		// For a type other than 1 to 5 no branch below runs, so this bare notification, with no
		// content intent, is the one posted.
		Notification notification = new Notification(R.drawable.icon_logo_notify, "", System.currentTimeMillis());
		// 上班签到
		if (type == 1) {
			Intent notificationIntent = new Intent(context, DailyAttendanceActivity.class);
			// Request code 1 with FLAG_UPDATE_CURRENT lets an existing matching PendingIntent take
			// this intent's extras instead of keeping older ones.
			pi = PendingIntent.getActivity(context, 1, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
			notification = new Notification.Builder(context).setAutoCancel(true).setContentTitle("")
					.setContentText("快要上班了，您签到了吗~").setContentIntent(pi).setSmallIcon(R.drawable.icon_logo_notify)
					.setWhen(System.currentTimeMillis()).build();
		} else if (type == 2) {// 下班签离
			Intent notificationIntent = new Intent(context, DailyAttendanceActivity.class);
			pi = PendingIntent.getActivity(context, 1, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
			notification = new Notification.Builder(context).setAutoCancel(true).setContentTitle("提醒")
					.setContentText("已经下班了，请别忘记签离~").setContentIntent(pi).setSmallIcon(R.drawable.icon_logo_notify)
					.setWhen(System.currentTimeMillis()).build();
		} else if (type == 3) {// 每周一周计划提醒
			Intent notificationIntent = null;
			// When Utility reports the app in the foreground the reminder opens the work screen
			// directly; otherwise it goes through GuidActivity.
			if (Utility.isAppOnForeground())
				notificationIntent = new Intent(context, AddTodayWorkActivity.class);
			else
				notificationIntent = new Intent(context, GuidActivity.class);
			pi = PendingIntent.getActivity(context, 1, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
			notification = new Notification.Builder(context).setAutoCancel(true).setContentTitle("提醒")
					.setContentText("周末到了，请提前建好下周计划，点击创建周计划").setContentIntent(pi)
					.setSmallIcon(R.drawable.icon_logo_notify).setWhen(System.currentTimeMillis()).build();
		} else if (type == 4 || type == 5) {// 每周代表开始提醒
			Intent notificationIntent = null;
			if (Utility.isAppOnForeground()) {
				notificationIntent = new Intent(context, WeekPlayAllActivity.class);
				notificationIntent.putExtra("scene", "1");
			} else
				notificationIntent = new Intent(context, GuidActivity.class);
			pi = PendingIntent.getActivity(context, 1, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
			notification = new Notification.Builder(context).setAutoCancel(true).setContentTitle("提醒")
					.setContentText("新的一周要开始了，请及时关注代表周计划情况，点击查看").setContentIntent(pi)
					.setSmallIcon(R.drawable.icon_logo_notify).setWhen(System.currentTimeMillis()).build();
		}

		// Set after the branches so that sound and vibration apply to whichever notification was
		// chosen.
		notification.defaults = Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE;
		// The cancel runs before the switch check, so an attendance reminder with the switch off
		// still clears whatever notification is showing.
		nm.cancel(1);
		if (preferences == null)
			preferences = context.getSharedPreferences("alarm", Context.MODE_PRIVATE);
		// 如果是上下班提醒则需要判断是否开启,否则正常提醒
		if (type == 1 || type == 2) {
			// The switch defaults to false, so attendance reminders stay silent until true has
			// been stored under "alarm".
			if (preferences.getBoolean("alarm", false)) {
				nm.notify(1, notification);
			}
		} else
			nm.notify(1, notification);
	}

	// 创建通知
	public void notifyMsg(Context context, HashMap<String, Object> result) {
		// Returns with nothing posted when the application holds no user info, whose user id the
		// lock-screen lookup below needs.
		if (CtHelpApplication.getInstance().getUserInfo() == null)
			return;

		boolean isishou = false;
		ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		// With a limit of 1 the list holds at most the top task, so the check is whether this
		// app's package is in front.
		List<RunningTaskInfo> runningTaskInfos = activityManager.getRunningTasks(1);
		for (RunningTaskInfo runningTaskInfo : runningTaskInfos) {
			if (runningTaskInfo.topActivity.getPackageName() != null
					&& runningTaskInfo.topActivity.getPackageName().contains("com.sellevik.commercialtravellerhelp")) {
				isishou = true;
				break;
			}
		}
		Intent notificationIntent = null;
		// ishou=false:不在运行
		if (isishou) {
			// 判断是否在输密码界面
			boolean isshuru = false;
			// Looks at the same top activity for either password screen, so a tap leads back to a
			// lock screen rather than to the message screen.
			for (RunningTaskInfo runningTaskInfo : runningTaskInfos) {
				if (runningTaskInfo.topActivity.getClassName() != null
						&& (runningTaskInfo.topActivity.getClassName().contains("InPutPwdActivity") || runningTaskInfo.topActivity
								.getClassName().contains("UnlockGesturePasswordActivity"))) {
					isshuru = true;
					break;
				}
			}
			// 在锁屏清空
			if (isshuru) {
				// Only a stored value of "1" picks the gesture screen; any other value, including
				// null, falls to the typed-password screen.
				if ("1".equals(new SqliteDao(context).selectfirst(CtHelpApplication.getInstance().getUserInfo()
						.getUser_id())))
					notificationIntent = new Intent(context, UnlockGesturePasswordActivity.class);
				else
					notificationIntent = new Intent(context, InPutPwdActivity.class);
			} else
				notificationIntent = new Intent(context, LetterInsideSayActivity.class);
		} else {
			notificationIntent = new Intent(context, HomePage2Activity.class);
			// Passes is_tx as true so HomePage2Activity receives that extra when opened from this
			// notification.
			notificationIntent.putExtra("is_tx", true);
		}
		// NEW_TASK lets the activity start from outside any existing activity, as happens when the
		// notification is tapped.
		notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		PendingIntent pi = PendingIntent.getActivity(context, 1, notificationIntent,
				PendingIntent.FLAG_UPDATE_CURRENT);
		Notification notification = new Notification(R.drawable.icon_logo_notify, "", System.currentTimeMillis());
		notification.icon = R.drawable.icon_logo_notify;
		RemoteViews rv = new RemoteViews(context.getPackageName(), R.layout.notif_paidui);
		// String concatenation turns a missing title into the text "null" rather than throwing.
		rv.setTextViewText(R.id.ts_content, result.get("title") + "");
		notification.contentView = rv;
		notification.contentIntent = pi;
		notification.when = System.currentTimeMillis();
		notification.flags = Notification.FLAG_AUTO_CANCEL;
		notification.tickerText = result.get("description") + "";

		notification.defaults = Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE;
		nm.cancel(1);
		nm.notify(1, notification);
	}

	/**
	 * 发短消息
	 */
	public void talkNotifyMsg() {
		if (CtHelpApplication.getInstance().getUserInfo() == null)
			return;

		boolean isishou = false;
		ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		List<RunningTaskInfo> runningTaskInfos = activityManager.getRunningTasks(1);
		for (RunningTaskInfo runningTaskInfo : runningTaskInfos) {
			if (runningTaskInfo.topActivity.getPackageName() != null
					&& runningTaskInfo.topActivity.getPackageName().contains("com.sellevik.commercialtravellerhelp")) {
				isishou = true;
				break;
			}
		}
		Intent notificationIntent = null;

		// ishou=false:不在运行
		if (!isishou) {
			// 判断是否在输密码界面
			boolean isshuru = false;
			for (RunningTaskInfo runningTaskInfo : runningTaskInfos) {
				if (runningTaskInfo.topActivity.getClassName() != null
						&& (runningTaskInfo.topActivity.getClassName().contains("InPutPwdActivity") || runningTaskInfo.topActivity
								.getClassName().contains("UnlockGesturePasswordActivity"))) {
					isshuru = true;
					break;
				}
			}
			if ("1".equals(new SqliteDao(context).selectfirst(CtHelpApplication.getInstance().getUserInfo()
					.getUser_id()))) {
				notificationIntent = new Intent(context, UnlockGesturePasswordActivity.class);
			} else {
				notificationIntent = new Intent(context, InPutPwdActivity.class);
			}
		} else
			notificationIntent = new Intent();
		notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		PendingIntent pi = PendingIntent.getActivity(context, 1, notificationIntent,
				PendingIntent.FLAG_UPDATE_CURRENT);
		Notification notification = new Notification(R.drawable.icon_logo_notify, "", System.currentTimeMillis());
		notification.icon = R.drawable.icon_logo_notify;
		RemoteViews rv = new RemoteViews(context.getPackageName(), R.layout.notif_paidui);
		rv.setTextViewText(R.id.ts_content, "有新消息");
		notification.contentView = rv;
		notification.contentIntent = pi;
		notification.when = System.currentTimeMillis();
		notification.flags = Notification.FLAG_AUTO_CANCEL;
		notification.tickerText = "有新的短消息";
		nm.cancel(1);
		nm.notify(1, notification);
		// Sent after the notification is posted, so receivers registered for RECIVECE_MSG are told
		// of the new message whether or not the app is in front.
		context.sendBroadcast(new Intent(CustomNotification.RECIVECE_MSG));
	}
}
