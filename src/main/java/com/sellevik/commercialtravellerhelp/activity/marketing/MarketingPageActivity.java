/*
 * Shows a paged list of marketing activities, filtered by four status tabs. The state is the page
 * counter, the status code and isloadmore, plus the marketingPage list that the adapter draws.
 * Checking a tab sets status and calls onRefresh, which resets page to 1 and fetches. Load-more
 * fetches the next page and appends to the list. The callback replaces or appends rows, enables
 * load-more from pageCount and advances page. An item click opens the detail screen, and any
 * RESULT_OK from a child screen reloads from page 1.
 */
package com.sellevik.commercialtravellerhelp.activity.marketing;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.RadioButton;

import com.common.internet.AjaxCallBack;
import com.common.internet.FastHttp;
import com.common.internet.ResponseEntity;
import com.sellevik.commercialtravellerhelp.BaseActivity;
import com.sellevik.commercialtravellerhelp.R;
import com.sellevik.commercialtravellerhelp.adapter.MarketingAdapter;
import com.sellevik.commercialtravellerhelp.entity.UserInfo;
import com.sellevik.commercialtravellerhelp.utils.JsonUtil;
import com.sellevik.commercialtravellerhelp.utils.P2PSURL;
import com.sellevik.commercialtravellerhelp.utils.StartActivityManager;
import com.sellevik.commercialtravellerhelp.view.XListView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

/**
 * @describe 市场活动列表
 */
public class MarketingPageActivity extends BaseActivity implements XListView.IXListViewListener, CompoundButton.OnCheckedChangeListener, AdapterView.OnItemClickListener {
    private RadioButton rbStatusStart;// 未开始
    private RadioButton rbStatusDoing;
    private RadioButton rbStatusEnd;
    private RadioButton rbStatusClose;
    private XListView listViewMarketing;
    private MarketingAdapter adapter;
    /**
     * The next page to request; it advances only after a successful response, for example to 2
     * after the first load.
     */
    private int page = 1;
    /**
     * The adapter holds this same list object, so it is changed in place with clear and addAll and
     * never reassigned.
     */
    private ArrayList<HashMap<String, Object>> marketingPage = new ArrayList<HashMap<String, Object>>();
    private UserInfo info;
    /**
     * Status codes sent to the server: "1" to "4", one per tab, set in onCheckedChanged.
     */
    private String status = "1";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_marketing_page);
        this.setTitle("市场活动");
        hideRight();
        initView();
    }

    private void initView() {
        rbStatusStart = (RadioButton) findViewById(R.id.rd_no_start);
        rbStatusDoing = (RadioButton) findViewById(R.id.rd_start);
        rbStatusEnd = (RadioButton) findViewById(R.id.rd_end);
        rbStatusClose = (RadioButton) findViewById(R.id.rd_close);
        listViewMarketing = (XListView) findViewById(R.id.listview_marketing);
        adapter = new MarketingAdapter(mContext, marketingPage);
        listViewMarketing.setAdapter(adapter);
        listViewMarketing.setXListViewListener(this);
        listViewMarketing.setOnItemClickListener(this);
        rbStatusStart.setOnCheckedChangeListener(this);
        rbStatusDoing.setOnCheckedChangeListener(this);
        rbStatusEnd.setOnCheckedChangeListener(this);
        info = new UserInfo();
        // roles 1, 2 and 3 do not see the closed tab
        if (info.getRole() == 1 || info.getRole() == 2 || info.getRole() == 3) {
            rbStatusClose.setVisibility(View.GONE);
        }
        // The listener is set even when the tab is hidden, so a hidden tab simply never fires.
        rbStatusClose.setOnCheckedChangeListener(this);
        findViewById(R.id.ll_nodata).setVisibility(View.GONE);
        showDialog(true, "");
        getMarketingPage();
    }

    /**
     * true shows the list and hides the empty view; false does the reverse.
     */
    public void showData(boolean statu) {
        if (statu) {
            findViewById(R.id.ll_nodata).setVisibility(View.GONE);
            listViewMarketing.setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.ll_nodata).setVisibility(View.VISIBLE);
            listViewMarketing.setVisibility(View.GONE);
        }
    }

    public void getMarketingPage() {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("page", page + "");
        params.put("status", status + "");
        FastHttp.ajax(P2PSURL.MARKETING_PAGE, params, new AjaxCallBack() {
            @Override
            public void callBack(ResponseEntity t) {
                endDialog(true);
                if (t.getStatus() == 0) {
                    HashMap<String, Object> parseJson = JsonUtil.parseJsonFinal(t.getContentAsString(), mContext);
                    if ("0".equals(parseJson.get("status").toString())) {
                        showData(true);
                        // isloadmore is false after onRefresh, so the old rows are cleared; after
                        // onLoadMore it is true and the new rows are appended.
                        if (!isloadmore) {
                            marketingPage.clear();
                        }
                        HashMap<String, Object> data = (HashMap<String, Object>) parseJson.get("data");
                        // A pageCount whose text is not an integer throws NumberFormatException
                        // here.
                        int pageCounts = Integer.parseInt(data.get("pageCount").toString());
                        ArrayList<HashMap<String, Object>> list1 = (ArrayList<HashMap<String, Object>>) data.get("marketingPage");
                        marketingPage.addAll(list1);
                        // With pageCount 3, page 1 or 2 keeps load-more on, and page 3 turns it
                        // off; page then advances to 2, 3 or 4.
                        if (page >= pageCounts) {
                            listViewMarketing.setPullLoadEnable(false);
                        } else {
                            listViewMarketing.setPullLoadEnable(true);
                        }
                        adapter.notifyDataSetChanged();
                        page++;
                    } else {
                        // On a server error status the list data is kept but hidden, and page does
                        // not advance.
                        showData(false);
                    }
                } else {
                    NetErrorEndDialog(true);
                }
                // Runs after success, server error and network error alike, so the pull spinners
                // always stop.
                stopLoad();

            }

            @Override
            public boolean stop(int tag) {
                baseHandler.sendEmptyMessage(tag);
                return false;
            }

        });
    }

    public void stopLoad() {
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date date = new Date();
        listViewMarketing.stopRefresh();
        listViewMarketing.stopLoadMore();
        listViewMarketing.setRefreshTime(df.format(date));
    }

    @Override
    public void onRefresh() {
        // Setting isloadmore to false and page to 1 makes the callback replace the list with the
        // first page.
        isloadmore = false;
        page = 1;
        getMarketingPage();
    }

    @Override
    public void onLoadMore() {
        // page already points past the last loaded page, so this requests the next one.
        isloadmore = true;
        getMarketingPage();
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Calls with isChecked false are ignored, so only the newly checked tab changes status and
        // reloads.
        if (isChecked) {
            switch (buttonView.getId()) {
                case R.id.rd_close:// 已关闭
                    status = "4";
                    break;
                case R.id.rd_end:// 已结束
                    status = "3";
                    break;
                case R.id.rd_start:// 开始中
                    status = "2";
                    break;
                case R.id.rd_no_start:// 未开始
                    status = "1";
                    break;
            }
            // Jumps to the top before the list is reloaded for the new status.
            listViewMarketing.setSelection(0);
            onRefresh();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position is shifted by one before indexing marketingPage, for example clicked position 1
        // opens the first item.
        StartActivityManager.startMarketingDetailActivity(mActivity, marketingPage.get(position - 1).get("marketing_id") + "", marketingPage.get(position - 1));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any child screen that returns RESULT_OK, whatever its request code, reloads the current
        // tab from page 1.
        switch (resultCode) {
            case RESULT_OK:
                // 刷新页面
                onRefresh();
                break;
        }
    }
}
