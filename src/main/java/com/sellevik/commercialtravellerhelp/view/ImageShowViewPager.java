/*
 * A ViewPager for zoomable images that lets a swipe change pages only when the current
 * TouchImageView allows it. Each touch event becomes a displacement from the last ACTION_DOWN
 * point. The pager's own handling runs only if the image allows pager scrolling, or if the image
 * is at an edge and the finger moves away from that edge. mCurrentView must be assigned before any
 * touch reaches the pager, since every path reads it.
 */
package com.sellevik.commercialtravellerhelp.view;

import android.content.Context;
import android.graphics.PointF;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class ImageShowViewPager extends ViewPager {
    /**
     * The position of pointer 0 at the last ACTION_DOWN, in view coordinates.
     */
    PointF last;
    public TouchImageView mCurrentView;

    public ImageShowViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ImageShowViewPager(Context context) {
        super(context);
    }

    private float[] handleMotionEvent(MotionEvent event) {

        // ACTION_DOWN and any action not listed return null, which callers read as "no movement
        // yet".
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                // 获得相对于当前控件的坐标，而非绝对坐标。
                last = new PointF(event.getX(0), event.getY(0));
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_MOVE:
                PointF curr = new PointF(event.getX(0), event.getY(0));
                // The delta from the down point; a negative x means the finger moved left.
                return new float[]{curr.x - last.x, curr.y - last.y};
        }

        return null;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // ACTION_UP always reaches the pager, so a drag already started can settle on a page
        // whatever the checks below decide.
        if ((ev.getAction() & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_UP) {
            super.onTouchEvent(ev);
        }

        float[] xy = handleMotionEvent(ev);

        if (mCurrentView.pagerCanScroll())
            return super.onTouchEvent(ev);

        // At the image's right edge, a leftward drag moves the pager toward the next page.
        if (xy != null && mCurrentView.onRightSide && xy[0] < 0)
            return super.onTouchEvent(ev);

        if (xy != null && mCurrentView.onLeftSide && xy[0] > 0)
            return super.onTouchEvent(ev);

        // A down event at either edge reaches the pager, so it can start tracking a drag.
        if (xy == null && (mCurrentView.onLeftSide || mCurrentView.onRightSide))
            return super.onTouchEvent(ev);

        // Otherwise the event is left to the image, so it can pan.
        return false;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Uses the same rules as onTouchEvent, so the pager intercepts a gesture only when it
        // would also handle it.
        if ((ev.getAction() & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_UP) {
            super.onInterceptTouchEvent(ev);
        }

        float[] xy = handleMotionEvent(ev);

        if (mCurrentView.pagerCanScroll())
            return super.onInterceptTouchEvent(ev);

        if (xy != null && mCurrentView.onRightSide && xy[0] < 0)
            return super.onInterceptTouchEvent(ev);

        if (xy != null && mCurrentView.onLeftSide && xy[0] > 0)
            return super.onInterceptTouchEvent(ev);

        if (xy == null && (mCurrentView.onLeftSide || mCurrentView.onRightSide))
            return super.onInterceptTouchEvent(ev);

        return false;
    }

}
