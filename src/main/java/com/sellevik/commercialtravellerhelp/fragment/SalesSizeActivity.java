/*
 * Shows one year of monthly sales quantities for a role and product, as a bar chart and as one row
 * per month with sale, kpi, the prior-period sale and the tongbi value with a direction arrow.
 * onCreate reads the class and target role, then initView merges the intent's allData and
 * screenValue, builds the filter configuration, attaches ScreenOutSideView and styles the chart.
 * initData then posts the month-sale request. Its callback clears the chart and passes the
 * month_sale list to setData and setMonthData. setData updates the shared count and decides
 * whether leftAxis is shown. A filter selection merges into the existing maps and reloads.
 */
package com.sellevik.commercialtravellerhelp.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.common.internet.AjaxCallBack;
import com.common.internet.FastHttp;
import com.common.internet.ResponseEntity;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.utils.ValueFormatter;
import com.sellevik.commercialtravellerhelp.BaseActivity;
import com.sellevik.commercialtravellerhelp.CtHelpApplication;
import com.sellevik.commercialtravellerhelp.R;
import com.sellevik.commercialtravellerhelp.filter.ScreenOutSideView;
import com.sellevik.commercialtravellerhelp.utils.JsonUtil;
import com.sellevik.commercialtravellerhelp.utils.P2PSURL;
import com.sellevik.commercialtravellerhelp.utils.Tools;
import com.sellevik.commercialtravellerhelp.view.ToastHelper;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

/**
 * 销售数量
 */
public class SalesSizeActivity extends BaseActivity implements ScreenOutSideView.ScreenSelected {
    private BarChart mBarChart;
    private LinearLayout ll_addview_month;
    private YAxis leftAxis; //左Y轴
    private String mClass;
    /**
     * This default is overwritten in onCreate by the intent extra, which may be null; initData
     * then falls back to the logged-in user's role id.
     */
    private String target_role_id = CtHelpApplication.getInstance().getUserInfo().getRole_id();
    private String year = Calendar.getInstance().get(Calendar.YEAR) + "";
    private String month = (Calendar.getInstance().get(Calendar.MONTH) + 1) + "";

    private ScreenOutSideView screenOutSideView;
    private LinearLayout ll_screen_view;
    private View screenView;
    public HashMap<String, Object> allData = new HashMap<String, Object>();
    public HashMap<String, String> screenValue = new HashMap<String, String>();
    HashMap<String, Boolean> functionMap = new HashMap<String, Boolean>();
    private HashMap<String, Object> RoleList = new HashMap<String, Object>();
    private HashMap<String, Object> TimeList = new HashMap<String, Object>();
    private HashMap<String, Object> GoodsList = new HashMap<String, Object>();
    private HashMap<String, Object> screenList = new HashMap<String, Object>();
    private TextView tv_goods_name;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sales_size);
        // mClass is read here and again in initView, ahead of initScreenData there, so the filter
        // configuration always sees it.
        mClass = getIntent().getStringExtra("class");
        target_role_id = getIntent().getStringExtra("target_role_id");
        hideRight();
        setTitle("销售数量");
        // initView has to come before initData, because the callback draws into mBarChart,
        // ll_addview_month and tv_goods_name, which initView looks up.
        initView();
        showDialog(true, "");
        initData();
    }

    private void initData() {
        HashMap<String, String> params = new HashMap<>();
        params.put("class", mClass);
        params.put("target_role_id", Tools.isNull(target_role_id) ? CtHelpApplication.getInstance().getUserInfo().getRole_id() : target_role_id);
        params.put("year", year);
        // The goods id always starts from the intent extra; a goods_id in screenValue replaces it
        // through the putAll below.
        params.put("goods_id", getIntent().getStringExtra("goods_id"));
        if (screenValue != null && screenValue.keySet().size() != 0) {
            params.putAll(screenValue);
        }
        FastHttp.ajax(P2PSURL.PHONE_FLOW_MONTH_SALE, params, new AjaxCallBack() {
            @Override
            public boolean stop(int arg0) {
                return false;
            }

            @Override
            public void callBack(ResponseEntity arg0) {
                endDialog(true);
                endDialog(false);
                switch (arg0.getStatus()) {
                    case 0:
                        HashMap<String, Object> map = JsonUtil.parseJsonFinal(arg0.getContentAsString(), mContext);
                        if ("0".equals(map.get("status") + "")) {
                            HashMap<String, Object> dataMap = (HashMap<String, Object>) map.get("data");
                            ArrayList<HashMap<String, Object>> listMonth = (ArrayList<HashMap<String, Object>>) dataMap.get("month_sale");
                            // The old chart data is cleared first so a reload after a filter
                            // change does not keep the previous year's bars.
                            mBarChart.clear();
                            setData(mBarChart, listMonth);
                            setMonthData(listMonth);
                            // A missing goods_name is shown as the text "null", because of the
                            // string concatenation.
                            tv_goods_name.setText(dataMap.get("goods_name") + "");
                        } else {
                            ToastHelper.show(mContext, map.get("msg") + "");
                        }
                        break;

                    default:
                        NetErrorEndDialog(true);
                        break;
                }
            }
        });
    }

    private void setMonthData(ArrayList<HashMap<String, Object>> listMonth) {
        // Rows are rebuilt from scratch on every response, so a reload does not append a second
        // set of months.
        ll_addview_month.removeAllViews();
        for (int i = 0; i < listMonth.size(); i++) {
            HashMap<String, Object> hashMap = listMonth.get(i);
            View month_view = View.inflate(mContext, R.layout.item_month_sales, null);
            TextView tv_month = (TextView) month_view.findViewById(R.id.tv_month);
            TextView tv_sales = (TextView) month_view.findViewById(R.id.tv_sales);
            TextView tv_dcl = (TextView) month_view.findViewById(R.id.tv_dcl);
            TextView tv_tongqi = (TextView) month_view.findViewById(R.id.tv_tongqi);
            TextView tv_tongbi = (TextView) month_view.findViewById(R.id.tv_tongbi);
            // The month label comes from the list position, not from the data, so the server's
            // list is read as starting at January; the third entry is labelled "3月".
            tv_month.setText((i + 1) + "月");
            tv_sales.setText(hashMap.get("sale") + "");
            tv_dcl.setText(hashMap.get("kpi") + "");
            tv_tongqi.setText(hashMap.get("prev_sale") + "");
            // Direction "1" adds an up arrow, coloured green for class "1" and blue for class "2",
            // while any other class keeps the layout's colour. Direction "2" adds a red down
            // arrow. Anything else shows the bare value in black.
            if ("1".equals(hashMap.get("tongbi_direction") + "")) { //大于0
                if ("1".equals(mClass)) {
                    tv_tongbi.setTextColor(getResources().getColor(R.color.shedule_green));
                } else if ("2".equals(mClass)) {
                    tv_tongbi.setTextColor(getResources().getColor(R.color.blue2));
                }
                tv_tongbi.setText(hashMap.get("tongbi") + "↑");
            } else if ("2".equals(hashMap.get("tongbi_direction") + "")) {
                tv_tongbi.setText(hashMap.get("tongbi") + "↓");
                tv_tongbi.setTextColor(getResources().getColor(R.color.hospital_red));
            } else {
                tv_tongbi.setText(hashMap.get("tongbi") + "");
                tv_tongbi.setTextColor(getResources().getColor(R.color.black));
            }
            ll_addview_month.addView(month_view);
        }
    }

    private void initView() {
        // This local map shadows the allData field; its entries are copied into the field only
        // when it is non-empty.
        HashMap<String, Object> allData = (HashMap<String, Object>) getIntent().getSerializableExtra("allData");

        if (allData != null && allData.size() != 0) {
            this.allData.putAll(allData);
        }
        HashMap<String, String> screenV = (HashMap<String, String>) getIntent().getSerializableExtra("screenValue");
        if (screenV != null && screenV.size() != 0) {
            // timeName is always rewritten to the year followed by "年". It uses the passed year
            // when both timeName and year are present, and otherwise uses this activity's
            // current-year field.
            if (!Tools.isNull(screenV.get("timeName")) && !Tools.isNull(screenV.get("year"))) {
                screenV.put("timeName", screenV.get("year") + "年");
            } else {
                screenV.put("timeName", this.year + "年");
            }
            screenValue.putAll(screenV);
            // allData stores the same screenValue object as the field, so later putAll calls on
            // the field show up through allData too.
            this.allData.put("screenValue", screenValue);
        }
        mClass = getIntent().getStringExtra("class");
        ll_screen_view = (LinearLayout) findViewById(R.id.ll_screen_view);

        // Runs after mClass is read, because screenList records it.
        initScreenData();
        screenOutSideView = new ScreenOutSideView(mActivity);
        screenView = screenOutSideView.initView();
        screenOutSideView.ll_screen.setVisibility(View.GONE);
        screenOutSideView.isShowSx = false;
        screenOutSideView.setScreenSelected(this);
        screenOutSideView.putData(this.allData, screenValue);
        ll_screen_view.addView(screenView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f));
        mBarChart = (BarChart) findViewById(R.id.bar_chart);
        ll_addview_month = (LinearLayout) findViewById(R.id.ll_addview_month);
        // The chart is styled once here, and each response only replaces its data.
        setBarChartStyle(mBarChart);
        tv_goods_name = (TextView) findViewById(R.id.tv_goods_name);

    }


    /**
     * 设置柱状图的样式
     *
     * @param chart
     */
    private void setBarChartStyle(BarChart chart) {

        chart.setDrawBarShadow(false);
        chart.setDrawValueAboveBar(true);
        chart.setDescription("");//设置柱状图的描述
        chart.setMaxVisibleValueCount(60);
        chart.setPinchZoom(false);
        chart.setDrawGridBackground(false);

        //X轴标签的相关定义
        XAxis xAxis = chart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setDrawGridLines(false);//不绘制表格线
        xAxis.setSpaceBetweenLabels(2);
        //Y轴标签的相关定义
        leftAxis = chart.getAxisLeft();
        leftAxis.setLabelCount(5);
        leftAxis.setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART);
        // Leaves 15 percent headroom above the tallest bar on the left axis.
        leftAxis.setSpaceTop(15f);
        leftAxis.setTextColor(this.getResources().getColor(R.color.bc_gray));
        YAxis rightAxis = chart.getAxisRight();
        // Only the left axis is drawn, and setData enables or disables it depending on the sales.
        rightAxis.setEnabled(false);
        //不显示图例
        chart.getLegend().setEnabled(false);
    }

    /**
     * Holds the number of months with a positive sale from the last setData call; zero hides the
     * left axis.
     */
    private int count = 0;

    /**
     * set数据集的值
     *
     * @param chart
     * @param lsGroup
     */
    private void setData(BarChart chart, ArrayList<HashMap<String, Object>> lsGroup) {

        ArrayList<String> xValues = new ArrayList<String>();
        for (int i = 0; i < lsGroup.size(); i++) {
            xValues.add((i + 1) + "月");
        }
        ArrayList<BarEntry> yValues = new ArrayList<BarEntry>();
        // The count is reset on every call, so it reflects only the current response.
        count = 0;
        for (int i = 0; i < lsGroup.size(); i++) {
            // "sale" must parse as a number, decimals included; a missing value is drawn as 0.
            // Entry index i pairs with label i in xValues.
            float sale = Tools.isNull(lsGroup.get(i).get("sale")) ? 0 : Float.parseFloat(lsGroup.get(i).get("sale") + "");
            yValues.add(new BarEntry(sale, i));
            if (sale > 0) {
                count++;
            }
        }
        // If all twelve months are 0 or missing, count stays 0 and the left axis is hidden, so no
        // scale is drawn for an all-empty chart.
        if (count == 0) {
            leftAxis.setEnabled(false);
        } else {
            leftAxis.setEnabled(true);
        }

        BarDataSet barDataSet = new BarDataSet(yValues, "");

        // 60 percent of each month's slot is left as gap, which keeps the bars narrow.
        barDataSet.setBarSpacePercent(60f);//设置柱间距
        if ("1".equals(mClass)) {
            barDataSet.setColor(getResources().getColor(R.color.shedule_green));
        } else if ("2".equals(mClass)) {
            barDataSet.setColor(getResources().getColor(R.color.blue2));
        }

        // An empty label for every value means no numbers are drawn on the bars, so only their
        // heights and the month rows carry the figures.
        barDataSet.setValueFormatter(new ValueFormatter() {
            @Override
            public String getFormattedValue(float value) {
                return "";
            }
        });
        //添加
        ArrayList<BarDataSet> dataSets = new ArrayList<BarDataSet>();
        dataSets.add(barDataSet);
        // Labels and entries are matched by index, so label k belongs to the entry created with
        // index k.
        BarData barData = new BarData(xValues, dataSets);
        barData.setValueTextSize(12f);
        chart.setData(barData);
    }

    public void initScreenData() {
        functionMap.put("isNeedTime", true);
        functionMap.put("isNeedRole", true);
        functionMap.put("isNeedGoods", true);
        functionMap.put("isNeedGoodsSigle", true);
        screenList.put("class", "" + mClass);
        screenList.put("contorl", "1");
        screenList.put("display", "8");
        screenList.put("is_screen", "1");
        // The filter for this screen works by year, matching the year-only request sent by
        // initData.
        screenList.put("isYear", true);

        allData.put("screenList", screenList);
        allData.put("functionMap", functionMap);
    }

    @Override
    public void onScreenSelected(HashMap<String, Object> allData, HashMap<String, String> screenValue) {
        // The new selection is merged into the existing maps rather than replacing them, so a key
        // left out of the new selection keeps its earlier value in the next request.
        this.allData.putAll(allData);
        this.screenValue.putAll(screenValue);
        initData();
    }

    @Override
    public void onScreenInside() {

    }
}
