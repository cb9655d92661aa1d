// Stand-in for the Baidu map SDK's OverlayOptions: the description of an overlay, which
// BaiduMap.addOverlay turns into an Overlay kept on the map.
package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.Canvas;

public abstract class OverlayOptions {
    abstract Overlay newOverlay();

    void draw(Canvas canvas, Projection projection, Context context) {
    }
}
