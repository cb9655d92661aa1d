/*
 * Shows a one-tap filter on how many times a report was filled in, with six fixed options running
 * from all to not filled. onClickView rebuilds the option rows, highlights the remembered position
 * and listens for taps. A tap stores the option's value and text in screenValue, reports them
 * through listener.selectItem under the key "ReportFill" and closes the panel. putData restores
 * position, value and label from previously reported screenValues.
 */
package com.sellevik.commercialtravellerhelp.filter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.sellevik.commercialtravellerhelp.adapter.TeaStateAdapter;
import com.sellevik.commercialtravellerhelp.utils.Tools;

import java.util.ArrayList;
import java.util.HashMap;

public class RrportFillScreenView extends BaseScreenView  implements AdapterView.OnItemClickListener{
	private  String mClass = "";
	private String mContorl = "";
	private TeaStateAdapter adapter;
	private ArrayList<HashMap<String, Object>> StateList = new ArrayList<HashMap<String,Object>>();
	/**
	 * onClickView gives index i the value i for indexes 0 to 4, and "-1" to the last, not-filled
	 * option.
	 */
	private String mType[] = {
			"全部", "填写一次", "填写两次", "填写三次", "填写三次以上", "未填写"
	};
	private int positions;
	private String type = "";
	private String typeName = "";
	private HashMap<String, Object> screenList;
	public RrportFillScreenView(Activity activity, HashMap<String, Object> screenList) {
		super(activity);
		this.screenList = screenList;
	}

	@Override
	public void initView() {
		super.initView();
		key = "ReportFill";
		setSeletedText("填写情况");
	}

	@Override
	public void onClickView() {
		StateList.clear();
		for (int i = 0; i < mType.length; i++) {
			HashMap<String, Object> state =new HashMap<String, Object>();
			state.put("text", mType[i]);
			if (i == 0) {
				state.put("value", "0");
			}
			else if (i == 1) {
				state.put("value", "1");
			}
			else if (i == 2) {
				state.put("value", "2");
			}
			else if (i == 3) {
				state.put("value", "3");
			}
			else if (i == 4) {
				state.put("value", "4");
			}
			else if (i == 5) {
				state.put("value", "-1");
			}
			StateList.add(state);
		}
		adapter = new TeaStateAdapter(StateList, mActivity);
		adapter.positionb = positions;
		listView.setAdapter(adapter);
		// Keeps the header label in step with the remembered choice when the panel reopens.
		if (!Tools.isNull(typeName)) {
			setSeletedText(typeName);
		}
		listView.setOnItemClickListener(this);
	}

	@Override
	public void onMutiClick(int position) {
		if (position == 1) {
			if (!TextUtils.isEmpty(mClass)) {
				screenValue.put("positions", positions+"");
				screenValue.put("report_count", type);
				screenValue.put("report_countName", typeName);
			}
			// The entries written by onItemClick are passed on as they stand, whether or not
			// mClass added anything.
			allData.put("screenValue", screenValue);
			if (listener != null) {
				listener.selectItem(allData, screenValue, key);
			}
		}
	}

	@Override
	public void putData(HashMap<String, Object> allDatas, HashMap<String, String> screenValues) {
		if (screenValues != null) {
			if (screenValues.containsKey("positions")) {
				// Integer.parseInt throws NumberFormatException if the saved value is not a whole
				// number.
				positions = Integer.parseInt(screenValues.get("positions")) ;
			}
			if (screenValues.containsKey("report_count")) {
				type = screenValues.get("report_count");
			}
			if (screenValues.containsKey("report_countName") && !TextUtils.isEmpty(screenValues.get("report_countName"))) {
				typeName = screenValues.get("report_countName");
				setSeletedText(typeName);
			}else {
				setSeletedText("填写情况");
				positions = 0;
			}
		}
	}

	@Override
	public HashMap<String, Object> getData() {
		return null;
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		// The list position is one more than the StateList index: position 3 picks index 2,
		// "填写两次", value "2".
		adapter.positionb = arg2-1;
		positions = arg2-1;
		type = StateList.get(arg2-1).get("value")+"";
		typeName = StateList.get(arg2-1).get("text")+"";
		adapter.notifyDataSetChanged();
		setSeletedText(typeName);
		screenValue.put("positions", positions+"");
		screenValue.put("report_count", type);
		screenValue.put("report_countName", typeName);
		allData.put("screenValue", screenValue);
		if (listener != null) {
			listener.selectItem(allData, screenValue, key);
		}
		// The choice is reported before the panel closes, so no confirm step is needed.
		onDissmiss();
	}

}
