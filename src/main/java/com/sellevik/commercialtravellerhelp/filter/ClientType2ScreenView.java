/*
 * Single-option filter that reports the terminal-type code "2" under the key "isClientType2" and
 * shows "终端类型" until something is chosen. onClickView rebuilds a one-row list and adapter each
 * time. onItemClick stores the chosen index, code and label in screenValue, puts that map into
 * allData, tells the listener and closes the panel. putData reloads those three values from a
 * saved map. positionclient_type links the two paths: it sets the adapter's highlighted row and is
 * saved as a string for later parsing.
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
public class ClientType2ScreenView extends BaseScreenView implements AdapterView.OnItemClickListener {
	private HashMap<String, Object> screenList;
	private String cclass = "";
	private String mcontorl = "";
	/**
	 * Has one entry, so onClickView only ever assigns a value to index 0.
	 */
	private String[] Amount = { "计划免疫" };
	private ScreenAdapter adapter;
	private int positionclient_type;
	private ArrayList<HashMap<String, Object>> client_typeList = new ArrayList<HashMap<String, Object>>();
	private String client_type = "";
	private String client_typeName = "";

	public ClientType2ScreenView(Activity mActivity,HashMap<String, Object> screenList) {
		super(mActivity);
		this.screenList= screenList;
	}

	@Override
	public void initView() {
		super.initView();
		key = "isClientType2";
		setSeletedText("终端类型");
		
	}

	@Override
	public void onClickView() {
		// Emptied before refilling so each opening yields exactly one row.
		client_typeList.clear();
		for (int i = 0; i < Amount.length; i++) {
			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("text", Amount[i]);
			if (i == 0) {
				map.put("value", "2");
			}
			client_typeList.add(map);
		}
		if (client_typeList != null) {
			adapter = new ScreenAdapter(client_typeList, mActivity);
			// Keeps the previously chosen row highlighted in the fresh adapter.
			adapter.positiona = positionclient_type;
			listView.setAdapter(adapter);
			listView.setOnItemClickListener(this);
		}
	}

	@Override
	public void putData(HashMap<String, Object> data,
			HashMap<String, String> values) {
		// A null map leaves every field unchanged.
		if (values != null) {
			if (values.containsKey("positionclient_type"))
				positionclient_type = Integer.parseInt(values
						.get("positionclient_type"));
			if (values.containsKey("client_type"))
				client_type = values.get("client_type");
			// Without a non-empty saved name, the default label returns and the index drops to 0,
			// while client_type keeps the value read above.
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
		// Returns null, so callers get the choice through the listener callback.
		return null;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The clicked row is offset by one, so position 1 maps to index 0, giving client_type "2"
		// and positionclient_type stored as "0".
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
			// The stored choice is copied into screenValue only when cclass is non-empty, and the
			// listener call after it runs either way.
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
