/*
 * Shows a server-computed ranking of people by task-comment statistics, with a summary line above
 * the list, and lets the user narrow it by role, sort order and filters. onCreate reads the class,
 * control and saved filter extras, seeds the query fields and makes the first getScoreTaskRank
 * call. Each later input writes the same query fields and calls getScoreTaskRank again: the role
 * radios, the sort toggles, the filter popup (onItemClick), the filter activity (onScreenSelected,
 * onActivityResult) and the goods popup. getScoreTaskRank posts the fields plus screenValue, and
 * its reply is parsed off the main thread and handed to handler, which refills client_list.
 * Tapping an eligible row opens another instance of this screen scoped to that row's account.
 */
package com.sellevik.commercialtravellerhelp.activity.statisticalandranking;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.common.internet.AjaxCallBack;
import com.common.internet.FastHttp;
import com.common.internet.ResponseEntity;
import com.sellevik.commercialtravellerhelp.BaseActivity;
import com.sellevik.commercialtravellerhelp.CtHelpApplication;
import com.sellevik.commercialtravellerhelp.R;
import com.sellevik.commercialtravellerhelp.adapter.SelectTimeAdapter;
import com.sellevik.commercialtravellerhelp.adapter.Sub2Adapter;
import com.sellevik.commercialtravellerhelp.adapter.TaskRatingAdapter;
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
import java.util.LinkedHashMap;

/**
 * 类描述：任务关注
 *
 */
public class TaskAttentionActivity extends BaseActivity implements BaseActivity.TryAgin, CompoundButton.OnCheckedChangeListener, ScreenPopWindow.setOnItemClick, AdapterView.OnItemClickListener, ScreenOutSideView.ScreenSelected {
    /**
     * Shown or hidden in onCreate; holds the three role radios handled by changeListener.
     */
    private RadioGroup score_task_group;
    private RadioButton score_task_radio_left, score_task_radio_right;
    /**
     * Two sort toggles; whichever changes last sets the sort direction and the metric label used
     * in the summary line.
     */
    private CheckBox img_cddg, img_cgdd;
    private RadioButton rdCenter;
    /**
     * Summary of the active filters, overwritten in turn by the popup description, a drilled-into
     * account name, or the server-side "showDetail" value.
     */
    private MarqueeText tvDesc;
    private TextView tv_type, tv_time;
    /**
     * Hidden in onCreate, yet the handler still writes the server message into it when the status
     * is neither "0" nor "3".
     */
    TextView tv_qg;
    private TextView tv_zd;
    private TextView tv_address;
    private TextView tv_screen_desc;
    /**
     * Both are rebuilt on every showSx call, so any earlier popup instance is simply replaced.
     */
    private PopupWindow popWindow;
    private View popview;
    private LinearLayout ll_more;
    SelectTimeAdapter adapter_list_day;
    /**
     * Backs the list in showSx; each entry must carry "name" and "goods_id", which are read by
     * position when an item is picked.
     */
    private ArrayList<HashMap<String, Object>> ph_hos_product_data = new ArrayList<>();
    private Sub2Adapter adapter_list_top3;
    /**
     * Index of the last item picked in showSx; it is handed to Sub2Adapter the next time the popup
     * is built.
     */
    private int postion3;
    LinearLayout ll_pop_bg;
    private LinearLayout ll_pm;
    private LinearLayout ll_show_dialog;
    public String now_range;
    /**
     * Prefix and unit of the average shown in the summary line; the sort toggles switch them
     * between the comment-count wording with "(条)" and the percentage wording with "%".
     */
    private String tjString = "平均评论数：";
    private String dw = "(条)";
    /**
     * Filter values from the launching intent or from ScreenPopWindow; a different map from
     * screenValue, which holds the filter activity's result.
     */
    private HashMap<String, String> screenvalue = new LinkedHashMap<>();

    private LinearLayout ll_screen_view;
    private ListView list_type, list_zd;
    private View screenView;

    /**
     * Maps the "all", left and right radios to role "", "1" and "2" and reloads. Switching inside
     * a RadioGroup also fires an unchecked event for the old button, so the early return keeps
     * each switch down to one request.
     */
    CompoundButton.OnCheckedChangeListener changeListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            if (!isChecked) {
                return;
            }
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
            getScoreTaskRank();
        }
    };
    int all_total = 500;
    int total_w = 300;

    HashMap<String, String> screenvaluePa;
    private ListView listview_client;
    /**
     * Backs adapter_client; the handler clears and refills this same list, so the adapter never
     * needs a new reference.
     */
    private ArrayList<HashMap<String, Object>> client_list = new ArrayList<>();
    private TaskRatingAdapter adapter_client;
    /**
     * Role-picker settings, filled in onScreenInside and passed to the filter activity inside
     * allData.
     */
    private HashMap<String, Object> RoleList = new HashMap<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_task_attention_main);
        tv_type = (TextView) findViewById(R.id.tv_type);
        listview_client = (ListView) findViewById(R.id.listview_client);
        listview_client.setOnItemClickListener(this);
        tv_zd = (MarqueeText) findViewById(R.id.tv_zd);
        tv_time = (TextView) findViewById(R.id.tv_time);
        // The extras "mclass", "control" and "screenvalue" drive everything below; a drilled-down
        // launch from the row click fills all three.
        class_type = getIntent().getStringExtra("mclass");
        control = getIntent().getStringExtra("control");
        // May be null when no filters were passed; that case is replaced with an empty map further
        // down.
        screenvalue = (HashMap<String, String>) getIntent().getSerializableExtra("screenvalue");
        tvDesc = (MarqueeText) findViewById(R.id.tv_search_desc);
        tv_address = (TextView) findViewById(R.id.tv_address);
        tv_screen_desc = (TextView) findViewById(R.id.tv_screen_desc);
        tv_qg = (TextView) findViewById(R.id.tv_qg);
        tv_qg.setVisibility(View.GONE);
        adapter_client = new TaskRatingAdapter(client_list, this);
        adapter_client.setTaskAttention(true);
        listview_client.setAdapter(adapter_client);
        tv_type.setOnClickListener(this);
        tv_time.setOnClickListener(this);
        tv_address.setOnClickListener(this);
        rdCenter = (RadioButton) findViewById(R.id.score_task_radio_all);
        rdCenter.setOnCheckedChangeListener(changeListener);
        score_task_group = (RadioGroup) findViewById(R.id.score_task_group);
        score_task_radio_left = (RadioButton) findViewById(R.id.score_task_radio_left);
        score_task_radio_right = (RadioButton) findViewById(R.id.score_task_radio_right);
        setAnalyRanking(score_task_radio_left, score_task_radio_right);
        score_task_radio_left.setOnCheckedChangeListener(changeListener);
        score_task_radio_right.setOnCheckedChangeListener(changeListener);
        img_cddg = (CheckBox) findViewById(R.id.img_cddg);
        img_cgdd = (CheckBox) findViewById(R.id.img_cgdd);
        img_cddg.setOnCheckedChangeListener(this);
        img_cgdd.setOnCheckedChangeListener(this);
        // The popup is configured through its setters before initView(); setChecked and the click
        // listener are set afterwards.
        screeningView = new ScreenPopWindow(this);
        screeningView = new ScreenPopWindow(mContext);
        screeningView.setNeedArea(true);
        screeningView.setmDisplay("1");
        screeningView.setNeedClient(false);
        screeningView.setEfficiency(true);
        screeningView.setNeedTime(true);
        screeningView.setNeedGood(false);
        screeningView.setNeedWeeklyTime(false);
        screeningView.setWeekly(true);
        screeningView.setGenre(true);
        screeningView.setNeedHospital(true, class_type, "1");
        screeningView.setCallType(true);
        screeningView.setCallObject(true);
        screeningView.setControl(control);
        screeningView.setClass_type(class_type);
        screeningView.initView();
        screeningView.setChecked(1);
        screeningView.setOnItemClick(this);
        // Seeds the description with the popup's default text; saved filters may overwrite it
        // below.
        tvDesc.setText(screeningView.getScreenDesc());
        ll_pm = (LinearLayout) findViewById(R.id.ll_pm);
        ll_more = (LinearLayout) findViewById(R.id.ll_more);
        setTitle("任务关注");
        setTryAgin(this);
        tv_zd.setOnClickListener(this);
        tv_zd.setText("全部终端");
        // The year defaults to the current year. The month field defaults to the current month via
        // Calendar.MONTH + 1 (zero-based), so March gives 2 + 1 = 3.
        year_ph = "" + Calendar.getInstance().get(Calendar.YEAR);
        if (CtHelpApplication.getInstance().getUserInfo().getRole() == 2 && CtHelpApplication.getInstance().getUserInfo().getRole() == 9) {
            score_task_group.setVisibility(View.GONE);
        } else {
            score_task_group.setVisibility(View.VISIBLE);
        }
        findViewById(R.id.btn_ok).setOnClickListener(this);
        setRight("筛选");
        // The right-hand role option is hidden when control is "2" or class is "3", leaving only
        // the "all" and left choices.
        if ("2".equals(control)) {
            score_task_radio_right.setVisibility(View.GONE);
        }
        if ("3".equals(class_type)) {
            score_task_radio_right.setVisibility(View.GONE);
        }

        // Restores filters passed in the intent. Each value is concatenated with "", so a missing
        // key becomes the text "null" before Tools.isNull decides whether to fall back; the year
        // falls back to the current year and the other fields to "".
        if (screenvalue != null && screenvalue.keySet().size() != 0) {
            if (!Tools.isNull(screenvalue.get("screenDesc"))) {
                tvDesc.setText(screenvalue.get("screenDesc"));
            }
            // Present only on a drilled-down launch: the ranking targets that account, and its
            // name and role are appended, giving e.g. "desc/Name Role".
            if (!Tools.isNull(screenvalue.get("account_role_id"))) {
                targetRoleId = screenvalue.get("account_role_id");
                tvDesc.setText(tvDesc.getText() + "/" + screenvalue.get("realname") + " " + screenvalue.get("role_description"));
            } else {
                targetRoleId = CtHelpApplication.getInstance().getUserInfo().getRole_id();
            }
            year_ph = "" + screenvalue.get("year");
            if (Tools.isNull(year_ph)) {
                year_ph = "" + Calendar.getInstance().get(Calendar.YEAR);
            }
            // With saved filters, a missing month becomes "" rather than the current-month default
            // set on the field.
            month_ph = "" + screenvalue.get("month");
            if (Tools.isNull(month_ph)) {
                month_ph = "";
            }
            is_healthcare = "" + screenvalue.get("is_healthcare");
            if (Tools.isNull(is_healthcare)) {
                is_healthcare = "";
            }
            level = "" + screenvalue.get("level_ji");
            if (Tools.isNull(level)) {
                level = "";
            }
            genre = screenvalue.get("genre") + "";
            if (Tools.isNull(genre)) {
                genre = "";
            }
        } else {
            // Without saved filters the ranking targets the logged-in user's role, and an empty
            // map replaces the null extra so later putAll calls on screenvalue have a map to read.
            targetRoleId = CtHelpApplication.getInstance().getUserInfo().getRole_id();
            screenvalue = new LinkedHashMap<>();
        }
        // The first load follows all field seeding, so it uses the restored filters.
        showDialog(true, "");
        getScoreTaskRank();

    }

    /**
     * Appends ten fixed sample rows to client_list without clearing it or notifying the adapter: i
     * = 0 gives sales "50" and "10%", and i = 9 gives "500" and "100%".
     */
    public void setData() {
        for (int i = 0; i < 10; i++) {
            HashMap<String, Object> map = new LinkedHashMap<>();
            map.put("sales", (i * 50 + 50) + "");
            map.put("client_name", "client_name" + i);
            map.put("location", "德州");
            map.put("user_realname", "莉莉");
            map.put("sales_percent", (i + 1) * 10 + "%");
            client_list.add(map);
        }
    }

    /**
     * Builds a full-screen popup under tv_zd listing ph_hos_product_data. Tapping ll1 closes it;
     * picking an item records the index, shows ll_pm, puts the name in tv_zd, stores goods_id and
     * reloads.
     */
    public void showSx() {
        popview = LayoutInflater.from(this).inflate(R.layout.pop_show_time, null);
        popWindow = new PopupWindow(popview, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        LinearLayout ll = (LinearLayout) popview.findViewById(R.id.ll_pop);
        popview.findViewById(R.id.ll1).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                popWindow.dismiss();
            }
        });
        ll.setBackgroundResource(R.drawable.pop_bg2);
        ListView listview_time = (ListView) popview.findViewById(R.id.listview_time);
        listview_time.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (parent.getId() == R.id.listview_time) {
                    postion3 = position;
                    ll_pm.setVisibility(View.VISIBLE);
                    tv_zd.setText("" + ph_hos_product_data.get(position).get("name"));
                    goods_id = ph_hos_product_data.get(position).get("goods_id") + "";
                    showDialog(false, "");
                    getScoreTaskRank();
                    popWindow.dismiss();
                }
            }
        });
        adapter_list_top3 = new Sub2Adapter(TaskAttentionActivity.this, ph_hos_product_data, postion3);
        listview_time.setAdapter(adapter_list_top3);
        popWindow.setOutsideTouchable(true);
        // An empty BitmapDrawable background together with setOutsideTouchable lets a touch
        // outside the popup dismiss it.
        popWindow.setBackgroundDrawable(new BitmapDrawable());
        popWindow.showAsDropDown(tv_zd);
    }

    @Override
    public void onClick(View v) {
        // The base class runs first for shared views; only btn_more and btn_ok are handled here.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btn_more:
                ll_more.setVisibility(View.GONE);
                break;
            case R.id.btn_ok:
                // btn_ok opens the full filter activity instead of the popup.
                onScreenInside();
                break;
        }
    }

    @Override
    public void onClickTryAgin(View v) {
        // Repeats the last query with whatever the fields currently hold.
        getScoreTaskRank();
    }

    private ScreenPopWindow screeningView;
    private ScreenOutSideView screenOutSideView;

    /**
     * 用来设置筛选界面的 如：拜访/巡店的功能
     */
    HashMap<String, Object> allData = new HashMap<>();
    /**
     * Filter values returned by the filter activity; getScoreTaskRank merges them into the request
     * last.
     */
    HashMap<String, String> screenValue = new HashMap<>();
    HashMap<String, Boolean> functionMap = new HashMap<>();
    /**
     * Snapshots taken just before the filter activity opens; the status "3" dialog restores them
     * when the user declines.
     */
    HashMap<String, Object> tempAllData = new HashMap<>();
    HashMap<String, String> tempScreenValue = new HashMap<>();
    /**
     * Once set by the status "3" dialog, requests go to the history endpoint; nothing here sets it
     * back to false.
     */
    private boolean isNewUrl = false;
    private HashMap<String, Object> OtherList = new HashMap<>();
    private HashMap<String, Object> TimeList = new HashMap<>();
    private HashMap<String, Object> GoodsList = new HashMap<>();
    private HashMap<String, Object> screenList = new HashMap<>();

    /**
     * Puts the class and a fixed flag into screenList and stores it and functionMap in allData.
     */
    public void initScreenData() {
        screenList.put("class", class_type);
        screenList.put("contorl", "1");
        allData.put("screenList", screenList);
        allData.put("functionMap", functionMap);
    }

    @Override
    public void onScreenSelected(HashMap<String, Object> map, HashMap<String, String> value) {
        // Replaces both maps wholesale and reloads with the new values.
        allData = map;
        screenValue = value;
        getScoreTaskRank();
    }

    @Override
    public void onScreenInside() {

        // Cleared first so that switching class drops the brand and healthcare flags, which are
        // added only for class "1".
        functionMap.clear();
        functionMap.put("isNeedRole", true);
        functionMap.put("isNeedOther", true);
        functionMap.put("isNeedTime", true);
        functionMap.put("isLevel", true);
        functionMap.put("isClientGenre", true);//拜访客户类型
        functionMap.put("client_custom_field", true);
        functionMap.put("task_custom_field", true);
        if ("1".equals(class_type)) {
            functionMap.put("isBrand", true);
            functionMap.put("isHealthcare", true);
        }
        RoleList.put("class", class_type + "");
        RoleList.put("control", control + "");
        RoleList.put("display", "1");
        allData.put("RoleList", RoleList);

        OtherList.put("class", class_type);
        OtherList.put("contorl", "1");
        OtherList.put("display", "1");
        OtherList.put("tdisplay", "2");

        GoodsList.put("isNeedGoodsSigle", false);
        GoodsList.put("class", class_type + "");
        TimeList.put("isAll", true);
        allData.put("TimeList", TimeList);
        allData.put("OtherList", OtherList);
        allData.put("GoodsList", GoodsList);
        allData.put("functionMap", functionMap);

        // putAll makes shallow snapshots: the nested maps such as functionMap are shared with
        // allData, not duplicated.
        tempAllData.clear();
        tempScreenValue.clear();
        tempAllData.putAll(allData);
        tempScreenValue.putAll(screenValue);
        StartActivityManager.startFilterActivity(mActivity, allData, screenValue);
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Each toggle highlights itself and greys the other. Checked means ascending (sort "1",
        // adapter not descending); unchecked means descending (sort "2").
        switch (buttonView.getId()) {
            case R.id.img_cddg:
                tjString = "平均评论数：";
                dw = "(条)";
                img_cddg.setBackgroundResource(R.drawable.icon_sort_default);
                img_cddg.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.check_wirte), null, null, null);
                img_cddg.setPadding(8, 8, 8, 8);
                img_cddg.setTextColor(getResources().getColor(R.color.white));
                img_cgdd.setBackgroundResource(R.drawable.icon_sort_default2);
                img_cgdd.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.check_gray), null, null, null);
                img_cgdd.setPadding(8, 8, 8, 8);
                img_cgdd.setTextColor(getResources().getColor(R.color.gray));
                if (isChecked) {
                    img_cddg.setText("从低到高");
                    sort = "1";
                    adapter_client.setDesc(false);
                } else {
                    img_cddg.setText("从高到低");
                    sort = "2";
                    adapter_client.setDesc(true);
                }
                // The first change of img_cddg only clears isFirst and shows no dialog; later
                // changes show it. img_cgdd always shows it.
                if (!isFirst) {
                    showDialog(false, "");
                } else {
                    isFirst = false;
                }
                getScoreTaskRank();
                break;
            case R.id.img_cgdd:
                tjString = "均值百分比：";
                dw = "%";
                img_cgdd.setBackgroundResource(R.drawable.icon_sort_default);
                img_cgdd.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.check_wirte), null, null, null);
                img_cgdd.setPadding(8, 8, 8, 8);
                img_cgdd.setTextColor(getResources().getColor(R.color.white));
                img_cddg.setBackgroundResource(R.drawable.icon_sort_default2);
                img_cddg.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.check_gray), null, null, null);
                img_cddg.setPadding(8, 8, 8, 8);
                img_cddg.setTextColor(getResources().getColor(R.color.gray));
                if (isChecked) {
                    img_cgdd.setText("从低到高");
                    sort = "1";
                    adapter_client.setDesc(false);
                } else {
                    img_cgdd.setText("从高到低");
                    sort = "2";
                    adapter_client.setDesc(true);
                }
                showDialog(false, "");
                getScoreTaskRank();
                break;
        }
    }

    private String year_ph = "";
    private String is_healthcare = "";
    private String level = "";
    private String month_ph = "" + (Calendar.getInstance().get(Calendar.MONTH) + 1);
    private String class_type = "";
    private String control = "";
    private String city = "";
    private String goods_id = "";
    private String average = "1";
    private String sort = "1";
    private String role = "";
    private String targetRoleId;

    /**
     * Builds the request from the query fields. screenValue is merged last, so any key it shares
     * with the fields wins: if it holds sort "2" while the field is "1", the server gets "2".
     */
    public void getScoreTaskRank() {
        HashMap<String, Object> params = new HashMap<>();
        params.put("year", year_ph);
        params.put("dot|month", month_ph);
        params.put("class", class_type);
        params.put("control", control);
        params.put("is_healthcare", is_healthcare);
        params.put("level", level);
        params.put("target_role_id", targetRoleId);
        params.put("sort", sort);
        params.put("genre", genre);
        params.put("role", role + "");
        params.put("task_custom_field_1", task_custom_field_1);
        params.put("task_custom_field_2", task_custom_field_2);
        String url;
        // isNewUrl picks the history endpoint after the user accepts the status "3" prompt.
        if (!isNewUrl) {
            url = P2PSURL.STAT_COMMENT_TASK;
        } else {
            url = P2PSURL.STAT_COMMENT_TASK_HISTORY;
        }
        if (screenValue != null && screenValue.keySet().size() != 0) {
            params.putAll(screenValue);
        }
        FastHttp.ajax(url, params, new AjaxCallBack() {
            @Override
            public void callBack(final ResponseEntity ajaxResponse) {
                // A non-zero transport status ends both dialog kinds and shows the network-error
                // state instead of parsing.
                if (ajaxResponse.getStatus() != 0) {
                    endDialog(false);
                    endDialog(true);
                    NetErrorEndDialog(true);
                    return;
                }
                final String json = ajaxResponse.getContentAsString();
                // JSON parsing runs on a worker thread; the result goes back through handler with
                // what = 1, so every view update happens on the main thread.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        HashMap<String, Object> hashMap = JsonUtil.parseJsonFinal(json, mContext);
                        handler.sendMessage(handler.obtainMessage(1, hashMap));
                    }
                }).start();
            }

            @Override
            public boolean stop(int code) {
                // Forwards the stop code to the base class handler and returns false.
                baseHandler.sendEmptyMessage(code);
                return false;
            }
        });
    }

    @SuppressWarnings({"unchecked", "unused", "rawtypes"})
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                HashMap<String, Object> dataAll = (HashMap<String, Object>) msg.obj;
                String status = dataAll.get("status") + "";
                // Status "0" means success. The summary reads commentTaskStat: with role_count 12
                // and avg_value 3.5 under the comment-count label it shows "统计人数：12,
                // 平均评论数：3.5(条)", and commentTaskRank then replaces the list rows.
                if ("0".equals(status)) {
                    if (screenValue != null && screenValue.containsKey("showDetail")) {
                        tvDesc.setText("" + screenValue.get("showDetail"));
                    }
                    HashMap<String, Object> map_data = (HashMap<String, Object>) dataAll.get("data");
                    HashMap<String, Object> map_data_total = (HashMap<String, Object>) map_data.get("commentTaskStat");
                    score_task_radio_left.isChecked();
                    tv_screen_desc.setText("统计人数：" + map_data_total.get("role_count") + ", " + tjString + map_data_total.get("avg_value") + dw);
                    //设置评分数据

                    client_list.clear();
                    ArrayList<HashMap<String, Object>> total_score_list2 = (ArrayList<HashMap<String, Object>>) map_data.get("commentTaskRank");
                    client_list.addAll(total_score_list2);
                    adapter_client.setClasss(class_type);
                    adapter_client.notifyDataSetChanged();
                } else if ("3".equals(status)) {
                    String msgs = dataAll.get("msg") + "";
                    showCustomDialog(msgs, "取消", "继续", true);
                    setButtonClick(new BaseActivity.ButtonClick() {
                        @Override
                        public void onButtonClick(View view, int id) {
                            if (id == 1) {
                                isNewUrl = true;
                                if (screenValue != null && screenValue.containsKey("showDetail")) {
                                    tvDesc.setText("" + screenValue.get("showDetail"));
                                }
                                getScoreTaskRank();
                            } else {
                                allData.clear();
                                screenValue.clear();
                                allData.putAll(tempAllData);
                                screenValue.putAll(tempScreenValue);
                            }
                        }
                    });
                } else {
                    if (screenValue != null && screenValue.containsKey("showDetail")) {
                        tvDesc.setText("" + screenValue.get("showDetail"));
                    }
                    tv_qg.setText("" + dataAll.get("msg"));
                    client_list.clear();
                    adapter_client.setClasss(class_type);
                    adapter_client.notifyDataSetChanged();
                }
                // Dialogs end for every status, including "3", before the user has answered the
                // prompt.
                endDialog(false);
                endDialog(true);
            }
        }
    };
    boolean isFirst = true;
    private String genre = "";
    private String task_custom_field_2 = "";
    private String task_custom_field_1 = "";

    @Override
    public void onItemClick(HashMap<String, String> screenvalue, String screenDesc) {
        // Writes screenDesc into the caller's map, then keeps that same map as screenvalue, so the
        // description travels with it to a drill-down.
        screenvalue.put("screenDesc", screenDesc);
        this.screenvalue = screenvalue;
        tvDesc.setText(screenDesc);
        is_healthcare = "" + screenvalue.get("is_healthcare");
        if (Tools.isNull(is_healthcare)) {
            is_healthcare = "";
        }
        level = "" + screenvalue.get("level_ji");
        if (Tools.isNull(level)) {
            level = "";
        }
        // An empty account falls back to the logged-in user's role, the same as in onCreate.
        targetRoleId = screenvalue.get("account_role_id");
        if (Tools.isNull(targetRoleId)) {
            targetRoleId = CtHelpApplication.getInstance().getUserInfo().getRole_id();
        }
        year_ph = "" + screenvalue.get("year");
        if (Tools.isNull(year_ph)) {
            year_ph = "" + Calendar.getInstance().get(Calendar.YEAR);
        }
        month_ph = "" + screenvalue.get("month");
        if (Tools.isNull(month_ph)) {
            month_ph = "";
        }
        genre = screenvalue.get("genre") + "";
        if (Tools.isNull(genre)) {
            genre = "";
        }
        // The custom fields are reset to "" when absent, so a value from an earlier selection does
        // not stay in later requests.
        if (!Tools.isNull(screenvalue.get("task_custom_field_1"))) {
            task_custom_field_1 = screenvalue.get("task_custom_field_1");
        } else {
            task_custom_field_1 = "";
        }
        if (!Tools.isNull(screenvalue.get("task_custom_field_2"))) {
            task_custom_field_2 = screenvalue.get("task_custom_field_2");
        } else {
            task_custom_field_2 = "";
        }
        showDialog(false, "");
        getScoreTaskRank();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Only rows whose jump_display is "1" open a drill-down. Values merge in the order
        // screenvalue, then screenValue, then the row's account fields, with later keys winning;
        // the new instance's onCreate turns account_role_id into its targetRoleId.
        if ("1".equals("" + client_list.get(position).get("jump_display"))) {
            HashMap<String, String> screenvaluePa1 = new LinkedHashMap<>();
            screenvaluePa1.putAll(screenvalue);
            if (screenValue != null) {
                screenvaluePa1.putAll(screenValue);
            }
            screenvaluePa1.put("account_role_id", "" + client_list.get(position).get("account_role_id"));
            screenvaluePa1.put("realname", "" + client_list.get(position).get("realname"));
            screenvaluePa1.put("region_named", "" + client_list.get(position).get("region_named"));
            screenvaluePa1.put("role_description", "" + client_list.get(position).get("role_description"));
            StartActivityManager.startTaskAttentionActivity(mActivity, class_type, control, screenvaluePa1);
        }
    }

    /**
     * Required by one of the implemented listener interfaces; it does nothing here.
     */
    @Override
    public void onItemClick(ArrayList<HashMap<String, Object>> list, View view, int position, long size) {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK reply with request code 1113 replaces allData and screenValue and
        // reloads; a cancelled result leaves the current filters unchanged.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 1113:
                    allData = (HashMap<String, Object>) data.getSerializableExtra("all_data");
                    screenValue = (HashMap<String, String>) data.getSerializableExtra("screenValue");
                    getScoreTaskRank();
                    break;
            }
        }
    }
}
