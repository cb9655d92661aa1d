/*
 * Shows a paged list of people with no work, loaded from the STAT_TASK_REPRESENTATIVE_PAGE
 * endpoint into an XListView. onCreate seeds the filter map screenValue from the "class" extra,
 * initView reads the other intent extras, and only then does initData send the first request.
 * Pull-to-refresh, load-more and the filter screen's result all go back through initData. They
 * steer it through the shared page counter and the isloadmore flag, which decide whether the
 * callback replaces goodsPages or adds to it.
 */
package com.sellevik.commercialtravellerhelp.activity.work;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.common.internet.AjaxCallBack;
import com.common.internet.FastHttp;
import com.common.internet.ResponseEntity;
import com.sellevik.commercialtravellerhelp.BaseActivity;
import com.sellevik.commercialtravellerhelp.R;
import com.sellevik.commercialtravellerhelp.adapter.WorkNothingAdapter;
import com.sellevik.commercialtravellerhelp.utils.JsonUtil;
import com.sellevik.commercialtravellerhelp.utils.P2PSURL;
import com.sellevik.commercialtravellerhelp.utils.StartActivityManager;
import com.sellevik.commercialtravellerhelp.utils.Tools;
import com.sellevik.commercialtravellerhelp.view.ToastHelper;
import com.sellevik.commercialtravellerhelp.view.XListView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

/**
 * 未工作人员
 */

public class WorkNothingActivity extends BaseActivity implements XListView.IXListViewListener {

    private WorkNothingAdapter adapter;
    /**
     * Rows shown by the list; it is handed to the adapter and is only cleared or extended in
     * place, never reassigned, before each notifyDataSetChanged.
     */
    private ArrayList<HashMap<String, Object>> goodsPages = new ArrayList<HashMap<String, Object>>();
    private String target_role_id;
    private XListView xlv;
    /**
     * Next page to request; it starts at 1, is reset to 1 on refresh or a new filter, and moves up
     * only after a successful page response.
     */
    private int page = 1;
    private String month, year;
    private TextView tv_name;
    /**
     * Value of the "class" request parameter, defaulting to "2" when the intent gives none.
     */
    private String mClass;

    /**
     * Holds the filter screen's state, with the initial screenValue under "Module"; the filter
     * screen's returned map replaces it.
     */
    HashMap<String, Object> allData = new HashMap<String, Object>();
    /**
     * Filter values merged into every request; they override the fixed parameters set before them
     * in initData.
     */
    HashMap<String, String> screenValue = new HashMap<String, String>();
    HashMap<String, Boolean> functionMap = new HashMap<String, Boolean>();
    private HashMap<String, Object> OtherList = new HashMap<String, Object>();
    private HashMap<String, Object> TimeList = new HashMap<String, Object>();
    private HashMap<String, Object> GoodsList = new HashMap<String, Object>();
    private HashMap<String, Object> screenList = new HashMap<String, Object>();

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_work_nothing);
        mClass = this.getIntent().getStringExtra("class");

        if (Tools.isNull(mClass)) {
            // With the default "2", positionb below becomes "1"; only class "1" maps to positionb
            // "2".
            mClass = "2";
        }
        screenValue.put("class", mClass);
        if ("1".equals(mClass)) {
            screenValue.put("positionb", "2");
        } else {
            screenValue.put("positionb", "1");
        }
        HashMap<String, Object> data = new HashMap<String, Object>();
        data.put("screenValue", screenValue);
        allData.put("Module", data);
        initView();
        showDialog(true, "");
        initData();
    }

    private void initData() {
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("target_role_id", target_role_id);
        map.put("page", page + "");
        map.put("year", year);
        map.put("dot|month", month);
        map.put("class", mClass);
        map.put("scene", 2+"");
        map.put("control", "1");
        map.put("display", "2");
        // screenValue always holds "class" and "positionb" after onCreate, so this branch runs
        // unless the filter screen returns an empty map.
        if (screenValue != null && screenValue.keySet().size() != 0) {
            map.putAll(screenValue);
            if (!Tools.isNull(screenValue.get("class"))){
                if ("1".equals(screenValue.get("class"))){
                    map.put("control","1");
                }else if ("2".equals( screenValue.get("class"))){
                    map.put("control","1");
                }else if ("3".equals( screenValue.get("class"))){
                    map.put("control","1");
                }else if ("4".equals( screenValue.get("class"))){
                    map.put("control","2");
                    map.put("class","");
                }
            }else{
                // A missing or empty class clears both control and class in the request.
                map.put("control","");
                map.put("class","");
            }
        }
        FastHttp.ajax(P2PSURL.STAT_TASK_REPRESENTATIVE_PAGE, map, new AjaxCallBack() {

                    @Override
                    public void callBack(ResponseEntity entity) {
                        endDialog(true);
                        // The entity status checks the transport, while the "status" field inside
                        // the JSON checks the server's answer; only both being "0" loads rows.
                        if (entity.getStatus() == 0) {
                            HashMap<String, Object> temp = JsonUtil
                                    .parseJsonFinal(entity.getContentAsString(),
                                            mContext);
                            if ("0".equals("" + temp.get("status"))) {
                                // On a refresh or a new filter the old rows are dropped before
                                // anything else, so an empty answer still clears the list.
                                if (!isloadmore)
                                    goodsPages.clear();
                                HashMap<String, Object> bean = (HashMap<String, Object>) temp
                                        .get("data");
                                tv_name.setText(" >> 共" + bean.get("dataCount") + "人");
                                ArrayList<HashMap<String, Object>> goods = (ArrayList<HashMap<String, Object>>) bean
                                        .get("accountRolePage");
                                // When accountRolePage is missing, the cleared list is redrawn,
                                // the spinner stops and page is not advanced.
                                if(goods==null) {
                                    adapter.notifyDataSetChanged();
                                    loadDone();
                                    return;
                                }
                                // Rows are added only while page is within pageCount. For example,
                                // with pageCount 3, page 3 adds its rows, turns off load-more and
                                // moves page to 4. Any later call then takes the else branch, adds
                                // nothing and still advances page.
                                if(page <= Integer.parseInt("" + bean.get("pageCount"))){
                                    if (!isloadmore)
                                        goodsPages.clear();
                                    goodsPages.addAll(goods);
                                    xlv.setPullLoadEnable(true);
                                    if (page == Integer.parseInt("" + bean.get("pageCount"))) {
                                        xlv.setPullLoadEnable(false);
                                    }
                                }else{
                                    xlv.setPullLoadEnable(false);
                                }

                                adapter.notifyDataSetChanged();
                                loadDone();
                                page++;
                            } else {
                                // A failed answer on a load-more keeps the rows already shown; on
                                // a refresh it empties the list and the count label.
                                if(!isloadmore){
                                    tv_name.setText(" >> 共0人");
                                    goodsPages.clear();
                                    adapter.notifyDataSetChanged();
                                }
                                xlv.setPullLoadEnable(false);
                                loadDone();
                                ToastHelper.show(mContext, "" + temp.get("msg"));
                            }

                        } else {
                            // A transport failure only stops the spinners, so the list and page
                            // stay as they were.
                            loadDone();
                        }
                    }

                    public boolean stop(int errorCode) {
                        return false;
                    }

                }
        );
    }

    /**
     * Stops both the refresh and load-more animations and stamps the header with the current time.
     * Every exit of the callback calls it, so neither spinner is left running.
     */
    public void loadDone() {
        SimpleDateFormat df = new SimpleDateFormat(
                "yyyy-MM-dd HH:mm:ss");
        Date date = new Date();
        xlv.stopRefresh();
        xlv.stopLoadMore();
        xlv.setRefreshTime(df.format(date));
    }

    private void initView() {
        xlv = (XListView) findViewById(R.id.listview_index);
        xlv.setXListViewListener(this);
        // These extras are read here because onCreate calls initView before initData, so the first
        // request already carries month, year and target_role_id.
        month = this.getIntent().getStringExtra("month");
        year = this.getIntent().getStringExtra("year");
        setTitle("未工作人员");
        target_role_id = this.getIntent().getStringExtra("target_role_id");
        adapter = new WorkNothingAdapter(this, goodsPages);
        tv_name = (TextView) findViewById(R.id.tv_name);
        xlv.setAdapter(adapter);
        setRight("筛选", new BaseActivity.TitleClick() {
            @Override
            public void onRightClick(View v) {
                onScreenInside();
            }
        });
    }

    @Override
    public void onRefresh() {
        // Resetting page and isloadmore makes the callback clear goodsPages and request the first
        // page again.
        page = 1;
        isloadmore = false;
        initData();
    }

    public void onScreenInside() {
        // functionMap is rebuilt on each open, while OtherList and allData keep their entries and
        // only get the listed keys overwritten. "contorl" is sent under that exact key.
        functionMap.clear();
        functionMap.put("isNeedOther", true);
        functionMap.put("Module", true);
        OtherList.put("class", "" + mClass);
        OtherList.put("contorl", "1");
        OtherList.put("display", "1");
        allData.put("OtherList", OtherList);
        allData.put("functionMap", functionMap);
        StartActivityManager.startFilterActivity(mActivity, allData, screenValue);
    }

    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (resultCode) {
            case Activity.RESULT_OK:
                // 筛选页返回
                if (requestCode == 1113) {
                    // The filter screen's maps replace allData and screenValue completely, so its
                    // result becomes both the next request's filters and the state passed back on
                    // the next open.
                    allData = (HashMap<String, Object>) data.getSerializableExtra("all_data");
                    screenValue = (HashMap<String, String>) data.getSerializableExtra("screenValue");
                    isloadmore = false;
                    page = 1;
                    initData();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onLoadMore() {
        // page is not reset here, so the request continues from the page left by the last
        // successful response.
        isloadmore = true;
        initData();
    }
}
