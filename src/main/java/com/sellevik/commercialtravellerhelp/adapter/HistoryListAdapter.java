package com.sellevik.commercialtravellerhelp.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sellevik.commercialtravellerhelp.R;

import java.util.HashMap;
import java.util.List;

/**
 * 客户拜访历史的列表：执行人、拜访类型（type 1拜访,2协访,3院外拜访,4院外协访）和计划日期。
 */
public class HistoryListAdapter extends MyBaseAdapter<HashMap<String, Object>> {
	/**
	 * The type code minus one indexes this array: code 1 maps to index 0.
	 */
	private static final String[] TYPES = { "拜访", "协访", "院外拜访", "院外协访" };

	public HistoryListAdapter(List<HashMap<String, Object>> data, Context context) {
		super(context, data);
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		if (view == null) {
			view = View.inflate(mContext, R.layout.item_history_list, null);
		}
		HashMap<String, Object> map = data.get(position);
		TextView tv_name = (TextView) view.findViewById(R.id.tv_name);
		TextView tv_type = (TextView) view.findViewById(R.id.tv_type);
		TextView tv_time = (TextView) view.findViewById(R.id.tv_time);
		tv_name.setText(map.get("execute_role_description") + "：" + map.get("execute_realname"));
		String type = map.get("type") + "";
		// The pattern admits exactly one digit from 1 to 4, so parseInt cannot fail. "3" gives
		// TYPES[2]; "0", "5", "12" or "null" give an empty label.
		tv_type.setText(type.matches("[1-4]") ? TYPES[Integer.parseInt(type) - 1] : "");
		tv_time.setText(map.get("plan_date") + "");
		return view;
	}
}
