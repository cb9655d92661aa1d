/*
 * Tests the screens reached from the work statement: week and month reports, the month calendar,
 * the summary screen and a task record's detail. The week report is checked for its content,
 * next-week paging and no-data panel, and the month report for the calendar it opens and saves.
 * The summary is checked for its length rule and onward screen, and the record detail for
 * comments, praise and the expired-edit refusal. Canned answers set with app.answer before a
 * screen loads replace the default backend reply for that path.
 */
package com.sellevik.commercialtravellerhelp.activity.workstatement;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.sellevik.commercialtravellerhelp.AppTestSupport;
import com.sellevik.commercialtravellerhelp.R;
import com.sellevik.commercialtravellerhelp.activity.visit.InputGtsyActivity;
import com.sellevik.commercialtravellerhelp.fragment.WeekPlayAllActivity;
import com.sellevik.commercialtravellerhelp.fragment.WorkRecordDetailActivity;
import com.sellevik.commercialtravellerhelp.utils.StartActivityManager;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import backend.BackendServer;

/**
 * Runs each test under Robolectric with a fresh work rule.
 */
@RunWith(RobolectricTestRunner.class)
public class WorkStatementMoreJobsTest {

	@Rule
	public AppTestSupport app = new AppTestSupport("work");

	/**
	 * Waits until a week label is shown, so the week rows exist in ll_addview before a test looks
	 * them up.
	 */
	private Activity statement() throws Exception {
		Activity home = app.start(app.login());
		Activity statement = app.start(new Intent(home, WorkStatementActivity.class));
		assertTrue(app.waitForText(statement, "第二周"));
		return statement;
	}

	/** A week of the statement opens its week report: the person, the week, and the fill entry the report allows. */
	@Test
	public void weekRowOpensTheWeekReport() throws Exception {
		Activity statement = statement();
		LinearLayout weeks = statement.findViewById(R.id.ll_addview);
		// The first child of ll_addview is the first week row; its click area, not the row, opens
		// the report.
		app.click(weeks.getChildAt(0).findViewById(R.id.ll_click));
		Activity week = app.next(statement);
		assertEquals(WeekhtmlActivity.class, week.getClass());
		assertTrue(app.texts(week).toString(), app.waitForText(week, "王晓明 浙江省 医药代表"));
		List<String> texts = app.texts(week);
		assertTrue(texts.toString(), texts.containsAll(java.util.Arrays.asList("周工作报告", "第二周", "12.07~12.13", "填写计划工作")));
		BackendServer.Request html = app.request("phone/work-statement/week-html");
		// The row shows a short range, while the request sends the week's full start and end
		// dates.
		assertEquals("2026-12-07", html.fields.get("start_date"));
		assertEquals("2026-12-13", html.fields.get("end_date"));
	}

	/** 下一周 asks for the week the last answer named as next; a failed answer shows the no-data panel. */
	@Test
	public void nextWeekLoadsTheFollowingWeekOrShowsNoData() throws Exception {
		Activity statement = statement();
		LinearLayout weeks = statement.findViewById(R.id.ll_addview);
		app.click(weeks.getChildAt(0).findViewById(R.id.ll_click));
		Activity week = app.next(statement);
		assertTrue(app.waitForText(week, "王晓明"));
		// The failing answer is set only after the first week has loaded, so only the next-week
		// request fails.
		app.answer("src/phone/work-statement/week-html", "{\"status\":1,\"msg\":\"无数据\"}");
		app.click(week, R.id.img_right);
		assertTrue(app.waitFor(() -> week.findViewById(R.id.ll_nodata).getVisibility() == View.VISIBLE));
		assertEquals(View.GONE, week.findViewById(R.id.web_view).getVisibility());
		// Even on failure the heading shows the next week's label and range, which come from the
		// next-week entry of the answer already loaded.
		assertTrue(app.texts(week).containsAll(java.util.Arrays.asList("第三周", "12.14~12.20")));
		BackendServer.Request html = app.request("phone/work-statement/week-html");
		assertEquals("2026-12-14", html.fields.get("start_date"));
		assertEquals("2026-12-20", html.fields.get("end_date"));
	}

	/** The month entry opens the month report; its plan entry opens the month calendar with the planned day, and 提交 saves it. */
	@Test
	public void monthReportOpensTheCalendarThatSavesTheDay() throws Exception {
		Activity statement = statement();
		app.click(statement, R.id.ll_month);
		Activity month = app.next(statement);
		assertEquals(WeekhtmlActivity.class, month.getClass());
		assertTrue(app.texts(month).toString(), app.waitForText(month, "填写月计划工作"));
		assertTrue(app.texts(month).containsAll(java.util.Arrays.asList("月工作报告", "12月", "12.01~12.31", "填写月工作重点")));

		// On the month report the fill button opens the calendar rather than a week form.
		app.click(month, R.id.tv_fill);
		Activity calendar = app.next(month);
		assertEquals(CalendarMonthActivity.class, calendar.getClass());
		assertTrue(app.texts(calendar).toString(), app.waitForText(calendar, "拜访仁和医院科室主任"));
		assertTrue(app.texts(calendar).contains("杭州市西湖区"));
		assertEquals("901", app.request("phone/work-statement/calendar-detail").fields.get("work_statement_day_id"));

		app.click(calendar, R.id.btn_ok);
		// The request is read first, then the test waits for the save toast before checking the
		// sent fields.
		BackendServer.Request edit = app.request("phone/work-statement/calendar-edit");
		assertTrue(app.waitFor(() -> "保存成功".equals(String.valueOf(ShadowToast.getTextOfLatestToast()))));
		assertEquals("901", edit.fields.get("work_statement_day_id"));
		assertEquals("2027-01-04", edit.fields.get("date"));
		assertEquals("330106", edit.fields.get("area_id"));
		assertEquals("拜访仁和医院科室主任", edit.fields.get("content"));
	}

	/** The summary screen refuses fewer than 10 characters, then sends the summary and goes on as the answer says. */
	@Test
	public void conclusionChecksItsLengthThenSendsIt() throws Exception {
		Activity home = app.start(app.login());
		// The canned summary answer is set before the screen starts; its role value leads to the
		// onward screen checked below.
		app.answer("src/phone/work-statement/conclusion-edit", "{\"status\":0,\"msg\":\"总结已提交\",\"data\":{\"is_role\":\"2\"}}");
		Activity conclusion = app.start(new Intent(home, ConclusionActivity.class));
		// Four characters are under the ten the rule needs, so the summary is refused with a toast
		// and nothing is sent.
		app.type(conclusion, R.id.ed_hint, "今天拜访");
		app.click(conclusion, R.id.tv_submit);
		assertEquals("工作总结不得少于10个字", ShadowToast.getTextOfLatestToast());

		// Fourteen characters pass the rule, so the summary is sent and the screen moves on.
		app.type(conclusion, R.id.ed_hint, "今天拜访了三家医院的科室主任");
		app.click(conclusion, R.id.tv_submit);
		Intent next = app.nextIntent(conclusion);
		assertEquals(WeekPlayAllActivity.class.getName(), next.getComponent().getClassName());
		// The toast shows the msg of the server's answer.
		assertEquals("总结已提交", ShadowToast.getTextOfLatestToast());
		assertEquals("今天拜访了三家医院的科室主任", app.request("phone/work-statement/conclusion-edit").fields.get("content"));
	}

	/** A task's record of the publish type, tapped in the task's delivery list, opens the record's detail. */
	private Activity recordDetail() throws Exception {
		// Replaces the task's record page with a single record of type 1, so the delivery list
		// holds one known record. The task detail is then opened and that record is clicked.
		app.answer("src/phone/work-task/detail-record-page", "{\"status\":0,\"msg\":\"\",\"data\":{\"statement\":"
				+ "{\"login_type\":\"2\"},\"pageCount\":\"1\",\"workTaskRecordPage\":[{\"work_task_record_id\":\"802\","
				+ "\"type\":\"1\",\"execute_role_id\":\"2002\",\"execute_realname\":\"张伟\",\"execute_gender\":\"1\","
				+ "\"execute_head_pic\":\"\",\"comment_count\":\"0\",\"create_date\":\"2026-12-11\",\"title\":\"第二次汇报\","
				+ "\"content\":\"会场已预订\",\"edit_out_time\":\"0\",\"is_edit\":\"0\",\"photoList\":[],\"commentList\":[],"
				+ "\"is_praise\":\"0\",\"praise_count\":\"0\",\"praise_realname\":\"\"}]}}");
		Activity home = app.start(app.login());
		StartActivityManager.startWrokTaskDetailActivity(home, "2001", "701", "年底学术会准备", "T0701", "0", "1", "",
				"2", "2001", "0");
		Activity task = app.next(home);
		assertTrue(app.waitForText(task, "会场已预订"));
		// Position 1 is clicked although the answer holds a single record.
		app.clickItem((AdapterView<?>) task.findViewById(R.id.lv_work_task_detail_record), 1);
		Activity record = app.next(task);
		assertEquals(WorkRecordDetailActivity.class, record.getClass());
		return record;
	}

	/** The record's detail shows the record and its comments; a comment written in the input screen is sent for it. */
	@Test
	public void recordDetailShowsTheRecordAndSendsAComment() throws Exception {
		Activity record = recordDetail();
		// The comment text appears only after the record detail's own request has been answered.
		assertTrue(app.texts(record).toString(), app.waitForText(record, "请补充会议议程"));
		assertTrue(app.texts(record).containsAll(java.util.Arrays.asList("第二次汇报", "会场已预订", "张伟", "发布2小时内可编辑")));
		assertEquals("802", app.request("phone/work-task/detail-record").fields.get("work_task_record_id"));

		app.click(record, R.id.ll_send_pl);
		Activity input = app.next(record);
		assertEquals(InputGtsyActivity.class, input.getClass());
		app.type(input, R.id.content, "议程明天补上");
		app.click(input, R.id.tv_submit);
		app.deliverResult(input, record);
		BackendServer.Request comment = app.request("phone/comment/add");
		// The comment is tied to the record by its id, with scene 5 and the record's executor.
		assertEquals("5", comment.fields.get("scene"));
		assertEquals("802", comment.fields.get("data_id"));
		assertEquals("议程明天补上", comment.fields.get("content"));
		assertEquals("2002", comment.fields.get("execute_role_id"));
	}

	/** A praise sends the record and shows the answer's names; editing a record past its deadline is refused. */
	@Test
	public void recordPraiseAndExpiredEdit() throws Exception {
		Activity record = recordDetail();
		assertTrue(app.waitForText(record, "会场已预订"));
		// The name is checked absent first, so seeing it after the tap proves it came from the
		// praise answer.
		assertFalse(app.texts(record).contains("王晓明"));
		app.click(record, R.id.ll_record_detail_praise);
		assertTrue(app.waitForText(record, "王晓明"));
		BackendServer.Request praise = app.request("phone/comment/praise");
		// Praise sends the record id as comment_id with scene 3.
		assertEquals("802", praise.fields.get("comment_id"));
		assertEquals("3", praise.fields.get("scene"));

		// The edit entry is refused with a toast and opens no editor.
		app.click(record, R.id.ll_record_comment);
		assertEquals("该进度距离最近一次编辑已超过2小时，将无法再次调整。", ShadowToast.getTextOfLatestToast());
	}
}
