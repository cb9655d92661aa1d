/*
 * Tests two KA task screens, each started over the home screen. The visit-object picker's rows are
 * found by name and ticked. The visit summary's fields come from a map passed in as
 * taskSummaryRow, and its talk record is edited on a separate screen whose result comes back
 * through deliverResult before saving. Each save sends the task id with the edited data and closes
 * the screen with RESULT_OK.
 */
package com.sellevik.commercialtravellerhelp.activity.investment.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sellevik.commercialtravellerhelp.AppTestSupport;
import com.sellevik.commercialtravellerhelp.R;

import backend.BackendServer;

import java.util.HashMap;

import org.json.JSONArray;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** A KA client's task screens: its visit objects (ObjectClientActivity) and its visit summary (KaAllObjectActivity). */
@RunWith(RobolectricTestRunner.class)
public class TaskKaJobsTest {

	@Rule
	public AppTestSupport app = new AppTestSupport("investment");

	/** The row of the list whose name is this. */
	private View row(ViewGroup list, String name) {
		// Scans the child views in order and returns the first whose tv_name text equals name
		// exactly. Children without a tv_name are skipped, and only child views that already exist
		// are searched.
		for (int i = 0; i < list.getChildCount(); i++) {
			TextView text = list.getChildAt(i).findViewById(R.id.tv_name);
			if (text != null && name.equals(text.getText().toString())) {
				return list.getChildAt(i);
			}
		}
		// The AssertionError makes a missing row a test failure that names the row, instead of a
		// null pointer later on.
		throw new AssertionError("no row " + name);
	}

	/** The client's contacts show with their picks; a tapped one joins the picked ones sent as the task's visit objects. */
	@Test
	public void visitObjectsArePickedAndSent() throws Exception {
		Activity home = app.start(app.login());
		Intent intent = new Intent(home, ObjectClientActivity.class);
		intent.putExtra("client_id", "11");
		intent.putExtra("task_id", "701");
		Activity objects = app.start(intent);
		// Waiting for a contact's name makes sure the linkman list has loaded before it is
		// searched.
		assertTrue(app.waitForText(objects, "赵采购"));
		assertEquals("11", app.request("phone/task/client-linkman-list").fields.get("client_id"));
		ViewGroup list = objects.findViewById(R.id.client_flow_list);
		// The tap goes to the row's ll_cheack area, which picks the contact.
		app.click(row(list, "赵采购").findViewById(R.id.ll_cheack));
		app.click(objects, R.id.btn_ok);
		BackendServer.Request visit = app.request("phone/task/actual-visit");
		assertEquals("701", visit.fields.get("task_id"));
		JSONArray picked = new JSONArray(visit.fields.get("json|visit"));
		// Two objects are sent although only one was tapped, so one contact was already picked
		// when the list loaded. The tapped one, data_id 42, comes after it at index 1.
		assertEquals(2, picked.length());
		assertEquals("42", picked.getJSONObject(1).getString("data_id"));
		assertTrue(app.waitFor(() -> objects.isFinishing()));
		assertEquals(Activity.RESULT_OK, shadowOf(objects).getResultCode());
	}

	/**
	 * Starts the summary over the home screen with a fixed objective, assessment and plan date.
	 * The talk record is the only field that varies, so a blank one triggers the required-field
	 * check.
	 */
	private Activity openSummary(String talk) throws Exception {
		Activity home = app.start(app.login());
		HashMap<String, Object> summary = new HashMap<String, Object>();
		summary.put("objective_text", "推新品");
		summary.put("talk_record", talk);
		summary.put("reach_assessment", "达成");
		summary.put("plan_date", "2026-12-20");
		Intent intent = new Intent(home, KaAllObjectActivity.class);
		intent.putExtra("taskSummaryRow", summary);
		intent.putExtra("task_id", "701");
		intent.putExtra("client_id", "11");
		return app.start(intent);
	}

	/** The summary shows the task's summary; the talk record is written on its own screen and comes back; saving sends it all. */
	@Test
	public void visitSummaryIsEditedAndSaved() throws Exception {
		Activity summary = openSummary("");
		assertTrue(app.texts(summary).contains("推新品"));
		assertTrue(app.texts(summary).contains("2026-12-20"));
		app.click(summary, R.id.btn_ok);
		// An empty talk record is refused before anything is sent.
		assertEquals("请填写客户谈话记录", ShadowToast.getTextOfLatestToast());
		app.click(summary, R.id.tv_talk_record);
		// Tapping the talk record opens a text screen. Typing there and confirming finishes it,
		// and deliverResult brings its text back to the summary.
		Activity talk = app.next(summary);
		app.type(talk, R.id.ed_hint, "谈了进货");
		app.click(talk, R.id.btn_ok);
		app.deliverResult(talk, summary);
		assertTrue(app.texts(summary).contains("谈了进货"));
		app.click(summary, R.id.btn_ok);
		BackendServer.Request save = app.request("phone/task/summary-save");
		assertEquals("701", save.fields.get("task_id"));
		assertEquals("推新品", save.fields.get("objective_text"));
		assertEquals("谈了进货", save.fields.get("talk_record"));
		// Every summary field is sent, including those that were only passed in and never edited.
		assertEquals("2026-12-20", save.fields.get("plan_date"));
		assertTrue(app.waitFor(() -> summary.isFinishing()));
		assertEquals(Activity.RESULT_OK, shadowOf(summary).getResultCode());
	}
}
