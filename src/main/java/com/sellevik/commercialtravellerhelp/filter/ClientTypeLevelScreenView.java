/*
 * Level filter that offers five fixed labels and reports the chosen one under the key
 * "isClientTypeSix". The first label sends an empty value and each other label sends its own text.
 * onClickView builds the rows and adapter, and onItemClick saves the pick into screenValue and
 * allData, notifies the listener and closes the panel. putData restores a saved pick. The saved
 * map uses the keys "position_class_type_six", "level" and "classTypeSixName", which putData,
 * onItemClick and onMutiClick must all keep in step.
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
public class ClientTypeLevelScreenView extends BaseScreenView implements AdapterView.OnItemClickListener {
	private HashMap<String, Object> screenList;
	private String cclass = "";
	private String mcontorl = "";
	/**
	 * The first entry acts as the no-filter choice, because onClickView gives it an empty value.
	 */
	private String[] Amount = { "全部","公司大连锁","地区大连锁","地区中小连锁","电商" };
	private ScreenAdapter adapter;
	private int position_class_type_six;
	private ArrayList<HashMap<String, Object>> amount_conversionList = new ArrayList<HashMap<String, Object>>();
	private String amount_conversion = "";
	private String amount_conversionName = "";

	public ClientTypeLevelScreenView(Activity mActivity,HashMap<String, Object> screenList) {
		super(mActivity);
		this.screenList= screenList;
	}

	@Override
	public void initView() {
		super.initView();
		key = "isClientTypeSix";
		setSeletedText("等级筛选");
		
	}

	@Override
	public void onClickView() {
		amount_conversionList.clear();
		for (int i = 0; i < Amount.length; i++) {
			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("text", Amount[i]);
			// Index 0 maps to "", and every other index reuses its label as the value, so "公司大连锁"
			// is sent as "公司大连锁".
			if (i == 0) {
				map.put("value", "");
			}else{
				map.put("value", Amount[i]);
			}
			amount_conversionList.add(map);
		}
		if (amount_conversionList != null) {
			adapter = new ScreenAdapter(amount_conversionList, mActivity);
			// Restores the highlight of the last selected level in the newly built adapter.
			adapter.positiona = position_class_type_six;
			listView.setAdapter(adapter);
			listView.setOnItemClickListener(this);
		}
	}

	@Override
	public void putData(HashMap<String, Object> data,
			HashMap<String, String> values) {
		if (values != null) {
			// The saved index is parsed as an int, and a non-numeric entry throws
			// NumberFormatException.
			if (values.containsKey("position_class_type_six"))
				position_class_type_six = Integer.parseInt(values
						.get("position_class_type_six"));
			// The saved value is read from "level" rather than a key named after the field.
			if (values.containsKey("level"))
				amount_conversion = values.get("level");
			// An absent or empty saved name puts back "等级筛选" and index 0, but leaves
			// amount_conversion as loaded.
			if (values.containsKey("classTypeSixName")
					&& !TextUtils.isEmpty(values.get("classTypeSixName"))) {
				amount_conversionName = values.get("classTypeSixName");
				setSeletedText(amount_conversionName);
			} else {
				setSeletedText("等级筛选");
				position_class_type_six = 0;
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
		// The row index is one less than the clicked position, for example position 3 gives index
		// 2, level "地区大连锁" and a stored position of "2".
		adapter.positiona = position - 1;
		position_class_type_six = position - 1;
		amount_conversion = amount_conversionList.get(position - 1).get("value") + "";
		amount_conversionName = amount_conversionList.get(position - 1).get("text") + "";
		adapter.notifyDataSetChanged();

		setSeletedText(amount_conversionName);
		screenValue.put("position_class_type_six", position_class_type_six + "");
		screenValue.put("level", amount_conversion);
		screenValue.put("classTypeSixName", amount_conversionName);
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
			// Copies the stored pick into screenValue only when cclass has text; the listener is
			// still notified otherwise.
			if (!TextUtils.isEmpty(cclass)) {
				screenValue.put("position_class_type_six", position_class_type_six + "");
				screenValue.put("level", amount_conversion);
				screenValue.put("classTypeSixName", amount_conversionName);
				setSeletedText(amount_conversionName);
			}
			allData.put("screenValue", screenValue);
			if (listener != null) {
				listener.selectItem(allData, screenValue, key);
			}
		}
	}
}
