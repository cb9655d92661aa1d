/*
 * Shows a paged, pull-to-refresh list of self-reported business clients fetched from
 * REPORT_CLIENT_PAGE, with keyword search and two filter paths. The fields page, isloadmore and
 * isloading hold the paging state. Searches, filter changes, refreshes and returns from child
 * screens reset page to 1 and isloadmore to false before calling getdata. onLoadMore instead
 * increments page so the next result is appended. getdata builds its request from level,
 * is_healthcare, goodnameid, the search box text and screenValue; its callback replaces or extends
 * data_all and then calls loaddone to stop the list's spinners.
 */
package com.sellevik.commercialtravellerhelp.activity.businessaffairs;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.common.internet.AjaxCallBack;
import com.common.internet.FastHttp;
import com.common.internet.ResponseEntity;
import com.sellevik.commercialtravellerhelp.BaseActivity;
import com.sellevik.commercialtravellerhelp.CtHelpApplication;
import com.sellevik.commercialtravellerhelp.R;
import com.sellevik.commercialtravellerhelp.adapter.PharmacySalesAdapter;
import com.sellevik.commercialtravellerhelp.filter.ScreenOutSideView;
import com.sellevik.commercialtravellerhelp.utils.JsonUtil;
import com.sellevik.commercialtravellerhelp.utils.P2PSURL;
import com.sellevik.commercialtravellerhelp.utils.ScreenUtils;
import com.sellevik.commercialtravellerhelp.utils.StartActivityManager;
import com.sellevik.commercialtravellerhelp.utils.Tools;
import com.sellevik.commercialtravellerhelp.view.ClearEditText;
import com.sellevik.commercialtravellerhelp.view.XListView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/***
 * 商务自报
 */
public class BusinessPharmacysalesActivity extends BaseActivity implements
        XListView.IXListViewListener, BaseActivity.OnSelectedListener,
        AdapterView.OnItemClickListener, BaseActivity.TryAgin,
        ScreenOutSideView.ScreenSelected {
    private XListView listView;
    private String type;
    private int postion;
    private int page = 1;
    /**
     * When false, the response callback clears data_all before adding rows, so the new page
     * replaces the list; onLoadMore sets it true so the page is appended.
     */
    private boolean isloadmore = false;// 是否加载更多
    /**
     * Backing list shared with the adapter; it is changed in place and followed by
     * notifyDataSetChanged.
     */
    private List<HashMap<String, Object>> data_all = new ArrayList<HashMap<String, Object>>();
    private PharmacySalesAdapter adapter;
    /**
     * Set by onLoadMore and cleared in the callback, so a second load-more cannot fire while a
     * page request is still pending.
     */
    private boolean isloading = false;
    HashMap<String, Object> allData = new HashMap<String, Object>();
    /**
     * Chosen filter values; getdata merges them into the request last, so they override same-named
     * default parameters.
     */
    HashMap<String, String> screenValue = new HashMap<String, String>();
    HashMap<String, Boolean> functionMap = new HashMap<String, Boolean>();
    private HashMap<String, Object> OtherList = new HashMap<String, Object>();
    private HashMap<String, Object> GoodsList = new HashMap<String, Object>();
    private HashMap<String, Object> TimeList = new HashMap<String, Object>();
    private HashMap<String, Object> screenList = new HashMap<String, Object>();
    private HashMap<String, String> searchdata = new HashMap<String, String>();
    private LinearLayout ll_screen_view;
    private ScreenOutSideView screenOutSideView;
    private View screenView;
    private String level = "";
    private String province = "";
    private String city = "";
    private String is_healthcare = "";
    private HashMap<String, String> parmas;
    private String client_name = "";
    private String target_role_id = "";
    /**
     * While true, each successful response scrolls the list to the top; onLoadMore clears it so
     * appended pages keep the scroll position.
     */
    private boolean isretrun = false;
    private HashMap<String, String> goodsmap;
    private String goodnames;
    private String goodnameid = "";
    private String shaixuan;
    private TextView btn_Screening;
    private TextView tvValue;
    private Button btn_my_xl;
    private ClearEditText key_ed;
    int postion_item = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_pharmacysales_main);

        btn_Screening = (TextView) findViewById(R.id.tv_screen_status);
        key_ed = (ClearEditText) findViewById(R.id.ed_content);
        btn_Screening.setOnClickListener(this);
        tvValue = (TextView) findViewById(R.id.tv_screen_value);

        // Clearing the box drops the keyword, the filter fields and the summary text, then reloads
        // from page 1.
        key_ed.setClearText(new ClearEditText.ClearTextListener() {
            public void clearText() {
                tvValue.setText("");
                tvValue.setVisibility(View.GONE);
                page = 1;
                isloadmore = false;
                isloading = false;
                is_healthcare = "";
                client_name = "";
                level = "";
                goodnameid = "";
                shaixuan = "";
                searchdata.clear();
                getdata();
            }
        });
        key_ed.setOnKeyListener(new View.OnKeyListener() {

            @Override
            public boolean onKey(View view, int keyCode, KeyEvent event) {
                // Reacting only to ACTION_DOWN reloads once per Enter press rather than on both
                // down and up; returning false leaves the key to the edit text as well.
                if (keyCode == KeyEvent.KEYCODE_ENTER
                        && event.getAction() == KeyEvent.ACTION_DOWN) {
                    page = 1;
                    isloadmore = false;
                    getdata();
                }
                return false;
            }
        });

        target_role_id = getIntent().getStringExtra("target_role_id");
        listView = (XListView) findViewById(R.id.listView1);
        btn_my_xl = (Button) findViewById(R.id.btn_my_xl);
        btn_my_xl.setText("查看商务数据");
        btn_my_xl.setOnClickListener(this);

        findViewById(R.id.btn_my_value).setVisibility(View.GONE);
        listView.setXListViewListener(this);
        listView.setPullLoadEnable(true);
        listView.setPullRefreshEnable(true);

        type = getIntent().getStringExtra("type");
        adapter = new PharmacySalesAdapter(data_all, this, "3");
        adapter.setOnlyIcon(true);
        listView.setAdapter(adapter);

        ll_screen_view = (LinearLayout) findViewById(R.id.ll_screen_view);
        // Must run before putData so the embedded screen view receives the function flags and
        // screenList.
        initScreenData();
        screenOutSideView = new ScreenOutSideView(mActivity);
        screenView = screenOutSideView.initView();
        screenOutSideView.setScreenSelected(this);
        screenOutSideView.putData(allData, screenValue);
        ll_screen_view.addView(screenView, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT, 1));

        listView.setOnItemClickListener(this);

        setTitle("商务自报");
        setOnSelectedListerner(this);
        findViewById(R.id.img_xl).setVisibility(View.GONE);
        findViewById(R.id.img_xl).setOnClickListener(null);

        setTryAgin(this);
        setRight("自报时间");
        findViewById(R.id.btn_ok).setOnClickListener(this);
        showDialog(true, "");
        isloadmore = false;
        page = 1;
        getdata();

        // Set after the request is issued; the callback runs later, so the first response still
        // sees true and scrolls to the top.
        isretrun = true;
    }

    @Override
    public void onScreenSelected(HashMap<String, Object> allData,
            HashMap<String, String> screenValue) {
        this.allData = allData;
        this.screenValue = screenValue;

        // business_type is copied into screenList so the embedded screen view's configuration
        // keeps the chosen type.
        if (screenValue.containsKey("business_type")) {
            screenList.put("business_type", screenValue.get("business_type"));
        }

        page = 1;
        isloadmore = false;
        getdata();
    }

    @Override
    public void onScreenInside() {
        functionMap.clear();
        functionMap.put("isNeedOther", true);
        // Feature switch "63" swaps the plain level filter for the hierarchical one and carries
        // the current business_type into the filter screen.
        if (ScreenUtils.isOpen("63")) {
            functionMap.put("isHhLevel", true);
            if (screenValue.containsKey("business_type")) {
                OtherList.put("business_type",
                        screenValue.get("business_type"));
            }
        } else {
            functionMap.put("isLevel", true);
        }

        functionMap.put("isClientGenre", true);
        if (ScreenUtils.isOpen("12")) {
            functionMap.put("ShLevel", true);
        }

        functionMap.put("client_custom_field", true);
        OtherList.put("class", "3");
        OtherList.put("contorl", "1");

        OtherList.put("display", "1");
        GoodsList.put("isNeedGoodsSigle", true); // 是否为单选产品 true单选
        TimeList.put("isAll", true);
        allData.put("TimeList", TimeList);
        allData.put("OtherList", OtherList);
        allData.put("functionMap", functionMap);

        StartActivityManager.startFilterActivity(mActivity, allData,
                screenValue);

    }

    /**
     * Builds the flags for the embedded screen view; unlike onScreenInside it uses screenList
     * instead of OtherList and TimeList.
     */
    public void initScreenData() {
        functionMap.clear();
        functionMap.put("isClientGenre", true);
        if (ScreenUtils.isOpen("12")) {
            functionMap.put("ShLevel", true);
        }
        if (ScreenUtils.isOpen("63")) {
            functionMap.put("isHhLevel", true);
        } else {
            functionMap.put("isLevel", true);
        }

        screenList.put("class", "3");
        screenList.put("contorl", "1");
        screenList.put("isAll", true);
        allData.put("screenList", screenList);
        allData.put("functionMap", functionMap);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // super.onClick has already run, so base-class handling happens even when canClick rejects
        // the click here.
        if (!canClick()) {
            return;
        }
        switch (v.getId()) {
        case R.id.btn_my_xl:
            // Opens the report structure for the logged-in user's role and the current calendar
            // year.
            StartActivityManager.startReportGoodsAndClientActivity(mActivity,
                    CtHelpApplication.getInstance().getUserInfo().getRole_id(),
                    Calendar.getInstance().get(Calendar.YEAR) + "", "", 0,
                    "3", "1", "", null, null, null, "name", true); // 商务自报，报单结构
            break;
        case R.id.btn_ok:// 自报时间
            StartActivityManager.startSelfReportTimeActivity(this);
            break;
        // Same reset as clearing the box, but the typed text stays, so getdata still sends it as
        // search_text.
        case R.id.btn_search:// 搜索
            page = 1;
            isloadmore = false;
            isloading = false;
            is_healthcare = "";
            client_name = "";
            level = "";
            goodnameid = "";
            shaixuan = "";
            searchdata.clear();
            showDialog(true, "");
            getdata();
            break;
        case R.id.tv_screen_status:
            // The 12 argument matches the onActivityResult branch that reads the returned "map" of
            // search criteria.
            StartActivityManager.startScreenBusinessActivity(mActivity, type,
                    "1", 103, searchdata, new HashMap<String, String>(), 12,
                    false);
            break;
        default:
            break;
        }
    }

    public void getdata() {
        // A fresh map for each call keeps keys from an earlier request from leaking into this one.
        parmas = new HashMap<String, String>();
        parmas.put("page", "" + page);
        parmas.put("class", "3");
        parmas.put("target_role_id", target_role_id);
        parmas.put("level", level);
        parmas.put("search_text", key_ed.getText() + "");
        parmas.put("is_healthcare", is_healthcare);
        parmas.put("is_approved", "1");
        parmas.put("goods_id", goodnameid);
        parmas.put("display", "2");
        // The custom fields default to empty; a value for the same key in screenValue replaces
        // them in the putAll below.
        parmas.put("client_custom_field_1", "");
        parmas.put("client_custom_field_2", "");
        parmas.put("client_custom_field_3", "");
        parmas.put("client_custom_field_4", "");
        parmas.put("client_custom_field_5", "");
        parmas.put("client_custom_field_6", "");

        // Merged last, so for example a screenValue level of "一级" overrides the level field.
        if (screenValue != null && screenValue.keySet().size() != 0) {
            parmas.putAll(screenValue);
        }

        FastHttp.ajax(P2PSURL.REPORT_CLIENT_PAGE, parmas, new AjaxCallBack() {
            @Override
            public boolean stop(int status) {
                baseHandler.sendEmptyMessage(status);
                return false;
            }

            @Override
            public void callBack(ResponseEntity entity) {
                endDialog(true);
                isloading = false;
                // A transport failure shows the network error and stops the spinners, leaving
                // data_all as it was.
                if (entity.getStatus() != 0) {
                    NetErrorEndDialog(true);
                    loaddone();
                } else {
                    HashMap<String, Object> map = JsonUtil.parseJsonFinal(
                            entity.getContentAsString(), mContext);
                    // Appending "" turns a missing status into "null", which falls through to the
                    // no-data branch.
                    if ("0".equals(map.get("status") + "")) {
                        HashMap<String, Object> map2 = (HashMap<String, Object>) map
                                .get("data");
                        String page_count = map2.get("pageCount") + "";
                        // With pageCount 3, pages 1 and 2 keep load-more enabled, page 3 disables
                        // it, and a page beyond 3 only disables it without touching the list.
                        if (page <= Integer.parseInt(page_count)) {
                            if (!isloadmore) {
                                data_all.clear();
                            }
                            ArrayList<HashMap<String, Object>> clientPage = (ArrayList<HashMap<String, Object>>) map2
                                    .get("clientPage");
                            data_all.addAll(clientPage);
                            adapter.notifyDataSetChanged();

                            if (page == Integer.parseInt(page_count)) {
                                listView.setPullLoadEnable(false);
                            } else {
                                listView.setPullLoadEnable(true);
                            }
                            findViewById(R.id.ll_nodata).setVisibility(
                                    View.GONE);
                            listView.setVisibility(View.VISIBLE);
                        } else {
                            listView.setPullLoadEnable(false);
                        }

                        if (isretrun) {
                            listView.setSelection(0);
                        }
                    } else {
                        // On a fresh load an error status empties the list and shows the no-data
                        // panel; during load-more the existing rows stay.
                        if (!isloadmore) {
                            findViewById(R.id.ll_nodata).setVisibility(
                                    View.VISIBLE);
                            listView.setVisibility(View.GONE);
                            data_all.clear();
                        }
                        listView.setPullLoadEnable(false);
                        adapter.notifyDataSetChanged();
                    }
                    loaddone();
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed child screens change nothing.
        if (resultCode != RESULT_OK) {
            return;

        } else if (requestCode == 1113) {
            // This result carries the complete filter state, and it is pushed back into the
            // embedded screen view so both stay in sync.
            this.allData = (HashMap<String, Object>) data
                    .getSerializableExtra("all_data");
            this.screenValue = (HashMap<String, String>) data
                    .getSerializableExtra("screenValue");
            screenOutSideView.onRefresh(allData, screenValue);

            page = 1;
            isloadmore = false;
            getdata();

        } else if (requestCode == 12) {

            findViewById(R.id.ll_nodata).setVisibility(View.GONE);
            listView.setVisibility(View.VISIBLE);

            shaixuan = "";
            searchdata.clear();
            searchdata.putAll((HashMap<String, String>) data
                    .getSerializableExtra("map"));
            level = searchdata.get("level");
            province = searchdata.get("pid");
            is_healthcare = searchdata.get("is_healthcare");
            city = searchdata.get("cid");
            client_name = searchdata.get("client_name");
            searchdata.putAll((HashMap<String, String>) data
                    .getSerializableExtra("map"));
            goodsmap = (HashMap<String, String>) data
                    .getSerializableExtra("goodsmap");

            // The returned map's level wins; otherwise the value already read above is kept.
            level = searchdata.get("level") == null ? level : searchdata
                    .get("level");

            if ("全部".equals(level)) {
                level = "";
            }

            if (!Tools.isNull(level)) {
                // "全部" means no level filter; otherwise the suffix is stripped, so "一级商户" becomes
                // "一级".
                level = level.replace("商户", "").trim();
            }

            client_name = searchdata.get("business_name") == null ? client_name
                    : searchdata.get("business_name");
            goodnames = searchdata.get("goodnames") == null ? goodnames
                    : searchdata.get("goodnames");
            goodnameid = searchdata.get("goodnameid") == null ? goodnameid
                    : searchdata.get("goodnameid");

            if (province == null || "".equals(province)) {
                province = "";
            }

            // A non-empty client name is copied into the search box, so getdata sends it as
            // search_text.
            if (client_name == null || "".equals(client_name)) {
                client_name = "";
            } else {
                // The summary is built piece by piece, each part starting with two spaces; later
                // parts are appended to the keyword part.
                shaixuan = "  关键字:" + client_name;
                key_ed.setText(client_name);
            }

            if (goodnameid == null || "".equals(goodnameid)) {
                goodnameid = "";
            } else {
                shaixuan = shaixuan + "  涉及产品:" + goodnames;
            }

            if (Tools.isNull(is_healthcare)) {
                is_healthcare = "";
            } else {
                // "0" is shown as no and any other non-empty value as yes.
                shaixuan = shaixuan
                        + "  医保:"
                        + ("0".equals(is_healthcare) ? "否" : "是");
            }

            if (city == null || "".equals(city)) {
                city = "";
            }

            String address = searchdata.get("address");
            if (address == null || "".equals(address)) {

            } else {
                shaixuan = shaixuan + "  地区:" + address;
            }

            if (level == null || "".equals(level) || "全部".equals(level)) {
                level = "";
            } else {
                shaixuan = shaixuan + "  等级:" + level;
            }

            // The summary view is only shown here, never hidden, so an empty result leaves the
            // earlier text visible.
            if (!Tools.isNull(shaixuan)) {
                tvValue.setText(shaixuan);
                tvValue.setVisibility(View.VISIBLE);
            }

            isloadmore = false;
            page = 1;
            showDialog(true, "");
            getdata();
            setTryAgin(this);

        } else if (requestCode == 22) {
            isloading = false;
            showDialog(true, "");
            isloadmore = false;
            page = 1;
            getdata();
        }
    }

    /**
     * Stops both the refresh and load-more spinners and stamps the refresh time in local time.
     */
    public void loaddone() {
        SimpleDateFormat format = new SimpleDateFormat(
                "yyyy-MM-dd HH:mm:ss");
        Date nowDate = new Date(); // 获取当前时间
        listView.stopRefresh();
        listView.stopLoadMore();
        listView.setRefreshTime(format.format(nowDate));
    }

    @Override
    public void onRefresh() {
        page = 1;
        isloading = false;
        isloadmore = false;
        getdata();
    }

    @Override
    public void onLoadMore() {
        if (!isloading) {
            isloading = true;
            isretrun = false;
            // The page number advances before the request is sent; isloadmore makes the callback
            // append instead of replace.
            page++;
            isloadmore = true;
            getdata();
        }
    }

    @Override
    public void setOnSelectedListerner(int postion) {
        page = 1;
        this.postion = postion;
        isloadmore = false;
        isloading = false;
        data_all.clear();
        adapter.notifyDataSetChanged();

        type = "3";
        adapter.setType(type);
        is_healthcare = "";
        client_name = "";
        level = "";
        showDialog(true, "");
        getdata();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
            long id) {
        // position is offset by one for the list's header row, so position 1 maps to data_all
        // index 0.
        StartActivityManager.startTerminalMonthGoodsActivity("3", "1", this,
                "3", data_all.get(position - 1).get("client_id") + "", 22);
    }

    @Override
    public void onClickTryAgin(View v) {
        isloading = false;
        showDialog(true, "");
        isloadmore = false;
        page = 1;
        getdata();
    }
}
