/*
 * A drop-down filter with four fixed distance choices. Each open rebuilds the choice list, setting
 * each entry's value to the number in its label, and marks the remembered row. A row click stores
 * the value, the label and the index in screenValue, stores that map in allData, passes both to
 * the listener under the key isDistance, and closes the view. putData restores these fields and
 * the label from a saved map.
 */
package com.sellevik.commercialtravellerhelp.filter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.sellevik.commercialtravellerhelp.adapter.ScreenAdapter;

import java.util.ArrayList;
import java.util.HashMap;

/** 距离筛选 */
public class DistanceScreenView extends BaseScreenView implements AdapterView.OnItemClickListener {

	private String cclass = "", mcontorl = "";
	private HashMap<String, Object> screenList;
	private ScreenAdapter adapter;
	/**
	 * Row labels; onClickView pairs each label by position with the values 0.5, 1, 2 and 5.
	 */
	private String[] Amount = new String[] { "0.5公里以内","1公里以内","2公里以内","5公里以内"};
	private int positionDistance;
	private ArrayList<HashMap<String, Object>> distanceList=new ArrayList<HashMap<String,Object>>();
    private String distance="",distanceName="";
	public DistanceScreenView(Activity activity,
			HashMap<String, Object> screenList) {
		super(activity);
		this.screenList = screenList;
	}

	@Override
	public void initView() {
		super.initView();
		key = "isDistance";
		setSeletedText("距离筛选");
	}

	@Override
	public void onClickView() {
		// Clearing first keeps repeated opens from appending a second set of four rows.
		distanceList.clear();
		for (int i = 0; i < Amount.length; i++) {
			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("text", Amount[i]);
			if(i==0){
				map.put("value", "0.5");
			}else if(i==1){
				map.put("value", "1");
			}else if(i==2){
				map.put("value", "2");
			}else if(i==3){
				map.put("value", "5");
			}
			distanceList.add(map);
		}
		if(distanceList!=null){
			adapter = new ScreenAdapter(distanceList, mActivity);
			// positiona marks the remembered row in the adapter.
			adapter.positiona=positionDistance;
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
			if (!TextUtils.isEmpty(cclass)) {
				screenValue.put("positionDistance", positionDistance + "");
				screenValue.put("distance", distance);
				screenValue.put("distanceName", distanceName);
				setSeletedText(distanceName );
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
		if (screenValue.containsKey("positionDistance")) {
			// parseInt throws NumberFormatException on a non-numeric value.
			positionDistance = Integer.parseInt(screenValue.get("positionDistance"));
		}
		
		if (screenValue.containsKey("distance")) {
			distance = screenValue.get("distance");
		}
		
		// With no saved name, the label resets to 距离筛选 and the index to 0, while distance and
		// distanceName keep their earlier values.
		if (screenValue.containsKey("distanceName") && !TextUtils.isEmpty(screenValue.get("distanceName"))) {
			distanceName = screenValue.get("distanceName");
			setSeletedText(distanceName );
		} else {
			setSeletedText("距离筛选");
			this.positionDistance = 0;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The click position minus one indexes distanceList. For example, position 3 gives index
		// 2, so the value is "2" and the label is 2公里以内.
		adapter.positiona = position - 1;
		positionDistance = position - 1;
		distance = ""+distanceList.get(positionDistance).get("value");
		distanceName = ""+distanceList.get(positionDistance).get("text");
		adapter.notifyDataSetChanged();
		setSeletedText(distanceName);
		screenValue.put("positionDistance", positionDistance + "");
		screenValue.put("distance", distance);
		screenValue.put("distanceName", distanceName);
		allData.put("screenValue", screenValue);
		if (listener != null) {
			listener.selectItem(allData, screenValue, key);
		}
		onDissmiss();
		
	}

}
