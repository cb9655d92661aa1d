/*
 * Shows a paged, filterable list of resource-pool terminals for the class passed in the intent,
 * and opens a detail screen for a tapped row. The filter view is built from allData first; its
 * selections come back through onScreenSelected or are cleared by onRefresh. Every load goes
 * through initData, which posts page, class, client type and filter values. The callback then
 * replaces or extends resourcePoolList, which the adapter shares, and advances page.
 * Pull-to-refresh, a filter change and an OK result from a detail screen each reset page to 1 and
 * clear isloadmore before calling initData.
 */
package com.sellevik.commercialtravellerhelp.activity.resourcepool;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.common.internet.AjaxCallBack;
import com.common.internet.FastHttp;
import com.common.internet.ResponseEntity;
import com.sellevik.commercialtravellerhelp.BaseActivity;
import com.sellevik.commercialtravellerhelp.R;
import com.sellevik.commercialtravellerhelp.adapter.PoolAdapter;
import com.sellevik.commercialtravellerhelp.filter.ScreenOutSideView;
import com.sellevik.commercialtravellerhelp.utils.JsonUtil;
import com.sellevik.commercialtravellerhelp.utils.P2PSURL;
import com.sellevik.commercialtravellerhelp.utils.ScreenUtils;
import com.sellevik.commercialtravellerhelp.utils.Tools;
import com.sellevik.commercialtravellerhelp.view.MarqueeText;
import com.sellevik.commercialtravellerhelp.view.ToastHelper;
import com.sellevik.commercialtravellerhelp.view.XListView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

public class PoolActivity extends BaseActivity implements ScreenOutSideView.ScreenSelected,
		XListView.IXListViewListener, AdapterView.OnItemClickListener {
	private LinearLayout ll_screen_view;
	private ScreenOutSideView screenOutSideView;
	private View screenView;
	/**
	 * Both come from intent extras and pick the title, the filter options, the request parameters
	 * and the detail screen; a class other than "1", "2" or "3" leaves the title unset.
	 */
	private String mClass, client_type;
	private MarqueeText tv_desc;
	private XListView xlv;
	private PoolAdapter adapter;

	/**
	 * allData carries "screenList" and "functionMap" to the filter view, and screenValue holds the
	 * chosen filter key/value pairs sent with each request.
	 */
	HashMap<String, Object> allData = new HashMap<>();
	HashMap<String, String> screenValue = new HashMap<>();
	HashMap<String, Boolean> functionMap = new HashMap<String, Boolean>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_hosp_pool);
		mClass = getIntent().getStringExtra("class");
		// 6 为连锁终端
		client_type = getIntent().getStringExtra("client_type");
		if ("1".equals(mClass)) {
			if ("6".equals(client_type)) {
				setTitle("连锁资源池");
			} else {
				setTitle("零售资源池");
			}
		} else if ("2".equals(mClass)) {
			setTitle("医院资源池");
		} else if ("3".equals(mClass)) {
			setTitle("商户资源池");
		}

		hideRight();
		initView();
		showDialog(true, "");
		initData();
	}

	private HashMap<String, Object> screenList = new HashMap<>();

	private void initView() {
		ll_screen_view = (LinearLayout) findViewById(R.id.ll_screen_view);
		// Must run before putData below, because it is what fills allData with the screen list and
		// function flags.
		initScreenData();
		screenOutSideView = new ScreenOutSideView(mActivity);
		// 初始化mView
		screenView = screenOutSideView.initView();
		screenOutSideView.isShowSx = false;
		screenOutSideView.setScreenSelected(this);
		// 把所有显示的数据填入并设定要显示的筛选项
		screenOutSideView.putData(allData, screenValue);
		ll_screen_view.addView(screenView, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1));

		xlv = (XListView) findViewById(R.id.lv_pool);
		// The adapter is given resourcePoolList itself, so the callback changes that list in place
		// and then calls notifyDataSetChanged.
		adapter = new PoolAdapter(PoolActivity.this, resourcePoolList);
		adapter.setClass(mClass);
		adapter.setClassType(client_type);
		xlv.setAdapter(adapter);

		xlv.setOnItemClickListener(this);
		xlv.setXListViewListener(this);

		tv_desc = (MarqueeText) findViewById(R.id.tv_desc);
	}

	private int page = 1;

	private void initData() {

		HashMap<String, String> hashMap = new HashMap<String, String>();
		hashMap.put("class", mClass);
		hashMap.put("page", page + "");
		if (!Tools.isNull(client_type)) {
			hashMap.put("client_type", client_type);
		}
		// Filter values are merged after the base keys, so a filter entry with the key "page",
		// "class" or "client_type" replaces the value set above.
		if (screenValue != null && screenValue.keySet().size() != 0) {
			hashMap.putAll(screenValue);
		}
		FastHttp.ajax(P2PSURL.RESOURCE_POOL_CLIENT_PAGE, hashMap,
				new AjaxCallBack() {

					@Override
					public void callBack(ResponseEntity r) {
						endDialog(true);
						// A non-zero transport status only shows the network error and stops the
						// pull indicators; the list and page stay unchanged.
						if (r.getStatus() != 0) {
							NetErrorEndDialog(true);
							xlv.stopRefresh();
							xlv.stopLoadMore();
						} else {
							HashMap<String, Object> hashMap = JsonUtil
									.parseJsonFinal(r.getContentAsString(),
											PoolActivity.this.mContext);

							String status = hashMap.get("status") + "";
							if ("0".equals(status)) {

								HashMap<String, Object> dataMap = (HashMap<String, Object>) hashMap
										.get("data");
								ArrayList<HashMap<String, Object>> clientPage = (ArrayList<HashMap<String, Object>>) dataMap
										.get("clientPage");
								tv_desc.setText("总共" + dataMap.get("dataCount")
										+ "家终端");
								// Without a clientPage the list and paging state stay as they
								// were, and only the pull indicators are stopped.
								if (clientPage == null) {
									xlv.stopRefresh();
									xlv.stopLoadMore();
									return;
								}
								// With pageCount 3: pages 1 and 2 enable load-more, and page 3
								// appends its rows and then turns load-more off; a request past
								// pageCount adds nothing and also turns it off.
								if (page <= Integer.parseInt(dataMap
										.get("pageCount") + "")) {
									if (!isloadmore) {
										resourcePoolList.clear();
									}
									resourcePoolList.addAll(clientPage);
									xlv.setPullLoadEnable(true);
									if (page == Integer.parseInt(dataMap
											.get("pageCount") + "")) {
										xlv.setPullLoadEnable(false);
									}
								} else {
									xlv.setPullLoadEnable(false);
								}
								adapter.notifyDataSetChanged();
								loadDone();
								// Page advances after every successful response, including one
								// past pageCount, so the next onLoadMore asks for the following
								// page.
								page++;
							} else {
								// A server-side failure empties the list only on a fresh load;
								// during load-more the rows already shown are kept.
								if (!isloadmore) {
									tv_desc.setText("总共0家终端");
									resourcePoolList.clear();
									adapter.notifyDataSetChanged();
								}
								ToastHelper.show(PoolActivity.this.mContext,
										hashMap.get("msg") + "");
								xlv.stopRefresh();
								xlv.stopLoadMore();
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
	 * Stops both pull indicators and stamps the header with the current time in yyyy-MM-dd
	 * HH:mm:ss form.
	 */
	public void loadDone() {
		SimpleDateFormat format = new SimpleDateFormat(
				"yyyy-MM-dd HH:mm:ss");
		Date curDate = new Date();
		xlv.stopRefresh();
		xlv.stopLoadMore();
		xlv.setRefreshTime(format.format(curDate));
	}

	private HashMap<String, Object> OtherList = new HashMap<String, Object>(),
			TimeList = new HashMap<String, Object>(),
			AreaList = new HashMap<String, Object>();
	private ArrayList<HashMap<String, Object>> resourcePoolList = new ArrayList<>();

	// 需要显示的筛选项
	public void initScreenData() {
		// Each true flag asks the filter view to show that option; the area filter is always on,
		// and the others depend on class and client type.
		functionMap.put("isNeedArea", true);
		if ("1".equals(mClass)) {
			if ("6".equals(client_type)) {
				functionMap.put("isClientTypeSix", true);
			} else {
				// The client-type filter is added only when ScreenUtils.isOpen("38") returns true.
				if (ScreenUtils.isOpen("38")) {
					functionMap.put("isClientType", true);
				}
				functionMap.put("isLinkStatus", true);
			}
		} else if ("3".equals(mClass)) {
			functionMap.put("isLevel", true);
		} else {
			functionMap.put("isLinkStatus", true);
			functionMap.put("isLevel", true);
		}
		screenList.put("class", mClass);
		screenList.put("contorl", "1");
		screenList.put("isAll", true);
		allData.put("screenList", screenList);
		allData.put("functionMap", functionMap);
	}

	// 筛选回调方法
	@Override
	public void onScreenSelected(HashMap<String, Object> allData,
			HashMap<String, String> screenValue1) {

		// The filter view's maps replace this activity's own, so later requests send exactly what
		// the filter view selected.
		this.allData = allData;
		this.screenValue = screenValue1;
		// 不显示加载框 请求接口
		page = 1;
		isloadmore = false;
		initData();
	}

	// 需要刷新是回调方法
	@Override
	public void onRefresh() {
		// Clears the filter state in place and passes the emptied maps to the filter view before
		// reloading from page 1.
		allData.clear();
		screenValue.clear();
		if (screenOutSideView != null) {
			screenOutSideView.onRefresh(allData, screenValue);
		}
		page = 1;
		isloadmore = false;
		initData();
	}

	@Override
	public void onLoadMore() {
		// Page is not reset here; it was already advanced by the previous successful load.
		isloadmore = true;
		initData();
	}

	@Override
	public void onScreenInside() {

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Classes "1" and "3" open the pharmacy detail screen, and all other classes open the
		// hospital detail screen; both use request code 110.
		if ("1".equals(mClass) || "3".equals(mClass)) {
			Intent intent = new Intent(mContext,
					ResourcePharmacyActivity.class);
			// The list's click positions are one ahead of resourcePoolList, so position - 1 picks
			// the matching row.
			intent.putExtra("resource_client_id", resourcePoolList
					.get(position - 1).get("resource_client_id")
					+ "");
			startActivityForResult(intent, 110);
		} else {
			Intent intent = new Intent(mContext, ResourceHospActivity.class);
			intent.putExtra("resource_client_id", resourcePoolList
					.get(position - 1).get("resource_client_id")
					+ "");
			startActivityForResult(intent, 110);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (RESULT_OK != resultCode) {
			return;
		}
		// An OK result, for example from ResourceHospActivity after a saved edit, reloads the list
		// from page 1.
		if (requestCode == 110) {
			page = 1;
			isloadmore = false;
			initData();
		}

	}

}
