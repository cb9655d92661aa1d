/*
 * Binds one client per row: its name, the responsible person with region, the task figure and
 * sales. All values are taken from the row map as delivered.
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
 * 终端分析明细：每个终端的指标和销量
 */
public class ClientAnalsisDetailAdapter extends MyBaseAdapter<HashMap<String, Object>> {

	public ClientAnalsisDetailAdapter(Context context, List<HashMap<String, Object>> list) {
		super(context, list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = View.inflate(mContext, R.layout.item_client_analysis_detail, null);
		}
		HashMap<String, Object> item = data.get(position);
		TextView tv_client_name = (TextView) convertView.findViewById(R.id.tv_client_name);
		TextView tv_name = (TextView) convertView.findViewById(R.id.tv_name);
		TextView tv_task = (TextView) convertView.findViewById(R.id.tv_task);
		TextView tv_sale = (TextView) convertView.findViewById(R.id.tv_sale);
		tv_client_name.setText(item.get("client_name") + "");
		// Name and region share one view, separated by a space, e.g. "realname region_named".
		tv_name.setText(item.get("realname") + " " + item.get("region_named"));
		tv_task.setText(item.get("task") + "");
		tv_sale.setText(item.get("sale") + "");
		return convertView;
	}
}
