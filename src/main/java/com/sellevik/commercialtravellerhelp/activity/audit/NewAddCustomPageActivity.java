/*
 * Shows a paged, filterable list of customer audit records for one of several modes, and opens the
 * matching detail screen for a tapped row or for a new entry. The intent's type (default 1) and
 * isCreate choose the title, the endpoint and the query's type value. Filter choices from
 * ScreenOutSideView are merged into every request. Refresh, a filter change and an OK result from
 * a detail screen all reset page to 1 with isloadmore off, while load-more keeps the page counter
 * that the previous response advanced. Each successful response replaces or extends datas, which
 * the adapter shares, and sets whether load-more stays enabled.
 */
package com.sellevik.commercialtravellerhelp.activity.audit;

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
import com.sellevik.commercialtravellerhelp.adapter.CustomAdapter;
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
 * @ClassName: NewAddCustomPageActivity
 * @Description: 新增客户页面
 */
public class NewAddCustomPageActivity extends BaseActivity implements
		ScreenOutSideView.ScreenSelected, AdapterView.OnItemClickListener, XListView.IXListViewListener {
	private ScreenOutSideView screenOutSideView;
	private LinearLayout ll_screen_view;
	private View screenView;
	private XListView listview_custom;
	private CustomAdapter adapter;
	/**
	 * Next page to request, starting at 1; advanced only after a status-0 response whose page list
	 * is not null.
	 */
	private int page = 1;
	/**
	 * Handed to the filter view together with screenValue, and replaced by the map it returns in
	 * onScreenSelected.
	 */
	HashMap<String, Object> allData = new HashMap<String, Object>();
	/** 筛选项被查询的值 */
	HashMap<String, String> screenValue = new HashMap<String, String>();
	/** 筛选项配置表 */
	HashMap<String, Boolean> functionMap = new HashMap<String, Boolean>();
	private HashMap<String, Object> OtherList = new HashMap<String, Object>();
	private HashMap<String, Object> TimeList = new HashMap<String, Object>();
	private HashMap<String, Object> GoodsList = new HashMap<String, Object>();
	/** 筛选项列表 */
	private HashMap<String, Object> screenList = new HashMap<String, Object>();

	/**
	 * Backing list shared by reference with the adapter, so every change is followed by
	 * notifyDataSetChanged.
	 */
	private ArrayList<HashMap<String, Object>> datas = new ArrayList<HashMap<String, Object>>();
	private int type;
	private boolean isCreate;// 是否是我创建的页面

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_new_add_custom);
		// Any type other than 1 or 2 falls through to the third title.
		type = getIntent().getIntExtra("type", 1);// 1-新增客户
		isCreate = getIntent().getBooleanExtra("isCreate", false);

		if (type == 1) {
			setTitle("新增客户");
		} else if (type == 2) {
			setTitle("客户交接");
		} else {
			setTitle("公用认领");
		}
		// isCreate overrides the title chosen above and always hides the right-hand button.
		if (isCreate) {
			setTitle("我创建的");
			hideRight();
		} else {
			// The account setting decides this: true hides the right-hand button, false shows the
			// add image there.
			if (CtHelpApplication.getInstance()
					.getAccountAssignment("screen")) {// 决定右上角的新增按钮是否显示（是否能创建客户）
				hideRight();
			} else {
				setRightImg(R.drawable.add_zd);
			}
		}

		initView();
		// The dialog is closed in the request callback.
		showDialog(true, "");
		initData();
	}

	private void initData() {
		HashMap<String, String> map = new HashMap<>();
		map.put("target_role_id", CtHelpApplication.getInstance().getUserInfo()
				.getRole_id());
		map.put("page", page + "");
		map.put("type", type + "");
		// The default endpoint receives the mode's type, while the isCreate endpoint is sent an
		// empty type.
		String url = P2PSURL.AUDIT_JSJC_PAGE;
		if (isCreate) {
			map.put("type", "");
			url = P2PSURL.AUDIT_JSJC_MY_PAGE;
		}
		// Filter entries are merged last, so a filter key with the same name as a base key, such
		// as page or type, overwrites it.
		if (screenValue != null && screenValue.keySet().size() != 0) {
			map.putAll(screenValue);
		}
		FastHttp.ajax(url, map, new AjaxCallBack() {

			@Override
			public boolean stop(int errorNo) {
				return false;
			}

			@Override
			public void callBack(ResponseEntity ent) {
				endDialog(true);
				// A non-zero transport status stops here without touching the list or advancing
				// page.
				if (ent.getStatus() != 0) {
					NetErrorEndDialog(true);
					return;
				}
				HashMap<String, Object> hashMap = JsonUtil.parseJsonFinal(
						ent.getContentAsString(), mContext);
				// Compared as a string so that the status matches whether the parser returns it as
				// a number or as text.
				if ("0".equals(hashMap.get("status") + "")) {
					HashMap<String, Object> dataMap = (HashMap<String, Object>) hashMap
							.get("data");
					ArrayList<HashMap<String, Object>> auditPage = (ArrayList<HashMap<String, Object>>) dataMap
							.get("auditPage");
					if (auditPage == null) {
						return;
					}

					// Rows are accepted only while page is within pageCount; reaching the last
					// page turns load-more off. With pageCount 3, pages 1 and 2 keep it on and
					// page 3 turns it off.
					// A refresh replaces the list; a load-more appends to it.
					if (!isloadmore) {
						datas.clear();
					}
					if (page <= Integer.parseInt(dataMap.get("pageCount") + "")) {
						datas.addAll(auditPage);
						listview_custom.setPullLoadEnable(true);
						if (page == Integer.parseInt(dataMap.get("pageCount")
								+ "")) {
							listview_custom.setPullLoadEnable(false);
						}
					} else {
						listview_custom.setPullLoadEnable(false);
					}

					adapter.notifyDataSetChanged();
					loadDone();
					// Advanced after the rows are applied, so the next load-more asks for the
					// following page; after page 2 loads, page becomes 3.
					page++;

				} else {
					// A server-side error empties the list on a refresh, keeps the rows on a
					// load-more, and in both cases disables load-more and shows the server
					// message.
					if (!isloadmore) {
						datas.clear();
					}
					adapter.notifyDataSetChanged();
					listview_custom.setPullLoadEnable(false);
					loadDone();
					ToastHelper.show(mActivity, hashMap.get("msg") + "");
				}
			}
		});
	}

	public void loadDone() {
		// The current time in this format is shown as the list's last refresh time.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Date nowTime = new Date();
		listview_custom.stopRefresh();
		listview_custom.stopLoadMore();
		listview_custom.setRefreshTime(sdf.format(nowTime));
	}

	private void initView() {
		findViewById(R.id.img_ok).setOnClickListener(this);
		listview_custom = (XListView) findViewById(R.id.listview_custom);
		adapter = new CustomAdapter(mContext, datas);
		listview_custom.setAdapter(adapter);
		listview_custom.setOnItemClickListener(this);
		listview_custom.setXListViewListener(this);

		ll_screen_view = (LinearLayout) findViewById(R.id.ll_screen_view);
		initScreenData();
		screenOutSideView = new ScreenOutSideView(mActivity);
		// The filter view gets the current maps here, and its selections come back through
		// onScreenSelected.
		screenOutSideView.isShowSx = false;
		screenView = screenOutSideView.initView();
		screenOutSideView.setScreenSelected(this);
		screenOutSideView.putData(allData, screenValue);
		ll_screen_view.addView(screenView, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT, 1));
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.img_ok:// 新增自定义客户
			Intent intent = null;
			// Type 1 opens the customer creation screen and any other type opens the public
			// screen, both with request code 1112 so the list reloads when it returns OK.
			if (type == 1) {// 1:新增客户
				intent = new Intent(mContext, CreateCustomActivity.class);
			} else {
				intent = new Intent(mContext, CreatePublicActivity.class);
			}
			intent.putExtra("type", type);
			startActivityForResult(intent, 1112);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode != RESULT_OK)
			return;
		// 1112 (new entry) and 1113 (opened row) reload from page 1, replacing the list.
		if (requestCode == 1112 || requestCode == 1113) {
			page = 1;
			isloadmore = false;
			initData();
		}

		// Codes 11 and 12 write the picked date string into the filter's start or end field
		// without reloading.
		if (requestCode == 11) {
			screenOutSideView.auditTimeScreenView.tv_start_time
					.setText(data.getStringExtra("dateValue"));
		}

		if (requestCode == 12) {
			screenOutSideView.auditTimeScreenView.tv_end_time
					.setText(data.getStringExtra("dateValue"));
		}

	}

	/**
	 * In isCreate mode the data-type filter is offered and otherwise the role filter; both modes
	 * get the study-time and status filters.
	 */
	public void initScreenData() {
		functionMap.clear();
		if (isCreate) {
			functionMap.put("isDataType", true);
		} else {
			functionMap.put("isNeedRole", true);
		}
		functionMap.put("isAuditStudyTime", true);
		functionMap.put("isAuditStatus", true);

		screenList.put("class", "2");
		screenList.put("contorl", "1");

		allData.put("screenList", screenList);
		allData.put("functionMap", functionMap);
	}

	@Override
	public void onScreenSelected(HashMap<String, Object> allData,
			HashMap<String, String> screenValue) {
		// The filter view's maps replace the current ones, so the reload just below merges the new
		// filter values.
		this.allData = allData;
		this.screenValue = screenValue;

		page = 1;
		isloadmore = false;
		initData();
	}

	@Override
	public void onScreenInside() {

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int itemPosition, long id) {
		// the list has a header row, so shift by one
		int position = itemPosition - 1;
		// A tap on the header gives -1 and is ignored.
		if (position < 0)
			return;
		if (isCreate) {// 我创建的客户页面
			// In isCreate mode the row's own type picks the screen: "1" opens the customer screen,
			// anything else the public one. The row type is also parsed to an int, so it must be
			// numeric.
			if ("1".equals(datas.get(position).get("type") + "")) {
				Intent intent = new Intent(mContext, CreateCustomActivity.class);
				intent.putExtra("audit_record_id",
						datas.get(position).get("audit_record_id") + "");
				intent.putExtra("type",
						Integer.parseInt(datas.get(position).get("type") + ""));
				startActivityForResult(intent, 1113);
			} else {
				Intent intent = new Intent(mContext, CreatePublicActivity.class);
				intent.putExtra("audit_record_id",
						datas.get(position).get("audit_record_id") + "");
				intent.putExtra("type",
						Integer.parseInt(datas.get(position).get("type") + ""));
				startActivityForResult(intent, 1113);
			}
		} else {
			// Outside isCreate mode the screen's type, not the row's, picks the detail screen and
			// is passed on.
			if (type == 1) {// 1:新增客户
				Intent intent = new Intent(mContext, CreateCustomActivity.class);
				intent.putExtra("audit_record_id",
						datas.get(position).get("audit_record_id") + "");
				intent.putExtra("type", type);
				startActivityForResult(intent, 1113);
			} else {
				Intent intent = new Intent(mContext, CreatePublicActivity.class);
				intent.putExtra("audit_record_id",
						datas.get(position).get("audit_record_id") + "");
				intent.putExtra("type", type);
				startActivityForResult(intent, 1113);
			}
		}
	}

	@Override
	public void onRefresh() {
		page = 1;
		isloadmore = false;
		initData();
	}

	@Override
	public void onLoadMore() {
		// page is left as the last response advanced it, so this requests the next page and
		// appends.
		isloadmore = true;
		initData();
	}

}
