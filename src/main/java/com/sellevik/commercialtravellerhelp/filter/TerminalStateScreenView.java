/*
 * Single-choice filter for a terminal state. onClickView loads the options from the application
 * object only when screenList has both class and contorl entries, and keeps class in cclass.
 * onItemClick then saves the tapped option in screenValue under positionb, screen_status and
 * statusName, passes it to the listener and calls onDissmiss. putData reads the same keys back.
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

public class TerminalStateScreenView extends BaseScreenView implements AdapterView.OnItemClickListener{

	private String cclass = "";
	private String mcontorl = "";
	private ArrayList<HashMap<String, Object>> StateList;
	private int positionb;
	private String screen_status = "";
	private String statusName = "";
	private HashMap<String, Object> screenList;
	private TeaStateAdapter adapter;

	/**
	 * screenList is kept in this class's own field, and only the activity goes to the super
	 * constructor.
	 */
	public TerminalStateScreenView(Activity activity,
	                               HashMap<String, Object> screenList) {
		super(activity);
		this.screenList = screenList;
	}

	@Override
	public void initView() {
		super.initView();
		key =  "isTerminalState";
		setSeletedText("终端状态");
	}

	@Override
	public void onClickView() {
		// Without both keys, StateList keeps its previous value, which is null before the first
		// successful load, and the list is then left unbound.
		if(screenList!=null&&screenList.containsKey("class") && screenList.containsKey("contorl")){
			cclass = ""+screenList.get("class");
			mcontorl = ""+screenList.get("contorl");
			 StateList = CtHelpApplication.getInstance().getClientScreenStatusOption();
		}
		if(StateList!=null){
			adapter = new TeaStateAdapter(StateList, mActivity);
			adapter.positionb = positionb;
			listView.setAdapter(adapter);
			if(!Tools.isNull(statusName)){
				setSeletedText(statusName);
			}
			listView.setOnItemClickListener(this);
		}
	}



	@Override
	public void onMutiClick(int type) {
		switch(type){
			case 0://重置
				break;
			case 1://确定
				// cclass is filled only by onClickView, so confirm writes the selection keys only
				// after the panel has been opened with a class entry; the listener is called in
				// every case.
				if(!TextUtils.isEmpty(cclass)){
					screenValue.put("positionb",""+positionb);
					screenValue.put("screen_status",screen_status);
					screenValue.put("statusName",statusName);
				}

				allData.put("screenValue", screenValue);
				if(listener!=null){
					listener.selectItem(allData, screenValue, key);
				}
				break;

		}
	}


	@Override
	public void putData(HashMap<String,Object> screenList, HashMap<String,String> screenValue) {
		if(screenValue!=null){
			if(screenValue.containsKey("positionb")){
				// parseInt throws NumberFormatException for a non-integer positionb.
				positionb = Integer.parseInt(screenValue.get("positionb"));
			}
			if(screenValue.containsKey("screen_status")){
				screen_status = screenValue.get("screen_status");
			}
			if(screenValue.containsKey("statusName") && !TextUtils.isEmpty(screenValue.get("statusName"))){
				statusName = screenValue.get("statusName");
				setSeletedText(statusName);
			}else{
				setSeletedText("终端状态");
				positionb = 0;
			}
		}
	}

	@Override
	public HashMap<String, Object> getData() {
		return null;
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int index, long arg3) {

		// Tapping list row 3 gives entry 2, and positionb 2 is stored both in the adapter and in
		// screenValue.
		adapter.positionb = index - 1;
		positionb = index - 1;
		screen_status = ""+StateList.get(index - 1).get("value");
		statusName = ""+StateList.get(index - 1).get("text");
		adapter.notifyDataSetChanged();
		setSeletedText(statusName);

		screenValue.put("positionb",""+positionb);
		screenValue.put("screen_status",screen_status);
		screenValue.put("statusName",statusName);
		allData.put("screenValue", screenValue);
		if(listener!=null){
			listener.selectItem(allData, screenValue, key);
		}

		onDissmiss();
	}

}
