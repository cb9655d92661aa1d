/*
 * Shows one person's visits for a single day as a timeline: a 24-hour axis, then one name row and
 * one colored bar row for each record fetched from the server. initView wires the views, builds
 * the axis and stores its width, then calls initData. initData posts the role, sort value, filter
 * values and plan_date; its callback fills the header, stores the server's prev_day and next_day,
 * and redraws both row lists. The arrow buttons later copy prev_day or next_day into plan_date and
 * fetch again. Each bar's width is its share of 86400 seconds times the axis width, and the two
 * SyncHorizontalScrollViews are linked both ways so the axis and the bars scroll together.
 */
package com.sellevik.commercialtravellerhelp.activity.work;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.common.internet.AjaxCallBack;
import com.common.internet.FastHttp;
import com.common.internet.ResponseEntity;
import com.sellevik.commercialtravellerhelp.BaseActivity;
import com.sellevik.commercialtravellerhelp.CtHelpApplication;
import com.sellevik.commercialtravellerhelp.R;
import com.sellevik.commercialtravellerhelp.actioncenter.ActionDoneDetailsActivity;
import com.sellevik.commercialtravellerhelp.activity.investment.task.TaskDoneDetailActivity;
import com.sellevik.commercialtravellerhelp.activity.schedule.ScheduleDoneDetailsActivity;
import com.sellevik.commercialtravellerhelp.utils.JsonUtil;
import com.sellevik.commercialtravellerhelp.utils.P2PSURL;
import com.sellevik.commercialtravellerhelp.utils.StartActivityManager;
import com.sellevik.commercialtravellerhelp.utils.Tools;
import com.sellevik.commercialtravellerhelp.utils.Utility;
import com.sellevik.commercialtravellerhelp.view.SyncHorizontalScrollView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

public class WorkReportTimeDescActivity extends BaseActivity {
	private TextView tv_all_time;
	/**
	 * Current year, month and day, read once when the activity is built; Calendar.MONTH counts
	 * from zero, hence the +1, and nothing is zero-padded, so month 3 shows as "3".
	 */
	private String year = Calendar.getInstance().get(Calendar.YEAR)+"";													// 现实的年
	private int month = Calendar.getInstance().get(Calendar.MONTH) + 1; 													// 现实的月
	private String day = Calendar.getInstance().get(Calendar.DAY_OF_MONTH)+"";
	/**
	 * allData carries RoleList, OtherList and functionMap to the filter screen; screenValue holds
	 * the filter's returned values, which initData merges into each request.
	 */
	HashMap<String, Object> allData = new HashMap<String, Object>();
	HashMap<String, String> screenValue = new HashMap<String, String>();
	HashMap<String, Boolean> functionMap = new HashMap<String, Boolean>();
	
	private SyncHorizontalScrollView scrollView0;
	private SyncHorizontalScrollView scrollView1;
	private HashMap<String, Object> OtherList = new HashMap<String, Object>();;
	private HashMap<String, Object> TimeList = new HashMap<String, Object>();;
	private HashMap<String, Object> GoodsList = new HashMap<String, Object>();;
	private HashMap<String, Object> screenList = new HashMap<String, Object>();;
	/**
	 * Starts as the signed-in user's role id, but initView replaces it with the "target_role_id"
	 * intent extra, which is null if the caller did not send it.
	 */
	private String targetRoleId=CtHelpApplication.getInstance().getUserInfo().getRole_id();
	private TextView tv_realname;
	/**
	 * Holds the rows of the last response; it is cleared on every reply that has transport status
	 * 0, so a "no data" reply leaves it empty.
	 */
	private ArrayList<HashMap<String, Object>> visitTimelineDayPages=new ArrayList<HashMap<String,Object>>();
	private TextView tv_desc;
	/**
	 * Day being shown and sent as "plan_date"; when empty, the titles fall back to today's date.
	 */
	private String plan_date="";
	private ImageView img_sort;
	/**
	 * Sent as "dwell_sort"; it stays empty until the sort toggle sets it to "2" or "1".
	 */
	private String scence="";
	private TextView tv_num;
	private LinearLayout ll_addview1;
	private LinearLayout ll_addview2;
	/**
	 * Neighbouring days taken from the last response's "statement"; both stay null until the first
	 * reply arrives.
	 */
	private String next_day;
	private String prev_day;
	private LinearLayout ll_addview_zhou;
	private HashMap<String, Object> RoleList=new HashMap<String, Object>();
	private boolean isTop=true;
	/**
	 * Natural pixel width of the 24-hour axis, set by addViewDay; it stands for a full day when
	 * bars are sized.
	 */
	private int measuredWidth;
	/**
	 * Each flag lets its scroll view make the initial scroll once, so later reloads keep the
	 * user's scroll position.
	 */
	private boolean isScrllo1=true;
	private boolean isScrllo=true;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_work_report_time);
		initView();
	}
	/**
	 * 初始化view
	 */
	private void initView(){
		setTitle("工作时间");
		setRight("地图");
		// Intent extras override the field defaults; a missing plan_date makes the screen use
		// today in the title.
		targetRoleId=getIntent().getStringExtra("target_role_id");
		plan_date=getIntent().getStringExtra("plan_date");
		
		ll_addview_zhou = (LinearLayout) findViewById(R.id.ll_addview_zhou);
		
		findViewById(R.id.ll_day).setVisibility(View.GONE);
		
		if (Tools.isNull(plan_date)) {
			setTitle(year+"-"+month+"-"+day+" 拜访时间统计");
		}else {
			setTitle(plan_date+" 拜访时间统计");
		}
		
		tv_all_time = (TextView) findViewById(R.id.tv_all_time);
		
		findViewById(R.id.ll_click_sort).setVisibility(View.INVISIBLE);
		
		findViewById(R.id.img_last).setOnClickListener(this);
		findViewById(R.id.img_next).setOnClickListener(this);
		findViewById(R.id.tv_shaixuan).setOnClickListener(this);
		img_sort = (ImageView) findViewById(R.id.img_sort);
		
		findViewById(R.id.ll_name).setVisibility(View.VISIBLE);
		tv_realname = (TextView) findViewById(R.id.tv_realname);
		tv_desc = (TextView) findViewById(R.id.tv_desc);
		findViewById(R.id.tv_num).setVisibility(View.GONE);
		TextView tv_name = (TextView) findViewById(R.id.tv_name);
		tv_name.setText("名称");
		// Fixed 160dp by 40dp header cell for the name column.
		tv_name.setLayoutParams(new LinearLayout.LayoutParams(Utility.dp2px(this, 160), Utility.dp2px(this, 40)));
		ll_addview1 = (LinearLayout) findViewById(R.id.ll_addview1);
		
		findViewById(R.id.btn_ok).setOnClickListener(this);
		
		ll_addview2 = (LinearLayout) findViewById(R.id.ll_addview2);
		
		tv_num = (TextView) findViewById(R.id.tv_num);
		
		scrollView0 = (SyncHorizontalScrollView) findViewById(R.id.hscroll1);
		scrollView1 = (SyncHorizontalScrollView) findViewById(R.id.hscroll2);
		// Each scroll view points to the other so that scrolling one moves both.
		scrollView0.setScrollView(scrollView1);
		scrollView1.setScrollView(scrollView0);
		
		// Builds the axis first, because adaViewback sizes every bar from measuredWidth.
		addViewDay();
		
		initData();
	}
	
	/**
	 * 获取数据
	 * */
	private void initData(){
		HashMap<String, String> paramMap=new HashMap<String, String>();
		paramMap.put("target_role_id", targetRoleId);
		// Empty on first load; it holds "1" or "2" only after the sort toggle in onClick.
		paramMap.put("dwell_sort", scence);
		
		// Filter values override the keys put above; plan_date is put after them, so the shown
		// day, which the arrows change, is the one asked for.
		if (screenValue != null && screenValue.keySet().size() != 0) {//当筛选值不为空时，把筛选的值放入请求参数
			paramMap.putAll(screenValue);
		}
		paramMap.put("plan_date", plan_date);
		
		FastHttp.ajax(P2PSURL.VISIT_TIMELINE_BODY_LIST, paramMap, new AjaxCallBack() {
			
			@SuppressWarnings("unchecked")
			public void callBack(ResponseEntity responseEntity) {
				// The loading dialog is closed before the status check, so it closes on both
				// success and failure.
				endDialog(true);
				// Transport status 0 is checked first; the "status" field inside the JSON body
				// then chooses between drawing rows and showing "no data".
				if (responseEntity.getStatus() == 0) {
					HashMap<String, Object> responseString = JsonUtil.parseJsonFinal(responseEntity.getContentAsString(), mContext);
					String status=responseString.get("status")+"";
					visitTimelineDayPages.clear();
					if ("0".equals(status)) {
						HashMap<String, Object> hashMap = (HashMap<String, Object>) responseString.get("data");
						HashMap<String, Object> hashMap2 = (HashMap<String, Object>) hashMap.get("statement");
					    // Appending "" turns a missing key into the text "null", which an arrow
					    // tap would then copy into plan_date.
					    next_day = hashMap2.get("next_day")+"";
					    prev_day = hashMap2.get("prev_day")+"";
						HashMap<String, Object> targetRoleRow = (HashMap<String, Object>) hashMap.get("targetRoleRow");
						tv_realname.setText(targetRoleRow.get("realname")+"");
						tv_desc.setText(targetRoleRow.get("role_description")+"  "+targetRoleRow.get("region_named"));
						// The same server list is copied for later use and drawn as name rows and
						// bar rows, in the same order so each name lines up with its bar.
						ArrayList<HashMap<String, Object>> visitTimelineDayPages2 = (ArrayList<HashMap<String, Object>>) hashMap.get("visitTimelineBodyList");
						visitTimelineDayPages.addAll(visitTimelineDayPages2);
						adaViewName(visitTimelineDayPages2);
						adaViewback(visitTimelineDayPages2);
					}else {
						HashMap<String, Object> hashMap = (HashMap<String, Object>) responseString.get("data");
						HashMap<String, Object> hashMap2 = (HashMap<String, Object>) hashMap.get("statement");
					    next_day = hashMap2.get("next_day")+"";
					    prev_day = hashMap2.get("prev_day")+"";
					    adaViewName(visitTimelineDayPages);
						adaViewback(visitTimelineDayPages);
						Toast.makeText(mContext, "暂无数据", Toast.LENGTH_SHORT).show();
					}
				}
			}
			
			@Override
			public boolean stop(int tag) {
				// Returning false from stop never cancels the request.
				return false;
			}
		});
	}
	/**
	 * Prepares the filter screen's setup: role and "other" options are turned on, and OtherList
	 * carries the current plan_date; the screen then starts with the current screenValue.
	 */
	public void onScreenInside() {
		functionMap.clear();
		
		functionMap.put("isNeedRole", true);
		functionMap.put("isNeedOther", true);
		
		OtherList.put("class", "2");
		OtherList.put("contorl", "1");
		OtherList.put("display", "1");
		OtherList.put("plan_date", plan_date);
		
		RoleList.put("class", "");
		RoleList.put("control", "");
		
		functionMap.put("plan_dateTime", true);
		
		
		allData.put("RoleList", RoleList);
		allData.put("OtherList", OtherList);
		allData.put("functionMap", functionMap);
		
		
		StartActivityManager.startFilterActivity(mActivity, allData, screenValue);
	}
	
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.btn_ok:
			// Opens the day report for the same role, sending plan_date or, when it is empty,
			// today as "year-month-day".
			Intent intent=new Intent(mActivity, WorkReportActivity.class);
			intent.putExtra("target_role_id", targetRoleId);
			if (Tools.isNull(plan_date)) {
				intent.putExtra("selected_date", year+"-"+month+"-"+day);
			}else {
				intent.putExtra("selected_date", plan_date);
			}
			mActivity.startActivity(intent);
			break;
		case R.id.img_last:
			// initData runs asynchronously, so the title below changes before the new day's rows
			// arrive.
			plan_date=prev_day;
			initData();
			
			if (Tools.isNull(plan_date)) {
				setTitle(year+"-"+month+"-"+day+" 拜访时间统计");
			}else {
				setTitle(plan_date+" 拜访时间统计");
			}
			break;
		case R.id.img_next:
			plan_date=next_day;
			initData();
			
			if (Tools.isNull(plan_date)) {
				setTitle(year+"-"+month+"-"+day+" 拜访时间统计");
			}else {
				setTitle(plan_date+" 拜访时间统计");
			}
			break;
		// The first tap sets isTop false and sends "2" with the sort-to-high icon; the next tap
		// sends "1", and so on.
		case R.id.ll_click_sort:
			tv_all_time.setTextColor(getResources().getColor(R.color.green1));
			if (isTop) {
				isTop=false;
				scence="2";
				img_sort.setImageResource(R.drawable.btn_sort_to_high);
			}else {
				isTop=true;
				scence="1";
				img_sort.setImageResource(R.drawable.btn_sort_to_low);
			}
			initData();
			break;
		case R.id.tv_shaixuan:
			onScreenInside();
			break;
		default:
			break;
		}
	}
	
	@SuppressWarnings("unchecked")
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		// Only RESULT_OK with request code 1113 is handled; any other result leaves the screen
		// unchanged.
		switch (resultCode) {
		case RESULT_OK:
			switch (requestCode) { // 处理intent
			case 1113:
				allData = (HashMap<String, Object>) data.getSerializableExtra("all_data");
				screenValue = (HashMap<String, String>) data.getSerializableExtra("screenValue");
				// A non-empty plan_date from the filter replaces the shown day; an empty one keeps
				// the current day while the other filter values still apply.
				if (screenValue.containsKey("plan_date") && !Tools.isNull(screenValue.get("plan_date")+"")) {
					plan_date=screenValue.get("plan_date")+"";
				}
				if (Tools.isNull(plan_date)) {
					setTitle(year+"-"+month+"-"+day+" 拜访时间统计");
				}else {
					setTitle(plan_date+" 拜访时间统计");
				}
				initData();
				break;
				
			}
		}
	}
	
	/**
	 * 添加时间轴
	 * */
	private void addViewDay(){
		ll_addview_zhou.removeAllViews();
		// Builds 24 hour cells, labelled "0:00" through "23:00", so each cell stands for one hour.
		for (int i = 0; i < 24; i++) {
			View view_day = View.inflate(this, R.layout.item_timezhou, null);
			TextView tv_day_time=(TextView) view_day.findViewById(R.id.tv_day_time);
			tv_day_time.setText(i+":00");
			view_day.findViewById(R.id.view_green);
			ll_addview_zhou.addView(view_day);
		}
		// Measuring with UNSPECIFIED specs returns the row's natural width without regard to the
		// screen, giving a width before layout runs.
		int widthSpec = View.MeasureSpec.makeMeasureSpec(0,
				View.MeasureSpec.UNSPECIFIED);
		int heightSpec = View.MeasureSpec.makeMeasureSpec(0,
				View.MeasureSpec.UNSPECIFIED);
		ll_addview_zhou.measure(widthSpec, heightSpec);
		measuredWidth = ll_addview_zhou.getMeasuredWidth();//测量时间轴总宽度
	}
	
	protected void onResume() {
		super.onResume();
	
	}
	
	/**
	 * 添加名称view
	 */
	private void adaViewName(final ArrayList<HashMap<String, Object>> list){
		// Removes old rows so that a reload or an empty list does not leave stale entries.
		ll_addview1.removeAllViews();
		for (int i = 0; i < list.size(); i++) {
			View view = View.inflate(this, R.layout.item_timename, null);
			TextView item_tv_name=(TextView) view.findViewById(R.id.tv_name);
			TextView tv_time=(TextView) view.findViewById(R.id.tv_time);
			// With a visit text and dwell_text "1h", the label reads "(1h) 拜访 " followed by that
			// text; without one, it reads only "(1h)".
			if (!Tools.isNull(list.get(i).get("actual_visit_text")+"")) {
				tv_time.setText("("+list.get(i).get("dwell_text")+")"+" 拜访 "+list.get(i).get("actual_visit_text"));
			}else {
				tv_time.setText("("+list.get(i).get("dwell_text")+")");
			}
			item_tv_name.setText(list.get(i).get("title")+"");
			
			String source=list.get(i).get("source")+"";
			
			
			// Source "1" opens the task detail, "2" the schedule detail and "3" the activity
			// detail; a row with any other source gets no click handler.
			if ("1".equals(source)) {//拜访，签到
				/**
				 * 点击名称进入详情页面
				 */
				final int position = i;
				view.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						Intent intent2=new Intent(WorkReportTimeDescActivity.this, TaskDoneDetailActivity.class);
						intent2.putExtra("task_id", list.get(position).get("data_id")+"");
						try {
							// If "class" is not an integer, the parse throws and the extra is left
							// out, while the detail screen still opens.
							int class_contorll=Integer.parseInt(list.get(position).get("class")+"");
							intent2.putExtra("class", class_contorll);
						} catch (Exception e) {
						}
						startActivity(intent2);
						
					}
				});
			}
			else if ("2".equals(source)) {//日程
				final int position = i;
				view.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						Intent intent=new Intent(WorkReportTimeDescActivity.this, ScheduleDoneDetailsActivity.class);
						intent.putExtra("schedule_id", list.get(position).get("data_id")+"");
						startActivity(intent);
					}
				});
			}
			else if ("3".equals(source)) {//活动
				final int position = i;
				view.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						Intent intent=new Intent(WorkReportTimeDescActivity.this, ActionDoneDetailsActivity.class);
						intent.putExtra("activity_id", list.get(position).get("data_id")+"");
						try {
							intent.putExtra("group", list.get(position).get("group")+"");
						} catch (Exception e) {
						}
						startActivity(intent);
					}
				});
			}
			ll_addview1.addView(view);
		}
		
	}
	
	private void adaViewback(final ArrayList<HashMap<String, Object>> list){
		ll_addview2.removeAllViews();
		for (int i = 0; i < list.size(); i++) {
			View view = View.inflate(this, R.layout.item_timecolor1, null);
			final LinearLayout ll_time_color=(LinearLayout) view.findViewById(R.id.ll_time_color);
			LinearLayout ll_meause=(LinearLayout) view.findViewById(R.id.ll_meause);
			// Each row container is as wide as the axis, so a bar's position on the row matches
			// the hour cells above it.
			LinearLayout.LayoutParams layoutParams3 = new LinearLayout.LayoutParams(measuredWidth, Utility.dp2px(this, 40));
			ll_meause.setLayoutParams(layoutParams3);
			TextView item_tv_color=new TextView(this);
			String source=list.get(i).get("source")+"";
			final int width=measuredWidth;
			// Node values are seconds of the day; with start_node 32400, end_node 36000 and a
			// 2400px axis, the bar is 3600/86400 of 2400, or 100px, and a non-numeric node throws
			// NumberFormatException, which nothing here catches.
			float width1 = Float.parseFloat(list.get(i).get("end_node")+"") - Float.parseFloat(list.get(i).get("start_node")+"");
			float f=width1/86400;
			
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams((int) (width*f), Utility.dp2px(this, 10));
			item_tv_color.setLayoutParams(layoutParams);
			if ("1".equals(source)) {//拜访，签到
				item_tv_color.setBackgroundColor(getResources().getColor(R.color.head_green));
				final int position = i;
				// Tapping a bar opens the same detail screen as its name row, but it sends only
				// the id, without "class" or "group".
				ll_time_color.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						Intent intent2=new Intent(WorkReportTimeDescActivity.this, TaskDoneDetailActivity.class);
						intent2.putExtra("task_id", list.get(position).get("data_id")+"");
						startActivity(intent2);
						
					}
				});
			}
			else if ("2".equals(source)) {//日程
				item_tv_color.setBackgroundColor(getResources().getColor(R.color.head_blue));
				final int position = i;
				ll_time_color.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						Intent intent=new Intent(WorkReportTimeDescActivity.this, ScheduleDoneDetailsActivity.class);
						intent.putExtra("schedule_id", list.get(position).get("data_id")+"");
						startActivity(intent);
					}
				});
			}
			else if ("3".equals(source)) {//活动
				item_tv_color.setBackgroundColor(getResources().getColor(R.color.head_yellow));
				final int position = i;
				ll_time_color.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						Intent intent=new Intent(WorkReportTimeDescActivity.this, ActionDoneDetailsActivity.class);
						intent.putExtra("activity_id", list.get(position).get("data_id")+"");
						startActivity(intent);
					}
				});
			}
			
			/**
			 * 时间轴两端空白
			 */
			TextView tv=new TextView(this);
			TextView tv1=new TextView(this);
			// With the same example, the trailing gap is 50400/86400 of 2400, or 1400px, and the
			// leading gap is 32400/86400 of 2400, or 900px, so gap, bar and gap together fill the
			// row; truncating to int can leave it a pixel or two short.
			float width2 = 86400 - Float.parseFloat(list.get(i).get("end_node")+"");
			float f1=width2/86400;
			LinearLayout.LayoutParams layoutParams1 = new LinearLayout.LayoutParams((int) (width*f1), Utility.dp2px(this, 10));
			tv.setLayoutParams(layoutParams1);
			
			float width3 = Float.parseFloat(list.get(i).get("start_node")+"");
			float f3=width3/86400;
			LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams((int) (width*f3), Utility.dp2px(this, 10));
			tv1.setLayoutParams(layoutParams2);
			
			tv.setBackgroundColor(getResources().getColor(R.color.bg_color));
			tv1.setBackgroundColor(getResources().getColor(R.color.bg_color));
			
			// The order is leading gap, then bar, then trailing gap, which places the bar at its
			// start time.
			ll_time_color.addView(tv1);
			ll_time_color.addView(item_tv_color);
			ll_time_color.addView(tv);
			ll_addview2.addView(view);
		}
		
		// After the first layout, both views scroll to a quarter of the axis width, which is the
		// 6:00 cell of 24; the listener then removes itself, and the flags stop reloads from
		// scrolling again.
		ll_addview1.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

			@Override
			public void onGlobalLayout() {
				if (isScrllo) {
				scrollView0.scrollTo(measuredWidth/4, 0);
					isScrllo=false;
				}
				ll_addview1.getViewTreeObserver().removeGlobalOnLayoutListener(this);
			}
		});
		ll_addview2.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

			@Override
			public void onGlobalLayout() {
				
				if (isScrllo1) {
					scrollView1.scrollTo(measuredWidth/4, 0);
					isScrllo1=false;
				}
				ll_addview2.getViewTreeObserver().removeGlobalOnLayoutListener(this);
			}
		});
	}
}
