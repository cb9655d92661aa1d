/*
 * Base map overlay whose onTap logs the tapped coordinates truncated to whole degrees, passes the
 * point to changePoint with 2, and leaves the tap unconsumed.
 */
package com.sellevik.commercialtravellerhelp.activity.map;

import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.model.LatLng;
import com.sellevik.commercialtravellerhelp.utils.Tools;

public abstract class MyMapOverlay extends Overlay {


	/**
	 * 地图覆盖物的点击事件
	 */
	public boolean onTap(LatLng point, MapView mapView) {
		Tools.Log((int) (point.latitude) + "经度" + (int) (point.longitude)
				+ "维度");
		changePoint(point, 2);
		return false;
	}

	public abstract void changePoint(LatLng point, int i);
}
