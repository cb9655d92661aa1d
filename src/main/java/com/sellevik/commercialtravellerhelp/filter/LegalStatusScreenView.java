/*
 * Drives a single-choice filter list with four fixed review-status options. initView sets the
 * filter key and the default label. onClickView rebuilds the option maps each time the list opens
 * and hands them to a ScreenAdapter. onItemClick writes the chosen row into the shared screenValue
 * map, stores that map in allData, passes both with key to the listener, and closes. putData reads
 * the same three screenValue keys back, so a saved choice is highlighted again on the next open.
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
 * 审核状态筛选栏
 *
 */
public class LegalStatusScreenView extends BaseScreenView implements
		AdapterView.OnItemClickListener {

	private ScreenAdapter adapter;
	private HashMap<String, Object> screenList;
	private int positionlstatus;
	private String cclass = "";
	private String mcontorl = "";
	/**
	 * Row labels in display order; onClickView pairs indexes 0 to 3 with the values "", "0", "1"
	 * and "2".
	 */
	private String[] Amount = { "全部", "审核中", "已审核", "已退回" };
	private ArrayList<HashMap<String, Object>> statusList = new ArrayList<HashMap<String, Object>>();
	private String status = "";
	private String statusName = "";

	public LegalStatusScreenView(Activity activity,
			HashMap<String, Object> screenList) {
		super(activity);
		this.screenList = screenList;
	}

	@Override
	public void initView() {
		super.initView();
		this.key = "isLegalStatus";
		setSeletedText("审核状态");
	}

	@Override
	public void onClickView() {
		// The list is refilled on every open, so it is cleared first; otherwise a second open
		// would leave eight rows.
		statusList.clear();
		for (int i = 0; i < Amount.length; i++) {
			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("text", Amount[i]);
			if (i == 0) {
				map.put("value", "");
			} else if (i == 1) {
				map.put("value", "0");
			} else if (i == 2) {
				map.put("value", "1");
			} else if (i == 3) {
				map.put("value", "2");
			}
			statusList.add(map);
		}
		if (statusList != null) {
			adapter = new ScreenAdapter(statusList, mActivity);
			// Highlights the row from the last click or from putData; it stays 0 until one of them
			// sets it.
			adapter.positiona = positionlstatus;
			listView.setAdapter(adapter);
			listView.setOnItemClickListener(this);
		}
	}

	@Override
	public void onMutiClick(int v) {
		// Only v == 1 gets through; any other value does nothing.
		if (v != 0 && v == 1) {
			if (!TextUtils.isEmpty(cclass)) {
				screenValue.put("positionlstatus", positionlstatus + "");
				screenValue.put("status", status);
				screenValue.put("statusName", statusName);
				setSeletedText(statusName);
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
			if (screenValue.containsKey("positionlstatus")) {
				// Integer.parseInt throws NumberFormatException if the stored text is not a
				// number.
				positionlstatus = Integer.parseInt(screenValue
						.get("positionlstatus"));
			}
			if (screenValue.containsKey("status")) {
				status = screenValue.get("status");
			}
			if (screenValue.containsKey("statusName") && !TextUtils.isEmpty(screenValue.get("statusName"))) {
				statusName = screenValue.get("statusName");
				setSeletedText(statusName);
			} else {
				setSeletedText("审核状态");
				positionlstatus = 0;
			}
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The clicked position is one ahead of the list index: position 2 picks index 1, whose
		// value is "0". Position 0 would give index -1 and throw.
		adapter.positiona = position - 1;
		positionlstatus = position - 1;
		status = statusList.get(position - 1).get("value") + "";
		statusName = statusList.get(position - 1).get("text") + "";
		adapter.notifyDataSetChanged();
		setSeletedText(statusName);
		screenValue.put("positionlstatus", positionlstatus + "");
		screenValue.put("status", status);
		screenValue.put("statusName", statusName);
		allData.put("screenValue", screenValue);
		if (listener != null) {
			listener.selectItem(allData, screenValue, key);
		}
		onDissmiss();
	}

	@Override
	public HashMap<String, Object> getData() {
		// Always null; the choice leaves through screenValue and the listener.
		return null;
	}
}
