/*
 * Shows a ranked list of sales representatives by visit count, with their average and maximum
 * visit figures, and lets the user re-filter and re-sort it. Every change to the filter, the sort
 * checkbox, the pop-up selection or a returned filter screen ends in getSalesRank. getSalesRank
 * sends the current filter fields merged with screenValue to the server and parses the reply on a
 * worker thread. The handler then updates the adapter's shared client_list on the main thread.
 * allData and screenValue hold the active filter and are also passed on to the detail, filter and
 * no-visit screens.
 */
package com.sellevik.commercialtravellerhelp.activity.statisticalandranking;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.common.internet.AjaxCallBack;
import com.common.internet.FastHttp;
import com.common.internet.ResponseEntity;
import com.sellevik.commercialtravellerhelp.BaseActivity;
import com.sellevik.commercialtravellerhelp.CtHelpApplication;
import com.sellevik.commercialtravellerhelp.R;
import com.sellevik.commercialtravellerhelp.filter.ScreenOutSideView;
import com.sellevik.commercialtravellerhelp.utils.JsonUtil;
import com.sellevik.commercialtravellerhelp.utils.P2PSURL;
import com.sellevik.commercialtravellerhelp.utils.StartActivityManager;
import com.sellevik.commercialtravellerhelp.utils.Tools;
import com.sellevik.commercialtravellerhelp.view.MarqueeText;
import com.sellevik.commercialtravellerhelp.view.ScreenPopWindow;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

/**
 * 代表拜访排名
 */
public class DelegatesVisitActivity extends BaseActivity implements BaseActivity.TryAgin, CompoundButton.OnCheckedChangeListener, ScreenPopWindow.setOnItemClick, ScreenOutSideView.ScreenSelected {

    /**
     * Renders client_list; it also receives the scaled average and maximum from each successful
     * reply so it can draw rows relative to them.
     */
    private DelegatesAdapter adapter;
    private ListView listview;
    /**
     * Role the ranking is requested for; it starts as the logged-in user's role and changes only
     * when a pop-up selection carries a non-empty account_role_id.
     */
    private String targetRoleId;
    private String control;
    MarqueeText tvDesc; // 筛选条件描述
    private ScreenPopWindow screenPopWindow;
    private View screenView;
    private LinearLayout ll_screen_view;
    private TextView tvNothingVisit;

    private String province = "";
    /**
     * Active filter state handed to the filter, detail and no-visit screens; both this map and
     * screenValue are replaced wholesale by onScreenSelected and onActivityResult.
     */
    HashMap<String, Object> allData = new HashMap<String, Object>();
    /**
     * Snapshots taken just before the filter screen opens, so a declined history prompt (status
     * "3") can roll allData and screenValue back.
     */
    HashMap<String, Object> tempAllData = new HashMap<String, Object>();
    HashMap<String, String> tempScreenValue = new HashMap<String, String>();
    /**
     * Extra request parameters; getSalesRank copies these over its own defaults, so a key here
     * with the same name wins.
     */
    HashMap<String, String> screenValue = new HashMap<String, String>();
    /**
     * Flags telling the filter screen which sections to show; onScreenInside rebuilds it from
     * scratch on each opening.
     */
    HashMap<String, Boolean> functionMap = new HashMap<String, Boolean>();
    private HashMap<String, Object> OtherList = new HashMap<String, Object>();
    private HashMap<String, Object> TimeList = new HashMap<String, Object>();
    private HashMap<String, Object> GoodsList = new HashMap<String, Object>();
    private HashMap<String, Object> screenList = new HashMap<String, Object>();
    private HashMap<String, Object> RoleList = new HashMap<String, Object>();

    TextView tv_qg;
    private CheckBox rd_desc;

    /**
     * Server average and maximum multiplied by 1000 and truncated to int, keeping three decimal
     * places; for example an average of 2.5 becomes 2500.
     */
    int all_total = 0;
    int total_w = 0;

    private ScreenOutSideView screenOutSideView;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_s_and_ranking_main);

        findViewById(R.id.score_task_group).setVisibility(View.GONE);
        listview = (ListView) findViewById(R.id.listview);
        tvNothingVisit = (TextView) findViewById(R.id.tv_nothing_visit );
        tvNothingVisit.setOnClickListener(this);
        tvNothingVisit.setVisibility(View.VISIBLE);
        tv_qg = (TextView) findViewById(R.id.tv_qg);
        tvDesc = (MarqueeText) findViewById(R.id.tv_search_desc);
        rd_desc = (CheckBox) findViewById(R.id.rd_desc);
        // class_type and control come from the launching intent and steer the pop-up, the adapter,
        // the request and which analytics event a click logs.
        class_type = getIntent().getStringExtra("mclass");
        control = getIntent().getStringExtra("control");   // 内勤控制
        rd_desc.setOnCheckedChangeListener(this);

        findViewById(R.id.btn_ok).setOnClickListener(this);

        setTitle("代表拜访");
        targetRoleId = CtHelpApplication.getInstance().getUserInfo().getRole_id();
        setTryAgin(this);
        setRight("筛选");


        // The pop-up must be configured with all its flags before initView, which presumably
        // builds its sections from them; setChecked and the listener follow afterwards.
        screenPopWindow = new ScreenPopWindow(mContext);
        screenPopWindow.setNeedArea(true);
        screenPopWindow.setNeedClient(false);
        screenPopWindow.setNeedTime(true);
        screenPopWindow.setNeedGood(false);
        screenPopWindow.setNeedWeeklyTime(false);
        screenPopWindow.setWeekly(true);
        // 增加客户属性
        screenPopWindow.setGenre(true);
        // 控效率
        screenPopWindow.setEfficiency(true);
        // 控呼叫方式
        screenPopWindow.setCallType(true);
        // 控呼叫对象
        screenPopWindow.setCallObject(true);
        // 是否需要医院筛选
        screenPopWindow.setControl(control);
        screenPopWindow.setClass_type(class_type);
        screenPopWindow.setNeedHospital(true, class_type, control);
        screenPopWindow.setDisplay("1");
        screenPopWindow.initView();
        screenPopWindow.setChecked(1);
        screenPopWindow.setOnItemClick(this);


        // The adapter keeps a reference to client_list, so the handler refills that same list in
        // place rather than replacing it.
        adapter = new DelegatesAdapter(client_list, mContext, "1");
        adapter.setClasss(class_type);
        adapter.setControl(control);
        adapter.setScreenValue(screenPopWindow.getScreen_value());
        listview.setAdapter(adapter);

        adapter.setScreenValue(screenPopWindow.getScreen_value());
        adapter.setScreenDesc(screenPopWindow.getScreenDesc());

        // Opening a detail row forwards the current screenValue and allData so the detail screen
        // starts from the same filter.
        adapter.setClick(new DelegatesAdapter.ClickItemLister() {
            @Override
            public void click(String id, String itemTitle, String organisationType) {
                // 查看详情时组装公用的参数传递
                StartActivityManager.startSalesStaticRankDetailActivity1(mContext, id, itemTitle, organisationType, screenValue, allData);
            }
        });
        tvDesc.setText(screenPopWindow.getScreenDesc());
        // Default year is the current calendar year until a pop-up selection supplies another.
        year_ph = "" + Calendar.getInstance().get(Calendar.YEAR);
        province = CtHelpApplication.getInstance().getUserInfo().getProvince();
        // The first load shows the blocking dialog (true), while later reloads use
        // showDialog(false); the handler and the failure path close both kinds.
        showDialog(true, "");
        getSalesRank();
    }

    /**
     * Stores class_type and a fixed "contorl" of "1" in screenList and attaches it and functionMap
     * to allData; the key is spelled "contorl" exactly as written.
     */
    public void initScreenData() {
        screenList.put("class", class_type);
        screenList.put("contorl", "1");
        allData.put("screenList", screenList);
        allData.put("functionMap", functionMap);
    }
    @Override
    public void onScreenSelected(HashMap<String, Object> allData, HashMap<String, String> screenValue) {
        this.allData = allData;
        this.screenValue = screenValue;
        getSalesRank();
    }
    @Override
    public void onScreenInside() {
        functionMap.clear();
        functionMap.put("isNeedRole", true);
        functionMap.put("isNeedOther", true);
        functionMap.put("isNeedTime", true);
        functionMap.put("isLevel", true);
        functionMap.put("isClientGenre", true);
        // 控客户业务属性筛选，自定义筛选
        functionMap.put("client_custom_field", true);
        functionMap.put("task_custom_field", true);
        // Brand and healthcare filters are enabled only when class_type is "1".
        if ("1".equals(class_type)) {
            functionMap.put("isBrand", true);
            functionMap.put("isHealthcare", true);
        }

        RoleList.put("class", "" + class_type);
        RoleList.put("control", "" + control);
        RoleList.put("display", "1");
        allData.put("RoleList", RoleList);
        // for 用户筛选和时间筛选
        OtherList.put("class", class_type);
        OtherList.put("contorl", "1");
        OtherList.put("display", "1");
        OtherList.put("tdisplay", "2");
        GoodsList.put("isNeedGoodsSigle", false);
        GoodsList.put("class", "" + class_type);
        TimeList.put("isAll", true);
        allData.put("TimeList", TimeList);
        allData.put("OtherList", OtherList);
        allData.put("GoodsList", GoodsList);
        // Seeds the default time filter: month is the 1-based month_ph, while proDay takes the raw
        // zero-based Calendar.MONTH, so in March month is "3" and proDay is "2".
        screenValue.put("proMonth", "0");
        // 默认时间为当月
        screenValue.put("month", month_ph);
        screenValue.put("proDay", "" + Calendar.getInstance().get(Calendar.MONTH));
        // TimeList holds the same screenValue object rather than a copy, so later writes to
        // screenValue are visible through it.
        TimeList.put("screenValue", screenValue);
        allData.put("TimeList", TimeList);
        allData.put("functionMap", functionMap);

        // putAll gives shallow copies: the top-level entries are saved, but nested maps such as
        // TimeList and OtherList stay shared with allData.
        tempAllData.clear();
        tempScreenValue.clear();
        tempAllData.putAll(allData);
        tempScreenValue.putAll(screenValue);
        // The result comes back through onActivityResult, which reloads only for RESULT_OK with
        // request code 1113.
        StartActivityManager.startFilterActivity(mActivity, allData, screenValue);
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            // Logs one analytics event chosen by control and class_type, then always opens the
            // no-visit list, even for combinations that log nothing; for example control "1" with
            // class_type "4" logs no event.
            case R.id.tv_nothing_visit:
                // 打点
                if ("1".equals(control)) {
                    // 门店
                    if ("1".equals(class_type)) {
                        Tools.setClickListener(mActivity, "nothing_visit_of_pharmacy", "ID_1000152");
                    }
                    // 医院
                    if ("2".equals(class_type)) {
                        Tools.setClickListener(mActivity, "nothing_visit_of_hospital", "ID_1000153");
                    }
                    // 经销商
                    if ("3".equals(class_type)) {
                        Tools.setClickListener(mActivity, "nothing_visit_of_business", "ID_1000154");
                    }

                }
                if ("2".equals(control)) {
                    // 门店
                    if ("1".equals(class_type)) {
                        Tools.setClickListener(mActivity, "out_nothing_visit_of_pharmacy", "ID_1000155");
                    }
                    // 医院
                    if ("2".equals(class_type)) {
                        Tools.setClickListener(mActivity, "out_nothing_visit_of_hospital", "ID_1000156");
                    }
                    // 经销商
                    if ("3".equals(class_type)) {
                        Tools.setClickListener(mActivity, "out_nothing_visit_of_business", "ID_1000157");
                    }
                    if ("4".equals(class_type)) {
                        Tools.setClickListener(mActivity, "out_nothing_visit_of_businessPer", "ID_1000158");
                    }

                }
                // The "2" argument is a fixed value for this screen, passed along with the current
                // filter maps.
                StartActivityManager.startDelegatesNothingVisitActivity1(mActivity, class_type, "2", control, screenValue, allData);
                break;
            case R.id.btn_ok:
                // The confirm button opens the full filter screen rather than applying anything
                // itself.
                onScreenInside();
                break;
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        switch (buttonView.getId()) {
            // Checked means low-to-high, sort "1"; unchecked means high-to-low, sort "2". The
            // label changes with the state and the list reloads with the new order.
            case R.id.rd_desc:
                if (isChecked) {
                    rd_desc.setText("从低到高");
                    sort = "1";
                } else {
                    rd_desc.setText("从高到低");
                    sort = "2";
                }
                showDialog(false, "");
                getSalesRank();
                break;
            // Reloads without changing sort; this branch runs only if this listener receives a
            // change event from the tv_qg view.
            case R.id.tv_qg:
                showDialog(false, "");
                getSalesRank();
                break;
        }

    }

    @Override
    public void onClickTryAgin(View view) {
        // Retry simply repeats the last request with the current filter fields.
        getSalesRank();
    }

    private String level = "", year_ph = "";
    /**
     * Calendar.MONTH is zero-based, so one is added; in March this gives "3".
     */
    private String month_ph = (Calendar.getInstance().get(Calendar.MONTH) + 1) + "";
    private String class_type = "";
    private String sort = "1";// 1 从低到高 2 从高到低
    private String city = "";
    private ArrayList<HashMap<String, Object>> client_list = new ArrayList<HashMap<String, Object>>();

    /**
     * Created on the main thread during field initialisation, so messages posted from the parsing
     * thread are handled on the UI thread where the views can be touched.
     */
    private Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case 1:
                    // msg.obj is the map built by JsonUtil.parseJsonFinal; status is turned into
                    // text so a missing value becomes "null" and falls through to the error
                    // branch.
                    HashMap<String, Object> maps = (HashMap<String, Object>) msg.obj;
                    String status = "" + maps.get("status");

                    if ("0".equals(status)) {
                        if (screenValue != null && screenValue.containsKey("showDetail")) {
                            tvDesc.setText("" + screenValue.get("showDetail"));
                        }
                        HashMap<String, Object> re = (HashMap<String, Object>) maps.get("data");
                        // Assumes data and representativeTaskStat are present when status is "0";
                        // a missing max_value or avg_value makes parseFloat throw.
                        HashMap<String, Object> hy = (HashMap<String, Object>) re.get("representativeTaskStat");
                        tv_qg.setText("平均拜访次数：" + hy.get("avg_value") + "(次)");
                        // For example a max_value of 7.25 becomes 7250, the same 1000 scale as
                        // all_total, so the adapter can compare the two directly.
                        total_w = (int) (Float.parseFloat("" + hy.get("max_value")) * 1000);
                        all_total = (int) (Float.parseFloat("" + hy.get("avg_value")) * 1000);

                        ArrayList<HashMap<String, Object>> list = (ArrayList<HashMap<String, Object>>) re.get("representativeTaskRank");
                        client_list.clear();
                        if (list != null && list.size() > 0) {
                            for (int i = 0; i < list.size(); i++) {
                                // Adds a 1-based "position" to each row in the server's order, so
                                // the first row gets 1 whatever sort was requested.
                                list.get(i).put("position", i + 1);
                            }
                            client_list.addAll(list);
                        }
                        // Sort and totals are pushed to the adapter before notifyDataSetChanged so
                        // rows are redrawn with the new values.
                        adapter.setSort(sort);
                        adapter.setAll_total(all_total);
                        adapter.setTotal_w(total_w);
                        adapter.notifyDataSetChanged();
                    } else if("3".equals(status)){ //判断status为3的时候，弹窗显示。
                        showCustomDialog(maps.get("msg")+"", "取消", "继续", true);
                        setButtonClick(new BaseActivity.ButtonClick() {
                            @Override
                            public void onButtonClick(View view, int position) {
                                if (position == 1) {
                                    // Once set, isNewUrl is never cleared in this class, so every
                                    // later request also goes to the history endpoint.
                                    isNewUrl = true;
                                    if (screenValue != null && screenValue.containsKey("showDetail")) {
                                        tvDesc.setText("" + screenValue.get("showDetail"));
                                    }
                                    getSalesRank();
                                } else {
                                    // Any other choice restores the filter saved before the filter
                                    // screen opened; clearing and refilling keeps the same map
                                    // objects that other holders reference.
                                    allData.clear();
                                    screenValue.clear();
                                    allData.putAll(tempAllData);
                                    screenValue.putAll(tempScreenValue);
                                }

                            }
                        });
                    } else {
                        // Any other status empties the list and shows the server message where the
                        // average normally appears.
                        client_list.clear();
                        if (screenValue != null && screenValue.containsKey("showDetail")) {
                            tvDesc.setText("" + screenValue.get("showDetail"));
                        }
                        adapter.notifyDataSetChanged();
                        tv_qg.setText("" + maps.get("msg"));
                    }
                    // Both dialog variants are closed because the request could have been started
                    // with either showDialog(true) or showDialog(false).
                    endDialog(false);
                    endDialog(true);
                    break;
            }
        }
    };
    private boolean isNewUrl = false;
    private String client_custom_field_1 = "";
    private String client_custom_field_2 = "";
    private String client_custom_field_3 = "";
    private String client_custom_field_4 = "";
    private String client_custom_field_5 = "";
    private String client_custom_field_6 = "";
    private String task_custom_field_2 = "";
    private String task_custom_field_1 = "";
    private String genre = "";
    /******************************************************************************************************
     * 过滤数据
     */
    HashMap<String, String> screen;
    private String is_healthcare = "";

    // 获取排名
    public void getSalesRank() {
        // Base parameters come from the fields set by onCreate and onItemClick; screenValue is
        // merged in afterwards and overrides any key with the same name.
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("class", class_type);
        map.put("control", control);
        map.put("level", level);
        map.put("genre", genre);
        map.put("is_healthcare", is_healthcare);
        map.put("target_role_id", targetRoleId);
        map.put("year", year_ph);
        // The month is sent under the key "dot|month" exactly as written, so a "month" entry in
        // screenValue is sent as a separate parameter rather than replacing it.
        map.put("dot|month", month_ph);
        map.put("province", province);
        map.put("city", city);
        map.put("sort", sort);
        map.put("client_custom_field_1", client_custom_field_1);
        map.put("client_custom_field_2", client_custom_field_2);
        map.put("client_custom_field_3", client_custom_field_3);
        map.put("client_custom_field_4", client_custom_field_4);
        map.put("client_custom_field_5", client_custom_field_5);
        map.put("client_custom_field_6", client_custom_field_6);
        map.put("task_custom_field_1", task_custom_field_1);
        map.put("task_custom_field_2", task_custom_field_2);
        String url = null;
        // isNewUrl selects between the normal statistics endpoint and the history one.
        if (!isNewUrl) {
            url = P2PSURL.STAT_REPRESENTATIVE_TASK;
        } else {
            url = P2PSURL.STAT_REPRESENTATIVE_TASK_HISTORY;
        }
        if (screenValue != null && screenValue.keySet().size() != 0) {
            map.putAll(screenValue);
        }

        FastHttp.ajax(url, map, new AjaxCallBack() {
            @Override
            public boolean stop(int what) {
                // Forwards FastHttp's stop signal to the base activity's handler; returning false
                // is part of the AjaxCallBack contract, whose meaning is set by FastHttp.
                baseHandler.sendEmptyMessage(what);
                return false;
            }

            @Override
            public void callBack(ResponseEntity r) {
                // A non-zero transport status closes the loading dialogs and shows the
                // network-error state instead of parsing anything.
                if (r.getStatus() != 0) {
                    endDialog(false);
                    endDialog(true);
                    NetErrorEndDialog(true);
                } else {
                    final String json = r.getContentAsString();
                    // JSON parsing runs off the main thread; the result reaches the UI only
                    // through handler message 1.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            HashMap<String, Object> maps = JsonUtil.parseJsonFinal(json, mContext);
                            handler.sendMessage(handler.obtainMessage(1, maps));
                        }
                    }).start();
                }
            }
        });
    }

    @Override
    public void onItemClick(HashMap<String, String> screen, String screenDesc) {
        // Applies a pop-up selection: the adapter and description label are updated first, then
        // each filter field is read from the selection.
        adapter.setScreenValue(screen);
        adapter.setScreenDesc(screenDesc);
        tvDesc.setText(screenDesc);
        this.screen = screen;
        // The "" + prefix turns a missing entry into the text "null" before the Tools.isNull
        // check, and that check decides whether to fall back.
        is_healthcare = "" + screen.get("is_healthcare");
        if (Tools.isNull(is_healthcare)) {
            is_healthcare = "";
        }
        level = "" + screen.get("level_ji");
        if (Tools.isNull(level)) {
            level = "";
        }
        // A missing year falls back to the current year, not to empty, so a year parameter is
        // always sent.
        year_ph = "" + screen.get("year");
        if (Tools.isNull(year_ph)) {
            year_ph = "" + Calendar.getInstance().get(Calendar.YEAR);
        }
        // Role is replaced only when the selection carries one; otherwise the previous
        // targetRoleId is kept.
        if(!Tools.isNull(screen.get("account_role_id"))){
            targetRoleId = screen.get("account_role_id");
        }
        month_ph = "" + screen.get("month");
        if (Tools.isNull(month_ph)) {
            month_ph = "";
        }
        genre = "" + screen.get("genre");
        if (Tools.isNull(genre)) {
            genre = "";
        }
        // Each custom field is reset to "" when the selection lacks it, so a new selection fully
        // replaces the previous custom filters rather than merging with them.
        if (!Tools.isNull(screen.get("custom_field_1"))) {
            client_custom_field_1 = screen.get("custom_field_1");
        } else {
            client_custom_field_1 = "";
        }
        if (!Tools.isNull(screen.get("custom_field_2"))) {
            client_custom_field_2 = screen.get("custom_field_2");
        } else {
            client_custom_field_2 = "";
        }
        if (!Tools.isNull(screen.get("custom_field_3"))) {
            client_custom_field_3 = screen.get("custom_field_3");
        } else {
            client_custom_field_3 = "";
        }
        if (!Tools.isNull(screen.get("custom_field_4"))) {
            client_custom_field_4 = screen.get("custom_field_4");
        } else {
            client_custom_field_4 = "";
        }
        if (!Tools.isNull(screen.get("custom_field_5"))) {
            client_custom_field_5 = screen.get("custom_field_5");
        } else {
            client_custom_field_5 = "";
        }
        if (!Tools.isNull(screen.get("custom_field_6"))) {
            client_custom_field_6 = screen.get("custom_field_6");
        } else {
            client_custom_field_6 = "";
        }
        if (!Tools.isNull(screen.get("task_custom_field_1"))) {
            task_custom_field_1 = screen.get("task_custom_field_1");
        } else {
            task_custom_field_1 = "";
        }
        if (!Tools.isNull(screen.get("task_custom_field_2"))) {
            task_custom_field_2 = screen.get("task_custom_field_2");
        } else {
            task_custom_field_2 = "";
        }
        showDialog(false, "");
        getSalesRank();
    }

    @Override
    public void onItemClick(ArrayList<HashMap<String, Object>> dataList, View view, int postion, long id) {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result for request code 1113 is applied; a cancelled filter screen
        // leaves the current filter and list unchanged.
        if (resultCode == RESULT_OK && requestCode == 1113) {
            // The returned maps replace the current ones by reference, and the snapshot maps are
            // left as they were when the filter screen opened.
            allData = (HashMap<String, Object>) data.getSerializableExtra("all_data");
            screenValue = (HashMap<String, String>) data.getSerializableExtra("screenValue");
            getSalesRank();
        }
    }

}
