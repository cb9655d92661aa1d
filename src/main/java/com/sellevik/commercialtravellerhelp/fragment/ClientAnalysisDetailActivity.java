/*
 * Shows a paged list of client sales rows for one class, role, goods item and month, narrowed by a
 * ScreenOutSideView filter panel. onCreate copies the caller's filter maps from the intent, builds
 * the panel and list in initView, then calls initData, which posts the query and fills goodsPages
 * in its callback. The fields page and goodsPages and the inherited isloadmore flag are shared
 * across calls. onRefresh and onScreenSelected reset page to 1 and clear isloadmore, so the next
 * response replaces the rows. onLoadMore keeps both, so the response is appended.
 */
package com.sellevik.commercialtravellerhelp.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.common.internet.AjaxCallBack;
import com.common.internet.FastHttp;
import com.common.internet.ResponseEntity;
import com.sellevik.commercialtravellerhelp.BaseActivity;
import com.sellevik.commercialtravellerhelp.CtHelpApplication;
import com.sellevik.commercialtravellerhelp.R;
import com.sellevik.commercialtravellerhelp.adapter.ClientAnalsisDetailAdapter;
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

public class ClientAnalysisDetailActivity extends BaseActivity implements
		ScreenOutSideView.ScreenSelected, XListView.IXListViewListener {

	private int page = 1;

	/**
	 * The adapter is built on this same list, so it is cleared and appended in place and never
	 * reassigned.
	 */
	private ArrayList<HashMap<String, Object>> goodsPages = new ArrayList<HashMap<String, Object>>();

	private XListView listview_client;
	private ClientAnalsisDetailAdapter adapter;
	private String mClass;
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

	private String target_role_id = CtHelpApplication.getInstance()
			.getUserInfo().getRole_id();
	/**
	 * Year and month are taken once, when the activity is built. Every request asks for that month
	 * unless screenValue supplies its own "year" or "month" key.
	 */
	private String year = "" + Calendar.getInstance().get(Calendar.YEAR);
	/**
	 * Calendar.MONTH counts from 0, hence the +1: January gives 0+1, sent as "1" with no leading
	 * zero.
	 */
	private String month = "" + (Calendar.getInstance().get(Calendar.MONTH) + 1);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_client_analysis_detail);
		// mClass must be read before initView, because initScreenData concatenates it into the
		// filter maps; a missing extra becomes the string "null" there.
		mClass = getIntent().getStringExtra("class");
		setTitle("终端分析");

		// This replaces the profile default, possibly with null; initData then falls back to the
		// user's role id when Tools.isNull reports it empty.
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

		// initView must run before initData, because the response callback uses listview_client
		// and adapter.
		initView();
		hideRight();
		showDialog(true, "");
		initData();
	}

	/**
	 * 初始化获取数据
	 */
	private void initData() {
		HashMap<String, String> param = new HashMap<String, String>();
		param.put("class", mClass);

		param.put(
				"target_role_id",
				Tools.isNull(target_role_id) ? CtHelpApplication.getInstance()
						.getUserInfo().getRole_id() : target_role_id);

		param.put("year", year);
		param.put("month", month);
		param.put("goods_id", getIntent().getStringExtra("goods_id"));
		param.put("page", page + "");
		param.put("select", "1");
		// screenValue is added last, so a filter key named like a fixed parameter, such as "page"
		// or "year", replaces that parameter's value.
		if (screenValue != null && screenValue.keySet().size() != 0) {
			param.putAll(screenValue);
		}
		FastHttp.ajax(P2PSURL.PHONE_FLOW_CLIENT_SALE_INFO, param,
				new AjaxCallBack() {

					@Override
					public void callBack(ResponseEntity res) {
						endDialog(true);
						// On a transport failure the rows, page and load-more state stay as they
						// were, and only the indicators stop.
						if (res.getStatus() != 0) {
							NetErrorEndDialog(true);
							loadDone();
						} else {
							HashMap<String, Object> map = JsonUtil
									.parseJsonFinal(res.getContentAsString(),
											mContext);
							if ("0".equals(map.get("status") + "")) {

								// On a first page or a refresh, the old rows are dropped as soon
								// as the status is 0, even if the response then has no sale_list.
								if (!isloadmore) {
									goodsPages.clear();

								}

								findViewById(R.id.ll_nodata).setVisibility(
										View.GONE);
								HashMap<String, Object> data = (HashMap<String, Object>) map
										.get("data");
								ArrayList<HashMap<String, Object>> pages = (ArrayList<HashMap<String, Object>>) data
										.get("sale_list");
								// If the response has no sale_list, this returns after redrawing
								// the list and stopping the refresh or load-more indicator.
								if (pages == null) {
									adapter.notifyDataSetChanged();
									loadDone();
									return;
								}
								findViewById(R.id.ll_nodata).setVisibility(
										View.GONE);
								// With pageCount 3, pages 1 and 2 append rows and keep load-more
								// on. Page 3 appends and turns it off, and a page above 3 adds
								// nothing and turns it off.
								if (page <= Integer.parseInt(data
										.get("pageCount") + "")) {
									if (!isloadmore) {
										goodsPages.clear();
									}
									goodsPages.addAll(pages);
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
								// page advances only after rows arrive, so onLoadMore, which
								// leaves page alone, asks for the next one.
								page += 1;
							} else {
								// The no-data view and the emptied list apply only to a first page
								// or a refresh; during load-more the rows already shown stay.
								if (!isloadmore) {
									findViewById(R.id.ll_nodata).setVisibility(
											View.VISIBLE);
									goodsPages.clear();
								}
								adapter.notifyDataSetChanged();
								listview_client.setPullLoadEnable(false);
								ToastHelper.show(mActivity, map.get("msg") + "");
								loadDone();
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
		adapter = new ClientAnalsisDetailAdapter(mContext, goodsPages);
		listview_client.setAdapter(adapter);
		listview_client.setPullLoadEnable(true);
		listview_client.setPullRefreshEnable(true);
		listview_client.setXListViewListener(this);
	}

	/* 筛选的处理部分开始 */

	// 对筛选部分的初始赋值
	public void initScreenData() {
		// 1.参数设置，各页面是否显示该筛选项
		functionMap.put("isNeedTime", true);
		functionMap.put("isHaveAndNo", true);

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
		// putAll merges: earlier choices stay unless the new selection sends the same key.
		allData.putAll(screenData);
		screenValue.putAll(screenSelectedValue);
		isloadmore = false;
		page = 1;
		initData();
	}

	@Override
	public void onScreenInside() {

	}

	/* 筛选的处理部分结束 */

	@Override
	public void onRefresh() {
		// The maps are emptied in place, which drops the intent's filters and the screenList and
		// functionMap entries. Whatever screenOutSideView.onRefresh puts back into these same
		// instances is what the next request sends.
		allData.clear();
		screenValue.clear();
		screenOutSideView.onRefresh(allData, screenValue);
		page = 1;
		isloadmore = false;
		initData();
	}

	@Override
	public void onLoadMore() {
		isloadmore = true;
		initData();
	}
}
