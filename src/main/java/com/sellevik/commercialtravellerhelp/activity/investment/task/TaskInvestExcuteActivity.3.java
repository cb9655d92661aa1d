package com.sellevik.commercialtravellerhelp.activity.investment.task;

import android.annotation.SuppressLint;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.sellevik.commercialtravellerhelp.BaseActivity;
import com.sellevik.commercialtravellerhelp.R;
import com.sellevik.commercialtravellerhelp.activity.terminallog.TerminalReportAdapter;
import com.sellevik.commercialtravellerhelp.activity.terminallog.TerminalReportEntity;
import com.sellevik.commercialtravellerhelp.adapter.TaskDoingAdapter;
import com.sellevik.commercialtravellerhelp.utils.ScreenUtils;
import com.sellevik.commercialtravellerhelp.utils.Tools;
import com.sellevik.commercialtravellerhelp.view.MyListView;
import com.sellevik.commercialtravellerhelp.view.ScrollGridView;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Suppresses deprecation warnings for the whole activity, which reads its configuration through
 * older widget and location APIs.
 */
@SuppressWarnings("deprecation")
public class TaskInvestExcuteActivity extends BaseActivity implements
		AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener,
		CompoundButton.OnCheckedChangeListener {
	/**
	 * Visit category that drives which sections initView shows: 1, 2 and 3 each select a different
	 * set of layouts. It must be set before initView runs, because every visibility decision below
	 * reads it once and is not re-evaluated.
	 */
	protected int cls = 1;
	private MyLocationListenner listenner = new MyLocationListenner();
	private TextView tv_last_help_info;
	private TextView tvRemark;
	protected TextView tvPicCount;
	/**
	 * When true the screen runs as an assisted visit. initView then retitles the page, hides the
	 * sign and staged-visit rows, and sets scene to "2", so the flag has to be final before
	 * initView.
	 */
	private boolean isSf = false;
	protected String control;
	private LinearLayout ll_gv_show;
	private ScrollGridView gv_people;
	private TaskDoingAdapter taskDoingAdapter;
	private LinearLayout ll_xfbg, ll_report;
	private TextView tv_report_info, tv_frist, tv_center, tv_last;
	private CheckBox ac_invest_cb_bg, cb, cb_report, cb_mtz;
	private RadioButton cb_yes, cb_no;
	private TextView tv_mtz_pic_size, tv_xiaojie, tv_posm_info, tv_visit_things;
	private CheckBox cbXfxj, cb_visit_things, cbXfSocre, cb_allobject, cb_posm,
			cb_bfzy, cb_buss_jp;
	private ScrollGridView gridview_form, gridview_purpose;
	private LinearLayout llLastTask, ll_buss_jp;
	private TextView tvLastTaskInfo, tv_qd_ts, tv_buss_jp, tvGtsx;
	private ArrayList<HashMap<String, Object>> taskRelatedLists = new ArrayList<HashMap<String, Object>>();
	private TerminalReportAdapter reportDetailAdapter;
	private MyListView listView;
	private ArrayList<TerminalReportEntity> reportDetailList = new ArrayList<TerminalReportEntity>();
	private Button btn_submit;
	private CheckBox cbObject, cbPhotoCount, cbRemark, cb_client_lab, cb_jp,
			cb_kc, cb_object, cb_pic, cb_xj;
	private TextView ed_hint_bfzy;
	private ImageView imgSignIn, imgSignOut, img_tag_add;
	private LinearLayout llBusinessObject, llHospitalObject, ll_add_materie,
			ll_addview_field, ll_addview_field_ka, ll_bfzy, ll_fzb, ll_hvp;
	private LocationClient mLocClient;
	private LocationClientOption option;
	private TextView planTime;
	private RadioButton rb_sj, rb_zy;
	private RelativeLayout rl_for_doctor;
	GeoCoder search;
	private TextView tvDelDoctor, tvNoJoinReason, tvSignInTime, tvSignOutTime,
			tvXfScore, tv_allka_object, tv_client_lab, tv_fzb_address,
			tv_jp_info, tv_ka_object, tv_ka_pic, tv_kc, tv_kpi_1, tv_kpi_2,
			tv_kpi_size1, tv_kpi_size2, tv_ks_size, tv_lab, tv_link, tv_object,
			tv_people_size, tv_photo_desc, tv_report, tv_task_last, tv_xiefang,
			tv_xj;
	private boolean isOpen = false;
	/**
	 * Stays "0" unless category 1 with control "1" finds the link switch of setting 17 set to "1".
	 * Only that path sets it to "1".
	 */
	private String isLink = "0";
	/**
	 * "1" for a normal visit and "2" once the assisted-visit branch in initView has run.
	 */
	private String scene = "1";

	/**
	 * Sets up every widget, the geocoder and the location client. All branches depend on cls,
	 * control, isSf and isOpen, so those must be assigned before this call. Rows not made visible
	 * here keep whatever visibility the layout gives them.
	 */
	@SuppressLint("NewApi")
	public void initView() {
		setTitle("执行拜访");
		setRight("暂存");
		tv_link = (TextView) findViewById(R.id.tv_link);
		cb_jp = (CheckBox) findViewById(R.id.cb_jp);
		tv_jp_info = (TextView) findViewById(R.id.tv_jp_info);

		btn_submit = (Button) findViewById(R.id.btn_submit);
		tv_xiefang = (TextView) findViewById(R.id.tv_xiefang);

		img_tag_add = (ImageView) findViewById(R.id.img_tag_add);
		img_tag_add.setOnClickListener(this);

		ll_gv_show = (LinearLayout) findViewById(R.id.ll_gv_show);

		tv_people_size = (TextView) findViewById(R.id.tv_people_size);
		gv_people = (ScrollGridView) findViewById(R.id.gv_people);
		gv_people.setOnItemClickListener(this);
		gv_people.setOnItemLongClickListener(this);
		taskDoingAdapter = new TaskDoingAdapter(this, taskRelatedLists);
		gv_people.setAdapter(taskDoingAdapter);

		tvNoJoinReason = (TextView)findViewById(R.id.tv_no_join_reason);

		ll_xfbg = (LinearLayout) findViewById(R.id.ll_xfbg);
		ll_xfbg.setOnClickListener(this);
		findViewById(R.id.btn_submit_ka).setOnClickListener(this);

		// isOpen is a field that starts false. Unless it is set before initView, the tag-add icon
		// is always hidden.
		if (isOpen) {
			img_tag_add.setVisibility(View.VISIBLE);
		} else {
			img_tag_add.setVisibility(View.GONE);
		}
		tv_report = (TextView) findViewById(R.id.tv_report);
		findViewById(R.id.ll_mtz).setOnClickListener(this);
		tv_mtz_pic_size = (TextView) findViewById(R.id.tv_mtz_pic_size);
		cb_mtz = (CheckBox) findViewById(R.id.cb_mtz);
		cb_yes = (RadioButton) findViewById(R.id.cb_yes);
		cb_no = (RadioButton) findViewById(R.id.cb_no);

		// Any toggle of the "yes" option, on or off, triggers getCollateral again. Because cb_yes
		// and cb_no are radio buttons, picking "no" also fires this listener through the cleared
		// "yes".
		cb_yes.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				getCollateral();
			}
		});

		findViewById(R.id.ll_client_lab).setOnClickListener(this);
		gridview_form = (ScrollGridView) findViewById(R.id.gridview_form);
		tv_client_lab = (TextView) findViewById(R.id.tv_client_lab);
		cb_client_lab = (CheckBox) findViewById(R.id.cb_client_lab);

		tv_lab = (TextView) findViewById(R.id.tv_lab);

		ll_add_materie = (LinearLayout) findViewById(R.id.ll_add_materie);
		ac_invest_cb_bg = (CheckBox) findViewById(R.id.ac_invest_cb_bg);
		findViewById(R.id.img_question1).setOnClickListener(this);
		tv_xiaojie = (TextView) findViewById(R.id.tv_xiaojie);

		ll_buss_jp = (LinearLayout)findViewById(R.id.ll_buss_jp);
		cb_buss_jp = (CheckBox)findViewById(R.id.cb_buss_jp);
		tv_buss_jp = (TextView)findViewById(R.id.tv_buss_jp);

		ll_fzb = (LinearLayout)findViewById(R.id.ll_fzb);

		tv_fzb_address = (TextView)findViewById(R.id.tv_fzb_address);

		tv_fzb_address.setOnClickListener(this);

		ll_bfzy = (LinearLayout)findViewById(R.id.ll_bfzy);
		ed_hint_bfzy = (TextView)findViewById(R.id.ed_hint_bfzy);
		cb_bfzy = (CheckBox)findViewById(R.id.cb_bfzy);

		findViewById(R.id.ll_ka_allobject).setOnClickListener(this);
		findViewById(R.id.ll_ka_object).setOnClickListener(this);
		findViewById(R.id.ll_ka_pic).setOnClickListener(this);
		tv_ka_object = (TextView) findViewById(R.id.tv_ka_object);
		tv_ka_pic = (TextView) findViewById(R.id.tv_ka_pic);
		tv_allka_object = (TextView) findViewById(R.id.tv_allka_object);
		cb_object = (CheckBox) findViewById(R.id.cb_object);
		cb_pic = (CheckBox) findViewById(R.id.cb_pic);
		gridview_purpose = (ScrollGridView) findViewById(R.id.gridview_purpose);
		cb_allobject = (CheckBox) findViewById(R.id.cb_allobject);

		// The visit-purpose row appears only for category 2 with setting 27 on. Otherwise it keeps
		// its layout default.
		if (ScreenUtils.isOpen("27") && cls == 2) {
			ll_bfzy.setVisibility(View.VISIBLE);
		}

		// Keeps cb_bfzy in step with the purpose text: it is checked when the text is non-empty
		// and cleared when it becomes empty. The text is re-read from the view rather than from s,
		// so both give the same result here.
		ed_hint_bfzy.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				if (!Tools.isNull(ed_hint_bfzy.getText() + "")) {
					cb_bfzy.setChecked(true);
				} else {
					cb_bfzy.setChecked(false);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
		cb_posm = (CheckBox) findViewById(R.id.cb_posm);
		tv_posm_info = (TextView) findViewById(R.id.tv_posm_info);
		findViewById(R.id.ac_btm_ywzd).setOnClickListener(this);
		findViewById(R.id.ac_btm_ylq).setOnClickListener(this);
		ll_addview_field = (LinearLayout) findViewById(R.id.ll_addview_field);
		ll_addview_field_ka = (LinearLayout) findViewById(R.id.ll_addview_field_ka);
		rl_for_doctor = (RelativeLayout) findViewById(R.id.rl_for_doctor);
		rb_zy = (RadioButton) findViewById(R.id.cb_zy);
		rb_sj = (RadioButton) findViewById(R.id.cb_sj);
		ll_report = (LinearLayout) findViewById(R.id.ac_visit_going_details_report);
		llBusinessObject = (LinearLayout) findViewById(R.id.ll_business_object);
		llHospitalObject = (LinearLayout) findViewById(R.id.ll_hospital_object);
		llLastTask = (LinearLayout) findViewById(R.id.ll_last_task);

		ll_report.setOnClickListener(this);
		cb_report = (CheckBox) findViewById(R.id.cb_report);
		// cbXfxj and cb both point to the same checkbox view, so a change through either field
		// shows through the other.
		cbXfxj = (CheckBox) findViewById(R.id.ac_invest_cb_3);
		cb = (CheckBox) findViewById(R.id.ac_invest_cb_3);
		// Disabled so the report checkbox reflects state only and cannot be toggled by tapping.
		cb_report.setEnabled(false);
		tv_report_info = (TextView) findViewById(R.id.tv_report_info);
		listView = (MyListView) findViewById(R.id.ac_visit_going_details_goodreport_listview);
		reportDetailAdapter = new TerminalReportAdapter(mActivity,
				reportDetailList);
		listView.setAdapter(reportDetailAdapter);

		imgSignIn = (ImageView) findViewById(R.id.ac_invest_cb_qd);
		imgSignOut = (ImageView) findViewById(R.id.ac_invest_cb_qt);
		tvGtsx = (TextView) findViewById(R.id.ac_invest_bf_gtsx);
		planTime = (TextView) findViewById(R.id.ac_invest_jz_time);
		tvRemark = (TextView) findViewById(R.id.tv_plan_matter);
		tvPicCount = (TextView) findViewById(R.id.ac_invest_pic_size);
		tvSignInTime = (TextView) findViewById(R.id.ac_invest_tv_qd_time);
		tvSignOutTime = (TextView) findViewById(R.id.ac_invest_tv_qt_time);
		tv_frist = (TextView) findViewById(R.id.ac_invest_tv_frist);
		tv_center = (TextView) findViewById(R.id.ac_invest_tv_center);
		tv_last = (TextView) findViewById(R.id.ac_invest_tv_last);
		ll_hvp = (LinearLayout) findViewById(R.id.ac_invest_visit_peoples);
		cbObject = (CheckBox) findViewById(R.id.ac_invest_visiting_object);
		cbPhotoCount = (CheckBox) findViewById(R.id.ac_invest_cb_1);
		cbRemark = (CheckBox) findViewById(R.id.ac_invest_cb_2);
		cbXfSocre = (CheckBox) findViewById(R.id.cb_xf_score);
		// Disabled for the same reason: the assisted-visit score box only displays whether a score
		// was entered.
		cbXfSocre.setEnabled(false);
		tv_ks_size = (TextView) findViewById(R.id.ac_invest_visiting_desc);
		tvLastTaskInfo = (TextView) findViewById(R.id.tv_last_task_info);
		tv_photo_desc = (TextView) findViewById(R.id.tv_photo_desc);
		tv_qd_ts = (TextView) findViewById(R.id.ac_invest_tv_qd_ts);
		tvDelDoctor = (TextView)findViewById(R.id.tv_del_doctor_info);
		tvXfScore = (TextView)findViewById(R.id.tv_xf_score); //初始化协访分值


		imgSignIn.setOnClickListener(this); // 签到
		imgSignOut.setOnClickListener(this); // 签退

		findViewById(R.id.ac_invest_btn_submit).setOnClickListener(this); // 提交按钮点击事件
		findViewById(R.id.ac_invest_visiting_check_visit_people)
				.setOnClickListener(openDocClickListener); // 选择拜访的人点击监听
		findViewById(R.id.btn_ok).setOnClickListener(this);
		findViewById(R.id.button1).setOnClickListener(this);
		tv_task_last = (TextView) findViewById(R.id.tv_task_last);
		findViewById(R.id.ac_invest_radio_ly).setOnClickListener(this);
		findViewById(R.id.ac_invest_radio_pic).setOnClickListener(this);
		findViewById(R.id.ac_invest_radio_zs).setOnClickListener(this);
		findViewById(R.id.ac_visit_going_details_report).setOnClickListener(
				this);
		findViewById(R.id.tv_pl_bf).setOnClickListener(this);
		findViewById(R.id.tv_pl_xf).setOnClickListener(this);

		// The geocoder is created once per initView, and its results go to listenerr.
		search = GeoCoder.newInstance();
		search.setOnGetGeoCodeResultListener(listenerr);

		 //定位
	    mLocClient = new LocationClient(getApplicationContext() );
		mLocClient.registerLocationListener(listenner); // 注册监听函数
		option = new LocationClientOption();
		option.setIsNeedAddress(true); // 可选，是否需要地址信息，默认为不需要，即参数为false
		option.setOpenGps(true);
		option.setLocationNotify(true);//可选，设置是否当GPS有效时按照1S/1次频率输出GPS结果，默认false
		option.setIsNeedLocationDescribe(true);//可选，是否需要位置描述信息，默认为不需要，即参数为false
		option.setIsNeedLocationPoiList(true);//可选，是否需要周边POI信息，默认为不需要，即参数为false
		option.setIgnoreKillProcess(false);//可选，默认true，定位SDK内部是一个SERVICE，并放到了独立进程，设置是否在stop的时候杀死这个进程，默认杀死
		option.SetIgnoreCacheException(false);//可选，默认false，设置是否收集CRASH信息，默认收集
		option.setEnableSimulateGps(false);//可选，默认false，设置是否需要过滤掉需要mock的结果，默认需要过滤
		option.setNeedDeviceDirect(true);
		option.disableCache(true);//禁止启用缓存定位
		option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);	// 设置定位模式 高精度 低功耗 仅设备
		// A scan span of 0 gives one fix per request instead of periodic updates, so each position
		// needs its own request on mLocClient.
		option.setScanSpan(0);	// 设置定位间隔  0 即是手动模式
		// Coordinates are requested in bd09ll so they match Baidu map and geocoder input without
		// conversion.
		option.setCoorType("bd09ll");	// 默认gcj02，设置返回的定位结果坐标系，如果配合百度地图使用，建议设置为bd09ll;
		mLocClient.setLocOption(option);
		// Categories 2 and 3 share the target section. Category 3 shows the business-target block,
		// and category 2 shows the hospital block with add and delete doctor actions plus the
		// last-task row.
		if (cls == 2 || cls == 3) {
			findViewById(R.id.ll_hd_object).setVisibility(View.VISIBLE);

			if(cls == 3) {
				llBusinessObject.setVisibility(View.VISIBLE);
				llHospitalObject.setVisibility(View.GONE);
			} else {
				findViewById(R.id.tv_add_doctor_info).setOnClickListener(openDocClickListener); // 选择 拜访 界面
				findViewById(R.id.tv_del_doctor_info).setOnClickListener(this);
				llBusinessObject.setVisibility(View.GONE);
				llHospitalObject.setVisibility(View.VISIBLE);
				llLastTask.setVisibility(View.VISIBLE);
			}
		}

		// Category 1 shows the report row only when control is "1". Within that, the click row and
		// isLink = "1" also require setting 17 to be on, the is_jichuan company code to be absent,
		// and is_link_open to equal "1". The value is concatenated with "" so a null result
		// becomes the text "null" rather than failing equals.
		if (cls == 1) {
			if ("1".equals(control)) {
				findViewById(R.id.ac_visit_going_details_report).setVisibility(
						View.VISIBLE);
				if(ScreenUtils.isOpen("17") && !ScreenUtils.isCompanyCode("is_jichuan")) {
					String value = "" + ScreenUtils.getValue("17", "is_link_open");
					if("1".equals(value)) {//开启
						findViewById(R.id.ll_click).setVisibility(View.VISIBLE);
						findViewById(R.id.ll_click).setOnClickListener(this);
						isLink = "1";
					}
				}

			} else {
				findViewById(R.id.ac_visit_going_details_report).setVisibility(
						View.GONE);
			}
			tv_photo_desc.setText("陈列照片");
		}

		tv_object = (TextView) findViewById(R.id.tv_object);
		cb_visit_things = (CheckBox) findViewById(R.id.cb_visit_things);
		tv_visit_things = (TextView) findViewById(R.id.tv_visit_things);
		cb_kc = (CheckBox) findViewById(R.id.cb_kc);
		tv_kc = (TextView) findViewById(R.id.tv_kc);
		cb_xj = (CheckBox) findViewById(R.id.cb_xj);
		tv_xj = (TextView) findViewById(R.id.tv_xj);
		LinearLayout ll_kpi = (LinearLayout) findViewById(R.id.ll_kpi);
		LinearLayout ll_kpi_1 = (LinearLayout) findViewById(R.id.ll_kpi_1);
		LinearLayout ll_kpi_2 = (LinearLayout) findViewById(R.id.ll_kpi_2);
		tv_kpi_1 = (TextView) findViewById(R.id.tv_kpi_1);
		tv_kpi_size1 = (TextView) findViewById(R.id.tv_kpi_size1);
		tv_kpi_2 = (TextView) findViewById(R.id.tv_kpi_2);
		tv_kpi_size2 = (TextView) findViewById(R.id.tv_kpi_size2);
		tv_object.setOnClickListener(this);
		// The visit-matter row appears for category 3 only while setting 63 is off.
		if (cls == 3
				&& !ScreenUtils.isOpen("63")) {
			findViewById(R.id.ll_visit_things).setVisibility(View.VISIBLE);
			findViewById(R.id.ll_visit_things).setOnClickListener(this);
		}

		// 门店拜访
		if (cls == 3
				&& ScreenUtils.isOpen("12")) {
			findViewById(R.id.ll_kc).setVisibility(View.VISIBLE);
			findViewById(R.id.ll_xj).setVisibility(View.VISIBLE);
			findViewById(R.id.ll_kc).setOnClickListener(this);
			findViewById(R.id.ll_xj).setOnClickListener(this);
			ll_kpi.setVisibility(View.VISIBLE);
		}

		// The empty branch keeps the ac_btm_ylq button in its layout state. It is hidden for every
		// case except category 1 or 2 with the is_show_yuelaiquan company code.
		if ((cls == 2 || cls == 1)
				&& ScreenUtils.isCompanyCode("is_show_yuelaiquan")) {

		} else {
			findViewById(R.id.ac_btm_ylq).setVisibility(View.GONE);
		}

		// This runs after the category branches so it can override them. For example, llLastTask
		// is made visible here even for category 1 or 3, and ll_kpi_1 is hidden even when category
		// 3 with setting 12 showed ll_kpi. The title set at the top of initView is also replaced.
		if (isSf) { // 是协访
			setTitle("执行协访");
			ll_kpi_1.setVisibility(View.GONE);
			findViewById(R.id.ll_sf_layout).setVisibility(View.GONE);
			// The score row is shown only for categories 1 and 3 with setting 12 on. Category 2
			// never shows it.
			if ((cls == 1 || cls == 3)
					&& ScreenUtils.isOpen("12")) {
				findViewById(R.id.ll_xf_score).setVisibility(View.VISIBLE);
			}
			llLastTask.setVisibility(View.VISIBLE);
			tv_task_last.setText("最后一次协访"); // 设为最后一次协访
			findViewById(R.id.ll_xf1).setVisibility(View.GONE); // 初 中 末
			findViewById(R.id.ll_xf2).setVisibility(View.GONE); // 初 中 末
			tv_last_help_info = (TextView) findViewById(R.id.tv_last_help_info);
			btn_submit.setVisibility(View.VISIBLE);
			btn_submit.setOnClickListener(this);
			// With setting 12 on, the assisted-visit summary row ll_xf is hidden in favour of the
			// score row. Its click listener is still attached either way.
			if(ScreenUtils.isOpen("12")) {
				findViewById(R.id.ll_xf).setVisibility(View.GONE);
			} else {
				findViewById(R.id.ll_xf).setVisibility(View.VISIBLE);
			}
			findViewById(R.id.ll_xf).setOnClickListener(this);
			findViewById(R.id.ll_xf_score).setOnClickListener(this);
			scene = "2";
		}

		// Only rb_zy reports to this activity's onCheckedChanged. rb_sj has no listener, so a
		// change through it is seen only as rb_zy being cleared.
		rb_zy.setOnCheckedChangeListener(this);
	}
}
