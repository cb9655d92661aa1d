/*
 * Shows a three-page image guide in a ViewPager and stores "create_map_alert" = "1" in
 * SharedPreferences as soon as it is created. The screen closes via the close button, a double
 * tap, or a leftward fling on the last page. Pager touches are fed to a GestureDetector, and the
 * page-change listener keeps mHelpCurPage current for the fling check.
 */
package com.sellevik.commercialtravellerhelp.activity.map;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.sellevik.commercialtravellerhelp.R;
import com.sellevik.commercialtravellerhelp.adapter.ListPagerAdapter;
import com.sellevik.commercialtravellerhelp.utils.SharedPreferencesManager;

import java.util.ArrayList;

public class MapBootpageActivity extends Activity {
	ListPagerAdapter adapter;
	ViewPager pager;
	ArrayList<View> views = new ArrayList<View>();
	int[] images = new int[] { R.drawable.img_guide_1, R.drawable.img_guide_2,
			R.drawable.img_guide_3 };
	/**
	 * Index of the selected page; onFling compares it with the last index to allow closing by
	 * swipe.
	 */
	protected int mHelpCurPage = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_map_boot_page);
		pager = (ViewPager) findViewById(R.id.ac_map_boot_page_viewpager);
		for (int i = 0; i < images.length; i++) {
			View v = LayoutInflater.from(this).inflate(
					R.layout.item_map_boot_page, null);
			ImageView img = (ImageView) v
					.findViewById(R.id.item_map_boot_page_img);
			img.setBackgroundResource(images[i]);
			views.add(v);
		}
		detector = new GestureDetector(this, new OnDoubleClick());

		adapter = new ListPagerAdapter(views);
		pager.setAdapter(adapter);
		pager.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Every pager touch goes to the detector so double taps and flings are recognised
				// over the pages.
				return detector.onTouchEvent(event);
			}
		});

		pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				mHelpCurPage = position;
			}

			@Override
			public void onPageScrolled(int position, float positionOffset,
					int positionOffsetPixels) {
			}

			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});

		findViewById(R.id.ac_map_boot_page_closs).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						finish();
					}
				});
		// Saved when the guide opens, whether or not the user views every page.
		SharedPreferencesManager.getInstance(this).save("create_map_alert",
				"1");
	}

	private GestureDetector detector;
	private Long clickTime; // 第一次点击的时间
	private boolean isDoubleClick = false; // 是否是双击

	private float x1;

	private float x2;

	public class OnDoubleClick extends GestureDetector.SimpleOnGestureListener {
		// 双击的 第二下Touch down时触发

		@Override
		public boolean onDoubleTap(MotionEvent e) {
			finish();
			return false;
		}

		/**
		 * Minimum leftward travel in pixels, compared against the x difference between the fling's
		 * start and end events.
		 */
		private float verticalMinDistance = 50;

		/**
		 * Example: three pages, so the last index is 2; on page 2, a fling from x=400 to x=300
		 * travels 100, which exceeds 50 and closes the screen.
		 */
		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
				float velocityY) {
			// 在最后一页向左滑动时关闭
			if (mHelpCurPage == views.size() - 1
					&& e1.getX() - e2.getX() > verticalMinDistance) {
				finish();

			}

			return super.onFling(e1, e2, velocityX, velocityY);
		}

	}
}
