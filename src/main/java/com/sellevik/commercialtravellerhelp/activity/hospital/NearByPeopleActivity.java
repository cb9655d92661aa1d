/*
 * Shows the representatives near the device who are currently on visits, either as a paged list or
 * as map markers, and lets the user call one, navigate to the site, file a same-day schedule or
 * start a quick visit task. A one-shot location fix in the listener stores latitude, longitude and
 * point, resets paging and calls getClienList. getClienList posts that position together with the
 * search fields and the screen-bar values, then fills dataList. dataList is shared by the list
 * adapter, the markers built in initMapData and the bottom panel opened by a marker tap, whose
 * index and row are kept in position and tempItem. Filters come from the search screen through
 * onActivityResult or from the screen bar through onScreenSelected, and each reloads from page 1.
 */
package com.sellevik.commercialtravellerhelp.activity.hospital;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.model.LatLng;
import com.common.internet.AjaxCallBack;
import com.common.internet.FastHttp;
import com.common.internet.ResponseEntity;
import com.sellevik.commercialtravellerhelp.BaseActivity;
import com.sellevik.commercialtravellerhelp.CtHelpApplication;
import com.sellevik.commercialtravellerhelp.MyMapActivity;
import com.sellevik.commercialtravellerhelp.R;
import com.sellevik.commercialtravellerhelp.activity.investment.InvestmentViewTools;
import com.sellevik.commercialtravellerhelp.activity.map.DensityUtil;
import com.sellevik.commercialtravellerhelp.adapter.NearByPeopleAdapter;
import com.sellevik.commercialtravellerhelp.filter.ScreenOutSideView;
import com.sellevik.commercialtravellerhelp.utils.JsonUtil;
import com.sellevik.commercialtravellerhelp.utils.P2PSURL;
import com.sellevik.commercialtravellerhelp.utils.ScreenUtils;
import com.sellevik.commercialtravellerhelp.utils.SignAbandonQdUtil;
import com.sellevik.commercialtravellerhelp.utils.StartActivityManager;
import com.sellevik.commercialtravellerhelp.utils.Tools;
import com.sellevik.commercialtravellerhelp.utils.Utility;
import com.sellevik.commercialtravellerhelp.utils.Utils;
import com.sellevik.commercialtravellerhelp.view.CircleImageView;
import com.sellevik.commercialtravellerhelp.view.MarqueeText;
import com.sellevik.commercialtravellerhelp.view.ToastHelper;
import com.sellevik.commercialtravellerhelp.view.XListView;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.TimeZone;

/**
 * The activity is its own listener for the pull list, the screen bar and the base retry hook.
 * Every server call goes through a FastHttp callback whose stop() forwards the action id to
 * baseHandler and returns false.
 */
public class NearByPeopleActivity extends MyMapActivity implements XListView.IXListViewListener, View.OnFocusChangeListener, BaseActivity.TryAgin, ScreenOutSideView.ScreenSelected {
    private LinearLayout ll_nodata;
    private XListView clientFlowList;
    private TextView ydname, ydjb, ydaddress, tv_sales, tv_dj, tv_client_name;
    private NearByPeopleAdapter adapter;
    /**
     * Backing rows for the list, the markers and the bottom panel. The list is handed to the
     * adapter, changed in place and followed by notifyDataSetChanged. A fresh load (isloadmore
     * false) clears it, and a load-more appends to it.
     */
    private ArrayList<HashMap<String, Object>> dataList = new ArrayList<HashMap<String, Object>>();
    private MarqueeText key_ed, total1;
    private Calendar calendar1;
    int year, month, day;
    /**
     * Read from the "class" extra in onCreate. A value of 0 sends an empty class to the server and
     * makes the screen bar default to "2".
     */
    private int mClass = 0;// 产品线默认拜访　０
    private String taskType = "1"; // 拜访－１
    private HashMap<String, String> searchdata = new HashMap<String, String>();// 搜索的数据
    private String level = "";// 等级
    private String province = "";// 地区A
    private String city = "";// 地区B
    /**
     * Only the value "1" is tested. It turns a panel tap into the JudgeAdd check instead of
     * returning the row to the caller.
     */
    private String is_quickly;// 是否是一键拜访
    private String[] from = new String[]{"icon", "name", "level",
            "location_list", "charge_realname", "charge_role_description"};
    private int[] to = new int[]{R.id.ing_staust, R.id.name, R.id.level,
            R.id.address, R.id.db_name, R.id.user_role_description};
    private ImageView img_sleep, img_navigation, img_call, btn_search, i_map, iv_clear;
    /**
     * Rebuilt from scratch on every search-screen result and shown in key_ed. The iv_clear handler
     * empties it.
     */
    private String shaixuan = "";// 搜索条件，显示在搜索框里
    private MapView mMapView;
    private BaiduMap mMap;
    private String control = "1";
    private boolean is_schedule;
    private String client_name = "";// 关键字
    private String user_name = "";// 代表
    private String is_healthcare = "";// 是否是医保
    private String goods_id = "";// 涉及产品id
    private String genre = ""; // 终端形态
    private boolean is_map = false;// 是否显示地图
    private boolean isMap = false;// 是否显示地图,上级页面传入
    private ArrayList<String> top_list = new ArrayList<String>();
    private ArrayList<Integer> top_list_img = new ArrayList<Integer>();
    /**
     * Filter state handed to ScreenOutSideView and to the filter screen. It holds the same
     * screenList and functionMap objects that initScreenData creates, so refilling functionMap in
     * onScreenInside changes what allData carries.
     */
    HashMap<String, Object> allData = new HashMap<String, Object>();
    /**
     * Key/value pairs from the screen bar. getClienList merges them into the request after its own
     * keys, so on a name clash these values win.
     */
    HashMap<String, String> screenValue = new HashMap<String, String>();
    HashMap<String, Boolean> functionMap = new HashMap<String, Boolean>();
    private HashMap<String, Object> OtherList = new HashMap<String, Object>();
    private HashMap<String, Object> GoodsList = new HashMap<String, Object>();
    private HashMap<String, Object> screenList = new HashMap<String, Object>();
    public MyLocationListenner myListener = new MyLocationListenner();
    LocationClient mLocClient;
    private String tempClass = "";// 拜访类型
    private TextView tv_client_address, tv_client_role, tv_client_time;
    private RelativeLayout re_item, re_layout_map;
    /**
     * Row of the last tapped marker, read by the call button and the panel's schedule button.
     * Until a marker is tapped it is an empty map.
     */
    private HashMap<String, Object> tempItem = new HashMap<String, Object>();
    HashMap<String, Object> itemData = new HashMap<String, Object>();
    private HashMap<String, String> phayClientsmap = new HashMap<String, String>();
    /**
     * Set in initmap when the matching navigation package is installed. The navigation click uses
     * the pair to choose between a choice dialog, a single app and the web fallback.
     */
    private boolean isBd, isGd;
    /**
     * Single marker layout inflated once by getView and re-bound for every row before its icon is
     * built.
     */
    private View view;
    private CircleImageView img_top;
    private TextView tv_top, tv_detail, tv_name;
    private String source = "";
    protected int postion_map;
    /**
     * Stays null until the first successful fix. initMapData uses that to decide whether to centre
     * on the first client or on the user.
     */
    private LatLng point;// 当前位置的坐标
    /**
     * Both stay 0.0 until a fix arrives, so any load made before then sends "0.0" for both.
     */
    private double latitude, longitude;
    protected boolean isYwBf;
    private int pop_top_postion = 0;
    /**
     * page always names the next page to request. Each successful response increments it, and
     * every fresh load resets it to 1. currentPage and pagecount hold the server's values as text
     * and feed the btn_more check.
     */
    private int page = 1;
    private String currentPage = "1";
    private String pagecount = "1";
    private boolean isloadmore = false;
    /**
     * Index into dataList, taken from the tapped marker's bundle. It stays in step because a fresh
     * load clears the markers and hides the panel.
     */
    private int position;
    /**
     * Falls back to the logged-in user's role id when neither the intent nor the search screen
     * supplies one.
     */
    private String target_role_id = "";// 发起任务请求的人员ID(非必须)
    private LinearLayout ll_screen_view, ll_client_bom;
    private View screenView;
    private ScreenOutSideView screenOutSideView;
    private HashMap<String, Object> RoleList = new HashMap<String, Object>();

    /**
     * Wires the views, reads the intent extras, builds the screen bar and the map, then starts or
     * re-requests location. The first list load comes from the location listener rather than from
     * here, and that listener also closes the loading dialog opened here.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_near_by_people);
        clientFlowList = (XListView) findViewById(R.id.listView1);
        calendar1 = Calendar.getInstance();
        year = calendar1.get(Calendar.YEAR);
        month = calendar1.get(Calendar.MONTH);
        day = calendar1.get(Calendar.DAY_OF_MONTH);

        isMap = getIntent().getBooleanExtra("isMap", false);

        is_schedule = getIntent().getBooleanExtra("is_schedule", false);

        tv_client_name = (TextView) findViewById(R.id.tv_client_name);

        adapter = new NearByPeopleAdapter(mContext, dataList);

        key_ed = (MarqueeText) findViewById(R.id.search_content);
        tv_detail = (TextView) findViewById(R.id.tv_detail);

        img_sleep = (ImageView) findViewById(R.id.img_sleep);
        findViewById(R.id.btn_location).setOnClickListener(this);
        ll_nodata = (LinearLayout) findViewById(R.id.ll_no_data);
        key_ed.setOnClickListener(this);
        btn_search = (ImageView) findViewById(R.id.btn_search);
        iv_clear = (ImageView) findViewById(R.id.iv_clear_pharmacy);
        iv_clear.setOnClickListener(this);
        btn_search.setOnClickListener(this);
        tv_top = (TextView) findViewById(R.id.tv_top);
        img_top = (CircleImageView) findViewById(R.id.img_top);

        clientFlowList.setAdapter(adapter);

        // Row buttons. Creating a schedule asks for confirmation first, and only the button at
        // index 1 runs SaveSchedule. Calling stops with a toast when the row has no charge_mobile.
        adapter.setClick(new NearByPeopleAdapter.ClickInterface() {

            @Override
            public void onClickCreate(final HashMap<String, Object> map) {

                showCustomDialog1("是否创建行程备案?", "取消", "确定",
                        new BaseActivity.ButtonClick() {
                            @Override
                            public void onButtonClick(View view, int postion) {

                                if (postion == 1) {
                                    showDialog(false, "", true);
                                    SaveSchedule(map);
                                }
                            }
                        });


            }

            @Override
            public void onClickCall(HashMap<String, Object> map) {
                if (Tools
                        .isNull("" + map.get("charge_mobile"))) {
                    ToastHelper.show(mContext,
                            "无号码");
                    return;
                }

                Utils.CallTel(NearByPeopleActivity.this,
                        ""
                                + map.get("charge_mobile"));
            }
        });
        clientFlowList.setPullLoadEnable(true);// 是否可以加载更多
        clientFlowList.setPullRefreshEnable(true);// 是否可以刷新
        clientFlowList.setXListViewListener(this);

        // getStringExtra returns null for an absent key, so control, taskType and is_quickly lose
        // their field defaults when the caller omits them.
        mClass = getIntent().getIntExtra("class", 0);
        control = getIntent().getStringExtra("control");
        taskType = getIntent().getStringExtra("type");
        is_quickly = getIntent().getStringExtra("is_quickly");
        // An explicit target role from the caller wins. Otherwise the current user's own role id
        // is used.
        if (!Tools.isNull(getIntent().getStringExtra("target_role_id"))) {
            target_role_id = getIntent().getStringExtra("target_role_id");
        } else {
            target_role_id = CtHelpApplication.getInstance().getUserInfo().getRole_id();
        }
        setTitle("附近代表");

        ll_screen_view = (LinearLayout) findViewById(R.id.ll_screen_view);
        // initScreenData must run before putData so that allData already holds screenList and
        // functionMap.
        initScreenData();
        screenOutSideView = new ScreenOutSideView(mActivity);
        screenView = screenOutSideView.initView();

        screenOutSideView.setScreenSelected(this);
        screenOutSideView.llLayout.setVisibility(View.GONE);

        screenOutSideView.putData(allData, screenValue);
        ll_screen_view.addView(screenView,
                new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f));

        // initmap assigns re_layout_map and creates mLocClient, so it has to come before the isMap
        // branch and the location start below.
        initmap();
        showDialog(true, getString(R.string.loading));
        findViewById(R.id.btn_ok).setOnClickListener(this);
        setRightBg(R.drawable.btn_map_icon);
        // When the caller asks for the map, the map layer opens first and the right button
        // switches to the list icon. is_map follows isMap.
        if (isMap) {
            re_layout_map.setVisibility(View.VISIBLE);
            ll_nodata.setVisibility(View.GONE);
            is_map = isMap;
            setRightBg(R.drawable.btn_list_icon);
        }

        // A started client only needs a new request. Otherwise start() triggers the single fix
        // configured in initmap.
        if (mLocClient.isStarted()) {

            mLocClient.requestLocation();
        } else {
            mLocClient.start();
        }
    }

    /**
     * Posts a schedule for today, 8:00 to 18:00, for the given row. On status "0" it opens the
     * schedule screen with the returned schedule_id. The type sent is the row's class, except that
     * class "4" is sent as "5". The plan text is the name plus a visit label for classes 1 to 4,
     * and nothing extra for any other class.
     */
    private void SaveSchedule(HashMap<String, Object> item) {
        String clientLevel = (item.get("class") + "").equals("4") ? "5" : (item.get("class") + "");
        String cTag = (item.get("class") + "").equals("1") ? "药店拜访"
                : ((item.get("class") + "").equals("2") ? "医院拜访" : ((item.get("class") + "").equals("3") ? "商务拜访" : ((item.get("class") + "").equals("4") ? "个人拜访" : "")));
        SimpleDateFormat sdf1 = new SimpleDateFormat(
                "yyyy-MM-dd HH:mm"), sdf2 = new SimpleDateFormat(
                "yyyy-MM-dd HH:mm"), sdf = new SimpleDateFormat(
                "yyyy-MM-dd HH:mm");
        sdf1.setTimeZone(TimeZone.getTimeZone("GMT+8"));
        sdf2.setTimeZone(TimeZone.getTimeZone("GMT+8"));
        sdf.setTimeZone(TimeZone.getTimeZone("GMT+8"));
        Calendar c = Calendar.getInstance();
        // Builds today's date as year-month-day with a two-digit month and day. Calendar.MONTH
        // counts from 0, so a field value of 2 becomes 3 and is padded to "03", and a day of 7
        // becomes "07".
        StringBuffer temp = new StringBuffer();
        temp.append(c.get(Calendar.YEAR) + "-");
        if (c.get(Calendar.MONTH) + 1 < 10) {
            temp.append("0");
        }
        temp.append((c.get(Calendar.MONTH) + 1) + "-");
        if (c.get(Calendar.DAY_OF_MONTH) < 10) {
            temp.append("0");
        }
        temp.append(c.get(Calendar.DAY_OF_MONTH) + "");
        HashMap<String, String> map = new HashMap<String, String>();
        String urlRt = P2PSURL.SCHEDULE_ADD;
        String url = P2PSURL.SCHEDULE_ADD;
        map.put("client_id", item.get("client_id") + "");

        map.put("lat", item.get("lat") + "");
        map.put("lng", item.get("lng") + "");
        map.put("province_id", item.get("province_id") + "");
        map.put("city_id", item.get("city_id") + "");
        map.put("area_id", item.get("area_id") + "");
        map.put("type", clientLevel + "");

        map.put("title", item.get("name") + "");
        // The address sent is location and address joined by one space, matching what the panel
        // shows after "地址 : ".
        map.put("address", item.get("location")+" "+item.get("address"));

        map.put("plan_matter", item.get("name") + cTag);
        map.put("priority", "1");
        map.put("plan_in_date", temp.toString() + " 8:00");
        map.put("plan_out_date", temp.toString() + " 18:00");
        FastHttp.ajax(url, map, new AjaxCallBack() {
            @Override
            public void callBack(ResponseEntity entity) {
                // The dialog opened by the confirm step is closed first. A non-zero transport
                // status shows no message here.
                endDialog(false);
                if (entity.getStatus() == 0) {
                    HashMap<String, Object> map = JsonUtil.parseJsonFinal(
                            entity.getContentAsString(), mContext);
                    if ("0".equals(map.get("status") + "")) {
                        // On success, getOffLine runs before the schedule screen opens. The row's
                        // class is passed along as text.
                        SignAbandonQdUtil.getInstance().getOffLine(mContext);
                        HashMap<String, Object> data = (HashMap<String, Object>) map.get("data");
                        StartActivityManager.startScheduleGoingActivity(mActivity, data.get("schedule_id") + "",item.get("class")+"");
                    } else {
                        ToastHelper.show(mContext, map.get("msg") + "");
                    }
                }
            }


            @Override
            public boolean stop(int actionId) {
                baseHandler.sendEmptyMessage(actionId);
                return false;
            }
        });
    }

    /**
     * Fills the state for the compact screen bar. It sets four function flags and a screenList
     * whose class is mClass, or "2" when mClass is 0. Both maps are then stored in allData by
     * reference.
     */
    public void initScreenData() {
        functionMap.clear();
        functionMap.put("isNeedGoods", true);// 相关产品
        functionMap.put("isNeedGoodsSigle", true);// 相关产品单选
        functionMap.put("isLevel", true);// 等级
        functionMap.put("isDistance", true);// 是否需要距离
        if (mClass == 0) {
            screenList.put("class", "2");// 产品线－默认医院
        } else {
            screenList.put("class", mClass + "");// 产品线
        }
        screenList.put("isAll", true);// 标题是否需要全部
        screenList.put("contorl", control);
        allData.put("screenList", screenList);
        allData.put("functionMap", functionMap);
    }

    /**
     * Asks the server whether client str1 (an id) already has a task for target_role_id. Status
     * "0" leads to the add prompt. Any other status reads task_id, type and jump_display from data
     * and offers to open that task, with isMq true only for type "3" or "4". str is only the
     * display name.
     */
    private void JudgeAdd(final String str, final String str1) {

        HashMap<String, String> map = new HashMap<String, String>();
        map.put("target_role_id", target_role_id);
        map.put("client_id", str1);

        FastHttp.ajax(P2PSURL.TASK_JUDGE_ADD, map, new AjaxCallBack() {
            @Override
            public void callBack(ResponseEntity entity) {
                endDialog(false);
                endDialog(true);
                if (entity.getStatus() != 0) {
                    NetErrorEndDialog(true);
                } else {
                    HashMap<String, Object> map = JsonUtil.parseJsonFinal(
                            entity.getContentAsString(), mContext);
                    if ("0".equals(map.get("status") + "")) {
                        showDialog1(true, "", str, str1, "0", false);
                    } else {
                        HashMap<String, Object> data = (HashMap<String, Object>) map.get("data");
                        String type = data.get("type") + "";
                        String jump_display = data.get("jump_display") + "";

                        // The arguments are shifted on purpose: showDialog1 takes the task id
                        // first, then the name, the client id and the jump flag.
                        showDialog1(false, data.get("task_id") + "", str, str1, jump_display, type.equals("3") || type.equals("4"));
                    }
                }
            }

            @Override
            public boolean stop(int actionId) {
                baseHandler.sendEmptyMessage(actionId);
                return false;
            }
        });
    }
    /**
     * Back is ignored while the base class's dialog2 is showing, so it cannot close the screen
     * underneath that dialog.
     */
    public void onBackPressed() {
        if (dialog2 != null && dialog2.isShowing()) {
            return;
        }

        super.onBackPressed();
    }


    /**
     * Confirm dialog for JudgeAdd. str is the task id, str1 the name shown in green, str2 the
     * client id and str4 the jump_display flag; isMq is passed on to the task screen. With add
     * true, the go button runs oneKeyVisit(str2). Otherwise str4 "1" opens the task status screen,
     * and any other value opens the task executor.
     */
    public void showDialog1(boolean add, String str, String str1, String str2, String str4, boolean isMq) {
        // Any exception while building or showing the dialog is caught and dropped, so the user
        // then sees no dialog.
        try {
            int width;
            final Dialog dialog1;
            dialog1 = new Dialog(this, R.style.dialog_is_quickly);
            View view = View.inflate(this, R.layout.dialog_distributor_select,
                    null);
            //创建dialog

            TextView text = (TextView) view.findViewById(R.id.TextView2);
            Button btn_dialog_distributor_cancel = (Button) view.findViewById(R.id.btn_dialog_distributor_cancel);
            Button btn_dialog_distributor_go = (Button) view.findViewById(R.id.btn_dialog_distributor_go);
            if (add) {
                btn_dialog_distributor_go.setText("立即执行");
                text.setText(setTextColor(str1, "是否立即执行对", "的拜访？"));
            } else {
                btn_dialog_distributor_go.setText("前往该任务页");
                text.setText(setTextColor(str1, "今天已有", "的拜访计划"));
            }

            btn_dialog_distributor_cancel
                    .setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {

                            dialog1.dismiss();
                        }
                    });
            btn_dialog_distributor_go.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    dialog1.dismiss();
                    if (!add) {
                        if ("1".equals(str4)) {//下一个状态
                            StartActivityManager.startTaskStatusActivity(mActivity, str, mClass, control, taskType);
                        } else {
                            StartActivityManager.startTaskExcuteActivity(mActivity,
                                    str, mClass, false, false, control, taskType, isMq);
                        }
                    } else {
                        showDialog(false, "");
                        oneKeyVisit(str2);
                    }
                }
            });
            dialog1.setCancelable(true);

            dialog1.setContentView(view);
            dialog1.show();
            // The width is fixed at 300 dp converted to pixels, and the height wraps the content.
            width = DensityUtil.dip2px(this, 300);
            dialog1.getWindow().setLayout(width, LinearLayout.LayoutParams.WRAP_CONTENT);
        } catch (Exception e) {

        }
    }

    /**
     * Creates a quick task (is_quickly "1", priority "1") for today, 8:00 to 18:00, for the given
     * client. On status "0" it opens the task executor for the new task_id. The date comes from
     * year, month and day captured in onCreate, with month + 1 because Calendar months count from
     * 0. A month field of 0 therefore reaches Tools.FormatDate as "1".
     */
    private void oneKeyVisit(String client_id) {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("type", taskType);// 产品线
        map.put("target_role_id", target_role_id);// 执行任务角色ID
        map.put("client_id", client_id);
        map.put("priority", "1");
        map.put("is_quickly", "1");
        map.put("plan_matter", "");// 计划内容
        map.put("plan_date",
                Tools.FormatDate(year + "-" + (month + 1)
                        + "-" + day));
        map.put("plan_in_date",
                Tools.FormatDate(year + "-" + (month + 1)
                        + "-" + day) + " 8:00");
        map.put("plan_out_date",
                Tools.FormatDate(year + "-" + (month + 1)
                        + "-" + day) + " 18:00");
        FastHttp.ajax(P2PSURL.TASK_ADD, map,
                new AjaxCallBack() {

                    @Override
                    public void callBack(ResponseEntity entity) {

                        endDialog(false);
                        if (entity.getStatus() != 0) {
                            NetErrorEndDialog(true);
                        } else {
                            HashMap<String, Object> map = JsonUtil
                                    .parseJsonFinal(
                                            entity.getContentAsString(),
                                            mContext);
                            if ("0".equals(map.get("status") + "")) {
                                HashMap<String, Object> data = (HashMap<String, Object>) map.get("data");
                                StartActivityManager.startTaskExcuteActivity(mActivity,
                                        data.get("task_id") + "", mClass, true, false, control, taskType, isYwBf);
                            } else {
                                ToastHelper.show(mActivity,
                                        map.get("msg") + "");
                            }
                        }
                    }

                    @Override
                    public boolean stop(int actionId) {
                        baseHandler.sendEmptyMessage(actionId);
                        return false;
                    }
                });
    }

    /**
     * 初始化地图
     */
    public void initmap() {
        // Besides the map, this binds the bottom panel views and their click handlers, detects the
        // two navigation apps, and builds mLocClient with myListener registered. onCreate depends
        // on every one of these assignments.
        mMapView = (MapView) findViewById(R.id.bmapView);
        mMap = mMapView.getMap();
        mMapView.showZoomControls(true);


        // zoomBy changes the zoom relative to the current level, raising it by 6.
        MapStatusUpdate msu = MapStatusUpdateFactory.zoomBy(6);
        mMap.animateMapStatus(msu);

        re_layout_map = (RelativeLayout) findViewById(R.id.re_layout);
        ydname = (TextView) findViewById(R.id.textView1);
        ydaddress = (TextView) findViewById(R.id.textView6);
        ydjb = (TextView) findViewById(R.id.textView5);
        re_item = (RelativeLayout) findViewById(R.id.re_item);
        re_item.setOnClickListener(this);
        ll_client_bom = (LinearLayout) findViewById(R.id.ll_client_bom);
        tv_name = (TextView) findViewById(R.id.tv_name);
        tv_client_address = (TextView) findViewById(R.id.tv_client_address);
        tv_client_role = (TextView) findViewById(R.id.tv_client_role);
        tv_client_time = (TextView) findViewById(R.id.tv_client_time);
        img_call = (ImageView) findViewById(R.id.img_call);
        img_call.setOnClickListener(this);
        img_navigation = (ImageView) findViewById(R.id.img_navigation);
        img_navigation.setOnClickListener(this);
        findViewById(R.id.ll_client_dh).setOnClickListener(this);
        findViewById(R.id.ll_client_bf).setOnClickListener(this);
        tv_dj = (TextView) findViewById(R.id.textView2);
        i_map = (ImageView) findViewById(R.id.imageView_map);
        // mClass 1 switches the panel label and icon to the pharmacy versions. For other classes
        // the icon is set per row when a marker is tapped.
        if (mClass == 1) {
            tv_dj.setText("药店");
            i_map.setImageResource(R.drawable.icon_shop);
        }

        if (Utility.isAvilible(mActivity, "com.autonavi.minimap")) {
            isGd = true;
        }

        if (Utility.isAvilible(mActivity, "com.baidu.BaiduMap")) {
            isBd = true;
        }

        total1 = (MarqueeText) findViewById(R.id.total);
        findViewById(R.id.btn_more).setOnClickListener(this);

        // Registers this activity as the base retry target, so onClickTryAgin reloads page 1.
        setTryAgin(this);

        mLocClient = new LocationClient(this); // 声明LocationClient类
        mLocClient.registerLocationListener(myListener); // 注册监听函数
        LocationClientOption option = new LocationClientOption();

        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);// 设置定位模式
        option.disableCache(true);
        option.setScanSpan(0); // 只定位一次
        option.setOpenGps(true); // 打开gps
        option.setAddrType("all"); // 返回的定位结果包含地址信息
        option.setCoorType("bd09ll"); // 设置坐标类型
        // The listener sees only fixes made with these options: high accuracy, no cache, GPS on,
        // addresses included, bd09ll coordinates.
        mLocClient.setLocOption(option);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Redraws every marker from dataList. Rows without lat or lng are skipped. Each marker carries
     * its row map and its index i as extra info for the click handler, and the user's own marker
     * is added last.
     */
    public void initMapData() {

        mMap.clear();
        for (int i = 0; i < dataList.size(); i++) {
            String lat = dataList.get(i).get("lat") + "";
            String lng = dataList.get(i).get("lng") + "";
            if (!Tools.isNull(lat) && !Tools.isNull(lng)) {
                LatLng cenpt = new LatLng(Double.parseDouble(lat),
                        Double.parseDouble(lng));
                // Only index 0 centres the map when there is no own fix, so if the first row lacks
                // coordinates the map is not centred on any row.
                if (i == 0 && point == null) {
                    // 定义地图状态
                    MapStatusUpdate mMapStatusUpdate = MapStatusUpdateFactory
                            .newLatLng(cenpt);
                    // 改变地图状态
                    mMap.setMapStatus(mMapStatusUpdate);
                }
                // With an own fix, every drawn row animates the view back to the user's point at
                // zoom 16, so the final view is centred on the user.
                if (point != null) {
                    // 以当前位置为中心
                    MapStatusUpdate u2 = MapStatusUpdateFactory
                            .newLatLngZoom(point, 16);
                    this.mMap.animateMapStatus(u2);
                }


                // getView re-binds the shared view for this row before fromView builds the icon
                // from it.
                BitmapDescriptor markerOverlay = BitmapDescriptorFactory.fromView(getView(dataList.get(i)));
                Bundle bundle = new Bundle();
                bundle.putSerializable("data", dataList.get(i));
                bundle.putInt("postion_map", i);
                MarkerOptions overlayOptions = new MarkerOptions()
                        .icon(markerOverlay).position(cenpt).extraInfo(bundle);
                // 在地图上添加Marker，并显示
                mMap.addOverlay(overlayOptions);
            }
        }

        // This marker gets no extra info, unlike the client markers, so it carries no row or
        // index.
        if (point != null) {// 自己放个自己的位置
            // 构建MarkerOption，用于在地图上添加Marker
            MarkerOptions option = new MarkerOptions()
                    .icon(getViewBitmap()).position(point);
            // 在地图上添加Marker，并显示
            mMap.addOverlay(option);
        }
        // Fills the bottom panel from the tapped marker's row. It stores the row in tempItem and
        // its index in position for the call, navigation, schedule and re_item handlers.
        mMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {

            @Override
            public boolean onMarkerClick(Marker marker) {
                Bundle extraInfo = marker.getExtraInfo();
                if (null == extraInfo) {
                    return false;
                }
                // 点击的数据对象
                itemData = (HashMap<String, Object>) extraInfo
                        .getSerializable("clientInfo");
                position = extraInfo.getInt("postion_map");
                HashMap<String, Object> item = (HashMap<String, Object>) extraInfo
                        .getSerializable("data");
                ll_client_bom.setVisibility(View.VISIBLE);
                ydname.setText(item.get("name") + "");
                ydjb.setText(item.get("level") + "");
                InvestmentViewTools
                        .getInstance().initClientIcon(
                                i_map,
                                "" + item.get("class"), "" + item.get("control"));
                ydaddress.setText(item.get("location_list") + "");
                // tempClass chooses the "负责…" label below. Classes other than 1 to 4 leave the
                // previous text in place.
                tempClass = (item.get("class") + "") + "";
                String controlType = "" + item.get("control");
                tempItem = item;

                tv_client_address.setText("地址 : " + item.get("location") + " " + item.get("address"));
                tv_client_time.setText("拜访中 : " + "签到" + " " + item.get("sign_date"));
                tv_name.setText(item.get("charge_realname") + "");

                // The distance is shown in m below 1000 and in km from 1000 up, with one decimal.
                // For example, 850 gives "850.0m" and 2300 becomes 2.3, giving "2.3km".
                // DecimalFormat(".0") drops the leading zero, so 0.4 would format as ".4" and gets
                // a "0" prefix to read "0.4m".
                String distance = item.get("distance") + "";
                if (!Tools.isNull(distance)) {
                    if (Double.parseDouble(distance) < 1000) {

                        Double jull = Double.parseDouble(distance);
                        DecimalFormat df = new DecimalFormat(".0");

                        if (df.format(jull).startsWith(".")) {
                            tv_detail.setText("0" + df.format(jull)
                                    + "m");
                        } else {
                            tv_detail.setText(df.format(jull) + "m");
                        }

                    } else {

                        Double jull = Double.parseDouble(distance) / 1000;
                        DecimalFormat df = new DecimalFormat(".0");

                        if (df.format(jull).startsWith(".")) {
                            tv_detail.setText("0" + df.format(jull)
                                    + "km");
                        } else {
                            tv_detail.setText(df.format(jull) + "km");
                        }
                    }
                }

                if ("1".equals(tempClass)) {
                    tv_client_name.setText("负责药店 : " + item.get("name"));
                } else if ("2".equals(tempClass)) {
                    tv_client_name.setText("负责医院 : " + item.get("name"));
                } else if ("3".equals(tempClass)) {
                    tv_client_name.setText("负责商户 : " + item.get("name"));
                } else if ("4".equals(tempClass)) {
                    tv_client_name.setText("负责个人 : " + item.get("name"));
                }

                // With no head_pic, the panel shows initials from charge_realname on a background
                // chosen by charge_role_id. Otherwise the image loader fills img_top.
                if (Tools.isNull(item
                        .get("head_pic") + "")) {
                    tv_top.setVisibility(View.VISIBLE);
                    img_top.setVisibility(View.GONE);
                    String code = item
                            .get("charge_realname") + "";
                    tv_top.setText(Utility
                            .getChatName(code));
                    tv_top.setBackgroundResource((Utility
                            .initHeadBg(item.get("charge_role_id") + "")));
                } else {
                    tv_top.setVisibility(View.GONE);
                    img_top.setVisibility(View.VISIBLE);
                    CtHelpApplication
                            .getInstance()
                            .getImageLoader()
                            .displayImage(
                                    item.get("head_pic") + "",
                                    img_top,
                                    CtHelpApplication
                                            .getInstance()
                                            .getOptions());
                }
                return false;
            }
        });


        // Tapping empty map hides the panel, the navigation button and any info window.
        mMap.setOnMapClickListener(new BaiduMap.OnMapClickListener() {

            @Override
            public void onMapClick(LatLng arg0) {
                if (re_item.getVisibility() != View.GONE) {
                    re_item.setVisibility(View.GONE);
                    ll_client_bom.setVisibility(View.GONE);
                    img_navigation.setVisibility(View.GONE);
                }
                if (ll_client_bom.getVisibility() != View.GONE) {
                    ll_client_bom.setVisibility(View.GONE);
                }
                mMap.hideInfoWindow();
            }

            @Override
            public boolean onMapPoiClick(MapPoi arg0) {
                return false;
            }
        });
    }

    /**
     * Binds one row to the shared marker view and returns that same View on every call. The
     * background is set by class 1 to 4; for any other class the background left by the previous
     * row stays. It then shows either initials on a transparent background or the head_pic image.
     */
    private View getView(HashMap<String, Object> item) {
        ViewHolder viewholder;
        if (view == null) {
            view = View.inflate(mActivity, R.layout.item_top_remark, null);
            viewholder = new ViewHolder();
            viewholder.tv_top = (TextView) view.findViewById(R.id.tv_top);
            viewholder.img_top = (CircleImageView) view
                    .findViewById(R.id.img_top);
            viewholder.rl_top = (RelativeLayout) view.findViewById(R.id.rl_top);
            view.setTag(viewholder);
        } else {
            viewholder = (ViewHolder) view.getTag();
        }
        if ("1".equals(item.get("class") + "")) {
            viewholder.rl_top
                    .setBackgroundResource(R.drawable.tv_coordinate_green_default);
        } else if ("2".equals(item.get("class") + "")) {
            viewholder.rl_top
                    .setBackgroundResource(R.drawable.tv_coordinate_default);
        } else if ("3".equals(item.get("class") + "")) {
            viewholder.rl_top
                    .setBackgroundResource(R.drawable.tv_business);
        } else if ("4".equals(item.get("class") + "")) {
            viewholder.rl_top
                    .setBackgroundResource(R.drawable.tv_attract_investment);
        }
        if (Tools.isNull(item.get("head_pic") + "")) {
            viewholder.tv_top.setVisibility(View.VISIBLE);
            viewholder.img_top.setVisibility(View.GONE);
            String code = item.get("charge_realname") + "";
            viewholder.tv_top.setText(Utility.getChatName(code));
            viewholder.tv_top.setBackgroundColor(getResources().getColor(R.color.transparent));

        } else {
            viewholder.tv_top.setVisibility(View.GONE);
            viewholder.img_top.setVisibility(View.VISIBLE);
            CtHelpApplication
                    .getInstance()
                    .getImageLoader()
                    .displayImage(item.get("head_pic") + "",
                            viewholder.img_top,
                            CtHelpApplication.getInstance().getOptions());
        }
        return view;
    }

    /**
     * Child views of the marker layout, stored as the view's tag so that later getView calls skip
     * findViewById.
     */
    private static class ViewHolder {
        public TextView mTvName;
        public TextView mTvCount;
        public TextView tv_client_unit;
        public LinearLayout llPopBg;
        public CircleImageView img_top;
        public TextView tv_top;
        public RelativeLayout rl_top;

    }

    /**
     * Ends both pull indicators and stamps the current time. getClienList calls it after every
     * response, whether it succeeded or failed.
     */
    public void loaddone() {
        SimpleDateFormat sdf = new SimpleDateFormat(
                "yyyy-MM-dd HH:mm:ss");
        Date date = new Date();
        clientFlowList.stopRefresh();
        clientFlowList.stopLoadMore();
        clientFlowList.setRefreshTime(sdf.format(date));
    }

    /**
     * Only RESULT_OK results are handled. 1113 replaces the screen-bar state and reloads page 1.
     * 12 rebuilds the search fields. 1006 and 22 close this screen with RESULT_OK, and 22 forwards
     * the returned phayClientsmap to the caller.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK) {
            return;
        }
        if (requestCode == 1113) {
            // The returned maps replace allData and screenValue outright. From here on, the screen
            // bar and getClienList work with these objects.
            allData = (HashMap<String, Object>) data.getSerializableExtra("all_data");
            screenValue = (HashMap<String, String>) data.getSerializableExtra("screenValue");
            screenOutSideView.onRefresh(allData, screenValue);
            isloadmore = false;
            page = 1;
            getClienList();
        }

        if (requestCode == 1006) {
            setResult(RESULT_OK);
            finish();
        }
        if (requestCode == 12) {
            // Each non-empty search field appends two spaces, a label, a colon and its value to
            // shaixuan. For example, keyword abc and level A with every other field empty yield "
            // 关键字:abc  等级:A".
            shaixuan = "";
            searchdata.clear();
            searchdata.putAll((HashMap<String, String>) data
                    .getSerializableExtra("map"));
            level = searchdata.get("level");
            province = searchdata.get("pid");
            city = searchdata.get("cid");
            client_name = searchdata.get("client_name");
            target_role_id = searchdata.get("user_id");
            user_name = searchdata.get("user_name");
            is_healthcare = searchdata.get("is_healthcare");
            String is_healthcare_name = searchdata.get("is_healthcare_name");
            // An empty user from the search screen means the current user's own role.
            if (Tools.isNull(target_role_id)) {
                target_role_id = CtHelpApplication.getInstance().getUserInfo()
                        .getRole_id();
            }
            goods_id = searchdata.get("goods_id") + "";
            String goods_name = searchdata.get("goods_name") + "";
            if (Tools.isNull(province))
                province = "";
            if (Tools.isNull(client_name))
                client_name = "";
            else
                shaixuan += "  关键字:" + client_name;
            if (Tools.isNull(goods_id))
                goods_id = "";
            else
                shaixuan += "  涉及产品:" + goods_name;
            if (Tools.isNull(is_healthcare))
                is_healthcare = "";
            else {
                shaixuan += "  " +  "医保:"
                        + ("0".equals(is_healthcare) ? "否" : "是");
            }
            if (Tools.isNull(user_name))
                user_name = "";
            else
                shaixuan += "  销售代表:" + user_name;
            // For custom fields 1 to 6, the label and the shown option text come from Tools
            // lookups for mClass. The raw value only selects the option.
            if (!Tools.isNull(searchdata.get("custom_field_1") + "")) {
                shaixuan += "  " + Tools.getMyStyleDescription(mClass, "custom_field_1", "1") + ":" + Tools.getMyStyleOptionListValue(mClass, "custom_field_1", searchdata.get("custom_field_1") + "", "1");
            } else {
                shaixuan = shaixuan + "";
            }
            if (!Tools.isNull(searchdata.get("custom_field_2") + "")) {
                shaixuan += "  " + Tools.getMyStyleDescription(mClass, "custom_field_2", "1") + ":" + Tools.getMyStyleOptionListValue(mClass, "custom_field_2", searchdata.get("custom_field_2") + "", "1");
            } else {
                shaixuan = shaixuan + "";
            }
            if (!Tools.isNull(searchdata.get("custom_field_3") + "")) {
                shaixuan += "  " + Tools.getMyStyleDescription(mClass, "custom_field_3", "1") + ":" + Tools.getMyStyleOptionListValue(mClass, "custom_field_3", searchdata.get("custom_field_3") + "", "1");
            } else {
                shaixuan = shaixuan + "";
            }
            if (!Tools.isNull(searchdata.get("custom_field_4") + "")) {
                shaixuan += "  " + Tools.getMyStyleDescription(mClass, "custom_field_4", "1") + ":" + Tools.getMyStyleOptionListValue(mClass, "custom_field_4", searchdata.get("custom_field_4") + "", "1");
            } else {
                shaixuan = shaixuan + "";
            }
            if (!Tools.isNull(searchdata.get("custom_field_5") + "")) {
                shaixuan += "  " + Tools.getMyStyleDescription(mClass, "custom_field_5", "1") + ":" + Tools.getMyStyleOptionListValue(mClass, "custom_field_5", searchdata.get("custom_field_5") + "", "1");
            } else {
                shaixuan = shaixuan + "";
            }
            if (!Tools.isNull(searchdata.get("custom_field_6") + "")) {
                shaixuan += "  " + Tools.getMyStyleDescription(mClass, "custom_field_6", "1") + ":" + Tools.getMyStyleOptionListValue(mClass, "custom_field_6", searchdata.get("custom_field_6") + "", "1");
            } else {
                shaixuan = shaixuan + "";
            }
            // genre comes from the search "class" value. A client_status of "全部" clears genre but
            // still adds its label to the summary.
            genre = searchdata.get("class") + "";
            String client_status = searchdata.get("client_status") + "";
            if (!Tools.isNull(client_status)) {
                if ("全部".equals(client_status)) {
                    genre = "";
                }
                shaixuan += "  终端形态:" + client_status;
            }
            if (Tools.isNull(genre)) {
                genre = "";
            }

            if (Tools.isNull(city))
                city = "";
            if (searchdata.get("address") != null
                    && !"".equals(searchdata.get("address")))
                shaixuan += "  地区:" + searchdata.get("address");
            // The source name "自己创建" maps to "1" and the third-party-matched name maps to "3". Any
            // other name keeps the previous source value.
            if (searchdata.get("name") != null
                    && !"".equals(searchdata.get("name"))) {
                shaixuan += "  来源:" + searchdata.get("name");
                if (searchdata.get("name").equals("自己创建")) {
                    source = "1";
                } else if (searchdata.get("name").equals("已与第三方医院库匹配")) {
                    source = "3";
                }
            }

            // A level of "全部" is treated as no level filter and is left out of the summary.
            if (Tools.isNull(level)
                    || "全部".equals(level)) {
                level = "";
            } else {
                shaixuan += "  等级:" + level;
            }

            if (!Tools.isNull(shaixuan)) {
                btn_search.setImageResource(R.drawable.icon_search);
            }

            // The summary goes into the search box, then page 1 is reloaded as a fresh load with
            // the loading dialog.
            key_ed.setText(shaixuan);
            isloadmore = false;
            page = 1;
            showDialog(true, "");
            getClienList();
            setTryAgin(this);

        }
        if (requestCode == 22) {
            phayClientsmap = (HashMap<String, String>) data
                    .getSerializableExtra("phayClientsmap");
            Intent intent = new Intent();
            intent.putExtra("map", phayClientsmap);
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    /**
     * Routes every registered click. super.onClick runs first so the base class can handle its own
     * views.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btn_location://显示我的位置
                // After a success the listener stops the client, so start() is the usual path
                // here. Either way, a successful fix reloads from page 1.
                showDialog(false, "定位中..");
                if (mLocClient.isStarted()) {
                    mLocClient.requestLocation();
                } else {
                    mLocClient.start();
                }
                break;
            case R.id.btn_more:// 更多
                // Clicks within 2000 ms of the previous one are dropped. Another page loads only
                // while the server's currentPage is below pageCount: page 2 of 3 loads more, while
                // 3 of 3 shows the no-more toast.
                if (Utility.isFastDoubleClick(2000)) {
                    return;
                }
                if (Integer.parseInt(currentPage) < Integer.parseInt(pagecount)) {
                    onLoadMore();
                } else {
                    ToastHelper.show(mContext, "没有更多数据！");
                }
                break;
            case R.id.btn_ok:
                // is_map and the icon flip on every tap, but the layer shown depends on
                // re_layout_map's current visibility. Opening the map redraws all markers.
                // Returning to the list shows the no-data view instead when dataList is empty.
                if (is_map) {
                    setRightBg(R.drawable.btn_map_icon);
                    is_map = false;
                } else {
                    setRightBg(R.drawable.btn_list_icon);
                    is_map = true;
                }
                if (re_layout_map.getVisibility() == View.VISIBLE) {
                    re_layout_map.setVisibility(View.GONE);
                    clientFlowList.setVisibility(View.VISIBLE);
                    if (dataList.size() < 1) {
                        ll_nodata.setVisibility(View.VISIBLE);
                        clientFlowList.setVisibility(View.GONE);
                    }

                } else {
                    re_layout_map.setVisibility(View.VISIBLE);
                    ll_nodata.setVisibility(View.GONE);
                    clientFlowList.setVisibility(View.GONE);
                    mMap.clear();
                    initMapData();
                }
                break;
            case R.id.img_call:// 打电话
                // Uses the row of the last tapped marker.
                if (tempItem != null) {
                    if (Tools.isNull("" + tempItem.get("charge_mobile"))) {
                        ToastHelper.show(mContext, "无号码");
                        return;
                    }
                    Utils.CallTel(NearByPeopleActivity.this,
                            "" + tempItem.get("charge_mobile"));
                }

                break;
            case R.id.img_navigation:// 导航
            case R.id.ll_client_dh:
                // The destination is the panel's address text (location_list), or the client name
                // when that is empty. With both apps installed the user gets a choice, with one it
                // opens directly, and with none the web fallback is used.
                if (Tools.isNull("" + ydaddress.getText())) {
                    if (isGd && isBd) {
                        showCustomDialogDh("" + ydname.getText());
                    } else if (isGd) {
                        invokingGD("" + ydname.getText());
                    } else if (isBd) {
                        invokingBD("" + ydname.getText());
                    } else {
                        getWeb("" + ydname.getText());
                    }
                } else {
                    if (isGd && isBd) {
                        showCustomDialogDh("" + ydaddress.getText());
                    } else if (isGd) {
                        invokingGD("" + ydaddress.getText());
                    } else if (isBd) {
                        invokingBD("" + ydaddress.getText());
                    } else {
                        getWeb("" + ydaddress.getText());
                    }

                }
                break;
            case R.id.iv_clear_pharmacy:
                // Clears the search-screen filters and the summary, restores the user's own role
                // id and reloads page 1. The screen-bar values in screenValue are kept and still
                // sent.
                page = 1;
                isloadmore = false;
                dataList.clear();
                adapter.notifyDataSetChanged();
                is_healthcare = "";
                client_name = "";
                level = "";
                goods_id = "";
                btn_search.setImageResource(R.drawable.icon_search);
                shaixuan = "";
                target_role_id = CtHelpApplication.getInstance().getUserInfo().getRole_id();
                province = "";
                city = "";
                genre = "";
                key_ed.setText("");
                searchdata.clear();
                showDialog(true, "");
                getClienList();
                break;
            case R.id.ll_client_bf:

                // Files a schedule for the marker row in tempItem, but only after the confirm
                // dialog returns button index 1.
                showCustomDialog1("是否创建行程备案?", "取消", "确定",
                        new BaseActivity.ButtonClick() {
                            @Override
                            public void onButtonClick(View view, int postion) {

                                if (postion == 1) {
                                    showDialog(false, "", true);
                                    SaveSchedule(tempItem);
                                }
                            }
                        });
                break;
            case R.id.ll_xl:// 显示POPDIALOG
                show_pop(top_list, pop_top_postion, false, top_list_img, false);
                break;
            case R.id.re_item:
                // With is_quickly "1", taps less than 3000 ms apart are ignored and the row at
                // position goes through JudgeAdd. Otherwise the row is returned to the caller as
                // the "map" extra with RESULT_OK, and the screen closes.
                if ("1".equals(is_quickly)) {
                    if(Utility.isFastDoubleClick(3000)){
                        return;
                    }
                    JudgeAdd("" + dataList.get(position).get("name"), "" + dataList.get(position).get("client_id"));
                } else {
                    Intent intent = new Intent();
                    intent.putExtra("map", dataList.get(position));
                    setResult(RESULT_OK, intent);
                    finish();
                }
                break;

            // Opens the search screen with the current searchdata so its fields start filled. The
            // result comes back to onActivityResult under request code 12.
            case R.id.search_content:// 搜索
                StartActivityManager.startScreenActivity(mActivity, mClass + "",
                        control, 104, "", searchdata,
                        12, false);
                break;

        }
    }

    /**
     * Requests page number page of nearby visiting representatives. While page is within
     * pageCount, a fresh load replaces dataList and a load-more appends to it, and page is then
     * incremented. With pageCount 3, page 1 replaces the list and page becomes 2; two load-mores
     * append pages 2 and 3, pull-to-load turns off at 3, and page is left at 4.
     */
    public void getClienList() {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("page", page + "");
        // mClass 0 sends an empty class value instead of "0".
        if ("0".equals(mClass + "")) {
            map.put("class", "");
        } else {
            map.put("class", mClass + "");
        }
        map.put("target_role_id", target_role_id);
        // The search screen's filters go under the names PharmacySearchActivity sends them by.
        map.put("level", level);
        map.put("city", city);
        map.put("genre", genre);
        map.put("is_healthcare", is_healthcare);
        map.put("screen_source", source);
        map.put("search_text", client_name);
        map.put("goods_id", goods_id);
        map.put("longitude", longitude+"");
        map.put("latitude", latitude+"");
        // screenValue goes in after the fixed keys, so any key it shares with them overrides the
        // value set above.
        if(screenValue != null && screenValue.keySet().size() != 0){
            map.putAll(screenValue);
        }
        FastHttp.ajax(P2PSURL.TASK_CLIENT_NEARBY_ROLE_PAGE, map,
                new AjaxCallBack() {
                    @SuppressWarnings("unchecked")
                    @Override
                    public void callBack(ResponseEntity entity) {
                        // The list loading dialog is closed before any branch runs, including the
                        // network-error one.
                        endDialog(true);
                        if (entity.getStatus() != 0) {
                            NetErrorEndDialog(true);
                        } else {
                            HashMap<String, Object> map = JsonUtil
                                    .parseJsonFinal(
                                            entity.getContentAsString(),
                                            mContext);
                            if ("0".equals(map.get("status") + "")) {
                                HashMap<String, Object> data = (HashMap<String, Object>) map
                                        .get("data");
                                pagecount = data.get("pageCount") + "";
                                currentPage = data.get("currentPage") + "";
                                // A page past pageCount leaves dataList as it is. It only disables
                                // pull-to-load and shows the load-done toast, and page is still
                                // incremented.
                                if (page <= Integer.parseInt(pagecount)) {
                                    if (!isloadmore) {
                                        // A fresh load also clears the markers and hides the
                                        // panel, which keeps position and tempItem from pointing
                                        // at rows that are gone.
                                        dataList.clear();
                                        mMap.clear();
                                        re_item.setVisibility(View.GONE);
                                        ll_client_bom.setVisibility(View.GONE);
                                        img_navigation.setVisibility(View.GONE);
                                    }
                                    ArrayList<HashMap<String, Object>> tlist = (ArrayList<HashMap<String, Object>>) data
                                            .get("taskSignPage");
                                    if (tlist != null) {
                                        // A missing taskSignPage list adds nothing, but the counts
                                        // and the views are still updated.
                                        dataList.addAll(tlist);
                                    }
                                    adapter.notifyDataSetChanged();
                                    total1.setText("附近共有" + data.get("dataCount") + "位代表正在拜访");


                                    // The layer that was visible stays visible. On the map,
                                    // markers are redrawn from the whole list, not only the new
                                    // page.
                                    if (re_layout_map.getVisibility() == View.VISIBLE) {
                                        ll_nodata.setVisibility(View.GONE);
                                        re_layout_map.setVisibility(View.VISIBLE);
                                        clientFlowList.setVisibility(View.GONE);
                                        initMapData();
                                    } else {
                                        ll_nodata.setVisibility(View.GONE);
                                        clientFlowList.setVisibility(View.VISIBLE);
                                        re_layout_map.setVisibility(View.GONE);
                                    }
                                    clientFlowList.setPullLoadEnable(true); // 是否可以上拉刷新
                                    if (page == Integer.parseInt(pagecount)) {
                                        clientFlowList.setPullLoadEnable(false);
                                    }
                                } else {
                                    clientFlowList.setPullLoadEnable(false);
                                    ToastHelper.show(NearByPeopleActivity.this, getString(R.string.loaddone));
                                }
                                page++;
                            } else {
                                // On a non-zero server status the count reads zero and the server
                                // msg is toasted. A fresh load also empties dataList and either
                                // clears the map and panel or shows the no-data view. page is not
                                // incremented in this branch.
                                if (point != null) {
                                    MarkerOptions option = new MarkerOptions()
                                            .icon(getViewBitmap())
                                            .position(point);
                                    // 在地图上添加Marker，并显示
                                    mMap.addOverlay(option);
                                }
                                total1.setText("附近共有0位代表正在拜访");

                                if (!isloadmore) {
                                    dataList.clear();
                                    if (re_layout_map.getVisibility() == View.VISIBLE) {
                                        mMap.clear();
                                        re_item.setVisibility(View.GONE);
                                        ll_client_bom.setVisibility(View.GONE);
                                        img_navigation.setVisibility(View.GONE);
                                    } else {
                                        re_layout_map.setVisibility(View.GONE);
                                        ll_nodata.setVisibility(View.VISIBLE);
                                        clientFlowList.setVisibility(View.GONE);
                                    }
                                }

                                adapter.notifyDataSetChanged();
                                clientFlowList.setPullLoadEnable(false);
                                ToastHelper.show(NearByPeopleActivity.this,
                                        map.get("msg") + "");
                            }
                        }
                        // Runs after every outcome, so the pull indicators never stay spinning.
                        loaddone();
                    }

                    @Override
                    public boolean stop(int actionId) {
                        baseHandler.sendEmptyMessage(actionId);
                        return false;
                    }
                });
    }

    /**
     * 多方颜色样式
     */
    public Spanned setTextColor(String str, String str1, String str2) {
        // Returns str1 and str2 in black around str in green, so the first argument is the
        // highlighted middle part. setTextColor(name, prefix, suffix) renders prefix, name, suffix
        // in that order.
        return Html.fromHtml("<font color= '#000000'>" + str1
                + "</font><font color= '#7BB94D'>" + str + "</font>"
                + "<font color= '#000000'>" + str2 + "</font>");
    }

    /**
     * Receives fixes from mLocClient. A null fix, or a location type outside the four listed
     * codes, shows a retry toast. A listed code stores the position and reloads from page 1.
     */
    public class MyLocationListenner implements BDLocationListener {

        @Override
        public void onReceiveLocation(BDLocation location) {
            // The locating dialog is closed on every callback, whatever the result.
            endDialog(false);
            if (location == null) {
                ToastHelper
                        .show(mContext, "定位失败，请重试");
                return;
            }
            // 仅在定位成功时刷新附近列表
            if (location.getLocType() == 61
                    || location.getLocType() == 161
                    || location.getLocType() == 66
                    || location.getLocType() == 68) {
                // point, the doubles sent to the server and the string fields nowLat and nowLng
                // are all set from the same fix.
                point = new LatLng(location.getLatitude(),
                        location.getLongitude());

                latitude = location.getLatitude();
                nowLat = location.getLatitude() + "";
                nowLng = location.getLongitude() + "";
                longitude = location.getLongitude();
                page = 1;
                isloadmore = false;
                getClienList();

                // Stopping the client after a success is why btn_location has to call start()
                // again for the next fix.
                if (mLocClient != null && mLocClient.isStarted()) {
                    mLocClient.stop();
                }
            } else {
                // A failed fix also closes the list loading dialog opened in onCreate, since no
                // list load will follow to close it.
                endDialog(true);
                ToastHelper
                        .show(mContext, "定位失败，请重试");
            }

        }

        public void onReceivePoi(BDLocation poiLocation) {
        }
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {

    }

    /**
     * Pull-to-refresh empties allData and screenValue and resets the screen bar. The reload then
     * sends only the search fields and the position.
     */
    @Override
    public void onRefresh() {
        allData.clear();
        screenValue.clear();
        screenOutSideView.onRefresh(allData, screenValue);
        page = 1;
        isloadmore = false;
        getClienList();
    }

    /**
     * page is left as the last response set it, which is already the next page. Only the append
     * flag is set.
     */
    @Override
    public void onLoadMore() {
        isloadmore = true;
        getClienList();
    }

    /**
     * The base retry button reloads page 1 as a fresh load.
     */
    @Override
    public void onClickTryAgin(View v) {
        isloadmore = false;
        page = 1;
        getClienList();
    }

    /**
     * Adopts the screen bar's own map objects as the current filter state and reloads page 1 as a
     * fresh load.
     */
    @Override
    public void onScreenSelected(HashMap<String, Object> allData,
                                 HashMap<String, String> screenValue) {
        this.allData = allData;
        this.screenValue = screenValue;
        isloadmore = false;
        page = 1;
        getClienList();
    }

    /**
     * Opens the full filter screen. It refills functionMap with eleven flags, plus four more when
     * ScreenUtils.isOpen("12") returns true. It adds RoleList, OtherList and GoodsList built for
     * mClass, then starts the filter activity with allData and the current screenValue.
     */
    @Override
    public void onScreenInside() {
        // This clears and refills the functionMap object that initScreenData also put into
        // allData. It is put into allData again below, which covers an allData that was cleared or
        // replaced in the meantime.
        functionMap.clear();
        functionMap.put("isNeedGoods", true);// 相关产品
        functionMap.put("isNeedGoodsSigle", true);// 相关产品单选
        functionMap.put("isNeedArea", true);// 地区
        functionMap.put("isNeedOther", true);// 拜访频次
        functionMap.put("isNeedRole", true);// 销售代表
        functionMap.put("isLevel", true);// 等级
        functionMap.put("isClientGenre", true);// 类型
        functionMap.put("isHealthcare", true);// 是否医保
        functionMap.put("isBrand", true);// 重点品牌
        functionMap.put("source", true);// 来源
        if (ScreenUtils.isOpen("12")) {
            functionMap.put("isNature", true);// 单位性质
            functionMap.put("ispay", true);// 回款方式
            functionMap.put("istrench", true);// 渠道
            functionMap.put("ispaytape", true);// 回款周期
        }
        functionMap.put("client_custom_field", true);// 自定义
        RoleList.put("class", "" + mClass);
        RoleList.put("control", control + "");
        allData.put("RoleList", RoleList);

        OtherList.put("class", mClass + "");// 产品线
        OtherList.put("contorl", "1");
        OtherList.put("display", "1");// 可点击
        GoodsList.put("isNeedGoodsSigle", true);// 相关产品单选
        GoodsList.put("class", mClass + "");// 产品线
        allData.put("OtherList", OtherList);
        allData.put("GoodsList", GoodsList);
        allData.put("functionMap", functionMap);
        StartActivityManager.startFilterActivity(mActivity, allData,
                screenValue);
    }
}
