/*
 * Shows today's offline visit plan, loaded from the local OutLineDao, and lets the user sign in to
 * and out of each entry. The entries are schedules, activities, tasks with no doctor, and tasks
 * with one or more doctors, each drawn as a row by addView. A tap stores the chosen entry and
 * operation in shared fields (items, data_type, operation, is_for_doctor) and starts a Baidu
 * location request. MyLocationListenner measures the distance to the visit point and, after any
 * warning, calls isHaveNoQLTask, which writes the sign time, inserts a sign record into the dao
 * and redraws. While another entry is still signed in (isTempitem), that entry is closed or passed
 * to SignAbandonQdUtil first, and on reconnect the stored records can be uploaded through
 * upDateOutLineData.
 */
package com.sellevik.commercialtravellerhelp.activity.main;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.common.internet.AjaxCallBack;
import com.common.internet.FastHttp;
import com.common.internet.ResponseEntity;
import com.sellevik.commercialtravellerhelp.BaseActivity;
import com.sellevik.commercialtravellerhelp.CtHelpApplication;
import com.sellevik.commercialtravellerhelp.R;
import com.sellevik.commercialtravellerhelp.adapter.MyBaseAdapter;
import com.sellevik.commercialtravellerhelp.adapter.TaskOutLineAdapter;
import com.sellevik.commercialtravellerhelp.dialog.CustomTsDialog;
import com.sellevik.commercialtravellerhelp.sqlite.OutLineDao;
import com.sellevik.commercialtravellerhelp.utils.JsonUtil;
import com.sellevik.commercialtravellerhelp.utils.P2PSURL;
import com.sellevik.commercialtravellerhelp.utils.ScreenUtils;
import com.sellevik.commercialtravellerhelp.utils.SignAbandonQdUtil;
import com.sellevik.commercialtravellerhelp.utils.Tools;
import com.sellevik.commercialtravellerhelp.utils.Utility;
import com.sellevik.commercialtravellerhelp.view.ScrollGridView;
import com.sellevik.commercialtravellerhelp.view.ToastHelper;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的拜访计划
 */
public class MyTaskPlanActivity extends BaseActivity {
	/**
	 * ll_visit_going_sing is reassigned from a schedule row just before that row starts a location
	 * request.
	 */
	private LinearLayout ll_add,ll_visit_going_sing;
	/**
	 * Filled by initView from the dao: noDoctorList holds tasks selected with "0" and doctorList
	 * holds tasks selected with "1". Each doctorList map later carries its doctors under the key
	 * "doctorList".
	 */
	private ArrayList<HashMap<String, Object>> noDoctorList,doctorList,allActivityList,allSchedule;
	private LocationClient mLocClient;
	/**
	 * lat/lng hold the target point of the entry being signed, as strings read from items;
	 * nowLat/nowLng hold the device fix and are copied into every sign record.
	 */
	public String lat,nowLat;
	public String lng,nowLng;
	/**
	 * Distance between the device fix and the target, as returned by GetLongDistance. It is not
	 * recomputed for activities (data_type "3"), so an activity sign stores whatever value the
	 * previous fix left, or 0.0 if there was none.
	 */
	public double distance;
	private TextView tv_time;
	/**
	 * Value shown in sinMsg: whole kilometres when the distance is 1000 or more, otherwise metres.
	 */
	private double newDistance;
	/**
	 * Both come from the last fix and are stored as "position" and "deviation_radius" in each sign
	 * record.
	 */
	private String positionAddress,deviation_radius;
	private MyLocationListenner listenner = new MyLocationListenner();
	/**
	 * Created in onCreate before initView, which reads every list from it. All sign state and
	 * queued sign records are kept here.
	 */
	private OutLineDao dao;
	/**
	 * Total number of doctors across all doctor tasks, used in the header count. initView adds to
	 * it without resetting it, while every later refresh sets it to 0 first.
	 */
	private int count2;
	/**
	 * The three intervals are parsed with Integer.parseInt at every check, so a non-numeric value
	 * throws NumberFormatException. In messages they are divided by 60 to give minutes, so 1800
	 * reads as 30 minutes.
	 */
	private String taskSignInterval = ScreenUtils.getValue("24", "task_sign_interval");//同一类型相邻签到与签离的最小间隔(秒)
	private String scheduleSignInterval = ScreenUtils.getValue("24", "schedule_sign_interval");//同一类型相邻签到与签离的最小间隔(秒)
	private String activitySignInterval = ScreenUtils.getValue("24", "activity_sign_interval");//同一类型相邻签到与签离的最小间隔(秒)
	/**
	 * Counts how many reconnect dialogs have been shown since the last disconnect. The delayed
	 * dialog is only posted while this is 0.
	 */
	private int countConnect=0;
	/**
	 * Cleared on disconnect, so a reconnect dialog that is still waiting in its 3-second delay is
	 * dropped if the network goes down again before it fires.
	 */
	private boolean isFiveFirst=true;
	/**
	 * Today's date as year/month/day without zero padding; Calendar months start at 0, hence the
	 * +1. It is prefixed to stored HH:mm:ss sign times so Utility.dateToStamp can turn them into
	 * seconds for the interval checks.
	 */
	public String time = Calendar.getInstance().get(Calendar.YEAR)+ "/"
								+ (Calendar.getInstance().get(Calendar.MONTH)+1)+ "/"
								+ Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
	/**
	 * Set by every click handler before it requests a location, then read by the listener and by
	 * isHaveNoQLTask.
	 */
	private String data_type="1";//1拜访任务,2日程,3活动
	/**
	 * The entry currently being signed. It is the same map object as the row's list entry, so
	 * every put here also changes what addView draws and what the dao update receives.
	 */
	private HashMap<String, Object> items=new HashMap<>();
	/**
	 * Set by addView to the last entry, in drawing order, that has a sign-in and no sign-out.
	 * isHaveNoQLTask compares items to it by reference.
	 */
	private HashMap<String, Object> isTempitem=new HashMap<>();
	/**
	 * Reset at the start of every addView and set again only if some entry is still signed in.
	 * isTempitem is not cleared, so it may point to an entry that has since been closed.
	 */
	private boolean isNoSign;
	private LocationClientOption option;
	/**
	 * Fires 3 seconds after a click calls mLocClient.start(). If the client is still running, it
	 * asks for an offline location, which reports to the same listener. A successful fix stops the
	 * client, so the message then does nothing.
	 */
	Handler handler=new Handler(){
		public void handleMessage(Message msg) {
			if (mLocClient.isStarted()) {
				mLocClient.requestOfflineLocation();
			}
		};
	};
	/**
	 * Doctor list of the last doctor task whose selected doctor was drawn. When only one doctor
	 * task exists, isHaveNoQLTask writes new sign times into it directly.
	 */
	private ArrayList<HashMap<String, Object>> listDoctor=new ArrayList<HashMap<String,Object>>();
	/**
	 * Last doctor list found with an open sign-in while drawing.
	 */
	private ArrayList<HashMap<String, Object>> signlistDoctor=new ArrayList<HashMap<String,Object>>();
	/**
	 * operation is "1" for sign-in and "2" for sign-out. temp_for_doctor is "1" when isTempitem is
	 * a doctor map and "0" otherwise. sinMsg is the distance text shown in dialogs.
	 */
	private String is_for_doctor="1",temp_for_doctor,operation="1",sinMsg;
	/**
	 * HH:mm:ss from the device clock, set by loadDone and written into sign_in_date or
	 * sign_out_date.
	 */
	private String showTime="";
	/**
	 * Kind of the open entry in isTempitem: 1 task, 2 schedule, 3 activity. It is passed as a
	 * string to SignAbandonQdUtil.taskSign.
	 */
	private int type=1;
	/**
	 * Epoch seconds, corrected by the application's offset, stored as sign_time in each record.
	 */
	private long sign_time;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before initView looks up tv_time and ll_add.
		setContentView(R.layout.activity_my_task_plan);
		setTitle("我的拜访计划");
		hideRight();
		//开启定位
		mLocClient = new LocationClient(getApplicationContext());
		mLocClient.registerLocationListener(listenner);

		option = new LocationClientOption();
		option.setOpenGps(true);// 打开gps
		// Device_Sensors mode fixes from GPS only. A scan span of 0 asks for a single fix per
		// start() rather than periodic updates, which is why the listener stops the client after
		// each use.
		option.setLocationMode(LocationClientOption.LocationMode.Device_Sensors);
		option.disableCache(true);// 禁止启用缓存定位
		option.setScanSpan(0);// 设置定时定位的时间间隔。单位ms
		option.setCoorType("bd09ll");// 返回的定位结果是百度经纬度
		mLocClient.setLocOption(option);

		// The dao must exist before the cleanup and before initView, which reads all lists from
		// it.
		dao= new OutLineDao(this);
		// Runs before initView so that rows for the previous week are never loaded or counted.
		dao.deleteAllLastWeek();//删除上周任务
		initView();
		// Flag inherited from BaseActivity, set to true here and cleared again in onDestroy.
		isNoplanActivity=true;
		Utility.setGpsMethod(this);
		//监听网络
		setOnNetworkConnected(new OnNetworkConnected() {
			public void setOnConnected(boolean isConnected) {
				if(isConnected){
					isFiveFirst=true;
					if(countConnect==0){
						new Handler().postDelayed(new Runnable() {
							
							@Override
							public void run() {
								if(isFiveFirst){
									showCustomDialog(true);
									countConnect++;
								}
							}
						}, 3000);
					}
				}else{
					countConnect=0;
					isFiveFirst=false;
				}
			}
		});
	}
	
	/**
	 * Loads the four lists and attaches each doctor task's doctors, then writes the header total
	 * and draws the rows. The total counts each doctor as one trip. For example, 2 plain tasks,
	 * doctor tasks with 3 and 1 doctors, 1 activity and 2 schedules give 2+4+1+2 = 9.
	 */
	private void initView(){
		noDoctorList=dao.selectedTaskList("0");
		doctorList=dao.selectedTaskList("1");

		for (int i = 0; i < doctorList.size(); i++) {
			HashMap<String, Object> map=doctorList.get(i);
		// Doctors are looked up by the task's client_id, so every task sharing that client gets
		// the same set of doctors.
		ArrayList<HashMap<String, Object>> doctorlist=dao.selectedAllDoctor(""+doctorList.get(i).get("client_id"));
		for (int j = 0; j < doctorlist.size(); j++) {
			// Marks the first doctor as the selected one ("self") and removes any stale mark from
			// the others, so exactly one doctor per non-empty list starts out selected.
			if (j==0) {
				doctorlist.get(j).put("self", "self");
			}else{
				if (doctorlist.get(j).containsKey("self")) {
					doctorlist.get(j).remove("self");
				}
			}
		}
		// Stored in the task map itself, so addView and the grid adapter work on these same doctor
		// maps.
		map.put("doctorList", doctorlist);//给请求到的数据源添加医生
		count2+=doctorlist.size();//多人模式下所有医生的数量
		}
		allActivityList=dao.selectedAllActivityList();
		allSchedule=dao.selectedAllSchedule();

		int count=noDoctorList.size()+count2+allActivityList.size()+allSchedule.size();
		tv_time=(TextView) findViewById(R.id.tv_time);
		ll_add= (LinearLayout) findViewById(R.id.ll_add);
		tv_time.setText(time+ " " + "今天共"+count+"个行程");

		addView();
	}
	/**
	 * Rebuilds every row from the in-memory lists, in this order: schedules, activities, plain
	 * tasks, doctor tasks. It is called again after each sign and after a doctor is reselected.
	 * Because later groups overwrite isTempitem, type and temp_for_doctor, the open entry that is
	 * drawn last wins.
	 */
	private void addView(){
		// Only this flag is reset; isTempitem, type and temp_for_doctor keep their old values
		// until an open entry reassigns them.
		isNoSign=false;
		// Each call clears the container and inflates every row again, so captured values such as
		// finalCount are always taken from the state at the latest redraw.
		ll_add.removeAllViews();
		
		for (int m = 0; m < allSchedule.size(); m++) {
			final HashMap<String, Object> item=allSchedule.get(m);
			View view=View.inflate(mContext, R.layout.item_qd, null);
			ImageView iv_icon=(ImageView) view.findViewById(R.id.img_icon);
			TextView tv_name=(TextView) view.findViewById(R.id.tv_name);
			iv_icon.setImageResource(R.drawable.icon_memo);
			TextView tv_time=(TextView) view.findViewById(R.id.tv_time);
			TextView ac_invest_tv_frist=(TextView) view.findViewById(R.id.ac_invest_tv_frist);
			TextView ac_invest_tv_center=(TextView) view.findViewById(R.id.ac_invest_tv_center);
			TextView ac_invest_tv_last=(TextView) view
					.findViewById(R.id.ac_invest_tv_last);
			TextView ac_invest_tv_qd_time=(TextView) view
					.findViewById(R.id.ac_invest_tv_qd_time);
			TextView ac_invest_tv_qt_time=(TextView) view
					.findViewById(R.id.ac_invest_tv_qt_time);
			ImageView ac_invest_cb_qd=(ImageView) view
					.findViewById(R.id.ac_invest_cb_qd);
			ImageView ac_invest_cb_qt=(ImageView) view
					.findViewById(R.id.ac_invest_cb_qt);
			final LinearLayout ll_visit_going_sing=(LinearLayout) view.findViewById(R.id.ll_visit_going_sing);
			// 0 means not signed in, and 1 means signed in but not out; a sign-out then brings it
			// back to 0. A sign-out with no sign-in gives -1, which also blocks sign-out because
			// the click handler tests for 0 exactly and the open-entry check needs a value above
			// 0.
			int can_sign_num;
			if (Tools.isNull(item.get("sign_in_date")+"")) {
				can_sign_num=0;
				ac_invest_tv_frist.setBackgroundResource(R.drawable.gray_line);
				ac_invest_cb_qd.setImageResource(R.drawable.diandao_icon_unchecked);
				ac_invest_tv_qd_time.setText("拜访开始");
			}else{
				can_sign_num=1;
				ac_invest_tv_frist.setBackgroundResource(R.drawable.green_line);
				ac_invest_cb_qd.setImageResource(R.drawable.diandao_icon_checked);
				ac_invest_tv_qd_time.setText("拜访开始 "+item.get("sign_in_date"));
			}
			if (Tools.isNull(item.get("sign_out_date")+"")) {
				ac_invest_tv_center.setBackgroundResource(R.drawable.gray_line);
				ac_invest_tv_last.setBackgroundResource(R.drawable.gray_line);
				ac_invest_cb_qt.setImageResource(R.drawable.diantui_icon_unchecked);
				ac_invest_tv_qt_time.setText("拜访结束");
			}else{
				ac_invest_tv_center.setBackgroundResource(R.drawable.green_line);
				ac_invest_tv_last.setBackgroundResource(R.drawable.green_line);
				ac_invest_cb_qt.setImageResource(R.drawable.diantui_icon_checked);
				ac_invest_tv_qt_time.setText("拜访结束 "+item.get("sign_out_date"));
				can_sign_num--;
			}
			// Schedules stored with is_nonstandard "1" (signed more than 500 away) show the extra
			// indicator layout.
			if ("1".equals(item.get("is_nonstandard")+"")) {
				ll_visit_going_sing.setVisibility(View.VISIBLE);	
			}else{
				ll_visit_going_sing.setVisibility(View.GONE);
			}
			// Sign-in is allowed only while sign_in_date is empty. The handler fills the shared
			// fields, then asks for a location. If the client is already running, it asks for an
			// offline fix straight away; otherwise it starts the client and queues the 3-second
			// fallback on handler.
			ac_invest_cb_qd.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if (Tools.isNull(item.get("sign_in_date")+"")) {
						data_type="2";
						operation="1";
						items=item;
						// Stores this row's indicator layout in the activity field so it is
						// available when the location result arrives.
						MyTaskPlanActivity.this.ll_visit_going_sing=ll_visit_going_sing;
						showDialog(false, "定位中..");
						if (mLocClient.isStarted()) {
							mLocClient.requestOfflineLocation();
						}else{
							mLocClient.start();
							handler.sendEmptyMessageDelayed(0, 3000);
						}
					}else{
						ToastHelper.show(mContext, "您已签到");
					}
				}
			});
			// Snapshot of the row state for the sign-out listener.
			final int finalCount=can_sign_num;
			ac_invest_cb_qt.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if (Tools.isNull(item.get("sign_out_date")+"")) {
						if (finalCount==0) {
							ToastHelper.show(mContext, "请先签到");
						}else{
							// Builds "year/month/day HH:mm:ss" from today and the stored sign-in
							// time and compares it with the current time in whole seconds. For
							// example, signed in at 09:00:00 and tapped at 09:20:00 gives 1200,
							// which is less than an interval of 1800, so only the toast appears.
							int signInTime=Utility.dateToStamp(time+ " "+item.get("sign_in_date"));
							int nowTime=(int) (new Date().getTime() / 1000L);
							if ((nowTime-signInTime)<Integer.parseInt(scheduleSignInterval)) {
								ToastHelper.show(mContext, "签到与签离时间间隔不足"+Integer.parseInt(scheduleSignInterval)/60+"分钟");
							}else{
								data_type="2";
								operation="2";
								items=item;
								MyTaskPlanActivity.this.ll_visit_going_sing=ll_visit_going_sing;
								showDialog(false, "定位中..");
								if (mLocClient.isStarted()) {
									mLocClient.requestOfflineLocation();
								}else{
									mLocClient.start();
									handler.sendEmptyMessageDelayed(0, 3000);
								}
							}
						}
					}else{
						ToastHelper.show(mContext, "您已签离");
					}
				}
			
			});
			// Records this schedule as the open entry so a later sign-in elsewhere first deals
			// with it.
			if (can_sign_num>0) {
				temp_for_doctor="0";
				isTempitem=item;
				isNoSign=true;
				type=2;
			}
			tv_name.setText(item.get("title") + "");
			ll_add.addView(view);
		}
		// Activities are drawn like schedules, but they have no nonstandard indicator and do not
		// store their layout. Their sign-out gap is checked against activitySignInterval.
		for (int n = 0; n < allActivityList.size(); n++) {
			final HashMap<String, Object> data=allActivityList.get(n);
			View view=View.inflate(mContext, R.layout.item_qd, null);
			ImageView iv_icon=(ImageView) view.findViewById(R.id.img_icon);
			iv_icon.setImageResource(R.drawable.icon_activity);
			TextView tv_name=(TextView) view.findViewById(R.id.tv_name);
			TextView tv_time=(TextView) view.findViewById(R.id.tv_time);
			TextView ac_invest_tv_frist=(TextView) view.findViewById(R.id.ac_invest_tv_frist);
			TextView ac_invest_tv_center=(TextView) view.findViewById(R.id.ac_invest_tv_center);
			TextView ac_invest_tv_last=(TextView) view.findViewById(R.id.ac_invest_tv_last);
			TextView ac_invest_tv_qd_time=(TextView) view.findViewById(R.id.ac_invest_tv_qd_time);
			TextView ac_invest_tv_qt_time=(TextView) view.findViewById(R.id.ac_invest_tv_qt_time);
			final ImageView ac_invest_cb_qd=(ImageView) view.findViewById(R.id.ac_invest_cb_qd);
			final ImageView ac_invest_cb_qt=(ImageView) view.findViewById(R.id.ac_invest_cb_qt);
			LinearLayout ll_visit_going_sing=(LinearLayout) view.findViewById(R.id.ll_visit_going_sing);
			tv_name.setText(data.get("title")+"");
			int can_sign_num;
			if (Tools.isNull(data.get("sign_in_date")+"")) {
				can_sign_num=0;
				ac_invest_tv_frist.setBackgroundResource(R.drawable.gray_line);
				ac_invest_cb_qd.setImageResource(R.drawable.diandao_icon_unchecked);
				ac_invest_tv_qd_time.setText("拜访开始");
			}else{
				can_sign_num=1;
				ac_invest_tv_frist.setBackgroundResource(R.drawable.green_line);
				ac_invest_cb_qd.setImageResource(R.drawable.diandao_icon_checked);
				ac_invest_tv_qd_time.setText("拜访开始 "+data.get("sign_in_date"));
			}
			if (Tools.isNull(data.get("sign_out_date")+"")) {
				ac_invest_tv_center.setBackgroundResource(R.drawable.gray_line);
				ac_invest_tv_last.setBackgroundResource(R.drawable.gray_line);
				ac_invest_cb_qt.setImageResource(R.drawable.diantui_icon_unchecked);
				ac_invest_tv_qt_time.setText("拜访结束");
			}else{
				ac_invest_tv_center.setBackgroundResource(R.drawable.green_line);
				ac_invest_tv_last.setBackgroundResource(R.drawable.green_line);
				ac_invest_cb_qt.setImageResource(R.drawable.diantui_icon_checked);
				ac_invest_tv_qt_time.setText("拜访结束 "+data.get("sign_out_date"));
				can_sign_num--;
			}
			ac_invest_cb_qd.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if (Tools.isNull(data.get("sign_in_date")+"")) {
						data_type="3";
						operation="1";
						items=data;
						showDialog(false, "定位中..");
						if (mLocClient.isStarted()) {
							mLocClient.requestOfflineLocation();
						}else{
							mLocClient.start();
							handler.sendEmptyMessageDelayed(0, 3000);
						}
					}else{
						ToastHelper.show(mContext, "您已签到");
					}
				}
			});
			final int finalCount=can_sign_num;
			ac_invest_cb_qt.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if (Tools.isNull(data.get("sign_out_date")+"")) {
						if (finalCount==0) {
							ToastHelper.show(mContext, "请先签到");
						}else{
							int signInTime=Utility.dateToStamp(time+ " "+data.get("sign_in_date"));
							int nowTime=(int) (new Date().getTime() / 1000L);
							if ((nowTime-signInTime)<Integer.parseInt(activitySignInterval)) {
								ToastHelper.show(mContext, "签到与签离时间间隔不足"+Integer.parseInt(activitySignInterval)/60+"分钟");
							}else{
								data_type="3";
								operation="2";
								items=data;
								showDialog(false, "定位中..");
								if (mLocClient.isStarted()) {
									mLocClient.requestOfflineLocation();
								}else{
									mLocClient.start();
									handler.sendEmptyMessageDelayed(0, 3000);
								}
							}
						}
					}else{
						ToastHelper.show(mContext, "您已签离");
					}
				}
			});
			if (can_sign_num>0) {
				temp_for_doctor="0";
				isTempitem=data;
				type=3;
				isNoSign=true;
			}
			ll_add.addView(view);
		}
		//未选择医生
		for (int i = 0; i < noDoctorList.size(); i++) {
			HashMap<String, Object> map=noDoctorList.get(i);
			if (!Tools.isNull(map.get("sign_in_date")+"")) {
				noDoctorList.remove(i);
				noDoctorList.add(0, map);
			}
		}
		for (int i = 0; i < noDoctorList.size(); i++) {
			final HashMap<String, Object> item=noDoctorList.get(i);
			View view=View.inflate(mContext, R.layout.item_qd, null);
			ImageView iv_icon=(ImageView) view.findViewById(R.id.img_icon);
			TextView tv_name=(TextView) view.findViewById(R.id.tv_name);
			TextView tv_time=(TextView) view.findViewById(R.id.tv_time);
			TextView ac_invest_tv_frist=(TextView) view.findViewById(R.id.ac_invest_tv_frist);
			TextView ac_invest_tv_center=(TextView) view.findViewById(R.id.ac_invest_tv_center);
			TextView ac_invest_tv_last=(TextView) view
					.findViewById(R.id.ac_invest_tv_last);
			TextView ac_invest_tv_qd_time=(TextView) view
					.findViewById(R.id.ac_invest_tv_qd_time);
			TextView ac_invest_tv_qt_time=(TextView) view
					.findViewById(R.id.ac_invest_tv_qt_time);
			ImageView ac_invest_cb_qd=(ImageView) view
					.findViewById(R.id.ac_invest_cb_qd);
			ImageView ac_invest_cb_qt=(ImageView) view
					.findViewById(R.id.ac_invest_cb_qt);
			ImageView img_gq=(ImageView) view
					.findViewById(R.id.img_gq);
			// Shown as client name followed by level in brackets.
			tv_name.setText(item.get("client_name")+"("+item.get("client_level")+")");
			String control=item.get("control")+"";
			// This local type hides the activity's type field, which is why the assignment further
			// down uses this.type.
			String type=item.get("type")+"";
			String is_temporary=item.get("is_temporary")+"";
			// An entry with status "3" shows img_gq. isHaveNoQLTask writes status "3" when
			// SignAbandonQdUtil's action 1 closes a plain task.
			if ("3".equals(item.get("status")+"")) {
				img_gq.setVisibility(View.VISIBLE);
			}else {
				img_gq.setVisibility(View.GONE);
			}
			// Icon precedence: type 1, 3 or 5 gives the visit icon and any other type gives the
			// assistance icon. Control "2" overrides both. is_temporary "1" overrides again, with
			// a separate icon when control is also "2".
			if ("1".equals(type)||"3".equals(type)||"5".equals(type)) {
				iv_icon.setImageResource(R.drawable.icon_visit);
			}else{
				iv_icon.setImageResource(R.drawable.icon_visit_assistance);
			}
			if ("2".equals(control)) {
				iv_icon.setImageResource(R.drawable.icon_zhaoshang_visit);
			}
			if ("1".equals(is_temporary)) {
				iv_icon.setImageResource(R.drawable.icon_temporary_visit);
				if ("2".equals(control)) {
					iv_icon.setImageResource(R.drawable.icon_visit_temporary);
				}
			}
			int can_sign_num;
			if (Tools.isNull(item.get("sign_in_date")+"")) {
				can_sign_num=0;
				ac_invest_tv_frist.setBackgroundResource(R.drawable.gray_line);
				ac_invest_cb_qd.setImageResource(R.drawable.diandao_icon_unchecked);
				ac_invest_tv_qd_time.setText("拜访开始");
			}else{
				can_sign_num=1;
				ac_invest_tv_frist.setBackgroundResource(R.drawable.green_line);
				ac_invest_cb_qd.setImageResource(R.drawable.diandao_icon_checked);
				ac_invest_tv_qd_time.setText("拜访开始 "+item.get("sign_in_date"));
			}
			if (Tools.isNull(item.get("sign_out_date")+"")) {
				ac_invest_tv_center.setBackgroundResource(R.drawable.gray_line);
				ac_invest_tv_last.setBackgroundResource(R.drawable.gray_line);
				ac_invest_cb_qt.setImageResource(R.drawable.diantui_icon_unchecked);
				ac_invest_tv_qt_time.setText("拜访结束");
			}else{
				ac_invest_tv_center.setBackgroundResource(R.drawable.green_line);
				ac_invest_tv_last.setBackgroundResource(R.drawable.green_line);
				ac_invest_cb_qt.setImageResource(R.drawable.diantui_icon_checked);
				ac_invest_tv_qt_time.setText("拜访结束 "+item.get("sign_out_date"));
				can_sign_num--;
			}
			ac_invest_cb_qd.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if (Tools.isNull(item.get("sign_in_date")+"")) {
						data_type="1";
						// is_for_doctor is "0" for plain tasks and "1" for doctor tasks, and
						// isHaveNoQLTask uses it when matching against the open entry.
						is_for_doctor="0";
						operation="1";
						items=item;
						showDialog(false, "定位中..");
						if (mLocClient.isStarted()) {
							mLocClient.requestOfflineLocation();
						}else{
							mLocClient.start();
							handler.sendEmptyMessageDelayed(0, 3000);
						}
					}else{
						ToastHelper.show(mContext, "您已签到");
					}
				}
			});
			final int finalCount=can_sign_num;
			ac_invest_cb_qt.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if (Tools.isNull(item.get("sign_out_date")+"")) {
						if (finalCount==0) {
							ToastHelper.show(mContext, "请先签到");
						}else{
							int signInTime=Utility.dateToStamp(time+ " "+item.get("sign_in_date"));
							int nowTime=(int) (new Date().getTime() / 1000L);
							// Both plain tasks and doctor tasks use taskSignInterval.
							if ((nowTime-signInTime)<Integer.parseInt(taskSignInterval)) {
								ToastHelper.show(mContext, "签到与签离时间间隔不足"+Integer.parseInt(taskSignInterval)/60+"分钟");
							}else{
								data_type="1";
								is_for_doctor="0";
								operation="2";
								items=item;
								showDialog(false, "定位中..");
								if (mLocClient.isStarted()) {
									mLocClient.requestOfflineLocation();
								}else{
									mLocClient.start();
									handler.sendEmptyMessageDelayed(0, 3000);
								}
							}
						}
					}else{
						ToastHelper.show(mContext, "您已签离");
					}
				}
			});
			if (can_sign_num>0) {
				temp_for_doctor="0";
				isTempitem=item;
				isNoSign=true;
				// this.type is the activity's field; the local type above is the task's type
				// string.
				this.type=1;
			}
			ll_add.addView(view);
		}
		// A doctor task row shows the state of its selected ("self") doctor. That doctor's fields
		// are merged into the task map, so the click handlers read doctor_id and the sign dates
		// straight from item.
		for (int j = 0; j < doctorList.size(); j++) {
			final HashMap<String, Object> item=doctorList.get(j);
			View view=View.inflate(mContext, R.layout.item_qd, null);
			ImageView iv_icon=(ImageView) view.findViewById(R.id.img_icon);
			TextView tv_name=(TextView) view.findViewById(R.id.tv_name);
			TextView tv_time=(TextView) view.findViewById(R.id.tv_time);
			TextView ac_invest_tv_frist=(TextView) view.findViewById(R.id.ac_invest_tv_frist);
			TextView ac_invest_tv_center=(TextView) view.findViewById(R.id.ac_invest_tv_center);
			TextView ac_invest_tv_last=(TextView) view
					.findViewById(R.id.ac_invest_tv_last);
			TextView ac_invest_tv_qd_time=(TextView) view
					.findViewById(R.id.ac_invest_tv_qd_time);
			TextView ac_invest_tv_qt_time=(TextView) view
					.findViewById(R.id.ac_invest_tv_qt_time);
			final ImageView ac_invest_cb_qd=(ImageView) view
					.findViewById(R.id.ac_invest_cb_qd);
			final ImageView ac_invest_cb_qt=(ImageView) view
					.findViewById(R.id.ac_invest_cb_qt);
			tv_name.setText(item.get("client_name")+"("+item.get("client_level")+")");
			String control=item.get("control")+"";
			String type=item.get("type")+"";
			String is_temporary=item.get("is_temporary")+"";
			if ("1".equals(type)||"3".equals(type)||"5".equals(type)) {
				iv_icon.setImageResource(R.drawable.icon_visit);
			}else{
				iv_icon.setImageResource(R.drawable.icon_visit_assistance);
			}
			if ("2".equals(control)) {
				iv_icon.setImageResource(R.drawable.icon_zhaoshang_visit);
			}
			if ("1".equals(is_temporary)) {
				iv_icon.setImageResource(R.drawable.icon_temporary_visit);
				if ("2".equals(control)) {
					iv_icon.setImageResource(R.drawable.icon_visit_temporary);
				}
			}
	
			ScrollGridView gv_people=(ScrollGridView) view.findViewById(R.id.gv_people);
			// The list attached by initView or by a later reload in isHaveNoQLTask. The unchecked
			// cast relies on that key always holding an ArrayList of maps.
			final ArrayList<HashMap<String, Object>> doctorlist=(ArrayList<HashMap<String, Object>>) doctorList.get(j).get("doctorList");
			// The doctor picker appears only when there is more than one doctor; otherwise the
			// layout's default visibility applies.
			if (doctorlist.size()>1) {
				gv_people.setVisibility(View.VISIBLE);
			}
			gv_people.setAdapter(new TaskOutLineAdapter(this, doctorlist));
			// 1 while the selected doctor is signed in and not out, 0 otherwise (-1 if there is a
			// sign-out with no sign-in). Sign-out needs a nonzero value.
			int doctor_temp=0;//当前选中医生已签到未签离时大于0
			for (int i = 0; i < doctorlist.size(); i++) {
				HashMap<String, Object> sigData=doctorlist.get(i);
				// Every doctor map gets the task's client name, because the adapter and
				// SignAbandonQdUtil read client_name from the doctor maps.
				sigData.put("client_name", item.get("client_name")+"");//多人模式不确定医生的名字，取拜访的名字
				// Same 0/1 meaning as can_sign_num, but for each doctor. Any doctor with a value
				// above 0 becomes the open entry, not just the selected one.
				int can_qian_num=0;
				if (!Tools.isNull(sigData.get("sign_in_date")+"")) {
					can_qian_num++;
				}
				if (!Tools.isNull(sigData.get("sign_out_date")+"")) {
					can_qian_num--;
				}
				if (!Tools.isNull(sigData.get("sign_in_date")+"")&&Tools.isNull(sigData.get("sign_out_date")+"")) {
					signlistDoctor=doctorlist;
				}
				if ("self".equals(""+doctorlist.get(i).get("self"))) {
					// putAll overwrites task keys that share a name with doctor keys, such as the
					// sign dates. Those values then feed the row's display and the click handlers.
					item.putAll(sigData);
					listDoctor=doctorlist;

					if (Tools.isNull(sigData.get("sign_in_date")+"")) {
						ac_invest_tv_frist.setBackgroundResource(R.drawable.gray_line);
						ac_invest_cb_qd.setImageResource(R.drawable.diandao_icon_unchecked);
						ac_invest_tv_qd_time.setText("拜访开始");
					}else{
						ac_invest_tv_frist.setBackgroundResource(R.drawable.green_line);
						ac_invest_cb_qd.setImageResource(R.drawable.diandao_icon_checked);
						ac_invest_tv_qd_time.setText("拜访开始 "+sigData.get("sign_in_date"));
						doctor_temp++;
					}
					if (Tools.isNull(sigData.get("sign_out_date")+"")) {
						ac_invest_tv_center.setBackgroundResource(R.drawable.gray_line);
						ac_invest_tv_last.setBackgroundResource(R.drawable.gray_line);
						ac_invest_cb_qt.setImageResource(R.drawable.diantui_icon_unchecked);
						ac_invest_tv_qt_time.setText("拜访结束");
					}else{
						ac_invest_tv_center.setBackgroundResource(R.drawable.green_line);
						ac_invest_tv_last.setBackgroundResource(R.drawable.green_line);
						ac_invest_cb_qt.setImageResource(R.drawable.diantui_icon_checked);
						ac_invest_tv_qt_time.setText("拜访结束 "+sigData.get("sign_out_date"));
						doctor_temp--;
					}	
				}
					// With a single doctor, that doctor's fields are merged even if it is not
					// marked self.
					if (doctorlist.size()==1) {
						item.putAll(sigData);
					}
				if (can_qian_num>0) {
					// The open entry here is the doctor map, not the task map, so isHaveNoQLTask
					// matches it by client_id and doctor_id rather than by reference.
					temp_for_doctor="1";
					isTempitem=sigData;
					isNoSign=true;
					this.type=1;
				}
			}
			final int finalTemp=doctor_temp;
			ac_invest_cb_qd.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// If the client has stored addresses, the user picks one first;
					// showClientAddressList then writes its coordinates into items and starts the
					// location request. With no addresses, the entry's own lat/lng is used.
					if (Tools.isNull(item.get("sign_in_date")+"")) {
						ArrayList<HashMap<String, Object>> addressList=dao.selectedAllAddress(item.get("client_id")+"");
						if (addressList.size()==0) {
							data_type="1";
							operation="1";
							is_for_doctor="1";
							items=item;
							showDialog(false, "定位中..");
							if (mLocClient.isStarted()) {
								mLocClient.requestOfflineLocation();
							}else{
								mLocClient.start();
								handler.sendEmptyMessageDelayed(0, 3000);
							}
						}else{
							data_type="1";
							operation="1";
							is_for_doctor="1";
							items=item;
							showClientAddressList(addressList);//选择客户地址
						}
						
						
					}else{
						ToastHelper.show(mContext, "你已签到");
					}
				}
			});
			ac_invest_cb_qt.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if (Tools.isNull(item.get("sign_out_date")+"")) {
						if (finalTemp==0) {
							ToastHelper.show(mContext, "请先签到");
						}else{
							int signInTime=Utility.dateToStamp(time+ " "+item.get("sign_in_date"));
							int nowTime=(int) (new Date().getTime() / 1000L);
							if ((nowTime-signInTime)<Integer.parseInt(taskSignInterval)) {
								ToastHelper.show(mContext, "签到与签离时间间隔不足"+Integer.parseInt(taskSignInterval)/60+"分钟");
							}else{
								// Reloads the doctors from the dao and copies back the
								// addlat/addlng saved for this doctor_id. This way the sign-out
								// distance is measured against the address picked at sign-in, when
								// one was stored.
								ArrayList<HashMap<String, Object>> list=dao.selectedAllDoctor(item.get("client_id")+"");
								for (int i = 0; i < list.size(); i++) {
									if((list.get(i).get("doctor_id")+"").equals(item.get("doctor_id")+"")){
										if(!Tools.isNull(list.get(i).get("addlat")+"")&&!Tools.isNull(list.get(i).get("addlng")+"")){
											item.put("addlat", list.get(i).get("addlat")+"");
											item.put("addlng", list.get(i).get("addlng")+"");
										}
									}
								}
							data_type="1";
							operation="2";
							is_for_doctor="1";
							items=item;
							showDialog(false, "定位中..");
							if (mLocClient.isStarted()) {
								mLocClient.requestOfflineLocation();
							}else{
								mLocClient.start();
								handler.sendEmptyMessageDelayed(0, 3000);
							}
							}
						}
					}else{
						ToastHelper.show(mContext, "您已签离");
					}
				}
			});

			// 点击
			gv_people.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				// Moves the "self" mark to the tapped doctor, saves every doctor of the task, and
				// redraws, so the row shows that doctor's state.
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					for (int i = 0; i < doctorlist.size(); i++) {
						if (i==position) {
							doctorlist.get(i).put("self", "self");
						}else{
							if (doctorlist.get(i).containsKey("self")) {
								doctorlist.get(i).remove("self");
							}
						}
					}
					//更新
					for (int i = 0; i < doctorlist.size(); i++) {
						dao.updataDoctorList(doctorlist.get(i));
					}
					addView();
				}
			});
			// 长按
				gv_people.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

					// Selects the doctor like a tap and then starts a sign-in for it. addView runs
					// first because item is the same map object as the doctorList entry, and the
					// redraw merges the newly selected doctor's fields into it. Returning true
					// consumes the press so the tap listener does not fire as well.
					@Override
					public boolean onItemLongClick(AdapterView<?> parent,
							View view, int position, long id) {
						for (int i = 0; i < doctorlist.size(); i++) {
							if (i==position) {
								doctorlist.get(i).put("self", "self");
							}else{
								if (doctorlist.get(i).containsKey("self")) {
									doctorlist.get(i).remove("self");
								}
							}
						}
						//更新
						for (int i = 0; i < doctorlist.size(); i++) {
							dao.updataDoctorList(doctorlist.get(i));
						}
						addView();
						if (Tools.isNull(item.get("sign_in_date")+"")) {
								data_type="1";
								operation="1";
								is_for_doctor="1";
								items=item;
								showDialog(false, "定位中..");
								if (mLocClient.isStarted()) {
									mLocClient.requestOfflineLocation();
								}else{
									mLocClient.start();
									handler.sendEmptyMessageDelayed(0, 3000);
								}
						}else{
							ToastHelper.show(mContext, "你已签到");
						}
						return true;
					}
				});
			ll_add.addView(view);
		}

	}
	
	/**
	 * Lists the client's stored addresses in a dialog. Picking one copies its lat, lng and
	 * client_address_id into items, saves them with updataDoctorList, and starts locating.
	 * Dismissing the dialog without a pick leaves items unchanged and starts nothing.
	 */
	public void showClientAddressList(ArrayList<HashMap<String, Object>> addressList) {
		final Dialog dialog = new Dialog(mContext, R.style.dialog);
		View view=getLayoutInflater().inflate(R.layout.dialog_client_address_show, null);
		ListView listview_client_address=(ListView)view.findViewById(R.id.listview_client_address);
		
		listview_client_address.setAdapter(new ClientAddressAdapter(mContext, addressList));
		final ArrayList<HashMap<String, Object>> finalAddressList=addressList;
		listview_client_address.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View itemView, int position,
					long id) {
				dialog.dismiss();
				HashMap<String, Object> selectedMap=finalAddressList.get(position);
				items.put("addlat", selectedMap.get("lat")+"");
				items.put("addlng", selectedMap.get("lng")+"");
				items.put("client_address_id",selectedMap.get("client_address_id")+"");
				dao.updataDoctorList(items);
				showDialog(false, "定位中..");
				if (mLocClient.isStarted()) {
					mLocClient.requestOfflineLocation();
				}else{
					mLocClient.start();
					handler.sendEmptyMessageDelayed(0, 3000);
				}
			}
			
		});
		dialog.setContentView(view);
		dialog.show();
	}
	
	/**
	 * Shows each address's "name" value; a new row view is inflated for every position.
	 */
	class ClientAddressAdapter extends MyBaseAdapter<HashMap<String, Object>> {

		public ClientAddressAdapter(Context context, ArrayList<HashMap<String, Object>> data) {
			super(context, data);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view=inflater.inflate(R.layout.item_client_address_textview, null);
			TextView tv_client_name=(TextView)view.findViewById(R.id.tv_client_name);
			tv_client_name.setText(data.get(position).get("name")+"");
			return view;
		}
		
	}


	@Override
	protected void onStop() {
		super.onStop();
		// Stops the location client when the activity leaves the foreground, so the next tap goes
		// through the start() path and its 3-second fallback.
		if(mLocClient!=null&&mLocClient.isStarted()){
			mLocClient.stop();
		}
		System.out.println("onDestroy");
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// 取消注册定位监听器
		isNoplanActivity=false;
		System.out.println("onDestroy");
		if (mLocClient != null) {
			// The listener is unregistered only here, so it stays attached across onStop and
			// onStart.
			mLocClient.unRegisterLocationListener(listenner);
		}
	}
	
	
	/**
	 * 定位结果监听，根据与拜访地点的距离处理签到签离
	 */
	public class MyLocationListenner implements BDLocationListener {
		@Override
		public void onReceiveLocation(BDLocation location) {
			// Closes the "定位中.." progress dialog before anything else, including on a null or
			// failed result.
			endDialog(false);
			if (location == null) {
				ToastHelper.show(mActivity, "定位失败，请重试");
				return;
			}
			if (location.getLocType() == 61//61 : GPS定位结果 
			   ||location.getLocType() == 161//161 : 网络定位结果
			   ||location.getLocType() == 66//66 : 离线定位结果，通过requestOfflineLocaiton调用时对应的返回结果
			   ||location.getLocType()==68
			   ||location.getLocType()==67){//67 : 离线定位失败，通过requestOfflineLocaiton调用时对应的返回结果
				
				// Activities skip the distance step. Other entries use the address chosen at
				// sign-in (addlat/addlng) when both parts are present, and otherwise the entry's
				// own lat/lng.
				if(!"3".equals(data_type)){
					if(!Tools.isNull(items.get("addlat")+"")&&!Tools.isNull(items.get("addlng")+""))
					{
						lat=items.get("addlat")+"";
						lng=items.get("addlng")+"";
					}else{
						lat="" +items.get("lat")+"";
						lng="" +items.get("lng")+"";
					}
					// Without a target point nothing is recorded and the method returns before the
					// client is stopped.
					if(Tools.isNull(lat)||Tools.isNull(lng)){
						ToastHelper.show(mActivity, "获取该拜访地点位置失败");
						return;
					}
					// Both strings must parse as doubles; a non-numeric value throws
					// NumberFormatException.
					distance=GetLongDistance(location.getLatitude(),location.getLongitude(), Double.parseDouble(lat), Double.parseDouble(lng));//结果是米
				}
				
				nowLat = "" + location.getLatitude();
				nowLng =  location.getLongitude()+"";
				// The distance is truncated to whole units. For example, 2345.6 becomes 2345;
				// newSign_radius/1000 is integer division, giving 2, so the message says 2km. A
				// value of 800.9 gives 800m.
				int newSign_radius=(int)distance;
				if (newSign_radius>=1000) {
					BigDecimal b=new BigDecimal(newSign_radius/1000);
					Double date=b.setScale(2,BigDecimal.ROUND_HALF_UP).doubleValue();
					newDistance=date;
					sinMsg="您与拜访地点相差"+(int)newDistance+"km";
				}else{
					newDistance=newSign_radius;
					sinMsg="您与拜访地点相差"+(int)newDistance+"m";
				}
				
				positionAddress=location.getAddrStr();
				deviation_radius=location.getRadius()+"";
				double sign_radius=location.getRadius();
			
				// Activities are signed with no distance check. Schedules more than 500 away need
				// a yes in a confirmation dialog first. Tasks farther than their own sign_radius
				// get only the distance dialog and no sign, unless the task's type is "3" or "4".
				// sign_radius must parse as an integer.
				if("3".equals(data_type)){
					isHaveNoQLTask();
				
				}else if("2".equals(data_type)){
					if (distance>500) {
						new CustomTsDialog(mContext, "是否确认签到", sinMsg
						, "是", "否",new CustomTsDialog.ButtonClick() {
							
							@Override
							public void setonButtonClick(int number, String groupId) {
								if (number == 1) {
									isHaveNoQLTask();
								}
							}
						},true);
					}else{
						isHaveNoQLTask();
					}
				}else{
					if(distance>Integer.parseInt(items.get("sign_radius")+"")&&!"3".equals(items.get("type")+"")&&!"4".equals(items.get("type")+"")){//判断区域的距离
						showCustomDialog(false);
					}else{
						isHaveNoQLTask();
					}	
				}
				
				// Stopping the client after handling a fix means the next tap starts it again.
				if (mLocClient != null && mLocClient.isStarted()) {
					mLocClient.stop();
				}

			} else if (location.getLocType() == 62) {
				// On these failure codes nothing is recorded and the client is not stopped. Codes
				// not listed here are ignored silently.
				ToastHelper.show(mContext, "应用未获取到定位权限，请开启应用定位权限后重试");
			} else if (location.getLocType() == 63) {
				ToastHelper.show(mContext, "当前网络有波动，请稍候重试");
			}else if (location.getLocType() == 167) {
				ToastHelper.show(mContext, "应用未获取到定位权限，请开启应用定位权限后重试");
			}

		}

		public void onReceivePoi(BDLocation poiLocation) {

		}
		
	}
	
	/**
	 * Serves two purposes. With isConnect true, it reports that the network is back, and its
	 * button leaves the page, first uploading the stored sign records if there are any. With
	 * isConnect false, it shows sinMsg for a sign attempt outside the radius and only closes. The
	 * dialog cannot be cancelled, so the button is the only way out.
	 */
	public void showCustomDialog(Boolean isConnect) {
		final Dialog dialog = new Dialog(mContext, R.style.dialog);
		WindowManager.LayoutParams p = dialog.getWindow().getAttributes();
		// The dialog is the screen width minus 40dp.
		p.width = Utility.getsW(mActivity) - Utility.dp2px(mContext, 40);
		dialog.getWindow().setAttributes(p);
		dialog.getWindow().getDecorView().setPadding(15, 0, 15, 0);
		dialog.setCancelable(false);
		View view = getLayoutInflater().inflate(R.layout.dialog_task_sui, null);
		Button btn_submit = (Button) view.findViewById(R.id.btn_submit);
		final TextView tv_sui = (TextView) view.findViewById(R.id.tv_name);
		View btn_cancal = view.findViewById(R.id.btn_cancal);
		btn_cancal.setVisibility(View.GONE);
		// All queued sign records are read when the dialog is built, so the upload sends the
		// records that existed at that moment.
		final ArrayList<HashMap<String, Object>> list=dao.selectedAllData();
		if(isConnect){
			if(list.size()==0){
				tv_sui.setText("系统检测到您的网络已恢复正常" + "");	
				btn_submit.setText("退出离线页面");
			}else{
				tv_sui.setText("系统检测到您的网络已恢复正常" +"\n正在准备上传,请确保在同步数据的\n过程中保持网络畅通"+"");
				btn_submit.setText("我知道了");
			}
			
		}else{
			tv_sui.setText(sinMsg + "");
			btn_submit.setText("我知道了");
		}
		
		btn_submit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if(isConnect){
					if (list.size() == 0) {
						finish();
					} else {
						// finish() runs immediately after the request is sent, without waiting for
						// the callback.
						upDateOutLineData(list);
						finish();
					}

				}else{
					 dialog.dismiss();
				}
			}
		});

		dialog.setContentView(view);
		// Skips show() while the activity is finishing, since the delayed reconnect callback can
		// fire after the user has left.
		if(!isFinishing()){	
			dialog.show();
		}
	}
	/**
	 * Sends the JSON built by getJson as the form field "syn_data|json" to the offline-sign
	 * endpoint. The callback only shows the server's msg when the transport status is 0; both
	 * status branches do the same thing.
	 */
	private void upDateOutLineData(ArrayList<HashMap<String, Object>> dataList) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("syn_data|json", getJson(dataList));
		FastHttp.ajax(P2PSURL.PHONE_OFF_LINE_SIGN, params, new AjaxCallBack() {

			@Override
			public void callBack(ResponseEntity responseEntity) {
				if (responseEntity.getStatus() == 0) {
					String json = responseEntity.getContentAsString();
					HashMap<String, Object> map = JsonUtil.parseJsonFinal(json,
							MyTaskPlanActivity.this.mContext);

					if ("0".equals(map.get("status") + "")) {
						ToastHelper.show(MyTaskPlanActivity.this.mContext, map.get("msg")
								+ "");
					} else {
						ToastHelper.show(MyTaskPlanActivity.this.mContext, map.get("msg")
								+ "");
					}
				}
			}

			@Override
			public boolean stop(int tag) {
				// Returning false lets the request run to completion.
				return false;
			}
		});
	}

	/**
	 * Groups the sign records by data_id, keeping the order in which each id first appears. For
	 * example, records (A, op 1), (A, op 2), (B, op 1) give ids [A, B]: one object for A with two
	 * sign entries and one for B with one. An id with zero or more than two stored records is left
	 * out.
	 */
	private String getJson(ArrayList<HashMap<String, Object>> dataList) {
		ArrayList<String> data_idlist=new ArrayList<>();
		for (int i = 0; i < dataList.size(); i++) {
			if(!data_idlist.contains(dataList.get(i).get("data_id")+"")){
				data_idlist.add(dataList.get(i).get("data_id")+"");
			}
		}
		JSONArray array=new JSONArray();
		for (int i = 0; i < data_idlist.size(); i++) {
			ArrayList<HashMap<String, Object>> signlist=dao.selectedAllDataFormDataId(data_idlist.get(i)+"");
			// With both records present, the object-level fields (type, status, nonstandard and
			// abandon flags) are taken from the sign-out record. Both records go into
			// dataSignList.
			if (signlist.size()==2) {
				
				JSONObject objects = new JSONObject();
				JSONArray arr1 = new JSONArray();
				for (int j = 0; j < signlist.size(); j++) {
					if ("2".equals(signlist.get(j).get("operation")+"")) {
						try {
							objects.put("data_type", signlist.get(j).get("data_type")+"");
							objects.put("data_id", signlist.get(j).get("data_id")+"");
							objects.put("is_nonstandard", signlist.get(j).get("is_nonstandard")+"");
							objects.put("status", signlist.get(j).get("status")+"");
							objects.put("is_abandon_synergy", signlist.get(j).get("is_abandon_synergy")+"");
							objects.put("abandon_synergy_time", signlist.get(j).get("abandon_synergy_time")+"");
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
					JSONObject data = new JSONObject();
					try {
						data.put("data_id", signlist.get(j).get("data_id")+"");
						data.put("sign_time", signlist.get(j).get("sign_time")+"");
						data.put("operation", signlist.get(j).get("operation")+"");
						data.put("lat", signlist.get(j).get("lat")+"");
						data.put("lng", signlist.get(j).get("lng")+"");
						data.put("position", signlist.get(j).get("position")+"");
						data.put("distance", signlist.get(j).get("distance")+"");
						data.put("deviation_radius", signlist.get(j).get("deviation_radius")+"");
						data.put("client_address_id", signlist.get(j).get("client_address_id")+"");
						arr1.put(data);
						// The same array object is put again on every pass, so the final object
						// holds all entries.
						objects.put("dataSignList", arr1);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				array.put(objects);
			}else if (signlist.size()==1) {
				// A lone record supplies both the object fields and the single sign entry. Unlike
				// the two-record case, client_address_id is not sent.
				JSONObject objects = new JSONObject();
				try {
					objects.put("data_type",signlist.get(0).get("data_type")+"");
					objects.put("data_id", signlist.get(0).get("data_id")+"");
					objects.put("is_nonstandard", signlist.get(0).get("is_nonstandard")+"");
					objects.put("status", signlist.get(0).get("status")+"");
					objects.put("is_abandon_synergy", signlist.get(0).get("is_abandon_synergy")+"");
					objects.put("abandon_synergy_time", signlist.get(0).get("abandon_synergy_time")+"");
					JSONArray arr1=new JSONArray();
					JSONObject sign=new JSONObject();
					sign.put("data_id", signlist.get(0).get("data_id")+"");
					sign.put("sign_time", signlist.get(0).get("sign_time")+"");
					sign.put("operation", signlist.get(0).get("operation")+"");
					sign.put("lat", signlist.get(0).get("lat")+"");
					sign.put("lng", signlist.get(0).get("lng")+"");
					sign.put("position", signlist.get(0).get("position")+"");
					sign.put("distance", signlist.get(0).get("distance")+"");
					sign.put("deviation_radius", signlist.get(0).get("deviation_radius")+"");
					arr1.put(sign);
					objects.put("dataSignList",arr1);
					array.put(objects);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
		return array.toString();
	}

	/**
	 * Must run before each sign is written, since it refreshes both times. showTime comes from the
	 * device clock, while sign_time adds the application's offset in milliseconds before dividing.
	 * For example, device time 1,000,000,500 ms with an offset of 1,500 gives 1,000,002.
	 */
	public void loadDone() {
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Date d1 = new Date();
		String t1 = df.format(d1);
		sign_time = (d1.getTime() + CtHelpApplication.getInstance().getOffsetTime()) / 1000;
		String date = t1;
		if (date.contains(" ")) {
			showTime = date.split(" ")[1];
		}
	}
	//处理离线签到签离的逻辑
	private void isHaveNoQLTask() {
		loadDone();
		// Reference equality covers schedules, activities and plain tasks. For doctor tasks, items
		// is the task map while isTempitem is a doctor map, so the second clause matches them by
		// client_id and doctor_id.
		if (items==isTempitem||("1".equals(is_for_doctor)&&"1".equals(temp_for_doctor)&&(items.get("client_id")+"").equals(isTempitem.get("client_id")+"")
				&&(items.get("doctor_id")+"").equals(isTempitem.get("doctor_id")+""))) {

			if ("2".equals(data_type)) {
				if ("1".equals(operation)) {
					items.put("sign_in_date", showTime);
				}else {
					items.put("sign_out_date", showTime);
				}
				
				// Only schedules record is_nonstandard, set to "1" beyond 500. addView uses it to
				// show the indicator, and getJson sends it.
				if (distance>500) {
					items.put("is_nonstandard","1");
				}else{
					items.put("is_nonstandard","");
				}
				dao.updataScheduleList(items);
				addView();
				HashMap<String, Object> hashMap = new HashMap<>();
				// Each kind keys its records by its own id: schedule_id for schedules, activity_id
				// for activities, task_id for tasks.
				hashMap.put("data_id", items.get("schedule_id"));
				hashMap.put("data_type", data_type);
				if (distance>500) {
					hashMap.put("is_nonstandard","1");
				}else{
					hashMap.put("is_nonstandard","");
				}
				hashMap.put("is_abandon_synergy", "");
				hashMap.put("abandon_synergy_time", "");
				hashMap.put("sign_time", sign_time+"");
				hashMap.put("operation", operation);
				hashMap.put("lat", nowLat);
				hashMap.put("lng", nowLng);
				hashMap.put("position", positionAddress);
				hashMap.put("distance", distance);
				hashMap.put("deviation_radius", deviation_radius);
				dao.insertData(hashMap);
			} else if ("3".equals(data_type)) {
				if ("1".equals(operation)) {
					items.put("sign_in_date", showTime);
				}else {
					items.put("sign_out_date", showTime);
				}
				dao.updataActivityList(items);
				addView();
				HashMap<String, Object> hashMap = new HashMap<>();
				hashMap.put("data_type", data_type);
				hashMap.put("data_id", items.get("activity_id"));
				hashMap.put("is_nonstandard","");
				hashMap.put("is_abandon_synergy", "");
				hashMap.put("abandon_synergy_time", "");
				hashMap.put("sign_time", sign_time+"");
				hashMap.put("operation", operation);
				hashMap.put("lat", nowLat);
				hashMap.put("lng", nowLng);
				hashMap.put("position", positionAddress);
				hashMap.put("distance", distance);
				hashMap.put("deviation_radius", deviation_radius);
				dao.insertData(hashMap);
			} else {
				// This reads the is_for_doctor value stored in the entry map, not the activity
				// field of the same name.
				if ("1".equals(items.get("is_for_doctor")+"")) {
					if ("1".equals(operation)) {
						items.put("sign_in_date", showTime);
					}else {
						items.put("sign_out_date", showTime);
					}
					dao.updataDoctorList(items);
					// With a single doctor task, the new time is written into the cached doctor
					// maps, so the redraw shows it without reloading. With several, every doctor
					// list is reloaded from the dao and the header total is recalculated.
					if (doctorList.size()==1) {
						if (listDoctor!=null) {
							for (int k = 0; k < listDoctor.size(); k++) {
								if ((items.get("doctor_id")+"").equals(listDoctor.get(k).get("doctor_id")+"")) {
									if ("1".equals(operation)) {
										listDoctor.get(k).put("sign_in_date", showTime);
									}else {
										listDoctor.get(k).put("sign_out_date", showTime);
									}
								}
							}
						}
					}else{
						count2=0;
						for (int i = 0; i < doctorList.size(); i++) {
							HashMap<String, Object> map=doctorList.get(i);
							ArrayList<HashMap<String, Object>> doctorlist=dao.selectedAllDoctor(""+doctorList.get(i).get("client_id"));
							map.put("doctorList", doctorlist);
							count2+=doctorlist.size();
							}

							int count=noDoctorList.size()+count2+allActivityList.size()+allSchedule.size();
							// Looked up again here even though onCreate's views are still in
							// place.
							tv_time=(TextView) findViewById(R.id.tv_time);
							ll_add= (LinearLayout) findViewById(R.id.ll_add);
							tv_time.setText(time + " " + "今天共"+count+"个行程");
					}
				
				} else {
					if ("1".equals(operation)) {
						items.put("sign_in_date", showTime);
					}else {
						items.put("sign_out_date", showTime);
					}
					dao.updataTaskList(items);
				}
				addView();
			
				HashMap<String, Object> hashMap = new HashMap<>();
				hashMap.put("data_type", data_type);
				hashMap.put("data_id", items.get("task_id"));
				hashMap.put("is_nonstandard","");
				hashMap.put("is_abandon_synergy", "");
				hashMap.put("abandon_synergy_time", "");
				hashMap.put("sign_time", sign_time+"");
				hashMap.put("operation", operation);
				hashMap.put("lat", nowLat);
				hashMap.put("lng", nowLng);
				hashMap.put("position", positionAddress);
				hashMap.put("distance", distance);
				hashMap.put("deviation_radius", deviation_radius);
				dao.insertData(hashMap);
			}
			// The open entry has now been handled, so none of the closing logic below applies.
			return;
		}
			//需要废弃
		if (isNoSign) {
			// Another doctor of the same client is open. If the gap since that doctor's sign-in is
			// long enough, it is signed out and items is signed in at the same sign_time, giving
			// two records: operation 2 for the old doctor and 1 for the new. The requested
			// operation is not consulted, so this path always signs in.
			if ("1".equals(is_for_doctor)&&(items.get("client_id")+"").equals(isTempitem.get("client_id")+"")&&"1".equals(temp_for_doctor)&&!(items.get("doctor_id")+"").equals(isTempitem.get("doctor_id")+"")) {
				// The gap is measured from the open doctor's sign-in, not from items. For example,
				// signed in at 10:00:00 with an interval of 1800 and now 10:40:00 gives 2400,
				// which allows the switch.
				int signInTime=Utility.dateToStamp(time+ " "+isTempitem.get("sign_in_date")+"");
				int nowTime=(int) (new Date().getTime() / 1000L);
				if ((nowTime-signInTime)<Integer.parseInt(taskSignInterval)) {
					ToastHelper.show(mContext, "签到时间间隔不足"+Integer.parseInt(taskSignInterval)/60+"分钟");
				}else{
				//签离
				isTempitem.put("sign_out_date", showTime);
				dao.updataDoctorList(isTempitem);
				HashMap<String, Object> hashMap1 = new HashMap<>();
				hashMap1.put("data_type", "1");
				hashMap1.put("data_id", isTempitem.get("task_id"));
				hashMap1.put("is_nonstandard", "");
				hashMap1.put("is_abandon_synergy", "");
				hashMap1.put("abandon_synergy_time", "");
				hashMap1.put("sign_time", sign_time+"");
				hashMap1.put("operation", "2");
				hashMap1.put("lat", nowLat);
				hashMap1.put("lng", nowLng);
				hashMap1.put("position", positionAddress);
				hashMap1.put("distance", distance);
				hashMap1.put("deviation_radius", deviation_radius);
				dao.insertData(hashMap1);

				items.put("sign_in_date", showTime);
				dao.updataDoctorList(items);
				// The reload picks up both doctors' updated rows before the redraw.
				count2=0;
				for (int i = 0; i < doctorList.size(); i++) {
					HashMap<String, Object> map=doctorList.get(i);
					ArrayList<HashMap<String, Object>> doctorlist=dao.selectedAllDoctor(""+doctorList.get(i).get("client_id"));
					map.put("doctorList", doctorlist);
					count2+=doctorlist.size();
					}

					int count=noDoctorList.size()+count2+allActivityList.size()+allSchedule.size();
					tv_time=(TextView) findViewById(R.id.tv_time);
					ll_add= (LinearLayout) findViewById(R.id.ll_add);
					tv_time.setText(time + " " + "今天共"+count+"个行程");
				addView();
				HashMap<String, Object> hashMap2 = new HashMap<>();
				hashMap2.put("data_type", "1");
				hashMap2.put("data_id", items.get("task_id"));
				hashMap2.put("is_nonstandard", "");
				hashMap2.put("is_abandon_synergy", "");
				hashMap2.put("abandon_synergy_time", "");
				hashMap2.put("sign_time", sign_time+"");
				hashMap2.put("operation", "1");
				hashMap2.put("lat", nowLat);
				hashMap2.put("lng", nowLng);
				hashMap2.put("position", positionAddress);
				hashMap2.put("distance", distance);
				hashMap2.put("deviation_radius", deviation_radius);
				dao.insertData(hashMap2);
				}
				// A gap that is too short ends here with only the toast; neither doctor is
				// changed.
				return;
			}
			// Any other open entry is handed to SignAbandonQdUtil together with its kind and the
			// current fix. The result comes back through setAction, whose branches treat the open
			// entry as a task (1), a schedule (2) or an activity (3), and then always sign items
			// in.
			SignAbandonQdUtil.getInstance().taskSign(MyTaskPlanActivity.this, isTempitem, nowLat, nowLng,""+distance,deviation_radius, type+"");
			SignAbandonQdUtil.getInstance().setOnClick(new SignAbandonQdUtil.myTaskListener() {
				
				@Override
				public void setAction(int Action) {
					if (Action==1) {
						// For an open doctor, the whole task is deleted from the dao by task_id
						// and doctorList is reloaded. The sign_out_date put on isTempitem is never
						// saved.
						if ("1".equals(temp_for_doctor)){
							int signInTime=Utility.dateToStamp(time+ " "+isTempitem.get("sign_in_date")+"");
							int nowTime=(int) (new Date().getTime() / 1000L);
							if ((nowTime-signInTime)<Integer.parseInt(taskSignInterval)) {
								ToastHelper.show(mContext, "签到时间间隔不足"+Integer.parseInt(taskSignInterval)/60+"分钟");
								return;
							}else{
								//签离

								isTempitem.put("sign_out_date", showTime);
	
								dao.deleteTask(isTempitem.get("task_id")+"");
								doctorList=dao.selectedTaskList("1");
								count2=0;
								for (int i = 0; i < doctorList.size(); i++) {
									HashMap<String, Object> map=doctorList.get(i);
									ArrayList<HashMap<String, Object>> doctorlist=dao.selectedAllDoctor(""+doctorList.get(i).get("client_id"));
									map.put("doctorList", doctorlist);
									count2+=doctorlist.size();
								}
								int count=noDoctorList.size()+count2+allActivityList.size()+allSchedule.size();
								tv_time.setText(time + " " + "今天共"+count+"个行程");
							}
						}else{
							int signInTime=Utility.dateToStamp(time+ " "+isTempitem.get("sign_in_date")+"");
							int nowTime=(int) (new Date().getTime() / 1000L);
							if ((nowTime-signInTime)<Integer.parseInt(taskSignInterval)) {
								ToastHelper.show(mContext, "签到时间间隔不足"+Integer.parseInt(taskSignInterval)/60+"分钟");
								return;
							}else{
								// A plain task is closed with status "3", which addView shows as
								// img_gq.
								isTempitem.put("sign_out_date", showTime);
								isTempitem.put("status", "3");
								dao.updataTaskList(isTempitem);
							}
						}

						// The closing record has status "3" and an empty sign_time. getJson copies
						// that status into the upload object because it is the operation 2 record.
						HashMap<String, Object> hashMap = new HashMap<>();
						hashMap.put("data_type", "1");
						hashMap.put("data_id", isTempitem.get("task_id"));
						hashMap.put("status", "3");
						hashMap.put("is_nonstandard", "");
						hashMap.put("is_abandon_synergy", "");
						hashMap.put("abandon_synergy_time", "");
						hashMap.put("sign_time", "");
						hashMap.put("operation", "2");
						hashMap.put("lat", nowLat);
						hashMap.put("lng", nowLng);
						hashMap.put("position", positionAddress);
						hashMap.put("distance", distance);
						hashMap.put("deviation_radius", deviation_radius);
						dao.insertData(hashMap);
						// After the close, items is always signed in, whatever operation was
						// requested. data_type picks the table and the id key, as in the direct
						// path.
						if ("3".equals(data_type)) {
							items.put("sign_in_date", showTime);
							dao.updataActivityList(items);
							addView();
							HashMap<String, Object> hashMap1 = new HashMap<>();
							hashMap1.put("data_type", data_type);
							hashMap1.put("data_id", items.get("activity_id"));
							hashMap1.put("is_nonstandard","");
							hashMap1.put("is_abandon_synergy", "");
							hashMap1.put("abandon_synergy_time", "");
							hashMap1.put("sign_time", sign_time+"");
							hashMap1.put("operation", "1");
							hashMap1.put("lat", nowLat);
							hashMap1.put("lng", nowLng);
							hashMap1.put("position", positionAddress);
							hashMap1.put("distance", distance);
							hashMap1.put("deviation_radius", deviation_radius);
							dao.insertData(hashMap1);
						} else if ("2".equals(data_type)) {

								items.put("sign_in_date", showTime);
								if (distance>500) {
									items.put("is_nonstandard", "1");
								}else{
									items.put("is_nonstandard", "");
								}
								dao.updataScheduleList(items);
								addView();
								HashMap<String, Object> hashMap1 = new HashMap<>();
								hashMap1.put("data_type", data_type);
								hashMap1.put("data_id", items.get("schedule_id"));
								if (distance>500) {
									hashMap1.put("is_nonstandard", "1");
								}else{
									hashMap1.put("is_nonstandard", "");
								}
								hashMap1.put("is_abandon_synergy", "");
								hashMap1.put("abandon_synergy_time", "");
								hashMap1.put("sign_time", sign_time+"");
								hashMap1.put("operation", "1");
								hashMap1.put("lat", nowLat);
								hashMap1.put("lng", nowLng);
								hashMap1.put("position", positionAddress);
								hashMap1.put("distance", distance);

								hashMap1.put("deviation_radius", deviation_radius);
								dao.insertData(hashMap1);
							
						} else {
							if ("1".equals(items.get("is_for_doctor")+"")) {
								items.put("sign_in_date", showTime);
								dao.updataDoctorList(items);
								if (doctorList.size()==1) {
									if (listDoctor!=null) {
										for (int k = 0; k < listDoctor.size(); k++) {
											if ((items.get("doctor_id")+"").equals(listDoctor.get(k).get("doctor_id")+"")) {
												listDoctor.get(k).put("sign_in_date", showTime);
											}
										}
									}
								}else{
									count2=0;
									for (int i = 0; i < doctorList.size(); i++) {
										HashMap<String, Object> map=doctorList.get(i);
										ArrayList<HashMap<String, Object>> doctorlist=dao.selectedAllDoctor(""+doctorList.get(i).get("client_id"));
										map.put("doctorList", doctorlist);
										count2+=doctorlist.size();
										}

										int count=noDoctorList.size()+count2+allActivityList.size()+allSchedule.size();
										tv_time.setText(time + " " + "今天共"+count+"个行程");
								}
							
							} else {
								items.put("sign_in_date", showTime);
								dao.updataTaskList(items);
							}
							addView();
							
							HashMap<String, Object> hashMap1 = new HashMap<>();
							hashMap1.put("data_id", items.get("task_id"));
							hashMap1.put("data_type", data_type);
							hashMap1.put("is_nonstandard",""); 
							hashMap1.put("is_abandon_synergy", ""); 
							hashMap1.put("abandon_synergy_time", ""); 
							hashMap1.put("sign_time", sign_time + "");
							hashMap1.put("operation", "1");
							hashMap1.put("lat", nowLat);
							hashMap1.put("lng", nowLng);
							hashMap1.put("position", positionAddress);
							hashMap1.put("distance", distance);
							hashMap1.put("deviation_radius", deviation_radius);
							dao.insertData(hashMap1);
						}
					
					}else if (Action==2) {
						// A schedule is closed using scheduleSignInterval, and its nonstandard
						// flag follows the current distance.
						int signInTime=Utility.dateToStamp(time+ " "+isTempitem.get("sign_in_date")+"");
						int nowTime=(int) (new Date().getTime() / 1000L);
						if ((nowTime-signInTime)<Integer.parseInt(scheduleSignInterval)) {
							ToastHelper.show(mContext, "签到时间间隔不足"+Integer.parseInt(scheduleSignInterval)/60+"分钟");
						}else{
							isTempitem.put("sign_out_date", showTime);
							if (distance>500) {
								isTempitem.put("is_nonstandard", "1");
							}else{
								isTempitem.put("is_nonstandard", "");
							}
							
							dao.updataScheduleList(isTempitem);
							HashMap<String, Object> hashMap1 = new HashMap<>();
							hashMap1.put("data_type", "2");
							hashMap1.put("data_id", isTempitem.get("schedule_id"));
							if (distance>500) {
								hashMap1.put("is_nonstandard", "1");
							}else{
								hashMap1.put("is_nonstandard", "");
							}
							hashMap1.put("is_abandon_synergy", "");
							hashMap1.put("abandon_synergy_time", "");
							hashMap1.put("sign_time", sign_time+"");
							hashMap1.put("operation", "2");
							hashMap1.put("lat", nowLat);
							hashMap1.put("lng", nowLng);
							hashMap1.put("position", positionAddress);
							hashMap1.put("distance", distance);
							hashMap1.put("deviation_radius", deviation_radius);
							dao.insertData(hashMap1);
							if ("3".equals(data_type)) {
								items.put("sign_in_date", showTime);
								dao.updataActivityList(items);
								addView();
								HashMap<String, Object> hashMap11 = new HashMap<>();
								hashMap11.put("data_type", data_type);
								hashMap11.put("data_id", items.get("activity_id"));
								hashMap11.put("is_nonstandard","");
								hashMap11.put("is_abandon_synergy", "");
								hashMap11.put("abandon_synergy_time", "");
								hashMap11.put("sign_time", sign_time+"");
								hashMap11.put("operation", "1");
								hashMap11.put("lat", nowLat);
								hashMap11.put("lng", nowLng);
								hashMap11.put("position", positionAddress);
								hashMap11.put("distance", distance);
								hashMap11.put("deviation_radius", deviation_radius);
								dao.insertData(hashMap11);
							} else if ("1".equals(data_type)) {
								if ("1".equals(items.get("is_for_doctor")+"")) {
									items.put("sign_in_date", showTime);
									dao.updataDoctorList(items);
	
									count2=0;
									for (int i = 0; i < doctorList.size(); i++) {
										HashMap<String, Object> map=doctorList.get(i);
										ArrayList<HashMap<String, Object>> doctorlist=dao.selectedAllDoctor(""+doctorList.get(i).get("client_id"));
										map.put("doctorList", doctorlist);
										count2+=doctorlist.size();
										}
	
										int count=noDoctorList.size()+count2+allActivityList.size()+allSchedule.size();
										tv_time.setText(time + " " + "今天共"+count+"个行程");
								
								} else {
									items.put("sign_in_date", showTime);
									dao.updataTaskList(items);
								}
								addView();
								HashMap<String, Object> hashMap11 = new HashMap<>();
								hashMap11.put("data_id", items.get("task_id"));
								hashMap11.put("data_type", data_type);
								hashMap11.put("is_nonstandard",""); 
								hashMap11.put("is_abandon_synergy", ""); 
								hashMap11.put("abandon_synergy_time", ""); 
								hashMap11.put("sign_time", sign_time + "");
								hashMap11.put("operation", "1");
								hashMap11.put("lat", nowLat);
								hashMap11.put("lng", nowLng);
								hashMap11.put("position", positionAddress);
								hashMap11.put("distance", distance);
								hashMap11.put("deviation_radius", deviation_radius);
								dao.insertData(hashMap11);
							}else{
								items.put("sign_in_date", showTime);
								if (distance>500) {
									items.put("is_nonstandard", "1");
								}else{
									items.put("is_nonstandard", "");
								}
								dao.updataScheduleList(items);
								addView();
								
								HashMap<String, Object> hashMap2 = new HashMap<>();
								hashMap2.put("data_type", data_type);
								hashMap2.put("data_id", items.get("schedule_id"));
								if (distance>500) {
									hashMap2.put("is_nonstandard", "1");
								}else{
									hashMap2.put("is_nonstandard", "");
								}
								
								hashMap2.put("is_abandon_synergy", "");
								hashMap2.put("abandon_synergy_time", "");
								hashMap2.put("sign_time", sign_time+"");
								hashMap2.put("operation", "1");
								hashMap2.put("lat", nowLat);
								hashMap2.put("lng", nowLng);
								hashMap2.put("position", positionAddress);
								hashMap2.put("distance", distance);
								
								hashMap2.put("deviation_radius", deviation_radius);
								dao.insertData(hashMap2);
						}
						}
					}else if (Action==3) {
						// An activity is closed using activitySignInterval and never gets a
						// nonstandard flag.
						int signInTime=Utility.dateToStamp(time+ " "+isTempitem.get("sign_in_date")+"");
						int nowTime=(int) (new Date().getTime() / 1000L);
						if ((nowTime-signInTime)<Integer.parseInt(activitySignInterval)) {
							ToastHelper.show(mContext, "签到时间间隔不足"+Integer.parseInt(activitySignInterval)/60+"分钟");
						}else{
							isTempitem.put("sign_out_date", showTime);
							dao.updataActivityList(isTempitem);
							HashMap<String, Object> hashMap1 = new HashMap<>();
							hashMap1.put("data_id", isTempitem.get("activity_id"));
							hashMap1.put("data_type", "3");
							hashMap1.put("is_nonstandard", "");
							hashMap1.put("is_abandon_synergy", "");
							hashMap1.put("abandon_synergy_time", "");
							hashMap1.put("sign_time", sign_time+"");
							hashMap1.put("operation", "2");
							hashMap1.put("lat", nowLat);
							hashMap1.put("lng", nowLng);
							hashMap1.put("position", positionAddress);
							hashMap1.put("distance", distance);
							hashMap1.put("deviation_radius", deviation_radius);
							dao.insertData(hashMap1);
							if ("2".equals(data_type)) {
								items.put("sign_in_date", showTime);
								dao.updataScheduleList(items);
	
								addView();
								
								HashMap<String, Object> hashMap2 = new HashMap<>();
								hashMap2.put("data_type", data_type);
								hashMap2.put("data_id", items.get("schedule_id"));
								if (distance>500) {
									hashMap2.put("is_nonstandard", "1");
								}else{
									hashMap2.put("is_nonstandard", "");
								}
								hashMap2.put("is_abandon_synergy", "");
								hashMap2.put("abandon_synergy_time", "");
								hashMap2.put("sign_time", sign_time+"");
								hashMap2.put("operation", "1");
								hashMap2.put("lat", nowLat);
								hashMap2.put("lng", nowLng);
								hashMap2.put("position", positionAddress);
								hashMap2.put("distance", distance);
								hashMap2.put("deviation_radius", deviation_radius);
								dao.insertData(hashMap2);
						} else if ("1".equals(data_type)) {
							if ("1".equals(items.get("is_for_doctor")+"")) {
								items.put("sign_in_date", showTime);
								dao.updataDoctorList(items);
	
								count2=0;
								for (int i = 0; i < doctorList.size(); i++) {
									HashMap<String, Object> map=doctorList.get(i);
									ArrayList<HashMap<String, Object>> doctorlist=dao.selectedAllDoctor(""+doctorList.get(i).get("client_id"));
									map.put("doctorList", doctorlist);
									count2+=doctorlist.size();
									}
	
									int count=noDoctorList.size()+count2+allActivityList.size()+allSchedule.size();
									tv_time=(TextView) findViewById(R.id.tv_time);
									ll_add= (LinearLayout) findViewById(R.id.ll_add);
									tv_time.setText(time + " " + "今天共"+count+"个行程");
							
							} else {
								items.put("sign_in_date", showTime);
								dao.updataTaskList(items);
							}
							addView();
							HashMap<String, Object> hashMap11 = new HashMap<>();
							hashMap11.put("data_type", data_type);
							hashMap11.put("data_id", items.get("task_id"));
							hashMap11.put("is_nonstandard","");
							hashMap11.put("is_abandon_synergy", "");
							hashMap11.put("abandon_synergy_time", "");
							hashMap11.put("sign_time", sign_time+"");
							hashMap11.put("operation", "1");
							hashMap11.put("lat", nowLat);
							hashMap11.put("lng", nowLng);
							hashMap11.put("position", positionAddress);
							hashMap11.put("distance", distance);
							hashMap11.put("deviation_radius", deviation_radius);
							dao.insertData(hashMap11);
						}else{
							items.put("sign_in_date", showTime);
							dao.updataActivityList(items);
							addView();
							HashMap<String, Object> hashMap11 = new HashMap<>();
							hashMap11.put("data_type", data_type);
							hashMap11.put("data_id", items.get("activity_id"));
							hashMap11.put("is_nonstandard","");
							hashMap11.put("is_abandon_synergy", "");
							hashMap11.put("abandon_synergy_time", "");
							hashMap11.put("sign_time", sign_time+"");
							hashMap11.put("operation", "1");
							hashMap11.put("lat", nowLat);
							hashMap11.put("lng", nowLng);
							hashMap11.put("position", positionAddress);
							hashMap11.put("distance", distance);
							hashMap11.put("deviation_radius", deviation_radius);
							dao.insertData(hashMap11);
						}
						}
					}
				}
			});
			// The callback finishes the sign asynchronously, so nothing more runs here.
			return;
		}
		
		// No entry is open, so items is signed directly with the requested operation, following
		// the same per-kind rules as the first path.
		if ("2".equals(data_type)) {
			if ("1".equals(operation)) {
				items.put("sign_in_date", showTime);
			}else {
				items.put("sign_out_date", showTime);
			}
			
			if (distance>500) {
				items.put("is_nonstandard", "1");
			}else{
				items.put("is_nonstandard", "");
			}
			dao.updataScheduleList(items);
			addView();
			HashMap<String, Object> hashMap1 = new HashMap<>();
			hashMap1.put("data_id", items.get("schedule_id"));
			hashMap1.put("data_type", data_type);
			if (distance>500) {
				hashMap1.put("is_nonstandard", "1");
			}else{
				hashMap1.put("is_nonstandard", "");
			}
			hashMap1.put("is_abandon_synergy", "");
			hashMap1.put("abandon_synergy_time", "");
			hashMap1.put("sign_time", sign_time+"");
			hashMap1.put("operation", operation);
			hashMap1.put("lat", nowLat);
			hashMap1.put("lng", nowLng);
			hashMap1.put("position", positionAddress);
			hashMap1.put("distance", distance);
			hashMap1.put("deviation_radius", deviation_radius);
			dao.insertData(hashMap1);
		} else if ("3".equals(data_type)) {
			if ("1".equals(operation)) {
				items.put("sign_in_date", showTime);
			}else {
				items.put("sign_out_date", showTime);
			}
			dao.updataActivityList(items);
			addView();
			HashMap<String, Object> hashMap1 = new HashMap<>();
			hashMap1.put("data_type", data_type);
			hashMap1.put("data_id", items.get("activity_id"));
			hashMap1.put("is_nonstandard", "");
			hashMap1.put("is_abandon_synergy", "");
			hashMap1.put("abandon_synergy_time", "");
			hashMap1.put("sign_time", sign_time+"");
			hashMap1.put("operation", operation);
			hashMap1.put("lat", nowLat);
			hashMap1.put("lng", nowLng);
			hashMap1.put("position", positionAddress);
			hashMap1.put("distance", distance);
			hashMap1.put("deviation_radius", deviation_radius);
			dao.insertData(hashMap1);
		} else {
			if ("1".equals(items.get("is_for_doctor")+"")) {
				if ("1".equals(operation)) {
				items.put("sign_in_date", showTime);
				}else {
					items.put("sign_out_date", showTime);
				}
				dao.updataDoctorList(items);
				if (doctorList.size()==1) {
					if (listDoctor!=null) {
						for (int k = 0; k < listDoctor.size(); k++) {
							if ((items.get("doctor_id")+"").equals(listDoctor.get(k).get("doctor_id")+"")) {
								if ("1".equals(operation)) {
									listDoctor.get(k).put("sign_in_date", showTime);
								}else {
									listDoctor.get(k).put("sign_out_date", showTime);
								}
							}
						}
					}
				}else{
					count2=0;
					for (int i = 0; i < doctorList.size(); i++) {
						HashMap<String, Object> map=doctorList.get(i);
						ArrayList<HashMap<String, Object>> doctorlist=dao.selectedAllDoctor(""+doctorList.get(i).get("client_id"));
						map.put("doctorList", doctorlist);
						count2+=doctorlist.size();
						}

						int count=noDoctorList.size()+count2+allActivityList.size()+allSchedule.size();
						tv_time=(TextView) findViewById(R.id.tv_time);
						ll_add= (LinearLayout) findViewById(R.id.ll_add);
						tv_time.setText(time + " " + "今天共"+count+"个行程");
				}
			
			} else {
				if ("1".equals(operation)) {
					items.put("sign_in_date", showTime);
				}else {
					items.put("sign_out_date", showTime);
				}
				
				dao.updataTaskList(items);
			}
			// Redraws before inserting the record, so the row already shows the new time when the
			// record is written.
			addView();
			HashMap<String, Object> hashMap2 = new HashMap<>();
			hashMap2.put("data_type", data_type);
			hashMap2.put("data_id", items.get("task_id"));
			hashMap2.put("is_nonstandard","");
			hashMap2.put("is_abandon_synergy", "");
			hashMap2.put("abandon_synergy_time", "");
			hashMap2.put("sign_time", sign_time+"");
			hashMap2.put("operation", operation);
			hashMap2.put("lat", nowLat);
			hashMap2.put("lng", nowLng);
			hashMap2.put("position", positionAddress);
			hashMap2.put("distance", distance);
			hashMap2.put("deviation_radius", deviation_radius);
			dao.insertData(hashMap2);
		}
	}
}
