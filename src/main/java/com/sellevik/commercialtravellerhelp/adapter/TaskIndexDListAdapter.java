/*
 * Binds one row per person's task map into a list that shows an avatar, name, role, region,
 * finished and KPI figures, two proportional bars and a KPI-versus-finished pie chart. getView
 * reads each HashMap row, picks an avatar mode and colours zero values red. It then sizes the bars
 * through initpb and fills the chart through setChartData. Bar widths depend on maxValue, set by
 * callers through setMaxValue, and on t_max, which is only computed when row 0 is bound. Both must
 * be in place before other rows draw, or their bars get width 0.
 */
package com.sellevik.commercialtravellerhelp.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.DataSet;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.sellevik.commercialtravellerhelp.CtHelpApplication;
import com.sellevik.commercialtravellerhelp.R;
import com.sellevik.commercialtravellerhelp.utils.Tools;
import com.sellevik.commercialtravellerhelp.utils.Utility;
import com.sellevik.commercialtravellerhelp.view.CircleImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class TaskIndexDListAdapter extends MyBaseAdapter<HashMap<String, Object>>{

	/**
	 * Denominator for bar widths in initpb; while it is 0, every bar is given width 0.
	 */
	private float maxValue = 0;
	
	/**
	 * Width in pixels of a bar whose value equals maxValue; it stays 0 until row 0 passes through
	 * initpb.
	 */
	private int t_max;

	public float getMaxValue() {
		return maxValue;
	}

	public void setMaxValue(float maxValue) {
		this.maxValue = maxValue;
	}

	public TaskIndexDListAdapter(Context context, List<HashMap<String, Object>> list) {
		super(context, list);
	}
	

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		// The views are looked up once per inflated row and kept in the tag, so a recycled row
		// gets the same holder back without calling findViewById again.
		ViewHolder viewHolder = null;
		if(convertView == null){
			convertView  = inflater.inflate(R.layout.item_index_down_normal, null);
			viewHolder = new ViewHolder();
			viewHolder.tvTaskFinishNumber = (TextView) convertView.findViewById(R.id.tv_task_finish_number);
			viewHolder.tvTaskKpiNumber = (TextView) convertView.findViewById(R.id.tv_task_kpi_number);
			viewHolder.tv_role_description = (TextView) convertView.findViewById(R.id.tv_role_description);
			viewHolder.tvRealname = (TextView) convertView.findViewById(R.id.tv_realname);
			viewHolder.tv_region_named = (TextView) convertView.findViewById(R.id.tv_region_named);
			viewHolder.pbTaskFinish = (TextView) convertView.findViewById(R.id.tv_task_finish_pb);
			viewHolder.pbTaskKpi = (TextView) convertView.findViewById(R.id.tv_task_kpi_pb);
			viewHolder.kpiChar = (PieChart) convertView.findViewById(R.id.kpi_chat);
			viewHolder.tv_top = (TextView) convertView.findViewById(R.id.tv_top);
			viewHolder.img_top = (CircleImageView) convertView.findViewById(R.id.img_top);
			viewHolder.llNoKpi = (LinearLayout) convertView.findViewById(R.id.ll_no_kpi);
			viewHolder.llParentBg = (LinearLayout) convertView.findViewById(R.id.ll_parent_bg);
			
			convertView.setTag(viewHolder);
		} else{
			viewHolder = (ViewHolder) convertView.getTag();
		}
		
		HashMap<String, Object> taskMap = data.get(position);
		//第一项使用不同的背景色
		if(position==0){
			viewHolder.llParentBg.setBackgroundColor(mContext.getResources().getColor(R.color.item_index_parent_bg));
		}else{
			// White is set explicitly because a recycled view that last showed row 0 would
			// otherwise keep the highlight colour.
			viewHolder.llParentBg.setBackgroundColor(mContext.getResources().getColor(R.color.white));
		}
		
		// String concatenation turns a missing head_pic into the text "null", so Tools.isNull
		// judges that text rather than a null reference. When it reports empty, the text avatar
		// built from realname replaces the image, and its background is chosen by account_role_id.
		if (Tools.isNull(taskMap.get("head_pic") + "")) {
			
			viewHolder.tv_top.setVisibility(View.VISIBLE);
			viewHolder.img_top.setVisibility(View.GONE);
			
			String name = taskMap.get("realname") + "";
			viewHolder.tv_top.setText(Utility.getChatName(name));
			viewHolder.tv_top.setBackgroundResource(Utility.initHeadBg((taskMap.get("account_role_id") + "")));
		
		} else {
			viewHolder.tv_top.setVisibility(View.GONE);
			viewHolder.img_top.setVisibility(View.VISIBLE);
			// Otherwise the picture URL is loaded into the round image view using the
			// application's shared loader and options.
			CtHelpApplication.getInstance().getImageLoader().displayImage(taskMap.get("head_pic") + "", viewHolder.img_top,
					CtHelpApplication.getInstance().getOptions());
		}
		
		
		//文字样式
		if ("0".equals(taskMap.get("kpi_value") + "")) {
			// Only the exact text "0" turns the number red; a value written as "0.0" stays black.
			viewHolder.tvTaskKpiNumber.setTextColor(Color.RED);
		} else {
			viewHolder.tvTaskKpiNumber.setTextColor(mContext.getResources().getColor(R.color.black));

		}
		
		if ("0".equals(taskMap.get("finish_value") + "")) {
			viewHolder.tvTaskFinishNumber.setTextColor(Color.RED);
		} else {
			viewHolder.tvTaskFinishNumber.setTextColor(mContext.getResources().getColor(R.color.black));

		}

		// Both values must parse as floats, or Float.parseFloat throws and the row fails to bind;
		// a missing key becomes "null" and throws as well.
		initpb(position, Float.parseFloat( taskMap.get("finish_value") + ""), viewHolder.pbTaskFinish);
		initpb(position, Float.parseFloat(taskMap.get("kpi_value") + ""), viewHolder.pbTaskKpi);
		
		viewHolder.tvRealname.setText(Tools.getValue1(taskMap.get("realname") + ""));
		viewHolder.tv_role_description.setText(Tools.getValue1(taskMap.get("role_description") + ""));
		viewHolder.tv_region_named.setText(Tools.getValue1(taskMap.get("region_named") + ""));
		viewHolder.tvTaskFinishNumber.setText(Tools.getValue1(taskMap.get("finish_value") + ""));
		viewHolder.tvTaskKpiNumber.setText(Tools.getValue1(taskMap.get("kpi_value") + ""));

		// kpi becomes the first slice in simple_green and finish the second in activity_plan. The
		// centre text is finish_rate with a percent sign appended before Tools.getValue1 receives
		// it.
		setChartData(Float.parseFloat(taskMap.get("kpi_value") + ""), Float.parseFloat(taskMap.get("finish_value") + ""), viewHolder.kpiChar, R.color.simple_green,
				R.color.activity_plan, Tools.getValue1((taskMap.get("finish_rate")) + "%"));
		
		// 饼图
		if ("0".equals(taskMap.get("kpi_value") + "")) {
			// When the KPI text is "0", the chart is hidden and the no-KPI panel shown. Each
			// branch sets both views because rows are recycled.
			viewHolder.llNoKpi.setVisibility(View.VISIBLE);
			viewHolder.kpiChar.setVisibility(View.GONE);
		} else {
			viewHolder.kpiChar.setVisibility(View.VISIBLE);
			viewHolder.llNoKpi.setVisibility(View.GONE);
		}
		return convertView;
	}


	/**
	 * Sets the bar width to t_max * val / maxValue, truncated to int. For example, t_max 300 px,
	 * val 50 and maxValue 200 give a bar 75 px wide and 15 px high. With maxValue 0 the bar
	 * collapses to width 0 and height 20.
	 */
	public void initpb(int position, float val, TextView pb) {

		// t_max is recomputed only at row 0, so any row bound before row 0 has ever been bound
		// uses the initial value 0.
		if (position == 0)
			t_max = Utility.dp2px(mContext, 150);

		// 按最大值的比例设置进度条宽度
		if (maxValue != 0)
			pb.setLayoutParams(new LinearLayout.LayoutParams((int) (t_max * ((double) val / maxValue)), 15));
		else
			pb.setLayoutParams(new LinearLayout.LayoutParams(0, 20));
	}
	
	/**
	 * Fills mChart with two slices, kpi then finish, in the two colours given. It hides slice
	 * labels, values, legend and description, and shows text in the centre of a white hole sized
	 * at 90. When both values are 0, it only sets the no-data text and returns, leaving any data
	 * already on the chart unchanged.
	 */
	public void setChartData(float kpi, float finish, PieChart mChart, int kpiColor, int finishColor, String text) {
		
		ArrayList<Entry> yVals1 = new ArrayList<Entry>();
		if(kpi==0&&finish==0){
			mChart.setNoDataText("暂无数据");
			return;
		}
		// X-indices 0 and 1 pair each entry with one of the two empty labels added to xVals.
		yVals1.add(new Entry(kpi, 0));
		yVals1.add(new Entry(finish, 1));

		ArrayList<String> xVals = new ArrayList<String>();
		xVals.add("");
		xVals.add("");
		PieDataSet dataSet = new PieDataSet(yVals1, "");
		dataSet.setSliceSpace(5f);
		// 设置饼块之间的间隔
		ArrayList<Integer> colors = new ArrayList<Integer>();
		colors.add(mContext.getResources().getColor(kpiColor));
		colors.add(mContext.getResources().getColor(finishColor));
		dataSet.setColors(colors);
		PieData data = new PieData(xVals, dataSet);
		// 控件显示出来
		mChart.setData(data);
		
		mChart.setCenterText(text);
		
		mChart.animateXY(900, 900);

		mChart.setCenterTextSize(20f);
		mChart.setHoleColor(mContext.getResources().getColor(R.color.white));
		mChart.setHoleRadius(90f);
		mChart.setCenterTextColor(mContext.getResources().getColor(R.color.black));
		mChart.getLegend().setEnabled(false);

		mChart.setDrawSliceText(false);

		// Value text is switched off on each data set so the centre text is the only label drawn
		// on the chart.
		for (DataSet<?> set : mChart.getData().getDataSets())
			set.setDrawValues(false);

		mChart.setDescription("");
		mChart.invalidate();
	}
	/**
	 * Holder for one row's views, stored as the row's tag.
	 */
	static class ViewHolder{
		/** 实际完成数*/
		TextView tvTaskFinishNumber;
		/** kpi*/
		TextView tvTaskKpiNumber;
		/** 完成度比例进度条*/
		TextView pbTaskFinish;
		/** kpi比例进度条*/
		TextView pbTaskKpi;
		TextView tvRealname;
		TextView tv_role_description;
		TextView tv_region_named;
		/** 饼图*/
		PieChart kpiChar;
		TextView tv_top;
		CircleImageView img_top;
		/**没有kpi的情况下不显示饼图*/
		LinearLayout llNoKpi;
		LinearLayout llParentBg;
	}

	
}
