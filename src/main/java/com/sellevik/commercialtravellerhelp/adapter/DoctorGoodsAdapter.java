/*
 * Shows a selectable product list whose selection set is the public saveMap, which maps a key to
 * the full row map so callers can read all of a chosen row's data. Under the "is_yiling" company
 * code a row shows and is keyed by its name; otherwise it shows name_spec and is keyed by
 * goods_id. A click adds or removes the row's key and redraws every row, which updates the chosen
 * and not-chosen images.
 */
package com.sellevik.commercialtravellerhelp.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.sellevik.commercialtravellerhelp.R;
import com.sellevik.commercialtravellerhelp.utils.ScreenUtils;

import java.util.HashMap;
import java.util.List;

public class DoctorGoodsAdapter extends MyBaseAdapter<HashMap<String, Object>> {

	/**
	 * Keys are name or goods_id text depending on the company code, so two rows sharing a key
	 * share one entry: with two rows named "A", picking one marks both.
	 */
	public HashMap<String, Object> saveMap = new HashMap<String, Object>();

	public DoctorGoodsAdapter(Context c, List<HashMap<String, Object>> data) {
		super(c, data);
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Views are looked up on every bind because no holder is kept.
			convertView = View.inflate(mContext, R.layout.item_goods, null);
		}
		final HashMap<String, Object> item = data.get(position);
		TextView tv_name = (TextView) convertView.findViewById(R.id.tv_name);
		final ImageView img = (ImageView) convertView.findViewById(R.id.img);
		// Set visible on every bind so a recycled view always shows the mark.
		img.setVisibility(View.VISIBLE);
		if (ScreenUtils.isCompanyCode("is_yiling")) {
			tv_name.setText(""+item.get("name"));
			if(saveMap.containsKey(""+item.get("name"))){
				img.setImageResource(R.drawable.btn_choice);
			}else{
				img.setImageResource(R.drawable.btn_no_choice);
			}
			convertView.findViewById(R.id.ll_click_goods).setOnClickListener(
					new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							if (saveMap.containsKey(""+item.get("name"))) {
								saveMap.remove(""+item.get("name"));
							} else {
								saveMap.put(""+item.get("name"), item);
							}
							notifyDataSetChanged();
						}
					});
		} else {
			tv_name.setText(""+item.get("name_spec"));
			// The mark reflects whether this row's goods_id is in the selection, so it stays right
			// after scrolling and recycling.
			if(saveMap.containsKey(""+item.get("goods_id"))){
				img.setImageResource(R.drawable.btn_choice);
			}else{
				img.setImageResource(R.drawable.btn_no_choice);
			}
			convertView.findViewById(R.id.ll_click_goods).setOnClickListener(
					new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							if (saveMap.containsKey(""+item.get("goods_id"))) {
								saveMap.remove(""+item.get("goods_id"));
							} else {
								saveMap.put(""+item.get("goods_id"), item);
							}
							notifyDataSetChanged();
						}
					});

		}

		return convertView;

	}

}
