/*
 * Lets the user pick hospital or clinic levels from a list and returns the choice to the calling
 * activity. In onCreate, the "type" extra chooses which fixed set of labels is shown, and the
 * "map" extra supplies the earlier selection, which seeds the adapter. When the OK button is
 * pressed, onClick reads the selection back from the adapter and joins its keys into a
 * comma-separated "level" string. It then returns that string and the selection map with RESULT_OK
 * and closes. The "doctor" extra chooses which activity class is named in the result Intent.
 */
package com.sellevik.commercialtravellerhelp;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;

import com.sellevik.commercialtravellerhelp.activity.pharmacy.PharmacySXActivity;
import com.sellevik.commercialtravellerhelp.activity.report.ReportSX3Activity;
import com.sellevik.commercialtravellerhelp.activity.report.ReportSXActivity;
import com.sellevik.commercialtravellerhelp.adapter.LevelSelectedAdapter;
import com.sellevik.commercialtravellerhelp.utils.Tools;

import java.util.ArrayList;
import java.util.HashMap;

public class SelectedLevelActivity extends BaseActivity {

	/**
	 * Labels shown in the list, filled once in onCreate from one of three fixed sets.
	 */
	private ArrayList<String> levels = new ArrayList<String>();

	private ListView level_lsitview;

	private LevelSelectedAdapter adapter;

	/**
	 * Type 2 gives the detailed grade list, 3 gives the coarse hospital list, and any other value,
	 * including the default 1 when the extra is absent, gives the "A" to "D" list.
	 */
	private int type = 1;

	/**
	 * Empty or null selects the first branch in onClick; "doctor", "doctor1", "doctor2" and
	 * "doctor3" select the others.
	 */
	private String doctor;

	/**
	 * Starts as a copy of the caller's selection and is replaced by the adapter's map when OK is
	 * pressed.
	 */
	private HashMap<String, String> level_map = new HashMap<String, String>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_selected_level);
		type = getIntent().getIntExtra("type", 1);
		setTitle("选择等级");
		setRight("确定");
		doctor=getIntent().getStringExtra("doctor");
		findViewById(R.id.btn_ok).setOnClickListener(this);
		// The caller must supply the "map" extra, because HashMap.putAll throws
		// NullPointerException on a null argument.
		level_map.putAll((HashMap<String, String>) getIntent().getSerializableExtra("map"));
		level_lsitview = (ListView) findViewById(R.id.level_lsitview);
		if (2 == type) {
			levels.add("全部");
			levels.add("三级特等");
			levels.add("三级甲等");
			levels.add("三级乙等");
			levels.add("三级丙等");
			levels.add("二级甲等");
			levels.add("二级乙等");
			levels.add("二级丙等");
			levels.add("一级甲等");
			levels.add("一级乙等");
			levels.add("一级丙等");
			levels.add("乡镇卫生");
			levels.add("村卫生室");
			levels.add("个人诊所");
			levels.add("其他");

		} else if (3 == type) {
			levels.add("全部医院");
			levels.add("三级医院");
			levels.add("二级医院");
			levels.add("一级医院");
			levels.add("乡镇卫生室");
			levels.add("村卫生室");
			levels.add("个人诊所");
			levels.add("其他");
		} else {
			levels.add("全部");
			levels.add("A");
			levels.add("B");
			levels.add("C");
			levels.add("D");
			levels.add("个人诊所");
		}

		// The adapter gets the same level_map instance, so the earlier selection is what it starts
		// from.
		adapter = new LevelSelectedAdapter(levels, this, level_map);
		adapter.setSingleSelection(true);
		level_lsitview.setAdapter(adapter);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		// "全部" stays the result unless the selection is empty or no selected key contains "全部".
		String level = "全部";
		String ids = "";
		switch (v.getId()) {
		case R.id.btn_ok:
			if (TextUtils.isEmpty(doctor)) {
				// Selected keys are joined with a trailing comma in HashMap iteration order, so
				// with keys "A" and "B" ids is "A,B," or "B,A,".
				level_map = adapter.getGoodsid();
				if (level_map != null) {
					for (String key : level_map.keySet()) {
						ids = ids + key + ",";
					}
				}
				// A key such as "全部医院" also contains "全部", so picking it in the type 3 list
				// returns "全部". Otherwise "A,B," is trimmed to "A,B". When Tools.isNull accepts
				// ids, level is set to ids itself instead of the default.
				if (Tools.isNull(ids) || !ids.contains("全部")) {
					if (!Tools.isNull(ids)) {
						level = ids.substring(0, ids.length() - 1);
					} else {
						level = ids;
					}
				}
				// setResult sends this Intent back to whichever activity started this one for a
				// result. The class named here does not decide where the result goes.
				Intent intent = new Intent(this, ScreeningYdHosActivity.class);
				intent.putExtra("level", level);
				intent.putExtra("level_map", level_map);
				setResult(RESULT_OK, intent);
				finish();
			} else if (TextUtils.equals(doctor, "doctor")) {
				level_map = adapter.getGoodsid();
				if (level_map != null) {
					for (String key : level_map.keySet()) {
						ids = ids + key + ",";
					}
				}
				if (Tools.isNull(ids) || !ids.contains("全部")) {
					if (!Tools.isNull(ids)) {
						level = ids.substring(0, ids.length() - 1);
					} else {
						level = ids;
					}
				}
				Intent intent = new Intent(this, ReportSXActivity.class);
				intent.putExtra("level", level);
				intent.putExtra("level_map", level_map);
				setResult(RESULT_OK, intent);
				finish();
			} else if (TextUtils.equals(doctor, "doctor1")) {
				level_map = adapter.getGoodsid();
				if (level_map != null) {
					for (String key : level_map.keySet()) {
						ids = ids + key + ",";
					}
				}
				if (Tools.isNull(ids) || !ids.contains("全部")) {
					if (!Tools.isNull(ids)) {
						level = ids.substring(0, ids.length() - 1);
					} else {
						level = ids;
					}
				}
				Intent intent = new Intent(this, ReportSXActivity.class);
				intent.putExtra("level", level);
				intent.putExtra("level_map", level_map);
				setResult(RESULT_OK, intent);
				finish();
			}  else if (TextUtils.equals(doctor, "doctor2")) {
				level_map = adapter.getGoodsid();
				if (level_map != null) {
					for (String key : level_map.keySet()) {
						ids = ids + key + ",";
					}
				}
				if (Tools.isNull(ids) || !ids.contains("全部")) {
					if (!Tools.isNull(ids)) {
						level = ids.substring(0, ids.length() - 1);
					} else {
						level = ids;
					}
				}
				Intent intent = new Intent(this, ReportSX3Activity.class);
				intent.putExtra("level", level);
				intent.putExtra("level_map", level_map);
				setResult(RESULT_OK, intent);
				finish();
			} else if (TextUtils.equals(doctor, "doctor3")) { // 药房
				level_map = adapter.getGoodsid();
				if (level_map != null) {
					for (String key : level_map.keySet()) {
						ids = ids + key + ",";
					}
				}
				if (Tools.isNull(ids) || !ids.contains("全部")) {
					if (!Tools.isNull(ids)) {
						level = ids.substring(0, ids.length() - 1);
					} else {
						level = ids;
					}
				}
				Intent intent = new Intent(this, PharmacySXActivity.class);
				intent.putExtra("level", level);
				intent.putExtra("level_map", level_map);
				setResult(RESULT_OK, intent);
				finish();
			}

			break;
		default:
			break;
		}

	}
}
