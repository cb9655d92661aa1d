package com.sellevik.commercialtravellerhelp.activity.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.ExpandableListView;
import android.widget.ListView;

import com.sellevik.commercialtravellerhelp.AppTestSupport;
import com.sellevik.commercialtravellerhelp.R;
import com.sellevik.commercialtravellerhelp.utils.StartActivityManager;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

import backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class TaskCheckJobsTest {

	@Rule
	public AppTestSupport app = new AppTestSupport("statistics");

	/**
	 * A superior checks the visit plans (StartActivityManager.startTaskApprovalRoleList, as the work page opens it):
	 * the people with plans list, a person's row opens the plan with its clients and month, and passing it after the
	 * confirmation posts operation 1 and closes the plan.
	 */
	@Test
	public void superiorSeesThePlanAndPassesIt() throws Exception {
		Activity home = app.start(app.login());
		StartActivityManager.startTaskApprovalRoleList(home, "2001", 1);
		Activity people = app.next(home);
		assertEquals(TaskRoleListActivity.class, people.getClass());
		assertTrue(app.waitForText(people, "张伟"));
		assertTrue(app.texts(people).containsAll(Arrays.asList("拜访任务：18", "7月的拜访计划")));
		assertEquals("1", app.request("phone/task-approval/role-list").fields.get("class"));
		((ListView) people.findViewById(R.id.listview_role_list)).performItemClick(null, 0, 0);
		Activity plan = app.next(people);
		assertEquals(TaskListActivity.class, plan.getClass());
		assertTrue(app.waitForText(plan, "杭州市第一人民医院"));
		assertTrue(app.texts(plan).contains("7月的拜访计划"));
		assertEquals("2101", app.request("phone/task-approval/content-group").fields.get("target_role_id"));

		app.click(plan, R.id.btn_submit);
		Dialog confirm = ShadowDialog.getLatestDialog();
		assertTrue(app.texts(confirm.getWindow().getDecorView()).contains("确认提交7月拜访计划?"));
		confirm.findViewById(R.id.btn_submit).performClick();
		BackendServer.Request sent = app.request("phone/task-approval/operation");
		assertEquals("3301", sent.fields.get("task_approval_id"));
		assertEquals("1", sent.fields.get("operation"));
		assertTrue(app.waitFor(plan::isFinishing));
	}

	/**
	 * An audit visit's person picker (TaskCheckRoleListActivity as the new visit opens it for type 5): the regions
	 * list from account/screen, a region lists its people with their planned clients, and a person opens the client
	 * search for that person.
	 */
	@Test
	public void auditVisitPickerGoesFromRegionToPersonToClients() throws Exception {
		Activity home = app.start(app.login());
		Intent intent = new Intent(home, TaskCheckRoleListActivity.class);
		intent.putExtra("type", "5");
		Activity regions = app.start(intent);
		assertTrue(app.waitForText(regions, "浙江大区"));
		// The first region's people are asked for as its row shows, so that request may still be on its way.
		assertTrue(app.waitFor(() -> "3101".equals(app.request("phone/account/screen").fields.get("target_role_id"))));
		BackendServer.Request sent = app.request("phone/account/screen");
		assertEquals("6", sent.fields.get("display"));
		assertEquals("3101", sent.fields.get("target_role_id"));

		ListView areas = regions.findViewById(R.id.listview_area);
		assertTrue(app.waitFor(() -> areas.getAdapter().getCount() > 0 && areas.getChildCount() > 0));
		app.clickItem(areas, 0);
		Activity people = app.next(regions);
		assertEquals(TaskCheckRoleSalesListActivity.class, people.getClass());
		assertTrue(app.waitForText(people, "曹颖"));
		assertTrue(app.texts(people).containsAll(Arrays.asList("杭州六区", "拜访计划 4 家")));
		assertEquals("3101", app.request("phone/account/list").fields.get("target_role_id"));

		app.clickItem(people.findViewById(R.id.listview_sales), 0);
		Intent search = app.nextIntent(people);
		assertEquals("com.sellevik.commercialtravellerhelp.activity.pharmacy.PharmacySearchActivity", search.getComponent().getClassName());
		assertEquals("3201", search.getStringExtra("target_role_id"));
		assertEquals("5", search.getStringExtra("type"));
	}

	/** A user with no regions under them: the audit visit's person picker asks for the regions once and shows none. */
	@Test
	public void auditVisitPickerWithoutRegionsShowsNone() throws Exception {
		app.answer("src/phone/account/screen", "{\"status\":0,\"msg\":\"\",\"data\":{\"screenList\":[]}}");
		Activity home = app.start(app.login());
		Intent intent = new Intent(home, TaskCheckRoleListActivity.class);
		intent.putExtra("type", "5");
		Activity regions = app.start(intent);
		ListView parents = regions.findViewById(R.id.listview_province);
		assertTrue(app.waitFor(parents::isShown));
		assertEquals(0, parents.getAdapter().getCount());
		assertEquals(1, app.requests().stream().filter(r -> r.path.endsWith("phone/account/screen")).count());
	}

	/** The plan's map (its map/list switch) shows the day's date and weekday, and switching back returns that day. */
	@Test
	public void planMapShowsTheDayAndReturnsIt() throws Exception {
		Activity home = app.start(app.login());
		StartActivityManager.startTaskApprovalRoleList(home, "2001", 1);
		Activity people = app.next(home);
		assertTrue(app.waitForText(people, "张伟"));
		((ListView) people.findViewById(R.id.listview_role_list)).performItemClick(null, 0, 0);
		Activity plan = app.next(people);
		assertTrue(app.waitForText(plan, "杭州市第一人民医院"));
		app.click(plan, R.id.ll_map_list);
		Activity map = app.next(plan);
		assertEquals(TaskApprovalMapActivity.class, map.getClass());
		assertTrue(app.waitForText(map, "2026-07-01"));
		assertTrue(app.texts(map).contains("周三"));
		app.click(map, R.id.ll_map_list);
		assertTrue(map.isFinishing());
		assertEquals("2026-07-01", org.robolectric.Shadows.shadowOf(map).getResultIntent().getStringExtra("dateValue"));
	}

	/**
	 * The plan shown by day (the right menu's day entry) on its last day, whose only plan is deleted from the row's
	 * long-press menu: the plan reloads without that day and shows the day left.
	 */
	@Test
	public void deletingTheLastDaysOnlyPlanShowsTheDayLeft() throws Exception {
		String day1 = "{\"plan_date\":\"2026-07-01\",\"week_text\":\"周三\",\"contentList\":[{\"task_approval_content_id\":\"4401\","
				+ "\"name\":\"杭州市第一人民医院\",\"level\":\"三甲\",\"class\":\"1\",\"control\":\"1\"}]}";
		String day2 = "{\"plan_date\":\"2026-07-02\",\"week_text\":\"周四\",\"contentList\":[{\"task_approval_content_id\":\"4402\","
				+ "\"name\":\"浙江省人民医院\",\"level\":\"三甲\",\"class\":\"1\",\"control\":\"1\"}]}";
		String plan = "{\"status\":0,\"msg\":\"\",\"data\":{\"statement\":{\"is_approval\":\"0\",\"approval_status\":\"0\","
				+ "\"is_create\":\"1\",\"day_type\":\"1\",\"day_text\":\"2026年7月拜访计划\",\"month\":\"7\",\"task_approval_id\":\"3301\"},"
				+ "\"taskApprovalContentGroup\":[DAYS]}}";
		app.answer("src/phone/task-approval/content-group", plan.replace("DAYS", day1 + "," + day2));
		app.answer("src/phone/task-approval/content-del", "{\"status\":0,\"msg\":\"\"}");
		Activity home = app.start(app.login());
		Activity list = app.start(new Intent(home, TaskListActivity.class).putExtra("class", 1));
		assertTrue(app.waitForText(list, "杭州市第一人民医院"));
		app.click(list, R.id.img_ok);
		app.click(org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow()
				.getContentView().findViewById(R.id.ll_day_plan));
		app.click(list, R.id.tv_qh_day);
		org.robolectric.Shadows.shadowOf(list).receiveResult(app.nextIntent(list), Activity.RESULT_OK,
				new Intent().putExtra("dateValue", "2026-07-02"));
		assertTrue(app.waitFor(() -> app.texts(list).contains("浙江省人民医院") && !app.texts(list).contains("杭州市第一人民医院")));

		app.answer("src/phone/task-approval/content-group", plan.replace("DAYS", day1));
		ExpandableListView rows = list.findViewById(R.id.expandablelist_task);
		rows.getChildAt(1).performLongClick();
		Dialog menu = ShadowDialog.getLatestDialog();
		app.clickItem(((android.app.AlertDialog) menu).getListView(), 1); // 删除该拜访计划
		assertEquals("4402", app.request("phone/task-approval/content-del").fields.get("task_approval_content_id"));
		assertTrue(app.waitForText(list, "杭州市第一人民医院"));
		assertTrue(app.texts(list).contains("2026-07-01"));
	}

	/** A returned plan submitted again: the reload no longer allows creating, and a row's long press offers no plan changes. */
	@Test
	public void resubmittedPlanOffersNoChangesOnLongPress() throws Exception {
		String plan = "{\"status\":0,\"msg\":\"\",\"data\":{\"statement\":{\"is_approval\":\"0\",\"approval_status\":\"3\","
				+ "\"is_create\":\"1\",\"day_type\":\"1\",\"day_text\":\"2026年7月拜访计划\",\"month\":\"7\",\"task_approval_id\":\"3301\"},"
				+ "\"taskApprovalContentGroup\":[{\"plan_date\":\"2026-07-01\",\"week_text\":\"周三\",\"contentList\":[{"
				+ "\"task_approval_content_id\":\"4401\",\"name\":\"杭州市第一人民医院\",\"level\":\"三甲\",\"class\":\"1\",\"control\":\"1\"}]}]}}";
		app.answer("src/phone/task-approval/content-group", plan);
		app.answer("src/phone/task-approval/submit", "{\"status\":0,\"msg\":\"\"}");
		Activity home = app.start(app.login());
		Activity list = app.start(new Intent(home, TaskListActivity.class).putExtra("class", 1));
		assertTrue(app.waitForText(list, "杭州市第一人民医院"));
		app.answer("src/phone/task-approval/content-group", plan.replace("\"approval_status\":\"3\"", "\"approval_status\":\"1\"")
				.replace("\"is_create\":\"1\",\"day_type\":\"1\"", "\"is_create\":\"0\",\"day_type\":\"2\""));
		assertTrue(list.findViewById(R.id.tv_submit).isShown());
		app.click(list, R.id.tv_submit);
		assertEquals("3301", app.request("phone/task-approval/submit").fields.get("task_approval_id"));
		assertTrue(app.waitForText(list, "拜访计划审核中"));
		Dialog before = ShadowDialog.getLatestDialog();
		((ExpandableListView) list.findViewById(R.id.expandablelist_task)).getChildAt(1).performLongClick();
		assertSame(before, ShadowDialog.getLatestDialog());
	}

	/** The whole month's plan re-sorted on its second day and saved: the sort sends every day's clients in their new order. */
	@Test
	public void sortingALaterDayInTheMonthSendsItsOrder() throws Exception {
		app.answer("src/phone/task-approval/content-group", "{\"status\":0,\"msg\":\"\",\"data\":{\"statement\":{\"is_approval\":\"0\","
				+ "\"approval_status\":\"0\",\"is_create\":\"1\",\"day_type\":\"1\",\"month\":\"7\",\"task_approval_id\":\"3301\"},"
				+ "\"taskApprovalContentGroup\":[{\"plan_date\":\"2026-07-01\",\"contentList\":[{\"task_approval_content_id\":\"4401\","
				+ "\"name\":\"杭州市第一人民医院\"}]},{\"plan_date\":\"2026-07-02\",\"contentList\":[{\"task_approval_content_id\":\"4402\","
				+ "\"name\":\"浙江省人民医院\"},{\"task_approval_content_id\":\"4403\",\"name\":\"杭州市中医院\"}]}]}}");
		app.answer("src/phone/task-approval/content-sort", "{\"status\":0,\"msg\":\"\"}");
		Activity home = app.start(app.login());
		Activity list = app.start(new Intent(home, TaskListActivity.class).putExtra("class", 1));
		assertTrue(app.waitForText(list, "杭州市第一人民医院"));
		app.click(list, R.id.ll_edit_lx);
		ExpandableListView rows = list.findViewById(R.id.expandablelist_task);
		rows.setSelectedChild(1, 0, true);
		assertTrue(app.waitFor(() -> app.texts(rows.getChildAt(0)).contains("浙江省人民医院")
				&& rows.getChildAt(0).findViewById(R.id.ll_edit_sort).isShown()));
		app.click(rows.getChildAt(0).findViewById(R.id.img_down));
		app.click(list, R.id.btn_ok);
		assertEquals("4401,4403,4402", app.request("phone/task-approval/content-sort").fields.get("dot|task_approval_content_id"));
	}
}
