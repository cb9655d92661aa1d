/*
 * Terminal-type filter with five labels that maps to codes "" and "1" to "4" and reports the
 * choice under the key "isClientType". Each time onClickView runs, it regenerates the rows with
 * their codes and installs a new adapter that highlights the saved index. onItemClick converts the
 * clicked row to an index, stores index, code and label in screenValue, wraps that map in allData,
 * calls the listener and closes the panel. putData brings back a saved choice, and
 * positionclient_type is the state both paths read and write.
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
public class ClientTypeScreenView extends BaseScreenView implements AdapterView.OnItemClickListener {
	private HashMap<String, Object> screenList;
	private String cclass = "";
	private String mcontorl = "";
	/**
	 * Index order fixes the codes, so inserting a label shifts every later code.
	 */
	private String[] Amount = { "全部","药店","计划免疫","幼儿园","孕妇学校" };
	private ScreenAdapter adapter;
	private int positionclient_type;
	private ArrayList<HashMap<String, Object>> client_typeList = new ArrayList<HashMap<String, Object>>();
	private String client_type = "";
	private String client_typeName = "";

	public ClientTypeScreenView(Activity mActivity,HashMap<String, Object> screenList) {
		super(mActivity);
		this.screenList= screenList;
	}

	@Override
	public void initView() {
		super.initView();
		key = "isClientType";
		setSeletedText("终端类型");
		
	}

	@Override
	public void onClickView() {
		client_typeList.clear();
		for (int i = 0; i < Amount.length; i++) {
			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("text", Amount[i]);
			// Index 0 gets an empty code, the no-filter choice, while indexes 1 to 4 get codes "1"
			// to "4".
			if (i == 0) {
				map.put("value", "");
			}else if(i==1){
				map.put("value", "1");
			}else if(i==2){
				map.put("value", "2");
			}else if(i==3){
				map.put("value", "3");
			}else if(i==4){
				map.put("value", "4");
			}
			
			client_typeList.add(map);
		}
		if (client_typeList != null) {
			adapter = new ScreenAdapter(client_typeList, mActivity);
			// The saved index selects which row the fresh adapter shows as chosen.
			adapter.positiona = positionclient_type;
			listView.setAdapter(adapter);
			listView.setOnItemClickListener(this);
		}
	}

	@Override
	public void putData(HashMap<String, Object> data,
			HashMap<String, String> values) {
		if (values != null) {
			// Reading the index uses Integer.parseInt, so a saved non-numeric string throws
			// NumberFormatException.
			if (values.containsKey("positionclient_type"))
				positionclient_type = Integer.parseInt(values
						.get("positionclient_type"));
			if (values.containsKey("client_type"))
				client_type = values.get("client_type");
			// When the saved name is missing or empty, the label goes back to "终端类型" and the index
			// to 0, while client_type stays as read.
			if (values.containsKey("client_typeName")
					&& !TextUtils.isEmpty(values.get("client_typeName"))) {
				client_typeName = values.get("client_typeName");
				setSeletedText(client_typeName);
			} else {
				setSeletedText("终端类型");
				positionclient_type = 0;
			}
		}

	}

	@Override
	public HashMap<String, Object> getData() {
		// Always returns null, so the selection only travels through listener.selectItem.
		return null;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Position minus one gives the list index, for example position 4 gives index 3, code "3"
		// and label "幼儿园".
		adapter.positiona = position - 1;
		positionclient_type = position - 1;
		client_type = client_typeList.get(position - 1).get("value") + "";
		client_typeName = client_typeList.get(position - 1).get("text") + "";
		adapter.notifyDataSetChanged();

		setSeletedText(client_typeName);
		screenValue.put("positionclient_type", positionclient_type + "");
		screenValue.put("client_type", client_type);
		screenValue.put("client_typeName", client_typeName);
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
			// The stored fields are copied into screenValue only if cclass is non-empty, and the
			// listener is called regardless.
			if (!TextUtils.isEmpty(cclass)) {
				screenValue.put("positionclient_type", positionclient_type + "");
				screenValue.put("client_type", client_type);
				screenValue.put("client_typeName", client_typeName);
				setSeletedText(client_typeName);
			}
			allData.put("screenValue", screenValue);
			if (listener != null) {
				listener.selectItem(allData, screenValue, key);
			}
		}
	}
}
