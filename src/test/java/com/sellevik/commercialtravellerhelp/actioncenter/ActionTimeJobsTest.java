/*
 * Drives the planned-activity time editor. The time helper builds the row and statement maps a
 * detail screen passes, opens the editor through StartActivityManager with request code 54, and
 * checks the shown date and times. Each test then changes the day through the calendar's reply, or
 * the start through the TimePickerDialog, and presses OK. The result is either an edit request
 * carrying all three values and a finished screen with RESULT_OK, or a refusal toast with no edit
 * request sent.
 */
package com.sellevik.commercialtravellerhelp.actioncenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;

import com.sellevik.commercialtravellerhelp.AppTestSupport;
import com.sellevik.commercialtravellerhelp.R;
import com.sellevik.commercialtravellerhelp.utils.StartActivityManager;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.HashMap;

import backend.BackendServer;

/** A planned activity's time (ActionTimeEditActivity), as its details' 编辑 opens it, against src/test/resources/backend/action. */
@RunWith(RobolectricTestRunner.class)
public class ActionTimeJobsTest {

	/**
	 * JUnit makes a new instance for each test, so each test gets its own app and its own request
	 * log.
	 */
	@Rule
	public AppTestSupport app = new AppTestSupport("action");

	/** The time screen for an activity planned on that day, 09:00 to 11:00. */
	private Activity time(String planDate) throws Exception {
		Activity home = app.start(app.login());
		// The times are fixed at 09:00 to 11:00, so only the day passed in decides whether the
		// start lies in the past.
		HashMap<String, Object> row = new HashMap<String, Object>();
		row.put("activity_id", "31");
		row.put("plan_date", planDate);
		row.put("plan_in_date", "09:00");
		row.put("plan_out_date", "11:00");
		HashMap<String, Object> statement = new HashMap<String, Object>();
		// The editing bounds are wide so that every day used in these tests falls inside them.
		statement.put("edit_min_date", "2020-01-01");
		statement.put("edit_max_date", "2040-12-31");
		HashMap<String, Object> rowData = new HashMap<String, Object>();
		rowData.put("activityRow", row);
		rowData.put("statement", statement);
		StartActivityManager.startEditActionActivity(home, rowData, 54);
		Activity time = app.next(home);
		assertTrue(app.texts(time).containsAll(Arrays.asList(planDate, "09:00", "11:00")));
		return time;
	}

	@Test
	public void pickedDayIsSavedWithTheTimes() throws Exception {
		Activity time = time("2039-01-15");
		app.click(time, R.id.ac_ation_data_et);
		Intent calendar = app.nextIntent(time);
		// The calendar screen is not run. Its reply is the chosen day in a dateValue extra, which
		// the editor shows at once.
		shadowOf(time).receiveResult(calendar, Activity.RESULT_OK, new Intent().putExtra("dateValue", "2039-01-16"));
		assertTrue(app.texts(time).contains("2039-01-16"));
		app.click(time, R.id.btn_ok);
		BackendServer.Request sent = app.request("phone/activity/edit");
		assertEquals("31", sent.fields.get("activity_id"));
		assertEquals("2039-01-16", sent.fields.get("plan_date"));
		assertEquals("09:00", sent.fields.get("plan_in_date"));
		assertEquals("11:00", sent.fields.get("plan_out_date"));
		assertTrue(app.waitFor(time::isFinishing));
		// A saved edit finishes the editor with RESULT_OK for the screen that opened it.
		assertEquals(Activity.RESULT_OK, shadowOf(time).getResultCode());
	}

	@Test
	public void aStartAlreadyPastIsRefused() throws Exception {
		// The day given is already over, so its 09:00 start is before now and OK is refused.
		Activity time = time("2021-03-01");
		app.click(time, R.id.btn_ok);
		assertEquals("计划开始时间必须晚于当前时间", ShadowToast.getTextOfLatestToast());
		// Searching every recorded request confirms that nothing reached the edit path after the
		// refusal.
		assertTrue(app.requests().stream().noneMatch(r -> r.path.endsWith("phone/activity/edit")));
	}

	@Test
	public void aStartPickedAfterTheEndIsRefused() throws Exception {
		Activity time = time("2039-01-15");
		app.click(time, R.id.ll_ed_start_time);
		TimePickerDialog dialog = (TimePickerDialog) ShadowDialog.getLatestDialog();
		// A 12:00 start on the same day falls after the 11:00 end. The dialog's positive button
		// writes it back to the screen.
		dialog.updateTime(12, 0);
		app.click(dialog.getButton(DialogInterface.BUTTON_POSITIVE));
		assertTrue(app.texts(time).contains("12:00"));
		app.click(time, R.id.btn_ok);
		assertEquals("计划结束时间必须晚于计划开始时间", ShadowToast.getTextOfLatestToast());
		assertTrue(app.requests().stream().noneMatch(r -> r.path.endsWith("phone/activity/edit")));
	}
}
