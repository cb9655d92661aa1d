/*
 * Grid of home-page functions. Each cell shows the icon and name from a HomeFun plus a count badge
 * looked up by fun_id in count_vaule. The HomeFun is stored as a view tag so click handlers can
 * recover it. The cell height is fixed to a quarter of the grid width when the cell is first
 * created.
 */
package com.sellevik.commercialtravellerhelp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.sellevik.commercialtravellerhelp.R;
import com.sellevik.commercialtravellerhelp.entity.HomeFun;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 首页功能宫格：图标、名称、数量角标；每格的HomeFun放在tag(R.string.key1)里
 */
public class HomePage1Adapter extends BaseAdapter {
	private ArrayList<HomeFun> data;
	private Context context;
	private LayoutInflater inflater;
	private int width;// 宫格的宽度，0为屏幕宽度
	private HashMap<String, String> count_vaule = new HashMap<String, String>();// fun_id -> 数量

	public HomePage1Adapter(ArrayList<HomeFun> data, Context context, int width) {
		this.data = data;
		this.context = context;
		this.width = width;
		inflater = LayoutInflater.from(context);
	}

	/**
	 * Replaces the count map without refreshing; the caller must notify the adapter for the badges
	 * to change.
	 */
	public void setCount_vaule(HashMap<String, String> count_vaule) {
		this.count_vaule = count_vaule;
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
			view = inflater.inflate(R.layout.item_home_fun, null);
			// The height is set only when a new view is created. For example, width 0 on a
			// 1080-pixel-wide screen gives cells 270 pixels tall; a width of 800 gives 200.
			int w = width > 0 ? width : context.getResources().getDisplayMetrics().widthPixels;
			view.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, w / 4));
		}
		HomeFun fun = data.get(position);
		ImageView img = (ImageView) view.findViewById(R.id.img_fun);
		TextView name = (TextView) view.findViewById(R.id.tv_fun_name);
		TextView count = (TextView) view.findViewById(R.id.tv_fun_count);
		// A drawable id of 0 means none, so the image is left as it was, including an image from a
		// recycled cell.
		if (fun.getTabDrawable() != 0) {
			img.setImageResource(fun.getTabDrawable());
		}
		name.setText(fun.getFun_name());
		String c = count_vaule.get("" + fun.getFun_id());
		// Missing, "0" and empty counts hide the badge; any other string, such as "12", is shown
		// as is.
		if (c == null || "0".equals(c) || "".equals(c)) {
			count.setVisibility(View.GONE);
		} else {
			count.setVisibility(View.VISIBLE);
			count.setText(c);
		}
		// Stored under the R.string.key1 key so that code handling grid clicks can get the HomeFun
		// from the view.
		view.setTag(R.string.key1, fun);
		return view;
	}
}
