/*
 * Exercises the business order screens under Robolectric: the list and its paging, an order's
 * detail, and the create screen's checks, row total and save request. Each test opens the list
 * through openOrders and walks forward with app.next. The merchant picker's result is faked, while
 * the goods picker is really run and its result carried back with deliverResult. Assertions read
 * the visible texts and the form fields recorded for each backend path.
 */
package com.sellevik.commercialtravellerhelp.activity.businesspayment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.sellevik.commercialtravellerhelp.AppTestSupport;
import com.sellevik.commercialtravellerhelp.R;

import backend.BackendServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;

/** 商务订单 (the work tab's order entry): the order list, an order's detail, and a new order. */
@RunWith(RobolectricTestRunner.class)
public class BusinessOrderJobsTest {

	/**
	 * A new rule is made for every test, so an app.answer override below changes a reply for that
	 * test only.
	 */
	@Rule
	public AppTestSupport app = new AppTestSupport("business");

	/**
	 * Every test starts here. It logs in, starts the list directly and waits for the fixture's
	 * merchant, so the first page has loaded before any click.
	 */
	private Activity openOrders() throws Exception {
		Activity home = app.start(app.login());
		Activity orders = app.start(new Intent(home, BusinessOrderActivity.class));
		assertTrue(app.texts(orders).toString(), app.waitForText(orders, "华东医药商业"));
		return orders;
	}

	/** The list shows the user's orders; an order opens its detail with the client, goods and delivery. */
	@Test
	public void orderListOpensTheOrdersDetail() throws Exception {
		Activity orders = openOrders();
		assertTrue(app.texts(orders).toString(), app.texts(orders).containsAll(java.util.Arrays.asList("阿莫西林胶囊 0.25g", "200盒", "2026-12-20")));
		assertEquals("2001", app.request("phone/business-order/page").fields.get("target_role_id"));
		// Position 1 opens order 91, the id checked on the detail request below.
		app.clickItem(orders.findViewById(R.id.listview_business), 1);
		Activity detail = app.next(orders);
		assertEquals(BusinessOrderdetails.class, detail.getClass());
		assertTrue(app.texts(detail).toString(), app.waitForText(detail, "年底备货"));
		assertTrue(app.texts(detail).toString(), app.texts(detail).containsAll(java.util.Arrays.asList(
				"华东医药商业", "C601", "200盒", "12.5元", "2500元", "物流配送", "李丽", "13900001111")));
		assertEquals("91", app.request("phone/business-order/detail").fields.get("business_order_id"));
	}

	/** Loading more orders asks the server for the next page. */
	@Test
	public void loadMoreAsksForTheNextPage() throws Exception {
		// The page fixture is read from disk and served with its pageCount raised from 1 to 2,
		// giving the list a second page to ask for. The replace must match the fixture's exact
		// text, or the reply is unchanged and the wait below fails.
		app.answer("src/phone/business-order/page", new String(java.nio.file.Files.readAllBytes(new java.io.File(AppTestSupport.BACKEND,
				"business/src/phone/business-order/page.json").toPath()), java.nio.charset.StandardCharsets.UTF_8)
				.replace("\"pageCount\":\"1\"", "\"pageCount\":\"2\""));
		Activity orders = openOrders();
		assertEquals("1", app.request("phone/business-order/page").fields.get("page"));
		// Clicking the XListView footer starts loading more, and the next request must carry page
		// 2.
		app.click(orders.findViewById(R.id.listview_business).findViewById(R.id.xlistview_footer_content));
		assertTrue(app.waitFor(() -> app.requests().stream().anyMatch(r -> r.path.endsWith("phone/business-order/page")
				&& "2".equals(r.fields.get("page")))));
	}

	/** A price begun with its decimal point leaves the row's total blank, and the screen stays. */
	@Test
	public void priceBegunWithADecimalPointLeavesTheTotalBlank() throws Exception {
		Activity orders = openOrders();
		app.click(orders, R.id.btn_ok);
		Activity create = app.next(orders);
		app.type(create, R.id.ed_size, "200");
		// 200 units with a price of only "." must leave tv_all empty rather than fail.
		app.type(create, R.id.ed_dmoney, ".");
		assertEquals("", ((android.widget.TextView) create.findViewById(R.id.tv_all)).getText().toString());
		// ".5" parses as 0.5, so the total is 200 × 0.5, shown as 100.0.
		app.type(create, R.id.ed_dmoney, ".5");
		assertEquals("100.0", ((android.widget.TextView) create.findViewById(R.id.tv_all)).getText().toString());
	}

	/** A new order needs a merchant, then a product; with the product the picker returned, it sends the goods and delivery. */
	@Test
	public void newOrderNeedsMerchantAndProductThenSendsThem() throws Exception {
		Activity orders = openOrders();
		app.click(orders, R.id.btn_ok);
		Activity create = app.next(orders);
		assertEquals(CreateBusinessOrderActivity.class, create.getClass());
		// Saving with no merchant is refused first. Once a merchant is set, the missing product is
		// refused next.
		app.click(create, R.id.btn_ok);
		assertEquals("请先选择终端", ShadowToast.getTextOfLatestToast());

		app.click(create, R.id.yd_name);
		Intent pick = app.nextIntent(create);
		assertEquals(BusinessListActivity.class.getName(), pick.getComponent().getClassName());
		HashMap<String, Object> merchant = new HashMap<String, Object>();
		merchant.put("client_id", "601");
		merchant.put("name", "华东医药商业");
		// The merchant picker is not run. Its "map" result is faked, and the looper is idled so
		// the name is shown.
		shadowOf(create).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("map", merchant));
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(app.texts(create).contains("华东医药商业"));
		app.click(create, R.id.btn_ok);
		assertEquals("请选择产品", ShadowToast.getTextOfLatestToast());

		app.click(create, R.id.tv_good_name);
		Activity goods = app.next(create);
		assertEquals(BusinessGoodsListActivity.class, goods.getClass());
		assertTrue(app.texts(goods).toString(), app.waitForText(goods, "阿莫西林胶囊 0.25g"));
		assertEquals("601", app.request("phone/client/goods-list").fields.get("client_id"));
		// find returns the first shown ll_click_item in the window, which is the first product
		// row. Tapping it picks the product, and deliverResult brings it back.
		app.click(find(goods.getWindow().getDecorView(), R.id.ll_click_item));
		app.deliverResult(goods, create);
		assertTrue(app.texts(create).contains("阿莫西林胶囊 0.25g"));
		app.type(create, R.id.ed_size, "200");
		app.type(create, R.id.ed_dmoney, "12.5");
		app.click(create, R.id.btn_ok);
		// The goods go as one JSON string under the field "json|goods_order", so product 301 and
		// quantity 200 are checked by substring.
		BackendServer.Request save = app.request("phone/business-order/save");
		assertEquals("601", save.fields.get("client_id"));
		String goodsOrder = save.fields.get("json|goods_order");
		assertTrue(goodsOrder, goodsOrder.contains("\"goods_id\":\"301\"") && goodsOrder.contains("\"quantity\":\"200\""));
		// The screen finishes only after the save reply, hence the wait.
		assertTrue(app.waitFor(create::isFinishing));
	}

	/** A product already on the order is refused when picked for another row. */
	@Test
	public void aProductIsPickedOnce() throws Exception {
		Activity orders = openOrders();
		app.click(orders, R.id.btn_ok);
		Activity create = app.next(orders);
		HashMap<String, Object> merchant = new HashMap<String, Object>();
		merchant.put("client_id", "601");
		merchant.put("name", "华东医药商业");
		app.click(create, R.id.yd_name);
		shadowOf(create).receiveResult(app.nextIntent(create), Activity.RESULT_OK, new Intent().putExtra("map", merchant));
		shadowOf(Looper.getMainLooper()).idle();
		app.click(create, R.id.tv_good_name);
		Activity goods = app.next(create);
		app.waitForText(goods, "阿莫西林胶囊 0.25g");
		app.click(find(goods.getWindow().getDecorView(), R.id.ll_click_item));
		app.deliverResult(goods, create);

		// Adding a row gives two goods rows. The second row's product field opens the goods picker
		// again.
		app.click(create, R.id.tv_add_goods);
		ViewGroup rows = create.findViewById(R.id.ll_addview_goods);
		assertEquals(2, rows.getChildCount());
		app.click(rows.getChildAt(1).findViewById(R.id.tv_good_name));
		Activity again = app.next(create);
		app.waitForText(again, "阿莫西林胶囊 0.25g");
		// Picking a product already on the order is refused by toast, and the picker stays open
		// instead of returning.
		app.click(find(again.getWindow().getDecorView(), R.id.ll_click_item));
		assertEquals("该产品已被选过", ShadowToast.getTextOfLatestToast());
		assertTrue(!again.isFinishing());
	}

	/**
	 * Searches depth-first from view, children in order, for the first view that has the id and is
	 * shown. Views with the id that are hidden are skipped, and null comes back when nothing
	 * matches. A plain findViewById could return a hidden view with the same id.
	 */
	private static View find(View view, int id) {
		if (view.getId() == id && view.isShown()) {
			return view;
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				View f = find(((ViewGroup) view).getChildAt(i), id);
				if (f != null) {
					return f;
				}
			}
		}
		return null;
	}
}
