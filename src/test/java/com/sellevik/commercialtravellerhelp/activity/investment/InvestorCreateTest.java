/*
 * Tests the investor creation form. open() logs in and starts CreatInvestorActivity with control
 * "2". submit() taps the send button and confirms the dialog. pick() hands a canned RESULT_OK
 * Intent back to whichever screen a tapped field opened. The static Intents at the end build what
 * the address, star, flow and product pickers return, mostly as HashMaps under "map". Tests check
 * the toast for each missing field in order, then the duplicate check and the add request with its
 * product and flow data.
 */
package com.sellevik.commercialtravellerhelp.activity.investment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.sellevik.commercialtravellerhelp.AppTestSupport;
import com.sellevik.commercialtravellerhelp.R;

import backend.BackendServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

/** Creating an investor (招商个人) from the investor list's 创建: its required fields, then the send. */
@RunWith(RobolectricTestRunner.class)
public class InvestorCreateTest {

	@Rule
	public AppTestSupport app = new AppTestSupport("investment");

	private Activity open() throws Exception {
		app.start(app.login());
		// The form is started directly rather than from the investor list, with control "2" as its
		// only extra.
		Intent intent = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), CreatInvestorActivity.class);
		intent.putExtra("control", "2");
		return app.start(intent);
	}

	/** Taps 提交审核 and confirms the dialog it asks. */
	private void submit(Activity create) {
		app.click(create, R.id.btn_ok);
		// The send happens only after the confirmation dialog's btn_submit is tapped, so each
		// submit taps it as well.
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_submit).performClick();
		// Waits for the dialog to close so the next type or pick reaches the form and not the
		// dialog.
		app.waitFor(() -> false == ShadowDialog.getLatestDialog().isShowing());
	}

	/** Picks the answer of the screen that the view's tap opens for a result. */
	private void pick(Activity create, int view, Intent answer) {
		app.click(create, view);
		// nextIntent gives the Intent the tap started; receiveResult matches it to deliver answer
		// as RESULT_OK, as the picker screen would.
		shadowOf(create).receiveResult(app.nextIntent(create), Activity.RESULT_OK, answer);
	}

	@Test
	public void requiredFieldsShowTheirMessagesInOrder() throws Exception {
		Activity create = open();
		submit(create);
		assertEquals("请填写招商个人姓名", ShadowToast.getTextOfLatestToast());
		app.type(create, R.id.tv_create_name, "周建华");
		submit(create);
		assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());
		app.type(create, R.id.et_create_telephone, "12345");
		submit(create);
		assertEquals("手机号格式不对", ShadowToast.getTextOfLatestToast());
		app.type(create, R.id.et_create_telephone, "13912345678");
		submit(create);
		assertEquals("请选择办公地址", ShadowToast.getTextOfLatestToast());
		pick(create, R.id.tv_create_work_address, address());
		submit(create);
		assertEquals("涉及产品是必填项", ShadowToast.getTextOfLatestToast());
		pick(create, R.id.tv_create_product, products());
		submit(create);
		assertEquals("星级为必填项", ShadowToast.getTextOfLatestToast());
		// None of the incomplete submits reached the duplicate check, so the form checks its
		// fields before any request goes out.
		assertTrue(app.requests().stream().noneMatch(r -> r.path.endsWith("phone/client/check-duo-client")));
	}

	@Test
	public void filledFormChecksForDuplicatesThenSendsTheInvestor() throws Exception {
		Activity create = open();
		app.type(create, R.id.tv_create_name, "周建华");
		app.type(create, R.id.et_create_telephone, "13912345678");
		pick(create, R.id.tv_create_work_address, address());
		pick(create, R.id.tv_create_product, products());
		assertTrue(app.texts(create).contains("您选择了1个产品"));
		pick(create, R.id.tv_create_star, star());
		submit(create);

		// The duplicate check is sent with the mobile number typed above.
		assertEquals("13912345678", app.request("phone/client/check-duo-client").fields.get("mobile"));
		BackendServer.Request add = app.request("phone/client/add");
		assertEquals("周建华", add.fields.get("name"));
		assertEquals("4", add.fields.get("class"));
		// level "3" comes from the star pick's starValue, not from the "LV3" label.
		assertEquals("3", add.fields.get("level"));
		// The address sent is the "address" entry of the address map, not its "location".
		assertEquals("文三路88号", add.fields.get("address"));
		assertTrue(add.fields.get("json|client_goods_flow").contains("\"goods_id\":\"31\""));
		// The success dialog is found by its text, read through the dialog window's decor view.
		assertTrue(app.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
				&& app.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("创建成功，正在等待审核中。。")));
	}

	@Test
	public void flowsChosenForAProductAreSentWithIt() throws Exception {
		Activity create = open();
		app.type(create, R.id.tv_create_name, "周建华");
		app.type(create, R.id.et_create_telephone, "13912345678");
		pick(create, R.id.tv_create_work_address, address());
		pick(create, R.id.tv_create_product, products());
		pick(create, R.id.tv_create_gllx, flows());
		pick(create, R.id.tv_create_star, star());
		submit(create);

		org.json.JSONArray sent = new org.json.JSONArray(app.request("phone/client/add").fields.get("json|client_goods_flow"));
		assertEquals("31", sent.getJSONObject(0).getString("goods_id"));
		// The flowList under goods 31 comes from flows(), where flow 52 sits in that goods'
		// flowData.
		org.json.JSONArray flows = sent.getJSONObject(0).getJSONArray("flowList");
		assertEquals(1, flows.length());
		assertEquals("52", flows.getJSONObject(0).getString("flow_id"));
	}

	/**
	 * Shaped like the address picker's result: region codes, a readable location, street address,
	 * coordinates and area code in one String map.
	 */
	private static Intent address() {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("province", "330000");
		map.put("city", "330100");
		map.put("area", "330106");
		map.put("location", "浙江省杭州市西湖区");
		map.put("address", "文三路88号");
		map.put("lat", "30.27");
		map.put("lng", "120.13");
		map.put("tel_code", "0571");
		return new Intent().putExtra("map", map);
	}

	private static Intent star() {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("star", "LV3");
		map.put("starValue", "3");
		map.put("postionStar", "1");
		return new Intent().putExtra("map", map);
	}

	private static Intent flows() {
		HashMap<String, Object> flow = new HashMap<String, Object>();
		flow.put("flow_id", "52");
		flow.put("name", "国药控股");
		HashMap<String, Object> goods = new HashMap<String, Object>();
		goods.put("goods_id", "31");
		goods.put("name", "阿莫西林胶囊");
		goods.put("flowData", new ArrayList<HashMap<String, Object>>(Arrays.asList(flow)));
		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("flow_data", new ArrayList<HashMap<String, Object>>(Arrays.asList(goods)));
		// flow_ids carries the same id, 52, as the single flow inside flow_data.
		return new Intent().putExtra("flow_ids", "52").putExtra("map", map);
	}

	private static Intent products() {
		HashMap<String, Object> goods = new HashMap<String, Object>();
		goods.put("goods_id", "31");
		goods.put("name", "阿莫西林胶囊");
		HashMap<String, Object> goodsmap = new HashMap<String, Object>();
		goodsmap.put("data", new ArrayList<HashMap<String, Object>>(Arrays.asList(goods)));
		// One product goes in through good_ids, goods_name and goodsmap; the form reports it as
		// 您选择了1个产品.
		return new Intent().putExtra("good_ids", "31")
				.putStringArrayListExtra("goods_name", new ArrayList<String>(Arrays.asList("阿莫西林胶囊")))
				.putExtra("map", new HashMap<String, String>()).putExtra("goodsmap", goodsmap);
	}
}
