package com.sellevik.commercialtravellerhelp.activity.assistant;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.sellevik.commercialtravellerhelp.BaseActivity;
import com.sellevik.commercialtravellerhelp.CtHelpApplication;
import com.sellevik.commercialtravellerhelp.R;

/**
 * 查看大图: shows the one picture named by the "path" extra, a web address or a local file path.
 * Tapping the picture closes the screen.
 */
public class BigPicAssisitActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_big_pic_assisit);
		setTitle("查看图片");
		hideRight();
		String path = "" + getIntent().getStringExtra("path");
		// A bare file path is turned into a file:// address for the image loader.
		if (!path.contains("://")) {
			path = "file://" + path;
		}
		ImageView img = (ImageView) findViewById(R.id.img_big_pic);
		CtHelpApplication.getInstance().getImageLoader()
				.displayImage(path, img, CtHelpApplication.getInstance().getOptions());
		// The picture itself is the only close control, since the title's right button is hidden.
		img.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
}
