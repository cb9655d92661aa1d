// Stand-in for the Baidu map SDK's GroundOverlayOptions: an image laid on the ground, centred on
// a position and a given number of metres wide (its height follows the image's proportions).
package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.RectF;

import com.baidu.mapapi.model.LatLng;

public final class GroundOverlayOptions extends OverlayOptions {
    BitmapDescriptor image;
    LatLng position;
    int width;

    public GroundOverlayOptions image(BitmapDescriptor image) {
        this.image = image;
        return this;
    }

    public GroundOverlayOptions position(LatLng position) {
        this.position = position;
        return this;
    }

    public GroundOverlayOptions dimensions(int width) {
        this.width = width;
        return this;
    }

    @Override
    Overlay newOverlay() {
        return new ShapeOverlay(this);
    }

    @Override
    void draw(Canvas canvas, Projection projection, Context context) {
        Bitmap b = image.bitmap(context);
        if (b == null) {
            return;
        }
        Point c = projection.toScreenLocation(position);
        float w = projection.metersToPixels(width, position.latitude);
        float h = w * b.getHeight() / b.getWidth();
        canvas.drawBitmap(b, null, new RectF(c.x - w / 2, c.y - h / 2, c.x + w / 2, c.y + h / 2), null);
    }
}
