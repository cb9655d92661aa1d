/*
 * Renders a ranked list of people with task score, percentage, task, client and sales counts,
 * region and role, plus a detail panel per row. Rank is the position plus one, and the first three
 * rows get a badge whose colour depends on isDesc. Panel visibility comes from llp, which holds
 * one "s" or "h" per row and is rebuilt as all "h" by notifyDataSetChanged. That method must run
 * after the data is in place, because getView reads llp at each row's position.
 */
package com.sellevik.commercialtravellerhelp.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sellevik.commercialtravellerhelp.R;

import java.util.ArrayList;
import java.util.HashMap;

public class TaskRatingAdapter extends BaseAdapter {
	private ArrayList<HashMap<String, Object>> data;
	private LayoutInflater inflater;
	private Context context;
	/**
	 * Picks the count label: "3" shows the first text in getView, and any other value shows the
	 * second.
	 */
	private String classs = "1";

	private boolean isTaskAttention = false;

	public String getClasss() {
		return classs;
	}

	public void setClasss(String classs) {
		this.classs = classs;
	}

	public boolean isTaskAttention() {
		return isTaskAttention;
	}

	public void setTaskAttention(boolean isTaskAttention) {
		this.isTaskAttention = isTaskAttention;
	}

	public TaskRatingAdapter(ArrayList<HashMap<String, Object>> data, Context context) {
		this.data = data;
		this.context = context;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public Object getItem(int i) {
		return data.get(i);
	}

	@Override
	public long getItemId(int i) {
		return i;
	}

	/**
	 * When true, the top-three rank badges use the red background instead of the default one.
	 */
	private boolean isDesc = false;

	public boolean isDesc() {
		return isDesc;
	}

	public void setDesc(boolean isDesc) {
		this.isDesc = isDesc;
	}

	@Override
	public View getView(final int i, View view, ViewGroup viewgroup) {
		ViewHodler hodler;
		if (view == null) {
			hodler = new ViewHodler();
			view = inflater.inflate(R.layout.item_score_rating, null);
			hodler.imgRight = (ImageView) view.findViewById(R.id.img_right);
			hodler.tv_task_score = (TextView) view.findViewById(R.id.tv_task_score);
			hodler.tv_tv_task_score_percent = (TextView) view.findViewById(R.id.tv_task_score_percent);
			hodler.tv_task_count = (TextView) view.findViewById(R.id.tv_task_count);
			hodler.tv_location = (TextView) view.findViewById(R.id.tv_location);
			hodler.tv_pm = (TextView) view.findViewById(R.id.tv_pm);
			hodler.tv_realname = (TextView) view.findViewById(R.id.tv_realname);
			hodler.ll_fristInfo = (LinearLayout) view.findViewById(R.id.ll_fristInfo);
			hodler.ll_moreInfo = (LinearLayout) view.findViewById(R.id.ll_moreInfo);
			hodler.tv_line = (TextView) view.findViewById(R.id.tv_line);
			hodler.tv_client_count = (TextView) view.findViewById(R.id.tv_client_count);
			hodler.tv_role_desc = (TextView) view.findViewById(R.id.tv_role_desc);
			hodler.tv_sales_count = (TextView) view.findViewById(R.id.tv_sales_count);
			hodler.tv_zd_desc = (TextView) view.findViewById(R.id.tv_zd_desc);
			view.setTag(hodler);
		} else {
			hodler = (ViewHodler) view.getTag();
		}
		// The label is reset on every bind, so a new classs value takes effect on the next redraw.
		if ("3".equals(classs)) {
			hodler.tv_zd_desc.setText("商户数：");

		} else {
			hodler.tv_zd_desc.setText("终端数：");
		}
		HashMap<String, Object> map = data.get(i);
		hodler.tv_task_score.setText(map.get("task_comment") + "");
		hodler.tv_task_count.setText(map.get("task_count") + "");
		hodler.tv_tv_task_score_percent.setText(map.get("task_percent") + "%");
		hodler.tv_location.setText(map.get("region_named") + "  ");
		hodler.tv_role_desc.setText(map.get("role_description") + "");
		// The rank shown is the list position plus one, so the order of data decides the ranking.
		hodler.tv_pm.setText((i + 1) + "");
		hodler.tv_realname.setText((map.get("realname") + ""));

		// Opens or closes the detail panel according to this row's llp entry.
		showOrhide(hodler.ll_moreInfo, i);

		// The arrow is shown only when jump_display reads exactly "1".
		if ("1".equals(map.get("jump_display") + "")) {
			hodler.imgRight.setVisibility(View.VISIBLE);
		} else {
			hodler.imgRight.setVisibility(View.GONE);
		}
		hodler.tv_client_count.setText(map.get("client_count") + "");
		hodler.tv_sales_count.setText(map.get("sales_count") + "");

		// The header stores its position as the plain tag and its detail panel under key2, so code
		// holding the header view can find both its row and its panel.
		hodler.ll_fristInfo.setTag(i);
		hodler.ll_fristInfo.setTag(R.string.key2, hodler.ll_moreInfo);
		// Ranks 1 to 3 get a badge with white text. Later rows have the background and colour
		// reset because a recycled view may have shown a top row.
		if (i < 3) {
			if (isDesc) {
				hodler.tv_pm.setBackgroundResource(R.drawable.client_heat_num_red);
			} else {
				hodler.tv_pm.setBackgroundResource(R.drawable.client_heat_num_back);
			}
			hodler.tv_pm.setTextColor(Color.WHITE);

		} else {
			hodler.tv_pm.setBackgroundResource(R.color.transparent);
			hodler.tv_pm.setTextColor(Color.BLACK);
		}

		return view;
	}

	/**
	 * Per-row panel state: "s" shows that row's ll_moreInfo and anything else hides it. Its size
	 * must match data, or llp.get in showOrhide throws IndexOutOfBoundsException.
	 */
	ArrayList<String> llp = new ArrayList<String>();

	/** 显示隐藏 */
	private void showOrhide(View ll, int currPosition) {
		if ("s".equals(llp.get(currPosition))) {
			ll.setVisibility(View.VISIBLE);
		} else {
			ll.setVisibility(View.GONE);
		}
	}

	@Override
	public void notifyDataSetChanged() {
		super.notifyDataSetChanged();
		llp.clear();
		for (int i = 0; i < data.size(); i++) {
			llp.add("h");
		}
	}

	/**
	 * Holder for one row's views, kept in the view's tag.
	 */
	class ViewHodler {
		public TextView tv_zd_desc;
		TextView tv_task_score;
		TextView tv_tv_task_score_percent;
		TextView tv_task_count;
		TextView tv_location;
		TextView tv_pm;
		TextView tv_realname;
		TextView tv_line;
		LinearLayout ll_fristInfo;
		LinearLayout ll_moreInfo;

		TextView tv_client_count;
		TextView tv_role_desc;
		TextView tv_sales_count;
		public ImageView imgRight;
	}

}
