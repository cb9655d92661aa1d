/*
 * Switches a report between viewing by terminal and viewing by product, with two fixed entries
 * valued "1" and "2" and no "全部" entry. onClickView builds the two-entry list and attaches it with
 * positionGoods as the highlight. A click records the index, value and name, writes them to
 * screenValue and reports to the listener under key "isClientAndGoods", then closes. putData
 * restores the choice from the same keys the click writes, and the default label matches entry 0,
 * so a reset shows terminal view.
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
 *	按终端/按产品查看组件
 */
public class ClientAndGoodsScreenView extends BaseScreenView implements AdapterView.OnItemClickListener{
	private ScreenAdapter adapter;

	/**
	 * Zero-based index into amount_conversionList; 0 is terminal view and 1 is product view.
	 */
	private int positionGoods;// 查看方式Item下标
	private String cclass = "";
	private String mcontorl = "";
	/**
	 * Unlike the other filters, index 0 is a real choice with value "1", so an empty value never
	 * comes from this list.
	 */
	private String[] Amount = { "按终端查看", "按产品查看" };

	private HashMap<String, Object> screenList;
	private ArrayList<HashMap<String, Object>> amount_conversionList = new ArrayList<HashMap<String, Object>>();
	// 查看方式
	private String amount_conversion = "";
	private String amount_conversionName = "";

	public ClientAndGoodsScreenView(Activity activity, HashMap<String, Object> screenList) {
		super(activity);
		this.screenList = screenList;
	}
	
	@Override
	public void initView() {
		super.initView();
		key = "isClientAndGoods";
		setSeletedText("按终端查看");
	}

	@Override
	public void onClickView() {
		// Clearing prevents the two entries from piling up across repeated opens.
		amount_conversionList.clear();
		for (int i = 0; i < Amount.length; i++) {
			HashMap<String, Object> temp = new HashMap<String, Object>();
			temp.put("text", Amount[i]);
			if (i == 0) {// 按终端查看
				temp.put("value", "1");
			} else if (i == 1) {// 按产品查看
				temp.put("value", "2");
			}
			amount_conversionList.add(temp);
		}
		if (amount_conversionList != null) {
			adapter = new ScreenAdapter(amount_conversionList, mActivity);
			// Set ahead of setAdapter so the saved view mode is highlighted when the list first
			// draws.
			adapter.positiona = positionGoods;
			listView.setAdapter(adapter);
			listView.setOnItemClickListener(this);
		}
	}

	@Override
	public void onMutiClick(int id) {
		// Cancel leaves everything as is; confirm sends the current screenValue to the listener.
		switch (id) {
		
		case 0:// 取消
			break;
		case 1:// 确定
			if (!TextUtils.isEmpty(cclass)) {
				screenValue.put("positionGoods", positionGoods + "");
				screenValue.put("amount_conversion", amount_conversion);
				screenValue.put("amount_conversionName", amount_conversionName);
				setSeletedText(amount_conversionName);
			}
			allData.put("screenValue", screenValue);
			if(listener != null){
				listener.selectItem(allData,screenValue, key);
			}
			break;
		}

	}
	
	@Override
	public void putData(HashMap<String, Object> screenList,HashMap<String,String> item) {
		if(item != null){
			if(item.containsKey("positionGoods")){
				// Integer.parseInt throws NumberFormatException if the stored index is not an
				// integer string.
				positionGoods = Integer.parseInt(item.get("positionGoods"));
			}
			// Its own keys; "amount_conversion" and "amount_conversionName" belong to the amount unit filter.
			if(item.containsKey("isGoods")){
				amount_conversion = item.get("isGoods");
			}
			if(item.containsKey("isGoodsName") && !TextUtils.isEmpty(item.get("isGoodsName"))){
				amount_conversionName = item.get("isGoodsName");
				setSeletedText(amount_conversionName);
			}else{
				// Without a saved name, the label goes back to "按终端查看" and the highlight to index
				// 0, which is that same entry.
				setSeletedText("按终端查看");
				positionGoods = 0;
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
		// The click position is one above the list index, so position 2 selects index 1, "按产品查看"
		// with value "2".
		adapter.positiona = position-1;
		positionGoods = position-1;
		amount_conversion = amount_conversionList.get(position-1).get("value")+"";
		amount_conversionName = amount_conversionList.get(position-1).get("text")+"";
		adapter.notifyDataSetChanged();
		setSeletedText(amount_conversionName);
		screenValue.put("positionGoods", positionGoods+"");
		// The value and name go out under "isGoods" and "isGoodsName", which putData reads back.
		screenValue.put("isGoods", amount_conversion);
		screenValue.put("isGoodsName", amount_conversionName);
		// The same screenValue map reaches the listener directly and inside allData under
		// "screenValue".
		allData.put("screenValue", screenValue);
		if(listener != null){
			listener.selectItem(allData,screenValue, key);
		}
		onDissmiss();
	}
}
