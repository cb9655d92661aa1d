/*
 * Fills list rows from maps in one of two layouts chosen by type: 0 shows goods with name_spec and
 * pack unit, and 1 shows a person with region, role, a main KPI and, when is_attach_kpi is "1", an
 * extra attached-KPI row. For each row, getView colors zero values red, sets the finish caption
 * from source and sizes horizontal bars through initpb against maxValue. It also draws a two-slice
 * pie of KPI against finish through setChartData, and shows an image instead of the chart when the
 * KPI is empty. maxValue starts at 0, so bars stay zero-width until setMaxValue sets a nonzero
 * value.
 */
package com.sellevik.commercialtravellerhelp.adapter;

import android.content.Context;
import android.graphics.Color;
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
import com.sellevik.commercialtravellerhelp.utils.Tools;
import com.sellevik.commercialtravellerhelp.utils.Utility;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class BusinessIndexlistAdapter extends MyBaseAdapter<HashMap<String, Object>> {
    /**
     * Full bar width in pixels, set when row 0 is bound; bars bound before that use 0.
     */
    private int t_max;
    /**
     * Value that fills a whole bar; while it is 0, initpb draws every bar at zero width.
     */
    private float maxValue = 0;
    /**
     * Selects the case in getView: 0 for goods rows, 1 for person rows; any other value sets only
     * the text colors and the finish caption.
     */
    private int type;
    /**
     * When "1", the finish caption uses the self-reported wording; any other value, null included,
     * uses the target wording.
     */
    private String source;


    public BusinessIndexlistAdapter(Context context, List<HashMap<String, Object>> list) {
        super(context, list);
    }

    public BusinessIndexlistAdapter(Context context, List<HashMap<String, Object>> list, int type, String source) {
        super(context, list);
        this.type = type;
        this.source = source;
    }

    public float getMaxValue() {
        return maxValue;
    }

    public void setMaxValue(float maxValue) {
        this.maxValue = maxValue;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Child views are inflated and cached in the holder only for a new row; recycled rows take
        // the holder back from the tag.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_business_index_goods, null);
            holder = new ViewHolder();

            holder.tv_description = (TextView) convertView.findViewById(R.id.tv_description);
            holder.tv_area_name = (TextView) convertView.findViewById(R.id.tv_area_name);
            holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);

            holder.tv_business_kpi = (TextView) convertView.findViewById(R.id.tv_business_kpi);
            holder.tv_business_kpi_number = (TextView) convertView.findViewById(R.id.tv_business_kpi_number);

            holder.tv_business_kpi_pb = (TextView) convertView.findViewById(R.id.tv_business_kpi_pb);

            holder.tv_from_to_finish_number_text = (TextView) convertView.findViewById(R.id.tv_from_to_finish_number_text);
            holder.tv_from_to_finish_number = (TextView) convertView.findViewById(R.id.tv_from_to_finish_number);
            holder.tv_from_to_finish_pb = (TextView) convertView.findViewById(R.id.tv_from_to_finish_pb);

            holder.tv_area_kpi_number = (TextView) convertView.findViewById(R.id.tv_area_kpi_number);
            holder.tv_area_kpi_pb = (TextView) convertView.findViewById(R.id.tv_area_kpi_pb);

            holder.ll_area_kpi = (LinearLayout) convertView.findViewById(R.id.ll_area_kpi);

            holder.kpiChar = (PieChart) convertView.findViewById(R.id.business_kpi_chat);
            holder.business_kpi_pic = (ImageView) convertView.findViewById(R.id.business_kpi_pic);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        HashMap<String, Object> hashMap = data.get(position);

        // Red marks a KPI whose text is exactly "0", while an empty KPI or "0.0" stays black. The
        // color is set on both branches because a recycled row would otherwise keep its earlier
        // color.
        String kpi1 = hashMap.get("kpi_value") + "";

        if ("0".equals(kpi1)) {
            holder.tv_business_kpi_number.setTextColor(Color.RED);
        } else {
            holder.tv_business_kpi_number.setTextColor(mContext.getResources().getColor(R.color.black));
        }

        String finishNumber = hashMap.get("finish_value") + "";//达成

        // Same exact-"0" rule for the finish value.
        if ("0".equals(finishNumber)) {
            holder.tv_from_to_finish_number.setTextColor(Color.RED);
        } else {
            holder.tv_from_to_finish_number.setTextColor(mContext.getResources().getColor(R.color.black));
        }
        if ("1".equals(source)) {
            holder.tv_from_to_finish_number_text.setText("自报达成:");

        } else {
            holder.tv_from_to_finish_number_text.setText("指标达成:");

        }
        switch (type) {
            case 0:
                // Goods rows never show the attached-KPI row; hiding it here also hides it on a
                // view recycled from a person row.
                holder.ll_area_kpi.setVisibility(View.GONE);
                holder.tv_name.setText(hashMap.get("name_spec") + "");
                holder.tv_description.setText("(单位：" + hashMap.get("pack_unit") + ")");
                holder.tv_business_kpi_number.setText(hashMap.get("kpi_value").equals("") ? "0" : hashMap
                        .get("kpi_value") + "");
                holder.tv_from_to_finish_number.setText(hashMap.get("finish_value").equals("") ? "0" : hashMap
                        .get("finish_value") + "");
                // The finish bar and the KPI bar are scaled against the same maxValue, so their
                // lengths compare directly. Text that Tools.isNull flags becomes "0" before
                // parsing.
                String firstN = "" + hashMap.get("finish_value");
                if (Tools.isNull(firstN + ""))
                    firstN = "0";
                initpb(position, Float.parseFloat(firstN), holder.tv_from_to_finish_pb);

                String secondN = "" + hashMap.get("kpi_value");
                if (Tools.isNull(secondN + ""))
                    secondN = "0";
                initpb(position, Float.parseFloat(secondN), holder.tv_business_kpi_pb);
                String firstN1 = "" + hashMap.get("kpi_value");
                if (Tools.isNull(firstN1 + ""))
                    firstN1 = "0";
                String secondN1 = "" + hashMap.get("finish_value");
                if (Tools.isNull(secondN1 + ""))
                    secondN1 = "0";
                // The chart gets the KPI first and the finish second. finish_rate with a percent
                // sign appended, passed through Tools.getValue1, becomes the center text.
                setChartData(Float.parseFloat(firstN1), Float.parseFloat(secondN1),
                        holder.kpiChar, R.color.simple_green, R.color.activity_plan, Tools.getValue1(hashMap.get("finish_rate") + "%"));

                // Only an empty KPI string replaces the chart with the placeholder image;
                // INVISIBLE keeps the chart's space in the layout.
                if ("".equals(hashMap.get("kpi_value") + "")) {
                    holder.business_kpi_pic.setVisibility(View.VISIBLE);
                    holder.kpiChar.setVisibility(View.INVISIBLE);

                } else {
                    holder.kpiChar.setVisibility(View.VISIBLE);
                    holder.business_kpi_pic.setVisibility(View.GONE);
                }
                break;
            case 1:
                holder.tv_name.setText(hashMap.get("realname") + "");
                holder.tv_area_name.setText(hashMap.get("region_named") + "");
                holder.tv_description.setText(hashMap.get("role_description") + "");
                holder.tv_business_kpi_number.setText(hashMap.get("main_kpi_value").equals("") ? "0" : hashMap
                        .get("main_kpi_value") + "");
                holder.tv_from_to_finish_number.setText(hashMap.get("finish_value").equals("") ? "0" : hashMap
                        .get("finish_value") + "");

                String is_attach_kpi = hashMap.get("is_attach_kpi") + "";
                // With an attached KPI, the area row is shown with its own bar and the main
                // caption switches; without one, the row is hidden and the other caption is used.
                if (is_attach_kpi.equals("1")) {
                    holder.ll_area_kpi.setVisibility(View.VISIBLE);
                    holder.tv_area_kpi_number.setText(hashMap.get("attach_kpi_value").equals("") ? "0" : hashMap
                            .get("attach_kpi_value") + "");
                    String four = "" + hashMap.get("attach_kpi_value");
                    if (Tools.isNull(four + ""))
                        four = "0";
                    initpb(position, Float.parseFloat(four), holder.tv_area_kpi_pb);

                    holder.tv_business_kpi.setText("公司指标 ： ");
                } else {
                    holder.ll_area_kpi.setVisibility(View.GONE);
                    holder.tv_business_kpi.setText("区定指标 ： ");
                }

                // For person rows, main_kpi_value takes the place of kpi_value, both for this bar
                // and for the chart below.
                String zero = "" + hashMap.get("main_kpi_value");
                if (Tools.isNull(zero + ""))
                    zero = "0";
                initpb(position, Float.parseFloat(zero), holder.tv_business_kpi_pb);
                String first = "" + hashMap.get("finish_value");
                if (Tools.isNull(first + ""))
                    first = "0";
                initpb(position, Float.parseFloat(first), holder.tv_from_to_finish_pb);

                String firstN2 = "" + hashMap.get("main_kpi_value");
                if (Tools.isNull(firstN2 + ""))
                    firstN2 = "0";
                String secondN2 = "" + hashMap.get("finish_value");
                if (Tools.isNull(secondN2 + ""))
                    secondN2 = "0";
                setChartData(Float.parseFloat(firstN2), Float.parseFloat(secondN2),
                        holder.kpiChar, R.color.simple_green, R.color.activity_plan, Tools.getValue1(hashMap.get("finish_rate") + "%"));

                // Same rule as for goods rows, keyed on main_kpi_value.
                if ("".equals(hashMap.get("main_kpi_value") + "")) {
                    holder.business_kpi_pic.setVisibility(View.VISIBLE);
                    holder.kpiChar.setVisibility(View.INVISIBLE);
                } else {
                    holder.kpiChar.setVisibility(View.VISIBLE);
                    holder.business_kpi_pic.setVisibility(View.GONE);
                }
                break;
        }
        return convertView;
    }

    /**
     * Draws kpi and finish as two pie slices colored from number1Color and number2Color, which are
     * color resource IDs resolved through mContext. The chart sizes each slice by its share of the
     * total, so kpi 80 and finish 20 give 80% and 20% of the ring.
     */
    public void setChartData(float kpi, float finish, PieChart pieChart, int number1Color, int number2Color, String center_text) {

        ArrayList<Entry> values = new ArrayList<Entry>();
        // When both values are 0, the chart is cleared, the no-data text is set and the chart is
        // not rebuilt.
        if (kpi == 0 && finish == 0) {
            pieChart.clear();

            pieChart.setNoDataText("暂无数据");//没有数据时的显示

            return;
        }
        // The second Entry argument is the x index, and it matches the two blank titles in
        // xTitles, so no slice labels appear.
        values.add(new Entry(kpi, 0));//value为要传进来的数值
        values.add(new Entry(finish, 1));

        ArrayList<String> xTitles = new ArrayList<String>();
        xTitles.add("");
        xTitles.add("");

        PieDataSet dataSet = new PieDataSet(values, "");
        dataSet.setSliceSpace(5f);//设置饼图块之间的间隔

        // Colors are applied in slice order: the first goes to kpi and the second to finish.
        ArrayList<Integer> colors = new ArrayList<Integer>();
        colors.add(mContext.getResources().getColor(number1Color));
        colors.add(mContext.getResources().getColor(number2Color));

        dataSet.setColors(colors);

        PieData pieData = new PieData(xTitles, dataSet);

        pieChart.setData(pieData);
        pieChart.setCenterText(center_text);//设置中间文件

        pieChart.animateXY(900, 900); //设置动画

        pieChart.setCenterTextSize(20);
        pieChart.setHoleColor(mContext.getResources().getColor(R.color.white));//设置中间空洞颜色
        pieChart.setHoleRadius(90);//空洞占饼图的百分比，设置为0时空洞中心为一个点
        pieChart.setCenterTextColor(mContext.getResources().getColor(R.color.black));//设置中间文件颜色

        pieChart.getLegend().setEnabled(false);//不显示图例

        pieChart.setDrawSliceText(false);//不显示每块界线内的文字说明

        // Value labels are turned off on each data set after setData, because the sets are read
        // back from the chart's data.
        for (DataSet<?> set : pieChart.getData().getDataSets())//设置不显示数值
            set.setDrawValues(false);
        pieChart.setDescription("");//设置描述
        // invalidate redraws the chart with the new data and styling.
        pieChart.invalidate();
    }

    // 要想设置具体宽度必须把布局改为线性布局，并包含一个chird View

    public void initpb(int position, float current, TextView tv) {
        if (position == 0) {// 第一行时计算进度条最大宽度
            t_max = Utility.dp2px(mContext, 150);
        }
        // Width = current / maxValue * t_max, truncated to int, at 10 pixels high; with maxValue
        // 500 and t_max 300, current 250 gives 150. With the default maxValue of 0, this takes the
        // zero-width branch.
        if (maxValue != 0) {
            tv.setLayoutParams(new LinearLayout.LayoutParams((int) ((double) current / (double) maxValue
                    * (double) t_max), 10));
        } else {
            tv.setLayoutParams(new LinearLayout.LayoutParams(0, 10));
        }
    }

    static class ViewHolder {
        LinearLayout ll_area_kpi;
        TextView tv_area_name, tv_business_kpi, tv_name, tv_description, tv_business_kpi_number, tv_business_kpi_pb, tv_from_to_finish_number
                , tv_from_to_finish_pb, tv_area_kpi_number, tv_area_kpi_pb, tv_from_to_finish_number_text;
        PieChart kpiChar;
        ImageView business_kpi_pic;
    }

}
