/*
 * Shows photos full screen in a ViewPager, one page per photo, in one of two modes chosen by the
 * "bd" extra. Local mode pages a list of Uris; otherwise it pages photo maps taken from the passed
 * "map" under "examPhotoArray" (type "1") or "photoList". Only the page at position is loaded at
 * first, and onPageSelected loads each page as it is shown while keeping position, the title and
 * workTaskPhotoId in step. The btn_ok action either saves the last loaded bitmap on a worker
 * thread, which reports back through handler, or deletes the current photo locally or on the
 * server and rebuilds the pager. goBack returns the edited list to the caller.
 */
package com.sellevik.commercialtravellerhelp.activity.visit;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.common.internet.AjaxCallBack;
import com.common.internet.FastHttp;
import com.common.internet.ResponseEntity;
import com.sellevik.commercialtravellerhelp.BaseActivity;
import com.sellevik.commercialtravellerhelp.CtHelpApplication;
import com.sellevik.commercialtravellerhelp.R;
import com.sellevik.commercialtravellerhelp.adapter.ListPagerAdapter;
import com.sellevik.commercialtravellerhelp.utils.Contants;
import com.sellevik.commercialtravellerhelp.utils.JsonUtil;
import com.sellevik.commercialtravellerhelp.utils.P2PSURL;
import com.sellevik.commercialtravellerhelp.utils.SystemUtil;
import com.sellevik.commercialtravellerhelp.utils.Tools;
import com.sellevik.commercialtravellerhelp.view.MutilTouchImageView;
import com.sellevik.commercialtravellerhelp.view.ToastHelper;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

public class RecordBigPicActivity extends BaseActivity implements
		ViewPager.OnPageChangeListener {

	private ViewPager pic_pager;
	private ImageLoader loader = ImageLoader.getInstance(); // 加载图片
	private DisplayImageOptions options;
	private LinearLayout info;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_big_pic);

		// Static flag shared with other screens: it is cleared while this screen exists and set
		// again in onDestroy.
		Contants.in_detail = false;
		options = new DisplayImageOptions.Builder().cacheInMemory(true) // 设置下载的图片是否缓存在内存中
				.cacheOnDisc(true) // 设置下载的图片是否缓存在SD卡中
				.build(); // 创建配置过得DisplayImageOptions对象

		info = (LinearLayout) findViewById(R.id.info);
		pic_pager = (ViewPager) findViewById(R.id.pic_pager);

		// 上一个页面传过来的数据
		map = (HashMap<String, Object>) getIntent().getSerializableExtra("map");
		bd = getIntent().getStringExtra("bd");
		// Local mode never reads position from the intent, so it stays 0 and the first Uri is
		// shown. btn_ok is hidden and gets no click listener here, so neither saving nor deleting
		// runs from it.
		if (TextUtils.equals(bd, "bd")) { // 是显示本地的图片
			photoList = (ArrayList<Uri>) getIntent().getSerializableExtra(
					"list");
			initpager1();
			findViewById(R.id.btn_ok).setVisibility(View.INVISIBLE);
		} else {
			isShow = getIntent().getBooleanExtra("isShow", false); // 是否为保存图片模式
			position = getIntent().getIntExtra("position", 0); // 当前显示的图片位置
			type = getIntent().getStringExtra("type");

			info.setVisibility(View.GONE);
			// The delete icon is the default; it is replaced by the save icon further down when
			// isShow is set.
			setRight("", R.drawable.icon_delete_green);
			findViewById(R.id.btn_ok).setOnClickListener(this);
			if (map != null) {
				if ("1".equals(type)) {
					pic_data = (ArrayList<HashMap<String, Object>>) map
							.get("examPhotoArray");
				} else {
					pic_data = (ArrayList<HashMap<String, Object>>) map
							.get("photoList");
				}

				// initpager reads position and type, so both are taken from the intent before this
				// call.
				initpager();
				setTitle("照片" + (position + 1) + "/" + pic_data.size());
				// A position past the end leaves workTaskPhotoId empty, which makes a later delete
				// local-only.
				if (position < pic_data.size()) {
					workTaskPhotoId = pic_data.get(position).get("work_task_photo_id") + "";
				}
			}
		}

		if (isShow) {
			setRight("", R.drawable.iocn_preservation);
		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		Contants.in_detail = true;
	}

	/**
	 * Builds one page per Uri in photoList and fills imgs and paths by page index, so
	 * onPageSelected can load any page later; only the page at position is loaded now.
	 */
	public void initpager1() {
		imgs.clear();
		LayoutInflater inflater = null;
		try {
			inflater = LayoutInflater.from(this);
		} catch (Exception e) {
			e.printStackTrace();
			return;
		}
		views = new ArrayList<View>();
		for (int i = 0; i < photoList.size(); i++) {
			View convertView = inflater.inflate(R.layout.item_big_pic_page,
					null);
			img = (MutilTouchImageView) convertView
					.findViewById(R.id.imageView1);
			imgs.put(i, img);

			path = photoList.get(i) + "";
			paths.put(i, path);
			if (i == position) {

				loader.displayImage(path, img, options,

				new ImageLoadingListener() {
					@Override
					public void onLoadingStarted(String arg0, View arg1) {
					}

					@Override
					public void onLoadingFailed(String arg0, View arg1,
							FailReason arg2) {
					}

					@Override
					public void onLoadingComplete(String arg0, View arg1,
							Bitmap arg2) {
						// bitmap holds whichever image finished loading most recently, and that is
						// what btn_ok saves in save mode.
						bitmap = arg2;
						img.setImageRotateBitmapResetBase(arg2, true, true);
						img.setImageBitmap(arg2);
					}

					@Override
					public void onLoadingCancelled(String arg0, View arg1) {
					}
				});
			}
			views.add(convertView);
		}
		pagerAdapter = new ListPagerAdapter(views);
		pic_pager.setAdapter(pagerAdapter);
		pic_pager.setOnPageChangeListener(this);

		pic_pager.setCurrentItem(position);
	}

	/**
	 * Works like initpager1 but over pic_data maps; the path key depends on type, with "pic_path"
	 * for "1" and "file_name" otherwise.
	 */
	public void initpager() {
		imgs.clear();
		LayoutInflater inflater = null;
		try {
			inflater = LayoutInflater.from(this);
		} catch (Exception e) {
			e.printStackTrace();
			return;
		}
		views = new ArrayList<View>();

		// The page count is the ceiling of pic_data.size() / pagenum. With pagenum 1 and 5 photos,
		// 5/1 = 5 with remainder 0, so res is 0 and there are 5 pages, one photo each, and
		// pic_data.get(i) matches page i.
		size = pic_data.size() / pagenum;
		int extra = pic_data.size() % pagenum;
		res = extra > 0 ? 1 : 0;
		size = size + res;
		for (int i = 0; i < size; i++) {
			View convertView = inflater.inflate(R.layout.item_big_pic_page,
					null);
			img = (MutilTouchImageView) convertView
					.findViewById(R.id.imageView1);
			imgs.put(i, img);

			HashMap<String, Object> map = pic_data.get(i);
			if ("1".equals(type)) {
				path = map.get("pic_path") + "";
			} else {
				path = map.get("file_name") + "";
			}
			if (!path.startsWith("file:///") && !path.startsWith("http://")
					&& !path.startsWith("https://")) {
				path = "file:///" + path;
			}
			paths.put(i, path);
			if (i == position) {

				loader.displayImage(path, img, options,

				new ImageLoadingListener() {
					@Override
					public void onLoadingStarted(String arg0, View arg1) {
					}

					@Override
					public void onLoadingFailed(String arg0, View arg1,
							FailReason arg2) {
					}

					@Override
					public void onLoadingComplete(String arg0, View arg1,
							Bitmap arg2) {
						bitmap = arg2;
						img.setImageRotateBitmapResetBase(arg2, true, true);
						img.setImageBitmap(arg2);
					}

					@Override
					public void onLoadingCancelled(String arg0, View arg1) {
					}
				});
			}
			views.add(convertView);
		}
		// A new adapter is created on every rebuild, so deletePhoto can call this method to
		// re-create all pages from the shortened list.
		pagerAdapter = new ListPagerAdapter(views);
		pic_pager.setAdapter(pagerAdapter);
		pic_pager.setOnPageChangeListener(this);

		pic_pager.setCurrentItem(position);
	}

	public static final int SHOWHEADBOTTOM = 0x00;
	private int position;
	private int res;
	private int size;

	private HashMap<String, Object> map;
	private String path;
	private ListPagerAdapter pagerAdapter;
	private MutilTouchImageView img;
	private int pagenum = 1;

	private ArrayList<HashMap<String, Object>> pic_data = new ArrayList<HashMap<String, Object>>();
	private String type;
	private boolean isShow = false;
	private Bitmap bitmap;
	private ArrayList<View> views;
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1001:

				// 1001 means saveFile wrote the file, so a media scan is broadcast for the written
				// file and the progress dialog is closed.
				Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
				// The written file path travels in msg.obj.
				intent.setData(SystemUtil.getFileUri(mContext, new File((String) msg.obj)));
				sendBroadcast(intent);

				ToastHelper.show(mContext, "保存成功");
				endDialog(false);

				break;
			// 1002 means saveFile threw; only a dialog close and a failure toast follow.
			case 1002:
				endDialog(false);
				ToastHelper.show(mContext, "保存失败");
				break;

			default:
				break;
			}

		};
	};
	private ArrayList<Uri> photoList = new ArrayList<Uri>();
	/**
	 * imgs and paths map a page index to that page's image view and image URI; both are written by
	 * index on each pager rebuild.
	 */
	private HashMap<Integer, MutilTouchImageView> imgs = new HashMap<Integer, MutilTouchImageView>();
	private HashMap<Integer, String> paths = new HashMap<Integer, String>();
	/**
	 * workTaskPhotoId holds the id of the photo on screen; an empty id makes deletePhoto remove the
	 * entry only locally, without a server call.
	 */
	private String workTaskPhotoId = "";
	private String bd = "";

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.button1:
			goBack();
			break;
		case R.id.btn_ok:
			// Save mode writes the current bitmap off the UI thread, and handler closes the dialog
			// when saveFile reports. The file name joins the current millis with the user's role
			// id: millis 1000 and role 12 give "100012.jpg".
			if (isShow) {
				showDialog(false, "保存中..");
				new Thread(new Runnable() {
					@Override
					public void run() {
						saveFile(bitmap,
								System.currentTimeMillis()
										+ CtHelpApplication.getInstance()
												.getUserInfo().getRole_id()
										+ ".jpg");
					}
				}).start();
			} else {
				deletePhoto();
			}

			break;

		default:
			break;
		}
	}

	/**
	 * Creates the pic_path directory and file if needed and writes bm as PNG. It posts 1001 with
	 * the absolute path on success, or 1002 on any exception, including a null bm failing at
	 * compress.
	 */
	public void saveFile(Bitmap bm, String fileName) {
		File dirFile = new File(CtHelpApplication.getInstance().getPic_path());
		if (!dirFile.exists()) {
			dirFile.mkdirs();
		}

		File file = new File(CtHelpApplication.getInstance().getPic_path(),
				fileName);
		if (!file.exists()) {
			try {
				file.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		try {
			BufferedOutputStream bos = new BufferedOutputStream(
					new FileOutputStream(file));
			bm.compress(Bitmap.CompressFormat.PNG, 80, bos);
			bos.flush();
			bos.close();
			handler.sendMessage(handler.obtainMessage(1001,
					file.getAbsolutePath()));
		} catch (Exception e) {
			handler.sendEmptyMessage(1002);
			e.printStackTrace();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// Back goes through goBack so the caller still receives the edited list.
		if (KeyEvent.KEYCODE_BACK == keyCode) {
			goBack();
			return true;

		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Outside local mode, returns map with pic_data stored under "photoList" as RESULT_OK, so
	 * deletions made here reach the caller; local mode just finishes.
	 */
	public void goBack() {
		if (!TextUtils.equals(bd, "bd")) {
			Intent it = new Intent();
			map.put("photoList", pic_data);
			it.putExtra("map", map);
			setResult(RESULT_OK, it);
			finish();
		} else {
			finish();
		}
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {

	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {

	}

	@Override
	public void onPageSelected(final int arg0) {
		// Loads a page's image only when it is selected; the final arg0 lets the listener reach
		// that page's view in imgs.
		loader.displayImage(paths.get(arg0), imgs.get(arg0), options,
				new ImageLoadingListener() {

					@Override
					public void onLoadingStarted(String imageUri, View arg1) {

						
					}

					@Override
					public void onLoadingFailed(String imageUri, View arg1,
							FailReason arg2) {
					}

					@Override
					public void onLoadingComplete(String imageUri, View arg1,
							Bitmap arg2) {
						bitmap = arg2;
						imgs.get(arg0).setImageRotateBitmapResetBase(arg2,
								true, true);
						imgs.get(arg0).setImageBitmap(arg2);

					}

					@Override
					public void onLoadingCancelled(String imageUri, View arg1) {
					}
				});
		position = arg0;
		// pic_data is read only outside local mode, where that list holds the photos.
		if (!TextUtils.equals(bd, "bd")) {
			workTaskPhotoId = pic_data.get(arg0).get("work_task_photo_id") + "";
			setTitle("照片" + (position + 1) + "/" + pic_data.size());
		} else {
			setTitle("照片" + (position + 1) + "/" + photoList.size());

		}

	}

	/**
	 * An empty workTaskPhotoId removes the photo at position only from pic_data; otherwise the
	 * server is asked to delete it, and the local removal waits for body status "0". Either way
	 * the pager is rebuilt, position returns to 0, the title shows the first photo, and an emptied
	 * list closes the screen through goBack.
	 */
	public void deletePhoto() {
		if (Tools.isNull(workTaskPhotoId)) {
			if (position < pic_data.size()) {
				pic_data.remove(position);
				pagerAdapter.notifyDataSetChanged();
				// position is reset before the rebuild because the initpager methods load the page
				// at position.
				position = 0;

				if (TextUtils.equals(bd, "bd")) {
					initpager1();
				} else {
					initpager();
				}
				setTitle("照片" + 1 + "/" + pic_data.size());
				position = 0;
				if (position < pic_data.size()) {
					workTaskPhotoId = pic_data.get(position).get(
							"work_task_photo_id")
							+ "";
				}

				if (pic_data.size() == 0) {
					goBack();
				}
			}

		} else {
			showDialog(false, "");
			HashMap<String, String> params = new HashMap<String, String>();
			params.put("work_task_photo_id", workTaskPhotoId);
			FastHttp.ajax(P2PSURL.WORK_TASK_PHOTO_DEL, params,
					new AjaxCallBack() {

						@Override
						public void callBack(ResponseEntity ety) {
							endDialog(false);
							// A non-zero transport status is treated as a network error; a zero
							// status still needs the body's status "0" before anything is removed.
							if (ety.getStatus() != 0) {
								NetErrorEndDialog(true);
							} else {
								HashMap<String, Object> result = JsonUtil
										.parseJsonFinal(
												ety.getContentAsString(),
												mContext);// 获取json数据并通过JsonUtil解析成HashMap<String,
																// Object>

								if ("0".equals(result.get("status") + "")) {

									pic_data.remove(position);
									pagerAdapter.notifyDataSetChanged();
									position = 0;
									if (TextUtils.equals(bd, "bd")) {
										initpager1();
									} else {
										initpager();
									}

									setTitle("照片" + 1 + "/" + pic_data.size());

									if (pic_data.size() == 0) {
										goBack();
									} else {

										// After a server delete, the next id comes from the new
										// first photo, so a further delete targets that photo.
										workTaskPhotoId = pic_data
												.get(position).get(
														"work_task_photo_id")
												+ "";
									}

								} else {
									ToastHelper.show(mActivity, result.get("msg")
											+ "");
								}
							}
						}

						@Override
						public boolean stop(int arg0) {
							baseHandler.sendEmptyMessage(arg0);
							return false;
						}
					});
		}
	}
}
