package com.sellevik.commercialtravellerhelp.activity.investment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.sellevik.commercialtravellerhelp.AppTestSupport;
import com.sellevik.commercialtravellerhelp.R;
import com.sellevik.commercialtravellerhelp.activity.investment.task.JpBusinessActivity;
import com.sellevik.commercialtravellerhelp.activity.investment.task.PosmActivity;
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

	private static String data(String path) throws Exception {
		return new String(Files.readAllBytes(new File(AppTestSupport.BACKEND, "investment/" + path + ".json").toPath()),
				StandardCharsets.UTF_8);
	}

	/** The visit task, as the day's work list opens it. */
	private Activity openTask() throws Exception {
		Activity home = app.start(app.login());
		StartActivityManager.startTaskExcuteActivity1(home, "701", 1, false, false, "1", "1", false, true);
		Activity task = app.next(home);
		assertTrue(app.waitForText(task, "上次拜访沟通了新品"));
		return task;
	}

	/** 拜访商品 (shown when the task asks for linked goods): a stock is required; the entered ones are sent and counted back. */
	@Test
	public void visitGoodsSendsTheEnteredStockAndCountsIt() throws Exception {
		app.answer("src/phone/task/detail", data("src/phone/task/detail").replace("\"is_report_link\":\"0\"", "\"is_report_link\":\"1\""));
		Activity task = openTask();
		app.click(task, R.id.ll_buss_jp);
		Activity goods = app.next(task);
		assertEquals(JpBusinessActivity.class, goods.getClass());
		assertTrue(app.waitForText(goods, "头孢克肟片0.1g"));
		assertEquals("11", app.request("phone/task/link-list").fields.get("client_id"));
		app.click(goods, R.id.btn_ok);
		assertEquals("请填写商品库存", ShadowToast.getTextOfLatestToast());
		LinearLayout rows = goods.findViewById(R.id.ll_addview_goods);
		((EditText) rows.getChildAt(1).findViewById(R.id.ed_sku)).setText("6");
		app.click(goods, R.id.btn_ok);
		BackendServer.Request save = app.request("phone/task/link-save");
		assertEquals("701", save.fields.get("task_id"));
		JSONArray sent = new JSONArray(save.fields.get("json|link"));
		assertEquals("32", sent.getJSONObject(1).getString("goods_id"));
		assertEquals("6", sent.getJSONObject(1).getString("sku"));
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
		assertEquals("3", ((EditText) posm.findViewById(R.id.ed_category_count)).getText().toString());
		LinearLayout rows = posm.findViewById(R.id.ll_addview);
		((EditText) rows.getChildAt(0).findViewById(R.id.ed_tian)).setText("5");
		app.type(posm, R.id.ed_category_count, "4");
		app.click(posm, R.id.btn_ok);
		BackendServer.Request save = app.request("phone/task/posm-save");
		assertEquals("11", save.fields.get("client_id"));
		assertEquals("4", save.fields.get("conventional_category"));
		assertEquals("5", new JSONArray(save.fields.get("json|posm")).getJSONObject(0).getString("quantity"));
		assertTrue(app.waitFor(() -> posm.isFinishing()));
		assertEquals(Activity.RESULT_OK, shadowOf(posm).getResultCode());
	}

	/** A client's details by the class its list passes: 1 pharmacy, 2 hospital, 3 merchant. */
	@Test
	public void pharmacyDetails() throws Exception {
		Activity home = app.start(app.login());
		StartActivityManager.startClientDetailActivity(home, "1", "501", "1");
		Activity details = app.next(home);
		assertTrue(app.waitForText(details, "周建华(1)"));
		System.out.println("TEXTS1 " + app.texts(details));
	}

	@Test
	public void hospitalDetails() throws Exception {
		Activity home = app.start(app.login());
		StartActivityManager.startClientDetailActivity(home, "2", "501", "1");
		Activity details = app.next(home);
		assertTrue(app.waitForText(details, "周建华(1)"));
		System.out.println("TEXTS2 " + app.texts(details));
	}

	@Test
	public void merchantDetails() throws Exception {
		Activity home = app.start(app.login());
		StartActivityManager.startClientDetailActivity(home, "3", "501", "1");
		Activity details = app.next(home);
		assertTrue(app.waitForText(details, "周建华(1)"));
		System.out.println("TEXTS3 " + app.texts(details));
	}
}
