/*
 * Drives the shared PopupCalendar in a Robolectric activity: it records each month-change callback
 * and each picked date, shows the popup, moves to the next month and clicks day 15. The month
 * callback gives a type word and the zero-based Calendar month, while the picked date is formatted
 * as year-month-day with the month one-based, and picking a date closes the window.
 */
package com.sellevik.commercialtravellerhelp.calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.sellevik.commercialtravellerhelp.view.KCalendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PopupCalendarTest {

	@Test
	public void showsTheMonthReportsMovesAndGivesThePickedDay() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		View parent = new FrameLayout(activity);
		activity.setContentView(parent);
		final List<String> months = new ArrayList<String>();
		final List<String> dates = new ArrayList<String>();
		PopupCalendar popup = PopupCalendar.getInstance();
		popup.setOnCalendarMonthChangeListener(new PopupCalendar.OnCalendarMonthChangeListener() {
			@Override
			public void setOnCalendarMonthChange(KCalendar calendar, String type, String year, String month, String date) {
				months.add(type + " " + year + " " + month);
			}
		});
		popup.setGetCalendarDate(new PopupCalendar.setGetCalendarDate() {
			@Override
			public void setCalendarDate(String date) {
				dates.add(date);
			}
		});

		popup.show(activity, parent);
		// Runs the work queued on the main looper so the popup is showing and its first month
		// callback is recorded before the checks.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(popup.window.isShowing());
		Calendar next = Calendar.getInstance();
		// The first day of next month; its year and month are what the next-month callback and the
		// picked date should carry.
		next.set(Calendar.DAY_OF_MONTH, 1);
		next.add(Calendar.MONTH, 1);
		popup.calendar.nextMonth();
		assertEquals(2, months.size());
		assertTrue(months.get(0).startsWith("current "));
		assertEquals("next " + next.get(Calendar.YEAR) + " " + next.get(Calendar.MONTH), months.get(1));

		dayCell(popup.calendar, "15").performClick();
		assertEquals(String.format(Locale.CHINA, "%04d-%02d-15", next.get(Calendar.YEAR), next.get(Calendar.MONTH) + 1),
				dates.get(0));
		assertFalse(popup.window.isShowing());
	}

	/** 当月的某一天（其他月份的格子没有tag） */
	private static TextView dayCell(KCalendar calendar, String day) {
		// Skips the calendar's first two children and scans each later row's cells for the day
		// text; the tag check passes over a 15 shown from a neighbouring month.
		for (int r = 2; r < calendar.getChildCount(); r++) {
			ViewGroup row = (ViewGroup) calendar.getChildAt(r);
			for (int c = 0; c < row.getChildCount(); c++) {
				TextView cell = (TextView) row.getChildAt(c);
				if (day.contentEquals(cell.getText()) && cell.getTag() != null) {
					return cell;
				}
			}
		}
		// Fails the test when the shown month has no such day.
		throw new AssertionError("no day " + day);
	}
}
