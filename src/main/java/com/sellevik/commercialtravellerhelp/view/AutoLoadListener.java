/*
 * Calls the callback when a scroll settles with the last item visible. onScroll does nothing, so a
 * list that is never scrolled never asks for more from this listener.
 */
package com.sellevik.commercialtravellerhelp.view;

import android.widget.AbsListView;

/**
 * 列表滚动到底并停下时回调AutoLoadCallBack，由调用者加载下一批。
 */
public class AutoLoadListener implements AbsListView.OnScrollListener {
	private AutoLoadCallBack callBack;

	public AutoLoadListener(AutoLoadCallBack callBack) {
		this.callBack = callBack;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (scrollState == SCROLL_STATE_IDLE
				&& view.getLastVisiblePosition() == view.getCount() - 1) {
			callBack.execute();
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
	}

	public interface AutoLoadCallBack {
		void execute();
	}
}
