/*
 * Follows the exam statistics screens. They run from KnowledgeMain to the cycle list in
 * ExamRecordActivity, then to a cycle's records, its wrong-answer statistics and a colleague
 * filter. Each test checks what a screen shows and the fields of the request it sent, which are
 * read back through app.request by path. The records() helper is the common starting point for the
 * later tests. It lets home store the years before the cycle list opens, then opens the first
 * cycle's records.
 */
package com.sellevik.commercialtravellerhelp.activity.checkknowledge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.sellevik.commercialtravellerhelp.AppTestSupport;
import com.sellevik.commercialtravellerhelp.R;

import org.junit.Rule;
import java.util.Arrays;
import backend.BackendServer;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ExamJobsTest {

	@Rule
	public AppTestSupport app = new AppTestSupport("study");

	@Test
	public void knowledgeStatisticsListsCyclesAndOpensTheirRecords() throws Exception {
		app.login();
		Activity knowledge = app.start(new Intent(RuntimeEnvironment.getApplication(), KnowledgeMain.class));
		// btn_ok on KnowledgeMain opens the cycle statistics list.
		app.click(knowledge, R.id.btn_ok);
		Activity record = app.next(knowledge);
		assertTrue(app.waitForText(record, "十月产品考试"));
		ListView list = record.findViewById(R.id.xlv_know_total);
		// Clicking the first laid-out child at position 0 picks the first cycle, whose id 9 is
		// carried on in the intent.
		list.performItemClick(list.getChildAt(0), 0, 0);
		Intent next = app.nextIntent(record);
		assertEquals("9", next.getStringExtra("exam_cycle_id"));
		Activity infor = app.start(next);
		assertTrue(app.waitForText(infor, "王小明"));
		// The records screen sends relevance-list the same cycle id it was given.
		assertEquals("9", app.request("phone/exam/relevance-list").fields.get("exam_cycle_id"));
	}

	/** A cycle the server has no records for answers a non-zero status: the counts read 0. */
	@Test
	public void cycleWithoutRecordsShowsNoneCounted() throws Exception {
		app.login();
		// The reply is scripted before the records screen exists, so its very first relevance-list
		// request gets the empty answer.
		app.answer("src/phone/exam/relevance-list", "{\"status\":1,\"msg\":\"暂无数据\",\"data\":{}}");
		Activity record = app.start(new Intent(RuntimeEnvironment.getApplication(), ExamRecordActivity.class));
		assertTrue(app.waitForText(record, "十月产品考试"));
		ListView list = record.findViewById(R.id.xlv_know_total);
		list.performItemClick(list.getChildAt(0), 0, 0);
		Activity infor = app.next(record);
		assertTrue(app.waitForText(infor, "考核人数据(0)"));
	}

	/** The cycle's records, as the statistics list opens them (after home, which asks the server's years). */
	private Activity records() throws Exception {
		// The intent returned by login is started so that home runs and asks for the years.
		app.start(app.login());
		// This wait orders the steps. The cycle list opens only after home has stored the years.
		assertTrue(app.waitFor(() -> com.sellevik.commercialtravellerhelp.CtHelpApplication.getInstance().getYears() != null));
		Activity record = app.start(new Intent(RuntimeEnvironment.getApplication(), ExamRecordActivity.class));
		assertTrue(app.waitForText(record, "十月产品考试"));
		ListView list = record.findViewById(R.id.xlv_know_total);
		list.performItemClick(list.getChildAt(0), 0, 0);
		Activity infor = app.next(record);
		assertTrue(app.waitForText(infor, "王小明"));
		return infor;
	}

	@Test
	public void wrongAnswersOfTheCycleAreListedWithTheirCounts() throws Exception {
		Activity infor = records();
		app.click(infor, R.id.tv_wrong_infor);
		Intent next = app.nextIntent(infor);
		// The wrong-answer screen receives the same cycle id, 9.
		assertEquals("9", next.getStringExtra("exam_cycle_id"));
		Activity wrong = app.start(next);
		assertTrue(app.waitForText(wrong, "【题目】首选降压药是"));
		// Both questions are checked, each with its wrong count, category and difficulty, not just
		// the first row.
		assertTrue(app.texts(wrong).containsAll(Arrays.asList("2题", "4人答错", "共5人", "产品知识", "困难",
				"【题目】服药时间", "1人答错", "简单")));
		BackendServer.Request sent = app.request("phone/exam/cycle-stat-list");
		assertEquals("9", sent.fields.get("exam_cycle_id"));
		// The cycle's title is sent along with its id in the statistics request.
		assertEquals("十月产品考试", sent.fields.get("title"));
	}

	@Test
	public void recordsAreNarrowedToTheColleaguePickedInTheFilter() throws Exception {
		Activity infor = records();
		app.click(infor, R.id.btn_ok); // 筛选
		Activity filter = app.next(infor);
		assertTrue(app.waitForText(filter, "张敏"));
		// Before any pick, the filter asks account/screen with display 3.
		assertEquals("3", app.request("phone/account/screen").fields.get("display"));
		ListView colleagues = filter.findViewById(R.id.lv_screen_ite1);
		// Picking the second colleague makes the filter ask account/screen again for colleague
		// 2003. That request is awaited before submitting.
		app.clickItem(colleagues, 1);
		assertTrue(app.waitFor(() -> app.requests().stream().anyMatch(r -> r.path.endsWith("phone/account/screen")
				&& "2003".equals(r.fields.get("target_role_id")))));
		// The relevance reply is replaced only now, so the reload after submit gets two people.
		// The checks below expect only 陈静 to be shown and counted.
		app.answer("src/phone/exam/relevance-list", "{\"status\":0,\"msg\":\"\",\"data\":{\"examRelevanceList\":["
				+ "{\"realname\":\"陈静\",\"role_description\":\"代表\",\"region_named\":\"杭州市西湖区\",\"score\":\"80\"},"
				+ "{\"realname\":\"李四\",\"role_description\":\"代表\",\"region_named\":\"北京市\",\"score\":\"70\"}]}}");
		app.click(filter, R.id.btn_submit);
		assertTrue(filter.isFinishing());
		// This hands the filter's result back to the records screen, which reloads with the chosen
		// target_role_id.
		app.deliverResult(filter, infor);
		assertTrue(app.waitForText(infor, "陈静"));
		assertFalse(app.texts(infor).contains("李四"));
		assertTrue(app.texts(infor).contains("考核人数据(1)"));
		// The last relevance-list request carries the picked colleague 2003.
		assertEquals("2003", app.request("phone/exam/relevance-list").fields.get("target_role_id"));
	}
}
