/*
 * Drop-down filter with two fixed choices that turns the picked label into a code ("1" or "2") and
 * reports it under the key "isClientScene". onClickView rebuilds the option rows and adapter each
 * time it runs. onItemClick records the pick in the inherited screenValue and allData maps, passes
 * them to the listener and closes the panel. putData restores a saved pick. positionlScene is the
 * shared state: it marks the adapter's highlighted row and is stored as a string so putData can
 * parse it back.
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
public class ClientTwoScreenView extends BaseScreenView implements AdapterView.OnItemClickListener {
	private HashMap<String, Object> screenList;
	private String cclass = "";
	private String mcontorl = "";
	/**
	 * Display order matters, because each label's index decides its code in onClickView.
	 */
	private String[] Amount = { "按流向查看","按自报查看" };
	private ScreenAdapter adapter;
	private int positionlScene;
	private ArrayList<HashMap<String, Object>> sceneList = new ArrayList<HashMap<String, Object>>();
	private String scene = "";
	private String sceneName = "";

	public ClientTwoScreenView(Activity mActivity,HashMap<String, Object> screenList) {
		super(mActivity);
		this.screenList= screenList;
	}

	@Override
	public void initView() {
		super.initView();
		key = "isClientScene";
		setSeletedText("按流向查看");
		
	}

	@Override
	public void onClickView() {
		// Clearing first stops repeated openings from appending duplicate rows.
		sceneList.clear();
		for (int i = 0; i < Amount.length; i++) {
			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("text", Amount[i]);
			if (i == 0) {
				map.put("value", "1");
			}else if (i == 1) {
				map.put("value", "2");
			} 
			
			sceneList.add(map);
		}
		if (sceneList != null) {
			adapter = new ScreenAdapter(sceneList, mActivity);
			// Passes the last chosen index to the new adapter so the earlier pick stays marked.
			adapter.positiona = positionlScene;
			listView.setAdapter(adapter);
			listView.setOnItemClickListener(this);
		}
	}

	@Override
	public void putData(HashMap<String, Object> data,
			HashMap<String, String> values) {
		if (values != null) {
			// The stored index must be a numeric string; anything else makes Integer.parseInt
			// throw NumberFormatException.
			if (values.containsKey("positionlScene"))
				positionlScene = Integer.parseInt(values.get("positionlScene"));
			if (values.containsKey("scene"))
				scene = values.get("scene");
			// A missing or empty name resets the label and the index to the first row, while scene
			// keeps the value read above.
			if (values.containsKey("sceneName")
					&& !TextUtils.isEmpty(values.get("sceneName"))) {
				sceneName = values.get("sceneName");
				setSeletedText(sceneName);
			} else {
				setSeletedText("按流向查看");
				positionlScene = 0;
			}
		}

	}

	@Override
	public HashMap<String, Object> getData() {
		return null;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
		// Subtracts one from the clicked row to get the list index, for example position 2 gives
		// index 1, scene "2" and positionlScene stored as "1".
		adapter.positiona = position - 1;
		positionlScene = position - 1;
		scene = sceneList.get(position - 1).get("value") + "";
		sceneName = sceneList.get(position - 1).get("text") + "";
		adapter.notifyDataSetChanged();

		setSeletedText(sceneName);
		screenValue.put("positionlScene", positionlScene + "");
		screenValue.put("scene", scene);
		screenValue.put("sceneName", sceneName);
		allData.put("screenValue", screenValue);
		if (listener != null) {
			listener.selectItem(allData, screenValue, key);
		}
		onDissmiss();
	}

	@Override
	public void onMutiClick(int tiep) {
		// Only tiep 1 acts: it rewrites the stored pick only when cclass is non-empty, and
		// notifies the listener either way.
		if (tiep == 0) {
			
		} else if (tiep == 1) {
			if (!TextUtils.isEmpty(cclass)) {
				screenValue.put("positionlScene", positionlScene + "");
				screenValue.put("scene", scene);
				screenValue.put("sceneName", sceneName);
				setSeletedText(sceneName);
			}
			allData.put("screenValue", screenValue);
			if (listener != null) {
				listener.selectItem(allData, screenValue, key);
			}
		}
	}
}
