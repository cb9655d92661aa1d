/*
 * Binds one row per person map: it fills the name, description and four store counts, then passes
 * the same map to initPieChart, which reads the four matching ratio keys and draws them as a fixed
 * four-slice pie with no text or touch handling. The chart is rebuilt and re-animated on every
 * bind.
 */
package com.sellevik.commercialtravellerhelp.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.DataSet;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.sellevik.commercialtravellerhelp.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ClientAnalysisAdapter extends MyBaseAdapter<HashMap<String,Object>> {
    public ClientAnalysisAdapter(Context context, List<HashMap<String, Object>> data) {
        super(context, data);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Recycled rows skip inflation, but views are looked up again on each call because no
        // holder is kept; every field below is rewritten, so nothing from the previous row
        // survives.
        if(convertView==null){
            convertView= View.inflate(mContext, R.layout.item_client_analysis,null);
        }
        HashMap<String, Object> map = data.get(position);

        TextView tv_name = (TextView)convertView.findViewById(R.id.tv_name);
        TextView tv_desc = (TextView)convertView.findViewById(R.id.tv_desc);
        PieChart pieChart = (PieChart)convertView.findViewById(R.id.circle_chat);
        TextView tv_have_have = (TextView)convertView.findViewById(R.id.tv_have_have);
        TextView tv_have_no = (TextView)convertView.findViewById(R.id.tv_have_no);
        TextView tv_no_have = (TextView)convertView.findViewById(R.id.tv_no_have);
        TextView tv_no_no = (TextView)convertView.findViewById(R.id.tv_no_no);
        // Concatenating with "" turns a missing key into the text "null" instead of throwing.
        tv_name.setText(""+map.get("realname"));
        tv_desc.setText(""+map.get("role_description"));

        // Each count gets the "家" suffix; task_sale2 fills tv_no_have and task_sale3 fills
        // tv_have_no, so key order and view order differ.
        tv_have_have.setText("" + map.get("task_sale1")+"家");
        tv_no_have.setText(map.get("task_sale2")+"家");
        tv_have_no.setText(map.get("task_sale3")+"家");
        tv_no_no.setText(map.get("task_sale4")+"家");

        initPieChart(map,pieChart);

        return convertView;
    }

    private void initPieChart(HashMap<String, Object> map,PieChart mPieChart) {
        // The chart is made inert so taps reach the list row rather than selecting slices.
        mPieChart.setFocusable(false);
        mPieChart.setEnabled(false);
        mPieChart.setOnTouchListener(null);
        mPieChart.setOnChartValueSelectedListener(null);

        // A missing key becomes the string "null", and Float.parseFloat then throws
        // NumberFormatException; numbers and numeric strings both parse.
        float task_sale1_ratio = Float.parseFloat(""+map.get("task_sale1_ratio"));
        float task_sale2_ratio = Float.parseFloat(""+map.get("task_sale2_ratio"));
        float task_sale3_ratio = Float.parseFloat(""+map.get("task_sale3_ratio"));
        float task_sale4_ratio = Float.parseFloat(""+map.get("task_sale4_ratio"));

        ArrayList<Integer> colors = new ArrayList<Integer>();

        // A pie with only zero slices draws nothing, so the first slice is forced to 1 and colored
        // gray: ratios 0,0,0,0 become entries 1,0,0,0, a full gray disk, and the yellow colors
        // fall on empty slices.
        if(task_sale1_ratio==0&&task_sale2_ratio==0&&task_sale3_ratio==0&&task_sale4_ratio==0) {
            task_sale1_ratio = 1;
            task_sale2_ratio = 0;
            task_sale3_ratio = 0;
            task_sale4_ratio = 0;
            colors.add(mContext.getResources().getColor(R.color.gray5));
            colors.add(mContext.getResources().getColor(R.color.yellow_plan));
            colors.add(mContext.getResources().getColor(R.color.yellow_plan));
            colors.add(mContext.getResources().getColor(R.color.yellow_plan));
        }else{
            // Colors pair with entries by index: blue with task_sale1, green with task_sale2,
            // orange with task_sale3 and red with task_sale4.
            colors.add(mContext.getResources().getColor(R.color.analysis_blue));
            colors.add(mContext.getResources().getColor(R.color.analysis_green));
            colors.add(mContext.getResources().getColor(R.color.analysis_orange));
            colors.add(mContext.getResources().getColor(R.color.analysis_red));
        }
        ArrayList<Entry> yVals1 = new ArrayList<Entry>();
        yVals1.add(new Entry(task_sale1_ratio, 0));
        yVals1.add(new Entry(task_sale2_ratio, 1));
        yVals1.add(new Entry(task_sale3_ratio, 2));
        yVals1.add(new Entry(task_sale4_ratio, 3));

        ArrayList<String> xVals = new ArrayList<String>();
        // One blank x label per Entry x-index (0 to 3) fills the label list PieData requires
        // without showing any text.
        xVals.add("");
        xVals.add("");
        xVals.add("");
        xVals.add("");

        PieDataSet dataSet = new PieDataSet(yVals1, "");
        dataSet.setSliceSpace(5f);
        dataSet.setColors(colors);

        PieData data = new PieData(xVals, dataSet);

        mPieChart.setData(data);
        mPieChart.setCenterText("");

        // Each axis animates over 900 ms, so the pie replays its animation whenever the row is
        // rebound.
        mPieChart.animateXY(900, 900);

        mPieChart.setCenterTextSize(12f);
        mPieChart.setDrawHoleEnabled(false);

        mPieChart.setOnTouchListener(null);
        mPieChart.setOnChartGestureListener(null);
        mPieChart.setCenterTextColor(mContext.getResources().getColor(R.color.black));
        // Legend, slice labels, values and description are all switched off, so only the colored
        // slices remain.
        mPieChart.getLegend().setEnabled(false);// 禁止显示下面文字
        mPieChart.setDrawSliceText(false);

        for (DataSet<?> set : mPieChart.getData().getDataSets())
            set.setDrawValues(false);

        mPieChart.setDescription("");
        mPieChart.invalidate();
    }
}
