/*
 * ImageView that keeps its own Matrix for pinch zoom and one-finger panning, clamps zoom between
 * 1x and 4x, and after every change runs fixTranslation to centre the image or keep it filling the
 * view. fixTranslation also sets the public edge flags, which outside code can read together with
 * pagerCanScroll to decide who handles a swipe. onTouchEvent consumes every touch.
 */
package com.sellevik.commercialtravellerhelp.view;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * 可双指缩放、拖动的图片；放大时记录图片是否已拖到左/右边缘，供 ImageShowViewPager 决定是否翻页
 */
public class TouchImageView extends ImageView {
	/** 图片左边缘已到view左边 */
	public boolean onLeftSide;
	/** 图片右边缘已到view右边 */
	public boolean onRightSide;

	/**
	 * Accumulated transform set as the image matrix; zoom and pan are posted onto it and it is
	 * never reset.
	 */
	private final Matrix matrix = new Matrix();
	/**
	 * Total zoom, tracked beside the matrix so the 1 to 4 limit can be checked without reading the
	 * matrix back.
	 */
	private float scale = 1f;
	private final PointF last = new PointF();
	private final ScaleGestureDetector scaleDetector;

	public TouchImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setScaleType(ScaleType.MATRIX);
		scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
			@Override
			public boolean onScale(ScaleGestureDetector detector) {
				float factor = detector.getScaleFactor();
				// Clamp, then recompute the factor actually applied: at scale 3.5 a factor of 1.5
				// would give 5.25, so newScale is 4 and the factor becomes 4 / 3.5, about 1.14.
				float newScale = Math.max(1f, Math.min(4f, scale * factor));
				factor = newScale / scale;
				scale = newScale;
				matrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
				// Scaling about the focus point can open gaps at the edges, so the position is
				// corrected after each step.
				fixTranslation();
				return true;
			}
		});
	}

	/** 没有放大时由ViewPager翻页 */
	public boolean pagerCanScroll() {
		return scale <= 1f;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// The detector sees each event first; while a pinch is in progress the MOVE branch skips
		// panning.
		scaleDetector.onTouchEvent(event);
		switch (event.getAction() & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN:
			last.set(event.getX(), event.getY());
			break;
		case MotionEvent.ACTION_MOVE:
			// Pans only when zoomed in and not pinching.
			if (!scaleDetector.isInProgress() && scale > 1f) {
				matrix.postTranslate(event.getX() - last.x, event.getY() - last.y);
				fixTranslation();
			}
			// Updated even when not panning, so the first pan after a pinch doesn't jump by the
			// fingers' travel during the pinch.
			last.set(event.getX(), event.getY());
			break;
		}
		return true;
	}

	/** 不让图片拖出view，并更新是否到了左右边缘 */
	private void fixTranslation() {
		Drawable d = getDrawable();
		if (d == null) {
			return;
		}
		// The drawable's intrinsic bounds mapped through the matrix give where the image lies in
		// the view now.
		RectF r = new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
		matrix.mapRect(r);
		float dx = 0, dy = 0;
		// Narrower than the view: centre it. View 1000 wide, image 600 wide at left 50 gives dx =
		// 200 - 50 = 150. Wider: close any gap at the left or right edge.
		if (r.width() <= getWidth()) {
			dx = (getWidth() - r.width()) / 2 - r.left;
		} else if (r.left > 0) {
			dx = -r.left;
		} else if (r.right < getWidth()) {
			dx = getWidth() - r.right;
		}
		if (r.height() <= getHeight()) {
			dy = (getHeight() - r.height()) / 2 - r.top;
		} else if (r.top > 0) {
			dy = -r.top;
		} else if (r.bottom < getHeight()) {
			dy = getHeight() - r.bottom;
		}
		matrix.postTranslate(dx, dy);
		// Uses the corrected position r.left + dx, with 1px of tolerance on each side.
		onLeftSide = r.left + dx >= -1;
		onRightSide = r.right + dx <= getWidth() + 1;
		setImageMatrix(matrix);
	}
}
