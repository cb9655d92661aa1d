/*
 * Lists the accounts under one role name and lets the user tick them against the selection map
 * carried over from the assign screen. It reuses the assign layout, hiding the tab row, screen
 * info and the other two lists so only the sub list shows. The list is loaded once from the server
 * with role_name and an operate flag. A structure adapter in mode "2" keeps the checked map, its
 * type-3 callback updates the count, and OK returns that map under "targetRoleList".
 */
package com.sellevik.commercialtravellerhelp.activity.work;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.common.internet.AjaxCallBack;
import com.common.internet.FastHttp;
import com.common.internet.ResponseEntity;
import com.sellevik.commercialtravellerhelp.BaseActivity;
import com.sellevik.commercialtravellerhelp.R;
import com.sellevik.commercialtravellerhelp.adapter.WorkTaskTargetPersonStructureListAdapter;
import com.sellevik.commercialtravellerhelp.utils.JsonUtil;
import com.sellevik.commercialtravellerhelp.utils.P2PSURL;
import com.sellevik.commercialtravellerhelp.view.ToastHelper;
import com.sellevik.commercialtravellerhelp.view.XListView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class TaskCreatePersonSubActivity extends BaseActivity implements View.OnClickListener {
    private TextView tvBottom;

    private LinearLayout lvCheakAll, llRdSelect, llScreenInfo;
    private TextView tvParentRoleId;
    private RelativeLayout rlParentRoleTitle;
    private ListView listTaskTaskstructure, listTaskTaskPerson, listTaskTaskPersonSub;
    private WorkTaskTargetPersonStructureListAdapter adapterPersonSub;

    ArrayList<String> targetRoleList = new ArrayList<String>();
    /**
     * Backing list for adapterPersonSub; it is refilled in place so the adapter keeps seeing it.
     */
    private List<HashMap<String, Object>> dataAll = new ArrayList<HashMap<String, Object>>();
    private ArrayList<HashMap<String, Object>> list;

    private String role_name = "";
    private String operate = "";
    private String isFocus = "";

    /**
     * Replaced in onCreate by the intent extra, which initView and initData both read, so callers
     * must always supply it.
     */
    private HashMap<String, Object> targetRoleIdMap = new HashMap<String, Object>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_task_create_assign);
        // Extras are read before initView because initView shows the carried map's size.
        targetRoleIdMap = (HashMap<String, Object>) this.getIntent().getSerializableExtra("targetRoleIdMap");
        role_name = this.getIntent().getStringExtra("role_name");
        isFocus = this.getIntent().getStringExtra("isFocus");
        setTitle("选择");
        initView();
        initData();
        // operate follows the same rule as the assign screen: "1" for isFocus "1", "2" for
        // anything else, including null. It only has to be set before the request below, its only
        // reader.
        if ("1".equals(isFocus)) {
            operate = "1";
            
        } else {
            
            operate  = "2";
        }
        showDialog(true, "");
        getWorkTaskSuborRoleList();
    }

    private void initView() {
        llRdSelect = (LinearLayout) findViewById(R.id.ll_rd_select);
        llScreenInfo = (LinearLayout) findViewById(R.id.ll_screen_info);
        tvBottom = (TextView) findViewById(R.id.tv_bottom);
        findViewById(R.id.btn_ok).setOnClickListener(this);
        tvParentRoleId = (TextView) findViewById(R.id.tv_parent_role_id);
        rlParentRoleTitle = (RelativeLayout) findViewById(R.id.rl_parent_role_title);
        lvCheakAll = (LinearLayout) findViewById(R.id.lv_cheak_all);
        listTaskTaskstructure = (ListView) findViewById(R.id.listview_task_structure);
        listTaskTaskPerson = (ListView) findViewById(R.id.listview_task_person);
        listTaskTaskPersonSub = (ListView) findViewById(R.id.listview_task_person_sub);
        lvCheakAll.setOnClickListener(this);
        // The tab row and screen info have no role here, since this screen shows a single role's
        // accounts.
        llRdSelect.setVisibility(View.GONE);
        llScreenInfo.setVisibility(View.GONE);
        // Shows the carried count straight away, e.g. 4 entries gives "选择4人", before any rows
        // load.
        tvBottom.setText("选择" + targetRoleIdMap.keySet().size() + "人");
        listTaskTaskstructure.setVisibility(View.GONE);
        listTaskTaskPerson.setVisibility(View.GONE);
        listTaskTaskPersonSub.setVisibility(View.VISIBLE);
    }

    private void initData() {
        adapterPersonSub = new WorkTaskTargetPersonStructureListAdapter(mContext, dataAll,"2");
        // The adapter starts from the caller's checked entries, so accounts already picked appear
        // ticked.
        adapterPersonSub.setMapsChecked(targetRoleIdMap);
        listTaskTaskPersonSub.setAdapter(adapterPersonSub);
        adapterPersonSub.setOnClick(new WorkTaskTargetPersonStructureListAdapter.myOnClickListener() {

            @Override
            public void myOnClickListener(String value, int type) {
                // Only count updates are handled; other callback types are ignored, so there is no
                // drill-down on this screen.
                if (type == 3) {
                    tvBottom.setText("选择" + value + "人");
                }
            }
        });
    }

    /**
     * Sends role_name and operate. On success dataAll is replaced with accountRoleList; on failure
     * a fixed string resource is shown.
     */
    public void getWorkTaskSuborRoleList() {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("role_name", role_name);
        map.put("operate", operate);

        FastHttp.ajax(P2PSURL.WORK_TASK_SUBORDINATE_ROLE_LIST, map, new AjaxCallBack() {
            @Override
            public void callBack(ResponseEntity r) {
                // Both dialog kinds are closed, matching the other loaders.
                endDialog(false);
                endDialog(true);
                if (r.getStatus() == 0) {
                    HashMap<String, Object> jsonToMap = JsonUtil.parseJsonFinal(r.getContentAsString(), mContext);
                    if ("0".equals("" + jsonToMap.get("status"))) {
                        HashMap<String, Object> data = (HashMap<String, Object>) jsonToMap.get("data");
                        list = (ArrayList<HashMap<String, Object>>) data.get("accountRoleList");
                        dataAll.clear();
                        dataAll.addAll(list);
                        if (adapterPersonSub != null) {
                            adapterPersonSub.notifyDataSetChanged();
                        }
                    } else {// 失败
                        ToastHelper.show(TaskCreatePersonSubActivity.this, getString(R.string.loaddone));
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

    /**
     * Ends refresh and load-more on the given list and stamps it with the current time in
     * "yyyy-MM-dd HH:mm:ss" form.
     */
    @SuppressLint("SimpleDateFormat")
    public void loadDone(XListView xList) {
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date date = new Date();
        xList.stopRefresh();
        xList.stopLoadMore();
        xList.setRefreshTime(dateFormat.format(date));
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btn_ok:
                Intent intent = new Intent();
                // Returns the adapter's whole checked map, which the assign screen uses to replace
                // its own selection.
                intent.putExtra("targetRoleList", adapterPersonSub.getMapsChecked());
                setResult(RESULT_OK, intent);
                finish();

                break;
            default:
                break;

        }
    }
    
    
}
