/*
 * Drives a single-choice time-range filter with three fixed choices whose values are "3", "6" and
 * "12". The option list is rebuilt on each open and shown through a ScreenAdapter that highlights
 * positionSelect_month. A click stores the row's value, label and index in screenValue, adds that
 * map to allData, passes both to the listener under key "isLaterMonth", and closes. putData
 * restores the three keys.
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
 * 按近几个月的筛选
 *
 */
public class LoseScreenView extends BaseScreenView implements
		AdapterView.OnItemClickListener {
	private ScreenAdapter adapter;
	private HashMap<String, Object> screenList;
	private int positionSelect_month;
	private String cclass = "";
	private String mcontorl = "";
	/**
	 * Labels in display order, matched by index to the values "3", "6" and "12" in onClickView.
	 */
	private String[] Amount = {"近三个月","近半年","近一年"};
	private ArrayList<HashMap<String, Object>> select_monthList = new ArrayList<HashMap<String, Object>>();
	private String select_month = "";
	private String select_monthName = "";

	public LoseScreenView(Activity activity,
			HashMap<String, Object> screenList) {
		super(activity);
		this.screenList = screenList;
	}

	@Override
	public void initView() {
		super.initView();
		this.key = "isLaterMonth";
		// The default label is the same text as Amount[0], which matches positionSelect_month
		// starting at 0.
		setSeletedText("近三个月");
	}

	@Override
	public void onClickView() {
		// Cleared first because the list is rebuilt every time it opens.
		select_monthList.clear();
		for (int i = 0; i < Amount.length; i++) {
			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("text", Amount[i]);
			if (i == 0) {
				map.put("value", "3");
			} else if (i == 1) {
				map.put("value", "6");
			} else if (i == 2) {
				map.put("value", "12");
			}
			select_monthList.add(map);
		}
		if (select_monthList != null) {
			adapter = new ScreenAdapter(select_monthList, mActivity);
			adapter.positiona = positionSelect_month;
			listView.setAdapter(adapter);
			listView.setOnItemClickListener(this);
		}
	}

	@Override
	public void onMutiClick(int v) {
		// Only v == 1 passes this test.
		if (v != 0 && v == 1) {
			if (!TextUtils.isEmpty(cclass)) {
				screenValue.put("positionSelect_month", positionSelect_month
						+ "");
				screenValue.put("select_month", select_month);
				screenValue.put("select_monthName", select_monthName);
				setSeletedText(select_monthName);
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
			if (screenValue.containsKey("positionSelect_month")) {
				// Integer.parseInt throws NumberFormatException if the saved text is not a number.
				positionSelect_month = Integer.parseInt(screenValue
						.get("positionSelect_month"));
			}
			if (screenValue.containsKey("select_month")) {
				select_month = screenValue.get("select_month");
			}
			if (screenValue.containsKey("select_monthName") && !TextUtils.isEmpty(screenValue.get("select_monthName"))) {
				select_monthName = screenValue.get("select_monthName");
				setSeletedText(select_monthName);
			} else {
				setSeletedText("近三个月");
				positionSelect_month = 0;
			}
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Position 3 maps to index 2, giving select_month "12". Position 0 would ask for index -1
		// and throw.
		adapter.positiona = position - 1;
		positionSelect_month = position - 1;
		select_month = select_monthList.get(position - 1).get("value") + "";
		select_monthName = select_monthList.get(position - 1).get("text") + "";
		// Refreshes the rows so the highlight follows the new index.
		adapter.notifyDataSetChanged();
		setSeletedText(select_monthName);
		screenValue.put("positionSelect_month", positionSelect_month + "");
		screenValue.put("select_month", select_month);
		screenValue.put("select_monthName", select_monthName);
		allData.put("screenValue", screenValue);
		if (listener != null) {
			listener.selectItem(allData, screenValue, key);
		}
		onDissmiss();
	}


	@Override
	public HashMap<String, Object> getData() {
		// Returns null in every case; the choice is exposed via screenValue and the listener.
		return null;
	}
}
