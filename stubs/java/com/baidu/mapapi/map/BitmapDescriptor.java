// Stand-in for the Baidu map SDK's BitmapDescriptor: the image of a marker or info window, held
// as a bitmap or as a drawable resource read when first drawn.
package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.baidu.mapapi.SDKInitializer;

public final class BitmapDescriptor {
    private Bitmap bitmap;
    private final int resourceId;

    BitmapDescriptor(Bitmap bitmap, int resourceId) {
        this.bitmap = bitmap;
        this.resourceId = resourceId;
    }

    /** The image, reading the resource (through the given context, else the SDK's) if need be. */
    Bitmap bitmap(Context context) {
        if (bitmap == null && resourceId != 0) {
            Context c = context != null ? context : SDKInitializer.getContext();
            if (c != null) {
                bitmap = BitmapFactory.decodeResource(c.getResources(), resourceId);
            }
        }
        return bitmap;
    }
}
