/*
 * Lists visit routes page by page in a pull-to-refresh list and appends the server's recommended
 * routes after the fetched pages. From the list the user can open, add or edit a route, or
 * schedule one onto calendar dates. initData fetches one page and then chains into
 * getRecommendLine, so each successful response leaves the recommended block at the list's tail.
 * Refresh, load-more and every result handler share the page counter and the isloadmore flag, and
 * each handler resets both before reloading. joinClick stores the route id and its clients, and
 * the calendar result later turns them into the JSON that addTask sends.
 */
package com.sellevik.commercialtravellerhelp.activity.pharmacy;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.common.internet.AjaxCallBack;
import com.common.internet.FastHttp;
import com.common.internet.ResponseEntity;
import com.sellevik.commercialtravellerhelp.BaseActivity;
import com.sellevik.commercialtravellerhelp.CtHelpApplication;
import com.sellevik.commercialtravellerhelp.R;
import com.sellevik.commercialtravellerhelp.activity.visit.CalendarShowActivity;
import com.sellevik.commercialtravellerhelp.adapter.RecommendLineAdapter;
import com.sellevik.commercialtravellerhelp.utils.JsonUtil;
import com.sellevik.commercialtravellerhelp.utils.P2PSURL;
import com.sellevik.commercialtravellerhelp.utils.Utils;
import com.sellevik.commercialtravellerhelp.view.ToastHelper;
import com.sellevik.commercialtravellerhelp.view.XListView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SelectLineActivity extends BaseActivity implements XListView.IXListViewListener {
	/**
	 * Next page to request; it starts at 1 and advances only after a response whose status is 0.
	 */
	private int page = 1;
	private String pageCount = "";
	private LinearLayout ll_nodata;
	private LinearLayout ll_have_data;
	private XListView listview_line;
	private RecommendLineAdapter adapter;
	/**
	 * The adapter's backing list: fetched route pages come first and recommended routes are
	 * appended after them.
	 */
	private ArrayList<HashMap<String, Object>> coursePages = new ArrayList<HashMap<String, Object>>();
	/**
	 * Clients of the route chosen in joinClick, kept until the calendar result arrives.
	 */
	private ArrayList<HashMap<String, Object>> clientLists = new ArrayList<HashMap<String, Object>>();
	/**
	 * Route id from joinClick, sent with the batch task request.
	 */
	private String task_course_id = "";

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.activity_select_line);
		setTitle("选择路线");
		hideRight();
		initView();
		showDialog(true, "");
		initData();
	}

	/**
	 * Requests the page numbered by page, replaces or appends rows depending on isloadmore, then
	 * fetches recommendations.
	 */
	private void initData() {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("page", "" + page); ////  页码
		params.put("class", "1");
		FastHttp.ajax(P2PSURL.TASK_COURSE_PAGE, params, new AjaxCallBack() {
			@Override
			public void callBack(ResponseEntity responseEntity) {
				endDialog(false);
				endDialog(true);
				if (responseEntity.getStatus() == 0) {
					HashMap<String, Object> map = JsonUtil.parseJsonFinal(responseEntity.getContentAsString(), mContext);
					loadDone();
					if ("0".equals("" + map.get("status"))) {
						// A refresh (isloadmore false) replaces the list; load-more keeps the
						// earlier pages.
						if (!isloadmore) {
							coursePages.clear();
						}
						ll_nodata.setVisibility(View.GONE);
						HashMap<String, Object> data = (HashMap<String, Object>) map.get("data");
						pageCount = data.get("pageCount") + "";
						// Rows are added only while page is within pageCount. For example, with
						// pageCount 3, a request for page 3 appends its rows and turns load-more
						// off, and page then becomes 4.
						if (page <= Integer.parseInt(pageCount)) {
							if (!isloadmore) {
								coursePages.clear();
							}
							ArrayList<HashMap<String, Object>> coursePageList = (ArrayList<HashMap<String, Object>>) data.get("coursePage");
							coursePages.addAll(coursePageList);
							listview_line.setPullLoadEnable(true);
							adapter.notifyDataSetChanged();
							if (page == Integer.parseInt(pageCount)) {
								listview_line.setPullLoadEnable(false);
							}
						} else {
							listview_line.setPullLoadEnable(false);
						}
						// Runs after every successful page, so the recommended rows are
						// re-appended after each new page.
						getRecommendLine();
						adapter.notifyDataSetChanged();
						// Incremented whenever the status is 0, whether or not rows were added.
						page++;
					} else {
						// On a server-side error only a refresh clears the list; a failed
						// load-more keeps what is shown.
						if (!isloadmore) {
							coursePages.clear();
							adapter.notifyDataSetChanged();
							listview_line.setPullLoadEnable(false);
						}
						// Recommendations are still fetched here, so the empty-state view reflects
						// the current list.
						getRecommendLine();
						ToastHelper.show(mContext, "" + map.get("msg"));
					}
				} else {
					loadDone();
					NetErrorEndDialog(true);
				}
			}

			@Override
			public boolean stop(int stop) {
				// Forwards the stop code to the base handler; the three requests in this class
				// handle it the same way.
				baseHandler.sendEmptyMessage(stop);
				return false;
			}
		});
	}

	/**
	 * Ends both the pull-refresh and load-more animations and stamps the refresh time shown by the
	 * list.
	 */
	public void loadDone() {
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Date date = new Date();
		listview_line.stopRefresh();
		listview_line.stopLoadMore();
		listview_line.setRefreshTime(format.format(date));
	}

	private void getRecommendLine() {
		// 推荐路线追加在已有路线之后
		HashMap<String, String> params = new HashMap<String, String>();
		FastHttp.ajax(P2PSURL.TASK_COURSE_RECOMMEND, params, new AjaxCallBack() {
			@Override
			public void callBack(ResponseEntity responseEntity) {
				endDialog(false);
				endDialog(true);
				if (responseEntity.getStatus() == 0) {
					HashMap<String, Object> map = JsonUtil.parseJsonFinal(responseEntity.getContentAsString(), mContext);
					loadDone();
					if ("0".equals("" + map.get("status"))) {
						HashMap<String, Object> data = (HashMap<String, Object>) map.get("data");
						ArrayList<HashMap<String, Object>> clientList = (ArrayList<HashMap<String, Object>>) data.get("clientList");
						// Removes earlier copies of the recommended rows, matched by map equality,
						// before re-adding them, so repeated page loads keep a single recommended
						// block at the end. For example, with 12 route rows and 3 recommended, the
						// adapter index is set to 12 and the list grows to 15.
						coursePages.removeAll(clientList);
						// Gives the adapter the index at which the recommended rows will start,
						// read after the removal and before the append.
						adapter.setPosition(coursePages.size());
						coursePages.addAll(clientList);
						adapter.notifyDataSetChanged();
						// The empty view is shown only when neither the pages nor the
						// recommendations produced any rows.
						if (coursePages.size() == 0) {
							ll_nodata.setVisibility(View.VISIBLE);
						}else{
							ll_nodata.setVisibility(View.GONE);
						}
					} else {
						if (coursePages.size() == 0) {
							ll_nodata.setVisibility(View.VISIBLE);
						}else{
							ll_nodata.setVisibility(View.GONE);
						}
					}
				} else {
					// A network failure leaves the list as it is.
					NetErrorEndDialog(true);
				}
			}

			@Override
			public boolean stop(int stop) {
				baseHandler.sendEmptyMessage(stop);
				return false;
			}
		});
	}

	private void initView() {
		ll_nodata = (LinearLayout) findViewById(R.id.ll_nodata);
		ll_have_data = (LinearLayout) findViewById(R.id.ll_have_data);
		listview_line = (XListView) findViewById(R.id.listview_line);
		findViewById(R.id.ll_add_line).setOnClickListener(this);
		findViewById(R.id.ll_edit).setOnClickListener(this);
		// The adapter shares coursePages, so rows reach the screen by mutating that list and then
		// calling notifyDataSetChanged.
		adapter = new RecommendLineAdapter(mContext, coursePages);
		adapter.setOnClickLiter(new RecommendLineAdapter.OnClickLiter() {				
			@Override
			public void LineClick(ArrayList<HashMap<String, Object>> clientList, String task_course_id, String name,int position) {
				Intent intent = new Intent(mActivity, EditLineNeiActivity.class);
				intent.putExtra("clientList", clientList); // 被选中的客户
				intent.putExtra("task_course_id", task_course_id); // 此路线id
				intent.putExtra("position", position); // 位置
				intent.putExtra("name", name); // 路线名字
				startActivityForResult(intent, 120);
			}
			@Override
			public void joinClick(ArrayList<HashMap<String, Object>> clientList,String task_course_id ) {
				// Keeps the route id and a copy of its clients for the 1423 calendar result, which
				// returns only the chosen dates.
				SelectLineActivity.this.task_course_id = task_course_id;
				clientLists.clear();
				clientLists.addAll(clientList);
				SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
		        // The calendar opens bounded from today to the date returned by
		        // Utils.getThisMonthPlus.
		        String start = format.format(Calendar.getInstance().getTime());
		        Calendar ca = Calendar.getInstance();
		        ca.set(Calendar.DAY_OF_MONTH,ca.getActualMaximum(Calendar.DAY_OF_MONTH));
		        String end = format.format(Utils.getThisMonthPlus());
		        Intent intent = new Intent(mActivity, CalendarShowActivity.class);
		        intent.putExtra("selectDate", "");// 点击时间默认日历
		        intent.putExtra("startDate", start);// 起始日期
		        intent.putExtra("endDate", end);// 结束日期
		        intent.putExtra("isShowTask", true);
		        intent.putExtra("type", 1);
		        intent.putExtra("isMany", true);
		        mActivity.startActivityForResult(intent, 1423);
		        mActivity.overridePendingTransition(R.anim.activity_open, 0);
			}
		});
		listview_line.setAdapter(adapter);
		listview_line.setXListViewListener(this);
		listview_line.setPullLoadEnable(true);
		listview_line.setPullRefreshEnable(true);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		// Starts the client map picker; its RESULT_OK reply under code 1019 triggers a reload.
		case R.id.ll_add_line:
			Intent intent = new Intent(mActivity, ClientBfMapActivity.class);
			intent.putExtra("class", "1");
			intent.putExtra("control", "1");
			intent.putExtra("isShowList", true);
			intent.putExtra("shaixuan", "");// 判断是否需要筛选客户类型
			mActivity.startActivityForResult(intent, 1019);
			break;
		// Opens the line editor; its RESULT_OK reply under code 111 triggers a reload.
		case R.id.ll_edit:
			Intent  intent1=new Intent(this,EditeLineActivity.class);
			 startActivityForResult(intent1, 111);
		default:
			break;
		}
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Results other than RESULT_OK are ignored for every request code.
		if (resultCode != RESULT_OK) {
			return;
		}
		switch (requestCode) {
		// Code 111 falls through to 120 and 1019, so all three reset paging and reload the first
		// page.
		case 111://编辑路线返回后刷新数据
			
		case 120://路线详情返回后刷新数据
		case 1019:// 添加路线返回后刷新数据
			page = 1;
			isloadmore = false;
			initData();
			break;
		case 1423:// 日历选择后返回
			// The calendar returns a map keyed by the chosen dates; a null map schedules nothing.
			HashMap<String, Object> map = (HashMap<String, Object>) data
					.getSerializableExtra("map");
			if (map != null) {
				JSONArray jsonArray = new JSONArray();
				// Builds one JSON object per date, each listing every client of the joined route
				// with the current user's role id. For example, 2 dates and 3 clients give 2
				// objects of 3 entries each; the order of the dates follows HashMap key order.
				for (String date : map.keySet()) {
					JSONObject object = new JSONObject();
					// If a put throws, the partly filled object is still added to the array.
					try {
						object.put("date", date);
						JSONArray doctorArray = new JSONArray();
						for (int j = 0; j < clientLists.size(); j++) {
							JSONObject docObj = new JSONObject();
							docObj.put("dot|plan_data_id", "");
							docObj.put("client_id", clientLists.get(j).get(
									"client_id"));
							docObj.put("target_role_id", CtHelpApplication
									.getInstance().getUserInfo().getRole_id());
							doctorArray.put(docObj);
						}
						object.put("clientList", doctorArray);
					} catch (JSONException e) {
						e.printStackTrace();
					}
					jsonArray.put(object);
				}
				// The progress dialog is closed in addTask's callback.
				showDialog(false, "");
				addTask(jsonArray.toString());
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Posts the date-by-client JSON as a batch of tasks tied to task_course_id. On success the
	 * list reloads from page 1, and the server message is shown in either case.
	 */
	private void addTask(String json_client) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("is_for_doctor", "0");
		params.put("type", "1");
		params.put("json|client", json_client);
		params.put("priority", "1");
		params.put("custom_field_1", "");
		params.put("custom_field_2", "");
		params.put("plan_matter", "");
		params.put("task_course_id", task_course_id);
		FastHttp.ajax(P2PSURL.CLIENT_TASK_BATCH_ADD, params, new AjaxCallBack() {
			@Override
			public void callBack(ResponseEntity responseEntity) {
				endDialog(false);
				endDialog(true);
				if (responseEntity.getStatus() == 0) {
					HashMap<String, Object> map = JsonUtil.parseJsonFinal(
							responseEntity.getContentAsString(), mContext);
					if ("0".equals(map.get("status") + "")) {
						page = 1;
						isloadmore = false;
						initData();
						ToastHelper.show(mContext, map.get("msg") + "");
					} else {
						ToastHelper.show(mContext, map.get("msg") + "");
					}
				}
			}

			@Override
			public boolean stop(int stop) {
				baseHandler.sendEmptyMessage(stop);
				return false;
			}
		});
	}

	@Override
	public void onRefresh() {
		// Pull-to-refresh restarts paging, so the next response replaces the list.
		page = 1;
		isloadmore = false;
		initData();
	}

	@Override
	public void onLoadMore() {
		// Load-more reuses page as already advanced by the last successful response.
		isloadmore = true;
		initData();
	}
}
