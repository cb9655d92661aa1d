package com.sellevik.commercialtravellerhelp.calendar;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.sellevik.commercialtravellerhelp.view.KCalendar;

import java.util.Locale;

/**
 * 底部弹出的月历，全局一个（getInstance）。
 * show(activity, parent) builds the popup for that activity the first time (later calls keep the
 * month and marks on screen), tells OnCalendarMonthChangeListener the shown month with type
 * "current", and shows the popup at the bottom of parent's window. Moving to another month
 * reports type "last" or "next"; the month is 0-based, like Calendar.MONTH. A tap on a day
 * closes the popup and gives setGetCalendarDate the date as "yyyy-MM-dd".
 */
public class PopupCalendar {
	private static PopupCalendar instance;
	public KCalendar calendar;
	public PopupWindow window;
	private Activity activity;
	private setGetCalendarDate getCalendarDate;
	private OnCalendarMonthChangeListener onCalendarMonthChangeListener;

	private PopupCalendar() {
	}

	/**
	 * Created lazily with no locking, so it should only be reached from one thread.
	 */
	public static PopupCalendar getInstance() {
		if (instance == null) {
			instance = new PopupCalendar();
		}
		return instance;
	}

	public void show(final Activity activity, final View parent) {
		// The KCalendar is built with the activity as its context, so a different activity gets a
		// new view. The same activity keeps its month and marks.
		if (window == null || this.activity != activity) {
			this.activity = activity;
			final KCalendar view = new KCalendar(activity);
			calendar = view;
			view.setOnCalendarClickListener(new KCalendar.OnCalendarClickListener() {
				@Override
				public void onCalendarClick(String date) {
					// The popup closes before the date callback runs, even when no date listener
					// is set.
					window.dismiss();
					if (getCalendarDate != null) {
						getCalendarDate.setCalendarDate(date);
					}
				}
			});
			view.setOnCalendarDateChangedListener(new KCalendar.OnCalendarDateChangedListener() {
				// Starts from the month shown when the view was built, so the first change is
				// compared against that month.
				private int shownYear = view.getCalendarYear(), shownMonth = view.getCalendarMonth();

				@Override
				public void onCalendarDateChanged(int year, int month) {
					// Months are compared as year*12+month, so going from month 11 of year Y to
					// month 0 of Y+1 counts as later. An equal month reports "last".
					boolean later = year * 12 + month > shownYear * 12 + shownMonth;
					shownYear = year;
					shownMonth = month;
					monthChanged(view, later ? "next" : "last");
				}
			});
			window = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			window.setFocusable(true);
			window.setOutsideTouchable(true);
			window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		}
		// "current" is reported on every show, including when the existing view is kept.
		monthChanged(calendar, "current");
		// 窗口还没挂到界面上（如在onCreate里调用）时，等界面准备好再弹出
		parent.post(new Runnable() {
			@Override
			public void run() {
				// The isShowing check stops repeated show calls from stacking. The isFinishing
				// check avoids adding a window to a closing activity.
				if (!activity.isFinishing() && !window.isShowing()) {
					window.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
				}
			}
		});
	}

	private void monthChanged(KCalendar view, String type) {
		if (onCalendarMonthChangeListener != null) {
			int year = view.getCalendarYear(), month = view.getCalendarMonth();
			// month stays 0-based, but the date string uses month+1: month 0 gives "-01-01" and
			// month 11 gives "-12-01".
			onCalendarMonthChangeListener.setOnCalendarMonthChange(view, type, "" + year, "" + month,
					String.format(Locale.CHINA, "%04d-%02d-01", year, month + 1));
		}
	}

	public void setGetCalendarDate(setGetCalendarDate getCalendarDate) {
		this.getCalendarDate = getCalendarDate;
	}

	public void setOnCalendarMonthChangeListener(OnCalendarMonthChangeListener listener) {
		this.onCalendarMonthChangeListener = listener;
	}

	/** 选中日期的回调，date为yyyy-MM-dd */
	public interface setGetCalendarDate {
		public void setCalendarDate(String date);
	}

	/** 月份变化的回调：type为current/last/next，month从0起，date为该月1日 */
	public interface OnCalendarMonthChangeListener {
		public void setOnCalendarMonthChange(KCalendar calendar, String type, String year, String month, String date);
	}
}
