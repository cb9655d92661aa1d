/*
 * Shows a paged, pull-to-refresh list of visit suggestions from the server and switches between
 * two scenes with a radio group. Each fetch builds its request from the page, the scene, the plan
 * fields and any values returned by the filter screen. The callback then replaces or appends rows
 * in dataAll, which the adapter shares. A successful load advances page so that onLoadMore asks
 * for the next one, while a radio switch, a refresh or a filter result resets it to 1. Tapping a
 * row opens the task detail with that row's fields.
 */
package com.sellevik.commercialtravellerhelp.activity.personal;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.common.internet.AjaxCallBack;
import com.common.internet.FastHttp;
import com.common.internet.ResponseEntity;
import com.sellevik.commercialtravellerhelp.BaseActivity;
import com.sellevik.commercialtravellerhelp.R;
import com.sellevik.commercialtravellerhelp.adapter.TaskCommentSuggestListAdapter;
import com.sellevik.commercialtravellerhelp.utils.JsonUtil;
import com.sellevik.commercialtravellerhelp.utils.P2PSURL;
import com.sellevik.commercialtravellerhelp.utils.StartActivityManager;
import com.sellevik.commercialtravellerhelp.utils.Tools;
import com.sellevik.commercialtravellerhelp.view.XListView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * 拜访建议列表页面
 *
 */
public class TaskCommentsSuggest extends BaseActivity implements
		RadioGroup.OnCheckedChangeListener, XListView.IXListViewListener, AdapterView.OnItemClickListener {

	private XListView lvFrist;
	private ArrayList<HashMap<String, Object>> list;
	private int page = 1;
	private TaskCommentSuggestListAdapter adapter;
	private RadioGroup rGroup;
	private RadioButton rdVisitComment;
	private RadioButton rdCollectionComment;
	private TextView tvBtnOk;
	/**
	 * Sent as the "scene" parameter: "1" for visit suggestions and "2" for collected suggestions,
	 * set by onCheckedChanged.
	 */
	private String scene = "1";
	//拜访建议界面传参
	private String control = "";  // 拜访操作
	private String type = "";  // 拜访类型
	private String mClass;
	private String plan_date_start = "";
	private String plan_date_end = "";
	/**
	 * Backing list handed to the adapter in initData; it is only cleared and appended in place,
	 * never reassigned, so the adapter keeps seeing the same list.
	 */
	private List<HashMap<String, Object>> dataAll = new ArrayList<HashMap<String,Object>>();
	private HashMap<String, Object> itemMap = new HashMap<String, Object>();
	HashMap<String,Boolean> functionMap=new HashMap<String, Boolean>();
	private HashMap<String, Object> OtherList=new HashMap<String, Object>();
	private HashMap<String, Object> GoodsList=new HashMap<String, Object>();
	private HashMap<String, Object> screenList=new HashMap<String, Object>();
	private HashMap<String, Object> RoleList=new HashMap<String, Object>();
	/**
	 * allData bundles the maps sent to the filter activity, and screenValue holds the filter
	 * values it returns, which are merged into every request.
	 */
	public HashMap<String, Object> allData=new HashMap<String, Object>();
	public HashMap<String, String> screenValue=new HashMap<String, String>();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_task_comments_suggest);
		setTitle("拜访建议");
		setRight("筛选");
		showDialog(true, "");
		getTaskCollectionPage();
		initView();
		initData();
	}

	private void initView() {
		tvBtnOk=(TextView) findViewById(R.id.btn_ok);
		tvBtnOk.setOnClickListener(this);
		rGroup = (RadioGroup) findViewById(R.id.rgroup);
		rdVisitComment = (RadioButton) findViewById(R.id.rd_visit_comment);
		rdCollectionComment = (RadioButton) findViewById(R.id.rd_collection_comment);
		lvFrist = (XListView) findViewById(R.id.list_frist);
		lvFrist.setXListViewListener(this);
		lvFrist.setOnItemClickListener(this);
		rGroup.setOnCheckedChangeListener(this);
	}

	private void initData() {
		adapter = new TaskCommentSuggestListAdapter(mActivity, dataAll);
		lvFrist.setAdapter(adapter);
		lvFrist.setPullLoadEnable(true);
		lvFrist.setPullRefreshEnable(true);
		lvFrist.setOnItemClickListener(this);
		
		
	}
	
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
			case R.id.btn_ok:
			onScreenInside();
				break;

			default:
				break;
		}
	}
	
	public void onScreenInside() {
		// functionMap is reused across calls, so it is cleared first to stop flags from an earlier
		// call from carrying over.
		functionMap.clear();
		//是否需要其他类型筛选，如拜访，路奔
		functionMap.put("isNeedOther", true);
		//是否需要业务员类型筛选
		functionMap.put("isNeedRole", true);
		//拜访建议时需要筛选参数
		functionMap.put("isSuggest", true);
		functionMap.put("start_endTime", true);
		//订单和拜访等计划类型
		OtherList.put("class", "2");
		OtherList.put("contorl", "1");
		allData.put("OtherList", OtherList);
		allData.put("GoodsList", GoodsList);
		allData.put("functionMap", functionMap);
		allData.put("RoleList", RoleList);
		// The chosen filters come back through onActivityResult, which replaces allData and
		// screenValue.
		StartActivityManager.startFilterActivity(mActivity, allData,screenValue);

	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		switch (checkedId) {
		case R.id.rd_collection_comment:
			// Emptying and notifying before the request removes the other scene's rows at once
			// instead of after the response.
			dataAll.clear();
			adapter.notifyDataSetChanged();
			scene = "2";
			page = 1;
			getTaskCollectionPage();

			break;
		case R.id.rd_visit_comment:
			dataAll.clear();
			adapter.notifyDataSetChanged();
			scene = "1";
			page = 1;
			getTaskCollectionPage();
			break;
		default:
			break;
		}

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// 列表带下拉刷新头部，位置需减一
		int classInt = Integer.valueOf("" + dataAll.get(position - 1).get("class"));
		StartActivityManager.startTaskDoneActivity(mActivity, ""
				+ dataAll.get(position - 1).get("task_id"), classInt,""+dataAll.get(position - 1).get("control")
				,""+dataAll.get(position - 1).get("type"),true);
	}
	private void LoadingData() {
		isloadmore = false;
		dataAll.clear();
		page = 1;
		mClass = "";
		control = "";
		plan_date_start = "";
		plan_date_end = "";
		itemMap.clear();
		showDialog(false, "");
		getTaskCollectionPage();
	}
	public void getTaskCollectionPage() {
		HashMap<String, String> data = new HashMap<String, String>();
		data.put("page", page + "");
		data.put("scene", scene);
		data.put("class", mClass);
		data.put("control", control);
		data.put("type", type);
		data.put("plan_date_start", plan_date_start);
		data.put("plan_date_end", plan_date_end);
		// start_date and end_date override the plan_date defaults, then putAll copies every filter
		// entry as well, overwriting any base key with the same name, for example "class" or
		// "scene".
		if (screenValue!=null&&screenValue.keySet().size()!=0) {
			if (!Tools.isNull(screenValue.get("start_date"))) {
				data.put("plan_date_start", screenValue.get("start_date"));
			}
			if (!Tools.isNull(screenValue.get("end_date"))) {
				data.put("plan_date_end", screenValue.get("end_date"));
			}
			data.putAll(screenValue);
		}
		FastHttp.ajax(P2PSURL.TASK_COLLECTION_PAGE, data, new AjaxCallBack() {
			private String pageCount;

			@Override
			public boolean stop(int what) {
				baseHandler.sendEmptyMessage(what);
				return false;
			}

			@Override
			public void callBack(ResponseEntity res) {
				// Both dialog kinds are closed whatever the result; on a transport failure
				// loadDone is not reached, so the list's refresh and load indicators are not
				// stopped there.
				endDialog(false);
				endDialog(true);
				if (res.getStatus() != 0) {
					NetErrorEndDialog(true);
				} else {
					HashMap<String, Object> map = JsonUtil.parseJsonFinal(
							res.getContentAsString(), mContext);
					loadDone();
					String status = "" + map.get("status");
					if ("0".equals(status)) {
						// In refresh mode the previous rows are dropped; in load-more mode the new
						// page is appended to them.
						if (!isloadmore) {
							dataAll.clear();
						}
						HashMap<String, Object> dataContent = (HashMap<String, Object>) map
								.get("data");
						HashMap<String, Object> statement = (HashMap<String, Object>) dataContent
								.get("statement");
						rdVisitComment.setText("拜访建议（" + statement.get("taskCount")
								+ "）");
						rdCollectionComment.setText("收藏的建议（"
								+ statement.get("collectionCount") + "）");

						pageCount = dataContent.get("pageCount") + "";

						// With pageCount 3: at page 3 the rows are added and load-more is turned
						// off, and page becomes 4; at page 4 no rows are added and load-more stays
						// off.
						if (page <= Integer.parseInt(pageCount)) {
							if (!isloadmore) {
								dataAll.clear();
							}
							list = (ArrayList<HashMap<String, Object>>) dataContent
									.get("taskPage");
							dataAll.addAll(list);
							lvFrist.setPullLoadEnable(true);
							adapter.notifyDataSetChanged();
							if (page == Integer.parseInt(pageCount)) {
								lvFrist.setPullLoadEnable(false);
							}
						} else {
							lvFrist.setPullLoadEnable(false);
						}

						adapter.notifyDataSetChanged();
						// page advances even when it was already past pageCount.
						page = page + 1;
					} else {
						// A non-zero status still reads data.statement to update both counters, so
						// the response must carry that object; the list is then emptied.
						HashMap<String, Object> dataContent = (HashMap<String, Object>) map
								.get("data");
						HashMap<String, Object> statement = (HashMap<String, Object>) dataContent
								.get("statement");
						rdVisitComment.setText("拜访建议（" + statement.get("taskCount")
								+ "）");
						rdCollectionComment.setText("收藏的建议（"
								+ statement.get("collectionCount") + "）");
						dataAll.clear();
						adapter.notifyDataSetChanged();
						lvFrist.setPullLoadEnable(false);
					}
				}
			}
		});
	}

	@Override
	public void onRefresh() {
		// Refresh resets type, class and control but keeps screenValue, so the last filter still
		// applies.
		type = "";
		mClass = "";
		control = "";
		itemMap.clear();
		page = 1;
		isloadmore = false;
		getTaskCollectionPage();
	}

	@Override
	public void onLoadMore() {
		// No page reset here: the previous successful callback has already moved page to the next
		// page number.
		isloadmore = true;
		getTaskCollectionPage();
	}

	/**
	 * Stops both list indicators and stamps the refresh header with the current time.
	 */
	public void loadDone() {
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Date curDate = new Date(System.currentTimeMillis());
		String str = formatter.format(curDate);
		lvFrist.stopRefresh();
		lvFrist.stopLoadMore();
		lvFrist.setRefreshTime(str);

	}
	
	@Override
		protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode != RESULT_OK) {
			return;
		}
			// 筛选页面返回的筛选条件
			if (requestCode == 1113) {
				// Replaces the filter state with the returned maps and reloads from page 1 in
				// replace mode.
				allData = (HashMap<String, Object>) data.getSerializableExtra("all_data");
				screenValue = (HashMap<String, String>) data.getSerializableExtra("screenValue");
				page=1;
				isloadmore=false;
				getTaskCollectionPage();
			}
	
	}
}
