// Stand-in for the Baidu map SDK's PolygonOptions: a filled area through points, with an
// outline; drawn as such on the map.
package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;

import com.baidu.mapapi.model.LatLng;

import java.util.List;

public final class PolygonOptions extends OverlayOptions {
    List<LatLng> points;
    Stroke stroke;
    int fillColor = 0xFF000000;

    public PolygonOptions points(List<LatLng> points) {
        this.points = points;
        return this;
    }

    public PolygonOptions stroke(Stroke stroke) {
        this.stroke = stroke;
        return this;
    }

    public PolygonOptions fillColor(int fillColor) {
        this.fillColor = fillColor;
        return this;
    }

    @Override
    Overlay newOverlay() {
        return new Polygon(this);
    }

    @Override
    void draw(Canvas canvas, Projection projection, Context context) {
        Path path = PolylineOptions.path(points, projection);
        path.close();
        CircleOptions.fillAndStroke(canvas, path, fillColor, stroke);
    }
}
