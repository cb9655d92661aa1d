/*
 * Shows one goods item's monthly records for one client and year, either as sales self-reports or
 * as flow (upstream purchase) records, fetched from the server and drawn as nested inflated rows.
 * onCreate reads the Intent extras, sets the title, binds the views and starts the first fetch.
 * getDataList builds the request from those extras plus any filter values, and its callback
 * refills dataList and hands off to initReportData or initFlowData, which rebuild llReportTrack;
 * showNoData swaps in a placeholder when the list is empty. In self-report mode the filter button
 * opens a filter screen, and onActivityResult stores what it returns and fetches again.
 */
package com.sellevik.commercialtravellerhelp.activity.report;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.common.internet.AjaxCallBack;
import com.common.internet.FastHttp;
import com.common.internet.ResponseEntity;
import com.sellevik.commercialtravellerhelp.BaseActivity;
import com.sellevik.commercialtravellerhelp.R;
import com.sellevik.commercialtravellerhelp.utils.JsonUtil;
import com.sellevik.commercialtravellerhelp.utils.P2PSURL;
import com.sellevik.commercialtravellerhelp.utils.ScreenUtils;
import com.sellevik.commercialtravellerhelp.utils.StartActivityManager;
import com.sellevik.commercialtravellerhelp.utils.Tools;
import com.sellevik.commercialtravellerhelp.view.ScreenPopWindow;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 销售自报明细
 *
 */

public class ReportTrackActivity extends BaseActivity implements ScreenPopWindow.setOnItemClick {
    private TextView tvGoodsName, tvYear;
    private LinearLayout llReportTrack;
    private ScreenPopWindow screenPopWindow;
    private String year, targetRoleId, clientId, goodsId;
    /**
     * Selects the endpoint, the JSON list key and the renderer; getDataList resets any value other
     * than 1 or 2 to 1 before sending.
     */
    private int display = 1;//1自报、2流向
    private ArrayList<HashMap<String, Object>> dataList = new ArrayList<HashMap<String, Object>>();
    /**
     * Compared only against "1" and "3"; any other value, including null from a missing extra,
     * takes the remaining branches with the third title and unit variant.
     */
    private String mClass = "1";
    /**
     * Set together with positionMap and dataListMap only from the result of request code 210,
     * where its "year" entry replaces the year field.
     */
    private HashMap<String, String> searchdata = new HashMap<String, String>(); // 筛选条件
    private HashMap<String, Integer> positionMap = new HashMap<String, Integer>(); // 筛选位置
    private HashMap<String, HashMap<String, Object>> dataListMap = new HashMap<String, HashMap<String, Object>>();// 筛选条件listitem：key（id）,value存该条目的条件
    private HashMap<String, Object> OtherList = new HashMap<>();
    private HashMap<String, Object> GoodsList = new HashMap<String, Object>();
    private HashMap<String, Object> screenList = new HashMap<String, Object>();
    /**
     * Settings bundle handed to the filter screen; a request code 1113 result replaces it with the
     * map the filter screen returns.
     */
    HashMap<String, Object> allData = new HashMap<>();
    /**
     * Filter selections that getDataList merges into the request parameters; it is replaced
     * wholesale, possibly with null, by a request code 1113 result.
     */
    HashMap<String, String> screenValue = new HashMap<String, String>(); // 点击确定的传值
    /**
     * Flags for the filter screen; onClick clears and refills it on every press.
     */
    HashMap<String, Boolean> functionMap = new HashMap<String, Boolean>(); // 筛选功能配置
    private HashMap<String, Object> TimeList = new HashMap<String, Object>();// 配置信息

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_report_track);
        // Extras missing from the Intent come back as null and are still sent as parameter values;
        // display defaults to 1.
        year = getIntent().getStringExtra("year");
        display = getIntent().getIntExtra("display", 1);
        clientId = getIntent().getStringExtra("client_id");
        mClass = getIntent().getStringExtra("class");
        goodsId = getIntent().getStringExtra("goods_id");
        targetRoleId = getIntent().getStringExtra("target_role_id");
        // Only self-report mode registers the filter button and shows the right-hand action; flow
        // mode hides it, so filtering is never offered there.
        if (display == 1) {    //自报记录
            if ("1".equals(mClass)) {
                setTitle("药店自报记录");
            } else if ("3".equals(mClass)) {
                setTitle("商务自报记录");
            } else {
                setTitle("医院自报记录");
            }
            findViewById(R.id.btn_ok).setOnClickListener(this);
            setRight("筛选");
        } else {
            hideRight();
            if ("1".equals(mClass)) {
                setTitle("药店流向记录");
            } else if ("3".equals(mClass)) {
                setTitle("商务流向记录");
            } else {
                setTitle("医院流向记录");
            }
        }
        // Must run before getDataList, which writes to tvYear at once.
        initView();
        // The loading dialog is closed by endDialog at the top of the request callback.
        showDialog(true, "");
        getDataList();
    }

    private void initView() {
        llReportTrack = (LinearLayout) findViewById(R.id.ll_item_detail);//自报
        tvYear = (TextView) findViewById(R.id.tv_year);
        tvGoodsName = (TextView) findViewById(R.id.tv_goods_name);
    }

    public void getDataList() {
        HashMap<String, String> p = new HashMap<>();
        String url;
        p.put("target_role_id", targetRoleId);
        p.put("year", year);
        p.put("client_id", clientId);
        p.put("goods_id", goodsId);
        // Preset so url is assigned on every path; the switch below then picks the endpoint.
        url = P2PSURL.REPORT_TRACK_NEW;
        switch (display) {
            case 1: //自报记录
                url = P2PSURL.REPORT_TRACK_NEW;
                break;
            case 2: //流向记录
                url = P2PSURL.FLOW_DETAIL_NEW;
                break;
            default:
                display = 1;
                url = P2PSURL.REPORT_TRACK_NEW;
                break;
        }
        // Added after the base parameters, so a filter key with the same name wins; for example a
        // filter "year" replaces the year taken from the Intent.
        if (screenValue != null && screenValue.keySet().size() != 0) {
            p.putAll(screenValue); // 筛选条件的传值
        }
        // Copies a non-blank filtered year into the field so the header and later requests use it;
        // a blank value keeps the previous year.
        if (screenValue != null && screenValue.containsKey("year") && !Tools.isNull(screenValue.get("year")))
            year = screenValue.get("year");

        // The header is updated before the response arrives, so it shows the requested year even
        // if the request fails.
        tvYear.setText(year);
        FastHttp.ajax(url,
                p, new AjaxCallBack() {
                    @Override
                    public void callBack(ResponseEntity r) {
                        endDialog(true);
                        // A non-zero transport status leaves dataList and the drawn rows as they
                        // were; only the dialog is closed.
                        if (r.getStatus() == 0) {
                            HashMap<String, Object> dataSource2 = JsonUtil.parseJsonFinal(r.getContentAsString(), mContext);
                            // Concatenating with "" turns a missing status into "null", which
                            // fails the "0" test and goes to the no-data branch.
                            String suc = dataSource2.get("status") + "";
                            if ("0".equals(suc)) {
                                HashMap<String, Object> map = (HashMap<String, Object>) dataSource2.get("data");
                                HashMap<String, Object> goodsRow = (HashMap<String, Object>) map.get("goodsRow");
                                // dataList is a reused field, so it is cleared before the new
                                // month list is appended; otherwise rows from the last fetch would
                                // stay.
                                if (dataList != null)
                                    dataList.clear();
                                if (display == 1) {//销售自报记录
                                    ArrayList<HashMap<String, Object>> deatailList = (ArrayList<HashMap<String, Object>>) map.get("reportMonthList");
                                    dataList.addAll(deatailList);
                                    initReportData();
                                } else {
                                    ArrayList<HashMap<String, Object>> deatailList = (ArrayList<HashMap<String, Object>>) map.get("flowMonthList");
                                    dataList.addAll(deatailList);
                                    initFlowData();//销售流向记录
                                }
                                // Goods label: class "3" shows the pack_unit unit, other classes
                                // min_unit, and when the company-code check passes the item number
                                // comes first, with the pieces joined by two spaces.
                                if ("3".equals(mClass)) {
                                    if (ScreenUtils.isCompanyCode("is_taiji")) {
                                        tvGoodsName.setText(Tools.getValue1(goodsRow.get("number") + "  ") + Tools.getValue1(goodsRow.get("name_spec") + "  ") + Tools.getValue1(goodsRow.get("pack_unit") + ""));
                                    } else {
                                        tvGoodsName.setText(Tools.getValue1(goodsRow.get("name_spec") + "  ") + Tools.getValue1(goodsRow.get("pack_unit") + ""));
                                    }
                                } else {
                                    if (ScreenUtils.isCompanyCode("is_taiji")) {
                                        tvGoodsName.setText(Tools.getValue1(goodsRow.get("number") + "  ") + Tools.getValue1(goodsRow.get("name_spec") + "  ") + Tools.getValue1(goodsRow.get("min_unit") + ""));
                                    } else {
                                        tvGoodsName.setText(Tools.getValue1(goodsRow.get("name_spec") + "  ") + Tools.getValue1(goodsRow.get("min_unit") + ""));
                                    }
                                }
                            } else {
                                // A server status other than "0" still reads data.goodsRow to fill
                                // the label, then empties the list so showNoData draws the
                                // placeholder.
                                HashMap<String, Object> map = (HashMap<String, Object>) dataSource2.get("data");
                                HashMap<String, Object> goodsRow = (HashMap<String, Object>) map.get("goodsRow");
                                dataList.clear();
                                if ("3".equals(mClass)) {
                                    if (ScreenUtils.isCompanyCode("is_taiji")) {
                                        tvGoodsName.setText(Tools.getValue1(goodsRow.get("number") + "  ") + Tools.getValue1(goodsRow.get("name_spec") + "  ") + Tools.getValue1(goodsRow.get("pack_unit") + ""));
                                    } else {
                                        tvGoodsName.setText(Tools.getValue1(goodsRow.get("name_spec") + "  ") + Tools.getValue1(goodsRow.get("pack_unit") + ""));
                                    }
                                } else {
                                    if (ScreenUtils.isCompanyCode("is_taiji")) {
                                        tvGoodsName.setText(Tools.getValue1(goodsRow.get("number") + "  ") + Tools.getValue1(goodsRow.get("name_spec") + "  ") + Tools.getValue1(goodsRow.get("min_unit") + ""));
                                    } else {
                                        tvGoodsName.setText(Tools.getValue1(goodsRow.get("name_spec") + "  ") + Tools.getValue1(goodsRow.get("min_unit") + ""));
                                    }
                                }
                                showNoData();
                            }
                        }
                    }

                    @Override
                    public boolean stop(int what) {
                        // Forwards the stop code to the base activity's handler; returning false
                        // is this callback's only answer.
                        baseHandler.sendEmptyMessage(what);
                        return false;
                    }
                });
    }

    /**
     * 销售自报数据显示
     */
    private void initReportData() {
        // Removing all views first makes each fetch a full rebuild instead of adding to the rows
        // already shown.
        llReportTrack.removeAllViews();
        for (int i = 0; i < dataList.size(); i++) {
            final HashMap<String, Object> map = dataList.get(i);
            final View view = getLayoutInflater().inflate(R.layout.item_report_track, null);
            final TextView tvDate = (TextView) view.findViewById(R.id.tv_date);
            final TextView tvPurchase = (TextView) view.findViewById(R.id.tv_purchase);
            final TextView tvSales = (TextView) view.findViewById(R.id.tv_sales);
            final TextView tvEndSku = (TextView) view.findViewById(R.id.tv_end_sku);
            final TextView tvTitlePrice = (TextView) view.findViewById(R.id.tv_title_price);
            final LinearLayout itemLayout = (LinearLayout) view.findViewById(R.id.ll_item_track);
            // The month price headers show only for classes "1" and "3", and they are hidden again
            // when ScreenUtils.isOpen("12") is true for class "3".
            if ("1".equals(mClass) || "3".equals(mClass)) {
                view.findViewById(R.id.ll_title_price_sub).setVisibility(View.VISIBLE);
                view.findViewById(R.id.ll_title_price_sub1).setVisibility(View.VISIBLE);
                view.findViewById(R.id.ll_title_price).setVisibility(View.VISIBLE);
                if (ScreenUtils.isOpen("12") && "3".equals(mClass)) {
                    view.findViewById(R.id.ll_title_price_sub).setVisibility(View.GONE);
                    view.findViewById(R.id.ll_title_price_sub1).setVisibility(View.GONE);
                    view.findViewById(R.id.ll_title_price).setVisibility(View.GONE);
                }
            }
            // The month's high and low prices are each passed through Tools.StringToYi and shown
            // as "high/low".
            tvTitlePrice.setText(Tools.StringToYi(map.get("heigh_price") + "") + "/" + Tools.StringToYi(map.get("low_price") + ""));
            tvDate.setText(map.get("year") + "-" + map.get("month"));
            tvPurchase.setText("" + map.get("purchase"));
            tvSales.setText("" + map.get("sales"));
            tvEndSku.setText("" + map.get("end_sku"));
            // Each month carries its own day-range list, inflated into that month's ll_item_track
            // container.
            ArrayList<HashMap<String, Object>> reportDayList = (ArrayList<HashMap<String, Object>>) map.get("reportDayList");
            for (int k = 0; k < reportDayList.size(); k++) {
                final View view1 = getLayoutInflater().inflate(R.layout.item_report_flow_track, null);
                final TextView tvDate1 = (TextView) view1.findViewById(R.id.tv_date);
                final TextView tvPrice1 = (TextView) view1.findViewById(R.id.tv_title_price_sub);
                final TextView tvPurchase1 = (TextView) view1.findViewById(R.id.tv_purchase);
                final TextView tvSales1 = (TextView) view1.findViewById(R.id.tv_sales);
                final TextView tvEndSku1 = (TextView) view1.findViewById(R.id.tv_end_sku);
                // The day-row price column is opened only for classes "1" and "3"; for other
                // classes it keeps whatever visibility the layout gives it.
                if ("1".equals(mClass) || "3".equals(mClass)) { //药店和商务显示价格
                    view1.findViewById(R.id.ll_title_price_sub2).setVisibility(View.VISIBLE);
                }
                HashMap<String, Object> dayMap = reportDayList.get(k);
                tvPrice1.setText(dayMap.get("price") + "");
                tvDate1.setText(dayMap.get("start_date") + "\n ~ " + dayMap.get("end_date"));
                tvPurchase1.setText("" + dayMap.get("purchase"));
                tvSales1.setText("" + dayMap.get("sales"));
                // The warning text rides on the view as its tag so the click listener reads it
                // from the clicked view.
                tvDate1.setTag(dayMap.get("warning") + "");
                // A non-blank warning gets an alert icon and red sales text; setBounds is needed
                // because setCompoundDrawables draws with the drawable's bounds, which are
                // otherwise empty.
                if (!Tools.isNull(dayMap.get("warning") + "")) { //预警
                    Drawable drawable = mActivity.getResources()
                            .getDrawable(R.drawable.icon_alert);
                    drawable.setBounds(0, 0,
                            drawable.getIntrinsicWidth(),
                            drawable.getIntrinsicHeight());
                    tvDate1.setCompoundDrawables(null, null, drawable, null);
                    tvSales1.setTextColor(getResources().getColor(R.color.red));
                    tvDate1.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The dialog shows the warning text with a single confirm button.
                            showCustomDialog(v.getTag() + "", false, true, "确认");
                        }
                    });

                }
                tvEndSku1.setText("" + dayMap.get("end_sku"));
                itemLayout.addView(view1);
            }
            llReportTrack.addView(view);
        }
        // Called after the loop so an empty month list is replaced by the placeholder.
        showNoData();
    }

    /**
     * 打开筛选
     *
     * @param v
     */
    @Override
    public void onClick(View v) {
        // The base class handles its own views first; this switch adds only the filter button.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btn_ok: { //筛选
                // Only functionMap is cleared; TimeList and GoodsList are fields, so their entries
                // stay across presses and are simply overwritten with the same keys.
                functionMap.clear();
                functionMap.put("isNeedGoods", true);
                functionMap.put("isNeedTime", true);
                OtherList.put("display", "1");
                OtherList.put("class", mClass + "");
                OtherList.put("contorl", "1");
                TimeList.put("isYear", true);
                GoodsList.put("isNeedGoodsSigle", true);//需要商品
                GoodsList.put("class", mClass + "");
                GoodsList.put("client_id", clientId);
                allData.put("TimeList", TimeList);//时间
                allData.put("GoodsList", GoodsList);//商品
                allData.put("functionMap", functionMap);
                // Sends the settings and the current selections to the filter screen; the result
                // comes back through onActivityResult.
                StartActivityManager.startFilterActivity(mActivity, allData, screenValue);
                break;
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled filter screen leaves the previous filters and the rows unchanged.
        if (resultCode != RESULT_OK)
            return;
        // Request code 1113 replaces both maps and fetches again without showing the loading
        // dialog, unlike the 210 branch below.
        if (requestCode == 1113) {//再次新筛选的复选框
            allData = (HashMap<String, Object>) data
                    .getSerializableExtra("all_data");
            screenValue = (HashMap<String, String>) data.getSerializableExtra("screenValue");
            getDataList();
        } else if (resultCode == RESULT_OK && requestCode == 210) { // 筛选
            searchdata = (HashMap<String, String>) data.getSerializableExtra("screen_value");
            positionMap = (HashMap<String, Integer>) data.getSerializableExtra("positionMap");
            dataListMap = (HashMap<String, HashMap<String, Object>>) data.getSerializableExtra("dataListMap");
            // getDataList still merges screenValue afterwards, so a non-blank "year" stored there
            // overrides the year read from searchdata.
            year = searchdata.get("year");
            tvYear.setText(year);
            showDialog(true, "");
            getDataList();
        }
    }

    private void showNoData() {
        // Does nothing when rows exist; for an empty list it clears the container and fills it
        // with the no-data layout at full width and height.
        if (dataList.size() == 0) { //没有数据
            llReportTrack.removeAllViews();
            View v = getLayoutInflater().inflate(R.layout.layout_no_data, null);
            v.findViewById(R.id.ll_nodata).setVisibility(View.VISIBLE);
            llReportTrack.addView(v, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        }
    }

    /**
     * 销售流向数据显示
     */
    private void initFlowData() {
        // Rebuilt from scratch on every fetch, like the self-report view.
        llReportTrack.removeAllViews();
        for (int i = 0; i < dataList.size(); i++) {
            final HashMap<String, Object> map = dataList.get(i);
            final View view = getLayoutInflater().inflate(R.layout.item_flow_track, null);
            final TextView tvDate = (TextView) view.findViewById(R.id.tv_date);
            final TextView tvPurchase = (TextView) view.findViewById(R.id.tv_purchase);
            final TextView tvCx = (TextView) view.findViewById(R.id.tv_cx);
            final TextView tvTitlePrice = (TextView) view.findViewById(R.id.tv_title_price);
            final TextView tvSales = (TextView) view.findViewById(R.id.tv_sales);
            final LinearLayout itemLayout = (LinearLayout) view.findViewById(R.id.ll_item_track);
            view.findViewById(R.id.ll_title_price_sub).setVisibility(View.VISIBLE);
            view.findViewById(R.id.ll_title_price_sub1).setVisibility(View.VISIBLE);
            // Flow rows show the price sub-headers except ll_title_price_sub1, which class "3"
            // hides.
            if ("3".equals(mClass))
                view.findViewById(R.id.ll_title_price_sub1).setVisibility(View.GONE);
            // The tvCx header is relabelled only for class "1" when the company-code check passes.
            if (ScreenUtils.isCompanyCode("is_jichuan") && "1".equals(mClass)) {
                tvCx.setText("纯销数量");
            }
            view.findViewById(R.id.ll_title_price).setVisibility(View.VISIBLE);
            tvTitlePrice.setText(Tools.StringToYi(map.get("heigh_price") + "") + "/" + Tools.StringToYi(map.get("low_price") + ""));
            tvDate.setText(map.get("year") + "-" + map.get("month"));
            // Columns are reused here: the sales cell shows the month's purchase value, and the
            // purchase cell shows how many upstream rows the month has.
            tvSales.setText("" + map.get("purchase"));
            ArrayList<HashMap<String, Object>> flowDayList = (ArrayList<HashMap<String, Object>>) map.get("flowDayList");
            tvPurchase.setText(flowDayList.size() + "");   //上游记录数
            for (int k = 0; k < flowDayList.size(); k++) {
                final View view1 = getLayoutInflater().inflate(R.layout.item_report_flow_track, null);
                final LinearLayout reportDate = (LinearLayout) view1.findViewById(R.id.ll_report_date);
                final TextView tvPurchase1 = (TextView) view1.findViewById(R.id.tv_purchase);
                final TextView tvSales1 = (TextView) view1.findViewById(R.id.tv_sales);
                final TextView tvEndSku1 = (TextView) view1.findViewById(R.id.tv_end_sku);
                final TextView tvPrice1 = (TextView) view1.findViewById(R.id.tv_title_price_sub);
                // The shared row layout's date block is hidden because flow rows have no date
                // range.
                reportDate.setVisibility(View.GONE);    //流向不需要显示日期
                HashMap<String, Object> dayMap = flowDayList.get(k);
                // The day price is shown first and then hidden for class "3", so only other
                // classes see it.
                view1.findViewById(R.id.ll_title_price_sub2).setVisibility(View.VISIBLE);
                tvPrice1.setText(dayMap.get("price") + "");
                if ("3".equals(mClass))
                    view1.findViewById(R.id.ll_title_price_sub2).setVisibility(View.GONE);
                // The shared columns carry different data here: the purchase column holds the
                // upstream client name, the sales column the creation date and the stock column
                // the purchase amount.
                tvPurchase1.setText("" + dayMap.get("upstream_client_name"));
                tvSales1.setText("" + dayMap.get("create_date"));
                tvEndSku1.setText(dayMap.get("purchase") + "");
                itemLayout.addView(view1);
            }
            llReportTrack.addView(view);
        }
        showNoData();
    }

    /**
     * Required by ScreenPopWindow.setOnItemClick; this screen reacts to neither item callback.
     */
    @Override
    public void onItemClick(HashMap<String, String> data, String key) {

    }

    @Override
    public void onItemClick(ArrayList<HashMap<String, Object>> rowList, View view, int position, long view_id) {

    }
}
