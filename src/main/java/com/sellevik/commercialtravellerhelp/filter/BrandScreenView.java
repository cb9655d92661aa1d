/*
 * Drives a single-choice filter for whether a shop belongs to a brand chain, with three fixed
 * entries. onClickView rebuilds the entry list and gives it to the shared list view with the
 * remembered highlight. onItemClick records the chosen index, value and name, writes them into
 * screenValue, wraps that in allData and reports both to the listener under key "isBrand" before
 * closing. putData restores the same three fields from a saved string map, so the keys written on
 * a click must match the keys read there.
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
 * 品牌连锁组件
 */
public class BrandScreenView extends BaseScreenView implements AdapterView.OnItemClickListener{
	private ScreenAdapter adapter;

	/**
	 * Zero-based index into is_brandList of the current choice; it seeds the adapter's highlight
	 * each time the list is rebuilt.
	 */
	private int positionn;// 品牌连锁Item下标
	private String cclass = "";
	private String mcontorl = "";
	/**
	 * The order here fixes the values given in onClickView: index 0 maps to "", index 1 to "1" and
	 * index 2 to "0".
	 */
	private String[] Amount = { "全部", "连锁", "非连锁" };

	private HashMap<String, Object> screenList;
	private ArrayList<HashMap<String, Object>> is_brandList = new ArrayList<HashMap<String, Object>>();
	
	// 品牌连锁
	private String is_brand = "";
	private String is_brandName = "";

	public BrandScreenView(Activity activity, HashMap<String, Object> screenList) {
		super(activity);
		this.screenList = screenList;
	}
	
	@Override
	public void initView() {
		super.initView();
		key = "isBrand";
		setSeletedText("是否连锁");
	}

	@Override
	public void onClickView() {
		// Clearing first stops repeated opens from appending a second copy of the three entries.
		is_brandList.clear();
		for (int i = 0; i < Amount.length; i++) {
			HashMap<String, Object> temp = new HashMap<String, Object>();
			temp.put("text", Amount[i]);
			if (i == 0) {// 全部
				temp.put("value", "");
			} else if (i == 1) {//连锁
				temp.put("value", "1");
			} else if (i == 2) {//非连锁
				temp.put("value", "0");
			}
			is_brandList.add(temp);
		}
		if (is_brandList != null) {
			adapter = new ScreenAdapter(is_brandList, mActivity);
			// Set before setAdapter so the first draw already highlights the saved choice.
			adapter.positiona = positionn;
			listView.setAdapter(adapter);
			listView.setOnItemClickListener(this);
		}
	}

	@Override
	public void onMutiClick(int id) {
		switch (id) {
			case 0:// 取消
				break;
			case 1:// 确定
				if (!TextUtils.isEmpty(cclass)) {
					screenValue.put("positionn", positionn + "");
					screenValue.put("is_brand", is_brand);
					screenValue.put("is_brandName", is_brandName);
					setSeletedText(is_brandName);
				}
				allData.put("screenValue", screenValue);
				if(listener != null){
					listener.selectItem(allData,screenValue,key);
				}
				break;
		}

	}
	
	@Override
	public void putData(HashMap<String, Object> screenList,HashMap<String,String> item) {
		if(item != null){
			if(item.containsKey("positionn")){
				// Integer.parseInt throws NumberFormatException if the stored index is not a plain
				// integer.
				positionn = Integer.parseInt(item.get("positionn"));
			}
			if(item.containsKey("is_brand")){
				is_brand = item.get("is_brand");
			}
			if(item.containsKey("is_brandName") && !TextUtils.isEmpty(item.get("is_brandName"))){
				is_brandName = item.get("is_brandName");
				setSeletedText(is_brandName);
			}else{
				// With no saved name the label returns to its default and the highlight goes back
				// to the first entry, even if an index was just read.
				setSeletedText("是否连锁");
				positionn = 0;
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
		// The click position is one above the list index, so position 1 picks "全部" with value ""
		// and position 3 picks "非连锁" with value "0".
		adapter.positiona = position-1;
		positionn = position-1;
		is_brand = is_brandList.get(position-1).get("value")+"";
		is_brandName = is_brandList.get(position-1).get("text")+"";
		adapter.notifyDataSetChanged();
		setSeletedText(is_brandName);
		screenValue.put("positionn", positionn + "");
		screenValue.put("is_brand", is_brand);
		screenValue.put("is_brandName", is_brandName);
		// The listener gets screenValue both directly and inside allData under "screenValue", so
		// both arguments carry the same map.
		allData.put("screenValue", screenValue);
		if(listener != null){
			listener.selectItem(allData,screenValue,key);
		}
		onDissmiss();
	}
}
