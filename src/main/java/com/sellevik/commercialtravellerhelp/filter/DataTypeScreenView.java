/*
 * Data-type filter with four labels that sends the codes "", "1", "2" or "3" under the key
 * "isDataType". onClickView builds the rows and an adapter marked at positionl. onItemClick
 * derives the index from the clicked row, stores index, code and label in screenValue inside
 * allData, calls the listener and closes the panel. putData reloads a saved choice under the keys
 * "positionl", "type" and "typeName", so these names must stay aligned across all three methods.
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
 * 自定义的筛选栏
 */
public class DataTypeScreenView extends BaseScreenView implements AdapterView.OnItemClickListener {
	private HashMap<String, Object> screenList;
	private String cclass = "";
	private String mcontorl = "";
	/**
	 * Index position sets the code, and the first entry means no filtering.
	 */
	private String[] Amount = { "全部","新增客户","客户交接","公用认领" };
	private ScreenAdapter adapter;
	private int positionl;
	private ArrayList<HashMap<String, Object>> typeList = new ArrayList<HashMap<String, Object>>();
	private String type = "";
	private String typeName = "";

	public DataTypeScreenView(Activity mActivity,HashMap<String, Object> screenList) {
		super(mActivity);
		this.screenList= screenList;
	}

	@Override
	public void initView() {
		super.initView();
		key = "isDataType";
		setSeletedText("数据类型");
		
	}

	@Override
	public void onClickView() {
		typeList.clear();
		for (int i = 0; i < Amount.length; i++) {
			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("text", Amount[i]);
			// Empty code for index 0, otherwise the index itself as a string.
			if (i == 0) {
				map.put("value", "");
			}else if(i==1){
				map.put("value", "1");
			}else if(i==2){
				map.put("value", "2");
			}else if(i==3){
				map.put("value", "3");
			}
			
			typeList.add(map);
		}
		if (typeList != null) {
			adapter = new ScreenAdapter(typeList, mActivity);
			// Reapplies the last chosen index as the highlighted row.
			adapter.positiona = positionl;
			listView.setAdapter(adapter);
			listView.setOnItemClickListener(this);
		}
	}

	@Override
	public void putData(HashMap<String, Object> data,
			HashMap<String, String> values) {
		if (values != null) {
			// Parsed with Integer.parseInt, so a non-numeric saved index throws
			// NumberFormatException.
			if (values.containsKey("positionl"))
				positionl = Integer.parseInt(values
						.get("positionl"));
			if (values.containsKey("type"))
				type = values.get("type");
			// A missing or empty saved label restores "数据类型" and index 0 without clearing type.
			if (values.containsKey("typeName")
					&& !TextUtils.isEmpty(values.get("typeName"))) {
				typeName = values.get("typeName");
				setSeletedText(typeName);
			} else {
				setSeletedText("数据类型");
				positionl = 0;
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
		// Clicked position minus one is the row index, for example position 2 gives index 1, type
		// "1" and label "新增客户".
		adapter.positiona = position - 1;
		positionl = position - 1;
		type = typeList.get(position - 1).get("value") + "";
		typeName = typeList.get(position - 1).get("text") + "";
		adapter.notifyDataSetChanged();

		setSeletedText(typeName);
		screenValue.put("positionl", positionl + "");
		screenValue.put("type", type);
		screenValue.put("typeName", typeName);
		allData.put("screenValue", screenValue);
		if (listener != null) {
			listener.selectItem(allData, screenValue, key);
		}
		onDissmiss();
	}


	@Override
	public void onMutiClick(int tiep) {
		if (tiep == 0) {
			
		} else if (tiep == 1) {
			// Reuses the stored selection only when cclass is non-empty, and forwards allData to
			// the listener in both cases.
			if (!TextUtils.isEmpty(cclass)) {
				screenValue.put("positionl", positionl + "");
				screenValue.put("type", type);
				screenValue.put("typeName", typeName);
				setSeletedText(typeName);
			}
			allData.put("screenValue", screenValue);
			if (listener != null) {
				listener.selectItem(allData, screenValue, key);
			}
		}
	}
}
