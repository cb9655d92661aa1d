/*
 * Shows an account's profile details. onCreate inflates the layout, initView binds the views and
 * builds the image options, and initData then posts display=2 to the account detail endpoint. The
 * callback checks the parsed JSON status, reads the data.accountRoleRow map, copies its fields
 * into the text views and passes head_pic to the image loader. initView must run before initData,
 * because the callback writes to the views and uses the options that initView sets.
 */
package com.sellevik.commercialtravellerhelp.activity.chat;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.common.internet.AjaxCallBack;
import com.common.internet.FastHttp;
import com.common.internet.InternetConfig;
import com.common.internet.ResponseEntity;
import com.sellevik.commercialtravellerhelp.BaseActivity;
import com.sellevik.commercialtravellerhelp.R;
import com.sellevik.commercialtravellerhelp.utils.Contants;
import com.sellevik.commercialtravellerhelp.utils.JsonUtil;
import com.sellevik.commercialtravellerhelp.utils.P2PSURL;
import com.sellevik.commercialtravellerhelp.utils.Tools;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;

import java.util.HashMap;

public class CharUsersInfoDescActivity extends BaseActivity {
	/**
	 * Replaced by a new map on each initData call, so it only ever holds the current request's
	 * parameters.
	 */
	private HashMap<String, String> parmas = new HashMap<String, String>();
	private ImageLoader loader = ImageLoader.getInstance();
	private DisplayImageOptions options;
	private TextView tv_name,tv_room,tv_photo,tv_top,tv_old,tv_tel,tv_dz,tv_tel_photo,tv_email,tv_yes,tv_no;
	private ImageView img_head;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_char_users_info_desc);
		setTitle("个人中心详情");
		initView();
		initData();
	}

	/***
	 * 初始化数据
	 */
	private void initData() {


		// A fresh map means no key left from an earlier call can travel with this request.
		parmas = new HashMap<String, String>();
		parmas.put("display", "2");
		InternetConfig config = new InternetConfig();
		FastHttp.ajax(P2PSURL.ACCOUNT_DETAIL, parmas, config, new AjaxCallBack() {
			@Override
			public void callBack(ResponseEntity entity) {
				// Called for every response before the status is examined, whichever branch
				// follows.
				endDialog(true);
				// Status 0 means the request went through; any other status is handled by
				// NetErrorEndDialog.
				switch (entity.getStatus()) {
					case 0:
						HashMap<String, Object> http_data = JsonUtil.parseJsonFinal(entity
								.getContentAsString(),mContext);

						// Concatenating with "" turns a number or a null into a string, so a
						// missing status becomes "null" and fails the "0" test.
						String status = "" + http_data.get("status");
						if ("0".equals(status)) {
							// The payload must carry data and data.accountRoleRow as nested maps
							// for these casts and the lookups below to work.
							HashMap<String, Object> hashmap_data = (HashMap<String, Object>) http_data.get("data");
							HashMap<String, Object> hashmap_AccountRoleRow = (HashMap<String, Object>) hashmap_data
									.get("accountRoleRow");
							// The name is set without a check; a missing key shows the literal
							// text "null", because concatenating null with a string gives "null".
							tv_name.setText(hashmap_AccountRoleRow.get("realname")+"");
							// region_description feeds both tv_room here and tv_dz below.
							String region_description = hashmap_AccountRoleRow.get("region_description")+"";
							if(!Tools.isNull(region_description)){
								tv_room.setText(region_description);
							}
							String age = hashmap_AccountRoleRow.get("age")+"";
							if(!Tools.isNull(age)){
								tv_old.setText(age);
							}

							String area = hashmap_AccountRoleRow.get("region_description")+"";
							if(!Tools.isNull(area)){
								tv_dz.setText(area);
							}

							String tel = hashmap_AccountRoleRow.get("tel")+"";
							if(!Tools.isNull(tel)){
								tv_tel.setText(tel);
							}

							// mobile fills both tv_photo and tv_tel_photo.
							String photo = hashmap_AccountRoleRow.get("mobile")+"";
							if(!Tools.isNull(photo)){
								tv_photo.setText(photo);
							}

							String tel_photo = hashmap_AccountRoleRow.get("mobile")+"";
							if(!Tools.isNull(tel_photo)){
								tv_tel_photo.setText(tel_photo);
							}

							String email = hashmap_AccountRoleRow.get("email")+"";
							if(!Tools.isNull(email)){
								tv_email.setText(email);
							}

							String parent_realname = hashmap_AccountRoleRow.get("parent_realname")+"";
							if(!Tools.isNull(parent_realname)){
								tv_top.setText(parent_realname);
							}

							// The string copy is used only for the check; the image URL is
							// HEAD_URL followed by the raw head_pic value.
							String pic = hashmap_AccountRoleRow.get("head_pic")+"";
							if(!Tools.isNull(pic)){
								loader.displayImage(Contants.HEAD_URL
												+ hashmap_AccountRoleRow.get("head_pic"), img_head,
										options, new ImageLoadingListener() {

											@Override
											public void onLoadingStarted(String imageUri,
																		 View view) {

											}

											@Override
											public void onLoadingFailed(String imageUri, View view,
																		FailReason failReason) {

											}

											@Override
											public void onLoadingComplete(String imageUri,
																		  View view, Bitmap loadedImage) {
												// Sets the bitmap on img_head directly once loading
												// finishes; the other listener callbacks do nothing.
												img_head.setImageBitmap(loadedImage);
											}

											@Override
											public void onLoadingCancelled(String imageUri,
																		   View view) {

											}
										});

							}

						}
						break;
					default:
						NetErrorEndDialog(true);
						break;
				}
			}

			@Override
			public boolean stop(int display) {
				// Forwards the display code to baseHandler as the message's what value.
				baseHandler.sendEmptyMessage(display);
				return false;
			}
		});
	}

	/**
	 * 初始化控件
	 */
	private void initView() {
		tv_name = (TextView) findViewById(R.id.tv_name);
		img_head = (ImageView) findViewById(R.id.img_head);
		tv_room  = (TextView) findViewById(R.id.tv_room);
		tv_photo = (TextView) findViewById(R.id.tv_photo);
		tv_old   = (TextView) findViewById(R.id.tv_old);
		tv_top   = (TextView) findViewById(R.id.tv_top);
		tv_dz    = (TextView) findViewById(R.id.tv_dz);
		tv_tel   = (TextView) findViewById(R.id.tv_tel);
		tv_tel_photo = (TextView) findViewById(R.id.tv_tel_photo);
		tv_email = (TextView) findViewById(R.id.tv_email);
		tv_yes   = (TextView) findViewById(R.id.tv_yes);
		tv_no    = (TextView) findViewById(R.id.tv_no);
		// Both buttons use the activity as their listener, so their clicks are routed to onClick
		// by view id.
		tv_yes.setOnClickListener(this);
		tv_no.setOnClickListener(this);
		// Caching in memory and on disk lets a later visit reuse the downloaded head image.
		options = new DisplayImageOptions.Builder()
				.cacheInMemory(true)
				.cacheOnDisc(true)
				.build();

	}

	@Override
	public void onClick(View view) {
		switch (view.getId()){
			case R.id.tv_yes:

				break;

			case R.id.tv_no:

				break;
		}
	}
}
