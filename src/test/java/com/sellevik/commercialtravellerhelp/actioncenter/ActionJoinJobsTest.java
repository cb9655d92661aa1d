/*
 * Robolectric tests of the planned-activity details screen against the "action" backend data.
 * details() logs in, starts the screen with the extras shown, and waits until the loaded header
 * text is visible, so clicks land on a filled screen. reason() stands in for the reason-input
 * screen by answering the intent the details just started. Join, decline and return are each
 * checked through the form fields the fake backend recorded. approved() rewrites the detail answer
 * before a load, so the flow view's width can be compared with a fresh FlowView measured for the
 * same number of steps.
 */
package com.sellevik.commercialtravellerhelp.actioncenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.sellevik.commercialtravellerhelp.AppTestSupport;
import com.sellevik.commercialtravellerhelp.R;
import com.sellevik.commercialtravellerhelp.view.FlowView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

import backend.BackendServer;

/** A planned activity's details (ActionIsJoinActivity): joining it, declining and returning it with a reason. */
@RunWith(RobolectricTestRunner.class)
public class ActionJoinJobsTest {

	@Rule
	public AppTestSupport app = new AppTestSupport("action");

	/** The details as the home list opens a row with jump_display 2 (invited). */
	private Activity details() throws Exception {
		Activity home = app.start(app.login());
		Intent intent = new Intent(home, ActionIsJoinActivity.class);
		intent.putExtra("activity_id", "31");
		intent.putExtra("label", "2");
		intent.putExtra("group", "1");
		intent.putExtra("activity_role", "2");
		Activity details = app.start(intent);
		// The header text comes from the detail answer, so this wait is what makes the later
		// clicks act on loaded data.
		assertTrue(app.waitForText(details, "邀请8/出席6人"));
		assertEquals("31", app.request("phone/activity/detail").fields.get("activity_id"));
		return details;
	}

	/** Answers the reason screen the details opened with this text. */
	private void reason(Activity details, String text) {
		// Takes the intent the details screen just launched and returns a "content" extra to it
		// directly, so the input screen never runs.
		Intent input = app.nextIntent(details);
		shadowOf(details).receiveResult(input, Activity.RESULT_OK, new Intent().putExtra("content", text));
	}

	@Test
	public void invitedActivityShowsItsDetailsAndIsJoined() throws Exception {
		Activity details = details();
		assertTrue(app.texts(details).containsAll(Arrays.asList("600元", "活动预算")));
		app.click(details, R.id.btn_join);
		BackendServer.Request join = app.request("phone/activity/join");
		assertEquals("31", join.fields.get("activity_id"));
		// Joining posts operation 1 for the activity id passed in.
		assertEquals("1", join.fields.get("operation"));
		// The screen finishes with RESULT_OK only after the join, so the wait polls rather than
		// checking at once.
		assertTrue(app.waitFor(details::isFinishing));
		assertEquals(Activity.RESULT_OK, shadowOf(details).getResultCode());
	}

	@Test
	public void decliningAndReturningSendTheReasonGiven() throws Exception {
		Activity details = details();
		app.click(details, R.id.btn_no_join);
		reason(details, "当天出差");
		BackendServer.Request join = app.request("phone/activity/join");
		// Declining posts operation 2 with the reason under join_reason.
		assertEquals("2", join.fields.get("operation"));
		assertEquals("当天出差", join.fields.get("join_reason"));

		// A new details screen is opened for the return path.
		details = details();
		app.click(details, R.id.btn_return_approval);
		reason(details, "预算过高");
		BackendServer.Request approval = app.request("phone/activity/approval-operation");
		assertEquals("2", approval.fields.get("operation"));
		// Returning uses a different endpoint and sends its reason as back_reason, again with
		// operation 2.
		assertEquals("预算过高", approval.fields.get("back_reason"));
	}

	/** The detail answer of an approved activity (label 9) of this style, with these approval steps in process (and processList). */
	private void approved(String style, int steps, int listSteps) throws Exception {
		// Reads the stored detail answer from the backend folder, edits it and registers it for
		// the detail path, so the next detail load receives the edited version.
		File file = new File(AppTestSupport.BACKEND, "action/src/phone/activity/detail.json");
		JSONObject detail = new JSONObject(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
		JSONObject data = detail.getJSONObject("data");
		data.getJSONObject("activityRow").put("label", "9");
		data.getJSONObject("statement").put("style", style).put("is_add_personnel", "1");
		data.put("process", steps(steps));
		// processList is added only for a positive count, so with 0 the answer has the process
		// steps alone.
		if (listSteps > 0) {
			data.put("processList", steps(listSteps));
		}
		app.answer("src/phone/activity/detail", detail.toString());
	}

	private static JSONArray steps(int count) throws Exception {
		JSONArray steps = new JSONArray();
		for (int i = 0; i < count; i++) {
			// All steps are identical, so the flow's width can depend only on how many there are.
			steps.put(new JSONObject().put("operation", "1").put("realname", "王五").put("operation_date", "12-01"));
		}
		return steps;
	}

	/** The width a new flow view takes for this many steps alone. */
	private static int widthAlone(FlowView shown, int steps) {
		ArrayList<HashMap<String, Object>> list = new ArrayList<HashMap<String, Object>>();
		for (int i = 0; i < steps; i++) {
			HashMap<String, Object> step = new HashMap<String, Object>();
			step.put("operation", "1");
			list.add(step);
		}
		FlowView alone = new FlowView(shown.getContext());
		alone.setFlowData(list);
		// UNSPECIFIED lets the lone view take the width its steps need, with no parent limit.
		alone.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
		return alone.getMeasuredWidth();
	}

	/** After people are added the details load again, and the flow takes the width of the steps it now has. */
	@Test
	public void reloadedFlowOfFewerStepsTakesItsOwnWidth() throws Exception {
		approved("1", 4, 0);
		Activity details = details();
		FlowView flow = details.findViewById(R.id.flow_view);
		int shown = widthAlone(flow, 4);
		assertTrue(app.waitFor(() -> flow.getWidth() == shown));

		app.click(details, R.id.btn_add_pp);
		Intent people = app.nextIntent(details);
		// The answer is changed before the result arrives, because receiving the people result
		// reloads the details.
		approved("1", 2, 0);
		shadowOf(details).receiveResult(people, Activity.RESULT_OK, new Intent());
		int width = widthAlone(flow, 2);
		// The width must shrink to that of 2 steps, not stay at the 4-step width.
		assertTrue(app.waitFor(() -> flow.getWidth() == width));
	}

	/** Of the two flows a style-10 activity gives, the one shown last sets the width, not the first one's bars. */
	@Test
	public void secondFlowOfMoreStepsTakesItsOwnWidth() throws Exception {
		// Style 10 with 2 process steps and 4 processList steps; the expected width is that of 4.
		approved("10", 2, 4);
		FlowView flow = details().findViewById(R.id.flow_view);
		int shown = widthAlone(flow, 4);
		assertTrue(app.waitFor(() -> flow.getWidth() == shown));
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
