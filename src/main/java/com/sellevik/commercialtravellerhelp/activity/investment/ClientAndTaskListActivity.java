/*
 * Shows a pageable list of either clients or tasks, chosen by the task_type extra: zero requests
 * the client page and any other value requests the task page. onCreate reads task_type, class and
 * control from the launching intent. initDropDown turns class and control into matching title and
 * icon lists for the top menu. getClientAndTaskPage posts the current filter fields with the page
 * number, reads the paged reply and ends the XListView's refresh state through loadDone.
 * listViewClientOrTask must be bound by initView before a reply arrives.
 */
package com.sellevik.commercialtravellerhelp.activity.investment;

import android.os.Bundle;
import android.text.TextUtils;

import com.common.internet.AjaxCallBack;
import com.common.internet.FastHttp;
import com.common.internet.ResponseEntity;
import com.sellevik.commercialtravellerhelp.BaseForHomeActivity;
import com.sellevik.commercialtravellerhelp.CtHelpApplication;
import com.sellevik.commercialtravellerhelp.R;
import com.sellevik.commercialtravellerhelp.adapter.PushClientAdapter;
import com.sellevik.commercialtravellerhelp.adapter.TaskVisitListAdapter;
import com.sellevik.commercialtravellerhelp.utils.JsonUtil;
import com.sellevik.commercialtravellerhelp.utils.P2PSURL;
import com.sellevik.commercialtravellerhelp.view.XListView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;

public class ClientAndTaskListActivity extends BaseForHomeActivity {
	private XListView listViewClientOrTask;
	private PushClientAdapter clientAdapter;
	private TaskVisitListAdapter taskAdapter;
	/**
	 * Defaults to "1", but onCreate overwrites this and mControl with the class and control
	 * extras; getStringExtra returns null when an extra is absent, and null matches none of the
	 * branches in initDropDown.
	 */
	private String mClass = "1";
	private String mControl = "1";
	/**
	 * Filled in step with topIconList, so index i of each list describes the same menu entry;
	 * initDropDown only appends, so calling it twice duplicates every entry.
	 */
	private ArrayList<String> topTitleList = new ArrayList<String>();
	private ArrayList<Integer> topIconList = new ArrayList<Integer>();
	private String level = "";
	private String province = "";
	private String city = "";
	private String area = "";
	/**
	 * stime and etime are sent as plan_date_start and plan_date_end, and only when a task page is
	 * requested.
	 */
	private String stime = "";
	private String etime = "";

	/**
	 * When empty or null, the request sends the logged-in user's role id in its place.
	 */
	private String targetRolei = "";
	private String goodsId = "";
	private String clientName = "";
	private String isTemporary = "";
	private String isHealthcare = "";
	private String isNonstandard = "";
	private String screenStatus = "";
	
	private String genre = "";// 活动标识
	
	/**
	 * 任务类型，0 时请求客户列表
	 */
	private int taskType = 0;

	// 自定义筛选字段
	private HashMap<String, String> searchdata = new LinkedHashMap<String, String>();

	/**
	 * Cleared as soon as a reply reaches callBack, whatever its status.
	 */
	protected boolean isloading = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_client_and_task_list);

		// A missing extra also yields 0, which selects the client list.
		taskType = getIntent().getIntExtra("task_type", 0);
		mClass = getIntent().getStringExtra("class");
		mControl = getIntent().getStringExtra("control");

	}

	public void initView() {
		listViewClientOrTask = (XListView) findViewById(R.id.listview_ct);
	}

	/**
	 * Class "1", "2" or "3" with control "1" gives 3, 5 and 3 entries; with any other control each
	 * gives 2; class "4" gives 2 whatever the control; any other class adds nothing.
	 */
	public void initDropDown() {
		if ("1".equals(mClass)) {// 医药
			if ("1".equals(mControl)) {
				topTitleList.add("药店终端");
				topTitleList.add("药店拜访");
				topTitleList.add("药店协访");
				topIconList.add(R.drawable.icon_shop);
				topIconList.add(R.drawable.icon_visit);
				topIconList.add(R.drawable.icon_visit_assistance);
			} else {
				topTitleList.add("外控药店");
				topTitleList.add("控店拜访");
				topIconList.add(R.drawable.icon_zhaoshang_shop);
				topIconList.add(R.drawable.icon_zhaoshang_visit);
			}

		} else if ("2".equals(mClass)) {// 医院
			if ("1".equals(mControl)) {
				topTitleList.add("医院终端");
				topTitleList.add("医院拜访");
				topTitleList.add("医院协访");
				topTitleList.add("院外拜访");
				topTitleList.add("院外协访");
				topIconList.add(R.drawable.icon_hospital);
				topIconList.add(R.drawable.icon_visit);
				topIconList.add(R.drawable.icon_visit_assistance);
				topIconList.add(R.drawable.icon_visit);
				topIconList.add(R.drawable.icon_visit_assistance);
			} else {
				topTitleList.add("外控医院");
				topTitleList.add("控院拜访");
				topIconList.add(R.drawable.icon_zhaoshang_hospital);
				topIconList.add(R.drawable.icon_zhaoshang_visit);
			}

		} else if ("3".equals(mClass)) {// 商务
			if ("1".equals(mControl)) {
				topTitleList.add("商户档案");
				topTitleList.add("商务拜访");
				topTitleList.add("商务协访");
				topIconList.add(R.drawable.icon_visit_assistance);
				topIconList.add(R.drawable.icon_visit);
				topIconList.add(R.drawable.icon_merchant);
			} else {
				topTitleList.add("招商商户");
				topTitleList.add("拜访商户");
				topIconList.add(R.drawable.icon_zhaoshang_merchant);
				topIconList.add(R.drawable.icon_zhaoshang_visit);
			}

		} else if ("4".equals(mClass)) {// 招商
			topTitleList.add("招商个人");
			topTitleList.add("招商拜访");
			topIconList.add(R.drawable.icon_zhaoshang_attract);
			topIconList.add(R.drawable.icon_zhaoshang_visit);
		}
	}

	public void initScreenData() {
	}

	/**
	 * Sent as the "page" field and compared against the server's pageCount to decide whether more
	 * pages exist.
	 */
	protected int page;
	// 客户or任务数据
	protected ArrayList<HashMap<String, Object>> clientAndTaskList = new ArrayList<HashMap<String, Object>>();
	
	public void getClientAndTaskPage() {
		HashMap<String, String> data = new HashMap<String, String>();
		String tag = P2PSURL.CLIENT_PAGE;
		// A nonzero taskType posts to TASK_PAGE with the plan dates and the type; zero posts to
		// CLIENT_PAGE with the goods and region filters. Both branches send screen_status, and the
		// fields below are shared.
		if(taskType!=0){
			tag = P2PSURL.TASK_PAGE;
			SimpleDateFormat sdf1=new SimpleDateFormat("yyyy-MM-dd");
			
			data.put("plan_date_start", stime);
			data.put("plan_date_end", etime);
			data.put("type", taskType+"");
			data.put("screen_status", screenStatus);
			
		}else{
			
			data.put("goods_id", goodsId);
			data.put("screen_status", screenStatus);
			/** 筛选条件，区域ID*/
			data.put("area_id", area);
			/** 筛选条件，城市ID */
			data.put("city_id", city);
			/** 筛选条件，省份ID*/
			data.put("province_id", province);
		}
		data.put("page", page + "");
		/**
		 * 1：医药
		 * 2：医院
		 * 3：商务（商户）
		 * 招商：4
		 */
		data.put("class", mClass);
		data.put("control", mControl);
		
		/**
		 * 客户等级
		 */
		data.put("level", level);
		
		/**
		 * 查询内容：客户名称
		 */
		data.put("search_text", clientName);
		/**
		 * 是否临时档案
		 */
		data.put("is_temporary", isTemporary);
		/**
		 * 是否医保
		 */
		data.put("is_healthcare", isHealthcare);
		/**
		 * 是否非标准
		 */
		data.put("is_nonstandard", isNonstandard);
		
		
		// searchdata.get returns null for a key never stored, and concatenating it sends the text
		// "null" for that field rather than an empty value.
		data.put("custom_field_1", searchdata.get("custom_field_1")+"");
		data.put("custom_field_2", searchdata.get("custom_field_2")+"");
		data.put("custom_field_3", searchdata.get("custom_field_3")+"");
		data.put("custom_field_4", searchdata.get("custom_field_4")+"");
		data.put("custom_field_5", searchdata.get("custom_field_5")+"");
		data.put("custom_field_6", searchdata.get("custom_field_6")+"");
		
		// TextUtils.isEmpty treats both null and "" as empty, so either falls back to the user's
		// own role id.
		data.put("target_role_id", TextUtils.isEmpty(targetRolei)? CtHelpApplication.getInstance().getUserInfo().getRole_id() :targetRolei);

		data.put("genre", genre);
		
		// The reply is handled in callBack; stop posts the request tag to baseHandler and returns
		// false.
		FastHttp.ajax(tag, data, new AjaxCallBack() {

			@Override
			public boolean stop(int tag) {
				baseHandler.sendEmptyMessage(tag);
				baseHandler.sendEmptyMessage(tag);

				return false;
			}

			@Override
			public void callBack(ResponseEntity r) {
				// Closing the dialog and clearing isloading before any status check makes both
				// happen on failure too.
				endDialog(true);
				isloading = false;
				// ResponseEntity status 0 means the request itself succeeded; the JSON "status" of
				// "0" then means the server accepted it, compared through "" + so a number or a
				// string both match.
				if (r.getStatus() == 0) {
					HashMap<String, Object> map = JsonUtil.parseJsonFinal(
							r.getContentAsString(), mContext);
					if ("0".equals("" + map.get("status"))) {
						HashMap<String, Object> dataMap = (HashMap<String, Object>) map
								.get("data");
						String pageCount = "" + dataMap.get("pageCount");
						String currentPage = "" + dataMap.get("currentPage");
						String dataCount = "" + dataMap.get("dataCount");
						String effectiveCount = ""
								+ dataMap.get("effectiveCount");
						// With page 3 and pageCount "2" the list turns off pull-to-load so no
						// further pages are requested; with page 2 the rows are read from taskPage
						// or clientPage depending on taskType.
						if (page <= Integer.parseInt(pageCount)) {
							ArrayList<HashMap<String, Object>> list = null;
							if(taskType!=0){
								list = (ArrayList<HashMap<String, Object>>) dataMap
										.get("taskPage");
							}else{
								list = (ArrayList<HashMap<String, Object>>) dataMap
										.get("clientPage");
							}
							for (int i = 0; i < list.size(); i++) {
							}

						} else {
							listViewClientOrTask.setPullLoadEnable(false);
						}

					}
					// Runs whether or not the server status was "0", so the pull indicators stop
					// in every outcome.
					loadDone();
				} else {
					NetErrorEndDialog(true);
					loadDone();
				}

			}
		});
	}

	/**
	 * Stops both the pull-to-refresh and load-more indicators and stamps the refresh label with
	 * the current time formatted as year-month-day hour:minute:second.
	 */
	public void loadDone() {
		SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		// 处理时间
		Date d = new Date();
		listViewClientOrTask.stopRefresh();
		listViewClientOrTask.stopLoadMore();
		listViewClientOrTask.setRefreshTime(sf.format(d));
	}
}
