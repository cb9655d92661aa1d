/*
 * Builds the whole calendar in code from rows of equal-weight TextViews: a header row, a weekday
 * row and a grid of 42 cells kept in cells. showCalendar is the one place that fills the grid. It
 * runs at construction for the current month and again after each month change or mark edit, and
 * it recomputes text, colours and tags from calendarYear, calendarMonth and marks. A cell's tag
 * holds its date only when the cell belongs to the shown month, and the click handler uses that
 * tag both as the date to report and as the test for whether the cell can be picked.
 */
package com.sellevik.commercialtravellerhelp.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sellevik.commercialtravellerhelp.utils.Contants;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;

/**
 * 月历：标题行（上月、年月、下月）、星期行和6周×7天的日期格，从周日开始。
 * Days of other months are greyed and cannot be picked. addMark colours a day ("yyyy-MM-dd")
 * by its tag: Contants.TAG_TASK_DONE green, TAG_TASK_TIMEOUT red, any other tag blue.
 * A tap on a day of the shown month gives OnCalendarClickListener that date as "yyyy-MM-dd";
 * moving to another month tells OnCalendarDateChangedListener the new year and month (month
 * 0-based, like Calendar.MONTH).
 */
public class KCalendar extends LinearLayout {
	private static final String[] WEEK = { "日", "一", "二", "三", "四", "五", "六" };
	/**
	 * Maps date strings to tags. A key must match the zero-padded form that showCalendar builds; a
	 * key without padding never colours a cell.
	 */
	private final HashMap<String, String> marks = new HashMap<String, String>();
	/**
	 * Six rows of seven always cover a month: there are at most six leading days, and 6 + 31 = 37
	 * cells.
	 */
	private final TextView[] cells = new TextView[42];
	private TextView title;
	private int calendarYear, calendarMonth;
	private OnCalendarClickListener onCalendarClickListener;
	private OnCalendarDateChangedListener onCalendarDateChangedListener;

	public KCalendar(Context context) {
		super(context);
		init(context);
	}

	public KCalendar(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		setOrientation(VERTICAL);
		setBackgroundColor(Color.WHITE);
		LinearLayout head = row(context);
		TextView last = cell(context, head, "<");
		title = cell(context, head, "");
		TextView next = cell(context, head, ">");
		last.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				lastMonth();
			}
		});
		next.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				nextMonth();
			}
		});
		LinearLayout week = row(context);
		for (String w : WEEK) {
			cell(context, week, w);
		}
		for (int r = 0; r < 6; r++) {
			LinearLayout line = row(context);
			for (int c = 0; c < 7; c++) {
				final TextView cell = cell(context, line, "");
				cell.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						if (cell.getTag() != null && onCalendarClickListener != null) {
							onCalendarClickListener.onCalendarClick((String) cell.getTag());
						}
					}
				});
				cells[r * 7 + c] = cell;
			}
		}
		Calendar now = Calendar.getInstance();
		showCalendar(now.get(Calendar.YEAR), now.get(Calendar.MONTH));
	}

	private LinearLayout row(Context context) {
		LinearLayout row = new LinearLayout(context);
		addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		return row;
	}

	private TextView cell(Context context, LinearLayout row, String text) {
		TextView tv = new TextView(context);
		tv.setText(text);
		tv.setGravity(Gravity.CENTER);
		// Vertical padding of 8 dp, converted to pixels with the screen density; for example, 16
		// px at density 2.
		int pad = (int) (8 * getResources().getDisplayMetrics().density);
		tv.setPadding(0, pad, 0, pad);
		// Width 0 with weight 1 gives every cell in a row the same width, whatever its text.
		row.addView(tv, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
		return tv;
	}

	/** 显示某年某月（month从0起） */
	public void showCalendar(int year, int month) {
		Calendar c = Calendar.getInstance();
		// clear() drops the time fields so only the date counts. set() is lenient, so month -1 or
		// 12 rolls into the neighbouring year. That is how lastMonth and nextMonth cross a year
		// boundary, and the year and month read back are the normalised ones.
		c.clear();
		c.set(year, month, 1);
		calendarYear = c.get(Calendar.YEAR);
		calendarMonth = c.get(Calendar.MONTH);
		title.setText(calendarYear + "年" + (calendarMonth + 1) + "月");
		// Steps back to the Sunday on or before the 1st. DAY_OF_WEEK is 1 for Sunday, so a 1st on
		// a Wednesday (4) moves back 3 days and a 1st on a Sunday stays put.
		c.add(Calendar.DAY_OF_MONTH, 1 - c.get(Calendar.DAY_OF_WEEK));
		for (TextView cell : cells) {
			String date = String.format(Locale.CHINA, "%04d-%02d-%02d", c.get(Calendar.YEAR),
					c.get(Calendar.MONTH) + 1, c.get(Calendar.DAY_OF_MONTH));
			boolean inMonth = c.get(Calendar.MONTH) == calendarMonth;
			cell.setText(String.valueOf(c.get(Calendar.DAY_OF_MONTH)));
			cell.setTag(inMonth ? date : null);
			String tag = marks.get(date);
			// Days outside the month are grey with no background even when marked; marked days
			// inside the month get white text on the mark colour.
			cell.setTextColor(!inMonth ? Color.LTGRAY : tag != null ? Color.WHITE : Color.BLACK);
			cell.setBackgroundColor(!inMonth || tag == null ? Color.TRANSPARENT : markColor(tag));
			c.add(Calendar.DAY_OF_MONTH, 1);
		}
	}

	private int markColor(String tag) {
		if (Contants.TAG_TASK_DONE.equals(tag)) {
			return Color.parseColor("#7FB645");
		}
		if (Contants.TAG_TASK_TIMEOUT.equals(tag)) {
			return Color.parseColor("#E64340");
		}
		return Color.parseColor("#3399FF");
	}

	public void lastMonth() {
		showCalendar(calendarYear, calendarMonth - 1);
		// The listener hears the normalised values after the redraw; going back from January
		// reports month 11 of the previous year.
		dateChanged();
	}

	public void nextMonth() {
		showCalendar(calendarYear, calendarMonth + 1);
		dateChanged();
	}

	private void dateChanged() {
		if (onCalendarDateChangedListener != null) {
			onCalendarDateChangedListener.onCalendarDateChanged(calendarYear, calendarMonth);
		}
	}

	/** 给某天（yyyy-MM-dd）加标记 */
	public void addMark(String date, String tag) {
		marks.put(date, tag);
		// Each call redraws all 42 cells, so adding marks in a loop redraws once per mark. A
		// second mark on the same date replaces the first.
		showCalendar(calendarYear, calendarMonth);
	}

	public void removeAllMarks() {
		marks.clear();
		showCalendar(calendarYear, calendarMonth);
	}

	public int getCalendarYear() {
		return calendarYear;
	}

	public int getCalendarMonth() {
		return calendarMonth;
	}

	public void setOnCalendarClickListener(OnCalendarClickListener l) {
		onCalendarClickListener = l;
	}

	public void setOnCalendarDateChangedListener(OnCalendarDateChangedListener l) {
		onCalendarDateChangedListener = l;
	}

	public interface OnCalendarClickListener {
		public void onCalendarClick(String date);
	}

	public interface OnCalendarDateChangedListener {
		public void onCalendarDateChanged(int year, int month);
	}
}
