package com.sellevik.commercialtravellerhelp.activity.investment.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.sellevik.commercialtravellerhelp.AppTestSupport;
import com.sellevik.commercialtravellerhelp.R;
import com.sellevik.commercialtravellerhelp.activity.visit.ProductsActivity;
import com.sellevik.commercialtravellerhelp.utils.StartActivityManager;

import backend.BackendServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Executing a visit task (TaskInvestExcuteActivity, as the day's work list opens it). */
@RunWith(RobolectricTestRunner.class)
public class TaskExecuteJobsTest {

	@Rule
	public AppTestSupport app = new AppTestSupport("investment");

	/**
	 * The test waits for the last visit's text so that the detail answer has been applied before
	 * any click.
	 */
	private Activity open() throws Exception {
		Activity home = app.start(app.login());
		StartActivityManager.startTaskExcuteActivity1(home, "701", 1, false, false, "1", "1", false, true);
		Activity task = app.next(home);
		assertTrue(app.waitForText(task, "上次拜访沟通了新品"));
		return task;
	}

	/**
	 * Changes only sign_out_date in the default detail answer, so all other fields stay as the
	 * other tests see them. count is sent as a string.
	 */
	private void answerSignedOut(String count) throws Exception {
		String detail = new String(java.nio.file.Files.readAllBytes(new java.io.File(AppTestSupport.BACKEND,
				"investment/src/phone/task/detail.json").toPath()), java.nio.charset.StandardCharsets.UTF_8);
		// The replace needs the exact text with no spaces. If the file is written differently,
		// nothing is replaced and the task stays unsigned.
		app.answer("src/phone/task/detail", detail.replace("\"sign_out_date\":\"\"", "\"sign_out_date\":\"10:00\""));
		app.answer("src/phone/task/photo-count", "{\"status\":\"0\",\"msg\":\"\",\"data\":{\"count\":\"" + count + "\"}}");
	}

	/** The photo count the stand-in answered has reached the screen (its KA photo row, hidden for a pharmacy). */
	private boolean photosCounted(Activity task, String text) {
		// The row is hidden for a pharmacy, but its text is still set, so it shows that the count
		// arrived.
		return app.waitFor(() -> text.equals(((android.widget.TextView) task.findViewById(R.id.tv_ka_pic)).getText().toString()));
	}

	/** The task shows its plan and stats; its photo row opens the photo screen for the task's client. */
	@Test
	public void taskShowsItsPlanAndOpensItsPhotos() throws Exception {
		Activity task = open();
		assertEquals("701", app.request("phone/task/detail").fields.get("task_id"));
		assertTrue(app.texts(task).contains("介绍新品"));
		// The stats text holds more than this, so it is matched as a substring.
		assertTrue(app.texts(task).stream().anyMatch(t -> t.contains("已报1/未报2")));
		app.click(task, R.id.ac_invest_re_display_pic);
		Intent photos = app.nextIntent(task);
		assertEquals(ProductsActivity.class.getName(), photos.getComponent().getClassName());
		assertEquals("11", photos.getStringExtra("client_id"));
		assertEquals("701", photos.getStringExtra("task_id"));
	}

	/** Submitting before signing out is refused. */
	@Test
	public void submitBeforeSignOutIsRefused() throws Exception {
		Activity task = open();
		app.click(task, R.id.ac_invest_btn_submit);
		assertEquals("请先签离", ShadowToast.getTextOfLatestToast());
		// A refusal must come before any request; the finish call is never made.
		assertTrue(app.requests().stream().noneMatch(r -> r.path.endsWith("phone/task/finish")));
	}

	/** A signed-out task that asks for photos is refused while it has none. */
	@Test
	public void signedOutTaskWithoutPhotosIsRefused() throws Exception {
		answerSignedOut("0");
		Activity task = open();
		// The test waits for the count so that the refusal comes from zero photos, not from a
		// count still loading.
		assertTrue(photosCounted(task, "0张"));
		app.click(task, R.id.ac_invest_btn_submit);
		assertEquals("请先添加照片", ShadowToast.getTextOfLatestToast());
		assertTrue(app.requests().stream().noneMatch(r -> r.path.endsWith("phone/task/finish")));
	}

	/** A signed-out task with its photos is submitted: it sends the finish (operation 2) and closes with RESULT_OK. */
	@Test
	public void signedOutTaskWithPhotosIsSubmitted() throws Exception {
		answerSignedOut("2");
		Activity task = open();
		// Two spaces separate the label from sign_out_date.
		assertTrue(app.texts(task).contains("拜访结束  10:00"));
		assertTrue(photosCounted(task, "2张"));
		app.click(task, R.id.ac_invest_btn_submit);
		BackendServer.Request finish = app.request("phone/task/finish");
		assertEquals("701", finish.fields.get("task_id"));
		// operation 2 is the finish sent on submit.
		assertEquals("2", finish.fields.get("operation"));
		assertTrue(app.waitFor(() -> task.isFinishing()));
		// RESULT_OK is set only after the finish request.
		assertEquals(Activity.RESULT_OK, shadowOf(task).getResultCode());
	}
}
