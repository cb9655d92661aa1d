/*
 * Manages the photos of a visit task or activity. They come from the server, from the intent in
 * field mode, from the camera or from the assistant, and ProductsAdapter shows them with an add
 * cell kept last in products. The adapter reports taps and deletions through handler messages
 * whose arg1 is the row; the handler sets current, which onActivityResult and chooseDisplay then
 * update. Uploads run one at a time: uploadNext sends the first photo not yet uploaded, and each
 * success calls it again. The chain stops at the first failure or after the last photo, and in
 * field mode it then saves the field.
 */
package com.sellevik.commercialtravellerhelp.activity.visit;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.common.internet.AjaxCallBack;
import com.common.internet.FastHttp;
import com.common.internet.ResponseEntity;
import com.permission.AndPermission;
import com.permission.Permission;
import com.permission.PermissionListener;
import com.sellevik.commercialtravellerhelp.BaseActivity;
import com.sellevik.commercialtravellerhelp.CtHelpApplication;
import com.sellevik.commercialtravellerhelp.R;
import com.sellevik.commercialtravellerhelp.activity.assistant.AssistantActivity;
import com.sellevik.commercialtravellerhelp.adapter.ProductsAdapter;
import com.sellevik.commercialtravellerhelp.entity.Product;
import com.sellevik.commercialtravellerhelp.sqlite.SqliteDao;
import com.sellevik.commercialtravellerhelp.utils.JsonUtil;
import com.sellevik.commercialtravellerhelp.utils.P2PSURL;
import com.sellevik.commercialtravellerhelp.utils.PictureUtils;
import com.sellevik.commercialtravellerhelp.utils.ScreenUtils;
import com.sellevik.commercialtravellerhelp.utils.SystemUtil;
import com.sellevik.commercialtravellerhelp.utils.Tools;
import com.sellevik.commercialtravellerhelp.utils.Utils;
import com.sellevik.commercialtravellerhelp.view.ToastHelper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

/**
 * 拍照: the photos of a visit task ("task_id") or, with "type" 4, of an activity. Photos are taken
 * with the camera or picked from the assistant, described, and uploaded with the right button;
 * when all are uploaded the screen returns RESULT_OK. With "isField" the photos belong to the
 * custom field ("from" or "activity_field_id", "task_extend_id") and are saved into it after the
 * upload.
 */
public class ProductsActivity extends BaseActivity implements AdapterView.OnItemClickListener {
	private ProductsAdapter adapter;
	/** The photos, followed by the adapter's trailing add cell. */
	private ArrayList<Product> products = new ArrayList<Product>();
	/**
	 * The display modes from the intent, each with a "title", an "id" and a "list" of positions
	 * shaped the same way. When it is null, message 2 always opens the product name screen and
	 * message 3 does nothing.
	 */
	private ArrayList<HashMap<String, Object>> photoList;
	private SqliteDao dao;
	/**
	 * Holds the camera's output path under "path"; it is written before the camera starts and read
	 * when the photo comes back.
	 */
	private SharedPreferences preferences;
	/**
	 * type is the intent's int "type" as text, "2" by default; "4" marks an activity, and task_id
	 * is then sent as the activity id.
	 */
	private String task_id, client_id, task_extend_id, field_id, duty, type;
	private boolean isActivity, isField, isMDZ;
	private Dialog popWindowdialog;
	/** The product whose description, display mode or position is being chosen. */
	private Product current;

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Codes 1, 2, 3 and 11 carry a row position in arg1; code 6 is sent by the camera
			// thread in onActivityResult.
			switch (msg.what) {
			case 1:// 照片描述
				// current is set even for a 门头照, whose fixed description is then left unchanged.
				current = products.get(msg.arg1);
				if (isMDZ) {
					return;
				}
				Intent intent = new Intent(mActivity, InputGtsyActivity.class);
				intent.putExtra("type", 4);
				intent.putExtra("content", Tools.getValue1(current.getDesc()));
				startActivityForResult(intent, 1);
				break;
			case 2:// 陈列方式 / 产品名称
				current = products.get(msg.arg1);
				// Type "1" with display modes picks a mode from a dialog. Any other case opens
				// PicNameActivity, whose result on request 2 sets the product name and the goods
				// id.
				if ("1".equals(type) && photoList != null) {
					chooseDisplay(photoList, true);
				} else {
					Intent name = new Intent(mActivity, PicNameActivity.class);
					name.putExtra("client_id", client_id);
					startActivityForResult(name, 2);
				}
				break;
			case 3:// 陈列位置, from the list of the chosen display mode
				current = products.get(msg.arg1);
				if (photoList != null) {
					for (HashMap<String, Object> mode : photoList) {
						// The mode is matched by title against the photo's current display mode,
						// and each matching mode opens its own position dialog.
						if (("" + mode.get("title")).equals(current.getDisplay_mode())) {
							chooseDisplay((ArrayList<HashMap<String, Object>>) mode.get("list"), false);
						}
					}
				}
				break;
			case 6:// a new photo is ready at path
				// The camera path was stored in preferences before capture; the new photo carries
				// no place data, only the time this message is handled.
				addProduct(preferences.getString("path", ""), new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()), "", "", "");
				break;
			case 11:// a photo was deleted by the adapter
				products.remove(msg.arg1);
				adapter.notifyDataSetChanged();
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_products);
		dao = new SqliteDao(mContext);
		preferences = getSharedPreferences("products_pic", MODE_PRIVATE);
		task_id = getIntent().getStringExtra("task_id");
		client_id = getIntent().getStringExtra("client_id");
		type = "" + getIntent().getIntExtra("type", 2);
		isActivity = "4".equals(type);
		isField = getIntent().getBooleanExtra("isField", false);
		isMDZ = getIntent().getBooleanExtra("isMDZ", false);
		task_extend_id = getIntent().getStringExtra("task_extend_id");
		field_id = isActivity ? getIntent().getStringExtra("activity_field_id") : getIntent().getStringExtra("from");
		duty = getIntent().getStringExtra("duty");
		photoList = (ArrayList<HashMap<String, Object>>) getIntent().getSerializableExtra("photoList");
		String title = getIntent().getStringExtra("title");
		setTitle(Tools.isNull(title) ? "拍照" : title);
		setRight("上传");
		findViewById(R.id.btn_ok).setOnClickListener(this);

		ListView lv = (ListView) findViewById(R.id.lv_products);
		adapter = new ProductsAdapter(products, mContext, handler, type);
		adapter.setIs_activity(isActivity);
		adapter.setIsField(isField);
		adapter.setMTZ(isMDZ);
		adapter.setPhotoList(photoList);
		adapter.setIsShowDetails(getIntent().getBooleanExtra("isShowActivityDetail", false));
		lv.setAdapter(adapter);
		lv.setOnItemClickListener(this);

		// Field mode shows only the field's photos from the intent and never queries the server's
		// photo list.
		if (isField) {
			// The field's own photos, already uploaded.
			ArrayList<HashMap<String, String>> zsPhotoList = (ArrayList<HashMap<String, String>>) getIntent().getSerializableExtra("zsPhotoList");
			if (zsPhotoList != null) {
				for (HashMap<String, String> row : zsPhotoList) {
					// Copied into an Object map to fit uploaded(). The status "1" set there keeps
					// these photos out of the upload chain, and their file names are kept so that
					// saveField sends them again.
					Product p = uploaded(new HashMap<String, Object>(row));
					p.setFile_name(row.get("file_name"));
					p.setThumbnail_name(row.get("thumbnail_name"));
				}
			}
		} else {
			getPhotoList();
		}
	}

	/** Adds an uploaded photo of the server's list before the add cell. */
	private Product uploaded(HashMap<String, Object> row) {
		Product p = new Product();
		p.setPath("" + row.get("file_path"));
		p.setDesc(Tools.getValue1(row.get("description")));
		p.setDisplay_mode(Tools.getValue1(row.get("display_mode")));
		p.setDiaplay_position(Tools.getValue1(row.get("display_position")));
		p.setTime(Tools.getValue1(row.get("shoot_date")));
		setPhotoId(p, row);
		p.setTask_id(task_id);
		// Status "1" marks the photo as uploaded, so uploadNext skips it.
		p.setStatus("1");
		// Inserting at size - 1 keeps the add cell last; onItemClick and every loop over the
		// photos rely on that.
		products.add(products.size() - 1, p);
		return p;
	}

	/**
	 * The server's photo id, kept only when the row has one: the adapter deletes a photo with an
	 * id on the server, and one without only from the local table.
	 */
	private void setPhotoId(Product p, HashMap<String, Object> row) {
		// The key depends on the mode: "activity_photo_id" for an activity, "task_photo_id"
		// otherwise; the upload response is read the same way.
		Object photoId = row.get(isActivity ? "activity_photo_id" : "task_photo_id");
		if (photoId != null) {
			p.setTask_photo_id("" + photoId);
		}
	}

	private void getPhotoList() {
		showDialog(true, "");
		HashMap<String, String> params = new HashMap<String, String>();
		// Activities and tasks use different parameter names and endpoints for the same list.
		params.put(isActivity ? "activity_id" : "task_id", task_id);
		FastHttp.ajax(isActivity ? P2PSURL.ACTION_PHOTOLIST : P2PSURL.TASK_PHOTO_LIST, params, new AjaxCallBack() {
			@Override
			public boolean stop(int what) {
				baseHandler.sendEmptyMessage(what);
				return false;
			}

			@Override
			public void callBack(ResponseEntity re) {
				endDialog(true);
				if (re.getStatus() != 0) {
					NetErrorEndDialog(true);
					return;
				}
				HashMap<String, Object> pMap = JsonUtil.parseJsonFinal(re.getContentAsString(), mContext);
				if ("0".equals("" + pMap.get("status"))) {
					ArrayList<HashMap<String, Object>> rows = (ArrayList<HashMap<String, Object>>) ((HashMap<String, Object>) pMap
							.get("data")).get("photoList");
					for (HashMap<String, Object> row : rows) {
						// Each row is appended before the add cell, in server order.
						uploaded(row);
					}
					adapter.notifyDataSetChanged();
				} else {
					ToastHelper.show(mContext, "" + pMap.get("msg"));
				}
			}
		});
	}

	/** A new local photo, kept in the local table until it is uploaded. */
	private void addProduct(String path, String time, String lat, String lng, String position) {
		Product p = new Product();
		p.setPath(path);
		p.setTime(time);
		p.setLat(lat);
		p.setLng(lng);
		p.setPosition(position);
		p.setType(type);
		p.setTask_id(task_id);
		p.setStatus("0");
		// The guid ties this photo to its row in the local table; upload deletes that row by guid
		// once the server has the file.
		p.setGuid(UUID.randomUUID().toString());
		// 门头照 has a fixed description.
		if (isMDZ) {
			p.setDesc("门头照");
		}
		dao.insertProducts(p);
		products.add(products.size() - 1, p);
		adapter.notifyDataSetChanged();
	}

	/** Picks a display mode (its "title") or, for a mode, a display position (its "title"). */
	private void chooseDisplay(final ArrayList<HashMap<String, Object>> options, final boolean isMode) {
		if (options == null || options.size() == 0) {
			return;
		}
		String[] names = new String[options.size()];
		for (int i = 0; i < names.length; i++) {
			names[i] = "" + options.get(i).get("title");
		}
		new AlertDialog.Builder(mContext).setItems(names, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				if (isMode) {
					current.setDisplay_mode("" + options.get(which).get("title"));
					current.setDisplay_mode_id("" + options.get(which).get("id"));
					// Choosing a new mode clears the position, because positions are picked from
					// the chosen mode's own list.
					current.setDiaplay_position("");
				} else {
					current.setDiaplay_position("" + options.get(which).get("title"));
					current.setDiaplay_position_id("" + options.get(which).get("id"));
				}
				adapter.notifyDataSetChanged();
			}
		}).show();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The last row is the add cell.
		if (position == products.size() - 1) {
			showBtm();
		}
	}

	/** The source picker: the camera or a photo from the assistant. */
	private void showBtm() {
		popWindowdialog = new Dialog(this, R.style.dialog);
		View popview = LayoutInflater.from(this).inflate(R.layout.show_pic_ass, null);
		popview.findViewById(R.id.take_pic).setOnClickListener(this);
		popview.findViewById(R.id.take_zhus).setOnClickListener(this);
		popWindowdialog.addContentView(popview, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
		popWindowdialog.show();
	}

	private PermissionListener listener = new PermissionListener() {
		@Override
		public void onSucceed(int requestCode, List<String> grantedPermissions) {
			if (!AndPermission.hasPermission(mContext, grantedPermissions)) {
				ToastHelper.show(mContext, "请开启权限");
				return;
			}
			// The file name joins the current millisecond time and the user's role id; a time of
			// 1000 and role 12 give "100012.png".
			String name = System.currentTimeMillis() + CtHelpApplication.getInstance().getUserInfo().getRole_id() + ".png";
			String path = CtHelpApplication.getInstance().getPic_path() + "/" + name;
			// Kept in preferences: the camera may outlive this activity.
			preferences.edit().putString("path", path).commit();
			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			intent.putExtra(MediaStore.EXTRA_OUTPUT, SystemUtil.getFileUri(mContext, new File(path)));
			startActivityForResult(intent, 0);
			popWindowdialog.dismiss();
		}

		@Override
		public void onFailed(int requestCode, List<String> deniedPermissions) {
			ToastHelper.show(mContext, "请开启权限");
		}
	};

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.take_pic:
			// The camera opens only from the permission callback, once CAMERA is granted.
			AndPermission.with(mActivity).requestCode(200).permission(Permission.CAMERA).callback(listener).start();
			break;
		case R.id.take_zhus:
			Intent intent = new Intent(mActivity, AssistantActivity.class);
			intent.putExtra("task_id", task_id);
			intent.putExtra("type", type);
			intent.putExtra("in_task", true);
			// Request 10 returns the assistant's photo with its path, date, "lat,lng" and address.
			startActivityForResult(intent, 10);
			popWindowdialog.dismiss();
			break;
		case R.id.btn_ok:// 上传
			// Every photo except the add cell needs a description before anything is sent; the
			// first one missing stops the upload with a toast.
			for (int i = 0; i < products.size() - 1; i++) {
				if (Tools.isNull(products.get(i).getDesc())) {
					ToastHelper.show(mContext, "请填写照片描述");
					return;
				}
			}
			showDialog(false, "上传中..");
			// The dialog opened here stays up for the whole chain and closes at the first failure,
			// at the end, or in saveField.
			uploadNext();
			break;
		}
	}

	/** Uploads the first photo not yet uploaded; when none is left the upload is complete. */
	private void uploadNext() {
		for (int i = 0; i < products.size() - 1; i++) {
			// Any status other than "1" is sent, so failed photos ("3") are retried on the next
			// tap, just like local ones ("0").
			if (!"1".equals(products.get(i).getStatus())) {
				upload(products.get(i));
				return;
			}
		}
		// In field mode the uploaded files must also be linked to the field before the screen may
		// close.
		if (isField) {
			saveField();
		} else {
			endDialog(false);
			setResult(RESULT_OK);
			finish();
		}
	}

	private void upload(final Product product) {
		HashMap<String, String> params = new HashMap<String, String>();
		HashMap<String, File> fileParams = new HashMap<String, File>();
		// The file goes under the form name "file_name", beside the text parameters.
		fileParams.put("file_name", new File(product.getPath()));
		params.put(isActivity ? "activity_id" : "task_id", task_id);
		params.put("shoot_date", Tools.getValue1(product.getTime()));
		params.put("lat", Tools.getValue1(product.getLat()));
		params.put("lng", Tools.getValue1(product.getLng()));
		params.put("position", Tools.getValue1(product.getPosition()));
		// The description is sent as it is; the upload button has already checked that it is not
		// empty.
		params.put("description", product.getDesc());
		params.put("display_mode", Tools.getValue1(product.getDisplay_mode()));
		params.put("display_position", Tools.getValue1(product.getDiaplay_position()));
		params.put("goods_id", Tools.getValue1(product.getGoodsId()));
		// A field's photos are only stored as files here; saveField links them to the field.
		String url;
		if (isField) {
			url = isActivity ? P2PSURL.ACTIVITY_UPDATE_PHOTO : P2PSURL.TASK_UPDATE_PHOTO;
		} else {
			url = isActivity ? P2PSURL.ACTION_PHOTOADD : P2PSURL.TASK_PHOTO_ADD;
		}
		// "2" holds while the request is in flight; it becomes "1" on success or "3" on failure.
		product.setStatus("2");
		adapter.notifyDataSetChanged();
		FastHttp.ajaxForm(url, params, fileParams, new AjaxCallBack() {
			@Override
			public boolean stop(int tag) {
				return false;
			}

			@Override
			public void callBack(ResponseEntity r) {
				// A transport failure yields an empty map, whose status reads as "null", so it
				// takes the failure branch and shows "上传失败", because there is no msg.
				HashMap<String, Object> parserMap = r.getStatus() == 0
						? JsonUtil.parseJsonFinal(r.getContentAsString(), mContext) : new HashMap<String, Object>();
				if ("0".equals("" + parserMap.get("status"))) {
					HashMap<String, Object> data = (HashMap<String, Object>) parserMap.get("data");
					product.setStatus("1");
					product.setFile_name(Tools.getValue1(data.get("file_name")));
					product.setThumbnail_name(Tools.getValue1(data.get("thumbnail_name")));
					// Reads the id from the response data with the same mode-dependent key.
					setPhotoId(product, data);
					// The local row kept since addProduct is removed by its guid.
					dao.deleteGuid(product.getGuid());
					adapter.notifyDataSetChanged();
					// Continues the chain with the next photo not yet uploaded.
					uploadNext();
				} else {
					endDialog(false);
					product.setStatus("3");
					adapter.notifyDataSetChanged();
					ToastHelper.show(mContext, parserMap.containsKey("msg") ? "" + parserMap.get("msg") : "上传失败");
				}
			}
		});
	}

	/** Saves the field with every photo's file names and description, then returns RESULT_OK. */
	private void saveField() {
		JSONArray photoArray = new JSONArray();
		try {
			// Every photo is listed, including those from the intent, so the field is saved with
			// its full set in list order.
			for (int i = 0; i < products.size() - 1; i++) {
				JSONObject photoObject = new JSONObject();
				photoObject.put("file_name", products.get(i).getFile_name());
				photoObject.put("thumbnail_name", products.get(i).getThumbnail_name());
				photoObject.put("description", products.get(i).getDesc());
				photoArray.put(photoObject);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		HashMap<String, String> map = new HashMap<String, String>();
		String url;
		if (isActivity) {
			url = P2PSURL.ACTIVITY_SAVE_FIELD;
			map.put("activity_id", task_id);
			map.put("activity_extend_id", Tools.getValue1(task_extend_id));
			map.put("activity_field_id", Tools.getValue1(field_id));
			map.put("duty", Tools.getValue1(duty));
			// option is sent empty; the photos travel in the JSON key.
			map.put("option", "");
			map.put("activity_option_json", photoArray.toString());
		} else {
			url = P2PSURL.TASK_FIELD_EDIT;
			map.put("task_id", task_id);
			map.put("task_extend_id", Tools.getValue1(task_extend_id));
			map.put("task_field_id", Tools.getValue1(field_id));
			map.put("option", "");
			map.put("task_option_json", photoArray.toString());
		}
		FastHttp.ajax(url, map, new AjaxCallBack() {
			@Override
			public boolean stop(int tag) {
				return false;
			}

			@Override
			public void callBack(ResponseEntity r) {
				endDialog(false);
				if (r.getStatus() == 0) {
					HashMap<String, Object> parseJsonFinal = JsonUtil.parseJsonFinal(r.getContentAsString(), mContext);
					if ("0".equals("" + parseJsonFinal.get("status"))) {
						setResult(RESULT_OK);
						finish();
					} else {
						ToastHelper.show(mContext, "" + parseJsonFinal.get("msg"));
					}
				} else {
					NetErrorEndDialog(true);
				}
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode != RESULT_OK) {
			return;
		}
		switch (requestCode) {
		case 0:// 相机: shrink and turn the photo upright off the main thread
			// Scaling and rotating run on a worker thread; the photo joins the list only through
			// handler message 6, on the thread that created the handler.
			new Thread(new Runnable() {
				@Override
				public void run() {
					String path = preferences.getString("path", "");
					// The size bound is 2000 when ScreenUtils.isOpen("25") is true and 500
					// otherwise; the string is passed as it stands.
					Bitmap bitmap = ScreenUtils.isOpen("25") ? PictureUtils.getSmallBitmap(path, 2000, 2000)
							: PictureUtils.getSmallBitmap(path, 500, 500);
					if (bitmap != null) {
						Matrix matrix = new Matrix();
						// Rotates by the angle read from the file so the saved photo is upright,
						// then overwrites the file at the same path.
						matrix.postRotate(Utils.readPictureDegree(path));
						PictureUtils.saveBitmap(Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true), path);
					}
					// Sent even when decoding failed, so the photo is still added, unscaled.
					handler.sendEmptyMessage(6);
				}
			}).start();
			break;
		case 10:// 助手: its photo with the place it was taken ("lat,lng")
			// "30.5,114.3" gives lat "30.5" and lng "114.3"; any other count of parts, such as
			// from an empty value, leaves both empty.
			String[] latlng = Tools.getValue1(data.getStringExtra("latlng")).split(",");
			addProduct(data.getStringExtra("path").replace("file://", ""), data.getStringExtra("date"),
					latlng.length == 2 ? latlng[0] : "", latlng.length == 2 ? latlng[1] : "", data.getStringExtra("address"));
			break;
		case 1:// 照片描述
			current.setDesc(data.getStringExtra("desc"));
			adapter.notifyDataSetChanged();
			break;
		case 2:// 产品名称
			// The product name comes back in "desc" and is stored as the display mode.
			current.setDisplay_mode(data.getStringExtra("desc"));
			current.setGoodsId(data.getStringExtra("goods_id"));
			adapter.notifyDataSetChanged();
			break;
		}
	}
}
