/*
 * Base activity that supplies a shared header, a content area, a loading panel, a network-error
 * panel and a no-data panel, which subclasses fill through the overridden setContentView or
 * inflateCenterLayout. Loading starts with showDialog, either as an inline panel or as a modal
 * dialog, and is closed by endDialog or replaced by NetErrorEndDialog, whose retry click calls the
 * TryAgin1 callback and shows the inline loading again. A broadcast receiver registered in
 * onCreate updates the unread badge and the title's "not connected" suffix. It also starts a
 * handler loop that re-posts itself every second to show or hide the weak-signal banner. Top
 * pop-up lists report the chosen row through OnSelectedListener1, and show_pop also clears the
 * shared filter fields before doing so.
 */
package com.sellevik.commercialtravellerhelp;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.sellevik.commercialtravellerhelp.adapter.ShowListTopPopViewAdapter;
import com.sellevik.commercialtravellerhelp.sqlite.OutLineDao;
import com.sellevik.commercialtravellerhelp.utils.Contants;
import com.sellevik.commercialtravellerhelp.utils.LogUtils;
import com.sellevik.commercialtravellerhelp.utils.Tools;
import com.sellevik.commercialtravellerhelp.utils.TrafficInfo;
import com.sellevik.commercialtravellerhelp.utils.Utility;
import com.sellevik.commercialtravellerhelp.view.MarqueeText;
import com.sellevik.commercialtravellerhelp.view.gester.ScreenShotListenManager;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Timer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class BaseForHomeActivity extends Activity implements View.OnClickListener,
		CompoundButton.OnCheckedChangeListener {
	/**
	 * Bottom badge; the count broadcast hides it when pp is 0.
	 */
	public TextView msg_count_btm;
	public Activity mActivity;
	public Context mContext;
	public LinearLayout ll_net_error;
	public TextView tv_neterror_desc;
	public RelativeLayout re_btn_ok;
	public LinearLayout re_head;
	public RelativeLayout home_head;
	public RelativeLayout home_left;
	/**
	 * Height of re_head as read in onCreate; no layout pass has run yet at that point, so the
	 * view's measured height is usually still 0.
	 */
	public int h_btm;
	public LinearLayout llNetErrorDbm;
	private TextView tvLoadingDesc;
	public LinearLayout llNetErrorTs;
	public LinearLayout llLoading;

	/**
	 * 重新加载回调
	 * 
	 */
	public interface TryAgin1 {
		/**
		 * Called from the network-error panel's click handler after the panel has switched back to
		 * loading, so the implementer should restart its request here.
		 */
		void onClickTryAgin(View view);
	}

	public interface OnNetworkConnected {
		/**
		 * Receives true when the connectivity broadcast finds a connected mobile or Wi-Fi network,
		 * and false when neither is connected.
		 */
		void setOnConnected(boolean isConnect);
	}

	/**
	 * 条件查询回调
	 * 
	 */
	public interface SearchTextLister {
		/**
		 * Receives CtHelpApplication.SearchText from the once-a-second handler loop (message 3)
		 * while that text's SearchTime is within the last second.
		 */
		void searchText(String text);
	}

	/**
	 * 顶部下拉选择
	 * 
	 */
	public interface OnSelectedListener1 {
		/**
		 * Receives the row position tapped in any of the show_pop lists.
		 */
		void setOnSelectedListerner(int selected);
	}

	private LinearLayout ll_main;
	public ImageView img_h_right;
	private View contentView;
	private Context context;
	private String title_s = "";
	private PopupWindow popWindow;
	/**
	 * Constants for GetLongDistance; DEF_PI180 converts degrees to radians and DEF_R is the sphere
	 * radius multiplied by the central angle, so the result has DEF_R's unit.
	 */
	static double DEF_PI = 3.14159265359;
	static double DEF_2PI = 6.28318530712;
	static double DEF_R = 6.3706935E06;
	static double DEF_PI180 = 0.01745329252;

	/**
	 * Set by baseHandler message 999 so that the next NetErrorEndDialog(true) keeps the
	 * server-error text instead of writing the network hint; NetErrorEndDialog clears it again.
	 */
	private boolean isSerVerError = false;
	public Handler baseHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Message 888 changes the loading text of whichever loading form showDialog last chose
			// (isfrist), and message 999 marks a server error for the error panel.
			switch (msg.what) {
			case 888:
				if(isfrist){
					tvLoadingDesc.setText("正在读取服务器信息..");
				}else{
				if (desc != null&&dialog2.isShowing()) {
					desc.setText("正在读取服务器信息..");
				}
				}
				break;
			case 999:
				isSerVerError = true;
				tv_neterror_desc.setText("服务器内部错误");
				break;

			}
		}

	};

	/**
	 * 重新加载回调接口
	 */
	private TryAgin1 tryAgin;
	/**
	 * Filter fields shared with subclasses; show_pop's row click resets them, together with
	 * allData and screenValue, before it calls the listener.
	 */
	public String is_brand = "";
	public String allCount = "";// 工作数量
	public String target_role_id = "";
	public String goods_id = "";
	public String source = "";
	/**
	 * Paging state starts at page 1 of 1.
	 */
	public String pagecount = "1";
	public String currentPage = "1";
	public String is_temporary = "";
	public String is_healthcare = "";
	public String genre = "";
	public String is_nonstandard = "";
	public String client_name = "";
	public String status = "";

	public String level = "";
	public String province = "";
	/**
	 * 条件查询回调接口
	 */
	private SearchTextLister searchTextLister;
	private OnNetworkConnected connected;

	public void setSearchTextLister(SearchTextLister searchTextLister) {
		this.searchTextLister = searchTextLister;
	}

	public void setOnNetworkConnected(OnNetworkConnected connected) {
		this.connected = connected;
	}

	public String city = "";
	public String area = "";
	public String stime = "";
	public String etime = "";

	/**
	 * Filter data cleared by show_pop's row click, along with screenValue.
	 */
	public HashMap<String, Object> allData = new HashMap<String, Object>();
	public HashMap<String, String> screenValue = new HashMap<String, String>();

	public void setOnSelectedListerner(OnSelectedListener1 listener) {
		this.listener = listener;
	}

	public void setTryAgin(TryAgin1 tryAgin) {
		this.tryAgin = tryAgin;
	}

	private OnSelectedListener1 listener;

	private ShowListTopPopViewAdapter adapter_list_top;
	private ListView list_top;
	private View popview;
	public ImageView img_xl1;
	public ImageView img_xl;
	public ProgressDialog p_dialog;
	/** 客户列表 */
	private ArrayList<HashMap<String, Object>> doctorList;
	/** 未客户列表 */
	private ArrayList<HashMap<String, Object>> noDoctorList;
	private ArrayList<HashMap<String, Object>> allActivityList;
	private ArrayList<HashMap<String, Object>> allSchedule;
	Dialog dialog;
	public TextView tv_point;
	TextView btn_left;
	public TextView btn_right;
	public RelativeLayout ll_dialog;
	private ImageView loadingbar;
	private RelativeLayout ll_content;
	public RelativeLayout no_data;
	private MarqueeText title;
	private MarqueeText title1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The base header layout must be set before the views below are looked up, because the
		// overridden setContentView adds any other layout into ll_content. Subclasses must
		// therefore call super.onCreate before their own setContentView.
		super.onCreate(savedInstanceState);
		LogUtils.debug("点击路径");
		setContentView(R.layout.ac_base_for_home_header);
		mActivity = this;
		mContext = this;

		filter = new IntentFilter();
		// 每当WIFI状态改变时
		filter.addAction("android.net.wifi.WIFI_STATE_CHANGED");
		// 每当WS连结上一个无线路由
		filter.addAction("android.net.wifi.supplicant.CONNECTION_CHANGE");
		// 每当WIFI建立或者是断开一个连接
		filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
		// Contants.COUNT carries the unread count for the badge, and the actions above trigger the
		// connectivity check in the receiver.
		filter.addAction(Contants.COUNT);
		registerReceiver(receiver, filter);
		ll_content = (RelativeLayout) findViewById(R.id.ll_content1);

		title = (MarqueeText) findViewById(R.id.title);
		no_data = (RelativeLayout) findViewById(R.id.ll_nodata);
		title1 = (MarqueeText) findViewById(R.id.home_title1);
		img_xl = (ImageView) findViewById(R.id.img_xl);
		img_xl1 = (ImageView) findViewById(R.id.img_xl1);
		img_h_right = (ImageView) findViewById(R.id.imageView2);
		context = this;
		msg_count_btm = (TextView) findViewById(R.id.msg_count_btm);
		tv_neterror_desc = (TextView) findViewById(R.id.tv_neterror_desc);
		tvLoadingDesc = (TextView) findViewById(R.id.tv_loading_desc);
		llNetErrorDbm = (LinearLayout) findViewById(R.id.ll_net_dbm_ts);

		tv_point = (TextView) findViewById(R.id.msg_count);
		btn_left = (TextView) findViewById(R.id.button1);
		btn_right = (TextView) findViewById(R.id.btn_ok);
		re_head = (LinearLayout) findViewById(R.id.re_head);
		home_head = (RelativeLayout) findViewById(R.id.home_head);

		home_left = (RelativeLayout) findViewById(R.id.re_button1);
		home_left.setOnClickListener(this);
		btn_left.setOnClickListener(this);

		ll_dialog = (RelativeLayout) findViewById(R.id.ll_content);
		re_btn_ok = (RelativeLayout) findViewById(R.id.re_btn_ok);
		ll_net_error = (LinearLayout) findViewById(R.id.net_error);
		llNetErrorTs = (LinearLayout) findViewById(R.id.ll_net_error_ts);
		llLoading = (LinearLayout) findViewById(R.id.ll_loading);
		// Tapping the "no network" strip opens the system wireless settings.
		llNetErrorTs.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent wifiSettingsIntent = new Intent("android.settings.WIRELESS_SETTINGS");
				BaseForHomeActivity.this.startActivity(wifiSettingsIntent);
			}
		});

		h_btm = re_head.getMeasuredHeight();
		loadingbar = (ImageView) findViewById(R.id.progressBar1);
		// Registers this activity with the application; onDestroy calls finishActivity to remove
		// it again.
		CtHelpApplication.getInstance().addActivity(this);

	}

	@Override
	protected void onResume() {
		super.onResume();
		// The receiver was already registered in onCreate, so it is unregistered before being
		// registered again to avoid holding two registrations.
		if (this.filter != null && this.receiver != null) {
			mContext.unregisterReceiver(this.receiver);
			mContext.registerReceiver(this.receiver, this.filter);
		}

	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	private Dialog dialog2;
	private Intent intent;
	private boolean isConnect;
	private IntentFilter filter;
	private boolean isfrist = false;

	/**
	 * Tears down in this order: dismiss the modal loading dialog so its window is not leaked,
	 * cancel the timer, and drop pending handler messages so the one-second loops (messages 3 and
	 * 4) stop. Then it removes the activity from the application list and unregisters the
	 * receiver.
	 */
	protected void onDestroy() {
		super.onDestroy();
		try {
			if (dialog2 != null && dialog2.isShowing()) {
				dialog2.dismiss();
			}
		} catch (Exception e) {
		}

		// 停止定时器操作
		if (mTimer != null) {
			mTimer.cancel();
			mTimer = null;
		}
		// 清理handler里面的消息，清理其他有关handler的内存引用
		if (handler != null) {
			handler.removeCallbacksAndMessages(null);
			handler = null;
		}
		System.gc();
		overridePendingTransition(0, R.anim.base_slide_right_out);

		CtHelpApplication.getInstance().finishActivity(this);
		unregisterReceiver(receiver);
	}

	/*
	 * 百度地图定位
	 */
	// 定位SDK监听函数
	public class MyLocationListenner implements BDLocationListener {

		@Override
		public void onReceiveLocation(BDLocation location) {
			// The modal loading dialog is closed on every callback, even when the location is
			// null.
			endDialog(false);
			if (location == null)
				return;
			latitude = location.getLatitude();
			longitude = location.getLongitude();
		}

		public void onReceivePoi(BDLocation poiLocation) {
		}
	}

	/**
	 * Last fix from MyLocationListenner; 0 means no fix, which getLatLng reports as null.
	 */
	double latitude = 0, longitude = 0;

	@Override
	public void startActivity(Intent intent) {
		// Every start, including the startActivity(Class) overloads that route here, plays the
		// same exit animation.
		super.startActivity(intent);
		overridePendingTransition(0, R.anim.base_slide_right_out);
	}

	private TextView desc;

	/**
	 * 计算两点间的球面距离
	 *
	 */
	public double GetLongDistance(double lat1, double lon1, double lat2, double lon2) {
		// Spherical law of cosines: cos(angle) = sin φ1 sin φ2 + cos φ1 cos φ2 cos Δλ, and the
		// distance is DEF_R times the angle. Example: (0,0) to (0,90) gives cos(angle) ≈ 0, angle
		// ≈ π/2, distance ≈ 6.3706935E06 × 1.5708 ≈ 1.0007E07.
		double ew1, ns1, ew2, ns2;
		double distance;
		// 角度转换为弧度
		ew1 = lon1 * DEF_PI180;
		ns1 = lat1 * DEF_PI180;
		ew2 = lon2 * DEF_PI180;
		ns2 = lat2 * DEF_PI180;
		// 求大圆劣弧与球心所夹的角(弧度)
		distance = Math.sin(ns1) * Math.sin(ns2) + Math.cos(ns1) * Math.cos(ns2) * Math.cos(ew1 - ew2);
		// 调整到[-1..1]范围内，避免溢出
		if (distance > 1.0) {
			distance = 1.0;
		} else if (distance < -1.0) {
			distance = -1.0;
		}
		// 求大圆劣弧长度
		distance = DEF_R * Math.acos(distance);
		return distance;
	}

	/**
	 * Shows only the no-data panel and hides the content, error and loading containers.
	 */
	public void showNodata() {
		no_data.setVisibility(View.VISIBLE);
		ll_content.setVisibility(View.GONE);
		ll_net_error.setVisibility(View.GONE);
		ll_dialog.setVisibility(View.GONE);
	}

	/**
	 * 是否可点击
	 * 
	 */
	private boolean iscanclick = true;

	/**
	 * False while the inline loading panel is up; showDialog(true) clears the flag, and
	 * endDialog(true) or NetErrorEndDialog(true) sets it again.
	 */
	public boolean canClick() {
		return iscanclick;
	}

	/**
	 * 网络错误对话框
	 * 
	 */
	public void NetErrorEndDialog(boolean isconneted) {
		// A true argument replaces loading with the error panel; a false argument only dismisses
		// the modal loading dialog.
		if (isconneted) {
			iscanclick = true;
			ll_dialog.setVisibility(View.VISIBLE);
			ll_content.setVisibility(View.GONE);
			loadingbar.setVisibility(View.GONE);
			llLoading.setVisibility(View.GONE);
			ll_net_error.setVisibility(View.VISIBLE);
			// Keeps the text written by baseHandler message 999 when a server error was flagged;
			// otherwise shows the network hint.
			if (!isSerVerError) {
				llNetErrorTs.setVisibility(View.VISIBLE);
				llNetErrorDbm.setVisibility(View.GONE);
				tv_neterror_desc.setText("请检查下您的手机网络信号\n再尝试刷新下");
			}
			isSerVerError = false;
			// Retry switches the panel back to loading, lets the subclass reload through tryAgin,
			// and then shows the inline loading panel.
			ll_net_error.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					llLoading.setVisibility(View.VISIBLE);
					loadingbar.setVisibility(View.VISIBLE);
					llNetErrorTs.setVisibility(View.GONE);
					ll_net_error.setVisibility(View.GONE);
					if (tryAgin != null) {
						tryAgin.onClickTryAgin(v);
					}
					showDialog(true, "");
				}
			});
		} else {
			if (dialog2 != null) {
				if (dialog2.isShowing()) {
					dialog2.dismiss();
				}
			}
		}

	}

	public void showHomeHead() {
		home_head.setVisibility(View.VISIBLE);
		re_head.setVisibility(View.GONE);
	}

	public void showReHead() {
		re_head.setVisibility(View.VISIBLE);
		home_head.setVisibility(View.GONE);

	}

	public int getStatusBarHeight(Context context) {
		int result = 0;
		int resourceId = 0;

		try {
			// Reads the internal resource id of status_bar_height by reflection and converts it to
			// pixels; any failure along the way leaves the result at 0.
			Class<?> c = Class.forName("com.android.internal.R$dimen");
			Object o = c.newInstance();
			Field field = c.getField("status_bar_height");
			String x = field.get(o).toString();
			resourceId = Integer.parseInt(x);
			result = context.getResources().getDimensionPixelSize(resourceId);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return result;
	}

	public void setRight(int pid) {
		// -1 clears the background and keeps any text; any other id clears the text and uses the
		// id as the background.
		if (pid == -1) {
			btn_right.setBackgroundDrawable(null);
		} else {
			btn_right.setText("");
			btn_right.setBackgroundResource(pid);
		}
	}

	public void setHomeleft(String t) {
		findViewById(R.id.tv_left).setVisibility(View.VISIBLE);
		findViewById(R.id.imageView11).setVisibility(View.GONE);
	}

	public void setHomeRightBg(int pid) {
		img_h_right.setImageResource(pid);
	}

	public void setLeft(String t) {
		btn_left.setText(t);
	}

	public void setHomeRight(String t) {
	}

	public void setHomeLeftImg(int pid) {
	}

	public View inflateCenterLayout(int viewId) {
		// Clears ll_content1 and adds the new layout. Passing the parent to inflate without
		// attaching lets the layout's root parameters be resolved against that parent.
		RelativeLayout lay = (RelativeLayout) findViewById(R.id.ll_content1);
		lay.removeAllViews();
		View layout = LayoutInflater.from(this).inflate(viewId, lay, false);
		layout.setFocusable(true);
		layout.setFocusableInTouchMode(true);
		lay.addView(layout);
		return layout;
	}

	public void setTitle(String str) {
		title_s = str;
		title.setText(str);
		title.setOnClickListener(this);
	}

	public void setHomeTitle(String str) {
		title_s = str;
		title1.setText(str);
	}

	public void showRightBg(int id) {
		btn_right.setBackgroundResource(id);
	}

	public void setRight(String t) {
		btn_right.setText(t);
	}

	public void hideRight() {
		btn_right.setVisibility(View.INVISIBLE);
	}

	public void ShowRight() {
		btn_right.setVisibility(View.VISIBLE);
	}

	public void hideLeft() {
		btn_left.setVisibility(View.INVISIBLE);
		findViewById(R.id.ll_button1).setVisibility(View.INVISIBLE);
	}

	public void hideHomeLeft() {
		home_left.setVisibility(View.INVISIBLE);
	}

	public void showHomeLeft() {
		home_left.setVisibility(View.VISIBLE);
	}

	public void hidePointLeft() {
		tv_point.setVisibility(View.GONE);
	}

	public void showPointLeft(String t) {
		tv_point.setText(t);
		tv_point.setVisibility(View.VISIBLE);
	}

	public void hideHomeRight() {
		re_btn_ok.setVisibility(View.INVISIBLE);
	}

	public void showHomeRight() {
		re_btn_ok.setVisibility(View.VISIBLE);
	}

	public void setPointbg(int drawable) {
		tv_point.setBackgroundResource(drawable);
	}

	public String getLatLng() {
		// Null until a fix arrives; a coordinate that is exactly 0 also yields null.
		if (latitude != 0.0 && longitude != 0.0)
			return latitude + "," + longitude;
		else
			return null;
	}

	/**
	 * The isFrist flag chooses the inline full-area loading panel (true) or a cancellable modal
	 * dialog (false). It is stored in isfrist so that baseHandler message 888 updates the matching
	 * text.
	 */
	public void showDialog(boolean isFrist,String str) {
		isfrist = isFrist;
		if (isFrist) {
			iscanclick = false;
			ll_dialog.setVisibility(View.VISIBLE);
			ll_content.setVisibility(View.GONE);
			ll_net_error.setVisibility(View.GONE);
			loadingbar.setVisibility(View.VISIBLE);
			llLoading.setVisibility(View.VISIBLE);
			no_data.setVisibility(View.GONE);
			tvLoadingDesc.setText("正在连接您的网络...");
			ImageView img = (ImageView) findViewById(R.id.progressBar1);
			AnimationDrawable loadingAnimation = (AnimationDrawable) img.getDrawable();
			loadingAnimation.start();
		} else {
			// A new dialog is created on each call, and dialog2 holds only the latest one, which
			// is the one endDialog(false) and onDestroy dismiss.
			dialog2 = new Dialog(mActivity, R.style.dialog);
			View view = LayoutInflater.from(mActivity).inflate(R.layout.custom_dialog_loading, null);
			desc =  (TextView) view.findViewById(R.id.desc);
			desc.setText("正在连接您的网络...");
			img = (ImageView) view.findViewById(R.id.progressBar1);
			AnimationDrawable loadingAnimation = (AnimationDrawable) img.getDrawable();
			loadingAnimation.start();
			dialog2.setCancelable(true);
			dialog2.setCanceledOnTouchOutside(false);
			dialog2.setContentView(view);
			dialog2.show();
		}
	}

	/**
	 * True reverses the inline form of showDialog by showing the content and re-enabling clicks;
	 * false dismisses the modal dialog2.
	 */
	public void endDialog(boolean isfrist) {
		if (isfrist) {
			iscanclick = true;
			ll_content.setVisibility(View.VISIBLE);
			ll_dialog.setVisibility(View.GONE);
			llNetErrorTs.setVisibility(View.GONE);
		} else {
			try {
				if (dialog2 != null) {
					if (dialog2.isShowing()) {
						dialog2.dismiss();
					}
				}
			} catch (Exception e) {
			}
		}

	}

	private Timer mTimer;
	private ImageView img;
	private OutLineDao dao;
	private TrafficInfo trafficInfo;
	private ScreenShotListenManager manager;

	@Override
	public void setContentView(int layoutResID) {
		// The base layout goes to the window; any other layout is inflated and added inside
		// ll_content with ll_content's layout parameters, so ll_content must already be found by
		// onCreate.
		if (layoutResID == R.layout.ac_base_for_home_header) {
			super.setContentView(layoutResID);
		} else {

			contentView = getLayoutInflater().inflate(layoutResID, null);
			contentView.setLayoutParams(ll_content.getLayoutParams());
			ll_content.addView(contentView);

		}

	}

	public void startActivity(Class activity) {
		intent = new Intent(this, activity);
		startActivity(intent);
	}

	protected void startActivity(Class activity, int flags) {
		intent = new Intent(this, activity);
		// setFlags replaces any existing flags, and FLAG_ACTIVITY_SINGLE_TOP is then added on top.
		intent.setFlags(flags);
		intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		startActivity(intent);
	}

	/**
	 * Dismisses the field dialog, which is separate from the loading dialog2.
	 */
	public void endDialog() {
		try {
			if (dialog != null) {
				if (dialog.isShowing()) {
					dialog.dismiss();
				}
			}
		} catch (Exception e) {
		}
	}

	public static boolean netmanager(Context context) {

		ConnectivityManager manager = (ConnectivityManager) context.getApplicationContext()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (manager == null) {
			return false;

		}
		// Returns true for any available active network; the type-name check does not change the
		// result.
		NetworkInfo mobNetworkInfo = manager.getActiveNetworkInfo();

		if (mobNetworkInfo != null && mobNetworkInfo.isAvailable()) {

			if ("WIFI".equals(mobNetworkInfo.getTypeName())) {

				// 当前网络是WIFI

			} else {

				// 当前网络是MOBILE

			}

			return true;

		}

		return false;

	}

	public int getVerCode() {
		// Falls back to 0 when the package lookup fails.
		int verCode = 0;
		try {
			verCode = this.getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return verCode;
	}

	public String getVerName() {
		// Falls back to "" when the package lookup fails.
		String verName = "";
		try {
			verName = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return verName;
	}

	public boolean is_Email(String str_Email) {

		String regex = "^([a-zA-Z0-9_\\-\\.]+)@((\\[[0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}\\.)|(([a-zA-Z0-9\\-]+\\.)+))([a-zA-Z]{2,4}|[0-9]{1,3})(\\]?)$";

		Pattern p = Pattern.compile(regex);

		Matcher m = p.matcher(str_Email);

		return m.matches();

	}

	@Override
	public void onClick(View v) {
		// When Utility.isFastDoubleClick() reports true, the tap is ignored; both back controls
		// finish with the same slide-out animation.
		if (Utility.isFastDoubleClick()) {
			return;
		} else {
			switch (v.getId()) {
			case R.id.button1:
				BaseForHomeActivity.this.finish();
				overridePendingTransition(0, R.anim.base_slide_right_out);
				break;
			case R.id.re_button1:
				BaseForHomeActivity.this.finish();
				overridePendingTransition(0, R.anim.base_slide_right_out);
				break;

			default:
				break;
			}
		}
	}

	public static boolean isMobileNO(String mobiles) {
		// Eleven digits starting with 1, with the second digit one of 3, 4, 5, 7, 8 or 9:
		// "13000000000" matches and "12000000000" does not.
		Pattern p = Pattern.compile("^1[345789]\\d{9}$");
		Matcher m = p.matcher(mobiles);
		return m.matches();
	}

	public static void hideKeyboard(Activity act) {
		// Uses the window token of the currently focused view to hide the soft keyboard.
		InputMethodManager m = (InputMethodManager) act.getSystemService(Context.INPUT_METHOD_SERVICE);
		m.hideSoftInputFromWindow(act.getCurrentFocus().getWindowToken(),
				InputMethodManager.HIDE_NOT_ALWAYS);
	}

	public static void showKeyboard(Activity act) {
		InputMethodManager m = (InputMethodManager) act.getSystemService(Context.INPUT_METHOD_SERVICE);
		m.showSoftInput(act.getCurrentFocus(), InputMethodManager.SHOW_IMPLICIT);
	}

	/**
	 * Needs a pop-up list built earlier by one of the show_pop methods, because adapter_list_top
	 * is created there.
	 */
	public void setTop_selected(int top_selected) {
		this.top_selected = top_selected;
		adapter_list_top.setSeleted(top_selected);
	}

	private int top_selected = 0;

	/**
	 * Anchors below home_head unless isbottom is set. A row tap clears all filter fields and maps
	 * before calling listener, so a new top selection starts unfiltered; setOnSelectedListerner
	 * must be called before any row is tapped.
	 */
	public void show_pop(final ArrayList<String> list, int selected, boolean isbottom,
			ArrayList<Integer> listselected) {
		img_xl.setVisibility(View.VISIBLE);
		this.top_selected = selected;
		popview = LayoutInflater.from(BaseForHomeActivity.this)
				.inflate(R.layout.show_top_popview, null);
		popWindow = new PopupWindow(popview, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, true);
		popWindow.setAnimationStyle(R.style.AnimationPreview);
		ll_main = (LinearLayout) popview.findViewById(R.id.ll_main);
		list_top = (ListView) popview.findViewById(R.id.list_top);

		adapter_list_top = new ShowListTopPopViewAdapter(list, context, listselected);
		list_top.setAdapter(adapter_list_top);
		adapter_list_top.setSeleted(top_selected);
		list_top.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View itemView, int selected, long id) {
				allData.clear();
				is_nonstandard = "";
				goods_id = "";
				level = "";
				is_brand = "";
				client_name = "";
				genre = "";
				status = "";
				source = "";
				is_temporary = "";
				is_healthcare = "";
				screenValue.clear();

				listener.setOnSelectedListerner(selected);
				popWindow.dismiss();
			}
		});
		// ll_main fills the pop-up, so taps on its empty area close it.
		ll_main.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				popWindow.dismiss();
			}
		});
		// PopupWindow dismisses on outside touches only when it has a background, hence the empty
		// BitmapDrawable.
		popWindow.setOutsideTouchable(true);
		popWindow.setBackgroundDrawable(new BitmapDrawable());
		if (isbottom) {
			popWindow.showAtLocation((View) findViewById(R.id.main), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
		} else {
			popWindow.showAsDropDown(home_head);
		}

	}

	/**
	 * Same as show_pop, except that it anchors below re_head and a row tap leaves the filter state
	 * untouched.
	 */
	public void show_pop2(final ArrayList<String> list, int selected, boolean isbottom,
			ArrayList<Integer> listselected) {
		img_xl.setVisibility(View.VISIBLE);
		this.top_selected = selected;
		popview = LayoutInflater.from(BaseForHomeActivity.this)
				.inflate(R.layout.show_top_popview, null);
		popWindow = new PopupWindow(popview, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, true);
		popWindow.setAnimationStyle(R.style.AnimationPreview);
		ll_main = (LinearLayout) popview.findViewById(R.id.ll_main);
		list_top = (ListView) popview.findViewById(R.id.list_top);

		adapter_list_top = new ShowListTopPopViewAdapter(list, context, listselected);
		list_top.setAdapter(adapter_list_top);
		adapter_list_top.setSeleted(top_selected);
		list_top.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View itemView, int selected, long id) {
				listener.setOnSelectedListerner(selected);
				popWindow.dismiss();
			}
		});
		ll_main.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				popWindow.dismiss();
			}
		});
		popWindow.setOutsideTouchable(true);
		popWindow.setBackgroundDrawable(new BitmapDrawable());
		if (isbottom) {
			popWindow.showAtLocation((View) findViewById(R.id.main), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
		} else {
			popWindow.showAsDropDown(re_head);
		}

	}

	/**
	 * Same as show_pop2, except that no per-row selection list is passed to the adapter.
	 */
	public void show_pop1(final ArrayList<String> list, int selected, boolean isbottom) {
		img_xl.setVisibility(View.VISIBLE);
		this.top_selected = selected;
		popview = LayoutInflater.from(BaseForHomeActivity.this)
				.inflate(R.layout.show_top_popview, null);
		popWindow = new PopupWindow(popview, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, true);
		popWindow.setAnimationStyle(R.style.AnimationPreview);
		ll_main = (LinearLayout) popview.findViewById(R.id.ll_main);
		list_top = (ListView) popview.findViewById(R.id.list_top);

		adapter_list_top = new ShowListTopPopViewAdapter(list, context, null);
		list_top.setAdapter(adapter_list_top);
		adapter_list_top.setSeleted(top_selected);
		list_top.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View itemView, int selected, long id) {
				listener.setOnSelectedListerner(selected);
				popWindow.dismiss();
			}
		});
		ll_main.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				popWindow.dismiss();
			}
		});
		popWindow.setOutsideTouchable(true);
		popWindow.setBackgroundDrawable(new BitmapDrawable());
		if (isbottom) {
			popWindow.showAtLocation((View) findViewById(R.id.main), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
		} else {
			popWindow.showAsDropDown(re_head);
		}

	}

	public void showDialog(final String message, String title) {
		alertDialog = new AlertDialog.Builder(mContext).setTitle(title).setMessage(message)
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
					}
				}).create();
		// Showing a dialog on a finishing activity fails with a bad window token, so the dialog is
		// only shown while the activity is alive.
		if (!isFinishing()) {
			alertDialog.show();
		}

	}

	public AlertDialog alertDialog;
	private int times = 0;
	/**
	 * Gate for the count broadcast: while it is 0, the bottom badge is hidden and the count is
	 * ignored.
	 */
	int pp = 0;

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isCheck) {
		if (isCheck) {
			switch (buttonView.getId()) {

			}
		}
	}

	private BroadcastReceiver receiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			if (Contants.COUNT.equals(intent.getAction())) {
				if (pp == 0) {
					msg_count_btm.setVisibility(View.GONE);
				} else {
					// The count is stored as text in the application. Above 99 the badge shows
					// with no number, 0 hides it and returns, and otherwise the number is shown;
					// for example, 120 gives an empty badge and 5 shows "5".
					int count = intent.getIntExtra("count", 0);
					CtHelpApplication.getInstance().count = count + "";
					if (count > 99) {
						showPointLeft("");
					} else if (count == 0) {
						hidePointLeft();
						return;
					} else {
						showPointLeft(CtHelpApplication.getInstance().count);
					}
					tv_point.setVisibility(View.GONE);
				}

			} else {
				try {
					// If either NetworkInfo is null, the call on it throws, and the catch below
					// only prints the exception.
					ConnectivityManager connMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE); // 获取网络服务
					NetworkInfo wifiInfo = connMgr.getNetworkInfo(ConnectivityManager.TYPE_WIFI); // 获取WIFI连接的信息
					NetworkInfo mobileInfo = connMgr.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);

					if (mobileInfo.isConnected() || wifiInfo.isConnected()) {
						title1.setText(title_s);
						title.setText(title_s);
						llNetErrorTs.setVisibility(View.GONE);
						if(connected!=null){
							connected.setOnConnected(true);
						}
						// Message 4 re-posts itself every second, so each connected broadcast
						// starts the periodic weak-signal banner check.
						handler.sendEmptyMessage(4);
					} else if (!wifiInfo.isConnected() && !mobileInfo.isConnected()) {
						// With no network, the title gains the suffix "(未连接)" and the "no network"
						// strip replaces the weak-signal banner.
						title1.setText(title_s + "(未连接)");
						title.setText(title_s + "(未连接)");
						llNetErrorTs.setVisibility(View.VISIBLE);
						llNetErrorDbm.setVisibility(View.GONE);
						if(connected!=null){
							connected.setOnConnected(false);
						}
						isConnect = false;
					} else {
						title1.setText(title_s);
						title.setText(title_s);
						llNetErrorTs.setVisibility(View.GONE);
						if(connected!=null){
							connected.setOnConnected(true);
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

		}
	};
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:

				// The weak-network suffix is added only while isConnect is true and the error text
				// is not the server-error text; otherwise the plain title is restored.
				if (isConnect && !"服务器内部错误".equals(tv_neterror_desc.getText() + "")) {
					title1.setText(title_s + "(弱网状态)");
					title.setText(title_s + "(弱网状态)");
				}else{
					title1.setText(title_s + "");
					title.setText(title_s + "");
				}
				break;
			case 2:
				title1.setText(title_s);
				title.setText(title_s);
				break;
			case 3:
				// Re-posts itself every second. A search is forwarded only if its SearchTime is no
				// more than 1000 ms old; for example, one stamped 800 ms earlier is delivered and
				// one stamped 1200 ms earlier is not.
				handler.sendEmptyMessageDelayed(3, 1000);
				if (!Tools.isNull(CtHelpApplication.getInstance().SearchText)
						&& new Date().getTime() - 1000 <= CtHelpApplication.getInstance().SearchTime
						&& searchTextLister != null) {
					searchTextLister.searchText(CtHelpApplication.getInstance().SearchText);
				}
				// 继续执行弱信号提示检测
			case 4:
				// Message 3 falls through to here, so it also schedules message 4. The weak-signal
				// banner shows only when dbmStatus is set and the "no network" strip is not
				// visible, which keeps the two banners from showing together.
				handler.sendEmptyMessageDelayed(4, 1000);
				if (CtHelpApplication.getInstance().dbmStatus && llNetErrorTs.getVisibility() != View.VISIBLE) {

					llNetErrorDbm.setVisibility(View.VISIBLE);

				} else {
					llNetErrorDbm.setVisibility(View.GONE);
				}
				break;

			default:
				break;
			}
			super.handleMessage(msg);
		}
	};
}
