/*
 * Decodes a drawable and shows it as is, then builds a marked version step by step and shows that
 * in a second view. Each ImageUtil call receives the bitmap returned by the previous one, so the
 * marks stack: the second drawable at the centre and the four corners, then text at the four
 * corners and the centre.
 */
package com.sellevik.commercialtravellerhelp.fragment;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.widget.ImageView;

import com.sellevik.commercialtravellerhelp.R;
import com.sellevik.commercialtravellerhelp.utils.ImageUtil;

/**
 * 图片添加水印
 * 
 */
public class ImgWaterMarkActivity extends Activity {
	private ImageView mSourImage;// 源
	private ImageView mWartermarkImage;// 水印后

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_img_water_mark);

		initView();
	}

	// 初始化布局
	private void initView() {
		mSourImage = (ImageView) findViewById(R.id.sour_pic);
		mWartermarkImage = (ImageView) findViewById(R.id.wartermark_pic);
		// 源图片的显示
		Bitmap bitmap = BitmapFactory.decodeResource(getResources(),
				R.drawable.img_background_personal_center);
		mSourImage.setImageBitmap(bitmap);
		// 水印的添加
		Bitmap bitmapWB = BitmapFactory.decodeResource(getResources(),
				R.drawable.aa);
		// The same bitmapWB is reused as the mark for all five image placements.
		Bitmap newBitmapWB = ImageUtil.createWaterMaskCenter(bitmap, bitmapWB);
		newBitmapWB = ImageUtil.createWaterMaskLeftBottom(this, newBitmapWB,
				bitmapWB, 0, 0);
		newBitmapWB = ImageUtil.createWaterMaskRightBottom(this, newBitmapWB,
				bitmapWB, 0, 0);
		newBitmapWB = ImageUtil.createWaterMaskLeftTop(this, newBitmapWB,
				bitmapWB, 0, 0);
		newBitmapWB = ImageUtil.createWaterMaskRightTop(this, newBitmapWB,
				bitmapWB, 0, 0);

		// 新加水印
		// 参数：图片，水印内容，字体大小，字体颜色，边距
		newBitmapWB = ImageUtil.drawTextToLeftTop(this, newBitmapWB, "左上角",
				16, 0xFFFF0000, 0, 0);
		newBitmapWB = ImageUtil.drawTextToRightBottom(this, newBitmapWB, "右下角",
				16, 0xFFFF0000, 0, 0);
		newBitmapWB = ImageUtil.drawTextToRightTop(this, newBitmapWB, "右上角",
				16, 0xFFFF0000, 0, 0);
		newBitmapWB = ImageUtil.drawTextToLeftBottom(this, newBitmapWB, "左下角",
				16, 0xFFFF0000, 0, 0);
		// 0xFFFF0000 is opaque red in ARGB, and the centre call takes no margin arguments.
		newBitmapWB = ImageUtil.drawTextToCenter(this, newBitmapWB, "中间", 16,
				0xFFFF0000);
		// Only the final bitmap, carrying all ten marks, is displayed.
		mWartermarkImage.setImageBitmap(newBitmapWB);

	}
}
