/*
 * Shows one row per status string by setting it as the row's text. The rows are inflated from the
 * parent's context.
 */
package com.sellevik.commercialtravellerhelp.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sellevik.commercialtravellerhelp.R;

import java.util.List;

/**
 * 商务回款筛选状态列表：每行一个状态文字。
 */
public class BusinessPaymentStatusAdapter extends MyBaseAdapter<String> {

	public BusinessPaymentStatusAdapter(Context context, List<String> data, String display) {
		super(context, data);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The inflated row has no parent, so it is attached later by the list itself.
		if (convertView == null)
			convertView = View.inflate(parent.getContext(), R.layout.item_payment_status, null);
		((TextView) convertView.findViewById(R.id.tv_name)).setText(data.get(position));
		return convertView;
	}
}
