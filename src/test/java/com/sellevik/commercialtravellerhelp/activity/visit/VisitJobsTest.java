package com.sellevik.commercialtravellerhelp.activity.visit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.RatingBar;

import com.sellevik.commercialtravellerhelp.AppTestSupport;
import com.sellevik.commercialtravellerhelp.R;
import com.sellevik.commercialtravellerhelp.utils.StartActivityManager;

import backend.BackendServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

@RunWith(RobolectricTestRunner.class)
public class VisitJobsTest {

	@Rule
	public AppTestSupport app = new AppTestSupport("visit");

	/**
	 * A retail visit as the add-today's-work menu opens it: without a client it names the missing client; with the
	 * client the picker returns, a date and hours, it posts the task and says so.
	 */
	@Test
	public void createVisitNeedsAClientAndPostsTheTask() throws Exception {
		Activity home = app.start(app.login());
		StartActivityManager.startCreateTaskActivity(home, "1", 1, null, "1", false, "", false);
		Activity create = app.next(home);
		assertEquals(CreateVisitActivity.class, create.getClass());
		app.click(create, R.id.btn_ok);
		assertEquals("请选择零售终端", ShadowToast.getTextOfLatestToast());

		app.click(create, R.id.hd_name);
		Intent picker = app.nextIntent(create);
		HashMap<String, Object> client = new HashMap<String, Object>();
		client.put("client_id", "801");
		client.put("name", "百姓大药房");
		client.put("location", "杭州市拱墅区");
		client.put("charge_role_id", "2001");
		client.put("charge_realname", "王晓明");
		shadowOf(create).receiveResult(picker, Activity.RESULT_OK, new Intent().putExtra("map", client));
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(app.texts(create).contains("百姓大药房"));
		assertEquals("1", app.request("phone/task-field/list").fields.get("class"));

		String tomorrow = new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis() + 86400000L));
		app.type(create, R.id.bf_date, tomorrow);
		app.type(create, R.id.start_time, "09:00");
		app.type(create, R.id.end_time, "10:30");
		app.click(create, R.id.btn_ok);
		BackendServer.Request add = app.request("phone/task/add");
		assertEquals("801", add.fields.get("client_id"));
		assertEquals("1", add.fields.get("type"));
		assertEquals(tomorrow + " 09:00", add.fields.get("plan_in_date"));
		assertEquals(tomorrow + " 10:30", add.fields.get("plan_out_date"));
		assertTrue(app.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null));
		assertEquals("创建拜访任务成功!",
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
	}

	/** Scoring a visit (type 1, as the task screens open it): the stars show their words and points, and submit posts them. */
	@Test
	public void scorePostsTheStarsAsPointsAndReturnsThem() throws Exception {
		Activity home = app.start(app.login());
		StartActivityManager.startScoreActivity(home, "901", 1, 5);
		Activity score = app.next(home);
		((RatingBar) score.findViewById(R.id.score_pf)).setRating(4f);
		assertTrue(app.texts(score).containsAll(Arrays.asList("高于预期", "80分")));
		app.click(score, R.id.tv_submit);
		BackendServer.Request sent = app.request("phone/task/score");
		assertEquals("901", sent.fields.get("task_id"));
		assertEquals("80", sent.fields.get("score"));
		assertTrue(app.waitFor(score::isFinishing));
		assertEquals(4f, shadowOf(score).getResultIntent().getFloatExtra("score", 0), 0);
	}

	/** Scoring an action as the action centre opens it (type 2): submit posts the stars too and returns them. */
	@Test
	public void scoreFromTheActionCentrePostsTheStars() throws Exception {
		Activity home = app.start(app.login());
		StartActivityManager.startScoreActivity(home, "31", 2, 5);
		Activity score = app.next(home);
		((RatingBar) score.findViewById(R.id.score_pf)).setRating(3f);
		app.click(score, R.id.tv_submit);
		assertTrue(app.waitFor(score::isFinishing));
		BackendServer.Request sent = app.request("phone/task/score");
		assertEquals("31", sent.fields.get("task_id"));
		assertEquals("60", sent.fields.get("score"));
	}

	/** Submit-and-next with no next task left says so instead of closing. */
	@Test
	public void scoreAndNextWithNoTaskLeftSaysSo() throws Exception {
		Activity home = app.start(app.login());
		StartActivityManager.startScoreActivity(home, "901", 1, 5);
		Activity score = app.next(home);
		((RatingBar) score.findViewById(R.id.score_pf)).setRating(2.5f);
		app.click(score, R.id.tv_submit_and_next);
		assertEquals("50", app.request("phone/task/score").fields.get("score"));
		assertTrue(app.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
				&& app.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("没有待评分的任务了!")));
		assertTrue(!score.isFinishing());
	}

	/** 未拜访医院, as the analysis page opens it (class 2, display 2): the count and clients of the month; a row opens the client. */
	@Test
	public void nothingVisitedListsTheClientsAndOpensOne() throws Exception {
		Activity home = app.start(app.login());
		StartActivityManager.startNoThingVisitDetailActivity(home, "2", "2", "1");
		Activity list = app.next(home);
		assertEquals(NothingVisitDetailActivity.class, list.getClass());
		assertTrue(app.waitForText(list, "省人民医院"));
		assertTrue(app.texts(list).containsAll(Arrays.asList("未拜访医院", "共2家", "2024-01-15", "杭州市上城区")));
		BackendServer.Request page = app.request("phone/stat/task-client-page");
		assertEquals("2", page.fields.get("class"));
		assertEquals("2", page.fields.get("display"));
		assertEquals("1", page.fields.get("page"));
		app.clickItem(list.findViewById(R.id.lv_nothing_visit_detail), 1);
		Intent client = app.nextIntent(list);
		assertEquals("811", client.getStringExtra("client_id"));
		assertEquals("2", client.getStringExtra("class"));
	}

	/** The day cell of the calendar screen showing this date (the tapped month's own cell). */
	private static android.view.View dayCell(android.view.View root, Date day) {
		if (root.getId() == R.id.tv_day_value && root.getTag() instanceof Date
				&& new SimpleDateFormat("yyyy-MM-dd").format((Date) root.getTag()).equals(new SimpleDateFormat("yyyy-MM-dd").format(day))
				&& ((android.widget.TextView) root).getText().length() > 0) {
			return root;
		}
		if (root instanceof android.view.ViewGroup) {
			for (int i = 0; i < ((android.view.ViewGroup) root).getChildCount(); i++) {
				android.view.View found = dayCell(((android.view.ViewGroup) root).getChildAt(i), day);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/**
	 * The task list's batch plan (task approval): done with nobody picked names it; with a client tapped it asks a
	 * day of next month on the calendar and adds the plan for them.
	 */
	@Test
	public void batchPlanPicksAClientAndADayOfNextMonth() throws Exception {
		Activity home = app.start(app.login());
		StartActivityManager.startBatchVisitSelectClientActivity(home, "1", "1", 1420, new ArrayList<HashMap<String, Object>>(),
				new ArrayList<HashMap<String, Object>>(), true, "2001");
		Activity batch = app.next(home);
		assertEquals(BatchVisitSelectClientActivity.class, batch.getClass());
		assertTrue(app.waitForText(batch, "百姓大药房"));
		assertEquals("2001", app.request("phone/task/client-page").fields.get("target_role_id"));
		app.click(batch, R.id.btn_ok);
		assertEquals("您还未选择拜访对象，请选择…", ShadowToast.getTextOfLatestToast());

		android.widget.ListView rows = batch.findViewById(R.id.lv_client_select_list);
		app.click(rows.getChildAt(1).findViewById(R.id.ll_item));
		assertTrue(app.texts(batch).contains("已选择1家"));
		app.click(batch, R.id.btn_ok);
		Activity calendar = app.next(batch);
		assertEquals(CalendarShowActivity.class, calendar.getClass());
		Calendar day = Calendar.getInstance();
		day.add(Calendar.MONTH, 1);
		day.set(Calendar.DAY_OF_MONTH, 15);
		app.click(dayCell(calendar.getWindow().getDecorView(), day.getTime()));
		assertTrue(calendar.isFinishing());
		app.deliverResult(calendar, batch);
		BackendServer.Request add = app.request("phone/task-approval/content-add");
		assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(day.getTime()), add.fields.get("plan_date"));
		assertEquals("801", add.fields.get("dot|client_id"));
		assertTrue(app.waitFor(batch::isFinishing));
	}

	/** Picks the first client in the client picker (rl_visit_client) of the create screen. */
	private void pickTheFirstClient(Activity create) throws Exception {
		app.click(create, R.id.rl_visit_client);
		Activity clients = app.next(create);
		assertTrue(app.waitForText(clients, "百姓大药房"));
		android.widget.ListView rows = clients.findViewById(R.id.lv_client_select_list);
		app.click(rows.getChildAt(1).findViewById(R.id.ll_item));
		app.click(clients, R.id.btn_ok);
		app.deliverResult(clients, create);
		assertTrue(app.texts(create).contains("已选择1家"));
	}

	/** The day planner (rl_visit_time): today on its calendar, the picked client for it, and the plan's check. */
	private void planTheClientToday(Activity create) throws Exception {
		app.click(create, R.id.rl_visit_time);
		Activity days = app.next(create);
		assertEquals(SelectClientTimeActivity.class, days.getClass());
		Activity calendar = app.next(days);
		app.click(dayCell(calendar.getWindow().getDecorView(), new Date()));
		app.deliverResult(calendar, days);
		android.widget.ListView dayRows = days.findViewById(R.id.lv_select_client);
		app.click(dayRows.getChildAt(0).findViewById(R.id.ll_item));
		app.click(days, R.id.btn_ok);
		Activity check = app.next(days);
		assertEquals(SelectClientvisitActivity.class, check.getClass());
		assertTrue(app.texts(check).stream().anyMatch(t -> t.contains("百姓大药房")));
		app.click(check, R.id.btn_ok);
		app.deliverResult(check, days);
		assertTrue(days.isFinishing());
		app.deliverResult(days, create);
	}

	/**
	 * 批量药店拜访, as the add-work menu opens it: it names what is missing in turn; the client picker, the day plan
	 * (calendar, the day's clients, the plan's check) then fill it, and it posts the day with its clients.
	 */
	@Test
	public void batchCreatePicksClientsAndDaysAndPostsThePlan() throws Exception {
		Activity home = app.start(app.login());
		StartActivityManager.startCreateBatchTaskActivity(home, "1", "1", "1");
		Activity create = app.next(home);
		assertEquals(BusinessCreateBatchTaskActivity.class, create.getClass());
		app.click(create, R.id.btn_ok);
		assertEquals("请选择终端", ShadowToast.getTextOfLatestToast());

		pickTheFirstClient(create);
		app.click(create, R.id.btn_ok);
		assertEquals("请给选择的时间分配终端", ShadowToast.getTextOfLatestToast());

		planTheClientToday(create);
		Date today = new Date();
		assertTrue(app.texts(create).contains("已选择1天"));

		app.click(create, R.id.btn_ok);
		BackendServer.Request add = app.request("phone/task/batch-add");
		assertEquals("1", add.fields.get("type"));
		String plan = add.fields.get("json|client");
		assertTrue(plan, plan.contains(new SimpleDateFormat("yyyy-MM-dd").format(today)) && plan.contains("801") && !plan.contains("802"));
		assertTrue(app.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null));
		assertEquals("批量创建任务成功!", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
	}

	/** Hands the create screen what its picker of this request code returns on 确定. */
	private void pickerReturns(Activity create, int requestCode, Intent picked) {
		create.startActivityForResult(new Intent(create, BatchVisitSelectClientActivity.class), requestCode);
		shadowOf(create).receiveResult(app.nextIntent(create), Activity.RESULT_OK, picked);
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * 批量医院拜访: two hospitals on two days with their departments; when the hospital picker then drops one, its day
	 * goes and the departments are asked for the day left.
	 */
	@Test
	public void batchHospitalsDroppedLeaveTheirDayOut() throws Exception {
		Activity home = app.start(app.login());
		StartActivityManager.startCreateBatchTaskActivity(home, "2", "1", "1");
		Activity create = app.start(app.nextIntent(home));
		ArrayList<HashMap<String, Object>> both = new ArrayList<HashMap<String, Object>>();
		HashMap<String, Object> days = new HashMap<String, Object>();
		HashMap<String, HashMap<String, Object>> departments = new HashMap<String, HashMap<String, Object>>();
		for (String[] pick : new String[][] { { "811", "2024-03-08", "301" }, { "812", "2024-03-09", "302" } }) {
			HashMap<String, Object> hospital = new HashMap<String, Object>();
			hospital.put("client_id", pick[0]);
			hospital.put("charge_role_id", "2001");
			both.add(hospital);
			days.put(pick[1], new ArrayList<HashMap<String, Object>>(Arrays.asList(hospital)));
			HashMap<String, Object> department = new HashMap<String, Object>();
			department.put(pick[2], "");
			departments.put(pick[0] + "-" + pick[1], department);
		}
		pickerReturns(create, 1420, new Intent().putExtra("clientList", both).putExtra("clientCheckedList", both));
		pickerReturns(create, 1422, new Intent().putExtra("selectedMap", days));
		pickerReturns(create, 1424, new Intent().putExtra("mapsChecked", departments).putExtra("count", 2).putExtra("jsonDepartment", ""));
		pickerReturns(create, 1420, new Intent().putExtra("clientList", both).putExtra("clientCheckedList", both));
		ArrayList<HashMap<String, Object>> first = new ArrayList<HashMap<String, Object>>(both.subList(0, 1));
		pickerReturns(create, 1420, new Intent().putExtra("clientList", both).putExtra("clientCheckedList", first));
		assertTrue(app.texts(create).contains("已选择1天"));
		assertTrue(app.waitFor(() -> app.requests().stream().filter(r -> r.path.endsWith("client-department-batch-list")).count() == 2));
		String asked = app.request("phone/task/client-department-batch-list").fields.get("json|date");
		assertTrue(asked, asked.contains("2024-03-08") && !asked.contains("2024-03-09"));
	}

	/** 驻店 (the add-work menu's 11010): it names the missing store, then the days; with both it posts a day's stay at the store. */
	@Test
	public void storeStayNeedsAStoreAndADayAndPostsTheStay() throws Exception {
		Activity home = app.start(app.login());
		Intent intent = new Intent(home, OtcYJZdTaskActivity.class);
		intent.putExtra("class", "1");
		Activity stay = app.start(intent);
		app.click(stay, R.id.btn_ok);
		assertEquals("请选择药店", ShadowToast.getTextOfLatestToast());
		pickTheFirstClient(stay);
		assertEquals("1", app.request("phone/task/client-page").fields.get("is_zd"));
		app.click(stay, R.id.btn_ok);
		assertEquals("请选择驻店时间", ShadowToast.getTextOfLatestToast());
		planTheClientToday(stay);
		app.click(stay, R.id.btn_ok);
		String info = app.request("phone/activity/batch-add").fields.get("json|info");
		assertTrue(info, info.contains("\"plan_date\":\"" + new SimpleDateFormat("yyyy-MM-dd").format(new Date()) + "\"")
				&& info.contains("\"zd_clent_id\":\"801\""));
		assertTrue(app.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null));
		assertEquals("创建驻店成功!", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
	}

	/**
	 * The hospital batch's 选择科室 (as the batch create screen opens it, with the planned days): each day's hospitals
	 * and departments from the stand-in; saving with a hospital left without one names it, and a tapped department goes
	 * back for its client and day.
	 */
	@Test
	@SuppressWarnings("unchecked")
	public void departmentPickerNeedsADepartmentPerHospitalAndDay() throws Exception {
		Activity home = app.start(app.login());
		HashMap<String, Object> hospital = new HashMap<String, Object>();
		hospital.put("client_id", "811");
		hospital.put("name", "省人民医院");
		hospital.put("level", "三甲");
		HashMap<String, Object> days = new HashMap<String, Object>();
		days.put("2024-03-08", new ArrayList<HashMap<String, Object>>(Arrays.asList(hospital)));
		Intent intent = new Intent(home, SelectClientKeshiActivity.class);
		intent.putExtra("selectedMap", days);
		intent.putExtra("mapsChecked", new HashMap<String, HashMap<String, Object>>());
		intent.putExtra("isNoApprove", false);
		intent.putExtra("class", "2");
		intent.putExtra("control", "1");
		Activity picker = app.start(intent);
		assertTrue(app.waitForText(picker, "心内科"));
		assertTrue(app.texts(picker).containsAll(Arrays.asList("2024-03-08", "省人民医院(三甲)", "刘主任")));
		String asked = app.request("phone/task/client-department-batch-list").fields.get("json|date");
		assertTrue(asked, asked.contains("\"date\":\"2024-03-08\"") && asked.contains("\"client_id\":\"811\""));

		app.click(picker, R.id.btn_ok);
		assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().endsWith("未选择要拜访的医生"));
		assertTrue(!picker.isFinishing());
		app.click(picker.findViewById(R.id.ll_select_cheak));
		app.click(picker, R.id.btn_ok);
		assertTrue(picker.isFinishing());
		Intent result = shadowOf(picker).getResultIntent();
		HashMap<String, HashMap<String, Object>> checked = (HashMap<String, HashMap<String, Object>>) result.getSerializableExtra("mapsChecked");
		assertTrue(checked.get("811-2024-03-08").containsKey("301"));
		assertTrue(result.getStringExtra("jsonDepartment"), result.getStringExtra("jsonDepartment").contains("\"dot|plan_data_id\":\"301\""));
	}

	/** 医院拜访 from home (fun 10203): the day's visits are listed; a day tapped on the calendar asks that day's visits. */
	@Test
	public void visitListShowsTheDaysVisitsAndATappedDaysVisits() throws Exception {
		Activity home = app.start(app.login());
		StartActivityManager.startHospitalHomeListActivity(home, 0, 2, false, false, false);
		Activity list = app.next(home);
		assertTrue(app.waitForText(list, "总共有 1 个拜访任务"));
		com.jeek.calendar.widget.calendar.schedule.ScheduleLayout calendar = list.findViewById(R.id.slSchedule);
		View month = calendar.getChildAt(1);
		java.util.function.LongSupplier pages = () -> app.requests().stream().filter(r -> r.path.endsWith("phone/task/page")).count();
		long before = pages.getAsLong();
		long now = android.os.SystemClock.uptimeMillis();
		// the first row's last column: a day of the first week
		month.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now, android.view.MotionEvent.ACTION_UP,
				month.getWidth() - 1, 1, 0));
		assertTrue(app.waitFor(() -> pages.getAsLong() > before));
		BackendServer.Request sent = app.request("phone/task/page");
		java.util.Calendar today = java.util.Calendar.getInstance();
		String day = today.get(java.util.Calendar.YEAR) + "-" + (today.get(java.util.Calendar.MONTH) + 1) + "-";
		assertTrue(sent.toString(), sent.fields.values().stream().anyMatch(v -> v.startsWith(day)));
	}

	/** 医院拜访's month filter: the month picked gets the month's task counts and its days marked on the calendar. */
	@Test
	public void visitListMarksThePickedMonthsDays() throws Exception {
		int year = Calendar.getInstance().get(Calendar.YEAR);
		int picked = Calendar.getInstance().get(Calendar.MONTH) == 2 ? 4 : 3;
		app.answer("src/phone/task/stat-calendar", "{\"status\":0,\"msg\":\"\",\"data\":{\"statCalendar\":["
				+ "{\"date\":\"" + year + "-0" + picked + "-05\",\"count\":\"2\"}]}}");
		StringBuilder years = new StringBuilder();
		for (int y = 2014; y <= year; y++) {
			years.append(y == 2014 ? "" : ",").append("{\"year\":\"").append(y).append("\"}");
		}
		app.answer("src/phone/common/server-year", "{\"status\":0,\"msg\":\"\",\"data\":{\"yearList\":[" + years + "]}}");
		Activity home = app.start(app.login());
		StartActivityManager.startHospitalHomeListActivity(home, 0, 2, false, false, false);
		Activity list = app.next(home);
		assertTrue(app.waitForText(list, "总共有 1 个拜访任务"));
		View filter = list.findViewById(R.id.ll_screen_view1);
		app.click(((View) filter).findViewById(R.id.tv_selected));
		android.widget.PopupWindow pop = shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		app.clickItem((android.widget.AdapterView<?>) pop.getContentView().findViewById(R.id.listView_month), picked);
		assertTrue(app.waitFor(() -> !com.jeek.calendar.widget.calendar.CalendarUtils.getInstance(list)
				.getTaskHints("" + year, "" + picked).isEmpty()));
		assertEquals(java.util.Collections.singleton(5), com.jeek.calendar.widget.calendar.CalendarUtils.getInstance(list)
				.getTaskHints("" + year, "" + picked));
		assertEquals("" + picked, app.request("phone/task/stat-calendar").fields.get("month"));
	}
}
