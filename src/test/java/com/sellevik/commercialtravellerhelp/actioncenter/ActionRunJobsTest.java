package com.sellevik.commercialtravellerhelp.actioncenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.sellevik.commercialtravellerhelp.AppTestSupport;
import com.sellevik.commercialtravellerhelp.R;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import backend.BackendServer;

/** A running activity, as the day's work opens it (label 4): the sales one and the in-store one. */
@RunWith(RobolectricTestRunner.class)
public class ActionRunJobsTest {

	@Rule
	public AppTestSupport app = new AppTestSupport("action");

	/** The screen as TodayWorkActivity opens a row with jump display 4. */
	private Activity running(Class<? extends Activity> type) throws Exception {
		Activity home = app.start(app.login());
		Activity running = app.start(new Intent(home, type).putExtra("activity_id", "31").putExtra("label", "4")
				.putExtra("group", "1").putExtra("activity_role", ""));
		assertTrue(app.waitForText(running, "春季科室会"));
		assertEquals("31", app.request("phone/activity/detail").fields.get("activity_id"));
		return running;
	}

	/** Answers the summary editor the screen opened with this text; the screen then saves it. */
	private BackendServer.Request summary(Activity running, String text) {
		Intent editor = app.nextIntent(running);
		shadowOf(running).receiveResult(editor, Activity.RESULT_OK, new Intent().putExtra("content", text));
		BackendServer.Request saved = app.request("phone/activity/finish");
		assertEquals("1", saved.fields.get("operation"));
		assertEquals(text, saved.fields.get("matter"));
		return saved;
	}

	@Test
	public void salesActivityIsSubmittedOnlyAfterSigningOutAndSavesItsSummary() throws Exception {
		Activity running = running(ActionDoingForSaleActivity.class);
		app.click(running, R.id.btn_submit);
		assertEquals("请先签离", ShadowToast.getTextOfLatestToast());
		app.click(running, R.id.re_sj_gtsx);
		BackendServer.Request saved = summary(running, "医生反响良好，下月再办");
		assertEquals("31", saved.fields.get("activity_id"));
		assertEquals("10", saved.fields.get("real_participation_num"));
	}

	@Test
	public void inStoreActivityAsksForTheClockInFirstAndSavesItsSummary() throws Exception {
		Activity running = running(ActionDoingZdActivity.class);
		app.click(running, R.id.ac_invest_btn_submit);
		assertEquals("请先打卡", ShadowToast.getTextOfLatestToast());
		app.click(running, R.id.ll_zd_xj);
		summary(running, "驻店顺利，销量提升");
		assertTrue(app.texts(running).contains("驻店顺利，销量提升"));
	}

	@Test
	public void runningActivitysGoodsAreReportedWithTheirSalesAndRemarks() throws Exception {
		Activity running = running(ActionDoingForSaleActivity.class);
		app.click(running, R.id.ll_goods_item); // style 1: the goods report
		Activity report = app.next(running);
		assertTrue(report instanceof ActionGoodsReportActivity);
		assertTrue(app.waitForText(report, "降压片 10mg"));
		assertEquals("31", app.request("phone/activity/goods-list").fields.get("activity_id"));
		app.type(report, R.id.ed_goods_sales, "40");
		app.type(report, R.id.ed_goods_price, "800");
		app.click(report, R.id.ll_add_remark);
		shadowOf(report).receiveResult(app.nextIntent(report), Activity.RESULT_OK, new Intent().putExtra("content", "新店铺货"));
		assertTrue(app.texts(report).contains("新店铺货"));
		app.click(report, R.id.btn_ok);
		JSONObject row = new JSONArray(app.request("phone/activity/goods-report").fields.get("json|goods_report")).getJSONObject(0);
		assertEquals("61", row.getString("activity_goods_id"));
		assertEquals("9", row.getString("goods_id"));
		assertEquals("40", row.getString("sales"));
		assertEquals("800", row.getString("amount"));
		assertEquals("新店铺货", row.getString("remark"));
		assertTrue(app.waitFor(report::isFinishing));
		assertEquals("1", shadowOf(report).getResultIntent().getStringExtra("report_count"));
	}
}
