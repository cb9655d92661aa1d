// Stand-in for the Baidu map SDK's Projection: converts between screen pixels of the map view and
// coordinates, with a spherical Mercator projection (256 px world at zoom 0, doubling per level)
// centred on the map's target in the middle of the view.
package com.baidu.mapapi.map;

import android.graphics.Point;

import com.baidu.mapapi.model.LatLng;

public final class Projection {
    private final double scale;
    private final double centreX;
    private final double centreY;
    private final int halfWidth;
    private final int halfHeight;

    Projection(LatLng target, float zoom, int width, int height) {
        scale = 256 * Math.pow(2, zoom);
        centreX = worldX(target.longitude);
        centreY = worldY(target.latitude);
        halfWidth = width / 2;
        halfHeight = height / 2;
    }

    private double worldX(double longitude) {
        return (longitude + 180) / 360 * scale;
    }

    private double worldY(double latitude) {
        double s = Math.sin(Math.toRadians(latitude));
        return (0.5 - Math.log((1 + s) / (1 - s)) / (4 * Math.PI)) * scale;
    }

    public LatLng fromScreenLocation(Point point) {
        double x = point.x - halfWidth + centreX;
        double y = point.y - halfHeight + centreY;
        double longitude = x / scale * 360 - 180;
        double latitude = Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * y / scale))));
        return new LatLng(latitude, longitude);
    }

    Point toScreenLocation(LatLng latLng) {
        return new Point((int) Math.round(worldX(latLng.longitude) - centreX + halfWidth),
                (int) Math.round(worldY(latLng.latitude) - centreY + halfHeight));
    }

    /** Pixels that the given number of metres spans at the given latitude. */
    float metersToPixels(double metres, double latitude) {
        double metresPerPixel = Math.cos(Math.toRadians(latitude)) * 2 * Math.PI * 6378137.0 / scale;
        return (float) (metres / metresPerPixel);
    }
}
