/*
 * Shows a paged, pull-to-refresh list of merchants loaded from the server, which the user can
 * narrow through a separate search screen or through an inline filter bar. onCreate builds the
 * list, the filter view and the click handlers, then fires the first request. getClienList sends
 * the page number, the keyword, level and product fields and any filter values; its callback
 * either replaces or appends rows in the shared data list. page, isloadmore and isloading are
 * shared by every entry point: a fresh query resets page to 1 and isloadmore to false so old rows
 * are cleared, while onLoadMore advances page so rows are appended.
 */
package com.sellevik.commercialtravellerhelp.activity.businessaffairs;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.common.internet.AjaxCallBack;
import com.common.internet.FastHttp;
import com.common.internet.ResponseEntity;
import com.sellevik.commercialtravellerhelp.BaseActivity;
import com.sellevik.commercialtravellerhelp.CtHelpApplication;
import com.sellevik.commercialtravellerhelp.MyMapActivity;
import com.sellevik.commercialtravellerhelp.R;
import com.sellevik.commercialtravellerhelp.adapter.BusinessSelectAdapter;
import com.sellevik.commercialtravellerhelp.filter.ScreenOutSideView;
import com.sellevik.commercialtravellerhelp.utils.JsonUtil;
import com.sellevik.commercialtravellerhelp.utils.P2PSURL;
import com.sellevik.commercialtravellerhelp.utils.ScreenUtils;
import com.sellevik.commercialtravellerhelp.utils.StartActivityManager;
import com.sellevik.commercialtravellerhelp.utils.Tools;
import com.sellevik.commercialtravellerhelp.view.MarqueeText;
import com.sellevik.commercialtravellerhelp.view.ToastHelper;
import com.sellevik.commercialtravellerhelp.view.XListView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

public class BusinessSelectlistActivity extends MyMapActivity implements
		AdapterView.OnItemClickListener, XListView.IXListViewListener, BaseActivity.TryAgin,
		ScreenOutSideView.ScreenSelected {
	private XListView clientFlowList;
	/**
	 * Rows from the server, handed to the adapter by reference; the callback clears or appends to
	 * this list, then notifies the adapter.
	 */
	private ArrayList<HashMap<String, Object>> data = new ArrayList<HashMap<String, Object>>();
	private BusinessSelectAdapter adapter;
	/**
	 * 1-based page number sent as "page"; every fresh query sets it back to 1, and only onLoadMore
	 * increments it.
	 */
	private int page = 1;
	/**
	 * When true the callback keeps existing rows and appends; when false it clears them first.
	 */
	private boolean isloadmore = false;
	/**
	 * Guard set by onLoadMore so repeated pull-up gestures do not advance page again before the
	 * callback resets it.
	 */
	private boolean isloading = false;
	private HashMap<String, String> businessMap;
	private RelativeLayout ll_nodata;

	private MarqueeText search_content;// 搜索
	/**
	 * Filled with putAll, so keys from an earlier search persist until the search button clears
	 * the map.
	 */
	private HashMap<String, String> searchdata = new HashMap<String, String>();// 客户搜索数据
	private HashMap<String, String> goodsmap = new HashMap<String, String>();// 产品搜索数据
	HashMap<String, Object> allData = new HashMap<String, Object>();
	/**
	 * Filter values chosen in the inline filter bar; getClienList merges them into the request
	 * parameters.
	 */
	HashMap<String, String> screenValue = new HashMap<String, String>();
	private ScreenOutSideView screenOutSideView;
	private View screenView;
	private LinearLayout ll_screen_view;
	HashMap<String, Boolean> functionMap = new HashMap<String, Boolean>();// 控制

	HashMap<String, String> parmas;
	private HashMap<String, Object> OtherList = new HashMap<String, Object>();// 其他条件
	private HashMap<String, Object> RoleList = new HashMap<String, Object>();// 角色
	private HashMap<String, Object> GoodsList = new HashMap<String, Object>();// 产品
	private HashMap<String, Object> screenList = new HashMap<String, Object>();// 筛选
	private ImageView btn_search;

	/**
	 * These four strings are sent as request fields; an empty string means no restriction on that
	 * field.
	 */
	private String level = "";// 搜索等级
	private String goodnames = "";// 搜索产品
	private String goodnameid = "";// 搜索产品id
	String business_name = "";// 搜索关键字
	String shaixuan = "";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_selectbusiness);
		showDialog(true, "");
		getClienList();
		businessMap = (HashMap<String, String>) getIntent() .getSerializableExtra("map");

		clientFlowList = (XListView) findViewById(R.id.client_flow_list);
		adapter = new BusinessSelectAdapter(data, this, businessMap);
		search_content = (MarqueeText) findViewById(R.id.search_content);
		ll_nodata = (RelativeLayout) findViewById(R.id.ll_nodata);
		btn_search = (ImageView) findViewById(R.id.btn_search);
		ll_screen_view = (LinearLayout) findViewById(R.id.ll_screen_view);
		// Must run before putData so allData already holds the filter controls the view reads.
		initScreenData();
		screenOutSideView = new ScreenOutSideView(mActivity);
		screenView = screenOutSideView.initView();
		screenOutSideView.isShowSx = false;
		screenOutSideView.setScreenSelected(this);
		screenOutSideView.putData(allData, screenValue);

		ll_screen_view.addView(screenView, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f));
		hideRight();
		// Clears every search-screen criterion and reloads page 1; screenValue is left as is, so
		// inline filter values still apply.
		btn_search.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// 清空条件后重新搜索
				search_content.setText("");
				searchdata.clear();
				goodsmap.clear();
				level = "";
				goodnames = "";
				goodnameid = "";
				business_name = "";
				isloading = false;
				showDialog(false, "搜索中..");
				isloadmore = false;
				page = 1;
				ll_nodata.setVisibility(View.GONE);
				clientFlowList.setVisibility(View.VISIBLE);
				getClienList();
			}
		});

		search_content.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				// Opens the search screen with request code 11 and the current searchdata and
				// goodsmap; its result arrives in onActivityResult.
				StartActivityManager.startScreenBusinessActivity(mActivity, "3", "1", 104,
						searchdata, goodsmap, 11, false);
			}

		});

		clientFlowList.setAdapter(adapter);
		clientFlowList.setPullLoadEnable(true);
		clientFlowList.setPullRefreshEnable(true);
		clientFlowList.setXListViewListener(this);

		setTitle("选择商户");
		hideRight();

		setTryAgin(this);
	}

	// 客户筛选选项
	public void initScreenData() {
		functionMap.clear();
		if (ScreenUtils.isOpen("63")) {
			functionMap.put("isHhLevel", true);
			functionMap.put("isBusinessType", true);
	
		}else {
			functionMap.put("isNeedGoods", true);// 产品
			functionMap.put("isLevel", true);
		}
		functionMap.put("isClientGenre", true);// 客户类型

		screenList.put("isAllGoods", true);
		screenList.put("class", "3");
		screenList.put("contorl", "1");
		allData.put("screenList", screenList); // 筛选控制
		allData.put("functionMap", functionMap); // 筛选条件控制

	}

	// 筛选跳转
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		// A cancelled search leaves the current list and criteria untouched.
		if (resultCode != RESULT_OK) {
			return;
		}
		switch (requestCode) {
		case 11:
			ll_nodata.setVisibility(View.GONE);
			clientFlowList.setVisibility(View.VISIBLE);
			shaixuan = "";
			// Merged rather than replaced, so keys missing from this result keep their earlier
			// values.
			searchdata.putAll((HashMap<String, String>) data
					.getSerializableExtra("map"));
			goodsmap = (HashMap<String, String>) data
					.getSerializableExtra("goodsmap");
			// Each field falls back to its previous value when its key is absent. Example: a level
			// of "A商户" becomes "A" after the replace and trim.
			level = searchdata.get("level") == null ? level : searchdata
					.get("level");
			if ("全部".equals(level)) {
				level = "";
			}
			level = level.replace("商户", "").trim();
			business_name = searchdata.get("business_name") == null ? business_name
					: searchdata.get("business_name");
			goodnames = searchdata.get("goodnames") == null ? goodnames
					: searchdata.get("goodnames");
			goodnameid = searchdata.get("goodnameid") == null ? goodnameid
					: searchdata.get("goodnameid");

			// Builds the summary shown in the search box. Example: keyword "abc" and level "A"
			// give "  关键字:abc  等级:A".
			if (Tools.isNull(business_name)) {
				business_name = "";
			} else {
				shaixuan += "  关键字:" + business_name;
			}
			if (Tools.isNull(level) || "全部".equals(level)) {
				level = "";
			} else {
				shaixuan += "  等级:" + level;
			}
			if (Tools.isNull(goodnames) || "全部".equals(goodnames)) {
				goodnames = "";
			} else {
				shaixuan += "  涉及产品:" + goodnames;
			}
			// Resetting paging makes the callback replace the rows instead of appending them.
			isloadmore = false;
			page = 1;
			search_content.setText(shaixuan);
			showDialog(true, "");
			getClienList();
			break;

		default:
			break;
		}
	}

	/**
	 * Ends both the refresh and load-more animations and stamps the header with the current time.
	 */
	public void loaddone() {
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Date date = new Date();
		clientFlowList.stopRefresh();
		clientFlowList.stopLoadMore();
		clientFlowList.setRefreshTime(format.format(date));
	}

	public void getClienList() {

		HashMap<String, String> parms = new HashMap<String, String>();
		parms.put("page", page + "");
		// A null province or city is sent as an empty string, so both parameters are always
		// present.
		parms.put("province",
				CtHelpApplication.getInstance().getUserInfo().getProvince() == null ? ""
						: CtHelpApplication.getInstance().getUserInfo()
								.getProvince());
		parms.put("city", CtHelpApplication.getInstance().getUserInfo()
				.getCity() == null ? "" : CtHelpApplication.getInstance()
				.getUserInfo().getCity());
		parms.put("search_text", business_name);
		parms.put("goods_ids", goodnameid);
		parms.put("level", level);
		// screenValue is merged last, so its keys override same-named fields such as level. A
		// filter goods_id is also written into screenValue as goods_ids, which then replaces
		// goodnameid.
		if (screenValue != null && screenValue.keySet().size() != 0) {
			if (screenValue.containsKey("goods_id")) {
				screenValue.put("goods_ids", screenValue.get("goods_id"));
			}
			parms.putAll(screenValue);
		}
		FastHttp.ajax(P2PSURL.LIBRARY_PAGE, parms, new AjaxCallBack() {

			public void callBack(ResponseEntity r) {
				loaddone();
				endDialog(true);
				isloading = false;
				endDialog(false);

				// A non-zero transport status shows the network error dialog.
				if (r.getStatus() != 0) {
					NetErrorEndDialog(true);
					loaddone();
				} else {
					HashMap<String, Object> m = JsonUtil.parseJsonFinal(
							r.getContentAsString(), mContext);
					Tools.Log("api/merchantList == " + r.getContentAsString());

					// The parsed status is compared as a string, and "0" means success.
					if ("0".equals(m.get("status") + "")) {
						HashMap<String, Object> clidata = (HashMap<String, Object>) m
								.get("data");

						ll_nodata.setVisibility(View.GONE);
						clientFlowList.setVisibility(View.VISIBLE);
						final String pageCount = clidata.get("pageCount") + "";
						// Example with pageCount 3: page 3 appends the last rows and disables
						// pull-up loading, while a request for page 4 only shows the load-done
						// toast.
						if (page <= Integer.parseInt(pageCount)) {
							if (!isloadmore) {
								data.clear();
							}
							ArrayList<HashMap<String, Object>> b = (ArrayList<HashMap<String, Object>>) clidata
									.get("clientLibraryPage");
							data.addAll(b);
							adapter.notifyDataSetChanged();
							adapter.setlist();

							clientFlowList.setPullLoadEnable(true);
							if (page == Integer.parseInt(pageCount)) {
								clientFlowList.setPullLoadEnable(false);
							}
						} else {
							ToastHelper.show(BusinessSelectlistActivity.this,
									getString(R.string.loaddone));
							clientFlowList.setPullLoadEnable(false);
						}

					} else {
						// On any non-success reply, a fresh query shows the no-data view with an
						// empty list, while a load-more keeps the rows already shown.
						if (!isloadmore) {
							ll_nodata.setVisibility(View.VISIBLE);
							clientFlowList.setVisibility(View.GONE);
							data.clear();
						}
						if (adapter != null) {
							adapter.notifyDataSetChanged();
						}

						clientFlowList.setPullLoadEnable(false);
					}
				}
			}

			// Forwards the tag to baseHandler and returns false.
			public boolean stop(int tag) {
				baseHandler.sendEmptyMessage(tag);
				return false;
			}

		});
	}

	// 下拉刷新
	public void onRefresh() {
		// Pull-down clears the inline filter state and lets the filter view reset itself, then
		// reloads page 1. Search-screen criteria are kept.
		allData.clear();
		screenValue.clear();
		screenOutSideView.onRefresh(allData, screenValue);
		isloadmore = false;
		page = 1;
		isloading = false;
		getClienList();
	}

	// 加载更多
	public void onLoadMore() {
		if (!isloading) {
			isloading = true;
			isloadmore = true;
			page = page + 1;
			getClienList();
		}
	}

	@Override
	public void onClickTryAgin(View v) {
		// Repeats the request with the current page and criteria.
		isloading = false;
		getClienList();
	}

	@Override
	public void onScreenSelected(HashMap<String, Object> allData,
			HashMap<String, String> screenValue) {

		// Adopts the filter view's maps, so the next getClienList merges the new screenValue.
		this.allData = allData;
		this.screenValue = screenValue;

		// The chosen business type is mirrored into screenList, which sits inside allData.
		if (screenValue.containsKey("business_type")) {
			screenList.put("business_type", screenValue.get("business_type"));
		}

		page = 1;
		isloadmore = false;
		isloading = false;
		getClienList();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		
	}

	@Override
	public void onScreenInside() {
		
	}

}
