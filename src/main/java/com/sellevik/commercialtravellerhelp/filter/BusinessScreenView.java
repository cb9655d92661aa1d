/*
 * Presents a single-choice filter for payment-collection status with five fixed entries, whose
 * values run from "" for "全部" to "4" for "正常". Each open rebuilds the list, restores the highlight
 * from positiono and shows the previously chosen name as the label. A click stores the index,
 * value and name, copies them into screenValue under "positiono", "screen_status" and
 * "statusName", and reports allData and screenValue to the listener under key "isBusiness" before
 * closing. putData reads those same keys back.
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

/**
 * 回款状态组件
 */
public class BusinessScreenView extends BaseScreenView implements AdapterView.OnItemClickListener{
	private TeaStateAdapter adapter;
	private String mClass = "";
	private String mContorl = "";
	private ArrayList<HashMap<String, Object>> StateList = new ArrayList<HashMap<String, Object>>();
	private String fillArr[] = { "全部", "实际>计划", "实际<计划", "未填报", "正常" };
	
	/**
	 * Zero-based index into StateList; it becomes the adapter's positionb so the chosen row stays
	 * marked.
	 */
	private int positiono;// 回款状态Item下标
	private String screen_status = "";
	private String statusName = "";
	private HashMap<String, Object> screenList;
	
	public BusinessScreenView(Activity activity, HashMap<String, Object> screenList) {
		super(activity);
		this.screenList = screenList;
	}
	
	@Override
	public void initView() {
		super.initView();
		key = "isBusiness";
		setSeletedText("回款状态");
	}

	@Override
	public void onClickView() {
		// Emptied before refilling so reopening the filter does not double the five entries.
		StateList.clear();
		for (int i = 0; i < fillArr.length; i++) {
			HashMap<String, Object> temp = new HashMap<String, Object>();
			temp.put("text", fillArr[i]);
			if (i == 0) {// 全部
				temp.put("value", "");
			} else if (i == 1) {// 实际>计划
				temp.put("value", "1");
			} else if (i == 2) {// 实际<计划
				temp.put("value", "2");
			} else if (i == 3) {// 未填报
				temp.put("value", "3");
			} else if (i == 4) {// 正常
				temp.put("value", "4");
			}
			StateList.add(temp);
			
		}
		adapter = new TeaStateAdapter(StateList, mActivity);
		// Assigned before the adapter is attached so the highlight is right on first display.
		adapter.positionb = positiono;
		listView.setAdapter(adapter);
		// Until something is chosen, the default label "回款状态" set in initView stays in place.
		if(!Tools.isNull(statusName)){
			setSeletedText(statusName);
		}
		listView.setOnItemClickListener(this);
	}

	@Override
	public void onMutiClick(int id) {
		switch (id) {
		case 0:// 取消
			break;
		case 1:// 确定
			if (!TextUtils.isEmpty(mClass)) {
				screenValue.put("positiono", positiono + "");
				screenValue.put("screen_status", screen_status);
				screenValue.put("statusName", statusName);
			}
			allData.put("screenValue", screenValue);
			if(listener !=null){
				listener.selectItem(allData,screenValue,key);
			}
			break;
		}

	}
	
	@Override
	public void putData(HashMap<String, Object> screenList,HashMap<String,String> item) {
		if(item != null){
			if(item.containsKey("positiono")){
				// A non-numeric stored index makes Integer.parseInt throw NumberFormatException.
				positiono = Integer.parseInt(item.get("positiono"));
			}
			if(item.containsKey("screen_status")){
				screen_status = item.get("screen_status");
			}
			if(item.containsKey("statusName") && !TextUtils.isEmpty(item.get("statusName"))){
				statusName = item.get("statusName");
				setSeletedText(statusName);
			}else{
				setSeletedText("回款状态");
			}
		}
	}

	@Override
	public HashMap<String, Object> getData() {
		return null;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The click position is one above the list index, so position 2 selects index 1, "实际>计划"
		// with value "1".
		adapter.positionb = position-1;
		positiono = position-1;
		screen_status = StateList.get(position-1).get("value")+"";
		statusName = StateList.get(position-1).get("text")+"";
		adapter.notifyDataSetChanged();
		setSeletedText(statusName);
		screenValue.put("positiono", positiono + "");
		screenValue.put("screen_status", screen_status);
		screenValue.put("statusName", statusName);
		// allData holds screenValue under "screenValue", so the listener gets the same map through
		// both arguments.
		allData.put("screenValue", screenValue);
		if(listener != null){
			listener.selectItem(allData,screenValue,key);
		}
		onDissmiss();
	}
}
