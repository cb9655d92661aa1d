/*
 * Loads a paged list of per-representative rows from the STAT_TASK_REPRESENTATIVE_PAGE endpoint
 * and shows it in an XListView with pull-to-refresh and load-more. Filters come from three places:
 * intent extras read in onCreate, selections in the ScreenPopWindow (onItemClick), and the filter
 * activity's result (onActivityResult). All three feed getStatRepresentaivePage. That method
 * builds the request from the filter fields and merges screenValue over them. The shared state is
 * page, isloadmore and dataAll, which the adapter reads in place, so every reload must reset page
 * and isloadmore first.
 */
package com.sellevik.commercialtravellerhelp.activity.statisticalandranking;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.common.internet.AjaxCallBack;
import com.common.internet.FastHttp;
import com.common.internet.ResponseEntity;
import com.sellevik.commercialtravellerhelp.BaseActivity;
import com.sellevik.commercialtravellerhelp.CtHelpApplication;
import com.sellevik.commercialtravellerhelp.R;
import com.sellevik.commercialtravellerhelp.adapter.DelegatesNoThingVisitAdapter;
import com.sellevik.commercialtravellerhelp.utils.JsonUtil;
import com.sellevik.commercialtravellerhelp.utils.P2PSURL;
import com.sellevik.commercialtravellerhelp.utils.StartActivityManager;
import com.sellevik.commercialtravellerhelp.utils.Tools;
import com.sellevik.commercialtravellerhelp.view.ScreenPopWindow;
import com.sellevik.commercialtravellerhelp.view.XListView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * 代表未拜访
 */
public class DelegatesNoThingVisitActivity extends BaseActivity implements
		XListView.IXListViewListener, ScreenPopWindow.setOnItemClick {
	private XListView listview;
	private DelegatesNoThingVisitAdapter adapter;
	private TextView tvSeachDesc, tvShowNumber;
	/** 展开参数 **/
	private String is_healthcare = "", level = "", control = "", genre = "",
			display = "", cls = "", year = "" + Calendar.getInstance().get(1),
			month = "" + (Calendar.getInstance().get(Calendar.MONTH) + 1),
			client_custom_field_1 = "", client_custom_field_2 = "",
			client_custom_field_3 = "", client_custom_field_4 = "",
			client_custom_field_5 = "", client_custom_field_6 = "",
			pageCount, dataCount, currentPage, targetRoleId;
	/**
	 * Next page to request. It starts at 1, is reset to 1 by each reload path, and is incremented
	 * after every status-0 response.
	 */
	private int page = 1;
	private ScreenPopWindow screenPopWindow;
	/**
	 * Backing list handed to the adapter. It is only cleared and appended to, never reassigned, so
	 * notifyDataSetChanged sees the changes.
	 */
	private List<HashMap<String, Object>> dataAll = new ArrayList<HashMap<String, Object>>();
	/**
	 * Holds only the rows of the most recent page.
	 */
	private ArrayList<HashMap<String, Object>> list = new ArrayList<HashMap<String, Object>>();
	/** 筛选显示 **/
	private HashMap<String, String> screen = new HashMap<String, String>();
	/** 传过来的参数 **/
	HashMap<String, Object> allData = new HashMap<String, Object>();
	/** 传递给popwindow和返回参数 **/
	HashMap<String, String> screenValue = new HashMap<String, String>();
	/** 功能开启关闭 **/
	HashMap<String, Boolean> functionMap = new HashMap<String, Boolean>();
	/** 职务，层级data **/
	private HashMap<String, Object> OtherList = new HashMap<String, Object>();
	/** 时间data **/
	private HashMap<String, Object> TimeList = new HashMap<String, Object>();
	/** 产品data **/
	private HashMap<String, Object> GoodsList = new HashMap<String, Object>();
	/** 筛选data **/
	private HashMap<String, Object> screenList = new HashMap<String, Object>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_nothing_visit);
		findViewById(R.id.btn_ok).setOnClickListener(this);
		display = getIntent().getStringExtra("display");
		cls = getIntent().getStringExtra("mclass");
		control = getIntent().getStringExtra("control");
		setTitle("代表未拜访");
		targetRoleId = CtHelpApplication.getInstance().getUserInfo()
				.getRole_id();
		/** 得到筛选条件 **/
		HashMap<String, String> Screen = (HashMap<String, String>) getIntent()
				.getSerializableExtra("allData");
		HashMap<String, String> ScreenValue = (HashMap<String, String>) getIntent()
				.getSerializableExtra("screenValue");
		// A screenValue extra without a target_role_id gets the current user's role id. Because
		// screenValue overrides the defaults in the request, this keeps the role id filled.
		if (ScreenValue != null && ScreenValue.size() != 0) {
			if (Tools.isNull(ScreenValue.get("target_role_id"))) {
				ScreenValue.put("target_role_id", targetRoleId);
			}
			screenValue.putAll(ScreenValue);
		}
		if (Screen != null && Screen.size() != 0) {
			allData.putAll(Screen);
		}
		// The first request is sent here, after display, cls, control and screenValue are set,
		// because the request reads them.
		showDialog(true, "");
		getStatRepresentaivePage();
		setRight("筛选");
		screenPopWindow = new ScreenPopWindow(mContext);
		screenPopWindow.setNeedHospital(true, cls, "1");// 机构
		screenPopWindow.setNeedArea(true);// 地区
		screenPopWindow.setNeedClient(false);
		screenPopWindow.setNeedTime(true);// 时间
		screenPopWindow.setNeedGood(false);// 产品
		screenPopWindow.setNeedWeeklyTime(false);// 时间
		screenPopWindow.setWeekly(true);
		screenPopWindow.setGenre(true);
		screenPopWindow.setEfficiency(true);
		screenPopWindow.setCallType(true);// 拜访方式
		screenPopWindow.setCallObject(true);// 拜访对象
		screenPopWindow.setControl(control);
		screenPopWindow.setClass_type(cls);
		// The popup's need/set flags are all applied before initView builds it; onRefresh calls
		// initView again to reset it.
		screenPopWindow.initView();
		screenPopWindow.setChecked(1);
		screenPopWindow.setOnItemClick(this);
		initView();
		initData();
	}

	private void initView() {
		findViewById(R.id.btn_ok).setOnClickListener(this);
		tvSeachDesc = (TextView) findViewById(R.id.tv_search_desc);
		tvShowNumber = (TextView) findViewById(R.id.tv_show_number);
		listview = (XListView) findViewById(R.id.listview);
		// A description passed in with screenValue takes precedence; initData falls back to the
		// popup's description only while this text is still empty.
		if (screenValue != null && screenValue.containsKey("showDetail")) {
			tvSeachDesc.setText("" + screenValue.get("showDetail"));
		}
		listview.setPullLoadEnable(true);
		listview.setPullRefreshEnable(true);
		listview.setXListViewListener(this);
	}

	private void initData() {
		adapter = new DelegatesNoThingVisitAdapter(dataAll, mContext);
		adapter.setClasss(cls);
		listview.setAdapter(adapter);
		// The adapter starts with the popup's default filter values and is updated again in
		// onItemClick.
		adapter.setScreenValue(screenPopWindow.getScreen_value());
		if (Tools.isNull("" + tvSeachDesc.getText())) {
			tvSeachDesc.setText(screenPopWindow.getScreenDesc());
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.btn_ok:
			onScreenInside();
			break;
		}
	}

	/**
	 * Set true after a popup filter is applied, so that the next pull-to-refresh drops those
	 * filters and resets the popup.
	 */
	private boolean isRefresh = false;

	/**
	 * 筛选
	 */
	public void onScreenInside() {
		// The filter activity receives freshly built flag and option maps on every open. Its
		// result comes back through onActivityResult.
		functionMap.clear();
		functionMap.put("isNeedRole", true);
		functionMap.put("isNeedOther", true);
		functionMap.put("isNeedTime", true);
		functionMap.put("isLevel", true);
		functionMap.put("isClientGenre", true);
		functionMap.put("client_custom_field", true);
		OtherList.put("class", cls);
		OtherList.put("contorl", control);
		OtherList.put("display", "1");
		TimeList.put("isAll", true);
		allData.put("TimeList", TimeList);
		allData.put("OtherList", OtherList);
		allData.put("GoodsList", GoodsList);
		allData.put("functionMap", functionMap);
		StartActivityManager
				.startFilterActivity(mActivity, allData, screenValue);
	}

	/**
	 * 代表拜访分页
	 */
	public void getStatRepresentaivePage() {
		// Defaults come from the filter fields. Year starts as the current year and month as the
		// current 1-based month, since Calendar.MONTH is zero-based: March gives "3".
		HashMap<String, String> hashMap = new HashMap<String, String>();
		hashMap.put("display", display);
		hashMap.put("class", cls);
		hashMap.put("control", control);
		hashMap.put("genre", genre);
		hashMap.put("level", level);
		hashMap.put("is_healthcare", is_healthcare);
		hashMap.put("target_role_id", targetRoleId);
		hashMap.put("year", year);
		hashMap.put("dot|month", month);
		hashMap.put("page", "" + page);
		hashMap.put("client_custom_field_1", client_custom_field_1);
		hashMap.put("client_custom_field_2", client_custom_field_2);
		hashMap.put("client_custom_field_3", client_custom_field_3);
		hashMap.put("client_custom_field_4", client_custom_field_4);
		hashMap.put("client_custom_field_5", client_custom_field_5);
		hashMap.put("client_custom_field_6", client_custom_field_6);
		// Merged last, so any screenValue key overrides a field value with the same key, for
		// example target_role_id or year.
		if (screenValue != null && screenValue.keySet().size() != 0) {
			hashMap.putAll(screenValue);
		}
		FastHttp.ajax(P2PSURL.STAT_TASK_REPRESENTATIVE_PAGE, hashMap,
				new AjaxCallBack() {

					@Override
					public void callBack(ResponseEntity r) {
						endDialog(false);
						endDialog(true);
						// A non-zero transport status only stops the list animations; the rows on
						// screen are kept.
						if (r.getStatus() != 0) {
							NetErrorEndDialog(true);
							loadDone(listview);
						} else {
							HashMap<String, Object> map = JsonUtil
									.parseJsonFinal(r.getContentAsString(),
											mContext);
							// A status of "0" means success. pageCount must be an integer string,
							// because Integer.parseInt runs on it below.
							if ("0".equals(map.get("status") + "")) {
								HashMap<String, Object> data = (HashMap<String, Object>) map
										.get("data");
								dataCount = data.get("dataCount") + "";
								pageCount = data.get("pageCount") + "";
								currentPage = data.get("currentPage") + "";
								tvShowNumber.setText(dataCount);
								// Example: with pageCount "3", a request for page 3 appends rows,
								// disables load-more and moves page to 4. A later request with
								// page 4 takes the else branch and adds nothing. With pageCount
								// "0", the first page also lands in the else branch, so a refresh
								// just empties the list.
								if (page <= Integer.parseInt(pageCount)) {
									// A refresh replaces the rows, while a load-more appends to
									// them.
									if (!isloadmore) {
										dataAll.clear();
									}
									list = (ArrayList<HashMap<String, Object>>) data
											.get("accountRolePage");
									dataAll.addAll(list);
									listview.setPullLoadEnable(true);
									if (adapter != null) {
										adapter.notifyDataSetChanged();
									}
									if (page == Integer.parseInt(pageCount)) {
										listview.setPullLoadEnable(false);
									}
								} else {
									if (!isloadmore) {
										dataAll.clear();
										if (adapter != null) {
											adapter.notifyDataSetChanged();
										}
									}
									listview.setPullLoadEnable(false);
								}
								// Advances even when no rows were added, so the page number can
								// run past pageCount.
								page++;
							} else {
								// A server-side failure status empties the list and shows a count
								// of 0.
								dataAll.clear();
								tvShowNumber.setText("0");
								listview.setPullLoadEnable(false);
								adapter.notifyDataSetChanged();
							}
							loadDone(listview);
						}
					}

					@Override
					public boolean stop(int tag) {
						// Forwards the stop tag to the base handler.
						baseHandler.sendEmptyMessage(tag);
						return false;
					}
				});
	}

	@Override
	public void onRefresh() {
		// Only after a popup filter: clears the filter fields, including year and role id, and
		// rebuilds the popup, so this refresh fetches without those filters.
		if (isRefresh) {
			month = "";
			genre = "";
			year = "";
			level = "";
			is_healthcare = "";
			targetRoleId = "";
			client_custom_field_1 = "";
			client_custom_field_2 = "";
			client_custom_field_3 = "";
			client_custom_field_4 = "";
			client_custom_field_5 = "";
			client_custom_field_6 = "";
			screenPopWindow.initView();
			isRefresh = false;
		}
		// Restarting at page 1 with isloadmore false makes the response replace dataAll instead of
		// appending to it.
		page = 1;
		isloadmore = false;
		getStatRepresentaivePage();
		if ("".equals(month) && "".equals(genre) && "".equals(year)
				&& "".equals(level) && "".equals(is_healthcare)
				&& "".equals(targetRoleId)) {

		}

	}

	@Override
	public void onLoadMore() {
		// Requests whatever page the last response advanced to.
		isloadmore = true;
		getStatRepresentaivePage();
	}

	@SuppressLint("SimpleDateFormat")
	public void loadDone(XListView listView) {
		// Stops both list animations and stamps the refresh time as yyyy-MM-dd HH:mm:ss.
		SimpleDateFormat dateFormat = new SimpleDateFormat(
				"yyyy-MM-dd HH:mm:ss");
		Date date = new Date();
		listView.stopRefresh();
		listView.stopLoadMore();
		listView.setRefreshTime(dateFormat.format(date));
	}

	@Override
	public void onItemClick(HashMap<String, String> screenValue, String screenDesc) {
		adapter.setScreenValue(screenValue);
		// The parameter shadows the field. The field screenValue stays unchanged and still
		// overrides these values in the request when it has the same keys.
		screen = screenValue;
		// Concatenating with "" turns a missing key into the text "null"; Tools.isNull then
		// decides whether the fallback applies.
		is_healthcare = screen.get("is_healthcare") + "";
		if (Tools.isNull(is_healthcare)) {
			is_healthcare = "";
		}
		level = screen.get("level_ji") + "";
		if (Tools.isNull(level)) {
			level = "";
		}
		// An empty year falls back to the current year, while month and genre fall back to "".
		year = screen.get("year") + "";
		if (Tools.isNull(year)) {
			year = Calendar.getInstance().get(1) + "";
		}
		// The role id and custom fields are overwritten only by non-empty values, so earlier
		// choices persist otherwise.
		if (!Tools.isNull(screen.get("account_role_id"))) {
			targetRoleId = screen.get("account_role_id");
		}

		month = screen.get("month") + "";
		if (Tools.isNull(month)) {
			month = "";
		}
		genre = screen.get("genre") + "";
		if (Tools.isNull(genre)) {
			genre = "";
		}
		if (!Tools.isNull(screen.get("custom_field_1"))) {
			client_custom_field_1 = screen.get("custom_field_1");
		}
		if (!Tools.isNull(screen.get("custom_field_2"))) {
			client_custom_field_2 = screen.get("custom_field_2");
		}
		if (!Tools.isNull(screen.get("custom_field_3"))) {
			client_custom_field_3 = screen.get("custom_field_3");
		}
		if (!Tools.isNull(screen.get("custom_field_4"))) {
			client_custom_field_4 = screen.get("custom_field_4");
		}
		if (!Tools.isNull(screen.get("custom_field_5"))) {
			client_custom_field_5 = screen.get("custom_field_5");
		}
		if (!Tools.isNull(screen.get("custom_field_6"))) {
			client_custom_field_6 = screen.get("custom_field_6");
		}
		showDialog(false, "");
		// isRefresh is false during this onRefresh so the new filters are kept, then set true so a
		// later pull-to-refresh clears them.
		isRefresh = false;
		onRefresh();
		isRefresh = true;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			// The filter activity's result replaces allData and screenValue outright. The
			// popup-derived fields are left as they are, and the new screenValue overrides them on
			// shared keys. The list reloads from page 1.
			case 1113:
				allData = (HashMap<String, Object>) data
						.getSerializableExtra("all_data");
				screenValue = (HashMap<String, String>) data
						.getSerializableExtra("screenValue");
				if (screenValue != null
						&& screenValue.containsKey("showDetail")) {
					tvSeachDesc.setText("" + screenValue.get("showDetail"));
				}
				showDialog(true, "");
				page = 1;
				isloadmore = false;
				getStatRepresentaivePage();
				break;
			}

		}
	}

	/**
	 * Part of the popup listener interface; list selections do nothing on this screen.
	 */
	@Override
	public void onItemClick(ArrayList<HashMap<String, Object>> list,
			View v, int position, long id) {

	}
}
