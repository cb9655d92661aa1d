/*
 * Picker for a doctor's level. It builds four rows from parallel description and image arrays,
 * numbered 4 down to 1, and hands them to DoctorLevelSelectAdapter along with the incoming "level"
 * extra. A row click sets an OK result with the adapter's level and description. The cancel button
 * finishes with a close animation.
 */
package com.sellevik.commercialtravellerhelp.activity.pharmacy;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.sellevik.commercialtravellerhelp.R;
import com.sellevik.commercialtravellerhelp.adapter.DoctorLevelSelectAdapter;

import java.util.ArrayList;
import java.util.HashMap;

public class DoctorLevelSelectActivity extends Activity implements View.OnClickListener {
	private ListView listView;
	private ArrayList<HashMap<String, Object>> data = new ArrayList<HashMap<String, Object>>();
	private DoctorLevelSelectAdapter adapter;
	private String selectLevel;
	private String leveldesc;

	/**
	 * Parallel arrays read at the same index: index 0 is level 4 with icon_lv4_big, and index 3 is
	 * level 1.
	 */
	String[] levelDesc = new String[] { "超出预期", "比较重要", "感觉良好", "基本达标" };
	int[] levelImg = new int[] { R.drawable.icon_lv4_big, R.drawable.icon_lv3_big, R.drawable.icon_lv2_big, R.drawable.icon_lv1_big };

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_doctor_level_select);
		selectLevel = getIntent().getStringExtra("level");
		leveldesc = getIntent().getStringExtra("leveldesc");

		listView = (ListView) findViewById(R.id.listview_doctor_level);
		findViewById(R.id.tv_submit).setOnClickListener(this);
		findViewById(R.id.tv_cancle).setOnClickListener(this);

		initData();

		adapter = new DoctorLevelSelectAdapter(data, this);
		// getStringExtra yields null when the caller sent no "level".
		adapter.setLevel(selectLevel);
		
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent();
				// The result values come from the adapter's getLevel and getDesc, not from the
				// clicked row's map.
				intent.putExtra("level", adapter.getLevel());
				intent.putExtra("leveldesc", adapter.getDesc());
				setResult(RESULT_OK, intent);
				overridePendingTransition(0, R.anim.activity_close);
			}
		});
	}

	public void initData() {
		// The loop runs over levelImg's length, so levelDesc must have at least as many entries.
		for (int i = 0; i < levelImg.length; i++) {
			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("leveldesc", levelDesc[i]);
			map.put("levelimg", levelImg[i]);
			// Level is 4 - i: i=0 gives 4 for the first row and i=3 gives 1.
			map.put("level", 4 - i);
			data.add(map);
		}
	}

	@Override
	public void onClick(View v) {
		if (R.id.tv_cancle == v.getId()) {
			finish();
			// No enter animation; activity_close is used for the exit.
			overridePendingTransition(0, R.anim.activity_close);
			return;
		}

	}

}
