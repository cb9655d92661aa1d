/*
 * Binds marketing activities from MyBaseAdapter's data, inflating rows with the shared inflater;
 * it sets no click listener, so the hosting list decides what a tap does.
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
 * 市场活动列表：每行显示主题、形式和执行日期；行点击由列表处理。
 */
public class MarketingAdapter extends MyBaseAdapter<HashMap<String, Object>> {

	public MarketingAdapter(Context context, List<HashMap<String, Object>> data) {
		super(context, data);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_marketing, null);
		}
		// A missing title, form or date shows as the string "null", since each value is converted
		// by concatenation.
		HashMap<String, Object> item = data.get(position);
		((TextView) convertView.findViewById(R.id.tv_marketing_title)).setText(item.get("title") + "");
		((TextView) convertView.findViewById(R.id.tv_marketing_form)).setText(item.get("form") + "");
		((TextView) convertView.findViewById(R.id.tv_marketing_execute_date)).setText(
				item.get("execute_start_date") + "至" + item.get("execute_end_date"));
		return convertView;
	}
}
