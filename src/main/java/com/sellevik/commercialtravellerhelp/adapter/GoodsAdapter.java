/*
 * Shows goods as a single-choice list, one HashMap per row. A row tap, or checking a row's box,
 * makes that item the only entry in a map keyed by goods_id and dismisses the dialog given to
 * setDialog. setName chooses whether rows show and store "name" or "name_spec". The map passed to
 * setMap is the same object that is cleared and refilled, so the caller reads the choice from it
 * once the dialog closes.
 */
package com.sellevik.commercialtravellerhelp.adapter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.sellevik.commercialtravellerhelp.R;

import java.util.HashMap;
import java.util.List;

public class GoodsAdapter extends MyBaseAdapter<HashMap<String, Object>> {
	private Dialog dialog;
	public GoodsAdapter(Context context, List<HashMap<String, Object>> data) {
		super(context, data);
	}
	public GoodsAdapter(Activity context, List<HashMap<String, Object>> data) {
		super(context, data);
	}
	
	private boolean isName;
	
	private HashMap<String, Object> map = new HashMap<String, Object>();
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		if(view==null){
			// No holder is used, so the two view lookups below run on every bind.
			view = View.inflate(parent.getContext(), R.layout.item_good_layout, null);
		}
		final HashMap<String, Object> hashMap = data.get(position);
		TextView tv_name = (TextView) view.findViewById(R.id.name);
		CheckBox cb_se = (CheckBox) view.findViewById(R.id.cb_seleced);
		if(isName)
			tv_name.setText(hashMap.get("name")+"");
		else
			tv_name.setText(hashMap.get("name_spec")+"");
		
		// Clearing the old listener first stops setChecked on a recycled box from firing a handler
		// bound to another row and changing the selection.
		cb_se.setOnCheckedChangeListener(null);
		if(map!=null){
			// A row shows as checked only if its goods_id, as a string, is a key in map.
			cb_se.setChecked(map.containsKey(hashMap.get("goods_id")+""));
		}

		
		view.findViewById(R.id.ll_item).setOnClickListener(new android.view.View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Clearing before the put keeps at most one entry; the rebind then unchecks the
				// previously selected box.
				map.clear();
				if(isName){
					map.put(hashMap.get("goods_id")+"", hashMap.get("name")+"");
				}else{
					map.put(hashMap.get("goods_id")+"", hashMap.get("name_spec")+"");
				}
				notifyDataSetChanged();
				
				if(dialog!=null){
					dialog.dismiss();
				}
			}
		});
		cb_se.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// Unchecking leaves the selection unchanged; checking replaces it as a row tap
				// does, but without a rebind.
				if(isChecked){
					map.clear();
					if(isName){
						map.put(hashMap.get("goods_id")+"", hashMap.get("name")+"");
					}else{
						map.put(hashMap.get("goods_id")+"", hashMap.get("name_spec")+"");
					}
					
					if(dialog!=null){
						dialog.dismiss();
					}
				}
			}
		});

		return view;
	}
	
	public void setMap(HashMap<String, Object> map){
		this.map = map;
	}
	
	public void setDialog(Dialog dialog){
		this.dialog = dialog;
	}
	
	/**
	 * 显示名字
	 */
	public void setName(boolean isName){
		this.isName = isName;
	}

}
