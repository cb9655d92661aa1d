// Stand-in for the Baidu map SDK's Overlay: something drawn on a map (marker, line, shape).
// It stays on its BaiduMap until removed or the map is cleared.
package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.Canvas;

public abstract class Overlay {
    BaiduMap map;

    protected Overlay() {
    }

    public void remove() {
        if (map != null) {
            map.removeOverlay(this);
        }
    }

    void draw(Canvas canvas, Projection projection, Context context) {
    }
}
