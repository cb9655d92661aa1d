package com.sellevik.commercialtravellerhelp.activity.schedule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.sellevik.commercialtravellerhelp.AppTestSupport;
import com.sellevik.commercialtravellerhelp.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ScheduleJobsTest {

	@Rule
	public AppTestSupport app = new AppTestSupport("visit");

	/** The schedule list shows the stand-in's page; a row to view opens its plan with the stand-in's detail. */
	@Test
	public void scheduleListShowsRowsAndOpensThePlan() throws Exception {
		app.start(app.login());
		Activity list = app.start(new Intent(RuntimeEnvironment.getApplication(), ScheduleListActivity.class));
		assertTrue(app.waitForText(list, "拜访省人民医院"));
		assertTrue(app.texts(list).contains("新品介绍"));
		ListView rows = list.findViewById(R.id.listview_schedule);
		rows.performItemClick(rows.getChildAt(1), 1, 1);
		Intent open = app.nextIntent(list);
		assertEquals("501", open.getStringExtra("schedule_id"));
		Activity plan = app.start(open);
		assertEquals(SchedulePlanActivity.class, plan.getClass());
		assertEquals("501", app.request("phone/schedule/detail").fields.get("schedule_id"));
		assertTrue(app.waitForText(plan, "杭州市上城区"));
	}

	/** The list's 筛选 screen: the type and status picked go back to the list, which asks the stand-in for them. */
	@Test
	public void scheduleScreenFiltersTheListByTypeAndStatus() throws Exception {
		app.start(app.login());
		Activity list = app.start(new Intent(RuntimeEnvironment.getApplication(), ScheduleListActivity.class));
		assertTrue(app.waitForText(list, "拜访省人民医院"));
		app.click(list, R.id.tv_screen_status);
		Activity screen = app.next(list);
		assertEquals(ScheduleScreenActivity.class, screen.getClass());
		assertTrue(app.texts(screen).containsAll(java.util.Arrays.asList("全部", "拜访", "会议")));
		app.clickItem(screen.findViewById(R.id.listview_frist), 2);
		app.click(screen, R.id.rd_start);
		app.clickItem(screen.findViewById(R.id.listview_four), 3);
		app.click(screen, R.id.btn_ok);
		app.deliverResult(screen, list);
		assertTrue(app.waitFor(() -> app.requests().stream().anyMatch(r -> r.path.endsWith("phone/schedule/page")
				&& "2".equals(r.fields.get("type")) && "4".equals(r.fields.get("screen_status")))));
		assertTrue(app.waitForText(list, "状态:已完成"));
	}
}
