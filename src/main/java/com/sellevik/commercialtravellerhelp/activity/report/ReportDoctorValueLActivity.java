/*
 * Lets the user pick one of two types; tapping either one sends that label's text back to the
 * caller as the "doctor_T" extra with RESULT_OK and closes the screen.
 */
package com.sellevik.commercialtravellerhelp.activity.report;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.sellevik.commercialtravellerhelp.BaseActivity;
import com.sellevik.commercialtravellerhelp.R;

public class ReportDoctorValueLActivity extends BaseActivity {
	private TextView tv_wt, tv_yt;
	private String doctor_T;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_valuelist);
		initView1();
	}

	private void initView1() {
		setTitle("选择类型");
		// The OK button is hidden because a tap on either choice already returns and closes the
		// screen.
		findViewById(R.id.btn_ok).setVisibility(View.INVISIBLE);
		tv_yt = (TextView) findViewById(R.id.tv_yt);
		tv_wt = (TextView) findViewById(R.id.tv_wt);
		tv_yt.setOnClickListener(this);
		tv_wt.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_wt:
			Intent intent = new Intent(ReportDoctorValueLActivity.this, ReportSX3Activity.class);
			intent.putExtra("doctor_T", tv_wt.getText().toString());
			setResult(RESULT_OK, intent);
			finish();
			break;
		case R.id.tv_yt:
			Intent it = new Intent(ReportDoctorValueLActivity.this, ReportSX3Activity.class);
			it.putExtra("doctor_T", tv_yt.getText().toString());
			setResult(RESULT_OK, it);
			finish();
			break;
		}
		// This runs after finish(), so the base class still handles the click.
		super.onClick(v);
	}

}
