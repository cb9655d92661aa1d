/*
 * Opens the commissioner's representative list directly, with the extras the check statistics tab
 * would pass. It then follows the first representative into the audit visit list. At each step it
 * checks the request fields the screen sent and the text it shows.
 */
package com.sellevik.commercialtravellerhelp.activity.statisticalandranking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;

import com.sellevik.commercialtravellerhelp.AppTestSupport;
import com.sellevik.commercialtravellerhelp.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.HashMap;

import backend.BackendServer;

/** The audit statistics the home page's check statistics tab opens. */
@RunWith(RobolectricTestRunner.class)
public class CheckStatJobsTest {

	@Rule
	public AppTestSupport app = new AppTestSupport("statistics");

	/**
	 * A commissioner's row of the check statistics tab (CheckStatFragment's extras: the row and its role) shows the
	 * representatives checked; a representative's "details" lists the audit visits of that representative.
	 */
	@Test
	public void commissionersRepresentativesOpenTheirAuditVisits() throws Exception {
		Activity home = app.start(app.login());
		HashMap<String, Object> item = new HashMap<String, Object>();
		item.put("account_role_id", "2700");
		item.put("realname", "钱峰");
		item.put("role_description", "稽核专员");
		item.put("plan_count", "5");
		item.put("finish_count", "2");
		// plan_count 5, finish_count 2 and finish_rate 40 feed the header lines and the 40%
		// asserted below.
		item.put("finish_rate", "40");
		item.put("head_pic", "");
		item.put("account_id", "77");
		Intent intent = new Intent(home, CheckRoleSalesActivity.class);
		intent.putExtra("item", item);
		// Must match account_role_id; this value is what check-representative-list is asked for.
		intent.putExtra("target_role_id", "2700");
		Activity sales = app.start(intent);
		assertTrue(app.waitForText(sales, "宋洁"));
		assertTrue(app.texts(sales).containsAll(Arrays.asList("本月计划稽核代表：5", "本月已稽核代表：2", "10", "40%")));
		assertEquals("2700", app.request("phone/stat/check-representative-list").fields.get("target_role_id"));

		ViewGroup content = sales.findViewById(R.id.ll_sales_content);
		app.click(content.getChildAt(0).findViewById(R.id.tv_detail));
		Activity tasks = app.next(sales);
		assertEquals(CheckSalesTaskActivity.class, tasks.getClass());
		assertTrue(app.waitForText(tasks, "稽核拜访计划"));
		BackendServer.Request sent = app.request("phone/task/page");
		// 2701 comes from the representative list answer, not from the item's 2700, so this proves
		// the tapped row's own id is used.
		assertEquals("2701", sent.fields.get("check_role_id"));
		// The dot| field carries the two task types joined by a comma.
		assertEquals("5,6", sent.fields.get("dot|type"));
	}
}
