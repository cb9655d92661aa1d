/*
 * Lists the accounts under a role that have not reported for a goods item on a given date. The
 * list is an XListView whose NoValueAdapter is built on the shared accountRoleLists. initData
 * posts the target role, goods id and now_date, with screenValue merged in and a non-empty
 * plan_date taking over the date. The callback stores the previous and next dates, fills the
 * header and refreshes the list. The day buttons, the filter result (request code 1113), pull to
 * refresh and load more all call initData again, and each callBack path ends in loadDone.
 */
package com.sellevik.commercialtravellerhelp.activity.report;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.common.internet.AjaxCallBack;
import com.common.internet.FastHttp;
import com.common.internet.ResponseEntity;
import com.sellevik.commercialtravellerhelp.BaseActivity;
import com.sellevik.commercialtravellerhelp.CtHelpApplication;
import com.sellevik.commercialtravellerhelp.R;
import com.sellevik.commercialtravellerhelp.adapter.NoValueAdapter;
import com.sellevik.commercialtravellerhelp.utils.JsonUtil;
import com.sellevik.commercialtravellerhelp.utils.P2PSURL;
import com.sellevik.commercialtravellerhelp.utils.StartActivityManager;
import com.sellevik.commercialtravellerhelp.utils.Tools;
import com.sellevik.commercialtravellerhelp.view.XListView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

public class ReportNoValueActivity extends BaseActivity implements
		XListView.IXListViewListener {

	private XListView xlv;
	private String targetRoleId = CtHelpApplication.getInstance().getUserInfo()
			.getRole_id();
	/**
	 * The first request sends an empty now_date. The date shown afterwards comes from the
	 * statement section of the response.
	 */
	private String now_date = "";
	/**
	 * The adapter is given this same list object in initView. The code therefore changes the list
	 * in place and calls notifyDataSetChanged instead of assigning a new list.
	 */
	private ArrayList<HashMap<String, Object>> accountRoleLists = new ArrayList<HashMap<String, Object>>();
	private NoValueAdapter adapter;
	private TextView tv_amxl, tv_unit, tv_date, tv_amxlunit;
	private String goodsId;
	private RelativeLayout ll_nodata;

	HashMap<String, Object> allData = new HashMap<String, Object>();
	HashMap<String, String> screenValue = new HashMap<String, String>();
	// 给筛选界面传递当前角色需要展示哪个功能的标识
	HashMap<String, Boolean> functionMap = new HashMap<String, Boolean>();
	private HashMap<String, Object> OtherList = new HashMap<String, Object>();
	private HashMap<String, Object> TimeList = new HashMap<String, Object>();
	private HashMap<String, Object> GoodsList = new HashMap<String, Object>();
	private HashMap<String, Object> screenList = new HashMap<String, Object>();
	/**
	 * Previous and next dates from the last response. They stay empty until a response has carried
	 * a statement section.
	 */
	private String yesDay = "";
	private String towDay = "";
	private String today_date;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_report_no_value);
		initView();
		showDialog(true, "");
		initData();
	}

	private void initData() {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("target_role_id", targetRoleId);
		map.put("goods_id", goodsId);
		map.put("now_date", now_date);

		// plan_date wins over now_date when it is non-empty. After a day button tap, both keys
		// hold the same date anyway.
		if (screenValue != null && screenValue.keySet().size() != 0) {
			map.putAll(screenValue);
			if (screenValue.containsKey("plan_date")
					&& !Tools.isNull(screenValue.get("plan_date"))) {
				map.put("now_date", screenValue.get("plan_date"));
			}
		}
		FastHttp.ajax(P2PSURL.NO_REPORT_ROLE, map, new AjaxCallBack() {

			@Override
			public void callBack(ResponseEntity r) {
				// The dialog is closed before any status check, so every callBack path closes it.
				endDialog(true);
				if (r.getStatus() != 0) {
					loadDone();
					return;
				}
				HashMap<String, Object> json = JsonUtil.parseJsonFinal(
						r.getContentAsString(), mContext);
				if ("0".equals(""+json.get("status"))) {
					accountRoleLists.clear();
					HashMap<String, Object> hash = (HashMap<String, Object>) json.get("data");
					HashMap<String, Object> statement = (HashMap<String, Object>) hash.get("statement");
					// Concatenation turns a missing key into the text "null".
					yesDay = statement.get("pre_date") + "";
					today_date = statement.get("now_date") + "";
					towDay = statement.get("next_date") + "";
					tv_date.setText(today_date + " 未上报人员");
					HashMap<String, Object> goods = (HashMap<String, Object>) hash.get("goodsRow");
					tv_amxl.setText(goods.get("name") + "");
					tv_amxlunit.setText(goods.get("spec") + "");
					tv_unit.setText("单位 : " + goods.get("min_unit") + " ");
					ArrayList<HashMap<String, Object>> array = (ArrayList<HashMap<String, Object>>) hash
							.get("accountRoleList");
					accountRoleLists.addAll(array);
					adapter.notifyDataSetChanged();
					// The no-data panel is visible exactly when the returned list is empty.
					if (accountRoleLists.size() == 0) {
						ll_nodata.setVisibility(View.VISIBLE);
					} else {
						ll_nodata.setVisibility(View.GONE);
					}
					loadDone();
				} else {
					// On a failure status the header fields are read from the data map when they are
					// present. The list is emptied and pull-to-load is turned off.
					HashMap<String, Object> hash = (HashMap<String, Object>) json.get("data");
					if (hash != null && hash.get("statement") != null) {
						HashMap<String, Object> statement = (HashMap<String, Object>) hash.get("statement");
						yesDay = statement.get("pre_date") + "";
						today_date = statement.get("now_date") + "";
						towDay = statement.get("next_date") + "";
						tv_date.setText(today_date + " 未上报人员");
					}
					if (hash != null && hash.get("goodsRow") != null) {
						HashMap<String, Object> goods = (HashMap<String, Object>) hash.get("goodsRow");
						tv_amxl.setText(goods.get("name") + "");
						tv_amxlunit.setText(goods.get("spec") + "");
						tv_unit.setText("单位 : " + goods.get("min_unit") + " >");
					}
					accountRoleLists.clear();
					if (accountRoleLists.size() == 0) {
						ll_nodata.setVisibility(View.VISIBLE);
					} else {
						ll_nodata.setVisibility(View.GONE);
					}
					xlv.setPullLoadEnable(false);
					loadDone();
				}

			}

			@Override
			public boolean stop(int errorCode) {
				return false;
			}
		});

	}

	/**
	 * Stops both the refresh and the load-more indicators, then sets the refresh time to the
	 * current local time in the form yyyy-MM-dd HH:mm:ss.
	 */
	public void loadDone() {
		// 刷新或加载完成后
		// 获取系统当前时间
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Date date = new Date();
		String time = format.format(date);
		xlv.stopRefresh();
		xlv.stopLoadMore();
		xlv.setRefreshTime(time);
	}

	private void initView() {

		setRight("筛选");
		setTitle("医生估量");
		tv_amxl = (TextView) findViewById(R.id.tv_amxl);
		tv_amxlunit = (TextView) findViewById(R.id.tv_amxlunit);
		tv_unit = (TextView) findViewById(R.id.tv_unit);
		tv_date = (TextView) findViewById(R.id.tv_date);
		xlv = (XListView) findViewById(R.id.xlv_no_value);
		adapter = new NoValueAdapter(this, accountRoleLists);
		xlv.setAdapter(adapter);
		xlv.setXListViewListener(this);
		// The goods id is read from the "goodsId" extra. The target role replaces the logged-in
		// user's role only when the extra is non-empty.
		goodsId = getIntent().getStringExtra("goodsId");
		String target_role_id = getIntent().getStringExtra("targetRoleId");
		if (!Tools.isNull(target_role_id)) {
			targetRoleId = target_role_id;
		}

		ll_nodata = (RelativeLayout) findViewById(R.id.ll_nodata);
		ll_nodata.setVisibility(View.GONE);
		findViewById(R.id.tv_yesday).setOnClickListener(this);
		findViewById(R.id.tomday).setOnClickListener(this);
		findViewById(R.id.btn_ok).setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.btn_ok:
			onScreenInside();
			break;
		// The neighbouring date is stored under both plan_date and now_date. initData would
		// otherwise let an older plan_date in screenValue override the new now_date.
		case R.id.tomday:
			now_date = towDay;
			screenValue.put("plan_date", now_date);
			screenValue.put("now_date", now_date);
			showDialog(true, "");
			initData();
			break;
		case R.id.tv_yesday:
			now_date = yesDay;
			screenValue.put("plan_date", now_date);
			screenValue.put("now_date", now_date);
			showDialog(true, "");
			initData();
			break;
		default:
			break;
		}
	}

	/**
	 * Turns on the other, goods, plan-date and role sections of the filter, and asks for a single
	 * goods selection. The current date is passed as plan_date only after one has been chosen with
	 * a day button.
	 */
	public void onScreenInside() {
		functionMap.clear();
		functionMap.put("isNeedOther", true);
		functionMap.put("isNeedGoods", true);
		functionMap.put("plan_dateTime", true);
		functionMap.put("isNeedRole", true);
		OtherList.put("class", "2");
		OtherList.put("contorl", "1");
		OtherList.put("display", "1");
		if (!Tools.isNull(now_date)) {
			OtherList.put("plan_date", now_date);
		}
		GoodsList.put("isNeedGoodsSigle", true);
		GoodsList.put("class", "2");
		allData.put("OtherList", OtherList);
		allData.put("GoodsList", GoodsList);
		allData.put("functionMap", functionMap);

		StartActivityManager.startFilterActivity(mActivity, allData,
				screenValue);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode != RESULT_OK) {
			return;
		}
		switch (requestCode) {

		case 1113: {
			allData = (HashMap<String, Object>) data
					.getSerializableExtra("all_data");
			screenValue = (HashMap<String, String>) data
					.getSerializableExtra("screenValue");
			// isloadmore is inherited from BaseActivity and is reset to false before reloading
			// with the new filter.
			isloadmore = false;
			showDialog(true, "");
			initData();
			break;
		}

		}
	}

	@Override
	public void onRefresh() {
		// Pull to refresh drops every filter, including plan_date. The request then falls back to
		// the now_date field, which the day buttons may have changed.
		allData.clear();
		screenValue.clear();
		initData();
	}

	@Override
	public void onLoadMore() {
		initData();
	}
}
