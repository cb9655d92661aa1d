/*
 * Shows a sales list for one class and goods item, with a filter bar from ScreenOutSideView.
 * onCreate copies the incoming class, allData and screenValue extras, then builds the filter view
 * and list in initView. initData posts class, role, year, month, goods_id and every filter value,
 * then refills sale_lists. Each filter change merges the new values into allData and screenValue
 * and calls initData again. Tapping a row opens ClientAnalysisDetailActivity with the row's
 * account_role_id and the current filter state.
 */
package com.sellevik.commercialtravellerhelp.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.common.internet.AjaxCallBack;
import com.common.internet.FastHttp;
import com.common.internet.ResponseEntity;
import com.sellevik.commercialtravellerhelp.BaseActivity;
import com.sellevik.commercialtravellerhelp.CtHelpApplication;
import com.sellevik.commercialtravellerhelp.R;
import com.sellevik.commercialtravellerhelp.adapter.ClientAnalysisAdapter;
import com.sellevik.commercialtravellerhelp.filter.ScreenOutSideView;
import com.sellevik.commercialtravellerhelp.utils.JsonUtil;
import com.sellevik.commercialtravellerhelp.utils.P2PSURL;
import com.sellevik.commercialtravellerhelp.utils.Tools;
import com.sellevik.commercialtravellerhelp.view.ToastHelper;
import com.sellevik.commercialtravellerhelp.view.XListView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

public class ClientAnalysisActivity extends BaseActivity implements ScreenOutSideView.ScreenSelected,
        AdapterView.OnItemClickListener {


    private ScreenOutSideView screenOutSideView;
    private LinearLayout ll_screen_view;
    private View screenView;
    private XListView listview_client;
    private ClientAnalysisAdapter adapter;
    /**
     * This is read once at construction. initData reads it again if the value is empty.
     */
    private String target_role_id = CtHelpApplication.getInstance().getUserInfo().getRole_id();
    private String year = Calendar.getInstance().get(Calendar.YEAR) + "";
    /**
     * Calendar.MONTH counts from zero, so this gives 1 to 12 with no leading zero.
     */
    private String month = (Calendar.getInstance().get(Calendar.MONTH) + 1) + "";
    private String mClass;
    private ArrayList<HashMap<String, Object>> sale_lists = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_client_analysis);
        setTitle("终端分析");
        hideRight();

        mClass = getIntent().getStringExtra("class");
        // The incoming maps must be copied before initView, because initView hands allData and
        // screenValue to the filter view through putData. The field maps already exist here, since
        // field initializers run at construction.
        HashMap<String, Object> allData = (HashMap<String, Object>) getIntent().getSerializableExtra("allData");
        if (null != allData && allData.size() != 0) {
            this.allData.putAll(allData);
        }
        HashMap<String, String> screenValue = (HashMap<String, String>) getIntent().getSerializableExtra("screenValue");
        if (screenValue != null && screenValue.size() != 0) {
            this.screenValue.putAll(screenValue);
            // screenValue is also stored inside allData, so the filter values travel with allData,
            // including when onItemClick passes allData on.
            this.allData.put("screenValue", this.screenValue);
        }
        // initView calls initScreenData, which overwrites the screenList and functionMap entries
        // of any allData received from the intent.
        initView();
        showDialog(true,"");
        initData();
    }

    private void initData() {
        HashMap<String, String> map = new HashMap<>();
        map.put("class", mClass);
        map.put("target_role_id", Tools.isNull(target_role_id) ? CtHelpApplication.getInstance().getUserInfo().getRole_id() : target_role_id);
        map.put("year", year);
        map.put("month", month);
        map.put("goods_id", getIntent().getStringExtra("goods_id"));
        // Filter values are merged last, so a filter key named class, year, month, target_role_id
        // or goods_id overrides the defaults set above.
        if (null != screenValue && screenValue.keySet().size() != 0) {
            map.putAll(screenValue);
        }
        FastHttp.ajax(P2PSURL.PHONE_FLOW_CLIENT_SALE, map,
                new AjaxCallBack() {
                    @Override
                    public boolean stop(int what) {
                        return false;
                    }

                    @Override
                    public void callBack(ResponseEntity r) {
                        // Both dialog variants are closed whatever the result.
                        endDialog(true);
                        endDialog(false);
                        if (r.getStatus() != 0) {
                            NetErrorEndDialog(true);
                        } else {
                            HashMap<String, Object> map = JsonUtil.parseJsonFinal(r.getContentAsString(),mContext);
                            if ("0".equals(map.get("status") + "")) {
                                sale_lists.clear();
                                // When data.sale_list is absent with status "0", the list stays empty.
                                ArrayList<HashMap<String, Object>> saleList = (ArrayList<HashMap<String, Object>>) ((HashMap<String, Object>) map.get("data")).get("sale_list");
                                if (saleList != null) {
                                    sale_lists.addAll(saleList);
                                }
                                adapter.notifyDataSetChanged();
                            }else{
                                // A server-side failure empties the list. A transport failure goes
                                // to NetErrorEndDialog and leaves the previous rows.
                                sale_lists.clear();
                                adapter.notifyDataSetChanged();
                                ToastHelper.show(mContext,  map.get("msg") + "");
                            }
                        }
                    }
                });

    }

    private void initView() {
        ll_screen_view = (LinearLayout) findViewById(R.id.ll_screen_view);
        initScreenData();
        screenOutSideView = new ScreenOutSideView(mActivity);
        screenView = screenOutSideView.initView();
        screenOutSideView.ll_screen.setVisibility(View.GONE);
        screenOutSideView.isShowSx = false;
        screenOutSideView.setScreenSelected(this);
        screenOutSideView.putData(allData, screenValue);
        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT: the filter bar fills the width, wraps its
        // height and has weight 1.
        ll_screen_view.addView(screenView, new LinearLayout.LayoutParams(
                -1, -2, 1.0f));

        listview_client = (XListView) findViewById(R.id.listview_client);
        adapter = new ClientAnalysisAdapter(mContext, sale_lists);
        listview_client.setAdapter(adapter);
        // Pull refresh and load-more are off, so the data reloads only through filter changes.
        listview_client.setPullLoadEnable(false);
        listview_client.setPullRefreshEnable(false);
        listview_client.setOnItemClickListener(this);
    }

    public void initScreenData() {

        // These flags ask the filter view for time, role and single-goods choices. They reach it
        // through allData.
        functionMap.put("isNeedTime", true);
        functionMap.put("isNeedRole", true);
        RoleList.put("class", mClass + "");
        RoleList.put("display", "8");
        functionMap.put("isNeedGoods", true);
        functionMap.put("isNeedGoodsSigle", true);

        screenList.put("class", mClass + "");
        screenList.put("contorl", "1");
        screenList.put("display", "8");
        screenList.put("is_screen", "1");
        // isMonth is a Boolean, which is why screenList holds Object values and not String.
        screenList.put("isMonth", true);
        allData.put("screenList", screenList);
        allData.put("functionMap", functionMap);
    }

    public HashMap<String, Object> allData = new HashMap<String, Object>();
    public HashMap<String, String> screenValue = new HashMap<String, String>();
    HashMap<String, Boolean> functionMap = new HashMap<String, Boolean>();
    private HashMap<String, Object> RoleList = new HashMap<>();
    private HashMap<String, Object> TimeList = new HashMap<>();
    private HashMap<String, Object> GoodsList = new HashMap<>();
    private HashMap<String, Object> screenList = new HashMap<>();

    @Override
    public void onScreenSelected(HashMap<String, Object> allData,
                                 HashMap<String, String> screenValue) {
        // putAll merges, so keys missing from a new selection keep their earlier values and are
        // still sent by initData.
        this.allData.putAll(allData);
        this.screenValue.putAll(screenValue);
        initData();
    }

    @Override
    public void onScreenInside() {

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(mContext, ClientAnalysisDetailActivity.class);
        intent.putExtra("class", mClass);
        // List positions are one ahead of sale_lists, so the first data row, at position 1, reads
        // index 0.
        intent.putExtra("target_role_id", sale_lists.get(position - 1).get("account_role_id") + "");
        intent.putExtra("allData", allData);
        // goods_id is passed through unchanged from this activity's own intent, so the detail
        // screen filters on the same goods.
        intent.putExtra("goods_id", getIntent().getStringExtra("goods_id"));
        intent.putExtra("screenValue", screenValue);
        mContext.startActivity(intent);
    }
}
