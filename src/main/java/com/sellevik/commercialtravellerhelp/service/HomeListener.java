/*
 * Watches the broadcast sent when system dialogs close and maps its reason extra to the listener's
 * press or long-press callback. setOnHomePressedListener must run before startWatch, and
 * startWatch and stopWatch are meant to be called in pairs on the same context.
 */
package com.sellevik.commercialtravellerhelp.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

/**
 * 监听Home键：系统关闭对话框的广播里 reason 为 homekey(按下) 或 recentapps(长按)
 */
public class HomeListener {

	public interface OnHomePressedListener {
		void onHomePressed();

		void onHomeLongPressed();
	}

	private final Context mContext;
	private final IntentFilter mFilter = new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
	private OnHomePressedListener mListener;
	private BroadcastReceiver mReceiver;

	public HomeListener(Context context) {
		mContext = context;
	}

	public void setOnHomePressedListener(OnHomePressedListener listener) {
		mListener = listener;
		// The receiver exists only after this call, so startWatch and stopWatch do nothing until a
		// listener has been set.
		mReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				String reason = intent.getStringExtra("reason");
				// A missing extra and any other reason are ignored.
				if (reason == null || mListener == null)
					return;
				if ("homekey".equals(reason)) {
					mListener.onHomePressed();
				} else if ("recentapps".equals(reason)) {
					mListener.onHomeLongPressed();
				}
			}
		};
	}

	public void startWatch() {
		if (mReceiver != null) {
			mContext.registerReceiver(mReceiver, mFilter);
		}
	}

	public void stopWatch() {
		if (mReceiver != null) {
			// Unregistering a receiver that isn't registered throws IllegalArgumentException, so
			// call this only after startWatch.
			mContext.unregisterReceiver(mReceiver);
		}
	}
}
