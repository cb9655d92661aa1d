/*
 * Lists business orders for the current user's role, with paging and filters. Each request sends
 * target_role_id and the page number, plus every key in screenValue, the filter values currently
 * chosen. A filter bar (ScreenOutSideView) and a separate filter activity both return a new
 * allData/screenValue pair, and each return restarts paging at page 1. Creating an order or
 * opening one uses request code 555, and its result reloads the first page. The shared isloadmore
 * flag and the page counter decide whether a response replaces or extends businessOrderPages, the
 * list the adapter shows.
 */
package com.sellevik.commercialtravellerhelp.activity.businesspayment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.common.internet.AjaxCallBack;
import com.common.internet.FastHttp;
import com.common.internet.ResponseEntity;
import com.sellevik.commercialtravellerhelp.BaseActivity;
import com.sellevik.commercialtravellerhelp.CtHelpApplication;
import com.sellevik.commercialtravellerhelp.R;
import com.sellevik.commercialtravellerhelp.adapter.BusinessOrderAdapter;
import com.sellevik.commercialtravellerhelp.filter.ScreenOutSideView;
import com.sellevik.commercialtravellerhelp.utils.JsonUtil;
import com.sellevik.commercialtravellerhelp.utils.P2PSURL;
import com.sellevik.commercialtravellerhelp.utils.StartActivityManager;
import com.sellevik.commercialtravellerhelp.view.ToastHelper;
import com.sellevik.commercialtravellerhelp.view.XListView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

public class BusinessOrderActivity extends BaseActivity implements ScreenOutSideView.ScreenSelected,XListView.IXListViewListener,AdapterView.OnItemClickListener{

    /**
     * Next page to request; reset to 1 by every refresh or filter change and incremented after a
     * status-0 response that carries a list.
     */
    private int page = 1;
    private BusinessOrderAdapter adapter;
    private LinearLayout ll_screen_view;
    private ScreenOutSideView screenOutSideView;
    private View screenView;
    private XListView listview_business;
    private RelativeLayout ll_nodata;

    /**
     * Backing list of the adapter; its rows are cleared or extended in place before
     * notifyDataSetChanged.
     */
    ArrayList < HashMap <String, Object >> businessOrderPages = new ArrayList<>();
    /**
     * Filter configuration given to the filter bar and the filter activity; the filter callbacks
     * and activity results replace this reference.
     */
    HashMap<String, Object> allData = new HashMap<String, Object>();
    /**
     * Chosen filter values; every entry is merged into the request parameters.
     */
    HashMap<String, String> screenValue = new HashMap<String, String>();
    HashMap<String, Boolean> functionMap = new HashMap<String, Boolean>();
    private HashMap<String, Object> OtherList = new HashMap<String, Object>();
    private HashMap<String, Object> RoleList = new HashMap<String, Object>();
    private  HashMap<String, Object> GoodsList = new HashMap<String, Object>();
    // 筛选的集合
    private HashMap<String, Object> screenList = new HashMap<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_business_order);

        initView();
        showDialog(true, "");
        initData();
    }

    private void initData() {
        HashMap<String, String> businessOrderPage = new HashMap<String, String>();
        // Orders are requested for the signed-in user's role id.
        businessOrderPage.put("target_role_id", CtHelpApplication.getInstance().getUserInfo().getRole_id());
        businessOrderPage.put("page", page + "");
        // With no chosen filters, only the role id and the page number are sent.
        if(screenValue == null || screenValue.keySet().size() == 0){

        }else{
            businessOrderPage.putAll(screenValue);
        }

        FastHttp.ajax(P2PSURL.BUSINESS_ORDER_PAGE, businessOrderPage, new AjaxCallBack() {

            @SuppressWarnings("unchecked")
            @Override
            public void callBack(ResponseEntity t) {
                endDialog(true);
                // A transport failure shows the network error and returns before any list state
                // changes.
                if (t.getStatus() != 0) {
                    NetErrorEndDialog(true);
                    return;
                }else{
                    HashMap<String, Object> map = JsonUtil.parseJsonFinal(t.getContentAsString(), mContext);
                    if ("0".equals(map.get("status") + "")) {
                        ll_nodata.setVisibility(View.GONE);
                        if (!isloadmore) {
                            businessOrderPages.clear();
                        }
                        HashMap<String, Object> data = (HashMap<String, Object>) map.get("data");
                        ArrayList<HashMap<String, Object>> list = (ArrayList<HashMap<String, Object>>) data.get("businessOrderPage");
                        // Without a businessOrderPage list, the callback returns before the
                        // notify, loadDone and page++ steps, so page keeps its value.
                        if (list == null) {
                            return;
                        }
                        // Example with pageCount 2: for page 1 rows are added and load-more stays
                        // on; for page 2 rows are added and load-more is turned off; for page 3
                        // nothing is added.
                        if (page <= Integer.parseInt(data.get("pageCount") + "")) {
                            if (!isloadmore) {
                                businessOrderPages.clear();
                            }
                            businessOrderPages.addAll(list);
                            listview_business.setPullLoadEnable(true);

                            if (page == Integer.parseInt(data.get("pageCount") + "")) {
                                listview_business.setPullLoadEnable(false);
                            }
                        } else {
                            listview_business.setPullLoadEnable(false);
                        }
                        adapter.notifyDataSetChanged();
                        // The no-data panel follows the list size after the merge, so it also
                        // appears when page 1 comes back empty.
                        if(businessOrderPages.size() == 0){
                            ll_nodata.setVisibility(View.VISIBLE);
                        }else{
                            ll_nodata.setVisibility(View.GONE);
                        }
                        loadDone();
                        page++;
                    } else {
                        // On a refresh a failed body status empties the list and shows the no-data
                        // panel; on load-more the rows already shown are kept. The server's msg is
                        // shown in a toast.
                        if (!isloadmore) {
                            ll_nodata.setVisibility(View.VISIBLE);
                            businessOrderPages.clear();
                        }
                        adapter.notifyDataSetChanged();
                        listview_business.setPullLoadEnable(false);
                        ToastHelper.show(mActivity, "" + map.get("msg"));
                    }
                }
            }

            @Override
            public boolean stop(int i) {
                // Nothing is done here and false is always returned.
                return false;
            }
        });
    }

    /**
     * Stops both list indicators and stamps the refresh time with the current local time.
     */
    public void loadDone() {
        SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date date = new Date();
        listview_business.stopRefresh();
        listview_business.stopLoadMore();
        listview_business.setRefreshTime(sf.format(date));
    }


    private void initView() {
        listview_business = (XListView) findViewById(R.id.listview_business);
        ll_nodata = (RelativeLayout) findViewById(R.id.ll_nodata);
        adapter = new BusinessOrderAdapter(mContext, businessOrderPages);
        listview_business.setAdapter(adapter);
        listview_business.setPullLoadEnable(true);
        listview_business.setPullRefreshEnable(true);
        listview_business.setXListViewListener(this);

        listview_business.setOnItemClickListener(this);

        ll_screen_view = (LinearLayout) findViewById(R.id.ll_screen_view);
        // initScreenData has to fill allData before putData hands it to the filter bar.
        initScreenData();
        screenOutSideView = new ScreenOutSideView(mActivity);
        screenView = screenOutSideView.initView();
        screenOutSideView.setScreenSelected(this);
        screenOutSideView.putData(allData, screenValue);
        ll_screen_view.addView(screenView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT,
                1.0f));
        setTitle("全部订单");

        // If the account assignment "screen" is true, the right button is hidden. Otherwise an add
        // button is shown, and btn_ok is wired to onClick.
        if (CtHelpApplication.getInstance().getAccountAssignment("screen")) {
            hideRight();
        }else{
            setRight("", R.drawable.add_zd);
            findViewById(R.id.btn_ok).setOnClickListener(this);
        }


    }

    /**
     * Sets the features shown by the outside filter bar, and a screenList entry that is passed
     * along inside allData.
     */
    public void initScreenData() {
        // 外部筛选
        functionMap.clear();
        functionMap.put("isNeedGoods", true);
        functionMap.put("isNeedGoodsSigle", true);
        functionMap.put("isLevel", true);
        functionMap.put("isClientGenre", true);

        // 品牌使用
        screenList.put("isNeedGoodsSigleAll",true);

        screenList.put("class", "3");
        screenList.put("contorl", "1");

        // 总装载
        allData.put("screenList", screenList);
        allData.put("functionMap", functionMap);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        switch (id) {
            case R.id.btn_ok:
                // Opens order creation with request code 555, so returning reloads the list from
                // page 1.
                startActivityForResult(new Intent(this,CreateBusinessOrderActivity.class), 555);
                break;
        }
    }

    // 回调 内部筛选
    @Override
    public void onScreenSelected(HashMap<String, Object> allData, HashMap<String, String> screenValue) {
        // The filter bar's new state replaces both maps; paging then restarts at page 1 in replace
        // mode.
        this.allData = allData;
        this.screenValue = screenValue;
        isloadmore = false;
        page = 1;
        initData();
    }


    //外部筛选
    @Override
    public void onScreenInside() {
        // 外部筛选
        functionMap.clear();
        functionMap.put("isNeedGoods", true);
        functionMap.put("isNeedGoodsSigle", true);
        functionMap.put("isNeedOther", true);
        functionMap.put("isNeedRole", true);
        functionMap.put("start_endTime", true);
        functionMap.put("isLevel", true);
        functionMap.put("isClientGenre", true);

        OtherList.put("class", "3");
        OtherList.put("contorl", "1");

        RoleList.put("class", "3");
        RoleList.put("control", "1");
        RoleList.put("display", "1");

        GoodsList.put("class", "3");// 多选
        GoodsList.put("isNeedGoodsSigle", true);// 品类
        GoodsList.put("isNeedGoodsSigleAll",true);// 品牌
        // 总装载
        allData.put("OtherList", OtherList);
        allData.put("GoodsList", GoodsList);
        allData.put("RoleList", RoleList);
        allData.put("functionMap", functionMap);

        StartActivityManager.startFilterActivity(mActivity, allData, screenValue);
    }


    @SuppressWarnings("unchecked")
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results other than RESULT_OK leave the list and the filters unchanged.
        if (resultCode != RESULT_OK) {
            return;
        }
        else {
            switch (requestCode) {
                case 1113:
                    // The filter activity returns its state in the all_data and screenValue
                    // extras; the filter bar is updated to match before the reload from page 1.
                    allData = (HashMap<String, Object>) data.getSerializableExtra("all_data");
                    screenValue = (HashMap<String, String>) data.getSerializableExtra("screenValue");
                    screenOutSideView.onRefresh(allData, screenValue);
                    isloadmore = false;
                    page = 1;
                    initData();
                    break;
                case 555:
                    // 新建订单或删除 刷新
                    showDialog(true, "");
                    page = 1;
                    isloadmore = false;
                    initData();
                    break;
            }
        }
    }

    // loadData
    public void onRefresh() {
        // Pull-to-refresh drops every filter value and the filter configuration, resets the bar,
        // then reloads page 1.
        allData.clear();
        screenValue.clear();
        screenOutSideView.onRefresh(allData, screenValue);
        page = 1;
        isloadmore = false;
        initData();
    }

    @Override
    public void onLoadMore() {
        // Keeps the current page and chosen filters, so the next page of the same query is
        // appended.
        isloadmore = true;
        initData();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(this,BusinessOrderdetails.class);
        // position is offset by one from the list index, so position 1 opens
        // businessOrderPages.get(0). The detail screen also uses request code 555 and so triggers
        // a reload on return.
        intent.putExtra("business_order_id",businessOrderPages.get(position-1).get("business_order_id") + "");
        startActivityForResult(intent,555);
    }


}
