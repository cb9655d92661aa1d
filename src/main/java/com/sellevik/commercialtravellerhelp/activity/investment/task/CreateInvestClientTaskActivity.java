/*
 * Lets the user create a client visit task, or edit or reassign an existing one, by picking a
 * client, date, start and end time, remark, co-visitor and custom fields, then posting the form to
 * TASK_ADD or TASK_EDIT. onCreate reads the label extra and sets the title and visible rows.
 * initView fills default values and, when DataHolder holds "rowData", prefills them from that
 * task. Each picker is opened from onClick with a request code that onActivityResult handles, and
 * onTimeSet checks chosen times before writing them. The OK button checks required input, then
 * calls EditVisit when rowData exists or createVisit otherwise. Both build their request in the
 * shared parmas map, and on success show a dialog that returns RESULT_OK and finishes.
 */
package com.sellevik.commercialtravellerhelp.activity.investment.task;

import android.app.AlertDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.TimePicker;

import com.common.internet.AjaxCallBack;
import com.common.internet.FastHttp;
import com.common.internet.ResponseEntity;
import com.sellevik.commercialtravellerhelp.BaseActivity;
import com.sellevik.commercialtravellerhelp.CtHelpApplication;
import com.sellevik.commercialtravellerhelp.R;
import com.sellevik.commercialtravellerhelp.activity.investment.InvestmentViewTools;
import com.sellevik.commercialtravellerhelp.activity.visit.AssociationVisitToInviter;
import com.sellevik.commercialtravellerhelp.activity.visit.InputGtsyActivity;
import com.sellevik.commercialtravellerhelp.utils.DataHolder;
import com.sellevik.commercialtravellerhelp.utils.JsonUtil;
import com.sellevik.commercialtravellerhelp.utils.P2PSURL;
import com.sellevik.commercialtravellerhelp.utils.SignAbandonQdUtil;
import com.sellevik.commercialtravellerhelp.utils.StartActivityManager;
import com.sellevik.commercialtravellerhelp.utils.Tools;
import com.sellevik.commercialtravellerhelp.utils.Utility;
import com.sellevik.commercialtravellerhelp.view.ToastHelper;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.TimeZone;

/****
 * 
 * 创建 / 编辑 招商个人 拜访或协访任务
 *
 */
public class CreateInvestClientTaskActivity extends BaseActivity implements
		TimePickerDialog.OnTimeSetListener {
	/**
	 * Priority choice: rb_zy checked sends priority "2", otherwise "1"; prefill checks rb_yb only
	 * for priority "1".
	 */
	private RadioButton rb_zy, rb_yb;
	private TextView end_time, start_time, bf_date, tv_create_name,
			tv_create_bz, tv_person;
	private LinearLayout ll_start_time, ll_end_time;
	/**
	 * Only used when getAccountAssignment("screen") is on: rb_gs checked sends type "2" and makes
	 * the current user's role the synergy_role_id.
	 */
	private RadioButton rb_gs, rb_b_gs;
	private LinearLayout ll_type, ll_sf_gs;
	/**
	 * True when editing; it blocks changing the client and the co-visitor, and loads the date
	 * range from the task's statement.
	 */
	private boolean bj_task = false;
	/**
	 * Must be set before showTimePicker, because the dialog callback does not say which row opened
	 * it.
	 */
	private int type1 = 1; // 决定是哪个 开始还是结束
	/**
	 * Replaced from taskRow when editing and sent back unchanged by EditVisit; createVisit always
	 * sends "0".
	 */
	private String is_quickly = "0";

	/**
	 * These two calendars bound the range offered by the date picker: today to one month ahead by
	 * default, or the statement's edit bounds when editing.
	 */
	private Calendar startCalendar = Calendar.getInstance();
	private Calendar endCalendar = Calendar.getInstance();

	/**
	 * Raw edit bounds from the statement, parsed into startCalendar and endCalendar.
	 */
	private String min_time, max_time;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_invest_client_create_task);

		// Starting picker values; each picker open overwrites them from the field's text.
		Calendar c = Calendar.getInstance();
		mHour = c.get(Calendar.HOUR_OF_DAY);
		mMinutes = c.get(Calendar.MINUTE);

		// Calendar.add clamps the day, so opening on the 31st of a month gives the last day of the
		// next month as the upper bound.
		endCalendar.add(Calendar.MONTH, 1);

		// Label "2" selects the co-visit title and rows; null or empty becomes "1"; the label is
		// later sent as the task type.
		label = getIntent().getStringExtra("label");
		ll_type = (LinearLayout) findViewById(R.id.ll_type);
		ll_sf_gs = (LinearLayout) findViewById(R.id.ll_sf_gs);
		if ("2".equals(label)) {
			setTitle("创建招商个人协访");
			// In label "2" mode, accounts without the "screen" assignment get the co-visitor
			// picker row, and those with it get the rb_gs choice row.
			if (!CtHelpApplication.getInstance().getAccountAssignment("screen")) {
				ll_type.setVisibility(View.VISIBLE);
			} else {
				ll_sf_gs.setVisibility(View.VISIBLE);
			}
		} else {
			if (Tools.isNull(label)) {
				label = "1";
			}
			setTitle("创建招商个人拜访");
		}
		// initView uses ll_type and ll_sf_gs, so it has to run after they are found above.
		initView();
	}

	private String label;

	public void initView() {
		findViewById(R.id.tv_create_bz).setOnClickListener(this);
		findViewById(R.id.bf_date).setOnClickListener(this);
		tv_create_bz = (TextView) findViewById(R.id.tv_create_bz);
		tv_create_name = (TextView) findViewById(R.id.tv_create_name);
		bf_date = (TextView) findViewById(R.id.bf_date);
		start_time = (TextView) findViewById(R.id.start_time);
		end_time = (TextView) findViewById(R.id.end_time);

		ll_start_time = (LinearLayout) findViewById(R.id.ll_start_time);
		ll_end_time = (LinearLayout) findViewById(R.id.ll_end_time);

		rb_zy = (RadioButton) findViewById(R.id.ac_visit_create_invest_rb_zy);
		rb_yb = (RadioButton) findViewById(R.id.ac_visit_create_invest_rb_yb);

		tv_person = (TextView) findViewById(R.id.tv_person);

		ll_end_time.setOnClickListener(this);
		ll_start_time.setOnClickListener(this);

		tv_create_name.setOnClickListener(this);
		findViewById(R.id.btn_ok).setOnClickListener(this);

		rb_gs = (RadioButton) findViewById(R.id.rb_gs);
		rb_b_gs = (RadioButton) findViewById(R.id.rb_b_gs);

		// Builds today as yyyy-MM-dd with zero padding, e.g. month index 2 and day 5 give
		// "-03-05"; this text must parse under the "yyyy-MM-dd HH:mm" formats used at submit.
		Calendar c = Calendar.getInstance();
		StringBuffer sf = new StringBuffer();
		sf.append(c.get(Calendar.YEAR) + "-");

		if ((c.get(Calendar.MONTH) + 1) < 10) {
			sf.append("0");
		}
		sf.append((c.get(Calendar.MONTH) + 1) + "-");
		if (c.get(Calendar.DAY_OF_MONTH) < 10) {
			sf.append("0");
		}
		sf.append(c.get(Calendar.DAY_OF_MONTH) + "");
		bf_date.setText(sf.toString());

		bj_task = getIntent().getBooleanExtra("bj_task", false);
		// A non-null rowData from the shared DataHolder means an existing task; its presence later
		// sends submit to EditVisit instead of createVisit.
		rowData = (HashMap<String, Object>) DataHolder.getInstance().getData(
				"rowData");
		// The co-visitor picker is wired only when not editing.
		if (!bj_task) {
			ll_type.setOnClickListener(this);
		}

		// Prefill starts with the reassign title, which the edit branch below then overrides.
		if (rowData != null) {
			setTitle("重新分配");
			taskRow = (HashMap<String, Object>) rowData.get("taskRow");
			HashMap<String, Object> crow = (HashMap<String, Object>) rowData
					.get("clientRow");
			HashMap<String, Object> statement = (HashMap<String, Object>) rowData
					.get("statement");

			// For edits, the date picker range comes from the statement's edit_min_date and
			// edit_max_date, and the rb_gs row is hidden.
			if (bj_task) {
				setTitle("编辑任务");
				max_time = statement.get("edit_max_date") + "";
				min_time = statement.get("edit_min_date") + "";
				startCalendar.setTime(Tools.formatDateParse(min_time));
				endCalendar.setTime(Tools.formatDateParse(max_time));
				ll_sf_gs.setVisibility(View.GONE);
			}

			// Both branches restore the saved co-visitor when one is present; the "screen" branch
			// also restores rb_gs from type "2" and disables both buttons so the type cannot
			// change.
			if (!CtHelpApplication.getInstance().getAccountAssignment("screen")) {
				if (!Tools.isNull(taskRow.get("synergy_role_id") + "")) {
					synergy_role_id = taskRow.get("synergy_role_id") + "";
					tv_person.setText(taskRow.get("synergy_realname") + "");
				}
			} else {
				String type2 = taskRow.get("type") + "";
				if ("2".equals(type2)) {
					rb_gs.setChecked(true);
				}
				if (!Tools.isNull(taskRow.get("synergy_role_id") + "")) {
					synergy_role_id = taskRow.get("synergy_role_id") + "";
					tv_person.setText(taskRow.get("synergy_realname") + "");
				}
				rb_gs.setEnabled(false);
				rb_b_gs.setEnabled(false);
			}

			// task_id identifies the task for TASK_EDIT.
			task_id = taskRow.get("task_id") + "";

			start_time.setText(taskRow.get("plan_in_date") + "");
			end_time.setText(taskRow.get("plan_out_date") + "");

			String priority = taskRow.get("priority") + "";
			is_quickly = taskRow.get("is_quickly") + "";
			bf_date.setText(taskRow.get("plan_date") + "");
			tv_create_name.setText(crow.get("name") + "");

			tv_create_bz.setText(taskRow.get("plan_matter") + "");

			// Only EditVisit sends this value; createVisit takes its target from the client name's
			// tag instead.
			target_role_id = taskRow.get("execute_role_id") + "";
			client_id = crow.get("client_id") + "";

			if ("1".equals(priority)) {
				rb_yb.setChecked(true);
			} else {
				rb_zy.setChecked(true);
			}
		}

		/** 初始化自定义选择字段 ****/
		InvestmentViewTools.getInstance().initTaskCustomSelect(mActivity, "4",
				new InvestmentViewTools.ViewClick() {
					/********* 选择的值 ***/
					@Override
					public void onViewClickValue(HashMap<String, String> parmas) {
						// The lambda parameter shadows the field, so the activity's map is named
						// explicitly; selected custom values are merged into the request map here.
						for (String key : parmas.keySet()) {
							CreateInvestClientTaskActivity.this.parmas.put(key,
									parmas.get(key));
						}
					}
					/**** 视图对象 **/

					@Override
					public void onViewClick(HashMap<String, TextView> views) {
						// Collects the custom field views that the OK button checks for required
						// values.
						customTextV.putAll(views);
					}
				}, taskRow, 1);

		// Replaces customTextV with the tool's own map, so later onViewClick puts go into that
		// map.
		customTextV = InvestmentViewTools.getInstance().getCustomTextValue();
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.ll_type:
			// client_id stays "" until a client is chosen or prefilled; the picker's result
			// returns under request 123.
			if (!"".equals(client_id)) {
				Intent i = new Intent(mContext, AssociationVisitToInviter.class);
				i.putExtra("client_id", client_id);
				i.putExtra("synergy_role_id", synergy_role_id);
				startActivityForResult(i, 123);
			} else {
				ToastHelper.show(mContext, "请先选择终端");
			}
			break;
		case R.id.tv_create_bz:

			// Opens the remark editor with the current text; the result returns under request 13.
			Intent i = new Intent(this, InputGtsyActivity.class);
			i.putExtra("content", tv_create_bz.getText());
			i.putExtra("type", 2);
			startActivityForResult(i, 13);
			overridePendingTransition(R.anim.activity_open, 0);
			break;
		case R.id.bf_date:
			// Passes the allowed range as yyyy-MM-dd from the two calendars plus the current date;
			// the choice returns under request 1038.
			StartActivityManager
					.startCalendarShowActivity(mActivity, Tools
							.formatDateForHm(startCalendar.getTimeInMillis() + "", "yyyy-MM-dd"),Tools
							.formatDateForHm(endCalendar.getTimeInMillis() + "", "yyyy-MM-dd"),
							"" + bf_date.getText(), true,1038, 0);
			break;

		case R.id.btn_ok:

			// Taps that Utility.isFastDoubleClick(3000) flags are ignored, so quick repeat taps do
			// not send a second request.
			if (Utility.isFastDoubleClick(3000))
				return;

			if (Tools.isNull(client_id)) {
				ToastHelper.show(CreateInvestClientTaskActivity.this, "请选择招商个人");
				return;
			}

			// A co-visitor is demanded only in label "2" mode without the "screen" assignment;
			// with it, submit fills the user's own role.
			if (!CtHelpApplication.getInstance().getAccountAssignment("screen")) {
				if ("2".equals(label)) {
					if (Tools.isNull(synergy_role_id)) {
						ToastHelper.show(CreateInvestClientTaskActivity.this,
								"请选择协访人");
						return;
					}
				}
			}

			// A custom field whose key3 tag is "1" is required; an empty key1 tag stops submit and
			// names the field from its key4 tag.
			for (String key : customTextV.keySet()) {
				TextView tv = customTextV.get(key);
				if ("1".equals(tv.getTag(R.string.key3) + ""))
					if (Tools.isNull(tv.getTag(R.string.key1) + "")) {
						ToastHelper.show(mContext, "请选择" + tv.getTag(R.string.key4));
						return;
					}
			}

			if (rowData != null) {
				EditVisit();
			} else {
				createVisit();
			}
			break;
		// Seeds the picker from the end field's text, which must read "H:mm"; the picked value
		// comes back through onTimeSet with type1 set to 2.
		case R.id.ll_end_time: 
			type1 = 2;
			String startTime_str = this.end_time.getText().toString();
			String[] startTime = startTime_str.split(":");
			mHour = Integer.parseInt(startTime[0]);
			mMinutes = Integer.parseInt(startTime[1]);
			showTimePicker();
			break;
		// Same as above for the start field, with type1 set to 1.
		case R.id.ll_start_time:
			type1 = 1;

			String end_time = this.start_time.getText().toString();
			String[] endTime = end_time.split(":");
			mHour = Integer.parseInt(endTime[0]);
			mMinutes = Integer.parseInt(endTime[1]);

			showTimePicker();

			break;

		case R.id.tv_create_name:
			// Editing keeps the original client.
			if (bj_task) {
				return;
			}
			// The chosen client returns under request 11 and sets the name, the role tags and
			// client_id.
			StartActivityManager.startSelectBusinessOrInverstForTaskActivity(
					mActivity, 4, "1", false, "2", "0",
					11, false);

			break;
		}
	}

	/**
	 * Current picker values; they are updated only when onTimeSet accepts a time.
	 */
	private int mHour, mMinutes;

	private void showTimePicker() {
		// Uses a 24-hour clock when the system setting does.
		new TimePickerDialog(this, this, mHour, mMinutes,
				DateFormat.is24HourFormat(this)).show();
	}

	/**
	 * Checks the planned times, fills parmas with the edited task and posts it to TASK_EDIT.
	 */
	public void EditVisit() {

		// The progress dialog opens before the checks, so each early return must call
		// endDialog(false).
		showDialog(false, "");
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm");

		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		SimpleDateFormat dateFormat1 = new SimpleDateFormat("yyyy-MM-dd HH:mm");

		// These formats parse in GMT+8, while createVisit parses in the device's default zone.
		formatter.setTimeZone(TimeZone.getTimeZone("GMT+8"));
		dateFormat.setTimeZone(TimeZone.getTimeZone("GMT+8"));
		dateFormat1.setTimeZone(TimeZone.getTimeZone("GMT+8"));

		Date start_time_date = null;
		Date end_time_date = null;
		try {
			// Date and time text combine into one value; e.g. the date text plus " 9:05" parses as
			// that day at 09:05, since HH accepts a single digit.
			start_time_date = dateFormat.parse(bf_date.getText() + " "
					+ start_time.getText());
			end_time_date = dateFormat1.parse(bf_date.getText() + " "
					+ end_time.getText());
		} catch (ParseException e) {
			e.printStackTrace();
		}

		// The start must be strictly after now and the end strictly after the start, so equal
		// times are rejected.
		if (start_time_date.getTime() <= new Date().getTime()) {
			ToastHelper.show(mActivity, "计划开始时间必须晚于当前时间");
			endDialog(false);
			return;
		}

		if (start_time_date.getTime() >= end_time_date.getTime()) {
			ToastHelper.show(mActivity, "计划结束时间必须晚于计划开始时间");
			endDialog(false);
			return;
		}

		// parmas is never cleared, so custom values merged earlier and keys from a failed earlier
		// try are sent again, with the keys below overwritten.
		parmas.put("task_id", task_id);

		parmas.put("client_id", client_id);
		parmas.put("target_role_id", target_role_id + "");
		parmas.put("client_relation_ids", "");
		parmas.put("user_id", CtHelpApplication.getInstance().getUserInfo()
				.getUser_id() + "");
		// Same priority mapping as the prefill in initView.
		parmas.put("priority", rb_zy.isChecked() ? "2" : "1");
		parmas.put("plan_matter", tv_create_bz.getText() + "");
		parmas.put("plan_date", bf_date.getText() + "");
		parmas.put("plan_in_date", bf_date.getText() + " " + start_time.getText());
		parmas.put("plan_out_date", bf_date.getText() + " " + end_time.getText());
		parmas.put("is_quickly", is_quickly);

		// Without the "screen" assignment the label is the type and a co-visitor is sent only for
		// "2"; with it, type comes from rb_gs and type "2" uses the user's own role.
		if (!CtHelpApplication.getInstance().getAccountAssignment("screen")) {
			parmas.put("type", label);
			if ("2".equals(label)) {
				parmas.put("synergy_role_id", synergy_role_id);
			}
		} else {

			String type1 = rb_gs.isChecked() ? "2" : "1";

			parmas.put("type", rb_gs.isChecked() ? "2" : "1");
			if ("2".equals(type1)) {
				synergy_role_id = CtHelpApplication.getInstance().getUserInfo()
						.getRole_id();
				parmas.put("synergy_role_id", synergy_role_id);
			}
		}

		// Network failure (non-zero status) goes to NetErrorEndDialog; a JSON status of "0" is
		// success, and any other status shows the server's msg.
		FastHttp.ajax(P2PSURL.TASK_EDIT, parmas, new AjaxCallBack() {
			@Override
			public void callBack(ResponseEntity ar) {
				endDialog(false);
				if (ar.getStatus() != 0) {
					NetErrorEndDialog(true);
					return;
				}
				HashMap<String, Object> map = JsonUtil.parseJsonFinal(
						ar.getContentAsString(), mContext);
				if ("0".equals(map.get("status") + "")) {

					SignAbandonQdUtil.getInstance().getOffLine(mContext);

					AlertDialog.Builder dialog = new AlertDialog.Builder(
							mActivity);

					// The dialog cannot be cancelled, so only its button closes it and returns
					// RESULT_OK.
					dialog.setCancelable(false);
					dialog.setMessage("编辑拜访任务成功!");
					dialog.setPositiveButton("确定",
							new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									dialog.dismiss();

									Intent i = new Intent();
									setResult(RESULT_OK, i);
									finish();
								}
							});
					dialog.create().setCancelable(false);
					dialog.show().setCanceledOnTouchOutside(false);
				} else {
					ToastHelper.show(mActivity, map.get("msg") + "");
				}

			}

			@Override
			public boolean stop(int stopState) {
				// Forwards the stop state to baseHandler.
				baseHandler.sendEmptyMessage(stopState);
				return false;
			}
		});
	}

	/**
	 * Same checks as EditVisit, then posts a new task to TASK_ADD.
	 */
	public void createVisit() {

		showDialog(false, "");
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		SimpleDateFormat dateFormat1 = new SimpleDateFormat("yyyy-MM-dd HH:mm");

		Date start_time_date = null;
		Date end_time_date = null;
		try {
			start_time_date = dateFormat.parse(bf_date.getText() + " "
					+ start_time.getText());
			end_time_date = dateFormat1.parse(bf_date.getText() + " "
					+ end_time.getText());
		} catch (ParseException e) {
			e.printStackTrace();
		}

		if (start_time_date.getTime() <= new Date().getTime()) {
			ToastHelper.show(mActivity, "计划开始时间必须晚于当前时间");
			endDialog(false);
			return;
		}

		if (start_time_date.getTime() >= end_time_date.getTime()) {
			ToastHelper.show(mActivity, "计划结束时间必须晚于计划开始时间");
			endDialog(false);
			return;
		}

		// New tasks are always sent with is_quickly "0".
		parmas.put("is_quickly", "0");
		parmas.put("client_id", client_id);

		parmas.put("user_id", CtHelpApplication.getInstance().getUserInfo()
				.getUser_id());
		// The key2 tag is set by the request 11 result, the same step that sets the client_id the
		// OK button requires.
		parmas.put("target_role_id", tv_create_name.getTag(R.string.key2)
				.toString());

		// For label "1" the target becomes the current user's role, replacing the client's charge
		// role.
		if ("1".equals(label)) {
			parmas.put("target_role_id", CtHelpApplication.getInstance()
					.getUserInfo().getRole_id());
		}

		parmas.put("priority", rb_zy.isChecked() ? "2" : "1");
		if (!CtHelpApplication.getInstance().getAccountAssignment("screen")) {
			parmas.put("type", label);
			if ("2".equals(label)) {
				parmas.put("synergy_role_id", synergy_role_id);
			}
		} else {

			String type1 = rb_gs.isChecked() ? "2" : "1";

			parmas.put("type", rb_gs.isChecked() ? "2" : "1");
			if ("2".equals(type1)) {
				synergy_role_id = CtHelpApplication.getInstance().getUserInfo()
						.getRole_id();
				parmas.put("synergy_role_id", synergy_role_id);
			}

		}

		// Plan times are sent as the date text plus " H:mm", matching the format parsed above.
		parmas.put("plan_date", bf_date.getText() + "");
		parmas.put("plan_in_date", bf_date.getText() + " " + start_time.getText());
		parmas.put("plan_out_date", bf_date.getText() + " " + end_time.getText());
		parmas.put("plan_matter", tv_create_bz.getText() + "");
		// The response is handled the same way as in EditVisit.
		FastHttp.ajax(P2PSURL.TASK_ADD, parmas, new AjaxCallBack() {
			@Override
			public void callBack(ResponseEntity ar) {
				endDialog(false);
				if (ar.getStatus() != 0) {
					NetErrorEndDialog(true);
					return;
				}
				HashMap<String, Object> map = JsonUtil.parseJsonFinal(
						ar.getContentAsString(), mContext);

				if ("0".equals(map.get("status") + "")) {

					SignAbandonQdUtil.getInstance().getOffLine(mContext);

					AlertDialog.Builder dialog = new AlertDialog.Builder(
							CreateInvestClientTaskActivity.this);
					dialog.setMessage("创建拜访任务成功!");
					dialog.setCancelable(false);
					dialog.setPositiveButton("确定",
							new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									dialog.dismiss();
									setResult(RESULT_OK);
									finish();
								}
							});
					// show() returns the dialog, so outside touches can be disabled on it.
					AlertDialog d = dialog.show();
					d.setCanceledOnTouchOutside(false);
				} else {
					ToastHelper.show(CreateInvestClientTaskActivity.this,
							map.get("msg") + "");
				}
			}

			@Override
			public boolean stop(int stopState) {
				baseHandler.sendEmptyMessage(stopState);
				return false;
			}
		});

	}

	/**
	 * Shared by the custom field callback and both submit methods.
	 */
	protected HashMap<String, String> parmas = new HashMap<String, String>();
	/**
	 * Custom field views keyed by field; their tags drive the required check.
	 */
	protected HashMap<String, TextView> customTextV = new HashMap<String, TextView>();
	/**
	 * An empty client_id means no client is chosen yet.
	 */
	String client_id = "";

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled pickers leave every field unchanged.
		if (resultCode != RESULT_OK) {
			return;
		}
		switch (requestCode) {
		case 1038:
			bf_date.setText(data.getStringExtra("dateValue"));
			break;
		// Stores user_id in the key1 tag and charge_role_id in the key2 tag, then shows the
		// ll_xl_cl row and loads history for the client.
		case 11: // 选择招商个人
			HashMap<String, Object> value = (HashMap<String, Object>) data
					.getSerializableExtra("map");
			tv_create_name.setText(value.get("name") + "");
			tv_create_name.setTag(R.string.key1, value.get("user_id") + "");
			tv_create_name.setTag(R.string.key2, value.get("charge_role_id")
					+ "");
			client_id = value.get("client_id") + "";
			findViewById(R.id.ll_xl_cl).setVisibility(View.VISIBLE);
			InvestmentViewTools.getInstance().initHistroyView(mActivity,
					client_id, 4);

			break;
		case 123:
			// The co-visitor is shown as the name and role description separated by two spaces.
			synergy_role_id = data.getStringExtra("account_role_id");
			syRealName = data.getStringExtra("realname");
			String role_description = data.getStringExtra("role_description");
			tv_person.setText(syRealName + "  " + role_description);
			break;
		case 13:
			tv_create_bz.setText(data.getStringExtra("content"));
			break;
		}
	}

	/**
	 * Set by prefill or the request 123 result, and replaced with the user's role when rb_gs is
	 * checked at submit.
	 */
	private String synergy_role_id;
	private String syRealName;

	private String target_role_id;
	// 原始的原始数据
	HashMap<String, Object> taskRow;
	private HashMap<String, Object> rowData;
	private String task_id;

	/**
	 * Validates the picked time for the field named by type1 and writes it only if it passes.
	 */
	@Override
	public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
		switch (type1) {
		case 1:
			/**** 判断时间 *****/
			Calendar c1 = Calendar.getInstance();
			// Current clock time, used only when the chosen date is not in the future.
			int fhour = c1.get(Calendar.HOUR_OF_DAY);
			int fmin = c1.get(Calendar.MINUTE);
			SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm");

			Date d2 = null;
			Date d_current = null;
			try {
				d_current = new Date();
				d2 = formatter.parse(bf_date.getText() + " 00:00");
			} catch (ParseException e) {
				e.printStackTrace();
			}
			// The date's midnight is compared with now, so today, past or unparseable dates check
			// the pick against the clock: at 14:30, picking 14:30 is rejected and 14:31 is
			// accepted.
			if (d2 == null || !d2.after(d_current)) {
				if (fhour > hourOfDay) {
					ToastHelper.show(this, "计划开始时间必须晚于当前时间");
					return;
				}
				if (fhour == hourOfDay) {
					if (fmin >= minute) {
						ToastHelper.show(this, "计划开始时间必须晚于当前时间");
						return;
					}
				}
			}
			// Writes H:mm with padded minutes, e.g. hour 9 and minute 5 give "9:05", the form the
			// click handlers split on ":".
			start_time.setText(hourOfDay
					+ ":"
					+ (minute < 10 ? "0" + minute + "" : Integer
							.valueOf(minute)));
			break;
		case 2:
			SimpleDateFormat formatter1 = new SimpleDateFormat("yyyy-MM-dd HH:mm");

			Date d21 = null;
			Date d_current1 = null;
			try {
				d_current1 = new Date();
				d21 = formatter1.parse(bf_date.getText() + " 00:00");
			} catch (ParseException e) {
				e.printStackTrace();
			}
			// For a future date the end is checked only against the start field; otherwise it must
			// pass both the clock and the start.
			if (d21 != null && d21.after(d_current1)) {
				String startTime_str = start_time.getText().toString();
				String[] startTime = startTime_str.split(":");

				int hour = Integer.parseInt(startTime[0]);
				int min = Integer.parseInt(startTime[1]);
				if (hour > hourOfDay) {
					ToastHelper.show(this, "计划结束时间必须晚于计划开始时间");
					return;
				}

				if (hour == hourOfDay) {
					if (min >= minute) {
						ToastHelper.show(this, "计划结束时间必须晚于计划开始时间");
						return;
					}
				}

			} else {

				Calendar c = Calendar.getInstance();
				int hour1 = c.get(Calendar.HOUR_OF_DAY);
				int min1 = c.get(Calendar.MINUTE);

				if (hour1 > hourOfDay) {
					ToastHelper.show(this, "计划结束时间必须晚于当前时间");
					return;
				}

				if (hour1 == hourOfDay) {
					if (min1 >= minute) {
						ToastHelper.show(this, "计划结束时间必须晚于当前时间");
						return;
					}
				}

				// Reads the start field to compare with the picked end.
				String endTime_str = start_time.getText().toString();
				String[] endTime = endTime_str.split(":");

				int hour2 = Integer.parseInt(endTime[0]);
				int min2 = Integer.parseInt(endTime[1]);
				if (hour2 > hourOfDay) {
					ToastHelper.show(this, "计划结束时间必须晚于计划开始时间");
					return;
				}
				if (hour2 == hourOfDay) {
					if (min2 >= minute) {
						ToastHelper.show(this, "计划结束时间必须晚于计划开始时间");
						return;
					}
				}
			}

			// Same H:mm formatting as the start field.
			end_time.setText(hourOfDay
					+ ":"
					+ (minute < 10 ? "0" + minute + "" : Integer
							.valueOf(minute)));
			break;
		}

		// Rejected picks return before this point, so the next dialog reopens at the last accepted
		// time.
		mHour = hourOfDay;
		mMinutes = minute;
	}
}
