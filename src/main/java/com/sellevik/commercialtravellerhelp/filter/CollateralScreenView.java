/*
 * Yes/no/all filter for "络病会回访" that reports its choice under the key "isCollatera" as "", "1" or
 * "0". onClickView regenerates three rows and an adapter that highlights positioncollateral.
 * onItemClick turns the clicked row into an index, records index, value and label in screenValue,
 * places it in allData, notifies the listener and closes the panel. putData restores those three
 * fields from a saved map, so the panel reopens on the earlier choice.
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
public class CollateralScreenView extends BaseScreenView implements AdapterView.OnItemClickListener {
	private HashMap<String, Object> screenList;
	private String cclass = "";
	private String mcontorl = "";
	/**
	 * Order gives all, yes, no, which onClickView maps to "", "1" and "0".
	 */
	private String[] Amount = { "全部","是","否" };
	private ScreenAdapter adapter;
	private int positioncollateral;
	private ArrayList<HashMap<String, Object>> is_collateralList = new ArrayList<HashMap<String, Object>>();
	private String is_collateral = "";
	private String is_collateralName = "";

	public CollateralScreenView(Activity mActivity,HashMap<String, Object> screenList) {
		super(mActivity);
		this.screenList= screenList;
	}

	@Override
	public void initView() {
		super.initView();
		key = "isCollatera";
		setSeletedText("络病会回访");
		
	}

	@Override
	public void onClickView() {
		is_collateralList.clear();
		for (int i = 0; i < Amount.length; i++) {
			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("text", Amount[i]);
			if (i == 0) {
				map.put("value", "");
			}else if(i==1){
				// "是" is sent as "1" and "否" as "0", so the yes/no meaning depends on these two
				// branches.
				map.put("value", "1");
			}else if(i==2){
				map.put("value", "0");
			}
			
			is_collateralList.add(map);
		}
		if (is_collateralList != null) {
			adapter = new ScreenAdapter(is_collateralList, mActivity);
			// Marks the saved row as selected in the rebuilt adapter.
			adapter.positiona = positioncollateral;
			listView.setAdapter(adapter);
			listView.setOnItemClickListener(this);
		}
	}

	@Override
	public void putData(HashMap<String, Object> data,
			HashMap<String, String> values) {
		if (values != null) {
			// The saved index must parse as an int, or Integer.parseInt throws
			// NumberFormatException.
			if (values.containsKey("positioncollateral"))
				positioncollateral = Integer.parseInt(values
						.get("positioncollateral"));
			if (values.containsKey("is_collateral"))
				is_collateral = values.get("is_collateral");
			// If no non-empty label was saved, the default title and index 0 return, but
			// is_collateral keeps what was loaded.
			if (values.containsKey("is_collateralName")
					&& !TextUtils.isEmpty(values.get("is_collateralName"))) {
				is_collateralName = values.get("is_collateralName");
				setSeletedText(is_collateralName);
			} else {
				setSeletedText("络病会回访");
				positioncollateral = 0;
			}
		}

	}

	@Override
	public HashMap<String, Object> getData() {
		// Returns null, because the choice is delivered through the listener instead.
		return null;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Row offset of one: clicking position 3 gives index 2, is_collateral "0" and label "否".
		adapter.positiona = position - 1;
		positioncollateral = position - 1;
		is_collateral = is_collateralList.get(position - 1).get("value") + "";
		is_collateralName = is_collateralList.get(position - 1).get("text") + "";
		adapter.notifyDataSetChanged();

		setSeletedText(is_collateralName);
		screenValue.put("positioncollateral", positioncollateral + "");
		screenValue.put("is_collateral", is_collateral);
		screenValue.put("is_collateralName", is_collateralName);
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
			// The stored choice is written back only when cclass is non-empty, and allData still
			// goes to the listener.
			if (!TextUtils.isEmpty(cclass)) {
				screenValue.put("positioncollateral", positioncollateral + "");
				screenValue.put("is_collateral", is_collateral);
				screenValue.put("is_collateralName", is_collateralName);
				setSeletedText(is_collateralName);
			}
			allData.put("screenValue", screenValue);
			if (listener != null) {
				listener.selectItem(allData, screenValue, key);
			}
		}
	}
}
