package com.sellevik.commercialtravellerhelp.activity.work;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;

import com.sellevik.commercialtravellerhelp.AppTestSupport;
import com.sellevik.commercialtravellerhelp.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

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
}
