/*
 * Previews the image whose file path arrives in the "imagePath" extra. Tapping the picture or its
 * container passes that path to FeedBackQuestionActivity as "url" and closes this screen; tapping
 * the rl_all background simply closes it. The decoded preview is limited to 500 by 500 or 2000 by
 * 2000, depending on ScreenUtils.isOpen("25").
 */
package com.sellevik.commercialtravellerhelp.activity.main;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;

import com.sellevik.commercialtravellerhelp.R;
import com.sellevik.commercialtravellerhelp.activity.visit.FeedBackQuestionActivity;
import com.sellevik.commercialtravellerhelp.utils.PictureUtils;
import com.sellevik.commercialtravellerhelp.utils.ScreenUtils;

public class ShareQuestionActivity extends Activity {

	private String imagePath;
	private ImageView img_pic;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_share_question);
		imagePath = getIntent().getStringExtra("imagePath");
		img_pic = (ImageView) findViewById(R.id.img_pic);
		
		initView();
	}

	private void initView() {
		findViewById(R.id.ll_click_pic).setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent i = new Intent(ShareQuestionActivity.this, FeedBackQuestionActivity.class);
				i.putExtra("url", imagePath);
				// The feedback screen is started before finish, so it replaces this preview on the
				// stack.
				startActivityForResult(i, 123);
				finish();
			}
		});
		
		findViewById(R.id.img_pic).setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent i = new Intent(ShareQuestionActivity.this, FeedBackQuestionActivity.class);
				i.putExtra("url", imagePath);
				startActivityForResult(i, 123);
				finish();
			}
		});
		
		Bitmap bitmap;
		// The two sizes are the bounds passed to getSmallBitmap; when isOpen("25") is false, the
		// smaller 500 bound is used.
		if (!ScreenUtils.isOpen("25")) {
			bitmap = PictureUtils.getSmallBitmap(imagePath, 500, 500);
		} else {
			bitmap = PictureUtils.getSmallBitmap(imagePath, 2000, 2000);
		}
		img_pic.setImageBitmap(bitmap);
		
		findViewById(R.id.rl_all).setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	
}
