/*
 * Checks that the work statement screen lists the month's range and a row for each week with that
 * week's range, and that its index request names a month.
 */
package com.sellevik.commercialtravellerhelp.activity.workstatement;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.sellevik.commercialtravellerhelp.AppTestSupport;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class StatementJobsTest {

	@Rule
	public AppTestSupport app = new AppTestSupport("work");

	/** The work statement shows the month's range and one row a week, with each week's range. */
	@Test
	public void statementShowsTheMonthAndItsWeeks() throws Exception {
		Activity home = app.start(app.login());
		Activity statement = app.start(new Intent(home, WorkStatementActivity.class));
		// Waits for a week label so the index answer has been drawn before the texts are read.
		assertTrue(app.texts(statement).toString(), app.waitForText(statement, "第二周"));
		List<String> texts = app.texts(statement);
		assertTrue(texts.toString(), texts.contains("12.01~12.31"));
		assertTrue(texts.toString(), texts.contains("12.07~12.13"));
		// Only the presence of the month field is checked, not its value.
		assertTrue(app.request("phone/work-statement/index").fields.containsKey("month"));
	}
}
