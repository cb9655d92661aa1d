/*
 * Shows, for one goods item and one month, which days each account under a role has filled in a
 * report, as fetched from the server. onCreate reads the goods id, target role and optional year
 * and month from the launching Intent, then calls initData. initData posts these values, with any
 * filter values in screenValue merged over them. Its callback fills the header text, stores the
 * neighbouring months returned by the server, and rebuilds a day header row, a fill grid row per
 * person and a name column per person. The filter screen (onScreenInside, then onActivityResult
 * with request code 1113) and the previous and next month buttons each change year, month or
 * screenValue and then call initData again.
 */
package com.sellevik.commercialtravellerhelp.activity.report;

import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.common.internet.AjaxCallBack;
import com.common.internet.FastHttp;
import com.common.internet.ResponseEntity;
import com.sellevik.commercialtravellerhelp.BaseActivity;
import com.sellevik.commercialtravellerhelp.CtHelpApplication;
import com.sellevik.commercialtravellerhelp.R;
import com.sellevik.commercialtravellerhelp.utils.JsonUtil;
import com.sellevik.commercialtravellerhelp.utils.P2PSURL;
import com.sellevik.commercialtravellerhelp.utils.StartActivityManager;
import com.sellevik.commercialtravellerhelp.utils.Tools;
import com.sellevik.commercialtravellerhelp.view.SyncHorizontalScrollView;
import com.sellevik.commercialtravellerhelp.view.ToastHelper;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

public class ReportFillActivtiy extends BaseActivity {

	private LinearLayout ll_add_date, ll_addview_people, ll_addview_fill;
	/**
	 * These are defaults: the logged-in user's role id and the current year and month as strings.
	 * Calendar.MONTH is zero-based, so the +1 gives 1 to 12 (March becomes "3"). onCreate always
	 * overwrites targetRoleId with the Intent extra. It replaces year and month only when
	 * Tools.isNull does not flag the extra.
	 */
	private String targetRoleId = CtHelpApplication.getInstance().getUserInfo()
			.getRole_id(), year = Calendar.getInstance().get(Calendar.YEAR)
			+ "", month = (Calendar.getInstance().get(Calendar.MONTH) + 1) + "";
	private HashMap<String, Object> RoleList = new HashMap<String, Object>();
	/**
	 * This is the bundle handed to the filter screen: the role section, the time section and
	 * functionMap. onActivityResult replaces it with the map the filter returns.
	 */
	HashMap<String, Object> allData = new HashMap<String, Object>();
	/**
	 * Filter selections. initData copies these entries over its base parameters, so a year or
	 * month stored here wins over the year and month fields.
	 */
	HashMap<String, String> screenValue = new HashMap<String, String>();
	// 给筛选界面传递当前角色需要展示哪个功能的标识
	HashMap<String, Boolean> functionMap = new HashMap<String, Boolean>();
	private HashMap<String, Object> OtherList = new HashMap<String, Object>();
	private HashMap<String, Object> TimeList = new HashMap<String, Object>();
	private HashMap<String, Object> GoodsList = new HashMap<String, Object>();
	private HashMap<String, Object> screenList = new HashMap<String, Object>();
	private TextView tv_name_desc;
	private TextView tv_good_desc;
	private ArrayList<HashMap<String, Object>> accountRoleLists = new ArrayList<HashMap<String, Object>>();
	/**
	 * Neighbouring year and month, taken from the statement section of the last response. They are
	 * read by the month arrow handlers in onClick.
	 */
	private String next_year;
	private String next_month;
	private String goods_id;
	private String pre_year;
	private String pre_month;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_report_fill_activtiy);
		initView();
		goods_id = getIntent().getStringExtra("goods_id");
		targetRoleId = getIntent().getStringExtra("targetRoleId");
		if (!Tools.isNull(getIntent().getStringExtra("year"))) {
			year = getIntent().getStringExtra("year");
		}
		if (!Tools.isNull(getIntent().getStringExtra("month"))) {
			month = getIntent().getStringExtra("month");
		}
		ScrollView scroll = (ScrollView) findViewById(R.id.scroll);
		// Every touch that ends on the scroll area hides the ll_desc panel. Returning false leaves
		// the event unconsumed, so the ScrollView still scrolls.
		scroll.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				int action = event.getAction();
				int y = (int) event.getRawY();
				switch (action) {
				case MotionEvent.ACTION_DOWN:

					break;
				case MotionEvent.ACTION_MOVE:

					break;
				case MotionEvent.ACTION_UP:
					View ll_desc = findViewById(R.id.ll_desc);
					ll_desc.setVisibility(View.GONE);
					break;
				}
				return false;
			}
		});
		// This shows the loading dialog before the first request. The callback's success branch
		// and its failure-status branch both close it with endDialog.
		showDialog(true, "");
		initData();
	}

	private void initView() {
		SyncHorizontalScrollView hsv1 = (SyncHorizontalScrollView) findViewById(R.id.hscroll1);
		SyncHorizontalScrollView hsv2 = (SyncHorizontalScrollView) findViewById(R.id.hscroll2);
		// 相互关联实现同步滑动
		hsv1.setScrollView(hsv2);
		hsv2.setScrollView(hsv1);

		ll_add_date = (LinearLayout) findViewById(R.id.ll_add_date);
		ll_addview_people = (LinearLayout) findViewById(R.id.ll_addview_people);
		ll_addview_fill = (LinearLayout) findViewById(R.id.ll_addview_fill);
		tv_name_desc = (TextView) findViewById(R.id.tv_name_desc);
		tv_good_desc = (TextView) findViewById(R.id.tv_good_desc);

		// Both month arrows are routed to this activity's onClick, which switches on the view id.
		findViewById(R.id.tv_pro_month).setOnClickListener(this);
		findViewById(R.id.tv_next_month).setOnClickListener(this);

		setRight("筛选", new TitleClick() {
			@Override
			public void onRightClick(View v) {
				onScreenInside();
			}
		});

	}

	/**
	 * Fills the filter screen's input. functionMap turns on the role and time sections, and
	 * TimeList asks for month granularity. screenValue carries the current month, the month before
	 * it as "proDay", and the position of year in the application's year list. For month "5",
	 * proDay becomes "4"; for month "1", it wraps to "12". The filter is then started with allData
	 * and screenValue.
	 */
	public void onScreenInside() {
		functionMap.clear();
		functionMap.put("isNeedRole", true);
		functionMap.put("isNeedTime", true);
		functionMap.put("isNeedRole", true);
		OtherList.put("class", "2");
		OtherList.put("contorl", "1");
		OtherList.put("display", "1");
		TimeList.put("isMonth", true);
		if ("1".equals(month)) {//proDay代表当前月份的时候是上个月(int型) month代表当前月份(String型)
			screenValue.put("proDay", "12");
			screenValue.put("month", "1");
		} else {
			// Integer.parseInt throws NumberFormatException if month is not a plain number.
			screenValue.put("proDay", (Integer.parseInt(month) - 1) + "");
			screenValue.put("month", month);
		}
		// This is a linear search. If year is not in getYears(), neither proYear nor year is
		// written, so any values from an earlier call stay in screenValue.
		for (int i = 0; i < CtHelpApplication.getInstance().getYears().length; i++) {
			if (year.equals(CtHelpApplication.getInstance().getYears()[i])) {
				screenValue.put("proYear", i + "");//当前年份在年份列表中的下标
				screenValue.put("year", year);//代表当前年份(String型)
				break;
			}
		}
		TimeList.put("screenValue", screenValue);
		allData.put("RoleList", RoleList);//全部数据中的角色部分
		allData.put("TimeList", TimeList);//全部数据中的时间部分
		allData.put("functionMap", functionMap);//记录当前需要显示的筛选功能
		StartActivityManager.startFilterActivity(mActivity, allData, screenValue);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A cancelled or failed filter result is ignored, and the current year, month and filter
		// stay as they were.
		if (resultCode != RESULT_OK) {
			return;
		}
		switch (requestCode) {

		case 1113: {
			// Both maps are replaced wholesale by the filter's extras. year and month are taken
			// from screenValue only when the key exists and Tools.isNull does not flag its string
			// form; otherwise the previous values remain.
			allData = (HashMap<String, Object>) data
					.getSerializableExtra("all_data");
			screenValue = (HashMap<String, String>) data
					.getSerializableExtra("screenValue");
			if(screenValue.containsKey("year")&&!Tools.isNull(""+screenValue.get("year"))){
				year = ""+screenValue.get("year");
			}
			if(screenValue.containsKey("month")&&!Tools.isNull(""+screenValue.get("month"))){
				month = ""+screenValue.get("month");
			}
			showDialog(false, "");
			initData();
			break;
		}

		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		// Moves to the month given by the last server response. These fields stay null until a
		// request has succeeded, so a tap before that does nothing.
		case R.id.tv_pro_month:
			if (pre_year == null || pre_month == null) {
				break;
			}
			showDialog(false, "");
			year=pre_year;
			month=pre_month;
			// The new month is also written into screenValue, because initData copies screenValue
			// over its parameters. Without this, a year or month left over from the filter would
			// override the month just chosen.
			screenValue.put("year", year);
			screenValue.put("month", month);
			initData();
			break;
		case R.id.tv_next_month:
			if (next_year == null || next_month == null) {
				break;
			}
			showDialog(false, "");
			year=next_year;
			month=next_month;
			// Same as the previous-month case: screenValue must hold the new values, or an older
			// filtered month would be sent instead.
			screenValue.put("year", year);
			screenValue.put("month", month);
			initData();
			break;
		default:
			break;
		}
	}

	/**
	 * Builds the request from targetRoleId, goods_id, year and month. It sets the title from year
	 * and month before sending, so the title changes even if the request later fails.
	 */
	private void initData() {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("target_role_id", targetRoleId);
		map.put("goods_id", goods_id);
		map.put("year", year);
		map.put("month", month);
		setTitle(year+"年"+month+"月填报情况");
		// putAll runs after the base keys, so a key present in both takes screenValue's value. For
		// example, month "5" in the field and "4" in screenValue sends "4".
		if (screenValue != null && screenValue.keySet().size() != 0) {
			map.putAll(screenValue);
		}
		FastHttp.ajax(P2PSURL.FILL_ROLE_LIST, map, new AjaxCallBack() {

			@Override
			public void callBack(ResponseEntity r) {
				// A non-zero transport status returns at once, leaving the dialog and the grid
				// unchanged. Network errors arrive in stop instead.
				if (r.getStatus() != 0) {
					return;
				}
				HashMap<String, Object> json = JsonUtil.parseJsonFinal(
						r.getContentAsString(), mContext);
				// Prefixing with "" turns the status into a string, so the check works whether the
				// JSON held 0 as a number or as "0".
				if ("0".equals(""+json.get("status"))) {
					// Clearing first and rebuilding every container from scratch keeps rows from
					// piling up across reloads.
					accountRoleLists.clear();
					findViewById(R.id.ll_nodata1).setVisibility(View.GONE);
					HashMap<String, Object> hash = (HashMap<String, Object>) json.get("data");
					HashMap<String, Object> statement = (HashMap<String, Object>) hash.get("statement");
					// String concatenation turns a missing key into the text "null" rather than
					// null. After any success, these fields are therefore non-null and the arrows
					// are enabled.
					pre_year = statement.get("prev_year") + "";
					pre_month = statement.get("prev_month") + "";
					next_year = statement.get("next_year") + "";
					next_month = statement.get("next_month") + "";
					HashMap<String, Object> targetRoleRow = (HashMap<String, Object>) hash.get("targetRoleRow");
					tv_name_desc.setText(targetRoleRow.get("region_named") + " "
							+ targetRoleRow.get("realname") + " "
							+ targetRoleRow.get("role_description") + " / ");
					HashMap<String, Object> goods = (HashMap<String, Object>) hash.get("goodsRow");
					tv_good_desc.setText(goods.get("name") + " "
							+ goods.get("spec") + " 单位 : "
							+ goods.get("pack_unit") + " ");
					ArrayList<HashMap<String, Object>> array = (ArrayList<HashMap<String, Object>>) hash
							.get("accountRoleList");
					accountRoleLists.addAll(array);
					// The header takes its day cells from the first account only. addViewFill
					// builds the grid rows and the name rows in one loop, so row i matches in
					// both.
					addViewDate(accountRoleLists);
					addViewFill(accountRoleLists);
					endDialog(true);
					endDialog(false);
				} else {
					endDialog(true);
					endDialog(false);
					findViewById(R.id.ll_nodata1).setVisibility(View.VISIBLE);
					ToastHelper.show(mContext, json.get("msg") + "");
					if(json.containsKey("data") && json.get("data") instanceof HashMap){
						HashMap<String, Object> hash = (HashMap<String, Object>) json.get("data");
						HashMap<String, Object> statement = (HashMap<String, Object>) hash.get("statement");
						if(statement==null){
							return;
						}
						pre_year = statement.get("pre_year") + "";
						pre_month = statement.get("pre_month") + "";
						next_year = statement.get("next_year") + "";
						next_month = statement.get("next_month") + "";
						HashMap<String, Object> targetRoleRow = (HashMap<String, Object>) hash.get("targetRoleRow");
						if(targetRoleRow==null){
							return;
						}
						tv_name_desc.setText(targetRoleRow.get("region_named") + " "
								+ targetRoleRow.get("realname") + " "
								+ targetRoleRow.get("role_description") + " ");
						HashMap<String, Object> goods = (HashMap<String, Object>) hash.get("goodsRow");
						if(goods==null){
							return;
						}
						tv_good_desc.setText(goods.get("name") + " "
								+ goods.get("spec") + " 单位 : "
								+ goods.get("pack_unit") + " ");
					}
					ToastHelper.show(mContext, json.get("msg") + "");
				}
			}

			@Override
			public boolean stop(int errorCode) {
				// The error code is passed to the base activity's handler to deal with.
				baseHandler.sendEmptyMessage(errorCode);
				return false;
			}
		});

	}

	/**
	 * For each account, this adds one row of day cells, green when is_fill is "1" and white
	 * otherwise. It adds the matching name, region and filled-day count to the people column in
	 * the same iteration. Both containers are emptied first. The cells line up with the header
	 * only when every account's dayList has as many entries as the first account's.
	 */
	private void addViewFill(ArrayList<HashMap<String, Object>> array) {
		ll_addview_fill.removeAllViews();
		ll_addview_people.removeAllViews();
		for (int i = 0; i < array.size(); i++) {

			View v = View.inflate(mContext, R.layout.item_peo_line, null);
			LinearLayout ll_add_item_data = (LinearLayout) v
					.findViewById(R.id.ll_add_item_data);

			ArrayList<HashMap<String, Object>> dayList = (ArrayList<HashMap<String, Object>>) array
					.get(i).get("dayList");
			for (int j = 0; j < dayList.size(); j++) {
				View inflate = View.inflate(mContext, R.layout.item_add_day,
						null);
				TextView tv_date = (TextView) inflate.findViewById(R.id.tv_date);
				// The flag is compared as a string, so a numeric 1 and the text "1" both count as
				// filled.
				if ("1".equals(dayList.get(j).get("is_fill") + "")) {
					tv_date.setBackgroundColor(getResources().getColor(
							R.color.green1));
				} else {
					tv_date.setBackgroundColor(getResources().getColor(
							R.color.white));
				}
				ll_add_item_data.addView(inflate);
			}

			ll_addview_fill.addView(v);

			HashMap<String, Object> hash = array.get(i);
			View p_p = View.inflate(mContext, R.layout.item_add_people, null);
			TextView tv_name = (TextView) p_p.findViewById(R.id.tv_name);
			TextView tv_desc = (TextView) p_p.findViewById(R.id.tv_desc);
			TextView tv_day_size = (TextView) p_p
					.findViewById(R.id.tv_day_size);

			tv_name.setText(hash.get("realname") + "");
			tv_desc.setText(hash.get("region_named") + "");
			tv_day_size.setText(hash.get("fill_day_count") + "");
			ll_addview_people.addView(p_p);

		}
	}

	/**
	 * Builds the same name, region and filled-day count rows that addViewFill adds to
	 * ll_addview_people, but without the grid.
	 */
	private void addViewPeople(ArrayList<HashMap<String, Object>> array) {
		ll_addview_people.removeAllViews();

		for (int i = 0; i < array.size(); i++) {
			HashMap<String, Object> hash = array.get(i);
			View p_p = View.inflate(mContext, R.layout.item_add_people, null);
			TextView tv_name = (TextView) p_p.findViewById(R.id.tv_name);
			TextView tv_desc = (TextView) p_p.findViewById(R.id.tv_desc);
			TextView tv_day_size = (TextView) p_p
					.findViewById(R.id.tv_day_size);

			tv_name.setText(hash.get("realname") + "");
			tv_desc.setText(hash.get("region_named") + "");
			tv_day_size.setText(hash.get("fill_day_count") + "");

			ll_addview_people.addView(p_p);
		}
	}

	/**
	 * Builds the header from the first account's dayList. Each cell reads "<day>日" and is orange
	 * when is_week is "1", gray otherwise. A null or empty list leaves the header empty, because
	 * the views are removed before the check.
	 */
	private void addViewDate(ArrayList<HashMap<String, Object>> accountRoleLists) {

		ll_add_date.removeAllViews();

		if (accountRoleLists == null || accountRoleLists.size() == 0) {
			return;
		}
		ArrayList<HashMap<String, Object>> accountRoleList = (ArrayList<HashMap<String, Object>>) accountRoleLists
				.get(0).get("dayList");
		for (int i = 0; i < accountRoleList.size(); i++) {
			View inflate = View.inflate(mContext, R.layout.item_add_day, null);
			TextView tv = (TextView) inflate.findViewById(R.id.tv_date);
			tv.setText(accountRoleList.get(i).get("day") + "日");
			if ("1".equals(accountRoleList.get(i).get("is_week") + "")) {
				tv.setTextColor(getResources().getColor(R.color.orange));
			} else {
				tv.setTextColor(getResources().getColor(R.color.bc_gray));
			}
			ll_add_date.addView(inflate);
		}
	}

}
