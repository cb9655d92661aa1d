/*
 * Lets the user choose where an activity takes place and hands the choice back to the caller
 * through setResult with the extras "map", "tag_type1", "hos_ids", "hos_name" and "hos_map". On
 * the map tab (tag_type "1") the user picks a province, city and area from local region tables,
 * then fixes a point by device location, by geocoding a typed address, or by panning the map. All
 * three of these paths write the shared field geo. On the other tabs the user picks clients from a
 * paged, pull-to-refresh server list instead. The region popups and the confirm button share the
 * region ids and row indexes pid, cid, aid and postion_*. showVisible, onRefresh, onLoadMore and
 * the getClienList callback coordinate through page, pagecount, isloadmore and isloading.
 */
package com.sellevik.commercialtravellerhelp.actioncenter;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeOption;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.common.internet.AjaxCallBack;
import com.common.internet.FastHttp;
import com.common.internet.ResponseEntity;
import com.sellevik.commercialtravellerhelp.BaseActivity;
import com.sellevik.commercialtravellerhelp.CtHelpApplication;
import com.sellevik.commercialtravellerhelp.MyMapActivity;
import com.sellevik.commercialtravellerhelp.R;
import com.sellevik.commercialtravellerhelp.adapter.HosIdSelectedAdapter;
import com.sellevik.commercialtravellerhelp.adapter.Sub1Adapter;
import com.sellevik.commercialtravellerhelp.adapter.SubAdapter;
import com.sellevik.commercialtravellerhelp.sqlite.SqliteDao;
import com.sellevik.commercialtravellerhelp.utils.JsonUtil;
import com.sellevik.commercialtravellerhelp.utils.LogUtils;
import com.sellevik.commercialtravellerhelp.utils.P2PSURL;
import com.sellevik.commercialtravellerhelp.utils.Tools;
import com.sellevik.commercialtravellerhelp.utils.Utility;
import com.sellevik.commercialtravellerhelp.view.ToastHelper;
import com.sellevik.commercialtravellerhelp.view.XListView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.microedition.khronos.opengles.GL10;

/**
 * 在地图上定期活动地址
 */
public class ActionMapActivity extends MyMapActivity implements
        XListView.IXListViewListener, BaseActivity.TryAgin, AdapterView.OnItemClickListener {

    /**
     * Registered with mLocClient in onCreate, so every fix that start() or requestLocation() asks
     * for arrives in its onReceiveLocation.
     */
    public ActionMapActivity.MyLocationListenner myListener = new ActionMapActivity.MyLocationListenner(); // 定位
    MapView mMapView = null;
    private BaiduMap mMap = null;

    private HashMap<String, String> map = new HashMap<String, String>();

    RadioGroup.OnCheckedChangeListener radioButtonListener = null;
    /**
     * 当前地点击点
     */
    private LatLng geo;
    /**
     * 添加地址
     */
    private String add;
    /**
     * 地图定位
     */
    Button requestLocButton = null;
    LocationClient mLocClient;
    boolean isRequest = false;//是否手动触发请求定位
    boolean isFirstLoc = true;//是否首次定位
    Button btn_qu;
    private EditText et_address;
    private TextView povince_city;
    private PopupWindow popWindow;
    private View popview;
    private Button btn_jc;
    private TextView tvOtherAdress;
    private LinearLayout ll_address;
    private RelativeLayout rl_mapview;
    private LinearLayout ll_mapsearch;
    private LinearLayout ll_hossearch;
    private RadioButton rbMap;
    private RadioButton rbHos;
    private RadioButton rbYd;
    private RadioButton rbSh;
    private EditText search_hoscontent;
    private LinearLayout btn_search;
    private LinearLayout btn_hossearch;
    /**
     * Selects the tab: "1" is the map address and "2", "3" and "4" are client lists. onCreate
     * overwrites it with the "tag_type1" extra, which may be null; a null value fails every
     * "x".equals test and therefore behaves as the map tab.
     */
    private String tag_type = "1";
    // 客户流程

    private XListView clientFlowList;
    // 医院
    private HosIdSelectedAdapter hosAdapter;
    // 选中的医院id
    private HashMap<String, Object> selectedMap = new HashMap<String, Object>();
    // 是否正在加载中
    private boolean isloading = false;
    // 是否加载更多
    private boolean isloadmore = false;
    // 设置页号
    private int page = 1;
    // 记录总页数
    private int pagecount = -1;
    // 数据list
    private ArrayList<HashMap<String, Object>> datalist = new ArrayList<HashMap<String, Object>>();

    private ListView list_top;
    SubAdapter adapter;
    SubAdapter adapter1;
    SubAdapter adapter2;
    SqliteDao dao;
    private ListView listview_city;
    private ListView listview_province;
    private ListView listview_area;
    private Sub1Adapter adapter_city;
    private Sub1Adapter adapter_province;
    private SubAdapter adapter_area;
    private String pid;
    private String aid;
    private String cid;
    private String city;
    private String p;
    ArrayList<Map<String, String>> maps;
    ArrayList<Map<String, String>> maps1;
    ArrayList<Map<String, String>> maps2;
    private int position1;
    private int position2;
    private int position3;
    /**
     * Highlighted row of the single-column area popup in show_pop; it is updated when a row is
     * tapped there.
     */
    private int position4;
    /**
     * Area name returned as "location_a" by the map confirm. It comes from the intent at start and
     * is replaced when an area row is picked in the three-column popup.
     */
    private String location_a;
    private String isRange = "1";// 1:负责地区，0：其他地区
    String client_name = ""; // 搜索关键字
    /**
     * Indexes into data_province, cityData and areaData. They mark the highlighted rows and select
     * which region ids are committed, so each must stay below the size of its list.
     */
    private int postion_city = 0;
    private int postion_province = 0;
    private int postion_area = 0;
    ArrayList<Map<String, String>> cityData = new ArrayList<Map<String, String>>();
    ArrayList<Map<String, String>> data_province = new ArrayList<Map<String, String>>();
    private ArrayList<Map<String, String>> areaData = new ArrayList<Map<String, String>>();
    /**
     * 判断是否有市名
     */
    private boolean hasCity;

    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {

        }
    };
    /**
     * 是否定位
     */
    private boolean isDw = true;
    private boolean isjc = true;
    GeoCoder search;
    /**
     * Sent back as "tel_code". It is replaced from the region rows whenever an area is picked in
     * either popup.
     */
    private String tel_code = "021";
    /**
     * onGetGeoCodeResult returns a result straight away only while this is true and issearch is
     * false; the map confirm sets it to false.
     */
    private boolean isnull = false;

    /**
     * Set to true once the user presses the address search button.
     */
    public boolean issearch = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The layout must be set before any findViewById below, and mMap must be obtained before
        // initListener, which registers on it.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.action_activity_locationoverlay);
        btn_jc = (Button) findViewById(R.id.btn_jc);
        btn_jc.setOnClickListener(this);
        dao = new SqliteDao(this);
        // 地图初始化
        mMapView = (MapView) findViewById(R.id.bmapView);
        mMap = mMapView.getMap();
        mMapView.showZoomControls(false);
        btn_qu = (Button) findViewById(R.id.btn_dq1);
        btn_qu.setOnClickListener(this);

        client_location_mark = (ImageView) findViewById(R.id.client_location_mark);
        ll_address = (LinearLayout) findViewById(R.id.ll_address);
        rl_mapview = (RelativeLayout) findViewById(R.id.rl_mapview);
        ll_mapsearch = (LinearLayout) findViewById(R.id.ll_mapsearch);
        ll_hossearch = (LinearLayout) findViewById(R.id.ll_hossearch);
        rbMap = (RadioButton) findViewById(R.id.action_ismap);
        rbHos = (RadioButton) findViewById(R.id.action_ishos);
        rbYd = (RadioButton) findViewById(R.id.action_isyd);
        rbSh = (RadioButton) findViewById(R.id.action_isbusiness);
        rbMap.setOnClickListener(this);
        rbHos.setOnClickListener(this);
        rbYd.setOnClickListener(this);
        rbSh.setOnClickListener(this);

        btn_qu.setText("请选择地区");

        // The area name passed in by the caller. It is returned unchanged by the map confirm
        // unless the user picks another area.
        location_a = getIntent().getStringExtra("location_a");
        initListener();

        tag_type = getIntent().getStringExtra("tag_type1");
        // Without the tag_hasHos extra, the hospital tab is hidden and the list keeps the empty
        // default selectedMap. The customer tabs and the confirm button on those tabs use both.
        if (!getIntent().getBooleanExtra("tag_hasHos", false)) {
            rbHos.setVisibility(View.INVISIBLE);
            clientFlowList = (XListView) findViewById(R.id.client_flow_list);
            hosAdapter = new HosIdSelectedAdapter(datalist, this, selectedMap);
            clientFlowList.setAdapter(hosAdapter);
            clientFlowList.setPullLoadEnable(true);// 可以加载更多
            clientFlowList.setPullRefreshEnable(true);// 可以刷新
            clientFlowList.setXListViewListener(this);// 设置监听器
        } else {
            rbHos.setVisibility(View.VISIBLE);
            clientFlowList = (XListView) findViewById(R.id.client_flow_list);
            // The caller's earlier client selection. The adapter receives this same map, so rows
            // already chosen show as selected.
            selectedMap = (HashMap<String, Object>) getIntent().getSerializableExtra("hos_map");
            hosAdapter = new HosIdSelectedAdapter(datalist, this, selectedMap);
            clientFlowList.setAdapter(hosAdapter);
            clientFlowList.setPullLoadEnable(true);// 可以加载更多
            clientFlowList.setPullRefreshEnable(true);// 可以刷新
            clientFlowList.setXListViewListener(this);// 设置监听器
            // Resets paging and, for tabs 2 to 4, starts the first list request before the
            // matching radio button is checked.
            showVisible(tag_type);
            if ("4".equals(tag_type)) {
                rbSh.setChecked(true);
            } else if ("3".equals(tag_type)) {
                rbYd.setChecked(true);
            } else if ("2".equals(tag_type)) {
                rbHos.setChecked(true);
            } else {
                rbMap.setChecked(true);
            }
        }
        // Collects the distinct "class" values of the application's client list as keys. Class "1"
        // keeps the tab with tag "3", class "2" keeps tag "2" and class "3" keeps tag "4", which
        // matches how getClienList turns a tab into a class.
        HashMap<String, String> map = new HashMap<String, String>();
        for (int i = 0; i < CtHelpApplication.getInstance().getActivityClientList().size(); i++) {
            map.put(((HashMap) CtHelpApplication.getInstance().getActivityClientList().get(i)).get("class") + "", "");
        }
        if (!map.containsKey("1")) {
            rbYd.setVisibility(View.GONE);
        }
        if (!map.containsKey("2")) {
            rbHos.setVisibility(View.GONE);
        }
        if (!map.containsKey("3")) {
            rbSh.setVisibility(View.GONE);
        }
        // Without class "3", the rightmost visible tab gets the right-edge background. For classes
        // {"1"} that is the tag "3" tab; for {"2"} it is the tag "2" tab; with neither, only the
        // map tab remains and it is coloured green.
        if (!map.containsKey("3")) {
            findViewById(R.id.line_sh).setVisibility(View.GONE);
            if (map.containsKey("1")) {
                rbYd.setBackgroundResource(R.drawable.action_radio_right_selector);
            } else {
                if (map.containsKey("2")) {
                    findViewById(R.id.line_yd).setVisibility(View.GONE);
                    findViewById(R.id.line_sh).setVisibility(View.GONE);
                    rbHos.setBackgroundResource(R.drawable.action_radio_right_selector);
                } else {
                    findViewById(R.id.line_hos).setVisibility(View.GONE);
                    findViewById(R.id.line_yd).setVisibility(View.GONE);
                    findViewById(R.id.line_sh).setVisibility(View.GONE);
                    rbMap.setBackgroundResource(R.color.green);
                }

            }
        }

        povince_city = (TextView) findViewById(R.id.address);
        povince_city.setOnClickListener(this);
        tvOtherAdress = (TextView) findViewById(R.id.tv_other_address);
        tvOtherAdress.setOnClickListener(this);

        // 地址检索GeoCoder
        search = GeoCoder.newInstance();

        // Geocode answers arrive asynchronously in listener, which sets geo and recentres the map.
        search.setOnGetGeoCodeResultListener(listener);

        btn_search = (LinearLayout) findViewById(R.id.btn_search);
        btn_hossearch = (LinearLayout) findViewById(R.id.btn_hossearch);
        btn_search.setOnClickListener(this);
        btn_hossearch.setOnClickListener(this);
        et_address = (EditText) findViewById(R.id.search_content);
        search_hoscontent = (EditText) findViewById(R.id.search_hoscontent);
        search_hoscontent.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        findViewById(R.id.btn_ok).setOnClickListener(this);
        findViewById(R.id.button1).setOnClickListener(this);

        //设置地图缩放
        mMap.setMapStatus(MapStatusUpdateFactory.zoomTo(18));
        mMapView.showZoomControls(false);
        //开启定位
        mMap.setMyLocationEnabled(true);
        mLocClient = new LocationClient(this);
        /**
         * 基本定位信息
         */
        mLocClient.registerLocationListener(myListener);
        LocationClientOption option = new LocationClientOption();
        // High accuracy with GPS and coordinates of type "bd09ll", with cached fixes turned off,
        // so each request returns a fresh position.
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);// 设置定位模式
        option.setOpenGps(true);// 打开gps
        option.setAddrType("all");
        option.setCoorType("bd09ll"); // 设置坐标类型
        option.disableCache(true);//禁止启用缓存定位
        mLocClient.setLocOption(option);
        // The draw-frame callback is attached only once the map has loaded. It replaces geo with
        // the point under the screen centre on each frame, but only when geo is already set, so it
        // never creates a point on its own.
        mMap.setOnMapLoadedCallback(new BaiduMap.OnMapLoadedCallback() {
            @Override
            public void onMapLoaded() {
                mMap.setOnMapDrawFrameCallback(new BaiduMap.OnMapDrawFrameCallback() {
                    @Override
                    public void onMapDrawFrame(GL10 gl10, MapStatus mapStatus) {
                        // 地图绘制时按屏幕中心点更新当前坐标
                        if (geo != null) {
                            geo = mMap.getProjection().fromScreenLocation(mapStatus.targetScreen);
                        }
                    }

                    @Override
                    public void onMapDrawFrame(MapStatus mapStatus) {

                    }
                });
            }
        });

        String city = CtHelpApplication.getInstance().getUserInfo().getCity();
        hasCity = false;
        if (!Tools.isNull(city)) {
            hasCity = true;
        }
        // Without an "address" extra the device location is requested. With one, the region lists
        // are rebuilt so that the caller's province, city and area ids are preselected.
        String address = getIntent().getStringExtra("address");
        if (TextUtils.isEmpty(address)) {// 加载默认当前地址
            mLocClient.start();
        } else {
            String province = getIntent().getStringExtra("location");
            cid = getIntent().getStringExtra("cid");
            pid = getIntent().getStringExtra("province");
            aid = getIntent().getStringExtra("aid");
            // Profile location and province are parallel comma lists, so index i in one matches
            // index i in the other. For example "A X,B Y" with "p1,p2" and hasCity gives rows
            // named "A" and "B" with ids p1 and p2.
            String user_cid[] = CtHelpApplication.getInstance().getUserInfo().getLocation().split(",");
            String user_pid[] = CtHelpApplication.getInstance().getUserInfo().getProvince().split(",");
            if ("1".equals(isRange)) {
                povince_city.setText(province);
                data_province.clear();
                for (int i = 0; i < user_cid.length; i++) {
                    HashMap<String, String> map1 = new HashMap<String, String>();
                    map1.put("name", hasCity ? user_cid[i].split(" ")[0] : user_cid[i]);
                    if (user_pid[i].equals(pid)) {
                        postion_province = i;
                    }
                    map1.put("city", user_pid[i]);
                    data_province.add(map1);
                }
            } else {
                tvOtherAdress.setText(province);
                data_province.clear();
                // The LinkedHashMap serves as a set of the user's own province ids. The "other
                // regions" list keeps only database provinces (level "1", parent "0") that are not
                // in it.
                LinkedHashMap<String, String> pro = new LinkedHashMap<String, String>();
                for (int i = 0; i < user_pid.length; i++) {
                    pro.put(user_pid[i], user_pid[i]);
                }
                ArrayList<Map<String, String>> dataPro = dao.selectedAddress("1", "0");
                for (int i = 0; i < dataPro.size(); i++) {
                    if (!pro.containsKey(dataPro.get(i).get("region_id"))) {
                        if (dataPro.get(i).get("region_id").equals(pid)) {
                            postion_province = i;
                        }
                        HashMap<String, String> map1 = new HashMap<String, String>();
                        map1.put("name", dataPro.get(i).get("name"));
                        map1.put("city", dataPro.get(i).get("region_id"));
                        data_province.add(map1);
                    }
                }
            }

            // With hasCity, the city rows pair the profile's city ids with the second token of the
            // matching location entry; for example the entry "A X" gives the name "X".
            if (hasCity) {
                cityData.clear();
                String user_cids[] = city.split(",");
                for (int i = 0; i < user_cids.length; i++) {
                    HashMap<String, String> map1 = new HashMap<String, String>();
                    map1.put("name", user_cid[i].split(" ")[1]);
                    if (user_cids[i].equals(cid)) {
                        postion_city = i;
                    }
                    map1.put("city", user_cids[i]);
                    cityData.add(map1);
                }
            } else {
                cityData.clear();
                // Otherwise the cities are loaded from the database at level "2" under the
                // selected province's id.
                ArrayList<Map<String, String>> herr = dao.selectedAddress("2", data_province.get(postion_province).get("city"));
                for (int i = 0; i < herr.size(); i++) {
                    HashMap<String, String> map1 = new HashMap<String, String>();
                    map1.put("name", "" + herr.get(i).get("name"));
                    map1.put("city", "" + herr.get(i).get("region_id"));
                    if (map1.get("city").equals(cid)) {
                        postion_city = i;
                    }
                    cityData.add(map1);
                }
            }
            areaData.clear();
            // Areas are loaded at level "3" under the selected city. The loop below only looks for
            // the row whose region_id equals aid and records its index in postion_area.
            areaData.addAll(dao.selectedAddress("3", cityData.get(postion_city).get("city")));
            for (int i = 0; i < areaData.size(); i++) {
                HashMap<String, String> map1 = new HashMap<String, String>();
                map1.put("name", "" + areaData.get(i).get("name"));
                map1.put("city", "" + areaData.get(i).get("region_id"));
                if (map1.get("city").equals(aid)) {
                    postion_area = i;
                }
            }


            et_address.setText(address);
            // parseDouble throws on a null or non-numeric extra. The catch then leaves geo
            // unchanged and the map stays where it was.
            try {
                String lat = getIntent().getStringExtra("lat");
                String lng = getIntent().getStringExtra("lng");
                geo = new LatLng(Double.parseDouble(lat), Double.parseDouble(lng));
                client_location_mark.setVisibility(View.VISIBLE);

                MapStatusUpdate u7 = MapStatusUpdateFactory
                        .newLatLng(geo);
                mMap.setMapStatus(u7);
            } catch (Exception e) {
            }

        }
        setTitle("活动地址");

    }

    protected void onPause() {
        // The map view has to follow the activity lifecycle, so the pause and resume calls are
        // forwarded to it.
        mMapView.onPause();
        super.onPause();
    }

    protected void onResume() {
        mMapView.onResume();
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        // 退出时销毁定位
        if (mLocClient != null) {
            // Location updates are stopped before the map is destroyed, so no callback touches a
            // released map.
            mLocClient.stop();
        }
        // 销毁地图
        mMapView.onDestroy();
        super.onDestroy();
    }

    public class MyLocationListenner implements BDLocationListener {
        @Override
        public void onReceiveLocation(BDLocation location) {
            // Any dialog opened by "定位中.." is closed first, whether the fix succeeded or failed.
            endDialog(false);
            if (location == null) {
                ToastHelper.show(ActionMapActivity.this, "定位失败，请重试");
                return;
            }
            // Only these four type codes count as a usable position. They update the location
            // layer and recentre the map; geo follows the fix only when a point already exists.
            if (location.getLocType() == BDLocation.TypeGpsLocation
                    || location.getLocType() == BDLocation.TypeNetWorkLocation || location.getLocType() == BDLocation.TypeOffLineLocation|| location.getLocType() == BDLocation.TypeOffLineLocationNetworkFail) {
                MyLocationData locData = new MyLocationData.Builder()
                        .accuracy(location.getRadius())
                        .latitude(location.getLatitude())
                        .longitude(location.getLongitude()).build();
                mMap.setMyLocationData(locData);

                MyLocationConfiguration config = new MyLocationConfiguration(MyLocationConfiguration.LocationMode.NORMAL, true, null);
                mMap.setMyLocationConfigeration(config);

                if (geo != null) {
                    geo = new LatLng(location.getLatitude(), location.getLongitude());
                    client_location_mark.setVisibility(View.VISIBLE);
                }
                MapStatusUpdate u7 = MapStatusUpdateFactory
                        .newLatLng(new LatLng(location.getLatitude(), location
                                .getLongitude()));
                mMap.setMapStatus(u7);
                isFirstLoc = false;
            } else if (location.getLocType() == BDLocation.TypeCriteriaException) {
                ToastHelper.show(mContext, "应用未获取到定位权限，请开启应用定位权限后重试");
            } else if (location.getLocType() == BDLocation.TypeNetWorkException) {
                ToastHelper.show(mContext, "当前网络有波动，请稍候重试");
            } else if (location.getLocType() == BDLocation.TypeServerError) {
                ToastHelper.show(mContext, "应用未获取到定位权限，请开启应用定位权限后重试");
            }
            // For a type code of 0 while the client is running, another fix is requested at once.
            if(location.getLocType() == 0&&mLocClient.isStarted()){
                mLocClient.requestLocation();
            }
        }

        public void onReceivePoi(BDLocation poiLocation) {
        }
    }

    /**
     * 初始化地图状态监听器
     */
    private void initListener() {
        // Only the finish event is handled, so geo moves once per completed pan or zoom rather
        // than on every intermediate frame.
        mMap.setOnMapStatusChangeListener(new BaiduMap.OnMapStatusChangeListener() {
            @Override
            public void onMapStatusChangeStart(MapStatus mapStatus) {

            }

            @Override
            public void onMapStatusChangeStart(MapStatus mapStatus, int i) {

            }

            @Override
            public void onMapStatusChange(MapStatus mapStatus) {

            }

            @Override
            public void onMapStatusChangeFinish(MapStatus mapStatus) {
                updateMapState(mapStatus);
            }
        });
    }

    /**
     * 按地图中心点更新当前坐标
     *
     * @param status
     */
    private void updateMapState(MapStatus status) {
        LatLng ll = status.target;
        // geo takes the camera target, the point under the centre marker, and the map confirm
        // later returns it as lat/lng.
        geo = new LatLng(ll.latitude, ll.longitude);
    }

    private ImageView client_location_mark;

    /**
     * 按类型切换地图或客户列表
     */
    private void showVisible(String tag_type) {
        // Paging is reset before any tab switch, so results from the previous tab are replaced
        // rather than appended.
        page = 1;
        pagecount = -1;
        isloadmore = false;
        if ("4".equals(tag_type)) {
            ll_address.setVisibility(View.GONE);
            rl_mapview.setVisibility(View.GONE);
            clientFlowList.setVisibility(View.VISIBLE);
            ll_mapsearch.setVisibility(View.GONE);
            ll_hossearch.setVisibility(View.VISIBLE);
            getClienList(tag_type);
        } else if ("3".equals(tag_type)) {
            ll_address.setVisibility(View.GONE);
            rl_mapview.setVisibility(View.GONE);
            clientFlowList.setVisibility(View.VISIBLE);
            ll_mapsearch.setVisibility(View.GONE);
            ll_hossearch.setVisibility(View.VISIBLE);
            getClienList(tag_type);
        } else if ("2".equals(tag_type)) {
            ll_address.setVisibility(View.GONE);
            rl_mapview.setVisibility(View.GONE);
            clientFlowList.setVisibility(View.VISIBLE);
            ll_mapsearch.setVisibility(View.GONE);
            ll_hossearch.setVisibility(View.VISIBLE);
            getClienList(tag_type);
        } else {
            ll_address.setVisibility(View.VISIBLE);
            rl_mapview.setVisibility(View.VISIBLE);
            if(clientFlowList != null){
                clientFlowList.setVisibility(View.GONE);
            }
            ll_hossearch.setVisibility(View.GONE);
            ll_mapsearch.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 请求数据
     */
    public void getClienList(String tag_type) {
        // Turns the tab into the server's client class: tab "2" gives class "2", tab "4" gives
        // class "3", and tab "3" or any other value gives class "1".
        String tag = "1";
        if ("2".equals(tag_type)) {
            tag = "2";
        } else if ("4".equals(tag_type)) {
            tag = "3";
        }
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("target_role_id", CtHelpApplication.getInstance().getUserInfo().getRole_id());
        params.put("page", "" + page);
        params.put("class", tag);
        params.put("search_text", client_name);
        params.put("is_effective", "1");// 客户关系
        params.put("is_activity", "1");// 活动可选
        FastHttp.ajax(P2PSURL.CLIENT_PAGE, params, new AjaxCallBack() {

            @Override
            public void callBack(ResponseEntity re) {
                // Both the dialog and the list's refresh and load-more indicators are closed on
                // every reply, and isloading is cleared so that onLoadMore can run again.
                endDialog(false);
                loaddone();
                isloading = false;
                if (re.getStatus() == 0) {
                    endDialog(true);
                    String tag = re.getContentAsString();
                    HashMap<String, Object> h = JsonUtil.parseJsonFinal(tag, mContext);
                    if ("0".equals("" + h.get("status"))) {
                        findViewById(R.id.ll_no_data).setVisibility(View.GONE);
                        clientFlowList.setVisibility(View.VISIBLE);
                        HashMap<String, Object> data = (HashMap<String, Object>) h.get("data");
                        // Worked case: with pageCount 3 and page 3 the rows are appended and
                        // load-more is turned off; page 4 would exceed it and only show the "all
                        // loaded" toast.
                        pagecount = Integer.parseInt(data.get("pageCount").toString());
                        if (page <= pagecount) {
                            // On a first load or a refresh the old rows are dropped. On load-more
                            // the new page is appended to them.
                            if (!isloadmore) {// 不是加载更多是初始化刷新数据
                                datalist.clear();
                            }
                            datalist.addAll((ArrayList<HashMap<String, Object>>) data.get("clientPage"));
                            hosAdapter.notifyDataSetChanged();
                            hosAdapter.setlist();
                            clientFlowList.setPullLoadEnable(true);
                            if (page == pagecount) {
                                clientFlowList.setPullLoadEnable(false);
                            }
                        } else {
                            ToastHelper.show(ActionMapActivity.this, getString(R.string.loaddone));
                            clientFlowList.setPullLoadEnable(false);
                        }
                    } else {
                        // A non-zero server status empties the list and shows the no-data view
                        // only on a fresh load. Rows already loaded stay when a load-more call
                        // fails.
                        if (!isloadmore) {// 不是加载更多是初始化刷新数据
                            findViewById(R.id.ll_no_data).setVisibility(View.VISIBLE);
                            clientFlowList.setVisibility(View.GONE);
                            datalist.clear();
                        }
                        clientFlowList.setPullLoadEnable(false);
                        ToastHelper.show(ActionMapActivity.this, h.get("msg") + "");
                    }
                } else {
                    NetErrorEndDialog(true);
                }
            }

            @Override
            public boolean stop(int tag) {
                // Forwards the request's stop code to the base handler and returns false.
                baseHandler.sendEmptyMessage(tag);
                return false;
            }
        });
    }

    /**
     * 显示省市区选择弹窗
     */
    public void show_pop_location() {
        // Builds the three-column popup for province, city and area. All three lists share this
        // activity as their item-click listener.
        popview = LayoutInflater.from(this).inflate(R.layout.pop_show_type,
                null);
        popWindow = new PopupWindow(popview, LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT, true);

        LinearLayout ll1 = (LinearLayout) popview.findViewById(R.id.ll1);
        ll1.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                popWindow.dismiss();
            }
        });

        listview_city = (ListView) popview.findViewById(R.id.listview_type);
        listview_province = (ListView) popview.findViewById(R.id.listview_province);
        listview_area = (ListView) popview.findViewById(R.id.listview_zd);

        listview_city.setOnItemClickListener(this);
        listview_area.setOnItemClickListener(this);
        // cityData gets a new list object here. The adapters created further down bind to it, so
        // later changes in onItemClick reach the screen.
        cityData = new ArrayList<Map<String, String>>();
        cityData.clear();
        areaData.clear();
        // For the user's own regions ("1") the provinces come from the profile, or from all
        // database provinces when the profile has none. For other regions ("0") they are the
        // database provinces outside the profile, or all of them.
        if ("1".equals(isRange)) {
            ll1.setBackgroundResource(R.drawable.pop_bg3);
            String locat = CtHelpApplication.getInstance().getUserInfo().getLocation();
            if (!Tools.isNull(locat)) {// 负责地区不为空
                String user_cid[] = locat.split(",");
                String user_pid[] = CtHelpApplication.getInstance().getUserInfo().getProvince().split(",");
                data_province.clear();
                for (int i = 0; i < user_cid.length; i++) {
                    HashMap<String, String> map = new HashMap<String, String>();
                    map.put("name", hasCity ? user_cid[i].split(" ")[0] : user_cid[i]);
                    if (user_pid[i].equals(pid)) {
                        postion_province = i;
                    }
                    map.put("city", user_pid[i]);
                    data_province.add(map);
                }
            } else { //负责地区为空
                ArrayList<Map<String, String>> dataPro = dao.selectedAddress("1", "0");
                data_province.clear();
                for (int i = 0; i < dataPro.size(); i++) {
                    HashMap<String, String> map = new HashMap<String, String>();
                    map.put("name", "" + dataPro.get(i).get("name"));
                    if (dataPro.get(i).get("region_id").equals(pid)) {
                        postion_province = i;
                    }
                    map.put("city", "" + dataPro.get(i).get("region_id"));
                    data_province.add(map);
                }
            }
        } else {
            ll1.setBackgroundResource(R.drawable.pop_bg2);
            data_province.clear();
            String provins = CtHelpApplication.getInstance().getUserInfo().getProvince();
            if (!Tools.isNull(provins)) {
                String user_pid[] = provins.split(",");
                LinkedHashMap<String, String> pro = new LinkedHashMap<String, String>();
                for (int i = 0; i < user_pid.length; i++) {
                    pro.put(user_pid[i], user_pid[i]);
                }
                ArrayList<Map<String, String>> dataPro = dao.selectedAddress("1", "0");
                for (int i = 0; i < dataPro.size(); i++) {
                    if (!pro.containsKey(dataPro.get(i).get("region_id"))) {
                        HashMap<String, String> map = new HashMap<String, String>();
                        map.put("name", dataPro.get(i).get("name"));
                        map.put("city", dataPro.get(i).get("region_id"));
                        data_province.add(map);
                    }
                }
            } else {
                ArrayList<Map<String, String>> dataPro = dao.selectedAddress("1", "0");
                data_province.clear();
                for (int i = 0; i < dataPro.size(); i++) {
                    HashMap<String, String> map = new HashMap<String, String>();
                    map.put("name", "" + dataPro.get(i).get("name"));
                    if (dataPro.get(i).get("region_id").equals(pid)) {
                        postion_province = i;
                    }
                    map.put("city", "" + dataPro.get(i).get("region_id"));
                    data_province.add(map);
                }
            }
        }


        cityData.clear();
        // Cities and areas are always filled from the database here, even with hasCity. When the
        // list is empty the city and area columns stay empty.
        if (data_province.size() != 0) {
            ArrayList<Map<String, String>> herr = dao.selectedAddress("2", data_province.get(postion_province).get("city"));
            for (int i = 0; i < herr.size(); i++) {
                HashMap<String, String> map = new HashMap<String, String>();
                map.put("name", "" + herr.get(i).get("name"));
                map.put("city", "" + herr.get(i).get("region_id"));
                if (map.get("city").equals(cid)) {
                    postion_city = i;
                }
                cityData.add(map);
            }
            areaData.clear();
            areaData.addAll(dao.selectedAddress("3", cityData.get(postion_city).get("city")));
            for (int i = 0; i < areaData.size(); i++) {
                HashMap<String, String> map = new HashMap<String, String>();
                map.put("name", "" + areaData.get(i).get("name"));
                map.put("city", "" + areaData.get(i).get("region_id"));
                if (map.get("city").equals(aid)) {
                    postion_area = i;
                }
            }
        }
        listview_province.setVisibility(View.VISIBLE);
        if ("0".equals(isRange)) {
            show_jt(tvOtherAdress, true);
        } else {
            show_jt(povince_city, true);
        }
        adapter_city = new Sub1Adapter(this, cityData, postion_city);
        adapter_province = new Sub1Adapter(this, data_province, postion_province);
        adapter_area = new SubAdapter(this, areaData, postion_area);
        listview_city.setAdapter(adapter_city);
        listview_area.setAdapter(adapter_area);
        listview_province.setAdapter(adapter_province);
        listview_city.setOnItemClickListener(this);
        listview_province.setOnItemClickListener(this);
        popWindow.setOutsideTouchable(true);
        popWindow.setBackgroundDrawable(new BitmapDrawable());
        // On API 24 and later the popup fills the screen below the header and status bar and is
        // placed at an absolute offset. Older versions simply drop it down below the address
        // label.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            int re_head_h = povince_city.getHeight() + re_head.getHeight() ;
            popWindow = new PopupWindow(popview,Utility.getsW(mContext), Utility.getsH(mContext)-re_head_h-Utility.getStatusBarHeight(mContext)
                    , true);
            popWindow.setBackgroundDrawable(new BitmapDrawable());
            popWindow.setOutsideTouchable(true);
            popWindow.showAtLocation(povince_city, Gravity.NO_GRAVITY,0,re_head_h+Utility.getStatusBarHeight(mContext));
        } else {
            popWindow.showAsDropDown(povince_city);
        }
        // The listener goes on whichever popup was shown, and turns the arrow back down when it
        // closes.
        popWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                if ("0".equals(isRange)) {
                    show_jt(tvOtherAdress, false);
                } else {
                    show_jt(povince_city, false);
                }
            }
        });
    }

    /**
     * 设置指示箭头
     *
     * @param v   需要设置的textview
     * @param bol true显示上面的箭头，false显示下面的箭头
     */
    public void show_jt(TextView v, boolean bol) {
        Drawable img = null;
        if (!bol) {
            img = getResources().getDrawable(R.drawable.btn_drop_down_green);
        } else {
            img = getResources().getDrawable(R.drawable.btn_pack_up);
        }
        // setCompoundDrawables draws with the drawable's own bounds, so they are set to its
        // natural size first.
        img.setBounds(0, 0, img.getMinimumWidth(), img.getMinimumHeight());
        v.setCompoundDrawables(null, null, img, null);
    }

    /**
     * 发起地址查询
     *
     * @param address
     */
    public void geocode(String address, String city) {
        LogUtils.debug("address:" + address + "  city=" + city);
        // The progress dialog stays up until onGetGeoCodeResult calls endDialog.
        showDialog(false, "定位中..");
        // The city narrows the geocoding search. btn_search passes the name of the selected city
        // row.
        search.geocode(new GeoCodeOption().city(city).address(address));
    }

    OnGetGeoCoderResultListener listener = new OnGetGeoCoderResultListener() {
        @Override
        public void onGetGeoCodeResult(GeoCodeResult result) {
            endDialog(false);
            if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
                ToastHelper.show(ActionMapActivity.this, "定位失败，请确定地址是否正确");
                return;
            }
            // A successful result stores the address and point and shows the centre marker. This
            // geo is what the map confirm sends back.
            add = result.getAddress();
            geo = result.getLocation();
            client_location_mark.setVisibility(View.VISIBLE);

            if(isnull && !issearch){
                HashMap<String,String> map = new HashMap<>();
                map.put("province",CtHelpApplication.getInstance().getUserInfo().getProvince());
                map.put("city",CtHelpApplication.getInstance().getUserInfo().getCity());
                map.put("area",aid);
                map.put("location",povince_city.getText()+"");
                map.put("address",et_address.getText()+"");
                map.put("lat",geo.latitude+"");
                map.put("lng",geo.longitude+"");
                map.put("location_a",btn_qu.getText()+"");
                map.put("tel_code",tel_code);
                Intent intent = new Intent(ActionMapActivity.this, SelectActionActivity.class);
                intent.putExtra("map",map);
                intent.putExtra("tag_type1", tag_type);
                intent.putExtra("hos_ids", "");
                intent.putExtra("hos_name", new ArrayList<String>());
                intent.putExtra("hos_map", new HashMap<String, Object>());
                setResult(RESULT_OK,intent);
                finish();
                return;

            }
            // Recentres the map on the geocoded point; the map status listener then sets geo to
            // the new centre again.
            Message msg = new Message();
            msg.what = 1;
            msg.obj = add;
            MapStatusUpdate u7 = MapStatusUpdateFactory.newLatLng(geo);
            mMap.setMapStatus(u7);

            mHandler.sendMessage(msg);
        }

        @Override
        public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
            if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
            }
        }
    };

    /**
     * 显示区选择弹窗
     */
    public void show_pop() {
        // Single-column area picker the same width as the area button. It commits aid, tel_code
        // and the button label directly from the tapped areaData row.
        popview = LayoutInflater.from(this).inflate(R.layout.show_top_popview,
                null);
        popWindow = new PopupWindow(popview, btn_qu.getWidth(),
                LayoutParams.WRAP_CONTENT, true);
        list_top = (ListView) popview.findViewById(R.id.list_top);
        adapter_area = new SubAdapter(this, areaData, position4);
        list_top.setAdapter(adapter_area);
        list_top.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View arg1,
                                    int position, long arg3) {
                position4 = position;
                popWindow.dismiss();
                btn_qu.setText(areaData.get(position).get("name") + "");
                aid = areaData.get(position).get("region_id") + "";
                tel_code = areaData.get(position).get("tel_code")+"";
            }
        });
        popWindow.setOutsideTouchable(true);
        popWindow.setBackgroundDrawable(new BitmapDrawable());
        popWindow.showAsDropDown(btn_qu);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_dq1:
                show_pop();
                break;
            case R.id.button1:
                finish();
                break;
            case R.id.action_ismap:
                // Each tab button resets the range to the user's own regions and reloads only when
                // the tab actually changes. The client tabs open a dialog, which the request's
                // callback closes.
                if (!"1".equals(tag_type)) {
                    isRange = "1";
                    tag_type = "1";
                    showVisible(tag_type);
                }
                break;
            case R.id.action_ishos:
                if (!"2".equals(tag_type)) {
                    isRange = "1";
                    showDialog(false, "");
                    tag_type = "2";
                    showVisible(tag_type);
                }

                break;
            case R.id.action_isyd:
                if (!"3".equals(tag_type)) {
                    isRange = "1";
                    showDialog(false, "");
                    tag_type = "3";
                    showVisible(tag_type);
                }

                break;
            case R.id.action_isbusiness:
                if (!"4".equals(tag_type)) {
                    isRange = "1";
                    showDialog(false, "");
                    tag_type = "4";
                    showVisible(tag_type);
                }
                break;
            case R.id.btn_search:// 搜索图上地址
                if (TextUtils.isEmpty(et_address.getText())) {
                    ToastHelper.show(this, "请输入具体地址");
                    return;
                } else if ("1".equals(isRange)) {
                    // The labels still hold their placeholder text until a region is picked, so
                    // equality with those texts means no region has been chosen yet.
                    if ("负责地区".equals(povince_city.getText())) {
                        ToastHelper.show(this, "请选择地区");
                        return;
                    }
                } else {
                    if ("其他地区".equals(tvOtherAdress.getText())) {
                        ToastHelper.show(this, "请选择地区");
                        return;
                    }
                }

                issearch = true; //点击搜索
                isDw = true;
                if ("1".equals(isRange)) {
                    // The geocode query is the region label followed by the typed address; for
                    // example a label "AX" and the input "Road 1" give "AXRoad 1".
                    geocode("" + povince_city.getText() + et_address.getText(), cityData.get(postion_city).get("name"));
                } else {
                    geocode("" + tvOtherAdress.getText() + et_address.getText(), cityData.get(postion_city).get("name"));
                }
                break;
            case R.id.btn_location:// 重新定位
                showDialog(false, "定位中..");
                if (mLocClient.isStarted()) {
                    mLocClient.requestLocation();
                } else {
                    mLocClient.start();
                }
                break;
            case R.id.btn_ok:// 确认
                // Client tabs return the adapter's selection. Region and address fields are copied
                // from each selected client in turn, so the key iterated last supplies them and
                // the id string.
                if (!"1".equals(tag_type)) {
                    HashMap<String, String> map = new HashMap<String, String>();
                    map.put("lat", "");
                    map.put("lng", "");
                    map.put("location_a", "");
                    map.put("tel_code", "");
                    map.put("is_range", isRange);
                    selectedMap = hosAdapter.getGoodsid();
                    if (selectedMap == null || selectedMap.size() == 0) {
                        ToastHelper.show(mContext, "请选择");
                        return;
                    }
                    ArrayList<String> names = new ArrayList<String>();
                    String ids = "";
                    if (selectedMap != null) // 选择的客户
                        for (String id : selectedMap.keySet()) {
                            ids = id;
                            HashMap<String, String> hosMap = (HashMap<String, String>) selectedMap.get(id);
                            names.add("" + hosMap.get("name"));
                            map.put("province", "" + hosMap.get("province_id"));
                            map.put("city", "" + hosMap.get("city_id"));
                            map.put("area", "" + hosMap.get("area_id"));
                            map.put("location", "" + hosMap.get("location"));
                            map.put("address", "" + hosMap.get("address"));
                        }
                    Intent intent = new Intent(
                            ActionMapActivity.this,
                            SelectActionActivity.class);
                    intent.putExtra("map", map);
                    intent.putExtra("tag_type1", tag_type);
                    intent.putExtra("hos_ids", "" + ids);
                    intent.putExtra("hos_name", names);
                    intent.putExtra("hos_map", selectedMap);
                    setResult(RESULT_OK, intent);
                } else { // 地图上点击
                    // The map confirm needs an area id and a point. geo is set by a geocode
                    // result, by the intent coordinates or by moving the map.
                    if (Tools.isNull(aid)) {
                        ToastHelper.show(this, "请选择地区");
                        return;
                    } else if (geo == null) {
                        ToastHelper.show(mActivity, "请点击“搜索”，在地图中查找已输入的地址");
                        return;
                    }
                    isnull = false;
                    HashMap<String, String> map = new HashMap<String, String>();
                    map.put("province", pid);
                    map.put("city", cid);
                    map.put("area", aid);
                    map.put("location", "" + povince_city.getText());
                    map.put("address", "" + et_address.getText());
                    map.put("lat", "" + geo.latitude);
                    map.put("lng", "" + geo.longitude);
                    map.put("location_a", location_a);
                    map.put("tel_code", tel_code);
                    map.put("is_range", isRange);
                    Intent intent = new Intent(this, SelectActionActivity.class);
                    intent.putExtra("map", map);
                    intent.putExtra("tag_type1", "" + tag_type);
                    intent.putExtra("hos_ids", "");
                    intent.putExtra("hos_name", new ArrayList<String>());
                    intent.putExtra("hos_map", new HashMap<String, Object>());
                    setResult(RESULT_OK, intent);
                }
                // Reached only after one of the two branches above has set a result, because every
                // failed check returns early.
                finish();
                break;
            case R.id.address:
                tvOtherAdress.setText("其他地区");
                // Switching from other regions to own regions resets the three indexes, because
                // they pointed into lists that are about to be rebuilt.
                if("0".equals(isRange)){
                    postion_area = 0;
                    postion_city = 0;
                    postion_province = 0;
                }
                isRange = "1";
                show_pop_location();
                break;
            case R.id.tv_other_address:
                povince_city.setText("负责地区");
                if("1".equals(isRange)){
                    postion_area = 0;
                    postion_city = 0;
                    postion_province = 0;
                }
                isRange = "0";
                show_pop_location();
                break;
            case R.id.btn_hossearch:
                // A new keyword restarts the list at page 1 and replaces the rows instead of
                // appending to them.
                client_name = search_hoscontent.getText().toString().trim();
                page = 1;
                pagecount = -1;
                isloadmore = false;
                showDialog(false, "");
                getClienList(tag_type);
                break;
        }
    }

    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
    }

    /**
     * 手动触发请求定位
     */
    public void requestLocClick() {
        isRequest = true;
        mLocClient.requestLocation();
        Toast.makeText(ActionMapActivity.this, "正在定位……", Toast.LENGTH_SHORT).show();

    }

    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // Dispatches on the list that was tapped: listview_type is the city column, listview_zd
        // the area column and listview_province the province column.
        switch (parent.getId()) {
            case R.id.listview_type:
                postion_city = position;
                areaData.clear();
                // areaData is the list that adapter_area wraps, so refilling it in place and
                // notifying is enough to show the new city's areas.
                areaData.addAll(dao.selectedAddress("3", cityData.get(postion_city).get("city")));
                adapter_city.setFoodpoition(postion_city);
                adapter_area.notifyDataSetChanged();

                break;
            case R.id.listview_zd:
                postion_area = position;
                // Picking an area commits the province, city and area ids and the label. When the
                // province index is out of range, the label starts with an empty province name.
                aid = areaData.get(postion_area).get("region_id") + "";
                pid = "" + data_province.get(postion_province).get("city");
                location_a = areaData.get(postion_area).get("name") + "";
                if ("1".equals(isRange)) {
                    povince_city.setText((data_province.size()<=postion_province?"":(data_province.get(postion_province).get("name") + "")) + cityData.get(postion_city).get("name") + "" + areaData.get(postion_area).get("name"));
                } else {
                    tvOtherAdress.setText((data_province.size()<=postion_province?"":(data_province.get(postion_province).get("name") + "")) + cityData.get(postion_city).get("name") + "" + areaData.get(postion_area).get("name"));
                }

                cid = cityData.get(postion_city).get("city") + "";
                // tel_code is taken from the first row that selectedAddress1 returns for the
                // chosen city's id.
                tel_code = (String) ((Map) dao.selectedAddress1("2", cityData.get(postion_city).get("city")).get(0)).get("tel_code");
                popWindow.dismiss();
                break;
            case R.id.listview_province:
                postion_province = position;
                areaData.clear();

                // A new province resets the city and area to the first row. The cities are rebuilt
                // from the database only when the profile has no city list.
                postion_city = 0;
                postion_area = 0;
                if (!hasCity) {
                    cityData.clear();
                    ArrayList<Map<String, String>> herr = dao.selectedAddress("2", data_province.get(postion_province).get("city"));
                    for (int i = 0; i < herr.size(); i++) {
                        HashMap<String, String> map = new HashMap<String, String>();
                        map.put("name", "" + herr.get(i).get("name"));
                        map.put("city", "" + herr.get(i).get("region_id"));
                        cityData.add(map);
                    }
                }

                areaData.addAll(dao.selectedAddress("3", cityData.get(postion_city).get("city")));
                adapter_province.notifyDataSetChanged();
                adapter_city.notifyDataSetChanged();
                adapter_area.notifyDataSetChanged();
                adapter_province.setFoodpoition(postion_province);
                break;
            default:
                break;
        }

    }

    /**
     * 隐藏加载页面，释放xlistview
     */
    public void loaddone() {
        // 设置状态
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date date = new Date();
        // Stops both XListView animations and stamps the refresh time in "yyyy-MM-dd HH:mm:ss"
        // format.
        clientFlowList.stopRefresh();
        clientFlowList.stopLoadMore();
        clientFlowList.setRefreshTime(sdf.format(date));
    }

    @Override
    public void onRefresh() {
        isloadmore = false;
        // 页号为1 刷新重新加载，
        page = 1;
        // 记录总页数
        pagecount = -1;
        isloading = false;
        // A pull-to-refresh always reloads page 1 and clears isloading, so it goes ahead even
        // while a load-more is still pending.
        getClienList(tag_type);
    }

    @Override
    public void onLoadMore() {
        // 不是在加载中进入加载更多，当前页号小于 该任务的总页数
        if (!isloading) {
            // Worked case: on page 2 of 2 the indicators are closed without a request. On page 1
            // of 2, page 2 is fetched with isloadmore set, so its rows are appended.
            if (pagecount != -1 && page >= pagecount) {
                loaddone();
                return;
            }
            isloading = true;
            // 进入加载更多
            isloadmore = true;
            // 页号自增
            page++;
            getClienList(tag_type);
        }
    }

    @Override
    public void onClickTryAgin(View view) {
        isloading = false;
        // Retries with the current page and keyword after a network error.
        getClienList(tag_type);
    }
}
