package com.sellevik.commercialtravellerhelp.activity.schedule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.widget.ListView;

import com.sellevik.commercialtravellerhelp.AppTestSupport;
import com.sellevik.commercialtravellerhelp.CtHelpApplication;
import com.sellevik.commercialtravellerhelp.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import backend.BackendServer;

import com.sellevik.commercialtravellerhelp.activity.visit.RecommendCommentsActivity;
import com.sellevik.commercialtravellerhelp.activity.visit.RecommendCommentsEditActivity;

@RunWith(RobolectricTestRunner.class)
public class ScheduleJobsTest {

	@Rule
	public AppTestSupport app = new AppTestSupport("visit");

	/** The schedule list shows the stand-in's page; a row to view opens its plan with the stand-in's detail. */
	@Test
	public void scheduleListShowsRowsAndOpensThePlan() throws Exception {
		app.start(app.login());
		Activity list = app.start(new Intent(RuntimeEnvironment.getApplication(), ScheduleListActivity.class));
		assertTrue(app.waitForText(list, "拜访省人民医院"));
		assertTrue(app.texts(list).contains("新品介绍"));
		ListView rows = list.findViewById(R.id.listview_schedule);
		rows.performItemClick(rows.getChildAt(1), 1, 1);
		Intent open = app.nextIntent(list);
		assertEquals("501", open.getStringExtra("schedule_id"));
		Activity plan = app.start(open);
		assertEquals(SchedulePlanActivity.class, plan.getClass());
		assertEquals("501", app.request("phone/schedule/detail").fields.get("schedule_id"));
		assertTrue(app.waitForText(plan, "杭州市上城区"));
	}

	/** The list's 筛选 screen: the type and status picked go back to the list, which asks the stand-in for them. */
	@Test
	public void scheduleScreenFiltersTheListByTypeAndStatus() throws Exception {
		app.start(app.login());
		Activity list = app.start(new Intent(RuntimeEnvironment.getApplication(), ScheduleListActivity.class));
		assertTrue(app.waitForText(list, "拜访省人民医院"));
		app.click(list, R.id.tv_screen_status);
		Activity screen = app.next(list);
		assertEquals(ScheduleScreenActivity.class, screen.getClass());
		assertTrue(app.texts(screen).containsAll(java.util.Arrays.asList("全部", "拜访", "会议")));
		app.clickItem(screen.findViewById(R.id.listview_frist), 2);
		app.click(screen, R.id.rd_start);
		app.clickItem(screen.findViewById(R.id.listview_four), 3);
		app.click(screen, R.id.btn_ok);
		app.deliverResult(screen, list);
		assertTrue(app.waitFor(() -> app.requests().stream().anyMatch(r -> r.path.endsWith("phone/schedule/page")
				&& "2".equals(r.fields.get("type")) && "4".equals(r.fields.get("screen_status")))));
		Object type = CtHelpApplication.getInstance().getScheduleOptionData().get(1).get("str");
		assertTrue(app.waitForText(list, "类型:" + type + "  状态:已完成"));
	}

	/** A date picker of the 筛选 screen left with the back key returns no date: the screen stays, and 确定 sends the filter back. */
	@Test
	public void aDatePickerLeftWithBackKeepsTheScreen() throws Exception {
		app.start(app.login());
		Activity screen = app.start(new Intent(RuntimeEnvironment.getApplication(), ScheduleScreenActivity.class));
		app.click(screen, R.id.rd_time);
		app.click(screen, R.id.start_time);
		Activity calendar = app.next(screen);
		calendar.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		app.deliverResult(calendar, screen);
		app.click(screen, R.id.btn_ok);
		assertTrue(screen.isFinishing());
		assertEquals(Activity.RESULT_OK, org.robolectric.Shadows.shadowOf(screen).getResultCode());
	}

	/** A check-in filter (签到距离 大于500m) picked on the 筛选 screen goes to the list; pulling the list down drops it with the others. */
	@Test
	public void pullDownDropsTheCheckInFilter() throws Exception {
		app.start(app.login());
		ScheduleListActivity list = app.start(new Intent(RuntimeEnvironment.getApplication(), ScheduleListActivity.class));
		assertTrue(app.waitForText(list, "拜访省人民医院"));
		app.click(list, R.id.tv_screen_status);
		Activity screen = app.next(list);
		app.click(screen, R.id.rd_sign_in_distance);
		app.clickItem(screen.findViewById(R.id.listview_sing), 1);
		app.click(screen, R.id.btn_ok);
		app.deliverResult(screen, list);
		assertTrue(app.waitFor(() -> "1".equals(app.request("phone/schedule/page").fields.get("is_nonstandard"))));
		list.onRefresh();
		assertTrue(app.waitFor(() -> "".equals(app.request("phone/schedule/page").fields.get("is_nonstandard"))));
	}

	/** The 筛选 screen reopened with a check-in filter, its tab opened and confirmed untouched, keeps the filter. */
	@Test
	public void reopenedScreenKeepsTheCheckInFilter() throws Exception {
		app.start(app.login());
		Activity list = app.start(new Intent(RuntimeEnvironment.getApplication(), ScheduleListActivity.class));
		assertTrue(app.waitForText(list, "拜访省人民医院"));
		app.click(list, R.id.tv_screen_status);
		Activity screen = app.next(list);
		app.click(screen, R.id.rd_sign_in_distance);
		app.clickItem(screen.findViewById(R.id.listview_sing), 1);
		app.click(screen, R.id.btn_ok);
		app.deliverResult(screen, list);
		assertTrue(app.waitFor(() -> "1".equals(app.request("phone/schedule/page").fields.get("is_nonstandard"))));
		app.click(list, R.id.tv_screen_status);
		Activity again = app.next(list);
		app.click(again, R.id.rd_sign_in_distance);
		app.click(again, R.id.btn_ok);
		long sent = app.requests().stream().filter(r -> r.path.endsWith("phone/schedule/page")).count();
		app.deliverResult(again, list);
		assertTrue(app.waitFor(() -> app.requests().stream().filter(r -> r.path.endsWith("phone/schedule/page")).count() > sent));
		assertEquals("1", app.request("phone/schedule/page").fields.get("is_nonstandard"));
		assertTrue(app.waitForText(list, "签到状态:非标"));
	}

	/** The 筛选 screen reopened with a type and a status, the status tab opened and confirmed untouched, keeps both in the summary. */
	@Test
	public void reopenedScreenKeepsTheTypeAndStatusInTheSummary() throws Exception {
		app.start(app.login());
		Activity list = app.start(new Intent(RuntimeEnvironment.getApplication(), ScheduleListActivity.class));
		assertTrue(app.waitForText(list, "拜访省人民医院"));
		app.click(list, R.id.tv_screen_status);
		Activity screen = app.next(list);
		app.clickItem(screen.findViewById(R.id.listview_frist), 2);
		app.click(screen, R.id.rd_start);
		app.clickItem(screen.findViewById(R.id.listview_four), 3);
		app.click(screen, R.id.btn_ok);
		app.deliverResult(screen, list);
		app.click(list, R.id.tv_screen_status);
		Activity again = app.next(list);
		app.click(again, R.id.rd_start);
		app.click(again, R.id.btn_ok);
		app.deliverResult(again, list);
		Object type = CtHelpApplication.getInstance().getScheduleOptionData().get(1).get("str");
		assertTrue(app.waitForText(list, "类型:" + type + "  状态:已完成"));
	}

	/**
	 * The plan's 评论: the comment screen lists the custom templates, then the standard ones; a template tapped is the
	 * text, and confirming posts it on the schedule. An empty comment is refused by the plan.
	 */
	@Test
	public void planCommentTakesATemplateAndPostsIt() throws Exception {
		app.start(app.login());
		Intent open = new Intent(RuntimeEnvironment.getApplication(), SchedulePlanActivity.class);
		open.putExtra("schedule_id", "501");
		Activity plan = app.start(open);
		assertTrue(app.waitForText(plan, "杭州市上城区"));

		app.click(plan, R.id.btm_jy);
		Activity empty = app.next(plan);
		assertTrue(app.waitForText(empty, "下次带样品"));
		app.click(empty, R.id.btn_ok);
		app.deliverResult(empty, plan);
		assertEquals("请输入内容", ShadowToast.getTextOfLatestToast());

		app.click(plan, R.id.btm_jy);
		Activity comments = app.next(plan);
		assertEquals(RecommendCommentsActivity.class, comments.getClass());
		assertTrue(app.waitForText(comments, "下次带样品"));
		BackendServer.Request custom = app.request("phone/common/message-template-list");
		assertEquals("2", custom.fields.get("type"));
		assertEquals("1", custom.fields.get("scene"));
		app.answer("src/phone/common/message-template-list",
				"{\"status\":0,\"msg\":\"\",\"data\":{\"commentTemplateList\":[{\"content\":\"产品介绍清晰\"}]}}");
		app.click(comments, R.id.tv_standard_review);
		assertTrue(app.waitForText(comments, "产品介绍清晰"));
		android.view.ViewGroup templates = comments.findViewById(R.id.ll_show_comment_template_content);
		app.click(templates.getChildAt(0).findViewById(R.id.tv_comment_template_content));
		app.click(comments, R.id.btn_ok);
		app.deliverResult(comments, plan);
		BackendServer.Request add = app.request("phone/comment/add");
		assertEquals("产品介绍清晰", add.fields.get("content"));
		assertEquals("501", add.fields.get("data_id"));
		assertTrue(app.requests().stream().noneMatch(r -> r.path.endsWith("phone/comment/add") && "".equals(r.fields.get("content"))));
	}

	/**
	 * 编辑自定义评论 (from the plan's comment screen): the custom templates to edit; 确定 saves the kept and the added
	 * ones (an empty one is named, and nothing is saved until it is removed), and the comment screen then reloads them.
	 */
	@Test
	public void customTemplatesAreEditedAndSaved() throws Exception {
		app.start(app.login());
		Intent open = new Intent(RuntimeEnvironment.getApplication(), RecommendCommentsActivity.class);
		open.putExtra("scene", "1");
		open.putExtra("content", "");
		Activity comments = app.start(open);
		assertTrue(app.waitForText(comments, "下次带样品"));
		app.click(comments, R.id.tv_bj_edit_custom);
		Activity edit = app.next(comments);
		assertEquals(RecommendCommentsEditActivity.class, edit.getClass());
		assertTrue(app.texts(edit).containsAll(java.util.Arrays.asList("编辑自定义评论", "下次带样品")));
		app.click(edit, R.id.rl_add);
		android.view.ViewGroup rows = edit.findViewById(R.id.ll_edit_content);
		((android.widget.TextView) rows.getChildAt(1).findViewById(R.id.ed_task_target)).setText("请备好资料");
		app.click(edit, R.id.rl_add);
		app.click(edit, R.id.btn_ok);
		assertTrue(ShadowToast.showedToast("模板内容为必填项！"));
		app.click(rows.getChildAt(2).findViewById(R.id.btn_delete_person));
		app.click(edit, R.id.btn_ok);
		String saved = app.request("phone/common/message-template-edit").fields.get("json|comment");
		assertTrue(saved, saved.contains("\"message_template_id\":\"91\"") && saved.contains("\"content\":\"下次带样品\"")
				&& saved.endsWith("{\"message_template_id\":\"\",\"content\":\"请备好资料\"}]"));
		assertEquals(1, app.requests().stream().filter(r -> r.path.endsWith("message-template-edit")).count());
		assertTrue(app.waitFor(edit::isFinishing));
		app.deliverResult(edit, comments);
		assertTrue(app.waitFor(() -> app.requests().stream().filter(r -> r.path.endsWith("message-template-list")).count() == 2));
	}
}
