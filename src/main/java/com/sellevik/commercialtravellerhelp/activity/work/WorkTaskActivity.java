/*
 * Shows the server's work tasks as a paged, pull-to-refresh list that can be narrowed by role tab,
 * by text search, and by two filter screens. getWorkTaskPage builds its request from the filter
 * fields held on the activity, plus any screenValue entries. Its callback either replaces or
 * extends dataAll, which the adapter renders, and then advances page. onRefresh, the tab clicks
 * and onActivityResult reset page and isloadmore before they request again, so the callback knows
 * whether to clear the list first. onLoadMore keeps the current rows so the next page is appended
 * to them.
 */
package com.sellevik.commercialtravellerhelp.activity.work;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.common.internet.AjaxCallBack;
import com.common.internet.FastHttp;
import com.common.internet.ResponseEntity;
import com.sellevik.commercialtravellerhelp.BaseActivity;
import com.sellevik.commercialtravellerhelp.CtHelpApplication;
import com.sellevik.commercialtravellerhelp.R;
import com.sellevik.commercialtravellerhelp.adapter.WorkTaskListAdapter;
import com.sellevik.commercialtravellerhelp.filter.ScreenOutSideView;
import com.sellevik.commercialtravellerhelp.utils.JsonUtil;
import com.sellevik.commercialtravellerhelp.utils.P2PSURL;
import com.sellevik.commercialtravellerhelp.utils.StartActivityManager;
import com.sellevik.commercialtravellerhelp.view.XListView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * 工作任务
 */
public class WorkTaskActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener,
		XListView.IXListViewListener, ScreenOutSideView.ScreenSelected {
	/**
	 * Holds only the rows of the most recent response; the accumulated rows live in dataAll.
	 */
	private ArrayList<HashMap<String, Object>> list;
	private XListView lvWorkTaskDetail;
	private WorkTaskListAdapter adapter;
	private EditText searchContentIndex;
	private ImageView btnClear;
	private TextView seachBtnClient;
	private TextView searchDescindex;
	private TextView btnOk;
	private RadioButton tvMyWork, tvMyCreate, tvMyFollow;

	private LinearLayout ll_screen_view;
	private ScreenOutSideView screenOutSideView;
	private View screenView;

	/**
	 * Next page number to request, starting at 1; it goes up by one after every response whose
	 * status is "0".
	 */
	private int page = 1;
	/**
	 * Sent as the "display" parameter and given to the adapter; the three tabs set it to 1, 2 or
	 * 3, and a filter result can overwrite it.
	 */
	private String display = "1";
	private String plan_out_date = "";
	private String status = "";
	private String is_executed = "";
	private String search_text = "";
	/**
	 * Shared with the adapter and only ever cleared or appended in place, so every adapter built
	 * in initData sees the same rows.
	 */
	private List<HashMap<String, Object>> dataAll = new ArrayList<HashMap<String, Object>>();
	/**
	 * Remembers the last filter values and their display names so the search screen can be opened
	 * pre-filled with them.
	 */
	private HashMap<String, String> seachValueMap = new HashMap<String, String>();
	private String pageCount = "";

	private String plan_in_date = "";
	private String execute_role_id = "";
	private String create_role_id = "";
	/**
	 * Passed to the filter screen and replaced wholesale by onScreenSelected; screenValue entries
	 * are also merged into each request.
	 */
	HashMap<String, Object> allData = new HashMap<>();
	HashMap<String, String> screenValue = new HashMap<>();
	
	HashMap<String,Boolean> functionMap = new HashMap<>();
	private HashMap<String, Object> OtherList = new HashMap<>();
	private HashMap<String, Object> TimeList = new HashMap<>();
	private HashMap<String, Object> GoodsList = new HashMap<>();
	
	private HashMap<String, Object> screenList = new HashMap<>();
	/**
	 * Sets the keys that allData carries under "screenList", and shares the same functionMap
	 * object with it.
	 */
	public void initScreenData() {
		screenList.put("class", "2");
		screenList.put("contorl", "1");
		allData.put("screenList", screenList);
		allData.put("functionMap", functionMap);

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_work_task);
		display = getIntent().getStringExtra("display");
		setTitle("工作任务");
		setRight("创建");
		initView();
		initData();
		// The loading dialog is closed by the request callback.
		showDialog(true, "");
		getWorkTaskPage();
	}

	private void initView() {
		lvWorkTaskDetail = (XListView) findViewById(R.id.lv_work_task);
		lvWorkTaskDetail.setXListViewListener(this);
		lvWorkTaskDetail.setOnItemClickListener(this);

		findViewById(R.id.ll_business_screen_info).setVisibility(View.VISIBLE);

		searchContentIndex = (EditText) findViewById(R.id.search_content_index);
		searchContentIndex.setHint("输入名称或编码搜索");
		btnClear = (ImageView) findViewById(R.id.btn_clear);
		seachBtnClient = (TextView) findViewById(R.id.search_btn_client);
		searchDescindex = (TextView) findViewById(R.id.tv_search_desc);
		searchDescindex.setVisibility(View.GONE);
		btnOk = (TextView) findViewById(R.id.btn_ok);
		tvMyWork = (RadioButton) findViewById(R.id.tv_my_work);
		tvMyCreate = (RadioButton) findViewById(R.id.tv_my_create);
		tvMyFollow = (RadioButton) findViewById(R.id.tv_my_follow);

		// 输入监听
		searchContentIndex.setOnClickListener(this);
		btnClear.setOnClickListener(this);
		seachBtnClient.setOnClickListener(this);
		searchContentIndex.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					seachBtnClient.setText("搜索");
					btnClear.setVisibility(View.VISIBLE);
				}
			}
		});

		// 创建任务
		btnOk.setOnClickListener(this);
		tvMyWork.setOnClickListener(this);
		tvMyCreate.setOnClickListener(this);
		tvMyFollow.setOnClickListener(this);

		setTryAgin(new BaseActivity.TryAgin() {

			@Override
			public void onClickTryAgin(View v) {
				getWorkTaskPage();
			}
		});

		// Accounts without the "screen" assignment do not get the "my created" tab.
		if (!CtHelpApplication.getInstance().getAccountAssignment("screen")) {
			tvMyCreate.setVisibility(View.GONE);
		}
	}

	@Override
	public void onScreenSelected(HashMap<String, Object> allData, HashMap<String, String> screenValue) {
		// onRefresh clears only the fields that come from the search screen, so these screen
		// choices survive the refresh and go into the request.
		this.allData = allData;
		this.screenValue = screenValue;
			onRefresh();
	}

	@Override
	public void onScreenInside() {
		// The flags are cleared before they are rebuilt, so none are left over from a previous
		// opening; the other three maps are overwritten key by key.
		functionMap.clear();
		functionMap.put("isNeedOther", true);
		functionMap.put("start_endTime", true);
		functionMap.put("isTaskScreenStatus", true);
		functionMap.put("workStatus", true);
		
		OtherList.put("class", "2");
		OtherList.put("contorl", "1");
		OtherList.put("display", "1");
		GoodsList.put("isNeedGoodsSigle", false);

		/** 时间 */
		TimeList.put("isAll", true);
		
		allData.put("TimeList", TimeList);
		allData.put("OtherList", OtherList);
		allData.put("GoodsList", GoodsList);
		allData.put("functionMap", functionMap);
		StartActivityManager.startFilterActivity(mActivity, allData,screenValue);
	}

	private void initData() {
		adapter = new WorkTaskListAdapter(mActivity, dataAll, display);
		lvWorkTaskDetail.setAdapter(adapter);
		lvWorkTaskDetail.setPullLoadEnable(true);
		lvWorkTaskDetail.setPullRefreshEnable(true);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		// Focusing or tapping the box switches the right-hand button into search mode.
		case R.id.search_content_index:// 搜索
			seachBtnClient.setText("搜索");
			btnClear.setVisibility(View.VISIBLE);
			break;
		case R.id.btn_clear:// 删除
			// Clearing drops the text filter, returns the button to filter mode and reloads from
			// page 1.
			searchContentIndex.setText("");
			search_text = "";
			btnClear.setVisibility(View.GONE);
			seachBtnClient.setText("筛选");
			// 显示加载提示
			showDialog(true, "");
			onRefresh();
			searchContentIndex.clearFocus();
			break;
		case R.id.btn_ok:// 新建
			StartActivityManager.startCreateWrokTaskActivity(mActivity, CtHelpApplication.getInstance().getUserInfo()
					.getRole_id(), "2", "");
			break;
		case R.id.search_btn_client:// 搜索
			// The button's text serves as its mode: "搜索" runs the text search, and "筛选" opens the
			// search screen.
			if ("搜索".equals(seachBtnClient.getText())) {
				search_text = searchContentIndex.getText().toString();
				btnClear.setVisibility(View.VISIBLE);
				onRefresh();
			} else if ("筛选".equals(seachBtnClient.getText())) {// 筛选
				// A hidden description means no search-screen filter is active, so the old values
				// are dropped rather than pre-filled.
				if (searchDescindex.getVisibility() == View.GONE) {
					seachValueMap.clear();
				}
				StartActivityManager.startWrokTaskSearchActivity(mActivity, CtHelpApplication.getInstance()
						.getUserInfo().getRole_id(), status, display, seachValueMap);
			}
			break;
		case R.id.tv_my_work:
			// Switching tabs empties the list and requests page 1 for the new display; initData
			// then builds a fresh adapter over the same dataAll with that display.
			page = 1;
			display = "1";
			LoadingData();
			initData();
			break;
		case R.id.tv_my_create:
			page = 1;
			display = "2";
			LoadingData();
			initData();
			break;
		case R.id.tv_my_follow:
			page = 1;
			display = "3";
			LoadingData();
			initData();
			break;

		default:
			break;
		}
	}

	private void LoadingData() {
		searchDescindex.setVisibility(View.GONE);
		// With isloadmore false, the callback replaces the rows instead of appending to them.
		isloadmore = false;
		dataAll.clear();
		showDialog(false, "");
		getWorkTaskPage();
	}

	public void getWorkTaskPage() {
		// Every field is read again on each call, so the request reflects whatever state was set
		// just before it.
		HashMap<String, String> params_login = new HashMap<String, String>();
		params_login.put("page", page + "");
		params_login.put("create_role_id", create_role_id);
		params_login.put("execute_role_id", execute_role_id);
		params_login.put("display", display);
		params_login.put("start_date", plan_in_date);// 开始时间
		params_login.put("end_date", plan_out_date);// 结束时间
		params_login.put("status", status);// 完成状态
		params_login.put("is_executed", is_executed);// 当前状态
		params_login.put("search_text", search_text);// 模糊搜索
		// putAll runs last, so a screenValue key with the same name, such as "status", overrides
		// the field value above it.
		if(screenValue!=null&&screenValue.keySet().size()!=0){
			params_login.putAll(screenValue);
		}
		FastHttp.ajax(P2PSURL.WORK_TASK_PAGE, params_login, new AjaxCallBack() {

			@Override
			public boolean stop(int ret) {
				// Passes the result code to the base handler; the request itself is not stopped.
				baseHandler.sendEmptyMessage(ret);
				return false;

			}

			@Override
			public void callBack(ResponseEntity re) {

				// Closes both dialog variants, because callers open either one.
				endDialog(false);
				endDialog(true);

				if (re.getStatus() != 0) {
					NetErrorEndDialog(true);
				} else {
					String result = re.getContentAsString();
					HashMap<String, Object> map = JsonUtil.parseJsonFinal(result, mContext);
					loadDone();
					// The status is compared as text, so a numeric 0 and the string "0" both
					// match.
					if (("" + map.get("status")).equals("0")) {
						if (!isloadmore) {
							dataAll.clear();
						}
						HashMap<String, Object> data = (HashMap<String, Object>) map.get("data");
						pageCount = data.get("pageCount") + "";
						// Example with pageCount 3: pages 1 and 2 append and leave load-more on,
						// and page 3 appends and then turns load-more off. A request for page 4
						// adds nothing and turns it off.
						if (page <= Integer.parseInt(pageCount)) {
							if (!isloadmore) {
								dataAll.clear();
							}
							list = (ArrayList<HashMap<String, Object>>) data.get("workTaskPage");
							dataAll.addAll(list);
							lvWorkTaskDetail.setPullLoadEnable(true);
							adapter.notifyDataSetChanged();
							if (page == Integer.parseInt(pageCount)) {
								lvWorkTaskDetail.setPullLoadEnable(false);
							}
						} else {
							lvWorkTaskDetail.setPullLoadEnable(false);
						}
						adapter.notifyDataSetChanged();
						// page advances even when nothing was appended.
						page++;
					} else {
						// Any non-zero server status empties the list and stops paging.
						dataAll.clear();
						adapter.notifyDataSetChanged();
						lvWorkTaskDetail.setPullLoadEnable(false);
					}
				}
			}
		});
	}

	@Override
	public void onRefresh() {
		// Resets the search-screen filters and the paging, but keeps search_text, display and
		// screenValue.
		searchDescindex.setVisibility(View.GONE);
		searchDescindex.setText("");
		create_role_id = "";
		execute_role_id = "";
		plan_in_date = "";
		plan_out_date = "";
		is_executed = "";
		status = "";
		page = 1;
		isloadmore = false;
		getWorkTaskPage();
	}

	@Override
	public void onLoadMore() {
		// Keeps the current rows so the next page is appended after them.
		isloadmore = true;
		getWorkTaskPage();
	}

	public void loadDone() {
		// The "last refreshed" label shows the local time at which the response arrived.
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Date curDate = new Date();
		lvWorkTaskDetail.stopRefresh();
		lvWorkTaskDetail.stopLoadMore();
		lvWorkTaskDetail.setRefreshTime(simpleDateFormat.format(curDate));
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The list's positions are one ahead of dataAll, so position 1 opens dataAll.get(0). Each
		// value is turned into a string with + "", so a missing key is passed as "null".
		HashMap<String, Object> map = dataAll.get(position - 1);
		StartActivityManager.startWrokTaskDetailActivity(mActivity, CtHelpApplication.getInstance().getUserInfo()
				.getRole_id(), map.get("work_task_id") + "", map.get("title") + "", map.get("number") + "",
				map.get("is_focus") + "", map.get("type") + "", map.get("work_task_relevance_id") + "", map
						.get("login_type")
						+ "", map.get("execute_role_id") + "", map.get("status") + "");
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled or failed results leave the list unchanged.
		if (resultCode != RESULT_OK) {
			return;
		}

		switch (requestCode) {
		// Copies the search screen's filters into the request fields.
		case 201:
			create_role_id = data.getStringExtra("create_role_id");
			execute_role_id = data.getStringExtra("execute_role_id");
			plan_in_date = data.getStringExtra("plan_in_date");
			plan_out_date = data.getStringExtra("plan_out_date");
			status = data.getStringExtra("status");
			// Maps the label to a request code: "全部" gives "", "未执行" gives "0" and "已执行" gives
			// "1". Any other label keeps the previous value.
			if ("全部".equals(data.getStringExtra("is_executed"))) {
				is_executed = "";
			}
			if ("未执行".equals(data.getStringExtra("is_executed"))) {
				is_executed = "0";
			}
			if ("已执行".equals(data.getStringExtra("is_executed"))) {
				is_executed = "1";
			}

			display = data.getStringExtra("display");
			status = data.getStringExtra("status");

			// Both the ids and the display names are kept so the search screen can show the
			// current choices again.
			seachValueMap.put("create_role_id", create_role_id);
			seachValueMap.put("realname", data.getStringExtra("realname"));
			seachValueMap.put("execute_role_id", execute_role_id);
			seachValueMap.put("realname1", data.getStringExtra("realname1"));
			seachValueMap.put("plan_in_date", plan_in_date);
			seachValueMap.put("plan_out_date", plan_out_date);
			seachValueMap.put("is_executed", data.getStringExtra("is_executed"));
			seachValueMap.put("status", status);

			// Builds the one-line summary shown above the list, with one labelled part for each
			// non-empty filter.
			String serachDesc = "";
			if (!"".equals(create_role_id)) {
				serachDesc += "创建人：" + seachValueMap.get("realname");
			}
			if (!"".equals(execute_role_id)) {
				serachDesc += "执行人：" + seachValueMap.get("realname1");
			}

			if (!"".equals(plan_in_date)) {
				serachDesc += "开始时间：" + plan_in_date;
			}
			if (!"".equals(plan_out_date)) {
				serachDesc += "截止时间：" + plan_out_date;
			}
			if (!"".equals(is_executed)) {
				serachDesc += "当前状态：" + data.getStringExtra("is_executed");
			}
			if (!"".equals(status)) {
				// A status of "1" is shown as in progress; any other non-empty status is shown as
				// completed.
				if ("1".equals(status)) {
					serachDesc += "完成状态：进行中";
				} else {
					serachDesc += "完成状态：已完成";
				}
			}
			searchDescindex.setVisibility(View.VISIBLE);
			searchDescindex.setText(serachDesc);
			// The filters changed, so the list restarts from page 1 and replaces its rows.
			page = 1;
			isloadmore = false;
			getWorkTaskPage();
			break;
		// An OK result for any other request code reloads page 1 with the current filters.
		default:
			page = 1;
			isloadmore = false;
			getWorkTaskPage();
			break;

		}
	}

}
