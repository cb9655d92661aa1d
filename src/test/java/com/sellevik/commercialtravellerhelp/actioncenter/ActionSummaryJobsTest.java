package com.sellevik.commercialtravellerhelp.actioncenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.sellevik.commercialtravellerhelp.AppTestSupport;
import com.sellevik.commercialtravellerhelp.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

/** The summary's columns (ActionSummaryActivity) ticked and handed back to the running activity's summary. */
@RunWith(RobolectricTestRunner.class)
public class ActionSummaryJobsTest {

	@Rule
	public AppTestSupport app = new AppTestSupport("action");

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
		intent.putExtra("titleList", new ArrayList<HashMap<String, Object>>(Arrays.asList(
				column("到场人数", "1"), column("客户反馈", "0"), column("后续跟进", "0"))));
		intent.putExtra("titleContent", "到场人数");
		intent.putExtra("activity_id", "31");
		intent.putExtra("group", "1");
		intent.putExtra("title", "活动小结");
		Activity summary = app.start(intent);
		assertTrue(app.texts(summary).containsAll(Arrays.asList("活动小结", "到场人数", "客户反馈", "后续跟进")));
		RecyclerView rows = summary.findViewById(R.id.rcl_activity_summary);
		app.click(rows.getChildAt(2));
		app.click(rows.getChildAt(0)); // ticked before: off
		app.click(summary, R.id.btn_ok);
		assertTrue(summary.isFinishing());
		List<?> ticked = (List<?>) shadowOf(summary).getResultIntent().getSerializableExtra("titleArrayList");
		assertEquals(1, ticked.size());
		assertEquals("后续跟进", ((HashMap<?, ?>) ticked.get(0)).get("title"));
	}
}
