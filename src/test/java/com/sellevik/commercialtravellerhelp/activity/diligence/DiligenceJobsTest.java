/*
 * Runs the diligence screens under Robolectric through the AppTestSupport rule, which logs in,
 * starts activities, waits for loaded text and returns the requests the app sent so their fields
 * can be checked. One test praises a row of the day ranking and expects the row's role, class and
 * shown date in the request, then the row's count to change. The other two open the points-award
 * screen for task 901 and check the level sent, or that a refused award keeps the screen open.
 */
package com.sellevik.commercialtravellerhelp.activity.diligence;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.sellevik.commercialtravellerhelp.AppTestSupport;
import com.sellevik.commercialtravellerhelp.R;

import backend.BackendServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DiligenceJobsTest {

	/**
	 * JUnit builds a new instance and rule for each test method, so each test logs in again before
	 * opening its screen.
	 */
	@Rule
	public AppTestSupport app = new AppTestSupport("visit");

	/** The hospital analysis's day ranking (cls 2, isToday): rows from the stand-in, and a praise for a row. */
	@Test
	public void dayRankingShowsRowsAndPraiseSendsTheRowAndDay() throws Exception {
		app.start(app.login());
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), DiligenceListActivity.class);
		intent.putExtra("cls", 2);
		intent.putExtra("isToday", true);
		Activity list = app.start(intent);
		assertTrue(app.waitForText(list, "赵丽"));
		// The shown date matters because the praise must send this same text as selected_date.
		assertTrue(app.texts(list).contains("2024-3-7"));
		// getChildAt takes a child view, not an adapter position; child 0 is the first visible
		// row, and both the praise click and the count check act on it.
		View row = ((ListView) list.findViewById(R.id.lv_diligence_list)).getChildAt(0);
		row.findViewById(R.id.ll_diligent_praise).performClick();
		BackendServer.Request praise = app.request("phone/diligent/diligent-praise");
		assertEquals("3001", praise.fields.get("target_role_id"));
		assertEquals("2", praise.fields.get("diligent_class"));
		assertEquals("2024-3-7", praise.fields.get("selected_date"));
		TextView count = row.findViewById(R.id.tv_dian_zan_num);
		// The count changes only after the praise is answered, so the test waits on the same row's
		// text view instead of reading it once.
		assertTrue(app.waitFor(() -> "6".equals(count.getText().toString())));
	}

	/**
	 * The award screen is opened directly with data_id 901, the id later expected back in the
	 * award request.
	 */
	private Activity awarding() throws Exception {
		app.start(app.login());
		// as the done task's 积分奖励 opens it
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), AwardingActivity.class);
		intent.putExtra("data_id", "901");
		return app.start(intent);
	}

	/** 积分奖励: the level tapped is sent for the task, and the screen closes with RESULT_OK. */
	@Test
	public void awardingSendsTheTappedLevelForTheTask() throws Exception {
		Activity awarding = awarding();
		// Tapping the third level is what makes diligent arrive as "3"; with no tap the refusal
		// test sees "1".
		app.click(awarding, R.id.ll_click3);
		app.click(awarding, R.id.btn_ok);
		BackendServer.Request award = app.request("phone/diligent/award-diligent");
		assertEquals("901", award.fields.get("data_id"));
		assertEquals("3", award.fields.get("diligent"));
		assertEquals("1", award.fields.get("scene"));
		assertTrue(app.waitFor(awarding::isFinishing));
		assertEquals(Activity.RESULT_OK, shadowOf(awarding).getResultCode());
	}

	/** Without a tap the first level goes; a refusal shows the server's message and keeps the screen. */
	@Test
	public void awardingRefusedShowsTheMessage() throws Exception {
		Activity awarding = awarding();
		// The answer is set before the click so the award request receives this refusal; answer
		// takes the path with its src/ prefix, while request matches the shorter path.
		app.answer("src/phone/diligent/award-diligent", "{\"status\":1,\"msg\":\"已奖励过\"}");
		app.click(awarding, R.id.btn_ok);
		assertEquals("1", app.request("phone/diligent/award-diligent").fields.get("diligent"));
		assertTrue(app.waitFor(() -> "已奖励过".equals(ShadowToast.getTextOfLatestToast())));
		// Unlike the accepted award, a refusal must not finish the screen.
		assertTrue(!awarding.isFinishing());
	}
}
