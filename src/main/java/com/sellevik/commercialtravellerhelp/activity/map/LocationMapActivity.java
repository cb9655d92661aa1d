/*
 * Shows a target position passed in through intent extras on a Baidu map, with an optional sign-in
 * range polygon, and uses one device location fix to start navigation to it. onCreate reads the
 * extras, initmap builds the map, a single-shot LocationClient and a GeoCoder, and the marker or
 * polygon is drawn afterwards. Tapping the marker requests location permission with code 100; on
 * success the permission listener registers MyLocationListenner and starts the client.
 * onReceiveLocation then shows the device position, stores it and, for non-task screens, hands
 * jtLocation to a navigation helper chosen by the isGd and isBd flags. onStop stops the client and
 * unregisters the listener.
 */
package com.sellevik.commercialtravellerhelp.activity.map;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.Polygon;
import com.baidu.mapapi.map.PolygonOptions;
import com.baidu.mapapi.map.Stroke;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.sellevik.commercialtravellerhelp.MyMapActivity;
import com.sellevik.commercialtravellerhelp.R;
import com.sellevik.commercialtravellerhelp.utils.Tools;
import com.sellevik.commercialtravellerhelp.view.MarqueeText;
import com.sellevik.commercialtravellerhelp.view.ToastHelper;
import com.permission.AndPermission;
import com.permission.Permission;
import com.permission.PermissionListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class LocationMapActivity extends MyMapActivity {

	private MapView mMapView;
	private BaiduMap mMap;
	private LocationClient mLocClient;
	private String jtLocation;
	/**
	 * Target position from the "lat" and "lng" extras; stays null when either is missing or not
	 * numeric, and is overwritten by the device position once a fix arrives.
	 */
	LatLng point = null;
	private MarqueeText address;
	/**
	 * Range vertices, each map holding "lat" and "lng" values whose string form must parse as a
	 * double.
	 */
	private ArrayList<HashMap<String, Object>> sign_range_list;
	private Polygon polygon;
	private boolean isTask = false;
	private String name;
	/**
	 * Handles the result of the marker tap's permission request (code 100); code 200 only ever
	 * gets the failure toast here.
	 */
	private PermissionListener listener = new PermissionListener() {
		@Override
		public void onSucceed(int requestCode,
				List<String> grantPermissions) {

			// 权限申请成功回调。
			if (AndPermission.hasPermission(mActivity, grantPermissions)) {
				if (requestCode == 100) {

					// Registers only while the client is stopped, because onStop unregisters the
					// listener, so this re-adds it after the activity returns.
					if (!mLocClient.isStarted() && null != listenner) {
						mLocClient.registerLocationListener(listenner);
					}
					// A running client is asked for a fresh fix; a stopped one is started, and
					// with scan span 0 that yields a single fix.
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
		public void onFailed(int requestCode,
				List<String> deniedPermissions) {
			if (requestCode == 100) {
				ToastHelper.show(mContext, "请开启定位权限");
			}
			if (requestCode == 200) {
				ToastHelper.show(mContext, "请开启定位权限");
			}
		}
	};

	private MyLocationListenner listenner = new MyLocationListenner();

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

		isTask = getIntent().getBooleanExtra("isTask", false);
		name = getIntent().getStringExtra("name");
		jtLocation = getIntent().getStringExtra("location");

		// A missing or unparsable extra makes parseDouble throw, so point stays null and no
		// marker, click handler or reverse geocode follows; lat may still be set if only lng
		// fails.
		try {
			lat = Double.parseDouble(getIntent().getStringExtra("lat"));
			lng = Double.parseDouble(getIntent().getStringExtra("lng"));
			point = new LatLng(lat, lng);
		} catch (Exception e) {
		}

		// Must run after point and jtLocation are read, since it decides whether to reverse
		// geocode, and before any overlay is added, since it creates mMap.
		initmap();

		address = (MarqueeText) findViewById(R.id.address);
		address.setText(getIntent().getStringExtra("address"));

		// The title depends on the "type" extra; types "5" and "6" also hide the address row.
		if ("3".equals(getIntent().getStringExtra("type")))
			setTitle("商户地点");
		else if ("2".equals(getIntent().getStringExtra("type")))
			setTitle("医院地点");
		else if ("1".equals(getIntent().getStringExtra("type")))
			setTitle("药店地点");
		else if ("5".equals(getIntent().getStringExtra("type"))) {
			setTitle("签到地点");
			findViewById(R.id.ll_address).setVisibility(View.GONE);
		} else if ("6".equals(getIntent().getStringExtra("type"))) {
			setTitle("签离地点");
			findViewById(R.id.ll_address).setVisibility(View.GONE);
		} else
			setTitle("地点");
		hideRight();

		sign_range_list = (ArrayList<HashMap<String, Object>>) getIntent()
				.getSerializableExtra("sign_range_list");
		if (sign_range_list != null && sign_range_list.size() > 2)
			drawPolygon();

		if (point != null) {

			// Non-task screens render jtLocation text into the marker image; task screens use a
			// fixed drawable.
			if (!isTask) {
				OverlayOptions option = new MarkerOptions()
						.icon(getViewOther1(jtLocation)).position(point);
				mMap.addOverlay(option);
			} else {
				OverlayOptions option = new MarkerOptions()
						.icon(BitmapDescriptorFactory
								.fromResource(R.drawable.icon_coordinate_terminal))
						.position(point);
				mMap.addOverlay(option);
			}
			if (sign_range_list == null || sign_range_list.size() <= 2)
				mMap.setMapStatus(MapStatusUpdateFactory.newLatLng(point));

			// These flags are set once here and read later in onReceiveLocation to pick the
			// navigation route.
			if (isAvilible(mActivity, "com.autonavi.minimap")) {
				isGd = true;
			}

			if (isAvilible(mActivity, "com.baidu.BaiduMap")) {
				isBd = true;
			}

			mMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {

				@Override
				public boolean onMarkerClick(Marker marker) {
					AndPermission.with(mActivity).requestCode(100)
							.permission(Permission.LOCATION).callback(listener)
							.start();
					// Returning true consumes the tap so the map does no default handling.
					return true;
				}
			});
		}

	}

	/**
	 * Removing the previous polygon first keeps a repeated call from stacking overlays.
	 */
	private void drawPolygon() {
		if (polygon != null)
			polygon.remove();

		List<LatLng> list = new ArrayList<LatLng>();
		LatLng point = null;
		for (int i = 0; i < sign_range_list.size(); i++) {
			HashMap<String, Object> hashMap = sign_range_list.get(i);
			// Concatenating with "" lets numeric or string values be parsed alike; a missing key
			// becomes "null" and throws NumberFormatException.
			point = new LatLng(
					Double.parseDouble(hashMap.get("lat") + ""),
					Double.parseDouble(hashMap.get("lng") + ""));
			list.add(point);
		}

		// 设置多边形的边框
		OverlayOptions ooPolygon;

		// point holds the last vertex parsed, so with three vertices the map centres on the third,
		// not on the polygon's middle.
		mMap.setMapStatus(MapStatusUpdateFactory.newLatLng(point));
		// Stroke is 5 pixels wide; colours are ARGB, so the fill is mostly transparent.
		ooPolygon = new PolygonOptions().points(list)
				.stroke(new Stroke(5, 0xAAF01E1E)).fillColor(0x20FF0064);

		polygon = (Polygon) mMap.addOverlay(ooPolygon);
	}

	@Override
	protected void onStop() {
		super.onStop();
		// 关闭定位图层
		if (mLocClient != null && mLocClient.isStarted()) {
			mLocClient.stop();
		}
		if (null != mLocClient) {
			mLocClient.unRegisterLocationListener(listenner);
		}

	}

	// 逆地址编码
	GeoCoder search;

	public class MyLocationListenner implements BDLocationListener {

		@Override
		public void onReceiveLocation(BDLocation location) {
			// Runs before any check so the dialog closes on every outcome, including a null
			// location.
			endDialog(false);
			if (location == null) {
				ToastHelper.show(LocationMapActivity.this, "定位失败，请重试");
				return;
			}
			// Offline results, including the offline one given when the network fails, are
			// accepted as a usable position here. The offline failure type is not.
			if (location.getLocType() == BDLocation.TypeGpsLocation
					|| location.getLocType() == BDLocation.TypeNetWorkLocation
					|| location.getLocType() == BDLocation.TypeOffLineLocation
					|| location.getLocType() == BDLocation.TypeOffLineLocationNetworkFail) {
				// Replaces the target point, so the btn_location button later recentres on the
				// device instead of the target.
				point = new LatLng(location.getLatitude(),
						location.getLongitude());
				// Accuracy uses the fix radius so the location layer can show its uncertainty.
				MyLocationData locData = new MyLocationData.Builder()
						.accuracy(location.getRadius())
						.latitude(location.getLatitude())
						.longitude(location.getLongitude()).build();

				// 设置定位数据
				mMap.setMyLocationData(locData);
				// 设置定位图层的配置（定位模式，是否允许方向信息，用户自定义定位图标）
				MyLocationConfiguration config = new MyLocationConfiguration(
						MyLocationConfiguration.LocationMode.NORMAL, true,
						getViewBitmap());
				mMap.setMyLocationConfigeration(config);

				mMap.setMapStatus(MapStatusUpdateFactory.newLatLng(new LatLng(
						location.getLatitude(), location.getLongitude())));
				if (point == null) {
					return;
				}
				// Kept as strings for the navigation helpers called below.
				nowLat = location.getLatitude() + "";
				nowLng = location.getLongitude() + "";
				positionAddress1 = location.getAddrStr();

				// Both map packages present gives a choice dialog, exactly one calls its own
				// helper, and neither falls back to getWeb.
				if (!isTask) {
					if (isGd && isBd)
						showCustomDialogDh(jtLocation);
					else if (isGd)
						invokingGD(jtLocation);
					else if (isBd)
						invokingBD(jtLocation);
					else
						getWeb(jtLocation);

				}

				// Stopping after the first accepted fix makes each marker tap produce one
				// navigation request.
				if (mLocClient != null && mLocClient.isStarted()) {
					mLocClient.stop();
				}

			} else if (location.getLocType() == BDLocation.TypeCriteriaException) {
				ToastHelper.show(mContext, "应用未获取到定位权限，请开启应用定位权限后重试");
			} else if (location.getLocType() == BDLocation.TypeNetWorkException) {
				ToastHelper.show(mContext, "当前网络有波动，请稍候重试");
			} else if (location.getLocType() == BDLocation.TypeServerError) {
				ToastHelper.show(mContext, "应用未获取到定位权限，请开启应用定位权限后重试");
			}
		}

		public void onReceivePoi(BDLocation poiLocation) {
		}

	}

	/**
	 * 检测目标app是否安装
	 */
	private boolean isGd, isBd;

	/**
	 * Builds the names of every installed package, then checks membership with a linear search; a
	 * null list yields false.
	 */
	private boolean isAvilible(Context context, String packageName) {
		final PackageManager packageManager = context.getPackageManager();// 获取packagemanager
		List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);// 获取所有已安装程序的包信息
		List<String> pName = new ArrayList<String>();// 用于存储所有已安装程序的包名

		if (pinfo != null) {
			for (int i = 0; i < pinfo.size(); i++) {
				pName.add(pinfo.get(i).packageName);
			}
		}
		return pName.contains(packageName);// 判断pName中是否有目标程序的包名，有TRUE，没有FALSE
	}

	/**
	 * 地图mark-1
	 */

	public BitmapDescriptor getViewOther1(final String innerstoreAddress) {

		View view1 = LayoutInflater.from(this).inflate(
				R.layout.item_location_location_dh, null);
		// With an empty address the inflated layout is rendered without text.
		if (!Tools.isNull(innerstoreAddress)) {
			TextView clientName = (TextView) view1
					.findViewById(R.id.client_location_mark_1);
			clientName.setText(innerstoreAddress);
			clientName.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					ToastHelper.show(mActivity, "");

				}
			});
		}
		// The view is drawn into a bitmap, so the map shows a static image of it.
		return BitmapDescriptorFactory.fromView(view1);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		if (v.getId() == R.id.btn_location) {
			if (point != null) {
				mMap.setMapStatus(MapStatusUpdateFactory.newLatLng(point));
			}
		}

	}

	private void initmap() {
		mMapView = (MapView) findViewById(R.id.bmapView);
		mMap = mMapView.getMap();
		// Zoom level 18 is applied before any centring, so later newLatLng updates keep this zoom.
		mMap.setMapStatus(MapStatusUpdateFactory.zoomTo(18));

		mMapView.showZoomControls(true);
		// 定位初始化
		mLocClient = new LocationClient(this);
		LocationClientOption option = new LocationClientOption();
		option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
		option.disableCache(true);// 禁止启用缓存定位
		// 打开gps
		option.setOpenGps(true);
		option.setAddrType("all");// 返回的定位结果包含地址信息
		option.setCoorType("bd09ll");// 返回的定位结果是百度经纬度,默认值gcj02
		// Scan span 0 makes the client deliver one fix per start instead of periodic updates.
		option.setScanSpan(0);
		option.disableCache(true);// 禁止启用缓存定位
		mLocClient.setLocOption(option);
		// 在使用SDK各组间之前初始化context信息，传入ApplicationContext
		SDKInitializer.initialize(getApplicationContext());

		// 初始化搜索模块，注册事件监听
		search = GeoCoder.newInstance();
		search.setOnGetGeoCodeResultListener(listenerr);
		// Reverse geocoding runs only when no location text was passed but coordinates were.
		if (Tools.isNull(jtLocation) && point != null) {
			// 通过经纬度反查地址
			ReverseGeoCodeOption geoCodeOption = new ReverseGeoCodeOption();
			geoCodeOption.location(point);
			// The result arrives asynchronously; the marker built in onCreate uses jtLocation as
			// it was then, while onReceiveLocation reads it later.
			search.reverseGeoCode(geoCodeOption);
		}
	}

	// 逆地址编码
	OnGetGeoCoderResultListener listenerr = new OnGetGeoCoderResultListener() {
		// 地址转换回调
		public void onGetGeoCodeResult(GeoCodeResult result) {
			// Forward geocoding is never requested here; this callback only closes the dialog.
			endDialog(false);
			if (result == null
					|| result.error != SearchResult.ERRORNO.NO_ERROR) {
				return;

			}
		}

		// 逆地址编码
		public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
			if (result == null
					|| result.error != SearchResult.ERRORNO.NO_ERROR) {
				return;

			}
			String province = result.getAddressDetail().province;
			String city = result.getAddressDetail().city;
			String district = result.getAddressDetail().district;
			String street = result.getAddressDetail().street
					+ result.getAddressDetail().streetNumber;

			// Parts are joined with no separators, e.g. province "A", city "B", district "C",
			// street "D", number "5" give "ABCD5".
			jtLocation = province + city + district + street;
		}
	};

}
