/*
 * Paged, searchable merchant picker built on XListView's pull-to-refresh and load-more. initData
 * posts page, class "3", control "1", search_text and the user's role id to TASK_CLIENT_PAGE. Rows
 * are appended to clientList, or replace it when isloadmore is false. Search and refresh reset
 * page to 1 and isloadmore to false, while load-more sets isloadmore to true and keeps the current
 * page. Tapping a row returns its map as "map" with RESULT_OK.
 */
package com.sellevik.commercialtravellerhelp.activity.businesspayment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;

import com.common.internet.AjaxCallBack;
import com.common.internet.FastHttp;
import com.common.internet.ResponseEntity;
import com.sellevik.commercialtravellerhelp.BaseActivity;
import com.sellevik.commercialtravellerhelp.CtHelpApplication;
import com.sellevik.commercialtravellerhelp.R;
import com.sellevik.commercialtravellerhelp.adapter.BusinessListAdapter;
import com.sellevik.commercialtravellerhelp.utils.JsonUtil;
import com.sellevik.commercialtravellerhelp.utils.P2PSURL;
import com.sellevik.commercialtravellerhelp.view.XListView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

/**
 * 选择商户
 *
 */
public class BusinessListActivity extends BaseActivity implements XListView.IXListViewListener ,AdapterView.OnItemClickListener{

    private XListView lvClientSelect;
    private BusinessListAdapter adapter;
    private EditText search_content;
    private String search_text = "";
    private ArrayList<HashMap<String, Object>> clientList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_business_list);
        initView();
        hideRight();
        showDialog(true,"");
        initData();
    }

    /**
     * The next page to request; it starts at 1 and goes up after each response with status "0".
     */
    private int page = 1;

    private void initData(){

        HashMap<String, Object> hashMap = new HashMap<String, Object>();
        hashMap.put("page", "" + page);
        hashMap.put("class", "3");
        hashMap.put("control", "1");
        hashMap.put("search_text", search_text);
        hashMap.put("target_role_id", "" + CtHelpApplication.getInstance().getUserInfo().getRole_id());
        FastHttp.ajax(P2PSURL.TASK_CLIENT_PAGE, hashMap, new AjaxCallBack() {
            @Override
            public void callBack(ResponseEntity responseEntity) {
                endDialog(false);
                endDialog(true);
                if (responseEntity.getStatus() == 0) {
                    HashMap<String, Object> result = JsonUtil.parseJsonFinal(responseEntity.getContentAsString(), mContext);
                    // Called before the status check so the refresh and load-more spinners stop on
                    // any parsed reply.
                    loadDone();
                    if ("0".equals("" + result.get("status"))) {
                        if (!isloadmore) {
                            clientList.clear();
                        }
                        HashMap<String, Object> info = (HashMap<String, Object>) result.get("data");
                        // pageCount must be numeric text, or Integer.parseInt throws.
                        String pageCount = info.get("pageCount") + "";
                        // Example with pageCount 3: pages 1 and 2 append and keep load-more on,
                        // page 3 appends and turns it off, and a request for page 4 adds nothing
                        // and keeps it off.
                        if (page <= Integer.parseInt(pageCount)) {
                            if (!isloadmore) {
                                clientList.clear();
                            }
                            ArrayList<HashMap<String, Object>> clientPage = (ArrayList<HashMap<String, Object>>) info.get("clientPage");
                            clientList.addAll(clientPage);
                            lvClientSelect.setPullLoadEnable(true);
                            adapter.notifyDataSetChanged();
                            if (page == Integer.parseInt(pageCount)) {
                                lvClientSelect.setPullLoadEnable(false);
                            }
                        } else {
                            lvClientSelect.setPullLoadEnable(false);
                        }
                        adapter.notifyDataSetChanged();
                        // Goes up even when page was past pageCount, so a further load-more asks
                        // for a later page still.
                        page++;
                    } else {
                        // A non-zero status empties the list and turns off load-more.
                        clientList.clear();
                        adapter.notifyDataSetChanged();
                        lvClientSelect.setPullLoadEnable(false);
                    }
                } else {
                    loadDone();
                    NetErrorEndDialog(true);
                }
            }

            @Override
            public boolean stop(int i) {
                baseHandler.sendEmptyMessage(i);
                return false;
            }
        });
    }

    /**
     * Stops both XListView indicators and sets the refresh time to now, formatted as yyyy-MM-dd
     * HH:mm:ss.
     */
    public void loadDone() {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date curDate = new Date();
        String str = formatter.format(curDate);
        lvClientSelect.stopRefresh();
        lvClientSelect.stopLoadMore();
        lvClientSelect.setRefreshTime(str);
    }

    private void initView(){
        setTitle("选择商户");
        lvClientSelect = (XListView) findViewById(R.id.listview_index);
        lvClientSelect.setXListViewListener(this);
        lvClientSelect.setOnItemClickListener(this);
        lvClientSelect.setPullLoadEnable(true);
        lvClientSelect.setPullRefreshEnable(true);
        search_content = (EditText) findViewById(R.id.search_content);
        findViewById(R.id.tv_search).setOnClickListener(this);
        adapter = new BusinessListAdapter(mContext,clientList);
        lvClientSelect.setAdapter(adapter);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int viewId = v.getId();
        switch (viewId){
            case R.id.tv_search:
                // The text is captured only on this click, so later refreshes and load-mores reuse
                // it until the next search.
                search_text = "" + search_content.getText();
                page = 1;
                isloadmore = false;
                initData();
                break;
        }
    }

    @Override
    public void onRefresh() {
        page = 1;
        isloadmore = false;
        initData();
    }

    @Override
    public void onLoadMore() {
        isloadmore = true;
        initData();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent();
        // The list position is off by one from clientList, so tapped position 1 returns clientList
        // index 0.
        intent.putExtra("map",clientList.get(position - 1));
        setResult(RESULT_OK,intent);
        finish();
    }
}
