/*
 * Shows a ranking of doctors by visit count, loaded from the server with the current filter
 * settings. Filters reach the screen three ways: the popup window callback, the result of the
 * filter activity, and the sort checkbox. Each of these updates fields and then calls
 * getSalesRank. getSalesRank builds the request, parses the JSON reply on a worker thread and
 * passes it to handler, which fills client_list on the main thread. A status of "3" asks the user
 * whether to switch to the history endpoint; cancelling restores the filter snapshot taken in
 * onScreenInside.
 */
package com.sellevik.commercialtravellerhelp.activity.statisticalandranking;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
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
import com.sellevik.commercialtravellerhelp.adapter.SelectTimeAdapter;
import com.sellevik.commercialtravellerhelp.filter.ScreenOutSideView;
import com.sellevik.commercialtravellerhelp.utils.JsonUtil;
import com.sellevik.commercialtravellerhelp.utils.P2PSURL;
import com.sellevik.commercialtravellerhelp.utils.ScreenUtils;
import com.sellevik.commercialtravellerhelp.utils.StartActivityManager;
import com.sellevik.commercialtravellerhelp.utils.Tools;
import com.sellevik.commercialtravellerhelp.view.MarqueeText;
import com.sellevik.commercialtravellerhelp.view.ScreenPopWindow;
import com.sellevik.commercialtravellerhelp.view.ScreeningView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

/**
 * 医生终端排名
 */
public class DoctorTerminalActivity extends BaseActivity implements BaseActivity.TryAgin, CompoundButton.OnCheckedChangeListener,
        AdapterView.OnItemClickListener, ScreeningView.setOnItemClick, ScreenPopWindow.setOnItemClick, ScreenOutSideView.ScreenSelected {
    TextView tv_qg;
    private ScreenOutSideView screenOutSideView;
    private ListView listview_client;
    private DoctorTempAdapter adapter_client;
    private MarqueeText tvDesc;
    private CheckBox rd_desc;
    SelectTimeAdapter adapter_list_day;
    private ScreenPopWindow screenPopWindow;
    private View screenView;
    private LinearLayout ll_screen_view;
    private LinearLayout ll_more;
    LinearLayout ll_pop_bg;
    /**
     * Set by the popup's list-item callback; getSalesRank reads screenValue, not this map.
     */
    HashMap<String, String> screenvalue1;
    public String now_range;
    private String control = "1";
    /**
     * Role section of the filter configuration; its "control" entry copies the control extra
     * received by this activity.
     */
    private HashMap<String, Object> RoleList = new HashMap<String, Object>();
    /**
     * Filter configuration handed to the filter activity; onActivityResult and onScreenSelected
     * replace it with the map they receive.
     */
    HashMap<String, Object> allData = new HashMap<>();
    /**
     * Current filter values; getSalesRank merges every entry into the request, so these override
     * the default parameters.
     */
    HashMap<String, String> screenValue = new HashMap<>();
    HashMap<String, Boolean> functionMap = new HashMap<>();

    /**
     * Shallow snapshot of allData and screenValue, taken just before the filter activity opens, so
     * a cancelled history-endpoint prompt can roll back.
     */
    HashMap<String, Object> tempAllData = new HashMap<>();
    HashMap<String, String> tempScreenValue = new HashMap<>();

    /**
     * Once set to true it is never reset, so every later request on this screen goes to the
     * history endpoint.
     */
    private boolean isNewUrl = false;

    private HashMap<String, Object> OtherList = new HashMap<>();//筛选中除地区外的其他
    private HashMap<String, Object> TimeList = new HashMap<>();//筛选中的时间
    private HashMap<String, Object> GoodsList = new HashMap<>();
    private HashMap<String, Object> screenList = new HashMap<>();//筛选的级别
    TextView tvNothingVisit;
    /**
     * Default only; each successful response replaces it with avg_value scaled by 1000 before it
     * is handed to the adapter.
     */
    int all_total = 500;// 总数比例
    int total_w = 300;

    /**
     * Backing list shared with adapter_client; it is cleared and refilled in place so the adapter
     * keeps the same reference.
     */
    private ArrayList<HashMap<String, Object>> client_list = new ArrayList<>();
    private String is_healthcare = "";
    private String level = "";// 客户级别
    /**
     * Calendar months are zero-based, so 1 is added; the addition runs before the string
     * concatenation, e.g. March gives 2 + 1 = 3, then "3".
     */
    private String targetRoleId, year_ph = "", month_ph = Calendar.getInstance().get(Calendar.MONTH) + 1 + "";
    private String sort = "1";// 升序或降序 1 升 2 降
    /**
     * Created on the activity's thread and fed by the parsing thread in getSalesRank, so all view
     * updates below run on the main thread; what == 1 carries the parsed response map.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                HashMap<String, Object> map = (HashMap<String, Object>) msg.obj;
                String status = map.get("status") + "";
                if ("0".equals(status)) {
                    HashMap<String, Object> data = (HashMap<String, Object>) map.get("data");
                    HashMap<String, Object> doctorTaskStat = (HashMap<String, Object>) data.get("doctorTaskStat");
                    tv_qg.setText("平均受访次数：" + doctorTaskStat.get("avg_value") + "(次)");
                    ArrayList<HashMap<String, Object>> doctorTaskRank = (ArrayList<HashMap<String, Object>>) data.get("doctorTaskRank");
                    // Averages and maxima are scaled by 1000 and truncated to int, e.g. avg_value
                    // "2.5" becomes 2500 and "1.2345" becomes 1234.
                    all_total = (int) (Float.parseFloat(doctorTaskStat.get("avg_value") + "") * 1000);
                    adapter_client.setTotal_w((int) (Float.parseFloat(doctorTaskStat.get("max_value") + "") * 1000));
                    adapter_client.setAll_total(all_total);
                    // The list is replaced as a whole rather than appended to, so each query shows
                    // only its own result.
                    client_list.clear();
                    client_list.addAll(doctorTaskRank);
                    adapter_client.notifyDataSetChanged();
                } else if ("3".equals(status)) {//确认继续后改用历史接口查询，取消则恢复原筛选条件
                    showCustomDialog(map.get("msg") + "", "取消", "继续", true);
                    setButtonClick(new ButtonClick() {
                        @Override
                        public void onButtonClick(View v, int position) {
                            // Position 1 is the second button ("继续"); it switches to the history
                            // URL and reruns the same filters.
                            if (position == 1) {
                                isNewUrl = true;
                                if (screenValue != null && screenValue.containsKey("showDetail"))
                                    tvDesc.setText(screenValue.get("showDetail") + "");
                                getSalesRank();
                            } else {
                                // Restores the top-level entries saved in onScreenInside; nested
                                // maps such as TimeList are the same objects as before the filter
                                // activity ran.
                                allData.clear();
                                screenValue.clear();
                                allData.putAll(tempAllData);
                                screenValue.putAll(tempScreenValue);
                            }

                        }
                    });
                } else {
                    // Any other status shows the server message in place of the average and
                    // empties the list.
                    if (screenValue != null && screenValue.containsKey("showDetail"))
                        tvDesc.setText(screenValue.get("showDetail") + "");
                    tv_qg.setText(map.get("msg") + "");
                    client_list.clear();
                    adapter_client.notifyDataSetChanged();
                }

                // Requests are started after showDialog(true, ...) in onCreate and
                // showDialog(false, ...) elsewhere, so both variants are dismissed whichever one
                // is showing.
                endDialog(false);
                endDialog(true);
            }
        }
    };
    private String client_custom_field_1 = "", client_custom_field_2 = "", client_custom_field_3 = "", client_custom_field_4 = "", client_custom_field_5 = "", client_custom_field_6 = "",
            doctor_custom_field_1 = "", doctor_custom_field_2 = "", doctor_custom_field_3 = "", doctor_custom_field_4 = "", doctor_custom_field_5 = "", doctor_custom_field_6 = "";
    private String genre = "";//客户类型

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_doctor_terminal_temp_main);
        // Overwrites the default "1" with the value the launching screen passed; it is sent as
        // "control" with every request.
        control = getIntent().getStringExtra("control");
        listview_client = (ListView) findViewById(R.id.listview_client);// 客户列表
        tvNothingVisit = (TextView) findViewById(R.id.tv_nothing_visit);
        tvNothingVisit.setOnClickListener(this);
        tv_qg = (TextView) findViewById(R.id.tv_qg);
        adapter_client = new DoctorTempAdapter(client_list, DoctorTerminalActivity.this, "0");
        listview_client.setAdapter(adapter_client);// 客户
        listview_client.setOnItemClickListener(this);
        tvDesc = (MarqueeText) findViewById(R.id.tv_search_desc);
        rd_desc = (CheckBox) findViewById(R.id.rd_desc);
        ll_more = (LinearLayout) findViewById(R.id.ll_more);
        rd_desc.setOnCheckedChangeListener(this);
        setRight("筛选");
        // Configures which sections the popup offers; the setters run before initView, which
        // builds the popup from them.
        screenPopWindow = new ScreenPopWindow(mContext);
        screenPopWindow.setNeedArea(true);
        screenPopWindow.setNeedClient(false);
        screenPopWindow.setNeedTime(true);
        screenPopWindow.setNeedGood(false);
        screenPopWindow.setNeedWeeklyTime(false);
        screenPopWindow.setWeekly(true);
        screenPopWindow.setMain(false);
        screenPopWindow.setEfficiency(true);
        screenPopWindow.setGenre(true);
        screenPopWindow.setNeedHospital(true, "2", "1");
        screenPopWindow.setCallType(true);
        screenPopWindow.setCallObject(true);
        screenPopWindow.setDoctorCustomFiled(true);
        screenPopWindow.initView();
        screenPopWindow.setChecked(1);
        screenPopWindow.setOnItemClick(this);
        // Shows the popup's default filter description before the first response arrives.
        tvDesc.setText(screenPopWindow.getScreenDesc());// 预获取查询描述
        year_ph = Calendar.getInstance().get(Calendar.YEAR) + "";
        findViewById(R.id.btn_ok).setOnClickListener(this);
        setTitle("医生热度");
        // Ranking is requested for the logged-in user's role unless screenValue supplies another
        // target.
        targetRoleId = CtHelpApplication.getInstance().getUserInfo().getRole_id();
        setTryAgin(this);

        // The first load uses the dialog variant with flag true; later reloads use false.
        showDialog(true, "");
        year_ph = Calendar.getInstance().get(Calendar.YEAR) + "";
        getSalesRank();
    }

    /**
     * Marks the screen-level section with class "2" and stores it, along with functionMap, in
     * allData.
     */
    public void initScreenData() {
        screenList.put("class", "2");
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
        functionMap.put("isNeedOther", true);//地区
        functionMap.put("isNeedTime", true);//时间
        functionMap.put("isLevel", true);//等级
        functionMap.put("isClientGenre", true);//客户类型
        if (ScreenUtils.isOpen("25"))
            functionMap.put("isRecipeDoctor", true);
        functionMap.put("client_custom_field", true);//客户动态字段
        functionMap.put("doctor_custom_field", true);//动态字段
        OtherList.put("class", "2");
        OtherList.put("contorl", "1");
        OtherList.put("display", "1");
        functionMap.put("isNeedGoods", true);
        functionMap.put("isZsManyLevel", true);
        RoleList.put("class", "2");
        RoleList.put("control", control + "");
        RoleList.put("display", "1");

        allData.put("RoleList", RoleList);
        GoodsList.put("isNeedGoodsSigle", false);
        TimeList.put("isAll", true);

        // proDay uses the zero-based month, so it is one less than the month stored in month_ph
        // when that month is first set.
        screenValue.put("proMonth", "0");
        screenValue.put("month", month_ph);
        screenValue.put("proDay", Calendar.getInstance().get(Calendar.MONTH) + "");
        TimeList.put("screenValue", screenValue);
        allData.put("TimeList", TimeList);//时间
        allData.put("OtherList", OtherList);//除时间和地区之外的
        allData.put("GoodsList", GoodsList);
        allData.put("functionMap", functionMap);

        // The snapshot must be taken after allData and screenValue are filled and before the
        // filter activity starts, because the status-"3" cancel path restores exactly this state.
        tempAllData.clear();
        tempScreenValue.clear();
        tempAllData.putAll(allData);
        tempScreenValue.putAll(screenValue);
        StartActivityManager.startFilterActivity(mActivity, allData, screenValue);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btn_more:
                ll_more.setVisibility(View.GONE);
                break;
            case R.id.btn_ok:
                onScreenInside();
                break;
            case R.id.tv_nothing_visit:
                // Passes the current filter values and configuration so the next screen opens with
                // the same conditions.
                StartActivityManager.startDoctorNothingVisitTermActivity1(mActivity, "2", control, "2", screenValue, allData);
                break;

        }
    }

    @Override
    public void onClickTryAgin(View v) {
        getSalesRank();
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        switch (buttonView.getId()) {
            case R.id.rd_desc:
                if (isChecked) {
                    rd_desc.setText("从低到高");
                    sort = "1";
                } else {
                    rd_desc.setText("从高到低");
                    sort = "2";
                }

                adapter_client.setSort(sort);
                showDialog(false, "");
                getSalesRank();
                break;
            case R.id.tv_qg:
                getSalesRank();
                break;
        }
    }

    /**
     * 医生热度
     *
     */
    public void getSalesRank() {
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("year", year_ph);
        map.put("dot|month", month_ph);
        map.put("control", control);
        map.put("level", level);
        map.put("class", "2");
        map.put("is_healthcare", is_healthcare);
        map.put("target_role_id", targetRoleId);
        map.put("sort", sort);
        map.put("genre", genre);
        map.put("client_custom_field_1", client_custom_field_1);
        map.put("client_custom_field_2", client_custom_field_2);
        map.put("client_custom_field_3", client_custom_field_3);
        map.put("client_custom_field_4", client_custom_field_4);
        map.put("client_custom_field_5", client_custom_field_5);
        map.put("client_custom_field_6", client_custom_field_6);

        map.put("doctor_custom_field_1", doctor_custom_field_1);
        map.put("doctor_custom_field_2", doctor_custom_field_2);
        map.put("doctor_custom_field_3", doctor_custom_field_3);
        map.put("doctor_custom_field_4", doctor_custom_field_4);
        map.put("doctor_custom_field_5", doctor_custom_field_5);
        map.put("doctor_custom_field_6", doctor_custom_field_6);
        // With an empty screenValue only the defaults are sent, which is the case for the first
        // load from onCreate.
        if (screenValue != null && screenValue.keySet().size() != 0) {
            map.putAll(screenValue);
            if (ScreenUtils.isOpen("12")) {
                if (screenValue.containsKey("dot|rank") && !Tools.isNull(screenValue.get("dot|rank") + "")) {
                    map.put("dot|doctor_rank", screenValue.get("dot|rank") + "");
                }
            } else if (ScreenUtils.isOpen("25")) {
                if (screenValue.containsKey("dot|rank") && !Tools.isNull(screenValue.get("dot|rank") + ""))
                    map.put("dot|xjpharma_field_11", screenValue.get("dot|rank") + "");
            } else {
                if (screenValue.containsKey("dot|rank") && !Tools.isNull(screenValue.get("dot|rank") + ""))
                    map.put("dot|doctor_level", screenValue.get("dot|rank") + "");
            }
        }
        // isNewUrl picks the history endpoint after the user has confirmed the status-"3" prompt.
        FastHttp.ajax(!isNewUrl ? P2PSURL.STAT_DOCTOR_TASK : P2PSURL.STAT_DOCTOR_TASK_HISTORY, map, new AjaxCallBack() {
            private ArrayList<HashMap<String, Object>> listData;

            @Override
            public void callBack(ResponseEntity res) {
                // A non-zero transport status ends loading through the shared network-error path;
                // the handler never runs for it.
                if (res.getStatus() != 0) {
                    NetErrorEndDialog(true);
                } else {
                    final String json = res.getContentAsString();
                    // JSON parsing runs off the main thread, and its result is delivered through
                    // handler, never touched here.
                    new Thread(new Runnable() {
                        public void run() {
                            HashMap<String, Object> map = JsonUtil.parseJsonFinal(json, mContext);
                            handler.sendMessage(handler.obtainMessage(1, map));
                        }
                    }).start();
                }
            }

            // Forwards the stop code to the base class handler and returns false.
            public boolean stop(int what) {
                baseHandler.sendEmptyMessage(what);
                return false;
            }
        });

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id, HashMap<String, String> screenval) {

        // Reloads with the current filters; the values received here are only stored in
        // screenvalue1.
        showDialog(false, "");
        screenvalue1 = screenval;
        getSalesRank();
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int arg2, long arg3) {
        // The position indexes client_list directly, so it relies on the list view showing that
        // list without header rows. The popup's current filter values are forwarded.
        StartActivityManager.startDoctorTermDetailsActivity(mActivity, client_list.get(arg2).get("doctor_id") + "", screenPopWindow.getScreen_value());
    }


    @Override
    public void onItemClick(HashMap<String, String> screenValue, String desc) {
        tvDesc.setText(desc);

        is_healthcare = screenValue.get("is_healthcare") + "";
        if (Tools.isNull(is_healthcare))
            is_healthcare = "";

        level = screenValue.get("level_ji") + "";
        if (Tools.isNull(level))
            level = "";

        year_ph = screenValue.get("year") + "";
        if (Tools.isNull(year_ph))
            year_ph = Calendar.getInstance().get(Calendar.YEAR) + "";

        month_ph = screenValue.get("month") + "";
        if (Tools.isNull(month_ph))
            month_ph = "";


        genre = screenValue.get("genre") + "";
        if (Tools.isNull(genre))
            genre = "";

        if (!Tools.isNull(screenValue.get("custom_field_1")))
            client_custom_field_1 = screenValue.get("custom_field_1");
        else
            client_custom_field_1 = "";

        if (!Tools.isNull(screenValue.get("custom_field_2")))
            client_custom_field_2 = screenValue.get("custom_field_2");
        else
            client_custom_field_2 = "";

        if (!Tools.isNull(screenValue.get("custom_field_3")))
            client_custom_field_3 = screenValue.get("custom_field_3");
        else
            client_custom_field_3 = "";

        if (!Tools.isNull(screenValue.get("custom_field_4")))
            client_custom_field_4 = screenValue.get("custom_field_4");
        else
            client_custom_field_4 = "";

        if (!Tools.isNull(screenValue.get("custom_field_5")))
            client_custom_field_5 = screenValue.get("custom_field_5");
        else
            client_custom_field_5 = "";

        if (!Tools.isNull(screenValue.get("custom_field_6")))
            client_custom_field_6 = screenValue.get("custom_field_6");
        else
            client_custom_field_6 = "";

        if (!Tools.isNull(screenValue.get("task_custom_field_1")))
            doctor_custom_field_1 = screenValue.get("task_custom_field_1");
        else
            doctor_custom_field_1 = "";

        if (!Tools.isNull(screenValue.get("task_custom_field_2")))
            doctor_custom_field_2 = screenValue.get("task_custom_field_2");
        else
            doctor_custom_field_2 = "";

        if (!Tools.isNull(screenValue.get("task_custom_field_3")))
            doctor_custom_field_3 = screenValue.get("task_custom_field_3");
        else
            doctor_custom_field_3 = "";

        if (!Tools.isNull(screenValue.get("task_custom_field_4")))
            doctor_custom_field_4 = screenValue.get("task_custom_field_4");
        else
            doctor_custom_field_4 = "";

        if (!Tools.isNull(screenValue.get("task_custom_field_5")))
            doctor_custom_field_5 = screenValue.get("task_custom_field_5");
        else
            doctor_custom_field_5 = "";

        if (!Tools.isNull(screenValue.get("task_custom_field_6")))
            doctor_custom_field_6 = screenValue.get("task_custom_field_6");
        else
            doctor_custom_field_6 = "";


        showDialog(false, "");
        getSalesRank();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Accepts only a confirmed result with request code 0X459; both maps are replaced with the
        // deserialized extras, not merged.
        if (resultCode == RESULT_OK && requestCode == 0X459) {
            allData = (HashMap<String, Object>) data.getSerializableExtra("all_data");
            screenValue = (HashMap<String, String>) data.getSerializableExtra("screenValue");
            showDialog(false, "");
            getSalesRank();
        }
    }

    @Override
    public void onItemClick(ArrayList<HashMap<String, Object>> selectedData, View v, int postion, long id) {

    }
}
