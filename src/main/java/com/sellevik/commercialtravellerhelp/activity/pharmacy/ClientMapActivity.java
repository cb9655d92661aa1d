/*
 * Shows the user's clients on a Baidu map and reloads them whenever the map settles.
 * onMapStatusChangeFinish maps the zoom to a region level, getClientMap posts the visible bounds
 * plus the current filters to the client-map endpoint, and initMapData turns the returned rows
 * into marker options on a worker thread for handler to draw. Levels 1 to 3 draw one count bubble
 * per region, and tapping one zooms further in; level 4 draws single clients, and tapping one
 * fills the info panel with navigation and detail links. Filters arrive through the inline
 * ScreenOutSideView callbacks or through onActivityResult, which store them in screenValue or
 * searchData and set isSearch so the next query ignores the viewport. isloadmore is shared by the
 * map callbacks, the request callback and handler, so the first map load and settled moves do not
 * start a load while one is pending.
 */
package com.sellevik.commercialtravellerhelp.activity.pharmacy;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.Projection;
import com.baidu.mapapi.model.LatLng;
import com.clusterutil.clustering.ClusterItem;
import com.clusterutil.clustering.ClusterManager;
import com.common.internet.AjaxCallBack;
import com.common.internet.FastHttp;
import com.common.internet.ResponseEntity;
import com.sellevik.commercialtravellerhelp.CtHelpApplication;
import com.sellevik.commercialtravellerhelp.MyMapActivity;
import com.sellevik.commercialtravellerhelp.R;
import com.sellevik.commercialtravellerhelp.ScreeningYdHosActivity;
import com.sellevik.commercialtravellerhelp.activity.businessaffairs.BusinessScreeningYdHosActivity;
import com.sellevik.commercialtravellerhelp.activity.investment.InvestmentViewTools;
import com.sellevik.commercialtravellerhelp.filter.ScreenOutSideView;
import com.sellevik.commercialtravellerhelp.utils.JsonUtil;
import com.sellevik.commercialtravellerhelp.utils.P2PSURL;
import com.sellevik.commercialtravellerhelp.utils.ScreenUtils;
import com.sellevik.commercialtravellerhelp.utils.StartActivityManager;
import com.sellevik.commercialtravellerhelp.utils.Tools;
import com.sellevik.commercialtravellerhelp.utils.Utility;
import com.sellevik.commercialtravellerhelp.view.ClearEditText;
import com.sellevik.commercialtravellerhelp.view.MarqueeText;
import com.sellevik.commercialtravellerhelp.view.RoundProgressBar;
import com.sellevik.commercialtravellerhelp.view.ToastHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.microedition.khronos.opengles.GL10;

/**
 * 客户地图
 */
public class ClientMapActivity extends MyMapActivity implements BaiduMap.OnMapStatusChangeListener,
        BaiduMap.OnMapDrawFrameCallback, ScreenOutSideView.ScreenSelected {
    private ImageView img_navigation;
    private TextView tvScreenStatus;
    private TextView tvScreenValue;
    /**
     * Granularity of the current query, from "1" for the widest region bubbles to "4" for
     * individual clients; onMapStatusChangeFinish derives it from the zoom, and it starts at "1"
     * to match the zoom of 6 set in initView.
     */
    private String regionLevel="1";
    /**
     * Client category from the launching intent; its values "1" to "4" pick the icon set, marker
     * background, filter screen and summary labels throughout this class.
     */
    private String mClass="";
    private String mControl="1";
    private String area="",city="",province="";
    /**
     * Role whose clients are queried; starts as the logged-in user's role, and both the clear-text
     * listener and the filter result fall back to that role when no other is chosen.
     */
    private String target_role_id= CtHelpApplication.getInstance().getUserInfo().getRole_id();
    private String genre="";
    private String level="";
    private String is_temporary="";
    private String is_healthcare="";
    private String goodsId="";
    private String status="";
    /**
     * When true, getClientMap leaves out the viewport bounds so a new filter or search is not
     * limited to the screen, and initMapData centres on the first result; handler resets it after
     * each drawn result.
     */
    private boolean isSearch = false;
    private String province_id="";
    private String city_id="";
    private String client_name;
    private String source = "";

    private PopupWindow pop;
    private ImageView imageView_map;
    private LinearLayout ll_bg;
    private TextView tvLoading;
    private TextView tvClientName;
    private TextView tvClientAddress;
    private TextView tvClientLevel;
    private TextView tvRoleDescription;
    private TextView tvAccountRealName;
    private RelativeLayout reClientInfo;
    private RoundProgressBar pb;
    private LinearLayout ll_screen_view;

    /**
     * Coverage figures copied from the countRow object of the coverage response; it stays empty
     * until initData's request succeeds, and showDialogDes fills its texts only when it holds
     * entries.
     */
    private HashMap<String ,Object> countRows = new HashMap<>();

    //选好后的数据
    HashMap<String, Object> allData = new HashMap<String, Object>();
    /**
     * Filter key/value pairs picked in the inline filter bar; getClientMap copies them into the
     * request last, so they override any same-named parameter set before.
     */
    HashMap<String,String> screenValue= new HashMap<String, String>();
    private ScreenOutSideView screenOutSideView;
    private View view1, screenView;

    // 屏显筛选的类
    HashMap<String, Boolean> functionMap = new HashMap<String, Boolean>();
    // 存放选好后的一些数据的
    private HashMap<String, Object> OtherList = new HashMap<String, Object>();
    private HashMap<String, Object> TimeList = new HashMap<String, Object>();
    private HashMap<String, Object> GoodsList = new HashMap<String, Object>();
    // 屏显传过来的值
    private HashMap<String, Object> screenList = new HashMap<String, Object>();
    private HashMap<String, Object> RoleList = new HashMap<String, Object>();

    private boolean isfirst=false;
    HashMap<String, Object> itemData= new HashMap<String, Object>();
    private TextView tvStatusImg;
    /**
     * Prefix text carrying the server's total count; it is shown in tvScreenValue and also placed
     * before the filter summary in onActivityResult.
     */
    String countAll="0";
    /**
     * Created on the main thread, so it draws the marker list built by initMapData's worker thread
     * on the UI thread; a message with no object redraws whatever markerOptions currently holds.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            isSearch = false;
            if (msg.obj != null) {
                markerOptions = (List<OverlayOptions>) msg.obj;
            }
            try {
                // Clearing first removes the previous overlays so each redraw shows only the
                // latest result; the catch still resets isloadmore and hides the loading label so
                // later loads are not blocked.
                bMap.clear();
                bMap.addOverlays(markerOptions);
                isloadmore = false;
                tvLoading. setVisibility(View.GONE);
            } catch (Exception e) {
                isloadmore = false;
                tvLoading. setVisibility(View.GONE);
            }
        }
    };
    /**
     * Rows from the last successful client-map response; level-4 rows are read through lat and
     * lng, coarser rows through region_lat and region_lng.
     */
    ArrayList<HashMap<String, Object>> geoList=new ArrayList<HashMap<String,Object>>();
    /**
     * Overlays currently drawn; handler swaps in the worker thread's list, and the failure path in
     * getClientMap rebuilds it with only the user-position marker.
     */
    List<OverlayOptions> markerOptions=new ArrayList<OverlayOptions>();
    private ClearEditText edContent ;
    private HashMap<String, String> searchData=new HashMap<String, String>();
    private HashMap<String, String> goodsMap=new HashMap<String, String>();
    /**
     * Request code for the classic filter screens opened from tv_screen_status; their result is
     * handled by the second branch of onActivityResult.
     */
    private int requestCode =1001;
    public  MyLocationListenner myListener = new MyLocationListenner();
    LocationClient mLocClient;

    /**
     * Receives the MyItem points built by addMarkers.
     */
    private ClusterManager<MyItem> mClusterManager;

    /**
     * Receives the result of the location request started from the location button.
     */
    public class MyLocationListenner implements BDLocationListener {

        @Override
        public void onReceiveLocation(BDLocation location) {
            // endDialog runs before the result is judged, so the locating dialog shown in onClick
            // ends for failed and unlisted location types too.
            endDialog(false);
            if (location == null)
                ToastHelper.show(mContext, "定位失败，请重试");
            else if (location.getLocType() == BDLocation.TypeGpsLocation|| location.getLocType() ==BDLocation.TypeNetWorkLocation || location.getLocType() == BDLocation.TypeOffLineLocation || location.getLocType() == BDLocation.TypeOffLineLocationNetworkFail) {
                // The fix is kept in point, which getClientMap and initMapData draw as the first
                // marker of later refreshes, and as text in nowLat and nowLng.
                point = new LatLng(location.getLatitude(), location.getLongitude());
                nowLat = location.getLatitude() + "";
                nowLng = location.getLongitude() + "";


                // Every usable fix sets isfirst, zooms to 16, where onMapStatusChangeFinish also
                // gives level "4", and reloads the clients near the user.
                isfirst=true;
                if(isfirst) {
                    MapStatusUpdate update = MapStatusUpdateFactory.newLatLngZoom(point, 16f);
                    bMap.animateMapStatus(update);
                    regionLevel = "4";
                    getClientMap();
                }
            }else if(location.getLocType() == 62){
                ToastHelper.show(mContext, "应用未获取到定位权限，请开启应用定位权限后重试");
            }else if(location.getLocType() == 63){
                ToastHelper.show(mContext, "当前网络有波动，请稍候重试");
            }else if(location.getLocType() == 167){
                ToastHelper.show(mContext, "应用未获取到定位权限，请开启应用定位权限后重试");
            }
        }

        public void onReceivePoi(BDLocation poiLocation) {
        }
    }
    /**
     * User's last located position; null until the first usable fix, and while null no position
     * marker is drawn.
     */
    private LatLng point;
    /**
     * Whether each of the two navigation apps probed in onCreate is installed; onClick uses them
     * to choose between a chooser dialog, one app directly, or the web fallback.
     */
    private boolean isGd, isBd;
    /**
     * Single marker templates reused by getView and getViewArea; each is refilled per row and
     * turned into a bitmap descriptor right after, before the next row overwrites it.
     */
    private View view,viewArea;

    /**
     * Reads category, control and any earlier filter map from the intent, builds the view and map,
     * and probes installed navigation apps; the coverage button and right title appear only for
     * category "2" with the is_show_third_party flag on.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_client_map);
        mClass = getIntent().getStringExtra("class");
        mControl = getIntent().getStringExtra("control");
        shaixuan = getIntent().getStringExtra("shaixuan");
        // A caller may omit searchdata, so an empty map replaces null; getClientMap and the filter
        // screens read from it without null checks.
        searchData = (HashMap<String, String>) getIntent().getSerializableExtra("searchdata");
        if(searchData==null){
            searchData=new HashMap<String, String>();
        }
        ll_bg = (LinearLayout) findViewById(R.id.ll_bg);
        setTitle("地图");
        hideRight();
        if("2".equals(mClass)) {
            if (ScreenUtils.isCompanyCode("is_show_third_party")) {
                findViewById(R.id.btn_ok).setVisibility(View.VISIBLE);
                setRight("覆盖率");
            }
        }
        initView();
        // province_id must be set before initData runs because the coverage request sends it;
        // city_id stays empty here.
        province_id= CtHelpApplication.getInstance().getUserInfo().getProvince();
        //获取覆盖率数据
        if (ScreenUtils.isCompanyCode("is_show_third_party")) {
            initData();
        }
        if (Utility.isAvilible(mActivity, "com.autonavi.minimap")) {
            isGd = true;
        }
        if (Utility.isAvilible(mActivity, "com.baidu.BaiduMap")) {
            isBd = true;
        }
    }

    /**
     * Forwards the activity's pause and resume to the MapView, as the Baidu map SDK expects.
     */
    @Override
    protected void onPause() {
        mMapView.onPause();
        super.onPause();
    }

    @Override
    protected void onResume() {
        mMapView.onResume();
        super.onResume();
    }
    /*
        获取覆盖率数据
         */
    private void initData() {
        // Fetches coverage figures for the user's province and copies countRow into countRows for
        // the coverage popup; a transport or server failure leaves countRows as it was.
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("dot|province_id",province_id);
        map.put("dot|city_id",city_id);
        FastHttp.ajax(P2PSURL.COVERAGE_RATE,
                map,new AjaxCallBack(){
                    @Override
                    public void callBack(ResponseEntity re) {
                        endDialog(true);
                        if (re.getStatus() == 0) {
                            HashMap<String, Object> hashMap = JsonUtil.parseJsonFinal(re.getContentAsString(),mContext);
                            if("0".equals(hashMap.get("status")+"")){
                                HashMap<String, Object> data = (HashMap<String, Object>) hashMap.get("data");

                                // Clearing before putAll drops keys that the new response no
                                // longer carries.
                                countRows.clear();
                                HashMap<String, Object>   countRow = (HashMap<String, Object>) data.get("countRow");
                                countRows.putAll(countRow);

                            }
                        }
                    }

                    @Override
                    public boolean stop(int stopCode) {
                        return false;
                    }
                });

    }

    /**
     * Prepares the inline filter bar's configuration, so it must run before
     * ScreenOutSideView.putData; feature "63" swaps the goods and level filters for business-type
     * filters, and the terminal-state filter is added in both cases.
     */
    public void initScreenData() {
        functionMap.clear();
        if (ScreenUtils.isOpen("63")) {
            functionMap.put("isHhLevel", true); // 二级类型
            functionMap.put("isBusinessType", true);// 二级类型
        }else{
            functionMap.put("isNeedGoods", true);
            functionMap.put("isLevel", true);
        }

        functionMap.put("isTerminalState", true);// 是否响应客户状态
        //-----------团队端传值-----------

        screenList.put("class",mClass+"");
        screenList.put("isNeedGoodsSigle", false);
        screenList.put("contorl","1");

        // Both maps go in by reference, so later changes to screenList or functionMap show through
        // allData until allData itself is replaced.
        allData.put("screenList", screenList);
        allData.put("functionMap", functionMap);

    }

    /**
     * Callback from the inline filter bar: adopts its data, mirrors business_type into screenList,
     * and reloads with isSearch set so the query is not limited to the visible bounds.
     */
    @Override
    public void onScreenSelected(HashMap<String, Object> allData,
                                 HashMap<String, String> screenValue) {
        this.allData = allData;
        this.screenValue = screenValue;

        if(screenValue.containsKey("business_type")){
            screenList.put("business_type",screenValue.get("business_type"));
        }

        isSearch = true;
        getClientMap();
    }

    /**
     * Builds the full filter configuration for the dedicated filter screen and opens it with the
     * current allData and screenValue.
     */
    @Override
    public void onScreenInside() {
        functionMap.clear();
        functionMap.put("isNeedGoods", true);
        functionMap.put("isAllGoods", true);// 是否响应全部产品
        functionMap.put("isNeedArea", true);// 是否响应地区
        functionMap.put("isNeedOther", true);// 是否响应对象
        functionMap.put("isNeedRole", true);// 是否响应角色
        functionMap.put("isHealthcare", true);// 是否响应是否医保
        functionMap.put("isBrand", true);// 是否响应品牌
        // With feature "63" and category "3" the business-type level filter replaces the terminal
        // level, and a business_type already chosen is carried into OtherList so the screen starts
        // with it.
        if (ScreenUtils.isOpen("63") && "3".equals(mClass)) {
            functionMap.put("isHhLevel", true); // 二级类型
            if(screenValue.containsKey("business_type")){
                OtherList.put("business_type",screenValue.get("business_type"));
            }
        }else{
            functionMap.put("isLevel", true);//终端等级
        }

        functionMap.put("isTerminalState", true);// 是否响应客户状态
        functionMap.put("isClientGenre", true);// 是否响应个人形态
        functionMap.put("isMain", true);// 是否响应主客类型

        functionMap.put("source", true);//是否显示来源
        functionMap.put("client_custom_field", true);//是否显示自定义字段

        // Class and control are copied into each sub-list so every filter section receives the
        // current category and control.
        OtherList.put("display","1");
        OtherList.put("class",mClass+"");
        OtherList.put("contorl",mControl);

        //---------------------------------------
        RoleList.put("class",mClass+"");
        RoleList.put("control",mControl+"");

        //---------------------------------------
        GoodsList.put("class",mClass+"");
        //---------------------------------------

        allData.put("OtherList", OtherList);
        allData.put("RoleList", RoleList);
        allData.put("GoodsList", GoodsList);
        allData.put("functionMap",functionMap);

        StartActivityManager.startFilterActivity(mActivity,allData,screenValue);
    }

    /**
     * Wires the search box, filter bar, map and info panel, sets zoom 6 and configures the
     * location client; initScreenData must run before putData, and the map's load callback starts
     * the first getClientMap.
     */
    private void initView() {
        edContent = (ClearEditText) findViewById(R.id.ed_content);
        tvScreenStatus=(TextView) findViewById(R.id.tv_screen_status);
        TextView tv_level = (TextView) findViewById(R.id.tv_level_desc);
        tvScreenValue = (MarqueeText) findViewById(R.id.tv_screen_value);
        imageView_map = (ImageView) findViewById(R.id.imageView_map);
        findViewById(R.id.btn_ok).setOnClickListener(this);
        ll_screen_view = (LinearLayout) findViewById(R.id.ll_screen_view);
        // 初始化屏显筛选的数据 类型等
        initScreenData();
        screenOutSideView = new ScreenOutSideView(mActivity);
        screenView = screenOutSideView.initView();

        screenOutSideView.setScreenSelected(this);
        screenOutSideView.putData(allData, screenValue);

        ll_screen_view.addView(screenView, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT,1));

        findViewById(R.id.btn_location).setOnClickListener(this);
        //设置客户图标
        InvestmentViewTools.getInstance().initClientIcon(imageView_map,mClass,mControl);
        InvestmentViewTools.getInstance().initClientLevel(tv_level,mClass);


        tvScreenStatus.setOnClickListener(this);
        mMapView = (MapView) findViewById(R.id.bmapView);
        bMap=mMapView.getMap();
        bMap.setOnMapStatusChangeListener(this);
        // Zoom 6 lies in the 3 to 7 band, matching the initial regionLevel of "1", so the first
        // load asks for region bubbles without bounds.
        MapStatusUpdate update = MapStatusUpdateFactory.zoomTo(6f);
        bMap.setMapStatus(update);

        bMap.setOnMapLoadedCallback(new BaiduMap.OnMapLoadedCallback(){

            @Override
            public void onMapLoaded() {
                // The first load waits until the map has loaded, since getClientMap needs a
                // projection; isloadmore keeps it from overlapping a load already started by a
                // status change.
                if (isloadmore)
                    return;
                isloadmore = true;
                getClientMap();
            }
        });

        bMap.setOnMapDrawFrameCallback(this);

        //点击键盘监听事件
        edContent.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only the key-up of Enter searches, so each press sends one request instead of
                // one for down and one for up.
                if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_UP) {
                    getClientMap();
                    return true;
                }
                return false;
            }
        });

        //点击文本删除的监听事件
        edContent.setClearText(new ClearEditText.ClearTextListener() {
            @Override
            public void clearText() {
                // Clearing the text also drops every filter in searchData and resets the stored
                // criteria to their defaults before reloading; screenValue from the filter bar is
                // left as it is.
                edContent.setText("");
                searchData.clear();
                area = "";
                city = "";
                province = "";
                target_role_id =  CtHelpApplication.getInstance().getUserInfo().getRole_id();
                genre = "";
                level = "";
                is_temporary = "";
                is_healthcare = "";
                goodsId = "";
                status = "";
                tvScreenValue.setText("");
                getClientMap();
            }
        });
        tvClientName= (TextView) findViewById(R.id.textView1);
        tvClientAddress= (TextView) findViewById(R.id.textView6);
        tvClientLevel= (TextView) findViewById(R.id.textView5);

        tvLoading=(TextView) findViewById(R.id.tv_loading);
        tvRoleDescription= (TextView) findViewById(R.id.user_role_description);
        tvAccountRealName= (TextView) findViewById(R.id.user_name);

        reClientInfo= (RelativeLayout) findViewById(R.id.re_item);
        img_navigation = (ImageView) findViewById(R.id.img_navigation);
        tvStatusImg = (TextView) findViewById(R.id.status);
        reClientInfo.setOnClickListener(this);
        img_navigation.setOnClickListener(this);
        // Must follow the lookups above because it hides reClientInfo and img_navigation and
        // registers listeners on bMap.
        initClickClientInfo();
        //初始化一个定位客户端LocationClientOption
        mLocClient = new LocationClient(this);
        mLocClient.registerLocationListener(myListener);
        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);//设置定位模式
        option.disableCache(true);
        option.setScanSpan(0);//定时定位，每隔多久发起一次定位请求
        option.setOpenGps(true);//可选，设置是否使用gps，默认false
        option.setAddrType("all");//可选，设置是否需要地址信息，默认不需要
        option.setCoorType("bd09ll");//可选,设置返回经纬度坐标类型，默认gcj02: gcj02：国测局坐标；bd09ll：百度经纬度坐标；bd09：百度墨卡托坐标
        mLocClient.setLocOption(option);
    }
    /**
     * Converts each geoList row into a MyItem at its lat and lng and hands the batch to the
     * cluster manager in one call; a row whose lat or lng is missing or not numeric makes
     * parseDouble throw and stops the whole batch.
     */
    public void addMarkers() {
        List<MyItem> list = new ArrayList();
        LatLng ll;
        for (int i = 0; i < geoList.size(); i++) {
            HashMap<String, Object> map = geoList.get(i);
            String  lat = map.get("lat") + "";
            String lng = map.get("lng") + "";

            ll = new LatLng(Double.parseDouble(lat),
                    Double.parseDouble(lng));
            list.add(new MyItem(ll));
        }
        mClusterManager.addItems(list);
    }

    /**
     * Installs the tap handlers: a region bubble zooms towards its region, a client pin at level 4
     * fills the info panel, and a tap on empty map hides the panel and navigation button.
     */
    public void initClickClientInfo() {
        reClientInfo.setVisibility(View.GONE);
        img_navigation.setVisibility(View.GONE);
        bMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {//图钉click
            @Override
            public boolean onMarkerClick(Marker marker) {
                try {
                    // Markers without client data, such as the user-position marker, have no extra
                    // bundle, so this throws and the catch ignores the tap.
                    Bundle extraInfo = marker.getExtraInfo();
                    itemData = (HashMap<String, Object>) extraInfo.getSerializable("clientInfo");
                    // Each region level zooms into the next band once onMapStatusChangeFinish
                    // runs: 8 turns level 1 into 2, 11 turns 2 into 3, and 15 turns 3 into 4.
                    // isloadmore is reset so that callback is free to load the new level.
                    if ("1".equals(regionLevel)) {
                        isloadmore = false;
                        bMap.clear();
                        MapStatusUpdate update = MapStatusUpdateFactory
                                .newLatLngZoom(new LatLng(Double.parseDouble("" + itemData.get("region_lat")), Double.parseDouble("" + itemData.get("region_lng"))),
                                        8f);
                        bMap.animateMapStatus(update);
                        return false;
                    } else if ("2".equals(regionLevel)) {
                        isloadmore = false;
                        bMap.clear();
                        MapStatusUpdate update = MapStatusUpdateFactory
                                .newLatLngZoom(new LatLng(Double.parseDouble("" + itemData.get("region_lat")), Double.parseDouble("" + itemData.get("region_lng"))),
                                        11f);
                        bMap.animateMapStatus(update);
                        return false;
                    } else if ("3".equals(regionLevel)) {
                        bMap.clear();
                        isloadmore = false;
                        MapStatusUpdate update = MapStatusUpdateFactory
                                .newLatLngZoom(new LatLng(Double.parseDouble("" + itemData.get("region_lat")), Double.parseDouble("" + itemData.get("region_lng"))),
                                        15f);
                        bMap.animateMapStatus(update);
                        return false;
                    }
                } catch (Exception e) {
                    return false;
                }
                // Client details are shown only at level 4 and only while the loading label is
                // hidden, that is, when no load is pending.
                if ("4".equals(regionLevel) && tvLoading. getVisibility() == View.GONE) {
                    if ("1".equals(mClass)) {
                        // Category "1" also opens a name bubble over the pin, with a background
                        // chosen from the client's level.
                        View view = View.inflate(mActivity, R.layout.info_window_client_info_map_point, null);
                        TextView textView = (TextView) view.findViewById(R.id.tv_client_name);
                        textView.setBackgroundResource(Tools.getInfoWindowRes("" + itemData.get("level")));
                        textView.setText("" + itemData.get("name"));
                        LatLng ll = new LatLng(Double.parseDouble("" + itemData.get("lat")), Double.parseDouble("" + itemData.get("lng")));
                        Bitmap bmp = BitmapFactory.decodeResource(getResources(), R.drawable.icon_coordinate_e);

                        // The negative icon height lifts the bubble so it sits above the pin
                        // instead of over it; the bitmap is decoded only to measure that height
                        // and is recycled right after.
                        InfoWindow infoWindows = new InfoWindow(view, ll, -bmp.getHeight());
                        bMap.showInfoWindow(infoWindows);
                        if (bmp != null)
                            bmp.recycle();
                    }
                    reClientInfo.setVisibility(View.VISIBLE);
                    img_navigation.setVisibility(View.VISIBLE);
                    // With feature "38" the panel icon follows client_type, and any unlisted type
                    // uses the shop icon.
                    if ("1".equals(mClass) && ScreenUtils.isOpen("38")) {
                        if ("2".equals("" + itemData.get("client_type"))) {
                            imageView_map.setImageResource(R.drawable.icon_immune_station);
                        } else if ("3".equals("" + itemData.get("client_type"))) {
                            imageView_map.setImageResource(R.drawable.icon_kindergarten);
                        } else if ("4".equals("" + itemData.get("client_type"))) {
                            imageView_map.setImageResource(R.drawable.icon_school_woman);
                        } else {
                            imageView_map.setImageResource(R.drawable.icon_shop);
                        }
                    }
                    tvClientName.setText("" + itemData.get("name"));
                    tvClientLevel.setText("" + itemData.get("level"));
                    tvClientAddress.setText("" + itemData.get("location")
                            + itemData.get("address"));
                    tvStatusImg.setText("" + itemData.get("status"));
                    findViewById(R.id.user_info_ll).setVisibility(View.VISIBLE);
                    tvRoleDescription.setText(itemData.get("charge_role_description") + "：");
                    tvAccountRealName.setText("" +itemData.get("charge_realname"));
                    InvestmentViewTools.getInstance().initClientStatus(tvStatusImg, itemData.get("status") + "", mClass);
                    reClientInfo.setVisibility(View.VISIBLE);
                    img_navigation.setVisibility(View.VISIBLE);
                }
                return false;
            }
        });
        bMap.setOnMapClickListener(new BaiduMap.OnMapClickListener() {
            @Override
            public void onMapClick(LatLng latLng) {
                reClientInfo.setVisibility(View.GONE);
                img_navigation.setVisibility(View.GONE);
            }

            @Override
            public boolean onMapPoiClick(MapPoi mapPoi) {
                return false;
            }
        });
    }

    /**
     * Start and in-progress map changes are only logged; loading waits for
     * onMapStatusChangeFinish, so a drag sends one request rather than many.
     */
    @Override
    public void onMapStatusChangeStart(MapStatus arg0) {
        System.out.println("onMapStatusChangeStart");
    }


    @Override
    public void onMapStatusChange(MapStatus arg0) {
        System.out.println("onMapStatusChange");
    }

    /**
     * Chooses regionLevel from the settled zoom and starts a load unless one is pending. Zoom 3 to
     * 7 gives "1", above 7 to 10 gives "2", above 10 to 14 gives "3", and anything else, including
     * zooms below 3, gives "4"; for example zoom 12.5 gives "3".
     */
    @Override
    public void onMapStatusChangeFinish(MapStatus arg0) {
        float zoom = bMap.getMapStatus().zoom;
        if (3f <= zoom && zoom <= 7.0f) {
            regionLevel = "1";
        } else if (7f < zoom && zoom <= 10f) {
            regionLevel = "2";
        } else if (10f < zoom && zoom <= 14f) {
            regionLevel = "3";
        } else {

            regionLevel = "4";
        }
        System.out.println("onMapStatusChangeFinish--"+System.currentTimeMillis());
        // isloadmore is cleared by handler or by the request callback; while it is set a settled
        // move does not reload, so the markers can trail the view until the next move.
        if (isloadmore)
            return;
        isloadmore = true;
        getClientMap();
    }

    /**
     * Shows the loading label, turns the map view's corners into coordinates and posts them with
     * every current filter to the client-map endpoint; success stores the rows in geoList and
     * hands off to initMapData, a server failure leaves only the user's position drawn.
     */
    public void getClientMap() {
        tvLoading. setVisibility(View.VISIBLE);
        LatLng latLng1;
        LatLng latLng2;
        Projection proj = bMap.getProjection();
        // Without a projection the screen corners cannot be converted, so no request is sent.
        if (proj == null) {
            return;
        }
        // The view's top-left and bottom-right corners give the box sent as lat1/lng1 and
        // lat2/lng2.
        latLng1 = proj.fromScreenLocation(new Point(mMapView.getLeft(), mMapView.getTop()));
        latLng2 = proj.fromScreenLocation(new Point(mMapView.getRight(), mMapView.getBottom()));
        HashMap<String, String> map = new HashMap<String, String>();

        map.put("control", mControl);
        map.put("class", mClass);
        // Bounds go out only at levels 2 to 4 outside a search: level 1 asks for all top-level
        // regions, and during a search or new filter the server gets no box, so results are not
        // limited to the screen.
        if (!isSearch && !"1".equals(regionLevel)) {
            map.put("lat1", "" + latLng1.latitude);
            map.put("lng1", "" + latLng1.longitude);
            map.put("lat2", "" + latLng2.latitude);
            map.put("lng2", "" + latLng2.longitude);
        }
        map.put("region_level", regionLevel);
        map.put("target_role_id", CtHelpApplication.getInstance().getUserInfo().getRole_id());
        map.put("level", level);
        map.put("search_text", edContent.getText() + "");
        // String concatenation means these parameters are sent even when searchData lacks the key,
        // carrying the text null in that case.
        map.put("is_temporary", searchData.get("is_temporary") + "");
        map.put("is_healthcare", searchData.get("is_healthcare") + "");
        //自定义筛选条件
        map.put("custom_field_1", searchData.get("custom_field_1") + "");
        map.put("custom_field_2", searchData.get("custom_field_2") + "");
        map.put("custom_field_3", searchData.get("custom_field_3") + "");
        map.put("custom_field_4", searchData.get("custom_field_4") + "");
        map.put("custom_field_5", searchData.get("custom_field_5") + "");
        map.put("custom_field_6", searchData.get("custom_field_6") + "");

        map.put("goods_id", goodsId);
        map.put("screen_status",status);
        map.put("area_id", searchData.get("area_id") + "");
        map.put("city_id", searchData.get("city_id") + "");
        map.put("source", searchData.get("source") + "");
        map.put("province_id", searchData.get("province_id") + "");
        // This second put replaces the target_role_id put above, so the chosen role is sent, or
        // the user's own role when none is set.
        map.put("target_role_id", TextUtils.isEmpty(target_role_id) ? CtHelpApplication.getInstance().getUserInfo().getRole_id() : target_role_id);//查询代表下地图

        map.put("genre", searchData.get("genre") + "");
        // screenValue goes in last so the filter bar's choices override any same-named key put
        // earlier.
        if(screenValue!=null&&screenValue.keySet().size()!=0){
            map.putAll(screenValue);
        }

        FastHttp.ajax(P2PSURL.CLIENT_MAP,
                map, new AjaxCallBack() {
                    @Override
                    public void callBack(ResponseEntity re) {
                        endDialog(true);
                        endDialog(false);
                        // Response status 0 means the request came back; the parsed status field
                        // "0" then marks a successful query.
                        if (re.getStatus() == 0) {
                            HashMap<String, Object> hashMap = JsonUtil
                                    .parseJsonFinal(
                                            re.getContentAsString(),
                                            mActivity);
                            if ("0".equals(hashMap.get("status") + "")) {
                                HashMap<String, Object> data = (HashMap<String, Object>) hashMap
                                        .get("data");
                                HashMap<String, Object> statement = (HashMap<String, Object>) data
                                        .get("statement");
                                // countAll is rebuilt from statement.count_all; a count of 37
                                // gives 当前共37条数据 followed by spaces.
                                countAll="当前共"+statement.get("count_all")+"条数据    ";
                                geoList= (ArrayList<HashMap<String, Object>>) data.get("clientMap");
                                // initMapData finishes on its own thread and handler draws the
                                // markers, so isloadmore is reset below before the drawing is
                                // done.
                                initMapData();
                            }else{
                                // On a server-side failure the map is cleared down to the
                                // user-position marker, if a fix exists, and the server's msg is
                                // shown.
                                tvLoading. setVisibility(View.GONE);
                                countAll="当前共0条数据     ";
                                bMap.clear();
                                markerOptions.clear();
                                if (point != null) {
                                    markerOptions.add(new MarkerOptions()
                                            .icon(getViewBitmap()).position(point));
                                    bMap.addOverlays(markerOptions);
                                }
                                isloadmore = false;
                                ToastHelper.show(mContext,""+hashMap.get("msg"));
                            }
                            // The count line replaces any filter summary that onActivityResult had
                            // appended.
                            tvScreenValue.setText(countAll);
                            tvScreenValue.setVisibility(View.VISIBLE);
                        }
                        tvLoading. setVisibility(View.GONE);
                        isloadmore = false;
                    }

                    @Override
                    public boolean stop(int stopCode) {
                        // Stop codes are passed on to baseHandler.
                        baseHandler.sendEmptyMessage(stopCode);
                        return false;
                    }
                });
    }

    /**
     * Readable filter summary built in the second branch of onActivityResult and shown after
     * countAll; that branch resets it to empty each time it runs.
     */
    String shaixuan = "";


    /**
     * Builds overlay options from geoList on a new thread and posts them to handler for drawing,
     * with the user-position marker first when known. Level "4" rows become client pins; rows at
     * any other level become region bubbles showing region_name and count_client.
     */
    public void initMapData() {

        // markerOptions is emptied at once, so a redraw triggered before the worker finishes has
        // no old markers to draw.
        markerOptions.clear();
        final List<OverlayOptions> options = new ArrayList<OverlayOptions>();
        new Thread(new Runnable() {
            public void run() {
                if (point != null) {
                    options.add(new MarkerOptions()
                            .icon(getViewBitmap()).position(point));
                }
                BitmapDescriptor bitmap = null;
                LatLng ll;
                HashMap<String, Object> map;
                for (int i = 0; i < geoList.size(); i++) {
                    if ("4".equals(regionLevel)) {
                        try {
                            map = geoList.get(i);
                            String lat = map.get("lat") + "";
                            String lng = map.get("lng") + "";
                            // Rows without coordinates are skipped instead of failing the whole
                            // batch.
                            if (Tools.isNull(lat) || Tools.isNull(lng))
                                continue;
                            ll = new LatLng(Double.parseDouble(lat),
                                    Double.parseDouble(lng));
                            // During a search the map centres on the first row at zoom 15, which
                            // keeps the level at "4"; if that first row is skipped for missing
                            // coordinates, the map does not move.
                            if (i == 0 && isSearch) {
                                MapStatusUpdate update = MapStatusUpdateFactory
                                        .newLatLngZoom(ll, 15f);
                                bMap.animateMapStatus(update);
                            }
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("clientInfo", map);
                            // Category "1" pins use a drawable picked from level and client_type;
                            // other categories render the client name into the shared view from
                            // getView.
                            if ("1".equals(mClass)) {
                                bitmap = BitmapDescriptorFactory
                                        .fromResource(Tools.getMarkersResLevel(
                                                map.get("level") + "",
                                                map.get("client_type") + ""));
                            } else {
                                bitmap = BitmapDescriptorFactory
                                        .fromView(getView(map));
                            }
                            MarkerOptions option = new MarkerOptions().icon(bitmap)
                                    .position(ll).extraInfo(bundle);

                            options.add(option);
                        } catch (Exception e) {
                            // A failing row stops the loop: the empty message makes handler redraw
                            // the emptied markerOptions, and the post after the loop then draws
                            // the rows gathered so far.
                            handler.sendEmptyMessage(1);
                            break;
                        }

                    } else {
                        try {
                            map = geoList.get(i);
                            String lat = map.get("region_lat") + "";
                            String lng = map.get("region_lng") + "";
                            if (Tools.isNull(lat) || Tools.isNull(lng))
                                continue;
                            ll = new LatLng(Double.parseDouble(lat),
                                    Double.parseDouble(lng));

                            Bundle bundle = new Bundle();
                            bundle.putSerializable("clientInfo", map);

                            // Region bubbles share one template view, and the descriptor captures
                            // its current text before the next row refills it.
                            bitmap = BitmapDescriptorFactory
                                    .fromView(getViewArea(map));
                            MarkerOptions option = new MarkerOptions().icon(bitmap)
                                    .position(ll)
                                    .extraInfo(bundle);
                            options.add(option);
                        } catch (Exception e) {
                            handler.sendEmptyMessage(1);
                            break;
                        }

                    }

                }
                // The finished list travels as the message object, so handler replaces
                // markerOptions with it and redraws.
                handler.obtainMessage(1, options).sendToTarget();
            }
        }).start();
    }

    //放置客户名称
    private Bitmap getViewClientBitmap(HashMap<String, Object> item) {
        // Renders the client-name layout off screen into a bitmap: it measures with no size limit,
        // lays out at the measured size, takes the drawing cache, then copies it so the cache
        // bitmap can be recycled while the copy is returned.
        View myView = LayoutInflater.from(this).inflate(
                R.layout.marker_client_info_map_point, null);

        TextView textView = (TextView) myView
                .findViewById(R.id.tv_client_name);

        textView.setText("" + item.get("name"));

        myView.setDrawingCacheEnabled(true);
        myView.measure(View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED), View.MeasureSpec
                .makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        myView.layout(0, 0, myView.getMeasuredWidth(),
                myView.getMeasuredHeight());
        myView.buildDrawingCache();
        Bitmap bitmap = myView.getDrawingCache();
        Bitmap bitmap1 = Bitmap.createBitmap(bitmap);
        bitmap.recycle();
        return bitmap1;
    }

    /**
     * Returns the one shared name-label view, inflating it and its holder on first use; the
     * background drawable follows the category, and any value other than "1" to "3" gets the
     * fourth one.
     */
    private View getView(HashMap<String, Object> item) {
        ViewHolder holder = null;
        if (view == null) {
            view = View.inflate(mActivity,
                    R.layout.marker_client_info_map_point, null);
            holder = new ViewHolder();

            holder.mTvName = (TextView) view.findViewById(R.id.tv_client_name);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        if ("1".equals(mClass)) {
            holder.mTvName.setBackgroundResource(R.drawable.tv_terminal_name_green);
        } else if ("2".equals(mClass)) {
            holder.mTvName.setBackgroundResource(R.drawable.tv_terminal_name_blue);
        } else if ("3".equals(mClass)) {
            holder.mTvName.setBackgroundResource(R.drawable.tv_terminal_name_violet);
        } else {
            holder.mTvName.setBackgroundResource(R.drawable.tv_terminal_name_olivegreen);
        }
        holder.mTvName.setText("" + item.get("name"));
        return view;
    }

    /**
     * Same reuse pattern as getView for the region bubble; a row with count_client 25 shows its
     * region_name above 25, on a background chosen by category.
     */
    private View getViewArea(HashMap<String, Object> item) {
        ViewHolder holder = null;
        if (viewArea == null) {
            viewArea = View.inflate(mActivity,
                    R.layout.marker_client_map_point, null);
            holder = new ViewHolder();
            holder.mTvName = (TextView) viewArea.findViewById(R.id.tv_client_area);
            holder.llPopBg = (LinearLayout) viewArea.findViewById(R.id.ll_pop_bg);
            holder.mTvCount = (TextView) viewArea.findViewById(R.id.tv_client_count);
            viewArea.setTag(holder);
        } else {
            holder = (ViewHolder) viewArea.getTag();
        }
        if ("1".equals(mClass)) {
            holder.llPopBg.setBackgroundResource(R.drawable.tv_terminal_number_green);
        } else if ("2".equals(mClass)) {
            holder.llPopBg.setBackgroundResource(R.drawable.tv_terminal_number_blue);
        } else if ("3".equals(mClass)) {
            holder.llPopBg.setBackgroundResource(R.drawable.tv_terminal_number_violet);
        } else {
            holder.llPopBg.setBackgroundResource(R.drawable.tv_terminal_number_olivegreen);
        }
        holder.mTvName.setText("" + item.get("region_name"));
        holder.mTvCount.setText("" + item.get("count_client"));
        return viewArea;
    }

    /**
     * Holds the looked-up children of the shared marker views; llPopBg and mTvCount are set only
     * for the region template.
     */
    private static class ViewHolder {
        public LinearLayout llPopBg;
        public TextView mTvName;
        public TextView mTvCount;
    }

    /**
     * Handles two kinds of filter result, ignoring both unless RESULT_OK: code 1113 brings
     * all_data and screenValue for the inline filter bar, and requestCode brings a flat map that
     * is merged into searchData and summarised as text. Both end by reloading.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK) {
            return;
        }
        // Comparing the text form matches comparing the int with 1113.
        if("1113".equals(requestCode+"")){
            allData=(HashMap<String, Object>) data
                    .getSerializableExtra("all_data");
            screenValue = (HashMap<String, String>) data
                    .getSerializableExtra("screenValue");
            // The filter bar is refreshed with the returned selections, and isSearch drops the
            // viewport bounds for this reload.
            screenOutSideView.onRefresh(allData, screenValue);
            isSearch = true;
            getClientMap();
        }else  if (requestCode == this.requestCode) {
            shaixuan = "";
            // putAll merges rather than replaces, so keys from earlier filter runs stay in
            // searchData unless the new map overwrites them.
            searchData.putAll((HashMap<String, String>) data.getSerializableExtra("map"));
            level = searchData.get("level");
            province = searchData.get("pid");
            String good_name;
            // Category "3" reads goods, goodnames and business_name where other categories read
            // goods_id, goods_name and client_name, and its status label in the summary differs.
            if ("3".equals(mClass)) {
                if (!Tools.isNull("" + searchData.get("statusValue"))) {
                    status=""+searchData.get("statusValue");
                    shaixuan += "商户状态:" + searchData.get("statusPut");

                }
                goodsId=""+searchData.get("goods");
                good_name=""+searchData.get("goodnames");
                client_name=searchData.get("business_name");
            } else {
                if (!Tools.isNull("" + searchData.get("statusValue"))) {
                    status = ""+searchData.get("statusValue");
                    shaixuan += "终端状态:" + searchData.get("statusPut");
                }
                goodsId=""+searchData.get("goods_id");
                good_name=""+searchData.get("goods_name");
                client_name=searchData.get("client_name");
            }

            // An empty user_id falls back to the logged-in user's role, so the query keeps a role.
            target_role_id=searchData.get("user_id");
            if(Tools.isNull(target_role_id)){
                target_role_id=CtHelpApplication.getInstance().getUserInfo().getRole_id();
            }
            String desc=searchData.get("desc");

            // Without a region description the stored province, city and area are cleared; with
            // one, each id goes through Tools.getValue1 and the description joins the summary.
            if(Tools.isNull(desc)){
                province = "";
                city = "";
                area = "";
            }else{
                shaixuan += "  区域:"+desc;
                city = searchData.get("city_id");
                city=Tools.getValue1(city);
                province = searchData.get("province_id");
                province=Tools.getValue1(province);
                area = searchData.get("area_id");
                area=Tools.getValue1(area);
            }
            if(Tools.isNull(goodsId)){
                goodsId = "";
            }else {
                shaixuan += "  涉及产品:"+good_name;
            }
            if(Tools.isNull(client_name)){
                client_name = "";
            }else {
                shaixuan += "  关键字:"+client_name;
                edContent.setText(client_name);
            }

            // The source label maps to code 1, 2 or 3; any other label leaves source unchanged.
            String sourceName = searchData.get("name");
            if (!Tools.isNull(sourceName)) {
                shaixuan += "  来源:" + sourceName;
                if ("自己创建".equals(sourceName)) {
                    source = "1";
                } else if ("第三方医院库创建".equals(sourceName)) {
                    source = "2";
                } else if ("已与第三方医院库匹配".equals(sourceName)) {
                    source = "3";
                }
            }
            // genre comes from the class key; the client-status label 全部 clears it, and the label
            // joins the summary under a name that depends on the category.
            genre = "" + searchData.get("class");
            String client_status = "" + searchData.get("client_status");
            if (!Tools.isNull(client_status)) {
                if ("全部".equals(client_status)) {
                    genre = "";
                }
                if ("4".equals(mClass)) {
                    shaixuan += "  个人形态:" + client_status;
                } else if("3".equals(mClass)){
                    shaixuan += "  商户形态:" + client_status;
                }else{
                    shaixuan += "  终端形态:" + client_status;
                }
            }
            if (Tools.isNull(genre)) {
                genre = "";
            }
            String desc1 = searchData.get("address");
            if (!Tools.isNull(desc1)) {
                shaixuan += "  地区/代表:" + desc1;
            }
            // The health-insurance part of the summary is added only for category "1", and an
            // empty value reads as 全部.
            is_healthcare=searchData.get("is_healthcare");
            if("1".equals(mClass)) {
                if (Tools.isNull(is_healthcare)) {
                    shaixuan += "  是否医保: " + "全部";
                } else if ("1".equals(is_healthcare)) {
                    shaixuan += "  是否医保: " + "是";
                } else if ("0".equals(is_healthcare)) {
                    shaixuan += "  是否医保: " + "否";
                }
            }
            // An empty level or 全部 means no level filter. A level containing 商户 loses its last two
            // characters, so A级商户 becomes A级.
            if (Tools.isNull(level) || "全部".equals(level)) {
                level = "";
            }else{
                shaixuan += "  等级:" + level;
                if(level.contains("商户")){
                    level=level.substring(0,level.length()-2);
                }
            }

            // Each filled custom field adds its label and the chosen option's text;
            // Integer.parseInt here needs mClass to be numeric.
            if(!Tools.isNull(""+searchData.get("custom_field_1"))){
                shaixuan += "  " + Tools.getMyStyleDescription(Integer.parseInt(mClass),"custom_field_1","1") + ":" + Tools.getMyStyleOptionListValue(Integer.parseInt(mClass),"custom_field_1","" + searchData.get("custom_field_1"),"1");
            }else{
                shaixuan +="";
            }
            if(!Tools.isNull(""+searchData.get("custom_field_2"))){
                shaixuan += "  " + Tools.getMyStyleDescription(Integer.parseInt(mClass),"custom_field_2","1") + ":" + Tools.getMyStyleOptionListValue(Integer.parseInt(mClass),"custom_field_2","" + searchData.get("custom_field_2"),"1");
            }else{
                shaixuan +="";
            }
            if(!Tools.isNull(""+searchData.get("custom_field_3"))){
                shaixuan += "  " + Tools.getMyStyleDescription(Integer.parseInt(mClass),"custom_field_3","1") + ":" + Tools.getMyStyleOptionListValue(Integer.parseInt(mClass),"custom_field_3","" + searchData.get("custom_field_3"),"1");
            }else{
                shaixuan +="";
            }
            if(!Tools.isNull(""+searchData.get("custom_field_4"))){
                shaixuan += "  " + Tools.getMyStyleDescription(Integer.parseInt(mClass),"custom_field_4","1") + ":" + Tools.getMyStyleOptionListValue(Integer.parseInt(mClass),"custom_field_4","" + searchData.get("custom_field_4"),"1");
            }else{
                shaixuan +="";
            }
            if(!Tools.isNull(""+searchData.get("custom_field_5"))){
                shaixuan += "  " + Tools.getMyStyleDescription(Integer.parseInt(mClass),"custom_field_5","1") + ":" + Tools.getMyStyleOptionListValue(Integer.parseInt(mClass),"custom_field_5","" + searchData.get("custom_field_5"),"1");
            }else{
                shaixuan +="";
            }
            if(!Tools.isNull(""+searchData.get("custom_field_6"))){
                shaixuan += "  " + Tools.getMyStyleDescription(Integer.parseInt(mClass),"custom_field_6","1") + ":" + Tools.getMyStyleOptionListValue(Integer.parseInt(mClass),"custom_field_6","" + searchData.get("custom_field_6"),"1");
            }else{
                shaixuan +="";
            }

            // isloadmore is reset so the reload is not blocked; the summary shows the old count
            // until the response replaces the whole line.
            isloadmore = false;
            tvScreenValue.setText(countAll+shaixuan);
            getClientMap();
        }
    }
    /**
     * Dispatches the locate, coverage, navigation, client-detail and classic-filter buttons after
     * the superclass handler has run.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {

            case R.id.btn_location://定位


                showDialog(false,"定位中..");
                // The first tap starts the location client; later taps ask the running client for
                // a new fix. MyLocationListenner receives either result.
                if(!mLocClient.isStarted()){
                    mLocClient.start();
                }else{
                    mLocClient.requestLocation();
                }
                break;
            case R.id.btn_ok://查看覆盖率
                // ll_bg is shown behind the coverage popup and hidden again by the popup's dismiss
                // listener.
                showDialogDes();
                ll_bg.setVisibility(View.VISIBLE);
                break;
            case R.id.img_navigation:
                // The address is the preferred navigation target, and the client name is used when
                // the address text is empty. With both apps a chooser opens, with one it is opened
                // directly, and with none getWeb is used.
                if (Tools.isNull("" + tvClientAddress.getText())) {
                    if (isGd && isBd) {
                        showCustomDialogDh(tvClientName.getText() + "");
                    } else if (isGd) {
                        invokingGD(tvClientName.getText() + "");
                    } else if (isBd) {
                        invokingBD(tvClientName.getText() + "");
                    } else {
                        getWeb(tvClientName.getText() + "");
                    }
                } else {
                    if (isGd && isBd) {
                        showCustomDialogDh(tvClientAddress.getText() + "");
                    } else if (isGd) {
                        invokingGD(tvClientAddress.getText() + "");
                    } else if (isBd) {
                        invokingBD(tvClientAddress.getText() + "");
                    } else {
                        getWeb(tvClientAddress.getText() + "");
                    }
                }
                break;
            case R.id.re_item:
                // jump_display picks the target: 1 calls startApprovedActivity with the client's
                // numeric status, 2 calls startClientDetailActivity, and any other value does
                // nothing.
                if(Tools.isNull(""+itemData.get("jump_display"))){
                    return;
                }
                switch (Integer.parseInt(""+itemData.get("jump_display"))){
                    case 1://判断跳转类型
                        StartActivityManager.startApprovedActivity(mActivity,mClass+"",Integer.parseInt(""+itemData.get("status")),
                                itemData.get("client_id")+"", ""+itemData.get("jump_display"),mControl);
                        break;
                    case 2:
                        StartActivityManager.startClientDetailActivity(mActivity,mClass+"",""+itemData.get("client_id"),mControl);
                        break;
                }
                break;
            case R.id.tv_screen_status:
                // Categories "1" and "2" share one screening activity, "3" uses the business one
                // and "4" goes through StartActivityManager, while any other category does
                // nothing; all pass requestCode so the answer reaches the searchData branch of
                // onActivityResult.
                if ("2".equals(mClass) || "1".equals(mClass)) {//推广
                    Intent in = new Intent(mActivity, ScreeningYdHosActivity.class);
                    in.putExtra("class", mClass);
                    in.putExtra("control", mControl);
                    in.putExtra("type", 102);
                    in.putExtra("screenType", 102);
                    in.putExtra("isBatch", false);
                    in.putExtra("isMap", true);
                    in.putExtra("map", searchData);
                    mActivity.startActivityForResult(in, requestCode);

                } else if ("3".equals(mClass)) {//商务
                    Intent in = new Intent(mActivity, BusinessScreeningYdHosActivity.class);
                    in.putExtra("screenType", 102);
                    in.putExtra("class", mClass);
                    in.putExtra("isBatch", false);
                    in.putExtra("isMap", true);
                    in.putExtra("control",mControl);
                    in.putExtra("map", searchData);
                    in.putExtra("goodsmap", goodsMap);
                    mActivity.startActivityForResult(in, requestCode);
                } else if ("4".equals(mClass)) {
                    StartActivityManager.startScreenInvestActivity(mActivity,mClass,mControl,102,searchData,requestCode,false);
                }
                break;
        }
    }

    /**
     * Fills the coverage popup from countRows and shows it centred over the filter bar; the
     * content view and the PopupWindow are created once and reused, while texts and ring styling
     * are refreshed on each call.
     */
    private void showDialogDes() {
        if (view1 == null) {
            view1 = View.inflate(this, R.layout.pop_doctor, null);
        }
        pb = (RoundProgressBar) view1
                .findViewById(R.id.ac_security_verification_time_view);
        TextView tv_ykf = (TextView) view1.findViewById(R.id.tv_ykf);
        TextView tv_wkf = (TextView) view1.findViewById(R.id.tv_wkf);
        view1.findViewById(R.id.tv_go).setVisibility(View.VISIBLE);
        view1.findViewById(R.id.tv_go).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The link opens PharmacySelectHospActivity with isThree set and closes the popup.
                Intent intent=new Intent(ClientMapActivity.this,PharmacySelectHospActivity.class);
                intent.putExtra("isThree",true);
                startActivity(intent);
                pop.dismiss();
            }
        });
        // Without coverage data the counts keep their earlier or layout text and only the ring
        // styling is applied.
        if (countRows.size()!=0) {
                pb.setProgress(Float.parseFloat(""+countRows.get("coverageRate")));

                tv_wkf.setText("未开发医院 : " + countRows.get("exploitableClientCount"));
                // Developed hospitals add the linked and external linked counts, so 12 and 3 show
                // 15.
                int open=Integer.parseInt(""+countRows.get("linkedClientCount"))
                        + Integer.parseInt(""+countRows.get("linkedExtenalClientCount"));

                tv_ykf.setText("已开发医院 : "+open);
        }

        pb.setTextSize(Tools.DPtoPX(14, mActivity));
        pb.setTextColor(getResources().getColor(R.color.black));

        pb.setRoundWidth(Tools.DPtoPX(2, mActivity));
        pb.setCricleColor(getResources().getColor(R.color.gray5));
        pb.setCricleProgressColor(getResources().getColor(R.color.green1));

        // A focusable popup with a background drawable is dismissed by an outside touch or back,
        // which runs the listener that hides ll_bg.
        if (pop == null) {
            pop = new PopupWindow(view1, ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, true);
            pop.setOnDismissListener(new PopupWindow.OnDismissListener() {

                @Override
                public void onDismiss() {
                    ll_bg.setVisibility(View.GONE);
                }
            });
        }

        pop.setContentView(view1);
        pop.setFocusable(true);
        pop.setAnimationStyle(R.style.mypopwindow_anim_style);
        pop.setBackgroundDrawable(new BitmapDrawable());
        pop.showAtLocation(ll_screen_view, Gravity.CENTER, 0, 0);
    }

    /**
     * Frame-draw and gesture-start callbacks are required by the listener interfaces and do
     * nothing here.
     */
    @Override
    public void onMapDrawFrame(GL10 arg0, MapStatus arg1) {

    }

    @Override
    public void onMapDrawFrame(MapStatus mapStatus) {

    }

    @Override
    public void onMapStatusChangeStart(MapStatus mapStatus, int i) {

    }


    /**
     * Cluster item holding only a fixed position; every item returns the same drawable, so
     * clustered points carry no per-client detail.
     */
    public class MyItem implements ClusterItem {
        private final LatLng mPosition;
        public MyItem(LatLng latLng) {
            this.mPosition = latLng;
        }

        @Override
        public LatLng getPosition() {
            return mPosition;
        }

        @Override
        public BitmapDescriptor getBitmapDescriptor() {
            return BitmapDescriptorFactory.fromResource(R.drawable.icon_gcoding);
        }
    }
}
