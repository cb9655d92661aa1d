/*
 * Shows one salesperson's sales statistics for one product in two modes: a day table for one
 * month, and a month table for one year followed by a line chart. initData and initMonthData send
 * the intent's goods_id and targetRoleId, merged with the filter values in screenValue, to the
 * server. Each callback parses the JSON into accountRoleLists, stores the previous and next period
 * cursors from "statement", and rebuilds the rows through addView or addViewMonth. Row 0 of every
 * list is the cumulative row. The previous and next buttons write the stored cursors back into
 * screenValue before reloading, and the filter screen's result replaces screenValue.
 */
package com.sellevik.commercialtravellerhelp.activity.report;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.ScrollView;
import android.widget.TextView;

import com.common.internet.AjaxCallBack;
import com.common.internet.FastHttp;
import com.common.internet.ResponseEntity;
import com.github.mikephil.charting.charts.CombinedChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.CombinedData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.sellevik.commercialtravellerhelp.BaseActivity;
import com.sellevik.commercialtravellerhelp.R;
import com.sellevik.commercialtravellerhelp.utils.JsonUtil;
import com.sellevik.commercialtravellerhelp.utils.P2PSURL;
import com.sellevik.commercialtravellerhelp.utils.StartActivityManager;
import com.sellevik.commercialtravellerhelp.utils.Tools;
import com.sellevik.commercialtravellerhelp.utils.Utility;
import com.sellevik.commercialtravellerhelp.view.BusChangeScrollView;
import com.sellevik.commercialtravellerhelp.view.ToastHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 日期统计
 *
 */
public class ReportDateActivity extends BaseActivity implements BusChangeScrollView.ScrollViewListener {
    private TextView tv_good_name, tv_name, tv_name1, tv_desc, tv_desc1;
    private RadioButton rb_day;
    private LinearLayout ll_addview, ll_addview_month, ll_show_picture, sv_view1, ll_show_picture1;
    private ScrollView sv_view;
    /**
     * Read from intent extras in initView and sent with every day and month request.
     */
    private String goods_id, targetRoleId;
    /**
     * Option maps for the filter screen, keyed "TimeList", "OtherList", "GoodsList" and
     * "functionMap". onActivityResult replaces this map wholesale with the map the filter screen
     * returns.
     */
    HashMap<String, Object> allData = new HashMap<>();
    /**
     * Filter and navigation values merged into every request. Keys written by the previous and
     * next buttons stay here when switching modes, so they also travel with the other mode's
     * request.
     */
    HashMap<String, String> screenValue = new HashMap<>();
    HashMap<String, Boolean> functionMap = new HashMap<>();
    private HashMap<String, Object> OtherList = new HashMap<>(), TimeList = new HashMap<>(), GoodsList = new HashMap<>(), screenList = new HashMap<String, Object>();
    private RadioButton tv_pic, tv_pic_new, tv_pic1, tv_pic_new1;
    /**
     * Last view inflated by addViewMonth, which ends as the chart layout; the chart toggles in
     * onClick pass it back to initview to redraw.
     */
    private View view;
    private BusChangeScrollView bs_sroll;
    /**
     * Rows of the latest response, shared by both modes. Index 0 holds the totals, and later
     * indexes hold one day or one month each. It is cleared before each refill, so stale rows
     * never mix with new ones.
     */
    protected ArrayList<HashMap<String, Object>> accountRoleLists = new ArrayList<>();
    private TextView tv_next_month, tv_pro_month, tv_ks, tv_jm, tv_jr, tv_gz, tv_sz, tv_sl, tv_yg, tv_hj;
    /**
     * Set only by initMonthData; generateLineData reads it for the sales line's label, so the
     * chart needs a month response first.
     */
    private HashMap<String, Object> goodsRow;
    private CombinedChart mChart;
    private String[] mTimes = {"00:00", "1:00", "2:00", "3:00", "4:00", "5:00", "6:00", "7:00", "8:00", "9:00", "10:00",
            "11:00", "12:00", "13:00", "14:00", "15:00", "16:00", "17:00", "18:00", "19:00", "20:00", "21:00", "22:00",
            "23:00"};
    /**
     * months holds the x-axis labels, month holds intermediate maps keyed "addDay", and data holds
     * the y values keyed "learnCount". initview rebuilds all three from the same rows, so index i
     * in months labels index i in data.
     */
    private List<String> months = new ArrayList<String>();
    private List<Map<String, Object>> month = new ArrayList<Map<String, Object>>();
    private List<Map<String, Object>> data = new ArrayList<Map<String, Object>>();
    private int[] arrs = {10, 15, 12, 22, 43, 25, 19, 30, 32, 15, 8, 26, 19, 34, 44, 20, 15, 5, 35, 24, 16, 28, 43};
    /**
     * Scratch storage for OnScrollViewChanger: the inline toggle's screen rect and the fixed
     * toggle's screen position.
     */
    private Rect rect1 = new Rect();
    private int lastY = 0;
    private LinearLayout ll_show, ll_hight;
    private int[] location2 = new int[2];
    /**
     * When true, the chart plots "increase_count" labelled as customers; otherwise it plots
     * "value" labelled with the product.
     */
    private boolean isNew;
    /**
     * Day-mode cursors come from the day response; the *_two cursors come from the month response
     * and are sent as "year2".
     */
    private String prev_year, prev_month, next_year, next_month, prev_year_two, next_year_two;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_report_date);
        initView();
        // The loading dialog opened here is closed in the request callback, which closes both
        // dialog variants.
        showDialog(true, "");
        initData();
        // The retry action always reloads day data, whichever mode is visible.
        setTryAgin(new TryAgin() {

            @Override
            public void onClickTryAgin(View v) {
                initData();
            }
        });
    }

    /**
     * 加载每日数据
     */
    private void initData() {
        HashMap<String, String> map = new HashMap<>();
        map.put("target_role_id", targetRoleId);
        map.put("goods_id", goods_id);
        // Sent empty by default; putAll below overwrites them when screenValue holds "year" or
        // "month" from navigation or the filter.
        map.put("year", "");
        map.put("month", "");

        String url = P2PSURL.ESTIMAND_SHOW_DAY_DETAIL;
        // The null check covers a filter result that came back without a screenValue extra.
        if (screenValue != null && screenValue.keySet().size() != 0) {
            map.putAll(screenValue);
        }
        FastHttp.ajax(url, map, new AjaxCallBack() {

            @Override
            public void callBack(ResponseEntity re) {
                // Both variants are closed because onCreate and rb_day open showDialog(true) while
                // the previous and next buttons open showDialog(false).
                endDialog(true);
                endDialog(false);
                // Transport status 0 goes on to parse the body; any other value shows the network
                // error state through NetErrorEndDialog.
                if (re.getStatus() == 0) {
                    String contentAsString = re.getContentAsString();

                    HashMap<String, Object> analysis = JsonUtil.parseJsonFinal(contentAsString, mContext);
                    String status = analysis.get("status") + "";

                    // A JSON status other than "0" still updates the title, header texts and
                    // cursors but empties the table, so navigation can continue past a period
                    // without data.
                    if ("0".equals(status)) {
                        accountRoleLists.clear();
                        HashMap<String, Object> hashMap = (HashMap<String, Object>) analysis.get("data");
                        HashMap<String, Object> statement = (HashMap<String, Object>) hashMap.get("statement");
                        // The cursors are kept as strings so the previous and next buttons can put
                        // them straight into screenValue.
                        prev_year = statement.get("prev_year") + "";
                        prev_month = statement.get("prev_month") + "";
                        next_year = statement.get("next_year") + "";
                        next_month = statement.get("next_month") + "";
                        setTitle(statement.get("now_year") + "年" + statement.get("now_month") + "月每日销量统计");

                        HashMap<String, Object> goodsRow = (HashMap<String, Object>) hashMap.get("goodsRow");
                        HashMap<String, Object> targetRoleRow = (HashMap<String, Object>) hashMap.get("targetRoleRow");
                        ArrayList<HashMap<String, Object>> accountRoleList = (ArrayList<HashMap<String, Object>>) hashMap.get("dayList");
                        tv_name.setText(targetRoleRow.get("region_named") + "  " + targetRoleRow.get("realname") + " " + targetRoleRow.get("role_description") + "/");
                        tv_desc.setText(goodsRow.get("name") + "  " + goodsRow.get("spec") + " 单位:" + goodsRow.get("min_unit"));
                        accountRoleLists.addAll(accountRoleList);
                        addView();
                    } else {
                        HashMap<String, Object> hashMap = (HashMap<String, Object>) analysis.get("data");
                        HashMap<String, Object> goodsRow = (HashMap<String, Object>) hashMap.get("goodsRow");
                        HashMap<String, Object> statement = (HashMap<String, Object>) hashMap.get("statement");
                        prev_year = statement.get("prev_year") + "";
                        prev_month = statement.get("prev_month") + "";
                        next_year = statement.get("next_year") + "";
                        next_month = statement.get("next_month") + "";
                        setTitle(statement.get("now_year") + "年" + statement.get("now_month") + "月每日销量统计");

                        HashMap<String, Object> targetRoleRow = (HashMap<String, Object>) hashMap.get("targetRoleRow");
                        tv_name.setText(targetRoleRow.get("region_named") + "  " + targetRoleRow.get("realname") + " " + targetRoleRow.get("role_description") + "/");
                        tv_desc.setText(goodsRow.get("name") + "  " + goodsRow.get("spec") + " 单位:" + goodsRow.get("min_unit"));
                        accountRoleLists.clear();
                        addView();
                    }
                } else
                    NetErrorEndDialog(true);
            }

            @Override
            public boolean stop(int tag) {
                baseHandler.sendEmptyMessage(tag);
                return false;
            }
        });
    }

    /**
     * Rebuilds the day table from accountRoleLists. Row 0 fills the fixed total row above the
     * list, labelled 累计. Each later row inflates one item_day_style1 labelled with its "day" plus
     * 日. Example: 31 day rows plus the total give the header texts and 31 added views.
     */
    private void addView() {
        // Old day rows are removed first, so a reload replaces the list instead of appending to
        // it.
        ll_addview.removeAllViews();
        View view;
        for (int i = 0; i < accountRoleLists.size(); i++) {
            HashMap<String, Object> dayListEntity = accountRoleLists.get(i);
            if (i == 0) {
                tv_ks.setText("累计");
                tv_jm.setText(dayListEntity.get("jm_value") + "");
                tv_jr.setText(dayListEntity.get("jr_value") + "");
                tv_gz.setText(dayListEntity.get("gz_value") + "");
                tv_sz.setText(dayListEntity.get("sz_value") + "");
                tv_sl.setText(dayListEntity.get("increase_count") + "");
                tv_yg.setText(dayListEntity.get("gzyb_13") + "");
                tv_hj.setText(dayListEntity.get("value") + "");
            } else {
                view = View.inflate(this, R.layout.item_day_style1, null);
                // These locals shadow the fields of the same names: the fields belong to the fixed
                // total row, and the locals to the inflated day row.
                TextView tv_ks = (TextView) view.findViewById(R.id.tv_ks);
                TextView tv_jm = (TextView) view.findViewById(R.id.tv_jm);
                TextView tv_jr = (TextView) view.findViewById(R.id.tv_jr);
                TextView tv_gz = (TextView) view.findViewById(R.id.tv_gz);
                TextView tv_sz = (TextView) view.findViewById(R.id.tv_sz);
                TextView tv_sl = (TextView) view.findViewById(R.id.tv_sl);
                TextView tv_yg = (TextView) view.findViewById(R.id.tv_yg);
                TextView tv_hj = (TextView) view.findViewById(R.id.tv_hj);

                tv_ks.setText(dayListEntity.get("day") + "日");
                // Only per-day rows get the red new-customer column; the total row keeps its
                // layout colour.
                tv_sl.setTextColor(mActivity.getResources().getColor(R.color.red));
                tv_jm.setText(dayListEntity.get("jm_value") + "");
                tv_jr.setText(dayListEntity.get("jr_value") + "");
                tv_gz.setText(dayListEntity.get("gz_value") + "");
                tv_sz.setText(dayListEntity.get("sz_value") + "");
                tv_sl.setText(dayListEntity.get("increase_count") + "");
                tv_yg.setText(dayListEntity.get("gzyb_13") + "");
                tv_hj.setText(dayListEntity.get("value") + "");
                ll_addview.addView(view);
            }
        }
    }

    /**
     * Must run before the first request because it reads goods_id and targetRoleId from the
     * intent. The activity itself is the click listener for the mode buttons, the period buttons
     * and the fixed chart toggles.
     */
    private void initView() {
        goods_id = getIntent().getStringExtra("goods_id");
        targetRoleId = getIntent().getStringExtra("targetRoleId");
        tv_good_name = (TextView) findViewById(R.id.tv_good_name);
        tv_name = (TextView) findViewById(R.id.tv_name);
        rb_day = (RadioButton) findViewById(R.id.rb_day);
        findViewById(R.id.rb_day).setOnClickListener(this);
        findViewById(R.id.rb_month).setOnClickListener(this);
        ll_addview = (LinearLayout) findViewById(R.id.ll_addview);
        ll_show_picture = (LinearLayout) findViewById(R.id.ll_show_picture);
        sv_view = (ScrollView) findViewById(R.id.sv_view);
        sv_view1 = (LinearLayout) findViewById(R.id.sv_view1);
        tv_name1 = (TextView) findViewById(R.id.tv_name1);
        tv_desc = (TextView) findViewById(R.id.tv_desc);
        tv_desc1 = (TextView) findViewById(R.id.tv_desc1);
        ll_addview_month = (LinearLayout) findViewById(R.id.ll_addview_month);
        ll_hight = (LinearLayout) findViewById(R.id.ll_hight);
        // The title bar's right button opens the filter screen with the current mode's options.
        setRight("筛选", new TitleClick() {
            @Override
            public void onRightClick(View v) {
                onScreenInside();
            }
        });
        tv_pic = (RadioButton) findViewById(R.id.tv_pic);
        tv_pic_new = (RadioButton) findViewById(R.id.tv_pic_new);
        findViewById(R.id.tv_pic).setOnClickListener(this);
        findViewById(R.id.tv_pic_new).setOnClickListener(this);
        bs_sroll = (BusChangeScrollView) findViewById(R.id.bs_sroll);
        // Scroll changes go to OnScrollViewChanger, which switches which chart-type toggle is
        // shown.
        bs_sroll.setOnScrollViewListener(this);
        findViewById(R.id.tv_pro_month).setOnClickListener(this);
        findViewById(R.id.tv_next_month).setOnClickListener(this);

        tv_pro_month = (TextView) findViewById(R.id.tv_pro_month);
        tv_next_month = (TextView) findViewById(R.id.tv_next_month);
        tv_ks = (TextView) findViewById(R.id.tv_ks);
        tv_jm = (TextView) findViewById(R.id.tv_jm);
        tv_jr = (TextView) findViewById(R.id.tv_jr);
        tv_gz = (TextView) findViewById(R.id.tv_gz);
        tv_sz = (TextView) findViewById(R.id.tv_sz);
        tv_sl = (TextView) findViewById(R.id.tv_sl);
        tv_yg = (TextView) findViewById(R.id.tv_yg);
        tv_hj = (TextView) findViewById(R.id.tv_hj);

        // Keeps the period button labels in step with onClick: day mode steps by month and month
        // mode steps by year.
        rb_day.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    tv_pro_month.setText("前一月");
                    tv_next_month.setText("后一月");
                } else {
                    tv_pro_month.setText("前一年");
                    tv_next_month.setText("后一年");
                }
            }
        });
    }

    /**
     * Builds one line from data, using each point's position as its x index so it lines up with
     * the month labels in months. "learnCount" is parsed as a float, so decimal sales values are
     * plotted as they are.
     */
    private LineData generateLineData() {
        // The set is added to a fresh LineData each time, so a redraw never stacks old lines.
        LineData d = new LineData();
        ArrayList<Entry> entries = new ArrayList<Entry>();
        for (int i = 0; i < data.size(); i++) {
            Map<String, Object> map = data.get(i);
            entries.add(new Entry(Float.parseFloat(map.get("learnCount").toString()), i));
        }
        LineDataSet set = null;
        if (isNew) {
            set = new LineDataSet(entries, "新客户");
            set.setColor(getResources().getColor(R.color.blue_map_line));
            set.setLineWidth(2.5f);
            set.setCircleColor(getResources().getColor(R.color.blue_map_line));
            set.setCircleSize(5f);
        } else {
            // The sales line is labelled with the product name, spec and unit from goodsRow,
            // matching the header text.
            set = new LineDataSet(entries, goodsRow.get("name") + "  " + goodsRow.get("spec") + " 单位:" + goodsRow.get("min_unit"));
            set.setColor(getResources().getColor(R.color.green1));
            set.setLineWidth(2.5f);
            set.setCircleColor(getResources().getColor(R.color.green1));
            set.setCircleSize(5f);
        }
        // The size is converted from 4dp so point labels scale with screen density.
        set.setValueTextSize(Utility.dp2px(this, 4));
        d.addDataSet(set);
        return d;
    }

    /**
     * Fills allData and opens the filter screen. functionMap and TimeList are cleared first so
     * only the current mode's time key is present; OtherList and GoodsList keep their entries
     * between calls.
     */
    public void onScreenInside() {
        functionMap.clear();
        TimeList.clear();
        functionMap.put("isNeedRole", true);
        functionMap.put("isNeedTime", true);
        OtherList.put("class", "2");
        OtherList.put("contorl", "1");
        OtherList.put("display", "1");
        // The time option key follows the mode: "isMonth" while day mode is checked, "isYear"
        // otherwise.
        if (rb_day.isChecked()) {
            TimeList.put("isMonth", true);
        } else {
            TimeList.put("isYear", true);
        }
        allData.put("TimeList", TimeList);
        allData.put("OtherList", OtherList);
        allData.put("GoodsList", GoodsList);
        allData.put("functionMap", functionMap);
        // The current screenValue is passed along with allData.
        StartActivityManager.startFilterActivity(mActivity, allData, screenValue);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled or failed filter screen leaves the current filters and data unchanged.
        if (resultCode != RESULT_OK)
            return;
        switch (requestCode) {
            case 0x459:
                allData = (HashMap<String, Object>) data.getSerializableExtra("all_data");
                screenValue = (HashMap<String, String>) data.getSerializableExtra("screenValue");
                if (rb_day.isChecked()) {
                    initData();
                } else {
                    // "year2" is dropped so the year chosen in the filter wins; otherwise
                    // initMonthData would replace "year" with the stored navigation year.
                    if (screenValue != null && screenValue.containsKey("year2")) {
                        screenValue.remove("year2");
                    }
                    initMonthData();
                }
                break;
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.rb_day:
                // The mode switch swaps the visible container and reloads from the server, with
                // the stored screenValue still applied.
                sv_view.setVisibility(View.VISIBLE);
                sv_view1.setVisibility(View.GONE);
                showDialog(true, "");
                initData();
                break;
            case R.id.rb_month:
                sv_view.setVisibility(View.GONE);
                sv_view1.setVisibility(View.VISIBLE);
                showDialog(true, "");

                initMonthData();
                break;
            case R.id.tv_next_month:
                showDialog(false, "");

                if (rb_day.isChecked()) {
                    // Both month and year are written so the server's cursor pair is used together
                    // when a step crosses a year.
                    screenValue.put("month", next_month);
                    screenValue.put("year", next_year);
                    initData();
                } else {
                    // Month mode uses its own key, which initMonthData copies onto "year" for the
                    // request.
                    screenValue.put("year2", next_year_two);
                    initMonthData();
                }
                break;
            case R.id.tv_pro_month:
                showDialog(false, "");

                if (rb_day.isChecked()) {
                    screenValue.put("month", prev_month);
                    screenValue.put("year", prev_year);
                    initData();
                } else {
                    screenValue.put("year2", prev_year_two);
                    initMonthData();
                }
                break;
            case R.id.tv_pic1:
            case R.id.tv_pic:
                // Measuring with 0,0 (UNSPECIFIED) gives natural heights; scrolling to the gap
                // between ll_hight and ll_show plus 10dp brings the chart toggle into view.
                // ll_show is set only in initview, so nothing is done until the month view has
                // been built.
                if (ll_show == null || tv_pic1 == null) break;
                ll_hight.measure(0, 0);
                ll_show.measure(0, 0);
                int h1 = ll_hight.getMeasuredHeight() - ll_show.getMeasuredHeight();
                bs_sroll.scrollTo(0, h1 + Utility.dp2px(this, 1 * 10));

                // Both RadioButton copies are checked so the pinned toggle and the one under the
                // table agree.
                isNew = false;
                tv_pic.setChecked(true);
                tv_pic1.setChecked(true);
                // Redraws from the rows already loaded; no request is made.
                initview(view);
                break;
            case R.id.tv_pic_new1:
            case R.id.tv_pic_new:
                if (ll_show == null || tv_pic_new1 == null) break;
                ll_hight.measure(0, 0);
                ll_show.measure(0, 0);
                int h2 = ll_hight.getMeasuredHeight() - ll_show.getMeasuredHeight();
                bs_sroll.scrollTo(0, h2 + Utility.dp2px(this, 1 * 10));

                // Switches the chart to customer counts, using the same scroll and redraw steps as
                // the sales branch.
                isNew = true;
                tv_pic_new.setChecked(true);
                tv_pic_new1.setChecked(true);
                initview(view);
                break;
        }
    }

    /**
     * 初始化全年数据
     */
    private void initMonthData() {
        // 网络请求参数
        HashMap<String, String> map = new HashMap<>();
        // "year" starts empty and is overridden below, first by screenValue's "year" and then by
        // "year2" when present.
        map.put("target_role_id", targetRoleId);
        map.put("goods_id", goods_id);
        map.put("year", "");
        // 网络请求地址
        String url = P2PSURL.ESTIMAND_SHOW_MONTH_DETAIL;
        if (screenValue != null && screenValue.keySet().size() != 0) {
            map.putAll(screenValue);
        }
        // Applied after putAll so a stepped year beats any "year" left in screenValue by day-mode
        // navigation.
        if (screenValue != null && screenValue.containsKey("year2")) {
            map.put("year", screenValue.get("year2"));
        }
        FastHttp.ajax(url, map, new AjaxCallBack() {
            @Override
            public void callBack(ResponseEntity re) {
                endDialog(true);
                endDialog(false);
                if (re.getStatus() == 0) {
                    String contentAsString = re.getContentAsString();
                    HashMap<String, Object> analysis = JsonUtil.parseJsonFinal(contentAsString, mContext);
                    String status = analysis.get("status") + "";
                    // Status "0" loads "monthList"; any other status clears the table, still
                    // updates the headers and cursors, and shows the server's "msg".
                    if ("0".equals(status)) {
                        accountRoleLists.clear();
                        HashMap<String, Object> hashMap = (HashMap<String, Object>) analysis.get("data");
                        HashMap<String, Object> statement = (HashMap<String, Object>) hashMap.get("statement");
                        setTitle(statement.get("now_year") + "年每日销量统计");
                        next_year_two = statement.get("next_year") + "";
                        prev_year_two = statement.get("prev_year") + "";
                        // Kept in a field, unlike in initData, because the chart label in
                        // generateLineData needs it later.
                        goodsRow = (HashMap<String, Object>) hashMap.get("goodsRow");
                        HashMap<String, Object> targetRoleRow = (HashMap<String, Object>) hashMap.get("targetRoleRow");
                        ArrayList<HashMap<String, Object>> accountRoleList = (ArrayList<HashMap<String, Object>>) hashMap.get("monthList");
                        tv_name1.setText(targetRoleRow.get("region_named") + "  " + targetRoleRow.get("realname") + " " + targetRoleRow.get("role_description") + "/");
                        tv_desc1.setText(goodsRow.get("name") + "  " + goodsRow.get("spec") + " 单位:" + goodsRow.get("min_unit"));
                        accountRoleLists.addAll(accountRoleList);
                        addViewMonth();
                    } else {
                        HashMap<String, Object> hashMap = (HashMap<String, Object>) analysis.get("data");
                        goodsRow = (HashMap<String, Object>) hashMap.get("goodsRow");

                        HashMap<String, Object> statement = (HashMap<String, Object>) hashMap.get("statement");
                        next_year_two = statement.get("next_year") + "";
                        prev_year_two = statement.get("prev_year") + "";
                        setTitle(statement.get("now_year") + "年每日销量统计");

                        HashMap<String, Object> targetRoleRow = (HashMap<String, Object>) hashMap.get("targetRoleRow");
                        tv_name1.setText(targetRoleRow.get("region_named") + "  " + targetRoleRow.get("realname") + " " + targetRoleRow.get("role_description") + "/");
                        tv_desc1.setText(goodsRow.get("name") + "  " + goodsRow.get("spec") + " 单位:" + goodsRow.get("min_unit"));
                        accountRoleLists.clear();
                        addViewMonth();
                        ToastHelper.show(mActivity, analysis.get("msg") + "");
                    }
                }
            }

            @Override
            public boolean stop(int tag) {
                return false;
            }
        });
    }

    /**
     * 全年
     */
    private void addViewMonth() {
        // Rebuilds the month table. A header view comes first, then one item_month_value per row
        // with row 0 labelled 累计 and later rows labelled with "month" plus 月, then the chart.
        // Example: 13 rows give 15 children: header, 13 rows and the chart.
        ll_addview_month.removeAllViews();
        //标题
        view = View.inflate(this, R.layout.item_month_value, null);
        ll_addview_month.addView(view);

        //全年
        View view1;
        for (int i = 0; i < accountRoleLists.size(); i++) {
            HashMap<String, Object> monthListEntity = accountRoleLists.get(i);
            view1 = View.inflate(this, R.layout.item_month_value, null);
            TextView tv_month = (TextView) view1.findViewById(R.id.tv_month);
            TextView tv_jm = (TextView) view1.findViewById(R.id.tv_jm);
            TextView tv_jr = (TextView) view1.findViewById(R.id.tv_jr);
            TextView tv_gz = (TextView) view1.findViewById(R.id.tv_gz);
            TextView tv_sz = (TextView) view1.findViewById(R.id.tv_sz);
            TextView tv_kh = (TextView) view1.findViewById(R.id.tv_kh);
            TextView tv_hj = (TextView) view1.findViewById(R.id.tv_hj);
            // The new-customer column is red in every row, including the total row.
            tv_kh.setTextColor(mActivity.getResources().getColor(R.color.red));
            if (i == 0) {
                tv_month.setText("累计");
            } else {
                tv_month.setText(monthListEntity.get("month") + "月");
            }
            tv_jm.setText(monthListEntity.get("jm_value") + "");
            tv_jr.setText(monthListEntity.get("jr_value") + "");
            tv_gz.setText(monthListEntity.get("gz_value") + "");
            tv_sz.setText(monthListEntity.get("sz_value") + "");
            tv_kh.setText(monthListEntity.get("increase_count") + "");
            tv_hj.setText(monthListEntity.get("value") + "");
            ll_addview_month.addView(view1);
        }

        //折线图
        view = View.inflate(this, R.layout.item_zx_picture, null);
        initview(view);
        ll_addview_month.addView(view);
    }

    /**
     * Binds the inline chart toggle and the chart inside the given view, then plots
     * accountRoleLists from index 1 on, skipping the total row. Example: rows 1 to 12 with months
     * 1 to 12 give labels 1月 to 12月 and 12 points at x 0 to 11.
     */
    private void initview(View view) {
        //融合图表
        TextView tv_style = (TextView) view.findViewById(R.id.tv_style);
        ll_show = (LinearLayout) view.findViewById(R.id.ll_show);
        ll_show_picture1 = (LinearLayout) view.findViewById(R.id.ll_show_picture1);
        // ll_show is assigned here, which is what lets the chart toggle branches in onClick run.
        ll_show.setVisibility(View.VISIBLE);
        tv_pic1 = (RadioButton) view.findViewById(R.id.tv_pic1);
        tv_pic_new1 = (RadioButton) view.findViewById(R.id.tv_pic_new1);
        // The inline toggles share onClick with the fixed ones, so either copy switches the chart.
        tv_pic1.setOnClickListener(this);
        tv_pic_new1.setOnClickListener(this);
        tv_pic1.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
        tv_pic_new1.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);

        mChart = (CombinedChart) view.findViewById(R.id.chart1);
        if (isNew) {
            tv_style.setText("客户数");
        } else {
            tv_style.setText("销售量");
        }
        mChart.setDescription("");
        mChart.setBackgroundColor(Color.WHITE);
        mChart.setDrawGridBackground(false);
        // MPAndroidChart draws point values only while the visible entry count stays within this
        // limit, so up to 100 points keep their labels.
        mChart.setMaxVisibleValueCount(100);
        YAxis rightAxis = mChart.getAxisRight();
        // Only the left axis is shown, with grid lines off on both axes to keep the chart plain.
        rightAxis.setEnabled(false);
        rightAxis.setDrawGridLines(false);
        YAxis leftAxis = mChart.getAxisLeft();
        leftAxis.setDrawGridLines(false);
        XAxis xAxis = mChart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);

        month.clear();
        Map<String, Object> map;
        // Starting at 1 keeps this loop aligned with the data loop below, so the label and point
        // counts always match.
        for (int i = 1; i < accountRoleLists.size(); i++) {
            map = new HashMap<String, Object>();
            map.put("addDay", accountRoleLists.get(i).get("month") + "月");
            month.add(map);
        }

        data.clear();
        for (int i = 1; i < accountRoleLists.size(); i++) {
            Map<String, Object> map1 = new HashMap<String, Object>();
            if (isNew) {
                // A value that Tools.isNull rejects is plotted as "0", so generateLineData gets a
                // parseable number for every month.
                map1.put("learnCount", Tools.isNull(accountRoleLists.get(i).get("increase_count") + "") ? "0" : accountRoleLists.get(i).get("increase_count") + "");
            } else {
                map1.put("learnCount", Tools.isNull(accountRoleLists.get(i).get("value") + "") ? "0" : accountRoleLists.get(i).get("value") + "");
            }
            data.add(map1);
        }
        months.clear();
        for (int i = 0; i < month.size(); i++) {
            Map<String, Object> map2 = month.get(i);
            months.add(map2.get("addDay").toString());
        }

        // The labels go into CombinedData, and the entries' x indexes from generateLineData pick
        // among them.
        CombinedData d = new CombinedData(months);
        d.setData(generateLineData());
        mChart.setData(d);
        // invalidate forces the chart to redraw with the new data right away.
        mChart.invalidate();
    }

    /**
     * 滑动监听
     */
    @Override
    public void OnScrollViewChanger(int x, int y, int oldx, int oldy) {
        // Shows exactly one of the two chart-type toggles. The top of the inline toggle's rect is
        // compared with the screen y of the fixed toggle: at or above it, the inline copy is shown
        // and the fixed one hidden; below it, the reverse.
        rect1 = bs_sroll.getRectOnScreen(ll_show_picture1);
        ll_show_picture.getLocationOnScreen(location2);
        if (rect1.top <= location2[1]) {
            ll_show_picture.setVisibility(View.GONE);
            ll_show_picture1.setVisibility(View.VISIBLE);
        } else {
            ll_show_picture.setVisibility(View.VISIBLE);
            ll_show_picture1.setVisibility(View.GONE);
        }
    }
}
