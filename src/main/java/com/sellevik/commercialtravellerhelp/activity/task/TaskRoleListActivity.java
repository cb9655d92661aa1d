/*
 * Loads the visit-plan role list from TASK_CONTENT_ROLE_LIST using the "class" intent extra, which
 * defaults to 1. It fills accountRoleList for TaskRoleListAdapter, and sets the marquee text and
 * title from the response's statement. Tapping a row opens a business approval list when class is
 * 3, or a task approval list otherwise, passing the row's account_role_id and approval_status. Any
 * RESULT_OK return reloads the list with a loading dialog.
 */
package com.sellevik.commercialtravellerhelp.activity.task;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.common.internet.AjaxCallBack;
import com.common.internet.FastHttp;
import com.common.internet.ResponseEntity;
import com.sellevik.commercialtravellerhelp.BaseActivity;
import com.sellevik.commercialtravellerhelp.R;
import com.sellevik.commercialtravellerhelp.utils.JsonUtil;
import com.sellevik.commercialtravellerhelp.utils.P2PSURL;
import com.sellevik.commercialtravellerhelp.utils.StartActivityManager;
import com.sellevik.commercialtravellerhelp.view.MarqueeText;

import java.util.ArrayList;
import java.util.HashMap;

public class TaskRoleListActivity extends BaseActivity {
    private ListView listviewRoleList;
    private TaskRoleListAdapter adapter;
    private MarqueeText tvTopDesc;
    private ArrayList<HashMap<String, Object>> accountRoleList = new ArrayList<>();
    private int mClass;
    /**
     * Replaced by statement.day_type on each successful load that contains data.
     */
    private String dayType = "3";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_task_role_list);
        setTitle("拜访计划");
        hideRight();
        initView();
        showDialog(true, "");
        getData();
    }


    protected void initView() {
        // mClass is read here and used by both the click handler and getData, so initView has to
        // run before the first request.
        mClass = getIntent().getIntExtra("class", 1);
        listviewRoleList = (ListView) findViewById(R.id.listview_role_list);
        tvTopDesc = (MarqueeText) findViewById(R.id.tv_search_desc);
        adapter = new TaskRoleListAdapter(mContext, accountRoleList);
        listviewRoleList.setAdapter(adapter);
        listviewRoleList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Compares the int's string form; for example, mClass 3 gives "3" and opens the
                // business approval list, which also receives mClass.
                if ("3".equals("" + mClass)) {
                    StartActivityManager.startBusinessApprovalList(mActivity, "" + accountRoleList.get(position).get("account_role_id"),
                            "" + accountRoleList.get(position).get("approval_status"), true, mClass);
                } else {
                    StartActivityManager.startTaskApprovalList(mActivity, "" + accountRoleList.get(position).get("account_role_id"),
                            "" + accountRoleList.get(position).get("approval_status"), true);
                }
            }
        });
        setTryAgin(new TryAgin() {

            @Override
            public void onClickTryAgin(View v) {
                getData();
            }
        });
    }

    public void getData() {
        HashMap<String, String> mHashMap_all = new HashMap<>();
        HashMap<String, String> mHashMap = new HashMap<>();
        // The only parameter sent is the class, as text.
        mHashMap.put("class", mClass + "");
        FastHttp.ajax(P2PSURL.TASK_CONTENT_ROLE_LIST, mHashMap, new AjaxCallBack() {

            @Override
            public void callBack(ResponseEntity entity) {
                endDialog(true);
                if (entity.getStatus() == 0) {
                    HashMap<String, Object> dataMap = JsonUtil.parseJsonFinal(entity.getContentAsString(), mContext);
                    // Appending "" makes both a String "0" and an Integer 0 match.
                    if ("0".equals(dataMap.get("status") + "")) {
                        showHaveData();
                        // Clearing before the null check below means a response without "data"
                        // leaves an empty list.
                        accountRoleList.clear();
                        // When data is absent, the cleared list is shown empty and statement
                        // parsing is skipped.
                        HashMap<String, Object> map = ((HashMap<String, Object>) dataMap.get("data"));
                        if (map == null) {
                            if (adapter != null) {
                                adapter.notifyDataSetChanged();
                            }
                            return;
                        }
                        HashMap<String, Object> statement = (HashMap<String, Object>) map.get("statement");
                        // statement supplies day_type, day_text and month. For example, month 5
                        // sets the title to "5月的拜访计划".
                        dayType = statement.get("day_type") + "";
                        tvTopDesc.setText(statement.get("day_text") + "");
                        setTitle(statement.get("month") + "月的拜访计划");
                        ArrayList<HashMap<String, Object>> list = (ArrayList<HashMap<String, Object>>) map.get("accountRoleList");
                        // Appending is safe here because the list was cleared above, so reloads
                        // replace the rows instead of accumulating them.
                        accountRoleList.addAll(list);
                        if (adapter != null) {
                            adapter.notifyDataSetChanged();
                        }

                    } else {
                        showNodata();
                    }
                } else {
                    // A non-zero transport status shows the network error state; errors reported
                    // through stop go to baseHandler instead.
                    NetErrorEndDialog(true);
                }
            }

            @Override
            public boolean stop(int errorNo) {
                baseHandler.sendEmptyMessage(errorNo);
                return false;
            }
        });

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            // Refreshes the list after an approval screen reports a change.
            showDialog(true, "");
            getData();
        }
    }

}
