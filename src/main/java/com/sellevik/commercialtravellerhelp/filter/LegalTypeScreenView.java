/*
 * Drives a single-choice filter list with three fixed report-type options. Each open rebuilds
 * typeList from Amount and attaches a fresh ScreenAdapter that highlights positionltype. A click
 * stores the row's value, label and index in screenValue under "type", "typeName" and
 * "positionltype", puts that map in allData, tells the listener under key "isLegalType", and
 * closes. putData restores those keys from a saved map.
 */
package com.sellevik.commercialtravellerhelp.filter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.sellevik.commercialtravellerhelp.adapter.ScreenAdapter;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 
 * 报告类型筛选栏
 *
 */
public class LegalTypeScreenView extends BaseScreenView implements
		AdapterView.OnItemClickListener {
	private ScreenAdapter adapter;
	private HashMap<String, Object> screenList;
	private int positionltype;
	private String cclass = "";
	private String mcontorl = "";
	/**
	 * Values are not in label order: index 0 maps to "1", index 1 to "3", index 2 to "2".
	 */
	private String[] Amount = { "医院报告", "医生报告", "药店报告"};
	private ArrayList<HashMap<String, Object>> typeList = new ArrayList<HashMap<String, Object>>();
	private String type = "";
	private String typeName = "";

	public LegalTypeScreenView(Activity activity,
			HashMap<String, Object> screenList) {
		super(activity);
		this.screenList = screenList;
	}

	@Override
	public void initView() {
		super.initView();
		this.key = "isLegalType";
		setSeletedText("报告类型");
	}

	@Override
	public void onClickView() {
		// Cleared so that repeated opens do not append duplicate rows.
		typeList.clear();
		for (int i = 0; i < Amount.length; i++) {
			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("text", Amount[i]);
			if (i == 0) {
				map.put("value", "1");
			} else if (i == 1) {
				map.put("value", "3");
			} else if (i == 2) {
				map.put("value", "2");
			}
			typeList.add(map);
		}
		if (typeList != null) {
			adapter = new ScreenAdapter(typeList, mActivity);
			adapter.positiona = positionltype;
			listView.setAdapter(adapter);
			listView.setOnItemClickListener(this);
		}
	}

	@Override
	public void onMutiClick(int v) {
		// Reduces to v == 1; other values are ignored.
		if (v != 0 && v == 1) {
			if (!TextUtils.isEmpty(cclass)) {
				screenValue.put("positionltype", positionltype + "");
				screenValue.put("type", type);
				screenValue.put("typeName", typeName);
				setSeletedText(typeName);
			}
			allData.put("screenValue", screenValue);
			if (listener != null) {
				listener.selectItem(allData, screenValue, key);
			}
		}
	}

	@Override
	public void putData(HashMap<String, Object> allData,
			HashMap<String, String> screenValue) {
		if (screenValue != null) {
			if (screenValue.containsKey("positionltype")) {
				// Throws NumberFormatException if the stored index is not numeric.
				positionltype = Integer.parseInt(screenValue
						.get("positionltype"));
			}
			if (screenValue.containsKey("type")) {
				type = screenValue.get("type");
			}
			if (screenValue.containsKey("typeName") && !TextUtils.isEmpty(screenValue.get("typeName"))) {
				typeName = screenValue.get("typeName");
				setSeletedText(typeName);
			} else {
				setSeletedText("报告类型");
				positionltype = 0;
			}
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The position is shifted down by one: position 2 gives index 1, so type becomes "3".
		// Position 0 would index -1 and throw.
		adapter.positiona = position - 1;
		positionltype = position - 1;
		type = typeList.get(position - 1).get("value") + "";
		typeName = typeList.get(position - 1).get("text") + "";
		// Redraws the rows so the new highlight shows before the list closes.
		adapter.notifyDataSetChanged();
		setSeletedText(typeName);
		screenValue.put("positionltype", positionltype + "");
		screenValue.put("type", type);
		screenValue.put("typeName", typeName);
		allData.put("screenValue", screenValue);
		if (listener != null) {
			listener.selectItem(allData, screenValue, key);
		}
		onDissmiss();
	}

	@Override
	public HashMap<String, Object> getData() {
		// Returns null; results reach callers through screenValue and the listener.
		return null;
	}

}
