/*
 * Shows a weekly visit report for one role: it requests statistics from the server, fills text
 * fields with counts and rates, and draws a pie chart whose tapped slices switch the panels below
 * it. onCreate reads the class and target role from the Intent and configures a ScreenPopWindow,
 * then calls getWeeklyTimeList. That method builds the request, picks one of four URLs from
 * jump_display and isNewUrl, and renders the reply as either a future-plan breakdown or a
 * completion breakdown. Filter choices arrive through onItemClick, onScreenSelected or
 * onActivityResult; each stores them in fields and calls getWeeklyTimeList again. onValueSelected
 * relies on the slot order fixed by setChartData to map a tapped slice back to its count field.
 */
package com.sellevik.commercialtravellerhelp.activity.weekly;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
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
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.github.mikephil.charting.utils.Highlight;
import com.sellevik.commercialtravellerhelp.BaseActivity;
import com.sellevik.commercialtravellerhelp.CtHelpApplication;
import com.sellevik.commercialtravellerhelp.R;
import com.sellevik.commercialtravellerhelp.filter.ScreenOutSideView;
import com.sellevik.commercialtravellerhelp.utils.JsonUtil;
import com.sellevik.commercialtravellerhelp.utils.P2PSURL;
import com.sellevik.commercialtravellerhelp.utils.ScreenUtils;
import com.sellevik.commercialtravellerhelp.utils.StartActivityManager;
import com.sellevik.commercialtravellerhelp.utils.Tools;
import com.sellevik.commercialtravellerhelp.view.ScreenPopWindow;
import com.sellevik.commercialtravellerhelp.view.ToastHelper;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * *
 * 个人周报
 */

public class WeeklyMainActivity extends BaseActivity implements
        BaseActivity.OnSelectedListener, OnChartValueSelectedListener,
        ScreenPopWindow.setOnItemClick, ScreenOutSideView.ScreenSelected {

    /**
     * Text views bound once in initView and rewritten on every reply; several show the same
     * statistic in two panels, such as count_finish in tv_done_bf_count and tv_done_count.
     */
    private TextView tv_yj_bf, tvNoDoneBf, tv_done_bf_count,
            tv_done_bf_percent, tv_done_temp_percent, tv_timeout_count,
            tv_timeout_percent, tv_pingfen_count, tv_pingfen_percent,
            tv_timeout_bf_count, tv_timeout_bf_percent, tv_pingfen_avg,
            tv_pingfen_max, tv_done_count, tv_pingfen_min, tv_bftask_count,
            tv_bftask_percent, tv_tempbftask_count, tv_tempbftask_percent,
            tv_client_count_title, tv_future_count_tip1,
            tv_future_count_tip2, tv_future_count_tip3, tv_future_count_tip4,
            tv_future_count1, tv_future_count2, tv_future_count3,
            tv_future_count4, tv_future_count5, tv_future_count6, tv_future_count7;

    /**
     * Counts parsed from the latest reply. They are kept as fields because onValueSelected shows
     * the one matching a tapped slice in the chart centre, so each keeps its last value until a
     * reply of the same kind overwrites it.
     */
    public int pendingCount, xzCount, cwCount, level1Count, level2Count, qtCount,
            level3Count, doneCount, timeoutCount, healthcareCount,
            nonHealthcareCount, grCount;
    private TextView tv_time, tv_name, tv_client_count, tv_weekly_title_name,
            tv_weekly_title_total;
    /**
     * Both start empty and are sent as start_date and end_date. onItemClick sets them from the
     * popup, each rendered reply replaces them with the statement's dates, and the detail screens
     * receive them.
     */
    private String plan_stime = "", plan_etime = "";
    /**
     * jump_display comes from the popup and chooses the URL and the layout branch. jump_more comes
     * from the reply's statement and chooses the detail screen and whether the more row shows.
     * count_all is the centre text that onNothingSelected restores.
     */
    private String title_left, title_right, currentWeek, jump_display = "",
            jump_more = "", is_main, is_healthcare, level, count_all;
    /**
     * Panels toggled together by onValueSelected, onNothingSelected and onNothingShow; changing
     * the set in one of them usually means changing the other two.
     */
    private LinearLayout ll_yj_bf, ll_done_bf_count, ll_done_bf_percent,
            ll_timeout_bf_count, ll_timeout_bf_percent, ll_done_and_timeout,
            ll_taskfb_and_temp, ll_btm, ll_pingf_and_avg, ll_more,
            ll_future1, ll_future2, ll_future3, ll_future4;
    private PieChart pieChart;
    private int type;
    /**
     * Report class from the Intent: "1", "2" or anything else. It picks the title, popup screen
     * type, request class and future-plan breakdown, and it is dereferenced with equals in
     * onCreate and initView, so the "class" extra must be present.
     */
    private String mClass;
    /**
     * True only after a reply is rendered in the future-plan branch. WeeklyDetailActivity receives
     * it as "1", or as "2" when false.
     */
    private boolean isTask = false;
    /**
     * Client type sent with every request; it starts empty and onItemClick replaces it with the
     * popup's "genre" value.
     */
    private String genre = "";
    /**
     * Current filter state for the filter activity; it is replaced wholesale by onScreenSelected
     * and onActivityResult.
     */
    HashMap<String, Object> allData = new HashMap<>();
    /**
     * Filter values merged into each request after the built-in keys, so an entry here overrides a
     * parameter of the same name.
     */
    HashMap<String, String> screenValue = new HashMap<>();
    /**
     * Snapshots taken by onScreenInside just before the filter activity opens. The status-3 cancel
     * button restores them, and they stay empty until onScreenInside has run once.
     */
    HashMap<String, Object> tempAllData = new HashMap<>();
    HashMap<String, String> tempScreenValue = new HashMap<>();
    private LinearLayout ll_screen_view;
    private ScreenPopWindow screenPopWindow;
    private String name;
    /**
     * Starts false and is set true only when the user confirms a status-3 prompt. Nothing resets
     * it, so every later request in this activity goes to the history URLs.
     */
    private boolean isNewUrl = false;
    /**
     * Flags telling the filter activity which sections to offer; onScreenInside clears and refills
     * it, and it sits in allData under "functionMap".
     */
    HashMap<String, Boolean> functionMap = new HashMap<>();
    /**
     * Sub-maps stored inside allData under "OtherList", "TimeList" and "screenList"; they are the
     * same objects each time, so earlier puts persist between calls.
     */
    private HashMap<String, Object> OtherList = new HashMap<>();
    private HashMap<String, Boolean> TimeList = new HashMap<>();
    private HashMap<String, Object> screenList = new HashMap<>();

    /**
     * Role whose report is shown, from the "target_role_id" extra. Wherever Tools.isNull reports
     * it empty, the logged-in user's role id is sent instead.
     */
    private String user_role_id;
    private View screenView;
    private String role_name;
    private ScreenOutSideView screenOutSideView;

    // Screen界面
    public void initScreenData() {
        functionMap.clear();
        screenList.put("class", mClass);
        screenList.put("contorl", "1");
        allData.put("screenList", screenList);
        allData.put("functionMap", functionMap);
    }

    @Override
    public void onScreenSelected(HashMap<String, Object> allData,
                                 HashMap<String, String> screenValue) {
        this.allData = allData;
        this.screenValue = screenValue;
        getWeeklyTimeList("", "", "");
    }

    @Override
    public void onScreenInside() {
        functionMap.clear();
        functionMap.put("isNeedTime", true);
        TimeList.put("isWeek", true);
        functionMap.put("isNeedOther", true);
        functionMap.put("isMain", true);
        functionMap.put("isLevel", true);
        functionMap.put("isClientGenre", true);
        functionMap.put("isHealthcare", true);
        functionMap.put("isBrand", true);
        functionMap.put("client_custom_field", true);
        functionMap.put("task_custom_field", true);
        allData.put("TimeList", TimeList);

        OtherList.put("class", mClass);
        OtherList.put("contorl", "1");
        OtherList.put("display", "1");
        OtherList.put("tdisplay", "2");
        allData.put("OtherList", OtherList);
        allData.put("functionMap", functionMap);
        // The snapshot is cleared before the copy so it mirrors exactly the current keys. putAll
        // makes a shallow copy, so nested maps such as OtherList and TimeList are shared with
        // allData, and later edits to them show through the snapshot.
        tempAllData.clear();
        tempScreenValue.clear();
        tempAllData.putAll(allData);
        tempScreenValue.putAll(screenValue);
        // Whatever comes back is handled in onActivityResult under request code 1113.
        StartActivityManager.startFilterActivity(mActivity, allData, screenValue);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_weekly_main);

        type = getIntent().getIntExtra("type", 1);
        mClass = getIntent().getStringExtra("class");
        user_role_id = getIntent().getStringExtra("target_role_id");

        // Class "1" has two possible titles, chosen by ScreenUtils.isOpen("38"); class "2" gets
        // the hospital title; any other value, including a missing extra, gets the business title.
        if ("1".equals(mClass)) {
            if (ScreenUtils.isOpen("38")) {
                setTitle("终端周报");
            } else {
                setTitle("零售周报");
            }
        } else if ("2".equals(mClass)) {
            setTitle("医院周报");
        } else {
            setTitle("商务周报");
        }
        setRight("筛选");
        screenPopWindow = new ScreenPopWindow(mActivity);
        screenPopWindow.setNeedTime(false);
        screenPopWindow.setNeedGood(false);
        // Class "2" gets screen type 4 and every other class 6. This check calls mClass.equals, so
        // unlike the title check above a missing "class" extra ends here with a
        // NullPointerException.
        if (mClass.equals("2")) {
            screenPopWindow.setScreentype(4);
        } else {
            screenPopWindow.setScreentype(6);
        }
        screenPopWindow.setNeedHospital(true, mClass, "1");
        screenPopWindow.setNeedClient(false);
        screenPopWindow.setNeedGener(true);
        screenPopWindow.setGenre(true);
        screenPopWindow.setNeedArea(false);
        screenPopWindow.setNeedSales(true);
        screenPopWindow.setWeekly(true);
        screenPopWindow.setMain(true);
        screenPopWindow.initView();
        screenPopWindow.setOnItemClick(this);
        // The true variant of the dialog is used here; the reply callback closes both variants, so
        // it does not matter which one is open.
        showDialog(true, "");
        // The first load sends empty level, healthcare and main values and the empty plan dates.
        // The callback writes to views that initView binds on the next line, so the reply has to
        // be handled after initView has run.
        getWeeklyTimeList("", "", "");
        initView();
    }

    /**
     * Binds every view, routes the more row and the filter button to onClick, and sets the header
     * name.
     */
    public void initView() {

        pieChart = (PieChart) findViewById(R.id.circle_chat);
        tv_client_count = (TextView) findViewById(R.id.tv_client_count);
        tv_weekly_title_name = (TextView) findViewById(R.id.tv_weekly_title_name);
        tv_weekly_title_total = (TextView) findViewById(R.id.tv_weekly_title_total);
        tv_yj_bf = (TextView) findViewById(R.id.tv_yj_bf);
        tvNoDoneBf = (TextView) findViewById(R.id.tv_no_done_bf);
        tv_done_bf_count = (TextView) findViewById(R.id.tv_done_bf_count);
        tv_done_bf_percent = (TextView) findViewById(R.id.tv_done_bf_percent);
        tv_done_temp_percent = (TextView) findViewById(R.id.tv_done_temp_percent);
        tv_timeout_count = (TextView) findViewById(R.id.tv_timeout_count);
        tv_timeout_percent = (TextView) findViewById(R.id.tv_timeout_percent);
        tv_pingfen_count = (TextView) findViewById(R.id.tv_pingfen_count);
        tv_pingfen_percent = (TextView) findViewById(R.id.tv_pingfen_percent);
        tv_timeout_bf_count = (TextView) findViewById(R.id.tv_timeout_bf_count);
        tv_timeout_bf_percent = (TextView) findViewById(R.id.tv_timeout_bf_percent);
        tv_pingfen_avg = (TextView) findViewById(R.id.tv_pingfen_avg);
        tv_pingfen_max = (TextView) findViewById(R.id.tv_pingfen_max);
        tv_done_count = (TextView) findViewById(R.id.tv_done_count);
        tv_pingfen_min = (TextView) findViewById(R.id.tv_pingfen_min);
        tv_bftask_count = (TextView) findViewById(R.id.tv_bftask_count);
        tv_bftask_percent = (TextView) findViewById(R.id.tv_bftask_percent);
        tv_tempbftask_count = (TextView) findViewById(R.id.tv_tempbftask_count);
        tv_tempbftask_percent = (TextView) findViewById(R.id.tv_tempbftask_percent);
        tv_client_count_title = (TextView) findViewById(R.id.tv_client_count_title);

        tv_future_count_tip1 = (TextView) findViewById(R.id.tv_future_count_tip1);
        tv_future_count_tip2 = (TextView) findViewById(R.id.tv_future_count_tip2);
        tv_future_count_tip3 = (TextView) findViewById(R.id.tv_future_count_tip3);
        tv_future_count_tip4 = (TextView) findViewById(R.id.tv_future_count_tip4);
        tv_future_count1 = (TextView) findViewById(R.id.tv_future_count1);
        tv_future_count2 = (TextView) findViewById(R.id.tv_future_count2);
        tv_future_count3 = (TextView) findViewById(R.id.tv_future_count3);
        tv_future_count4 = (TextView) findViewById(R.id.tv_future_count4);
        tv_future_count5 = (TextView) findViewById(R.id.tv_future_count5);
        tv_future_count6 = (TextView) findViewById(R.id.tv_future_count6);
        tv_future_count7 = (TextView) findViewById(R.id.tv_future_count7);

        ll_more = (LinearLayout) findViewById(R.id.tv_more);

        ll_future1 = (LinearLayout) findViewById(R.id.ll_future1);
        ll_future2 = (LinearLayout) findViewById(R.id.ll_future2);
        ll_future3 = (LinearLayout) findViewById(R.id.ll_future3);
        ll_future4 = (LinearLayout) findViewById(R.id.ll_future4);

        ll_yj_bf = (LinearLayout) findViewById(R.id.ll_yj_bf);
        ll_done_bf_count = (LinearLayout) findViewById(R.id.ll_done_bf_count);
        ll_done_bf_percent = (LinearLayout) findViewById(R.id.ll_done_bf_percent);
        ll_timeout_bf_count = (LinearLayout) findViewById(R.id.ll_timeout_bf_count);
        ll_timeout_bf_percent = (LinearLayout) findViewById(R.id.ll_timeout_bf_percent);
        ll_done_and_timeout = (LinearLayout) findViewById(R.id.ll_done_and_timeout);
        ll_pingf_and_avg = (LinearLayout) findViewById(R.id.ll_pingf_and_avg);
        ll_taskfb_and_temp = (LinearLayout) findViewById(R.id.ll_taskfb_and_temp);
        ll_btm = (LinearLayout) findViewById(R.id.ll_btm);

        ll_more.setOnClickListener(this);
        findViewById(R.id.btn_ok).setOnClickListener(this);

        tv_name = (TextView) findViewById(R.id.tv_name);
        tv_time = (TextView) findViewById(R.id.tv_time);

        // Class "3" relabels the client count as a merchant count; classes "1" and "2" keep the
        // layout's label.
        if (mClass.equals("3")) {
            tv_client_count_title.setText("当前商户数：");
        }
        // A "title_left" extra becomes the header. Otherwise the header is the logged-in user's
        // real name, shortened location and role description, joined by two spaces. In both cases
        // name and title_left end up equal, and name is the header onItemClick falls back to when
        // the popup gives no realname.
        if (Tools.isNull((title_left = getIntent().getStringExtra("title_left")))) {
            name = CtHelpApplication.getInstance().getUserInfo().getRealname() + "  "
                    + subStringArea(CtHelpApplication.getInstance().getUserInfo().getLocation()) + "  "
                    + CtHelpApplication.getInstance().getUserInfo().getRole_description();
            title_left = name;
        }else{
            name = title_left;
        }
        tv_weekly_title_name.setText(name);

    }

    /**
     * Builds a twelve-slot pie in which each report type fills its own slots and leaves the rest
     * at zero, so a slice's x-index alone tells onValueSelected which count it stands for. For
     * example, type "2" with 50, 30 and 20 yields entries 0,0,0,50,30,20,0,0,0,0,0,0. The String
     * parameter type shadows the int field of the same name.
     */
    public void setChartData(String type, float first, float secend,
                             float third, float four, float five, float six, float seven) {
        ArrayList<Entry> mEntries = new ArrayList<>();
        float[] floatValue;

        ArrayList<String> xValues = new ArrayList<>();

        // Type "1" takes only the first three arguments and type "2" takes all seven; any other
        // type, including the "3" used for pharmacies, takes the first two.
        if (type.equals("1")) {
            floatValue = new float[]{first, secend, third, 0, 0, 0, 0, 0, 0,
                    0, 0, 0};// 图标百分比数据
        } else if (type.equals("2")) {
            floatValue = new float[]{0, 0, 0, first, secend, third, four,
                    five, six, seven, 0, 0};// 图标百分比数据
        } else {
            floatValue = new float[]{0, 0, 0, 0, 0, 0, 0, 0, 0, 0,
                    first, secend};// 图标百分比数据
        }

        // One entry and one empty x label per slot keeps both lists at twelve, so PieData can pair
        // each entry with a label by index.
        for (int i = 0; i < floatValue.length; i++) {
            mEntries.add(new Entry(floatValue[i], i));
            xValues.add("");
        }

        PieDataSet pieDataSet = new PieDataSet(mEntries, "");
        pieDataSet.setSliceSpace(3f);// 个个图标的间隙

        // Colours in slot order. Each slot's colour equals the centre text colour onValueSelected
        // uses for that slot, for example red for slot 2 and hospital_xz for slots 6 and 11, so
        // change both together.
        ArrayList<Integer> colors = new ArrayList<>();
        colors.add(getResources().getColor(R.color.gray_light));
        colors.add(getResources().getColor(R.color.green_home));
        colors.add(getResources().getColor(R.color.red));
        colors.add(getResources().getColor(R.color.hospital_one));
        colors.add(getResources().getColor(R.color.hospital_two));
        colors.add(getResources().getColor(R.color.hospital_three));
        colors.add(getResources().getColor(R.color.hospital_xz));
        colors.add(getResources().getColor(R.color.hospital_cw));
        colors.add(getResources().getColor(R.color.hospital_grzs));
        colors.add(getResources().getColor(R.color.hospital_qt));
        colors.add(getResources().getColor(R.color.hospital_two));
        colors.add(getResources().getColor(R.color.hospital_xz));
        pieDataSet.setColors(colors);
        PieData pieData = new PieData(xValues, pieDataSet);
        pieChart.setData(pieData);// 设置图表数据
        // The arguments are already percentages of the local total, so the chart scales them again
        // only for its own percent display, which is hidden further down.
        pieChart.setUsePercentValues(true);// 是否用百分比值
        // Routes slice taps to onValueSelected and taps on empty space to onNothingSelected.
        pieChart.setOnChartValueSelectedListener(this);
        pieChart.animateXY(900, 900);// 播放动画
        pieChart.setCenterTextSize(20);
        pieChart.setHoleColor(getResources().getColor(R.color.circle_holo));
        pieChart.setCenterTextColor(getResources().getColor(R.color.black));
        pieChart.setDescription("");// 图标最下面加的描述
        pieChart.getLegend().setEnabled(false);// 设置图例小说明不显示
        pieChart.setDrawSliceText(false);
        // Per-slice numbers are hidden; the only number the chart shows is the centre text, which
        // the selection callbacks set.
        for (DataSet<?> ds : pieChart.getData().getDataSets()) {
            ds.setDrawValues(false);// 隐藏百分比数字
        }
        pieChart.invalidate();
        pieChart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pieChart.setCenterText("gr");
            }
        });
    }


    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_more:
                Intent intent;
                // jump_more, taken from the last reply's statement, picks the detail screen: "3"
                // opens WeeklyDetail2Activity, "2" opens WeeklyDetailActivity, and any other value
                // makes the tap do nothing. Both screens receive the current filters, plan dates
                // and header texts.
                if ("3".equals(jump_more)) {
                    intent = new Intent(WeeklyMainActivity.this,
                            WeeklyDetail2Activity.class);
                    intent.putExtra("myClass", mClass);
                    // A null level, as before any popup choice, is sent as an empty string. The
                    // headers fall back to name and to currentWeek, the range from the last reply.
                    intent.putExtra("level", level != null ? level : "");
                    intent.putExtra("is_main", is_main);
                    intent.putExtra("is_healthcare", is_healthcare);
                    // Same role fallback as the request: the logged-in user's role id whenever
                    // user_role_id is empty.
                    intent.putExtra("user_role_id",
                            !Tools.isNull(user_role_id) ? user_role_id
                                    : CtHelpApplication.getInstance()
                                    .getUserInfo().getRole_id());
                    intent.putExtra("plan_stime", plan_stime);
                    intent.putExtra("plan_etime", plan_etime);
                    intent.putExtra("title_left", title_left != null ? title_left
                            : name);
                    intent.putExtra("title_right", title_right != null ? title_right
                            : currentWeek);
                    startActivity(intent);
                } else if ("2".equals(jump_more)) {
                    intent = new Intent(WeeklyMainActivity.this,
                            WeeklyDetailActivity.class);

                    intent.putExtra("myClass", mClass);
                    intent.putExtra("level", level != null ? level : "");
                    intent.putExtra("is_main", is_main);
                    // Only this detail screen is told which statistics kind was rendered: "1" for
                    // future plans, "2" for completions.
                    intent.putExtra("isTask", isTask ? "1" : "2");

                    intent.putExtra("is_healthcare", is_healthcare);
                    intent.putExtra("user_role_id",
                            !Tools.isNull(user_role_id) ? user_role_id
                                    : CtHelpApplication.getInstance()
                                    .getUserInfo().getRole_id());
                    intent.putExtra("plan_stime", plan_stime);
                    intent.putExtra("plan_etime", plan_etime);
                    intent.putExtra("title_left", title_left != null ? title_left
                            : name);
                    intent.putExtra("title_right", title_right != null ? title_right
                            : currentWeek);
                    startActivity(intent);
                }

                break;
            case R.id.btn_ok:
                // The confirm button opens the full filter activity instead of the popup.
                onScreenInside();
                break;
        }
    }

    // 获得某个时间段的周列表
    public void getWeeklyTimeList(String level, String is_healthcare,
                                  String is_main) {
        HashMap<String, String> map = new HashMap<>();
        map.put("class", mClass);
        map.put("target_role_id",
                !Tools.isNull(user_role_id) ? user_role_id
                        : CtHelpApplication.getInstance().getUserInfo()
                        .getRole_id());
        map.put("level", level);
        map.put("is_main", is_main);
        map.put("is_healthcare", is_healthcare);
        map.put("start_date", plan_stime);
        map.put("end_date", plan_etime);
        map.put("genre", genre);
        // The twelve custom-field keys are sent empty. screenValue is merged after them and
        // HashMap.putAll replaces existing keys, so a filter holding, say, "client_custom_field_1"
        // overrides the empty value, as it does for class or genre.
        map.put("client_custom_field_1", "");
        map.put("client_custom_field_2", "");
        map.put("client_custom_field_3", "");
        map.put("client_custom_field_4", "");
        map.put("client_custom_field_5", "");
        map.put("client_custom_field_6", "");
        map.put("task_custom_field_1", "");
        map.put("task_custom_field_2", "");
        map.put("task_custom_field_3", "");
        map.put("task_custom_field_4", "");
        map.put("task_custom_field_5", "");
        map.put("task_custom_field_6", "");
        String url;
        // The popup's jump_display "2" requests plan statistics and any other value, including
        // null before a popup choice, requests completion statistics; isNewUrl swaps either one
        // for its history variant. This is the popup value, not the statement value stored in
        // jump_more.
        if ("2".equals(jump_display)) {
            url = isNewUrl ? P2PSURL.WORK_PLAN_STAT_HISTORY : P2PSURL.WORK_PLAN_STAT;
        } else {
            url = isNewUrl ? P2PSURL.WORK_FINISH_STAT_HISTORY : P2PSURL.WORK_FINISH_STAT;
        }
        // screenValue can be null after onActivityResult if the extra was missing, so the merge is
        // skipped rather than failing.
        if (screenValue != null && screenValue.keySet().size() != 0) {
            map.putAll(screenValue);
        }
        FastHttp.ajax(url, map, new AjaxCallBack() {
            @Override
            public void callBack(ResponseEntity responseEntity) {
                // Both dialog variants are closed because onCreate opens one and onItemClick the
                // other.
                endDialog(false);
                endDialog(true);
                if (responseEntity.getStatus() == 0) {
                    HashMap<String, Object> res = JsonUtil
                            .parseJsonFinal(
                                    responseEntity.getContentAsString(),
                                    WeeklyMainActivity.this);
                    // Appending "" turns a missing status into "null", which falls through to the
                    // toast branch; "0" renders the data and "3" asks the user whether to
                    // continue.
                    String status = res.get("status") + "";
                    if ("0".equals(status)) {
                        // statement and accountRoleRow are null-checked below, but taskStat is
                        // read without a check, so a successful reply has to carry it.
                        HashMap<String, Object> data = (HashMap<String, Object>) res
                                .get("data");
                        HashMap<String, Object> taskStat = (HashMap<String, Object>) data
                                .get("taskStat");
                        HashMap<String, Object> statement = (HashMap<String, Object>) data
                                .get("statement");
                        HashMap<String, Object> accountRoleRow = (HashMap<String, Object>) data
                                .get("accountRoleRow");

                        if (accountRoleRow != null) {
                            tv_name.setText(accountRoleRow.get("realname")
                                    + " " + accountRoleRow.get("region_named")
                                    + " "
                                    + accountRoleRow.get("role_description"));
                        }

                        if (statement != null) {
                            tv_time.setText(statement.get("plan_start_date")
                                    + "/" + statement.get("plan_end_date")
                                    + " ");
                        }
                        // "1" hides the "more" entry. Any other value, including the "null" text
                        // produced when the key or the statement is missing, shows it.
                        jump_more = (statement != null ? statement.get("jump_display") : null) + "";
                        if ("1".equals(jump_more)) {
                            ll_more.setVisibility(View.GONE);
                        } else {
                            ll_more.setVisibility(View.VISIBLE);
                        }
                        tv_client_count.setText(taskStat.get("client_count")
                                + "");
                        // Touch is re-enabled on every reply because each no-data branch disables
                        // it; without this a chart emptied once would stay untouchable.
                        pieChart.setTouchEnabled(true);
                        // The branch follows the same jump_display field that chose the URL, so
                        // the layout matches the kind of statistics requested.
                        if ("2".equals(jump_display)) {// 显示未来计划人数
                            isTask = true;
                            findViewById(R.id.ll_btm_future).setVisibility(
                                    View.VISIBLE);
                            findViewById(R.id.ll_btm).setVisibility(View.GONE);
                            tv_yj_bf.setText(taskStat.get("all_plan_count")
                                    + "");
                            // 设置title时间
                            if (statement != null) {
                                String stime = Tools.timeFormatNoYear(statement
                                        .get("plan_start_date") + "");
                                String etime = Tools.timeFormatNoYear(statement
                                        .get("plan_end_date") + "");
                                currentWeek = stime + " - " + etime;
                                plan_stime = statement.get("plan_start_date") + "";
                                plan_etime = statement.get("plan_end_date") + "";
                                tv_weekly_title_total.setText(currentWeek);
                            }

                            // Pharmacy class: two categories, with the unused second and third
                            // rows hidden as INVISIBLE so they keep their space.
                            if ("1".equals(mClass)) {
                                ll_future2.setVisibility(View.INVISIBLE);
                                ll_future3.setVisibility(View.INVISIBLE);
                                tv_future_count_tip1.setText("医保药店：");
                                tv_future_count_tip2.setText("非医保药店：");
                                setLeftImg(tv_future_count_tip1, R.drawable.icon_mark_green);
                                setLeftImg(tv_future_count_tip2, R.drawable.icon_mark_orange);
                                tv_future_count1.setText(taskStat.get("count_is_healthcare") + "");
                                tv_future_count2.setText(taskStat
                                        .get("count_no_healthcare") + "");

                                // Stored in fields because onValueSelected shows them when slot 10
                                // or 11 is tapped.
                                healthcareCount = Integer
                                        .parseInt(Tools
                                                .isNullExchange0(taskStat
                                                        .get("count_is_healthcare")
                                                        + ""));
                                nonHealthcareCount = Integer
                                        .parseInt(Tools
                                                .isNullExchange0(taskStat
                                                        .get("count_no_healthcare")
                                                        + ""));// 是否是医保药店
                                int countAll = (healthcareCount + nonHealthcareCount);
                                // With no counts the chart shows its no-data text instead; without
                                // the check every share would be 0 * 100f / 0, which is NaN.
                                if (countAll == 0) {
                                    pieChart.clear();
                                    pieChart.setTouchEnabled(false);
                                    pieChart.setNoDataText("暂无拜访计划...");
                                    onNothingShow();
                                } else {
                                    // The centre shows the server's all_plan_count, not the local
                                    // sum used for the shares, so the two can differ if the
                                    // server's categories don't add up.
                                    count_all = taskStat.get("all_plan_count")
                                            + "";
                                    pieChart.setCenterText(count_all);
                                    // Type "3" places these two shares in slots 10 and 11.
                                    setChartData(
                                            "3",
                                            healthcareCount * 100f / countAll,
                                            nonHealthcareCount * 100f
                                                    / countAll, 0, 0, 0, 0, 0);
                                }
                            } else if ("2".equals(mClass)) {
                                // The text rows list the levels from 3 down to 1, while the chart
                                // slots run from level 1 up: slot 3 is count_plan_1, slot 4
                                // count_plan_2 and slot 5 count_plan_3.
                                tv_future_count1.setText(taskStat
                                        .get("count_plan_3") + "");
                                tv_future_count2.setText(taskStat
                                        .get("count_plan_2") + "");
                                tv_future_count3.setText(taskStat
                                        .get("count_plan_1") + "");

                                tv_future_count4.setText(taskStat
                                        .get("count_plan_xz") + "");
                                tv_future_count5.setText(taskStat
                                        .get("count_plan_cw") + "");
                                tv_future_count6.setText(taskStat
                                        .get("count_plan_gr") + "");
                                tv_future_count7.setText(taskStat
                                        .get("count_plan_qt") + "");

                                // Only the hospital branch makes the fourth row visible, since it
                                // is the only breakdown with seven categories.
                                ll_future4.setVisibility(View.VISIBLE);
                                level1Count = Integer.parseInt(Tools
                                        .isNullExchange0(taskStat
                                                .get("count_plan_1") + ""));
                                level2Count = Integer.parseInt(Tools
                                        .isNullExchange0(taskStat
                                                .get("count_plan_2") + ""));
                                level3Count = Integer.parseInt(Tools
                                        .isNullExchange0(taskStat
                                                .get("count_plan_3") + ""));
                                xzCount = Integer.parseInt(Tools
                                        .isNullExchange0(taskStat
                                                .get("count_plan_xz") + ""));
                                cwCount = Integer.parseInt(Tools
                                        .isNullExchange0(taskStat
                                                .get("count_plan_cw") + ""));
                                grCount = Integer.parseInt(Tools
                                        .isNullExchange0(taskStat
                                                .get("count_plan_gr") + ""));
                                qtCount = Integer.parseInt(Tools
                                        .isNullExchange0(taskStat
                                                .get("count_plan_qt") + ""));// 医院级别
                                // Example: level 1 = 2, level 2 = 1, level 3 = 1 and the rest 0
                                // give a sum of 4 and shares of 50, 25 and 25 in slots 3 to 5.
                                int countAll = (level1Count + level2Count
                                        + level3Count + xzCount + cwCount + grCount + qtCount);
                                if (countAll == 0) {
                                    pieChart.clear();
                                    pieChart.setTouchEnabled(false);
                                    pieChart.setNoDataText("暂无拜访计划...");
                                    onNothingShow();
                                } else {
                                    count_all = taskStat.get("all_plan_count")
                                            + "";
                                    pieChart.setCenterText(count_all);
                                    setChartData("2", level1Count * 100f
                                            / countAll, level2Count * 100f
                                            / countAll, level3Count * 100f
                                            / countAll, xzCount * 100f
                                            / countAll, cwCount * 100f
                                            / countAll, grCount * 100f
                                            / countAll, qtCount * 100f
                                            / countAll);
                                }
                            } else {
                                // Merchant classes reuse the level fields: count_plan_one goes to
                                // level1Count and slot 3, while the text rows run from tier three
                                // down to tier one.
                                ll_future3.setVisibility(View.INVISIBLE);
                                tv_future_count_tip1.setText("三级商户：");
                                tv_future_count_tip2.setText("二级商户：");
                                tv_future_count_tip3.setText("一级商户：");
                                tv_future_count_tip4.setVisibility(View.INVISIBLE);
                                tv_future_count4.setVisibility(View.INVISIBLE);

                                tv_future_count3.setText(taskStat
                                        .get("count_plan_one") + "");
                                tv_future_count2.setText(taskStat
                                        .get("count_plan_two") + "");
                                tv_future_count1.setText(taskStat
                                        .get("count_plan_three") + "");

                                level1Count = Integer.parseInt(Tools
                                        .isNullExchange0(taskStat
                                                .get("count_plan_one") + ""));
                                level2Count = Integer.parseInt(Tools
                                        .isNullExchange0(taskStat
                                                .get("count_plan_two") + ""));
                                level3Count = Integer.parseInt(Tools
                                        .isNullExchange0(taskStat
                                                .get("count_plan_three") + ""));

                                int countAll = (level1Count + level2Count + level3Count);
                                if (countAll == 0) {
                                    pieChart.clear();
                                    pieChart.setTouchEnabled(false);
                                    pieChart.setNoDataText("暂无拜访计划...");
                                    onNothingShow();

                                } else {
                                    count_all = taskStat.get("all_plan_count")
                                            + "";
                                    pieChart.setCenterText(count_all);
                                    // Type "2" is reused with only three values, so taps on slots
                                    // 3 to 5 show the merchant counts in the hospital-level
                                    // colours.
                                    setChartData("2", level1Count * 100f
                                            / countAll, level2Count * 100f
                                            / countAll, level3Count * 100f
                                            / countAll, 0, 0, 0, 0);
                                }
                            }
                        } else {// 显示完成多少人
                            isTask = false;
                            findViewById(R.id.ll_btm).setVisibility(View.VISIBLE);
                            findViewById(R.id.ll_btm_future).setVisibility(View.GONE);
                            // The rates are shown as the server sends them, with "%" appended;
                            // nothing is computed locally for the text fields.
                            tv_yj_bf.setText(taskStat.get("count_all") + "");
                            tv_done_bf_count.setText(taskStat
                                    .get("count_finish") + "");
                            tv_done_bf_percent.setText((taskStat
                                    .get("finish_rate") + "") + "%");
                            tv_timeout_bf_count.setText(taskStat
                                    .get("count_overdue") + "");
                            tv_timeout_bf_percent.setText((taskStat
                                    .get("over_rate") + "") + "%");
                            tv_bftask_count.setText(taskStat
                                    .get("count_plan_finish") + "");
                            tv_bftask_percent.setText((taskStat
                                    .get("finish_plan_rate") + "") + "%");
                            tv_tempbftask_count.setText((taskStat
                                    .get("count_temporary_finish") + ""));
                            tv_tempbftask_percent.setText((taskStat
                                    .get("finish_temporary_rate") + "")
                                    + "%");
                            tv_done_count
                                    .setText(taskStat.get("count_finish") + "");
                            tv_done_temp_percent.setText((taskStat
                                    .get("finish_temporary_rate") + "")
                                    + "%");
                            tv_timeout_count.setText(taskStat
                                    .get("count_overdue") + "");
                            tv_timeout_percent.setText((taskStat
                                    .get("over_rate") + "") + "%");
                            tv_pingfen_count.setText(taskStat
                                    .get("count_rating") + "");
                            tv_pingfen_percent.setText((taskStat
                                    .get("score_rate") + "") + "%");
                            tv_pingfen_avg
                                    .setText(taskStat.get("avg_score") + "");
                            tv_pingfen_max
                                    .setText(taskStat.get("max_score") + "");
                            tv_pingfen_min
                                    .setText(taskStat.get("min_score") + "");


                            // 设置title时间
                            if (statement != null) {
                                String stime = Tools.timeFormatNoYear(statement
                                        .get("plan_start_date") + "");
                                String etime = Tools.timeFormatNoYear(statement
                                        .get("plan_end_date") + "");
                                currentWeek = stime + " - " + etime;
                                plan_stime = statement.get("plan_start_date") + "";
                                plan_etime = statement.get("plan_end_date") + "";
                                tv_weekly_title_total.setText(currentWeek);
                            }

                            // Saved so onNothingSelected can restore the total after a slice has
                            // been tapped.
                            count_all = taskStat.get("count_all") + "";
                            pieChart.setCenterText(count_all);

                            // These are parsed without the conversion used in the plan branch, so
                            // count_finish, count_overdue and count_all must be numeric strings or
                            // parseInt throws.
                            doneCount = Integer.parseInt(taskStat
                                    .get("count_finish") + "");
                            timeoutCount = Integer.parseInt(taskStat
                                    .get("count_overdue") + "");
                            // Pending is the remainder: count_all 10, finish 6 and overdue 1 give
                            // pending 3, so the slices become 30, 60 and 10 in slots 0 to 2.
                            pendingCount = Integer.parseInt(taskStat
                                    .get("count_all") + "")
                                    - doneCount - timeoutCount;

                            // By construction this sum equals count_all, so the no-data path is
                            // taken only when count_all is zero.
                            if ((pendingCount + doneCount + timeoutCount) == 0) {
                                pieChart.clear();
                                pieChart.setTouchEnabled(false);
                                pieChart.setNoDataText("暂无拜访计划...");
                                onNothingShow();
                            } else {
                                setChartData("1", pendingCount * 100f
                                        / (pendingCount + doneCount + timeoutCount),
                                        doneCount * 100f
                                                / (pendingCount + doneCount + timeoutCount),
                                        timeoutCount * 100f
                                                / (pendingCount + doneCount + timeoutCount),
                                        0, 0, 0, 0);
                            }
                        }
                    } else if ("3".equals(status)) {
                        // The server's message is shown with cancel and continue buttons; the
                        // reply is not rendered.
                        showCustomDialog(res.get("msg") + "", "取消", "继续", true);
                        setButtonClick(new ButtonClick() {
                            @Override
                            public void onButtonClick(View view, int i) {
                                // Button 1 retries with the history URLs. level, is_healthcare and
                                // is_main here are this method's parameters, so the retry repeats
                                // the same filters.
                                if (i == 1) {
                                    isNewUrl = true;
                                    getWeeklyTimeList(level, is_healthcare, is_main);
                                } else {
                                    // Any other button puts back the filter state snapshotted by
                                    // onScreenInside; if that never ran, the snapshots are empty
                                    // and this clears the filters.
                                    allData.clear();
                                    screenValue.clear();
                                    allData.putAll(tempAllData);
                                    screenValue.putAll(tempScreenValue);
                                }
                            }
                        });
                    } else {
                        ToastHelper.show(mContext, res.get("msg") + "");
                    }

                }
            }

            @Override
            public boolean stop(int i) {
                baseHandler.sendEmptyMessage(i);
                return false;
            }
        });
    }

    /**
     * The x-index is the slot from setChartData. Slots 0-2 also switch the completion panels and
     * show the matching stored count in the centre. Slots 3-11 only recolour and change the centre
     * text. The no-done row is hidden first, and slot 0 is the only case that shows it again.
     */
    @Override
    public void onValueSelected(Entry e, int dataSetIndex, Highlight h) {
        findViewById(R.id.ll_no_done).setVisibility(View.GONE);
        switch (e.getXIndex()) {
            case 0:
                ll_yj_bf.setVisibility(View.GONE);
                ll_btm.setVisibility(View.VISIBLE);
                ll_done_bf_percent.setVisibility(View.GONE);
                ll_done_bf_count.setVisibility(View.GONE);
                ll_timeout_bf_count.setVisibility(View.GONE);
                ll_timeout_bf_percent.setVisibility(View.GONE);
                ll_pingf_and_avg.setVisibility(View.VISIBLE);
                ll_done_and_timeout.setVisibility(View.VISIBLE);
                ll_taskfb_and_temp.setVisibility(View.GONE);
                // Slot 0 restores the more row by the same jump_more rule as the reply handling,
                // while slots 1 and 2 always hide it.
                if ("1".equals(jump_more)) {
                    ll_more.setVisibility(View.GONE);
                } else {
                    ll_more.setVisibility(View.VISIBLE);
                }
                findViewById(R.id.ll_no_done).setVisibility(View.VISIBLE);
                // The pending count comes from the last completion reply and is written both to
                // the no-done row and to the centre.
                tvNoDoneBf.setText(pendingCount + "");
                pieChart.setCenterText(pendingCount + "");
                pieChart.setCenterTextColor(getResources().getColor(
                        R.color.gray_light));
                pieChart.invalidate();
                break;
            case 1:
                ll_yj_bf.setVisibility(View.GONE);
                ll_btm.setVisibility(View.VISIBLE);
                ll_done_bf_percent.setVisibility(View.VISIBLE);
                ll_done_bf_count.setVisibility(View.VISIBLE);
                ll_timeout_bf_count.setVisibility(View.GONE);
                ll_timeout_bf_percent.setVisibility(View.GONE);
                // INVISIBLE rather than GONE keeps the rating row's space, so the done panels
                // don't shift up when this slice is picked.
                ll_pingf_and_avg.setVisibility(View.INVISIBLE);
                ll_done_and_timeout.setVisibility(View.GONE);
                ll_taskfb_and_temp.setVisibility(View.VISIBLE);
                ll_more.setVisibility(View.GONE);
                pieChart.setCenterTextColor(getResources().getColor(
                        R.color.green_home));
                pieChart.setCenterText(doneCount + "");
                pieChart.invalidate();
                break;
            case 2:
                ll_yj_bf.setVisibility(View.GONE);
                ll_btm.setVisibility(View.INVISIBLE);
                ll_done_bf_percent.setVisibility(View.GONE);
                ll_done_bf_count.setVisibility(View.GONE);
                ll_timeout_bf_count.setVisibility(View.VISIBLE);
                ll_timeout_bf_percent.setVisibility(View.VISIBLE);
                ll_pingf_and_avg.setVisibility(View.INVISIBLE);
                ll_done_and_timeout.setVisibility(View.GONE);
                ll_taskfb_and_temp.setVisibility(View.GONE);
                ll_more.setVisibility(View.GONE);
                pieChart.setCenterText(timeoutCount + "");
                pieChart.setCenterTextColor(getResources()
                        .getColor(R.color.red));
                pieChart.invalidate();
                break;
            // Only the hospital and merchant pies fill slots 3 to 9, and in the merchant pie only
            // 3 to 5 are non-zero; these cases leave the panels as they were.
            case 3:
                pieChart.setCenterText(level1Count + "");
                pieChart.setCenterTextColor(getResources().getColor(
                        R.color.hospital_one));
                pieChart.invalidate();
                break;
            case 4:
                pieChart.setCenterText(level2Count + "");
                pieChart.setCenterTextColor(getResources().getColor(
                        R.color.hospital_two));
                pieChart.invalidate();
                break;
            case 5:
                pieChart.setCenterText(level3Count + "");
                pieChart.setCenterTextColor(getResources().getColor(
                        R.color.hospital_three));
                pieChart.invalidate();
                break;
            case 6:
                pieChart.setCenterText(xzCount + "");
                pieChart.setCenterTextColor(getResources().getColor(
                        R.color.hospital_xz));
                pieChart.invalidate();
                break;
            case 7:
                pieChart.setCenterText(cwCount + "");
                pieChart.setCenterTextColor(getResources().getColor(
                        R.color.hospital_cw));
                pieChart.invalidate();
                break;
            case 8:
                pieChart.setCenterText(grCount + "");
                pieChart.setCenterTextColor(getResources().getColor(
                        R.color.hospital_grzs));
                pieChart.invalidate();
                break;
            case 9:
                pieChart.setCenterText(qtCount + "");
                pieChart.setCenterTextColor(getResources().getColor(
                        R.color.hospital_qt));
                pieChart.invalidate();
                break;
            // Slots 10 and 11 are the healthcare shares of the pharmacy pie.
            case 10:
                pieChart.setCenterText(healthcareCount + "");
                pieChart.setCenterTextColor(getResources().getColor(
                        R.color.hospital_two));
                pieChart.invalidate();
                break;
            case 11:
                pieChart.setCenterText(nonHealthcareCount + "");
                pieChart.setCenterTextColor(getResources().getColor(
                        R.color.hospital_xz));
                pieChart.invalidate();
                break;

        }

    }

    /**
     * Used when a reply has no counts: it shows the expected-visits row and hides the done and
     * overdue rows, leaving the other panels as they were.
     */
    public void onNothingShow() {
        ll_yj_bf.setVisibility(View.VISIBLE);
        ll_done_bf_percent.setVisibility(View.GONE);
        ll_done_bf_count.setVisibility(View.GONE);
        ll_timeout_bf_count.setVisibility(View.GONE);
        ll_timeout_bf_percent.setVisibility(View.GONE);
    }

    @Override
    public void onNothingSelected() {
        findViewById(R.id.ll_no_done).setVisibility(View.GONE);
        ll_yj_bf.setVisibility(View.VISIBLE);
        ll_btm.setVisibility(View.VISIBLE);
        ll_done_bf_percent.setVisibility(View.GONE);
        ll_done_bf_count.setVisibility(View.GONE);
        ll_timeout_bf_count.setVisibility(View.GONE);
        ll_timeout_bf_percent.setVisibility(View.GONE);
        ll_pingf_and_avg.setVisibility(View.VISIBLE);
        ll_done_and_timeout.setVisibility(View.VISIBLE);
        ll_taskfb_and_temp.setVisibility(View.GONE);
        if ("1".equals(jump_more)) {
            ll_more.setVisibility(View.GONE);
        } else {
            ll_more.setVisibility(View.VISIBLE);
        }
        pieChart.setCenterText(count_all);
        pieChart.setCenterTextColor(getResources().getColor(R.color.black));
        pieChart.invalidate();
    }

    @Override
    public void setOnSelectedListerner(int position) {
    }

    @Override
    public void onItemClick(HashMap<String, String> map, String time) {
        showDialog(false, "请稍等..");
        // Without a realname the default header is kept; otherwise the header joins realname,
        // shortened region and role description with two spaces, the same shape initView uses.
        if (map.get("realname") == null) {
            tv_weekly_title_name.setText(name);
        } else {
            title_left = map.get("realname") + "  "
                    + subStringArea(map.get("region_named")) + "  "
                    + map.get("role_description");
            tv_weekly_title_name.setText(title_left);
        }
        // 获得这周日期
        title_right = getCountWeek(map.get("plan_stime"), map.get("plan_etime"));
        tv_weekly_title_total.setText(title_right);
        level = map.get("level_ji");// 级别
        genre = map.get("genre");// 客户类型
        jump_display = map.get("jump_display");// 拜访统计与完成统计的type
        // The role is replaced only when screenPopWindow.isNeedArea() reports true; otherwise the
        // role from the Intent stays.
        if (screenPopWindow.isNeedArea()) {
            user_role_id = map.get("account_role_id");
        }

        role_name = map.get("realname");
        is_healthcare = map.get("is_healthcare");// 医保
        is_main = map.get("is_main");
        // These dates go out with the request, and the reply's statement dates then overwrite
        // them.
        plan_stime = map.get("plan_stime");
        plan_etime = map.get("plan_etime");
        getWeeklyTimeList(level, is_healthcare, is_main);

    }

    // 截取字符串
    public String subStringArea(String str) {
        if (str.contains("  ")) {

        }
        if (str.length() >= 12) {
            str = str.substring(0, 12) + "..";
        }
        return str;
    }

    // 截取某个时间段的日期
    public String getCountWeek(String stime, String etime) {
        if (stime != null && stime.contains("-")) {
            String[] s = stime.split("-");
            String[] e = etime.split("-");
            String stimes = Integer.parseInt(s[1]) +"/"+ Integer.parseInt(s[2]);
            String etimes = Integer.parseInt(e[1]) + "/" +Integer.parseInt(e[2]);
            return stimes + " - " + etimes;
        }
        return currentWeek;

    }

    /**
     * setCompoundDrawables draws a drawable only inside bounds already set on it, so the bounds
     * are fixed at its minimum size first; without them the icon would not appear.
     */
    private void setLeftImg(TextView tv, int resource) {
        Drawable left = getResources().getDrawable(resource);
        left.setBounds(0, 0, left.getMinimumWidth(), left.getMinimumHeight());
        tv.setCompoundDrawables(left, null, null, null);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode != RESULT_OK)
            return;
        switch (requestCode) {
            case 1113:
                allData = (HashMap<String, Object>) data
                        .getSerializableExtra("all_data");
                screenValue = (HashMap<String, String>) data.getSerializableExtra("screenValue");
                getWeeklyTimeList("", "", "");
                break;
        }
    }

    @Override
    public void onItemClick(ArrayList<HashMap<String, Object>> lists, View view, int position, long id) {

    }

    public void setDoneViewInVisible() {

    }
}
