/*
 * Shows a month picker dialog and reports the chosen year and month to a listener as a
 * "year-month" string. The dialog and its DatePicker are built on the first show() call and reused
 * afterwards. Each show() replaces the listener, and the submit button passes the picker's current
 * value to that listener and then closes the dialog.
 */
package com.sellevik.commercialtravellerhelp.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;

import com.sellevik.commercialtravellerhelp.R;

public class ChooseDateDialog {
	public ChooseDateDialog(Context context) {
		this.context = context;
	}

	private Context context;
	Dialog dialog;

	/**
	 * Year and month seed the picker only when the dialog is first built; later calls keep
	 * whatever value the picker already holds.
	 */
	public void show(dateClickListener clickListener, int choose_year,
			int choose_monty) {
		this.clickListener = clickListener;
		if (dialog == null) {
			dialog = new Dialog(context);
			LayoutInflater inflater = LayoutInflater.from(context);
			View view = inflater.inflate(R.layout.dialog_choose_date, null);
			dialog.setContentView(view);
			dialog.setTitle("设置时间");
			DatePicker datePicker = (DatePicker) view
					.findViewById(R.id.datePicker1);
			// The month is zero-based here, as DatePicker expects.
			datePicker.init(choose_year, choose_monty, 0, null);
			// hide the day column of the picker
			ViewGroup rootLayout = (ViewGroup) datePicker.getChildAt(0);
			// Relies on the picker's internal child layout, taking the third child of the inner
			// row as the day column.
			ViewGroup linearLayout = (ViewGroup) rootLayout.getChildAt(0);
			View childAt = linearLayout.getChildAt(2);
			childAt.setVisibility(View.GONE);
			view.findViewById(R.id.choose_submit).setOnClickListener(
					new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// Converts the zero-based month back to one-based, so month index 0
							// gives a string ending in "-1". The listener field is read at click
							// time, so the listener from the latest show() receives the value.
							ChooseDateDialog.this.clickListener.timeCallBack(datePicker.getYear()
									+ "-" + (datePicker.getMonth() + 1));
							dismiss();
						}
					});
		}
		dialog.show();
	}

	dateClickListener clickListener;

	public interface dateClickListener {
		void timeCallBack(String time);
	}

	/**
	 * Works only after show() has run, because the dialog is created there.
	 */
	public void dismiss() {
		dialog.dismiss();
	}
}
