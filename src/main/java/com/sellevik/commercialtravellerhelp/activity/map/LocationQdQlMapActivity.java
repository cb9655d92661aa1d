/*
 * Shows a Baidu map for a 签到 or 签离 screen: a target point taken from the intent extras is marked
 * and centred, and when a task row is passed, its sign-in, sign-out and synergy coordinates become
 * labelled markers. onCreate reads the extras before calling initmap, so taskRow and point1 are
 * ready when initmap fills sign_in, sign_out, synergy_in and synergy_out. initmap puts the
 * non-empty maps in geoList and starts a worker thread that turns each one into MarkerOptions.
 * That thread hands off to handler, which on the main thread adds markerOptions to the map and
 * centres it on point1. Tapping a task marker gives it the highlighted icon from getView1,
 * restores the previous one with getView2 and fills the detail panel through setData; a map tap
 * clears the selection. A LocationClient, started from the permission callback, feeds
 * MyLocationListenner, which draws the device position and overwrites point with it.
 */
package com.sellevik.commercialtravellerhelp.activity.map;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.sellevik.commercialtravellerhelp.MyMapActivity;
import com.sellevik.commercialtravellerhelp.R;
import com.sellevik.commercialtravellerhelp.utils.Tools;
import com.sellevik.commercialtravellerhelp.view.MarqueeText;
import com.sellevik.commercialtravellerhelp.view.ToastHelper;
import com.permission.AndPermission;
import com.permission.PermissionListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

/**
 * 签到签离
 */
public class LocationQdQlMapActivity extends MyMapActivity {

    /**
     * Created in initmap; the lifecycle overrides below forward onDestroy, onPause and onResume to
     * it after the activity's own handling.
     */
    private MapView mMapView;
    private BaiduMap mMap;
    private MarqueeText address;
    private LocationClient mLocClient;
    private View view;
    private LinearLayout ll_show_qd;
    /**
     * Detail-panel text views, looked up in initmap and filled by setData from taskRow.
     */
    private TextView tv_name, tv_desc, ac_invest_start_time, ac_invest_end_time, btn_start_distance, btn_end_distance, ac_invest_tl_time;
    private boolean isGd, isBd;
    /**
     * Task marker that currently shows the highlighted icon; null when nothing is selected, and
     * reset by a map tap.
     */
    private Marker currentMarker;
    private String name, jtLocation;
    /**
     * Intent extra that picks the title: 1 or 3 gives 签到, any other value gives 签离, and a missing
     * extra defaults to 1.
     */
    private int count;
    /**
     * Icon family selector read by getView, getView1 and getView2; only "1" to "5" style the
     * marker, and any other value leaves the shared view as it was last styled.
     */
    private String type;
    private boolean isTask;
    /**
     * Task data from the intent; initmap reads its coordinate and name keys, and setData reads its
     * display values.
     */
    private HashMap<String, Object> taskRow;
    /**
     * Target position parsed from the lat and lng extras; MyLocationListenner later replaces it
     * with the device fix, which changes what the btn_location handler marks.
     */
    LatLng point = null;
    /**
     * Position the map is centred on once the task markers are added; it comes from lat1/lng1, or
     * else from the first geoList entry with parseable coordinates.
     */
    LatLng point1 = null;


    @Override
    protected void onDestroy() {
        super.onDestroy();
        mMapView.onDestroy();
    }


    @Override
    protected void onPause() {
        super.onPause();
        mMapView.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mMapView.onResume();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_location_map);

        // The extras must be read before initmap runs, because initmap builds geoList from taskRow
        // and its worker thread only fills point1 when it is still null.
        isTask = getIntent().getBooleanExtra("isTask", false);
        taskRow = (HashMap<String, Object>) getIntent().getSerializableExtra("taskRow");

        name = getIntent().getStringExtra("name");
        jtLocation = getIntent().getStringExtra("location");
        type = getIntent().getStringExtra("type");

        // Optional coordinates for the initial centre; when both are present they take priority
        // over the task coordinates as point1.
        String lat1 = getIntent().getStringExtra("lat1");
        String lng1 = getIntent().getStringExtra("lng1");

        count = getIntent().getIntExtra("count", 1);
        // Example: count 3 sets the title 签到, count 2 sets 签离.
        if (count == 1 || count == 3) {
            setTitle("签到");
        } else {
            setTitle("签离");
        }
        // point1 is assigned before initmap starts the worker thread, so a valid lat1/lng1 pair is
        // kept and the thread's fallback is skipped.
        if (!Tools.isNull(lat1) && !Tools.isNull(lng1)) {
            point1 = new LatLng(Double.parseDouble(lat1), Double.parseDouble(lng1));
        }
        initmap();
        address = (MarqueeText) findViewById(R.id.address);
        address.setText(getIntent().getStringExtra("address"));
        // The address text is set just above, but its row is hidden, so the text is not shown
        // here.
        findViewById(R.id.ll_address).setVisibility(View.GONE);
        hideRight();

        // Double.parseDouble throws on a missing or non-numeric extra; the empty catch then leaves
        // point null, and no target marker or click listeners are installed.
        try {
            lat = Double.parseDouble(getIntent().getStringExtra("lat"));
            lng = Double.parseDouble(getIntent().getStringExtra("lng"));
            point = new LatLng(lat, lng);
        } catch (Exception e) {

        }

        // Both map listeners are registered only inside this block, so without a parsed target the
        // task markers cannot be tapped.
        if (point != null) {
            // Outside a task the target gets the icon from getViewOther(""); in a task it gets the
            // icon_coordinate_terminal drawable.
            if (!isTask) {
                mMap.addOverlay(new MarkerOptions().icon(getViewOther("")).position(point));
            } else {
                mMap.addOverlay(new MarkerOptions()
                        .icon(BitmapDescriptorFactory.fromResource(R.drawable.icon_coordinate_terminal)).position(point));
            }

            // This centring runs first; the handler message from initmap's thread is handled after
            // onCreate returns and then moves the map to point1.
            mMap.setMapStatus(MapStatusUpdateFactory.newLatLng(point));
            mMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {
                /**
                 * marker点击时回调此方法
                 * @param marker 被点击的marker
                 * @return true 事件已经接收，后续不会触发单击地图事件
                 */
                @Override
                public boolean onMarkerClick(Marker marker) {
                    // Markers built from markerOptions all carry a clientInfo bundle, so a marker
                    // without extra info is a target marker added by this activity, and tapping it
                    // toggles the target icon.
                    if (null == marker.getExtraInfo()) {
                        // Trace: isclick starts false, so the first tap redraws with the
                        // getViewOther icon and sets it true; the second tap redraws with the
                        // terminal drawable and sets it false. Each redraw clears the whole map
                        // and re-adds every task marker first.
                        if (isclick) {
                            isclick = false;
                            mMap.clear();
                            mMap.addOverlays(markerOptions);
                            mMap.addOverlay(new MarkerOptions()
                                    .icon(BitmapDescriptorFactory.fromResource(R.drawable.icon_coordinate_terminal)).position(point));
                        } else {
                            mMap.clear();
                            mMap.addOverlays(markerOptions);
                            mMap.addOverlay(new MarkerOptions().icon(getViewOther("")).position(point));
                            isclick = true;
                        }
                        // Returning false leaves the tap unconsumed, so the map's own click
                        // handling still runs.
                        return false;
                    }
                    // Task marker tapped: the panel is shown, then the selection moves from
                    // currentMarker to this marker.
                    ll_show_qd.setVisibility(View.VISIBLE);
                    // The previous selection gets its normal icon back from getView2 before the
                    // new one is highlighted.
                    if (null != currentMarker) {
                        HashMap<String, Object> info2 = (HashMap<String, Object>) currentMarker.getExtraInfo().get("clientInfo");
                        setData(info2);
                        currentMarker.setIcon(BitmapDescriptorFactory.fromBitmap(getView2(info2)));
                        mMapView.refreshDrawableState();
                    }
                    // The new marker's data replaces the panel contents written for the old one a
                    // few lines earlier.
                    currentMarker = marker;
                    HashMap<String, Object> info = (HashMap<String, Object>) marker.getExtraInfo().get("clientInfo");
                    setData(info);
                    marker.setIcon(BitmapDescriptorFactory.fromBitmap(getView1(info)));
                    mMapView.refreshDrawableState();
                    // Returning true consumes the tap, so onMapClick does not fire and does not
                    // hide the panel that was just shown.
                    return true;
                }
            });


            mMap.setOnMapClickListener(new BaiduMap.OnMapClickListener() {
                /**
                 * 地图单击事件回调函数
                 * @param point 点击的地理坐标
                 */
                @Override
                public void onMapClick(LatLng point) {
                    // Any tap on empty map area restores the selected marker's normal icon, hides
                    // the panel and clears the selection.
                    if (null != currentMarker) {
                        HashMap<String, Object> info2 = (HashMap<String, Object>) currentMarker.getExtraInfo().get("clientInfo");
                        currentMarker.setIcon(BitmapDescriptorFactory.fromBitmap(getView2(info2)));
                        mMapView.refreshDrawableState();
                    }
                    ll_show_qd.setVisibility(View.GONE);
                    currentMarker = null;
                }

                /**
                 * 地图内 Poi 单击事件回调函数
                 * @param mapPoi 点击的 poi 信息
                 */
                @Override
                public boolean onMapPoiClick(MapPoi mapPoi) {
                    // Returning false lets POI taps go on to the map's default handling.
                    return false;
                }
            });
        }


    }

    /**
     * Writes the value stored under key value in item into the given TextView, passed through
     * Tools.getValue; the view must be a TextView, or the cast throws.
     */
    public void setValues(View view, String value, HashMap<String, Object> item) {
        ((TextView) view).setText(Tools.getValue("" + item.get(value)));
    }

    /**
     * The branch is chosen by which name key the marker's info holds, but every displayed value is
     * read from taskRow, so all markers of one role show the same task fields.
     */
    private void setData(HashMap<String, Object> info) {
        // Order matters: execute_realname is checked before synergy_realname, which comes before
        // execute_role_realname. Example: synergy_in holds lat, lng, synergy_realname and qd, so
        // its markers take the second branch and show the synergy_ fields.
        if (!Tools.isNull("" + info.get("execute_realname"))) {
            tv_name.setText("" + taskRow.get("execute_realname"));
            tv_desc.setText(taskRow.get("execute_region_named") + " " + taskRow.get("execute_role_description"));
            setValues(ac_invest_start_time, "sign_in_date", taskRow);
            setValues(ac_invest_end_time, "sign_out_date", taskRow);
            setValues(ac_invest_tl_time, "dwell_text", taskRow);
            btn_start_distance.setText("距离" + taskRow.get("sign_in_distance") + "米");
            btn_end_distance.setText("距离" + taskRow.get("sign_out_distance") + "米");

        } else if (!Tools.isNull("" + info.get("synergy_realname"))) {
            tv_name.setText("" + taskRow.get("synergy_realname"));
            tv_desc.setText(taskRow.get("execute_region_named") + " " + taskRow.get("synergy_role_description"));


            setValues(ac_invest_start_time, "synergy_sign_in_date", taskRow);
            setValues(ac_invest_end_time, "synergy_sign_out_date", taskRow);
            setValues(ac_invest_tl_time, "synergy_dwell_text", taskRow);
            btn_start_distance.setText("距离" + taskRow.get("synergy_sign_in_distance") + "米");
            btn_end_distance.setText("距离" + taskRow.get("synergy_sign_out_distance") + "米");

        } else if (!Tools.isNull("" + info.get("execute_role_realname"))) {
            tv_name.setText("" + taskRow.get("execute_role_realname"));
            tv_desc.setText("" + taskRow.get("execute_role_description"));

            setValues(ac_invest_start_time, "sign_in_date", taskRow);
            setValues(ac_invest_end_time, "sign_out_date", taskRow);
            setValues(ac_invest_tl_time, "dwell_text", taskRow);
            btn_start_distance.setText("距离" + taskRow.get("schedule_sign_in_distance") + "米");
            btn_end_distance.setText("距离" + taskRow.get("schedule_sign_out_distance") + "米");
        }
    }

    /**
     * Location updates stop when the activity is no longer visible; the listener is unregistered
     * even when the client was never started.
     */
    @Override
    protected void onStop() {
        super.onStop();
        if (mLocClient != null && mLocClient.isStarted()) {
            mLocClient.stop();
        }

        if (mLocClient != null) {
            mLocClient.unRegisterLocationListener(listenner);
        }
    }

    /**
     * Collects the package name of every installed package and reports whether packageName is
     * among them; when getInstalledPackages returns null the list stays empty and the result is
     * false.
     */
    private boolean isAvilible(Context context, String packageName) {
        //获取packagemanager
        PackageManager packageManager = context.getPackageManager();
        //获取所有已安装程序的包信息
        List<PackageInfo> packageInfos = packageManager.getInstalledPackages(0);
        List<String> packageNames = new ArrayList<String>();
        if (packageInfos != null) {
            for (int i = 0; i < packageInfos.size(); i++) {
                packageNames.add(packageInfos.get(i).packageName);
            }
        }
        //判断packageNames中是否有目标程序的包名，有true，没有false

        return packageNames.contains(packageName);
    }


    /**
     * Builds a marker icon from the item_location_location_dh layout, putting value in its label
     * only when Tools.isNull does not reject it; the layout is converted to a descriptor either
     * way.
     */
    public BitmapDescriptor getViewOther1(final String value) {
        View v = LayoutInflater.from(this).inflate(R.layout.item_location_location_dh, null);
        TextView map_mark;
        if (!Tools.isNull(value)) {
            map_mark = (TextView) v.findViewById(R.id.client_location_mark_1);
            map_mark.setText(value);

            map_mark.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ToastHelper.show(mActivity, "asdasdasd");
                }
            });
        }

        return BitmapDescriptorFactory.fromView(v);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        // Re-adds a terminal marker at point and recentres on it. After a location fix, point
        // holds the device position rather than the intent's target.
        if (id == R.id.btn_location) {
            if (point != null) {
                mMap.addOverlay(new MarkerOptions()
                        .icon(BitmapDescriptorFactory.fromResource(R.drawable.icon_coordinate_terminal)).position(point));

                mMap.setMapStatus(MapStatusUpdateFactory.newLatLng(point));
            }

        }
    }

    /**
     * Binds the views, sets up the map and the location client, turns taskRow into geoList and
     * starts the worker thread that builds the task markers.
     */
    private void initmap() {
        mMapView = (MapView) findViewById(R.id.bmapView);
        ll_show_qd = (LinearLayout) findViewById(R.id.ll_show_qd);
        tv_name = (TextView) findViewById(R.id.tv_name);
        tv_desc = (TextView) findViewById(R.id.tv_desc);
        ac_invest_start_time = (TextView) findViewById(R.id.ac_invest_start_time);
        ac_invest_end_time = (TextView) findViewById(R.id.ac_invest_end_time);
        btn_start_distance = (TextView) findViewById(R.id.btn_start_distance);
        btn_end_distance = (TextView) findViewById(R.id.btn_end_distance);
        ac_invest_tl_time = (TextView) findViewById(R.id.ac_invest_tl_time);

        mMap = mMapView.getMap();

        // Zoom level 18 is the starting zoom; the later centring calls change only the position.
        mMap.setMapStatus(MapStatusUpdateFactory.zoomTo(18));

        mMapView.showZoomControls(true);
        // 定位初始化
        mLocClient = new LocationClient(this);

        // Only configures the client; it is started or asked for a fix in the permission
        // listener's onSucceed.
        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);//可选，默认高精度，设置定位模式，高精度，低功耗，仅设备
        option.disableCache(true);
        // setScanSpan is called again below with 5000, and the later call takes effect, so the
        // client requests a fix every 5000 ms while started.
        option.setScanSpan(0);//可选，默认0，即仅定位一次，设置发起定位请求的间隔需要大于等于1000ms才是有效的
        option.setOpenGps(true);//可选，默认false,设置是否使用gps
        option.setAddrType("all");
        option.setCoorType("bd09ll");
        option.setScanSpan(5000);
        option.disableCache(true);
        mLocClient.setLocOption(option);

        // Each matching key writes into one of four maps; a map only receives entries whose values
        // pass the Tools.isNull check, so an absent role leaves its map empty.
        if (taskRow != null) {
            Set<String> keys = taskRow.keySet();
            for (String key : keys) {
                if ("sign_in_lat".equals(key) && !Tools.isNull("" + taskRow.get(key))) {
                    sign_in.put("lat", "" + taskRow.get(key));
                }
                if ("sign_in_lng".equals(key) && !Tools.isNull("" + taskRow.get(key))) {
                    sign_in.put("lng", "" + taskRow.get(key));
                }
                // A non-empty executor name goes into both sign_in (marked qd) and sign_out
                // (marked ql), so sign_out is non-empty even when taskRow has no sign-out
                // coordinates.
                if ("execute_realname".equals(key) && !Tools.isNull("" + taskRow.get(key))) {
                    sign_in.put("execute_realname", "" + taskRow.get(key));
                    sign_in.put("qd", "qd");
                }
                if ("execute_role_realname".equals(key) && !Tools.isNull("" + taskRow.get(key))) {
                    sign_in.put("execute_role_realname", "" + taskRow.get(key));
                    sign_in.put("qd", "qd");
                }
                if ("sign_out_lat".equals(key) && !Tools.isNull("" + taskRow.get(key))) {
                    sign_out.put("lat", "" + taskRow.get(key));
                }
                if ("sign_out_lng".equals(key) && !Tools.isNull("" + taskRow.get(key))) {
                    sign_out.put("lng", "" + taskRow.get(key));
                }
                if ("execute_realname".equals(key) && !Tools.isNull("" + taskRow.get(key))) {
                    sign_out.put("execute_realname", "" + taskRow.get(key));
                    sign_out.put("ql", "ql");
                }
                if ("execute_role_realname".equals(key) && !Tools.isNull("" + taskRow.get(key))) {
                    sign_out.put("execute_role_realname", "" + taskRow.get(key));
                    sign_out.put("ql", "ql");
                }
                // Synergy keys mirror the executor ones; synergy_realname fills synergy_in with qd
                // and synergy_out with ql.
                if ("synergy_sign_in_lat".equals(key) && !Tools.isNull("" + taskRow.get(key))) {
                    synergy_in.put("lat", "" + taskRow.get(key));
                }
                if ("synergy_sign_in_lng".equals(key) && !Tools.isNull("" + taskRow.get(key))) {
                    synergy_in.put("lng", "" + taskRow.get(key));
                }
                if ("synergy_realname".equals(key) && !Tools.isNull("" + taskRow.get(key))) {
                    synergy_in.put("synergy_realname", "" + taskRow.get(key));
                    synergy_in.put("qd", "qd");
                }
                if ("synergy_sign_out_lat".equals(key) && !Tools.isNull("" + taskRow.get(key))) {
                    synergy_out.put("lat", "" + taskRow.get(key));
                }
                if ("synergy_sign_out_lng".equals(key) && !Tools.isNull("" + taskRow.get(key))) {
                    synergy_out.put("lng", "" + taskRow.get(key));
                }
                if ("synergy_realname".equals(key) && !Tools.isNull("" + taskRow.get(key))) {
                    synergy_out.put("synergy_realname", "" + taskRow.get(key));
                    synergy_out.put("ql", "ql");
                }

            }
            // Fixed order: sign_in, sign_out, synergy_in, synergy_out. The first of these with
            // valid coordinates becomes point1 when lat1/lng1 were absent.
            if (sign_in.size() != 0) geoList.add(sign_in);
            if (sign_out.size() != 0) geoList.add(sign_out);
            if (synergy_in.size() != 0) geoList.add(synergy_in);
            if (synergy_out.size() != 0) geoList.add(synergy_out);

        }


        // Marker options are built off the main thread and handed to handler; markerOptions is
        // filled here and only added to the map once the message arrives.
        new Thread(new Runnable() {
            @Override
            public void run() {
                for (int i = 0; i < geoList.size(); i++) {
                    try {
                        HashMap<String, Object> info = geoList.get(i);
                        final String lat = "" + info.get("lat");
                        final String lng = "" + info.get("lng");

                        // An entry without coordinates turns into the text "null"; it is skipped
                        // either by this check or by the NumberFormatException from parseDouble,
                        // which the empty catch swallows.
                        if (!Tools.isNull(lat) && !Tools.isNull(lng)) {
                            // Fallback centre: only the first usable entry sets point1, and only
                            // when onCreate did not set it from lat1/lng1.
                            if (point1 == null) {
                                point1 = new LatLng(Double.parseDouble(lat), Double.parseDouble(lng));
                            }
                            LatLng point2 = new LatLng(Double.parseDouble(lat), Double.parseDouble(lng));
                            Bundle b = new Bundle();
                            b.putSerializable("clientInfo", info);
                            // getView restyles the single shared view for this entry, and it is
                            // converted into an icon right away, before the next entry restyles
                            // it.
                            BitmapDescriptor icon = BitmapDescriptorFactory.fromView(getView(info));
                            OverlayOptions mMarkerOptions = new MarkerOptions().icon(icon)
                                    .position(point2).extraInfo(b);
                            // The bundle's clientInfo key is what onMarkerClick and onMapClick
                            // read back to tell task markers from the target marker.
                            markerOptions.add(mMarkerOptions);
                        }
                    } catch (Exception e) {

                    }
                }
                // The message code is not checked; any message makes handler add the markers.
                handler.sendEmptyMessage(1);
            }
        }).start();


    }

    /**
     * Created with the no-argument constructor while the activity is built, so it is bound to the
     * main looper and can touch the map.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            try {
                mMap.addOverlays(markerOptions);
                // Recentres on point1 after the markers are added; if this or addOverlays throws,
                // the catch still resets isloadmore.
                mMap.setMapStatus(MapStatusUpdateFactory.newLatLng(point1));
                isloadmore = false;
            } catch (Exception e) {
                isloadmore = false;
            }
        }
    };


    /**
     * Handles permission results for request codes 100 and 200; only code 100 leads to starting
     * location, and only when hasPermission confirms the granted list.
     */
    private PermissionListener listener = new PermissionListener() {
        @Override
        public void onSucceed(int requestCode, List<String> grantPermissions) {
            if (AndPermission.hasPermission(mActivity, grantPermissions)) {
                if (requestCode == 100) {
                    // The listener is registered only while the client is stopped, so a running
                    // client keeps its existing registration; a running client gets
                    // requestLocation instead of start.
                    if (!mLocClient.isStarted() && null != listenner)
                        mLocClient.registerLocationListener(listenner);
                    if (mLocClient.isStarted()) {
                        mLocClient.requestLocation();
                    } else {
                        mLocClient.start();
                    }

                }


            } else {
                ToastHelper.show(mContext, "请开启定位权限");
            }
        }

        // Both request codes show the same prompt to enable location permission; other codes do
        // nothing.
        @Override
        public void onFailed(int requestCode, List<String> deniedPermissions) {
            if (requestCode == 100) {
                ToastHelper.show(mContext, "请开启定位权限");
            }
            if (requestCode == 200) {
                ToastHelper.show(mContext, "请开启定位权限");
            }


        }
    };

    /**
     * Single listener instance shared by the permission callback (register) and onStop
     * (unregister).
     */
    private MyLocationListenner listenner = new MyLocationListenner();
    /**
     * Per-role marker data filled by initmap from taskRow; lat and lng hold coordinate strings,
     * the name keys drive labels and setData, and qd or ql picks the sign or out icon.
     */
    private HashMap<String, Object> sign_in = new HashMap<>();
    private HashMap<String, Object> sign_out = new HashMap<>();
    private HashMap<String, Object> synergy_in = new HashMap<>();
    private HashMap<String, Object> synergy_out = new HashMap<>();


    /**
     * Receives fixes from mLocClient; a successful fix is drawn as the my-location layer and
     * stored in point and in the inherited nowLat, nowLng and positionAddress1 fields.
     */
    public class MyLocationListenner implements BDLocationListener {
        @Override
        public void onReceiveLocation(BDLocation location) {
            // endDialog(false) runs before any check, so it is reached for null results and failed
            // fixes too.
            endDialog(false);
            if (null == location) {
                ToastHelper.show(LocationQdQlMapActivity.this, "定位失败，请重试");
                return;
            }
            //Receive Location
            if (location.getLocType() == BDLocation.TypeGpsLocation ||
                    location.getLocType() == BDLocation.TypeNetWorkLocation || location.getLocType() == BDLocation.TypeOffLineLocation ||
                    location.getLocType() == BDLocation.TypeOffLineLocationNetworkFail) {

                // Accepted fix types are GPS, network, offline and offline-with-network-failure;
                // the target point is overwritten with the device position here.
                point = new LatLng(location.getLatitude(), location.getLongitude());
                MyLocationData locData = new MyLocationData.Builder().accuracy(location.getRadius())
                        .latitude(location.getLatitude()).longitude(location.getLongitude()).build();
                mMap.setMyLocationData(locData);

                // NORMAL mode keeps the map from following the fix; the map is instead recentred
                // explicitly on the next line after the configuration is set.
                MyLocationConfiguration config1 = new MyLocationConfiguration(MyLocationConfiguration.LocationMode.NORMAL, true,
                        getViewBitmap());
                mMap.setMyLocationConfigeration(config1);
                // 移动到当前定位的经纬度
                mMap.setMapStatus(MapStatusUpdateFactory.newLatLng(new LatLng(location.getLatitude(), location.getLongitude())));
                if (point == null) {
                    return;
                }
                // Stored as strings, with the address from the SDK result; the error branch below
                // leaves these fields unchanged.
                nowLat = location.getLatitude() + "";
                nowLng = location.getLongitude() + "";
                positionAddress1 = location.getAddrStr();


            } else {
                // Network, criteria and server errors each show a toast; any other failure type is
                // ignored without a message.
                if (location.getLocType() == BDLocation.TypeNetWorkException) {
                    ToastHelper.show(mContext, "当前网络有波动，请稍候重试");
                } else if (location.getLocType() == BDLocation.TypeCriteriaException) {
                    ToastHelper.show(mContext, "应用未获取到定位权限，请开启应用定位权限后重试");
                } else if (location.getLocType() == BDLocation.TypeServerError) {
                    ToastHelper.show(mContext, "应用未获取到定位权限，请开启应用定位权限后重试");
                }
            }
        }

        public void onReceivePoi(BDLocation poiLocation) {
        }
    }

    /**
     * Restyles the one shared inflated layout for info and returns the view itself; each caller
     * must use it before the next call restyles it.
     */
    private View getView(HashMap<String, Object> info) {
        if (view == null)
            view = View.inflate(mActivity, R.layout.item_top_remarkadd, null);
        TextView map_mark = (TextView) view.findViewById(R.id.tv_name);
        // type selects the icon family from "1" to "5". Within it, qd is checked before ql, so an
        // entry with both flags gets the sign icon. Example: type "2" with synergy_realname and ql
        // gives icon_hospital_position_out.
        if ("1".equals(type)) {
            if (!Tools.isNull("" + info.get("execute_realname"))) {
                if (!Tools.isNull("" + info.get("qd"))) {
                    map_mark.setBackgroundResource(R.drawable.icon_pharmacy_position_sign);
                } else if (!Tools.isNull("" + info.get("ql"))) {
                    map_mark.setBackgroundResource(R.drawable.icon_pharmacy_position_out);
                }
                map_mark.setText("" + info.get("execute_realname"));
            } else if (!Tools.isNull("" + info.get("synergy_realname"))) {
                if (!Tools.isNull("" + info.get("qd"))) {
                    map_mark.setBackgroundResource(R.drawable.icon_pharmacy_position_sign);
                } else if (!Tools.isNull("" + info.get("ql"))) {
                    map_mark.setBackgroundResource(R.drawable.icon_pharmacy_position_out);
                }
                map_mark.setText("" + info.get("synergy_realname"));
            }

        } else if ("2".equals(type)) {
            if (!Tools.isNull("" + info.get("execute_realname"))) {
                if (!Tools.isNull("" + info.get("qd"))) {
                    map_mark.setBackgroundResource(R.drawable.icon_hospital_position_sign);
                } else if (!Tools.isNull("" + info.get("ql"))) {
                    map_mark.setBackgroundResource(R.drawable.icon_hospital_position_out);
                }
                map_mark.setText("" + info.get("execute_realname"));

            } else if (!Tools.isNull("" + info.get("synergy_realname"))) {
                if (!Tools.isNull("" + info.get("qd"))) {
                    map_mark.setBackgroundResource(R.drawable.icon_hospital_position_sign);
                } else if (!Tools.isNull("" + info.get("ql"))) {
                    map_mark.setBackgroundResource(R.drawable.icon_hospital_position_out);
                }
                map_mark.setText("" + info.get("synergy_realname"));

            }
        } else if ("3".equals(type)) {
            if (!Tools.isNull("" + info.get("execute_realname"))) {
                if (!Tools.isNull("" + info.get("qd"))) {
                    map_mark.setBackgroundResource(R.drawable.icon_merchant_position_sign);
                } else if (!Tools.isNull("" + info.get("ql"))) {
                    map_mark.setBackgroundResource(R.drawable.icon_merchant_position_out);
                }
                map_mark.setText("" + info.get("execute_realname"));

            } else if (!Tools.isNull("" + info.get("synergy_realname"))) {
                if (!Tools.isNull("" + info.get("qd"))) {
                    map_mark.setBackgroundResource(R.drawable.icon_merchant_position_sign);
                } else if (!Tools.isNull("" + info.get("ql"))) {
                    map_mark.setBackgroundResource(R.drawable.icon_merchant_position_out);
                }
                map_mark.setText("" + info.get("synergy_realname"));

            }
        } else if ("4".equals(type)) {
            if (!Tools.isNull("" + info.get("execute_realname"))) {
                if (!Tools.isNull("" + info.get("qd"))) {
                    map_mark.setBackgroundResource(R.drawable.icon_investment_position_sign);
                } else if (!Tools.isNull("" + info.get("ql"))) {
                    map_mark.setBackgroundResource(R.drawable.icon_investment_position_out);
                }
                map_mark.setText("" + info.get("execute_realname"));

            } else if (!Tools.isNull("" + info.get("synergy_realname"))) {
                if (!Tools.isNull("" + info.get("qd"))) {
                    map_mark.setBackgroundResource(R.drawable.icon_investment_position_sign);
                } else if (!Tools.isNull("" + info.get("ql"))) {
                    map_mark.setBackgroundResource(R.drawable.icon_investment_position_out);
                }
                map_mark.setText("" + info.get("synergy_realname"));

            }
        } else if ("5".equals(type)) {
            // Type "5" checks execute_role_realname where the other types check execute_realname.
            if (!Tools.isNull("" + info.get("execute_role_realname"))) {
                if (!Tools.isNull("" + info.get("qd"))) {
                    map_mark.setBackgroundResource(R.drawable.icon_trip_position_sign);
                } else if (!Tools.isNull("" + info.get("ql"))) {
                    map_mark.setBackgroundResource(R.drawable.icon_trip_position_out);
                }
                map_mark.setText("" + info.get("execute_role_realname"));
            } else if (!Tools.isNull("" + info.get("synergy_realname"))) {
                if (!Tools.isNull("" + info.get("qd"))) {
                    map_mark.setBackgroundResource(R.drawable.icon_trip_position_sign);
                } else if (!Tools.isNull("" + info.get("ql"))) {
                    map_mark.setBackgroundResource(R.drawable.icon_trip_position_out);
                }
                map_mark.setText("" + info.get("synergy_realname"));

            }
        }
        return view;
    }

    /**
     * 将本地控件转换成Bitmap
     *
     * @return Bitmap
     */
    private Bitmap getView1(HashMap<String, Object> info) {
        // Same styling rules as getView, but with the highlighted "2" drawables, and the result is
        // rendered to a Bitmap; onMarkerClick uses it for the selected marker.
        if (view == null)
            view = View.inflate(mActivity, R.layout.item_top_remarkadd, null);
        TextView map_mark = (TextView) view.findViewById(R.id.tv_name);
        if ("1".equals(type)) {
            if (!Tools.isNull("" + info.get("execute_realname"))) {
                if (!Tools.isNull("" + info.get("qd"))) {
                    map_mark.setBackgroundResource(R.drawable.icon_pharmacy_position_sign2);
                } else if (!Tools.isNull("" + info.get("ql"))) {
                    map_mark.setBackgroundResource(R.drawable.icon_pharmacy_position_out2);
                }
                map_mark.setText("" + info.get("execute_realname"));
            } else if (!Tools.isNull("" + info.get("synergy_realname"))) {
                if (!Tools.isNull("" + info.get("qd"))) {
                    map_mark.setBackgroundResource(R.drawable.icon_pharmacy_position_sign2);
                } else if (!Tools.isNull("" + info.get("ql"))) {
                    map_mark.setBackgroundResource(R.drawable.icon_pharmacy_position_out2);
                }
                map_mark.setText("" + info.get("synergy_realname"));
            }

        } else if ("2".equals(type)) {
            if (!Tools.isNull("" + info.get("execute_realname"))) {
                if (!Tools.isNull("" + info.get("qd"))) {
                    map_mark.setBackgroundResource(R.drawable.icon_hospital_position_sign2);
                } else if (!Tools.isNull("" + info.get("ql"))) {
                    map_mark.setBackgroundResource(R.drawable.icon_hospital_position_out2);
                }
                map_mark.setText("" + info.get("execute_realname"));

            } else if (!Tools.isNull("" + info.get("synergy_realname"))) {
                if (!Tools.isNull("" + info.get("qd"))) {
                    map_mark.setBackgroundResource(R.drawable.icon_hospital_position_sign2);
                } else if (!Tools.isNull("" + info.get("ql"))) {
                    map_mark.setBackgroundResource(R.drawable.icon_hospital_position_out2);
                }
                map_mark.setText("" + info.get("synergy_realname"));

            }
        } else if ("3".equals(type)) {
            if (!Tools.isNull("" + info.get("execute_realname"))) {
                if (!Tools.isNull("" + info.get("qd"))) {
                    map_mark.setBackgroundResource(R.drawable.icon_merchant_position_sign2);
                } else if (!Tools.isNull("" + info.get("ql"))) {
                    map_mark.setBackgroundResource(R.drawable.icon_merchant_position_out2);
                }
                map_mark.setText("" + info.get("execute_realname"));

            } else if (!Tools.isNull("" + info.get("synergy_realname"))) {
                if (!Tools.isNull("" + info.get("qd"))) {
                    map_mark.setBackgroundResource(R.drawable.icon_merchant_position_sign2);
                } else if (!Tools.isNull("" + info.get("ql"))) {
                    map_mark.setBackgroundResource(R.drawable.icon_merchant_position_out2);
                }
                map_mark.setText("" + info.get("synergy_realname"));

            }
        } else if ("4".equals(type)) {
            if (!Tools.isNull("" + info.get("execute_realname"))) {
                if (!Tools.isNull("" + info.get("qd"))) {
                    map_mark.setBackgroundResource(R.drawable.icon_investment_position_sign2);
                } else if (!Tools.isNull("" + info.get("ql"))) {
                    map_mark.setBackgroundResource(R.drawable.icon_investment_position_out2);
                }
                map_mark.setText("" + info.get("execute_realname"));

            } else if (!Tools.isNull("" + info.get("synergy_realname"))) {
                if (!Tools.isNull("" + info.get("qd"))) {
                    map_mark.setBackgroundResource(R.drawable.icon_investment_position_sign2);
                } else if (!Tools.isNull("" + info.get("ql"))) {
                    map_mark.setBackgroundResource(R.drawable.icon_investment_position_out2);
                }
                map_mark.setText("" + info.get("synergy_realname"));

            }
        } else if ("5".equals(type)) {
            if (!Tools.isNull("" + info.get("execute_role_realname"))) {
                if (!Tools.isNull("" + info.get("qd"))) {
                    map_mark.setBackgroundResource(R.drawable.icon_trip_position_sign2);
                } else if (!Tools.isNull("" + info.get("ql"))) {
                    map_mark.setBackgroundResource(R.drawable.icon_trip_position_out2);
                }
                map_mark.setText("" + info.get("execute_role_realname"));
            } else if (!Tools.isNull("" + info.get("synergy_realname"))) {
                if (!Tools.isNull("" + info.get("qd"))) {
                    map_mark.setBackgroundResource(R.drawable.icon_trip_position_sign2);
                } else if (!Tools.isNull("" + info.get("ql"))) {
                    map_mark.setBackgroundResource(R.drawable.icon_trip_position_out2);
                }
                map_mark.setText("" + info.get("synergy_realname"));

            }
        }
        // The view is never attached to a window, so it is measured with UNSPECIFIED specs and
        // laid out at its own measured size before its drawing cache is built and turned into a
        // Bitmap.
        view.setDrawingCacheEnabled(true);
        view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(
                0, View.MeasureSpec.UNSPECIFIED));
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        view.buildDrawingCache();
        Bitmap bitmap = Bitmap.createBitmap(view.getDrawingCache());

        return bitmap;
    }

    /**
     * Normal-icon counterpart of getView1, using the same drawables as getView; it restores a
     * marker's icon when the selection moves away or the map is tapped.
     */
    private Bitmap getView2(HashMap<String, Object> info) {
        if (view == null)
            view = View.inflate(mActivity, R.layout.item_top_remarkadd, null);
        TextView map_mark = (TextView) view.findViewById(R.id.tv_name);
        if ("1".equals(type)) {
            if (!Tools.isNull("" + info.get("execute_realname"))) {
                if (!Tools.isNull("" + info.get("qd"))) {
                    map_mark.setBackgroundResource(R.drawable.icon_pharmacy_position_sign);
                } else if (!Tools.isNull("" + info.get("ql"))) {
                    map_mark.setBackgroundResource(R.drawable.icon_pharmacy_position_out);
                }
                map_mark.setText("" + info.get("execute_realname"));

            } else if (!Tools.isNull("" + info.get("synergy_realname"))) {
                if (!Tools.isNull("" + info.get("qd"))) {
                    map_mark.setBackgroundResource(R.drawable.icon_pharmacy_position_sign);
                } else if (!Tools.isNull("" + info.get("ql"))) {
                    map_mark.setBackgroundResource(R.drawable.icon_pharmacy_position_out);
                }
                map_mark.setText("" + info.get("synergy_realname"));

            }
        } else if ("2".equals(type)) {
            if (!Tools.isNull("" + info.get("execute_realname"))) {
                if (!Tools.isNull("" + info.get("qd"))) {
                    map_mark.setBackgroundResource(R.drawable.icon_hospital_position_sign);
                } else if (!Tools.isNull("" + info.get("ql"))) {
                    map_mark.setBackgroundResource(R.drawable.icon_hospital_position_out);
                }
                map_mark.setText("" + info.get("execute_realname"));

            } else if (!Tools.isNull("" + info.get("synergy_realname"))) {
                if (!Tools.isNull("" + info.get("qd"))) {
                    map_mark.setBackgroundResource(R.drawable.icon_hospital_position_sign);
                } else if (!Tools.isNull("" + info.get("ql"))) {
                    map_mark.setBackgroundResource(R.drawable.icon_hospital_position_out);
                }
                map_mark.setText("" + info.get("synergy_realname"));

            }
        } else if ("3".equals(type)) {
            if (!Tools.isNull("" + info.get("execute_realname"))) {
                if (!Tools.isNull("" + info.get("qd"))) {
                    map_mark.setBackgroundResource(R.drawable.icon_merchant_position_sign);
                } else if (!Tools.isNull("" + info.get("ql"))) {
                    map_mark.setBackgroundResource(R.drawable.icon_merchant_position_out);
                }
                map_mark.setText("" + info.get("execute_realname"));

            } else if (!Tools.isNull("" + info.get("synergy_realname"))) {
                if (!Tools.isNull("" + info.get("qd"))) {
                    map_mark.setBackgroundResource(R.drawable.icon_merchant_position_sign);
                } else if (!Tools.isNull("" + info.get("ql"))) {
                    map_mark.setBackgroundResource(R.drawable.icon_merchant_position_out);
                }
                map_mark.setText("" + info.get("synergy_realname"));

            }
        } else if ("4".equals(type)) {
            if (!Tools.isNull("" + info.get("execute_realname"))) {
                if (!Tools.isNull("" + info.get("qd"))) {
                    map_mark.setBackgroundResource(R.drawable.icon_investment_position_sign);
                } else if (!Tools.isNull("" + info.get("ql"))) {
                    map_mark.setBackgroundResource(R.drawable.icon_investment_position_out);
                }
                map_mark.setText("" + info.get("execute_realname"));

            } else if (!Tools.isNull("" + info.get("synergy_realname"))) {
                if (!Tools.isNull("" + info.get("qd"))) {
                    map_mark.setBackgroundResource(R.drawable.icon_investment_position_sign);
                } else if (!Tools.isNull("" + info.get("ql"))) {
                    map_mark.setBackgroundResource(R.drawable.icon_investment_position_out);
                }
                map_mark.setText("" + info.get("synergy_realname"));

            }
        } else if ("5".equals(type)) {
            if (!Tools.isNull("" + info.get("execute_role_realname"))) {
                if (!Tools.isNull("" + info.get("qd"))) {
                    map_mark.setBackgroundResource(R.drawable.icon_trip_position_sign);
                } else if (!Tools.isNull("" + info.get("ql"))) {
                    map_mark.setBackgroundResource(R.drawable.icon_trip_position_out);
                }
                map_mark.setText("" + info.get("execute_role_realname"));
            } else if (!Tools.isNull("" + info.get("synergy_realname"))) {
                if (!Tools.isNull("" + info.get("qd"))) {
                    map_mark.setBackgroundResource(R.drawable.icon_trip_position_sign);
                } else if (!Tools.isNull("" + info.get("ql"))) {
                    map_mark.setBackgroundResource(R.drawable.icon_trip_position_out);
                }
                map_mark.setText("" + info.get("synergy_realname"));

            }
        }
        view.setDrawingCacheEnabled(true);
        view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(
                0, View.MeasureSpec.UNSPECIFIED));
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        view.buildDrawingCache();
        Bitmap bitmap = Bitmap.createBitmap(view.getDrawingCache());

        return bitmap;
    }

    /**
     * Non-empty role maps from initmap, read by the worker thread in list order.
     */
    ArrayList<HashMap<String, Object>> geoList = new ArrayList<>();

    /**
     * Task marker options filled by the worker thread; onMarkerClick re-adds the whole list after
     * each map clear, so task markers survive target-icon toggles.
     */
    List<OverlayOptions> markerOptions = new ArrayList<>();
    /**
     * Toggle state for taps on the target marker; false means the next tap switches to the
     * getViewOther icon.
     */
    private boolean isclick = false;
}
