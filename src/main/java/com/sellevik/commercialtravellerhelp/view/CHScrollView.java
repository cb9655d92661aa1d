/*
 * The same linking pattern for the report detail screen. The touched row drives the others, and
 * the scroll events of rows that follow it fall through to plain HorizontalScrollView handling.
 */
package com.sellevik.commercialtravellerhelp.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.HorizontalScrollView;

import com.sellevik.commercialtravellerhelp.activity.report.ReportDetailActivity;

/**
 * 报表详情里联动的横向滚动视图：手指按住的那一条记为 mTouchView，
 * 它滑动时交给 ReportDetailActivity.onScrollChanged 带动表头和各行一起滑。
 */
public class CHScrollView extends HorizontalScrollView {

	private ReportDetailActivity activity;

	public CHScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Inflating this view under any context that is not a ReportDetailActivity fails here with
		// ClassCastException.
		activity = (ReportDetailActivity) context;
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
