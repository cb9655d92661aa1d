/*
 * Walks the sales estimate screens under Robolectric: the department estimate list and fill form,
 * the department product picker, the product and doctor pickers, and the day's sales form. Each
 * test opens a screen as the app would, either from home with startActivity or with the extras its
 * caller sends. It then waits for a loaded text, acts, and checks the toast shown or the fields
 * posted. JSON-valued fields, named with a "json|" prefix, are parsed with org.json, and list
 * values use a "dot|" prefix.
 */
package com.sellevik.commercialtravellerhelp.activity.sales;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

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

	/**
	 * The rule is built with "terminal" and supplies login, start, click, text and request helpers
	 * to each test.
	 */
	@Rule
	public AppTestSupport app = new AppTestSupport("terminal");

	/** The department estimate list (as the work menu opens it) shows the clients; a client's form posts the months entered. */
	@Test
	public void estimateListOpensTheFormWhichSavesTheMonths() throws Exception {
		Activity home = app.start(app.login());
		home.startActivity(new Intent(home, EstimateSalesListActivity.class));
		Activity list = app.next(home);
		assertTrue(app.waitForText(list, "省人民医院"));
		// A client with no data entered shows 数据未填.
		assertTrue(app.texts(list).contains("数据未填"));
		assertEquals("2", app.request("phone/estimand-department/client-page").fields.get("class"));

		ListView rows = list.findViewById(R.id.listView1);
		// A null view with position 1 is enough to open a client. The test relies on position 1
		// being 省人民医院.
		rows.performItemClick(null, 1, 1);
		Activity fill = app.next(list);
		assertEquals(EstimateFillActivity.class, fill.getClass());
		assertTrue(app.waitForText(fill, "阿司匹林 100mg"));
		assertEquals("501", app.request("phone/estimand-department/detail").fields.get("client_id"));
		app.type(fill, R.id.ed_size, "25");
		app.click(fill, R.id.btn_ok);
		// The save posts a JSON array, and its first item ties the typed 25 to goods 61 and month
		// record 91.
		JSONObject sent = new JSONArray(app.request("phone/estimand-department/save").fields.get("json|estimand_department"))
				.getJSONObject(0);
		assertEquals("61", sent.getString("goods_id"));
		assertEquals("91", sent.getString("estimand_department_month_id"));
		assertEquals("25", sent.getString("value"));
		assertTrue(app.waitFor(fill::isFinishing));
		// The form finishes with RESULT_OK so that the list can react to the save.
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
		// The department's products open already chosen, so tapping row 0 clears the only choice
		// and the next 确定 finds none.
		rows.getChildAt(0).findViewById(R.id.ll_click_lecture).performClick();
		app.click(goods, R.id.btn_ok);
		assertEquals("请选择产品", ShadowToast.getTextOfLatestToast());

		// Pending main-thread work is run so the picker settles after the toast before the next
		// tap.
		shadowOf(android.os.Looper.getMainLooper()).idle();
		rows.getChildAt(1).findViewById(R.id.ll_click_lecture).performClick();
		app.click(goods, R.id.btn_ok);
		BackendServer.Request sent = app.request("phone/estimand-department/goods-edit");
		// Only product 62 is posted, for department 71.
		assertEquals("62", sent.fields.get("dot|goods_id"));
		assertEquals("71", sent.fields.get("client_department_id"));
		assertTrue(app.waitFor(goods::isFinishing));
		app.deliverResult(goods, fill);
		// After the result is delivered the form loads its detail again, making two detail
		// requests in all.
		assertTrue(app.waitFor(() -> app.requests().stream().filter(r -> r.path.endsWith("estimand-department/detail")).count() == 2));
	}
	/** The product picker (home's 10218 with report editing) opens a product's doctor picker; confirming with no doctor says so, with one it posts the choice and opens the month values. */
	@Test
	public void productDoctorPickerNeedsADoctorAndPostsTheChoice() throws Exception {
		Activity home = app.start(app.login());
		home.startActivity(new Intent(home, SalesGoodsActivity.class));
		Activity goods = app.next(home);
		assertTrue(app.waitForText(goods, "洛铂"));
		assertTrue(app.texts(goods).contains("50mg"));
		// Item 0 is 洛铂, and tapping it opens the doctor picker for goods 61.
		app.clickItem((ListView) goods.findViewById(R.id.lv_good), 0);
		Activity doctors = app.next(goods);
		assertEquals(EstimandDoctorPageActivity.class, doctors.getClass());
		assertTrue(app.waitForText(doctors, "王建国"));
		assertTrue(app.texts(doctors).containsAll(java.util.Arrays.asList("选择医生", "肿瘤科", "省人民医院")));
		assertEquals("61", app.request("phone/estimand/day-doctor-page").fields.get("goods_id"));

		app.click(doctors, R.id.btn_ok);
		assertEquals("请选择要填报的医生", ShadowToast.getTextOfLatestToast());
		ListView rows = doctors.findViewById(R.id.pb_listvew);
		// Row 1's ll_item ticks doctor 901. Confirming then posts the choice and opens the month
		// values with the same id.
		app.click(rows.getChildAt(1).findViewById(R.id.ll_item));
		app.click(doctors, R.id.btn_ok);
		BackendServer.Request sent = app.request("phone/estimand/collection");
		assertEquals("901", sent.fields.get("dot|doctor_id"));
		assertEquals("61", sent.fields.get("goods_id"));
		Intent month = app.nextIntent(doctors);
		assertEquals(ValueApproveActivity.class.getName(), month.getComponent().getClassName());
		assertEquals("901", month.getStringExtra("doctorIdDot"));
	}

	/** A doctor of the list opens the day's sales form; a day reported without the group's figure is refused, with it the form posts. */
	@Test
	public void daySalesNeedsTheGroupFigureAndPostsTheForm() throws Exception {
		Activity home = app.start(app.login());
		// is_show_day "1" makes a doctor row open the day's sales form rather than a picker.
		Activity doctors = app.start(new Intent(home, EstimandDoctorPageActivity.class).putExtra("goods_id", "61").putExtra("is_show_day", "1"));
		assertTrue(app.waitForText(doctors, "王建国"));
		((ListView) doctors.findViewById(R.id.pb_listvew)).performItemClick(null, 1, 1);
		Activity day = app.next(doctors);
		assertEquals(DaySalesActivity.class, day.getClass());
		assertTrue(app.waitForText(day, "2024年3月第2周"));
		assertTrue(app.texts(day).containsAll(java.util.Arrays.asList("王建国", "省人民医院", "肺癌", "静脉滴注", "2月销量/C")));
		assertEquals("901", app.request("phone/estimand/new-day-detail").fields.get("doctor_id"));

		app.click(day, R.id.btn_ok);
		// The toast text includes its trailing space, and assertEquals compares it exactly.
		assertEquals("请输入本组今日洛铂销量 ", ShadowToast.getTextOfLatestToast());
		app.type(day, R.id.ed_lbxl, "6");
		app.click(day, R.id.btn_ok);
		BackendServer.Request sent = app.request("phone/estimand/new-day-save");
		assertEquals("6", sent.fields.get("value"));
		// The remaining posted fields (gzyb_9, client, day record) and the disease JSON come from
		// the loaded day detail, not from input.
		assertEquals("1", sent.fields.get("gzyb_9"));
		assertEquals("501", sent.fields.get("client_id"));
		assertEquals("11", sent.fields.get("estimand_day_id"));
		assertEquals("5", new JSONArray(sent.fields.get("json|disease")).getJSONObject(0).getString("disease_id"));
		assertTrue(app.waitFor(day::isFinishing));
	}

	/** The day's sales form totals the two brands as they are typed; a figure begun with a point counts as nought so far. */
	@Test
	public void daySalesTotalsAFigureBegunWithAPoint() throws Exception {
		Activity home = app.start(app.login());
		Activity day = app.start(new Intent(home, DaySalesActivity.class).putExtra("goods_id", "61").putExtra("doctor_id", "901"));
		assertTrue(app.waitForText(day, "王建国"));
		app.type(day, R.id.ed_hll, "2");
		// A lone "." counts as 0, so the total is 2 + 0 = 2.0 rather than an error.
		app.type(day, R.id.ed_ssl, ".");
		assertEquals("2.0", ((TextView) day.findViewById(R.id.tv_qlxl)).getText().toString());
		// Typing ".5" makes the total 2 + 0.5 = 2.5. tv_qlxl follows each edit of either field.
		app.type(day, R.id.ed_ssl, ".5");
		assertEquals("2.5", ((TextView) day.findViewById(R.id.tv_qlxl)).getText().toString());
	}
}
