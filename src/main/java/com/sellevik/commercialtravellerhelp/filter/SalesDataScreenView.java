/*
 * Offers a one-tap choice between viewing sales as quantity or as amount, reported under the key
 * "isDataAndMoney". The two option rows are rebuilt on each open with values "1" and "2", and the
 * remembered position is highlighted. A tap writes position, value and label into screenValue,
 * passes them to listener.selectItem and closes the panel. putData restores those three from
 * earlier screenValues.
 */
package com.sellevik.commercialtravellerhelp.filter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.sellevik.commercialtravellerhelp.adapter.ScreenAdapter;

import java.util.ArrayList;
import java.util.HashMap;

public class SalesDataScreenView extends BaseScreenView  implements AdapterView.OnItemClickListener{
	private  String cclass = "";
	private String mcontorl = "";
	private String Amount[] = {"查看数量","查看金额(敬请期待)"};	//1,为数量    2为金额
	private ScreenAdapter adapter;
	private ArrayList<HashMap<String, Object>> amount_conversionList = new ArrayList<HashMap<String,Object>>();
	private int positionl;
	private String amount_conversion = "";
	private String amount_conversionName = "";
	private HashMap<String, Object> screenList;
	public SalesDataScreenView(Activity activity, HashMap<String, Object> screenList) {
		super(activity);
		this.screenList = screenList;
	}

	@Override
	public void initView() {
		super.initView();
		key = "isDataAndMoney";
		setSeletedText("查看数量");
	}

	@Override
	public void onClickView() {
		amount_conversionList.clear();
		// Row i of Amount gets value i+1, so quantity is "1" and amount is "2".
		for (int i = 0; i < Amount.length; i++) {
			HashMap<String, Object> state =new HashMap<String, Object>();
			state.put("text", Amount[i]);
			if (i == 0) {
				state.put("value", "1");
			}
			else if (i == 1) {
				state.put("value", "2");
			}
			amount_conversionList.add(state);
		}
		if (amount_conversionList != null) {
			adapter = new ScreenAdapter(amount_conversionList, mActivity);
			adapter.positiona = positionl;
			listView.setAdapter(adapter);
			listView.setOnItemClickListener(this);
		}
	}

	@Override
	public void onMutiClick(int position) {
		if (position == 1) {
			// The label changes here only when cclass is non-empty; screenValue goes to the
			// listener either way.
			if (!TextUtils.isEmpty(cclass)) {
				screenValue.put("positionl", positionl+"");
				screenValue.put("amount_conversion", amount_conversion);
				screenValue.put("amount_conversionName", amount_conversionName);
				setSeletedText(amount_conversionName);
			}
			allData.put("screenValue", screenValue);
			if (listener != null) {
				listener.selectItem(allData, screenValue, key);
			}
		}
	}

	@Override
	public void putData(HashMap<String, Object> allDatas, HashMap<String, String> screenValues) {
		if (screenValues != null) {
			if (screenValues.containsKey("positionl")) {
				// Integer.parseInt throws NumberFormatException if the saved value is not a whole
				// number.
				positionl = Integer.parseInt(screenValues.get("positionl")) ;
			}
			if (screenValues.containsKey("amount_conversion")) {
				amount_conversion = screenValues.get("amount_conversion");
			}
			if (screenValues.containsKey("amount_conversionName") && !TextUtils.isEmpty(screenValues.get("amount_conversionName"))) {
				amount_conversionName = screenValues.get("amount_conversionName");
				setSeletedText(amount_conversionName);
			}else {
				setSeletedText("查看数量");
				positionl = 0;
			}
		}
	}

	@Override
	public HashMap<String, Object> getData() {
		return null;
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		// Position minus one indexes the list: position 2 picks index 1, value "2".
		adapter.positiona = arg2-1;
		positionl = arg2-1;
		amount_conversion = amount_conversionList.get(arg2-1).get("value")+"";
		amount_conversionName = amount_conversionList.get(arg2-1).get("text")+"";
		adapter.notifyDataSetChanged();
		setSeletedText(amount_conversionName);
		screenValue.put("positionl", positionl+"");
		screenValue.put("amount_conversion", amount_conversion);
		screenValue.put("amount_conversionName", amount_conversionName);
		allData.put("screenValue", screenValue);
		if (listener != null) {
			listener.selectItem(allData, screenValue, key);
		}
		// The panel closes only after the listener has received the new values.
		onDissmiss();
	}

}
