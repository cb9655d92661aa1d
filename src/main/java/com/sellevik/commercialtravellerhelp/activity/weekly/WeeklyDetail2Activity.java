/*
 * Shows one week of a chosen user's field work, either as a day-by-day list or as numbered markers
 * on a Baidu map. onCreate reads the filter values from the Intent and calls getWeekData, whose
 * callback builds one radio button per day in initDate and loads the day the server marks as
 * selected. Every day change or list/map toggle calls getData, which picks the list or map
 * endpoint from isMap and refreshes the visit counters. In list mode it hands tasks and schedules
 * to a WeeklyLogAdapter; in map mode it turns sign, visit and schedule records into
 * WeeklyMapMarker objects that initMapData draws. The marker and map click handlers set up in
 * initMap share currentMarker, currentNum, cls and maptip to swap one marker between its default
 * and selected icon.
 */
package com.sellevik.commercialtravellerhelp.activity.weekly;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;
import com.common.internet.AjaxCallBack;
import com.common.internet.FastHttp;
import com.common.internet.ResponseEntity;
import com.sellevik.commercialtravellerhelp.BaseActivity;
import com.sellevik.commercialtravellerhelp.R;
import com.sellevik.commercialtravellerhelp.entity.WeeklyMapMarker;
import com.sellevik.commercialtravellerhelp.utils.JsonUtil;
import com.sellevik.commercialtravellerhelp.utils.P2PSURL;
import com.sellevik.commercialtravellerhelp.utils.StartActivityManager;
import com.sellevik.commercialtravellerhelp.utils.Utility;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * The OnSelectedListener callback has an empty body; OnClickListener handles only the list/map
 * toggle button.
 */
public class WeeklyDetail2Activity extends BaseActivity implements BaseActivity.OnSelectedListener, View.OnClickListener {
	private RadioGroup group;
	private ListView lv_weekly_time_details;
	private WeeklyLogAdapter mAdapter;
	/**
	 * Business class from the Intent: "1" is retail, "2" is hospital and any other value is
	 * business. It sets the title, the counter labels, the legend icon and the visit marker
	 * colour, and it must parse as an integer when a task row is opened.
	 */
	private String myClass;
	private String level;
	private String is_main;
	private String is_healthcare;
	private String user_role_id;
	/**
	 * The plan start and end dates are sent with the week-list request and again with every task
	 * request as the plan range.
	 */
	private String plan_stime;
	private String plan_etime;
	private String title_left;
	private String title_right;
	
	//地图相关
	private MapView bmapView_weekly;
	private BaiduMap bmap;
	/**
	 * The "date" value of the selected day: first set from the server's select_date, then replaced
	 * on each radio check, and sent as plan_selected_date.
	 */
	private String currentDay;
	private RelativeLayout rl_map_tip;//标记物提示板
	/**
	 * Holds each day's "date" in the same order as the radio buttons, so a button's tag index maps
	 * back to its date.
	 */
	private ArrayList<String> months  = new ArrayList<String>();
	/**
	 * Type of the highlighted marker: "1" for sign, "2" for visit, "3" for anything else. It is
	 * read when that marker's default icon is restored. The starting "0" falls into the violet
	 * default branch.
	 */
	private String maptip = "0";
	/***
	 * 任务列表
	 */
	private ArrayList<HashMap<String, Object>> data = new ArrayList<HashMap<String,Object>>();
	/***
	 * 日程列表
	 */
	private ArrayList<HashMap<String, Object>> data_schedule = new ArrayList<HashMap<String,Object>>();
	/**
	 * Legend row with the three counters, shown only in map mode.
	 */
	private LinearLayout ll4;
	
	private ArrayList<HashMap<String, Object>> weekList = new ArrayList<HashMap<String,Object>>();
	/**
	 * Rebuilt on each map response and drawn in order; each entry's index plus one becomes the
	 * number shown on its marker.
	 */
	private ArrayList<WeeklyMapMarker> mapMarkerList = new ArrayList<WeeklyMapMarker>();
	private TextView tv_weekly_title_name;
	private TextView tv_weekly_forecast;
	private TextView tv_weekly_haved;
	private TextView tv_weekly_overdue;
	private TextView tv_weekly_map_hos_name;
	private TextView tv_weekly_map_hos_status;
	private TextView tv_weekly_map_hos_time;
	private TextView tv_weekly_title_total;
	private TextView tv_weekly_no_plan;
	/**
	 * False in list mode and true in map mode; it picks the endpoint in getData and the branch
	 * that parses the response.
	 */
	private boolean isMap = false;
	private ImageView iv_weekly_change;
	 /**
	  * Legend icon whose drawable follows myClass: green for retail, blue for hospital, violet2
	  * otherwise.
	  */
	 ImageView iv_coordinate_blue;
	private ImageView iv_coordinate_ll;
	private ImageView iv_coordinate_ll1;
	private TextView tv_coordinate_map_status;
	private ImageView iv_coordinate_map_status;
	/**
	 * Client class of the highlighted marker, kept so its default icon can be redrawn after
	 * another marker or the bare map is clicked.
	 */
	private String cls;
	/**
	 * Null whenever no marker is highlighted; the click handlers set it and clear it.
	 */
	private Marker currentMarker = null;
	private TextView tv_weekly_bf;
	private TextView tv_weekly_kq;
	private TextView tv_weekly_bw;
	/**
	 * The number drawn on the highlighted marker, reused when its default icon is redrawn; it is
	 * reset to 0 together with currentMarker.
	 */
	private int currentNum;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The Baidu map SDK is initialised before the layout that contains the MapView is
		// inflated.
		SDKInitializer.initialize(this.getApplicationContext());  		
		setContentView(R.layout.ac_weekly_detail2);
		// The radio group is bound before getWeekData runs, because that request's callback adds
		// the day buttons to it.
		this.group = ((RadioGroup) findViewById(R.id.rd_date));
		hideRight();
		myClass = this.getIntent().getStringExtra("myClass");
		level = this.getIntent().getStringExtra("level");
		is_main = this.getIntent().getStringExtra("is_main");
		is_healthcare = this.getIntent().getStringExtra("is_healthcare");
		user_role_id = this.getIntent().getStringExtra("user_role_id");
		plan_stime = this.getIntent().getStringExtra("plan_stime");
		plan_etime = this.getIntent().getStringExtra("plan_etime");
		title_left = this.getIntent().getStringExtra("title_left");
		title_right = this.getIntent().getStringExtra("title_right");
		
		// "1" gives the retail weekly report title, "2" the hospital one, and any other value the
		// business one.
		if ("1".equals(myClass)) {
			this.setTitle("零售周报");
		}else if ("2".equals(myClass)) {
			this.setTitle("医院周报");
		}else {
			this.setTitle("商务周报");
		}
		// The week request starts first. initView and initMap then bind the views and set up the
		// map listeners, and the toggle listener is attached last, once iv_weekly_change has been
		// found.
		getWeekData();
		initView();
		initMap();
		iv_weekly_change.setOnClickListener(this);
	}
	
	@SuppressWarnings("deprecation")
	public void initView(){
		lv_weekly_time_details = (ListView) findViewById(R.id.lv_weekly_time_details);
		bmapView_weekly = (MapView) findViewById(R.id.bmapView_weekly);
		rl_map_tip = (RelativeLayout) findViewById(R.id.rl_map_tip);
		ll4 = (LinearLayout) findViewById(R.id.ll4);
		
		tv_weekly_title_name = (TextView) findViewById(R.id.tv_weekly_title_name);
		tv_weekly_title_total = (TextView) findViewById(R.id.tv_weekly_title_total);
		tv_weekly_forecast = (TextView) findViewById(R.id.tv_weekly_forecast);
		tv_weekly_haved = (TextView) findViewById(R.id.tv_weekly_haved);
		tv_weekly_overdue = (TextView) findViewById(R.id.tv_weekly_overdue);
		tv_weekly_map_hos_name = (TextView) findViewById(R.id.tv_weekly_map_hos_name);
		tv_weekly_map_hos_status = (TextView) findViewById(R.id.tv_weekly_map_hos_status);
		tv_weekly_map_hos_time = (TextView) findViewById(R.id.tv_weekly_map_hos_time);
		tv_weekly_bf = (TextView) findViewById(R.id.tv_weekly_bf);
		tv_weekly_kq = (TextView) findViewById(R.id.tv_weekly_kq);
		tv_weekly_bw = (TextView) findViewById(R.id.tv_weekly_bw);
		tv_weekly_no_plan = (TextView) findViewById(R.id.tv_weekly_no_plan);
		tv_coordinate_map_status = (TextView) findViewById(R.id.tv_coordinate_map_status);
		iv_coordinate_map_status = (ImageView) findViewById(R.id.iv_coordinate_map_status);
		
		iv_weekly_change = (ImageView) findViewById(R.id.iv_weekly_change);
		iv_coordinate_ll = (ImageView) findViewById(R.id.iv_coordinate_ll);
		iv_coordinate_ll1 = (ImageView) findViewById(R.id.iv_coordinate_ll1);
		iv_coordinate_blue = (ImageView) findViewById(R.id.iv_coordinate_blue);
		//初始化数据
		tv_weekly_title_name.setText(title_left);
		tv_weekly_title_total.setText(title_right);
	}
	
	/**
	 * 初始化日历
	 * @param list
	 */
	public void initDate(ArrayList<HashMap<String, Object>> list){
		// Each list entry must have "text", "week" and "date". The button shows the weekday and
		// the text on two lines, while "date" is what the requests use.
		for (int i = 0; i < list.size(); i++) {
			String date = "" + list.get(i).get("text");
			String week = "" + list.get(i).get("week");
			months.add("" + list.get(i).get("date"));
			RadioButton radio1 = (RadioButton) getLayoutInflater().inflate(R.layout.radion_btn1, null);
			radio1.setSingleLine(false);
			// Width is the screen width divided by 9 with integer division, then doubled. For
			// example, a 1080 px screen gives 120 * 2 = 240 px, so about four and a half buttons
			// fit across.
			radio1.setLayoutParams(new ViewGroup.LayoutParams(Utility.getsW(this)/9 * 2, ViewGroup.LayoutParams.MATCH_PARENT));
			radio1.setText(week+"\n"+date);
			// Tag and id are both the index. The id lets the RadioGroup keep only one button
			// checked, and the listener reads the tag back to index months.
			radio1.setTag(i);
			radio1.setId(i);
			// The matching day is checked before its listener is attached, so no callback fires
			// for it; that is why getData is called directly here. If no date equals currentDay,
			// nothing loads until the user picks a day.
			if (("" + list.get(i).get("date")).equals(currentDay)) {
				radio1.setChecked(true);
				getData(isMap?"2":"1",currentDay,false);
			}
			radio1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(CompoundButton buttonView,
						boolean isChecked) {
					// The listener fires for the newly checked button and for the one being
					// unchecked; only the checked one updates currentDay and reloads.
					int pos = Integer.parseInt(buttonView.getTag() + "");
					if (isChecked) {
						currentDay = months.get(pos);
						getData(isMap?"2":"1",currentDay,false);
					}
				}
			});
			group.addView(radio1);
		}
	}
	
	
	/**
	 * 获取任务列表
	 * @param is_temp//1：列表；2：地图；
	 * @param selected_date//选择日期
	 */
	private void getData(String is_temp, String selected_date, final boolean is) {
		HashMap<String, String> hashMap = new HashMap<String, String>();
		String url = "";
		if ("1".equals(is_temp)) {
			url = P2PSURL.WORK_TASK_LIST;
		}else {
			url = P2PSURL.WORK_TASK_MAP;
		}
		// The user, class, level, flags and both the selected date and the plan range go with both
		// endpoints; only the URL differs between list and map.
		hashMap.put("target_role_id", user_role_id);
		hashMap.put("class", myClass);
		hashMap.put("level", level);
		hashMap.put("is_main", is_main);
		hashMap.put("is_healthcare", is_healthcare);
		hashMap.put("plan_selected_date", selected_date);//选择日期
		hashMap.put("plan_start_date", plan_stime);//开始日期
		hashMap.put("plan_end_date", plan_etime);//结束日期
		FastHttp.ajax(url, hashMap, new AjaxCallBack() {

			@Override
			public void callBack(ResponseEntity entity) {
				// The screen changes only when the transport status is 0 and the JSON "status" is
				// "0"; any other response leaves the previous content in place.
				if (entity.getStatus() == 0) {
					HashMap<String, Object> jsonFormat = JsonUtil.parseJsonFinal(entity.getContentAsString(),WeeklyDetail2Activity.this);
					if ("0".equals(jsonFormat.get("status") +"")) {
						HashMap<String, Object> data1 = (HashMap<String, Object>) jsonFormat.get("data");						
						HashMap<String, Object> taskStat = (HashMap<String, Object>) data1.get("taskStat");						
						
						// Each counter shows the day's figure over the week's figure, e.g. 2 of 10
						// planned visits appears as "2/10".
						tv_weekly_forecast.setText("预计拜访：" + taskStat.get("count_today_task") +"/"+taskStat.get("count_week_task"));
						tv_weekly_haved.setText("已完成：" + taskStat.get("count_today_task_finish") +"/"+taskStat.get("count_week_task_finish"));
						tv_weekly_overdue.setText("已过期："+ taskStat.get("count_today_task_overdue") +"/"+taskStat.get("count_week_task_overdue"));
						
						// The tip panel is hidden on every reload, since the marker it describes
						// is about to be replaced.
						rl_map_tip.setVisibility(View.GONE);
						if (isMap) {//地图状态
							if (mapMarkerList!=null) {
								mapMarkerList.clear();
							}
							ArrayList<HashMap<String, Object>> signlist = (ArrayList<HashMap<String, Object>>) data1.get("signList");
							// Without a signList the method returns before the counters and
							// markers are redrawn, so the map keeps its previous overlays.
							if (signlist==null) {
								return;
							}
							int signNum = 0;//日常考勤
							int workNum = 0;//拜访总数
							int planNum = 0;//行程备案
							for (int i = 0; i < signlist.size(); i++) {
								String lat = signlist.get(i).get("sign_lat") + "";
								String lng = signlist.get(i).get("sign_lng") + "";
								HashMap<String, Object> hashMap2 = signlist.get(i);
								
								// Type "1" is an attendance sign. Operation "1" is a sign-in and
								// any other value a sign-out. Both show sign_date, the distance
								// from the sign point formatted by unitConversion, and the office
								// address.
								if ("1".equals(""+hashMap2.get("type"))) {//签到
									String title = "";
									String title_sub = "";
									if ("1".equals(""+hashMap2.get("operation"))) {
										title = "已签到："+hashMap2.get("sign_date")+"距离签到点"+unitConversion(""+hashMap2.get("sign_distance"));
										title_sub = "办公地址："+hashMap2.get("sign_address");
										
										WeeklyMapMarker marker = new WeeklyMapMarker("1",lat,lng,"" + hashMap2.get("sign_date"),title,title_sub,"","","","","");
										mapMarkerList.add(marker);
									}else {
										title = "已签离："+hashMap2.get("sign_date")+"距离签离点"+unitConversion(""+hashMap2.get("sign_distance"));
										title_sub = "办公地址："+hashMap2.get("sign_address");
										WeeklyMapMarker marker = new WeeklyMapMarker("1",lat,lng,"" + hashMap2.get("sign_date"),title,title_sub,"","","","","");
										mapMarkerList.add(marker);
									}
									 signNum ++;
								}else  if ("2".equals(""+hashMap2.get("type"))) {//签访
									 String title = ""+hashMap2.get("client_name");
									 String title_sub = "";
									 if ("1".equals(myClass)) {
										 title_sub = "零售等级:"+hashMap2.get("client_level");
									 }else if ("2".equals(myClass)) {
										 title_sub = "医院等级:"+hashMap2.get("client_level");
									 }else {
										 title_sub = "商户等级:"+hashMap2.get("client_level");
									 }
									 
									 
									 String title_time = "" + "拜访时间:"+hashMap2.get("sign_date") + "-" + hashMap2.get("sign_out_date");
									 String label = ""+hashMap2.get("label");
									 String score = ""+hashMap2.get("task_score");
									 String is_temporary = ""+hashMap2.get("is_temporary");
									 String is_main = "" + hashMap2.get("is_main");
									 
									 WeeklyMapMarker marker = new WeeklyMapMarker("2",lat,lng,"" + hashMap2.get("sign_date"),title,title_sub,title_time,label,score,is_temporary,is_main,myClass,"","");
									 workNum ++;
									 mapMarkerList.add(marker);
								}else if ("3".equals(""+hashMap2.get("type"))) {//日程
									 String title = "" + hashMap2.get("title");
									 
									 String title_sub = memForType(""+hashMap2.get("schedule_type"));
									 
									 String title_time = "" + "执行时间:"+hashMap2.get("sign_date") + "-" + hashMap2.get("sign_out_date");
									 String label = "";
									 String score = "";
									 String is_temporary = "";
									 String is_main = "";
									 
									 WeeklyMapMarker marker = new WeeklyMapMarker("3",lat,lng,"" + hashMap2.get("schedule_create_date"),title,title_sub,title_time,label,score,is_temporary,is_main);
									 planNum ++;
									 mapMarkerList.add(marker);
								}
							}
							
							// Each counter shows a number even when nothing of that type came
							// back, e.g. "(0)".
							if (signNum != 0) {
								tv_weekly_kq.setText("日常考勤：(" + signNum +")");
							}else {
								tv_weekly_kq.setText("日常考勤：(" + 0 +")");
							}
							
							// The visit label and legend colour follow myClass in the same
							// three-way split as the title.
							if ("1".equals(myClass)) {
								if (workNum != 0) {
									tv_weekly_bf.setText("零售拜访："+"(" + workNum +")");
								}else {
									tv_weekly_bf.setText("零售拜访：("+ 0 +")");
								}
								iv_coordinate_blue.setImageResource(R.drawable.icon_coordinate_green_default);
							}else if ("2".equals(myClass)) {
								if (workNum != 0) {
									tv_weekly_bf.setText("医院拜访："+"(" + workNum +")");
								}else {
									tv_weekly_bf.setText("医院拜访：("+ 0 +")");
								}
								iv_coordinate_blue.setImageResource(R.drawable.icon_coordinate_blue_default);
							}else {
								iv_coordinate_blue.setImageResource(R.drawable.icon_coordinate_violet2_default);
								if (workNum != 0) {
									tv_weekly_bf.setText("商务拜访："+"(" + workNum +")");
								}else {
									tv_weekly_bf.setText("商务拜访：(" + 0 +")");
								}
							}
							
							if (planNum != 0) {
								tv_weekly_bw.setText("行程备案："+"(" + planNum +")");
							}else{
								tv_weekly_bw.setText("行程备案：("+ 0 +")");
							}
							// The markers are drawn only after all three counters are set.
							initMapData(mapMarkerList);//画标记
						}else {//列表状态
							// In list mode the previous task and schedule lists are emptied before
							// the new ones replace them.
							if (data != null) {
								data.clear();
							}
							if (data_schedule != null) {
								data_schedule.clear();
							}
							data = (ArrayList<HashMap<String, Object>>) data1.get("taskList"); 
							data_schedule = (ArrayList<HashMap<String, Object>>) data1.get("scheduleList");
							
							// A missing taskList or scheduleList becomes an empty list, so the
							// size checks and the adapter never see null.
							if (data==null) {
								data = new ArrayList<HashMap<String, Object>>();
							}
							if(data_schedule==null){
								data_schedule = new ArrayList<HashMap<String, Object>>();
							}
							// When there are no tasks and no schedules, the no-plan text is shown
							// and the adapter removed. Returning here also skips attaching a new
							// item listener.
							if (data!=null&&data.size()==0&&data_schedule!=null&&data_schedule.size()==0) {
								tv_weekly_no_plan.setVisibility(View.VISIBLE);
								lv_weekly_time_details.setAdapter(null);
								return;//下面的也不做了
							}else {
								tv_weekly_no_plan.setVisibility(View.GONE);
							}
							
							mAdapter = new WeeklyLogAdapter(myClass,data,data_schedule,WeeklyDetail2Activity.this);
							lv_weekly_time_details.setAdapter(mAdapter);
							lv_weekly_time_details.setOnItemClickListener(new AdapterView.OnItemClickListener() {
								@Override
								public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
									// Rows below data.size() are tasks, and the rest index into
									// data_schedule after subtracting that size. For example, with
									// 3 tasks, position 4 opens schedule 1. myClass is parsed as
									// an int for the task screen.
									if (position<data.size()) {
										int mytask = Integer.valueOf(myClass);
										StartActivityManager.startTaskDoneActivity(mActivity, ""+data.get(position).get("task_id"), mytask, "1", "", false);
									}else {
										// 日程排在任务之后
										StartActivityManager.startScheduleDoneActivity(mActivity, ""+data_schedule.get(position - data.size()).get("schedule_id"));
									}
								}
							});
						}
					}
				}
			}

			@Override
			public boolean stop(int tag) {
				// Hands the tag to BaseActivity's handler and returns false, as in getWeekData.
				baseHandler.sendEmptyMessage(tag);
				return false;
			}
		});
	}

	/**
	 * Sends the plan range. In the response, data.selectedWeekList.statement.select_date becomes
	 * currentDay and dateList becomes the day buttons. currentDay is set first because initDate
	 * compares each date against it.
	 */
	private void getWeekData(){
		HashMap<String, String> hashMap = new HashMap<String, String>();
		hashMap.put("start_date", plan_stime);
		hashMap.put("end_date", plan_etime);
		FastHttp.ajax(P2PSURL.WORK_SELECT_WEEK_LIST, hashMap, new AjaxCallBack() {

			@Override
			public void callBack(ResponseEntity entity) {
				if (entity.getStatus() == 0) {
					HashMap<String, Object> jsonFormat = JsonUtil.parseJsonFinal(entity.getContentAsString(),WeeklyDetail2Activity.this);
					if ("0".equals(jsonFormat.get("status") +"")) {
						HashMap<String, Object> data = (HashMap<String, Object>) jsonFormat.get("data");
						HashMap<String, Object> selectedWeekList = (HashMap<String, Object>) data.get("selectedWeekList");//日历列表  statement 
						HashMap<String, Object> statement = (HashMap<String, Object>) selectedWeekList.get("statement");//声明
						currentDay = statement.get("select_date") + "";
						weekList  = (ArrayList<HashMap<String, Object>>) selectedWeekList.get("dateList");
						initDate(weekList);
					}
				}
			}

			@Override
			public boolean stop(int tag) {
				baseHandler.sendEmptyMessage(tag);
				return false;
			}
		});
	}

	@Override
	public void setOnSelectedListerner(int which) {
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The MapView receives the activity's resume, pause and destroy calls so the map follows
		// the activity's lifecycle.
		bmapView_weekly.onResume();
	}

	@Override
	protected void onPause() {
		bmapView_weekly.onPause();
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		bmapView_weekly.onDestroy();
		super.onDestroy();
	}
	
	/*****************************************************************************************************************地图相关********************/
	/**
	 * 初始化地图
	 */
	public void initMap(){
		bmap = bmapView_weekly.getMap();
		// Zoom level 18 is set once here; later redraws only move the centre.
		bmap.setMapStatus(MapStatusUpdateFactory.zoomTo(18));//地图缩放等级
		bmapView_weekly.showZoomControls(true);//缩放按钮
		bmap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {
			@Override
			public boolean onMarkerClick(Marker marker) {
				// The previous marker is restored before the new one's extra info is read, because
				// cls and maptip still describe the previous marker at this point.
				if (currentMarker!=null) {
					//恢复
					String last = cls;
					if (maptip.equals("1")) {
						currentMarker.setIcon(BitmapDescriptorFactory.fromBitmap(getViewBitmap(currentNum,R.drawable.icon_coordinate_orange_default,R.drawable.map_pop_orange)));
					}else if (maptip.equals("2")) {//改变当前的已点击的
						if ("1".equals(last)) {
							currentMarker.setIcon(BitmapDescriptorFactory.fromBitmap(getViewBitmap(currentNum,R.drawable.icon_coordinate_green_default,R.drawable.map_pop_green)));
						}else if ("2".equals(last)) {
							currentMarker.setIcon(BitmapDescriptorFactory.fromBitmap(getViewBitmap(currentNum,R.drawable.icon_coordinate_blue_default,R.drawable.map_pop_blue)));
						}else if ("3".equals(last)) {
							currentMarker.setIcon(BitmapDescriptorFactory.fromBitmap(getViewBitmap(currentNum,R.drawable.icon_coordinate_violet2_default,R.drawable.map_pop_violet2)));
						}else {
							currentMarker.setIcon(BitmapDescriptorFactory.fromBitmap(getViewBitmap(currentNum,R.drawable.icon_coordinate_violet_default,R.drawable.map_pop_violet)));
						}
					}else {
						currentMarker.setIcon(BitmapDescriptorFactory.fromBitmap(getViewBitmap(currentNum,R.drawable.icon_coordinate_violet_default,R.drawable.map_pop_violet)));
					}
					currentMarker = null;
					currentNum = 0;
				}
				Bundle ext = marker.getExtraInfo();
				// A marker without extra info leaves nothing highlighted and the tip panel
				// unchanged.
				if (ext==null) {
					return false;
				}
				String info = ext.getString("type");
				String title = ext.getString("title");
				String title_sub = ext.getString("title_sub");
				String title_time = ext.getString("title_time");
				String label = ext.getString("label");
				String score = ext.getString("score");
				String is_temporary = ext.getString("is_temporary");
				String is_main= ext.getString("is_main");
				cls = ext.getString("class");
				// current_num is the 1-based string written by initMapData, so the selected icon
				// keeps the same number as the default one.
				currentNum = Integer.parseInt(ext.getString("current_num"));
				
				currentMarker = marker;
				//设置提示信息
				tv_weekly_map_hos_name.setText(title);
				tv_weekly_map_hos_status.setText(title_sub);
				// The selected icon uses the same colour as the default one from initMapData, with
				// the "selected" drawable; maptip records which family was used.
				if (info.equals("1")) {
					maptip = "1";
					marker.setIcon(BitmapDescriptorFactory.fromBitmap(getViewBitmap(currentNum,R.drawable.icon_coordinate_orange_selected,R.drawable.map_pop_orange)));
				}else if (info.equals("2")) {
					maptip = "2";
					if ("1".equals(cls)) {
						currentMarker.setIcon(BitmapDescriptorFactory.fromBitmap(getViewBitmap(currentNum,R.drawable.icon_coordinate_green_selected,R.drawable.map_pop_green)));
					}else if ("2".equals(cls)) {
						currentMarker.setIcon(BitmapDescriptorFactory.fromBitmap(getViewBitmap(currentNum,R.drawable.icon_coordinate_blue_selected,R.drawable.map_pop_blue)));
					}else if ("3".equals(cls)) {
						currentMarker.setIcon(BitmapDescriptorFactory.fromBitmap(getViewBitmap(currentNum,R.drawable.icon_coordinate_violet2_selected,R.drawable.map_pop_violet2)));
					}else {
						currentMarker.setIcon(BitmapDescriptorFactory.fromBitmap(getViewBitmap(currentNum,R.drawable.icon_coordinate_violet_selected,R.drawable.map_pop_violet)));
					}
				}else {
					maptip = "3";
					marker.setIcon(BitmapDescriptorFactory.fromBitmap(getViewBitmap(currentNum,R.drawable.icon_coordinate_violet_selected,R.drawable.map_pop_violet)));
				}
				// Sign markers hide the time, both badge slots and the status views. Visits and
				// schedules fill them in the branches below.
				if (info.equals("1")) { // 签到签离
					tv_weekly_map_hos_time.setVisibility(View.GONE);
					iv_coordinate_ll1.setVisibility(View.GONE);
					iv_coordinate_ll.setVisibility(View.INVISIBLE);
					tv_coordinate_map_status.setVisibility(View.GONE);
					iv_coordinate_map_status.setVisibility(View.GONE);
				}else if (info.equals("2")){ // 签访
					tv_weekly_map_hos_time.setVisibility(View.VISIBLE);
					tv_weekly_map_hos_time.setText(title_time);
					
					// A temporary visit shows the temporary icon in the first slot and, if main,
					// the diamond in the second. A planned visit shows the diamond in the first
					// slot only when it is main.
					if ("1".equals(is_temporary)) {
						iv_coordinate_ll.setVisibility(View.VISIBLE);
						iv_coordinate_ll.setImageResource(R.drawable.icon_temporary_visit);
						if ("1".equals(is_main)) {
							iv_coordinate_ll1.setVisibility(View.VISIBLE);
							iv_coordinate_ll1.setImageResource(R.drawable.icon_diamond_important);
						}else {
							iv_coordinate_ll1.setVisibility(View.GONE);
						}
					}else {//正式工作
						if ("1".equals(is_main)) {
							iv_coordinate_ll.setVisibility(View.VISIBLE);
							iv_coordinate_ll.setImageResource(R.drawable.icon_diamond_important);
						}else {
							iv_coordinate_ll.setVisibility(View.INVISIBLE);
						}
						iv_coordinate_ll1.setVisibility(View.GONE);
					}
					
					// Label "10" shows the no-score icon, "4" shows the score as text (score "85"
					// becomes "85分"), "8" shows the wait-confirm icon, and any other value except
					// "12" shows the not-confirmed icon. "12" only hides the score text.
					if (label.equals("12")) {
						tv_coordinate_map_status.setVisibility(View.GONE);
					}else if (label.equals("10")) { //无计分10
						tv_coordinate_map_status.setVisibility(View.GONE);
						iv_coordinate_map_status.setVisibility(View.VISIBLE);
						iv_coordinate_map_status.setImageResource(R.drawable.icon_no_score);
					}else if (label.equals("4")) { // 有计分4
						tv_coordinate_map_status.setVisibility(View.VISIBLE);
						iv_coordinate_map_status.setVisibility(View.GONE);
						tv_coordinate_map_status.setText(score+"分");
					}else if (label.equals("8")) { // 待确认8
						tv_coordinate_map_status.setVisibility(View.GONE);
						iv_coordinate_map_status.setVisibility(View.VISIBLE);
						iv_coordinate_map_status.setImageResource(R.drawable.icon_wait_confirm);
					}else {
						tv_coordinate_map_status.setVisibility(View.GONE);
						iv_coordinate_map_status.setVisibility(View.VISIBLE);
						iv_coordinate_map_status.setImageResource(R.drawable.icon_not_confirm);
					}
				}else { // 日程
					// A schedule marker always shows the memo badge, its time and the completed
					// icon.
					iv_coordinate_ll1.setVisibility(View.GONE);
					iv_coordinate_ll.setVisibility(View.VISIBLE);
					iv_coordinate_ll.setImageResource(R.drawable.icon_memo);
					tv_weekly_map_hos_time.setVisibility(View.VISIBLE);
					tv_weekly_map_hos_time.setText(title_time);
					tv_coordinate_map_status.setVisibility(View.GONE);
					iv_coordinate_map_status.setVisibility(View.VISIBLE);
					iv_coordinate_map_status.setImageResource(R.drawable.icon_completed);
				}
				
				rl_map_tip.setVisibility(View.VISIBLE);
				
				//刷新marker
				bmapView_weekly.refreshDrawableState();
				// Returning false leaves the click unconsumed by this handler.
				return false;
			}
		});
		bmap.setOnMapClickListener(new BaiduMap.OnMapClickListener() {//点击地图，提示板消失
			@Override
			public boolean onMapPoiClick(MapPoi arg0) {
				return false;
			}
			
			@Override
			public void onMapClick(LatLng arg0) {
				// Clicking the bare map hides the tip panel and redraws the highlighted marker
				// with its default icon, using the same class-to-colour mapping as the marker
				// handler.
				if (rl_map_tip.getVisibility()!=View.GONE) {
					rl_map_tip.setVisibility(View.GONE);
				}
				if (currentMarker!=null) {
					//恢复
					if (maptip.equals("1")) {
						currentMarker.setIcon(BitmapDescriptorFactory.fromBitmap(getViewBitmap(currentNum, R.drawable.icon_coordinate_orange_default, R.drawable.map_pop_orange)));
					}else if (maptip.equals("2")) {
						if ("1".equals(cls)) {
							currentMarker.setIcon(BitmapDescriptorFactory.fromBitmap(getViewBitmap(currentNum, R.drawable.icon_coordinate_green_default, R.drawable.map_pop_green)));
						}else if ("3".equals(cls)) {
							currentMarker.setIcon(BitmapDescriptorFactory.fromBitmap(getViewBitmap(currentNum, R.drawable.icon_coordinate_violet2_default, R.drawable.map_pop_violet2)));
						}else if ("2".equals(cls)) {
							currentMarker.setIcon(BitmapDescriptorFactory.fromBitmap(getViewBitmap(currentNum, R.drawable.icon_coordinate_blue_default, R.drawable.map_pop_blue)));
						}else {
							currentMarker.setIcon(BitmapDescriptorFactory.fromBitmap(getViewBitmap(currentNum, R.drawable.icon_coordinate_violet_default, R.drawable.map_pop_violet)));
						}
					}else {
						currentMarker.setIcon(BitmapDescriptorFactory.fromBitmap(getViewBitmap(currentNum, R.drawable.icon_coordinate_violet_default, R.drawable.map_pop_violet)));
					}
					
					currentMarker = null;
					currentNum = 0;
				}
				
				bmapView_weekly.refreshDrawableState();
			}
		});
	}
	
	/**
	 * 创建bitmap
	 * @param num 标记序号，-1不显示
	 * @param iconRes 底部图标
	 * @param popRes 序号背景
	 * @return
	 */
	private Bitmap getViewBitmap(int num, int iconRes, int popRes) {
		// The marker layout is inflated without a parent and never attached, so it is sized and
		// laid out by hand below.
		View addViewContent = LayoutInflater.from(this).inflate(R.layout.marker_point, null);
		
		ImageView iv_marker_bottom = (ImageView) addViewContent.findViewById(R.id.iv_map_marker_bottom);
		TextView tv_marker = (TextView) addViewContent.findViewById(R.id.tv_map_marker_top);
		// With -1 the number label keeps its layout default text and background.
		if (num!=-1) {
			tv_marker.setText(num+"");
			tv_marker.setBackgroundResource(popRes);
		}
		iv_marker_bottom.setImageResource(iconRes);
		
		addViewContent.setDrawingCacheEnabled(true);  

		// UNSPECIFIED specs let the view take its natural size, and layout gives it those bounds.
		// Without them the detached view has no size to draw into.
		addViewContent.measure(
		        View.MeasureSpec.makeMeasureSpec(0, 
		                        View.MeasureSpec.UNSPECIFIED),
		        View.MeasureSpec.makeMeasureSpec(0, 
		                        View.MeasureSpec.UNSPECIFIED));
		addViewContent.layout(0, 0, 
					addViewContent.getMeasuredWidth(), 
					addViewContent.getMeasuredHeight());

		addViewContent.buildDrawingCache();  
		// The drawing cache is copied into a new Bitmap, which BitmapDescriptorFactory then wraps
		// as the marker icon.
		return Bitmap.createBitmap(addViewContent.getDrawingCache());
	}

	@Override
	public void onClick(View v) {
		// BaseActivity's click handling runs first, then the toggle is handled here.
		super.onClick(v);
		switch (v.getId()) {
		case R.id.iv_weekly_change:
			// The toggle icon always shows the mode it switches to. Switching hides the tip panel
			// and no-plan text, flips isMap, and reloads the current day from the matching
			// endpoint.
			if (isMap) {//已经是地图状态，切换到列表状态
				iv_weekly_change.setImageResource(R.drawable.btn_weekly_map);
				lv_weekly_time_details.setVisibility(View.VISIBLE);
				bmapView_weekly.setVisibility(View.GONE);
				rl_map_tip.setVisibility(View.GONE);
				tv_weekly_no_plan.setVisibility(View.GONE);
				ll4.setVisibility(View.GONE);
				
				isMap = false;
				getData("1", currentDay, false);
			}else {//列表更换成地图状态
				iv_weekly_change.setImageResource(R.drawable.btn_weekly_list);
				
				lv_weekly_time_details.setVisibility(View.GONE);
				bmapView_weekly.setVisibility(View.VISIBLE);
				rl_map_tip.setVisibility(View.GONE);
				ll4.setVisibility(View.VISIBLE);
				tv_weekly_no_plan.setVisibility(View.GONE);
				isMap = true;
				getData("2", currentDay, false);
			}
			break;
		default:
			break;
		}
	}
	
	/**
	 * 画标记
	 * @param mapMarkerList
	 */
	public void initMapData(ArrayList<WeeklyMapMarker> mapMarkerList){
		List<LatLng> points = new ArrayList<LatLng>();
		List<LatLng> points1 = new ArrayList<LatLng>();
		// Clearing removes the previous markers and polyline, so each call draws only the given
		// list.
		bmap.clear();
		for (int i = 0; i < mapMarkerList.size(); i++) {
			//遍历后台返回数据，各类标记不同
			WeeklyMapMarker entity = mapMarkerList.get(i);
			String lat = entity.getLat();
			String lng = entity.getLng();
			// Each lat and lng must be a numeric string, or Double.parseDouble throws.
			LatLng LatLng1 = new LatLng(Double.parseDouble(lat),Double.parseDouble(lng));
			Bundle extraInfo = new Bundle();
			points.add(LatLng1);
			
			extraInfo.putString("type", entity.getType());
			extraInfo.putString("title", entity.getTitle());
			extraInfo.putString("title_sub", entity.getTitle_sub());
			extraInfo.putString("title_time", entity.getTitle_time());
			extraInfo.putString("label", entity.getLabel());
			extraInfo.putString("score", entity.getScore());
			extraInfo.putString("is_temporary", entity.getIs_temporary());
			extraInfo.putString("is_main", entity.getIs_main());
			extraInfo.putString("class", entity.getClient_class());
			// The 1-based number is stored with the marker so the click handlers can redraw it
			// with the same label.
			extraInfo.putString("current_num", (i + 1) + "");
			
			// Sign markers are orange. Visits are green, blue or violet2 for client class "1", "2"
			// or "3", and violet otherwise. Every other type is violet.
			if (entity.getType().equals("1")) { // 签到签离
				bmap.addOverlay(new MarkerOptions().icon(BitmapDescriptorFactory.fromBitmap(getViewBitmap(i + 1,R.drawable.icon_coordinate_orange_default,R.drawable.map_pop_orange)))
						.position(LatLng1).extraInfo(extraInfo));
			}else if (entity.getType().equals("2")){ // 签访
				if ("1".equals(entity.getClient_class())) {
					bmap.addOverlay(new MarkerOptions().icon(BitmapDescriptorFactory.fromBitmap(getViewBitmap(i + 1,R.drawable.icon_coordinate_green_default,R.drawable.map_pop_green)))
							.position(LatLng1).extraInfo(extraInfo));
				}else if ("2".equals(entity.getClient_class())) {
					bmap.addOverlay(new MarkerOptions().icon(BitmapDescriptorFactory.fromBitmap(getViewBitmap(i + 1,R.drawable.icon_coordinate_blue_default,R.drawable.map_pop_blue)))
							.position(LatLng1).extraInfo(extraInfo));
				}else if ("3".equals(entity.getClient_class())) {
					bmap.addOverlay(new MarkerOptions().icon(BitmapDescriptorFactory.fromBitmap(getViewBitmap(i + 1,R.drawable.icon_coordinate_violet2_default,R.drawable.map_pop_violet2)))
							.position(LatLng1).extraInfo(extraInfo));
				}else {
					bmap.addOverlay(new MarkerOptions().icon(BitmapDescriptorFactory.fromBitmap(getViewBitmap(i + 1,R.drawable.icon_coordinate_violet_default,R.drawable.map_pop_violet)))
							.position(LatLng1).extraInfo(extraInfo));
				}
			}else { // 日程
				bmap.addOverlay(new MarkerOptions().icon(BitmapDescriptorFactory.fromBitmap(getViewBitmap(i + 1,R.drawable.icon_coordinate_violet_default,R.drawable.map_pop_violet)))
						.position(LatLng1).extraInfo(extraInfo));
			}
			
			// The map is centred on the first marker only, keeping zoom 18 from initMap.
			if (i == 0) {
				bmap.setMapStatus(MapStatusUpdateFactory.newLatLng(LatLng1));
			}
		}
		
		//绘制线路
		if (points.size()>1&&points.size()<10000) {
			PolylineOptions ooPolyline = new PolylineOptions().points(points).width(4).color(getResources().getColor(R.color.red));
			bmap.addOverlay(ooPolyline);
		}
		
	}
	
	/**
	 * 先计算最短路线
	 * @param list
	 * @return
	 */
	private List<LatLng> getMinMile(List<LatLng> list) {
		
		List<LatLng> listfangan=new ArrayList<LatLng>(list.size());// 坐标点的最短路线排列方案
		
		for(int i=0;i<list.size();i++){
			List<LatLng> tlist=new ArrayList<LatLng>(list);//中间备份坐标点
			LatLng origin ;//出发点，遍历做出发点，计算最短路线
			List<LatLng> newlist=new ArrayList<LatLng>(tlist.size());//放置排列好的最短路线坐标
			origin=tlist.get(i);//选择list里的一个坐标点作为出发点
			double nowlenth=0;//当前方案累计的距离
			newlist.add(origin);
			tlist.remove(origin);
			// Greedy ordering: from the current origin, the closest remaining point by
			// DistanceUtil is appended and becomes the next origin. Because the test is >=, a
			// later point at equal distance wins; with B and C both 50 m away, C is chosen.
			while(tlist.size()>0){//当没有用的坐标点时，计算循环找到两坐标点之间的最近位置
				LatLng orig=new LatLng(origin.latitude,origin.longitude);
				LatLng dest=tlist.get(0);//随意取下一坐标点，方便后面比较

				double range = 0;
				boolean has=true;
				for(LatLng temp:tlist){
					LatLng tpt=new LatLng(temp.latitude,temp.longitude);
					double dis=DistanceUtil.getDistance(orig,tpt);
					nowlenth=nowlenth+dis;
					if(has){
						dest=temp;
						range = dis; 
						has=false;
					}
					if(range>=dis){						
						dest=temp;
						range = dis;
					} 
				}
				tlist.remove(dest);
				newlist.add(dest);
				origin=dest;
			}	
			double minlenth;
			if(i==0){
				listfangan=newlist;
				minlenth=nowlenth;
			}else {
				minlenth=0;
			}
			if(minlenth<nowlenth){
				listfangan=newlist;
			}
			
		}
	
		return listfangan;
		
	}
	
	/*****************************************************************************************************************地图相关********************/

	
	public String memForType(String str){
		// Maps schedule_type "1", "2" and "3" to retail, hospital and business visit labels; any
		// other value, including "null", gives the "other" label.
		if ("1".equals(str)) {
			return "类型：零售拜访";
		}else if ("2".equals(str)) {
			return "类型：医院拜访";
		}else if ("3".equals(str)) {
			return "类型：商务拜访";
		}else {
			return "类型：其他";
		}
	}
	
	@SuppressLint("SimpleDateFormat")
	public String longtime2String(String longtime){
		// The input is taken as seconds and becomes milliseconds by appending three zeros. For
		// example, "60" becomes 60000 ms, which is formatted as HH:mm in the device's default time
		// zone.
		long y = Long.valueOf(longtime + "000");
		SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
	    Date date = new Date(y);
	    return sdf.format(date);
	}

	
	public String unitConversion(String str){
		// str must parse as a double. Below 1000 it is truncated to whole metres, so 999.7 gives
		// "999米".
		double depu = Double.parseDouble(str);
		if (depu<1000) {
			return (int)depu+"米";
		}else {
			// From 1000 up the value is shown in kilometres, cut to at most two decimals, with
			// trailing zeros and a bare dot then stripped. For example, 1234.5 gives "1.2345",
			// then "1.23"; 1500 gives "1.5"; 2000 gives "2.0", then "2.", then "2".
			double xiaoDu = depu/1000;
			String string = xiaoDu + "";
			int dianPos = string.lastIndexOf(".");
			string = string.substring(0, Math.min(dianPos + 3, string.length())).replaceAll("0+?$", "").replaceAll("[.]$", "");
			return string + "千米";
		}
		
	}
	
}
