/*
 * Logs in, opens TodayWorkActivity and waits for its visit to load, then checks the day's counts.
 * It taps the add button and picks a visit kind. The test passes only if the create screen is
 * started with that kind as an int extra.
 */
package com.sellevik.commercialtravellerhelp.activity.work;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.sellevik.commercialtravellerhelp.AppTestSupport;
import com.sellevik.commercialtravellerhelp.R;
import com.sellevik.commercialtravellerhelp.activity.visit.CreateVisitActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class TodayWorkJobsTest {

	/**
	 * JUnit builds a new instance per test, so each test gets its own AppTestSupport for "work".
	 */
	@Rule
	public AppTestSupport app = new AppTestSupport("work");

	/** 今日行程 shows the day's count and its visits; its add button lists the visit kinds login gave, and one opens its create screen. */
	@Test
	public void todaysWorkShowsTheVisitsAndAddsOne() throws Exception {
		Activity home = app.start(app.login());
		Activity today = app.start(new Intent(home, TodayWorkActivity.class));
		// The list loads asynchronously, so the wait comes before any text is read; on failure the
		// message shows the screen's texts.
		assertTrue(app.texts(today).toString(), app.waitForText(today, "杭州市第一人民医院"));
		List<String> texts = app.texts(today);
		assertTrue(texts.toString(), texts.contains("共1个行程"));
		assertTrue(texts.toString(), texts.contains("已完成0个"));

		app.click(today, R.id.img_ok);
		Activity add = app.next(today);
		assertEquals(AddTodayWorkActivity.class, add.getClass());
		texts = app.texts(add);
		assertTrue(texts.toString(), texts.contains("医院"));
		assertTrue(texts.toString(), !texts.contains("药店"));
		// Without this drain, nextIntent below could return an earlier start instead of the one
		// the tap caused.
		while (shadowOf(add).getNextStartedActivity() != null) {
			// screens the add screen opened on its own before the tap
		}
		WorkTaskJobsTest.clickText(add, "医院拜访");
		Intent create = app.nextIntent(add);
		assertEquals(CreateVisitActivity.class.getName(), create.getComponent().getClassName());
		// getIntExtra falls back to 0, so a missing or string-typed "class" extra fails here
		// rather than passing.
		assertEquals(2, create.getIntExtra("class", 0));
	}
}
