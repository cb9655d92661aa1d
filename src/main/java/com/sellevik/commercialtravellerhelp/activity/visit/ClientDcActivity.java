/*
 * Shows one client's sales broken down by month: a header with the client and the person in
 * charge, and one inflated row per month with task count, reported amount and flow amount.
 * onCreate reads client_id and any filters from the intent, and initData then posts them. The
 * reply fills the header and rebuilds the rows through addView. The title's right-hand button
 * opens the filter screen through onScreenInside, and a RESULT_OK reply with request code 1113
 * replaces allData and screenValue and reloads.
 */
package com.sellevik.commercialtravellerhelp.activity.visit;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.common.internet.AjaxCallBack;
import com.common.internet.FastHttp;
import com.common.internet.ResponseEntity;
import com.sellevik.commercialtravellerhelp.BaseActivity;
import com.sellevik.commercialtravellerhelp.R;
import com.sellevik.commercialtravellerhelp.utils.JsonUtil;
import com.sellevik.commercialtravellerhelp.utils.P2PSURL;
import com.sellevik.commercialtravellerhelp.utils.ScreenUtils;
import com.sellevik.commercialtravellerhelp.utils.StartActivityManager;
import com.sellevik.commercialtravellerhelp.view.ToastHelper;

import java.util.ArrayList;
import java.util.HashMap;

public class ClientDcActivity extends BaseActivity {
    private LinearLayout ll_addview_client;

    private TextView tv_client_name, tv_desc;

    private String client_id;

    /**
     * Month rows of the last reply. The list is cleared and refilled in full on each success, and
     * there is no paging.
     */
    private ArrayList<HashMap<String, Object>> salesList = new ArrayList<HashMap<String, Object>>();

    HashMap<String, Object> allData = new HashMap<String, Object>();
    HashMap<String, String> screenValue = new HashMap<String, String>();
    HashMap<String, Boolean> functionMap = new HashMap<String, Boolean>();
    private HashMap<String, Object> OtherList = new HashMap<String, Object>();
    private HashMap<String, Object> TimeList = new HashMap<String, Object>();
    private HashMap<String, Object> GoodsList = new HashMap<String, Object>();
    private HashMap<String, Object> screenList = new HashMap<String, Object>();
    /**
     * Unit text from the reply's statement, appended to both amounts in every row. It is set
     * before addView runs.
     */
    private String amount_conversion_text;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_client_dc);
        String title = "";
        if (ScreenUtils.isCompanyCode("is_jichuan")) {
            title = "药店数据";
        } else {
            title = "销售达成";
        }
        setTitle(title);
        setRight("筛选", new TitleClick() {

            @Override
            public void onRightClick(View view) {
                onScreenInside();
            }
        });
        client_id = getIntent().getStringExtra("client_id");

        initView();
        showDialog(true, "");
        initData();
    }

    /**
     * Posts client_id plus every filter in screenValue. Because putAll runs last, a filter key
     * named client_id would override the intent's value.
     */
    private void initData() {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("client_id", client_id);
        if (screenValue != null && screenValue.keySet().size() != 0) {
            map.putAll(screenValue);
        }

        FastHttp.ajax(P2PSURL.SALES_REPORT_CLIENT_DETAIL, map, new AjaxCallBack() {
            @Override
            public boolean stop(int tag) {
                baseHandler.sendEmptyMessage(tag);
                return false;
            }

            @Override
            public void callBack(ResponseEntity re) {
                // Both dialog variants are ended before the reply is inspected, so the loading
                // indicator goes away whatever the outcome.
                endDialog(false);
                endDialog(true);
                if (re.getStatus() == 0) {
                    HashMap<String, Object> map = JsonUtil.parseJsonFinal(re.getContentAsString(), mContext);
                    if ("0".equals("" + map.get("status"))) {
                        // A successful reply must carry data with clientRow, statement and
                        // monthList, because all three are read without checks.
                        HashMap<String, Object> datahHashMap = (HashMap<String, Object>) map.get("data");
                        HashMap<String, Object> clientRow = (HashMap<String, Object>) datahHashMap.get("clientRow");
                        tv_client_name.setText("" + clientRow.get("name"));
                        // The name and the role description share one line, separated by a space.
                        tv_desc.setText(clientRow.get("charge_realname") + " " + clientRow.get("charge_role_description"));

                        HashMap<String, Object> statement = (HashMap<String, Object>) datahHashMap.get("statement");
                        amount_conversion_text = statement.get("amount_conversion_text")+"";
                        // Rows are replaced, not appended, so each reply shows only its own
                        // months.
                        salesList.clear();
                        ArrayList<HashMap<String, Object>> monthList = (ArrayList<HashMap<String, Object>>) datahHashMap
                                .get("monthList");
                        salesList.addAll(monthList);
                        addView();

                    } else {
                        ToastHelper.show(mContext, "" + map.get("msg"));
                    }
                } else {
                    NetErrorEndDialog(true);
                }
            }

        });
    }

    private void addView() {
        // Removing the old rows first stops a reload from stacking a second copy under the first.
        ll_addview_client.removeAllViews();
        for (int i = 0; i < salesList.size(); i++) {
            View view = View.inflate(mContext, R.layout.item_client_dc, null);
            HashMap<String, Object> hashMap = salesList.get(i);
            TextView tv_date = (TextView) view.findViewById(R.id.tv_date);
            TextView tv_four = (TextView) view.findViewById(R.id.tv_four);
            TextView tv_two = (TextView) view.findViewById(R.id.tv_two);
            TextView tv_three = (TextView) view.findViewById(R.id.tv_three);
            // Values are joined as they come, with no space: month 3 shows 3月, and report_amount
            // 120 with unit text U shows 120U.
            tv_date.setText(hashMap.get("month") + "月");
            tv_two.setText("" + hashMap.get("task_count"));
            tv_three.setText(hashMap.get("report_amount") + amount_conversion_text);
            tv_four.setText(hashMap.get("flow_amount") + amount_conversion_text);
            ll_addview_client.addView(view);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled or failed result leaves the filters and the shown data as they were.
        if (resultCode != RESULT_OK) {
            return;
        }

        switch (requestCode) {
        // result of the filter screen
        case 1113:
            // The filter screen's maps replace the current ones outright rather than being merged,
            // so any key the filter screen drops is gone from the next request.
            allData = (HashMap<String, Object>) data.getSerializableExtra("all_data");
            screenValue = (HashMap<String, String>) data.getSerializableExtra("screenValue");
            initData();
            break;
        default:
            break;
        }
    }

    private void initView() {
        HashMap<String, String> serializableExtra = (HashMap<String, String>) getIntent().getSerializableExtra("screenValue");
        if (serializableExtra != null && serializableExtra.size() != 0) {
            screenValue.putAll(serializableExtra);
        }
        tv_client_name = (TextView) findViewById(R.id.tv_client_name);
        tv_desc = (TextView) findViewById(R.id.tv_desc);
        ll_addview_client = (LinearLayout) findViewById(R.id.ll_addview_client);
        TextView tv_one = (TextView) findViewById(R.id.tv_one);
        TextView tv_two = (TextView) findViewById(R.id.tv_two);
        
        // For this company code only the second column heading changes; the rows still show
        // task_count under it.
        if (ScreenUtils.isCompanyCode("is_jichuan")) {
            tv_two.setText("纯销金额");
        }

    }

    /**
     * Rebuilds the filter configuration each time it is opened. functionMap is reset so only the
     * time option is enabled, and TimeList carries the current screenValue with year granularity.
     * allData itself is reused, so keys left by a previous filter result stay in it.
     */
    public void onScreenInside() {
        functionMap.clear();
        functionMap.put("isNeedTime", true);
        TimeList.put("screenValue", screenValue);
        TimeList.put("isYear", true);
        allData.put("TimeList", TimeList);
        allData.put("OtherList", OtherList);
        allData.put("GoodsList", GoodsList);
        allData.put("functionMap", functionMap);
        StartActivityManager.startFilterActivity(mActivity, allData, screenValue);

    }
}
