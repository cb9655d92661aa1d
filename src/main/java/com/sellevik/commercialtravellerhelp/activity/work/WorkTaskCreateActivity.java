/*
 * A screen that creates a new work task or edits an existing one, depending on whether a
 * "work_task_id" extra was passed in. In edit mode getDetailContent loads the task from the server
 * and fills the title, due date, description, assignees, followers and assessment items. In both
 * modes onClick opens a picker screen for each field, and onActivityResult stores what comes back
 * in the shared fields and maps. The save button checks the inputs, turns the assignee and
 * follower maps into comma-separated key strings, and calls getWorkTaskSave. That method posts to
 * the save endpoint and finishes with RESULT_OK once the user confirms the server's message.
 */
package com.sellevik.commercialtravellerhelp.activity.work;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.common.internet.AjaxCallBack;
import com.common.internet.FastHttp;
import com.common.internet.ResponseEntity;
import com.sellevik.commercialtravellerhelp.BaseActivity;
import com.sellevik.commercialtravellerhelp.CtHelpApplication;
import com.sellevik.commercialtravellerhelp.R;
import com.sellevik.commercialtravellerhelp.dialog.CustomTsDialog;
import com.sellevik.commercialtravellerhelp.utils.JsonUtil;
import com.sellevik.commercialtravellerhelp.utils.P2PSURL;
import com.sellevik.commercialtravellerhelp.utils.StartActivityManager;
import com.sellevik.commercialtravellerhelp.utils.Tools;
import com.sellevik.commercialtravellerhelp.view.ToastHelper;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WorkTaskCreateActivity extends BaseActivity {
	// 区分类型
	private String type="";
	// 基本控件  
	private LinearLayout llTaskTargetReq, llTaskTarget;
	// 编辑时的任务id
	private String work_task_id = "";
	/**
	 * These strings are filled from the views only when the save button is pressed, and
	 * getWorkTaskSave then reads them.
	 */
	private String title = "";
	private String plan_out_date ="";
	private String content = "";
	private String assessment = "";
	private String execute_role_id = "";
	private String focus_role_id = "";
	/**
	 * Assessment items, one map per item with "content" and "work_task_assessment_id" keys. Items
	 * with empty content are skipped when converting to JSON and when drawing.
	 */
	private ArrayList<HashMap<String, String>> valueList = new ArrayList<HashMap<String, String>>();
	private EditText edTitle;
	private TextView tvShowTaget, tvWorkSelectTime, tvWorkSelectPer,
			tvWorkSelectFollow, tvWorkDescrible, tvWorkDes;
	private RelativeLayout rlTaskEndTime, rlTaskAssignWho, rlTaskDese,
			rlTaskFollow;

	/**
	 * Assignees keyed by execute_role_id. The keys become the execute_role_id request value, and
	 * an empty map blocks saving. A result with request code 106 replaces the whole map.
	 */
	private HashMap<String, Object> targetRoleIdMap = new HashMap<String, Object>();

	/**
	 * Followers, keyed the same way as assignees. This map may be empty. A result with request
	 * code 200 replaces it.
	 */
	private HashMap<String, Object> targetRoleFoucsMap = new HashMap<String, Object>();

	/**
	 * Holds valueList under the "valueList" key so the target screen can receive it. A result with
	 * request code 107 replaces this map.
	 */
	private HashMap<String, Object> map = new HashMap<String, Object>();
	
	private boolean isEdit = false;

	// 创建编辑时间控件
	private Calendar calendar;
	private String[] dataStrings;
	/**
	 * Together with endCalendar, this sets the window offered by the calendar screen. In create
	 * mode the window runs from now to one year later. In edit mode it runs from the task's
	 * creation date to one year after that.
	 */
	private Calendar startCalendar = Calendar.getInstance();
	private Calendar endCalendar = Calendar.getInstance();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_work_task_create);
		// endCalendar starts at the current time, so adding one year sets the latest date offered
		// in create mode.
		endCalendar.add(Calendar.YEAR, 1);
		type = getIntent().getStringExtra("type");
		work_task_id = getIntent().getStringExtra("work_task_id");
		// The views must be bound before the edit branch runs, because getDetailContent's callback
		// writes into them.
		initView();
		if (Tools.isNull(work_task_id)) {
			setTitle("创建任务");
			findViewById(R.id.tv_work_des).setVisibility(View.VISIBLE);// 创建时显示
			isEdit = false;
		} else {// 编辑状态
			isEdit = true;
			getDetailContent();
			setTitle("编辑任务");
			findViewById(R.id.tv_work_examine_edit).setVisibility(
					View.VISIBLE);
			// The retry hook is only registered in edit mode. It reloads the task details.
			this.setTryAgin(new TryAgin() {
				@Override
				public void onClickTryAgin(View v) {
					getDetailContent();
				}
			});
		}
	}

	/**
	 * Binds the views and sends clicks on the title, due date, assignee, description,
	 * target-requirement, follower rows and the save button to onClick.
	 */
	private void initView() {

		edTitle = (EditText) findViewById(R.id.ed_title);
		rlTaskEndTime = (RelativeLayout) findViewById(R.id.rl_task_end_time);
		tvWorkSelectTime = (TextView) findViewById(R.id.tv_work_select_time);
		rlTaskAssignWho = (RelativeLayout) findViewById(R.id.rl_task_assign_who);
		tvWorkSelectPer = (TextView) findViewById(R.id.tv_work_select_per);
		rlTaskDese = (RelativeLayout) findViewById(R.id.rl_task_dese);
		tvWorkDescrible = (TextView) findViewById(R.id.tv_work_describle);
		tvWorkDes = (TextView) findViewById(R.id.tv_work_des);
		llTaskTargetReq = (LinearLayout) findViewById(R.id.ll_task_target_req);
		llTaskTarget = (LinearLayout) findViewById(R.id.ll_show_taget);
		tvShowTaget = (TextView) findViewById(R.id.tv_show_taget);
		rlTaskFollow = (RelativeLayout) findViewById(R.id.rl_task_follow);
		tvWorkSelectFollow = (TextView) findViewById(R.id.tv_work_select_person);
		findViewById(R.id.btn_ok).setOnClickListener(this);
		edTitle.setOnClickListener(this);
		rlTaskEndTime.setOnClickListener(this);
		rlTaskAssignWho.setOnClickListener(this);
		rlTaskDese.setOnClickListener(this);
		llTaskTargetReq.setOnClickListener(this);
		rlTaskFollow.setOnClickListener(this);
	}
	public void showTs() {
		// The "nots" value in the "execute" preferences file acts as a don't-remind flag. While it
		// is 0, which is also the default when unset, a hint dialog appears before the assignee
		// picker. Any other value opens the picker directly.
		final SharedPreferences sp = getSharedPreferences("execute", MODE_PRIVATE);
		if (sp.getInt("nots", 0) == 0) {
			new CustomTsDialog(mContext, getResources()
					.getString(R.string.task_edit_ts), "我知道了", "不再提醒", 2, null,
					new CustomTsDialog.ButtonClick() {
						@Override
						public void setonButtonClick(int flage, String str) {
							switch (flage) {

							// Button flag 0 stores 1, so later calls skip the dialog. Flag 1
							// stores 0, so the hint keeps appearing.
							case 0:
								sp.edit().putInt("nots", 1).commit();
								break;

							case 1:
								sp.edit().putInt("nots", 0).commit();
								break;
							}
							// Either button then opens the assignee picker, passing it the current
							// assignee map.
							StartActivityManager.startWrokTaskCreatAssignActivity(
									mActivity,
									"",
									"",
									"1", targetRoleIdMap, "");
						}
					});
		} else {
			StartActivityManager.startWrokTaskCreatAssignActivity(mActivity, "",
					"", "1", targetRoleIdMap, "");

		}
	}
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.rl_task_end_time:
			// Both calendar bounds are formatted as yyyy-MM-dd, and the current due-date text is
			// passed along. Request code 1038 matches the due-date branch in onActivityResult.
			StartActivityManager.startCalendarShowActivity(
					mActivity,
					Tools.formatDateForHm(startCalendar.getTimeInMillis() + "",
							"yyyy-MM-dd"),
					Tools.formatDateForHm(endCalendar.getTimeInMillis() + "",
							"yyyy-MM-dd"),
					tvWorkSelectTime.getText() + "", true,
					1038, 0);
			// Clears focus from the title field after leaving it.
			edTitle.clearFocus();

			break;
		case R.id.rl_task_assign_who:
			if("1".equals(type)){
				showTs();
			}else{
				StartActivityManager.startWrokTaskCreatAssignActivity(mActivity, "",
					"", "1", targetRoleIdMap, "");

			}
			edTitle.clearFocus();
			break;
		case R.id.rl_task_dese:
			// Passes the current description text so the input screen starts from it.
			StartActivityManager.startActivityInput(mActivity,
					30, tvWorkDescrible.getText() + "");
			edTitle.clearFocus();
			break;
		case R.id.btn_ok:// 保存按钮
			title = edTitle.getText().toString();
			content = tvWorkDescrible.getText().toString();
			plan_out_date = tvWorkSelectTime.getText().toString();
			// The string is rebuilt on each tap so repeated saves do not append to it. For
			// example, keys "12" and "7" give "12,7," and then "12,7". The order follows HashMap
			// iteration.
			focus_role_id = "";
			for (String key : targetRoleFoucsMap.keySet()) {
				focus_role_id += key + ",";
			}
			// With no followers the string stays empty and the trim is skipped, so substring never
			// receives a negative end index.
			if (!Tools.isNull(focus_role_id)) {
				focus_role_id = focus_role_id.substring(0,
						focus_role_id.length() - 1);
			}

			// The placeholder text "输入任务名称" counts as an empty title. Likewise "选择时间" below counts
			// as no due date chosen.
			if ("输入任务名称".equals(title) || "".equals(title)) {
				ToastHelper.show(WorkTaskCreateActivity.this, "任务标题不能为空！");
				return;
			}
			if ("选择时间".equals(plan_out_date)) {
				ToastHelper.show(WorkTaskCreateActivity.this, "达成时间不能为空！");
				return;
			}
			// At least one assignee is required. Followers are optional.
			if (targetRoleIdMap.size() == 0) {
				ToastHelper.show(WorkTaskCreateActivity.this, "任务指派人不能为空！");
				return;
			}
			if ("".equals(content)) {
				ToastHelper.show(WorkTaskCreateActivity.this, "任务描述不能为空！");
				return;
			}
			// Built the same way as focus_role_id, only after every check has passed.
			execute_role_id = "";
			for (String key : targetRoleIdMap.keySet()) {
				execute_role_id += key + ",";
			}
			if (!Tools.isNull(execute_role_id)) {
				execute_role_id = execute_role_id.substring(0,
						execute_role_id.length() - 1);
			}
			// The progress dialog opens before the request, and the save callback closes it.
			showDialog(false, "");
			getWorkTaskSave();
			edTitle.clearFocus();
			break;
		case R.id.ll_task_target_req:
			// Wraps the current items so the target-requirement screen can edit them. The 107
			// branch of onActivityResult reads "valueList" back out of a map of the same shape.
			map.put("valueList", valueList);
			StartActivityManager.startWrokTaskCreatTargetReqActivity(mActivity,
					CtHelpApplication.getInstance().getUserInfo().getRole_id(),
					map);
			edTitle.clearFocus();
			break;
		case R.id.rl_task_follow:
			StartActivityManager.startWrokTaskCreatFocusActivity(mActivity,
					CtHelpApplication.getInstance().getUserInfo().getRole_id(),
					"", "2", targetRoleFoucsMap);
			edTitle.clearFocus();
			break;
		default:
			break;
		}
	}

	/**
	 * Shows a blocking dialog and posts work_task_id to the detail endpoint. The callback fills
	 * the fields only when both the transport status and the server's "status" are 0.
	 */
	public void getDetailContent() {
		showDialog(true, "");
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("work_task_id", work_task_id);
		FastHttp.ajax(P2PSURL.WORK_TASK_DETAIL_RECORD_CONTENT, params,
				new AjaxCallBack() {
					@Override
					public boolean stop(int tag) {
						// Forwards the stop tag to baseHandler.
						baseHandler.sendEmptyMessage(tag);
						return false;
					}

					@SuppressWarnings("unchecked")
					@Override
					public void callBack(ResponseEntity responseEntity) {
						// Closes the dialog before checking the status, so it closes on both
						// success and error.
						endDialog(true);
						if (responseEntity.getStatus() == 0) {
							HashMap<String, Object> map = JsonUtil
									.parseJsonFinal(responseEntity.getContentAsString(),
											WorkTaskCreateActivity.this.mContext);
							// Appending "" compares the status as text, so a numeric 0 and the
							// string "0" both match.
							if ("0".equals(map.get("status") + "")) {
								HashMap<String, Object> data = (HashMap<String, Object>) map
										.get("data");
								HashMap<String, Object> workTaskDetailMap = (HashMap<String, Object>) data
										.get("workTaskDetail");
								ArrayList<Object> assessments = (ArrayList<Object>) data
										.get("workTaskAssessmentList");
								ArrayList<Object> executeRoles = (ArrayList<Object>) data
										.get("executeRoleList");
								ArrayList<Object> focusRoles = (ArrayList<Object>) data
										.get("focusRoleList");

								// Each assessment is copied into string values. Appending "" turns
								// a missing value into the text "null".
								for (int i = 0; i < assessments.size(); i++) {
									HashMap<String, String> valueMap = new HashMap<String, String>();
									valueMap.put("content", ((HashMap<String, Object>) assessments.get(i)).get("content") + "");
									valueMap.put("work_task_assessment_id",   ((HashMap<String, Object>) assessments.get(i)).get("work_task_assessment_id")+ "");
									valueList.add(valueMap);
								}
								// Rebuilds the assessment JSON so that saving without touching the
								// items still sends them.
								assessmentToJson();
								// 指派人
								for (int i = 0; i < executeRoles.size(); i++) {
									// Keying by execute_role_id means an entry that repeats a role
									// overwrites the earlier one, so the count shown below counts
									// distinct roles.
									targetRoleIdMap.put(((HashMap<String, Object>) executeRoles
													.get(i)).get("execute_role_id")
													+ "", executeRoles.get(i));
								}
								tvWorkSelectPer.setText("已选择"+ targetRoleIdMap.keySet().size() + "人");
								// 关注人
								for (int i = 0; i < focusRoles.size(); i++) {
									// Followers are also keyed by their "execute_role_id" field.
									targetRoleFoucsMap.put(((HashMap<String, Object>) focusRoles
													.get(i)).get("execute_role_id")+ "", focusRoles.get(i));
								}
								tvWorkSelectFollow.setText("已选择"+ targetRoleFoucsMap.keySet().size() + "人");
								edTitle.setText(workTaskDetailMap.get("title")+ "");
								tvWorkDescrible.setText(workTaskDetailMap.get("content")+ "");
									// With a non-empty description, the text view is shown and the
									// placeholder hidden.
									if(!Tools.isNull(workTaskDetailMap.get("content")+ "")){
									tvWorkDescrible.setVisibility(View.VISIBLE);
									tvWorkDes.setVisibility(View.GONE);
								}
								tvWorkSelectTime.setText(workTaskDetailMap.get("plan_out_date") + "");// 达成时间
								// In edit mode the calendar window starts at the task's creation
								// date. endCalendar is set to the same date and then moved one
								// year ahead.
								startCalendar.setTime(Tools.formatDateParse(""+ workTaskDetailMap.get("create_date")));
								endCalendar.setTime(Tools.formatDateParse(""+ workTaskDetailMap.get("create_date")));
								endCalendar.add(Calendar.YEAR, 1);
								// Redraws the assessment rows from the valueList just filled.
								initTargetView();
							}
						} else {
							// Transport failure takes the network-error path instead of filling
							// anything.
							netmanager(mContext);
						}
					}
				});
	}

	// 日期选择器
	private void initDatePickerDialog(final int startYear, final int startMonth, final int startDay,
			String Date) {
		Dialog dialog = new DatePickerDialog(this,
				new DatePickerDialog.OnDateSetListener() {
					@Override
					public void onDateSet(DatePicker view, int year,
							int monthOfYear, int dayOfMonth) {
						if (!isEdit) {// NEW
							if (startYear != year) {
								if (year - startYear > 1
										|| startYear > year) {
									ToastHelper.show(WorkTaskCreateActivity.this,"请选择"
													+ (startYear + 1)
													+ "-"
													+ (startMonth + 1)
													+ "-"
													+ startDay
													+ "之前的达成时间");
									return;
								} else if (year - startYear == 1) {
									if (startMonth < monthOfYear) {
										ToastHelper.show(WorkTaskCreateActivity.this,"请选择"
														+ (startYear + 1)
														+ "-"
														+ (startMonth + 1)
														+ "-"
														+ startDay
														+ "之前的达成时间");
										return;
									} else if (startMonth == monthOfYear) {
										if (startDay - 1 < dayOfMonth) {
											ToastHelper.show(WorkTaskCreateActivity.this,"请选择"
															+ (startYear + 1)
															+ "-"
															+ (startMonth + 1)
															+ "-"
															+ startDay
															+ "之前的达成时间");
											return;
										}
									}
								}
							} else {
								if (startMonth > monthOfYear) {
									ToastHelper.show(WorkTaskCreateActivity.this, "请选择"
													+ (startYear + 1)
													+ "-"
													+ (startMonth + 1)
													+ "-"
													+ startDay
													+ "之前的达成时间");
									return;
								} else if (startMonth == monthOfYear) {
									if (startDay > dayOfMonth) {
										ToastHelper.show(WorkTaskCreateActivity.this,"请选择"
														+ (startYear + 1)
														+ "-"
														+ (startMonth + 1)
														+ "-"
														+ startDay
														+ "之前的达成时间");
										return;
									}
								}
							}
						} else {// EDIT
							int dateYear = Integer.parseInt(dataStrings[0]);
							int dateMonth = Integer.parseInt(dataStrings[1]);
							int dateDay = Integer.parseInt(dataStrings[2]);
							if (Integer.parseInt(dataStrings[0]) != year) {
								if (year - Integer.parseInt(dataStrings[0]) > 1
										|| Integer.parseInt(dataStrings[0]) > year) {
									ToastHelper.show(WorkTaskCreateActivity.this,"请选择"
													+ (dateYear + 1)
													+ "-"
													+ (dateMonth)
													+ "-"
													+ dateDay
													+ "之前的达成时间");
									return;
								} else if (year - Integer.parseInt(dataStrings[0]) == 1) {
									if (dateMonth < monthOfYear + 1) {
										ToastHelper.show(WorkTaskCreateActivity.this,"请选择"
														+ (dateYear + 1)
														+ "-"
														+ (dateMonth)
														+ "-"
														+ dateDay
														+ "之前的达成时间");
										return;
									} else if (dateMonth == monthOfYear + 1) {
										if (dateDay - 1 < dayOfMonth) {
											ToastHelper.show(WorkTaskCreateActivity.this,"请选择"
															+ (dateYear + 1)
															+ "-"
															+ (dateMonth)
															+ "-"
															+ dateDay
															+ "之前的达成时间");
											return;
										}
									}
								}
							} else {
								if (calendar.get(Calendar.MONTH) > monthOfYear) {
									ToastHelper.show(WorkTaskCreateActivity.this,"请选择"
													+ (dateYear + 1)
													+ "-"
													+ (dateMonth)
													+ "-"
													+ dateDay
													+ "之前的达成时间");
									return;
								} else if (calendar.get(Calendar.MONTH) == monthOfYear) {
									if (calendar.get(Calendar.DAY_OF_MONTH) > dayOfMonth) {
										ToastHelper.show(WorkTaskCreateActivity.this,"请选择"
														+ (dateYear + 1)
														+ "-"
														+ (dateMonth)
														+ "-"
														+ dateDay
														+ "之前的达成时间");
										return;
									}
								}
							}
						}
						StringBuffer sb = new StringBuffer();
						sb.append(year + "-");
						if (monthOfYear + 1 < 10) {
							sb.append("0");
						}
						sb.append((monthOfYear + 1) + "-");
						if (dayOfMonth < 10) {
							sb.append("0");
						}
						sb.append(dayOfMonth + "");
						tvWorkSelectTime.setText(sb.toString());
					}
				}, startYear, startMonth, startDay);
		dialog.show();
	}

	// 保存请求
	public void getWorkTaskSave() {
		// In create mode work_task_id is null or empty. The other values are exactly what onClick
		// collected and assessmentToJson built.
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("work_task_id", work_task_id);
		params.put("title", title);
		params.put("plan_out_date", plan_out_date);
		params.put("content", content);
		params.put("json|assessment", assessment);
		params.put("dot|execute_role_id", execute_role_id);
		params.put("dot|focus_role_id", focus_role_id);

		FastHttp.ajax(P2PSURL.WORK_TASK_SAVE, params, new AjaxCallBack() {
			@Override
			public boolean stop(int tag) {
				// Passes the stop tag to baseHandler.
				baseHandler.sendEmptyMessage(tag);
				return false;
			}

			@SuppressWarnings("unchecked")
			@Override
			public void callBack(ResponseEntity responseEntity) {
				endDialog(false);
				endDialog(true);
				if (responseEntity.getStatus() == 0) {

					HashMap<String, Object> map = JsonUtil
							.parseJsonFinal(responseEntity.getContentAsString(),
									WorkTaskCreateActivity.this.mContext);
					// On success the server's message appears in a dialog that cannot be
					// cancelled. Only its confirm button sets RESULT_OK and closes the screen, so
					// the caller learns of the save only after the user acknowledges it.
					if ("0".equals(map.get("status") + "")) {
						HashMap<String, Object> data = (HashMap<String, Object>) map
								.get("data");
						String msg = (String) map.get("msg");
						AlertDialog.Builder builder = new AlertDialog.Builder(
								WorkTaskCreateActivity.this);
						builder.setMessage(msg);
						builder.setCancelable(false);
						builder.setPositiveButton("确定",
								new DialogInterface.OnClickListener() {

									public void onClick(DialogInterface dialog,
											int which) {
										dialog.dismiss();
										Intent data = new Intent();
										setResult(RESULT_OK, data);
										finish();
									}
								});
						builder.show().setCanceledOnTouchOutside(false);

					} else {
						// On a server-side failure the message is shown as a toast and the screen
						// stays open for correction.
						String msg = (String) map.get("msg");
						ToastHelper.show(WorkTaskCreateActivity.this, msg);
					}
				}
			}
		});
	}

	@SuppressWarnings("unchecked")
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		super.onActivityResult(requestCode, resultCode, data);
		// Any result other than RESULT_OK leaves every field unchanged, and data is never read in
		// that case.
		if (resultCode != RESULT_OK) {
			return;
		}
		if (requestCode == 1038) {// 达成时间
			// The calendar screen returns the chosen date under "dateValue".
			tvWorkSelectTime.setText(data.getStringExtra("dateValue"));
		}
		if (requestCode == 1005) {// 任务描述
			// The text view is shown and the placeholder becomes INVISIBLE, so it still takes up
			// its space.
			tvWorkDescrible.setVisibility(View.VISIBLE);
			tvWorkDes.setVisibility(View.INVISIBLE);
			tvWorkDescrible.setText(data.getStringExtra("content"));

		}
		if (requestCode == 106) {// 指派人员
			// The returned map replaces the old assignees outright rather than being merged with
			// them.
			targetRoleIdMap = (HashMap<String, Object>) data
					.getSerializableExtra("targetRoleList");
			tvWorkSelectPer.setText("已选择" + targetRoleIdMap.keySet().size() + "人");

		}
		
		if (requestCode == 107) {//创建目标项
			map = (HashMap<String, Object>) data
					.getSerializableExtra("map");
			// valueList is replaced before the JSON rebuild and redraw, so the next save sends the
			// edited items.
			valueList = (ArrayList<HashMap<String, String>>) map.get("valueList");
			assessmentToJson();
			initTargetView();

			
		}
		if (requestCode == 200) {// 关注人
			// Like the assignee branch, the returned map replaces the previous followers entirely.
			targetRoleFoucsMap = (HashMap<String, Object>) data.getSerializableExtra("targetRoleList");
			tvWorkSelectFollow.setText("已选择" + targetRoleFoucsMap.keySet().size() + "人");
		}

	}

	/**
	 * Turns valueList into a JSON array of objects with "content" and "work_task_assessment_id"
	 * and stores the text in assessment for the next save. For example, two items where one has
	 * empty content give an array with one object. An empty list gives an empty array.
	 */
	private void assessmentToJson() {
		JSONArray jsonArray = new JSONArray();
		for (int i = 0; i < valueList.size(); i++) {
			HashMap<String, String> map = valueList.get(i);
			if (!Tools.isNull(map.get("content"))){
				JSONObject jsonObject = new JSONObject();
				try {
					jsonObject.put("content", map.get("content"));
					jsonObject.put("work_task_assessment_id",Tools.getValue1(map.get("work_task_assessment_id")));
					jsonArray.put(jsonObject);
				} catch (JSONException e) {
					// An item whose put fails is left out, and the loop continues with the rest.
					e.printStackTrace();
				}
			}
		}
		assessment = jsonArray.toString();
	}

	/**
	 * Clears the container and adds one inflated row per item with non-empty content. The "no
	 * target" placeholder is hidden as soon as one row is added. If no row is added, its
	 * visibility stays as it was.
	 */
	private void initTargetView(){
		llTaskTarget.removeAllViews();
		for (int i = 0; i < valueList.size(); i++) {
			HashMap<String, String> map = valueList.get(i);
			if (!Tools.isNull(map.get("content"))){
				tvShowTaget.setVisibility(View.GONE);
				View view = getLayoutInflater().inflate(R.layout.item_tv_show_taget_content, null);
				TextView tv = (TextView) view.findViewById(R.id.iv_show_task_target);
				tv.setText(map.get("content"));
				llTaskTarget.addView(view);
			}
	}
}
}
