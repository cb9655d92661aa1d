/*
 * Shows a paged, filterable list of terminals for the current role and returns the tapped one to
 * the caller. initView builds the filter view and the list and hands the filter view allData and
 * screenValue, which initScreenData fills first. initData posts the page number, fixed flags and
 * any filter values, and its callback replaces or appends rows depending on isloadmore.
 * Pull-to-refresh clears the filters and restarts at page 1, a new filter choice restarts at page
 * 1 but keeps the filters, and load-more requests the next page.
 */
package com.sellevik.commercialtravellerhelp.activity.illness;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.common.internet.AjaxCallBack;
import com.common.internet.FastHttp;
import com.common.internet.ResponseEntity;
import com.sellevik.commercialtravellerhelp.BaseActivity;
import com.sellevik.commercialtravellerhelp.CtHelpApplication;
import com.sellevik.commercialtravellerhelp.R;
import com.sellevik.commercialtravellerhelp.adapter.IllClientAdapter;
import com.sellevik.commercialtravellerhelp.filter.ScreenOutSideView;
import com.sellevik.commercialtravellerhelp.utils.JsonUtil;
import com.sellevik.commercialtravellerhelp.utils.P2PSURL;
import com.sellevik.commercialtravellerhelp.view.ToastHelper;
import com.sellevik.commercialtravellerhelp.view.XListView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

public class ClientPageActivity extends BaseActivity implements
		ScreenOutSideView.ScreenSelected, XListView.IXListViewListener, AdapterView.OnItemClickListener {
	private XListView xlv;
	/**
	 * Next page to request; reset to 1 for a refresh or new filters and advanced only after a page
	 * has been processed.
	 */
	private int page = 1;
	private ArrayList<HashMap<String, Object>> clientPages = new ArrayList<HashMap<String, Object>>();
	private IllClientAdapter adapter;
	private LinearLayout ll_screen_view;
	private View screenView;
	private ScreenOutSideView screenOutSideView;
	/**
	 * Shared with ScreenOutSideView; it bundles screenValue, screenList and functionMap so the
	 * filter view can read and change them.
	 */
	public HashMap<String, Object> allData = new HashMap<String, Object>();
	public HashMap<String, Object> allData1 = new HashMap<String, Object>();// 新获取的筛选条件
	public HashMap<String, String> screenValue = new HashMap<String, String>();
	HashMap<String, Boolean> functionMap = new HashMap<String, Boolean>();
	// 初始化数据,地区，渠道，指标，员工,时间
	private HashMap<String, Object> RoleList = new HashMap<String, Object>();// 搜有的职权员工信息
	private HashMap<String, Object> TimeList = new HashMap<String, Object>();// 时间
	private HashMap<String, Object> GoodsList = new HashMap<String, Object>();// 产品指标
	private HashMap<String, Object> screenList = new HashMap<String, Object>();// 筛选条件

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_client_page);
		setTitle("选择终端");
		hideRight();
		initView();
		showDialog(true, "");
		initData();
	}

	/**
	 * Sends the request for the current page. screenValue is merged last, so a filter key with the
	 * same name as a default parameter replaces that default.
	 */
	private void initData() {
		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("page", "" + page);
		map.put("is_slowillness", "1");
		map.put("slowillness_client_class", "");
		map.put("is_effective", "1");
		map.put("target_role_id", CtHelpApplication.getInstance().getUserInfo()
				.getRole_id());
		if (screenValue != null && screenValue.keySet().size() != 0) {
			map.putAll(screenValue);
		}

		FastHttp.ajax(P2PSURL.TASK_CLIENT_PAGE, map, new AjaxCallBack() {

			@Override
			public void callBack(ResponseEntity responseEntity) {
				endDialog(true);
				if (responseEntity.getStatus() == 0) {
					HashMap<String, Object> hm = JsonUtil.parseJsonFinal(
							responseEntity.getContentAsString(), mContext);
					String status = "" + hm.get("status");
					if ("0".equals(status)) {
						HashMap<String, Object> data = (HashMap<String, Object>) hm
								.get("data");
						ArrayList<HashMap<String, Object>> clientPages1 = (ArrayList<HashMap<String, Object>>) data
								.get("clientPage");
				
						 // Without a clientPage list the callback stops here, leaving the rows,
						 // the page counter and the refresh indicators as they were.
						 if (clientPages1 == null)
						 {
						 return;
						 }
						findViewById(R.id.ll_nodata).setVisibility(View.GONE);
						// 当页数小于总页数时才加载更多

						if (page <= Integer.parseInt(""
								+ data.get("pageCount"))) {
							// 刷新时先清除数据
							if (!isloadmore) {
								clientPages.clear();
							}
							clientPages.addAll(clientPages1);
							xlv.setPullLoadEnable(true);
							if (page == Integer.parseInt(""
									+ data.get("pageCount"))) {
								xlv.setPullLoadEnable(false);
							}
						} else {
							if (!isloadmore) {
								clientPages.clear();
								findViewById(R.id.ll_nodata).setVisibility(View.VISIBLE);
							}
							xlv.setPullLoadEnable(false);
						}
						adapter.notifyDataSetChanged();
						loadDone();
						// Advances after every status "0" response that had a clientPage list,
						// including one past pageCount.
						page++;
					}else{
						HashMap<String, Object> data = (HashMap<String, Object>) hm
								.get("data");
						if (!isloadmore) {
							findViewById(R.id.ll_nodata).setVisibility(View.VISIBLE);
							clientPages.clear();
						}
						adapter.notifyDataSetChanged();
						xlv.setPullLoadEnable(false);
						ToastHelper.show(mActivity, ""+hm.get("msg"));
						loadDone();
					}
				} else {
					// A transport error ends the dialog through NetErrorEndDialog and stops the
					// loading indicators; the rows and the page stay unchanged.
					NetErrorEndDialog(true);
					loadDone();
				}
			}

			@Override
			public boolean stop(int page) {
				return false;
			}
		});

	}

	private void initView() {

		// 筛选显示控件
		ll_screen_view = (LinearLayout) findViewById(R.id.ll_screen_view);
		// Must run before putData below, so that allData already holds the filter maps passed on
		// to the view.
		initScreenData();
		screenOutSideView = new ScreenOutSideView(mActivity);
		screenView = screenOutSideView.initView();
		// When both clientOneBasic and clientTwoBasic are granted, the view's isShowSx flag is
		// cleared; otherwise its llLayout row is hidden entirely.
		if (CtHelpApplication.getInstance().getAccountAssignment("clientOneBasic") && CtHelpApplication.getInstance().getAccountAssignment("clientTwoBasic")) {
			screenOutSideView.isShowSx = false;
		} else {
			screenOutSideView.llLayout.setVisibility(View.GONE);
		}
		screenOutSideView.setScreenSelected(ClientPageActivity.this);
		screenOutSideView.putData(allData, screenValue);
		ll_screen_view.addView(screenView, new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, 1));
		xlv = (XListView) findViewById(R.id.listview_index);
		adapter = new IllClientAdapter(mContext, clientPages);
		xlv.setAdapter(adapter);
		xlv.setXListViewListener(this);
		xlv.setOnItemClickListener(this);
	}

	public void initScreenData() {
		functionMap.put("isIllClass", true);
		allData.put("screenValue", screenValue);
		allData.put("screenList", screenList);
		allData.put("functionMap", functionMap);
	}

	public void loadDone() {
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss"); // 设置日期格式
		String date = df.format(new Date());
		xlv.stopRefresh();
		xlv.stopLoadMore();
		xlv.setRefreshTime(date);
	}

	@Override
	public void onScreenInside() {
	}

	@Override
	public void onScreenSelected(HashMap<String, Object> allData,
			HashMap<String, String> screenValue) {
		// Adopts the filter view's maps as this activity's own, so later requests send the view's
		// screenValue.
		this.allData = allData;
		this.screenValue = screenValue;

		isloadmore = false;
		page = 1;
		initData();
	}

	@Override
	public void onRefresh() {
		// Clears the shared maps in place and tells the filter view, so both sides drop all
		// filters before page 1 is reloaded.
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

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// List positions run one ahead of clientPages, so position 0 maps to no row and is
		// ignored; position 3 returns clientPages entry 2.
		int position1 = position - 1;
		if (position1 < 0) {
			return;
		}
		Intent intent = new Intent();
		HashMap<String, Object> hm = clientPages.get(position1);
		
		intent.putExtra("map", hm);
		setResult(RESULT_OK, intent);
		finish();
	}
}
