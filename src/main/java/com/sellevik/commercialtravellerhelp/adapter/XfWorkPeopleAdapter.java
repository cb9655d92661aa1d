/*
 * Binds one assist-visit row per HashMap into item_xf_people. Each row shows the date, the
 * weekday, the submitter's name, their role with region, the sales representative's name and
 * phone, and the visited client. Missing keys print as the text "null" through string
 * concatenation.
 */
package com.sellevik.commercialtravellerhelp.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sellevik.commercialtravellerhelp.R;

import java.util.HashMap;
import java.util.List;

public class XfWorkPeopleAdapter extends MyBaseAdapter<HashMap<String, Object>> {

	public XfWorkPeopleAdapter(Context mContext,
			List<HashMap<String, Object>> data) {
		super(mContext, data);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = View.inflate(mContext, R.layout.item_xf_people, null);
		}

		HashMap<String, Object> map = data.get(position);

		TextView tv_day = (TextView) convertView.findViewById(R.id.tv_day);
		TextView tv_week = (TextView) convertView.findViewById(R.id.tv_week);
		TextView tv_name = (TextView) convertView.findViewById(R.id.tv_name);
		TextView tv_desc = (TextView) convertView.findViewById(R.id.tv_desc);
		TextView tv_db = (TextView) convertView.findViewById(R.id.tv_db);
		TextView tv_hosp = (TextView) convertView.findViewById(R.id.tv_hosp);

		tv_day.setText("" + map.get("day"));
		tv_week.setText("" + map.get("week"));
		tv_name.setText(map.get("submit_realname") + " ");
		tv_desc.setText(map.get("submit_role_description") + "(" + map.get("submit_region_named") + ")");
		tv_db.setText("销售代表 : " + map.get("charge_realname") + " " + map.get("charge_mobile"));
		// client_class "1" labels the client as a pharmacy and "2" as a hospital. Any other value
		// leaves the recycled row's tv_hosp text.
		if("1".equals("" + map.get("client_class"))){
			tv_hosp.setText("协访药店 : " + map.get("client_name"));
		}else	if("2".equals("" + map.get("client_class"))){
			tv_hosp.setText("协访医院 : " + map.get("client_name"));
		}

		return convertView;
	}

}
