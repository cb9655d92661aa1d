package com.sellevik.commercialtravellerhelp.activity.workstatement;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.sellevik.commercialtravellerhelp.AppTestSupport;
import com.sellevik.commercialtravellerhelp.R;
import com.sellevik.commercialtravellerhelp.activity.visit.RecommendCommentsActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import backend.BackendServer;

/** The day report (DayWorkActivity) and the week details the web week page opens (WeekDetailsActivity). */
@RunWith(RobolectricTestRunner.class)
public class DayWorkJobsTest {

	@Rule
	public AppTestSupport app = new AppTestSupport("work");

	/** The day report (as the work tab's 日报 opens it, no extras) shows the day, its figures, items and comments. */
	@Test
	public void dayReportShowsTheDay() throws Exception {
		Activity day = openDay();
		assertTrue(app.texts(day).toString(), app.texts(day).containsAll(Arrays.asList("12月12日 周六", "08:30", "17:45",
				"拜访时间:3小时", "浙江省 医药代表", "今日总结:今天拜访了三家医院", "67%", "继续保持", "李建国", "赞2")));
		assertTrue(app.texts(day).toString(), app.texts(day).stream().anyMatch(t -> t.contains("杭州市第一人民医院")));
		BackendServer.Request detail = app.request("phone/work-statement/day-detail");
		assertEquals("", detail.fields.get("date"));
		assertEquals("2001", detail.fields.get("target_role_id"));
	}

	/** The left arrow loads the day before, the one the answer named. */
	@Test
	public void leftArrowLoadsYesterday() throws Exception {
		Activity day = openDay();
		app.click(day, R.id.img_left_day);
		assertTrue(app.waitFor(() -> app.requests().stream().anyMatch(r -> r.path.endsWith("day-detail")
				&& "2026-12-11".equals(r.fields.get("date")))));
	}

	/** 批阅 marks the day read for the shown person and reloads. */
	@Test
	public void markReadSendsTheDay() throws Exception {
		Activity day = openDay();
		app.click(day, R.id.ll_py);
		BackendServer.Request read = app.request("phone/work-statement/day-read-edit");
		assertEquals("2001", read.fields.get("target_role_id"));
	}

	/** A comment written on the comments screen is sent with the day and the report's account. */
	@Test
	public void commentIsSent() throws Exception {
		Activity day = openDay();
		app.click(day, R.id.btm_jy);
		Activity comments = app.next(day);
		assertEquals(RecommendCommentsActivity.class, comments.getClass());
		app.type(comments, R.id.ed_comment_template, "数据很清楚");
		app.click(comments, R.id.btn_ok);
		app.deliverResult(comments, day);
		BackendServer.Request add = app.request("phone/work-statement/comment-add");
		assertEquals("数据很清楚", add.fields.get("content"));
		assertEquals("2026-12-12", add.fields.get("date"));
		assertEquals("1001", add.fields.get("work_account_id"));
		assertEquals("0", add.fields.get("reply_comment_id"));
	}

	/** 工作总结 opens the summary with the day's text; a short one is refused, a saved one reloads the day. */
	@Test
	public void summaryIsEditedFromTheDay() throws Exception {
		Activity day = openDay();
		app.click(day, R.id.ll_zj);
		Activity conclusion = app.next(day);
		assertEquals(ConclusionActivity.class, conclusion.getClass());
		assertTrue(app.texts(conclusion).contains("今天拜访了三家医院"));
		app.click(conclusion, R.id.tv_submit);
		assertEquals("工作总结不得少于10个字", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
		app.type(conclusion, R.id.ed_hint, "今天拜访了三家医院，介绍了新品");
		app.click(conclusion, R.id.tv_submit);
		assertEquals("今天拜访了三家医院，介绍了新品", app.request("phone/work-statement/conclusion-edit").fields.get("content"));
		assertTrue(app.waitFor(conclusion::isFinishing));
		int before = app.requests().size();
		app.deliverResult(conclusion, day);
		assertTrue(app.waitFor(() -> app.requests().subList(before, app.requests().size()).stream()
				.anyMatch(r -> r.path.endsWith("day-detail"))));
	}

	private Activity openDay() throws Exception {
		Activity home = app.start(app.login());
		Activity day = app.start(new Intent(home, DayWorkActivity.class));
		assertTrue(app.texts(day).toString(), app.waitForText(day, "继续保持"));
		return day;
	}
}
