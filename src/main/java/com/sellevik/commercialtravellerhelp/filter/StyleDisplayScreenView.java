/*
 * Single-choice filter for a viewing mode. onClickView builds three options whose value strings
 * are 0, 1 and 2, binds them to listView and marks the row held in positiontrench. A tap in
 * onItemClick records the index, value and label, writes them to screenValue under positiontrench,
 * isPeople and trenchName, passes the maps to the listener and calls onDissmiss. putData reads
 * those same keys back to restore the choice.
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

public class StyleDisplayScreenView extends BaseScreenView implements AdapterView.OnItemClickListener{
	private TeaStateAdapter adapter;
	private int positiontrench;
	private String mClass = "";
	private String mContorl = "";
	private ArrayList<HashMap<String, Object>> StateList = new ArrayList<HashMap<String,Object>>();
	private String[] fillArr = {"按人员查看","按终端查看","按代表查看"};
	private String isPeople = "";
	private String isPeopleName = "";
	private HashMap<String, Object> screenList;
	/**
	 * screenList is kept in this class's own field, and only the activity goes to the super
	 * constructor.
	 */
	public StyleDisplayScreenView(Activity activity,
	                              HashMap<String, Object> screenList) {
		super(activity);
		this.screenList = screenList;
	}

	@Override
	public void initView() {
		super.initView();
		key = "isPeopleStyle";
		setSeletedText("查看方式");
	}


	@Override
	public void onClickView() {
		// Clearing first keeps the option list at three entries however many times the panel is
		// opened.
		StateList.clear();
		for (int i = 0; i < fillArr.length; i++) {
			HashMap<String, Object> hashMap = new HashMap<String, Object>();
			hashMap.put("text", fillArr[i]);
			if(i==0){
				hashMap.put("value","0");
			}else if(i==1){
				hashMap.put("value","1");
			}else{
				hashMap.put("value","2");
			}
			StateList.add(hashMap);
		}
		adapter = new TeaStateAdapter(StateList, mActivity);
		// positionb is set from positiontrench so the last chosen row is handed to the adapter.
		adapter.positionb = positiontrench;
		listView.setAdapter(adapter);
		if(!Tools.isNull(isPeopleName)){
			setSeletedText(isPeopleName);
		}
		listView.setOnItemClickListener(this);
	}


	@Override
	public void onMutiClick(int type) {
		switch (type) {
		case 0:// 重置

			break;
		case 1:// 确定
			// The three selection keys are written here only when mClass is non-empty; the
			// listener is called either way with the current screenValue.
			if(!TextUtils.isEmpty(mClass)){
				screenValue.put("positiontrench",""+positiontrench);
				screenValue.put("isPeople",isPeople);
				screenValue.put("trenchName",isPeopleName);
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
			if(screenValue.containsKey("positiontrench")){
				// parseInt throws NumberFormatException if the stored value is not an integer
				// string.
				positiontrench = Integer.parseInt(screenValue.get("positiontrench"));
			}
			if (screenValue.containsKey("isPeople")) {
				isPeople = screenValue.get("isPeople");
			}
			if (screenValue.containsKey("trenchName") && !TextUtils.isEmpty(screenValue.get("trenchName"))) {
				isPeopleName = screenValue.get("trenchName");
				setSeletedText(isPeopleName);
			}else{
				setSeletedText("查看方式");
				positiontrench = 0;
			}
		}
	}
	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int index, long arg3) {
		// List rows are one ahead of StateList, so tapping row 2 selects entry 1 and stores
		// isPeople 1 and positiontrench 1.
		adapter.positionb = index-1;
		positiontrench = index-1;
		isPeople = ""+StateList.get(index-1).get("value");
		isPeopleName = ""+StateList.get(index-1).get("text");
		adapter.notifyDataSetChanged();
		setSeletedText(isPeopleName);
		screenValue.put("positiontrench",""+positiontrench);
		screenValue.put("isPeople",isPeople);
		screenValue.put("trenchName",isPeopleName);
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
