/*
 * Robolectric tests, signed in through the rule's "action" data, that open two pick-list screens
 * straight from intents, tick and untick rows, and read what each screen returns in its result
 * intent. The summary screen gets its columns through the intent, with one pre-ticked, and returns
 * only the ticked ones. The contents screen loads its rows from the backend for a type id. It
 * refuses to confirm when nothing is ticked and returns a map of the ticked rows.
 */
package com.sellevik.commercialtravellerhelp.actioncenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sellevik.commercialtravellerhelp.AppTestSupport;
import com.sellevik.commercialtravellerhelp.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

/**
 * Lists ticked and handed back: the summary's columns (ActionSummaryActivity) to the running activity, the custom contents
 * (ActionThingActivity) to the new one.
 */
@RunWith(RobolectricTestRunner.class)
public class ActionSummaryJobsTest {

	@Rule
	public AppTestSupport app = new AppTestSupport("action");

	/**
	 * Builds a column in the shape the summary screen reads, with "is_select" as the string "1"
	 * (ticked) or "0".
	 */
	private static HashMap<String, Object> column(String title, String selected) {
		HashMap<String, Object> column = new HashMap<String, Object>();
		column.put("title", title);
		column.put("is_select", selected);
		return column;
	}

	@Test
	public void tickedColumnsAreHandedBack() throws Exception {
		Activity home = app.start(app.login());
		// as ActionDoingForSaleActivity opens it when the summary has a template (is_exist 1)
		Intent intent = new Intent(home, ActionSummaryActivity.class);
		// Only the first column starts ticked, so the test can check that a second tap on it
		// unticks it.
		intent.putExtra("titleList", new ArrayList<HashMap<String, Object>>(Arrays.asList(
				column("到场人数", "1"), column("客户反馈", "0"), column("后续跟进", "0"))));
		intent.putExtra("titleContent", "到场人数");
		intent.putExtra("activity_id", "31");
		intent.putExtra("group", "1");
		intent.putExtra("title", "活动小结");
		Activity summary = app.start(intent);
		assertTrue(app.texts(summary).containsAll(Arrays.asList("活动小结", "到场人数", "客户反馈", "后续跟进")));
		RecyclerView rows = summary.findViewById(R.id.rcl_activity_summary);
		// Children 2 and 0 are the third and first columns, since all three rows are laid out.
		app.click(rows.getChildAt(2));
		app.click(rows.getChildAt(0)); // ticked before: off
		app.click(summary, R.id.btn_ok);
		assertTrue(summary.isFinishing());
		List<?> ticked = (List<?>) shadowOf(summary).getResultIntent().getSerializableExtra("titleArrayList");
		// One entry: the third column was ticked, the first unticked and the second never touched.
		assertEquals(1, ticked.size());
		assertEquals("后续跟进", ((HashMap<?, ?>) ticked.get(0)).get("title"));
	}

	/** The row of the list showing this text in its tv_name. */
	private static View row(ViewGroup list, String name) {
		// Looks only at laid-out children, so a row scrolled out of view is not found.
		for (int i = 0; i < list.getChildCount(); i++) {
			TextView label = list.getChildAt(i).findViewById(R.id.tv_name);
			if (label != null && name.equals(label.getText().toString())) {
				return list.getChildAt(i);
			}
		}
		// Fails the test at once instead of letting a later click hit null.
		throw new AssertionError("no row " + name);
	}

	@Test
	public void customContentsNeedOneTickedAndAreHandedBack() throws Exception {
		Activity home = app.start(app.login());
		// as CreateActionActivity's 内容 opens it for a hospital activity type with custom contents
		Activity things = app.start(new Intent(home, ActionThingActivity.class).putExtra("activity_setting_type_id", "6"));
		assertTrue(app.waitForText(things, "用药咨询"));
		// The screen's list request carries the type id the intent passed in.
		assertEquals("6", app.request("phone/activity/custom-type-list").fields.get("activity_setting_type_id"));
		app.click(things, R.id.btn_ok);
		assertEquals("请选择活动内容", ShadowToast.getTextOfLatestToast());
		ViewGroup list = things.findViewById(R.id.listview_index);
		app.click(row(list, "血压测量").findViewById(R.id.ll_click_thing));
		app.click(row(list, "用药咨询").findViewById(R.id.ll_click_thing));
		// A third tap on the same row unticks it, so only one content stays ticked.
		app.click(row(list, "血压测量").findViewById(R.id.ll_click_thing)); // ticked again: off
		app.click(things, R.id.btn_ok);
		assertTrue(things.isFinishing());
		HashMap<?, ?> saved = (HashMap<?, ?>) shadowOf(things).getResultIntent().getSerializableExtra("saveMap");
		// The map is keyed by the content's id from the backend answer, with its name as the
		// value.
		assertEquals(1, saved.size());
		assertEquals("用药咨询", saved.get("82"));
	}
}
