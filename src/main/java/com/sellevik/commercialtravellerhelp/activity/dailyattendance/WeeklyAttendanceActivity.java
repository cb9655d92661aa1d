/*
 * Loads and shows one month of attendance for one account: a summary of day counts, work hours and
 * address, then one row per day. onCreate reads the year, month and manage flag from the Intent,
 * then builds start_date and requests the list. The response fills the summary, and initTargetView
 * inflates the day rows. Tapping a row saves its attendance_record_id and calls
 * getAttendanceDetail, which passes the detail to showCustomDialog. The filter button opens the
 * filter screen; its result (request code 1113) rewrites start_date, status and screenValue, and
 * those shared fields drive the next getWeeklyAttendanceList call.
 */
package com.sellevik.commercialtravellerhelp.activity.dailyattendance;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.common.internet.AjaxCallBack;
import com.common.internet.FastHttp;
import com.common.internet.ResponseEntity;
import com.sellevik.commercialtravellerhelp.BaseActivity;
import com.sellevik.commercialtravellerhelp.CtHelpApplication;
import com.sellevik.commercialtravellerhelp.R;
import com.sellevik.commercialtravellerhelp.utils.JsonUtil;
import com.sellevik.commercialtravellerhelp.utils.LogUtils;
import com.sellevik.commercialtravellerhelp.utils.P2PSURL;
import com.sellevik.commercialtravellerhelp.utils.ScreenUtils;
import com.sellevik.commercialtravellerhelp.utils.StartActivityManager;
import com.sellevik.commercialtravellerhelp.utils.Tools;
import com.sellevik.commercialtravellerhelp.utils.Utility;
import com.sellevik.commercialtravellerhelp.view.ScreenPopWindow;
import com.sellevik.commercialtravellerhelp.view.ToastHelper;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

/**
 * 每周考勤记录
 */
public class WeeklyAttendanceActivity extends BaseActivity implements ScreenPopWindow.setOnItemClick {

    /**
     * Set from the "is_Manage" extra. When true, the count summary is shown and the list is
     * requested for the "account_id" extra instead of the logged-in user.
     */
    private boolean isManage;
    private LinearLayout ll_data;
    private RelativeLayout ll_nodata;
    /**
     * Starts as the logged-in user's id. onCreate replaces it in manage mode, and onItemClick
     * replaces it with the user's role id, so every later list request uses the last value
     * written.
     */
    private String target_id = CtHelpApplication.getInstance().getUserInfo().getUser_id();
    private ScreenPopWindow mpop;
    private TextView tvRecordZeroCount, tvRecordOneCount, tvRecordTwoCount, tvAttendanceAddress_name, tvWorkTime, tvSearchDesc;
    private LinearLayout ll_click, llShowCount, llAddTime;
    private String attendance_record_id;
    /**
     * Empty until a filter result arrives, so the first request sends an empty status.
     */
    private String status = "";
    /**
     * Filter configuration handed to the filter screen. It is replaced wholesale by the "all_data"
     * returned in onActivityResult, so the next filter click sends back what the filter screen
     * returned.
     */
    HashMap<String, Object> allData = new HashMap<String, Object>();
    HashMap<String, String> screenValue = new HashMap<String, String>();// 筛选的内容
    /**
     * Feature switches for the filter screen, rebuilt on each filter click.
     */
    HashMap<String, Boolean> functionMap = new HashMap<String, Boolean>();
    private HashMap<String, Object> OtherList = new HashMap<String, Object>();
    private HashMap<String, Object> TimeList = new HashMap<String, Object>();
    private HashMap<String, Object> GoodsList = new HashMap<String, Object>();
    private HashMap<String, Object> screenList = new HashMap<String, Object>();
    private boolean first;
    String year = "";
    String month = "";
    private String start_date = "";
    private List<HashMap<String, Object>> dataAll = new ArrayList<HashMap<String, Object>>();
    private ImageView img_warning1;

    /**
     * Sign-in entries of the last opened detail. They are passed to showCustomDialog together with
     * the other detail values.
     */
    private ArrayList<HashMap<String, Object>> attendanceSignLists = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_weekly_attendance);
        // The Intent extras may be absent. A blank year or month falls back to the current date.
        isManage = getIntent().getBooleanExtra("is_Manage", false);
        year = getIntent().getStringExtra("year");
        month = getIntent().getStringExtra("month");
        if (Tools.isNull(year)) {
            year = "" + Calendar.getInstance().get(Calendar.YEAR);
        }
        if (Tools.isNull(month)) {
            // Calendar.MONTH is zero-based, so 1 is added: index 0 gives "1". The month is not
            // zero-padded, so March makes start_date "<year>-3".
            month = "" + (Calendar.getInstance().get(Calendar.MONTH) + 1);
        }
        start_date = year + "-" + month;
        // initView must run before tvSearchDesc and llShowCount are used on the next lines,
        // because it binds them.
        initView();
        tvSearchDesc.setText(year + "年" + month + "月");
        if (isManage) {
            setTitle("考勤详情");
            llShowCount.setVisibility(View.VISIBLE);
            // The "" + prefix turns a missing extra into the text "null" rather than a null
            // reference.
            target_id = "" + getIntent().getStringExtra("account_id");
        } else {
            setTitle("考勤统计");
        }
        LogUtils.debug("isManage=" + isManage);
        setRight("筛选");
        // A dialog is shown before the request, and the request callback ends it.
        showDialog(false, "");
        getWeeklyAttendanceList();
        first = false;
        initData();
    }

    /**
     * Account real name shown in the search description. It is filled once, from the first list
     * row, and reused when filter results change the description.
     */
    private String name = "";

    private void initView() {
        ll_nodata = (RelativeLayout) findViewById(R.id.ll_nodata);
        ll_data = (LinearLayout) findViewById(R.id.ll_data);
        tvRecordOneCount = (TextView) findViewById(R.id.tv_recordOneCount);
        tvRecordZeroCount = (TextView) findViewById(R.id.tv_recordZeroCount);
        tvRecordTwoCount = (TextView) findViewById(R.id.tv_recordTwoCount);
        llShowCount = (LinearLayout) findViewById(R.id.ll_show_count);
        llAddTime = (LinearLayout) findViewById(R.id.ll_add_time_data);
        tvSearchDesc = (TextView) findViewById(R.id.tv_search_desc);
        tvWorkTime = (TextView) findViewById(R.id.tv_work_time);
        tvAttendanceAddress_name = (TextView) findViewById(R.id.tv_attendance_address_name);
        findViewById(R.id.btn_ok).setOnClickListener(this);
    }

    /**
     * 筛选选择
     */

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btn_ok:

                // Clearing functionMap drops old switches. TimeList and OtherList keep their
                // entries, because the same keys are written again each time. The current
                // screenValue goes to the filter screen with the configuration.
                functionMap.clear();
                functionMap.put("isNeedTime", true);
                functionMap.put("isNeedOther", true);
                functionMap.put("isStatus", true);
                OtherList.put("class", "2");
                OtherList.put("contorl", "1");
                OtherList.put("display", "1");
                TimeList.put("isMonth", true);
                allData.put("TimeList", TimeList);
                allData.put("functionMap", functionMap);
                allData.put("OtherList", OtherList);
                StartActivityManager.startFilterActivity(mActivity, allData, screenValue);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                // 筛选页返回
                case 1113:
                    // The result from the filter screen replaces both maps, so later requests and
                    // filter clicks use the returned selection.
                    allData = (HashMap<String, Object>) data.getSerializableExtra("all_data");
                    screenValue = (HashMap<String, String>) data.getSerializableExtra("screenValue");
                    // A missing year or month key turns into "null" in the date string, because
                    // String concatenation renders null that way.
                    start_date = screenValue.get("year") + "-" + screenValue.get("month");
                    status = "" + screenValue.get("status");
                    String StatusName = "" + screenValue.get("StatusName");
                    // Reuses the name cached by initTargetView; before any rows have loaded it is
                    // still empty.
                    tvSearchDesc.setText(screenValue.get("year") + "年-" + screenValue.get("month") + "月 " + name + " ");
                    showDialog(false, "");
                    getWeeklyAttendanceList();
                    break;
            }
        }
    }

    /**
     * 考勤列表记录
     */
    public void getWeeklyAttendanceList() {
        // Base parameters: the month, the target account and the status filter.
        HashMap<String, String> hashmap = new HashMap<String, String>();
        hashmap.put("date", start_date);
        hashmap.put("target_id", target_id);
        hashmap.put("status", status);
        // 筛选的全部内容
        if (screenValue != null && screenValue.keySet().size() != 0) {
            hashmap.putAll(screenValue);
        }
        FastHttp.ajax(P2PSURL.MONTH_ATTENDANCE_LIST, hashmap, new AjaxCallBack() {

            @Override
            public void callBack(ResponseEntity r) {
                // Both endDialog variants run before any branch, so they happen whether the
                // request succeeds or fails.
                endDialog(true);
                endDialog(false);
                // A non-zero transport status means the request itself failed, and the page goes
                // to the network-error handling.
                if (r.getStatus() != 0) {
                    NetErrorEndDialog(true);
                } else {
                    String data = r.getContentAsString();
                    HashMap<String, Object> respHashMap = JsonUtil.parseJsonFinal(data, mContext);
                    // The status field of the parsed JSON body is compared as text, so a numeric
                    // or string 0 both count as success.
                    if ("0".equals("" + respHashMap.get("status"))) {
                        ll_data.setVisibility(View.VISIBLE);
                        ll_nodata.setVisibility(View.GONE);
                        HashMap<String, Object> dataHashMap = (HashMap<String, Object>) respHashMap.get("data");
                        ArrayList<HashMap<String, Object>> list =
                                (ArrayList<HashMap<String, Object>>) dataHashMap.get("attendanceRecordList");
                        HashMap<String, Object> statement = (HashMap<String, Object>) dataHashMap.get("statement");
                        // The three counts come from the statement object and are shown with a day
                        // suffix. The work hours are joined as in~~out.
                        tvRecordOneCount.setText(statement.get("recordOneCount") + "天");
                        tvRecordTwoCount.setText(statement.get("recordTwoCount") + "天");
                        tvRecordZeroCount.setText(statement.get("recordZeroCount") + "天");
                        tvWorkTime.setText(statement.get("work_in_timing") + "~~" + statement.get("work_out_timing"));
                        tvAttendanceAddress_name.setText("" + statement.get("attendance_address_name"));
                        initTargetView(list);
                    } else {
                        // On a server-side failure the day rows are removed and the summary is
                        // blanked with single spaces. The visibility of ll_data and ll_nodata
                        // stays as it was.
                        llAddTime.removeAllViews();
                        tvRecordOneCount.setText(" ");
                        tvRecordTwoCount.setText(" ");
                        tvRecordZeroCount.setText(" ");
                        tvWorkTime.setText(" ");
                        tvAttendanceAddress_name.setText(" ");
                    }
                }
            }

            @Override
            public boolean stop(int tag) {
                // Forwards the stop tag to the base handler and returns false.
                baseHandler.sendEmptyMessage(tag);
                return false;
            }
        });
    }

    /**
     * Clock-out time of the opened detail. It is set to an empty string when the response has no
     * work_out_date key, which marks that no clock-out was made.
     */
    private String out_date;

    public void getAttendanceDetail() {

        HashMap<String, String> hashmap = new HashMap<String, String>();

        // attendance_record_id must have been set by a row click before this call.
        hashmap.put("attendance_record_id", attendance_record_id);
        FastHttp.ajax(P2PSURL.RECORD_DETAIL, hashmap, new AjaxCallBack() {

            @Override
            public void callBack(ResponseEntity r) {
                endDialog(true);
                endDialog(false);
                if (r.getStatus() != 0) {
                    NetErrorEndDialog(true);
                } else {
                    String data = r.getContentAsString();
                    HashMap<String, Object> respHashMap = JsonUtil.parseJsonFinal(data, mContext);
                    if ("0".equals("" + respHashMap.get("status"))) {
                        HashMap<String, Object> dataHashMap = (HashMap<String, Object>) respHashMap.get("data");
                        HashMap<String, Object> statement = (HashMap<String, Object>) dataHashMap.get("statement");
                        HashMap<String, Object> info = (HashMap<String, Object>) dataHashMap.get("attendanceSignRow");
                        // Each value is turned into text with "" +, so a missing key reaches the
                        // dialog as "null". The exception is work_out_date, which is handled
                        // below.
                        String work_in_date = "" + info.get("work_in_date");
                        String work_in_position = "" + info.get("work_in_position");
                        String work_in_distance = "" + info.get("work_in_distance");
                        String work_in_remark = "" + info.get("work_in_remark");
                        String work_in_status = "" + info.get("work_in_status");
                        //无下班签到
                        if (info.containsKey("work_out_date")) {
                            out_date = "" + info.get("work_out_date");
                        } else {
                            out_date = "";
                        }
                        String work_out_position = "" + info.get("work_out_position");
                        String work_out_distance = "" + info.get("work_out_distance");
                        String work_out_remark = "" + info.get("work_out_remark");
                        String work_out_status = "" + info.get("work_out_status");

                        String realname = "" + statement.get("realname");
                        String day_text = "" + statement.get("day_text");
                        // Builds the address as name(location）, with an ASCII opening bracket and
                        // a full-width closing one.
                        String address = statement.get("attendance_address_name") + "(" + statement.get("location_address") + "）";
                        String work_in_timing = "" + statement.get("work_in_timing");
                        String work_out_timing = "" + statement.get("work_out_timing");

                        ArrayList<HashMap<String, Object>> lists = (ArrayList<HashMap<String, Object>>) dataHashMap.get("attendanceSignList");
                        // When the response has no attendanceSignList, the previous detail's
                        // entries stay in attendanceSignLists and are passed on again.
                        if (lists != null) {
                            attendanceSignLists.clear();
                            attendanceSignLists.addAll(lists);
                        }
                        showCustomDialog(realname, day_text, address, work_in_timing, work_out_timing, work_in_date, out_date, work_in_position, work_out_position, work_in_distance,
                                work_out_distance, work_in_remark, work_out_remark, work_in_status, work_out_status, attendanceSignLists);
                    } else {
                        // On a server-side failure the server's msg is shown as a toast instead of
                        // the dialog.
                        ToastHelper.show(mContext, "" + respHashMap.get("msg"));
                    }
                }
            }

            @Override
            public boolean stop(int tag) {
                baseHandler.sendEmptyMessage(tag);
                return false;
            }
        });
    }

    /**
     * 业务人员考勤统计记录页面
     */
    private void initTargetView(ArrayList<HashMap<String, Object>> lists) {
        // Old rows are removed first, so reloading after a filter change does not stack rows.
        llAddTime.removeAllViews();

        for (int i = 0; i < lists.size(); i++) {
            View view = getLayoutInflater().inflate(R.layout.item_weekly_attend_content, null);
            TextView tv_date = (TextView) view.findViewById(R.id.tv_date);
            TextView tv_week = (TextView) view.findViewById(R.id.tv_week);
            TextView tv_work_in_timing = (TextView) view.findViewById(R.id.tv_work_in_timing);
            TextView tv_work_out_timing = (TextView) view.findViewById(R.id.tv_work_out_timing);
            TextView tv_work_in_position = (TextView) view.findViewById(R.id.tv_work_in_position);
            TextView tv_work_out_position = (TextView) view.findViewById(R.id.tv_work_out_position);
            // These fields are overwritten on every row and end up holding the last row's views.
            // The click handler reads the tapped view's own tag, so every row still opens its own
            // record.
            ll_click = (LinearLayout) view.findViewById(R.id.ll_click);
            img_warning1 = (ImageView) view.findViewById(R.id.img_warning1);

            HashMap<String, Object> allData = lists.get(i);
            // Only the first row seen while name is blank sets the name and the description. For
            // example, "3月 " followed by the account_realname of row 0.
            if (Tools.isNull(name)) {
                name = "" + allData.get("account_realname");
                tvSearchDesc.setText(year + "年" + month + "月 " + name + " ");
            }
            tv_date.setText("" + allData.get("date"));//时间
            tv_week.setText("(" + allData.get("week") + ")");//周几
            // The check matches only when status is the String "0". A day with no attendance shows
            // the text in red and clears both position texts.
            if ("0".equals(allData.get("status"))) {//未考勤 
                tv_work_in_timing.setText("未考勤");//签到时间
                tv_work_in_timing.setTextColor(mContext.getResources().getColor(R.color.red));//签到时间
                tv_work_out_timing.setText("未考勤");//签退时间
                tv_work_out_timing.setTextColor(mContext.getResources().getColor(R.color.red));//签退时间
                tv_work_in_position.setText("");//签到地址和距离
                tv_work_out_position.setText("");//签退地址和距离
            } else {
                // Red colouring for non-"1" in or out statuses applies only while
                // ScreenUtils.isOpen("53") returns false. Otherwise the layout's default colour
                // stays.
                if (!ScreenUtils.isOpen("53")) {
                    if (!"1".equals(allData.get("work_in_status"))) {
                        tv_work_in_timing.setTextColor(mContext.getResources().getColor(R.color.red));//签到时间
                    }
                    if (!"1".equals(allData.get("work_out_status"))) {
                        tv_work_out_timing.setTextColor(mContext.getResources().getColor(R.color.red));//签退时间
                    }
                }

                // Each value is turned into text before the blank check and wrapped in brackets
                // when present, so 08:59 shows as (08:59).
                tv_work_in_timing.setText(Tools.isNull("" + allData.get("work_in_date")) ? "未考勤" : ("(" + allData.get("work_in_date") + ")"));//签到时间作息时间
                tv_work_out_timing.setText(Tools.isNull("" + allData.get("work_out_date")) ? "未考勤" : ("(" + allData.get("work_out_date") + ")"));//签退时间作息时间
                tv_work_in_position.setText(Tools.isNull("" + allData.get("work_in_position")) ? "未考勤" : ("(" + allData.get("work_in_position") + ")"));//签到地址和距离
                tv_work_out_position.setText(Tools.isNull("" + allData.get("work_out_position")) ? "未考勤" : ("(" + allData.get("work_out_position") + ")"));//签退地址和距离
            }

            // The row's record id travels in the view tag, so one listener shape can serve every
            // row.
            ll_click.setTag(allData.get("attendance_record_id"));
            ll_click.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // When Utility.isFastDoubleClick(2000) reports true, the tap is ignored and no
                    // second detail request starts.
                    if (Utility.isFastDoubleClick(2000))
                        return;
                    attendance_record_id = (String) v.getTag();
                    getAttendanceDetail();
                }
            });

            llAddTime.addView(view);
        }
    }


    /**
     * 筛选回调
     */
    @Override
    public void onItemClick(HashMap<String, String> hashmap, String tyep) {

        // The popup callback takes the month from "plan_stime", switches target_id to the user's
        // role id and reloads the list.
        showDialog(false, "请稍等..");
        start_date = hashmap.get("plan_stime");
        target_id = CtHelpApplication.getInstance().getUserInfo().getRole_id();
        getWeeklyAttendanceList();

    }

    private void initData() {

    }

    /**
     * The list-item variant of the popup callback takes no action on this screen.
     */
    @Override
    public void onItemClick(ArrayList<HashMap<String, Object>> mList, View v, int position, long id) {

    }

}
