/*
 * Builds a work-log screen from fixed parts: a scroll view, a list bound to an adapter over the
 * local data list, and two inflated helper views. The helper views are placed into their
 * containers. The screen is set up entirely in onCreate through initview, and no request or
 * refresh path is defined here.
 */
package com.sellevik.commercialtravellerhelp.activity.statisticalandranking;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.sellevik.commercialtravellerhelp.BaseActivity;
import com.sellevik.commercialtravellerhelp.R;
import com.sellevik.commercialtravellerhelp.adapter.WorkingLogAdapter;
import com.sellevik.commercialtravellerhelp.view.MyListView;
import com.sellevik.commercialtravellerhelp.view.ScreeningView;
import com.sellevik.commercialtravellerhelp.view.StretchScrollView;
import com.sellevik.commercialtravellerhelp.view.UserInfoView;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 终端日志---统计分析
 */
public class WorkingLogActivity extends BaseActivity {

	private LinearLayout ll_screen, ll_info;
	private View info_view;
	private View screen_view;
	private StretchScrollView scrollView;
	private MyListView task_listview;
	private WorkingLogAdapter adapter;
	/**
	 * The adapter is built over this same list, so any rows added to it need an adapter refresh to
	 * appear.
	 */
	private ArrayList<HashMap<String, Object>> data = new ArrayList<HashMap<String, Object>>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_woking_log);
		setTitle("终端日志");
		initview();
	}

	private void initview() {

		scrollView = (StretchScrollView) findViewById(R.id.scroll);
		// Scrolls 20 pixels down from the top when the screen opens.
		scrollView.smoothScrollTo(0, 20);

		ll_screen = (LinearLayout) findViewById(R.id.ll_screen);
		ll_info = (LinearLayout) findViewById(R.id.ll_info);
		task_listview = (MyListView) findViewById(R.id.task_listview);

		adapter = new WorkingLogAdapter(data, this);
		task_listview.setAdapter(adapter);

		// ScreeningView builds its own view, which is stretched to full width and added to
		// ll_screen. hideview(1) is called on it before it is added.
		ScreeningView screen = new ScreeningView(this);
		screen_view = screen.initview();
		screen_view.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		screen.hideview(1);
		ll_screen.addView(screen_view);

		// The user info block is inflated the same way and added to ll_info at full width.
		UserInfoView infoView = new UserInfoView(this);
		info_view = infoView.initview();
		info_view.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		ll_info.addView(info_view);

	}

}
