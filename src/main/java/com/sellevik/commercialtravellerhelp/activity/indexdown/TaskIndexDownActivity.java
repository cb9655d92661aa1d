/*
 * Shows a server-loaded list of indicator rows for one role and lets the user drill down or
 * refilter it. The "class" extra picks the mode. Class "2" gets three switchable tabs (hospital
 * visits, key hospital visits, doctor visits). Class "1" shows store visits, and any other value
 * shows business indicators. onCreate and initView decide the tab and run the first request. Each
 * later filter path (the popup, the filter activity result, onScreenSelected, the tab picker)
 * updates the shared year, month, level, display, screenValue and postion fields and fetches
 * again. The doctor tab loads through getIndexRoleList into the second list; every other case
 * loads through getKpiRoleList into the first list.
 */
package com.sellevik.commercialtravellerhelp.activity.indexdown;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.common.internet.AjaxCallBack;
import com.common.internet.FastHttp;
import com.common.internet.ResponseEntity;
import com.sellevik.commercialtravellerhelp.BaseActivity;
import com.sellevik.commercialtravellerhelp.CtHelpApplication;
import com.sellevik.commercialtravellerhelp.R;
import com.sellevik.commercialtravellerhelp.adapter.IndexDoctorAdapter;
import com.sellevik.commercialtravellerhelp.adapter.TaskIndexDListAdapter;
import com.sellevik.commercialtravellerhelp.filter.ScreenOutSideView;
import com.sellevik.commercialtravellerhelp.utils.JsonUtil;
import com.sellevik.commercialtravellerhelp.utils.P2PSURL;
import com.sellevik.commercialtravellerhelp.utils.StartActivityManager;
import com.sellevik.commercialtravellerhelp.utils.Tools;
import com.sellevik.commercialtravellerhelp.view.ScreenPopWindow;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

/**
 * Implements four callback interfaces so that popups, list rows, the tab picker and the filter
 * view all report back here, and each path ends in one of the two fetch methods.
 */
public class TaskIndexDownActivity extends BaseActivity implements ScreenPopWindow.setOnItemClick, AdapterView.OnItemClickListener, BaseActivity.OnSelectedListener, ScreenOutSideView.ScreenSelected {

    private ListView listViewIndex;
    /**
     * Overwritten in onCreate from the "class" extra; if that extra is absent it becomes null,
     * which matches neither "1" nor "2" and so takes the business branch.
     */
    private String cls = "1";// 1访店指标，2访院/医生拜访指标，其他为商务指标
    private String year = "";
    private String month = "";
    private String targetRoleId = "";
    private String level = "";
    private TextView tvDesc;
    private TaskIndexDListAdapter adapter;
    private ArrayList<HashMap<String, Object>> accountRoleList = new ArrayList<>();
    private ArrayList<String> top_list = new ArrayList<>();
    /**
     * Index into top_list. It only changes when class is "2"; for the other classes it stays 0.
     * Class "2" together with position 2 is the test that selects the doctor list throughout the
     * file.
     */
    private int postion = 0;
    private ScreenPopWindow screenPopWindow;
    /**
     * Sent as the "display" parameter by getKpiRoleList and forwarded on drill-down. It starts as
     * the intent extra, is forced to "3" for class "1", and is left as received for business.
     */
    private String display = "1";//1访院指标；2重点访院指标；3医生拜访指标
    private ArrayList<HashMap<String, Object>> IndexDoctorList = new ArrayList<>();
    private IndexDoctorAdapter doctorAdapter;
    private ListView listview_index_doctor;
    private TextView tv_shaixuan;

    /**
     * 筛选
     */
    private LinearLayout ll_screen_view;
    private View screenView;
    private ScreenOutSideView screenOutSideView;
    /**
     * Bundle handed to the filter activity. It is replaced wholesale by onScreenSelected and
     * onActivityResult, and cleared on a tab switch.
     */
    HashMap<String, Object> allData = new HashMap<>();
    /**
     * Merged into every request after the fixed parameters, so its keys override same-named ones
     * such as year or month. It can be replaced by null from a result Intent, which is why reads
     * are null-checked.
     */
    HashMap<String, String> screenValue = new HashMap<>();//筛选条件
    /**
     * Flags telling the filter screen which sections to show; rebuilt from scratch on each
     * onScreenInside call.
     */
    HashMap<String, Boolean> functionMap = new HashMap<>();
    private HashMap<String, Object> OtherList = new HashMap<>();
    private HashMap<String, Object> TimeList = new HashMap<>();
    private HashMap<String, Object> screenList = new HashMap<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_task_index_list);
        cls = getIntent().getStringExtra("class");
        targetRoleId = getIntent().getStringExtra("target_role_id");
        display = getIntent().getStringExtra("display");
        setRight("筛选");
        findViewById(R.id.btn_ok).setOnClickListener(this);
        // Only class "2" gets the tab list, the title drop-down arrow and clickable titles for
        // switching tabs.
        if ("2".equals(cls)) {
            top_list.add("访院指标");
            top_list.add("重点访院指标");
            top_list.add("医生拜访指标");
            // Maps the incoming display to a tab. For example, display "3" gives position 2, the
            // title "医生拜访指标" and the doctor list. An unrecognised value leaves position 0 but
            // keeps display as received.
            if ("2".equals(display)) {
                postion = 1;
                display = "2";
            } else if ("1".equals(display)) {
                postion = 0;
                display = "1";
            } else if ("3".equals(display)) {
                postion = 2;
                display = "3";
            }
            // Filters carried over from a parent screen. search_text is preset to empty first, and
            // putAll then overwrites it if the carried map has its own value.
            HashMap<String, String> temp = (HashMap<String, String>) getIntent().getSerializableExtra("screenValue");
            if (temp != null && temp.size() != 0) {
                screenValue.put("search_text", "");
                screenValue.putAll(temp);
            }
            setTitle(top_list.get(postion));
            setOnSelectedListerner(this);
            findViewById(R.id.img_xl).setVisibility(View.VISIBLE);
            findViewById(R.id.img_xl).setOnClickListener(this);
            findViewById(R.id.title).setOnClickListener(this);
        } else if ("1".equals(cls)) {
            setTitle("访店指标");
            display = "3";
        } else {
            setTitle("商务指标");
        }
        initView();
    }

    /**
     * Wires both lists and their adapters, then configures the screen popup to offer time only,
     * plus a hospital section for class "1". It then takes the starting year, month and level from
     * the popup's defaults and issues the first request for the current tab.
     */
    private void initView() {
        tvDesc = (TextView) findViewById(R.id.tv_screen_desc);
        listViewIndex = (ListView) findViewById(R.id.listview_index);
        listview_index_doctor = (ListView) findViewById(R.id.listview_index_doctor);
        listViewIndex.setOnItemClickListener(this);
        listview_index_doctor.setOnItemClickListener(this);
        adapter = new TaskIndexDListAdapter(mContext, accountRoleList);
        tv_shaixuan = (TextView) findViewById(R.id.tv_shaixuan);
        doctorAdapter = new IndexDoctorAdapter(mContext, IndexDoctorList);
        listview_index_doctor.setAdapter(doctorAdapter);
        listViewIndex.setAdapter(adapter);
        screenPopWindow = new ScreenPopWindow(mContext);
        screenPopWindow.setNeedArea(false);
        screenPopWindow.setNeedTime(true);
        screenPopWindow.setWeekly(false);
        screenPopWindow.setNeedWeeklyTime(false);
        screenPopWindow.setNeedGood(false);
        screenPopWindow.setNeedClient(false);
        if ("1".equals(cls)) {
            screenPopWindow.setHealth(false);
            screenPopWindow.setNeedHospital(true, cls, "1");
        } else {
            screenPopWindow.setNeedHospital(false, cls, "1");
        }
        screenPopWindow.initView();
        if ("1".equals(cls)) {
            screenPopWindow.setChecked(1);
        } else {
            screenPopWindow.setChecked(2);
        }
        screenPopWindow.setOnItemClick(this);
        // Initial values come from the popup's defaults under the key "level". The popup callback
        // later reads "level_ji" instead and passes values through Tools.getValue1.
        year = screenPopWindow.getScreen_value().get("year");
        month = screenPopWindow.getScreen_value().get("month");
        level = screenPopWindow.getScreen_value().get("level");
        tvDesc.setText(screenPopWindow.getScreenDesc());
        // Retry repeats the same branch choice as the first load, so a failed doctor request is
        // retried as a doctor request.
        super.setTryAgin(new TryAgin() {

                             @Override
                             public void onClickTryAgin(View view) {
                                 if ("2".equals(cls) && postion == 2) {//医生
                                     getIndexRoleList();
                                 } else {
                                     getKpiRoleList();
                                 }
                             }
                         }
        );
        // Opens the loading dialog before the first request; both response callbacks close it with
        // endDialog(false) and endDialog(true).
        showDialog(true, "");
        if ("2".equals(cls) && postion == 2) {//医生
            listViewIndex.setVisibility(View.GONE);
            listview_index_doctor.setVisibility(View.VISIBLE);
            getIndexRoleList();
            tv_shaixuan.setVisibility(View.VISIBLE);
            // The label prefers the filter's showDetail text; otherwise it shows the year and the
            // current month. Calendar.MONTH is zero-based, so in March it returns 2 and the label
            // shows 3月.
            if (screenValue != null) {
                if (screenValue.containsKey("showDetail")) {
                    tv_shaixuan.setText("" + screenValue.get("showDetail"));
                } else {
                    tv_shaixuan.setText(year + "年" + (Calendar.getInstance().get(Calendar.MONTH) + 1) + "月");
                }
            }
        } else {
            listViewIndex.setVisibility(View.VISIBLE);
            listview_index_doctor.setVisibility(View.GONE);
            getKpiRoleList();
        }
    }


    /**
     * Fills allData with a screenList that carries the class and a "contorl" flag, together with a
     * just-cleared functionMap.
     */
    public void initScreenData() {
        functionMap.clear();
        screenList.put("class", cls);
        screenList.put("contorl", "1");
        allData.put("screenList", screenList);
        allData.put("functionMap", functionMap);
    }

    @Override
    public void onScreenSelected(HashMap<String, Object> allData, HashMap<String, String> temp) {
        this.allData = allData;
        this.screenValue = temp;
        if ("2".equals(cls) && postion == 2) {//医生
            getIndexRoleList();
        } else {
            getKpiRoleList();
        }
    }

    @Override
    public void onScreenInside() {
        functionMap.clear();
        functionMap.put("isNeedTime", true);
        TimeList.clear();
        if ("2".equals(cls) && postion == 2) {//医生
            TimeList.put("isMonth", true);
            functionMap.put("isNeedOther", true);
            functionMap.put("isScene", true);
            functionMap.put("isZsManyLevel", true);
        } else {
            TimeList.put("isAll", true);
        }
        if (("2".equals(cls) || "1".equals(cls)) && postion == 0) {//第一页才有其他筛选条件
            functionMap.put("isNeedOther", true);
            functionMap.put("isLevel", true);
            functionMap.put("isClientGenre", true);
        }
        if (screenValue != null && screenValue.size() != 0) {
            TimeList.put("screenValue", screenValue);
        }
        OtherList.put("class", cls);
        OtherList.put("contorl", "1");
        allData.put("TimeList", TimeList);
        allData.put("OtherList", OtherList);
        allData.put("functionMap", functionMap);
        StartActivityManager.startFilterActivity(mActivity, allData, screenValue);

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btn_ok:
                onScreenInside();
                break;
            case R.id.img_xl://right image
            case R.id.title:
                show_pop1(top_list, postion, false);
                break;
        }
    }

    /**
     * Posts the role id, display, year, month (under the key "dot|month") and level, then merges
     * screenValue over them. Before sending it sets the label to showDetail or "year/全年".
     */
    public void getKpiRoleList() {
        HashMap<String, String> param = new HashMap<String, String>();
        param.put("target_role_id", targetRoleId);
        param.put("display", display);
        param.put("year", year);
        param.put("dot|month", month);
        param.put("level", level);
        if (screenValue != null) {
            if (screenValue.containsKey("showDetail")) {
                tv_shaixuan.setText("" + screenValue.get("showDetail"));
            } else {
                tv_shaixuan.setText(year + "/全年");
            }
        }
        if (screenValue != null && screenValue.keySet().size() != 0) {
            param.putAll(screenValue);
        }
        // A transport status of 0 is checked first, then the JSON "status" must be "0". A
        // transport failure shows the network-error state; a JSON failure leaves the old rows
        // unchanged.
        FastHttp.ajax(P2PSURL.KPI_ROLE_LIST, param, new AjaxCallBack() {

            @Override
            public void callBack(ResponseEntity res) {
                endDialog(false);
                endDialog(true);
                if (res.getStatus() == 0) {
                    HashMap<String, Object> map = JsonUtil.parseJsonFinal(res.getContentAsString(), mContext);
                    if ("0".equals(map.get("status") + "")) {
                        HashMap<String, Object> data = (HashMap<String, Object>) map.get("data");
                        // The response must carry data.statement.max_value as a number. If it is
                        // missing, null + "" gives "null" and Float.parseFloat throws.
                        HashMap<String, Object> status = (HashMap<String, Object>) data.get("statement");
                        // Cleared before adding so a refetch replaces the rows instead of
                        // appending to them.
                        accountRoleList.clear();
                        adapter.setMaxValue(Float.parseFloat(status.get("max_value") + ""));
                        accountRoleList.addAll((ArrayList<HashMap<String, Object>>) data.get("accountRoleList"));
                        adapter.notifyDataSetChanged();
                    }
                } else {
                    NetErrorEndDialog(true);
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
    public void onItemClick(HashMap<String, String> map, String desc) {
        year = Tools.getValue1((String) screenPopWindow.getScreen_value().get("year"));
        month = Tools.getValue1((String) screenPopWindow.getScreen_value().get("month"));
        level = Tools.getValue1((String) screenPopWindow.getScreen_value().get("level_ji"));
        tvDesc.setText(desc);
        showDialog(false, "");
        getKpiRoleList();
    }

    @Override
    public void onItemClick(ArrayList<HashMap<String, Object>> list, View arg1, int postion, long arg3) {
    }

    @Override
    public void onItemClick(AdapterView<?> arg0, View arg1, int postion, long arg3) {
        switch (arg0.getId()) {
            case R.id.listview_index://维度下的列表
                int jump_display = Integer.parseInt(accountRoleList.get(postion).get("jump_display") + "");
                switch (jump_display) {
                    case 1:
                        StartActivityManager.startTaskIndexDown(mActivity, cls, accountRoleList.get(postion).get("account_role_id") + "", display);
                        break;
                    case 2:
                        StartActivityManager.startIndexDownDetail(mActivity, cls, accountRoleList.get(postion).get("account_role_id") + "", display);
                        break;
                    case 3:
                        StartActivityManager.startIndexDownClientMain(mActivity, accountRoleList.get(postion).get("account_role_id") + "");
                        break;
                }
                break;
            case R.id.listview_index_doctor://医生拜访指标
                // On the doctor list, row 0 always opens IndexDoctorActivity with the current
                // filters regardless of its jump_display. Other rows use 1 to reopen this screen
                // and 2 to open IndexDoctorActivity.
                int display = Integer.parseInt(IndexDoctorList.get(postion).get("jump_display") + "");
                if (postion == 0) {
                    Intent it = new Intent(this, IndexDoctorActivity.class);
                    it.putExtra("target_role_id", IndexDoctorList.get(postion).get("account_role_id") + "");
                    it.putExtra("screenValue", screenValue);
                    startActivity(it);
                } else {
                    switch (display) {
                        case 1:
                            // this.display is needed because the local int named display shadows
                            // the String field here; the field is what gets forwarded.
                            StartActivityManager.startTaskIndexDownAgina(mActivity, cls, IndexDoctorList.get(postion).get("account_role_id") + "", this.display, screenValue);
                            break;
                        case 2:
                            Intent it = new Intent(this, IndexDoctorActivity.class);
                            it.putExtra("target_role_id", IndexDoctorList.get(postion).get("account_role_id") + "");
                            it.putExtra("screenValue", screenValue);
                            startActivity(it);
                            break;
                    }
                }
                break;
        }
    }

    @Override
    public void setOnSelectedListerner(int postion) {
        this.postion = postion;
        screenValue.clear();
        allData.clear();
        switch (postion) {
            case 0://访院指标
                display = "1";
                listview_index_doctor.setVisibility(View.GONE);
                listViewIndex.setVisibility(View.VISIBLE);
                setTitle(top_list.get(postion));
                showDialog(true, "");
                accountRoleList.clear();
                adapter.notifyDataSetChanged();
                getKpiRoleList();
                break;
            case 1:
                display = "2";
                listview_index_doctor.setVisibility(View.GONE);
                listViewIndex.setVisibility(View.VISIBLE);
                setTitle(top_list.get(postion));
                showDialog(true, "");
                accountRoleList.clear();
                adapter.notifyDataSetChanged();
                getKpiRoleList();
                break;
            case 2:
                // The doctor request needs a role id; when none came in the intent, it falls back
                // to the logged-in user's role.
                if (Tools.isNull(targetRoleId)) {
                    targetRoleId = CtHelpApplication.getInstance().getUserInfo().getRole_id();
                }
                tv_shaixuan.setVisibility(View.VISIBLE);
                // screenValue was just cleared above, so this always takes the year plus current
                // month branch.
                if (screenValue != null) {
                    if (screenValue.containsKey("showDetail")) {
                        tv_shaixuan.setText("" + screenValue.get("showDetail"));
                    } else {
                        tv_shaixuan.setText(year + "年" + (Calendar.getInstance().get(Calendar.MONTH) + 1) + "月");
                    }
                }
                display = "3";
                listview_index_doctor.setVisibility(View.VISIBLE);
                listViewIndex.setVisibility(View.GONE);
                setTitle(top_list.get(postion));
                showDialog(true, "");
                getIndexRoleList();
                break;
        }
    }

    /**
     * Posts only role id, year and month (under the plain key "month"), with screenValue merged
     * over them. No display or level is sent, unlike getKpiRoleList.
     */
    public void getIndexRoleList() {
        HashMap<String, String> param = new HashMap<String, String>();
        param.put("target_role_id", targetRoleId);
        param.put("year", year);
        param.put("month", month);
        if (screenValue != null && screenValue.keySet().size() != 0) {
            param.putAll(screenValue);
        }
        FastHttp.ajax(P2PSURL.TASK_DOCTOR_ROLE_LIST, param, new AjaxCallBack() {

            @Override
            public void callBack(ResponseEntity res) {
                endDialog(false);
                endDialog(true);
                if (res.getStatus() == 0) {
                    HashMap<String, Object> map = JsonUtil.parseJsonFinal(res.getContentAsString(), mContext);
                    if ("0".equals(map.get("status") + "")) {
                        HashMap<String, Object> data = (HashMap<String, Object>) map.get("data");
                        // Replaces the doctor rows only when the JSON status is "0"; otherwise the
                        // previous rows stay.
                        IndexDoctorList.clear();
                        IndexDoctorList.addAll((ArrayList<HashMap<String, Object>>) data.get("accountRoleList"));
                        doctorAdapter.notifyDataSetChanged();
                    }
                } else {
                    NetErrorEndDialog(true);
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
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode != RESULT_OK) return;
        switch (requestCode) {
            case 1113:
                allData = (HashMap<String, Object>) data.getSerializableExtra("all_data");
                screenValue = (HashMap<String, String>) data.getSerializableExtra("screenValue");
                // On the doctor tab the label changes only when showDetail is present, otherwise
                // the previous text remains. The KPI path relabels inside getKpiRoleList.
                if ("2".equals(cls) && postion == 2) {//医生
                    tv_shaixuan.setVisibility(View.VISIBLE);
                    if (screenValue != null && screenValue.containsKey("showDetail")) {
                        tv_shaixuan.setText("" + screenValue.get("showDetail"));
                    }
                    getIndexRoleList();
                } else {
                    getKpiRoleList();
                }
                break;
        }
    }
}
