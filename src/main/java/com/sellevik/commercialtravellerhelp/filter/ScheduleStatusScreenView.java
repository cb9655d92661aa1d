/*
 * Filters schedules by completion status with a single tap, reported under the key
 * "isScheduleScreenStatus". The options are read from the application's schedule status list on
 * each open; if that list is null the panel gets no adapter or tap listener. A tap stores the
 * row's value and text with its position in screenValue, reports them and closes the panel.
 * putData restores or clears them from earlier screenValues.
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

public class ScheduleStatusScreenView extends BaseScreenView  implements AdapterView.OnItemClickListener{
	private  String mClass = "";
	private String mContorl = "";
	private TeaStateAdapter adapter;
	private ArrayList<HashMap<String, Object>> StateList ;
	private int positiong;
	private String screen_status = "";
	private String statusName = "";
	private HashMap<String, Object> screenList;
	public ScheduleStatusScreenView(Activity activity, HashMap<String, Object> screenList) {
		super(activity);
		this.screenList = screenList;
	}

	@Override
	public void initView() {
		super.initView();
		key = "isScheduleScreenStatus";
		setSeletedText("完成状态");
	}

	@Override
	public void onClickView() {
		// Read fresh on each open, so rows follow whatever list the application holds at that
		// moment.
		StateList = CtHelpApplication.getInstance().getScheduleScreenStatusOption();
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
	public void onMutiClick(int position) {
		if (position == 1) {
			// The entries written by onItemClick are passed on as they stand, whether or not
			// mClass added anything.
			if (!TextUtils.isEmpty(mClass)) {
				screenValue.put("positiong", positiong+"");
				screenValue.put("screen_status", screen_status);
				screenValue.put("statusName", statusName);
			}
			allData.put("screenValue", screenValue);
			if (listener != null) {
				listener.selectItem(allData, screenValue, key);
			}
		}
	}

	@Override
	public void putData(HashMap<String, Object> allDatas, HashMap<String, String> screenValues) {
		if (screenValues != null) {
			if (screenValues.containsKey("positiong")) {
				// Integer.parseInt throws NumberFormatException if the saved value is not a whole
				// number.
				positiong = Integer.parseInt(screenValues.get("positiong")) ;
			}
			if (screenValues.containsKey("screen_status")) {
				screen_status = screenValues.get("screen_status");
			}
			if (screenValues.containsKey("statusName") && !TextUtils.isEmpty(screenValues.get("statusName"))) {
				statusName = screenValues.get("statusName");
				setSeletedText(statusName);
			}else {
				// Without a saved name, position, value and name all go back to empty defaults
				// under the "完成状态" label.
				setSeletedText("完成状态");
				positiong = 0;
				statusName = "";
				screen_status = "";
			}
		}
		
	}

	@Override
	public HashMap<String, Object> getData() {
		return null;
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		// Position minus one indexes StateList, so position 1 selects its first row.
		adapter.positionb = arg2-1;
		positiong = arg2-1;
		screen_status = StateList.get(arg2-1).get("value")+"";
		statusName = StateList.get(arg2-1).get("text")+"";
		adapter.notifyDataSetChanged();
		setSeletedText(statusName);
		screenValue.put("positiong", positiong+"");
		screenValue.put("screen_status", screen_status);
		screenValue.put("statusName", statusName);
		allData.put("screenValue", screenValue);
		if (listener != null) {
			listener.selectItem(allData, screenValue, key);
		}
		onDissmiss();
	}
}
