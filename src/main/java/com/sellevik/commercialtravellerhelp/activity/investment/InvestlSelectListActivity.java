/*
 * Shows a paged, searchable and filterable list of investment clients, either individuals or
 * merchants depending on the "type" extra, and returns the tapped client to the caller. Each
 * reload path (create, Enter in the search box, clearing it, a screen result, pull-to-refresh,
 * load-more, try-again) adjusts the shared query fields, and usually the page, then calls getdata.
 * getdata posts those fields to the client-page endpoint. Its callback either replaces or appends
 * to dataAll, which the adapter renders. isloadmore decides replace versus append, and isloading
 * keeps load-more from sending a second request before the first one answers.
 */
package com.sellevik.commercialtravellerhelp.activity.investment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.mapapi.SDKInitializer;
import com.common.internet.AjaxCallBack;
import com.common.internet.FastHttp;
import com.common.internet.ResponseEntity;
import com.sellevik.commercialtravellerhelp.BaseActivity;
import com.sellevik.commercialtravellerhelp.BaseForHomeActivity;
import com.sellevik.commercialtravellerhelp.R;
import com.sellevik.commercialtravellerhelp.adapter.InvestorSelectAdapter;
import com.sellevik.commercialtravellerhelp.utils.JsonUtil;
import com.sellevik.commercialtravellerhelp.utils.P2PSURL;
import com.sellevik.commercialtravellerhelp.utils.StartActivityManager;
import com.sellevik.commercialtravellerhelp.utils.Tools;
import com.sellevik.commercialtravellerhelp.view.ClearEditText;
import com.sellevik.commercialtravellerhelp.view.MarqueeText;
import com.sellevik.commercialtravellerhelp.view.ToastHelper;
import com.sellevik.commercialtravellerhelp.view.XListView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * 选择招商客户
 *
 */
public class InvestlSelectListActivity extends BaseActivity implements
        CompoundButton.OnCheckedChangeListener, XListView.IXListViewListener,
        AdapterView.OnItemClickListener, BaseActivity.TryAgin, BaseForHomeActivity.TryAgin1 {


    /**
     * Pull-to-refresh list; it also gets the handler below, through which it asks to hide or show
     * the total bar.
     */
    private XListView listView_ph;
    /**
     * Rows shown by the adapter, in server order; cleared on a fresh first-page load and appended
     * to on load-more. The adapter holds this same list object, so it is changed in place and
     * never reassigned.
     */
    private List<HashMap<String, Object>> dataAll = new ArrayList<HashMap<String, Object>>();
    private InvestorSelectAdapter adapter;

    /**
     * Search text sent as search_text; empty means no name filter.
     */
    private String name = "";
    private RelativeLayout ll_nodata, re_list;
    /**
     * From the "type" intent extra, default 1; 1 selects individuals, anything else merchants.
     */
    private int type;
    private ClearEditText ed_content;
    private MarqueeText total1;
    HashMap<String, String> parmas;
    private TextView tv_screen_value;

    /**
     * Messages from the list view: what 0 hides the ll_total bar, what 1 shows it, and other codes
     * are ignored.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    findViewById(R.id.ll_total).setVisibility(View.GONE);
                    break;
                case 1:
                    findViewById(R.id.ll_total).setVisibility(View.VISIBLE);
                    break;

                default:
                    break;
            }
        }

        ;
    };
    /**
     * Last choices returned by the screen activity; passed back to it when it is reopened so
     * earlier choices stay set.
     */
    private HashMap<String, String> screenMap = new HashMap<String, String>();
    private String level = "";
    private String province = "";
    private String city = "";
    private String user_id = "";
    private String genre = "";
    private String status = "";
    private String allCount = "";
    private String target_role_id = "";
    private String goods_id = "";
    /**
     * One-based page number sent with each request; reset to 1 on every new query and raised only
     * by onLoadMore.
     */
    private int page = 1;
    /**
     * True while the pending request is a load-more, so the callback appends instead of replacing
     * dataAll.
     */
    private boolean isloadmore = false;
    /**
     * Set by onLoadMore and cleared when a response arrives, so repeated pull-up gestures send
     * only one request at a time.
     */
    private boolean isloading = false;
    /**
     * Client class sent to the server and to the adapter: "4" for individuals, "3" for merchants.
     */
    private String cls = "3";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The map SDK is initialized with the application context before the layout is inflated.
        SDKInitializer.initialize(getApplicationContext());
        setContentView(R.layout.ac_invest_check_list);


        // Example: with no extra, type is 1, so cls becomes "4" and the individuals title is used.
        type = getIntent().getIntExtra("type", 1);
        if (type == 1) {
            cls = "4";
            setTitle("招商个人");
        } else {
            cls = "3";
            setTitle("招商商户");
        }
        initView();
        // The first page loads right away with the initial empty filters.
        showDialog(true, "");
        getdata();
    }


    private void initView() {
        hideRight();
        re_list = (RelativeLayout) findViewById(R.id.re_list);
        ll_nodata = (RelativeLayout) findViewById(R.id.ll_nodata);
        total1 = (MarqueeText) findViewById(R.id.total1);
        listView_ph = (XListView) findViewById(R.id.list_pharmacy);
        tv_screen_value = (TextView) findViewById(R.id.tv_screen_value);
        // Both pull gestures start enabled; getdata later turns pull-load off when the last page
        // is reached.
        listView_ph.setPullLoadEnable(true);
        listView_ph.setPullRefreshEnable(true);
        listView_ph.setXListViewListener(this);
        listView_ph.setHandler(handler);
        listView_ph.setOnItemClickListener(this);
        findViewById(R.id.btn_ok).setOnClickListener(this);
        findViewById(R.id.tv_screen_status).setOnClickListener(this);
        ed_content = (ClearEditText) findViewById(R.id.ed_content);
        ed_content.setHint("请输入商户名称查找");
        ed_content.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only the ACTION_DOWN of Enter triggers a search, so one key press sends one
                // request rather than two.
                if (keyCode == KeyEvent.KEYCODE_ENTER
                        && event.getAction() == KeyEvent.ACTION_DOWN) {
                    // Concatenating with "" turns the editable text into a String, giving "" for
                    // empty input.
                    name = "" + ed_content.getText();
                    showDialog(false, "");
                    // A new search always starts a fresh first page, replacing rows rather than
                    // appending them.
                    isloadmore = false;
                    page = 1;
                    getdata();
                    return true;
                }
                return false;
            }
        });

        ed_content.setClearText(new ClearEditText.ClearTextListener() {
            @Override
            public void clearText() {
                // Clearing the box drops the name filter and reloads page 1 with the other filters
                // unchanged.
                name = "";
                showDialog(true, "");
                isloadmore = false;
                page = 1;
                getdata();
            }
        });
        // cls only ever holds "3" or "4", so parsing it cannot fail.
        adapter = new InvestorSelectAdapter(dataAll, this,Integer.parseInt(cls));
        listView_ph.setAdapter(adapter);
    }


    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_screen_status:
                // Opens the screen page with request code 11, the same code onActivityResult
                // handles, and passes screenMap so earlier choices are preselected.
                StartActivityManager.startScreenInvestActivity(mActivity,"" + cls, "2", 102, screenMap, 11, false);
                break;
        }

    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled screen page leaves the filters and the list unchanged.
        if (resultCode != RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case 11:
                // The *Value keys feed the request; the plain keys only build the visible summary.
                screenMap = (HashMap<String, String>) data.getSerializableExtra("map");
                status = Tools.getValue1("" + screenMap.get("statusValue"));
                genre = Tools.getValue1("" + screenMap.get("shapeValue"));
                String finalMesssge = "";
                // Individuals are graded by star and merchants by level, and both are sent as the
                // same level parameter. Example: star "3" and status "A" give the summary "  星级： 3
                // 状态： A".
                if (type == 1) {
                    level = Tools.getValue1("" + screenMap.get("starValue"));
                    if (!Tools.isNull(screenMap.get("star"))) {
                        finalMesssge = finalMesssge + "  星级： " + screenMap.get("star");
                    }
                } else {
                    level = Tools.getValue1("" + screenMap.get("levelValue"));
                    if (!Tools.isNull(screenMap.get("level"))) {
                        finalMesssge = finalMesssge + "  商户等级： " + screenMap.get("level");
                    }
                }
                if (!Tools.isNull(screenMap.get("status"))) {
                    finalMesssge = finalMesssge + "  状态： " + screenMap.get("status");

                }
                if (!Tools.isNull(screenMap.get("shape"))) {
                    finalMesssge = finalMesssge + "  形态： " + screenMap.get("shape");

                }
                // With no chosen label the summary row is hidden instead of showing an empty line.
                if (Tools.isNull(finalMesssge)) {
                    tv_screen_value.setVisibility(View.GONE);
                } else {
                    tv_screen_value.setText(finalMesssge);
                    tv_screen_value.setVisibility(View.VISIBLE);
                }
                showDialog(true, "");
                isloadmore = false;
                page = 1;
                getdata();
                break;

            default:
                break;
        }
    }


    //得到数据

    public void getdata() {
        // A new parameter map is built on every call from the current page, class, level, status,
        // form (genre) and search text.
        parmas = new HashMap<String, String>();
        parmas.put("page", "" + page);
        parmas.put("class", cls);
        parmas.put("level", level);
        parmas.put("filter_status", status);
        parmas.put("genre", genre);
        parmas.put("search_text", name);
        FastHttp.ajax(P2PSURL.INVESTMENT_CLIENT_PAGE, parmas,
                new AjaxCallBack() {
                    @Override
                    public boolean stop(int errorNo) {
                        // Transport errors are handed to the base handler by code; isloading stays
                        // set here, and onClickTryAgin clears it before retrying.
                        baseHandler.sendEmptyMessage(errorNo);
                        return false;
                    }

                    @Override
                    public void callBack(ResponseEntity res) {
                        // Both loading dialog variants are closed, since callers open either one.
                        endDialog(true);
                        endDialog(false);
                        isloading = false;
                        // A nonzero response status is treated as a network failure: the error
                        // view is shown and the list's pull animations are stopped.
                        if (res.getStatus() != 0) {
                            NetErrorEndDialog(true);
                            loaddone();
                        } else {
                            HashMap<String, Object> map = JsonUtil
                                    .parseJsonFinal(res.getContentAsString(),
                                            mContext);
                            final String status = ""
                                    + map.get("status");
                            // Inside the body, status "0" means rows are present; any other value
                            // shows the no-data view on a first page.
                            if ("0".equals(status)) {
                                re_list.setVisibility(View.VISIBLE);
                                ll_nodata.setVisibility(View.GONE);

                                HashMap<String, Object> data = (HashMap<String, Object>) map
                                        .get("data");
                                final String maxPage = ""
                                        + data.get("pageCount");
                                allCount = "" + data.get("dataCount");
                                // Example: with pageCount 3 and page 4 (a pull past the end), the
                                // append is skipped, pull-load is disabled and the load-done toast
                                // is shown.
                                if (Integer.parseInt(maxPage) >= page) {
                                    // Fresh queries replace the rows; load-more keeps them and
                                    // appends.
                                    if (!isloadmore) {
                                        dataAll.clear();
                                    }
                                    ArrayList<HashMap<String, Object>> listmap = (ArrayList<HashMap<String, Object>>) data
                                            .get("clientInvestmentPage");
                                    dataAll.addAll(listmap);
                                    total1.setText("总共 " + data.get("dataCount") + "名招商个人"
                                            + " /当前显示 " + (dataAll.size() + 1) + "名");

                                    listView_ph.setPullLoadEnable(true);
                                    if (adapter != null) {
                                        adapter.notifyDataSetChanged();
                                    }


                                    // On the last page pull-load is turned off, after being
                                    // re-enabled above for earlier pages.
                                    if (page == Integer.parseInt(maxPage)) {
                                        listView_ph.setPullLoadEnable(false);
                                    }
                                    // For merchants the summary is rewritten with the merchant
                                    // wording and the plain row count.
                                    if (type!=1){
                                        total1.setText("总共 " + data.get("dataCount") + "个招商商户"
                                                + " /当前显示" + dataAll.size() + "个");
                                    }

                                } else {
                                    listView_ph.setPullLoadEnable(false);
                                    ToastHelper.show(InvestlSelectListActivity.this,
                                            getString(R.string.loaddone));
                                }

                            } else {
                                // On load-more, an empty answer keeps the rows already shown.
                                if (!isloadmore) {
                                    ll_nodata.setVisibility(View.VISIBLE);
                                    re_list.setVisibility(View.GONE);

                                    dataAll.clear();

                                }
                                if (adapter != null) {
                                    adapter.notifyDataSetChanged();
                                }
                                listView_ph.setPullLoadEnable(false);

                            }
                            // Ends the refresh or load-more animation for every parsed response.
                            loaddone();
                        }
                    }
                });

    }

    /**
     * Stops both pull animations and stamps the header with the current local time in yyyy-MM-dd
     * HH:mm:ss form.
     */
    public void loaddone() {

        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date date = new Date();
        listView_ph.stopRefresh();
        listView_ph.stopLoadMore();
        listView_ph.setRefreshTime(format.format(date));

    }


    @Override
    public void onClickTryAgin(View v) {
        // Clears the load-more guard left set by a failed request, then repeats the same query
        // with the unchanged page.
        isloading = false;
        getdata();

    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {

        Intent resultIntent = new Intent();
        // The code treats list position 1 as dataAll index 0, so the row is read at pos-1 and
        // returned whole under "client".
        resultIntent.putExtra("client", dataAll.get(pos-1));
        setResult(RESULT_OK, resultIntent);
        finish();


    }


    @Override
    public void onRefresh() {

        // A refresh drops the search text and all filters and reloads page 1; screenMap is not
        // cleared, so the screen page still shows the earlier choices.
        isloading = false;
        isloadmore = false;
        name = "";
        level = "";
        status = "";
        genre = "";
        // Setting empty text only resets the box; the reload is started by the getdata call below.
        ed_content.setText(name);
        tv_screen_value.setVisibility(View.GONE);
        tv_screen_value.setText("");
        page = 1;
        getdata();

    }

    @Override
    public void onLoadMore() {

        // Skipped while a load-more is pending; page is advanced before the request so the
        // callback compares the new value with pageCount.
        if (!isloading) {
            isloadmore = true;
            page++;
            isloading = true;
            getdata();
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();

    }
}
