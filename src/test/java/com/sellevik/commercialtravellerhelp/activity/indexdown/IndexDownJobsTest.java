package com.sellevik.commercialtravellerhelp.activity.indexdown;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.sellevik.commercialtravellerhelp.AppTestSupport;
import com.sellevik.commercialtravellerhelp.utils.StartActivityManager;

import backend.BackendServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class IndexDownJobsTest {

	@Rule
	public AppTestSupport app = new AppTestSupport("terminal");

	/** The store-visit indicators (as the work menu opens them) ask for display 3 and show each person's target and done count. */
	@Test
	public void storeVisitIndicatorsShowEachPersonsCounts() throws Exception {
		Activity home = app.start(app.login());
		StartActivityManager.startTaskIndexDown(home, "1", "", "3");
		Activity index = app.next(home);
		assertTrue(app.waitForText(index, "李明华"));
		assertTrue(app.texts(index).containsAll(java.util.Arrays.asList("访店指标", "华北区", "40", "25")));
		BackendServer.Request sent = app.request("phone/kpi/role-list");
		assertEquals("3", sent.fields.get("display"));
	}
}
