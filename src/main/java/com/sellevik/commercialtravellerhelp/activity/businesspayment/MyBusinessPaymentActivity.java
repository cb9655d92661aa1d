/*
 * Shows a paged list of clients with their payment figures for one target role, with totals and a
 * text line describing the active search. getBusinessClientPage posts the current page, the search
 * fields and any filter values, then clears, appends to or leaves dataAll according to page,
 * pageCount and the isloadmore flag. Pull-to-refresh, load-more, the inline ScreenOutSideView and
 * two result screens all feed new conditions into the shared fields before calling it again. The
 * page counter and isloadmore must be set before each call because the callback reads them to
 * decide whether results replace or extend the list.
 */
package com.sellevik.commercialtravellerhelp.activity.businesspayment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.common.internet.AjaxCallBack;
import com.common.internet.FastHttp;
import com.common.internet.ResponseEntity;
import com.sellevik.commercialtravellerhelp.BaseActivity;
import com.sellevik.commercialtravellerhelp.CtHelpApplication;
import com.sellevik.commercialtravellerhelp.R;
import com.sellevik.commercialtravellerhelp.adapter.BusinessOfPaymentListAdapter;
import com.sellevik.commercialtravellerhelp.filter.ScreenOutSideView;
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
import java.util.List;

public class MyBusinessPaymentActivity extends BaseActivity implements XListView.IXListViewListener,
		AdapterView.OnItemClickListener, ScreenOutSideView.ScreenSelected {

	private TextView tvSearchDesc;

	private TextView tvClientCount;
	private TextView tvGoodsCount;
	private XListView lvClientDetail;
	/**
	 * Backing list handed to the adapter in initData; it is cleared and refilled in place so the
	 * adapter keeps seeing the same list.
	 */
	private List<HashMap<String, Object>> dataAll = new ArrayList<HashMap<String, Object>>();
	private ArrayList<HashMap<String, Object>> list;// 当前页的数据
	private int page = 1;// 当前请求的页码
	private BusinessOfPaymentListAdapter adapter;
	private String display = "1";
	private String search_text = "";// 搜索条件：搜索框中文字
	private String goods_id = "";// 搜索条件：产品
	private String year = "" + Calendar.getInstance().get(Calendar.YEAR);// 搜索条件：年、默认本年
	private String month = "";
	private String screen_status = "";// 筛选条件：状态 选空是显示全部 1 标识 实际 > 计划, 2 标识 实际 < 计划，3未填报,4表示正常
	private String target_role_id = "";
	/**
	 * Conditions returned by the search screen (request 11003); passed back to that screen on the
	 * next btn_ok so it can show the previous choices.
	 */
	private HashMap<String, String> seachMap = new HashMap<String, String>();
	/**
	 * When true, the next onRefresh also wipes every search condition; it is set after a search
	 * result is applied and cleared when btn_ok opens the search screen.
	 */
	private boolean isRefresh = false;
	/**
	 * Caches the role's realname and role_description from the first response so the search
	 * description can be rebuilt in onActivityResult.
	 */
	private HashMap<String, String> shaixuanDescMap = new HashMap<String, String>();

	private String pageCount;
	private String custom_field_1 = "";
	private String custom_field_2 = "";
	private String custom_field_3 = "";
	private String custom_field_4 = "";
	private String custom_field_5 = "";
	private String custom_field_6 = "";
	private LinearLayout ll_screen_view;
	private View screenView;
	private ScreenOutSideView screenOutSideView;
	/**
	 * Configuration shared with ScreenOutSideView and the filter screen; replaced wholesale by
	 * their results.
	 */
	HashMap<String, Object> allData = new HashMap<String, Object>();
	/**
	 * Filter key/value pairs merged into every request on top of the fixed parameters.
	 */
	HashMap<String, String> screenValue = new HashMap<String, String>();
	HashMap<String, Boolean> functionMap = new HashMap<String, Boolean>();

	private HashMap<String, Object> OtherList = new HashMap<String, Object>();
	private HashMap<String, Object> GoodsList = new HashMap<String, Object>();
	private HashMap<String, Object> TimeList = new HashMap<String, Object>();
	private HashMap<String, Object> screenList = new HashMap<String, Object>();
	private boolean frist = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_business_my_payment);

		target_role_id = getIntent().getStringExtra("target_role_id");

		// The progress dialog is closed in the request callback through endDialog or
		// NetErrorEndDialog.
		showDialog(true, "");
		getBusinessClientPage();
		setTitle("我的回款");
		hideRight();
		initView();
		initData();
	}

	/**
	 * Sets up the inline filter bar with goods and time filters, single goods selection and month
	 * granularity; must run before screenOutSideView.putData in initView.
	 */
	public void initScreenData() {
		functionMap.clear();
		functionMap.put("isNeedGoods", true);
		functionMap.put("isNeedTime", true);
		screenList.put("isNeedGoodsSigle", true);
		screenList.put("class", "3");
		screenList.put("contorl", "1");
		screenList.put("isMonth", true);
		allData.put("screenList", screenList);
		allData.put("functionMap", functionMap);

	}

	@Override
	public void onScreenSelected(HashMap<String, Object> allData, HashMap<String, String> screenValue) {
		this.allData = allData;
		this.screenValue = screenValue;
		isloadmore = false;
		page = 1;
		getBusinessClientPage();
	}

	@Override
	public void onScreenInside() {
		functionMap.clear();
		functionMap.put("isNeedOther", true);
		functionMap.put("isNeedGoods", true);
		functionMap.put("isNeedRole", true);
		functionMap.put("isNeedTime", true);
		functionMap.put("isBusiness", true);
		OtherList.put("class", "3");
		OtherList.put("contorl", "1");
		OtherList.put("display", "1");
		GoodsList.put("isNeedGoodsSigle", true);
		TimeList.put("isMonth", true);
		allData.put("TimeList", TimeList);
		allData.put("OtherList", OtherList);
		allData.put("GoodsList", GoodsList);
		allData.put("functionMap", functionMap);
		StartActivityManager.startFilterActivity(mActivity, allData, screenValue);
	}

	private void initView() {
		findViewById(R.id.btn_ok).setOnClickListener(this);
		((TextView) findViewById(R.id.tv_actual)).setText("实际 < 计划");
		((TextView) findViewById(R.id.tv_plan)).setText("实际 > 计划");
		tvSearchDesc = (TextView) findViewById(R.id.tv_search_desc1);
		tvClientCount = (TextView) findViewById(R.id.tv_client_count);
		tvGoodsCount = (TextView) findViewById(R.id.tv_goods_count);
		lvClientDetail = (XListView) findViewById(R.id.lv_client_detail);
		lvClientDetail.setPullLoadEnable(true);
		lvClientDetail.setPullRefreshEnable(true);
		lvClientDetail.setXListViewListener(this);
		lvClientDetail.setOnItemClickListener(this);

		initScreenData();
		ll_screen_view = (LinearLayout) findViewById(R.id.ll_screen_view);
		screenOutSideView = new ScreenOutSideView(mActivity);
		screenView = screenOutSideView.initView();
		screenOutSideView.setScreenSelected(this);
		screenOutSideView.putData(allData, screenValue);
		ll_screen_view.addView(screenView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f));
	}

	private void initData() {
		adapter = new BusinessOfPaymentListAdapter(mContext, dataAll, display);
		lvClientDetail.setAdapter(adapter);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		if (v.getId() == R.id.btn_ok) {
			isRefresh = false;
			// The account's "screen" assignment decides whether the search screen is opened in
			// mode "4" or "2".
			if (CtHelpApplication.getInstance().getAccountAssignment("screen")) {
				StartActivityManager.startBusinessOfPaymentScreen(mActivity, "4", seachMap, target_role_id);
			} else {
				StartActivityManager.startBusinessOfPaymentScreen(mActivity, "2", seachMap, target_role_id);
			}
		}
	}

	/**
	 * Builds the request from the fields and posts it; the callback updates header, totals, list
	 * and pull-load state, then advances page.
	 */
	public void getBusinessClientPage() {
		HashMap<String, String> map = new HashMap<String, String>();

		map.put("page", "" + page);
		map.put("display", display);
		map.put("target_role_id", target_role_id);
		map.put("goods_id", goods_id);
		map.put("year", year);
		map.put("month", month);
		map.put("screen_status", screen_status);
		map.put("search_text", search_text);
		map.put("custom_field_1", custom_field_1);
		map.put("custom_field_2", custom_field_2);
		map.put("custom_field_3", custom_field_3);
		map.put("custom_field_4", custom_field_4);
		map.put("custom_field_5", custom_field_5);
		map.put("custom_field_6", custom_field_6);
		// putAll lets filter values override the fixed fields with the same key, e.g. a filter
		// "year" of 2023 replaces the year field.
		if (this.screenValue != null && this.screenValue.keySet().size() != 0) {
			map.putAll(this.screenValue);
		}

		FastHttp.ajax(P2PSURL.BUSINESS_CLIENT_PAGE, map, new AjaxCallBack() {
			@Override
			public boolean stop(int what) {
				baseHandler.sendEmptyMessage(what);
				return false;
			}

			@Override
			public void callBack(ResponseEntity re) {
				// Both dialog variants are closed because either may have been shown before this
				// request.
				endDialog(false);
				endDialog(true);
				if (re.getStatus() == 0) {
					HashMap<String, Object> mapAll = JsonUtil.parseJsonFinal(re.getContentAsString(), mContext);
					if ("0".equals("" + mapAll.get("status"))) {
						HashMap<String, Object> mapData = (HashMap<String, Object>) mapAll.get("data");
						HashMap<String, String> mapRole = (HashMap<String, String>) mapData.get("targetRoleRow");
						// While frist is false the header text and shaixuanDescMap are rebuilt
						// from targetRoleRow; the year shown comes from the filter if present,
						// else the current year.
						if (!frist) {
							if (screenValue != null && screenValue.containsKey("year")) {
								tvSearchDesc.setText(mapRole.get("realname") + "/" + mapRole.get("role_description")
										+ " " + screenValue.get("year") + "年");
							} else {
								tvSearchDesc.setText(mapRole.get("realname") + "/" + mapRole.get("role_description")
										+ " " + Calendar.getInstance().get(Calendar.YEAR) + "年");
							}
							shaixuanDescMap.clear();
							shaixuanDescMap.put("realname", "" + mapRole.get("realname"));
							shaixuanDescMap.put("role_description", "" + mapRole.get("role_description"));
						}

						HashMap<String, Object> mapStatement = (HashMap<String, Object>) mapData.get("statement");
						tvClientCount.setText("" + mapStatement.get("client_count"));
						tvGoodsCount.setText("" + mapStatement.get("goods_count"));

						pageCount = "" + mapData.get("pageCount");
						// Example with pageCount 3: pages 1 and 2 append and keep load-more on,
						// page 3 appends and then turns it off; a request for page 4 lands in the
						// else branch and only turns load-more off.
						if (page <= Integer.parseInt(pageCount)) {
							// 防止重复加载
							if (!isloadmore) {
								dataAll.clear();
							}
							list = (ArrayList<HashMap<String, Object>>) mapData.get("clientPage");
							dataAll.addAll(list);
							lvClientDetail.setPullLoadEnable(true); // 设置能够上拉
							if (adapter != null) {
								adapter.notifyDataSetChanged();
							}
							if (page == Integer.parseInt(pageCount)) { // 如果加载了所有数据，则隐藏更多按钮
								lvClientDetail.setPullLoadEnable(false);
							}
						} else {
							// Past the last page: a fresh query empties the list and the view,
							// while a load-more leaves the shown rows alone.
							if (!isloadmore) {
								dataAll.clear();
								if (adapter != null) {
									adapter.notifyDataSetChanged();
								}
							}
							lvClientDetail.setPullLoadEnable(false);
						}

						// Incremented only on a status "0" reply, so the next load-more asks for
						// the following page; callers reset it to 1 for new queries.
						page++;
					} else {
						// 防止重复加载
						if (!isloadmore) {
							dataAll.clear();
						}
						lvClientDetail.setPullLoadEnable(false);
						HashMap<String, Object> mapData = (HashMap<String, Object>) mapAll.get("data");
						HashMap<String, String> mapRole = (HashMap<String, String>) mapData.get("targetRoleRow");
						HashMap<String, Object> mapStatement = (HashMap<String, Object>) mapData.get("statement");
						if (screenValue != null && screenValue.containsKey("year")) {
							tvSearchDesc.setText(mapRole.get("realname") + "/" + mapRole.get("role_description") + " "
									+ screenValue.get("year") + "年");
						} else {
							tvSearchDesc.setText(mapRole.get("realname") + "/" + mapRole.get("role_description") + " "
									+ Calendar.getInstance().get(Calendar.YEAR) + "年");
						}

						adapter.notifyDataSetChanged();
					}
					// Stops both refresh and load-more indicators whichever one started the
					// request.
					loadDone(lvClientDetail);
				} else {
					NetErrorEndDialog(true);
				}
			}
		});
	}

	@Override
	public void onRefresh() {
		// Only after a search result has been applied does a pull-to-refresh also drop all search
		// conditions and rebuild the header on the next reply.
		if (isRefresh) {
			screen_status = "";
			search_text = "";
			goods_id = "";
			year = "";
			month = "";
			isRefresh = false;
			seachMap.clear();
			frist = false;
		}
		page = 1;
		isloadmore = false;
		getBusinessClientPage();
	}

	@Override
	public void onLoadMore() {
		// page is not reset here; it already points past the last loaded page because the callback
		// increments it.
		isloadmore = true;
		getBusinessClientPage();
	}

	@SuppressLint("SimpleDateFormat")
	public void loadDone(XListView listView) {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Date curDate = new Date(System.currentTimeMillis());
		listView.stopRefresh();
		listView.stopLoadMore();
		listView.setRefreshTime(sdf.format(curDate));
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// position 包含列表头部，故减一
		StartActivityManager.startBusinessOfPaymentDetail(mActivity, "" + dataAll.get(position - 1).get("client_id"),
				year, goods_id);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled or failed child screens leave the current query untouched.
		if (resultCode != RESULT_OK)
			return;

		// Carries back all_data and screenValue, the same pair onScreenInside hands to the filter
		// screen; the bar is redrawn and the list reloaded from page 1.
		if (requestCode == 1113) {
			this.allData = (HashMap<String, Object>) data.getSerializableExtra("all_data");
			this.screenValue = (HashMap<String, String>) data.getSerializableExtra("screenValue");
			screenOutSideView.onRefresh(allData, screenValue);
			isloadmore = false;
			page = 1;
			getBusinessClientPage();
			return;
		}

		if (requestCode == 11003) {
			seachMap.clear();
			// The description starts from the cached role names and gains one clause per chosen
			// condition.
			String str = shaixuanDescMap.get("realname") + "/" + shaixuanDescMap.get("role_description");
			seachMap = (HashMap<String, String>) data.getSerializableExtra("seachMap");
			if (!Tools.isNull("" + seachMap.get("year"))) {
				str = str + " 时间：" + seachMap.get("year") + "/" + seachMap.get("month");
				year = seachMap.get("year");
				month = seachMap.get("month");
			} else {
				str = str + " " + Calendar.getInstance().get(Calendar.YEAR) + "年";
				// Without a chosen year the month is cleared while year keeps its current value.
				month = "";
			}
			if (!Tools.isNull("" + seachMap.get("goods_name"))) {
				str = str + " 产品：" + seachMap.get("goods_name") + " ";
				goods_id = seachMap.get("goods_id");
			} else {
				goods_id = "";
			}
			// Choosing "全部" adds no person clause but resets frist so the next reply rewrites the
			// header from targetRoleRow; target_role_id is taken in either case.
			if (!Tools.isNull("" + seachMap.get("realname"))) {
				if (!"全部".equals(seachMap.get("realname"))) {
					str = str + " 人员：" + seachMap.get("realname") + "/" + seachMap.get("role_description");
				} else {
					frist = false;
				}
				target_role_id = seachMap.get("target_role_id");
			}
			if (!Tools.isNull("" + seachMap.get("status"))) {
				str = str + " 回款状态：" + seachMap.get("paymentStatus");
			}
			// Maps the status label to its code, e.g. "实际 < 计划" sets screen_status to "2"; a
			// missing or unknown label leaves the previous code in place.
			if ("全部".equals(seachMap.get("paymentStatus"))) {
				screen_status = "";
			}
			if ("正常".equals(seachMap.get("paymentStatus"))) {
				screen_status = "4";
			}
			if ("实际 > 计划".equals(seachMap.get("paymentStatus"))) {
				screen_status = "1";
			}

			if ("实际 < 计划".equals(seachMap.get("paymentStatus"))) {
				screen_status = "2";
			}
			if ("未填报".equals(seachMap.get("paymentStatus"))) {
				screen_status = "3";
			}

			// Custom fields are only overwritten when the result supplies a value; an empty value
			// keeps the earlier one.
			if (!Tools.isNull(seachMap.get("custom_field_1"))) {
				custom_field_1 = seachMap.get("custom_field_1");
			}
			if (!Tools.isNull(seachMap.get("custom_field_2"))) {
				custom_field_2 = seachMap.get("custom_field_2");
			}
			if (!Tools.isNull(seachMap.get("custom_field_3"))) {
				custom_field_3 = seachMap.get("custom_field_3");
			}
			if (!Tools.isNull(seachMap.get("custom_field_4"))) {
				custom_field_4 = seachMap.get("custom_field_4");
			}
			if (!Tools.isNull(seachMap.get("custom_field_5"))) {
				custom_field_5 = seachMap.get("custom_field_5");
			}
			if (!Tools.isNull(seachMap.get("custom_field_6"))) {
				custom_field_6 = seachMap.get("custom_field_6");
			}

			showDialog(true, "");
			if (!"".equals(str)) {
				tvSearchDesc.setText(str);
			} else {
				seachMap.clear();
				isRefresh = true;
			}

			// Reloads from page 1 with the new conditions; isRefresh may still be false here, so
			// the conditions just set are kept for this request.
			onRefresh();

			// Set after the reload so a later pull-to-refresh clears these search conditions.
			isRefresh = true;

		}
	}

}
