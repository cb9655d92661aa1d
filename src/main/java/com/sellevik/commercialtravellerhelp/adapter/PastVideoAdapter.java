/*
 * Binds each map to a row showing its "title" and "start_date". A recycled row is reused, but its
 * two text views are looked up on every call. Because each value is concatenated with "", a
 * missing key shows as the text "null".
 */
package com.sellevik.commercialtravellerhelp.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sellevik.commercialtravellerhelp.R;

import java.util.HashMap;
import java.util.List;

public class PastVideoAdapter extends MyBaseAdapter<HashMap<String,Object>> {

	public PastVideoAdapter(Context context, List<HashMap<String, Object>> list) {
		super(context, list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if(convertView==null){
			convertView=View.inflate(mContext, R.layout.item_pastvideo, null);
		}
		HashMap<String, Object> hashMap = data.get(position);
		TextView tv_content=(TextView) convertView.findViewById(R.id.tv_content);
		TextView tv_time=(TextView) convertView.findViewById(R.id.tv_time);
		tv_content.setText(""+hashMap.get("title"));
		tv_time.setText(""+hashMap.get("start_date"));
		return convertView;
	}
}
