/*
 * Shows a paged, filterable list of audit records fetched from the server and opens a detail
 * screen for a tapped record. Setup inflates the layout, binds the list to an adapter over the
 * shared datas list, and hands the filter configuration to a ScreenOutSideView. Every load goes
 * through initWebData, whose callback fills or clears datas according to the requested page and
 * the load-more flag. Refresh, filter selection and onResume reset page to 1 and clear that flag
 * first, while load-more keeps both, and the page number only advances after a successful
 * response.
 */
package com.sellevik.commercialtravellerhelp.activity.audit;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.common.internet.AjaxCallBack;
import com.common.internet.FastHttp;
import com.common.internet.ResponseEntity;
import com.sellevik.commercialtravellerhelp.CtHelpApplication;
import com.sellevik.commercialtravellerhelp.R;
import com.sellevik.commercialtravellerhelp.adapter.CustomAdapter;
import com.sellevik.commercialtravellerhelp.filter.ScreenOutSideView;
import com.sellevik.commercialtravellerhelp.fragment.BaseFragment;
import com.sellevik.commercialtravellerhelp.utils.JsonUtil;
import com.sellevik.commercialtravellerhelp.utils.P2PSURL;
import com.sellevik.commercialtravellerhelp.view.ToastHelper;
import com.sellevik.commercialtravellerhelp.view.XListView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

public class TwoRightFragment extends BaseFragment implements
		AdapterView.OnItemClickListener, ScreenOutSideView.ScreenSelected, XListView.IXListViewListener {
	private XListView listview_custom;
	private CustomAdapter adapter;
	private LinearLayout ll_screen_view;
	public ScreenOutSideView screenOutSideView;
	private View screenView;
	private int type;
	/**
	 * The 1-based page the next request asks for; after each successful load it becomes the loaded
	 * page plus one.
	 */
	private int page = 1;
	HashMap<String, Object> allData = new HashMap<String, Object>();
	HashMap<String, String> screenValue = new HashMap<String, String>();
	HashMap<String, Boolean> functionMap = new HashMap<String, Boolean>();
	private HashMap<String, Object> OtherList = new HashMap<String, Object>();
	private HashMap<String, Object> TimeList = new HashMap<String, Object>();
	private HashMap<String, Object> GoodsList = new HashMap<String, Object>();
	private HashMap<String, Object> screenList = new HashMap<String, Object>();
	private ArrayList<HashMap<String, Object>> datas = new ArrayList<HashMap<String, Object>>();
	/**
	 * When true, onResume reloads from the first page; onItemClick sets it before opening a detail
	 * screen, so returning to this fragment reloads the list.
	 */
	public boolean isChange = true;
	/**
	 * Decides whether a successful response appends to datas (true) or replaces its contents
	 * (false).
	 */
	private boolean isloadmore = false;

	@Override
	public View initView(LayoutInflater mLayoutInflater) {
		View view = mLayoutInflater.inflate(R.layout.activity_new_add_custom,
				null);
		initview(view);
		return view;
	}

	private void initview(View view) {
		listview_custom = (XListView) view.findViewById(R.id.listview_custom);
		adapter = new CustomAdapter(mContext, datas);
		listview_custom.setAdapter(adapter);
		listview_custom.setOnItemClickListener(this);
		listview_custom.setXListViewListener(this);
		ll_screen_view = (LinearLayout) view
				.findViewById(R.id.ll_screen_view);
		// 筛选
		initScreenData();
		screenOutSideView = new ScreenOutSideView(mActivity);
		screenOutSideView.isShowSx = false;
		screenView = screenOutSideView.initView();
		screenOutSideView.setScreenSelected(this);
		screenOutSideView.putData(allData, screenValue);
		ll_screen_view.addView(screenView, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
	}

	/**
	 * Fills allData with the filter flags and screenList values; initview calls it before putData
	 * so the filter view receives them.
	 */
	public void initScreenData() {
		functionMap.clear();
		functionMap.put("isDataType", true);
		functionMap.put("isNeedRole", true);
		functionMap.put("isAuditStudyTime", true);
		functionMap.put("isAuditStatus", true);
		screenList.put("class", "1");
		screenList.put("contorl", "1");
		allData.put("screenList", screenList);
		allData.put("functionMap", functionMap);
	}

	@Override
	public void initData(Bundle savedInstanceState) {
		hideHomeTitleBar();
		showDialog();
		initWebData();
	}

	private void initWebData() {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("target_role_id", CtHelpApplication.getInstance()
				.getUserInfo().getRole_id());
		params.put("page", page + "");
		// Captures page at request time, so the callback compares against and advances from the
		// page actually requested even if page changes meanwhile.
		final int requestPage = page;
		params.put("type", "");
		params.put("scene", "3");
		String url = P2PSURL.AUDIT_JSJC_MY_PAGE;
		// Filter values are merged last, so a filter key equal to page, type, scene or
		// target_role_id overrides the default value.
		if (screenValue != null && screenValue.keySet().size() != 0) {
			params.putAll(screenValue);
		}
		FastHttp.ajax(url, params, new AjaxCallBack() {
			public void callBack(ResponseEntity r) {
				endDialog();
				if (r.getStatus() == 0) {
					HashMap<String, Object> hashMap = JsonUtil
							.parseJsonFinal(r.getContentAsString(), mContext);
					if ("0".equals(hashMap.get("status") + "")) {
						HashMap<String, Object> map = (HashMap<String, Object>) hashMap
								.get("data");
						ArrayList<HashMap<String, Object>> lis = (ArrayList<HashMap<String, Object>>) map
								.get("auditPage");
						// With no auditPage list the callback returns without touching the list,
						// the page counter or the list's loading indicators.
						if (lis == null)
							return;
						// Example with pageCount 3: requesting page 2 adds rows and keeps
						// load-more enabled, page 3 adds rows and disables it, and page 4 takes
						// the else branch.
						if (requestPage <= Integer.parseInt(map.get("pageCount") + "")) {
							if (!isloadmore) {
								datas.clear();
							}
							datas.addAll(lis);
							listview_custom.setPullLoadEnable(true);
							if (requestPage == Integer.parseInt(map.get("pageCount")
									+ "")) {
								listview_custom.setPullLoadEnable(false);
							}
						} else {
							// Past the last page, only a first-page request empties the list, so a
							// load-more beyond the end keeps the rows already shown.
							if (requestPage == 1) {
								datas.clear();
							}
							listview_custom.setPullLoadEnable(false);
						}
						adapter.notifyDataSetChanged();
						loadDone();
						// Advancing from requestPage rather than page leaves page exactly one past
						// the page just loaded.
						page = requestPage + 1;
					} else {
						// For an error status from the server, a fresh load empties the list, a
						// load-more keeps its rows, and the server's msg is shown as a toast.
						if (!isloadmore) {
							datas.clear();
						}
						adapter.notifyDataSetChanged();
						listview_custom.setPullLoadEnable(false);
						ToastHelper.show(mActivity, hashMap.get("msg") + "");
						loadDone();
					}
				} else {
					loadDone();
				}
			}

			public boolean stop(int arg0) {
				return false;
			}
		});
	}

	@Override
	public void onClick(View v) {
	}

	@Override
	public void onResume() {
		// Reloads only while the fragment is attached, visible and isChange is set; nothing here
		// clears isChange, so each such resume reloads.
		if (isAdded() && !isHidden() && isChange) {
			page = 1;
			isloadmore = false;
			initWebData();
		}
		super.onResume();
	}

	public void loadDone() {
		// Stops both pull indicators and stamps the current time in yyyy-MM-dd HH:mm:ss form as
		// the last refresh time.
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Date dt = new Date();
		listview_custom.stopRefresh();
		listview_custom.stopLoadMore();
		listview_custom.setRefreshTime(format.format(dt));
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// position 0 is the list header
		if (position - 1 < 0) {
			return;
		}
		isChange = true;
		// A type of "1" opens CreateCustomActivity and any other value opens CreatePublicActivity,
		// both with request code 1113; the type is parsed as an int, so a non-numeric type throws
		// NumberFormatException.
		if ("1".equals(datas.get(position - 1).get("type") + "")) {
			Intent intent = new Intent(mContext, CreateCustomActivity.class);
			intent.putExtra("audit_record_id",
					datas.get(position - 1).get("audit_record_id") + "");
			intent.putExtra("type", Integer.parseInt(datas.get(position - 1).get("type") + ""));
			startActivityForResult(intent, 1113);
		} else {
			Intent intent = new Intent(mContext, CreatePublicActivity.class);
			intent.putExtra("audit_record_id",
					datas.get(position - 1).get("audit_record_id") + "");
			intent.putExtra("type", Integer.parseInt(datas.get(position - 1).get("type") + ""));
			startActivityForResult(intent, 1113);
		}
	}

	@Override
	public void onScreenSelected(HashMap<String, Object> allData,
			HashMap<String, String> screenValue) {
		// Adopts the maps from the filter view as the current filter, then reloads from the first
		// page.
		this.allData = allData;
		this.screenValue = screenValue;
		page = 1;
		isloadmore = false;
		initWebData();
	}

	@Override
	public void onScreenInside() {

	}

	@Override
	public void onRefresh() {
		page = 1;
		isloadmore = false;
		initWebData();
	}

	@Override
	public void onLoadMore() {
		// Leaves page unchanged, so the request asks for the page after the last one loaded and
		// its rows are appended.
		isloadmore = true;
		initWebData();
	}
}
