package com.sellevik.commercialtravellerhelp.activity.sales;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.sellevik.commercialtravellerhelp.AppTestSupport;
import com.sellevik.commercialtravellerhelp.R;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SalesJobsTest {

	@Rule
	public AppTestSupport app = new AppTestSupport("terminal");

	/** The department estimate list (as the work menu opens it) shows the clients; a client's form posts the months entered. */
	@Test
	public void estimateListOpensTheFormWhichSavesTheMonths() throws Exception {
		Activity home = app.start(app.login());
		home.startActivity(new Intent(home, EstimateSalesListActivity.class));
		Activity list = app.next(home);
		assertTrue(app.waitForText(list, "省人民医院"));
		assertTrue(app.texts(list).contains("数据未填"));
		assertEquals("2", app.request("phone/estimand-department/client-page").fields.get("class"));

		ListView rows = list.findViewById(R.id.listView1);
		rows.performItemClick(null, 1, 1);
		Activity fill = app.next(list);
		assertEquals(EstimateFillActivity.class, fill.getClass());
		assertTrue(app.waitForText(fill, "阿司匹林 100mg"));
		assertEquals("501", app.request("phone/estimand-department/detail").fields.get("client_id"));
		app.type(fill, R.id.ed_size, "25");
		app.click(fill, R.id.btn_ok);
		JSONObject sent = new JSONArray(app.request("phone/estimand-department/save").fields.get("json|estimand_department"))
				.getJSONObject(0);
		assertEquals("61", sent.getString("goods_id"));
		assertEquals("91", sent.getString("estimand_department_month_id"));
		assertEquals("25", sent.getString("value"));
		assertTrue(app.waitFor(fill::isFinishing));
		assertEquals(Activity.RESULT_OK, shadowOf(fill).getResultCode());
	}
}
