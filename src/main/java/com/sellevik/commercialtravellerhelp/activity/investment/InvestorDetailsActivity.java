/*
 * Shows the detail screen for one client record: a pharmacy, hospital, merchant or individual,
 * chosen by the "class" extra. onCreate reads the intent extras, binds views through initview and
 * initView, then calls getInvestorDetails. That request's callback fills the fields, tabs and
 * status banners from the returned rowData, copies the client rows for the edit screens, picks the
 * first product and calls getClientChart. The chart request draws monthly sales and visit series
 * in DiagramView. Year or product picks from the popups request the chart again. The operations
 * menu behind btn_ok starts edit, reassign, close or delete flows. When an edit screen returns
 * RESULT_OK, onActivityResult passes that result back to the caller and finishes.
 */
package com.sellevik.commercialtravellerhelp.activity.investment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PointF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.common.internet.AjaxCallBack;
import com.common.internet.FastHttp;
import com.common.internet.ResponseEntity;
import com.github.mikephil.charting.components.YAxis.AxisDependency;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.github.mikephil.charting.utils.Highlight;
import com.sellevik.commercialtravellerhelp.BaseActivity.OnSelectedListener;
import com.sellevik.commercialtravellerhelp.BaseForHomeActivity;
import com.sellevik.commercialtravellerhelp.BaseForHomeActivity.TryAgin1;
import com.sellevik.commercialtravellerhelp.CtHelpApplication;
import com.sellevik.commercialtravellerhelp.R;
import com.sellevik.commercialtravellerhelp.activity.businessaffairs.BsAfCreateClientActivity;
import com.sellevik.commercialtravellerhelp.activity.investment.task.AreaManagerActivity;
import com.sellevik.commercialtravellerhelp.activity.investment.task.ContantsActivity;
import com.sellevik.commercialtravellerhelp.activity.investment.task.EditLinkActivity;
import com.sellevik.commercialtravellerhelp.activity.investment.task.GoodsLineAcivity;
import com.sellevik.commercialtravellerhelp.activity.investment.task.LinkClientActivity;
import com.sellevik.commercialtravellerhelp.activity.investment.task.ShowDoctorYlqErmActivity;
import com.sellevik.commercialtravellerhelp.activity.map.LocationMapActivity;
import com.sellevik.commercialtravellerhelp.activity.pharmacy.HistortyListActivity;
import com.sellevik.commercialtravellerhelp.activity.pharmacy.PharmacyHospitalDescActivity;
import com.sellevik.commercialtravellerhelp.activity.resourcepool.ResourseHospCreateActivity;
import com.sellevik.commercialtravellerhelp.activity.resourcepool.ResoursePharmacyCreateActivity;
import com.sellevik.commercialtravellerhelp.adapter.SubYearAdapter;
import com.sellevik.commercialtravellerhelp.dialog.CustomTsDialog;
import com.sellevik.commercialtravellerhelp.utils.JsonUtil;
import com.sellevik.commercialtravellerhelp.utils.P2PSURL;
import com.sellevik.commercialtravellerhelp.utils.ScreenUtils;
import com.sellevik.commercialtravellerhelp.utils.StartActivityManager;
import com.sellevik.commercialtravellerhelp.utils.Tools;
import com.sellevik.commercialtravellerhelp.utils.ViewModularTools;
import com.sellevik.commercialtravellerhelp.view.CustomDialog;
import com.sellevik.commercialtravellerhelp.view.CustomDialog.CustomEnum;
import com.sellevik.commercialtravellerhelp.view.DiagramLevelsView;
import com.sellevik.commercialtravellerhelp.view.DiagramLevelsYView;
import com.sellevik.commercialtravellerhelp.view.DiagramView;
import com.sellevik.commercialtravellerhelp.view.DiagramView.DiagramMonthChooseClickListener;
import com.sellevik.commercialtravellerhelp.view.HScrollView;
import com.sellevik.commercialtravellerhelp.view.ToastHelper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;

/**
 * 客户详情
 */
@SuppressLint("SimpleDateFormat")
public class InvestorDetailsActivity extends BaseForHomeActivity implements
		OnCheckedChangeListener, OnChartValueSelectedListener, OnSelectedListener,
		OnItemClickListener, TryAgin1 {

	public static int isOnline = -1;

	private String client_id = "";
	/**
	 * Taken from the "type" extra, default 1. It is forwarded unchanged to the merchant and
	 * individual edit screens.
	 */
	private int type = 1;

	private TextView textView6, tvShowEditText;
	private ViewPager pic_pager;
	private TextView pic_count;
	/**
	 * The whole "data" object of the detail response. It is kept so that EditLinkActivity and the
	 * create or edit screens can receive it as an extra.
	 */
	private HashMap<String, Object> rowData;
	private DiagramView hs_diagram;
	private DiagramLevelsView hs_diagram_levelsX;
	private DiagramLevelsYView hs_diagram_levelsY;
	/**
	 * Per-month task rows and report rows from the latest chart response. They are indexed by
	 * zero-based month by the label updates in getClientChart and in the diagram's month listener.
	 */
	ArrayList<HashMap<String, Object>> taskList;
	ArrayList<HashMap<String, Object>> reportList;
	private View pop;
	private PopupWindow PopTime;

	private ImageView img_client, iv_show_client_pic, iv_client_new,
			iv_show_erweima_new, iv_show_client_pica_new;
	private HScrollView hos;
	private TextView tv_time, tv_visit, tv_product, tv_lxjh, tv_zbjh, tv_xhl,
			tv_kcl, tv_goods_unit;
	private Button btn_more_visit, btn_more_sale;
	private RelativeLayout rl_help;
	private RadioButton rb_scigraphica, rb_ks, rb_information;
	private CheckBox rd_3;
	/**
	 * Only ever cancelled here, in onStop, onDestroy and the help-close click. Each of those
	 * checks it for null first.
	 */
	private CountDownTimer countDownTimer;

	protected String[] mMonths = new String[] { "1", "2", "3", "4", "5", "6",
			"7", "8", "9", "10", "11", "12" };
	/**
	 * Labels for the twelve month radio buttons built in initMonthView; index i carries month i +
	 * 1.
	 */
	protected String[] mMonths2 = new String[] { "1月", "2月", "3月", "4月", "5月",
			"6月", "7月", "8月", "9月", "10月", "11月", "12月" };

	private TextView tv_is_three_client, tv_is_yuan_client, tv_qskj_client,
			tv_jmmds_client, tv_zymds_client, tv_chain_level_client,
			tv_chain_address_client, tv_chain_name_client,
			tv_chain_people_client, tv_nxsgm_client, tv_hjmds_client,
			tv_client_name_new;

	private TextView tv_nxsgm, tv_is_three, tv_is_yuan, tv_qskj, tv_hjmds,
			tv_jmmds, tv_zymds, tv_chain_address, tv_chain_level, tv_chain_id,
			tv_chain_name, tv_gsbh, tv_chain_contact_people, tv_chain_people,
			tv_remark, tv_chain_create_time, tv_chain_tel, tv_glmd, tv_lxr,
			tv_pqjl;
	private String lat, lng;

	private TextView tv_xz, tv_zb, tv_lx, tv_ff, tv_ydqd, tv_kjbj, tv_ydmj,
			tv_yzbm, tv_khjc, tv_dyrs, tv_jxs1, tv_jxs2, tv_jxs3,
			tv_xkz, tv_yyzz, tv_xyxx, tv_shpg, tv_intro, tv_num;
	private TextView tv_sfpp, tv_lxr_ks, tv_doctor_size;
	private LinearLayout ll_jxs, ll_yzbm, ll_khjc, ll_ff, ll_zb, ll_gsbh,
			ll_intro, ll_lxj, ll_new_detail, llShowEditText;
	private String display, status2;
	private boolean mySelfClose;

	LinearLayout lll_fwqk;

	/**
	 * Set to true when the detail status is "11". It is passed on to the create and edit screens.
	 */
	private boolean isDai = false;

	private boolean isTemp;
	private boolean isPerfect;
	private boolean is_client_batch;
	/**
	 * The current month as 1..12 (Calendar.MONTH is zero-based, hence + 1). Only the delayed
	 * scroll in initView uses it.
	 */
	private int monthSmooth = Calendar.getInstance().get(Calendar.MONTH) + 1;
	/**
	 * Number of months per chart year. generateLineData, generateBarData and initMonthView loop
	 * exactly this many times, so their input lists need at least 12 entries.
	 */
	private final int itemcount = 12;

	/**
	 * Handler passed to CustomDialog in showAlertDialog. A message with what == 1 carries the
	 * close reason as a String and starts clientClose.
	 */
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			if (msg.what == 1) {
				String content = (String) msg.obj;
				// A null or blank reason is sent as an empty string, so submit_reason is never
				// null.
				if (Tools.isNull(content)) {
					content = "";
				}
				clientClose(content);
			}

		};
	};

	/**
	 * Builds the screen. The extras must be read before initview, because initview already checks
	 * control, cls and isTemp to hide the photo icon, pick the temporary icons and enable the
	 * merchant document rows.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_investor_details);

		client_id = getIntent().getStringExtra("client_id");
		control = getIntent().getStringExtra("control");
		cls = getIntent().getStringExtra("class");
		isTemp = getIntent().getBooleanExtra("isTemp", false);
		isPerfect = getIntent().getBooleanExtra("isPerfect", false);
		// initview binds lll_fwqk, so it has to run before the visibility check below; otherwise
		// that field would still be null.
		initview();

		tv_doctor_size = (TextView) findViewById(R.id.tv_doctor_size);

		// External-control clients (control "2") and temporary clients get no sales button and no
		// service chart section.
		if ("2".equals(control) || isTemp) {
			btn_more_sale.setVisibility(View.GONE);
			findViewById(R.id.lll_fwqk).setVisibility(View.GONE);
		} else {
			lll_fwqk.setVisibility(View.VISIBLE);
		}
		type = getIntent().getIntExtra("type", 1);
		initView();

		// cls picks the screen kind. "1" and "2" are pharmacy and hospital, with display "1". "3"
		// is merchant, with display "2". Any other value is the individual screen, with display
		// "4". display is later handed to the personnel-selection and goods-line screens.
		if ("1".equals(cls)) {
			pic_count.setText("药店照片");
			if ("1".equals(control)) {
				ArrayList<HashMap<String, Object>> setttingLists = CtHelpApplication
						.getInstance().getGlobalSettingList();
				// For a control-"1" pharmacy, a global setting entry whose type is "12" and whose
				// setting map has is_open "1" reveals the extra rows ll_iszs, ll_jxs and ll_khjc.
				for (int i = 0; i < setttingLists.size(); i++) {
					if ("12".equals(setttingLists.get(i).get("type"))) {
						if ("1".equals(((HashMap) (setttingLists.get(i)
								.get("setting"))).get("is_open"))) {
							findViewById(R.id.ll_iszs).setVisibility(
									View.VISIBLE);
							ll_jxs.setVisibility(View.VISIBLE);
							ll_khjc.setVisibility(View.VISIBLE);
						}
					}
				}
			}
			// The title prefix is added only when control is "2". getInvestorDetails may later
			// replace the title for chain or terminal clients.
			setTitle(("2".equals(control) ? "外控" : "") + "药店详情");
			display = "1";
		} else if ("2".equals(cls)) {
			pic_count.setText("医院照片");
			setTitle(("2".equals(control) ? "外控" : "") + "医院详情");
			display = "1";

			tv_doctor_size.setVisibility(View.VISIBLE);

		} else if ("3".equals(cls)) {
			setTitle(("2".equals(control) ? "招商" : "") + "商户详情");
			btn_more_sale.setVisibility(View.GONE);
			display = "2";
		} else {
			setTitle("招商个人详情");
			display = "4";
		}
		// Only the three store-like kinds show the photo block. Individual clients (any other cls)
		// never do.
		if ("1".equals(cls) || "2".equals(cls) || "3".equals(cls)) {
			findViewById(R.id.ll_photo).setVisibility(View.VISIBLE);
		}

		findViewById(R.id.button1).setOnClickListener(this);
		findViewById(R.id.btn_ok).setOnClickListener(this);
		findViewById(R.id.imageView2).setOnClickListener(this);
		findViewById(R.id.iv_show_erweima).setOnClickListener(this);
		findViewById(R.id.iv_show_erweima_new).setOnClickListener(this);
		findViewById(R.id.ll_glmd).setOnClickListener(this);
		findViewById(R.id.ll_lxr).setOnClickListener(this);
		findViewById(R.id.ll_pqjl).setOnClickListener(this);
		showDialog(true, "");

		TextView tv_lx_jc = (TextView) findViewById(R.id.tv_lx_jc);
		// For the company flagged is_jichuan, pharmacy screens hide chat_layout and relabel
		// tv_lx_jc. iniwt also zeroes three pharmacy series for this company.
		boolean is_jichuan = ScreenUtils.isCompanyCode("is_jichuan");
		if (is_jichuan) {
			if ("1".equals(cls)) {
				findViewById(R.id.chat_layout).setVisibility(View.GONE);
				tv_lx_jc.setText("纯销数量");
			}
		}

		// Starts loading the record. The year state below is filled on this same pass, but
		// getClientChart is only called from the response callback, and it reads year from the
		// field.
		getInvestorDetails();
		// The default chart year is the current calendar year. postion4 becomes its index in the
		// application's year list, so the year popup highlights it. If the year is missing from
		// that list, postion4 stays 0 and tv_time keeps its layout text.
		year = "" + (Calendar.getInstance().get(Calendar.YEAR));
		for (int i = 0; i < CtHelpApplication.getInstance().getYears().length; i++) {
			HashMap<String, Object> obj = new HashMap<String, Object>();
			obj.put("year", CtHelpApplication.getInstance().getYears()[i]);
			if (year.equals(CtHelpApplication.getInstance().getYears()[i])) {
				postion4 = i;
				tv_time.setText(year);
			}
			year_data.add(obj);
		}
	}

	/**
	 * Binds the second group of views: nature, channel, payment, chain and superior fields, plus
	 * the new header. It also schedules the month scroll of the horizontal chart.
	 */
	private void initView() {
		tv_xz = (TextView) findViewById(R.id.tv_xz);
		tv_zb = (TextView) findViewById(R.id.tv_zb);
		tv_lx = (TextView) findViewById(R.id.tv_lx);
		tv_ff = (TextView) findViewById(R.id.tv_ff);
		ll_zb = (LinearLayout) findViewById(R.id.ll_zb);
		ll_ff = (LinearLayout) findViewById(R.id.ll_ff);
		ll_jxs = (LinearLayout) findViewById(R.id.ll_jxs);
		ll_yzbm = (LinearLayout) findViewById(R.id.ll_yzbm);
		ll_khjc = (LinearLayout) findViewById(R.id.ll_khjc);
		tv_ydqd = (TextView) findViewById(R.id.tv_ydqd);
		tv_kjbj = (TextView) findViewById(R.id.tv_kjbj);
		tv_ydmj = (TextView) findViewById(R.id.tv_ydmj);
		tv_dyrs = (TextView) findViewById(R.id.tv_dyrs);
		tv_yzbm = (TextView) findViewById(R.id.tv_yzbm);
		tv_khjc = (TextView) findViewById(R.id.tv_khjc);
		tv_jxs1 = (TextView) findViewById(R.id.tv_jxs1);
		tv_jxs2 = (TextView) findViewById(R.id.tv_jxs2);
		tv_jxs3 = (TextView) findViewById(R.id.tv_jxs3);

		tv_shpg = (TextView) findViewById(R.id.tv_shpg);
		tv_xyxx = (TextView) findViewById(R.id.tv_xyxx);
		tv_yyzz = (TextView) findViewById(R.id.tv_yyzz);
		tv_xkz = (TextView) findViewById(R.id.tv_xkz);

		pic_count = (TextView) findViewById(R.id.pic_count);
		pic_pager = (ViewPager) findViewById(R.id.pic_pager);

		ll_gsbh = (LinearLayout) findViewById(R.id.ll_gsbh);
		tv_gsbh = (TextView) findViewById(R.id.tv_gsbh);

		tv_chain_name = (TextView) findViewById(R.id.tv_chain_name);
		tv_chain_id = (TextView) findViewById(R.id.tv_chain_id);
		tv_chain_level = (TextView) findViewById(R.id.tv_chain_level);
		tv_chain_address = (TextView) findViewById(R.id.tv_chain_address);
		tv_zymds = (TextView) findViewById(R.id.tv_zymds);
		tv_jmmds = (TextView) findViewById(R.id.tv_jmmds);
		tv_hjmds = (TextView) findViewById(R.id.tv_hjmds);
		tv_qskj = (TextView) findViewById(R.id.tv_qskj);
		tv_is_yuan = (TextView) findViewById(R.id.tv_is_yuan);
		tv_is_three = (TextView) findViewById(R.id.tv_is_three);
		tv_nxsgm = (TextView) findViewById(R.id.tv_nxsgm);

		tv_chain_tel = (TextView) findViewById(R.id.tv_chain_tel);
		tv_chain_create_time = (TextView) findViewById(R.id.tv_chain_create_time);
		tv_chain_people = (TextView) findViewById(R.id.tv_chain_people);
		tv_remark = (TextView) findViewById(R.id.tv_chain_remark);
		tv_chain_contact_people = (TextView) findViewById(R.id.tv_chain_contact_people);

		tv_glmd = (TextView) findViewById(R.id.tv_glmd);
		tv_lxr = (TextView) findViewById(R.id.tv_lxr);
		tv_pqjl = (TextView) findViewById(R.id.tv_pqjl);

		tv_chain_name_client = (TextView) findViewById(R.id.tv_chain_name_client);
		tv_chain_level_client = (TextView) findViewById(R.id.tv_chain_level_client);
		tv_chain_address_client = (TextView) findViewById(R.id.tv_chain_address_client);
		tv_zymds_client = (TextView) findViewById(R.id.tv_zymds_client);
		tv_jmmds_client = (TextView) findViewById(R.id.tv_jmmds_client);
		tv_hjmds_client = (TextView) findViewById(R.id.tv_hjmds_client);
		tv_qskj_client = (TextView) findViewById(R.id.tv_qskj_client);
		tv_is_yuan_client = (TextView) findViewById(R.id.tv_is_yuan_client);
		tv_is_three_client = (TextView) findViewById(R.id.tv_is_three_client);
		tv_nxsgm_client = (TextView) findViewById(R.id.tv_nxsgm_client);
		tv_chain_people_client = (TextView) findViewById(R.id.tv_chain_people_client);

		tv_lxr_ks = (TextView) findViewById(R.id.tv_lxr_ks);

		iv_client_new = (ImageView) findViewById(R.id.iv_client_new);
		tv_client_name_new = (TextView) findViewById(R.id.tv_client_name_new);
		iv_show_erweima_new = (ImageView) findViewById(R.id.iv_show_erweima_new);
		iv_show_client_pica_new = (ImageView) findViewById(R.id.iv_show_client_pica_new);
		findViewById(R.id.iv_show_erweima_new).setOnClickListener(this);

		hos = (HScrollView) findViewById(R.id.hos);
		// Waits 2000 ms, which gives the scroll view time to lay out, then scrolls it so the
		// current month comes into view.
		new Handler().postDelayed(new Runnable() {
			public void run() {

				// Months 1-3 need no scroll. Months 4-5 scroll to x = 500, months 6-8 to 800, and
				// months 9-12 to 1800. For example, July (monthSmooth 7) fails the < 6 test and
				// passes < 9, so the view scrolls to 800.
				if (monthSmooth >= 4) {
					if (monthSmooth < 6) {
						hos.smoothScrollTo(500, 0);
					} else if (monthSmooth < 9) {
						hos.smoothScrollTo(800, 0);
					} else {
						hos.smoothScrollTo(1800, 0);
					}
				}
			}
		}, 2000);

	}

	/**
	 * Builds three smooth, circle-less line series from the first 12 rows: purchase in purple,
	 * sales in orange and end_sku in dark gray. All three are bound to the left axis.
	 */
	private LineData generateLineData(
			ArrayList<HashMap<String, Object>> dataLists) {
		LineData d = new LineData();
		ArrayList<Entry> entries = new ArrayList<Entry>();
		ArrayList<Entry> entries2 = new ArrayList<Entry>();
		ArrayList<Entry> entries3 = new ArrayList<Entry>();
		// getValue turns "-" into 0. A missing key gives the text "null", which Float.parseFloat
		// rejects with a NumberFormatException.
		for (int index = 0; index < itemcount; index++) {
			entries.add(new Entry(getValue("" + dataLists.get(index).get(
					"purchase")), index));
			entries2.add(new Entry(getValue("" + dataLists.get(index).get(
					"sales")), index));
			entries3.add(new Entry(getValue("" + dataLists.get(index).get(
					"end_sku")), index));
		}
		// 创建一个线的散点集
		LineDataSet lds = new LineDataSet(entries, "");
		// 设置线颜色
		lds.setColor(Color.parseColor("#cc00ff"));
		// 线宽
		lds.setLineWidth(1.5f);
		lds.setCircleColor(Color.parseColor("#cc00ff"));
		// 圆半径
		lds.setCircleSize(0f);
		lds.setFillColor(Color.parseColor("#cc00ff"));
		lds.setDrawCubic(true);
		// 是否在图上绘制数值
		lds.setDrawValues(false);
		lds.setValueTextSize(12);
		lds.setDrawCircles(false);
		lds.setValueTextColor(Color.parseColor("#cc00ff"));
		// All three line series use the left axis, while the bar series from generateBarData uses
		// the right one, so quantities and task counts scale independently.
		lds.setAxisDependency(AxisDependency.LEFT);

		// 创建一个线的散点集2

		LineDataSet lds2 = new LineDataSet(entries2, "");
		lds2.setColor(Color.parseColor("#f75000"));
		lds2.setLineWidth(1.5f);
		lds2.setCircleColor(Color.parseColor("#f75000"));
		lds2.setCircleSize(0f);
		lds2.setFillColor(Color.parseColor("#f75000"));
		lds2.setDrawCubic(true);
		lds2.setDrawValues(false);
		lds2.setValueTextSize(12);
		lds2.setDrawCircles(false);
		lds2.setValueTextColor(Color.parseColor("#f75000"));
		lds2.setAxisDependency(AxisDependency.LEFT);

		// 创建一个线的散点集3

		LineDataSet lds3 = new LineDataSet(entries3, "");
		lds3.setColor(Color.parseColor("#333333"));
		lds3.setLineWidth(1.5f);
		lds3.setCircleColor(Color.parseColor("#333333"));
		lds3.setCircleSize(0f);
		lds3.setFillColor(Color.parseColor("#333333"));
		lds3.setDrawCubic(true);
		lds3.setDrawValues(false);
		lds3.setValueTextSize(12);
		lds3.setDrawCircles(false);
		lds3.setDrawValues(false);
		lds3.setValueTextColor(Color.parseColor("#333333"));
		lds3.setAxisDependency(AxisDependency.LEFT);

		// Series order is purchase, sales, end_sku. Dataset indexes 0, 1 and 2 follow that order.
		d.addDataSet(lds);
		d.addDataSet(lds2);
		d.addDataSet(lds3);
		return d;
	}

	/**
	 * Maps the server's "-" placeholder to 0 and parses any other text as a float. Non-numeric
	 * text throws NumberFormatException.
	 */
	private float getValue(String value) {
		if ("-".equals(value)) {
			return 0;
		}
		return Float.parseFloat(value);

	}

	/**
	 * Builds one green bar series of task_count for the 12 months on the right axis. Each value is
	 * parsed directly with Float.parseFloat, so a "-" here throws instead of becoming 0.
	 */
	private BarData generateBarData(
			ArrayList<HashMap<String, Object>> dataLists) {
		BarData d = new BarData();
		ArrayList<BarEntry> entries = new ArrayList<BarEntry>();
		for (int index = 0; index < itemcount; index++) {
			entries.add(new BarEntry(Float.parseFloat(""
					+ (dataLists.get(index).get("task_count"))), index));
		}
		BarDataSet set = new BarDataSet(entries, "");
		set.setColor(Color.rgb(60, 220, 78));
		set.setValueTextColor(Color.rgb(60, 220, 78));
		set.setValueTextSize(12f);
		set.setDrawValues(false);
		d.addDataSet(set);
		// Binds the bars to the right axis, apart from the left-axis lines.
		set.setAxisDependency(AxisDependency.RIGHT);
		return d;
	}

	/**
	 * Requests the client detail for client_id and, on success, fills almost every view. The
	 * callback also sets the fields that onClick and the edit flows depend on: clientRow,
	 * clientRows, accountRoleRow, the statement flags, statusClient, product_data and goods_id.
	 * onClickTryAgin repeats this same call.
	 */
	private void getInvestorDetails() {
		showDialog(true, "");
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("client_id", client_id);
		// display is always "2" here, whatever the display field was set to in onCreate.
		map.put("display", "2");
		FastHttp.ajax(P2PSURL.CLIENT_DETAIL, map, new AjaxCallBack() {

			@Override
			public void callBack(ResponseEntity r) {
				endDialog(false);
				endDialog(true);
				// A nonzero transport status goes to the base class's network-error state. Parsing
				// happens only on a zero status.
				if (r.getStatus() != 0) {
					NetErrorEndDialog(true);
				} else {
					HashMap<String, Object> result = JsonUtil.parseJsonFinal(
							r.getContentAsString(), mContext);
					// Only a JSON status of "0" fills the screen. Any other value just closes both
					// dialogs and leaves the layout as it was.
					if ("0".equals("" + result.get("status"))) {
						rowData = (HashMap<String, Object>) result.get("data");

						// Shared helper fills the common hospital or pharmacy info block.
						// Integer.parseInt(cls) means cls must be numeric here, or this throws.
						InvestmentViewTools.getInstance().initHosOrPhInfo(
								mActivity, Integer.parseInt(cls), rowData,
								false, false, "2".equals(control), false);
						// When the response has no clientPhotoList, the field keeps its previous
						// list, which starts empty. The pager is hidden when that list is empty.
						if (rowData.get("clientPhotoList") != null) {
							clientPhotoLists = (ArrayList<HashMap<String, Object>>) rowData
									.get("clientPhotoList");
						}
						if (clientPhotoLists.size() == 0) {
							pic_pager.setVisibility(View.GONE);
						}
						ViewModularTools.getInstence().initviewPage1(
								InvestorDetailsActivity.this, clientPhotoLists,
								rowData, 6, true);

						// 基本信息
						clientRow = (HashMap<String, Object>) rowData
								.get("clientRow");
						HashMap<String, Object> clientSuperiorRow = (HashMap<String, Object>) rowData
								.get("clientSuperiorRow");
						clientAssessmentList = (ArrayList<HashMap<String, Object>>) rowData
								.get("clientAssessmentList");
						clientProtocolList = (ArrayList<HashMap<String, Object>>) rowData
								.get("clientProtocolList");
						clientLicenseList = (ArrayList<HashMap<String, Object>>) rowData
								.get("clientLicenseList");
						clientDrugLicenseList = (ArrayList<HashMap<String, Object>>) rowData
								.get("clientDrugLicenseList");

						clientItemList = (ArrayList<HashMap<String, Object>>) rowData
								.get("clientItemList");

						// The QR-code icons appear only for effective pharmacy clients
						// (is_effective "1" and cls "1").
						if ("1".equals("" + clientRow.get("is_effective"))
								&& "1".equals(cls)) {
							findViewById(R.id.iv_show_erweima).setVisibility(
									View.VISIBLE);
							findViewById(R.id.iv_show_erweima_new)
									.setVisibility(View.VISIBLE);
						}
						// When feature "63" is open, merchants show the bare name. Every other
						// case appends the level in parentheses, e.g. "name(A)".
						if (ScreenUtils.isOpen("63") && "3".equals(cls)) {
							tv_client_name_new.setText(""
									+ clientRow.get("name"));
						} else {
							tv_client_name_new.setText(clientRow.get("name")
									+ "(" + clientRow.get("level") + ")");
						}

						// Doctor count is the sum of each group's doctorList size. For example,
						// groups with 3 and 2 doctors give "医生数: 5人". The count is computed and
						// set for every class, but the view stays visible only for hospitals (cls
						// "2").
						if (rowData.containsKey("clientDoctorList")) {
							if (rowData.get("clientDoctorList") instanceof ArrayList) {
								ArrayList<HashMap<String, Object>> list1 = (ArrayList<HashMap<String, Object>>) rowData
										.get("clientDoctorList");
								int size = 0;
								for (int i = 0; i < list1.size(); i++) {
									HashMap<String, Object> map = list1.get(i);
									size += ((ArrayList<HashMap<String, Object>>) map
											.get("doctorList")).size();
								}

								// Only hospitals keep the doctor count visible. The text is still
								// set afterwards, for every class.
								if (!"2".equals(cls)) {
									tv_doctor_size.setVisibility(View.GONE);
								}
								tv_doctor_size.setText("医生数: " + size + "人");
							}
						}

						// address and clientName are passed to ShowDoctorYlqErmActivity when a QR
						// icon is tapped.
						address = "" + clientRow.get("location")
								+ clientRow.get("address");
						clientName = "" + clientRow.get("name");
						// Each document list shows "无" when empty or "已上传N个" with its size. A null
						// list leaves the view untouched.
						if (clientAssessmentList != null) {
							if (clientAssessmentList.size() == 0) {
								tv_shpg.setText("无");
							} else {
								tv_shpg.setText("已上传"
										+ clientAssessmentList.size() + "个");
							}
						}

						if (clientProtocolList != null) {
							if (clientProtocolList.size() == 0) {
								tv_xyxx.setText("无");
							} else {
								tv_xyxx.setText("已上传"
										+ clientProtocolList.size() + "个");
							}
						}

						if (clientLicenseList != null) {
							if (clientLicenseList.size() == 0) {
								tv_yyzz.setText("无");
							} else {
								tv_yyzz.setText("已上传"
										+ clientLicenseList.size() + "个");
							}
						}

						if (clientDrugLicenseList != null) {
							if (clientDrugLicenseList.size() == 0) {
								tv_xkz.setText("无");
							} else {
								tv_xkz.setText("已上传"
										+ clientDrugLicenseList.size() + "个");
							}
						}

						// third_party_id is kept for the ll_intro click and the edit flows. Blank
						// or "0" means no platform match, which hides the intro row and the match
						// label.
						third_party_id = "" + clientRow.get("third_party_id");

						// With a match, hospitals show the intro row. Pharmacies and merchants get
						// their own match text, and tv_sfpp becomes visible for every class.
						if (Tools.isNull("" + clientRow.get("third_party_id"))
								|| "0".equals(""
										+ clientRow.get("third_party_id"))) {
							ll_intro.setVisibility(View.GONE);
							tv_sfpp.setVisibility(View.GONE);
						} else {
							if ("2".equals(cls)) {
								ll_intro.setVisibility(View.VISIBLE);
							}
							tv_num.setText(""
									+ clientRow.get("associated_number"));
							tv_intro.setText(""
									+ clientRow.get("introduction"));
							if ("1".equals(cls)) {
								tv_sfpp.setText("已与平台药店库匹配");
							} else if ("3".equals(cls)) {
								tv_sfpp.setText("已与平台商业库匹配");
							}
							tv_sfpp.setVisibility(View.VISIBLE);

						}

						// Copies into the long-lived maps that the edit screens receive as extras,
						// so those screens get the values from this response.
						InvestorDetailsActivity.this.clientRows
								.putAll(clientRow);
						InvestorDetailsActivity.this.clientSuperiorRows
								.putAll(clientSuperiorRow);

						accountRoleRow = (HashMap<String, Object>) rowData
								.get("accountRoleRow");

						Name = "" + clientRow.get("name");
						source = "" + clientRow.get("source");
						introduction = "" + clientRow.get("introduction");
						associated_number = ""
								+ clientRow.get("associated_number");
						fromName = "" + accountRoleRow.get("realname");
						accountRoleId = "" + accountRoleRow.get("account_role_id");

						// client_type "6" is a chain. It gets its own title, hides the service
						// chart, the hospital and pharmacy info and the photos, and fills the
						// chain block through infoChain.
						if ("6".equals("" + clientRow.get("client_type"))) {
							setTitle("连锁详情");
						}
						client_type = "" + clientRow.get("client_type");

						HashMap<String, Object> clientInfo = (HashMap<String, Object>) rowData
								.get("clientInfo");
						// The KA check additionally hides the linked-shop, area-manager and
						// KA-remark rows in the chain layout.
						if ("6".equals("" + clientRow.get("client_type"))) {
							findViewById(R.id.lll_fwqk).setVisibility(
									View.GONE);
							findViewById(R.id.ll_hos_ph_info).setVisibility(
									View.GONE);
							findViewById(R.id.ll_chain).setVisibility(
									View.VISIBLE);
							findViewById(R.id.ll_xj_show).setVisibility(
									View.VISIBLE);
							findViewById(R.id.ll_photo).setVisibility(View.GONE);
							btn_more_sale.setVisibility(View.GONE);
							if (ScreenUtils.isKa()) {
								findViewById(R.id.ll_glmd).setVisibility(
										View.GONE);
								findViewById(R.id.ll_pqjl).setVisibility(
										View.GONE);
								findViewById(R.id.ll_ka_remark).setVisibility(
										View.GONE);
							}

							infoChain(clientRow, clientInfo);
						}

						HashMap<String, Object> statement = (HashMap<String, Object>) rowData
								.get("statement");

						HashMap<String, Object> clientSuperiorStat = (HashMap<String, Object>) rowData
								.get("clientSuperiorStat");
						// Linked shop count comes from clientSuperiorStat.client_one when present,
						// e.g. 4 becomes "4家".
						if (clientSuperiorStat != null
								&& clientSuperiorStat.containsKey("client_one")) {
							tv_glmd.setText(clientSuperiorStat.get("client_one")
									+ "家");
						}
						// is_effective is taken from statement.is_edit_doctor. It is passed to
						// showClientOpreateYiling for the operations menu.
						is_effective = statement.get("is_edit_doctor") + "";
						status2 = statement.get("status") + "";
						is_client_batch = (statement.get("is_client_batch") + "")
								.equals("1");
						// The duplicate-client notice shows repeat_text unless feature "38" is
						// open. It stays hidden when the text is blank.
						if (Tools
								.isNull(statement.get("repeat_text") + "")) {
							findViewById(R.id.tv_client_repeat).setVisibility(View.GONE);
						} else {
							((TextView) findViewById(R.id.tv_client_repeat)).setText(statement.get("repeat_text") + "");
							if (ScreenUtils.isOpen("38")) {
								findViewById(R.id.tv_client_repeat).setVisibility(View.GONE);
							} else {
								findViewById(R.id.tv_client_repeat).setVisibility(View.VISIBLE);
							}
						}
						// With feature "12" open, the extended profile rows are filled by
						// initClientRow, and the sales button and ll_lxj row are hidden.
						if (ScreenUtils.isOpen("12")) {
							initClientRow(clientRow, clientSuperiorRow,
									statement);
							btn_more_sale.setVisibility(View.GONE);

							ll_lxj.setVisibility(View.GONE);
						}

						// The superior chain card is shown only without feature "12", for a
						// control-"1" pharmacy that has a non-empty superior row.
						if (!ScreenUtils.isOpen("12")
								&& clientSuperiorRow != null
								&& clientSuperiorRow.size() != 0
								&& "1".equals(cls) && "1".equals(control)) {
							findViewById(R.id.ll_chain_client).setVisibility(
									View.VISIBLE);
							initSuperior(clientSuperiorRow);
						}

						// statusClient drives the status banner here and the tab defaults further
						// down. rb_scigraphica's click handler reads it again later.
						statusClient = statement.get("status") + "";

						// Status "11" shows the status bar, hides service data and both action
						// buttons, and sets isDai for the edit screens.
						if ("11".equals(statusClient)) {
							findViewById(R.id.ll_status).setVisibility(
									View.VISIBLE);
							findViewById(R.id.lll_fwqk)
									.setVisibility(View.GONE);
							btn_more_visit.setVisibility(View.GONE);
							btn_more_sale.setVisibility(View.GONE);
							isDai = true;
						}
						// Status "13" shows the status bar with the assignment time from
						// accountRoleRow.
						if ("13".equals(statusClient)) {
							findViewById(R.id.ll_status).setVisibility(
									View.VISIBLE);

							((TextView) findViewById(R.id.btn_status))
									.setText("待分配时间:"
											+ accountRoleRow.get("assign_time"));
						}

						// Statuses "7" and "12" get a gray banner with white text. "7" reads as
						// closed, with merchant or terminal wording chosen by cls, and "12" reads
						// as frozen. Both hide the service data and action buttons.
						if ("7".equals(statusClient)
								|| "12".equals(statusClient)) {
							findViewById(R.id.ll_status).setVisibility(
									View.VISIBLE);
							findViewById(R.id.ll_status_bg)
									.setBackgroundResource(R.drawable.shape_gray);
							if ("7".equals(statusClient)) {
								if ("3".equals(cls)) {
									((TextView) findViewById(R.id.btn_status))
											.setText("商户关闭");
								}else {
									((TextView) findViewById(R.id.btn_status))
											.setText("终端关闭");
								}
							} else {
								((TextView) findViewById(R.id.btn_status))
										.setText("冻结");
							}
							((TextView) findViewById(R.id.btn_status))
									.setTextColor(getResources().getColor(
											R.color.white));
							findViewById(R.id.lll_fwqk)
									.setVisibility(View.GONE);
							btn_more_visit.setVisibility(View.GONE);
							btn_more_sale.setVisibility(View.GONE);
						}

						// Each permission flag is true only when its statement value is exactly
						// "1". Missing keys become "null", which is false.
						is_distribution = (statement.get("is_distribution") + "")
								.equals("1");
						is_edit = (statement.get("is_edit") + "")
								.equals("1");
						is_open = "1".equals(statement.get("is_open") + "");
						is_close = "1".equals(statement.get("is_close") + "");
						isDel = "1".equals(statement.get("is_del") + "");
						String jlCount = statement.get("alarm_count") + "";

						// The same flags are read again when btn_ok opens the operations menu.
						InvestmentViewTools.getInstance().IsShowClientOpreate2(
								mActivity, is_edit,
								is_distribution, is_open, is_close, isDel,
								is_client_batch);

						ArrayList<HashMap<String, Object>> clientGoodsFlowList = (ArrayList<HashMap<String, Object>>) rowData
								.get("clientGoodsFlowList");

						ArrayList<HashMap<String, Object>> clientContractPriceList = (ArrayList<HashMap<String, Object>>) rowData
								.get("clientContractPriceList");

						// Control-"1" merchants with a contract price list get the price rows from
						// setGoodsPrice; listing price replaces the header when business_type is
						// "2". Every other case renders the goods flow list.
						if ("3".equals(cls) && "1".equals(control)) {
							if (clientContractPriceList == null) {
								ViewModularTools.getInstence().initFlowGoods(
										mActivity,
										clientGoodsFlowList, cls);
							} else {
								findViewById(R.id.ll_business_goods)
										.setVisibility(View.VISIBLE);
								if ("2".equals(clientRow.get("business_type")
										+ "")) {
									((TextView) findViewById(R.id.tv_kp))
											.setText("挂网价格");
								}
								setGoodsPrice(clientContractPriceList);
							}
						} else {
							ViewModularTools.getInstence().initFlowGoods(
									mActivity,
									clientGoodsFlowList, cls);
						}
						// The first flow product becomes the default chart product. With an empty
						// list goods_id stays "" and the chart request is sent without a product.
						product_data.addAll(clientGoodsFlowList);
						if (product_data.size() > 0) {
							tv_product.setText(product_data.get(0)
									.get("name_spec") + "");
							goods_id = product_data.get(0).get("goods_id") + "";
						}
						// The chart is loaded only after goods_id and the year are set, since both
						// are sent as request parameters.
						getClientChart();
						// Tab defaults per class. For a non-chain pharmacy, status "11" or "13"
						// opens the information tab with the service sections hidden; other
						// statuses open the chart tab.
						if ("1".equals(cls)) {
							if (!"6".equals("" + clientRow.get("client_type"))) {
								ll_new_detail.setVisibility(View.VISIBLE);
								rb_ks.setVisibility(View.GONE);

								findViewById(R.id.ll_information).setVisibility(
										View.GONE);
								findViewById(R.id.ll_kssh).setVisibility(
										View.GONE);
								findViewById(R.id.lll_fwqk).setVisibility(
										View.VISIBLE);
								findViewById(R.id.ll_show_edit_text)
										.setVisibility(View.GONE);
								findViewById(R.id.bfqk_ll).setVisibility(
										View.VISIBLE);
								findViewById(R.id.ll_name).setVisibility(
										View.GONE);
								if ("11".equals(statusClient)
										|| "13".equals(statusClient)) {
									rb_information.setChecked(true);
									findViewById(R.id.lll_fwqk).setVisibility(
											View.GONE);
									findViewById(R.id.bfqk_ll).setVisibility(
											View.GONE);
									findViewById(R.id.ll_information)
											.setVisibility(View.VISIBLE);
									findViewById(R.id.ll_show_edit_text)
											.setVisibility(View.VISIBLE);
								} else {
									rb_scigraphica.setChecked(true);
								}
							}

							// Pharmacy client types "2", "3" and "4" are treated as terminals: the
							// title becomes terminal details, the service sections are hidden and
							// the information tab is forced.
							if ("2".equals(""
									+ clientRow.get("client_type"))
									|| "3".equals(""
									+ clientRow.get("client_type"))
									|| "4".equals(""
									+ clientRow.get("client_type"))) {
								findViewById(R.id.lll_fwqk).setVisibility(
										View.GONE);
								btn_more_sale.setVisibility(View.GONE);
								findViewById(R.id.ll_photo).setVisibility(
										View.GONE);
								setTitle("终端详情");

								findViewById(R.id.bfqk_ll).setVisibility(
										View.GONE);
								findViewById(R.id.ll_information).setVisibility(
										View.VISIBLE);
								findViewById(R.id.ll_show_edit_text)
										.setVisibility(View.VISIBLE);
								rb_information.setChecked(true);
							}

							// Header icon: control "1" shows a shop icon. With feature "38" open,
							// client_type 2, 3 and 4 get their own icons. Otherwise a row with
							// control "2" gets the investment shop icon.
							if ("1".equals(control)) {
								iv_client_new
										.setImageResource(R.drawable.icon_shop);
								if (ScreenUtils.isOpen("38")) {
									// 1诊所2中心3幼儿园4学校5商户6连锁
									if ("2".equals(""
											+ clientRow.get("client_type"))) {
										iv_client_new
												.setImageResource(R.drawable.icon_immune_station);
									} else if ("3".equals(""
											+ clientRow.get("client_type"))) {
										iv_client_new
												.setImageResource(R.drawable.icon_kindergarten);
									} else if ("4".equals(""
											+ clientRow.get("client_type"))) {
										iv_client_new
												.setImageResource(R.drawable.icon_school_woman);
									} else {
										iv_client_new
												.setImageResource(R.drawable.icon_shop);
									}
								}
							} else if ("2".equals(clientRow
									.get("control"))) {
								iv_client_new
										.setImageResource(R.drawable.icon_zhaoshang_shop);
							}

						} else if ("2".equals(cls)) {
							// Hospitals follow the same status rule as pharmacies. ll_kssh is made
							// INVISIBLE rather than GONE, so it still takes up its space.
							ll_new_detail.setVisibility(View.VISIBLE);

							findViewById(R.id.ll_information).setVisibility(
									View.GONE);
							findViewById(R.id.ll_kssh).setVisibility(
									View.INVISIBLE);
							findViewById(R.id.lll_fwqk).setVisibility(
									View.VISIBLE);
							findViewById(R.id.ll_show_edit_text).setVisibility(
									View.GONE);

							findViewById(R.id.ll_name).setVisibility(View.GONE);
							findViewById(R.id.bfqk_ll).setVisibility(
									View.VISIBLE);
							findViewById(R.id.ll_business_name).setVisibility(
									View.GONE);
							if ("11".equals(statusClient)
									|| "13".equals(statusClient)) {
								rb_information.setChecked(true);
								findViewById(R.id.lll_fwqk).setVisibility(
										View.GONE);
								findViewById(R.id.bfqk_ll).setVisibility(
										View.GONE);
								findViewById(R.id.ll_information).setVisibility(
										View.VISIBLE);
								findViewById(R.id.ll_show_edit_text)
										.setVisibility(View.VISIBLE);
							} else {
								rb_scigraphica.setChecked(true);
							}
							if ("1".equals(control)) {
								iv_client_new
										.setImageResource(R.drawable.icon_hospital);
							} else if ("2".equals(control)) {
								iv_client_new
										.setImageResource(R.drawable.icon_zhaoshang_hospital);
							}

						} else if ("3".equals(cls)) {
							// Merchants always open on the chart tab, and the second tab is
							// relabelled to contacts.
							ll_new_detail.setVisibility(View.VISIBLE);
							findViewById(R.id.ll_information).setVisibility(
									View.GONE);
							findViewById(R.id.ll_kssh).setVisibility(View.GONE);
							findViewById(R.id.lll_fwqk).setVisibility(
									View.VISIBLE);
							findViewById(R.id.ll_show_edit_text).setVisibility(
									View.GONE);
							rb_scigraphica.setChecked(true);
							rb_ks.setText("联系人");
							tv_lxr_ks.setText("联系人");
							findViewById(R.id.ll_business_name).setVisibility(
									View.GONE);
							findViewById(R.id.ll_name).setVisibility(View.GONE);
							findViewById(R.id.bfqk_ll).setVisibility(
									View.VISIBLE);
							if ("1".equals(clientRow.get("control"))) {
								iv_client_new
										.setImageResource(R.drawable.icon_merchant);
							} else {
								iv_client_new
										.setImageResource(R.drawable.icon_zhaoshang_merchant);
							}

						}
					} else {
						// A non-"0" JSON status only closes the loading dialogs; no message is
						// shown.
						endDialog(false);
						endDialog(true);
					}
				}
			}

			// Forwards the stop code to the base class's handler and returns false.
			@Override
			public boolean stop(int what) {
				baseHandler.sendEmptyMessage(what);
				return false;
			}

		});
	}

	/**
	 * Fills the superior chain card from clientSuperiorRow. The total shop count is the sum of
	 * straight and franchised shop numbers, for example 12 and 8 give "20". When Tools.isNull
	 * flags either value the total shows "0". Non-numeric text throws NumberFormatException.
	 */
	private void initSuperior(HashMap<String, Object> clientSuperiorRow) {
		tv_chain_name_client.setText(clientSuperiorRow.get("name") + "");
		tv_chain_level_client.setText(clientSuperiorRow.get("level") + "");
		tv_chain_address_client.setText(clientSuperiorRow.get("location") + " "
				+ clientSuperiorRow.get("address"));
		tv_zymds_client.setText(clientSuperiorRow.get("straight_shop_number")
				+ "");
		tv_jmmds_client.setText(clientSuperiorRow.get("franchised_shop_number")
				+ "");

		if (Tools.isNull(clientSuperiorRow.get("straight_shop_number") + "")
				|| Tools.isNull(clientSuperiorRow.get("franchised_shop_number")
						+ "")) {
			tv_hjmds_client.setText("0");
		} else {
			tv_hjmds_client.setText("" + (Integer.parseInt(clientSuperiorRow
					.get("straight_shop_number") + "")
					+ Integer.parseInt(clientSuperiorRow
							.get("franchised_shop_number") + "")));
		}

		// Remote and top-three flags show "是" only for "1". Any other value, including a missing
		// key, shows "否".
		tv_qskj_client.setText(clientSuperiorRow.get("caliber") + "");
		tv_is_yuan_client.setText("1".equals(clientSuperiorRow
				.get("is_remote") + "") ? "是" : "否");
		tv_is_three_client.setText("1".equals(clientSuperiorRow
				.get("is_top_three") + "") ? "是" : "否");
		tv_nxsgm_client.setText(clientSuperiorRow.get("sales_scale") + "");
		tv_chain_people_client.setText(clientSuperiorRow.get("realname") + " "
				+ clientSuperiorRow.get("role_description"));
	}

	/**
	 * Fills the chain block from clientRow and clientInfo, using the same shop-total rule as
	 * initSuperior. It splits clientItemList into contact and area-manager lists and wires the map
	 * icon. accountRoleRow must already be set, which getInvestorDetails does before calling this.
	 */
	private void infoChain(HashMap<String, Object> clientRow,
			HashMap<String, Object> clientInfo) {
		tv_chain_name.setText(clientRow.get("name") + "");
		tv_chain_id.setText(clientRow.get("number") + "");
		tv_chain_level.setText(clientRow.get("level") + "");
		tv_chain_address.setText(clientRow.get("location") + " "
				+ clientRow.get("address"));
		tv_zymds.setText(clientInfo.get("straight_shop_number") + "");
		tv_jmmds.setText(clientInfo.get("franchised_shop_number") + "");
		if (Tools.isNull(clientInfo.get("straight_shop_number") + "")
				|| Tools.isNull(clientInfo.get("franchised_shop_number") + "")) {
			tv_hjmds.setText("0");
		} else {
			tv_hjmds.setText("" + (Integer.parseInt(clientInfo
					.get("straight_shop_number") + "")
					+ Integer.parseInt(clientInfo
							.get("franchised_shop_number") + "")));
		}
		tv_qskj.setText(clientInfo.get("caliber") + "");
		tv_is_yuan.setText("1".equals(clientInfo.get("is_remote") + "") ? "是"
				: "否");
		tv_is_three.setText("1".equals(clientInfo.get("is_top_three") + "") ? "是"
				: "否");
		tv_nxsgm.setText(clientInfo.get("sales_scale") + "");

		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		String createTime = clientRow.get("create_time") + "";
		// create_time is in seconds, so it is multiplied by 1000 for Date. Non-numeric text throws
		// NumberFormatException.
		Date date = new Date(Long.parseLong(String.valueOf(createTime)) * 1000);

		tv_chain_tel.setText(clientRow.get("tel") + "");
		tv_chain_create_time.setText(format.format(date));
		tv_chain_people.setText(accountRoleRow.get("realname") + " "
				+ accountRoleRow.get("role_description"));
		tv_remark.setText(clientRow.get("remark") + "");
		tv_chain_contact_people.setText(accountRoleRow.get("mobile") + "");
		lat = clientRow.get("lat") + "";
		lng = clientRow.get("lng") + "";

		// Both lists are cleared first, so a repeated load does not double the counts. Items of
		// type "501" become contacts and "502" become area managers; each row shows its list size
		// in "人".
		if (clientItemList != null) {
			mangerLists.clear();
			mreaManagerLists.clear();
			for (int i = 0; i < clientItemList.size(); i++) {
				HashMap<String, Object> map = clientItemList.get(i);
				if ("501".equals("" + map.get("type"))) {
					mangerLists
							.add((HashMap<String, Object>) map.get("data"));
				}

				if ("502".equals("" + map.get("type"))) {
					mreaManagerLists
							.add((HashMap<String, Object>) map.get("data"));
				}

			}
			tv_lxr.setText(mangerLists.size() + "人");
			tv_pqjl.setText(mreaManagerLists.size() + "人");
		}

		// The map icon checks lat and lng with Tools.isNull: a hit shows a toast, otherwise
		// LocationMapActivity opens with the address and coordinates, and isTask is false.
		findViewById(R.id.iv_chain_location).setOnClickListener(
				new OnClickListener() {

					@Override
					public void onClick(View v) {
						if (Tools.isNull(lat) || Tools.isNull(lng)) {
							ToastHelper.show(mContext, "没有坐标");
						} else {
							Intent intent = new Intent(mActivity,
									LocationMapActivity.class);
							intent.putExtra("address", clientRow
									.get("address") + "");
							intent.putExtra("lat", "" + lat);
							intent.putExtra("lng", "" + lng);
							intent.putExtra("location", clientRow
									.get("location") + " ");
							intent.putExtra("isTask", false);
							mActivity.startActivity(intent);
						}
					}
				});
	}

	/**
	 * Renders one row per contract price entry into ll_add_goods. Existing rows are removed first,
	 * so calling it again replaces the list instead of appending.
	 */
	private void setGoodsPrice(ArrayList<HashMap<String, Object>> dataList) {
		LinearLayout ll_add_goods = (LinearLayout) findViewById(R.id.ll_add_goods);
		ll_add_goods.removeAllViews();
		// A null list leaves the container empty, because the views were already removed.
		if (dataList == null) {
			return;
		}
		for (int i = 0; i < dataList.size(); i++) {
			View v = View.inflate(this, R.layout.item_bs_goods_price, null);
			HashMap<String, Object> map = dataList.get(i);

			ImageView img_status = (ImageView) v.findViewById(R.id.img_status);
			TextView tv_good_name = (TextView) v.findViewById(R.id.tv_good_name);
			TextView tv_price = (TextView) v.findViewById(R.id.tv_price);
			TextView tv_yuan_price = (TextView) v
					.findViewById(R.id.tv_yuan_price);
			// For the is_taiji company the product number is prefixed to the name.
			if (ScreenUtils.isCompanyCode("is_taiji")) {
				tv_good_name.setText(map.get("number") +" "+ map.get("name_spec") + " ");
			} else {
				tv_good_name.setText(map.get("name_spec") + "");
			}
			try {
				// price is either a plain value or a map. A plain value shows "N元" or the "一"
				// placeholder when blank. A map shows submitted as the price and, when
				// is_difference is not "0", the effective price as "原N元".
				if (!(map.get("price") instanceof HashMap)) {
					if (Tools.isNull("" + map.get("price"))) {
						tv_price.setText("一");
					} else {
						tv_price.setText(map.get("price") + "元");
					}

				} else {
					HashMap<String, Object> priceMap = (HashMap<String, Object>) map
							.get("price");

					if (Tools.isNull("" + priceMap.get("submitted"))) {
						tv_price.setText("一");
					} else {
						tv_price.setText(priceMap.get("submitted") + "元");

					}
					if ("0".equals("" + priceMap.get("is_difference"))) {
						tv_yuan_price.setVisibility(View.GONE);
					} else {
						tv_yuan_price.setVisibility(View.VISIBLE);
						tv_yuan_price.setText("原" + priceMap.get("effective")
								+ "元");
					}
				}
			} catch (Exception e) {
				// Any exception while reading the price falls back to the placeholder, so one
				// malformed row does not stop the loop.
				tv_price.setText("一");
			}
			// The status icon is hidden but keeps its space in the row.
			img_status.setVisibility(View.INVISIBLE);

			ll_add_goods.addView(v);

		}

	}

	/**
	 * Fills the extended profile rows used when feature "12" is open. Numeric codes "1".."N" index
	 * the label arrays at code − 1; for example nature "3" shows arr[2] and also reveals the
	 * headquarters row. Codes outside the handled range leave the view's text unchanged.
	 */
	private void initClientRow(HashMap<String, Object> clientRow,
			HashMap<String, Object> clientSuperiorRow, HashMap<String, Object> statement) {

		if (clientRow != null) {
			if ("1".equals("" + clientRow.get("nature"))) {
				tv_xz.setText(arr[0]);
			} else if ("2".equals("" + clientRow.get("nature"))) {
				tv_xz.setText(arr[1]);
			} else if ("3".equals("" + clientRow.get("nature"))) {
				tv_xz.setText(arr[2]);
				ll_zb.setVisibility(View.VISIBLE);
			} else if ("4".equals("" + clientRow.get("nature"))) {
				tv_xz.setText(arr[3]);
			} else if ("5".equals("" + clientRow.get("nature"))) {
				tv_xz.setText(arr[4]);
			} else if ("6".equals("" + clientRow.get("nature"))) {
				tv_xz.setText(arr[5]);
			}

			// trench codes 1-6 map onto arr3 in order.
			if ("1".equals("" + clientRow.get("trench"))) {
				tv_ydqd.setText(arr3[0]);
			} else if ("2".equals("" + clientRow.get("trench"))) {
				tv_ydqd.setText(arr3[1]);
			} else if ("3".equals("" + clientRow.get("trench"))) {
				tv_ydqd.setText(arr3[2]);
			} else if ("4".equals("" + clientRow.get("trench"))) {
				tv_ydqd.setText(arr3[3]);
			} else if ("5".equals("" + clientRow.get("trench"))) {
				tv_ydqd.setText(arr3[4]);
			} else if ("6".equals("" + clientRow.get("trench"))) {
				tv_ydqd.setText(arr3[5]);
			}

			// is_pay "1" also reveals the payment-type row, which pay_type codes 1-3 fill from
			// arr2.
			if ("0".equals("" + clientRow.get("is_pay"))) {
				tv_lx.setText("普通");
			} else if ("1".equals("" + clientRow.get("is_pay"))) {
				tv_lx.setText("付费");
				ll_ff.setVisibility(View.VISIBLE);
			}

			if ("1".equals("" + clientRow.get("pay_type"))) {
				tv_ff.setText(arr2[0]);
			} else if ("2".equals("" + clientRow.get("pay_type"))) {
				tv_ff.setText(arr2[1]);
			} else if ("3".equals("" + clientRow.get("pay_type"))) {
				tv_ff.setText(arr2[2]);
			}

			// A blank shelf value shows "无". Codes 1-3 map onto arr4.
			if (Tools.isNull("" + clientRow.get("shelf"))) {
				tv_kjbj.setText("无");
			} else if ("1".equals("" + clientRow.get("shelf"))) {
				tv_kjbj.setText(arr4[0]);
			} else if ("2".equals("" + clientRow.get("shelf"))) {
				tv_kjbj.setText(arr4[1]);
			} else if ("3".equals("" + clientRow.get("shelf"))) {
				tv_kjbj.setText(arr4[2]);
			}

			// The unit is always appended, so a missing acreage shows as "null平方米".
			tv_ydmj.setText(clientRow.get("acreage") + "平方米");

			if (Tools.isNull("" + clientRow.get("people_number"))) {
				tv_dyrs.setText("无");
			} else {
				tv_dyrs.setText(clientRow.get("people_number") + "人");
			}

			tv_yzbm.setText("" + clientRow.get("zip"));
			tv_jxs1.setText("" + clientRow.get("dealer_1"));
			tv_jxs2.setText("" + clientRow.get("dealer_2"));
			tv_jxs3.setText("" + clientRow.get("dealer_3"));
			tv_khjc.setText("" + clientRow.get("name_abbreviation"));

			// Only pharmacies show the second number row, and it is filled only when number_second
			// is not blank.
			if ("1".equals(cls)) {
				ll_gsbh.setVisibility(View.VISIBLE);
			}

			if (!Tools.isNull("" + clientRow.get("number_second")))
				tv_gsbh.setText("" + clientRow.get("number_second"));
		}

		if (clientSuperiorRow != null) {
			tv_zb.setText("" + clientSuperiorRow.get("name"));
		}

		// The headquarters-change row appears only when statement.is_edit_parent_client is "1".
		if (statement != null) {
			if ("1".equals(""+statement.get("is_edit_parent_client"))){
				findViewById(R.id.ll_zbgq).setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * Binds the first group of views and registers this activity as click listener for them. It
	 * runs before initView and relies on control, cls and isTemp already being set from the
	 * extras.
	 */
	public void initview() {
		llShowEditText = (LinearLayout) findViewById(R.id.ll_show_edit_text);
		tvShowEditText = (TextView) findViewById(R.id.tv_show_edit_text);
		llShowEditText.setOnClickListener(this);
		tv_sfpp = (TextView) findViewById(R.id.tv_sfpp);
		ll_intro = (LinearLayout) findViewById(R.id.ll_intro);
		ll_intro.setOnClickListener(this);
		tv_num = (TextView) findViewById(R.id.tv_num);
		tv_intro = (TextView) findViewById(R.id.tv_intro);
		lll_fwqk = (LinearLayout) findViewById(R.id.lll_fwqk);
		tv_time = (TextView) findViewById(R.id.tv_time);
		tv_product = (TextView) findViewById(R.id.tv_product);
		img_client = (ImageView) findViewById(R.id.iv_client);
		iv_show_client_pic = (ImageView) findViewById(R.id.iv_show_client_pica);
		iv_show_client_pic.setOnClickListener(this);
		// External-control clients (control "2") cannot open the client picture view.
		if ("2".equals(control)) {
			iv_show_client_pic.setVisibility(View.GONE);
		}

		tv_visit = (TextView) findViewById(R.id.tv_visit);
		tv_goods_unit = (TextView) findViewById(R.id.tv_goods_unit);
		tv_lxjh = (TextView) findViewById(R.id.tv_lxjh);
		tv_zbjh = (TextView) findViewById(R.id.tv_zbjh);
		tv_xhl = (TextView) findViewById(R.id.tv_xhl);
		tv_kcl = (TextView) findViewById(R.id.tv_kcl);

		btn_more_visit = (Button) findViewById(R.id.btn_more_visit);
		btn_more_sale = (Button) findViewById(R.id.btn_more_sale);

		rl_help = (RelativeLayout) findViewById(R.id.rl_help);
		findViewById(R.id.img_help_close).setOnClickListener(this);

		// Temporary clients get temporary icons for pharmacy and hospital, a different visit
		// button label, and no approval record row.
		if (isTemp) {
			if ("1".equals(cls)) {
				img_client.setImageResource(R.drawable.icon_shop_temporary);
			}
			if ("2".equals(cls)) {
				img_client.setImageResource(R.drawable.icon_hospital_temporary);
			}
			btn_more_visit.setText("更多拜访情况（行程备案）");
			llShowEditText.setVisibility(View.GONE);
		}

		tv_time.setOnClickListener(this);
		btn_more_visit.setOnClickListener(this);
		btn_more_sale.setOnClickListener(this);
		tv_product.setOnClickListener(this);
		rd_3 = (CheckBox) findViewById(R.id.rd_3);
		rd_3.setOnCheckedChangeListener(this);
		yp_group = (RadioGroup) findViewById(R.id.yp_group);

		hs_diagram_levelsX = (DiagramLevelsView) findViewById(R.id.fwqk_hs_diagram_levelsX);
		hs_diagram_levelsY = (DiagramLevelsYView) findViewById(R.id.fwqk_hs_diagram_levelsY);
		hs_diagram = (DiagramView) findViewById(R.id.fwqk_ph_diagram);

		// The four merchant document rows (assessment, protocol, licence, drug licence) are
		// clickable only with feature "12" on a merchant screen. Each opens the matching photo
		// list from onClick.
		if (ScreenUtils.isOpen("12") && "3".equals(cls)) {
			findViewById(R.id.ll_zs_show).setVisibility(View.VISIBLE);
			findViewById(R.id.ll_shpg).setOnClickListener(this);
			findViewById(R.id.ll_xyxx).setOnClickListener(this);
			findViewById(R.id.ll_yyzz).setOnClickListener(this);
			findViewById(R.id.ll_xkz).setOnClickListener(this);
		}

		ll_new_detail = (LinearLayout) findViewById(R.id.ll_new_detail);
		rb_scigraphica = (RadioButton) findViewById(R.id.rb_scigraphica);
		rb_ks = (RadioButton) findViewById(R.id.rb_ks);
		rb_information = (RadioButton) findViewById(R.id.rb_information);

		rb_scigraphica.setOnClickListener(this);
		rb_ks.setOnClickListener(this);
		rb_information.setOnClickListener(this);

		ll_lxj = (LinearLayout) findViewById(R.id.ll_lxj);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	/**
	 * Stops any running help countdown and hides the help overlay when the screen leaves the
	 * foreground.
	 */
	@Override
	protected void onStop() {
		super.onStop();
		if (countDownTimer != null) {
			countDownTimer.cancel();
			rl_help.setVisibility(View.GONE);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (countDownTimer != null) {
			countDownTimer.cancel();
		}
	}

	/**
	 * Any non-OK result is ignored. Request codes 1234, 1001, 315, 314 and 323 mark this screen
	 * RESULT_OK and finish it, so the caller sees the change. Code 322, used by the linked-shop,
	 * contact and area-manager screens, matches none of them and keeps this screen open.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			final Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode != RESULT_OK)
			return;

		if (requestCode == 1234) {
			setResult(RESULT_OK, new Intent());
			finish();
		}
		if (requestCode == 1001) {
			setResult(RESULT_OK);
			finish();
		}
		if (requestCode == 315) {
			setResult(RESULT_OK);
			finish();
		}
		if (requestCode == 314) {
			setResult(RESULT_OK);
			finish();
		}
		if (requestCode == 323) {
			setResult(RESULT_OK);
			finish();
		}
	}

	/**
	 * Label tables indexed by code − 1: arr for nature, arr2 for pay_type, arr3 for trench, arr4
	 * for shelf.
	 */
	private String[] arr = { "KA门店", "LKA门店", "小连锁门店", "小连锁总部", "单店", "诊所" }, arr2 = {
			"旗舰店", "标准店", "普通店" }, arr3 = { "医保小药店", "非医保小药店", "中型药店",
			"传统大药房", "药品大卖场", "药妆店" }, arr4 = { "开架", "闭架", "开架/闭架" };
	/**
	 * year_data holds one {"year"} map per application year for the year popup. product_data holds
	 * the goods flow rows for the product popup.
	 */
	private ArrayList<HashMap<String, Object>> year_data = new ArrayList<HashMap<String, Object>>(),
			product_data = new ArrayList<HashMap<String, Object>>();

	/**
	 * Opens the year drop-down under tv_time. Picking a year stores it in year and postion4,
	 * updates the label and reloads the chart.
	 */
	public void show_year() {
		pop = LayoutInflater.from(this).inflate(R.layout.pop_show_time, null);
		// The third argument makes the popup focusable, so it takes touch and back-key input while
		// it is open.
		PopTime = new PopupWindow(pop, LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT, true);
		LinearLayout ll1 = (LinearLayout) pop.findViewById(R.id.ll1);
		ll1.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				PopTime.dismiss();
			}
		});
		ll1.setBackgroundResource(R.drawable.pop_bg1);
		ListView list_time = (ListView) pop.findViewById(R.id.listview_time);
		// This listener is replaced by the one set below, because a ListView holds a single
		// item-click listener, so the activity's onItemClick is not used for this list.
		list_time.setOnItemClickListener(this);
		list_time.setAdapter(new SubYearAdapter(this, year_data, postion4));
		// Arrow points up and the label turns green while open; the dismiss listener restores the
		// down arrow.
		show_jt(tv_time, true);
		PopTime.setOnDismissListener(new OnDismissListener() {

			@Override
			public void onDismiss() {
				show_jt(tv_time, false);
			}
		});

		list_time.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				year = year_data.get(position).get("year") + "";
				postion4 = position;
				tv_time.setText(year);
				show_jt(tv_time, false);
				getClientChart();
				PopTime.dismiss();
			}
		});
		// A background drawable together with outside-touchable lets taps outside the popup
		// dismiss it.
		PopTime.setOutsideTouchable(true);
		PopTime.setBackgroundDrawable(new BitmapDrawable());
		PopTime.showAsDropDown(tv_time);
	}

	/**
	 * Product popup state; postion5 is the selected product index passed to the adapter for
	 * highlighting.
	 */
	private PopupWindow PopProduct;
	private View pop2;
	/**
	 * postion4 and postion5 are the selected indexes in year_data and product_data.
	 */
	private int postion4 = 0, postion5 = 0;
	/**
	 * Chart year sent by getClientChart and getVisit, kept as text.
	 */
	private String year = "";
	/**
	 * Control mode from the extras. "2" selects the external or investment variants of titles,
	 * icons and buttons.
	 */
	protected String control = "2";
	private ArrayList<HashMap<String, Object>> clientDrugLicenseList;
	private ArrayList<HashMap<String, Object>> clientLicenseList;
	private ArrayList<HashMap<String, Object>> clientProtocolList;
	private ArrayList<HashMap<String, Object>> clientAssessmentList;
	private HashMap<String, Object> clientRow;
	/**
	 * Raw clientItemList rows that infoChain splits by type.
	 */
	private ArrayList<HashMap<String, Object>> clientItemList = new ArrayList<HashMap<String, Object>>();
	private ArrayList<HashMap<String, Object>> clientPhotoLists = new ArrayList<HashMap<String, Object>>();
	private String statusClient;
	private RadioGroup yp_group;
	private HashMap<String, Object> accountRoleRow;
	protected String accountRoleId;
	private String cls = "", address, clientName;
	protected String Name, source, introduction, associated_number, fromName;
	protected boolean is_distribution, is_edit, is_open, is_close, isDel;
	private String third_party_id = "";
	/**
	 * Copies of clientRow and clientSuperiorRow that the edit screens receive as extras.
	 */
	private HashMap<String, Object> clientRows = new HashMap<String, Object>();
	private HashMap<String, Object> clientSuperiorRows = new HashMap<String, Object>();
	
	/**
	 * Contact (type "501") and area manager (type "502") rows, passed to ContantsActivity and
	 * AreaManagerActivity.
	 */
	private ArrayList<HashMap<String, Object>> mangerLists = new ArrayList<HashMap<String, Object>>(),
			mreaManagerLists = new ArrayList<HashMap<String, Object>>();

	/**
	 * Product id for the chart request; set from the first or the picked product_data row.
	 */
	private String goods_id = "";
	/**
	 * Month for getVisit, kept as 1..12 text.
	 */
	private String month = "1";
	private int dataType = 2;
	private boolean tag = true;
	/**
	 * Rows read by onItemClick to open a task.
	 */
	protected ArrayList<HashMap<String, Object>> bf_listData = new ArrayList<HashMap<String, Object>>();
	protected ArrayList<HashMap<String, Object>> xscp_listData;
	protected int position = 1;
	ArrayList<ArrayList<PointF>> pointLists = new ArrayList<ArrayList<PointF>>();
	ArrayList<Integer> lineColorLists = new ArrayList<Integer>();
	private String client_type;
	private String is_effective;

	/**
	 * Opens the product drop-down under tv_product. Picking a row updates postion5, the label and
	 * goods_id, then reloads the chart for that product.
	 */
	public void show_product() {
		pop2 = LayoutInflater.from(this).inflate(R.layout.pop_show_time, null);
		PopProduct = new PopupWindow(pop2, LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT, true);
		LinearLayout ll1 = (LinearLayout) pop2.findViewById(R.id.ll1);
		ll1.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				PopProduct.dismiss();
			}
		});
		ll1.setBackgroundResource(R.drawable.pop_bg2);
		ListView list_time = (ListView) pop2.findViewById(R.id.listview_time);
		list_time.setOnItemClickListener(this);
		list_time.setAdapter(new SubYearAdapter(this, product_data, postion5));
		show_jt(tv_product, true);
		PopProduct.setOnDismissListener(new OnDismissListener() {

			@Override
			public void onDismiss() {
				show_jt(tv_product, false);
			}
		});

		// This replaces the activity listener set above, so a tap here only reloads the chart.
		list_time.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				postion5 = position;
				tv_product.setText(product_data.get(position).get("name_spec")
						+ "");
				goods_id = product_data.get(position).get("goods_id") + "";
				show_jt(tv_product, false);
				getClientChart();
				PopProduct.dismiss();
			}
		});
		PopProduct.setOutsideTouchable(true);
		PopProduct.setBackgroundDrawable(new BitmapDrawable());
		PopProduct.showAsDropDown(tv_product);
	}

	/**
	 * Sets the open or closed state of a drop-down label: up arrow with green text when flag is
	 * true, down arrow with black text otherwise. The drawable's bounds are set to its intrinsic
	 * size, as setCompoundDrawables requires.
	 */
	public void show_jt(TextView textView6, boolean flag) {
		Drawable nav_up;
		if (flag) {
			nav_up = getResources().getDrawable(R.drawable.up);
			textView6.setTextColor(getResources().getColor(R.color.green));
		} else {
			nav_up = getResources().getDrawable(R.drawable.down);
			textView6.setTextColor(getResources().getColor(R.color.black));
		}
		nav_up.setBounds(0, 0, nav_up.getMinimumWidth(),
				nav_up.getMinimumHeight());
		textView6.setCompoundDrawables(null, null, nav_up, null);
	}

	/**
	 * Dispatches every click registered with this activity. The base class handles the click
	 * first.
	 */
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.re_button1:
			finish();
			break;
		case R.id.button1:
			finish();
			break;
		// Opens the map with the stored lat and lng and type "2", using textView6's text as both
		// address and location.
		case R.id.btn_location:
			Intent btnLocationIntent = new Intent(this, LocationMapActivity.class);
			btnLocationIntent.putExtra("lat", lat);
			btnLocationIntent.putExtra("lng", lng);
			btnLocationIntent.putExtra("type", "2");
			btnLocationIntent.putExtra("address", textView6.getText() + "");
			btnLocationIntent.putExtra("location", "" + textView6.getText());
			startActivity(btnLocationIntent);
			break;
		// mySelfClose records that the user closed the help overlay; the countdown is then
		// cancelled and the overlay hidden.
		case R.id.img_help_close:

			mySelfClose = true;
			if (countDownTimer != null) {
				countDownTimer.cancel();
				rl_help.setVisibility(View.GONE);
			}

			break;
		case R.id.tv_product:
			show_product();
			break;
		case R.id.tv_time:
			show_year();
			break;
		// Both QR icons open the same screen with the client's address, id and name, with type 2.
		case R.id.iv_show_erweima:
		case R.id.iv_show_erweima_new:
			Intent intent = new Intent(mContext, ShowDoctorYlqErmActivity.class);
			intent.putExtra("address", address);
			intent.putExtra("client_id", client_id);
			intent.putExtra("clientName", clientName);
			intent.putExtra("type", 2);
			startActivity(intent);
			break;
		// Visit history takes cls as an int, so cls must be numeric here.
		case R.id.btn_more_visit:
			Intent intent2 = new Intent(mContext, HistortyListActivity.class);
			intent2.putExtra("client_id", client_id);
			intent2.putExtra("type", Integer.parseInt(cls));
			intent2.putExtra("isTemp", isTemp);
			startActivity(intent2);
			break;
		// Opens the sales report for the current role, class, product and year. The remaining
		// arguments are fixed.
		case R.id.btn_more_sale:
			StartActivityManager.startReportDetailActivity(mActivity,
			CtHelpApplication.getInstance().getUserInfo().getRole_id(), cls,
			goods_id, year, 2, "1", client_id, 3, "1", 1);
			break;
		case R.id.ll_intro:
			Intent intent3 = new Intent(this, PharmacyHospitalDescActivity.class);
			intent3.putExtra("hospital_id", third_party_id);
			intent3.putExtra("name", "name");
			startActivity(intent3);
			break;
		case R.id.ll_show_edit_text:
			StartActivityManager.startApprovalRecordActivity(mActivity, client_id);
			break;
		case R.id.ll_shpg:
			StartActivityManager.startApprovePhotoActivity(mActivity, clientAssessmentList, "1");
			break;
		case R.id.ll_xyxx:
			StartActivityManager.startApprovePhotoActivity(mActivity, clientProtocolList, "2");
			break;
		case R.id.ll_yyzz:
			StartActivityManager.startApprovePhotoActivity(mActivity, clientLicenseList, "3");
			break;
		case R.id.ll_xkz:
			StartActivityManager.startApprovePhotoActivity(mActivity, clientDrugLicenseList, "4");
			break;
		// Opens the client operations menu built from the statement flags.
		case R.id.btn_ok:

			// Ignored while the base class's ll_dialog is visible, so the menu cannot open over a
			// loading dialog.
			if (ll_dialog != null && ll_dialog.getVisibility() == View.VISIBLE) {
				return;
			}
			InvestmentViewTools.getInstance().showClientOpreateYiling(cls,
					is_effective, mActivity, is_edit, is_distribution, is_open,
					is_close, isDel, is_client_batch,
					new InvestmentViewTools.ClientOpreate() {
						@Override
						public void onClickClientOpreate(int position) {
							// Menu positions: 1 edit, 2 reassign, 4 close with reason, 5 delete, 6
							// KS edit (request 1234), 7 goods line (request 315). Any other
							// position opens personnel selection with mode "2".
							if (position == 1) {
								// 编辑
								if ("1".equals(cls)) {
									// Pharmacy edit target: the KA company, or feature "38" with
									// client_type 1-4, uses the resource form (request 314).
									// Chains (type "6") use EditLinkActivity (request 323).
									// Everything else uses the generic create screen in edit mode
									// (request 1001).
									if (ScreenUtils.isKa()|| (ScreenUtils.isOpen("38") && ("1".equals(client_type) || "2".equals(client_type) || "3".equals(client_type) || "4".equals(client_type)))) {
										Intent intent = new Intent(mContext, ResoursePharmacyCreateActivity.class);
										intent.putExtra("clientRow",InvestorDetailsActivity.this.clientRows);
										intent.putExtra("display", "2");
										
										startActivityForResult(intent, 314);
									} else if ("6".equals(client_type)) {
										Intent intent = new Intent(mContext, EditLinkActivity.class);
										intent.putExtra("data", InvestorDetailsActivity.this.rowData);
										startActivityForResult(intent, 323);
									} else {
										StartActivityManager.startActivityCreateClient1(mActivity, Integer.parseInt(cls), client_id, true, 1001, "2", control, "", "", "", "", isTemp, isDai, clientRows, clientSuperiorRows);
									}
								} else if ("2".equals(cls)) {
									// Hospital edit uses the resource form with feature "38".
									// Otherwise it uses the generic screen with the platform match
									// fields.
									if (ScreenUtils.isOpen("38")) {
										Intent intent = new Intent(mContext, ResourseHospCreateActivity.class);
										intent.putExtra("clientRow", InvestorDetailsActivity.this.clientRows);
										intent.putExtra("display", "2");
										intent.putExtra("is_edit", true);
										startActivityForResult(intent, 314);
									} else {
										StartActivityManager.startActivityCreateClient1(mActivity, Integer.parseInt(cls), client_id, true, 1001, "2", control, source, introduction, associated_number, third_party_id, isTemp, isDai, null, null);
									}
								} else if ("3".equals(cls)) {
									// KA merchants use the resource form, with display "3" only
									// for status "3" and isEdit only for class "3". Other
									// merchants use BsAfCreateClientActivity with the full
									// rowData.
									if (ScreenUtils.isKa()) {
										Intent intent = new Intent(mContext, ResoursePharmacyCreateActivity.class);
										intent.putExtra("clientRow", clientRow);
										if ("3".equals("" + clientRow.get("class"))) {
											intent.putExtra("isEdit", true);
										}
										intent.putExtra("class", "" + clientRow.get("class"));
										if ("3".equals(statusClient)) {
											intent.putExtra("display", "3");
										} else {
											intent.putExtra("display", "2");
										}
										startActivityForResult(intent, 1001);
									} else {
										Intent intent2 = new Intent(mContext,BsAfCreateClientActivity.class);
										intent2.putExtra("bj", true);
										intent2.putExtra("client_id",client_id);
										intent2.putExtra("rowData", rowData);
										intent2.putExtra("type", type);
										intent2.putExtra("label",!"2".equals(control) ? "" : "1");
										intent2.putExtra("operation", "2");

										startActivityForResult(intent2, 1001);
									}
								} else {
									// Individual clients are edited in CreatInvestorActivity. Like
									// the merchant path it uses request 1001, which
									// onActivityResult turns into finishing this screen.
									Intent intent = new Intent(mContext,CreatInvestorActivity.class);
									intent.putExtra("bj", true);
									intent.putExtra("client_id", client_id);
									intent.putExtra("rowData", rowData);
									intent.putExtra("type", type);
									intent.putExtra("operation", "2");
									intent.putExtra("control", control);
									startActivityForResult(intent, 1001);
								}

							} else if (position == 2) {
								// Reassignment sends the current owner, client name and source in
								// a fixed order, with mode "0".
								HashMap<String, String> params = new LinkedHashMap<String, String>();
								params.put("fromName", fromName);
								params.put("name", Name);
								params.put("source", source);
								StartActivityManager.startSelectPerSonnalActivity(mActivity, cls, control, "0", display, accountRoleId, client_id, params, false);
							} else if (position == 4) {
								// Shows the close dialog; its reason comes back through handler
								// and then clientClose.
								showAlertDialog("1");
							} else if (position == 5) {
								// A confirm press (type 1) calls DeleteClient; any other button
								// does nothing.
								CustomTsDialog customTsDialog = new CustomTsDialog(mActivity, "确定删除该终端吗？", "确定", "取消", new CustomTsDialog.ButtonClick() {
									@Override
									public void setonButtonClick(int type, String content) {
										if (type == 1) {
											DeleteClient();
										}
									}
								});
							} else if (position == 6) {
								// Status "2" edits with display "2"; every other status uses "3".
								String editDisplay = "2".equals(status2) ? "2" : "3";
								StartActivityManager.startActivityEditKs(mActivity, Integer.parseInt(cls), client_id, true, 1234, editDisplay, control, source, introduction, associated_number, third_party_id, isTemp, isDai, null, null, true, true);
							} else if (position == 7){
								HashMap<String, String> params = new LinkedHashMap<String, String>();
								params.put("fromName", fromName);
								params.put("name", Name);
								params.put("source", source);
								Intent intent = new Intent(mContext, GoodsLineAcivity.class);
								intent.putExtra("clientRow", InvestorDetailsActivity.this.clientRows);
								intent.putExtra("is_batch", false);
								intent.putExtra("data", params);
								intent.putExtra("cls", cls);
								intent.putExtra("control", control);
								intent.putExtra("sw", true);
								intent.putExtra("flag", "0");
								intent.putExtra("display", display);
								intent.putExtra("out_role_id", accountRoleId);
								intent.putExtra("client_id", client_id);
								startActivityForResult(intent, 315);
							}else {
								HashMap<String, String> params = new LinkedHashMap<String, String>();
								params.put("fromName", fromName);
								params.put("name", Name);
								params.put("source", source);
								StartActivityManager.startSelectPerSonnalActivity(mActivity, cls, control, "2", display, accountRoleId, client_id, params, false);
							}
						}
					});

			break;
		// Chart tab. For a non-chain pharmacy, status "11" or "13" hides every section, otherwise
		// it shows the service chart and visit block. Terminal types 2-4 then hide the chart,
		// sales button and photos again.
		case R.id.rb_scigraphica:
			if ("1".equals(cls)) {
				if (!"6".equals("" + clientRow.get("client_type"))) {
					if ("11".equals(statusClient)||"13".equals(statusClient)) {
						findViewById(R.id.ll_information).setVisibility(
								View.GONE);
						findViewById(R.id.ll_kssh).setVisibility(View.GONE);
						findViewById(R.id.lll_fwqk).setVisibility(View.GONE);
						findViewById(R.id.ll_show_edit_text).setVisibility(
								View.GONE);
						findViewById(R.id.bfqk_ll).setVisibility(View.GONE);
						findViewById(R.id.ll_name).setVisibility(View.GONE);
					} else {
						findViewById(R.id.ll_information).setVisibility(
								View.GONE);
						findViewById(R.id.ll_kssh).setVisibility(View.GONE);
						findViewById(R.id.lll_fwqk).setVisibility(View.VISIBLE);
						findViewById(R.id.ll_show_edit_text).setVisibility(
								View.GONE);
						findViewById(R.id.bfqk_ll).setVisibility(View.VISIBLE);
						findViewById(R.id.ll_name).setVisibility(View.GONE);
					}
				}
				
				if ("2".equals("" + clientRow.get("client_type"))
						|| "3".equals("" + clientRow.get("client_type"))
						|| "4".equals("" + clientRow.get("client_type"))) {
					findViewById(R.id.lll_fwqk).setVisibility(View.GONE);
					btn_more_sale.setVisibility(View.GONE);
					findViewById(R.id.ll_photo).setVisibility(View.GONE);
				}
			} else {
				// Non-pharmacy chart tab: the service chart and visit block are shown unless the
				// status is "11" or "13".
				findViewById(R.id.ll_information).setVisibility(View.GONE);
				findViewById(R.id.ll_kssh).setVisibility(View.GONE);
				
				if ("11".equals(statusClient)||"13".equals(statusClient)) {
					findViewById(R.id.lll_fwqk).setVisibility(View.GONE);
					findViewById(R.id.bfqk_ll).setVisibility(View.GONE);
				}else{
					findViewById(R.id.lll_fwqk).setVisibility(View.VISIBLE);
					findViewById(R.id.bfqk_ll).setVisibility(View.VISIBLE);
				}
				
				findViewById(R.id.ll_show_edit_text).setVisibility(View.GONE);
			}

			break;
		// Contacts tab shows only ll_kssh.
		case R.id.rb_ks:
			findViewById(R.id.ll_information).setVisibility(View.GONE);
			findViewById(R.id.ll_kssh).setVisibility(View.VISIBLE);
			findViewById(R.id.lll_fwqk).setVisibility(View.GONE);
			findViewById(R.id.bfqk_ll).setVisibility(View.GONE);
			findViewById(R.id.ll_show_edit_text).setVisibility(View.GONE);
			break;
		// Information tab shows the information block and the approval record row.
		case R.id.rb_information:
			findViewById(R.id.lll_fwqk).setVisibility(View.GONE);
			findViewById(R.id.ll_information).setVisibility(View.VISIBLE);
			findViewById(R.id.ll_kssh).setVisibility(View.GONE);
			findViewById(R.id.bfqk_ll).setVisibility(View.GONE);
			findViewById(R.id.ll_show_edit_text).setVisibility(View.VISIBLE);
			break;
		// Linked shops, contacts and area managers all use request 322, which onActivityResult
		// does not act on, so returning from them keeps this screen open.
		case R.id.ll_glmd:
			Intent intent6 = new Intent(mContext, LinkClientActivity.class);
			intent6.putExtra("client_id", client_id);
			startActivityForResult(intent6, 322);
			break;
		
		case R.id.ll_lxr:
			Intent intent7 = new Intent(mContext, ContantsActivity.class);
			intent7.putExtra("client_id", client_id);
			intent7.putExtra("mangerLists", mangerLists);
			startActivityForResult(intent7, 322);
			break;
		case R.id.ll_pqjl:
			Intent intent8 = new Intent(mContext, AreaManagerActivity.class);
			intent8.putExtra("client_id", client_id);
			intent8.putExtra("mreaManagerLists", mreaManagerLists);
			startActivityForResult(intent8, 322);
			break;

		default:
			break;
		}

	}

	/**
	 * Rebuilds yp_group with one radio button per month. Checking a button stores its month and
	 * loads that month's visit report through getVisit.
	 */
	public void initMonthView() {
		yp_group.setVisibility(View.VISIBLE);
		// Old buttons are removed so a second call does not add another twelve.
		yp_group.removeAllViews();
		for (int i = 0; i < itemcount; i++) {
			RadioButton month = (RadioButton) getLayoutInflater().inflate(
					R.layout.radion_btn, null);
			month.setText(mMonths2[i]);
			// The tag and id hold the zero-based index. Tag 0 becomes month "1" and tag 11 becomes
			// month "12".
			month.setTag(i);
			month.setId(i);
			month.setOnCheckedChangeListener(new OnCheckedChangeListener() {

				@Override
				public void onCheckedChanged(CompoundButton buttonView,
						boolean isChecked) {
					if (isChecked) {
						int postion = Integer.parseInt(buttonView.getTag() + "");
						InvestorDetailsActivity.this.month = (postion + 1) + "";
						getVisit();
					}
				}
			});
			// The first month starts selected, and its report is requested right away.
			if (i == 0) {
				month.setChecked(true);
				InvestorDetailsActivity.this.month = 1 + "";
				getVisit();
			}
			yp_group.addView(month);
		}

	}

	/**
	 * 删除客户
	 */
	public void DeleteClient() {
		// Deletes this client. A JSON status of "0" returns RESULT_OK and closes the screen. Other
		// statuses show the server msg. A transport failure only closes the dialog.
		showDialog(false, "删除中..");
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("client_id", client_id);
		FastHttp.ajax(P2PSURL.CLIENT_DELETE, map, new AjaxCallBack() {

			@Override
			public void callBack(ResponseEntity r) {
				endDialog(false);
				if (r.getStatus() == 0) {
					HashMap<String, Object> result = JsonUtil.parseJsonFinal(
							r.getContentAsString(), mContext);
					if ("0".equals("" + result.get("status"))) {
						setResult(RESULT_OK);
						InvestorDetailsActivity.this.finish();
					} else {
						ToastHelper.show(mActivity, ""
								+ result.get("msg"));
					}
				}
			}

			@Override
			public boolean stop(int what) {
				baseHandler.sendEmptyMessage(what);
				return false;
			}

		});
	}

	/**
	 * 网络请求客户销售服务情况图表
	 */
	public void getClientChart() {
		// Requests the yearly chart for client_id, year and goods_id. On success it rescales both
		// diagram axes, redraws the series through iniwt and fills the five value labels for the
		// current month.
		showDialog(true, "");
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("client_id", client_id);
		map.put("year", year);
		map.put("goods_id", goods_id);

		FastHttp.ajax(P2PSURL.CLIENT_CHART, map, new AjaxCallBack() {

			@Override
			public void callBack(ResponseEntity r) {
				endDialog(false);
				endDialog(true);
				if (r.getStatus() != 0) {

					NetErrorEndDialog(true);

				} else {
					HashMap<String, Object> result = JsonUtil.parseJsonFinal(
							r.getContentAsString(), mContext);
					if ("0".equals("" + result.get("status"))) {

						HashMap<String, Object> data = (HashMap<String, Object>) result
								.get("data");
						HashMap<String, Object> taskChart = (HashMap<String, Object>) data
								.get("taskChart");

						HashMap<String, Object> reportChart = (HashMap<String, Object>) data
								.get("reportChart");

						HashMap<String, Object> goodsRow = (HashMap<String, Object>) reportChart
								.get("goodsRow");
						tv_goods_unit.setText("" + goodsRow.get("pack_unit"));

						// All three diagram views are cleared before rescaling, so the previous
						// year or product is not drawn together with the new one.
						hs_diagram.clearData();
						hs_diagram_levelsX.clearData();
						hs_diagram_levelsY.clearData();
						// Left scale uses the report max and right scale the task max, each with 5
						// levels. max_value must be integer text for Long.parseLong.
						hs_diagram.upDateLevelIndexLeft(
								Long.parseLong(""
										+ reportChart.get("max_value")), 5);
						hs_diagram.upDateLevelIndexRight(
								Long.parseLong(""
										+ taskChart.get("max_value")), 5);
						hs_diagram_levelsX
								.upDateLevelIndex(
										Long.parseLong(""
												+ reportChart
														.get("max_value")),
										Long.parseLong(""
												+ reportChart
														.get("max_value")), 5);
						hs_diagram_levelsY
								.upDateLevelIndex(
										Long.parseLong(""
												+ taskChart.get("max_value")),
										Long.parseLong(""
												+ taskChart.get("max_value")),
										5);

						// setChooseMonth gets the zero-based current month, e.g. 2 in March. The
						// same index selects the rows for the labels below.
						hs_diagram.setChooseMonth(Calendar.getInstance().get(
								Calendar.MONTH));

						taskList = (ArrayList<HashMap<String, Object>>) taskChart
								.get("taskList");

						reportList = (ArrayList<HashMap<String, Object>>) reportChart
								.get("reportList");

						iniwt(reportList, taskList);

						// The labels show the current month's values, so taskList and reportList
						// need an entry at that month's index, or get throws
						// IndexOutOfBoundsException.
						tv_visit.setText(""
								+ taskList.get(
										Calendar.getInstance().get(
												Calendar.MONTH)).get(
										"task_count"));

						tv_lxjh.setText(""
								+ reportList.get(
										Calendar.getInstance().get(
												Calendar.MONTH)).get(
										"flow_purchase"));
						tv_zbjh.setText(""
								+ reportList.get(
										Calendar.getInstance().get(
												Calendar.MONTH)).get(
										"purchase"));
						tv_xhl.setText(""
								+ reportList.get(
										Calendar.getInstance().get(
												Calendar.MONTH)).get("sales"));
						tv_kcl.setText(""
								+ reportList.get(
										Calendar.getInstance().get(
												Calendar.MONTH)).get("end_sku"));

					} else {
						ToastHelper.show(InvestorDetailsActivity.this, ""
								+ result.get("msg"));
					}
				}
			}

			@Override
			public boolean stop(int what) {
				baseHandler.sendEmptyMessage(what);
				return false;
			}

		});
	}

	/**
	 * Converts the report and task rows into DiagramView series. end_sku, purchase, flow_purchase
	 * and sales each become an array with "-" or blank read as 0. Task counts are paired with
	 * sales as the second series. The month-tap listener is installed last.
	 */
	private void iniwt(final ArrayList<HashMap<String, Object>> reportList,
			final ArrayList<HashMap<String, Object>> taskList) {
		hs_diagram.clearData();
		// Report arrays take reportList's length and total takes taskList's, so the two lists may
		// differ in size.
		double[] completed = new double[reportList.size()];
		double[] visit = new double[reportList.size()];
		double[] sell = new double[reportList.size()];
		double[] buy = new double[reportList.size()];
		double[] total = new double[taskList.size()];
		double[] color1 = { 247.0, 80.0, 0.0 };
		double[] color4 = { 204.0, 0.0, 255.0 };
		double[] color5 = { 51.0, 51.0, 51.0 };
		double[] color6 = { 8.0, 162.0, 255 };
		double[] color3 = { 100.0, 200.0, 40.0 };
		for (int i = 0; i < reportList.size(); i++) {
			HashMap<String, Object> item = reportList.get(i);
			// For is_jichuan pharmacies the stock, sales and purchase series are all zero.
			// flow_purchase is still read.
			if (ScreenUtils.isCompanyCode("is_jichuan") && "1".equals(cls)) {
				visit[i] = 0;
				sell[i] = 0;
				buy[i] = 0;
			} else {
				// "-" or blank text becomes 0; other text must parse as a double or Double.valueOf
				// throws NumberFormatException.
				if ("-".equals("" + item.get("end_sku"))
						|| Tools.isNull("" + item.get("end_sku"))) {
					visit[i] = 0;
				} else {
					visit[i] = Double.valueOf(item.get("end_sku") + "");
				}
				if ("-".equals("" + item.get("sales"))
						|| Tools.isNull("" + item.get("sales"))) {
					sell[i] = 0;
				} else {
					sell[i] = Double.valueOf(item.get("sales") + "");
				}
				if ("-".equals("" + item.get("purchase"))
						|| Tools.isNull("" + item.get("purchase"))) {
					buy[i] = 0;
				} else {
					buy[i] = Double.valueOf(item.get("purchase") + "");
				}
			}

			if ("-".equals("" + item.get("flow_purchase"))
					|| Tools.isNull("" + item.get("flow_purchase"))) {
				completed[i] = 0;
			} else {
				completed[i] = Double.valueOf(item.get("flow_purchase") + "");
			}
		}
		// Task counts are parsed without the "-" check, so a "-" here throws.
		for (int i = 0; i < taskList.size(); i++) {
			HashMap<String, Object> tasks = taskList.get(i);
			total[i] = Double.valueOf(tasks.get("task_count") + "");
		}

		// Colors are RGB triples: dark gray for stock, purple for purchase, blue for flow
		// purchase, orange for sales, and green for the paired task counts.
		hs_diagram.addDataItem(new double[][] { color5, visit }, null);

		hs_diagram.addDataItem(new double[][] { color4, buy }, null);
		hs_diagram.addDataItem(new double[][] { color6, completed }, null);
		// Sales is the only series with a second dataset, the task totals drawn with it.
		hs_diagram.addDataItem(new double[][] { color1, sell }, new double[][] {
				color3, total });

		// Tapping a month shows that month's task count and report values. monthIndex must be
		// valid for both lists.
		hs_diagram
				.setDiagramMonthChooseClickListener(new DiagramMonthChooseClickListener() {

					@Override
					public void chooseMonth(int monthIndex) {
						tv_visit.setText(taskList.get(monthIndex)
								.get("task_count") + "");
						tv_lxjh.setText(reportList.get(monthIndex).get(
								"flow_purchase")
								+ "");
						tv_zbjh.setText(reportList.get(monthIndex).get(
								"purchase")
								+ "");
						tv_xhl.setText(reportList.get(monthIndex).get("sales")
								+ "");
						tv_kcl.setText(reportList.get(monthIndex).get("end_sku")
								+ "");
					}
				});
	}

	/**
	 * Loads the report for a single month of the current year and writes it into the four value
	 * labels. A non-"0" JSON status zeroes them and shows the server msg.
	 */
	public void getVisit() {
		showDialog(true, "");
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("client_id", client_id);
		map.put("year", year);
		map.put("month", month);
		FastHttp.ajax(P2PSURL.CLIENT_REPORT_LIST, map, new AjaxCallBack() {

			@Override
			public void callBack(ResponseEntity r) {
				endDialog(false);
				endDialog(true);
				if (r.getStatus() != 0) {

					NetErrorEndDialog(true);

				} else {
					HashMap<String, Object> result = JsonUtil.parseJsonFinal(
							r.getContentAsString(), mContext);
					if ("0".equals("" + result.get("status"))) {
						HashMap<String, Object> data = (HashMap<String, Object>) result
								.get("data");
						HashMap<String, Object> reportList = (HashMap<String, Object>) data
								.get("reportList");

						// Label mapping for this response: tv_lxjh gets purchase, tv_zbjh sales,
						// tv_xhl end_sku, and tv_kcl purchase.
						tv_lxjh.setText("" + reportList.get("purchase"));
						tv_zbjh.setText("" + reportList.get("sales"));
						tv_xhl.setText("" + reportList.get("end_sku"));
						tv_kcl.setText("" + reportList.get("purchase"));

					} else {
						tv_lxjh.setText(0 + "");
						tv_zbjh.setText(0 + "");
						tv_xhl.setText(0 + "");
						tv_kcl.setText(0 + "");
						ToastHelper.show(InvestorDetailsActivity.this, ""
								+ result.get("msg"));
					}
				}
			}

			@Override
			public boolean stop(int what) {
				baseHandler.sendEmptyMessage(what);
				return false;
			}

		});
	}

	/**
	 * The base class's retry action reloads the whole detail response.
	 */
	@Override
	public void onClickTryAgin(View v) {
		getInvestorDetails();
	}

	/**
	 * Sends the close request with the reason text. A JSON status of "1" shows the server message
	 * and keeps the screen open. Any other status returns RESULT_OK and finishes.
	 */
	protected void clientClose(String content) {
		showDialog(false, "关闭中...");
		HashMap<String, String> queryParams = new HashMap<String, String>();
		queryParams.put("client_id", client_id);
		queryParams.put("submit_reason", content);
		FastHttp.ajax(P2PSURL.CLIENT_CLOSE, queryParams, new AjaxCallBack() {

			@Override
			public void callBack(ResponseEntity r) {
				endDialog(false);
				if (r.getStatus() != 0) {

					NetErrorEndDialog(true);
				} else {
					HashMap<String, Object> ret = JsonUtil.parseJsonFinal(
							r.getContentAsString(), mContext);
					// Only status "1" counts as a refusal here; any other status, including a
					// missing one, is treated as success.
					if ("1".equals("" + ret.get("status"))) {
						ToastHelper.show(InvestorDetailsActivity.this, ""
								+ ret.get("msg"));
					} else {
						setResult(RESULT_OK);
						finish();
					}
				}
			}

			@Override
			public boolean stop(int what) {
				baseHandler.sendEmptyMessage(what);
				return false;
			}

		});
	}

	/**
	 * Opens the CustomDialog close form with handler and cls. The chosen reason reaches
	 * clientClose through a what == 1 message to handler.
	 */
	private void showAlertDialog(String title) {
		// 自定义dialog
		CustomDialog dialog = new CustomDialog(this, R.style.dialog, handler,
				cls);
		// Shown with no content, the given title, and the ALLOCATION mode.
		dialog.showDialog(null, title, CustomEnum.ALLOCATION);
	}

	/**
	 * Opens the task detail for the tapped bf_listData row, passing its task_id and type and the
	 * numeric cls.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		StartActivityManager.startTaskDoneActivity(mActivity, ""+ bf_listData.get(position).get("task_id"), Integer.parseInt(cls), "2", "" + bf_listData.get(position).get("type"), false);
	}

	/**
	 * Required by OnSelectedListener; selection callbacks are ignored.
	 */
	@Override
	public void setOnSelectedListerner(int id) {
	}

	/**
	 * Chart selection callbacks are required by the interface and intentionally do nothing.
	 */
	@Override
	public void onValueSelected(Entry e, int dataSetIndex, Highlight h) {
	}

	@Override
	public void onNothingSelected() {
	}
}
