/*
 * Robolectric tests for an activity's cost list and its input screen, driven through the
 * AppTestSupport rule against the action backend fixtures. costs() opens the list from home and
 * checks its cost-list request. input() fills and submits the input screen the list launched, then
 * feeds the result back by hand with receiveResult. The totals checked are sums of the rows'
 * actual costs, so each step changes them by a known amount.
 */
package com.sellevik.commercialtravellerhelp.actioncenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.sellevik.commercialtravellerhelp.AppTestSupport;
import com.sellevik.commercialtravellerhelp.R;
import com.sellevik.commercialtravellerhelp.utils.StartActivityManager;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.HashMap;

import backend.BackendServer;

/** The activity's costs (ActionCostActivity) and their input (ActionCostInputActivity), against src/test/resources/backend/action. */
@RunWith(RobolectricTestRunner.class)
public class ActionCostJobsTest {

	@Rule
	public AppTestSupport app = new AppTestSupport("action");

	/** The costs as a running activity's 活动费用 opens them (ActionDoingForSaleActivity). */
	private Activity costs() throws Exception {
		// Starts from 合计：80.0元: only 茶歇's 80 counts, and 场地费's 500 is not in it.
		Activity home = app.start(app.login());
		StartActivityManager.startActivityActionCost(home, "31", "", "1", "3", false);
		Activity costs = app.next(home);
		assertTrue(app.waitForText(costs, "合计：80.0元"));
		BackendServer.Request list = app.request("phone/activity/cost-list");
		assertEquals("31", list.fields.get("activity_id"));
		assertEquals("1", list.fields.get("group"));
		return costs;
	}

	/** The cost row at this index. */
	private View row(Activity costs, int index) {
		// Row 0 is the shared 场地费, row 1 the saved 茶歇, and added costs follow in the order they
		// were entered.
		return ((ViewGroup) costs.findViewById(R.id.ll_action_cost)).getChildAt(index);
	}

	/** Fills the input screen the costs screen opened, submits it and hands its result back. */
	private void input(Activity costs, String title, String value, String explain) throws Exception {
		Intent next = app.nextIntent(costs);
		assertEquals(ActionCostInputActivity.class.getName(), next.getComponent().getClassName());
		Activity input = app.start(next);
		// A null title leaves the title field as the input screen filled it, as for the shared
		// cost.
		if (title != null) {
			app.type(input, R.id.ed_cost_title, title);
		}
		app.type(input, R.id.ed_cost_value, value);
		app.type(input, R.id.ed_cost_explan, explain);
		app.click(input, R.id.tv_submit);
		// isFinishing shows that the submit passed the input screen's checks.
		assertTrue(input.isFinishing());
		// Robolectric does not pass results between activities by itself, so the result is
		// delivered to the list here.
		shadowOf(costs).receiveResult(next, shadowOf(input).getResultCode(), shadowOf(input).getResultIntent());
	}

	@Test
	public void costsAreEnteredAddedAndSaved() throws Exception {
		Activity costs = costs();
		assertTrue(app.texts(costs).containsAll(Arrays.asList("场地费", "500", "添加", "茶歇", "80", "水果点心", "共2项")));

		app.click(row(costs, 0).findViewById(R.id.tv_cost_add_value)); // the shared cost: its title stays
		input(costs, null, "450", "含音响");
		// Example: 450 for 场地费 plus 80 for 茶歇 makes 530; adding 资料印刷 at 120 makes 650.
		assertTrue(app.texts(costs).containsAll(Arrays.asList("450", "含音响", "合计：530.0元")));

		app.click(costs, R.id.ll_add_detail);
		input(costs, "资料印刷", "120", "");
		assertTrue(app.texts(costs).containsAll(Arrays.asList("资料印刷", "共3项", "合计：650.0元")));

		app.click(costs, R.id.btn_ok);
		BackendServer.Request saved = app.request("phone/activity/cost-add");
		assertEquals("31", saved.fields.get("activity_id"));
		assertEquals("2", saved.fields.get("scene"));
		JSONArray sent = new JSONArray(saved.fields.get("json|cost"));
		assertEquals(3, sent.length());
		JSONObject venue = sent.getJSONObject(0);
		assertEquals("场地费", venue.getString("title"));
		assertEquals("450", venue.getString("cost"));
		JSONObject added = sent.getJSONObject(2);
		// A cost added on this screen is sent after the loaded rows, with an empty
		// activity_cost_id and is_default 0.
		assertEquals("", added.getString("activity_cost_id"));
		assertEquals("资料印刷", added.getString("title"));
		assertEquals("0", added.getString("is_default"));
		assertTrue(app.waitFor(costs::isFinishing));
		// waitFor covers the asynchronous save; the finished list returns the sum 650 in
		// activityCostStat.
		HashMap<?, ?> stat = (HashMap<?, ?>) shadowOf(costs).getResultIntent().getSerializableExtra("activityCostStat");
		assertEquals("650", stat.get("actual_cost_sum"));
	}

	@Test
	public void onlyUnsavedCostsGoWithoutTheServer() throws Exception {
		Activity costs = costs();
		assertFalse(row(costs, 0).findViewById(R.id.btn_cost_del).isShown()); // a shared cost has no delete
		app.click(costs, R.id.ll_add_detail);
		input(costs, "资料印刷", "120", "");
		// The unsaved third row goes at once: the list shows 共2项, the total is back to 80, and no
		// cost-del request is sent.
		app.click(row(costs, 2).findViewById(R.id.btn_cost_del));
		assertTrue(app.texts(costs).containsAll(Arrays.asList("共2项", "合计：80.0元")));
		assertTrue(app.requests().stream().noneMatch(r -> r.path.endsWith("cost-del")));

		// Deleting the saved 茶歇 sends its id 12; the fixture refuses it, the toast shows the
		// server message and the row stays.
		app.click(row(costs, 1).findViewById(R.id.btn_cost_del)); // saved: the server refuses
		BackendServer.Request del = app.request("phone/activity/cost-del");
		assertEquals("12", del.fields.get("activity_cost_id"));
		assertTrue(app.waitFor(() -> "费用已报销，不能删除".equals(ShadowToast.getTextOfLatestToast())));
		assertTrue(app.texts(costs).containsAll(Arrays.asList("茶歇", "共2项")));
	}

	@Test
	public void costAddedAfterADeletedOneIsEditedInPlace() throws Exception {
		Activity costs = costs();
		app.click(costs, R.id.ll_add_detail);
		input(costs, "资料印刷", "120", "");
		app.click(costs, R.id.ll_add_detail);
		input(costs, "横幅", "50", "");
		// Deleting 资料印刷 moves 横幅 up to row 2. Editing it must change that row, leaving three rows
		// and a total of 80 plus 60, 140.
		app.click(row(costs, 2).findViewById(R.id.btn_cost_del));
		app.click(row(costs, 2).findViewById(R.id.tv_cost_add_value)); // 横幅, now the third row
		input(costs, "横幅", "60", "");
		assertTrue(app.texts(costs).containsAll(Arrays.asList("横幅", "60", "共3项", "合计：140.0元")));
	}
}
