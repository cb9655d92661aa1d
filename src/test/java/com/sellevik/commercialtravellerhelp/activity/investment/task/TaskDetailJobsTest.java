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

	/** A done task (TaskDoneDetailActivity): shows its plan and the last visit. */
	@Test
	public void doneTaskShowsItsPlan() throws Exception {
		Activity home = app.start(app.login());
		StartActivityManager.startTaskDoneActivity(home, "701", 1, "1", "1", false);
		Activity done = app.next(home);
		boolean shown = app.waitForText(done, "介绍新品");
		System.out.println("DBG1 " + app.texts(done));
		assertTrue(shown);
		assertEquals("701", app.request("phone/task/detail").fields.get("task_id"));
	}

	/** A task not yet started (TaskStatusInfoActivity): shows its plan. */
	@Test
	public void plannedTaskShowsItsPlan() throws Exception {
		Activity home = app.start(app.login());
		StartActivityManager.startTaskStatusActivity(home, "701", 1, "1", "1");
		Activity status = app.next(home);
		boolean shown = app.waitForText(status, "介绍新品");
		System.out.println("DBG2 " + app.texts(status));
		assertTrue(shown);
		assertEquals("701", app.request("phone/task/detail").fields.get("task_id"));
	}
}
