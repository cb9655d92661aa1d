/*
 * Tests the stock and price screens of a merchant visit, both started with the same three extras:
 * client 11, a plan date and task 701. Each screen loads its goods list, and the test types into
 * the first row's field. The save request carries the rows as a JSON array in a json| field. A
 * successful save closes the screen with RESULT_OK; a refused save leaves it open and shows the
 * backend's msg as a toast.
 */
package com.sellevik.commercialtravellerhelp.activity.investment.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.sellevik.commercialtravellerhelp.AppTestSupport;
import com.sellevik.commercialtravellerhelp.R;

import backend.BackendServer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** A merchant visit's goods rows (TaskInvestExcuteActivity's 库存 and 巡价, opened with the task's client, date and id). */
@RunWith(RobolectricTestRunner.class)
public class TaskGoodsJobsTest {

	@Rule
	public AppTestSupport app = new AppTestSupport("investment");

	/**
	 * One opener serves both screens; clientId, date and task_id are the extra names the screens
	 * read.
	 */
	private Activity open(Class<? extends Activity> screen) throws Exception {
		app.login();
		return app.start(new Intent(RuntimeEnvironment.getApplication(), screen).putExtra("clientId", "11")
				.putExtra("date", "2026-12-13").putExtra("task_id", "701"));
	}

	/** 库存: shows each product's stock; 保存 sends the entered stock for the task's day, then closes. */
	@Test
	public void inventorySendsTheEnteredStock() throws Exception {
		Activity stock = open(InventoryActivity.class);
		assertTrue(app.waitForText(stock, "阿莫西林胶囊"));
		assertTrue(app.texts(stock).contains("12"));
		assertEquals("11", app.request("phone/task/inventory-list").fields.get("client_id"));
		// The rows are views added to a LinearLayout, so the first product's row is child 0 and
		// its field is reached directly.
		LinearLayout rows = stock.findViewById(R.id.ll_addview_goods);
		((EditText) rows.getChildAt(0).findViewById(R.id.ed_hint)).setText("30");
		app.click(stock, R.id.btn_ok);
		BackendServer.Request save = app.request("phone/task/inventory-edit");
		// plan_date is the date extra passed in by open, sent back unchanged.
		assertEquals("2026-12-13", save.fields.get("plan_date"));
		// json|inventory holds one object per product. Row 0 is goods 31, and the typed 30
		// replaces the 12 that was shown.
		JSONObject row = new JSONArray(save.fields.get("json|inventory")).getJSONObject(0);
		assertEquals("31", row.getString("goods_id"));
		assertEquals("30", row.getString("inventory"));
		assertTrue(app.waitFor(() -> stock.isFinishing()));
		assertEquals(Activity.RESULT_OK, shadowOf(stock).getResultCode());
	}

	/** A refused save shows the stand-in's message and keeps the screen open. */
	@Test
	public void refusedInventoryShowsTheMessage() throws Exception {
		// A nonzero status with a msg, registered before the screen opens so that the save request
		// gets it.
		app.answer("src/phone/task/inventory-edit", "{\"status\":\"1\",\"msg\":\"任务已结束\",\"data\":{}}");
		Activity stock = open(InventoryActivity.class);
		assertTrue(app.waitForText(stock, "阿莫西林胶囊"));
		app.click(stock, R.id.btn_ok);
		// The toast only appears once the reply has arrived, so the test waits for it.
		assertTrue(app.waitFor(() -> "任务已结束".equals(ShadowToast.getTextOfLatestToast())));
		// Not finishing shows that the refused save keeps the screen open.
		assertFalse(stock.isFinishing());
	}

	/** 巡价: shows each product's prices; 确定 sends the edited prices, then closes. */
	@Test
	public void enquirySendsTheEditedPrices() throws Exception {
		Activity enquiry = open(EnquiryActivity.class);
		assertTrue(app.waitForText(enquiry, "阿莫西林胶囊0.25g"));
		assertTrue(app.texts(enquiry).contains("8.5"));
		assertEquals("701", app.request("phone/task/enquiry-list").fields.get("task_id"));
		// The price screen lays its rows out in a different container, ll_addview_goods_size, and
		// edits through ed_purchase.
		LinearLayout rows = enquiry.findViewById(R.id.ll_addview_goods_size);
		((EditText) rows.getChildAt(0).findViewById(R.id.ed_purchase)).setText("7.9");
		app.click(enquiry, R.id.btn_ok);
		BackendServer.Request save = app.request("phone/task/enquiry-edit");
		JSONObject row = new JSONArray(save.fields.get("json|enquiry")).getJSONObject(0);
		assertEquals("7.9", row.getString("purchase_price"));
		// Only the purchase price was typed. max_retail_price 18 is the loaded value, carried over
		// unchanged.
		assertEquals("18", row.getString("max_retail_price"));
		assertTrue(app.waitFor(() -> enquiry.isFinishing()));
		assertEquals(Activity.RESULT_OK, shadowOf(enquiry).getResultCode());
	}
}
