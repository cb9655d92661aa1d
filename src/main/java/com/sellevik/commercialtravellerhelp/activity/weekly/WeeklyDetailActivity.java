/*
 * Shows a weekly report screen that lists account roles returned by a server request, in one of
 * three tabs for visit tasks, completed visits and overdue visits. onCreate reads the report
 * filters from the launching Intent, and initView wires up the views and starts the first load.
 * Tab changes and clicks on the sort headers each clear the current rows and call getData with a
 * status code and a sort code. The response goes to ShowTitle, which fills the statistics header
 * and installs the adapter that matches the status. Tapping a row opens WeeklyDetail2Activity for
 * that role, passing on the same filters.
 */
package com.sellevik.commercialtravellerhelp.activity.weekly;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.common.internet.AjaxCallBack;
import com.common.internet.FastHttp;
import com.common.internet.ResponseEntity;
import com.sellevik.commercialtravellerhelp.BaseActivity;
import com.sellevik.commercialtravellerhelp.R;
import com.sellevik.commercialtravellerhelp.utils.JsonUtil;
import com.sellevik.commercialtravellerhelp.utils.P2PSURL;
import com.sellevik.commercialtravellerhelp.utils.Tools;
import com.sellevik.commercialtravellerhelp.view.XListView;

import java.util.ArrayList;
import java.util.HashMap;

public class WeeklyDetailActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener, View.OnClickListener {

    private XListView listView;
    private RadioGroup rg;
    private TextView tv_weekly_change, tv_weekly_title_name, tv_weekly_title_total, tv_header_future_yjbf, tv_header_future_count,
            tv_yj_bf, tv_yj_1, tv_yj_2, tv_weekly_no_plan;
    private RadioButton rd_hos;
    private TextView tv_done_bf_count, tv_done_bf_percent;
    private WeeklyTaskAdapter adapter;
    private WeeklyTaskDoneAdapter doneAdapter;
    private WeeklyTaskTimeOutAdapter timeOutadapter;
    /**
     * Filter values copied from the launching Intent and sent unchanged with every request; any of
     * them may be null if the extra was absent.
     */
    private String myClass, level, is_main, is_healthcare, plan_stime, plan_etime, user_role_id;
    /**
     * The list currently shown; ShowTitle replaces it with each response's accountRoleList, and
     * row clicks read from it.
     */
    private ArrayList<HashMap<String, Object>> data = new ArrayList<>();
    private LinearLayout ll_temp_bf_percent;
    /**
     * The three toggles record which of two sort codes the matching header sent last, so each
     * click flips to the other one.
     */
    private boolean isPercent2Toggled = false;
    private boolean isPercent3Toggled = false;
    private boolean isPercent4Toggled = false;
    /**
     * True while the rd_hos tab is selected, which makes ll_temp_bf_percent2 toggle sort codes 2
     * and 1 instead of the completed-tab codes 6 and 5.
     */
    private boolean isFirst = true;
    private String title_left;
    private RelativeLayout ll_temp_bf_percent1, ll_temp_bf_percent2, ll_temp_bf_percent3, ll_temp_bf_percent4, rl_drug_header_future;
    private LinearLayout rl_drug_header, ll_drug_header;
    /**
     * "1" switches the screen to task mode, with the task header and a task-flagged adapter.
     */
    private String isTask;
    private String title_right;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_weekly_details);
        myClass = getIntent().getStringExtra("myClass");
        level = getIntent().getStringExtra("level");
        is_main = getIntent().getStringExtra("is_main");
        is_healthcare = getIntent().getStringExtra("is_healthcare");
        plan_stime = getIntent().getStringExtra("plan_stime");
        plan_etime = getIntent().getStringExtra("plan_etime");
        title_left = getIntent().getStringExtra("title_left");
        title_right = getIntent().getStringExtra("title_right");
        user_role_id = getIntent().getStringExtra("user_role_id");
        isTask = getIntent().getStringExtra("isTask");
        rd_hos = (RadioButton) findViewById(R.id.rd_hos);
        // myClass picks both the screen title and the label of the first tab: "1", "2" or any
        // other value, including null.
        if ("1".equals(myClass)) {
            setTitle("药店周报");
            rd_hos.setText("药店拜访");
        } else if ("2".equals(myClass)) {
            setTitle("医院周报");
            rd_hos.setText("医院拜访");
        } else {
            setTitle("商务周报");
            rd_hos.setText("商务拜访");
        }
        hideRight();
        initView();
    }

    private void initView() {
        rg = (RadioGroup) findViewById(R.id.radiogroup);
        // The listener is attached before rg.check further down, so that call can already run
        // onCheckedChanged.
        rg.setOnCheckedChangeListener(WeeklyDetailActivity.this);
        listView = (XListView) findViewById(R.id.listview);
        listView.setPullRefreshEnable(false);
        ll_temp_bf_percent1 = (RelativeLayout) findViewById(R.id.ll_temp_bf_percent1);
        ll_temp_bf_percent2 = (RelativeLayout) findViewById(R.id.ll_temp_bf_percent2);
        ll_temp_bf_percent3 = (RelativeLayout) findViewById(R.id.ll_temp_bf_percent3);
        ll_temp_bf_percent4 = (RelativeLayout) findViewById(R.id.ll_temp_bf_percent4);
        rl_drug_header_future = (RelativeLayout) findViewById(R.id.rl_drug_header_future);
        rl_drug_header = (LinearLayout) findViewById(R.id.rl_drug_header);//计划统计
        ll_temp_bf_percent = (LinearLayout) findViewById(R.id.ll_temp_bf_percent);
        ll_drug_header = (LinearLayout) findViewById(R.id.ll_drug_header);
        tv_weekly_change = (TextView) findViewById(R.id.tv_weekly_change);
        tv_weekly_title_name = (TextView) findViewById(R.id.tv_weekly_title_name);
        tv_weekly_title_total = (TextView) findViewById(R.id.tv_weekly_title_total);
        tv_header_future_yjbf = (TextView) findViewById(R.id.tv_header_future_yjbf);
        tv_header_future_count = (TextView) findViewById(R.id.tv_header_future_count);
        tv_yj_bf = (TextView) findViewById(R.id.tv_yj_bf);
        tv_yj_1 = (TextView) findViewById(R.id.tv_yj_1);
        tv_yj_2 = (TextView) findViewById(R.id.tv_yj_2);
        tv_weekly_no_plan = (TextView) findViewById(R.id.tv_weekly_no_plan);
        tv_done_bf_count = (TextView) findViewById(R.id.tv_done_bf_count);
        tv_done_bf_percent = (TextView) findViewById(R.id.tv_temp_bf_percent);
        ll_temp_bf_percent2.setOnClickListener(WeeklyDetailActivity.this);
        ll_temp_bf_percent3.setOnClickListener(WeeklyDetailActivity.this);
        ll_temp_bf_percent4.setOnClickListener(WeeklyDetailActivity.this);
        tv_weekly_title_name.setText(title_left);
        tv_weekly_title_total.setText(title_right);

        // If rd_hos was not already checked, this fires onCheckedChanged, which clears the rows
        // and requests status "" with sort "2" on its own.
        rg.check(R.id.rd_hos);
        // Task mode shows only the future-task header, and plan mode shows the two plan headers;
        // ShowTitle makes the same choice for the list contents.
        if ("1".equals(isTask)) {//任务界面
            rl_drug_header_future.setVisibility(View.VISIBLE);//任务头部
            rl_drug_header.setVisibility(View.GONE);//该界面的header
            ll_drug_header.setVisibility(View.GONE);

        } else {//计划
            rl_drug_header_future.setVisibility(View.GONE);
            rl_drug_header.setVisibility(View.VISIBLE);
            ll_drug_header.setVisibility(View.VISIBLE);
        }
        // The progress dialog shown here is closed by endDialog in the getData callback.
        showDialog(true, "");
        getData("", "2");

        // The retry action repeats the default first-tab request, whichever tab or sort was active
        // when the request failed.
        setTryAgin(new TryAgin() {
            @Override
            public void onClickTryAgin(View v) {
                getData("", "2");
            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position - 1 is used as the index into data, so this assumes one list row sits
                // before the first data row. A missing field is joined as the text "null".
                String title = data.get(position - 1).get("realname") + "  " + data.get(position - 1).get("region_named") + "  ";
                title += "" + data.get(position - 1).get("role_description");
                Intent intent = new Intent(WeeklyDetailActivity.this, WeeklyDetail2Activity.class);
                intent.putExtra("myClass", myClass);
                // Only level is replaced with "" when null; the other filters are passed on as
                // they are.
                intent.putExtra("level", level == null ? "" : level);
                intent.putExtra("is_main", is_main);
                intent.putExtra("is_healthcare", is_healthcare);
                // The "" prefix turns the account_role_id value into a String; a missing value
                // becomes "null".
                intent.putExtra("user_role_id", "" + data.get(position - 1).get("account_role_id"));
                intent.putExtra("plan_stime", plan_stime);
                intent.putExtra("plan_etime", plan_etime);
                intent.putExtra("title_left", title);
                intent.putExtra("title_right", title_right);
                startActivity(intent);
            }
        });
    }

    @Override
    public void onClick(View v) {
        // BaseActivity gets the click first, and the cases below handle only the three sort
        // headers.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.ll_temp_bf_percent2:
                // The rows are cleared before every re-sort, so the old order is not shown while
                // the new request runs.
                adapterNotify();
                // Example: on the first tab with isPercent2Toggled false, a click sets it true and
                // requests status "" with sort "1"; the next click sets it false and requests sort
                // "2" again.
                if (isFirst) {
                    if (isPercent2Toggled) {
                        isPercent2Toggled = false;
                        getData("", "2");
                    } else {
                        isPercent2Toggled = true;
                        getData("", "1");
                    }
                } else {
                    // On the completed tab, status "1" is kept and the sort alternates between "5"
                    // and "6", starting with "5".
                    if (isPercent2Toggled) {
                        isPercent2Toggled = false;
                        getData("1", "6");
                    } else {
                        isPercent2Toggled = true;
                        getData("1", "5");
                    }
                }
                break;
            case R.id.ll_temp_bf_percent3:
                adapterNotify();
                // This header is visible only on the first tab, so status stays empty and the sort
                // alternates between "4" and "3", starting with "4".
                if (isPercent3Toggled) {
                    isPercent3Toggled = false;
                    getData("", "3");
                } else {
                    isPercent3Toggled = true;
                    getData("", "4");
                }
                break;
            case R.id.ll_temp_bf_percent4:
                adapterNotify();
                // This header is visible only on the overdue tab, which uses status "2" and sorts
                // "7" and "8", starting with "7".
                if (isPercent4Toggled) {
                    isPercent4Toggled = false;
                    getData("2", "8");
                } else {
                    isPercent4Toggled = true;
                    getData("2", "7");
                }
                break;
        }
    }

    /**
     * Empties the shared data list and refreshes whichever of the three adapters have been
     * created, since any of them may have been attached earlier.
     */
    private void adapterNotify() {
        if (data != null)
            data.clear();
        if (adapter != null)
            adapter.notifyDataSetChanged();
        if (doneAdapter != null)
            doneAdapter.notifyDataSetChanged();
        if (timeOutadapter != null)
            timeOutadapter.notifyDataSetChanged();
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Each tab shows only the sort headers that apply to it. It resets that header's toggle,
        // so the next header click starts again from the alternate sort. Then it requests the
        // tab's default status and sort code.
        adapterNotify();
        switch (checkedId) {
            case R.id.rd_hos:
                ll_temp_bf_percent2.setVisibility(View.VISIBLE);
                ll_temp_bf_percent3.setVisibility(View.VISIBLE);
                ll_temp_bf_percent4.setVisibility(View.GONE);
                tv_weekly_change.setText("拜访任务");
                isFirst = true;
                isPercent2Toggled = false;
                isPercent3Toggled = false;
                getData("", "2");
                break;
            case R.id.rd_done:
                ll_temp_bf_percent2.setVisibility(View.VISIBLE);
                ll_temp_bf_percent3.setVisibility(View.GONE);
                ll_temp_bf_percent4.setVisibility(View.GONE);
                tv_weekly_change.setText("完成拜访");
                isFirst = false;
                isPercent2Toggled = false;
                getData("1", "6");
                break;
            // The overdue tab does not change tv_weekly_change, so it keeps the text set by the
            // tab selected before it.
            case R.id.rd_timeout:
                ll_temp_bf_percent2.setVisibility(View.GONE);
                ll_temp_bf_percent3.setVisibility(View.GONE);
                ll_temp_bf_percent4.setVisibility(View.VISIBLE);
                isFirst = false;
                isPercent4Toggled=false;
                getData("2", "8");
                break;
        }
    }

    /**
     * @param display 状态
     * @param rank    排序
     */
    private void getData(final String display, final String rank) {
        // display is sent as "status" and rank as "sort"; the remaining parameters are the fixed
        // filters taken from the Intent.
        HashMap<String, String> params = new HashMap<>();
        params.put("target_role_id", user_role_id);
        params.put("status", display);
        params.put("class", myClass);
        params.put("level", level);
        params.put("is_main", is_main);
        params.put("is_healthcare", is_healthcare);
        params.put("sort", rank);
        params.put("plan_start_date", plan_stime);
        params.put("plan_end_date", plan_etime);
        FastHttp.ajax(P2PSURL.WORK_ROLE_LIST, params, new AjaxCallBack() {
            @Override
            public void callBack(ResponseEntity entity) {
                // The dialog is closed before the result is checked, so it closes on both success
                // and failure.
                endDialog(true);
                // A non-zero entity status counts as a network failure and shows the error state,
                // where the retry action can reload.
                if (entity.getStatus() != 0) {
                    NetErrorEndDialog(true);
                } else {
                    HashMap<String, Object> hashMap = JsonUtil.parseJsonFinal(entity.getContentAsString(), WeeklyDetailActivity.this);
                    // Only a body with status "0" updates the screen; any other body status leaves
                    // the current view unchanged.
                    if ("0".equals("" + hashMap.get("status"))) {
                        // This local data is the response's data object, not the list field of the
                        // same name.
                        HashMap<String, Object> data = (HashMap<String, Object>) hashMap.get("data");
                        HashMap<String, Object> taskStat = (HashMap<String, Object>) data.get("taskStat");
                        ArrayList<HashMap<String, Object>> accountRoleList = (ArrayList<HashMap<String, Object>>) data.get("accountRoleList");
                        // The count shown in the title is the number of roles in this response,
                        // e.g. 12 roles gives title_right plus "(共12条）".
                        tv_weekly_title_total.setText(title_right + "(共" + accountRoleList.size() + "条）");
                        ShowTitle(display, accountRoleList, taskStat, rank);
                    }
                }
            }

            @Override
            public boolean stop(int i) {
                // Passes the stop code to the activity's shared handler; returning false is handed
                // back to FastHttp.
                baseHandler.sendEmptyMessage(i);
                return false;
            }
        });

    }

    private void ShowTitle(String display, ArrayList<HashMap<String, Object>> accountRoleList, HashMap<String, Object> taskStat, String rank) {
        // The field now points to the list given to the new adapter, so row clicks and
        // adapterNotify use these rows.
        this.data = accountRoleList;
        // In task mode the status is ignored, and the same task adapter is built for every
        // request.
        if ("1".equals(isTask)) {//任务
            if (accountRoleList.size() == 0) {
                tv_weekly_no_plan.setVisibility(View.VISIBLE);
            } else {
                tv_weekly_no_plan.setVisibility(View.GONE);
            }

            tv_header_future_yjbf.setText("预计拜访：" + taskStat.get("count_task"));
            tv_header_future_count.setText("共" + accountRoleList.size() + "个代表");

            adapter = new WeeklyTaskAdapter(mContext, accountRoleList, rank);
            // The value is turned into a String before parsing, so a missing max_task_count
            // becomes "null" and parseInt throws NumberFormatException.
            adapter.setTotal_w(Integer.parseInt("" + taskStat.get("max_task_count")));
            adapter.setIsTask(true);
            listView.setAdapter(adapter);
            return;
        }

        // An empty status, as sent by the first tab, shows planned visits, completed visits and
        // the percentage row.
        if (Tools.isNull(display)) {
            //拜访任务
            ll_temp_bf_percent.setVisibility(View.VISIBLE);
            tv_yj_1.setText("预计拜访：");
            tv_yj_2.setText("完成拜访：");
            tv_yj_bf.setText(taskStat.get("count_task") + "");
            tv_done_bf_count.setText(taskStat.get("count_task_finish") + "");
            tv_done_bf_percent.setText(taskStat.get("temporary_task_share_rate") + "%");//占比
            if (accountRoleList.size() == 0) {
                tv_weekly_no_plan.setVisibility(View.VISIBLE);
            } else {
                tv_weekly_no_plan.setVisibility(View.GONE);
            }
            adapter = new WeeklyTaskAdapter(mContext, accountRoleList, rank);
            adapter.setTotal_w(Integer.parseInt("" + taskStat.get("max_task_count")));
            listView.setAdapter(adapter);
        } else {
            // Any other status must be numeric. Callers send only "1" or "2", and another number
            // would match no case, leaving the header and list unchanged.
            int status = Integer.parseInt(display);
            switch (status) {
                case 1:
                    //已完成
                    ll_temp_bf_percent.setVisibility(View.GONE);
                    tv_yj_1.setText("完成拜访：");
                    tv_yj_2.setText("完成率：");
                    tv_yj_bf.setText(taskStat.get("count_task_finish") + "");        //已完成
                    // Here the second slot shows a completion rate, e.g. a count_task_finish_rate
                    // of 80 is shown as "80%".
                    tv_done_bf_count.setText(taskStat.get("count_task_finish_rate") + "%");    //完成率
                    if (accountRoleList.size() == 0) {
                        tv_weekly_no_plan.setVisibility(View.VISIBLE);
                    } else {
                        tv_weekly_no_plan.setVisibility(View.GONE);
                    }
                    doneAdapter = new WeeklyTaskDoneAdapter(mContext, accountRoleList, rank);
                    doneAdapter.setTotal_w(Integer.parseInt("" + taskStat.get("max_task_count")));
                    listView.setAdapter(doneAdapter);
                    break;

                case 2:
                    //已过期
                    ll_temp_bf_percent.setVisibility(View.GONE);
                    tv_yj_1.setText("已过期：");
                    tv_yj_2.setText("过期率：");
                    tv_yj_bf.setText(taskStat.get("count_task_overdue") + "");
                    tv_done_bf_count.setText(taskStat.get("task_overdue_rate") + "%");
                    if (accountRoleList.size() == 0) {
                        tv_weekly_no_plan.setVisibility(View.VISIBLE);
                    } else {
                        tv_weekly_no_plan.setVisibility(View.GONE);
                    }
                    // The overdue adapter is the only one built without the sort code.
                    timeOutadapter = new WeeklyTaskTimeOutAdapter(mContext, accountRoleList);
                    timeOutadapter.setTotal_w(Integer.parseInt("" + taskStat.get("max_task_count")));
                    listView.setAdapter(timeOutadapter);
                    break;
            }
        }

    }
}
