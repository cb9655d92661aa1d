/*
 * Shows a list of maps by their "name" entry and highlights the entry at foodpoition with green
 * text on the selected gray background. Every other entry gets gray text on white. setFoodpoition
 * changes the selection and calls notifyDataSetChanged so the visible rows redraw. Row views cache
 * their child views in a ViewHolder stored as the view's tag.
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
import java.util.Map;

public class Sub1Adapter extends BaseAdapter {

	/**
	 * Each constructor replaces this initial list with the caller's list reference, so later
	 * changes to that list show up after a notifyDataSetChanged call.
	 */
	ArrayList<Map<String, String>> classify_list = new ArrayList<Map<String, String>>();
	Context context;
	LayoutInflater layoutInflater;
	public int foodpoition;//当前选中的位置
	private boolean isRange = false;

	boolean isShop;

	public Sub1Adapter(Context context, ArrayList<Map<String, String>> list,
			int position) {
		super();
		this.context = context;
		this.classify_list = list;
		layoutInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// A value that matches no position, such as -1, leaves every row unhighlighted.
		foodpoition = position;
	}
	public Sub1Adapter(Context context, ArrayList<Map<String, String>> list,
					   int position,boolean isShop) {
		super();
		this.context = context;
		this.classify_list = list;
		layoutInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		foodpoition = position;
		this.isShop = true;// 是否是门店
	}

	public boolean isRange() {
		return isRange;
	}

	public void setRange(boolean isRange) {
		this.isRange = isRange;
	}



	public int getFoodpoition() {
		return foodpoition;
	}

	public void setFoodpoition(int foodpoition) {
		this.foodpoition = foodpoition;
		// Without this refresh, the rows already on screen would keep the old highlight.
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {


		return classify_list.size();
	}

	@Override
	public Object getItem(int position) {

		return classify_list.get(position);
	}

	public static class ViewHolder {
		public TextView textView;
		public LinearLayout ll_bg;
		
	}

	@Override
	public long getItemId(int position) {

		// The row id is simply the position, so ids are not stable across reordering.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		// The holder is created once per inflated view and reused through the view's tag.
		if (convertView == null) {
			convertView = layoutInflater.inflate(
					R.layout.sublist_item, null);
			viewHolder = new ViewHolder();
			viewHolder.textView = (TextView) convertView
					.findViewById(R.id.textview1);
			viewHolder.ll_bg = (LinearLayout) convertView.findViewById(R.id.ll_bg);
			convertView.setTag(viewHolder);

		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		// Any exception while binding is swallowed, and the row is returned with whatever text and
		// colours it last had.
		try {

			Map<String, String> map = classify_list.get(position);
			viewHolder.textView.setText(map.get("name"));


			// Both branches set both the text colour and the background, so a recycled view never
			// keeps a previous row's highlight.
			if (position == foodpoition) {
				viewHolder.textView.setTextColor(context.getResources().getColor(R.color.green));
				viewHolder.ll_bg.setBackgroundColor(context.getResources().getColor(R.color.gray_bg_selected));
			} else {
				
				viewHolder.ll_bg.setBackgroundColor(Color.WHITE);
				viewHolder.textView.setTextColor(Color.GRAY);
			}

		} catch (Exception e) {
		}

		return convertView;
	}

}
