/*
 * Shows one person's sales achievement as a paged list of either clients or goods, with a filter
 * bar above it. onCreate reads targetRoleId, initView merges any incoming filter map and builds
 * the filter view and list, and initData posts the request and fills the header and list. The
 * fields page, isloadmore, screenValue and allData are shared by every path. Filter selection,
 * filter-page results, pull-to-refresh and load-more each adjust that state and then call initData
 * again. Client or goods mode is decided from screenValue on every request.
 */
package com.sellevik.commercialtravellerhelp.activity.visit;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.common.internet.AjaxCallBack;
import com.common.internet.FastHttp;
import com.common.internet.ResponseEntity;
import com.sellevik.commercialtravellerhelp.BaseActivity;
import com.sellevik.commercialtravellerhelp.CtHelpApplication;
import com.sellevik.commercialtravellerhelp.R;
import com.sellevik.commercialtravellerhelp.adapter.SalesClientAndGoodsAdapter;
import com.sellevik.commercialtravellerhelp.filter.ScreenOutSideView;
import com.sellevik.commercialtravellerhelp.utils.JsonUtil;
import com.sellevik.commercialtravellerhelp.utils.P2PSURL;
import com.sellevik.commercialtravellerhelp.utils.ScreenUtils;
import com.sellevik.commercialtravellerhelp.utils.StartActivityManager;
import com.sellevik.commercialtravellerhelp.utils.Tools;
import com.sellevik.commercialtravellerhelp.utils.Utility;
import com.sellevik.commercialtravellerhelp.view.CircleImageView;
import com.sellevik.commercialtravellerhelp.view.ToastHelper;
import com.sellevik.commercialtravellerhelp.view.XListView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

/**
 * Description :拜访页面中的 >此客户销售达成 页面
 */

public class ClientSalesActivity extends BaseActivity implements AdapterView.OnItemClickListener, ScreenOutSideView.ScreenSelected, XListView.IXListViewListener {
    private XListView listview_sales;
    private CircleImageView img_top;
    private TextView tv_top, tv_name, tv_desc;
    private SalesClientAndGoodsAdapter adapter;
    /**
     * Captured once when the activity is built; Calendar.MONTH is zero-based, so January becomes
     * "1". These are the default request period and default timeName.
     */
    private String year = "" + Calendar.getInstance().get(Calendar.YEAR);
    private String month = "" + (Calendar.getInstance().get(Calendar.MONTH) + 1);
    /**
     * Next page to request: starts at 1, advances only after a successful response that carries a
     * list, and is reset to 1 on a new filter or a refresh.
     */
    private int page = 1;
    /**
     * Set by initData from screenValue; it selects the response key read and the detail screen
     * opened by onItemClick.
     */
    private boolean isGood = false;
    /**
     * Records that the side view was taken out of the filter layout, so it is added back only once
     * when returning to client mode; without it addView could run on a view that was never
     * removed.
     */
    private boolean isRemove = false;

    /**
     * The adapter holds this same list, so clearing or appending here followed by
     * notifyDataSetChanged updates the rows.
     */
    private ArrayList<HashMap<String, Object>> salesList = new ArrayList<>();

    private String targetRoleId;

    private ScreenOutSideView screenOutSideView;
    private LinearLayout ll_screen_view;
    private View screenView;
    //第一个数据集1
    HashMap<String, Object> allData = new HashMap<>();
    /**
     * Filter values merged into every request and passed on to the detail and filter screens.
     */
    HashMap<String, String> screenValue = new HashMap<>();
    /**
     * Feature flags for the filter UI; initScreenData and onScreenInside each clear and refill it
     * with a different set.
     */
    HashMap<String, Boolean> functionMap = new HashMap<>();
    private HashMap<String, Object> TimeList = new HashMap<>();
    private HashMap<String, Object> tempAllData = new HashMap<>();
    private HashMap<String, Object> OtherList = new HashMap<>();
    private HashMap<String, Object> screenList = new HashMap<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_client_sales);
        // May be null if the extra is absent; it is still sent as target_role_id.
        targetRoleId = getIntent().getStringExtra("targetRoleId");
        setTitle("销售达成");
        if (ScreenUtils.isCompanyCode("is_jichuan")) {
            setTitle("药店数据");
        }
        hideRight();
        // Must run before initData, because initData and its callback use screenOutSideView, the
        // adapter and the header views created here.
        initView();
        showDialog(true, "");
        initData();
    }

    /**
     * 刷新页面
     */
    @SuppressWarnings("unchecked")
    private void initData() {
        //1\client    2\商品
        HashMap<String, Object> map = new HashMap<>();
        map.put("target_role_id", targetRoleId);
        map.put("page", page + "");
        map.put("year", year);
        map.put("month", month);
        map.put("class", "1");
        map.put("control", "1");

        // Merged after the base parameters, so a filter value with the same key (for example year,
        // month or target_role_id) replaces the default.
        if (screenValue != null && screenValue.keySet().size() != 0) {
            map.putAll(screenValue);
        }
        String url;
        // String concatenation turns a missing value into "null", so only an explicit "2" selects
        // goods mode; anything else falls back to clients.
        if ("2".equals("" + screenValue.get("isGoods"))) {
            url = P2PSURL.KPI_REPORT_GOODS_PAGE;
            isGood = true;
            if (ScreenUtils.isCompanyCode("is_jichuan")) {
                screenOutSideView.llLayout.removeView(screenOutSideView.llSideView);
                isRemove = true;
            }
        } else {
            url = P2PSURL.KPI_REPORT_CLIENT_PAGE;
            isGood = false;
            if (ScreenUtils.isCompanyCode("is_jichuan") && isRemove) {
                screenOutSideView.llLayout.addView(screenOutSideView.llSideView);
                isRemove = false;
            }
        }
        FastHttp.ajax(url, map, new AjaxCallBack() {
            @Override
            public void callBack(ResponseEntity re) {
                // The loading dialog is closed before the status is checked, so it ends on both
                // network failure and success.
                endDialog(true);
                if (re.getStatus() != 0) {
                    NetErrorEndDialog(true);
                } else {
                    HashMap<String, Object> map = JsonUtil.parseJsonFinal(re.getContentAsString(), mContext);
                    String status = "" + map.get("status");
                    if ("0".equals(status)) {
                        // A fresh load (not load-more) drops the old rows before new ones are
                        // added.
                        if (!isloadmore) {
                            salesList.clear();
                        }
                        HashMap<String, Object> data = (HashMap<String, Object>) map.get("data");
                        HashMap<String, Object> statement = (HashMap<String, Object>) data.get("statement");
                        HashMap<String, Object> targetRoleRow = (HashMap<String, Object>) data.get("targetRoleRow");
                        // With no usable head picture, a text avatar built from the name is shown
                        // on a background chosen by account_role_id; otherwise the image loader
                        // fills the round image.
                        if (Tools.isNull("" + targetRoleRow.get("head_pic"))) {
                            tv_top.setVisibility(View.VISIBLE);
                            img_top.setVisibility(View.GONE);
                            String realname = "" + targetRoleRow.get("realname");
                            tv_top.setText(Utility.getChatName(realname));
                            tv_top.setBackgroundResource(Utility.initHeadBg("" + targetRoleRow.get("account_role_id")));
                        } else {
                            tv_top.setVisibility(View.GONE);
                            img_top.setVisibility(View.VISIBLE);
                            CtHelpApplication.getInstance().getImageLoader().displayImage("" + targetRoleRow.get("head_pic"), img_top, CtHelpApplication.getInstance().getOptions());
                        }
                        tv_name.setText("" + targetRoleRow.get("realname"));
                        tv_desc.setText(targetRoleRow.get("region_named") + " " + targetRoleRow.get("role_description"));
                        ArrayList<HashMap<String, Object>> list;
                        if (isGood) {
                            list = (ArrayList<HashMap<String, Object>>) data.get("goodsPage");
                            adapter.setGoods(true);
                        } else {
                            list = (ArrayList<HashMap<String, Object>>) data.get("clientPage");
                            adapter.setGoods(false);
                        }
                        // The amount-conversion label from the statement is passed to the adapter
                        // for every row.
                        adapter.setText("" + statement.get("amount_conversion_text"));
                        // A missing list stops the refresh or load-more indicator, and the page
                        // number does not advance.
                        if (list == null) {
                            loadDone();
                            return;
                        }
                        // With pageCount 3, pages 1 and 2 append and keep load-more on, page 3
                        // appends and turns it off, and a request past 3 adds nothing. With
                        // pageCount 0, page 1 adds nothing and load-more is off.
                        if (page <= Integer.parseInt("" + data.get("pageCount"))) {
                            if (!isloadmore) {
                                salesList.clear();
                            }
                            salesList.addAll(list);
                            listview_sales.setPullLoadEnable(true);
                            if (page == Integer.parseInt("" + data.get("pageCount"))) {
                                listview_sales.setPullLoadEnable(false);
                            }
                        } else {
                            listview_sales.setPullLoadEnable(false);
                        }
                        adapter.notifyDataSetChanged();
                        loadDone();
                        // Advanced last, so the next onLoadMore asks for the following page.
                        page++;
                    } else {
                        //请求失败时仍显示人员信息，并提示返回的消息
                        HashMap<String, Object> data = (HashMap<String, Object>) map.get("data");
                        // On a non-zero status, the list is cleared unless loading more, load-more
                        // is disabled and page is not advanced.
                        HashMap<String, Object> targetRoleRow = (HashMap<String, Object>) data.get("targetRoleRow");
                        if (Tools.isNull("" + targetRoleRow.get("head_pic"))) {
                            tv_top.setVisibility(View.VISIBLE);
                            img_top.setVisibility(View.GONE);
                            String realname = "" + targetRoleRow.get("realname");
                            tv_top.setText(Utility.getChatName(realname));
                            tv_top.setBackgroundResource(Utility.initHeadBg("" + targetRoleRow.get("account_role_id")));
                        } else {
                            tv_top.setVisibility(View.GONE);
                            img_top.setVisibility(View.VISIBLE);
                            CtHelpApplication.getInstance().getImageLoader().displayImage("" + targetRoleRow.get("head_pic"), img_top, CtHelpApplication.getInstance().getOptions());
                        }
                        tv_name.setText("" + targetRoleRow.get("realname"));
                        tv_desc.setText(targetRoleRow.get("region_named") + " " + targetRoleRow.get("role_description"));

                        if (!isloadmore) {
                            salesList.clear();
                        }
                        if (isGood) {
                            adapter.setGoods(true);
                        } else {
                            adapter.setGoods(false);
                        }

                        adapter.notifyDataSetChanged();
                        listview_sales.setPullLoadEnable(false);
                        loadDone();
                        ToastHelper.show(mActivity, "" + map.get("msg"));
                    }
                }
            }

            @Override
            public boolean stop(int action) {
                // Forwards the action code to the base handler and returns false.
                baseHandler.sendEmptyMessage(action);
                return false;
            }
        });
    }

    /**
     * Ends both the pull-to-refresh and load-more indicators and stamps the current time as the
     * refresh time; every branch of the callback calls it.
     */
    public void loadDone() {
        SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String date = sDateFormat.format(new Date());
        listview_sales.stopRefresh();
        listview_sales.stopLoadMore();
        listview_sales.setRefreshTime(date);
    }

    /**
     * Builds the filter bar first and then the header and list; the incoming filter map must be
     * merged before initScreenData so its timeName is kept.
     */
    private void initView() {
        //第一个数据集2
        @SuppressWarnings("unchecked")
        HashMap<String, String> screenMap = (HashMap<String, String>) getIntent().getSerializableExtra("screenValue");
        if (screenMap != null && screenMap.size() != 0) {
            if (!Tools.isNull(targetRoleId)) {
                // An empty targetRoleId leaves any target_role_id already in the incoming map
                // untouched.
                screenMap.put("target_role_id", targetRoleId);
            }
            screenValue.putAll(screenMap);
        }
        ll_screen_view = (LinearLayout) findViewById(R.id.ll_screen_view);
        //第一个数据集3
        initScreenData();
        screenOutSideView = new ScreenOutSideView(mActivity);
        screenView = screenOutSideView.initView();
        // The inner screen area starts hidden; only the outer filter bar shows.
        screenOutSideView.ll_screen.setVisibility(View.GONE);
        screenOutSideView.setScreenSelected(this);
        screenOutSideView.putData(allData, screenValue);
        ll_screen_view.addView(screenView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1));

        img_top = (CircleImageView) findViewById(R.id.img_top);
        tv_top = (TextView) findViewById(R.id.tv_top);
        tv_name = (TextView) findViewById(R.id.tv_name);
        tv_desc = (TextView) findViewById(R.id.tv_desc);

        listview_sales = (XListView) findViewById(R.id.listview_sales);
        // The adapter holds salesList itself, which initData later mutates.
        adapter = new SalesClientAndGoodsAdapter(mContext, salesList);
        listview_sales.setAdapter(adapter);
        listview_sales.setOnItemClickListener(this);
        listview_sales.setPullLoadEnable(true);
        listview_sales.setPullRefreshEnable(true);
        listview_sales.setXListViewListener(this);
    }

    /**
     * Sets up the quick-filter defaults: time selection, amount conversion and the client/goods
     * switch, with month-level data.
     */
    public void initScreenData() {
        functionMap.clear();
        functionMap.put("isNeedTime", true);
        functionMap.put("isAmountConversion", true);
        functionMap.put("isClientAndGoods", true);
        screenList.put("class", "1");
        screenList.put("contorl", "1");
        screenList.put("is_screen", "1");//是否能够筛选条件
        screenList.put("isMonth", true);//是否是月数据

        // An existing non-empty timeName is kept; otherwise the current year and month, joined
        // with 年 and 月, become the label.
        if (screenValue.containsKey("timeName") && !Tools.isNull(screenValue.get("timeName"))) {

        } else {
            screenValue.put("timeName", year + "年" + month + "月");
        }
        allData.put("screenValue", screenValue);
        allData.put("screenList", screenList);
        allData.put("functionMap", functionMap);
        // The snapshot is taken before the two keys below are added. On the first call it holds
        // only screenValue, screenList and functionMap, so it does not contain itself.
        tempAllData.putAll(allData);
        allData.put("isNeedTime", tempAllData);
        allData.put("isAmountConversion", tempAllData);

    }

    /**
     * 客户 ---> 拜访系列  --->销售达成--->客户
     * 点击客户进入客户详情页  ClientAddActivity
     * 点击商品进入商品详情  GoodsDcActivity
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        //1客户列表 2商品列表
        Intent intent;
        // Row positions sit one above their salesList index, so position 1 opens the first entry.
        if (isGood) {
            intent = new Intent(this, GoodsDcActivity.class);
            intent.putExtra("goods_id", "" + salesList.get(position - 1).get("goods_id"));
            intent.putExtra("targetRoleId", targetRoleId);
        } else {
            intent = new Intent(this, ClientAddActivity.class);
            intent.putExtra("client_id", "" + salesList.get(position - 1).get("client_id"));
        }
        // The current filters travel to the detail screen.
        intent.putExtra("screenValue", screenValue);
        startActivity(intent);
    }

    /**
     * <功能描述> 筛选条件选定后，合并筛选值并从第一页重新加载
     */
    @Override
    public void onScreenSelected(HashMap<String, Object> allData, HashMap<String, String> screenValue) {
        // allData is replaced by the caller's map, but the new values are merged into the existing
        // screenValue, so keys left out of the new selection stay in effect.
        this.allData = allData;
        this.screenValue.putAll(screenValue);
        // A new filter always reloads from page 1 and replaces the list.
        isloadmore = false;
        page = 1;
        initData();
    }

    /**
     * <功能描述> 高级筛选：设置筛选功能项后跳转筛选页面
     */
    @Override
    public void onScreenInside() {
        // Replaces the quick-filter flags with the advanced set; the upstream option is added only
        // for the is_jichuan company code.
        functionMap.clear();
        functionMap.put("isNeedOther", true);
        functionMap.put("client_custom_field", true);
        functionMap.put("isLevel", true);
        functionMap.put("isRangeAmount", true);

        if (ScreenUtils.isCompanyCode("is_jichuan")) {
            functionMap.put("isNeedUpStream", true);
        }

        OtherList.put("class", "1");
        OtherList.put("display", "1");
        OtherList.put("contorl", "1");
        allData.put("OtherList", OtherList);
        allData.put("functionMap", functionMap);
        // Removed so the advanced filter page does not get the amount-conversion snapshot.
        allData.remove("isAmountConversion");
        StartActivityManager.startFilterActivity(mActivity, allData, screenValue);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled results and request codes other than 1113 are ignored.
        if (resultCode != RESULT_OK)
            return;
        if (requestCode == 1113) {
            this.allData = (HashMap<String, Object>) data.getSerializableExtra("all_data");
            // Unlike onScreenSelected, the returned map replaces screenValue outright, so filters
            // not returned are dropped.
            this.screenValue = (HashMap<String, String>) data.getSerializableExtra("screenValue");
            isloadmore = false;
            page = 1;
            initData();
        }
    }

    /**
     * <功能描述> 下拉刷新：清空筛选条件并重新加载
     */
    @Override
    public void onRefresh() {
        // Both maps are cleared in place and handed to the filter view. The reload then uses the
        // default year and month, and client mode, because isGoods is gone.
        allData.clear();
        screenValue.clear();
        screenOutSideView.onRefresh(allData, screenValue);
        page = 1;
        isloadmore = false;
        initData();
    }

    @Override
    public void onLoadMore() {
        // Leaves page as advanced by the last success and keeps the current rows, so the callback
        // appends.
        isloadmore = true;
        initData();
    }
}
