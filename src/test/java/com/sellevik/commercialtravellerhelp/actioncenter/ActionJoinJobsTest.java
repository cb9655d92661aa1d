package com.sellevik.commercialtravellerhelp.actioncenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.sellevik.commercialtravellerhelp.AppTestSupport;
import com.sellevik.commercialtravellerhelp.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import backend.BackendServer;

/** A planned activity's details (ActionIsJoinActivity): joining it, declining and returning it with a reason. */
@RunWith(RobolectricTestRunner.class)
public class ActionJoinJobsTest {

	@Rule
	public AppTestSupport app = new AppTestSupport("action");

	/** The details as the home list opens a row with jump_display 2 (invited). */
	private Activity details() throws Exception {
		Activity home = app.start(app.login());
		// Every extra goes as a String here, group too.
		Intent intent = new Intent(home, ActionIsJoinActivity.class);
		intent.putExtra("activity_id", "31");
		intent.putExtra("label", "2");
		intent.putExtra("group", "1");
		intent.putExtra("activity_role", "2");
		Activity details = app.start(intent);
		// The head count shows once the detail answer has been drawn.
		assertTrue(app.waitForText(details, "邀请8/出席6人"));
		assertEquals("31", app.request("phone/activity/detail").fields.get("activity_id"));
		return details;
	}

	/** Answers the reason screen the details opened with this text. */
	private void reason(Activity details, String text) {
		Intent input = app.nextIntent(details);
		// The reason screen hands its text back under "content".
		shadowOf(details).receiveResult(input, Activity.RESULT_OK, new Intent().putExtra("content", text));
	}

	@Test
	public void invitedActivityShowsItsDetailsAndIsJoined() throws Exception {
		Activity details = details();
		assertTrue(app.texts(details).containsAll(Arrays.asList("600元", "活动预算")));
		app.click(details, R.id.btn_join);
		BackendServer.Request join = app.request("phone/activity/join");
		assertEquals("31", join.fields.get("activity_id"));
		// operation "1" joins; declining sends "2" with join_reason.
		assertEquals("1", join.fields.get("operation"));
		assertTrue(app.waitFor(details::isFinishing));
		// A join finishes the screen with RESULT_OK.
		assertEquals(Activity.RESULT_OK, shadowOf(details).getResultCode());
	}

	@Test
	public void decliningAndReturningSendTheReasonGiven() throws Exception {
		Activity details = details();
		app.click(details, R.id.btn_no_join);
		reason(details, "当天出差");
		BackendServer.Request join = app.request("phone/activity/join");
		assertEquals("2", join.fields.get("operation"));
		assertEquals("当天出差", join.fields.get("join_reason"));

		// Returning is tried on a newly opened details screen.
		details = details();
		app.click(details, R.id.btn_return_approval);
		reason(details, "预算过高");
		BackendServer.Request approval = app.request("phone/activity/approval-operation");
		// Returning goes to approval-operation, with its reason under back_reason rather than
		// join_reason.
		assertEquals("2", approval.fields.get("operation"));
		assertEquals("预算过高", approval.fields.get("back_reason"));
	}

	@Test
	public void saleActivityDeclinedFromItsDetailsSendsTheReasonGiven() throws Exception {
		Activity home = app.start(app.login());
		// as MessageActivity opens a message whose jump_display is 1
		Activity details = app.start(new Intent(home, ActionIsJoinForSaleActivity.class)
				.putExtra("activity_id", "31").putExtra("label", "1"));
		assertTrue(app.waitForText(details, "邀请8/出席6人"));
		assertEquals("31", app.request("phone/activity/detail").fields.get("activity_id"));
		app.click(details, R.id.btn_no_join);
		reason(details, "当天出差");
		BackendServer.Request join = app.request("phone/activity/join");
		assertEquals("2", join.fields.get("operation"));
		assertEquals("当天出差", join.fields.get("join_reason"));
		assertTrue(app.waitFor(details::isFinishing));
		assertEquals(Activity.RESULT_OK, shadowOf(details).getResultCode());
	}
}
