/*
 * Robolectric tests that log in through the AppTestSupport rule, open the weekly or monthly report
 * from the home activity via StartActivityManager, and use app.next to get the activity that was
 * started. Each test first waits for a rendered figure, because the screen fills in only after the
 * backend answers. It then checks the screen's texts and the form fields of the request recorded
 * for a backend path. Some tests call the activity's filter and chart callbacks directly instead
 * of going through the popup or the chart's touch handling.
 */
package com.sellevik.commercialtravellerhelp.activity.weekly;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.github.mikephil.charting.charts.PieChart;
import com.sellevik.commercialtravellerhelp.AppTestSupport;
import com.sellevik.commercialtravellerhelp.R;
import com.sellevik.commercialtravellerhelp.utils.StartActivityManager;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.util.HashMap;
import java.util.List;

import backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class WeeklyMonthlyJobsTest {

	/**
	 * The rule is built with "work", and every test gets its activities, canned answers and
	 * recorded requests through it.
	 */
	@Rule
	public AppTestSupport app = new AppTestSupport("work");

	/** The work tab's hospital weekly report shows the week's completion figures for the signed-in role. */
	@Test
	public void weeklyReportShowsTheWeeksFigures() throws Exception {
		Activity home = app.start(app.login());
		// The class "2" passed here is expected to come back unchanged as the class field of the
		// finish-stat request checked at the end of this test.
		StartActivityManager.startWeeklyActivity(home, "2", "", "");
		Activity weekly = app.next(home);
		assertEquals(WeeklyMainActivity.class, weekly.getClass());
		// The texts are read only after "75%" appears; reading them earlier could miss figures
		// that have not arrived yet.
		assertTrue(app.waitForText(weekly, "75%"));
		List<String> texts = app.texts(weekly);
		assertTrue(texts.toString(), texts.contains("医院周报"));
		assertTrue(texts.toString(), texts.contains("20"));
		// app.request gives the recorded request for this path, and its fields are the parameters
		// the screen sent.
		BackendServer.Request stat = app.request("phone/work/finish-stat");
		assertEquals("2", stat.fields.get("class"));
		assertEquals("2001", stat.fields.get("target_role_id"));
	}

	/** A week's figures that come without the statement (the period) are still shown. */
	@Test
	public void weeklyReportWithoutAStatementShowsTheFigures() throws Exception {
		Activity home = app.start(app.login());
		// The answer has a taskStat but no statement key; finish_rate "75" must still show as
		// "75%", and count_all as "20".
		app.answer("src/phone/work/finish-stat", "{\"status\":0,\"msg\":\"\",\"data\":{\"taskStat\":{\"client_count\":\"12\","
				+ "\"count_all\":\"20\",\"count_finish\":\"15\",\"finish_rate\":\"75\",\"count_overdue\":\"2\",\"over_rate\":\"10\"}}}");
		StartActivityManager.startWeeklyActivity(home, "2", "", "");
		Activity weekly = app.next(home);
		assertTrue(app.waitForText(weekly, "75%"));
		assertTrue(app.texts(weekly).contains("20"));
	}

	/** The week's visit plan (picked in the filter): a hospital type's slice shows its own count in the centre, a pharmacy's too. */
	@Test
	public void planSlicesShowTheirCounts() throws Exception {
		Activity home = app.start(app.login());
		// The same flow runs for class "2" and then class "1", starting a new weekly activity from
		// home each time.
		for (String cls : new String[] { "2", "1" }) {
			StartActivityManager.startWeeklyActivity(home, cls, "", "");
			WeeklyMainActivity weekly = app.next(home);
			assertTrue(app.waitForText(weekly, "75%"));
			HashMap<String, String> pick = new HashMap<String, String>();
			// The four filter keys are present but empty, so only jump_display and the plan dates
			// carry a value.
			for (String key : new String[] { "level_ji", "genre", "is_healthcare", "is_main" }) {
				pick.put(key, "");
			}
			// jump_display "2" together with plan dates 2026-12-14 to 2026-12-20 should give the
			// header "12月14日 - 12月20日".
			pick.put("jump_display", "2");
			pick.put("plan_stime", "2026-12-14");
			pick.put("plan_etime", "2026-12-20");
			weekly.onItemClick(pick, ""); // the filter's week picked with its visit plan
			assertTrue(app.waitForText(weekly, "12月14日 - 12月20日"));
			PieChart pie = weekly.findViewById(R.id.circle_chat);
			// Pairs are matched by index i: class "2" checks slots 8 and 9 for "4" and "2", and
			// class "1" checks slots 10 and 11 for "7" and "3".
			int[] slots = "2".equals(cls) ? new int[] { 8, 9 } : new int[] { 10, 11 };
			String[] counts = "2".equals(cls) ? new String[] { "4", "2" } : new String[] { "7", "3" };
			for (int i = 0; i < slots.length; i++) {
				// The chart's selection listener is called directly with the entry at that
				// x-index, and the private mCenterText is then read by reflection to see what the
				// listener set.
				weekly.onValueSelected(pie.getData().getDataSets().get(0).getEntryForXIndex(slots[i]), 0, null);
				assertEquals(counts[i], ReflectionHelpers.getField(pie, "mCenterText"));
			}
		}
	}

	/** 继续 on the server's history prompt asks the history again with the level, healthcare and main picked in the popup. */
	@Test
	public void historyPromptKeepsThePickedFilters() throws Exception {
		Activity home = app.start(app.login());
		StartActivityManager.startWeeklyActivity(home, "2", "", "");
		WeeklyMainActivity weekly = app.next(home);
		assertTrue(app.waitForText(weekly, "75%"));
		// finish-stat is switched to status 3 only after the first load, so it is the filter click
		// below that receives this answer and opens the prompt.
		app.answer("src/phone/work/finish-stat", "{\"status\":3,\"msg\":\"查看历史数据\"}");
		HashMap<String, String> pick = new HashMap<String, String>();
		pick.put("level_ji", "一级");
		pick.put("is_healthcare", "1");
		pick.put("is_main", "1");
		pick.put("genre", "");
		pick.put("jump_display", "1");
		weekly.onItemClick(pick, "");
		assertTrue(app.waitFor(() -> org.robolectric.shadows.ShadowDialog.getLatestDialog() != null
				&& org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.btn_cancal) != null));
		app.click(org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.btn_cancal)); // 继续
		// The popup's level_ji value is expected to arrive in the history request under the field
		// name level.
		BackendServer.Request history = app.request("phone/history-work/finish-stat");
		assertEquals("一级", history.fields.get("level"));
		assertEquals("1", history.fields.get("is_healthcare"));
		assertEquals("1", history.fields.get("is_main"));
	}

	/** The monthly report shows the month's task count, finished count, daily mean and rate. */
	@Test
	public void monthlyReportShowsTheMonthsFigures() throws Exception {
		Activity home = app.start(app.login());
		// Only the class "2" is passed, and it is checked later as the month-stat request's class
		// field.
		StartActivityManager.startMonthlyActivity(home, "2");
		Activity monthly = app.next(home);
		assertEquals(MonthlyMainActivity.class, monthly.getClass());
		assertTrue(app.waitForText(monthly, "71%"));
		List<String> texts = app.texts(monthly);
		assertTrue(texts.toString(), texts.contains("42"));
		assertTrue(texts.toString(), texts.contains("1.4/天"));
		assertEquals("2", app.request("phone/work/month-stat").fields.get("class"));
	}
}
