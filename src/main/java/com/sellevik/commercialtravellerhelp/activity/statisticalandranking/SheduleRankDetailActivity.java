/*
 * Shows one person's schedule-filing statistics for a chosen year and month as two pie charts plus
 * counts and rates. onCreate reads the target role, period and filter positions from the intent,
 * builds the views with a ScreeningView time filter, then calls getScheduleRankDetail. Its
 * callback fills the screen through initData, or resets it through initNoData when the reply
 * status is not "0". Choosing another period in the filter calls onItemClick, which overwrites
 * year and month and repeats the request. The retry handler repeats it with whatever year and
 * month hold at that moment.
 */
package com.sellevik.commercialtravellerhelp.activity.statisticalandranking;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.common.internet.AjaxCallBack;
import com.common.internet.FastHttp;
import com.common.internet.ResponseEntity;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.DataSet;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.sellevik.commercialtravellerhelp.BaseActivity;
import com.sellevik.commercialtravellerhelp.R;
import com.sellevik.commercialtravellerhelp.activity.terminallog.TerminaViewUtils;
import com.sellevik.commercialtravellerhelp.utils.JsonUtil;
import com.sellevik.commercialtravellerhelp.utils.P2PSURL;
import com.sellevik.commercialtravellerhelp.view.ScreeningView;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 计划备案
 */

public class SheduleRankDetailActivity extends BaseActivity implements ScreeningView.setOnItemClick {
	private LinearLayout ll_time_view;

	/**
	 * Filled from scheduleStat by initData and reset to zeros by initNoData.
	 */
	private TextView tvFinishCount, tvFinishRate, tvTimeOutCount, tvTimeOutRate, tvSchedulePh, tvScheduleHos, tvScheduleBusiness, tvScheduleOther, tvSchedulePhRate, tvScheduleHosRate, tvScheduleBusinessRate, tvScheduleOtherRate;

	/**
	 * year and month are sent with every request and replaced by onItemClick; timeValue only seeds
	 * the filter in initView.
	 */
	private String targetRoleId, year, month, timeValue;
	/**
	 * chart splits schedules into finished and overdue; chartType breaks the finished ones down by
	 * type.
	 */
	private PieChart chart, chartType;// 计划备案

	/**
	 * Read from the intent (default 0) and handed to the ScreeningView so it opens on the
	 * launching period.
	 */
	public int positionYear, positionMonth, positionDay;

	/**
	 * ll_add_color holds one row per typeList entry; ll_old is shown only when the reply has no
	 * typeList.
	 */
	private LinearLayout ll_add_color, ll_old;
	/**
	 * Colour resource ids for the typeList pie, cleared and rebuilt on each initData call.
	 */
	private ArrayList<Integer> list = new ArrayList<>();
	/**
	 * Twenty colour resources used by position: the type pie, its legend rows and the fixed
	 * four-slice fallback all draw from this palette.
	 */
	int[] colorsType = {R.color.color1, R.color.color2, R.color.color3, R.color.color4, R.color.color5, R.color.color6, R.color.color7, R.color.color8, R.color.color9, R.color.color10, R.color.color11, R.color.color12, R.color.color13, R.color.color14, R.color.color15, R.color.color16, R.color.color17, R.color.color18, R.color.color19, R.color.color20};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_schedule_rank_detail);
		setTitle("个人备案");
		// Extras left out of the intent give null strings and zero positions.
		targetRoleId = getIntent().getStringExtra("target_role_id");
		year = getIntent().getStringExtra("year");
		month = getIntent().getStringExtra("month");
		timeValue = getIntent().getStringExtra("timeValue");
		positionYear = getIntent().getIntExtra("positionYear", 0);
		positionMonth = getIntent().getIntExtra("positionMonth", 0);
		positionDay = getIntent().getIntExtra("positionDay", 0);
		hideRight();

		initView();
		// The dialog is shown in mode true here; the callback ends it through endDialog(true).
		showDialog(true, "");
		getScheduleRankDetail();
		// Retry re-sends with the current year and month, so it repeats the last period chosen.
		setTryAgin(new TryAgin() {
			@Override
			public void onClickTryAgin(View v) {
				getScheduleRankDetail();
			}
		});
	}

	private void initView() {

		chart = (PieChart) findViewById(R.id.circle_chat);
		chartType = (PieChart) findViewById(R.id.chat_type);

		tvFinishCount = (TextView) findViewById(R.id.tv_schedule_finish_count);
		tvFinishRate = (TextView) findViewById(R.id.tv_schedule_finish_rate);
		tvTimeOutCount = (TextView) findViewById(R.id.tv_schedule_timeout_count);
		tvTimeOutRate = (TextView) findViewById(R.id.tv_schedule_timeout_rate);
		tvSchedulePh = (TextView) findViewById(R.id.tv_schedule_ph);
		tvScheduleHos = (TextView) findViewById(R.id.tv_schedule_hos);
		tvScheduleBusiness = (TextView) findViewById(R.id.tv_schedule_business);
		tvScheduleOther = (TextView) findViewById(R.id.tv_schedule_other);
		tvSchedulePhRate = (TextView) findViewById(R.id.tv_schedule_ph_rate);
		tvScheduleHosRate = (TextView) findViewById(R.id.tv_schedule_hos_rate);
		tvScheduleBusinessRate = (TextView) findViewById(R.id.tv_schedule_business_rate);
		tvScheduleOtherRate = (TextView) findViewById(R.id.tv_schedule_other_rate);

		ll_time_view = (LinearLayout) findViewById(R.id.ll_time_view);
		// The filter is built as type 1 with views 0 and 1 hidden, and this activity receives its
		// item clicks.
		ScreeningView screeningView = new ScreeningView(this);
		screeningView.setScreentype(1);
		View screening = screeningView.initview();
		screening.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		screeningView.hideview(0);
		screeningView.hideview(1);
		screeningView.setOnItemClick(this);
		// Seeds the filter with the launch positions and time value so it matches the period first
		// requested.
		HashMap<String, String> hmap = new HashMap<String, String>();
		hmap.put("postion_year", positionYear + "");
		hmap.put("postion_month", positionMonth + "");
		hmap.put("postion_day", positionDay + "");
		hmap.put("value", timeValue);
		screeningView.setYearPostionAndValue(hmap);
		ll_time_view.addView(screening);

		ll_add_color = (LinearLayout) findViewById(R.id.ll_add_color);
		ll_old = (LinearLayout) findViewById(R.id.ll_old);
	}

	/**
	 * 获取计划备案统计数据
	 * 
	 */
	public void getScheduleRankDetail() {
		// Each call builds fresh parameters from the current fields, so a period chosen in
		// onItemClick takes effect here.
		HashMap<String, String> para = new HashMap<String, String>();
		para.put("target_role_id", targetRoleId);
		para.put("year", year);
		para.put("dot|month", month);
		FastHttp.ajax(P2PSURL.STAT_SCHEDULE_DETAIL, para, new AjaxCallBack() {
			@Override
			public void callBack(ResponseEntity re) {
				// Both dialog modes are ended because the request may come from onCreate (mode
				// true) or onItemClick (mode false).
				endDialog(true);
				endDialog(false);
				// A non-zero transport status shows the network-error state, and the reply body is
				// not read.
				if (re.getStatus() != 0) {
					NetErrorEndDialog(true);
				} else {
					HashMap<String, Object> hashMap = JsonUtil.parseJsonFinal(re.getContentAsString(), mContext);
					// Comparing the text form accepts both a numeric 0 and the string "0" as
					// success.
					if ("0".equals(hashMap.get("status") + "")) {
						HashMap<String, Object> data = (HashMap<String, Object>) hashMap.get("data");
						HashMap<String, Object> targetInfo = (HashMap<String, Object>) data.get("accountRoleRow");
						HashMap<String, Object> scheduleStat = (HashMap<String, Object>) data.get("scheduleStat");
						// accountRoleRow fills the person's header through the shared
						// TerminaViewUtils helper before the charts are drawn.
						TerminaViewUtils.getInstance().initAccountRoleInfo(mActivity, targetInfo);
						initData(scheduleStat);
					} else {
						initNoData();
					}
				}
			}

			@Override
			public boolean stop(int errorNo) {
				baseHandler.sendEmptyMessage(errorNo);
				return false;
			}
		});

	}

	/**
	 * Every value read with Float.parseFloat must hold a number: a missing key becomes the text
	 * "null" and parseFloat throws.
	 */
	protected void initData(HashMap<String, Object> scheduleStat) {
		// -------- 计划达成完成情况图 -------
		float[] circleValue = {Float.parseFloat(scheduleStat.get("finish_rate") + ""), Float.parseFloat(scheduleStat.get("over_rate") + ""),};
		// Colours pair with values by index: finish_rate is green and over_rate is red.
		int[] circleColor = {R.color.green, R.color.red};
		String circleCenter = "计划备案\n" + scheduleStat.get("schedule_count");
		setChartData_bf(circleValue, chart, circleColor, circleCenter);

		// --------- 计划项目分类图 ------
		float[] circleTypeValue = {Float.parseFloat(scheduleStat.get("finish_schedule_count_one") + ""), Float.parseFloat(scheduleStat.get("finish_schedule_count_two") + ""), Float.parseFloat(scheduleStat.get("finish_schedule_count_three") + ""), Float.parseFloat(scheduleStat.get("finish_schedule_count_four") + ""),};
		int[] circleTypeColor = colorsType;
		// With typeList the type pie and legend rows come from the reply; without it the four
		// fixed counts are used.
		if(scheduleStat.containsKey("typeList")){
			ArrayList<HashMap<String, Object>> typeList = (ArrayList<HashMap<String, Object>>) scheduleStat.get("typeList");
			ArrayList<Float> floats = new ArrayList<>();
			list.clear();
			// Slices are built only when there are at most 20 types, one palette colour per type.
			// For counts 5, 2 and 1, the slices are 5, 2 and 1 in color1 to color3. With 21 or
			// more, the pie gets no entries but addView still lists every type.
			if (circleTypeColor.length >= typeList.size()) {
				for (int i = 0; i < typeList.size(); i++) {
					HashMap<String, Object> item = typeList.get(i);
					list.add(circleTypeColor[i]);
					floats.add(Float.parseFloat(item.get("count") + ""));
				}
			}
			String circleCenterType = "已完成\n" + scheduleStat.get("finish_schedule_count");
			setChartData_bf1(floats, chartType, list, circleCenterType);
			// Hides the fixed four-type block, since the legend rows replace it.
			ll_old.setVisibility(View.GONE);
			addView(typeList);
		}else{
			String circleCenterType = "已完成\n" + scheduleStat.get("finish_schedule_count");
			setChartData_bf(circleTypeValue, chartType, circleTypeColor, circleCenterType);
			ll_old.setVisibility(View.VISIBLE);
			// An empty list clears any rows left over from an earlier reply that had typeList.
			addView(new ArrayList<HashMap<String,Object>>());
		}
		// Counts are shown as sent; rates get a "%" suffix added here.
		tvFinishCount.setText(scheduleStat.get("finish_schedule_count") + "");
		tvFinishRate.setText(scheduleStat.get("finish_rate") + "%");
		tvTimeOutCount.setText(scheduleStat.get("over_schedule_count") + "");
		tvTimeOutRate.setText(scheduleStat.get("over_rate") + "%");

		tvSchedulePh.setText(scheduleStat.get("finish_schedule_count_one") + "");
		tvScheduleHos.setText(scheduleStat.get("finish_schedule_count_two") + "");
		tvScheduleBusiness.setText(scheduleStat.get("finish_schedule_count_three") + "");
		tvScheduleOther.setText(scheduleStat.get("finish_schedule_count_four") + "");

		tvSchedulePhRate.setText(scheduleStat.get("one_finish_rate") + "%");
		tvScheduleHosRate.setText(scheduleStat.get("two_finish_rate") + "%");
		tvScheduleBusinessRate.setText(scheduleStat.get("three_finish_rate") + "%");
		tvScheduleOtherRate.setText(scheduleStat.get("four_finish_rate") + "%");
	}

	/**
	 * Rows are removed first so that repeated requests replace the legend rather than append to
	 * it.
	 */
	private void addView(ArrayList<HashMap<String, Object>> typeList) {
		ll_add_color.removeAllViews();
		for (int i = 0; i < typeList.size(); i++) {
			View view = View.inflate(mContext, R.layout.item_color, null);
			HashMap<String, Object> item = typeList.get(i);
			TextView tv_name = (TextView) view.findViewById(R.id.tv_name);
			TextView tv_count = (TextView) view.findViewById(R.id.tv_count);
			TextView tv_rate = (TextView) view.findViewById(R.id.tv_rate);
			ImageView img = (ImageView) view.findViewById(R.id.img_point);
			tv_name.setText(item.get("name") + " : ");
			tv_count.setText(item.get("count") + "");
			tv_rate.setText(item.get("rate") + "%");
			ll_add_color.addView(view);
			// The count text uses the palette colour at the same index as its pie slice, wrapping
			// round past the end of the palette.
			tv_count.setTextColor(getResources().getColor(colorsType[i % colorsType.length]));
			// Icons are chosen by position for indexes 0 to 19; later rows keep the layout's
			// default image.
			if (i == 0) {
				img.setImageResource(R.drawable.label_pharmacy_visit);
			} else if (i == 1) {
				img.setImageResource(R.drawable.label_hospital_visit);
			} else if (i == 2) {
				img.setImageResource(R.drawable.label_business_visit);
			} else if (i == 3) {
				img.setImageResource(R.drawable.label_personal_visit);
			} else if (i == 4) {
				img.setImageResource(R.drawable.label_pharmacy_co_visit);
			} else if (i == 5) {
				img.setImageResource(R.drawable.label_hospital_co_visit);
			} else if (i == 6) {
				img.setImageResource(R.drawable.label_business_co_visit);
			} else if (i == 7) {
				img.setImageResource(R.drawable.label_other_visit);
			} else if (i == 8) {
				img.setImageResource(R.drawable.label_add_visit1);
			} else if (i == 9) {
				img.setImageResource(R.drawable.label_add_visit2);
			} else if (i == 10) {
				img.setImageResource(R.drawable.label_add_visit3);
			} else if (i == 11) {
				img.setImageResource(R.drawable.label_add_visit4);
			} else if (i == 12) {
				img.setImageResource(R.drawable.label_add_visit6);
			} else if (i == 13) {
				img.setImageResource(R.drawable.label_add_visit7);
			} else if (i == 14) {
				img.setImageResource(R.drawable.label_add_visit8);
			} else if (i == 15) {
				img.setImageResource(R.drawable.label_add_visit9);
			} else if (i == 16) {
				img.setImageResource(R.drawable.label_add_visit10);
			} else if (i == 17) {
				img.setImageResource(R.drawable.label_add_visit11);
			} else if (i == 18) {
				img.setImageResource(R.drawable.label_add_visit12);
			} else if (i == 19) {
				img.setImageResource(R.drawable.label_add_visit13);
			}
		}
	}

	/**
	 * Clears both charts so the no-data text shows, and zeroes every count and rate field.
	 */
	public void initNoData() {
		chart.clear();
		chart.setNoDataText("暂无数据");
		chartType.clear();
		chartType.setNoDataText("暂无数据");

		tvFinishCount.setText("0");
		tvFinishRate.setText("0");
		tvTimeOutCount.setText("0");
		tvTimeOutRate.setText("0");

		tvSchedulePh.setText("0");
		tvScheduleHos.setText("0");
		tvScheduleBusiness.setText("0");
		tvScheduleOther.setText("0");

		tvSchedulePhRate.setText("0%");
		tvScheduleHosRate.setText("0%");
		tvScheduleBusinessRate.setText("0%");
		tvScheduleOtherRate.setText("0%");

	}

	/**
	 * Draws a donut chart with one slice per value. Slice i takes x index i and an empty label,
	 * and colours are resolved from resource ids in the same order. Labels, values, legend and
	 * description are all turned off, so the chart shows only coloured slices and the centre text.
	 */
	public void setChartData_bf(float[] data, PieChart mChart, int[] colorsData, String centerText) {
		ArrayList<Entry> yVals1 = new ArrayList<Entry>();

		ArrayList<String> xVals = new ArrayList<String>();

		for (int i = 0; i < data.length; i++) {
			yVals1.add(new Entry(data[i], i));
			xVals.add("");
		}

		// create pie data set
		PieDataSet dataSet = new PieDataSet(yVals1, "");
		// Leaves a 5-pixel gap between neighbouring slices.
		dataSet.setSliceSpace(5f);

		// 颜色数组
		ArrayList<Integer> colors = new ArrayList<Integer>();
		for (int i = 0; i < colorsData.length; i++) {
			colors.add(getResources().getColor(colorsData[i]));
		}
		dataSet.setColors(colors);

		// instantiate pie data object now
		PieData data1 = new PieData(xVals, dataSet);

		mChart.setData(data1);
		mChart.setCenterText(centerText);
		// Animates both axes over 900 ms each time new data is set.
		mChart.animateXY(900, 900);
		mChart.setCenterTextSize(16);

		mChart.setHoleColor(getResources().getColor(R.color.item_index_parent_bg));
		// The hole takes 60 percent of the radius, leaving room for the two-line centre text.
		mChart.setHoleRadius(60f);

		// Removing the touch and gesture listeners keeps the chart from reacting to taps and
		// drags.
		mChart.setOnTouchListener(null);
		mChart.setOnChartGestureListener(null);
		mChart.setCenterTextColor(getResources().getColor(R.color.gray));
		mChart.getLegend().setEnabled(false);
		mChart.setDrawSliceText(false);

		// Slice values are hidden; the numbers appear in the text fields instead.
		for (DataSet<?> pieDataSet : mChart.getData().getDataSets()) {
			pieDataSet.setDrawValues(false);
		}
		// Clears the description text so none is drawn on the chart.
		mChart.setDescription("");
		mChart.invalidate(); // refresh
	}

	/**
	 * Same drawing as setChartData_bf, but it takes lists so the slice count can follow typeList.
	 * The data and colour lists are built together in initData and have the same length.
	 */
	public void setChartData_bf1(ArrayList<Float> data, PieChart mChart, ArrayList<Integer> colorsData, String centerText) {
		ArrayList<Entry> yVals1 = new ArrayList<Entry>();

		ArrayList<String> xVals = new ArrayList<String>();

		for (int i = 0; i < data.size(); i++) {
			yVals1.add(new Entry(data.get(i), i));
			xVals.add("");
		}

		// create pie data set
		PieDataSet dataSet = new PieDataSet(yVals1, "");
		dataSet.setSliceSpace(5f);

		// 颜色数组
		ArrayList<Integer> colors = new ArrayList<Integer>();
		// Each entry is a colour resource id from colorsType, resolved to a colour here.
		for (int i = 0; i < colorsData.size(); i++) {
			colors.add(getResources().getColor(colorsData.get(i)));
		}
		dataSet.setColors(colors);

		// instantiate pie data object now
		PieData data1 = new PieData(xVals, dataSet);

		mChart.setData(data1);
		mChart.setCenterText(centerText);
		mChart.animateXY(900, 900);
		mChart.setCenterTextSize(16);

		mChart.setHoleColor(getResources().getColor(R.color.item_index_parent_bg));
		mChart.setHoleRadius(60f);

		mChart.setOnTouchListener(null);
		mChart.setOnChartGestureListener(null);
		mChart.setCenterTextColor(getResources().getColor(R.color.gray));
		mChart.getLegend().setEnabled(false);
		mChart.setDrawSliceText(false);

		for (DataSet<?> pieDataSet : mChart.getData().getDataSets()) {
			pieDataSet.setDrawValues(false);
		}
		mChart.setDescription("");
		mChart.invalidate(); // refresh
	}


	/**
	 * The filter returns the new period in paramet; the dialog opens in mode false, which the
	 * callback closes through endDialog(false).
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id, HashMap<String, String> paramet) {
		year = paramet.get("year");
		month = paramet.get("month");
		showDialog(false, "");
		getScheduleRankDetail();
	}
}
