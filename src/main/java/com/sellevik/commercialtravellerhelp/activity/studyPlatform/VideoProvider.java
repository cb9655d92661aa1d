/*
 * Queries the media store for every external video, newest modification first, and turns each row
 * into a Video. The no-argument getList uses the context given to the constructor.
 */
package com.sellevik.commercialtravellerhelp.activity.studyPlatform;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import java.util.ArrayList;
import java.util.List;

/**
 * 本机视频列表：从媒体库读出所有视频，最新的在前
 */
public class VideoProvider implements AbstructProvider {
	private Context context;

	public VideoProvider(Context context) {
		this.context = context;
	}

	@Override
	public List<Video> getList() {
		return getList(context);
	}

	public List<Video> getList(Context context) {
		List<Video> list = new ArrayList<Video>();
		// The projection's order fixes the column indexes read below: 0 is the path, 1 the album
		// and 2 the duration.
		Cursor cursor = context.getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
				new String[] { MediaStore.Video.Media.DATA, MediaStore.Video.Media.ALBUM, MediaStore.Video.Media.DURATION },
				null, null, MediaStore.Video.Media.DATE_MODIFIED + " DESC");
		// With no cursor, the list comes back empty.
		if (cursor == null) {
			return list;
		}
		while (cursor.moveToNext()) {
			list.add(new Video(cursor.getString(0), cursor.getString(1), cursor.getLong(2)));
		}
		cursor.close();
		return list;
	}
}
