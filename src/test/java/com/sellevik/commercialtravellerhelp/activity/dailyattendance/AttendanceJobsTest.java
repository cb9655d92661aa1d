/*
 * Checks daily attendance sign-in against a device location set through
 * LocationClient.setDeviceFix, which the After method clears. Sign tests set a fix, open the
 * screen, press sign and read the request sent to the backend. The far-away test goes through the
 * distance popup and the remark dialog. The right menu opens the month statistics, the reminder
 * settings, or, with an added "screen" authority, the team statistics. The reminder test reads the
 * saved alarms back through Alarms.
 */
package com.sellevik.commercialtravellerhelp.activity.dailyattendance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.sellevik.commercialtravellerhelp.AppTestSupport;
import com.sellevik.commercialtravellerhelp.R;
import com.sellevik.commercialtravellerhelp.alarm.utils.Alarm;
import com.sellevik.commercialtravellerhelp.alarm.utils.Alarms;
import com.sellevik.commercialtravellerhelp.utils.Utility;

import backend.BackendServer;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class AttendanceJobsTest {

	@Rule
	public AppTestSupport app = new AppTestSupport("visit");

	@After
	public void noFix() {
		LocationClient.setDeviceFix(null);
	}

	/**
	 * Builds a Baidu location of the given type and position. The address written into it is the
	 * text the sign request sends as position.
	 */
	private static BDLocation fix(int type, double lat, double lng) {
		BDLocation fix = new BDLocation();
		fix.setLocType(type);
		fix.setLatitude(lat);
		fix.setLongitude(lng);
		fix.getAddress().address = "浙江省杭州市上城区解放路";
		return fix;
	}

	private Activity open() throws Exception {
		app.start(app.login());
		Activity daily = app.start(new Intent(RuntimeEnvironment.getApplication(), DailyAttendanceActivity.class));
		// The sign point's name from the backend shows only once loading is done, so later taps
		// act on a loaded screen.
		assertTrue(app.waitForText(daily, "杭州办事处"));
		return daily;
	}

	/** Sign-in at the sign point: the stand-in's point and hours are shown, and the sign posts the place and position. */
	@Test
	public void signInAtThePointPostsTheSign() throws Exception {
		// This GPS fix lies at the sign point, so signing goes straight to the request without
		// asking.
		LocationClient.setDeviceFix(fix(BDLocation.TypeGpsLocation, 30.2742, 120.1552));
		Activity daily = open();
		assertTrue(app.texts(daily).stream().anyMatch(t -> t.contains("请在09:00之前")));
		app.click(daily, R.id.tv_sign_in_out);
		BackendServer.Request sign = app.request("phone/attendance/sign");
		// operation 1 is the value this sign-in sends, and the address id is the sign point's id
		// from the backend.
		assertEquals("1", sign.fields.get("operation"));
		assertEquals("41", sign.fields.get("attendance_address_id"));
		assertEquals("30.2742", sign.fields.get("lat"));
		assertEquals("浙江省杭州市上城区解放路", sign.fields.get("position"));
		assertTrue(app.waitFor(() -> "签到成功".equals(ShadowToast.getTextOfLatestToast())));
	}

	/** Far from the point the screen shows the distance and asks; going on needs a remark, which the sign then carries. */
	@Test
	public void farAwayAsksAndSignsWithTheRequiredRemark() throws Exception {
		// This fix is far enough from the point that the screen asks before signing.
		LocationClient.setDeviceFix(fix(BDLocation.TypeGpsLocation, 30.3, 120.2));
		Activity daily = open();
		app.click(daily, R.id.tv_sign_in_out);
		PopupWindow ask = org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(ask.isShowing());
		assertTrue(app.texts(ask.getContentView()).stream().anyMatch(t -> t.endsWith("千米")));
		// Nothing may be sent while the distance popup is open.
		assertTrue(app.requests().stream().noneMatch(r -> r.path.endsWith("attendance/sign")));
		// lastClickTime is zeroed before each of the three clicks below, so no click is judged
		// against the time of the click before it.
		ReflectionHelpers.setStaticField(Utility.class, "lastClickTime", 0L);
		ask.getContentView().findViewById(R.id.btn_yes).performClick();
		Dialog remark = ShadowDialog.getLatestDialog();
		ReflectionHelpers.setStaticField(Utility.class, "lastClickTime", 0L);
		remark.findViewById(R.id.btn_submit).performClick();
		// Submitting an empty remark is refused with a toast and sends nothing.
		assertEquals("请输入备注", ShadowToast.getTextOfLatestToast());
		((TextView) remark.findViewById(R.id.et_feed_content)).setText("在医院开会");
		ReflectionHelpers.setStaticField(Utility.class, "lastClickTime", 0L);
		remark.findViewById(R.id.btn_submit).performClick();
		BackendServer.Request sign = app.request("phone/attendance/sign");
		assertEquals("在医院开会", sign.fields.get("remark"));
		// The sent distance is over 1000, which agrees with the kilometre reading the popup
		// showed.
		assertTrue(Integer.parseInt(sign.fields.get("distance")) > 1000);
	}

	/** A fix refused for want of permission is told, and nothing is sent. */
	@Test
	public void noLocationPermissionIsTold() throws Exception {
		// An exception-type fix stands for refused permission, so a toast is shown and no sign
		// request is made.
		LocationClient.setDeviceFix(fix(BDLocation.TypeCriteriaException, 0, 0));
		Activity daily = open();
		app.click(daily, R.id.tv_sign_in_out);
		assertEquals("应用未获取到定位权限，请开启应用定位权限后重试", ShadowToast.getTextOfLatestToast());
		assertTrue(app.requests().stream().noneMatch(r -> r.path.endsWith("attendance/sign")));
	}

	/** The sign screen's right menu: row 0 (考勤统计) or row 1 (考勤提醒) opens that screen; its intent. */
	private Intent fromMenu(Activity daily, int row) {
		// The menu is the latest popup. The row chosen decides which screen's intent is returned;
		// it is not started.
		app.click(daily, R.id.btn_ok);
		PopupWindow menu = org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		app.clickItem((ListView) menu.getContentView().findViewById(R.id.list_top), row);
		return app.nextIntent(daily);
	}

	/** 考勤统计: the month's totals and days from the stand-in; a day opens its sign details. */
	@Test
	public void weeklyAttendanceShowsTheMonthAndADaysDetail() throws Exception {
		// Without the screen authority, row 0 opens the user's own statistics screen.
		Activity weekly = app.start(fromMenu(open(), 0));
		assertEquals(WeeklyAttendanceActivity.class, weekly.getClass());
		assertTrue(app.waitForText(weekly, "(解放路88号)"));
		BackendServer.Request list = app.request("phone/attendance/record-account-list");
		assertEquals("1001", list.fields.get("target_id"));
		assertTrue(app.texts(weekly).containsAll(java.util.Arrays.asList("09:00~~18:00", "杭州办事处", "2024-03-07", "未考勤")));
		android.widget.LinearLayout days = weekly.findViewById(R.id.ll_add_time_data);
		// The first day row asks for that day's record detail and then shows it in a dialog, which
		// is polled until it is showing.
		app.click(days.getChildAt(0).findViewById(R.id.ll_click));
		assertEquals("71", app.request("phone/attendance/record-detail").fields.get("attendance_record_id"));
		assertTrue(app.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()));
		assertTrue(app.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView())
				.containsAll(java.util.Arrays.asList("2024-03-06 星期三 李娜", "距离系统签到点35米", "加班")));
	}

	/** 考勤提醒: the days picked are saved as two alarms, at the sign point's reminder time and its work-out time. */
	@Test
	public void alarmSettingSavesTheDaysAtTheSignPointsTimes() throws Exception {
		Activity alarm = app.start(fromMenu(open(), 1));
		assertEquals(DailyAlarmSettingActivity.class, alarm.getClass());
		android.view.ViewGroup week = alarm.findViewById(R.id.ll_week);
		// Children 0 and 4 of the week row are picked, and the assertions below expect exactly
		// bits 0 and 4 set.
		app.click(week.getChildAt(0));
		app.click(week.getChildAt(4));
		app.click(alarm, R.id.btn_ok);
		assertTrue(alarm.isFinishing());
		// The saved alarms have ids 1 and 2: the sign-in reminder first, then the work-out one.
		Alarm in = Alarms.getAlarm(alarm.getContentResolver(), 1);
		Alarm out = Alarms.getAlarm(alarm.getContentResolver(), 2);
		// Hour and minutes are numbers, so a zero minute reads as "0" and not "00".
		assertEquals("8:50", in.hour + ":" + in.minutes);
		assertEquals("18:0", out.hour + ":" + out.minutes);
		assertTrue(out.daysOfWeek.isSet(0) && out.daysOfWeek.isSet(4) && !out.daysOfWeek.isSet(1));
	}

	/** With the "screen" right, 考勤统计 is the team's month: each person's counts; a person opens their own month (考勤详情). */
	@Test
	public void teamAttendanceListsThePeopleAndOpensOnesMonth() throws Exception {
		// Reads the authority answer from the backend folder and adds "screen" to its list. The
		// replace matches the exact spacing of the file; if it finds no match, the text is
		// unchanged and the class check below fails.
		String authority = new String(java.nio.file.Files.readAllBytes(
				new java.io.File(AppTestSupport.BACKEND, "visit/src/phone/login/authority.json").toPath()), "UTF-8");
		app.answer("src/phone/login/authority", authority.replace("\"authorityList\": [\"totEdit\"]", "\"authorityList\": [\"totEdit\", \"screen\"]"));
		Activity team = app.start(fromMenu(open(), 0));
		assertEquals(WeeklyAttendanceManageActivity.class, team.getClass());
		assertTrue(app.waitForText(team, "共2人"));
		assertTrue(app.texts(team).containsAll(java.util.Arrays.asList("李娜", "20", "张伟", "18")));
		// The team count is asked for with the role id that the backend gave the signed-in user.
		assertEquals("2001", app.request("phone/attendance/record-month-count").fields.get("target_role_id"));
		android.widget.LinearLayout people = team.findViewById(R.id.ll_names_add);
		// The second person's detail link opens their month, carrying their account id.
		app.click(people.getChildAt(1).findViewById(R.id.ll_show_detail));
		Intent month = app.nextIntent(team);
		assertEquals("1003", month.getStringExtra("account_id"));
		Activity detail = app.start(month);
		assertTrue(app.waitForText(detail, "20天"));
		assertTrue(app.texts(detail).contains("考勤详情"));
		// The single-person month screen loads that person's records by account id.
		assertEquals("1003", app.request("phone/attendance/record-account-list").fields.get("target_id"));
	}
}
