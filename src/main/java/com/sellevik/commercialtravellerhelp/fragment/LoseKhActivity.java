/*
 * Shows a paged list of suspected lost clients for one role, fetched from the server and narrowed
 * by a filter panel. onCreate reads the menu class, target role, saved filter data and current
 * selections from the intent, builds the views, then asks for page 1 through initData. Each
 * response either replaces or appends rows in client_lists, which LoseAdapter shares, and then
 * advances page. Pull-to-refresh, a new filter choice and load-more each set page and isloadmore
 * and then call initData again. allData and screenValue are shared with ScreenOutSideView, which
 * reads them and fills them in.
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
import com.sellevik.commercialtravellerhelp.adapter.LoseAdapter;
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

public class LoseKhActivity extends BaseActivity implements ScreenOutSideView.ScreenSelected, XListView.IXListViewListener {

	private String mClass;// 表示菜单

	private LinearLayout ll_screen_view;

	private ScreenOutSideView screenOutSideView;

	private View screenView;// 遮罩层上的view

	private XListView listview_client;

	private LoseAdapter adapter;

	/**
	 * onCreate overwrites this with the intent extra, which may be null; initData then falls back
	 * to the current user's role id.
	 */
	private String target_role_id = CtHelpApplication.getInstance().getUserInfo().getRole_id();// 表示选择的用户id,没有就为自己

	private String year = "" + Calendar.getInstance().get(Calendar.YEAR);// 填入当前年份

	private String month = "" + (Calendar.getInstance().get(Calendar.MONTH) + 1);// 填入当前月份

	private ArrayList<HashMap<String, Object>> client_lists = new ArrayList<HashMap<String, Object>>();

	/**
	 * 1-based page number for the next request. It goes up after each page that returns a list and
	 * is reset to 1 on refresh or when a new filter is chosen.
	 */
	private int page = 1;// 页数

	/**
	 * Holds screenList and functionMap, plus screenValue when the intent brought one, and is
	 * handed to ScreenOutSideView.
	 */
	public HashMap<String, Object> allData = new HashMap<String, Object>();// 传递的数据集合

	public HashMap<String, String> screenValue = new HashMap<String, String>();// 传入的筛选数据

	HashMap<String, Boolean> functionMap = new HashMap<String, Boolean>();

	private HashMap<String, Object> RoleList = new HashMap<String, Object>();// 责任人控制//对应显示

	private HashMap<String, Object> TimeList = new HashMap<String, Object>();// 时间控制//对应显示

	private HashMap<String, Object> GoodsList = new HashMap<String, Object>();// 商品控制//对应显示

	private HashMap<String, Object> screenList = new HashMap<String, Object>();// 筛选初始化数据

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_lose_kh);
		setTitle("疑似流失客户分析");
		hideRight();
		mClass = getIntent().getStringExtra("class");// 界面标识//取出
		target_role_id = getIntent().getStringExtra("target_role_id");// 拿到传过来的目标ID
		// The unchecked cast assumes the sender put a HashMap of this type; an absent or empty map
		// leaves the defaults in place.
		HashMap<String, Object> tempalldata = (HashMap<String, Object>) getIntent().getSerializableExtra("allData");
		if (tempalldata != null && tempalldata.size() != 0) {
			allData.putAll(tempalldata);
		}
		HashMap<String, String> tempvalue = (HashMap<String, String>) getIntent().getSerializableExtra("screenValue");
		if (tempvalue != null && tempvalue.size() != 0) {
			screenValue.putAll(tempvalue);
			// The same screenValue instance is stored, so later changes to it are visible through
			// allData.
			allData.put("screenValue", screenValue);
		}
		// initView has to run before initData, because the response callback uses adapter and
		// listview_client.
		initView();
		showDialog(true, "");
		initData();
	}

	private void initData() {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("class", mClass);
		// 当其他人的时候填入对方的id//否则填入自己的id
		params.put("target_role_id", Tools.isNull(target_role_id) ? CtHelpApplication.getInstance().getUserInfo().getRole_id() : target_role_id);
		params.put("goods_id", getIntent().getStringExtra("goods_id"));
		params.put("page", page + "");
		// The request always asks for select_month 3, and the year and month filters are removed
		// below, so they are never sent.
		params.put("select_month", "3");
		if (screenValue != null && screenValue.keySet().size() != 0) {// 填入筛选
			// This removes year and month from screenValue itself, so they also disappear from the
			// map the filter panel holds.
			if (screenValue.containsKey("year")) {
				screenValue.remove("year");
			}
			if (screenValue.containsKey("month")) {
				screenValue.remove("month");
			}
			params.putAll(screenValue);
		}
		FastHttp.ajax(P2PSURL.PHONE_FLOW_LOSS_CLIENT, params, new AjaxCallBack() {
			@Override
			public void callBack(ResponseEntity r) {
				endDialog(true);
				// Status 0 here is the transport result; the server's own status inside the JSON
				// is checked next.
				if (r.getStatus() == 0) {
					HashMap<String, Object> maps = JsonUtil.parseJsonFinal(r.getContentAsString(), mContext);
					if ("0".equals(maps.get("status") + "")) {// 请求结果返回的是有数据
						if (!isloadmore)
							client_lists.clear();// 不是加载更多才清理掉
						HashMap<String, Object> data = (HashMap<String, Object>) maps.get("data");
						ArrayList<HashMap<String, Object>> lists = (ArrayList<HashMap<String, Object>>) data.get("client_list");
						// A missing list redraws the list and stops the refresh or load-more
						// indicator, and page does not advance.
						if (lists == null) {// 没有列表数据时直接结束
							adapter.notifyDataSetChanged();
							loadDone();
							return;
						}
						findViewById(R.id.ll_nodata).setVisibility(View.GONE);// 控制显示

						// Example with pageCount 3: pages 1 and 2 append rows and keep load-more
						// on, and page 3 appends and turns it off. A later page 4 would append
						// nothing. page is incremented in every case.
						if (page <= Integer.parseInt(data.get("pageCount") + "")) {
							if (!isloadmore)
								client_lists.clear();// 不是加载更多才清理掉
							client_lists.addAll(lists);
							listview_client.setPullLoadEnable(true);
							if (page == Integer.parseInt(data.get("pageCount") + ""))
								listview_client.setPullLoadEnable(false);// 已是最后一页
						} else {
							listview_client.setPullLoadEnable(false);
						}
						adapter.notifyDataSetChanged();
						loadDone(); // 刷新完成
						page++;
					} else {
						// For a first page or a refresh, a non-zero server status empties the list
						// and shows the no-data view, while a failed load-more keeps the rows
						// already loaded. In both cases load-more is disabled and the server's msg
						// is shown.
						HashMap<String, Object> data = (HashMap<String, Object>) maps.get("data");
						if (!isloadmore) {
							findViewById(R.id.ll_nodata).setVisibility(View.VISIBLE);// 控制显示
							client_lists.clear();
						}
						adapter.notifyDataSetChanged();
						listview_client.setPullLoadEnable(false);
						ToastHelper.show(mActivity, "" + maps.get("msg"));
						loadDone();
					}
				} else {
					// Even on a transport failure, loadDone stops the indicators so the list does
					// not stay in its loading state.
					NetErrorEndDialog(true);
					loadDone();
				}
			}

			@Override
			public boolean stop(int errorCode) {
				// The error code is forwarded to the base activity's handler, and false is
				// returned to FastHttp.
				baseHandler.sendEmptyMessage(errorCode);
				return false;
			}
		});
	}

	/**
	 * Called on every response path to stop both XListView indicators and stamp the refresh time
	 * with the current moment.
	 */
	public void loadDone() {
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Date curDate = new Date();
		listview_client.stopRefresh();
		listview_client.stopLoadMore();
		listview_client.setRefreshTime(format.format(curDate));
	}

	private void initView() {
		// 筛选区域
		ll_screen_view = (LinearLayout) findViewById(R.id.ll_screen_view);
		// initScreenData must run before putData, so that the panel receives screenList and
		// functionMap through allData.
		initScreenData();
		screenOutSideView = new ScreenOutSideView(mActivity);
		screenView = screenOutSideView.initView();
		// The panel's ll_screen is hidden and isShowSx is cleared, yet the activity still
		// registers as ScreenSelected to receive filter choices.
		screenOutSideView.ll_screen.setVisibility(View.GONE);// 影藏掉
		screenOutSideView.isShowSx = false;
		screenOutSideView.setScreenSelected(this);
		screenOutSideView.putData(allData, screenValue);
		ll_screen_view.addView(screenView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
		listview_client = (XListView) findViewById(R.id.listview_client);
		adapter = new LoseAdapter(mContext, client_lists);
		listview_client.setAdapter(adapter);
		listview_client.setXListViewListener(this);
	}

	/**
	 * <p>
	 * Title: initScreenData
	 * </p>
	 * <p>
	 * Description: 初始化显示筛选的顺序
	 * </p>
	 * 
	 */
	public void initScreenData() {
		// These flags and settings reach ScreenOutSideView through allData under the screenList
		// and functionMap keys; that view decides what they mean.
		functionMap.put("isLaterMonth", true);
		RoleList.put("class", "" + mClass);
		RoleList.put("display", "8");
		functionMap.put("isNeedGoods", true);
		functionMap.put("isNeedGoodsSigle", true);
		screenList.put("class", "" + mClass);
		screenList.put("contorl", "1");
		screenList.put("display", "8");
		screenList.put("is_screen", "1");
		screenList.put("isMonth", true);
		allData.put("screenList", screenList);
		allData.put("functionMap", functionMap);
	}
	
	@Override
	public void onScreenInside() {
		
	}

	@Override
	public void onScreenSelected(HashMap<String, Object> datas, HashMap<String, String> screen) {
		// New choices are merged into the existing maps rather than replacing them, and the list
		// restarts from page 1 with its rows replaced.
		allData.putAll(datas);// ////加入新的数据
		screenValue.putAll(screen);
		page = 1;
		isloadmore = false;
		initData();
	}

	@Override
	public void onRefresh() {// 清理数据
		// Refresh drops every filter and lets the panel reset itself against the emptied maps
		// before page 1 is requested again.
		allData.clear();
		screenValue.clear();
		screenOutSideView.onRefresh(allData, screenValue);
		page = 1;
		isloadmore = false;
		initData();
	}

	@Override
	public void onLoadMore() {
		// page keeps the value set by the last successful load, so the next page is requested and
		// its rows are appended.
		isloadmore = true;
		initData();
	}
}
