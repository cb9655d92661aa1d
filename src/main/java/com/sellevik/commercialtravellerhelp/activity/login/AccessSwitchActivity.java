/*
 * Lets the signed-in user pick one of the roles stored locally for them, then asks the server for
 * that role's authority data before opening the home page. onCreate loads the roles from SqliteDao
 * into infos and shows them through the adapter. Tapping a row runs setUser, which writes the
 * chosen role into the application singleton, the "msg" preferences and the user info. The OK
 * button checks that a role was picked and calls userRoleAuth, whose callback copies dozens of
 * option lists from the response into the singleton and then picks the next screen from tag,
 * isHander and is_ss. With the isHander extra set, onCreate may skip the choice entirely: it opens
 * the home page when there is no network, or when only one role exists.
 */
package com.sellevik.commercialtravellerhelp.activity.login;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.common.internet.AjaxCallBack;
import com.common.internet.FastHttp;
import com.common.internet.ResponseEntity;
import com.sellevik.commercialtravellerhelp.BaseActivity;
import com.sellevik.commercialtravellerhelp.CtHelpApplication;
import com.sellevik.commercialtravellerhelp.R;
import com.sellevik.commercialtravellerhelp.activity.Lock.CreateGesturePasswordActivity;
import com.sellevik.commercialtravellerhelp.activity.Lock.UnlockGesturePasswordActivity;
import com.sellevik.commercialtravellerhelp.activity.main.HomePage2Activity;
import com.sellevik.commercialtravellerhelp.adapter.RolesSelectAdapter;
import com.sellevik.commercialtravellerhelp.entity.HomeFun;
import com.sellevik.commercialtravellerhelp.entity.RoleInfo;
import com.sellevik.commercialtravellerhelp.sqlite.SqliteDao;
import com.sellevik.commercialtravellerhelp.utils.JsonUtil;
import com.sellevik.commercialtravellerhelp.utils.P2PSURL;
import com.sellevik.commercialtravellerhelp.utils.PinYin;
import com.sellevik.commercialtravellerhelp.utils.RoleUtil;
import com.sellevik.commercialtravellerhelp.utils.SharedPreferencesManager;
import com.sellevik.commercialtravellerhelp.utils.Tools;
import com.sellevik.commercialtravellerhelp.utils.Utility;
import com.sellevik.commercialtravellerhelp.utils.Utils;
import com.sellevik.commercialtravellerhelp.view.CircleImageView;
import com.sellevik.commercialtravellerhelp.view.ToastHelper;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Set;

/**
 * 权限切换界面
 * 
 */
public class AccessSwitchActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    private ListView listView;// 权限列表
    private TextView tv_role_desc;// 权限名
    private TextView tv_qx_desc;// 权限描述

    /**
     * Mode flag: "1" means switching roles from inside the app, "2" means choosing a role during
     * login. onCreate overwrites this default with the "tag" extra, which may be null; a null tag
     * fails every "1"/"2" check and follows their else branches.
     */
    private String tag = "1";
    private RolesSelectAdapter adapter;
    /**
     * Roles of the current user, filled once in onCreate; list positions from the ListView index
     * straight into it in setUser.
     */
    private ArrayList<RoleInfo> infos = new ArrayList<RoleInfo>();
    private TextView name, address, phone;
    private CircleImageView user_photo;
    private ImageLoader loader = ImageLoader.getInstance();
    private DisplayImageOptions options;
    /**
     * Taken from the "isczss" extra; read only on the tag "2" path, to decide whether to offer
     * gesture-password creation.
     */
    private boolean is_ss = false;
    /**
     * Taken from the "isHander" extra; enables the automatic paths in onCreate and the early
     * return in the auth callback.
     */
    private boolean isHander;
    /**
     * Defaults to true when the "is_From" extra is absent; chooses whether back leads to the
     * gesture unlock screen (true) or the first login screen (false).
     */
    private boolean is_From = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_access_swich);
        name = (TextView) findViewById(R.id.name);
        address = (TextView) findViewById(R.id.address);
        tv_qx_desc = (TextView) findViewById(R.id.tv_qx_desc);
        tv_role_desc = (TextView) findViewById(R.id.role_desc);
        isHander = getIntent().getBooleanExtra("isHander", false);
        phone = (TextView) findViewById(R.id.phone);
        user_photo = (CircleImageView) findViewById(R.id.user_photo);
        listView = (ListView) findViewById(R.id.listview_role);
        options = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisc(true).build();
        // Read here, before any use, so the title texts and both back handlers see the caller's
        // mode.
        tag = getIntent().getStringExtra("tag");
        is_ss = getIntent().getBooleanExtra("isczss", false);
        is_From = getIntent().getBooleanExtra("is_From", true);

        SqliteDao dao = new SqliteDao(this);
        // 用SqliteDao操作数据库
        infos.addAll(dao.SelecttRoles(CtHelpApplication.getInstance().getUserInfo().getUser_id()));
        adapter = new RolesSelectAdapter(infos, AccessSwitchActivity.this);

        // Automatic path. Without a network it goes straight to the home page with no auth
        // request. With a network and exactly one role it starts the auth request and opens the
        // home page at once. No setUser runs here, so the request uses whatever role state the
        // singleton already holds.
        if (isHander) {
            if (!Utility.isHaveNet(this)) {
                CtHelpApplication.getInstance().clearActivity();
                startActivity(HomePage2Activity.class);
                finish();
            } else {
                if (infos.size() == 1) {
                    // The request is asynchronous: the home page opens before the reply arrives,
                    // and the callback's isHander check stops it from navigating a second time.
                    userRoleAuth();
                    CtHelpApplication.getInstance().clearActivity();
                    startActivity(HomePage2Activity.class);
                    finish();
                }
            }
        }

        // Still runs after finish() above, because finish only schedules the close; the rest of
        // onCreate completes as usual.
        listView.setAdapter(adapter);

        if ("1".equals(tag)) {// 权限切换
            setTitle("权限切换");
            tv_qx_desc.setText("权限切换");
        } else {// 登录权限选择
            setTitle("选择权限");
            tv_qx_desc.setText("请选择以下权限进入页面");
        }

        phone.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                Utils.CallTel(AccessSwitchActivity.this, phone.getText() + "");
            }
        });

        // A sex value of 2 gets a different placeholder drawable; when a head picture URL exists,
        // the image loader replaces the placeholder once the picture loads.
        if (2 == CtHelpApplication.getInstance().getUserInfo().getSex()) {
            user_photo.setImageResource(R.drawable.weimei_nv);
        }
        if (!Tools.isNull(CtHelpApplication.getInstance().getUserInfo().getHead_pic())) {
            loader.displayImage(CtHelpApplication.getInstance().getUserInfo().getHead_pic(), user_photo, options);
        }

        name.setText(CtHelpApplication.getInstance().getUserInfo().getRealname());
        phone.setText(CtHelpApplication.getInstance().getUserInfo().getMobile());

        listView.setOnItemClickListener(this);
        // Both buttons are routed to this class's onClick override, which first hands the view to
        // BaseActivity.onClick.
        findViewById(R.id.btn_ok).setOnClickListener(this);
        findViewById(R.id.button1).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btn_ok:
                // isFastDoubleClick(1000) drops a repeated tap so that rapid presses don't fire
                // several auth requests.
                if (Utility.isFastDoubleClick(1000)) {
                    return;
                }
                // role_desc is filled only by setUser, so this stays empty until the user taps a
                // row (or until something else sets the field).
                String roleID = CtHelpApplication.getInstance().role_desc;
                if (Tools.isNull(roleID)) {
                    ToastHelper.show(this, "请选择权限");
                    return;
                }
                userRoleAuth();
                break;
            case R.id.button1:// 返回按钮
                // When switching roles this screen just closes. In login mode it opens the unlock
                // or first-login screen but does not finish itself.
                if ("1".equals(tag)) {
                    finish();
                } else {
                    if (is_From) {
                        startActivity(UnlockGesturePasswordActivity.class);
                    } else
                        startActivity(LoginFristActivity.class);
                }
                break;
        }
    }

    /**
     * Sends the resolution bucket to the AUTHORITY endpoint while a wait dialog shows. On a
     * successful reply it stores the role's menus, drop-down options and settings in
     * CtHelpApplication, then navigates. It relies on role and user state set earlier, either by
     * setUser or by an earlier session.
     */
    public void userRoleAuth() {
        showDialog(false, "请稍等..");
        HashMap<String, String> map = new HashMap<String, String>();

        int width = Utility.getsW(mContext);
        // 按屏幕宽度上报分辨率档位：1(720以上), 2(480-720, 默认), 3(480及以下)
        map.put("resolution", "2");

        // Example: width 1080 gives "1", width 600 gives "2", width 480 gives "3". A width of 0 or
        // less matches no range and keeps the default "2".
        if (width > 0 && width <= 480) {
            map.put("resolution", "3");
        }
        if (width > 480 && width <= 720) {
            map.put("resolution", "2");
        }
        if (width > 720) {
            map.put("resolution", "1");
        }

        // Only the resolution goes into the request map; any role or user identity must travel
        // through FastHttp's own handling.
        FastHttp.ajax(P2PSURL.AUTHORITY, map, new AjaxCallBack() {

            @SuppressWarnings("unchecked")
            @Override
            public void callBack(ResponseEntity responseEntity) {
                endDialog(false);
                // A non-zero status here means the transport failed, which is separate from the
                // server's own "status" field checked below.
                if (responseEntity.getStatus() != 0) {
                    NetErrorEndDialog(true);
                    return;
                }
                HashMap<String, Object> map2 = JsonUtil.parseJsonFinal(responseEntity.getContentAsString(), mContext);
                // The value is turned into a string first, so a numeric 0 and the string "0" both
                // count as success.
                if ("0".equals("" + map2.get("status"))) {
                    HashMap<String, Object> data = (HashMap<String, Object>) map2.get("data");
                    ArrayList<HashMap<String, Object>> arrFun = (ArrayList<HashMap<String, Object>>) data.get("homeIconList");
                    try {
                        // server_time is read as seconds and scaled to milliseconds before
                        // subtracting the local clock. For example, server_time 1700000000 against
                        // a local 1700000000500 ms gives an offset of -500. If the field is
                        // missing or not a number, the exception is swallowed and the previous
                        // offset stays.
                        long serverTime = Long.parseLong("" + data.get("server_time"));
                        long localTime = System.currentTimeMillis();
                        long offsetTime = serverTime * 1000 - localTime;
                        CtHelpApplication.getInstance().setOffsetTime((int) offsetTime);
                    } catch (Exception e) {
                    }
                    HashMap<String, String> statement = null;
                    // The statement block is optional; only its scene flag is stored, turned into
                    // a string.
                    if (data.containsKey("statement"))
                        statement = (HashMap<String, String>) data.get("statement");
                    if (statement != null)
                        CtHelpApplication.getInstance().setStatement(statement.get("is_show_hospitail_stat_change_scene") + "");
                    // String concatenation turns a missing guide_path into the text "null" instead
                    // of a null reference.
                    CtHelpApplication.getInstance().setGuidePic(data.get("guide_path") + "");
                    ArrayList<HashMap<String, Object>> nav_fun = (ArrayList<HashMap<String, Object>>) data.get("navIconList");
                    ArrayList<HashMap<String, Object>> authorityList = (ArrayList<HashMap<String, Object>>) data
                            .get("authorityList");

                    ArrayList<HashMap<String, Object>> taskTagOption = (ArrayList<HashMap<String, Object>>) data
                            .get("taskTagOption");
                    CtHelpApplication.getInstance().setTaskFlowDropdown(taskTagOption);
                    ArrayList<HashMap<String, Object>> questionCategoryDropdown = (ArrayList<HashMap<String, Object>>) data
                            .get("questionCategoryDropdown");
                    CtHelpApplication.getInstance().setQuestionCategoryDropdown(questionCategoryDropdown);
                    ArrayList<HashMap<String, Object>> taskSettingSignRadius = (ArrayList<HashMap<String, Object>>) data
                            .get("taskSettingSignRadius");
                    CtHelpApplication.getInstance().setTaskSettingSignRadius(taskSettingSignRadius);
                    // moduleMap is cleared and rebuilt from homeIconList, so modules from the
                    // previous role disappear. An icon with an empty submenu adds its own pinyin
                    // name and int value. An icon with submenu items adds each item in its place.
                    // An icon whose submenu is null adds nothing.
                    CtHelpApplication.getInstance().moduleMap.clear();
                    for (int i = 0; i < arrFun.size(); i++) {
                        HashMap<String, Object> h = arrFun.get(i);
                        ArrayList<HashMap<String, String>> submenu = (ArrayList<HashMap<String, String>>) h.get("submenu");
                        if (submenu != null && submenu.size() == 0) {
                            // Keys are pinyin conversions of the display text, so two names with
                            // the same pinyin overwrite each other and the later one wins.
                            CtHelpApplication.getInstance().moduleMap.put(PinYin.getPinYin(h.get("str") + ""), Integer.parseInt(h.get("int") + ""));
                        } else if (submenu != null && submenu.size() > 0) {
                            for (int j = 0; j < submenu.size(); j++) {
                                CtHelpApplication.getInstance().moduleMap.put(PinYin.getPinYin(submenu.get(j).get("str") + ""),
                                        Integer.parseInt(submenu.get(j).get("int") + ""));
                            }
                        }
                    }
                    ArrayList<HashMap<String, Object>> doctorCustomLabelList = (ArrayList<HashMap<String, Object>>) data
                            .get("doctorCustomLabelList");
                    CtHelpApplication.getInstance().setDoctorCustomDropdown(doctorCustomLabelList);
                    ArrayList<HashMap<String, Object>> clientScreenStatusOption = (ArrayList<HashMap<String, Object>>) data
                            .get("clientScreenStatusOption");
                    CtHelpApplication.getInstance().setClientScreenStatusOption(clientScreenStatusOption);
                    HashMap<String, Object> clientClassLabelList = (HashMap<String, Object>) data.get("clientClassLabelList");
                    CtHelpApplication.getInstance().setClientClassLabelList(clientClassLabelList);
                    ArrayList<HashMap<String, Object>> taskScreenStatusOption = (ArrayList<HashMap<String, Object>>) data
                            .get("taskScreenStatusOption");
                    CtHelpApplication.getInstance().setTaskScreenStatusOption(taskScreenStatusOption);
                    ArrayList<HashMap<String, Object>> devloperClientStage = (ArrayList<HashMap<String, Object>>) data
                            .get("devloperClientStage");
                    CtHelpApplication.getInstance().setDevloperClientStage(devloperClientStage);
                    ArrayList<HashMap<String, Object>> doctorLevelOption = (ArrayList<HashMap<String, Object>>) data
                            .get("doctorLevelOption");
                    CtHelpApplication.getInstance().setDoctorLevelOption(doctorLevelOption);
                    ArrayList<HashMap<String, Object>> taskVisitFormDropdown = (ArrayList<HashMap<String, Object>>) data
                            .get("taskVisitFormDropdown");
                    CtHelpApplication.getInstance().setTaskVisitFormDropdown(taskVisitFormDropdown);
                    ArrayList<HashMap<String, Object>> yearMonthInPeriod = (ArrayList<HashMap<String, Object>>) data
                            .get("yearMonthInPeriod");
                    CtHelpApplication.getInstance().setYearMonthInPeriod(yearMonthInPeriod);
                    ArrayList<HashMap<String, Object>> taskPurposeDropdown = (ArrayList<HashMap<String, Object>>) data
                            .get("taskPurposeDropdown");
                    CtHelpApplication.getInstance().setTaskPurposeDropdown(taskPurposeDropdown);
                    ArrayList<HashMap<String, Object>> activityScreenStatusOption = (ArrayList<HashMap<String, Object>>) data
                            .get("activityScreenStatusOption");
                    CtHelpApplication.getInstance().setActivityScreenStatusOption(activityScreenStatusOption);
                    ArrayList<HashMap<String, Object>> timeOffTerritoryTypeDropdown = (ArrayList<HashMap<String, Object>>) data
                            .get("timeOffTerritoryTypeDropdown");
                    CtHelpApplication.getInstance().setTimeOffTerritoryTypeDropdown(timeOffTerritoryTypeDropdown);
                    ArrayList<HashMap<String, Object>> taskMatterOption = (ArrayList<HashMap<String, Object>>) data
                            .get("taskMatterOption");
                    CtHelpApplication.getInstance().setTaskMatterOption(taskMatterOption);
                    ArrayList<HashMap<String, Object>> doctorLevelAll = (ArrayList<HashMap<String, Object>>) data.get("doctorLevelAll");
                    CtHelpApplication.getInstance().setDoctorLevelAll(doctorLevelAll);
                    ArrayList<HashMap<String, Object>> scheduleScreenStatusOption = (ArrayList<HashMap<String, Object>>) data
                            .get("scheduleScreenStatusOption");
                    CtHelpApplication.getInstance().setScheduleScreenStatusOption(scheduleScreenStatusOption);
                    ArrayList<HashMap<String, Object>> clientGenreOption = (ArrayList<HashMap<String, Object>>) data.get("clientGenreOption");
                    CtHelpApplication.getInstance().setClientGenreOption(clientGenreOption);
                    CtHelpApplication.getInstance().setAccountAssignment(authorityList);
                    // These lists are read now but stored further down, together with the
                    // custom-field and option setters.
                    ArrayList<HashMap<String, Object>> clientLevelOption = (ArrayList<HashMap<String, Object>>) data.get("clientLevelOption");
                    ArrayList<HashMap<String, Object>> approvalDropdown = (ArrayList<HashMap<String, Object>>) data.get("approvalDropdown");
                    HashMap<String, Object> clientCustomFiledDropdown = (HashMap<String, Object>) data.get("clientCustomFiledDropdown");
                    HashMap<String, Object> taskCustomFiledDropdown = (HashMap<String, Object>) data.get("taskCustomFiledDropdown");
                    ArrayList<HashMap<String, Object>> doctorCustomFiledDropdown = (ArrayList<HashMap<String, Object>>) data
                            .get("doctorCustomFiledDropdown");
                    ArrayList<HashMap<String, Object>> scheduleTypeList = (ArrayList<HashMap<String, Object>>) data.get("scheduleTypeList");
                    ArrayList<HashMap<String, Object>> scheduleDropdown = (ArrayList<HashMap<String, Object>>) data.get("scheduleDropdown");
                    CtHelpApplication.getInstance().setScheduleDropdown(scheduleDropdown);
                    ArrayList<HashMap<String, Object>> authRoleList = (ArrayList<HashMap<String, Object>>) data.get("authRoleList");
                    CtHelpApplication.getInstance().setAuthRoleList(authRoleList);

                    ArrayList<HashMap<String, Object>> doctorDutyDropdown = (ArrayList<HashMap<String, Object>>) data
                            .get("doctorDutyDropdown");
                    CtHelpApplication.getInstance().setDoctorDutyDropdown(doctorDutyDropdown);

                    ArrayList<HashMap<String, Object>> taskOptionList = (ArrayList<HashMap<String, Object>>) data.get("taskOptionList");
                    CtHelpApplication.getInstance().setTaskOptionList(taskOptionList);
                    ArrayList<HashMap<String, Object>> doctorRankOption = (ArrayList<HashMap<String, Object>>) data.get("doctorRankOption");
                    CtHelpApplication.getInstance().setDoctorRankOption(doctorRankOption);

                    ArrayList<HashMap<String, Object>> hotVisitIconList = (ArrayList<HashMap<String, Object>>) data.get("hotVisitIconList");
                    CtHelpApplication.getInstance().setHotVisitIconList(hotVisitIconList);

                    ArrayList<HashMap<String, Object>> globalSettingList = (ArrayList<HashMap<String, Object>>) data.get("globalSettingList");
                    CtHelpApplication.getInstance().setGlobalSettingList(globalSettingList);

                    ArrayList<HashMap<String, Object>> clientNatureDropdown = (ArrayList<HashMap<String, Object>>) data.get("clientNatureDropdown");
                    CtHelpApplication.getInstance().setClientNatureDropdown(clientNatureDropdown);

                    ArrayList<HashMap<String, Object>> clientPayTypeDropdown = (ArrayList<HashMap<String, Object>>) data.get("clientPayTypeDropdown");
                    CtHelpApplication.getInstance().setClientPayTypeDropdown(clientPayTypeDropdown);

                    ArrayList<HashMap<String, Object>> clientTrenchDropdown = (ArrayList<HashMap<String, Object>>) data.get("clientTrenchDropdown");
                    CtHelpApplication.getInstance().setClientTrenchDropdown(clientTrenchDropdown);

                    ArrayList<HashMap<String, Object>> clientShelfDropdown = (ArrayList<HashMap<String, Object>>) data.get("clientShelfDropdown");
                    CtHelpApplication.getInstance().setClientShelfDropdown(clientShelfDropdown);

                    ArrayList<HashMap<String, Object>> activityOptionList = (ArrayList<HashMap<String, Object>>) data.get("activityOptionList");
                    // 活动的类型
                    CtHelpApplication.getInstance().setActivityClientList(activityOptionList);

                    ArrayList<HashMap<String, Object>> customIconList = (ArrayList<HashMap<String, Object>>) data.get("customIconList");
                    // The custom icon list must be set before the cached menu below is checked,
                    // because that check reads it back through getCustomIconList.
                    CtHelpApplication.getInstance().setCustomIconList(RoleUtil.getInstance().getHomeMenuData(customIconList, 0));
                    // The shortcut menu is cached per role under "pathMenu_" plus the role id, so
                    // each role keeps its own selection.
                    HashMap<String, HomeFun> map = (HashMap<String, HomeFun>) CtHelpApplication.getInstance()
                            .getObj("pathMenu_" + CtHelpApplication.getInstance().getUserInfo().getRole_id());
                    if (map == null) {
                        // 没有缓存时取前5个自定义图标
                        map = new HashMap<String, HomeFun>();
                        // With no cache it seeds the menu with the first icons in list order,
                        // keyed by fun_id. The loop breaks after index 4, so at most five are
                        // kept; a shorter list contributes all of its icons.
                        for (int m = 0; m < CtHelpApplication.getInstance().getCustomIconList().size(); m++) {
                            HomeFun homeFun = CtHelpApplication.getInstance().getCustomIconList().get(m);
                            map.put(homeFun.fun_id + "", homeFun);
                            if (m == 4)
                                break;
                        }
                        CtHelpApplication.getInstance().saveObj("pathMenu_" + CtHelpApplication.getInstance().getUserInfo().getRole_id(), map);
                    } else {
                        // 去掉缓存中已不在自定义图标列表里的项
                        HashMap<String, HomeFun> map3 = new HashMap<String, HomeFun>();
                        // The loop walks the original map's keys while removing from the copy, so
                        // the map being iterated is never changed during iteration. A cached icon
                        // whose fun_id no longer appears in the new custom list is dropped before
                        // saving.
                        map3.putAll(map);
                        Set<String> it = map.keySet();
                        for (String s : it) {
                            boolean isExsit = false;
                            for (int n = 0; n < CtHelpApplication.getInstance().getCustomIconList().size(); n++) {
                                if (s.equals(CtHelpApplication.getInstance().getCustomIconList().get(n).fun_id + "")) {
                                    isExsit = true;
                                }
                            }
                            if (!isExsit) {
                                map3.remove(s);
                            }
                        }
                        CtHelpApplication.getInstance().saveObj("pathMenu_" + CtHelpApplication.getInstance().getUserInfo().getRole_id(), map3);
                    }

                    CtHelpApplication.getInstance().setClientCustomFiledDropdown(clientCustomFiledDropdown);// 客户的自定义字段
                    CtHelpApplication.getInstance().setDoctorCustomFiledDropdown(doctorCustomFiledDropdown);// 医生的自定义字段
                    CtHelpApplication.getInstance().setTaskCustomFiledDropdown(taskCustomFiledDropdown);// 拜访的自定义字段
                    CtHelpApplication.getInstance().setApproveClassData(approvalDropdown);// 审批的类型
                    CtHelpApplication.getInstance().setScheduleOptionData(scheduleTypeList);

                    RoleUtil util = new RoleUtil();

                    CtHelpApplication.getInstance().setTab_fun(nav_fun);
                    CtHelpApplication.getInstance().setScreen_fun(clientLevelOption);

                    // 首页权限
                    CtHelpApplication.getInstance().setHome_fun(util.getHomeMenuData(arrFun, 1));
                    // In the automatic single-role case onCreate has already opened the home page,
                    // so the state is stored but no second navigation happens.
                    if (isHander && infos.size() == 1) {
                        return;
                    }
                    // Login path. Gesture-password creation is offered only when is_ss is set,
                    // user info exists, SqliteDao.selectfirst returns "0" for this user, and the
                    // "jump_ss" preference is 0. Every other case clears the activity stack and
                    // opens the home page.
                    if ("2".equals(tag)) {
                        SqliteDao dao = new SqliteDao(mContext);

                        if (is_ss && CtHelpApplication.getInstance().getUserInfo() != null && "0".equals(dao.selectfirst(CtHelpApplication.getInstance().getUserInfo().getUser_id()))) {
                            if (SharedPreferencesManager.getInstance(mContext).getInt("jump_ss") == 0) {
                                // This branch opens the creation screen without clearing the
                                // activity stack, unlike the home-page branches.
                                Intent i = new Intent(mActivity, CreateGesturePasswordActivity.class);
                                i.putExtra("isczss", is_ss);
                                startActivity(i);
                            } else {
                                CtHelpApplication.getInstance().clearActivity();
                                startActivity(HomePage2Activity.class);
                                
                            }
                        } else {
                            CtHelpApplication.getInstance().clearActivity();
                            startActivity(HomePage2Activity.class);
                           
                        }
                        // Reached by all three tag "2" outcomes, so this screen always closes
                        // after a successful login-mode auth.
                        finish();
                    } else {
                        // Role switching, or any tag other than "2": reset the stack and reload
                        // the home page with the new role's data.
                        CtHelpApplication.getInstance().clearActivity();
                        startActivity(HomePage2Activity.class);
                        finish();
                    }

                } else {
                    // The server answered but refused; its msg is shown and the user stays on this
                    // screen to retry or pick another role.
                    ToastHelper.show(mContext, "" + map2.get("msg"));
                }
            }

            @Override
            public boolean stop(int errorCode) {
                baseHandler.sendEmptyMessage(errorCode);
                return false;
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is redirected only in login mode ("2"), to the same targets as the on-screen back
        // button; it also finishes this screen. In every mode the key still goes on to the
        // superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if ("2".equals(tag)) {
                if (is_From) {
                    startActivity(UnlockGesturePasswordActivity.class);
                    finish();
                } else {
                    startActivity(LoginFristActivity.class);
                }
                finish();
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View arg1, int position, long arg3) {
        // Only clicks from the role list are handled; other list views are ignored.
        switch (parent.getId()) {
            case R.id.listview_role:
                setUser(position);

                break;

            default:
                break;
        }

    }

    /** 选中角色并保存其信息 */
    private void setUser(int position) {
        // role_desc and role_id on the singleton are what the OK button's empty check reads.
        CtHelpApplication.getInstance().role_desc = infos.get(position).getRole_name();
        CtHelpApplication.getInstance().role_id = infos.get(position).getRole_id();

        // Each value goes through its own editor and commit, so role_id and role_desc are written
        // in two separate synchronous writes to the "msg" preferences.
        SharedPreferences sharedPreferences = getSharedPreferences("msg", MODE_APPEND);
        sharedPreferences.edit().putString("role_id", infos.get(position).getRole_id()).commit();
        sharedPreferences.edit().putString("role_desc", infos.get(position).getRole_name()).commit();

        // Copies the chosen role's fields onto the shared user info. setRole_id below also changes
        // the key used for the "pathMenu_" cache in the auth callback.
        CtHelpApplication.getInstance().getUserInfo().setRole(infos.get(position).getRole_name());
        CtHelpApplication.getInstance().getUserInfo().setRole_description(infos.get(position).getRole_description());
        CtHelpApplication.getInstance().getUserInfo().setProvince(infos.get(position).getProvince());
        CtHelpApplication.getInstance().getUserInfo().setCity(infos.get(position).getCity());
        CtHelpApplication.getInstance().getUserInfo().setLocation(infos.get(position).getLocation());
        CtHelpApplication.getInstance().getUserInfo().setProvice_role_id(infos.get(position).getProvice_role_id());
        CtHelpApplication.getInstance().getUserInfo().setParent_id( (infos.get(position).getParent_role_id()));
        CtHelpApplication.getInstance().getUserInfo().setRole_id(infos.get(position).getRole_id());
        CtHelpApplication.getInstance().getUserInfo().setLocation_pc(infos.get(position).getNamed());
        // Highlights the chosen row; picking again simply overwrites all the values above with the
        // new role.
        adapter.setSelected(position);
    }
}
