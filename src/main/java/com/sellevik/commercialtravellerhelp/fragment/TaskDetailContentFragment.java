/*
 * Loads one work task's detail from the server, keyed by the work_task_id argument, and shows it.
 * initView inflates the layout and binds the focus-role grid adapter to focusRoleList, and
 * initData then starts the request. The response callback fills the text fields, rebuilds the
 * assessment rows and refreshes the grid. The grid's last cell is an empty placeholder; tapping it
 * opens the assign screen, and an OK result for request 106 reloads everything.
 */
package com.sellevik.commercialtravellerhelp.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.common.internet.AjaxCallBack;
import com.common.internet.FastHttp;
import com.common.internet.ResponseEntity;
import com.sellevik.commercialtravellerhelp.R;
import com.sellevik.commercialtravellerhelp.adapter.WorkTaskTargetSelectPerGridAdapter;
import com.sellevik.commercialtravellerhelp.utils.JsonUtil;
import com.sellevik.commercialtravellerhelp.utils.P2PSURL;
import com.sellevik.commercialtravellerhelp.utils.StartActivityManager;
import com.sellevik.commercialtravellerhelp.view.MyGridView1;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 详情
 */
public class TaskDetailContentFragment extends BaseFragment implements android.widget.AdapterView.OnItemClickListener {

    /**
     * Holds a reference to focusRoleList, so the list must be changed in place for the grid to see
     * new data.
     */
    private WorkTaskTargetSelectPerGridAdapter adapter;
    private MyGridView1 focusGridView;

    /**
     * Replaced by the server's list on each successful load; initAssessment reads it to build the
     * rows.
     */
    protected ArrayList<HashMap<String, Object>> workTaskAssessmentList = new ArrayList<HashMap<String, Object>>();
    /**
     * Always ends with an empty placeholder map after a load; that last entry is the add cell.
     */
    protected ArrayList<HashMap<String, Object>> focusRoleList = new ArrayList<HashMap<String, Object>>();

    private TextView tvCreateRealname;
    private TextView tvWorkGoingContent;// 工作内容
    private TextView tvSurplus;// 剩余时间
    private TextView tvFocusRoleNumber;
    private TextView tvPlanOutDateView;

    /**
     * Stays empty until initView reads the argument; it is then sent as the request's only post
     * parameter.
     */
    private String workTaskId = ""; // 业务id
    private LinearLayout llAssessment;
    private LinearLayout llAssessmentItem;
    @Override
    public View initView(LayoutInflater inflater) {
        hideHomeTitleBar();
        Bundle bundle = getArguments();
        // Requires arguments to be set; with no arguments, getString is called on null.
        workTaskId = bundle.getString("work_task_id");
        View view = inflater.inflate(R.layout.fragment_task_detail_content, null);

        tvPlanOutDateView= (TextView) view.findViewById(R.id.tv_plan_out_date);
        tvCreateRealname = (TextView) view.findViewById(R.id.tv_creare_realname);
        tvSurplus = (TextView) view.findViewById(R.id.tv_surplus);
        tvWorkGoingContent = (TextView) view.findViewById(R.id.tv_work_going_content);
        tvFocusRoleNumber = (TextView) view.findViewById(R.id.tv_focus_role_number);
        focusGridView = (MyGridView1) view.findViewById(R.id.gridview_focus);
        llAssessment = (LinearLayout) view.findViewById(R.id.ll_assessment);
        llAssessmentItem = (LinearLayout) view.findViewById(R.id.ll_assessment_item);

        adapter = new WorkTaskTargetSelectPerGridAdapter(mContext, focusRoleList);
        adapter.setContent(true);
        focusGridView.setAdapter(adapter);
        focusGridView.setOnItemClickListener(this);

        return view;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // The retry button re-runs the same request with the same workTaskId.
        setTryAgin(new TryAgin() {
            @Override
            public void onClickTryAgin(View view) {
                getWorkTaskDetailRecordContent();
            }
        });
        getWorkTaskDetailRecordContent();
    }

    public void getWorkTaskDetailRecordContent() {
        HashMap<String, String> mPostParams = new HashMap<String, String>();
        // The dialog is closed first thing in the callback, whichever branch follows.
        showDialog();
        mPostParams.put("work_task_id", workTaskId);
        FastHttp.ajax(P2PSURL.WORK_TASK_DETAIL_RECORD_CONTENT, mPostParams, new AjaxCallBack() {

            @Override
            public void callBack(ResponseEntity r) {
                endDialog();
                // A non-zero transport status shows the network error state and leaves the views
                // unchanged.
                if (r.getStatus() != 0) {
                    netError();
                } else {
                    HashMap<String, Object> map = JsonUtil.parseJsonFinal(r.getContentAsString(), mContext);
                    // Comparing the string form matches both a numeric 0 and the string "0".
                    if ("0".equals("" + map.get("status"))) {

                        HashMap<String, Object> dataMap = (HashMap<String, Object>) map.get("data");
                        HashMap<String, Object> statementMap = (HashMap<String, Object>) dataMap.get("statement");
                        // A count of 3 shows as "(3)".
                        tvFocusRoleNumber.setText("(" + statementMap.get("focus_role_count") + ")");

                        HashMap<String, Object> workTaskDetailMap = (HashMap<String, Object>) dataMap.get("workTaskDetail");
                        tvPlanOutDateView.setText(""+workTaskDetailMap.get("plan_out_date"));
                        tvCreateRealname.setText("" + workTaskDetailMap.get("create_realname") + "  "
                                + workTaskDetailMap.get("create_role_description"));
                        tvWorkGoingContent.setText(""+workTaskDetailMap.get("content"));
                        // surplus_date must parse as an integer. For example, -2 shows "已结束",
                        // while 0 or 5 show "剩余0天" or "剩余5天".
                        if (Integer.parseInt("" + workTaskDetailMap.get("surplus_date")) < 0) {
                            tvSurplus.setText("已结束");
                        } else {
                            tvSurplus.setText("剩余" + workTaskDetailMap.get("surplus_date") + "天");
                        }
                        tvWorkGoingContent.setText("" + workTaskDetailMap.get("content"));
                        // The old list is cleared before the field is pointed at the parsed list
                        // from the response.
                        workTaskAssessmentList.clear();
                        workTaskAssessmentList = (ArrayList<HashMap<String, Object>>) dataMap
                                .get("workTaskAssessmentList");

                        focusRoleList.clear();
                        // addAll keeps the same list object that the adapter holds.
                        focusRoleList.addAll((ArrayList<HashMap<String, Object>>) dataMap
                                .get("focusRoleList"));
                        // The placeholder must be added last, because onItemClick treats the final
                        // index as the add trigger.
                        focusRoleList.add(new HashMap<String, Object>());
                        // Rows are rebuilt before the grid is refreshed, so both sections update
                        // in the same callback.
                        initAssessment();
                        adapter.notifyDataSetChanged();
                    }
                }
            }

            // Forwards the code to the base handler and returns false.
            public boolean stop(int what) {
                baseHandler.sendEmptyMessage(what);
                return false;
            }
        });

    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onItemClick(AdapterView<?> arg0, View arg1, int index, long arg3) {
        // With 3 roles plus the placeholder, the size is 4, so only index 3 reacts; taps on real
        // roles do nothing.
        if (index == focusRoleList.size() - 1) {
            HashMap<String, Object> bean = new HashMap<String, Object>();
            StartActivityManager.startWrokTaskCreatAssignActivity(mActivity, "", "", "2", bean, workTaskId);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Activity activity = getActivity();
        // Cancelled or failed results are ignored, so nothing reloads.
        if (resultCode != activity.RESULT_OK)
            return;
        // Only request code 106 triggers a reload of the whole detail.
        if (requestCode == 106) {
            getWorkTaskDetailRecordContent();
        } 
    }
    /**
     * Hides the assessment section when the list is empty, then clears it and adds one gray 14sp
     * text row per entry.
     */
    public void initAssessment() {
        if (workTaskAssessmentList.size() == 0) {
            llAssessmentItem.setVisibility(View.GONE);
        } else {
            llAssessmentItem.setVisibility(View.VISIBLE);
        }
        llAssessment.removeAllViews();
        for (int i = 0; i < workTaskAssessmentList.size(); i++) {
            TextView tv = new TextView(mContext);
            // If the fragment is detached, the rows added so far stay and the loop stops.
            if ( getActivity() == null ) return;
            tv.setTextColor(getActivity().getResources().getColor(R.color.gray));
            tv.setTextSize(14);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            // These margins are raw pixel values, not dp.
            params.setMargins(10, 5, 10, 5);
            tv.setLayoutParams(params);
            // Appending "" turns a missing content value into the text "null" instead of failing.
            tv.setText(workTaskAssessmentList.get(i).get("content") + "");
            llAssessment.addView(tv);
        }
    }

}
