/*
 * Shows a paged points log for one doctor, whose id arrives as the doctor_id intent extra.
 * initData requests the page held in page and, on success, either replaces or appends the rows in
 * doctorPages depending on isloadmore, then advances page. onRefresh starts over at page 1 and
 * onLoadMore asks for the next page; both go through the same callback. Every branch of that
 * callback ends with loadDone, so the list's pull indicators always stop.
 */
package com.sellevik.commercialtravellerhelp.activity.ylq;

import android.os.Bundle;
import android.view.View;

import com.common.internet.AjaxCallBack;
import com.common.internet.FastHttp;
import com.common.internet.ResponseEntity;
import com.sellevik.commercialtravellerhelp.BaseActivity;
import com.sellevik.commercialtravellerhelp.R;
import com.sellevik.commercialtravellerhelp.adapter.ScoreAdapter;
import com.sellevik.commercialtravellerhelp.utils.JsonUtil;
import com.sellevik.commercialtravellerhelp.utils.P2PSURL;
import com.sellevik.commercialtravellerhelp.view.ToastHelper;
import com.sellevik.commercialtravellerhelp.view.XListView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

/**
 * 积分详情页面
 */

public class ScorePageActivity extends BaseActivity implements XListView.IXListViewListener {

    private ArrayList<HashMap<String, Object>> doctorPages = new ArrayList<HashMap<String, Object>>();
    private XListView listview_active;
    private ScoreAdapter adapter;
    private String doctor_id;
    /**
     * Next page to request, starting at 1; it is advanced only after a page was handled
     * successfully, so onLoadMore asks for the number already stored here.
     */
    private int page = 1;//页数

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_score_page);
        setTitle("积分详情");
        hideRight();
        // If the extra is absent, doctor_id is null and the request sends the text "null" by
        // string concatenation.
        doctor_id = getIntent().getStringExtra("doctor_id");
        listview_active = (XListView) findViewById(R.id.listview_score);
        adapter = new ScoreAdapter(mContext, doctorPages);
        listview_active.setAdapter(adapter);
        listview_active.setXListViewListener(this);
        showDialog(true, "");
        initData();
    }

    private void initData() {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("page", "" + page);
        map.put("doctor_id", "" + doctor_id);
        FastHttp.ajax(P2PSURL.PHONE_OUTSIDE_DOCTOR_LOG_PAGE, map, new AjaxCallBack() {
            @Override
            public boolean stop(int tag) {
                return false;
            }

            @Override
            public void callBack(ResponseEntity res) {
                // The loading dialog from onCreate is closed before the response is examined,
                // whatever its outcome.
                endDialog(true);
                if (res.getStatus() != 0) {
                    NetErrorEndDialog(true);
                    loadDone();
                } else {
                    HashMap<String, Object> hashMap = JsonUtil.parseJsonFinal(res.getContentAsString(), mContext);
                    if ("0".equals("" + hashMap.get("status"))) {
                        // On a refresh or the first load the old rows are dropped; a load-more
                        // keeps them so the new page is appended.
                        if (!isloadmore) {
                            doctorPages.clear();
                        }
                        HashMap<String, Object> dataMap = (HashMap<String, Object>) hashMap.get("data");
                        ArrayList<HashMap<String, Object>> lists = (ArrayList<HashMap<String, Object>>) dataMap.get("articlePage");
                        // A missing articlePage returns early, so page is not advanced; the
                        // adapter is still notified and the pull indicator is stopped.
                        if (lists == null) {
                            adapter.notifyDataSetChanged();
                            loadDone();
                            return;
                        }
                        //  有数据的情况
                        findViewById(R.id.ll_nodata).setVisibility(View.GONE);
                        // pageCount decides whether more pages remain: with pageCount 3, pages 1
                        // and 2 are appended and leave load-more on, page 3 is appended and turns
                        // it off, and a page beyond 3 appends nothing and keeps it off.
                        if (page <= Integer.parseInt("" + dataMap.get("pageCount"))) {
                            if (!isloadmore) {
                                doctorPages.clear();
                            }
                            doctorPages.addAll(lists);
                            listview_active.setPullLoadEnable(true);
                            if (page == Integer.parseInt("" + dataMap.get("pageCount"))) {
                                listview_active.setPullLoadEnable(false);
                            }
                        } else {
                            listview_active.setPullLoadEnable(false);
                        }
                        adapter.notifyDataSetChanged();
                        loadDone();
                        // page is advanced here even when no rows were added because page already
                        // exceeded pageCount.
                        page++;
                    } else {
                        // A non-zero server status leaves the current rows in place, turns off
                        // load-more and shows the server message.
                        adapter.notifyDataSetChanged();
                        listview_active.setPullLoadEnable(false);
                        ToastHelper.show(mActivity, "" + hashMap.get("msg"));
                        loadDone();
                    }
                }
            }
        });
    }


    /**
     * Stops both the refresh and the load-more indicators, since one callback serves both
     * gestures, and stamps the header with the current time in yyyy-MM-dd HH:mm:ss form.
     */
    public void loadDone() {
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date date = new Date();
        listview_active.stopRefresh();
        listview_active.stopLoadMore();
        listview_active.setRefreshTime(df.format(date));
    }

    @Override
    public void onRefresh() {
        // Resetting page and isloadmore makes the callback clear the rows and fill them with page
        // 1.
        page = 1;
        isloadmore = false;
        initData();
    }

    @Override
    public void onLoadMore() {
        // page is left as is; after a successful load it already points one past the last page
        // loaded.
        isloadmore = true;
        initData();
    }
}
