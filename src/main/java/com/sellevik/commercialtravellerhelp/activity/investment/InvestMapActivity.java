/*
 * Lets the user choose a map point and a province, city and district, then returns them to the
 * caller as a string map via setResult and finish. onCreate either restores a passed-in address
 * with its coordinates and region ids, or starts the Baidu location client, whose fixes go through
 * setAddress to match the SDK's place names against region rows from SqliteDao. The lists
 * cityData, areaData and data_province, and the postion_* indices into them, are shared by
 * show_pop_location, show_pop, onItemClick and setAddress. A typed address is geocoded, and the
 * answer arrives in the listener field. The result map is built in btn_ok, in the geocode listener
 * and in showTsDialog.
 */
package com.sellevik.commercialtravellerhelp.activity.investment;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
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
import com.sellevik.commercialtravellerhelp.CtHelpApplication;
import com.sellevik.commercialtravellerhelp.MyMapActivity;
import com.sellevik.commercialtravellerhelp.R;
import com.sellevik.commercialtravellerhelp.activity.assistant.AssistantActivity;
import com.sellevik.commercialtravellerhelp.activity.map.MapBootpageActivity;
import com.sellevik.commercialtravellerhelp.activity.pharmacy.PharmacyActivity;
import com.sellevik.commercialtravellerhelp.adapter.Sub1Adapter;
import com.sellevik.commercialtravellerhelp.adapter.Sub2Adapter;
import com.sellevik.commercialtravellerhelp.adapter.SubAdapter;
import com.sellevik.commercialtravellerhelp.sqlite.SqliteDao;
import com.sellevik.commercialtravellerhelp.utils.SharedPreferencesManager;
import com.sellevik.commercialtravellerhelp.utils.Tools;
import com.sellevik.commercialtravellerhelp.utils.Utility;
import com.sellevik.commercialtravellerhelp.view.ToastHelper;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import javax.microedition.khronos.opengles.GL10;

/**
 * The activity itself is the item-click listener for the city, province and district lists in
 * show_pop_location. onClick overrides the base class handler and calls it first.
 */
public class InvestMapActivity extends MyMapActivity implements AdapterView.OnItemClickListener {
    SubAdapter adapter;
    SubAdapter adapter1;
    SubAdapter adapter2;
    /**
     * Rebuilt over the current areaData list each time a popup opens. onItemClick refills that
     * same list in place and then notifies this adapter.
     */
    private SubAdapter adapter_area;
    private Sub1Adapter adapter_city;
    private SubAdapter adapter_list_top;
    private Sub2Adapter adapter_list_top2;
    private Sub1Adapter adapter_province;
    private String add;
    private String address;
    /**
     * Region id of the chosen district. It is set from a list row's region_id and cleared to ""
     * when setAddress cannot match a fix.
     */
    private String aid;
    private Button btn_dq;
    Button btn_qu;
    private LinearLayout btn_search;
    /**
     * Region id of the chosen city. btn_ok refuses to return while it or pid is empty, as judged
     * by Tools.isNull.
     */
    private String cid;
    private String city;
    private String city_name;
    private ImageView client_location_mark;
    SqliteDao dao;
    private EditText et_address;
    /**
     * Chosen map point. While it is non-null, the draw-frame callback keeps moving it to the map
     * centre, so panning the map changes the point that is returned.
     */
    private LatLng geo;
    private LatLng geo1;
    private ImageView iv_clear;
    private ListView list_top;
    private ListView listview_area;
    private ListView listview_city;
    private ListView listview_pop;
    private ListView listview_province;
    private LinearLayout ll_show_dialog;
    private String location_a;
    LocationClient mLocClient;
    ArrayList<Map<String, String>> maps;
    ArrayList<Map<String, String>> maps1;
    ArrayList<Map<String, String>> maps2;
    /**
     * Region id of the chosen province. onCreate's first branch declares a local pid, so this
     * field is set only from the intent, setAddress or onItemClick.
     */
    private String pid;
    private PopupWindow popWindow;
    private View popview;
    private int position1;
    private int position2;
    private int position3;
    /**
     * Row highlighted in the district popup from show_pop. It is updated on each pick so the popup
     * reopens on the last choice.
     */
    private int position4;
    GeoCoder search;
    private ListView subListView;
    private ListView subListView1;
    /**
     * Registered with mLocClient in onCreate and unregistered in onDestroy.
     */
    public MyLocationListenner myListener = new MyLocationListenner();
    private TextView povince_city;
    private TextView popupText = null;// 泡泡view
    private View viewCache = null;
    MapView mMapView = null;
    // 对地图的控制
    private BaiduMap mMap = null;
    private HashMap<String, String> map = new HashMap<>();
    RadioGroup.OnCheckedChangeListener radioButtonListener = null;
    Button requestLocButton = null;
    boolean isRequest = false;// 是否手动触发请求定位
    boolean isFirstLoc = true;// 是否首次定位
    private String id = "1";
    /**
     * Index into cityData of the selected city. When it is not reset after the list is reloaded,
     * it must stay below the new list's size, because several get calls use it unchecked.
     */
    private int postion_city = 0;
    /**
     * Index into data_province of the selected province. It stays 0 on the path where the user
     * info gives cities rather than provinces.
     */
    private int postion_province = 0;
    /**
     * Index into areaData of the selected district, passed to SubAdapter as the highlighted row.
     */
    private int postion_area = 0;
    private ArrayList<HashMap<String, Object>> ph_hos_data = new ArrayList<>();
    /**
     * City rows, each holding name and, under the key city, a region id. show_pop_location
     * replaces this list object, while the other methods clear and refill it.
     */
    ArrayList<Map<String, String>> cityData = new ArrayList<>();
    ArrayList<Map<String, String>> data_province = new ArrayList<>();
    /**
     * District rows kept as returned by dao.selectedAddress("3", ...), with keys such as name,
     * region_id and tel_code.
     */
    private ArrayList<Map<String, String>> areaData = new ArrayList<>();
    private Handler mHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case 1:
                    break;
            }
        }
    };
    private boolean isDw = true;
    /**
     * Phone code of the chosen region. show_pop reads it from the district row, and onItemClick
     * reads it from the first row of selectedAddress1 for the city.
     */
    private String tel_code = "";

    private enum E_BUTTON_TYPE {
        LOC, COMPASS, FOLLOW
    }

    private InvestMapActivity.E_BUTTON_TYPE mCurBtnType;

    /**
     * Handles geocode answers for searches started by geocode(). It closes the "定位中.." dialog
     * before anything else, then either returns the result or only recenters the map.
     */
    OnGetGeoCoderResultListener listener = new OnGetGeoCoderResultListener() {
        @Override
        public void onGetGeoCodeResult(GeoCodeResult result) {
            endDialog(false);
            // A null result and any error code are treated the same way: a toast is shown and geo
            // keeps its old value.
            if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
                ToastHelper.show(InvestMapActivity.this, "定位失败，请确定地址是否正确");
            } else {
                add = result.getAddress();
                geo = result.getLocation();
                client_location_mark.setVisibility(View.VISIBLE);
                // A result closes the screen only when btn_ok has set isnull and no search is
                // active. A search from btn_search sets issearch, so its answer goes to the else
                // branch and only moves the map.
                if (isnull && !issearch) {
                    Map<String, String> map = new HashMap<String, String>();
                    map.put("province", pid);
                    map.put("city", cid);
                    map.put("area", aid);
                    map.put("location", povince_city.getText() + "");
                    map.put("address", et_address.getText() + "");
                    // Coordinates are stored as decimal strings. onCreate and onActivityResult
                    // parse such strings back with Double.parseDouble.
                    map.put("lat", geo.latitude + "");
                    map.put("lng", geo.longitude + "");
                    map.put("location_a", btn_qu.getText() + "");
                    map.put("tel_code", tel_code);
                    Intent intent = new Intent(InvestMapActivity.this, PharmacyActivity.class);
                    intent.putExtra("map", (Serializable) map);
                    setResult(RESULT_OK, intent);
                    finish();
                } else {
                    Message msg = new Message() ;
                    msg.what = 1;
                    msg.obj = add;
                    // Recentering also feeds the draw-frame callback, which keeps geo at the map
                    // centre from then on.
                    MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(geo);
                    mMap.setMapStatus(u);
                    mHandler.sendMessage(msg);
                }
            }
        }

        @Override
        public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
            if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
            } else {
            }
        }
    };
    /**
     * Set by btn_ok once a province and city are chosen. Together with issearch it decides whether
     * a geocode result finishes the activity.
     */
    private boolean isnull = false;
    private boolean isjz = false;
    /**
     * True while the last geocode came from the search button. btn_ok resets it to false.
     */
    public boolean issearch = false;
    /**
     * Set just before setAddress runs for a location fix, so that only a fix, not other callers,
     * copies the street address into et_address.
     */
    private boolean isLocation = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_locationoverlay);
        dao = new SqliteDao(this);
        mCurBtnType = E_BUTTON_TYPE.LOC;
        cid = getIntent().getStringExtra("cid");
        city_name = getIntent().getStringExtra("city_name");
        // With the clientFourEdit assignment, the user info's province ids seed the district list;
        // otherwise its city ids do. Only the first comma-separated id is used. For example, a
        // value of "11,12" gives dao.selectedAddress("3", "11").
        if (CtHelpApplication.getInstance().getAccountAssignment("clientFourEdit")) {
            String pid = CtHelpApplication.getInstance().getUserInfo().getProvince().split(",")[0];
            areaData = dao.selectedAddress("3", pid);
        } else {
            String pid = CtHelpApplication.getInstance().getUserInfo().getCity().split(",")[0];
            areaData = dao.selectedAddress("3", pid);
        }
        iv_clear = (ImageView) findViewById(R.id.iv_elear_location);
        iv_clear.setOnClickListener(this);
        mMapView = (MapView) findViewById(R.id.bmapView);
        btn_qu = (Button) findViewById(R.id.btn_dq1);
        btn_qu.setOnClickListener(this);
        btn_qu.setText("请选择地区");
        location_a = getIntent().getStringExtra("location_a");
        povince_city = (TextView) findViewById(R.id.address);
        client_location_mark = (ImageView) findViewById(R.id.client_location_mark);
        povince_city.setOnClickListener(this);
        findViewById(R.id.ll_assiant).setOnClickListener(this);
        mMap = mMapView.getMap();
        // Zoom level 18 is set before any location is known. Later recentering moves the map but
        // keeps this zoom.
        mMap.setMapStatus(MapStatusUpdateFactory.zoomTo(18.0f));
        mMapView.showZoomControls(true);
        // The listener must be attached before geocode() is first called, or its answers would
        // have no handler.
        search = GeoCoder.newInstance();
        // 设置地理编码搜索异步回调
        search.setOnGetGeoCodeResultListener(listener);
        btn_search = (LinearLayout) findViewById(R.id.btn_search);
        btn_search.setOnClickListener(this);
        et_address = (EditText) findViewById(R.id.search_content);//要搜索的地址
        // 进入初始化地图是要加载的数据
        String address = getIntent().getStringExtra("address");
        findViewById(R.id.btn_ok).setOnClickListener(this);// 改变地址
        // 开启定位图层
        mMap.setMyLocationEnabled(true);
        // 定位初始化
        mLocClient = new LocationClient(this);
        // 注册监听函数
        mLocClient.registerLocationListener(myListener);
        // High-accuracy mode with GPS uses both GPS and network. Address type "all" makes
        // BDLocation carry the province, city and district read in onReceiveLocation. bd09ll
        // coordinates can be passed straight to the map.
        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy); // 设置定位模式
        option.setOpenGps(true); // 打开gps
        option.setAddrType("all");
        option.setCoorType("bd09ll"); // 设置坐标类型
        mLocClient.setLocOption(option);
        // A non-empty address extra means the caller is editing an earlier choice: the lists and
        // indices are rebuilt from the extras, and no location fix is requested.
        if (!TextUtils.isEmpty(address)) {
            String p_c = getIntent().getStringExtra("location");//省市
            povince_city.setText(p_c);
            cid = getIntent().getStringExtra("cid");
            aid = getIntent().getStringExtra("aid");
            pid = getIntent().getStringExtra("province");
            tel_code = getIntent().getStringExtra("tel_code");
            if (CtHelpApplication.getInstance().getAccountAssignment("clientFourEdit")) {
                // Names from the location extra are paired by index with the user's province ids,
                // so the id list must have at least as many entries as there are names. For
                // example, names "A,B" with ids "11,12" and pid "12" give postion_province 1.
                String[] split = p_c.split(",");
                String province = CtHelpApplication.getInstance().getUserInfo().getProvince();
                String[] split1 = province.split(",");
                data_province.clear();
                for (int i = 0; i < split.length; i++) {
                    HashMap<String, String> map = new HashMap<String, String>();
                    map.put("name", split[i]);
                    map.put("city", split1[i]);
                    if (split1[i].equals(pid)) {
                        postion_province = i;
                    }
                    data_province.add(map);
                }
                // 获取市内容
                cityData.clear();
                // The cities are loaded for the province at index postion_province, then the row whose
                // region_id equals cid is selected.
                ArrayList<Map<String, String>> maplist1 = dao.selectedAddress("2", data_province.get(postion_province).get("city"));
                for (int i = 0; i < maplist1.size(); i++) {
                    HashMap<String, String> map = new HashMap<String, String>();
                    map.put("name", maplist1.get(i).get("name") + "");
                    map.put("city", maplist1.get(i).get("region_id") + "");
                    if ((maplist1.get(i).get("region_id") + "").equals(cid)) {
                        postion_city = i;
                    }
                    cityData.add(map);
                }
                // The district rows are loaded for the matched city. The loop only finds
                // postion_area, the row whose region_id equals aid; areaData keeps the raw rows.
                areaData.clear();
                areaData.addAll(dao.selectedAddress("3", cityData.get(postion_city).get("city")));
                for (int i = 0; i < areaData.size(); i++) {
                    HashMap<String, String> map = new HashMap<String, String>();
                    map.put("name", areaData.get(i).get("name") + "");
                    map.put("city", areaData.get(i).get("region_id") + "");
                    if ((areaData.get(i).get("region_id") + "").equals(aid)) {
                        postion_area = i;
                    }
                }
            } else {
                // Here the location extra holds city names, paired by index with the user's city
                // ids, and cid picks postion_city. data_province stays empty, so onItemClick keeps
                // pid as given.
                String[] split = p_c.split(",");
                String city = CtHelpApplication.getInstance().getUserInfo().getCity();
                String[] split1 = city.split(",");
                for (int i = 0; i < split.length; i++) {
                    HashMap<String, String> map = new HashMap<String, String>();
                    map.put("name", split[i]);
                    map.put("city", split1[i]);
                    if (split1[i].equals(cid)) {
                        postion_city = i;
                    }
                    cityData.add(map);
                }
                // 获取县内容
                areaData = dao.selectedAddress("3", cityData.get(postion_city).get("city"));
                for (int i = 0; i < areaData.size(); i++) {
                    HashMap<String, String> map = new HashMap<String, String>();
                    map.put("name", areaData.get(i).get("name") + "");
                    map.put("city", areaData.get(i).get("region_id") + "");
                    if ((areaData.get(i).get("region_id") + "").equals(aid)) {
                        postion_area = i;
                    }
                }
            }
            et_address.setText(address);
            // A missing or malformed lat or lng throws. The exception is swallowed, so the marker
            // stays hidden and geo stays null until another source sets it.
            try {
                String lat = getIntent().getStringExtra("lat");
                String lng = getIntent().getStringExtra("lng");
                geo = new LatLng(Double.parseDouble(lat), Double.parseDouble(lng));
                client_location_mark.setVisibility(View.VISIBLE);
                MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(geo);
                mMap.setMapStatus(u);
            } catch (Exception e) {

            }
        } else {
            // With no saved address, the first location fix fills in the region and address
            // through MyLocationListenner and setAddress.
            mLocClient.start();
        }
        setTitle("选择地址");

        // The frame callback is attached only after the map has loaded. On each frame it maps
        // targetScreen, the screen point of the map centre, back to coordinates. Because of the
        // null check, tracking starts only once geo has been set.
        mMap.setOnMapLoadedCallback(new BaiduMap.OnMapLoadedCallback() {
            @Override
            public void onMapLoaded() {
                mMap.setOnMapDrawFrameCallback(new BaiduMap.OnMapDrawFrameCallback() {
                    @Override
                    public void onMapDrawFrame(GL10 gl, MapStatus mapStatus) {

                        //当地图状态发生改变的时候回调此方法，获取改变中间点屏幕坐标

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
        findViewById(R.id.activit_location_boot_ll).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(MapBootpageActivity.class);
            }
        });
        // The guide page opens automatically when Tools.isNull reports the create_map_alert
        // preference as unset. Tapping the guide row opens it at any time.
        if (Tools.isNull(SharedPreferencesManager.getInstance(mContext).get("create_map_alert"))) {
            startActivity(MapBootpageActivity.class);
        }
    }

    // 省市地区的 选择弹框
    public void show_pop_location() {
        // Builds the region picker from the user info and the SqliteDao tables on every call. The
        // previous postion_* indices are reused, so the picker opens on the last choice.
        popview = LayoutInflater.from(this).inflate(R.layout.pop_show_type, null);
        popWindow = new PopupWindow(popview, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        LinearLayout ll1 = (LinearLayout) popview.findViewById(R.id.ll1);
        ll1.setBackgroundResource(R.drawable.pop_bg3);
        ll1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popWindow.dismiss();
            }
        });
        listview_city = (ListView) popview.findViewById(R.id.listview_type);
        listview_province = (ListView) popview.findViewById(R.id.listview_province);
        ll_show_dialog = (LinearLayout) popview.findViewById(R.id.ll_show_dialog);
        listview_area = (ListView) popview.findViewById(R.id.listview_zd);
        listview_city.setOnItemClickListener(this);
        listview_area.setOnItemClickListener(this);
        // A new list object is created here, and adapter_city below wraps it. onItemClick later
        // refills this same object in place.
        cityData = new ArrayList<>();
        cityData.clear();
        areaData.clear();
        // getLocation holds comma-separated display names, paired by index with the ids from
        // getProvince or getCity.
        String city = CtHelpApplication.getInstance().getUserInfo().getLocation();// 当前登陆用户所在地区
        String[] split = city.split(",");
        if (CtHelpApplication.getInstance().getAccountAssignment("clientFourEdit")) {
            String city_name = CtHelpApplication.getInstance().getUserInfo().getLocation();// 当前登陆用户所在地区
            String[] split2 = city_name.split(",");
            String province = CtHelpApplication.getInstance().getUserInfo().getProvince();// 当前登陆用户所在省
            String[] split3 = province.split(",");
            data_province.clear();
            for (int i = 0; i < split2.length; i++) {
                HashMap<String, String> pro = new HashMap<String, String>();
                pro.put("name", split2[i]);
                pro.put("city", split3[i]);
                data_province.add(pro);
            }
            listview_province.setVisibility(View.VISIBLE);
            // 获取市内容
            cityData.clear();
            // Cities are listed for the province at postion_province, and districts for the city
            // at postion_city. postion_city must index a row of the freshly loaded city list.
            ArrayList<Map<String, String>> maplist1 = dao.selectedAddress("2", data_province.get(postion_province).get("city"));
            for (int i = 0; i < maplist1.size(); i++) {
                HashMap<String, String> map = new HashMap<String, String>();
                map.put("name", maplist1.get(i).get("name") + "");
                map.put("city", maplist1.get(i).get("region_id") + "");
                cityData.add(map);
            }
            areaData.clear();
            areaData.addAll(dao.selectedAddress("3", cityData.get(postion_city).get("city")));
        } else {
            String province = CtHelpApplication.getInstance().getUserInfo().getCity();// 当前登陆用户所在市
            String[] split1 = province.split(",");
            for (int i = 0; i < split.length; i++) {
                HashMap<String, String> pro = new HashMap<String, String>();
                pro.put("name", split[i]);
                pro.put("city", split1[i]);
                cityData.add(pro);
            }
            areaData = dao.selectedAddress("3", cityData.get(postion_city).get("city"));
        }
        // The arrow points up while the popup is open. The dismiss listener below turns it back
        // down.
        show_jt(povince_city, true);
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
        // From API 24 the popup is rebuilt with an explicit size and shown at an absolute y below
        // the header and address bar. For example, a 1920 px screen with a 60 px status bar and
        // 200 px of header and bar gives a 1660 px popup at y 260. Older versions just drop it
        // below the address bar.
        if (Build.VERSION.SDK_INT >= 24) {
            int height = povince_city.getHeight() + re_head.getHeight();
            popWindow = new PopupWindow(popview, Utility.getsW(mContext), Utility.getsH(mContext) - height - Utility.getStatusBarHeight(mContext), true);
            popWindow.setBackgroundDrawable(new BitmapDrawable());
            popWindow.setOutsideTouchable(true);
            popWindow.showAtLocation(povince_city, Gravity.NO_GRAVITY, 0, height + Utility.getStatusBarHeight(mContext));
        } else {
            popWindow.showAsDropDown(povince_city);
        }
        popWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                show_jt(povince_city, false);
            }
        });
    }

    // 改变 tex 显示的箭头的状态，true 代表箭头向上，false 代表向下
    public void show_jt(TextView view, boolean show_up) {
        // setCompoundDrawables uses the drawable's own bounds, so setBounds must be called first
        // or the arrow is drawn with zero size.
        Drawable drawable = null;
        if (show_up) {
            drawable = getResources().getDrawable(R.drawable.btn_pack_up);
        } else {
            drawable = getResources().getDrawable(R.drawable.btn_drop_down_green);
        }
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        view.setCompoundDrawables(null, null, drawable, null);
    }

    /**
     * The progress dialog shown here is closed in the listener's onGetGeoCodeResult. The city
     * argument narrows the search to that city.
     */
    public void geocode(String adress, String city) {
        showDialog(false, "定位中..");
        // 发起地理编码请求(地址信息->经纬度)
        search.geocode(new GeoCodeOption().city(city).address(adress));
    }

    /**
     * Asks the client for a new fix. The answer arrives in MyLocationListenner.onReceiveLocation.
     */
    public void requestLocClick() {
        isRequest = true;
        mLocClient.requestLocation();
        Toast.makeText(this, "正在定位……", Toast.LENGTH_SHORT).show();
    }

    /**
     * 定位SDK监听函数
     */
    public class MyLocationListenner implements BDLocationListener {

        @Override
        public void onReceiveLocation(BDLocation location) {
            // Closes the "定位中.." dialog opened by the location button, whatever the outcome.
            endDialog(false);
            if (location == null) {
                ToastHelper.show(InvestMapActivity.this, "定位失败，请重试");
            } else {
                // Only the listed location types count as a fix. The else branch shows a toast for
                // a few other codes and ignores the rest.
                if (location.getLocType() == BDLocation.TypeGpsLocation || location.getLocType() == 68 ||
                        location.getLocType() == BDLocation.TypeNetWorkLocation || location.getLocType() == BDLocation.TypeOffLineLocation) {

                    MyLocationData locData = new MyLocationData.Builder().accuracy(location.getRadius())
                            .latitude(location.getLatitude()).longitude(location.getLongitude()).build();
                    mMap.setMyLocationData(locData);
                    // 定位图层配置，NORMAL 为普通模式
                    MyLocationConfiguration config = new MyLocationConfiguration(MyLocationConfiguration.LocationMode.NORMAL, true, null);
                    mMap.setMyLocationConfigeration(config);
                    // geo is replaced only if a point was already chosen. setAddress then sets geo
                    // from the same coordinates.
                    if (geo != null) {
                        geo = new LatLng(location.getLatitude(), location.getLongitude());
                        client_location_mark.setVisibility(View.VISIBLE);
                    }
                    MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(new LatLng(location.getLatitude(), location.getLongitude()));
                    mMap.setMapStatus(u);
                    isFirstLoc = false;
                    String province = location.getAddress().province;
                    String city = location.getAddress().city;
                    String district = location.getAddress().district;
                    // Street and number are joined with no separator; for example "Main St" and
                    // "12" give "Main St12".
                    String address = location.getAddress().street + location.getAddress().streetNumber;
                    isLocation = true;
                    setAddress(address, province, city, district, location.getLatitude(), location.getLongitude());
                } else {
                    if (location.getLocType() == 62) {
                        ToastHelper.show(mContext, "应用未获取到定位权限，请开启应用定位权限后重试");
                    } else if (location.getLocType() == 63) {
                        ToastHelper.show(mContext, "当前网络有波动，请稍候重试");
                    } else if (location.getLocType() == 167) {
                        ToastHelper.show(mContext, "应用未获取到定位权限，请开启应用定位权限后重试");
                    }
                }
            }
        }

        public void onReceivePoi(BDLocation poiLocation) {
        }
    }

    // 区县选择的 弹框
    public void show_pop() {
        // The district dropdown is as wide as btn_qu and lists the current areaData. A pick sets
        // the button text, aid and tel_code from the chosen row.
        popview = LayoutInflater.from(this).inflate(R.layout.show_top_popview, null);
        popWindow = new PopupWindow(popview, btn_qu.getWidth(), ViewGroup.LayoutParams.WRAP_CONTENT, true);
        list_top = (ListView) popview.findViewById(R.id.list_top);
        adapter_area = new SubAdapter(this, areaData, position4);
        list_top.setAdapter(adapter_area);
        list_top.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int postion, long l) {
                position4 = postion;
                popWindow.dismiss();
                btn_qu.setText(areaData.get(postion).get("name") + "");
                aid = areaData.get(postion).get("region_id") + "";
                // If a row has no tel_code, concatenating with "" stores the string "null" instead
                // of null.
                tel_code = areaData.get(postion).get("tel_code") + "";
            }
        });
        popWindow.setOutsideTouchable(true);
        popWindow.setBackgroundDrawable(new BitmapDrawable());
        popWindow.showAsDropDown(btn_qu);
    }

    @Override
    public void onClick(View view) {
        // The base class sees every click first. Then this switch handles the ids of this screen.
        super.onClick(view);
        Map<String, String> map = new HashMap<String, String>();
        switch (view.getId()) {
            //清除地址内容
            case R.id.iv_elear_location:
                address = "";
                et_address.setText(address);
                break;
            case R.id.ll_assiant:
                Intent intent = new Intent(mContext, AssistantActivity.class);
                intent.putExtra("boolpostion", true);
                startActivityForResult(intent, 43);
                break;
            case R.id.btn_location:
                showDialog(false, "定位中..");
                // requestLocation asks a running client for a new fix. A stopped client has to be
                // started instead.
                if (mLocClient.isStarted()) {
                    mLocClient.requestLocation();
                } else {
                    mLocClient.start();
                }
                break;
            // 搜索地址
            case R.id.btn_search:
                // A search needs typed text and a region text other than the placeholder. The
                // query is the region text followed by the typed address, scoped to the city name
                // at postion_city.
                if (TextUtils.isEmpty(et_address.getText())) {
                    ToastHelper.show(this, "请输入具体地址");
                } else if ("请选择地区".equals(povince_city.getText())) {
                    ToastHelper.show(this, "请选择地区");
                } else {
                    issearch = true;
                    isDw = true;
                    geocode(povince_city.getText() + "" + et_address.getText(), cityData.get(postion_city).get("name"));
                }
                break;
            case R.id.btn_dq1:
                show_pop();
                break;
            case R.id.address:
                show_pop_location();
                break;
            case R.id.btn_ok:
                // Both province and city ids must be set. The district id, coordinates and
                // tel_code may still be empty.
                if (Tools.isNull(pid) || Tools.isNull(cid)) {
                    ToastHelper.show(mActivity, "请选择省／市");
                    return;
                }
                // isnull is set before the address check, so it stays true even when this tap
                // stops at the empty-address toast.
                isnull = true;
                if (TextUtils.isEmpty(et_address.getText())) {
                    ToastHelper.show(this, "请输入具体地址");
                    return;
                }
                isDw = true;
                issearch = false;
                map.put("city", cid);
                map.put("area", aid);
                map.put("province", pid);
                map.put("location", povince_city.getText() + "");
                map.put("address", et_address.getText() + "");
                // Without a chosen point the map has no lat and lng keys. showTsDialog, by
                // contrast, writes them from geo without a check.
                if (geo != null) {
                    map.put("lat", geo.latitude + "");
                    map.put("lng", geo.longitude + "");
                }
                map.put("location_a", btn_qu.getText() + "");
                map.put("tel_code", tel_code);
                Intent intent2 = new Intent(this, PharmacyActivity.class);
                intent2.putExtra("map", (Serializable) map);
                setResult(RESULT_OK, intent2);
                finish();
                break;
        }
    }

    // 过滤选择的省
    private String filterSelectProvince_name(String province) {
        // A blank argument yields the user's comma-separated location names. Otherwise the dao
        // supplies the name for that province.
        String pro = "";
        if (Tools.isNull(province)) {
            pro = CtHelpApplication.getInstance().getUserInfo().getLocation();
        } else {
            pro = dao.selectedProvince(province);
        }
        return pro;
    }

    // 过滤选择的省
    private String filterSelectProvince(String province) {
        // A blank argument yields the user's comma-separated province ids. Otherwise the argument
        // is returned unchanged.
        return Tools.isNull(province) ? CtHelpApplication.getInstance().getUserInfo().getProvince() : province;
    }

    // 给定位中心赋值
    private void setAddress(String address, String str_province, String str_city, String str_region, double lat, double lng) {
        String[] split = filterSelectProvince_name("").split(",");
        String[] split1 = filterSelectProvince("").split(",");

        String lat1 = lat + "";
        String lng1 = lng + "";
        // lat and lng come from doubles, so both strings hold numbers. The map is recentered on
        // the fix before any matching.
        if (!Tools.isNull(lat1) && !Tools.isNull(lng1)) {
            geo = new LatLng(Double.parseDouble(lat1), Double.parseDouble(lng1));
            findViewById(R.id.client_location_mark_1).setVisibility(View.VISIBLE);
            client_location_mark.setVisibility(View.VISIBLE);
            MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(geo);
            mMap.setMapStatus(u);
        }
        data_province.clear();
        boolean isIn = false;
        for (int i = 0; i < split.length; i++) {
            HashMap<String, String> map = new HashMap<String, String>();
            map.put("name", split[i]);
            map.put("city", split1[i]);
            if (split[i].contains(str_province) || str_province.contains(split[i])) {
                postion_province = i;
                pid = split1[i];
                isIn = true;
            }
            data_province.add(map);
        }
        // With no province match, it returns with data_province rebuilt but the city and district
        // state unchanged.
        if (!isIn) {
            return;
        }
        cityData.clear();
        ArrayList<Map<String, String>> maplist1 = dao.selectedAddress("2", pid);
        boolean is = false;
        for (int i = 0; i < maplist1.size(); i++) {
            HashMap<String, String> map = new HashMap<String, String>();
            map.put("name", maplist1.get(i).get("name") + "");
            map.put("city", maplist1.get(i).get("region_id") + "");
            if ((maplist1.get(i).get("name") + "").contains(str_city) || str_city.contains(maplist1.get(i).get("name") + "")) {
                postion_city = i;
                cid = maplist1.get(i).get("region_id") + "";
                is = true;
            }
            cityData.add(map);
        }
        // With no city match, every index drops to 0 and every id to "". btn_ok then refuses to
        // return until a region is picked by hand.
        if (!is) {
            postion_area = 0;
            postion_city = 0;
            postion_province = 0;
            cid = "";
            aid = "";
            pid = "";
            return;
        }
        areaData.clear();
        if (Tools.isNull(cid)) {
            cid = cityData.get(postion_city).get("city");
        }
        areaData.addAll(dao.selectedAddress("3", cid));
        boolean isar = false;
        for (int i = 0; i < areaData.size(); i++) {
            HashMap<String, String> map = new HashMap<String, String>();
            map.put("name", areaData.get(i).get("name") + "");
            map.put("city", areaData.get(i).get("region_id") + "");
            if (areaData.get(i).get("name").contains(str_region) || str_region.contains(areaData.get(i).get("name") + "")) {
                postion_area = i;
                aid = areaData.get(i).get("region_id") + "";
                isar = true;
            }
        }
        // With no district match, everything is reset just as for a failed city match, even though
        // the province and city were found.
        if (!isar) {
            postion_area = 0;
            postion_city = 0;
            postion_province = 0;
            cid = "";
            aid = "";
            pid = "";
            return;
        }
        // The three names are joined with no separator. btn_ok returns this text under the key
        // location.
        povince_city.setText(str_province + str_city + str_region);
        if (isLocation) {
            isLocation = false;
            et_address.setText(address);
        }
    }

    @Override
    protected void onPause() {
        // The MapView must get the activity's pause and resume calls so that it stops and restarts
        // map rendering.
        mMapView.onPause();
        super.onPause();
    }


    @Override
    protected void onResume() {
        mMapView.onResume();
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        // 退出时销毁定位
        if (mLocClient != null)
            mLocClient.stop();
        // 注销定位监听
        mLocClient.unRegisterLocationListener(myListener);
        mMapView.onDestroy();
        super.onDestroy();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int postion, long arg3) {
        // Handles the three lists of show_pop_location by list id. A city or province pick only
        // refreshes the lower lists; a district pick commits the whole choice and closes the
        // popup.
        switch (parent.getId()) {
            case R.id.listview_type:
                    // The districts are reloaded in place into the list behind adapter_area, and
                    // the city list highlight moves to the tapped row.
                    postion_city = postion;
                    areaData.clear();
                    areaData.addAll(dao.selectedAddress("3", cityData.get(postion_city).get("city")));
                    adapter_city.setFoodpoition(postion_city);
                    adapter_area.notifyDataSetChanged();
                break;
            case R.id.listview_province:
                    postion_province = postion;
                    cityData.clear();
                    areaData.clear();
                    // A new province resets city and district to the first row. That first city's
                    // districts are loaded, so the province must have at least one city.
                    postion_city = 0;
                    postion_area = 0;
                    ArrayList<Map<String, String>> maplist1 = dao.selectedAddress("2", data_province.get(postion).get("city"));
                    for (int i = 0; i < maplist1.size(); i++) {
                        HashMap<String, String> map = new HashMap<String, String>();
                        map.put("name", maplist1.get(i).get("name") + "");
                        map.put("city", maplist1.get(i).get("region_id") + "");
                        cityData.add(map);
                    }
                    areaData.addAll(dao.selectedAddress("3", cityData.get(postion_city).get("city")));
                    adapter_province.notifyDataSetChanged();
                    adapter_city.notifyDataSetChanged();
                    adapter_area.notifyDataSetChanged();
                    adapter_province.setFoodpoition(postion_province);
                break;
            case R.id.listview_zd:
                postion_area = postion;
                aid = areaData.get(postion_area).get("region_id") + "";
                location_a = areaData.get(postion_area).get("name") + "";
                // The text is the province, city and district names joined directly; for example
                // "P", "C" and "A" give "PCA". The province part is empty when data_province has
                // no row at postion_province.
                povince_city.setText((data_province.size() <= postion_province ? "" : data_province.get(postion_province).get("name") + "") + "" + cityData.get(postion_city).get("name") + "" + "" + areaData.get(postion_area).get("name"));
                cid = cityData.get(postion_city).get("city") + "";
                // When data_province has no row at postion_province, as on the city-only path, pid
                // keeps its earlier value.
                pid = data_province.size() <= postion_province ? pid : data_province.get(postion_province).get("city");
                // tel_code comes from the first row that selectedAddress1("2", ...) returns for
                // the chosen city, not from the district row.
                tel_code = (String) ((Map) dao.selectedAddress1("2", cityData.get(postion_city).get("city")).get(0)).get("tel_code");
                popWindow.dismiss();
                break;
            default:
                break;
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Only the result code is checked, so any request that comes back with RESULT_OK, such as
        // the assistant screen started with code 43, must carry lat and lng strings.
        switch (resultCode) {
            case RESULT_OK:
                String lat = intent.getStringExtra("lat");
                String lng = intent.getStringExtra("lng");
                geo = new LatLng(Double.parseDouble(lat), Double.parseDouble(lng));
                if (geo != null) {
                    client_location_mark.setVisibility(View.VISIBLE);
                    MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(new LatLng(geo.latitude, geo.longitude));
                    mMap.setMapStatus(u);
                    // Recentering sets the map centre, which the draw-frame callback then keeps
                    // copying into geo.
                    mHandler.sendEmptyMessage(1);
                }
                break;
            default:
                break;
        }
    }

    //提示框
    public void showTsDialog() {
        final Dialog dialog = new Dialog(mContext, R.style.dialog);
        View inflate = getLayoutInflater().inflate(R.layout.dialog_ts_point, null);
        inflate.findViewById(R.id.btn_sc).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                Map<String, String> map = new HashMap<String, String>();
                map.put("city", cid);
                map.put("area", aid);
                map.put("province", pid);
                map.put("location", povince_city.getText() + "");
                map.put("address", et_address.getText() + "");
                map.put("lat", geo.latitude + "");
                map.put("lng", geo.longitude + "");
                map.put("location_a", btn_qu.getText() + "");
                map.put("tel_code", tel_code);
                Intent intent = new Intent(InvestMapActivity.this, PharmacyActivity.class);
                intent.putExtra("map", (Serializable) map);
                setResult(RESULT_OK, intent);
                finish();
            }
        });
        inflate.findViewById(R.id.btn_fq).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialog.setContentView(inflate);
        dialog.setCanceledOnTouchOutside(false);
        // The dialog is not shown once the activity is finishing, so it never opens over a closing
        // screen.
        if (!isFinishing()) {
            dialog.show();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }
}
