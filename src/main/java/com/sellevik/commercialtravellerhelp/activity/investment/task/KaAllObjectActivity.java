/*
 * Edits a four-part visit summary for a task and client, prefilled from a serialized
 * "taskSummaryRow" map when the caller passes one. The talk record and the reach assessment are
 * edited in TalkAndReachActivity, started with request codes 1 and 2. onActivityResult writes each
 * returned "contant" back into the matching TextView. The plan date comes from a date picker.
 * saveData requires all four fields, posts them, and finishes with RESULT_OK once the server
 * accepts.
 */
package com.sellevik.commercialtravellerhelp.activity.investment.task;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;

import com.common.internet.AjaxCallBack;
import com.common.internet.FastHttp;
import com.common.internet.ResponseEntity;
import com.sellevik.commercialtravellerhelp.BaseActivity;
import com.sellevik.commercialtravellerhelp.R;
import com.sellevik.commercialtravellerhelp.utils.JsonUtil;
import com.sellevik.commercialtravellerhelp.utils.P2PSURL;
import com.sellevik.commercialtravellerhelp.utils.Tools;
import com.sellevik.commercialtravellerhelp.view.ToastHelper;

import java.util.Calendar;
import java.util.HashMap;

/**
 * KA 拜访总结：拜访目的、客户谈话记录、达成评估、下次拜访计划。
 * 谈话记录和达成评估在 TalkAndReachActivity 中编辑（type 1 / 2，结果键 "contant"）。
 */
public class KaAllObjectActivity extends BaseActivity {
	private String task_id, client_id;
	private EditText ed_objective;
	private TextView tv_talk_record, tv_reach_assessment, tv_plan_date;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ka_all_object);
		setTitle("拜访总结");
		task_id = getIntent().getStringExtra("task_id");
		client_id = getIntent().getStringExtra("client_id");
		// This is null when the extra is absent, and the fields then start empty.
		HashMap<String, Object> taskSummaryRow = (HashMap<String, Object>) getIntent().getSerializableExtra("taskSummaryRow");
		ed_objective = (EditText) findViewById(R.id.ed_objective);
		tv_talk_record = (TextView) findViewById(R.id.tv_talk_record);
		tv_reach_assessment = (TextView) findViewById(R.id.tv_reach_assessment);
		tv_plan_date = (TextView) findViewById(R.id.tv_plan_date);
		// 已填写过的总结带入
		if (taskSummaryRow != null) {
			ed_objective.setText(Tools.getValue(taskSummaryRow.get("objective_text")));
			tv_talk_record.setText(Tools.getValue(taskSummaryRow.get("talk_record")));
			tv_reach_assessment.setText(Tools.getValue(taskSummaryRow.get("reach_assessment")));
			tv_plan_date.setText(Tools.getValue(taskSummaryRow.get("plan_date")));
		}
		// The three TextViews route their clicks to this activity's onClick, which calls
		// super.onClick first.
		tv_talk_record.setOnClickListener(this);
		tv_reach_assessment.setOnClickListener(this);
		tv_plan_date.setOnClickListener(this);
		setRight("保存", new TitleClick() {
			@Override
			public void onRightClick(View v) {
				saveData();
			}
		});
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.tv_talk_record:
			Intent talk = new Intent(mContext, TalkAndReachActivity.class);
			// The editor gets type "1" and the current text, so it can start from what is already
			// shown.
			talk.putExtra("type", "1");
			talk.putExtra("talk_record", tv_talk_record.getText() + "");
			// Request code 1 is how onActivityResult knows to fill the talk record.
			startActivityForResult(talk, 1);
			break;
		case R.id.tv_reach_assessment:
			Intent reach = new Intent(mContext, TalkAndReachActivity.class);
			reach.putExtra("type", "2");
			reach.putExtra("reach_assessment", tv_reach_assessment.getText() + "");
			// Request code 2 routes the result to the reach assessment.
			startActivityForResult(reach, 2);
			break;
		case R.id.tv_plan_date:
			// The picker opens on today's date.
			Calendar c = Calendar.getInstance();
			new DatePickerDialog(mContext, new DatePickerDialog.OnDateSetListener() {
				// DatePicker months are 0-based, hence month + 1. With %02d, month index 0 and day
				// 5 are written as 01 and 05.
				@Override
				public void onDateSet(DatePicker view, int year, int month, int day) {
					// yyyy-MM-dd
					tv_plan_date.setText(String.format("%d-%02d-%02d", year, month + 1, day));
				}
			}, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH)).show();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled editor leaves the field unchanged, and data is only read after RESULT_OK.
		if (resultCode != RESULT_OK) {
			return;
		}
		if (requestCode == 1) {
			tv_talk_record.setText(data.getStringExtra("contant"));
		} else if (requestCode == 2) {
			tv_reach_assessment.setText(data.getStringExtra("contant"));
		}
	}

	/**
	 * 保存拜访总结，四项都要填
	 */
	private void saveData() {
		// Checks run in screen order and stop at the first empty field, so only one toast appears.
		if (Tools.isNull(ed_objective.getText() + "")) {
			ToastHelper.show(mContext, "请填写拜访目的");
			return;
		}
		if (Tools.isNull(tv_talk_record.getText() + "")) {
			ToastHelper.show(mContext, "请填写客户谈话记录");
			return;
		}
		if (Tools.isNull(tv_reach_assessment.getText() + "")) {
			ToastHelper.show(mContext, "请填写达成评估");
			return;
		}
		if (Tools.isNull(tv_plan_date.getText() + "")) {
			ToastHelper.show(mContext, "请选择下次拜访计划");
			return;
		}
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("task_id", task_id);
		params.put("client_id", client_id);
		params.put("objective_text", ed_objective.getText() + "");
		params.put("talk_record", tv_talk_record.getText() + "");
		params.put("reach_assessment", tv_reach_assessment.getText() + "");
		params.put("plan_date", tv_plan_date.getText() + "");
		showDialog(true, "保存中...");
		FastHttp.ajax(P2PSURL.TASK_SUMMARY_SAVE, params, new AjaxCallBack() {
			@Override
			public void callBack(ResponseEntity r) {
				endDialog(true);
				if (r.getStatus() == 0) {
					HashMap<String, Object> json = JsonUtil.parseJsonFinal(r.getContentAsString(), mContext);
					if ("0".equals(json.get("status") + "")) {
						// No extras are returned; the caller only learns that the save succeeded.
						setResult(RESULT_OK);
						finish();
					} else {
						ToastHelper.show(mContext, json.get("msg") + "");
					}
				}
			}

			@Override
			public boolean stop(int i) {
				baseHandler.sendEmptyMessage(i);
				return false;
			}
		});
	}
}
