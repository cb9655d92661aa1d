package com.sellevik.commercialtravellerhelp.activity.report;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.sellevik.commercialtravellerhelp.AppTestSupport;
import com.sellevik.commercialtravellerhelp.utils.StartActivityManager;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Calendar;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ReportJobsTest {

	@Rule
	public AppTestSupport app = new AppTestSupport("work");

	/** The work tab's doctor estimate report lists the goods with their estimate and flow for this year. */
	@Test
	public void estimateReportListsTheGoods() throws Exception {
		Activity home = app.start(app.login());
		StartActivityManager.startReportValueActiivty(home, "");
		Activity report = app.next(home);
		assertEquals(ReportValueActivity.class, report.getClass());
		assertTrue(app.texts(report).toString(), app.waitForText(report, "阿莫西林胶囊"));
		List<String> texts = app.texts(report);
		assertTrue(texts.toString(), texts.contains("1200"));
		assertTrue(texts.toString(), texts.contains("单位 : 盒 >"));
		assertEquals("" + Calendar.getInstance().get(Calendar.YEAR),
				app.request("phone/estimand/goods-page").fields.get("year"));
	}
}
