/*
 * Shows a paged, filterable list of terminals to pick from, titled for pharmacies when type is
 * "3". onCreate builds default filter maps, attaches a ScreenOutSideView filter bar above an
 * XListView, and loads page 1. initData posts the page, the type, client_type "2" and any filter
 * values; its callback replaces or appends rows depending on isloadmore and then advances page. A
 * pull refresh, a filter change, a result from the filter screen (code 1113) or a return from
 * LinkListActivity (code 110) each restart at page 1. Tapping a row opens LinkListActivity with
 * that row's details.
 */
package com.sellevik.commercialtravellerhelp.activity.pharmacy;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.common.internet.AjaxCallBack;
import com.common.internet.FastHttp;
import com.common.internet.ResponseEntity;
import com.sellevik.commercialtravellerhelp.BaseActivity;
import com.sellevik.commercialtravellerhelp.R;
import com.sellevik.commercialtravellerhelp.adapter.ClientTypeAdapter;
import com.sellevik.commercialtravellerhelp.filter.ScreenOutSideView;
import com.sellevik.commercialtravellerhelp.utils.JsonUtil;
import com.sellevik.commercialtravellerhelp.utils.P2PSURL;
import com.sellevik.commercialtravellerhelp.utils.StartActivityManager;
import com.sellevik.commercialtravellerhelp.view.MarqueeText;
import com.sellevik.commercialtravellerhelp.view.ToastHelper;
import com.sellevik.commercialtravellerhelp.view.XListView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

/**
 * 选择终端类型
 * */

public class ClientTypePageActivity extends BaseActivity implements ScreenOutSideView.ScreenSelected,
        XListView.IXListViewListener, AdapterView.OnItemClickListener {
    /**
     * Bundles screenList, functionMap, OtherList and GoodsList for the filter bar and filter
     * screen; onScreenSelected and the 1113 result replace it as a whole.
     */
    HashMap<String, Object> allData = new HashMap<String, Object>();
    /**
     * Holds the chosen filter values; initData merges its entries into the request parameters as
     * they are.
     */
    HashMap<String, String> screenValue = new HashMap<String, String>();
    /**
     * Flags for which filter sections to show; initScreenData sets the bar's flags and
     * onScreenInside clears them and sets the full-screen ones.
     */
    HashMap<String, Boolean> functionMap = new HashMap<String, Boolean>();
    private LinearLayout ll_screen_view;
    private ScreenOutSideView screenOutSideView;
    private View screenView;
    private String type;
    private HashMap<String, Object> OtherList = new HashMap<String, Object>();
    private HashMap<String, Object> TimeList = new HashMap<String, Object>();
    private HashMap<String, Object> AreaList = new HashMap<String, Object>();
    private HashMap<String, Object> screenList = new HashMap<String, Object>();
    private ArrayList<HashMap<String, Object>> resourcePoolList = new ArrayList<HashMap<String, Object>>();
    private ClientTypeAdapter adapter;
    private XListView xlv;
    private MarqueeText tv_desc;
    /**
     * The next page to request: it starts at 1, rises after each successful response and goes back
     * to 1 whenever the list is reloaded.
     */
    private int page = 1;
    private HashMap<String, Object> GoodsList = new HashMap<String, Object>();
    private String mClass;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_client_type_page);
        setTitle("选择消教终端");
        type = getIntent().getStringExtra("type");
        if ("3".equals(type)) {
            setTitle("选择药店");
        }
        hideRight();
        initView();
        showDialog(true, "");
        initData();
    }

    private void initView() {
        ll_screen_view = (LinearLayout) findViewById(R.id.ll_screen_view);
        // Must run before putData so that allData already holds screenList and functionMap.
        initScreenData();
        screenOutSideView = new ScreenOutSideView(mActivity);
        screenView = screenOutSideView.initView();
        screenOutSideView.isShowSx = false;
        screenOutSideView.setScreenSelected(this);
        screenOutSideView.putData(allData, screenValue);
        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT, so the bar fills the width with weight 1.
        ll_screen_view.addView(screenView, new LinearLayout.LayoutParams(-1, -2, 1f));
        xlv = (XListView) findViewById(R.id.lv_pool);
        adapter = new ClientTypeAdapter(this, resourcePoolList);
        xlv.setAdapter(adapter);
        xlv.setOnItemClickListener(this);
        xlv.setXListViewListener(this);
        tv_desc = (MarqueeText) findViewById(R.id.tv_desc);
        if ("3".equals(type)) {
            tv_desc.setText("请选择药店进行关联");
        }
    }

    private void initData() {
        HashMap<String, String> parameter = new HashMap<String, String>();
        parameter.put("type", type);
        parameter.put("page", page + "");
        parameter.put("client_type", "2");
        // Filter values are merged last, so a filter key such as "page" or "type" would override
        // the value set above.
        if (screenValue != null && screenValue.keySet().size() != 0) {
            parameter.putAll(screenValue);
        }
        FastHttp.ajax(P2PSURL.BAHEAL_CLIENT_PAGE, parameter, new AjaxCallBack() {

            @Override
            public void callBack(ResponseEntity res) {
                endDialog(true);
                endDialog(false);
                if (res.getStatus() != 0) {
                    NetErrorEndDialog(true);
                    loadDone();
                } else {
                    HashMap<String, Object> map = JsonUtil.parseJsonFinal(res.getContentAsString(),
                            mContext);
                    if ("0".equals(map.get("status") + "")) {
                        //处理数据
                        HashMap<String, Object> data = (HashMap<String, Object>) map.get("data");
                        ArrayList<HashMap<String, Object>> clientPage =
                                (ArrayList<HashMap<String, Object>>) data.get("clientPage");
                        // A missing clientPage returns here. The list, load-more and page are left
                        // unchanged.
                        if (clientPage == null) {
                            loadDone();
                            return;
                        }
                        // Example with pageCount 3: a request for page 3 adds its rows, turns
                        // load-more off, and page becomes 4. If page is already past pageCount, no
                        // rows are added and load-more is turned off, but page still rises.
                        if (page <= Integer.parseInt(data.get("pageCount") + "")) {
                            if (!isloadmore) {
                                // A fresh load replaces the rows, and a load-more appends to them.
                                resourcePoolList.clear();
                            }
                            resourcePoolList.addAll(clientPage);
                            xlv.setPullLoadEnable(true);
                            if (page == Integer.parseInt(data.get("pageCount") + "")) {
                                xlv.setPullLoadEnable(false);
                            }

                        } else {
                            xlv.setPullLoadEnable(false);
                        }
                        adapter.notifyDataSetChanged();
                        loadDone();
                        page++;
                    } else {
                        // On server failure only a fresh load empties the list; a failed load-more
                        // keeps the rows, and page is not advanced, so the next attempt asks for
                        // the same page.
                        if (!isloadmore) {
                            resourcePoolList.clear();
                            adapter.notifyDataSetChanged();
                        }
                        ToastHelper.show(mContext, map.get("msg") + "");
                        loadDone();
                    }
                }
            }

            @Override
            public boolean stop(int progress) {
                return false;
            }
        });
    }

    /**
     * Stops both the refresh and load-more indicators and stamps the current local time as the
     * refresh time.
     */
    public void loadDone() {
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date date = new Date();
        xlv.stopRefresh();
        xlv.stopLoadMore();
        xlv.setRefreshTime(df.format(date));
    }

    public void initScreenData() {
        functionMap.put("isLevel", true);
        functionMap.put("isNeedArea", true);
        // Type "2" gets the isClientType2 bar section; every other type gets isLinkType.
        if ("2".equals(type)) {
            functionMap.put("isClientType2", true);
        } else {
            functionMap.put("isLinkType", true);
        }

        screenList.put("class", "1");
        screenList.put("contorl", "1");
        screenList.put("isAll", true);
        allData.put("screenList", screenList);
        allData.put("functionMap", functionMap);
    }

    @Override
    public void onScreenSelected(HashMap<String, Object> allNewData,
                                 HashMap<String, String> screenValue) {
        // Takes over the bar's maps and restarts the list from the first page.
        allData = allNewData;
        this.screenValue = screenValue;
        page = 1;
        isloadmore = false;
        initData();
    }

    @Override
    public void onScreenInside() {
        // Swaps the bar's flags for the full filter set in the shared functionMap, then opens the
        // filter activity with the current maps. The 1113 branch of onActivityResult reads the
        // all_data and screenValue extras.
        functionMap.clear();
        functionMap.put("isNeedGoods", true);
        functionMap.put("isNeedGoodsSigleAll", true);
        functionMap.put("isNeedOther", true);
        functionMap.put("isLevel", true);
        if ("2".equals(type)) {
            functionMap.put("isClientType", true);
        } else {
            functionMap.put("isBrand", true);
        }


        OtherList.put("display", "1");
        OtherList.put("class", "1");
        OtherList.put("contorl", "1");
        GoodsList.put("isNeedGoodsSigle", true);
        GoodsList.put("isNeedGoodsSigleAll", true);
        GoodsList.put("class", "1");
        allData.put("OtherList", OtherList);
        allData.put("GoodsList", GoodsList);
        allData.put("functionMap", functionMap);

        StartActivityManager
                .startFilterActivity(mActivity, allData, screenValue);
    }

    @Override
    public void onRefresh() {
        // Clears the filters both here and in the bar, then reloads page 1. initScreenData is not
        // run again, so the bar receives the emptied maps.
        allData.clear();
        screenValue.clear();
        if (screenOutSideView != null) {
            screenOutSideView.onRefresh(allData, screenValue);
        }
        page = 1;
        isloadmore = false;
        initData();
    }

    @Override
    public void onLoadMore() {
        // page already points at the next page after the last success, so only the append flag
        // needs setting.
        isloadmore = true;
        initData();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int posttion, long l) {
        // The resourcePoolList index is posttion minus one, so a tap reported at position 1 opens
        // the first loaded row.
        HashMap<String, Object> hashMap = resourcePoolList.get(posttion - 1);
        Intent intent = new Intent(mContext, LinkListActivity.class);
        intent.putExtra("number", resourcePoolList.get(posttion - 1).get("number") + "");
        intent.putExtra("city_id", resourcePoolList.get(posttion - 1).get("city_id") + "");
        intent.putExtra("province_id", resourcePoolList.get(posttion - 1).get("province_id") + "");
        // isJump is sent only when both count and approval_count are present and both parse to 0;
        // Integer.parseInt throws on text that is not an integer.
        if (hashMap.containsKey("count")&&hashMap.containsKey("approval_count")){
            if (Integer.parseInt(hashMap.get("count")+"")==0&&Integer.parseInt(hashMap.get("approval_count")+"")==0){
                intent.putExtra("isJump",true);
            }
        }
        intent.putExtra("type", type);
        intent.putExtra("client_type", hashMap.get("client_type") + "");
        // A RESULT_OK return with code 110 reloads the list from page 1.
        startActivityForResult(intent, 110);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Non-OK results are ignored for every request code.
        if (RESULT_OK != resultCode) {
            return;
        }
        if (requestCode == 1113) {
            // The filter screen's maps replace the local ones and are pushed to the bar before the
            // reload.
            allData = (HashMap<String, Object>) data.getSerializableExtra("all_data");
            screenValue = (HashMap<String, String>) data.getSerializableExtra("screenValue");
            screenOutSideView.onRefresh(allData, screenValue);
            showDialog(false, "");
            page = 1;
            isloadmore = false;
            initData();
        }else if (requestCode==110){
            page = 1;
            isloadmore = false;
            initData();
        }
    }

}
