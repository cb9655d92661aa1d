package com.sellevik.commercialtravellerhelp.activity.weekly;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.sellevik.commercialtravellerhelp.AppTestSupport;
import com.sellevik.commercialtravellerhelp.utils.StartActivityManager;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import backend.BackendServer;

/**
 * Each test signs in through the rule, opens one report screen, waits for a figure that only the
 * server's answer can draw, then checks what the screen shows and what the screen sent.
 */
@RunWith(RobolectricTestRunner.class)
public class WeeklyMonthlyJobsTest {

	@Rule
	public AppTestSupport app = new AppTestSupport("work");

	/** The work tab's hospital weekly report shows the week's completion figures for the signed-in role. */
	@Test
	public void weeklyReportShowsTheWeeksFigures() throws Exception {
		Activity home = app.start(app.login());
		// The "2" here must reach finish-stat as its "class" field. The role id is not passed in
		// this call, so the "2001" checked below comes from the session that login set up.
		StartActivityManager.startWeeklyActivity(home, "2", "", "");
		Activity weekly = app.next(home);
		assertEquals(WeeklyMainActivity.class, weekly.getClass());
		// Waiting for "75%" ensures the stat response has been drawn before the texts are read.
		// Reading them right after the start would only see the empty layout.
		assertTrue(app.waitForText(weekly, "75%"));
		List<String> texts = app.texts(weekly);
		assertTrue(texts.toString(), texts.contains("医院周报"));
		assertTrue(texts.toString(), texts.contains("20"));
		BackendServer.Request stat = app.request("phone/work/finish-stat");
		assertEquals("2", stat.fields.get("class"));
		assertEquals("2001", stat.fields.get("target_role_id"));
	}

	/** The monthly report shows the month's task count, finished count, daily mean and rate. */
	@Test
	public void monthlyReportShowsTheMonthsFigures() throws Exception {
		Activity home = app.start(app.login());
		StartActivityManager.startMonthlyActivity(home, "2");
		Activity monthly = app.next(home);
		assertEquals(MonthlyMainActivity.class, monthly.getClass());
		assertTrue(app.waitForText(monthly, "71%"));
		List<String> texts = app.texts(monthly);
		assertTrue(texts.toString(), texts.contains("42"));
		assertTrue(texts.toString(), texts.contains("1.4/天"));
		// The monthly screen must send the same "class" it was started with.
		assertEquals("2", app.request("phone/work/month-stat").fields.get("class"));
	}
}
