/*
 * Adapter over a fixed String array; getItem returns the string itself and the item id is the
 * index.
 */
package com.sellevik.commercialtravellerhelp.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.sellevik.commercialtravellerhelp.R;

/**
 * 单选弹窗的列表：每行一个文字选项，pro 位置的那行显示选中图标（-1 表示未选）。
 */
public class RbAdapter extends BaseAdapter {
	private String[] arr;
	private int pro = -1;

	public RbAdapter(String[] arr) {
		this.arr = arr;
	}

	/**
	 * Only stores the index and does not refresh; call notifyDataSetChanged so the icons move.
	 */
	public void setpro(int pro) {
		this.pro = pro;
	}

	@Override
	public int getCount() {
		return arr.length;
	}

	@Override
	public Object getItem(int position) {
		return arr[position];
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
		tv_name.setText(arr[position]);
		// Both icons are set on every bind, so a recycled row never keeps the previous row's
		// state.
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
