/*
 * Turns each chain-store record map into one row of labelled text: name, ID, level, address,
 * linked store count and the person in charge. The status badge is drawn by InvestmentViewTools.
 * The adapter keeps no state and handles no clicks.
 */
package com.sellevik.commercialtravellerhelp.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sellevik.commercialtravellerhelp.R;
import com.sellevik.commercialtravellerhelp.activity.investment.InvestmentViewTools;

import java.util.HashMap;
import java.util.List;

/**
 * ** 连锁管理.
 */
public class ChainPageAdapter extends MyBaseAdapter<HashMap<String, Object>> {

	public ChainPageAdapter(Context context, List<HashMap<String, Object>> data) {
		super(context, data);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Recycled rows are refilled completely below, so no field keeps a previous row's
			// text.
			convertView = View.inflate(mContext, R.layout.item_chainpage, null);
		}
		HashMap<String, Object> hashMap = data.get(position);
		TextView tvName = (TextView) convertView.findViewById(R.id.tv_name);
		TextView tvId = (TextView) convertView.findViewById(R.id.tv_id);
		TextView tvLevel = (TextView) convertView.findViewById(R.id.tv_level);
		TextView tvAddress = (TextView) convertView.findViewById(R.id.tv_address);
		TextView tvChain = (TextView) convertView.findViewById(R.id.tv_chain);
		TextView tvDb = (TextView) convertView.findViewById(R.id.tv_db);
		TextView imgStatus = (TextView) convertView.findViewById(R.id.img_status);
		tvName.setText("" + hashMap.get("name"));
		tvId.setText("ID:" + hashMap.get("number"));
		tvLevel.setText("连锁等级:" + hashMap.get("level"));
		// Location and address are joined with a space; a missing key prints as "null" through
		// string concatenation.
		tvAddress.setText("地        址:" + hashMap.get("location") + " " + hashMap.get("address"));
		tvChain.setText("关联门店:" + hashMap.get("child_count") + "家");
		tvDb.setText(hashMap.get("charge_role_description") + ":" + hashMap.get("charge_realname"));
		// Status text and style come from InvestmentViewTools, given the row's status1 value and
		// the fixed argument "1".
		InvestmentViewTools.getInstance().initClientStatus(imgStatus, "" + hashMap.get("status1"), "1");
		return convertView;
	}
}
