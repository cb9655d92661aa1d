// Stand-in for the Baidu map SDK's MapStatusUpdate: a change to a map's centre and/or zoom, made
// by MapStatusUpdateFactory and applied by BaiduMap.setMapStatus/animateMapStatus.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public final class MapStatusUpdate {
    final LatLng target;
    final Float zoom;
    final float zoomBy;

    MapStatusUpdate(LatLng target, Float zoom, float zoomBy) {
        this.target = target;
        this.zoom = zoom;
        this.zoomBy = zoomBy;
    }
}
