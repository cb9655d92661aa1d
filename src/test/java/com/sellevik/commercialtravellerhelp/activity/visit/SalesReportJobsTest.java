/*
 * Tests the sales-achievement screens, driving each with Robolectric, the shared app rule and its
 * backend. Each test logs in, opens a screen with the extras its caller would pass, and waits for
 * text from the backend's answer. It then checks the fields of the request each screen sent. Row
 * clicks and head clicks are followed through `app.next` to the next screen. Where a test uses
 * `app.answer`, that reply replaces the backend's for one path, to test refusals and empty pages
 * on the client goods screen.
 */
package com.sellevik.commercialtravellerhelp.activity.visit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.sellevik.commercialtravellerhelp.AppTestSupport;
import com.sellevik.commercialtravellerhelp.R;

import backend.BackendServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

/** 销售达成, as the work page's function 10123 opens it, and the screens its rows lead to (opened with their callers' extras). */
@RunWith(RobolectricTestRunner.class)
public class SalesReportJobsTest {

	/**
	 * JUnit creates a new instance for each test method, so every test gets its own rule.
	 */
	@Rule
	public AppTestSupport app = new AppTestSupport("visit");

	/** The people's targets and amounts; a person opens their clients' sales, and a client its goods' sales. */
	@Test
	public void salesGoFromPeopleToClientsToAClientsGoods() throws Exception {
		app.start(app.login());
		// Opened with no extras, so the people list takes everything it shows from the role-list
		// reply.
		Activity people = app.start(new Intent(RuntimeEnvironment.getApplication(), SalesGeActivity.class));
		assertTrue(app.waitForText(people, "50000"));
		assertTrue(app.texts(people).containsAll(Arrays.asList("销售达成", "王晓明", "32000")));
		assertEquals("2001", app.request("phone/kpi/sales-report-role-list").fields.get("target_role_id"));

		// Row 0 is the first person; their client list must ask with the same `target_role_id`
		// 2001 that the people list sent.
		app.clickItem(people.findViewById(R.id.listview_sales), 0);
		Activity clients = app.next(people);
		assertEquals(ClientSalesActivity.class, clients.getClass());
		assertTrue(app.waitForText(clients, "百姓大药房"));
		assertTrue(app.texts(clients).containsAll(Arrays.asList("12000", "11000")));
		assertEquals("2001", app.request("phone/kpi/sales-report-client-page").fields.get("target_role_id"));

		// The client at row 1 leads to the goods screen, which must ask with that client's id,
		// 801.
		app.clickItem(clients.findViewById(R.id.listview_sales), 1);
		Activity goods = app.next(clients);
		assertEquals(ClientAddActivity.class, goods.getClass());
		assertTrue(app.waitForText(goods, "感冒灵颗粒 10g*9袋"));
		assertTrue(app.texts(goods).containsAll(Arrays.asList("百姓大药房", "100/6000", "96/5500")));
		assertEquals("801", app.request("phone/kpi/sales-report-client-goods-page").fields.get("client_id"));
	}

	/** A client's sales screen: its head opens the client's months, a goods row the goods' months at the client. */
	@Test
	public void aClientsSalesOpenItsMonthsAndAGoodsMonths() throws Exception {
		app.start(app.login());
		// Only `client_id` is passed here, the same id the previous test's client row produced.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ClientAddActivity.class);
		intent.putExtra("client_id", "801");
		Activity client = app.start(intent);
		assertTrue(app.waitForText(client, "感冒灵颗粒 10g*9袋"));

		// The head (`ll_client`) opens the client's month detail, while list rows open per-goods
		// detail.
		app.click(client, R.id.ll_client);
		Activity months = app.next(client);
		assertEquals(ClientDcActivity.class, months.getClass());
		assertTrue(app.waitForText(months, "9000元"));
		assertTrue(app.texts(months).containsAll(Arrays.asList("百姓大药房", "2月", "8800元")));
		assertEquals("801", app.request("phone/kpi/sales-report-client-detail").fields.get("client_id"));

		// The goods row sends both its own `goods_id` (31) and the screen's `client_id` (801).
		app.clickItem(client.findViewById(R.id.listview_sales), 1);
		Activity goods = app.next(client);
		assertEquals(GoodsDcClientActivity.class, goods.getClass());
		assertTrue(app.waitForText(goods, "3000元"));
		assertTrue(app.texts(goods).containsAll(Arrays.asList("感冒灵颗粒 10g*9袋 ( 盒 ) ", "2900元", "50.00%")));
		BackendServer.Request detail = app.request("phone/kpi/sales-report-client-goods-detail");
		assertEquals("31", detail.fields.get("goods_id"));
		assertEquals("801", detail.fields.get("client_id"));
	}

	/** A client's sales that the server refuses without a client row: the screen says the server's message. */
	@Test
	public void aRefusedClientsSalesSaysTheMessage() throws Exception {
		app.start(app.login());
		// Set before the screen starts, so its very first load is the refused one.
		app.answer("src/phone/kpi/sales-report-client-goods-page", "{\"status\":1,\"msg\":\"暂无权限查看\"}");
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ClientAddActivity.class);
		intent.putExtra("client_id", "801");
		Activity client = app.start(intent);
		assertTrue(app.waitFor(() -> "暂无权限查看".equals(ShadowToast.getTextOfLatestToast())));
		// A refusal must not close the screen.
		assertTrue(!client.isFinishing());
	}

	/** A pull-down the server refuses ends the refresh, so the next pull-down asks again. */
	@Test
	public void aRefusedRefreshLetsTheNextPullAskAgain() throws Exception {
		app.start(app.login());
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ClientAddActivity.class);
		intent.putExtra("client_id", "801");
		Activity client = app.start(intent);
		assertTrue(app.waitForText(client, "感冒灵颗粒 10g*9袋"));
		// Set only after the first load succeeded, so only the pull-down is refused.
		app.answer("src/phone/kpi/sales-report-client-goods-page", "{\"status\":1,\"msg\":\"暂无权限查看\"}");
		android.widget.ListView list = client.findViewById(R.id.listview_sales);
		pullDown(list);
		assertTrue(app.waitFor(() -> "暂无权限查看".equals(ShadowToast.getTextOfLatestToast())));
		pullDown(list);
		// Three requests are expected: the start, the refused pull, and the second pull, which
		// would never be sent if the first refresh had stayed open.
		assertTrue(app.waitFor(() -> requests("phone/kpi/sales-report-client-goods-page") == 3));
	}

	/** A pull-down answered without a goods page empties the list and ends the refresh, so the next pull-down asks again. */
	@Test
	public void aRefreshWithoutGoodsLetsTheNextPullAskAgain() throws Exception {
		app.start(app.login());
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ClientAddActivity.class);
		intent.putExtra("client_id", "801");
		Activity client = app.start(intent);
		assertTrue(app.waitForText(client, "感冒灵颗粒 10g*9袋"));
		// The reply has status 0 with a statement and a client row but no goods data, so nothing
		// can fill the list.
		app.answer("src/phone/kpi/sales-report-client-goods-page", "{\"status\":0,\"msg\":\"\",\"data\":{\"statement\":"
				+ "{\"amount_conversion_text\":\"元\"},\"clientRow\":{\"name\":\"百姓大药房\"}}}");
		android.widget.ListView list = client.findViewById(R.id.listview_sales);
		pullDown(list);
		// Two requests are expected: the start and this pull.
		assertTrue(app.waitFor(() -> requests("phone/kpi/sales-report-client-goods-page") == 2));
		assertTrue(app.waitFor(() -> !app.texts(client).contains("感冒灵颗粒 10g*9袋")));
		// The pull-down hint shows again once the refresh has ended.
		assertTrue(app.waitForText(client, "下拉刷新"));
		pullDown(list);
		assertTrue(app.waitFor(() -> requests("phone/kpi/sales-report-client-goods-page") == 3));
	}

	private long requests(String path) {
		// Matches by suffix, so whatever precedes the given path in a recorded request does not
		// matter.
		return app.requests().stream().filter(r -> r.path.endsWith(path)).count();
	}

	private void pullDown(android.view.View list) {
		// One shared timestamp serves as both the down time and the event time of every event.
		long t = android.os.SystemClock.uptimeMillis();
		// The gesture presses at y 10, drags to 300 and then 600, and lifts at 600, a 590-pixel
		// pull straight down at x 10.
		for (int[] e : new int[][] { { android.view.MotionEvent.ACTION_DOWN, 10 }, { android.view.MotionEvent.ACTION_MOVE, 300 },
				{ android.view.MotionEvent.ACTION_MOVE, 600 }, { android.view.MotionEvent.ACTION_UP, 600 } }) {
			// The events go straight to the list's own `onTouchEvent`, bypassing touch dispatch
			// through the parent views.
			list.onTouchEvent(android.view.MotionEvent.obtain(t, t, e[0], 10, e[1], 0));
		}
	}

	/** In goods mode (isGoods 2 in the screen values) the person's sales list goods; a goods row opens its months. */
	@Test
	public void goodsModeListsGoodsAndOpensAGoodsMonths() throws Exception {
		app.start(app.login());
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ClientSalesActivity.class);
		// The person whose sales are listed is passed by role id, the same one the goods detail
		// must send.
		intent.putExtra("targetRoleId", "2001");
		java.util.HashMap<String, String> screen = new java.util.HashMap<String, String>();
		// `screenValue` holds the filter values; `isGoods` "2" turns the list to goods.
		screen.put("isGoods", "2");
		intent.putExtra("screenValue", screen);
		Activity sales = app.start(intent);
		assertTrue(app.waitForText(sales, "板蓝根颗粒 10g*20袋"));
		assertTrue(app.texts(sales).contains("7000"));
		// Row 1 is 板蓝根颗粒 (goods 32), as the detail request's `goods_id` confirms.
		app.clickItem(sales.findViewById(R.id.listview_sales), 1);
		Activity goods = app.next(sales);
		assertEquals(GoodsDcActivity.class, goods.getClass());
		assertTrue(app.waitForText(goods, "4000元"));
		assertTrue(app.texts(goods).containsAll(Arrays.asList("单位 :  袋", "3900元", "25.00%")));
		BackendServer.Request detail = app.request("phone/kpi/sales-report-goods-detail");
		assertEquals("32", detail.fields.get("goods_id"));
		assertEquals("2001", detail.fields.get("target_role_id"));
	}
}
