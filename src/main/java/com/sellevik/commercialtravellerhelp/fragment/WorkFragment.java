package com.sellevik.commercialtravellerhelp.fragment;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.NotificationCompat;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;

import com.badgenumber.BadgeNumberManager;
import com.badgenumber.BadgeNumberManagerXiaoMi;
import com.common.internet.AjaxCallBack;
import com.common.internet.FastHttp;
import com.common.internet.ResponseEntity;
import com.sellevik.commercialtravellerhelp.CtHelpApplication;
import com.sellevik.commercialtravellerhelp.R;
import com.sellevik.commercialtravellerhelp.activity.activities.WebViewActivity;
import com.sellevik.commercialtravellerhelp.activity.audit.AppAuditMainActivity;
import com.sellevik.commercialtravellerhelp.activity.businessaffairs.BusinessPharmacysalesActivity;
import com.sellevik.commercialtravellerhelp.activity.businessaffairs.LinkApproveActivity;
import com.sellevik.commercialtravellerhelp.activity.businesspayment.BusinessOrderActivity;
import com.sellevik.commercialtravellerhelp.activity.checkknowledge.KnowledgeMain;
import com.sellevik.commercialtravellerhelp.activity.cloudVisit.DbArticleActivity;
import com.sellevik.commercialtravellerhelp.activity.cloudVisit.DbQuestionActivity;
import com.sellevik.commercialtravellerhelp.activity.dailyattendance.DailyAttendanceActivity;
import com.sellevik.commercialtravellerhelp.activity.doctordatabase.DoctorDBListActivity;
import com.sellevik.commercialtravellerhelp.activity.hospital.HospDevelopPageActivity;
import com.sellevik.commercialtravellerhelp.activity.hospital.NearByClientActivity;
import com.sellevik.commercialtravellerhelp.activity.hospital.PublicClientActivity;
import com.sellevik.commercialtravellerhelp.activity.illness.IllnessPageActivity;
import com.sellevik.commercialtravellerhelp.activity.indexdown.BusinessIndexDownActivity;
import com.sellevik.commercialtravellerhelp.activity.indexdown.WarningActivity;
import com.sellevik.commercialtravellerhelp.activity.investment.task.ChainPageActivity;
import com.sellevik.commercialtravellerhelp.activity.investment.task.CreateInvestClientTaskActivity;
import com.sellevik.commercialtravellerhelp.activity.main.HomePage2Activity;
import com.sellevik.commercialtravellerhelp.activity.main.MyTaskPlanActivity;
import com.sellevik.commercialtravellerhelp.activity.message.LetterInsideSayActivity;
import com.sellevik.commercialtravellerhelp.activity.news.NewsListActivity;
import com.sellevik.commercialtravellerhelp.activity.personal.Accountsecurity_2Activity;
import com.sellevik.commercialtravellerhelp.activity.personal.AddressBookActivity;
import com.sellevik.commercialtravellerhelp.activity.pharmacy.PharmacyHdActivity;
import com.sellevik.commercialtravellerhelp.activity.pharmacy.PharmacySelectHospActivity;
import com.sellevik.commercialtravellerhelp.activity.pharmacy.ZsSelectDoctorActivity;
import com.sellevik.commercialtravellerhelp.activity.resourcepool.PoolActivity;
import com.sellevik.commercialtravellerhelp.activity.sales.EstimateSalesListActivity;
import com.sellevik.commercialtravellerhelp.activity.sales.SalesGoodsActivity;
import com.sellevik.commercialtravellerhelp.activity.schedule.CreateScheduleActivity;
import com.sellevik.commercialtravellerhelp.activity.schedule.ScheduleListActivity;
import com.sellevik.commercialtravellerhelp.activity.statisticalandranking.TaskCountDetailsActivity;
import com.sellevik.commercialtravellerhelp.activity.studyPlatform.PollVoidePageActivity;
import com.sellevik.commercialtravellerhelp.activity.studyPlatform.StudyCheckActivity;
import com.sellevik.commercialtravellerhelp.activity.task.TaskRoleListActivity;
import com.sellevik.commercialtravellerhelp.activity.tot.TerritoryPageActivity;
import com.sellevik.commercialtravellerhelp.activity.visit.FeedBackGtsyActivity;
import com.sellevik.commercialtravellerhelp.activity.visit.SalesGeActivity;
import com.sellevik.commercialtravellerhelp.activity.work.TodayWorkActivity;
import com.sellevik.commercialtravellerhelp.activity.work.WorkReportTimeActivity;
import com.sellevik.commercialtravellerhelp.activity.workstatement.ConclusionActivity;
import com.sellevik.commercialtravellerhelp.activity.workstatement.DayWorkActivity;
import com.sellevik.commercialtravellerhelp.activity.workstatement.WeekhtmlActivity;
import com.sellevik.commercialtravellerhelp.activity.xhg.XhgPageActivity;
import com.sellevik.commercialtravellerhelp.activity.ylq.YlqPageActivity;
import com.sellevik.commercialtravellerhelp.adapter.HomePage1Adapter;
import com.sellevik.commercialtravellerhelp.entity.HomeFun;
import com.sellevik.commercialtravellerhelp.sqlite.OutLineDao;
import com.sellevik.commercialtravellerhelp.utils.JsonUtil;
import com.sellevik.commercialtravellerhelp.utils.P2PSURL;
import com.sellevik.commercialtravellerhelp.utils.ScreenUtils;
import com.sellevik.commercialtravellerhelp.utils.StartActivityManager;
import com.sellevik.commercialtravellerhelp.utils.Tools;
import com.sellevik.commercialtravellerhelp.utils.UpdateManager;
import com.sellevik.commercialtravellerhelp.utils.Utility;
import com.sellevik.commercialtravellerhelp.view.MyGridView1;
import com.sellevik.commercialtravellerhelp.view.ToastHelper;
import com.permission.AndPermission;
import com.permission.Permission;
import com.permission.PermissionListener;
import com.zxing.activity.CaptureActivity;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

/**
 * Home work tab: a banner WebView, shortcut tiles, and a grid of functions keyed by fun_id.
 * Red-dot counts come from the server each time the tab becomes visible.
 */
public class WorkFragment extends BaseFragment implements AdapterView.OnItemClickListener, BaseFragment.OnNetworkConnected {
	private Dialog dialog;
	private ScrollView scrollView;
	/**
	 * This initial value is replaced in initView. It is used only if that rebuild throws, for
	 * example when no user info is loaded yet.
	 */
	private String bannerUrl = ScreenUtils.isCompanyCode("is_jichuan") ?
			"2131558459/wap/modules/banner/banner.html?company_id=" + CtHelpApplication.getInstance().getCompany_id() +
					"&account_id=" + CtHelpApplication.getInstance().getUserInfo().getUser_id() +
					"&company_code=" + CtHelpApplication.getInstance().getCompany_code() :
			"2131558458/wap/modules/banner/banner.html?company_id=" + CtHelpApplication.getInstance().getCompany_id() +
					"&account_id=" + CtHelpApplication.getInstance().getUserInfo().getUser_id() +
					"&company_code=" + CtHelpApplication.getInstance().getCompany_code() + "&system=1"
			;
	protected TextView tv_notice_count, notice_count_zsfx, notice_count_jrxc;
	private WebView webView;
	private Button pb_web;
	private OutLineDao dao;
	private HashMap<String, String> values_count = new HashMap<String, String>();
	private View view1;
	private PopupWindow pop1;
	private boolean isConnected = false;

	/**
	 * Handles taps on the fixed shortcut tiles and the banner retry button. Fast repeated taps are
	 * dropped by isFastDoubleClick.
	 */
	@Override
	public void onClick(View v) {
		if (Utility.isFastDoubleClick()) {
			return;
		}
		Intent intent;
		switch (v.getId()) {
			case R.id.ll_dtmm:
				Tools.setClickListener(mActivity, "securityVerification", "ID_1000006");
				// The camera permission is requested under code 500; the listener opens the
				// scanner when it is granted.
				AndPermission.with(mActivity)
						.requestCode(500)
						.permission(Permission.CAMERA)
						.callback(listener)
						.start();
				break;
			case R.id.ll_experience_sharing:
				Tools.setClickListener(mActivity, "experienceSharing", "ID_1000005");
				Utility.upDataClickSize(90011, mContext);
				intent = new Intent();
				intent.setClass(mActivity, NewsListActivity.class);
				// The title comes from the tile's second child view, so these tiles must be a
				// LinearLayout whose child at index 1 is a TextView. Otherwise the cast throws.
				intent.putExtra("title",
						"" + ((TextView) (((LinearLayout) v).getChildAt(1))).getText());
				intent.putExtra("type", "2");
				startActivity(intent);
				break;

			case R.id.ll_notice:
				Tools.setClickListener(mActivity, "notice", "ID_1000004");
				Utility.upDataClickSize(90010, mContext);
				intent = new Intent();
				intent.setClass(mActivity, NewsListActivity.class);
				intent.putExtra("title",
						"" + ((TextView) (((LinearLayout) v).getChildAt(1))).getText());
				intent.putExtra("type", "3");
				startActivity(intent);
				break;

			case R.id.ll_news://新闻资讯
				Tools.setClickListener(mActivity, "news", "ID_1000003");
				Utility.upDataClickSize(90009, mContext);
				intent = new Intent();
				intent.setClass(mActivity, NewsListActivity.class);
				intent.putExtra("title",
						"" + ((TextView) (((LinearLayout) v).getChildAt(1))).getText());
				intent.putExtra("type", "1");
				startActivity(intent);
				break;
			case R.id.ll_works://今日任务
				HashMap map0 = new HashMap();
				map0.put("click", "todayTask");
				Utility.upDataClickSize(90001, mContext);
				startActivity(new Intent(mActivity, TodayWorkActivity.class));
				break;
			case R.id.re_right:
				Tools.setClickListener(mActivity, "letterInsideActivity", "ID_1000008");//消息提醒
				startActivity(LetterInsideSayActivity.class);
				break;
			case R.id.ll_back:
				Tools.setClickListener(mActivity, "addressBook", "ID_1000007");//通讯录
				intent = new Intent();
				intent.setClass(mActivity, AddressBookActivity.class);
				intent.putExtra("target_role_id", CtHelpApplication.getInstance().getUserInfo().getParent_id());
				startActivity(intent);
				break;
			// A retry is allowed only after a load error was recorded.
			// On reconnect, setOnConnected clears isLoadError first.
			case R.id.pb_web:
				if (isLoadError) {
					isLoadError = false;
					pb_web.setBackgroundResource(R.drawable.webview_loading);
					webView.loadUrl(bannerUrl);
				}
				break;
			default:
				break;
		}
	}

	private void showpop() {
		if (view1 == null) {
			view1 = View.inflate(getActivity(), R.layout.popview_home, null);
		}
		view1.findViewById(R.id.tv_xxtx).setOnClickListener(this);
		view1.findViewById(R.id.tv_rwjy).setOnClickListener(this);
		if (pop1 == null) {
			pop1 = new PopupWindow(view1, -2, -2, true);
		}
		pop1.setContentView(view1);
		pop1.setBackgroundDrawable(new BitmapDrawable());
		pop1.showAsDropDown(imgRight);
	}

	/**
	 * Unregisters the receiver registered in initView and stops the repeating network-status
	 * messages, so they no longer touch this view's widgets.
	 */
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		if (receiver != null) {
			mActivity.unregisterReceiver(receiver);
		}
		if (handler != null) {
			handler.removeCallbacksAndMessages(null);
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (handler != null) {
			handler.removeCallbacksAndMessages(null);
		}
	}

	private boolean isLoadError = false;
	BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			intent.getAction();
		}
	};
	@SuppressLint({"SetJavaScriptEnabled", "NewApi", "HandlerLeak"})
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 1) {
				handler.sendEmptyMessageDelayed(1, 1000);//每秒检测一次手机卡自身网络状态
				if (CtHelpApplication.getInstance().dbmStatus && llNetErrorTs.getVisibility() != View.VISIBLE) {
					llNetErrorDbm.setVisibility(View.VISIBLE);
				} else {
					llNetErrorDbm.setVisibility(View.GONE);
				}
			}

			super.handleMessage(msg);
		}
	};

	Runnable runnable = new Runnable() {
		public void run() {
			webView.loadUrl(bannerUrl);
		}
	};

	@Override
	public View initView(LayoutInflater inflater) {
		View view = inflater.inflate(R.layout.fragment_work, null);
		setOnNetworkConnected(this);
		dao = new OutLineDao(mContext);
		// Rebuilds the banner URL with the current company and user. Any exception keeps the field
		// initializer's URL. Only the non-"is_jichuan" field value carries "&system=1"; this
		// rebuilt URL never does.
		try {
			bannerUrl = ScreenUtils.isCompanyCode("is_jichuan") ?
					getResources().getString(R.string.baseurl) + "/wap/modules/banner/banner.html?company_id=" +
							CtHelpApplication.getInstance().getCompany_id() +
							"&account_id=" + CtHelpApplication.getInstance().getUserInfo().getUser_id() +
							"&company_code=" + CtHelpApplication.getInstance().getCompany_code() :
					"https://api.service-host.example/wap/modules/banner/banner.html?company_id=" +
							CtHelpApplication.getInstance().getCompany_id() +
							"&account_id=" + CtHelpApplication.getInstance().getUserInfo().getUser_id() +
							"&company_code=" + CtHelpApplication.getInstance().getCompany_code();
		} catch (Exception e) {
		}
		tv_notice_count = (TextView) view.findViewById(R.id.notice_count);
		notice_count_zsfx = (TextView) view.findViewById(R.id.notice_count_zsfx);
		notice_count_jrxc = (TextView) view.findViewById(R.id.notice_count_jrxc);

		webView = (WebView) view.findViewById(R.id.wv_banner);
		webView.setVerticalScrollBarEnabled(false);
		webView.setHorizontalScrollBarEnabled(false);
		pb_web = (Button) view.findViewById(R.id.pb_web);
		view.findViewById(R.id.ll_news)
				.setOnClickListener(this);
		view.findViewById(R.id.ll_works)
				.setOnClickListener(this);
		view.findViewById(R.id.ll_notice)
				.setOnClickListener(this);
		view.findViewById(R.id.ll_experience_sharing)
				.setOnClickListener(this);
		view.findViewById(R.id.ll_dtmm)
				.setOnClickListener(this);

		Tools.setViewShowStyle(mActivity, view.findViewById(R.id.web1), 240, 640);
		// This receiver is registered on every initView and unregistered in onDestroyView, so the
		// two calls must stay paired per view lifetime.
		IntentFilter filter = new IntentFilter("recivece_msg");
		mActivity.registerReceiver(receiver, filter);
		initWebView();
		setHomeTitle(Tools.setTitleTime());
		scrollView = (ScrollView) view.findViewById(R.id.scroll);
		scrollView.smoothScrollTo(0, 20);
		// While a finger is down on the banner, the ScrollView is told not to steal the touch, so
		// horizontal swipes reach the page. ACTION_UP gives interception back. Returning false
		// lets the WebView still handle the event.
		webView.setOnTouchListener(new View.OnTouchListener() {
			@Override public boolean onTouch(View view, MotionEvent motionEvent) {
				if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
					scrollView.requestDisallowInterceptTouchEvent(false);
				} else {
					scrollView.requestDisallowInterceptTouchEvent(true);
				}
				return false;
			}
		});
		initHomeNav(view);
		return view;
	}

	@Override
	public void initData(Bundle savedInstanceState) {
	}

	private void initHomeNav(View view) {
		MyGridView1 gridView = (MyGridView1) view.findViewById(R.id.bk_gridview);
		gridView.setVerticalScrollBarEnabled(true);

		adapter = new HomePage1Adapter(CtHelpApplication.getInstance().getHome_fun(), mContext, 0);
		initViewHead(adapter, view);
		gridView.setVerticalSpacing(0);
		gridView.setHorizontalSpacing(0);
		gridView.setOnItemClickListener(this);
		gridView.setAdapter(adapter);
	}

	private HomePage1Adapter adapter;

	private void initViewHead(HomePage1Adapter adapter, View view) {
		TextView tv_jyfx = (TextView) view.findViewById(R.id.tv_jyfx);
		TextView tv_xwzx = (TextView) view.findViewById(R.id.tv_xwzx);
		TextView tv_tzgg = (TextView) view.findViewById(R.id.tv_tzgg);
		TextView tv_dtmm = (TextView) view.findViewById(R.id.tv_dtmm);
		TextView tv_jrrw = (TextView) view.findViewById(R.id.tv_jrrw);
		// The tile text size scales with screen width: (width - 70dp) / 35. For example, 1080px
		// wide with 70dp = 210px gives 870 / 35 ≈ 24.9. Anything above 16 is clamped down to 14,
		// so most devices get 14.
		float textSize = (Utility.getsW(mContext) - Utility.dp2px(mContext, 70.0F)) / 35.0F;
		if (textSize > 16) {
			textSize = 14;
		}
		tv_jyfx.setTextSize(textSize);
		tv_jrrw.setTextSize(textSize);
		tv_xwzx.setTextSize(textSize);
		tv_tzgg.setTextSize(textSize);
		tv_dtmm.setTextSize(textSize);
	}

	@SuppressWarnings({"deprecation", "deprecation"})
	@SuppressLint("SetJavaScriptEnabled") private void initWebView() {
		webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
		webView.clearCache(true);
		webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
		webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
		webView.getSettings().setJavaScriptEnabled(true);
		if (Build.VERSION.SDK_INT >= 21) {
			webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);//不拦截加载的图片
		}
		webView.setWebViewClient(new WebViewClient() {
			@Override public void onPageStarted(WebView view, String url, Bitmap favicon) {
				pb_web.setVisibility(View.VISIBLE);
			}

			// The loading button is hidden only on a clean load; after an error it stays visible
			// as the tap-to-retry image.
			@Override public void onPageFinished(WebView view, String url) {       //页面加载完成
				if (!isLoadError) {
					pb_web.setVisibility(View.GONE);
				}
			}

			// Every link in the banner opens in a separate WebViewActivity instead of navigating
			// inside the banner. Taps within 2000 ms of the last one are swallowed, but still
			// return true so the banner never navigates.
			@Override public boolean shouldOverrideUrlLoading(WebView view, String url) {
				if (Utility.isFastDoubleClick(2000)) {
					return true;
				}
				Intent intent = new Intent(mActivity, WebViewActivity.class);
				intent.putExtra("url", url);
				startActivity(intent);
				return true;
			}

			// The error flag set here keeps the failure image visible through onPageFinished until
			// a reconnect or a retry clears it.
			@Override public void onReceivedError(WebView view, int errorCode, String description,
			                                      String failingUrl) {
				pb_web.setVisibility(View.VISIBLE);
				pb_web.setBackgroundResource(R.drawable.webview_fail);
				isLoadError = true;
			}
		});
		// This Handler is separate from the message-1 loop, so onDestroyView does not cancel this
		// delayed post.
		new Handler().postDelayed(runnable, 1000);
	}

	@Override
	public void onResume() {
		super.onResume();
		userRemindCount();
	}

	/**
	 * Dispatches a grid tile by its fun_id. The HomeFun comes from the view tag under
	 * R.string.key1, so the adapter must set that tag or homeFun is null here. Any id not listed
	 * falls to default, which runs a version check instead. Group ids such as 10100, 10200, 10300
	 * and 10400 open a sub menu of their children.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (Utility.isFastDoubleClick()) {
			return;
		}
		HomeFun homeFun = (HomeFun) view.getTag(R.string.key1);
		// The click is counted for every id before dispatch, including ids that do nothing.
		Utility.upDataClickSize(homeFun.getFun_id(), mContext);
		Intent intent = new Intent();
		switch (homeFun.getFun_id()) {
			case 10599:
				showSubMenu(homeFun.getFun_name(), homeFun.getSubFuns());
				break;
			case 10600:
				Tools.setClickListener(mActivity, "Terminal_log", "ID_1000070");
				intent.setClass(mContext, TaskCountDetailsActivity.class);
				startActivity(intent);
				break;
			case 10100://药店
				Tools.setClickListener(mActivity, "pharmacy", "ID_1000021");
				showSubMenu(homeFun.getFun_name(), homeFun.getSubFuns());
				break;
			case 10101:
				Tools.setClickListener(mActivity, "pharmacy_terminal", "ID_1000022");//药店终端
				StartActivityManager
						.startHospitalHomeListActivity(mActivity, 2, 1, false, false, false);
				break;
			case 10102:
				Tools.setClickListener(mActivity, "create_pharmacy_visit", "ID_1000023");
				StartActivityManager
						.startCreateTaskActivity(mActivity, "1", 1, null, "1",
								false, "", false);
				break;
			case 10103:
				Tools.setClickListener(mActivity, "pharmacy_visit", "ID_1000024");
				StartActivityManager
						.startHospitalHomeListActivity(mActivity, 0, 1, false, false, false);
				break;
			case 10104:
				Tools.setClickListener(mActivity, "pharmacy_association", "ID_1000025");
				StartActivityManager
						.startHospitalHomeListActivity(mActivity, 1, 1, false, false, false);
				break;
			case 10105:
				Tools.setClickListener(mActivity, "pharmacy_visiting_index", "ID_1000025");
				StartActivityManager
						.startTaskIndexDown(mActivity, "1", "", "3");
				break;
			case 10106:
				Tools.setClickListener(mActivity, "pharmacy_weekly", "ID_1000027");
				if (CtHelpApplication.getInstance().getAccountAssignment("screen")) {
					StartActivityManager.startTerminlLogListActivity(mActivity, "",
							"1", "2");//工作管理-工作汇报-周报
				} else {
					StartActivityManager.startWeeklyActivity(mActivity, "1",
							CtHelpApplication.getInstance().getUserInfo().getRole_id(), "");//工作管理-工作汇报-周报
				}
				break;
			case 10107:
				Tools.setClickListener(mActivity, "pharmacy_monthly", "ID_1000028");
				StartActivityManager.startMonthlyActivity(mActivity, "1");//工作管理-工作汇报-月报
				break;
			case 10108:
				Tools.setClickListener(mActivity, "pharmacy_self_report", "ID_1000029");
				if (CtHelpApplication.getInstance().getAccountAssignment("reportOneEdit")) {
					StartActivityManager.startTerminalSalesListActivity(mActivity, "1",
							CtHelpApplication.getInstance().getUserInfo().getUser_id(),
							CtHelpApplication.getInstance().getUserInfo().getRole_id());
				} else {
					StartActivityManager.startReportGoodsAndClientActivity(mActivity,
							CtHelpApplication.getInstance().getUserInfo().getRole_id(),
							Calendar.getInstance().get(Calendar.YEAR) + "", "", 0, "1", "1", "",
							null, null, null, "name", true);
				}
				break;
			case 10109://创建药店协访任务
				Tools.setClickListener(mActivity, "create_pharmacy_association", "ID_1000062");
				StartActivityManager.startCreateTaskActivity(mActivity,
						"2", 1, null, "1", false, "", false);
				break;
			case 10110:
				Tools.setClickListener(mActivity, "drugstore_sales_target", "ID_1000031");
				StartActivityManager.startSalesIndexActivity(mActivity,
						"1", "1",
						CtHelpApplication.getInstance().getUserInfo().getRole_id(),
						Calendar.getInstance().get(Calendar.YEAR) + "", "", 0, 1, "", "" + 1, null,
						null, null, 1);
				break;
			case 10111:
				Tools.setClickListener(mActivity, "pharmacy_value_index", "ID_1000032");
				StartActivityManager.startSalesIndexActivity(mActivity,
						"1", "1",
						CtHelpApplication.getInstance().getUserInfo().getRole_id(),
						Calendar.getInstance().get(Calendar.YEAR) + "", "", 0, 2, "", "" + 2, null,
						null, null, 1);
				break;
			case 10112:
				StartActivityManager.startHospitalHomeListActivity(mActivity, 0, 1, false, false, true);
				break;
			case 10113:
				StartActivityManager.startHospitalHomeListActivity(mActivity, 1, 1, false, false, true);
				break;
			case 10114:
				StartActivityManager.startTaskApprovalList(mActivity, "", "0", false);//进入待审批列表
				break;
			case 10115:
				StartActivityManager.startTaskApprovalRoleList(mActivity, "", 1);
				break;
			case 10116:
				StartActivityManager.startTaskApprovalList(mActivity, "", "0", false);//进入待审批列表
				break;
			case 10117:
				StartActivityManager.startTaskApprovalRoleList(mActivity, "", 1);
				break;
			case 10118:
				StartActivityManager.startMarketingActivity(mActivity);
				break;
			case 10123:
				startActivity(new Intent(mActivity, SalesGeActivity.class));
				break;
			case 10124:
				startActivity(new Intent(mActivity, ChainPageActivity.class));
				break;
			case 10125:
				startActivity(PublicClientActivity.class);
				break;
			case 10200://医院
				Tools.setClickListener(mActivity, "hospital", "ID_1000009");
				showSubMenu(homeFun.getFun_name(), homeFun.getSubFuns());
				break;
			case 10201:
				Tools.setClickListener(mActivity, "hospital_terminal", "ID_1000010");//终端医院
				StartActivityManager.startHospitalHomeListActivity(mActivity, 2,
						2, false, false, false);
				break;
			case 10202:
				Tools.setClickListener(mActivity, "create_hospital_visit", "ID_1000061");
				StartActivityManager
						.startCreateTaskActivity(mActivity, "1", 2, null, "1",
								false, "", false);
				break;
			case 10203:
				Tools.setClickListener(mActivity, "hospital_visit", "ID_1000011");
				StartActivityManager.startHospitalHomeListActivity(mActivity, 0,
						2, false, false, false);
				break;
			case 10204:
				Tools.setClickListener(mActivity, "hospital_association_interview", "ID_1000012");
				StartActivityManager
						.startHospitalHomeListActivity(mActivity, 1,
								2, false, false, false);
				break;
			case 10205:
				Tools.setClickListener(mActivity, "outside_the_hospital", "ID_1000013");
				StartActivityManager
						.startHospitalHomeListActivity(mActivity, 3,
								2, false, false, false);
				break;
			case 10206:
				Tools.setClickListener(mActivity, "doctor_library", "ID_1000015");
				startActivity(DoctorDBListActivity.class);
				break;
			case 10207:
				Tools.setClickListener(mActivity, "hospital_visiting_index", "ID_1000016");
				StartActivityManager.startTaskIndexDown(mActivity, "2", "", "1");
				break;
			case 10208:
				Tools.setClickListener(mActivity, "hospital_weekly", "ID_1000017");
				if (CtHelpApplication.getInstance().getAccountAssignment("screen")) {
					StartActivityManager.startTerminlLogListActivity(mActivity, "",
							"2", "2");//工作管理-工作汇报-周报
				} else {
					StartActivityManager.startWeeklyActivity(mActivity, "2",
							CtHelpApplication.getInstance().getUserInfo().getRole_id(), "");//工作管理-工作汇报-周报
				}
				break;
			case 10209:
				Tools.setClickListener(mActivity, "hospital_monthly", "ID_1000018");
				StartActivityManager.startMonthlyActivity(mActivity, "2");//工作管理-工作汇报-月报
				break;
			case 10210:
				Tools.setClickListener(mActivity, "hospital_self_report", "ID_1000019");
				if (CtHelpApplication.getInstance().getAccountAssignment("reportTwoEdit")) {
					StartActivityManager.startTerminalSalesListActivity(mActivity, "2",
							CtHelpApplication.getInstance().getUserInfo().getUser_id(),
							CtHelpApplication.getInstance().getUserInfo().getRole_id());
				} else {
					StartActivityManager.startReportGoodsAndClientActivity(mActivity,
							CtHelpApplication.getInstance().getUserInfo().getRole_id(),
							Calendar.getInstance().get(Calendar.YEAR) + "", "", 0, "2", "1", "",
							null, null, null, "", true);
				}
				break;
			case 10211:
				Tools.setClickListener(mActivity, "outside_the_hospital_visit", "ID_1000014");
				StartActivityManager.startHospitalHomeListActivity(mActivity, 4,
						2, false, false, false);
				break;
			case 10212:
				Tools.setClickListener(mActivity, "outside_the_hospital", "ID_1000013");
				StartActivityManager
						.startCreateTaskActivity(mActivity, "3", 2, null, "1",
								false, "", false);
				break;
			case 10215:
				Tools.setClickListener(mActivity, "hospital_sales_quantity_index", "ID_1000014");//销售数量指数查阅
				StartActivityManager.startSalesIndexActivity(mActivity,
						"2", "1",
						CtHelpApplication.getInstance().getUserInfo().getRole_id(),
						Calendar.getInstance().get(Calendar.YEAR) + "", "", 0, 1, "", "" + 1, null,
						null, null, 1);
				break;

			case 10216:
				Tools.setClickListener(mActivity, "hospital_sales_amount_index", "ID_1000043");//销售金额指数查阅
				StartActivityManager.startSalesIndexActivity(mActivity,
						"2", "1",
						CtHelpApplication.getInstance().getUserInfo().getRole_id(),
						Calendar.getInstance().get(Calendar.YEAR) + "", "", 0, 2, "", "" + 2, null,
						null, null, 1);
				break;
			case 10217:
				startActivity(new Intent(mActivity, ZsSelectDoctorActivity.class));
				break;
			case 10218:
				if (CtHelpApplication.getInstance().getAccountAssignment("reportTwoEdit")) {
					startActivity(SalesGoodsActivity.class);
				} else {
					StartActivityManager.startReportValueActiivty(mActivity, "");
				}
				break;
			case 10219:
				startActivity(new Intent(mActivity, EstimateSalesListActivity.class));
				break;
			case 10222:
				startActivity(HospDevelopPageActivity.class);
				break;
			case 10300:
				Tools.setClickListener(mActivity, "commercial_tenant", "ID_1000033");
				showSubMenu(homeFun.getFun_name(), homeFun.getSubFuns());
				break;
			case 10301:
				Tools.setClickListener(mActivity, "business_file", "ID_1000034");
				StartActivityManager.startHospitalHomeListActivity(mActivity, 2,
						3, true, false, false);
				break;
			case 10302:
				Tools.setClickListener(mActivity, "business_visti", "ID_1000035");
				StartActivityManager.startHospitalHomeListActivity(mActivity, 0,
						3, true, false, false);
				break;
			case 10303:
				Tools.setClickListener(mActivity, "business_association_interview", "ID_1000036");
				StartActivityManager.startHospitalHomeListActivity(mActivity, 1,
						3, true, false, false);
				break;
			case 10305:
				Tools.setClickListener(mActivity, "business_weekly", "ID_1000037");
				if (CtHelpApplication.getInstance().getAccountAssignment("screen")) {
					StartActivityManager.startTerminlLogListActivity(mActivity, "",
							"3", "2");//工作管理-工作汇报-周报
				} else {
					StartActivityManager
							.startWeeklyActivity(mActivity, "3", "", "");//工作管理-工作汇报-周报
				}
				break;

			case 10306:
				Tools.setClickListener(mActivity, "business_monthly", "ID_1000038");
				StartActivityManager.startMonthlyActivity(mActivity, "3");//工作管理-工作汇报-月报
				break;
			case 10307:
				break;
			case 10308:
				Tools.setClickListener(mActivity, "business_self_report", "ID_1000039");
				if (CtHelpApplication.getInstance().getAccountAssignment("reportThreeEdit")) {
					intent.setClass(mContext, BusinessPharmacysalesActivity.class);
					intent.putExtra("type", "2");
					intent.putExtra("user_id", CtHelpApplication.getInstance().getUserInfo().getUser_id());
					intent.putExtra("target_role_id", CtHelpApplication.getInstance().getUserInfo().getRole_id());
					startActivity(intent);
				} else {
					StartActivityManager.startReportGoodsAndClientActivity(mActivity,
							CtHelpApplication.getInstance().getUserInfo().getRole_id(),
							Calendar.getInstance().get(Calendar.YEAR) + "", "", 0, "3", "1", "",
							null, null, null, "name", true);
				}
				break;
			case 10309:
				Tools.setClickListener(mActivity, "create_business_visti", "ID_1000063");
				StartActivityManager.startCreateBusinessTaskActivity(mActivity, "1", "1",
						3, null);
				break;
			case 10310:
				Tools.setClickListener(mActivity, "create_business_association_interview", "ID_1000064");
				StartActivityManager.startCreateBusinessTaskActivity(mActivity, "2", "1",
						3, null);
				break;
			case 10311:
				Tools.setClickListener(mActivity, "business_sales_target", "ID_1000040");
				StartActivityManager.startBusinessIndexDown(mActivity, "3", "", "",
						"2", CtHelpApplication.getInstance().getUserInfo().getRole_id(),
						"", 0, "", "");
				break;
			case 10312:
				Tools.setClickListener(mActivity, "business_payment", "ID_1000041");
				if (CtHelpApplication.getInstance().getAccountAssignment("screen")) {
					StartActivityManager.startBusinessOfPaymentManager(mActivity,
							"2", "", "", "", "", "", 1, "");
				} else {
					StartActivityManager
							.startBusinessOfPayment(mActivity, "2", "", "", "", "",
									"", 1, "");
				}
				break;
			case 10313:
				StartActivityManager.startBusinessApprovalList(mActivity, "", "0", false,
						3);//进入待审批列表
				break;
			case 10314: {
				Intent intent1 = new Intent();
				intent1.setClass(mActivity, TaskRoleListActivity.class);
				intent1.putExtra("target_role_id", "");
				intent1.putExtra("class", 3);
				mActivity.startActivityForResult(intent1, 1113);
				break;
			}
			case 10315:
				startActivity(new Intent(mActivity, WarningActivity.class));
				break;
			case 10316:
				startActivity(new Intent(mActivity, BusinessIndexDownActivity.class));
				break;
			case 10317:
				startActivity(new Intent(mActivity, BusinessOrderActivity.class));
				break;
			case 10400:
				Tools.setClickListener(mActivity, "attract_investment", "ID_1000045");
				showSubMenu(homeFun.getFun_name(), homeFun.getSubFuns());
				break;
			case 10401:
				Tools.setClickListener(mActivity, "merchants_personal", "ID_1000046");
				StartActivityManager.startInvestHospitalHomeListActivity(mActivity, 0, 4);
				break;
			case 10402:
				Tools.setClickListener(mActivity, "external_control_hospital", "ID_1000047");
				StartActivityManager.startInvestHospitalHomeListActivity(mActivity, 0, 2);
				break;
			case 10403:
				Tools.setClickListener(mActivity, "external_control_pharmacy", "ID_1000048");
				StartActivityManager.startInvestHospitalHomeListActivity(mActivity, 0, 1);
				break;
			case 10404:
				Tools.setClickListener(mActivity, "merchants_business", "ID_1000049");
				StartActivityManager.startInvestHospitalHomeListActivity(mActivity, 0, 3);
				break;
			case 10405:
				Tools.setClickListener(mActivity, "merchants_visit_person", "ID_1000050");
				StartActivityManager.startInvestHospitalHomeListActivity(mActivity, 1, 4);
				break;
			case 10406:
				Tools.setClickListener(mActivity, "controlled_hospital_visit", "ID_1000051");
				StartActivityManager.startInvestHospitalHomeListActivity(mActivity, 1, 2);
				break;
			case 10407:
				Tools.setClickListener(mActivity, "controlled_pharmacy_visit", "ID_1000052");
				StartActivityManager.startInvestHospitalHomeListActivity(mActivity, 1, 1);
				break;
			case 10408:
				Tools.setClickListener(mActivity, "visit_merchant", "ID_1000053");
				StartActivityManager.startInvestHospitalHomeListActivity(mActivity, 1, 3);
				break;
			case 10409: {
				Tools.setClickListener(mActivity, "create_person_association_interview", "ID_1000053");
				Intent intent1 = new Intent();
				intent1.setClass(mActivity, CreateInvestClientTaskActivity.class);
				intent1.putExtra("label", "1");
				startActivityForResult(intent1, 23);
				break;
			}
			case 10410:
				Tools.setClickListener(mActivity, "create_controlled_hospital_visit", "ID_1000066");
				StartActivityManager
						.startCreateTaskActivity(mActivity, "1", 2, null, "2",
								false, "", false);
				break;
			case 10411:
				Tools.setClickListener(mActivity, "create_controlled_pharmacy_visit", "ID_1000067");
				StartActivityManager
						.startCreateTaskActivity(mActivity, "1", 1, null, "2",
								false, "", false);
				break;
			case 10412:
				Tools.setClickListener(mActivity, "create_business_visit", "ID_1000068");
				StartActivityManager
						.startControlBusinessTaskActivity(mActivity, 0, "2", "1");
				break;
			case 10413:
				Tools.setClickListener(mActivity, "business_per_sales_quantity_index", "ID_1000162");//销售数量指数查阅
				StartActivityManager
						.startSalesAmountIndexSelectActivity(mActivity, "4", "2",
								Calendar.getInstance().get(Calendar.YEAR) + "",
								CtHelpApplication.getInstance().getUserInfo().getRole_id(), 1, "");
				break;
			case 10414:
				Tools.setClickListener(mActivity, "hospital_sales_amount_index", "ID_1000043");
				StartActivityManager
						.startSalesAmountIndexSelectActivity(mActivity, "4", "2",
								Calendar.getInstance().get(Calendar.YEAR) + "",
								CtHelpApplication.getInstance().getUserInfo().getRole_id(), 2, "2");
				break;
			case 10415:
				if (CtHelpApplication.getInstance().getAccountAssignment("reportFourEdit")) {
					StartActivityManager
							.startTerminalSalesListActivity1(mActivity, "2", "4",
									CtHelpApplication.getInstance().getUserInfo().getUser_id(),
									CtHelpApplication.getInstance().getUserInfo().getRole_id());
				} else {
					StartActivityManager.startReportGoodsAndClientActivity(mActivity,
							CtHelpApplication.getInstance().getUserInfo().getRole_id(),
							Calendar.getInstance().get(Calendar.YEAR) + "", "",
							0, "4", "2", "",
							null, null, null, "name", true);
				}
				break;
			case 10424:
				StartActivityManager.startInvestHospitalHomeListActivity(mActivity, 2, 4);
				break;
			case 10425:
				StartActivityManager.startInvestHospitalHomeListActivity(mActivity, 2, 2);
				break;
			case 10426:
				StartActivityManager.startInvestHospitalHomeListActivity(mActivity, 2, 1);
				break;
			case 10427:
				StartActivityManager.startInvestHospitalHomeListActivity(mActivity, 2, 3);
				break;
			case 10500:
				Tools.setClickListener(mActivity, "file_audit", "ID_1000069");
				StartActivityManager.startBatchApproveActivity(mActivity, "", "", "", false, false);
				break;
			case 10501:
				StartActivityManager.startBatchApproveActivity(mActivity, "", "", "", false, false);
				break;
			case 10502:
				startActivity(LinkApproveActivity.class);
				break;
			case 10700:
			case 10900:
				break;
			case 10800:
				if (CtHelpApplication.getInstance().getAccountAssignment("reportThreeEdit")) {
					StartActivityManager.startTerminalSalesListActivity(mActivity, "3",
							CtHelpApplication.getInstance().getUserInfo().getUser_id(),
							CtHelpApplication.getInstance().getUserInfo().getRole_id());
				} else {
					StartActivityManager.startTerminlLogListActivity(mActivity,
							CtHelpApplication.getInstance().getUserInfo().getRole_id(), "3", "1");
				}
				break;
			// 11000 with exactly one child opens that child directly. Only the child ids listed
			// below are handled; any other single child does nothing. An empty list also does
			// nothing.
			case 11000:
				// a single sub function is opened directly instead of showing the sub menu
				if (homeFun.getSubFuns().size() > 1) {
					showSubMenu(homeFun.getFun_name(), homeFun.getSubFuns());
				} else if (homeFun.getSubFuns().size() == 1) {
					switch (homeFun.getSubFuns().get(0).getFun_id()) {
						case 10118:
							StartActivityManager.startMarketingActivity(mActivity);
							break;
						case 11016:
							startActivity(IllnessPageActivity.class);
							break;
						case 11002:
							StartActivityManager.startActionHomeListActivity(mActivity, 3, 3, 1, false);
							break;
						case 11003:
							StartActivityManager.startActionHomeListActivity(mActivity, 3, 3, 2, false);
							break;
						case 11004:
							StartActivityManager.startActionHomeListActivity(mActivity, 3, 3, 3, false);
							break;
						case 11005:
							StartActivityManager.startActionHomeListActivity(mActivity, 3, 3, 4, false);
							break;
						default:
							break;
					}
				}
				break;
			case 11002:
				StartActivityManager.startActionHomeListActivity(mActivity, 3, 3, 1, false);
				break;
			case 11003:
				StartActivityManager.startActionHomeListActivity(mActivity, 3, 3, 2, false);
				break;
			case 11004:
				StartActivityManager.startActionHomeListActivity(mActivity, 3, 3, 3, false);
				break;
			case 11005:
				StartActivityManager.startActionHomeListActivity(mActivity, 3, 3, 4, false);
				break;
			case 11016:
				startActivity(IllnessPageActivity.class);
				break;
			case 11100:
				Tools.setClickListener(mActivity, "actionShareActivity", "ID_1000059");
				StartActivityManager.startActionShareActivity(mActivity, 1);
				break;
			case 11200:
				showSubMenu(homeFun.getFun_name(), homeFun.getSubFuns());
				break;
			// The location permission result is routed by request code 200 to
			// DailyAttendanceActivity in listener.
			case 11300:
				AndPermission.with(mActivity)
						.requestCode(200)
						.permission(Permission.LOCATION)
						.callback(listener)
						.start();
				break;
			case 11400:
				Tools.setClickListener(mActivity, "knowledgeMain", "ID_1000058");
				startActivity(KnowledgeMain.class);
				break;
			case 11500:
				Tools.setClickListener(mActivity, "dilyAttendanceActivity", "ID_1000059");
				intent.setClass(mActivity, Accountsecurity_2Activity.class);
				startActivity(intent);
				break;
			case 11600:
				Tools.setClickListener(mActivity, "talkHistoryActivity", "ID_1000072");
				break;
			case 11700:
				showSubMenu(homeFun.getFun_name(), homeFun.getSubFuns());
				break;
			case 11705:
				ToastHelper.show(mActivity, "开发中，敬请期待");
				break;
			case 11706:
				ToastHelper.show(mActivity, "开发中，敬请期待");
				break;
			case 11800:
				Tools.setClickListener(mActivity, "scheduleListActivity", "ID_1000073");
				startActivity(ScheduleListActivity.class);
				break;
			case 11801:
				Tools.setClickListener(mActivity, "scheduleList", "ID_1000054");
				startActivity(CreateScheduleActivity.class);
				break;
			case 11900:
				Tools.setClickListener(mActivity, "work_Report", "ID_1000055");
				startActivity(new Intent(mActivity, WorkReportTimeActivity.class));
				break;
			case 12000:
				Tools.setClickListener(mActivity, "work_Task", "ID_1000056");
				StartActivityManager
						.startWrokTaskActivity(mActivity, CtHelpApplication.getInstance().getUserInfo().getRole_id(), "1",
								"1");//工作管理-任务管理
				break;
			case 12100:
				Tools.setClickListener(mActivity, "auditActivity", "ID_1000057");
				StartActivityManager.startWebActivity(mActivity, 1);//公共模块-审批
				break;
			case 12101:
				startActivity(AppAuditMainActivity.class);
				break;
			case 12200:
				Tools.setClickListener(mActivity, "qwenjuan_diaocha", "ID_1000166");
				StartActivityManager.startWebActivity(mActivity, 2);//公共模块-调查问卷
				break;
			case 12300: {
				Tools.setClickListener(mActivity, "three_hospital", "ID_1000164");
				Intent intent1 = new Intent(mActivity, PharmacySelectHospActivity.class);
				intent1.putExtra("isThree", true);
				startActivity(intent1);
				break;
			}
			case 12400:
				startActivity(new Intent(mActivity, TerritoryPageActivity.class));
				break;
			case 12500: {
				Tools.setClickListener(mActivity, "week_report", "ID_1000165");
				// Without the "screen" assignment this opens the plain web week page. The break
				// inside the if leaves the switch before the WeekPlayAllActivity intent is built.
				if (!CtHelpApplication.getInstance().getAccountAssignment("screen")) {
					startActivity(WeekhtmlActivity.class);
					break;
				}
				Intent intent1 = new Intent(mContext, WeekPlayAllActivity.class);
				intent1.putExtra("scene", "1");
				intent1.putExtra("size", 12504);
				intent1.putExtra("type", 1);
				startActivity(intent1);
				break;
			}
			case 12501:
				Tools.setClickListener(mActivity, "week_report", "ID_1000165");
				jumpDay();
				break;
			case 12502: {
				Tools.setClickListener(mActivity, "week_report", "ID_1000165");
				if (!CtHelpApplication.getInstance().getAccountAssignment("screen")) {
					startActivity(WeekhtmlActivity.class);
					break;
				}
				Intent intent1 = new Intent(mContext, WeekPlayAllActivity.class);
				intent1.putExtra("scene", "1");
				intent1.putExtra("type", 1);
				startActivity(intent1);
				break;
			}
			case 12503: {
				Intent intent1 = new Intent(mContext, WeekhtmlActivity.class);
				intent1.putExtra("isMonth", true);
				startActivityForResult(intent1, 555);
				break;
			}
			case 12504:
				showSubMenu(homeFun.getFun_name(), homeFun.getSubFuns());
				break;
			case 12600:
				startActivityForResult(new Intent(mActivity, PharmacyHdActivity.class), 520);
				break;
			case 12700: {
				Intent intent1 = new Intent(mActivity, FeedBackGtsyActivity.class);
				intent1.putExtra("isInstructor", true);
				startActivity(intent1);
				break;
			}
			case 12800: {
				Intent intent1 = new Intent(mActivity, PoolActivity.class);
				intent1.putExtra("class", "1");
				startActivity(intent1);
				break;
			}
			case 12810: {
				Intent intent1 = new Intent(mActivity, PoolActivity.class);
				intent1.putExtra("class", "3");
				intent1.putExtra("client_type", "1");
				startActivity(intent1);
				break;
			}
			case 12820: {
				Intent intent1 = new Intent(mActivity, PoolActivity.class);
				intent1.putExtra("class", "1");
				intent1.putExtra("client_type", "6");
				startActivity(intent1);
				break;
			}
			case 12900: {
				Intent intent1 = new Intent(mActivity, PoolActivity.class);
				intent1.putExtra("class", "2");
				startActivity(intent1);
				break;
			}
			case 14000:
				showSubMenu(homeFun.getFun_name(), homeFun.getSubFuns());
				break;
			case 14001: {
				Intent intent1 = new Intent(mActivity, DbArticleActivity.class);
				intent1.putExtra("title", homeFun.getFun_name());
				startActivity(intent1);
				break;
			}
			case 14002: {
				Intent intent1 = new Intent(mActivity, DbQuestionActivity.class);
				intent1.putExtra("title", homeFun.getFun_name());
				startActivity(intent1);
				break;
			}
			case 14003:
				startActivity(new Intent(mActivity, YlqPageActivity.class));
				break;
			case 15000:
				startActivity(StudyCheckActivity.class);
				break;
			// Request code 800 routes to NearByClientActivity in listener once location is
			// granted.
			case 16000:
				AndPermission.with(mActivity)
						.requestCode(800)
						.permission(Permission.LOCATION)
						.callback(listener)
						.start();
				break;
			case 18000:
				startActivity(new Intent(mActivity, XhgPageActivity.class));
				break;
			case 19000: {
				Intent intent1 = new Intent(mContext, PollVoidePageActivity.class);
				intent1.putExtra("type", "1");
				startActivityForResult(intent1, 803);
				break;
			}
			// Unknown fun_ids trigger a version check, so a tile newer than this build prompts an
			// app update.
			default:
				updateApp();
				break;
		}
	}

	/* * 检查相关 版本是否更新*/
	public void updateApp() {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("scene", "2");
		FastHttp.ajax(P2PSURL.CHECK_VERSION, params, new AjaxCallBack() {
			@Override public void callBack(ResponseEntity r) {
				if (r.getStatus() != 0) {
					ToastHelper.show(mActivity, "网络异常");
				} else {
					HashMap map = JsonUtil.parseJsonFinal(r.getContentAsString(), mContext);
					if ("0".equals("" + map.get("status"))) {
						HomePage2Activity.have_new_vs = true;
						// Assumes data.versionRow is present whenever status is "0"; a missing key
						// throws here.
						HashMap map2 = (HashMap) ((HashMap) map.get("data"))
								.get("versionRow");
						UpdateManager manager = new UpdateManager(mActivity, "" + map2.get("url"));
						manager.showNoticeDialog(map2, "" + map2.get("is_force"));
					} else {
						ToastHelper.show(mActivity, "" + map.get("msg"));
					}
				}

			}

			@Override public boolean stop(int errorNo) {
				baseHandler.sendEmptyMessage(errorNo);
				return false;
			}
		});
	}

	/**
	 * Asks the server which report screen to open. jump_display "1" opens WeekPlayAllActivity with
	 * type 0, "2" opens the day report, and "3" opens the conclusion page with is_role. Any other
	 * value shows the server message. Transport failures other than status 0 show nothing here;
	 * stop forwards the error code to baseHandler.
	 */
	private void jumpDay() {
		HashMap<String, String> params = new HashMap<String, String>();
		FastHttp.ajax(P2PSURL.CHECK_JUMP_DAY, params, new AjaxCallBack() {
			@Override public void callBack(ResponseEntity r) {
				if (r.getStatus() == 0) {
					HashMap map = JsonUtil.parseJsonFinal(r.getContentAsString(), mContext);
					if ("0".equals("" + map.get("status"))) {
						HashMap data = (HashMap) map.get("data");
						if ("1".equals("" + data.get("jump_display"))) {
							Intent intent = new Intent(mContext, WeekPlayAllActivity.class);
							intent.putExtra("scene", "1");
							intent.putExtra("type", 0);
							startActivity(intent);
						} else if ("2".equals("" + data.get("jump_display"))) {
							Intent intent = new Intent(mContext, DayWorkActivity.class);
							startActivity(intent);
						} else if ("3".equals("" + data.get("jump_display"))) {
							Intent intent = new Intent(mContext, ConclusionActivity.class);
							intent.putExtra("is_role", "" + data.get("is_role"));
							startActivity(intent);
						} else {
							ToastHelper.show(mActivity, "" + map.get("msg"));
						}
					} else {
						ToastHelper.show(mActivity, "" + map.get("msg"));
					}
				}
			}

			@Override public boolean stop(int errorNo) {
				baseHandler.sendEmptyMessage(errorNo);
				return false;
			}
		});
	}

	/**
	 * Shared permission callback; requestCode tells which action asked. 200 opens attendance, 100
	 * opens the task plan, 500 opens the scanner, and 800 opens nearby clients. onFailed shows a
	 * message only for 200 and 500.
	 */
	private PermissionListener listener = new PermissionListener() {
		@SuppressLint("StringFormatMatches")
		@Override public void onSucceed(int requestCode, List<String> grantedPermissions) {
			// A success callback still checks the permissions again. If the check fails, the user
			// is asked to enable them and no screen opens.
			if (AndPermission.hasPermission(mActivity, grantedPermissions)) {
				if (requestCode == 200) {
					Tools.setClickListener(mActivity, "dilyAttendanceActivity", "ID_1000059");
					startActivity(DailyAttendanceActivity.class);
				}
				if (requestCode == 100) {
					startActivity(MyTaskPlanActivity.class);
				}
				if (requestCode == 500) {
					Intent i = new Intent(mContext, CaptureActivity.class);
					i.putExtra("isClient", true);
					// The scan result returns under request code 1122. isClient tells the capture
					// screen the scan is for a client.
					startActivityForResult(i, 1122);
				}
				if (requestCode == 800) {
					Intent i = new Intent(mContext, NearByClientActivity.class);
					startActivity(i);
				}
			} else {
				ToastHelper.show(mContext, "请开启权限");
			}
		}

		@Override public void onFailed(int requestCode, List<String> deniedPermissions) {
			if (requestCode == 200) {
				ToastHelper.show(mContext, "请开启定位权限");
			}
			if (requestCode == 500) {
				ToastHelper.show(mContext, "请拍照权限");
			}
		}
	};

	/**
	 * Network connectivity callback. On connect, the banner error flag is reset and the loading
	 * image is restored, so tapping pb_web can retry. The per-second signal check is then started.
	 * On disconnect, the general error bar replaces the signal bar.
	 */
	@Override public void setOnConnected(boolean isConnected) {
		if (isConnected) {
			this.isConnected = isConnected;
			isLoadError = false;
			pb_web.setBackgroundResource(R.drawable.webview_loading);
			llNetErrorTs.setVisibility(View.GONE);
			// Each connect event sends another message 1, and every message 1 reschedules itself.
			// Repeated connects therefore queue extra parallel one-second loops until
			// removeCallbacksAndMessages runs.
			handler.sendEmptyMessage(1);
		} else {
			this.isConnected = isConnected;
			llNetErrorTs.setVisibility(View.VISIBLE);
			llNetErrorDbm.setVisibility(View.GONE);
		}
	}

	private HomePage1Adapter subAdapter;

	/**
	 * Opens a dialog with a grid of sub-functions. This fragment is the grid's item listener, so
	 * picking a sub-function goes back through onItemClick and its fun_id switch. A new Dialog and
	 * adapter are built on every call. The width is the screen width minus 10dp, and the adapter
	 * gets the screen width minus 60dp.
	 */
	private void showSubMenu(String title, ArrayList<HomeFun> subFuns) {
		dialog = new Dialog(mContext, R.style.dialog);
		WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
		lp.width = Utility.getsW(mActivity) - Utility.dp2px(mContext, 10);
		dialog.getWindow().setAttributes(lp);
		View view1 = mActivity.getLayoutInflater().inflate(R.layout.home_work_week, null);
		TextView tv_title = (TextView) view1.findViewById(R.id.tv_title);
		tv_title.setText(title);
		GridView gridView = (GridView) view1.findViewById(R.id.work_week_gridview);
		gridView.setVerticalScrollBarEnabled(true);
		subAdapter = new HomePage1Adapter(subFuns, mContext, Utility.getsW(mActivity) - Utility.dp2px(mContext, 60));
		gridView.setVerticalSpacing(0);
		gridView.setHorizontalSpacing(0);
		gridView.setOnItemClickListener(this);
		// The current counts are passed in before the adapter is attached, so badges show on first
		// display.
		subAdapter.setCount_vaule(values_count);
		gridView.setAdapter(subAdapter);
		dialog.setContentView(view1);
		dialog.setCanceledOnTouchOutside(true);
		dialog.show();
	}


	@Override public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		if (!hidden) {
			userRemindCount();
		}
	}

	/**
	 * Fetches the badge counts and the per-icon counts. It runs from onResume and whenever the
	 * fragment is unhidden, so counts refresh each time the tab is shown. Per-icon counts are
	 * merged into values_count by the "int" key. Keys are only added or overwritten, never
	 * removed, so an icon missing from a later response keeps its old count.
	 */
	public void userRemindCount() {
		HashMap<String, String> params = new HashMap<String, String>();
		FastHttp.ajax(P2PSURL.ACCONT_RED_DOT, params, new AjaxCallBack() {
			@SuppressWarnings("unchecked")
			@Override public void callBack(ResponseEntity r) {
				if (r.getStatus() == 0) {
					HashMap map = JsonUtil.parseJsonFinal(r.getContentAsString(), mContext);

					if ("0".equals("" + map.get("status"))) {
						HashMap<String, Object> map1 = (HashMap<String, Object>) map.get("data");
						HashMap<String, Object> basicStat = (HashMap<String, Object>) map1.get("basicStat");
						ArrayList<HashMap<String, Object>> indexStatList = (ArrayList<HashMap<String, Object>>) map1.get("homeIconStat");
						String remind_count = basicStat.get("remind_count") + "";
						String receipt_count = basicStat.get("receipt_count") + "";
						String common_talk_count = basicStat.get("hot_visit_count") + "";
						String indexStat = basicStat.get("article_two_unread_count") + "";
						initCount(common_talk_count, notice_count_jrxc);
						initCount(remind_count, tvRemindCount);
						initCount(receipt_count, tv_notice_count);
						initCount(indexStat, notice_count_zsfx);
						CtHelpApplication.getInstance().count = remind_count;
						// A null homeIconStat list would throw here. Each entry maps its "int"
						// value to its "count" as strings, for example {"int":10100,"count":3}
						// becomes "10100" -> "3".
						for (int i = 0, l = indexStatList.size(); i < l; i++) {
							HashMap<String, Object> ms = indexStatList.get(i);
							values_count.put("" + ms.get("int"), "" + ms.get("count"));
						}
						// The launcher badge uses remind_count only; the other counts update
						// in-app views only.
						if (!Tools.isNull(remind_count)) {
							setBadGeNumber(Integer.parseInt(remind_count));
						}
						adapter.setCount_vaule(values_count);
						adapter.notifyDataSetChanged();
						// subAdapter is only the adapter of the last opened sub menu dialog; it is
						// refreshed so an open dialog shows the new counts too.
						if (subAdapter != null && subAdapter.areAllItemsEnabled()) {
							subAdapter.setCount_vaule(values_count);
							subAdapter.notifyDataSetChanged();
						}
					}
				}
			}

			@Override public boolean stop(int errorNo) {
				baseHandler.sendEmptyMessage(errorNo);
				return false;
			}
		});
	}

	/**
	 * Xiaomi launchers take the badge from a notification; other makers go through
	 * BadgeNumberManager.
	 */
	private void setBadGeNumber(int count) {
		remind_count = count;
		if (!Build.MANUFACTURER.equalsIgnoreCase("Xiaomi")) {
			BadgeNumberManager.from(getActivity()).setBadgeNumber(count);
		} else {
			setXiaoMiBadge(count);
		}
	}

	private int remind_count;

	/**
	 * Posts notification id 1000 carrying the count, which the Xiaomi launcher reads as the badge.
	 * Reusing the id replaces the previous notification rather than stacking new ones. Any
	 * exception on unsupported systems is swallowed.
	 */
	private void setXiaoMiBadge(int count) {
		try {
			NotificationManager manager = (NotificationManager) getActivity().getSystemService(Context.NOTIFICATION_SERVICE);

			Notification notification = new NotificationCompat.Builder(getActivity()).setSmallIcon(getActivity().getApplicationInfo().icon)
					.setWhen(System.currentTimeMillis())

					.setContentTitle("销讯通")
					.setContentText("您有" + count + "消息待处理")
					.setTicker("ticker")

					.setAutoCancel(true)
					.build();

			BadgeNumberManagerXiaoMi.setBadgeNumber(notification, count);
			manager.notify(1000, notification);
		} catch (Exception e) {
			//not support will throw exception
		}

	}

	private int getNoReaderMsgCount() {
		return 0;
	}

	/**
	 * Shows a badge count on a TextView. A null or empty value counts as zero and hides the badge.
	 * Above 99 the text is cleared and a different background is shown instead of the number. A
	 * non-numeric value throws NumberFormatException from Integer.parseInt.
	 */
	private void initCount(String count, TextView tv) {
		if (Tools.isNull(count)) {
			count = "0";
		}

		if (Integer.parseInt(count) > 99) {
			tv.setText("");
			tv.setVisibility(View.VISIBLE);
			tv.setBackgroundResource(R.drawable.message_small_1);
		} else if (Integer.parseInt(count) == 0) {
			tv.setVisibility(View.GONE);
		} else {
			tv.setText(count);
			tv.setVisibility(View.VISIBLE);
			tv.setBackgroundResource(R.drawable.message_small);
		}
	}

}
