/*
 * Shows one row per hospital map with name, level, location and address, plus a status badge when
 * report data is incomplete. Views are looked up on every bind, and only the inflated layout is
 * reused.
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

public class EstimateSalesAdapter extends MyBaseAdapter<HashMap<String, Object>> {

	/**
	 * Both constructors pass straight through to MyBaseAdapter. The Activity one only narrows the
	 * argument type.
	 */
	public EstimateSalesAdapter(Context mContext,
			List<HashMap<String, Object>> data) {
		super(mContext, data);
	}

	public EstimateSalesAdapter(Activity mActivity,
			List<HashMap<String, Object>> data) {
		super(mActivity, data);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = View.inflate(mActivity, R.layout.item_sales_estimate,
					null);
		}
		HashMap<String, Object> map = data.get(position);
		TextView tv_hospital_name = (TextView) convertView.findViewById(R.id.textView1);
		TextView tv_level = (TextView) convertView.findViewById(R.id.tv_level);
		TextView tv_address = (TextView) convertView.findViewById(R.id.tv_address);
		TextView tv_status = (TextView) convertView.findViewById(R.id.tv_status);
		tv_hospital_name.setText("" + map.get("name"));
		tv_level.setText("" + map.get("level"));
		tv_address.setText("" + map.get("location") + " " + map.get("address"));

		// Only report_status 2 or 3 shows the badge: orange for 2, red for 3. Any other value
		// hides it, including a missing key, which becomes "null". A recycled row therefore drops
		// an old badge.
		if ("2".equals("" + map.get("report_status")) || "3".equals("" + map.get("report_status"))) {// 2未填完，3 未填
			tv_status.setVisibility(View.VISIBLE);
			
			if("2".equals("" + map.get("report_status"))){
				tv_status.setBackgroundResource(R.drawable.button_orange_line);
				tv_status.setTextColor(mActivity.getResources().getColor(R.color.task_yellow));
				tv_status.setText( "未填完整" );
			}else{//3
				tv_status.setBackgroundResource(R.drawable.button_red_line);
				tv_status.setTextColor(mActivity.getResources().getColor(R.color.red));
				tv_status.setText( "数据未填" );
			}
		} else {
			tv_status.setVisibility(View.GONE);
		}
		return convertView;
	}

}
