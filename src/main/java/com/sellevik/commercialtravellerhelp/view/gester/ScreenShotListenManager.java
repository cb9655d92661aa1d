/*
 * Watches the external image store and, on each change, reads the newest image row. If its path
 * contains "screenshot" in any case, it was added within 10 seconds of now and it differs from the
 * last one reported, the listener gets the decoded bitmap and the path. startListen registers the
 * observer and stopListen removes it.
 */
package com.sellevik.commercialtravellerhelp.view.gester;

import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;

/**
 * 截屏监听：监听媒体库新增的图片，路径里有 screenshot 的就是刚截的屏
 */
public class ScreenShotListenManager {

	public interface OnScreenShotListener {
		void onShot(Bitmap bitmap, String str);
	}

	private final Context mContext;
	private OnScreenShotListener mListener;
	private ContentObserver mObserver;
	/**
	 * Last path reported, so repeated change notices for one image report it once.
	 */
	private String lastPath;

	private ScreenShotListenManager(Context context) {
		mContext = context;
	}

	public static ScreenShotListenManager newInstance(Context context) {
		return new ScreenShotListenManager(context);
	}

	public void setListener(OnScreenShotListener listener) {
		mListener = listener;
	}

	public void startListen() {
		// Main-looper handler, so onChange, the query and the decode all run on the main thread.
		mObserver = new ContentObserver(new Handler(Looper.getMainLooper())) {
			@Override
			public void onChange(boolean selfChange) {
				handleChange();
			}
		};
		// true also reports changes to URIs under this one, such as single image rows.
		mContext.getContentResolver().registerContentObserver(
				MediaStore.Images.Media.EXTERNAL_CONTENT_URI, true, mObserver);
	}

	public void stopListen() {
		if (mObserver != null) {
			mContext.getContentResolver().unregisterContentObserver(mObserver);
			mObserver = null;
		}
	}

	private void handleChange() {
		Uri uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
		Cursor cursor = null;
		try {
			// Sorted newest first so the first row is the latest image added.
			cursor = mContext.getContentResolver().query(uri,
					new String[] { MediaStore.Images.ImageColumns.DATA,
							MediaStore.Images.ImageColumns.DATE_ADDED }, null, null,
					MediaStore.Images.ImageColumns.DATE_ADDED + " desc");
			// No cursor or no rows: nothing to report.
			if (cursor == null || !cursor.moveToFirst())
				return;
			String path = cursor.getString(0);
			long added = cursor.getLong(1);
			// 只要10秒内新增的截屏图片
			if (path == null || !path.toLowerCase().contains("screenshot")
					|| Math.abs(System.currentTimeMillis() / 1000 - added) > 10
					|| path.equals(lastPath))
				return;
			// Recorded even when no listener is set.
			lastPath = path;
			// decodeFile returns null when the file can't be decoded, and the listener receives
			// that as is.
			if (mListener != null)
				mListener.onShot(BitmapFactory.decodeFile(path), path);
		} finally {
			// Runs on every path, the early returns included.
			if (cursor != null)
				cursor.close();
		}
	}
}
