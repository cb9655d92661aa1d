/*
 * Fill-status dropdown for the screening bar. Opening it rebuilds a four-row list from two
 * parallel arrays. Picking a row records its index, value and label in the shared screenValue map,
 * updates the label, reports to the listener and closes the dropdown. putData restores that state
 * when the filter is rebuilt, and the confirm button only re-sends the current map.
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
 * 填写状态（筛选）：全部、已填写、未填写、未填完整，值与内部筛选 OtherFragment 的 isFill 相同，
 * 写在 "fill_status"。
 */
public class FillScreenView extends BaseScreenView implements AdapterView.OnItemClickListener {

	private String[] fillArr = {"全部", "已填写", "未填写", "未填完整"};
	/**
	 * Parallel to fillArr by index, so 未填写 at index 2 sends "3" and 未填完整 at index 3 sends "2";
	 * both arrays must keep the same length.
	 */
	private String[] fillValue = {"", "1", "3", "2"};
	private ArrayList<HashMap<String, Object>> fillList = new ArrayList<HashMap<String, Object>>();
	private ScreenAdapter adapter;
	/**
	 * Index of the chosen row in fillList, saved as a string under "positionk" so the highlight
	 * survives a rebuild of this view.
	 */
	private int positionk;
	private String isfill = "";
	private String isfillName = "";

	public FillScreenView(Activity activity, HashMap<String, Object> screenList) {
		super(activity, screenList);
	}

	@Override
	public void initView() {
		super.initView();
		key = "isFill";
		setSeletedText("填写状态");
	}

	@Override
	public void onClickView() {
		fillList.clear();
		for (int i = 0; i < fillArr.length; i++) {
			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("text", fillArr[i]);
			map.put("value", fillValue[i]);
			fillList.add(map);
		}
		adapter = new ScreenAdapter(fillList, mActivity);
		// The adapter is recreated on every open, so the last choice's highlight has to be
		// restored here.
		adapter.positiona = positionk;
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
	}

	@Override
	public void onMutiClick(int type) {
		// Only confirm (type 1) does anything, because a row click already applies the choice;
		// reset is ignored.
		if (type == 1) {
			allData.put("screenValue", screenValue);
			if (listener != null) {
				listener.selectItem(allData, screenValue, key);
			}
		}
	}

	@Override
	public void putData(HashMap<String, Object> allData, HashMap<String, String> screenValue) {
		if (screenValue != null) {
			if (screenValue.containsKey("positionk")) {
				positionk = Integer.parseInt(screenValue.get("positionk"));
			}
			if (screenValue.containsKey("fill_status")) {
				isfill = screenValue.get("fill_status");
			}
			if (screenValue.containsKey("isfillName") && !TextUtils.isEmpty(screenValue.get("isfillName"))) {
				isfillName = screenValue.get("isfillName");
				setSeletedText(isfillName);
			} else {
				setSeletedText("填写状态");
				// With no saved label the highlight returns to the "全部" row, though isfill keeps
				// any value read just above.
				positionk = 0;
			}
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// 列表有头部，点击位置比数据下标大 1
		adapter.positiona = position - 1;
		positionk = position - 1;
		isfill = fillList.get(position - 1).get("value") + "";
		isfillName = fillList.get(position - 1).get("text") + "";
		adapter.notifyDataSetChanged();
		setSeletedText(isfillName);
		screenValue.put("positionk", positionk + "");
		screenValue.put("fill_status", isfill);
		screenValue.put("isfillName", isfillName);
		allData.put("screenValue", screenValue);
		if (listener != null) {
			listener.selectItem(allData, screenValue, key);
		}
		onDissmiss();
	}

	@Override
	public HashMap<String, Object> getData() {
		return null;
	}
}
