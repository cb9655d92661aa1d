/*
 * Foreground service that starts a location client with a one-minute interval and checks each
 * usable fix against the visit kept in the application's shared LocationInfo. A fix inside the
 * client's sign radius overwrites the stored point, distance, accuracy, address and time. Fixes
 * outside the radius leave the last stored point in place. onDestroy stops the client, which ends
 * the updates.
 */
package com.sellevik.commercialtravellerhelp.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;
import com.sellevik.commercialtravellerhelp.CtHelpApplication;
import com.sellevik.commercialtravellerhelp.R;
import com.sellevik.commercialtravellerhelp.entity.LocationInfo;
import com.sellevik.commercialtravellerhelp.utils.Tools;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 拜访签到后在后台持续定位：只要还在客户的签到半径内，就把这一点（坐标、时间、距离、精度、地址）
 * 记到 CtHelpApplication 的 LocationInfo 里。签离时若有记录，页面会提示用最后记录的点作签离点
 * （"最后一次记录坐标时间为…"）。签离或取消时由页面 stopService。
 */
public class LocationServices extends Service {

	private static final int NOTIFICATION_ID = 1001;
	/** 定位间隔（毫秒） */
	private static final int SCAN_SPAN = 60 * 1000;

	private LocationClient mLocClient;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// API 26 起由 startForegroundService 启动，须尽快转为前台服务
		if (Build.VERSION.SDK_INT >= 26) {
			NotificationManager nm = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
			// From API 26 the channel must exist before a notification can use it; creating an
			// existing channel again changes nothing.
			nm.createNotificationChannel(new NotificationChannel("location", "定位", NotificationManager.IMPORTANCE_LOW));
			Notification notification = new Notification.Builder(this, "location").setContentTitle("拜访定位")
					.setContentText("正在记录拜访位置").setSmallIcon(R.drawable.icon_logo_notify).build();
			// Runs in onCreate before the location client starts, so the service enters the
			// foreground soon after startForegroundService.
			startForeground(NOTIFICATION_ID, notification);
		}
		mLocClient = new LocationClient(this);
		mLocClient.registerLocationListener(new MyLocationListener());
		LocationClientOption option = new LocationClientOption();
		// Coordinates come back in bd09ll, so the stored client coordinates must be in that system
		// for the distance below to mean anything.
		option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
		option.setOpenGps(true);
		option.setCoorType("bd09ll");
		// With a positive scan span the client keeps delivering fixes, about one per minute, until
		// stop is called.
		option.setScanSpan(SCAN_SPAN);
		mLocClient.setLocOption(option);
		mLocClient.start();
	}

	@Override
	public void onDestroy() {
		if (mLocClient != null) {
			mLocClient.stop();
		}
		super.onDestroy();
	}

	private class MyLocationListener implements BDLocationListener {
		@Override
		public void onReceiveLocation(BDLocation location) {
			// Only GPS and network fixes are used; any other result type, such as a failed
			// request, is dropped.
			if (location == null || (location.getLocType() != BDLocation.TypeGpsLocation
					&& location.getLocType() != BDLocation.TypeNetWorkLocation)) {
				return;
			}
			LocationInfo info = CtHelpApplication.getInstance().getLocationInfo();
			// No task id or client coordinates means no visit is in progress, so nothing is
			// recorded.
			if (info == null || Tools.isNull(info.getTask_id()) || Tools.isNull(info.getClient_lat())
					|| Tools.isNull(info.getClient_lng())) {
				return;
			}
			// Client coordinates are stored as text; non-numeric text here throws
			// NumberFormatException.
			LatLng client = new LatLng(Double.parseDouble(info.getClient_lat()), Double.parseDouble(info.getClient_lng()));
			LatLng now = new LatLng(location.getLatitude(), location.getLongitude());
			double distance = DistanceUtil.getDistance(now, client);
			// A fix exactly on the radius still counts; only points farther than sign_radius are
			// skipped.
			if (distance > info.getSign_radius()) {
				return;
			}
			info.setLocation_lat(location.getLatitude() + "");
			info.setLocation_lng(location.getLongitude() + "");
			// Truncated to whole metres: 37.8 is stored as "37".
			info.setDistance((int) distance + "");
			info.setRadius(location.getRadius() + "");
			info.setPosition(Tools.getValue(location.getAddrStr()));
			// offsetTime is added in milliseconds, so 5000 moves the recorded time 5 seconds
			// ahead; only the time of day is kept, with no date.
			info.setLocation_time(new SimpleDateFormat("HH:mm:ss")
					.format(new Date(System.currentTimeMillis() + info.getOffsetTime())));
			// Writes the same object back to the application singleton.
			CtHelpApplication.getInstance().setLocationInfo(info);
		}
	}
}
