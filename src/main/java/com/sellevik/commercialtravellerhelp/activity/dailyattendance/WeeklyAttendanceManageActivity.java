/*
 * Shows a month's attendance counts for each account under a role, and lets a manager filter the
 * list and open one account's detail. getWeeklyAttendanceList posts the role id, a year-month date
 * and any filter values to the month-count endpoint. It then writes a header line and rebuilds one
 * row per returned account through initWork. onScreenInside packs flag maps into allData and opens
 * the filter screen; the filter result arrives in onActivityResult or onScreenSelected, which
 * store screenValue and reload. Fields such as year, month, name, roleDescription and
 * target_role_id carry state between the filter callbacks, the request and the row click handlers.
 */
package com.sellevik.commercialtravellerhelp.activity.dailyattendance;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.common.internet.AjaxCallBack;
import com.common.internet.FastHttp;
import com.common.internet.ResponseEntity;
import com.sellevik.commercialtravellerhelp.BaseActivity;
import com.sellevik.commercialtravellerhelp.CtHelpApplication;
import com.sellevik.commercialtravellerhelp.R;
import com.sellevik.commercialtravellerhelp.filter.ScreenOutSideView;
import com.sellevik.commercialtravellerhelp.utils.JsonUtil;
import com.sellevik.commercialtravellerhelp.utils.LogUtils;
import com.sellevik.commercialtravellerhelp.utils.P2PSURL;
import com.sellevik.commercialtravellerhelp.utils.StartActivityManager;
import com.sellevik.commercialtravellerhelp.utils.Tools;
import com.sellevik.commercialtravellerhelp.view.ScreenPopWindow;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

/**
 * 功能描述:周考勤管理
 */
public class WeeklyAttendanceManageActivity extends BaseActivity implements
        ScreenPopWindow.setOnItemClick, ScreenOutSideView.ScreenSelected {

    /**
     * Starts as the logged-in user's role id, read when the activity object is created.
     * onItemClick and onActivityResult replace it, and a target_role_id entry in screenValue
     * overrides it in the request.
     */
    private String target_role_id = CtHelpApplication.getInstance().getUserInfo().getRole_id();
    private View screenView;
    private TextView tv_search_desc;
    private LinearLayout ll_data;
    private RelativeLayout ll_nodata;
    private LinearLayout llNamesAdd;
    private ScreenPopWindow screenPopWindow;
    private ScreenOutSideView screenOutSideView;
    private String status = "";
    private String account_id = "";

    /**
     * Setup handed to the filter activity; onScreenInside fills it with functionMap, TimeList and
     * OtherList, and a filter result replaces the whole map.
     */
    HashMap<String, Object> allData = new HashMap<String, Object>();

    /**
     * Values chosen in the filter. Every entry is copied into the list request, so its keys
     * overwrite target_role_id and date there.
     */
    HashMap<String, String> screenValue = new HashMap<String, String>();

    HashMap<String, Boolean> functionMap = new HashMap<String, Boolean>();

    private HashMap<String,Object> OtherList = new HashMap<>();

    private HashMap<String, Object> TimeList = new HashMap<String, Object>();
    private HashMap<String, Object> GoodsList = new HashMap<String, Object>();

    private HashMap<String, Object> screenList = new HashMap<String, Object>();
    private String start_date = "";
    private String end_date = "";
    /**
     * While false, each list request resets name and roleDescription to the logged-in user's;
     * onItemClick sets it to true so its own choice survives the reload.
     */
    private boolean first = false;
    private String year;
    private String month;
    private String name = ""; // 对应的名字
    private String roleDescription = ""; // 对应的职责
    /**
     * Sent as the date parameter; empty until a filter result sets it to year + "-" + month, so
     * month 3 gives a value ending in "-3".
     */
    private String date = "";
    /**
     * Rows from the latest parsed response. It is cleared at the start of every parsed response,
     * so a non-zero status leaves it empty and the header then reads 共0人.
     */
    private ArrayList<HashMap<String, Object>> accountRoleLists = new ArrayList<>();
    /**
     * Sent by getAttendanceDetail as its only parameter; it starts empty.
     */
    private String attendance_record_id = "";
    /**
     * Check-out time for the detail dialog; empty when the sign row has no work_out_date key.
     */
    private String out_date = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_weekly_attendance_manage);
        setTitle("考勤统计");
        setRight("筛选");
        showDialog(false, "");
        // The request starts before initView runs; its callback writes to the views that initView
        // looks up.
        getWeeklyAttendanceList();

        first = false;
        initView();
        LogUtils.debug("考勤统计");
    }

    /**
     * Clears functionMap and marks screenList with isAll and the class and contorl codes, then
     * stores both maps in allData for the filter screen.
     */
    public void initScreenData() {
        functionMap.clear();
        screenList.put("isAll", true);
        screenList.put("class", "2");
        screenList.put("contorl", "1");
        allData.put("screenList", screenList);
        allData.put("functionMap", functionMap);
    }

    // 实现ScreenSelected, 监听筛选发生点击时调用, 取出筛选条件
    @Override
    public void onScreenSelected(HashMap<String, Object> allData,
                                 HashMap<String, String> screenValue) {
        // The fields take the filter's maps, so the next time the filter opens it starts from
        // these selections.
        this.allData = allData;
        this.screenValue = screenValue;
        getWeeklyAttendanceList();
    }

    // 打开筛选页面
    @Override
    public void onScreenInside() {
        // Earlier flags are cleared first so only the role, time and status sections are switched
        // on; TimeList.isMonth asks for a month-level time choice.
        functionMap.clear();

        functionMap.put("isNeedRole", true);
        functionMap.put("isNeedTime", true);
        allData.put("OtherList", OtherList);
        functionMap.put("isStatus", true);
        OtherList.put("class", "2");OtherList.put("contorl", "1");OtherList.put("display", "1");
        TimeList.put("isMonth", true);
        allData.put("TimeList", TimeList);
        allData.put("OtherList", OtherList);
        allData.put("functionMap", functionMap);
        StartActivityManager.startFilterActivity(mActivity, allData, screenValue);
    }

    private void initView() {
        llNamesAdd = (LinearLayout) findViewById(R.id.ll_names_add);
        tv_search_desc = (TextView) findViewById(R.id.tv_search_desc);
        ll_data = (LinearLayout) findViewById(R.id.ll_data);
        ll_nodata = (RelativeLayout) findViewById(R.id.ll_nodata);

        // Only btn_ok is wired here; onClick routes it to onScreenInside.
        findViewById(R.id.btn_ok).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btn_ok:
                onScreenInside();
                break;
        }
    }

    /**
     * <p>
     * 标题: getWeeklyAttendanceList
     * <p>
     * 功能描述:获取考勤统计列表
     */
    public void getWeeklyAttendanceList() {
        HashMap<String, String> map = new HashMap<>();

        map.put("target_role_id", target_role_id);
        map.put("date", date);
        // Defaults to the current year and month. Calendar.MONTH is zero-based, so January (0)
        // becomes "1".
        year = Calendar.getInstance().get(Calendar.YEAR) + "";
        month = (Calendar.getInstance().get(Calendar.MONTH) + 1) + "";
        // The header shows the logged-in user's name and role unless the filter supplies
        // "realname" or "role_description". Once onItemClick has set first, its values are kept.
        if (!first) {
            name = CtHelpApplication.getInstance().getUserInfo().getRealname();
            roleDescription = CtHelpApplication.getInstance().getUserInfo().getRole_description();
        }
        // A filter value overrides a default only when the key is present and Tools.isNull rejects
        // it. The header uses these fields, while the request gets the same values through putAll
        // below.
        if (screenValue.containsKey("year") && !Tools.isNull(screenValue.get("year"))) {
            year = screenValue.get("year");
        }
        if (screenValue.containsKey("month") && !Tools.isNull(screenValue.get("month"))) {
            month = screenValue.get("month");
        }
        if (screenValue.containsKey("realname") && !Tools.isNull(screenValue.get("realname"))) {
            name = screenValue.get("realname");
        }
        if (screenValue.containsKey("role_description") && !Tools.isNull(screenValue.get("role_description"))) {
            roleDescription = screenValue.get("role_description");
        }
        // putAll runs last, so a filter key with the same name replaces the target_role_id or date
        // set above.
        if (screenValue != null && screenValue.keySet().size() != 0) {
            map.putAll(screenValue);
        }
        FastHttp.ajax(P2PSURL.RECORD_MONTH_COUN,map,new AjaxCallBack() {

            @Override
            public void callBack(ResponseEntity r) {
                // Both dialog variants are ended before the result is handled, whether the request
                // succeeded or failed.
                endDialog(true);
                endDialog(false);

                // A non-zero transport status means the request itself failed; the list, header
                // and views keep their previous state.
                if (r.getStatus() != 0) {
                    NetErrorEndDialog(true);

                } else {
                    HashMap<String, Object> map = JsonUtil.parseJsonFinal(
                            r.getContentAsString(), mContext);
                    String status = map.get("status") + "";
                    // Cleared before the status check so the failure branch counts zero people.
                    accountRoleLists.clear();
                    if ("0".equals(status)) {
                        ll_data.setVisibility(View.VISIBLE);
                        ll_nodata.setVisibility(View.GONE);
                        HashMap<String, Object> data = (HashMap<String, Object>) map
                                .get("data");

                        ArrayList<HashMap<String, Object>> accountRoleList = (ArrayList<HashMap<String, Object>>) data
                                .get("accountRoleList");

                        accountRoleLists.addAll(accountRoleList);
                        // With name A, role B, month 3 and three rows, the header reads year +
                        // "年3月   A/B  共3人".
                        tv_search_desc.setText(year + "年" + month + "月   " + name
                                + "/" + roleDescription + "  共" + accountRoleLists.size()
                                + "人");
                        initWork(accountRoleLists);

                    } else{
                        tv_search_desc.setText(year + "年" + month + "月   " + name
                                + "/" + roleDescription + "  共" + accountRoleLists.size()
                                + "人");
                        ll_data.setVisibility(View.GONE);
                        ll_nodata.setVisibility(View.VISIBLE);
                        // Rows are removed so the previous people do not stay listed under the
                        // empty view.
                        llNamesAdd.removeAllViews();
                    }
                }

            }

            @Override
            public boolean stop(int what) {
                baseHandler.sendEmptyMessage(what);
                return false;
            }
        });

    }

    private void initWork(final ArrayList<HashMap<String, Object>> accountRoleLists) {
        // Rows are rebuilt from scratch on every call, so repeated filtering never stacks
        // duplicate entries.
        llNamesAdd.removeAllViews();
        int size = accountRoleLists.size();
        for (int i = 0; i < size; i++) {
            View root = getLayoutInflater().inflate(R.layout.item_name, null);
            TextView tv_name = (TextView) root.findViewById(R.id.tv_name);
            TextView tv_normal = (TextView) root.findViewById(R.id.tv_normal);
            TextView tv_not = (TextView) root.findViewById(R.id.tv_not);
            TextView tv_abnormal = (TextView) root.findViewById(R.id.tv_abnormal);
            LinearLayout ll_show_detail = (LinearLayout) root.findViewById(R.id.ll_show_detail);
            HashMap<String, Object> map = accountRoleLists.get(i);
            // String concatenation shows a missing key as the text null. recordOneCount fills the
            // normal column, recordZeroCount the not column and recordTwoCount the abnormal
            // column.
            tv_name.setText(map.get("realname") + "");
            tv_normal.setText(map.get("recordOneCount"+"") + "");
            tv_not.setText(map.get("recordZeroCount") + "");
            tv_abnormal.setText(map.get("recordTwoCount") + "");
            // The account id is stored in the view tag and read back from it by the click handler.
            ll_show_detail.setTag(map.get("account_id") + "");
            ll_show_detail.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    account_id = v.getTag() + "";
                    Intent intent = new Intent(mContext, WeeklyAttendanceActivity.class);
                    intent.putExtra("account_id", account_id);
                    // year and month are read from the fields at click time, so they reflect the
                    // last request or filter result rather than the moment the row was built.
                    intent.putExtra("year", year);
                    intent.putExtra("month", month);
                    intent.putExtra("is_Manage", true);
                    startActivity(intent);
                }
            });
            llNamesAdd.addView(root);

        }
    }

    /**
     * <p>
     * 标题:onItemClick
     * <p>
     * 功能描述：筛选条件点击监听
     */
    @Override
    public void onItemClick(HashMap<String, String> screenKey, String type) {
        showDialog(false, "请稍等..");
        // Only an exact empty string falls back to the logged-in role id; any other value,
        // including null from a missing key, is used as it is.
        if (!"".equals(screenKey.get("account_role_id"))) {
            target_role_id = screenKey.get("account_role_id");
        } else {
            target_role_id = CtHelpApplication.getInstance().getUserInfo()
                    .getRole_id();
        }
        start_date = screenKey.get("plan_stime");
        end_date = screenKey.get("plan_etime");
        status = screenKey.get("schedule_type");
        name = screenKey.get("realname");
        roleDescription = screenKey.get("role_description");
        // The start and end dates and status set here are not read by getWeeklyAttendanceList.
        // Only target_role_id, name and roleDescription reach the request or the header, and the
        // first flag keeps name and roleDescription from being reset there.
        first = true;
        getWeeklyAttendanceList();
    }

    /**
     * Selections delivered as option lists are ignored on this screen.
     */
    @Override
    public void onItemClick(ArrayList<HashMap<String, Object>> options1Items,
                            View v, int which, long id) {

    }



    /**
     * 标题: getAttendanceDetail
     * 功能描述:获取考勤详情并弹窗显示
     */
    public void getAttendanceDetail() {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("attendance_record_id", attendance_record_id);
        FastHttp.ajax(P2PSURL.RECORD_DETAIL,map, new AjaxCallBack() {

            @Override
            public void callBack(ResponseEntity r) {

                endDialog(true);
                endDialog(false);
                if (r.getStatus() != 0) {
                    NetErrorEndDialog(true);

                } else {

                    HashMap<String, Object> map = JsonUtil.parseJsonFinal(
                            r.getContentAsString(), mContext);
                    String status = "" + map.get("status");
                    // Only status "0" opens the dialog; any other status ends with just the
                    // loading dialog closed.
                    if ("0".equals(status)) {
                        HashMap<String, Object> data = (HashMap<String, Object>) map
                                .get("data");
                        HashMap<String, Object> statement = (HashMap<String, Object>) data
                                .get("statement");
                        HashMap<String, Object> attendanceSignRow = (HashMap<String, Object>) data
                                .get("attendanceSignRow");
                        String workInDate = attendanceSignRow.get("work_in_date") + "";
                        String workInPosition = attendanceSignRow.get("work_in_position") + "";
                        String workInDistance = attendanceSignRow.get("work_in_distance") + "";
                        String workInRemark = attendanceSignRow.get("work_in_remark") + "";
                        String workInStatus = attendanceSignRow.get("work_in_status") + "";
                        String day_text = statement.get("day_text") + "";
                        // Joins the place name and address, so name X and address Y give "X(Y)".
                        String location = statement.get("attendance_address_name") + "(" + statement.get("location_address") + ")";
                        String workDuty = statement.get("work_in_timing") + "";
                        String workAfterDuty = statement.get("work_out_timing") + "";
                        String realName = statement.get("realname") + "";

                        // A missing check-out time becomes an empty string rather than the text
                        // null that the other fields here would show.
                        if (attendanceSignRow.containsKey("work_out_date")) {
                            out_date = attendanceSignRow.get("work_out_date") + "";
                        } else {
                            out_date = "";
                        }
                        String workOutPosition = attendanceSignRow.get("work_out_position") + "";
                        String workOutDistance = attendanceSignRow.get("work_out_distance") + "";
                        String workOutRemark = attendanceSignRow.get("work_out_remark") + "";
                        String workOutStatus = attendanceSignRow.get("work_out_status") + "";

                        // Arguments are positional: name, day text, location, on-duty and off-duty
                        // times, in and out dates, positions, distances, remarks and statuses,
                        // then null.
                        showCustomDialog(realName,
                                day_text,
                                location,
                                workDuty,
                                workAfterDuty,
                                workInDate,
                                out_date,
                                workInPosition,
                                workOutPosition,
                                workInDistance,
                                workOutDistance,
                                workInRemark,
                                workOutRemark,
                                workInStatus,
                                workOutStatus, null);

                    }

                }

            }

            @Override
            public boolean stop(int id) {
                baseHandler.sendEmptyMessage(id);
                return false;
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK result with request code 1113 is handled; any other result gets only
        // the super call.
        if (resultCode == RESULT_OK && requestCode == 1113) {
            allData = (HashMap<String, Object>) data
                    .getSerializableExtra("all_data");
            screenValue = (HashMap<String, String>) data
                    .getSerializableExtra("screenValue");
            year=screenValue.get("year");
            month=screenValue.get("month");
            // date is built from the result's year and month and is sent as the date parameter on
            // the next request.
            date = screenValue.get("year") + "-" + screenValue.get("month");
            // target_role_id is taken from the result as text; the same key also reaches the
            // request through screenValue.
            target_role_id = screenValue.get("target_role_id") + "";
            showDialog(false, "");
            getWeeklyAttendanceList();
        }
    }

}
