/*
 * Covers the task list reached from the home tile, a task's detail, the create and filter screens,
 * and replies to a record's comment. openTaskList logs in and taps the 工作任务 tile through
 * clickText. That helper walks up from the matching visible text to the nearest list row or
 * clickable view, as a tap would. Screens that start a picker screen are given its result with
 * answer, which reads the last started Intent and feeds it back as RESULT_OK. pickDate drives the
 * real DatePickerDialog instead of setting fields.
 */
package com.sellevik.commercialtravellerhelp.activity.work;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.AdapterView;
import android.widget.TextView;

import com.sellevik.commercialtravellerhelp.AppTestSupport;
import com.sellevik.commercialtravellerhelp.R;
import com.sellevik.commercialtravellerhelp.utils.StartActivityManager;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;

import backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class WorkTaskJobsTest {

	@Rule
	public AppTestSupport app = new AppTestSupport("work");

	/** Home's 工作任务 tile opens the task list, which shows the stand-in's task. */
	@Test
	public void homeTileOpensTaskListWithItsTasks() throws Exception {
		Activity list = openTaskList();
		assertEquals(WorkTaskActivity.class, list.getClass());
		assertTrue(app.waitForText(list, "年底学术会准备"));
		assertTrue(app.texts(list).contains("李建国"));
		// The first load of the list asks for page 1.
		assertEquals("1", app.request("phone/work-task/page").fields.get("page"));
	}

	/** A task of the list opens its detail: its title and code, and the delivery list of its records. */
	@Test
	public void taskDetailShowsTheTaskAndItsRecords() throws Exception {
		Activity list = openTaskList();
		app.waitForText(list, "年底学术会准备");
		// The detail is opened with the same arguments the other detail tests use, so the task id
		// 701 is sent on as work_task_id.
		StartActivityManager.startWrokTaskDetailActivity(list, "2001", "701", "年底学术会准备", "T0701", "0", "1", "",
				"2", "2001", "0");
		Activity detail = app.next(list);
		assertEquals(WorkTaskDetailActivity.class, detail.getClass());
		assertTrue(app.waitForText(detail, "已联系三家医院"));
		assertTrue(app.texts(detail).containsAll(java.util.Arrays.asList("年底学术会准备", "T0701", "张伟")));
		assertEquals("701", app.request("phone/work-task/detail-record-page").fields.get("work_task_id"));
	}

	/** 创建 opens the create screen: untouched it names its first empty field; filled in, it sends the task. */
	@Test
	public void createTaskChecksItsFieldsThenSendsThem() throws Exception {
		Activity list = openTaskList();
		app.click(list, R.id.btn_ok);
		Activity create = app.next(list);
		assertEquals(WorkTaskCreateActivity.class, create.getClass());

		// Each tap on OK with a field still empty shows the toast for the first missing field:
		// title, then end time, then description. The fields are filled in that order until the
		// save goes out.
		app.click(create, R.id.btn_ok);
		assertEquals("任务标题不能为空！", ShadowToast.getTextOfLatestToast());
		app.type(create, R.id.ed_title, "拜访计划");
		app.click(create, R.id.btn_ok);
		assertEquals("达成时间不能为空！", ShadowToast.getTextOfLatestToast());

		app.click(create, R.id.rl_task_end_time);
		answer(create, new Intent().putExtra("dateValue", "2026-12-20"));
		HashMap<String, Object> who = new HashMap<String, Object>();
		who.put("2002", "张伟");
		app.click(create, R.id.rl_task_assign_who);
		// The assignees come back as a map from role id to name, and the id is sent as
		// dot|execute_role_id.
		answer(create, new Intent().putExtra("targetRoleList", who));
		app.click(create, R.id.btn_ok);
		assertEquals("任务描述不能为空！", ShadowToast.getTextOfLatestToast());
		app.click(create, R.id.rl_task_dese);
		answer(create, new Intent().putExtra("content", "准备幻灯片"));
		app.click(create, R.id.btn_ok);

		BackendServer.Request save = app.request("phone/work-task/save");
		assertEquals("拜访计划", save.fields.get("title"));
		assertEquals("2026-12-20", save.fields.get("plan_out_date"));
		assertEquals("准备幻灯片", save.fields.get("content"));
		assertEquals("2002", save.fields.get("dot|execute_role_id"));
	}

	/** 筛选 opens the task filter; an end date before the start is refused; the chosen states and dates reload the list. */
	@Test
	public void filterChoosesStatesAndDatesAndReloadsTheList() throws Exception {
		Activity list = openTaskList();
		assertTrue(app.waitForText(list, "年底学术会准备"));
		app.click(list, R.id.search_btn_client);
		Activity search = app.next(list);
		assertEquals(WorkTaskSearchActivity.class, search.getClass());
		app.click(search, R.id.rl_work_task_status);
		// Item indexes 2 and 1 are shown as 已完成 and 已执行 and sent below as status 2 and is_executed
		// 1.
		shadowOf(org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);
		app.click(search, R.id.rl_work_task_stat);
		shadowOf(org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		// DatePickerDialog months count from zero, so month 11 is shown and sent as month 12. An
		// end day of 10 before the start day of 20 is refused with a toast, and day 25 is then
		// accepted.
		pickDate(search, R.id.rl_work_task_start_time, 2026, 11, 20);
		pickDate(search, R.id.rl_work_task_end_time, 2026, 11, 10);
		assertEquals("结束时间必须晚于开始时间", ShadowToast.getTextOfLatestToast());
		pickDate(search, R.id.rl_work_task_end_time, 2026, 11, 25);
		assertTrue(app.texts(search).toString(), app.texts(search).containsAll(java.util.Arrays.asList(
				"已完成", "已执行", "2026-12-20", "2026-12-25")));
		app.click(search, R.id.btn_ok);
		app.deliverResult(search, list);
		// The reload after the filter's result runs later, so the request with status 2 is awaited
		// before its other fields are read.
		assertTrue(app.waitFor(() -> app.requests().stream().anyMatch(r -> r.path.endsWith("phone/work-task/page")
				&& "2".equals(r.fields.get("status")))));
		BackendServer.Request page = app.request("phone/work-task/page");
		assertEquals("1", page.fields.get("is_executed"));
		assertEquals("2026-12-20", page.fields.get("start_date"));
		assertEquals("2026-12-25", page.fields.get("end_date"));
	}

	/** Taps the date row and sets the date in the date dialog it opens, as a user does. */
	private void pickDate(Activity screen, int row, int year, int month, int day) {
		app.click(screen, row);
		// The row opens a DatePickerDialog. Its date is set there and its positive button pressed,
		// so the screen's own date listener handles the value.
		android.app.DatePickerDialog dialog = (android.app.DatePickerDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
		dialog.updateDate(year, month, day);
		app.click(dialog.getButton(android.content.DialogInterface.BUTTON_POSITIVE));
	}

	private Activity openTaskList() throws Exception {
		Activity home = app.start(app.login());
		// Up to three waits are allowed for the tile before clickText, which fails with "no text"
		// if it never appears.
		for (int i = 0; i < 3 && !app.waitForText(home, "工作任务"); i++) {
			// the first screen of a run can take longer than one wait
		}
		clickText(home, "工作任务");
		return app.next(home);
	}

	/** Hands the screen the result of the screen it started last (as that screen returns it). */
	private void answer(Activity screen, Intent data) {
		Intent started = app.nextIntent(screen);
		// The Intent that was started is passed back with RESULT_OK, and the main looper is
		// drained so the screen's result handling runs before the test goes on.
		shadowOf(screen).receiveResult(started, Activity.RESULT_OK, data);
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Taps the visible text as a user does: its list row, or its nearest clickable holder. */
	static void clickText(Activity activity, String text) {
		// find returns only a shown TextView whose text matches exactly, or null.
		View view = find(activity.getWindow().getDecorView(), text);
		assertTrue("no text " + text, view != null);
		for (View v = view; v != null; ) {
			ViewParent parent = v.getParent();
			// A list row is tapped through performItemClick with its own position and id, because
			// rows in an AdapterView are clicked through the list, not the row view.
			if (parent instanceof AdapterView) {
				AdapterView<?> list = (AdapterView<?>) parent;
				int pos = list.getPositionForView(v);
				// Utility.lastClickTime is set to 0 before every click, so the value left by
				// earlier taps in the run is not carried into this one.
				org.robolectric.util.ReflectionHelpers.setStaticField(
						com.sellevik.commercialtravellerhelp.utils.Utility.class, "lastClickTime", 0L);
				list.performItemClick(v, pos, list.getItemIdAtPosition(pos));
				break;
			}
			if (v.isClickable()) {
				org.robolectric.util.ReflectionHelpers.setStaticField(
						com.sellevik.commercialtravellerhelp.utils.Utility.class, "lastClickTime", 0L);
				v.performClick();
				break;
			}
			// The walk stops when the parent is not a View, which is the case above the decor
			// view. Text with no clickable holder is then left untapped.
			v = parent instanceof View ? (View) parent : null;
		}
		// The looper is drained so any screen started or request sent by the tap is recorded
		// before the caller checks it.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static View find(View root, String text) {
		// Hidden views and their whole subtree are skipped, so text on an inactive tab or in a
		// gone layout is never matched.
		if (!root.isShown()) {
			return null;
		}
		if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
			return root;
		}
		// The search is depth-first in child order, and the first match found is returned.
		if (root instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				View found = find(((ViewGroup) root).getChildAt(i), text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/** A reply to a record's comment in the delivery list names the comment tapped */
	@Test
	public void replyToARecordsCommentNamesThatComment() throws Exception {
		// The record page has one record, 801, carrying comment 62 by role 2003 with is_reply 1.
		// Tapping it should start the reply editor for that comment.
		app.answer("src/phone/work-task/detail-record-page", "{\"status\":0,\"msg\":\"\",\"data\":{\"statement\":{\"login_type\":\"2\"},"
				+ "\"pageCount\":\"1\",\"workTaskRecordPage\":[{\"work_task_record_id\":\"801\",\"type\":\"2\",\"execute_role_id\":\"2002\","
				+ "\"execute_realname\":\"张伟\",\"content\":\"已联系三家医院\",\"photoList\":[],\"is_praise\":\"0\",\"praise_count\":\"0\","
				+ "\"praise_realname\":\"\",\"commentList\":[{\"comment_id\":\"62\",\"reply_comment_id\":\"0\",\"account_role_id\":\"2003\","
				+ "\"content\":\"请补充会议议程\",\"is_reply\":\"1\",\"is_del\":\"0\"}]}]}}");
		Activity home = app.start(app.login());
		StartActivityManager.startWrokTaskDetailActivity(home, "2001", "701", "年底学术会准备", "T0701", "0", "1", "",
				"2", "2001", "0");
		Activity detail = app.next(home);
		assertTrue(app.texts(detail).toString(), app.waitForText(detail, "请补充会议议程"));
		clickText(detail, "请补充会议议程");
		// Type 27 and the content are handed back as the editor's result. The comment add must
		// name record 801, comment 62 and its author 2003.
		answer(detail, new Intent().putExtra("type", 27).putExtra("content", "议程已补充"));
		BackendServer.Request sent = app.request("phone/comment/add");
		assertEquals("议程已补充", sent.fields.get("content"));
		assertEquals("801", sent.fields.get("data_id"));
		assertEquals("62", sent.fields.get("reply_comment_id"));
		assertEquals("2003", sent.fields.get("reply_role_id"));
	}
}
