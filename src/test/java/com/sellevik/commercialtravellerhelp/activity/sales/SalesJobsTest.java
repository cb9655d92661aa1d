package com.sellevik.commercialtravellerhelp.activity.sales;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.sellevik.commercialtravellerhelp.AppTestSupport;
import com.sellevik.commercialtravellerhelp.R;

import backend.BackendServer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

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

	/** A department's add button opens the product picker with its products chosen; with none chosen it says so, else it posts the choice and the form reloads. */
	@Test
	public void productPickerNeedsAProductAndPostsTheChoice() throws Exception {
		Activity home = app.start(app.login());
		Activity fill = app.start(new Intent(home, EstimateFillActivity.class).putExtra("client_id", "501"));
		assertTrue(app.waitForText(fill, "心内科"));
		app.click(fill, R.id.tv_add);
		Activity goods = app.next(fill);
		assertEquals(EstimateGoodsActivity.class, goods.getClass());
		assertTrue(app.waitForText(goods, "硝苯地平 10mg"));
		ListView rows = goods.findViewById(R.id.client_flow_list);
		rows.getChildAt(0).findViewById(R.id.ll_click_lecture).performClick();
		app.click(goods, R.id.btn_ok);
		assertEquals("请选择产品", ShadowToast.getTextOfLatestToast());

		shadowOf(android.os.Looper.getMainLooper()).idle();
		rows.getChildAt(1).findViewById(R.id.ll_click_lecture).performClick();
		app.click(goods, R.id.btn_ok);
		BackendServer.Request sent = app.request("phone/estimand-department/goods-edit");
		assertEquals("62", sent.fields.get("dot|goods_id"));
		assertEquals("71", sent.fields.get("client_department_id"));
		assertTrue(app.waitFor(goods::isFinishing));
		app.deliverResult(goods, fill);
		assertTrue(app.waitFor(() -> app.requests().stream().filter(r -> r.path.endsWith("estimand-department/detail")).count() == 2));
	}
}
