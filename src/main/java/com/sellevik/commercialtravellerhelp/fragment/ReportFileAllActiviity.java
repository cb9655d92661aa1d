/*
 * Shows, for one month, the account roles returned by the OTC statistics request as a list, and
 * tapping a row opens ReportGoodsListActivity for that role. onCreate runs initView first, which
 * reads the intent extras, builds the filter configuration and creates the adapter over
 * accountRoleLists; then initData posts the request. The response callback refills that same list
 * and the count label. A new filter selection from ScreenOutSideView replaces allData and
 * screenValue and requests again. initView must run before initData, because the request uses
 * fields it sets and the callback uses the views and adapter it creates.
 */
package com.sellevik.commercialtravellerhelp.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.common.internet.AjaxCallBack;
import com.common.internet.FastHttp;
import com.common.internet.ResponseEntity;
import com.sellevik.commercialtravellerhelp.BaseActivity;
import com.sellevik.commercialtravellerhelp.R;
import com.sellevik.commercialtravellerhelp.activity.report.ReportGoodsListActivity;
import com.sellevik.commercialtravellerhelp.adapter.ReportFillAdapter;
import com.sellevik.commercialtravellerhelp.filter.ScreenOutSideView;
import com.sellevik.commercialtravellerhelp.utils.JsonUtil;
import com.sellevik.commercialtravellerhelp.utils.P2PSURL;
import com.sellevik.commercialtravellerhelp.utils.Tools;
import com.sellevik.commercialtravellerhelp.view.MarqueeText;
import com.sellevik.commercialtravellerhelp.view.ToastHelper;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

public class ReportFileAllActiviity extends BaseActivity implements ScreenOutSideView.ScreenSelected, AdapterView.OnItemClickListener {
    HashMap<String, Object> allData = new HashMap<String, Object>();
    HashMap<String, String> screenValue = new HashMap<String, String>();
    HashMap<String, Boolean> functionMap = new HashMap<String, Boolean>();
    private HashMap<String, Object> RoleList = new HashMap<String, Object>();
    private HashMap<String, Object> TimeList = new HashMap<String, Object>();
    private HashMap<String, Object> GoodsList = new HashMap<String, Object>();
    private HashMap<String, Object> screenList = new HashMap<String, Object>();
    private String target_role_id;
    private String mClass;
    private ListView listview_fill;
    /**
     * The adapter holds this exact list instance, so the callback clears and refills it in place
     * instead of assigning a new list; a new list would leave the adapter showing stale rows.
     */
    private ArrayList<HashMap<String, Object>> accountRoleLists = new ArrayList<>();
    private ReportFillAdapter adapter;
    private ScreenOutSideView screenOutSideView;
    private LinearLayout ll_screen_view;
    private View screenView;
    private MarqueeText tv_search_desc;
    /**
     * These defaults are the current year and month, but initView overwrites both with intent
     * extras, which are null when the extras are absent.
     */
    private String year = Calendar.getInstance().get(Calendar.YEAR) + "";
    /**
     * Calendar.MONTH is zero-based, so March gives 2 + 1 = "3".
     */
    private String month = (Calendar.getInstance().get(Calendar.MONTH) + 1) + "";
    private String goods_id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_report_file_all_activiity);
        initView();
        showDialog(true, "");
        setTitle("自报填写汇总");
        hideRight();
        initData();
    }

    private void initData() {
        HashMap<String, String> params = new HashMap<>();
        params.put("class", mClass);
        params.put("target_role_id", target_role_id);
        params.put("year", year);
        params.put("month", month);
        params.put("goods_id", goods_id);
        // screenValue is merged after the base keys, so any key it shares with them wins; a screen
        // "month" of "5" replaces the month field's value.
        if (screenValue != null && screenValue.keySet().size() != 0) {
            params.putAll(screenValue);
            // Keeps the filter's goods id in the field as well, so onItemClick passes the most
            // recently filtered product to the next screen.
            if (screenValue.containsKey("goods_id")) {
                if (!Tools.isNull(screenValue.get("goods_id"))) {
                    goods_id = screenValue.get("goods_id");
                }
            }
        }
        FastHttp.ajax(P2PSURL.REPORT_OTC_STAT_LIST, params, new AjaxCallBack() {
            @Override
            public void callBack(ResponseEntity arg0) {
                endDialog(true);
                switch (arg0.getStatus()) {
                    case 0:
                        HashMap<String, Object> map = JsonUtil.parseJsonFinal(arg0.getContentAsString(), mContext);
                        // Appending "" turns a numeric 0 and a string "0" into the same text, so
                        // both count as success.
                        if ("0".equals(map.get("status") + "")) {
                            HashMap<String, Object> dataMap = (HashMap<String, Object>) map.get("data");
                            accountRoleLists.clear();
                            ArrayList<HashMap<String, Object>> role_list = (ArrayList<HashMap<String, Object>>) dataMap.get("accountRoleList");
                            accountRoleLists.addAll(role_list);
                            // The header shows the row count, for example 7 returned roles give
                            // "共7人".
                            tv_search_desc.setText("共" + accountRoleLists.size() + "人");
                            adapter.notifyDataSetChanged();
                        } else {
                            accountRoleLists.clear();
                            tv_search_desc.setText("共" + accountRoleLists.size() + "人");
                            adapter.notifyDataSetChanged();
                            ToastHelper.show(mActivity, map.get("msg") + "");
                        }

                        break;
                    default:
                        // Any transport status other than 0 goes to the network-error path instead
                        // of parsing a body.
                        NetErrorEndDialog(true);
                        break;
                }
            }

            @Override
            public boolean stop(int arg0) {
                baseHandler.sendEmptyMessage(arg0);
                return false;
            }
        });
    }

    private void initView() {
        // Filter values passed in by the previous screen become the starting selection for this
        // one.
        HashMap<String, String> screenV = (HashMap<String, String>) getIntent().getSerializableExtra("screenValue");
        if (screenV != null) {
            this.screenValue.putAll(screenV);
        }
        goods_id = getIntent().getStringExtra("goods_id");

        target_role_id = getIntent().getStringExtra("target_role_id");
        ll_screen_view = (LinearLayout) findViewById(R.id.ll_screen_view);
        year = getIntent().getStringExtra("year");
        month = getIntent().getStringExtra("month");
        HashMap screenValue0 = (HashMap<String, String>) getIntent().getSerializableExtra("screenValue");
        // When the passed selection is not empty, search_text is first seeded as "", so a value
        // from the intent still overrides it; the intent's target role id is then written over it.
        if (screenValue0 != null && screenValue0.size() != 0) {
            screenValue.put("search_text", "");
            screenValue.putAll(screenValue0);
            if (target_role_id != null) {
                screenValue.put("target_role_id", target_role_id);
            }
        }
        // This local map shadows the field of the same name; only its entries are copied into the
        // field.
        HashMap<String, Object> allData = (HashMap<String, Object>) getIntent().getSerializableExtra("allData");
        if (allData != null && allData.size() != 0) {
            this.allData.putAll(allData);
        }
        mClass = getIntent().getStringExtra("class");
        // Must run after mClass is read on the line above, because it stores mClass into
        // screenList.
        initScreenData();
        screenOutSideView = new ScreenOutSideView(mActivity);
        screenView = screenOutSideView.initView();
        // The filter strip is hidden, and its selection changes still arrive through
        // setScreenSelected.
        screenOutSideView.ll_screen.setVisibility(View.GONE);
        screenOutSideView.isShowSx = false;
        screenOutSideView.setScreenSelected(this);
        screenOutSideView.putData(this.allData, screenValue);
        ll_screen_view.addView(screenView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f));
        tv_search_desc = (MarqueeText) findViewById(R.id.tv_search_desc);
        listview_fill = (ListView) findViewById(R.id.listview_fill);

        adapter = new ReportFillAdapter(mContext, accountRoleLists);
        listview_fill.setAdapter(adapter);
        listview_fill.setOnItemClickListener(this);
    }

    public void initScreenData() {
        functionMap.put("isNeedTime", true);
        functionMap.put("ReportFill", true);    //自报填写统计列表
        functionMap.put("isNeedGoodsSigleAll", true);    //全部动销产品
        functionMap.put("isNeedGoods", true);
        functionMap.put("isNeedGoodsSigle", true);
        screenList.put("class", mClass);
        screenList.put("contorl", "1");
        screenList.put("is_screen", "1");
        screenList.put("isMonth", true);
        allData.put("screenList", screenList);
        allData.put("functionMap", functionMap);
    }

    @Override
    public void onScreenSelected(HashMap<String, Object> allData, HashMap<String, String> screenValue) {
        // The maps from the filter view replace the fields outright, unlike a merge, so keys
        // missing from the new selection are dropped before initData rebuilds the request.
        this.allData = allData;
        this.screenValue = screenValue;
        initData();
    }

    @Override
    public void onScreenInside() {

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        HashMap<String, Object> itemHashMap = accountRoleLists.get(position);
        Intent intent = new Intent(mContext, ReportGoodsListActivity.class);
        // String concatenation turns a missing account_role_id into the text "null".
        intent.putExtra("target_role_id", itemHashMap.get("account_role_id") + "");
        intent.putExtra("isNoShow", true);
        intent.putExtra("goods_id", goods_id);
        intent.putExtra("display", 1);
        intent.putExtra("class", mClass);
        startActivity(intent);
    }


}
