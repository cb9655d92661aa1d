/*
 * Drives a single-choice link-status filter with three fixed options. onClickView rebuilds the
 * option maps on each open, and the value of the last option depends on whether screenList has an
 * "isLink" entry. onItemClick stores the pick in screenValue under "positionw", "is_link" and
 * "hospital_statusName", adds it to allData, notifies the listener under key "isLinkStatus", and
 * closes. putData reads "positionw", "is_link" and "hospital_statusName" back, while onMutiClick
 * writes the name under "is_linkName".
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
 * 
 * 关联状态筛选
 *
 */
public class PoolStatusScreenView extends BaseScreenView implements
		AdapterView.OnItemClickListener {

	private ScreenAdapter adapter;
	private HashMap<String, Object> screenList;
	private int positionw;
	private String cclass = "";
	private String mcontorl = "";
	/**
	 * Labels in display order; index 0 maps to "", index 1 to "1", and index 2 to "2" or "0".
	 */
	private String[] Amount ={ "全部", "已关联",
			"未关联" };
	private ArrayList<HashMap<String, Object>> hospital_statusList = new ArrayList<HashMap<String, Object>>();
	private String hospital_status = "";
	private String hospital_statusName = "";

	public PoolStatusScreenView(Activity activity,
			HashMap<String, Object> screenList) {
		super(activity);
		this.screenList = screenList;
	}

	@Override
	public void initView() {
		super.initView();
		this.key = "isLinkStatus";
		setSeletedText("终端状态");
	}

	@Override
	public void onClickView() {
		// Cleared so repeated opens rebuild the three rows instead of appending more.
		hospital_statusList.clear();
		for (int i = 0; i < Amount.length; i++) {
			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("text", Amount[i]);
			if (i == 0) {
				map.put("value", "");
			} else if (i == 1) {
				map.put("value", "1");
			}
			else if (i == 2) {
				// With an "isLink" entry present, the third row sends "2"; without it, or with a
				// null screenList, it sends "0".
				if(screenList!=null&&screenList.containsKey("isLink")){
					map.put("value", "2");	
				}else{
					map.put("value", "0");
				}
				
			}
			
			hospital_statusList.add(map);
		}
		if (hospital_statusList != null) {
			adapter = new ScreenAdapter(hospital_statusList, mActivity);
			adapter.positiona = positionw;
			listView.setAdapter(adapter);
			listView.setOnItemClickListener(this);
		}
	}

	@Override
	public void onMutiClick(int v) {
		// Passes only for v == 1.
		if (v != 0 && v == 1) {
			if (!TextUtils.isEmpty(cclass)) {
				screenValue.put("positionw", positionw + "");
				screenValue.put("is_link", hospital_status);
				screenValue.put("is_linkName", hospital_statusName);
				setSeletedText(hospital_statusName);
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
			if (screenValue.containsKey("positionw")) {
				// Throws NumberFormatException if the saved index is not a number.
				positionw = Integer.parseInt(screenValue.get("positionw"));
			}
			if (screenValue.containsKey("is_link")) {
				hospital_status = screenValue.get("is_link");
			}
			if (screenValue.containsKey("hospital_statusName") && !TextUtils.isEmpty(screenValue.get("hospital_statusName"))) {
				hospital_statusName = screenValue.get("hospital_statusName");
				setSeletedText(hospital_statusName);
			} else {
				// With no saved name, the label and the highlighted row reset; hospital_status
				// keeps the value read above.
				setSeletedText("终端状态");
				positionw = 0;
			}
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The list index is position - 1: position 3 selects the third row, whose value is "2" or
		// "0" as set in onClickView. Position 0 would give -1 and throw.
		adapter.positiona = position - 1;
		positionw = position - 1;
		hospital_status = hospital_statusList.get(position - 1).get("value")
				+ "";
		hospital_statusName = hospital_statusList.get(position - 1).get("text") + "";
		adapter.notifyDataSetChanged();
		setSeletedText(hospital_statusName);
		screenValue.put("positionw", positionw + "");
		screenValue.put("is_link", hospital_status);
		// The name is saved under "hospital_statusName", the key putData reads.
		screenValue.put("hospital_statusName", hospital_statusName);
		allData.put("screenValue", screenValue);
		if (listener != null) {
			listener.selectItem(allData, screenValue, key);
		}
		onDissmiss();
	}

	@Override
	public HashMap<String, Object> getData() {
		// Always null; the selection is passed on through screenValue and the listener.
		return null;
	}

}
