/*
 * Shows a paged, pull-to-refresh list of the tasks of one checked sales representative, loaded
 * from the TASK_PAGE endpoint into taskList. onCreate reads the representative list and role ids
 * from the intent and requests page one. onRefresh and onLoadMore both go through getTaskPage,
 * whose callback fills taskList and advances page. Choosing another representative in the popup
 * changes checkRoleId, and a filter result replaces screenValue, which is merged into the request;
 * either change reloads from page one. Tapping a row opens a task screen chosen by its
 * jump_display value.
 */
package com.sellevik.commercialtravellerhelp.activity.statisticalandranking;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.common.internet.AjaxCallBack;
import com.common.internet.FastHttp;
import com.common.internet.ResponseEntity;
import com.sellevik.commercialtravellerhelp.BaseActivity;
import com.sellevik.commercialtravellerhelp.CtHelpApplication;
import com.sellevik.commercialtravellerhelp.R;
import com.sellevik.commercialtravellerhelp.adapter.LogAdapter;
import com.sellevik.commercialtravellerhelp.adapter.TaskVisitListAdapter;
import com.sellevik.commercialtravellerhelp.filter.ScreenOutSideView;
import com.sellevik.commercialtravellerhelp.utils.JsonUtil;
import com.sellevik.commercialtravellerhelp.utils.P2PSURL;
import com.sellevik.commercialtravellerhelp.utils.StartActivityManager;
import com.sellevik.commercialtravellerhelp.view.XListView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

public class CheckSalesTaskActivity extends BaseActivity implements
        TaskVisitListAdapter.ViewClick, XListView.IXListViewListener, ScreenOutSideView.ScreenSelected,
        AdapterView.OnItemClickListener {

    /**
     * Rows backing the adapter; cleared only when a refresh response succeeds, otherwise each page
     * is appended.
     */
    private ArrayList<HashMap<String, Object>> taskList = new ArrayList<HashMap<String, Object>>();
    /**
     * Representatives shown in the switch popup, filled once in onCreate from the intent's
     * checkRepresentativeList entry.
     */
    private ArrayList<HashMap<String, Object>> salesList = new ArrayList<HashMap<String, Object>>();
    private XListView listView;
    private TaskVisitListAdapter adapter;
    /**
     * Number of the next page to request; reset to 1 by onRefresh and incremented after every
     * response whose status is "0".
     */
    private int page = 1;
    /**
     * Tells the callback whether to clear taskList before appending the new page.
     */
    private boolean isRefresh = false;

    private View view1;
    private PopupWindow pop1;
    /**
     * Set only by getTotalHeightofListView.
     */
    private float listviewHeight;
    /**
     * Index in salesList of the last representative picked in the popup, handed back to the popup
     * adapter on each opening.
     */
    private int posi;
    private TextView tv_search_desc;
    /**
     * Sent as check_role_id on every request; replaced when a representative is picked in the
     * popup.
     */
    private String checkRoleId = "";
    /**
     * Starts as the logged-in user's role id, but onCreate overwrites it with the target_role_id
     * intent extra.
     */
    private String targetRoleId = CtHelpApplication.getInstance()
            .getUserInfo().getRole_id();

    // 传给筛选页的数据
    public HashMap<String, Object> allData = new HashMap<String, Object>();
    public HashMap<String, Object> data = new HashMap<String, Object>();
    /**
     * Filter key/value pairs merged into the request parameters by getTaskPage.
     */
    public HashMap<String, String> screenValue = new HashMap<String, String>();
    private HashMap<String, Object> OtherList = new HashMap<String, Object>();
    private HashMap<String, Object> GoodsList = new HashMap<String, Object>();
    private HashMap<String, Object> screenList = new HashMap<String, Object>();
    HashMap<String, Boolean> functionMap = new HashMap<String, Boolean>();
    private HashMap<String, Object> RoleList = new HashMap<String, Object>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_check_sales_task);
        // When present, data is expected to carry a checkRepresentativeList list, which fills the
        // popup.
        data = (HashMap<String, Object>) getIntent().getSerializableExtra(
                "data");
        if (data != null) {
            salesList.addAll((ArrayList<HashMap<String, Object>>) data
                    .get("checkRepresentativeList"));
        }
        checkRoleId = getIntent().getStringExtra("check_role_id");
        targetRoleId = getIntent().getStringExtra("target_role_id");
        String realname = getIntent().getStringExtra("realname");
        listView = (XListView) findViewById(R.id.listview_task);
        adapter = new TaskVisitListAdapter(mActivity, false, taskList, this);
        tv_search_desc = (TextView) findViewById(R.id.tv_search_desc);
        tv_search_desc.setText(realname + "");
        findViewById(R.id.tv_qh_sales).setOnClickListener(this);
        findViewById(R.id.btn_ok).setOnClickListener(this);
        listView.setAdapter(adapter);
        hideRight();
        setTitle("稽核统计");
        listView.setXListViewListener(this);
        listView.setOnItemClickListener(this);
        // The loading dialog opened here is closed by endDialog in the request callback.
        showDialog(true, "");
        getTaskPage();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_qh_sales:
                showSalesPopWindow();
                break;
            case R.id.btn_ok:
                // The flag map is cleared and refilled on each press so the filter screen always
                // gets the same set of options.
                functionMap.clear();
                functionMap.put("isNeedOther", true);
                functionMap.put("isNeedRole", true);
                functionMap.put("isTemporary", false);
                functionMap.put("isHealthcare", true);
                functionMap.put("isBrand", true);
                functionMap.put("start_endTime", true);
                functionMap.put("isLevel", true);
                functionMap.put("isClientGenre", true);
                functionMap.put("isTaskScreenStatus", true);
                functionMap.put("isMain", true);
                functionMap.put("task_custom_field", true);

                OtherList.put("tdisplay", "2");
                OtherList.put("class", "1");
                OtherList.put("contorl", "1");
                RoleList.put("class", "1");
                RoleList.put("control", "1");

                GoodsList.put("isNeedGoodsSigle", true);
                GoodsList.put("class", "1");

                allData.put("OtherList", OtherList);
                allData.put("GoodsList", GoodsList);
                allData.put("functionMap", functionMap);
                allData.put("RoleList", RoleList);
                // Filter results come back through onActivityResult with request code 1113.
                StartActivityManager.startFilterActivity(mActivity, allData,
                        screenValue);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled results are ignored; the data parameter here shadows the data field.
        if (resultCode != RESULT_OK)
            return;
        switch (requestCode) {
            case 1113:
                allData = (HashMap<String, Object>) data
                        .getSerializableExtra("all_data");
                screenValue = (HashMap<String, String>) data
                        .getSerializableExtra("screenValue");
                // Reloads from page one so the list reflects the new filters.
                onRefresh();
                break;
        }
    }

    @Override
    public void onViewClick(int type, int position, View view,
            HashMap<String, Object> map, HashMap<String, Object> allData) {
    }

    @Override
    public void onScreenInside() {

    }

    @Override
    public void onScreenSelected(HashMap<String, Object> allData,
            HashMap<String, String> screenValue) {
        // Same outcome as a filter result in onActivityResult: store the new filters and reload
        // from page one.
        this.allData = allData;
        this.screenValue = screenValue;
        onRefresh();
    }

    /*
     * 根据 jump_display 打开对应的任务页面
     */
    public void startTaskActivity(HashMap<String, Object> map, int position) {
        // The value is stringified and parsed, so a non-numeric jump_display throws; values
        // outside 1 to 4 open nothing. For example "3" opens startTaskExcuteActivity with the
        // row's task_id and type.
        int type = Integer.parseInt("" + map.get("jump_display"));
        switch (type) {
            case 1:
                StartActivityManager.startTaskStatusActivity(mActivity, ""
                        + map.get("task_id"), position, "1", "" + map.get("type"));
                break;
            case 2:
                StartActivityManager.startTaskExcuteActivity1(mActivity, ""
                        + map.get("task_id"), position, false, false, "1", ""
                        + map.get("type"), false, true);
                break;
            case 3:
                StartActivityManager.startTaskExcuteActivity(mActivity, ""
                        + map.get("task_id"), position, false, true, "1", ""
                        + map.get("type"), false);
                break;
            case 4:
                StartActivityManager.startTaskDoneActivity(mActivity, ""
                        + map.get("task_id"), position, "1", ""
                        + map.get("type"), false);
                break;
            default:
                break;
        }

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // 列表带有下拉刷新的头部，位置需减一
        HashMap<String, Object> map = taskList.get(position - 1);

        // The constant 1 is passed as the position argument, not the row index.
        startTaskActivity(map, 1);
    }

    private void showSalesPopWindow() {
        // The popup layout is inflated once and reused; a new adapter and listeners are attached
        // on every opening.
        if (view1 == null) {
            view1 = View.inflate(this, R.layout.ac_listview, null);
        }
        ListView listView = (ListView) view1.findViewById(R.id.listview_good);
        LogAdapter adapter = new LogAdapter(salesList);
        listView.setAdapter(adapter);
        adapter.setDisplay(2);
        adapter.setpro(posi);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                posi = position;
                // Picking a row switches check_role_id and the shown name, then reloads page one
                // for that representative.
                checkRoleId = ""
                        + salesList.get(position).get("check_role_id");
                tv_search_desc.setText(""
                        + salesList.get(position).get("realname"));
                onRefresh();
                pop1.dismiss();
            }

        });
        view1.findViewById(R.id.ll_click).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        pop1.dismiss();
                    }
                });

        // The popup is created once and shown again on later openings.
        if (pop1 == null) {
            pop1 = new PopupWindow(view1, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
            pop1.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {

                }
            });
        }

        pop1.setContentView(view1);
        pop1.setFocusable(true);
        // A background drawable lets the focusable popup be dismissed by outside touches on older
        // platform versions.
        pop1.setBackgroundDrawable(new BitmapDrawable());
        pop1.showAsDropDown(findViewById(R.id.ll_head));
        // The list sizes to its rows inside the full-screen popup.
        listView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

    }

    /**
     * Fixes the list's height to the sum of its rows plus the dividers between them. For example 3
     * rows of 100 px with a 2 px divider give 300 + 2 × 2 = 304 px, which is also stored in
     * listviewHeight.
     */
    public void getTotalHeightofListView(ListView listView) {
        ListAdapter mAdapter = listView.getAdapter();
        if (mAdapter == null) {
            return;
        }
        int totalHeight = 0;

        for (int i = 0; i < mAdapter.getCount(); i++) {
            // A null convertView makes the adapter build a fresh row, and the UNSPECIFIED specs
            // let it report its natural height.
            View mView = mAdapter.getView(i, null, listView);
            mView.measure(
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            totalHeight += mView.getMeasuredHeight();

        }
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        params.height = totalHeight
                + (listView.getDividerHeight() * (mAdapter.getCount() - 1));
        listviewHeight = params.height;
        listView.setLayoutParams(params);
        listView.requestLayout();
    }

    /*
     * 以下是請求數據的方法
     */
    @Override
    public void onRefresh() {
        // Load-more is switched on again because reaching the last page turns it off.
        page = 1;
        isRefresh = true;
        listView.setPullLoadEnable(true);
        getTaskPage();
    }

    @Override
    public void onLoadMore() {
        // page is not changed here; the previous successful callback already advanced it to the
        // next page.
        isRefresh = false;
        getTaskPage();
    }

    public void getTaskPage() {
        HashMap<String, String> params = new HashMap<String, String>();
        // Filter values are merged after target_role_id, so a filter with that key overrides it,
        // while the fixed keys put afterwards override any filter keys of the same name.
        params.put("target_role_id", targetRoleId);
        if (screenValue != null && screenValue.keySet().size() != 0) {
            params.putAll(screenValue);
        }
        params.put("check_role_id", checkRoleId);
        params.put("class", "1");
        params.put("control", "1");
        params.put("dot|type", "5,6");
        FastHttp.ajax(P2PSURL.TASK_PAGE, params, new AjaxCallBack() {

            @Override
            public boolean stop(int errorNo) {
                return false;
            }

            @Override
            public void callBack(ResponseEntity r) {
                endDialog(true);
                // On a transport failure page stays unchanged, so the next attempt asks for the
                // same page.
                if (r.getStatus() != 0) {
                    NetErrorEndDialog(true);
                    loadDone();
                    return;
                }

                HashMap<String, Object> responMap = JsonUtil.parseJsonFinal(
                        r.getContentAsString(), mContext);
                // Only an application status of "0" changes the list or page; any other status
                // just ends the loading state.
                if ("0".equals("" + responMap.get("status"))) {
                    HashMap<String, Object> data = (HashMap<String, Object>) responMap
                            .get("data");

                    // Clearing waits for a successful response, so a failed refresh keeps the rows
                    // already shown.
                    if (isRefresh) {
                        taskList.clear();
                        adapter.notifyDataSetChanged();
                    }
                    String pageCount = "" + data.get("pageCount");
                    // With pageCount "3", pages 1 to 3 are appended and page 3 turns load-more
                    // off, leaving page at 4. With pageCount "0", nothing is appended and
                    // load-more stays on.
                    if (page <= Integer.parseInt(pageCount)) {
                        ArrayList<HashMap<String, Object>> listTemp = (ArrayList<HashMap<String, Object>>) data
                                .get("taskPage");
                        taskList.addAll(listTemp);
                        adapter.notifyDataSetChanged();
                    }
                    if (page == Integer.parseInt(pageCount)) {
                        listView.setPullLoadEnable(false);
                    }

                    // page advances even when no rows were appended.
                    page++;
                }
                loadDone();
            }

        });
    }

    /**
     * Ends both the pull-to-refresh header and the load-more footer, whichever was running, and
     * shows the current time as the last refresh time.
     */
    public void loadDone() {
        SimpleDateFormat sDateFormat = new SimpleDateFormat(
                "yyyy-MM-dd HH:mm:ss");
        Date date = new Date();
        listView.stopRefresh();
        listView.stopLoadMore();
        listView.setRefreshTime(sDateFormat.format(date));
    }
}
