/*
 * Shows a ranked list of clients by average purchase quantity for one goods item, with client
 * counts and an average, for the client class passed in the "class" extra. On start it loads the
 * goods list, takes the first entry as the default goods and then requests the ranking. Every
 * later change (sort toggle, popup selection, filter screen result, retry) goes back through
 * getEfficiencyRank, which rebuilds the request from the activity's fields. The ranking response
 * is parsed on a worker thread and passed to the main-thread handler, which refills client_list
 * and refreshes the adapter. Filter choices stay in fields such as year_ph, month_ph, goods_id and
 * the custom-field strings, so they carry over between requests until replaced.
 */
package com.sellevik.commercialtravellerhelp.activity.statisticalandranking;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.common.internet.AjaxCallBack;
import com.common.internet.FastHttp;
import com.common.internet.ResponseEntity;
import com.sellevik.commercialtravellerhelp.BaseActivity;
import com.sellevik.commercialtravellerhelp.CtHelpApplication;
import com.sellevik.commercialtravellerhelp.R;
import com.sellevik.commercialtravellerhelp.adapter.EfficiencyTermpAdapter;
import com.sellevik.commercialtravellerhelp.adapter.SelectTimeAdapter;
import com.sellevik.commercialtravellerhelp.filter.ScreenOutSideView;
import com.sellevik.commercialtravellerhelp.utils.JsonUtil;
import com.sellevik.commercialtravellerhelp.utils.P2PSURL;
import com.sellevik.commercialtravellerhelp.utils.ScreenUtils;
import com.sellevik.commercialtravellerhelp.utils.StartActivityManager;
import com.sellevik.commercialtravellerhelp.utils.Tools;
import com.sellevik.commercialtravellerhelp.view.MarqueeText;
import com.sellevik.commercialtravellerhelp.view.ScreenPopWindow;
import com.sellevik.commercialtravellerhelp.view.ToastHelper;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

/**
 * Acts as its own listener for retry, list row taps, the filter popup and the outside filter view;
 * the retry, popup-selection and outside-selection callbacks each end by calling
 * getEfficiencyRank.
 */
public class TerminalEfficiencyActivity extends BaseActivity implements
        BaseActivity.TryAgin,
        AdapterView.OnItemClickListener,
        ScreenPopWindow.setOnItemClick,
        ScreenOutSideView.ScreenSelected {
    private ListView listview_client;

    private TextView tv_qg, tv_jx_hospital_count, tv_jx_hospital_yb;

    private TextView tvClientDesc, tv_jx_left;

    private MarqueeText tv_screen_desc;

    private MarqueeText tv_screen_efficiency;
    private String goods_id;
    /**
     * Goods loaded by getProductList, each name already joined with its spec; entry 0 becomes the
     * default selection. Entries are appended to this list and are not cleared in this class.
     */
    private ArrayList<HashMap<String, Object>> ph_hos_product_data = new ArrayList<HashMap<String, Object>>();

    private ScreenPopWindow screeningView;

    private View screenView;

    private LinearLayout ll_screen_view;

    /**
     * Mirrors sort: true while sort is "1" and false while it is "2". It is handed to the adapter
     * each time a response is shown.
     */
    boolean isRank = true;

    private String mClass, control;// 1为终端，2为医院，3为商务

    public String now_range;

    private RelativeLayout rl_rd_desc;

    private ImageView iv_desc1;

    private HashMap<String, Object> RoleList = new HashMap<>();
    HashMap<String, Object> allData = new HashMap<>();
    /**
     * Filter values returned by the filter activity. getEfficiencyRank merges them over its own
     * parameters, so a key present here replaces the same key built from the fields.
     */
    HashMap<String, String> screenValue = new HashMap<>();
    /**
     * Flags telling the filter activity which sections to show; onScreenInside clears and rebuilds
     * it each time.
     */
    HashMap<String, Boolean> functionMap = new HashMap<>();
    private ScreenOutSideView screenOutSideView;
    private HashMap<String, Object> OtherList = new HashMap<>();
    private HashMap<String, Object> TimeList = new HashMap<>();
    private HashMap<String, Object> GoodsList = new HashMap<>();
    private HashMap<String, Object> screenList = new HashMap<>();

    private EfficiencyTermpAdapter adapter_client;

    /**
     * Backing list shared with adapter_client; the handler clears and refills it in place, so the
     * adapter keeps the same reference.
     */
    private ArrayList<HashMap<String, Object>> client_list = new ArrayList<HashMap<String, Object>>();

    private String is_healthcare = "";

    private String level = "";

    private String year_ph = ""; // 年份

    /**
     * Calendar.MONTH is zero-based, so one is added; in the first month this gives "1".
     */
    private String month_ph = "" + (Calendar.getInstance().get(Calendar.MONTH) + 1); // 月份

    /**
     * Sort order sent to the server: "1" pairs with the ascending icon and "2" with the descending
     * icon, toggled in onClick.
     */
    private String sort = "1";

    private String city = "";

    /**
     * Role whose data is ranked; it starts as the signed-in user's role and falls back to it
     * whenever a popup selection has no account_role_id.
     */
    private String targerRoleId;

    SelectTimeAdapter adapter_list_day;
LinearLayout ll_pop_bg;
    /* 刷新数据 */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    HashMap<String, Object> datas = (HashMap<String, Object>) msg.obj;
                    String status = "" + datas.get("status");
                    // Cleared before the status check, so a failed response leaves an empty list
                    // instead of stale rows.
                    client_list.clear();
                    if ("0".equals(status)) {
                        HashMap<String, Object> all_map = (HashMap<String, Object>) datas.get("data");
                        HashMap<String, Object> tongJiMap = (HashMap<String, Object>) all_map.get("reportStat");
                        HashMap<String, Object> goodsMap = (HashMap<String, Object>) all_map.get("goodsRow");


                        // The commercial class "3" shows the average in pack units, the other
                        // classes in minimum units.
                        if ("3".equals(mClass)) {
                            tv_qg.setText("平均进货量:" + tongJiMap.get("avg_value") + "（" + goodsMap.get("pack_unit") + "）");
                        } else {
                            tv_qg.setText("平均进货量:" + tongJiMap.get("avg_value") + "（" + goodsMap.get("min_unit") + "）");
                        }
                        tv_jx_hospital_count.setText(tongJiMap.get("all_client_count") + "家");
                        tv_jx_hospital_yb.setText(tongJiMap.get("reported_client_count") + "家");


                        // The maximum and average reach the adapter as doubles, parsed from the
                        // string form of the response values.
                        adapter_client.setTotal_w(Double.parseDouble("" + tongJiMap.get("max_value")));

                        adapter_client.setAll_avg(Double.parseDouble("" + tongJiMap.get("avg_value")));

                        ArrayList<HashMap<String, Object>> client_listsss = (ArrayList<HashMap<String, Object>>) all_map.get("reportRank");
                        client_list.addAll(client_listsss);

                    } else {
                        tv_jx_hospital_count.setText("0家");
                        tv_jx_hospital_yb.setText("0家");
                        tv_qg.setText("平均进货量：暂无数据");
                    }
                    // Runs on both branches, so the adapter's rank flag and rows always follow the
                    // latest sort and data.
                    adapter_client.setRank(isRank);
                    adapter_client.notifyDataSetChanged();
                    endDialog(false);

                    endDialog(true);

                    break;
            }

        }
    };
    private String client_custom_field_1 = "";
    private String client_custom_field_2 = "";
    private String client_custom_field_3 = "";
    private String client_custom_field_4 = "";
    private String client_custom_field_5 = "";
    private String client_custom_field_6 = "";
    /**
     * Last selection from the popup window, stored separately from screenValue and passed as the
     * argument of later getEfficiencyRank calls.
     */
    HashMap<String, String> screenvalue = new HashMap<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_terminal_efficiency_main);
        listview_client = ((ListView) findViewById(R.id.listview_client));
        tv_qg = ((TextView) findViewById(R.id.tv_qg));
        tv_jx_hospital_yb = ((TextView) findViewById(R.id.tv_jx_hospital_yb));
        tvClientDesc = ((TextView) findViewById(R.id.tv_client_desc));
        tv_jx_left = ((TextView) findViewById(R.id.tv_jx_left));
        tv_jx_hospital_count = ((TextView) findViewById(R.id.tv_jx_hospital_count));
        tv_screen_desc = ((MarqueeText) findViewById(R.id.tv_search_desc));
        tv_screen_efficiency = ((MarqueeText) findViewById(R.id.tv_screen_efficiency));

        adapter_client = new EfficiencyTermpAdapter(client_list, this);
        listview_client.setAdapter(adapter_client);

        // Class and control come from the launching intent and decide the title, the popup type
        // and which detail screen a row opens.
        mClass = getIntent().getStringExtra("class");
        adapter_client.setmClass(mClass);
        control = getIntent().getStringExtra("control");
        screeningView = new ScreenPopWindow(this);
        // Classes "1" and "2" make rows clickable; any other class leaves the list without an item
        // listener.
        if ("1".equals(mClass)) {
            if(ScreenUtils.isOpen("38")){
                setTitle("终端绩效");
            }else{
                setTitle("药店绩效");
            }
            tv_jx_left.setText("药店总数：");
            listview_client.setOnItemClickListener(this);

            screeningView.setScreentype(6);
        } else if ("2".equals(mClass)) {
            setTitle("医院绩效");
            tv_jx_left.setText("医院总数：");
            listview_client.setOnItemClickListener(this);

            screeningView.setScreentype(4);
        } else {
            tvClientDesc.setText("商户名称");
            setTitle("商务绩效");
            tv_jx_left.setText("商户总数：");
            screeningView.setScreentype(4);
        }
        screeningView.setNeedHospital(true, mClass, "1");

        screeningView.setNeedWeeklyTime(false);
        screeningView.setNeedClient(false);
        screeningView.setEfficiency(true);
        screeningView.setNeedSales(false);
        screeningView.setNeedArea(true);
        screeningView.setWeekly(true);
        screeningView.setGenre(true);
        screeningView.setCallType(false);//拜访类型
        screeningView.setCallObject(true);
        screeningView.setControl(control);
        screeningView.setClass_type(mClass);
        // The configuration setters run before initView; getProductList calls initView again after
        // the goods are set.
        screeningView.initView();
        screeningView.setChecked(1);

        screeningView.setOnItemClick(this);
        // Starts the chain: the goods response sets goods_id and then requests the ranking.
        getProductList(true);
        tv_screen_desc.setText(screeningView.getScreenDesc());

        rl_rd_desc = ((RelativeLayout) findViewById(R.id.rl_rd_desc));
        iv_desc1 = ((ImageView) findViewById(R.id.iv_desc1));

        rl_rd_desc.setOnClickListener(this);
        findViewById(R.id.btn_ok).setOnClickListener(this);
        setRight("筛选");
        targerRoleId = CtHelpApplication.getInstance().getUserInfo().getRole_id();

        setTryAgin(this);

        showDialog(true, "");
        // year_ph starts empty and is set to the current year here.
        year_ph = Calendar.getInstance().get(Calendar.YEAR) + "";
    }
/**
 * Seeds allData with the screen list for the current class and the shared functionMap; nothing
 * else is filled here.
 */
public void initScreenData(){
    screenList.put("class",mClass);
    screenList.put("contorl","1");


    allData.put("screenList",screenList);
    allData.put("functionMap",functionMap);
}
    /**
     * Stores the maps reported by the outside filter view, then reloads the ranking.
     */
    @Override
    public void onScreenSelected(HashMap<String, Object> allDatas, HashMap<String, String> screenValues) {
            allData=allDatas;
            screenValue=screenValues;
            getEfficiencyRank(screenvalue);
    }

    /**
     * Builds the configuration the filter activity reads. functionMap switches sections on, with
     * brand and healthcare added only for class "1", and the Role, Other, Goods and Time maps tune
     * their sections. allData and screenValue are passed along, and onActivityResult reads back
     * extras named all_data and screenValue.
     */
    @Override
    public void onScreenInside() {
        functionMap.clear();
        functionMap.put("isNeedRole",true);
        functionMap.put("isNeedGoods",true);
        functionMap.put("isNeedOther",true);
        functionMap.put("isNeedTime",true);
        functionMap.put("isLevel",true);
        functionMap.put("isClientGenre",true);
        functionMap.put("client_custom_field",true);
        if("1".equals(mClass)){
            functionMap.put("isBrand",true);
            functionMap.put("isHealthcare",true);
        }
        RoleList.put("class",mClass+"");
        RoleList.put("control",control+"");
        RoleList.put("display","1");
        allData.put("RoleList",RoleList);
        OtherList.put("class",mClass);
        OtherList.put("contorl","1");
        OtherList.put("display","1");
        GoodsList.put("isNeedGoodsSigle",true);
        GoodsList.put("class",mClass+"");
        TimeList.put("isAll",true);

        allData.put("TimeList",TimeList);
        allData.put("OtherList",OtherList);
        allData.put("GoodsList",GoodsList);
        allData.put("functionMap",functionMap);
        StartActivityManager.startFilterActivity(mActivity, allData, screenValue);
    }

    /**
     * Requests the goods for the current class with an empty page value. On status "0" each goods
     * name gets its spec appended, the first entry becomes the default goods and label, the
     * ranking is requested and the popup receives the goods. Whatever the outcome, the popup is
     * rebuilt and its description goes through showTip, where needTip controls the whole-year
     * replacement.
     */
    public void getProductList(final boolean needTip) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("class", mClass);
        params.put("page", "");
        FastHttp.ajax(P2PSURL.GOODS_SCREEN_LIST, params, new AjaxCallBack() {

            @Override
            public void callBack(ResponseEntity re) {
                if (re.getStatus() == 0) {
                    HashMap<String, Object> datas = JsonUtil.parseJsonFinal(re
                            .getContentAsString(), TerminalEfficiencyActivity.this);
                    String status = "" + datas.get("status");
                    if ("0".equals(status)) {
                        HashMap<String, Object> data = (HashMap<String, Object>) datas.get("data");
                        ArrayList<HashMap<String, Object>> goods = (ArrayList<HashMap<String, Object>>) data.get("goodsList");
                        if (goods != null) {
                            for (int i = 0; i < goods.size(); i++) {
                                HashMap<String, Object> goodMap = goods.get(i);
                                goodMap.put("name",
                                        goodMap.get("name") + "" + goodMap.get("spec"));
                                ph_hos_product_data.add(goodMap);
                            }
                        }
                        // Entry 0 supplies the default goods when the list is not empty.
                        if (!ph_hos_product_data.isEmpty()) {
                            goods_id = ph_hos_product_data.get(0).get("goods_id") + "";
                            tv_screen_efficiency.setText(ph_hos_product_data.get(0).get(
                                    "name")
                                    + "");
                        }
                        // 默认选中商品后就开始查询排名
                        getEfficiencyRank(screenvalue);
                        // 创建下拉框
                        screeningView.setNoAllGoods(ph_hos_product_data, false);
                    } else {
                        // A non-zero status shows the server message and closes both dialogs,
                        // without requesting the ranking.
                        ToastHelper.show(mContext, datas.get("msg")
                                + "");
                        endDialog(false);
                        endDialog(true);
                    }
                }
                screeningView.initView();
                String labData = screeningView.getScreenDesc();
                showTip(labData, needTip);

            };

            @Override
            public boolean stop(int index) {
                // Forwards the stop index to the base class handler and returns false.
                baseHandler.sendEmptyMessage(index);
                return false;
            }
        });
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.rl_rd_desc:
                // Each tap flips between the two orders and reloads, so two taps return to the
                // original order.
                if (sort.equals("1")) {
                    sort = "2";
                    isRank = false;

                    iv_desc1.setImageResource(R.drawable.icon_descending1);
                } else {
                    sort = "1";
                    isRank = true;

                    iv_desc1.setImageResource(R.drawable.icon_ascending1);
                }
                getEfficiencyRank(screenvalue);
                break;
            case R.id.btn_ok:
                // The confirm button opens the filter activity instead of querying directly.
                onScreenInside();
                break;
        }

    }

    /**
     * Retry repeats the ranking request with the current field values.
     */
    @Override
    public void onClickTryAgin(View v) {
        getEfficiencyRank(screenvalue);
    }

    /**
     * 查询排名
     */
    public void getEfficiencyRank(HashMap<String, String> map) {
        // Parameters come from the activity's fields. screenValue, when non-empty, is merged last,
        // so its keys replace same-named ones.
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("year", year_ph);
        params.put("dot|month", month_ph);
        params.put("is_healthcare", is_healthcare);
        params.put("level", level);
        params.put("control", control);
        params.put("city", city);
        params.put("sort", sort);
        params.put("target_role_id", targerRoleId);
        params.put("goods_id", goods_id);
        params.put("class", mClass);
        params.put("client_custom_field_1", client_custom_field_1);
        params.put("client_custom_field_2", client_custom_field_2);
        params.put("client_custom_field_3", client_custom_field_3);
        params.put("client_custom_field_4", client_custom_field_4);
        params.put("client_custom_field_5", client_custom_field_5);
        params.put("client_custom_field_6", client_custom_field_6);
        if (screenValue != null && screenValue.keySet().size() != 0) {
            params.putAll(screenValue);
            // A non-empty goods_id from the filter result also replaces the field, so later row
            // taps open details for that goods.
            if (screenValue.containsKey("goods_id")
                    && !Tools.isNull(screenValue.get("goods_id"))) {
                goods_id = screenValue.get("goods_id");
            }
        }
        FastHttp.ajax(P2PSURL.STAT_REPORT,
                params, new AjaxCallBack() {

                    @Override
                    public void callBack(ResponseEntity re) {
                        // A transport failure closes both dialogs and shows the base network error
                        // state.
                        if (re.getStatus() != 0) {
                            endDialog(false);
                            endDialog(true);
                            NetErrorEndDialog(true);
                        } else {
                            final String json = re.getContentAsString();
                            // JSON parsing runs on a new worker thread; the result reaches the
                            // views only through handler message 1.
                            new Thread(new Runnable() {

                                @Override
                                public void run() {
                                    HashMap<String, Object> datas = JsonUtil.parseJsonFinal(json, mContext);
                                    handler.sendMessage(handler.obtainMessage(1,
                                            datas));
                                }
                            }).start();

                        }
                    };

                    @Override
                    public boolean stop(int index) {
                        baseHandler.sendEmptyMessage(index);
                        return false;
                    }
                });
    }

    /**
     * Applies a popup selection. Sort resets to ascending, and year, month and level are read
     * through Tools.getValue1. goods_id changes only when the selection carries one, and each
     * custom field is cleared when absent so an older filter does not persist. The map is stored
     * as screenvalue before the ranking reloads.
     */
    @Override
    public void onItemClick(HashMap<String, String> screenvalue, String label) {
        showTip(label, false);
        sort = "1";
        isRank = true;

        this.year_ph = Tools.getValue1(screenvalue.get("year"));

        this.month_ph = Tools.getValue1(screenvalue.get("month"));

        this.level = Tools.getValue1(screenvalue.get("level_ji"));
        if (!Tools.isNull(screenvalue.get("goods_id"))) {
            this.goods_id = Tools.getValue1(screenvalue.get("goods_id"));
        }
        // Falls back to the signed-in user's role when no account role was chosen.
        targerRoleId = screenvalue.get("account_role_id");
        if (Tools.isNull(targerRoleId)) {
            targerRoleId = CtHelpApplication.getInstance().getUserInfo().getRole_id();
        }
        if (!Tools.isNull(screenvalue.get("custom_field_1"))) {
            client_custom_field_1 = screenvalue.get("custom_field_1");
        }else{
            client_custom_field_1 ="";
        }
        if (!Tools.isNull(screenvalue.get("custom_field_2"))) {
            client_custom_field_2 = screenvalue.get("custom_field_2");
        }else{
            client_custom_field_2 ="";
        }
        if (!Tools.isNull(screenvalue.get("custom_field_3"))) {
            client_custom_field_3 = screenvalue.get("custom_field_3");
        }else{
            client_custom_field_3 ="";
        }
        if (!Tools.isNull(screenvalue.get("custom_field_4"))) {
            client_custom_field_4 = screenvalue.get("custom_field_4");
        }else{
            client_custom_field_4 ="";
        }
        if (!Tools.isNull(screenvalue.get("custom_field_5"))) {
            client_custom_field_5 = screenvalue.get("custom_field_5");
        }else{
            client_custom_field_5 ="";
        }
        if (!Tools.isNull(screenvalue.get("custom_field_6"))) {
            client_custom_field_6 = screenvalue.get("custom_field_6");
        }else{
            client_custom_field_6 ="";
        }
        showDialog(false, "");
        this.screenvalue=screenvalue;
        getEfficiencyRank(screenvalue);
    }

    /**
     * 拼接筛选条件
     */
    private void showTip(String labData, boolean needshowAllYear) {
        // Keeps the part after the last full-width colon. With no colon, lastIndexOf gives -1, so
        // the whole label is used. For example, "…：A/B/C" splits into A, B and C.
        String alreadyHas = labData.substring(labData.lastIndexOf("：") + 1);
        String[] labdatas = alreadyHas.split("/");
        int role = CtHelpApplication.getInstance().getUserInfo().getRole();
        int productPartIndex;
        // Role 1 has the goods at position 0 and other roles at position 1. With A/B/C, role 1
        // shows A as the goods and "已选择：B/C"; other roles show B and "已选择：A/C".
        if (role == 1) {
            productPartIndex = 0;
        } else {
            productPartIndex = 1;
        }

        String labTip = "";
        for (int i = 0; i < labdatas.length; i++) {

            if (i == productPartIndex) {
                tv_screen_efficiency.setText(labdatas[productPartIndex]);
            } else {
                // When needshowAllYear is set, a whole-year segment is replaced by the current
                // year and one-based month.
                if (needshowAllYear && labdatas[i].contains("全年")) {
                    labTip += (Calendar.getInstance().get(Calendar.YEAR)) + "年"
                            + (Calendar.getInstance().get(Calendar.MONTH) + 1)
                            + "月/";
                } else {
                    labTip += labdatas[i] + "/";
                }
            }

        }

        // Drops the slash left after the last segment.
        tv_screen_desc.setText("已选择：" + labTip.substring(0, labTip.length() - 1));
    }


    /**
     * Class "3" rows open the client detail. Other rows open the report detail for the current
     * role, goods and year. The position indexes client_list directly.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        if ("3".equals(mClass)) {
            StartActivityManager.startClientDetailActivity(mActivity, mClass, client_list.get(position).get("client_id") + "", control);
        } else {
            StartActivityManager.startReportDetailActivity(mActivity, targerRoleId, mClass, goods_id, year_ph, 2, "1", client_list.get(position).get("client_id") + "", 3, "1", 1);
        }
    }

    @Override
    public void onItemClick(ArrayList<HashMap<String, Object>> list, View view,
                            int position, long id) {

    }

    /**
     * Handles the filter activity's result only for request code 1113 with RESULT_OK. The returned
     * maps replace allData and screenValue, showDetail and goods_name update the two labels, and
     * the ranking reloads with the new screenValue merged into its parameters.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            if (requestCode == 1113) {
                allData = (HashMap<String, Object>) data.getSerializableExtra("all_data");
                screenValue = (HashMap<String, String>) data.getSerializableExtra("screenValue");
                if (screenValue != null) {
                    if (screenValue.containsKey("showDetail")) {
                        tv_screen_desc.setText(screenValue.get("showDetail") + "");
                    }
                    if (screenValue.containsKey("goods_name")
                            && !Tools.isNull(screenValue.get("goods_name") + "")) {
                        tv_screen_efficiency.setText(screenValue.get("goods_name") + "");
                    }
                }
                showDialog(false, "");
                getEfficiencyRank(screenvalue);
            }
        }
    }
}
