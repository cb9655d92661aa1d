/*
 * Adapter over a fixed String array; pro is a public field read on every bind, so after changing
 * it the caller must call notifyDataSetChanged to move the green highlight.
 */
package com.sellevik.commercialtravellerhelp.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sellevik.commercialtravellerhelp.R;

/**
 * 年份/月份选择列表：pro 所指的一行显示为绿色，其余为黑色。点击由列表的 OnItemClickListener 处理。
 */
public class TimeStateAdapter extends BaseAdapter {

	private String[] data;
	/** 选中行的位置，-1 为没有选中 */
	public int pro = -1;

	public TimeStateAdapter(String[] data) {
		this.data = data;
	}

	@Override
	public int getCount() {
		return data.length;
	}

	@Override
	public Object getItem(int position) {
		return data[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = View.inflate(parent.getContext(), R.layout.item_time_state, null);
		}
		TextView tv = (TextView) convertView.findViewById(R.id.tv_time_state);
		tv.setText(data[position]);
		// The color is set in both cases, so a recycled row does not keep green from an earlier
		// position.
		tv.setTextColor(parent.getContext().getResources()
				.getColor(position == pro ? R.color.green_home : R.color.black));
		return convertView;
	}
}
