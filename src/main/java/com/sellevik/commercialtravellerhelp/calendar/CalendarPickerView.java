/*
 * Holds the settings of a date-picking view: the allowed range, the selection mode, the selected
 * date and per-category day marks. init stores the range, clears any selection and returns a
 * FluentInitializer whose inMode and withSelectedDate calls chain back onto the same view. The
 * selection is read back only through getSelectedDate.
 */
package com.sellevik.commercialtravellerhelp.calendar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

/**
 * 日历选择控件：init 设定可选的起止时间，inMode 设定选择方式，withSelectedDate 设定选中日期；
 * taskData 按类别（如 "timeout"、"hasplan"）记下要标记的日。
 */
public class CalendarPickerView extends View {

	public enum SelectionMode {
		SINGLE
	}

	/**
	 * Keyed by category name; each list holds the days to mark for that category.
	 */
	private HashMap<String, ArrayList<Integer>> taskData;
	private Date minDate, maxDate, selectedDate;
	private SelectionMode mode = SelectionMode.SINGLE;

	public CalendarPickerView(Context context) {
		super(context);
	}

	public CalendarPickerView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setTaskData(HashMap<String, ArrayList<Integer>> taskData) {
		this.taskData = taskData;
	}

	public FluentInitializer init(Date minDate, Date maxDate) {
		this.minDate = minDate;
		this.maxDate = maxDate;
		// A new range drops the previous selection, so withSelectedDate must follow init to select
		// anything.
		selectedDate = null;
		return new FluentInitializer();
	}

	public Date getSelectedDate() {
		return selectedDate;
	}

	public class FluentInitializer {

		public FluentInitializer inMode(SelectionMode mode) {
			CalendarPickerView.this.mode = mode;
			return this;
		}

		/** 只接受起止时间之内的日期 */
		public FluentInitializer withSelectedDate(Date date) {
			// Both bounds are inclusive; a date outside them leaves the current selection
			// unchanged, which right after init means it stays null.
			if (!date.before(minDate) && !date.after(maxDate)) {
				selectedDate = date;
			}
			return this;
		}
	}
}
