/*
 * A drop-down filter for development stage. Each open reloads the stage list from the application
 * object, puts a 全部 entry with an empty id at the front and marks the remembered row. A row click
 * stores the stage id, its title and the row index in the inherited screenValue map, stores that
 * map in allData, passes both to the listener under the key isDevloperClient, and closes the view.
 * putData restores these fields from a saved map before the view is reopened.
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

/** 开发阶段筛选 */
public class DevloperClientScreenView extends BaseScreenView implements AdapterView.OnItemClickListener {

	private String mClass = "", mContorl = "";
	private HashMap<String, Object> screenList;
	private String stage = "", statusName = "";
	private TeaStateAdapter adapter;
	private ArrayList<HashMap<String, Object>> StateList;
	private int positiong;

	public DevloperClientScreenView(Activity activity,
			HashMap<String, Object> screenList) {
		super(activity);
		this.screenList = screenList;
	}

	@Override
	public void initView() {
		super.initView();
		key = "isDevloperClient";
		setSeletedText("开发阶段");
	}

	@Override
	public void onClickView() {
		StateList = CtHelpApplication.getInstance().getDevloperClientStage();
		if (StateList != null) {
			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("title", "全部");
			map.put("dev_stage_set_id", "");
			map.put("order", "");
			// A 全部 entry is inserted only when the list already has items and does not begin with
			// one, so reopening does not stack duplicates; an empty list gets no 全部 row.
			if (StateList.size() > 0 && !"全部".equals("" + StateList.get(0).get("title"))) {
				StateList.add(0, map);
			}
			adapter = new TeaStateAdapter(StateList, mActivity);
			// positionb tells the adapter which row to mark as chosen, using the index saved by
			// the last click or by putData.
			adapter.positionb = positiong;
			listView.setAdapter(adapter);
			if (!Tools.isNull(statusName)) 
				setSeletedText(statusName);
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
				screenValue.put("positiong", positiong + "");
				screenValue.put("stage", stage);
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
	public HashMap<String, Object> getData() {
		return null;
	}

	@Override
	public void putData(HashMap<String, Object> allData,
			HashMap<String, String> screenValue) {
		if (screenValue == null) {
			return;
		}
		if (screenValue.containsKey("positiong")) {
			// Integer.parseInt throws NumberFormatException if the saved value is not a number.
			positiong = Integer.parseInt(screenValue.get("positiong"));
		}

		if (screenValue.containsKey("stage")) {
			stage = screenValue.get("stage");
		}

		// A missing or empty name counts as no selection, so the label, row index and name go back
		// to their defaults; stage keeps whatever value it had.
		if (screenValue.containsKey("statusName") && !TextUtils.isEmpty(screenValue.get("statusName"))) {
			statusName = screenValue.get("statusName");
			setSeletedText(statusName );
		} else {
			setSeletedText("开发阶段");
			this.positiong = 0;
			this.statusName = "";
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The click position is shifted down by one before it indexes StateList. For example, a
		// click at position 2 reads StateList index 1, the first stage after 全部.
		adapter.positionb = position - 1;
		positiong = position - 1;
		stage = "" + StateList.get(positiong).get("dev_stage_set_id");
		statusName = "" + StateList.get(positiong).get("title");
		adapter.notifyDataSetChanged();
		setSeletedText(statusName );
		screenValue.put("positiong", positiong + "");
		screenValue.put("stage", stage);
		screenValue.put("statusName", statusName );
		allData.put("screenValue", screenValue);
		if (listener != null) {
			listener.selectItem(allData, screenValue, key);
		}
		onDissmiss();
		
	}

}
