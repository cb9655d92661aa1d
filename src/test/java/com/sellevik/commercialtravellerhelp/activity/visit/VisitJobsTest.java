package com.sellevik.commercialtravellerhelp.activity.visit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.RatingBar;

import com.sellevik.commercialtravellerhelp.AppTestSupport;
import com.sellevik.commercialtravellerhelp.R;
import com.sellevik.commercialtravellerhelp.utils.StartActivityManager;

import backend.BackendServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;

@RunWith(RobolectricTestRunner.class)
public class VisitJobsTest {

	@Rule
	public AppTestSupport app = new AppTestSupport("visit");

	/**
	 * A retail visit as the add-today's-work menu opens it: without a client it names the missing client; with the
	 * client the picker returns, a date and hours, it posts the task and says so.
	 */
	@Test
	public void createVisitNeedsAClientAndPostsTheTask() throws Exception {
		Activity home = app.start(app.login());
		StartActivityManager.startCreateTaskActivity(home, "1", 1, null, "1", false, "", false);
		Activity create = app.next(home);
		assertEquals(CreateVisitActivity.class, create.getClass());
		app.click(create, R.id.btn_ok);
		assertEquals("请选择零售终端", ShadowToast.getTextOfLatestToast());

		app.click(create, R.id.hd_name);
		Intent picker = app.nextIntent(create);
		HashMap<String, Object> client = new HashMap<String, Object>();
		client.put("client_id", "801");
		client.put("name", "百姓大药房");
		client.put("location", "杭州市拱墅区");
		client.put("charge_role_id", "2001");
		client.put("charge_realname", "王晓明");
		shadowOf(create).receiveResult(picker, Activity.RESULT_OK, new Intent().putExtra("map", client));
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(app.texts(create).contains("百姓大药房"));
		assertEquals("1", app.request("phone/task-field/list").fields.get("class"));

		String tomorrow = new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis() + 86400000L));
		app.type(create, R.id.bf_date, tomorrow);
		app.type(create, R.id.start_time, "09:00");
		app.type(create, R.id.end_time, "10:30");
		app.click(create, R.id.btn_ok);
		BackendServer.Request add = app.request("phone/task/add");
		assertEquals("801", add.fields.get("client_id"));
		assertEquals("1", add.fields.get("type"));
		assertEquals(tomorrow + " 09:00", add.fields.get("plan_in_date"));
		assertEquals(tomorrow + " 10:30", add.fields.get("plan_out_date"));
		assertTrue(app.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null));
		assertEquals("创建拜访任务成功!",
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
	}

	/** Scoring a visit (type 1, as the task screens open it): the stars show their words and points, and submit posts them. */
	@Test
	public void scorePostsTheStarsAsPointsAndReturnsThem() throws Exception {
		Activity home = app.start(app.login());
		StartActivityManager.startScoreActivity(home, "901", 1, 5);
		Activity score = app.next(home);
		((RatingBar) score.findViewById(R.id.score_pf)).setRating(4f);
		assertTrue(app.texts(score).containsAll(Arrays.asList("高于预期", "80分")));
		app.click(score, R.id.tv_submit);
		BackendServer.Request sent = app.request("phone/task/score");
		assertEquals("901", sent.fields.get("task_id"));
		assertEquals("80", sent.fields.get("score"));
		assertTrue(app.waitFor(score::isFinishing));
		assertEquals(4f, shadowOf(score).getResultIntent().getFloatExtra("score", 0), 0);
	}

	/** Submit-and-next with no next task left says so instead of closing. */
	@Test
	public void scoreAndNextWithNoTaskLeftSaysSo() throws Exception {
		Activity home = app.start(app.login());
		StartActivityManager.startScoreActivity(home, "901", 1, 5);
		Activity score = app.next(home);
		((RatingBar) score.findViewById(R.id.score_pf)).setRating(2.5f);
		app.click(score, R.id.tv_submit_and_next);
		assertEquals("50", app.request("phone/task/score").fields.get("score"));
		assertTrue(app.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
				&& app.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("没有待评分的任务了!")));
		assertTrue(!score.isFinishing());
	}
}
