/*
 * Lets the user choose the unit for amounts, 元 or 万元, as a single-choice filter built on
 * BaseScreenView. onClickView rebuilds the two options, with values "1" and "2", and binds them
 * with the saved index highlighted. onItemClick records index, value and text in screenValue under
 * "positionl", "amount_conversion" and "amount_conversionName". It then puts screenValue into
 * allData, calls the listener with the key "isAmountConversion" and closes. putData restores these
 * entries so the chosen unit shows again later, and with no saved choice the label shows 元 at
 * index 0.
 */
package com.sellevik.commercialtravellerhelp.filter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.sellevik.commercialtravellerhelp.adapter.ScreenAdapter;

import java.util.ArrayList;
import java.util.HashMap;

public class AmountlScreenView extends BaseScreenView implements AdapterView.OnItemClickListener {
	private ScreenAdapter adapter;
	private String cclass = "";
	private String mcontorl = "";
	private int positionl;
	private String[] Amount = { "元", "万元" };
	private ArrayList<HashMap<String, Object>> amount_conversionList = new ArrayList<HashMap<String, Object>>();
	private String amount_conversion = "";
	private String amount_conversionName = "";
	private HashMap<String, Object> screenList;

	public AmountlScreenView(Activity context, HashMap<String, Object> screenList) {
		super(context);
		this.screenList = screenList;
	}

	@Override
	public void onMutiClick(int position) {
		switch (position) {

		case 0:

			break;

		case 1:
			if (!TextUtils.isEmpty(cclass)) {
				screenValue.put("positionl", positionl + "");
				screenValue.put("amount_conversion", amount_conversion);
				screenValue.put("amount_conversionName", amount_conversionName);
				setSeletedText(amount_conversionName);
			}
			allData.put("screenValue", screenValue);
			if (null != listener) {
				listener.selectItem(allData, screenValue, key);
			}
			break;
		}
	}

	@Override
	public HashMap<String, Object> getData() {
		return null;
	}

	@Override
	public void putData(HashMap<String, Object> allData, HashMap<String, String> screenValues) {
		if (screenValues != null) {
			if (screenValues.containsKey("positionl")) {
				// The saved index must parse as an integer, otherwise NumberFormatException is
				// thrown.
				this.positionl = Integer.parseInt(screenValues.get("positionl"));
			}
			if (screenValues.containsKey("amount_conversion")) {
				this.amount_conversion = screenValues.get("amount_conversion");
			}
			if (screenValues.containsKey("amount_conversionName") && !TextUtils.isEmpty(screenValues.get("amount_conversionName"))) {
				this.amount_conversionName = screenValues.get("amount_conversionName");
				setSeletedText(amount_conversionName);
			} else {
				setSeletedText("元");
				this.positionl = 0;
			}
		}
	}

	@Override
	public void initView() {
		super.initView();
		key = "isAmountConversion";
		setSeletedText("元");
	}

	@Override
	public void onClickView() {
		// The list is cleared before refilling, so repeated openings keep exactly two entries
		// instead of appending duplicates.
		amount_conversionList.clear();
		for (int i = 0; i < Amount.length; i++) {
			HashMap<String, Object> maps = new HashMap<String, Object>();
			maps.put("text", Amount[i]);
			// The value is tied to the array index: index 0 gives "1" and index 1 gives "2", while
			// any further unit added to Amount would get no value.
			if (i == 0) {
				maps.put("value", "1");
			} else if (i == 1) {
				maps.put("value", "2");
			}
			amount_conversionList.add(maps);
		}
		if (amount_conversionList != null) {
			adapter = new ScreenAdapter(amount_conversionList, mActivity);
			adapter.positiona = positionl;
			listView.setAdapter(adapter);
			listView.setOnItemClickListener(this);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Tapping position 2 gives index 1, so amount_conversion becomes "2" and the label becomes
		// 万元.
		adapter.positiona = position - 1;
		positionl = position - 1;
		amount_conversion = amount_conversionList.get(position - 1).get("value") + "";
		amount_conversionName = amount_conversionList.get(position - 1).get("text") + "";
		adapter.notifyDataSetChanged();
		setSeletedText(amount_conversionName);
		screenValue.put("positionl", positionl + "");
		screenValue.put("amount_conversion", amount_conversion);
		screenValue.put("amount_conversionName", amount_conversionName);
		allData.put("screenValue", screenValue);
		if (null != listener) {
			listener.selectItem(allData, screenValue, key);
		}
		onDissmiss();
	}
}
