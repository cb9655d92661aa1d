package com.sellevik.commercialtravellerhelp.activity.pharmacy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.sellevik.commercialtravellerhelp.AppTestSupport;
import com.sellevik.commercialtravellerhelp.R;

import backend.BackendServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

/** Goods and their flows: the goods picker and, for each good, the flows (distributors) it is linked to. */
@RunWith(RobolectricTestRunner.class)
public class GoodsJobsTest {

	@Rule
	public AppTestSupport app = new AppTestSupport("pharmacy");

	private Intent intent(Class<?> screen) {
		return new Intent(RuntimeEnvironment.getApplication(), screen);
	}

	/**
	 * The goods picker (PharmacyActivity's 涉及产品): lists and searches by the typed text; a tapped row is picked and
	 * 确定 returns it.
	 */
	@Test
	public void goodsPickerListsAndSearches() throws Exception {
		app.login();
		Activity goods = app.start(intent(GoodsSelectedActivity.class).putExtra("class", "1").putExtra("control", "1")
				.putExtra("map", new HashMap<String, String>()));
		assertTrue(app.waitForText(goods, "布洛芬缓释胶囊 0.3g"));
		// The picker's class extra goes out as the class field of the goods page request.
		assertEquals("1", app.request("phone/goods/page").fields.get("class"));
		app.type(goods, R.id.ed_content, "布洛芬");
		// The list looks the same before and after the search, so the wait looks for the request
		// carrying search_text instead.
		app.click(goods, R.id.tv_screen_status);
		assertTrue(app.waitFor(() -> app.requests().stream()
				.anyMatch(r -> r.path.endsWith("phone/goods/page") && "布洛芬".equals(r.fields.get("search_text")))));
		assertTrue(app.waitForText(goods, "布洛芬缓释胶囊 0.3g"));
		// Rows are matched by name prefix because the row text also includes the spec.
		app.click(goodsRow(goods, "布洛芬缓释胶囊"));
		app.click(goods, R.id.btn_ok);
		Intent back = shadowOf(goods).getResultIntent();
		assertEquals("32", back.getStringExtra("good_ids"));
		// goods_name comes back as a list of names rather than a single string.
		assertEquals(Arrays.asList("布洛芬缓释胶囊 0.3g"), back.getSerializableExtra("goods_name"));
	}

	/** The tappable part (ll_item) of the goods list's row whose name starts with the text. */
	private View goodsRow(Activity goods, String name) {
		// Only rendered children are searched. A row outside the laid-out views is not found, and
		// the helper throws.
		ViewGroup list = goods.findViewById(R.id.client_flow_list);
		for (int i = 0; i < list.getChildCount(); i++) {
			TextView tv = list.getChildAt(i).findViewById(R.id.name);
			if (tv != null && tv.getText().toString().startsWith(name)) {
				return list.getChildAt(i).findViewById(R.id.ll_item);
			}
		}
		throw new AssertionError("no row " + name);
	}

	/**
	 * A good's flows (CreatInvestorActivity's 流向关联, GoodFlowActivity): a good opens the flow list
	 * (ClientFlowListActivity), whose tapped flow is linked to the good and returned on 完成.
	 */
	@Test
	public void goodsFlowsPickAFlowForTheGood() throws Exception {
		app.login();
		HashMap<String, Object> good = new HashMap<String, Object>();
		good.put("goods_id", "31");
		good.put("name", "阿莫西林胶囊");
		HashMap<String, Object> goodsMap = new HashMap<String, Object>();
		goodsMap.put("data", new ArrayList<HashMap<String, Object>>(Arrays.asList(good)));
		Activity flows = app.start(intent(GoodFlowActivity.class).putExtra("map", goodsMap).putExtra("province", "110000"));
		assertTrue(app.texts(flows).contains("阿莫西林胶囊"));
		app.clickItem((ListView) flows.findViewById(R.id.listView_good_flow), 0);
		Activity list = app.next(flows);
		assertEquals(ClientFlowListActivity.class, list.getClass());
		assertTrue(app.waitForText(list, "国药控股"));
		assertEquals("31", app.request("phone/client/flow-page").fields.get("goods_id"));
		// The tap links the flow at once. The count message confirms one link before 完成.
		app.clickItem((ListView) list.findViewById(R.id.client_flow_list), 2);
		assertTrue(app.waitForText(list, "您本次关联了1个流向，请务必核对"));
		app.click(list, R.id.btn_ok);
		// The flow list's result has to be handed back by hand; without that, GoodFlowActivity
		// never updates its count.
		app.deliverResult(list, flows);
		assertTrue(app.texts(flows).contains("已关联流向1个"));
		app.click(flows, R.id.btn_ok);
		HashMap<?, ?> back = (HashMap<?, ?>) shadowOf(flows).getResultIntent().getSerializableExtra("map");
		ArrayList<?> data = (ArrayList<?>) back.get("flow_data");
		// flow_data holds one entry per good, each with its linked flows under flowData.
		ArrayList<?> linked = (ArrayList<?>) ((HashMap<?, ?>) data.get(0)).get("flowData");
		assertEquals("52", ((HashMap<?, ?>) linked.get(0)).get("flow_id"));
	}
	/**
	 * A hospital's goods (PharmacyActivity's 进药产品, PharmacyXjGoodsActivity): one is required; the chosen ones go to
	 * PharmacySelectGoodsActivity, where each is marked as taken in (进药) or not, and come back marked.
	 */
	@Test
	public void hospitalGoodsNeedOneThenComeBackMarkedTakenIn() throws Exception {
		app.login();
		Activity goods = app.start(intent(PharmacyXjGoodsActivity.class).putExtra("client_id", "11").putExtra("control", "1"));
		assertTrue(app.waitForText(goods, "阿莫西林胶囊 0.25g"));
		assertEquals("11", app.request("phone/client/select-goods-list").fields.get("client_id"));
		app.click(goods, R.id.btn_ok);
		assertEquals("请选择产品", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
		app.click(goods.findViewById(R.id.ll_click_goods));
		app.click(goods, R.id.btn_ok);
		Activity takenIn = app.next(goods);
		assertEquals(PharmacySelectGoodsActivity.class, takenIn.getClass());
		app.click(takenIn.findViewById(R.id.ll_item));
		app.click(takenIn, R.id.btn_ok);
		// Without handing back PharmacySelectGoodsActivity's result, the goods screen never sets
		// its own.
		app.deliverResult(takenIn, goods);
		ArrayList<?> back = (ArrayList<?>) shadowOf(goods).getResultIntent().getSerializableExtra("list");
		assertEquals("1", ((HashMap<?, ?>) back.get(0)).get("is_jy"));
		assertEquals("31", ((HashMap<?, ?>) back.get(0)).get("goods_id"));
	}

	/**
	 * A client's goods (PharmacyActivity's 涉及产品 on the form, ClientGoodsSelectedActivity): the client's goods are
	 * listed; the tapped one returns with its row.
	 */
	@Test
	public void clientGoodsListThenTheTappedOneReturnsWithItsRow() throws Exception {
		app.login();
		// The answer is set before start because the list is requested as the screen opens.
		app.answer("src/phone/client/select-goods-list", "{\"status\":\"0\",\"msg\":\"\",\"data\":{\"goodsList\":["
				+ "{\"goods_id\":\"31\",\"name_spec\":\"阿莫西林胶囊 0.25g\"},{\"goods_id\":\"32\",\"name_spec\":\"布洛芬缓释胶囊 0.3g\"}]}}");
		Activity goods = app.start(intent(ClientGoodsSelectedActivity.class).putExtra("map", new HashMap<String, String>())
				.putExtra("isCreate", true).putExtra("class", "1").putExtra("control", "1").putExtra("client_id", "11")
				.putExtra("is_search", true));
		assertTrue(app.waitForText(goods, "布洛芬缓释胶囊 0.3g"));
		BackendServer.Request asked = app.request("phone/client/select-goods-list");
		assertEquals("11", asked.fields.get("client_id"));
		// With isCreate set, the request carries is_edit "0".
		assertEquals("0", asked.fields.get("is_edit"));
		app.click(goodsRow(goods, "布洛芬缓释胶囊"));
		app.click(goods, R.id.btn_ok);
		Intent back = shadowOf(goods).getResultIntent();
		assertEquals("32", back.getStringExtra("good_ids"));
		assertEquals("布洛芬缓释胶囊 0.3g", ((HashMap<?, ?>) ((ArrayList<?>) back.getSerializableExtra("dataList")).get(0)).get("name_spec"));
	}
}
