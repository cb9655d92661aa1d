/*
 * Single-choice filter for a completion status whose options come from the application object.
 * onClickView binds the options to listView with positiong marked. onItemClick stores the tapped
 * entry's index, value and text in screenValue under positiong, screen_status and statusName and
 * passes it to the listener. putData restores those fields from the same keys.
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
 * 任务状态
 */
public class TaskStatusScreenView extends BaseScreenView implements
		AdapterView.OnItemClickListener {

	private String mClass = "";
	private String mContorl = "";
	private ArrayList<HashMap<String, Object>> StateList;
	private int positiong;
	private String screen_status = "";
	private String statusName = "";
	private TeaStateAdapter adapter;

	public TaskStatusScreenView(Activity activity,
			HashMap<String, Object> screenList) {
		super(activity, screenList);
	}

	@Override
	public void initView() {
		// A screenList isTextColor of 2 sets the flag false and any other value sets it true. The
		// flag is set before super.initView() so it is already in place when that call runs;
		// without the key the flag is left alone.
		if (screenList != null && screenList.containsKey("isTextColor")) {
			if ("2".equals(screenList.get("isTextColor") + "")) {
				isTextColor = false;
			} else {
				isTextColor = true;
			}
		}
		super.initView();
		key = "isTaskScreenStatus";
		setSeletedText("完成状态");
	}

	@Override
	public void onClickView() {
		StateList = CtHelpApplication.getInstance().getTaskScreenStatusOption();
		// With a null option list no adapter or click listener is set, so no rows are shown and
		// onItemClick cannot run against a missing list.
		if (StateList != null) {
			adapter = new TeaStateAdapter(StateList, mActivity);
			adapter.positionb = positiong;
			listView.setAdapter(adapter);
			if (!Tools.isNull(statusName)) {
				setSeletedText(statusName);
			}
			listView.setOnItemClickListener(this);
		}
	}

	@Override
	public void onMutiClick(int type) {
		switch (type) {
		case 0:// 重置

			break;
		case 1:// 确定
			// Writes the selection keys only when mClass is non-empty; the listener still gets the
			// current screenValue.
			if (!TextUtils.isEmpty(mClass)) {
				screenValue.put("positiong", "" + positiong);
				screenValue.put("screen_status", screen_status);
				screenValue.put("statusName", statusName);
			}

			allData.put("screenValue", screenValue);
			if (listener != null) {
				listener.selectItem(allData, screenValue, key);
			}
			break;

		}
	}

	@Override
	public void putData(HashMap<String, Object> screenList,
			HashMap<String, String> screenValue) {
		if (screenValue != null) {
			if (screenValue.containsKey("positiong")) {
				// parseInt throws NumberFormatException if positiong is not an integer string.
				positiong = Integer.parseInt(screenValue.get("positiong"));
			}
			if (screenValue.containsKey("screen_status")) {
				screen_status = screenValue.get("screen_status");
			}
			if (screenValue.containsKey("statusName")
					&& !TextUtils.isEmpty(screenValue.get("statusName"))) {
				statusName = screenValue.get("statusName");
				setSeletedText(statusName);
			} else {
				setSeletedText("完成状态");
				positiong = 0;
			}
		}
	}

	@Override
	public HashMap<String, Object> getData() {
		return null;
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int index, long arg3) {

		// Row index is one ahead of StateList: tapping row 1 marks adapter row 0 and stores entry
		// 0's value and text.
		adapter.positionb = index - 1;
		positiong = index - 1;
		screen_status = "" + StateList.get(index - 1).get("value");
		statusName = "" + StateList.get(index - 1).get("text");
		adapter.notifyDataSetChanged();
		setSeletedText(statusName);

		screenValue.put("positiong", "" + positiong);
		screenValue.put("screen_status", screen_status);
		screenValue.put("statusName", statusName);
		allData.put("screenValue", screenValue);
		if (listener != null) {
			listener.selectItem(allData, screenValue, key);
		}
		onDissmiss();
	}

}
