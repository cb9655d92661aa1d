/*
 * Binds each activity map to one row: the title, the person in charge (role and name joined by a
 * full-width colon), the plan date, and the location and address joined by a space.
 */
package com.sellevik.commercialtravellerhelp.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sellevik.commercialtravellerhelp.R;

import java.util.HashMap;
import java.util.List;

/**
 * 医院活动历史的列表：活动主题、负责人、计划日期和地点。
 */
public class ActivityHistoryAdapter extends MyBaseAdapter<HashMap<String, Object>> {

	public ActivityHistoryAdapter(Context context, List<HashMap<String, Object>> data) {
		super(context, data);
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		if (view == null) {
			view = View.inflate(mContext, R.layout.item_activity_history, null);
		}
		HashMap<String, Object> map = data.get(position);
		TextView tv_title = (TextView) view.findViewById(R.id.tv_title);
		TextView tv_name = (TextView) view.findViewById(R.id.tv_name);
		TextView tv_time = (TextView) view.findViewById(R.id.tv_time);
		TextView tv_address = (TextView) view.findViewById(R.id.tv_address);
		// Concatenation with "" turns a missing key into the literal text "null" instead of
		// throwing.
		tv_title.setText(map.get("title") + "");
		tv_name.setText(map.get("charge_role_description") + "：" + map.get("charge_realname"));
		tv_time.setText(map.get("plan_date") + "");
		tv_address.setText(map.get("location") + " " + map.get("address"));
		return view;
	}
}
