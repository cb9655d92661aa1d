package com.sellevik.commercialtravellerhelp.activity.weekly;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.ListView;

import com.sellevik.commercialtravellerhelp.AppTestSupport;
import com.sellevik.commercialtravellerhelp.R;
import com.sellevik.commercialtravellerhelp.utils.StartActivityManager;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;

import backend.BackendServer;

/**
 * Weekly report detail screens, reached from a weekly report whose finish-stat answer is set by
 * app.answer.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1000dp") // a phone's height: the person list sits under the week's figures
public class WeeklyDetailJobsTest {

	@Rule
	public AppTestSupport app = new AppTestSupport("work");

	/** The weekly report whose statement says jump_display "2": its "more" opens the per-person detail. */
	private Activity weeklyDetail() throws Exception {
		// Set before the weekly screen starts, so its first finish-stat request already gets this
		// statement.
		app.answer("src/phone/work/finish-stat", "{\"status\":0,\"msg\":\"\",\"data\":{\"statement\":{"
				+ "\"plan_start_date\":\"2026-12-07\",\"plan_end_date\":\"2026-12-13\",\"jump_display\":\"2\"},"
				+ "\"accountRoleRow\":{\"realname\":\"王晓明\",\"region_named\":\"浙江省\",\"role_description\":\"医药代表\"},"
				+ "\"taskStat\":{\"client_count\":\"12\",\"count_all\":\"20\",\"count_finish\":\"15\",\"finish_rate\":\"75\","
				+ "\"count_overdue\":\"2\",\"over_rate\":\"10\",\"count_plan_finish\":\"13\",\"finish_plan_rate\":\"65\","
				+ "\"count_temporary_finish\":\"2\",\"finish_temporary_rate\":\"10\",\"count_rating\":\"5\",\"score_rate\":\"25\","
				+ "\"avg_score\":\"4\",\"max_score\":\"5\",\"min_score\":\"3\"}}}");
		Activity home = app.start(app.login());
		StartActivityManager.startWeeklyActivity(home, "2", "", "");
		Activity weekly = app.next(home);
		// 75% comes from finish_rate; waiting for it ensures the statement is loaded before "more"
		// is tapped.
		assertTrue(app.waitForText(weekly, "75%"));
		app.click(weekly, R.id.tv_more);
		Activity detail = app.next(weekly);
		assertEquals(WeeklyDetailActivity.class, detail.getClass());
		return detail;
	}

	/** The weekly detail lists each person's visit-task figures for the week of the report. */
	@Test
	public void weeklyDetailListsThePeopleOfTheWeek() throws Exception {
		Activity detail = weeklyDetail();
		assertTrue(app.texts(detail).toString(), app.waitForText(detail, "李青"));
		List<String> texts = app.texts(detail);
		assertTrue(texts.toString(), texts.contains("80%"));
		assertTrue(texts.toString(), texts.contains("30"));
		// The count text mixes a half-width opening bracket with a full-width closing one and is
		// matched as it stands.
		assertTrue(texts.toString(), texts.stream().anyMatch(t -> t.contains("(共1条）")));
		BackendServer.Request list = app.request("phone/work/role-list");
		assertEquals("2", list.fields.get("class"));
		// The list's week start is taken from the statement's plan_start_date.
		assertEquals("2026-12-07", list.fields.get("plan_start_date"));
		assertEquals("2", list.fields.get("sort"));
	}

	/** The done tab asks for the finished visits (status 1, sort 6) and shows their count and rate. */
	@Test
	public void doneTabAsksForTheFinishedVisits() throws Exception {
		Activity detail = weeklyDetail();
		assertTrue(app.waitForText(detail, "李青"));
		// The screen asks for its first list twice; the tab is changed once both have been answered.
		assertTrue(app.waitFor(() -> app.requests().stream().filter(r -> r.path.endsWith("phone/work/role-list")).count() >= 2));
		// A further second passes after both requests, so late answers to the first list are
		// applied before the tab changes. waitFor's result is ignored because it only passes time.
		long settled = System.currentTimeMillis() + 1000;
		app.waitFor(() -> System.currentTimeMillis() > settled);
		app.click(detail, R.id.rd_done);
		// The done tab shows its own rate under the 完成率： label.
		assertTrue(app.texts(detail).toString(), app.waitForText(detail, "60%"));
		assertTrue(app.texts(detail).contains("完成率："));
		BackendServer.Request list = app.request("phone/work/role-list");
		assertEquals("1", list.fields.get("status"));
		assertEquals("6", list.fields.get("sort"));
	}

	/** A person's row opens that person's day-by-day log: the selected day's visits and the day/week counts. */
	@Test
	public void personRowOpensTheirDailyLog() throws Exception {
		Activity detail = weeklyDetail();
		assertTrue(app.waitForText(detail, "李青"));
		ListView list = detail.findViewById(R.id.listview);
		app.clickItem(list, 1);
		Activity log = app.next(detail);
		assertEquals(WeeklyDetail2Activity.class, log.getClass());
		assertTrue(app.texts(log).toString(), app.waitForText(log, "仁和医院"));
		List<String> texts = app.texts(log);
		assertTrue(texts.toString(), texts.contains("预计拜访：2/9"));
		assertTrue(texts.toString(), texts.stream().anyMatch(t -> t.startsWith("李青")));
		BackendServer.Request tasks = app.request("phone/work/task-list");
		assertEquals("3005", tasks.fields.get("target_role_id"));
		// The selected day is the report week's second day, not today, and the tasks are asked for
		// person 3005 only.
		assertEquals("2026-12-08", tasks.fields.get("plan_selected_date"));
	}
}
