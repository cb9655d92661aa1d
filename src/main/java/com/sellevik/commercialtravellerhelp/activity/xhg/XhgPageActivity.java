/*
 * Shows a paged list of approval records with a filter bar and opens a detail screen for the row
 * that is tapped. initView wires the list, its adapter and a ScreenOutSideView seeded by
 * initScreenData. initData posts page, type, status, class and the current filter values to
 * LEGAL_PAGE and merges the returned rows into approvePages, the list the adapter shows.
 * Pull-to-refresh, a filter change and a successful return from the detail screen all reset page
 * to 1 and replace the rows, while load-more appends. page advances after each successful load, so
 * it holds the next page to fetch.
 */
package com.sellevik.commercialtravellerhelp.activity.xhg;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.common.internet.AjaxCallBack;
import com.common.internet.FastHttp;
import com.common.internet.ResponseEntity;
import com.sellevik.commercialtravellerhelp.BaseActivity;
import com.sellevik.commercialtravellerhelp.R;
import com.sellevik.commercialtravellerhelp.adapter.LegalAdapter;
import com.sellevik.commercialtravellerhelp.filter.ScreenOutSideView;
import com.sellevik.commercialtravellerhelp.utils.JsonUtil;
import com.sellevik.commercialtravellerhelp.utils.P2PSURL;
import com.sellevik.commercialtravellerhelp.view.ToastHelper;
import com.sellevik.commercialtravellerhelp.view.XListView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

public class XhgPageActivity extends BaseActivity implements ScreenOutSideView.ScreenSelected, AdapterView.OnItemClickListener, XListView.IXListViewListener {

    private XListView listview_xhg;
    private LinearLayout ll_screen_view;
    private LegalAdapter adapter;
    private ScreenOutSideView screenOutSideView;
    private View screenView;
    /**
     * These are sent as empty strings unless screenValue holds the same key, because putAll in
     * initData overrides them; the seeded "type" of "1" does so.
     */
    private String type = "", status = "", mClass = "";

    /**
     * The adapter holds this same list object, so it must be mutated in place and followed by
     * notifyDataSetChanged; a new list would not be displayed.
     */
    private ArrayList<HashMap<String, Object>> approvePages = new ArrayList<HashMap<String, Object>>();
    /**
     * allData and screenValue are shared with the filter view through putData, and
     * onScreenSelected replaces both references.
     */
    HashMap<String, Object> allData = new HashMap<String, Object>();
    HashMap<String, String> screenValue = new HashMap<String, String>();
    HashMap<String, Boolean> functionMap = new HashMap<String, Boolean>();
    private HashMap<String, Object> OtherList = new HashMap<String, Object>();
    private HashMap<String, Object> TimeList = new HashMap<String, Object>();
    private HashMap<String, Object> GoodsList = new HashMap<String, Object>();
    private HashMap<String, Object> screenList = new HashMap<String, Object>();
    /**
     * Page numbers start at 1; this is the page the next initData call will request.
     */
    private int page = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_xhg_page);
        setTitle("报告审核");
        hideRight();
        initView();
        showDialog(true,"");
        initData();
    }

    private void initData() {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("page", page + "");
        map.put("type", type);
        map.put("status", status);
        map.put("class", mClass);
        // The filter values are merged after the fixed keys, so a shared key such as "type" takes
        // the filter's value, and extra keys like positionltype and typeName are sent as well.
        if (screenValue != null && screenValue.keySet().size() != 0) {
            map.putAll(screenValue);
        }
        FastHttp.ajax(P2PSURL.LEGAL_PAGE, map, new AjaxCallBack() {
            @Override
            public boolean stop(int tag) {
                return false;
            }

            @Override
            public void callBack(ResponseEntity r) {
                endDialog(true);
                if(r.getStatus() != 0){
                    NetErrorEndDialog(true);
                }else{
                    HashMap responseInfo = JsonUtil.parseJsonFinal(r
                            .getContentAsString(), mContext);
                    String status = "" + responseInfo.get("status");
                    if("0".equals(status)){
                        HashMap data = (HashMap) responseInfo.get("data");
                        ArrayList<HashMap<String, Object>> approvePage = (ArrayList<HashMap<String, Object>>) data.get("approvePage");
                        // A missing approvePage returns before loadDone, the adapter update and
                        // page++, so page is not advanced.
                        if(null == approvePage){
                            return;
                        }
                        findViewById(R.id.ll_nodata).setVisibility(View.GONE);
                        // With a pageCount of 3 and page 3, the rows are appended, load-more is
                        // enabled and then disabled because this is the last page. With page 4,
                        // nothing is appended and load-more stays off.
                        if(page <= Integer.parseInt(data.get("pageCount") + "")){
                            // Only a refresh clears the old rows; a load-more keeps them and
                            // appends the new page.
                            if (!isloadmore) {
                                approvePages.clear();
                            }
                            approvePages.addAll(approvePage);
                            listview_xhg.setPullLoadEnable(true);
                            if(page == Integer.parseInt(data.get("pageCount") + "")){
                                listview_xhg.setPullLoadEnable(false);
                            }
                        }else{
                            if (!isloadmore) {
                                approvePages.clear();
                            }
                            listview_xhg.setPullLoadEnable(false);
                        }
                        adapter.notifyDataSetChanged();
                        loadDone();
                        // page advances even when the request went beyond pageCount.
                        page++;
                    }else{
                        // On a server error, a refresh empties the list while a load-more keeps
                        // the rows already shown; load-more is disabled either way.
                        if (!isloadmore) {
                            approvePages.clear();
                        }
                        adapter.notifyDataSetChanged();
                        listview_xhg.setPullLoadEnable(false);
                        loadDone();
                        ToastHelper.show(mActivity,"" + responseInfo.get("msg"));
                    }
                }
            }
        });
    }

    private void initView() {
        listview_xhg = (XListView) findViewById(R.id.listview_xhg);
        ll_screen_view = (LinearLayout) findViewById(R.id.ll_screen_view);
        // The adapter receives approvePages itself, which is why initData updates that list in
        // place.
        adapter = new LegalAdapter(mContext, approvePages);
        listview_xhg.setAdapter(adapter);
        listview_xhg.setOnItemClickListener(this);
        listview_xhg.setXListViewListener(this);
        initScreenData();
        screenOutSideView = new ScreenOutSideView(mActivity);
        screenView = screenOutSideView.initView();
        screenOutSideView.setScreenSelected(this);
        // The filter view is configured before putData gives it the seeded maps, and only then is
        // it attached to ll_screen_view with weight 1.
        screenOutSideView.isShowSx = false;
        screenOutSideView.ll_screen.setVisibility(View.GONE);
        screenOutSideView.putData(allData, screenValue);
        ll_screen_view.addView(screenView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
    }

    /**
     * Stops both the refresh and the load-more indicators and stamps the current time as
     * yyyy-MM-dd HH:mm:ss.
     */
    public void loadDone() {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date curDate = new Date(System.currentTimeMillis());
        String date = format.format(curDate);
        listview_xhg.stopRefresh();
        listview_xhg.stopLoadMore();
        listview_xhg.setRefreshTime(date);
    }

    /**
     * functionMap enables the three legal filter controls. screenValue is seeded with type "1"
     * labelled 医院报告 at position 0 and stored under isLegalType, so the filter view and the first
     * request share the same default.
     */
    public void initScreenData() {
        functionMap.clear();
        functionMap.put("isLegalType",true);
        functionMap.put("isLegalStatus",true);
        functionMap.put("isLegalClass",true);
        screenList.put("class","2");
        screenList.put("contorl","1");
        allData.put("screenList", screenList);
        screenValue.put("type", "1");
        screenValue.put("positionltype", "0");
        screenValue.put("typeName","医院报告");
        allData.put("isLegalType", screenValue);
        allData.put("functionMap", functionMap);
    }

    @Override
    public void onScreenSelected(HashMap<String, Object> allData, HashMap<String, String> screenValue) {
        // The filter's maps replace the current ones, and a new query starts from page 1 as a
        // refresh.
        this.allData = allData;
        this.screenValue = screenValue;
        isloadmore = false;
        page = 1;
        initData();
    }

    @Override
    public void onScreenInside() {

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Positions are offset by one from approvePages indices, so list position 1 maps to row 0.
        HashMap<String, Object> map = approvePages.get(position - 1);
        Intent intent = new Intent(mContext, LegalDetailActivity.class);
        intent.putExtra("approve_id", map.get("approve_id") + "");
        intent.putExtra("type", map.get("type") + "");
        // Request code 603 is matched in onActivityResult to reload after a review.
        startActivityForResult(intent, 603);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK, which LegalDetailActivity sets after a successful pass or reject,
        // triggers a reload; a cancelled detail screen leaves the list as it is.
        if (resultCode != RESULT_OK) return;
        switch (requestCode) {
            case 603:
                onRefresh();
                break;
        }
    }

    @Override
    public void onRefresh() {
        // A refresh restarts at page 1 and replaces the rows instead of appending.
        isloadmore = false;
        page = 1;
        initData();
    }

    @Override
    public void onLoadMore() {
        // page is not reset here, so the request fetches the page after the last one that loaded.
        isloadmore = true;
        initData();
    }
}
