/*
 * Pages through brands for a province from BRAND_PAGE, using a search box and an XListView with
 * pull-to-refresh and load-more. Tapping a row returns that row as the "map" result. When type is
 * not 1, the screen acts as a department picker: btn_ok switches between the list and a custom
 * entry, and btn_xz returns the typed name with section_type. page is the next page to request. A
 * new search or a refresh resets page to 1 and clears isloadmore, so the response replaces the
 * rows instead of appending to them.
 */
package com.sellevik.commercialtravellerhelp.activity.pharmacy;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.common.internet.AjaxCallBack;
import com.common.internet.FastHttp;
import com.common.internet.ResponseEntity;
import com.sellevik.commercialtravellerhelp.BaseActivity;
import com.sellevik.commercialtravellerhelp.R;
import com.sellevik.commercialtravellerhelp.adapter.SelectedLsppAdapter;
import com.sellevik.commercialtravellerhelp.utils.JsonUtil;
import com.sellevik.commercialtravellerhelp.utils.P2PSURL;
import com.sellevik.commercialtravellerhelp.view.ToastHelper;
import com.sellevik.commercialtravellerhelp.view.XListView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

/**
 * 选择品牌或科室
 */
public class PharmacyYdNameActivity extends BaseActivity implements AdapterView.OnItemClickListener,
        XListView.IXListViewListener, BaseActivity.TryAgin {
    private XListView clientFlowList;

    private ArrayList<HashMap<String, Object>> data = new ArrayList<HashMap<String, Object>>();
    private SelectedLsppAdapter adapter;

    private EditText zdy_content;
    private RelativeLayout zdy;
    private LinearLayout ll_n_zdy;
    private HashMap<String, String> parmas1;
    private EditText key_ed;
    private ImageView btn_search;
    private String good_ids = "";

    private String key = "";
    private int type = 1;
    /**
     * The section_type sent with a custom department: "1" while the list is shown and "2" after
     * btn_ok switches to custom entry.
     */
    private String ks_is_zdy = "1";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_pharmacy_search_main);
        clientFlowList = (XListView) this.findViewById(R.id.listView1);
        name = getIntent().getStringExtra("name");
        // Sent as the province filter with every page request.
        province_id = getIntent().getStringExtra("province_id");
        adapter = new SelectedLsppAdapter(data,this, false);
        adapter.setKey_name(name);
        key_ed = (EditText) findViewById(R.id.search_content);
        btn_search = (ImageView) findViewById(R.id.btn_search);
        zdy_content = (EditText) findViewById(R.id.ks_zdy_content);
        btn_search.setOnClickListener(this);
        findViewById(R.id.btn_xz).setOnClickListener(this);
        zdy = (RelativeLayout) findViewById(R.id.re_zdy);
        ll_n_zdy = (LinearLayout) findViewById(R.id.no_zdy);
        clientFlowList.setAdapter(adapter);
        clientFlowList.setPullLoadEnable(true);// 开启上拉加载
        clientFlowList.setPullRefreshEnable(true);
        clientFlowList.setXListViewListener(this);
        // Type 1 means brand selection with no right button; any other value means department
        // selection with a custom option.
        type = getIntent().getIntExtra("type", 1);
        if (type == 1) {
            setTitle(getString(R.string.yd_lspp));
            hideRight();
        } else {
            setRight("自定义");
            setTitle("选择科室");
            findViewById(R.id.btn_ok).setOnClickListener(this);
        }

        setTryAgin(this);
        // The first load uses the empty search box, so it fetches page 1 with no filter.
        getClienList(key_ed.getText() + "");
        findViewById(R.id.btn_ok).setOnClickListener(this);
        key_ed.setOnKeyListener(new View.OnKeyListener() {

            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Acts only on key release, so one Enter press runs one search; returning false
                // lets the EditText still handle the key.
                if (keyCode == KeyEvent.KEYCODE_ENTER
                        && event.getAction() == KeyEvent.ACTION_UP) {
                    // 新的搜索从第一页开始
                    page = 1;
                    isloadmore = false;
                    getClienList(key_ed.getText() + "");
                }
                return false;
            }
        });
        clientFlowList.setOnItemClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btn_ok:
                // The visibility of the list panel decides which mode to switch into, and the
                // title, right-hand text and ks_is_zdy all change with it.
                if (ll_n_zdy.getVisibility() == View.VISIBLE) {
                    ll_n_zdy.setVisibility(View.GONE);
                    setTitle("自定义科室");
                    zdy.setVisibility(View.VISIBLE);
                    setRight("选择");
                    ks_is_zdy = "2";
                } else {
                    ll_n_zdy.setVisibility(View.VISIBLE);
                    setTitle("选择科室");
                    setRight("自定义");
                    zdy.setVisibility(View.GONE);
                    ks_is_zdy = "1";
                }
                break;
            case R.id.btn_search:
                page = 1;
                isloadmore = false;
                getClienList(key_ed.getText() + "");
                break;
            case R.id.btn_xz:
                // An empty entry is refused with a toast, and nothing is returned.
                if (TextUtils.isEmpty(zdy_content.getText())) {
                    ToastHelper.show(this, "请输入自定义的科室");
                    break;
                }
                HashMap<String, Object> zdy_ks = new HashMap<String, Object>();
                Intent intent = new Intent();
                intent.setClass(this, PharmacyActivity.class);
                zdy_ks.put("section_type", ks_is_zdy);
                zdy_ks.put("name", zdy_content.getText() + "");
                intent.putExtra("map", zdy_ks);
                setResult(RESULT_OK, intent);
                finish();
        }
    }

    /**
     * Advanced after every successful response and reset to 1 for a new search, a refresh or an
     * Enter press.
     */
    private int page = 1;// 页码
    /**
     * Set true by onLoadMore and cleared when any response arrives.
     */
    private boolean isloading = false;// 是否正在加载更多
    private String region_id;
    private String name = "";
    private String province_id = "";


    public void getClienList(String client_short_name1) {
        showDialog(false, getString(R.string.loading));
        HashMap<String, String> params = new HashMap<String, String>();
        String url = P2PSURL.BRAND_PAGE;
        params.put("page", page + "");// 设置获取的页码
        params.put("search_text", client_short_name1);
        params.put("province_id", province_id);

        FastHttp.ajax(url, params, new AjaxCallBack() {

            @Override
            public void callBack(ResponseEntity r) {
                // Stops the refresh and load-more indicators first, so they end on both success
                // and network failure.
                loaddone();
                endDialog(true);

                isloading = false;
                endDialog(false);
                if (r.getStatus() != 0) {
                    NetErrorEndDialog(true);
                } else {
                    HashMap<String, Object> map = JsonUtil.parseJsonFinal(r.getContentAsString(),
                            mContext);
                    if ("0".equals("" + map.get("status"))) {
                        map = (HashMap<String, Object>) map.get("data");
                        // pageCount must parse as an int; if it is missing, the concatenation
                        // gives "null" and parseInt throws.
                        String pagecount = "" + map.get("pageCount");
                        // page is one past the last loaded page here, so paging is turned off; a
                        // first page or a new search with no pages clears the old rows.
                        if (page > Integer.parseInt(pagecount)) {
                            if (!isloadmore) {
                                data.clear();
                                adapter.notifyDataSetChanged();
                            }
                            clientFlowList.setPullLoadEnable(false);
                        } else {
                            // Appending happens only during a load-more; a first page replaces the
                            // earlier rows.
                            if (!isloadmore) {
                                data.clear();
                            }
                            data.addAll((ArrayList<HashMap<String, Object>>) map.get("brandPage"));
                            adapter.notifyDataSetChanged();
                            adapter.setlist();
                            clientFlowList.setPullLoadEnable(true);
                            // For example, with pageCount 3, pages 1 and 2 keep load-more on, page
                            // 3 turns it off, and page then becomes 4.
                            if (page == (Integer.parseInt(pagecount))) {
                                clientFlowList.setPullLoadEnable(false);
                            }
                        }
                        // Incremented even when the page was past the end, so the next request
                        // moves further on.
                        page++;

                    } else {
                        if (!isloadmore) {
                            data.clear();
                            adapter.notifyDataSetChanged();
                        }
                        ToastHelper.show(PharmacyYdNameActivity.this, "" + map.get("msg"));
                    }
                }
            }

            @Override
            public boolean stop(int arg0) {
                baseHandler.sendEmptyMessage(arg0);
                return false;
            }

        });
    }

    public void loaddone() {
        // The refresh label shows the time of the last completed response.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date date = new Date();
        clientFlowList.stopRefresh();
        clientFlowList.stopLoadMore();
        clientFlowList.setRefreshTime(format.format(date));
    }

    @Override
    public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {

        // Uses the same one-position shift as the row read below: tapping position 1 returns data
        // index 0.
        adapter.setSeletcd(arg2 - 1);
        adapter.notifyDataSetChanged();
        Intent intent = new Intent();
        if (type == 1) {
            intent.setClass(this, PharmacyNameActivity.class);
        } else {
            intent.setClass(this, PharmacyActivity.class);
        }
        // Callers read this as "map"; PharmacyYdDistrctionActivity receives it under request 133.
        intent.putExtra("map", data.get(arg2 - 1));
        setResult(RESULT_OK, intent);
        finish();

    }

    @Override
    public void onClickTryAgin(View v) {
        // Retries with the current page and search text unchanged.
        getClienList(key_ed.getText() + "");
    }

    @Override
    public void onRefresh() {
        isloadmore = false;
        page = 1;
        // A refresh clears the search box and reloads page 1 with no filter.
        key_ed.setText("");
        isloading = false;
        getClienList("");
    }

    @Override
    public void onLoadMore() {
        isloading = true;
        isloadmore = true;
        // Keeps the page counter and the current trimmed text, so the next page of the same search
        // is appended.
        getClienList(key_ed.getText().toString().trim());
    }

}
