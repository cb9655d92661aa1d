/*
 * Single-choice filter for approval status. onClickView builds four option rows, each with a
 * display text and a status code, and binds them to listView. A click records the chosen index,
 * code and text in screenValue, tells the listener under key "isAuditStatus" and closes. putData
 * restores the index and text from a saved screenValue before the list is opened again.
 */
package com.sellevik.commercialtravellerhelp.filter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.sellevik.commercialtravellerhelp.adapter.ScreenAdapter;

import java.util.ArrayList;
import java.util.HashMap;

public class AuditStatusScreenView extends BaseScreenView implements
		AdapterView.OnItemClickListener {
	private ScreenAdapter adapter;
	private String cclass = "";
	private String mcontorl = "";
	private int positionl;
	/**
	 * Display order differs from code order: rows 0 to 3 get codes "0", "1", "3", "2" in
	 * onClickView, so the third row sends "3".
	 */
	private String[] Amount = { "全部", "审核中", "未通过", "已通过" };
	private ArrayList<HashMap<String, Object>> audit_statusList = new ArrayList<HashMap<String, Object>>();
	private String audit_status = "";
	private String audit_statusName = "";
	private HashMap<String, Object> screenList;

	public AuditStatusScreenView(Activity activity,
			HashMap<String, Object> screenList) {
		super(activity);
		this.screenList = screenList;
	}

	@Override
	public void initView() {
		super.initView();
		this.key = "isAuditStatus";
		setSeletedText("审批状态");
	}

	@Override
	public void onClickView() {
		audit_statusList.clear();
		for (int i = 0; i < Amount.length; i++) {
			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("text", Amount[i]);
			if (i == 0) {// 全部
				map.put("value", "0");
			} else if (i == 1) {// 审核中
				map.put("value", "1");
			} else if (i == 2) {// 未通过
				map.put("value", "3");
			} else if (i == 3) {// 已通过
				map.put("value", "2");
			}
			audit_statusList.add(map);
		}
		if (audit_statusList != null) {
			adapter = new ScreenAdapter(audit_statusList, mActivity);
			// Marks the restored row as selected in the rebuilt list.
			adapter.positiona = positionl;
			listView.setAdapter(adapter);
			listView.setOnItemClickListener(this);
		}

	}

	@Override
	public void onMutiClick(int id) {
		switch (id) {
		case 0:
			break;
		case 1:
			// The status fields are added only when cclass is non-empty; the listener is called
			// either way.
			if (!TextUtils.isEmpty(cclass)) {
				screenValue.put("positionl", positionl + "");
				screenValue.put("audit_status", audit_status);
				screenValue.put("audit_statusName", audit_statusName);
				setSeletedText(audit_statusName);
			}
			allData.put("screenValue", screenValue);
			if (listener != null) {
				listener.selectItem(allData, screenValue, key);
			}
			break;
		}
	}

	@Override
	public void putData(HashMap<String, Object> allData,
			HashMap<String, String> screenValue) {
		if (screenValue != null) {
			// A non-numeric positionl makes Integer.parseInt throw. Without a non-empty status
			// name, the label and index reset, while audit_status keeps whatever was read.
			if (screenValue.containsKey("positionl")) {
				positionl = Integer.parseInt(screenValue.get("positionl"));
			}
			if (screenValue.containsKey("audit_status")) {
				audit_status = screenValue.get("audit_status");
			}
			if (screenValue.containsKey("audit_statusName")&&!TextUtils.isEmpty(screenValue.get("audit_statusName"))) {
				audit_statusName = screenValue.get("audit_statusName");
				setSeletedText(audit_statusName);

			} else {
				setSeletedText("审批状态");
				positionl = 0;
			}
		}

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Position minus one is the list index, e.g. position 3 picks index 2: the third option,
		// with code "3".
		adapter.positiona = position - 1;
		positionl = position - 1;
		audit_status = audit_statusList.get(positionl).get("value") + "";
		audit_statusName = audit_statusList.get(positionl).get("text") + "";
		adapter.notifyDataSetChanged();
		setSeletedText(audit_statusName);
		screenValue.put("positionl", positionl + "");
		screenValue.put("audit_status", audit_status);
		screenValue.put("audit_statusName", audit_statusName);
		allData.put("screenValue", screenValue);
		if (listener != null) {
			listener.selectItem(allData, screenValue, key);
		}
		onDissmiss();
	}

	@Override
	public HashMap<String, Object> getData() {
		return null;
	}
}
