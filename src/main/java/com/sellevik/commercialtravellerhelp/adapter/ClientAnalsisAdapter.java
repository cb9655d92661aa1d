/*
 * Binds one person per row: name, region, client count, sales and average output. Every value
 * comes straight from the row map; the average is read from avg_sale, not computed here.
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
 * 平均医院/药店产出：每人的终端数、销量和平均产出
 */
public class ClientAnalsisAdapter extends MyBaseAdapter<HashMap<String, Object>> {

	public ClientAnalsisAdapter(Context context, List<HashMap<String, Object>> list) {
		super(context, list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = View.inflate(mContext, R.layout.item_average, null);
		}
		// Missing keys show as the text "null" because each value is concatenated with "".
		HashMap<String, Object> item = data.get(position);
		TextView tv_name = (TextView) convertView.findViewById(R.id.tv_name);
		TextView tv_desc = (TextView) convertView.findViewById(R.id.tv_desc);
		TextView tv_client_count = (TextView) convertView.findViewById(R.id.tv_client_count);
		TextView tv_sale = (TextView) convertView.findViewById(R.id.tv_sale);
		TextView tv_avg = (TextView) convertView.findViewById(R.id.tv_avg);
		tv_name.setText(item.get("realname") + "");
		tv_desc.setText(item.get("region_named") + "");
		tv_client_count.setText(item.get("client_count") + "");
		tv_sale.setText(item.get("sale") + "");
		tv_avg.setText(item.get("avg_sale") + "");
		return convertView;
	}
}
