// Part of the stand-in for the Baidu map SDK: the overlay a line, circle or image options object
// becomes once added to a map; it keeps its options and draws them.
package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.Canvas;

final class ShapeOverlay extends Overlay {
    final OverlayOptions options;

    ShapeOverlay(OverlayOptions options) {
        this.options = options;
    }

    @Override
    void draw(Canvas canvas, Projection projection, Context context) {
        options.draw(canvas, projection, context);
    }
}
