/*
 * Lists filter options as chips, each showing "screen_text". A chip is drawn as selected when the
 * public clickMap holds its "screen_id" as a string key, so several options can be selected at
 * once. Callers add and remove those keys themselves, and the change only shows once the rows are
 * bound again.
 */
package com.sellevik.commercialtravellerhelp.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sellevik.commercialtravellerhelp.R;

import java.util.ArrayList;
import java.util.HashMap;

public class OtherScreenAdapter extends BaseAdapter {
	private ArrayList<HashMap<String, Object>> data;
	private Context context;
	public int pro=-1;
	public HashMap<String, Object> clickMap=new HashMap<String, Object>();
	
	public OtherScreenAdapter(ArrayList<HashMap<String, Object>> data,
			Context context) {
		super();
		this.data = data;
		this.context = context;
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		HashMap<String, Object> hashMap = data.get(position);
		// A fresh row is inflated on every call and convertView is ignored, so no styling from a
		// recycled row carries over.
		convertView=View.inflate(parent.getContext(), R.layout.item_other, null);
		TextView tv_select=(TextView) convertView.findViewById(R.id.tv_select);
		tv_select.setText(""+hashMap.get("screen_text"));
		// The lookup key is the id converted with "" + value, so callers must store keys in that
		// same string form.
		if(clickMap.containsKey(""+hashMap.get("screen_id"))){//选中状态
			tv_select.setBackgroundResource(R.drawable.action_radio_btn_screen_select);
			tv_select.setTextColor(context.getResources().getColor(R.color.green1));
		}else {
			tv_select.setBackgroundResource(R.drawable.action_radio_btn_screen_un_select);
			tv_select.setTextColor(context.getResources().getColor(R.color.gray));
		}
		return convertView;
	}

}
