/*
 * Shows one year of monthly sales, task and KPI figures for a product, both as a per-month list
 * and as a combined bar/line chart. onCreate reads the class, target role and goods id from the
 * intent, initView seeds allData and screenValue from intent extras and builds the filter view,
 * and initData posts the request with the filter values merged in. The callback fills the month
 * list and the chart from the "month_sale" array. allData and screenValue are shared with
 * ScreenOutSideView: when it reports a selection, onScreenSelected merges that selection into both
 * maps and repeats the request.
 */
package com.sellevik.commercialtravellerhelp.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.common.internet.AjaxCallBack;
import com.common.internet.FastHttp;
import com.common.internet.ResponseEntity;
import com.github.mikephil.charting.charts.CombinedChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.CombinedData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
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

public class KpiAndSalesSizeActivity extends BaseActivity implements ScreenOutSideView.ScreenSelected {

    private CombinedChart mBarChart;
    /**
     * Only a construction-time default; onCreate overwrites it with the intent extra, which may be
     * null, and initData then falls back to the user's role id.
     */
    private String target_role_id = CtHelpApplication.getInstance().getUserInfo().getRole_id();
    /**
     * Sent as the request's year unless a filter value under the same key replaces it in initData.
     */
    private String year = Calendar.getInstance().get(Calendar.YEAR) + "";
    private String month = Calendar.getInstance().get(Calendar.MONTH)+1 + "";

    /**
     * Passed to ScreenOutSideView.putData; initScreenData fills it with the screenValue,
     * screenList and functionMap entries.
     */
    public HashMap<String, Object> allData = new HashMap();
    /**
     * Current filter selections; every key here is copied into the request parameters.
     */
    public HashMap<String, String> screenValue = new HashMap();
    HashMap<String, Boolean> functionMap = new HashMap();
    private ScreenOutSideView screenOutSideView;
    private View screenView;
    private LinearLayout ll_screen_view;
    private YAxis leftAxis;
    private String mClass;
    private LinearLayout ll_addview_month;
    private TextView tv_goods_name;
    private HashMap<String, Object> RoleList = new HashMap();
    private HashMap<String, Object> TimeList = new HashMap();
    private HashMap<String, Object> GoodsList = new HashMap();
    private HashMap<String, Object> screenList = new HashMap();

    @Override
    protected void onCreate(Bundle arg0) {
        super.onCreate(arg0);
        setContentView(R.layout.activity_kpi_and_sales_size);
        mClass = getIntent().getStringExtra("class");
        target_role_id = getIntent().getStringExtra("target_role_id");
        hideRight();
        setTitle("指标分析");
        // initView must run before initData, because the response callback writes into
        // ll_addview_month, tv_goods_name and mBarChart, which initView looks up.
        initView();
        // Closed again in the response callback.
        showDialog(true, "");
        initData();
    }

    private void initData() {
        HashMap<String, String> map = new HashMap();
        map.put("class",mClass);
        map.put("target_role_id",Tools.isNull(target_role_id)?CtHelpApplication.getInstance().getUserInfo().getRole_id():target_role_id);
        map.put("year", year);
        map.put("goods_id", getIntent().getStringExtra("goods_id"));
        map.put("include_task", "1");
        // putAll runs after the fixed keys, so a filter entry such as "year" or "goods_id"
        // overrides the value set above.
        if (screenValue != null && screenValue.keySet().size()!= 0){
            map.putAll(screenValue);
        }
        FastHttp.ajax(P2PSURL.PHONE_FLOW_MONTH_SALE, map, new AjaxCallBack() {
            @Override
            public boolean stop(int arg0) {
                return false;
            }

            @Override
            public void callBack(ResponseEntity ae) {
                endDialog(true);
                endDialog(false);
                // A non-zero transport status shows the network error dialog and leaves the list
                // and chart unchanged.
                if (ae.getStatus() != 0) {
                    NetErrorEndDialog(true);
                    return;
                }
                HashMap map = JsonUtil.parseJsonFinal(ae.getContentAsString(), mContext);
                // Appending "" turns a missing status into the string "null", so a response
                // without a status takes the toast branch.
                if ("0".equals(map.get("status") + "")) {
                    HashMap date = (HashMap) map.get("data");
                    // The list order defines the months: the element at index i is shown and
                    // plotted as month i+1.
                    ArrayList<HashMap<String, Object>> month_sale = (ArrayList<HashMap<String, Object>>) date.get("month_sale");
                    setMonthData(month_sale);
                    tv_goods_name.setText(date.get("goods_name") + "");
                    setCombineChart(mBarChart, month_sale);
                } else {
                    ToastHelper.show(mContext, map.get("msg")+"");
                }
            }
        });


    }

    /**
     * Rebuilds the month rows; removing the old views first keeps a repeated query from appending
     * a second set.
     */
    private void setMonthData(ArrayList<HashMap<String, Object>> month_kpi) {
        ll_addview_month.removeAllViews();
        for (int i = 0; i < month_kpi.size(); i++) {
            HashMap<String, Object> map = month_kpi.get(i);
            View view = View.inflate(mContext, R.layout.item_month_sales, null);
            TextView tvMonth = (TextView) view.findViewById(R.id.tv_month);
            TextView tvSales = (TextView) view.findViewById(R.id.tv_sales);
            TextView tvDcl = (TextView) view.findViewById(R.id.tv_dcl);
            TextView tvTongqi = (TextView) view.findViewById(R.id.tv_tongqi);
            TextView tvTongbi = (TextView) view.findViewById(R.id.tv_tongbi);
            // The year-on-year view is hidden, yet the code below still sets its text and colour.
            tvTongbi.setVisibility(View.GONE);
            tvMonth.setText((i+1) + "月");
            // Missing keys show up as the text "null" because of the string concatenation.
            tvSales.setText(map.get("sale") + "");
            tvDcl.setText(map.get("kpi") + "");
            tvTongqi.setText(map.get("task") + "");
            // Direction "1" adds an up arrow in blue, "2" a down arrow in red, and any other value
            // shows the plain number in black.
            if ("1".equals(map.get("tongbi_direction") + "")) {
                tvTongbi.setText(map.get("tongbi") + "↑");
                tvTongbi.setTextColor(getResources().getColor(R.color.blue2));
            } else if ("2".equals(map.get("tongbi_direction") + "")) {
                tvTongbi.setText(map.get("tongbi") + "↓");
                tvTongbi.setTextColor(getResources().getColor(R.color.red));
            } else {
                tvTongbi.setText(map.get("tongbi") + "");
                tvTongbi.setTextColor(getResources().getColor(R.color.black));
            }
            ll_addview_month.addView(view);
        }
    }


    private void initView() {
        HashMap allData1 = (HashMap) getIntent().getSerializableExtra("allData");
        if (allData1 != null && allData1.size()!=0) {
            allData.putAll(allData1);
        }

        HashMap screenValue1 = (HashMap) getIntent().getSerializableExtra("screenValue");
        if (screenValue1 != null && screenValue1.size()!=0) {
            // 时间名称改为按年显示
            if (!Tools.isNull((String) screenValue1.get("timeName"))&&!Tools.isNull((String) screenValue1.get("year"))){
                screenValue1.put("timeName",(String) screenValue1.get("year")+"年");
            }
            screenValue.putAll(screenValue1);
            allData.put("screenValue",screenValue);
        }
        mClass = getIntent().getStringExtra("class");
        ll_screen_view = (LinearLayout) findViewById(R.id.ll_screen_view);
        // Must run before putData so that allData already holds the screenList and functionMap
        // entries the filter view receives.
        initScreenData();
        screenOutSideView = new ScreenOutSideView(mActivity);
        screenView = screenOutSideView.initView();
        screenOutSideView.ll_screen.setVisibility(View.GONE);
        screenOutSideView.isShowSx = false;
        screenOutSideView.setScreenSelected(this);
        screenOutSideView.putData(allData,screenValue);
        // The filter view fills the container's width and takes weight 1.
        ll_screen_view.addView(screenView,new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT,1));
        mBarChart = (CombinedChart) findViewById(R.id.bar_chart);
        ll_addview_month = (LinearLayout) findViewById(R.id.ll_addview_month);
        tv_goods_name = (TextView) findViewById(R.id.tv_goods_name);

    }

    /**
     * Configures the chart and then swaps in new data; the axes, legend and offsets are reapplied
     * on every query, and animateX replays the 1.5 s animation each time.
     */
    public void setCombineChart(CombinedChart mBarChart, ArrayList<HashMap<String, Object>> month_kpi) {

        mBarChart.setPinchZoom(true);

        // 设置绘制顺序
        mBarChart.setDrawOrder(new CombinedChart.DrawOrder[]{
                CombinedChart.DrawOrder.BAR, CombinedChart.DrawOrder.LINE
        });

        mBarChart.setDescription(""); // 表描述

        mBarChart.setGridBackgroundColor(getResources().getColor(R.color.white)); // 表格背景

        XAxis xAxis = mBarChart.getXAxis(); // 设置X轴显示位置
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setDrawGridLines(false);



        YAxis leftAxis = mBarChart.getAxisLeft(); // 设置Y轴显示位置
        leftAxis.setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART);
        leftAxis.setDrawGridLines(true);
        // Both Y axes use 5 labels. The left axis carries the sale bars and the right axis carries
        // the task line.
        leftAxis.setLabelCount(5);

        YAxis rightAxis = mBarChart.getAxisRight();
        rightAxis.setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART);
        rightAxis.setDrawGridLines(false);
        rightAxis.setLabelCount(5);
        Legend legend = mBarChart.getLegend(); // 设置比例图标示
        legend.setEnabled(false);
        ArrayList<String> xVals = new ArrayList<String>();
        // One label per month entry, so the labels line up with the entries' x indices: index 0
        // becomes "1月", index 11 becomes "12月".
        for (int i = 0; i < month_kpi.size(); i++) {
            xVals.add((i + 1) + "月");
        }
        // Both data sets are attached to the same CombinedData, which shares the month labels.
        CombinedData lineData = new CombinedData(xVals);

        LineData LineData = generateLineData(month_kpi);
        lineData.setData(LineData);

        BarData data = generateBarData(month_kpi);
        lineData.setData(data);

        mBarChart.setData(lineData);
        mBarChart.setBorderColor(getResources().getColor(R.color.white));
        mBarChart.setExtraTopOffset(30f);
        mBarChart.setExtraBottomOffset(10f);
        mBarChart.animateX(1500);
        mBarChart.invalidate();
    }

    /**
     * Builds the task line. An empty task becomes 0; otherwise it must parse as an integer, e.g.
     * "30" at index 2 gives Entry(30, 2), while "12.5" would throw NumberFormatException inside
     * the network callback.
     */
    private LineData generateLineData(ArrayList<HashMap<String, Object>> month_kpi) {

        LineData d = new LineData();


        ArrayList<Entry> entries = new ArrayList<Entry>();

        for (int index = 0; index < month_kpi.size(); index++)

            entries.add(new Entry(Tools.isNull(month_kpi.get(index).get("task")) ? 0 : Integer.parseInt(month_kpi.get(index).get("task") + ""), index));


        LineDataSet set = new LineDataSet(entries, "");
        set.setColor(getResources().getColor(R.color.hospital_red));
        set.setLineWidth(2.5f);
        set.setCircleColor(getResources().getColor(R.color.hospital_red));
        set.setCircleColorHole(getResources().getColor(R.color.hospital_red));

        // Plotting tasks on the right axis scales them separately from the sales bars on the left
        // axis.
        set.setAxisDependency(YAxis.AxisDependency.RIGHT); //使用右侧Y轴
        set.setDrawValues(false);
        d.addDataSet(set);

        return d;
    }

    /**
     * Builds the sales bars. Sale values are parsed as floats, so decimals are accepted; an empty
     * sale becomes a bar of height 0.
     */
    private BarData generateBarData(ArrayList<HashMap<String, Object>> month_kpi) {

        BarData d = new BarData();

        ArrayList<BarEntry> entries = new ArrayList<BarEntry>();

        for (int index = 0; index < month_kpi.size(); index++)
            entries.add(new BarEntry(Tools.isNull(month_kpi.get(index).get("sale")) ? 0 : Float.parseFloat(month_kpi.get(index).get("sale") + ""), index));

        BarDataSet set = new BarDataSet(entries, "");
        // 60% of each slot is left as space, which gives narrow bars.
        set.setBarSpacePercent(60f);
        // Class "1" gives green bars, class "2" blue; any other value keeps the library's default
        // colour.
        if ("1".equals(mClass)) {
            set.setColor(getResources().getColor(R.color.shedule_green));
        }else if ("2".equals(mClass)) {
            set.setColor(getResources().getColor(R.color.blue2));
        }

        //图形上面数字的格式
        set.setValueFormatter(new ValueFormatter() {
            @Override
            public String getFormattedValue(float value) {
                return "";
            }
        });
        d.addDataSet(set);
        d.setValueTextSize(12f);

        return d;
    }

    /**
     * 初始化屏幕数据
     */
    public void initScreenData() {
        // These flags reach the filter view through allData under the key "functionMap".
        functionMap.put("isNeedTime", true);
        functionMap.put("isNeedRole", true);
        functionMap.put("isNeedGoods", true);
        functionMap.put("isNeedGoodsSigle", true);
        // A missing class is stored as the string "null" because of the concatenation.
        screenList.put("class",mClass + "");
        screenList.put("contorl", "1");
        screenList.put("display", "8");
        screenList.put("is_screen","1");
        screenList.put("isYear",true);
        allData.put("isNeedTime",allData);
        allData.put("screenValue",screenValue);
        allData.put("screenList",screenList);
        allData.put("functionMap", functionMap);
    }

    @Override
    public void onScreenSelected(HashMap<String, Object> allData, HashMap<String, String> screenValue) {
        // Merging rather than replacing means keys absent from the new selection keep their
        // earlier values in the next request.
        this.allData.putAll(allData);
        this.screenValue.putAll(screenValue);
        // Repeats the request with the merged filters; the callback then rebuilds the list and
        // chart.
        initData();
    }

    @Override
    public void onScreenInside() {

    }
}
