/*
 * Drives the visit-type filter popup. onClickView rebuilds the option rows from the application's
 * schedule options, behind a leading all-types row. onItemClick records the chosen row and reports
 * it to listener under key "Type", and putData restores an earlier choice. The fields positions,
 * type and typeName carry the selection between these calls, and they are written into the
 * inherited screenValue map under keys of the same names.
 */
package com.sellevik.commercialtravellerhelp.filter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.sellevik.commercialtravellerhelp.CtHelpApplication;
import com.sellevik.commercialtravellerhelp.adapter.TeaStateAdapter;
import com.sellevik.commercialtravellerhelp.utils.Tools;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * @Description:检索，拜访类型
 * 
 */
public class TypeScreenView extends BaseScreenView implements
		AdapterView.OnItemClickListener {

	private TeaStateAdapter adapter;// 适配器
	private String mClass = "";// 标志key
	private String mContorl = "";

	private ArrayList<HashMap<String, Object>> StateList = new ArrayList<HashMap<String, Object>>();// 检索视图的数据列表
	private HashMap<String, Object> screenList; // 列表类型数据和请求参数
	private String[] mType = new String[] { "全部", "药店拜访", "医院拜访", "商务拜访",
			"个人拜访", "其他" };
	private int positions;
	private String type = "";
	private String typeName = "";
	public TypeScreenView(Activity activity, HashMap<String, Object> m) {
		super(activity);
		screenList = m;
	}

	@Override
	public HashMap<String, Object> getData() {
		return null;
	}

	public void initView() {
		super.initView();
		// Sent as the third argument of every listener.selectItem call made by this view.
		key = "Type";
		setSeletedText("类型");
	}

	@Override
	public void onClickView() {

		StateList.clear();
		// 首项“全部”，其余为日程类型选项
		HashMap<String, Object> hashMap = new HashMap<String, Object>();
        hashMap.put("str", "全部");
        hashMap.put("type", "");
        StateList.add(hashMap);
        // Each row gets text copied from str and value from type turned into a string; a missing
        // type becomes the text "null" through string concatenation.
        StateList.addAll(CtHelpApplication.getInstance().getScheduleOptionData());
        for (int i = 0;i<StateList.size();i++) {
            HashMap<String, Object> TuseList1 = StateList.get(i);
            TuseList1.put("text", TuseList1.get("str"));
            TuseList1.put("value", "" + TuseList1.get("type"));
        }

		adapter = new TeaStateAdapter(StateList, mActivity);
		// Restores the highlight from positions, which starts at 0 and is changed only by
		// onItemClick or putData.
		adapter.positionb = positions;
		listView.setAdapter(adapter);
		if (!Tools.isNull(typeName)) {
			setSeletedText(typeName);
		}
		listView.setOnItemClickListener(this);
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		// The click position is one ahead of the StateList index: a click reported at position 1
		// selects entry 0, the all-types row with an empty value.
		adapter.positionb = arg2 - 1;
		positions = arg2 - 1;
		type = "" + StateList.get(positions).get("value");
		typeName = "" + StateList.get(positions).get("text");

		adapter.notifyDataSetChanged();
		setSeletedText(typeName);
		screenValue.put("positions", "" + positions);
		screenValue.put("type", type);
		screenValue.put("typeName", typeName);

		allData.put("screenValue", screenValue);
		if (listener != null) {

			listener.selectItem(allData, screenValue, key);
		}
		onDissmiss();
	}

	@Override
	public void onMutiClick(int Value) {
		// Only Value 1 acts: it resends allData and screenValue to listener without closing the
		// popup.
		if (Value == 0) {

		} else if (Value == 1) {
			if (!TextUtils.isEmpty(mClass)) {
				screenValue.put("positions", "" + positions);
				screenValue.put("type", type);
				screenValue.put("typeName", typeName);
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
			if (screenValue.containsKey("positions")) {
				// Integer.parseInt throws NumberFormatException if the stored positions is not a
				// decimal integer.
				positions = Integer.parseInt(screenValue.get("positions"));
			}
			if (screenValue.containsKey("type")) {
				type = screenValue.get("type");
			}
			if (screenValue.containsKey("typeName")
					&& !TextUtils.isEmpty(screenValue.get("typeName"))) {
				typeName = screenValue.get("typeName");
				setSeletedText(typeName);
			} else {
				// An absent or empty typeName means no filter, so the label reverts to the default
				// and the highlight returns to row 0.
				setSeletedText("类型");
				positions = 0;
			}
		}

	}

}
