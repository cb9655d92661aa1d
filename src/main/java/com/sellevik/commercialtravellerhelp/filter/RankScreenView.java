/*
 * Shows a rank filter as a list of eleven entries: the first has value "" and each of the others
 * uses its own label as its value. onClickView rebuilds the list and binds it with the saved
 * index. onItemClick stores the chosen index, value and label in the inherited screenValue and
 * allData maps, then reports them to the listener under key "isRank". putData restores those
 * fields from a saved map.
 */
package com.sellevik.commercialtravellerhelp.filter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.sellevik.commercialtravellerhelp.adapter.ScreenAdapter;

import java.util.ArrayList;
import java.util.HashMap;

public class RankScreenView extends BaseScreenView implements
		AdapterView.OnItemClickListener {

	private String cclass = "";
	private String mcontorl = "";
	private ScreenAdapter adapter;
	private HashMap<String, Object> screenList;
	private String[] Amount = { "全部", "A1", "A2", "A3", "B1", "B2", "B3", "C1",
			"C2", "C3", "D" };
	private ArrayList<HashMap<String, Object>> rankList = new ArrayList<HashMap<String, Object>>();
	private int positionRank;
	private String rank = "";
	private String rankName = "";

	public RankScreenView(Activity context,
			HashMap<String, Object> screenList) {
		super(context);
		this.screenList = screenList;
	}

	@Override
	public void initView() {
		super.initView();
		this.key = "isRank";
		this.setSeletedText("医生等级");
	}

	@Override
	public void onClickView() {
		// Clearing before the loop keeps the list at eleven entries however often the view is
		// opened.
		rankList.clear();
		for (int i = 0; i < Amount.length; i++) {
			HashMap<String, Object> item = new HashMap<String, Object>();
			if (i == 0) {
				item.put("text", Amount[i]);
				item.put("value", "");
			}else{
				item.put("text", Amount[i]);
				item.put("value", Amount[i]);
			}
			rankList.add(item);
		}
		if (rankList != null) {
			// positionRank, whether saved by an earlier tap or restored by putData, goes to the
			// adapter on every rebuild.
			adapter = new ScreenAdapter(rankList, mActivity);
			adapter.positiona = positionRank;
			listView.setAdapter(adapter);
			listView.setOnItemClickListener(this);
		}
	}

	@Override
	public void putData(HashMap<String, Object> allData, HashMap<String, String> value) {
		if (value != null) {
			if (value.containsKey("positionRank")) {
				// Integer.parseInt throws NumberFormatException on saved text that is not an
				// integer.
				positionRank = Integer.parseInt(value.get("positionRank"));
			}
			if (value.containsKey("rank")) {
				rank = value.get("rank");
			}
			if (value.containsKey("rankName") && !TextUtils.isEmpty(value.get("rankName"))) {
				rankName = value.get("rankName");
				setSeletedText(rankName);
			} else {
				setSeletedText("医生等级");
				positionRank = 0;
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
		// List positions run one above rankList indexes. Tapping position 3 picks index 2, whose
		// text and value are both "A2", so positionRank is stored as "2".
		adapter.positiona = position - 1;
			positionRank = position - 1;
			rank = rankList.get(position - 1).get("value") + "";
			rankName = rankList.get(position - 1).get("text") + "";
			adapter.notifyDataSetChanged();
			setSeletedText(rankName);
			screenValue.put("positionRank", positionRank + "");
			screenValue.put("rank", rank);
			screenValue.put("rankName", rankName);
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
			// Values are refreshed only for a non-empty cclass; allData and the listener are
			// updated regardless.
			if (!TextUtils.isEmpty(cclass)) {
				screenValue.put("positionRank", positionRank + "");
				screenValue.put("rank", rank);
				screenValue.put("rankName", rankName);
				setSeletedText(rankName);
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
