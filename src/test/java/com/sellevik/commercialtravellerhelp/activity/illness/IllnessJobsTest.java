package com.sellevik.commercialtravellerhelp.activity.illness;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.sellevik.commercialtravellerhelp.AppTestSupport;
import com.sellevik.commercialtravellerhelp.R;

import backend.BackendServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class IllnessJobsTest {

	@Rule
	public AppTestSupport app = new AppTestSupport("hospital");

	/** 慢病管理 (as the work menu opens it) lists the activities; where it may publish, 创建 opens the form, which asks for each field in turn and posts them. */
	@Test
	public void illnessListCreatesAnActivity() throws Exception {
		Activity home = app.start(app.login());
		home.startActivity(new Intent(home, IllnessPageActivity.class));
		Activity list = app.next(home);
		assertTrue(app.waitForText(list, "眼底筛查"));
		assertTrue(app.texts(list).containsAll(java.util.Arrays.asList("人民医院", "2024-03-08")));

		app.click(list, R.id.btn_ok);
		Activity create = app.next(list);
		assertEquals(CreateIllActivity.class, create.getClass());
		app.click(create, R.id.btn_ok);
		assertEquals("请选择活动形式", ShadowToast.getTextOfLatestToast());

		app.click(create, R.id.ll_activity_type);
		Activity type = app.next(create);
		app.click(type, R.id.ll_activity_dmjc);
		app.deliverResult(type, create);
		app.click(create, R.id.btn_ok);
		assertEquals("请选择活动终端", ShadowToast.getTextOfLatestToast());

		app.click(create, R.id.ll_client);
		Activity clients = app.next(create);
		assertEquals(ClientPageActivity.class, clients.getClass());
		assertTrue(app.waitForText(clients, "协和医院(三甲)"));
		assertEquals("1", app.request("phone/task/client-page").fields.get("is_slowillness"));
		app.clickItem((ListView) clients.findViewById(R.id.listview_index), 1);
		app.deliverResult(clients, create);
		app.click(create, R.id.btn_ok);
		assertEquals("请选择活动时间", ShadowToast.getTextOfLatestToast());

		app.type(create, R.id.tv_time, "2024-03-20");
		app.click(create, R.id.btn_ok);
		BackendServer.Request sent = app.request("phone/activity/slowillness-create");
		assertEquals("动脉检测", sent.fields.get("type"));
		assertEquals("22", sent.fields.get("client_id"));
		assertEquals("2024-03-20", sent.fields.get("activity_time"));
		assertTrue(app.waitFor(create::isFinishing));
	}

	/** An editable activity opens the fill form: a product needs a name and an amount, a listed product needs its amount, and save posts the figures. */
	@Test
	public void editableActivityIsFilledWithItsProducts() throws Exception {
		Activity home = app.start(app.login());
		home.startActivity(new Intent(home, IllnessPageActivity.class));
		Activity list = app.next(home);
		assertTrue(app.waitForText(list, "协和医院"));
		app.clickItem((ListView) list.findViewById(R.id.listview_index), 2);
		Activity fill = app.next(list);
		assertEquals(FillEditActivity.class, fill.getClass());
		assertTrue(app.texts(fill).containsAll(java.util.Arrays.asList("协和医院", "动脉检测", "HD052", "2024-03-12")));

		app.click(fill, R.id.ll_add_goods);
		Activity add = app.next(fill);
		app.click(add, R.id.tv_submit);
		assertEquals("请填写名称", ShadowToast.getTextOfLatestToast());
		app.type(add, R.id.ed_cost_title, "二甲双胍");
		app.click(add, R.id.tv_submit);
		assertEquals("请填写销量", ShadowToast.getTextOfLatestToast());
		app.type(add, R.id.ed_cost_value, "30");
		app.click(add, R.id.tv_submit);
		app.deliverResult(add, fill);
		assertTrue(app.texts(fill).contains("二甲双胍"));

		android.widget.LinearLayout rows = fill.findViewById(R.id.ll_addview_goods);
		android.widget.EditText amount = rows.getChildAt(0).findViewById(R.id.ed_ff_monty);
		amount.setText("");
		app.click(fill, R.id.btn_ok);
		assertEquals("销量为必填项", ShadowToast.getTextOfLatestToast());
		amount.setText("45");
		app.type(fill, R.id.ed_show_person, "120");
		app.click(fill, R.id.btn_ok);
		BackendServer.Request sent = app.request("phone/activity/slowillness-fill");
		assertEquals("52", sent.fields.get("activity_id"));
		assertEquals("120", sent.fields.get("show_persons"));
		org.json.JSONObject product = new org.json.JSONArray(sent.fields.get("product_json")).getJSONObject(0);
		assertEquals("二甲双胍", product.getString("product_name"));
		assertEquals("45", product.getString("product_money"));
		assertTrue(app.waitFor(fill::isFinishing));
	}

	/** A submitted activity that may not be edited opens its read-only details: the figures and products, and no 编辑. */
	@Test
	public void submittedActivityShowsItsDetails() throws Exception {
		Activity home = app.start(app.login());
		home.startActivity(new Intent(home, IllnessPageActivity.class));
		Activity list = app.next(home);
		assertTrue(app.waitForText(list, "人民医院"));
		app.clickItem((ListView) list.findViewById(R.id.listview_index), 1);
		Activity details = app.next(list);
		assertEquals(FillDetailsActivity.class, details.getClass());
		assertTrue(app.texts(details).containsAll(java.util.Arrays.asList("人民医院", "眼底筛查", "HD051", "80", "阿卡波糖", "25")));
		assertTrue(!details.findViewById(R.id.btn_ok).isShown());
	}
}
