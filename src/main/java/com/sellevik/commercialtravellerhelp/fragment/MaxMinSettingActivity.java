/*
 * Lets the user edit a max and a min standard and returns both to the calling activity. onCreate
 * fills the two fields from the max and min intent extras, or uses "4" and "0.05" when
 * Tools.isNull reports an extra empty. Submitting returns both texts as max and min extras with
 * RESULT_OK and then finishes.
 */
package com.sellevik.commercialtravellerhelp.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.sellevik.commercialtravellerhelp.BaseActivity;
import com.sellevik.commercialtravellerhelp.R;
import com.sellevik.commercialtravellerhelp.utils.Tools;

public class MaxMinSettingActivity extends BaseActivity {

	private EditText ed_hint_max;// 高于多少
	private EditText ed_hint_min;// 低于比率

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_max_min_setting);
		String max = getIntent().getStringExtra("max");
		String min = getIntent().getStringExtra("min");
		setTitle("设置标准");
		hideRight();
		hideRight();
		initView();
		if (Tools.isNull(max)) {
			ed_hint_max.setText("4");
		} else {
			ed_hint_max.setText(max);
		}
		if (Tools.isNull(min)) {
			ed_hint_min.setText("0.05");
		} else {
			ed_hint_min.setText(min);
		}
	}

	private void initView() {
		ed_hint_max = (EditText) this.findViewById(R.id.ed_hint_max);
		ed_hint_min = (EditText) this.findViewById(R.id.ed_hint_min);
		// The activity itself is the click listener; onClick passes the click to BaseActivity
		// first and then handles only tv_submit.
		this.findViewById(R.id.tv_submit).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		int vId = v.getId();
		if (vId == R.id.tv_submit) {
			Intent it = new Intent();
			// Both values go back as raw field text with no check, so the caller receives whatever
			// was typed and must parse it.
			it.putExtra("max", ed_hint_max.getText() + "");
			it.putExtra("min", ed_hint_min.getText() + "");
			setResult(RESULT_OK, it);
			finish();
		}
	}
}
