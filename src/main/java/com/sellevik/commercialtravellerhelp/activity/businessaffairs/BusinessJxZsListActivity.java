/*
 * Fetches the account roles for the role id in the "target_role_id" extra and lists them. The
 * request runs once when the screen opens and again on each retry. A successful reply rebuilds the
 * shared data list, and a row tap opens that account role's organisation list when the row allows
 * it. The right-hand button opens the self-report time screen.
 */
package com.sellevik.commercialtravellerhelp.activity.businessaffairs;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.common.internet.AjaxCallBack;
import com.common.internet.FastHttp;
import com.common.internet.ResponseEntity;
import com.sellevik.commercialtravellerhelp.BaseActivity;
import com.sellevik.commercialtravellerhelp.R;
import com.sellevik.commercialtravellerhelp.adapter.JxZsAdapter;
import com.sellevik.commercialtravellerhelp.utils.JsonUtil;
import com.sellevik.commercialtravellerhelp.utils.P2PSURL;
import com.sellevik.commercialtravellerhelp.utils.StartActivityManager;
import com.sellevik.commercialtravellerhelp.view.ToastHelper;

import java.util.ArrayList;
import java.util.HashMap;

public class BusinessJxZsListActivity extends BaseActivity implements AdapterView.OnItemClickListener, BaseActivity.TryAgin {

    private JxZsAdapter adapter;
    private ListView listView;
    private ArrayList<HashMap<String, Object>> data = new ArrayList<HashMap<String, Object>>();
    /**
     * Rebuilt for every request so each call sends only the current target_role_id and display
     * value.
     */
    private HashMap<String, String> parmas;
    /**
     * Starts from the intent extra but is overwritten by each row tap, so a later retry asks for
     * the tapped row's id instead.
     */
    private String targetAccountId = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_address_book);

        listView = (ListView) findViewById(R.id.listview);
        adapter = new JxZsAdapter(data, this);
        adapter.setOnlyIcon(true);
        listView.setAdapter(adapter);
        targetAccountId = getIntent().getStringExtra("target_role_id");

        listView.setOnItemClickListener(this);
        setTitle("商务自报");
        setRight("自报时间");
        findViewById(R.id.btn_ok).setOnClickListener(this);
        setTryAgin(this);
        // The loading dialog shown here is closed at the start of the request callback, whatever
        // the outcome.
        showDialog(true, "");

        getData();
    }

    @Override
    public void onClick(View v) {
        // The base class handles its own clicks first; this override only adds the btn_ok case.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btn_ok:
                StartActivityManager.startSelfReportTimeActivity(this);
                break;
        }
    }

    public void getData() {
        parmas = new HashMap<String, String>();
        parmas.put("target_role_id", targetAccountId);
        parmas.put("display", "3");

        FastHttp.ajax(P2PSURL.REPORT_ACCOUNT_LIST, parmas, new AjaxCallBack() {

            @Override
            public void callBack(ResponseEntity r) {
                endDialog(true);
                // A failed request leaves the current rows untouched and shows the network error
                // state instead.
                if (r.getStatus() != 0) {
                    NetErrorEndDialog(true);
                    return;
                }
                String data_string = r.getContentAsString();
                HashMap<String, Object> row = JsonUtil.parseJsonFinal(data_string, mContext);
                // The reply status is compared as text, so any value other than "0" counts as a
                // failure.
                String status = row.get("status") + "";
                if ("0".equals(status)) {
                    HashMap<String, Object> dataDict = (HashMap<String, Object>) row.get("data");
                    // Old rows are cleared only on a status 0 reply and before the null check, so
                    // a success with no data leaves the list empty, and the list is redrawn on
                    // that path too.
                    if (!isloadmore) {
                        BusinessJxZsListActivity.this.data.clear();
                    }
                    if (dataDict == null) {
                        if (adapter != null)
                            adapter.notifyDataSetChanged();
                        return;
                    }
                    ArrayList<HashMap<String, Object>> accountRoleList = (ArrayList<HashMap<String, Object>>) dataDict.get("accountRoleList");
                    if (accountRoleList != null && accountRoleList.size() > 0) {
                        int size = accountRoleList.size();
                        for (int i = 0; i < size; i++) {
                            HashMap<String, Object> row1 = accountRoleList.get(i);
                            // The first row of each batch gets type 1 and the rest type 2, so
                            // three rows become 1, 2, 2.
                            if (i == 0) {
                                row1.put("type", 1);
                            } else {
                                row1.put("type", 2);
                            }
                            BusinessJxZsListActivity.this.data.add(row1);
                        }
                    }

                    if (adapter != null)
                        adapter.notifyDataSetChanged();
                } else {
                    // A non-zero status leaves the list as it was and only shows the load-done
                    // message.
                    ToastHelper.show(BusinessJxZsListActivity.this, getString(R.string.loaddone));
                }
            }

            @Override
            public boolean stop(int what) {
                // The code is passed on to the base class handler, and the method always returns
                // false.
                baseHandler.sendEmptyMessage(what);
                return false;
            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int postion, long id) {
        // postion indexes the same data list the adapter shows, and every tap updates
        // targetAccountId, even one that opens nothing.
        targetAccountId = data.get(postion).get("account_role_id") + "";
        if ("1".equals(data.get(postion).get("jump_display") + "")) {
            //跳组织列表
            StartActivityManager.startBusinessZbListActivity(mActivity, targetAccountId);
        }
    }

    @Override
    public void onClickTryAgin(View v) {
        getData();
    }


}
