/*
 * Fans the child views of a group out along an arc and folds them back, with the last child
 * treated as a separate master view. The constructor builds one ViewPropertyAnimator per arc item
 * and uses the position code to pick the arc span and the x/y signs. startAnimationsIn moves each
 * item to a point on the arc of radius R, fades it in, and moves the master above the cross view.
 * startAnimationsOut sends every view back to its layout position and fades it out, and
 * AnimListener hides it when the fade ends. Both start methods and the listener share the isOpen
 * flag.
 */
package com.sellevik.commercialtravellerhelp.view;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.LinearLayout;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.view.ViewPropertyAnimator;

import java.util.ArrayList;
import java.util.List;

// 动画效果
public class Animations {

	/**
	 * Position codes compared with posCode. The odd codes use a 90-degree arc and the even codes
	 * use 180 degrees.
	 */
	public static byte RIGHTBOTTOM = 1;// 屏幕右下的弧形动画
	public static byte CENTERBOTTOM = 2;// 屏幕中下的弧形动画
	public static byte LEFTBOTTOM = 3;// 屏幕左下的弧形动画
	public static byte LEFTCENTER = 4; // 屏幕左中的弧形动画
	public static byte LEFTTOP = 5;// 屏幕左上的弧形动画
	public static byte CENTERTOP = 6; // 屏幕中上的弧形动画
	public static byte RIGHTTOP = 7; // 屏幕右上的弧形动画
	public static byte RIGHTCENTER = 8; // 屏幕右中的弧形动画

	private ViewGroup clayout;
	private List<ViewPropertyAnimator> viewAnimators;
	/**
	 * Arc span in degrees. It stays 180, with both signs +1, when posCode matches no known code.
	 */
	private double fullangle = 180;
	private int pc;
	/**
	 * Sign applied to the x or y offset. A value of -1 moves an item left or up, because view y
	 * grows downward.
	 */
	private byte xOri = 1;
	private byte yOri = 1;
	private boolean isOpen = false;
	private final int amount;
	public final int R;
	private View cross;

	public Animations(ViewGroup cl, int posCode, int radius, View cross) {

		viewAnimators = new ArrayList<ViewPropertyAnimator>();
		pc = posCode;
		clayout = cl;
		this.cross = cross;
		// The last child is the master view, so only the children before it are arc items that get
		// an animator. The group needs at least one child.
		amount = clayout.getChildCount() - 1;
		R = radius;
		for (int i = 0; i < amount; i++)
			viewAnimators.add(ViewPropertyAnimator.animate(clayout.getChildAt(i)));

		if (pc == RIGHTBOTTOM) {
			fullangle = 90;
			xOri = -1;
			yOri = -1;
		} else if (pc == CENTERBOTTOM) {
			fullangle = 180;
			xOri = -1;
			yOri = -1;
		} else if (pc == LEFTBOTTOM) {
			fullangle = 90;
			xOri = 1;
			yOri = -1;
		} else if (pc == LEFTCENTER) {
			fullangle = 180;
			xOri = 1;
			yOri = -1;
		} else if (pc == LEFTTOP) {
			fullangle = 90;
			xOri = 1;
			yOri = 1;
		} else if (pc == CENTERTOP) {
			fullangle = 180;
			xOri = -1;
			yOri = 1;
		} else if (pc == RIGHTTOP) {
			fullangle = 90;
			xOri = -1;
			yOri = 1;
		} else if (pc == RIGHTCENTER) {
			fullangle = 180;
			xOri = -1;
			yOri = -1;
		}
	}

	// 展开动画
	public void startAnimationsIn(int duration) {
		isOpen = true;
		// Every child is cast to LinearLayout, so all children must be LinearLayouts.
		LinearLayout master = (LinearLayout) clayout.getChildAt(clayout.getChildCount() - 1);


		if (clayout.getChildCount()-1 == 1) {

			LinearLayout temp = (LinearLayout) clayout.getChildAt(0);
			// A single item sits mid-arc. With fullangle 90, delta is 22.5 and the angle 2*delta
			// is 45 degrees, so xoff = R*cos45 ≈ 0.71R.
			double delta = fullangle / 4;
			double xoff;
			double yoff;
			// For the center codes, sin and cos swap so the angle is measured from the vertical,
			// and no master height is added.
			if (pc == LEFTCENTER || pc == RIGHTCENTER) {
				xoff = (R * Math.sin(delta * 2.0 * 3.141592653589793 / 180));
				yoff = (R * Math.cos(delta * 2.0 * 3.141592653589793 / 180));

			} else {
				xoff = (R * Math.cos(delta * 2.0 * 3.141592653589793 / 180));
				// Adding the master's height pushes the arc past the master view along y.
				yoff = (master.getHeight() + R * Math
						.sin(delta * 2.0 * 3.141592653589793 / 180));

			}
			ViewPropertyAnimator vpa = viewAnimators.get(0);
			vpa.setListener(null);
			temp.setVisibility(View.VISIBLE);
			vpa.x((float) (temp.getLeft() + xOri * xoff)).y(
					(float) (temp.getTop() + yOri * yoff)).alpha(1f);

		}

		if (clayout.getChildCount() - 1 == 2) {
			LinearLayout temp = (LinearLayout) clayout.getChildAt(0);

			// Two items split the arc into thirds, so with fullangle 180 they land at 60 and 120
			// degrees.
			double delta = fullangle / 3;

			double xoff;
			double yoff;
			if (pc == LEFTCENTER || pc == RIGHTCENTER) {
				xoff = (R * Math.sin(1 * delta * 3.141592653589793 / 180));
				yoff = R * Math.cos(1 * delta * 3.141592653589793 / 180);
			} else {
				xoff = R * Math.cos(1 * delta * 3.141592653589793 / 180);
				yoff = (master.getHeight() + R
						* Math.sin(1 * delta * 3.141592653589793 / 180));
			}
			ViewPropertyAnimator vpa = viewAnimators.get(0);
			vpa.setListener(null);
			temp.setVisibility(View.VISIBLE);
			vpa.x((float) (temp.getLeft() + xOri * xoff)).y(
					(float) (temp.getTop() + yOri * yoff)).alpha(1f);

			temp = (LinearLayout) clayout.getChildAt(1);
			if (pc == LEFTCENTER || pc == RIGHTCENTER) {
				xoff = R * Math.sin(delta * 2.0 * 3.141592653589793 / 180);
				yoff = R * Math.cos(delta * 2.0 * 3.141592653589793 / 180);
			} else {
				xoff = R * Math.cos(delta * 2.0 * 3.141592653589793 / 180);
				yoff = (master.getHeight() + R
						* Math.sin(delta * 2.0 * 3.141592653589793 / 180));
			}
			vpa = viewAnimators.get(1);
			vpa.setListener(null);
			temp.setVisibility(View.VISIBLE);
			vpa.x((float) (temp.getLeft() + xOri * xoff)).y(
					(float) (temp.getTop() + yOri * yoff)).alpha(1f);

		}

		if (clayout.getChildCount() - 1 > 2) {
			for (int i = 0; i < clayout.getChildCount() - 1; i++) {
				LinearLayout temp = (LinearLayout) clayout.getChildAt(i);
				// The first item sits at 0 degrees and the last at fullangle. For example, amount
				// 4 with fullangle 90 gives delta 30 and angles 0, 30, 60 and 90.
				double delta = amount <= 1 ? fullangle : (fullangle / (amount - 1));

				double xoff;
				double yoff;
				if (pc == LEFTCENTER || pc == RIGHTCENTER) {
					xoff = (R * Math.sin(delta * i * 3.141592653589793 / 180));
					yoff = (R * Math.cos(delta * i * 3.141592653589793 / 180));
				} else {
					xoff = (R * Math.cos(delta * i * 3.141592653589793 / 180));
					yoff = (master.getHeight() + R
							* Math.sin(delta * i * 3.141592653589793 / 180));
				}
				ViewPropertyAnimator vpa = viewAnimators.get(i);
				// Clears any hide-on-end listener left by startAnimationsOut, so the item stays
				// visible after opening.
				vpa.setListener(null);
				temp.setVisibility(View.VISIBLE);
				vpa.x((float) (temp.getLeft() + xOri * xoff)).y(
						(float) (temp.getTop() + yOri * yoff)).alpha(1f);

			}
		}

		// Works out to the cross view's top minus the master height minus 20, so the master's
		// bottom ends 20 pixels above the cross view.
		float y = cross.getBottom() - master.getHeight() - cross.getHeight() - 20;
		ViewPropertyAnimator vpa = ViewPropertyAnimator.animate(master);
		vpa.setListener(null);
		master.setVisibility(View.VISIBLE);
		vpa.x(master.getLeft()).y(y).alpha(1f);
	}

	// 收回动画
	public void startAnimationsOut(int duration) {
		// AnimListener reads this flag when a fade ends, so reopening before then stops the views
		// from being hidden.
		isOpen = false;
		for (int i = 0; i < clayout.getChildCount() - 1; i++) {
			LinearLayout temp = (LinearLayout) clayout.getChildAt(i);
			ViewPropertyAnimator vpa = viewAnimators.get(i);
			vpa.setListener(null);
			// Targets the layout positions from getLeft/getTop, which undoes the arc offsets added
			// by startAnimationsIn.
			vpa.x(temp.getLeft()).y(temp.getTop()).alpha(0f);
			vpa.setListener(new AnimListener(temp));
		}
		LinearLayout temp = (LinearLayout) clayout.getChildAt(clayout.getChildCount() - 1);
		ViewPropertyAnimator vpa = ViewPropertyAnimator.animate(temp);
		vpa.setListener(new AnimListener(temp));
		temp.setVisibility(View.VISIBLE);
		vpa.x(temp.getLeft()).y(temp.getTop()).alpha(0f);
	}

	/**
	 * Toggles visibility rather than alpha: false makes the view GONE and true makes it VISIBLE.
	 */
	public void setAlpha(View v, boolean st) {
		if (!st) {
			v.setVisibility(View.GONE);
		} else {
			v.setVisibility(View.VISIBLE);
		}
	}

	public int getPosCode() {
		return pc;
	}

	/**
	 * Leaves its target INVISIBLE when a fade-out ends, unless isOpen was set again in the
	 * meantime. The view keeps its space in the layout.
	 */
	private class AnimListener implements Animator.AnimatorListener {
		private View target;

		public AnimListener(View target) {
			this.target = target;
		}

		@Override
		public void onAnimationCancel(Animator arg0) {

		}

		@Override
		public void onAnimationEnd(Animator arg0) {

			if (!isOpen)
				target.setVisibility(View.INVISIBLE);

		}

		@Override
		public void onAnimationRepeat(Animator arg0) {

		}

		@Override
		public void onAnimationStart(Animator arg0) {

		}
	}

	/**
	 * Rotates about the view's own center (pivot 0.5, 0.5), and fillAfter keeps the end angle once
	 * the animation finishes.
	 */
	public static Animation getRotateAnimation(float fromDegrees,
											   float toDegrees, int durationMillis) {
		RotateAnimation rotate = new RotateAnimation(fromDegrees, toDegrees,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
				0.5f);
		rotate.setDuration(durationMillis);
		rotate.setFillAfter(true);
		return rotate;
	}
}
