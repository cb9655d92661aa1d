/*
 * A drop-down filter for doctor level. Its rows come from one of three sources, chosen by
 * ScreenUtils.isOpen for "12", then "25", then neither; each source starts with a 全部 row whose
 * value is empty. A row click stores the value under doctor_rank, xjpharma_field_11 or
 * doctor_level, using the same checks. It also stores the label and the index in screenValue,
 * passes screenValue and allData to the listener under the key isDoctorLevel, and closes the view.
 * putData reads back whichever of these keys are present.
 */
package com.sellevik.commercialtravellerhelp.filter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.sellevik.commercialtravellerhelp.CtHelpApplication;
import com.sellevik.commercialtravellerhelp.adapter.TeaStateAdapter;
import com.sellevik.commercialtravellerhelp.utils.ScreenUtils;
import com.sellevik.commercialtravellerhelp.utils.Tools;

import java.util.ArrayList;
import java.util.HashMap;

/** 医生等级筛选 */
public class DoctorLevelScreenView extends BaseScreenView implements AdapterView.OnItemClickListener {

	private String mClass = "", mContorl = "";
	private HashMap<String, Object> screenList;
	private String doctor_level = "", doctor_levelName = "";
	private TeaStateAdapter adapter;
	private ArrayList<HashMap<String, Object>> StateList = new ArrayList<HashMap<String,Object>>();
	/**
	 * These are the fixed rows used when "25" is open; each value equals its label, except 全部,
	 * whose value is empty.
	 */
	private String mDoctorLevelArr[] = new String[] { "全部","A","B","C","D","E"};
	private int positioni;
	
	public DoctorLevelScreenView(Activity activity,
			HashMap<String, Object> screenList) {
		super(activity);
		this.screenList = screenList;
	}

	@Override
	public void initView() {
		super.initView();
		key = "isDoctorLevel";
		setSeletedText("医生等级");
	}

	@Override
	public void onClickView() {
		// StateList is cleared so that each open rebuilds it from scratch.
		StateList.clear();
		if (ScreenUtils.isOpen("12")) {
			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("text", "全部");
			map.put("value", "");
			StateList.add(map);
			// The rank options are appended as they are, while the last branch copies name and
			// doctor_level_id into new text and value maps.
			StateList.addAll(CtHelpApplication.getInstance().getDoctorRankOption());
		} else if (ScreenUtils.isOpen("25")) {
			for (int i = 0; i < mDoctorLevelArr.length; i++) {
				HashMap<String, Object> map = new HashMap<String, Object>();
				map.put("text", mDoctorLevelArr[i]);
				if (i == 0)
					map.put("value", "");
				else if (i == 1)
					map.put("value", "A");
				else if (i == 2)
					map.put("value", "B");
				else if (i == 3)
					map.put("value", "C");
				else if (i == 4)
					map.put("value", "D");
				else
					map.put("value", "E");
				StateList.add(map);
			}
		} else {
			ArrayList<HashMap<String, Object>> list = CtHelpApplication.getInstance().getDoctorLevelOption();

			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("text", "全部");
			map.put("value", "");
			StateList.add(map);
			
			for (int i = 0; i < list.size(); i++) {
				HashMap<String, Object> maps = new HashMap<String, Object>();

				HashMap<String, Object> all_maps = list.get(i);
				maps.put("text", all_maps.get("name") + "");
				maps.put("value", all_maps.get("doctor_level_id") + "");

				StateList.add(maps);
			}

		}
		
		if(StateList!=null){
			adapter = new TeaStateAdapter(StateList, mActivity);
			// positionb marks the remembered row in the adapter.
			adapter.positionb = positioni;
			listView.setAdapter(adapter);
			if (!Tools.isNull(doctor_levelName)) 
				setSeletedText(doctor_levelName);
			listView.setOnItemClickListener(this);
		}
	}


	@Override
	public void onMutiClick(int id) {
		switch (id) {
		case 0:
			break;
		case 1:
			if (!TextUtils.isEmpty(mClass)) {
				screenValue.put("positioni", positioni + "");
				if (ScreenUtils.isOpen("12")) {
					screenValue.put("doctor_rank", doctor_level);
				} else {
					screenValue.put("doctor_level", doctor_level);
				}
				screenValue.put("doctor_levelName", doctor_levelName);
			
			}
			allData.put("screenValue", screenValue);
			if (listener != null) {
				listener.selectItem(allData, screenValue, key);
			}
			break;
		}
	}

	@Override
	public HashMap<String, Object> getData() {
		return null;
	}

	@Override
	public void putData(HashMap<String, Object> allData,
			HashMap<String, String> screenValue) {
		if (screenValue == null) {
			return;
		}
		// positionb, when present, overrides positioni; parseInt throws on a non-numeric value.
		if (screenValue.containsKey("positioni")) {
			positioni = Integer.parseInt(screenValue.get("positioni"));
		}
		if (screenValue.containsKey("positionb")) {
			positioni = Integer.parseInt(screenValue.get("positionb"));
		}

		// The three keys are checked in order, so when several are present, xjpharma_field_11 wins
		// over doctor_rank, which wins over doctor_level.
		if (screenValue.containsKey("doctor_level")) {
			doctor_level = screenValue.get("doctor_level");
		}
		
		if (screenValue.containsKey("doctor_rank")) {
			doctor_level = screenValue.get("doctor_rank");
		}
		if (screenValue.containsKey("xjpharma_field_11")) {
			doctor_level = screenValue.get("xjpharma_field_11");
		}

		// With no saved name, the label resets to 医生等级 and the index to 0; doctor_level and
		// doctor_levelName are kept.
		if (screenValue.containsKey("doctor_levelName") && !TextUtils.isEmpty(screenValue.get("doctor_levelName"))) {
			doctor_levelName = screenValue.get("doctor_levelName");
			setSeletedText(doctor_levelName );
		} else {
			setSeletedText("医生等级");
			this.positioni = 0;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The index is the click position minus one. For example, in the "25" case, position 2
		// gives index 1, so the value and label are both A.
		adapter.positionb = position - 1;
		positioni = position - 1;
		doctor_level = "" + StateList.get(positioni).get("value");
		doctor_levelName = "" + StateList.get(positioni).get("text");
		adapter.notifyDataSetChanged();
		setSeletedText(doctor_levelName);
		screenValue.put("positioni", positioni + "");
		// These are the same checks, in the same order, as in onClickView, so the key matches the
		// source the rows came from.
		if (ScreenUtils.isOpen("12")) {
			screenValue.put("doctor_rank", doctor_level);
		} else if (ScreenUtils.isOpen("25")) {
			screenValue.put("xjpharma_field_11", doctor_level);
		} else {
			screenValue.put("doctor_level", doctor_level);
		}
		screenValue.put("doctor_levelName", doctor_levelName);
		allData.put("screenValue", screenValue);
		if (listener != null) {
			listener.selectItem(allData, screenValue, key);
		}
		onDissmiss();
		
	}

}
