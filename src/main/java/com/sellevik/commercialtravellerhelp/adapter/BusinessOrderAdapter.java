/*
 * Turns each order map into a row built from item_order, showing the client name, order number,
 * goods spec, quantity with unit and delivery date. The data list and context come from
 * MyBaseAdapter through either constructor. A second block shows role description and realname,
 * and it appears only when the application account has the "screen" assignment. Each call sets
 * every field and the block's visibility again.
 */
package com.sellevik.commercialtravellerhelp.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sellevik.commercialtravellerhelp.CtHelpApplication;
import com.sellevik.commercialtravellerhelp.R;

import java.util.HashMap;
import java.util.List;

public class BusinessOrderAdapter extends MyBaseAdapter<HashMap<String, Object>> {

	public BusinessOrderAdapter(Context context,
			List<HashMap<String, Object>> data) {
		super(context, data);
	}

	public BusinessOrderAdapter(Activity context,
			List<HashMap<String, Object>> data) {
		super(context, data);
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// A view passed back by the list is reused, and only a null one is inflated, so every
		// value below has to be set on every call.
		if (convertView == null) {
			convertView = View.inflate(mContext, R.layout.item_order, null);
		}
		HashMap<String, Object> map = data.get(position);
		TextView tv_client_title = (TextView) convertView
				.findViewById(R.id.tv_client_title);
		TextView tv_id = (TextView) convertView.findViewById(R.id.tv_id);
		LinearLayout ll_gp_level = (LinearLayout) convertView
				.findViewById(R.id.ll_show);
		
		TextView tv_goods_name = (TextView) convertView
				.findViewById(R.id.tv_goods_name);
		TextView tv_db = (TextView) convertView.findViewById(R.id.tv_db);
		TextView tv_db_name = (TextView) convertView
				.findViewById(R.id.tv_db_name);
		TextView tv_size = (TextView) convertView.findViewById(R.id.tv_size);
		TextView tv_song = (TextView) convertView.findViewById(R.id.tv_song);

		// Appending "" turns a missing key into the text "null" rather than throwing.
		tv_client_title.setText(map.get("client_name") + "");
		tv_id.setText(map.get("number") + "");
		tv_goods_name.setText(map.get("name_spec") + "");
		// Quantity and unit are joined with no separator, so 12 and "box" become "12box".
		tv_size.setText(map.get("quantity") + "" + map.get("min_unit"));
		tv_song.setText(map.get("delivery_date") + "");

		// 需拥有权限：“截屏”，则显示下面信息，否则不显示
		if (CtHelpApplication.getInstance().getAccountAssignment("screen")) {
			ll_gp_level.setVisibility(View.VISIBLE);
			tv_db.setText(map.get("role_description") + " : ");
			tv_db_name.setText(map.get("realname") + "");
		} else {
			ll_gp_level.setVisibility(View.GONE);
		}
		return convertView;
	}

}
