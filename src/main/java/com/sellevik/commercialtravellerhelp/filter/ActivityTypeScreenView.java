/*
 * Offers a fixed single-choice filter for activity form. Both constructors build the option list
 * once in setActivityType, where each entry's text and value are the same string. onClickView
 * binds that list with the last chosen index highlighted. onItemClick turns the chosen text into
 * the "type" entry of screenValue, informs the listener and closes; the first, catch-all entry
 * becomes "", which clears the filter. putData, getData and onMutiClick do nothing here, so no
 * selection is restored from saved values.
 */
package com.sellevik.commercialtravellerhelp.filter;

import android.app.Activity;
import android.view.View;
import android.widget.AdapterView;

import com.sellevik.commercialtravellerhelp.adapter.TeaStateAdapter;
import com.sellevik.commercialtravellerhelp.utils.Tools;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

/**
 * 筛选活动形式
 */
public class ActivityTypeScreenView extends BaseScreenView implements AdapterView.OnItemClickListener {

	private ArrayList<HashMap<String, Object>> StateList = new ArrayList<HashMap<String, Object>>();
	private TeaStateAdapter mAdapter;
	private String typeName = "";
	private String allType = "";
	private int positionp;

	public ActivityTypeScreenView(Activity context) {
		super(context);
		setActivityType();
	}

	/**
	 * This constructor also calls setActivityType, so StateList holds the activity types.
	 */
	public ActivityTypeScreenView(Activity context, HashMap<String, Object> screenList) {
		super(context, screenList);
		setActivityType();
	}

	/**
	 * 设置活动形式
	 */
	private void setActivityType() {
		allType = "全部形式";
		String[] mTypes = { allType, "眼底筛查", "动脉检测" };
		List<String> mStateList = Arrays.asList(mTypes);

		ArrayList<String> mList = new ArrayList<String>(mStateList);
		// Clearing first keeps the list at three entries even if this method runs again.
		StateList.clear();
		for (int i = 0; i < mList.size(); i++) {
			HashMap<String, Object> maps = new HashMap<String, Object>();
			String stateStr = mList.get(i);
			maps.put("text", stateStr);
			maps.put("value", stateStr);
			StateList.add(maps);
		}

	}

	@Override
	public void initView() {
		super.initView();
		allType = "全部形式";
		setSeletedText(allType);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The position is offset by one: tapping position 1 yields index 0, the catch-all entry,
		// so "type" is set to "".
		typeName = StateList.get(position - 1).get("text") + "";
		positionp = position - 1;
		if (!Tools.isNull(typeName)) {
			setSeletedText(typeName);
			String type = typeName;
			if (allType.equals(typeName)) {
				type = "";
			}
			screenValue.put("type", type);
		} else {
			screenValue.put("type", "");
		}
		if (null != listener) {
			listener.selectItem(allData, screenValue, key);
		}
		mAdapter.notifyDataSetChanged();
		onDissmiss();
	}

	@Override
	public void onClickView() {
		mAdapter = new TeaStateAdapter(StateList, mActivity);
		mAdapter.positionb = positionp;
		listView.setAdapter(mAdapter);
		listView.setOnItemClickListener(this);
	}

	@Override
	public HashMap<String, Object> getData() {
		return null;
	}

	@Override
	public void putData(HashMap<String, Object> allData, HashMap<String, String> screenValues) {
	}

	@Override
	public void onMutiClick(int position) {
	}
}
