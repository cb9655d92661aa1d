/*
 * Shows the account roles returned by ACCOUNT_CHECK_SCREEN for the target_role_id passed in the
 * intent, one row per role with region, name and plan count. Tapping a row opens a
 * client-selection screen with request code 1420, passing the tapped row's account_role_id as
 * target_role_id. Which screen opens depends on type and on whether the caller passed a clientList
 * extra. When a child returns RESULT_OK, onActivityResult copies its map, clientList and
 * clientCheckedList extras into this screen's own result and finishes, so the selection flows back
 * to the caller. initView must run before getData, because the network callback notifies
 * adapterParent.
 */
package com.sellevik.commercialtravellerhelp.activity.task;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.common.internet.AjaxCallBack;
import com.common.internet.FastHttp;
import com.common.internet.ResponseEntity;
import com.sellevik.commercialtravellerhelp.BaseActivity;
import com.sellevik.commercialtravellerhelp.CtHelpApplication;
import com.sellevik.commercialtravellerhelp.R;
import com.sellevik.commercialtravellerhelp.activity.pharmacy.PharmacySearchActivity;
import com.sellevik.commercialtravellerhelp.activity.visit.BatchVisitSelectClientActivity;
import com.sellevik.commercialtravellerhelp.adapter.MyBaseAdapter;
import com.sellevik.commercialtravellerhelp.utils.JsonUtil;
import com.sellevik.commercialtravellerhelp.utils.P2PSURL;
import com.sellevik.commercialtravellerhelp.utils.StartActivityManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;

/**
 * Des：选择代表
 */
public class TaskCheckRoleSalesListActivity extends BaseActivity {

    private ListView listViewSales;
    private ArrayList<HashMap<String, Object>> dataParent = new ArrayList<>();
    private CheckRoleSalesAdapter adapterParent;
    /**
     * onCreate replaces this initial value with the intent's extra before any request is made.
     */
    private String target_role_id = CtHelpApplication.getInstance().getUserInfo().getRole_id(); //需要获取的业务代表角色ID
    private String type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_task_check_role_sales_list);
        // getStringExtra returns null when the caller passed no such extra, and that null then
        // goes into the request map.
        target_role_id = getIntent().getStringExtra("target_role_id");
        type = getIntent().getStringExtra("type");
        // 初始化控件
        initView();
        //初始化数据
        showDialog(true, "");
        getData(target_role_id);

        // A retry reuses the same role id that was read in onCreate.
        setTryAgin(new TryAgin() {
            @Override
            public void onClickTryAgin(View v) {
                getData(target_role_id);
            }
        });
        setTitle("选择代表");
        hideRight();

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any request code is handled, since every child is started with 1420. A cancelled child
        // leaves this screen open.
        if (resultCode == RESULT_OK) {
            Intent in = new Intent();
            // Only extras that are present are copied, so a child that returns no map leaves "map"
            // absent rather than null in the result.
            HashMap<String, String> map = (HashMap<String, String>) data.getSerializableExtra("map");
            if (map != null) {
                in.putExtra("map", map);
            }
            ArrayList<HashMap<String, Object>> clientList = (ArrayList<HashMap<String, Object>>)
                    data.getSerializableExtra("clientList");
            ArrayList<HashMap<String, Object>> clientCheckedList = (ArrayList<HashMap<String, Object>>)
                    data.getSerializableExtra("clientCheckedList");
            if (clientList != null) {
                in.putExtra("clientList", clientList);
            }
            if (clientCheckedList != null) {
                in.putExtra("clientCheckedList", clientCheckedList);
            }
            setResult(RESULT_OK, in);
            finish();
        }
    }

    /**
     * 初始化控件
     */
    public void initView() {
        listViewSales = (ListView) findViewById(R.id.listview_sales);
        adapterParent = new CheckRoleSalesAdapter(mContext, dataParent);
        listViewSales.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Types "5" and "6" choose the child screen themselves; every other type goes
                // through StartActivityManager.
                if ("5".equals(type) || "6".equals(type)) {
                    // If the caller supplied a clientList, the batch selection screen opens;
                    // otherwise the pharmacy search opens and receives this screen's type.
                    if (getIntent().getSerializableExtra("clientList") != null) {
                        Intent in = new Intent(mActivity, BatchVisitSelectClientActivity.class);
                        in.putExtra("class", "1");
                        in.putExtra("control", "1");
                        ArrayList<HashMap<String, Object>> clientList = (ArrayList<HashMap<String, Object>>)
                                getIntent().getSerializableExtra("clientList");
                        ArrayList<HashMap<String, Object>> clientCheckedList = (ArrayList<HashMap<String, Object>>)
                                getIntent().getSerializableExtra("clientCheckedList");
                        // The caller's lists are emptied before they are forwarded, so the child
                        // starts with no clients and no checked ones.
                        if (clientList != null) {
                            clientList.clear();
                        }
                        if (clientCheckedList != null) {
                            clientCheckedList.clear();
                        }
                        in.putExtra("clientList", clientList);
                        in.putExtra("clientCheckedList", clientCheckedList);
                        // The `+ ""` turns the value into text; a row without account_role_id
                        // sends the string "null".
                        in.putExtra("target_role_id", dataParent.get(position).get("account_role_id") + "");
                        mActivity.startActivityForResult(in, 1420);
                    } else {
                        Intent in = new Intent(mActivity, PharmacySearchActivity.class);
                        in.putExtra("class", "1");
                        in.putExtra("type", type);
                        in.putExtra("control", "1");
                        in.putExtra("target_role_id", dataParent.get(position).get("account_role_id") + "");
                        mActivity.startActivityForResult(in, 1420);
                    }
                } else {
                    // This uses the same request code and fresh empty lists, so its result also
                    // arrives in onActivityResult above.
                    StartActivityManager.startBatchVisitSelectClientActivity(
                            mActivity, "1", "1", 1420, new ArrayList<HashMap<String, Object>>(),
                            new ArrayList<HashMap<String, Object>>(), true, true,
                            dataParent.get(position).get("account_role_id") + "");
                }
            }
        });
        listViewSales.setAdapter(adapterParent);
    }

    /**
     * 根据条件搜索员工的访问计划情况
     */
    public void getData(final String targetRoleId) {
        // Only target_role_id is sent; LinkedHashMap keeps the parameters in insertion order.
        HashMap<String, String> mHashMap = new LinkedHashMap<>();
        mHashMap.put("target_role_id", targetRoleId);
        FastHttp.ajax(P2PSURL.ACCOUNT_CHECK_SCREEN, mHashMap, new AjaxCallBack() {

            @Override
            public void callBack(ResponseEntity entity) {
                // The dialog is dismissed first, so it closes whatever the response status is.
                endDialog(true);
                if (entity.getStatus() == 0) {
                    HashMap<String, Object> dataMap = JsonUtil.parseJsonFinal(entity.getContentAsString(), mContext);

                    // Without string conversion, this matches only when the parsed status is the
                    // String "0".
                    if ("0".equals(dataMap.get("status"))) {
                        HashMap<String, Object> map = ((HashMap<String, Object>) dataMap.get("data"));
                        ArrayList<HashMap<String, Object>> list = (ArrayList<HashMap<String, Object>>)
                                map.get("accountRoleList");
                        // Rows are appended to dataParent without clearing it first.
                        dataParent.addAll(list);
                        adapterParent.notifyDataSetChanged();
                    }
                }
            }

            @Override
            public boolean stop(int errorNo) {
                // The error number is forwarded as the what of an empty message to baseHandler.
                baseHandler.sendEmptyMessage(errorNo);
                return false;
            }
        });
    }

    /**
     * Renders each role map from dataParent as one row.
     */
    class CheckRoleSalesAdapter extends MyBaseAdapter<HashMap<String, Object>> {
        private int selectedRolePosition = -1;

        public CheckRoleSalesAdapter(Context mContext, ArrayList<HashMap<String, Object>> data) {
            super(mContext, data);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A new row is inflated on every call; convertView is not reused.
            convertView = getLayoutInflater().inflate(R.layout.item_check_role_sales, null);

            TextView tvRegionNamed = (TextView) convertView.findViewById(R.id.tv_region_named);
            TextView tvRealname = (TextView) convertView.findViewById(R.id.tv_role_realname);
            TextView tvTaskCount = (TextView) convertView.findViewById(R.id.tv_task_count);

            HashMap<String, Object> map = data.get(position);

            // A missing key shows as the text "null".
            tvRegionNamed.setText(map.get("region_named") + "");
            tvRealname.setText(map.get("realname") + "");
            // For example, plan_count 3 renders as "拜访计划 3 家".
            tvTaskCount.setText("拜访计划 " + map.get("plan_count") + " 家");

            return convertView;
        }
    }

}
