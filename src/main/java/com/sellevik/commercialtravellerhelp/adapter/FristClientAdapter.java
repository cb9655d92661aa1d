/*
 * Single-choice text list. Each row shows a map's "str" value, and the row whose position equals
 * foodpoition is drawn with the selected gray background and green text. All other rows are black
 * text on white. setFoodpoition moves the highlight and redraws the list. A ViewHolder stored in
 * each row's tag avoids repeated view lookups when rows are recycled.
 */
package com.sellevik.commercialtravellerhelp.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sellevik.commercialtravellerhelp.R;

import java.util.ArrayList;
import java.util.HashMap;

public class FristClientAdapter extends BaseAdapter {
	LayoutInflater layoutInflater;
	/**
	 * Position of the highlighted row. A value outside 0..getCount()-1, such as -1, highlights no
	 * row.
	 */
	public int foodpoition; 
	Context context;
	ArrayList<HashMap<String, Object>> classify_list = new ArrayList<HashMap<String,Object>>();

	public FristClientAdapter(Context context, ArrayList<HashMap<String, Object>> classify_list ,int foodpoition){
		this.context = context;
		this.classify_list = classify_list;
		layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.foodpoition = foodpoition ;
	}
	public FristClientAdapter(Context context, ArrayList<HashMap<String, Object>> classify_list ,int foodpoition , boolean isShop){
		this.context = context;
		this.classify_list = classify_list;
		layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.foodpoition = foodpoition ;
		this.isShop = true;
	}
	
	public int getFoodpoition() {
		return foodpoition;
	}
	public void setFoodpoition(int foodpoition) {
		this.foodpoition = foodpoition;
		// Triggers getView for the visible rows so the old highlight is cleared and the new one
		// drawn.
		notifyDataSetChanged();
	}
    public final static class ViewHolder {  
        public LinearLayout ll_bg;
        public TextView textView;  
    }  
	@Override
	public int getCount() {
		return classify_list.size();
	}

	@Override
	public Object getItem(int arg0) {
		
		return classify_list.get(arg0);
	}

	@Override
	public long getItemId(int positon) {
		
		return positon;
	}
	
	boolean isShop;
	@Override
	public View getView(int positon, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if(convertView==null){
			convertView = layoutInflater.inflate(R.layout.sublist_item, null);
			holder = new ViewHolder();
			holder.textView = (TextView)convertView.findViewById(R.id.textview1);
			holder.ll_bg = (LinearLayout) convertView.findViewById(R.id.ll_bg);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		HashMap<String, Object> map = classify_list.get(positon);
		// The "str" value is cast to CharSequence, so a non-text value throws ClassCastException
		// here.
		holder.textView.setText((CharSequence) map.get("str"));
		// Both branches set both colours so that a recycled row never keeps a previous row's
		// highlight.
		if(positon == foodpoition){
			holder.ll_bg.setBackgroundColor(context.getResources().getColor(R.color.gray_bg_selected));
			holder.textView.setTextColor(context.getResources().getColor(R.color.green_home));
		}
		else{
			holder.textView.setTextColor(Color.BLACK);
			holder.ll_bg.setBackgroundColor(Color.WHITE);
		}
		return convertView;
	}

}
