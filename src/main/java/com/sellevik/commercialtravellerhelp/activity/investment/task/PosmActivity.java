/*
 * Runs a POSM display task screen: it loads the task's POSM items, their quantities, the photos
 * already uploaded and a category count from the server, lets the user edit the quantities, add or
 * delete photos, and save. onCreate calls initView and then initData, whose response fills
 * posmLists, the input rows and the products list behind the photo grid. Tapping the grid's first
 * cell opens a chooser. The camera route goes permission listener → capture intent →
 * onActivityResult (compress and rotate off the UI thread) → handler message 6 (build Product,
 * record chat row, get location) → message 111 → uploadPic, which prepends the uploaded product to
 * products. The assistant route goes onActivityResult (code 10) → message 111 directly. Saving
 * reads the EditText that addview stored in each posmLists map.
 */
package com.sellevik.commercialtravellerhelp.activity.investment.task;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.common.internet.AjaxCallBack;
import com.common.internet.FastHttp;
import com.common.internet.ResponseEntity;
import com.sellevik.commercialtravellerhelp.BaseActivity;
import com.sellevik.commercialtravellerhelp.CtHelpApplication;
import com.sellevik.commercialtravellerhelp.MyMapActivity;
import com.sellevik.commercialtravellerhelp.R;
import com.sellevik.commercialtravellerhelp.activity.assistant.AssistantActivity;
import com.sellevik.commercialtravellerhelp.activity.visit.BigPicActivity;
import com.sellevik.commercialtravellerhelp.adapter.ProductsTerminalAdapter;
import com.sellevik.commercialtravellerhelp.chattools.DBHelper;
import com.sellevik.commercialtravellerhelp.entity.ChatMsgEntity;
import com.sellevik.commercialtravellerhelp.entity.Product;
import com.sellevik.commercialtravellerhelp.utils.JsonUtil;
import com.sellevik.commercialtravellerhelp.utils.P2PSURL;
import com.sellevik.commercialtravellerhelp.utils.PictureUtils;
import com.sellevik.commercialtravellerhelp.utils.ScreenUtils;
import com.sellevik.commercialtravellerhelp.utils.SystemUtil;
import com.sellevik.commercialtravellerhelp.utils.Tools;
import com.sellevik.commercialtravellerhelp.utils.Utility;
import com.sellevik.commercialtravellerhelp.utils.Utils;
import com.sellevik.commercialtravellerhelp.view.ScrollGridView;
import com.sellevik.commercialtravellerhelp.view.ToastHelper;
import com.permission.AndPermission;
import com.permission.Permission;
import com.permission.PermissionListener;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * POSM陈列
 *
 */
public class PosmActivity extends MyMapActivity implements AdapterView.OnItemClickListener {
	private LinearLayout ll_addview;
	private ScrollGridView gv_photo;
	private String task_id;
	/**
	 * Rows of the server's "posmList"; addview adds an "EditText" key to each map holding that
	 * row's quantity input, and saveData reads it back from there.
	 */
	private ArrayList<HashMap<String, Object>> posmLists = new ArrayList<HashMap<String, Object>>();
	/**
	 * The "data" object of the detail response, also assigned to adapter.data; it is still null
	 * when initView builds the adapter.
	 */
	private HashMap<String, Object> data;
	private EditText ed_category_count;
	
	/**
	 * Photos shown in the grid, both those loaded from the server and those uploaded here; every
	 * change below is followed by adapter.notifyDataSetChanged().
	 */
	private ArrayList<Product> products = new ArrayList<Product>();
	private ProductsTerminalAdapter adapter;
	/**
	 * Sign-in and sign-out times from the intent, as "yyyy-MM-dd HH:mm:ss" strings; they decide
	 * whether a photo's ismeeting flag is "1".
	 */
	private String signInDate;
	private String signOutDate;
	private String clientId;
	
	private PopupWindow popWindow;
	private View popview;
	private String name;
	
	/**
	 * Target file of the current camera capture; it is also written to preferences under "path",
	 * and onActivityResult reloads it from there before reading the image.
	 */
	private static String path;
	/**
	 * Set to true right before message 6 or 111 is sent; message 6 only starts the location lookup
	 * and upload while it is true, and the location callback clears it.
	 */
	private boolean isUpPic = false;
	private Date date_pic;
	
	private SharedPreferences preferences;
	Dialog popWindowdialog;
	
	/**
	 * Message codes: 6 means a captured photo is ready on disk, 22 is posted 500 ms after the
	 * camera is launched, and 111 carries a Product in obj to upload.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
		switch (msg.what) {
		case 6:
			final Product product = new Product();
			final SimpleDateFormat format_send = new SimpleDateFormat(
					"yyyy-MM-dd HH:mm:ss");
			SimpleDateFormat format = new SimpleDateFormat( "yyyy-MM-dd HH:mm:ss");
			product.getTime();
			date_pic = new Date();
			
			// 获取当前时间
			String nowDate = Tools.formatDate1(System.currentTimeMillis() + CtHelpApplication.getInstance().getOffsetTime(), "yyyy-MM-dd HH:mm:ss");
			// ismeeting is "1" only when the time is at or after sign-in and, if a sign-out
			// exists, at or before it. Example: sign-in 09:00, no sign-out, now 08:59 gives "0"
			// and now 10:00 gives "1"; sign-in 09:00, sign-out 11:00, now 11:30 gives "0". A parse
			// failure leaves "0".
			String ismeeting = "0";
			if (!Tools.isNull(signInDate) || !Tools.isNull(signOutDate)) {
				if (!Tools.isNull(signInDate) && Tools.isNull(signOutDate)) {
					
					try {
						Date date_now = format.parse(nowDate);// 当前时间
						Date date_in = format_send.parse(signInDate);// 签到时间
						if (date_now.getTime() < date_in.getTime()) {
							ismeeting = "0";
						} else {
							ismeeting = "1";
						}
					} catch (ParseException e1) {
						e1.printStackTrace();
					}
				} else {
					try {
						Date date_now = format.parse(nowDate);// 当前时间
						Date date_in = format_send.parse(signInDate);// 签到时间
						Date date_out = format_send.parse(signOutDate);// 签退时间
						if (date_now.getTime() < date_in.getTime()) {
							ismeeting = "0";
						} else if (date_now.getTime() > date_out.getTime()) {
							
							ismeeting = "0";
						} else {
							ismeeting = "1";
						}
					} catch (ParseException e1) {
						e1.printStackTrace();
					}
				}
			} else {
				ismeeting = "0";// 未签到
			}
			// The stored shoot time comes from date_pic, set just above from the device clock.
			product.setTime(format.format(date_pic));
			product.setIsmeeting(ismeeting);
			product.setPath(path);
			
			product.setType("1");
			
			product.setTask_id(task_id);
			product.setStatus("0");
			product.setGuid(UUID.randomUUID().toString());
			// Records the photo in the local chat database as message type 6 with the file path;
			// once a location arrives the same entity is updated with "lat,lng" in its text and
			// the address in its base64 field.
			final DBHelper	helper = new DBHelper(PosmActivity.this);
			final ChatMsgEntity entity = new ChatMsgEntity();
			entity.setType(1);
			entity.setSendId(task_id);
			entity.setSendSuccess("success");
			entity.setPhotoUrl(path);
			entity.setLoginuserid(CtHelpApplication.getInstance().getUserInfo()
					.getUser_id());
			entity.setUserhead(CtHelpApplication.getInstance().getUserInfo()
					.getHead_pic());
			entity.setMsgType(6);
			SimpleDateFormat tempDate = new SimpleDateFormat(
					"yyyy-MM-dd HH:mm:ss");
			entity.setGuid(UUID.randomUUID().toString());
			entity.setDateTime(tempDate.format(new Date()));// date
			helper.insertChat(entity);
			
			// The upload waits for a location fix. Message 111 is posted whatever the result, so a
			// failed fix (result != 0) still uploads, only without lat, lng and position.
			if (isUpPic) {
				try {
					showDialog(false, "上传中..");
					requsetLocation();
					setLocationListenner(new MyMapActivity.SetLocationListenner() {
						@Override
						public void getLocationLatLng(BDLocation loca, int result) {
							isUpPic = false;
							try {
								if (result == 0) {
									product.setLat(loca.getLatitude() + "");
									product.setLng(loca.getLongitude() + "");
									product.setPosition(loca.getAddrStr());
									entity.setText(loca.getLatitude() + "," + loca.getLongitude());
									entity.setBase64(loca.getAddrStr());
									helper.updateChat(entity);
								}
								Message ms = new Message();
								ms.what = 111;
								ms.obj = product;
								handler.sendMessage(ms);
							} catch (Exception e) {
								endDialog(false);
							}
						}
					});
				} catch (Exception e) {
				}
			}
			break;
			
		case 22:
			// is_startOpenCarmea turns true in onPause. If the camera has not paused this screen
			// within 500 ms of launch, a dialog with the dialog_desc text is shown instead.
			if (!is_startOpenCarmea) {
				showDialog(getResources().getString(R.string.dialog_desc), getResources().getString(R.string.dialog_title));
			}
			break;

		case 111:
			Product product2 = (Product) msg.obj;
			uploadPic(product2);
			break;
		}
		}
	};
	
	/**
	 * 权限
	 */
	private PermissionListener listener = new PermissionListener() {
		// Handles only request code 100, which comes from the take_pic button in onClick.
		@Override
		public void onSucceed(int requestCode, List<String> grantPermissions) {
			if (AndPermission.hasPermission(mContext, grantPermissions)) {
				if (requestCode == 100) {
					Intent intent = new Intent(
							MediaStore.ACTION_IMAGE_CAPTURE);
					// File name is current milliseconds followed by the role id. For example,
					// 12345 and role "7" give "123457.png".
					name = System.currentTimeMillis()
							+ CtHelpApplication.getInstance().getUserInfo()
									.getRole_id() + ".png";
					if (Environment.MEDIA_MOUNTED.equals(Environment
							.getExternalStorageState())) {
						path = Tools.getCachePath("assist", "imgCache");
						File cacheDir = new File(path);
						if (!cacheDir.exists())
							cacheDir.mkdirs();
						path = path + "/" + name;
						// Persisted so onActivityResult can recover the path; onActivityResult
						// reads it on a worker thread.
						preferences.edit().putString("path", path).commit();
						intent.putExtra(
								MediaStore.EXTRA_OUTPUT,
								SystemUtil.getFileUri(mContext, new File(path)));
						// Request code 0 selects the compression branch in onActivityResult.
						startActivityForResult(intent, 0);
					} else {
						ToastHelper.show(mContext, "无法获取到你的外部存储空间");
						// Returns before dismissing the chooser dialog, so it stays open when
						// there is no external storage.
						return;
					}
					popWindowdialog.dismiss();
					handler.sendEmptyMessageDelayed(22, 500);
				}
			} else {
				ToastHelper.show(mContext, "请开启权限");
			}
		}

		@Override
		public void onFailed(int requestCode, List<String> deniedPermissions) {
			if (requestCode == 100) {
				ToastHelper.show(mContext, "请开启权限");
			}
		}
	};
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_posm);
		task_id = getIntent().getStringExtra("task_id");
		clientId = getIntent().getStringExtra("clientId");
		setTitle("POSM");
		initView();
		// A blocking dialog covers the detail request; the callback ends both dialog kinds.
		showDialog(true, "");
		initData();
		
	}

	private void initData() {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("task_id", task_id);
		FastHttp.ajax(P2PSURL.PHONE_TASK_POSM_DETAIL, params, new AjaxCallBack() {
			@Override
			public void callBack(ResponseEntity r) {
				endDialog(true);
				endDialog(false);
				if (r.getStatus() == 0) {
					HashMap<String, Object> his = JsonUtil.parseJsonFinal(r.getContentAsString(), mContext);
					// Status is compared as text, so a numeric 0 and the string "0" both count as
					// success.
					if("0".equals("" + his.get("status"))){
						data = (HashMap<String, Object>) his.get("data");
						adapter.data = data;
						posmLists.clear();
						ArrayList<HashMap<String, Object>> list = (ArrayList<HashMap<String, Object>>) data.get("posmList");
						// A missing "posmList" (a terminal with no POSM items) adds no rows.
						if (list != null) posmLists.addAll(list);
						// Rebuilds the quantity rows; this also runs again when DeletePhoto falls
						// back to initData.
						addview(posmLists);
						ArrayList<HashMap<String, Object>> photo_list = (ArrayList<HashMap<String, Object>>) data.get("taskPhotoList");
						initPhotoList(photo_list);
						
						ed_category_count.setText("" + data.get("conventional_category"));
					}else{
						ToastHelper.show(mContext, "" + his.get("msg"));
					}
				} else {
					NetErrorEndDialog(true);
				}

			}

			@Override
			public boolean stop(int msgWhat) {
				// Forwards the request's stop code to the base handler.
				baseHandler.sendEmptyMessage(msgWhat);
				return false;
			}
		});
	}
	
	/**
	 * 添加
	 * @param posmListss
	 */
	private void addview(ArrayList<HashMap<String, Object>> posmListss){
		// Clearing first keeps repeated calls from stacking duplicate rows.
		ll_addview.removeAllViews();
		for (int i = 0; i < posmListss.size(); i++) {
			HashMap<String, Object> map = posmListss.get(i);
			View view = View.inflate(this, R.layout.item_posm, null);
			TextView tv_name = (TextView) view.findViewById(R.id.tv_name);
			EditText et_num = (EditText) view.findViewById(R.id.ed_tian);
			tv_name.setText(posmListss.get(i).get("name") + "");
			et_num.setText(posmListss.get(i).get("quantity") + "");
			// Stored by reference so saveData can read whatever the user has typed by the time of
			// saving.
			map.put("EditText", et_num);
			ll_addview.addView(view);
		}
	}
	
	/**
	 * 初始化已经上传图片
	 * @param list
	 */
	private void initPhotoList(ArrayList<HashMap<String, Object>> list){
		// A null list leaves products untouched rather than emptying it.
		if(list != null){
			products.clear();
			for (int i = 0; i < list.size(); i++) {
				HashMap<String, Object> map = list.get(i);
				Product product = new Product();
				// Values are built by string concatenation, so a missing key becomes the text
				// "null".
				product.setType("" + map.get("type"));
				product.setPath("" + map.get("file_name"));
				product.setDesc("" + map.get("description"));
				product.setLat("" + map.get("lat"));
				product.setLng("" + map.get("lng"));
				product.setPosition("" + map.get("position"));
				product.setIsmeeting("" + map.get("is_meet"));
				product.setTime("" + map.get("shoot_date"));
				product.setTask_photo_id("" + map.get("task_photo_id"));
				products.add(product);
			}adapter.notifyDataSetChanged();
		}
	}
	
	/**
	 * True only when both lists have the same size and, index by index, the same task_photo_id
	 * compared as strings. For example, ids [7,9] against [7,9] match, but [9,7] does not.
	 */
	private boolean matchesProducts(ArrayList<HashMap<String, Object>> live) {
		if (live.size() != products.size()) {
			return false;
		}
		for (int i = 0; i < live.size(); i++) {
			if (!("" + live.get(i).get("task_photo_id")).equals(products.get(i).getTask_photo_id())) {
				return false;
			}
		}
		return true;
	}
	
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		// Camera permission request; the result arrives in listener with code 100.
		case R.id.take_pic:
			AndPermission.with(mActivity).requestCode(100).permission(Permission.CAMERA).callback(listener).start();
			break;
		case R.id.take_zhus:
			// The assistant screen's result comes back in onActivityResult under request code 10,
			// carrying latlng, address, path and date extras.
			Intent intent = new Intent(this, AssistantActivity.class);
			intent.putExtra("task_id", task_id);
			intent.putExtra("type", "1");
			intent.putExtra("in_task", true);
			startActivityForResult(intent, 10);
			popWindowdialog.dismiss();
			break;

		default:
			break;
		}
	}
	
	private void initView(){
		signOutDate = getIntent().getStringExtra("signOutDate");
		signInDate = getIntent().getStringExtra("signInDate");
		ed_category_count = (EditText) findViewById(R.id.ed_category_count);
		ll_addview = (LinearLayout) findViewById(R.id.ll_addview);
		gv_photo = (ScrollGridView) findViewById(R.id.gv_photo);
		setRight("确定", new BaseActivity.TitleClick() {
			@Override
			public void onRightClick(View v) {
				// Ignores a second tap within 3000 ms so the save request is not sent twice.
				if (Utility.isFastDoubleClick(3000)) {
					return;
				}
				// At least one photo is required before saving.
				if (products != null && products.size() <= 0) {
					ToastHelper.show(mContext, "请上传POSM照片");
				} else {
					(PosmActivity.this).showDialog(false, "");
					saveData();
				}
				
			}
		});
		
		preferences = getSharedPreferences("path", MODE_PRIVATE);
		// Built while data is still null; initData later sets adapter.data. The handler and the
		// type "1" are passed in as well.
		adapter = new ProductsTerminalAdapter(products, this, handler, "1", data);
		gv_photo.setAdapter(adapter);
		gv_photo.setOnItemClickListener(this);
		adapter.setOnClick(new ProductsTerminalAdapter.AdapterClickLister(){

			@Override
			public void getBigPic(HashMap<String, Object> map, int position) {
				Intent intent = new Intent(mActivity, BigPicActivity.class);
				HashMap<String, Object> data = new HashMap<String, Object>();
				if (map.containsKey("taskPhotoList")) {
					ArrayList<HashMap<String, Object>> live = (ArrayList<HashMap<String, Object>>) map.get("taskPhotoList");
					if (live != null && matchesProducts(live)) {
						data.put("taskPhotoList", live);
					} else {
						ArrayList<HashMap<String, Object>> arrayList = new ArrayList<HashMap<String, Object>>();
						for (int i = 0; i < products.size(); i++) {
							HashMap<String, Object> hashMap = new HashMap<String, Object>();
							hashMap.put("description", products.get(i).getDesc());
							hashMap.put("shoot_date", products.get(i).getTime());
							String path = products.get(i).getPath();
							if (!path.startsWith("http")) {
								path = "file://" + path;
							}
							hashMap.put("file_name", path);
							hashMap.put("position", products.get(i).getPosition());
							arrayList.add(hashMap);
						}
						data.put("taskPhotoList", arrayList);
					}
					
				}
				intent.putExtra("map", data);
				intent.putExtra("type", 2);
				intent.putExtra("position", position);
				startActivity(intent);
			}

			@Override
			public void delete(int position, String product_photo_id) {
				// A null id sends no delete request.
				if (product_photo_id != null) {
					DeletePhoto(product_photo_id, position);
				}
			}
			
		});
	}
	
	/**
	 * Sends one entry per row that has an input, with the raw text as quantity. For example,
	 * posm_id 12 with "3" typed gives [{"posm_id":"12","quantity":"3"}], posted under the key
	 * "json|posm" together with the category count.
	 */
	private void saveData() {
		JSONArray json = new JSONArray();
		for (int i= 0; i < posmLists.size(); i++) {
			HashMap<String, Object> map = posmLists.get(i);
			JSONObject j = new JSONObject();
			if (map.containsKey("EditText")) {
				EditText et = (EditText) map.get("EditText");
				try {
					j.put("posm_id", "" + map.get("posm_id"));
					j.put("quantity", et.getText() + "");
					json.put(j);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
	
		}
		
		HashMap<String,String> params = new HashMap<String, String>();
		String ur = P2PSURL.TASK_POSM_SAVE;
		params.put("task_id", task_id);
		params.put("client_id", clientId);
		params.put("json|posm", json.toString());
		params.put("conventional_category", ed_category_count.getText() + "");
		
		FastHttp.ajax(ur, params, new AjaxCallBack() {
					@Override
					public void callBack(ResponseEntity r) {
						PosmActivity.this.endDialog(false);
						if (r.getStatus() == 0) {
							HashMap<String, Object> hashMap = JsonUtil.parseJsonFinal(
									r.getContentAsString(), PosmActivity.this.mActivity);
							String status = hashMap.get("status") + "";
							Tools.Log(r.getContentAsString());
							if ("0".equals(status)) {
								// On success the screen returns RESULT_OK to its caller and
								// closes; any other status only shows the server's msg.
								setResult(RESULT_OK);
								PosmActivity.this.finish();
								ToastHelper.show(PosmActivity.this.mActivity, hashMap.get("msg") + "");
							} else {
								ToastHelper.show(PosmActivity.this.mActivity, hashMap.get("msg") + "");
							}
						}
					}

					@Override
					public boolean stop(int msgWhat) {
						return false;
					}
				});
	}
	
	/**
	 * 删除图片
	 * 
	 * @param product_photo_id
	 * @param position
	 */
	public void DeletePhoto(String product_photo_id, final int position) {
		(this).showDialog(false, "删除中");
		// Deletes on the server first; the local list changes only after a "0" status.
		HashMap<String, String> params = new HashMap<String, String>();
		String url = P2PSURL.TASK_PHOTO_DEL;
		params.put("task_photo_id", product_photo_id);
		FastHttp.ajax(url, params, new AjaxCallBack() {
			@Override
			public void callBack(ResponseEntity r) {
				PosmActivity.this.endDialog(false);
				if (r.getStatus() == 0) {
					HashMap<String, Object> hashMap = JsonUtil.parseJsonFinal(
							r.getContentAsString(), PosmActivity.this.mActivity);
					String status = hashMap.get("status") + "";
					Tools.Log(r.getContentAsString());
					if ("0".equals(status)) {
						// If the position is still valid the row is removed locally; otherwise the
						// whole task is reloaded through initData.
						if (products.size() > position) {
							products.remove(position);
							adapter.notifyDataSetChanged();
						} else {
							initData();
						}
						
					} else {
						ToastHelper.show(PosmActivity.this.mActivity, hashMap.get("msg") + "");
					}
				}
			}

			@Override
			public boolean stop(int msgWhat) {
				return false;

			}
		});
	}
	
	/**
	 * 上传图片
	 * 
	 * @param product
	 */
	public void uploadPic(final Product product) {
		// Posts the photo file as a multipart form with the task, meeting flag and location. Only
		// after the server returns "0" is the product inserted at index 0 of products, so the
		// newest photo appears first.
		HashMap<String, String> params = new HashMap<String, String>();
		HashMap<String, File> files = new HashMap<String, File>();
		File f = new File(product.getPath());
		files.put("file_name", f);
		String ur = P2PSURL.TASK_PHOTO_ADD;
		params.put("task_id", task_id);
		params.put("report_type", "3");
		params.put("type", "2");
		params.put("is_meet", product.getIsmeeting());
		params.put("lat", product.getLat());
		params.put("lng", product.getLng());
		params.put("position", product.getPosition());
		if (product != null) {
			params.put("display_mode", product.getDisplay_mode() == null ? "" : product.getDisplay_mode());
			params.put("display_location", product.getDiaplay_position() == null ? "" : product.getDiaplay_position());
		}
		params.put("company_template_detail_id", "");
		params.put("doctor_group_id", "");
		// Re-formats the shoot time; if it cannot be parsed, shoot_date is left out of the
		// request.
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		try {
			Date date = format.parse(product.getTime());
			params.put("shoot_date", format.format(date));
		} catch (ParseException e) {
			e.printStackTrace();
		}
		System.out.println("parmas = " + params);
		FastHttp.ajaxForm(ur, params, files, new AjaxCallBack() {
			@Override
			public void callBack(ResponseEntity r) {
				endDialog(false);
				if (r.getStatus() == 0) {
					HashMap<String, Object> hashMap = JsonUtil.parseJsonFinal(
							r.getContentAsString(), mContext);
					String status = hashMap.get("status") + "";
					if ("0".equals(status)) { // 成功
						products.add(0, product);
						adapter.notifyDataSetChanged();
						ToastHelper.show(mContext, hashMap.get("msg") + "");
					}
				} else {
					ToastHelper.show(mContext, "上传失败。。");
					endDialog(false);
				}
			}

			@Override
			public boolean stop(int msgWhat) {
				baseHandler.sendEmptyMessage(msgWhat);
				return false;
			}
		
		});
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			final Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled or failed results from either the camera or the assistant are ignored.
		if (resultCode != RESULT_OK) {
			return;
		} else if (requestCode == 0) {
			// Decoding, rotating and saving the bitmap run on a worker thread; the result goes
			// back through the handler.
			new Thread(new Runnable() {

				@Override
				public void run() {
					Tools.Log("onActivityResult");
					Tools.Log("path---" + path);
					path = preferences.getString("path", "");
					// 压缩图片
					Bitmap bitmap = null;
					// Chooses the size limits passed to getSmallBitmap: 2000 by 2000 when
					// isOpen("25") is true, otherwise 500 by 500.
					if(ScreenUtils.isOpen("25")){
						bitmap = PictureUtils.getSmallBitmap(path, 2000, 2000);
					}else{
						bitmap = PictureUtils.getSmallBitmap(path, 500, 500);
					}
					if (bitmap != null) {
						// 旋转图片
						int angle = Utils.readPictureDegree(path);
						Bitmap bm = rotaingImageView(angle, bitmap);
						PictureUtils.saveBitmap(bm, path);
					}
					// Sent even when decoding returned null, so the original file is still
					// processed and uploaded.
					isUpPic = true;
					handler.sendEmptyMessage(6);
				}
			}).start();
		}
		if (requestCode == 10) {
			Product product = new Product();
			// Expects "lat,lng", for example "31.2,121.5"; any other shape leaves the coordinates
			// unset.
			String latlng = data.getStringExtra("latlng");
			if (!Tools.isNull(latlng)) {
				String[] split = latlng.split(",");
				if (split.length == 2) {
					product.setLat(split[0]);
					product.setLng(split[1]);
				}
			}
			product.setPosition(data.getStringExtra("address"));
			product.setPath(data.getStringExtra("path").replace("file://", ""));
			product.setTime(data.getStringExtra("date"));
			SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			SimpleDateFormat format_send = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			String now_time = product.getTime();
			// Same sign-in window rule as message 6, but checked against the shoot time returned
			// by the assistant instead of the current time.
			String ismeeting = "0";
			if (!Tools.isNull(signInDate) || !Tools.isNull(signOutDate)) {
				if (!Tools.isNull(signInDate) && Tools.isNull(signOutDate)) {
					try {
						Date date_now = format.parse(now_time);// 拍摄时间
						Date date_in = format_send.parse(signInDate);// 签到时间
						if (date_now.getTime() < date_in.getTime()) {
							ismeeting = "0";
						} else {
							ismeeting = "1";
						}
					} catch (ParseException e1) {
						e1.printStackTrace();
					}
				} else {
					try {
						Date date_now = format.parse(now_time);// 拍摄时间
						Date date_in = format_send.parse(signInDate);// 签到时间
						Date date_out = format_send.parse(signOutDate);// 签退时间
						if (date_now.getTime() < date_in.getTime()) {
							ismeeting = "0";
						} else if (date_now.getTime() > date_out.getTime()) {
							
							ismeeting = "0";
						} else {
							ismeeting = "1";
						}
					} catch (ParseException e1) {
						e1.printStackTrace();
					}
				}
			} else {
				ismeeting = "0";// 未签到
			}
			product.setTime(now_time);
			product.setIsmeeting(ismeeting);
			product.setType("1");
			product.setTask_id(task_id);
			product.setGuid(UUID.randomUUID().toString());
			product.setStatus("0");
			Message msg = new Message();
			msg.what = 111;
			// Skips the location lookup and the chat record; the assistant already supplied the
			// position.
			isUpPic = true;
			msg.obj = product;
			handler.sendMessage(msg);
		}
	}
	
	/**
	 * Rotates by angle degrees around the origin into a new filtered bitmap; with 90, a 400×300
	 * image becomes 300×400.
	 */
	public static Bitmap rotaingImageView(int angle, Bitmap bitmap) {
		// 旋转图片 动作
		Matrix matrix = new Matrix();
		matrix.postRotate(angle);
		Tools.Log("angle2=" + angle);
		// 创建新的图片
		Bitmap resizedBitmap = Bitmap.createBitmap(bitmap, 0, 0,
				bitmap.getWidth(), bitmap.getHeight(), matrix, true);
		return resizedBitmap;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Only the grid's first cell opens the photo chooser.
		if (position == 0) {
			showBtm();
		}
	}
	
	/**
	 * True while the activity is paused; message 22 uses it to tell whether the camera has taken
	 * over.
	 */
	private boolean is_startOpenCarmea = false;
	@Override
	protected void onResume() {
		super.onResume();
		is_startOpenCarmea = false;
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		is_startOpenCarmea = true;
	}
	
	/**
	 * Builds a fresh chooser dialog on each call; its take_pic and take_zhus buttons route to
	 * onClick, which dismisses popWindowdialog after launching.
	 */
	public void showBtm(){
		
		popWindowdialog = new Dialog(PosmActivity.this,R.style.dialog);
		popview = LayoutInflater.from(PosmActivity.this).inflate(R.layout.show_pic_ass, null);
		popWindow = new PopupWindow(popview, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
		popview.findViewById(R.id.take_pic).setOnClickListener(this);
		popview.findViewById(R.id.take_zhus).setOnClickListener(this);
		popWindowdialog.addContentView(popview, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		popWindowdialog.show();
	}
}
