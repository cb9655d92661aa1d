/*
 * Backs a list of rows from a list of maps. Each row shows the map's "year" value or, when
 * Tools.isNull reports that text as empty, its "name_spec" value. The row at foodpoition gets
 * green text on a white_nav_color background, and the others get gray on white. Rows are recycled
 * through a ViewHolder kept in the view tag. The list can be given at construction or replaced
 * later with setList.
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
import com.sellevik.commercialtravellerhelp.utils.Tools;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 左侧产品搜索类型的适配器
 */
public class SubYearAdapter extends BaseAdapter {
	/**
	 * Starts at 0, so the first row is highlighted unless a constructor or setter changes it.
	 */
	public int foodpoition = 0;
	ArrayList<HashMap<String, Object>> classify_list = new ArrayList<HashMap<String, Object>>();
	Context context;
	LayoutInflater layoutInflater;

	/**
	 * Constructors without a list leave the empty list in place, so getCount returns 0 until
	 * setList supplies one.
	 */
	public SubYearAdapter(Context context) {
		this.context = context;
		this.layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE); // 创建一个视图容器
	}

	public SubYearAdapter(Context context, int foodpoition2) {
		this.context = context;
		this.layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE); // 创建一个视图容器
		this.foodpoition = foodpoition2;
	}

	boolean isShop;

	public SubYearAdapter(Context context, ArrayList<HashMap<String, Object>> classify_list, int foodpoition) {
		this.context = context;
		this.classify_list = classify_list; // 将传进来的集合复制给本地变量
		this.layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE); // 创建一个视图容器
		this.foodpoition = foodpoition;
	}

	public SubYearAdapter(Context context, ArrayList<HashMap<String, Object>> classify_list, int foodpoition, boolean isShop) {
		this.context = context;
		this.classify_list = classify_list; // 将传进来的集合复制给本地变量
		this.layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE); // 创建一个视图容器
		this.foodpoition = foodpoition;
		this.isShop = true;
	}

	/**
	 * Unlike setFoodpoition, this method and setList do not redraw. Call notifyDataSetChanged
	 * afterwards for the list to show the change.
	 */
	public void setSelectedIndex(int defText) {
		foodpoition = defText;
	}

	public void setList(ArrayList<HashMap<String, Object>> classify_list) {
		// Replaces the held list by reference, so the caller's later edits to it also show on
		// redraw.
		this.classify_list = classify_list;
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

	// 书写适配器的重点在与此函数，即如果重复使用view
	// position表示数据项的位置，从0算起。
	// view表示显示在该项的视图。
	// viewgroup表示将来的view的容器，即父视图。
	@Override
	public View getView(int position, View view, ViewGroup viewGroup) {

		ViewHolder holder;
		if (view == null) {
			view = layoutInflater.inflate(R.layout.sublist_item, null);
			holder = new ViewHolder();
			holder.textView = (TextView) view.findViewById(R.id.textview1);
			holder.ll_bg = (LinearLayout) view.findViewById(R.id.ll_bg);
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}

		HashMap<String, Object> classifymap = classify_list.get(position);
		// Concatenating with "" makes a missing year the text "null". Whether the fallback applies
		// to a missing key therefore depends on how Tools.isNull treats that string.
		if (Tools.isNull(classifymap.get("year") + "")) {
			holder.textView.setText(classifymap.get("name_spec") + "");
		} else {
			holder.textView.setText(classifymap.get("year") + "");
		}

		// Both branches set the text color and the background, so a recycled row drops any
		// highlight from the row it showed before.
		if (position == foodpoition) {
			holder.textView.setTextColor(context.getResources().getColor(R.color.green));
			holder.ll_bg.setBackgroundColor(context.getResources().getColor(R.color.white_nav_color));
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
