/*
 * Drives the warning-category filter popup, which has three fixed options: all warnings with an
 * empty value, then the values "1" and "2". onClickView builds the rows and the adapter.
 * onItemClick stores the chosen row in positionWarning, doctor_level and doctor_levelName and
 * reports it to listener under key isWarning, and putData restores a saved choice. In screenValue
 * the value and label are stored as scene and sceneName rather than under the field names.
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
 * @Description:检索，预警类别
 * 
 */
public class WarningScreenView extends BaseScreenView implements AdapterView.OnItemClickListener {

	private TeaStateAdapter adapter;// 适配器
	private String mClass = "";// 标志key
	private String mContorl = "";

	private ArrayList<HashMap<String, Object>> StateList = new ArrayList<HashMap<String, Object>>();// 检索视图的数据列表
	private HashMap<String, Object> screenList; // 列表类型数据和请求参数
	private String[] mDoctorLevelArr = new String[] { "全部预警","效期预警","库存预警" };

	private String doctor_level = "";
	private String doctor_levelName = "";
	private int positionWarning;
	public WarningScreenView(Activity activity, HashMap<String, Object> m) {
		super(activity);
		screenList = m;
	}

	@Override
	public HashMap<String, Object> getData() {
		return null;
	}

	public void initView() {
		super.initView();
		key = "isWarning";
		setSeletedText("预警类别");
	}

	@Override
	public void onClickView() {
		StateList.clear();
		for (int i = 0; i < mDoctorLevelArr.length; i++) {
			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("text", mDoctorLevelArr[i]);
			// Values follow the array index: index 0 gets the empty value, 1 gets "1" and 2 gets
			// "2"; any further array entry would become a row with no value.
			if (i == 0) {
				map.put("value", "");
			} else if (i == 1) {
				map.put("value", "1");
			}else if (i==2) {
				map.put("value", "2");
			}
			StateList.add(map);
		}

		if (StateList != null) {
			adapter = new TeaStateAdapter(StateList, mActivity);
			// positionWarning starts at 0, so the all-warnings row is highlighted until a choice
			// is made or restored.
			adapter.positionb = positionWarning;
			listView.setAdapter(adapter);
			if (!Tools.isNull(doctor_levelName)) {
				setSeletedText(doctor_levelName);
			}
			listView.setOnItemClickListener(this);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		// The click position is one ahead of the StateList index, so a click reported at position
		// 2 picks entry 1, whose value is "1".
		adapter.positionb = arg2 - 1;
		positionWarning = arg2 - 1;
		doctor_level = "" + StateList.get(positionWarning).get("value");
		doctor_levelName = "" + StateList.get(positionWarning).get("text");

		adapter.notifyDataSetChanged();
		setSeletedText(doctor_levelName);
		screenValue.put("positionWarning", "" + positionWarning);
		screenValue.put("scene", doctor_level);
		screenValue.put("sceneName", doctor_levelName);
		
		
		allData.put("screenValue", screenValue);
		if (listener != null) {

			listener.selectItem(allData, screenValue, key);
		}
		onDissmiss();
	}

	@Override
	public void onMutiClick(int Value) {
		// Only Value 1 acts: it resends allData and screenValue to listener without closing the
		// popup.
		if (Value == 0) {

		} else if (Value == 1) {
			if (!TextUtils.isEmpty(mClass)) {
				screenValue.put("positionWarning", "" + positionWarning);
				screenValue.put("scene", doctor_level);
				screenValue.put("sceneName", doctor_levelName);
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
			if (screenValue.containsKey("positionWarning")) {
				// NumberFormatException is thrown if the stored positionWarning is not a decimal
				// integer.
				positionWarning = Integer.parseInt(screenValue.get("positionWarning"));
			}
			if (screenValue.containsKey("scene")) {
				doctor_level = screenValue.get("scene");
			}

			if (screenValue.containsKey("sceneName")
					&& !TextUtils.isEmpty(screenValue.get("sceneName"))) {
				doctor_levelName = screenValue.get("sceneName");
				setSeletedText(doctor_levelName);
			} else {
				// Without a non-empty sceneName, the label returns to the default and the
				// highlight to row 0, while doctor_level keeps any scene value read above.
				setSeletedText("预警类别");
				positionWarning = 0;
			}
		}

	}

}
