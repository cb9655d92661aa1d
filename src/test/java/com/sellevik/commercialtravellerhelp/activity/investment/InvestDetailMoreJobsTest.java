/*
 * Drives the investment screens under Robolectric, acting as a user would. Each test logs in
 * through the AppTestSupport rule and opens a screen through StartActivityManager or an explicit
 * Intent. It waits for text from the canned backend reply, then clicks or types and checks the
 * toast shown and the fields of the request the app sent. Canned replies are JSON files read by
 * data(). A test that needs a different case rewrites one value of that text and registers it with
 * app.answer before the screen that fetches it opens. Results between screens are handed back with
 * deliverResult or receiveResult.
 */
package com.sellevik.commercialtravellerhelp.activity.investment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.sellevik.commercialtravellerhelp.AppTestSupport;
import com.sellevik.commercialtravellerhelp.R;
import com.sellevik.commercialtravellerhelp.activity.investment.task.GoodsLineAcivity;
import com.sellevik.commercialtravellerhelp.activity.investment.task.JpBusinessActivity;
import com.sellevik.commercialtravellerhelp.activity.investment.task.PosmActivity;
import com.sellevik.commercialtravellerhelp.activity.investment.task.PosmDetailActivity;
import com.sellevik.commercialtravellerhelp.activity.visit.SelectionPersonnelActivity;
import com.sellevik.commercialtravellerhelp.utils.StartActivityManager;

import backend.BackendServer;

import org.json.JSONArray;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * More of a merchant visit (TaskInvestExcuteActivity's 拜访商品 and POSM rows, the done task's POSM), a client's
 * details by its class (InvestorDetailsActivity: 1 pharmacy, 2 hospital, 3 merchant) and its 分配产品 menu.
 */
@RunWith(RobolectricTestRunner.class)
public class InvestDetailMoreJobsTest {

	@Rule
	public AppTestSupport app = new AppTestSupport("investment");

	/**
	 * Reads a stored reply for a backend path as UTF-8 text so a test can change one value with
	 * replace before passing it to app.answer; for example data("src/phone/task/detail") reads
	 * investment/src/phone/task/detail.json under AppTestSupport.BACKEND, and a missing file makes
	 * the test fail with an exception.
	 */
	private static String data(String path) throws Exception {
		return new String(Files.readAllBytes(new File(AppTestSupport.BACKEND, "investment/" + path + ".json").toPath()),
				StandardCharsets.UTF_8);
	}

	/** The visit task, as the day's work list opens it. */
	private Activity openTask() throws Exception {
		Activity home = app.start(app.login());
		// Task id "701" is the one that later assertions expect in the task_id of every task
		// request, so changing it here means changing them too.
		StartActivityManager.startTaskExcuteActivity1(home, "701", 1, false, false, "1", "1", false, true);
		Activity task = app.next(home);
		// Waiting for this text means the task detail reply has been applied before any row is
		// clicked.
		assertTrue(app.waitForText(task, "上次拜访沟通了新品"));
		return task;
	}

	/** 拜访商品 (shown when the task asks for linked goods): a stock is required; the entered ones are sent and counted back. */
	@Test
	public void visitGoodsSendsTheEnteredStockAndCountsIt() throws Exception {
		// Registered before openTask because the task detail is fetched as the task screen opens;
		// is_report_link "1" is what makes the goods row reachable.
		app.answer("src/phone/task/detail", data("src/phone/task/detail").replace("\"is_report_link\":\"0\"", "\"is_report_link\":\"1\""));
		Activity task = openTask();
		app.click(task, R.id.ll_buss_jp);
		Activity goods = app.next(task);
		assertEquals(JpBusinessActivity.class, goods.getClass());
		assertTrue(app.waitForText(goods, "头孢克肟片0.1g"));
		// Client 11 is not passed by the test, so the goods list asks with the client taken from
		// the task data.
		assertEquals("11", app.request("phone/task/link-list").fields.get("client_id"));
		app.click(goods, R.id.btn_ok);
		assertEquals("请填写商品库存", ShadowToast.getTextOfLatestToast());
		// Only the second row (index 1) gets a stock, so entry 1 of the sent array carries goods
		// 32 with sku 6, and the task afterwards counts one reported and one not.
		LinearLayout rows = goods.findViewById(R.id.ll_addview_goods);
		((EditText) rows.getChildAt(1).findViewById(R.id.ed_sku)).setText("6");
		app.click(goods, R.id.btn_ok);
		BackendServer.Request save = app.request("phone/task/link-save");
		assertEquals("701", save.fields.get("task_id"));
		JSONArray sent = new JSONArray(save.fields.get("json|link"));
		assertEquals("32", sent.getJSONObject(1).getString("goods_id"));
		assertEquals("6", sent.getJSONObject(1).getString("sku"));
		// The goods screen finishes only after the save, so the test polls for it, then hands its
		// result back to the task, which shows the new 已报/未报 count.
		assertTrue(app.waitFor(() -> goods.isFinishing()));
		app.deliverResult(goods, task);
		assertTrue(app.texts(task).contains("已报1/未报1"));
	}

	/** POSM: shows the rows, photos and category count; 确定 sends the quantities and the count, then closes. */
	@Test
	public void posmSendsTheQuantitiesAndCategoryCount() throws Exception {
		Activity task = openTask();
		app.click(task, R.id.ll_posm);
		Activity posm = app.next(task);
		assertEquals(PosmActivity.class, posm.getClass());
		assertTrue(app.waitForText(posm, "堆头"));
		assertEquals("701", app.request("phone/task/posm-detail").fields.get("task_id"));
		// The category count 3 comes prefilled from the posm-detail reply before anything is
		// typed.
		assertEquals("3", ((EditText) posm.findViewById(R.id.ed_category_count)).getText().toString());
		// The ed_tian field of the first POSM row becomes the quantity of entry 0 in json|posm.
		LinearLayout rows = posm.findViewById(R.id.ll_addview);
		((EditText) rows.getChildAt(0).findViewById(R.id.ed_tian)).setText("5");
		// Replacing the prefilled 3 with 4 shows that conventional_category carries the edited
		// value, not the loaded one.
		app.type(posm, R.id.ed_category_count, "4");
		app.click(posm, R.id.btn_ok);
		BackendServer.Request save = app.request("phone/task/posm-save");
		assertEquals("11", save.fields.get("client_id"));
		assertEquals("4", save.fields.get("conventional_category"));
		assertEquals("5", new JSONArray(save.fields.get("json|posm")).getJSONObject(0).getString("quantity"));
		assertTrue(app.waitFor(() -> posm.isFinishing()));
		assertEquals(Activity.RESULT_OK, shadowOf(posm).getResultCode());
	}

	/** POSM needs the task's 自报 filled first, and 确定 needs a POSM photo. */
	@Test
	public void posmNeedsTheReportFirstAndAPhoto() throws Exception {
		// With report_goods "0", tapping the POSM row only shows a toast and starts no screen.
		app.answer("src/phone/task/detail", data("src/phone/task/detail").replace("\"report_goods\":\"1\"", "\"report_goods\":\"0\""));
		Activity task = openTask();
		app.click(task, R.id.ll_posm);
		assertEquals("请先填写自报", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(task).getNextStartedActivity());

		// The regex empties taskPhotoList; .* does not cross line ends, so the match stays on one
		// line of the file and runs to its last ]. The POSM screen is then started directly with
		// task_id and clientId extras, because the task row is blocked in this case.
		app.answer("src/phone/task/posm-detail", data("src/phone/task/posm-detail").replaceAll("\"taskPhotoList\":\\[.*\\]", "\"taskPhotoList\":[]"));
		Activity posm = app.start(new android.content.Intent(task, PosmActivity.class).putExtra("task_id", "701").putExtra("clientId", "11"));
		assertTrue(app.waitForText(posm, "堆头"));
		app.click(posm, R.id.btn_ok);
		assertEquals("请上传POSM照片", ShadowToast.getTextOfLatestToast());
		// Scans every recorded request instead of asking for a single one, because here the point
		// is that no save was sent.
		assertTrue(app.requests().stream().noneMatch(r -> r.path.endsWith("phone/task/posm-save")));
	}

	/** A done brand-display visit's POSM row (with the display switch 12 on) shows the POSM quantities. */
	@Test
	public void doneTaskPosmShowsTheQuantities() throws Exception {
		// Turns on global setting type 12 in the authority reply; it is registered before login
		// below.
		app.answer("src/phone/login/authority", data("src/phone/login/authority").replace("\"globalSettingList\": []",
				"\"globalSettingList\": [{\"type\": \"12\", \"setting\": {\"is_open\": \"1\"}}]"));
		Activity home = app.start(app.login());
		StartActivityManager.startTaskDoneActivity(home, "701", 1, "1", "1", false);
		Activity done = app.next(home);
		assertTrue(app.waitForText(done, "介绍新品"));
		app.click(done, R.id.ll_posm);
		Activity posm = app.next(done);
		assertEquals(PosmDetailActivity.class, posm.getClass());
		assertTrue(app.waitForText(posm, "堆头"));
		java.util.List<String> texts = app.texts(posm);
		// texts is a flat list of the shown texts, so the entry right after the 堆头 label is its
		// quantity, 2.
		assertEquals("2", texts.get(texts.indexOf("堆头") + 1));
		assertTrue(texts.contains("常规陈列物"));
		assertEquals("701", app.request("phone/task/posm-detail").fields.get("task_id"));
	}

	/** A client's details as its list opens them (the class the list passes, control 1). */
	private Activity details(String cls) throws Exception {
		Activity home = app.start(app.login());
		StartActivityManager.startClientDetailActivity(home, cls, "501", "1");
		Activity details = app.next(home);
		// Waiting for the detail title means the client detail reply has arrived before its
		// request is checked.
		assertTrue(app.waitForText(details, "周建华(1)"));
		assertEquals("501", app.request("phone/client/detail").fields.get("client_id"));
		return details;
	}

	/** Class 1: a pharmacy, its telephone row and sign radius; the address warning from two edits on. */
	@Test
	public void pharmacyDetails() throws Exception {
		Activity details = details("1");
		java.util.List<String> texts = app.texts(details);
		assertTrue(texts.contains("药店详情"));
		assertTrue(texts.contains("药店电话:"));
		assertTrue(texts.contains("<500米"));
		assertTrue(details.findViewById(R.id.img_warning1).isShown());
	}

	/** Class 2: a hospital, its hospital block instead of the pharmacy's. */
	@Test
	public void hospitalDetails() throws Exception {
		Activity details = details("2");
		assertTrue(app.texts(details).contains("医院详情"));
		assertTrue(app.texts(details).contains("医院照片"));
		assertTrue(details.findViewById(R.id.ll_hospital_info).isShown());
		// View.isShown is true only when the view and all its parents are visible, so the hospital
		// block is really on screen and the pharmacy block is hidden.
		assertFalse(details.findViewById(R.id.ll_ph_info).isShown());
	}

	/** Class 3: a merchant, its landline row and terms of payment. */
	@Test
	public void merchantDetails() throws Exception {
		Activity details = details("3");
		java.util.List<String> texts = app.texts(details);
		assertTrue(texts.contains("商户详情"));
		assertTrue(texts.contains("商户固话:"));
		assertTrue(texts.contains("月结"));
	}

	/** The details' menu 分配产品 (GoodsLineAcivity, for a batch client): a product is required; the picked ones go on to the people. */
	@Test
	public void goodsLinePicksProductsForThePeopleScreen() throws Exception {
		// With is_client_batch "1" the details menu offers the product assignment entry used
		// below.
		app.answer("src/phone/client/detail", data("src/phone/client/detail").replace("\"is_client_batch\":\"0\"", "\"is_client_batch\":\"1\""));
		Activity details = details("1");
		app.click(details, R.id.btn_ok);
		// The menu is a PopupWindow, not an activity, so its content view is taken from the
		// application shadow's latest popup.
		android.view.View menu = shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		app.click(menu.findViewById(R.id.tv_yilingfp));
		Activity goods = app.next(details);
		assertEquals(GoodsLineAcivity.class, goods.getClass());
		assertTrue(app.waitForText(goods, "头孢克肟片0.1g"));
		assertEquals("501", app.request("phone/client-batch/goods-list").fields.get("client_id"));
		app.click(goods, R.id.tv_next);
		// Going on with nothing picked only shows a toast; the next step selects everything.
		assertEquals("请选择产品", ShadowToast.getTextOfLatestToast());
		// Selecting all picks both goods in the list, which is why saveMap holds 2 entries.
		app.click(goods, R.id.tv_all_select);
		app.click(goods, R.id.tv_next);
		android.content.Intent people = app.nextIntent(goods);
		assertEquals(SelectionPersonnelActivity.class.getName(), people.getComponent().getClassName());
		assertEquals(2, ((java.util.HashMap<?, ?>) people.getSerializableExtra("saveMap")).size());
		assertEquals("501", people.getStringExtra("client_id"));
	}

	/** A done visit's POSM with no POSM items (no posmList) still opens and shows its category count. */
	@Test
	public void doneTaskPosmWithoutItemsShowsTheCategoryCount() throws Exception {
		app.answer("src/phone/login/authority", data("src/phone/login/authority").replace("\"globalSettingList\": []",
				"\"globalSettingList\": [{\"type\": \"12\", \"setting\": {\"is_open\": \"1\"}}]"));
		// The regex drops posmList and its trailing comma; [^\]]* stops at the first ], so the
		// array is removed whole only while it holds no nested brackets.
		app.answer("src/phone/task/posm-detail", data("src/phone/task/posm-detail").replaceAll("\"posmList\":\\[[^\\]]*\\],", ""));
		Activity home = app.start(app.login());
		StartActivityManager.startTaskDoneActivity(home, "701", 1, "1", "1", false);
		Activity done = app.next(home);
		assertTrue(app.waitForText(done, "介绍新品"));
		app.click(done, R.id.ll_posm);
		Activity posm = app.next(done);
		assertTrue(app.waitForText(posm, "常规陈列物"));
		java.util.List<String> texts = app.texts(posm);
		// Without items, the category count 3 still follows its 常规陈列物 label.
		assertEquals("3", texts.get(texts.indexOf("常规陈列物") + 1));
		assertFalse(texts.contains("堆头"));
	}
}
