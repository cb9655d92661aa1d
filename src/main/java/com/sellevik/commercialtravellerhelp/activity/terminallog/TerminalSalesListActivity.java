/*
 * Shows a paged list of client sales records from REPORT_CLIENT_PAGE, one screen per client kind
 * chosen by the "type" extra. getdata builds the request from the keyword box, the filter fields
 * (level, is_healthcare, control) and the screenValue map; its callback either replaces or extends
 * data_all, which the adapter renders. Pull-to-refresh, filter results and retries reset page to 1
 * and replace the rows, while load-more raises page and appends. The filter screens report back
 * through onActivityResult with request codes 12, 1113 and 10000, and each code reloads the list
 * in its own way.
 */
package com.sellevik.commercialtravellerhelp.activity.terminallog;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.common.internet.AjaxCallBack;
import com.common.internet.FastHttp;
import com.common.internet.ResponseEntity;
import com.sellevik.commercialtravellerhelp.BaseActivity;
import com.sellevik.commercialtravellerhelp.CtHelpApplication;
import com.sellevik.commercialtravellerhelp.R;
import com.sellevik.commercialtravellerhelp.activity.report.ReportValueActivity;
import com.sellevik.commercialtravellerhelp.adapter.PharmacySalesAdapter;
import com.sellevik.commercialtravellerhelp.filter.ScreenOutSideView;
import com.sellevik.commercialtravellerhelp.utils.JsonUtil;
import com.sellevik.commercialtravellerhelp.utils.P2PSURL;
import com.sellevik.commercialtravellerhelp.utils.StartActivityManager;
import com.sellevik.commercialtravellerhelp.utils.Tools;
import com.sellevik.commercialtravellerhelp.view.ClearEditText;
import com.sellevik.commercialtravellerhelp.view.XListView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class TerminalSalesListActivity extends BaseActivity implements XListView.IXListViewListener,
        BaseActivity.OnSelectedListener, AdapterView.OnItemClickListener, BaseActivity.TryAgin,
        ScreenOutSideView.ScreenSelected {
    private XListView listView;
    private PharmacySalesAdapter adapter;
    private Button btn_my_xl, btn_my_value;
    /**
     * 1-based page number sent as "page"; every fresh load sets it back to 1 before calling
     * getdata.
     */
    private int page = 1;
    /**
     * Rebuilt on every getdata call, so values from earlier requests never carry over.
     */
    private HashMap<String, String> parmas;
    /**
     * Sent as "class"; starts as the "type" extra but setOnSelectedListerner can rewrite it,
     * unlike mcls.
     */
    private String type = "1";
    /**
     * False means the next response replaces data_all, true means it is appended to it.
     */
    private boolean isloadmore = false;
    /**
     * The same list object is handed to the adapter, so it is only changed in place and then
     * notifyDataSetChanged is called.
     */
    private List<HashMap<String, Object>> data_all = new ArrayList<HashMap<String, Object>>();
    private ArrayList<String> top_list = new ArrayList<String>();
    private int postion;
    /**
     * Set by onLoadMore and cleared in the callback, so pulling repeatedly cannot raise page twice
     * before a response arrives.
     */
    private boolean isloading = false;
    /**
     * Sent as "control"; stays "1" unless the "control" extra is present and non-empty.
     */
    private String control = "1";
    /**
     * Bundle of screenList, OtherList and functionMap handed to the filter views and activities.
     */
    HashMap<String, Object> allData = new HashMap<String, Object>();
    /**
     * Key/value filters merged last into the request in getdata.
     */
    HashMap<String, String> screenValue = new HashMap<String, String>();
    /**
     * Flags telling the filter views which options to show; each builder clears it first, so only
     * the latest set applies.
     */
    HashMap<String, Boolean> functionMap = new HashMap<String, Boolean>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_pharmacysales_main);
        key_ed = (ClearEditText) findViewById(R.id.ed_content);
        btn_Screening = (TextView) findViewById(R.id.tv_screen_status);
        tvValue = (TextView) findViewById(R.id.tv_screen_value);
        btn_Screening.setOnClickListener(this);
        // Clearing the search box also drops every filter field and the summary line, then reloads
        // from page 1.
        key_ed.setClearText(new ClearEditText.ClearTextListener() {
            @Override
            public void clearText() {
                tvValue.setText("");
                tvValue.setVisibility(View.GONE);
                searchdata.clear();
                page = 1;
                isloadmore = false;
                level = "";
                client_name = "";
                is_healthcare = "";
                shaixuan = "";
                searchdata.clear();
                getdata();
            }
        });
        key_ed.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only the key-down half of Enter searches, so one press sends one request;
                // returning false still lets the box handle the key.
                if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
                    // 执行搜索
                    page = 1;
                    isloadmore = false;
                    getdata();
                }
                return false;
            }
        });
        target_role_id = getIntent().getStringExtra("target_role_id");
        // 1药店 2医院 4招商
        mcls = getIntent().getStringExtra("type");
        String mControl = getIntent().getStringExtra("control");
        if (!Tools.isNull(mControl)) {
            control = mControl;
        }
        listView = (XListView) findViewById(R.id.listView1);
        btn_my_xl = (Button) findViewById(R.id.btn_my_xl);
        btn_my_value = (Button) findViewById(R.id.btn_my_value);
        btn_my_xl.setOnClickListener(this);
        btn_my_value.setOnClickListener(this);
        listView.setXListViewListener(this);
        listView.setPullLoadEnable(true);
        listView.setPullRefreshEnable(true);
        // The same extra as mcls; both start equal, but type may later change while mcls keeps the
        // value from the intent.
        type = getIntent().getStringExtra("type");
        adapter = new PharmacySalesAdapter(data_all, TerminalSalesListActivity.this, type);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        // The "type" extra ("1", "2", "3" or "4") gives the title and the words of btn_my_xl.
        if ("1".equals(mcls)) {
            top_list.add("药店数据");
            btn_my_xl.setText("查看药店数据");
        } else {
            if ("2".equals(mcls)) {
                top_list.add("医院数据");
                btn_my_xl.setText("查看医院数据");
            } else {
                if ("4".equals(mcls)) {
                    top_list.add("招商数据");
                    btn_my_xl.setText("我的数据");
                } else if ("3".equals(mcls)) {
                    top_list.add("商务数据");
                    btn_my_xl.setText("查看商务数据");
                }
            }
        }
        // top_list holds a single title for types 1 to 4; any other type leaves it empty and
        // get(0) then throws IndexOutOfBoundsException.
        postion = 0;
        setTitle(top_list.get(postion));
        ll_screen_view = (LinearLayout) findViewById(R.id.ll_screen_view);
        screenOutSideView = new ScreenOutSideView(mActivity);
        screenView = screenOutSideView.initView();
        screenOutSideView.setScreenSelected(TerminalSalesListActivity.this);
        // Type 1 gets the pharmacy filter set (healthcare), types 2 and 3 the hospital set (client
        // genre), and type 4 an empty allData with the outer filter row hidden.
        if ("1".equals(mcls)) {
            hideRight();
            initScreenData1();
            screenOutSideView.putData(allData, screenValue);
            ll_screen_view.addView(screenView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        } else {
            if ("2".equals(mcls) || "3".equals(mcls)) {
                hideRight();
                initScreenData();
                screenOutSideView.putData(allData, screenValue);
                ll_screen_view.addView(screenView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT, 1));
            } else {
                if ("4".equals(mcls)) {
                    screenOutSideView.llLayout.setVisibility(View.GONE);
                    screenOutSideView.putData(allData, screenValue);
                    ll_screen_view.addView(screenView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                            LinearLayout.LayoutParams.WRAP_CONTENT, 1));
                    hideRight();
                }
            }
        }
        // The first global setting that has an "is_open" key decides the value button: it stays
        // visible only when is_open is "1" and the type is "2". If no setting has the key, the
        // button stays visible.
        for (int i = 0; i < CtHelpApplication.getInstance().getGlobalSettingList().size(); i++) {
            HashMap<String, Object> tempMap = (HashMap<String, Object>) ((HashMap) CtHelpApplication.getInstance()
                    .getGlobalSettingList().get(i)).get("setting");
            if (tempMap.containsKey("is_open")) {
                if ("1".equals(tempMap.get("is_open")) && "2".equals(mcls)) {

                } else {
                    btn_my_value.setVisibility(View.GONE);
                }
                break;
            }
        }

        setOnSelectedListerner(this);
        setTryAgin(this);
        showDialog(true, "");
        isloadmore = false;
        page = 1;
        getdata();
        // While true, each successful response scrolls the list back to the top; onLoadMore clears
        // it so appended pages keep the scroll position.
        isretrun = true;
    }

    //医院的筛选
    public void initScreenData() {
        // Fills the shared screenList and functionMap and stores both in allData, which onCreate
        // then passes to the outer filter view.
        functionMap.clear();
        functionMap.put("isLevel", true);
        functionMap.put("isClientGenre", true);
        functionMap.put("isFill", true);
        screenList.put("class", "" + type);
        screenList.put("contorl", "1");
        allData.put("screenList", screenList);
        allData.put("functionMap", functionMap);
    }
    //药店的筛选
    public void initScreenData1() {
        // Same as initScreenData except that it enables the healthcare filter instead of client
        // genre.
        functionMap.clear();
        functionMap.put("isLevel", true);
        functionMap.put("isHealthcare", true);
        functionMap.put("isFill", true);
        screenList.put("class", "" + type);
        screenList.put("contorl", "1");
        allData.put("screenList", screenList);
        allData.put("functionMap", functionMap);
    }

    @Override
    public void onScreenSelected(HashMap<String, Object> allData, HashMap<String, String> screenValue) {
        // Takes over the maps returned by the filter view, so getdata then sends the new
        // screenValue entries.
        this.allData = allData;
        this.screenValue = screenValue;
        isloadmore = false;
        page = 1;
        getdata();
    }

    @Override
    public void onScreenInside() {
        // Requests the full option set for the separate filter activity, whose result returns with
        // request code 1113.
        functionMap.clear();
        functionMap.put("isNeedOther", true);
        functionMap.put("isMain", true);
        functionMap.put("isLevel", true);
        functionMap.put("isClientGenre", true);
        functionMap.put("isFill", true);
        functionMap.put("isHealthcare", true);
        functionMap.put("isBrand", true);
        functionMap.put("client_custom_field", true);
        OtherList.put("class", "" + mcls);
        OtherList.put("contorl", "1");
        OtherList.put("display", "1");
        GoodsList.put("isNeedGoodsSigle", true);
        GoodsList.put("class", "" + mcls);
        allData.put("OtherList", OtherList);
        allData.put("functionMap", functionMap);
        StartActivityManager.startFilterActivity(mActivity, allData, screenValue);
    }

    private LinearLayout ll_screen_view;
    private View screenView;
    private ScreenOutSideView screenOutSideView;

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Runs after super.onClick, so the base class always sees the click even when canClick
        // blocks the handling here.
        if (!canClick()) {
            return;
        }
        Intent intent;
        Calendar calendar = Calendar.getInstance();
        switch (v.getId()) {
            case R.id.btn_my_value:
                intent = new Intent(this, ReportValueActivity.class);
                intent.putExtra("target_role_id", CtHelpApplication.getInstance().getUserInfo().getRole_id());
                intent.putExtra("year", "" + calendar.get(Calendar.YEAR));
                intent.putExtra("month", "" + calendar.get(Calendar.MONTH));
                intent.putExtra("value", "wode");
                startActivity(intent);
                break;
            case R.id.btn_my_xl:
                // Opens the goods-and-clients report for the current user's role id and the
                // current year, keeping this screen's type and control.
                StartActivityManager.startReportGoodsAndClientActivity(mActivity, CtHelpApplication.getInstance().getUserInfo().getRole_id(),
                        calendar.get(Calendar.YEAR) + "", "", 0, mcls, control, "", null, null, null, "name", true);
                break;
            case R.id.ll_xl:
            case R.id.title:
                show_pop1(top_list, postion, false);
                break;
            // Full reset: the keyword box is set to the just-emptied shaixuan, so the reload
            // searches with no text and no filters.
            case R.id.btn_search:
                page = 1;
                isloadmore = false;
                isloading = false;
                is_healthcare = "";
                client_name = "";
                level = "";
                shaixuan = "";
                searchdata.clear();
                key_ed.setText(shaixuan);
                showDialog(true, "");
                getdata();
                break;
            // Asks the filter activity for only the display option; its result also returns as
            // 1113.
            case R.id.btn_ok:
                functionMap.clear();
                functionMap.put("isNeedOther", true);
                functionMap.put("isDisplay", true);
                OtherList.put("class", "" + mcls);
                OtherList.put("contorl", "1");
                OtherList.put("display", "1");
                allData.put("OtherList", OtherList);
                allData.put("functionMap", functionMap);

                StartActivityManager.startFilterActivity(mActivity, allData, screenValue);
                break;
            case R.id.tv_screen_status:
                // Opens the screen activity with the current searchdata under request code 12; the
                // chosen values come back in the "map" extra.
                StartActivityManager.startScreenActivity(mActivity, "" + mcls, control, 103, "", searchdata, 12,false);
                break;
        }
    }

    /**
     * Builds the request and posts it. The fixed keys default to empty strings, and
     * putAll(screenValue) runs last, so any screenValue entry overrides them; for example,
     * screenValue {"level":"A"} replaces the level field. Appending "" to the box text means
     * search_text is never null.
     */
    public void getdata() {
        parmas = new HashMap<String, String>();
        parmas.put("page", page + "");
        parmas.put("class", "" + type);
        parmas.put("level", level);
        parmas.put("search_text", key_ed.getText() + "");
        parmas.put("is_healthcare", is_healthcare); // 0否1是
        parmas.put("control", control);
        parmas.put("isMain", "");
        parmas.put("isFill", "");
        parmas.put("genre", "");// 客户分类
        // The "display" key is sent only for type 4.
        if ("4".equals(mcls)) {
            parmas.put("display", "");
        }
        parmas.put("client_custom_field_1", "");
        parmas.put("client_custom_field_2", "");
        parmas.put("client_custom_field_3", "");
        parmas.put("client_custom_field_4", "");
        parmas.put("client_custom_field_5", "");
        parmas.put("client_custom_field_6", "");
        if (screenValue != null && screenValue.keySet().size() != 0) {
            parmas.putAll(screenValue);
        }

        FastHttp.ajax(P2PSURL.REPORT_CLIENT_PAGE, parmas, new AjaxCallBack() {
            @Override
            public void callBack(ResponseEntity responseEntity) {
                endDialog(true);
                isloading = false;
                // A non-zero ResponseEntity status is a transport failure: the error view is shown
                // and the list indicators are stopped, while data_all is left untouched.
                if (responseEntity.getStatus() != 0) {
                    NetErrorEndDialog(true);
                    loaddone();
                } else {
                    HashMap<String, Object> re = JsonUtil.parseJsonFinal(responseEntity.getContentAsString(), mContext);
                    if ("0".equals(re.get("status") + "")) {
                        HashMap<String, Object> data = (HashMap<String, Object>) re.get("data");
                        String maxPage = data.get("pageCount") + "";
                        // Pages beyond pageCount are ignored. With pageCount 3, pages 1 to 3 are
                        // added and page 3 turns load-more off. A non-numeric pageCount makes
                        // parseInt throw NumberFormatException.
                        if (page <= Integer.parseInt(maxPage)) {
                            // Fresh loads drop the old rows only once new rows have arrived, so a
                            // failed reload keeps the previous list on screen.
                            if (!isloadmore) {
                                data_all.clear();
                            }
                            ArrayList<HashMap<String, Object>> list1 = (ArrayList<HashMap<String, Object>>) data
                                    .get("clientPage");
                            data_all.addAll(list1);
                            adapter.notifyDataSetChanged();
                            if (page == Integer.parseInt(maxPage)) {
                                listView.setPullLoadEnable(false);
                            } else {
                                listView.setPullLoadEnable(true);
                            }

                            findViewById(R.id.ll_nodata).setVisibility(View.GONE);
                            listView.setVisibility(View.VISIBLE);
                        } else {
                            listView.setPullLoadEnable(false);
                        }

                        if (isretrun) {
                            listView.setSelection(0);
                        }
                    } else {
                        // When the server reports a non-zero status on a fresh load, the no-data
                        // view replaces the list. On load-more, the rows already shown are kept
                        // and only further paging stops.
                        if (!isloadmore) {
                            findViewById(R.id.ll_nodata).setVisibility(View.VISIBLE);
                            listView.setVisibility(View.GONE);
                            data_all.clear();
                        }
                        listView.setPullLoadEnable(false);
                        adapter.notifyDataSetChanged();
                    }
                    // Runs after both success and server-error handling, so the refresh header and
                    // load-more footer always stop spinning.
                    loaddone();
                }
            }

            @Override
            public boolean stop(int i) {
                // Forwards the code to the base class handler; returning false is the value this
                // callback gives back to FastHttp.
                baseHandler.sendEmptyMessage(i);
                return false;
            }
        });
    }


    private HashMap<String, Object> OtherList = new HashMap<String, Object>();
    private HashMap<String, Object> GoodsList = new HashMap<String, Object>();

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed child screens leave the list and the filters unchanged.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }


        // 10000 comes back from the item detail opened in onItemClick, and onRefresh also clears
        // the screenValue filters.
        if (requestCode == 10000) {
            // 月份客户
            showDialog(true, "");
            isloadmore = false;
            page = 1;
            onRefresh();
        }else if(requestCode==1113){
            // 1113 comes from the filter activity. Both maps are replaced, and the outer filter
            // view is refreshed except for type 4, whose view was hidden in onCreate.
            allData = (HashMap<String, Object>)data.getSerializableExtra("all_data");
            screenValue=(HashMap<String, String>) data.getSerializableExtra("screenValue");
            if(!mcls.equals("4")){
                screenOutSideView.onRefresh(allData,screenValue);
            }
            isloadmore = false;
            page = 1;
            getdata();
        } else if (requestCode == 12) {
            // 筛选
            findViewById(R.id.ll_nodata).setVisibility(View.GONE);
            listView.setVisibility(View.VISIBLE);
            // Rebuilds the summary from scratch. For example, client_name "abc", is_healthcare
            // "0", address "X" and level "A" give "  关键字:abc  医保:否  地区:X  等级:A".
            shaixuan = "";
            searchdata.clear();
            searchdata.putAll((HashMap<String, String>) data.getSerializableExtra("map"));
            // Missing entries come back as null, so each field is normalised to "" below before
            // getdata sends it.
            level = searchdata.get("level");
            province = searchdata.get("pid");
            is_healthcare = searchdata.get("is_healthcare");
            city = searchdata.get("cid");
            client_name = searchdata.get("client_name");
            if (province == null || "".equals(province)) {
                province = "";
            }
            if (client_name != null && !"".equals(client_name)) {
                shaixuan = "  关键字:" + client_name;
                key_ed.setText(client_name);
            } else {
                client_name = "";
            }
            if (Tools.isNull(is_healthcare)) {
                is_healthcare = "";
            } else {
                shaixuan += "  医保:" + ("0".equals(is_healthcare) ? "否" : "是");
            }
            if (city == null || "".equals(city)) {
                city = "";
            }
            String address = searchdata.get("address");
            if (address != null && !"".equals(address)) {
                shaixuan += "  地区:" + address;
            }
            // "全部" counts as no level, so it is neither shown nor sent.
            if (level != null && !"".equals(level) && !"全部".equals(level)) {
                shaixuan += "  等级:" + level;
            } else {
                level = "";
            }
            // The summary line is only shown here, never hidden. An empty result leaves the
            // previous visibility, which only clearText sets back to GONE.
            if (!Tools.isNull(shaixuan)) {
                tvValue.setText(shaixuan);
                tvValue.setVisibility(View.VISIBLE);
            }

            showDialog(true, "");
            isloadmore = false;
            page = 1;
            getdata();
            setTryAgin(this);

        }
    }

    public void loaddone() {
        // The header's last-refresh time is stamped as yyyy-MM-dd HH:mm:ss in the device's default
        // time zone.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date date = new Date();
        listView.stopRefresh();
        listView.stopLoadMore();
        listView.setRefreshTime(format.format(date));
    }

    @Override
    public void onRefresh() {
        page = 1;
        isloading = false;
        isloadmore = false;
        // Both maps are cleared in place and the outer filter view is reset, but the keyword,
        // level and is_healthcare fields still apply to the reload.
        allData.clear();
        screenValue.clear();
        screenOutSideView.onRefresh(allData,screenValue);
        getdata();
    }

    @Override
    public void onLoadMore() {
        // Ignored while a load-more request is still in flight.
        if (!isloading) {
            isloading = true;
            isretrun = false;
            page++;
            isloadmore = true;
            getdata();
        }
    }

    @Override
    public void setOnSelectedListerner(int postion) {
        // Called after a title is picked from the popup. type becomes "1" for pharmacies and "2"
        // for every other kind, so types 3 and 4 then request class "2".
        page = 1;
        this.postion = postion;
        isloadmore = false;
        isloading = false;
        data_all.clear();
        adapter.notifyDataSetChanged();
        if ("1".equals(mcls)) {
            type = "1";
        } else {
            type = "2";
        }
        adapter.setType(type);
        setTitle(top_list.get(postion));
        is_healthcare = "";
        client_name = "";
        level = "";
        showDialog(true, "");
        getdata();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Reads data_all at position - 1, so list row n maps to data index n-1. The row's class,
        // control and client_id open the monthly goods screen, and its result returns as 10000.
        StartActivityManager.startTerminalMonthGoodsActivity(data_all.get(position - 1).get("class") + "",
                data_all.get(position - 1).get("control") + "", this, data_all.get(position - 1).get("class") + "", data_all.get(position - 1).get("client_id")
                        + "", 10000);
    }

    @Override
    public void onClickTryAgin(View v) {
        // Clears the load-more guard so that paging works again after a failed request.
        isloading = false;
        showDialog(true, "");
        isloadmore = false;
        page = 1;
        getdata();
    }

    /**
     * Starts false, so responses do not scroll to the top until onCreate sets it to true.
     */
    private boolean isretrun = false;

    /**
     * Client kind from the "type" extra ("1" pharmacy, "2" hospital, "3" business, "4"
     * investment); it drives the titles, the filters and the "display" key.
     */
    private String mcls;

    private HashMap<String, Object> screenList = new HashMap<String, Object>();
    private ClearEditText key_ed;
    private TextView tvValue;
    private TextView btn_Screening;

    /**
     * Last values returned by the screen activity (code 12); they are sent back to it on the next
     * open.
     */
    private HashMap<String, String> searchdata = new HashMap<String, String>();
    /**
     * Summary text shown in tvValue; it is also reused as the empty keyword in the btn_search
     * reset.
     */
    private String shaixuan;
    private String level = "",province="",city="",is_healthcare="",client_name = "",target_role_id="";

    int postion_item = 0;
}
