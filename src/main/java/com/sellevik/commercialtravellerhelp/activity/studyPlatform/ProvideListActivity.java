/*
 * Shows the device's videos as a grid of square thumbnails and returns the one the user confirms
 * to the caller. onCreate binds MyAdapter over videoList and starts initVideosThread. That thread
 * reads videos through VideoProvider off the main thread, groups them by album into AllList, and
 * posts the flat list to mHandler, which refills videoList and refreshes the grid. Tapping a
 * thumbnail opens PlayActivity with request code 1031, and onActivityResult passes its "videoRow"
 * extra back as this activity's result before finishing.
 */
package com.sellevik.commercialtravellerhelp.activity.studyPlatform;

import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.sellevik.commercialtravellerhelp.BaseActivity;
import com.sellevik.commercialtravellerhelp.R;
import com.sellevik.commercialtravellerhelp.utils.SystemUtil;
import com.sellevik.commercialtravellerhelp.utils.Utility;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public class ProvideListActivity extends BaseActivity {
	private GridView gv_showphoto;
	private MyAdapter adapter;
	/**
	 * Album name to its videos, rebuilt by initVideosThread on each run; videos with an empty
	 * album are filed under "Camera".
	 */
	private Map<String, List<Video>> AllList;
	/**
	 * Sent to PlayActivity as the "photoPath" extra; it changes only when getPhotoPath finds an
	 * image.
	 */
	private String photoPath = "";
	/**
	 * Built during activity construction, so it runs messages on the main looper; that is why it
	 * may touch videoList and the adapter while the worker thread posts to it.
	 */
	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			// what 1 means the provider returned no videos, and the grid is left unchanged.
			case 1:
				break;
			case 2:
				final List<Video> videoslist = (List<Video>) msg.obj;
				// Contents are copied into the existing list rather than replacing the reference,
				// because the adapter reads videoList directly.
				videoList.clear();
				videoList.addAll(videoslist);
				adapter.notifyDataSetChanged();
				break;
			}
		}
	};
	/**
	 * Backing data for MyAdapter; it is changed only in handleMessage.
	 */
	private List<Video> videoList = new ArrayList<Video>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_provide_list);
		gv_showphoto = (GridView) findViewById(R.id.gv_showphoto);
		adapter = new MyAdapter();
		gv_showphoto.setAdapter(adapter);
		new initVideosThread().start();
		setTitle("选择视频");
		hideRight();
	}

	/**
	 * Walks the external image table and stops at the first row whose file opens and reports an
	 * available byte count, saving that row's path in photoPath.
	 */
	private void getPhotoPath() {
		ContentResolver mContentResolver = mContext.getContentResolver();

        long time = 0;
        String path = null;
        String size = null;
        String name = null;
        Cursor mCursor=mContentResolver.query(
        		MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null, null, null,
                null);
        try {
        	while (mCursor.moveToNext()) {
        		 path = mCursor.getString(mCursor
        				 .getColumnIndex(MediaStore.MediaColumns.DATA));
        		 time = mCursor.getLong(mCursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DATE_TAKEN));
        		 name=mCursor.getString(mCursor.getColumnIndex(MediaStore.MediaColumns.DISPLAY_NAME));
        	     
        		 BitmapFactory.Options options = new BitmapFactory.Options();
        		 // With inJustDecodeBounds set, decodeFile reads only the header, filling
        		 // outMimeType, outWidth and outHeight without allocating pixels.
        		 options.inJustDecodeBounds = true;
        		 BitmapFactory.decodeFile(path,options);
        		 
        		 final String mimeTypes = options.outMimeType;
        		 final String height = String.valueOf(options.outHeight);
        		 final String width = String.valueOf(options.outWidth);
        		 

        		 File file = new File(path);
        		 FileInputStream fis = null;  
        		 try {
        			 fis = new FileInputStream(file);
        		 } catch (FileNotFoundException e1) {
        			 e1.printStackTrace();
        		 }  
        		 float   sizeTemp=0;  
        		 int length;
        		 try {
        			 length = fis.available();
        			 sizeTemp = (float) (length/1000);  
        			 photoPath = path;
        			 // Returning here ends the scan, and the finally block still closes the
        			 // cursor.
        			 return;
        		 } catch (Exception e) {
        			 e.printStackTrace();  
        			 size = sizeTemp   +   "KB";  
        			 mCursor.close();
        		 }
        	 }
        } finally {
        	if (mCursor != null) { 
        		// 关闭游标 
        		mCursor.close();
        	} 
        }
	}

	class MyAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return videoList.size();
		}

		@Override
		public Object getItem(int position) {
			return videoList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			final Video video = videoList.get(position);
			if (convertView == null) {
				convertView = View.inflate(mContext, R.layout.gridview_item2, null);
			}
			// Splits the millisecond duration into whole hours plus the leftover minutes and
			// seconds: 3,725,000 ms gives 1 h, 62 − 60 = 2 min and 3725 − 3720 = 5 s, shown as
			// 01:02:05.
			final String elapsedTime = String.format("%02d:%02d:%02d",
					TimeUnit.MILLISECONDS.toHours(video.getDuration()),
					TimeUnit.MILLISECONDS.toMinutes(video.getDuration())
							- TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS
									.toHours(video.getDuration())),
					TimeUnit.MILLISECONDS.toSeconds(video.getDuration())
							- TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS
									.toMinutes(video.getDuration())));
			ImageView imageView = (ImageView)convertView.findViewById(R.id.imageView);
			// Each thumbnail is a square one third of (Utility.getsW − 3) pixels wide; for 1080
			// that is 1077 / 3 = 359.
			int w=Utility.getsW(mContext)-3;
			w=w/3;
			RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(w, w);
	        imageView.setLayoutParams(lp);
			TextView tv_time = (TextView)convertView.findViewById(R.id.tv_time);
			
			// The listener is set on every bind, not only at inflation, so that a recycled view
			// opens the video now shown at this position.
			imageView.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(mContext,PlayActivity.class);
					intent.putExtra("path", video.getPath());
					intent.putExtra("photoPath", photoPath);
					// Request code 1031 is matched in onActivityResult to relay PlayActivity's
					// choice.
					startActivityForResult(intent, 1031);
				}
			});

			File fileUri = new File(video.getPath());
			Uri uri = SystemUtil.getFileUri(mContext,fileUri);
			// Glide loads the file's URI as a bitmap into the thumbnail view.
			Glide.with(mContext)
			.load(uri)
			.asBitmap()
			.into(imageView);
			tv_time.setText(elapsedTime);
			return convertView;
		}
	}
	
	/**
	 * Queries videos away from the main thread and hands the result to mHandler: an empty result
	 * goes as what 1, and a non-empty one as what 2 carrying the list.
	 */
	class initVideosThread extends Thread {
		@Override
		public void run() {
			super.run();
			final VideoProvider videoProvider = new VideoProvider(mActivity);
			final List<Video> videos_videolist = videoProvider.getList(mActivity);
			List<Video> Allvideos_videolist = new ArrayList<Video>();
			
			AllList = new HashMap<String, List<Video>>();
			for (Video video : videos_videolist) {
				String title = video.getAlbum();
				if (TextUtils.isEmpty(title)) {
					title = "Camera";
				}
				if (AllList.containsKey(title)) {
					AllList.get(title).add(video);
				} else {
					List<Video> videosByTitle_videolist = new ArrayList<Video>();
					videosByTitle_videolist.add(video);
					AllList.put(title, videosByTitle_videolist);
				}
			}
			
			if(videos_videolist==null || videos_videolist.size()==0){
				Message msg = new Message();
				msg.what = 1;
				mHandler.sendMessage(msg);
			}else{
				Message msg = new Message();
				msg.what = 2;
				msg.obj = videos_videolist;
				mHandler.sendMessage(msg);
			}
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled or failed return from PlayActivity leaves this screen open.
		if(resultCode != RESULT_OK) return;
		switch(requestCode) {
			case 1031:
				Intent intent = new Intent();
				// Forwards the chosen "videoRow" unchanged to whoever started this activity, then
				// closes it.
				intent.putExtra("videoRow", data.getSerializableExtra("videoRow"));
				setResult(RESULT_OK, intent);
				finish();
				break;
		}
	}
}
