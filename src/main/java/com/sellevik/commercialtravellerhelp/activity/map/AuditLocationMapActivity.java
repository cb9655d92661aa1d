/*
 * Shows one or two coordinates passed in through the launching intent on a Baidu map and, when
 * only one is given, turns a marker tap into a navigation flow. onCreate reads the intent extras,
 * draws the markers and picks a marker-click behaviour. With a single point, a tap asks for
 * location permission. The permission listener then starts the LocationClient configured in
 * initmap, and MyLocationListenner takes the fix, stores it in inherited fields, stops the client
 * and hands jtLocation to a routing method chosen by which map apps are installed. With two
 * points, a tap only shows an info window labelling the new or old position.
 */
package com.sellevik.commercialtravellerhelp.activity.map;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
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
import com.permission.Permission;
import com.permission.PermissionListener;

import java.util.ArrayList;
import java.util.List;

public class AuditLocationMapActivity extends MyMapActivity {


    private String location;

    InfoWindow mInfoWindow;
    private int markerHeight;
    private BaiduMap mMap;
    private MapView mMapView;
    // 定位相关
    private LocationClient mLocClient;
    /**
     * Set from the lat/lng extras, and overwritten by every accepted location fix in
     * MyLocationListenner.
     */
    LatLng point = null;
    /**
     * Set from the lat_1/lng_1 extras; it stays null when either is missing or unparsable, which
     * selects the single-marker path in onCreate.
     */
    LatLng point_old = null;
    View view_pop;
    TextView tv_name;
    private MarqueeText address;
    double lng1;
    private String ad_new;
    private String ad_old;
    public double mm;
    private String jtLocation;
    /**
     * isGd and isBd are set only in the single-point branch of onCreate, when the matching package
     * is installed; the location listener reads them to pick a routing method.
     */
    private boolean isGd;
    private boolean isBd;
    public String positionAddress;
    public String deviation_radius;
    /**
     * A single instance, so the same object is registered in the permission callback and
     * unregistered both in onStop and after a fix.
     */
    private MyLocationListenner listenner = new MyLocationListenner();

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // 退出时销毁地图
        mMapView.onDestroy();

    }

    @Override
    protected void onPause() {
        super.onPause();

        mMapView.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Stopping here drops any fix still pending when the activity leaves the screen; the next
        // marker tap starts the client again through the permission listener.
        if (mLocClient != null && mLocClient.isStarted()) {
            mLocClient.stop();
        }
        if (mLocClient != null) {
            mLocClient.unRegisterLocationListener(listenner);
        }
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
        initmap();
        initpopview();
        address = (MarqueeText) findViewById(R.id.address);
        ad_new = getIntent().getStringExtra("address");
        ad_old = getIntent().getStringExtra("address_old");
        address.setText(getIntent().getStringExtra("address"));

        jtLocation = getIntent().getStringExtra("location");

        hideRight();
        address = (MarqueeText) findViewById(R.id.address);
        address.setText(getIntent().getStringExtra("address"));
        // The type extra defaults to 4, which falls through to the generic title; for example,
        // type 2 gives the hospital title.
        if (3 == getIntent().getIntExtra("type", 4)) {
            setTitle("商户地点");
        } else if (2 == getIntent().getIntExtra("type", 4)) {
            setTitle("医院地点");
        } else if (1 == getIntent().getIntExtra("type", 4)) {
            setTitle("药店地点");
        } else {
            setTitle("地点");
        }

        // Both coordinate pairs arrive as strings, and lat and lng are inherited fields. A missing
        // or non-numeric extra throws and is swallowed, so if lat/lng parse but lat_1 fails, point
        // is set and point_old stays null.
        try {
            lat = Double.parseDouble(getIntent().getStringExtra("lat"));
            lng = Double.parseDouble(getIntent().getStringExtra("lng"));
            point = new LatLng(lat, lng);

            double lat1 = Double.parseDouble(getIntent().getStringExtra("lat_1"));
            lng1 = Double.parseDouble(getIntent().getStringExtra("lng_1"));
            point_old = new LatLng(lat1, lng1);
        } catch (Exception e) {

        }
        // Single-point case: the marker icon is a bitmap rendered from a layout that carries the
        // address text.
        if (point != null && point_old == null) {
            // 构建MarkerOption，用于在地图上添加Marker
            OverlayOptions option = new MarkerOptions().icon(getViewOther1(ad_new)).position(point);
            // 在地图上添加Marker，并显示
            mMap.addOverlay(option);

            // Marker点击，弹出导航
            //判断高德
            if (isAvilible(mActivity, "com.autonavi.minimap")) {
                isGd = true;
            }
            //判断百度
            if (isAvilible(mActivity, "com.baidu.BaiduMap")) {
                isBd = true;
            }
            mMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {

                @Override
                public boolean onMarkerClick(Marker marker) {
                    // Request code 100 is the only code for which the permission listener starts
                    // locating.
                    AndPermission.with(mActivity)
                            .requestCode(100)
                            .permission(Permission.LOCATION)
                            .callback(listener)
                            .start();
                    // Returning true consumes the click.
                    return true;
                }

            });
        } else if (point != null && point_old != null) {
            // Each marker carries an isNew flag in its extra Bundle, so the shared click listener
            // can tell the two markers apart.
            Bundle bundle = new Bundle();
            bundle.putBoolean("isNew", true);
            // 构建MarkerOption，用于在地图上添加Marker
            OverlayOptions option = new MarkerOptions().icon(BitmapDescriptorFactory.fromResource(R.drawable.icon_coordinate_terminal))
                    .position(point).extraInfo(bundle);
            // 在地图上添加Marker，并显示
            mMap.addOverlay(option);

            bundle = new Bundle();
            bundle.putBoolean("isNew", false);
            // 构建MarkerOption，用于在地图上添加Marker
            option = new MarkerOptions().icon(BitmapDescriptorFactory.fromResource(R.drawable.icon_coordinate_terminal_history)).position(point_old)
                    .extraInfo(bundle);
            // 在地图上添加Marker，并显示
            mMap.addOverlay(option);
            mMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {

                @Override
                public boolean onMarkerClick(Marker marker) {
                    // InfoWinodw展示的view
                    Bundle extraInfo = marker.getExtraInfo();
                    boolean isNew = extraInfo.getBoolean("isNew");

                    // The info window is anchored at the stored point or point_old, not at the
                    // marker's own position, and shifted up by the icon_coordinate_e bitmap
                    // height; for example, a 60 px bitmap gives an offset of -60.
                    View inflate = View.inflate(mActivity, R.layout.item_location_me, null);
                    TextView tv_info = (TextView) inflate.findViewById(R.id.tv_me);
                    Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.icon_coordinate_e);
                    InfoWindow infoWindow;
                    if (isNew) {
                        tv_info.setText("新位置");
                        infoWindow = new InfoWindow(inflate, point, -bitmap.getHeight());
                    } else {
                        tv_info.setText("旧位置");
                        infoWindow = new InfoWindow(inflate, point_old, -bitmap.getHeight());
                    }

                    mMap.showInfoWindow(infoWindow);

                    return true;
                }
            });
        }
        // 将地图移到到最后一个经纬度点
        mMap.setMapStatus(MapStatusUpdateFactory.newLatLngZoom(point, 18));

        Drawable drawable = getResources().getDrawable(R.drawable.icon_coordinate_terminal);
        markerHeight = drawable.getMinimumHeight();
        // Label precedence: a non-empty address gives 原坐标, otherwise 新坐标, and a missing old point
        // overrides either with 坐标.
        if (point != null) {
            if (!Tools.isNull(ad_new)) {
                tv_name.setText("原坐标");
            } else {
                tv_name.setText("新坐标");
            }
            if (point_old == null) {
                tv_name.setText("坐标");
            }
        }
    }


    /**
     * Inflates the marker layout, writes the title into client_location_mark_1 when Tools.isNull
     * does not report it as absent, and snapshots the view into a BitmapDescriptor. An absent
     * title leaves the layout's default text.
     */
    public BitmapDescriptor getViewOther1(String tv_title) {
        // 转化自定义View为Bitmap对象
        // 将该layout转换为view
        View view = LayoutInflater.from(this).inflate(R.layout.item_location_location_dh, null);

        if (!Tools.isNull(tv_title)) {
            TextView client_location_mark = (TextView) view.findViewById(R.id.client_location_mark_1);
            client_location_mark.setText(tv_title);
            client_location_mark.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    ToastHelper.show(mActivity, "");
                }
            });
        }


        BitmapDescriptor bitmap = BitmapDescriptorFactory.fromView(view);

        return bitmap;
    }


    /**
     * Collects the name of every installed package and checks membership; returns false when the
     * package manager gives back a null list.
     */
    private boolean isAvilible(Context context, String packageName) {
        //获取packagemanager
        final PackageManager packageManager = context.getPackageManager();
        //获取所有已安装程序的包信息
        List<PackageInfo> packageInfos = packageManager.getInstalledPackages(0);
        //用于存储所有已安装程序的包名
        List<String> packageNames = new ArrayList<String>();
        //从pinfo中将包名字逐一取出，压入pName list中
        if (packageInfos != null) {
            for (int i = 0; i < packageInfos.size(); i++) {
                String packName = packageInfos.get(i).packageName;
                packageNames.add(packName);
            }
        }
        //判断packageNames中是否有目标程序的包名，有TRUE，没有FALSE
        return packageNames.contains(packageName);
    }


    @Override
    public void onClick(View v) {
        super.onClick(v);
        // The locate button redraws the terminal marker at point and pans without changing zoom.
        // Because an accepted fix replaces point, this can mark the device's position rather than
        // the intent coordinate.
        if (v.getId() == R.id.btn_location) {
            if (point != null) {
                mMap.addOverlay(new MarkerOptions().icon(BitmapDescriptorFactory.fromResource(R.drawable.icon_coordinate_terminal)).position(point));
                mMap.setMapStatus(MapStatusUpdateFactory.newLatLng(point));
            }
        }

    }


    /**
     * Must run before the end of onCreate, which writes into tv_name.
     */
    public void initpopview() {
        Drawable drawable = getResources().getDrawable(R.drawable.icon_gcoding);
        view_pop = getLayoutInflater().inflate(R.layout.pop_map_view, null);
        tv_name = (TextView) view_pop.findViewById(R.id.tv_name);
    }

    /**
     * Must run before anything in onCreate touches mMap. The client is only configured here; it
     * starts on permission success.
     */
    private void initmap() {
        mMapView = (MapView) findViewById(R.id.bmapView);
        mMap = mMapView.getMap();
        mMapView.showZoomControls(true);
        // 定位初始化
        mLocClient = new LocationClient(this);
        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);// 设置定位模式
        option.disableCache(true);// 禁止启用缓存定位
        // setScanSpan is called twice, and the later 5000 ms value is the one the option keeps.
        // The listener stops the client after the first accepted fix.
        option.setScanSpan(0);
        option.setOpenGps(true);// 打开gps
        option.setAddrType("all");// 返回的定位结果包含地址信息
        // bd09ll coordinates match the Baidu map's own coordinate system, so a fix can be plotted
        // directly.
        option.setCoorType("bd09ll");// 返回的定位结果是百度经纬度
        option.setScanSpan(5000);// 设置发起定位请求的间隔时间为5000ms
        option.disableCache(true);// 禁止启用缓存定位
        mLocClient.setLocOption(option);

    }

    /**
     * Registers the shared listener only when the client is not running, then either asks a
     * running client for another fix or starts it.
     */
    private PermissionListener listener = new PermissionListener() {
        @Override
        public void onSucceed(int requestCode, List<String> grantPermissions) {
            // hasPermission rechecks the grant, so onSucceed can still end with the permission
            // toast.
            if (AndPermission.hasPermission(mActivity, grantPermissions)) {
                if (requestCode == 100) {
                    if (!mLocClient.isStarted() && listenner != null) {
                        mLocClient.registerLocationListener(listenner);
                    }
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

        @Override
        public void onFailed(int requestCode, List<String> deniedPermissions) {
            if (requestCode == 100) {
                ToastHelper.show(mContext, "请开启定位权限");
            }

            // A denial under request code 100 or 200 shows the same prompt to enable location
            // permission.
            if (requestCode == 200) {

                ToastHelper.show(mContext, "请开启定位权限");
            }
        }
    };

    /**
     * 定位SDK监听函数
     */
    public class MyLocationListenner implements BDLocationListener {

        @Override
        public void onReceiveLocation(BDLocation location) {
            // endDialog runs first, so it is called on every outcome, including null and rejected
            // fixes.
            endDialog(false);
            if (location == null) {
                ToastHelper.show(AuditLocationMapActivity.this, "定位失败，请重试");
                return;
            }
            // Only GPS, network and offline location types count as a fix. Any other type returns
            // early, with a toast only for server error, network exception and criteria exception.
            if (!(location.getLocType() == BDLocation.TypeGpsLocation || location.getLocType() == BDLocation.TypeNetWorkLocation
                    || location.getLocType() == BDLocation.TypeOffLineLocation
                    || location.getLocType() == BDLocation.TypeOffLineLocationNetworkFail)) {
                if (location.getLocType() == BDLocation.TypeServerError) {
                    ToastHelper.show(mContext, "应用未获取到定位权限，请开启应用定位权限后重试");
                } else if (location.getLocType() == BDLocation.TypeNetWorkException) {
                    ToastHelper.show(mContext, "当前网络有波动，请稍候重试");
                } else if (location.getLocType() == BDLocation.TypeCriteriaException) {
                    ToastHelper.show(mContext, "应用未获取到定位权限，请开启应用定位权限后重试");
                }
                return;
            }
            // An accepted fix replaces point, feeds the my-location layer with its accuracy radius
            // and recentres the map.
            point = new LatLng(location.getLatitude(), location.getLongitude());
            MyLocationData locData = new MyLocationData.Builder().accuracy(location.getRadius())
                    .latitude(location.getLatitude()).longitude(location.getLongitude()).build();

            mMap.setMyLocationData(locData);
            MyLocationConfiguration.LocationMode locationMode = MyLocationConfiguration.LocationMode.NORMAL;
            MyLocationConfiguration config = new MyLocationConfiguration(locationMode, true, getViewBitmap());
            mMap.setMyLocationConfigeration(config);
            mMap.setMapStatus(MapStatusUpdateFactory.newLatLng(new LatLng(location.getLatitude(), location.getLongitude())));
            if (point == null) {
                return;
            }
            // nowLat, nowLng and positionAddress1 are inherited fields; the coordinates are stored
            // as strings, so a latitude of 39.9 becomes "39.9".
            nowLat = location.getLatitude() + "";
            nowLng = location.getLongitude() + "";
            positionAddress1 = location.getAddrStr();
            deviation_radius = location.getRadius() + "";
            // Stopping and unregistering after the first accepted fix makes locating one-shot per
            // tap, despite the 5000 ms scan span.
            mLocClient.stop();
            mLocClient.unRegisterLocationListener(listenner);
            // If both checked packages are installed, a choice dialog is shown; if only one is,
            // its routing method runs directly; if neither is, getWeb is the fallback. Each
            // receives the jtLocation extra.
            if (isGd && isBd) {
                showCustomDialogDh(jtLocation);
            } else if (isGd) {
                invokingGD(jtLocation);
            } else if (isBd) {
                invokingBD(jtLocation);
            } else {
                getWeb(jtLocation);
            }
        }

        public void onReceivePoi(BDLocation poiLocation) {
        }
    }


}
