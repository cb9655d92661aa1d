// Stand-in for the Baidu map SDK's CircleOptions: a filled circle of a radius in metres around a
// centre, with an outline; drawn as such on the map.
package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;

import com.baidu.mapapi.model.LatLng;

public final class CircleOptions extends OverlayOptions {
    LatLng center;
    int radius;
    int fillColor = 0xFF000000;
    Stroke stroke;

    public CircleOptions center(LatLng center) {
        this.center = center;
        return this;
    }

    public CircleOptions radius(int radius) {
        this.radius = radius;
        return this;
    }

    public CircleOptions fillColor(int fillColor) {
        this.fillColor = fillColor;
        return this;
    }

    public CircleOptions stroke(Stroke stroke) {
        this.stroke = stroke;
        return this;
    }

    /**
     * Adding these options yields a ShapeOverlay, not the SDK's Circle, so casting the result of
     * addOverlay to Circle fails here.
     */
    @Override
    Overlay newOverlay() {
        return new ShapeOverlay(this);
    }

    @Override
    void draw(Canvas canvas, Projection projection, Context context) {
        Point c = projection.toScreenLocation(center);
        Path path = new Path();
        path.addCircle(c.x, c.y, projection.metersToPixels(radius, center.latitude), Path.Direction.CW);
        fillAndStroke(canvas, path, fillColor, stroke);
    }

    static void fillAndStroke(Canvas canvas, Path path, int fillColor, Stroke stroke) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(fillColor);
        canvas.drawPath(path, paint);
        if (stroke != null) {
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(stroke.strokeWidth);
            paint.setColor(stroke.color);
            canvas.drawPath(path, paint);
        }
    }
}
