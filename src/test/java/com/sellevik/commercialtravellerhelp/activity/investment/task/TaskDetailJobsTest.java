package com.sellevik.commercialtravellerhelp.activity.investment.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.sellevik.commercialtravellerhelp.AppTestSupport;
import com.sellevik.commercialtravellerhelp.utils.StartActivityManager;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A visit task's pages before and after it is executed (the day's work list's rows). */
@RunWith(RobolectricTestRunner.class)
public class TaskDetailJobsTest {

	@Rule
	public AppTestSupport app = new AppTestSupport("investment");

	/** A done task (TaskDoneDetailActivity): shows its client, its plan and that it is not scored yet. */
	@Test
	public void doneTaskShowsItsPlan() throws Exception {
		Activity home = app.start(app.login());
		// Task 701 with the same flags as the planned-task case. Both screens ask for the same
		// detail, so they show the same plan text.
		StartActivityManager.startTaskDoneActivity(home, "701", 1, "1", "1", false);
		Activity done = app.next(home);
		assertTrue(app.waitForText(done, "介绍新品"));
		// The trailing space is part of the shown text.
		assertTrue(app.texts(done).contains("本次拜访未评分 "));
		assertTrue(app.texts(done).contains("康乐大药房"));
		assertEquals("701", app.request("phone/task/detail").fields.get("task_id"));
	}

	/** A task not yet started (TaskStatusInfoActivity): shows its client, its plan and its joining state. */
	@Test
	public void plannedTaskShowsItsPlan() throws Exception {
		Activity home = app.start(app.login());
		StartActivityManager.startTaskStatusActivity(home, "701", 1, "1", "1");
		Activity status = app.next(home);
		assertTrue(app.waitForText(status, "介绍新品"));
		assertTrue(app.texts(status).contains("待确认是否参加"));
		assertTrue(app.texts(status).contains("康乐大药房"));
		assertEquals("701", app.request("phone/task/detail").fields.get("task_id"));
	}
	/**
	 * Moving a task's doctor visits (the task's menu 批量修改, PlTaskEditActivity): a doctor is required; the ticked
	 * doctors' visits move to the date picked in the calendar.
	 */
	@Test
	public void batchEditMovesTheTickedDoctorsVisits() throws Exception {
		app.login();
		// The allowed date range is passed as extras. The calendar's answer is not checked against
		// it here.
		Activity edit = app.start(new android.content.Intent(org.robolectric.RuntimeEnvironment.getApplication(),
				PlTaskEditActivity.class).putExtra("task_id", "701").putExtra("edit_min_date", "2026-12-01")
				.putExtra("edit_max_date", "2026-12-31"));
		assertTrue(app.waitForText(edit, "李医生"));
		assertTrue(app.texts(edit).contains("人民医院"));
		assertEquals("701", app.request("phone/task/batch-edit-plan-list").fields.get("task_id"));
		// No doctor is ticked yet, so this must be refused and no save sent.
		app.click(edit, com.sellevik.commercialtravellerhelp.R.id.btn_ok);
		assertEquals("请选择医生", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
		app.click(edit.findViewById(com.sellevik.commercialtravellerhelp.R.id.ll_doctor_click));
		app.click(edit, com.sellevik.commercialtravellerhelp.R.id.tv_new_date);
		// The calendar is never run. Its result is fed back against the exact intent it was
		// started with, carrying dateValue.
		org.robolectric.Shadows.shadowOf(edit).receiveResult(app.nextIntent(edit), Activity.RESULT_OK,
				new android.content.Intent().putExtra("dateValue", "2026-12-22"));
		app.click(edit, com.sellevik.commercialtravellerhelp.R.id.btn_ok);
		backend.BackendServer.Request save = app.request("phone/task/batch-edit-plan");
		// 702, not the screen's 701: what is sent are the ticked rows' own ids from the plan list.
		assertEquals("702", save.fields.get("dot|task_id"));
		assertEquals("2026-12-22", save.fields.get("plan_date"));
		assertTrue(app.waitFor(() -> edit.isFinishing()));
	}
}
