/*
 * Shows one person per row with name, role description, mobile and region read from map keys. The
 * two constructors differ only in parameter type, and both pass straight to MyBaseAdapter.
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

public class NoValueAdapter extends MyBaseAdapter<HashMap<String, Object>>{

	public NoValueAdapter(Context context, List<HashMap<String, Object>> data) {
		super(context, data);
	}

	public NoValueAdapter(Activity context, List<HashMap<String, Object>> data) {
		super(context, data);
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		if(null == view){
			// Inflates with the parent's context rather than the stored one. A recycled row is
			// reused as it is, since all four texts are written over. A missing key shows as the
			// text "null".
			view = View.inflate(parent.getContext(), R.layout.item_no_value, null);
		}
		HashMap<String, Object> map = data.get(position);
		TextView tv_name = (TextView) view.findViewById(R.id.tv_name);
		TextView tv_desc = (TextView) view.findViewById(R.id.tv_desc);
		TextView tv_phone = (TextView) view.findViewById(R.id.tv_phone);
		TextView tv_area = (TextView) view.findViewById(R.id.tv_area);
		tv_name.setText(""+map.get("realname"));
		tv_desc.setText(""+map.get("role_description"));
		tv_phone.setText(""+map.get("mobile"));
		tv_area.setText(""+map.get("region_named"));
		return view;
	}

}
