package com.sellevik.commercialtravellerhelp.activity.work;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.PopupWindow;

import com.sellevik.commercialtravellerhelp.AppTestSupport;
import com.sellevik.commercialtravellerhelp.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class WorkReportJobsTest {

	@Rule
	public AppTestSupport app = new AppTestSupport("work");

	/** Home's 时间统计 tile opens yesterday's visit times: one row a person; a row opens that person's day. */
	@Test
	public void visitTimesShowThePeopleAndOpenOnesDay() throws Exception {
		Activity home = app.start(app.login());
		for (int i = 0; i < 3 && !app.waitForText(home, "时间统计"); i++) {
			// the first screen of a run can take longer than one wait
		}
		WorkTaskJobsTest.clickText(home, "时间统计");
		Activity times = app.next(home);
		assertEquals(WorkReportTimeActivity.class, times.getClass());
		assertTrue(app.texts(times).toString(), app.waitForText(times, "赵丽"));
		assertTrue(app.texts(times).contains("(2小时)"));
		String day = app.request("phone/work/visit-timeline-day-page").fields.get("plan_date");

		app.click(((ViewGroup) times.findViewById(R.id.ll_addview2)).getChildAt(0));
		Intent desc = app.nextIntent(times);
		assertEquals("3005", desc.getStringExtra("target_role_id"));
		assertEquals(day, desc.getStringExtra("plan_date"));
		Activity person = app.start(desc);
		assertTrue(app.texts(person).toString(), app.waitForText(person, "杭州市第一人民医院"));
		assertTrue(app.texts(person).contains("医药代表  杭州"));
		assertEquals("3005", app.request("phone/work/visit-timeline-body-list").fields.get("target_role_id"));
	}

	/** The visit times' no-task icon opens the people without tasks that day; the month tab lists the month's. */
	@Test
	public void noTaskPeopleOfTheDayAndTheMonth() throws Exception {
		Activity home = app.start(app.login());
		Activity times = app.start(new Intent(home, WorkReportTimeActivity.class));
		assertTrue(app.waitForText(times, "赵丽"));
		app.click(times, R.id.img_no_task);
		Intent open = app.nextIntent(times);
		assertTrue(open.getBooleanExtra("isDay", false));
		Activity none = app.start(open);
		assertEquals(WrokReportNoneActivity.class, none.getClass());
		assertTrue(app.texts(none).toString(), app.waitForText(none, "孙强 医药代表"));
		assertTrue(app.texts(none).containsAll(Arrays.asList("无任务人员1人", "13900001111", "宁波", "7")));
		assertEquals(open.getStringExtra("plan_date"), app.request("phone/work/visit-none-day-page").fields.get("plan_date"));

		app.click(none, R.id.tv_my_month);
		assertTrue(app.texts(none).toString(), app.waitForText(none, "周芳 地区经理"));
		assertTrue(app.texts(none).toString(), app.texts(none).contains("无任务人员2人"));
		assertTrue(!app.texts(none).contains("孙强 医药代表"));
	}

	/** The visit times' month tab, refused with no data, shows no one and stays open. */
	@Test
	public void refusedMonthOfVisitTimesShowsNoOne() throws Exception {
		app.answer("src/phone/work/visit-timeline-month-page", "{\"status\":1,\"msg\":\"暂无数据\"}");
		Activity home = app.start(app.login());
		Activity times = app.start(new Intent(home, WorkReportTimeActivity.class));
		assertTrue(app.waitForText(times, "赵丽"));
		app.click(times, R.id.tv_my_month);
		assertTrue(app.texts(times).toString(), app.waitForText(times, "有任务0人"));
	}

	/** 更多 → 工作统计 opens the work statistics: the columns the title list names, a row a person, the server's period. */
	@Test
	public void workStatisticsShowTheNamedColumnsAndSwitchToPeriods() throws Exception {
		Activity home = app.start(app.login());
		Activity times = app.start(new Intent(home, WorkReportTimeActivity.class));
		app.click(times, R.id.btn_ok);
		app.click(latestPopup().getContentView().findViewById(R.id.create_ll));
		Activity stats = app.next(times);
		assertEquals(WorkReportAddActivity.class, stats.getClass());
		assertTrue(app.texts(stats).toString(), app.waitForText(stats, "3 / 5"));
		assertTrue(app.waitFor(() -> stats.findViewById(R.id.tv_yx).getVisibility() == View.GONE));
		assertEquals(View.VISIBLE, stats.findViewById(R.id.tv_yb).getVisibility());
		// 出勤天数 is a column of the period view only
		assertEquals(View.GONE, stats.findViewById(R.id.tv_rk).getVisibility());
		assertTrue(app.texts(stats).toString(), app.waitForText(stats, "王晓明 负责杭州地区医院拜访 全部类型;2026-12-01~2026-12-13;"));
		assertEquals("1", app.request("phone/stat/statistical-data").fields.get("scene"));

		app.click(stats, R.id.tv_click);
		app.click(latestPopup().getContentView().findViewById(R.id.tv_time));
		assertTrue(app.waitFor(() -> app.requests().stream().anyMatch(r -> r.path.endsWith("phone/stat/statistical-data")
				&& "2".equals(r.fields.get("scene")) && "2026-12-01".equals(r.fields.get("start_date")))));
		assertTrue(app.waitFor(() -> stats.findViewById(R.id.tv_rk).getVisibility() == View.VISIBLE));
		assertEquals(View.VISIBLE, stats.findViewById(R.id.tv_get).getVisibility());
	}

	/**
	 * The statistics' 筛选项目 screen (as the statistics open it: the user's role, their title list and period) lists the people;
	 * a person and a type picked, 确定 hands them back, and the statistics ask that person's figures under that heading.
	 */
	@Test
	public void statisticsPickerHandsBackPersonAndType() throws Exception {
		Activity home = app.start(app.login());
		Activity stats = app.start(new Intent(home, WorkReportAddActivity.class));
		assertTrue(app.waitForText(stats, "3 / 5"));
		Intent open = new Intent(stats, WorkReportSXActivity.class);
		open.putExtra("targetRoleId", "2001");
		open.putExtra("titleList", new ArrayList<String>(Arrays.asList("预拜访", "出勤天数")));
		open.putExtra("start_date", "2026-12-01");
		open.putExtra("end_date", "2026-12-13");
		Activity picker = app.start(open);
		assertTrue(app.texts(picker).toString(), app.waitForText(picker, "赵丽  医药代表"));
		assertEquals("2001", app.request("phone/account/screen").fields.get("target_role_id"));
		app.clickItem((AdapterView<?>) picker.findViewById(R.id.lv_people1), 1);
		app.click(picker, R.id.tv_click_tj);
		ViewGroup types = picker.findViewById(R.id.lv_time);
		assertTrue(app.waitFor(() -> types.getChildCount() == 3));
		app.click(types.getChildAt(1).findViewById(R.id.rl_lx)); // the header 全部类型 is row 0
		app.click(picker, R.id.btn_yes);
		Intent back = Shadows.shadowOf(picker).getResultIntent();
		assertEquals("3005", back.getStringExtra("targetRoleId"));
		assertEquals("预拜访", back.getStringExtra("tj"));
		assertEquals("赵丽  医药代表;2026-12-01~2026-12-13;预拜访", back.getStringExtra("name"));

		ReflectionHelpers.callInstanceMethod(stats, "onActivityResult", ClassParameter.from(int.class, 11),
				ClassParameter.from(int.class, Activity.RESULT_OK), ClassParameter.from(Intent.class, back));
		assertTrue(app.waitFor(() -> app.requests().stream().anyMatch(r -> r.path.endsWith("phone/stat/statistical-data")
				&& "3005".equals(r.fields.get("target_role_id")))));
		assertTrue(app.texts(stats).toString(), app.waitForText(stats, "赵丽  医药代表;2026-12-01~2026-12-13;预拜访"));
	}

	/** A type list longer than the screen: a type ticked, the list scrolled to its end and the last type ticked, both go back. */
	@Test
	public void statisticsPickerKeepsTypesTickedOffScreen() throws Exception {
		Activity home = app.start(app.login());
		ArrayList<String> titles = new ArrayList<String>();
		for (int i = 1; i <= 30; i++) {
			titles.add("类型" + i);
		}
		Intent open = new Intent(home, WorkReportSXActivity.class);
		open.putExtra("targetRoleId", "2001");
		open.putExtra("titleList", titles);
		Activity picker = app.start(open);
		assertTrue(app.waitForText(picker, "赵丽  医药代表"));
		app.click(picker, R.id.tv_click_tj);
		android.widget.ListView types = picker.findViewById(R.id.lv_time);
		assertTrue(app.waitFor(() -> types.getChildCount() > 1 && types.getChildCount() < 31));
		app.click(types.getChildAt(1).findViewById(R.id.rl_lx)); // 类型1; the header 全部类型 is row 0
		types.setSelection(30);
		assertTrue(app.waitFor(() -> types.getLastVisiblePosition() == 30));
		View last = types.getChildAt(30 - types.getFirstVisiblePosition());
		assertEquals("类型30", ((android.widget.TextView) last.findViewById(R.id.tv_lx)).getText().toString());
		app.click(last.findViewById(R.id.rl_lx));
		app.click(picker, R.id.btn_yes);
		assertEquals("类型1;类型30", Shadows.shadowOf(picker).getResultIntent().getStringExtra("tj"));
	}

	/** A person's day of visit times: after the filter is confirmed, the previous-day arrow loads the day before. */
	@Test
	public void dayArrowAfterTheFilterLoadsTheDayBefore() throws Exception {
		Activity home = app.start(app.login());
		Intent open = new Intent(home, WorkReportTimeDescActivity.class);
		open.putExtra("target_role_id", "3005");
		open.putExtra("plan_date", "2026-12-12");
		Activity person = app.start(open);
		assertTrue(app.waitForText(person, "杭州市第一人民医院"));
		app.click(person, R.id.tv_shaixuan);
		Activity filter = app.next(person);
		app.click(filter, R.id.tv_go);
		app.deliverResult(filter, person);
		assertTrue(app.waitFor(() -> app.requests().stream().filter(r -> r.path.endsWith("visit-timeline-body-list")).count() == 2));
		app.click(person, R.id.img_last);
		assertTrue(app.waitFor(() -> app.requests().stream().filter(r -> r.path.endsWith("visit-timeline-body-list")).count() == 3));
		assertEquals("2026-12-11", app.request("phone/work/visit-timeline-body-list").fields.get("plan_date"));
		assertTrue(app.texts(person).contains("2026-12-11 拜访时间统计"));
	}

	private PopupWindow latestPopup() {
		return Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
	}

	/**
	 * The statistics' 筛选 screen offers the title list as 统计类型; the type ticked heads the statistics, and
	 * the filter opened again shows that type ticked and hands it back unchanged.
	 */
	@Test
	public void statisticTypeTickedStaysTickedWhenTheFilterOpensAgain() throws Exception {
		Activity home = app.start(app.login());
		Activity stats = app.start(new Intent(home, WorkReportAddActivity.class));
		assertTrue(app.waitForText(stats, "3 / 5"));
		for (int round = 0; round < 2; round++) {
			app.click(stats, R.id.btn_ok);
			Activity filter = app.next(stats);
			app.click(filter, R.id.rd_other);
			assertTrue(app.waitForText(filter, "出勤天数"));
			android.widget.CheckBox attendance = statisticType(filter, "出勤天数");
			if (round == 0) {
				app.click(attendance);
			} else {
				assertTrue(attendance.isChecked());
				assertTrue(!statisticType(filter, "预拜访").isChecked());
			}
			app.click(filter, R.id.tv_go);
			app.deliverResult(filter, stats);
			assertTrue(app.texts(stats).toString(), app.waitForText(stats, ";出勤天数;"));
		}
	}

	private static android.widget.CheckBox statisticType(Activity filter, String title) {
		ArrayList<View> found = new ArrayList<View>();
		filter.getWindow().getDecorView().findViewsWithText(found, title, View.FIND_VIEWS_WITH_TEXT);
		for (View v : found) {
			if (v instanceof android.widget.CheckBox && v.isShown()) {
				return (android.widget.CheckBox) v;
			}
		}
		throw new AssertionError("no 统计类型 " + title);
	}
}
