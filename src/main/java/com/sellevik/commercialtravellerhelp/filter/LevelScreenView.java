/*
 * Drives a level filter whose options come from ScreenUtils.getLevelList, chosen by the "class"
 * and "contorl" entries of the screenList passed to the base class. On open it builds the adapter
 * and can take a one-time preset of level, label and row from screenList. A click records the pick
 * in screenValue under "positiona", "level" and "levelName", puts it in allData, notifies the
 * listener under key "isLevel", and closes. putData restores these keys.
 */
package com.sellevik.commercialtravellerhelp.filter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.sellevik.commercialtravellerhelp.adapter.ScreenAdapter;
import com.sellevik.commercialtravellerhelp.utils.ScreenUtils;

import java.util.ArrayList;
import java.util.HashMap;

public class LevelScreenView extends BaseScreenView implements
		AdapterView.OnItemClickListener {

	private ArrayList<HashMap<String, Object>> levelList;
	private ScreenAdapter adapter;
	private String cclass = "";
	private String mcontorl = "";
	private String level = "";
	private String levelName = "";
	private int positiona;

	public LevelScreenView(Activity activity, HashMap<String, Object> screenList) {
		super(activity, screenList);
	}

	@Override
	public void initView() {
		// The value "2" turns isTextColor off, any other value turns it on, and an absent key
		// leaves it unchanged. This runs before super.initView() so the flag is set when the base
		// setup runs.
		if (screenList != null && screenList.containsKey("isTextColor")) {
			if (("2").equals("" + screenList.get("isTextColor"))) {
				isTextColor = false;
			} else {
				isTextColor = true;
			}
		}
		super.initView();
		key = "isLevel";
		setSeletedText("等级筛选");
	}

	@Override
	public void onClickView() {
		if (screenList != null) {
			if (screenList.containsKey("class")
					&& screenList.containsKey("contorl")) {
				cclass = screenList.get("class") + "";
				mcontorl = screenList.get("contorl") + "";
				// levelList stays null, and no adapter is set, unless both "class" and "contorl"
				// are present.
				levelList = ScreenUtils.getLevelList(cclass, mcontorl);
			}
			if (screenList.containsKey("level")
					&& screenList.containsKey("levelName")
					&& screenList.containsKey("positiona")) {
				// The preset needs all three keys. Integer.parseInt throws NumberFormatException
				// on a non-numeric "positiona".
				positiona = Integer.parseInt("" + screenList.get("positiona"));
				setSeletedText("" + screenList.get("levelName"));
				level = screenList.get("level") + "";
				// The preset keys are removed, so they apply only on the first open that finds
				// them; later opens keep positiona from clicks or putData.
				screenList.remove("positiona");
				screenList.remove("levelName");
				screenList.remove("level");
			}
		}
		// With no option list, the ListView keeps its previous adapter and click listener.
		if (levelList != null) {
			adapter = new ScreenAdapter(levelList, mActivity);
			adapter.positiona = positiona;
			listView.setAdapter(adapter);
			listView.setOnItemClickListener(this);
		}

	}

	@Override
	public void onMutiClick(int v) {
		// Acts only when v is 1.
		if (v != 0 && v == 1) {
			if (!TextUtils.isEmpty(cclass)) {
				screenValue.put("positiona", positiona + "");
				screenValue.put("level", level);
				screenValue.put("levelName", levelName);
				setSeletedText(levelName);
			}
			allData.put("screenValue", screenValue);
			if (listener != null) {
				listener.selectItem(allData, screenValue, key);
			}
		}
	}

	@Override
	public void putData(HashMap<String, Object> allData,
			HashMap<String, String> screenValue) {
		if (screenValue != null) {
			if (screenValue.containsKey("positiona")) {
				// Throws NumberFormatException for a non-numeric saved index.
				positiona = Integer.parseInt(screenValue.get("positiona"));
			}
			if (screenValue.containsKey("level")) {
				level = screenValue.get("level");
			}
			if (screenValue.containsKey("levelName")
					&& !TextUtils.isEmpty(screenValue.get("levelName"))) {
				levelName = screenValue.get("levelName");
				setSeletedText(levelName);
			} else {
				// An absent or empty levelName resets the label and row to 0; level keeps what was
				// read above.
				setSeletedText("等级筛选");
				positiona = 0;
			}
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The list index is position - 1, so position 1 picks the first level. Position 0 gives -1
		// and throws.
		adapter.positiona = position - 1;
		positiona = position - 1;
		level = levelList.get(position - 1).get("value") + "";
		levelName = levelList.get(position - 1).get("text") + "";
		adapter.notifyDataSetChanged();
		setSeletedText(levelName);
		screenValue.put("positiona", positiona + "");
		screenValue.put("level", level);
		screenValue.put("levelName", levelName);
		allData.put("screenValue", screenValue);
		if (listener != null) {
			listener.selectItem(allData, screenValue, key);
		}
		onDissmiss();
	}

	@Override
	public HashMap<String, Object> getData() {
		// Always null; selections are delivered through screenValue and the listener.
		return null;
	}
}
