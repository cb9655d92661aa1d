/*
 * Shows a bitmap through one image matrix that touch gestures edit in place. A
 * ScaleGestureDetector scales the matrix about the focus point of the two fingers. A
 * GestureDetector's scroll callback moves it by the finger's travel, and a confirmed single tap
 * sends an empty message with what 0 to the handler given to setmHandler, if one was set.
 * onTouchEvent passes each event to both detectors. setImageRotateBitmapResetBase swaps the bitmap
 * and, on request, drops the zoom and pan so far and fits the image to the view.
 */
package com.sellevik.commercialtravellerhelp.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * 看大图的图片：两指缩放、单指拖动；单击时给mHandler发一条空消息（调用者用它显示/隐藏说明栏）。
 */
public class MutilTouchImageView extends ImageView {
	private Handler mHandler;
	/**
	 * The one transform that scaling, panning and resets all build on; it is pushed to the view
	 * with setImageMatrix after each change.
	 */
	private Matrix matrix = new Matrix();
	private ScaleGestureDetector scaleDetector;
	private GestureDetector gestureDetector;

	public MutilTouchImageView(Context context) {
		this(context, null);
	}

	public MutilTouchImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// The MATRIX scale type makes the view draw through the image matrix instead of fitting
		// the bitmap itself.
		setScaleType(ScaleType.MATRIX);
		scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
			@Override
			public boolean onScale(ScaleGestureDetector detector) {
				// postScale applies after the current transform, so the point under the fingers
				// stays still: factor 1.1 at focus (100,100) moves a point at (200,100) to
				// (210,100).
				matrix.postScale(detector.getScaleFactor(), detector.getScaleFactor(),
						detector.getFocusX(), detector.getFocusY());
				setImageMatrix(matrix);
				return true;
			}
		});
		gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onSingleTapConfirmed(MotionEvent e) {
				if (mHandler != null) {
					mHandler.sendEmptyMessage(0);
				}
				return true;
			}

			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
				// onScroll gives the distance as previous position minus current, so dragging
				// right yields a negative dx; negating it moves the image with the finger.
				matrix.postTranslate(-dx, -dy);
				setImageMatrix(matrix);
				return true;
			}
		});
	}

	public void setmHandler(Handler mHandler) {
		this.mHandler = mHandler;
	}

	/**
	 * 换图；reset时回到初始位置：按比例缩到整图可见（center时居中）。
	 */
	public void setImageRotateBitmapResetBase(Bitmap bitmap, boolean reset, boolean center) {
		setImageBitmap(bitmap);
		// Without reset, the previous zoom and pan carry over to the new bitmap.
		if (!reset) {
			return;
		}
		matrix.reset();
		// Before layout the view is 0 by 0, so the matrix is left as identity rather than dividing
		// into a zero size.
		if (bitmap != null && getWidth() > 0 && getHeight() > 0) {
			// The smaller ratio fits both sides: view 1080x1920 and bitmap 2160x1440 give min(0.5,
			// 1.33) = 0.5, a 1080x720 image that centering shifts down by 600.
			float scale = Math.min((float) getWidth() / bitmap.getWidth(), (float) getHeight() / bitmap.getHeight());
			matrix.postScale(scale, scale);
			if (center) {
				matrix.postTranslate((getWidth() - bitmap.getWidth() * scale) / 2,
						(getHeight() - bitmap.getHeight() * scale) / 2);
			}
		}
		setImageMatrix(matrix);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		scaleDetector.onTouchEvent(event);
		gestureDetector.onTouchEvent(event);
		// Returning true keeps the rest of each gesture coming to this view.
		return true;
	}
}
