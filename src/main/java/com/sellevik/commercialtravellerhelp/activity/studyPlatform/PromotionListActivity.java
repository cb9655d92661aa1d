/*
 * Shows the list of promotion exam records and lets the user filter it through a screening panel.
 * onCreate builds the list and the screen view, then initData posts fixed parameters plus any
 * chosen filter values and puts the returned records into checkPages. The adapter holds that same
 * list, so each response refreshes the rows. Choosing filters calls onScreenSelected, which swaps
 * in the new filter state and requests again. Tapping a row whose status is not "1" opens
 * PromotionVideoActivity with that row's record id, and date-picker results for request codes 11
 * and 12 fill the time filter's fields.
 */
package com.sellevik.commercialtravellerhelp.activity.studyPlatform;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.common.internet.AjaxCallBack;
import com.common.internet.FastHttp;
import com.common.internet.ResponseEntity;
import com.sellevik.commercialtravellerhelp.BaseActivity;
import com.sellevik.commercialtravellerhelp.R;
import com.sellevik.commercialtravellerhelp.adapter.PromoteListAdapter;
import com.sellevik.commercialtravellerhelp.filter.ScreenOutSideView;
import com.sellevik.commercialtravellerhelp.utils.JsonUtil;
import com.sellevik.commercialtravellerhelp.utils.P2PSURL;
import com.sellevik.commercialtravellerhelp.view.ToastHelper;
import com.sellevik.commercialtravellerhelp.view.XListView;

import java.util.ArrayList;
import java.util.HashMap;

/**
 *
 * 学习平台 晋级考试列表
 *
 */
public class PromotionListActivity extends BaseActivity implements ScreenOutSideView.ScreenSelected, AdapterView.OnItemClickListener {
    private XListView listview_study;

    /**
     * The adapter gets this exact list instance in initView, so responses must change it in place
     * with clear/addAll. Assigning a new list here would leave the adapter drawing the old one.
     */
    private ArrayList<HashMap<String, Object>> checkPages = new ArrayList<HashMap<String, Object>>();

    private PromoteListAdapter adapter;

    private LinearLayout ll_screen_view;

    private View screenView;

    public ScreenOutSideView screenOutSideView;

    /**
     * Configuration handed to ScreenOutSideView: the "screenList" and "functionMap" entries from
     * initScreenData. onScreenSelected replaces it with the map the screen view passes back.
     */
    public HashMap<String, Object> allData = new HashMap<>();

    /**
     * Filter parameters chosen in the screen view. initData merges them into every list request.
     */
    public HashMap<String, String> screenValue = new HashMap<>();
    HashMap<String, Boolean> functionMap = new HashMap<>();

    private HashMap<String, Object> RoleList = new HashMap<>();

    private HashMap<String, Object> TimeList = new HashMap<>();

    private HashMap<String, Object> GoodsList = new HashMap<>();

    private HashMap<String, Object> screenList = new HashMap<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) { super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_promotion_list);
        setTitle("晋级考试");
        hideRight();
        // initView has to run before initData, because the response callback calls
        // adapter.notifyDataSetChanged().
        initView();
        showDialog(true, "");
        initData();

    }

    /**
     * 初始化数据
     */
    private void initData() {

        HashMap<String, String> hashMap = new HashMap<>();
        String url = P2PSURL.PHONE_STUDY_COURSEWARE_PAGE;
        hashMap.put("scene", "1");
        hashMap.put("plateType", "3");
        hashMap.put("display","2");
        // The filter values are merged after the fixed parameters, so a filter key with the same
        // name replaces the fixed value. For example, a "display" filter of "5" would be sent
        // instead of "2".
        if (screenValue != null && screenValue.keySet().size() != 0) {
            hashMap.putAll(screenValue);
        }

        FastHttp.ajax(url, hashMap, new AjaxCallBack() {

            @Override
            public void callBack(ResponseEntity responseEntity) {

                // Both endDialog calls run before any status check, so the loading indicator
                // closes on every response path, including errors.
                endDialog(true);
                endDialog(false);

                if (responseEntity.getStatus() != 0) {
                    NetErrorEndDialog(true);
                } else {
                    HashMap<String, Object> obj = JsonUtil.parseJsonFinal(responseEntity.getContentAsString(), mContext, "");
                    // The status is turned into a string before comparing, so a numeric 0 and a
                    // string "0" both match. A missing status becomes "null", which matches
                    // neither branch, and the list is left as it was.
                    if ("0".equals("" + obj.get("status"))) {
                        HashMap<String, Object> a = (HashMap<String, Object>) obj.get("data");
                        ArrayList<HashMap<String, Object>> list = (ArrayList<HashMap<String, Object>>) a.get("recordPage");
                        checkPages.clear();
                        checkPages.addAll(list);
                        adapter.notifyDataSetChanged();

                    } else if ("1".equals("" + obj.get("status"))) {
                        // On status "1" the list is emptied before the server message is shown, so
                        // rows from an earlier filter do not stay on screen.
                        checkPages.clear();
                        adapter.notifyDataSetChanged();

                        ToastHelper.show(mActivity, obj.get("msg") + "");
                    }
                }
            }

            @Override
            public boolean stop(int index) {
                // Each stop index is forwarded to baseHandler as an empty message, and the method
                // always returns false.
                baseHandler.sendEmptyMessage(index);
                return false;
            }
        });
    }


    private void initView() {
        listview_study = (XListView) findViewById(R.id.listview_promotion);
        adapter=new PromoteListAdapter(mContext,checkPages);
        listview_study.setAdapter(adapter);
        // Paging and pull-to-refresh are both off, so one request returns the whole list.
        listview_study.setPullLoadEnable(false);
        listview_study.setPullRefreshEnable(false);
        listview_study.setOnItemClickListener(this);

        ll_screen_view = (LinearLayout) findViewById(R.id.ll_screen_view);

        // The filter configuration must be filled before putData below, or the screen view would
        // receive empty maps.
        initScreenData();

        screenOutSideView = new ScreenOutSideView(mActivity);
        screenView = screenOutSideView.initView();
        screenOutSideView.ll_screen.setVisibility(View.GONE);
        screenOutSideView.isShowSx=false;

        screenOutSideView.setScreenSelected(this);
        screenOutSideView.putData(allData, screenValue);

        ll_screen_view.addView(screenView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 1));

    }

    public void initScreenData() {
        // These flags and the screenList values make up the filter configuration stored in
        // allData. Only the screen view reads them.
        functionMap.put("isPromotionLittleStatus", true);
        functionMap.put("isPromitionTime", true);
        functionMap.put("isNeedRole", true);

        screenList.put("class", "2");
        screenList.put("contorl", "1");
        screenList.put("display", "8");
        screenList.put("is_screen", "1");


        screenList.put("isMonth", true);


        allData.put("screenList", screenList);
        allData.put("functionMap", functionMap);
    }
    @Override
    public void onScreenSelected(HashMap<String, Object> allData, HashMap<String, String> screenValue) {
        // The maps the screen view passes back replace these fields, and initData then sends the
        // new filter values. No loading dialog is shown before this reload.
        this.allData = allData;
        this.screenValue = screenValue;
        initData();
    }

    @Override
    public void onScreenInside() {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A cancelled or failed picker leaves the filter fields unchanged.
        if (resultCode != RESULT_OK) {
            return;
        }

        if (screenOutSideView.promitionTimeScreenView != null) {

            if (screenOutSideView.promitionTimeScreenView.tv_start_time != null) {
                // Request code 11 fills the start time and 12 fills the end time. Both are applied
                // only when the time filter view and its start field exist.
                if (requestCode == 11) {
                    screenOutSideView.promitionTimeScreenView.tv_start_time.setText(data.getStringExtra("dateValue"));
                }
                if (requestCode == 12) {
                    screenOutSideView.promitionTimeScreenView.tv_end_time.setText(data.getStringExtra("dateValue"));
                }
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // the list has a header row, so item positions start at 1
        int playPosition = position -1;
        // Position 0 gives -1 and is ignored. Position 3 maps to checkPages index 2.
        if (playPosition < 0)
            return;
        // Rows whose status reads "1" do not open the detail screen. Any other value, including a
        // missing one ("null"), opens it.
        if(!"1".equals(checkPages.get(playPosition).get("status")+"")) {
            Intent intent = new Intent(mContext, PromotionVideoActivity.class);
            intent.putExtra("study_promotion_record_id", checkPages.get(playPosition).get("study_promotion_record_id") + "");
            startActivity(intent);
        }
    }
}
