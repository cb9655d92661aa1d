/*
 * List adapter for the manager's sales-indicator screen, together with two helpers that callers
 * use to draw a two-slice pie chart and to size a horizontal bar. getView inflates
 * item_salse_index_goods for a new row, or takes the holder from the tag of a recycled one, and
 * returns the row. setChartData configures a PieChart that is passed in. initpb scales a bar's
 * width against maxValue, which is set through setMaxValue, and against t_max, which is computed
 * only when initpb runs for position 0.
 */
package com.sellevik.commercialtravellerhelp.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.DataSet;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.sellevik.commercialtravellerhelp.R;
import com.sellevik.commercialtravellerhelp.utils.Utility;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Description: 经理端业务-销量指标列表adapter
 */
public class SalesIndexlistAdapter extends MyBaseAdapter<HashMap<String, Object>> {


    /**
     * Set only by the four-argument constructor; with the two-argument constructor source stays
     * null and type stays 0.
     */
    private String source;
    /**
     * While this is 0, initpb gives every bar zero width.
     */
    private float maxValue = 0;
    /**
     * Pixel length of a bar whose value equals maxValue; it stays 0 until initpb is called with
     * position 0.
     */
    private int t_max;

    public float getMaxValue() {
        return maxValue;
    }

    public void setMaxValue(float maxValue) {
        this.maxValue = maxValue;
    }

    private int type;

    public SalesIndexlistAdapter(Context context, List<HashMap<String, Object>> data) {
        super(context, data);
    }

    public SalesIndexlistAdapter(Context context, List<HashMap<String, Object>> data, int type, String source) {
        super(context, data);
        this.type = type;
        this.source = source;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_salse_index_goods, null);
            holder = new ViewHolder();
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        HashMap<String, Object> map = data.get(position);

        return convertView;
    }

    /**
     * Holds a row's child views so a recycled row can reach them through its tag.
     */
    static class ViewHolder {
        TextView tv_name;
        TextView tv_description;
        TextView tv_from_to_finish_number_text;
        TextView tv_from_to_finish_number;
        TextView tv_from_to_finish_pb;
        LinearLayout ll_area_kpi;// 下面的条形图
        TextView tv_area_kpi_pb;
        TextView tv_area_kpi_number;
        TextView tv_area_name;
        TextView tv_business_kpi_pb;
        TextView tv_business_kpi_number;
        TextView tv_business_kpi;
        PieChart kpiChar;
        ImageView business_kpi_pic;
    }

    /**
     * 设置饼状图
     *
     * @param data_1 第一块数据
     * @param data_2 第二块数据
     */
    public void setChartData(float data_1, float data_2, PieChart kpiChar, int color1, int color2, String center_text) {

        // When both values are zero, only the no-data text is set and the method returns before
        // setData, so whatever data the chart already holds is left in place.
        ArrayList<Entry> yVals1 = new ArrayList<Entry>();// 指标值
        if (data_1 == 0 && data_2 == 0) {
            kpiChar.setNoDataText("暂无数据");
            return;
        }

        // The entries take x-indexes 0 and 1 and are sized in proportion, so 30 and 70 give slices
        // of 30% and 70%, with data_1 in color1.
        yVals1.add(new Entry(data_1, 0));
        yVals1.add(new Entry(data_2, 1));
        // One blank x label per entry; the label count has to match the two entries.
        ArrayList<String> xVals = new ArrayList<>();
        xVals.add("");// 达成
        xVals.add("");// 未达成

        PieDataSet dataSet = new PieDataSet(yVals1, "");
        dataSet.setSliceSpace(5f);//间距

        // Colors are applied in entry order. color1 and color2 are color resource IDs resolved
        // through getColor.
        ArrayList<Integer> colors = new ArrayList<Integer>();

        //颜色
        colors.add(mContext.getResources().getColor(color1));
        colors.add(mContext.getResources().getColor(color2));

        dataSet.setColors(colors);
        kpiChar.setData(new PieData(xVals, dataSet));

        kpiChar.setCenterText(center_text);// 设置中间文字
        kpiChar.animateXY(900, 900);// 默认动画
        kpiChar.setCenterTextSize(20f);

        kpiChar.setHoleColor(mContext.getResources().getColor(R.color.white));// 内侧部分颜色
        // A hole radius of 90 percent of the chart radius leaves only a thin ring around the
        // center text.
        kpiChar.setHoleRadius(90f);// 中心空白部分的半径比
        kpiChar.setCenterTextColor(mContext.getResources().getColor(R.color.black));

        // 默认图例的Enabled true
        kpiChar.getLegend().setEnabled(false);
        kpiChar.setDrawSliceText(false);

        // This runs after setData because getData returns the data just set; value labels are
        // turned off on each of its data sets.
        for (DataSet set : kpiChar.getData().getDataSets())
            set.setDrawValues(false);

        kpiChar.setDescription("");// 设置描述信息
        kpiChar.invalidate();
    }

    /**
     * 初始化进度条
     *
     * @param position 指位list中的position
     * @param data     值
     * @param view     控件
     */
    public void initpb(int position, float data, TextView view) {
        // 150 dp is converted to pixels once, at position 0, and reused for the other positions.
        if (position == 0) {
            t_max = Utility.dp2px(mContext, 150);
        }
        if (maxValue != 0) {
            // With maxValue 200 and data 50, num is 0.25; if t_max is 300 px, the bar is 75 px
            // wide and 10 px high. A value above maxValue gives a bar longer than t_max.
            double num = (double) data / (double) maxValue;
            double item_len = t_max * num;
            view.setLayoutParams(new LinearLayout.LayoutParams((int) item_len, 10));
        } else {
            view.setLayoutParams(new LinearLayout.LayoutParams(0, 10));
        }
    }
}
