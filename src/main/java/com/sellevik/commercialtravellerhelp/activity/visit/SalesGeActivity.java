/*
 * Lists sales achievement per account role for one month, fetched from the KPI role report, with a
 * filter bar whose choices are merged into the request. onCreate sets the current year and month,
 * builds the filter data and list in initView, then calls initData; each filter selection merges
 * into screenValue and calls initData again. Tapping a row opens a client view or another instance
 * of this screen for that role, passing screenValue on so the child starts with the same filters.
 */
package com.sellevik.commercialtravellerhelp.activity.visit;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.common.internet.AjaxCallBack;
import com.common.internet.FastHttp;
import com.common.internet.ResponseEntity;
import com.sellevik.commercialtravellerhelp.BaseActivity;
import com.sellevik.commercialtravellerhelp.CtHelpApplication;
import com.sellevik.commercialtravellerhelp.R;
import com.sellevik.commercialtravellerhelp.adapter.SaleGeAdapter;
import com.sellevik.commercialtravellerhelp.filter.ScreenOutSideView;
import com.sellevik.commercialtravellerhelp.utils.JsonUtil;
import com.sellevik.commercialtravellerhelp.utils.P2PSURL;
import com.sellevik.commercialtravellerhelp.utils.ScreenUtils;
import com.sellevik.commercialtravellerhelp.utils.Tools;
import com.sellevik.commercialtravellerhelp.view.ToastHelper;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

/**
 * 销售达成Act
 * 
 */
public class SalesGeActivity extends BaseActivity implements
		AdapterView.OnItemClickListener, ScreenOutSideView.ScreenSelected {

	private LinearLayout ll_screen_view;
	private ScreenOutSideView screenOutSideView;
	private ListView listview_sales;
	private SaleGeAdapter adapter;
	private ArrayList<HashMap<String, Object>> salesList = new ArrayList<HashMap<String, Object>>();
	private String year;
	private String month;
	private String targetRoleId;
	private View screenView;
	HashMap<String, Object> allData = new HashMap<String, Object>();
	HashMap<String, String> screenValue = new HashMap<String, String>();
	HashMap<String, Boolean> functionMap = new HashMap<String, Boolean>();
	private HashMap<String, Object> RoleList = new HashMap<String, Object>();
	private HashMap<String, Object> TimeList = new HashMap<String, Object>();
	private HashMap<String, Object> GoodsList = new HashMap<String, Object>();

	private HashMap<String, Object> screenList = new HashMap<String, Object>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sales_ge);
		// Only the title changes when the "is_jichuan" company code is active.
		if (ScreenUtils.isCompanyCode("is_jichuan")) {
			setTitle("药店数据");
		} else {
			setTitle("销售达成");
		}

		hideRight();
		// 得到上个页面传递过来的目标角色id
		targetRoleId = getIntent().getStringExtra("targetRoleId");

		// Calendar.MONTH counts from 0, so 1 is added: January gives "1".
		year = Calendar.getInstance().get(Calendar.YEAR) + "";
		month = (Calendar.getInstance().get(Calendar.MONTH) + 1) + "";

		// initView must follow the year and month setup because it builds the "timeName" filter
		// entry from them.
		initView();

		showDialog(true, "");

		initData();

	}

	private void initData() {
		HashMap<String, String> params = new HashMap<String, String>();
		// When no role id was passed in, the report is for the logged-in user's role.
		params.put("target_role_id", Tools.isNull(targetRoleId)
				? CtHelpApplication.getInstance().getUserInfo().getRole_id()
				: targetRoleId);
		params.put("year", year);
		params.put("month", month);
		params.put("class", "1");
		params.put("control", "1");
		// screenValue always holds at least "timeName" from initView, so this merge always runs.
		// Because it is applied last, its entries replace same-named defaults such as
		// target_role_id or year.
		if (screenValue != null && screenValue.keySet().size() != 0) {
			params.putAll(screenValue);
		}
		FastHttp.ajax(P2PSURL.KPI_REPORT_ROLE_LIST, params, new AjaxCallBack() {

			@Override
			public void callBack(ResponseEntity ety) {
				endDialog(false);
				endDialog(true);
				if (ety.getStatus() != 0) {
					NetErrorEndDialog(true);
				} else {
					HashMap<String, Object> result = JsonUtil.parseJsonFinal(
							ety.getContentAsString(), mContext);// 获取json数据并通过JsonUtil解析成HashMap<String,
																// Object>
					if ("0".equals(result.get("status") + "")) {
						HashMap<String, Object> data = (HashMap<String, Object>) result
								.get("data");
						HashMap<String, Object> statement = (HashMap<String, Object>) data
								.get("statement");
						// The list is replaced rather than appended to, so each refetch after a
						// filter change shows only the new result.
						salesList.clear();
						salesList.addAll((ArrayList<HashMap<String, Object>>) data
								.get("accountRoleList"));

						// statement's amount_conversion_text is handed to the adapter before the
						// refresh.
						adapter.setText(statement.get("amount_conversion_text")
								+ "");
						adapter.notifyDataSetChanged();
					} else {
						ToastHelper.show(mContext, result.get("msg") + "");
					}
				}
			}

			@Override
			public boolean stop(int arg0) {
				baseHandler.sendEmptyMessage(arg0);
				return false;
			}
		});

	}

	private void initView() {

		screenValue.put("timeName", year + "年" + month + "月");

		HashMap<String, String> mScreenData = (HashMap<String, String>) getIntent()
				.getSerializableExtra("screenValue");
		// A child screen receives its parent's filters; target_role_id is overwritten with this
		// screen's role id, so the inherited filter does not keep the parent's role.
		if (mScreenData != null && mScreenData.size() != 0) {
			if (!Tools.isNull(targetRoleId)) {
				mScreenData.put("target_role_id", targetRoleId);
			}
			screenValue.putAll(mScreenData);
		}

		ll_screen_view = (LinearLayout) findViewById(R.id.ll_screen_view);

		initScreenData();

		// 筛选视图
		screenOutSideView = new ScreenOutSideView(mActivity);

		screenView = screenOutSideView.initView();
		screenOutSideView.ll_screen.setVisibility(View.GONE);
		screenOutSideView.isShowSx = false;
		screenOutSideView.setScreenSelected(this);
		// allData and screenValue built by initScreenData go to the filter view, and its choices
		// come back through onScreenSelected.
		screenOutSideView.putData(allData, screenValue);
		ll_screen_view.addView(screenView, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT, 1));

		listview_sales = (ListView) findViewById(R.id.listview_sales);
		adapter = new SaleGeAdapter(mContext, salesList);
		listview_sales.setAdapter(adapter);
		listview_sales.setOnItemClickListener(this);

	}

	// 初始化筛选的数据
	public void initScreenData() {

		// functionMap and screenList are bundled into allData together with screenValue, and that
		// bundle is what putData hands to the filter view.
		functionMap.put("isNeedTime", true);
		functionMap.put("isAmountConversion", true);

		screenList.put("class", "1");
		screenList.put("contorl", "1");
		screenList.put("is_screen", "1");
		screenList.put("isMonth", true);

		allData.put("screenList", screenList);
		allData.put("isNeedTime", allData);
		allData.put("isAmountConversion", allData);
		allData.put("screenValue", screenValue);
		allData.put("functionMap", functionMap);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent intent;

		// Row 0 always opens the client list. Other rows drill into another instance of this
		// screen when jump_display is "1", and open the client list otherwise.
		if (position == 0) {
			intent = new Intent(this, ClientSalesActivity.class);
		} else {
			if ("1"
					.equals(salesList.get(position).get("jump_display") + "")) {
				intent = new Intent(this, SalesGeActivity.class);
			} else {
				intent = new Intent(this, ClientSalesActivity.class);
			}
		}
		// The row's account_role_id becomes the child's targetRoleId, which the child also writes
		// into its copy of screenValue.
		intent.putExtra("targetRoleId",
				salesList.get(position).get("account_role_id") + "");
		intent.putExtra("screenValue", screenValue);
		startActivity(intent);
	}

	@Override
	public void onScreenInside() {

	}

	@Override
	public void onScreenSelected(HashMap<String, Object> resultData,
			HashMap<String, String> Value) {
		// Selections are merged rather than replaced, so earlier filter keys remain unless
		// overwritten; the report is then fetched again.
		allData.putAll(resultData);
		screenValue.putAll(Value);
		initData();
	}
}
