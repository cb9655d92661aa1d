/*
 * Shows a paged, pull-to-refresh list of pharmacies loaded from a server, narrowed by filter
 * conditions. initView builds the filter bar and the list, and initData posts the current page and
 * filter values, then either replaces or appends rows. Pull-to-refresh, load-more and each filter
 * change set page and isloadmore before calling initData again. goodsPages is the list shared with
 * the adapter. Tapping a row opens a detail screen, and a saveMap returned from it is passed back
 * to this screen's caller.
 */
package com.sellevik.commercialtravellerhelp.activity.pharmacy;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.common.internet.AjaxCallBack;
import com.common.internet.FastHttp;
import com.common.internet.ResponseEntity;
import com.sellevik.commercialtravellerhelp.BaseActivity;
import com.sellevik.commercialtravellerhelp.R;
import com.sellevik.commercialtravellerhelp.adapter.YdThreeAdapter;
import com.sellevik.commercialtravellerhelp.filter.ScreenOutSideView;
import com.sellevik.commercialtravellerhelp.utils.JsonUtil;
import com.sellevik.commercialtravellerhelp.utils.P2PSURL;
import com.sellevik.commercialtravellerhelp.utils.StartActivityManager;
import com.sellevik.commercialtravellerhelp.view.MarqueeText;
import com.sellevik.commercialtravellerhelp.view.XListView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

public class PharmacyHdActivity extends BaseActivity implements XListView.IXListViewListener,
		AdapterView.OnItemClickListener, ScreenOutSideView.ScreenSelected {
	/**
	 * Configuration read by the filter bar and filter screen (screenList, functionMap, later
	 * OtherList and AreaList); replaced wholesale when a filter result comes back.
	 */
	HashMap<String, Object> allData = new HashMap<>();
	/**
	 * Filter parameters merged into the request, overriding the blank defaults of the same key.
	 */
	HashMap<String, String> screenValue = new HashMap<>();
	HashMap<String, Boolean> functionMap = new HashMap<>();
	private HashMap<String, Object> OtherList = new HashMap<>();
	private HashMap<String, Object> TimeList = new HashMap<>();
	private HashMap<String, Object> GoodsList = new HashMap<>();
	private HashMap<String, Object> screenList = new HashMap<>();

	private View screenView;
	private LinearLayout ll_screen_view;
	private ScreenOutSideView screenOutSideView;
	private boolean isCreate;
	 @Override
     protected void onCreate(Bundle savedInstanceState) {
             super.onCreate(savedInstanceState);
             setContentView(R.layout.activity_pharmacy_hd);
             initView();
             // Progress dialog opened before the first request; the request callback closes it
             // with endDialog.
             showDialog(true, "");
             initData();

     }
	 private LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT, 1);
	private ArrayList<HashMap<String, Object>> goodsPages = new ArrayList<>();

	/**
	 * Next page to request: reset to 1 for fresh loads and advanced only after a successful
	 * response with a non-null list.
	 */
	private int page = 1;
	
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 0:

				break;
			}
		};
	};
	private YdThreeAdapter adapter;
private HashMap<String, Object> saveMap = new HashMap<>();
private XListView xlv;
private HashMap<String, Object> AreaList = new HashMap<>();
private MarqueeText tv_desc;
	
	/**
	 * Blank defaults come first so that putAll lets any matching filter key replace them, e.g.
	 * screenValue {city_id:"5"} sends city_id=5 together with the current page.
	 */
	private void initData() {
		HashMap<String, String> map = new HashMap<>();
		map.put("search_text", "");
		map.put("page", page + "");
		map.put("province_id", "");
		map.put("city_id", "");
		map.put("area_id", "");
		map.put("is_exploited", "");
		if (screenValue != null && screenValue.keySet().size() != 0) {
			map.putAll(screenValue);
		}
		FastHttp.ajax(P2PSURL.THIRDPARTY_PHARMACY_PAGE, map, new AjaxCallBack() {

			@Override
			public void callBack(ResponseEntity responseEntity) {
				endDialog(true);
				// Success needs both a transport status of 0 and a server "status" whose string
				// form is "0".
				if (responseEntity.getStatus() == 0) {
					HashMap<String, Object> result = JsonUtil.parseJsonFinal(
							responseEntity.getContentAsString(), mContext);
					if ("0".equals("" + result.get("status"))) {
						// A fresh load drops the old rows, while load-more keeps them.
						if (!isloadmore) {
							goodsPages.clear();
						}
						// 获取数据
						HashMap<String, Object> data = (HashMap)result.get("data");
						ArrayList<HashMap<String, Object>> pharmacyPage = (ArrayList<HashMap<String, Object>>) data
								.get("pharmacyPage");
						tv_desc.setText("共"+data.get("dataCount")+"家平台药店,数据已于"+data.get("updateTime")+"更新,平台数据来自公共领域，仅供参考，不作为决策依据");

						// With no list, the current rows stay, the indicators stop and page is not
						// advanced.
						if (pharmacyPage == null) {
							adapter.notifyDataSetChanged();
							loadDone();
							return;
						}
						// Example: with pageCount 3 and page 3, rows are appended, pull-up is
						// disabled, and page becomes 4.
						if (page <= Integer.parseInt(data.get("pageCount") + "")) {
							if (!isloadmore) {
								goodsPages.clear();
							}
							goodsPages.addAll(pharmacyPage);
							xlv.setPullLoadEnable(true);
							if (page == Integer.parseInt(data.get("pageCount") + "")) {
								xlv.setPullLoadEnable(false);
							}
						} else {
							// 如果是最后一页 禁用上拉加载更多
							xlv.setPullLoadEnable(false);
						}
						adapter.notifyDataSetChanged();
						loadDone();
						page++;
					} else {
						// On a server error, a fresh load empties the list and load-more keeps its
						// rows; either way further paging is turned off.
						if (!isloadmore) {
							goodsPages.clear();
							adapter.notifyDataSetChanged();
						}
						xlv.setPullLoadEnable(false);
						loadDone();
					}

				} else {
					loadDone();
				}
			}

			@Override
			public boolean stop(int status) {

				return false;
			}
		});

	}

	/**
	 * Called on every callback path to end both pull animations and stamp the current time as the
	 * last refresh.
	 */
	public void loadDone() {

		// 更新刷新时间
		SimpleDateFormat dateFormat = new SimpleDateFormat(
				"yyyy-MM-dd HH:mm:ss");
		Date date = new Date();
		xlv.stopRefresh();
		xlv.stopLoadMore();
		xlv.setRefreshTime(dateFormat.format(date));
	}

	private void initView() {
		isCreate = getIntent().getBooleanExtra("isCreate", false);
		// The copied entries go into the field map, which the adapter receives by reference below.
		HashMap<String, Object> saveMap = (HashMap<String, Object>) getIntent().getSerializableExtra("saveMap");
		if (saveMap!= null) {
			this.saveMap.putAll(saveMap);
		}
		ll_screen_view = (LinearLayout) findViewById(R.id.ll_screen_view);

		// Must run before putData so the filter bar receives screenList and functionMap.
		initScreenData();
		screenOutSideView = new ScreenOutSideView(mActivity);
		screenView = screenOutSideView.initView();
		screenOutSideView.setScreenSelected(this);
		screenOutSideView.putData(allData, screenValue);
		ll_screen_view.addView(screenView, param);
		hideRight();
		
		tv_desc = (MarqueeText) findViewById(R.id.ac_terminalmonthdetail2_desc);
		setTitle("平台药店");

		 xlv = (XListView) findViewById(R.id.listview_yd);
		xlv.setXListViewListener(this);
		// The adapter holds goodsPages itself, so list changes appear after notifyDataSetChanged.
		adapter = new YdThreeAdapter(this, goodsPages);
		adapter.saveMap = this.saveMap;
		xlv.setAdapter(adapter);
		xlv.setHandler(handler);
		xlv.setOnItemClickListener(this);
	}
	public void initScreenData() {
		functionMap.put("isNeedArea", true);
		functionMap.put("isThreeStatus", true);
		screenList.put("class", "1");
		screenList.put("contorl", "1");
		screenList.put("isAll",true);
		allData.put("screenList", screenList);
		allData.put("functionMap", functionMap);
	}
	@Override
	public void onRefresh() {
		// Refresh discards every filter and its configuration, tells the filter bar, then reloads
		// from page 1.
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

		// Reuses the current page number and filters, appending the results.
		isloadmore = true;
		initData();
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// position is offset by the list header
		HashMap<String, Object> map = goodsPages.get(position-1);
		Intent desc = new Intent(PharmacyHdActivity.this,
				PharmacyHdDescActivity.class);
		desc.putExtra("id", "" + map.get("id"));
		desc.putExtra("isCreate", isCreate);
		// Request code 2 is handled in onActivityResult.
		startActivityForResult(desc, 2);
	
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled results are ignored, so the branches below read data only for RESULT_OK.
		if (resultCode != RESULT_OK) {
			return;
		}

		// 筛选页返回的条件
		if (requestCode == 1113) {
			// Both maps are replaced by the returned ones, the filter bar is updated, and the list
			// reloads from page 1.
			allData = (HashMap<String, Object>) data
					.getSerializableExtra("all_data");
			screenValue = (HashMap<String, String>) data
					.getSerializableExtra("screenValue");
			if (screenOutSideView != null) {
				screenOutSideView.onRefresh(allData, screenValue);
			}
			page = 1;
			isloadmore = false;
			initData();
		}else if(requestCode == 2){
			// If the detail screen returns a saveMap, it is forwarded to this screen's caller and
			// this screen closes; otherwise it stays open.
			Intent it = new Intent();
			it.putExtra("saveMap", data.getSerializableExtra("saveMap"));
			if (data.getSerializableExtra("saveMap")!= null) {
				setResult(RESULT_OK,it);
				finish();
				}
		}

	}
	@Override
	public void onScreenSelected(HashMap<String, Object> allData,
			HashMap<String, String> screenValue) {
		// Takes the filter bar's maps by reference and restarts the listing at page 1.
		this.allData = allData;
		this.screenValue = screenValue;
		this.page = 1;
		isloadmore = false;
		initData();
	}
	@Override
	public void onScreenInside() {
		// Before the full filter screen opens, the other, area, brand and three-status sections
		// are enabled, along with province-level area choice.
		functionMap.clear();
		functionMap.put("isNeedOther", true);
		functionMap.put("isNeedArea", true);
		functionMap.put("isThreeStatus", true);
		functionMap.put("isNeedBrand", true);
		AreaList.put("isProvince", true);
		OtherList.put("class", "1");
		OtherList.put("contorl", "1");
		OtherList.put("display", "1");
		allData.put("OtherList", OtherList);
		allData.put("AreaList", AreaList);
		allData.put("functionMap", functionMap);
		StartActivityManager.startFilterActivity(mActivity, allData, screenValue);
	}
}
