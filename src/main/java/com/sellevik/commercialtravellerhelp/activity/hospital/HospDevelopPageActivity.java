/*
 * Shows a paged, pull-to-refresh list of hospital development records loaded from the server, with
 * a filter strip above it. The paging state is shared across callbacks: page is the next page to
 * ask for, and isloadmore says whether the results append to the list or replace it. Every path
 * that starts over (create, filter change, refresh, returning results) sets page to 1 and
 * isloadmore to false before calling initData. Load-more only sets isloadmore and calls initData.
 * initData sends page plus the filter values, then fills chainPages and turns pull-to-load on or
 * off from the server's pageCount.
 */
package com.sellevik.commercialtravellerhelp.activity.hospital;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.common.internet.AjaxCallBack;
import com.common.internet.FastHttp;
import com.common.internet.ResponseEntity;
import com.sellevik.commercialtravellerhelp.BaseActivity;
import com.sellevik.commercialtravellerhelp.CtHelpApplication;
import com.sellevik.commercialtravellerhelp.R;
import com.sellevik.commercialtravellerhelp.activity.pharmacy.PharmacyActivity;
import com.sellevik.commercialtravellerhelp.adapter.HospDevelopAdapter;
import com.sellevik.commercialtravellerhelp.filter.ScreenOutSideView;
import com.sellevik.commercialtravellerhelp.utils.JsonUtil;
import com.sellevik.commercialtravellerhelp.utils.P2PSURL;
import com.sellevik.commercialtravellerhelp.utils.StartActivityManager;
import com.sellevik.commercialtravellerhelp.view.MarqueeText;
import com.sellevik.commercialtravellerhelp.view.ToastHelper;
import com.sellevik.commercialtravellerhelp.view.XListView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

@SuppressWarnings("unchecked")
public class HospDevelopPageActivity extends BaseActivity implements ScreenOutSideView.ScreenSelected, AdapterView.OnItemClickListener, XListView.IXListViewListener {
	private XListView lv_chain; // 展示列表
	private MarqueeText tv_desc;// 总共？"家终端 "
	/**
	 * allData holds the filter configuration maps, under keys such as "screenList" and
	 * "functionMap", for ScreenOutSideView and the filter screen. screenValue holds the chosen
	 * filter parameters, which initData merges into the request.
	 */
	HashMap<String, Object> allData = new HashMap<String, Object>();
	HashMap<String, String> screenValue = new HashMap<String, String>();
	HashMap<String, Boolean> functionMap = new HashMap<String, Boolean>(); // 控制界面部分
																			// 列表区域的显示
	private ArrayList<HashMap<String, Object>> chainPages = new ArrayList<HashMap<String, Object>>(); // 显示列表的数据

	/**
	 * This is a 1-based page number. It is raised only after a successful load, so a failed
	 * request retries the same page.
	 */
	int page = 1;
	private HashMap<String, Object> OtherList = new HashMap<String, Object>();
	private HashMap<String, Object> GoodsList = new HashMap<String, Object>();
	private HashMap<String, Object> screenList = new HashMap<String, Object>();
	private HashMap<String, Object> RoleList = new HashMap<String, Object>();
	private HospDevelopAdapter adapter;

	private LinearLayout ll_screen_view;
	private ScreenOutSideView screenOutSideView;
	private View screenView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_chain_page);
		setTitle("医院开发");
		// When the account flag "screen" is true, no create button is offered.
		if (CtHelpApplication.getInstance().getAccountAssignment("screen")) {
			// 为 true 时不显示创建按钮
			hideRight();
		} else {
			setRight("创建", new TitleClick() {
				@Override
				public void onRightClick(View v) {
					Intent intent = new Intent(mContext, CreateDevelopHospActivity.class);
					// Request code 808 is also used for item taps. onActivityResult reloads from
					// page 1 for it.
					startActivityForResult(intent, 808);
				}
			});
		}
		initView();
		showDialog(true, "");
		page = 1;
		isloadmore = false;
		initData();
	}

	private void initView() {
		lv_chain = (XListView) findViewById(R.id.lv_chain);
		adapter = new HospDevelopAdapter(mContext, chainPages);
		lv_chain.setAdapter(adapter);
		tv_desc = (MarqueeText) findViewById(R.id.tv_desc);
		lv_chain.setOnItemClickListener(this);
		lv_chain.setXListViewListener(this);
		ll_screen_view = (LinearLayout) findViewById(R.id.ll_screen_view);

		initScreenData();
		screenOutSideView = new ScreenOutSideView(mActivity);
		screenView = screenOutSideView.initView();
		screenOutSideView.setScreenSelected(this);
		screenOutSideView.putData(allData, screenValue);
		ll_screen_view.addView(screenView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
	}

	/**
	 * allData stores screenList and functionMap by reference, so later changes to those maps also
	 * show through allData.
	 */
	public void initScreenData() {
		allData.clear();
		functionMap.clear();
		functionMap.put("isNeedGoods", true);
		functionMap.put("isDevloperClient", true);
		functionMap.put("isStatusDevelop", true);
		screenList.put("class", "2");
		screenList.put("isNeedGoodsSigle", false);
		screenList.put("isAllGoods", true);
		screenList.put("contorl", "1");
		allData.put("screenList", screenList);
		allData.put("functionMap", functionMap);
	}

	@Override
	public void onScreenSelected(HashMap<String, Object> allData, HashMap<String, String> screenValue) {
		// The maps from the screen view replace the fields, and paging restarts from the first
		// page.
		this.allData = allData;
		this.screenValue = screenValue;
		page = 1;
		isloadmore = false;
		initData();
	}

	private void initData() {
		HashMap<String, String> hashMap = new HashMap<String, String>();
		hashMap.put("page", page + "");

		// The filter values are merged after page, so a "page" key among them would overwrite the
		// page number.
		if (screenValue != null && screenValue.keySet().size() != 0) {
			hashMap.putAll(screenValue);
		}

		FastHttp.ajax(P2PSURL.PHONE_DEVLOPWE_LIST, hashMap, new AjaxCallBack() {

			@Override
			public void callBack(ResponseEntity entity) {
				// The progress dialog is closed first, whatever the outcome.
				endDialog(true);
				if (entity.getStatus() == 0) {
					HashMap<String, Object> parseJsonFinal = JsonUtil.parseJsonFinal(entity.getContentAsString(), mContext);
					// Appending "" turns the status into a string, so a numeric 0 and the string
					// "0" both pass.
					if ("0".equals(parseJsonFinal.get("status") + "")) {
						HashMap<String, Object> datilMap = (HashMap<String, Object>) parseJsonFinal.get("data");
						ArrayList<HashMap<String, Object>> list = (ArrayList<HashMap<String, Object>>) datilMap.get("list");
						tv_desc.setText("总共" + datilMap.get("dataCount") + "家终端");

						// A missing list stops the list header and footer and appends nothing.
						if (list == null) {
							loadDone();
							return;
						}
						// For example, with pageCount 3: pages 1 and 2 append rows and keep
						// load-more on, page 3 appends rows and turns it off, and a request for
						// page 4 appends nothing and turns it off.
						if (page <= Integer.parseInt(datilMap.get("pageCount") + "")) {
							// A fresh load or a refresh replaces the rows, while load-more keeps
							// the existing ones.
							if (!isloadmore) {
								chainPages.clear();
							}
							chainPages.addAll(list);
							lv_chain.setPullLoadEnable(true);
							if (page == Integer.parseInt(datilMap.get("pageCount") + "")) {
								lv_chain.setPullLoadEnable(false);
							}
						} else {
							lv_chain.setPullLoadEnable(false);
						}
						// A dataCount of "0" empties the list even if rows were just appended.
						if ("0".equals(datilMap.get("dataCount") + "")) {
							chainPages.clear();
						}
						adapter.notifyDataSetChanged();
						loadDone();
						// page is advanced even when nothing was appended because page was past
						// pageCount.
						page++;
					} else {
						// On a server-side error, the list is emptied only for a fresh load, so a
						// failed load-more keeps the rows already shown.
						if (!isloadmore) {
							tv_desc.setText("总共0家终端");
							chainPages.clear();
							adapter.notifyDataSetChanged();
						}
						ToastHelper.show(mContext, parseJsonFinal.get("msg") + "");
						loadDone();
					}
				} else {
					NetErrorEndDialog(true);
				}
			}

			@Override
			public boolean stop(int what) {
				// The stop signal is forwarded to baseHandler as an empty message, and false is
				// returned.
				baseHandler.sendEmptyMessage(what);
				return false;
			}
		});
	}

	/** 筛选框内部模块的展现与否 */
	public void onScreenInside() {
		// This clears the same functionMap that allData refers to, so the list-area flags set in
		// initScreenData are replaced by the flags for the filter screen.
		functionMap.clear();
		functionMap.put("isNeedOther", true);
		functionMap.put("isNeedRole", true);
		functionMap.put("isNeedArea", true);
		functionMap.put("isLevel", true);
		functionMap.put("start_endTime", true);

		OtherList.put("tdisplay", "2");
		OtherList.put("class", "2");
		OtherList.put("contorl", "1");

		RoleList.put("class", "2");
		RoleList.put("control", "1");

		GoodsList.put("class", "2");

		allData.put("OtherList", OtherList);
		allData.put("GoodsList", GoodsList);
		allData.put("functionMap", functionMap);
		allData.put("RoleList", RoleList);
		StartActivityManager.startFilterActivity(mActivity, allData, screenValue);
	}

	/** 结束刷新或者加载更多 */
	public void loadDone() {
		// Both the refresh and the load-more indicators are stopped, whichever one was active, and
		// the refresh time is stamped.
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Date curDate = new Date();
		String str = formatter.format(curDate);
		lv_chain.stopRefresh();
		lv_chain.stopLoadMore();
		lv_chain.setRefreshTime(str);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// List positions are offset by one. Position 0 is ignored, and position 1 maps to
		// chainPages index 0.
		int datePosition = position - 1;
		if (datePosition < 0)
			return;
		HashMap<String, Object> map = chainPages.get(datePosition);
		// 状态为0或4时进入审批界面
		if ("0".equals(map.get("status") + "") || "4".equals(map.get("status") + "")) {
			Intent intent = new Intent(mContext, HospDevelopApproveActivity.class);
			intent.putExtra("devClientId", map.get("dev_client_id") + "");
			startActivityForResult(intent, 808);
		} else {
			Intent intent = new Intent(mContext, HospDevelopDetailsActivity.class);
			intent.putExtra("devClientId", map.get("dev_client_id") + "");
			startActivityForResult(intent, 808);
		}
	}

	@Override
	public void onRefresh() {
		// The filter maps are cleared in place, which also clears them for ScreenOutSideView,
		// since it got the same objects.
		allData.clear();
		screenValue.clear();
		screenOutSideView.onRefresh(allData, screenValue);
		page = 1;
		isloadmore = false;
		initData();
	}

	@Override
	public void onLoadMore() {
		// page is not reset, so the request continues from the page number advanced after the last
		// load.
		isloadmore = true;
		initData();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any result other than RESULT_OK is ignored, whatever the request code.
		if (resultCode != RESULT_OK)
			return;
		if (requestCode == 1003) {
			page = 1;
			isloadmore = false;
			initData();
		}
		if (requestCode == 1113) {
			// The filter maps from the result replace the current ones. The return skips the later
			// request-code checks.
			allData = (HashMap<String, Object>) data.getSerializableExtra("all_data");
			screenValue = (HashMap<String, String>) data.getSerializableExtra("screenValue");
			screenOutSideView.onRefresh(allData, screenValue);
			page = 1;
			isloadmore = false;
			initData();
			return;
		}
		if (requestCode == 808) {
			// If data came back, PharmacyActivity opens with type 2 and the returned map. The list
			// reloads from page 1 either way.
			if (data != null) {
				// 带回数据时打开 PharmacyActivity
				Intent intent = new Intent(HospDevelopPageActivity.this, PharmacyActivity.class);
				intent.putExtra("type", 2);
				intent.putExtra("developMap", data.getSerializableExtra("map"));
				startActivity(intent);
			}
			page = 1;
			isloadmore = false;
			initData();
		}
	}
}
