/*
 * Binds participating clients, inflating rows through the Activity passed to the constructor
 * rather than through the base class's inflater.
 */
package com.sellevik.commercialtravellerhelp.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sellevik.commercialtravellerhelp.R;

import java.util.HashMap;
import java.util.List;

/**
 * 参与市场活动的客户列表：每行显示客户名称（等级）、性质和是否付费。
 */
public class MarketingClientAdapter extends MyBaseAdapter<HashMap<String, Object>> {

	public MarketingClientAdapter(Context context, List<HashMap<String, Object>> data, Activity activity) {
		super(context, data);
		// Overwrites whatever the base constructor set from context, so this Activity is used for
		// inflation even when context is not an Activity; it must not be null.
		mActivity = activity;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = mActivity.getLayoutInflater().inflate(R.layout.item_marketing_client, null);
		}
		// Level is shown in parentheses after the name, for example name "A" and level "3" give
		// "A(3)".
		HashMap<String, Object> row = data.get(position);
		((TextView) convertView.findViewById(R.id.tv_client_name)).setText(row.get("name") + "(" + row.get("level") + ")");
		((TextView) convertView.findViewById(R.id.tv_nature)).setText(row.get("nature") + "");
		// is_pay "0" 为普通客户，其他为付费
		((TextView) convertView.findViewById(R.id.tv_pay_type)).setText("0".equals(row.get("is_pay") + "") ? "普通" : "付费");
		return convertView;
	}
}
