/*
 * Shows the list of representatives from one request, with a header giving their count. onCreate
 * builds the list view and its adapter over roleLists, shows the loading dialog and then sends the
 * request. The callback either refills roleLists and the count, or shows the empty state with the
 * server message. Pull-to-refresh and load-more are both off, so the data is loaded once each time
 * the screen is created.
 */
package com.sellevik.commercialtravellerhelp.activity.ylq;

import android.os.Bundle;
import android.widget.TextView;

import com.common.internet.AjaxCallBack;
import com.common.internet.FastHttp;
import com.common.internet.ResponseEntity;
import com.sellevik.commercialtravellerhelp.BaseActivity;
import com.sellevik.commercialtravellerhelp.R;
import com.sellevik.commercialtravellerhelp.adapter.salesPageAdapter;
import com.sellevik.commercialtravellerhelp.utils.JsonUtil;
import com.sellevik.commercialtravellerhelp.utils.P2PSURL;
import com.sellevik.commercialtravellerhelp.view.ToastHelper;
import com.sellevik.commercialtravellerhelp.view.XListView;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 查看代表列表
 *
 */
public class SalesPageActivity extends BaseActivity {
    /**
     * Rows of the list, one map per representative as parsed from the response; it is handed to
     * the adapter once and afterwards only cleared and refilled in place.
     */
    private ArrayList<HashMap<String, Object>> roleLists = new ArrayList<HashMap<String, Object>>();
    private salesPageAdapter adapter;
    private XListView listview_sales;
    private TextView tv_sales;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sales_page);
        setTitle("查看代表");
        hideRight();
        // initView must come before initData, because the response callback writes to tv_sales and
        // notifies the adapter that initView creates.
        initView();
        showDialog(true,"");
        initData();

    }

    private void initData() {
        // The request carries no parameters, so an empty map is sent.
        HashMap<String,String> hashMap=new HashMap<>();
        FastHttp.ajax(P2PSURL.PHONE_OUTSIDE_SHOW_SALES, hashMap, new AjaxCallBack() {
            @Override
            public boolean stop(int tag) {
                return false;
            }

            @Override
            public void callBack(ResponseEntity res) {
                // A non-zero transport status ends the loading dialog through the network-error
                // path; showHaveData and showNodata close it for an answer.
                if(res.getStatus()!=0){
                    NetErrorEndDialog(true);
                }else{
                    HashMap<String,Object> hashMap = JsonUtil.parseJsonFinal(res.getContentAsString(), mContext);
                    // The status is compared as text, so a numeric 0 and the string "0" both count
                    // as success; a missing status becomes "null" and takes the else branch.
                    if ("0".equals(""+hashMap.get("status"))){
                        showHaveData();
                        // roleList sits under data; its rows replace the old ones before the
                        // header shows the new count, e.g. 12 rows give 所有代表:12人.
                        ArrayList<HashMap<String,Object>> lists= (ArrayList<HashMap<String,Object>>) ((HashMap<String,Object>) hashMap.get("data")).get("roleList");
                        roleLists.clear();
                        roleLists.addAll(lists);
                        tv_sales.setText("所有代表:"+roleLists.size()+"人");
                        adapter.notifyDataSetChanged();

                    }else{
                        showNodata();
                        ToastHelper.show(mContext, ""+hashMap.get("msg"));
                    }
                }
            }
        });
    }

    private void initView() {
        tv_sales = (TextView) findViewById(R.id.tv_sales);

        listview_sales = (XListView) findViewById(R.id.listview_sales);
        adapter = new salesPageAdapter(mContext, roleLists);
        listview_sales.setAdapter(adapter);
        listview_sales.setPullLoadEnable(false);   // 关闭加载更多功能
        listview_sales.setPullRefreshEnable(false); // 关闭下拉刷新功能

    }
}
