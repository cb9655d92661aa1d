/*
 * Shows a paged list of merchant warning rows for one goods item, fetched from the server with the
 * current user's role id and any chosen filter values. onCreate builds the views and fires the
 * first request. The callback in initData fills goodsPages, which the adapter renders, sets the
 * item name and merchant total, and advances page. Pull-to-refresh clears the filters and reloads
 * from page 1, while pull-to-load appends the next page. A filter picked in the inline bar, or
 * returned from the filter screen, replaces allData and screenValue and reloads from page 1;
 * isloadmore decides whether rows are replaced or appended.
 */
package com.sellevik.commercialtravellerhelp.activity.indexdown;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.common.internet.AjaxCallBack;
import com.common.internet.FastHttp;
import com.common.internet.ResponseEntity;
import com.sellevik.commercialtravellerhelp.BaseActivity;
import com.sellevik.commercialtravellerhelp.CtHelpApplication;
import com.sellevik.commercialtravellerhelp.R;
import com.sellevik.commercialtravellerhelp.adapter.WarningAdapter;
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

public class WarningActivity extends BaseActivity implements XListView.IXListViewListener, ScreenOutSideView.ScreenSelected {
    private WarningAdapter adapter;
    private TextView tv_good_name;
    private XListView xlv;
    private MarqueeText total1;
    private String targetRoleId;
    private LinearLayout ll_screen_view;
    private ScreenOutSideView screenOutSideView;
    private View screenView;

    public WarningActivity() {
        // The role id is read once, when the activity is constructed, so every request from this
        // screen sends the same target_role_id.
        targetRoleId = CtHelpApplication.getInstance().getUserInfo().getRole_id();
    }

    /**
     * allData carries the filter layout maps that are passed to the filter views, and screenValue
     * carries the chosen filter keys and values that are merged into each request.
     */
    HashMap<String, Object> allData = new HashMap<String, Object>();
    private HashMap<String, Object> OtherList = new HashMap<String, Object>(), TimeList = new HashMap<String, Object>(),
            GoodsList = new HashMap<String, Object>(), screenList = new HashMap<String, Object>();
    HashMap<String, String> screenValue = new HashMap<String, String>();
    HashMap<String, Boolean> functionMap = new HashMap<String, Boolean>();

    /**
     * The adapter holds this same list, so it is only ever cleared or appended to and never
     * reassigned. A new list would not reach the adapter.
     */
    private ArrayList<HashMap<String, Object>> goodsPages = new ArrayList<HashMap<String, Object>>();

    /**
     * page is the number of the next page to request. It starts at 1 and is advanced after each
     * successful response.
     */
    private int page = 1;

    private ArrayList<HashMap<String, Object>> list = new ArrayList<HashMap<String, Object>>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_warning);
        initView();
        // The loading dialog opens before the first request, and the callback closes it whatever
        // the outcome.
        showDialog(true, "");
        initData();
    }

    private void initData() {
        // Every filter key is sent empty by default so that the request always has the same set of
        // parameters.
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("target_role_id", targetRoleId);
        map.put("search_text", "");
        map.put("page", "" + page);
        map.put("scene", "");
        map.put("level_second", "");
        map.put("level", "");
        map.put("goods_id", "");
        map.put("province_id", "");
        map.put("city_id", "");
        map.put("area_id", "");
        map.put("genre", "");
        // putAll runs after the defaults, so any chosen filter value overwrites the empty string
        // sent under the same key.
        if (screenValue != null && screenValue.keySet().size() != 0) {
            map.putAll(screenValue);
        }
        FastHttp.ajax(P2PSURL.CLIENT_INVENTORY_PAGE, map, new AjaxCallBack() {
            @SuppressWarnings("unchecked")
            @Override
            public void callBack(ResponseEntity r) {
                endDialog(true);
                // A non-zero response status means the request itself failed, so no body is
                // parsed.
                if (r.getStatus() != 0) {
                    NetErrorEndDialog(true);
                } else {
                    HashMap<String, Object> mapData = JsonUtil.parseJsonFinal(r.getContentAsString(), mContext);
                    // Prefixing with "" turns the status into text, so both a numeric 0 and the
                    // string "0" count as success.
                    if ("0".equals("" + mapData.get("status"))) {
                        HashMap<String, Object> mapData1 = (HashMap<String, Object>) mapData.get("data");
                        HashMap<String, Object> goodsRow = (HashMap<String, Object>) mapData1.get("goodsRow");
                        tv_good_name.setText("" + goodsRow.get("name_spec"));
                        ArrayList<HashMap<String, Object>> clientInventoryPage = (ArrayList<HashMap<String, Object>>) mapData1.get("clientInventoryPage");
                        total1.setText(">>总共" + mapData1.get("dataCount") + "家商户");
                        // With no page array, a refresh or a new filter drops the old rows and shows
                        // the no-data view; pull-to-load and page are left as they were, and the pull
                        // indicators stop.
                        if (clientInventoryPage == null) {
                            if (!isloadmore) {
                                findViewById(R.id.ll_nodata).setVisibility(View.VISIBLE);
                                goodsPages.clear();
                                adapter.notifyDataSetChanged();
                            }
                            loadDone();
                            return;
                        }
                        findViewById(R.id.ll_nodata).setVisibility(View.GONE);
                        // For example, with pageCount 3: page 2 appends its rows and keeps
                        // pull-to-load on, page 3 appends and turns pull-to-load off, and page 4
                        // falls to the else branch.
                        if (page <= Integer.parseInt("" + mapData1.get("pageCount"))) {
                            if (!isloadmore) {
                                goodsPages.clear();
                            }
                            goodsPages.addAll(clientInventoryPage);
                            xlv.setPullLoadEnable(true);
                            if (page == Integer.parseInt("" + mapData1.get("pageCount"))) {
                                xlv.setPullLoadEnable(false);
                            }
                        } else {
                            // With zero pages a refresh or a new filter still drops the old rows.
                            if (!isloadmore) {
                                goodsPages.clear();
                            }
                            xlv.setPullLoadEnable(false);
                        }
                        adapter.notifyDataSetChanged();
                        loadDone();
                        // page advances after both branches, even when the requested page was past
                        // pageCount.
                        page++;
                    } else {
                        // On a server-side error the data object or its goodsRow may be missing,
                        // so the item name is updated only when goodsRow is present.
                        HashMap<String, Object> data1 = (HashMap<String, Object>) mapData.get("data");
                        HashMap<String, Object> goodsRow = data1 == null ? null : (HashMap<String, Object>) data1.get("goodsRow");
                        if (goodsRow != null) {
                            tv_good_name.setText("" + goodsRow.get("name_spec"));
                        }
                        if (!isloadmore) {
                            findViewById(R.id.ll_nodata).setVisibility(View.VISIBLE);
                            goodsPages.clear();
                        }
                        // The total text is blanked and pull-to-load is turned off, so no further
                        // page is requested after an error.
                        total1.setText("");
                        adapter.notifyDataSetChanged();
                        xlv.setPullLoadEnable(false);
                        xlv.stopRefresh();
                        ToastHelper.show(mActivity, "" + mapData.get("msg"));
                    }
                }
            }

            @Override
            public boolean stop(int tag) {
                return false;
            }
        });
    }

    /**
     * Both the refresh and load-more indicators are stopped, and the current local time is shown
     * as the last refresh time.
     */
    public void loadDone() {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date date = new Date();
        xlv.stopRefresh();
        xlv.stopLoadMore();
        xlv.setRefreshTime(sdf.format(date));
    }

    private void initView() {
        xlv = (XListView) findViewById(R.id.listview_index);
        total1 = (MarqueeText) findViewById(R.id.total1);
        setTitle("商户预警");
        hideRight();
        xlv.setXListViewListener(this);
        // The list posts messages 0 and 1 to this handler to hide or show the total bar.
        xlv.setHandler(handler);
        adapter = new WarningAdapter(this, goodsPages);
        xlv.setAdapter(adapter);
        tv_good_name = (TextView) findViewById(R.id.tv_good_name);
        ll_screen_view = (LinearLayout) findViewById(R.id.ll_screen_view);
        // initScreenData must run before putData, because it fills the allData maps that the
        // inline filter bar is built from.
        initScreenData();
        screenOutSideView = new ScreenOutSideView(mActivity);
        screenView = screenOutSideView.initView();
        screenOutSideView.setScreenSelected(this);
        screenOutSideView.putData(allData, screenValue);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // A weight of 1 with full width lets the filter bar fill the space left in its row.
        params.weight = 1;
        ll_screen_view.addView(screenView, params);

    }

    @Override
    public void onRefresh() {
        // A refresh drops every chosen filter and hands the emptied maps to the inline bar, so its
        // display matches the unfiltered reload.
        allData.clear();
        screenValue.clear();
        screenOutSideView.onRefresh(allData, screenValue);
        page = 1;
        isloadmore = false;
        initData();
    }

    @Override
    public void onLoadMore() {
        // page is not reset here, because it was already advanced past the last loaded page.
        isloadmore = true;
        initData();
    }

    /**
     * This builds the smaller option set used by the inline filter bar. onScreenInside later
     * rebuilds the same functionMap with more options.
     */
    public void initScreenData() {
        functionMap.clear();
        functionMap.put("isNeedGoods", true);// 品规名称
        functionMap.put("isNeedGoodsSigle", true);
        functionMap.put("isLevel", true);// 客户等级
        functionMap.put("isWarning", true);
        screenList.put("class", "3");
        screenList.put("contorl", "1");
        allData.put("screenList", screenList);
        allData.put("functionMap", functionMap);
    }

    // Shows or hides the total bar as the list signals
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
            case 0:
                findViewById(R.id.ll_total).setVisibility(View.GONE);
                break;
            case 1:
                findViewById(R.id.ll_total).setVisibility(View.VISIBLE);
                break;
            default:
                break;
            }
        };
    };

    @Override
    public void onScreenSelected(HashMap<String, Object> allData, HashMap<String, String> screenValue) {
        // The fields are pointed at the caller's maps, so the activity and the filter bar then
        // share the same map objects.
        this.allData = allData;
        this.screenValue = screenValue;
        isloadmore = false;
        page = 1;
        initData();

    }

    @Override
    public void onScreenInside() {
        // This prepares the full option set for the separate filter screen, adding role, area,
        // client genre and other options to the inline ones, and then opens that screen with the
        // current selections.
        functionMap.clear();
        functionMap.put("isNeedGoods", true);
        functionMap.put("isNeedGoodsSigle", true);
        functionMap.put("isNeedOther", true);
        functionMap.put("isNeedRole", true);
        functionMap.put("isNeedArea", true);
        functionMap.put("isWarning", true);
        functionMap.put("ShLevel", true);
        functionMap.put("isLevel", true);
        functionMap.put("isClientGenre", true);
        OtherList.put("class", "3");
        OtherList.put("contorl", "1");
        GoodsList.put("class", "3");
        GoodsList.put("isNeedGoodsSigle", true);
        allData.put("OtherList", OtherList);
        allData.put("GoodsList", GoodsList);
        allData.put("functionMap", functionMap);
        StartActivityManager.startFilterActivity(mActivity, allData, screenValue);
    }

    @SuppressWarnings("unchecked")
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled or failed result leaves the filters and the list unchanged.
        if (resultCode != RESULT_OK) {
            return;
        }
        switch (requestCode) {
        // A result with request code 1113 carries the whole filter state. Both maps are replaced
        // from the extras and given to the inline bar before the list reloads from page 1.
        case 1113:
            allData = (HashMap<String, Object>) data.getSerializableExtra("all_data");
            screenValue = (HashMap<String, String>) data.getSerializableExtra("screenValue");
            screenOutSideView.onRefresh(allData, screenValue);
            isloadmore = false;
            page = 1;
            initData();
            break;

        default:
            break;
        }
    }

}
