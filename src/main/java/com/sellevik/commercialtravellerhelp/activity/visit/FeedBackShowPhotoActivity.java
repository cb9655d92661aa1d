/*
 * Lets the user pick photos from external storage and returns their paths to the caller. prints
 * walks the storage tree depth-first and collects .jpg and .png files over 50000 bytes into
 * pictListCount, at most 31 new ones per scan. initView and the AutoLoadListener callback append
 * each batch to pictList, which tryGridViewAdapter displays through ImageLoader. Tapping an item
 * toggles its isClick flag, btn_ok clears every flag, and tv_offer sends the selected paths back
 * as the "YList" extra with RESULT_OK. GridViewAdapter is a second adapter that decodes SList
 * paths itself on AsyncTasks into an LruCache, driven by its own scroll listener.
 */
package com.sellevik.commercialtravellerhelp.activity.visit;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.util.LruCache;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.sellevik.commercialtravellerhelp.BaseActivity;
import com.sellevik.commercialtravellerhelp.CtHelpApplication;
import com.sellevik.commercialtravellerhelp.R;
import com.sellevik.commercialtravellerhelp.view.AutoLoadListener;
import com.sellevik.commercialtravellerhelp.view.ToastHelper;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

//反馈，照相机胶卷界面
public class FeedBackShowPhotoActivity extends BaseActivity implements AdapterView.OnItemClickListener {

	/**
	 * Every bean shown in the grid, in display order; both adapters and onItemClick index it by
	 * grid position, and prints checks new paths against it so a file is not listed twice.
	 */
	private List<UrlBean> pictList = new ArrayList<UrlBean>();//元素为UrlBean
	/**
	 * Flattened paths of the first scan's batch only, read by index in
	 * GridViewAdapter.loadBitmaps.
	 */
	private List<String> SList = new ArrayList<String>();
	private GridView gv_showphoto;
	private GridViewAdapter adapter;
	private tryGridViewAdapter adapter1;
	/**
	 * Filled only in the tv_offer branch just before finish, with the path held by each selected
	 * bean.
	 */
	private ArrayList<String> YList = new ArrayList<String>();
	private int count = 0;// 记录图片数量
	/**
	 * Holds only the latest scan's batch; it is cleared before each rescan and then appended to
	 * pictList.
	 */
	List<UrlBean> pictListCount = new ArrayList<UrlBean>();
	ArrayList<String> tryList =new ArrayList<String>();
	private int pro = -1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_show_photo);
		initView();
	}

	private void initView() {
		setTitle("相机胶卷");
		setRight("取消");
		//遍历出来路径传入集合
		prints(new File(Environment.getExternalStorageDirectory()+""));
		gv_showphoto = (GridView) findViewById(R.id.gv_showphoto);
		pictList.addAll(pictListCount);
		for (int i = 0; i < pictListCount.size(); i++) {
			SList.addAll(pictListCount.get(i).url);
		}
		findViewById(R.id.tv_offer).setOnClickListener(this);
		adapter1 = new tryGridViewAdapter();
		gv_showphoto.setAdapter(adapter1);
		gv_showphoto.setOnItemClickListener(this);

		findViewById(R.id.btn_ok).setOnClickListener(this);

		//滚动时加载更多图片
		AutoLoadListener.AutoLoadCallBack callBack = new AutoLoadListener.AutoLoadCallBack() {

			@Override
			public void execute() {
				// Resetting count gives the new scan its own quota of 31; paths already in
				// pictList return before count++, so they do not use up that quota.
				count = 0;
				pictListCount.clear();
				prints(new File(Environment.getExternalStorageDirectory()+""));
				pictList.addAll(pictListCount);
				// An empty batch means the scan found no qualifying file that is not already
				// shown, so only a toast is given.
				boolean tag = pictListCount.size() == 0 ? true : false;
				if (!tag) {
					adapter1.notifyDataSetChanged();
				} else {
					// 已经没有图片可显示啦!
					ToastHelper.show(mActivity, "没有照片啦!");
				}
			}
		};
		AutoLoadListener listener = new AutoLoadListener(callBack);
		gv_showphoto.setOnScrollListener(listener);

	}

	@Override
	public void onClick(View v) {
		int vId = v.getId();
		switch (vId) {
		// Clears every selection but keeps the grid contents and stays on this screen.
		case R.id.btn_ok: // 清除所有选中状态
			for (int i = 0; i < pictList.size(); i++) {
				if (pictList.get(i).isClick) {
					pictList.get(i).isClick = false;
				}
			}
			adapter1.notifyDataSetChanged();
			break;
		// The result Intent is set before finish so the calling activity receives the paths in
		// onActivityResult.
		case R.id.tv_offer:
			for (int i = 0; i < pictList.size(); i++) {
				if (pictList.get(i).isClick) {
					YList.addAll(pictList.get(i).url);
				}
			}
			Intent intent = new Intent();
			intent.putStringArrayListExtra("YList", YList);
			setResult(RESULT_OK, intent); // 此为将值返回给onactivityResult方法
			finish();
			break;
		default:
			break;
		}
		super.onClick(v);
	}

	// 递归实现遍历文件
	// 只收集大于50000字节的jpg/png图片
	private void prints(File file) {
		// 如果是文件夹(目录)
		if (file != null) {
			if (file.isDirectory()) {
				System.out.println(file);
				File[] files = file.listFiles();
				if (files != null) {
					// 迭代输出
					for (int i = 0; i < files.length; i++) {
						// Once count reaches 32, the remaining entries of every directory still
						// being walked are skipped, which ends the scan early.
						if (count < 32) {
							prints(files[i]);
						}
					}
				}
			} else {
				// 是文件,判断是否为图片
				// 获取文件路径
				String FilePath = file.getAbsolutePath();
				// Only lowercase extensions match, so .JPG or .jpeg files are skipped, and the
				// size must be strictly over 50000 bytes.
				if ((FilePath.endsWith(".jpg") || FilePath.endsWith(".png")) && file.length() > 50000) {
					UrlBean bitmapBean = new UrlBean();
					// 追加到list容器中
					bitmapBean.url.add(FilePath);
					// Compares against pictList, not the current batch; a file already shown ends
					// this call before count++ is reached.
					for (int i = 0; i < pictList.size(); i++) {
						if (FilePath.equals(pictList.get(i).url.get(0))) {
							return;
						}
					}
					// 每次最多加入31张
					count++;
					if (count < 32) {
						pictListCount.add(bitmapBean);
					}
				} else {
					System.out.println("该路径没有文件");
				}
			}
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// position matches pictList because tryGridViewAdapter renders pictList in the same order.
		UrlBean bitmapBean = pictList.get(position);
		if (bitmapBean.isClick) {
			bitmapBean.isClick = false;
		} else {
			bitmapBean.isClick = true;
		}
		adapter1.notifyDataSetChanged();
	}

	// 带缓存的图片加载Adapter
	@SuppressLint("NewApi")
	class GridViewAdapter extends ArrayAdapter<String> {
		private boolean isFirstEnterThisActivity = true;
		private LruCache<String, Bitmap> mLruCache;
		private int mFirstVisibleItem; // 第一张图片下标(屏幕显示)
		private int mVisibleItemCount; // 一屏显示的总数

		public GridViewAdapter(Context context, int resource, List<String> list) {
			super(context, resource, list);
			// Setting this listener replaces whatever scroll listener the grid had, such as the
			// AutoLoadListener from initView; the task set's field initializer to null runs before
			// this constructor body, so the set created here is kept.
			gv_showphoto.setOnScrollListener(new ScrollListenerImpl());
			// 初始化任务容器
			mDownloadBitmapAsyncTaskHashSet = new HashSet<FeedBackShowPhotoActivity.GridViewAdapter.DownloadBitmapAsyncTask>();
			// 初始化缓存容器
			int maxMemory = (int) Runtime.getRuntime().maxMemory();
			// The cache limit is in bytes because sizeOf returns each bitmap's byte count; a 192
			// MiB heap limit, for example, gives a 32 MiB cache.
			int cacheSize = maxMemory / 6;
			mLruCache = new LruCache<String, Bitmap>(cacheSize) {
				@Override
				protected int sizeOf(String key, Bitmap value) {
					return value.getByteCount();
				}
			};
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// The url comes from the adapter's own list, while the selection state comes from
			// pictList at the same position, so the two lists must share their order.
			String url = getItem(position);
			if (convertView == null) {
				convertView = LayoutInflater.from(getContext()).inflate(R.layout.gridview_item, null);
			}
			UrlBean bitmapBean = pictList.get(position);
			ImageView img = (ImageView) convertView.findViewById(R.id.imageView);
			ImageView img_yes = (ImageView) convertView.findViewById(R.id.img_yes);
			ImageView img_no = (ImageView) convertView.findViewById(R.id.img_no);
			if (bitmapBean.isClick) {
				img_yes.setVisibility(View.VISIBLE);
				img_no.setVisibility(View.GONE);
			} else if (!bitmapBean.isClick) {
				img_yes.setVisibility(View.GONE);
				img_no.setVisibility(View.VISIBLE);
			}
			// The tag lets loadBitmaps and DownloadBitmapAsyncTask find this ImageView later with
			// findViewWithTag.
			img.setTag(url);
			setImageForImageView(url, img);
			return  convertView;
		}

		// 将传入的ImageView同指定图片URL的ImageView做绑定
		private void setImageForImageView(String url, ImageView img) {
			// A cache hit only shows that the file was decoded before; ImageLoader still draws the
			// image from the url, while a miss shows default_1 until a task finishes.
			Bitmap bitmap = getBitmapFromLruCache(url);
			if (bitmap != null) {
				CtHelpApplication.getInstance().getImageLoader().displayImage(url, img, CtHelpApplication.getInstance().getOptions());
			} else {
				img.setImageResource(R.drawable.default_1);
			}
		}

		// 添加图片到缓存中
		public void addBitmapToLruCache(String url, Bitmap bitmap) {
			// The first bitmap cached for a url is kept and later ones are dropped.
			Bitmap bitmapFindCache = getBitmapFromLruCache(url);
			if (bitmapFindCache == null) {
				mLruCache.put(url, bitmap);
			}
		}

		// 从缓存获取图片
		public Bitmap getBitmapFromLruCache(String url) {
			return mLruCache.get(url);
		}

		// 正在执行的下载任务
		private HashSet<DownloadBitmapAsyncTask> mDownloadBitmapAsyncTaskHashSet = null;

		// 加载显示图片到GridView
		private void loadBitmaps(int index, int visibleItemCount) { // 起始下标和数量
			try {
				// Covers positions index to index+visibleItemCount-1, so 8 and 12 give 8..19; an
				// index past the end of SList throws, and the catch stops the rest of the loop.
				for (int i = index; i < index + visibleItemCount; i++) {
					// 获取某一项URI
					String url = SList.get(i);
					// 从缓存中获取图片
					Bitmap bitmap = getBitmapFromLruCache(url);
					if (bitmap == null) {
						// 缓存中没有数据需要执行下载
						DownloadBitmapAsyncTask task = new DownloadBitmapAsyncTask();
						mDownloadBitmapAsyncTaskHashSet.add(task);
						task.execute(url);
					} else {
						ImageView img = (ImageView) gv_showphoto.findViewWithTag(url);
						if (img != null && bitmap != null) {
							CtHelpApplication.getInstance().getImageLoader().displayImage(url, img,
									CtHelpApplication.getInstance().getOptions());
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		// 取消全部异步任务
		public void cancelAllTasks() {
			if (mDownloadBitmapAsyncTaskHashSet != null) {
				for (DownloadBitmapAsyncTask task : mDownloadBitmapAsyncTaskHashSet) {
					// cancel(false) does not interrupt a decode that has already started.
					task.cancel(false);
				}
			}
		}

		// 加载图片的异步任务
		class DownloadBitmapAsyncTask extends AsyncTask<String, Void, Bitmap> {
			private String imageUrl;

			@Override
			protected Bitmap doInBackground(String... params) {
				// Kept for onPostExecute, which needs the url to look up the tagged view.
				imageUrl = params[0];
				Bitmap bitmap = downloadBitmap(params[0]);
				if (bitmap != null) {
					addBitmapToLruCache(params[0], bitmap); // 缓存中添加图片
				}
				return bitmap;
			}

			@Override
			protected void onPostExecute(Bitmap result) {
				super.onPostExecute(result);

				// If the view was reused for another url, its tag changed and the lookup returns
				// null, so the bitmap is only kept in the cache.
				ImageView img = (ImageView) gv_showphoto.findViewWithTag(imageUrl);
				if (img != null && result != null) {
					img.setImageBitmap(result);
				}
				mDownloadBitmapAsyncTaskHashSet.remove(this); // 任务完成后容器移除此项
			}

		}

		// 从本地文件解码图片
		private Bitmap downloadBitmap(String url) {
			Bitmap bitmap = null;
			// Decodes the file at full size with no sampling and yields null if the file cannot be
			// decoded.
			bitmap = BitmapFactory.decodeFile(url);
			return bitmap;
		}

		private class ScrollListenerImpl implements AbsListView.OnScrollListener {
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				mFirstVisibleItem = firstVisibleItem;
				mVisibleItemCount = visibleItemCount;
				// 下载的任务应该由onScrollStateChanged里调用，但首次进入程序时onScrollStateChanged并不会调用，
				// 因此在这里为首次进入程序开启下载任务。
				if (isFirstEnterThisActivity && visibleItemCount > 0) {
					loadBitmaps(mFirstVisibleItem, mVisibleItemCount);
					isFirstEnterThisActivity = false;
				}
			}

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// Loading only while idle avoids decoding items that scroll past; any other scroll
				// state cancels the pending tasks.
				if (scrollState == SCROLL_STATE_IDLE) { // 停止滚动时加载
					// 加载显示图片到GridView
					loadBitmaps(mFirstVisibleItem, mVisibleItemCount);
				} else {
					// 取消全部异步任务
					cancelAllTasks();
				}
			}
		}

	}

	// 使用图片框架加载的Adapter
	class tryGridViewAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			// Reading pictList directly means that calling notifyDataSetChanged after pictList
			// changes is enough to show new batches and selection changes.
			return pictList.size();
		}

		@Override
		public Object getItem(int position) {
			return pictList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = View.inflate(mContext, R.layout.gridview_item, null);
			}
			UrlBean urlBean = pictList.get(position);
			ImageView img = (ImageView) convertView.findViewById(R.id.imageView);
			ImageView img_yes = (ImageView) convertView.findViewById(R.id.img_yes);
			ImageView img_no = (ImageView) convertView.findViewById(R.id.img_no);
			if (urlBean.isClick) {
				img_yes.setVisibility(View.VISIBLE);
				img_no.setVisibility(View.GONE);
			} else if (!urlBean.isClick) {
				img_yes.setVisibility(View.GONE);
				img_no.setVisibility(View.VISIBLE);
			}
			CtHelpApplication.getInstance().getImageLoader();
			ImageLoader.getInstance().displayImage("file://" + urlBean.url.get(0), img);
			return convertView;
		}

	}
}
