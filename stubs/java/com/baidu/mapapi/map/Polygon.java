// Stand-in for the Baidu map SDK's Polygon: a filled area on the map, made from its
// PolygonOptions.
package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.Canvas;

public final class Polygon extends Overlay {
    private final PolygonOptions options;

    Polygon(PolygonOptions options) {
        this.options = options;
    }

    @Override
    void draw(Canvas canvas, Projection projection, Context context) {
        options.draw(canvas, projection, context);
    }
}
