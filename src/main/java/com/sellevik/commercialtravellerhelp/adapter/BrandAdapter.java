/*
 * Lists brand names and highlights the chosen one with a green text color and a visible choose_img
 * icon. setBrand stores the choice and redraws the list.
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

public class BrandAdapter extends MyBaseAdapter<HashMap<String, Object>> {

	/**
	 * Compared with each row's brand value turned into text by concatenation.
	 */
	private String brand = "";

	public BrandAdapter(Context mContext, List<HashMap<String, Object>> data) {
		super(mContext, data);
	}

	public BrandAdapter(Activity mContext, List<HashMap<String, Object>> data) {
		super(mContext, data);
	}

	@Override
	public View getView(int position, View contentView, ViewGroup parent) {
		if (contentView == null) {
			contentView = View.inflate(mContext, R.layout.just_text, null);
		}
		TextView tv_name = (TextView) contentView.findViewById(R.id.tv_name);
		ImageView iv = (ImageView) contentView.findViewById(R.id.choose_img);
		String source = data.get(position).get("brand") + "";
		// Both color and icon are set in each branch because rows are recycled and may still show
		// the other state.
		if (source.equals(brand)) {
			iv.setVisibility(View.VISIBLE);
			tv_name.setTextColor(mContext.getResources().getColor(
					R.color.green1));
		} else {
			iv.setVisibility(View.GONE);
			tv_name.setTextColor(mContext.getResources().getColor(
					R.color.black));
		}
		tv_name.setText(data.get(position).get("brand") + "");
		return contentView;
	}

	/**
	 * Calling notifyDataSetChanged here makes the highlight move as soon as the brand changes.
	 */
	public void setBrand(String brand) {
		this.brand = brand;
		notifyDataSetChanged();
	}
}
