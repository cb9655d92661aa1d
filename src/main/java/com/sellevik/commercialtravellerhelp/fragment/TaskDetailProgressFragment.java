/*
 * Shows the execution progress rows of one work task and lets the user filter them by execution
 * state. initView reads the task id, login type and status from the fragment arguments. initData
 * binds the adapter to the shared dataAll list and sends the first request. The status label opens
 * a popup whose choice sets screen_execute, clears the list and requests again. Each response
 * refills dataAll from data.executeRoleList and updates the count label. Tapping a row opens the
 * record progress screen with that row's data.
 */
package com.sellevik.commercialtravellerhelp.fragment;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.common.internet.AjaxCallBack;
import com.common.internet.FastHttp;
import com.common.internet.ResponseEntity;
import com.sellevik.commercialtravellerhelp.R;
import com.sellevik.commercialtravellerhelp.adapter.ShowListTopPopViewAdapter;
import com.sellevik.commercialtravellerhelp.adapter.WorkTaskDetailProgressAdapter;
import com.sellevik.commercialtravellerhelp.utils.JsonUtil;
import com.sellevik.commercialtravellerhelp.utils.P2PSURL;
import com.sellevik.commercialtravellerhelp.utils.StartActivityManager;
import com.sellevik.commercialtravellerhelp.utils.Utility;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class TaskDetailProgressFragment extends BaseFragment implements AdapterView.OnItemClickListener {

    private ListView listView;
    private WorkTaskDetailProgressAdapter adapter;
    private String work_task_id = "";
    /**
     * Shared with the adapter by reference: every update changes this list in place and then calls
     * notifyDataSetChanged, so assigning a new list object here would detach it from the ListView.
     */
    private List<HashMap<String, Object>> dataAll = new ArrayList<HashMap<String, Object>>();
    /**
     * Read in the response callback: while false, each response replaces the rows instead of
     * appending to them.
     */
    private boolean isloadmore;
    private TextView tvShowCount;
    private TextView tvShowStuas;
    private String loginType;
    private String status;
    private String source = "";
    /**
     * Status filter sent with every request: empty means all rows, "1" executed and "2" not
     * executed, as set by the popup.
     */
    private String screen_execute = "";

    private PopupWindow popWindow;
    private View popview;
    private ShowListTopPopViewAdapter adapter_list_top;
    private ListView listViewIndex;
    private ArrayList<String> status_list;
    private ListView list_top;

    @Override
    public View initView(LayoutInflater inflater) {
        // work_task_id goes into every request and into every opened row; login_type and status
        // are only passed on to the record progress screen.
        work_task_id = getArguments().getString("work_task_id");
        loginType = getArguments().getString("login_type");
        status = getArguments().getString("status");
        hideHomeTitleBar();

        View view = inflater.inflate(R.layout.fragment_task_detail_progress, null);
        listView = (ListView) view.findViewById(R.id.lv_work_task_detail_progress);
        tvShowCount = (TextView) view.findViewById(R.id.tv_show_count);
        tvShowStuas = (TextView) view.findViewById(R.id.tv_show_stuas);
        // The fragment itself handles this click, and onClick routes it to show_pop.
        tvShowStuas.setOnClickListener(this);
        return view;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        listView.setOnItemClickListener(this);
        adapter = new WorkTaskDetailProgressAdapter(mContext, dataAll);
        listView.setAdapter(adapter);
        // The dialog opened here is closed by endDialog at the start of the response callback.
        showDialog();
        getWorkTaskDetailRecordExecute();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_show_stuas:
                show_pop();
                break;
            default:
                break;
        }

    }

    /**
     * A new popup, adapter and option list are built on every tap; option positions 0, 1 and 2 map
     * to screen_execute values "", "1" and "2" in the item listener below.
     */
    private void show_pop() {
        status_list = new ArrayList<String>();

        status_list.add("全部");
        status_list.add("已执行");
        status_list.add("未执行");

        popview = LayoutInflater.from(mContext).inflate(R.layout.show_top_popview, null);
        popWindow = new PopupWindow(popview, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, true);
        // Tapping the ll_1 area of the popup layout closes it without changing the filter.
        popview.findViewById(R.id.ll_1).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                popWindow.dismiss();
            }
        });
        list_top = (ListView) popview.findViewById(R.id.list_top);
        // The option list is fixed at 100dp wide while the popup itself spans the full width.
        android.view.ViewGroup.LayoutParams lp = new LinearLayout.LayoutParams(
                Utility.dp2px(mContext, 100), LayoutParams.WRAP_CONTENT);
        list_top.setLayoutParams(lp);
        adapter_list_top = new ShowListTopPopViewAdapter(status_list, mContext, null);
        list_top.setAdapter(adapter_list_top);
        popWindow.setOutsideTouchable(true);
        // Outside-touch dismissal of a PopupWindow relies on a background drawable being set, so
        // this line works together with setOutsideTouchable above.
        popWindow.setBackgroundDrawable(new BitmapDrawable());
        popWindow.showAsDropDown(tvShowStuas);
        list_top.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                adapter_list_top.setSeleted(arg2);
                if(arg2 == 0){
                    tvShowStuas.setText("全部");
                    TaskDetailProgressFragment.this.screen_execute = "";
                } else  if(arg2 == 1){
                    tvShowStuas.setText("已执行");
                    TaskDetailProgressFragment.this.screen_execute = "1";
                } else if(arg2 == 2){
                    tvShowStuas.setText("未执行");
                    TaskDetailProgressFragment.this.screen_execute = "2";
                }
                // Old rows are cleared and the view refreshed before the request, so results from
                // the previous filter do not stay visible while loading; the callback then fills
                // dataAll again.
                dataAll.clear();
                adapter.notifyDataSetChanged();
                showDialog();
                getWorkTaskDetailRecordExecute();
                popWindow.dismiss();

            }
        });

    }

    // 任务明细业务执行进度
    public void getWorkTaskDetailRecordExecute() {

        HashMap<String, String> map = new HashMap<String, String>();
        map.put("work_task_id", work_task_id);
        map.put("screen_execute", screen_execute);
        FastHttp.ajax(P2PSURL.WORK_TASK_DETAIL_RECORD_EXECU, map, new AjaxCallBack() {

            @Override
            public boolean stop(int tag) {
                baseHandler.sendEmptyMessage(tag);
                return false;
            }

            @Override
            public void callBack(ResponseEntity r) {
                // The dialog is closed first so it ends on every response, failures included.
                endDialog();
                // Status 0 on the entity means the request itself went through. The server's own
                // status is then compared as a string, so a numeric 0 and "0" both match; on any
                // other value the list stays as it was.
                if (r.getStatus() == 0) {
                    HashMap<String, Object> con = JsonUtil.parseJsonFinal(r.getContentAsString(), mContext);
                    if ("0".equals("" + con.get("status"))) {
                        HashMap<String, Object> data = (HashMap<String, Object>) con.get("data");

                        if (!isloadmore) {
                            dataAll.clear();
                        }
                        ArrayList<HashMap<String, Object>> list = (ArrayList<HashMap<String, Object>>) data
                                .get("executeRoleList");
                        dataAll.addAll(list);
                        // Shows the row count in brackets, e.g. 12 rows give "(12)".
                        tvShowCount.setText("(" + dataAll.size() + ")");
                        if (adapter != null) {
                            adapter.notifyDataSetChanged();
                        }
                    }

                }
            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {

        // The task id is written into the tapped row's own map, so the record progress screen
        // receives it together with the row's fields.
        dataAll.get(arg2).put("work_task_id", work_task_id);
        StartActivityManager.startWorkRecordProgressActivty(mActivity, dataAll.get(arg2), loginType, status);
    }
}
