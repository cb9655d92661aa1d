/*
 * Loads and shows one role's monthly task report: a bar chart of per-day values plus totals for
 * task count, finished tasks, daily average and completion rate. The year/month picker, the filter
 * popup callback and the filter activity result each change shared request state (year, month,
 * level, genre, is_main, is_healthcare, user_id, screenValue) and then call getMonthStat, which
 * posts it and fills the views. A server status of "3" opens a dialog. Continuing there retries
 * against the history endpoint, and cancelling rolls back to the selection kept in the temp and
 * postion5/postion6 fields. onCreate builds the picker lists and the chart before the first
 * request.
 */
package com.sellevik.commercialtravellerhelp.activity.weekly;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.common.internet.AjaxCallBack;
import com.common.internet.FastHttp;
import com.common.internet.ResponseEntity;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.github.mikephil.charting.utils.Highlight;
import com.sellevik.commercialtravellerhelp.BaseActivity;
import com.sellevik.commercialtravellerhelp.CtHelpApplication;
import com.sellevik.commercialtravellerhelp.R;
import com.sellevik.commercialtravellerhelp.adapter.SubYearAdapter;
import com.sellevik.commercialtravellerhelp.filter.ScreenOutSideView;
import com.sellevik.commercialtravellerhelp.utils.JsonUtil;
import com.sellevik.commercialtravellerhelp.utils.P2PSURL;
import com.sellevik.commercialtravellerhelp.utils.ScreenUtils;
import com.sellevik.commercialtravellerhelp.utils.StartActivityManager;
import com.sellevik.commercialtravellerhelp.utils.Tools;
import com.sellevik.commercialtravellerhelp.view.ScreenPopWindow;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

/**
 * Acts as its own listener for clicks, chart selection, list items, the filter popup and the
 * outside filter screen.
 */
public class MonthlyMainActivity extends BaseActivity implements
        BaseActivity.OnSelectedListener, OnChartValueSelectedListener,
        AdapterView.OnItemClickListener, ScreenPopWindow.setOnItemClick, ScreenOutSideView.ScreenSelected

{
    protected BarChart mChart;
    /**
     * Year string sent as the request's "year"; set to the current year in onCreate and later to
     * the year committed by the picker.
     */
    private String year = "";
    private TextView tv_time;
    private TextView tv_month_count;
    private TextView tv_tv_month_finish;
    private TextView tv_month_avg;
    private TextView tv_tv_month_finish_percent;
    private PopupWindow popWindow;
    private View popview;
    private ScreenPopWindow screenPopWindow;
    private View screenView;
    private ScreenOutSideView screenOutSideView;
    private LinearLayout ll_screen_view;
    private TextView tv_monthly_description;// 描述
    /**
     * Report class from the launching Intent's "class" extra; it picks the title and filter screen
     * type and is sent with every request.
     */
    private String mClass;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_monthly_main);
        mClass = getIntent().getStringExtra("class");
        if ("1".equals(mClass)) {
            // Only class "1" has a switchable title (terminal or retail report), chosen by
            // ScreenUtils.isOpen; class "2" is the hospital report and any other value the
            // business report.
            boolean openType = ScreenUtils.isOpen("38");
            if (openType) {
                setTitle("终端月报");
            } else {
                setTitle("零售月报");
            }
        } else if ("2".equals(mClass)) {
            setTitle("医院月报");
        } else {
            setTitle("商务月报");
        }
        tv_time = (TextView) findViewById(R.id.tv_time);
        tv_month_count = (TextView) findViewById(R.id.tv_month_count);
        tv_tv_month_finish = (TextView) findViewById(R.id.tv_tv_month_finish);
        tv_month_avg = (TextView) findViewById(R.id.tv_month_avg);
        tv_tv_month_finish_percent = (TextView) findViewById(R.id.tv_tv_month_finish_percent);
        tv_monthly_description = (TextView) findViewById(R.id.tv_monthly_description);
        tv_time.setOnClickListener(this);
        findViewById(R.id.btn_ok).setOnClickListener(this);
        findViewById(R.id.imageView1).setOnClickListener(this);
        setRight("筛选");
        // The filter popup is configured entirely through setters before initView runs, and then
        // this activity is registered for its item callback.
        screenPopWindow = new ScreenPopWindow(mActivity);
        screenPopWindow.setNeedTime(false);
        screenPopWindow.setNeedGood(false);
        // Class "2" uses filter screen type 4 and every other class uses 6.
        if (mClass.equals("2")) {
            screenPopWindow.setScreentype(4);
        } else {
            screenPopWindow.setScreentype(6);
        }
        screenPopWindow.setNeedHospital(true, mClass, "1");
        screenPopWindow.setNeedClient(false);
        screenPopWindow.setNeedArea(true);
        screenPopWindow.setNeedWeeklyTime(false);
        screenPopWindow.setNeedSales(true);
        screenPopWindow.setWeekly(true);
        screenPopWindow.setMain(true);
        screenPopWindow.initView();
        screenPopWindow.setOnItemClick(this);
        year = Calendar.getInstance().get(Calendar.YEAR) + "";
        // Calendar.MONTH is zero-based, so one is added; in March it returns 2 and month becomes
        // "3".
        month = (Calendar.getInstance().get(Calendar.MONTH) + 1) + "";
        // One picker row is built per year the application offers. postion4 takes the index of the
        // current year if it is listed, and otherwise stays 0.
        for (int i = 0; i < CtHelpApplication.getInstance().getYears().length; i++) {
            HashMap<String, Object> map = new HashMap<String, Object>();
            map.put("year", CtHelpApplication.getInstance().getYears()[i]);
            if (year.equals(CtHelpApplication.getInstance().getYears()[i])) {
                postion4 = i;
            }
            year_data.add(map);
        }
        // Month rows are stored under the same "year" key as the year rows. The month tap handler
        // later strips the trailing "月" from the label to recover the number.
        for (int j = 0; j < 12; j++) {
            HashMap<String, Object> map = new HashMap<String, Object>();
            map.put("year", (j + 1) + "月");
            if (month.equals((j + 1) + "")) {
                postion3 = j;
                // Only the current month's row matches, for example index 2 for month "3". It sets
                // the label and seeds the temp fields, so a cancelled retry before any pick
                // restores this starting state.
                tv_time.setText(year + "年" + month + "月");
                tempTime = tv_time.getText() + "";
                tempYear = year;
                tempMonth = month;
            }
            month_data.add(map);
        }
        // The chart is set up first because the response handler's setData draws into mChart.
        initChart();
        getMonthStat();
    }

    /**
     * Rebuilds the base filter configuration: functionMap is emptied, screenList gets the class
     * and a "contorl" flag, and both maps are stored in allData.
     */
    public void initScreenData() {
        functionMap.clear();
        screenList.put("class", mClass);
        screenList.put("contorl", "1");
        allData.put("screenList", screenList);
        allData.put("functionMap", functionMap);
    }

    ;

    /**
     * Takes the filter screen's maps as given (the references are kept, not copied) and reloads.
     * In getMonthStat the screenValue entries override the matching base parameters.
     */
    @Override
    public void onScreenSelected(HashMap<String, Object> allData,
                                 HashMap<String, String> screenValue) {
        this.allData = allData;
        this.screenValue = screenValue;
        getMonthStat();
    }

    ;

    /**
     * Turns on the filter groups the filter activity should show and passes the class through
     * RoleList and OtherList. It then launches the activity with allData and the current
     * screenValue.
     */
    @Override
    public void onScreenInside() {// 内部筛选
        functionMap.clear();
        functionMap.put("isNeedRole", true);
        functionMap.put("isNeedOther", true);
        functionMap.put("isMain", true);
        functionMap.put("isLevel", true);
        functionMap.put("isClientGenre", true);
        functionMap.put("client_custom_field", true);
        functionMap.put("task_custom_field", true);
        RoleList.put("class", mClass + "");
        functionMap.put("isHealthcare", true);
        functionMap.put("isBrand", true);
        OtherList.put("class", mClass);
        OtherList.put("contorl", "1");
        OtherList.put("display", "1");
        OtherList.put("tdisplay", "2");
        allData.put("OtherList", OtherList);
        allData.put("RoleList", RoleList);
        allData.put("functionMap", functionMap);
        StartActivityManager.startFilterActivity(mActivity, allData, screenValue);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results other than RESULT_OK leave the current filters untouched.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 1113:
                    // Request 1113 replaces both filter maps wholesale with the returned extras
                    // before reloading.
                    allData = (HashMap<String, Object>) data
                            .getSerializableExtra("all_data");
                    screenValue = (HashMap<String, String>) data
                            .getSerializableExtra("screenValue");
                    getMonthStat();
                    break;
                default:
                    break;
            }
        }
    }

    private void initChart() {
        mChart = (BarChart) findViewById(R.id.chart1);
        mChart.setOnChartValueSelectedListener(this);

        mChart.setDrawBarShadow(false);
        mChart.setDrawValueAboveBar(true);

        mChart.setDescription("");
        // Value labels are drawn only while fewer than 60 entries are visible.
        mChart.setMaxVisibleValueCount(60);

        // scaling can now only be done on x- and y-axis separately
        mChart.setPinchZoom(false);

        mChart.setDrawGridBackground(false);

        XAxis xAxis = mChart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setDrawGridLines(false);
        // Leaves a gap of two label widths between x-axis labels so daily labels do not overlap.
        xAxis.setSpaceBetweenLabels(2);

        YAxis leftAxis = mChart.getAxisLeft();
        // Both y-axes and the legend are disabled, so bar heights are read only from the labels
        // drawn above the bars.
        leftAxis.setEnabled(false);

        YAxis rightAxis = mChart.getAxisRight();
        rightAxis.setEnabled(false);

        Legend l = mChart.getLegend();
        l.setEnabled(false);
    }

    String level = "";
    String month = "";
    /**
     * Role sent as target_role_id; it starts as the logged-in user's role and is replaced only
     * when the filter popup returns an account_role_id.
     */
    String user_id = CtHelpApplication.getInstance().getUserInfo().getRole_id();

    // 获取月报
    private void getMonthStat() {
        // Builds request parameters from the shared fields. The twelve custom fields default to
        // empty, and because screenValue is merged last, any key in it wins; for example a
        // screenValue of {"level":"2"} replaces the popup's level.
        showDialog(true, "");
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("year", year);
        map.put("month", month);
        map.put("is_healthcare", is_healthcare);
        map.put("level", level);
        map.put("class", mClass);
        map.put("is_main", is_main);
        map.put("genre", genre);
        map.put("target_role_id", user_id);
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
        // isNewUrl is set only by the status "3" dialog; once it is true, every later request from
        // this activity goes to the history endpoint.
        String url = isNewUrl ? P2PSURL.WORK_MONTH_STAT_HISTORY : P2PSURL.WORK_MONTH_STAT;
        if (screenValue != null && screenValue.keySet().size() != 0) {
            map.putAll(screenValue);
        }
        FastHttp.ajax(url, map, new AjaxCallBack() {
            @Override
            public boolean stop(int what) {
                // Forwards the HTTP stage code to the base handler; returning false does not stop
                // the request.
                baseHandler.sendEmptyMessage(what);
                return false;
            }

            @Override
            public void callBack(ResponseEntity re) {
                // Both dialog kinds are closed before the status is checked, so none stays on
                // screen on any path.
                endDialog(false);
                endDialog(true);
                // A non-zero transport status shows the network error dialog and leaves every view
                // as it was.
                if (re.getStatus() != 0) {
                    NetErrorEndDialog(true);
                    return;
                }
                HashMap<String, Object> result = JsonUtil.parseJsonFinal(re.getContentAsString(),mContext);
                String status = result.get("status") + "";
                // Status "0" is success: it fills the four totals, the role description and the
                // chart from "data".
                if ("0".equals(status)) {
                    HashMap<String, Object> data = (HashMap<String, Object>) result
                            .get("data");
                    // 底部任务概况
                    HashMap<String, Object> taskStat = (HashMap<String, Object>) data
                            .get("taskStat");
                    tv_month_count.setText(taskStat.get("count_task") + "");// 任务总数
                    tv_tv_month_finish.setText(taskStat.get("count_task_finish")
                            + "");// 任务完成数
                    tv_month_avg.setText(taskStat.get("avg_value") + "/天");// 日均
                    tv_tv_month_finish_percent
                            .setText(taskStat.get("task_rate") + "%");// 完成率
                    // 月报描述
                    HashMap<String, Object> accountRoleRow = (HashMap<String, Object>) data
                            .get("accountRoleRow");

                    // The description is only replaced when accountRoleRow is present; otherwise
                    // the earlier text stays.
                    if (accountRoleRow != null) {
                        tv_monthly_description.setText(accountRoleRow.get("realname")
                                + " " + accountRoleRow.get("region_named") + " "
                                + accountRoleRow.get("role_description"));// 人物描述
                    }
                    // 柱状图数据
                    ArrayList<HashMap<String, Object>> dateList = (ArrayList<HashMap<String, Object>>) data
                            .get("dateList");
                    setData(dateList);
                } else if ("3".equals(status)) {
                    // Flag 1 is the continue button: it switches to the history endpoint and asks
                    // again with the same parameters. Any other flag restores the label, year,
                    // month and picker positions saved by the last month tap.
                    showCustomDialog(result.get("msg") + "", "取消", "继续", true);
                    setButtonClick(new ButtonClick() {

                        @Override
                        public void onButtonClick(View v, int flag) {
                            if (flag == 1) {
                                isNewUrl = true;
                                getMonthStat();
                            } else {
                                //点击取消让界面重新回归到之前的稳定状态
                                tv_time.setText(tempTime);
                                year = tempYear;
                                month = tempMonth;
                                postion3 = postion5;
                                postion4 = postion6;
                            }
                        }
                    });
                } else {
                    // Any other status closes the dialogs and leaves the previous report on
                    // screen.
                    endDialog(false);
                    endDialog(true);
                }
            }
        });
    }

    private String tempTime = "";
    private String tempYear = "";
    private String tempMonth = "";
    /**
     * Year tapped in the open picker but not yet applied; it is committed only when a month is
     * tapped, together with pickPos.
     */
    private String pickYear = "";
    private int pickPos = 0;
    private boolean isNewUrl = false;

    /**
     * Builds one bar per dateList entry. The x label comes from the entry's position, not its
     * content, and day_stat must parse as an int or Integer.parseInt throws. Example: day_stat
     * values "4" and "0" give bars at x 0 and 1, labelled "1日" and "2日", with heights 4 and 0.
     */
    private void setData(ArrayList<HashMap<String, Object>> datas) {
        ArrayList<String> xVals = new ArrayList<String>();
        ArrayList<BarEntry> yVals1 = new ArrayList<BarEntry>();

        for (int i = 0; i < datas.size(); i++) {
            HashMap<String, Object> data = datas.get(i);
            xVals.add(i + 1 + "日");
            yVals1.add(new BarEntry(Integer.parseInt(data.get("day_stat") + ""),
                    i));
        }

        BarDataSet set1 = new BarDataSet(yVals1, "");
        // 35 percent of each slot is left as space between bars.
        set1.setBarSpacePercent(35f);

        ArrayList<BarDataSet> dataSets = new ArrayList<BarDataSet>();
        dataSets.add(set1);

        BarData data = new BarData(xVals, dataSets);
        data.setValueTextSize(10f);

        mChart.setData(data);
        // invalidate forces a redraw so the new data appears at once.
        mChart.invalidate();
    }

    @Override
    public void onClick(View v) {
        // The base class handles its own views first; then the date label opens the picker and
        // btn_ok opens the filter activity.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_time:
                show_year();
                break;
            case R.id.btn_ok:
                onScreenInside();
                break;
            default:
                break;
        }
    }

    /**
     * postion4 and postion3 are the applied year and month rows; postion6 and postion5 hold the
     * rows before the last month tap, for the cancel path in getMonthStat.
     */
    private int postion4 = 0;
    private int postion3 = 0;
    private int postion6 = 0;
    private int postion5 = 0;
    private ArrayList<HashMap<String, Object>> year_data = new ArrayList<HashMap<String, Object>>();
    private ArrayList<HashMap<String, Object>> month_data = new ArrayList<HashMap<String, Object>>();

    /**
     * A new popup is inflated on each call. The pick starts at the applied year, so tapping only a
     * month keeps the current year.
     */
    public void show_year() {
        pickYear = year;
        pickPos = postion4;
        popview = LayoutInflater.from(this).inflate(R.layout.pop_show_time,
                null);
        popWindow = new PopupWindow(popview, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        LinearLayout ll1 = (LinearLayout) popview.findViewById(R.id.ll1);
        // Tapping the popup's outer layout dismisses it without applying anything.
        ll1.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                popWindow.dismiss();
            }
        });
        ll1.setBackgroundResource(R.drawable.pop_bg2);
        ListView listview_time = (ListView) popview
                .findViewById(R.id.listview_time);
        ListView listview_zd = (ListView) popview
                .findViewById(R.id.listview_zd);
        listview_zd.setVisibility(View.VISIBLE);
        listview_time.setOnItemClickListener(this);

        // Each adapter is given the applied row index to highlight.
        final SubYearAdapter adapter_list_top = new SubYearAdapter(this, year_data,
                postion4);
        final SubYearAdapter adapter1 = new SubYearAdapter(this,
                month_data, postion3);
        listview_time.setAdapter(adapter_list_top);
        listview_zd.setAdapter(adapter1);
        // The arrow points up and the label turns green while the popup is open; the dismiss
        // listener resets them however the popup closes.
        show_jt(tv_time, true);
        popWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            /*
            *
            * 监听pop dismiss事件
            * */
            @Override
            public void onDismiss() {
                show_jt(tv_time, false);

            }
        });
        listview_time.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // A year tap only records the pick and moves the highlight; nothing is fetched
                // until a month is chosen.
                pickYear = year_data.get(position).get("year") + "";
                pickPos = position;
                adapter_list_top.setFoodpoition(pickPos);

            }
        });
        listview_zd.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // The old year and month are saved first, so a status "3" cancel can restore them.
                tempYear = year;
                tempMonth = month;
                month = month_data.get(position).get("year") + "";
                // Drops the trailing "月", turning "12月" into "12".
                month = month.substring(0, month.length() - 1);
                year = pickYear;
                // Each applied row index shifts into its rollback field before the new picks are
                // applied.
                postion6 = postion4;
                postion4 = pickPos;
                postion5 = postion3;
                postion3 = position;
                // The old label is captured before it is overwritten, so cancel can put it back.
                tempTime = tv_time.getText() + "";
                tv_time.setText(year + "年" + month + "月");
                show_jt(tv_time, false);
                getMonthStat();
                popWindow.dismiss();
            }
        });
        popWindow.setOutsideTouchable(true);
        // A background drawable is set so that, together with setOutsideTouchable, touches outside
        // the popup dismiss it.
        popWindow.setBackgroundDrawable(new BitmapDrawable());
        popWindow.showAsDropDown(tv_time);
    }

    /**
     * Sets the right-hand arrow and text colour of the given label: up and green when b is true,
     * down and black otherwise.
     */
    public void show_jt(TextView tv, boolean b){//改变箭头
        Drawable drawable=null;
        if(b){
            drawable=getResources().getDrawable(R.drawable.up);
            tv.setTextColor(getResources().getColor(R.color.green));
        }else{
            drawable=getResources().getDrawable(R.drawable.down);
            tv.setTextColor(getResources().getColor(R.color.black));
        }
        // setCompoundDrawables uses the drawable's bounds as they are, so they are set to its
        // minimum size first or nothing would be drawn.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(),
                drawable.getMinimumHeight());
        tv.setCompoundDrawables(null, null, drawable, null);
    }
    @Override
    public void onValueSelected(Entry entry, int dataSetIndex,
                                Highlight highlight) {

    }

    @Override
    public void onNothingSelected() {

    }

    @Override
    public void setOnSelectedListerner(int type) {

    }

    public void setDoneViewInVisible() {

    }

    /**
     * allData carries the filter configuration to the filter activity; screenValue holds the last
     * filter result merged into each request.
     */
    HashMap<String, Object> allData = new HashMap<String, Object>();
    HashMap<String, String> screenValue = new HashMap<String, String>();
    HashMap<String, Boolean> functionMap = new HashMap<String, Boolean>();
    private HashMap<String, Object> OtherList = new HashMap<String, Object>();
    ;
    private HashMap<String, Boolean> TimeList = new HashMap<String, Boolean>();
    private HashMap<String, Object> screenList = new HashMap<String, Object>();
    private HashMap<String, Object> RoleList = new HashMap<String, Object>();
    /**
     * is_healthcare and is_main start empty and are set only by the filter popup callback.
     */
    String is_healthcare = "";
    String is_main = "";

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {

    }

    /**
     * Filter popup callback. Each value is read with +"", and any that Tools.isNull reports is
     * cleared to empty. level comes from the "level_ji" key, and the screentype argument is not
     * used.
     */
    public void onItemClick(HashMap<String, String> screenValue,
                            String screentype) {

        is_healthcare = screenValue.get("is_healthcare") + "";
        if (Tools.isNull(is_healthcare)) {
            is_healthcare = "";
        }
        level = screenValue.get("level_ji") + "";
        if (Tools.isNull(level)) {
            level = "";
        }
        genre = screenValue.get("genre") + "";
        if (Tools.isNull(genre)) {
            genre = "";
        }
        is_main = screenValue.get("is_main") + "";
        if (Tools.isNull(is_main)) {
            is_main = "";
        }
        // user_id changes only when a role is present, so an earlier chosen role stays in effect
        // when the popup returns none.
        if (!Tools.isNull(screenValue.get("account_role_id"))) {
            user_id = screenValue.get("account_role_id")
                    + "";
        }
        getMonthStat();
    }

    public void onItemClick(ArrayList<HashMap<String, Object>> mapList,
                            View view, int position, long id) {

    }

    ;
    /**
     * Unlike the other filter fields, genre starts null, so requests sent before the popup sets it
     * carry a null genre.
     */
    String genre;

}
