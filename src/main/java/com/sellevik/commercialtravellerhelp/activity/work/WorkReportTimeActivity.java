/*
 * Shows a chart of each person's visit time. In day mode there are 24 hourly columns and one
 * coloured bar per visit, activity or trip record; in month mode there is one cell per day,
 * coloured by type. onClick, the filter result in onActivityResult and scrolling all change shared
 * state: isDay, plan_date or year/month, scence, the page counters and screenValue. They then call
 * initData or initMonth, which send the query and redraw when the response arrives. Each redraw
 * needs the time axis built first by addViewDay or addViewMonth, because that sets measuredWidth,
 * which adaViewback uses to size every bar.
 */
package com.sellevik.commercialtravellerhelp.activity.work;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.common.internet.AjaxCallBack;
import com.common.internet.FastHttp;
import com.common.internet.ResponseEntity;
import com.sellevik.commercialtravellerhelp.BaseActivity;
import com.sellevik.commercialtravellerhelp.CtHelpApplication;
import com.sellevik.commercialtravellerhelp.R;
import com.sellevik.commercialtravellerhelp.utils.JsonUtil;
import com.sellevik.commercialtravellerhelp.utils.P2PSURL;
import com.sellevik.commercialtravellerhelp.utils.StartActivityManager;
import com.sellevik.commercialtravellerhelp.utils.Tools;
import com.sellevik.commercialtravellerhelp.utils.Utility;
import com.sellevik.commercialtravellerhelp.view.ControlableScrollView;
import com.sellevik.commercialtravellerhelp.view.SyncHorizontalScrollView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

/**
 * One screen that switches between day and month charts. Both modes draw into the same three
 * containers: the axis row, the name column and the bar rows. Separate page counters and result
 * lists are kept for each mode.
 */
public class WorkReportTimeActivity extends BaseActivity {
    private TextView tv_num;
    private ControlableScrollView scroll;
    private ImageView img_sort, img_no_task, img_sort_qd;
    private LinearLayout ll_addview_zhou, ll_addview1, ll_addview2, ll_three;
    private TextView tv_1, tv_2, tv_3, tv_all_time, tv_all_time_qd;
    private ImageView img_1, img_2, img_3;
    private ImageView img_last, img_next;
    private TextView btn_ok;
    private PopupWindow pop1;
    private View view;
    private int measuredWidth;
    /**
     * plan_date holds the selected day in yyyy-MM-dd form and is sent with each day query. scence
     * is the sort code sent as dwell_sort: "1"/"2" come from the duration sort button and "3"/"4"
     * from the time sort button.
     */
    private String plan_date = "", scence = "";//排序
    /**
     * isDay picks day or month mode for requests, scrolling and navigation. isTop and isHigh only
     * remember which way each sort button last toggled, so each tap flips the direction.
     */
    private boolean isDay = true, isTop = true, isHigh = true;
    /**
     * Starts as the logged-in user's role and is replaced whenever screenValue carries a non-empty
     * target_role_id.
     */
    private String targetRoleId = CtHelpApplication.getInstance().getUserInfo().getRole_id();
    /**
     * prev_day and next_day are copied from each day response's statement. The month variants are
     * split from "year-month" strings. They stay null until a response supplies them, and the
     * arrow buttons read them.
     */
    private String yesterday, none_count, prev_day, next_day, prev_month, next_month, prev_year, next_year;
    /**
     * 日报
     */
    private ArrayList<HashMap<String, Object>> visitTimelineDayPages = new ArrayList<HashMap<String, Object>>();
    /**
     * 月报
     */
    private ArrayList<HashMap<String, Object>> visitTimelineMonthPages = new ArrayList<HashMap<String, Object>>();
    /**
     * The header axis scroll view and the bar-row scroll view; each is handed the other in
     * initView.
     */
    private SyncHorizontalScrollView scrollView0, scrollView1;

    /**
     * RoleList, OtherList, TimeList and functionMap are packed into allData by onScreenInside to
     * configure the filter screen. screenValue holds the filter values that come back and are
     * merged into every request.
     */
    private HashMap<String, Object> RoleList = new HashMap<String, Object>();
    HashMap<String, Object> allData = new HashMap<String, Object>();
    HashMap<String, String> screenValue = new HashMap<String, String>();
    HashMap<String, Boolean> functionMap = new HashMap<String, Boolean>();
    private HashMap<String, Object> OtherList = new HashMap<String, Object>();
    /**
     * 时间
     */
    private HashMap<String, Object> TimeList = new HashMap<String, Object>();
    private HashMap<String, Object> GoodsList = new HashMap<String, Object>();
    /**
     * 筛选的内容
     */
    private HashMap<String, Object> screenList = new HashMap<String, Object>();
    /**
     * Set to true by the arrow buttons and by a filter result. A failed response then clears the
     * current list and shows the empty toast once, and the flag goes back to false.
     */
    private boolean isResult = false;
    /**
     * 日报当前页
     */
    private int page = 1, pageCount;
    /**
     * 月报当前页
     */
    private int page1 = 1, pageCount1;
    /**
     * month is 1-based, because Calendar.MONTH is 0-based and 1 is added. year, month and day are
     * strings because they go straight into request params and titles.
     */
    private String month = "" + (Calendar.getInstance().get(Calendar.MONTH) + 1), year = "" + Calendar.getInstance().get(Calendar.YEAR);
    private String day = "" + Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
    /**
     * Number of day columns in the month axis. setMonthDay sets it, and a month string it does not
     * recognise leaves the previous value, which starts at 30.
     */
    private int daySum = 30;
    /**
     * One Calendar reused by addViewMonth to find each day's weekday.
     */
    private Calendar c = Calendar.getInstance();
    private String reDay = "0";
    private boolean isScrllo1 = true;
    /**
     * Blocks a second load-more request while one is pending; both response handlers clear it
     * whatever the outcome.
     */
    private boolean isLoadingPage = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_work_report_time);
        initView();

    }

    /**
     * Yesterday is the default day: ca2 is moved back one day and formatted as yyyy-MM-dd. The
     * result is used for the title, plan_date and the initial screenValue entry.
     */
    private void initView() {
        Calendar ca2 = Calendar.getInstance();
        ca2.add(Calendar.DAY_OF_MONTH, -1);//日减一
        yesterday = new SimpleDateFormat("yyyy-MM-dd").format(ca2.getTime());
        btn_ok = (TextView) findViewById(R.id.btn_ok);
        setTitle(yesterday + " 拜访时间统计");
        // screenValue is non-empty from the start, so initData always merges it, and its plan_date
        // overrides the params value until a filter result replaces the map.
        screenValue.put("plan_date", yesterday);
        plan_date = yesterday;
        setRight("更多");
        tv_all_time = (TextView) findViewById(R.id.tv_all_time);
        findViewById(R.id.ll_click_sort).setOnClickListener(this);
        img_last = (ImageView) findViewById(R.id.img_last);
        img_next = (ImageView) findViewById(R.id.img_next);
        img_no_task = (ImageView) findViewById(R.id.img_no_task);
        // The no-task button and the time sort button are only shown when
        // getAccountAssignment("screen") is true for the account.
        if (CtHelpApplication.getInstance().getAccountAssignment("screen")) {
            img_no_task.setVisibility(View.VISIBLE);
        }
        tv_all_time_qd = (TextView) findViewById(R.id.tv_all_time_qd);
        findViewById(R.id.ll_click_sort_time).setOnClickListener(this);
        img_sort_qd = (ImageView) findViewById(R.id.img_sort_qd);
        if (CtHelpApplication.getInstance().getAccountAssignment("screen")) {
            findViewById(R.id.ll_click_sort_time).setVisibility(View.VISIBLE);
        }
        img_no_task.setOnClickListener(this);
        img_last.setOnClickListener(this);
        img_next.setOnClickListener(this);

        img_sort = (ImageView) findViewById(R.id.img_sort);
        ll_addview_zhou = (LinearLayout) findViewById(R.id.ll_addview_zhou);
        ll_addview1 = (LinearLayout) findViewById(R.id.ll_addview1);
        ll_addview2 = (LinearLayout) findViewById(R.id.ll_addview2);
        ll_three = (LinearLayout) findViewById(R.id.ll_three);
        img_1 = (ImageView) findViewById(R.id.img_1);
        img_2 = (ImageView) findViewById(R.id.img_2);
        img_3 = (ImageView) findViewById(R.id.img_3);
        tv_1 = (TextView) findViewById(R.id.tv_1);
        tv_2 = (TextView) findViewById(R.id.tv_2);
        tv_3 = (TextView) findViewById(R.id.tv_3);
        findViewById(R.id.tv_shaixuan).setOnClickListener(this);
        findViewById(R.id.tv_my_day).setOnClickListener(this);
        findViewById(R.id.tv_my_month).setOnClickListener(this);
        findViewById(R.id.btn_ok).setOnClickListener(this);
        tv_num = (TextView) findViewById(R.id.tv_num);
        scroll = (ControlableScrollView) findViewById(R.id.scroll);
        scroll.setOnScrollListener(new ControlableScrollView.OnScrollListener() {
            @Override
            public void onScroll(ControlableScrollView scrollView) {
                // This is called on scroll events from ControlableScrollView. The page check only
                // stops requests once the last page is known, and isLoadingPage keeps a second
                // load-more request from starting while one is still pending.
                if (isDay) {
                    if (page <= pageCount && !isLoadingPage) {
                        isLoadingPage = true;
                        isloadmore = true;
                        initData();
                    }
                } else {
                    if (page1 <= pageCount1 && !isLoadingPage) {
                        isLoadingPage = true;
                        isloadmore = true;
                        initMonth();
                    }
                }
            }
        });
        // The touch listener hides the task count label tv_num at the start and end of a touch. It
        // returns false, so the scroll view still handles the gesture.
        scroll.setOnTouchListener(new View.OnTouchListener() {
            int lastY = 0;
            int touchEventId = -9983761;
            // When a message with touchEventId arrives and the scroll position differs from lastY,
            // tv_num is hidden and the message is posted again after 1 ms with the same scroller.
            Handler handler = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    View scroller = (View) msg.obj;
                    if (msg.what == touchEventId) {
                        if (lastY != scroller.getScrollY()) {
                            tv_num.setVisibility(View.GONE);
                            handler.sendMessageDelayed(handler.obtainMessage(touchEventId, scroller), 1);
                        }
                    }
                }
            };

            public boolean onTouch(View v, MotionEvent event) {
                int eventAction = event.getAction();
                int y = (int) event.getRawY();
                switch (eventAction) {
                    case MotionEvent.ACTION_DOWN:
                        tv_num.setVisibility(View.GONE);
                        break;
                    case MotionEvent.ACTION_UP:
                        tv_num.setVisibility(View.GONE);
                        break;
                    default:
                        break;
                }
                return false;
            }
        });

        tv_num.setOnClickListener(this);
        scrollView0 = (com.sellevik.commercialtravellerhelp.view.SyncHorizontalScrollView) findViewById(R.id.hscroll1);
        scrollView1 = (com.sellevik.commercialtravellerhelp.view.SyncHorizontalScrollView) findViewById(R.id.hscroll2);
        // Each horizontal scroll view is given the other, so the axis header and the bar rows are
        // tied together when scrolled sideways.
        scrollView0.setScrollView(scrollView1);
        scrollView1.setScrollView(scrollView0);
        // The hourly axis is built before the first request, so measuredWidth is set by the time
        // the response is drawn.
        addViewDay();
        showDialog(true, "");
        initData();
    }

    private boolean isScrllo = true;

    /**
     * 初始化日数据
     */
    private void initData() {
        // Builds the day-chart request. The base params come first, then putAll(screenValue)
        // overwrites any matching key. plan_date and targetRoleId are also updated here, before
        // the request is sent, so titles set right after this call see the filter values.
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("target_role_id", targetRoleId);
        params.put("plan_date", plan_date);
        params.put("dwell_sort", scence);
        params.put("page", "" + page);
        params.put("role_group", "");
        if (screenValue != null && screenValue.keySet().size() != 0) {
            params.putAll(screenValue);
            if (screenValue.containsKey("plan_date") && !Tools.isNull(screenValue.get("plan_date"))) {
                plan_date = screenValue.get("plan_date");
            }
            if (screenValue.containsKey("target_role_id") && !Tools.isNull(screenValue.get("target_role_id"))) {
                targetRoleId = screenValue.get("target_role_id") + "";
            }
        }
        FastHttp.ajax(P2PSURL.VISIT_TIMELINE_DAY, params, new AjaxCallBack() {
            @Override
            public boolean stop(int tag) {
                return false;
            }

            @Override
            public void callBack(ResponseEntity r) {
                // Both dialog kinds opened by showDialog(true, …) and showDialog(false, …) are
                // closed, and isLoadingPage is released, before the status is checked.
                endDialog(true);
                endDialog(false);
                isLoadingPage = false;
                // r.getStatus() == 0 means the transport succeeded; the "status" field inside the
                // JSON then decides between data and a server-side failure.
                if (r.getStatus() == 0) {
                    HashMap<String, Object> rootMap = JsonUtil.parseJsonFinal(r.getContentAsString(), mContext);
                    if ("0".equals("" + rootMap.get("status"))) {
                        // A fresh query (isloadmore false) replaces the list; a scroll-triggered
                        // query appends the new page to the rows already shown.
                        if (!isloadmore) {
                            visitTimelineDayPages.clear();
                        }
                        HashMap<String, Object> data = (HashMap<String, Object>) rootMap.get("data");
                        HashMap<String, Object> statementMap = (HashMap<String, Object>) data.get("statement");
                        next_day = "" + statementMap.get("next_day");
                        prev_day = "" + statementMap.get("prev_day");
                        ArrayList<HashMap<String, Object>> visitTimelineDay = (ArrayList<HashMap<String, Object>>) data.get("visitTimelineDayPage");
                        // pageCount is saved for the scroll listener. For example, with pageCount
                        // 3, page values 1 to 3 load and page 4 only shows the no-more toast.
                        pageCount = Integer.parseInt("" + data.get("pageCount"));
                        tv_num.setText("有任务" + data.get("dataCount") + "人");
                        none_count = statementMap.get("none_count") + "人查看";
                        if (page <= Integer.parseInt("" + data.get("pageCount"))) {
                            visitTimelineDayPages.addAll(visitTimelineDay);
                            adaViewName(visitTimelineDayPages);
                            adaViewback(visitTimelineDayPages, 1);
                            // This replaces the dataCount text set just above with the number of
                            // rows now held, which grows as pages are appended.
                            tv_num.setText("有任务" + visitTimelineDayPages.size() + "人");
                            if (page <= Integer.parseInt("" + data.get("pageCount"))) {
                            } else {
                            }
                        } else {
                            Toast.makeText(mContext, "没有数据了", Toast.LENGTH_SHORT).show();
                        }
                        // page advances after every successful response, including the no-more
                        // case, so the next scroll asks for the following page.
                        page++;
                    } else {
                        // A failed day response is only drawn when it still carries a data map.
                        // Its prev_day/next_day are kept so the arrows keep working on an empty
                        // day.
                        if(rootMap.containsKey("data") && rootMap.get("data") instanceof  HashMap){
                            HashMap<String,Object>  data = (HashMap<String, Object>) rootMap.get("data");
                            HashMap<String, Object> statementMap = (HashMap<String, Object>) data.get("statement");
                            next_day = "" + statementMap.get("next_day");
                            prev_day = "" + statementMap.get("prev_day");
                            tv_num.setText("有任务" + visitTimelineDayPages.size() + "人");
                            if (isResult) {
                                visitTimelineDayPages.clear();
                                adaViewName(visitTimelineDayPages);
                                adaViewback(visitTimelineDayPages, 1);
                                Toast.makeText(mContext, "暂无数据", Toast.LENGTH_SHORT).show();
                                isResult = false;
                            } else {
                                adaViewName(visitTimelineDayPages);
                                adaViewback(visitTimelineDayPages, 1);
                            }
                        }
                    }
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btn_ok:
                showpop();
                break;
            case R.id.img_no_task:
                Intent intent = new Intent(WorkReportTimeActivity.this, WrokReportNoneActivity.class);
                intent.putExtra("target_role_id", targetRoleId);
                intent.putExtra("isDay", isDay);
                intent.putExtra("plan_date", plan_date);
                startActivity(intent);
                break;
            // Duration sort. In month mode a first tap with isTop true sends scence "1" and a
            // second sends "2". In day mode the codes are swapped: the first sends "2", then "1".
            case R.id.ll_click_sort:
                showDialog(false, "");
                tv_all_time.setTextColor(getResources().getColor(R.color.green1));
                // Month mode keeps the current month axis. Day mode rebuilds the 24-hour axis so
                // measuredWidth matches the day bars again.
                if (!isDay) {
                    isloadmore = false;
                    isDay = false;
                    setTitle(year + "-" + month + " 拜访时间统计");
                    img_1.setImageResource(R.drawable.icon_visit_green);
                    img_2.setImageResource(R.drawable.icon_visit_orange);
                    img_3.setImageResource(R.drawable.icon_visit_yellow);
                    tv_1.setText("工作");
                    tv_2.setText("TOT");
                    tv_3.setText("法定节假日");
                    if (isTop) {
                        isTop = false;
                        scence = "1";
                        img_sort.setImageResource(R.drawable.btn_sort_to_high);
                    } else {
                        isTop = true;
                        scence = "2";
                        img_sort.setImageResource(R.drawable.btn_sort_to_low);
                    }
                    page1 = 1;
                    initMonth();
                } else {
                    isloadmore = false;
                    isDay = true;
                    if (!Tools.isNull(plan_date)) {
                        setTitle(plan_date + " 拜访时间统计");
                    } else {
                        setTitle(yesterday + " 拜访时间统计");
                    }
                    if (isTop) {
                        isTop = false;
                        scence = "2";
                        img_sort.setImageResource(R.drawable.btn_sort_to_high);
                    } else {
                        isTop = true;
                        scence = "1";
                        img_sort.setImageResource(R.drawable.btn_sort_to_low);
                    }
                    addViewDay();
                    img_1.setImageResource(R.drawable.icon_visit_blue);
                    img_2.setImageResource(R.drawable.icon_visit_yellow);
                    img_3.setImageResource(R.drawable.icon_visit_violet);
                    tv_1.setText("拜访");
                    tv_2.setText("活动");
                    tv_3.setText("行程备案");
                    page = 1;
                    initData();
                }
                break;
            // Time sort always switches to day mode and alternates scence between "3" (isHigh was
            // true) and "4".
            case R.id.ll_click_sort_time:
                showDialog(false, "");
                isloadmore = false;
                tv_all_time_qd.setTextColor(getResources().getColor(R.color.green1));
                isDay = true;
                if (!Tools.isNull(plan_date)) {
                    setTitle(plan_date + " 拜访时间统计");
                } else {
                    setTitle(yesterday + " 拜访时间统计");
                }
                if (isHigh) {
                    isHigh = false;
                    scence = "3";
                    img_sort_qd.setImageResource(R.drawable.btn_sort_to_high);
                } else {
                    isHigh = true;
                    scence = "4";
                    img_sort_qd.setImageResource(R.drawable.btn_sort_to_low);
                }
                addViewDay();
                img_1.setImageResource(R.drawable.icon_visit_blue);
                img_2.setImageResource(R.drawable.icon_visit_yellow);
                img_3.setImageResource(R.drawable.icon_visit_violet);
                tv_1.setText("拜访");
                tv_2.setText("活动");
                tv_3.setText("行程备案");
                page = 1;
                initData();
                break;
            // The previous arrow uses the neighbour dates from the last response. In day mode
            // plan_date becomes prev_day and is also written to screenValue, because initData
            // would otherwise restore the old date from screenValue.
            case R.id.img_last:
                showDialog(false, "");
                isResult = true;
                isloadmore = false;
                if (isDay) {
                    page = 1;
                    plan_date = prev_day;
                    screenValue.put("plan_date", plan_date);
                    initData();
                    // The title is set right after the request starts. When plan_date is empty it
                    // falls back to the current year-month-day fields.
                    if (Tools.isNull(plan_date)) {
                        setTitle(year + "-" + month + "-" + day + " 拜访时间统计");
                    } else {
                        setTitle(plan_date + " 拜访时间统计");
                    }
                } else {
                    page1 = 1;
                    // prev_month and prev_year stay null until a month response has given a
                    // "year-month" value. Until then the same year and month are sent again.
                    if (prev_month != null && prev_year != null) {
                        month = prev_month;
                        year = prev_year;
                    }
                    // year and month go into screenValue because initMonth and setMonthDay both
                    // read them from there before the fields.
                    screenValue.put("month", month);
                    screenValue.put("year", year);
                    initMonth();
                    setTitle(year + "-" + month + " 拜访时间统计");
                }
                break;
            // Mirrors the previous arrow, using next_day in day mode and next_month/next_year in
            // month mode.
            case R.id.img_next:
                showDialog(false, "");

                isResult = true;
                isloadmore = false;
                if (isDay) {
                    page = 1;
                    plan_date = next_day;
                    screenValue.put("plan_date", plan_date);
                    initData();
                    if (Tools.isNull(plan_date)) {
                        setTitle(year + "-" + month + "-" + day + " 拜访时间统计");
                    } else {
                        setTitle(plan_date + " 拜访时间统计");
                    }
                } else {
                    page1 = 1;
                    if (next_month != null && next_year != null) {
                        month = next_month;
                        year = next_year;
                    }
                    screenValue.put("month", month);
                    screenValue.put("year", year);
                    initMonth();
                    setTitle(year + "-" + month + " 拜访时间统计");
                }
                break;
            case R.id.tv_shaixuan:
                onScreenInside();
                break;
            case R.id.tv_my_day:
                if (CtHelpApplication.getInstance().getAccountAssignment("screen")) {
                    findViewById(R.id.ll_click_sort_time).setVisibility(View.VISIBLE);
                }
                showDialog(false, "");
                isloadmore = false;
                img_last.setImageResource(R.drawable.btn_yesterday_pressed);
                img_next.setImageResource(R.drawable.btn_tomorrow_pressed);
                isDay = true;
                if (!Tools.isNull(plan_date)) {
                    setTitle(plan_date + " 拜访时间统计");
                } else {
                    setTitle(yesterday + " 拜访时间统计");
                }
                addViewDay();
                img_1.setImageResource(R.drawable.icon_visit_blue);
                img_2.setImageResource(R.drawable.icon_visit_yellow);
                img_3.setImageResource(R.drawable.icon_visit_violet);
                tv_1.setText("拜访");
                tv_2.setText("活动");
                tv_3.setText("行程备案");
                page = 1;
                initData();
                break;
            // Month mode hides the time sort button, because tapping it would force day mode. The
            // arrows get month icons, the legend switches to the month colours, and paging
            // restarts at page1 = 1.
            case R.id.tv_my_month:
                findViewById(R.id.ll_click_sort_time).setVisibility(View.INVISIBLE);
                showDialog(false, "");
                img_last.setImageResource(R.drawable.btn_last_month_pressed);
                img_next.setImageResource(R.drawable.btn_next_month_pressed);
                isloadmore = false;
                isDay = false;
                setTitle(year + "-" + month + " 拜访时间统计");
                img_1.setImageResource(R.drawable.icon_visit_green);
                img_2.setImageResource(R.drawable.icon_visit_orange);
                img_3.setImageResource(R.drawable.icon_visit_yellow);
                tv_1.setText("工作");
                tv_2.setText("TOT");
                tv_3.setText("法定节假日");
                page1 = 1;
                initMonth();
                break;
        }
    }

    /**
     * 弹出地图列表，等
     */
    private void showpop() {
        // The popup's content view is inflated once and reused. Its two entries are re-bound on
        // each call: one opens WorkReportAddActivity, and the other opens WorkReportActivity with
        // the current role and plan_date.
        if (view == null) view = View.inflate(this, R.layout.popview_right, null);
        LinearLayout create_ll = (LinearLayout) view.findViewById(R.id.create_ll);
        TextView textView1 = (TextView) view.findViewById(R.id.textView1);
        LinearLayout map_or_list_ll = (LinearLayout) view.findViewById(R.id.map_or_list_ll);
        TextView map_or_list = (TextView) view.findViewById(R.id.map_or_list);
        textView1.setText("工作统计");
        map_or_list.setText("工作地图");
        create_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Tools.setClickListener(mActivity, "work_stat", "ID_1000179");
                Intent intent = new Intent(WorkReportTimeActivity.this, WorkReportAddActivity.class);
                startActivity(intent);
                pop1.dismiss();
            }
        });

        map_or_list_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Tools.setClickListener(mActivity, "work_map", "ID_1000180");
                Intent intent = new Intent(mActivity, WorkReportActivity.class);
                intent.putExtra("target_role_id", targetRoleId);
                intent.putExtra("selected_date", plan_date);
                mActivity.startActivity(intent);
                pop1.dismiss();
            }
        });
        // The PopupWindow is created once and is focusable. A background drawable is set, which
        // older Android versions need so that touches outside the popup dismiss it.
        if (pop1 == null) {
            pop1 = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        }
        pop1.setContentView(view);
        pop1.setBackgroundDrawable(new BitmapDrawable());
        pop1.showAsDropDown(btn_ok);
    }

    /**
     * Fills the filter configuration and opens the filter screen with the current screenValue.
     * Month mode asks for a month picker; day mode asks for module, work type and date options.
     * functionMap and TimeList are cleared first so options from the other mode do not remain.
     */
    public void onScreenInside() {
        functionMap.clear();
        TimeList.clear();
        functionMap.put("isNeedOther", true);
        functionMap.put("isNeedRole", true);
        functionMap.put("isRole", true);
        OtherList.put("class", "2");
        OtherList.put("contorl", "1");
        OtherList.put("display", "1");
        OtherList.put("plan_date", plan_date);
        if (!isDay) {
            functionMap.put("isNeedTime", true);
            TimeList.put("isMonth", true);
            allData.put("TimeList", TimeList);
        } else {
            functionMap.put("Module", true);
            functionMap.put("isWorkType", true);
            functionMap.put("plan_dateTime", true);
        }
        RoleList.put("class", "");
        RoleList.put("control", "");
        allData.put("OtherList", OtherList);
        allData.put("RoleList", RoleList);
        allData.put("functionMap", functionMap);
        StartActivityManager.startFilterActivity(mActivity, allData, screenValue);
    }

    /**
     * Only a RESULT_OK reply with request code 1113 is handled. The returned allData and
     * screenValue replace the current ones, and the active mode reloads from its first page.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent data) {
        if (resultCode != RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case 1113:
                allData = (HashMap<String, Object>) data
                        .getSerializableExtra("all_data");
                screenValue = (HashMap<String, String>) data.getSerializableExtra("screenValue");
                if (isDay) {
                    page = 1;
                    initData();
                    if (screenValue.containsKey("plan_date") && !Tools.isNull(screenValue.get("plan_date") + "")) {
                        // plan_date was already updated from the new screenValue inside initData,
                        // so the title shows the filtered date.
                        setTitle(plan_date + " 拜访时间统计");
                    } else {
                        setTitle(yesterday + " 拜访时间统计");
                    }
                } else {
                    page1 = 1;
                    initMonth();
                    if (screenValue.containsKey("year") && !Tools.isNull(screenValue.get("year") + "")) {
                        year = "" + screenValue.get("year");
                    }
                    if (screenValue.containsKey("month") && !Tools.isNull(screenValue.get("month") + "")) {
                        month = "" + screenValue.get("month");
                    }
                    setTitle(year + "-" + month + " 拜访时间统计");
                }
                isResult = true;
                break;
        }
    }

    /**
     * Builds the month-chart request the same way initData does. Base params for year, month, sort
     * and page1 come first, then screenValue overrides them, and year, month and targetRoleId are
     * updated from it before the request is sent.
     */
    private void initMonth() {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("target_role_id", targetRoleId);
        params.put("year", year);
        params.put("month", month + "");
        params.put("dwell_sort", scence);
        params.put("page", "" + page1);
        params.put("role_group", "");
        if (screenValue != null && screenValue.keySet().size() != 0) {
            params.putAll(screenValue);
            if (screenValue.containsKey("year") && !Tools.isNull(screenValue.get("year") + "")) {
                year = "" + screenValue.get("year");
            }
            if (screenValue.containsKey("month") && !Tools.isNull(screenValue.get("month") + "")) {
                month = "" + screenValue.get("month");
            }
            if (screenValue.containsKey("target_role_id") && !Tools.isNull(screenValue.get("target_role_id"))) {
                targetRoleId = "" + screenValue.get("target_role_id");
            }
        }
        FastHttp.ajax(P2PSURL.VISIT_TIMELINE_MONTH, params, new AjaxCallBack() {
            @Override
            public boolean stop(int tag) {
                return false;
            }

            @Override
            public void callBack(ResponseEntity r) {
                endDialog(true);
                endDialog(false);
                isLoadingPage = false;
                if (r.getStatus() == 0) {
                    HashMap<String, Object> rootMap = JsonUtil.parseJsonFinal(r.getContentAsString(), mContext);
                    if ("0".equals("" + rootMap.get("status"))) {
                        if (!isloadmore) {
                            visitTimelineMonthPages.clear();
                        }
                        HashMap<String, Object> data = (HashMap<String, Object>) rootMap.get("data");
                        HashMap<String, Object> statementMap = (HashMap<String, Object>) data.get("statement");
                        // The server sends neighbouring months as "year-month". A null value
                        // becomes the string "null", which has no '-', so the previous next_month
                        // and next_year are kept. If neither month has ever arrived, img_last and
                        // img_next keep the current year and month.
                        String next = "" + statementMap.get("next_month");
                        if (next != null && next.contains("-")) {
                            String[] next_date = next.split("-");
                            next_month = next_date[1];
                            next_year = next_date[0];
                        }
                        String prev = "" + statementMap.get("prev_month");
                        if (prev != null && prev.contains("-")) {
                            String[] prev_date = prev.split("-");
                            prev_month = prev_date[1];
                            prev_year = prev_date[0];
                        }
                        ArrayList<HashMap<String, Object>> visitTimelineMonth = (ArrayList<HashMap<String, Object>>) data.get("visitTimelineMonthPage");
                        pageCount1 = Integer.parseInt("" + data.get("pageCount"));
                        if (page1 <= Integer.parseInt("" + data.get("pageCount"))) {
                            visitTimelineMonthPages.addAll(visitTimelineMonth);

                            // The axis is rebuilt before the rows so measuredWidth fits this
                            // response. If any day rows are held, the axis takes one column per
                            // entry in the first row's visitDayList, coloured by its color field;
                            // otherwise it uses the calendar length.
                            if(visitTimelineDayPages.size() != 0){
                               addViewMonth((ArrayList<HashMap<String, Object>>) visitTimelineDayPages.get(0).get("visitDayList"));
                            }else {
                                addViewMonth();
                            }
                            adaViewName(visitTimelineMonthPages);
                            adaViewback(visitTimelineMonthPages, 2);
                            tv_num.setText("有任务" + visitTimelineMonthPages.size() + "人");
                            // Unlike the day handler, tv_num here always shows the number of month
                            // rows held after appending.
                            if (page1 < Integer.parseInt("" + data.get("pageCount"))) {
                            } else {
                            }
                        } else {
                            addViewMonth();
                            Toast.makeText(mContext, "没有数据了", Toast.LENGTH_SHORT).show();
                        }
                        // page1 advances after every successful response, including the no-more
                        // case, as page does for the day chart.
                        page1++;
                    } else {
                        // A failure response may lack the data map or its statement; then the
                        // neighbouring months are left as they were.
                        Object monthData = rootMap.get("data");
                        HashMap<String, Object> statementMap = monthData instanceof HashMap ? (HashMap<String, Object>) ((HashMap<String, Object>) monthData).get("statement") : null;
                        if (statementMap == null) {
                            statementMap = new HashMap<String, Object>();
                        }
                        String next = "" + statementMap.get("next_month");
                        if (next != null && next.contains("-")) {
                            String[] next_date = next.split("-");
                            next_month = next_date[1];
                            next_year = next_date[0];
                        }
                        String prev = "" + statementMap.get("prev_month");
                        if (prev != null && prev.contains("-")) {
                            String[] prev_date = prev.split("-");
                            prev_month = prev_date[1];
                            prev_year = prev_date[0];
                        }
                        // On a non-zero status the plain calendar axis is built first, so the
                        // row widths use its measuredWidth.
                        addViewMonth();
                        if (isResult) {
                            visitTimelineMonthPages.clear();
                            adaViewName(visitTimelineMonthPages);
                            adaViewback(visitTimelineMonthPages, 2);
                            Toast.makeText(mContext, "暂无数据", Toast.LENGTH_SHORT).show();
                            isResult = false;
                        } else {
                            adaViewName(visitTimelineMonthPages);
                            adaViewback(visitTimelineMonthPages, 2);
                        }
                        tv_num.setText("有任务" + visitTimelineMonthPages.size() + "人");
                    }
                }
            }
        });
    }

    /**
     * 添加几号
     */
    private void addViewMonth() {
        // Builds one column per day of the selected month. setMonthDay runs first to set year,
        // month and daySum. Weekend days get the statue_bg colour, and the axis is then measured
        // at its natural width into measuredWidth.
        ll_addview_zhou.removeAllViews();
        setMonthDay();
        for (int i = 0; i < daySum; i++) {
            View view_timezhou = View.inflate(this, R.layout.item_monthzhou, null);
            TextView tv_day_time = (TextView) view_timezhou.findViewById(R.id.tv_day_time);
            tv_day_time.setText(i + 1 + "日");
            // Calendar months are 0-based, so month "3" becomes index 2. Day i + 1 runs from 1 to
            // daySum.
            c.set(Integer.parseInt(year), Integer.parseInt(month) - 1, i + 1);
            String weekOfDate = getWeekOfDate(c.getTime());
            if ("周日".equals(weekOfDate) || "周六".equals(weekOfDate)) {
                tv_day_time.setTextColor(getResources().getColor(R.color.statue_bg));
            }
            View view_green = view_timezhou.findViewById(R.id.view_green);
            ll_addview_zhou.addView(view_timezhou);
        }
        // UNSPECIFIED specs let the LinearLayout take the full width of all its children. That
        // width is what adaViewback uses to size every bar.
        int w = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int h = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        ll_addview_zhou.measure(w, h);
        measuredWidth = ll_addview_zhou.getMeasuredWidth();
    }

    /**
     * Builds the month axis from a server day list: one column per entry, statue_bg when its color
     * is "2" and green1 otherwise. A null or empty list falls back to the calendar-based axis,
     * which also sets measuredWidth.
     */
    private void addViewMonth(ArrayList<HashMap<String, Object>> visitListMonth) {
        ll_addview_zhou.removeAllViews();
        if (visitListMonth == null || visitListMonth.size() == 0) {
            addViewMonth();
        } else {
            for (int i = 0; i < visitListMonth.size(); i++) {
                View view_timezhou = View.inflate(this, R.layout.item_monthzhou, null);
                TextView tv_day_time = (TextView) view_timezhou.findViewById(R.id.tv_day_time);
                tv_day_time.setText(i + 1 + "日");

                if ("2".equals("" + visitListMonth.get(i).get("color"))) {
                    tv_day_time.setTextColor(getResources().getColor(R.color.statue_bg));
                } else {
                    tv_day_time.setTextColor(getResources().getColor(R.color.green1));
                }

                ll_addview_zhou.addView(view_timezhou);
            }
            int w = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            int h = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            ll_addview_zhou.measure(w, h);
            measuredWidth = ll_addview_zhou.getMeasuredWidth();
        }
    }

    /**
     * Calendar.DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday). Subtracting 1 gives an index into
     * weekDaysName, so a Saturday (7) maps to index 6.
     */
    private String getWeekOfDate(Date date) {
        String[] weekDaysName = {"周日", "周一", "周二", "周三", "周四", "周五", "周六"};
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        int intWeek = calendar.get(Calendar.DAY_OF_WEEK) - 1;
        if (intWeek < 0) {
            intWeek = 0;
        }
        return weekDaysName[intWeek];
    }

    /**
     * 设置当月天数
     */
    private void setMonthDay() {
        // screenValue's month and year take precedence over the fields, so a filter or arrow
        // choice decides which month is counted.
        if (screenValue != null && !Tools.isNull(screenValue.get("month"))) {
            month = "" + screenValue.get("month");
        }
        if (screenValue != null && !Tools.isNull(screenValue.get("year"))) {
            year = "" + screenValue.get("year");
        }
        // Month strings are matched both with and without a leading zero, so "3" and "03" both
        // give 31 days.
        if ("1".equals("" + month) || "01".equals("" + month)) {
            daySum = 31;
        } else if ("2".equals("" + month) || "02".equals("" + month)) {//二月份  主要看闰年平年
            // February has 29 days when the year is divisible by 4 and 28 otherwise.
            if (Integer.parseInt(year) % 4 == 0) {//是闰年
                daySum = 29;
            } else {//是平年
                daySum = 28;
            }
        } else if ("3".equals("" + month) || "03".equals("" + month)) {
            daySum = 31;
        } else if ("4".equals("" + month) || "04".equals("" + month)) {
            daySum = 30;
        } else if ("5".equals("" + month) || "05".equals("" + month)) {
            daySum = 31;
        } else if ("6".equals("" + month) || "06".equals("" + month)) {
            daySum = 30;
        } else if ("7".equals("" + month) || "07".equals("" + month)) {
            daySum = 31;
        } else if ("8".equals("" + month) || "08".equals("" + month)) {
            daySum = 31;
        } else if ("9".equals("" + month) || "09".equals("" + month)) {
            daySum = 30;
        } else if ("10".equals("" + month)) {
            daySum = 31;
        } else if ("11".equals("" + month)) {
            daySum = 30;
        } else if ("12".equals("" + month)) {
            daySum = 31;
        }

    }

    /**
     * 添加时间
     */
    private void addViewDay() {
        // Builds the 24 hourly columns labelled "0:00" to "23:00" and measures their total width
        // into measuredWidth. Day bars treat that width as one full day.
        ll_addview_zhou.removeAllViews();
        for (int i = 0; i < 24; i++) {
            View view_timezhou = View.inflate(this, R.layout.item_timezhou, null);
            TextView tv_day_time = (TextView) view_timezhou.findViewById(R.id.tv_day_time);
            tv_day_time.setText(i + ":00");
            View view_green = view_timezhou.findViewById(R.id.view_green);
            ll_addview_zhou.addView(view_timezhou);
        }
        int w = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int h = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        ll_addview_zhou.measure(w, h);
        measuredWidth = ll_addview_zhou.getMeasuredWidth();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Redraws the name column from scratch. Each row shows realname and work_text in brackets, in
     * list order, so it lines up with the bar rows drawn by adaViewback.
     */
    private void adaViewName(ArrayList<HashMap<String, Object>> visitList) {
        ll_addview1.removeAllViews();

        for (int i = 0; i < visitList.size(); i++) {
            View view_timename = View.inflate(this, R.layout.item_timename, null);
            TextView tv_name = (TextView) view_timename.findViewById(R.id.tv_name);
            TextView tv_time = (TextView) view_timename.findViewById(R.id.tv_time);
            tv_name.setText(visitList.get(i).get("realname") + "");
            tv_time.setText("(" + visitList.get(i).get("work_text") + ")");
            ll_addview1.addView(view_timename);
        }
    }

    /**
     * Redraws all bar rows from scratch. type 1 draws day timelines from each row's visitBodyList;
     * any other value draws month cells from visitDayList. Both read measuredWidth, so the
     * matching axis must be built first.
     */
    private void adaViewback(ArrayList<HashMap<String, Object>> visitList, int type) {
        ll_addview2.removeAllViews();
        for (int i = 0; i < visitList.size(); i++) {
            if (type == 1) {//日计划
                View view_timecolor = View.inflate(this, R.layout.item_timecolor, null);
                FrameLayout ll_time_color = (FrameLayout) view_timecolor.findViewById(R.id.ll_time_color);
                LinearLayout ll_meause = (LinearLayout) view_timecolor.findViewById(R.id.ll_meause);
                // The row is 40 dp high and the bar strip 10 dp. Both are exactly measuredWidth
                // wide, so positions line up with the axis columns.
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(measuredWidth, Utility.dp2px(WorkReportTimeActivity.this, 40));
                ll_meause.setLayoutParams(params);
                LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(measuredWidth, Utility.dp2px(WorkReportTimeActivity.this, 10));
                ll_time_color.setLayoutParams(params2);
                final ArrayList<HashMap<String, Object>> visitList1 = (ArrayList<HashMap<String, Object>>) visitList.get(i).get("visitBodyList");
                for (int j = 0; j < visitList1.size(); j++) {
                    View view_color = View.inflate(mContext, R.layout.item_ac_color, null);
                    TextView tv_add1 = (TextView) view_color.findViewById(R.id.tv_add1);
                    TextView tv_add2 = (TextView) view_color.findViewById(R.id.tv_add2);
                    final int finalI = i;
                    // The click listener is attached inside the segment loop. A row with an empty
                    // visitBodyList therefore opens no detail screen; otherwise it opens the
                    // person's detail for plan_date.
                    view_timecolor.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(WorkReportTimeActivity.this, WorkReportTimeDescActivity.class);
                            intent.putExtra("target_role_id", "" + visitList.get(finalI).get("execute_role_id"));
                            intent.putExtra("plan_date", plan_date);
                            startActivity(intent);
                        }
                    });
                    String source = "" + visitList1.get(j).get("source");
                    int dimenTwo = Utility.dp2px(WorkReportTimeActivity.this, 10);

                    // 时段长度占全天的比例
                    float start_mm = (Float.parseFloat("" + visitList1.get(j).get("end_node")) - Float.parseFloat("" + visitList1.get(j).get("start_node"))) / (24 * 60 * 60);
                    // start_node and end_node are seconds of the day. For a 9:00–10:00 visit with
                    // measuredWidth 2400 px, the bar is (36000 − 32400) / 86400 × 2400 = 100 px
                    // wide.
                    LinearLayout.LayoutParams LayoutParams1 = new LinearLayout.LayoutParams((int) (start_mm * measuredWidth), dimenTwo);
                    tv_add1.setLayoutParams(LayoutParams1);
                    if ("1".equals(source)) {//1拜访 2活动 3行程备案
                        tv_add1.setBackgroundColor(getResources().getColor(R.color.head_green));
                    } else if ("2".equals(source)) {
                        tv_add1.setBackgroundColor(getResources().getColor(R.color.head_blue));
                    } else if ("3".equals(source)) {
                        tv_add1.setBackgroundColor(getResources().getColor(R.color.head_yellow));
                    }
                    // tv_add2 is a transparent spacer whose width is the start offset: 32400 /
                    // 86400 × 2400 = 900 px for a 9:00 start. Each segment is added to a
                    // FrameLayout, so all segments of a row overlap at their own offsets.
                    float now_mmm = Float.parseFloat("" + visitList1.get(j).get("start_node")) / (24 * 60 * 60);
                    tv_add2.setBackgroundColor(getResources().getColor(R.color.transparent));
                    LinearLayout.LayoutParams LayoutParams2 = new LinearLayout.LayoutParams((int) (now_mmm * measuredWidth), dimenTwo);
                    tv_add2.setLayoutParams(LayoutParams2);
                    ll_time_color.addView(view_color);
                }
                ll_addview2.addView(view_timecolor);
            } else {//月计划
                View view_timecolor = View.inflate(this, R.layout.item_timecolor1, null);
                LinearLayout ll_time_color = (LinearLayout) view_timecolor.findViewById(R.id.ll_time_color);
                LinearLayout ll_meause = (LinearLayout) view_timecolor.findViewById(R.id.ll_meause);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(measuredWidth, Utility.dp2px(WorkReportTimeActivity.this, 40));
                ll_meause.setLayoutParams(params);
                // reDay is reset to "0" for every month row.
                reDay = "0";
                final ArrayList<HashMap<String, Object>> visitList1 = (ArrayList<HashMap<String, Object>>) visitList.get(i).get("visitDayList");
                for (int j = 0; j < visitList1.size(); j++) {
                    TextView tv_1_text = new TextView(this);
                    TextView tv_2_text = new TextView(this);

                    String source = "" + visitList1.get(j).get("color");
                    String is_visit = "" + visitList1.get(j).get("is_visit");
                    int dimenTwo = Utility.dp2px(WorkReportTimeActivity.this, 10);
                    // Each day slot is measuredWidth / daySum wide, split into a 4 px gap and a
                    // coloured cell. With 1860 px and 31 days that gives a 56 px cell, using
                    // integer division.
                    LinearLayout.LayoutParams LayoutParams1 = new LinearLayout.LayoutParams(measuredWidth / daySum - 4, dimenTwo);
                    LinearLayout.LayoutParams LayoutParams2 = new LinearLayout.LayoutParams(4, dimenTwo);
                    tv_1_text.setLayoutParams(LayoutParams1);
                    tv_2_text.setLayoutParams(LayoutParams2);
                    tv_1_text.measure(0, 0);
                    tv_2_text.measure(0, 0);
                    // color "1", "2" and "3" map to the task, activity and bar_1 colours. Any
                    // other value, including a missing one, gets the background colour.
                    if ("1".equals(source)) {
                        tv_1_text.setBackgroundColor(getResources().getColor(R.color.task_green));
                    } else if ("2".equals(source)) {
                        tv_1_text.setBackgroundColor(getResources().getColor(R.color.activity_yellow));
                    } else if ("3".equals(source)) {
                        tv_1_text.setBackgroundColor(getResources().getColor(R.color.bar_1));
                    } else {
                        tv_1_text.setBackgroundColor(getResources().getColor(R.color.bg_color));
                    }
                    tv_2_text.setBackgroundColor(getResources().getColor(R.color.bg_color));
                    // The gap is added before the cell, so each day's cell sits after its 4 px
                    // spacer in the horizontal strip.
                    ll_time_color.addView(tv_2_text);
                    ll_time_color.addView(tv_1_text);
                }
                ll_addview2.addView(view_timecolor);
            }
        }
    }

}
