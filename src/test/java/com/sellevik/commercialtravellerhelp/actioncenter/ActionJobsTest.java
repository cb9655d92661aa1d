/*
 * Robolectric tests that open action-centre screens with the extras their callers pass, then check
 * what the screens show and send. open() signs in, opens home and starts the screen directly. The
 * tests then type, tap, wait for asynchronous answers and read the requests recorded by the test
 * backend. Some tests hand results back with receiveResult in place of the picker screens, and two
 * replace the detail fixture's answer through app.answer before opening the screen.
 */
package com.sellevik.commercialtravellerhelp.actioncenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.sellevik.commercialtravellerhelp.AppTestSupport;
import com.sellevik.commercialtravellerhelp.CtHelpApplication;
import com.sellevik.commercialtravellerhelp.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.HashMap;
import java.util.List;

import backend.BackendServer;

/** The action centre's screens, opened after login as the program opens them, against src/test/resources/backend/action. */
@RunWith(RobolectricTestRunner.class)
public class ActionJobsTest {

	@Rule
	public AppTestSupport app = new AppTestSupport("action");

	/** Opens the screen with the extras its caller passes, after signing in and opening home. */
	private <T extends Activity> T open(Class<T> type, Object... extras) throws Exception {
		Activity home = app.start(app.login());
		Intent intent = new Intent(home, type);
		for (int i = 0; i < extras.length; i += 2) {
			Object v = extras[i + 1];
			if (v instanceof Integer) intent.putExtra((String) extras[i], (Integer) v);
			else if (v instanceof Boolean) intent.putExtra((String) extras[i], (Boolean) v);
			else if (v instanceof HashMap) intent.putExtra((String) extras[i], (HashMap<?, ?>) v);
			else intent.putExtra((String) extras[i], (String) v);
		}
		return app.start(intent);
	}

	@Test
	public void homeListShowsActivitiesAndOpensTheDoneOnesDetails() throws Exception {
		// as StartActivityManager.startActionHomeListActivity (the work tab's 药店活动)
		ActionCenterHomeListActivity list = open(ActionCenterHomeListActivity.class,
				"type", 3, "postion", 3, "group", 1, "bool", false);
		assertTrue(app.waitForText(list, "春季科室会"));
		// The page request carries the group extra passed in, 1.
		assertEquals("1", app.request("phone/activity/page").fields.get("group"));
		ListView rows = list.findViewById(R.id.list_pharmacy);
		// Clicking position 1 opens the details of activity 31, titled 春季科室会 in the fixture.
		rows.performItemClick(null, 1, 0);
		Intent next = app.nextIntent(list);
		assertEquals(ActionDoneDetailsActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("31", next.getStringExtra("activity_id"));
		// The intent is started by hand so that the details screen runs with exactly the extras
		// the list put in.
		Activity details = app.start(next);
		assertTrue(app.waitForText(details, "春季科室会"));
		assertEquals("31", app.request("phone/activity/detail").fields.get("activity_id"));
		// The invited/attended line joins both counts from the detail answer.
		assertTrue(app.texts(details).contains("邀请8/出席6人"));
	}

	@Test
	public void createActionAsksForTheTitleThenSendsTheActivity() throws Exception {
		// as StartActivityManager.startActionCreateActivity(home, 1, 1)
		CreateActionActivity create = open(CreateActionActivity.class, "group", 1);
		app.click(create, R.id.btn_ok);
		// Submitting an empty form stops at the first missing field, the title; once title and
		// content are typed, the next check is form and place.
		assertEquals("活动主题内容不得为空", ShadowToast.getTextOfLatestToast());
		app.type(create, R.id.hd_title, "春季科室会");
		app.type(create, R.id.hd_nr, "介绍新产品用法");
		app.click(create, R.id.btn_ok);
		assertEquals("请选择活动形式及地址", ShadowToast.getTextOfLatestToast());

		// the form and place, then the object, as SelectActionActivity hands them back
		HashMap<String, String> place = new HashMap<String, String>();
		place.put("province", "1");
		place.put("city", "2");
		place.put("area", "3");
		place.put("is_range", "1");
		place.put("location", "北京");
		place.put("address", "人民医院");
		HashMap<String, String> form = new HashMap<String, String>();
		form.put("科室会", "1");
		app.click(create, R.id.hd_xs);
		// Tapping only launches the picker; the result is injected straight into the create
		// screen, carrying form 科室会 and the place map.
		shadowOf(create).receiveResult(app.nextIntent(create), Activity.RESULT_OK,
				new Intent().putExtra("xingshi_map", form).putExtra("map", place).putExtra("style", "1"));
		app.click(create, R.id.hd_dx);
		shadowOf(create).receiveResult(app.nextIntent(create), Activity.RESULT_OK,
				new Intent().putExtra("neirong", "医生").putExtra("neirong_map", new HashMap<String, String>()));
		app.type(create, R.id.et_cyrs, "12");
		app.click(create, R.id.hd_ryap); // the person arrangement starts with the user in charge
		app.click(create, R.id.btn_ok);
		// type is the form map's key, address joins location and address into 北京人民医院, and
		// plan_in_date is 09:00 although no time was entered.
		BackendServer.Request add = app.request("phone/activity/add");
		assertEquals("春季科室会", add.fields.get("title"));
		assertEquals("介绍新产品用法", add.fields.get("content"));
		assertEquals("科室会", add.fields.get("type"));
		assertEquals("北京人民医院", add.fields.get("address"));
		assertEquals("1", add.fields.get("group"));
		assertEquals("09:00", add.fields.get("plan_in_date"));
		// The relevance JSON includes a duty "1" entry from the arrangement step.
		assertTrue(add.fields.get("json|relevance").contains("\"duty\":\"1\""));
	}

	@Test
	public void doneActivitysAttachmentsListOpenForTheOnesDownloaded() throws Exception {
		ActionDoneDetailsActivity details = open(ActionDoneDetailsActivity.class, "activity_id", "31");
		assertTrue(app.waitForText(details, "春季科室会"));
		// An empty agenda.pdf in the download folder, made before the list opens, is what turns
		// 活动议程's button to 打开 while 会议纪要 still shows 下载.
		File downloads = new File(CtHelpApplication.getInstance().getPic_path(), "download");
		downloads.mkdirs();
		new File(downloads, "agenda.pdf").createNewFile();
		app.click(details, R.id.ll_attachment_list);
		Activity attachments = app.next(details);
		assertTrue(attachments instanceof ActionAttachmentListActivity);
		assertTrue(app.waitForText(attachments, "会议纪要"));
		assertEquals("31", app.request("phone/activity/attachment-list").fields.get("activity_id"));
		List<String> shown = app.texts(attachments);
		// Each row's button text comes two texts after its title in the screen's text order.
		assertEquals("下载", shown.get(shown.indexOf("会议纪要") + 2));
		assertEquals("打开", shown.get(shown.indexOf("活动议程") + 2));
	}

	@Test
	public void doneActivityIsFilledInWithEveryFigureAndEachWritableCost() throws Exception {
		ActionDoneDetailsActivity details = open(ActionDoneDetailsActivity.class, "activity_id", "31");
		assertTrue(app.waitForText(details, "春季科室会"));
		app.click(details, R.id.ll_pj);
		Activity fill = app.next(details);
		assertTrue(fill instanceof FillActivityDetailActivity);
		assertTrue(app.waitForText(fill, "场地费"));
		app.click(fill, R.id.btn_ok);
		// With nothing typed, the form is refused with 请填写完整.
		assertEquals("请填写完整", ShadowToast.getTextOfLatestToast());
		app.type(fill, R.id.ed_xse, "30000");
		app.type(fill, R.id.ed_zzl, "10");
		app.type(fill, R.id.ed_fyl, "5");
		app.type(fill, R.id.ed_mds, "12");
		app.type(fill, R.id.ed_pro, "达到预期");
		app.click(fill, R.id.btn_ok);
		assertEquals("请填写完整", ShadowToast.getTextOfLatestToast()); // 场地费 is writable and still empty
		android.widget.LinearLayout costs = fill.findViewById(R.id.ll_addview_pirce);
		((android.widget.TextView) costs.getChildAt(0).findViewById(R.id.ed_all_act)).setText("450");
		app.click(fill, R.id.btn_ok);
		BackendServer.Request sent = app.request("phone/activity/market-actual-edit");
		assertEquals("31", sent.fields.get("activity_id"));
		// The typed sales figure and summary go out as sale and summary.
		assertEquals("30000", sent.fields.get("sale"));
		assertEquals("达到预期", sent.fields.get("summary"));
		assertTrue(sent.fields.get("json|cost").contains("\"cost\":\"450\""));
		// waitFor covers the asynchronous answer, after which the fill screen finishes.
		assertTrue(app.waitFor(fill::isFinishing));
	}

	@Test
	public void smallMarketActivitysEstimateShowsOnlyItsSales() throws Exception {
		// The fixture text is patched by string replacement, so it depends on the exact spacing of
		// "style": "1" and "activityExtendList": [] in detail.json. If either is absent, replace
		// changes nothing and the unpatched answer is served.
		String detail = new String(java.nio.file.Files.readAllBytes(
				new File(AppTestSupport.BACKEND, "action/src/phone/activity/detail.json").toPath()), "UTF-8");
		// Style 3 and an added activityMarketList make the estimate show the plan and actual
		// sales, 50000 and 52000, and the remark.
		app.answer("src/phone/activity/detail", detail.replace("\"style\": \"1\"", "\"style\": \"3\"").replace(
				"\"activityExtendList\": []", "\"activityExtendList\": [], \"activityMarketList\": {\"plan_sale\": \"50000\", "
						+ "\"plan_growth_rate\": \"12\", \"plan_cost_rate\": \"8\", \"actual_sale\": \"52000\", "
						+ "\"actual_growth_rate\": \"13\", \"actual_cost_rate\": \"7\", \"plan_remark\": \"含新品\"}"));
		ActionDoneDetailsActivity details = open(ActionDoneDetailsActivity.class, "activity_id", "31");
		assertTrue(app.waitForText(details, "春季科室会"));
		app.click(details, R.id.tv_action_goods_report); // style 3: the estimate, sales only
		Activity estimate = app.next(details);
		assertTrue(estimate instanceof EstimasteDetailActivity);
		assertTrue(app.texts(estimate).containsAll(java.util.Arrays.asList("50000", "52000", "备注 : 含新品")));
		// The plan growth rate, 12, must not appear, as this estimate shows sales only.
		assertTrue(!app.texts(estimate).contains("12"));
	}

	@Test
	public void commentTypedOnTheDoneDetailsIsSent() throws Exception {
		ActionDoneDetailsActivity details = open(ActionDoneDetailsActivity.class, "activity_id", "31");
		assertTrue(app.waitForText(details, "春季科室会"));
		// send_ly opens the comment input; the comment goes to comment/add with the activity id as
		// data_id.
		app.click(details, R.id.send_ly);
		app.type(details, R.id.editcontent, "会场布置很好");
		app.click(details, R.id.btn_send);
		BackendServer.Request sent = app.request("phone/comment/add");
		assertEquals("31", sent.fields.get("data_id"));
		assertEquals("会场布置很好", sent.fields.get("content"));
	}

	@Test
	public void memberTappedOnTheNextDoneDetailsShowsThatMember() throws Exception {
		// A tap on the member grid used the page the previous details screen was left on
		String detail = new String(java.nio.file.Files.readAllBytes(
				new File(AppTestSupport.BACKEND, "action/src/phone/activity/detail.json").toPath()), "UTF-8");
		// Nine signed-in members are joined into the fixture's empty activityRelevanceList.
		StringBuilder nine = new StringBuilder();
		for (int i = 1; i <= 9; i++) {
			nine.append(i > 1 ? "," : "").append("{\"realname\": \"成员").append(i).append("\", \"join_status\": \"1\", "
					+ "\"execute_text\": \"已签到\", \"work\": \"签到\"}");
		}
		app.answer("src/phone/activity/detail", detail.replace("\"activityRelevanceList\": []",
				"\"activityRelevanceList\": [" + nine + "]"));
		ActionDoneDetailsActivity first = open(ActionDoneDetailsActivity.class, "activity_id", "31");
		// The first screen waits for 活动成员（9） and is then moved to pager page 1.
		assertTrue(app.waitForText(first, "活动成员（9）"));
		((android.support.v4.view.ViewPager) first.findViewById(R.id.action_user_pager)).setCurrentItem(1);

		// The next answer has one member, 张三, so the second screen's grid has a single item on
		// page 0.
		app.answer("src/phone/activity/detail", detail.replace("\"activityRelevanceList\": []",
				"\"activityRelevanceList\": [{\"realname\": \"张三\", \"join_status\": \"1\", "
						+ "\"execute_text\": \"张三已签到\", \"work\": \"讲解\"}]"));
		Activity second = app.start(new Intent(first, ActionDoneDetailsActivity.class).putExtra("activity_id", "31"));
		assertTrue(app.waitForText(second, "活动成员（1）"));
		android.view.ViewGroup pages = second.findViewById(R.id.action_user_pager);
		// Tapping item 0 of page 0 must show 张三's execute_text and work joined with 指派任务：.
		app.clickItem((android.widget.GridView) pages.getChildAt(0).findViewById(R.id.bk_gridview), 0);
		assertTrue(app.texts(second).contains("张三已签到\n指派任务：讲解"));
	}
}
