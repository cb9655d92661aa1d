/*
 * Plain BaseAdapter over client maps. Each row shows name, brand, selected-clerk count, level, a
 * yes/no for is_healthcare, and location plus address. Row views are recycled, but findViewById
 * runs again on every bind because no holder is cached.
 */
package com.sellevik.commercialtravellerhelp.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sellevik.commercialtravellerhelp.R;
import com.sellevik.commercialtravellerhelp.utils.Tools;

import java.util.ArrayList;
import java.util.HashMap;

public class ActionClientAdapter extends BaseAdapter {
	/**
	 * Held by reference, so getCount and getView always read the caller's current list.
	 */
	private ArrayList<HashMap<String, Object>> clientPages;
	
	
	public ActionClientAdapter(ArrayList<HashMap<String, Object>> clientPages) {
		super();
		this.clientPages = clientPages;
	}

	@Override
	public int getCount() {
		return clientPages.size();
	}

	@Override
	public Object getItem(int position) {
		return clientPages.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Row ids are the positions themselves, so they are not stable across list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		if(view==null){
			view = View.inflate(parent.getContext(), R.layout.action_client, null);
		}
		
		HashMap<String, Object> client = clientPages.get(position);
		
		TextView tv_name = (TextView) view.findViewById(R.id.name);
		TextView tv_size = (TextView) view.findViewById(R.id.tv_size);
		TextView tv_pz = (TextView) view.findViewById(R.id.tv_pz);
		TextView tv_level = (TextView) view.findViewById(R.id.tv_level);
		TextView tv_isyb = (TextView) view.findViewById(R.id.tv_isyb);
		TextView tv_address = (TextView) view.findViewById(R.id.address);
		
		tv_name.setText(""+client.get("name"));
		// Brand falls back to 无 when Tools.isNull reports it empty.
		if(Tools.isNull(""+client.get("brand"))){
			tv_pz.setText("无");
		}else{
			tv_pz.setText(""+client.get("brand"));
		}
		// Only the exact string "0" gives the grey 未选择. Any other value, e.g. 3, shows in green as
		// 已选择3人.
		if("0".equals(""+client.get("selected_clerk_count"))){
			tv_size.setText("未选择");
			tv_size.setTextColor(parent.getResources().getColor(R.color.gray));
		}else{
			tv_size.setText("已选择"+client.get("selected_clerk_count")+"人");
			tv_size.setTextColor(parent.getResources().getColor(R.color.green1));
		}
		
		// Only the string "1" shows 是; every other value, including a missing key, shows 否.
		if("1".equals(""+client.get("is_healthcare"))){
			tv_isyb.setText("是");
		}else{
			tv_isyb.setText("否");
		}
		tv_level.setText(""+client.get("level"));
		tv_address.setText(client.get("location")+" "+client.get("address"));

		return view;
	}

}
