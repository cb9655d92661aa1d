/*
 * Base activity for the app's screens, giving them a shared header, loading and error panels,
 * dialogs and comment lists. onCreate installs the ac_base_header frame and looks up its views.
 * The overridden setContentView then places each subclass layout inside ll_content1, so a subclass
 * must call super.onCreate before its own setContentView. Loading has an in-page form
 * (showDialog(true, …)) and a window form (dialog2), tied together by iscanclick, isfrist and
 * dialog2. A connectivity receiver and two Handlers keep the title suffix and warning strips
 * current. The showCustomDialog variants report taps through ButtonClick, and the comment methods
 * talk to the server through FastHttp.
 */
package com.sellevik.commercialtravellerhelp;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.support.annotation.RequiresApi;
import android.support.v4.app.FragmentActivity;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.common.internet.AjaxCallBack;
import com.common.internet.FastHttp;
import com.common.internet.ResponseEntity;
import com.sellevik.commercialtravellerhelp.adapter.ShowListTopPopViewAdapter;
import com.sellevik.commercialtravellerhelp.sqlite.OutLineDao;
import com.sellevik.commercialtravellerhelp.utils.Contants;
import com.sellevik.commercialtravellerhelp.utils.JsonUtil;
import com.sellevik.commercialtravellerhelp.utils.LogUtils;
import com.sellevik.commercialtravellerhelp.utils.P2PSURL;
import com.sellevik.commercialtravellerhelp.utils.ScreenUtils;
import com.sellevik.commercialtravellerhelp.utils.StartActivityManager;
import com.sellevik.commercialtravellerhelp.utils.Tools;
import com.sellevik.commercialtravellerhelp.utils.TrafficInfo;
import com.sellevik.commercialtravellerhelp.utils.Utility;
import com.sellevik.commercialtravellerhelp.view.CircleImageView;
import com.sellevik.commercialtravellerhelp.view.MarqueeText;
import com.sellevik.commercialtravellerhelp.view.ToastHelper;
import com.sellevik.commercialtravellerhelp.view.XListView;
import com.sellevik.commercialtravellerhelp.view.gester.ScreenShotListenManager;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;
import com.umeng.analytics.MobclickAgent;

import java.lang.reflect.Field;
import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Timer;
import java.util.regex.Pattern;

public class BaseActivity extends FragmentActivity implements OnClickListener {

	/**
	 * Set by the connectivity receiver; handler message 1 reads it to decide whether the titles
	 * get the weak-network suffix.
	 */
	private boolean isConnect;
	private ShowListTopPopViewAdapter adapter_list_top;
	private TextView tv_zan;
	private ImageView dianz_icon;
	ImageView img;
	private RelativeLayout re_ld_pic;
	/**
	 * Set to true when baseHandler receives message 999, together with the server-error text in
	 * tv_neterror_desc.
	 */
	private boolean isSerVerError;
	/**
	 * Height of re_head measured in onCreate before the first layout pass, so it is the header's
	 * wrap-content height, not its laid-out height.
	 */
	public int h_btm;
	public RelativeLayout home_left,home_head;
	public AlertDialog alertDialog;
	public ImageView img_xl1;
	/**
	 * Told by the receiver whether wifi or mobile data is connected; null means nobody is told.
	 */
	private OnNetworkConnected connected;
	public LinearLayout ll_net_error;
	private RelativeLayout ll_bg;
	public RelativeLayout re_btn_ok;
	public LinearLayout re_head;
	/**
	 * mActivity and mContext are both this, assigned in onCreate; the dialog builders use them, so
	 * they must not run before onCreate.
	 */
	public Activity mActivity;
	public Context mContext;
	/**
	 * When true, the receiver returns on disconnect before clearing isConnect, so isConnect keeps
	 * the value it had before the disconnect.
	 */
	public boolean isNoplanActivity;
	public LinearLayout llNetErrorTs, llNetErrorDbm, llLoading;
	/**
	 * Note the ids: ll_dialog is looked up as R.id.ll_content (the loading and error panel), while
	 * the ll_content field is R.id.ll_content1 (the page content).
	 */
	public RelativeLayout ll_dialog;
	public RelativeLayout ll_content;
	public RelativeLayout no_data;
	protected TextView btn_left;
	TextView tv_point;
	public TextView btn_right;
	public ProgressDialog p_dialog;
	public ImageView img_h_right;
	public ImageView img_xl;
	public ImageView img_ok;
	public boolean isloadmore = false;
	private LinearLayout ll_main;
	/**
	 * Built once by showPop on first use and reused afterwards, so its dismiss listener is
	 * registered a single time.
	 */
	private PopupWindow pop2;
	private ArrayList<HashMap<String, Object>> doctorList;
	private ArrayList<HashMap<String, Object>> allActivityList;
	private ArrayList<HashMap<String, Object>> allSchedule;
	private ArrayList<HashMap<String, Object>> noDoctorList;
	/**
	 * Replaced by each show_pop variant and by ShowdeleteLy, so only the popup created most
	 * recently can be reached through this field.
	 */
	private PopupWindow popWindow;
	private Context context;
	private SearchTextLister searchTextLister;
	/**
	 * Shared by the startActivity(Class …) helpers; it holds the intent of the last launch.
	 */
	private Intent intent;
	private View contentView;
	private OutLineDao dao;
	private TrafficInfo trafficInfo;
	double latitude;
	double longitude;

    private ScreenShotListenManager manager;

	private TextView tv_neterror_desc;
	private TextView tvLoadingDesc, desc;
	private IntentFilter filter;
	/**
	 * Plain title text kept apart from what is shown, so the receiver and handler can rebuild the
	 * title with or without a network suffix without the suffixes piling up.
	 */
	private String title_s = "";
	private View popview;
	public FrameLayout fl_show;
    private ImageView loadingbar;
    private int times = 0;
    Dialog dialog;
    /**
     * Loading window from the showDialog variants. Each call creates a new Dialog and overwrites
     * this reference, so endDialog(false) reaches only the latest one.
     */
    public Dialog dialog2;
	/**
	 * Run when the user taps the in-page network error panel set up by NetErrorEndDialog(true).
	 */
	private TryAgin tryAgin;
	private Timer mTimer;
	private ImageView hosp_1, hosp_2, hosp_3, hosp_4, hosp_5, hosp_6, hosp_7;
	private MarqueeText title,title1;
	private View view2;
	private DisplayImageOptions options;
	/**
	 * Refilled by getMsgcontent with the commentList of the latest response before it is rendered.
	 */
	protected ArrayList<HashMap<String, Object>> jycontent_data = new ArrayList<HashMap<String, Object>>();
	private SharedPreferences preferences;
	private ImageLoader loader = ImageLoader.getInstance();
	/**
	 * Both start at "0" and are overwritten by sendmsg from the reply icon's key5 and key6 tags.
	 */
	private String reply_comment_id = "0", target_role_id = "0";

	/**
	 * Registered listener that handler message 3 feeds with the application's SearchText.
	 */
	public void setSearchTextLister(SearchTextLister l) {
		searchTextLister = l;
	}

	/**
	 * The receiver calls this listener with true when wifi or mobile data is connected, and false
	 * otherwise.
	 */
	public void setOnNetworkConnected(OnNetworkConnected l) {
		connected = l;
	}

     static double DEF_PI = 3.14159265359; // PI  
     static double DEF_2PI= 6.28318530712; // 2*PI  
     /**
      * Multiplier that turns degrees into radians for GetLongDistance.
      */
     static double DEF_PI180= 0.01745329252; // PI/180.0  
     /**
      * Earth radius in metres, so GetLongDistance returns metres.
      */
     static double DEF_R =6370693.5; // radius of earth  

	/**
	 * Checks only the GPS provider. When GPS is off, the prompt from openGps1 is shown; the
	 * network-provider result does not affect the outcome.
	 */
	public void isOPen(final Context context) {
		LocationManager alm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		boolean dingwei = alm.isProviderEnabled(LocationManager.GPS_PROVIDER);
		boolean dingwei1 = alm.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
		// 检测gps是否打开 返回boolean
		if (!dingwei) {
			openGps1();
		}
	}
	
	/**
	 * 对EditText进行小数、整数的限制：整数部分最多8位，不能以多余的0开头，单独的"."补成"0."
	 */
	public static void setPricePoint(final EditText editText) {
		// setText inside onTextChanged fires this listener again, so each rewrite below is checked
		// once more against all the rules.
		editText.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// substring(0) is the whole trimmed text. A lone "." becomes "0." and the cursor
				// goes to index 2, after the dot.
				if (s.toString().trim().substring(0).equals(".")) {
					// Reassigning the local s lets the checks below see "0." rather than ".".
					s = "0" + s;
					editText.setText(s);
					editText.setSelection(2);
				}
				if (s.toString().contains(".")) {
					// The integer part is cut to its first 8 characters and the fraction is kept.
					// The split with limit -1 keeps an empty fraction, e.g. "123456789.5" becomes
					// "12345678.5" and "123456789." becomes "12345678.".
					if (s.toString().split("\\.")[0].length() > 8) {
						String toString = s.toString().split("\\.")[0].toString();
						String substring = toString.substring(0, 8);
						editText.setText(substring +"."+ s.toString().split("\\.", -1)[1]);
						editText.setSelection(editText.getText().toString().length());
					}
				}else {
					// Without a dot, text longer than 8 characters keeps only its first 8, e.g.
					// "123456789" becomes "12345678".
					if (s.toString().length() > 8) {
						String toString = s.toString().substring(0, 8);
						editText.setText(toString);
						editText.setSelection(toString.length());
					}
				}
				// A leading zero not followed by "." is dropped: "05" becomes "5", while "0.5" is
				// kept. The cursor is placed after the first remaining character.
				if (s.toString().startsWith("0") && s.toString().trim().length() > 1) {
					if (!s.toString().substring(1, 2).equals(".")) {
						CharSequence substring = s.subSequence(1, s.length());
						editText.setText(substring);
						editText.setSelection(1);
					}
				}
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				
			}
		});
	}
	
	/**
	 * Built on this activity. "设置" opens the system location-source settings screen; "取消" has an
	 * empty handler, so the dialog just closes.
	 */
	public void openGps1() {
	
		AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
		alertDialog.setMessage("如需获取更精确的位置服务，请您打开高精度定位：\n● 在位置设置中打开GPS");
		alertDialog.setTitle("提高\"我的位置\"精确度");
		alertDialog.setPositiveButton("设置", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
				startActivity(intent);
			}
		});
		alertDialog.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
			}
		});
		alertDialog.show();
	
	}
	
	/**
	 * Sends a broadcast straight to the settings app's widget provider through a PendingIntent. A
	 * CanceledException is printed and otherwise ignored, so the caller gets no result either way.
	 */
	public static final void openGPS(Context context) {    
		Intent GPSIntent = new Intent();    
		GPSIntent.setClassName("com.android.settings", "com.android.settings.widget.SettingsAppWidgetProvider");    
		GPSIntent.addCategory("android.intent.category.ALTERNATIVE");
		GPSIntent.setData(Uri.parse("custom:3"));    
		try {    
			PendingIntent.getBroadcast(context, 0, GPSIntent, 0).send();    
		} catch (PendingIntent.CanceledException e) {    
			e.printStackTrace();    
		}
			
	}

	/**
	 * Shows the ll_bg overlay behind the popup. Each call rewrites the texts and both click
	 * handlers on the reused view2, so the most recent popClick is the one called. popClick may be
	 * null.
	 */
	public void showPop(String leftName, String rightName, String content, String content2, final PopClickListen popClick, HashMap<String, Object> item) {
		ll_bg.setVisibility(View.VISIBLE);
		// view2 is inflated once and then reused, so earlier text stays until the setText calls
		// below replace it.
		if (view2 == null) {
			view2 = View.inflate(this, R.layout.pop_chat, null);
		}
		TextView tv_desc = (TextView) view2.findViewById(R.id.tv_desc);
		TextView tv_desc2 = (TextView) view2.findViewById(R.id.tv_desc2);
		
		TextView tv_yes = (TextView) view2.findViewById(R.id.tv_yes);
		tv_yes.setText(rightName);
		TextView tv_no = (TextView) view2.findViewById(R.id.tv_no);
		tv_no.setText(leftName);
		
		tv_desc.setText(content);
		tv_desc2.setText(content2);
		
		tv_yes.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Dismissing first runs the OnDismissListener, which hides ll_bg, before the
				// caller's callback runs.
				pop2.dismiss();
				if (popClick != null) {
					popClick.onSureClick();
				}
			}
		});
		
		tv_no.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				pop2.dismiss();
				if (popClick != null) {
					popClick.onCancelClick();
				}
			}
		});
		// pop2 is created only on the first call; later calls reuse it, only resetting its
		// content, focus, animation and background.
		if (pop2 == null) {
			pop2 = new PopupWindow(view2, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, true);
			pop2.setOnDismissListener(new OnDismissListener() {
				@Override
				public void onDismiss() {
					ll_bg.setVisibility(View.GONE);
				}
			});
		}
		pop2.setContentView(view2);
		pop2.setFocusable(true);
		pop2.setAnimationStyle(R.style.mypopwindow_anim_style);
		// Giving the focusable popup a background drawable lets it handle outside touches and the
		// back key, so it can close without a button.
		pop2.setBackgroundDrawable(new BitmapDrawable());
		// The popup is centred in the window that holds ll_bg.
		pop2.showAtLocation(ll_bg, Gravity.CENTER, 0, 0);
	}

	public void disMissPop() {
		if (pop2!=null) {
			pop2.dismiss();
		}
	}
	
	@Override
	protected void onStop() {
		super.onStop();
	}
	
	@Override
	protected void onResume() {
		// The receiver that onCreate registers on this activity, and mContext is this same
		// activity, so unregisterReceiver finds it.
		super.onResume();
		// receiver is registered again on every resume, after the earlier registration is removed.
		if (filter != null && receiver != null) {
			mContext.unregisterReceiver(receiver);
			mContext.registerReceiver(receiver, filter);
		}
		
		// Analytics tracking runs only when Contants.DEBUG is false; onPause applies the same
		// check so resume and pause stay paired.
		if (!Contants.DEBUG) {
			MobclickAgent.onResume(this);
		}
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		
		if (!Contants.DEBUG) {
			MobclickAgent.onPause(this);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		// The dismiss is wrapped so that a failure tearing down the window cannot stop the cleanup
		// below.
		try {
			if (dialog2 != null && dialog2.isShowing()) {
				dialog2.dismiss();
			}
		} catch (Exception e) {
		}
		if (mTimer != null) {
			mTimer.cancel();
			mTimer = null;
		}
		if (handler != null) {
			// Passing null removes every pending message, which ends the self-rescheduling
			// once-per-second loops of messages 3 and 4.
			handler.removeCallbacksAndMessages(null);
			handler = null;
		}
		System.gc();
		// This undoes the addActivity call made at the end of onCreate, using the same instance.
		CtHelpApplication.getInstance().finishActivity(this);
		// Removes the receiver registered in onCreate and kept registered by onResume.
		unregisterReceiver(receiver);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		System.out.println("onSaveInstanceState");
	}

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LogUtils.debug("点击路径");
		// The overridden setContentView passes the base header layout straight to the framework.
		// Every other layout id is placed inside ll_content instead.
		setContentView(R.layout.ac_base_header);
		
		filter = new IntentFilter();
		// The receiver listens for wifi state, supplicant connection and general connectivity
		// changes, and each one re-checks both wifi and mobile.
		filter.addAction("android.net.wifi.WIFI_STATE_CHANGED");
		filter.addAction("android.net.wifi.supplicant.CONNECTION_CHANGE");
		filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
		this.registerReceiver(receiver, filter);
		
		// Assigned after registering the receiver but before any view lookup. Helpers using
		// mContext or mActivity therefore require onCreate to have run.
		mContext = this;
		mActivity = this;
		ll_content = (RelativeLayout) findViewById(R.id.ll_content1);
		fl_show = (FrameLayout) findViewById(R.id.fl_show);
		no_data = (RelativeLayout) findViewById(R.id.ll_nodata);
		loadingbar = (ImageView) findViewById(R.id.progressBar1);
		ll_net_error = (LinearLayout) findViewById(R.id.net_error);
		ll_bg = (RelativeLayout) findViewById(R.id.ll_bg);
		llNetErrorTs = (LinearLayout) findViewById(R.id.ll_net_error_ts);
		llNetErrorDbm = (LinearLayout) findViewById(R.id.ll_net_dbm_ts);
		llLoading = (LinearLayout) findViewById(R.id.ll_loading);

		// Despite the name, this is the loading and error panel (R.id.ll_content). The content
		// area, ll_content, is R.id.ll_content1.
		ll_dialog = (RelativeLayout) findViewById(R.id.ll_content);

		// Tapping the "check your network" strip opens the system wireless settings.
		llNetErrorTs.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(android.provider.Settings.ACTION_WIRELESS_SETTINGS);
				startActivity(intent);
			}
		});
		title = (MarqueeText) findViewById(R.id.title);
		title1 = (MarqueeText) findViewById(R.id.home_title1);
		img_xl = (ImageView) findViewById(R.id.img_xl);
		img_xl1 = (ImageView) findViewById(R.id.img_xl1);
		img_h_right = (ImageView) findViewById(R.id.imageView2);
		context = this;
		img_ok = (ImageView) findViewById(R.id.img_ok);

		tvLoadingDesc = (TextView) findViewById(R.id.tv_loading_desc);
		tv_point = (TextView) findViewById(R.id.msg_count);
		tv_neterror_desc = (TextView) findViewById(R.id.tv_neterror_desc);
		btn_left = (TextView) findViewById(R.id.button1);
		btn_right = (TextView) findViewById(R.id.btn_ok);
		re_head = (LinearLayout) findViewById(R.id.re_head);
		home_head = (RelativeLayout) findViewById(R.id.home_head);
		home_left = (RelativeLayout) findViewById(R.id.re_button1);
		// home_left and btn_left both route to onClick here. The matching cases finish the
		// activity with a slide-out animation.
		home_left.setOnClickListener(this);
		btn_left.setOnClickListener(this);
		re_btn_ok = (RelativeLayout) findViewById(R.id.re_btn_ok);
		// measure(0, 0) passes UNSPECIFIED specs, so the header reports its natural height before
		// layout.
		re_head.measure(0, 0);
		h_btm = re_head.getMeasuredHeight();
		// Opens the private preferences file named "fingerprint".
		preferences = getSharedPreferences("fingerprint", Context.MODE_PRIVATE);
		
		CtHelpApplication.getInstance().addActivity(this);
	}
	
	/**
	 * Shows tv_left and hides imageView11; the text of leftstr is not set on either view.
	 */
	public void setHomeleft(String leftstr) {
		findViewById(R.id.tv_left).setVisibility(View.VISIBLE);
		findViewById(R.id.imageView11).setVisibility(View.GONE);
	}

	/**
	 * showNodata and showHaveData switch between the no-data view and the content, and both hide
	 * the loading and error panel.
	 */
	public void showNodata() {
		no_data.setVisibility(View.VISIBLE);
		ll_content.setVisibility(View.GONE);
		fl_show.setVisibility(View.GONE);
		ll_dialog.setVisibility(View.GONE);
	}

	public void showHaveData() {
		no_data.setVisibility(View.GONE);
		ll_content.setVisibility(View.VISIBLE);
		fl_show.setVisibility(View.VISIBLE);
		ll_dialog.setVisibility(View.GONE);
	}

	/**
	 * True switches to the in-page error panel, re-enables clicks and installs a retry tap
	 * handler. False only dismisses a showing dialog2.
	 */
	public void NetErrorEndDialog(boolean b) {
		if (b) {
			iscanclick = true;
			ll_dialog.setVisibility(View.VISIBLE);
			ll_content.setVisibility(View.GONE);
			fl_show.setVisibility(View.GONE);
			loadingbar.setVisibility(View.GONE);
			llLoading.setVisibility(View.GONE);
			ll_net_error.setVisibility(View.VISIBLE);
			// Retry puts the page back into its loading look, runs tryAgin if set, and then calls
			// showDialog(true, "") to restore the default loading text.
			ll_net_error.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					loadingbar.setVisibility(View.VISIBLE);
					llLoading.setVisibility(View.VISIBLE);
					ll_net_error.setVisibility(View.GONE);
					llNetErrorTs.setVisibility(View.GONE);
					if (tryAgin != null) {
						tryAgin.onClickTryAgin(v);
					}
					showDialog(true, "");
				}
			});

		} else {
			// This branch does not touch the panel visibility set by an earlier call with true.
			if (dialog2 != null && dialog2.isShowing()) {
				dialog2.dismiss();
			}
		}
	}

	public void showHomeHead() {
		home_head.setVisibility(View.VISIBLE);
		re_head.setVisibility(View.GONE);
	}

	public void setOkBg(int okBg) {
		btn_right.setBackgroundResource(okBg);
	}
	
	/**
	 * Reads the status_bar_height id from the internal dimen class through reflection and converts
	 * it to pixels. Any failure along the way is printed and 0 is returned.
	 */
	public int getStatusBarHeight(Context context) {
		int result = 0;
		try {
			@SuppressWarnings("rawtypes")
			Class c = Class.forName("com.android.internal.R$dimen");
			// Field.get needs an object argument, so an instance is created even though the field
			// is a static constant.
			Object o = c.newInstance();
			Field field = c.getField("status_bar_height");
			int x = Integer.parseInt(field.get(o).toString());
			result = context.getResources().getDimensionPixelSize(x);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}
	
	public void setHomeRight(int imgid) {
		img_h_right.setImageResource(imgid);
	}

	/**
	 * Sets the same img_h_right view as setHomeRight.
	 */
	public void setHomeReRight(int imgid) {
		img_h_right.setImageResource(imgid);
	}

	public void setLeft(String leftstr) {
		btn_left.setText(leftstr);
	}

	/**
	 * This inflates resid once, adds it to the cleared ll_content1 and returns the inflated
	 * layout.
	 */
	public View inflateCenterLayout(int resid) {
		RelativeLayout content = (RelativeLayout) findViewById(R.id.ll_content1);
		// Clearing the container also removes anything that setContentView placed there earlier.
		content.removeAllViews();
		// Inflating against the container with attachToRoot false keeps the layout's XML params
		// for the RelativeLayout, and the view is then added explicitly.
		View v = LayoutInflater.from(this).inflate(resid, content, false);
		v.setFocusable(true);
		v.setFocusableInTouchMode(true);
		content.addView(v);
		return v;
	}

	public void setTitle(String titleStr) {
		// title_s must be set through here or setHomeTitle, because network events rebuild the
		// shown title from title_s.
		title_s = titleStr;
		title.setText(titleStr);
		title.setOnClickListener(this);
	}

	public void setHomeTitle(String titleStr) {
		title_s = titleStr;
		title.setText(titleStr);
		// Also shows the img_xl arrow next to the title. The show_pop variants show it as well.
		img_xl.setVisibility(View.VISIBLE);
	}

	protected String getToolBarTitle() {
		// Returns the displayed text, which may carry the "(未连接)" or "(弱网状态)" suffix added by the
		// receiver or the handler.
		return title.getText().toString();
	}

	public void setHomeLeftImg(int imgid) {
		Drawable drawable_catagroy = getResources().getDrawable(imgid);
		// setCompoundDrawables draws nothing for a drawable without bounds, so the bounds are set
		// to its minimum size first.
		drawable_catagroy.setBounds(0, 0, drawable_catagroy.getMinimumWidth(), drawable_catagroy.getMinimumHeight());
		title1.setCompoundDrawables(drawable_catagroy, null, null, null);
	}

	public void setRight(String str, int imgrbk) {
		Drawable drawable_catagroy = getResources().getDrawable(imgrbk);
		drawable_catagroy.setBounds(0, 0, drawable_catagroy.getMinimumWidth(), drawable_catagroy.getMinimumHeight());
		// The icon goes to the right of the text. This overload does not change btn_right's
		// visibility.
		btn_right.setCompoundDrawables(null, null, drawable_catagroy, null); // 设置右图标

		btn_right.setText(str);
	}

	/**
	 * setRight(String) and setRightImg are opposites: each shows one of btn_right and img_ok and
	 * hides the other.
	 */
	public void setRight(String str) {
		btn_right.setText(str);
		btn_right.setVisibility(View.VISIBLE);
		findViewById(R.id.img_ok).setVisibility(View.GONE);
	}

	public void setRightBg(int img) {
		btn_right.setBackgroundResource(img);
		// Clears the text so only the background resource shows.
		btn_right.setText("");
	}

	public void setRightImg(int optionImg) {
		btn_right.setVisibility(View.GONE);
		findViewById(R.id.img_ok).setVisibility(View.VISIBLE);
		findViewById(R.id.img_ok).setBackgroundResource(optionImg);
	}
	
	public void hideRight(){
		// INVISIBLE keeps the button's space in the header, unlike GONE.
		btn_right.setVisibility(View.INVISIBLE);
	}
	public void ShowRight(){
		btn_right.setVisibility(View.VISIBLE);
	}
	public void hideLeft(){
		btn_left.setVisibility(View.INVISIBLE);
		// The ll_button1 container is hidden too. ShowLeft restores only btn_left, not the
		// container.
		findViewById(R.id.ll_button1).setVisibility(View.INVISIBLE);
	}
	public void ShowLeft(){
		btn_left.setVisibility(View.VISIBLE);
	}
	public void hideHomeLeft(){
		home_left.setVisibility(View.INVISIBLE);
	}
	public void showHomeLeft(){
		home_left.setVisibility(View.VISIBLE);
	}
	public void hideHomeRight() {
		re_btn_ok.setVisibility(View.INVISIBLE);
	}
	
	public void hidePointLeft() {
		tv_point.setVisibility(View.GONE);
	}
	/**
	 * Only the img background is applied to btn_left.
	 */
	public void showLeft(int img,int n){
		btn_left.setBackgroundResource(img);
	}
    
    public String getLatLng() {
    	// Returns "latitude,longitude", e.g. 31.2 and 121.5 give "31.2,121.5". Returns null when
    	// either coordinate is exactly 0.
    	if (latitude != 0 && longitude != 0) {
			return latitude + "," + longitude;
		}
		return null;
	}
    
    /**
     * Per-instance list. clearActivity finishes each entry in insertion order and then empties the
     * list.
     */
    public ArrayList<Activity> activities = new ArrayList<Activity>();

	public void addActivity(Activity act) {
		activities.add(act);
	}

	public void clearActivity() {
		for (int i = 0; i < activities.size(); i++) {
			activities.get(i).finish();
		}
		activities.clear();
	}
	
	public boolean canClick() {
		// False while showDialog(true, …) has the page in its in-page loading state. True after
		// endDialog(true) or NetErrorEndDialog(true).
		return iscanclick;
	}

	private boolean iscanclick = true;

	/**
	 * isfrist 为 true 时在页面内显示加载状态，否则弹出加载对话框；str 为加载提示文字
	 */
	public void showDialog(boolean isfrist, String str) {

		try {
			// baseHandler message 888 reads isfrist to decide whether to update the in-page
			// loading text or the dialog text.
			this.isfrist = isfrist;
			if (isfrist) {
				iscanclick = false;

				ll_dialog.setVisibility(View.VISIBLE);
				ll_content.setVisibility(View.GONE);
				fl_show.setVisibility(View.GONE);
				ll_net_error.setVisibility(View.GONE);
				loadingbar.setVisibility(View.VISIBLE);
				llLoading.setVisibility(View.VISIBLE);

				// An empty or null description falls back to the default "正在连接您的网络..." text, as
				// judged by Tools.isNull.
				if (Tools.isNull(str)) {
					tvLoadingDesc.setText("正在连接您的网络...");
				} else {
					tvLoadingDesc.setText(str);
				}
				no_data.setVisibility(View.GONE);
				// The progress image's drawable must be an AnimationDrawable. Otherwise the cast
				// throws, and the outer catch swallows it after the panels have already switched.
				AnimationDrawable de = (AnimationDrawable) ((ImageView) findViewById(R.id.progressBar1)).getDrawable();
				de.start();
			} else {
				// A new Dialog is created on every call. A previous dialog2 that is still showing
				// is no longer referenced by this field.
				dialog2 = new Dialog(this, R.style.dialog);
				View view = LayoutInflater.from(this).inflate(R.layout.custom_dialog_loading, null);
				TextView desc = (TextView) view.findViewById(R.id.desc);
				if (Tools.isNull(str)) {
					desc.setText("正在连接您的网络...");
				} else {
					desc.setText(str);
				}
				img = (ImageView) view.findViewById(R.id.progressBar1);
				AnimationDrawable de = (AnimationDrawable) img.getDrawable();
				de.start();
				// The back key can cancel the dialog, but a touch outside it cannot.
				dialog2.setCancelable(true);
				dialog2.setCanceledOnTouchOutside(false);

				dialog2.setContentView(view);
				// Showing is skipped while the activity is finishing, since a window cannot be
				// added for a dying activity.
				if (!isFinishing()) {
					dialog2.show();
				}
			}
		} catch (Exception e) {
		}
	}

	/**
	 * Same as showDialog(boolean, String), except that cancalbe true makes the loading dialog
	 * non-cancelable by back and false makes it cancelable.
	 */
	public void showDialog(boolean isfrist, String str, boolean cancalbe) {
		try {
			this.isfrist = isfrist;
			if (isfrist) {
				iscanclick = false;
				ll_dialog.setVisibility(View.VISIBLE);
				ll_content.setVisibility(View.GONE);
				fl_show.setVisibility(View.GONE);
				ll_net_error.setVisibility(View.GONE);
				loadingbar.setVisibility(View.VISIBLE);
				llLoading.setVisibility(View.VISIBLE);

				if (Tools.isNull(str)) {
					tvLoadingDesc.setText("正在连接您的网络...");
				} else {
					tvLoadingDesc.setText(str);
				}
				no_data.setVisibility(View.GONE);
				AnimationDrawable de = (AnimationDrawable) ((ImageView) findViewById(R.id.progressBar1)).getDrawable();
				de.start();
			} else {
				dialog2 = new Dialog(this, R.style.dialog);
				View view = LayoutInflater.from(this).inflate(R.layout.custom_dialog_loading, null);
				TextView desc = (TextView) view.findViewById(R.id.desc);
				if (Tools.isNull(str)) {
					desc.setText("正在连接您的网络...");
				} else {
					desc.setText(str);
				}
				img = (ImageView) view.findViewById(R.id.progressBar1);
				AnimationDrawable de = (AnimationDrawable) img.getDrawable();
				de.start();
				if (cancalbe) {
					dialog2.setCancelable(false);
				} else {
					dialog2.setCancelable(true);
				}

				dialog2.setCanceledOnTouchOutside(false);
				dialog2.setContentView(view);
				if (!isFinishing()) {
					dialog2.show();
				}
			}
		} catch (Exception e) {
		}
	}

	/**
	 * Uses the custom_dialog_fp layout, which has no text. The parameter shadows the isfrist
	 * field, so the field is left unchanged here. True makes the dialog non-cancelable.
	 */
	public void showDialog(boolean isfrist) {
		try {
			dialog2 = new Dialog(this, R.style.dialog);
			View view = LayoutInflater.from(this).inflate(R.layout.custom_dialog_fp, null);
			img = (ImageView) view.findViewById(R.id.progressBar1);
			AnimationDrawable de = (AnimationDrawable) img.getDrawable();
			de.start();
			if (isfrist) {
				dialog2.setCancelable(false);
			} else {
				dialog2.setCancelable(true);
			}

			dialog2.setCanceledOnTouchOutside(false);
			dialog2.setContentView(view);
			if (!isFinishing()) {
				dialog2.show();
			}
		} catch (Exception e) {
		}
	}
    
    /**
     * True undoes the in-page loading state and re-enables clicks. False dismisses dialog2 unless
     * the activity is finishing. getMsgcontent calls both forms in a row.
     */
    public void endDialog(boolean b) {
		try {
			if (b) {
				iscanclick = true;
				ll_content.setVisibility(View.VISIBLE);
				fl_show.setVisibility(View.VISIBLE);
				llNetErrorTs.setVisibility(View.GONE);
				ll_dialog.setVisibility(View.GONE);
			} else {
				if (isFinishing()) {
					return;
				}
				if (dialog2 != null && dialog2.isShowing()) {
					dialog2.dismiss();
				}
			}

		} catch (Exception e) {
		}
	}

	// 基础布局直接设置，其它布局加入内容区域
	@Override
	public void setContentView(int layoutResID) {
		if (layoutResID == R.layout.ac_base_header) {
			super.setContentView(layoutResID);
		} else {
			// Inflating with a null parent drops the root's XML layout params. ll_content's own
			// params are copied instead, so ll_content must already be set by onCreate.
			contentView = getLayoutInflater().inflate(layoutResID, null);
			contentView.setLayoutParams(ll_content.getLayoutParams());
			// Each call appends another child to ll_content rather than replacing the one before.
			ll_content.addView(contentView);
		}
	}

	/**
	 * These overloads take a Class and share the intent field. The "tag" overload adds one string
	 * extra named "tag".
	 */
	public void startActivity(Class cls) {
		intent = new Intent(this, cls);
		startActivity(intent);
	}

	public void startActivity(Class cls, String tag) {
		intent = new Intent(this, cls);
		intent.putExtra("tag", tag);
		startActivity(intent);
	}

	protected void startActivity(Class cls, int flags) {
		intent = new Intent(this, cls);
		// setFlags replaces any existing flags and SINGLE_TOP is then added, e.g.
		// FLAG_ACTIVITY_CLEAR_TOP becomes CLEAR_TOP | SINGLE_TOP.
		intent.setFlags(flags);
		intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		startActivity(intent);
	}

	/**
	 * Dismisses the dialog field, which is separate from the dialog2 loading window that
	 * endDialog(boolean) handles.
	 */
	public void endDialog() {
		try {
			if (dialog != null && dialog.isShowing()) {
				dialog.dismiss();
			}
		} catch (Exception e) {
		}
	}

	/**
	 * Returns true when there is an active network whose isAvailable() is true, whatever its type.
	 * A missing ConnectivityManager or no active network gives false.
	 */
	public static boolean netmanager(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context.getApplicationContext()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (manager == null) {
			return false;
		}
		NetworkInfo info = manager.getActiveNetworkInfo();
		if (info != null && info.isAvailable()) {
			"WIFI".equals(info.getTypeName());
			return true;
		}
		return false;
	}

	public int getVerCode() {
		int verCode = 0;
		try {
			// Uses the context field set in onCreate. A missing package gives 0.
			verCode = getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return verCode;
	}

	public String getVerName() {
		String verName;
		try {
			verName = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			// A missing package gives an empty version name instead of null.
			verName = "";
		}
		return verName;
	}

	public boolean is_Email(String email) {
		return Pattern.compile("^([a-zA-Z0-9_\\-\\.]+)@((\\[[0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}\\.)|(([a-zA-Z0-9\\-]+\\.)+))([a-zA-Z]{2,4}|[0-9]{1,3})(\\]?)$")
				.matcher(email).matches();
	}

	/**
	 * Only 11-digit numbers that start with 1 and whose second digit is 3, 4, 5, 7, 8 or 9 match.
	 */
	public static boolean isMobileNO(String mobiles) {
		// Anchored at both ends, so a leading country code or spaces fail. A null argument throws.
		return Pattern.compile("^1[345789]\\d{9}$").matcher(mobiles).matches();
	}

	private ListView list_top;
	private LinearLayout ll_suggest,ll_msgcontent;
	private ButtonClick buttonClick;
	private ButtonClick1 buttonclick;
	protected boolean isfrist = false;

	/**
	 * Receives the errorNo values that the FastHttp stop callbacks in getMsgcontent, dianZan and
	 * deleteLy forward, and updates the loading and error texts. Codes without a case are ignored.
	 */
	public Handler baseHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 888:
				// Hides the network error strip. The loading text changes in whichever loading UI
				// isfrist says is in use.
				llNetErrorTs.setVisibility(View.GONE);
				if (isfrist) {
					tvLoadingDesc.setText("正在读取服务器信息..");
				} else {
					if (desc != null) {
						if (dialog2.isShowing()) {
							desc.setText("正在读取服务器信息..");
						}
					}
				}
				llNetErrorTs.setVisibility(View.GONE);
				break;
			case 1111:
				// Shows the network error strip with its "check your network" text and hides the
				// signal-strength strip.
				llNetErrorTs.setVisibility(View.VISIBLE);
				llNetErrorDbm.setVisibility(View.GONE);
				tv_neterror_desc.setText("请检查下您的手机网络信号\n再尝试刷新下");
				break;
			case 999:
				isSerVerError = true;
				// Handler message 1 compares the title against this exact text, so the two strings
				// must stay identical.
				tv_neterror_desc.setText("服务器内部错误");
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Drives the title suffix and two repeating checks. onDestroy clears its queue and sets it to
	 * null.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {

			switch (msg.what) {
			case 1:
				// With a connection, the titles get "(弱网状态)" unless the error text is the
				// server-error message. Without a connection, the plain title_s is shown.
				if (isConnect) {
					if (!"服务器内部错误".equals("" + tv_neterror_desc.getText())) {
						title1.setText(title_s + "(弱网状态)");
						title.setText(title_s + "(弱网状态)");
					} else {
						title1.setText("" + title_s);
						title.setText("" + title_s);
					}
				} else {
					title1.setText("" + title_s);
					title.setText("" + title_s);
				}
				break;
			case 2:
				title1.setText(title_s);
				title.setText(title_s);
				break;
			case 4:
				// Schedules itself again before acting, so once started it repeats every second
				// until onDestroy. Each connect event from the receiver starts another such chain.
				handler.sendEmptyMessageDelayed(4, 1000); 
				// The signal-strength strip is shown only when the application's dbmStatus is true
				// and the network error strip is not visible.
				if (CtHelpApplication.getInstance().dbmStatus && llNetErrorTs.getVisibility() != View.VISIBLE) {
					llNetErrorDbm.setVisibility(View.VISIBLE);
				} else {
					llNetErrorDbm.setVisibility(View.GONE);
				}
				break;
			case 3:
				// Also repeats every second. The listener gets SearchText only when SearchTime is
				// at most 1000 ms old, e.g. set 500 ms ago it is delivered, 1500 ms ago it is not.
				handler.sendEmptyMessageDelayed(3, 1000);
				if (!Tools.isNull(CtHelpApplication.getInstance().SearchText)) {
					if ((new Date().getTime() - 1000) <= CtHelpApplication.getInstance().SearchTime && searchTextLister != null) {
						searchTextLister.searchText(CtHelpApplication.getInstance().SearchText);
					}
				}
				break;
			default:
				break;
			}
			super.handleMessage(msg);
		};
	};

	/**
	 * Callback for the search text that handler message 3 passes on.
	 */
	public interface SearchTextLister {
		void searchText(String text);
	}

	/**
	 * Callback given the connectivity result on each broadcast the receiver handles.
	 */
	public interface OnNetworkConnected {
		void setOnConnected(boolean isConnect);
	}

	private BroadcastReceiver receiver = new BroadcastReceiver() {
		// Only a lint annotation; it has no effect at runtime.
		@RequiresApi(api = Build.VERSION_CODES.M)
		public void onReceive(Context context, Intent intent) {
			try {
				ConnectivityManager manager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
				NetworkInfo wifi = manager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
				NetworkInfo mobile = manager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);

				// Either connection counts as online: the titles lose their suffix, the strip is
				// hidden, the listener hears true, and message 4 starts the signal-strength
				// checks.
				if (mobile.isConnected() || wifi.isConnected()) {
					title1.setText(title_s);
					title.setText(title_s);
					llNetErrorTs.setVisibility(View.GONE);
                    if (connected != null) {
                    	connected.setOnConnected(true);
					}
					isConnect = true;
					handler.sendEmptyMessage(4);
					return;
				}

				// Reached only when neither wifi nor mobile is connected. Any exception in
				// onReceive is printed and ignored.
				if (!wifi.isConnected() && !mobile.isConnected()) {
					title1.setText(title_s + "(未连接)");
					title.setText(title_s + "(未连接)");
					llNetErrorTs.setVisibility(View.VISIBLE);
					llNetErrorDbm.setVisibility(View.GONE);
                    if (connected != null) {
                    	connected.setOnConnected(false);
					}
					// The title, strip and listener have already been updated, so only the
					// isConnect change is skipped.
					if (isNoplanActivity) {
						return;
					}
					isConnect = false;
				} else {
					isConnect = true;
					title1.setText(title_s);
					title.setText(title_s);
					if (connected != null) {
						connected.setOnConnected(true);
					}
					llNetErrorTs.setVisibility(View.GONE);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
	};

	/**
	 * Needs adapter_list_top, which only the show_pop variants create, so one of them must have
	 * run first.
	 */
	public void setTop_selected(int top_selected) {
		this.top_selected = top_selected;
		adapter_list_top.setSeleted(this.top_selected);
	}

	/**
	 * Builds a new popup list each call and highlights select_positon. An item tap sends its
	 * position to the OnSelectedListener, which must already be set, and then dismisses the popup.
	 */
	public void show_pop(ArrayList<String> content, int select_positon, boolean at_menu, ArrayList<Integer> icon, boolean isicon) {
		img_xl.setVisibility(View.VISIBLE);
		this.top_selected = select_positon;
		popview = LayoutInflater.from(this).inflate(R.layout.show_top_popview, null);
		popWindow = new PopupWindow(popview, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, true);
		popWindow.setAnimationStyle(R.style.AnimationPreview);
		ll_main = (LinearLayout) popview.findViewById(R.id.ll_main);
		list_top = (ListView) popview.findViewById(R.id.list_top);

		adapter_list_top = new ShowListTopPopViewAdapter(content, context, icon);
		// isicon controls whether the adapter shows icons from icon. show_pop2 skips this call and
		// keeps the adapter's default.
		adapter_list_top.isShowIcon(isicon);
		list_top.setAdapter(adapter_list_top);
		adapter_list_top.setSeleted(this.top_selected);

		list_top.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				listener.setOnSelectedListerner(position);
				popWindow.dismiss();
			}
		});

		// ll_main is the popup's root, so a tap outside the list rows closes the popup without a
		// selection.
		ll_main.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				popWindow.dismiss();
			}
		});
		popWindow.setOutsideTouchable(true);
		popWindow.setBackgroundDrawable(new BitmapDrawable());
		// at_menu true anchors the popup to the bottom centre of R.id.main. Otherwise it drops
		// down below re_head.
		if (at_menu) {
			popWindow.showAtLocation((View) findViewById(R.id.main), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
		} else {
			popWindow.showAsDropDown(re_head);
		}
	}

	/**
	 * Same as show_pop except that isShowIcon is never called on the adapter.
	 */
	public void show_pop2(ArrayList<String> content, int select_positon, boolean at_menu, ArrayList<Integer> icon) {
		img_xl.setVisibility(View.VISIBLE);
		this.top_selected = select_positon;
		popview = LayoutInflater.from(this).inflate(R.layout.show_top_popview, null);
		popWindow = new PopupWindow(popview, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, true);
		popWindow.setAnimationStyle(R.style.AnimationPreview);
		ll_main = (LinearLayout) popview.findViewById(R.id.ll_main);
		list_top = (ListView) popview.findViewById(R.id.list_top);
		adapter_list_top = new ShowListTopPopViewAdapter(content, context, icon);
		list_top.setAdapter(adapter_list_top);
		adapter_list_top.setSeleted(this.top_selected);
		list_top.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				listener.setOnSelectedListerner(position);
				popWindow.dismiss();
			}
		});
		ll_main.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				popWindow.dismiss();
			}
		});
		popWindow.setOutsideTouchable(true);
		popWindow.setBackgroundDrawable(new BitmapDrawable());
		if (at_menu) {
			popWindow.showAtLocation((View) findViewById(R.id.main), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
		} else {
			popWindow.showAsDropDown(re_head);
		}
	}

	/**
	 * Same flow without icons: the adapter gets a null icon list.
	 */
	public void show_pop1(ArrayList<String> content, int select_positon, boolean at_menu) {
		img_xl.setVisibility(View.VISIBLE);
		this.top_selected = select_positon;
		popview = LayoutInflater.from(this).inflate(R.layout.show_top_popview, null);
		popWindow = new PopupWindow(popview, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, true);
		popWindow.setAnimationStyle(R.style.AnimationPreview);
		ll_main = (LinearLayout) popview.findViewById(R.id.ll_main);
		list_top = (ListView) popview.findViewById(R.id.list_top);

		adapter_list_top = new ShowListTopPopViewAdapter(content, context, null);
		list_top.setAdapter(adapter_list_top);
		adapter_list_top.setSeleted(this.top_selected);

		list_top.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				listener.setOnSelectedListerner(position);
				popWindow.dismiss();
			}
		});

		ll_main.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				popWindow.dismiss();
			}
		});

		popWindow.setOutsideTouchable(true);
		popWindow.setBackgroundDrawable(new BitmapDrawable());

		if (at_menu) {

			popWindow.showAtLocation((View) findViewById(R.id.main), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
		} else {
			popWindow.showAsDropDown(re_head);
		}

	}

	/**
	 * Row highlighted in the top popup list; the show_pop variants and setTop_selected write it.
	 */
	private int top_selected = 0;

	public interface OnSelectedListener {
		void setOnSelectedListerner(int position);
	}

	private OnSelectedListener listener;

	public void setOnSelectedListerner(OnSelectedListener listener) {
		this.listener = listener;
	}

	/**
	 * btnIndex is 1 for submit and 0 for cancel in most dialogs here. The isBack overload of
	 * showCustomDialog reverses this.
	 */
	public interface ButtonClick {
		public void onButtonClick(View v, int btnIndex);
	}

	/**
	 * Receives the dialog itself, because the submit button of showCustomDialog2 leaves closing
	 * the dialog to the callback.
	 */
	public interface ButtonClick1 {
		public void onButtonClick1(View v, int btnIndex, Dialog dialog);
	}
	
	public interface TitleClick {
		public void onRightClick(View v);
	}
	
	public ButtonClick getButtonClick() {
		return buttonClick;
	}

	public void setButtonClick(ButtonClick buttonClick) {
		this.buttonClick = buttonClick;
	}

	/**
	 * Called from the in-page error panel's retry tap, before the loading state is shown again.
	 */
	public interface TryAgin {
		public void onClickTryAgin(View v);
	}

	/**
	 * Called by showPop after pop2 has been dismissed.
	 */
	public interface PopClickListen {
		void onCancelClick();

		void onSureClick();
	}

	public void setTryAgin(TryAgin tryAgin) {
		this.tryAgin = tryAgin;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.button1:
			Tools.Log("baseactivity_finishi");
			// overridePendingTransition must follow finish directly to apply. Enter animation 0
			// means none, and the page slides out to the right.
			finish();
			overridePendingTransition(0, R.anim.base_slide_right_out);
			break;
		case R.id.re_button1:
			finish();
			overridePendingTransition(0, R.anim.base_slide_right_out);
			break;

		case R.id.ll_button1:
			Tools.Log("baseactivity_finishi");
			finish();
			overridePendingTransition(0, R.anim.base_slide_right_out);
			break;

		default:
			break;
		}

	}
	
	public static void hideKeyboard(Activity context) {
		InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		// Requires a focused view. getCurrentFocus() returning null makes getWindowToken throw.
		imm.hideSoftInputFromWindow(context.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
	}

	 public double  GetLongDistance(double lat1, double lon1, double lat2, double  lon2)  
	 {  
		 // Spherical law of cosines with degree inputs, argument order lat1, lon1, lat2, lon2. For
		 // (0,0) to (0,1), acos gives about 0.017453 rad, times DEF_R is about 111,190 m.
		 double cosValue = Math.sin(lat1 * DEF_PI180) * Math.sin(lat2 * DEF_PI180) + Math.cos(lat1 * DEF_PI180) * Math.cos(lat2 * DEF_PI180) * Math.cos(lon1 * DEF_PI180 - lon2 * DEF_PI180);
		 // 浮点误差可能使结果超出 acos 的定义域
		 if (cosValue > 1.0) {
			 cosValue = 1.0;
		 } else if (cosValue < -1.0) {
			 cosValue = -1.0;
		 }
		 return   DEF_R * Math.acos(cosValue);  
	 }  
	 
	 public static void showKeyboard(Activity context) {
	     InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
	     // SHOW_IMPLICIT asks for the keyboard as if the user had not explicitly requested it. The
	     // focused view comes from the activity.
	     imm.showSoftInput(context.getCurrentFocus(), InputMethodManager.SHOW_IMPLICIT);
	 }
	 
	 private Animation animation1, animation2, animation3, animation4, animation5;
	 private Animation animation6, animation7;
	 /**
	  * Note the order: message first, then title. The result is kept in alertDialog. "确定" has an
	  * empty handler, so it just closes the dialog.
	  */
	 public void showDialog(String msg,String title) {
		 alertDialog = new AlertDialog.Builder(mContext)
		    .setTitle(title)
		    .setMessage(msg)
		    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
			    @Override
			    public void onClick(DialogInterface dialog, int which) {
			     
			    }
		    }).create(); 
		  alertDialog.show();
	} 
	 
	public void  hideHead(){
		re_head.setVisibility(View.GONE);
		home_head.setVisibility(View.GONE);
	}
	 
	 
	 public void showHead(){
			re_head.setVisibility(View.VISIBLE);
		}
	 
	 /**
	  * Uses the buttonClick field without a null check, so setButtonClick must come first.
	  * Argument order is text, cancel label, submit label. Submit reports 1 and cancel reports 0.
	  */
	 public void showCustomDialog(String tv_name,String btn_cancal,String btn_submit) {
		 final Dialog dialog = new Dialog(mContext,
					R.style.dialog);
			
		    WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
		   // 控制宽度
			params.width = Utility.getsW(mActivity)- Utility.dp2px(mContext, 40);
			dialog.getWindow().setAttributes(params);
			
			View view = getLayoutInflater().inflate(R.layout.dialog_task_sui,
					null);
			TextView textView = (TextView)view.findViewById(R.id.tv_name);
			Button btn_cancal_1 = (Button)view.findViewById(R.id.btn_cancal);
			Button btn_submit_1 = (Button)view.findViewById(R.id.btn_submit);
			textView.setText(tv_name);
			btn_cancal_1.setText(btn_cancal);
			btn_submit_1.setText(btn_submit);
			view.findViewById(R.id.btn_submit).setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					buttonClick.onButtonClick(v,1);
					dialog.dismiss();
				}
			});
			view.findViewById(R.id.btn_cancal).setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					buttonClick.onButtonClick(v,0);
					dialog.dismiss();
				}
			});
			dialog.setContentView(view);
			if (!isFinishing()) {
				dialog.show();
			}
	 }
	 
	 /**
	  * Argument order here is text, submit label, cancel label. Submit reports 0 and cancel
	  * reports 1, the reverse of the other overloads. isBack swaps the two buttons' backgrounds.
	  */
	 public void showCustomDialog(String tv_name,String btn_submit,String btn_cancal,boolean isBack) {
		 final Dialog dialog = new Dialog(mContext,
					R.style.dialog);
			
		    WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
		   // 控制宽度
			params.width = Utility.getsW(mActivity)- Utility.dp2px(mContext, 40);
			dialog.getWindow().setAttributes(params);
			
			View view = getLayoutInflater().inflate(R.layout.dialog_task_sui,
					null);
			TextView textView = (TextView)view.findViewById(R.id.tv_name);
			Button btn_cancal_1 = (Button)view.findViewById(R.id.btn_cancal);
			Button btn_submit_1 = (Button)view.findViewById(R.id.btn_submit);
			textView.setText(tv_name);
			btn_cancal_1.setText(btn_cancal);
			btn_submit_1.setText(btn_submit);
			if (isBack) {
				btn_cancal_1.setBackgroundResource(R.drawable.dialog_ok);
				btn_submit_1.setBackgroundResource(R.drawable.dialog_cancal);
			}
			view.findViewById(R.id.btn_submit).setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					buttonClick.onButtonClick(v,0);
					dialog.dismiss();
				}
			});
			view.findViewById(R.id.btn_cancal).setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					buttonClick.onButtonClick(v,1);
					dialog.dismiss();
				}
			});
			dialog.setContentView(view);
			if (!isFinishing()) {
				dialog.show();
			}
	 }
	 
	 /**
	  * Uses the layout's default texts and the unchecked buttonClick field, so setButtonClick must
	  * come first.
	  */
	 public void showCustomDialog() {
		 final Dialog dialog = new Dialog(mContext,
					R.style.dialog);
			
		    WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
		   // 控制宽度
			params.width = Utility.getsW(mActivity)- Utility.dp2px(mContext, 40);
			dialog.getWindow().setAttributes(params);
			
			View view = getLayoutInflater().inflate(R.layout.dialog_task_sui,
					null);
			
			view.findViewById(R.id.btn_submit).setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					buttonClick.onButtonClick(v,1);
					dialog.dismiss();
				}
			});
			view.findViewById(R.id.btn_cancal).setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					buttonClick.onButtonClick(v,0);
					dialog.dismiss();
				}
			});
			dialog.setContentView(view);
			if (!isFinishing()) {
				dialog.show();
			}
	 }
	 
	 public void showCustomDialog(String tv_name) {
		 final Dialog dialog = new Dialog(mContext,
					R.style.dialog);
			
		    WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
		   // 控制宽度
			params.width = Utility.getsW(mActivity)- Utility.dp2px(mContext, 40);
			dialog.getWindow().setAttributes(params);
			// The back key cannot close this dialog, so one of the buttons must be used.
			// buttonClick may be null here.
			dialog.setCancelable(false);
			View view = getLayoutInflater().inflate(R.layout.dialog_task_sui,
					null);
			TextView textView = (TextView)view.findViewById(R.id.tv_name);
			textView.setText(tv_name);
			view.findViewById(R.id.btn_submit).setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (buttonClick != null) {
						buttonClick.onButtonClick(v,1);
					}
					dialog.dismiss();
				}
			});
			view.findViewById(R.id.btn_cancal).setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (buttonClick != null) {
						buttonClick.onButtonClick(v,0);
					}
					dialog.dismiss();
				}
			});
			dialog.setContentView(view);
			if (!isFinishing()) {
				dialog.show();
			}
	 }
	 
	 /**
	  * The Boolean flags are unboxed, so null throws. A button shows and gets a handler only when
	  * its flag is true; otherwise it is GONE.
	  */
	 public void showCustomDialog(String tv_name, Boolean btn_cancal, Boolean btn_submit, String btnSubmitText) {
		 final Dialog dialog = new Dialog(mContext,
					R.style.dialog);
			
		    WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
		   // 控制宽度
			params.width = Utility.getsW(mActivity)- Utility.dp2px(mContext, 40);
			dialog.getWindow().setAttributes(params);
			
			View view = getLayoutInflater().inflate(R.layout.dialog_task_sui,
					null);
			TextView textView = (TextView)view.findViewById(R.id.tv_name);
			TextView btn_submits = (TextView) view.findViewById(R.id.btn_submit);
			textView.setText(tv_name);
			btn_submits.setText(btnSubmitText);
			if (btn_submit) {
				btn_submits.setVisibility(View.VISIBLE);
				btn_submits.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						if (buttonClick != null) {
							buttonClick.onButtonClick(v,1);
						}
						dialog.dismiss();
					}
				});
			}else {
				view.findViewById(R.id.btn_submit).setVisibility(View.GONE);
			}
			if (btn_cancal) {
				view.findViewById(R.id.btn_cancal).setVisibility(View.VISIBLE);
				view.findViewById(R.id.btn_cancal).setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						if (buttonClick != null) {
							buttonClick.onButtonClick(v,0);
						}
						dialog.dismiss();
					}
				});
			}else {
				view.findViewById(R.id.btn_cancal).setVisibility(View.GONE);
			}
			
			dialog.setContentView(view);
			if (!isFinishing()) {
				dialog.show();
			}
	 }

	 /**
	  * Fills the attendance detail dialog with check-in and check-out data. Distances are shown in
	  * 米, or converted to 千米 from 1000 up. The close icon dismisses the dialog. With
	  * ScreenUtils.isOpen("53"), the middle sign records are listed as well.
	  */
	 public void showCustomDialog(final String dayNote, final String workDate, String workAddressName,final String workInTime, String workOutTime,
	   final String workInDate, final String workOutDate,final String workInLatLng, final String workOutLatLng, String distanceInAllowDistance,
	   String distanceOutAllowDistance, String workInRemark, String workOutRemark, String status, String status1, ArrayList<HashMap<String, Object>> attendanceSignDateTimeDetailList) {
			final Dialog dialog = new Dialog(mContext,
					R.style.dialog);
			
		    WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
		   // 控制宽度
			params.width = Utility.getsW(mActivity)- Utility.dp2px(mContext, 40);
			dialog.getWindow().setAttributes(params);
			
			View view = getLayoutInflater().inflate(R.layout.ac_attendance_dailog,
					null);
			TextView tvDayText = (TextView)view.findViewById(R.id.tv_day_text);
			
			TextView tv_in_status = (TextView)view.findViewById(R.id.work_in_date);
			TextView tv_out_status = (TextView)view.findViewById(R.id.work_out_date);
			
			LinearLayout ll_add_dk = (LinearLayout)view.findViewById(R.id.ll_add_dk);
			RelativeLayout rlQl = (RelativeLayout)view.findViewById(R.id.rl_ql);
			RelativeLayout rlQd = (RelativeLayout)view.findViewById(R.id.rl_qd);
			LinearLayout llKq = (LinearLayout)view.findViewById(R.id.ll_kq);

			TextView tvLocationAddress = (TextView)view.findViewById(R.id.tv_location_address);
			TextView tvLocationAddress1 = (TextView)view.findViewById(R.id.tv_location_address1);

			TextView tvWorkInDistance = (TextView)view.findViewById(R.id.tv_work_in_distance);
			TextView tvWorkOutDistance = (TextView)view.findViewById(R.id.tv_work_out_distance);

			TextView tvWorkInRemark = (TextView)view.findViewById(R.id.work_in_remark);	
			TextView tvWorkOutRemark = (TextView)view.findViewById(R.id.work_out_remark);
			
			TextView tvInstatus = (TextView)view.findViewById(R.id.tv_in_status);
			TextView tvOutStatus = (TextView)view.findViewById(R.id.tv_out_status);

			TextView tvBeiZu = (TextView)view.findViewById(R.id.tv_beizhu);
			TextView tvBeiZu1 = (TextView)view.findViewById(R.id.tv_beizhu1);

			LinearLayout llAddress1 = (LinearLayout)view.findViewById(R.id.ll_address1);
			LinearLayout llAddressTime = (LinearLayout)view.findViewById(R.id.ll_address_time);

			TextView tvWorkTime = (TextView)view.findViewById(R.id.tv_work_time);
			TextView tvAttendanceAddressName = (TextView)view.findViewById(R.id.tv_attendance_address_name);
			
			// The working-hours and address line appears only when workAddressName is non-empty,
			// shown as "in~~out".
			if ("".equals(workAddressName)) {
				llAddressTime.setVisibility(View.GONE);
			}else {
				llAddressTime.setVisibility(View.VISIBLE);
				tvWorkTime.setText(workInTime + "~~" + workOutTime);
				tvAttendanceAddressName.setText(workAddressName);
			}
			
			// An empty dayNote leaves just the date; otherwise the note follows after a space.
			if ("".equals(dayNote)) {
				tvDayText.setText(workDate);
			}else {
				tvDayText.setText(workDate + " " + dayNote);
			}
			
			tv_in_status.setText(workInDate);
			
			// Status "0" hides the in-status label with INVISIBLE, so the row keeps its space.
			if ("0".equals(status)) {
				tvInstatus.setVisibility(View.INVISIBLE);
			}else {
				tvInstatus.setVisibility(View.VISIBLE);
			}
			tvLocationAddress.setText(workInLatLng);
			// Non-empty values go through Integer.parseInt, so non-numeric text throws. Values of
			// 1000 and up become kilometres with 2 decimals using BigDecimal rounding mode 4
			// (ROUND_HALF_UP): 1234 → 1.23千米, 2500 → 2.5千米, 850 → 850米.
			if (Tools.isNull(distanceInAllowDistance)) {
				tvWorkInDistance.setText("".equals(distanceInAllowDistance)?"":"距离系统签到点" + distanceInAllowDistance + "米");
			}else {
				if (Integer.parseInt(distanceInAllowDistance) >= 1000) {
					BigDecimal bd1 = new BigDecimal(Integer.parseInt(distanceInAllowDistance)/1000.0);
					bd1 = bd1.setScale(2, 4); 
					tvWorkInDistance.setText("距离系统签到点" + bd1.doubleValue() + "千米");
				}else {
					tvWorkInDistance.setText("距离系统签到点" + distanceInAllowDistance + "米");
				}

			}
			
			tvWorkInRemark.setText("".equals(workInRemark)?"无":workInRemark);

			// Concatenating with "" turns a null workOutDate into "null", so only a real empty
			// string counts as not signed out and hides the out address and remark.
			if ("".equals(""+workOutDate)) {
				tv_out_status.setText("未签离");
				llAddress1.setVisibility(View.GONE);
				tvBeiZu1.setVisibility(View.GONE);
			}else {
				tv_out_status.setText(workOutDate);
				if ("0".equals(status1)) {
					tvOutStatus.setVisibility(View.INVISIBLE);
				}else {
					tvOutStatus.setVisibility(View.VISIBLE);
				}
				tvLocationAddress1.setText(workOutLatLng);
				
				if (Tools.isNull(distanceOutAllowDistance)) {
					tvWorkOutDistance.setText("".equals(distanceOutAllowDistance)?"":"距离系统签到点" + distanceOutAllowDistance + "米" );
				}else {
					if (Integer.parseInt(distanceOutAllowDistance) >= 1000) {
						BigDecimal bd1 = new BigDecimal(Integer.parseInt(distanceOutAllowDistance)/1000.0);
						bd1 = bd1.setScale(2, 4); 
						tvWorkOutDistance.setText("距离系统签到点" + bd1.doubleValue() + "千米");
					}else {
						tvWorkOutDistance.setText("距离系统签到点" + distanceOutAllowDistance + "米");
					}

				}
				
				tvWorkOutRemark.setText("".equals(workOutRemark)?"无":workOutRemark);
			}
			
			View ll_dk = view.findViewById(R.id.img_btn_close);
			ll_dk.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();
				}
			});

			if (ScreenUtils.isOpen("53")) {
				if (attendanceSignDateTimeDetailList != null) {
					llKq.setVisibility(View.GONE);
					ll_add_dk.removeAllViews();
					// Records appear only with more than two entries, and then indices 1 to
					// size-2: with 4 entries, rows 1 and 2 are added to ll_add_dk.
					if (attendanceSignDateTimeDetailList.size() > 2) {
						for (int i = 0; i < attendanceSignDateTimeDetailList.size(); i++) {
							// 只显示首尾之间的打卡记录
							if (i > 0 && i < (attendanceSignDateTimeDetailList.size() - 1)) {
								HashMap<String, Object> hashMap = attendanceSignDateTimeDetailList.get(i);
								View layout = View.inflate(mContext, R.layout.item_attendance_dk, null);
								TextView tvworkInDate = (TextView)layout.findViewById(R.id.work_in_date);
								TextView tvLocationAddress11 = (TextView)layout.findViewById(R.id.tv_location_address);
								
								TextView tvWorkInDistance1 = (TextView)layout.findViewById(R.id.tv_work_in_distance);
								
								TextView tvWorkInRemark1 = (TextView)layout.findViewById(R.id.work_in_remark);
								
								tvworkInDate.setText(hashMap.get("sign_date")+ "");
								tvWorkInRemark1.setText(hashMap.get("remark")+ "");
								tvLocationAddress11.setText(hashMap.get("position")+ "");
								
								// Same distance formatting as above, applied to each record's
								// "distance" value after it is turned into a string.
								if (Tools.isNull(hashMap.get("distance") + "")) {
									tvWorkInDistance1.setText("".equals(hashMap.get("distance") + "")?"":"距离系统签到点" + hashMap.get("distance") + "米");
								}else {
									if (Integer.parseInt(hashMap.get("distance") + "") >= 1000) {
										BigDecimal bd1 = new BigDecimal(Integer.parseInt(hashMap.get("distance") + "")/1000.0);
										bd1 = bd1.setScale(2, 4); 
										tvWorkInDistance1.setText("距离系统签到点" + bd1.doubleValue() + "千米");
									}else {
										tvWorkInDistance1.setText("距离系统签到点" + hashMap.get("distance") + "米");
									}

								}
								ll_add_dk.addView(layout);
							}
						}
					}
					
				}
			}

			dialog.setContentView(view);
			if (!isFinishing()) {
				dialog.show();
			}
	 }

	 
	 /**
	  * btn_ok true hides the cancel button, leaving only submit. The dialog cannot be cancelled
	  * with back, and buttonClick may be null.
	  */
	 public void showCustomDialog(String tv_name,boolean btn_ok) {
		 final Dialog dialog = new Dialog(mContext,
					R.style.dialog);
			
		    WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
		   // 控制宽度
			params.width = Utility.getsW(mActivity)- Utility.dp2px(mContext, 40);
			dialog.getWindow().setAttributes(params);
			
			View view = getLayoutInflater().inflate(R.layout.dialog_task_sui,
					null);
			TextView textView = (TextView)view.findViewById(R.id.tv_name);
			textView.setText(tv_name);
			
			if (btn_ok) {
				view.findViewById(R.id.btn_cancal).setVisibility(View.GONE);
			}
			
			view.findViewById(R.id.btn_submit).setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (buttonClick != null) {
						buttonClick.onButtonClick(v,1);
					}
					dialog.dismiss();
				}
			});
			view.findViewById(R.id.btn_cancal).setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (buttonClick != null) {
						buttonClick.onButtonClick(v,0);
					}
					dialog.dismiss();
				}
			});
			dialog.setCancelable(false);
			dialog.setContentView(view);
			if (!isFinishing()) {
				dialog.show();
			}
	 }
	 
	 /**
	  * The callback parameter shadows the field, so this overload works without setButtonClick.
	  * Submit reports 1 and cancel 0.
	  */
	 public void showCustomDialog1(String tv_name,String btn_cancal,String btn_submit,final ButtonClick buttonClick) {
		 final Dialog dialog = new Dialog(mContext,
					R.style.dialog);
			
		    WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
		   // 控制宽度
			params.width = Utility.getsW(mActivity)- Utility.dp2px(mContext, 40);
			dialog.getWindow().setAttributes(params);
			
			View view = getLayoutInflater().inflate(R.layout.dialog_task_sui,
					null);
			TextView textView = (TextView)view.findViewById(R.id.tv_name);
			Button btn_cancal1 = (Button)view.findViewById(R.id.btn_cancal);
			Button btn_submit1 =(Button) view.findViewById(R.id.btn_submit);
			btn_cancal1.setText(btn_cancal);
			btn_submit1.setText(btn_submit);
			textView.setText(tv_name);
			view.findViewById(R.id.btn_submit).setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					buttonClick.onButtonClick(v,1);
					dialog.dismiss();
				}
			});
			view.findViewById(R.id.btn_cancal).setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					buttonClick.onButtonClick(v,0);
					dialog.dismiss();
				}
			});
			dialog.setContentView(view);
			if (!isFinishing()) {
				dialog.show();
			}
	 }
	 
	 /**
	  * Uses the dialog_task_sui1 layout with a title line. Clicks go to the buttonClick field
	  * without a null check.
	  */
	 public void showCustomDialog1(String setTitle, String setMessage) {
		 final Dialog dialog = new Dialog(mContext,
					R.style.dialog);
			
		    WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
		   // 控制宽度
			params.width = Utility.getsW(mActivity)- Utility.dp2px(mContext, 40);
			dialog.getWindow().setAttributes(params);
			
			View view = getLayoutInflater().inflate(R.layout.dialog_task_sui1,
					null);
			TextView tv_title = (TextView) view.findViewById(R.id.tv_sing_title);
			TextView textView = (TextView)view.findViewById(R.id.tv_name);
			Button btn_cancal_1 = (Button)view.findViewById(R.id.btn_cancal);
			Button btn_submit_1 = (Button)view.findViewById(R.id.btn_submit);
			tv_title.setText(setTitle);
			textView.setText(setMessage);
			view.findViewById(R.id.btn_submit).setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					buttonClick.onButtonClick(v,1);
					dialog.dismiss();
				}
			});
			view.findViewById(R.id.btn_cancal).setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					buttonClick.onButtonClick(v,0);
					dialog.dismiss();
				}
			});
			dialog.setContentView(view);
			if (!isFinishing()) {
				dialog.show();
			}
	 }
	 
	 public void showCustomDialog2(final ButtonClick1 buttonClick1) {
		 final Dialog dialog = new Dialog(mContext,
					R.style.dialog);
			
		    WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
		   // 控制宽度
			params.width = Utility.getsW(mActivity)- Utility.dp2px(mContext, 40);
			dialog.getWindow().setAttributes(params);
			
			final View view = getLayoutInflater().inflate(R.layout.item_searchtime,
					null);
			// cb1 to cb5 come from the item_searchtime layout. The submit callback gets the root
			// view so it can read their states.
			final CheckBox cb1 = (CheckBox) view.findViewById(R.id.cb1);
			final CheckBox cb2 = (CheckBox) view.findViewById(R.id.cb2);
			final CheckBox cb3 = (CheckBox) view.findViewById(R.id.cb3);
			final CheckBox cb4 = (CheckBox) view.findViewById(R.id.cb4);
			final CheckBox cb5 = (CheckBox) view.findViewById(R.id.cb5);
			// cb1 为"全部"，与其它选项互斥
			cb1.setOnCheckedChangeListener(new OnCheckedChangeListener() {
				
				@Override
				public void onCheckedChanged(CompoundButton arg0, boolean isChecked1) {
					if (isChecked1 && (cb2.isChecked() || cb3.isChecked() || cb4.isChecked() || cb5.isChecked())) {
						cb2.setChecked(false);
						cb3.setChecked(false);
						cb4.setChecked(false);
						cb5.setChecked(false);
						Toast.makeText(BaseActivity.this, "您已选择了全部!", Toast.LENGTH_SHORT).show();
					}
				}
			});
			// If cb1 is checked, checking cb2 clears cb2 to cb5 again and shows the toast. The
			// resulting unchecked events fail the isChecked1 test and do nothing.
			cb2.setOnCheckedChangeListener(new OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(CompoundButton arg0, boolean isChecked1) {
					if (isChecked1 && cb1.isChecked()) {
						cb2.setChecked(false);
						cb3.setChecked(false);
						cb4.setChecked(false);
						cb5.setChecked(false);
						Toast.makeText(BaseActivity.this, "您已选择了全部!", Toast.LENGTH_SHORT).show();
					}
				}
			});
			cb3.setOnCheckedChangeListener(new OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(CompoundButton arg0, boolean isChecked1) {
					if (isChecked1 && cb1.isChecked()) {
						cb2.setChecked(false);
						cb3.setChecked(false);
						cb4.setChecked(false);
						cb5.setChecked(false);
						Toast.makeText(BaseActivity.this, "您已选择了全部!", Toast.LENGTH_SHORT).show();
					}
				}
			});
			cb4.setOnCheckedChangeListener(new OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(CompoundButton arg0, boolean isChecked1) {
					if (isChecked1 && cb1.isChecked()) {
						cb2.setChecked(false);
						cb3.setChecked(false);
						cb4.setChecked(false);
						cb5.setChecked(false);
						Toast.makeText(BaseActivity.this, "您已选择了全部!", Toast.LENGTH_SHORT).show();
					}
				}
			});
			cb5.setOnCheckedChangeListener(new OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(CompoundButton arg0, boolean isChecked1) {
					if (isChecked1 && cb1.isChecked()) {
						cb2.setChecked(false);
						cb3.setChecked(false);
						cb4.setChecked(false);
						cb5.setChecked(false);
						Toast.makeText(BaseActivity.this, "您已选择了全部!", Toast.LENGTH_SHORT).show();
					}
				}
			});
			view.findViewById(R.id.btn_submit).setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// Submit does not dismiss; the callback receives the dialog to close it when
					// it chooses. Cancel reports 0 and then dismisses.
					buttonClick1.onButtonClick1(view,1,dialog);
				}
			});
			view.findViewById(R.id.btn_cancal).setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					buttonClick1.onButtonClick1(view,0,dialog);
					dialog.dismiss();
				}
			});
			dialog.setContentView(view);
			if (!isFinishing()) {
				dialog.show();
			}
	 }
	 
 /**
  * Uses the dialog_task_payment layout with three text lines and the passed callback, 1 for submit
  * and 0 for cancel.
  */
 public void showCustomDialog(String tv_name,String tv_name1,String tv_name3,final ButtonClick buttonClick) {
		 final Dialog dialog = new Dialog(mContext,
					R.style.dialog);
			
		    WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
		   // 控制宽度
			params.width = Utility.getsW(mActivity)- Utility.dp2px(mContext, 40);
			dialog.getWindow().setAttributes(params);
			
			View view = getLayoutInflater().inflate(R.layout.dialog_task_payment,
					null);
			TextView textView = (TextView)view.findViewById(R.id.tv_name);
			TextView textView1 = (TextView)view.findViewById(R.id.tv_name1);
			TextView textView2 = (TextView)view.findViewById(R.id.tv_name2);
			textView.setText(tv_name);
			textView1.setText(tv_name1);
			textView2.setText(tv_name3);
			
			view.findViewById(R.id.btn_submit).setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					buttonClick.onButtonClick(v,1);
					dialog.dismiss();
				}
			});
			view.findViewById(R.id.btn_cancal).setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					buttonClick.onButtonClick(v,0);
					dialog.dismiss();
				}
			});
			dialog.setContentView(view);
			if (!isFinishing()) {
				dialog.show();
			}
	 }
 
 /**
  * Single-text confirm dialog using the passed callback instead of the field.
  */
 public void showCustomDialog(String tv_name,final ButtonClick buttonClick) {
	 final Dialog dialog = new Dialog(mContext,
				R.style.dialog);
		
	    WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
	   // 控制宽度
		params.width = Utility.getsW(mActivity)- Utility.dp2px(mContext, 40);
		dialog.getWindow().setAttributes(params);
		
		View view = getLayoutInflater().inflate(R.layout.dialog_task_sui,
				null);
		TextView textView = (TextView)view.findViewById(R.id.tv_name);
		textView.setText(tv_name);
		view.findViewById(R.id.btn_submit).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				buttonClick.onButtonClick(v,1);
				dialog.dismiss();
			}
		});
		view.findViewById(R.id.btn_cancal).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				buttonClick.onButtonClick(v,0);
				dialog.dismiss();
			}
		});
		dialog.setContentView(view);
		if (!isFinishing()) {
			dialog.show();
		}
 }
	 
	 
	 public void showCustomDialog(View view_1,final ButtonClick buttonClick) {
		 final Dialog dialog = new Dialog(mContext,
					R.style.dialog);
		    WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
		   // 控制宽度
			params.width = Utility.getsW(mActivity)- Utility.dp2px(mContext, 40);
			dialog.getWindow().setAttributes(params);
			View view = getLayoutInflater().inflate(R.layout.dialog_task_sui,
					null);
			LinearLayout llFp = (LinearLayout) view.findViewById(R.id.ll_fp);
			llFp.removeAllViews();
			// view_1 must not already have a parent, or addView throws IllegalStateException.
			// ll_fp is emptied first so only this view shows.
			llFp.addView(view_1);
			view.findViewById(R.id.btn_submit).setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					buttonClick.onButtonClick(v,1);
					dialog.dismiss();
				}
			});
			view.findViewById(R.id.btn_cancal).setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					buttonClick.onButtonClick(v,0);
					dialog.dismiss();
				}
			});
			dialog.setContentView(view);
			if (!isFinishing()) {
				dialog.show();
			}
	 }
	 
	 //获取评论内容
		public void getMsgcontent(final String type,HashMap<String, String> map,final LinearLayout ll_suggest,final String edit){
			// Stored in the field because showMsgContent and the error branch below render into
			// the container given here.
			this.ll_suggest = ll_suggest;
			FastHttp.ajax(P2PSURL.COMMENT_LIST, map, new AjaxCallBack() {
				@Override
				public void callBack(ResponseEntity textContext)  {
					// Both loading forms are ended, since either the in-page panel or dialog2 may
					// have been used.
					endDialog(true);
					endDialog(false);
					// A non-zero transport status switches to the in-page error panel. A server
					// status other than "0" just empties the list.
					if (textContext.getStatus() !=0) {
						NetErrorEndDialog(true);
					}else {
						HashMap<String, Object> content = JsonUtil.parseJsonFinal(
								textContext.getContentAsString(),mContext);
						if ("0".equals(content.get("status")+"")) {
							HashMap<String, Object> data = (HashMap<String, Object>) content.get("data");
							// For type "2" nothing is rendered. Otherwise the list is replaced and
							// drawn, and any cast or render failure is ignored.
							if (!"2".equals(type)) {
								try {
									jycontent_data.clear();
									jycontent_data.addAll((ArrayList<HashMap<String,Object>>)data.get("commentList"));
								    showMsgContent(jycontent_data, type,edit);
								}catch (Exception e) {

								}
							}
						}else {
							ll_suggest.removeAllViews();
						}
					}
				}

				@Override
				public boolean stop(int errorNo) {
					// Transport error codes are forwarded to baseHandler, which updates the
					// loading and error texts.
					baseHandler.sendEmptyMessage(errorNo);
					return false;
				}
			});
		}
		
		/**
		 * ll_suggest and ll_msgcontent are fields. This method clears the field ll_suggest, which
		 * getMsgcontent sets from its parameter.
		 */
		public void showMsgContent(ArrayList<HashMap<String, Object>> jycontent_data, String type,final String edit){
			// Each comment gets its own row, followed directly by rows for its replyList.
			ll_suggest.removeAllViews();
			for(int i=0;i<jycontent_data.size();i++){
				final HashMap<String, Object> item = jycontent_data.get(i);
				View view = getLayoutInflater().inflate(R.layout.item_ly_msg, null);
				TextView msg = (TextView) view.findViewById(R.id.msg_content);
				ImageView iv_dianz = (ImageView) view.findViewById(R.id.dianz_icon);
				LinearLayout ll_dz = (LinearLayout) view.findViewById(R.id.ll_dz);
				// Type "1" rows show the author avatar: the female placeholder for gender "2",
				// then the head_pic image. A failed load shows R.drawable.weimei.
				if ("1".equals(type)) {
					re_ld_pic = (RelativeLayout) view.findViewById(R.id.re_ld_pic);
					re_ld_pic.setVisibility(View.VISIBLE);
					final CircleImageView user_photo = (CircleImageView)view.findViewById(R.id.user_photo);
					if("2".equals(item.get("gender")+"")){
						user_photo.setImageResource(R.drawable.weimei_nv);
					}
					if (!Tools.isNull(Contants.HEAD_URL+item.get("head_pic"))) {
						loader.displayImage(Contants.HEAD_URL+item.get("head_pic"), user_photo, options, new ImageLoadingListener() {
							@Override
						    public void onLoadingStarted(String imageUri, View view) {
						    	
						    }
						    @Override
						    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
						    	user_photo.setImageResource(R.drawable.weimei);
						    }
						    @Override
						    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
						    	user_photo.setImageBitmap(loadedImage);
						    }
						    @Override
						    public void onLoadingCancelled(String imageUri, View view) {
						    	
						    }
						});
					}
				}
				TextView date = (TextView) view.findViewById(R.id.msg_time);
				TextView zan = (TextView) view.findViewById(R.id.zan_count);
				// Only the current user's own comments get a long-press delete, with the comment
				// id as the tag and the type under key1 for ShowdeleteLy.
				if(CtHelpApplication.getInstance().getUserInfo().getUser_id().equals(item.get("account_id")+"")){
					view.setTag(item.get("comment_id"));
					view.setTag(R.string.key1, type);
					view.setOnLongClickListener(new OnLongClickListener() {
						@Override
						public boolean onLongClick(View v) {
							ShowdeleteLy(v);
							return false;
						}
					});
				}
				// The praise row carries its count TextView and icon as tags, so its click can
				// point tv_zan and dianz_icon at this row before dianZan runs.
				ll_dz.setTag(item.get("comment_id"));
				ll_dz.setTag(R.string.key1, item.get("praise_count"));
				ll_dz.setTag(R.string.key2, zan);
				ll_dz.setTag(R.string.key3, iv_dianz);
				if ("1".equals(item.get("is_praise") + "")) {
					zan.setText("已赞" + item.get("praise_count"));
					iv_dianz.setImageResource(R.drawable.btn_zambia_pressed);
				}else{
					zan.setText("赞" + item.get("praise_count"));
					iv_dianz.setImageResource(R.drawable.btn_zambia_default);
				}
				ll_dz.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						tv_zan = (TextView) v.getTag(R.string.key2);
						dianz_icon = (ImageView) v.getTag(R.string.key3);
						dianZan(v.getTag()+"");
					}
				});

				ImageView img_ly = (ImageView) view.findViewById(R.id.img_ly);
				// The reply icon is hidden on the user's own comments. Its tags carry the reply
				// target ids that sendmsg reads from key5 and key6.
				if(CtHelpApplication.getInstance().getUserInfo().getUser_id().equals(item.get("account_id")+"")){
					img_ly.setVisibility(View.GONE);
				}
				img_ly.setTag(R.string.key1, item.get("comment_add_id")+"");
				// key2 is "0" for type "2" and "1" otherwise. Type "2" also hides the praise row.
				if ("2".equals(type)) {
					img_ly.setTag(R.string.key2, "0");
				}else{
					img_ly.setTag(R.string.key2, "1");
				}
				img_ly.setTag(R.string.key3, item.get("comment_add_id")+"");
				img_ly.setTag(R.string.key4, type);
				img_ly.setTag(R.string.key5, item.get("reply_comment_id")+"");
				img_ly.setTag(R.string.key6, item.get("account_role_id")+"");
				if ("2".equals(type)) {
					ll_dz.setVisibility(View.INVISIBLE);
				}
				img_ly.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						sendmsg(v,"回复",edit);
					}
				});
				// Comment content is rendered as HTML, so markup in the server text is
				// interpreted.
				msg.setText(Html.fromHtml(item.get("content")+""));
				date.setText(item.get("create_date")+"");
				if ("2".equals(type)) {
					ll_msgcontent.addView(view);
				}else{
					ll_suggest.addView(view);
				}
				// A missing or non-list replyList throws here and is ignored, leaving the parent
				// row without replies.
				try {
					ArrayList<HashMap<String,Object>> chatItems = (ArrayList<HashMap<String, Object>>) item.get("replyList");
					for(int j=0;j<chatItems.size();j++){
						View v1 = getLayoutInflater().inflate(R.layout.item_ly_msg, null);
						final HashMap<String, Object> atemp = chatItems.get(j);
						TextView msg1 = (TextView) v1.findViewById(R.id.msg_content);
						if ("1".equals(type)) {
							// For type "1", replies keep the avatar slot INVISIBLE, so they line
							// up as indented under the parent.
							re_ld_pic = (RelativeLayout) v1.findViewById(R.id.re_ld_pic);
							re_ld_pic.setVisibility(View.INVISIBLE);
						}
						if(CtHelpApplication.getInstance().getUserInfo().getUser_id().equals(atemp.get("account_id")+"")){
							v1.setTag(atemp.get("comment_id"));
							v1.setTag(R.string.key1, type);
							v1.setOnLongClickListener(new OnLongClickListener() {
								@Override
								public boolean onLongClick(View v) {
									ShowdeleteLy(v);
									return false;
								}
							});
						}
						TextView date1 = (TextView) v1.findViewById(R.id.msg_time);
						TextView zan1 = (TextView) v1.findViewById(R.id.zan_count);
						LinearLayout ll_dz1 = (LinearLayout) v1.findViewById(R.id.ll_dz);
						ImageView dianz_icon1 = (ImageView) v1.findViewById(R.id.dianz_icon);
						ImageView img_ly1 = (ImageView) v1.findViewById(R.id.img_ly);
						// On the user's own replies the praise and reply controls are GONE.
						if(CtHelpApplication.getInstance().getUserInfo().getUser_id().equals(atemp.get("account_id")+"")){
							ll_dz1.setVisibility(View.GONE);
							img_ly1.setVisibility(View.GONE);
						}
						msg1.setText(Html.fromHtml(atemp.get("content")+""));
						date1.setText(atemp.get("create_date")+"");
						zan1.setText("赞" + atemp.get("praise_count"));
						if ("2".equals(type)) {
							ll_dz1.setVisibility(View.INVISIBLE);
						}
						img_ly1.setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View arg0) {
								sendmsg(arg0,"回复",edit);
							}
						});
						img_ly1.setTag(R.string.key1, atemp.get("comment_add_id")+"");
						img_ly1.setTag(R.string.key2, "1");
						img_ly1.setTag(R.string.key3, atemp.get("comment_add_id")+"");
						img_ly1.setTag(R.string.key4, type);
						img_ly1.setTag(R.string.key5, atemp.get("reply_comment_id")+"");
						img_ly1.setTag(R.string.key6, atemp.get("account_role_id")+"");
						if ("1".equals(atemp.get("is_praise") + "")) {
							zan1.setText("已赞" + atemp.get("praise_count"));
							dianz_icon1.setImageResource(R.drawable.btn_zambia_pressed);
						}else{
							zan1.setText("赞" + atemp.get("praise_count"));
							dianz_icon1.setImageResource(R.drawable.btn_zambia_default);
						}
						ll_dz1.setTag(atemp.get("comment_id"));
						ll_dz1.setTag(R.string.key1, atemp.get("praise_count"));
						ll_dz1.setTag(R.string.key2, zan1);
						ll_dz1.setTag(R.string.key3, dianz_icon1);
						ll_dz1.setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View v) {
								tv_zan = (TextView) v.getTag(R.string.key2);
								dianz_icon = (ImageView) v.getTag(R.string.key3);
								dianZan(v.getTag()+"");
							}
						});
						// Replies go to ll_suggest for every type, unlike their parent rows.
						ll_suggest.addView(v1);
					}
				}catch (Exception e) {
					
				}
				
			}
		}
		
		public void ShowdeleteLy(View v){
			// The comment id and type come from the tags showMsgContent put on the long-pressed
			// row.
			final String commentId = v.getTag() + "";
			final String type = v.getTag(R.string.key1) + "";
			popview = LayoutInflater.from(this).inflate(R.layout.chat_delete_item, null);
			popWindow = new PopupWindow(popview, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, true);
			popWindow.setOutsideTouchable(true);
			popWindow.setBackgroundDrawable(new BitmapDrawable());
			TextView tv_delete = (TextView) popview.findViewById(R.id.btn_delete);
			TextView tv_delete_all = (TextView) popview.findViewById(R.id.btn_delete_all);
			tv_delete.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					popWindow.dismiss();
					// Opens the dialog2 loading window, which deleteLy dismisses when a response
					// arrives.
					showDialog(false, "删除中..");
					HashMap<String, String> map = new HashMap<String, String>();
					map.put("comment_id", commentId);
					deleteLy(commentId, type, map);
				}
			});
			// The popup's x offset is half of Utility.getsW(this). Its y offset lifts it above the
			// row by the row height plus 100 px, e.g. a 120 px row gives -220.
			popWindow.showAsDropDown(v, Utility.getsW(this)/2, -(v.getMeasuredHeight() + 100));
		}
		
		/**
		 * Posts the comment id to COMMENT_PRAISE. On success, the row last assigned to tv_zan and
		 * dianz_icon flips between liked and unliked using the server's new praise_count.
		 */
		public void dianZan(String id){
			HashMap<String, String> map = new HashMap<String, String>();
			map.put("comment_id", id);
			FastHttp.ajax(P2PSURL.COMMENT_PRAISE, map, new AjaxCallBack() {
				@Override
				public void callBack(ResponseEntity textContext)  {
					endDialog(true);
					if (textContext.getStatus() !=0) {
						NetErrorEndDialog(true);
					}else {
						HashMap<String, Object> content = JsonUtil.parseJsonFinal(
								textContext.getContentAsString(),mContext);
						if ("0".equals(content.get("status")+"")) {
							HashMap<String, Object> data = (HashMap<String, Object>) content.get("data");
							// The current label decides the direction: text containing "已赞"
							// becomes "赞<count>" with the default icon, and anything else becomes
							// "已赞<count>" with the pressed icon.
							if(tv_zan != null && (tv_zan.getText() + "").indexOf("已赞") != -1 ){
								tv_zan.setText("赞" + data.get("praise_count"));
								dianz_icon.setImageResource(R.drawable.btn_zambia_default);
							}else{
								tv_zan.setText("已赞" + data.get("praise_count"));
								dianz_icon.setImageResource(R.drawable.btn_zambia_pressed);
							}
						}else {
							ToastHelper.show(mActivity, content.get("msg") + "");
						}
					}
				}

				@Override
				public boolean stop(int errorNo) {
					baseHandler.sendEmptyMessage(errorNo);
					return false;
				}
			});
		}
		
		private void sendmsg(View v,String type,String edit){
			// Stores the reply target ids for the next reply. Input is then opened through
			// StartActivityManager.startActivityInput with 22 and the edit text.
			reply_comment_id = v.getTag(R.string.key5) + "";
			target_role_id = v.getTag(R.string.key6) + "";
			StartActivityManager.startActivityInput(mActivity, 22,edit);
		}	
		
		public void deleteLy(final String commentId, final String type, HashMap<String, String> map){
			FastHttp.ajax(P2PSURL.COMMENT_DEL, map, new AjaxCallBack() {
				@Override
				public void callBack(ResponseEntity textContext)  {
					// A transport failure shows the in-page error panel and leaves dialog2 up.
					// Otherwise a non-"0" status shows the server msg, and then dialog2 is
					// dismissed.
					if (textContext.getStatus() !=0) {
						NetErrorEndDialog(true);
					}else {
						HashMap<String, Object> content = JsonUtil.parseJsonFinal(
								textContext.getContentAsString(),mContext);
						if (!"0".equals(content.get("status")+"")) {
							ToastHelper.show(mActivity, content.get("msg") + "");
						}
						endDialog(false);
					}
				}

				@Override
				public boolean stop(int errorNo) {
					baseHandler.sendEmptyMessage(errorNo);
					return false;
				}
			});
		}
		
	public void setAnalyRanking(RadioButton rb_analy_ranking_ql,RadioButton rb_analy_ranking_qd) {
		// Every role entry is checked. A map with the value "regional_manager" or "sales_manager"
		// sets the first or second button text to its description, and later matches win. An empty
		// list changes nothing.
		for (int i = 0; i < CtHelpApplication.getInstance().getAuthRoleList().size(); i++) {
			if (CtHelpApplication.getInstance().getAuthRoleList().get(i).containsValue("regional_manager")) {
				rb_analy_ranking_ql.setText(CtHelpApplication.getInstance().getAuthRoleList().get(i).get("description") + "");
			}
			if (CtHelpApplication.getInstance().getAuthRoleList().get(i).containsValue("sales_manager")) {
				rb_analy_ranking_qd.setText(CtHelpApplication.getInstance().getAuthRoleList().get(i).get("description") + "");
			}
		}
	}
	
	
	public void stopLoad(XListView mProjectListView) {
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Date date = new Date();
		// Ends both the pull-to-refresh and load-more states, then stamps the current time as
		// "yyyy-MM-dd HH:mm:ss".
		mProjectListView.stopRefresh();
	    mProjectListView.stopLoadMore();
	    mProjectListView.setRefreshTime(simpleDateFormat.format(date));
	}
	
	public void setRight(String str, final TitleClick titClick) {
		btn_right.setText(str);
		btn_right.setVisibility(View.VISIBLE);
		findViewById(R.id.img_ok).setVisibility(View.GONE);
		// Each call replaces btn_right's click handler. titClick must not be null, or the tap
		// throws.
		btn_right.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				titClick.onRightClick(v);
			}
		});
	}
	
	@SuppressWarnings("unchecked")
	public <T extends View> T findView(int id){
		// The cast is unchecked here. A wrong T surfaces as a ClassCastException where the caller
		// assigns the result.
		return (T) super.findViewById(id);
	}
}
