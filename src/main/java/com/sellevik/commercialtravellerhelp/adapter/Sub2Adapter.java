/*
 * Backs a list of rows built from a list of maps, one row per map, each showing one text value
 * with a single row marked as selected. getView compares each position with foodpoition, so
 * setFoodpoition moves the highlight and redraws the list. The isCountDetail flag picks which map
 * key supplies the text. Rows are recycled: the first inflation stores a ViewHolder in the view's
 * tag, and later calls read it back instead of looking the views up again.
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
 * 左侧产品类的适配器
 */
public class Sub2Adapter extends BaseAdapter {

	/**
	 * Chooses the text key in getView: true reads "name" and false reads "str". Changing it does
	 * not redraw by itself, so the new key shows only on the next getView.
	 */
	private  boolean isCountDetail =false;
	public boolean isCountDetail() {
		return isCountDetail;
	}

	public void setCountDetail(boolean isCountDetail) {
		this.isCountDetail = isCountDetail;
	}

	Context context;
	LayoutInflater layoutInflater;
	/**
	 * Index of the highlighted row. A value outside 0..count-1, such as -1, leaves every row
	 * unhighlighted.
	 */
	public int foodpoition;

	/**
	 * 这里只写了一项，其实复杂的数据结构在这里几乎没有变化
	 */
	ArrayList<HashMap<String, Object>> classify_list = new ArrayList<HashMap<String, Object>>();

	boolean isShop;

	public Sub2Adapter(Context context, ArrayList<HashMap<String, Object>> classify_list, int foodpoition) {
		this.context = context;
		// Keeps the caller's list by reference, so later edits by the caller appear once
		// notifyDataSetChanged runs.
		this.classify_list = classify_list; // 将传进来的集合复制给本地变量
		this.layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE); // 创建一个视图容器
		this.foodpoition= foodpoition;
	}

	public Sub2Adapter(Context context, ArrayList<HashMap<String, Object>> classify_list, int foodpoition,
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

	// 书写适配器的重点在与此函数，即如果重复使用view
	// position表示数据项的位置，从0算起。
	// view表示显示在该项的视图。
	// viewgroup表示将来的view的容器，即父视图。
	@Override
	public View getView(int position, View view, ViewGroup viewGroup) {

		ViewHolder holder;
		if (view == null) {
			view=layoutInflater.inflate(R.layout.sublist_item, null);
			holder = new ViewHolder();
			holder.textView = (TextView) view.findViewById(R.id.textview1);
			holder.ll_bg = (LinearLayout) view.findViewById(R.id.ll_bg);
			view.setTag(holder);
		}else{
			holder = (ViewHolder) view.getTag();
		}

		HashMap<String, Object> classifymap = classify_list.get(position);

		if(isCountDetail){
			// Concatenating with "" turns a missing key or null value into the text "null" instead
			// of passing null to setText.
			holder.textView.setText(classifymap.get("name")+"");
		}else{
			holder.textView.setText(classifymap.get("str")+"");
		}


		// Both branches set the text color and the background because a recycled view still
		// carries the styling of the row it last showed. Setting only the selected case would
		// leave stale highlights.
		if (position == foodpoition) {
			holder.textView.setTextColor(context.getResources().getColor(R.color.green_home));
			holder.ll_bg.setBackgroundColor(context.getResources().getColor(R.color.gray_bg_selected));
		} else {
			holder.textView.setTextColor(Color.GRAY);
			holder.ll_bg.setBackgroundColor(context.getResources().getColor(R.color.white));

		}

		return view; // 将控件返回，会显示在相应的位置
	}

	public static class ViewHolder {

		public LinearLayout ll_bg;
		public TextView textView;
	}
}
