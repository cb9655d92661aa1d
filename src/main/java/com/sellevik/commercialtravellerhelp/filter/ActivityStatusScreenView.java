/*
 * Drives a single-choice filter for activity completion status, using the list, listener and value
 * maps inherited from BaseScreenView. onClickView loads the options from the application instance
 * and binds them with the current index highlighted. onItemClick stores the chosen index, value
 * and text in screenValue, passes allData and screenValue to the listener under the key
 * "isActivityScreenStatus", and closes the view. putData restores those three entries so the
 * highlight and label survive reopening. onClickView must run before onItemClick, because it
 * creates the adapter and the option list.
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
 * 活动完成状态筛选
 */
public class ActivityStatusScreenView extends BaseScreenView implements AdapterView.OnItemClickListener {
	private ArrayList<HashMap<String, Object>> StateList;
	private String mClass = "";
	private String mContorl = "";

	private TeaStateAdapter adapter;
	private int positiong;
	private String screen_status = "";
	private String statusName = "";
	private HashMap<String, Object> screenList;

	public ActivityStatusScreenView(Activity context, HashMap<String, Object> screenList) {
		super(context);
		this.screenList = screenList;
	}

	@Override
	public void onMutiClick(int position) {
		switch (position) {

		case 0:

			break;

		case 1:
			if (!TextUtils.isEmpty(mClass)) {
				screenValue.put("positiong", positiong + "");
				screenValue.put("screen_status", screen_status);
				screenValue.put("statusName", statusName);
			}
			allData.put("screenValue", screenValue);
			if (null != listener) {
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
	public void putData(HashMap<String, Object> allData, HashMap<String, String> screenValues) {
		if (screenValues != null) {
			// The saved index must be a decimal integer string, otherwise Integer.parseInt throws
			// NumberFormatException.
			if (screenValues.containsKey("positiong")) {
				this.positiong = Integer.parseInt(screenValues.get("positiong"));
			}
			if (screenValues.containsKey("screen_status")) {
				this.screen_status = screenValues.get("screen_status");
			}
			if (screenValues.containsKey("statusName") && !TextUtils.isEmpty(screenValues.get("statusName"))) {
				this.statusName = screenValues.get("statusName");
				setSeletedText(statusName);
			} else {
				setSeletedText("完成状态");
				this.positiong=0;
			}
		}
	}

	@Override
	public void initView() {
		super.initView();
		key = "isActivityScreenStatus";
		setSeletedText("完成状态");
	}

	@Override
	public void onClickView() {
		// Options are fetched again on every opening; if this returns null, no adapter or click
		// listener is set.
		StateList = CtHelpApplication.getInstance().getActivityScreenStatusOption();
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
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The list position is offset by one, so tapping position 1 selects entry 0 of StateList.
		adapter.positionb = position - 1;
		positiong = position - 1;
		screen_status = StateList.get(position - 1).get("value") + "";
		statusName = StateList.get(position - 1).get("text") + "";
		adapter.notifyDataSetChanged();
		setSeletedText(statusName);
		screenValue.put("positiong", positiong + "");
		screenValue.put("screen_status", screen_status);
		screenValue.put("statusName", statusName);
		allData.put("screenValue", screenValue);
		if (null != listener) {
			listener.selectItem(allData, screenValue, key);
		}
		onDissmiss();
	}
}
