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

	@Rule
	public AppTestSupport app = new AppTestSupport("business");

	private static final String CLIENTS = "{\"status\":0,\"msg\":\"\",\"data\":{\"statement\":{\"month\":\"12\","
			+ "\"screen_status_one_count\":\"1\",\"screen_status_two_count\":\"0\",\"screen_status_client_count\":\"3\"},"
			+ "\"dataCount\":\"3\",\"pageCount\":\"1\",\"clientPage\":["
			+ "{\"client_id\":\"601\",\"name\":\"华东医药商业\",\"payment_way\":\"1\",\"payment_text\":\"数据未填\"},"
			+ "{\"client_id\":\"602\",\"name\":\"九州通医药\",\"payment_way\":\"2\",\"payment_text\":\"\"},"
			+ "{\"client_id\":\"603\",\"name\":\"国药控股\",\"payment_way\":\"0\",\"payment_text\":\"\"}]}}";

	private Activity openClients() throws Exception {
		Activity home = app.start(app.login());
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
		assertEquals("1", app.request("phone/payment/save-client").fields.get("display"));
		android.view.ViewGroup months = fill.findViewById(R.id.ll_add_month);
		android.widget.TextView december = months.getChildAt(1).findViewById(R.id.ed_show_payment);
		december.setText("2500");
		assertTrue(app.texts(fill).toString(), app.texts(fill).contains("3500.0"));
		app.click(fill, R.id.btn_ok);
		String plans = app.request("phone/payment/save-plan").fields.get("json|payment_list");
		assertTrue(plans, plans.contains("\"plan_amount\":\"2500\"") && plans.contains("\"month\":\"12\""));
		assertTrue(!plans.contains("\"month\":\"11\""));

		app.click(fill, R.id.tv_payment_rate);
		assertTrue(app.waitFor(() -> app.requests().stream().anyMatch(r -> r.path.endsWith("phone/payment/save-client")
				&& "2".equals(r.fields.get("display")))));
		assertTrue(app.texts(fill).toString(), app.waitForText(fill, "2000"));
		ShadowToast.reset();
		app.click(fill, R.id.btn_ok);
		assertEquals("请填写实际回款", ShadowToast.getTextOfLatestToast());
		app.type(fill, R.id.ed_payment1, "1500");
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
}
