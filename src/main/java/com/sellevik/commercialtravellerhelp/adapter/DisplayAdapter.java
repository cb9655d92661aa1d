/*
 * Shows named display items with a yes or no mark and lets the user toggle each one. The public
 * hashMap is the shared selection set, keyed by the display_id text and holding the name text. A
 * row whose is_selected is "1" joins the selection the first time it is bound. Each click flips
 * membership and redraws every visible row.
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

public class DisplayAdapter extends MyBaseAdapter<HashMap<String, Object>> {

	public HashMap<String, Object> hashMap = new HashMap<String, Object>();
	private boolean isfirst=true;
	public DisplayAdapter(Context context, List<HashMap<String, Object>> data) {
		super(context, data);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = View.inflate(mContext, R.layout.item_otc_good, null);
		}
		final HashMap<String, Object> item = data.get(position);

		TextView tv_name = (TextView) convertView.findViewById(R.id.tv_name);
		ImageView img_yes = (ImageView) convertView.findViewById(R.id.img_yes);
		ImageView img_no = (ImageView) convertView.findViewById(R.id.img_no);
		tv_name.setText(""+item.get("name"));

		// The "" prefix makes a numeric 1 and the string "1" compare the same.
		if("1".equals(""+item.get("is_selected"))){
			hashMap.put(""+item.get("display_id"),""+item.get("name"));
		}
		// Removing the flag after its first use keeps a rebind from re-adding an item the user has
		// since cleared.
		if(item.containsKey("is_selected")){
			item.remove("is_selected");
		}
		if(hashMap!=null){
			if(hashMap.containsKey(""+item.get("display_id"))){
				img_yes.setVisibility(View.VISIBLE);
				img_no.setVisibility(View.GONE);
			}else{
				img_yes.setVisibility(View.GONE);
				img_no.setVisibility(View.VISIBLE);
			}
		}
		// The listener is set again on each bind so the click acts on the row now shown in this
		// recycled view, not on the row it showed before.
		convertView.findViewById(R.id.ll_item).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						if (hashMap != null) {
							if (hashMap.containsKey(""+item.get("display_id"))) {
								hashMap.remove(""+item.get("display_id"));
							} else {
								hashMap.put(""+item.get("display_id"), ""+item.get("name"));
							}
						}
						notifyDataSetChanged();
					}
				});

		return convertView;

	}

}
