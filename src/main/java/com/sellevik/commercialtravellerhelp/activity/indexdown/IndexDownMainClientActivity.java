/*
 * Displays the clients for one role's key-visit indicator, fetched from the server and filtered by
 * a year and month chosen in a filter popup. onCreate reads the target role id, and initView
 * builds the list adapter and popup, takes the popup's default year and month, and sends the first
 * request. Picking a filter stores the new year and month, updates the description and requests
 * again. Each successful response replaces the contents of clientList, which the adapter shares,
 * and updates the count. Tapping a row opens the detail screen for that client's id.
 */
package com.sellevik.commercialtravellerhelp.activity.indexdown;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;
import android.widget.TextView;

import com.common.internet.AjaxCallBack;
import com.common.internet.FastHttp;
import com.common.internet.ResponseEntity;
import com.sellevik.commercialtravellerhelp.BaseActivity;
import com.sellevik.commercialtravellerhelp.R;
import com.sellevik.commercialtravellerhelp.activity.terminallog.TerminaViewUtils;
import com.sellevik.commercialtravellerhelp.adapter.IndexDownMainClientListAdapter;
import com.sellevik.commercialtravellerhelp.utils.JsonUtil;
import com.sellevik.commercialtravellerhelp.utils.P2PSURL;
import com.sellevik.commercialtravellerhelp.utils.StartActivityManager;
import com.sellevik.commercialtravellerhelp.utils.Tools;
import com.sellevik.commercialtravellerhelp.view.ScreenPopWindow;

import java.util.ArrayList;
import java.util.HashMap;

public class IndexDownMainClientActivity extends BaseActivity implements ScreenPopWindow.setOnItemClick, OnItemClickListener {

    /**
     * Passed to the popup's hospital setting as its class value; nothing here changes it.
     */
    private String               cls          = "1";
    private String               year         = "";
    private String               month        = "";

    private TextView             tvDesc;
    private TextView             tvClientCount;
    private ListView             listViewClient;
    /**
     * The adapter holds this same list object, so it is refilled in place with clear and addAll,
     * never reassigned.
     */
    private ArrayList<HashMap<String, Object>> clientList = new ArrayList<HashMap<String, Object>>();
    private IndexDownMainClientListAdapter     adapter;
    private ScreenPopWindow      screenPopWindow;
    private String targetRoleId="";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_index_down_client_main);
        // Sent as target_role_id with every request; it is null when the launching intent has no
        // such extra.
        targetRoleId=getIntent().getStringExtra("target_role_id");
        initView();
        setRight("筛选");
        // The filter popup opens only from this button, anchored to re_head.
        findViewById(R.id.btn_ok).setOnClickListener(this);
        setTitle("重点访院指标");
    }

    private void initView() {
        tvDesc=(TextView) findViewById(R.id.tv_screen_desc);
        tvClientCount=(TextView) findViewById(R.id.tv_client_count);
        listViewClient=(ListView) findViewById(R.id.listView_client_main);
        adapter=new IndexDownMainClientListAdapter(mContext, clientList);
        listViewClient.setAdapter(adapter);
        listViewClient.setOnItemClickListener(this);
        screenPopWindow=new ScreenPopWindow(mContext);
        screenPopWindow.setNeedArea(false);
        screenPopWindow.setNeedTime(true);
        screenPopWindow.setWeekly(false);
        screenPopWindow.setNeedWeeklyTime(false);
        screenPopWindow.setNeedGood(false);
        screenPopWindow.setNeedClient(false);
        screenPopWindow.setNeedHospital(false, cls,"1");
        screenPopWindow.initView();
        screenPopWindow.setChecked(2);
        screenPopWindow.setOnItemClick(this);
        // Read only after initView and setChecked(2) so the first request uses the popup's default
        // selection.
        year = screenPopWindow.getScreen_value().get("year");
        month = screenPopWindow.getScreen_value().get("month");
        tvDesc.setText(screenPopWindow.getScreenDesc());
        setTryAgin(new TryAgin() {
            
            @Override
            public void onClickTryAgin(View v) {
                getKpiClientList();
            }
        });
        
        // The first load shows the dialog with true and the reload after filtering with false, and
        // the response closes both kinds.
        showDialog(true, "");
        getKpiClientList();
        
        
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
        case R.id.btn_ok:

            screenPopWindow.show(re_head);
            break;

        }
    }

    /**
     * 网络连接
     */
    public void getKpiClientList() {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("target_role_id", targetRoleId);
        params.put("year", year);
        params.put("dot|month", month);

        
        // The callback runs only when the request finishes, so the list keeps its old rows until
        // then.
        FastHttp.ajax(P2PSURL.KPI_CLIENT_LIST, params, new AjaxCallBack() {

            @Override
            public void callBack(ResponseEntity r) {
                endDialog(false);
                endDialog(true);
                // A non-zero transport status shows the network-error state, and the try-again
                // handler set in initView sends the same request again.
                if (r.getStatus() != 0) {
                    NetErrorEndDialog(true);
                } else {
                    HashMap<String, Object> hashMap = JsonUtil.parseJsonFinal(r.getContentAsString(),mContext);
                    String status = hashMap.get("status") + "";
                    // Only a body status of "0" updates the screen, and any other status leaves
                    // the list and count unchanged.
                    if ("0".equals(status)) {
                        HashMap<String, Object> data = (HashMap<String, Object>) hashMap.get("data");
                        HashMap<String, Object> accountRoleRow = (HashMap<String, Object>) data.get("accountRoleRow");
                        TerminaViewUtils.getInstance().initAccountRoleInfo(mActivity,accountRoleRow);
                        clientList.clear();
                        // Expects data to hold a clientList array, and for example 12 rows set the
                        // count text to 共12条数据.
                        clientList.addAll((ArrayList<HashMap<String, Object>>) data.get("clientList"));
                        tvClientCount.setText("共" + clientList.size() + "条数据");
                        adapter.notifyDataSetChanged();
                    }

                }
            }

            @Override
            public boolean stop(int tag) {
                // Forwards the tag to the base handler, which leaves what happens next to
                // BaseActivity.
                baseHandler.sendEmptyMessage(tag);
                return false;
            }

        });
    }

    @Override
    public void onItemClick(HashMap<String, String> screen_value, String screenDesc) {
        // Reads the popup's own stored values rather than the screen_value argument, passing each
        // one through Tools.getValue1.
        year = Tools.getValue1(((String) screenPopWindow.getScreen_value().get("year")));
        month = Tools.getValue1(((String) screenPopWindow.getScreen_value().get("month")));
        tvDesc.setText(screenDesc);
        showDialog(false, "");
        getKpiClientList();
    }

    @Override
    public void onItemClick(ArrayList<HashMap<String, Object>> mList, View v, int index, long id) {
        
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The position indexes clientList directly because the adapter shows that list in order,
        // and a missing client_id is sent as the text "null".
        StartActivityManager.startIndexDownClientMainDetailActivity(mActivity, clientList.get(position).get("client_id")+"");
    }
}
