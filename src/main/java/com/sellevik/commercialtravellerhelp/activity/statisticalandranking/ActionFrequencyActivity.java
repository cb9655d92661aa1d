/*
 * Shows a ranking of how often each role in scope carried out activities, with headcount and
 * average shown above the list. onCreate wires the filter widgets, applies any filters passed in
 * the intent and makes the first request. Every filter change (role radios, sort checkbox,
 * action-type picker, time popup, or the filter screen's result) updates shared fields such as
 * year_ph, month_ph, values, class_type, sort and targetRoleId, then calls getSalesRank.
 * getSalesRank posts those fields to STAT_ACTIVITY, parses the reply on a worker thread and hands
 * it to handler, which refills client_list for the adapter. Tapping a row whose jump_display is
 * "1" opens the same kind of screen scoped to that row's role.
 */
package com.sellevik.commercialtravellerhelp.activity.statisticalandranking;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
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
import com.sellevik.commercialtravellerhelp.adapter.ActionFrequencyAdapter;
import com.sellevik.commercialtravellerhelp.utils.JsonUtil;
import com.sellevik.commercialtravellerhelp.utils.P2PSURL;
import com.sellevik.commercialtravellerhelp.utils.StartActivityManager;
import com.sellevik.commercialtravellerhelp.utils.Tools;
import com.sellevik.commercialtravellerhelp.view.MarqueeText;
import com.sellevik.commercialtravellerhelp.view.ScreenPopWindow;
import com.sellevik.commercialtravellerhelp.view.ScreeningView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;

/**
 * 活动频次
 */
public class ActionFrequencyActivity extends BaseActivity implements BaseActivity.TryAgin,
        ScreeningView.setOnClickForAction, CompoundButton.OnCheckedChangeListener, ScreenPopWindow.setOnItemClick,
        ScreeningView.setOnItemClick, AdapterView.OnItemClickListener {


    private MarqueeText tvDesc;
    private ListView listview;
    TextView tv_qg;
    private CheckBox rd_desc;
    private ScreenPopWindow screeningView;
    /**
     * Copied from the popup in onCreate and refreshed from each popup selection's position_*
     * values.
     */
    public int positionYear, positionMonth, positionDay;
    private ActionFrequencyAdapter adapter;
    private String targetRoleId;
    private String level;
    private String month;
    private String year;

    /**
     * Holds the popup's time value; it is not part of the request built in getSalesRank.
     */
    private String timeValue = "";

    /**
     * Activity type sent as "type"; empty means no type filter, which is what the "全部形式" (all
     * forms) choice is mapped to.
     */
    String values = "";
    HashMap<String, String> screen;


    /**
     * Filters from the intent or the time popup. It is forwarded as the base of the drill-down
     * parameters; onCreate replaces a null or empty map with a new one, so it is non-null
     * afterwards.
     */
    private HashMap<String, String> screenvalue = new LinkedHashMap<String, String>();

    private RadioButton score_task_radio_left, score_task_radio_right,
            score_task_radio_daibiao, rdCenter;
    private RadioGroup score_task_group;

    /**
     * Maps the role radio buttons to class_type ("1", "2", "3", or empty for all) and reloads.
     * Only the newly checked button acts, so the unchecking of the previous button does not
     * trigger a second request.
     */
    CompoundButton.OnCheckedChangeListener changeListener = new CompoundButton.OnCheckedChangeListener() {

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            if (isChecked) {
                switch (buttonView.getId()) {
                    case R.id.score_task_radio_left:
                        class_type = "1";
                        break;
                    case R.id.score_task_radio_daibiao:
                        class_type = "2";
                        break;
                    case R.id.score_task_radio_right:
                        class_type = "3";
                        break;
                    case R.id.score_task_radio_all:
                        class_type = "";
                        break;

                    default:
                        break;
                }
                showDialog(false, "");
                getSalesRank();

            }
        }
    };
    /**
     * avg_value and max_value from the last reply, scaled by 1000 into ints for the adapter.
     */
    int all_total = 0;
    int total_w = 0;
    /**
     * Backing list handed to the adapter in onCreate; handler mutates it in place and then
     * notifies the adapter.
     */
    private ArrayList<HashMap<String, Object>> client_list = new ArrayList<HashMap<String, Object>>();

    /**
     * Sent to the filter screen and replaced by its returned all_data, so any entries that screen
     * returned go back to it next time.
     */
    HashMap<String, Object> allData = new HashMap<String, Object>();
    /**
     * Filter-screen result; getSalesRank merges it into every request after the base parameters,
     * so its keys override same-named ones.
     */
    HashMap<String, String> screenValue = new HashMap<String, String>();

    HashMap<String, Boolean> functionMap = new HashMap<String, Boolean>();

    private HashMap<String, Object> OtherList = new HashMap<String, Object>();
    private HashMap<String, Object> TimeList = new HashMap<String, Object>();
    private HashMap<String, Object> GoodsList = new HashMap<String, Object>();

    private HashMap<String, Object> screenList = new HashMap<String, Object>();

    /**
     * Defaults to the current year and month; Calendar.MONTH is zero-based, hence the +1.
     */
    private String year_ph = "" + Calendar.getInstance().get(Calendar.YEAR);
    private String month_ph = "" + (Calendar.getInstance().get(Calendar.MONTH) + 1);

    /**
     * "1" is the value the sort checkbox assigns when checked (low to high); "2" when unchecked.
     */
    private String sort = "1";
    private String city = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_action_fre_main);
        setTitle("活动频次");
        setRight("筛选");
        screenvalue = (HashMap<String, String>) getIntent().getSerializableExtra("screenvalue");
        findViewById(R.id.btn_ok).setOnClickListener(this);
        tvDesc = (MarqueeText) findViewById(R.id.tv_search_desc);
        listview = (ListView) findViewById(R.id.listview_client);
        listview.setOnItemClickListener(this);
        tv_qg = (TextView) findViewById(R.id.tv_qg);
        rd_desc = (CheckBox) findViewById(R.id.img_cgdd);
        score_task_group = (RadioGroup) findViewById(R.id.score_task_group);
        score_task_radio_left = (RadioButton) findViewById(R.id.score_task_radio_left);
        score_task_radio_right = (RadioButton) findViewById(R.id.score_task_radio_right);
        score_task_radio_daibiao = (RadioButton) findViewById(R.id.score_task_radio_daibiao);

        score_task_radio_left.setOnCheckedChangeListener(changeListener);

        score_task_radio_daibiao.setOnCheckedChangeListener(changeListener);
        score_task_radio_daibiao.setVisibility(View.VISIBLE);
        score_task_radio_right.setOnCheckedChangeListener(changeListener);
        rdCenter = (RadioButton) findViewById(R.id.score_task_radio_all);
        rdCenter.setOnCheckedChangeListener(changeListener);

        // Setup of the role radios is delegated to setAnalyRanking, after which the right-hand
        // button is relabelled.
        setAnalyRanking(score_task_radio_left, score_task_radio_daibiao);
        score_task_radio_right.setText("全部代表");
        // Roles 2 and 9 cannot pick a role class, so the group is hidden and the request is fixed
        // to class "2".
        if (CtHelpApplication.getInstance().getUserInfo().getRole() == 2 || CtHelpApplication.getInstance().getUserInfo().getRole() == 9) {
            // 是代表
            score_task_group.setVisibility(View.GONE);
            class_type = "2";
        }

        screeningView = new ScreenPopWindow(this);

        screeningView = new ScreenPopWindow(mContext);
        // With the reportThreeEdit assignment the popup omits the area selector; otherwise it
        // shows it with display mode "1".
        if (CtHelpApplication.getInstance().getAccountAssignment("reportThreeEdit")) {
            screeningView.setNeedArea(false);
        } else {
            screeningView.setNeedArea(true);
            screeningView.setmDisplay("1");
        }
        screeningView.setNeedClient(false);
        screeningView.setNeedTime(true);
        screeningView.setNeedGood(false);
        screeningView.setNeedWeeklyTime(false);
        screeningView.setWeekly(false);
        screeningView.setGenre(false);
        screeningView.setNeedSchedule(false);
        screeningView.setNeedAction(true);
        screeningView.setEfficiency(true);

        // Passes whatever class_type holds at this point, which is "2" for the roles handled
        // above.
        screeningView.setNeedHospital(false, class_type, "1");
        screeningView.initView();
        screeningView.setChecked(8);
        screeningView.setOnItemClick(this);
        // Seeds the local positions and time value from the popup's initial state.
        positionYear = screeningView.postion_year;
        positionMonth = screeningView.postion_month;
        positionDay = screeningView.postion_day;
        timeValue = screeningView.timesMap.get("value") + "";
        tvDesc.setText(screeningView.getScreenDesc());

        // Second picker for the action type; its action clicks go to OnClickForAction and its item
        // clicks to the popup-style onItemClick.
        ScreeningView screenView = new ScreeningView(this);
        screenView.setAction(true);
        View view = screenView.initview();
        screenView.hideview(1);
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        screenView.setClickForAction(this);
        screenView.setOnItemClick(this);
        rd_desc.setOnCheckedChangeListener(this);
        screenView.tv_time.setText(year_ph + "年" + month_ph + "月");
        findViewById(R.id.btn_ok).setOnClickListener(this);
        targetRoleId = CtHelpApplication.getInstance().getUserInfo().getRole_id();
        setTryAgin(this);
        // This first load uses showDialog(true, ...); handler ends both dialog variants, so either
        // kind of request closes its own dialog.
        showDialog(true, "");

        adapter = new ActionFrequencyAdapter(client_list, mContext, "2");
        listview.setAdapter(adapter);

        // Reset so the intent values below start from the current year.
        year_ph = "" + Calendar.getInstance().get(Calendar.YEAR);
        // A map here comes from a drill-down. Its description, target role, year, month and type
        // replace the defaults, and the header gets "/name role" appended.
        if (screenvalue != null && screenvalue.keySet().size() != 0) {
            if (!Tools.isNull(screenvalue.get("screenDesc"))) {
                tvDesc.setText(screenvalue.get("screenDesc"));
            }
            if (!Tools.isNull(screenvalue.get("account_role_id"))) {
                targetRoleId = screenvalue.get("account_role_id");
                tvDesc.setText(tvDesc.getText() + "/" + screenvalue.get("realname") + " "
                        + screenvalue.get("role_description"));
            } else {
                targetRoleId = CtHelpApplication.getInstance().getUserInfo().getRole_id();
            }
            // Concatenating with "" turns a missing key into the text "null"; the fallbacks here
            // rely on Tools.isNull deciding what counts as empty.
            year_ph = "" + screenvalue.get("year");
            if (Tools.isNull(year_ph)) {
                year_ph = "" + Calendar.getInstance().get(Calendar.YEAR);
            }
            month_ph = "" + screenvalue.get("month");
            if (Tools.isNull(month_ph)) {
                month_ph = "";
            }
            values = "" + screenvalue.get("schedule_type");
            if (Tools.isNull(values)) {
                values = "";
            }
            if ("全部形式".equals(values)) {
                values = "";
            }
        } else {
            screenvalue = new LinkedHashMap<String, String>();
            targetRoleId = CtHelpApplication.getInstance().getUserInfo().getRole_id();
        }
        getSalesRank();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btn_more:
                initzd_data(client_list, true);
                break;
            case R.id.btn_ok:
                onScreenInside();
                break;
        }
    }

    /**
     * Opens the filter screen with options for other, time, role and type filters.
     * onActivityResult reads the answer under request code 1113. functionMap is cleared each time,
     * while OtherList and TimeList are reused with their keys overwritten.
     */
    public void onScreenInside() {
        functionMap.clear();
        functionMap.put("isNeedOther", true);
        functionMap.put("isNeedTime", true);
        functionMap.put("isNeedRole", true);
        functionMap.put("isType", true);

        OtherList.put("class", "2");
        OtherList.put("contorl", "1");
        OtherList.put("display", "1");
        TimeList.put("isAll", true);
        allData.put("TimeList", TimeList);
        allData.put("OtherList", OtherList);
        allData.put("functionMap", functionMap);
        StartActivityManager.startFilterActivity(mActivity, allData, screenValue);
    }

    /**
     * Only the sort checkbox is handled here: checked sorts low to high ("1"), unchecked high to
     * low ("2"). Each toggle reloads.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (buttonView.getId() == R.id.img_cgdd) {
            if (isChecked) {
                rd_desc.setText("从低到高");
                sort = "1";
            } else {
                rd_desc.setText("从高到低");
                sort = "2";
            }
            showDialog(false, "");
            getSalesRank();
        }

    }

    public void initzd_data(ArrayList<HashMap<String, Object>> data, boolean ISZD) {

    }

    /**
     * Role filter sent as "role": empty for all, otherwise "1", "2" or "3" from the radios, or "2"
     * forced for roles 2 and 9.
     */
    String class_type = "";

    @Override
    public void onClickTryAgin(View v) {
        getSalesRank();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled filter screen leaves the current filters and list untouched.
        if (resultCode != RESULT_OK)
            return;
        if (requestCode == 1113) {
            // Both maps are replaced wholesale by the returned extras; screenValue may come back
            // null, which getSalesRank tolerates.
            allData = (HashMap<String, Object>) data.getSerializableExtra("all_data");
            screenValue = (HashMap<String, String>) data.getSerializableExtra("screenValue");
            if (screenValue != null) {
                if (screenValue.containsKey("showDetail")) {
                    tvDesc.setText("" + screenValue.get("showDetail"));
                }
            }
            getSalesRank();
        }
    }


    /**
     * Created with the no-argument constructor during activity construction, so it runs on the UI
     * thread and can touch views and the adapter. It receives parse results from getSalesRank as
     * what == 1.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                HashMap<String, Object> map = (HashMap<String, Object>) msg.obj;
                String status = map.get("status") + "";
                client_list.clear();
                // Status "0" means success; any other status empties the list and shows "暂无数据" (no
                // data).
                if ("0".equals(status)) {
                    HashMap<String, Object> data = (HashMap<String, Object>) map.get("data");
                    HashMap<String, Object> activityStat = (HashMap<String, Object>) data.get("activityStat");
                    // 统计的 基数
                    total_w = (int)(Float.parseFloat(activityStat.get("max_value") + "") * 1000);
                    all_total = (int) (Float.parseFloat(activityStat.get("avg_value") + "") * 1000);
                    tv_qg.setText("统计人数：" + activityStat.get("role_count") + ", 活动均次：" + activityStat.get("avg_value") + "(次)");

                    ArrayList<HashMap<String, Object>> activityRank = (ArrayList<HashMap<String, Object>>) data.get("activityRank");
                    client_list.clear();
                    if (activityRank != null && activityRank.size() > 0) {
                        // Adds a 1-based rank to each row in server order, so the first row gets
                        // position 1.
                        for (int i = 0; i < activityRank.size(); i++) {
                            activityRank.get(i).put("position", i + 1);
                        }
                        client_list.addAll(activityRank);
                    }
                    adapter.setSort(sort);
                    adapter.setAll_total(all_total);
                    adapter.setTotal_w(total_w);
                    adapter.notifyDataSetChanged();
                } else {
                    client_list.clear();
                    adapter.notifyDataSetChanged();
                    tv_qg.setText("暂无数据");
                }
                // Both dialog variants are closed whatever the status, matching either
                // showDialog(true) or showDialog(false).
                endDialog(false);
                endDialog(true);
            }
        }

        ;

    };

    /**
     * Builds the request from the shared filter fields and then lets screenValue override them. A
     * transport failure (entity status not 0) closes the dialogs and shows the retry error through
     * NetErrorEndDialog. On success the JSON is parsed on a new thread and the resulting map is
     * posted to handler.
     */
    public void getSalesRank() {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("type", values);
        map.put("year", year_ph);
        // The key is sent exactly as written.
        map.put("dot|month", month_ph);
        map.put("target_role_id", targetRoleId);
        map.put("sort", sort);
        map.put("role", class_type);
        if (screenValue != null && screenValue.keySet().size() != 0) {
            map.putAll(screenValue);
        }
        FastHttp.ajax(P2PSURL.STAT_ACTIVITY, map, new AjaxCallBack() {

            @Override
            public void callBack(ResponseEntity entity) {
                if (entity.getStatus() != 0) {
                    endDialog(false);
                    endDialog(true);
                    NetErrorEndDialog(true);
                    return;
                }
                final String json = entity.getContentAsString();
                new Thread(new Runnable() {

                    @Override
                    public void run() {
                        HashMap<String, Object> map = JsonUtil.parseJsonFinal(json, mContext);
                        handler.sendMessage(handler.obtainMessage(1, map));
                    }
                }).start();
            }

            @Override
            public boolean stop(int interrupt) {
                baseHandler.sendEmptyMessage(interrupt);
                return false;
            }
        });
    }

    /**
     * Joins every selected key with no separator (keys A and B give "AB", in the map's iteration
     * order). The all-forms choice again means no type filter.
     */
    @Override
    public void OnClickForAction(HashMap<String, String> dataSource) {
        values = "";
        Iterator<String> iterable = dataSource.keySet().iterator();
        while (iterable.hasNext()) {
            values += iterable.next();
        }
        if ("全部形式".equals(values)) {
            values = "";
        }
        showDialog(false, "");
        getSalesRank();
    }

    //    =============================筛选区域========================
    @Override
    public void onItemClick(HashMap<String, String> dataSource, String showDesc) {
        // The description is stored in the map itself, so a later drill-down passes it on as
        // screenDesc.
        dataSource.put("screenDesc", showDesc);

        screenvalue = dataSource;
        tvDesc.setText(showDesc);
        if (!Tools.isNull(dataSource.get("account_role_id"))) {
            targetRoleId = dataSource.get("account_role_id");
        } else {
            targetRoleId = CtHelpApplication.getInstance().getUserInfo().getRole_id();
        }
        year_ph = "" + dataSource.get("year");
        if (Tools.isNull(year_ph)) {
            year_ph = "" + Calendar.getInstance().get(Calendar.YEAR);
        }
        month_ph = "" + dataSource.get("month");
        if (Tools.isNull(month_ph)) {
            month_ph = "";
        }

        values = "" + dataSource.get("schedule_type");
        if (Tools.isNull(values)) {
            values = "";
        }
        if ("全部形式".equals(values)) {
            values = "";
        }
        // Positions parse one after another; a missing or non-numeric value stops parsing, the
        // rest keep their old values and the reload below still happens.
        try {
            this.timeValue = dataSource.get("timeValue");
            positionYear = Integer.parseInt("" + dataSource.get("position_year"));
            positionMonth = Integer.parseInt("" + dataSource.get("position_month"));
            positionDay = Integer.parseInt("" + dataSource.get("position_day"));
        } catch (Exception e) {
        }
        showDialog(false, "");
        getSalesRank();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View v, int position, long posId) {
        // Only rows whose jump_display is "1" open a drill-down. The new screen gets the popup's
        // and the filter screen's values plus this row's role, so it starts with the same year,
        // month and type and appends the name to its header.
        if ("1".equals("" + client_list.get(position).get("jump_display"))) {
            // Later puts win: the popup or intent filters go in first, then the filter-screen
            // values, then this row's identity, so account_role_id always points at the tapped
            // row.
            LinkedHashMap<String, String> sendparam = new LinkedHashMap<String, String>();
            sendparam.putAll(screenvalue);
            if (screenValue != null) {
                sendparam.putAll(screenValue);
            }
            sendparam.put("account_role_id", "" + client_list.get(position).get("account_role_id"));
            sendparam.put("realname", "" + client_list.get(position).get("realname"));
            sendparam.put("region_named", "" + client_list.get(position).get("region_named"));
            sendparam.put("role_description", "" + client_list.get(position).get("role_description"));
            StartActivityManager.ActionFrequencyActivity(mActivity,sendparam);
        }

    }

    /**
     * No-op: selections through this overload do not change the ranking.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View v, int position, long posId, HashMap<String, String> dataSource) {

    }

    /**
     * No-op: list selections through this overload are ignored here.
     */
    @Override
    public void onItemClick(ArrayList<HashMap<String, Object>> dataSource, View v, int position, long posId) {

    }
}
