/*
 * Lets the user pick an address on a Baidu map and hands it back to the caller as a string map in
 * an Intent result. The user chooses one of the cities listed in their user info and a region for
 * it loaded from SqliteDao, types a street address and geocodes it. The map then centers on the
 * hit, and after that each drawn frame rewrites geo to the map's center, so dragging the map moves
 * the picked point. An incoming address in the Intent preloads the selection and the point;
 * without one, the location client is started to center the map. The popups, listeners and
 * geocoder callback all share the same fields: the indices postion1/postion2, the ids
 * pid/cid/aid/tel_code, the lists data/mapqs and the point geo.
 */
package com.sellevik.commercialtravellerhelp.activity.map;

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
import com.baidu.mapapi.map.BitmapDescriptor;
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
import com.sellevik.commercialtravellerhelp.activity.pharmacy.PharmacyActivity;
import com.sellevik.commercialtravellerhelp.adapter.Sub1Adapter;
import com.sellevik.commercialtravellerhelp.adapter.SubAdapter;
import com.sellevik.commercialtravellerhelp.sqlite.SqliteDao;
import com.sellevik.commercialtravellerhelp.utils.SharedPreferencesManager;
import com.sellevik.commercialtravellerhelp.utils.Tools;
import com.sellevik.commercialtravellerhelp.utils.Utility;
import com.sellevik.commercialtravellerhelp.view.ToastHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import javax.microedition.khronos.opengles.GL10;

/**
 * 地图选择地址
 */
public class MapActivity extends MyMapActivity implements AdapterView.OnItemClickListener{
    SubAdapter adapter;
    SubAdapter adapter1;
    SubAdapter adapter2;

    LocationClient mLocClient;
    View mPopView;

    private TextView povince_city;
    private LinearLayout btn_search;

    /**
     * Area phone code of the chosen region; it is sent back in the result map and is overwritten
     * whenever a region or district is picked.
     */
    private String tel_code= "";
    private String pid;
    private String cid;
    private String aid;

    /**
     * Set to true once the confirm button passes its region check; together with issearch it
     * decides whether a geocode result only moves the map or ends the activity.
     */
    private boolean isnull=false;
    /**
     * The picked point. It stays null until a search, the incoming lat/lng extras or the assistant
     * screen's result supplies one, and confirm refuses to continue while it is null.
     */
    private LatLng geo;
    private String add;
    private EditText et_address;

    public MyLocationListenner myListener = new MyLocationListenner();

    // 定位相关
    MapView mMapView = null; // 地图View
    private BaiduMap mMap = null;
    RadioGroup.OnCheckedChangeListener radioButtonListener = null;
    Button requestLocButton = null;
    boolean isRequest = false;// 是否手动触发请求定位
    boolean isFirstLoc = true; // 是否首次定位

    private BitmapDescriptor mCurrentMarker;

    SqliteDao dao;

    Button btn_qu;
    private ListView list_zd,list_type, list_top;
    private SubAdapter adapter_list_top;
    private Sub1Adapter adapter_list_top1;


    private PopupWindow popWindow;
    private View popview;
    private int position4;
    private ImageView client_location_mark;


    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            int what = msg.what;
        }
    };
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_locationoverlay);
        dao = new SqliteDao(MapActivity.this);
        // Starts the district list with the regions of the first comma-separated city in the user
        // info. The incoming-address branch below and the location popup both reload it.
        mapqs=dao.selectedAddress("3",CtHelpApplication.getInstance().getUserInfo().getCity().split(",")[0]);
        mMapView = (MapView) findViewById(R.id.bmapView);
        btn_qu = (Button) findViewById(R.id.btn_dq1);
        btn_qu.setOnClickListener(this);
        btn_qu.setText("请选择地区");
        povince_city = (TextView) findViewById(R.id.address);
        client_location_mark = (ImageView) findViewById(R.id.client_location_mark);
        povince_city.setOnClickListener(this);
        mMap = mMapView.getMap();
        findViewById(R.id.ll_assiant).setOnClickListener(this);
        search = GeoCoder.newInstance();
        search.setOnGetGeoCodeResultListener(listener);


        btn_search = (LinearLayout) findViewById(R.id.btn_search);
        btn_search.setOnClickListener(this);
        et_address = (EditText) findViewById(R.id.search_content);


        String address = getIntent().getStringExtra("address");
        findViewById(R.id.btn_ok).setOnClickListener(this);
        // 地图初始化
        mMap.setMapStatus(MapStatusUpdateFactory.zoomTo(18));
        mMapView.showZoomControls(false);
        // 开启定位图层
        mMap.setMyLocationEnabled(true);
        // 定位初始化
        mLocClient = new LocationClient(this);
        // 注册监听函数
        mLocClient.registerLocationListener(myListener);

        // 定位请求参数
        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        option.setOpenGps(true);// 打开gps
        option.disableCache(true);// 禁止启用缓存定位
        option.setScanSpan(0);// 刷新的间隔时间，单位ms
        option.setAddrType("all");// 地址信息
        option.setCoorType("bd09ll"); // 设置坐标类型
        mLocClient.setLocOption(option);

        if (!TextUtils.isEmpty(address)) {
            tel_code = getIntent().getStringExtra("tel_code");
            String location = getIntent().getStringExtra("location");
            pid = getIntent().getStringExtra("province");
            povince_city.setText(location);

            cid = getIntent().getStringExtra("cid");
            aid = getIntent().getStringExtra("aid");



            // The user's location names and city ids are parallel comma-separated lists: index i
            // in one matches index i in the other, so the city list must hold at least as many
            // entries as the name list.
            String[] split = CtHelpApplication.getInstance().getUserInfo().getLocation().split(",");
            String[] cities = CtHelpApplication.getInstance().getUserInfo().getCity().split(",");
            for (int i = 0; i <split.length ; i++) {
                HashMap<String,String> map = new HashMap<String,String>();
                map.put("name",split[i]);
                // There is no break here, so the last city equal to cid wins. If none matches,
                // postion1 stays 0, the first city.
                if(cities[i].equals(cid)){
                    postion1=i;
                }
                map.put("city",cities[i]);
                data.add(map);
            }
            // Reloads the regions of the matched city. The first one whose region_id equals aid
            // becomes postion2; with no match postion2 stays -1.
            mapqs=dao.selectedAddress("3",data.get(postion1).get("city"));
            for (int i = 0; i <mapqs.size() ; i++) {
                if(mapqs.get(i).get("region_id").equals(aid)){
                    postion2=i;
                    break;
                }
            }
            et_address.setText(address);
            // Missing or unparsable lat/lng makes parseDouble throw. The exception is swallowed,
            // so geo stays null, the marker stays hidden and the map keeps its default position.
            try {
                String lat = getIntent().getStringExtra("lat");
                String lng = getIntent().getStringExtra("lng");
                geo = new LatLng(Double.parseDouble(lat), Double.parseDouble(lng));
                client_location_mark.setVisibility(View.VISIBLE);
                findViewById(R.id.client_location_mark_1).setVisibility(View.VISIBLE);
                MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(geo);
                mMap.setMapStatus(u);
            }catch (Exception e){

            }

        } else {
            // Only when no address was passed in does the activity ask for the device's location
            // to center the map.
            mLocClient.start();
        }
        setTitle("选择地址");


        mMap.setOnMapLoadedCallback(new BaiduMap.OnMapLoadedCallback() {
            @Override
            public void onMapLoaded() {
                mMap.setOnMapDrawFrameCallback(new BaiduMap.OnMapDrawFrameCallback() {
                    @Override
                    public void onMapDrawFrame(GL10 gl10, MapStatus mapStatus) {
                        // geo is overwritten only once it already holds a point, so merely panning
                        // an empty map never creates a selection. After a search, each frame turns
                        // the screen point of the map's target into a LatLng, so the point follows
                        // the map center while the user drags.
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
            public void onClick(View v) {
                startActivity(MapBootpageActivity.class);
            }
        });

        // Opens the guide page automatically while the create_map_alert preference has no value.
        // The guide link above opens it on demand.
        if(Tools.isNull(SharedPreferencesManager.getInstance(mContext).get("create_map_alert"))){
            startActivity(MapBootpageActivity.class);
        }
    }


    /**
     * Builds the two-column picker: the left list holds the user's cities and the right list holds
     * the regions of the city at postion1. Clicks go to onItemClick, which keeps the two columns
     * in sync and writes the choice back.
     */
    public void show_pop_location() {
        popview = LayoutInflater.from(this).inflate(R.layout.pop_show_type, null);
        popWindow = new PopupWindow(popview, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT,true);

        LinearLayout pop_ll_title = (LinearLayout) popview.findViewById(R.id.ll1);
        pop_ll_title.setBackgroundResource(R.drawable.pop_bg3);
        pop_ll_title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popWindow.dismiss();
            }
        });

        list_type = (ListView) popview.findViewById(R.id.listview_type);
        list_zd = (ListView) popview.findViewById(R.id.listview_zd);
        list_type.setOnItemClickListener(this);
        list_zd.setOnItemClickListener(this);

        // Rebuilds the city list from scratch each time, adding the province id from a third
        // parallel comma list. postion1 is kept, so the previous city stays marked.
        data=new ArrayList<>();
        data.clear();
        mapqs.clear();
        String[] split = CtHelpApplication.getInstance().getUserInfo().getLocation().split(",");
        String[] cities = CtHelpApplication.getInstance().getUserInfo().getCity().split(",");
        String[] provinces = CtHelpApplication.getInstance().getUserInfo().getProvince().split(",");
        for (int i = 0; i <split.length ; i++) {
            HashMap<String,String> map = new HashMap<String,String>();
            map.put("name",split[i]);
            map.put("city",cities[i]);
            map.put("province",provinces[i]);
            data.add(map);
        }
        // Turns the arrow on the address field to its open state; the dismiss listener below turns
        // it back.
        show_jt(povince_city, true);
        adapter_list_top1 = new Sub1Adapter(this, data,postion1);

        // This loads regions by the selected entry's city value, as onItemClick does when it
        // reloads them.
        mapqs=dao.selectedAddress("3",data.get(postion1).get("city"));
        adapter_list_top =new SubAdapter(this,mapqs,postion2);

        list_type.setAdapter(adapter_list_top1);
        list_zd.setAdapter(adapter_list_top);
        list_type.setOnItemClickListener(this);
        popWindow.setOutsideTouchable(true);
        popWindow.setBackgroundDrawable(new BitmapDrawable());
        // On API 24 and above the first popup is discarded and replaced by one as wide as the
        // screen and as tall as the screen minus the header, address bar and status bar. It is
        // placed just below them: for example, a 48px header plus 40px field and a 24px status bar
        // put it at y = 112. Older versions drop the first popup down from the address field.
        if (Build.VERSION.SDK_INT >= 24) {
            int height = povince_city.getHeight() + re_head.getHeight() ;
            popWindow = new PopupWindow(popview, Utility.getsW(mContext), Utility.getsH(mContext) - height - Utility.getStatusBarHeight(mContext), true);
            popWindow.setBackgroundDrawable(new BitmapDrawable());
            popWindow.setOutsideTouchable(true);
            popWindow.showAtLocation(povince_city, Gravity.NO_GRAVITY, 0, height + Utility.getStatusBarHeight(mContext));
        } else {
            popWindow.showAsDropDown(povince_city);
        }
        // The listener is attached to whichever popup ended up in popWindow, so it also fires for
        // the API 24 replacement.
        popWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                show_jt(povince_city, false);
            }
        });
    }


    GeoCoder search = null;
    public boolean issearch = false;

    /**
     * 请求地址进行标点
     *
     * @param address 地址
     * @param city 城市
     */
    public void geocode(String address, String city) {
        // The progress dialog is closed in onGetGeoCodeResult, on success and on failure alike.
        showDialog(false, "定位中..");
        search.geocode(new GeoCodeOption().city(city).address(address));
    }


    /**
     * Swaps the right-hand compound drawable between the pack-up and drop-down arrows.
     * setCompoundDrawables draws using each drawable's own bounds, so the bounds are set to its
     * minimum size first or the arrow would not show.
     */
    public void show_jt(TextView show_shop, boolean bl) {
        Drawable drawable;
        if (bl) {
            drawable = getResources().getDrawable(R.drawable.btn_pack_up);
        } else {
            drawable = getResources().getDrawable(R.drawable.btn_drop_down_green);
        }
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        show_shop.setCompoundDrawables(null, null, drawable, null);
    }

    OnGetGeoCoderResultListener listener = new OnGetGeoCoderResultListener() {


        public void onGetGeoCodeResult(GeoCodeResult result) {
            endDialog(false);
            // A null result or any error code only shows a toast, and geo keeps its previous
            // value.
            if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
                ToastHelper.show(MapActivity.this, "定位失败，请确定地址是否正确");
                return;
            }

            add = result.getAddress();
            geo = result.getLocation();

            client_location_mark.setVisibility(View.VISIBLE);
            findViewById(R.id.client_location_mark_1).setVisibility(View.VISIBLE);

            // A search (issearch true), or any result arriving before confirm was pressed (isnull
            // false), only moves the map onto the hit. Otherwise the result map is built straight
            // from this hit and the activity finishes. Unlike showTsDialog, this path puts the
            // whole user-info province string in "province" instead of pid.
            if (!isnull || issearch) {
                Message msg = new Message();
                msg.what = 1;
                msg.obj = add;
                MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(geo);
                mMap.setMapStatus(u);
                mHandler.sendMessage(msg);
            } else {
                HashMap<String,String> map = new HashMap<String,String>();
                map.put("province",CtHelpApplication.getInstance().getUserInfo().getProvince());
                map.put("city",cid);
                map.put("area",aid);
                map.put("location",povince_city.getText()+"");
                map.put("address",et_address.getText()+"");
                map.put("lat",geo.latitude+"");
                map.put("lng",geo.longitude+"");
                map.put("location_a",btn_qu.getText()+"");
                map.put("tel_code",tel_code);
                Intent intent = new Intent(MapActivity.this,PharmacyActivity.class);
                intent.putExtra("map",map);
                setResult(RESULT_OK, intent);
                finish();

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
     * 手动触发一次定位请求
     */
    public void requestLocClick() {
        isRequest = true;
        mLocClient.requestLocation();
        Toast.makeText(MapActivity.this, "正在定位……", Toast.LENGTH_SHORT).show();
    }

    /**
     * 定位SDK监听函数
     */
    public class MyLocationListenner implements BDLocationListener {

        @Override
        public void onReceiveLocation(BDLocation location) {
            endDialog(false);
            if (location == null) {
                ToastHelper.show(MapActivity.this, "定位失败，请重试");
                return;
            }
            // Success types, plus code 68, update the blue location dot and center the map on the
            // fix. Codes 62 and 167 show a permission message, code 63 a network message, and any
            // other code is ignored silently.
            if (location.getLocType() == BDLocation.TypeGpsLocation || location.getLocType() == BDLocation.TypeNetWorkLocation || location.getLocType() == BDLocation.TypeOffLineLocation
                    || location.getLocType() == 68) {
                MyLocationData locData = new MyLocationData.Builder().accuracy(location.getRadius()).
                                latitude(location.getLatitude()).longitude(location.getLongitude()).build();
                mMap.setMyLocationData(locData);

                // getViewBitmap, inherited from the base activity, supplies the icon for the
                // location dot.
                MyLocationConfiguration config = new MyLocationConfiguration(MyLocationConfiguration.LocationMode.NORMAL, true, getViewBitmap());
                mMap.setMyLocationConfigeration(config);

                // A fix replaces the picked point only when one already exists. With no address
                // passed in, geo stays null after locating, and confirm still asks the user to
                // search.
                if (geo != null) {
                    geo = new LatLng(location.getLatitude(), location.getLongitude());
                    client_location_mark.setVisibility(View.VISIBLE);
                    findViewById(R.id.client_location_mark_1).setVisibility(View.VISIBLE);
                }

                MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(new LatLng(location.getLatitude(), location.getLongitude()));
                mMap.setMapStatus(u);
                isFirstLoc = false;
            } else if (location.getLocType() == 62) {
                ToastHelper.show(mContext, "应用未获取到定位权限，请开启应用定位权限后重试");
            } else if (location.getLocType() == 63) {
                ToastHelper.show(mContext, "当前网络有波动，请稍候重试");
            } else if (location.getLocType() == 167) {
                ToastHelper.show(mContext, "应用未获取到定位权限，请开启应用定位权限后重试");
            }
        }

        public void onReceivePoi(BDLocation poiLocation) {
        }
    }

    /**
     * Dropdown of regions for the current city, the same width as the district button. Picking one
     * sets the button text, aid and tel_code but leaves cid, pid and the address field untouched.
     */
    public void show_pop() {
        popview = LayoutInflater.from(MapActivity.this).inflate(R.layout.show_top_popview, null);
        popWindow = new PopupWindow(popview, btn_qu.getWidth(), LinearLayout.LayoutParams.WRAP_CONTENT, true);
        list_top = (ListView) popview.findViewById(R.id.list_top);
        // This shares the adapter_list_top field with the location popup, so whichever popup was
        // opened last owns it.
        adapter_list_top =new SubAdapter(MapActivity.this,mapqs,position4);
        list_top.setAdapter(adapter_list_top);

        list_top.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                position4 = position;
                popWindow.dismiss();
                btn_qu.setText("" + mapqs.get(position).get("name"));
                aid =mapqs.get(position).get("region_id") + "";
                tel_code = mapqs.get(position).get("tel_code") + "";

            }
        });
        popWindow.setOutsideTouchable(true);
        popWindow.setBackgroundDrawable(new BitmapDrawable());
        popWindow.showAsDropDown(btn_qu);
    }


    ArrayList<Map<String, String>> maps,maps1,maps2;
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.address:
                show_pop_location();
                break;
            case R.id.btn_dq1:
                show_pop();
                break;
            case R.id.btn_search:
                // Searching requires a chosen area. The placeholder text is the same string that
                // onCreate puts on the district button.
                if("请选择地区".equals(povince_city.getText())){
                    ToastHelper.show(MapActivity.this, "请选择地区");
                    return;
                }
                if (TextUtils.isEmpty(et_address.getText())) {
                    ToastHelper.show(MapActivity.this, "地址项不可为空");
                } else if (!Tools.validateClient(et_address.getText().toString().trim())) {
                    ToastHelper.show(MapActivity.this, "请正确填写地址");
                } else if (Tools.validateClient(et_address.getText().toString().trim()) && et_address.getText().toString().trim().length() > 30) {
                    ToastHelper.show(MapActivity.this, "请正确填写地址");
                    return;
                } else {
                    issearch = true;
                    // The geocoder query is the displayed city-plus-region text followed by the
                    // typed address, limited to the display name of the city at postion1.
                    geocode(povince_city.getText() + "" + et_address.getText(),data.get(postion1).get("name"));
                }
                break;
            case R.id.btn_ok:
                // Confirm checks, in order, that a region id is set, that the address is not empty
                // and that a point exists, and only then opens the confirmation dialog.
                if (Tools.isNull(aid)) {
                    ToastHelper.show(MapActivity.this, "请选择地区");
                } else {
                    isnull = true;
                    if (TextUtils.isEmpty(et_address.getText())) {
                        ToastHelper.show(MapActivity.this, "请输入地址");
                        return;
                    }
                    issearch = false;
                    if (geo == null) {
                        ToastHelper.show(MapActivity.this, "请点击“搜索”，在地图中查找已输入的地址");
                        return;
                    }
                    showTsDialog();

                }

                break;
            case R.id.btn_location:
                // The same client is reused: once started, it is only asked for a new fix, and the
                // listener closes the dialog.
                showDialog(false, "定位中..");
                if (mLocClient.isStarted()) {
                    mLocClient.requestLocation();
                } else {
                    mLocClient.start();
                }
                break;
            case R.id.ll_assiant:
                Intent intent = new Intent(mContext, AssistantActivity.class);
                intent.putExtra("boolpostion", true);
                // The result comes back in onActivityResult, which does not check the request
                // code; any RESULT_OK carrying lat and lng moves the picked point.
                startActivityForResult(intent, 43);
                break;
        }
    }

    @Override
    protected void onPause() {
        // MapView的生命周期与Activity同步，当activity挂起时需调用MapView.onPause()
        mMapView.onPause();
        super.onPause();
    }

    @Override
    protected void onResume() {
        // MapView的生命周期与Activity同步，当activity恢复时需调用MapView.onResume()
        mMapView.onResume();
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        // Stops the location client before the listener is detached and the MapView is destroyed.
        if (mLocClient != null) {
            mLocClient.stop();
        }
        mLocClient.unRegisterLocationListener(myListener);
        // MapView的生命周期与Activity同步，当activity销毁时需调用MapView.onDestroy()
        mMapView.onDestroy();
        super.onDestroy();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Adds no items to the options menu.
        return true;
    }
    /**
     * Index into data of the chosen city. The default of 0 is the first city in the user info.
     */
    private int postion1=0;
    /**
     * Index into mapqs of the chosen region; -1 means none is chosen yet.
     */
    private int postion2=-1;
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        switch (parent.getId()) {
            case R.id.listview_type:
                postion1=position;
                mapqs.clear();
                // The region list is refilled in place rather than replaced, so the
                // notifyDataSetChanged call below works on the same list object that was handed to
                // the region adapter.
                mapqs.addAll(dao.selectedAddress("3",data.get(postion1).get("city")));
                adapter_list_top1.setFoodpoition(postion1);
                adapter_list_top.notifyDataSetChanged();
                break;
            case R.id.listview_zd:
                postion2=position;
                // Picking a region completes the selection: aid, the combined city-and-region
                // label, cid and pid all come from the current postion1 and postion2.
                aid =mapqs.get(postion2).get("region_id") + "";
                povince_city.setText("" + data.get(postion1).get("name")+mapqs.get(postion2).get("name"));
                cid =""+ data.get(postion1).get("city");
                pid =""+ data.get(postion1).get("province");
                // The area phone code is read from the first row of the level "2" query for the
                // chosen city.
                tel_code = dao.selectedAddress1("2",data.get(postion1).get("city")).get(0).get("tel_code");
                popWindow.dismiss();
                break;
        }
    }

    /**
     * Region rows for the current city, each with region_id, name and tel_code keys. It is shared
     * by both popups and by the search and confirm logic.
     */
    private ArrayList<Map<String, String>> mapqs = new ArrayList<Map<String, String>>();
    /**
     * Parallel city rows built from the user info, with name, city and, in the location popup,
     * province keys.
     */
    ArrayList<Map<String, String>> data = new ArrayList<Map<String, String>>();

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == RESULT_OK) {
            String lat = data.getStringExtra("lat");
            String lng = data.getStringExtra("lng");

            // The returned coordinates are strings, so parseDouble turns them into doubles before
            // the marker is shown and the map is centered on them.
            geo = new LatLng(Double.parseDouble(lat), Double.parseDouble(lng));
            if (geo != null) {
                client_location_mark.setVisibility(View.VISIBLE);
                findViewById(R.id.client_location_mark_1).setVisibility(View.VISIBLE);
                MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(new LatLng(geo.latitude, geo.longitude));
                mMap.setMapStatus(u);
            }
        }
    }

    /**
     * Final confirmation. Confirming packs province, city, area, the two labels, the typed
     * address, geo and tel_code into one HashMap extra named "map", then sets RESULT_OK and
     * finishes; cancelling only closes the dialog.
     */
    public void showTsDialog() {
        final Dialog dialog = new Dialog(mContext, R.style.dialog);
        View view = getLayoutInflater().inflate(R.layout.dialog_ts_point, null);
        view.findViewById(R.id.btn_sc).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                HashMap<String,String> map = new HashMap<String,String>();
                map.put("province",pid);
                map.put("city",cid);
                map.put("area",aid);
                map.put("location",povince_city.getText()+"");
                map.put("address",et_address.getText()+"");
                // geo here is the latest map-center point kept by the draw-frame callback, not
                // necessarily the geocoder's raw hit.
                map.put("lat",geo.latitude+"");
                map.put("lng",geo.longitude+"");
                map.put("location_a",btn_qu.getText()+"");
                map.put("tel_code",tel_code);
                Intent intent = new Intent(MapActivity.this,PharmacyActivity.class);
                intent.putExtra("map",map);
                setResult(RESULT_OK, intent);
                finish();
            }
        });
        view.findViewById(R.id.btn_fq).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.setContentView(view);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }
}
