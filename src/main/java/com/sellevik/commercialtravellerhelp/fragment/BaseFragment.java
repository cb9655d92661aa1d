/*
 * Provides the shared shell for the app's fragments. onCreateView inflates a common frame with a
 * header, a loading panel and a network-error panel, then adds the subclass's initView result into
 * the content container; onActivityCreated then calls initData. Subclasses drive the shell through
 * showDialog, endDialog and netError, which swap the visible panel, and through the header
 * setters. A broadcast receiver watches connectivity, marks the title when offline and reports the
 * state to an optional listener. baseHandler lets other code change the loading and error texts by
 * message code.
 */
package com.sellevik.commercialtravellerhelp.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.AnimationDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sellevik.commercialtravellerhelp.CtHelpApplication;
import com.sellevik.commercialtravellerhelp.R;
import com.sellevik.commercialtravellerhelp.utils.Contants;
import com.sellevik.commercialtravellerhelp.utils.ScreenUtils;
import com.sellevik.commercialtravellerhelp.view.MarqueeText;
import com.umeng.analytics.MobclickAgent;

public abstract class BaseFragment extends Fragment implements View.OnClickListener {
	public Activity mActivity;
	public Context mContext;
	private LinearLayout llLoading;
	private RelativeLayout reRight;
	private IntentFilter filter;
	private MarqueeText title;
	public ImageView imgRight;
	public LinearLayout ll_net_error;
	private RadioGroup rg_gp;
	public RadioButton rb_xw;
	public RadioButton rb_xs;
	public TextView tv_zs;
	public LinearLayout ll_head;
	public LinearLayout llNetErrorDbm;
	public LinearLayout llNetErrorTs;
	public LinearLayout bg_analysis;
	public RelativeLayout re_text;
	private ImageView img_title_right;
	public MarqueeText title_analysis;
	public LinearLayout ll_analysis;
	public LinearLayout ll_xl;
	public RelativeLayout rl_base_content;
	public RelativeLayout rl_left;
	public TextView tvRemindCount;
	private ImageView loadingbar;
	public TextView tvLoadingDesc;
	protected TextView tv_neterror_desc;
	private RelativeLayout ll_dialog;
	public ImageView icon_question;
	private RelativeLayout llLeft;
	/**
	 * Root of the frame inflated in onCreateView; hideHomeBar hides all of it, the subclass
	 * content included.
	 */
	public View view;
	/**
	 * Set by handler message 999 so that the next netError keeps the server-error text instead of
	 * the default; netError clears it after that single use.
	 */
	protected boolean isSerVerError;

	/**
	 * 折线切换成新版
	 */
	public void showNewAnalysis() {
		bg_analysis.setVisibility(View.VISIBLE);
		ll_analysis.setVisibility(View.VISIBLE);
		ll_xl.setVisibility(View.GONE);
		llLeft.setVisibility(View.GONE);
		if (ScreenUtils.isOpen("12")) {
			tv_zs.setVisibility(View.VISIBLE);
			rg_gp.setVisibility(View.GONE);
		}
	}

	/**
	 * 销量切换群组title
	 */
	public void hideGuoupTitle() {
		bg_analysis.setVisibility(View.INVISIBLE);
		ll_analysis.setVisibility(View.VISIBLE);
		ll_xl.setVisibility(View.GONE);
		llLeft.setVisibility(View.GONE);
		if (ScreenUtils.isOpen("12")) {
			tv_zs.setVisibility(View.INVISIBLE);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = getActivity();
		mActivity = getActivity();
		filter = new IntentFilter();
		filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
		filter.addAction("android.net.wifi.WIFI_STATE_CHANGED");
		filter.addAction(WifiManager.SUPPLICANT_CONNECTION_CHANGE_ACTION);
		// Contants.COUNT is registered, but the receiver skips that action.
		filter.addAction(Contants.COUNT);
		mContext.registerReceiver(receiver, filter);
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		mContext.unregisterReceiver(receiver);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflated with a null parent; the subclass content is later placed inside
		// rl_base_content.
		view = inflater.inflate(R.layout.fragment_base, null);
		ll_head = (LinearLayout) view.findViewById(R.id.ll_head);

		llNetErrorTs = (LinearLayout) view.findViewById(R.id.ll_net_error_ts);
		llNetErrorDbm = (LinearLayout) view.findViewById(R.id.ll_net_dbm_ts);
		// A tap opens the system wireless settings screen.
		llNetErrorTs.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(
						android.provider.Settings.ACTION_WIRELESS_SETTINGS);
				startActivity(intent);
			}
		});
		rl_base_content = (RelativeLayout) view
				.findViewById(R.id.rl_base_content);
		title = (MarqueeText) view.findViewById(R.id.title);
		icon_question = (ImageView) view.findViewById(R.id.icon_question);
		llLeft = (RelativeLayout) view.findViewById(R.id.ll_back);
		llLoading = (LinearLayout) view.findViewById(R.id.ll_loading);
		reRight = (RelativeLayout) view.findViewById(R.id.re_right);

		tvRemindCount = (TextView) view.findViewById(R.id.tv_remind_count); // 通知数量
		tvLoadingDesc = (TextView) view.findViewById(R.id.tv_loading_desc);
		tv_neterror_desc = (TextView) view.findViewById(R.id.tv_neterror_desc);
		imgRight = (ImageView) view.findViewById(R.id.img_right);
		re_text = (RelativeLayout) view.findViewById(R.id.re_text);
		img_title_right = (ImageView) view.findViewById(R.id.img_title_right);

		llLeft.setOnClickListener(this);
		reRight.setOnClickListener(this);

		ll_xl = (LinearLayout) view.findViewById(R.id.ll_xl);
		ll_xl.setOnClickListener(this);
		bg_analysis = (LinearLayout) view.findViewById(R.id.bg_analysis);
		rb_xw = (RadioButton) view.findViewById(R.id.rb_xw);
		rb_xs = (RadioButton) view.findViewById(R.id.rb_xs);
		tv_zs = (TextView) view.findViewById(R.id.tv_zs);
		rg_gp = (RadioGroup) view.findViewById(R.id.rg_gp);

		ll_analysis = (LinearLayout) view.findViewById(R.id.ll_analysis);
		ll_analysis.setOnClickListener(this);
		title_analysis = (MarqueeText) view.findViewById(R.id.title_analysis);
		ll_net_error = (LinearLayout) view.findViewById(R.id.net_error);
		ll_dialog = (RelativeLayout) view.findViewById(R.id.ll_content);
		loadingbar = (ImageView) view.findViewById(R.id.progressBar1);

		// Called only after every shell view is found, so initView may use setHomeTitle,
		// hideHomeLeft and the like; the result takes the content container's layout params.
		View view1 = initView(inflater);
		view1.setLayoutParams(rl_base_content.getLayoutParams());
		rl_base_content.addView(view1);
		// Found after initView returns, so rl_left is still null inside a subclass's initView.
		rl_left = (RelativeLayout) view.findViewById(R.id.rl_left_zw);
		return view;
	}

	public void setRightImg(int id) {
		imgRight.setImageResource(id);
	}

	public void showTitleImgRight() {
		img_title_right.setVisibility(View.VISIBLE);
	}

	public void showTitleDoctorRight() {
		// re_text appears only when the "screen" account assignment is granted, but the right
		// button is hidden in either case.
		if (CtHelpApplication.getInstance()
				.getAccountAssignment("screen")) {
			re_text.setVisibility(View.VISIBLE);
		}
		reRight.setVisibility(View.INVISIBLE);
	}

	public void hideTitleDoctorRight() {
		re_text.setVisibility(View.INVISIBLE);
	}

	public void hideHomeBar() {
		view.setVisibility(View.GONE);
	}

	public void hideHomeTitleBar() {
		ll_head.setVisibility(View.GONE);

	}

	public void hideHomeLeft() {
		llLeft.setVisibility(View.INVISIBLE);
	}

	public void hideHomeRight() {
		reRight.setVisibility(View.INVISIBLE);
	}

	/**
	 * Last title set; the receiver rebuilds the title from it, so the offline suffix is never
	 * added twice.
	 */
	private String title_s = "";

	public void setHomeTitle(String title_s) {
		this.title_s = title_s;
		title.setVisibility(View.VISIBLE);
		title.setText(title_s);
		// Both the normal and the analysis header show the same text.
		title_analysis.setText(title_s);
	}

	private BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// 只处理网络状态变化
			if (!Contants.COUNT.equals(intent.getAction())) {
				// Every handled action, Wi-Fi ones included, rechecks both Wi-Fi and mobile state
				// rather than reading the intent.
				try {
					ConnectivityManager connectivityManager = (ConnectivityManager) mContext
							.getSystemService(Context.CONNECTIVITY_SERVICE);
					NetworkInfo networkInfo = connectivityManager
							.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
					NetworkInfo activeNetInfo = connectivityManager
							.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
					// Online if either network is connected; for example, Wi-Fi off with mobile up
					// keeps the plain title and reports true.
					if (activeNetInfo.isConnected() || networkInfo.isConnected()) {
						title.setText(title_s);
						if (connected != null) {
							connected.setOnConnected(true);
						}
					} else if (!networkInfo.isConnected()
							&& !activeNetInfo.isConnected()) {
						// Offline only when both networks are down.
						title.setText(title_s + "(未连接)");
						if (connected != null) {
							connected.setOnConnected(false);
						}
					} else {
						title.setText(title_s);
						if (connected != null) {
							connected.setOnConnected(true);
						}
					}
				} catch (Exception e) {
					// Exceptions, such as a null NetworkInfo on a device lacking one of the
					// radios, are printed, and the title is left as it is.
					e.printStackTrace();
				}
			}
		}
	};

	private OnNetworkConnected connected;

	/**
	 * Called from onCreateView once the shell views are bound; returns the page content.
	 */
	public abstract View initView(LayoutInflater inflater);

	@Override
	public void onResume() {
		super.onResume();
		if (filter != null && receiver != null) {
			mContext.registerReceiver(receiver, filter);
		}
		// Umeng session timing, paired with the onPause call.
		MobclickAgent.onResume(mContext);// 统计时长
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(mContext);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		// initData runs before the superclass call, after the view hierarchy already exists.
		initData(savedInstanceState);
		super.onActivityCreated(savedInstanceState);
	}

	public abstract void initData(Bundle savedInstanceState);

	public void startActivity(Class c) {
		Intent intent = new Intent(mContext, c);
		startActivity(intent);
	}

	// dialog模块
	/**
	 * 加载中为false，加载结束或出错后为true
	 */
	public boolean isCanClick = false;

	/**
	 * Each view is null-checked, so a call before onCreateView does nothing instead of throwing;
	 * the animation cast requires the loading bar's drawable to be an AnimationDrawable.
	 */
	public void showDialog() {
		isCanClick = false;
		if (ll_dialog != null) {
			ll_dialog.setVisibility(View.VISIBLE);
		}
		if (rl_base_content != null) {
			rl_base_content.setVisibility(View.GONE);
		}
		if (ll_net_error != null) {
			ll_net_error.setVisibility(View.GONE);
		}
		if (loadingbar != null) {
			loadingbar.setVisibility(View.VISIBLE);
		}
		if (llLoading != null) {
			llLoading.setVisibility(View.VISIBLE);
		}

		if (loadingbar != null) {
			AnimationDrawable animationDrawable = ((AnimationDrawable) loadingbar
					.getDrawable());
			animationDrawable.start();
		}
	}

	/**
	 * Unlike showDialog, there are no null checks, so this is valid only after onCreateView.
	 */
	public void endDialog() {
		isCanClick = true;
		rl_base_content.setVisibility(View.VISIBLE);
		ll_dialog.setVisibility(View.GONE);
	}

	public void netError() {
		isCanClick = true;
		ll_dialog.setVisibility(View.VISIBLE);
		rl_base_content.setVisibility(View.GONE);
		loadingbar.setVisibility(View.GONE);
		llLoading.setVisibility(View.GONE);
		ll_net_error.setVisibility(View.VISIBLE);
		if (!isSerVerError) {// 服务器错误时已设置过提示文案
			tv_neterror_desc.setText("请检查下您的手机网络信号\n再尝试刷新下");
		}
		isSerVerError = false;
		// The click listener is replaced on each call; a tap restores the loading indicator, calls
		// tryAgin if it is set, then shows the loading panel.
		ll_net_error.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				loadingbar.setVisibility(View.VISIBLE);
				llLoading.setVisibility(View.VISIBLE);
				ll_net_error.setVisibility(View.GONE);
				if (tryAgin != null) {
					tryAgin.onClickTryAgin(v);
				}
				// The loading panel stays up until the retried request calls endDialog or
				// netError.
				showDialog();
			}
		});
	}

	/**
	 * Optional; without it, a retry tap only shows the loading panel.
	 */
	private TryAgin tryAgin;

	public void setTryAgin(TryAgin tryAgin) {
		this.tryAgin = tryAgin;
	}

	public interface TryAgin {
		public void onClickTryAgin(View view);
	}

	int pp = 0;

	/**
	 * Receives true when Wi-Fi or mobile is connected and false when neither is.
	 */
	public interface OnNetworkConnected {
		public void setOnConnected(boolean b);
	}

	public void setOnNetworkConnected(OnNetworkConnected connected) {
		this.connected = connected;
	}

	/**
	 * Code 888 sets the loading description; code 999 sets the server-error text and flags it for
	 * netError. Any other code is ignored.
	 */
	public Handler baseHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case 888:
					tvLoadingDesc.setText("正在读取服务器信息..");
					break;
				case 999:
					isSerVerError = true;
					tv_neterror_desc.setText("服务器内部错误");
					break;
			}
		}
	};
}
