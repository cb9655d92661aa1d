/*
 * Shows two paged lists of staff with no visits, one for a single day and one for a month, loaded
 * from the server and switched between by two tabs. initData loads the day list and initMonthData
 * loads the month list. Each reply also brings the previous and next day or month, which the arrow
 * buttons use for the next request. Filter values in screenValue are added to every request, and
 * the inherited isloadmore flag decides whether a reply adds to the list or replaces it.
 * onRefresh, onLoadMore and loadDone act on whichever XListView is visible, so the visible list
 * must match the request in flight.
 */
package com.sellevik.commercialtravellerhelp.activity.work;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.TextView;

import com.common.internet.AjaxCallBack;
import com.common.internet.FastHttp;
import com.common.internet.ResponseEntity;
import com.sellevik.commercialtravellerhelp.BaseActivity;
import com.sellevik.commercialtravellerhelp.CtHelpApplication;
import com.sellevik.commercialtravellerhelp.R;
import com.sellevik.commercialtravellerhelp.adapter.WorkReportNoneAdapter;
import com.sellevik.commercialtravellerhelp.utils.JsonUtil;
import com.sellevik.commercialtravellerhelp.utils.P2PSURL;
import com.sellevik.commercialtravellerhelp.utils.StartActivityManager;
import com.sellevik.commercialtravellerhelp.utils.Tools;
import com.sellevik.commercialtravellerhelp.view.XListView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

public class WrokReportNoneActivity extends BaseActivity implements
		XListView.IXListViewListener {

	private ImageView  img_next, img_last;
	private XListView xlv,xlv_datamonth;
	private WorkReportNoneAdapter adapter;
	private WorkReportNoneAdapter adapterMonth;
	/**
	 * Starts as the logged-in user's role id, but initView overwrites it with the intent extra,
	 * which is null when the extra is absent.
	 */
	private String targetRoleId = CtHelpApplication.getInstance().getUserInfo().getRole_id();;
	private ArrayList<HashMap<String, Object>> visitNoneDayPages = new ArrayList<HashMap<String, Object>>();
	private TextView tv_none_data;
	private RadioButton tv_my_day, tv_my_month;
	/**
	 * Next day-list page to request; it goes up by one after each successful reply and goes back
	 * to 1 on refresh, date change or filter.
	 */
	private int page = 1;
	private String dataCountDay,dataCountMonth;
	private TextView btn_ok;
	private String plan_date = "";
	HashMap<String, Object> allData = new HashMap<String, Object>();
	HashMap<String, String> screenValue = new HashMap<String, String>();
	HashMap<String, Boolean> functionMap = new HashMap<String, Boolean>();
	/**
	 * True while the day tab is active. It picks which request the arrows and the filter start,
	 * and which reply may write the count label.
	 */
	private boolean isDay = true;
	/**
	 * Intent flag. When it is absent the default false makes the screen open on the month tab.
	 */
	private boolean isDay1;
	private PopupWindow pop1;
	private View view;
	private HashMap<String, Object> OtherList = new HashMap<String, Object>(),
			TimeList = new HashMap<String, Object>(),
			GoodsList = new HashMap<String, Object>(),
			screenList = new HashMap<String, Object>(),
			RoleList = new HashMap<String, Object>();
	/**
	 * Month-list counterpart of page.
	 */
	private int page1 = 1;
	/**
	 * Filled only from the statement part of server replies. They stay null until the first reply
	 * arrives.
	 */
	private String next_day, prev_day, next_month, prev_month, next_year,
			prev_year;
	private String year = Calendar.getInstance().get(Calendar.YEAR)
			+ "";
	/**
	 * Calendar.MONTH counts from 0, so one is added; March gives 2 + 1 = "3", with no leading
	 * zero.
	 */
	private String month = (Calendar.getInstance().get(Calendar.MONTH) + 1)+ "";
	private String day = Calendar.getInstance().get(Calendar.DATE)+"";
	private ArrayList<HashMap<String, Object>> visitNoneMonthPages = new ArrayList<HashMap<String,Object>>();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_wrok_report_none);
		initView();
		// Both lists are requested at once behind one dialog. Whichever reply comes first closes
		// it through endDialog.
		showDialog(true,"");
		initMonthData();
		initData();
	}
	private void initData() {
		// Filter values are merged in last, so a key in screenValue such as plan_date, year or
		// page replaces the value set above.
		HashMap param = new HashMap<>();
		param.put("target_role_id", targetRoleId);
		param.put("page",page+"");
		param.put("plan_date",plan_date);
		param.put("role_group",1+"" );
		if (screenValue != null && screenValue.keySet().size() != 0) {
			param.putAll(screenValue);
		}
		FastHttp.ajax(P2PSURL.VISIT_NONE_DAY, param, new AjaxCallBack() {
			@Override
			public boolean stop(int tag) {
				return false;
			}

			@Override
			public void callBack(ResponseEntity r) {
				endDialog(true);
				// Only transport status 0 is handled. Any other status leaves both the list and
				// the pull state unchanged.
				if (r.getStatus() == 0) {
					HashMap<String, Object> result = JsonUtil
							.parseJsonFinal(r.getContentAsString(),
									mContext);
						// Adding an empty string turns the status into text, so only a value that
						// prints as "0" counts as success.
						if("0".equals(result.get("status")+"")){
							if(!isloadmore){
								visitNoneDayPages.clear();
							}
							HashMap<String, Object> data = (HashMap<String, Object>) result.get("data");
							HashMap<String, Object> statement = (HashMap<String, Object>) data.get("statement");
							// The neighbouring dates are saved before the list is checked, so the
							// arrows keep working even when the page is empty.
							next_day = statement.get("next_day")+"";
							prev_day = statement.get("prev_day")+"";
							
							ArrayList<HashMap<String,Object>> accounts_lists = (ArrayList<HashMap<String,Object>>) data.get("visitNoneDayPage");
							dataCountDay = data.get("dataCount")+"";
							// An absent list redraws the cleared list and stops the spinner.
							if (accounts_lists == null) {
								adapter.notifyDataSetChanged();
								loadDone();
								return;
							}
							// Rows are kept only while page is within pageCount. For example, with
							// pageCount 3 and page 3, the rows are added and load-more is turned
							// off; page then becomes 4.
							if (page <= Integer.parseInt(data.get("pageCount")+"")) {
								if(!isloadmore){
									visitNoneDayPages.clear();
								}
								visitNoneDayPages.addAll(accounts_lists);
								xlv.setPullLoadEnable(true);
								if (page == Integer.parseInt(data.get("pageCount")+"")) {
									xlv.setPullLoadEnable(false);
								}
							}else{
								xlv.setPullLoadEnable(false);
							}
							adapter.notifyDataSetChanged();
							loadDone();
							if (isDay) tv_none_data.setText("无任务人员"+dataCountDay+"人");
							page++;
						}else{
							
							// On a server-side failure the list is emptied and the count is shown
							// as 0. The neighbouring dates are still read so the user can move on.
							HashMap<String, Object> data = (HashMap<String, Object>) result.get("data");
							HashMap<String, Object> statement = (HashMap<String, Object>) data.get("statement");
							next_day = statement.get("next_day")+"";
							prev_day = statement.get("prev_day")+"";
							visitNoneDayPages.clear();
							if (isDay) tv_none_data.setText("无任务人员"+"0"+"人");
							adapter.notifyDataSetChanged();
							xlv.setPullLoadEnable(false);
							loadDone();
						}
				}
			}
		});
	}
	
	/**
	 * Stops the refresh and load-more indicators and stamps the current time, but only on the
	 * visible list. A reply for a hidden list leaves its indicators alone.
	 */
	public void loadDone() {
		 
		    SimpleDateFormat sd = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			Date d=new Date();
			if(xlv.getVisibility() == View.VISIBLE){
				xlv.stopRefresh();
				xlv.stopLoadMore();
				xlv.setRefreshTime(sd.format(d));
			}else if(xlv_datamonth.getVisibility() == View.VISIBLE){
				xlv_datamonth.stopRefresh();
				xlv_datamonth.stopLoadMore();
				xlv_datamonth.setRefreshTime(sd.format(d));
			}
	}
	/**
	 * Reads the intent extras before building the views. The title shows plan_date, or today's
	 * date when it is empty.
	 */
	private void initView() {
		setRight("更多");
		targetRoleId = getIntent().getStringExtra("target_role_id");
		plan_date = getIntent().getStringExtra("plan_date");
		isDay1 = getIntent().getBooleanExtra("isDay", false);
		if(Tools.isNull(plan_date)){
			setTitle(year + "-"+month  + "-"+ day + " " + "拜访时间统计");
		}else{
			setTitle(plan_date + " " + "拜访时间统计");
		}
		
		img_last = (ImageView) findViewById(R.id.img_last);
		btn_ok = (TextView) findViewById(R.id.btn_ok);
		img_next = (ImageView) findViewById(R.id.img_next);
		findViewById(R.id.img_task).setOnClickListener(this);
		findViewById(R.id.tv_shaixuan).setOnClickListener(this);
		img_last.setOnClickListener(this);
		img_next.setOnClickListener(this);
		tv_none_data = (TextView) findViewById(R.id.tv_none_data);
		findViewById(R.id.tv_my_day).setOnClickListener(this);
		tv_my_day = (RadioButton) findViewById(R.id.tv_my_day);
		findViewById(R.id.tv_my_month).setOnClickListener(this);
		tv_my_month = (RadioButton) findViewById(R.id.tv_my_month);
		findViewById(R.id.btn_ok).setOnClickListener(this);
		xlv_datamonth = (XListView) findViewById(R.id.xlv_datamonth);
		xlv = (XListView) findViewById(R.id.xlv_data);
		adapter = new WorkReportNoneAdapter(visitNoneDayPages);
		adapterMonth = new WorkReportNoneAdapter(visitNoneMonthPages);
		xlv.setAdapter(adapter);
		xlv_datamonth.setAdapter(adapterMonth);
		xlv.setXListViewListener(this);
		xlv_datamonth.setXListViewListener(this);
		// Opens on the month tab. dataCountMonth is still null here because no reply has come yet,
		// so the label starts at 0.
		if(!isDay1){//月份时间
			img_last.setImageResource(R.drawable.btn_last_month_pressed);
			img_next.setImageResource(R.drawable.btn_next_month_pressed);
			tv_my_day.setChecked(false);
			tv_my_month.setChecked(true);
			isDay = false;
			xlv.setVisibility(View.GONE);
			xlv_datamonth.setVisibility(View.VISIBLE);
			setTitle(year + "-"
					+ month +" "+ "拜访时间统计");
			if(Tools.isNull(dataCountMonth)){
				tv_none_data.setText("无任务人员"+"0"+"人");
			}else{
				tv_none_data.setText("无任务人员"+dataCountMonth+"人");
			}
		}
	
		
	
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		
		case R.id.img_last:
			// Each date change replaces the list instead of adding to it.
			this.isloadmore = false;
			if (isDay) {// 天
				page = 1;
				// Uses the date from the last day reply. prev_day stays null until such a reply
				// has arrived.
				plan_date = prev_day;
				// Kept in screenValue so that later requests, including refresh and load-more, and
				// the filter page all see the chosen date.
				screenValue.put("plan_date", plan_date);
				initData();
				if(Tools.isNull(plan_date)){
					setTitle(year + "-"+month  + "-"+ day + " " + "拜访时间统计");
				}else{
					setTitle(plan_date + " " + "拜访时间统计");
				}
			} else {// 月份
				page1 = 1;
				// prev_month and prev_year are only set after a month reply whose statement held a
				// "yyyy-MM" style value; before that year and month are kept.
				if (prev_month != null && prev_year != null) {
					month = prev_month;
					year = prev_year;
				}
				// Written into screenValue so that the merge in initMonthData sends these values
				// and later filtered requests keep the chosen month.
				screenValue.put("month", month);
				screenValue.put("year", year);
				initMonthData();
				setTitle(year + "-"
						+ month +" "+ "拜访时间统计");
			}

			break;
		case R.id.img_task:
			finish();
			break;
		case R.id.btn_ok:
			showpop();
			break;
		case R.id.img_next:
			this.isloadmore = false;
			if (isDay) {// 天
				page = 1;
				plan_date = next_day;
				screenValue.put("plan_date", plan_date);
				initData();
				if(Tools.isNull(plan_date)){
					setTitle(year + "-"+month  + "-"+ day + " " + "拜访时间统计");
				}else{
					setTitle(plan_date + " " + "拜访时间统计");
				}
			} else {// 月份
				page1 = 1;
				if (next_month != null && next_year != null) {
					month = next_month;
					year = next_year;
				}
				screenValue.put("month", month);
				screenValue.put("year", year);
				initMonthData();
				setTitle(year + "-"
						+ month +" "+ "拜访时间统计");
			}
			break;
		case R.id.tv_shaixuan:
			this.onScreenInside();
			
			break;
		// Switching tabs only swaps the visible list, arrow images, title and count label. No
		// request is sent, because both lists were loaded in onCreate.
		case R.id.tv_my_day:
			img_last.setImageResource(R.drawable.btn_yesterday_pressed);
			img_next.setImageResource(R.drawable.btn_tomorrow_pressed);
			xlv_datamonth.setVisibility(View.GONE);
			xlv.setVisibility(View.VISIBLE);
			isDay = true;
			if(Tools.isNull(plan_date)){
				setTitle(year + "-"+month  + "-"+ day + " " + "拜访时间统计");
			}else{
				setTitle(plan_date + " " + "拜访时间统计");
			}
			if(Tools.isNull(dataCountDay)){
				tv_none_data.setText("无任务人员"+"0"+"人");
			}else{
				tv_none_data.setText("无任务人员"+dataCountDay+"人");
			}
			
			break;
		case R.id.tv_my_month:
			img_last.setImageResource(R.drawable.btn_last_month_pressed);
			img_next.setImageResource(R.drawable.btn_next_month_pressed);
			isDay = false;
			xlv.setVisibility(View.GONE);
			xlv_datamonth.setVisibility(View.VISIBLE);
			setTitle(year + "-"
					+ month +" "+ "拜访时间统计");
			if(Tools.isNull(dataCountMonth)){
				tv_none_data.setText("无任务人员"+"0"+"人");
			}else{
				tv_none_data.setText("无任务人员"+dataCountMonth+"人");
			}
			break;
		default:
			break;
		}
	}
	/**
	 * The popup view and window are built once and reused. Click listeners are set again on each
	 * show, and each listener closes the popup after starting its screen.
	 */
	private void showpop() {
		if (view == null) {
			view = View.inflate(this, R.layout.popview_right, null);
		}
		LinearLayout ll1 = (LinearLayout) view.findViewById(R.id.create_ll);
		TextView tv1 = (TextView) view.findViewById(R.id.textView1);
		LinearLayout ll2 = (LinearLayout) view
				.findViewById(R.id.map_or_list_ll);
		TextView tv2 = (TextView) view.findViewById(R.id.map_or_list);
		tv1.setText("工作统计");
		tv2.setText("工作地图");
		ll1.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent it = new Intent(WrokReportNoneActivity.this,
						WorkReportAddActivity.class);
				startActivity(it);
				pop1.dismiss();
			}
		});
		ll2.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				StartActivityManager.startWrokReportActivity(mActivity,
						targetRoleId);
				pop1.dismiss();

			}
		});
		if (pop1 == null) {
			pop1 = new PopupWindow(view, LayoutParams.WRAP_CONTENT,
					LayoutParams.WRAP_CONTENT, true);
		}
		pop1.setContentView(view);
		pop1.setBackgroundDrawable(new BitmapDrawable());
		pop1.showAsDropDown(btn_ok);
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request code 1113 is the filter page returning. Both allData and screenValue are
		// replaced by the maps it sends back.
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
			case 1113:// 筛选页返回
				allData = (HashMap<String, Object>) data
						.getSerializableExtra("all_data");
				screenValue = (HashMap<String, String>) data
						.getSerializableExtra("screenValue");
				if(isDay){
					page = 1;
					this.isloadmore = false;
					// A plan_date from the filter becomes the current date. Without one, the title
					// shows today while plan_date keeps its old value.
					if(!screenValue.containsKey("plan_date") || Tools.isNull(""+screenValue.get("plan_date"))){
						setTitle(year + "-"
								+ month +"-"+day +" "+ "拜访时间统计");
					}else{
						plan_date = screenValue.get("plan_date");
						setTitle(plan_date + " " + "拜访时间统计");
					}
					initData();
				}else{
					page1 = 1;
					this.isloadmore = false;
					// The request is sent before year and month are updated below. It still uses
					// the filter's values because screenValue is merged into its parameters.
					initMonthData();
					if(!screenValue.containsKey("year") || Tools.isNull(""+screenValue.get("year"))){
					}else{
						year = ""+screenValue.get("year");
					}
					if(!screenValue.containsKey("month") || Tools.isNull(""+screenValue.get("month"))){
					}else{
						month = ""+screenValue.get("month");
					}
					setTitle(year + "-"
							+ month +" "+ "拜访时间统计");
				}
				
				break;

			}
		}
	}

	/**
	 * 数据筛选
	 */
	public void onScreenInside() {
		// functionMap is cleared so that flags from the other tab do not carry over. TimeList is
		// the same object kept in allData, so clearing it also empties any earlier entry there.
		functionMap.clear();
		TimeList.clear();
		functionMap.put("isNeedOther", true);
		functionMap.put("isNeedRole", true);
		functionMap.put("isRole", true);
		RoleList.put("class", "");
		RoleList.put("control", "");
		OtherList.put("plan_date", plan_date);
		OtherList.put("class", "2");
		OtherList.put("contorl", "1");
		OtherList.put("display",1 +"");
		// Month mode asks the filter screen for a month picker. Day mode asks for a plan_date
		// picker instead.
		if(!isDay){
			functionMap.put("isNeedTime",true);
			TimeList.put("isMonth", true);
			allData.put("TimeList", TimeList);
		}else{
			functionMap.put("plan_dateTime",true);
		}
		allData.put("OtherList", OtherList);
		allData.put("RoleList", RoleList);
		allData.put("functionMap", functionMap);
		StartActivityManager.startFilterActivity(mActivity, allData,
				screenValue);
	}
	
	/**
	 * Pull-to-refresh starts again from page 1 of whichever list is visible, and the reply
	 * replaces that list.
	 */
	@Override
	public void onRefresh() {
		if(xlv_datamonth.getVisibility() == View.VISIBLE){
			page1 = 1;
			this.isloadmore = false;
			initMonthData();
		}else{
			page = 1;
			this.isloadmore = false;
			initData();
		}
	}

	/**
	 * Load-more keeps the current page counter, which the last successful reply has already moved
	 * to the next page, and adds the reply's rows to the list.
	 */
	@Override
	public void onLoadMore() {
		if(xlv_datamonth.getVisibility() == View.VISIBLE){
			this.isloadmore = true;
			initMonthData();
	}else{
			this.isloadmore = true;
			 initData();
		}
	}
	/*加载月份数据 */
	private void initMonthData() {
		// Same request shape as the day list, but with year and month. screenValue is merged last,
		// so filter values win.
		HashMap param = new HashMap<>();
		param.put("target_role_id", targetRoleId);
		param.put("page",page1+"");
		param.put("year",year+"");
		param.put("month",month);
		param.put("role_group",1+"" );
		if (screenValue != null && screenValue.keySet().size() != 0) {
			param.putAll(screenValue);
		}
		FastHttp.ajax(P2PSURL.VISIT_NONE_MONYH, param, new AjaxCallBack() {
			@Override
			public boolean stop(int tag) {
				return false;
			}

			@Override
			public void callBack(ResponseEntity r) {
				endDialog(true);
				if (r.getStatus() == 0) {
					HashMap<String, Object> result = JsonUtil
							.parseJsonFinal(r.getContentAsString(),
									mContext);
						if("0".equals(result.get("status")+"")){
							if(!isloadmore){
								visitNoneMonthPages.clear();
							}
							HashMap<String, Object> data = (HashMap<String, Object>) result.get("data");
							HashMap<String, Object> statement = (HashMap<String, Object>) data.get("statement");
							// A statement value with a hyphen is split into a year before it and a
							// month after it. Any leading zero in the month is kept and later
							// appears in the title and request.
							String next_month_temp = statement.get("next_month")+"";
							if(next_month_temp != null && next_month_temp.contains("-")){
								String[] temp = next_month_temp.split("-");
								next_month = temp[1];
								next_year = temp[0];
							}
							String prev_month_temp = statement.get("prev_month")+"";
							if(prev_month_temp != null && prev_month_temp.contains("-")){
								String[] temp = prev_month_temp.split("-");
								prev_month = temp[1];
								prev_year  = temp[0];
							}
							
							
							ArrayList<HashMap<String,Object>> accounts_lists = (ArrayList<HashMap<String,Object>>) data.get("visitNoneMonthPage");
							dataCountMonth = data.get("dataCount")+"";
							// Unlike the day list, the count is shown before the null check, so it
							// updates even when no rows come back. It is shown only on the month tab.
							if (!isDay) tv_none_data.setText("无任务人员"+dataCountMonth+"人");
							if (accounts_lists == null) {
								adapterMonth.notifyDataSetChanged();
								loadDone();
								return;
							}
							// Same paging rule as the day list, using page1. When page1 equals
							// pageCount, pull-to-load is turned off.
							if (page1 <= Integer.parseInt(data.get("pageCount")+"")) {
								if(!isloadmore){
									visitNoneMonthPages.clear();
								}
								visitNoneMonthPages.addAll(accounts_lists);
								xlv_datamonth.setPullLoadEnable(true);
								if (page1 == Integer.parseInt(data.get("pageCount")+"")) {
									xlv_datamonth.setPullLoadEnable(false);
								}
							}else{
								xlv_datamonth.setPullLoadEnable(false);
							}
							adapterMonth.notifyDataSetChanged();
							loadDone();
							// Moves to the next page only after a successful reply, so a failed
							// load-more asks for the same page again.
							page1++;
						}else{
							// On a server-side failure the neighbouring months are still read so
							// the arrows keep moving. The month list is then emptied, and its
							// count is shown as 0 if the month tab is active.
							HashMap<String, Object> data = (HashMap<String, Object>) result.get("data");
							HashMap<String, Object> statement = (HashMap<String, Object>) data.get("statement");
							String next_month_temp = statement.get("next_month")+"";
							if(next_month_temp != null && next_month_temp.contains("-")){
								String[] temp = next_month_temp.split("-");
								next_month = temp[1];
								next_year = temp[0];
							}
							String prev_month_temp = statement.get("prev_month")+"";
							if(prev_month_temp != null && prev_month_temp.contains("-")){
								String[] temp = prev_month_temp.split("-");
								prev_month = temp[1];
								prev_year  = temp[0];
							}
							
							visitNoneMonthPages.clear();
							if (!isDay) tv_none_data.setText("无任务人员"+"0"+"人");
							adapterMonth.notifyDataSetChanged();
							xlv_datamonth.setPullLoadEnable(false);
							loadDone();
						}
						
				}
			}
		});
	}
}
