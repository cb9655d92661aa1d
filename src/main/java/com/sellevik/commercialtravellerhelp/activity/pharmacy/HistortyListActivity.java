/*
 * Shows a paged history of visits for one client, or of visits received by one doctor, fetched
 * from a server endpoint chosen by the launching intent's flags and by the left/right tab.
 * onCreate reads the intent, picks the url and sends the first request. The year/month popup, the
 * visit-kind popup, the tabs, pull-to-refresh and load-more all change the shared page,
 * isloadmore, year, month and mType fields and then call getHistoryList. getHistoryList posts
 * those fields, drops stale replies by sequence number, fills the summary counters, and replaces
 * or extends the shared data list. Row taps open a detail screen chosen by the same flags.
 */
package com.sellevik.commercialtravellerhelp.activity.pharmacy;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.TextView;

import com.common.internet.AjaxCallBack;
import com.common.internet.FastHttp;
import com.common.internet.ResponseEntity;
import com.sellevik.commercialtravellerhelp.BaseActivity;
import com.sellevik.commercialtravellerhelp.CtHelpApplication;
import com.sellevik.commercialtravellerhelp.R;
import com.sellevik.commercialtravellerhelp.actioncenter.ActionDoneDetailsActivity;
import com.sellevik.commercialtravellerhelp.activity.schedule.ScheduleDoneDetailsActivity;
import com.sellevik.commercialtravellerhelp.adapter.ActivityHistoryAdapter;
import com.sellevik.commercialtravellerhelp.adapter.HistoryListAdapter;
import com.sellevik.commercialtravellerhelp.adapter.SelectTimeAdapter;
import com.sellevik.commercialtravellerhelp.utils.JsonUtil;
import com.sellevik.commercialtravellerhelp.utils.P2PSURL;
import com.sellevik.commercialtravellerhelp.utils.StartActivityManager;
import com.sellevik.commercialtravellerhelp.utils.Tools;
import com.sellevik.commercialtravellerhelp.view.ToastHelper;
import com.sellevik.commercialtravellerhelp.view.XListView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

/**
 * Serves as the retry hook, the XListView refresh and load-more listener and the row-click
 * listener; onClick overrides the base activity's handler and also receives the tab clicks.
 */
public class HistortyListActivity extends BaseActivity implements
		BaseActivity.TryAgin, XListView.IXListViewListener, AdapterView.OnItemClickListener {
	private XListView listView_history;
	private HistoryListAdapter adapter;
	/**
	 * Shared row list behind whichever adapter is installed; a fresh query clears it and load-more
	 * appends to it, so every adapter built on it shows the same rows.
	 */
	private ArrayList<HashMap<String, Object>> data = new ArrayList<HashMap<String, Object>>();
	private LinearLayout time_choose_ll, ll_bf, ll_hosp,ll_top;// 查询时间的layout;
	private TextView tv_time, tv_visit_all, tv_visit_thisyear, tv_visit_now,
			tv_exce_role_name, tv_bf_all, tv_one, tv_two;
	private ImageView img_jt, img_bf;
	/**
	 * Query filters posted with every request; year starts as the current calendar year in
	 * onCreate, and month keeps its initial value until a month is picked in show_year.
	 */
	private String year = "", month = "";
	private PopupWindow popWindow, pop2;
	private String[] years, months, months_id;
	private View popview, view2;
	/**
	 * Indexes into years and months; the popup highlights them, and a month tap turns them back
	 * into year and month.
	 */
	private int postion_year, postion_month;
	/**
	 * url holds the endpoint for the next request; onCreate sets it, and in client mode without
	 * isTemp getHistoryList rewrites it on every call from isLeft.
	 */
	private String client_id, doctor_id, url;
	private int type = 1;// type: 1 药房 2 医院
	private boolean isTemp;// 是否有代表
	private boolean is_doctor;// 是否是医生
	/**
	 * Next page to request; every fresh query resets it to 1, and it only advances after a
	 * successful response.
	 */
	private int page = 1;
	private RadioButton rb_left, rb_right;
	private String mType = "";// tp= 1拜访,tp=2协访,tp=3院外拜访,tp=4院外协访
	/**
	 * True for the left tab and false for the right; in client mode without isTemp it picks the
	 * endpoint and what a row tap opens.
	 */
	private boolean isLeft = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_history_list_main);
		client_id = getIntent().getStringExtra("client_id");
		isTemp = getIntent().getBooleanExtra("isTemp", false);
		type = getIntent().getIntExtra("type", 1);
		
		listView_history = (XListView) findViewById(R.id.listView_history);
		adapter = new HistoryListAdapter(data, mContext);
		 adapter1 = new ActivityHistoryAdapter(mContext, data);
		listView_history.setAdapter(adapter);
		listView_history.setXListViewListener(this);
		listView_history.setOnItemClickListener(this);
		setTryAgin(this);
		img_jt = (ImageView) findViewById(R.id.img_jt);
		time_choose_ll = (LinearLayout) findViewById(R.id.time_choose_ll);
		ll_bf = (LinearLayout) findViewById(R.id.ll_bf);
		time_choose_ll.setOnClickListener(this);
		ll_bf.setOnClickListener(this);
		tv_time = (TextView) findViewById(R.id.tv_time);
		tv_visit_all = (TextView) findViewById(R.id.tv_visit_all);
		tv_visit_thisyear = (TextView) findViewById(R.id.tv_visit_thisyear);
		tv_visit_now = (TextView) findViewById(R.id.tv_visit_now);
		tv_exce_role_name = (TextView) findViewById(R.id.tv_exce_role_name);
		img_bf = (ImageView) findViewById(R.id.img_bf);
		tv_bf_all = (TextView) findViewById(R.id.tv_bf);
		is_doctor = getIntent().getBooleanExtra("is_doctor", false);
		doctor_id = getIntent().getStringExtra("doctor_id");
		ll_hosp = (LinearLayout) findViewById(R.id.ll_hosp);
		rb_left = (RadioButton) findViewById(R.id.rb_left);
		rb_right = (RadioButton) findViewById(R.id.rb_right);
		tv_one = (TextView) findViewById(R.id.tv_one);
		tv_two = (TextView) findViewById(R.id.tv_two);
		ll_top=(LinearLayout)findViewById(R.id.ll_top);
		
		// Hospital tabs appear only when the intent passed type 2; the doctor override of type
		// further down comes later, so it does not make them appear.
		if (type == 2) {
			ll_hosp.setVisibility(View.VISIBLE);
			rb_left.setOnClickListener(this);
			rb_right.setOnClickListener(this);
		}

		// isTemp is checked first, so a launch with both isTemp and is_doctor uses the schedule
		// endpoint.
		if (isTemp) {// 如果有代表
			url = P2PSURL.SCHEDULE_HISTORY_PAGE;
			tv_exce_role_name.setText("产品经理拜访");
		} else if (is_doctor) {
			url = P2PSURL.DOCTOR_VISIT_PAGE;
			tv_exce_role_name.setText("本月拜访次数");
		} else {
			url = P2PSURL.TASK_HISTORY_PAGE;
		}
		super.showDialog(true, "");
		// year is kept as a string so it can be compared with the entries of years and posted
		// unchanged.
		year = Calendar.getInstance().get(Calendar.YEAR) + "";// 获取系统年份
		findViewById(R.id.btn_ok).setOnClickListener(this);

		hideRight();
		if (is_doctor) {
			type = 2;
			setTitle("医生受访情况");
		} else {
			setTitle("历史拜访记录");
		}

		// 获取年份数据
		years=CtHelpApplication.getInstance().getYears();
		months = getResources().getStringArray(R.array.time_data_dy_all);
		months_id = getResources().getStringArray(
				R.array.time_data_dy_id_all);
		// 查找当前年份在年份数据中的下标
		for (int i = 0; i < years.length; i++) {
			if (year.equals(years[i])) {
				postion_year = i;
				break;
			}
		}
		position = 0;// position为控制全部--拜访--协访 的默认位置（0--4）
		tv_bf_all.setText("全部");
		// The first query runs with page 1 and the initial filters; the label below shows the
		// first month entry next to the year.
		getHistoryList();
		tv_time.setText(year + "年" + months[0]);
	}

	/**
	 * Builds a fresh popup on each call with a year list and a month list. Picking a year only
	 * moves the highlight. Picking a month commits both choices: it sets the year and month fields
	 * from the highlighted indexes, updates the label, resets paging, sends a new query and closes
	 * the popup.
	 */
	public void show_year(View v) {
		popview = LayoutInflater.from(mContext).inflate(
				R.layout.pop_year_month, null);
		popWindow = new PopupWindow(popview, LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT, true);
		ListView listView_year = (ListView) popview
				.findViewById(R.id.listView_year);
		ListView listView_month = (ListView) popview
				.findViewById(R.id.listView_month);
		popview.findViewById(R.id.ll_back_color).setBackgroundResource(
				R.drawable.tv_drop_box);
		listView_year.setOnItemClickListener(this);

		final SelectTimeAdapter adapter_list_top = new SelectTimeAdapter(years,
				mContext, postion_year);
		adapter_list_top.setColor(true);
		final SelectTimeAdapter adapter_list_month = new SelectTimeAdapter(
				months, mContext, postion_month);
		adapter_list_month.setColor(true);
		listView_year.setAdapter(adapter_list_top);
		listView_month.setAdapter(adapter_list_month);
		listView_year.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int pos,
					long id) {
				postion_year = pos;
				adapter_list_top.setPostion(postion_year);
			}
		});

		listView_month.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int pos,
					long id) {
				postion_month = pos;
				adapter_list_month.setPostion(postion_month);
				// The committed year is whichever year is highlighted at that moment, so picking
				// only a month reuses the year highlighted before.
				year = years[postion_year];
				month = months_id[postion_month];
				tv_time.setText(year + "年" + months[postion_month]);
				showDialog(false, "");
				// page and isloadmore must be reset before the call, or the new filter would be
				// appended to the old rows as a further page.
				page = 1;// 清零
				isloadmore = false;
				getHistoryList();
				popWindow.dismiss();
			}
		});

		// Outside-touchable together with a background drawable lets a tap outside the popup close
		// it.
		popWindow.setOutsideTouchable(true);
		popWindow.setBackgroundDrawable(new BitmapDrawable());
		popWindow.showAsDropDown(v);
		show_jt(tv_time, true);
		// Closing the popup by any route turns the arrow back to point down.
		popWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				show_jt(tv_time, false);
			}
		});
	}

	/**
	 * 显示或隐藏箭头
	 * 
	 * @param isUp
	 *            :true 箭头向上 false:箭头向下
	 */
	@SuppressLint("NewApi")
	public void show_jt(TextView v, boolean isUp) {
		if (isUp) {
			img_jt.setBackgroundResource(R.drawable.btn_pull);
		} else {
			img_jt.setBackgroundResource(R.drawable.btn_drop_down_white);
		}
	}

	// 通过url,获取客户历史
	private ActivityHistoryAdapter adapter1;
	/**
	 * Incremented once per request; only the reply that carries the latest value updates the
	 * screen.
	 */
	private int requestSeq;
	/**
	 * Builds the request parameters from the shared fields, settles the url, sends the request and
	 * handles the reply in the callback.
	 */
	public void getHistoryList() {
		HashMap<String, String> paramsMap = new HashMap<String, String>();
		paramsMap.put("page", page + "");// 页数
		// Doctor mode sends doctor_id only; client mode sends client_id and adds doctor_id as well
		// when one is set.
		if (is_doctor) {
			paramsMap.put("doctor_id", doctor_id + "");
		} else {
			paramsMap.put("client_id", client_id + "");
			// When Tools.isNull rejects doctor_id, the key is sent; otherwise it is left out of
			// the request.
			if (!Tools.isNull(doctor_id))
				paramsMap.put("doctor_id", doctor_id + "");
			if(!isTemp){//不是有代表
				if(isLeft){
					url=P2PSURL.TASK_HISTORY_PAGE;
				}else{
					url=P2PSURL.ACTIVITY_HISTORY_PAGE;
				}
			}
		}
		paramsMap.put("year", year);
		paramsMap.put("month", month);
		paramsMap.put("type", mType + "");

		// For example, if the year popup sends request 1 and a pull-to-refresh then sends request
		// 2, a late reply to request 1 finds seq 1 against requestSeq 2 and is ignored.
		final int seq = ++requestSeq;
		FastHttp.ajax(url, paramsMap, new AjaxCallBack() {
			@Override
			public boolean stop(int errorNo) {
				baseHandler.sendEmptyMessage(errorNo);
				return false;
			}

			/**
			 * taskPage ：列表数据 taskStat统计 dataCount :总条数
			 */
			private ArrayList<HashMap<String, Object>> taskPage;
			private HashMap<String, Object> taskStat;

			@Override
			public void callBack(ResponseEntity res) {
				// A response to an older request is dropped; the latest request handles the UI.
				if (seq != requestSeq)
					return;
				// Closes whichever loading dialog is open: onCreate opens it with showDialog(true,
				// …), the other callers with showDialog(false, …).
				endDialog(true);
				endDialog(false);
				loadDone();
				if (res.getStatus() == 0) {
					HashMap<String, Object> map = JsonUtil.parseJsonFinal(
							res.getContentAsString(), mContext);
					// The inner status is compared as text after string concatenation; any other
					// value takes the failure branch and shows the server's msg.
					if ("0".equals(map.get("status") + "")) {
						HashMap<String, Object> info = (HashMap<String, Object>) map.get("data");
						// The keys for the counters and rows depend on the endpoint: schedule keys
						// when isTemp, activity keys for the activity url, task keys otherwise.
						if (isTemp) {
							taskStat = (HashMap<String, Object>) info.get("scheduleStat");
							taskPage = (ArrayList<HashMap<String, Object>>) info.get("schedulePage");
						} else if(P2PSURL.ACTIVITY_HISTORY_PAGE.equals(url)){
							taskStat = (HashMap<String, Object>) info.get("activityStat");
							taskPage = (ArrayList<HashMap<String, Object>>) info.get("activityPage");
						}else {
							taskStat = (HashMap<String, Object>) info.get("taskStat");
							taskPage = (ArrayList<HashMap<String, Object>>) info.get("taskPage");
						}
						
						// dataCount is the server's total number of rows for the query, across all
						// pages.
						int dataCount = Integer.parseInt(info.get("dataCount")
								+ "");
						tv_one.setVisibility(View.VISIBLE);
						// Doctor mode fills the three counters from total, year and month counts;
						// the activity endpoint hides tv_one and shows only the two activity
						// counts.
						if (is_doctor) {
							tv_visit_all.setText(taskStat.get("total_count")+ "");
							tv_visit_thisyear.setText(taskStat.get("year_count")+ "");
							tv_visit_now.setText(taskStat.get("month_count")+ "");
						} else if(P2PSURL.ACTIVITY_HISTORY_PAGE.equals(url)){
							tv_one.setVisibility(View.GONE);
							tv_two.setText("活动总次数");
							tv_exce_role_name.setText("今年活动次数");
							tv_visit_all.setText("医院活动");
							tv_visit_thisyear.setText(taskStat.get("all_count")+ "");
							tv_visit_now.setText(taskStat.get("now_year_count")+ "");
						}else{
							if (isTemp) {
								tv_exce_role_name.setText("产品经理拜访");
							} else {
								tv_exce_role_name.setText("当前代表拜访");
							}
							tv_two.setText("今年拜访次数");
							tv_visit_all.setText(taskStat.get("all_count") + "");
							tv_visit_thisyear.setText(taskStat
									.get("now_year_count") + "");
							tv_visit_now.setText(taskStat.get("now_role_count")
									+ "");
						}
						// A fresh query replaces the rows, and load-more appends the new page to
						// the ones already shown.
						if (!isloadmore)
							data.clear();
						data.addAll(taskPage);
						// For example, with dataCount 25 and pages of 10, 10 and 5 rows, the list
						// size reaches 25 only after the third page, and only then is load-more
						// turned off.
						if (dataCount == data.size()) {
							listView_history.setPullLoadEnable(false);
						} else {
							listView_history.setPullLoadEnable(true);
						}
						// A new adapter is built over the same data list on every success, so
						// switching tabs also switches the row layout.
						if(P2PSURL.ACTIVITY_HISTORY_PAGE.equals(url)){
							adapter1 = new ActivityHistoryAdapter(mContext, data);
							 listView_history.setAdapter(adapter1);;
						}else{
							adapter = new HistoryListAdapter(data, mContext);
							 listView_history.setAdapter(adapter);
						}
						 
						// The page advances only here, so a failed load-more asks for the same
						// page again next time.
						page++;
					} else {
						// Only a fresh query zeroes the counters and empties the list; a failed
						// load-more keeps the rows already shown, and the toast is shown in both
						// cases.
						if (!isloadmore) {
							tv_one.setVisibility(View.VISIBLE);
							if(P2PSURL.ACTIVITY_HISTORY_PAGE.equals(url)){
								tv_one.setVisibility(View.GONE);
								tv_visit_all.setText("医院活动");
								tv_two.setText("活动总次数");
								tv_exce_role_name.setText("今年活动次数");
								tv_visit_thisyear.setText("0");
								tv_visit_now.setText("0");
							}else {
								if (isTemp) {
									tv_exce_role_name.setText("产品经理拜访");
								} else {
									tv_exce_role_name.setText("当前代表拜访");
								}
								tv_two.setText("今年拜访次数");
								tv_visit_all.setText("0");
								tv_visit_thisyear.setText("0");
								tv_visit_now.setText("0");
							}
							data.clear();
							if(P2PSURL.ACTIVITY_HISTORY_PAGE.equals(url)){
								adapter1 = new ActivityHistoryAdapter(mContext, data);
								 listView_history.setAdapter(adapter1);;
							}else{
								adapter = new HistoryListAdapter(data, mContext);
								 listView_history.setAdapter(adapter);
							}
						}
						ToastHelper.show(mContext, map.get("msg") + "");
					}
				}
			}
		});
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.btn_ok:
			finish();
			// The exit animation is set straight after finish so that closing uses it.
			overridePendingTransition(0, R.anim.history_close);
			break;
		case R.id.time_choose_ll:// 时间
			show_year(findViewById(R.id.time_choose_ll));
			break;
		case R.id.ll_bf://拜访 协访..
			img_bf.setImageResource(R.drawable.btn_pull);
			show_bf(type);
			break;
		// Switching tabs resets paging; the left tab shows the top summary and the right tab hides
		// it before the query runs with the changed isLeft.
		case R.id.rb_left://当前拜访
			isLeft=true;
			isloadmore=false;
			page=1;
			ll_top.setVisibility(View.VISIBLE);
			super.showDialog(false, "");
			getHistoryList();
			break;
		case R.id.rb_right://拜访活动
			isLeft=false;
			isloadmore=false;
			ll_top.setVisibility(View.GONE);
			page=1;
			super.showDialog(false, "");
			getHistoryList();
			break;
		default:
			break;
		}
	}

	/**
	 * 拜访 协访popview
	 * 
	 * @param type
	 *            为2时显示院外拜访、院外协访选项
	 */
	private void show_bf(final int type) {
		// The popup view is inflated once and reused, so listeners and colours are set again on
		// every show.
		if (view2 == null) {
			view2 = View.inflate(this, R.layout.popview_bf, null);
		}
		LinearLayout ll_all = (LinearLayout) view2.findViewById(R.id.ll_all);
		LinearLayout ll_bf = (LinearLayout) view2.findViewById(R.id.ll_bf_pop);
		LinearLayout ll_xf = (LinearLayout) view2.findViewById(R.id.ll_xf);
		LinearLayout ll_hospital_bf = (LinearLayout) view2
				.findViewById(R.id.ll_hospital_bf);
		LinearLayout ll_hospital_xf = (LinearLayout) view2
				.findViewById(R.id.ll_hospital_xf);
		TextView tv_all = (TextView) view2.findViewById(R.id.tv_all);
		TextView tv_bf = (TextView) view2.findViewById(R.id.tv_bf);
		TextView tv_xf = (TextView) view2.findViewById(R.id.tv_xf);
		TextView tv_hospital_bf = (TextView) view2
				.findViewById(R.id.tv_hospital_bf);
		TextView tv_hospital_xf = (TextView) view2
				.findViewById(R.id.tv_hospital_xf);
		// The two out-of-hospital options are offered only when type is 2.
		if (type == 2) {
			ll_hospital_bf.setVisibility(View.VISIBLE);
			ll_hospital_xf.setVisibility(View.VISIBLE);
		} else {
			ll_hospital_bf.setVisibility(View.GONE);
			ll_hospital_xf.setVisibility(View.GONE);
		}

		// The current choice (0 to 4) is drawn green and the others white.
		if (position == 0) {
			tv_all.setTextColor(getResources().getColor(R.color.green));
			tv_bf.setTextColor(getResources().getColor(R.color.white));
			tv_xf.setTextColor(getResources().getColor(R.color.white));
			tv_hospital_bf.setTextColor(getResources().getColor(R.color.white));
			tv_hospital_xf.setTextColor(getResources().getColor(R.color.white));

		} else if (position == 1) {
			tv_all.setTextColor(getResources().getColor(R.color.white));
			tv_bf.setTextColor(getResources().getColor(R.color.green));
			tv_xf.setTextColor(getResources().getColor(R.color.white));
			tv_hospital_bf.setTextColor(getResources().getColor(R.color.white));
			tv_hospital_xf.setTextColor(getResources().getColor(R.color.white));

		} else if (position == 2) {
			tv_all.setTextColor(getResources().getColor(R.color.white));
			tv_bf.setTextColor(getResources().getColor(R.color.white));
			tv_xf.setTextColor(getResources().getColor(R.color.green));
			tv_hospital_bf.setTextColor(getResources().getColor(R.color.white));
			tv_hospital_xf.setTextColor(getResources().getColor(R.color.white));

		} else if (position == 3) {
			tv_all.setTextColor(getResources().getColor(R.color.white));
			tv_bf.setTextColor(getResources().getColor(R.color.white));
			tv_xf.setTextColor(getResources().getColor(R.color.white));
			tv_hospital_bf.setTextColor(getResources().getColor(R.color.green));
			tv_hospital_xf.setTextColor(getResources().getColor(R.color.white));

		} else if (position == 4) {
			tv_all.setTextColor(getResources().getColor(R.color.white));
			tv_bf.setTextColor(getResources().getColor(R.color.white));
			tv_xf.setTextColor(getResources().getColor(R.color.white));
			tv_hospital_bf.setTextColor(getResources().getColor(R.color.white));
			tv_hospital_xf.setTextColor(getResources().getColor(R.color.green));
		}

		ll_all.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				position = 0;
				page = 1;
				isloadmore = false;
				mType = "";
				tv_bf_all.setText("全部");
				getHistoryList();
				pop2.dismiss();
			}
		});

		ll_bf.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				position = 1;
				page = 1;
				isloadmore = false;
				mType = "1";// 1拜访
				tv_bf_all.setText("拜访");
				getHistoryList();
				pop2.dismiss();
			}
		});

		ll_xf.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				position = 2;
				page = 1;
				isloadmore = false;
				tv_bf_all.setText("协访");
				mType = "2";// 2协访
				getHistoryList();
				pop2.dismiss();
			}
		});
		ll_hospital_bf.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				position = 3;
				mType = "3";// 3院外拜访&(type==2)
				page = 1;
				isloadmore = false;
				tv_bf_all.setText("院外拜访");
				getHistoryList();
				pop2.dismiss();
			}
		});
		ll_hospital_xf.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				position = 4;
				mType = "4";// 4院外协访&(type==2)
				page = 1;
				isloadmore = false;
				tv_bf_all.setText("院外协访");
				getHistoryList();
				pop2.dismiss();
			}
		});

		// The window and its dismiss listener are created once; the listener turns img_bf back to
		// the down arrow that onClick switched to pull.
		if (pop2 == null) {
			pop2 = new PopupWindow(view2, LayoutParams.MATCH_PARENT,
					LayoutParams.WRAP_CONTENT, true);
			pop2.setOnDismissListener(new PopupWindow.OnDismissListener() {

				@Override
				public void onDismiss() {
					img_bf.setImageResource(R.drawable.btn_drop_down_white);
				}
			});
		}
		pop2.setContentView(view2);
		pop2.setFocusable(true);

		pop2.setBackgroundDrawable(new BitmapDrawable());
		// Anchored under the activity's ll_bf field; the local ll_bf in this method is the popup's
		// own option.
		pop2.showAsDropDown(this.ll_bf);
	}

	/**
	 * Ends both the refresh and the load-more animation and stamps the current time as the last
	 * refresh time; it runs for every reply that was not dropped as stale.
	 */
	public void loadDone() {
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Date date = new Date();
		listView_history.stopRefresh();
		listView_history.stopLoadMore();
		listView_history.setRefreshTime(format.format(date));
	}

	/**
	 * Pull-to-refresh reloads from page 1 with the current filters and replaces the rows.
	 */
	@Override
	public void onRefresh() {
		isloadmore = false;
		page = 1;
		getHistoryList();
	}

	/**
	 * Load-more keeps the current page, which already points past the last successful page, and
	 * appends the result.
	 */
	@Override
	public void onLoadMore() {
		isloadmore = true;
		getHistoryList();
	}

	/**
	 * Selection index of the visit-kind popup (0 all, up to 4); onItemClick's local position
	 * variable hides this field.
	 */
	private int position = 0;

	/**
	 * Maps the tapped row to a detail screen: schedule details when isTemp, the task screen for
	 * doctors, otherwise visit or activity details depending on the tab.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
		// 减去列表头部
		int position = pos - 1;
		// Taps on the header, and past the end, are ignored; for example pos 1 is data index 0.
		if (position < 0 || position >= data.size())
			return;
		if (isTemp) {// 有代表
			Intent intent = new Intent(mContext,
					ScheduleDoneDetailsActivity.class);
			intent.putExtra("schedule_id", data.get(position).get("schedule_id")+ "");
			intent.putExtra("type", type);
			startActivity(intent);
		} else if (is_doctor) {// 是医生
			StartActivityManager.startTaskDoneActivity(mActivity,
					data.get(position).get("task_id") + "", 2, "1", data.get(position).get("type") + "",
					false);
		} else {
			if(isLeft){//拜访
				Intent intent = new Intent(mContext, HistoryVisitInfoActivity.class);
				intent.putExtra("task_id", data.get(position).get("task_id") + "");
				intent.putExtra("type", type);
				intent.putExtra("type_jh", data.get(position).get("type") + "");
				startActivity(intent);
			}else{//活动
				Intent intent=new Intent(mContext,ActionDoneDetailsActivity.class);
				intent.putExtra("activity_id", data.get(position).get("activity_id")+"");
				intent.putExtra("group", "2");
				startActivity(intent);
			}
		}
	}

	@Override
	public void onClickTryAgin(View v) {

	}
}
