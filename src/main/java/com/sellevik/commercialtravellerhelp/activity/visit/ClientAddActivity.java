/*
 * Shows one client's sales figures by goods as a paged pull-to-refresh list, with the client and
 * the person in charge shown in a header above it. onCreate reads the role and client ids from the
 * intent, builds the filter bar in initView, and then loads page 1 through initData. The server
 * callback fills the header, replaces or extends salesList, and advances page. Refresh, load-more
 * and a filter selection all go back through initData and share page, isloadmore and screenValue,
 * so each caller sets those before the call. Tapping the header or a row opens a detail screen
 * with the current screenValue.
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
import com.sellevik.commercialtravellerhelp.R;
import com.sellevik.commercialtravellerhelp.adapter.SalesClientAndGoods2Adapter;
import com.sellevik.commercialtravellerhelp.filter.ScreenOutSideView;
import com.sellevik.commercialtravellerhelp.utils.JsonUtil;
import com.sellevik.commercialtravellerhelp.utils.P2PSURL;
import com.sellevik.commercialtravellerhelp.utils.ScreenUtils;
import com.sellevik.commercialtravellerhelp.utils.Tools;
import com.sellevik.commercialtravellerhelp.view.ToastHelper;
import com.sellevik.commercialtravellerhelp.view.XListView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

public class ClientAddActivity extends BaseActivity implements AdapterView.OnItemClickListener, ScreenOutSideView.ScreenSelected,XListView.IXListViewListener{
    private LinearLayout ll_screen_view;
    
    private String targetRoleId;
    
    /**
     * The default period is the current calendar year and month. Calendar.MONTH counts from 0,
     * hence the +1, so March gives "3" with no leading zero.
     */
    private String year =""+ Calendar.getInstance().get(Calendar.YEAR);
    private String month = ""+(Calendar.getInstance().get(Calendar.MONTH)+1);

    /**
     * Next page to request. It starts at 1, is advanced after each successful page load, and is
     * reset to 1 by refresh and by a new filter selection.
     */
    private int page = 1;
    
    /**
     * Cleared before every request, and nothing shown sets it back to true, so the error branch of
     * the callback always picks the adapter's non-goods mode.
     */
    private boolean isGood = true;

    private SalesClientAndGoods2Adapter adapter;
    /**
     * Backing list shared with the adapter. It is cleared or extended in place and never replaced,
     * so notifyDataSetChanged is enough to redraw.
     */
    private ArrayList<HashMap<String, Object>> salesList = new ArrayList<HashMap<String,Object>>();


    private TextView tv_client_name,tv_name,tv_desc;
    
    private XListView listview_sales;
    
    HashMap<String, Object> allData = new HashMap<String, Object>();
    /**
     * Filter values sent with every request and passed on to both detail screens.
     */
    HashMap<String, String> screenValue = new HashMap<String, String>();
    HashMap<String, Boolean> functionMap = new HashMap<String, Boolean>();
    private HashMap<String, Object> RoleList = new HashMap<String, Object>();
    private HashMap<String, Object> TimeList = new HashMap<String, Object>();
    private HashMap<String, Object> GoodsList = new HashMap<String, Object>();
    private HashMap<String, Object> screenList = new HashMap<String, Object>();
    
    private View screenView;
    private ScreenOutSideView screenOutSideView;
    private String client_id;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_client_add);
        targetRoleId = getIntent().getStringExtra("targetRoleId");
        client_id = getIntent().getStringExtra("client_id");
        
        setTitle("销售达成");
        if (ScreenUtils.isCompanyCode("is_jichuan")) {
            setTitle("药店数据");
        }
      hideRight();
        initView();
        showDialog(true, "");
        initData();
    }
    
    

     /**
      * Sends one page request for the current page, period and filters. The reply arrives
      * asynchronously in callBack, which uses isloadmore to decide whether rows replace or extend
      * salesList.
      */
     private void initData() {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("target_role_id", targetRoleId);
        map.put("page", page + "");
        map.put("year", year);
        map.put("month", month);
        map.put("client_id", client_id);
        map.put("class", "1");
        map.put("control", "1");
        // putAll runs after the defaults, so a filter-supplied year, month or target_role_id
        // replaces the value taken from the fields and the intent.
        if(screenValue!=null && screenValue.keySet().size()!=0){
            map.putAll(screenValue);
        }
        isGood = false;
        
        FastHttp.ajax(P2PSURL.SALES_REPORT_CLIETN_GOODS_PAGE,
                map, new AjaxCallBack() {
                    @Override
                    public boolean stop(int tag) {
                        baseHandler.sendEmptyMessage(tag);
                        return false;
                    }

                    @Override
                    public void callBack(ResponseEntity re) {
                        endDialog(true);
                        // Three outcomes follow: a transport-level status of 0 with a JSON status
                        // of "0" is data, a JSON status other than "0" is a server error with a
                        // message, and any other transport status is a network failure.
                        if (re.getStatus() == 0) {
                            HashMap<String, Object> map = JsonUtil.parseJsonFinal(re.getContentAsString(),
                                    mContext);
                            if ("0".equals("" + map.get("status"))) {
                                if (!isloadmore) {
                                    salesList.clear();
                                }
                                // A successful reply must carry data with statement and clientRow
                                // maps, because they are read without checks.
                                HashMap<String , Object> hashMap = (HashMap<String, Object>) map.get("data");
                                HashMap<String, Object> statement = (HashMap<String, Object>) hashMap.get("statement");
                                HashMap<String, Object> clientRow = (HashMap<String, Object>) hashMap.get("clientRow");
                                tv_client_name.setText(""+clientRow.get("name"));
                                tv_name.setText(""+clientRow.get("charge_realname"));
                                tv_desc.setText(clientRow.get("charge_role_description")+" ");
                                
                                ArrayList<HashMap<String, Object>> list = (ArrayList<HashMap<String, Object>>) hashMap
                                        .get("goodsPage");
                                adapter.setGoods(true);
                                adapter.setText(""+statement.get("amount_conversion_text"));
                                if (list == null) {
                                    adapter.notifyDataSetChanged();
                                    loadDone();
                                    return;
                                }
                                // pageCount bounds the paging. With pageCount 3, pages 1 and 2
                                // append and keep load-more on, page 3 appends and turns load-more
                                // off, and a request for page 4 adds nothing.
                                if(page>Integer.parseInt(""+hashMap.get("pageCount"))){
                                    listview_sales.setPullLoadEnable(false);
                                }else{
                                    if (!isloadmore) {
                                        salesList.clear();
                                    }
                                    salesList.addAll(list);
                                    listview_sales.setPullLoadEnable(true);
                                    if(page == Integer.parseInt(""+hashMap.get("pageCount"))){
                                        listview_sales.setPullLoadEnable(false);
                                    }
                                }
                                adapter.notifyDataSetChanged();
                                // Reached only when goodsPage is present; a null list ends the
                                // pull indicators and returns early, which leaves page unchanged.
                                loadDone();
                                // The increment runs even when nothing was appended, so the next
                                // onLoadMore always asks for the page after this one.
                                page++;
                            } else {
                                // An error reply fills the header only when it carries
                                // data.clientRow; the message is shown either way.
                                Object dataMap = map.get("data");
                                HashMap<String, Object> clientRow = dataMap instanceof HashMap
                                        ? (HashMap<String, Object>) ((HashMap<String, Object>) dataMap).get("clientRow") : null;
                                if (clientRow != null) {
                                    tv_client_name.setText(""+clientRow.get("name"));
                                    tv_name.setText(""+clientRow.get("charge_realname"));
                                    tv_desc.setText(clientRow.get("charge_role_description")+" ");
                                }
                                if (!isloadmore) {
                                    salesList.clear();
                                }
                                
                                if(isGood){
                                    adapter.setGoods(true);
                                }else{
                                    adapter.setGoods(false);
                                }
                                adapter.notifyDataSetChanged();
                                // On an error reply, load-more is turned off and only the refresh
                                // indicator is stopped, so the user has to pull to refresh to try
                                // again.
                                listview_sales.setPullLoadEnable(false);
                                listview_sales.stopRefresh();
                                ToastHelper.show(mActivity, "" + map.get("msg"));
                            }
                        } else {
                            // On a network failure, the indicators stop so the list can be pulled
                            // again, and page is left unchanged so a retry asks for the same page.
                            loadDone();
                            NetErrorEndDialog(true);
                        }

                    }
                });
    }



     /**
      * Called after each completed load so the list can accept another pull. The stamp is the
      * local time when the reply was handled.
      */
     public void loadDone() {
         SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
         Date date = new Date();  
         listview_sales.stopRefresh();  
         listview_sales.stopLoadMore();  
         listview_sales.setRefreshTime(df.format(date));
     }



     /**
      * Must run before initData. It seeds screenValue from the intent, builds the filter bar from
      * that value, and binds the header views and the list that the callback writes to.
      */
     private void initView() {
         HashMap<String, String> serializableExtra = (HashMap<String, String>) getIntent().getSerializableExtra("screenValue");
         if(serializableExtra != null && serializableExtra.size() != 0){
             // The caller's role id is written into the inherited filters, so the request still
             // targets that role after initData merges screenValue.
             if(!Tools.isNull(targetRoleId)){
                 serializableExtra.put("target_role_id", targetRoleId);
             }
             screenValue.putAll(serializableExtra);
         }
         findViewById(R.id.ll_client).setOnClickListener(this);
         
         ll_screen_view = (LinearLayout) findViewById(R.id.ll_screen_view);
         // initScreenData fills allData, which putData hands to the filter view a few lines later,
         // so it has to run first.
         initScreenData();
         screenOutSideView = new ScreenOutSideView(mActivity);
         screenView = screenOutSideView.initView();
         // The filter bar is built with its screen row hidden and isShowSx off; selections still
         // come back through onScreenSelected.
         screenOutSideView.ll_screen.setVisibility(View.GONE);
         screenOutSideView.isShowSx=false;
         screenOutSideView.setScreenSelected(this);
          screenOutSideView.putData(allData, screenValue);
         ll_screen_view.addView(screenView,new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT,1));
        tv_client_name = (TextView) findViewById(R.id.tv_client_name);
    tv_name = (TextView) findViewById(R.id.tv_name);
    tv_desc = (TextView) findViewById(R.id.tv_desc);

    listview_sales = (XListView) findViewById(R.id.listview_sales);
    adapter = new SalesClientAndGoods2Adapter(mContext, salesList);
    listview_sales.setAdapter(adapter);
    listview_sales.setOnItemClickListener(this);
    listview_sales.setPullLoadEnable(true);
    listview_sales.setPullRefreshEnable(true);
    listview_sales.setXListViewListener(this);
     }
     @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
        case R.id.ll_client:
            // The client detail screen gets the same client and the current filters, so it opens
            // on the same period.
            Intent intent = new Intent(this, ClientDcActivity.class);
            intent.putExtra("client_id", client_id);
            intent.putExtra("screenValue", screenValue);
            startActivity(intent);
            break;
        default:
            break;
        }
    }
     
     
     /**
      * Builds the configuration for the filter view: enabled features in functionMap, fixed class,
      * control and screen flags, month granularity, and the current screenValue. A missing or
      * empty timeName is filled from the default period, so month "3" gives a label ending in 3月.
      */
     public void initScreenData() {
         functionMap.put("isNeedTime", true);
         functionMap.put("isAmountConversion", true);
         screenList.put("class", "1");
         screenList.put("contorl", "1");
         screenList.put("is_screen", "1");
         screenList.put("isMonth", true);
         
         allData.put("isNeedTime", allData);
         allData.put("isAmountConversion", allData);
         if(!screenValue.containsKey("timeName") || Tools.isNull(screenValue.get("timeName"))){
             screenValue.put("timeName", year+"年"+month+"月");
         }
         // allData holds screenValue by reference, so later in-place changes to screenValue are
         // also seen through allData.
         allData.put("screenValue", screenValue);
         allData.put("screenList", screenList);
         allData.put("functionMap", functionMap);
     }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
            long id) {
        Intent intent = new Intent(this, GoodsDcClientActivity.class);
        intent.putExtra("client_id", client_id);
        // position counts the list's header row, so row position 1 maps to salesList index 0.
        intent.putExtra("goods_id", ""+salesList.get(position-1).get("goods_id"));
        intent.putExtra("screenValue", screenValue);
        startActivity(intent);
        
    }

    @Override
    public void onScreenInside() {
    }



    @Override
    public void onScreenSelected(HashMap<String, Object> allData,
            HashMap<String, String> screenValue) {
        // allData is replaced by the filter view's map, but screenValue is merged in place, so
        // keys the selection doesn't mention keep their earlier values. Paging then restarts from
        // page 1 and the list is replaced.
        this.allData = allData;
        this.screenValue.putAll(screenValue);
        isloadmore = false;
        page = 1 ;
        initData();
    }
    @Override
    public void onRefresh() {
        // Pull-to-refresh drops every filter, including timeName and any role id from the intent,
        // and the filter view rebuilds its state into the emptied maps. The request then falls
        // back to the year, month and targetRoleId fields.
        allData.clear();
        screenValue.clear();
        screenOutSideView.onRefresh(allData, screenValue);
        page = 1 ;
        isloadmore = false;
        initData();
    }
    @Override
    public void onLoadMore() {
        // page stays as the last successful load left it, and the flag tells the callback to
        // append rows instead of replacing them.
        isloadmore = true;
        initData();
    }
}
