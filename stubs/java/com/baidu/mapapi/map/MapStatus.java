// Stand-in for the Baidu map SDK's MapStatus: where a map looks — the centre point (target), the
// zoom level, and the screen point of the centre (targetScreen) in the map view.
package com.baidu.mapapi.map;

import android.graphics.Point;

import com.baidu.mapapi.model.LatLng;

public final class MapStatus {
    public final LatLng target;
    public final float zoom;
    public final Point targetScreen;

    MapStatus(LatLng target, float zoom, Point targetScreen) {
        this.target = target;
        this.zoom = zoom;
        this.targetScreen = targetScreen;
    }
}
