/*
 * Robolectric tests drive the business screens a new activity opens, against the backend fixture
 * set "action". Each test reaches a picker either by tapping a row on CreateActionActivity and
 * starting the intent it fired, or by starting the picker directly with the extras its caller
 * would pass. The test then checks the request the picker sent and the toast shown on an empty or
 * half-filled confirm. Finally it checks the result intent, and in some tests how the creating
 * screen shows that result. Robolectric does not return results between screens, so each result is
 * handed back with receiveResult under the intent that opened the picker.
 */
package com.sellevik.commercialtravellerhelp.actioncenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.sellevik.commercialtravellerhelp.AppTestSupport;
import com.sellevik.commercialtravellerhelp.R;
import com.sellevik.commercialtravellerhelp.adapter.BusinessZsClerkActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * A new activity's business rows: its chain headquarters (LszbPagesActivity), the merchants taking part
 * (BusinessZsClientActivity), its goods' sales figures (BusinessGoodsActivity) and its prize winners (BahealPeopleSizeActivity) and
 * hospital (BahealSelectHospActivity).
 */
@RunWith(RobolectricTestRunner.class)
public class ActionBusinessJobsTest {

	/**
	 * JUnit builds a fresh test instance for each test method, so each test gets its own rule,
	 * created with the "action" fixture set.
	 */
	@Rule
	public AppTestSupport app = new AppTestSupport("action");

	/** CreateActionActivity as StartActivityManager.startActionCreateActivity(home, 1, 1) opens it. */
	private Activity create() throws Exception {
		Activity home = app.start(app.login());
		// The group extra 1 sets the activity group, and the later requests and screens depend on
		// it.
		return app.start(new Intent(home, CreateActionActivity.class).putExtra("group", 1));
	}

	@Test
	public void chainHeadquartersAreChosenForTheNewActivity() throws Exception {
		Activity create = create();
		app.click(create, R.id.ll_lszb);
		Intent open = app.nextIntent(create);
		Activity chains = app.start(open);
		assertTrue(chains instanceof LszbPagesActivity);
		assertTrue(app.waitForText(chains, "华北连锁总部"));
		// The page request's client_type of "6" shows the list was loaded as chain headquarters,
		// not hospitals, which use the same path with class "2".
		assertEquals("6", app.request("phone/client/page").fields.get("client_type"));
		app.click(chains, R.id.btn_ok);
		// Confirming before any row is ticked must only toast and set no result.
		assertEquals("请选择连锁总部", ShadowToast.getTextOfLatestToast());
		ListView list = chains.findViewById(R.id.listview_good);
		app.click(list.getChildAt(1).findViewById(R.id.ll_click_lszb)); // row 0 is the list's header
		app.click(chains, R.id.btn_ok);
		// Passing the same intent lets Robolectric find the request code CreateActionActivity
		// used, so its result handler treats this as the chain picker's reply.
		shadowOf(create).receiveResult(open, Activity.RESULT_OK, shadowOf(chains).getResultIntent());
		// Exactly one row was ticked, so the count reads 1.
		assertTrue(app.texts(create).contains("您选择了1家"));
	}

	@Test
	public void merchantsTakePartOnlyWithTheirClerksChosen() throws Exception {
		Activity home = app.start(app.login());
		// as an investment activity's 选择参与商户 opens it (group 3, with setting 12 on)
		Activity merchants = app.start(new Intent(home, BusinessZsClientActivity.class)
				.putExtra("saveClientMap", new HashMap<String, Object>()));
		assertTrue(app.waitForText(merchants, "康宁商贸"));
		// A class of "3" in the client-list request is the investment group named in the comment
		// above.
		assertEquals("3", app.request("phone/activity/client-list-zs").fields.get("class"));
		app.click(merchants, R.id.btn_ok);
		assertEquals("请选择商户", ShadowToast.getTextOfLatestToast());

		// Tapping a merchant row starts the clerk screen instead of marking the merchant at once,
		// so the next assertion reads the started intent.
		app.clickItem((ListView) merchants.findViewById(R.id.listview_client), 1);
		Intent clerks = app.nextIntent(merchants);
		assertEquals(BusinessZsClerkActivity.class.getName(), clerks.getComponent().getClassName());
		// The merchant map the screen sent out is copied, so the reply names the same merchant the
		// screen asked about.
		HashMap<String, Object> chosen = new HashMap<String, Object>((HashMap<String, Object>) clerks.getSerializableExtra("map"));
		chosen.put("checkMap", new HashMap<String, Object>()); // its clerks chosen
		// Only a merchant whose map comes back with a checkMap counts as taking part. An empty map
		// is enough here.
		shadowOf(merchants).receiveResult(clerks, Activity.RESULT_OK, new Intent().putExtra("map", chosen));
		app.click(merchants, R.id.btn_ok);
		// The result's saveMap is keyed by merchant id. The tapped row is merchant "66", and it is
		// the only entry because no other merchant got clerks.
		HashMap<?, ?> taking = (HashMap<?, ?>) shadowOf(merchants).getResultIntent().getSerializableExtra("saveMap");
		assertEquals("康宁商贸", ((HashMap<?, ?>) taking.get("66")).get("name"));
		assertEquals(1, taking.size());
	}

	@Test
	public void goodsSalesNeedBothFiguresOfARow() throws Exception {
		Activity create = create();
		app.click(create, R.id.ll_zs_goods_xl);
		// Without chosen goods, the sales row refuses to open and only toasts.
		assertEquals("请选择活动涉及产品！", ShadowToast.getTextOfLatestToast());

		// the goods chosen, as the activity hands them on: {goods_id, name_spec}
		ArrayList<HashMap<String, Object>> goods = new ArrayList<HashMap<String, Object>>();
		HashMap<String, Object> row = new HashMap<String, Object>();
		row.put("goods_id", "9");
		row.put("name_spec", "降压片 10mg");
		goods.add(row);
		// A goods list and type 1 are passed as the creating screen hands them on. Each row needs
		// goods_id and name_spec, and name_spec is the label shown.
		Activity sales = app.start(new Intent(create, BusinessGoodsActivity.class).putExtra("goodsList", goods).putExtra("type", 1));
		assertTrue(app.texts(sales).contains("降压片 10mg"));
		app.click(sales, R.id.btn_ok);
		// With no figure filled in, confirming fails with the first toast.
		assertEquals("至少填写一个产品", ShadowToast.getTextOfLatestToast());
		LinearLayout rows = sales.findViewById(R.id.ll_addview_goods);
		((android.widget.TextView) rows.getChildAt(0).findViewById(R.id.ed_yuan)).setText("100");
		app.click(sales, R.id.btn_ok);
		// A row with only ed_yuan filled is incomplete, so a second toast is shown and no result
		// is set yet.
		assertEquals("请填写完整", ShadowToast.getTextOfLatestToast());
		((android.widget.TextView) rows.getChildAt(0).findViewById(R.id.ed_mb)).setText("150");
		// With both figures in the first row, confirming now sets a result.
		app.click(sales, R.id.btn_ok);
		List<?> filled = (List<?>) shadowOf(sales).getResultIntent().getSerializableExtra("goodsLists");
		// ed_yuan is returned as goods_original_sale and ed_mb as goods_target_sale, both as the
		// typed strings.
		assertEquals("100", ((HashMap<?, ?>) filled.get(0)).get("goods_original_sale"));
		assertEquals("150", ((HashMap<?, ?>) filled.get(0)).get("goods_target_sale"));
	}

	@Test
	public void prizeWinnersAreCountedForTheNewActivity() throws Exception {
		Activity create = create();
		app.click(create, R.id.tv_baheal_cj);
		Intent open = app.nextIntent(create);
		Activity prizes = app.start(open);
		assertTrue(prizes instanceof BahealPeopleSizeActivity);
		app.click(prizes, R.id.btn_ok);
		// The prize fields are checked in order. Empty first prize toasts first; then, with the
		// first two filled, the third prize is reported missing.
		assertEquals("一等奖请填写", ShadowToast.getTextOfLatestToast());
		app.type(prizes, R.id.ed_one, "1");
		app.type(prizes, R.id.ed_two, "2");
		app.click(prizes, R.id.btn_ok);
		assertEquals("三等奖请填写", ShadowToast.getTextOfLatestToast());
		app.type(prizes, R.id.ed_three, "3");
		app.click(prizes, R.id.btn_ok);
		shadowOf(create).receiveResult(open, Activity.RESULT_OK, shadowOf(prizes).getResultIntent());
		// The creating row shows the sum of the three counts: 1 + 2 + 3 = 6, hence "共6人".
		assertEquals("共6人", ((android.widget.TextView) create.findViewById(R.id.tv_baheal_cj)).getText().toString());
	}

	@Test
	public void hospitalIsChosenForTheNewActivity() throws Exception {
		Activity create = create();
		app.click(create, R.id.tv_beheal_hospital_name);
		Intent open = app.nextIntent(create);
		Activity hospitals = app.start(open);
		assertTrue(hospitals instanceof BahealSelectHospActivity);
		assertTrue(app.waitForText(hospitals, "华北连锁总部"));
		// The hospital picker reuses the client page path with class "2". Because the fixture
		// answers by path, the same "华北连锁总部" row appears as in the chain test.
		assertEquals("2", app.request("phone/client/page").fields.get("class"));
		app.click(hospitals, R.id.btn_ok);
		assertEquals("请选择医院", ShadowToast.getTextOfLatestToast());
		ListView list = hospitals.findViewById(R.id.xlv_hosp);
		// Ticking one hospital and confirming returns its name, which the creating row then shows.
		app.click(list.getChildAt(1).findViewById(R.id.ll_hos_item)); // row 0 is the list's header
		app.click(hospitals, R.id.btn_ok);
		shadowOf(create).receiveResult(open, Activity.RESULT_OK, shadowOf(hospitals).getResultIntent());
		assertEquals("华北连锁总部", ((android.widget.TextView) create.findViewById(R.id.tv_beheal_hospital_name)).getText().toString());
	}

	@Test
	public void runningInvestmentActivitysActualSalesAreFilledIn() throws Exception {
		Activity home = app.start(app.login());
		ArrayList<HashMap<String, Object>> goods = new ArrayList<HashMap<String, Object>>();
		HashMap<String, Object> row = new HashMap<String, Object>();
		row.put("goods_id", "9");
		row.put("name_spec", "降压片 10mg");
		row.put("goods_original_sale", "100");
		row.put("goods_target_sale", "150");
		goods.add(row);
		// as the running activity's 产品销量 opens it (an investment activity, setting 12 on)
		Activity sales = app.start(new Intent(home, BusinessDoingGoodsActivity.class).putExtra("goodsList", goods).putExtra("type", 1));
		// Each goods row of a running activity shows its name and its original and target figures
		// from the list passed in.
		assertTrue(app.texts(sales).containsAll(java.util.Arrays.asList("降压片 10mg", "100", "150")));
		app.click(sales, R.id.btn_ok);
		// The carried-over original and target figures do not count as filled. Only an actual
		// figure does.
		assertEquals("至少填写一个产品", ShadowToast.getTextOfLatestToast());
		LinearLayout rows = sales.findViewById(R.id.ll_addview_goods);
		((android.widget.TextView) rows.getChildAt(0).findViewById(R.id.ed_sj)).setText("160");
		app.click(sales, R.id.btn_ok);
		List<?> filled = (List<?>) shadowOf(sales).getResultIntent().getSerializableExtra("goodsLists");
		// The actual figure typed in ed_sj is returned as goods_sale on the same row.
		assertEquals("160", ((HashMap<?, ?>) filled.get(0)).get("goods_sale"));
	}
}
