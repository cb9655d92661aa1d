/*
 * Offers a single-choice filter for courseware category with four fixed entries, "全部" with value
 * "" followed by three kinds valued "1" to "3". Opening the popup rebuilds categoryList and
 * restores the highlight from positionl. Clicking an entry records its index, value and name in
 * fields and in screenValue, sends allData and screenValue to the listener under key "isCategory"
 * and closes the popup. putData feeds the same three fields back from a saved string map.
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
 * 课件分类组件
 */
public class CategoryScreenView  extends BaseScreenView implements AdapterView.OnItemClickListener {
	private ScreenAdapter adapter;
	
	/**
	 * Zero-based index of the chosen category; copied to the adapter's positiona on every open.
	 */
	private int positionl;// 分类Item下标
	private String cclass = "";
	private String mcontorl = "";
	/**
	 * The value of each entry is its index as a string, except index 0, which maps to "" to mean
	 * no category restriction.
	 */
	private String[] Amount = { "全部", "知识类", "技能类", "策略类" };
	
	private HashMap<String, Object> screenList;
	private ArrayList<HashMap<String, Object>> categoryList = new ArrayList<HashMap<String, Object>>();
	
	// 课件分类
	private String category = "";
	private String categoryName = "";

	public CategoryScreenView(Activity activity,HashMap<String, Object> screenList) {
		super(activity);
		this.screenList = screenList;
	}

	@Override
	public void initView() {
		super.initView();
		key = "isCategory";
		setSeletedText("课件分类");
	}

	@Override
	public void onClickView() {
		// Clearing keeps the list at four entries however often the popup is opened.
		categoryList.clear();
		for (int i = 0; i < Amount.length; i++) {
			HashMap<String, Object> temp = new HashMap<String, Object>();
			temp.put("text", Amount[i]);
			if (i == 0) {// 全部
				temp.put("value", "");
			} else if (i == 1) {// 知识类
				temp.put("value", "1");
			} else if (i == 2) {// 技能类
				temp.put("value", "2");
			} else if (i == 3) {// 策略类
				temp.put("value", "3");
			}
			categoryList.add(temp);
		}
		if (categoryList != null) {
			adapter = new ScreenAdapter(categoryList, mActivity);
			// Must be set before setAdapter so the initial rendering marks the saved category.
			adapter.positiona = positionl;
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
				screenValue.put("positionl", positionl + "");
				screenValue.put("category", category);
				screenValue.put("categoryName", categoryName);
				setSeletedText(categoryName);
			}
			allData.put("screenValue", screenValue);
			if(listener != null){
				listener.selectItem(allData,screenValue, key);
			}
			break;
		}

	}

	@Override
	public void putData(HashMap<String, Object> screenList, HashMap<String,String> item) {
		if(item != null){
			if(item.containsKey("positionl")){
				// A stored index that is not an integer makes Integer.parseInt throw
				// NumberFormatException.
				positionl = Integer.parseInt(item.get("positionl"));
			}
			if(item.containsKey("category")){
				category = item.get("category");
			}
			if(item.containsKey("categoryName") && !TextUtils.isEmpty(item.get("categoryName"))){
				categoryName = item.get("categoryName");
				setSeletedText(categoryName);
			}else{
				// No saved name means no choice, so the label and the highlight reset to the first
				// entry.
				setSeletedText("课件分类");
				positionl = 0;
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
		// The click position is one above the list index, so position 4 selects index 3, "策略类"
		// with value "3".
		adapter.positiona = position-1;
		positionl = position-1;
		category = categoryList.get(position-1).get("value")+"";
		categoryName = categoryList.get(position-1).get("text")+"";
		adapter.notifyDataSetChanged();
		setSeletedText(categoryName);
		screenValue.put("positionl", positionl + "");
		screenValue.put("category", category);
		screenValue.put("categoryName", categoryName);
		// The listener sees the same screenValue map both as its second argument and inside
		// allData.
		allData.put("screenValue", screenValue);
		if(listener != null){
			listener.selectItem(allData,screenValue, key);
		}
		onDissmiss();
	}
}
