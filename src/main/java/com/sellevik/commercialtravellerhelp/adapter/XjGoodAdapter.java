/*
 * Lists goods from HashMaps with a name, an is_jy indicator and a selection tick. Tapping a row
 * flips the is_selected entry in its backing map and redraws the list. The maps themselves hold
 * the selection state, and callers can read it back from them.
 */
package com.sellevik.commercialtravellerhelp.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.sellevik.commercialtravellerhelp.R;

import java.util.HashMap;
import java.util.List;

public class XjGoodAdapter extends MyBaseAdapter<HashMap<String, Object>> {

	public XjGoodAdapter(Context mContext, List<HashMap<String, Object>> data) {
		super(mContext, data);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = View.inflate(mContext, R.layout.item_xj_goods, null);
		}
		
		final HashMap<String, Object> map = data.get(position);
		TextView tv_name = (TextView) convertView.findViewById(R.id.tv_name);
		ImageView img_nothing  = (ImageView) convertView.findViewById(R.id.img_nothing);
		ImageView  img_enter= (ImageView) convertView.findViewById(R.id.img_enter);
		
		ImageView img_yes  = (ImageView) convertView.findViewById(R.id.img_yes);
		ImageView  img_no= (ImageView) convertView.findViewById(R.id.img_no);
		
		tv_name.setText(""+map.get("name_spec"));
		// is_jy "0" shows img_nothing, "1" shows img_enter, and any other value, including a
		// missing key, hides both.
		if("0".equals(""+map.get("is_jy"))){
			img_nothing.setVisibility(View.VISIBLE);
			img_enter.setVisibility(View.GONE);
		}else if("1".equals(""+map.get("is_jy"))){
			img_nothing.setVisibility(View.GONE);
			img_enter.setVisibility(View.VISIBLE);
		}else{
			img_nothing.setVisibility(View.GONE);
			img_enter.setVisibility(View.GONE);
		}
		
		if("1".equals(""+map.get("is_selected"))){
			img_yes.setVisibility(View.VISIBLE);
			img_no.setVisibility(View.GONE);
		}else{
			img_yes.setVisibility(View.GONE);
			img_no.setVisibility(View.VISIBLE);
		}
		// A new listener is set on every bind, so its closure captures this row's map rather than
		// one left on a recycled view. For example, is_selected "1" becomes "0", and the redraw
		// shows img_no.
		convertView.findViewById(R.id.ll_click_goods).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if("1".equals(""+map.get("is_selected"))){
					map.put("is_selected", "0");
				}else{
					map.put("is_selected", "1");
				}
				
				notifyDataSetChanged();
				
			}
		});
		
		return convertView;
	}

}
