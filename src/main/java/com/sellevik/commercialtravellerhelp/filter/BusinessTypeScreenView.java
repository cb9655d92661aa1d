/*
 * Implements a single-choice filter for merchant type with three fixed entries: "全部" with value
 * "", and two merchant kinds with values "1" and "2". onClickView fills business_typeList and
 * attaches it to the list view with positionBusType as the highlight. onItemClick turns a click
 * into index, value and name, stores them in screenValue and notifies the listener under key
 * "isBusinessType", then closes the popup. putData restores the selection from saved strings, so
 * it must run before the next open for the highlight to match.
 */
package com.sellevik.commercialtravellerhelp.filter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.sellevik.commercialtravellerhelp.adapter.ScreenAdapter;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 商户类型组件
 */
public class BusinessTypeScreenView extends BaseScreenView implements AdapterView.OnItemClickListener{
	private ScreenAdapter adapter;
	
	/**
	 * Zero-based index of the chosen entry, shared between the adapter highlight, the saved state
	 * and putData.
	 */
	private int positionBusType;// 商户类型Item下标
	private String cclass = "";
	private String mcontorl = "";
	/**
	 * The position in this array decides the value: the loop in onClickView gives index 1 the
	 * value "1" and index 2 the value "2".
	 */
	private String[] Amount = { "全部", "商户(分销)", "商户(基层)" };
	
	private HashMap<String, Object> screenList;
	private ArrayList<HashMap<String, Object>> business_typeList = new ArrayList<HashMap<String, Object>>();
	// 商户类型
	private String business_type = "";
	private String business_typeName = "";

	public BusinessTypeScreenView(Activity activity, HashMap<String, Object> screenList) {
		super(activity);
		this.screenList = screenList;
	}
	
	@Override
	public void initView() {
		super.initView();
		key = "isBusinessType";
		setSeletedText("商户类型");
	}

	@Override
	public void onClickView() {
		// Without clearing, each open would add three more rows to the list.
		business_typeList.clear();
		for (int i = 0; i < Amount.length; i++) {
			HashMap<String, Object> temp = new HashMap<String, Object>();
			temp.put("text", Amount[i]);
			if (i == 0) {// 全部
				temp.put("value", "");
			} else if (i == 1) {// 商户(分销)
				temp.put("value", "1");
			} else if (i == 2) {// 商户(基层)
				temp.put("value", "2");
			}
			business_typeList.add(temp);
		}
		if (business_typeList != null) {
			adapter = new ScreenAdapter(business_typeList, mActivity);
			// The highlight must be on the adapter before it is attached, or the first draw shows
			// the wrong row.
			adapter.positiona = positionBusType;
			listView.setAdapter(adapter);
			listView.setOnItemClickListener(this);
		}
	}

	@Override
	public void onMutiClick(int id) {
		switch (id) {
		
		case 0:// 取消
			break;
		case 1:// 确定
			if (!TextUtils.isEmpty(cclass)) {
				screenValue.put("positionBusType", positionBusType + "");
				screenValue.put("business_type", business_type);
				screenValue.put("business_typeName", business_typeName);
				setSeletedText(business_typeName);
			}
			allData.put("screenValue", screenValue);
			if(listener != null){
				listener.selectItem(allData,screenValue, key);
			}
			break;
		}

	}
	
	@Override
	public void putData(HashMap<String, Object> screenList,HashMap<String,String> item) {
		if(item != null){
			if(item.containsKey("positionBusType")){
				// Integer.parseInt rejects anything but an integer string with
				// NumberFormatException.
				positionBusType = Integer.parseInt(item.get("positionBusType"));
			}
			if(item.containsKey("business_type")){
				business_type = item.get("business_type");
			}
			if(item.containsKey("business_typeName") && !TextUtils.isEmpty(item.get("business_typeName"))){
				business_typeName = item.get("business_typeName");
				setSeletedText(business_typeName);
			}else{
				// When the saved name is missing or empty, the label and the highlight both return
				// to the first entry.
				setSeletedText("商户类型");
				positionBusType = 0;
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
		// The click position is one above the list index: position 3 gives index 2, "商户(基层)" with
		// value "2".
		adapter.positiona = position-1;
		positionBusType = position-1;
		business_type = business_typeList.get(position-1).get("value")+"";
		business_typeName = business_typeList.get(position-1).get("text")+"";
		adapter.notifyDataSetChanged();
		setSeletedText(business_typeName);
		screenValue.put("positionBusType", positionBusType + "");
		screenValue.put("business_type", business_type);
		screenValue.put("business_typeName", business_typeName);
		// The listener receives screenValue both directly and nested in allData under
		// "screenValue".
		allData.put("screenValue", screenValue);
		if(listener != null){
			listener.selectItem(allData,screenValue, key);
		}
		onDissmiss();
	}
}
