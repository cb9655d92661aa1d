/*
 * Shows one client's flow records for a chosen year and month as a table, fetched from the server
 * one page at a time. onCreate reads client_id, builds the views and requests page 1; initData
 * posts year, month, page and client_id, then stores the rows in flowDayPages and redraws the
 * table with addView. Scrolling requests the next page while isNoData and isLoading are both
 * false. Tapping the time row opens a popup with year and month lists, and picking a month resets
 * page to 1, clears the rows and reloads.
 */
package com.sellevik.commercialtravellerhelp.activity.hospital;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.common.internet.AjaxCallBack;
import com.common.internet.FastHttp;
import com.common.internet.ResponseEntity;
import com.sellevik.commercialtravellerhelp.BaseActivity;
import com.sellevik.commercialtravellerhelp.R;
import com.sellevik.commercialtravellerhelp.adapter.TimeStateAdapter;
import com.sellevik.commercialtravellerhelp.utils.DayUtils;
import com.sellevik.commercialtravellerhelp.utils.JsonUtil;
import com.sellevik.commercialtravellerhelp.utils.P2PSURL;
import com.sellevik.commercialtravellerhelp.utils.Tools;
import com.sellevik.commercialtravellerhelp.view.ControlableScrollView;
import com.sellevik.commercialtravellerhelp.view.SyncHorizontalScrollView;
import com.sellevik.commercialtravellerhelp.view.ToastHelper;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

/**
 * 查看流向数据activity
 */
public class FlowDataActivity extends BaseActivity {

    private int year1 = Calendar.getInstance().get(Calendar.YEAR);
    private int month1 = Calendar.getInstance().get(Calendar.MONTH) + 1;
    /**
     * Next page to request; starts at 1 and grows by one after each response whose status is "0".
     */
    private int page = 1;
    /**
     * Page total reported by the most recent successful response.
     */
    private int pageCount = 1;
    /**
     * Rows gathered across all loaded pages; addView always redraws the whole table from this
     * list.
     */
    private ArrayList<HashMap<String, Object>> flowDayPages = new ArrayList<HashMap<String, Object>>();
    /**
     * Client header from the latest successful response; it fills the last column of every row.
     */
    private HashMap<String, Object> clientRow;
    /**
     * Set on a non-"0" status so scrolling stops requesting; cleared again by the next successful
     * response.
     */
    private boolean isNoData = false;
    /**
     * True from the moment a request is sent until its callback runs, so scroll events in between
     * start no second request.
     */
    private boolean isLoading = false;
    /**
     * Index i holds the label for month i+1; a picked month is turned back into a number by
     * stripping the trailing 月.
     */
    private String[] arr = new String[]{"1月", "2月", "3月", "4月", "5月", "6月", "7月", "8月", "9月", "10月", "11月", "12月"};
    private String[] arr1 = DayUtils.getArrYear();
    /**
     * Labels picked in the popup; sYear is reset to "" each time the popup opens.
     */
    private String sYear = "";
    private String sMonth = "";
    /**
     * Request parameters; they start at today's year and month and change only when a month is
     * picked.
     */
    private String year = "" + Calendar.getInstance().get(Calendar.YEAR);
    private String month = "" + (Calendar.getInstance().get(Calendar.MONTH) + 1);
    private String day = "" + Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
    /**
     * Fixed when the activity is created; in the current year these limit the month list, so
     * nowMonth "5" allows only 1月 to 5月.
     */
    private String nowYear = "" + Calendar.getInstance().get(Calendar.YEAR);
    private String nowMonth = "" + (Calendar.getInstance().get(Calendar.MONTH) + 1);
    private TextView tv_select_time;

    private PopupWindow pop2;
    private LinearLayout ll_addview2, ll_client;
    private TextView tv_client_name, tv_number;
    private TimeStateAdapter adapter;
    private TimeStateAdapter adapter1;
    private android.view.View view2;
    private ImageView img_status;

    private String client_id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_flow_data);
        // Sent unchanged with every page request.
        client_id = getIntent().getStringExtra("client_id");
        setTitle("查看流向数据");
        hideRight();
        initView();
        // The loading dialog shown here is closed in initData's callback.
        showDialog(true, "");
        initData();
    }


    private void initData() {
        HashMap<String, String> map = new HashMap<>();
        map.put("year", "" + year);
        map.put("month", "" + month);
        map.put("page", "" + page);
        map.put("client_id", client_id);
        // Set before the asynchronous call so that a scroll arriving before the answer is ignored.
        isLoading = true;
        FastHttp.ajax(P2PSURL.FLOW_DAY_PAGE, map, new AjaxCallBack() {
            @Override
            public boolean stop(int tag) {
                baseHandler.sendEmptyMessage(tag);
                return false;
            }

            @Override
            public void callBack(ResponseEntity r) {
                isLoading = false;
                // Both dialog variants are closed, because the first load opens showDialog(true)
                // while a month change opens showDialog(false).
                endDialog(true);
                endDialog(false);
                // A non-zero transport status ends here, leaving isNoData and page unchanged.
                if (r.getStatus() != 0) {
                    NetErrorEndDialog(true);
                    return;
                }
                HashMap<String, Object> json = JsonUtil.parseJsonFinal(r.getContentAsString(), mContext);
                // Status is compared as text, so the check passes whether the JSON holds the
                // number 0 or the string "0".
                if ("0".equals("" + json.get("status"))) {
                    HashMap<String, Object> data = (HashMap<String, Object>) (json.get("data"));
                    clientRow = (HashMap<String, Object>) (data.get("clientRow"));//医院信息
                    tv_client_name.setText("" + clientRow.get("name"));
                    tv_number.setText("ID:" + clientRow.get("number"));
                    ArrayList<HashMap<String, Object>> flowDayPageLists = (ArrayList<HashMap<String, Object>>) (data.get("flowDayPage"));
                    // Without a flowDayPage list the header is still updated, but the rows,
                    // pageCount and page stay as they were.
                    if (flowDayPageLists == null)
                        return;
                    pageCount = Integer.parseInt("" + data.get("pageCount"));
                    findViewById(R.id.ll_nodata).setVisibility(android.view.View.GONE);
                    // Rows are added only while page ≤ pageCount; with pageCount 3, pages 1 to 3
                    // append, and after a page-4 reply page still becomes 5.
                    if (page <= Integer.parseInt("" + data.get("pageCount"))) {
                        // A scroll load appends to the rows already shown; otherwise the list is
                        // replaced. A month change has already cleared it before its request.
                        if (!isloadmore) {
                            flowDayPages.clear();
                        }
                        flowDayPages.addAll(flowDayPageLists);
                        addView();
                    }
                    isNoData = false;
                    page++;
                } else {
                    // A local clientRow is used here, so only the header changes and the field
                    // keeps its earlier value for the table.
                    isNoData = true;
                    HashMap<String, Object> data = (HashMap<String, Object>) (json.get("data"));
                    HashMap<String, Object> clientRow = (HashMap<String, Object>) (data.get("clientRow"));//医院信息
                    tv_client_name.setText("" + clientRow.get("name"));
                    tv_number.setText("ID:" + clientRow.get("number"));
                    ToastHelper.show(mActivity, "" + json.get("msg"));
                }
            }
        });
    }

    private void addView() {
        // Every row is inflated again on each call, so the work grows with the total number of
        // loaded rows, not with the new page alone.
        ll_addview2.removeAllViews();
        for (int i = 0; i < flowDayPages.size(); i++) {
            HashMap<String, Object> child = flowDayPages.get(i);
            android.view.View v = android.view.View.inflate(mContext, R.layout.item_add_flow, null);
            TextView tv_time1 = (TextView) v.findViewById(R.id.tv_time);
            TextView tv_goods1 = (TextView) v.findViewById(R.id.tv_goods);
            TextView tv_dw1 = (TextView) v.findViewById(R.id.tv_dw);
            TextView tv_xsje1 = (TextView) v.findViewById(R.id.tv_xsje);
            TextView tv_fzr1 = (TextView) v.findViewById(R.id.tv_fzr);
            TextView tv_sydw1 = (TextView) v.findViewById(R.id.tv_sydw);
            TextView tv_lxdw1 = (TextView) v.findViewById(R.id.tv_lxdw);

            tv_time1.setBackgroundColor(getResources().getColor(R.color.white));
            tv_goods1.setBackgroundColor(getResources().getColor(R.color.white));
            tv_dw1.setBackgroundColor(getResources().getColor(R.color.white));
            tv_xsje1.setBackgroundColor(getResources().getColor(R.color.white));
            tv_fzr1.setBackgroundColor(getResources().getColor(R.color.white));
            tv_sydw1.setBackgroundColor(getResources().getColor(R.color.white));
            tv_lxdw1.setBackgroundColor(getResources().getColor(R.color.white));

            // String concatenation turns a missing key into the text "null".
            tv_time1.setText("" + child.get("date"));
            tv_dw1.setText("" + child.get("goods_unit"));
            tv_xsje1.setText("" + child.get("purchase_amount"));
            tv_fzr1.setText("" + child.get("account_realname"));
            tv_sydw1.setText("" + child.get("upstream_client_name"));
            // Before any successful response clientRow is null, and the column stays empty.
            if (clientRow != null) {
                tv_lxdw1.setText("" + clientRow.get("name"));
            } else {
                tv_lxdw1.setText("");
            }
            // Name and spec are joined with one space.
            tv_goods1.setText(child.get("goods_name") + " " + child.get("goods_spec"));
            ll_addview2.addView(v);
        }
    }


    private void initView() {
        ll_addview2 = (LinearLayout) findViewById(R.id.ll_addview2);
        tv_client_name = (TextView) findViewById(R.id.tv_client_name);
        tv_number = (TextView) findViewById(R.id.tv_number);
        tv_select_time = (TextView) findViewById(R.id.tv_select_time);
        // Label format is year年month月, for example 2024年7月.
        tv_select_time.setText(year + "年" + month + "月");
        img_status = (ImageView) findViewById(R.id.img_status);
        ll_client = (LinearLayout) findViewById(R.id.ll_client);
        findViewById(R.id.ll_time).setOnClickListener(this);
        SyncHorizontalScrollView headerScroll = (SyncHorizontalScrollView) findViewById(R.id.hscroll1);
        SyncHorizontalScrollView scroll1 = (SyncHorizontalScrollView) findViewById(R.id.hscroll2);
        // Each horizontal scroller is given the other, linking header and body in both directions.
        headerScroll.setScrollView(scroll1);
        scroll1.setScrollView(headerScroll);
        ControlableScrollView scroll = (ControlableScrollView) findViewById(R.id.scroll);
        scroll.setOnScrollListener(new ControlableScrollView.OnScrollListener() {
            // A scroll notification triggers a request while isNoData is false and no earlier
            // request is still waiting for its answer.
            public void onScroll(ControlableScrollView scrollView) {
                if (!isNoData && !isLoading) {//还有数据继续加载
                    isloadmore = true;
                    initData();
                }
            }
        });
    }

    private void showpop() {
        // A new content view and new adapters are built each time, so list state never carries
        // over from an earlier opening.
        view2 = android.view.View.inflate(mContext, R.layout.layout_time, null);
        sYear = "";
        // In the current year the month list is cut off at nowMonth: with nowMonth "3", arr2 holds
        // 1月, 2月, 3月 and the loop breaks at index 2.
        if (year.equals(nowYear)) {
            String[] arr2 = new String[Integer.parseInt(nowMonth)];
            for (int i = 0; i < arr.length; i++) {
                arr2[i] = arr[i];
                if ((nowMonth + "月").equals(arr[i])) {
                    arr2[i] = arr[i];
                    break;
                }
            }
            adapter = new TimeStateAdapter(arr2);
        } else {
            adapter = new TimeStateAdapter(arr);
        }
        adapter1 = new TimeStateAdapter(arr1);
        // The year row whose label equals year+"年" is highlighted; if none matches, pro keeps the
        // adapter's default.
        for (int i = 0; i < arr1.length; i++) {
            if ((year + "年").equals(arr1[i])) {
                adapter1.pro = i;
                break;
            }
        }
        // Maps month "1" to "12" to highlight index 0 to 11.
        if (month.equals("1")) {
            adapter.pro = 0;
        } else if (month.equals("2")) {
            adapter.pro = 1;
        } else if (month.equals("3")) {
            adapter.pro = 2;
        } else if (month.equals("4")) {
            adapter.pro = 3;
        } else if (month.equals("5")) {
            adapter.pro = 4;
        } else if (month.equals("6")) {
            adapter.pro = 5;
        } else if (month.equals("7")) {
            adapter.pro = 6;
        } else if (month.equals("8")) {
            adapter.pro = 7;
        } else if (month.equals("9")) {
            adapter.pro = 8;
        } else if (month.equals("10")) {
            adapter.pro = 9;
        } else if (month.equals("11")) {
            adapter.pro = 10;
        } else if (month.equals("12")) {
            adapter.pro = 11;
        }
        ListView lv1 = (ListView) view2.findViewById(R.id.lv_year);
        final ListView lv2 = (ListView) view2.findViewById(R.id.lv_month);
        view2.findViewById(R.id.textView).setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View view) {
                // Closing with this view changes neither year nor month.
                pop2.dismiss();
            }
        });
        lv2.setAdapter(adapter);
        lv2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, android.view.View view, int i, long id) {
                // arr2 is a prefix of arr, so arr[i] gives the same label whichever month list is
                // shown.
                adapter.pro = i;
                adapter.notifyDataSetChanged();
                sMonth = arr[i];
                if (arr[i].endsWith("月")) {
                    month = arr[i].substring(0, arr[i].length() - 1);
                }
                // With no year picked, sYear becomes the current year's label and year is kept;
                // otherwise year is taken from the label, so "2023年" becomes "2023".
                if (Tools.isNull(sYear)) {
                    sYear = year + "年";
                } else if (sYear.endsWith("年")) {
                    year = sYear.substring(0, sYear.length() - 1);
                }
                pop2.dismiss();
                tv_select_time.setText(sYear + sMonth);
                // The table is emptied at once, and page is reset before initData so the new month
                // starts at page 1.
                flowDayPages.clear();
                addView();
                showDialog(false, "");
                page = 1;
                initData();
            }
        });
        lv1.setAdapter(adapter1);
        lv1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, android.view.View view, int i, long id) {
                adapter1.pro = i;
                adapter1.notifyDataSetChanged();
                // Picking a year only stores its label and rebuilds the month list; year itself
                // changes and a request is sent only when a month is picked.
                sYear = arr1[i];
                // Falls back to the current year value when the label has no 年 suffix.
                String pickedYear = year;
                if (arr1[i].endsWith("年")) {
                    pickedYear = arr1[i].substring(0, arr1[i].length() - 1);
                }
                if (pickedYear.equals(nowYear)) {
                    String[] arr2 = new String[Integer.parseInt(nowMonth)];
                    for (int j = 0; i < arr.length; j++) {
                        arr2[j] = arr[j];
                        if ((nowMonth + "月").equals(arr[j])) {
                            arr2[j] = arr[j];
                            break;
                        }
                    }
                    adapter = new TimeStateAdapter(arr2);
                } else {
                    adapter = new TimeStateAdapter(arr);
                }
                lv2.setAdapter(adapter);
            }
        });
        if (pop2 == null) {
            pop2 = new PopupWindow(view2, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT, true);
            pop2.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    // Restores the arrow icon that onClick switched to the pressed image.
                    img_status.setImageResource(R.drawable.btn_arrow_green_default);
                }
            });
        }
        pop2.setContentView(view2);
        pop2.setFocusable(true);
        // A background drawable is set so the popup can be closed by touching outside it.
        pop2.setBackgroundDrawable(new BitmapDrawable());
        pop2.showAsDropDown(ll_client);
    }

    @Override
    public void onClick(android.view.View v) {
        // The base class handles its own views first; only ll_time is handled here.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.ll_time:
                img_status.setImageResource(R.drawable.btn_arrow_green_pressed);
                showpop();
                break;
        }
    }
}
