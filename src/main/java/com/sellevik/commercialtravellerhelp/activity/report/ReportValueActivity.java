/*
 * Shows a paged, pull-to-refresh list of report rows fetched from P2PSURL.GOODS_PAGE with class
 * "2", and lets the user narrow it through a search box, a filter screen and a level picker.
 * initData builds each request from shared fields (page, year, month, levelCondition, searchdata,
 * screenValue), and its callback fills goodsPages, which ReportAdapter renders, then advances
 * page. onRefresh, onLoadMore, the search button, onScreenSelected and onActivityResult set page
 * and the isloadmore flag before calling initData again. Level picks return under request code 99
 * and filter results under 1113.
 */
package com.sellevik.commercialtravellerhelp.activity.report;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.common.internet.AjaxCallBack;
import com.common.internet.FastHttp;
import com.common.internet.ResponseEntity;
import com.sellevik.commercialtravellerhelp.BaseActivity;
import com.sellevik.commercialtravellerhelp.CtHelpApplication;
import com.sellevik.commercialtravellerhelp.R;
import com.sellevik.commercialtravellerhelp.adapter.ReportAdapter;
import com.sellevik.commercialtravellerhelp.filter.ScreenOutSideView;
import com.sellevik.commercialtravellerhelp.utils.JsonUtil;
import com.sellevik.commercialtravellerhelp.utils.P2PSURL;
import com.sellevik.commercialtravellerhelp.utils.StartActivityManager;
import com.sellevik.commercialtravellerhelp.view.XListView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

/***
 * 工作量 医生估量表
 *
 */
public class ReportValueActivity extends BaseActivity implements XListView.IXListViewListener,
        ScreenOutSideView.ScreenSelected {
    private XListView xlv;
    private View screenView;
    private ScreenOutSideView screenOutSideView;

    /**
     * Taken from the application's role_id; sent as target_role_id and also handed to the adapter
     * after each load.
     */
    private String targetRoleId;
    private LinearLayout ll_screen_view;
    /**
     * Starts as the intent's "year" extra and is replaced by "lv1" when a level pick returns one.
     */
    private String year;// 从哪页传过来的年月值
    /**
     * Empty until a level pick supplies one of lv3 to lv7.
     */
    private String month = "";
    /**
     * One-based number of the next page to request; the callback increments it after a successful
     * load, and every refresh-like action resets it to 1.
     */
    private int page = 1;
    private TextView tv_tt;// 姓名
    private ReportAdapter reportAdapter;
    HashMap<String, Object> allData = new HashMap<String, Object>();// 所有信息
    /**
     * Merged into the request after the fixed parameters, so its keys override same-named ones
     * such as search_text.
     */
    HashMap<String, String> screenValue = new HashMap<String, String>();// 筛选条件
    HashMap<String, Boolean> functionMap = new HashMap<String, Boolean>();// 筛选中多选功能，和单选框
    private HashMap<String, Object> OtherList = new HashMap<String, Object>();
    private HashMap<String, Object> TimeList = new HashMap<String, Object>();
    private HashMap<String, Object> GoodsList = new HashMap<String, Object>();
    private HashMap<String, Object> screenList = new HashMap<String, Object>();
    private EditText tv1;

    /**
     * The same list instance is given to ReportAdapter, so the callback only mutates it and calls
     * notifyDataSetChanged.
     */
    private ArrayList<HashMap<String, Object>> goodsPages = new ArrayList<HashMap<String, Object>>();
    private String levelCondition = "";// 等级查询条件
    /**
     * The intent's "value" extra, passed on to the adapter through setTMYdata.
     */
    private String values = "";
    /**
     * Filled with putAll on each level pick, so keys from earlier picks stay until overwritten.
     */
    private HashMap<String, String> searchdata=new HashMap<String, String>();// 筛选条件
    private HashMap<String, String> selectList = new HashMap<String, String>();
    String filterText = "";

    /**
     * lv, yearm and search_text keep the last level-pick values; lv only changes when a pick
     * contains "level".
     */
    private String lv = "";
    private String yearm = "";
    private String search_text = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_sales_indexvalue);
        // initView must run first, because the request callback uses xlv and reportAdapter; the
        // dialog opened next is closed by endDialog in that callback.
        initView();
        showDialog(true,"");
        initData();

    }

    private void initData() {
        // A fresh parameter map is built on every call from the current field values.
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("target_role_id", targetRoleId);
        map.put("search_text", search_text);
        map.put("page", page + "");
        map.put("year", year);
        map.put("dot|month", month);
        map.put("level", levelCondition);
        map.put("class", "2");
        map.put("client_custom_field_1", searchdata.get("custom_field_1") + "");
        map.put("client_custom_field_2", searchdata.get("custom_field_2") + "");
        map.put("client_custom_field_3", searchdata.get("custom_field_3") + "");
        map.put("client_custom_field_4", searchdata.get("custom_field_4") + "");
        map.put("client_custom_field_5", searchdata.get("custom_field_5") + "");
        map.put("client_custom_field_6", searchdata.get("custom_field_6") + "");

        // screenValue goes in last, so a search_text from the search button replaces the field
        // value put above.
        if (screenValue != null && screenValue.keySet().size() != 0) {
            map.putAll(screenValue);
        }
        FastHttp.ajax(P2PSURL.GOODS_PAGE, map, new AjaxCallBack() {
            @SuppressWarnings("unchecked")
            @Override
            public void callBack(ResponseEntity re) {
                // The dialog and the list's refresh and load-more indicators are stopped before
                // any status check, so they also stop when the request or the server reports
                // failure.
                endDialog(true);
                loadDone();

                if (re.getStatus() == 0) {
                    HashMap<String, Object> map = JsonUtil
                            .parseJsonFinal(re.getContentAsString(), mContext);
                    String status = "" + map.get("status");
                    // A non-"0" server status empties the list only on a refresh; on load-more the
                    // existing rows stay. Load-more is turned off in both cases.
                    if (!"0".equals(status)) {
                        if (!isloadmore) {// 刷新
                            goodsPages.clear();
                            reportAdapter.notifyDataSetChanged();
                        }
                        xlv.setPullLoadEnable(false);
                        return;
                    }
                    HashMap<String, Object> dataMap = (HashMap<String, Object>) map.get("data");
                    ArrayList<HashMap<String, Object>> pages = (ArrayList<HashMap<String, Object>>) dataMap
                            .get("goodsPage");
                    // Returning here leaves page unchanged, so a later load-more asks for the same
                    // page again.
                    if (pages == null)
                        return;
                    // With pageCount 3: page 1 or 2 adds rows and keeps load-more on; page 3 adds
                    // rows and turns it off; page 4 adds nothing and turns it off.
                    Integer count = Integer.parseInt("" + dataMap.get("pageCount"));
                    if (page <= count) {
                        if (!isloadmore) {// 刷新
                            goodsPages.clear();
                        }
                        goodsPages.addAll(pages);
                        xlv.setPullLoadEnable(true);

                        if (page == Integer.parseInt("" + dataMap.get("pageCount"))) {
                            xlv.setPullLoadEnable(false);
                        }
                    } else {
                        xlv.setPullLoadEnable(false);
                    }
                    reportAdapter.notifyDataSetChanged();
                    // Runs after every successful load, so the adapter always has the current role
                    // id, month, year and value.
                    reportAdapter.setTMYdata(targetRoleId, month, year, values);// 拼接接口数据

                    if (screenValue != null && screenValue.keySet().size() != 0) {
                        reportAdapter.reValue(screenValue);// 给筛选数据
                    }
                    loadDone();
                    // The next onLoadMore therefore asks for the page after the one just shown.
                    page++;

                }

            }

            @Override
            public boolean stop(int i) {
                return false;
            }
        });

    }

    /**
     * Stops both the pull-down and the load-more indicators and stamps the refresh time in the
     * pattern yyyy-MM-dd HH:mm:ss.
     */
    public void loadDone() {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date date = new Date();
        xlv.stopRefresh();
        xlv.stopLoadMore();
        xlv.setRefreshTime(format.format(date));
    }

    private void initView() {
        targetRoleId = CtHelpApplication.getInstance().role_id;
        year = getIntent().getStringExtra("year");
        values = getIntent().getStringExtra("value");
        xlv = (XListView) findViewById(R.id.listview_index);
        // The adapter is created over goodsPages before any request is sent.
        reportAdapter = new ReportAdapter(goodsPages, this);
        xlv.setAdapter(reportAdapter);

        tv_tt = (TextView) findViewById(R.id.tv_timename);
        xlv.setXListViewListener(this);

        tv1 = (EditText) findViewById(R.id.search_content_index);
        // The search and filter buttons both route to onClick below.
        findViewById(R.id.tv_search).setOnClickListener(this);

        setTitle("医生估量");
        // The header shows the year followed by 年, a slash, then the user's real name, location
        // and role description, separated by spaces.
        tv_tt.setText(year+"年"+"/"+CtHelpApplication.getInstance().getUserInfo().getRealname()+" "+CtHelpApplication.getInstance().getUserInfo().getLocation_pc()+" "+CtHelpApplication.getInstance().getUserInfo().getRole_description());
        setRight("筛选");
        findViewById(R.id.btn_ok).setOnClickListener(this);
        findViewById(R.id.tv_no_value).setVisibility(View.GONE);

    }

    /**
     * 筛选数据
     */
    public void initScreenData() {
        // Stores screenList, with class "2" and contorl "1", together with functionMap in allData.
        screenList.put("class", "2");
        screenList.put("contorl", "1");
        allData.put("screenList", screenList);
        allData.put("functionMap", functionMap);
    }

    /**
     * 回调方法，获取筛选框传递过来的筛选的值
     */
    @Override
    public void onScreenSelected(HashMap<String, Object> allData, HashMap<String, String> screenValue) {

        // Both maps are taken over by reference, and page returns to 1 so the filtered query
        // starts from its first page.
        this.allData = allData;
        this.screenValue = screenValue;
        page = 1;
        initData();
    }

    /**
     * 获取筛选条件，初始化筛选数据<br/>
     **/
    @Override
    public void onScreenInside() {
        // functionMap is cleared and re-filled on every open, so the filter screen always receives
        // the same set of flags.
        functionMap.clear();
        functionMap.put("isNeedOther", true);
        functionMap.put("isNeedTime", true);
        functionMap.put("isLevel", true);
        functionMap.put("isClientGenre", true);
        functionMap.put("isMain", true);
        functionMap.put("client_custom_field", true);
        OtherList.put("class", "2");
        OtherList.put("contorl", "1");
        OtherList.put("display", "1");
        GoodsList.put("isNeedGoodsSigle", true);
        TimeList.put("isAll", true);
        allData.put("TimeList", TimeList);
        allData.put("OtherList", OtherList);
        allData.put("GoodsList", GoodsList);
        allData.put("functionMap", functionMap);
        // allData and screenValue are passed along, so choices made earlier are handed to the
        // filter screen again.
        StartActivityManager.startFilterActivity(mActivity, allData, screenValue);
    }

    @Override
    public void onRefresh() {
        // Clearing allData and screenValue drops filter-screen and search-button choices;
        // searchdata and levelCondition stay and are still sent.
        allData.clear();
        screenValue.clear();
        page = 1;
        isloadmore = false;
        initData();

    }

    @Override
    public void onLoadMore() {
        // page is not reset because the previous callback already advanced it.
        isloadmore = true;
        initData();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_ok:
                onScreenInside();
                break;
            case R.id.tv_search:
                // The typed text is stored in screenValue, which initData merges last, and the
                // list restarts from page 1.
                this.screenValue.put("search_text", tv1.getText().toString());
                isloadmore = false;
                page = 1;

                initData();
                break;

        }
        // The base class also receives every click after the cases above.
        super.onClick(v);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results whose code is not RESULT_OK are ignored and change no state.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        if (requestCode == 99) {
            searchdata.putAll((HashMap<String, String>) data.getSerializableExtra("level_map"));



            // Full hospital grades are shortened, for example 二级医院 becomes 二级; any other value is
            // kept as given.
            if (searchdata.containsKey("level")) {
                if ("一级医院".equals(searchdata.get("level"))) {
                    lv = "一级";
                } else if ("二级医院".equals(searchdata.get("level"))) {
                    lv = "二级";
                } else if ("三级医院".equals(searchdata.get("level"))) {
                    lv = "三级";
                } else {
                    lv = searchdata.get("level") ;
                }
            }
            if (searchdata.containsKey("yearm")) {
                yearm = searchdata.get("yearm");
            }
            if (searchdata.containsKey("search_text")) {
                search_text = searchdata.get("search_text");
            }
            // For example, with an empty search text, lv 三级 and an empty yearm, filterText is 三级.
            // When lv is empty, the box shows 全部 followed by yearm.
            filterText = search_text + lv + yearm;
            if ("".equals(lv))
                tv1.setText("全部" + yearm);
            else
                tv1.setText(filterText);
            // lv3 to lv7 are checked in order, so when several are present month takes the last
            // one, for example lv5 over lv3.
            if (searchdata.containsKey("lv1")) {
                year = searchdata.get("lv1") ;
            }
            if (searchdata.containsKey("lv3")) {
                month = searchdata.get("lv3") ;
            }
            if (searchdata.containsKey("lv4")) {
                month = searchdata.get("lv4") ;
            }
            if (searchdata.containsKey("lv5")) {
                month = searchdata.get("lv5") ;
            }
            if (searchdata.containsKey("lv6")) {
                month =  searchdata.get("lv6") ;
            }
            if (searchdata.containsKey("lv7")) {
                month = searchdata.get("lv7");
            }
            // Empty text or text containing 全部 means no level filter. Otherwise levelCondition takes the short
            // level, which initData sends as "level".
            if (tv1.getText().toString().equals("")) {
                levelCondition = "";
                showDialog(true, "");
                // Each branch ends in onRefresh, which also clears any filter-screen values in
                // screenValue.
                onRefresh();
            } else {

                if (tv1.getText().toString().contains("全部")) {
                    levelCondition = "";
                    showDialog(true, "");
                    onRefresh();
                } else {
                    levelCondition = lv;
                    showDialog(true, "");
                    onRefresh();
                }

            }

        } else if (requestCode == 1113) {// 筛选反回值
            // Both maps are replaced by the "all_data" and "screenValue" extras, and loading
            // restarts as a refresh from page 1.
            allData = (HashMap<String, Object>) data.getSerializableExtra("all_data");
            screenValue = (HashMap<String, String>) data.getSerializableExtra("screenValue");
            isloadmore = false;
            page = 1;
            initData();

        }

    }


}
