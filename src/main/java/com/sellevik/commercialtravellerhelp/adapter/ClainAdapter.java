/*
 * Single-choice list of names. Each row shows a "yes" or a "no" image depending on whether its
 * position equals pro.
 */
package com.sellevik.commercialtravellerhelp.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.sellevik.commercialtravellerhelp.R;

import java.util.HashMap;
import java.util.List;

/**
 * 小连锁总部列表：每行显示总部名称，pro 位置的那行显示选中图标（-1 表示未选）。
 */
public class ClainAdapter extends BaseAdapter {
	private List<HashMap<String, Object>> data;
	/**
	 * -1 matches no position, so every row shows the "no" image until setpro picks one.
	 */
	private int pro = -1;

	public ClainAdapter(List<HashMap<String, Object>> data) {
		this.data = data;
	}

	/**
	 * Does not refresh the list; the caller must notify the adapter for the new choice to appear.
	 */
	public void setpro(int pro) {
		this.pro = pro;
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
	public View getView(int position, View view, ViewGroup parent) {
		if (view == null) {
			view = View.inflate(parent.getContext(), R.layout.item_rb, null);
		}
		TextView tv_name = (TextView) view.findViewById(R.id.tv_name);
		ImageView img_yes = (ImageView) view.findViewById(R.id.img_yes);
		ImageView img_no = (ImageView) view.findViewById(R.id.img_no);
		tv_name.setText(data.get(position).get("name") + "");
		// Both images are set in each branch so that a recycled row never keeps the previous row's
		// mark.
		if (pro == position) {
			img_yes.setVisibility(View.VISIBLE);
			img_no.setVisibility(View.GONE);
		} else {
			img_no.setVisibility(View.VISIBLE);
			img_yes.setVisibility(View.GONE);
		}
		return view;
	}
}
