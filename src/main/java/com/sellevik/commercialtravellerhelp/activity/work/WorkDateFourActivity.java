/*
 * Shows a monthly table of per-role figures in four styles, picked with radio buttons, and lets
 * the user move between months, switch between the representative and subordinate scene, filter by
 * role and, in style 4, by activity type. Every change updates the fields style, year, month,
 * scene, type or target_role_id and then calls initData, which posts them to one of two endpoints.
 * initData refills the shared accountRoleLists in place, and that list is what both list adapters
 * display. Each reply also stores the neighbouring months in prev_year, prev_month, next_year and
 * next_month for the arrow buttons. getType loads the type list used by the type dialog.
 */
package com.sellevik.commercialtravellerhelp.activity.work;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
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
import com.sellevik.commercialtravellerhelp.adapter.FourOtcAdapter;
import com.sellevik.commercialtravellerhelp.adapter.TimeStateAdapter;
import com.sellevik.commercialtravellerhelp.adapter.TypeOtcAdapter;
import com.sellevik.commercialtravellerhelp.adapter.WorkOtcAdapter;
import com.sellevik.commercialtravellerhelp.utils.DayUtils;
import com.sellevik.commercialtravellerhelp.utils.JsonUtil;
import com.sellevik.commercialtravellerhelp.utils.P2PSURL;
import com.sellevik.commercialtravellerhelp.utils.StartActivityManager;
import com.sellevik.commercialtravellerhelp.utils.Tools;
import com.sellevik.commercialtravellerhelp.utils.Utility;
import com.sellevik.commercialtravellerhelp.view.ToastHelper;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

public class WorkDateFourActivity extends BaseActivity {

	private RadioButton rd_bf_fgl, rd_bf_wcl, rd_xf_wcl, rd_work_wcl;
	private ImageView img_jt, img_db;
	/**
	 * Passed to the filter screen and replaced by the map it returns, so earlier filter choices
	 * carry over to the next visit.
	 */
	HashMap<String, Object> allData = new HashMap<String, Object>();
	HashMap<String, String> screenValue = new HashMap<String, String>();
	HashMap<String, Boolean> functionMap = new HashMap<String, Boolean>();


	private String style;
	private String year;
	private String month;
	private String target_role_id;
	private LinearLayout ll_doctor_point;
	private ListView listview_work, listview_otc;
	private WorkOtcAdapter dAdapter;
	private FourOtcAdapter adapter;
	private LinearLayout ll_time, ll_time_click;
	private TextView tv_time, tv_next_month, tv_type_name;
	private PopupWindow pop2;
	private View view2;
	private TimeStateAdapter adapter1, adapter2;
	private String prev_year, prev_month, max_value, next_year, next_month;
	/**
	 * Sent inside allData under "RoleList"; the title button sets its "class" entry to "1" before
	 * each launch.
	 */
	private HashMap<String, Object> RoleList = new HashMap<String, Object>();
	@SuppressWarnings("unused")
	private HashMap<String, Object> TimeList = new HashMap<String, Object>();
	@SuppressWarnings("unused")
	private HashMap<String, Object> GoodsList = new HashMap<String, Object>();
	@SuppressWarnings("unused")
	private HashMap<String, Object> screenList = new HashMap<String, Object>();
	/**
	 * Rows for the type dialog, rebuilt by getType with a leading "全部" entry that stands for no
	 * type filter.
	 */
	private ArrayList<HashMap<String, Object>> typeLists = new ArrayList<HashMap<String, Object>>();

	/**
	 * Style 1 to 3 sends its own number as display; style 4 does not send it.
	 */
	private String display = "";
	/**
	 * Type filter for style 4 requests; empty means all types.
	 */
	private String type = "";
	private String scene = "1"; // 1:代表 2:下级
	/**
	 * Single list instance shared by both adapters. It is only cleared and refilled, never
	 * reassigned, so adapters built on it see new rows after notifyDataSetChanged.
	 */
	ArrayList<HashMap<String, Object>> accountRoleLists = new ArrayList<HashMap<String, Object>>();
	/**
	 * Device calendar defaults; initView may replace both with the period that the application
	 * marks as class "1".
	 */
	private String nowYear = "" + Calendar.getInstance().get(Calendar.YEAR);
	private String nowMonth = "" + (Calendar.getInstance().get(Calendar.MONTH) + 1);

	/**
	 * Current type selection, with the chosen type name as key; copied into each new
	 * TypeOtcAdapter and taken back when the dialog closes.
	 */
	private HashMap<String, Object> map = new HashMap<>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_work_date_four);

		initView();
		setTitle("药店数据");
		// The "查看下级" title button opens the filter screen only when the account has the "screen"
		// assignment; otherwise the right title area is hidden.
		if (!CtHelpApplication.getInstance().getAccountAssignment("screen")) {
			hideRight();
		} else {
			setRight("查看下级", new TitleClick() {
				@Override
				public void onRightClick(View v) {
					// Clearing first leaves isNeedRole as the only flag sent to the filter screen.
					functionMap.clear();
					functionMap.put("isNeedRole", true);
					RoleList.put("class", "1");
					allData.put("RoleList", RoleList);
					allData.put("functionMap", functionMap);
					StartActivityManager.startFilterActivity(mActivity, allData, screenValue);

				}
			});
		}
		// Both requests start together, and their replies can arrive in either order; the type
		// list is read only when the type dialog opens.
		getType();
		showDialog(true, "");
		initData();
	}

	/**
	 * Requests the activity types for group 1. On success it rebuilds typeLists with "全部" first,
	 * followed by the server rows in server order.
	 */
	private void getType() {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("group", "1");
		FastHttp.ajax(P2PSURL.ACTION_TYPELIST, map, new AjaxCallBack() {
			@Override
			public boolean stop(int tag) {
				baseHandler.sendEmptyMessage(tag);
				return false;
			}

			@Override
			public void callBack(ResponseEntity entity) {
				endDialog(true);
				if (entity.getStatus() == 0) {
					HashMap<String, Object> paseJson = JsonUtil.parseJsonFinal(entity.getContentAsString(), mContext);
					if ("0".equals("" + paseJson.get("status"))) {
						HashMap<String, Object> dataMap = (HashMap<String, Object>) paseJson.get("data");
						typeLists.clear();
						ArrayList<HashMap<String, Object>> list = (ArrayList<HashMap<String, Object>>) dataMap.get("typeList");
						HashMap<String, Object> map = new HashMap<>();
						map.put("type", "全部");
						typeLists.add(map);
						typeLists.addAll(list);

					} else {
						// On a non-zero status the server message is shown.
						ToastHelper.show(mActivity, "" + paseJson.get("msg"));
					}
				}
			}
		});

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled or failed results leave the current filter and data unchanged.
		if (resultCode != RESULT_OK)
			return;
		if (requestCode == 1113) {
			allData = (HashMap<String, Object>) data.getSerializableExtra("all_data");
			screenValue = (HashMap<String, String>) data.getSerializableExtra("screenValue");
			if (screenValue != null && screenValue.containsKey("target_role_id")) {
				// If the returned screen values lack target_role_id, the previous id stays and is
				// sent again.
				target_role_id = screenValue.get("target_role_id");
			}
			initData();
		}
	}

	/**
	 * Builds the request from the current fields and chooses the endpoint by style: 1, 2 and 3 use
	 * OTC_VISIT_TASK with display equal to the style, and 4 uses HOSPITAL_VISIT_ACTIVITY with
	 * group 1 and the type filter. For any other style, url stays empty.
	 */
	private void initData() {
		String url = "";
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("target_role_id", target_role_id);
		params.put("year", year);
		params.put("month", month);
		params.put("scene", scene);

		if ("1".equals(style)) {
			display = "1";
			params.put("display", display);
			url = P2PSURL.OTC_VISIT_TASK;
		} else if ("2".equals(style)) {
			display = "2";
			params.put("display", display);
			url = P2PSURL.OTC_VISIT_TASK;
		} else if ("3".equals(style)) {
			display = "3";
			params.put("display", display);
			url = P2PSURL.OTC_VISIT_TASK;
		} else if ("4".equals(style)) {
			params.put("group", "1");
			params.put("type", type);
			url = P2PSURL.HOSPITAL_VISIT_ACTIVITY;
		}

		// 调接口
		FastHttp.ajax(url, params, new AjaxCallBack() {
			@Override
			public boolean stop(int tag) {
				baseHandler.sendEmptyMessage(tag);
				return false;
			}

			@Override
			public void callBack(ResponseEntity entity) {
				endDialog(true);
				if (entity.getStatus() == 0) {
					HashMap<String, Object> paseJson = JsonUtil.parseJsonFinal(entity.getContentAsString(), mContext);
					if ("0".equals("" + paseJson.get("status"))) {
						HashMap<String, Object> dataMap = (HashMap<String, Object>) paseJson.get("data");

						// Clear and addAll keep the same list object that the adapters hold;
						// assigning a new list would leave them showing stale rows.
						accountRoleLists.clear();
						ArrayList<HashMap<String, Object>> list = (ArrayList<HashMap<String, Object>>) dataMap.get("accountRoleList");
						accountRoleLists.addAll(list);
						HashMap<String, Object> itemDict = (HashMap<String, Object>) dataMap.get("statement");

						// Concatenating with "" turns each value into a string. These values drive
						// the previous and next month buttons in onClick.
						prev_year = itemDict.get("prev_year") + "";
						prev_month = itemDict.get("prev_month") + "";
						next_year = itemDict.get("next_year") + "";
						next_month = itemDict.get("next_month") + "";
						max_value = itemDict.get("max_value") + "";

						// The server flag decides whether the scene toggle is shown, overriding
						// the visibility set in initView.
						if ("1".equals("" + itemDict.get("is_show_hospitail_stat_change_scene"))) {
							img_db.setVisibility(View.VISIBLE);
						} else {
							img_db.setVisibility(View.GONE);
						}

						// Style 2 rows go to WorkOtcAdapter in listview_work, and every other
						// style goes to FourOtcAdapter in listview_otc. The adapter is created
						// here if initView did not create it because the activity started in
						// another style.
						if (!"2".equals(style)) {
							if (adapter == null) {
								adapter = new FourOtcAdapter(mActivity, accountRoleLists);
								listview_otc.setAdapter(adapter);
							}
							adapter.setStyle(style);
							adapter.setMax(max_value);
							adapter.notifyDataSetChanged();
						} else {
							if (dAdapter == null) {
								dAdapter = new WorkOtcAdapter(mActivity, accountRoleLists);
								listview_work.setAdapter(dAdapter);
							}
							dAdapter.setMax(max_value);
							dAdapter.notifyDataSetChanged();
						}
					} else {
						// On a non-zero status the month links and the toggle are still updated
						// from data.statement, so this branch expects that the error reply also
						// carries data.
						HashMap<String, Object> dataMap = (HashMap<String, Object>) paseJson.get("data");
						HashMap<String, Object> itemDict = (HashMap<String, Object>) dataMap.get("statement");
						if ("1".equals("" + itemDict.get("is_show_hospitail_stat_change_scene"))) {
							img_db.setVisibility(View.VISIBLE);
						} else {
							img_db.setVisibility(View.GONE);
						}
						prev_year = itemDict.get("prev_year") + "";
						prev_month = itemDict.get("prev_month") + "";

						next_year = itemDict.get("next_year") + "";
						next_month = itemDict.get("next_month") + "";
						if (!"2".equals(style)) {
							if (adapter == null) {
								adapter = new FourOtcAdapter(mActivity, accountRoleLists);
								listview_otc.setAdapter(adapter);
							}
							// The table is emptied so it does not show the previous month's or
							// style's rows beside the error message.
							accountRoleLists.clear();
							adapter.notifyDataSetChanged();
						} else {
							if (dAdapter == null) {
								dAdapter = new WorkOtcAdapter(mActivity, accountRoleLists);
								listview_work.setAdapter(dAdapter);
							}
							accountRoleLists.clear();
							dAdapter.notifyDataSetChanged();
						}
						ToastHelper.show(mActivity, "" + paseJson.get("msg"));
						endDialog();
					}
				} else {
					// A transport failure, meaning a status other than 0 on the response entity,
					// leaves the list and month fields as they were.
					NetErrorEndDialog(true);
				}
			}
		});

	}

	private void initView() {
		rd_bf_fgl = (RadioButton) findViewById(R.id.rd_bf_fgl);
		rd_bf_wcl = (RadioButton) findViewById(R.id.rd_bf_wcl);
		rd_xf_wcl = (RadioButton) findViewById(R.id.rd_xf_wcl);
		this.rd_work_wcl = (RadioButton) findViewById(R.id.rd_work_wcl);
		ll_doctor_point = (LinearLayout) findViewById(R.id.ll_doctor_point);
		rd_bf_fgl.setOnClickListener(this);
		ll_time = (LinearLayout) findViewById(R.id.ll_time);
		rd_bf_wcl.setOnClickListener(this);
		rd_xf_wcl.setOnClickListener(this);
		rd_work_wcl.setOnClickListener(this);

		img_db = (ImageView) findViewById(R.id.img_db);
		img_db.setOnClickListener(this);

		// Initial toggle visibility comes from the application's statement value; the first reply
		// can change it.
		if ("1".equals(CtHelpApplication.getInstance().getStatement())) {
			img_db.setVisibility(View.VISIBLE);
		} else {
			img_db.setVisibility(View.GONE);
		}
		// style, year and month must arrive as extras. month is parsed as an integer below, so it
		// has to be a numeric string.
		style = getIntent().getStringExtra("style"); // 风格
		year = getIntent().getStringExtra("year"); // 年
		month = getIntent().getStringExtra("month"); // 月
		target_role_id = getIntent().getStringExtra("target_role_id"); // 所属角色ID

		this.tv_next_month = (TextView) findViewById(R.id.tv_next_month);
		tv_next_month.setOnClickListener(this);
		this.ll_time_click = (LinearLayout) findViewById(R.id.ll_time_click);
		findViewById(R.id.ll_time_click).setOnClickListener(this);
		// Only the first entry whose class is "1" is used; if there is none, nowYear and nowMonth
		// keep the device date.
		ArrayList<HashMap<String, Object>> yearMonthInPeriod = CtHelpApplication.getInstance().getYearMonthInPeriod();
		if (yearMonthInPeriod != null) {
			for (int i = 0; i < yearMonthInPeriod.size(); i++) {
				HashMap<String, Object> itemMap = yearMonthInPeriod.get(i);
				if ("1".equals("" + itemMap.get("class"))) {
					nowYear = "" + itemMap.get("year");
					nowMonth = "" + itemMap.get("month");
					break;
				}
			}
		}

		// The next-month arrow is hidden once the shown month reaches the current period. With
		// nowMonth "5" in the same year, month "5" or "6" hides it and month "4" shows it. A
		// different year string always shows it.
		if (nowYear.equals(this.year) && Integer.parseInt(this.month) >= Integer.parseInt(this.nowMonth)) {
			this.tv_next_month.setVisibility(View.INVISIBLE);
		} else {
			this.tv_next_month.setVisibility(View.VISIBLE);
		}

		img_jt = (ImageView) findViewById(R.id.img_jt);
		tv_time = (TextView) findViewById(R.id.tv_time);
		tv_time.setText(year + "年" + month + "月");
		findViewById(R.id.tv_pro_month).setOnClickListener(this);
		findViewById(R.id.tv_next_month).setOnClickListener(this);
		listview_work = (ListView) findViewById(R.id.listview_work);
		listview_otc = (ListView) findViewById(R.id.listview_otc);
		// Only the adapter for the starting style is created here; initData creates the other one
		// lazily after a style switch.
		if ("1".equals(style)) {
			rd_bf_fgl.setChecked(true);
			adapter = new FourOtcAdapter(mActivity, accountRoleLists);
			listview_otc.setAdapter(adapter);
		} else if ("2".equals(style)) {
			rd_bf_wcl.setChecked(true);
			listview_otc.setVisibility(View.GONE);
			listview_work.setVisibility(View.VISIBLE);
			ll_doctor_point.setVisibility(View.VISIBLE);
			dAdapter = new WorkOtcAdapter(mActivity, accountRoleLists);
			listview_work.setAdapter(dAdapter);
		} else if ("3".equals(style)) {
			rd_xf_wcl.setChecked(true);
			adapter = new FourOtcAdapter(mActivity, accountRoleLists);
			listview_otc.setAdapter(adapter);
		} else if ("4".equals(style)) {
			rd_work_wcl.setChecked(true);
			// The type row is visible only in style 4, and onClick hides it again for the other
			// styles.
			findViewById(R.id.ll_type).setVisibility(View.VISIBLE);
			adapter = new FourOtcAdapter(mActivity, accountRoleLists);
			listview_otc.setAdapter(adapter);
		}
		this.findViewById(R.id.ll_type).setOnClickListener(this);
		this.tv_type_name = (TextView) findViewById(R.id.tv_type_name);
	}

	/**
	 * Opens a list dialog of typeLists without submit or cancel buttons. Dismissing the dialog
	 * copies the adapter's selection back into map and reloads the data.
	 */
	private void showDialog1() {
		final Dialog dialog = new Dialog(mContext, R.style.dialog);
		WindowManager.LayoutParams layoutParams = dialog.getWindow().getAttributes();
		// Dialog width is the screen width minus 40dp.
		layoutParams.width = Utility.getsW(mActivity) - Utility.dp2px(mContext, 40);
		dialog.getWindow().setAttributes(layoutParams);
		View dialogView = getLayoutInflater().inflate(R.layout.dialog_task_value_route, null);
		TextView tv_name = (TextView) dialogView.findViewById(R.id.tv_name);
		tv_name.setText("请选择活动形式");
		ListView lv_value = (ListView) dialogView.findViewById(R.id.lv_value);
		final TypeOtcAdapter otcAdapter = new TypeOtcAdapter(mActivity, typeLists);
		// The adapter gets a copy of the current selection, so the previous choice is marked when
		// the dialog opens.
		otcAdapter.map.putAll(this.map);
		otcAdapter.setDialog(dialog);
		lv_value.setAdapter(otcAdapter);
		dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				map.clear();
				map.putAll(otcAdapter.map);
				// Each key sets type and the label in turn. With more than one key, the last key
				// in HashMap iteration order wins; "全部" maps to an empty type, which means no
				// filter.
				for (String key : map.keySet()) {
					if ("全部".equals(key)) {
						type = "";
					} else
						type = key;
					tv_type_name.setText(key);
				}
				// Runs on every dismiss, even if the selection did not change.
				initData();

			}
		});

		dialogView.findViewById(R.id.btn_submit).setVisibility(View.GONE);

		dialogView.findViewById(R.id.btn_cancal).setVisibility(View.GONE);

		dialog.setContentView(dialogView);
		dialog.show();
	}

	@Override
	public void onClick(View v) {
		// BaseActivity gets the click first; the cases below handle only this screen's views.
		super.onClick(v);
		switch (v.getId()) {
			case R.id.ll_time_click:
				showpop();
				img_jt.setImageResource(R.drawable.jt_up);
				break;

			case R.id.rd_bf_fgl:
				// Each style button sets style, shows the matching list and the doctor-point
				// header, hides the type row, and reloads. The adapter for the new style may still
				// be null until the reply arrives.
				style = "1";
				ll_doctor_point.setVisibility(View.GONE);
				listview_otc.setVisibility(View.VISIBLE);
				listview_work.setVisibility(View.GONE);
				findViewById(R.id.ll_type).setVisibility(View.GONE);
				initData();
				break;
			case R.id.rd_bf_wcl:
				style = "2";
				ll_doctor_point.setVisibility(View.VISIBLE);
				listview_otc.setVisibility(View.GONE);
				listview_work.setVisibility(View.VISIBLE);
				findViewById(R.id.ll_type).setVisibility(View.GONE);
				initData();
				break;
			// prev and next months come from the last server reply. Before the first reply arrives
			// they are null, so year and month are kept, the label is left alone and the request
			// uses the current period.
			case R.id.tv_next_month:
				if (!Tools.isNull(next_year)) {
					month = next_month;
					year = next_year;
					if (year.equals(this.nowYear) && Integer.parseInt(this.month) >= Integer.parseInt(this.nowMonth)) {
						this.tv_next_month.setVisibility(View.INVISIBLE);
					} else {
						this.tv_next_month.setVisibility(View.VISIBLE);
					}
					tv_time.setText(year + "年" + month + "月");
				}
				initData();
				break;
			case R.id.tv_pro_month:
				// Works like the next-month case with the previous month. Going back can make the
				// next-month arrow visible again.
				if (!Tools.isNull(prev_year)) {
					month = prev_month;
					year = prev_year;
					if (year.equals(this.nowYear) && Integer.parseInt(this.month) >= Integer.parseInt(this.nowMonth)) {
						this.tv_next_month.setVisibility(View.INVISIBLE);
					} else {
						this.tv_next_month.setVisibility(View.VISIBLE);
					}
					tv_time.setText(year + "年" + month + "月");
				}
				initData();
				break;

			case R.id.rd_xf_wcl:
				style = "3";
				ll_doctor_point.setVisibility(View.GONE);
				listview_otc.setVisibility(View.VISIBLE);
				listview_work.setVisibility(View.GONE);
				findViewById(R.id.ll_type).setVisibility(View.GONE);
				initData();
				break;

			case R.id.rd_work_wcl:
				style = "4";
				ll_doctor_point.setVisibility(View.GONE);
				listview_otc.setVisibility(View.VISIBLE);
				listview_work.setVisibility(View.GONE);
				findViewById(R.id.ll_type).setVisibility(View.VISIBLE);
				initData();
				break;
			case R.id.img_db:
				// Toggles scene between "1" and "2", swaps the icon to match, and reloads the data
				// with the new scene.
				if ("1".equals(scene)) {
					scene = "2";
					img_db.setImageResource(R.drawable.btn_subordinate);
				} else {
					scene = "1";
					img_db.setImageResource(R.drawable.btn_representative);
				}
				initData();
				break;
			case R.id.ll_type:
				// 弹框
				showDialog1();
				break;
		}

	}

	/**
	 * Month labels where index equals month minus one; showpop relies on this order both to
	 * preselect an entry and to read a month back.
	 */
	private String[] arr = { "1月", "2月", "3月", "4月", "5月", "6月", "7月", "8月", "9月", "10月", "11月", "12月" };
	/**
	 * Year labels are matched against year + "年", so year must hold the bare number.
	 */
	private String[] arr1 = DayUtils.getArrYear();
	private String sYear = "";
	private String sMonth = "";

	// 弹出开始时间Pop
	private void showpop() {
		view2 = View.inflate(mContext, R.layout.layout_time, null);
		// A reset sYear means that picking only a month keeps the current year.
		sYear = "";
		adapter1 = new TimeStateAdapter(arr1);
		adapter2 = new TimeStateAdapter(arr);
		for (int i = 0; i < arr1.length; i++) {
			// If the year is not in arr1, no year entry is preselected.
			if ((year + "年").equals(arr1[i])) {
				adapter1.pro = i;
				break;
			}
		}
		// Maps "1" to "12" onto indexes 0 to 11; for example "10" selects index 9. Any other month
		// value leaves the default highlight.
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
		ListView lv_year = (ListView) view2.findViewById(R.id.lv_year);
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
				adapter2.pro = position;
				adapter2.notifyDataSetChanged();
				sMonth = arr[position];
				if (arr[position].endsWith("月")) {
					// Stripping the "月" suffix gives the bare number; for example "10月" becomes
					// month "10".
					month = arr[position].substring(0, arr[position].length() - 1);
				}
				if (Tools.isNull(sYear)) {
					sYear = year + "年";
				}
				if (sYear.endsWith("年")) {
					year = sYear.substring(0, sYear.length() - 1);
				}

				pop2.dismiss();
				// The label is built from the picker strings, such as "2月" after a year label, so
				// it matches the "年"/"月" format that initView uses.
				tv_time.setText(sYear + sMonth);// 改变时间
				initData();
			}
		});
		lv_year.setAdapter(adapter1);
		lv_year.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				adapter1.pro = position;
				adapter1.notifyDataSetChanged();
				// year takes the number without its "年" suffix once a month is picked. The month
				// list gets a fresh adapter so no month stays highlighted until one is picked.
				sYear = arr1[position];
				adapter2 = new TimeStateAdapter(arr);
				lv_month.setAdapter(adapter2);
			}
		});

		// The popup and its dismiss listener are created once and then reused, with the new view
		// set as content on each call.
		if (pop2 == null) {
			pop2 = new PopupWindow(view2, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT, true);
			pop2.setOnDismissListener(new PopupWindow.OnDismissListener() {
				@Override
				public void onDismiss() {
					img_jt.setImageResource(R.drawable.jt_down);
					// On close the arrow points down again and the next-month button is
					// re-evaluated for the month just picked.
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
		// the time bar, the header and the status bar, and is placed just below them. Older
		// versions show it as a drop-down under ll_time.
		if (Build.VERSION.SDK_INT >= 24) {
			int habo = ll_time.getHeight()
					+ re_head.getHeight();
			pop2 = new PopupWindow(view2, Utility.getsW(mContext), Utility.getsH(mContext) - habo - Utility.getStatusBarHeight(mContext),
					true);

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
			// This listener replaces the one set just above, so on this path the next-month button
			// hides only when year and month both equal the current period exactly.
			pop2.setOnDismissListener(new PopupWindow.OnDismissListener() {
				@Override
				public void onDismiss() {
					img_jt.setImageResource(R.drawable.jt_down);
					if (year.equals(nowYear) && month.equals(nowMonth)) {
						tv_next_month.setVisibility(View.INVISIBLE);
					} else {
						tv_next_month.setVisibility(View.VISIBLE);
					}
				}
			});

			pop2.setOutsideTouchable(true);
			pop2.showAtLocation(ll_time, Gravity.NO_GRAVITY, 0,
					habo + Utility.getStatusBarHeight(mContext));
		} else {

			pop2.showAsDropDown(ll_time);
		}
	}

}
