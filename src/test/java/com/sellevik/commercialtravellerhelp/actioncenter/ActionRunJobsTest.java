/*
 * Drives the running-activity screens under Robolectric against the backend fixtures named
 * "action", opening each one directly with the extras a running row would carry. Every test starts
 * in the running helper, which logs in, opens the sales or the in-store screen for activity 31 and
 * waits until the detail has been loaded and rendered. Each test then taps a row, takes the screen
 * that tap started, fills it in, and reads back the request that screen sent. Editors that only
 * return text are never run: their intent is answered directly with receiveResult and a content
 * extra. Sent fields are read under the keys the backend records, including prefixed ones such as
 * "json|" and "dot|".
 */
package com.sellevik.commercialtravellerhelp.actioncenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.LinearLayout;

import com.sellevik.commercialtravellerhelp.AppTestSupport;
import com.sellevik.commercialtravellerhelp.R;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import backend.BackendServer;

/**
 * A running activity, as the day's work opens it (label 4): the sales one and the in-store one, and the screens
 * they open (goods report, estimate, lecturers and clerks present, assessment, in-store goods, clock-ins).
 */
@RunWith(RobolectricTestRunner.class)
public class ActionRunJobsTest {

	/**
	 * JUnit makes a new test-class instance for every test, so each test gets its own support
	 * object and its own recorded requests.
	 */
	@Rule
	public AppTestSupport app = new AppTestSupport("action");

	/** The screen as TodayWorkActivity opens a row with jump display 4. */
	private Activity running(Class<? extends Activity> type) throws Exception {
		// The running screen is started from the home screen's context, so a login comes first.
		Activity home = app.start(app.login());
		// These are the extras a running row passes: activity 31, label 4, group 1 and an empty
		// activity_role.
		Activity running = app.start(new Intent(home, type).putExtra("activity_id", "31").putExtra("label", "4")
				.putExtra("group", "1").putExtra("activity_role", ""));
		// Waiting for the activity's title makes sure the detail response is on screen before
		// anything is tapped. The next line confirms that the detail request used the id from the
		// extras.
		assertTrue(app.waitForText(running, "春季科室会"));
		assertEquals("31", app.request("phone/activity/detail").fields.get("activity_id"));
		return running;
	}

	/** Answers the summary editor the screen opened with this text; the screen then saves it. */
	private BackendServer.Request summary(Activity running, String text) {
		// The screen started the editor for a result. Passing that same intent to receiveResult
		// lets Robolectric route the reply to the request code the screen used.
		Intent editor = app.nextIntent(running);
		shadowOf(running).receiveResult(editor, Activity.RESULT_OK, new Intent().putExtra("content", text));
		// A saved summary is sent with operation 1, and the text goes in matter. Callers check any
		// further fields themselves.
		BackendServer.Request saved = app.request("phone/activity/finish");
		assertEquals("1", saved.fields.get("operation"));
		assertEquals(text, saved.fields.get("matter"));
		return saved;
	}

	@Test
	public void salesActivityIsSubmittedOnlyAfterSigningOutAndSavesItsSummary() throws Exception {
		Activity running = running(ActionDoingForSaleActivity.class);
		// Submitting before signing out must only raise the "sign out first" toast. Tapping the
		// sign-out row then opens the summary editor that summary answers.
		app.click(running, R.id.btn_submit);
		assertEquals("请先签离", ShadowToast.getTextOfLatestToast());
		app.click(running, R.id.re_sj_gtsx);
		BackendServer.Request saved = summary(running, "医生反响良好，下月再办");
		assertEquals("31", saved.fields.get("activity_id"));
		// The test never sets real_participation_num, so the value 10 comes from the backend's
		// answers for this activity.
		assertEquals("10", saved.fields.get("real_participation_num"));
	}

	@Test
	public void inStoreActivityAsksForTheClockInFirstAndSavesItsSummary() throws Exception {
		Activity running = running(ActionDoingZdActivity.class);
		// The in-store screen refuses to submit until the clock-in has been done. The row tapped
		// next opens the same summary editor.
		app.click(running, R.id.ac_invest_btn_submit);
		assertEquals("请先打卡", ShadowToast.getTextOfLatestToast());
		app.click(running, R.id.ll_zd_xj);
		summary(running, "驻店顺利，销量提升");
		// Besides being sent, the saved summary is also shown on the in-store screen.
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
		// Sales of 40 and an amount of 800 are typed here. They must come back unchanged, as
		// strings, in the first row of the goods_report array.
		app.type(report, R.id.ed_goods_sales, "40");
		app.type(report, R.id.ed_goods_price, "800");
		app.click(report, R.id.ll_add_remark);
		// The remark editor is answered the same way as the summary editor, with a content extra.
		shadowOf(report).receiveResult(app.nextIntent(report), Activity.RESULT_OK, new Intent().putExtra("content", "新店铺货"));
		assertTrue(app.texts(report).contains("新店铺货"));
		app.click(report, R.id.btn_ok);
		// goods_report is a whole JSON array carried in one field. Its first row joins the typed
		// figures to activity_goods_id 61 and goods_id 9 from the goods list.
		JSONObject row = new JSONArray(app.request("phone/activity/goods-report").fields.get("json|goods_report")).getJSONObject(0);
		assertEquals("61", row.getString("activity_goods_id"));
		assertEquals("9", row.getString("goods_id"));
		assertEquals("40", row.getString("sales"));
		assertEquals("800", row.getString("amount"));
		assertEquals("新店铺货", row.getString("remark"));
		// The report screen finishes only after its save, so the test polls isFinishing. The
		// result it leaves carries report_count "1".
		assertTrue(app.waitFor(report::isFinishing));
		assertEquals("1", shadowOf(report).getResultIntent().getStringExtra("report_count"));
	}

	@Test
	public void runningActivitysLecturersPresentAreSent() throws Exception {
		Activity running = running(ActionDoingForSaleActivity.class);
		app.click(running, R.id.ll_hdjs);
		Activity lecturers = app.next(running);
		assertTrue(lecturers instanceof TercherGoingActivity);
		assertTrue(app.waitForText(lecturers, "张教授"));
		LinearLayout rows = lecturers.findViewById(R.id.ll_addview_tercher);
		// Only the first lecturer row is tapped, so the lecturer request holds just its id, 51, in
		// the dot| field.
		app.click(rows.getChildAt(0).findViewById(R.id.ll_click_lecture));
		app.click(lecturers, R.id.btn_ok);
		BackendServer.Request sent = app.request("phone/activity/lecturer-actual-add");
		assertEquals("31", sent.fields.get("activity_id"));
		assertEquals("51", sent.fields.get("dot|lecturer_id"));
		assertTrue(app.waitFor(lecturers::isFinishing));
	}

	@Test
	public void runningActivitysClerksPresentAreSentWithThoseAlreadyIn() throws Exception {
		Activity running = running(ActionDoingForSaleActivity.class);
		app.click(running, R.id.tv_hddy);
		Activity clerks = app.next(running);
		assertTrue(clerks instanceof ClerkAttendActivity);
		assertTrue(app.waitForText(clerks, "李四 女"));
		assertEquals("31", app.request("phone/activity/clerk-list").fields.get("activity_id"));
		LinearLayout rows = clerks.findViewById(R.id.ll_addview_people);
		// Only the second clerk row is ticked, yet both 91 and 92 must be sent. The clerk marked
		// present by the backend stays in the list alongside the new one.
		app.click(rows.getChildAt(1).findViewById(R.id.img_doctor_check));
		app.click(clerks, R.id.btn_ok);
		String sent = app.request("phone/activity/clerk-attend").fields.get("json|activity_clerk");
		// The sent string doubles as the failure message, so a failed run shows what was actually
		// posted.
		assertTrue(sent, sent.contains("91") && sent.contains("92"));
		assertTrue(app.waitFor(clerks::isFinishing));
	}

	@Test
	public void marketActivitysEstimateNeedsEveryFigureAndIsSent() throws Exception {
		// a market activity (style 2): its goods row opens the estimate instead of the goods report
		String detail = new String(Files.readAllBytes(new File(AppTestSupport.BACKEND, "action/src/phone/activity/detail.json").toPath()),
				StandardCharsets.UTF_8);
		// Switches the detail's style from 1 to 2 by replacing text. The match depends on the
		// fixture's exact spacing; if it misses, the row opens the goods report instead and the
		// instanceof check fails.
		app.answer("src/phone/activity/detail", detail.replace("\"style\": \"1\"", "\"style\": \"2\""));
		Activity running = running(ActionDoingForSaleActivity.class);
		app.click(running, R.id.ll_goods_item);
		Activity estimate = app.next(running);
		assertTrue(estimate instanceof EstimateActivity);
		app.type(estimate, R.id.ed_goods_sales, "50000");
		// With only the sales figure filled in, OK is refused with the "fill in completely" toast
		// and nothing is sent.
		app.click(estimate, R.id.btn_ok);
		assertEquals("请填写完整", ShadowToast.getTextOfLatestToast());
		app.type(estimate, R.id.ed_goods_price, "12");
		app.type(estimate, R.id.ed_goods_price_lv, "8");
		app.click(estimate, R.id.ll_add_remark);
		shadowOf(estimate).receiveResult(app.nextIntent(estimate), Activity.RESULT_OK, new Intent().putExtra("content", "含新品"));
		app.click(estimate, R.id.btn_ok);
		BackendServer.Request sent = app.request("phone/activity/market-edit");
		assertEquals("31", sent.fields.get("activity_id"));
		assertEquals("50000", sent.fields.get("sale"));
		// The second figure typed is sent as growth_rate and the third as cost_rate, both
		// unchanged.
		assertEquals("12", sent.fields.get("growth_rate"));
		assertEquals("8", sent.fields.get("cost_rate"));
		assertEquals("含新品", sent.fields.get("remark"));
		assertTrue(app.waitFor(estimate::isFinishing));
	}

	@Test
	public void runningActivityIsAssessedStarByStar() throws Exception {
		Activity running = running(ActionDoingForSaleActivity.class);
		app.click(running, R.id.tv_hdpg);
		Activity assessment = app.next(running);
		assertTrue(assessment instanceof AssessmentActivity);
		assertTrue(app.waitForText(assessment, "医生满意度"));
		assertTrue(app.texts(assessment).containsAll(java.util.Arrays.asList("现场效果", "组织秩序")));
		// findViewById returns the first score_pf in the tree, which belongs to the first item.
		LinearLayout groups = assessment.findViewById(R.id.ll_addview_assess);
		((android.widget.RatingBar) groups.findViewById(R.id.score_pf)).setRating(5); // the first: 医生满意度
		app.click(assessment, R.id.btn_ok);
		JSONArray sent = new JSONArray(app.request("phone/activity/assessment-save").fields.get("json|assessment"));
		assertEquals("71", sent.getJSONObject(0).getString("assessment_id"));
		assertEquals("5", sent.getJSONObject(0).getString("value"));
		// The second item was never touched, so its 4 is the value the assessment list already
		// held.
		assertEquals("4", sent.getJSONObject(1).getString("value"));
		assertTrue(app.waitFor(assessment::isFinishing));
	}

	@Test
	public void activityNotYetRatedOpensItsAssessmentWithNoStars() throws Exception {
		// One group holding one item whose value is an empty string. The screen must show that
		// item with zero stars.
		app.answer("src/phone/activity/assessment-list", "{\"status\":0,\"msg\":\"\",\"data\":{\"assessmentList\":[{\"title\":\"现场效果\","
				+ "\"subList\":[{\"assessment_id\":\"71\",\"title\":\"医生满意度\",\"value\":\"\"}]}]}}");
		Activity running = running(ActionDoingForSaleActivity.class);
		app.click(running, R.id.tv_hdpg);
		Activity assessment = app.next(running);
		assertTrue(app.waitForText(assessment, "医生满意度"));
		LinearLayout groups = assessment.findViewById(R.id.ll_addview_assess);
		assertEquals(0f, ((android.widget.RatingBar) groups.findViewById(R.id.score_pf)).getRating(), 0f);
	}

	@Test
	public void inStoreActivityKeepsAtMostTwoGoods() throws Exception {
		Activity running = running(ActionDoingZdActivity.class);
		app.click(running, R.id.ll_goods);
		Activity goods = app.next(running);
		assertTrue(goods instanceof ZdGoodsActivity);
		assertTrue(app.waitForText(goods, "钙片 60粒"));
		assertEquals("31", app.request("phone/activity/zd-goods-list").fields.get("activity_id"));
		android.widget.ListView list = goods.findViewById(R.id.listview_good);
		app.click(list.getChildAt(2).findViewById(R.id.ll_click_goods)); // 护眼片, with 降压片 already chosen
		app.click(list.getChildAt(3).findViewById(R.id.ll_click_goods)); // 钙片: a third
		// Three goods are now ticked: the one chosen before and the two tapped. OK refuses with
		// the "at most two" toast.
		app.click(goods, R.id.btn_ok);
		assertEquals("最多只能选择两个驻店产品", ShadowToast.getTextOfLatestToast());
		// Un-ticking the third row leaves ids 9 and 10, which are then saved as quoted strings; 11
		// must be absent.
		app.click(list.getChildAt(3).findViewById(R.id.ll_click_goods));
		app.click(goods, R.id.btn_ok);
		String sent = app.request("phone/activity/zd-goods-save").fields.get("json|goods_id");
		assertTrue(sent, sent.contains("\"9\"") && sent.contains("\"10\"") && !sent.contains("\"11\""));
		assertTrue(app.waitFor(goods::isFinishing));
	}

	@Test
	public void inStoreActivitysClockInsAreShown() throws Exception {
		Activity running = running(ActionDoingZdActivity.class);
		app.click(running, R.id.ll_click_check);
		Activity checks = app.next(running);
		assertTrue(checks instanceof CheckDetailsActivity);
		// The clock-in list shows the start, end, length and store of each record. The request
		// carries the activity id.
		assertTrue(app.waitForText(checks, "打卡时间:2026-12-20 09:00"));
		assertTrue(app.texts(checks).containsAll(java.util.Arrays.asList("09:00", "17:00", "8小时", "康宁大药房")));
		assertEquals("31", app.request("phone/activity/check-list").fields.get("activity_id"));
	}
}
