/*
 * Builds a six-week grid of dates for one month and draws each cell's day number, colour,
 * highlight and a row of dots. The four-argument constructor computes the 42 dates once from the
 * passed calendar, so later setters change only how cells look, not which dates they hold. getView
 * greys a cell when it is not in the allowed-date map or falls outside the start/end range.
 * Otherwise it highlights a clicked, selected or current day. Taps reach the onViewClick listener
 * only for enabled days of the displayed month, and the same tests decide both colour and
 * clickability.
 */
package com.sellevik.commercialtravellerhelp.adapter;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.sellevik.commercialtravellerhelp.R;
import com.sellevik.commercialtravellerhelp.utils.CalendarUtil;
import com.sellevik.commercialtravellerhelp.utils.Tools;
import com.sellevik.commercialtravellerhelp.view.CircleTextView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;

public class CalendarGridViewAdapter extends BaseAdapter {
	/**
	 * 日历日期的集合
	 */
	private LinkedHashMap<String, String> dateMap = new LinkedHashMap<String, String>();

	/**
	 * 日历控件的传入的开始日期
	 */
	private Calendar calStartDate = Calendar.getInstance();
	/**
	 * Either bound may be null, which compare treats as no limit on that side.
	 */
	private Calendar startCalendar = null;
	private Calendar endCalendar = null;
	/**
	 * Green-filled in getView only while mapClick is null; otherwise mapClick decides the
	 * highlight.
	 */
	private Calendar selectDate = Calendar.getInstance();
	/**
	 * When non-empty, only dates whose yyyy-MM-dd string is a key here are drawn white and accept
	 * taps; an empty or null map enables every date.
	 */
	private HashMap<String, String> selectedDataMap = new HashMap<String, String>();
	private Activity activity;
	/**
	 * Captured once when the adapter is created, so the today mark does not move past midnight
	 * until a new adapter is built.
	 */
	private Calendar calToday = Calendar.getInstance();
	/**
	 * 0-based month from Calendar.MONTH, compared with Date.getMonth(), which is also 0-based;
	 * cells from the neighbouring months fail this match and are blanked.
	 */
	private int iMonthViewCurrentMonth = 0;
	Resources resources;
	/**
	 * When true, dots always use the complete icon (initPointValue gets !monthMode, i.e. false);
	 * when false, the icon depends on CalendarUtil.compare against today.
	 */
	private boolean monthMode;

	public void setMonth(boolean month) {
		monthMode = month;
	}

	/**
	 * Keys are Date.toString() of a cell's date; when this map is set, a matching key gives the
	 * green background instead of selectDate.
	 */
	private HashMap<String, Object> mapClick;

	public void setManyClickMap(HashMap<String, Object> mapClick) {
		this.mapClick = mapClick;
	}

	public CalendarGridViewAdapter(Activity activity) {
		this.activity = activity;
		resources = this.activity.getResources();
	}

	public CalendarGridViewAdapter(Activity activity, Calendar calendar, Calendar startCalendar, Calendar endCalendar) {
		this.calStartDate = calendar;
		this.startCalendar = startCalendar;
		this.endCalendar = endCalendar;
		this.activity = activity;
		resources = this.activity.getResources();
		// The grid is fixed here; the one-argument constructor leaves titles null, so it must not
		// be used as a grid source without it.
		titles = getDates();
	}

	public HashMap<String, String> getDateMap() {
		return dateMap;
	}

	/**
	 * Unlike the selected-date setters below, this one redraws at once.
	 */
	public void setDateMap(LinkedHashMap<String, String> dateMap) {
		this.dateMap = dateMap;
		notifyDataSetChanged();
	}

	public HashMap<String, String> getSelectedDataMap() {
		return selectedDataMap;
	}

	/**
	 * Does not redraw; call notifyDataSetChanged afterwards for the new enabled set to show.
	 */
	public void setSelectedDataMap(HashMap<String, String> data) {
		this.selectedDataMap = data;

	}

	public void setSelectedDate(Calendar calendar) {
		this.selectDate = calendar;
	}

	/**
	 * 根据改变的日期更新日历 填充日历控件用
	 */
	private void UpdateStartDateForMonth() {
		// Mutates the caller's Calendar, since calStartDate holds the same reference passed to the
		// constructor.
		calStartDate.set(Calendar.DATE, 1);
		iMonthViewCurrentMonth = calStartDate.get(Calendar.MONTH);// 得到当前日历显示的月
		int iDay = 0;
		// DAY_OF_WEEK runs 1 (Sunday) to 7, so after the minus one iDay is 0 to 6. For example, a
		// month starting on Wednesday (4) gives 3, and the grid begins on the Sunday three days
		// earlier.
		int dayOfWeek = calStartDate.get(Calendar.DAY_OF_WEEK);
		dayOfWeek -= 1;
		iDay = dayOfWeek;
		if (iDay < 0) {
			iDay = 1;
		}
		calStartDate.add(Calendar.DAY_OF_WEEK, -iDay);
	}

	public onViewClick getViewClick() {
		return viewClick;
	}

	public void setViewClick(onViewClick viewClick) {
		this.viewClick = viewClick;
	}

	private onViewClick viewClick;

	/**
	 * 接口.
	 */
	public interface onViewClick {

		/*
		 * 点击事件
		 */
		public void onViewClick(View v, int position, Date tv);
	}

	ArrayList<Date> titles = null;// 日历每个月显示42个数值

	private ArrayList<Date> getDates() {
		UpdateStartDateForMonth();
		ArrayList<Date> alArrayList = new ArrayList<Date>();

		// 42 cells are six rows of seven, enough for any month whatever weekday it starts on.
		// calStartDate ends 42 days past the grid start.
		for (int i = 1; i <= 42; i++) {
			alArrayList.add(calStartDate.getTime());
			calStartDate.add(Calendar.DATE, 1);
		}
		return alArrayList;
	}

	@Override
	public int getCount() {
		return titles.size();
	}

	@Override
	public Object getItem(int position) {
		return titles.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = activity.getLayoutInflater().inflate(R.layout.item_calendar_day, null);
			holder.tvDay = (CircleTextView) convertView.findViewById(R.id.tv_day_value);
			holder.llPoint = (LinearLayout) convertView.findViewById(R.id.ll_point);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final Date myDate = (Date) this.getItem(position);

		Calendar azCalendar = Calendar.getInstance();
		azCalendar.setTime(myDate);
		CalendarUtil combinateDate = new CalendarUtil(azCalendar);
		// The grey state set here is also the non-clickable state, because the click guard below
		// repeats the same map and range tests.
		if (selectedDataMap != null && selectedDataMap.keySet().size() > 0
				&& !selectedDataMap.containsKey(new SimpleDateFormat("yyyy-MM-dd").format(myDate))) {
			holder.tvDay.setTextColor(Color.GRAY);
		} else if (compare(myDate, startCalendar, endCalendar)) {
			holder.tvDay.setTextColor(Color.GRAY);
		} else {
			holder.tvDay.setTextColor(Color.WHITE);
			if (mapClick != null) {
				// The highlight needs both a mapClick hit and the displayed month, so a
				// neighbouring-month cell whose date was clicked is not filled.
				if (mapClick.containsKey(myDate + "") && iMonthViewCurrentMonth == myDate.getMonth()) {
					// 设定背景颜色
					holder.tvDay.setStroke(false);
					holder.tvDay.setBackgroundColor(resources.getColor(R.color.shedule_green));
				} else if (equalsDate(calToday.getTime(), myDate) && iMonthViewCurrentMonth == myDate.getMonth()) {
					// 设定背景颜色
					holder.tvDay.setStroke(true);
					holder.tvDay.setTextColor(resources.getColor(R.color.shedule_green));
					holder.tvDay.setBackgroundColor(resources.getColor(R.color.shedule_green));
					holder.tvDay.invalidate();
					holder.tvDay.setText(combinateDate.toString());
				} else {
					holder.tvDay.setStroke(false);
					// 设定背景颜色
					holder.tvDay.setBackgroundColor(Color.TRANSPARENT);
					holder.tvDay.setText(combinateDate.toString());
					holder.tvDay.invalidate();
				}
			} else {
				if (equalsDate(selectDate.getTime(), myDate) && iMonthViewCurrentMonth == myDate.getMonth()) {

					// 设定背景颜色

					holder.tvDay.setStroke(false);

					holder.tvDay.setBackgroundColor(resources.getColor(R.color.shedule_green));
				} else if (equalsDate(calToday.getTime(), myDate) && iMonthViewCurrentMonth == myDate.getMonth()) {
					// 设定背景颜色
					holder.tvDay.setStroke(true);
					holder.tvDay.setTextColor(resources.getColor(R.color.shedule_green));
					holder.tvDay.setBackgroundColor(resources.getColor(R.color.shedule_green));
					holder.tvDay.invalidate();
					holder.tvDay.setText(combinateDate.toString());
				} else {
					holder.tvDay.setStroke(false);
					// 设定背景颜色
					holder.tvDay.setBackgroundColor(Color.TRANSPARENT);
					holder.tvDay.setText(combinateDate.toString());
					holder.tvDay.invalidate();
				}
			}
		}
		holder.tvDay.setTag(myDate);
		holder.tvDay.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Mirrors the colouring: an allowed date, within range, in the displayed month.
				// viewClick is called without a null check, so a listener must be set before cells
				// can be tapped.
				if (selectedDataMap == null || !(selectedDataMap.keySet().size() > 0)
						|| selectedDataMap.containsKey(new SimpleDateFormat("yyyy-MM-dd").format((Date) v.getTag()))) {
					/** 判断是否能够点击 */
					if (!compare((Date) v.getTag(), startCalendar, endCalendar)) {
						/** 进一步判断是否属于当前月份的日期 */
						if (iMonthViewCurrentMonth == ((Date) v.getTag()).getMonth()) {
							viewClick.onViewClick(v, position, myDate);
						}
					}
				}
			}
		});
		// Day of month, 1 to 31; this overwrites the text set above for every cell.
		int iDay = myDate.getDate();
		if (iMonthViewCurrentMonth == myDate.getMonth()) {
			holder.tvDay.setText(String.valueOf(iDay));
			if (monthMode) {
				initPointValue(holder.llPoint, "" + dateMap.get(Tools.formatDateForHm(myDate.getTime() + "", "yyyy-MM-dd")), !monthMode);// 有点
			} else {
				initPointValue(holder.llPoint, "" + dateMap.get(Tools.formatDateForHm(myDate.getTime() + "", "yyyy-MM-dd")), CalendarUtil.compare(myDate, calToday.getTime()));// 有点
			}
		} else {
			// Cells belonging to the previous or next month show no number and no dots.
			holder.tvDay.setText("");// 夹杂的月份不显示
			holder.llPoint.setVisibility(View.INVISIBLE);// 有点
		}

		return convertView;
	}

	public void notifyDataSetChanged() {
		super.notifyDataSetChanged();
	}

	/**
	 * Caches the two child views on each recycled cell so findViewById runs only when a cell is
	 * first inflated.
	 */
	class ViewHolder {
		LinearLayout llPoint;
		CircleTextView tvDay;
	}

	/**
	 * Returns true when the date must be disabled. A date on the same calendar day as either bound
	 * is never disabled, a null bound imposes nothing, and with both bounds null nothing is
	 * disabled.
	 */
	public boolean compare(Date date, Calendar startDate, Calendar endDate) {
		if (startDate != null) {
			if (endDate != null) {
				if (!equalsDate(date, startDate.getTime()) && !equalsDate(date, endDate.getTime()) && !(CalendarUtil.compare(date, startDate.getTime()) && !CalendarUtil.compare(date, endDate.getTime()))) {
					return true;// 不在开始和结束范围内
				}
				return false;
			}
			if (equalsDate(date, startDate.getTime())) {
				return false;
			}
			return !CalendarUtil.compare(date, startDate.getTime());
		}
		if (endDate != null) {

			if (equalsDate(date, endDate.getTime())) {
				return false;
			}
			return CalendarUtil.compare(date, endDate.getTime());
		}
		return false;
	}

	/**
	 * Compares year, month and day only, so times within the same day count as equal.
	 */
	private Boolean equalsDate(Date date, Date date2) {
		if (date.getYear() == date2.getYear() && date.getMonth() == date2.getMonth() && date.getDate() == date2.getDate()) {
			return true;
		}
		return false;
	}

	/** 点 */
	private void initPointValue(LinearLayout llPoint, String data, boolean isPlan) {
		// Draws one dot per count, capped at five: "3" gives three dots, "8" gives five. Empty or
		// "0" hides the row, and a non-numeric string makes parseInt throw.
		if (Tools.isNull(data)) {
			llPoint.setVisibility(View.INVISIBLE);
		} else {
			if ("0".equals(data)) {
				llPoint.setVisibility(View.INVISIBLE);
			} else {
				// Old dots are removed first so that a recycled cell does not add to the dots of
				// its previous date.
				llPoint.removeAllViews();
				llPoint.setVisibility(View.VISIBLE);
				for (int i = 0; i < (Integer.parseInt(data) > 5 ? 5 : Integer.parseInt(data)); i++) {
					ImageView view = new ImageView(activity);
					if (isPlan)
						view.setImageResource(R.drawable.icon_sign_plan);
					else
						view.setImageResource(R.drawable.icon_sign_complete);
					llPoint.addView(view);
				}
			}
		}

	}

}
