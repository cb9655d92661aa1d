/*
 * Backs a list of week rows built from WeeklyTime entries, each showing an optional month label, a
 * week number and a date range. getView marks the row at postion1 as selected. It also shows a
 * this-week marker when the row's week number, as text, equals the string from setCurrentWeek and
 * yearSelect equals the current calendar year. The date range comes from parsing the month from
 * the first two characters and the day from the last two characters of getDay1 and getDay2. Rows
 * are recycled through a ViewHolder stored in the view tag.
 */
package com.sellevik.commercialtravellerhelp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sellevik.commercialtravellerhelp.R;
import com.sellevik.commercialtravellerhelp.entity.WeeklyTime;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * 每周时间适配器
 */
public class SubWeeklyTimeAdapter extends BaseAdapter {

	private LayoutInflater inflater; // 得到一个LayoutInfalter对象用来导入布局
	/* 构造函数 */
	public SubWeeklyTimeAdapter(ArrayList<WeeklyTime> data, Context context,int postion) {
		this.data = data;
		this.context = context;
		this.postion1 = postion;
		inflater = LayoutInflater.from(context);
	}

	private Context context;
	private ArrayList<WeeklyTime> data;
	private int postion1;
	private String str;
	/**
	 * Defaults to the current calendar year as text when the adapter is created. The marker
	 * appears only while this value matches the year read again at draw time.
	 */
	private String yearSelect = ""+Calendar.getInstance().get(Calendar.YEAR);

	public int getPostion() {
		return postion1;
	}

	public String getYearSelect() {
		return yearSelect;
	}

	public void setYearSelect(String yearSelect) {
		this.yearSelect = yearSelect;
	}

	/**
	 * Moves the selection and redraws. setCurrentWeek and setYearSelect do not redraw, so set them
	 * before this call or call notifyDataSetChanged after them.
	 */
	public void setPostion(int postion) {
		this.postion1 = postion;
		notifyDataSetChanged();
	}

	/**
	 * Compared as text with the row's int week, so "7" matches week 7 but "07" does not. While
	 * this is null, no row gets the marker.
	 */
	public void setCurrentWeek(String week) {
		this.str = week;
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public WeeklyTime getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View view, final ViewGroup parent) {
		ViewHolder holder;
		if (view == null) {
			view = inflater.inflate(R.layout.sublist_weekly_time_item, null);
			holder = new ViewHolder();
			holder.textview_month = (TextView) view.findViewById(R.id.textview_month);
			holder.textview_week = (TextView) view.findViewById(R.id.textview_week1);
			holder.tv_week = (TextView) view.findViewById(R.id.tv_week);
			holder.ll_bg = (LinearLayout) view.findViewById(R.id.ll_bg);
			holder.iv_week_jxz = (ImageView) view.findViewById(R.id.iv_week_jxz1);
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}

		String markText;
		String weekText;
		String duringText;
		WeeklyTime weeklyTime = getItem(position);
		int week = weeklyTime.getWeek();

		if(("" + week).equals(str)&&yearSelect.equals(""+Calendar.getInstance().get(Calendar.YEAR))){
			holder.iv_week_jxz.setVisibility(View.VISIBLE); //如果是本年的本周则显示本周标记
		}else{
			holder.iv_week_jxz.setVisibility(View.GONE); //如果不是本周则隐藏本周标记
		}

		if (weeklyTime.isMonth()) { // 如果是本月第一周则显示"几月"和"第几周"，否则只显示"第几周"
			markText = weeklyTime.getMonth() + "月"; // 获取月份
			weekText = "第" + weeklyTime.getWeek() + "周"; // 获取周数
			holder.textview_month.setVisibility(View.VISIBLE);
		} else {
			// The leading space in the label for non-month rows is part of the displayed text.
			weekText = " 第" + weeklyTime.getWeek() + "周";
			holder.textview_month.setVisibility(View.GONE);
			markText = "";
		}

		// Example: day1 "03-28" and day2 "04-03" give "3月28日-4月3日", with parseInt dropping the
		// leading zeros.
		duringText = subStringMonth(weeklyTime.getDay1()) + "月" + subStringDay(weeklyTime.getDay1()) + "日" + "-"
				+ subStringMonth(weeklyTime.getDay2()) + "月" + subStringDay(weeklyTime.getDay2()) + "日"; // 获取每周时间段

		holder.textview_month.setText(markText);
		holder.tv_week.setText(weekText);
		holder.textview_week.setText(duringText);

		if (postion1 == position) { // 选中项使用高亮颜色和选中背景
			holder.textview_month.setTextColor(context.getResources().getColor(R.color.green_home));
			holder.textview_week.setTextColor(context.getResources().getColor(R.color.green_home));
			holder.tv_week.setTextColor(context.getResources().getColor(R.color.green_home));
			// All three text colors and the background are set in both branches, so a recycled row
			// does not keep the previous row's highlight.
			holder.ll_bg.setBackgroundResource(R.color.gray_bg_selected);
		} else {
			holder.textview_month.setTextColor(context.getResources().getColor(R.color.black));
			holder.tv_week.setTextColor(context.getResources().getColor(R.color.black));
			holder.textview_week.setTextColor(context.getResources().getColor(R.color.black_qian_color));
			holder.ll_bg.setBackgroundResource(R.color.white);
		}

		return view; // 将控件返回，这样布局就呈现在相应的位置了
	}

	/**
	 * Returns the last two characters as an int. Throws StringIndexOutOfBoundsException when str
	 * has fewer than two characters, and NumberFormatException when those characters are not
	 * digits.
	 */
	public static int subStringDay(String str) {
		return Integer.parseInt(str.substring(str.length() - 2));
	}

	/**
	 * Parses the first two characters, so "11-05" gives 11. It fails in the same ways as
	 * subStringDay.
	 */
	public static int subStringMonth(String str) {
		return Integer.parseInt(str.substring(0, 2));
	}

	public static class ViewHolder {
		public TextView textview_month;
		public TextView textview_week;
		public TextView tv_week;
		public LinearLayout ll_bg;
		public ImageView iv_week_jxz;
	}
}
