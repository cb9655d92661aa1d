/*
 * Shows nearby clients of the classes this account may see, either as a paged pull-to-refresh list
 * or as markers on a Baidu map around the user's location fix. Every list load goes through
 * getClienList. It sends the current class, the search fields, the outside-screen values and the
 * coordinates, then replaces or extends dataList according to isloadmore and page. The location
 * fix, class popup, screen results, clear, pull-down and try-again first set page to 1 and
 * isloadmore to false. Tapping a marker fills the bottom panel and stores tempItem and position,
 * which the call, navigation, schedule and select actions then read. Selecting a client either
 * returns it to the caller or, in quick mode, checks for an existing task and can create a visit
 * for today.
 */
package com.sellevik.commercialtravellerhelp.activity.hospital;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.view.KeyEvent;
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
import com.baidu.mapapi.map.CircleOptions;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.Stroke;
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
import com.sellevik.commercialtravellerhelp.adapter.NearByAdapter;
import com.sellevik.commercialtravellerhelp.filter.ScreenOutSideView;
import com.sellevik.commercialtravellerhelp.utils.JsonUtil;
import com.sellevik.commercialtravellerhelp.utils.P2PSURL;
import com.sellevik.commercialtravellerhelp.utils.ScreenUtils;
import com.sellevik.commercialtravellerhelp.utils.SignAbandonQdUtil;
import com.sellevik.commercialtravellerhelp.utils.StartActivityManager;
import com.sellevik.commercialtravellerhelp.utils.Tools;
import com.sellevik.commercialtravellerhelp.utils.Utility;
import com.sellevik.commercialtravellerhelp.utils.Utils;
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
 * 附近终端<br>
 * 1、药店、医院、商户、个人<br>
 * 2、搜索<br>
 * 3、列表<br>
 * 4、百度地图<br>
 * 5、定位<br>
 * 6、进入详情
 *
 */
public class NearByClientActivity extends MyMapActivity implements XListView.IXListViewListener, View.OnFocusChangeListener, BaseActivity.TryAgin, ScreenOutSideView.ScreenSelected {

    /**
     * Intent flag read in onCreate and passed on to the task execute screen after a quick visit is
     * created in oneKeyVisit.
     */
    protected boolean isYwBf;
    private XListView clientFlowList;
    /**
     * Rows shown by the adapter and drawn as markers; each marker's bundle stores its index here,
     * so the list must not change between a marker tap and a use of position.
     */
    private ArrayList<HashMap<String, Object>> dataList = new ArrayList<>();
    private NearByAdapter adapter;
    /**
     * Class code sent to the server: 0 means all (sent as an empty class), and the popup maps its
     * labels to 2, 1, 3 and 4.
     */
    private int mClass = 0;
    private MarqueeText key_ed;
    /**
     * Visit type from the "type" extra, forwarded to task creation and to the task screens.
     */
    private String taskType = "1";
    private ImageView iv_clear, btn_search;
    /**
     * Last result of the search screen; it is passed back to that screen on the next open so the
     * fields stay filled, and it is cleared by the clear button.
     */
    private HashMap<String, String> searchdata = new HashMap<String, String>();
    private String level = "";
    private String province = "";
    private String city = "";
    private LinearLayout ll_no_data;
    private String[] from = {"icon", "name", "level", "location_list", "charge_realname",
            "charge_role_description"};
    private int[] to = {R.id.ing_staust, R.id.name, R.id.level, R.id.address, R.id.db_name, R.id.user_role_description};
    /**
     * Summary text of the active search filters, rebuilt from searchdata and shown in key_ed.
     */
    private String shaixuan = "";
    /**
     * Client control value from the intent, forwarded to detail, task and filter screens.
     */
    private String control = "1";
    private String client_name = "";
    private String user_name = "";
    private String is_healthcare = "";
    private String goods_id = "";
    private String genre = "";
    private TextView tv_detail;
    private ImageView img_sleep;
    /**
     * Tracks which right-button icon is shown; the list/map switch itself is decided by the map
     * layout's visibility.
     */
    private boolean is_map = false;
    private LinearLayout ll_screen_view;
    private RelativeLayout re_layout_map, re_item;
    private MapView mMapView;
    private BaiduMap mMap;
    private TextView ydjb, ydaddress, ydname;
    private ArrayList<String> top_list = new ArrayList<String>();
    private ArrayList<Integer> top_list_img = new ArrayList<Integer>();
    protected int postion_map;
    private boolean isGd;
    private boolean isBd;
    /**
     * allData, screenValue and functionMap are shared with ScreenOutSideView and the filter
     * screen; screenValue entries are merged into every list request.
     */
    HashMap<String, Object> allData = new HashMap<String, Object>();
    HashMap<String, String> screenValue = new HashMap<String, String>();
    HashMap<String, Boolean> functionMap = new HashMap<String, Boolean>();
    private HashMap<String, Object> OtherList = new HashMap<String, Object>();
    private HashMap<String, Object> GoodsList = new HashMap<String, Object>();
    private HashMap<String, Object> screenList = new HashMap<String, Object>();
    /**
     * When "1", tapping the selected client runs the task check and quick visit instead of
     * returning the client to the caller.
     */
    private String is_quickly;
    private boolean is_schedule;
    LocationClient mLocClient;
    /**
     * Receives location results from mLocClient; registered in initmap.
     */
    public MyLocationListenner myListener = new MyLocationListenner();
    /**
     * longitude and latitude stay 0.0 until a fix arrives, so a list load before the fix sends
     * "0.0" for both.
     */
    private double longitude;
    private double latitude;
    private ImageView img_navigation, img_call;
    /**
     * tempItem starts as an empty map, so the schedule and call actions before any marker tap read
     * only missing keys.
     */
    private String tempClass = "";
    private HashMap<String, Object> tempItem = new HashMap<String, Object>();
    /**
     * Index of the tapped marker's row in dataList, taken from the marker bundle; re_item uses it
     * to pick the row.
     */
    private int position;
    private LinearLayout ll_client_bom;
    private TextView tv_client_name, tv_client_level, tv_client_address, tv_client_role,
            tv_client_time;
    private ImageView img_client_icon;
    /**
     * User's position from the last accepted fix; null until then, which changes how initMapData
     * moves the camera.
     */
    private LatLng point;
    private TextView tv_dj;
    private RelativeLayout rl_bom;
    private MarqueeText total1;
    private ImageView i_map;
    /**
     * Result map from request code 22, handed straight back to this screen's caller.
     */
    private HashMap<String, String> phayClientsmap = new HashMap<String, String>();
    /**
     * Source filter from the search screen: set to "1" or "3" only for two specific source names
     * and left as it was otherwise.
     */
    private String source = "";
    /**
     * Index of the selected class in top_list, used to mark the current choice when the popup
     * opens again.
     */
    private int pop_top_postion = 0;
    /**
     * Next page to request. It is advanced after each successful page, so onLoadMore only sets
     * isloadmore and does not touch page.
     */
    private int page = 1;
    /**
     * currentPage and pagecount keep the server's paging values as strings and are parsed with
     * Integer.parseInt when compared.
     */
    private String currentPage = "1";
    private String pagecount = "1";
    /**
     * false makes the next successful response replace dataList and clear the map; true appends to
     * it.
     */
    private boolean isloadmore = false;
    /**
     * Role whose clients are listed; it falls back to the logged-in user's role when no extra or
     * search value gives one.
     */
    private String target_role_id = "";
    private HashMap<String, Object> RoleList = new HashMap<String, Object>();
    private ScreenOutSideView screenOutSideView;
    private View screenView;

    private Calendar calendar1;
    /**
     * Date fields captured once in onCreate and used by oneKeyVisit, so a quick visit uses the day
     * the screen was opened.
     */
    int year;
    int month;
    int day;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_near_by_client);

        // Read before anything else because oneKeyVisit forwards it unchanged.
        isYwBf = getIntent().getBooleanExtra("isYwBf",false);

        clientFlowList = (XListView) findViewById(R.id.listView1);
        rl_bom = (RelativeLayout) findViewById(R.id.rl_bom);

        // Calendar.MONTH is zero-based, so oneKeyVisit adds 1 when it builds the date.
        calendar1 = Calendar.getInstance();
        year = calendar1.get(Calendar.YEAR);
        month = calendar1.get(Calendar.MONTH);
        day = calendar1.get(Calendar.DAY_OF_MONTH);

        is_schedule = getIntent().getBooleanExtra("is_schedule", false);

        // The adapter holds dataList itself, so getClienList edits that list in place and only
        // needs notifyDataSetChanged.
        adapter = new NearByAdapter(mContext, dataList);

        key_ed = (MarqueeText) findViewById(R.id.search_content);
        tv_detail = (TextView) findViewById(R.id.tv_detail);
        img_sleep = (ImageView) findViewById(R.id.img_sleep);
        findViewById(R.id.btn_location).setOnClickListener(this);

        ll_no_data = (LinearLayout) findViewById(R.id.ll_no_data);

        key_ed.setOnClickListener(this);
        btn_search = (ImageView) findViewById(R.id.btn_search);
        iv_clear = (ImageView) findViewById(R.id.iv_clear_pharmacy);
        iv_clear.setOnClickListener(this);
        btn_search.setOnClickListener(this);


        clientFlowList.setAdapter(adapter);
        // The row callbacks open the client detail or, after the user confirms, create a schedule
        // for that row's client.
        adapter.setClick(new NearByAdapter.ClickInterface() {
            @Override
            public void onClickDetail(HashMap<String, Object> item) {

                // Detail is opened by class, client_id and control; a missing key reaches it as
                // the text "null".
                StartActivityManager.startClientDetailActivity(mActivity, "" + item.get("class"), "" + item.get("client_id"), "" + item.get("control"));
            }

            @Override
            public void onClickCreate(final HashMap<String, Object> map) {

                // Button index 1 is the confirm button; the schedule request starts only after the
                // loading dialog is shown.
                showCustomDialog1("是否创建行程备案?", "取消", "确定", new BaseActivity.ButtonClick() {

                    @Override
                    public void onButtonClick(View view, int position) {
                        if (position == 1) {
                            showDialog(false, "", true);
                            SaveSchedule(map);
                        }
                    }
                });


            }
        });

        findViewById(R.id.img_people1).setOnClickListener(this);
        findViewById(R.id.img_people2).setOnClickListener(this);


        clientFlowList.setPullLoadEnable(true);//设置是否可以上拉加载更多
        clientFlowList.setPullRefreshEnable(true);//设置是否可以下拉刷新
        clientFlowList.setXListViewListener(this);
        // mClass must be set before initScreenData and initmap, which both read it.
        mClass = getIntent().getIntExtra("class", 0);
        // When the extra is absent this becomes null, replacing the "1" default; taskType works
        // the same way.
        control = getIntent().getStringExtra("control");
        taskType = getIntent().getStringExtra("type");// 拜访类型，用于新建拜访
        is_quickly = getIntent().getStringExtra("is_quickly");

        // The role extra wins when present; otherwise the logged-in user's role is used.
        if (!Tools.isNull(getIntent().getStringExtra("target_role_id"))) {
            target_role_id = getIntent().getStringExtra("target_role_id");
        } else {
            target_role_id = CtHelpApplication.getInstance().getUserInfo().getRole_id();
        }


        // "全部" is always the first entry. Each other class label is added only when its account
        // assignment is granted, and top_list_img grows alongside so both lists keep the same
        // indexes.
        top_list.add("全部");
        top_list_img.add(R.drawable.icon_visit);
        if (CtHelpApplication.getInstance().getAccountAssignment("clientTwoBasic")) {
            top_list.add("医院终端");
            top_list_img.add(R.drawable.icon_visit);
        }
        if (CtHelpApplication.getInstance().getAccountAssignment("clientOneBasic")) {
            top_list.add("药店终端");
            top_list_img.add(R.drawable.icon_visit);
        }
        if (CtHelpApplication.getInstance().getAccountAssignment("clientThreeBasic")) {
            top_list.add("商户档案");
            top_list_img.add(R.drawable.icon_visit);
        }
        if (CtHelpApplication.getInstance().getAccountAssignment("clientFourBasic")) {
            top_list.add("招商个人");
            top_list_img.add(R.drawable.icon_visit);
        }
        setHomeTitle("全部");
        // Popup selection: maps the chosen label to mClass and reloads from page 1. A label
        // outside the five known ones leaves mClass unchanged.
        setOnSelectedListerner(new BaseActivity.OnSelectedListener() {

            @Override
            public void setOnSelectedListerner(int position) {
                pop_top_postion = position;
                setHomeTitle(top_list.get(position));
                // Matching is done on the label text, not the index, because the entries present
                // depend on the account assignments.
                if ("全部".equals(top_list.get(position))) {
                    mClass = 0;
                } else if ("医院终端".equals(top_list.get(position))) {
                    mClass = 2;
                } else if ("药店终端".equals(top_list.get(position))) {
                    mClass = 1;
                } else if ("商户档案".equals(top_list.get(position))) {
                    mClass = 3;
                } else if ("招商个人".equals(top_list.get(position))) {
                    mClass = 4;
                }

                isloadmore = false;
                page = 1;
                getClienList();
            }
        });
        findViewById(R.id.ll_xl).setOnClickListener(this);

        ll_screen_view = (LinearLayout) findViewById(R.id.ll_screen_view);
        // allData must be filled before putData hands it to the outside screen view.
        initScreenData();
        screenOutSideView = new ScreenOutSideView(mActivity);
        screenView = screenOutSideView.initView();
        screenOutSideView.setScreenSelected(this);
        screenOutSideView.llLayout.setVisibility(View.GONE);
        // The outside screen view receives the same allData and screenValue maps this activity
        // holds, and its selections come back through onScreenSelected.
        screenOutSideView.putData(allData, screenValue);
        ll_screen_view.addView(screenView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1));


        // initmap creates mLocClient, so it has to run before the location request at the end of
        // onCreate.
        initmap();

        // This loading dialog stays up until the location listener or the first list response
        // closes it.
        showDialog(true, getString(R.string.loading));

        findViewById(R.id.btn_ok).setOnClickListener(this);
        // Enter in the search field reloads with the current page and isloadmore values, without
        // resetting them. Returning false leaves the key to the view's normal handling.
        key_ed.setOnKeyListener(new View.OnKeyListener() {

            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_ENTER
                        && event.getAction() == KeyEvent.ACTION_UP) {
                    getClienList();
                }
                return false;
            }
        });

        setRightBg(R.drawable.btn_map_icon);
        // 定位初始化
        if (mLocClient.isStarted()) {
            // Both branches ask for one fix. The listener stops the client after an accepted fix,
            // so later requests take the start branch.
            mLocClient.requestLocation();
        } else {
            mLocClient.start();
        }
    }

    @Override
    public void onBackPressed() {
        // While the base class's dialog2 is showing, back is swallowed so the running request's
        // dialog is not skipped.
        if (dialog2 != null) {
            if (dialog2.isShowing()) {
                return;
            }

        }

        super.onBackPressed();
    }

    /**
     * 为终端创建当天的行程备案，成功后进入行程页
     */
    private void SaveSchedule(final HashMap<String, Object> map) {

        // Schedule type equals the client's class, except class "4", which is sent as type "5".
        String type = "4".equals("" + map.get("class")) ? "5" : ("" + map.get("class"));

        // Title suffix by class, appended to the client name for plan_matter; an unknown class
        // adds nothing.
        String title = "1".equals("" + map.get("class"))? "药店拜访" :
                "2".equals("" + map.get("class"))?"医院拜访" :
                "3".equals("" + map.get("class"))?"商务拜访" :
                "4".equals("" + map.get("class"))?"个人拜访" :
                "";

        SimpleDateFormat s = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        SimpleDateFormat s1 = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        SimpleDateFormat s2 = new SimpleDateFormat("yyyy-MM-dd HH:mm");

        s.setTimeZone(TimeZone.getTimeZone("GMT+8"));
        s1.setTimeZone(TimeZone.getTimeZone("GMT+8"));
        s2.setTimeZone(TimeZone.getTimeZone("GMT+8"));

        Calendar mCalendar = Calendar.getInstance();

        // Builds today's date as year-MM-dd with zero padding. For example, a month index of 2
        // becomes "03" and a day of 5 becomes "05".
        StringBuffer sbTime = new StringBuffer();
        sbTime.append(mCalendar.get(Calendar.YEAR) + "-");
        // The +1 turns the zero-based Calendar.MONTH into the calendar month before padding.
        if ((mCalendar.get(Calendar.MONTH) + 1) < 10) {
            sbTime.append("0");
        }
        sbTime.append((mCalendar.get(Calendar.MONTH) + 1) + "-");
        if (mCalendar.get(Calendar.DAY_OF_MONTH) < 10) {
            sbTime.append("0");
        }
        sbTime.append("" + mCalendar.get(Calendar.DAY_OF_MONTH));

        String urlStrings = P2PSURL.SCHEDULE_ADD;

        HashMap<String, String> params = new HashMap<String, String>();
        String url = P2PSURL.SCHEDULE_ADD;

        // Every value is built with "" + map.get, so a key missing from the row is sent as the
        // text "null".
        params.put("client_id", "" + map.get("client_id"));
        params.put("lat", "" + map.get("lat"));
        params.put("lng", "" + map.get("lng"));
        params.put("province_id", "" + map.get("province_id"));
        params.put("city_id", "" + map.get("city_id"));
        params.put("area_id", "" + map.get("area_id"));
        params.put("type", "" + type);
        params.put("title", "" + map.get("name"));
        // Address is the row's location and address joined by a space.
        params.put("address", map.get("location") + " " + map.get("address"));
        params.put("plan_matter", map.get("name") + title);

        params.put("priority", "1");
        // Planned window runs from 8:00 to 18:00 on today's date; the hour is not zero-padded.
        params.put("plan_in_date", sbTime.toString() + " 8:00");
        params.put("plan_out_date", sbTime.toString() + " 18:00");

        // The request URL is P2PSURL.SCHEDULE_ADD; urlStrings above holds the same value.
        FastHttp.ajax(url, params, new AjaxCallBack() {

            @Override
            public void callBack(ResponseEntity r) {

                endDialog(false);
                // Status 0 on the ResponseEntity means the transport succeeded. The JSON "status"
                // field then decides between success and showing the server's msg.
                if (r.getStatus() == 0) {
                    HashMap<String, Object> json = JsonUtil.parseJsonFinal(r.getContentAsString(), mContext);

                    // On success the schedule screen opens with the new schedule_id and the
                    // client's class; getOffLine runs first.
                    if ("0".equals("" + json.get("status"))) {

                        SignAbandonQdUtil.getInstance().getOffLine(mContext);
                        HashMap<String, Object> maps = (HashMap<String, Object>) json.get("data");
                        StartActivityManager.startScheduleGoingActivity(mActivity, maps.get("schedule_id") + "", map.get("class") + "");
                    } else {
                        ToastHelper.show(mContext, ("" + json.get("msg")));
                    }
                }
            }

            // Every request here forwards the stop tag to baseHandler and returns false; the base
            // class handles the tag.
            @Override
            public boolean stop(int tag) {
                baseHandler.sendEmptyMessage(tag);
                return false;
            }
        });


    }

    /**
     * 筛选条件初始化
     */
    public void initScreenData() {

        // functionMap is cleared first so only these four flags are set for the outside screen.
        functionMap.clear();
        functionMap.put("isNeedGoods", true);
        functionMap.put("isNeedGoodsSigle", true);
        functionMap.put("isLevel", true);
        functionMap.put("isDistance", true);

        // When showing all classes, the screen list is given class 2.
        if (mClass == 0) {
            screenList.put("class", "" + 2);
        } else {
            screenList.put("class", "" + mClass);
        }
        screenList.put("isAll", true);
        // The key "contorl" is used as spelled; the screen view reads it under that name.
        screenList.put("contorl", control);

        // screenList and functionMap are stored in allData by reference, so later edits to them
        // show through allData.
        allData.put("screenList", screenList);

        allData.put("functionMap", functionMap);
    }

    /**
     * Asks the server whether the client already has a task for target_role_id. Status "0" offers
     * an immediate visit; any other status reports the existing task and lets the user jump to it.
     */
    private void JudgeAdd(final String name, final String client_id) {

        HashMap<String, String> map = new HashMap<String, String>();
        map.put("target_role_id", target_role_id);
        map.put("client_id", client_id);

        FastHttp.ajax(P2PSURL.TASK_JUDGE_ADD, map, new AjaxCallBack() {

            @Override
            public void callBack(ResponseEntity r) {
                // Both the non-blocking and blocking loading dialogs are closed, since either may
                // be open when this runs.
                endDialog(false);
                endDialog(true);
                if (r.getStatus() == 0) {
                    HashMap<String, Object> data = JsonUtil.parseJsonFinal(r.getContentAsString(), mContext);
                    if ("0".equals("" + data.get("status"))) {
                        showDialog1(true, "", name, client_id, "0", false);
                    } else {
                        // On a non-"0" status the data map must carry type, jump_display and
                        // task_id; type "3" or "4" marks the task for the task screen's ywbf flag.
                        HashMap<String, Object> datas = (HashMap<String, Object>) data.get("data");

                        String type = "" + datas.get("type");
                        String jump_display = "" + datas.get("jump_display");

                        boolean isYw = ("3".equals(type) || "4".equals(type));

                        showDialog1(false, "" + datas.get("task_id"), name, client_id, jump_display,isYw);
                    }
                } else {

                    NetErrorEndDialog(true);
                }
            }

            @Override
            public boolean stop(int tag) {
                baseHandler.sendEmptyMessage(tag);
                return false;
            }
        });
    }

    /**
     * Confirmation dialog for quick visits. With is_check true the right button creates a visit;
     * otherwise it opens the existing task id. Any exception while the dialog is built is caught,
     * and then no dialog appears.
     */
    public void showDialog1(final boolean is_check, final String id, final String name, final String client_id, final String jump_display,final boolean ywbf) {
        // 创建自定义样式dialog

        try {
            final Dialog dialog = new Dialog(this, R.style.dialog_is_quickly);

            View view = View.inflate(this, R.layout.dialog_distributor_select, null);
            TextView ed_name = (TextView) view.findViewById(R.id.TextView2);
            Button btn_left = (Button) view.findViewById(R.id.btn_dialog_distributor_cancel);
            Button btn_right = (Button) view.findViewById(R.id.btn_dialog_distributor_go);


            // Both prompts show the client name in green between two black text fragments, built
            // by setTextColor.
            if (is_check) {
                btn_right.setText("立即执行");
                ed_name.setText(setTextColor(name, "是否立即执行对", "的拜访？"));
            } else {
                btn_right.setText("前往该任务页");
                ed_name.setText(setTextColor(name, "今天已有", "的拜访计划"));
            }


            btn_left.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    dialog.dismiss();

                }
            });
            btn_right.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    // For an existing task, jump_display "1" opens the status screen; any other
                    // value opens the execute screen with ywbf.
                    if (!is_check) {
                        if ("1".equals(jump_display)) {
                            StartActivityManager.startTaskStatusActivity(mActivity, id, mClass, control, taskType);
                        } else {
                            StartActivityManager.startTaskExcuteActivity(mActivity, id, mClass, false, false, control, taskType,ywbf);
                        }

                    } else {
                        // The loading dialog goes up before oneKeyVisit, and that call's response
                        // closes it.
                        showDialog(false, "");
                        oneKeyVisit(client_id);
                    }
                }
            });

            dialog.setCancelable(true);
            dialog.setContentView(view);
            dialog.show();
            // Width is fixed at 300dp and set after show, which overrides the width given by the
            // dialog style.
            dialog.getWindow().setLayout(DensityUtil.dip2px(this, 300), LinearLayout.LayoutParams.WRAP_CONTENT);
        } catch (Exception e) {
        }

    }

    /**
     * Creates a quick visit (is_quickly "1", priority "1") for today. On success it opens the
     * execute screen in its new-task mode with the returned task_id.
     */
    private void oneKeyVisit(String client_id) {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("type", taskType);
        map.put("target_role_id", target_role_id);
        map.put("client_id", client_id);
        map.put("priority", "1");
        map.put("is_quickly", "1");// 快速拜访标识
        map.put("plan_matter", "");
        // Date text is year-(month+1)-day from onCreate without padding, for example month index 0
        // and day 7 give "…-1-7", which is then passed through Tools.FormatDate.
        map.put("plan_date", Tools.FormatDate(year+"-"+(month+1)+"-"+day));
        map.put("plan_in_date", Tools.FormatDate(year+"-"+(month+1)+"-"+day) + " 8:00");
        map.put("plan_out_date", Tools.FormatDate(year+"-"+(month+1)+"-"+day) + " 18:00");
        FastHttp.ajax(P2PSURL.TASK_ADD, map, new AjaxCallBack() {

            @Override
            public void callBack(ResponseEntity r) {
                endDialog(false);
                if (r.getStatus() == 0) {
                    HashMap<String, Object> data = JsonUtil.parseJsonFinal(r.getContentAsString(), mContext);
                    // The execute screen receives isYwBf from this activity's intent, not the ywbf
                    // value of the dialog.
                    if ("0".equals("" + data.get("status"))) {
                        HashMap<String, Object> maps = (HashMap<String, Object>) data.get("data");
                        StartActivityManager.startTaskExcuteActivity(mActivity, "" + maps.get("task_id"), mClass, true, false, control, taskType,isYwBf);
                    } else {
                        ToastHelper.show(mActivity, "" + data.get("msg"));
                    }

                } else {
                    NetErrorEndDialog(true);
                }

            }

            @Override
            public boolean stop(int tag) {
                baseHandler.sendEmptyMessage(tag);
                return false;
            }
        });
    }

    /**
     * Binds the map view and the marker bottom panel, checks which navigation apps are installed
     * and builds the location client. It must run before any location request or initMapData call.
     */
    public void initmap() {

        mMapView = (MapView) findViewById(R.id.bmapView);
        mMap = mMapView.getMap();
        mMapView.showZoomControls(true);
        // Zooms in by 6 levels from the map's default state before any data arrives.
        MapStatusUpdate mapstatusupdate = MapStatusUpdateFactory.zoomBy(6);
        mMap.animateMapStatus(mapstatusupdate);
        re_layout_map = (RelativeLayout) findViewById(R.id.re_layout);
        ydname = (TextView) findViewById(R.id.textView1);
        ydaddress = (TextView) findViewById(R.id.textView6);
        ydjb = (TextView) findViewById(R.id.textView5);
        re_item = (RelativeLayout) findViewById(R.id.re_item);
        re_item.setOnClickListener(this);

        ll_client_bom = (LinearLayout) findViewById(R.id.ll_client_bom);
        tv_client_name = (TextView) findViewById(R.id.tv_client_name);
        tv_client_level = (TextView) findViewById(R.id.tv_client_level);
        tv_client_address = (TextView) findViewById(R.id.tv_client_address);
        tv_client_role = (TextView) findViewById(R.id.tv_client_role);
        tv_client_time = (TextView) findViewById(R.id.tv_client_time);
        img_client_icon = (ImageView) findViewById(R.id.img_client_icon);
        img_call = (ImageView) findViewById(R.id.img_call);
        img_call.setOnClickListener(this);
        img_navigation = (ImageView) findViewById(R.id.img_navigation);
        img_navigation.setOnClickListener(this);
        findViewById(R.id.ll_client_dh).setOnClickListener(this);
        findViewById(R.id.ll_client_bf).setOnClickListener(this);

        tv_dj = (TextView) findViewById(R.id.textView2);
        i_map = (ImageView) findViewById(R.id.imageView_map);
        // Only class 1 swaps the label and icon here; marker taps replace the icon later through
        // initClientIcon.
        if (mClass == 1) {
            tv_dj.setText("药店");
            i_map.setImageResource(R.drawable.icon_shop);

        }

        // isGd and isBd are true when the matching packages are installed; onClick uses them to
        // choose between a chooser dialog, one app or getWeb.
        if (Utility.isAvilible(mActivity, "com.autonavi.minimap")) {
            isGd = true;
        }
        if (Utility.isAvilible(mActivity, "com.baidu.BaiduMap")) {
            isBd = true;
        }

        total1 = (MarqueeText) findViewById(R.id.total);
        findViewById(R.id.btn_more).setOnClickListener(this);

        // Registers this activity for the base class's try-again action, which calls
        // onClickTryAgin.
        setTryAgin(this);

        //初始化定位
        mLocClient = new LocationClient(this);
        mLocClient.registerLocationListener(myListener);//注册监听函数
        //设置定位参数包
        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);//设置定位模式
        option.disableCache(true);//禁止启用缓存定位
        // A scan span of 0 asks for a single fix per start or request instead of periodic updates.
        option.setScanSpan(0);//设置定时定位的时间间隔。单位毫秒
        option.setOpenGps(true);//打开gps
        option.setAddrType("all");//设置地址信息，仅设置为“all”时有地址信息，默认无地址信息
        option.setCoorType("bd09ll");

        mLocClient.setLocOption(option);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Redraws all overlays from dataList: an optional own-position circle and marker, then one
     * marker per row that has coordinates. It also re-installs the marker and map click handlers
     * on each call.
     */
    public void initMapData() {
        // Clearing first keeps markers from earlier pages or filters from piling up on the map.
        mMap.clear();
        // The circle has a radius of 100 and sits under the own-position marker; both appear only
        // after a fix has been accepted.
        if (point != null) {
            CircleOptions circleOptions = new CircleOptions().center(point)
                    .radius(100).fillColor(0x33379BFF)
                    .stroke(new Stroke(2, 0xAA379BFF));
            mMap.addOverlay(circleOptions);
            //当前位置
            MarkerOptions overlay = new MarkerOptions().icon(getViewBitmap(true)).position(point);
            mMap.addOverlay(overlay);
        }

        for (int i = 0; i < dataList.size(); i++) {
            String lat = "" + dataList.get(i).get("lat");
            String lng = "" + dataList.get(i).get("lng");
            // Rows without lat or lng are skipped, so marker indexes can have gaps but still match
            // dataList positions.
            if (Tools.isNull(lat) || Tools.isNull(lng)) {
                continue;
            }

            LatLng point1 = new LatLng(Double.parseDouble(lat), Double.parseDouble(lng));
            // Without a fix, the camera jumps to row 0, and only when row 0 has coordinates;
            // otherwise the camera stays where it was.
            if (i == 0 && point == null) {
                MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(point1);
                mMap.setMapStatus(u);
            }
            // With a fix, each drawn marker animates the camera back to the user's position at
            // zoom 16, so the view ends on the user, not on the clients.
            if (point != null) {
                MapStatusUpdate u = MapStatusUpdateFactory.newLatLngZoom(point, 16);
                mMap.animateMapStatus(u);
            }

            HashMap<String, Object> item = dataList.get(i);
            BitmapDescriptor bitmap = BitmapDescriptorFactory
                    .fromResource(R.drawable.icon_gcoding_pass);
            // Marker icon depends on class and control; class 1 or 2 with control other than "1"
            // uses the external icon, and unknown classes keep the default icon.
            if ("1".equals("" + item.get("class"))) {
                if ("1".equals("" + item.get("control"))) {
                    bitmap = BitmapDescriptorFactory
                            .fromResource(R.drawable.icon_coordinate_pharmacy_inside);
                } else {
                    bitmap = BitmapDescriptorFactory
                            .fromResource(R.drawable.icon_coordinate_pharmacy_external);
                }

            } else if ("2".equals("" + item.get("class"))) {
                if ("1".equals("" + item.get("control"))) {

                    bitmap = BitmapDescriptorFactory
                            .fromResource(R.drawable.icon_coordinate_hospital_inside);
                } else {

                    bitmap = BitmapDescriptorFactory
                            .fromResource(R.drawable.icon_coordinate_hospital_external);
                }

            } else if ("3".equals("" + item.get("class"))) {

                bitmap = BitmapDescriptorFactory
                        .fromResource(R.drawable.icon_coordinate_merchant);
            } else if ("4".equals("" + item.get("class"))) {

                bitmap = BitmapDescriptorFactory
                        .fromResource(R.drawable.icon_coordinate_personal2);
            }
            // The bundle carries the row and its index so a marker tap can fill the panel without
            // searching dataList.
            Bundle bundle = new Bundle();
            bundle.putSerializable("data", dataList.get(i));
            bundle.putInt("postion_map", i);

            MarkerOptions options = new MarkerOptions().icon(bitmap).position(point1).extraInfo(bundle);
            mMap.addOverlay(options);
        }

        // Marker taps fill the bottom panel, remember the row in tempItem and position, and open
        // an info window showing the name and distance.
        mMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {

            @Override
            public boolean onMarkerClick(final Marker mark) {
                Bundle bundle = mark.getExtraInfo();
                // The own-position marker has no extra info, so tapping it does nothing here.
                if (bundle == null) {
                    return false;
                }
                // Read back from the bundle; re_item later indexes dataList with it, which holds
                // only while dataList is unchanged.
                position = bundle.getInt("postion_map");
                final HashMap<String, Object> item = (HashMap<String, Object>) bundle
                        .getSerializable("data");
                ll_client_bom.setVisibility(View.VISIBLE);
                ydname.setText("" + item.get("name"));
                ydjb.setText("" + item.get("level"));

                InvestmentViewTools.getInstance().initClientIcon(i_map, ("" + item.get("class")), ("" + item.get("control")));

                ydaddress.setText("" + item.get("location_list"));
                String clas = "" + item.get("class");
                tempClass = clas;
                String control = "" + item.get("control");
                tempItem = item;

                // The panel icon is chosen by class and control. With class 1, control "1" and
                // option "38" open, client_type "2", "3" or "4" picks another icon. Control values
                // other than "1" or "2" keep the previous icon.
                if ("1".equals(clas)) {
                    if ("1".equals(control)) {
                        img_client_icon.setImageResource(R.drawable.icon_shop);
                        if (ScreenUtils.isOpen("38")) {
                            if ("2".equals("" + item.get("client_type"))) {
                                img_client_icon.setImageResource(R.drawable.icon_immune_station);
                            } else if ("3".equals("" + item.get("client_type"))) {
                                img_client_icon.setImageResource(R.drawable.icon_kindergarten);
                            } else if ("4".equals("" + item.get("client_type"))) {
                                img_client_icon.setImageResource(R.drawable.icon_school_woman);
                            } else {
                                img_client_icon.setImageResource(R.drawable.icon_shop);
                            }
                        }

                    } else if ("2".equals(control)) {
                        img_client_icon.setImageResource(R.drawable.icon_zhaoshang_shop);
                    }
                    tv_client_level.setText("药店等级 : (" + item.get("level") + ")");
                } else if ("2".equals(clas)) {
                    if ("1".equals(control)) {
                        img_client_icon.setImageResource(R.drawable.icon_hospital);
                    } else if ("2".equals(control)) {
                        img_client_icon.setImageResource(R.drawable.icon_zhaoshang_hospital);
                    }
                    tv_client_level.setText("医院等级 : (" + item.get("level") + ")");
                } else if ("3".equals(clas)) {
                    if ("1".equals(control)) {
                        img_client_icon.setImageResource(R.drawable.icon_merchant);
                    } else if ("2".equals(control)) {
                        img_client_icon.setImageResource(R.drawable.icon_zhaoshang_merchant);
                    }
                    tv_client_level.setText("商户等级 : (" + item.get("level") + ")");
                } else {
                    img_client_icon.setImageResource(R.drawable.icon_zhaoshang_attract);
                    tv_client_level.setText("个人等级 : (" + item.get("level") + ")");
                }

                tv_detail.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        StartActivityManager.startClientDetailActivity(mActivity, "" + item.get("class"), "" + item.get("client_id"), "" + item.get("control"));

                    }
                });
                tv_client_address.setText("地址 : " + item.get("location") + " " + item.get("address"));
                tv_client_role.setText(item.get("charge_role_description") + " :  " + item.get("charge_realname"));

                String sign_in_text = "";
                String sign_out_text = "";
                if (!Tools.isNull("" + item.get("sign_in_text"))) {
                    sign_in_text = "" + item.get("sign_in_text");
                }
                if (!Tools.isNull("" + item.get("sign_out_text"))) {
                    sign_out_text = "" + item.get("sign_out_text");
                }
                String client_status = "" + item.get("task_status");

                // Task status "3" also shows the sleep marker and a normal-weight last visit date;
                // "1" shows the sign-in text in bold; "2" shows the latest visit date. Other
                // values leave the last text.
                img_sleep.setVisibility(View.GONE);
                if ("3".equals(client_status)) {
                    img_sleep.setVisibility(View.VISIBLE);
                    tv_client_time.setTextColor(mContext.getResources().getColor((R.color.bc_gray)));
                    tv_client_time.setText("上次拜访 : " + item.get("plan_date"));
                    tv_client_time.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                } else if ("1".equals(client_status)) {

                    tv_client_time.setTextColor(mContext.getResources().getColor((R.color.shedule_blue)));
                    tv_client_time.setText("拜访中 : " + "签到 " + item.get("sign_in_text"));

                    tv_client_time.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));

                } else if ("2".equals(client_status)) {

                    tv_client_time.setTextColor(mContext.getResources().getColor((R.color.bc_gray)));
                    tv_client_time.setText("最近拜访 : " + item.get("plan_date"));
                    tv_client_time.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));

                }
                tv_client_name.setText("" + item.get("name"));
                View popView = View.inflate(mActivity, R.layout.item_nearby_client, null);
                TextView t = (TextView) popView.findViewById(R.id.tv_name);

                // The row must carry a numeric distance, lat and lng, since each is parsed with
                // Double.parseDouble below.
                String distance = "" + item.get("distance");
                if ("1".equals("" + item.get("class"))) {
                    if ("1".equals("" + item.get("control"))) {
                        t.setBackgroundResource(R.drawable.tv_frame_pharmacy_inside);
                    } else {
                        t.setBackgroundResource(R.drawable.tv_frame_pharmacy_external);
                    }

                } else if ("2".equals("" + item.get("class"))) {
                    if ("1".equals("" + item.get("control"))) {
                        t.setBackgroundResource(R.drawable.tv_frame_hospital_inside);
                    } else {
                        t.setBackgroundResource(R.drawable.tv_frame_hospital_external);
                    }

                } else if ("3".equals("" + item.get("class"))) {
                    t.setBackgroundResource(R.drawable.tv_frame_merchant);
                } else if ("4".equals("" + item.get("class"))) {
                    t.setBackgroundResource(R.drawable.tv_frame_personal);
                }


                // Under 1000 the value is shown in m, otherwise it is divided by 1000 and shown in
                // km, with one decimal each time. For example, 350.46 gives "350.5m" and 1500
                // gives "1.5km".
                if (Double.parseDouble(distance) < 1000) {

                    Double distance1 = Double.parseDouble(distance);
                    DecimalFormat df = new DecimalFormat(".0");
                    // The ".0" pattern has no integer digit, so values under 1 format as ".4"; the
                    // leading "0" is added here to give "0.4m".
                    if (df.format(distance1).startsWith(".")) {
                        t.setText(item.get("name") + "(0" + df.format(distance1) + "m)");
                    } else {
                        t.setText(item.get("name") + "(" + df.format(distance1) + "m)");
                    }

                } else {
                    Double distance1 = Double.parseDouble(distance) / 1000;
                    DecimalFormat df = new DecimalFormat(".0");
                    if (df.format(distance1).startsWith(".")) {
                        t.setText(item.get("name") + "(0" + df.format(distance1) + "km)");
                    } else {
                        t.setText(item.get("name") + "(" + df.format(distance1) + "km)");
                    }

                }


                //获取经纬度
                LatLng ll = new LatLng(Double.parseDouble("" + item.get("lat")), Double.parseDouble("" + item.get("lng")));
                // The icon bitmap is decoded only for its height, which raises the info window
                // above the marker. It is recycled once the window is shown.
                Bitmap bm = BitmapFactory.decodeResource(getResources(),
                        R.drawable.icon_coordinate_e);
                /**
                 * 创建InfoWindow : 传入 view， 地理坐标， y 轴偏移量
                 */
                //将泡泡放在点的上面，   -bm.getHeight()
                InfoWindow mInfoWindow = new InfoWindow(popView, ll, -bm.getHeight());
                //使 InfoWindow 生效
                mMap.hideInfoWindow();
                mMap.showInfoWindow(mInfoWindow);


                // hideInfoWindow runs before showInfoWindow, so only one info window is open at a
                // time.
                if (bm != null)
                    bm.recycle();
                return false;
            }
        });
        mMap.setOnMapClickListener(new BaiduMap.OnMapClickListener() {

            @Override
            public boolean onMapPoiClick(MapPoi poi) {
                return false;
            }

            @Override
            public void onMapClick(LatLng latLng) {
                // Tapping the empty map hides the selection panels and the info window; tempItem
                // and position keep the last tapped row.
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
        });
    }

    /**
     * Ends both list animations and stamps the refresh header with the current time; getClienList
     * calls it at the end of every response.
     */
    public void loaddone() {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date date = new Date();
        clientFlowList.stopRefresh();
        clientFlowList.stopLoadMore();
        clientFlowList.setRefreshTime(format.format(date));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results change nothing in any branch.
        if (resultCode != RESULT_OK) {
            return;
        }

        // Outside-filter result: takes the returned maps, refreshes the screen view and reloads
        // from page 1. The return skips the other branches.
        if (requestCode == 1113) {
            allData = (HashMap<String, Object>) data.getSerializableExtra("all_data");
            screenValue = (HashMap<String, String>) data.getSerializableExtra("screenValue");

            screenOutSideView.onRefresh(allData, screenValue);
            isloadmore = false;
            page = 1;
            getClienList();

            return;
        }
        // Passes success back to this screen's caller and closes; no later branch matches 1006.
        if (requestCode == 1006) {
            setResult(RESULT_OK);
            NearByClientActivity.this.finish();
        }
        // Search screen result (code 12, sent by the search_content click). It copies each field,
        // resets blank ones to "", and rebuilds the shaixuan summary.
        if (requestCode == 12) {

            shaixuan = "";
            searchdata.clear();
            searchdata.putAll((HashMap<String, String>) data.getSerializableExtra("map"));
            // These plain get calls return null for absent keys; the checks below turn blank
            // values into "".
            level = searchdata.get("level");
            province = searchdata.get("pid");
            city = searchdata.get("cid");
            client_name = searchdata.get("client_name");
            target_role_id = searchdata.get("user_id");
            user_name = searchdata.get("user_name");
            is_healthcare = searchdata.get("is_healthcare");
            String is_healthcare_name = searchdata.get("is_healthcare_name");
            // A search without a chosen user keeps listing the logged-in user's role.
            if (Tools.isNull(target_role_id)) {
                target_role_id = CtHelpApplication.getInstance().getUserInfo().getRole_id();

            }
            goods_id = "" + searchdata.get("goods_id");
            String goods_name = "" + searchdata.get("goods_name");
            if (Tools.isNull(province)) {
                province = "";
            }

            // Each active filter appends two spaces, a label and its value. For example, keyword
            // "abc" and level "A" give "  关键字:abc  等级:A".
            if (Tools.isNull(client_name)) {
                client_name = "";
            } else {
                shaixuan = shaixuan + "  关键字:" + client_name;
            }

            if (Tools.isNull(goods_id)) {
                goods_id = "";
            } else {
                shaixuan = shaixuan + "  涉及产品:" + goods_name;
            }
            if (Tools.isNull(is_healthcare)) {
                is_healthcare = "";
            } else {
                shaixuan = shaixuan + "  " + "医保:" + ("0".equals(is_healthcare) ? "否" : "是");
            }
            if (Tools.isNull(user_name)) {
                user_name = "";
            } else {
                shaixuan = shaixuan + "  销售代表:" + user_name;
            }

            // Custom fields 1 to 6 are appended with their label and option text looked up by
            // mClass.
            if (!Tools.isNull("" + searchdata.get("custom_field_1"))) {

                shaixuan = shaixuan + "  " + Tools.getMyStyleDescription(mClass, "custom_field_1", "1") + ":" + Tools.getMyStyleOptionListValue(mClass, "custom_field_1", "" + searchdata.get("custom_field_1"), "1");
            } else {
                shaixuan = shaixuan + "";
            }

            if (!Tools.isNull("" + searchdata.get("custom_field_2"))) {

                shaixuan = shaixuan + "  " + Tools.getMyStyleDescription(mClass, "custom_field_2", "1") + ":" + Tools.getMyStyleOptionListValue(mClass, "custom_field_2", "" + searchdata.get("custom_field_2"), "1");
            } else {
                shaixuan = shaixuan + "";
            }


            if (!Tools.isNull("" + searchdata.get("custom_field_3"))) {

                shaixuan = shaixuan + "  " + Tools.getMyStyleDescription(mClass, "custom_field_3", "1") + ":" + Tools.getMyStyleOptionListValue(mClass, "custom_field_3", "" + searchdata.get("custom_field_3"), "1");
            } else {
                shaixuan = shaixuan + "";
            }

            if (!Tools.isNull("" + searchdata.get("custom_field_4"))) {

                shaixuan = shaixuan + "  " + Tools.getMyStyleDescription(mClass, "custom_field_4", "1") + ":" + Tools.getMyStyleOptionListValue(mClass, "custom_field_4", "" + searchdata.get("custom_field_4"), "1");

            } else {
                shaixuan = shaixuan + "";
            }
            if (!Tools.isNull("" + searchdata.get("custom_field_5"))) {
                shaixuan = shaixuan + "  " + Tools.getMyStyleDescription(mClass, "custom_field_5", "1") + ":" + Tools.getMyStyleOptionListValue(mClass, "custom_field_5", "" + searchdata.get("custom_field_5"), "1");

            } else {
                shaixuan = shaixuan + "";
            }
            if (!Tools.isNull("" + searchdata.get("custom_field_6"))) {
                shaixuan = shaixuan + "  " + Tools.getMyStyleDescription(mClass, "custom_field_6", "1") + ":" + Tools.getMyStyleOptionListValue(mClass, "custom_field_6", "" + searchdata.get("custom_field_6"), "1");

            } else {
                shaixuan = shaixuan + "";
            }
            // genre takes the chosen class from the search. When the status text is "全部", genre is
            // cleared, but that text still goes into the summary.
            genre = "" + searchdata.get("class");
            String note = "" + searchdata.get("client_status");
            if (!Tools.isNull(note)) {
                if ("全部".equals(note)) {
                    genre = "";
                }
                shaixuan = shaixuan + "  终端形态:" + note;
            }

            if (Tools.isNull(genre)) {
                genre = "";
            }

            if (Tools.isNull(city)) {
                city = "";
            }
            String area_name = searchdata.get("address");
            if (area_name != null && !"".equals(area_name)) {

                shaixuan = shaixuan + "  地区:" + area_name;
            }

            // Only the two listed source names set source; a name that is absent or different
            // keeps the previous value.
            String source_name = searchdata.get("name");
            if (source_name != null && !"".equals(source_name)) {
                shaixuan = shaixuan + "  来源:" + source_name;
                if (source_name.equals("自己创建")) {

                    source = "1";
                } else if (source_name.equals("已与第三方医院库匹配")) {

                    source = "3";
                }
            }

            // Level "全部" is treated like no level, so it is neither sent nor shown.
            if (Tools.isNull(level) || "全部".equals(level)) {
                level = "";
            } else {
                shaixuan = shaixuan + "  等级:" + level;
            }


            // Any active filter sets the search icon; key_ed then shows the summary, empty or not.
            if (!Tools.isNull(shaixuan)) {
                btn_search.setImageResource(R.drawable.icon_search);
            }
            key_ed.setText(shaixuan);
            isloadmore = false;
            page = 1;
            showDialog(true, "");
            getClienList();
            setTryAgin(this);
        }

        // Returns the selected clients map from code 22 to the caller and closes this screen.
        if (requestCode == 22) {
            phayClientsmap = (HashMap<String, String>) data.getSerializableExtra("phayClientsmap");

            Intent intent = new Intent();
            intent.putExtra("map", phayClientsmap);
            setResult(RESULT_OK, intent);
            finish();
        }

    }

    @Override
    public void onClick(View v) {
        // The base class handles its shared views first; then the cases below handle this screen's
        // ids.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btn_more:
                // A second tap within 2000 ms is ignored so the same page is not requested twice.
                if (Utility.isFastDoubleClick(2000)) {
                    return;
                }
                // Uses the server's currentPage and pagecount, so the "no more data" toast shows
                // once the last page has loaded.
                if (Integer.parseInt(currentPage) < Integer.parseInt(pagecount)) {
                    onLoadMore();
                } else {
                    ToastHelper.show(mContext, "没有更多数据！");
                }
                break;
            // Navigation falls through to the panel's navigate action.
            case R.id.img_navigation:

            case R.id.ll_client_dh:
                // Navigation target is the shown address, or the name when the address text is
                // empty.
                if (Tools.isNull("" + ydaddress.getText())) {
                    // With both map apps installed the user picks one; with one, it opens
                    // directly; with neither, getWeb is used.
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
            case R.id.img_call:
                // Calls the tapped row's charge_mobile, or shows "无号码" when Tools.isNull reports
                // it empty.
                if (tempItem != null) {
                    if (Tools.isNull("" + tempItem.get("charge_mobile"))) {
                        ToastHelper.show(mContext, "无号码");
                    } else {
                        Utils.CallTel(this, "" + tempItem.get("charge_mobile"));
                    }
                }
                break;
            // Clears the search filters and the list, then reloads from page 1; source and the
            // outside screenValue are left as they are.
            case R.id.iv_clear_pharmacy:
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
                // The role resets to the logged-in user's, dropping any chosen sales user.
                target_role_id = CtHelpApplication.getInstance().getUserInfo().getRole_id();
                province = "";
                city = "";
                genre = "";

                key_ed.setText("");
                searchdata.clear();
                showDialog(true, "");
                getClienList();
                break;

            // Creates a schedule for the last tapped marker's row, after the user confirms.
            case R.id.ll_client_bf:
                showCustomDialog1("是否创建行程备案?", "取消", "确定", new BaseActivity.ButtonClick() {

                    @Override
                    public void onButtonClick(View view, int position) {
                        if (position == 1) {
                            showDialog(false, "", true);
                            SaveSchedule(tempItem);
                        }
                    }
                });
                break;
            case R.id.ll_xl:
                show_pop(top_list, pop_top_postion, false, top_list_img, false);
                break;
            case R.id.re_item:

                // In quick mode it checks for an existing task for the row at position, with taps
                // within 3000 ms ignored. Otherwise the row goes back to the caller in "map" and
                // the screen closes.
                if ("1".equals(is_quickly)) {
                    if (Utility.isFastDoubleClick(3000)) {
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
            case R.id.search_content:
                // Opens the search screen with the current searchdata and request code 12, handled
                // in onActivityResult.
                StartActivityManager.startScreenActivity(mActivity, mClass + "", control, 104, "", searchdata, 12, false);
                break;
            case R.id.btn_ok:


                // Flips the right-button icon; the icon is btn_list_icon while the map is showing.
                if (is_map) {

                    setRightBg(R.drawable.btn_map_icon);
                    is_map = false;
                } else {
                    setRightBg(R.drawable.btn_list_icon);
                    is_map = true;
                }


                // Leaving the map shows the list, or the no-data view when dataList is empty.
                if (re_layout_map.getVisibility() == View.VISIBLE) {


                    re_layout_map.setVisibility(View.GONE);
                    rl_bom.setVisibility(View.VISIBLE);
                    if (dataList.size() < 1) {
                        ll_no_data.setVisibility(View.VISIBLE);
                        rl_bom.setVisibility(View.GONE);
                    }
                } else {

                    // Entering the map hides the list views and redraws markers from dataList;
                    // initMapData also clears the map.
                    re_layout_map.setVisibility(View.VISIBLE);
                    ll_no_data.setVisibility(View.GONE);
                    rl_bom.setVisibility(View.GONE);
                    mMap.clear();
                    initMapData();

                }

                break;
            // Relocation shows a dialog that the location listener closes; an accepted fix reloads
            // page 1.
            case R.id.btn_location://重新定位

                showDialog(false, "定位中..");
                // 定位初始化
                if (mLocClient.isStarted()) {
                    mLocClient.requestLocation();
                } else {
                    mLocClient.start();
                }

                break;
            // Both people buttons open NearByPeopleActivity for the same role and class; they
            // differ only in isMap.
            case R.id.img_people1:
                Intent intent1 = new Intent(mContext, NearByPeopleActivity.class);
                intent1.putExtra("target_role_id", target_role_id);
                intent1.putExtra("class", mClass);
                intent1.putExtra("isMap", false);
                startActivity(intent1);

                break;

            case R.id.img_people2:
                Intent intent2 = new Intent(mContext, NearByPeopleActivity.class);
                intent2.putExtra("target_role_id", target_role_id);
                intent2.putExtra("class", mClass);
                intent2.putExtra("isMap", true);
                startActivity(intent2);

                break;
        }
    }

    /**
     * Requests page number page for the current filters and location. The response either replaces
     * or extends dataList by isloadmore, then refreshes the list or the markers, whichever is
     * visible.
     */
    public void getClienList() {

        // 附近终端分页列表，class 为空时查询全部类别
        HashMap<String, String> map = new HashMap<String, String>();
        // page is the next page to fetch; it advances only after a response with status "0".
        map.put("page", "" + page);
        if ("0".equals("" + mClass)) {
            map.put("class", "");
        } else {

            map.put("class", "" + mClass);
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
        // Coordinates come from the last accepted fix, or 0.0 before any fix.
        map.put("longitude", "" + longitude);
        map.put("latitude", "" + latitude);

        // Outside-screen values are added last, so a key they share with the fields above replaces
        // that field's value.
        if (screenValue != null && screenValue.keySet().size() != 0) {
            map.putAll(screenValue);
        }

        FastHttp.ajax(P2PSURL.TASK_CLIENT_NEARBY_PAGE, map, new AjaxCallBack() {

            @Override
            public void callBack(ResponseEntity r) {
                // Closes the blocking loading dialog from onCreate, search or clear before the
                // response is handled.
                endDialog(true);
                if (r.getStatus() == 0) {
                    HashMap<String, Object> json = JsonUtil.parseJsonFinal(r.getContentAsString(), mContext);
                    if ("0".equals(""+json.get("status"))) {
                    	HashMap<String, Object> map = (HashMap<String, Object>) json.get("data");
                    	// The server's paging values must be numeric text; both are parsed with
                    	// Integer.parseInt below.
                    	pagecount = map.get("pageCount") + "";
                        currentPage = map.get("currentPage") + "";
                        
                        // A requested page beyond pageCount means everything has loaded, so the
                        // rows are left alone and only the toast is shown.
                        if (page <= Integer.parseInt(pagecount)) {
                        	// A first-page load empties the list and map and hides the selection
                        	// panels, because their position no longer matches the new rows.
                        	if (!isloadmore) {
                        		dataList.clear();
                                mMap.clear();
                                re_item.setVisibility(View.GONE);
                                ll_client_bom.setVisibility(View.GONE);
                                img_navigation.setVisibility(View.GONE);
                            }
                        	
                        	// A missing clientPage adds no rows, but the list and counts still
                        	// refresh.
                        	ArrayList<HashMap<String, Object>> clientPage = (ArrayList<HashMap<String, Object>>) map.get("clientPage");
                            if (clientPage != null) {
                                dataList.addAll(clientPage);
                            }
                            adapter.notifyDataSetChanged();
                            // Shows the server's dataCount against the loaded row count; for
                            // example, after two pages of 20 it reads 45 against 40.
                            total1.setText("总共 " + map.get("dataCount") + "家,/当前显示 " + dataList.size() + "家");
                            // In map view every page redraws all markers from the full dataList.
                            if (re_layout_map.getVisibility() == View.VISIBLE) {
                                ll_no_data.setVisibility(View.GONE);
                                re_layout_map.setVisibility(View.VISIBLE);
                                rl_bom.setVisibility(View.GONE);
                                initMapData();
                            } else {

                                ll_no_data.setVisibility(View.GONE);
                                rl_bom.setVisibility(View.VISIBLE);
                                re_layout_map.setVisibility(View.GONE);
                            }
                            

                            // Pull-up loading stays on until the fetched page equals pageCount.
                            // For example, with pageCount 3, loading page 3 turns it off and page
                            // then becomes 4.
                            clientFlowList.setPullLoadEnable(true);
                            //如果当前page等于pagecount则不需要加载更多
                            if (page == Integer.parseInt(pagecount)) {
                                clientFlowList.setPullLoadEnable(false);
                            }

                            
                        }else {

                            // Page past the end: pull-up is turned off and the done message is
                            // shown.
                            clientFlowList.setPullLoadEnable(false);
                            ToastHelper.show(NearByClientActivity.this, getString(R.string.loaddone));
                        
                        }
                        

                        // Both branches advance page, so the next onLoadMore asks for the
                        // following page.
                        page++;
                    } else {
                        // A non-"0" status shows the total as 0, clears the rows on a first-page
                        // load and turns off pull-up. The server's msg is then shown as a toast.
                        if (point != null) {
                            MarkerOptions overlay = new MarkerOptions().icon(getViewBitmap()).position(point);
                            mMap.addOverlay(overlay);
                        }
                        total1.setText("总共 0家,当前显示0家");
                        // Rows are kept on a failed load-more. On a first-page failure the map is
                        // cleared in map view, or the no-data view is shown in list view.
                        if (!isloadmore) {
                            dataList.clear();
                            if (re_layout_map.getVisibility() == View.VISIBLE) {
                                mMap.clear();
                                re_item.setVisibility(View.GONE);
                                ll_client_bom.setVisibility(View.GONE);
                                img_navigation.setVisibility(View.GONE);
                            } else {

                                re_layout_map.setVisibility(View.GONE);
                                ll_no_data.setVisibility(View.VISIBLE);
                                rl_bom.setVisibility(View.GONE);
                            }

                        }

                        adapter.notifyDataSetChanged();
                        clientFlowList.setPullLoadEnable(false);
                        ToastHelper.show(NearByClientActivity.this, "" + json.get("msg"));

                    }

                } else {

                    NetErrorEndDialog(true);
                }

                // Runs after every response, including network errors, so the pull animations
                // always stop.
                loaddone();
            }

            @Override
            public boolean stop(int tag) {
                baseHandler.sendEmptyMessage(tag);
                return false;
            }
        });
    }

    /**
     * Joins t, the green name and m into one HTML span; the name goes into the markup unchanged.
     */
    public Spanned setTextColor(String shedule_name, String t, String m) {
        Spanned text1 = Html.fromHtml("<font color= '#000000'>" + t + "</font>" + "<font color= '#7BB94D'>" + shedule_name + "</font>" + "<font color= '#000000'>" + m + "</font>");

        return text1;
    }

    /**
     * Pull-down clears the outside-screen selections as well, then reloads from page 1.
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
     * page was already advanced by the last response, so this fetches the next page and appends
     * it.
     */
    @Override
    public void onLoadMore() {
        isloadmore = true;
        getClienList();
    }

    /**
     * Reloads from page 1 with the current filters after a failed request.
     */
    @Override
    public void onClickTryAgin(View v) {
        isloadmore = false;
        page = 1;
        getClienList();
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {

    }

    /**
     * Takes one location result. An accepted fix becomes the centre and query point for the list,
     * after which the client is stopped.
     */
    public class MyLocationListenner implements BDLocationListener {

        @Override
        public void onReceiveLocation(BDLocation location) {
            // The "定位中.." dialog from the relocate button is closed before the result is checked.
            endDialog(false);
            if (location == null) {
                ToastHelper.show(mContext, "定位失败，请重试");
                return;
            }
            int errorCode = location.getLocType();
            // Only these four location types are accepted as a fix. Any other type leaves the old
            // position and the list unchanged, closes the loading screen and says so.
            if (errorCode == 61 || errorCode == 161 || errorCode == 66 || errorCode == 68) {
                // point, latitude and longitude all take the same fix; point drives the map
                // overlays and the other two go into the query.
                point = new LatLng(location.getLatitude(),
                        location.getLongitude());
                latitude = location.getLatitude();
                // nowLat and nowLng keep the fix as text in the base class's fields.
                nowLat = location.getLatitude() + "";
                nowLng = location.getLongitude() + "";
                longitude = location.getLongitude();
                // Feeds accuracy, direction and position to the map's own-location layer.
                MyLocationData locData = new MyLocationData.Builder()
                        .accuracy(location.getRadius())
                        // 此处设置开发者获取到的方向信息，顺时针0-360
                        .direction(location.getDirection())
                        .latitude(location.getLatitude())
                        .longitude(location.getLongitude()).build();
                mMap.setMyLocationData(locData);
                // A new fix always reloads from page 1, so distances and order match the new
                // position.
                page = 1;
                isloadmore = false;
                getClienList();
                // Stopping after a fix saves battery and makes the next relocate call start()
                // again.
                if (mLocClient != null) {
                    if (mLocClient.isStarted()) {
                        mLocClient.stop();
                    }
                }
            } else {
                endDialog(true);
                ToastHelper.show(mContext, "定位失败，请重试");
            }

        }

        public void onReceivePoi(BDLocation poiLocation) {
        }
    }

    /**
     * Keeps the maps sent by the outside screen view and reloads from page 1 with them.
     */
    @Override
    public void onScreenSelected(HashMap<String, Object> allData, HashMap<String, String> screenValue) {
        this.allData = allData;
        this.screenValue = screenValue;

        isloadmore = false;
        page = 1;
        getClienList();
    }

    /**
     * Builds the full flag set and the role, other and goods lists for the full filter screen,
     * then opens it. The result comes back through onActivityResult.
     */
    @Override
    public void onScreenInside() {
        functionMap.clear();
        functionMap.put("isNeedGoods", true);
        functionMap.put("isNeedGoodsSigle", true);
        functionMap.put("isNeedArea", true);
        functionMap.put("isNeedOther", true);
        functionMap.put("isNeedRole", true);
        functionMap.put("isLevel", true);
        functionMap.put("isClientGenre", true);
        functionMap.put("isHealthcare", true);

        functionMap.put("isBrand", true);
        functionMap.put("source", true);// 是否需要来源筛选

        // The four nature-related flags are added only when option "12" is open.
        if (ScreenUtils.isOpen("12")) {//性质开启
            functionMap.put("isNature", true);
            functionMap.put("ispay", true);
            functionMap.put("istrench", true);
            functionMap.put("ispaytape", true);
        }
        functionMap.put("client_custom_field", true);

        // RoleList and GoodsList use the current mClass and control. OtherList always gets
        // "contorl" "1" and "display" "1".
        RoleList.put("class", "" + mClass);

        RoleList.put("control", "" + control);

        allData.put("RoleList", RoleList);
        OtherList.put("class", "" + mClass);
        OtherList.put("contorl", "1");
        OtherList.put("display", "1");
        GoodsList.put("isNeedGoodsSigle", true);
        GoodsList.put("class", "" + mClass);
        allData.put("OtherList", OtherList);
        allData.put("GoodsList", GoodsList);

        allData.put("functionMap", functionMap);


        // allData and screenValue are handed to the filter screen as they stand, including the
        // lists set above.
        StartActivityManager.startFilterActivity(mActivity, allData, screenValue);
    }
}
