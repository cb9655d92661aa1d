/*
 * Drives the manager's payment screen under Robolectric through the AppTestSupport rule, which
 * signs in, starts activities and records every request sent to the backend. Both tests open the
 * screen from the home activity through the shared openManager helper and wait for the list to
 * load. The first test checks the rendered totals and rows, the role id sent with the list
 * request, and the intent a row's month link starts. The second test feeds a filter result back by
 * hand and polls until a reload carrying the chosen year and month is seen.
 */
package com.sellevik.commercialtravellerhelp.activity.businesspayment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import com.sellevik.commercialtravellerhelp.AppTestSupport;
import com.sellevik.commercialtravellerhelp.R;
import com.sellevik.commercialtravellerhelp.utils.StartActivityManager;

import backend.BackendServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.HashMap;

/** 商务回款 as a manager opens it (home function 10312 with the screen right): the totals and each person's figures. */
@Config(qualifiers = "h800dp")
@RunWith(RobolectricTestRunner.class)
public class BusinessOfPaymentManagerJobsTest {

	@Rule
	public AppTestSupport app = new AppTestSupport("business");

	/**
	 * The list loads asynchronously, so the activity is only returned once the wait has seen a
	 * person's name. The assertion message dumps every text on screen, which makes a failed load
	 * readable.
	 */
	private Activity openManager() throws Exception {
		Activity home = app.start(app.login());
		StartActivityManager.startBusinessOfPaymentManager(home, "2", "", "", "", "", "", 1, "");
		Activity manager = app.next(home);
		assertEquals(BusinessOfPaymentManagerActivity.class, manager.getClass());
		// The wait text comes from the backend's data, so a change to that data breaks every test
		// in this class.
		assertTrue(app.texts(manager).toString(), app.waitForText(manager, "王晓明"));
		return manager;
	}

	/** The totals, the manager's own header and each person's row; a row's month link opens that person's months. */
	@Test
	public void managerSeesTotalsAndEachPerson() throws Exception {
		Activity manager = openManager();
		assertTrue(app.texts(manager).toString(), app.texts(manager).containsAll(Arrays.asList(
				"3家", "5个", "1200元", "1000元", "120%", "/杭州代表", "133%", "赵丽", "——", "0%")));
		assertTrue(app.texts(manager).toString(), app.texts(manager).stream().anyMatch(t -> t.startsWith("李经理/华东大区")));
		// The list request must carry the signed-in user's own role id. The expected value is read
		// from the application's user info, not written into the test.
		BackendServer.Request page = app.request("phone/payment/role-list");
		assertEquals(com.sellevik.commercialtravellerhelp.CtHelpApplication.getInstance().getUserInfo().getRole_id(),
				page.fields.get("target_role_id"));
		ListView rows = manager.findViewById(R.id.lv_client_manager);
		// getChildAt counts only laid-out rows, so index 0 is the first visible person. Clicking
		// that row's month link must start the months screen with that person's role id rather
		// than the manager's.
		app.click(rows.getChildAt(0).findViewById(R.id.tv_client_month));
		Intent months = app.nextIntent(manager);
		assertEquals(BusinessPaymentOfMonthActivity.class.getName(), months.getComponent().getClassName());
		assertEquals("2101", months.getStringExtra("target_role_id"));
	}

	/** The filter opens the filter screen; its chosen values are sent with the reload. */
	@Test
	public void filterResultIsSentWithTheReload() throws Exception {
		Activity manager = openManager();
		// The right button opens the filter screen. Its intent is only captured, never started,
		// and the result comes back through receiveResult.
		app.click(manager, R.id.btn_ok);
		Intent filter = app.nextIntent(manager);
		HashMap<String, String> chosen = new HashMap<String, String>();
		chosen.put("year", "2025");
		chosen.put("month", "3");
		// An empty all_data map and the chosen values under screenValue are returned. The request
		// checked below shows that the screenValue entries reach the reload.
		shadowOf(manager).receiveResult(filter, Activity.RESULT_OK, new Intent()
				.putExtra("all_data", new HashMap<String, Object>()).putExtra("screenValue", chosen));
		// Runs every task posted on the main looper, so work queued by the result handler starts
		// before the requests are polled.
		shadowOf(Looper.getMainLooper()).idle();
		// The first load also hit role-list, so a plain path match would pass on its own. Only a
		// request carrying year 2025 and month 3 shows that the filter was applied.
		assertTrue(app.waitFor(() -> app.requests().stream().anyMatch(r -> r.path.endsWith("phone/payment/role-list")
				&& "2025".equals(r.fields.get("year")) && "3".equals(r.fields.get("month")))));
	}
}
