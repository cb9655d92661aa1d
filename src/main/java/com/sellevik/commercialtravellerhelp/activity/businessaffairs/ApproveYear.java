/*
 * Parses the "year" and "month" extras into two number pickers and, on 确定, returns the chosen
 * values with the 年/月 suffixes added back.
 */
package com.sellevik.commercialtravellerhelp.activity.businessaffairs;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.NumberPicker;

import com.sellevik.commercialtravellerhelp.BaseActivity;
import com.sellevik.commercialtravellerhelp.R;

/**
 * 审批生效年月选择：收到 "year"（如 "2024年"）和 "month"（如 "5月"），
 * 确定后把选中的年月带着"年""月"原样退回（RESULT_OK）。
 */
public class ApproveYear extends BaseActivity {

	private NumberPicker np_year, np_month;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_approve_year);
		setTitle("选择年月");
		String year = getIntent().getStringExtra("year");
		String month = getIntent().getStringExtra("month");
		// 去掉末尾的"年""月"
		int y = Integer.parseInt(year.substring(0, year.length() - 1));
		int m = Integer.parseInt(month.substring(0, month.length() - 1));

		np_year = (NumberPicker) findViewById(R.id.np_year);
		np_month = (NumberPicker) findViewById(R.id.np_month);
		// The year picker spans five years either side; 2024 allows 2019 through 2029.
		np_year.setMinValue(y - 5);
		np_year.setMaxValue(y + 5);
		np_year.setValue(y);
		np_month.setMinValue(1);
		np_month.setMaxValue(12);
		np_month.setValue(m);

		setRight("确定", new TitleClick() {
			@Override
			public void onRightClick(View view) {
				Intent i = new Intent();
				// The suffixes are added back so the result has the same form as the input.
				i.putExtra("year", np_year.getValue() + "年");
				i.putExtra("month", np_month.getValue() + "月");
				setResult(RESULT_OK, i);
				finish();
			}
		});
	}
}
