/*
 * Fills a user profile header in the given Activity from a map of user fields: area, name, role,
 * phone, a default avatar chosen by gender, then a remote head picture. display, set before
 * setHeadData, chooses which of two layout blocks shows. Tapping the phone text or the iv_msg view
 * calls or messages the number currently shown.
 */
package com.sellevik.commercialtravellerhelp.utils;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sellevik.commercialtravellerhelp.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;

import java.util.HashMap;

public class UserInfoUtil {
	private ImageLoader imageLoader = ImageLoader.getInstance();
	private DisplayImageOptions imageOptions;
	private TextView tv_address, tv_username, tv_company, tv_userole,tv_tel;
	private ImageView user_photo;
	private Activity activity;
	private LinearLayout ll_notzjl,ll_zjl;
	private String display;

	public String getDisplay() {
		return display;
	}

	public void setDisplay(String display) {
		this.display = display;
	}

	/**
	 * Views are looked up here, so the Activity's content view must already be set; the image
	 * options cache pictures in memory and on disk.
	 */
	public UserInfoUtil(Activity activity) {
		this.activity = activity;
		imageOptions = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisc(true)
				.build();
		initView(activity);
	}

	/**
	 * tv_company and the two layout blocks are not looked up here; setHeadData finds them only
	 * when display is set.
	 */
	private void initView(Activity activity) {
		tv_address = (TextView) activity.findViewById(R.id.tv_address);
		tv_username = (TextView) activity.findViewById(R.id.tv_username);
		tv_userole = (TextView) activity.findViewById(R.id.tv_userole);
		tv_tel=(TextView) activity.findViewById(R.id.tv_tel);
		user_photo = (ImageView) activity.findViewById(R.id.user_photo);

	}

	/**
	 * Each call rewrites the texts and replaces both click listeners, so it can be called again
	 * with fresh data.
	 */
	public void setHeadData(HashMap<String, Object> hashMap) {
		tv_address.setText(hashMap.get("jurisdiction") + "");
		tv_username.setText(hashMap.get("realname") + "");
		tv_userole.setText(hashMap.get("role_description") + "");
		tv_tel.setText("" + hashMap.get("mobile"));
		// A display of "2" shows ll_zjl with the company name; any other non-empty value shows
		// ll_notzjl; an empty display leaves both blocks as the layout had them.
		if(!Tools.isNull(display)){
			tv_company = (TextView) activity.findViewById(R.id.tv_company);
			ll_notzjl = (LinearLayout) activity.findViewById(R.id.ll_notzjl);
			ll_zjl = (LinearLayout) activity.findViewById(R.id.ll_zjl);
			if("2".equals(display)){
				ll_notzjl.setVisibility(View.GONE);
				ll_zjl.setVisibility(View.VISIBLE);
				tv_company.setText("" + hashMap.get("company_name"));
			}
			else{
				ll_notzjl.setVisibility(View.VISIBLE);
				ll_zjl.setVisibility(View.GONE);
			}
		}
		// The listener reads the text at tap time, so it follows later setHeadData calls; an empty
		// number does nothing.
		tv_tel.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(Tools.isNull(tv_tel.getText()+"")){
					return;
				}
				Utils.CallTel(activity, tv_tel.getText()+"");
			}
		});

		String gender = hashMap.get("gender") + "";
		// "2" selects the weimei_nv drawable; every other value, including a missing key, uses
		// weimei.
		if ("2".equals(gender)) {
			user_photo.setImageResource(R.drawable.weimei_nv);
		} else {
			user_photo.setImageResource(R.drawable.weimei);
		}
		String head_pic = hashMap.get("head_pic") + "";

		if (!Tools.isNull(head_pic)) {

			// The picture URL is Contants.HEAD_URL plus the head_pic value; the default avatar
			// stays until loading completes and remains if loading fails.
			imageLoader.displayImage(Contants.HEAD_URL + hashMap.get("head_pic"), user_photo, imageOptions, new ImageLoadingListener() {
				@Override
				public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
					user_photo.setImageBitmap(loadedImage);
				}

				@Override
				public void onLoadingCancelled(String imageUri, View view) {
				}

				@Override
				public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
				}

				@Override
				public void onLoadingStarted(String imageUri, View view) {
				}
			});
		}

		activity.findViewById(R.id.iv_msg).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Uses the same empty-number guard as the phone listener, then sends a message to
				// the shown number.
				if(Tools.isNull(tv_tel.getText()+"")){
					return;
				}
				Utils.sendMsg(activity, tv_tel.getText()+"");
			}
		});
	}
}
