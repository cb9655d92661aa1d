/*
 * Shows one client's paged payment-change log: it posts the page number and the client_id taken
 * from the launching intent, and appends the rows returned to the list the adapter shows.
 * Pull-to-refresh resets paging to page 1, while load-more requests the next page. Each status-0
 * response reads the client name and goods count, updates the shared row list and advances the
 * page counter. A shared flag, isloadmore, set by the two listener methods, tells the callback
 * whether to replace the rows or append to them.
 */
package com.sellevik.commercialtravellerhelp.activity.businesspayment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.widget.TextView;

import com.common.internet.AjaxCallBack;
import com.common.internet.FastHttp;
import com.common.internet.ResponseEntity;
import com.sellevik.commercialtravellerhelp.BaseActivity;
import com.sellevik.commercialtravellerhelp.R;
import com.sellevik.commercialtravellerhelp.adapter.BusinessOfPaymentLogPageListAdapter;
import com.sellevik.commercialtravellerhelp.utils.JsonUtil;
import com.sellevik.commercialtravellerhelp.utils.P2PSURL;
import com.sellevik.commercialtravellerhelp.view.XListView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class BusinessOfPaymentTakeNotesActivity extends BaseActivity  implements XListView.IXListViewListener{

    /**
     * Next page to request; starts at 1, is reset by onRefresh and is incremented after every
     * status-0 response.
     */
    private int page = 1;
    private String client_id,dataCount,pageCount,currentPage;
    private ArrayList<HashMap<String, Object>> list;
    private TextView tvClientName,tvGoodsCount;
    private XListView lvPaymentLogPage;
    private BusinessOfPaymentLogPageListAdapter adapter;
    /**
     * The adapter holds this same list, so clearing or adding rows followed by
     * notifyDataSetChanged is enough to redraw.
     */
    private List<HashMap<String, Object>> dataAll = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_bus_pay_take_notes);
        setTitle("修改记录");
        hideRight();

        client_id = getIntent().getStringExtra("client_id");
        showDialog(true, "");
        // The first request uses page 1 and the dialog shown above; the callback closes it.
        getBusinessPaymentLogPage();
        initView();
        initData();
    }

    private void initView(){
        lvPaymentLogPage = (XListView)findViewById(R.id.lv_payment_log_page);
        tvClientName = (TextView) findViewById(R.id.tv_client_name);
        tvGoodsCount = (TextView) findViewById(R.id.tv_goods_count);
    }

    private void initData(){
        lvPaymentLogPage.setPullLoadEnable(true);
        lvPaymentLogPage.setPullRefreshEnable(true);
        lvPaymentLogPage.setXListViewListener(this);
        adapter = new BusinessOfPaymentLogPageListAdapter(mContext, dataAll);
        lvPaymentLogPage.setAdapter(adapter);
    }

    public void getBusinessPaymentLogPage() {
        HashMap<String, String> businessPaymentLogPage = new HashMap<String, String>();
        businessPaymentLogPage.put("page", ""+page);
        businessPaymentLogPage.put("client_id",client_id);

        FastHttp.ajax(P2PSURL.BUSINESS_PAYMENT_LOG_PAGE, businessPaymentLogPage, new AjaxCallBack() {

            @SuppressWarnings("unchecked")
            @Override
            public void callBack(ResponseEntity t) {
                endDialog(false);
                endDialog(true);
                // A non-zero transport status is treated as a network error, and both list
                // indicators are stopped so the list does not stay in a loading state.
                if (t.getStatus() != 0) {
                    NetErrorEndDialog(true);
                    lvPaymentLogPage.stopRefresh();
                    lvPaymentLogPage.stopLoadMore();
                } else {
                    HashMap<String, Object> allData = JsonUtil.parseJsonFinal(t.getContentAsString(), mContext);
                    HashMap<String, Object> map = (HashMap<String, Object>) allData.get("data");
                    // Success is judged by the status field inside the parsed JSON body, not by
                    // the transport status.
                    if ("0".equals(allData.get("status") + "")) {
                        // Client name and goods count are read only on status 0, where the
                        // response carries data.clientRow and data.statement.
                        HashMap<String, Object> rows = (HashMap<String, Object>) map.get("clientRow");
                        tvClientName.setText(""+rows.get("name"));
                        HashMap<String, Object> rows1 = (HashMap<String, Object>) map.get("statement");
                        tvGoodsCount.setText(""+rows1.get("goods_count"));
                        // On refresh the old rows are dropped, so the response replaces them
                        // instead of adding to them.
                        if (!isloadmore) {
                            dataAll.clear();
                        }
                        HashMap<String, Object> data = (HashMap<String, Object>) allData.get("data");
                        dataCount = data.get("dataCount") + "";
                        pageCount = data.get("pageCount") + "";
                        currentPage = data.get("currentPage") + "";

                        // Example with pageCount 3: for page 2 rows are added and load-more stays
                        // on; for page 3 rows are added and load-more is turned off; for page 4
                        // nothing is added.
                        if (page <= Integer.parseInt(pageCount)) {
                            if (!isloadmore) {
                                dataAll.clear();
                            }
                            list = (ArrayList<HashMap<String, Object>>) data.get("paymentLogPage");
                            dataAll.addAll(list);
                            lvPaymentLogPage.setPullLoadEnable(true);
                            if (adapter != null)
                                adapter.notifyDataSetChanged();
                            if (page == Integer.parseInt(pageCount)) {
                                lvPaymentLogPage.setPullLoadEnable(false);
                            }
                        } else {
                            lvPaymentLogPage.setPullLoadEnable(false);
                        }
                        // The page is advanced even when it already passed pageCount, so a
                        // repeated load-more keeps asking for higher pages.
                        page++;
                    } else {
                        // Any other body status empties the list and disables load-more.
                        dataAll.clear();
                        lvPaymentLogPage.setPullLoadEnable(false);
                        adapter.notifyDataSetChanged();
                    }
                    // Called on both body-status paths; the network-error path above stops the
                    // indicators itself.
                    loadDone(lvPaymentLogPage);
                }
            }

            @Override
            public boolean stop(int what) {
                // Forwards the code to the base handler; the return value is always false.
                baseHandler.sendEmptyMessage(what);
                return false;
            }
        });
    }

    // loadData
    public void onRefresh() {
        // Restarting at page 1 with isloadmore false makes the next response replace all rows.
        page = 1;
        isloadmore = false;
        getBusinessPaymentLogPage();
    }

    public void onLoadMore() {
        // The page keeps the value left by the last response, so the next page is fetched and
        // appended.
        isloadmore = true;
        getBusinessPaymentLogPage();
    }

    @SuppressLint("SimpleDateFormat")
    public void loadDone(XListView listView) {
        // Stamps the list's refresh time with the current local time.
        SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date date = new Date();
        listView.stopRefresh();
        listView.stopLoadMore();
        listView.setRefreshTime(sf.format(date));
    }

}
