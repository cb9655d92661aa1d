package com.sellevik.commercialtravellerhelp.activity.businesspayment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.ListView;

import com.sellevik.commercialtravellerhelp.AppTestSupport;
import com.sellevik.commercialtravellerhelp.R;
import com.sellevik.commercialtravellerhelp.utils.StartActivityManager;

import backend.BackendServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** 商务回款 (the work tab's business payment entry): its client list, the way each client is paid back, and the fill-in. */
/* A phone screen's height: the list shows its three clients below the screen's filters. */
@Config(qualifiers = "h800dp")
@RunWith(RobolectricTestRunner.class)
public class BusinessOfPaymentJobsTest {

	/**
	 * Every test logs in afresh through the rule built with "business".
	 */
	@Rule
	public AppTestSupport app = new AppTestSupport("business");

	/**
	 * payment_way picks each client's screen. 601 has "1" and opens its plan fill-in, 602 has "2"
	 * and opens its goods, and 603 has "0", no way chosen yet, and opens the choice. The
	 * statement's month "12" gives the heading "12月份数据填写".
	 */
	private static final String CLIENTS = "{\"status\":0,\"msg\":\"\",\"data\":{\"statement\":{\"month\":\"12\","
			+ "\"screen_status_one_count\":\"1\",\"screen_status_two_count\":\"0\",\"screen_status_client_count\":\"3\"},"
			+ "\"dataCount\":\"3\",\"pageCount\":\"1\",\"clientPage\":["
			+ "{\"client_id\":\"601\",\"name\":\"华东医药商业\",\"payment_way\":\"1\",\"payment_text\":\"数据未填\"},"
			+ "{\"client_id\":\"602\",\"name\":\"九州通医药\",\"payment_way\":\"2\",\"payment_text\":\"\"},"
			+ "{\"client_id\":\"603\",\"name\":\"国药控股\",\"payment_way\":\"0\",\"payment_text\":\"\"}]}}";

	private Activity openClients() throws Exception {
		Activity home = app.start(app.login());
		// The answer is set before the list starts, so its first page load already gets these
		// three clients.
		app.answer("src/phone/payment/client-page", CLIENTS);
		StartActivityManager.startBusinessOfPayment(home, "2", "", "", "", "", "", 1, "");
		Activity list = app.next(home);
		assertEquals(BusinessOfPaymentActivity.class, list.getClass());
		assertTrue(app.texts(list).toString(), app.waitForText(list, "国药控股"));
		return list;
	}

	/** The list shows the month and its clients; a client paid back by goods opens its goods, one by client its plan, one not yet chosen the choice. */
	@Test
	public void clientListOpensTheScreenOfEachPaymentWay() throws Exception {
		Activity list = openClients();
		assertTrue(app.texts(list).toString(), app.texts(list).containsAll(java.util.Arrays.asList("12月份数据填写", "华东医药商业", "九州通医药")));
		assertEquals("2", app.request("phone/payment/client-page").fields.get("display"));
		ListView rows = list.findViewById(R.id.lv_client_page);
		// The client rows start at position 1: 1→601, 2→602, 3→603.
		app.clickItem(rows, 1);
		Intent fill = app.nextIntent(list);
		assertEquals(BusinessBackFillActivity.class.getName(), fill.getComponent().getClassName());
		assertEquals("601", fill.getStringExtra("client_id"));
		app.clickItem(rows, 2);
		Intent goods = app.nextIntent(list);
		assertEquals(BusinessOfPaymentDetailGoodsList.class.getName(), goods.getComponent().getClassName());
		assertEquals("602", goods.getStringExtra("client_id"));
		app.clickItem(rows, 3);
		Intent choose = app.nextIntent(list);
		assertEquals(BusinessOfPaymentPaymentStatusActivity.class.getName(), choose.getComponent().getClassName());
		assertEquals("国药控股", choose.getStringExtra("clientName"));
	}

	/** Choosing 品规回款 for a client, once confirmed, records the way and opens the client's goods with their figures. */
	@Test
	public void choosingGoodsPaymentRecordsItAndListsTheGoods() throws Exception {
		Activity list = openClients();
		app.clickItem(list.findViewById(R.id.lv_client_page), 3);
		Activity choose = app.next(list);
		assertTrue(app.texts(choose).contains("国药控股"));
		app.click(choose, R.id.ll_goods_payment);
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(app.texts(dialog.getWindow().getDecorView()).contains("品规回款"));
		// The select request with type "2" goes out on confirming, before the goods screen opens.
		app.click(dialog.findViewById(R.id.btn_submit));
		BackendServer.Request select = app.request("phone/payment/select");
		assertEquals("603", select.fields.get("client_id"));
		assertEquals("2", select.fields.get("type"));

		Activity goods = app.next(choose);
		assertEquals(BusinessOfPaymentDetailGoodsList.class, goods.getClass());
		assertTrue(app.texts(goods).toString(), app.waitForText(goods, "阿莫西林胶囊 0.25g"));
		assertTrue(app.texts(goods).toString(), app.texts(goods).containsAll(java.util.Arrays.asList("华东医药商业", "1个", "62%")));
		assertEquals("603", app.request("phone/payment/plan-goods-list").fields.get("client_id"));
	}

	/** The plan page sends the months' plans as edited; the actual page needs the amount, and a remark of ten characters when below plan. */
	@Test
	public void backFillSendsThePlanAndChecksTheActual() throws Exception {
		Activity list = openClients();
		app.clickItem(list.findViewById(R.id.lv_client_page), 1);
		Activity fill = app.next(list);
		assertTrue(app.texts(fill).toString(), app.waitForText(fill, "12月"));
		assertTrue(app.texts(fill).containsAll(java.util.Arrays.asList("华东医药商业", "11月", "1000", "2026年回款计划")));
		// Display "1" is the plan page's load. The actual page later loads with display "2".
		assertEquals("1", app.request("phone/payment/save-client").fields.get("display"));
		android.view.ViewGroup months = fill.findViewById(R.id.ll_add_month);
		// Row 1 is December. With November's 1000, a December plan of 2500 gives the total 3500.0.
		android.widget.TextView december = months.getChildAt(1).findViewById(R.id.ed_show_payment);
		december.setText("2500");
		assertTrue(app.texts(fill).toString(), app.texts(fill).contains("3500.0"));
		app.click(fill, R.id.btn_ok);
		// Only edited months are sent. November is left out and December goes with 2500.
		String plans = app.request("phone/payment/save-plan").fields.get("json|payment_list");
		assertTrue(plans, plans.contains("\"plan_amount\":\"2500\"") && plans.contains("\"month\":\"12\""));
		assertTrue(!plans.contains("\"month\":\"11\""));
		// the saved plan is read again (the page forgets it was changed only once the save is answered)
		assertTrue(app.waitFor(() -> app.requests().stream().filter(r -> r.path.endsWith("phone/payment/save-client")
				&& "1".equals(r.fields.get("display"))).count() >= 2));

		app.click(fill, R.id.tv_payment_rate);
		assertTrue(app.waitFor(() -> app.requests().stream().anyMatch(r -> r.path.endsWith("phone/payment/save-client")
				&& "2".equals(r.fields.get("display")))));
		assertTrue(app.texts(fill).toString(), app.waitForText(fill, "2000"));
		// This clears earlier toasts, so the next assertion sees only the refusal of the empty
		// amount.
		ShadowToast.reset();
		app.click(fill, R.id.btn_ok);
		assertEquals("请填写实际回款", ShadowToast.getTextOfLatestToast());
		app.type(fill, R.id.ed_payment1, "1500");
		// 1500 is below the plan of 2000, so a remark is required. This one has 6 characters and
		// is refused, while the next has 15 and passes.
		app.type(fill, R.id.ed_title_notes, "客户资金紧张");
		app.click(fill, R.id.btn_ok);
		assertEquals("回款注释不能少于10个字", ShadowToast.getTextOfLatestToast());
		app.type(fill, R.id.ed_title_notes, "客户年底资金紧张，下月补足回款");
		app.click(fill, R.id.btn_ok);
		BackendServer.Request actual = app.request("phone/payment/save-actual");
		assertEquals("1500", actual.fields.get("actual_amount"));
		assertEquals("601", actual.fields.get("client_id"));
		assertEquals("客户年底资金紧张，下月补足回款", actual.fields.get("remark"));
	}
	/** The list's filter opens the filter screen with the fill-in status; the status and goods chosen there are sent with the reload, and a cleared status is not. */
	@Test
	public void filterScreenSendsTheChosenStatusAndGoods() throws Exception {
		Activity list = openClients();
		app.click(list, R.id.search_btn_client);
		Activity screen = app.next(list);
		assertEquals(BusinessOfPaymentScreenActivity.class, screen.getClass());
		assertTrue(app.texts(screen).toString(), app.texts(screen).contains("填报状态"));
		// The status list returns a map with the shown text and its value. Value "1" is sent as
		// screen_status.
		app.click(screen, R.id.rl_ed_status);
		java.util.HashMap<String, String> status = new java.util.HashMap<String, String>();
		status.put("paymentStatus", "本月未填");
		status.put("paymentValue", "1");
		org.robolectric.Shadows.shadowOf(screen).receiveResult(app.nextIntent(screen), Activity.RESULT_OK, new Intent().putExtra("map", status));
		app.click(screen, R.id.ll_ed_goods);
		// The goods picker's result also carries an empty map along with the name and ids.
		org.robolectric.Shadows.shadowOf(screen).receiveResult(app.nextIntent(screen), Activity.RESULT_OK, new Intent()
				.putExtra("good_name", "阿莫西林胶囊").putExtra("good_ids", "88").putExtra("map", new java.util.HashMap<String, String>()));
		org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
		assertTrue(app.texts(screen).containsAll(java.util.Arrays.asList("本月未填", "阿莫西林胶囊")));
		app.click(screen, R.id.btn_ok);
		// a phone hands the result over as a copy (parcelled), not as the list's own map
		java.util.HashMap<String, String> chosen = new java.util.HashMap<String, String>(
				(java.util.HashMap<String, String>) org.robolectric.Shadows.shadowOf(screen).getResultIntent().getSerializableExtra("seachMap"));
		// The screen's own starting intent is passed so the result matches the list's request
		// code.
		org.robolectric.Shadows.shadowOf(list).receiveResult(screen.getIntent(), Activity.RESULT_OK, new Intent().putExtra("seachMap", chosen));
		org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
		// Both the chosen status "1" and goods "88" must arrive in one reload.
		assertTrue(app.waitFor(() -> app.requests().stream().anyMatch(r -> r.path.endsWith("phone/payment/client-page")
				&& "1".equals(r.fields.get("screen_status")) && "88".equals(r.fields.get("goods_id")))));

		// reopened as the list's filter button reopens it, with the filter it holds
		StartActivityManager.startBusinessOfPaymentScreen(list, "1", new java.util.HashMap<String, String>(chosen), "");
		Activity again = app.next(list);
		assertTrue(app.texts(again).toString(), app.texts(again).contains("本月未填"));
		// This clears only the status. The goods filter must survive in the returned map.
		app.click(again, R.id.btn_delete_person1);
		app.click(again, R.id.btn_ok);
		Intent back = org.robolectric.Shadows.shadowOf(again).getResultIntent();
		java.util.HashMap<?, ?> map = (java.util.HashMap<?, ?>) back.getSerializableExtra("seachMap");
		assertTrue(map.toString(), !map.containsKey("status") && "88".equals(map.get("goods_id")));
	}

	/** The fill-in status list offers its three states and returns the one tapped. */
	@Test
	public void statusListReturnsTheTappedStatus() throws Exception {
		Activity home = app.start(app.login());
		StartActivityManager.startBusinessOfPaymentScreenStatus(home, "1");
		Activity status = app.next(home);
		assertEquals(BusinessOfPaymentScreenStatusActivity.class, status.getClass());
		assertTrue(app.texts(status).toString(), app.texts(status).containsAll(java.util.Arrays.asList("全部", "本月未填", "未填完整")));
		// Positions count from 0, so 2 is the third state, 未填完整.
		app.clickItem(status.findViewById(R.id.lv_status_list), 2);
		// Tapping a status both sets RESULT_OK and finishes the list, with no confirm button.
		assertEquals(Activity.RESULT_OK, org.robolectric.Shadows.shadowOf(status).getResultCode());
		assertEquals("未填完整", org.robolectric.Shadows.shadowOf(status).getResultIntent().getStringExtra("value"));
		assertTrue(status.isFinishing());
	}
}
