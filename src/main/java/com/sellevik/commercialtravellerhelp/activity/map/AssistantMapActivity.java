/*
 * Shows a Baidu map, takes one high-accuracy location fix, and returns a cropped map snapshot plus
 * coordinates to the calling activity. On create, initmap starts the LocationClient and
 * MyLocationListenner stores each accepted fix in point while centring the map on it. Pressing
 * btn_ok recentres on point and posts message 1, so handler asks the map for a snapshot. The
 * snapshot callback crops the image, writes it as a PNG and finishes with RESULT_OK, carrying a
 * latlng extra and a path extra. point is shared between the listener and onClick and stays null
 * until the first accepted fix.
 */
package com.sellevik.commercialtravellerhelp.activity.map;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.model.LatLng;
import com.sellevik.commercialtravellerhelp.CtHelpApplication;
import com.sellevik.commercialtravellerhelp.MyMapActivity;
import com.sellevik.commercialtravellerhelp.R;
import com.sellevik.commercialtravellerhelp.activity.assistant.AssistantActivity;
import com.sellevik.commercialtravellerhelp.utils.Tools;
import com.sellevik.commercialtravellerhelp.utils.Utility;
import com.sellevik.commercialtravellerhelp.view.MarqueeText;
import com.sellevik.commercialtravellerhelp.view.ToastHelper;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 助手地图定位
 */
public class AssistantMapActivity extends MyMapActivity {

	private MapView mMapView;
	private BaiduMap mMap;
	private MarqueeText address;
	private   LocationClient mLocClient;
	 
	LatLng point;
	
		/**
		 * Message 1 is the only message handled: it starts the asynchronous snapshot, whose result
		 * arrives in callback.
		 */
		private Handler handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
			if (msg.what == 1) {
				mMap.snapshot(callback);
			}
		}
	};
	private MyLocationListenner listenner = new MyLocationListenner();
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (mLocClient != null)
			mLocClient.stop();
		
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
		findViewById(R.id.ll_address).setVisibility(View.GONE);
		findViewById(R.id.map_ts).setVisibility(View.VISIBLE);
		isOPen(this);
		initmap();
		 // Stores the array that the snapshot callback later uses to compute its crop rectangle;
		 // it must be set before any snapshot is taken.
		 Config.deviceWidthHeight=DensityUtil.getDeviceInfo(this);
		setListener();
		
		 findViewById(R.id.btn_ok).setOnClickListener(this);
		 findViewById(R.id.btn_location).setOnClickListener(this);
		 setTitle("定位");
		 showDialog(false, "定位中..");
		 setRight("收藏");
		
	}
    private String address1;
	private void setListener(){
		mMap.setOnMapClickListener(new BaiduMap.OnMapClickListener() {
			
			@Override
			public void onMapClick(LatLng latLng) {
				
				
			}
			
			@Override
			public boolean onMapPoiClick(MapPoi poi) {
				
				if( poi!=null){
					String name = poi.getName();
					Toast.makeText(AssistantMapActivity.this, name, Toast.LENGTH_SHORT).show();
				}
				
				return false;
			}
		});
		
	}
	
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.btn_ok:
			if (point == null) {
				ToastHelper.show(mContext, "定位失败，请重试");
				break;
			}
			showDialog(false, "定位保存中..");
			// Recentres on the last fix before the snapshot; point is only set after a successful
			// location, so nothing is saved before the first fix.
			mMap.setMapStatus(MapStatusUpdateFactory.newLatLng(point));
			// The snapshot is started from a handler message rather than directly, so it runs in a
			// later main-thread message after setMapStatus has returned.
			handler.sendEmptyMessage(1);
			
			break;

		case R.id.btn_location:

			showDialog(false, "定位中..");

			// Because initmap asks for a single fix, a new fix needs either requestLocation on a
			// running client or start on a stopped one.
			if (mLocClient.isStarted()) {
				mLocClient.requestLocation();
			} else {
				mLocClient.start();
			}
			break;
		}
	}
	

	public class MyLocationListenner implements BDLocationListener {
		@Override
		public void onReceiveLocation(BDLocation location) {
			AssistantMapActivity.this.endDialog(false);
			if (location == null) {
				AssistantMapActivity.this.endDialog(false);
				ToastHelper.show(AssistantMapActivity.this, "定位失败，请重试");
				return;
			} else {
				// Only GPS, network and the two offline result types count as a fix; any of them
				// overwrites point and centres the map.
				if (location.getLocType() == BDLocation.TypeGpsLocation
						|| location.getLocType() == BDLocation.TypeNetWorkLocation 
						|| location.getLocType() == BDLocation.TypeOffLineLocationNetworkFail
						|| location.getLocType() == BDLocation.TypeOffLineLocation
						) {
					 point = new LatLng(location.getLatitude(),
							location.getLongitude());

					MyLocationData locData = new MyLocationData.Builder()
							.accuracy(location.getRadius())
							.latitude(location.getLatitude())
							.longitude(location.getLongitude()).build();

					mMap.setMyLocationData(locData);
					
					 address1 = location.getAddrStr();
					 
					MyLocationConfiguration config = new MyLocationConfiguration(
							MyLocationConfiguration.LocationMode.NORMAL, true,
							getViewBitmap());

					 mMap.setMyLocationConfigeration(config);
					 mMap.setMapStatus(MapStatusUpdateFactory.newLatLng(new LatLng(location.getLatitude(),
							 location.getLongitude())));
				} else if (location.getLocType() == 62) {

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
	
	
	/**
	 * 初始化地图
	 */
	
	private void initmap(){
		 mMapView = (MapView) findViewById(R.id.bmapView);
		
		 mMap = mMapView.getMap();
	   // Sets zoom 18 before the first fix, so the centring done in the listener keeps this close
	   // zoom.
	   mMap.setMapStatus(MapStatusUpdateFactory.zoomTo(18));
	 
	    mMapView.showZoomControls(true);
	   
		 mMap.setMyLocationEnabled(true);
		 mLocClient = new LocationClient(this);
		 mLocClient.registerLocationListener(listenner);
		LocationClientOption option = new LocationClientOption();
		option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
		option.disableCache(true);
		// A scan span of 0 asks for one fix rather than periodic updates.
		option.setScanSpan(0);
		option.setOpenGps(true);// 使用gps
		option.setAddrType("all");// 返回的定位结果包含地址信息
		// bd09ll coordinates match the LatLng values that are passed straight to the Baidu map and
		// into the latlng extra.
		option.setCoorType("bd09ll"); // 设置坐标类型
		 mLocClient.setLocOption(option);
		mLocClient.start();
		
		
	}
	BaiduMap.SnapshotReadyCallback callback = new BaiduMap.SnapshotReadyCallback() {
		public void onSnapshotReady(Bitmap bitmap) {
			System.out.println("testonGetCurrentMap");
			// The file name is the current time in milliseconds, followed by the user's role id,
			// then .png.
			String picName = System.currentTimeMillis()+CtHelpApplication.getInstance().getUserInfo().getRole_id()+".png";
			File file = null;
			// When external storage is not mounted, the callback shows a message, closes the
			// dialog and returns, so the activity stays open with no result set.
			if (Environment.MEDIA_MOUNTED.equals(Environment
					.getExternalStorageState())) {
				String imgCacheDir = Tools.getCachePath("assist", "imgCache");
				file = new File(imgCacheDir);
				if (!file.exists()) {
					file.mkdirs();
				}
				file = new File(imgCacheDir+"/"+picName);
				
				try {
					FileOutputStream out = new FileOutputStream(file);
					
					Rect rectangle = new Rect();
					Window window = getWindow();
					window.getDecorView().getWindowVisibleDisplayFrame(rectangle);
					// rectangle.top is the top offset of the window's visible frame, and half of
					// it is taken off the crop's y origin.
					int state = rectangle.top;
					
					// The crop is a square whose side is half of deviceWidthHeight[0], placed
					// around the centre. With [0]=1080, [1]=1920, state=72 and dp2px(40)=120, x =
					// 540-180 = 360, y = 960-180-36-120 = 624, and the side is 540.
					bitmap = Bitmap.createBitmap(bitmap, Integer.parseInt(""+(Config.deviceWidthHeight[0]/2-Config.deviceWidthHeight[0]/6)), Integer.parseInt(""+(Config.deviceWidthHeight[1]/2-Config.deviceWidthHeight[0]/6-state/2-Utility.dp2px(AssistantMapActivity.this, 40))), Config.deviceWidthHeight[0]/2,Config.deviceWidthHeight[0]/2);
					
					
					
					if (bitmap.compress(Bitmap.CompressFormat.PNG, 100, out)) {
						out.flush();
						out.close();
					}
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}

			} else {
				ToastHelper.show(mContext, "无法获取到你的外部存储空间");
				endDialog(false);
				return;
			}
			
		endDialog(false);
			Intent intent = new Intent(AssistantMapActivity.this, AssistantActivity.class);
			// The latlng extra is "latitude,longitude" taken from the map's current location data,
			// which the last accepted fix set.
			intent.putExtra("latlng", mMap.getLocationData().latitude+","+mMap.getLocationData().longitude);
			
			// The file is non-null here, because the branch where storage is unmounted returns
			// before this point.
			intent.putExtra("path", file.getAbsolutePath());
			setResult(RESULT_OK, intent);
			finish();
		}
	};
	
	}
