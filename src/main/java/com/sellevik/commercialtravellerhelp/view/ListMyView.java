/*
 * A ListView that reports its scroll state to a Handler: message 1 while the list scrolls or
 * flings, and message 0 when it is idle. An internal scroll listener receives every scroll
 * callback. It runs onScrollStateChanged, then forwards both callbacks to any listener set through
 * setOnScrollListener.
 */
package com.sellevik.commercialtravellerhelp.view;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.widget.AbsListView;
import android.widget.ListView;

import com.sellevik.commercialtravellerhelp.utils.Tools;

public class ListMyView extends ListView {
    private Handler handler;
    private OnScrollListener mScrollListener;
    /**
     * This is the listener actually registered with the ListView. It wraps mScrollListener, so
     * both the handler and an outside listener receive the events.
     */
    private final OnScrollListener mInternalScrollListener = new OnScrollListener() {
        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            ListMyView.this.onScrollStateChanged(view, scrollState);
            if (mScrollListener != null) {
                mScrollListener.onScrollStateChanged(view, scrollState);
            }
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            if (mScrollListener != null) {
                mScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
            }
        }
    };

    public ListMyView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public ListMyView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ListMyView(Context context) {
        super(context);
    }
    public Handler getHandler() {
        return handler;
    }
    public void setHandler(Handler handler) {
        this.handler = handler;
        // Registering the internal listener here lets handler messages flow even when no outside
        // listener was ever set.
        super.setOnScrollListener(mInternalScrollListener);
    }
    private void invokeOnScrolling() {
        if (mScrollListener instanceof XListView.OnXScrollListener) {
            XListView.OnXScrollListener l = (XListView.OnXScrollListener) mScrollListener;
            l.onXScrolling(this);
        }
    }

    @Override
    public void setOnScrollListener(OnScrollListener l) {
        // The listener is kept and reached through an internal listener registered with the ListView,
        // which also runs onScrollStateChanged.
        mScrollListener = l;
        super.setOnScrollListener(mInternalScrollListener);
    }

    public void onScrollStateChanged(AbsListView view, int scrollState) {
        Tools.Log("---"+scrollState);
        // Any state other than idle, such as touch scrolling or flinging, sends 1, and idle sends
        // 0. Nothing is sent while handler is null.
        if(scrollState!=OnScrollListener.SCROLL_STATE_IDLE){
            if(handler!=null){
                handler.sendEmptyMessage(1);
            }
        }else{
            if(handler!=null){
                handler.sendEmptyMessage(0);
            }
        }
    }
}
