/*
 * Loads a paged statistics list from the STAT_TASK_SYNERGY_PAGE endpoint and shows it in a
 * pull-to-refresh XListView, with the total row count above it. Filter conditions come from two
 * sources. The first is the screenValue and allData maps, which arrive in the intent, are passed
 * to a separate filter activity and are replaced by its result. The second is a ScreenPopWindow,
 * whose selections are copied into individual String fields. getStatsynergyPage merges the fields
 * with screenValue and advances page after each successful answer. Callers restart at page 1 by
 * resetting page and isloadmore, while onLoadMore sets isloadmore so the next page is appended.
 */
package com.sellevik.commercialtravellerhelp.activity.statisticalandranking;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.common.internet.AjaxCallBack;
import com.common.internet.FastHttp;
import com.common.internet.ResponseEntity;
import com.sellevik.commercialtravellerhelp.BaseActivity;
import com.sellevik.commercialtravellerhelp.CtHelpApplication;
import com.sellevik.commercialtravellerhelp.R;
import com.sellevik.commercialtravellerhelp.adapter.DelegatesNoThingVisitAdapter;
import com.sellevik.commercialtravellerhelp.utils.JsonUtil;
import com.sellevik.commercialtravellerhelp.utils.P2PSURL;
import com.sellevik.commercialtravellerhelp.utils.StartActivityManager;
import com.sellevik.commercialtravellerhelp.utils.Tools;
import com.sellevik.commercialtravellerhelp.view.ScreenPopWindow;
import com.sellevik.commercialtravellerhelp.view.XListView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * Description: 未协访统计
 */
public class FollowNoThingVisitCountListActivity extends BaseActivity implements XListView.IXListViewListener,
        ScreenPopWindow.setOnItemClick {

    /**
     * Set to the logged-in user's role id in onCreate. Pop-window selections overwrite it only
     * with a non-empty value, and a pull-down after such a selection blanks it.
     */
    private String targetRoleId = "";
    private String is_healthcare = "";
    private String level = "";
    private String control = "";
    private String genre = "";

    /**
     * display and cls come from the intent extras; cls is also passed to the adapter and the pop
     * window, and the value "1" adds brand and healthcare sections to the filter page.
     */
    private String display = "";

    private String cls = "";
    /** 年份 */
    private String year = Calendar.getInstance().get(Calendar.YEAR) + "";
    /** 月份 */
    private String month = (Calendar.getInstance().get(Calendar.MONTH) + 1) + "";

    /**
     * Copied as text from the response's data map; pageCount is parsed back to int to decide
     * whether more pages exist.
     */
    private String dataCount;
    private String pageCount;
    private String currentPage;

    /**
     * Number of the next page to request, not the page shown; every answer with status "0"
     * increments it, including answers for pages past pageCount.
     */
    private int page = 1;
    private DelegatesNoThingVisitAdapter adapter;
    /**
     * Backing list handed to the adapter once in initData, so it is cleared and filled in place;
     * assigning a new list here would leave the adapter showing the old one.
     */
    private List<HashMap<String, Object>> dataAll = new ArrayList<>();
    /**
     * Rows of the most recently received page only.
     */
    private ArrayList<HashMap<String, Object>> list = new ArrayList<>();
    /** 总数据 */
    HashMap<String, Object> allData = new HashMap<>();
    /**
     * Filter values sent with every request; they are added after the fixed parameters, so a key
     * here replaces the field of the same name.
     */
    HashMap<String, String> screenValue = new HashMap<>();
    /**
     * Flags telling the filter page which sections to show; rebuilt on each call to
     * onScreenInside.
     */
    HashMap<String, Boolean> functionMap = new HashMap<>();

    private HashMap<String, Object> OtherList = new HashMap<>();
    private HashMap<String, Object> TimeList = new HashMap<>();
    private HashMap<String, Object> GoodsList = new HashMap<>();
    private HashMap<String, Object> screenList = new HashMap<>();
    private HashMap<String, Object> RoleList = new HashMap<>();

    private ScreenPopWindow screenPopWindow;
    private HashMap<String, String> screen;

    private XListView listview;
    private TextView tvSeachDesc;
    private TextView tvShowNumber;
    /**
     * Set once a pop-window selection has been applied, so the next pull-down clears the fields
     * that selection filled.
     */
    private boolean isRefresh = false;
    /**
     * Filled from the pop window's custom_field_1 to custom_field_6 and sent under
     * client_custom_field_N names.
     */
    private String client_custom_field_1 = "";

    private String client_custom_field_2 = "";
    private String client_custom_field_3 = "";
    private String client_custom_field_4 = "";
    private String client_custom_field_5 = "";
    private String client_custom_field_6 = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_follow_nothing_visit);
        findViewById(R.id.btn_ok).setOnClickListener(this);
        display = getIntent().getStringExtra("display");
        cls = getIntent().getStringExtra("class");
        setTitle("未协访统计");

        // Default target role; the request uses it unless a filter supplies another.
        this.targetRoleId = CtHelpApplication.getInstance().getUserInfo().getRole_id();

        HashMap<String, Object> allData0 = (HashMap<String, Object>) getIntent().getSerializableExtra("allData");
        HashMap<String, String> screenValue0 = (HashMap<String, String>) getIntent().getSerializableExtra("screenValue");

        if (screenValue0 != null && screenValue0.size() != 0) {

            // An incoming filter without target_role_id is given the current user's role, so both
            // the filter page and the request stay scoped to it.
            if (Tools.isNull(screenValue0.get("target_role_id"))) {
                screenValue0.put("target_role_id", targetRoleId);
            }
            screenValue.putAll(screenValue0);
        }
        if (allData0 != null && allData0.size() != 0) {
            allData.putAll(allData0);
        }

        // The first request is sent before the pop window and the adapter exist; its rows go into
        // dataAll, which the adapter later picks up.
        showDialog(true, "");
        getStatsynergyPage();
        setRight("筛选");
        screenPopWindow = new ScreenPopWindow(mContext);
        screenPopWindow.setNeedArea(true);
        screenPopWindow.setNeedTime(true);
        screenPopWindow.setmDisplay("5");
        screenPopWindow.setNeedClient(false);
        screenPopWindow.setEfficiency(true);
        screenPopWindow.setNeedGood(false);
        screenPopWindow.setNeedWeeklyTime(false);// 周拜访频次
        screenPopWindow.setWeekly(true);
        screenPopWindow.setGenre(true);
        screenPopWindow.setNeedHospital(true, cls, "1");
        screenPopWindow.setCallType(true);
        screenPopWindow.setCallObject(true);
        // control is still empty at this point because nothing earlier assigns it.
        screenPopWindow.setControl(control);
        screenPopWindow.setClass_type(cls);
        screenPopWindow.initView();
        screenPopWindow.setChecked(1);
        // Selections made in the pop window arrive in onItemClick(HashMap, String) below.
        screenPopWindow.setOnItemClick(this);
        // 找控件
        initView();
        // 填充数据
        initData();
    }

    // 找控件
    private void initView() {
        findViewById(R.id.btn_ok).setOnClickListener(this);
        tvSeachDesc = (TextView) findViewById(R.id.tv_search_desc);
        tvShowNumber = (TextView) findViewById(R.id.tv_show_number);
        listview = (XListView) findViewById(R.id.listview);
        // Responses turn pull-to-load off once the last page is reached and back on for any page
        // within range.
        listview.setPullLoadEnable(true);
        listview.setPullRefreshEnable(true);
        listview.setXListViewListener(this);
    }

    // 填充数据
    private void initData() {
        adapter = new DelegatesNoThingVisitAdapter(dataAll, mContext);
        adapter.setClasss(cls);
        listview.setAdapter(adapter);

        adapter.setScreenValue(screenPopWindow.getScreen_value());

        // A showDetail text from the incoming filter takes precedence over the pop window's own
        // description.
        if (screenValue != null) {
            if (screenValue.containsKey("showDetail")) {
                tvSeachDesc.setText("" + screenValue.get("showDetail"));
            } else {
                tvSeachDesc.setText(screenPopWindow.getScreenDesc());
            }
        } else {
            tvSeachDesc.setText(screenPopWindow.getScreenDesc());
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            // 调用筛选
            case R.id.btn_ok:
                onScreenInside();
                break;

            default:
                break;
        }
    }

    // 内部筛选
    public void onScreenInside() {
        // Cleared first so keys from an earlier call do not remain; isBrand and isHealthcare are
        // added only when cls is "1".
        functionMap.clear();
        functionMap.put("isNeedRole", true);
        functionMap.put("isNeedOther", true);
        functionMap.put("isNeedTime", true);
        functionMap.put("isLevel", true);
        functionMap.put("isClientGenre", true);
        functionMap.put("client_custom_field", true);
        functionMap.put("task_custom_field", true);
        if ("1".equals(cls)) {
            functionMap.put("isBrand", true);
            functionMap.put("isHealthcare", true);
        }
        // The sub-maps are stored in allData, which is mutated in place and handed to the filter
        // page together with the current screenValue.
        RoleList.put("class", "" + cls);
        RoleList.put("control", "" + control);
        RoleList.put("display", "1");
        allData.put("RoleList", RoleList);
        OtherList.put("class", cls);
        OtherList.put("contorl", "1");
        OtherList.put("display", "1");
        OtherList.put("tdisplay", "2");

        GoodsList.put("isNeedGoodsSigle", false);
        GoodsList.put("class", "" + cls);
        TimeList.put("isAll", true);
        allData.put("TimeList", TimeList);
        allData.put("OtherList", OtherList);
        allData.put("GoodsList", GoodsList);
        allData.put("functionMap", functionMap);
        // The filter page's answer is read in onActivityResult, which replaces allData and
        // screenValue.
        StartActivityManager.startFilterActivity(this.mActivity, allData, screenValue);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            // 筛选页返回
            if (requestCode == 1113) {
                // Both maps are replaced with what the filter page returns, and the list is
                // reloaded with them. The page counter and isloadmore are reset so the list
                // starts again at page 1.
                allData = (HashMap<String, Object>) data.getSerializableExtra("all_data");
                screenValue = (HashMap<String, String>) data.getSerializableExtra("screenValue");
                // When the returned filter has no showDetail, the previous description text is
                // left unchanged.
                if (screenValue != null && screenValue.containsKey("showDetail")) {
                    tvSeachDesc.setText("" + screenValue.get("showDetail"));
                }
                page = 1;
                isloadmore = false;
                getStatsynergyPage();
            }
        }
    }

    // 获取未协访统计
    public void getStatsynergyPage() {
        // Fixed parameters come from the fields; empty strings are sent as they are rather than
        // left out.
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("display", display);
        params.put("class", cls);
        params.put("control", control);
        params.put("genre", genre);
        params.put("level", level);
        params.put("is_healthcare", is_healthcare);
        params.put("target_role_id", targetRoleId);
        params.put("year", year);
        // The month key is sent under the name "dot|month" exactly as written.
        params.put("dot|month", month);
        params.put("page", page + "");
        params.put("client_custom_field_1", client_custom_field_1);
        params.put("client_custom_field_2", client_custom_field_2);
        params.put("client_custom_field_3", client_custom_field_3);
        params.put("client_custom_field_4", client_custom_field_4);
        params.put("client_custom_field_5", client_custom_field_5);
        params.put("client_custom_field_6", client_custom_field_6);

        // 筛选
        if (screenValue != null && screenValue.keySet().size() != 0) {
            // For example, a screenValue holding target_role_id replaces the logged-in user's role
            // set a few lines above.
            params.putAll(screenValue);
        }

        // The call is asynchronous; page, isloadmore and dataAll are read when the answer arrives,
        // not when the request is sent.
        FastHttp.ajax(P2PSURL.STAT_TASK_SYNERGY_PAGE, params, new AjaxCallBack() {

            @Override
            public void callBack(ResponseEntity entity) {
                // Both dialog variants are closed because callers open either one
                // (showDialog(true) in onCreate, showDialog(false) in onItemClick).
                endDialog(false);
                endDialog(true);
                // Entity status 0 means the HTTP exchange succeeded; the "status" field inside the
                // JSON then decides whether rows were returned.
                if (entity.getStatus() == 0) {
                    HashMap<String, Object> hashmap = JsonUtil.parseJsonFinal(entity.getContentAsString(), mContext);
                    if ("0".equals(hashmap.get("status") + "")) {
                        HashMap<String, Object> mapData = (HashMap<String, Object>) hashmap.get("data");

                        dataCount = mapData.get("dataCount") + "";
                        pageCount = mapData.get("pageCount") + "";
                        currentPage = mapData.get("currentPage") + "";

                        tvShowNumber.setText(dataCount);

                        // A page beyond pageCount adds nothing and turns off pull-to-load; on a
                        // refresh it also empties the list. For example, with pageCount 3, page 4
                        // lands here, and page still moves on to 5 below.
                        if (page <= Integer.parseInt(pageCount)) {
                            // On a refresh or a new filter the old rows are dropped; on load-more
                            // the new page is appended.
                            if (!isloadmore)
                                dataAll.clear();

                            list = (ArrayList<HashMap<String, Object>>) mapData.get("accountRolePage");
                            dataAll.addAll(list);
                            listview.setPullLoadEnable(true);
                            if (adapter != null) {
                                adapter.notifyDataSetChanged();
                            }

                            // For example, with pageCount 3 the answer for page 3 disables
                            // pull-to-load, and page moves on to 4.
                            if (page == Integer.parseInt(pageCount)) {
                                listview.setPullLoadEnable(false);
                            }
                        } else {
                            if (!isloadmore) {
                                dataAll.clear();
                                if (adapter != null) {
                                    adapter.notifyDataSetChanged();
                                }
                            }
                            listview.setPullLoadEnable(false);
                        }
                        page++;
                    } else {
                        // 如果没有数据，就刷新界面
                        dataAll.clear();
                        listview.setPullLoadEnable(false);
                        adapter.notifyDataSetChanged();
                    }
                    loadDone(listview);

                } else {
                    // On a transport failure the rows already shown stay, and only the refresh and
                    // load indicators are stopped.
                    NetErrorEndDialog(true);
                    loadDone(listview);
                }
            }

            @Override
            public boolean stop(int i) {
                // Passes the progress code on to the base handler.
                baseHandler.sendEmptyMessage(i);
                return false;
            }
        });
    }

    @Override
    public void onRefresh() {
        // 筛选过后下拉刷新时清空筛选条件
        if (isRefresh) {
            month = "";
            genre = "";
            year = "";
            level = "";
            is_healthcare = "";
            targetRoleId = "";
            client_custom_field_1 = "";
            client_custom_field_2 = "";
            client_custom_field_3 = "";
            client_custom_field_4 = "";
            client_custom_field_5 = "";
            client_custom_field_6 = "";
            isRefresh = false;
            screenPopWindow.initView();
        }
        page = 1;
        isloadmore = false;
        getStatsynergyPage();
        if ("".equals(level) && "".equals(targetRoleId) && "".equals(year) && "".equals(month) && "".equals(is_healthcare) && "".equals(genre)) {
        }

    }

    @Override
    public void onLoadMore() {
        // page is not changed here because the previous answer already advanced it; for example,
        // after page 1 has loaded, page is 2 and this requests page 2.
        isloadmore = true;
        getStatsynergyPage();
    }

    @SuppressLint("SimpleDateFormat")
    public void loadDone(XListView listview2) {
        // 获取当前系统时间，格式为yyyy-MM-dd HH:mm:ss
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

        Date nowdate = new Date();
        // Called after every answer, successful or not, so the header and footer spinners always
        // stop.
        listview2.stopRefresh();
        listview2.stopLoadMore();
        listview2.setRefreshTime(format.format(nowdate));
    }

    @Override
    public void onItemClick(HashMap<String, String> screen, String screenDesc) {
        // Copies the selection into the request fields. year falls back to the current year, while
        // level, month, genre and is_healthcare fall back to empty.
        adapter.setScreenValue(screen);
        tvSeachDesc.setText(screenDesc);
        this.screen = screen;
        is_healthcare = "" + screen.get("is_healthcare");
        if (Tools.isNull(is_healthcare)) {
            is_healthcare = "";
        }

        level = "" + screen.get("level_ji");
        if (Tools.isNull(level)) {
            level = "";
        }

        year = "" + screen.get("year");
        if (Tools.isNull(year)) {
            year = "" + Calendar.getInstance().get(Calendar.YEAR);
        }

        // targetRoleId and the custom fields are overwritten only by non-empty values, so an
        // earlier choice persists when the new selection leaves them blank.
        if (!Tools.isNull(screen.get("account_role_id"))) {
            targetRoleId = screen.get("account_role_id");
        }

        month = "" + screen.get("month");
        if (Tools.isNull(month)) {
            month = "";
        }

        genre = "" + screen.get("genre");
        if (Tools.isNull(genre)) {
            genre = "";
        }
        if (!Tools.isNull(screen.get("custom_field_1"))) {
            client_custom_field_1 = screen.get("custom_field_1");
        }
        if (!Tools.isNull(screen.get("custom_field_2"))) {
            client_custom_field_2 = screen.get("custom_field_2");
        }
        if (!Tools.isNull(screen.get("custom_field_3"))) {
            client_custom_field_3 = screen.get("custom_field_3");
        }
        if (!Tools.isNull(screen.get("custom_field_4"))) {
            client_custom_field_4 = screen.get("custom_field_4");
        }
        if (!Tools.isNull(screen.get("custom_field_5"))) {
            client_custom_field_5 = screen.get("custom_field_5");
        }
        if (!Tools.isNull(screen.get("custom_field_6"))) {
            client_custom_field_6 = screen.get("custom_field_6");
        }

        showDialog(false, "");
        // The filtered list restarts at page 1 and replaces the current rows.
        page = 1;
        isloadmore = false;
        getStatsynergyPage();
        // Set after the request is sent; the next pull-down uses this flag to clear the fields
        // filled above.
        isRefresh = true;
    }

    @Override
    public void onItemClick(ArrayList<HashMap<String, Object>> listweek, View v, int weekIndex, long weekId) {

    }

}
