/*
 * Offers three buttons that get the device location in different ways: Baidu's LocationClient, the
 * system network provider, and a conversion through Point of the last system fix. The Baidu client
 * is set up once in onCreate for a one-time bd09ll fix with address details, and its results
 * arrive in MyLocationListenner. The system button registers mLocationListener, which shows each
 * fix and stores it in gbLat/gbLng. The third button only converts those stored values, so it
 * depends on a system fix having arrived first; otherwise it converts 0,0. onDestroy removes the
 * system listener.
 */
package com.sellevik.commercialtravellerhelp.fragment;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.model.LatLng;
import com.sellevik.commercialtravellerhelp.BaseActivity;
import com.sellevik.commercialtravellerhelp.R;
import com.sellevik.commercialtravellerhelp.view.ToastHelper;

public class LocationGoogleActivity extends BaseActivity {
    private TextView tv_bd_location, btn_bd_location;
    private TextView btn_xt_location, tv_xt_location;
    private TextView btn_gb_location, tv_gb_location;
    private LocationClient mLocClient;
    /**
     * Hold the last system fix; both remain 0 until onLocationChanged first runs.
     */
    private double gbLat = 0;
    private double gbLng = 0;

    @Override
    protected void onCreate(Bundle arg0) {
        super.onCreate(arg0);
        setContentView(R.layout.activity_location_google);
        setTitle("定位");
        hideRight();
        tv_bd_location = (TextView) findViewById(R.id.tv_bd_location);
        btn_bd_location = (TextView) findViewById(R.id.btn_bd_location);
        tv_xt_location = (TextView) findViewById(R.id.tv_xt_location);
        btn_xt_location = (TextView) findViewById(R.id.btn_xt_location);
        tv_gb_location = (TextView) findViewById(R.id.tv_gb_location);
        btn_gb_location = (TextView) findViewById(R.id.btn_gb_location);
        // All three buttons are routed to this activity's onClick override.
        btn_bd_location.setOnClickListener(this);
        btn_xt_location.setOnClickListener(this);
        btn_gb_location.setOnClickListener(this);

        mLocClient = new LocationClient(this);
        mLocClient = new LocationClient(getApplicationContext());     //声明LocationClient类
        // listenner is already non-null here because field initializers run when the activity is
        // constructed, before onCreate.
        mLocClient.registerLocationListener(listenner);    //注册监听函数
        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        option.setOpenGps(true);
        option.setAddrType("all");// 可选，设置返回地址信息
        option.setCoorType("bd09ll");// 可选，设置返回经纬度坐标类型，默认gcj02
        option.setScanSpan(0);// 可选，设置发起定位请求的间隔，int类型，单位ms, 如果设置为0，则代表单次定位，即仅定位一次，默认为0，如果设置非0，需设置1000ms以上才有效。
        option.disableCache(true);// 可选，默认false,禁止启用缓存定位
        option.setIsNeedAddress(true);//可选，设置是否需要地址信息，默认不需要
        option.setOpenGps(true);//可选，默认false,设置是否使用gps
        option.setLocationNotify(true);////可选，默认false，设置是否当GPS有效时按照1S/1次频率输出GPS结果
        option.setIsNeedLocationDescribe(true);//可选，默认false，设置是否需要位置语义化结果，可以在BDLocation.getLocationDescribe里得到，结果类似于“在北京天安门附近”
        option.setIsNeedLocationPoiList(true);//可选，默认false，设置是否需要POI结果，可以在BDLocation.getPoiList里得到
        option.setIgnoreKillProcess(false);//可选，默认true，定位SDK内部是一个SERVICE，并放到了独立进程，设置是否在stop的时候杀死这个进程，默认杀死
        option.SetIgnoreCacheException(false);//可选，默认false，设置是否收集CRASH信息，默认收集
        option.setEnableSimulateGps(false);//可选，默认false，设置是否需要过滤gps仿真结果，默认需要
        option.setNeedDeviceDirect(true);//返回的定位结果是否包含手机机头的方向
        mLocClient.setLocOption(option);
    }

    @Override
    public void onClick(View v) {
        // super.onClick runs first so that BaseActivity's own click handling is kept.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btn_bd_location:
                showDialog(false, "定位中..");
                // The first press starts the client, which produces a fix; later presses ask the
                // running client for a new one.
                if (mLocClient.isStarted()) {
                    mLocClient.requestLocation();
                    mLocClient.requestOfflineLocation();
                } else {
                    mLocClient.start();
                }
                break;
            case R.id.btn_xt_location:
                showDialog(false, "定位中..");
                getLocation();
                break;
            case R.id.btn_gb_location:
                // Point takes longitude first. The stored fix goes through two Point conversions,
                // and the result is printed as "lat,lng".
                Point gcj = new Point(gbLng, gbLat);
                gcj = gcj.wgs_gcj_encrypts();

                Point coord = new Point(gcj.getLng(), gcj.getLat());
                coord = coord.google_bd_encrypt();
                tv_gb_location.setText(coord.getLat() + "," + coord.getLng());
                break;
        }
    }


    public class MyLocationListenner implements BDLocationListener {

        @Override
        public void onReceiveLocation(BDLocation location) {
            // The progress dialog is closed before the result is checked, so every callback ends
            // it, including failures.
            endDialog(false);
            if (location == null) {
                ToastHelper.show(LocationGoogleActivity.this, "定位失败，请重试");
                return;
            }
            // For these result codes the latitude and longitude are shown separated by a space.
            if (location.getLocType() == 61 || location.getLocType() == 161 || location.getLocType() == 66 || location.getLocType() == 68 || location.getLocType() == 67) {
                LatLng mlatLng = new LatLng(location.getLatitude(),
                        location.getLongitude());
                tv_bd_location.setText(location.getLatitude() + " " + location.getLongitude());
            } else {
                // Codes 62 and 167 show the same permission message and 63 a network message; any
                // other code closes the dialog without feedback.
                if (location.getLocType() == 62) {
                    ToastHelper.show(mContext, "应用未获取到定位权限，请开启应用定位权限后重试");
                } else if (location.getLocType() == 63) {
                    ToastHelper.show(mContext, "当前网络有波动，请稍候重试");
                } else if (location.getLocType() == 167) {
                    ToastHelper.show(mContext, "应用未获取到定位权限，请开启应用定位权限后重试");
                }
            }
        }

        public void onReceivePoi(BDLocation poiLocation) {
        }
    }

    private MyLocationListenner listenner = new MyLocationListenner();

    /**
     * 得到位置
     */
    void getLocation() {
        Context context = mActivity.getApplicationContext();
        // 获取位置管理服务
        LocationManager locationManager = (LocationManager) this.getSystemService(Context.LOCATION_SERVICE);
        // Only the network provider is used; if it is disabled the dialog is closed and nothing is
        // shown.
        if (locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
            // The method returns only when both location permissions are denied, and it does not
            // ask for them.
            if (ActivityCompat.checkSelfPermission(mActivity, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(mActivity, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                endDialog(false);
                return;
            }
            // The minimum interval is 300000 ms and the minimum distance 1 m. Updates keep
            // arriving until onDestroy removes the listener.
            locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 300000, 1, mLocationListener); // 注册位置监听器
        } else {
            endDialog(false);
        }
    }

    @Override
    protected void onDestroy() {
        LocationManager locationManager = (LocationManager) this.getSystemService(Context.LOCATION_SERVICE);
        // Runs even if no updates were ever requested.
        locationManager.removeUpdates(mLocationListener);
        super.onDestroy();
    }

    /**
     * 异步监听位置变化
     */
    LocationListener mLocationListener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            endDialog(false);
            // Each fix overwrites the coordinates that the conversion button reads.
            gbLat = location.getLatitude();
            gbLng = location.getLongitude();
            tv_xt_location.setText(location.getLatitude() + " " + location.getLongitude());
        }

        @Override
        public void onStatusChanged(String s, int i, Bundle bundle) {

        }

        @Override
        public void onProviderEnabled(String s) {

        }

        @Override
        public void onProviderDisabled(String s) {

        }
    };
}
