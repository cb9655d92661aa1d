/*
 * Builds NumberPicker wheels in code and inserts them as a new row at index 0 of the caller's
 * view, which must be a ViewGroup. The PopupWindow constructor builds the date wheels at once; the
 * Dialog constructor builds nothing until showDateTimePickerDialog. Each form fills only its own
 * pickers, so getDate needs the popup form and getTimeForhm needs showDateTimePickerDialog to have
 * run.
 */
package com.sellevik.commercialtravellerhelp.wheelview;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.PopupWindow;

import java.util.Calendar;
import java.util.Locale;

/**
 * 滚轮选择日期或时间，滚轮放在调用者给的视图最上方。
 * With a PopupWindow it becomes that window's content with year, month and day wheels set to
 * today, read back by getDate() as "yyyy-MM-dd" (days follow the chosen month). With a Dialog,
 * showDateTimePickerDialog adds hour and minute wheels set to now and shows the dialog;
 * getTimeForhm() reads them as "HH:mm".
 */
public class WheelMain {
	private final View view;
	/**
	 * Null in the popup form.
	 */
	private Dialog dialog;
	private NumberPicker wvYear, wvMonth, wvDay, wvHour, wvMin;

	public WheelMain(PopupWindow popupWindow, View view) {
		this.view = view;
		popupWindow.setContentView(view);
		Calendar c = Calendar.getInstance();
		int year = c.get(Calendar.YEAR);
		LinearLayout wheels = addWheelRow(view.getContext());
		// Years run from a century back up to this year, starting on this year.
		wvYear = wheel(wheels, year - 100, year, year);
		wvMonth = wheel(wheels, 1, 12, c.get(Calendar.MONTH) + 1);
		// The day range starts at the length of the current month.
		wvDay = wheel(wheels, 1, c.getActualMaximum(Calendar.DAY_OF_MONTH), c.get(Calendar.DAY_OF_MONTH));
		// On a year or month change the day wheel's maximum becomes that month's length: February
		// 2023 gives 28, and NumberPicker pulls a larger day back into range.
		NumberPicker.OnValueChangeListener fixDays = new NumberPicker.OnValueChangeListener() {
			@Override
			public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
				Calendar m = Calendar.getInstance();
				// clear() drops the current time so only year, month and day 1 are set.
				m.clear();
				// The month wheel runs 1 to 12 while Calendar months start at 0.
				m.set(wvYear.getValue(), wvMonth.getValue() - 1, 1);
				wvDay.setMaxValue(m.getActualMaximum(Calendar.DAY_OF_MONTH));
			}
		};
		wvYear.setOnValueChangedListener(fixDays);
		wvMonth.setOnValueChangedListener(fixDays);
	}

	public WheelMain(Dialog dialog, View view) {
		this.view = view;
		this.dialog = dialog;
	}

	/** 时、分滚轮，弹出对话框 */
	public void showDateTimePickerDialog(Context context) {
		Calendar c = Calendar.getInstance();
		LinearLayout wheels = addWheelRow(context);
		wvHour = wheel(wheels, 0, 23, c.get(Calendar.HOUR_OF_DAY));
		wvMin = wheel(wheels, 0, 59, c.get(Calendar.MINUTE));
		// The wheel row is inserted before the view becomes the dialog's content; each call adds a
		// new row and the getters read the newest pickers.
		dialog.setContentView(view);
		dialog.show();
	}

	public String getDate() {
		// Zero-padded: 2024, 3 and 7 give "2024-03-07".
		return String.format(Locale.CHINA, "%04d-%02d-%02d", wvYear.getValue(), wvMonth.getValue(), wvDay.getValue());
	}

	public String getTimeForhm() {
		return String.format(Locale.CHINA, "%02d:%02d", wvHour.getValue(), wvMin.getValue());
	}

	private LinearLayout addWheelRow(Context context) {
		// Index 0 puts the wheels above whatever the view already holds.
		LinearLayout wheels = new LinearLayout(context);
		((ViewGroup) view).addView(wheels, 0, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		return wheels;
	}

	private NumberPicker wheel(LinearLayout wheels, int min, int max, int value) {
		NumberPicker picker = new NumberPicker(wheels.getContext());
		picker.setMinValue(min);
		picker.setMaxValue(max);
		picker.setValue(value);
		// Keeps focus off each picker's text field, so values change by scrolling rather than
		// typing.
		picker.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
		// Width 0 with weight 1 shares the row equally between pickers.
		wheels.addView(picker, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
		return picker;
	}
}
