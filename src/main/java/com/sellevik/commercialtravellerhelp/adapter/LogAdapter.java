/*
 * Highlight and text mode are adapter state: setpro and setDisplay both store the value and call
 * notifyDataSetChanged, and getView reads both on every bind. Any display value other than 2 falls
 * back to the product format.
 */
package com.sellevik.commercialtravellerhelp.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sellevik.commercialtravellerhelp.R;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 弹出的选择列表：display 1（默认）每行为产品 name + spec，display 2 每行为人员 realname；
 * setpro 所指的一行显示为绿色。点击由列表的 OnItemClickListener 处理。
 */
public class LogAdapter extends BaseAdapter {

	private ArrayList<HashMap<String, Object>> data;
	/**
	 * -1 matches no position, so no row is green until setpro is called.
	 */
	private int pro = -1;
	private int display = 1;

	public LogAdapter(ArrayList<HashMap<String, Object>> data) {
		this.data = data;
	}

	/** 选中行的位置 */
	public void setpro(int pro) {
		this.pro = pro;
		notifyDataSetChanged();
	}

	public void setDisplay(int display) {
		this.display = display;
		notifyDataSetChanged();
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
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = View.inflate(parent.getContext(), R.layout.item_log, null);
		}
		HashMap<String, Object> item = data.get(position);
		TextView tv = (TextView) convertView.findViewById(R.id.tv_log_name);
		if (display == 2) {
			tv.setText("" + item.get("realname"));
		} else {
			// No separator is added, so name "A" and spec "10mg" show as "A10mg"; a missing key
			// shows as "null".
			tv.setText(item.get("name") + "" + item.get("spec"));
		}
		// The color is set on every row, not only the selected one, so a recycled view does not
		// keep green from an earlier position.
		tv.setTextColor(parent.getContext().getResources()
				.getColor(position == pro ? R.color.green_home : R.color.black));
		return convertView;
	}
}
