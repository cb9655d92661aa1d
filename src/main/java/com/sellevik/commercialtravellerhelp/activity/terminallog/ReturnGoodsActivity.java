/*
 * Collects a return quantity for one item and checks it against a maximum from the caller. The
 * intent supplies unit, report_date_text_tip, count_max and an earlier count_return. onCreate
 * fills the views, and the OK button in onClick validates the input before returning the trimmed
 * text as count_return with RESULT_OK.
 */
package com.sellevik.commercialtravellerhelp.activity.terminallog;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.sellevik.commercialtravellerhelp.BaseActivity;
import com.sellevik.commercialtravellerhelp.R;
import com.sellevik.commercialtravellerhelp.utils.Tools;
import com.sellevik.commercialtravellerhelp.utils.Utility;
import com.sellevik.commercialtravellerhelp.view.ToastHelper;

/**
 * 退货
 * 
 */
public class ReturnGoodsActivity extends BaseActivity {
	private EditText ac_terminallog_good_return;
	private TextView ac_terminallog_good_return_max, ac_terminallog_submit_report_date_text;
	private TextView tv_unit;
	private String report_date_text_tip, count_max, count_return;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_terminallog_return);
		setTitle("退货");

		String unit = getIntent().getStringExtra("unit");
		report_date_text_tip = getIntent().getStringExtra("report_date_text_tip");
		count_max = getIntent().getStringExtra("count_max");
		// A count_max that Tools.isNull treats as empty falls back to "0", which allows only a
		// zero return.
		if (Tools.isNull(count_max))
			count_max = "0";
		count_return = getIntent().getStringExtra("count_return");
		tv_unit = (TextView) findViewById(R.id.tv_unit);
		ac_terminallog_good_return_max = (TextView) findViewById(R.id.ac_terminallog_good_return_max);
		ac_terminallog_submit_report_date_text = (TextView) findViewById(R.id.ac_terminallog_submit_report_date_text);
		ac_terminallog_good_return = (EditText) findViewById(R.id.ac_terminallog_good_return);
		// An earlier return of "0" shows as an empty field rather than as 0.
		ac_terminallog_good_return.setText("0".equals(count_return) ? "" : count_return);

		// A negative maximum hides the hint and later blocks every return. Zero or more shows a
		// hint, for example "本次最多可退货5" followed by the unit when count_max is "5".
		if (Float.parseFloat(count_max) >= 0) {
			ac_terminallog_good_return_max.setVisibility(View.VISIBLE);
			ac_terminallog_good_return_max.setText("本次最多可退货" + count_max + unit);
		} else
			ac_terminallog_good_return_max.setVisibility(View.GONE);
		findViewById(R.id.btn_ok).setOnClickListener(this);
		ac_terminallog_submit_report_date_text.setText(report_date_text_tip);
		tv_unit.setText(unit);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.btn_ok:
			// Taps that Utility.isFastDoubleClick(3000) flags are dropped before any checks run.
			if (Utility.isFastDoubleClick(3000)) {
				return;
			}
			hideKeyboard(mActivity);
			// The checks run in order: empty input, then a negative maximum, then a number that
			// will not parse, then input above the maximum. With count_max "5", an input of "6" is
			// rejected, while "5" or "2.5" is accepted.
			if (Tools.isNull(ac_terminallog_good_return.getText().toString().trim())) {
				ToastHelper.show(mContext, "退货量不能空");
				return;
			}
			if (Float.parseFloat(count_max) < 0) {
				ToastHelper.show(mContext, "本次不能退货");
				return;
			}
			float good_return;
			try {
				good_return = Float.parseFloat(ac_terminallog_good_return.getText().toString().trim());
			} catch (NumberFormatException e) {
				ToastHelper.show(mContext, "请输入正确的退货量");
				return;
			}
			if (Float.parseFloat(count_max) < good_return) {
				ToastHelper.show(mContext, "退货量不能大于库存量");
				return;
			}
			Intent intent = new Intent();
			// The trimmed text is returned as typed, not the parsed float, so "05" comes back as
			// "05".
			intent.putExtra("count_return", ac_terminallog_good_return.getText().toString().trim());
			setResult(RESULT_OK, intent);
			finish();
			break;

		}
	}
}
