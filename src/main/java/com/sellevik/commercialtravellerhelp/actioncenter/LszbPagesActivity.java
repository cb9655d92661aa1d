/*
 * Shows a paged, pull-to-refresh list of chain headquarters fetched from the server, lets the user
 * pick entries, and returns the picks as the activity result. onCreate builds the screen panel and
 * list, then initData requests the current page. The callback either replaces or appends rows
 * depending on isloadmore, then advances page. onRefresh resets page and filters before reloading,
 * while onLoadMore keeps the rows already shown.
 */
package com.sellevik.commercialtravellerhelp.actioncenter;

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
import com.sellevik.commercialtravellerhelp.adapter.LszbAdapter;
import com.sellevik.commercialtravellerhelp.filter.ScreenOutSideView;
import com.sellevik.commercialtravellerhelp.utils.JsonUtil;
import com.sellevik.commercialtravellerhelp.utils.P2PSURL;
import com.sellevik.commercialtravellerhelp.view.ToastHelper;
import com.sellevik.commercialtravellerhelp.view.XListView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

/**
 * 连锁页面
 */
public class LszbPagesActivity extends BaseActivity implements
		ScreenOutSideView.ScreenSelected, XListView.IXListViewListener {
	private XListView lv_chain;
	private ArrayList<HashMap<String, Object>> chainPages = new ArrayList<HashMap<String, Object>>();
	/**
	 * Next page to request; starts at 1 and only advances after a response with status "0", so a
	 * failed request retries the same page.
	 */
	private int page = 1;
	private LszbAdapter adapter;
	private ScreenOutSideView screenOutSideView;
	private View screenView;
	private LinearLayout ll_screen_view;
	HashMap<String, Object> allData = new HashMap<String, Object>();
	HashMap<String, String> screenValue = new HashMap<String, String>();
	HashMap<String, Boolean> functionMap = new HashMap<String, Boolean>();
	private HashMap<String, Object> OtherList = new HashMap<String, Object>();
	private HashMap<String, Object> TimeList = new HashMap<String, Object>();
	private HashMap<String, Object> GoodsList = new HashMap<String, Object>();
	private HashMap<String, Object> screenList = new HashMap<String, Object>();
	private ArrayList<HashMap<String, Object>> goodsPages = new ArrayList<HashMap<String, Object>>();
	ArrayList<HashMap<String, Object>> goodsLists = new ArrayList<HashMap<String, Object>>();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_lszb_pages);
		setTitle("连锁总部");
		setRight("确定", new TitleClick() {

			@Override
			public void onRightClick(View view) {
				// An empty selection shows a toast and keeps the activity open; otherwise the
				// adapter's saveMap is returned under the "saveMap" extra.
				if (adapter.saveMap != null) {
					if (adapter.saveMap.size() == 0) {
						ToastHelper.show(mContext, "请选择连锁总部");
						return;
					}
					Intent intent = new Intent();
					intent.putExtra("saveMap", adapter.saveMap);
					setResult(RESULT_OK, intent);
					finish();
				}
			}
		});
		initView();
		showDialog(true, "");
		initData();

	}

	private void initData() {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("class", "1");
		map.put("page", page + "");
		map.put("client_type", "6");
		map.put("target_role_id", CtHelpApplication.getInstance().getUserInfo()
				.getRole_id());
		// screenValue is merged after the fixed parameters, so a filter key with the same name
		// replaces the fixed value.
		if (screenValue != null && screenValue.keySet().size() != 0) {
			map.putAll(screenValue);
		}
		FastHttp.ajax(P2PSURL.CLIENT_PAGE, map, new AjaxCallBack() {

			@Override
			public boolean stop(int errorNo) {
				return false;
			}

			@Override
			public void callBack(ResponseEntity re) {
				endDialog(true);
				endDialog(false);
				if (re.getStatus() == 0) {
					HashMap<String, Object> map = JsonUtil.parseJsonFinal(
							re.getContentAsString(), mContext);
					if ("0".equals(map.get("status") + "")) {
						HashMap<String, Object> data = (HashMap<String, Object>) map
								.get("data");
						ArrayList<HashMap<String, Object>> pages = (ArrayList<HashMap<String, Object>>) data
								.get("clientPage");
						if (pages == null) {
							return;
						}
						// With pageCount 3: pages 1 and 2 keep load-more enabled, page 3 appends
						// its rows and then disables it, and a request for page 4 adds nothing.
						if (page > Integer.parseInt(data.get("pageCount")
								+ "")) {
							lv_chain.setPullLoadEnable(false);
						} else {
							// 加载更多
							if (!isloadmore) {
								// A refresh or first load replaces the list instead of appending
								// to it.
								chainPages.clear();
							}
							chainPages.addAll(pages);
							lv_chain.setPullLoadEnable(true);
							if (page == Integer.parseInt(data.get("pageCount")
									+ "")) {
								lv_chain.setPullLoadEnable(false);
							}
						}
						adapter.notifyDataSetChanged();

						loadDone();
						// page advances even when nothing was appended because page exceeded
						// pageCount.
						page++;
					} else {
						// On a server error, a fresh load clears stale rows, while a load-more
						// keeps the rows already shown.
						if (!isloadmore) {
							chainPages.clear();
							adapter.notifyDataSetChanged();
						}
						ToastHelper.show(mContext, map.get("msg") + "");
						loadDone();
					}
				} else {
					NetErrorEndDialog(true);
					loadDone();
				}

			}
		});

	}

	/**
	 * 加载完成
	 */
	public void loadDone() {
		// Both indicators are stopped whichever one started the request, and the refresh label
		// shows the local time of completion.
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Date nowTime = new Date();
		lv_chain.stopRefresh();
		lv_chain.stopLoadMore();
		lv_chain.setRefreshTime(df.format(nowTime));
	}

	private void initView() {
		ll_screen_view = (LinearLayout) findViewById(R.id.ll_screen_view);
		// Must run before putData below, since it fills allData with screenList and functionMap.
		initScreenData();
		screenOutSideView = new ScreenOutSideView(mActivity);
		screenView = screenOutSideView.initView();

		screenOutSideView.llLayout.setVisibility(View.GONE);
		screenOutSideView.setScreenSelected(this);
		screenOutSideView.putData(allData, screenValue);
		ll_screen_view.addView(screenView, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT, 1));
		lv_chain = (XListView) findViewById(R.id.listview_good);

		adapter = new LszbAdapter(mContext, chainPages);
		
		// Selections passed in by the caller are copied into the adapter before it is attached, so
		// earlier picks appear already checked.
		if (getIntent().getSerializableExtra("saveMap") != null) {
			adapter.saveMap.putAll((HashMap<String, Object>)getIntent().getSerializableExtra("saveMap"));
		}
		lv_chain.setAdapter(adapter);
		lv_chain.setXListViewListener(this);
	}

	/**
	 * 初始化筛选数据
	 */
	public void initScreenData() {
		functionMap.clear();
		functionMap.put("isNeedGoods", true);
		functionMap.put("isNeedGoodsSigle", true);
		functionMap.put("isLevel", true);
		functionMap.put("isWarning", true);
		
		screenList.put("class", "3");
		screenList.put("contorl", "1");
		allData.put("screenList", screenList);
		allData.put("functionMap", functionMap);

	}
	
	@Override
	public void onScreenSelected(HashMap<String, Object> allData,
			HashMap<String, String> screenData) {
	}
	

	@Override
	public void onScreenInside() {
	}

	@Override
	public void onRefresh() {
		// The filter maps are emptied before being passed to the screen view, so the request that
		// follows carries no screen filters.
		allData.clear();
		screenValue.clear();
		screenOutSideView.onRefresh(allData, screenValue);
		page = 1;
		isloadmore = false;
		initData();
	}

	@Override
	public void onLoadMore() {
		// page is left at its current value, so the next page is requested and its rows are
		// appended.
		isloadmore = true;
		initData();
	}

}
