/*
 * Shows one platform pharmacy's detail and lets the user start a client-creation flow from it.
 * onCreate reads the pharmacy id and isCreate flag from the intent and binds views. It then sends
 * two independent requests: one decides whether the title-bar button appears; the other loads the
 * pharmacy row into the shared map field and, when linked client ids exist, triggers a third
 * request for linked staff. The photo grid, the map tap and the button handlers all read that map
 * field, so they have no row to work with until the detail has loaded. The grid's image load may
 * save the bitmap to a file whose path travels with the map, either back to the caller or on to
 * PharmacyActivity.
 */
package com.sellevik.commercialtravellerhelp.activity.pharmacy;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.common.internet.AjaxCallBack;
import com.common.internet.FastHttp;
import com.common.internet.ResponseEntity;
import com.sellevik.commercialtravellerhelp.BaseActivity;
import com.sellevik.commercialtravellerhelp.CtHelpApplication;
import com.sellevik.commercialtravellerhelp.R;
import com.sellevik.commercialtravellerhelp.activity.assistant.BigPicAssisitActivity;
import com.sellevik.commercialtravellerhelp.activity.map.LocationMapActivity;
import com.sellevik.commercialtravellerhelp.adapter.MyBaseAdapter;
import com.sellevik.commercialtravellerhelp.utils.Contants;
import com.sellevik.commercialtravellerhelp.utils.JsonUtil;
import com.sellevik.commercialtravellerhelp.utils.JsonUtils;
import com.sellevik.commercialtravellerhelp.utils.LogUtils;
import com.sellevik.commercialtravellerhelp.utils.P2PSURL;
import com.sellevik.commercialtravellerhelp.utils.Tools;
import com.sellevik.commercialtravellerhelp.utils.Utility;
import com.sellevik.commercialtravellerhelp.view.ScrollGridView;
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
import java.util.List;

public class PharmacyHdDescActivity extends BaseActivity {
	private String id;
	private TextView tv_name,tv_address,tv_photo,tv_pp;
	private ImageView img;
	private ScrollGridView gv_photo;
	/**
	 * Pharmacy row from the detail response; null until initData's callback sets it, and forwarded
	 * whole as the saveMap extra.
	 */
	private HashMap<String, Object> map;
	private ImageLoader loader = ImageLoader.getInstance();
	private DisplayImageOptions options = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisc(true).build();
	/**
	 * Backs the photo grid; initData fills it with the single pharmacy row, so the grid has one
	 * cell.
	 */
	private ArrayList<HashMap<String, Object>> photeList = new ArrayList<HashMap<String, Object>>();
	private Bitmap bmp;
	private TextView tv_db;
	/**
	 * Stored as text taken from the detail row, so a missing flag becomes "null" and is treated
	 * like any value other than "1".
	 */
	private String is_image_avaliable;
	private ImageView img_develop;
	/**
	 * From the launching intent: true makes the title button return the row to the caller instead
	 * of opening PharmacyActivity.
	 */
	private boolean isCreate;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pharmacy_hd_desc);
		// initView must run first: it reads the pharmacy id that initData sends and binds the
		// views the callbacks fill.
		initView();
		// The button stays hidden until isEdit's response decides whether to show it.
		hideRight();
		// Only initData's callback closes this dialog.
		showDialog(true, "");
		isEdit();
		initData();
	}
	/**
	 * Asks the server whether editing is allowed for class 1, control 1. The button is shown only
	 * when the response status is "0", is_allow_edit is "1" and the account lacks the "screen"
	 * assignment; a failed request or a non-zero status leaves it hidden from onCreate.
	 */
	private void isEdit() {
		HashMap<String, String> hashMap = new HashMap<String, String>();
		hashMap.put("class", "1");
		hashMap.put("control", "1");
		FastHttp.ajax(P2PSURL.IS_ALLOW_EDIT, hashMap, new AjaxCallBack() {
			@Override
			public void callBack(ResponseEntity ar) {
				if (ar.getStatus() == 0) {
					HashMap<String, Object> map = JsonUtil.parseJsonFinal(ar.getContentAsString(),mContext);
					if("0".equals(""+map.get("status"))){
						if("1".equals(""+((HashMap<String,Object>)map.get("data")).get("is_allow_edit"))){
							if (CtHelpApplication.getInstance().getAccountAssignment("screen")) {
								hideRight();
							}else {
								setRight("创建", new TitleClick() {
											@Override
											public void onRightClick(View v) {
												// With isCreate, the loaded row is handed back to
												// the launching screen, and the saved image path is
												// attached only when images are allowed.
												if (isCreate) {
													Intent intent = new Intent();
													if ("1".equals(is_image_avaliable)) {
														PharmacyHdDescActivity.this.map.put("path", path);
													}
													intent.putExtra("saveMap", PharmacyHdDescActivity.this.map);
													setResult(RESULT_OK, intent);
													finish();
												}else {
													startYdActivity();
												}
												

											}

										});
							}
						}else {
							hideRight();
						}
					}
					
				}
			}

			public boolean stop(int tag) {
				return false;
			}

		});
	}
	/**
	 * Loads the pharmacy detail by id. On success it fills the text views and the grid list and
	 * hides no_data; on a non-zero status it toasts the server message and shows no_data; a failed
	 * HTTP status only closes the dialog.
	 */
	private void initData() {
		HashMap<String, String> hashMap = new HashMap<String, String>();
		hashMap.put("pharmacy_id", id);
		FastHttp.ajax(P2PSURL.THIRDPARTY_PHARMACY_DETAIL, hashMap,
				new AjaxCallBack() {
					@Override
					public void callBack(ResponseEntity ar) {
						endDialog(true);
						if (ar.getStatus() == 0) {
							HashMap<String, Object> map = JsonUtil
									.parseJsonFinal(ar.getContentAsString(),mContext);
							// Concatenation turns a missing status into "null", which fails the
							// "0" check.
							String status = "" + String.valueOf(map.get("status"));
							String str = "";
							LogUtils.debug(JsonUtils.gsonString(map));
							if ("0".equals(status)) {
								HashMap<String, Object> data = (HashMap<String, Object>) map
										.get("data");
								
								// Replaces the shared row that the grid, the map tap and both
								// button handlers read.
								PharmacyHdDescActivity.this.map = (HashMap<String, Object>) data.get("pharmacyRow");
								
								photeList.clear();
								photeList.add(PharmacyHdDescActivity.this.map);
								
								tv_name.setText("" + String.valueOf(PharmacyHdDescActivity.this.map.get("name")));
								tv_address.setText(String.valueOf(PharmacyHdDescActivity.this.map.get("province"))
												+ String.valueOf(PharmacyHdDescActivity.this.map.get("city"))
												+ String.valueOf(PharmacyHdDescActivity.this.map.get("area"))
												+ String.valueOf(PharmacyHdDescActivity.this.map.get("address")));
								
								// When Tools.isNull accepts the telephone text, "无" is shown
								// instead; brand below is handled the same way.
								if(Tools.isNull("" + String.valueOf(PharmacyHdDescActivity.this.map.get("telephone")))){
									tv_photo.setText("无");

								}else {
									tv_photo.setText("" + String.valueOf(PharmacyHdDescActivity.this.map.get("telephone")));

								}
								is_image_avaliable = "" + String.valueOf(PharmacyHdDescActivity.this.map.get("is_image_avaliable"));//0不允许，1允许
								if(Tools.isNull("" + String.valueOf(PharmacyHdDescActivity.this.map.get("brand")))){
									tv_pp.setText("无");
								}else {
									tv_pp.setText("" + String.valueOf(PharmacyHdDescActivity.this.map.get("brand")));
								}
								if("1".equals(""+String.valueOf(PharmacyHdDescActivity.this.map.get("is_exploited")))){
									img_develop.setVisibility(View.VISIBLE);
								}else {
									img_develop.setVisibility(View.GONE);
								}
								// Joins linked client ids into a comma list: ["12","34"] gives
								// "12,34,", which is trimmed to "12,34" before getLinkHosp. An
								// empty list leaves str empty, so the linked block is hidden; a
								// missing list leaves the block as laid out.
								ArrayList<String> linkeds=(ArrayList<String>) data.get("linkedClientIds");
								if(linkeds!=null){
									for (int i = 0; i <linkeds.size(); i++) {
										str+=linkeds.get(i)+",";
									}
									if(str.endsWith(",")){
										str=str.substring(0,str.length()-1);
										getLinkHosp(str);
									}else {
										if(Tools.isNull(str)){
											findViewById(R.id.ll_db_show).setVisibility(View.GONE);
										}
										
									}
								}
								no_data.setVisibility(View.GONE);
								
								
							} else {
								ToastHelper.show(mActivity, ""+map.get("msg"));
								no_data.setVisibility(View.VISIBLE);
							}
						}
					}

					public boolean stop(int tag) {
						return false;
					}

				});

	}

	/**
	 * Fetches the staff linked to the comma-separated client ids and shows them as "realname role"
	 * pairs joined by commas. For example, rows (A, Manager) and (B, Rep) give "A Manager,B Rep";
	 * a non-zero status leaves tv_db unchanged.
	 */
	private void getLinkHosp(String tag) {
		HashMap<String, String> hashmap = new HashMap<String, String>();
		hashmap.put("dot|linked_client_id", tag);
		FastHttp.ajax(P2PSURL.PHARMACY_LINK_DETAIL, hashmap,
				new AjaxCallBack() {
					@Override
					public void callBack(ResponseEntity ar) {
						if(ar.getStatus()==0){
							HashMap<String, Object> mp=JsonUtil.parseJsonFinal(ar.getContentAsString(),mContext);
							if("0".equals(""+mp.get("status"))){
								HashMap<String, Object> data=(HashMap<String, Object>) mp.get("data");
								ArrayList<HashMap<String, Object>> lis=(ArrayList<HashMap<String, Object>>) data.get("linkedPharmacyList");
								String str="";
								for (int i = 0; i < lis.size(); i++) {
									HashMap<String, Object> map=lis.get(i);
									str+=map.get("charge_realname")+" "+map.get("charge_role_description")+",";
								}
								if(str.endsWith(",")){
									str=str.substring(0,str.length()-1);
								}
								tv_db.setText(str);
							}
						}
					}

					public boolean stop(int tag) {
						return false;
					}

				});

	}
	/**
	 * Absolute path of the last saved grid image; stays empty until saveFile succeeds.
	 */
	String path = "";
	
	/**
	 * Opens PharmacyActivity as a create form prefilled with the loaded row. control is "2" when
	 * the account has the clientFourEdit assignment, otherwise "1"; request code 1 is what
	 * onActivityResult checks.
	 */
	private void startYdActivity() {
		CtHelpApplication.getInstance().getAccountAssignment("clientTwoEdit");
		boolean terminalFour = CtHelpApplication.getInstance().getAccountAssignment("clientFourEdit");
		String control = "1";
		if (terminalFour) {
			control = "2";
		}
		Utility.upDataClickSize(92602, mContext);

		Intent intent = new Intent(mActivity, PharmacyActivity.class);
		intent.putExtra("class", 1);
		intent.putExtra("type", 1);
		intent.putExtra("bj", false);
		intent.putExtra("client_id", "");
		intent.putExtra("display", "2");
		intent.putExtra("control", control);
		intent.putExtra("isTemp", false);
		intent.putExtra("isCreate", true);
		//是否允许图片
		if ("1".equals(is_image_avaliable)) {
			map.put("path", path);
		}
		intent.putExtra("saveMap", map);
		mActivity.startActivityForResult(intent, 1);
	}

	/**
	 * Reads the intent extras and binds views, and registers this activity as the click handler of
	 * the map icon, which onClick handles.
	 */
	private void initView() {
		id = getIntent().getStringExtra("id");
		isCreate = getIntent().getBooleanExtra("isCreate", false);
		img_develop = (ImageView) findViewById(R.id.img_develop);
		findViewById(R.id.img_no).setOnClickListener(this);
		tv_db = (TextView) findViewById(R.id.tv_db);
		setTitle("平台药店详情");
		tv_name = (TextView) findViewById(R.id.tv_name);
		tv_pp = (TextView) findViewById(R.id.tv_pp);
		tv_photo = (TextView) findViewById(R.id.tv_photo);
		tv_address = (TextView) findViewById(R.id.tv_address);
		gv_photo = (ScrollGridView) findViewById(R.id.gv_photo);
		
		
		photoAdapter adapter = new photoAdapter(mContext, photeList);
		gv_photo.setAdapter(adapter);

	}
	/**
	 * Writes the bitmap as PNG at full quality into the application's p2ps directory, creating the
	 * directory first if needed. The path is recorded only after the write succeeds, so a failure
	 * keeps the previous path.
	 */
	public void saveFile(Bitmap bm, String fileName) {
		final String dirName      = CtHelpApplication.getInstance().getp2ps_path();
		File myCaptureFile        = new File(dirName);
		if (!myCaptureFile.exists()) {
			myCaptureFile.mkdirs();
		}
		myCaptureFile = new File(dirName, fileName);
		if (!myCaptureFile.exists()) {
			try {
				myCaptureFile.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		try {
			BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(myCaptureFile));
			bm.compress(Bitmap.CompressFormat.PNG, 100, bos);
			bos.flush();
			bos.close();
			path = myCaptureFile.getAbsolutePath();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * Grid adapter; image_url and is_image_avaliable are read from the shared map field, which is
	 * also the list's only item.
	 */
	class photoAdapter extends MyBaseAdapter<HashMap<String, Object>> {

		public photoAdapter(Context context, List<HashMap<String, Object>> data) {
			super(context, data);
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			// Reuses a recycled cell view when the grid supplies one.
			if (convertView == null) {
				convertView = View.inflate(mContext, R.layout.imgjust, null);

			}
			ImageView img = (ImageView) convertView.findViewById(R.id.img);
			// This load's listener saves the bitmap so the button handlers can attach its path.
			loader.displayImage(Contants.IMG_URL + String.valueOf(map.get("image_url")), img, options, new ImageLoadingListener() {
				
				@Override
				public void onLoadingStarted(String imageUri, View view) {
					
				}
				
				@Override
				public void onLoadingFailed(String imageUri, View view,
						FailReason failReason) {
					
				}
				
				@Override
				public void onLoadingComplete(String imageUri, View view,
						Bitmap loadedImage) {
					bmp = loadedImage;
					if ("1".equals(""+String.valueOf(map.get("is_image_avaliable")))) {
						// The name is the current time in milliseconds followed by the role id:
						// 1000 and role 7 give "10007.jpg". Each completed load therefore writes a
						// new file and updates path.
						saveFile(bmp, System.currentTimeMillis()+CtHelpApplication.getInstance().getUserInfo().getRole_id()+".jpg");
					}
					
				}
				
				@Override
				public void onLoadingCancelled(String imageUri, View view) {
					
				}
			});
			// A second display call loads the same Contants.IMG_URL-prefixed image_url into the
			// same view, using the application's loader options.
			if (!Tools.isNull("" + String.valueOf(map.get("image_url")))) {
				CtHelpApplication
						.getInstance()
						.getImageLoader()
						.displayImage(Contants.IMG_URL + String.valueOf(data.get(position).get("image_url")), img,
								CtHelpApplication.getInstance().getOptions());

			}
			// Tapping the image opens the large view with the relative image_url as its path
			// extra.
			img.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent(mContext, BigPicAssisitActivity.class);
					intent.putExtra("path", "" + data.get(position).get("image_url"));
					startActivity(intent);
				}
			});
			return convertView;
		}
	}

	/**
	 * Only the map icon registered in initView is handled here; other ids reach the base class
	 * only.
	 */
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.img_no:
			if (map == null) {
				break;
			}
			Intent intent = new Intent(mActivity, LocationMapActivity.class);
			// Missing fields are sent as the text "null". Until the detail has loaded, map is null
			// and the tap does nothing.
			intent.putExtra("address", ""+map.get("address"));
			intent.putExtra("lat", ""+map.get("lat"));
			intent.putExtra("lng", ""+map.get("lng"));
			intent.putExtra("isTask", false);
			intent.putExtra("name", ""+map.get("name"));
			intent.putExtra("location", ""+map.get("province")+map.get("city")+map.get("area")+map.get("address"));
			startActivity(intent);
			
			break;

		default:
			break;
		}
	}
	
	/**
	 * Only an OK result from the create form (request code 1) matters: this screen then reports OK
	 * to its own caller and closes, while cancelling the form leaves it open.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode != RESULT_OK) {
			return;
		}
		switch (requestCode) {
		case 1:
			setResult(RESULT_OK, new Intent());
			finish();
			break;
		
		default:
			break;
		}	
	}
}
