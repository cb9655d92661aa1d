/*
 * Shows a ranked list of people and their visit statistics, loaded from a server with the current
 * filter choices. onCreate reads the intent's filter map, class and control values into fields,
 * then getSalesRank builds a parameter map from those fields and posts it with FastHttp. The
 * callback parses the JSON on a worker thread and hands it to the handler, which fills client_list
 * and gives the adapter the sort order and the scaled average and maximum. Filter changes arrive
 * from the popup, the filter activity result, the role radio buttons and the sort checkbox, and
 * each one refetches. Tapping a row with jump_display "1" opens another instance narrowed to that
 * row's role.
 */
package com.sellevik.commercialtravellerhelp.activity.statisticalandranking;

import android.app.Activity;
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
import android.widget.RadioButton;
import android.widget.RadioGroup;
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
import com.sellevik.commercialtravellerhelp.view.ScreenPopWindow;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.LinkedHashMap;

/**
 * Several of these callbacks end by calling getSalesRank, so each change of filter, role or sort
 * sends a fresh request built from the current field values.
 */
public class StatisticalAndRankActivity extends BaseActivity implements BaseActivity.TryAgin,
        CompoundButton.OnCheckedChangeListener, ScreenPopWindow.setOnItemClick, AdapterView.OnItemClickListener,
        ScreenOutSideView.ScreenSelected {

    /**
     * Comes from the "control" intent extra; it is sent as the control parameter, passed to the
     * filter popup and activity, and forwarded on drill-down, and the value "2" hides the right
     * radio button.
     */
    private String control = "";

    private ListView listview;

    ScreenPopWindow screeningView;
    /** 地区拜访的Adapter */
    private AreaBfAdapter adapter;
    private LinearLayout ll_screen_view;
    private CheckBox rd_desc;

    private LinearLayout ll_zd_data;
    private TextView tvDesc;
    private View screenView;

    private RadioButton rdCenter;

    private ScreenOutSideView screenOutSideView;

    String qgString = "平均拜访次数：";
    String dw = "(次)";
    TextView tv_qg;
    /**
     * Lower-case map holding the intent's filter values and later the popup selection; it is what
     * a drill-down copies. It is separate from screenValue, which is merged into request
     * parameters.
     */
    private HashMap<String, String> screenvalue = new LinkedHashMap<>();
    /**
     * Defaults to the current user's role id and is replaced by account_role_id when a filter or
     * drill-down supplies one.
     */
    private String targetRoleId;// 指定目标角色ID

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_s_and_ranking_main);
        // getSerializableExtra returns null when the extra is absent, which the check further down
        // handles by creating an empty map.
        screenvalue = (HashMap<String, String>) getIntent().getSerializableExtra("screenvalue");
        class_type = getIntent().getStringExtra("mclass");
        control = getIntent().getStringExtra("control");


        initview();

        // Roles 2 and 9 start with role "2". changeListener is already attached by initview, so
        // checking the right button here also sends a request through it.
        if (CtHelpApplication.getInstance().getUserInfo().getRole() == 2
                || CtHelpApplication.getInstance().getUserInfo().getRole() == 9) {
            role = "2";
            if (score_task_radio_right != null && score_task_radio_right.getVisibility() == View.VISIBLE)
                score_task_radio_right.setChecked(true);
        }

        year_ph = "" + Calendar.getInstance().get(Calendar.YEAR);
        // Only a non-empty map overrides the defaults; year, month, customer type, level and genre
        // are read from it with empty-text fallbacks.
        if (screenvalue != null && screenvalue.keySet().size() != 0) {
            if (!Tools.isNull(screenvalue.get("screenDesc")))
                tvDesc.setText(screenvalue.get("screenDesc"));

            if (!Tools.isNull(screenvalue.get("account_role_id"))) {
                targetRoleId = screenvalue.get("account_role_id");
                // The target's name and role are appended after a slash, e.g. a description "D"
                // with realname "N" and role_description "R" becomes "D/N R".
                tvDesc.setText(tvDesc.getText()
                        + "/" + screenvalue.get("realname") + " " + screenvalue.get("role_description"));

            } else {
                targetRoleId = CtHelpApplication.getInstance().getUserInfo().getRole_id();
            }

            // Concatenating with "" turns a missing key into the text "null" rather than a Java
            // null before the Tools.isNull check runs.
            year_ph = "" + screenvalue.get("year");

            if (Tools.isNull(year_ph)) {
                year_ph = "" + Calendar.getInstance().get(Calendar.YEAR);//初始化时间
            }


            month_ph = "" + screenvalue.get("month");
            if (Tools.isNull(month_ph)) {
                // Within this branch an empty month falls back to "", not the current month that
                // the field initializer sets.
                month_ph = "";//初始化时间
            }

            is_healthcare = "" + screenvalue.get("is_healthcare");
            if (Tools.isNull(is_healthcare)) {
                is_healthcare = "";
            }
            level = "" + screenvalue.get("level_ji");

            if (Tools.isNull(level)) {
                level = "";
            }
            genre = "" + screenvalue.get("genre");

            if (Tools.isNull(genre)) {
                genre = "";
            }

        } else {
            // A fresh map is stored so later code that copies this.screenvalue, such as the row
            // drill-down, has a map to copy.
            targetRoleId = CtHelpApplication.getInstance().getUserInfo().getRole_id();
            //初始化筛选项
            screenvalue = new LinkedHashMap<>();
        }


        showDialog(true, "");
        getSalesRank();
    }

    private void initview() {
        listview = (ListView) findViewById(R.id.listview);
        tv_qg = (TextView) findViewById(R.id.tv_qg);
        // The adapter keeps client_list; the handler clears and refills that same list in place,
        // so the field must not be reassigned.
        adapter = new AreaBfAdapter(client_list, mContext, "2");
        score_task_group = (RadioGroup) findViewById(R.id.score_task_group);
        score_task_radio_left = (RadioButton) findViewById(R.id.score_task_radio_left);
        score_task_radio_right = (RadioButton) findViewById(R.id.score_task_radio_right);//代表
        setAnalyRanking(score_task_radio_left, score_task_radio_right);
        rdCenter = (RadioButton) findViewById(R.id.score_task_radio_all);
        // The same changeListener serves all three role buttons and maps each to a role value.
        rdCenter.setOnCheckedChangeListener(changeListener);

        score_task_radio_left.setOnCheckedChangeListener(changeListener);
        score_task_radio_right.setOnCheckedChangeListener(changeListener);
        listview.setAdapter(adapter);
        tvDesc = (TextView) findViewById(R.id.tv_search_desc);
        listview.setOnItemClickListener(this);

        screeningView = new ScreenPopWindow(this);
        screeningView = new ScreenPopWindow(mContext);
        screeningView.setNeedArea(true);
        screeningView.setmDisplay("1");//区域经理只展示自己的向下一级
        screeningView.setNeedClient(false);
        screeningView.setNeedTime(true);
        screeningView.setNeedGood(false);
        screeningView.setNeedWeeklyTime(false);
        screeningView.setWeekly(true);
        screeningView.setGenre(true);
        screeningView.setEfficiency(true);
        screeningView.setNeedHospital(true, class_type, "1");
        screeningView.setCallType(true);//呼叫方式
        screeningView.setCallObject(true);//资源角色（首要、辅助资源）
        screeningView.setControl(control);
        screeningView.setClass_type(class_type);
        screeningView.initView();
        screeningView.setChecked(1);// 默认高亮第二个
        screeningView.setOnItemClick(this);// 筛选监听
        // btn_ok leads through onClick to onScreenInside, which opens the full filter activity.
        findViewById(R.id.btn_ok).setOnClickListener(this);
        setRight("筛选");
        rd_desc = (CheckBox) findViewById(R.id.rd_desc);
        rd_desc.setOnCheckedChangeListener(this);
        ll_zd_data = (LinearLayout) findViewById(R.id.ll_zd_data);
        // The popup's own description is shown first; onCreate may replace it from the intent's
        // screenDesc afterwards.
        tvDesc.setText(screeningView.getScreenDesc());

        findViewById(R.id.btn_ok).setOnClickListener(this);
        setTitle("区域拜访");
        setTryAgin(this);

        //最下面区域经理代表的显示隐藏
        score_task_group.setVisibility(((CtHelpApplication.getInstance().
                getUserInfo().getRole() == 2
                && CtHelpApplication.getInstance().getUserInfo().getRole() == 9)) ? View.GONE : View.VISIBLE);
        // The right button stands for role "2"; it is hidden for control "2" and for class "3".
        if ("2".equals(control))//辅助资源
        {
            score_task_radio_right.setVisibility(View.GONE);

        }
        if ("3".equals(class_type))
        {
            score_task_radio_right.setVisibility(View.GONE);

        }
    }

    /**
     * These maps are reused on each call to onScreenInside; put overwrites keys but nothing
     * removes them, so earlier entries persist.
     */
    private HashMap<String, Object> RoleList = new HashMap<>();
    private HashMap<String, Object> OtherList = new HashMap<>();
    private HashMap<String, Object> TimeList = new HashMap<>();
    private HashMap<String, Object> GoodsList = new HashMap<>();
    private HashMap<String, Object> screenList = new HashMap<>();
    //筛选条件
    public void initScreenData() {
        screenList.put("class", class_type);
        screenList.put("contorl", "1");
        allData.put("screenList", screenList);//区域列表展示
        allData.put("functionMap", functionMap);
    }

    /**
     * 筛选结束, 点击确定按钮
     */
    @Override
    public void onScreenSelected(HashMap<String, Object> allData, HashMap<String, String> screenValue) {
        // Replaces both maps with the filter's result; getSalesRank then merges screenValue into
        // the request parameters.
        this.allData = allData;
        this.screenValue = screenValue;
        getSalesRank();
    }

    /**
     * allData and screenValue go to the filter activity; the temp copies are restored if the user
     * cancels the history prompt in the handler.
     */
    HashMap<String, Object> allData = new HashMap<>();
    HashMap<String, String> screenValue = new HashMap<>();
    HashMap<String, Boolean> functionMap = new HashMap<>();
    HashMap<String, Object> tempAllData = new HashMap<>();
    HashMap<String, String> tempScreenValue = new HashMap<>();

    /**
     * Placeholders until the first response, after which the handler stores server values
     * multiplied by 1000.
     */
    int all_total = 500;//平均拜访次数
    int total_w = 300;//最多的拜访次数

    /**
     * Set once the user confirms the status "3" prompt; nothing here clears it, so later requests
     * in this instance also use the history endpoint.
     */
    private boolean isNewUrl = false;

    @Override
    public void onScreenInside() {
        //筛选项新的跳转
        functionMap.clear();

        //筛选功能
        functionMap.put("isNeedRole", true);//是否需要角色
        functionMap.put("isNeedOther", true);//是否需要其它筛选项(品牌)
        functionMap.put("isNeedTime", true);//是否需要时间
        functionMap.put("isLevel", true);//是否需要客户级别
        functionMap.put("isClientGenre", true);//是否需要客户属性
        functionMap.put("client_custom_field", true);//是否需要客管家的自定义筛选项
        functionMap.put("task_custom_field", true);//是否需要任务的自定义筛选项
        // Brand and customer-type filters are offered only for class "1".
        if ("1".equals(class_type)) {
            functionMap.put("isBrand", true);//是否品牌
            functionMap.put("isHealthcare", true);//是否需要客户类型
        }

        //参数初始化
        RoleList.put("class", "" + class_type);
        RoleList.put("control", "" + control);
        RoleList.put("display", "1");
        allData.put("RoleList", RoleList);
        OtherList.put("class", class_type);
        OtherList.put("contorl", "1");
        OtherList.put("display", "1");//角色筛选刚入页面的默认值
        OtherList.put("tdisplay", "2");
        GoodsList.put("isNeedGoodsSigle", false);
        GoodsList.put("class", "" + class_type);
        TimeList.put("isAll", true);//显示年月
        allData.put("TimeList", TimeList);
        allData.put("OtherList", OtherList);
        allData.put("GoodsList", GoodsList);
        allData.put("functionMap", functionMap);

        //备份当前选项
        tempAllData.clear();
        tempScreenValue.clear();
        tempAllData.putAll(allData);
        tempScreenValue.putAll(screenValue);
        // The chosen values come back through onActivityResult.
        StartActivityManager.startFilterActivity(mActivity, allData, screenValue);
    }

    /**
     * Created on the main thread, so handleMessage runs there and may touch views; it receives the
     * map parsed by the worker thread as message 1.
     */
    private Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            if (msg.what == 1) {
                HashMap<String, Object> hs = (HashMap<String, Object>) msg.obj;
                String status = "" + hs.get("status");
                if ("0".equals(status)) {
                    HashMap<String, Object> date = (HashMap<String, Object>) hs.get("data");
                    HashMap<String, Object> all = (HashMap<String, Object>) date.get("managerTaskStat");
                    // Values are scaled to integers, e.g. a max_value of "12.345" becomes 12345; a
                    // missing key makes Float.parseFloat fail on the text "null".
                    total_w = (int) (Float.parseFloat("" + all.get("max_value")) * 1000.0F);

                    all_total = (int) (Float.parseFloat("" + all.get("avg_value")) * 1000.0F);
                    // The text shows the role count and the unscaled avg_value as sent by the
                    // server.
                    String tv_qg_desc = "统计人数：" + all.get("role_count") + "人,"
                            + qgString + all.get("avg_value") + dw;
                    tv_qg.setText(tv_qg_desc);

                    client_list.clear();
                    ArrayList<HashMap<String, Object>> client_lis = (ArrayList<HashMap<String, Object>>) date
                            .get("managerTaskRank");

                    if (client_lis != null && client_lis.size() > 0) {
                        for (int i = 0; i < client_lis.size(); i++) {
                            HashMap<String, Object> tempHashMap = client_lis.get(i);
                            // Each row gets a 1-based rank from its order in the response, so the
                            // third row gets 3.
                            tempHashMap.put("position", (i + 1));
                        }
                        client_list.addAll(client_lis);
                    }
                    // The adapter receives the current sort and the scaled average and maximum
                    // before it redraws.
                    adapter.setSort(sort);
                    adapter.setAll_total(all_total);
                    adapter.setClasss(class_type);
                    adapter.setTotal_w(total_w);
                    adapter.notifyDataSetChanged();
                } else if ("3".equals(status)) {
                    //判断重过往期时的提示
                    showCustomDialog("" + hs.get("msg"), "取消", "继续", true);
                    setButtonClick(new ButtonClick() {
                        @Override
                        public void onButtonClick(View v, int index) {
                            if (index == 1) {
                                isNewUrl = true;
                                if (screenValue != null && screenValue.containsKey("showDetail")) {
                                    tvDesc.setText("" + screenValue.get("showDetail"));
                                }
                                getSalesRank();
                            } else {
                                allData.clear();
                                screenValue.clear();
                                allData.putAll(tempAllData);
                                screenValue.putAll(tempScreenValue);
                            }
                        }
                    });
                } else {
                    // For any other status the server message replaces the summary and the list is
                    // emptied.
                    if (screenValue != null && screenValue.containsKey("showDetail")) {
                        tvDesc.setText("" + screenValue.get("showDetail"));
                    }
                    tv_qg.setText("" + hs.get("msg"));
                    ll_zd_data.removeAllViews();
                    client_list.clear();
                    adapter.notifyDataSetChanged();
                }
                // Both dialog variants are closed, since a request may have been started with
                // either showDialog(true) or showDialog(false).
                endDialog(false);
                endDialog(true);
            }
        }
    };

    /**
     * From the "mclass" intent extra; "1" enables brand and customer-type filters and "3" hides
     * the right radio button.
     */
    private String class_type = "";// 医院or药店的参数
    private String role = "";
    private String sales_manager;
    private String regional_manager;

    private String level = "";// 客户等级
    private String year_ph = "";
    /**
     * Calendar.MONTH counts from zero, so 1 is added, e.g. March gives 2 + 1 = 3.
     */
    private String month_ph = "" + (Calendar.getInstance().get(Calendar.MONTH) + 1);
    private String genre = "";
    private String client_custom_field_1 = "";
    private String task_custom_field_1 = "";
    private String is_healthcare = "";// 客户类型
    private RadioButton score_task_radio_left;
    private RadioButton score_task_radio_right;// 代表
    private String client_custom_field_2 = "";
    private String client_custom_field_3 = "";
    private String client_custom_field_4 = "";
    private String client_custom_field_5 = "";
    private String client_custom_field_6 = "";
    private String task_custom_field_2 = "";
    private String sort = "1";//1-升序 2-降序

    private RadioGroup score_task_group;

    /**
     * Row maps shown by the adapter; rebuilt from each successful response.
     */
    private ArrayList<HashMap<String, Object>> client_list = new ArrayList<>();

    @Override
    public void onClickTryAgin(View v) {
    }

    @Override
    public void onItemClick(ArrayList<HashMap<String, Object>> client_list, View view, int postion, long id) {

    }

    /**
     * 点击确定筛选
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btn_ok:
                onScreenInside();
                break;

            default:
                break;
        }
    }


    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        switch (buttonView.getId()) {
            case R.id.rd_desc:
                // Checked means "1" and unchecked means "2", matching the sort field's codes.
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

            case R.id.tv_qg:
                showDialog(false, "");
                getSalesRank();
                break;

        }

    }

    CompoundButton.OnCheckedChangeListener changeListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // Only the newly checked button acts, so the button that a RadioGroup unchecks does
            // not send a second request.
            if (isChecked) {
                switch (buttonView.getId()) {
                    case R.id.score_task_radio_all:
                        role = "";
                        break;
                    case R.id.score_task_radio_left:
                        role = "1";
                        break;
                    case R.id.score_task_radio_right:
                        role = "2";
                        break;
                }
                showDialog(false, "");
                getSalesRank();
            }
        }
    };


    public void getSalesRank() {
        // Parameters are rebuilt from the fields on every call; screenValue is merged last, so any
        // key it shares with these fields wins.
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("year", year_ph);
        params.put("dot|month", month_ph);
        params.put("class", class_type);
        params.put("control", control);
        params.put("is_healthcare", is_healthcare);
        params.put("level", level);
        params.put("target_role_id", targetRoleId);

        params.put("sort", "" + sort);
        params.put("genre", genre);
        params.put("role", "" + role);
        params.put("client_custom_field_1", client_custom_field_1);
        params.put("client_custom_field_2", client_custom_field_2);
        params.put("client_custom_field_3", client_custom_field_3);
        params.put("client_custom_field_4", client_custom_field_4);
        params.put("client_custom_field_5", client_custom_field_5);
        params.put("client_custom_field_6", client_custom_field_6);
        params.put("task_custom_field_1", task_custom_field_1);
        params.put("task_custom_field_2", task_custom_field_2);

        String url = P2PSURL.STAT_MANAGER_TASK;
        // Once confirmed, the history endpoint is used instead of the normal one.
        if (isNewUrl) {//判断重过往期的接口
            url = P2PSURL.STAT_MANAGER_TASK_HISTORY;
        }

        //筛选的值更新（包括地区，品牌）
        if (screenValue != null && screenValue.keySet().size() != 0) {
            params.putAll(screenValue);
        }

        // The callback closes both dialogs, shows the network error dialog for a non-zero status
        // and otherwise parses the body off the main thread.
        FastHttp.ajax(url, params, new AjaxCallBack() {
            @Override
            public void callBack(ResponseEntity res) {
                endDialog(false);
                endDialog(true);
                if (res.getStatus() != 0) {// 网络错误
                    NetErrorEndDialog(true);
                } else {
                    final String json = res.getContentAsString();
                    new Thread(new Runnable() {
                        public void run() {
                            HashMap<String, Object> hs = JsonUtil.parseJsonFinal(json, mContext);
                            // The parsed map travels as message 1 so that view updates happen on
                            // the handler's thread.
                            handler.sendMessage(handler.obtainMessage(1, hs));
                        }
                    }).start();
                }
            }

            @Override
            public boolean stop(int what) {
                baseHandler.sendEmptyMessage(what);
                return false;
            }
        });
    }

    @Override
    public void onItemClick(HashMap<String, String> screenVal, String desc) {
        // The description is stored in the selection so a drill-down instance can show it through
        // the screenDesc key read in onCreate.
        screenVal.put("screenDesc", desc);// 自己拼接描述，如果需要描述请在此处修改

        // Keeping the selection lets row drill-downs copy it into the next screen's filters.
        screenvalue = screenVal;

        tvDesc.setText(desc);

        is_healthcare = "" + screenVal.get("is_healthcare");
        if (Tools.isNull(is_healthcare)) {
            is_healthcare = "";
        }
        level = "" + screenVal.get("level_ji");
        if (Tools.isNull(level)) {
            level = "";
        }

        // A selected account_role_id narrows the request; otherwise the current user's role id is
        // used again.
        if (!Tools.isNull(screenVal.get("account_role_id"))) {
            targetRoleId = screenVal.get("account_role_id");

        } else {
            targetRoleId = CtHelpApplication.getInstance().getUserInfo().getRole_id();
        }

        year_ph = "" + screenVal.get("year");

        if (Tools.isNull(year_ph)) {
            year_ph = "" + Calendar.getInstance().get(Calendar.YEAR);//初始化时间
        }


        month_ph = "" + screenVal.get("month");
        if (Tools.isNull(month_ph)) {
            month_ph = "";//初始化时间
        }

        genre = "" + screenVal.get("genre");

        if (Tools.isNull(genre)) {
            genre = "";
        }
        // Popup keys custom_field_1 to custom_field_6 feed the client_custom_field parameters; an
        // empty or missing value resets each to "".
        if (!Tools.isNull(screenVal.get("custom_field_1"))) {
            client_custom_field_1 = screenVal.get("custom_field_1");
        } else {
            client_custom_field_1 = "";
        }
        if (!Tools.isNull(screenVal.get("custom_field_2"))) {
            client_custom_field_2 = screenVal.get("custom_field_2");
        } else {
            client_custom_field_2 = "";
        }
        if (!Tools.isNull(screenVal.get("custom_field_3"))) {
            client_custom_field_3 = screenVal.get("custom_field_3");
        } else {
            client_custom_field_3 = "";
        }
        if (!Tools.isNull(screenVal.get("custom_field_4"))) {
            client_custom_field_4 = screenVal.get("custom_field_4");
        } else {
            client_custom_field_4 = "";
        }
        if (!Tools.isNull(screenVal.get("custom_field_5"))) {
            client_custom_field_5 = screenVal.get("custom_field_5");
        } else {
            client_custom_field_5 = "";
        }
        if (!Tools.isNull(screenVal.get("custom_field_6"))) {
            client_custom_field_6 = screenVal.get("custom_field_6");
        } else {
            client_custom_field_6 = "";
        }

        if (!Tools.isNull(screenVal.get("task_custom_field_1"))) {
            task_custom_field_1 = screenVal.get("task_custom_field_1");
        } else {
            task_custom_field_1 = "";
        }
        if (!Tools.isNull(screenVal.get("task_custom_field_2"))) {
            task_custom_field_2 = screenVal.get("task_custom_field_2");
        } else {
            task_custom_field_2 = "";
        }
        // showDialog(false) is used for refetches after the first load.
        showDialog(false, "");
        getSalesRank();
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        //获取当前页面的筛选条件，传给下个页面
        String jump_display = client_list.get(position).get("jump_display") + "";
        //0 不显示继续向下，1显示继续向下展示
        if ("1".equals(jump_display)) {
            // A new map is built so adding the row's identity does not change this screen's own
            // screenvalue.
            LinkedHashMap<String, String> screenValue = new LinkedHashMap<String, String>();
            screenValue.putAll(this.screenvalue);
            screenValue.put("account_role_id", "" + client_list.get(position).get("account_role_id"));
            screenValue.put("realname", "" + client_list.get(position).get("realname"));
            screenValue.put("region_named", "" + client_list.get(position).get("region_named"));
            screenValue.put("role_description", "" + client_list.get(position).get("role_description"));
            // The new instance reads account_role_id as its target and appends realname and
            // role_description to its description.
            StartActivityManager.startStatisticalAndRankActivity(mActivity, class_type, control, screenValue);
        }
    }


    //监听筛选内容返回内容
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result with request code 1113 applies; the returned maps replace the current
        // ones before refetching.
        if (resultCode == Activity.RESULT_OK && requestCode == 1113) {
            allData = (HashMap<String, Object>) data.getSerializableExtra("all_data");
            screenValue = (HashMap<String, String>) data.getSerializableExtra("screenValue");
            getSalesRank();
        }
    }

}
