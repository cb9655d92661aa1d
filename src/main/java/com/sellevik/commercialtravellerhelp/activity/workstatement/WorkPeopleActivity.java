/*
 * Shows the score records for the month and year passed in by the launching screen, fetched from
 * the server for the logged-in user's role. onCreate reads the year and month extras before
 * initView, because initView builds the filter panel from them through initScreenData, and only
 * then calls initData for the first request. initData merges the filter values in screenValue into
 * the request, and its callback refills scoreRecordPages in place, the same list the adapter was
 * built on. Refresh, load-more and filter confirmation each set isloadmore and call initData
 * again, and tapping a row opens that record's url in WeekhtmlActivity.
 */
package com.sellevik.commercialtravellerhelp.activity.workstatement;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.common.internet.AjaxCallBack;
import com.common.internet.FastHttp;
import com.common.internet.ResponseEntity;
import com.sellevik.commercialtravellerhelp.BaseActivity;
import com.sellevik.commercialtravellerhelp.CtHelpApplication;
import com.sellevik.commercialtravellerhelp.R;
import com.sellevik.commercialtravellerhelp.adapter.XfWorkPeopleAdapter;
import com.sellevik.commercialtravellerhelp.filter.ScreenOutSideView;
import com.sellevik.commercialtravellerhelp.utils.JsonUtil;
import com.sellevik.commercialtravellerhelp.utils.P2PSURL;
import com.sellevik.commercialtravellerhelp.view.ToastHelper;
import com.sellevik.commercialtravellerhelp.view.XListView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

/**
 * 协访报告
 *
 * @ClassName: WorkPeopleActivity
 */
public class WorkPeopleActivity extends BaseActivity implements
        XListView.IXListViewListener, ScreenOutSideView.ScreenSelected,
        AdapterView.OnItemClickListener {
    private XfWorkPeopleAdapter adapter;
    private XListView xlv;
    private int page = 1;
    /**
     * Must hold numeric strings such as "3" before initView runs, because initScreenData parses
     * both with Integer.parseInt.
     */
    private String year = "";
    private String month = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_work_people);
        setTitle("协访报告");

        Intent intent = getIntent();

        year = intent.getStringExtra("year");
        month = intent.getStringExtra("month");

        hideRight();

        initView();
        // The progress dialog opened here is closed by endDialog(true) at the start of the request
        // callback.
        showDialog(true, "");
        initData();
    }

    /**
     * Read once, when the activity object is constructed, so it holds the role of the user logged
     * in at that moment.
     */
    private String target_role_id = CtHelpApplication.getInstance()
            .getUserInfo().getRole_id();

    private void initData() {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("target_role_id", target_role_id);
        params.put("year", "" + year);
        params.put("month", "" + month);
        String url = P2PSURL.PHONE_SCORE_RECORD_PAGE;
        // putAll replaces any base parameter with the same key, so a filter entry named year or
        // month would override the extras.
        if (null != screenValue && screenValue.keySet().size() != 0) {
            params.putAll(screenValue);
        }
        FastHttp.ajax(url, params, new AjaxCallBack() {

            @Override
            public void callBack(ResponseEntity r) {
                endDialog(true);
                // A non-zero transport status shows the network error and still stops the pull
                // indicators through loadDone.
                if (r.getStatus() != 0) {
                    NetErrorEndDialog(true);
                    loadDone();
                } else {
                    final String str_json = r.getContentAsString();
                    HashMap<String, Object> mapJson = JsonUtil.parseJsonFinal(
                            str_json, mContext);
                    String status = "" + mapJson.get("status");
                    if ("0".equals(status)) {
                        // A first load, refresh or filter (isloadmore false) replaces the list;
                        // load-more appends the new records to it.
                        if (!isloadmore) {
                            scoreRecordPages.clear();
                        }
                        HashMap<String, Object> data = (HashMap<String, Object>) (mapJson
                                .get("data"));
                        ArrayList<HashMap<String, Object>> list = (ArrayList<HashMap<String, Object>>) data
                                .get("scoreRecordList");
                        scoreRecordPages.addAll(list);
                        // Turns off both pull gestures that initView enabled, once any successful
                        // response arrives.
                        xlv.setPullLoadEnable(false);
                        xlv.setPullRefreshEnable(false);
                        adapter.notifyDataSetChanged();
                        loadDone();
                    } else {
                        if (!isloadmore) {
                            scoreRecordPages.clear();
                        }
                        adapter.notifyDataSetChanged();
                        xlv.setPullLoadEnable(false);
                        ToastHelper.show(mActivity, "" + mapJson.get("msg"));
                        loadDone();
                    }
                }
            }

            @Override
            public boolean stop(int tag) {
                baseHandler.sendEmptyMessage(tag);
                return false;
            }
        });
    }

    private LinearLayout ll_screen_view;
    private View screenView;
    private ScreenOutSideView mScreenOutSide;

    private void initView() {
        xlv = (XListView) findViewById(R.id.listview);
        xlv.setXListViewListener(this);
        xlv.setPullLoadEnable(true);
        xlv.setPullRefreshEnable(true);

        ll_screen_view = (LinearLayout) findViewById(R.id.ll_screen_view);
        // Must run before putData so allData and screenValue already carry the year and month
        // selection the panel starts from.
        initScreenData();
        mScreenOutSide = new ScreenOutSideView(mActivity);
        screenView = mScreenOutSide.initView();
        mScreenOutSide.ll_screen.setVisibility(View.GONE);
        mScreenOutSide.isShowSx = false;
        mScreenOutSide.setScreenSelected(this);
        mScreenOutSide.putData(allData, screenValue);
        ll_screen_view.addView(screenView, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT, 1f));

        // The adapter holds this list reference, so the callback must keep clearing and adding to
        // it rather than assigning a new list.
        adapter = new XfWorkPeopleAdapter(mContext, scoreRecordPages);
        xlv.setAdapter(adapter);
        xlv.setOnItemClickListener(this);
    }

    /**
     * allData bundles the filter configuration for the panel; screenValue holds the current
     * selection, which initData copies into the request.
     */
    HashMap<String, Object> allData = new HashMap<String, Object>();
    HashMap<String, String> screenValue = new HashMap<String, String>();

    HashMap<String, Boolean> functionMap = new HashMap<String, Boolean>();
    private HashMap<String, Object> RoleList = new HashMap<String, Object>();
    private HashMap<String, Object> TimeList = new HashMap<String, Object>();
    private HashMap<String, Object> GoodsList = new HashMap<String, Object>();
    private HashMap<String, Object> screenList = new HashMap<String, Object>();

    /**
     * 初始化筛选数据
     */
    public void initScreenData() {
        functionMap.clear();
        screenList.put("isTextColor", "2");
        boolean isAdministrator = CtHelpApplication.getInstance()
                .getAccountAssignment("screen");
        if (isAdministrator) {
            // isNeedRole is added only when the account has the "screen" assignment; isNeedTime is
            // always added.
            functionMap.put("isNeedRole", true);
        }
        functionMap.put("isNeedTime", true);
        screenList.put("class", "2");
        screenList.put("contorl", "1");
        screenList.put("is_screen", "1");
        screenList.put("isMonth", true);
        allData.put("isNeedTime", allData);

        int year1 = Integer.parseInt(year);
        int month1 = Integer.parseInt(month);
        // Year and month become zero-based indexes: year "2016" and month "3" give proYear "2",
        // proDay "2" and timeName "2016年3月".
        screenValue.put("proYear", "" + (year1 - 2014));
        screenValue.put("proDay", "" + (month1 - 1));
        screenValue.put("timeName", "" + year + "年" + month + "月");

        allData.put("screenValue", screenValue);
        allData.put("screenList", screenList);
        allData.put("functionMap", functionMap);
    }

    private ArrayList<HashMap<String, Object>> scoreRecordPages = new ArrayList<HashMap<String, Object>>();

    /**
     * 更新完成 加载完毕
     *
     * @Title: loadDone
     */
    public void loadDone() {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date date = new Date();

        // 更新完成 加载完毕
        xlv.stopRefresh();
        xlv.stopLoadMore();
        // Stamps the pull header with the current time formatted as yyyy-MM-dd HH:mm:ss.
        xlv.setRefreshTime(format.format(date));
    }

    @Override
    public void onRefresh() {
        // Both maps are emptied and handed to the filter view's onRefresh before the reload, so
        // the request uses whatever that call leaves in screenValue.
        allData.clear();
        screenValue.clear();
        mScreenOutSide.onRefresh(allData, screenValue);
        page = 1;
        isloadmore = false;
        initData();
    }

    @Override
    public void onLoadMore() {
        isloadmore = true;
        initData();
    }

    /**
     * 点击筛选确定后的回调
     */
    @Override
    public void onScreenSelected(HashMap<String, Object> allData,
                                 HashMap<String, String> screenValue) {
        // allData is replaced by the panel's map, but screenValue is merged, so earlier keys such
        // as proYear stay unless the panel returns a new value.
        this.allData = allData;
        // 筛选后的传值
        this.screenValue.putAll(screenValue);
        isloadmore = false;
        page = 1;
        initData();
    }

    @Override
    public void onScreenInside() {
    }

    @Override
    public void onItemClick(AdapterView<?> p, View v, int position, long arg3) {
        Intent intent = new Intent(mContext, WeekhtmlActivity.class);
        // The list position is one ahead of the record index, so tapping position 1 opens
        // scoreRecordPages entry 0.
        intent.putExtra("score_record_url", ""
                + scoreRecordPages.get(position - 1).get("url"));
        startActivity(intent);
    }
}
