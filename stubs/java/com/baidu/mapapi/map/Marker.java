// Stand-in for the Baidu map SDK's Marker: a marker on the map, made from its MarkerOptions;
// it is drawn as its icon standing on its position (or a red dot without an icon) and is what a
// tap on that icon reports to the OnMarkerClickListener.
package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Bundle;

import com.baidu.mapapi.model.LatLng;

public final class Marker extends Overlay {
    private static final int DOT = 12;

    private final LatLng position;
    private BitmapDescriptor icon;
    private final Bundle extraInfo;

    Marker(MarkerOptions options) {
        position = options.position;
        icon = options.icon;
        extraInfo = options.extraInfo;
    }

    public LatLng getPosition() {
        return position;
    }

    public Bundle getExtraInfo() {
        return extraInfo;
    }

    public void setIcon(BitmapDescriptor icon) {
        this.icon = icon;
        if (map != null) {
            map.redraw();
        }
    }

    /** Screen area of the icon: centred on the position horizontally, standing on it. */
    Rect bounds(Projection projection, Context context) {
        Point p = projection.toScreenLocation(position);
        Bitmap b = icon != null ? icon.bitmap(context) : null;
        int w = b != null ? b.getWidth() : 2 * DOT;
        int h = b != null ? b.getHeight() : 2 * DOT;
        return new Rect(p.x - w / 2, p.y - h, p.x - w / 2 + w, p.y);
    }

    @Override
    void draw(Canvas canvas, Projection projection, Context context) {
        Rect r = bounds(projection, context);
        Bitmap b = icon != null ? icon.bitmap(context) : null;
        if (b != null) {
            canvas.drawBitmap(b, null, r, null);
        } else {
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setColor(Color.RED);
            canvas.drawCircle(r.centerX(), r.centerY(), DOT, paint);
        }
    }
}
