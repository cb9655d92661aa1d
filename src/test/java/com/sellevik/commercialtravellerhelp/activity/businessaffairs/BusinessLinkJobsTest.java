package com.sellevik.commercialtravellerhelp.activity.businessaffairs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.sellevik.commercialtravellerhelp.AppTestSupport;
import com.sellevik.commercialtravellerhelp.R;
import com.sellevik.commercialtravellerhelp.utils.StartActivityManager;

import backend.BackendServer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashMap;

@RunWith(RobolectricTestRunner.class)
public class BusinessLinkJobsTest {

	@Rule
	public AppTestSupport app = new AppTestSupport("business");

	/** Link approval (home's 10502) lists the links of type 2; passing needs a ticked row, then sends its id. */
	@Test
	public void linkApprovalPassesTheTickedLink() throws Exception {
		Activity home = app.start(app.login());
		Activity link = app.start(new Intent(home, LinkApproveActivity.class));
		assertTrue(app.waitForText(link, "百姓大药房(A)"));
		assertTrue(app.texts(link).toString(), app.texts(link).containsAll(Arrays.asList("百姓连锁总部(连锁)", "待审批数据有1条")));
		BackendServer.Request page = app.request("baheal/resource-link/approval-page");
		assertEquals("2", page.fields.get("type"));
		assertEquals("1", page.fields.get("page"));
		app.click(link, R.id.ll_submit);
		assertEquals("请选择终端", ShadowToast.getTextOfLatestToast());
		app.click(link.findViewById(R.id.ll_link_click));
		assertTrue(app.texts(link).contains("已选择 : 1"));
		app.click(link, R.id.ll_cancle);
		BackendServer.Request approval = app.request("baheal/resource-link/approval");
		assertEquals("2", approval.fields.get("operation"));
		assertEquals("8101", approval.fields.get("dot|resource_link_approval_id"));
		assertTrue(app.waitFor(() -> "关联审核成功".equals(ShadowToast.getTextOfLatestToast())));
	}

	/** An approval detail whose name repeats others shows the repeat text; tapping it lists the terminals of that name. */
	@Test
	public void repeatedNameListsTheTerminalsOfThatName() throws Exception {
		JSONObject detail = new JSONObject(new String(Files.readAllBytes(
				new File(AppTestSupport.BACKEND, "business/src/phone/approval/detail.json").toPath()), StandardCharsets.UTF_8));
		JSONObject repeat = new JSONObject().put("class", "1").put("control", "1").put("name", "百姓大药房文二店")
				.put("brand", "百姓").put("level", "B").put("is_healthcare", "0").put("realname", "李雷");
		detail.getJSONObject("data").getJSONObject("statement").put("repeat_text", "该名称与1家药店重名")
				.put("repeatArray", new JSONArray().put(repeat));
		app.answer("src/phone/approval/detail", detail.toString());
		Activity home = app.start(app.login());
		Activity list = app.start(new Intent(home, ApproveListActivity.class));
		assertTrue(app.waitForText(list, "待审批数据有1条"));
		app.clickItem(list.findViewById(R.id.listview), 1);
		Activity approval = app.next(list);
		assertTrue(app.texts(approval).toString(), app.waitForText(approval, "该名称与1家药店重名"));
		app.click(approval, R.id.ll_client_terminal_name);
		Activity names = app.next(approval);
		assertEquals(ClientTerminalNameActivity.class, names.getClass());
		assertTrue(app.texts(names).toString(), app.texts(names).containsAll(Arrays.asList("百姓大药房文二店", "百姓", "B", "否", "李雷")));
	}

	/** A multiple-choice field of a business visit opens its options; the ticked ones come back to the visit. */
	@Test
	public void multipleChoiceFieldReturnsTheTickedOptions() throws Exception {
		app.answer("src/phone/task-field/list", "{\"status\":0,\"msg\":\"\",\"data\":{\"fieldList\":[{\"task_field_id\":\"31\","
				+ "\"title\":\"拜访目的\",\"style\":\"2\",\"property\":\"1\",\"optionList\":["
				+ "{\"task_field_option_id\":\"311\",\"option\":\"回款\",\"is_select\":\"0\"},"
				+ "{\"task_field_option_id\":\"312\",\"option\":\"铺货\",\"is_select\":\"0\"}]}]}}");
		Activity home = app.start(app.login());
		StartActivityManager.startCreateBusinessTaskActivity(home, "1", "1", 3, null);
		Activity create = app.next(home);
		app.click(create, R.id.ac_visit_create_businiss_hd_name);
		HashMap<String, Object> merchant = new HashMap<String, Object>();
		merchant.put("client_id", "601");
		merchant.put("name", "华东医药商业");
		shadowOf(create).receiveResult(app.nextIntent(create), Activity.RESULT_OK, new Intent().putExtra("map", merchant));
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(app.waitForText(create, "拜访目的"));
		app.click(create, R.id.tv_task_custom_value);
		Activity field = app.next(create);
		assertEquals(FiledActivity.class, field.getClass());
		assertTrue(app.texts(field).toString(), app.texts(field).containsAll(Arrays.asList("拜访目的", "回款", "铺货")));
		android.widget.ListView options = field.findViewById(R.id.listview_index);
		app.click(options.getChildAt(1));
		app.click(field, R.id.btn_ok);
		assertTrue(field.isFinishing());
		app.deliverResult(field, create);
		assertTrue(app.texts(create).toString(), app.texts(create).contains("铺货"));
	}
}
