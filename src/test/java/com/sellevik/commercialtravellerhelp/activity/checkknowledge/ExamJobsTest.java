package com.sellevik.commercialtravellerhelp.activity.checkknowledge;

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
public class ExamJobsTest {

	@Rule
	public AppTestSupport app = new AppTestSupport("study");

	@Test
	public void knowledgeStatisticsListsCyclesAndOpensTheirRecords() throws Exception {
		app.login();
		Activity knowledge = app.start(new Intent(RuntimeEnvironment.getApplication(), KnowledgeMain.class));
		app.click(knowledge, R.id.btn_ok);
		Activity record = app.next(knowledge);
		assertTrue(app.waitForText(record, "十月产品考试"));
		ListView list = record.findViewById(R.id.xlv_know_total);
		list.performItemClick(list.getChildAt(0), 0, 0);
		Intent next = app.nextIntent(record);
		assertEquals("9", next.getStringExtra("exam_cycle_id"));
		Activity infor = app.start(next);
		assertTrue(app.waitForText(infor, "王小明"));
		assertEquals("9", app.request("phone/exam/relevance-list").fields.get("exam_cycle_id"));
	}
}
