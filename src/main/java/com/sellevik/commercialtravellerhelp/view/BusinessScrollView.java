/*
 * Horizontal rows that share one scroll position through the hosting activity. The row last
 * touched becomes the activity's mTouchView, and only that row's scroll changes go to the
 * activity.
 */
package com.sellevik.commercialtravellerhelp.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.HorizontalScrollView;

import com.sellevik.commercialtravellerhelp.activity.businesspayment.BusinessOfPaymentManagerActivity;

/**
 * 商务回款管理里联动的横向表头：手指按住的那一条记为 mTouchView，
 * 它滑动时交给 BusinessOfPaymentManagerActivity.onScrollChanged 带动另一条一起滑。
 */
public class BusinessScrollView extends HorizontalScrollView {

	private BusinessOfPaymentManagerActivity activity;

	public BusinessScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// The cast means this view can only be inflated with a BusinessOfPaymentManagerActivity as
		// its context; any other context throws ClassCastException here.
		activity = (BusinessOfPaymentManagerActivity) context;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		//记下当前触摸的视图
		activity.mTouchView = this;
		return super.onTouchEvent(ev);
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		//只有触摸的视图带动其它视图，被带动的不再回调，免得来回滑
		if (activity.mTouchView == this) {
			activity.onScrollChanged(l, t, oldl, oldt);
		} else {
			super.onScrollChanged(l, t, oldl, oldt);
		}
	}
}
