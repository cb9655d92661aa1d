/*
 * Hosts a ranking screen whose filter is picked in ReportSJActivity. btn_ok opens the filter
 * screen with the current searchdata under request code 999. On RESULT_OK the returned level_map
 * is merged into searchdata. A label is then built from the year in lv1 and a period from lv3 to
 * lv7, and stored under "yearm".
 */
package com.sellevik.commercialtravellerhelp.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.sellevik.commercialtravellerhelp.BaseActivity;
import com.sellevik.commercialtravellerhelp.R;
import com.sellevik.commercialtravellerhelp.activity.report.ReportSJActivity;

import java.util.HashMap;

public class WorkHardActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_work_hard);
		initView();
	}

	private void initView() {
		setTitle("勤奋榜");
		setRight("筛选");
		findViewById(R.id.btn_ok).setOnClickListener(this);
	}
	/**
	 * Kept across filter picks and handed to the filter screen as "map", so earlier choices,
	 * including the previous "yearm", go back to it.
	 */
	private HashMap<String,String> searchdata = new HashMap<String,String>();
	/**
	 * Both labels keep their previous values when a pick lacks the matching keys.
	 */
	String year = "";
	String by="";
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_ok:
			Intent intent = new Intent(WorkHardActivity.this,ReportSJActivity.class);
			intent.putExtra("map", searchdata);
			startActivityForResult(intent,999);
			break;
		}
		super.onClick(v);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A cancelled filter screen leaves searchdata and the labels unchanged.
		if(resultCode != RESULT_OK ) return;
		if (requestCode == 999) {
			// New filter levels are merged into the old ones; period keys from an earlier pick are
			// removed first.
			for (int i = 3; i <= 7; i++) {
				searchdata.remove("lv" + i);
			}
			searchdata.putAll((HashMap<String, String>) data.getSerializableExtra("level_map"));
			if(searchdata.containsKey("lv1")){
			year = (searchdata.get("lv1"))+"年";
			}
			if(searchdata.containsKey("lv3")){
				by = (searchdata.get("lv3"))+"月";
				}
			if(searchdata.containsKey("lv4")){
				by = (searchdata.get("lv4"))+"月";
				}
			// Checks run from lv3 to lv7 and a later match overwrites by. For example, lv5 "4,5,6"
			// gives "二季度", and with lv1 "X" yearm becomes "X年 二季度". An lv5 value outside the four
			// listed ones keeps the earlier by.
			if(searchdata.containsKey("lv5")){
				if("1,2,3".equals(searchdata.get("lv5")))by ="一季度";
				if("4,5,6".equals(searchdata.get("lv5")))by ="二季度";
				if("7,8,9".equals(searchdata.get("lv5")))by ="三季度";
				if("10,11,12".equals(searchdata.get("lv5")))by ="四季度";
				}
			
			if(searchdata.containsKey("lv6")){
				if("1,2,3,4,5,6".equals(searchdata.get("lv6")))by ="1~6月";
				if("7,8,9,10,11,12".equals(searchdata.get("lv6")))by ="7~12月";
				}
			
			// lv7 sets the whole-year label whatever its value, and as the last check it wins over
			// any earlier period key.
			if(searchdata.containsKey("lv7")){
				by = "全年";
				}
			String yearm = year+" "+by;
			searchdata.put("yearm", yearm);
			
		}
		
	}
	
}
