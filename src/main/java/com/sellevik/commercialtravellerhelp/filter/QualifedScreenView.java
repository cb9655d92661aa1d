/*
 * Presents a three-entry pass/fail filter as a list. onClickView rebuilds the entries and binds
 * them to the inherited listView. A tap in onItemClick records the chosen index, value and label
 * in the inherited screenValue and allData maps, then reports them to the listener under key
 * "isQualifed". putData restores those three fields from a saved map. The chosen index, position2,
 * links these steps, because onClickView hands it back to the adapter on every rebuild.
 */
package com.sellevik.commercialtravellerhelp.filter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.sellevik.commercialtravellerhelp.adapter.ScreenAdapter;

import java.util.ArrayList;
import java.util.HashMap;

public class QualifedScreenView extends BaseScreenView implements
		AdapterView.OnItemClickListener {

	private String cclass = "";
	private String mcontorl = "";
	private ScreenAdapter adapter;
	private HashMap<String, Object> screenList;
	/**
	 * Labels in display order; onClickView pairs index 0 with value "", index 1 with "1" and index
	 * 2 with "0".
	 */
	private String[] Amount = { "全部", "合格", "不合格"};
	private ArrayList<HashMap<String, Object>> is_qualifiedList = new ArrayList<HashMap<String, Object>>();
	private int position2;
	private String is_qualified = "";
	private String is_qualifiedName = "";

	public QualifedScreenView(Activity context,
			HashMap<String, Object> screenList) {
		super(context);
		this.screenList = screenList;
	}

	@Override
	public void initView() {
		super.initView();
		this.key = "isQualifed";
		this.setSeletedText("考试结果");
	}

	@Override
	public void onClickView() {
		// Cleared first so that opening the view again rebuilds exactly three entries instead of
		// appending more.
		is_qualifiedList.clear();
		for (int i = 0; i < Amount.length; i++) {
			HashMap<String, Object> item = new HashMap<String, Object>();
			item.put("text", Amount[i]);
			if (i == 0)
				item.put("value", "");
			else if(i==1)
				item.put("value", "1");
			else if(i==2)
				item.put("value", "0");
			is_qualifiedList.add(item);
		}
		if (is_qualifiedList != null) {
			adapter = new ScreenAdapter(is_qualifiedList, mActivity);
			// The index chosen earlier, or restored by putData, is passed to the adapter each time
			// the list is rebuilt.
			adapter.positiona = position2;
			listView.setAdapter(adapter);
			listView.setOnItemClickListener(this);
		}
	}

	@Override
	public void putData(HashMap<String, Object> allData,
			HashMap<String, String> value) {
		if (value != null) {
			if (value.containsKey("position2")) {
				// Integer.parseInt throws NumberFormatException if the saved text is not an
				// integer.
				position2 = Integer.parseInt(value.get("position2"));
			}
			if (value.containsKey("is_qualified")) {
				is_qualified = value.get("is_qualified");
			}
			if (value.containsKey("is_qualifiedName") && !TextUtils.isEmpty(value.get("is_qualifiedName"))) {
				is_qualifiedName = value.get("is_qualifiedName");
				setSeletedText(is_qualifiedName);
			} else {
				setSeletedText("考试结果");
				position2 = 0;
			}
		}
	};

	@Override
	public HashMap<String, Object> getData() {
		return null;

	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// List positions run one above the index into is_qualifiedList. A tap at position 2 gives
		// index 1 and value "1", and position2 is stored as "1".
		adapter.positiona = position - 1;
			position2 = position - 1;
			is_qualified = is_qualifiedList.get(position - 1).get("value") + "";
			is_qualifiedName = is_qualifiedList.get(position - 1).get("text") + "";
			adapter.notifyDataSetChanged();
			setSeletedText(is_qualifiedName);
			screenValue.put("position2", position2 + "");
			screenValue.put("is_qualified", is_qualified);
			screenValue.put("is_qualifiedName", is_qualifiedName);
			allData.put("screenValue", screenValue);
			if (listener != null) {
				listener.selectItem(allData, screenValue, key);
			}
		onDissmiss();
	}



	@Override
	public void onMutiClick(int postion) {
		switch (postion) {
		case 0:// 清空
			break;
		case 1:// 确定
			// The three values are rewritten only when cclass is non-empty. screenValue is put
			// into allData and sent to the listener in either case.
			if (!TextUtils.isEmpty(cclass)) {
				screenValue.put("position2", position2 + "");
				screenValue.put("is_qualified", is_qualified);
				screenValue.put("is_qualifiedName", is_qualifiedName);
				setSeletedText(is_qualifiedName);
			}
			allData.put("screenValue", screenValue);
			if (listener != null) {
				listener.selectItem(allData, screenValue, key);
			}
			break;

		default:
			break;
		}
	}
}
