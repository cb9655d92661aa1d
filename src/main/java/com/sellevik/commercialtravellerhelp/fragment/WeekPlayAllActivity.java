/*
 * Shows a team roster for a target role in one of two modes, a daily-report list (type 0) or a
 * weekly-plan list (type 1), with the data fetched from the server. onCreate reads the intent
 * extras, and initView binds both panels and builds the two adapters. The current type then picks
 * iniDayData or initData, and each posts query parameters plus any filter values and rebuilds the
 * roster lists in its callback. Arrow buttons move to the previous or next day or week using
 * bounds from the last response and then refetch. The toggle buttons swap list contents locally,
 * without a request. The adapters are built over accountRoleAllLists and accountRoleLists, and
 * those lists are only ever cleared and refilled, never reassigned.
 */
package com.sellevik.commercialtravellerhelp.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.common.internet.AjaxCallBack;
import com.common.internet.FastHttp;
import com.common.internet.ResponseEntity;
import com.sellevik.commercialtravellerhelp.BaseActivity;
import com.sellevik.commercialtravellerhelp.CtHelpApplication;
import com.sellevik.commercialtravellerhelp.R;
import com.sellevik.commercialtravellerhelp.activity.workstatement.DayWorkActivity;
import com.sellevik.commercialtravellerhelp.activity.workstatement.WeekhtmlActivity;
import com.sellevik.commercialtravellerhelp.adapter.DayPlayAdapter;
import com.sellevik.commercialtravellerhelp.adapter.WeekPlayAdapter;
import com.sellevik.commercialtravellerhelp.utils.JsonUtil;
import com.sellevik.commercialtravellerhelp.utils.P2PSURL;
import com.sellevik.commercialtravellerhelp.utils.StartActivityManager;
import com.sellevik.commercialtravellerhelp.utils.Tools;
import com.sellevik.commercialtravellerhelp.view.MarqueeText;
import com.sellevik.commercialtravellerhelp.view.ToastHelper;

import java.util.ArrayList;
import java.util.HashMap;

public class WeekPlayAllActivity extends BaseActivity implements AdapterView.OnItemClickListener, BaseActivity.OnSelectedListener {
    /**
     * Taken from the "class" intent extra; it is sent as the "class" parameter of the week request
     * and copied into the filter's RoleList.
     */
    private String mClass;
    private MarqueeText tv_search_desc, tv_search_desc1;
    private WeekPlayAdapter adapter;
    private EditText search_content, search_content_day;
    private ImageView img_all, img_plan;
    private TextView tv_zhou, tv_desc, tv_date, tv_zhou_day, tv_name_day, tv_desc_day;
    /**
     * date is the day sent to the day request; it starts empty and is later set from yesterDay or
     * tomorrowDay of the last day response. search_text2 is the day panel's search text.
     */
    private String date = "", search_text2 = "";
    /**
     * sceneDay is toggled between "2" and "1" by the day adapter's click callback; under "1" the
     * img_all toggle is hidden.
     */
    private String target_role_id, sceneDay = "2";
    /**
     * Full day rosters kept so the img_all toggle can switch views without a request: this one
     * copies accountRoleList and the next copies accountRoleNoneList, each led by the target row
     * when it is not an admin role.
     */
    ArrayList<HashMap<String, Object>> accountRoleListTemp = new ArrayList<>();
    ArrayList<HashMap<String, Object>> accountRoleNoneListTemp = new ArrayList<>();
    /**
     * Titles for the mode selector; the index matches type, with 0 for the day list and 1 for the
     * week list.
     */
    private ArrayList<String> top_list = new ArrayList<>();
    /**
     * Read from the week statement and passed on to WeekhtmlActivity when a row is opened.
     */
    private String year = "", month = "";
    /**
     * Backing list of the day adapter; initData also clears and refills it with the week
     * response's accountRoleList.
     */
    private ArrayList<HashMap<String, Object>> accountRoleLists = new ArrayList<HashMap<String, Object>>();
    /**
     * accountRoleAllLists backs the week adapter; the other three are snapshots from the last week
     * response that img_plan copies into it.
     */
    private ArrayList<HashMap<String, Object>> accountRoleNoPlanLists, accountRoleAllLists, accountRolePlanLists;// 人员未提交报告，全部，已提交的

    /**
     * Current week bounds; they start as the intent values or empty, and after each successful
     * week response they hold the server's start_date and end_date.
     */
    private String start_date = "", end_date = "";
    /**
     * Neighbour week bounds from the last week response, used by the left and right arrows.
     */
    private String pre_start = "", pre_end = "", next_start = "", next_end = "";
    /**
     * "1" is the personal page and "2" the summary page; it is set from the "scene" extra, so it
     * is null when that extra is absent.
     */
    private String scene = "1";

    /**
     * allData, screenValue, functionMap and RoleList form the filter round trip; screenValue holds
     * the chosen filter parameters and is merged into every request.
     */
    HashMap<String, Object> allData = new HashMap<String, Object>();
    HashMap<String, String> screenValue = new HashMap<String, String>();
    HashMap<String, Boolean> functionMap = new HashMap<String, Boolean>();
    private HashMap<String, Object> RoleList = new HashMap<String, Object>();
    private DayPlayAdapter adapterDay;
    private ListView listview_day;
    /**
     * 0 selects the day panel, 1 the week panel, and 2 loads nothing.
     */
    private int type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_week_play_all);

        // The three week lists are created here, before initView passes accountRoleAllLists to the
        // week adapter.
        mClass = getIntent().getStringExtra("class");
        accountRoleNoPlanLists = new ArrayList<HashMap<String, Object>>();
        accountRoleAllLists = new ArrayList<HashMap<String, Object>>();
        accountRolePlanLists = new ArrayList<HashMap<String, Object>>();
        target_role_id = getIntent().getStringExtra("target_role_id");

        // Without a target_role_id extra, the logged-in user's own role is queried.
        if (Tools.isNull(target_role_id)) {
            target_role_id = CtHelpApplication.getInstance().getUserInfo().getRole_id();
        }

        // Each bound is replaced only when its extra is present, so the empty defaults are
        // otherwise kept in the request.
        if (getIntent().getStringExtra("start_date") != null)
            start_date = getIntent().getStringExtra("start_date");
        if (getIntent().getStringExtra("end_date") != null)
            end_date = getIntent().getStringExtra("end_date");
        this.type = getIntent().getIntExtra("type", 1);
        scene = getIntent().getStringExtra("scene");
        initView();
        if ("2".equals(scene)) {
            setTitle("周计划汇总"); // 2 汇总页面
        } else {
            setTitle("工作周报"); // 1个人页面
        }

        findViewById(R.id.img_all).setOnClickListener(this);
        img_all = (ImageView) findViewById(R.id.img_all);

        // When the "size" extra equals 12504, the title dropdown is disabled and the title is
        // fixed; otherwise the title and arrow open the mode selector.
        if (getIntent().getIntExtra("size", 1) == 12504) {
            findViewById(R.id.img_xl).setOnClickListener(null);
            findViewById(R.id.title).setOnClickListener(null);
            setTitle("工作周报");
        } else {
            top_list.add("工作日报");
            top_list.add("工作周报");

            // The bounds check leaves type 2 with the title set above, because top_list has only
            // two entries.
            if (type < top_list.size()) {
                setTitle(top_list.get(type));
            }
            // Registers this activity so a choice in the selector popup calls
            // setOnSelectedListerner.
            this.setOnSelectedListerner(WeekPlayAllActivity.this);

            findViewById(R.id.img_xl).setVisibility(View.VISIBLE);
            findViewById(R.id.img_xl).setOnClickListener(this);
            findViewById(R.id.title).setOnClickListener(this);
        }
        setRight("人员筛选", new TitleClick() {

            @Override
            public void onRightClick(View v) {
                onScreenInside();
            }
        });
        // Opens the loading dialog that the request callbacks close with endDialog.
        showDialog(true, "");
        // Shows only the panel that matches type before loading it; type 2 changes neither panel
        // and sends no request.
        if (type == 0) {
            findViewById(R.id.include_week).setVisibility(View.GONE);
            findViewById(R.id.include_day).setVisibility(View.VISIBLE);
            iniDayData();
        } else if(type==2){ // 月：不加载
        
        }else {
            findViewById(R.id.include_week).setVisibility(View.VISIBLE);
            findViewById(R.id.include_day).setVisibility(View.GONE);
            initData();
        }
    }

    /**
     * Requests the day roster for target_role_id, date, sceneDay and search_text2, then refills
     * the day header and lists from the response.
     */
    private void iniDayData() {
        HashMap<String, String> ma = new HashMap<>();
        ma.put("target_role_id", target_role_id);
        ma.put("date", date);
        ma.put("scene", sceneDay);
        ma.put("search_text", search_text2);
        // The filter values are merged after the base keys, so a filter key with the same name
        // replaces the base value.
        if (screenValue != null && screenValue.keySet().size() != 0) {
            ma.putAll(screenValue);
        }
        FastHttp.ajax(P2PSURL.STATEMENT_PLAN_ROLE_LIST, ma, new AjaxCallBack() {

            @Override
            public boolean stop(int what) {
                // Passes the stop code to the base handler; the callback returns false.
                baseHandler.sendEmptyMessage(what);
                return false;
            }

            @Override
            public void callBack(ResponseEntity re) {
                // Both dialog kinds are closed whether the request succeeds or fails.
                endDialog(true);
                endDialog(false);
                // A non-zero transport status shows the network error dialog and leaves the lists
                // and header unchanged.
                if (re.getStatus() != 0) {
                    NetErrorEndDialog(true);
                    return;
                } else {
                    HashMap<String, Object> allMap = JsonUtil.parseJsonFinal(re.getContentAsString(), mContext);
                    if ("0".equals("" + allMap.get("status"))) {

                        HashMap<String, Object> data = (HashMap<String, Object>) allMap.get("data");
                        HashMap<String, Object> statement = (HashMap<String, Object>) data.get("statement");
                        HashMap<String, Object> targetRoleRow = (HashMap<String, Object>) data.get("targetRoleRow");// 查询的的人

                        // img_all shows only for a concluded statement; the sceneDay check that
                        // follows hides it again in scene "1", so the order of the two checks
                        // matters.
                        if ("1".equals("" + statement.get("isConclusion"))) { // 是否结案，1结案
                            img_all.setVisibility(View.VISIBLE);
                        } else {
                            img_all.setVisibility(View.GONE);
                        }

                        if ("1".equals(sceneDay)) { // 如果是已写工作日报
                            img_all.setVisibility(View.GONE);
                        }

                        // Stored so the day arrows and a row click can use the server's
                        // neighbouring dates and current date.
                        yesterDay = "" + statement.get("yesterDay");
                        tomorrowDay = "" + statement.get("tomorrowDay");
                        today = "" + statement.get("today");

                        tv_zhou_day.setText("" + statement.get("date"));
                        tv_name_day.setText("" + targetRoleRow.get("realname"));
                        tv_desc_day.setText(targetRoleRow.get("region_named") + " " + targetRoleRow.get("role_description"));

                        ArrayList<HashMap<String, Object>> accountRoleList = (ArrayList<HashMap<String, Object>>) data.get("accountRoleList");
                        ArrayList<HashMap<String, Object>> accountRoleNoneList = (ArrayList<HashMap<String, Object>>) data.get("accountRoleNoneList");
                        accountRoleListTemp.clear();
                        // A target that is not an admin role ("0") leads each list; for example, 3
                        // members plus a non-admin target gives 4 rows and "共4人".
                        if ("0".equals("" + targetRoleRow.get("is_admin_role"))) {// 是否是团队角色，0->否,1->是
                            accountRoleListTemp.add(0, targetRoleRow);
                        }
                        accountRoleListTemp.addAll(accountRoleList);

                        accountRoleNoneListTemp.clear();
                        if ("0".equals("" + targetRoleRow.get("is_admin_role"))) {
                            accountRoleNoneListTemp.add(0, targetRoleRow);
                        }
                        accountRoleNoneListTemp.addAll(accountRoleNoneList);

                        accountRoleLists.clear();

                        if ("0".equals("" + targetRoleRow.get("is_admin_role"))) {
                            accountRoleLists.add(0, targetRoleRow);
                            // Tells the day adapter whether row 0 is the target person.
                            adapterDay.setHaveOne(true);
                        } else {
                            adapterDay.setHaveOne(false);
                        }

                        // Any display value other than "3" or "1" is treated as "2".
                        if ("3".equals("" + statement.get("display"))) {
                            adapterDay.setDisplay("3");// （3）不显示的情况
                        } else if ("1".equals("" + statement.get("display"))) {
                            adapterDay.setDisplay("1"); // （1）无关联计划的情况
                        } else {
                            adapterDay.setDisplay("2"); // （2）有关联计划的情况
                        }
                        accountRoleLists.addAll(accountRoleList);
                        adapterDay.setScene(sceneDay);

                        tv_search_desc1.setText("共" + accountRoleLists.size() + "人");
                        adapterDay.notifyDataSetChanged();

                    } else {

                        // A non-"0" status still updates the dates and the name so the arrows keep
                        // working, then empties all three day lists and shows the server message.
                        HashMap<String, Object> data = (HashMap<String, Object>) allMap.get("data");
                        HashMap<String, Object> statement = (HashMap<String, Object>) data.get("statement");

                        yesterDay = "" + statement.get("yesterDay");
                        tomorrowDay = "" + statement.get("tomorrowDay");
                        today = "" + statement.get("today");

                        HashMap<String, Object> targetRoleRow = (HashMap<String, Object>) data.get("targetRoleRow");// 查询的的人

                        tv_name_day.setText("" + targetRoleRow.get("realname"));
                        tv_desc_day.setText(targetRoleRow.get("region_named") + " " + targetRoleRow.get("role_description"));

                        accountRoleNoneListTemp.clear();
                        accountRoleListTemp.clear();
                        accountRoleLists.clear();

                        tv_search_desc1.setText("共" + accountRoleLists.size() + "人");
                        adapterDay.notifyDataSetChanged();

                        ToastHelper.show(mActivity, "" + allMap.get("msg"));
                    }
                }
            }
        });
    }

    /**
     * Requests the week roster for the current class, scene, week bounds and search_text, then
     * rebuilds the week header, the neighbour bounds and the lists.
     */
    private void initData() {
        HashMap<String, String> ma = new HashMap<>();
        ma.put("class", mClass);
        ma.put("scene", scene);
        ma.put("target_role_id", target_role_id);
        ma.put("start_date", start_date);
        ma.put("end_date", end_date);
        ma.put("search_text", search_text);

        if (screenValue != null && screenValue.keySet().size() != 0) {
            ma.putAll(screenValue);
        }

        FastHttp.ajax(P2PSURL.PLAN_ROLE_LIST, ma, new AjaxCallBack() {

            @Override
            public boolean stop(int what) {
                baseHandler.sendEmptyMessage(what);
                return false;
            }

            @Override
            public void callBack(ResponseEntity re) {
                endDialog(true);
                endDialog(false);
                if (re.getStatus() != 0) {
                    NetErrorEndDialog(true);
                    return;
                } else {
                    HashMap<String, Object> allMap = JsonUtil.parseJsonFinal(re.getContentAsString(), mContext);
                    String status = "" + allMap.get("status");

                    // img_plan is first set from the scene and then adjusted below from
                    // statement.display.
                    if ("1".equals(scene)) { // 个人周计划页，汇总按钮不显示
                        img_plan.setVisibility(View.GONE);
                    } else {
                        img_plan.setVisibility(View.VISIBLE);
                    }

                    if ("0".equals(status)) {
                        HashMap<String, Object> data = (HashMap<String, Object>) allMap.get("data");
                        HashMap<String, Object> statement = (HashMap<String, Object>) data.get("statement");

                        if ("3".equals("" + statement.get("display"))) {
                            adapter.setDisplay("3");// （3）不显示的情况
                        } else if ("1".equals("" + statement.get("display"))) {
                            adapter.setDisplay("1"); // （1）无关联计划的情况
                        } else {
                            adapter.setDisplay("2"); // （2）有关联计划的情况
                        }

                        // A display of "3" hides img_plan and "1" shows it; any other value keeps
                        // the scene-based visibility.
                        if ("3".equals("" + statement.get("display"))) {
                            img_plan.setVisibility(View.GONE);
                        } else if ("1".equals("" + statement.get("display"))) { // 无关联计划的情况还多加一个汇总
                            img_plan.setVisibility(View.VISIBLE);
                        }

                        HashMap<String, Object> targetRoleRow = (HashMap<String, Object>) data.get("targetRoleRow");// 查询的的人

                        year = "" + statement.get("year");
                        month = "" + statement.get("month");

                        tv_zhou.setText("" + statement.get("week_text"));
                        tv_desc.setText(targetRoleRow.get("realname") + " " + targetRoleRow.get("region_named") + " " + targetRoleRow.get("role_description") + " ");
                        tv_date.setText(statement.get("start_date_text") + "～" + statement.get("end_date_text"));

                        pre_start = "" + statement.get("pre_start_date");
                        pre_end = "" + statement.get("pre_end_date");

                        // The server's canonical bounds replace the requested ones, so the arrows
                        // and row clicks use the week actually shown.
                        start_date = "" + statement.get("start_date");
                        end_date = "" + statement.get("end_date");

                        next_start = "" + statement.get("next_start_date");
                        next_end = "" + statement.get("next_end_date");

                        // All four lists are cleared, including the day adapter's list.
                        accountRoleLists.clear();
                        accountRoleAllLists.clear();
                        accountRolePlanLists.clear();
                        accountRoleNoPlanLists.clear();

                        ArrayList<HashMap<String, Object>> accountRoleNoPlanList = (ArrayList<HashMap<String, Object>>) data.get("accountRoleNoPlanList");
                        // The target row is put at the head of all three server lists. It is added
                        // before the marking loop, and the same map object also goes into the
                        // other two lists, so it carries "NoPlan" in all three.
                        accountRoleNoPlanList.add(0, targetRoleRow);
                        for (int i = 0; i < accountRoleNoPlanList.size(); i++) {
                            accountRoleNoPlanList.get(i).put("NoPlan", "have");
                        }
                        ArrayList<HashMap<String, Object>> accountRolePlanList = (ArrayList<HashMap<String, Object>>) data.get("accountRolePlanList");
                        accountRolePlanList.add(0, targetRoleRow);
                        ArrayList<HashMap<String, Object>> accountRoleList = (ArrayList<HashMap<String, Object>>) data.get("accountRoleList");
                        accountRoleList.add(0, targetRoleRow);
                        accountRoleNoPlanLists.addAll(accountRoleNoPlanList);
                        accountRolePlanLists.addAll(accountRolePlanList);
                        accountRoleLists.addAll(accountRoleList);

                        // The view always starts from the full roster, whatever icon img_plan
                        // showed before.
                        accountRoleAllLists.addAll(accountRoleLists);

                        // The count includes the target row; 5 members give "共6人".
                        tv_search_desc.setText("共" + accountRoleAllLists.size() + "人");
                        adapter.setScene(scene);
                        adapter.notifyDataSetChanged();
                    } else if ("1".equals(status)) {
                        HashMap<String, Object> data = (HashMap<String, Object>) allMap.get("data");
                        HashMap<String, Object> statement = (HashMap<String, Object>) data.get("statement");

                        HashMap<String, Object> targetRoleRow = (HashMap<String, Object>) data.get("targetRoleRow");// 查询的的人

                        if ("1".equals("" + statement.get("display")) && "3".equals("" + statement.get("display"))) {
                            img_plan.setVisibility(View.GONE);
                            adapter.setDisplay("1");
                        }
                        // Status "1" means no roster: the header and neighbour bounds are still
                        // refreshed, but the week list is emptied.
                        if ("3".equals("" + statement.get("display"))) {
                            img_plan.setVisibility(View.GONE);
                        }

                        tv_zhou.setText("" + statement.get("week_text"));
                        tv_desc.setText(targetRoleRow.get("realname") + " " + targetRoleRow.get("region_named") + " " + targetRoleRow.get("role_description") + " ");
                        tv_date.setText(statement.get("start_date_text") + "～" + statement.get("end_date_text"));

                        pre_start = "" + statement.get("pre_start_date");
                        pre_end = "" + statement.get("pre_end_date");

                        // start_date、end_date 保持不变

                        next_start = "" + statement.get("next_start_date");
                        next_end = "" + statement.get("next_end_date");

                        // Only the adapter's list is emptied; the count is fixed at zero and the
                        // server message is shown.
                        accountRoleAllLists.clear();
                        tv_search_desc.setText("共0人");
                        adapter.setScene(scene);
                        adapter.notifyDataSetChanged();
                        ToastHelper.show(mActivity, "" + allMap.get("msg"));
                    }
                }
            }
        });
    }

    /**
     * Builds the filter request, which asks for role selection with class, an empty control and
     * display "9", and opens the filter screen with the current screenValue.
     */
    public void onScreenInside() {
        functionMap.clear();
        functionMap.put("isNeedRole", true);
        if (Tools.isNull(mClass))
            RoleList.put("class", "");
        else
            RoleList.put("class", mClass);
        RoleList.put("control", "");
        RoleList.put("display", "9");
        allData.put("RoleList", RoleList);
        allData.put("functionMap", functionMap);
        StartActivityManager.startFilterActivity(mActivity, allData, screenValue);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Any result other than RESULT_OK is ignored, including a return from a detail screen.
        if (resultCode != RESULT_OK) {
            return;
        }
        if (requestCode == 1113) {
            // The filter screen returns both maps; they replace the old ones, and the current mode
            // is reloaded with the new filter values.
            allData = (HashMap<String, Object>) data.getSerializableExtra("all_data");
            screenValue = (HashMap<String, String>) data.getSerializableExtra("screenValue");
            if (type == 0) {
                iniDayData();
            } else {
                initData();
            }
        }

        if (requestCode == 555) { // 工作周报详情返回
            // hashMap is the row map saved in onItemClick and is also held in the week list, so
            // clearing is_red here shows in the adapter after notify.
            if (data.getBooleanExtra("isFisish", false)) {
                hashMap.put("is_red", "0");
                adapter.notifyDataSetChanged();
            }
        }

        if (requestCode == 666) { // 日报详情返回
            // Returning from a day detail always reloads the current day.
            iniDayData();
        }
    }

    /**
     * Set by each day response, and null before the first one.
     */
    private String yesterDay;
    private String tomorrowDay;
    private String today;

    private void initView() {
        tv_search_desc = (MarqueeText) findViewById(R.id.tv_search_desc);
        tv_search_desc1 = (MarqueeText) findViewById(R.id.tv_search_desc1);
        ListView listview_person = (ListView) findViewById(R.id.listview_fill);

        // The week adapter reads accountRoleAllLists, which the callbacks and toggles fill in
        // place.
        adapter = new WeekPlayAdapter(mContext, accountRoleAllLists);
        adapter.setOnClickLister(new WeekPlayAdapter.OnClickLister() {

            // The adapter callback switches between the personal and summary scenes and reloads
            // the week, so the request and the img_plan visibility follow the new scene.
            @Override
            public void onClick() { // 切换场景并重新加载
                if ("1".equals(scene)) {// 个人
                    scene = "2";
                    showDialog(false, "");
                    initData();
                } else {
                    scene = "1";
                    showDialog(false, "");
                    initData();
                }
            }
        });
        listview_person.setAdapter(adapter);
        listview_person.setOnItemClickListener(this);

        tv_zhou = (TextView) findViewById(R.id.tv_zhou);
        tv_desc = (TextView) findViewById(R.id.tv_desc);
        tv_date = (TextView) findViewById(R.id.tv_date);
        findViewById(R.id.img_left).setOnClickListener(this);
        findViewById(R.id.img_right).setOnClickListener(this);
        findViewById(R.id.tv_search).setOnClickListener(this);
        search_content = (EditText) findViewById(R.id.search_content);
        img_plan = (ImageView) findViewById(R.id.img_plan);
        img_plan.setOnClickListener(this);

        findViewById(R.id.img_left_day).setOnClickListener(this);
        findViewById(R.id.img_right_day).setOnClickListener(this);
        tv_zhou_day = (TextView) findViewById(R.id.tv_zhou_day);
        tv_name_day = (TextView) findViewById(R.id.tv_name_day);
        tv_desc_day = (TextView) findViewById(R.id.tv_desc_day);

        listview_day = (ListView) findViewById(R.id.listview_day);
        // The day adapter reads accountRoleLists, which the day and week callbacks and the img_all
        // toggle refill in place.
        adapterDay = new DayPlayAdapter(mContext, accountRoleLists);
        listview_day.setAdapter(adapterDay);
        adapterDay.setOnClickLister(new DayPlayAdapter.OnClickLister() {

            @Override
            public void onClick() { // 切换 sceneDay 并重新加载

                // The adapter callback switches sceneDay between "1" and "2" and reloads the same
                // date.
                if ("1".equals(sceneDay)) {
                    sceneDay = "2";
                    showDialog(false, "");
                    iniDayData();
                } else {
                    sceneDay = "1";
                    showDialog(false, "");
                    iniDayData();
                }
            }
        });

        listview_day.setOnItemClickListener(this);
        search_content_day = (EditText) findViewById(R.id.search_content_day);
        findViewById(R.id.tv_search_day).setOnClickListener(this);
    }

    private String search_text = "";
    /**
     * The week row last opened, kept so the 555 result can clear its red flag.
     */
    private HashMap<String, Object> hashMap = new HashMap<>();

    @Override
    public void onClick(View v) {
        // The base class handles its own views first, such as the title bar.
        super.onClick(v);
        switch (v.getId()) {
        // The arrows use the neighbouring dates from the last day response, so each move depends
        // on a previous reply.
        case R.id.img_left_day:// 昨日
            date = yesterDay;
            showDialog(false, "");
            iniDayData();
            break;
        case R.id.img_right_day:// 明日
            date = tomorrowDay;
            showDialog(false, "");
            iniDayData();
            break;

        case R.id.tv_search: // 搜索
            // The week search runs without opening the loading dialog, unlike the day search.
            search_text = "" + search_content.getText();
            initData();
            break;
        case R.id.img_left:// 上周
            // Moves to the bounds from the last response and resets the img_plan icon before the
            // reload.
            start_date = pre_start;
            end_date = pre_end;
            img_plan.setImageResource(R.drawable.btn_already_planned);
            initData();
            break;

        case R.id.img_right:// 下周
            start_date = next_start;
            end_date = next_end;
            img_plan.setImageResource(R.drawable.btn_already_planned);
            initData();
            break;

        case R.id.img_plan:
            // isPlan true shows the planned snapshot with the "unplanned" icon; false shows the
            // no-plan snapshot. For example, 4 planned rows give "共4人".
            if (isPlan) {
                isPlan = false;
                img_plan.setImageResource(R.drawable.btn_unplanned);
                accountRoleAllLists.clear();
                accountRoleAllLists.addAll(accountRolePlanLists);
                adapter.notifyDataSetChanged();
            } else {
                isPlan = true;
                img_plan.setImageResource(R.drawable.btn_already_planned);
                accountRoleAllLists.clear();
                accountRoleAllLists.addAll(accountRoleNoPlanLists);
                adapter.notifyDataSetChanged();
            }
            tv_search_desc.setText("共" + accountRoleAllLists.size() + "人");
            break;

        case R.id.img_all:// 按钮显示
            // The same swap for the day panel: isAll true shows the none-written snapshot, false
            // shows the written one, and the count is recomputed each time.
            if (isAll) {
                isAll = false;
                img_all.setImageResource(R.drawable.btn_have_written);

                accountRoleLists.clear();
                accountRoleLists.addAll(accountRoleNoneListTemp);

                tv_search_desc1.setText("共" + accountRoleLists.size() + "人");
                adapterDay.notifyDataSetChanged();
            } else {
                isAll = true;
                img_all.setImageResource(R.drawable.btn_unwritten);

                accountRoleLists.clear();
                accountRoleLists.addAll(accountRoleListTemp);

                tv_search_desc1.setText("共" + accountRoleLists.size() + "人");
                adapterDay.notifyDataSetChanged();
            }
            break;

        case R.id.tv_search_day:
            search_text2 = "" + search_content_day.getText();
            showDialog(false, "");
            iniDayData();
            break;

        case R.id.img_xl:
        case R.id.title:
            // With size 12504 the dropdown is switched off and its arrow hidden; otherwise the
            // selector popup opens with the current type marked.
            if (getIntent().getIntExtra("size", 1) == 12504) {
                findViewById(R.id.img_xl).setOnClickListener(null);
                findViewById(R.id.title).setOnClickListener(null);
                setTitle("工作周报");
                findViewById(R.id.img_xl).setVisibility(View.GONE);
            } else {
                show_pop1(top_list, type, false);
            }
            break;
        default:
            break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        switch (parent.getId()) {
        // Opens the week report of the tapped row's account_role_id for the current week, and
        // saves the row for the 555 result.
        case R.id.listview_fill: // 周
            Intent intent = new Intent(mActivity, WeekhtmlActivity.class);
            intent.putExtra("year", year);
            intent.putExtra("month", month);
            intent.putExtra("isShowBg", true);
            intent.putExtra("target_role_id", accountRoleAllLists.get(position).get("account_role_id") + "");
            hashMap = accountRoleAllLists.get(position);
            intent.putExtra("start_date", start_date);
            intent.putExtra("end_date", end_date);
            intent.putExtra("time", tv_date.getText() + "");
            intent.putExtra("week_text", tv_zhou.getText() + "");
            startActivityForResult(intent, 555);
            break;

        case R.id.listview_day: // 日
            Intent intent2 = new Intent(mContext, DayWorkActivity.class);
            // The day detail opens on today from the last day response, not on date.
            intent2.putExtra("target_role_id", accountRoleLists.get(position).get("account_role_id") + "");
            intent2.putExtra("date", today);
            startActivityForResult(intent2, 666);
            break;

        default:
            break;
        }

    }

    /**
     * Both toggles start true, so the first press shows the planned or none-written subset.
     */
    private boolean isPlan = true, isAll = true;

    @Override
    public void setOnSelectedListerner(int type) {
        this.type = type;
        setTitle(top_list.get(type));
        if (type == 0) { // 日
            findViewById(R.id.include_week).setVisibility(View.GONE);
            findViewById(R.id.include_day).setVisibility(View.VISIBLE);
            showDialog(false, "");
            iniDayData();
        } else if (type == 1) {
            findViewById(R.id.include_week).setVisibility(View.VISIBLE);
            findViewById(R.id.include_day).setVisibility(View.GONE);

            showDialog(false, "");
            initData();
        }
    }
}
