/*
 * Lets the user pick one of three options, each selectable by its RadioButton or by either of two
 * labels, and returns the choice as the "reword" extra. The checked-change listeners set in workGo
 * clear the other two buttons whenever one is checked, so at most one stays checked. onClick
 * handles the labels and the OK button, and OK refuses to finish while nothing is chosen.
 */
package com.sellevik.commercialtravellerhelp.activity.investment.task;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.Toast;

import com.sellevik.commercialtravellerhelp.BaseActivity;
import com.sellevik.commercialtravellerhelp.R;

public class ExplainRewordActivity extends BaseActivity {

	/**
	 * The three buttons are not in a shared group in this code; workGo supplies the mutual
	 * exclusion.
	 */
	private RadioButton cb_yf;
	private RadioButton cb_lf;
	private RadioButton cb_sf;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_explain_reword);
		initView();
		workGo();
	}

	private void initView() {
		findViewById(R.id.tv_bm).setOnClickListener(this);
		findViewById(R.id.tv_my).setOnClickListener(this);
		findViewById(R.id.tv_fm).setOnClickListener(this);
		findViewById(R.id.tv_yf).setOnClickListener(this);
		findViewById(R.id.tv_lf).setOnClickListener(this);
		findViewById(R.id.tv_sf).setOnClickListener(this);
		cb_yf = (RadioButton) findViewById(R.id.cb_yf);
		cb_lf = (RadioButton) findViewById(R.id.cb_lf);
		cb_sf = (RadioButton) findViewById(R.id.cb_sf);
		findViewById(R.id.btn_ok).setOnClickListener(this);
	}

	/**
	 * When one button is checked, the other two are set to false. Their listeners then receive
	 * isChecked false and do nothing, so the chain stops after one step.
	 */
	private void workGo() {
		cb_yf.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
	          @Override
	              public void onCheckedChanged(CompoundButton buttonView,
	                      boolean isChecked) {
	              if(isChecked){
	            	  cb_lf.setChecked(false);
	            	  cb_sf.setChecked(false);
	              }
	              
	          }
	      });
		cb_lf.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
	          @Override
	              public void onCheckedChanged(CompoundButton buttonView,
	                      boolean isChecked) {
	              if(isChecked){
	            	  cb_yf.setChecked(false);
	            	  cb_sf.setChecked(false);
	              }
	              
	          }
	      });
		cb_sf.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
	          @Override
	              public void onCheckedChanged(CompoundButton buttonView,
	                      boolean isChecked) {
	              if(isChecked){
	            	  cb_lf.setChecked(false);
	            	  cb_yf.setChecked(false);
	              }
	          }
	      });
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_ok:
			Intent intent = new Intent();
			// With nothing checked, a toast is shown and the method returns before super.onClick
			// runs.
			if (cb_yf.isChecked() || cb_lf.isChecked() || cb_sf.isChecked()) {
				// The first checked button decides the value; for example, cb_lf alone yields
				// "2分".
				if (cb_yf.isChecked())
					intent.putExtra("reword", "1分");
				else if (cb_lf.isChecked())
					intent.putExtra("reword", "2分");
				else if (cb_sf.isChecked())
					intent.putExtra("reword", "3分");
			} else {
				Toast.makeText(this, "请选择...", Toast.LENGTH_SHORT).show();
				return;
			}
			setResult(RESULT_OK, intent);
			finish();
			break;
		// Two view ids map to each option. The others are cleared here explicitly as well as by
		// the listeners.
		case R.id.tv_bm:
		case R.id.tv_yf:
			cb_yf.setChecked(true);
			cb_lf.setChecked(false);
			cb_sf.setChecked(false);
			break;
		case R.id.tv_my:
		case R.id.tv_lf:
			cb_lf.setChecked(true);
			cb_yf.setChecked(false);
			cb_sf.setChecked(false);
			break;
		case R.id.tv_fm:
		case R.id.tv_sf:
			cb_sf.setChecked(true);
			cb_lf.setChecked(false);
			cb_yf.setChecked(false);
			break;
		default:
			break;
		}

		// Runs for every click except an OK with no choice; after an OK, it runs after finish()
		// has been called.
		super.onClick(v);
	}

}
