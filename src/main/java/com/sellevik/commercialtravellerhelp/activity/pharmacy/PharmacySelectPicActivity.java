/*
 * Lets the user attach up to four real-scene photos of a pharmacy, hospital or merchant, chosen by
 * the "type" extra, and hands the final list back to the caller. A bottom dialog offers three
 * sources: the camera (after a camera permission grant), the gallery, or an assistant activity.
 * Each result arrives in onActivityResult, which works out a file path and calls uploadPic. Camera
 * shots are downscaled and rotated on a worker thread, which posts message 6 so the handler stores
 * a chat row and uploads on the main thread. A successful upload appends the server's data map to
 * picData, and initAddPicView redraws the thumbnails with delete buttons.
 */
package com.sellevik.commercialtravellerhelp.activity.pharmacy;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.common.internet.AjaxCallBack;
import com.common.internet.FastHttp;
import com.common.internet.ResponseEntity;
import com.sellevik.commercialtravellerhelp.BaseActivity;
import com.sellevik.commercialtravellerhelp.CtHelpApplication;
import com.sellevik.commercialtravellerhelp.R;
import com.sellevik.commercialtravellerhelp.activity.assistant.AssistantActivity;
import com.sellevik.commercialtravellerhelp.chattools.DBHelper;
import com.sellevik.commercialtravellerhelp.entity.ChatMsgEntity;
import com.sellevik.commercialtravellerhelp.utils.JsonUtil;
import com.sellevik.commercialtravellerhelp.utils.P2PSURL;
import com.sellevik.commercialtravellerhelp.utils.PictureUtils;
import com.sellevik.commercialtravellerhelp.utils.ScreenUtils;
import com.sellevik.commercialtravellerhelp.utils.SystemUtil;
import com.sellevik.commercialtravellerhelp.utils.Tools;
import com.sellevik.commercialtravellerhelp.utils.Utils;
import com.sellevik.commercialtravellerhelp.view.ToastHelper;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.permission.AndPermission;
import com.permission.Permission;
import com.permission.PermissionListener;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

public class PharmacySelectPicActivity extends BaseActivity {
	/**
	 * Path of the current capture or chosen image; tackPic sets it, the camera worker thread
	 * rewrites it, and handler case 6 reads it to store and upload.
	 */
	private static String path;
	/**
	 * Each map needs a "file_path" entry for display; uploadPic adds a "create_date" entry.
	 * onCreate replaces this list with the caller's "picData" extra.
	 */
	private ArrayList<HashMap<String, Object>> picData = new ArrayList<>();
	private LinearLayout llAddPic;
	private RelativeLayout re_upload;
	private LinearLayout show_pic;
	private ImageView pic;
	private DisplayImageOptions options;
	private TextView tvShowDisplay;
	private LinearLayout ll_play;
	private SharedPreferences preferences;
	Dialog popWindowdialog;
	private View popview;
	private PopupWindow popWindow;
	private ImageView img_try;
	private TextView tv_back;
	private String savedPath;
	private String name;
	/**
	 * Handles two messages: 22 is the delayed check that the camera opened, and 6 means a
	 * processed camera photo is ready to record and upload.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// Posted 500 ms after the camera is launched. If the camera came to the front, onPause
			// has set is_startOpenCarmea, so the dialog shows only when this activity was never
			// paused.
			case 22:
				if (!is_startOpenCarmea)
					showDialog(getResources().getString(R.string.dialog_desc),
							getResources().getString(R.string.dialog_title));
				break;
			// Runs on the thread that created the handler rather than the worker thread, so the
			// dialog and upload calls below are made from the UI side.
			case 6:
				/************ 存本地数据库 **************/
				DBHelper dbHelper = new DBHelper(mContext);
				ChatMsgEntity entityLocal = new ChatMsgEntity();
				entityLocal.setSendSuccess("success");
				entityLocal.setPhotoUrl(path);
				entityLocal.setLoginuserid(CtHelpApplication.getInstance()
						.getUserInfo().getUser_id());
				entityLocal.setUserhead(CtHelpApplication.getInstance()
						.getUserInfo().getHead_pic());
				entityLocal.setMsgType(6);
				entityLocal.setGuid(UUID.randomUUID().toString());
				entityLocal.setDateTime(new SimpleDateFormat(
						"yyyy-MM-dd HH:mm:ss").format(new Date()));
				dbHelper.insertChat(entityLocal);

				/************ 上传图片 **************/
				showDialog(false, "上传中..");
				uploadPic(path);
				break;

			default:
				break;
			}

		}
	};
	/**
	 * Timestamp written into each uploaded map. It comes from the current time for camera shots,
	 * the file's last-modified time for gallery picks, or the assistant's "date" extra.
	 */
	private String create_date = "";
	/**
	 * Set in onPause and cleared in onResume, so it is true only while another activity covers
	 * this one.
	 */
	private boolean is_startOpenCarmea = false;

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_client_pic_add);
		// The camera output path is stored here before launch and read back on return, so it does
		// not depend on the static field surviving.
		preferences = getSharedPreferences("path", MODE_PRIVATE);
		options = new DisplayImageOptions.Builder().cacheInMemory(true)
				.cacheOnDisc(true).build();
		setRight("确认");
		initView();
		this.picData = (ArrayList<HashMap<String, Object>>) getIntent()
				.getSerializableExtra("picData");
		TextView tvNoPic = (TextView) findViewById(R.id.tv_no_pic);
		TextView tvNameDesc = (TextView) findViewById(R.id.tv_name_desc);
		TextView tvShi = (TextView) findViewById(R.id.tv_shi);
		TextView tvPicName = (TextView) findViewById(R.id.tv_pic_name);
		String type = getIntent().getStringExtra("type");
		// "1" means pharmacy, "2" hospital and "3" merchant; any other value leaves the layout's
		// own texts and sample image.
		if ("1".equals(type)) {
			tvNoPic.setText("暂无药店图片");
			tvNameDesc.setText("药店实景图片应出现药店的全名");
			tvShi.setText("添加药店实景图片");
			tvPicName.setText("药店实景图片应出现药店的全名");
			setTitle("药店实景图片");
			img_try.setImageResource(R.drawable.img_yao);
		} else if ("2".equals(type)) {
			setTitle("医院实景图片");
			tvNoPic.setText("暂无医院图片");
			tvShi.setText("添加医院实景图片");
			tvNameDesc.setText("医院实景图片应出现医院的全名");
			tvPicName.setText("医院实景图片应出现医院的全名");
			img_try.setImageResource(R.drawable.client_report);
		} else if ("3".equals(type)) {
			setTitle("商户实景图片");
			tvNoPic.setText("暂无商户图片");
			tvShi.setText("添加商户实景图片");
			tvNameDesc.setText("商户实景图片应出现商户的全名");
			tvPicName.setText("商户实景图片应出现商户的全名");
			img_try.setImageResource(R.drawable.img_sample_picture_merchant);
		}
		// Existing photos hide the empty-state block and are drawn as thumbnails straight away.
		if (this.picData != null && this.picData.size() > 0) {
			re_upload.setVisibility(View.GONE);
			initAddPicView(this.picData);
		}
	}

	private void initView() {
		findViewById(R.id.btn_ok).setOnClickListener(this);
		llAddPic = (LinearLayout) findViewById(R.id.ll_add_pic);
		tvShowDisplay = (TextView) findViewById(R.id.tv_show_display);
		re_upload = (RelativeLayout) findViewById(R.id.re_upload);
		img_try = (ImageView) findViewById(R.id.img_try);
		ll_play = (LinearLayout) findViewById(R.id.ll_play);
		tv_back = (TextView) findViewById(R.id.tv_back);
		ll_play.setOnClickListener(this);
		tv_back.setOnClickListener(this);
		show_pic = (LinearLayout) findViewById(R.id.show_pic);
		tvShowDisplay.setOnClickListener(this);
		llAddPic.setOnClickListener(this);
		show_pic.setOnClickListener(this);
	}

	private void tackPic() {
		// 点击拍摄按钮
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		// The file name is the current millis followed by the role id, e.g. millis 1234567 and
		// role "2" give "12345672.png".
		name = System.currentTimeMillis()
				+ CtHelpApplication.getInstance().getUserInfo().getRole_id()
				+ ".png";
		String state = Environment.getExternalStorageState();
		if (Environment.MEDIA_MOUNTED.equals(state)) {
			path = Tools.getCachePath("assist", "imgCache");
			File destDir1 = new File(path);
			if (!destDir1.exists()) {
				destDir1.mkdirs();
			}
			path = path + "/" + name;
			// commit() writes synchronously, so the path is stored before the camera starts and
			// onActivityResult case 0 can read it back.
			preferences.edit().putString("path", path).commit();
			intent.putExtra(MediaStore.EXTRA_OUTPUT,
					SystemUtil.getFileUri(mContext, new File(path)));
			startActivityForResult(intent, 0);
			// Launching the camera pauses this activity; the delayed message 22 then finds
			// is_startOpenCarmea true and shows nothing.
			popWindowdialog.dismiss();
			// 相机未打开时弹出提示
			handler.sendEmptyMessageDelayed(22, 500);
		} else {
			ToastHelper.show(mContext, "无法获取到你的外部存储空间");
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_add_pic:
			// Caps the set at four photos. At four the picker is not shown and a notice appears
			// instead.
			if (picData.size() == 4) {
				showCustomDialog("图片最多上传4张", false, true, "确定");
			} else {
				showBtm();
			}
			break;
		case R.id.tv_show_display:
			ll_play.setVisibility(View.VISIBLE);
			break;
		case R.id.tv_back:
			ll_play.setVisibility(View.GONE);
			break;
		case R.id.btn_ok:
			// While the sample overlay is visible, confirm does nothing, so it must be closed with
			// tv_back first.
			if (ll_play.getVisibility() == View.VISIBLE)
				return;
			Intent intent = new Intent();
			intent.putExtra("picData", picData);
			setResult(RESULT_OK, intent);
			finish();
			break;
		case R.id.rl_take_photo: {
			// 从相册选取照片
			Intent intent1 = null;
			// Below API 19 a typed GET_CONTENT request is used, otherwise PICK on external images.
			// Both answer with request code 1016.
			if (Build.VERSION.SDK_INT < 19) {
				intent1 = new Intent(Intent.ACTION_GET_CONTENT);
				intent1.setType("image/*");
			} else {
				intent1 = new Intent(Intent.ACTION_PICK,
						MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
			}
			startActivityForResult(intent1, 1016);
			popWindowdialog.dismiss();
		}
			break;
		case R.id.take_pic:
			// Asks for the camera permission with code 100. The listener at the end of the class
			// only calls tackPic for that code once the permission is granted.
			AndPermission.with(mActivity) //
					.requestCode(100) //
					.permission(Permission.CAMERA) //
					.callback(listener) //
					.start();
			break;
		case R.id.take_zhus:
			// Opens the assistant with an empty task id and type; its result under code 10 must
			// carry "path" and "date" extras.
			Intent intent2 = new Intent(this, AssistantActivity.class);
			intent2.putExtra("task_id", "");
			intent2.putExtra("type", "");
			intent2.putExtra("in_task", true);
			startActivityForResult(intent2, 10);
			popWindowdialog.dismiss();
			break;
		case R.id.button1:
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Dismisses any alert here and in onPause, so a dialog from message 22 does not stay up
		// once the camera returns or takes over.
		is_startOpenCarmea = false;
		if (alertDialog != null && alertDialog.isShowing()) {
			alertDialog.dismiss();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		is_startOpenCarmea = true;
		if (alertDialog != null && alertDialog.isShowing()) {
			alertDialog.dismiss();
		}
	}

	public void showBtm() {
		// Each call builds a new dialog, so popWindowdialog always refers to the latest one, which
		// the camera, gallery and assistant handlers dismiss.
		popWindowdialog = new Dialog(this, R.style.dialog);
		popview = LayoutInflater.from(this).inflate(R.layout.show_pic_ass, null);
		popWindow = new PopupWindow(popview, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT,
				true);
		popview.findViewById(R.id.rl_take_photo).setVisibility(View.VISIBLE);
		popview.findViewById(R.id.take_pic).setOnClickListener(this);
		popview.findViewById(R.id.take_zhus).setOnClickListener(this);// 拍摄助手
		popview.findViewById(R.id.rl_take_photo).setOnClickListener(this);
		popWindowdialog.addContentView(popview,
				new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		popWindowdialog.show();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled or failed results are dropped, so path, savedPath and create_date keep their
		// earlier values.
		if (resultCode != RESULT_OK) {
			return;
		}
		if (requestCode == 0) {
			path = preferences.getString("path", "");
			savedPath = preferences.getString("path", "");
		}
		if (requestCode == 10) {
			path = data.getStringExtra("path").replace("file://", "");
			savedPath = data.getStringExtra("path").replace("file://", "");
		}
		switch (requestCode) {
		case 10:// 拍摄助手返回的图片
			path = data.getStringExtra("path").replace("file://", "");
			create_date = data.getStringExtra("date");
			showDialog(false, "上传中..");
			uploadPic(path);
			break;
		case 1016:
			Uri uri = data.getData();
			String[] proj = { MediaStore.Images.Media.DATA };
			// The gallery URI is resolved to a file path through the DATA column. If there is no
			// cursor or it yields no path, the URI's own path is used instead.
			Cursor cursor = getContentResolver().query(uri, proj, null, null, null);
			if (cursor != null) {
				String img_path = null;
				if (cursor.moveToFirst()) {
					int column_index = cursor.getColumnIndex(proj[0]);
					if (column_index >= 0) {
						img_path = cursor.getString(column_index);
					}
				}
				cursor.close();
				if (img_path == null) {
					img_path = uri.getPath();
				}
				File file = new File(img_path);
				// File.lastModified returns 0 for a missing file, so an unresolvable path yields
				// the epoch start as the date.
				create_date = "" + new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(file.lastModified());
				showDialog(false, "上传中..");
				uploadPic(img_path);
			} else {
				String img_path = uri.getPath();
				File file = new File(img_path);
				create_date = "" + new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(file.lastModified());
				showDialog(false, "上传中..");
				uploadPic(img_path);
			}
			break;
		case 0:// 点击拍摄
			// Decoding, rotating and saving happen off the UI thread. The path is reread from
			// preferences because the static field may not hold it after the activity is
			// recreated.
			new Thread(new Runnable() {

				@Override
				public void run() {
					Tools.Log("onActivityResult");
					Tools.Log("path---" + path);
					path = preferences.getString("path", "");
					SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
					create_date = "" + sdf.format(new Date());
					Bitmap bitmap = null;
					// The decode bound is 2000 by 2000 when ScreenUtils.isOpen("25") is true,
					// otherwise 500 by 500.
					if (ScreenUtils.isOpen("25")) {
						bitmap = PictureUtils.getSmallBitmap(path, 2000, 2000);
					} else {
						bitmap = PictureUtils.getSmallBitmap(path, 500, 500);
					}
					// If decoding fails, nothing is rewritten, but message 6 is still sent, so the
					// unprocessed file at path is recorded and uploaded.
					if (bitmap != null) {
						int degree = Utils.readPictureDegree(path);
						Bitmap bm = rotaingImageView(degree, bitmap);
						// 将图片保存在本地
						PictureUtils.saveBitmap(bm, path);
					}
					handler.sendEmptyMessage(6);

				}
			}).start();
			break;
		}
	}

	/**
	 * Clears the container and inflates one row per map. addView at index 0 puts later items
	 * first, so the newest upload appears at the top.
	 */
	private void initAddPicView(ArrayList<HashMap<String, Object>> picData2) {
		show_pic.removeAllViews();
		for (int i = 0; i < picData2.size(); i++) {
			View view = getLayoutInflater()
					.inflate(R.layout.item_show_clien_pic, null);
			pic = (ImageView) view.findViewById(R.id.pic_client1);
			RelativeLayout rlClose = (RelativeLayout) view
					.findViewById(R.id.close);
			String imageUrl = picData2.get(i).get("file_path")+"";
			CtHelpApplication.getInstance().getImageLoader()
					.displayImage(imageUrl, pic, CtHelpApplication.getInstance().getOptions());
			rlClose.setTag(i);
			// The row's map is kept on the close view. Deletion then finds it with
			// ArrayList.remove(Object), which drops the first entry equal to it.
			rlClose.setTag(R.string.key1, picData2.get(i));
			rlClose.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					int indext = Integer.valueOf("" + v.getTag());
					final HashMap<String, Object> itemPic = (HashMap<String, Object>) v
							.getTag(R.string.key1);
					showCustomDialog("确认删除该照片?\n删除照片后将无法恢复",
							new BaseActivity.ButtonClick() {

								@Override
								public void onButtonClick(View dialogView,
										int stats) {
									switch (stats) {
									// Only the stats value 1 deletes. After redrawing, the add
									// button is shown again below four photos, and the empty state
									// returns at zero.
									case 1:
										picData.remove(itemPic);
										initAddPicView(picData);
										if (picData.size() < 4) {
											llAddPic.setVisibility(View.VISIBLE);
										}
										if (picData.size() == 0) {
											re_upload.setVisibility(View.VISIBLE);
										} else {
											re_upload.setVisibility(View.GONE);
										}
										ToastHelper.show(mContext, "删除成功");
										break;
									default:
										break;
									}
								}
							});
				}
			});
			show_pic.addView(view, 0);
		}
	}

	// 读取图片属性：旋转的角度
	public static int readPictureDegree(String file) {
		int degree = 0;
		try {
			ExifInterface exifInterface = new ExifInterface(file);
			int orientation = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION,
					ExifInterface.ORIENTATION_NORMAL);
			switch (orientation) {
			case ExifInterface.ORIENTATION_ROTATE_90:
				degree = 90;
				break;
			case ExifInterface.ORIENTATION_ROTATE_180:
				degree = 180;
				break;
			case ExifInterface.ORIENTATION_ROTATE_270:
				degree = 270;
				break;
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return degree;
	}

	/*
	 * 旋转图片
	 * 
	 * @param angle
	 * 
	 * @param bitmap
	 * 
	 * @return Bitmap
	 */
	public static Bitmap rotaingImageView(int angle, Bitmap bitmap) {
		// 旋转图片 动作
		Matrix matrix = new Matrix();
		matrix.postRotate(angle);
		Tools.Log("angle2=" + angle);
		// 创建新的图片
		return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
	}

	/**
	 * 上传图片
	 * 
	 * @param resultString
	 */
	public void uploadPic(String resultString) {
		// Sends a multipart form with no text fields and the file under "file_name". create_date
		// is read when the response arrives, not when the upload starts.
		HashMap<String, String> params = new HashMap<>();
		HashMap<String, File> map = new HashMap<>();
		map.put("file_name", new File(resultString));
		FastHttp.ajaxForm(P2PSURL.CLIENT_PHOTO_ADD, params, map, new AjaxCallBack() {

			@Override
			public void callBack(ResponseEntity entity) {
				PharmacySelectPicActivity.this.endDialog(false);
				// Status 0 on the entity means the request completed. The JSON "status" field then
				// decides between success and failure, and its "msg" is shown either way.
				if (entity.getStatus() == 0) {
					HashMap<String, Object> mapMsg = JsonUtil.parseJsonFinal(entity.getContentAsString(), mContext);
					String status = mapMsg.get("status") + "";
					ToastHelper.show(PharmacySelectPicActivity.this, mapMsg.get("msg") + "");
					if ("0".equals(status)) {
						HashMap<String, Object> tmpMap = new HashMap<>();
						// The server's "data" map becomes the new picData entry once the timestamp
						// is added, so it must contain the "file_path" that initAddPicView
						// displays.
						tmpMap = (HashMap<String, Object>) mapMsg.get("data");
						tmpMap.put("create_date", create_date);

						picData.add(tmpMap);
						initAddPicView(picData);
						llAddPic.setVisibility(View.VISIBLE);
						re_upload.setVisibility(View.GONE);
					} else {
						llAddPic.setVisibility(View.VISIBLE);
					}
				}
			}

			@Override
			public boolean stop(int what) {
				// Forwards the stop code to the base handler and returns false.
				baseHandler.sendEmptyMessage(what);
				return false;
			}
		});

	}

	private PermissionListener listener = new PermissionListener() {
		@Override
		public void onSucceed(int requestCode, List<String> grantPermission) {
			// 权限申请成功回调。
			// 这里的requestCode就是申请时设置的requestCode。
			// 和onActivityResult()的requestCode一样，用来区分多个不同的请求。
			if (AndPermission.hasPermission(mContext, grantPermission)) {
				if (requestCode == 100) {
					tackPic();
				}
			} else {
				ToastHelper.show(mContext, "请开启权限");
			}
		}

		@Override
		public void onFailed(int requestCode, List<String> deniedPermission) {
			// 权限申请失败回调。
			if (requestCode == 100) {
				ToastHelper.show(mContext, "请开启权限");
			}
		}
	};
}
