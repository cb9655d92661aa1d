/*
 * Binds per-person fill summaries into the shared item_add_people layout, using its tv_name,
 * tv_desc and tv_day_size views for name, region and day count.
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
 * 自报填写汇总：每人的姓名、区域和已填天数
 */
public class ReportFillAdapter extends MyBaseAdapter<HashMap<String, Object>> {

	public ReportFillAdapter(Context context, List<HashMap<String, Object>> list) {
		super(context, list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = View.inflate(mContext, R.layout.item_add_people, null);
		}
		// data is the list from MyBaseAdapter, replaced by refreshList and extended by addList.
		HashMap<String, Object> item = data.get(position);
		TextView tv_name = (TextView) convertView.findViewById(R.id.tv_name);
		TextView tv_desc = (TextView) convertView.findViewById(R.id.tv_desc);
		TextView tv_day_size = (TextView) convertView.findViewById(R.id.tv_day_size);
		tv_name.setText(item.get("realname") + "");
		tv_desc.setText(item.get("region_named") + "");
		// fill_day_count is shown as given, with no unit or formatting; a missing value appears as
		// "null".
		tv_day_size.setText(item.get("fill_day_count") + "");
		return convertView;
	}
}
