/*
 * Backs a list of rows from a list of string maps, showing each map's "name" value. The row whose
 * position equals foodpoition gets green text and the others gray. Every getView call inflates a
 * fresh row and a fresh ViewHolder, so nothing is recycled and no view tag is set. setFoodpoition
 * changes the marked row and asks the list to redraw.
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

/**
 * 左侧产品类的适配器
 */
public class SubAdapter extends BaseAdapter {

	Context context;
	LayoutInflater layoutInflater;
	/**
	 * Index of the selected row. No row is marked when the value falls outside the list's
	 * positions.
	 */
	public int foodpoition;

	/**
	 * 这里只写了一项，其实复杂的数据结构在这里几乎没有变化
	 */
	ArrayList<Map<String, String>> classify_list = new ArrayList<Map<String, String>>();

	boolean isShop;

	public SubAdapter(Context context, ArrayList<Map<String, String>> classify_list, int foodpoition) {
		this.context = context;
		// The list is held by reference, so the caller's edits appear once notifyDataSetChanged
		// runs.
		this.classify_list = classify_list; // 将传进来的集合复制给本地变量
		this.layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE); // 创建一个视图容器
		this.foodpoition= foodpoition;
	}

	public SubAdapter(Context context, ArrayList<Map<String, String>> classify_list, int foodpoition,
			boolean isShop ) {
		this.context = context;
		this.classify_list = classify_list; // 将传进来的集合复制给本地变量
		this.layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE); // 创建一个视图容器
		this.foodpoition= foodpoition;
		this.isShop=true;
	}

	public int getFoodpoition() {
		return foodpoition;
	}

	public void setFoodpoition(int foodpoition) {
		this.foodpoition = foodpoition;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return classify_list.size(); // 返回数组的长度
	}

	// 获取集合中各项的id及内容，在这里可以不用太多的了解
	@Override
	public Object getItem(int arg0) {
		return classify_list.get(arg0);
	}

	@Override
	public long getItemId(int pos) {
		return pos;
	}

	// position表示数据项的位置，从0算起。
	// view表示显示在该项的视图。
	// viewgroup表示将来的view的容器，即父视图。
	@Override
	public View getView(int position, View view, ViewGroup viewGroup) {

		// The passed-in convertView is ignored and replaced, so each visible row costs one
		// inflation every time it is drawn.
		view = layoutInflater.inflate(R.layout.sublist_item, null); // 通过布局加载器来获取视图

		ViewHolder holder = new ViewHolder();
		holder.textView = (TextView) view.findViewById(R.id.textview1);
		holder.ll_bg = (LinearLayout) view.findViewById(R.id.ll_bg);

		Map<String, String> classifymap = classify_list.get(position);
		holder.textView.setText(classifymap.get("name"));

		// Only the text color differs between the two branches; the background is white either
		// way.
		if (position == foodpoition) {
			holder.textView.setTextColor(context.getResources().getColor(R.color.green));
			holder.ll_bg.setBackgroundColor(Color.WHITE);
		} else {
			holder.textView.setTextColor(Color.GRAY);
			holder.ll_bg.setBackgroundColor(Color.WHITE);

		}

		return view; // 将控件返回，会显示在相应的位置
	}

	public static class ViewHolder {

		public LinearLayout ll_bg;
		public TextView textView;
	}
}
