/*
 * Multi-select list of goods. Each row's map values are goods maps. The row shows name_spec and a
 * checked or unchecked icon, depending on whether saveLinks holds that goods_id. Tapping the row
 * adds or removes the goods map in saveLinks and redraws the list, so saveLinks is the selection
 * callers read back.
 */
package com.sellevik.commercialtravellerhelp.adapter;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.sellevik.commercialtravellerhelp.R;

import java.util.HashMap;
import java.util.List;

public class GoodDelAdapter extends MyBaseAdapter<HashMap<String, Object>> {
	
	public GoodDelAdapter(Context context, List<HashMap<String, Object>> data) {
		super(context, data);
	}
	
	/**
	 * Keyed by goods_id converted to a string, with the whole goods map as the value. It is shared
	 * by all rows, so selection survives view recycling.
	 */
	public HashMap<String, Object> saveLinks = new HashMap<String, Object>();
	public Dialog dialog;
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		if(view==null){
			view = View.inflate(parent.getContext(), R.layout.adapter_value, null);
		}
		HashMap<String, Object> map = data.get(position);
		for (String key : map.keySet()) {
			 // Each value in the row map must be a HashMap, or the cast throws.
			 final HashMap<String, Object> goodsMap = (HashMap<String, Object>) map.get(key);
			((TextView)view.findViewById(R.id.tv_name)).setText(goodsMap.get("name_spec")+"");
			ImageView img_no =(ImageView) view.findViewById(R.id.img_no);
			ImageView img_yes =(ImageView) view.findViewById(R.id.img_yes);
			if(saveLinks.containsKey(goodsMap.get("goods_id")+"")){
				img_yes.setVisibility(View.VISIBLE);
				img_no.setVisibility(View.GONE);
			}else{
				img_yes.setVisibility(View.GONE);
				img_no.setVisibility(View.VISIBLE);
			}
			// The listener is replaced on every bind so that it captures this row's goodsMap. The
			// toggle removes the key if present and adds it otherwise. notifyDataSetChanged then
			// reruns getView to flip the icons.
			view.findViewById(R.id.ll_value_click).setOnClickListener(new android.view.View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if(saveLinks.containsKey(goodsMap.get("goods_id")+"")){
						saveLinks.remove(goodsMap.get("goods_id")+"");
					}else{
						saveLinks.put(goodsMap.get("goods_id")+"", goodsMap);
					}
					
					notifyDataSetChanged();
				}
			});
		}
		return view;
	}



}
