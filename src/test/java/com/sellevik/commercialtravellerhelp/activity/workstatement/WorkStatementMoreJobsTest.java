package com.sellevik.commercialtravellerhelp.activity.workstatement;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;

import com.sellevik.commercialtravellerhelp.AppTestSupport;
import com.sellevik.commercialtravellerhelp.R;
import com.sellevik.commercialtravellerhelp.fragment.WeekPlayAllActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class WorkStatementMoreJobsTest {

	@Rule
	public AppTestSupport app = new AppTestSupport("work");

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
		app.click(weeks.getChildAt(0).findViewById(R.id.ll_click));
		Activity week = app.next(statement);
		assertEquals(WeekhtmlActivity.class, week.getClass());
		assertTrue(app.texts(week).toString(), app.waitForText(week, "王晓明 浙江省 医药代表"));
		List<String> texts = app.texts(week);
		assertTrue(texts.toString(), texts.containsAll(java.util.Arrays.asList("周工作报告", "第二周", "12.07~12.13", "填写实际工作")));
		BackendServer.Request html = app.request("phone/work-statement/week-html");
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
		app.answer("src/phone/work-statement/week-html", "{\"status\":1,\"msg\":\"无数据\"}");
		app.click(week, R.id.img_right);
		assertTrue(app.waitFor(() -> week.findViewById(R.id.ll_nodata).getVisibility() == View.VISIBLE));
		assertEquals(View.GONE, week.findViewById(R.id.web_view).getVisibility());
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

		app.click(month, R.id.tv_fill);
		Activity calendar = app.next(month);
		assertEquals(CalendarMonthActivity.class, calendar.getClass());
		assertTrue(app.texts(calendar).toString(), app.waitForText(calendar, "拜访仁和医院科室主任"));
		assertTrue(app.texts(calendar).contains("杭州市西湖区"));
		assertEquals("901", app.request("phone/work-statement/calendar-detail").fields.get("work_statement_day_id"));

		app.click(calendar, R.id.btn_ok);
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
		Activity conclusion = app.start(new Intent(home, ConclusionActivity.class));
		app.type(conclusion, R.id.ed_hint, "今天拜访");
		app.click(conclusion, R.id.tv_submit);
		assertEquals("工作总结不得少于10个字", ShadowToast.getTextOfLatestToast());

		app.type(conclusion, R.id.ed_hint, "今天拜访了三家医院的科室主任");
		app.click(conclusion, R.id.tv_submit);
		Intent next = app.nextIntent(conclusion);
		assertEquals(WeekPlayAllActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("总结已提交", ShadowToast.getTextOfLatestToast());
		assertEquals("今天拜访了三家医院的科室主任", app.request("phone/work-statement/conclusion-edit").fields.get("content"));
	}
}
