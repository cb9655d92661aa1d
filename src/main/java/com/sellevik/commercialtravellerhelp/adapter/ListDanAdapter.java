/*
 * Adapter over a caller-owned list of department maps; getCount reads the list size on each call,
 * so changes to the list show after notifyDataSetChanged.
 */
package com.sellevik.commercialtravellerhelp.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sellevik.commercialtravellerhelp.R;

import java.util.HashMap;
import java.util.List;

/**
 * 科室单选列表：每行显示一个科室名称（department_name）。
 */
public class ListDanAdapter extends BaseAdapter {
	/**
	 * Must be non-null: getCount calls size() on it directly.
	 */
	private List<HashMap<String, Object>> data;

	public ListDanAdapter(List<HashMap<String, Object>> data) {
		this.data = data;
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		if (view == null) {
			// Inflates with the parent's context because this adapter keeps no context of its own.
			view = View.inflate(parent.getContext(), R.layout.item_list_dan, null);
		}
		TextView tv_name = (TextView) view.findViewById(R.id.tv_name);
		tv_name.setText(data.get(position).get("department_name") + "");
		return view;
	}
}
