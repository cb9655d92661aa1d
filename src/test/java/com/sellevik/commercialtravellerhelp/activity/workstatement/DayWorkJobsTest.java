package com.sellevik.commercialtravellerhelp.activity.workstatement;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.sellevik.commercialtravellerhelp.AppTestSupport;
import com.sellevik.commercialtravellerhelp.R;
import com.sellevik.commercialtravellerhelp.activity.visit.RecommendCommentsActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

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
		// Opened without extras, the request names no day and the day shown comes from the answer;
		// the role is the logged-in one, 2001.
		assertEquals("", detail.fields.get("date"));
		assertEquals("2001", detail.fields.get("target_role_id"));
	}

	/** The left arrow loads the day before, the one the answer named. */
	@Test
	public void leftArrowLoadsYesterday() throws Exception {
		Activity day = openDay();
		app.click(day, R.id.img_left_day);
		// The day before is the date the day answer named (2026-12-11 before 2026-12-12), not one
		// worked out from the device clock.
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
		// The comments screen only returns the text. The day screen sends it with the day
		// (2026-12-12) and account 1001 from its own answer.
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
		// The prefilled 今天拜访了三家医院 is 9 characters, one short of the 10 required, so submitting it
		// unchanged is refused; the next text has 15.
		assertEquals("工作总结不得少于10个字", ShadowToast.getTextOfLatestToast());
		app.type(conclusion, R.id.ed_hint, "今天拜访了三家医院，介绍了新品");
		app.click(conclusion, R.id.tv_submit);
		assertEquals("今天拜访了三家医院，介绍了新品", app.request("phone/work-statement/conclusion-edit").fields.get("content"));
		assertTrue(app.waitFor(conclusion::isFinishing));
		// Counting requests first means the wait matches only a day-detail sent after the result,
		// not the first load.
		int before = app.requests().size();
		app.deliverResult(conclusion, day);
		assertTrue(app.waitFor(() -> {
			List<BackendServer.Request> all = app.requests();
			return all.subList(before, all.size()).stream()
					.anyMatch(r -> r.path.endsWith("day-detail"));
		}));
	}

	/** The week page's 填写计划工作 opens the plan form with the week's questions; a row's text is sent with its question. */
	@Test
	public void weekPlanIsFilledAndSent() throws Exception {
		Activity form = openWeekForm();
		assertTrue(app.texts(form).containsAll(Arrays.asList("计划工作填写", "12.07~12.13", "需要的支持")));
		BackendServer.Request detail = app.request("phone/work-statement/week-detail");
		// Scene "1" is the plan form (计划工作填写); the actual-work form sends "2". start_date is the
		// first day of 12.07~12.13.
		assertEquals("1", detail.fields.get("scene"));
		assertEquals("2026-12-07", detail.fields.get("start_date"));

		app.click(form, R.id.btn_ok);
		// With every row empty, 提交 is refused and nothing is sent.
		assertEquals("请填写内容后提交", ShadowToast.getTextOfLatestToast());
		app.click(row(form, R.id.ll_click));
		Activity input = app.next(form);
		app.type(input, R.id.content, "拜访杭州市第一人民医院");
		app.click(input, R.id.tv_submit);
		app.deliverResult(input, form);
		assertTrue(app.texts(form).contains("拜访杭州市第一人民医院"));
		app.click(form, R.id.btn_ok);
		BackendServer.Request edit = app.request("phone/work-statement/week-edit");
		// The week id comes from the week-detail answer. Each row's text goes out together with
		// its question (本周重点医院).
		assertEquals("88", edit.fields.get("work_statement_week_id"));
		assertTrue(edit.fields.toString(), edit.fields.toString().contains("拜访杭州市第一人民医院")
				&& edit.fields.toString().contains("本周重点医院"));
	}

	/** Actual work asks to confirm first (it can't be changed after); yes sends it. */
	@Test
	public void weekActualWorkIsConfirmedBeforeSending() throws Exception {
		// A week answer with edit_type "2" makes the fill button open the actual-work form, which
		// sends scene "2".
		app.answer("src/phone/work-statement/week-html", WEEK_HTML_ACTUAL);
		Activity form = openWeekForm();
		assertTrue(app.texts(form).contains("实际工作填写"));
		assertEquals("2", app.request("phone/work-statement/week-detail").fields.get("scene"));
		((android.widget.TextView) row(form, R.id.tv_content)).setText("完成三家医院拜访");
		app.click(form, R.id.btn_ok);
		android.widget.PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(app.texts(pop.getContentView()).contains("确认提交,提交后无法修改"));
		// Until 是 is tapped in the popup, no week-edit is sent.
		assertTrue(app.requests().stream().noneMatch(r -> r.path.endsWith("week-edit")));
		app.click(pop.getContentView().findViewById(R.id.tv_yes));
		assertEquals("2", app.request("phone/work-statement/week-edit").fields.get("scene"));
	}

	private static final String WEEK_HTML_ACTUAL = "{\"status\":0,\"msg\":\"\",\"data\":{\"statement\":{\"start_date_text\":\"12.07\","
			+ "\"end_date_text\":\"12.13\",\"week_text\":\"第二周\",\"url\":\"http://127.0.0.1/week.html\",\"edit_type\":\"2\","
			+ "\"last_week\":{},\"next_week\":{}},\"accountRoleRow\":{\"realname\":\"王晓明\"}}}";

	/** The work statement's week row opens the week page; its fill button opens the week form. */
	private Activity openWeekForm() throws Exception {
		Activity home = app.start(app.login());
		Activity statement = app.start(new Intent(home, WorkStatementActivity.class));
		assertTrue(app.waitForText(statement, "第二周"));
		app.click(row(statement, R.id.ll_click));
		Activity week = app.next(statement);
		assertEquals(WeekhtmlActivity.class, week.getClass());
		assertTrue(app.texts(week).toString(), app.waitFor(() -> app.texts(week).stream().anyMatch(t -> t.startsWith("填写"))));
		app.click(week, R.id.tv_fill);
		Activity form = app.next(week);
		assertEquals(WeekDetailsActivity.class, form.getClass());
		assertTrue(app.texts(form).toString(), app.waitForText(form, "本周重点医院"));
		return form;
	}

	/** The screen's first shown view of this id (one in a row too). */
	private static View row(Activity activity, int id) {
		// Depth-first, so the first match in layout order wins.
		View found = find(activity.getWindow().getDecorView(), id);
		assertTrue("no row with " + activity.getResources().getResourceEntryName(id), found != null);
		return found;
	}

	private static View find(View view, int id) {
		// Unlike the text search in WorkTaskJobsTest, hidden subtrees are still walked; isShown
		// makes a view under a hidden ancestor fail the match anyway.
		if (view.getId() == id && view.isShown()) {
			return view;
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				View f = find(((ViewGroup) view).getChildAt(i), id);
				if (f != null) {
					return f;
				}
			}
		}
		return null;
	}

	/** A refused day shows the server's message. */
	@Test
	public void refusedDayShowsTheMessage() throws Exception {
		// A status other than 0 is a refusal, and its msg is shown as a toast.
		app.answer("src/phone/work-statement/day-detail", "{\"status\":1,\"msg\":\"无权查看该日报\",\"data\":{}}");
		Activity home = app.start(app.login());
		app.start(new Intent(home, DayWorkActivity.class));
		assertTrue(app.waitFor(() -> "无权查看该日报".equals(ShadowToast.getTextOfLatestToast())));
	}

	private Activity openDay() throws Exception {
		Activity home = app.start(app.login());
		Activity day = app.start(new Intent(home, DayWorkActivity.class));
		// 继续保持 is a comment text in the answer, so seeing it means the whole answer has been
		// drawn.
		assertTrue(app.texts(day).toString(), app.waitForText(day, "继续保持"));
		return day;
	}
}
