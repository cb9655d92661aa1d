/*
 * positiona is public and read on every bind, so callers set it and then call notifyDataSetChanged
 * to move the highlight; getView only draws and sets no click listener.
 */
package com.sellevik.commercialtravellerhelp.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.sellevik.commercialtravellerhelp.R;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 筛选下拉的单选列表：每行显示"text"，positiona 行高亮并打勾，-1 表示未选。
 */
public class ScreenAdapter extends BaseAdapter {
	private ArrayList<HashMap<String, Object>> data;
	/**
	 * Used only to resolve the highlight and normal text colors.
	 */
	private Context context;
	public int positiona = -1;

	public ScreenAdapter(ArrayList<HashMap<String, Object>> data, Context context) {
		this.data = data;
		this.context = context;
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = View.inflate(parent.getContext(), R.layout.item_screen, null);
		}
		TextView screen_name = (TextView) convertView.findViewById(R.id.screen_name);
		ImageView img_yes = (ImageView) convertView.findViewById(R.id.img_yes);
		screen_name.setText(data.get(position).get("text") + "");
		// Both branches set the color and the check's visibility, so a recycled row loses a
		// previous highlight; INVISIBLE, unlike GONE, keeps the check's space in the layout.
		if (positiona == position) {
			img_yes.setVisibility(View.VISIBLE);
			screen_name.setTextColor(context.getResources().getColor(R.color.green1));
		} else {
			img_yes.setVisibility(View.INVISIBLE);
			screen_name.setTextColor(context.getResources().getColor(R.color.gray));
		}
		return convertView;
	}
}
