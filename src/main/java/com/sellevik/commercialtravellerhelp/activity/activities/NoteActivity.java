/*
 * Shows a server-provided list of operation records, paged, with pull-to-refresh and load-more.
 * onCreate builds the list and its adapter over the shared operateRecordPages list, then requests
 * page 1. The isloadmore flag, inherited from BaseActivity, decides whether a reply replaces the
 * rows or appends to them. onRefresh resets paging, while onLoadMore relies on the page number
 * that the last successful reply already advanced.
 */
package com.sellevik.commercialtravellerhelp.activity.activities;

import android.os.Bundle;
import android.view.View;

import com.common.internet.AjaxCallBack;
import com.common.internet.FastHttp;
import com.common.internet.ResponseEntity;
import com.sellevik.commercialtravellerhelp.BaseActivity;
import com.sellevik.commercialtravellerhelp.R;
import com.sellevik.commercialtravellerhelp.adapter.nodeAdapter;
import com.sellevik.commercialtravellerhelp.utils.JsonUtil;
import com.sellevik.commercialtravellerhelp.utils.P2PSURL;
import com.sellevik.commercialtravellerhelp.view.ToastHelper;
import com.sellevik.commercialtravellerhelp.view.XListView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

public class NoteActivity extends BaseActivity implements XListView.IXListViewListener{

    private XListView listview_node;
    private nodeAdapter adapter;
    /**
     * The next page to request. It starts at 1 and only grows after a reply that carried a record
     * list.
     */
    private int page = 1;
    /**
     * The adapter keeps this same list instance, so it must be mutated in place and followed by
     * notifyDataSetChanged rather than reassigned.
     */
    private ArrayList<HashMap<String, Object>> operateRecordPages = new ArrayList<HashMap<String, Object>>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_note);
        setTitle("操作记录");
        hideRight();
        initView();
        // The progress dialog is closed first thing in the callback, whatever the outcome.
        showDialog(true,"");
        initData();
    }

    private void initData() {
        HashMap<String,String> params = new HashMap<String,String>();
        params.put("page",""+page);
        FastHttp.ajax(P2PSURL.OPERATE_RECORD_PAGE,params,new AjaxCallBack(){
            @Override
            public boolean stop(int tag) {
                return false;
            }

            @Override
            public void callBack(ResponseEntity r) {
                endDialog(true);
                // A non-zero response status only stops the refresh and load-more indicators.
                // Because page is left unchanged, the next attempt requests the same page again.
                if (r.getStatus() == 0) {
                    HashMap<String,Object> map = JsonUtil.parseJsonFinal(r.getContentAsString(),mContext);
                    if ("0".equals(""+map.get("status"))){
                        showHaveData();
                        // On a refresh, the old rows are dropped before the data list is
                        // inspected, so a reply with no list leaves the view empty.
                        if (!isloadmore) {
                            operateRecordPages.clear();
                        }
                        HashMap<String,Object> map1 = (HashMap<String,Object>)map.get("data");

                        ArrayList<HashMap<String, Object>> operateRecordPage = (ArrayList<HashMap<String, Object>>)map1.get("operateRecordPage");
                        // Without a list, page is not advanced and load-more keeps its previous
                        // enabled state.
                        if (operateRecordPage == null){
                            adapter.notifyDataSetChanged();
                            loadDone();
                            return;
                        }
                        findViewById(R.id.ll_nodata).setVisibility(View.GONE);
                        // With pageCount 3, pages 1 and 2 append and keep load-more on, page 3
                        // appends and turns it off, and a page 4 would add nothing.
                        if (page <= Integer.parseInt(""+map1.get("pageCount"))){
                            if (!isloadmore) {
                                operateRecordPages.clear();
                            }
                            operateRecordPages.addAll(operateRecordPage);
                            listview_node.setPullLoadEnable(true);
                            if (page == Integer.parseInt(""+map1.get("pageCount"))){
                                listview_node.setPullLoadEnable(false);
                            }
                        }else{
                            listview_node.setPullLoadEnable(false);
                        }
                        adapter.notifyDataSetChanged();
                        loadDone();
                        // This runs even when page already exceeded pageCount.
                        page++;
                    }else{
                        // A server-side error empties the view only on a refresh. During load-more
                        // the existing rows stay, but further loading is disabled either way.
                        if (!isloadmore) {
                            showNodata();
                            operateRecordPages.clear();
                        }
                        adapter.notifyDataSetChanged();
                        listview_node.setPullLoadEnable(false);
                        ToastHelper.show(mActivity,""+map.get("msg"));
                    }
                } else {
                    loadDone();
                }
            }
        });
    }

    public void loadDone() {
        // The formatted current time becomes the last-refresh label shown by the list header.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date date = new Date();
        listview_node.stopRefresh();
        listview_node.stopLoadMore();
        listview_node.setRefreshTime(format.format(date));
    }

    private void initView() {
        listview_node = (XListView)findViewById(R.id.listview_node);
        adapter = new nodeAdapter(mContext,operateRecordPages);
        listview_node.setAdapter(adapter);

        listview_node.setXListViewListener(this);
    }

    public void onRefresh() {
        page = 1;
        isloadmore = false;
        initData();
    }
    /**
     * page is not touched here. It already points past the last page loaded.
     */
    public void onLoadMore() {
        isloadmore=true;
        initData();
    }
}
