/*
 * Loads and shows per-account client counts for one month, switching between a list for all levels
 * and a ranked list for a single level (A, B, C, D or P). initView must run before initData,
 * because it reads the period and role from the intent, wires the views and creates both adapters
 * over the one shared accountRoleLists. Each initData response refills that list and replaces
 * statement, which supplies the maxima, totals, previous and next periods and the scene toggle
 * flag. The radio tabs, month arrows, period popup, scene icon and filter screen all change state
 * and then call initData again or re-sort the list in place.
 */
package com.sellevik.commercialtravellerhelp.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.TextView;

import com.common.internet.AjaxCallBack;
import com.common.internet.FastHttp;
import com.common.internet.ResponseEntity;
import com.sellevik.commercialtravellerhelp.BaseActivity;
import com.sellevik.commercialtravellerhelp.CtHelpApplication;
import com.sellevik.commercialtravellerhelp.R;
import com.sellevik.commercialtravellerhelp.adapter.LevelEvreyAdapter;
import com.sellevik.commercialtravellerhelp.adapter.OtcLevelAdapter;
import com.sellevik.commercialtravellerhelp.adapter.TimeStateAdapter;
import com.sellevik.commercialtravellerhelp.utils.DayUtils;
import com.sellevik.commercialtravellerhelp.utils.JsonUtil;
import com.sellevik.commercialtravellerhelp.utils.P2PSURL;
import com.sellevik.commercialtravellerhelp.utils.ScreenUtils;
import com.sellevik.commercialtravellerhelp.utils.StartActivityManager;
import com.sellevik.commercialtravellerhelp.utils.Tools;
import com.sellevik.commercialtravellerhelp.utils.Utility;
import com.sellevik.commercialtravellerhelp.view.ToastHelper;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;

public class OtcLevelSizeActivity extends BaseActivity {

	/**
	 * The only list behind both adapter and levelEvreyAdapter. It is always refilled in place
	 * (clear then addAll) and sorted in place, so both adapters keep pointing at live data.
	 */
	private ArrayList<HashMap<String, Object>> accountRoleLists = new ArrayList<HashMap<String, Object>>();
	private OtcLevelAdapter adapter;
	/**
	 * Starts empty and is replaced by each response's "statement" map. The tab handlers test
	 * containsKey before reading it, so a tap before any response falls back to defaults.
	 */
	private HashMap<String, Object> statement = new HashMap<String, Object>();
	/**
	 * Filled from statement by string concatenation, so a missing key becomes the text "null"
	 * rather than null. They stay null until the first response.
	 */
	private String prev_year;
	private String prev_month;
	private String next_year;
	private String next_month;
	/**
	 * Sent with every request. It flips between "1" and "2" when img_db is tapped.
	 */
	private String scene = "1";
	private String client_type = "1";//1：OTC卖场；2：计划免疫点；3：幼儿园；4:孕妇学校
	/**
	 * Handed to the filter screen and replaced by its result in onActivityResult.
	 */
	HashMap<String, Object> allData = new HashMap<String, Object>();
	/**
	 * Merged into the request params last, so a key here such as "year" overrides the value built
	 * from the fields.
	 */
	HashMap<String, String> screenValue = new HashMap<String, String>();
	/**
	 * Rebuilt on each tap of the title's right button before the filter screen opens.
	 */
	HashMap<String, Boolean> functionMap = new HashMap<String, Boolean>();
	private HashMap<String, Object> RoleList = new HashMap<String, Object>();
	private HashMap<String, Object> TimeList = new HashMap<String, Object>();
	private HashMap<String, Object> GoodsList = new HashMap<String, Object>();
	private HashMap<String, Object> screenList = new HashMap<String, Object>();
	private ImageView img_db;
	private ListView listview_all;
	private ListView listview_level;
	private String year;
	private String month;
	private LinearLayout ll_time;
	private TextView tv_size;
	private TextView tv_size1;
	private RadioButton rd_level_all;
	private RadioButton rd_level_a;
	private RadioButton rd_level_b;
	private RadioButton rd_level_c;
	private RadioButton rd_level_d;
	private RadioButton rd_level_p;
	private String target_role_id;
	private PopupWindow pop2;
	private View view2;
	private TextView tv_next_month;
	private LinearLayout ll_time_click;
	private ImageView img_jt;
	private TextView tv_time;
	/**
	 * Upper bound for the next-month arrow. Calendar.MONTH is zero-based, hence the +1. initView
	 * may replace both from the application's configured periods.
	 */
	private String nowYear = Calendar.getInstance().get(Calendar.YEAR) + "";
	private String nowMonth = (Calendar.getInstance().get(Calendar.MONTH) + 1) + "";
	private LinearLayout ll_doctor_point;
	/**
	 * Month labels where index i is month i+1. showpop and the month click handler rely on that
	 * order and on the trailing 月.
	 */
	private String[] arr = new String[]{
			"1月", "2月", "3月", "4月", "5月", "6月", "7月", "8月", "9月", "10月", "11月", "12月"
	};
	/**
	 * Year labels. showpop finds the current row by matching year + "年", so entries are expected
	 * to end with 年.
	 */
	private String[] arr1 = DayUtils.getArrYear();
	private TimeStateAdapter adapter1;
	private TimeStateAdapter adapter2;
	/**
	 * Picker selection text. sYear is reset each time the popup opens, so an empty value means no
	 * year was picked this time.
	 */
	private String sYear = "";
	private String sMonth = "";
	private LevelEvreyAdapter levelEvreyAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// client_type is read before initView because initView relabels and hides tabs based on
		// it. The loading dialog is shown before the request, and initData's callback closes it.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_otc_level_size);
		client_type = getIntent().getStringExtra("client_type");
		initView();
		showDialog(true, "");
		initData();
	}

	/**
	 * Requests the accounts for the current year, month, scene, client type and target role, then
	 * updates whichever tab is checked. The callback is the only place where the list and
	 * statement are refreshed.
	 */
	private void initData() {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("target_role_id", target_role_id);
		params.put("year", year);
		params.put("month", month);
		params.put("scene", scene);
		params.put("client_type", client_type);
		String url = P2PSURL.OTC_CUSTOMER_CLIENT;
		// Filter values are merged last so they win over same-named keys.
		if (screenValue != null && screenValue.keySet().size() != 0) {
			params.putAll(screenValue);
		}
		FastHttp.ajax(url, params, new AjaxCallBack() {

			@Override
			public void callBack(ResponseEntity r) {
				// The dialog is closed first on every path, including transport failure.
				endDialog(true);
				// A non-zero transport status shows the network error dialog and leaves the list,
				// statement and period untouched.
				if (r.getStatus() != 0) {
					NetErrorEndDialog(true);
				} else {
					HashMap<String, Object> resMap = JsonUtil.parseJsonFinal(r.getContentAsString(), mContext);
					// The status is compared in string form, so it must print exactly as "0".
					if ("0".equals(resMap.get("status") + "")) {
						HashMap<String, Object> data = (HashMap<String, Object>) resMap.get("data");
						// Clearing and refilling the same instance keeps both adapters bound to
						// it. Assigning a new list would leave them showing stale rows.
						accountRoleLists.clear();
						ArrayList<HashMap<String, Object>> lists = (ArrayList<HashMap<String, Object>>) data.get("accountRoleList");
						accountRoleLists.addAll(lists);
						statement = (HashMap<String, Object>) data.get("statement");
						// The server decides whether the scene toggle icon is offered.
						if ("1".equals(statement.get("is_show_hospitail_stat_change_scene") + "")) {
							img_db.setVisibility(View.VISIBLE);
						} else {
							img_db.setVisibility(View.GONE);
						}
						// The arrows step to the periods the server names, not to arithmetic on
						// year and month.
						prev_year = statement.get("prev_year") + "";
						prev_month = statement.get("prev_month") + "";
						next_year = statement.get("next_year") + "";
						next_month = statement.get("next_month") + "";
						// Only the checked tab is refreshed, tested in the order all, B, C, D, P,
						// A. Each level branch sorts by its own count, then sets the level code
						// (A=1, B=2, C=3, D=4, P=5), the max and the footer total, and notifies.
						if (rd_level_all.isChecked()) {
							// The all tab keeps the server's order here. ComparatorDate runs only
							// when that tab is tapped.
							adapter.setMax(statement.get("max_value_all") + "");
							listview_all.setVisibility(View.VISIBLE);
							listview_level.setVisibility(View.GONE);
							ll_doctor_point.setVisibility(View.VISIBLE);
							adapter.notifyDataSetChanged();
							// tv_size is the footer of listview_all, so the total scrolls with
							// that list.
							tv_size.setText("总计 : " + statement.get("total_client_sum") + "家");
						} else if (rd_level_b.isChecked()) {
							listview_all.setVisibility(View.GONE);
							listview_level.setVisibility(View.VISIBLE);
							ll_doctor_point.setVisibility(View.GONE);
							// 自定义排序的类
							OtcLevelSizeActivity.ComparatorDate2 co = new  OtcLevelSizeActivity.ComparatorDate2();
							// 调用sort方法，传入排序规则的实现类
							Collections.sort(accountRoleLists, co);
							// The max and level are set before notifyDataSetChanged, so the
							// redrawn rows use the new values.
							levelEvreyAdapter.setMax(statement.get("max_value_b") + "");
							levelEvreyAdapter.setLevel(2);
							tv_size1.setText("总计 : " + statement.get("level_b_client_sum") + "家");
							levelEvreyAdapter.notifyDataSetChanged();
						} else if (rd_level_c.isChecked()) {
							listview_all.setVisibility(View.GONE);
							listview_level.setVisibility(View.VISIBLE);
							ll_doctor_point.setVisibility(View.GONE);
							// 自定义排序的类
							OtcLevelSizeActivity.ComparatorDate3 co = new  OtcLevelSizeActivity.ComparatorDate3();
							// 调用sort方法，传入排序规则的实现类
							Collections.sort(accountRoleLists, co);
							levelEvreyAdapter.setMax(statement.get("max_value_c") + "");
							tv_size1.setText("总计 : " + statement.get("level_c_client_sum") + "家");
							levelEvreyAdapter.setLevel(3);
							levelEvreyAdapter.notifyDataSetChanged();
						} else if (rd_level_d.isChecked()) {
							listview_all.setVisibility(View.GONE);
							listview_level.setVisibility(View.VISIBLE);
							ll_doctor_point.setVisibility(View.GONE);
							// 自定义排序的类
							OtcLevelSizeActivity.ComparatorDate4 co = new  OtcLevelSizeActivity.ComparatorDate4();
							// 调用sort方法，传入排序规则的实现类
							Collections.sort(accountRoleLists, co);
							tv_size1.setText("总计 : " + statement.get("level_d_client_sum") + "家");
							levelEvreyAdapter.setMax(statement.get("max_value_d") + "");
							levelEvreyAdapter.setLevel(4);
							levelEvreyAdapter.notifyDataSetChanged();
						} else if (rd_level_p.isChecked()) {
							listview_all.setVisibility(View.GONE);
							listview_level.setVisibility(View.VISIBLE);
							ll_doctor_point.setVisibility(View.GONE);
							// 自定义排序的类
							OtcLevelSizeActivity.ComparatorDate5 co = new  OtcLevelSizeActivity.ComparatorDate5();
							// 调用sort方法，传入排序规则的实现类
							Collections.sort(accountRoleLists, co);
							tv_size1.setText("总计 : " + statement.get("level_p_client_sum") + "家");
							levelEvreyAdapter.setMax(statement.get("max_value_p") + "");
							levelEvreyAdapter.setLevel(5);
							levelEvreyAdapter.notifyDataSetChanged();
						} else if (rd_level_a.isChecked()) {
							listview_all.setVisibility(View.GONE);
							listview_level.setVisibility(View.VISIBLE);
							ll_doctor_point.setVisibility(View.GONE);
							// 自定义排序的类
							OtcLevelSizeActivity.ComparatorDate1 co = new  OtcLevelSizeActivity.ComparatorDate1();
							// 调用sort方法，传入排序规则的实现类
							Collections.sort(accountRoleLists, co);
							levelEvreyAdapter.setMax(statement.get("max_value_a") + "");
							levelEvreyAdapter.setLevel(1);
							tv_size1.setText("总计 : " + statement.get("level_a_client_sum") + "家");
							levelEvreyAdapter.notifyDataSetChanged();
						}
					} else {
						// A non-zero business status still expects data.statement, so the arrows
						// and scene icon stay current while the list is emptied, both totals are
						// zeroed and the server's msg is shown.
						HashMap<String, Object> data = (HashMap<String, Object>) resMap.get("data");
						statement = (HashMap<String, Object>) data.get("statement");
						if ("1".equals(statement.get("is_show_hospitail_stat_change_scene") + "")) {
							img_db.setVisibility(View.VISIBLE);
						} else {
							img_db.setVisibility(View.GONE);
						}
						prev_year = statement.get("prev_year") + "";
						prev_month = statement.get("prev_month") + "";
						next_year = statement.get("next_year") + "";
						next_month = statement.get("next_month") + "";
						accountRoleLists.clear();
						adapter.notifyDataSetChanged();
						levelEvreyAdapter.notifyDataSetChanged();
						tv_size.setText("0家");
						tv_size1.setText("0家");
						ToastHelper.show(mActivity, resMap.get("msg") + "");
						endDialog();
					}
				}
			}

			@Override
			public boolean stop(int flag) {
				// Hands the flag to baseHandler and returns false.
				baseHandler.sendEmptyMessage(flag);
				return false;
			}
		});
	}

	private void initView() {
		// month must hold digits, because Integer.parseInt reads it below and in the arrow checks.
		// A null or non-numeric extra throws there.
		year = getIntent().getStringExtra("year");
		month = getIntent().getStringExtra("month");
		target_role_id = getIntent().getStringExtra("target_role_id");
		setTitle("药店数据");
		img_db = (ImageView) findViewById(R.id.img_db);
		img_db.setOnClickListener(this);
		// Sets the icon's initial visibility from the application before any response arrives.
		// Responses then take over.
		if ("1".equals(CtHelpApplication.getInstance().getStatement())) {
			img_db.setVisibility(View.VISIBLE);
		} else {
			img_db.setVisibility(View.GONE);
		}
		ll_time = (LinearLayout) findViewById(R.id.ll_time);
		// The "查看下级" button appears only when the account has the "screen" assignment. It opens
		// the filter screen with role selection required, and the result comes back through
		// request code 1113.
		if (!CtHelpApplication.getInstance().getAccountAssignment("screen")) {
			hideRight();
		} else {
			setRight("查看下级", new BaseActivity.TitleClick() {
				@Override
				public void onRightClick(View v) {
					functionMap.clear();
					functionMap.put("isNeedRole", true);
					RoleList.put("class", "1");
					allData.put("RoleList", RoleList);
					allData.put("functionMap", functionMap);
					StartActivityManager.startFilterActivity(mActivity, allData, screenValue);
				}
			});
		}
		listview_all = (ListView) findViewById(R.id.listview_all);
		listview_level = (ListView) findViewById(R.id.listview_level);
		rd_level_all = (RadioButton) findViewById(R.id.rd_level_all);
		rd_level_a = (RadioButton) findViewById(R.id.rd_level_a);
		rd_level_b = (RadioButton) findViewById(R.id.rd_level_b);
		rd_level_c = (RadioButton) findViewById(R.id.rd_level_c);
		rd_level_d = (RadioButton) findViewById(R.id.rd_level_d);
		rd_level_p = (RadioButton) findViewById(R.id.rd_level_p);
		rd_level_all.setOnClickListener(this);
		rd_level_a.setOnClickListener(this);
		rd_level_b.setOnClickListener(this);
		rd_level_c.setOnClickListener(this);
		rd_level_d.setOnClickListener(this);
		rd_level_p.setOnClickListener(this);

		TextView tv_e = (TextView) findViewById(R.id.tv_e);
		// With this company code the P tab and its legend read as grade E.
		if (ScreenUtils.isCompanyCode("is_jichuan")) {
			rd_level_p.setText("E级药店");
			tv_e.setText("E级");
		}

		// When ScreenUtils.isOpen("12") is true, the D and P tabs and their legend labels are
		// hidden for every client type.
		if (ScreenUtils.isOpen("12")) {
			rd_level_d.setVisibility(View.GONE);
			rd_level_p.setVisibility(View.GONE);
			findViewById(R.id.tv_d).setVisibility(View.GONE);
			findViewById(R.id.tv_e).setVisibility(View.GONE);
		}

		// When ScreenUtils.isOpen("38") is true, client types 2, 3 and 4 lose the D and P tabs,
		// and the A, B and C tabs are renamed after that client type. Type 1 keeps the default
		// labels.
		if (ScreenUtils.isOpen("38")) {
			if ("2".equals(client_type) || "3".equals(client_type) || "4".equals(client_type)) {
				rd_level_d.setVisibility(View.GONE);
				rd_level_p.setVisibility(View.GONE);
				findViewById(R.id.tv_d).setVisibility(View.GONE);
				findViewById(R.id.tv_e).setVisibility(View.GONE);
			}
			if ("2".equals(client_type)) {
				rd_level_all.setText("计划免疫点总数");
				rd_level_a.setText("A级免疫点");
				rd_level_b.setText("B级免疫点");
				rd_level_c.setText("C级免疫点");
			} else if ("3".equals(client_type)) {
				rd_level_all.setText("幼儿园总数");
				rd_level_a.setText("A级幼儿园");
				rd_level_b.setText("B级幼儿园");
				rd_level_c.setText("C级幼儿园");
			}
			if ("4".equals(client_type)) {
				rd_level_all.setText("孕妇学校总数");
				rd_level_a.setText("A级孕妇学校");
				rd_level_b.setText("B级孕妇学校");
				rd_level_c.setText("C级孕妇学校");
			}

		}
		adapter = new OtcLevelAdapter(mActivity, accountRoleLists);
		// The total label lives in an inflated footer, not in the activity layout, so it is found
		// on v.
		View v = View.inflate(mActivity, R.layout.item_foot_view, null);
		tv_size = (TextView) v.findViewById(R.id.tv_size);
		tv_next_month = (TextView) findViewById(R.id.tv_next_month);
		tv_next_month.setOnClickListener(this);
		ll_time_click = (LinearLayout) findViewById(R.id.ll_time_click);
		findViewById(R.id.ll_time_click).setOnClickListener(this);
		// The first configured period whose "class" is "1" replaces the calendar-based nowYear and
		// nowMonth. Later matches are ignored because of the break.
		ArrayList<HashMap<String, Object>> yearMonthInPeriod = CtHelpApplication.getInstance().getYearMonthInPeriod();
		if (yearMonthInPeriod != null) {
			for (int i = 0; i < yearMonthInPeriod.size(); i++) {
				HashMap<String, Object> hashMap = yearMonthInPeriod.get(i);
				String anObject = "1";
				if (anObject.equals(hashMap.get("class") + "")) {
					nowYear = hashMap.get("year") + "";
					nowMonth = hashMap.get("month") + "";
					break;
				}
			}
		}
		// The next arrow is hidden once the period reaches the bound. For example, with nowMonth
		// "5" in nowYear, month "5" or "6" hides it and month "4" shows it. A year other than
		// nowYear always shows it.
		if (nowYear.equals(year) && Integer.parseInt(month) >= Integer.parseInt(nowMonth)) {
			tv_next_month.setVisibility(View.INVISIBLE);
		} else {
			tv_next_month.setVisibility(View.VISIBLE);
		}
		img_jt = (ImageView) findViewById(R.id.img_jt);
		tv_time = (TextView) findViewById(R.id.tv_time);
		tv_time.setText(year + "年" + month + "月");
		findViewById(R.id.tv_pro_month).setOnClickListener(this);
		findViewById(R.id.tv_next_month).setOnClickListener(this);
		ll_doctor_point = (LinearLayout) findViewById(R.id.ll_doctor_point);
		// The footer is added before setAdapter, the order older ListView versions require for
		// footers to appear.
		listview_all.addFooterView(v);
		listview_all.setAdapter(adapter);
		View v1 = View.inflate(mActivity, R.layout.item_foot_view, null);
		tv_size1 = (TextView) v1.findViewById(R.id.tv_size);
		// This adapter shares accountRoleLists with adapter, so sorting for one tab also reorders
		// the other list.
		levelEvreyAdapter = new LevelEvreyAdapter(mActivity, accountRoleLists);
		listview_level.addFooterView(v1);
		listview_level.setAdapter(levelEvreyAdapter);
	}

	@Override
	public void onClick(View v) {
		// super.onClick runs first so the base activity handles its own views, such as the title
		// bar.
		super.onClick(v);
		switch (v.getId()) {
			case R.id.img_db:
				// Flips the scene and its icon, then reloads. The list keeps its old rows until
				// the response arrives.
				if ("1".equals(scene)) {
					scene = "2";
					img_db.setImageResource(R.drawable.btn_subordinate);
				} else {
					scene = "1";
					img_db.setImageResource(R.drawable.btn_representative);
				}
				initData();
				break;
			case R.id.ll_time_click:
				// The arrow icon points up while the popup is open, and the popup's dismiss
				// listener turns it back down.
				showpop();
				img_jt.setImageResource(R.drawable.jt_up);
				break;
			case R.id.tv_next_month:
				// next_year and next_month are null until the first successful response arrives.
				// The isNull check then keeps year and month and skips the arrow and label update,
				// and initData runs for the current period.
				if (!Tools.isNull(next_year)) {
					month = next_month;
					year = next_year;
					if (year.equals(nowYear) && Integer.parseInt(month) >= Integer.parseInt(nowMonth)) {
						tv_next_month.setVisibility(View.INVISIBLE);
					} else {
						tv_next_month.setVisibility(View.VISIBLE);
					}
					tv_time.setText(year + "年" + month + "月");
				}
				initData();
				break;
			case R.id.tv_pro_month:
				// Mirrors the next-month branch. Stepping back usually makes the next arrow
				// visible again, so the bound is rechecked here as well.
				if (!Tools.isNull(prev_year)){
					month = prev_month;
					year =prev_year;
					if (year.equals(nowYear)&&Integer.parseInt(month)>=Integer.parseInt(nowMonth)){
						tv_next_month.setVisibility(View.INVISIBLE);
					}else {
						tv_next_month.setVisibility(View.VISIBLE);
					}
					tv_time.setText(year+"年"+month+"月");
				}
				initData();
				break;
			case R.id.rd_level_all:
				// Unlike the level tabs, this tab leaves ll_doctor_point visible and does not
				// update the tv_size total. It re-sorts by total_client_count, descending.
				listview_all.setVisibility(View.VISIBLE);
				listview_level.setVisibility(View.GONE);
// 自定义排序的类
				OtcLevelSizeActivity.ComparatorDate co = new  OtcLevelSizeActivity.ComparatorDate();
				// 调用sort方法，传入排序规则的实现类
				Collections.sort(accountRoleLists, co);
				// statement starts empty and is set by a response. Tapping a tab before any
				// response has arrived finds none of its keys.
				if (statement.containsKey("max_value_all")) {
					adapter.setMax(statement.get("max_value_all") + "");
				}
				ll_doctor_point.setVisibility(View.VISIBLE);
				adapter.notifyDataSetChanged();
				break;
			case R.id.rd_level_b:
				listview_all.setVisibility(View.GONE);
				listview_level.setVisibility(View.VISIBLE);
				ll_doctor_point.setVisibility(View.GONE);
				// 自定义排序的类
				OtcLevelSizeActivity.ComparatorDate2 co2 = new  OtcLevelSizeActivity.ComparatorDate2();
				// 调用sort方法，传入排序规则的实现类
				Collections.sort(accountRoleLists, co2);
				// Level codes match initData: B=2, C=3, D=4, P=5, A=1. The adapter uses the code
				// together with the max when it draws rows.
				levelEvreyAdapter.setLevel(2);
				if (statement.containsKey("max_value_b")) {
					levelEvreyAdapter.setMax(statement.get("max_value_b") + "");
				}
				if (statement.containsKey("level_b_client_sum")) {
					tv_size1.setText("总计 : " + statement.get("level_b_client_sum") + "家");
				} else {
					// With no statement loaded yet, the footer shows zero rather than a stale
					// total.
					tv_size1.setText("总计 : 0家");
				}
				levelEvreyAdapter.notifyDataSetChanged();
				break;
			case R.id.rd_level_c:
				listview_all.setVisibility(View.GONE);
				listview_level.setVisibility(View.VISIBLE);
				ll_doctor_point.setVisibility(View.GONE);
				// 自定义排序的类
				OtcLevelSizeActivity.ComparatorDate3 co3 = new  OtcLevelSizeActivity.ComparatorDate3();
				// 调用sort方法，传入排序规则的实现类
				Collections.sort(accountRoleLists, co3);
				levelEvreyAdapter.setLevel(3);
				if (statement.containsKey("max_value_c")) {
					levelEvreyAdapter.setMax(statement.get("max_value_c") + "");
				}
				if (statement.containsKey("level_c_client_sum")) {
					tv_size1.setText("总计 : " + statement.get("level_c_client_sum") + "家");
				} else {
					tv_size1.setText("总计 : 0家");
				}
				levelEvreyAdapter.notifyDataSetChanged();
				break;
			case R.id.rd_level_d:
				listview_all.setVisibility(View.GONE);
				listview_level.setVisibility(View.VISIBLE);
				ll_doctor_point.setVisibility(View.GONE);
				// 自定义排序的类
				OtcLevelSizeActivity.ComparatorDate4 co4 = new  OtcLevelSizeActivity.ComparatorDate4();
				// 调用sort方法，传入排序规则的实现类
				Collections.sort(accountRoleLists, co4);
				levelEvreyAdapter.setLevel(4);
				if (statement.containsKey("max_value_d")) {
					levelEvreyAdapter.setMax(statement.get("max_value_d") + "");
				}
				if (statement.containsKey("level_d_client_sum")) {
					tv_size1.setText("总计 : " + statement.get("level_d_client_sum") + "家");
				} else {
					tv_size1.setText("总计 : 0家");
				}
				levelEvreyAdapter.notifyDataSetChanged();
				break;
			case R.id.rd_level_p:
				listview_all.setVisibility(View.GONE);
				listview_level.setVisibility(View.VISIBLE);
				ll_doctor_point.setVisibility(View.GONE);
				// 自定义排序的类
				OtcLevelSizeActivity.ComparatorDate5 co5 = new  OtcLevelSizeActivity.ComparatorDate5();
				// 调用sort方法，传入排序规则的实现类
				Collections.sort(accountRoleLists, co5);
				if (statement.containsKey("max_value_p")) {
					levelEvreyAdapter.setMax(statement.get("max_value_p") + "");
				}
				if (statement.containsKey("level_p_client_sum")) {
					tv_size1.setText("总计 : " + statement.get("level_p_client_sum") + "家");
				} else {
					tv_size1.setText("总计 : 0家");
				}
				levelEvreyAdapter.setLevel(5);
				levelEvreyAdapter.notifyDataSetChanged();
				break;
			case R.id.rd_level_a:
				listview_all.setVisibility(View.GONE);
				listview_level.setVisibility(View.VISIBLE);
				ll_doctor_point.setVisibility(View.GONE);
				// 自定义排序的类
				OtcLevelSizeActivity.ComparatorDate1 co1 = new  OtcLevelSizeActivity.ComparatorDate1();
				// 调用sort方法，传入排序规则的实现类
				Collections.sort(accountRoleLists, co1);
				if (statement.containsKey("max_value_a")) {
					levelEvreyAdapter.setMax(statement.get("max_value_a") + "");
				}
				levelEvreyAdapter.setLevel(1);
				if (statement.containsKey("level_a_client_sum")) {
					tv_size1.setText("总计 : " + statement.get("level_a_client_sum") + "家");
				} else {
					tv_size1.setText("总计 : 0家");
				}
				levelEvreyAdapter.notifyDataSetChanged();
				break;
		}
	}
	/**
	 * Builds a fresh popup view and adapters on each open, preselecting the rows for the current
	 * year and month. Picking a month commits the period and reloads, while picking a year only
	 * stages it in sYear.
	 */
	private void showpop() {
		view2 = View.inflate(mContext, R.layout.layout_time, null);
		sYear = "";
		adapter1 = new TimeStateAdapter(arr1);
		adapter2 = new TimeStateAdapter(arr);
		for (int i = 0; i < arr1.length; i++) {
			// If no label equals year + "年", adapter1.pro keeps its default and no year row is
			// marked.
			if ((year + "年").equals(arr1[i])) {
				adapter1.pro = i;
				break;
			}
		}
		// Maps "1" to "12" onto rows 0 to 11. Any other text, such as "05", leaves adapter2.pro at
		// its default.
		if (month.equals("1")) {
			adapter2.pro = 0;
		} else if (month.equals("2")) {
			adapter2.pro = 1;
		} else if (month.equals("3")) {
			adapter2.pro = 2;
		} else if (month.equals("4")) {
			adapter2.pro = 3;
		} else if (month.equals("5")) {
			adapter2.pro = 4;
		} else if (month.equals("6")) {
			adapter2.pro = 5;
		} else if (month.equals("7")) {
			adapter2.pro = 6;
		} else if (month.equals("8")) {
			adapter2.pro = 7;
		} else if (month.equals("9")) {
			adapter2.pro = 8;
		} else if (month.equals("10")) {
			adapter2.pro = 9;
		} else if (month.equals("11")) {
			adapter2.pro = 10;
		} else if (month.equals("12")) {
			adapter2.pro = 11;
		}
		final ListView lv = (ListView) view2.findViewById(R.id.lv_year);
		final ListView lv_month = (ListView) view2.findViewById(R.id.lv_month);
		view2.findViewById(R.id.textView).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				pop2.dismiss();
			}
		});
		lv_month.setAdapter(adapter2);
		lv_month.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// For example, tapping row 2 gives "3月", so month becomes "3". If no year was
				// picked in this popup, sYear falls back to the current year, and its 年 is
				// stripped to update year.
				adapter2.pro = position;
				adapter2.notifyDataSetChanged();
				sMonth = arr[position];
				if (arr[position].endsWith("月")) {
					month = arr[position].substring(0, arr[position].length() - 1);
				}
				if (Tools.isNull(sYear)) {
					sYear = year + "年";
				}
				if (sYear.endsWith("年")) {
					year = sYear.substring(0, sYear.length() - 1);
				}
				// Dismissing after year and month are updated lets the dismiss listener recheck
				// the next arrow against the new period.
				pop2.dismiss();
				tv_time.setText(sYear + sMonth);
				initData();
			}
		});
		lv.setAdapter(adapter1);
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The staged year text is kept in sYear. year itself changes only when a month is
				// picked afterwards.
				adapter1.pro = position;
				adapter1.notifyDataSetChanged();
				sYear = arr1[position];
				// Picking a year only rebuilds the month list with no selection. The year is
				// applied and loading happens when a month is picked.
				adapter2 = new TimeStateAdapter(arr);
				lv_month.setAdapter(adapter2);
			}
		});
		// A popup is built and given a dismiss listener only the first time. Later opens reuse it
		// with the new content view.
		if (pop2 == null) {
			pop2 = new PopupWindow(view2, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
			pop2.setOnDismissListener(new PopupWindow.OnDismissListener() {
				@Override
				public void onDismiss() {
					img_jt.setImageResource(R.drawable.jt_down);
					if (year.equals(nowYear) && Integer.parseInt(month) >= Integer.parseInt(nowMonth)) {
						tv_next_month.setVisibility(View.INVISIBLE);
					} else {
						tv_next_month.setVisibility(View.VISIBLE);
					}
				}
			});
		}
		pop2.setContentView(view2);
		pop2.setFocusable(true);
		pop2.setBackgroundDrawable(new BitmapDrawable());
		// On API 24 and above, a new popup replaces pop2. It is sized to the screen height minus
		// the header, time bar and status bar, and placed just below them. For example, a header
		// of 100, time bar of 120 and status bar of 60 give height1 220, y 280 and a height of
		// screen minus 280.
		if (Build.VERSION.SDK_INT >= 24) {
			int height1 = ll_time.getHeight() + re_head.getHeight();
			pop2 = new PopupWindow(view2, Utility.getsW(mContext), Utility.getsH(mContext) - height1 - Utility.getStatusBarHeight(mContext), true);
			pop2.setOnDismissListener(new PopupWindow.OnDismissListener() {
				@Override
				public void onDismiss() {
					img_jt.setImageResource(R.drawable.jt_down);
					if (year.equals(nowYear) && Integer.parseInt(month) >= Integer.parseInt(nowMonth)) {
						tv_next_month.setVisibility(View.INVISIBLE);
					} else {
						tv_next_month.setVisibility(View.VISIBLE);
					}
				}
			});
			pop2.setBackgroundDrawable(new BitmapDrawable());
			pop2.setOutsideTouchable(true);
			pop2.showAtLocation(ll_time, Gravity.NO_GRAVITY, 0, height1 + Utility.getStatusBarHeight(mContext));
		} else {
			// Below API 24, the popup drops down directly under the time bar.
			pop2.showAsDropDown(ll_time);
		}
	}


	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Canceled results are ignored, so allData and screenValue keep their previous values.
		if (resultCode != Activity.RESULT_OK)
			return;
		switch (requestCode) {
			// result of the filter screen
			case 1113:
				// Both maps are replaced by the filter screen's extras and the data reloads with
				// the new filter values merged in.
				allData = (HashMap<String, Object>) data.getSerializableExtra("all_data");
				screenValue = (HashMap<String, String>) data.getSerializableExtra("screenValue");
				initData();
				break;
		}
	}

	//定义一个排序的类
	class ComparatorDate implements Comparator {
		// 重新排序规则(方法)
		public int compare(Object a, Object b) {
			// Sorts rows by total_client_count in descending order. compare returns 1 when a is
			// smaller, so for counts 3 and 7 it returns 1 and the 7 row comes first. A missing
			// count becomes "null", which Float.parseFloat rejects with NumberFormatException.
			HashMap<String, Object>  n1 = (HashMap<String, Object>) a;
			HashMap<String, Object>  n2 = (HashMap<String, Object>)b;
			float f1 = Float.parseFloat(n1.get("total_client_count") + "");
			float f2 = Float.parseFloat(n2.get("total_client_count") + "");
			if (f1 < f2) {
				// 返回一个正数
				return 1;
			} else if (f1 == f2) {
				return 0;
			} else {
				// 返回一个负数
				return -1;
			}
		}
	}
	//定义一个排序的类
	class ComparatorDate1 implements Comparator {
		// 重新排序规则(方法)
		public int compare(Object a, Object b) {
			// Same descending rule as ComparatorDate, keyed on level_a_client_count for the A tab.
			HashMap<String, Object>  n1 = (HashMap<String, Object>) a;
			HashMap<String, Object>  n2 = (HashMap<String, Object>)b;
			float f1 = Float.parseFloat(n1.get("level_a_client_count") + "");
			float f2 = Float.parseFloat(n2.get("level_a_client_count") + "");
			if (f1 < f2) {
				// 返回一个正数
				return 1;
			} else if (f1 == f2) {
				return 0;
			} else {
				// 返回一个负数
				return -1;
			}
		}
	}
	//定义一个排序的类
	class ComparatorDate2 implements Comparator {
		// 重新排序规则(方法)
		public int compare(Object a, Object b) {
			// Same descending rule, keyed on level_b_client_count for the B tab.
			HashMap<String, Object>  n1 = (HashMap<String, Object>) a;
			HashMap<String, Object>  n2 = (HashMap<String, Object>)b;
			float f1 = Float.parseFloat(n1.get("level_b_client_count") + "");
			float f2 = Float.parseFloat(n2.get("level_b_client_count") + "");
			if (f1 < f2) {
				// 返回一个正数
				return 1;
			} else if (f1 == f2) {
				return 0;
			} else {
				// 返回一个负数
				return -1;
			}
		}
	}
	//定义一个排序的类
	class ComparatorDate3 implements Comparator {
		// 重新排序规则(方法)
		public int compare(Object a, Object b) {
			// Same descending rule, keyed on level_c_client_count for the C tab.
			HashMap<String, Object>  n1 = (HashMap<String, Object>) a;
			HashMap<String, Object>  n2 = (HashMap<String, Object>)b;
			float f1 = Float.parseFloat(n1.get("level_c_client_count") + "");
			float f2 = Float.parseFloat(n2.get("level_c_client_count") + "");
			if (f1 < f2) {
				// 返回一个正数
				return 1;
			} else if (f1 == f2) {
				return 0;
			} else {
				// 返回一个负数
				return -1;
			}
		}
	}
	/**
	 * Same descending rule, keyed on level_d_client_count for the D tab.
	 */
	class ComparatorDate4 implements Comparator {
		// 重新排序规则(方法)
		public int compare(Object a, Object b) {
			HashMap<String, Object>  n1 = (HashMap<String, Object>) a;
			HashMap<String, Object>  n2 = (HashMap<String, Object>)b;
			float f1 = Float.parseFloat(n1.get("level_d_client_count") + "");
			float f2 = Float.parseFloat(n2.get("level_d_client_count") + "");
			if (f1 < f2) {
				// 返回一个正数
				return 1;
			} else if (f1 == f2) {
				return 0;
			} else {
				// 返回一个负数
				return -1;
			}
		}
	}
	/**
	 * Same descending rule, keyed on level_p_client_count for the P tab. Equal counts return 0, so
	 * Collections.sort, being stable, keeps their existing relative order.
	 */
	class ComparatorDate5 implements Comparator {
		// 重新排序规则(方法)
		public int compare(Object a, Object b) {
			HashMap<String, Object>  n1 = (HashMap<String, Object>) a;
			HashMap<String, Object>  n2 = (HashMap<String, Object>)b;
			float f1 = Float.parseFloat(n1.get("level_p_client_count") + "");
			float f2 = Float.parseFloat(n2.get("level_p_client_count") + "");
			if (f1 < f2) {
				// 返回一个正数
				return 1;
			} else if (f1 == f2) {
				return 0;
			} else {
				// 返回一个负数
				return -1;
			}
		}
	}
}
