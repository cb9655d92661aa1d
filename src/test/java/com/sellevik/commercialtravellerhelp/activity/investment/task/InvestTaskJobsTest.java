/*
 * Tests the investor-visit creation screen. It is opened with label 1 after the home screen, and
 * its investor and date pickers are answered by feeding results straight back with receiveResult.
 * Pressing save then either shows a refusal toast or sends a phone/task/add request. The chosen
 * day is the next one, so the fixed 9:00 plan start stays later than the current time.
 */
package com.sellevik.commercialtravellerhelp.activity.investment.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.sellevik.commercialtravellerhelp.AppTestSupport;
import com.sellevik.commercialtravellerhelp.R;

import backend.BackendServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

/** Creating an investor visit (the home screen's 创建招商个人拜访, label 1). */
@RunWith(RobolectricTestRunner.class)
public class InvestTaskJobsTest {

	@Rule
	public AppTestSupport app = new AppTestSupport("investment");

	/**
	 * The intent returned by login is started first as the home screen; the create screen then
	 * opens with label 1.
	 */
	private Activity open() throws Exception {
		app.start(app.login());
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), CreateInvestClientTaskActivity.class);
		intent.putExtra("label", "1");
		return app.start(intent);
	}

	/**
	 * Clicks a field, takes the intent that click started, and returns answer to the screen as a
	 * RESULT_OK result for that intent, without running the picker screen.
	 */
	private void pick(Activity create, int view, Intent answer) {
		app.click(create, view);
		shadowOf(create).receiveResult(app.nextIntent(create), Activity.RESULT_OK, answer);
	}

	@Test
	public void visitNeedsAnInvestorThenSendsTheTask() throws Exception {
		Activity create = open();
		app.click(create, R.id.btn_ok);
		assertEquals("请选择招商个人", ShadowToast.getTextOfLatestToast());

		HashMap<String, Object> investor = new HashMap<String, Object>();
		investor.put("name", "周建华");
		investor.put("client_id", "501");
		investor.put("user_id", "1001");
		investor.put("charge_role_id", "2001");
		pick(create, R.id.tv_create_name, new Intent().putExtra("map", investor));
		// 86400000 ms is exactly 24 hours, so the formatted day is the next one and a 9:00 start
		// on it is later than now.
		String tomorrow = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date(System.currentTimeMillis() + 86400000L));
		pick(create, R.id.bf_date, new Intent().putExtra("dateValue", tomorrow));
		assertTrue(app.texts(create).contains("周建华"));
		app.click(create, R.id.btn_ok);

		BackendServer.Request add = app.request("phone/task/add");
		assertEquals("501", add.fields.get("client_id"));
		assertEquals("2001", add.fields.get("target_role_id"));
		assertEquals("1", add.fields.get("type"));
		// The screen sets the plan window from the chosen day, 9:00 to 10:00, with no leading zero
		// on the hour.
		assertEquals(tomorrow + " 9:00", add.fields.get("plan_in_date"));
		assertEquals(tomorrow + " 10:00", add.fields.get("plan_out_date"));
	}

	@Test
	public void visitStartingBeforeNowIsRefused() throws Exception {
		Activity create = open();
		HashMap<String, Object> investor = new HashMap<String, Object>();
		investor.put("client_id", "501");
		pick(create, R.id.tv_create_name, new Intent().putExtra("map", investor));
		// A day long past, so its plan start is earlier than now and the screen refuses it.
		pick(create, R.id.bf_date, new Intent().putExtra("dateValue", "2020-01-01"));
		app.click(create, R.id.btn_ok);
		assertEquals("计划开始时间必须晚于当前时间", ShadowToast.getTextOfLatestToast());
	}
}
