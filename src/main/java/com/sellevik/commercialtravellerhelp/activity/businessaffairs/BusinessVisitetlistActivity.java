/*
 * Shows a paged, filterable list of merchant records fetched from the server, with a switchable
 * Baidu map view of the same records. A tap either returns the record to the caller or, when
 * is_quickly is "1", checks the server for today's visit task and then opens it or creates one.
 * getClienList builds its request from the paging fields, the status popup, the search result held
 * in searchdata and the filter map screenValue. Its callback fills the shared data list that both
 * the adapter and initMapData read. Every filter path resets page to 1 and isloadmore to false so
 * the callback replaces the list, while onLoadMore increments page so the next response is
 * appended.
 */
package com.sellevik.commercialtravellerhelp.activity.businessaffairs;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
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
import com.sellevik.commercialtravellerhelp.activity.map.DensityUtil;
import com.sellevik.commercialtravellerhelp.adapter.PushClientAdapter;
import com.sellevik.commercialtravellerhelp.adapter.ShowListTopPopViewAdapter;
import com.sellevik.commercialtravellerhelp.filter.ScreenOutSideView;
import com.sellevik.commercialtravellerhelp.utils.JsonUtil;
import com.sellevik.commercialtravellerhelp.utils.P2PSURL;
import com.sellevik.commercialtravellerhelp.utils.ScreenUtils;
import com.sellevik.commercialtravellerhelp.utils.StartActivityManager;
import com.sellevik.commercialtravellerhelp.utils.Tools;
import com.sellevik.commercialtravellerhelp.utils.Utility;
import com.sellevik.commercialtravellerhelp.view.MarqueeText;
import com.sellevik.commercialtravellerhelp.view.ToastHelper;
import com.sellevik.commercialtravellerhelp.view.XListView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * 选择商户
 */
public class BusinessVisitetlistActivity extends MyMapActivity implements AdapterView.OnItemClickListener, XListView.IXListViewListener, BaseActivity.TryAgin, ScreenOutSideView.ScreenSelected {

    private boolean schedule = false;
    protected String taskType;
    private ImageView iv_clear;
    private XListView clientFlowList;
    private PushClientAdapter adapter;
    /**
     * Shared backing list for the adapter, the map markers and the click handlers. It is cleared
     * when a first page arrives or a status is picked, and appended to when a later page arrives
     * with isloadmore set.
     */
    private List<HashMap<String, Object>> data = new ArrayList<>();
    /**
     * One-based page number sent as "page". onLoadMore increments it; the search, filter, status,
     * clear, refresh and location paths all set it back to 1.
     */
    private int page = 1;
    /**
     * When true, the list callback appends the new page to data instead of replacing it. Only
     * onLoadMore sets it.
     */
    private boolean isloadmore = false;
    /**
     * Lets onLoadMore send only one request at a time. It is set there and cleared in the list
     * callback, in onClickTryAgin and by the status and clear actions.
     */
    private boolean isloading = false;
    /**
     * Accumulated result of the search screen (request 11). It is merged with putAll, so keys from
     * an earlier search remain until iv_clear empties it. getClienList reads custom_field_1 to
     * custom_field_6 and goodnameid from it.
     */
    private HashMap<String, String> searchdata = new HashMap<>();
    private HashMap<String, String> goodsmap = new HashMap<>();
    private String level = "";
    private String goodnames = "";
    private String goodnameid = "";
    private MarqueeText status_btn_client;
    private ListView list_top;
    private ShowListTopPopViewAdapter adapter_list_top;
    private PopupWindow popWindow;
    /**
     * Index shared by the parallel arrays statuss_client and statusids_client. For example, index
     * 2 shows the label 退回 and sends screen_status "2".
     */
    private int pop_postion = 0;
    private View popview;
    private MarqueeText search_content;
    private Calendar calendar1;
    int year;
    int month;
    int day;
    private String status = "";
    /**
     * Index 0 pairs the 全部 label with an empty id, so choosing it sends an empty screen_status.
     */
    private String[] statuss_client = {"全部", "正常", "退回", "审核中", "分配中"};
    private String[] statusids_client = {"", "1", "2", "3", "4"}; // 审核：1 正 2 退 3 核 4 配
    private ArrayList<String> status_list = new ArrayList<>();

    private MarqueeText total1;
    private TextView ydname, ydjb, ydaddress, tv_sales, tv_dj, tv_bgdz_tip, tv_role_description;

    private RelativeLayout ll_nodata;
    private ImageView btn_search;
    /**
     * The initial 1 is replaced in onCreate by the "class" extra, which defaults to 3. The value
     * is sent as "class" to the server. A value of 4 selects alternate titles, screens and
     * detail-card labels throughout.
     */
    private int mClass = 1;
    private boolean isCreate;
    private RelativeLayout re_item;
    private ImageView img_navigation;
    private MapView mMapView;
    private BaiduMap mMap;
    /**
     * Device position from the last successful fix, or null before one arrives. initMapData uses
     * it to centre the map and to draw the own-location marker.
     */
    private LatLng point;
    /**
     * Stays false until the first successful fix. Only fixes after that one reload the list,
     * because onCreate already requested page 1.
     */
    private boolean isfirst;
    /**
     * isGd and isBd record whether each of two external map apps is installed. Together they
     * decide how img_navigation starts navigation.
     */
    private boolean isGd;
    private boolean isBd;
    private String business_name = ""; // 商户本身属性 搜索用
    private LinearLayout ll_create_doct;
    private TextView tv_create_doct;
    private boolean isTemp;
    private String control;
    /**
     * When "1", tapping a row or the map card goes through JudgeAdd instead of returning the
     * record with setResult.
     */
    private String is_quickly;
    /**
     * Human-readable summary of the current search, rebuilt from "" on every request-11 result and
     * shown in search_content.
     */
    private String shaixuan = "";
    /**
     * Sent as target_role_id. It starts as the current user's role id and changes only when
     * onActivityResult adopts a chosen user_id (not for role 9) or when iv_clear restores it.
     */
    private String accountRoleId = CtHelpApplication.getInstance().getUserInfo().getRole_id();

    /**
     * Reads the launch extras, wires the views, then starts location. initmap must run before the
     * final start or requestLocation call, because that is where mLocClient is created.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_selectbusiness);
        schedule = getIntent().getBooleanExtra("schedule", false);
        isTemp = getIntent().getBooleanExtra("isTemp", false);
        control = getIntent().getStringExtra("control");
        // When the caller passes no "class", the screen behaves as class 3.
        mClass = getIntent().getIntExtra("class", 3);
        taskType = getIntent().getStringExtra("type");
        control = getIntent().getStringExtra("control");
        is_quickly = getIntent().getStringExtra("is_quickly");
        isCreate = getIntent().getBooleanExtra("isCreate", false);
        findViewById(R.id.btn_location).setOnClickListener(this);
        // Checks whether each of two map apps is installed by package name; the result drives the
        // navigation choice in onClick.
        if (Utility.isAvilible(mActivity, "com.autonavi.minimap")) {
            isGd = true;
        }
        if (Utility.isAvilible(mActivity, "com.baidu.BaiduMap")) {
            isBd = true;
        }
        // Shows the loading dialog and requests page 1 straight away; the list callback closes the
        // dialog.
        showDialog(true, "");
        getClienList();
        clientFlowList = (XListView) findViewById(R.id.client_flow_list);
        adapter = new PushClientAdapter(this, data, mClass);
        adapter.isCreate(isCreate);
        search_content = (MarqueeText) findViewById(R.id.search_content);

        // Only when isTemp is set does the create-temporary-merchant row appear and get a click
        // handler.
        if (isTemp) {
            tv_create_doct = (TextView) findViewById(R.id.tv_create_doct);
            tv_create_doct.setText("创建临时商户");
            ll_create_doct = (LinearLayout) findViewById(R.id.ll_create_doct);
            ll_create_doct.setOnClickListener(this);
            ll_create_doct.setVisibility(View.VISIBLE);
        }

        iv_clear = (ImageView) findViewById(R.id.iv_clear);
        // Captures today's date once at creation. oneKeyVisit uses it as plan_date, adding 1 to
        // the zero-based Calendar month.
        calendar1 = Calendar.getInstance();
        year = calendar1.get(Calendar.YEAR);
        month = calendar1.get(Calendar.MONTH);
        day = calendar1.get(Calendar.DAY_OF_MONTH);

        status_btn_client = (MarqueeText) findViewById(R.id.status_btn_client);

        status_btn_client.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // Ignores a second tap within the 1000 ms window passed to
                // Utility.isFastDoubleClick.
                if (Utility.isFastDoubleClick(1000)) {
                    return;
                }
                show_pop();
            }
        });
        ll_nodata = (RelativeLayout) findViewById(R.id.ll_nodata);

        btn_search = (ImageView) findViewById(R.id.btn_search);
        imageView_map = (ImageView) findViewById(R.id.imageView_map);
        // Resets every search field to its default and reloads page 1. screenValue from the filter
        // views is left as it is, so those filters still apply to the reload.
        iv_clear.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                search_content.setText("");
                searchdata.clear();
                // goodsmap can be replaced by a null extra in onActivityResult, hence the null
                // check before clearing.
                if (goodsmap != null) {
                    goodsmap.clear();
                }
                level = "";
                business_name = "";
                goodnameid = "";
                // Puts the responsible-person filter back to the logged-in user's own role id.
                accountRoleId = CtHelpApplication.getInstance().getUserInfo().getRole_id();
                isloading = false;
                isloadmore = false;
                page = 1;
                // Puts back the search icon that onActivityResult swaps for the clear icon when a
                // summary exists.
                btn_search.setImageResource(R.drawable.icon_search);
                getClienList();
            }
        });

        // Opens the search screen with request code 11, handing it the current searchdata so
        // earlier choices show. mClass 4 gets the variant without goodsmap.
        search_content.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (4 == mClass) {
                    StartActivityManager.startScreenInvestActivity(mActivity, mClass + "", control, 104, searchdata, 11, false);
                } else {
                    StartActivityManager.startScreenBusinessActivity(mActivity, mClass + "", control, 104, searchdata, goodsmap, 11, false);
                }

            }
        });

        accountRoleId = CtHelpApplication.getInstance().getUserInfo().getRole_id();
        clientFlowList.setAdapter(adapter);
        // Both pull directions are enabled here. The list callback later turns pull-up off on the
        // last page or on an error status.
        clientFlowList.setPullLoadEnable(true);
        clientFlowList.setPullRefreshEnable(true);
        clientFlowList.setXListViewListener(this);// 加载
        clientFlowList.setOnItemClickListener(this);
        if (4 == mClass) {// 招商
            setTitle("选择招商个人");
            imageView_map.setImageResource(R.drawable.icon_zhaoshang_attract);
        } else {
            if ("2".equals(control)) {
                imageView_map.setImageResource(R.drawable.icon_zhaoshang_merchant);
            }
            setTitle("选择商户");
            findViewById(R.id.ll_sales_name).setVisibility(View.VISIBLE);
        }
        // initScreenData must fill allData and functionMap before putData hands them to the inline
        // screen view.
        ll_screen_view = (LinearLayout) findViewById(R.id.ll_screen_view);// 筛选
        initScreenData();
        screenOutSideView = new ScreenOutSideView(mActivity);
        screenView = screenOutSideView.initView();
        screenOutSideView.setScreenSelected(this);
        screenOutSideView.putData(allData, screenValue);
        ll_screen_view.addView(screenView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        initmap();

        setRightBg(R.drawable.btn_map_icon);
        setTryAgin(this);
        findViewById(R.id.btn_ok).setOnClickListener(this);
        // Asks for a new fix if the client is already running, otherwise starts it. The fix then
        // arrives in MyLocationListenner.
        if (mLocClient.isStarted()) {
            mLocClient.requestLocation();
        } else {
            mLocClient.start();
        }
    }

    /**** 弹窗筛选 *******/
    private View screenView;
    private ScreenOutSideView screenOutSideView;
    HashMap<String, Object> allData = new HashMap<>();
    HashMap<String, String> screenValue = new HashMap<>();
    HashMap<String, Boolean> functionMap = new HashMap<>();
    private LinearLayout ll_screen_view;
    private HashMap<String, Object> RoleList = new HashMap<>();// 查询条件 -----负责人
    private HashMap<String, Object> OtherList = new HashMap<>();// 查询条件 -----本身属性条件
    private HashMap<String, Object> GoodsList = new HashMap<>();// 查询条件 -----业务属性条件,项目
    private HashMap<String, Object> TimeList = new HashMap<>();// 查询条件 ---- 时间条件
    private HashMap<String, Object> screenList = new HashMap<>();// 查询条件 ---- 筛选条件

    /**
     * Callback from the inline screen view. It adopts the view's maps and copies business_type
     * into screenList. It then reloads page 1; data is not cleared here, but because isloadmore is
     * false the callback replaces it.
     */
    @Override
    public void onScreenSelected(HashMap<String, Object> allData, HashMap<String, String> screenValue) {
        this.allData = allData;
        this.screenValue = screenValue;
        if (screenValue.containsKey("business_type")) {
            screenList.put("business_type", screenValue.get("business_type"));
        }
        page = 1;
        isloadmore = false;
        getClienList();
    }

    /**
     * Builds option maps describing which sections the full filter screen offers, then opens it
     * with allData and the current screenValue. functionMap is cleared and rebuilt each call, but
     * RoleList, OtherList, GoodsList and TimeList are never cleared. Keys such as business_type
     * therefore persist across openings.
     */
    @Override
    public void onScreenInside() {// 筛选回调
        functionMap.clear();
        functionMap.put("isNeedOther", true);// 本身属性
        functionMap.put("isNeedGoods", true);// 业务属性
        functionMap.put("isNeedRole", true);// 负责人
        functionMap.put("isNeedArea", true);// 区域

        // The graded-level section with business_type applies only when switch "63" is open and
        // mClass is 3. Every other case gets the plain level section.
        if (ScreenUtils.isOpen("63") && mClass == 3) {
            functionMap.put("isHhLevel", true);// 等级
            if (screenValue.containsKey("business_type")) {
                OtherList.put("business_type", screenValue.get("business_type"));
            }
        } else {
            functionMap.put("isLevel", true);// 等级
        }
        functionMap.put("isClientGenre", true);// 联系人
        functionMap.put("client_custom_field", true);// 自定义属性
        // The server-side spelling "contorl" is sent as-is; RoleList below uses "control".
        OtherList.put("class", mClass + "");// class
        OtherList.put("contorl", "1");
        OtherList.put("display", "1");

        GoodsList.put("isNeedGoodsSigle", true);// 业务属性
        GoodsList.put("class", mClass + "");// class

        TimeList.put("isAll", true);// 开启 所有选项时间

        RoleList.put("class", mClass + "");// 负责人class
        RoleList.put("control", control + "");// 负责人 ,控制
        allData.put("RoleList", RoleList);
        allData.put("TimeList", TimeList);
        allData.put("GoodsList", GoodsList);
        allData.put("OtherList", OtherList);

        allData.put("functionMap", functionMap);
        StartActivityManager.startFilterActivity(mActivity, allData, screenValue);
    }

    /**
     * Sets the sections offered by the inline screen bar. The flag set depends on
     * ScreenUtils.isOpen("63"). screenList carries class and flags, and is stored in allData under
     * "screenList".
     */
    public void initScreenData() {
        functionMap.clear();
        functionMap.put("isNeedArea", true);// 区域管辖
        if (ScreenUtils.isOpen("63")) {
            functionMap.put("isHhLevel", true);// 等级
            functionMap.put("isBusinessType", true);// 业态
        } else {
            functionMap.put("isLevel", true);// 等级
            functionMap.put("isNeedGoods", true);// 分类
            functionMap.put("isNeedGoodsSigle", true);// 识别是否开启 项目 业务属性 必传参数
        }
        screenList.put("class", mClass + "");
        screenList.put("contorl", "1");
        screenList.put("isAll", true);
        allData.put("screenList", screenList);
        allData.put("functionMap", functionMap);
    }

    /******* 地图 ******/
    private boolean is_map = false;
    private ImageView imageView_map;

    /**
     * Binds the map and detail-card views and configures the location client. Location is not
     * started here; onCreate and the btn_location click start it.
     */
    public void initmap() {
        mMapView = (MapView) findViewById(R.id.bmapView);
        mMap = mMapView.getMap();
        MapStatusUpdateFactory.zoomTo(12.0f);// 地图放大级别
        mMapView.showZoomControls(true);
        re_layout_map = (RelativeLayout) findViewById(R.id.re_layout);
        ydname = (TextView) findViewById(R.id.textView1);
        ydaddress = (TextView) findViewById(R.id.textView6);
        ydjb = (TextView) findViewById(R.id.textView5);
        re_item = (RelativeLayout) findViewById(R.id.re_item);
        img_navigation = (ImageView) findViewById(R.id.img_navigation);
        re_item.setOnClickListener(this);
        img_navigation.setOnClickListener(this);
        tv_dj = (TextView) findViewById(R.id.textView2);
        tv_bgdz_tip = (TextView) findViewById(R.id.textView3);
        tv_sales = (TextView) findViewById(R.id.tv_sales_name);
        tv_role_description = (TextView) findViewById(R.id.tv_role_description);
        total1 = (MarqueeText) findViewById(R.id.total);
        findViewById(R.id.btn_more).setOnClickListener(this);
        setTryAgin(this);
        // mClass 4 relabels the card's responsible-person caption.
        if (4 == mClass) {// 招商个人
            tv_role_description.setText("招商代表：");
        }
        // The listener is registered before the options are applied, so the first fix after start
        // reaches MyLocationListenner.
        mLocClient = new LocationClient(this);
        mLocClient.registerLocationListener(myListener);
        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        // 可选，设置定位模式，默认高精度// LocationMode.Hight_Accuracy：高精度；//
        // LocationMode.Battery_Saving：低功耗；//
        // LocationMode.Device_Sensors：仅使用设备；

        option.setIsNeedAddress(true);// 可选，设置是否需要地址信息，默认不需要

        option.setOpenGps(true);// 可选，默认false,设置是否使用gps

        option.setLocationNotify(true);// 可选，默认false，设置是否当gps有效时按照1S/1次频率输出GPS结果

        option.setIsNeedLocationDescribe(true);// 可选，默认false，设置是否需要位置语义化结果，可以在BDLocation.getLocationDescribe里得到，结果类似于“在北京天安门附近”

        option.setIsNeedLocationPoiList(true);// 可选，默认false，设置是否需要POI结果

        option.setIgnoreKillProcess(false);// 可选，默认true，定位SDK内部是一个SERVICE，并放到了独立进程，设置是否在stop的时候杀死这个进程

        option.SetIgnoreCacheException(false);// 可选，默认false，设置是否收集CRASH信息

        option.setEnableSimulateGps(false);// 可选，默认false，设置是否需要过滤看gps仿真结果
        option.setNeedDeviceDirect(true);

        option.disableCache(true);// 禁止启用缓存定位

        // With a scan span of 0 each start or requestLocation yields a single fix. A fresh
        // position therefore needs another tap on btn_location.
        option.setScanSpan(0);// 可选，默认0，即仅定位一次，设置发起连续定位请求的间隔需要大于等于1000ms才是有效的

        option.setOpenGps(true);// 可选，设置是否使用gps,默认false

        option.setAddrType("all");

        // Fixes are returned in bd09ll, the coordinate system BaiduMap LatLng values use, so point
        // can be placed on the map without conversion.
        option.setCoorType("bd09ll");
        mLocClient.setLocOption(option);
    }

    LocationClient mLocClient;
    public MyLocationListenner myListener = new MyLocationListenner();
    private RelativeLayout re_layout_map;

    /**
     * 定位SDK监听函数
     */
    public class MyLocationListenner implements BDLocationListener {
        /**
         * Handles each fix. It closes the locating dialog, stores point and the inherited nowLat
         * and nowLng on success, and reloads from page 1 for every fix after the first. Failure
         * types show a toast; location types not listed in the switch do nothing.
         */
        @Override
        public void onReceiveLocation(BDLocation location) {

            endDialog(false);// 关闭定位框
            if (location == null) {
                ToastHelper.show(mContext, "定位失败，请重试");
                return;
            }
            // GPS, network and both offline results all count as success. The coordinates are
            // stored as decimal strings, for example 30.5 becomes "30.5".
            switch (location.getLocType()) {
                case BDLocation.TypeGpsLocation:
                case BDLocation.TypeNetWorkLocation:
                case BDLocation.TypeOffLineLocation:
                case BDLocation.TypeOffLineLocationNetworkFail:
                    point = new LatLng(location.getLatitude(), location.getLongitude());
                    nowLat = location.getLatitude() + "";
                    nowLng = location.getLongitude() + "";
                    if (isfirst) {// 非首次定位时刷新列表
                        page = 1;
                        isloadmore = false;
                        getClienList();
                    }
                    isfirst = true;
                    break;
                case BDLocation.TypeCriteriaException:
                    ToastHelper.show(mContext, "应用未获取到定位权限，请开启应用定位权限后重试");
                    break;
                case BDLocation.TypeNetWorkException:
                    ToastHelper.show(mContext, "当前网络有波动，请稍候重试");
                    break;
                case BDLocation.TypeServerError:
                    ToastHelper.show(mContext, "应用未获取到定位权限，请开启应用定位权限后重试");
                    break;
            }
        }

        public void onReceivePoi(BDLocation poiLocation) {

        }
    }

    /**
     * Rebuilds all overlays from data. Each record's index i is stored in its marker bundle as
     * postion_map. Records without coordinates are skipped but do not shift the indexes, so a
     * marker's index still matches its row in data.
     */
    public void initMapData() {
        mMap.clear();
        for (int i = 0; i < data.size(); i++) {
            String lat = data.get(i).get("lat") + "";
            String lng = data.get(i).get("lng") + "";
            // Both values come from "" + map value, so an absent key yields the text null, which
            // is then given to Tools.isNull.
            if (Tools.isNull(lat) || Tools.isNull(lng)) {
                continue;
            }
            LatLng point_client = new LatLng(Double.parseDouble(lat), Double.parseDouble(lng));
            // Without a device fix, the map centres on the first record, but only when that record
            // at index 0 has coordinates.
            if (i == 0 && null == point) {
                MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(point_client);
                mMap.setMapStatus(u);
            }
            // With a device fix, each plotted record triggers the same animation to point at zoom
            // 16.
            if (null != point) {
                MapStatusUpdate u = MapStatusUpdateFactory.newLatLngZoom(point, 16);
                mMap.animateMapStatus(u);
            }
            BitmapDescriptorFactory.fromResource(R.drawable.icon_gcoding_pass);
            BitmapDescriptor bitmap = BitmapDescriptorFactory.fromResource(R.drawable.icon_gcoding_pass);
            Bundle bn = new Bundle();
            // The marker carries the record itself. The click handler reads it from the bundle
            // rather than indexing data.
            bn.putSerializable("data", data.get(i));
            bn.putInt("postion_map", i);
            MarkerOptions option = new MarkerOptions().icon(bitmap).position(point_client).extraInfo(bn);
            mMap.addOverlay(option);
        }
        // The own-location marker has no extra info, so tapping it makes the marker listener
        // return false at once.
        if (null != point) {
            mMap.addOverlay(new MarkerOptions().icon(getViewBitmap()).position(point));
        }
        // A tap on empty map hides the detail card and the navigation button.
        mMap.setOnMapClickListener(new BaiduMap.OnMapClickListener() {
            @Override
            public void onMapClick(LatLng arg0) {
                if (re_item.getVisibility() != View.GONE) {
                    re_item.setVisibility(View.GONE);
                    img_navigation.setVisibility(View.GONE);
                }
            }

            @Override
            public boolean onMapPoiClick(MapPoi arg0) {// POI点击不做处理
                return false;
            }
        });
        // Saves the marker's index in position for the re_item click, then fills the detail card.
        // mClass 4 shows level as an icon plus business area; the other classes show level text
        // and the responsible person.
        mMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {

            @Override
            public boolean onMarkerClick(Marker marker) {
                Bundle bn = marker.getExtraInfo();
                if (bn == null) {
                    return false;
                }
                position = bn.getInt("postion_map");
                @SuppressWarnings("unchecked")
                HashMap<String, Object> item = (HashMap<String, Object>) bn.getSerializable("data");
                re_item.setVisibility(View.VISIBLE);
                img_navigation.setVisibility(View.VISIBLE);
                ydname.setText(item.get("name") + "");
                if (4 == mClass) {// 招商个人
                    setLevelIcon(ydname, item.get("level") + "");
                    tv_dj.setText("业务区域：");
                    tv_bgdz_tip.setText("办公地址：");
                    ydjb.setText(item.get("business_area") + "");
                    ydaddress.setText(item.get("location") + " " + item.get("address"));
                } else {// 商户
                    ydjb.setText(item.get("level") + "");
                    tv_sales.setText(item.get("charge_realname") + "");
                    ydaddress.setText(item.get("location") + "" + item.get("address"));
                }

                // Returning false leaves the map's default marker handling in place.
                return false;
            }
        });
    }

    /************初始化地图 结束******************/
    /************************滑动头部*************************/

    public void show_pop() {
        // Builds a fresh popup on every tap. It first reapplies the status id and label for
        // pop_postion, so the button text matches the remembered choice.
        popview = LayoutInflater.from(this).inflate(R.layout.show_top_popview, null);
        popWindow = new PopupWindow(popview, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, true);
        popview.findViewById(R.id.ll_1).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                popWindow.dismiss();
            }
        });
        status_list.clear(); // 清空数据
        status = statusids_client[pop_postion];
        for (int i = 0; i < statuss_client.length; i++) {
            status_list.add(statuss_client[i]);// 弹窗状态值
        }
        status_btn_client.setText(status_list.get(pop_postion));
        list_top = (ListView) popview.findViewById(R.id.list_top);
        // The status list is fixed at 150 dp wide; its height wraps the five entries.
        LinearLayout.LayoutParams params_layout = new LinearLayout.LayoutParams(Utility.dp2px(this, 150), LinearLayout.LayoutParams.WRAP_CONTENT);
        list_top.setLayoutParams(params_layout);
        adapter_list_top = new ShowListTopPopViewAdapter(status_list, this, null);
        list_top.setAdapter(adapter_list_top);
        adapter_list_top.setSeleted(pop_postion);// 设置选中位子
        list_top.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
                // Choosing a status resets paging and empties data before the request, so the old
                // rows disappear while the new page loads.
                popWindow.dismiss();
                pop_postion = position;
                ll_nodata.setVisibility(View.GONE);
                clientFlowList.setVisibility(View.VISIBLE);
                isloadmore = false;
                isloading = false;
                adapter_list_top.setSeleted(position);
                page = 1;
                showDialog(true, "");
                if (data != null) {
                    data.clear();
                }
                status_btn_client.setText(status_list.get(position));
                status = statusids_client[position];
                getClienList();
            }

        });
        popWindow.setOutsideTouchable(true);
        popWindow.setBackgroundDrawable(new BitmapDrawable());
        popWindow.showAsDropDown(status_btn_client);
    }

    /*********************
     * 滑动头部结束
     ****************************/

    public void loaddone() {
        // Stops both pull spinners and stamps the refresh header with the current time as
        // yyyy-MM-dd HH:mm:ss.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date curDate = new Date();
        clientFlowList.stopRefresh();
        clientFlowList.stopLoadMore();
        clientFlowList.setRefreshTime(sdf.format(curDate));
    }

    // 网络请求
    public void getClienList() {
        // Sends one page request built from the current state; the callback then updates data, the
        // adapter, the totals and the map or list.
        HashMap<String, String> map = new HashMap<>();
        map.put("page", page + "");
        map.put("class", mClass + "");
        map.put("level", level);
        map.put("genre", "");// 客户分类
        map.put("screen_status", status);// 审核状态
        map.put("control", control);
        // "" + null produces the text null, so each custom field that is missing from searchdata
        // is sent as that text.
        map.put("client_custom_field_1", "" + searchdata.get("custom_field_1"));
        map.put("client_custom_field_2", "" + searchdata.get("custom_field_2"));
        map.put("client_custom_field_3", "" + searchdata.get("custom_field_3"));
        map.put("client_custom_field_4", "" + searchdata.get("custom_field_4"));
        map.put("client_custom_field_5", "" + searchdata.get("custom_field_5"));
        map.put("client_custom_field_6", "" + searchdata.get("custom_field_6"));
        map.put("search_text", business_name);// 商户本身属性 搜索过滤字符串
        map.put("goods_id", searchdata.get("goodnameid")); // 选择产品id
        map.put("target_role_id", accountRoleId);// 选择商户的负责人id
        // screenValue is merged last, so any key it shares with the fields above replaces them in
        // the request.
        if (screenValue != null && screenValue.keySet().size() != 0) {
            map.putAll(screenValue);
        }
        FastHttp.ajax(P2PSURL.TASK_CLIENT_PAGE, map, new AjaxCallBack() {

            @Override
            public void callBack(ResponseEntity responseEntity) {
                // Closes both dialog kinds and clears isloading before inspecting the result, so a
                // failed response still allows another load.
                loaddone();
                endDialog(true);
                isloading = false;
                endDialog(false);
                // A non-zero transport status shows the network-error view, whose try-again button
                // calls onClickTryAgin.
                if (responseEntity.getStatus() != 0) {
                    NetErrorEndDialog(true);
                } else {
                    HashMap<String, Object> dataMap = JsonUtil.parseJsonFinal(responseEntity.getContentAsString(), mContext);
                    if ("0".equals(dataMap.get("status") + "")) {
                        @SuppressWarnings("unchecked")
                        HashMap<String, Object> innerMap = (HashMap<String, Object>) dataMap.get("data");
                        // --------------分页
                        String totalPage = innerMap.get("pageCount") + "";
                        // With pageCount 3, pages 1 and 2 keep pull-up on, page 3 is added and
                        // turns pull-up off, and a page 4 request only shows the loaddone toast,
                        // leaving data unchanged.
                        if (page <= Integer.parseInt(totalPage)) {
                            if (!isloadmore) {
                                data.clear();
                            }
                            @SuppressWarnings("unchecked")
                            ArrayList<HashMap<String, Object>> clientFlow = (ArrayList<HashMap<String, Object>>) innerMap.get("clientPage");
                            data.addAll(clientFlow);
                            adapter.setShowNumber(true);// 显示序号
                            adapter.notifyDataSetChanged();
                            clientFlowList.setPullLoadEnable(true);
                            if (page == Integer.parseInt(totalPage))
                                clientFlowList.setPullLoadEnable(false);
                            if (4 == mClass) {
                                total1.setText("总共 " + innerMap.get("dataCount") + "名招商个人/当前显示 " + data.size() + "名");
                            } else {
                                total1.setText("总共 " + innerMap.get("dataCount") + "家商户/当前显示 " + data.size() + "家");
                            }
                            // When the map panel is showing, the markers are redrawn from the
                            // updated data; otherwise the list is shown.
                            if (re_layout_map.getVisibility() == View.VISIBLE) {
                                ll_nodata.setVisibility(View.GONE);
                                initMapData();
                            } else {
                                ll_nodata.setVisibility(View.GONE);
                                clientFlowList.setVisibility(View.VISIBLE);
                            }
                        } else {
                            ToastHelper.show(BusinessVisitetlistActivity.this, getString(R.string.loaddone));
                            clientFlowList.setPullLoadEnable(false);
                        }
                    } else {
                        // A server error status empties the screen only for a fresh first-page
                        // load. A failed load-more keeps the rows already shown.
                        if (!isloadmore && page == 1) {
                            data.clear();
                            if (re_layout_map.getVisibility() == View.VISIBLE) {
                                mMap.clear();
                                re_item.setVisibility(View.GONE);
                                img_navigation.setVisibility(View.GONE);
                                ll_nodata.setVisibility(View.GONE);
                            } else {
                                ll_nodata.setVisibility(View.VISIBLE);
                                clientFlowList.setVisibility(View.GONE);
                            }
                            total1.setText("总共 0家商户/当前显示0家");
                        }
                        if (adapter != null) {
                            adapter.notifyDataSetChanged();
                        }
                        clientFlowList.setPullLoadEnable(false);

                    }
                }
            }

            @Override
            public boolean stop(int forWhat) {
                baseHandler.sendEmptyMessage(forWhat);
                return false;
            }
        });
    }

    /**
     * 访问前判断当天是否已有该商户的拜访任务
     *
     * @param name 商户名称
     * @param clientId 商户id
     */
    private void JudgeAdd(final String name, final String clientId) {
        // Asks the server whether a visit task already exists for this client. Status "0" means
        // there is none, so the dialog offers to start one. Any other status reads task_id from
        // data, and the dialog offers to open that task instead.
        HashMap<String, String> map = new HashMap<>();
        map.put("client_id", clientId);

        FastHttp.ajax(P2PSURL.TASK_JUDGE_ADD, map, new AjaxCallBack() {

            @Override
            public boolean stop(int forWhat) {
                baseHandler.sendEmptyMessage(forWhat);
                return false;
            }

            @Override
            public void callBack(ResponseEntity responseEntity) {
                // Both dialog kinds are closed because either may be open when this response
                // arrives.
                endDialog(false);
                endDialog(true);
                if (responseEntity.getStatus() != 0) {
                    NetErrorEndDialog(true);
                } else {
                    HashMap<String, Object> dataMap = JsonUtil.parseJsonFinal(responseEntity.getContentAsString(), mContext);
                    if ("0".equals(dataMap.get("status") + "")) {
                        showDialog1(true, "", name, clientId);
                    } else {
                        // 商户已有任务，前往任务执行界面
                        @SuppressWarnings("unchecked")
                        HashMap<String, Object> data = (HashMap<String, Object>) dataMap.get("data");
                        showDialog1(false, data.get("task_id") + "", name, clientId);
                    }

                }
            }
        });

    }

    /**
     * One dialog serves both outcomes of JudgeAdd. isAdd picks the button label and message.
     * Confirming calls oneKeyVisit when isAdd is true, or opens the existing task by taskid
     * otherwise.
     */
    public void showDialog1(boolean isAdd, final String taskid, String name, final String client_id) {
        final Dialog dialog = new Dialog(this, R.style.dialog_is_quickly);
        View ll = View.inflate(this, R.layout.dialog_distributor_select, null);
        TextView msg = (TextView) ll.findViewById(R.id.TextView2);
        Button btn_cancel = (Button) ll.findViewById(R.id.btn_dialog_distributor_cancel);
        Button btn_print = (Button) ll.findViewById(R.id.btn_dialog_distributor_go);
        if (isAdd) {
            btn_print.setText("立即执行");
            // setTextColor puts the merchant name between the two fixed phrases, for example 今天已有
            // + name + 的拜访计划.
            msg.setText(setTextColor(name, "是否立即执行对", "的拜访？"));
        } else {
            btn_print.setText("前往该任务页");
            msg.setText(setTextColor(name, "今天已有", "的拜访计划"));
        }
        btn_cancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        btn_print.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (!isAdd) {
                    StartActivityManager.startTaskExcuteActivity(mActivity, taskid, mClass, false, false, control, taskType, false);
                } else {
                    oneKeyVisit(client_id);
                }

            }
        });
        dialog.setCancelable(true);
        dialog.setContentView(ll);
        dialog.show();
        // The window width is set to 300 dp in pixels after show; the height wraps the content.
        dialog.getWindow().setLayout(DensityUtil.dip2px(this, 300), LinearLayout.LayoutParams.WRAP_CONTENT);
    }

    /**
     * Taken once from the logged-in user when the activity is built. A responsible person chosen
     * in the search does not change the visitor sent by oneKeyVisit.
     */
    String target_role_id = CtHelpApplication.getInstance().getUserInfo().getRole_id();

    /**
     * 一键拜访
     */
    private void oneKeyVisit(String clientId) {
        // Creates a quick visit task (type 1, priority 1, is_quickly 1) for today. On success it
        // opens the execution screen for the returned task_id; on failure it shows the server's
        // msg.
        HashMap<String, String> map = new HashMap<>();
        map.put("type", "1");// 拜访1、协销2
        map.put("target_role_id", target_role_id);// 拜访者
        map.put("client_id", clientId);// 商户
        map.put("priority", "1");// 优先级
        map.put("is_quickly", "1");// 是否是一键拜访
        map.put("plan_matter", "");// 计划内容
        // Calendar months are zero-based, so a MONTH value of 2 is sent as 3.
        map.put("plan_date", Tools.FormatDate(year + "-" + (month + 1) + "-" + day));// 计划时间
        FastHttp.ajax(P2PSURL.TASK_ADD, map, new AjaxCallBack() {

            @Override
            public boolean stop(int forWhat) {
                baseHandler.sendEmptyMessage(forWhat);
                return false;
            }

            @Override
            public void callBack(ResponseEntity responseEntity) {
                endDialog(false);
                if (responseEntity.getStatus() != 0) {
                    NetErrorEndDialog(true);
                    return;
                }
                HashMap<String, Object> dataMap = JsonUtil.parseJsonFinal(responseEntity.getContentAsString(), mContext);
                if ("0".equals(dataMap.get("status") + "")) {
                    @SuppressWarnings("unchecked")
                    HashMap<String, Object> data = (HashMap<String, Object>) dataMap.get("data");
                    // The new task is opened with taskType "1", not the launch extra taskType that
                    // is used for existing tasks.
                    StartActivityManager.startTaskExcuteActivity(mActivity, data.get("task_id") + "", mClass, true, false, control, "1", false);

                } else {
                    ToastHelper.show(mActivity, dataMap.get("msg") + "");
                }
            }
        });

    }

    /**
     * Returns HTML spans in which name sits between name1 and name2. The name is green #7BB94D and
     * the other two parts are black.
     */
    public Spanned setTextColor(String name, String name1, String name2) {
        return Html.fromHtml("<font color= '#000000'>" + name1 + "</font>" + "<font color= '#7BB94D'>" + name + "</font>" + "<font color= '#000000'>" + name2 + "</font>");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any result other than RESULT_OK is ignored, whatever the request code.
        if (RESULT_OK != resultCode) {
            return;
        }
        if (requestCode == 1113) {
            // Adopts the full filter screen's maps and pushes them into the inline screen view so
            // both match. It then reloads page 1.
            allData = (HashMap<String, Object>) data.getSerializableExtra("all_data");
            screenValue = (HashMap<String, String>) data.getSerializableExtra("screenValue");
            screenOutSideView.onRefresh(allData, screenValue);
            page = 1;
            isloadmore = false;
            getClienList();
            return;
        } else if (requestCode == 1006) {
            // A 1006 result passes RESULT_OK back to this screen's caller and closes it.
            setResult(RESULT_OK);
            finish();
            return;
        }

        if (requestCode != 11) {
            return;
        }
        shaixuan = "";
        // putAll merges the new search into searchdata, so keys the search screen did not return
        // keep their previous values.
        searchdata.putAll((HashMap<String, String>) data.getSerializableExtra("map"));
        goodsmap = ((HashMap<String, String>) data.getSerializableExtra("goodsmap"));
        if (4 == mClass) {// 招商个人
            // mClass 4 derives level from starValue through Tools.getValue1. Other classes replace
            // level only when the result contains a level key.
            level = Tools.getValue1(searchdata.get("starValue") + "");
        } else {
            level = searchdata.get("level") == null ? level : searchdata.get("level");
        }
        // Normalises level: 全部 becomes empty, the word 商户 is removed and the result is trimmed, so
        // "A类商户" becomes "A类".
        if ("全部".equals(level)) {
            level = "";
        }
        level = level.replace("商户", "");
        level = level.trim();
        // Role 9 always searches its own records. Other roles switch to the chosen user_id when
        // one is present and otherwise keep the previous value.
        if (CtHelpApplication.getInstance().getUserInfo().getRole() == 9) {// 只能拜访自己的
            accountRoleId = CtHelpApplication.getInstance().getUserInfo().getRole_id();
        } else {
            if (!Tools.isNull(searchdata.get("user_id"))) {// 选择了负责人
                accountRoleId = searchdata.get("user_id");
            }
        }

        // Each of these keeps its previous value when the new result lacks the key.
        business_name = searchdata.get("business_name") == null ? business_name : searchdata.get("business_name");
        goodnames = searchdata.get("goodnames") == null ? goodnames : searchdata.get("goodnames");
        goodnameid = searchdata.get("goodnameid") == null ? goodnameid : searchdata.get("goodnameid");

        /********
         * 搜索传拼在一起
         ********/
        if (Tools.isNull(business_name)) { // 关键字
            business_name = "";
        } else {
            // Each non-empty criterion appends two spaces, a caption and its value to shaixuan,
            // which becomes the text of search_content.
            shaixuan = shaixuan + "  关键字:" + business_name;
        }
        // Custom fields are captioned with the field description and the option text that Tools
        // looks up from mClass, the field key and the stored value.
        if (!Tools.isNull("" + searchdata.get("custom_field_1"))) { // 自定义
            shaixuan = shaixuan + "  " + Tools.getMyStyleDescription(mClass, "custom_field_1", "1") + ":" + Tools.getMyStyleOptionListValue(mClass, "custom_field_1", searchdata.get("custom_field_1") + "", "1");
        } else {
            shaixuan = shaixuan + "";
        }

        if (!Tools.isNull("" + searchdata.get("custom_field_2"))) { // 自定义
            shaixuan = shaixuan + "  " + Tools.getMyStyleDescription(mClass, "custom_field_2", "1") + ":" + Tools.getMyStyleOptionListValue(mClass, "custom_field_2", searchdata.get("custom_field_2") + "", "1");
        } else {
            shaixuan = shaixuan + "";
        }

        if (!Tools.isNull("" + searchdata.get("custom_field_3"))) { // 自定义
            shaixuan = shaixuan + "  " + Tools.getMyStyleDescription(mClass, "custom_field_3", "1") + ":" + Tools.getMyStyleOptionListValue(mClass, "custom_field_3", searchdata.get("custom_field_3") + "", "1");
        } else {
            shaixuan = shaixuan + "";
        }

        if (!Tools.isNull("" + searchdata.get("custom_field_4"))) { // 自定义
            shaixuan = shaixuan + "  " + Tools.getMyStyleDescription(mClass, "custom_field_4", "1") + ":" + Tools.getMyStyleOptionListValue(mClass, "custom_field_4", searchdata.get("custom_field_4") + "", "1");
        } else {
            shaixuan = shaixuan + "";
        }

        if (!Tools.isNull("" + searchdata.get("custom_field_5"))) { // 自定义
            shaixuan = shaixuan + "  " + Tools.getMyStyleDescription(mClass, "custom_field_5", "1") + ":" + Tools.getMyStyleOptionListValue(mClass, "custom_field_5", searchdata.get("custom_field_5") + "", "1");
        } else {
            shaixuan = shaixuan + "";
        }
        if (!Tools.isNull("" + searchdata.get("custom_field_6"))) { // 自定义
            shaixuan = shaixuan + "  " + Tools.getMyStyleDescription(mClass, "custom_field_6", "1") + ":" + Tools.getMyStyleOptionListValue(mClass, "custom_field_6", searchdata.get("custom_field_6") + "", "1");
        } else {
            shaixuan = shaixuan + "";
        }
        String address = searchdata.get("address");
        if (!Tools.isNull(address)) { // 地区
            shaixuan = shaixuan + "  地区/代表:" + address;
        }
        if (!Tools.isNull(searchdata.get("star"))) { // 星级
            shaixuan = shaixuan + "  星级： " + searchdata.get("star");
        }
        if (Tools.isNull(level) || "全部".equals(level)) {
            level = "";
        } else {
            shaixuan = shaixuan + "  等级:" + level;
        }
        if (Tools.isNull(goodnames) || "全部".equals(goodnames)) {
            goodnames = "";
            // 产品
        } else {
            shaixuan = shaixuan + "  涉及产品:" + goodnames;
        }
        // Resets paging so the callback replaces data. The clear icon appears only when the
        // summary is non-empty and is not switched back here.
        isloadmore = false;
        page = 1;
        if (!Tools.isNull(shaixuan)) {
            btn_search.setImageResource(R.drawable.clear_text);
        }
        search_content.setText(shaixuan);
        showDialog(true, "");
        getClienList();

    }

    // 设置商户等级图标
    public void setLevelIcon(TextView text, String level) {
        // Values "1", "2" and "3" select their own icons; any other value, including the text
        // null, gets icon_v4.
        Drawable drawable;
        if ("1".equals(level)) {
            drawable = mActivity.getResources().getDrawable(R.drawable.icon_v1);
        } else if ("2".equals(level)) {
            drawable = mActivity.getResources().getDrawable(R.drawable.icon_v2);
        } else if ("3".equals(level)) {
            drawable = mActivity.getResources().getDrawable(R.drawable.icon_v3);
        } else {
            drawable = mActivity.getResources().getDrawable(R.drawable.icon_v4);
        }
        // setCompoundDrawables draws nothing without bounds, so they are set to the drawable's
        // minimum size first.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight()); // 设置边界
        text.setCompoundDrawables(null, null, drawable, null);
        text.setCompoundDrawablePadding(10);
    }

    /**
     * Index into data of the last tapped map marker, set in the marker listener and read by the
     * re_item click.
     */
    private int position;

    @Override
    public void onItemClick(AdapterView<?> parent, View arg1, int position, long arg3) {
        if ("1".equals(is_quickly)) {
            position = position - 1;
            JudgeAdd("" + data.get(position).get("name"), "" + data.get(position).get("client_id"));
        } else {
            // Returns the tapped record to the caller under "map" and closes the screen.
            HashMap<String, Object> item = (HashMap<String, Object>) adapter.getItem(position - 1);
            Intent intent = new Intent();
            intent.putExtra("map", item);
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        // super.onClick runs first, so shared base-class buttons keep working before the ids below
        // are matched.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btn_location:// 定位
                // Shows the locating dialog, which onReceiveLocation closes with endDialog(false).
                showDialog(false, "定位中..");
                if (mLocClient.isStarted()) {
                    mLocClient.requestLocation();
                } else {
                    mLocClient.start();
                }
                break;
            case R.id.btn_more:// 加载更多
                onLoadMore();
                break;
            case R.id.btn_ok:// 地图
                if (Utility.isFastDoubleClick(1000)) {
                    return;
                }
                // is_map and the title icon flip on every accepted tap. The panels below switch by
                // the map panel's current visibility.
                if (is_map) {
                    setRightBg(R.drawable.btn_map_icon);
                    is_map = false;
                } else {
                    setRightBg(R.drawable.btn_list_icon);
                    is_map = true;
                }
                // Leaving the map shows the list, or the no-data view when data is empty.
                if (re_layout_map.getVisibility() == View.VISIBLE) {
                    if (data.size() == 0) {
                        ll_nodata.setVisibility(View.VISIBLE);
                        re_layout_map.setVisibility(View.GONE);
                        clientFlowList.setVisibility(View.GONE);
                    } else {
                        ll_nodata.setVisibility(View.GONE);
                        re_layout_map.setVisibility(View.GONE);
                        clientFlowList.setVisibility(View.VISIBLE);
                    }
                } else {
                    // Entering the map with no data shows an empty map; with data, the overlays
                    // are rebuilt from data.
                    if (data.size() == 0) {
                        ll_nodata.setVisibility(View.GONE);
                        re_layout_map.setVisibility(View.VISIBLE);
                        clientFlowList.setVisibility(View.GONE);
                    } else {
                        ll_nodata.setVisibility(View.GONE);
                        re_layout_map.setVisibility(View.VISIBLE);
                        clientFlowList.setVisibility(View.GONE);
                        mMap.clear();
                        initMapData();
                    }
                }
                break;
            case R.id.img_navigation:// 导航
                // The destination is the card's address text, or the merchant name when the
                // address is empty. Both apps installed gives a chooser dialog, one app is called
                // directly, and with neither a web route is used.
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
            case R.id.ll_create_doct:
                StartActivityManager.startCreateBusinessClientActivity(mActivity, 3, 22, true);
                break;
            case R.id.re_item:
                // Uses the index of the last tapped marker. In quick mode it runs the task check;
                // otherwise it returns that record and closes.
                if ("1".equals(is_quickly)) {
                    JudgeAdd("" + data.get(position).get("name"), "" + data.get(position).get("client_id"));
                } else {
                    HashMap<String, Object> item = (HashMap<String, Object>) adapter.getItem(position);
                    Intent intent = new Intent();
                    intent.putExtra("map", item);
                    setResult(RESULT_OK, intent);
                    finish();
                }
                break;

            default:
                break;
        }
    }

    @Override
    public void onRefresh() {
        allData.clear();
        screenValue.clear();
        screenOutSideView.onRefresh(allData, screenValue);
        isloadmore = false;
        page = 1;
        getClienList();
    }

    @Override
    public void onLoadMore() {
        // Only one load-more request runs at a time. page is incremented before sending, and
        // isloadmore makes the callback append.
        if (!isloading) {
            isloading = true;
            isloadmore = true;
            page++;
            getClienList();
        }
    }

    @Override
    public void onClickTryAgin(View v) {
        // Re-sends the current page. After a failed load-more, page has already been incremented,
        // so the retry asks for that same next page.
        isloading = false;
        getClienList();
    }

    @Override
    protected void onDestroy() {
        // Unregisters the listener and stops the client before the base teardown, so no fix
        // arrives after the activity is gone.
        if (mLocClient != null) {
            mLocClient.unRegisterLocationListener(myListener);
            mLocClient.stop();
        }
        super.onDestroy();
    }
}
