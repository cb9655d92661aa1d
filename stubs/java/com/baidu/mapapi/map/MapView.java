// Stand-in for the Baidu map SDK's MapView: a plain FrameLayout holding one BaiduMap. It has no
// map tiles: it paints a plain background, the map's overlays, the user's position and the info
// window (a child view). A tap reports the marker under it or the map point; a drag moves the
// centre.
package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.baidu.mapapi.model.LatLng;

public class MapView extends FrameLayout {
    private static final int BACKGROUND = 0xFFF2EFE9;

    private final BaiduMap map = new BaiduMap(this);
    private View infoView;
    private float downX;
    private float downY;

    public MapView(Context context) {
        super(context);
        init();
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        setWillNotDraw(false);
        setBackgroundColor(BACKGROUND);
    }

    public BaiduMap getMap() {
        return map;
    }

    /**
     * These three life-cycle calls are empty here. The SDK uses them to pause, resume and release
     * its map renderer, but this view keeps drawing regardless.
     */
    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
    }

    /**
     * Ignored, since this view has no zoom buttons, while the SDK shows or hides its built-in zoom
     * controls.
     */
    public void showZoomControls(boolean show) {
    }

    void showInfoWindow(final InfoWindow window) {
        View v = window.view;
        if (v == null) {
            ImageView image = new ImageView(getContext());
            image.setImageBitmap(window.bitmap.bitmap(getContext()));
            if (window.listener != null) {
                image.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View clicked) {
                        window.listener.onInfoWindowClick();
                    }
                });
            }
            v = image;
        }
        if (v.getParent() instanceof ViewGroup) {
            ((ViewGroup) v.getParent()).removeView(v);
        }
        infoView = v;
        addView(v, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    void hideInfoWindow() {
        if (infoView != null) {
            removeView(infoView);
            infoView = null;
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        InfoWindow window = map.infoWindow;
        if (infoView != null && window != null) {
            Point p = map.getProjection().toScreenLocation(window.position);
            int w = infoView.getMeasuredWidth();
            int h = infoView.getMeasuredHeight();
            int x = p.x - w / 2;
            int y = p.y + window.yOffset - h;
            infoView.layout(x, y, x + w, y + h);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Projection projection = map.getProjection();
        for (Overlay o : map.overlays) {
            o.draw(canvas, projection, getContext());
        }
        MyLocationData data = map.locationData;
        if (map.myLocationEnabled && data != null) {
            Point p = projection.toScreenLocation(new LatLng(data.latitude, data.longitude));
            MyLocationConfiguration c = map.locationConfiguration;
            Bitmap icon = c != null && c.customMarker != null ? c.customMarker.bitmap(getContext()) : null;
            if (icon != null) {
                int left = p.x - icon.getWidth() / 2;
                int top = p.y - icon.getHeight() / 2;
                canvas.drawBitmap(icon, null, new Rect(left, top, left + icon.getWidth(), top + icon.getHeight()), null);
            } else {
                Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
                paint.setColor(0xFF2F7CF6);
                canvas.drawCircle(p.x, p.y, 10, paint);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only a single-finger tap or drag is handled, and the drag moves the centre only when the
        // finger lifts. Unlike the SDK, there is no pinch or double-tap zoom and no rotation.
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                return true;
            case MotionEvent.ACTION_UP:
                float dx = event.getX() - downX;
                float dy = event.getY() - downY;
                if (Math.hypot(dx, dy) < ViewConfiguration.get(getContext()).getScaledTouchSlop()) {
                    map.tap((int) event.getX(), (int) event.getY());
                } else {
                    LatLng centre = map.getProjection().fromScreenLocation(
                            new Point((int) (getWidth() / 2 - dx), (int) (getHeight() / 2 - dy)));
                    map.moveTo(centre, map.zoom, BaiduMap.REASON_GESTURE);
                }
                return true;
            default:
                return true;
        }
    }
}
