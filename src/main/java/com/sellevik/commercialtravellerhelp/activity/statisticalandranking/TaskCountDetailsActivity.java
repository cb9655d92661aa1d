/*
 * Shows a work-log statistics screen with two panels that are never open together: a per-day task
 * list for one selected date, and a stage bar chart with totals over a period. Both are loaded
 * from one server URL through FastHttp, with an "r" parameter choosing the route. onCreate binds
 * the views and builds the filter bar. initData then sets year, month and date from the clock,
 * loads the header for target_id and requests both panels, and only after that is the popup month
 * calendar shown. The filter bar's onItemClick replaces the shared screen map and the class,
 * level, target and display fields. The calendar, stage and daily requests then merge screen over
 * their own defaults.
 */
package com.sellevik.commercialtravellerhelp.activity.statisticalandranking;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.model.LatLng;
import com.common.internet.AjaxCallBack;
import com.common.internet.FastHttp;
import com.common.internet.InternetConfig;
import com.common.internet.ResponseEntity;
import com.sellevik.commercialtravellerhelp.CtHelpApplication;
import com.sellevik.commercialtravellerhelp.MyMapActivity;
import com.sellevik.commercialtravellerhelp.R;
import com.sellevik.commercialtravellerhelp.adapter.WorkingLogAdapter;
import com.sellevik.commercialtravellerhelp.calendar.CalendarPickerView;
import com.sellevik.commercialtravellerhelp.calendar.PopupCalendar;
import com.sellevik.commercialtravellerhelp.utils.Contants;
import com.sellevik.commercialtravellerhelp.utils.JsonUtil;
import com.sellevik.commercialtravellerhelp.utils.Tools;
import com.sellevik.commercialtravellerhelp.utils.UserInfoUtil;
import com.sellevik.commercialtravellerhelp.utils.Utility;
import com.sellevik.commercialtravellerhelp.utils.Utils;
import com.sellevik.commercialtravellerhelp.view.DrawableCenterTextView;
import com.sellevik.commercialtravellerhelp.view.KCalendar;
import com.sellevik.commercialtravellerhelp.view.ScreeningView;
import com.sellevik.commercialtravellerhelp.view.StretchScrollView;
import com.sellevik.commercialtravellerhelp.view.TaskClientDetailScreeningView;
import com.sellevik.commercialtravellerhelp.view.TaskCountTrendView;
import com.sellevik.commercialtravellerhelp.view.TaskCountView;
import com.sellevik.commercialtravellerhelp.view.TaskListView;
import com.sellevik.commercialtravellerhelp.view.ToastHelper;

import java.text.ParseException;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

/**
 * 任务统计详情页面
 */
public class TaskCountDetailsActivity extends MyMapActivity implements View.OnClickListener,
		TaskClientDetailScreeningView.setOnItemClick, PopupCalendar.setGetCalendarDate, ScreeningView.setOnItemClick,
		PopupCalendar.OnCalendarMonthChangeListener {

	/**
	 * Scroll container that hosts both panels; the popup calendar and its marks are anchored to
	 * it.
	 */
	private StretchScrollView calender_main;
	private CheckBox cb_taskcount_title;
	private LinearLayout ll_taskcount; // 日历日志里面的内容主页面

	// 月任务统计
	private CheckBox cb_taskcount_title_old;
	private CheckBox cb_taskcount_map;
	private LinearLayout ll_taskcount_old; // 月任务统计的页面
	private LinearLayout ll_taskcount_yy, ll_taskcount_yd;
	private TaskCountTrendView tv_taskcount_trend;
	private DrawableCenterTextView tv_taskcount_date;
	private DrawableCenterTextView tv_taskcount_date_jd;
	private TextView tv_hbtj;
	private TextView tv_name_top;
	private TextView tv_name_bottom;
	private LinearLayout hs_taskcount;
	private TextView tv_task_avg, tv_task_all, tv_donetask_all;
	private TextView tv_empty_tasklist;
	private TextView tv_empty_taskrect;

	private CalendarPickerView calendar;
	private TaskListView task_listview;

	// 日历日志详情
	private LinearLayout ll_taskSelect_screen;
	private ScreeningView screeningView;
	private TextView tv_taskcount_all, tv_taskcount_old_all;
	private LinearLayout ll_taskcount_client, ll_taskcount_clinet, ll_issale, ll_taskcount_flow;

	private UserInfoUtil infoUtil;

	/**
	 * Whether the daily panel counts as open; it starts true, so the first tap on
	 * cb_taskcount_title hides ll_taskcount.
	 */
	private boolean isChecked = true;
	/**
	 * Open flag for the stage panel; onClick keeps it false whenever the daily panel is toggled.
	 */
	private boolean isCheckedOld = false;

	private HashMap<String, Object> user_data;
	/**
	 * Role id whose header was last loaded through initUserInfo; it is compared with target_id so
	 * the header is reloaded only when the selected person changes.
	 */
	private String user_role_id = "";
	private String class_type = "";
	private String is_healthcare = "";
	private String level_ji = "";
	private String province = "", city = "";
	private String year = Calendar.getInstance().get(Calendar.YEAR) + "";
	/**
	 * Month as a 1-based number string, sent with year to workCalendarFlag and workStage.
	 */
	private String month = "";
	/**
	 * Role id whose data every request asks for; it starts as the logged-in user's role id and is
	 * replaced by the filter's user_role_id.
	 */
	private String target_id = "";
	private String role_description = "";
	private String role_name = "";
	private ArrayList<HashMap<String, Object>> data = new ArrayList<HashMap<String, Object>>();

	// 月任务统计
	private ArrayList<HashMap<String, Object>> taskCountsOldData = new ArrayList<HashMap<String, Object>>();
	/**
	 * True after the stage checkbox was tapped last; only then does a filter's timeTile replace
	 * the stage date label.
	 */
	private boolean isStageMode = false;

	private PopupCalendar popupCalendar;// 月历控件

	private BaiduMap bmap;
	private MapView mapView;
	private View view_record;

	/**
	 * Set after the first global layout so that only that first pass scrolls calender_main back to
	 * the top.
	 */
	private boolean isScroll = false;
	private boolean is_one_work = true; // 第一次获取月历标识

	/**
	 * Per-tag day lists handed to the CalendarPickerView by setCalendarData; initTaskData fills
	 * it.
	 */
	private HashMap<String, ArrayList<Integer>> taskData;
	/**
	 * Parameters of the most recent daily request, rebuilt on every getTaskData call.
	 */
	HashMap<String, String> parmas = null;

	private ArrayList<HashMap<String, Object>> listData;
	private WorkingLogAdapter adapter_task;

	private View mPopupView;
	private InfoWindow mInfoWindow;

	/**
	 * Filter values from the last onItemClick; putAll runs after the defaults, so a key here, such
	 * as "class", overrides the field-based value of the same name.
	 */
	HashMap<String, String> screen = new HashMap<String, String>();

	/**
	 * Layout mode: "1" shows the flow list, and any other value shows the per-terminal table;
	 * getTaskData sends "1" or "2", so "3" travels as "2".
	 */
	private String display = "";
	private String classType = "";
	/**
	 * Selected day in yyyy-MM-dd form, sent as "date" and shown through dateToStr(String).
	 */
	private String date = "";

	/**
	 * initView must run before initYear, which writes to tv_taskcount_date. initData must run
	 * before the listener line, because popupCalendar is only assigned inside initCalendar.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Role 1 maps to display "1" and role 4 to "2"; every other role maps to "3". onItemClick
		// later recomputes this from the selected person's role_name.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_taskcount);
		target_id = CtHelpApplication.getInstance().getUserInfo().getRole_id();
		user_role_id = target_id;
		if (CtHelpApplication.getInstance().getUserInfo().getRole() == 1) {
			display = "1";
		} else if (CtHelpApplication.getInstance().getUserInfo().getRole() == 4) {
			display = "2";
		} else {
			display = "3";
		}
		initView();
		showDialog(true, "");
		controlViewShow();
		initData();
		popupCalendar.setOnCalendarMonthChangeListener(this);
		popupCalendar.show(TaskCountDetailsActivity.this, calender_main);
	}

	/**
	 * The two requests at the end read class_type and level values that initSelectionScreen
	 * already set during initView.
	 */
	private void initData() {
		initYear();
		initUserInfo();
		initCalendar();
		getTaskData("api/workOneDay");
		getTaskRectData();
	}

	private void initCalendar() {
		popupCalendar = PopupCalendar.getInstance();
	}

	/**
	 * The year and month fields keep plain numbers for requests, while the shadowing locals add 年
	 * and 月 for the labels. Calendar.MONTH counts from 0, so index 2 is stored as "3".
	 */
	private void initYear() {
		Calendar cal = Calendar.getInstance();
		year = cal.get(Calendar.YEAR) + "";
		month = (cal.get(Calendar.MONTH) + 1) + "";
		String year = cal.get(Calendar.YEAR) + "年";
		String month = (cal.get(Calendar.MONTH) + 1) + "月";
		date = dateToStr(new Date());
		tv_taskcount_date.setText(year + month + cal.get(Calendar.DAY_OF_MONTH) + "日");
		tv_taskcount_date_jd.setText(year + month);
	}

	/** 初始化用户信息 **/
	private void initUserInfo() {
		// The header request uses its own InternetConfig with setNeedRoleId(false) and does not
		// merge the screen filters. It asks only for the target_role_id's user message.
		infoUtil = new UserInfoUtil(TaskCountDetailsActivity.this);
		infoUtil.setDisplay(display);
		HashMap<String, String> parmas = new HashMap<String, String>();
		parmas.put("r", "api/userMessage");
		parmas.put("version", "" + Tools.getVerCode(TaskCountDetailsActivity.this));
		parmas.put("platform", "1");
		parmas.put("user_id", "");
		parmas.put("target_role_id", target_id);

		InternetConfig config = new InternetConfig();
		config.setNeedRoleId(false);
		FastHttp.ajax(getString(R.string.ctassisturl), parmas, config, new AjaxCallBack() {

			@Override
			public void callBack(ResponseEntity entity) {
				// A transport failure closes both dialog kinds and shows the network error dialog.
				// A server status other than "0" just leaves the header unchanged.
				if (entity.getStatus() != 0) {
					endDialog(false);
					endDialog(true);
					NetErrorEndDialog(true);
					return;
				}
				String json = entity.getContentAsString();
				HashMap<String, Object> map = JsonUtil.parseJsonFinal(json, mContext);
				if ("0".equals("" + map.get("status"))) {
					HashMap<String, Object> data = (HashMap<String, Object>) map.get("data");
					HashMap<String, Object> user_data = (HashMap<String, Object>) data.get("rowData");
					infoUtil.setHeadData(user_data);
					// The map button copies this map into its Intent, so until this reply arrives
					// the extra is null.
					TaskCountDetailsActivity.this.user_data = user_data;
					// The map row is shown only when the loaded person's role_name equals "sales",
					// and it is hidden for every other value.
					if ("sales".equals(TaskCountDetailsActivity.this.user_data.get("role_name"))) {
						findViewById(R.id.ll_map).setVisibility(View.VISIBLE);
					} else {
						findViewById(R.id.ll_map).setVisibility(View.GONE);
					}
				}
			}

			@Override
			public boolean stop(int code) {
				// Hands the stop code to the shared handler and returns false; every request in
				// this screen uses the same stop handling.
				baseHandler.sendEmptyMessage(code);
				return false;
			}
		});
	}

	/**
	 * initview is called twice. The first call lets the default class_type and level be read, and
	 * the second call, after setTag(2), returns the view that is actually added. hideview(2) is
	 * always applied.
	 */
	private void initSelectionScreen() {
		ll_taskSelect_screen = (LinearLayout) findViewById(R.id.ll_taskSelect_screen);
		// 动态添加筛选条件
		screeningView = new ScreeningView(TaskCountDetailsActivity.this);
		screeningView.setOnItemClick(TaskCountDetailsActivity.this);// 条件选择回调
		screeningView.setScreentype(1);
		screeningView.initview();
		class_type = screeningView.getClass_type();
		// class_type 为 1 时默认级别存入 is_healthcare，否则存入 level_ji
		if ("1".equals(class_type)) {
			is_healthcare = screeningView.getLevel();// 获取级别
		} else {
			level_ji = screeningView.getLevel();
		}
		screeningView.setTag(2);
		View view_screening = screeningView.initview();
		view_screening.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
		screeningView.hideview(2);
		// 角色隐藏客户类型选择
		if (CtHelpApplication.getInstance().getUserInfo().getRole() == 1) {
			screeningView.hideview(1);
		}
		ll_taskSelect_screen.addView(view_screening);
	}

	/**
	 * Builds fixed sample marks, a single 5 under "timeout" and a single 18 under "hasplan", in
	 * the shape setCalendarData passes to calendar.setTaskData.
	 */
	private void initTaskData() {
		taskData = new HashMap<String, ArrayList<Integer>>();
		ArrayList<Integer> data_task = new ArrayList<Integer>();
		data_task.add(5);
		ArrayList<Integer> data_plan = new ArrayList<Integer>();
		data_plan.add(18);
		taskData.put("timeout", data_task);
		taskData.put("hasplan", data_plan);
	}

	/** 设置日历数据 **/
	private void setCalendarData() {
		// The selectable range runs from now (a zero-year shift) to one year ahead, in
		// single-selection mode with today preselected.
		Calendar nextYear = Calendar.getInstance();
		nextYear.add(Calendar.YEAR, 1);

		Calendar lastYear = Calendar.getInstance();
		lastYear.add(Calendar.YEAR, 0);

		calendar.setTaskData(taskData);
		calendar.init(lastYear.getTime(), nextYear.getTime()) // 设置开始时间以及结束时间，注意设置的是Date类型
				.inMode(CalendarPickerView.SelectionMode.SINGLE) // 设置模式
				.withSelectedDate(new Date()); // 设置默认选中时间 Date类型

		Date s = calendar.getSelectedDate(); // 返回选中的时间 Date类型
		// Date.getDay returns the weekday from 0 (Sunday) to 6, not the day of the month.
		Toast.makeText(getApplicationContext(), s.getDay() + "", Toast.LENGTH_SHORT).show();
	}

	/**
	 * Rebuilds the container from scratch, one inflated row per map. Row 0 gets the gray header
	 * background, and the last row hides its bottom line, so a one-row list gets both. An empty
	 * list leaves the container empty, and missing keys show as the text "null" because of the
	 * string concatenation.
	 */
	public void setTaskCountData(ArrayList<HashMap<String, Object>> taskData, LinearLayout ll_taskcount_client) {
		LayoutInflater inflater = getLayoutInflater();
		View view = null;
		int length = taskData.size();
		ll_taskcount_client.removeAllViews();
		for (int i = 0; i < length; i++) {
			view = inflater.inflate(R.layout.item_taskcount, null);
			TextView tv_name = (TextView) view.findViewById(R.id.tv_name);
			TextView tv_doing = (TextView) view.findViewById(R.id.tv_doing);
			TextView tv_done = (TextView) view.findViewById(R.id.tv_done);
			if (i == 0) {
				view.setBackgroundColor(getResources().getColor(R.color.gray_light));
			}
			if (i == length - 1) {
				view.findViewById(R.id.tv_bottom_line).setVisibility(View.GONE);
			}
			tv_name.setText("" + taskData.get(i).get("show"));
			tv_doing.setText("" + taskData.get(i).get("all_count"));
			tv_done.setText("" + taskData.get(i).get("finish_count"));
			ll_taskcount_client.addView(view);
		}

	}

	/** 控制隐藏显示控件 **/
	private void controlViewShow() {

		findViewById(R.id.iv_right).setVisibility(View.GONE);
		// The listener stays registered, so it fires on every layout pass. After the first pass it
		// only sets isScroll again and never moves a scroll position the user has set.
		calender_main.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

			@SuppressWarnings("deprecation")
			@Override
			public void onGlobalLayout() {
				if (!isScroll) {
					calender_main.scrollTo(0, 0);
				}
				isScroll = true;
			}
		});

		// The list is linked to the outer scroll view and capped at a height of 600, so it can sit
		// inside calender_main.
		task_listview.setScrollView(calender_main);
		task_listview.setMaxHeight(600);
		hideRight();
	}

	/**
	 * Binds the views and registers this activity as the click handler for six views. It ends by
	 * building the filter bar, whose defaults the first requests depend on.
	 */
	private void initView() {
		setTitle("终端日志");
		calender_main = (StretchScrollView) findViewById(R.id.calender_main);
		hs_taskcount = (LinearLayout) findViewById(R.id.hs_taskcount);

		ll_taskcount = (LinearLayout) findViewById(R.id.ll_taskcount);
		view_record = findViewById(R.id.view_record);

		task_listview = (TaskListView) findViewById(R.id.task_listview);

		ll_taskcount_client = (LinearLayout) findViewById(R.id.ll_taskcount_client);
		ll_taskcount_clinet = (LinearLayout) findViewById(R.id.ll_taskcount_clinet);
		ll_issale = (LinearLayout) findViewById(R.id.ll_issale);
		ll_taskcount_flow = (LinearLayout) findViewById(R.id.ll_taskcount_flow);

		ll_taskcount_yy = (LinearLayout) findViewById(R.id.ll_taskcount_yy);
		ll_taskcount_yd = (LinearLayout) findViewById(R.id.ll_taskcount_yd);

		ll_taskcount_old = (LinearLayout) findViewById(R.id.ll_taskcount_old);

		cb_taskcount_title = (CheckBox) findViewById(R.id.cb_taskcount_title);
		cb_taskcount_title_old = (CheckBox) findViewById(R.id.cb_taskcount_title_old);
		cb_taskcount_map = (CheckBox) findViewById(R.id.cb_taskcount_title_map);

		tv_taskcount_trend = (TaskCountTrendView) findViewById(R.id.tv_taskcount_trend);
		tv_taskcount_date = (DrawableCenterTextView) findViewById(R.id.tv_taskcount_date);
		tv_taskcount_date_jd = (DrawableCenterTextView) findViewById(R.id.tv_taskcount_date_jd);
		tv_hbtj = (TextView) findViewById(R.id.tv_hbtj);
		tv_name_top = (TextView) findViewById(R.id.tv_name_top);
		tv_name_bottom = (TextView) findViewById(R.id.tv_name_bottom);
		tv_task_avg = (TextView) findViewById(R.id.tv_task_avg);
		tv_task_all = (TextView) findViewById(R.id.tv_task_all);
		tv_donetask_all = (TextView) findViewById(R.id.tv_donetask_all);
		tv_empty_tasklist = (TextView) findViewById(R.id.tv_empty_tasklist);
		tv_empty_taskrect = (TextView) findViewById(R.id.tv_empty_taskrect);

		tv_taskcount_all = (TextView) findViewById(R.id.tv_taskcount_all);
		tv_taskcount_old_all = (TextView) findViewById(R.id.tv_taskcount_old_all);

		cb_taskcount_title.setOnClickListener(this);
		cb_taskcount_title_old.setOnClickListener(this);
		cb_taskcount_map.setOnClickListener(this);
		tv_hbtj.setOnClickListener(this);
		tv_taskcount_date.setOnClickListener(this);
		tv_taskcount_date_jd.setOnClickListener(this);

		initSelectionScreen();
	}

	/**
	 * Fills the three popup labels and shows the view as a bitmap info window 60 pixels above the
	 * point. Tapping the window hides it and dials the captured phone number.
	 */
	private void showInfoWindow(LatLng ll, String name, final String phone, String type_time) {
		TextView pop_name = ((TextView) mPopupView.findViewById(R.id.sign_map_pop_name));
		pop_name.setText(name);
		TextView pop_phone = ((TextView) mPopupView.findViewById(R.id.sign_map_pop_phone));
		pop_phone.setText(phone);
		TextView pop_type = ((TextView) mPopupView.findViewById(R.id.sign_map_pop_typetime));
		pop_type.setText(type_time);
		mInfoWindow = new InfoWindow(BitmapDescriptorFactory.fromView(mPopupView), ll, -60,
				new InfoWindow.OnInfoWindowClickListener() {
					@Override
					public void onInfoWindowClick() {
						bmap.hideInfoWindow();
						Utils.CallTel(mContext, phone);
					}
				});
		bmap.showInfoWindow(mInfoWindow);
	}

	@Override
	public void onClick(View v) {
		// The base class handles its own click ids first; only the ids below are handled here.
		super.onClick(v);

		switch (v.getId()) {
		case R.id.cb_taskcount_title:// 日任务

			// Visibility is decided from the flag before it flips: open (true) hides the panel,
			// closed shows it. Opening or closing this panel always hides the stage panel and
			// clears its checkbox and flag.
			ll_taskcount.setVisibility(isChecked ? View.GONE : View.VISIBLE);

			ll_taskcount_old.setVisibility(View.GONE);
			isCheckedOld = false;
			cb_taskcount_title_old.setChecked(false);

			isChecked = !isChecked;

			isStageMode = false;
			break;
		case R.id.cb_taskcount_title_old:// 阶段统计

			// Mirrors the daily case: it hides ll_taskcount, clears that checkbox and turns on
			// stage mode, so timeTile labels apply.
			ll_taskcount_old.setVisibility(isCheckedOld ? View.GONE : View.VISIBLE);

			ll_taskcount.setVisibility(View.GONE);
			isChecked = false;
			cb_taskcount_title.setChecked(false);

			isCheckedOld = !isCheckedOld;

			isStageMode = true;
			break;
		case R.id.cb_taskcount_title_map:// 日志地图
			// Passes the current filter state to the map screen; user_data may still be null if
			// the header reply has not arrived.
			Intent intent = new Intent(mContext, TaskCountMapDetailsActivity.class);
			intent.putExtra("level_ji", level_ji);
			intent.putExtra("class_type", class_type);
			intent.putExtra("is_healthcare", is_healthcare);
			intent.putExtra("target_id", target_id);
			intent.putExtra("user_data", user_data);
			intent.putExtra("screeningView", screeningView.getClientType());
			startActivity(intent);
			break;
		case R.id.tv_taskcount_date_jd:// 阶段统计月份选择
			screeningView.show_year(tv_taskcount_date_jd, R.drawable.ll_pop_center);
			break;
		case R.id.tv_hbtj:// 环比统计
			// Each tap switches between the two label sets, choosing by whether the current text
			// still contains 环比统计.
			if (tv_hbtj.getText().toString().contains("环比统计")) {
				tv_hbtj.setText("终端对比");
				tv_name_top.setText("2014年11月 ");
				tv_name_bottom.setText("2014年12月");
			} else {
				tv_hbtj.setText("环比统计");
				tv_name_top.setText("医院");
				tv_name_bottom.setText("药店");
			}
			break;
		case R.id.tv_taskcount_date:// 每日日志日历选择
			// Each tap opens the popup only after workCalendarFlag returns, so the marks for year
			// and month are ready.
			showDialog(false, "");
			is_one_work = true;
			getCalendarTag();
			break;
		}
	}

	@Override
	public void setOnCalendarMonthChange(KCalendar calendar, String time, String year, String month, String date) {
		if (!"current".equals(time)) {
			this.year = year;
			this.month = month;
			this.month = (Integer.parseInt(this.month) + 1) + "";
			Tools.Log(this.month);
			// Storing the passed widget lets getCalendarTag clear and mark the calendar that is
			// now on screen.
			popupCalendar.calendar = calendar;
			showDialog(false, "");
			getCalendarTag();
		}

	}

	/**
	 * Asks workCalendarFlag for the day flags of year and month, applying the filters, and then
	 * shows the popup calendar at the bottom of calender_main.
	 */
	public void getCalendarTag() {
		HashMap<String, String> parmas = new HashMap<String, String>();
		parmas.put("r", "api/workCalendarFlag");
		parmas.put("version", "" + Tools.getVerCode(TaskCountDetailsActivity.this));
		parmas.put("platform", "1");
		parmas.put("year", year);
		parmas.put("month", month);
		parmas.put("class", class_type);
		parmas.put("level_ji", level_ji);
		parmas.put("is_healthcare", is_healthcare);
		parmas.put("target_role_id", target_id);
		if (screen != null && screen.keySet().size() > 0) {
			parmas.putAll(screen);
		}
		FastHttp.ajax(getString(R.string.ctassisturl), parmas, new InternetConfig(), new AjaxCallBack() {

			@Override
			public void callBack(ResponseEntity entity) {
				// Both dialogs close before the status is checked. On a transport failure the
				// popup still opens, only without fresh marks.
				endDialog(false);
				endDialog(true);
				if (entity.getStatus() != 0) {
					popupCalendar.show(TaskCountDetailsActivity.this, calender_main);
					popupCalendar.window.showAtLocation(calender_main, Gravity.BOTTOM, 0, 0);
					popupCalendar.setGetCalendarDate(TaskCountDetailsActivity.this);
					return;
				}

				String json = entity.getContentAsString();
				HashMap<String, Object> map = JsonUtil.parseJsonFinal(json, mContext);
				if ("0".equals("" + map.get("status"))) {
					HashMap<String, Object> data = (HashMap<String, Object>) map.get("data");
					ArrayList<HashMap<String, Object>> itemList = (ArrayList<HashMap<String, Object>>) data
							.get("calendarData");
					popupCalendar.show(TaskCountDetailsActivity.this, calender_main);
					// Old marks are cleared first so days from another month or filter do not
					// remain marked.
					popupCalendar.calendar.removeAllMarks();
					for (int i = 0; i < itemList.size(); i++) {
						HashMap<String, Object> item = itemList.get(i);
						SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
						try {
							// Each date is parsed and formatted again with yyyy-MM-dd, which turns
							// a single-digit month or day into two digits. Flag "1" marks a plan,
							// "3" a timeout and "2" a finished day. Other flags are skipped, and
							// an unparsable date skips only that item.
							if ("1".equals(item.get("flag"))) {
								popupCalendar.calendar.addMark(sdf.format(sdf.parse("" + item.get("date"))),
										Contants.TAG_TASK_PLAN);
							} else if ("3".equals(item.get("flag"))) {
								popupCalendar.calendar.addMark(sdf.format(sdf.parse("" + item.get("date"))),
										Contants.TAG_TASK_TIMEOUT);
							} else if ("2".equals(item.get("flag"))) {
								popupCalendar.calendar.addMark(sdf.format(sdf.parse("" + item.get("date"))),
										Contants.TAG_TASK_DONE);
							}
						} catch (ParseException e) {
							e.printStackTrace();
						}
					}
					popupCalendar.window.showAtLocation(calender_main, Gravity.BOTTOM, 0, 0);
					popupCalendar.setGetCalendarDate(TaskCountDetailsActivity.this);
				}
			}

			@Override
			public boolean stop(int code) {
				baseHandler.sendEmptyMessage(code);
				return false;
			}
		});
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id, HashMap<String, String> screenvalue) {
		screen = new HashMap<String, String>();
		screen.putAll(screenvalue);
		if (screenvalue.get("class") != null) {
			class_type = screenvalue.get("class");
		} else {
			class_type = "";
		}
		if (screenvalue.get("level_ji") != null) {
			level_ji = screenvalue.get("level_ji");
		} else {
			level_ji = "";
		}
		is_healthcare = screenvalue.get("is_healthcare") == null ? "" : screenvalue.get("is_healthcare");

		// 未选择人员时使用本人的角色id
		target_id = (screenvalue.get("user_role_id") == null) ? CtHelpApplication.getInstance().getUserInfo()
				.getRole_id() : screenvalue.get("user_role_id");

		role_description = (screenvalue.get("role_description") == null) ? "" : screenvalue.get("role_description");

		role_name = (screenvalue.get("role_name") != null) ? screenvalue.get("role_name") : "";

		// A logged-in role 1 always gets display "1". Otherwise the selected role_name decides:
		// sales gives "1", either manager role gives "2", and anything else, including an empty
		// name, gives "3".
		if (CtHelpApplication.getInstance().getUserInfo().getRole() == 1) {
			display = "1";
		} else {
			if (!Tools.isNull(role_name)) {
				if ("sales".equals(role_name)) {
					display = "1";
				} else if ("general_manager".equals(role_name) || "deputy_general_manager".equals(role_name)) {
					display = "2";
				} else {
					display = "3";
				}
			} else {
				display = "3";
			}
		}

		Tools.Log("screenvalue = " + screenvalue);

		// The header is reloaded only when the target differs from the one last loaded. Recording
		// it afterwards keeps repeated picks of the same person from refetching.
		if (screen != null && !Tools.isNull(target_id) && !target_id.equals(user_role_id)) {
			initUserInfo();
			user_role_id = target_id;
		}

		if (!Tools.isNull(screen.get("timeTile")) && isStageMode) {
			tv_taskcount_date_jd.setText(screen.get("timeTile"));
		}

		// Only the panels that are open are refreshed; a closed panel keeps its old data until it
		// is opened and filtered again.
		if (ll_taskcount_old.getVisibility() == View.VISIBLE) {
			getTaskRectData();
		}
		if (ll_taskcount.getVisibility() == View.VISIBLE) {
			updateTaskData();
		}

	}

	/** 更新数据 */
	private void updateTaskData() {
		// Shows the loading dialog, repeats the header check from onItemClick, and reloads the
		// daily list for the current date and filters.
		showDialog(false, "加载中...");
		if (screen != null && !Tools.isNull(target_id) && !target_id.equals(user_role_id)) {
			initUserInfo();
			user_role_id = target_id;
		}

		if (!Tools.isNull(screen.get("timeTile")) && isStageMode) {
			tv_taskcount_date_jd.setText(screen.get("timeTile"));
		}
		getTaskData("api/workOneDay");
	}

	public static String dateToStr(Date date) {
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
		return formatter.format(date);
	}

	/**
	 * Reformats a yyyy-MM-dd string into yyyy年MM月dd日 and keeps the digits padded. Parsing with a
	 * ParsePosition throws no ParseException; an unparsable string gives a null Date, and format
	 * then throws NullPointerException.
	 */
	public static String dateToStr(String dateStr) {
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
		ParsePosition pos = new ParsePosition(0);
		Date strtodate = formatter.parse(dateStr, pos);
		formatter = new SimpleDateFormat("yyyy年MM月dd日");
		return formatter.format(strtodate);
	}

	public void getTaskRectData() {
		// The chart height scales dp2px(280) by screen height over 1280. A screen 1920 pixels tall
		// gives a factor of 1.5, so the chart is 1.5 times dp2px(280) pixels high.
		hs_taskcount.removeAllViews();
		int h = (int) (1.0f * (Utility.getsH(TaskCountDetailsActivity.this) / 1280.0f) * Utility.dp2px(
				TaskCountDetailsActivity.this, 280));
		hs_taskcount.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, h));
		// 添加滚动柱状图表
		LayoutInflater inflater = getLayoutInflater();
		View cvv = inflater.inflate(R.layout.view_taskcountview, null);
		// A new chart view is inflated on every call, and it is final so that the callback can
		// fill it and add it.
		final TaskCountView tv_taskcount = (TaskCountView) cvv.findViewById(R.id.tv_taskcount);

		HashMap<String, String> parmas = new HashMap<String, String>();
		parmas.put("r", "api/workStage");
		parmas.put("version", "" + Tools.getVerCode(TaskCountDetailsActivity.this));
		parmas.put("platform", "1");
		parmas.put("class", class_type);
		parmas.put("level_ji", level_ji);
		parmas.put("is_healthcare", is_healthcare);
		parmas.put("province", province);
		parmas.put("city", city);
		parmas.put("year", year);
		parmas.put("month", month);
		parmas.put("target_role_id", target_id);
		if (screen != null) {
			parmas.putAll(screen);
		}
		Tools.Log("阶段统计 parmas = " + parmas);
		FastHttp.ajax(getString(R.string.ctassisturl), parmas, new AjaxCallBack() {
			private ArrayList<HashMap<String, Object>> listData;

			@Override
			public void callBack(ResponseEntity entity) {
				// On a transport failure the chart and the three summary labels are cleared, a
				// 暂无数据 toast appears and both dialogs close.
				if (entity.getStatus() != 0) {
					hs_taskcount.removeAllViews();
					tv_task_avg.setText("");
					tv_task_all.setText("");
					tv_donetask_all.setText("");
					ToastHelper.show(TaskCountDetailsActivity.this, "暂无数据");
					endDialog(false);
					endDialog(true);
					return;
				}
				String json = entity.getContentAsString();
				Tools.Log("阶段统计 json = " + json);
				HashMap<String, Object> map = JsonUtil.parseJsonFinal(json, mContext);
				if ("0".equals("" + map.get("status"))) {
					// The shared list is cleared and refilled from taskCountData. max_task must be
					// an integer string, or Integer.valueOf throws NumberFormatException.
					taskCountsOldData.clear();
					HashMap<String, Object> maps = (HashMap<String, Object>) map.get("data");
					ArrayList<HashMap<String, Object>> taskCountData = (ArrayList<HashMap<String, Object>>) maps
							.get("taskCountData");
					taskCountsOldData.addAll(taskCountData);
					String max_task = "" + maps.get("max_task");
					if (!Tools.isNull(max_task)) {
						tv_taskcount.setTaskMax(Integer.valueOf(max_task));
					}
					// The average label reads avg_task, then " /", then unit.
					tv_task_avg.setText(maps.get("avg_task") + " /" + maps.get("unit"));
					tv_task_all.setText("" + maps.get("total_task"));
					tv_donetask_all.setText("" + maps.get("finish_task"));
					// An empty result shows the empty label, which includes the filter's timeTile
					// when one is set. Otherwise the chart gets the rows, with no unit text when
					// the unit is 天, and is added to the container.
					if (taskCountsOldData.size() == 0) {
						if (screen != null && !Tools.isNull(screen.get("timeTile"))) {
							tv_empty_taskrect.setText(screen.get("timeTile") + "\n无统计数据");
						}
						tv_empty_taskrect.setVisibility(View.VISIBLE);
					} else {
						tv_empty_taskrect.setVisibility(View.GONE);
						if ("天".equals("" + maps.get("unit"))) {
							tv_taskcount.setData(taskCountsOldData, "");
						} else {
							tv_taskcount.setData(taskCountsOldData, "" + maps.get("unit"));
						}
						hs_taskcount.addView(tv_taskcount);
					}
					endDialog(false);
				}
				// The true-kind dialog closes on every reply that gets this far, but the
				// false-kind dialog closes only when status is "0".
				endDialog(true);
			}

			@Override
			public boolean stop(int code) {
				baseHandler.sendEmptyMessage(code);
				return false;
			}
		});
	}

	/**
	 * A new list and adapter are created before each request, so the previous day's rows disappear
	 * at once. The empty label is hidden until the reply decides otherwise.
	 */
	public void getTaskData(String r) {
		listData = new ArrayList<HashMap<String, Object>>();
		adapter_task = new WorkingLogAdapter(listData, getApplicationContext());
		task_listview.setAdapter(adapter_task);
		parmas = new HashMap<String, String>();
		parmas.put("r", r);
		parmas.put("version", "" + Tools.getVerCode(TaskCountDetailsActivity.this));
		parmas.put("platform", "1");
		parmas.put("display", "1".equals(display) ? "1" : "2");
		parmas.put("class", class_type);
		parmas.put("level_ji", level_ji);
		parmas.put("is_healthcare", is_healthcare);
		parmas.put("target_role_id", target_id);
		parmas.put("province", province);
		parmas.put("city", city);
		parmas.put("date", date);
		if (screen != null && screen.keySet().size() > 0) {
			parmas.putAll(screen);
		}
		Tools.Log("当日统计 parmas = " + parmas);
		tv_empty_tasklist.setVisibility(View.GONE);
		FastHttp.ajax(getString(R.string.ctassisturl), parmas, new AjaxCallBack() {

			@Override
			public void callBack(ResponseEntity entity) {

				// The list is cleared and the loading dialog closed on every reply; a transport
				// failure then shows a 网络异常! toast.
				listData.clear();
				endDialog(false);
				if (entity.getStatus() != 0) {
					ToastHelper.show(TaskCountDetailsActivity.this, "网络异常!");
					endDialog(false);
					return;
				}

				String json = entity.getContentAsString();
				Tools.Log("当日统计 json = " + json);
				HashMap<String, Object> map = JsonUtil.parseJsonFinal(json, mContext);
				if ("0".equals("" + map.get("status"))) {
					HashMap<String, Object> data = (HashMap<String, Object>) map.get("data");
					ArrayList<HashMap<String, Object>> itemList = (ArrayList<HashMap<String, Object>>) data
							.get("listData");
					listData.clear();
					// Display "1" shows the flow list with the total and finished counts, and the
					// empty label when listData has no rows. Any other display fills
					// ll_taskcount_client as a table, with one header row added before the items,
					// which setTaskCountData grays out.
					if ("1".equals(display)) {
						ll_taskcount_flow.setVisibility(View.VISIBLE);
						ll_taskcount_clinet.setVisibility(View.GONE);
						String total_task = "" + data.get("total_task");
						String finish_task = "" + data.get("finish_task");
						tv_taskcount_all.setText(Tools.isNull(total_task) ? "" : total_task);
						tv_taskcount_old_all.setText(Tools.isNull(finish_task) ? "" : finish_task);
						for (HashMap<String, Object> item : itemList) {
							listData.add(item);
						}
						if (listData.size() == 0) {
							tv_empty_tasklist.setText(dateToStr(date) + "\n无统计数据");
							task_listview.setVisibility(View.GONE);
							tv_empty_tasklist.setVisibility(View.VISIBLE);
						} else {
							task_listview.setVisibility(View.VISIBLE);
							tv_empty_tasklist.setVisibility(View.GONE);
							adapter_task.notifyDataSetChanged();
						}
					} else {
						ll_taskcount_clinet.setVisibility(View.VISIBLE);
						ll_taskcount_flow.setVisibility(View.GONE);
						HashMap<String, Object> item = new HashMap<String, Object>();
						item.put("show", "终端");
						item.put("all_count", "总任务");
						item.put("finish_count", "完成任务");
						listData.add(item);
						for (HashMap<String, Object> itemData : itemList) {
							listData.add(itemData);
						}
						setTaskCountData(listData, ll_taskcount_client);
						if (listData.size() == 0) {
							tv_empty_tasklist.setText(dateToStr(date) + "\n无统计数据");
							tv_empty_tasklist.setVisibility(View.VISIBLE);
						}
					}
					endDialog(false);

				} else {
					// A server status other than "0" shows the empty label for the selected day.
					tv_empty_tasklist.setText(dateToStr(date) + "\n无统计数据");
					tv_empty_tasklist.setVisibility(View.VISIBLE);
				}
			}

			@Override
			public boolean stop(int code) {
				baseHandler.sendEmptyMessage(code);
				return false;
			}
		});

	}

	@Override
	public void setCalendarDate(String date) {
		if (!Tools.isNull(date)) {
			this.date = date;
			tv_taskcount_date.setText(dateToStr(this.date));
			updateTaskData();
		}
	}
}
