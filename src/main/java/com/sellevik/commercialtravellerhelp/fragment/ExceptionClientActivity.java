/*
 * Lists clients flagged as possibly abnormal for one class, role, goods item and month, with
 * paging, a filter panel and a max/min threshold pair. The "设置" title button opens
 * MaxMinSettingActivity with the current max and min. Its result arrives in onActivityResult,
 * which reloads from page 1. initData sends max and min with every request, and the response
 * callback overwrites them with the server's values. page, client_lists and the inherited
 * isloadmore flag are shared by the refresh, filter, load-more and response paths. Resets replace
 * the rows, and load-more appends them.
 */
package com.sellevik.commercialtravellerhelp.fragment;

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
import com.sellevik.commercialtravellerhelp.adapter.ExceptionClientAdapter;
import com.sellevik.commercialtravellerhelp.filter.ScreenOutSideView;
import com.sellevik.commercialtravellerhelp.utils.JsonUtil;
import com.sellevik.commercialtravellerhelp.utils.P2PSURL;
import com.sellevik.commercialtravellerhelp.utils.Tools;
import com.sellevik.commercialtravellerhelp.view.ToastHelper;
import com.sellevik.commercialtravellerhelp.view.XListView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

public class ExceptionClientActivity extends BaseActivity implements
		XListView.IXListViewListener, ScreenOutSideView.ScreenSelected {
	private XListView listview_client;
	private ExceptionClientAdapter adapter;
	private String mClass;

	private String target_role_id = CtHelpApplication.getInstance()
			.getUserInfo().getRole_id();
	private String year = "" + Calendar.getInstance().get(Calendar.YEAR);
	private String month = "" + (Calendar.getInstance().get(Calendar.MONTH) + 1);
	private ArrayList<HashMap<String, Object>> client_lists = new ArrayList<HashMap<String, Object>>();
	/**
	 * This is the 1-based next page to request. It advances only after a response that carries
	 * client_list, so a failed load-more retries the same page.
	 */
	private int page = 1;
	/**
	 * These thresholds are sent as "max" and "min". They are empty on the first request, then
	 * replaced by the server's values or by the settings screen's result.
	 */
	private String max = "";
	private String min = "";

	/*
	 * 筛选的数据部分开始
	 */

	private ScreenOutSideView screenOutSideView;
	// 筛选的view
	private View screenView;
	private LinearLayout ll_screen_view;
	// 筛选的数据map
	public HashMap<String, Object> allData = new HashMap<String, Object>();
	public HashMap<String, String> screenValue = new HashMap<String, String>();

	HashMap<String, Boolean> functionMap = new HashMap<String, Boolean>();

	private HashMap<String, Object> RoleList = new HashMap<String, Object>();
	private HashMap<String, Object> TimeList = new HashMap<String, Object>();
	private HashMap<String, Object> GoodsList = new HashMap<String, Object>();
	private HashMap<String, Object> screenList = new HashMap<String, Object>();

	/*
	 * 筛选的数据部分结束
	 */

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_exception_client);

		setTitle("疑似异常客户分析");

		setRight("设置", new TitleClick() {

			@Override
			public void onRightClick(View view) {
				Intent intent = new Intent(mContext,
						MaxMinSettingActivity.class);
				intent.putExtra("max", max);
				intent.putExtra("min", min);
				// 515 is the request code that onActivityResult checks to pick up the edited
				// values.
				startActivityForResult(intent, 515);

			}
		});
		mClass = getIntent().getStringExtra("class");
		// This replaces the profile default, possibly with null; initData falls back to the user's
		// role id when Tools.isNull reports it empty.
		target_role_id = getIntent().getStringExtra("target_role_id");

		// 筛选的数据
		HashMap<String, Object> datas = (HashMap<String, Object>) getIntent()
				.getSerializableExtra("allData");
		if (datas != null && datas.size() != 0) {
			allData.putAll(datas);
		}
		// 筛选的条件
		HashMap<String, String> screens = (HashMap<String, String>) getIntent()
				.getSerializableExtra("screenValue");
		if (screens != null && screens.size() != 0) {
			screenValue.putAll(screens);
			allData.put("screenValue", screenValue);
		}

		// initView must come before initData, because the response callback uses listview_client
		// and adapter.
		initView();
		showDialog(true, "");
		initData();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled settings screen changes nothing and triggers no reload, and data is read
		// only after RESULT_OK.
		if (resultCode != RESULT_OK) {
			return;
		}
		if (requestCode == 515) {
			max = data.getStringExtra("max");
			min = data.getStringExtra("min");
			// New thresholds restart the list, so the response replaces the rows instead of
			// appending them.
			page = 1;
			isloadmore = false;
			initData();
		}
	}

	private void initData() {

		HashMap<String, String> param = new HashMap<String, String>();
		param.put("class", mClass);
		param.put(
				"target_role_id",
				Tools.isNull(target_role_id) ? CtHelpApplication.getInstance()
						.getUserInfo().getRole_id() : target_role_id);
		param.put("goods_id", getIntent().getStringExtra("goods_id"));
		param.put("page", page + "");
		param.put("year", year);
		param.put("month", month);
		param.put("max", max);
		param.put("min", min);
		// screenValue is added last, so a filter key named like a fixed parameter, such as "max"
		// or "page", replaces that parameter's value.
		if (screenValue != null && screenValue.keySet().size() != 0) {
			param.putAll(screenValue);
		}
		FastHttp.ajax(P2PSURL.PHONE_FLOW_EXCEPTION_CLIENT, param,
				new AjaxCallBack() {

					@Override
					public void callBack(ResponseEntity res) {
						endDialog(true);
						// On a transport failure the rows, page, thresholds and load-more state
						// stay as they were.
						if (res.getStatus() != 0) {
							NetErrorEndDialog(true);
							loadDone();
						} else {
							HashMap<String, Object> map = JsonUtil
									.parseJsonFinal(res.getContentAsString(),
											mContext);
							if ("0".equals(map.get("status") + "")) {
								// On a first page or a refresh, the old rows are dropped once the
								// status is 0, even if client_list then turns out to be absent.
								if (!isloadmore) {
									client_lists.clear();
								}
								HashMap<String, Object> data = (HashMap<String, Object>) map
										.get("data");
								ArrayList<HashMap<String, Object>> pages = (ArrayList<HashMap<String, Object>>) data
										.get("client_list");
								// With no client_list in the response, this returns before the
								// max/min update, after redrawing the list and stopping the
								// refresh indicator.
								if (pages == null) {
									adapter.notifyDataSetChanged();
									loadDone();
									return;
								}
								// Concatenating with "" turns a missing key into the string
								// "null", which is then sent back as the threshold and shown by
								// the settings screen.
								max = data.get("max") + "";
								min = data.get("min") + "";
								findViewById(R.id.ll_nodata).setVisibility(
										View.GONE);
								// With pageCount 2, page 1 appends rows and keeps load-more on.
								// Page 2 appends and turns it off, and page 3 adds nothing and
								// turns it off.
								if (page <= Integer.parseInt(data
										.get("pageCount") + "")) {
									if (!isloadmore) {
										client_lists.clear();
									}
									client_lists.addAll(pages);
									listview_client.setPullLoadEnable(true);
									if (page == Integer.parseInt(data
											.get("pageCount") + "")) {
										listview_client.setPullLoadEnable(false);
									}
								} else {
									listview_client.setPullLoadEnable(false);
								}
								adapter.notifyDataSetChanged();
								loadDone();
								// page advances after the rows are added, so onLoadMore, which
								// leaves page alone, fetches the following page.
								page += 1;
							} else {

								// Even on a non-zero status the thresholds are refreshed from
								// data. The no-data view and the emptied list apply only to a
								// first page or a refresh.
								loadDone();
								HashMap<String, Object> data = (HashMap<String, Object>) map
										.get("data");
								max = data.get("max") + "";
								min = data.get("min") + "";

								if (!isloadmore) {
									findViewById(R.id.ll_nodata).setVisibility(
											View.VISIBLE);
									client_lists.clear();
								}
								adapter.notifyDataSetChanged();
								listview_client.setPullLoadEnable(false);
								ToastHelper.show(mActivity, map.get("msg") + "");
							}
						}
					}

					@Override
					public boolean stop(int tag) {
						return false;
					}
				});
	}

	/**
	 * Ends whichever of the pull-to-refresh and load-more animations is running, and stamps the
	 * header with the current time.
	 */
	public void loadDone() {
		SimpleDateFormat formatter = new SimpleDateFormat(
				"yyyy-MM-dd HH:mm:ss");
		Date curDate = new Date(System.currentTimeMillis());// 获取当前时间
		String str = formatter.format(curDate);
		listview_client.stopRefresh();// 去除下拉刷新
		listview_client.stopLoadMore();// 去除加载更多
		listview_client.setRefreshTime(str);
	}

	private void initView() {
		ll_screen_view = (LinearLayout) this.findViewById(R.id.ll_screen_view);
		// 筛选数据的初始化
		initScreenData();
		// 筛选数据的view填充
		this.screenOutSideView = new ScreenOutSideView(mActivity);
		this.screenView = this.screenOutSideView.initView();
		screenOutSideView.ll_screen.setVisibility(View.GONE);
		this.screenOutSideView.isShowSx = false;
		this.screenOutSideView.setScreenSelected(this);
		this.screenOutSideView.putData(allData, screenValue);
		ll_screen_view.addView(this.screenView, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT, 1));

		listview_client = (XListView) findViewById(R.id.listview_client);
		adapter = new ExceptionClientAdapter(mContext, client_lists);
		// The adapter receives mClass as well as the shared client_lists, which it reads in place.
		adapter.setClass(mClass);
		listview_client.setAdapter(adapter);
		listview_client.setXListViewListener(this);
	}

	/* 筛选的处理部分开始 */

	// 对筛选部分的初始赋值
	public void initScreenData() {
		// 1.参数设置，各页面是否显示该筛选项
		functionMap.put("isNeedTime", true);

		// 2.显示所需要显示的筛选项
		// 1.2 角色选择设置参数
		RoleList.put("class", mClass + "");
		RoleList.put("display", "8");

		functionMap.put("isNeedGoods", true);
		functionMap.put("isNeedGoodsSigle", true);

		// 4.组装好筛选的其他设置
		screenList.put("class", mClass + "");
		screenList.put("contorl", "1");
		screenList.put("display", "8");
		screenList.put("is_screen", "1");
		screenList.put("isMonth", true);
		// This runs before putData in initView, so the panel sees these entries.
		allData.put("screenList", screenList);
		allData.put("functionMap", functionMap);

	}

	/**
	 * 筛选后存储筛选数据和传回参数
	 * 
	 */
	@Override
	public void onScreenSelected(HashMap<String, Object> screenData,
			HashMap<String, String> screenSelectedValue) {
		// The maps merge, so earlier choices stay unless the new selection sends the same key; max
		// and min are kept.
		allData.putAll(screenData);
		screenValue.putAll(screenSelectedValue);
		page = 1;
		isloadmore = false;
		initData();
	}

	@Override
	public void onScreenInside() {

	}

	/* 筛选的处理部分结束 */

	@Override
	public void onRefresh() {
		// The maps are emptied in place, which drops the intent's filters and the screenList and
		// functionMap entries. What screenOutSideView.onRefresh refills is what the next request
		// sends, and max and min are kept.
		allData.clear();
		screenValue.clear();
		screenOutSideView.onRefresh(allData, screenValue);
		page = 1;
		isloadmore = false;
		initData();
	}

	@Override
	public void onLoadMore() {
		// page already points past the last page loaded, so it is not reset here.
		isloadmore = true;
		initData();

	}
}
