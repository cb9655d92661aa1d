/*
 * Binds lost-customer rows from MyBaseAdapter's data list into four text views, inflating with the
 * adapter's stored context. Each value is converted by string concatenation, so an absent key
 * appears as "null" rather than as an empty field.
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
 * 跑单客户：最后一次进货的时间和数量
 */
public class LoseAdapter extends MyBaseAdapter<HashMap<String, Object>> {

	public LoseAdapter(Context context, List<HashMap<String, Object>> list) {
		super(context, list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = View.inflate(mContext, R.layout.item_lose_client, null);
		}
		// position indexes data directly and must be below getCount.
		HashMap<String, Object> item = data.get(position);
		TextView tv_client_name = (TextView) convertView.findViewById(R.id.tv_client_name);
		TextView tv_name = (TextView) convertView.findViewById(R.id.tv_name);
		TextView tv_last_time = (TextView) convertView.findViewById(R.id.tv_last_time);
		TextView tv_last_sale = (TextView) convertView.findViewById(R.id.tv_last_sale);
		tv_client_name.setText(item.get("client_name") + "");
		// Salesperson and region share one view, joined by a single space.
		tv_name.setText(item.get("realname") + " " + item.get("region_named"));
		tv_last_time.setText(item.get("last_sale_time") + "");
		tv_last_sale.setText(item.get("last_sale") + "");
		return convertView;
	}
}
