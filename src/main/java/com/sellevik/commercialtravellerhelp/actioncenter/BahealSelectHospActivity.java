/*
 * Lets the user pick hospitals from a paged, searchable client list and returns the picks to the
 * caller. initData posts the current page, the search box text and the user's role id to the
 * client page endpoint. onRefresh and the search button restart from page 1. onLoadMore keeps the
 * page and sets isloadmore so that new rows are appended. The adapter receives the selection map
 * passed in, and on confirm its getGoodsid map is returned under the extra map.
 */
package com.sellevik.commercialtravellerhelp.actioncenter;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.common.internet.AjaxCallBack;
import com.common.internet.FastHttp;
import com.common.internet.ResponseEntity;
import com.sellevik.commercialtravellerhelp.BaseActivity;
import com.sellevik.commercialtravellerhelp.CtHelpApplication;
import com.sellevik.commercialtravellerhelp.R;
import com.sellevik.commercialtravellerhelp.adapter.HosIdSelectedAdapter;
import com.sellevik.commercialtravellerhelp.utils.JsonUtil;
import com.sellevik.commercialtravellerhelp.utils.P2PSURL;
import com.sellevik.commercialtravellerhelp.view.ClearEditText;
import com.sellevik.commercialtravellerhelp.view.ToastHelper;
import com.sellevik.commercialtravellerhelp.view.XListView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

/**
 * @Description: 医院选择
 */
public class BahealSelectHospActivity extends BaseActivity implements XListView.IXListViewListener {

    private ClearEditText ed_content;
    private XListView clientFlowList;
    private HosIdSelectedAdapter adapter;
    /**
     * Starts as an empty map, is replaced by the intent extra in onCreate, and is replaced again
     * by the adapter's map on confirm.
     */
    private HashMap<String, Object> selectedMap = new HashMap<String, Object>();
    private ArrayList<HashMap<String, Object>> datalist = new ArrayList<HashMap<String, Object>>();
    private HosIdSelectedAdapter hosAdapter;
    /**
     * Next page to request; advanced after each good reply and reset to 1 by onRefresh.
     */
    private int page = 1;
    /**
     * Stays -1 until the first good reply reports pageCount.
     */
    private int pagecount = -1;

    @SuppressWarnings("unchecked")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_baheal_select_hosp);
        setTitle("选择医院");
        setRight("确定", new TitleClick() {

            @Override
            public void onRightClick(View v) {
                // An empty selection only shows a toast; if getGoodsid returns null, neither
                // branch runs and the tap does nothing.
                if (hosAdapter != null && hosAdapter.getGoodsid() != null && hosAdapter.getGoodsid().size() == 0) {
                    ToastHelper.show(mContext, "请选择医院");
                    return;
                }
                if (hosAdapter != null && hosAdapter.getGoodsid() != null && hosAdapter.getGoodsid().size() > 0) {
                    selectedMap = hosAdapter.getGoodsid();

                    Intent intent = new Intent();
                    intent.putExtra("map", selectedMap);
                    setResult(RESULT_OK, intent);
                    finish();
                }

            }
        });
        ed_content = (ClearEditText) findViewById(R.id.ed_content);
        final TextView tv_screen_status = (TextView) findViewById(R.id.tv_screen_status);
        tv_screen_status.setText("搜索");
        tv_screen_status.setOnClickListener(BahealSelectHospActivity.this);

        clientFlowList = (XListView) findViewById(R.id.xlv_hosp);
        // Null when the caller sends no map; whatever is here goes straight to the adapter.
        selectedMap = (HashMap<String, Object>) getIntent().getSerializableExtra("map");
        hosAdapter = new HosIdSelectedAdapter(datalist, BahealSelectHospActivity.this, selectedMap);
        clientFlowList.setAdapter(hosAdapter);
        clientFlowList.setXListViewListener(BahealSelectHospActivity.this);
        showDialog(true, "");
        initData();
    }

    private void initData() {

        HashMap<String, String> params = new HashMap<String, String>();

        // The role id comes from the signed-in user held by the application object; page and
        // search_text change per request, the other values are fixed.
        params.put("target_role_id", CtHelpApplication.getInstance().getUserInfo().getRole_id());
        params.put("page", page + "");
        params.put("class", "2");
        params.put("search_text", ed_content.getText() + "");
        params.put("is_effective", "1");
        FastHttp.ajax(P2PSURL.CLIENT_PAGE, params, new AjaxCallBack() {

            @Override
            public void callBack(ResponseEntity res) {
                endDialog(false);
                loaddone();
                if (res.getStatus() == 0) {
                    endDialog(true);
                    HashMap<String, Object> requestMap = JsonUtil.parseJsonFinal(res.getContentAsString(), mContext);
                    if ("0".equals(requestMap.get("status") + "")) {

                        HashMap<String, Object> data = (HashMap<String, Object>) requestMap.get("data");
                        // Integer.parseInt throws if pageCount is missing or not a whole number.
                        pagecount = Integer.parseInt(data.get("pageCount").toString());
                        clientFlowList.setVisibility(View.VISIBLE);
                        // A page past pageCount adds no rows, empties the list on a refresh and
                        // turns off load-more; page is still advanced below.
                        if (page <= pagecount) {
                            // A load-more appends to the rows; a first load or refresh replaces
                            // them.
                            if (!isloadmore) {
                                datalist.clear();
                            }
                            datalist.addAll((ArrayList<HashMap<String, Object>>) data.get("clientPage"));
                            hosAdapter.notifyDataSetChanged();
                            hosAdapter.setlist();
                            clientFlowList.setPullLoadEnable(true);
                            // With pageCount 3, pages 1 and 2 leave load-more on, page 3 turns it
                            // off, and page then becomes 4.
                            if (page == pagecount) {
                                clientFlowList.setPullLoadEnable(false);
                            }

                        } else {
                            // 加载更多隐藏
                            if (!isloadmore) {
                                datalist.clear();
                                hosAdapter.notifyDataSetChanged();
                            }
                            clientFlowList.setPullLoadEnable(false);
                        }
                        page++;
                    } else {
                        if (!isloadmore) {
                            // An error on a first load or refresh hides the list; a later good
                            // response shows it again.
                            clientFlowList.setVisibility(android.view.View.GONE);
                            datalist.clear();

                        }

                        // Any error reply turns off load-more until a later good reply turns it
                        // back on.
                        clientFlowList.setPullLoadEnable(false);
                        ToastHelper.show(BahealSelectHospActivity.this, "" + requestMap.get("msg"));
                    }

                } else {
                    NetErrorEndDialog(true);

                }
            }

            @Override
            public boolean stop(int status) {
                baseHandler.sendEmptyMessage(status);
                return false;

            }
        });
    }

    /**
     * Called first in every reply, good or bad, so the refresh and load-more indicators stop once
     * a reply arrives; the header shows the reply time as yyyy-MM-dd HH:mm:ss.
     */
    public void loaddone() {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date date = new Date();
        clientFlowList.stopRefresh();
        clientFlowList.stopLoadMore();
        clientFlowList.setRefreshTime(format.format(date));

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {

            case R.id.tv_screen_status:
                onRefresh();
                break;
            default:
                break;
        }
    }

    @Override
    public void onRefresh() {
        // Resetting page before initData makes a new search start from the first page.
        isloadmore = false;
        page = 1;
        initData();

    }

    @Override
    public void onLoadMore() {
        // page is not reset, so the request asks for the page after the last one loaded.
        isloadmore = true;
        initData();

    }
}
