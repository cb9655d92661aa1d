/*
 * Shows a ranking of per-role schedule counts for a chosen period, with a summary of the highest,
 * lowest and average values. onCreate sets up the views and the filter popup, then calls
 * getSalesRank, which posts the year, month, target role, sort order, type and any filter values
 * to the statistics endpoint. The network callback parses the JSON on a worker thread and sends
 * message 1 to the handler, which fills the summary texts and refills the list behind the adapter.
 * A popup selection, a filter-activity result (request 1113) or a sort toggle each updates the
 * shared request fields and requests again. Tapping a row opens a detail screen for that row's
 * role with the current time selection.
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
import android.widget.TextView;

import com.common.internet.AjaxCallBack;
import com.common.internet.FastHttp;
import com.common.internet.ResponseEntity;
import com.sellevik.commercialtravellerhelp.BaseActivity;
import com.sellevik.commercialtravellerhelp.CtHelpApplication;
import com.sellevik.commercialtravellerhelp.R;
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
 * Serves as its own listener for popup filter picks, the sort checkbox, retry and list row taps.
 */
public class ScheduleRankActivity extends BaseActivity implements ScreenPopWindow.setOnItemClick, CompoundButton.OnCheckedChangeListener, BaseActivity.TryAgin, AdapterView.OnItemClickListener {
    ScreenPopWindow screeningView;
    private CheckBox rd_desc;
    private LinearLayout ll_zd_data;
    private TextView tvDesc, tvScheduleMax, tvScheduleMin, tvScheduleAvg;
    private ListView listview;
    TextView tv_qg;
    String qgString = "统计人数：";
    String dw = "(次)";
    /**
     * Time label handed to the detail screen; it is seeded from the popup and can be replaced by
     * later filter choices.
     */
    private String timeValue = "";
    private String targetRoleId;


    private AreaBfAdapter adapter;
    /**
     * Scaled values sent to the adapter; each successful response replaces both with avg_value and
     * max_value times 1000.
     */
    int all_total = 500;
    int total_w = 300;
    /**
     * Time-picker positions handed to the detail screen; they start from the popup's own
     * positions.
     */
    public int positionYear, positionMonth, positionDay;
    /**
     * Backing list of the adapter; it is cleared and refilled on every response, so rows are
     * updated in place rather than replaced.
     */
    private ArrayList<HashMap<String, Object>> client_list = new ArrayList<HashMap<String, Object>>();

    /**
     * Filter state sent to the filter activity and replaced wholesale by its result; screenValue
     * entries are also merged into each request.
     */
    HashMap<String, Object> allData = new HashMap<>();
    HashMap<String, String> screenValue = new HashMap<>();
    HashMap<String, Boolean> functionMap = new HashMap<String, Boolean>();
    /**
     * 其他
     */
    private HashMap<String, Object> OtherList = new HashMap<String, Object>();
    /**
     * 时间
     */
    private HashMap<String, Object> TimeList = new HashMap<String, Object>();
    /**
     * 货品
     */
    private HashMap<String, Object> GoodsList = new HashMap<String, Object>();
    /**
     * 筛选
     */
    private HashMap<String, Object> screenList = new HashMap<String, Object>();
    private String is_healthcare = "";
    private String level = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_shedule_rank);
        initview();
        // Blocking dialog for the first load; it is dismissed in the network callback or the
        // handler.
        showDialog(true, "");
        // Year defaults to the current year; the month field initialiser below adds 1 because
        // Calendar.MONTH is zero-based, so March gives 2 + 1 = 3.
        year_ph = Calendar.getInstance().get(Calendar.YEAR) + "";
        getSalesRank();
    }

    private String year_ph = "";
    private String month_ph = Calendar.getInstance().get(Calendar.MONTH) + 1 + "";
    private String class_type = "";

    private void initview() {
        listview = (ListView) findViewById(R.id.listview);
        tv_qg = (TextView) findViewById(R.id.tv_qg);
        // Adapter is bound to client_list, so clearing or adding to that list followed by
        // notifyDataSetChanged redraws the rows.
        adapter = new AreaBfAdapter(client_list, mContext, "3");
        listview.setAdapter(adapter);
        // Default target is the logged-in user's role, used until a filter supplies
        // account_role_id.
        targetRoleId = CtHelpApplication.getInstance().getUserInfo().getRole_id();
        tvDesc = (MarqueeText) findViewById(R.id.tv_search_desc);
        tvScheduleMax = (TextView) findViewById(R.id.tv_schedule_max);
        tvScheduleMin = (TextView) findViewById(R.id.tv_schedule_min);
        tvScheduleAvg = (TextView) findViewById(R.id.tv_schedule_avg);
        screeningView = new ScreenPopWindow(this);
        screeningView = new ScreenPopWindow(mContext);
        screeningView.setNeedArea(true);
        screeningView.setmDisplay("2");
        screeningView.setNeedClient(false);
        screeningView.setNeedTime(true);
        screeningView.setNeedGood(false);
        screeningView.setNeedWeeklyTime(false);
        screeningView.setWeekly(false);
        screeningView.setGenre(false);
        screeningView.setNeedSchedule(true);
        screeningView.setEfficiency(true);
        screeningView.setNeedHospital(false, class_type, "1");
        screeningView.initView();
        screeningView.setChecked(7);

        screeningView.setOnItemClick(this);
        // Copies the popup's initial time positions so a row tap works before any filter is
        // chosen.
        positionYear = screeningView.postion_year;
        positionMonth = screeningView.postion_month;
        positionDay = screeningView.postion_day;
        timeValue = screeningView.timesMap.get("value") + "";
        listview.setOnItemClickListener(this);
        findViewById(R.id.btn_ok).setOnClickListener(this);
        setRight("筛选");
        rd_desc = (CheckBox) findViewById(R.id.rd_desc);
        rd_desc.setOnCheckedChangeListener(this);
        ll_zd_data = (LinearLayout) findViewById(R.id.ll_zd_data);
        tvDesc.setText(screeningView.getScreenDesc());
        findViewById(R.id.btn_ok).setOnClickListener(this);
        setTitle("备案排名");
        setTryAgin(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btn_ok:
                onScreenInside();
                break;
        }
    }

    /**
     * Builds the filter activity's configuration: functionMap is cleared so only these four flags
     * are set, and the previous screenValue is passed so earlier choices stay selected. The result
     * comes back in onActivityResult as request 1113.
     */
    public void onScreenInside() {
        functionMap.clear();
        functionMap.put("isNeedOther", true);
        functionMap.put("isNeedTime", true);
        functionMap.put("isNeedRole", true);
        functionMap.put("Type", true);
        OtherList.put("class", "2");
        OtherList.put("contorl", "1");
        OtherList.put("display", "1");
        TimeList.put("isAll", true);
        allData.put("TimeList", TimeList);
        allData.put("OtherList", OtherList);
        allData.put("functionMap", functionMap);
        StartActivityManager.startFilterActivity(mActivity, allData, screenValue);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled filter screen leaves the current filter state and list untouched.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case 1113:
                // Both maps are replaced by the returned ones; screenValue can be null here, which
                // getSalesRank checks before merging.
                allData = (HashMap<String, Object>) data.getSerializableExtra("all_data");
                screenValue = (HashMap<String, String>) data.getSerializableExtra("screenValue");
                if (screenValue != null && screenValue.containsKey("showDetail")) {
                    tvDesc.setText("" + screenValue.get("showDetail"));
                }
                getSalesRank();
                break;
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton arg0, boolean isChecked) {
        switch (arg0.getId()) {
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
            case R.id.tv_qg:
                showDialog(false, "");
                getSalesRank();
                break;
        }
    }

    private String sort = "1";
    /**
     * Created during construction on the main thread, so its messages run there; this lets the
     * worker thread that parses JSON hand results back for view updates.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    HashMap<String, Object> map = (HashMap<String, Object>) msg.obj;
                    String status = map.get("status") + "";
                    // The list is cleared before the status check, so a non-zero status leaves no
                    // old rows in client_list.
                    client_list.clear();
                    if ("0".equals(status)) {
                        HashMap<String, Object> data = (HashMap<String, Object>) map.get("data");
                        HashMap<String, Object> statement = (HashMap<String, Object>) data.get("statement");
                        tvScheduleMax.setText("备案最多：" + statement.get("max_value"));
                        tvScheduleMin.setText("备案最少：" + statement.get("min_value"));
                        tvScheduleAvg.setText("平均备案：" + statement.get("avg_value"));
                        // The float values are scaled by 1000 and truncated to int, e.g. max
                        // "12.5" gives 12500 and avg "3.2" gives 3200; a non-numeric value makes
                        // parseFloat throw NumberFormatException.
                        total_w = (int) (Float.parseFloat(statement.get("max_value") + "") * 1000);
                        all_total = (int) (Float.parseFloat(statement.get("avg_value") + "") * 1000);
                        tv_qg.setText(qgString + statement.get("role_count") + dw);
                        ArrayList<HashMap<String, Object>> scheduleList = (ArrayList<HashMap<String, Object>>) data.get("scheduleList");
                        if (scheduleList != null && scheduleList.size() > 0) {
                            // Adds a 1-based rank in server order, e.g. the third entry gets
                            // position 3.
                            int i = 0;
                            for (HashMap<String, Object> map2 : scheduleList) {
                                i++;
                                map2.put("position", i);
                            }
                            client_list.addAll(scheduleList);
                        }
                        // The adapter receives the sort order and scaled totals before it is
                        // notified.
                        adapter.setSort(sort);
                        adapter.setAll_total(all_total);
                        adapter.setClasss(class_type);
                        adapter.setTotal_w(total_w);
                        adapter.notifyDataSetChanged();
                    } else {
                        tvScheduleMax.setText("备案最多：" + "0");
                        tvScheduleMin.setText("备案最少：" + "0");
                        tvScheduleAvg.setText("平均备案：" + "0");
                        tv_qg.setText("暂无数据");
                        ll_zd_data.removeAllViews();
                    }
                    // Both dialog variants are ended, since the caller may have shown either one.
                    endDialog(false);
                    endDialog(true);
                    break;
            }
        }
    };

    private String genre = "";

    /**
     * The base keys are added first and screenValue is merged after them, so a filter value with
     * the same key wins, e.g. a screenValue "year" replaces year_ph.
     */
    public void getSalesRank() {
        HashMap<String, String> maps = new HashMap<String, String>();
        maps.put("year", year_ph);
        maps.put("dot|month", month_ph);
        maps.put("target_role_id", targetRoleId);
        maps.put("sort", sort);
        maps.put("type", type + "");
        if (screenValue != null) {
            if (screenValue.keySet().size() != 0) {
                maps.putAll(screenValue);
            }
        }
        FastHttp.ajax(P2PSURL.STAT_SCHEDULE, maps, new AjaxCallBack() {
            @Override
            public void callBack(ResponseEntity r) {
                endDialog(false);
                endDialog(true);
                // On a failed request only the error dialog is shown; no message reaches the
                // handler, so the list keeps its previous rows.
                if (r.getStatus() != 0) {
                    NetErrorEndDialog(true);
                } else {
                    final String json = r.getContentAsString();
                    // parse off the UI thread, then hand the result to the handler
                    new Thread(new Runnable() {

                        @Override
                        public void run() {
                            HashMap<String, Object> parseJsonFinal = JsonUtil.parseJsonFinal(json, mContext);
                            handler.sendMessage(handler.obtainMessage(1, parseJsonFinal));
                        }
                    }).start();
                }
            }

            @Override
            public boolean stop(int requestCode) {
                // Forwards the request code to the base handler and returns false.
                baseHandler.sendEmptyMessage(requestCode);
                return false;
            }
        });
    }

    private String type = "";

    @Override
    public void onItemClick(HashMap<String, String> screenValue, String showDetail) {
        tvDesc.setText(showDetail);
        if (!Tools.isNull(screenValue.get("account_role_id"))) {
            targetRoleId = screenValue.get("account_role_id");
        } else {
            targetRoleId = CtHelpApplication.getInstance().getUserInfo().getRole_id();
        }
        year_ph = screenValue.get("year") + "";
        if (Tools.isNull(year_ph)) {
            year_ph = Calendar.getInstance().get(Calendar.YEAR) + "";
        }
        month_ph = screenValue.get("month") + "";
        if (Tools.isNull(month_ph)) {
            month_ph = "";
        }

        type = screenValue.get("schedule_type") + "";
        if (Tools.isNull(type)) {
            type = "";
        }

        // Parse failures are ignored, and the fields are set in order, so a bad position_month
        // leaves the new timeValue and positionYear in place while positionMonth and positionDay
        // keep their earlier values.
        try {
            timeValue = screenValue.get("timeValue");
            positionYear = Integer.parseInt(screenValue.get("position_year") + "");
            positionMonth = Integer.parseInt(screenValue.get("position_month") + "");
            positionDay = Integer.parseInt(screenValue.get("position_day") + "");

        } catch (Exception e) {
        }
        showDialog(false, "");
        getSalesRank();
    }

    @Override
    public void onClickTryAgin(View view) {
    }

    @Override
    public void onItemClick(ArrayList<HashMap<String, Object>> list, View view, int center, long id) {
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Values from the filter activity override the time fields, and only non-empty keys are
        // copied.
        if (screenValue != null) {
            if (screenValue.containsKey("timeName") && !Tools.isNull(screenValue.get("timeName"))) {
                timeValue = screenValue.get("timeName");
            }
            if (screenValue.containsKey("year") && !Tools.isNull(screenValue.get("year"))) {
                year_ph = screenValue.get("year");
            }
            if (screenValue.containsKey("month") && !Tools.isNull(screenValue.get("month"))) {
                month_ph = screenValue.get("month");
            }

            if (screenValue.containsKey("proYear") && !Tools.isNull(screenValue.get("proYear"))) {
                positionYear = Integer.parseInt(screenValue.get("proYear"));
            }

            if (screenValue.containsKey("proMonth") && !Tools.isNull(screenValue.get("proMonth"))) {
                positionMonth = Integer.parseInt(screenValue.get("proMonth"));
            }

            if (screenValue.containsKey("proDay") && !Tools.isNull(screenValue.get("proDay"))) {
                positionDay = Integer.parseInt(screenValue.get("proDay"));
            }
        }
        // When no position is known, positionYear becomes the index of the current year in the
        // app's year list. The month loop compares the zero-based Calendar.MONTH with 0 to 11 and
        // stores it in positionDay, so May gives 4, while positionMonth stays 0.
        if (positionYear == 0 && positionMonth == 0 && positionDay == 0) {
            for (int i = 0; i < CtHelpApplication.getInstance().getYears().length; i++) {
                if ((Calendar.getInstance().get(Calendar.YEAR) + "").equals(CtHelpApplication.getInstance().getYears()[i])) {
                    positionYear = i;
                }
            }
            for (int i = 0; i < 12; i++) {
                if ((Calendar.getInstance().get(Calendar.MONTH) + "").equals("" + i)) {
                    positionDay = i;
                }
            }
        }
        // The row index reads client_list directly, so the tapped row's account_role_id is sent
        // with the current year, month, positions and time label.
        StartActivityManager.startScheduleRankDetailActivity(mActivity, client_list.get(position).get("account_role_id") + "", year_ph, month_ph, positionYear, positionMonth, positionDay, timeValue);
    }
}
