/*
 * Shows goods as a list where each row is marked chosen or not chosen. A row counts as chosen when
 * its goods_id string is a key in the public goodsMap. Tapping the row's click area adds or
 * removes that key, then redraws the list. Callers read goodsMap to get the chosen rows.
 */
package com.sellevik.commercialtravellerhelp.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.sellevik.commercialtravellerhelp.R;

import java.util.HashMap;
import java.util.List;

public class GoodsEstmateAdapter extends MyBaseAdapter<HashMap<String, Object>> {
	public GoodsEstmateAdapter(Context mActivity,
                               List<HashMap<String, Object>> data) {
		super(mActivity, data);
	}

	public GoodsEstmateAdapter(Activity mActivity,
                               List<HashMap<String, Object>> data) {
		super(mActivity, data);
	}

	/**
	 * Holds the selection: each key is goods_id joined with "" and each value is that whole row
	 * map. It starts empty, so every row first shows img_no.
	 */
	public HashMap<String, Object> goodsMap = new HashMap<String, Object>();

	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Recycled views are reused without a holder, so every bind looks up the views again
			// and resets both icons. This keeps a recycled row from showing the previous row's
			// state.
			convertView = View.inflate(mActivity, R.layout.item_lecture, null);
		}
		final HashMap<String, Object> hashMap = data.get(position);
		((TextView) convertView.findViewById(R.id.tv_name)).setText(hashMap
				.get("name_spec") + "");

		ImageView img_yes = (ImageView) convertView
				.findViewById(R.id.img_yes);
		ImageView img_no = (ImageView) convertView.findViewById(R.id.img_no);
			// Exactly one of the two icons is visible. A missing goods_id becomes the key "null".
			if (goodsMap.containsKey(hashMap.get("goods_id") + "")) {
				img_yes.setVisibility(View.VISIBLE);
				img_no.setVisibility(View.GONE);
			} else {
				img_yes.setVisibility(View.GONE);
				img_no.setVisibility(View.VISIBLE);
			}
		// A new listener replaces the old one on every bind, so it always acts on the current
		// row's map.
		convertView.findViewById(R.id.ll_click_lecture).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						if (goodsMap.containsKey(hashMap.get("goods_id") + "")) {
							goodsMap.remove(hashMap.get("goods_id") + "");
						} else {
							goodsMap.put(hashMap.get("goods_id") + "", hashMap);
						}
						// Rebinds all rows so the icon swap shows at once.
						notifyDataSetChanged();
					}
				});
		return convertView;
	}
}
