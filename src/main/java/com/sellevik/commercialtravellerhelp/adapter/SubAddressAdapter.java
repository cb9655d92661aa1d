/*
 * Backs a list of people rows from a list of maps, each row showing a region name, a role
 * description and a real name in three text views. The row whose position equals foodpoition gets
 * green text on a selected gray background. Other rows get black, gray and black text on white.
 * getView inflates a new row on every call instead of reusing convertView, so each row's styling
 * starts from the layout's defaults. setFoodpoition and setIschecked trigger a redraw, but
 * setThrid does not.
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

/**
 * 地区的适配器
 */
public class SubAddressAdapter extends BaseAdapter {

	Context context;
	LayoutInflater layoutInflater;
	/**
	 * When false, getView forces the realname text view visible. When true, that view keeps
	 * whatever visibility the freshly inflated layout gives it.
	 */
	public boolean isThrid=false;
	/**
	 * Index of the highlighted row; a negative or too-large value leaves all rows unhighlighted.
	 */
	public int foodpoition;

	/**
	 * 这里只写了一项，其实复杂的数据结构在这里几乎没有变化
	 */
	ArrayList<HashMap<String, Object>> classify_list = new ArrayList<HashMap<String, Object>>();

	boolean isShop;

	public SubAddressAdapter(Context context, ArrayList<HashMap<String, Object>> classify_list, int foodpoition) {
		this.context = context;
		// Keeps the caller's list by reference, so edits made later by the caller show after the
		// next notifyDataSetChanged.
		this.classify_list = classify_list; // 将传进来的集合复制给本地变量
		this.layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE); // 创建一个视图容器
		this.foodpoition= foodpoition;
	}

	public SubAddressAdapter(Context context, ArrayList<HashMap<String, Object>> classify_list, int foodpoition,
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

	private boolean ischecked=false;
	// position表示数据项的位置，从0算起。
	// view表示显示在该项的视图。
	// viewgroup表示将来的view的容器，即父视图。
	@Override
	public View getView(int position, View view, ViewGroup viewGroup) {

		// A new row is inflated each time, so the visibility and colors set below never inherit
		// state from another position.
		view = layoutInflater.inflate(R.layout.sublist_item_address, null); // 通过布局加载器来获取视图

		ViewHolder holder = new ViewHolder();
		holder.textView = (TextView) view.findViewById(R.id.textview1);
		holder.tv_name = (TextView) view.findViewById(R.id.tv_name);
		holder.tv_role = (TextView) view.findViewById(R.id.tv_role);
		holder.ll_bg = (LinearLayout) view.findViewById(R.id.ll_bg);
		
		
		if(isThrid){
			holder.tv_name.setTextColor(context.getResources().getColor(R.color.black));
		}else{
			holder.textView.setVisibility(View.VISIBLE);
		}

		HashMap<String, Object> classifymap = classify_list.get(position);
		// Prefixing with "" turns a missing key or null value into the literal text "null" instead
		// of passing null to setText.
		holder.tv_name.setText(""+classifymap.get("region_named"));
		holder.tv_role.setText(""+classifymap.get("role_description"));
		holder.textView.setText(""+classifymap.get("realname"));

		// Selection is by position only, so the highlight stays on index foodpoition even if the
		// list contents are reordered.
		if (position == foodpoition) {
			holder.textView.setTextColor(context.getResources().getColor(R.color.green_home));
			holder.tv_role.setTextColor(context.getResources().getColor(R.color.green_home));
			holder.tv_name.setTextColor(context.getResources().getColor(R.color.green_home));
			holder.ll_bg.setBackgroundColor(context.getResources().getColor(R.color.gray_bg_selected));
		} else {
			holder.ll_bg.setBackgroundColor(Color.WHITE);
			holder.textView.setTextColor(Color.BLACK);
			holder.tv_role.setTextColor(context.getResources().getColor(R.color.gray));
			holder.tv_name.setTextColor(context.getResources().getColor(R.color.black));
			holder.ll_bg.setBackgroundColor(Color.WHITE);

		}

		return view; // 将控件返回，会显示在相应的位置
	}

	public static class ViewHolder {

		public LinearLayout ll_bg;
		public TextView textView;
		public TextView tv_name;
		public TextView tv_role;
	}

	public boolean isThrid() {
		return isThrid;
	}

	/**
	 * Takes effect only on the next getView, since this setter does not call notifyDataSetChanged.
	 */
	public void setThrid(boolean isThrid) {
		this.isThrid = isThrid;
	}

	public boolean isIschecked() {
		return ischecked;
	}

	/**
	 * Stores the flag and then redraws all visible rows.
	 */
	public void setIschecked(boolean ischecked) {
		this.ischecked = ischecked;
		this.notifyDataSetChanged();
	}
}
