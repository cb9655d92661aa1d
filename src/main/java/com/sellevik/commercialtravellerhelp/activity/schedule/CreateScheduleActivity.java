/*
 * Collects a schedule's title, type, place, matter and start and end times, then posts them to the
 * add endpoint, or with isEdit to the edit endpoint together with schedule_id. onCreate may
 * prefill the client and the title from an itemMap row. In edit mode getDetails then overwrites
 * those fields and clientMap from the server row. The type field holds the option code, which the
 * extra, the detail response and the type dialog all set; tv_type only shows its text. save checks
 * the title, the type and both times before it sends clientMap with the form values.
 */
package com.sellevik.commercialtravellerhelp.activity.schedule;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.TimePicker;

import com.common.internet.AjaxCallBack;
import com.common.internet.FastHttp;
import com.common.internet.ResponseEntity;
import com.sellevik.commercialtravellerhelp.BaseActivity;
import com.sellevik.commercialtravellerhelp.CtHelpApplication;
import com.sellevik.commercialtravellerhelp.R;
import com.sellevik.commercialtravellerhelp.utils.JsonUtil;
import com.sellevik.commercialtravellerhelp.utils.P2PSURL;
import com.sellevik.commercialtravellerhelp.utils.Tools;
import com.sellevik.commercialtravellerhelp.view.ToastHelper;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

/**
 * 制定日程: creates a schedule, or with "isEdit" edits the one named by "schedule_id". An
 * "itemMap" client row (with "class" as the schedule type) fills in the client and its place. A
 * successful save returns RESULT_OK.
 */
public class CreateScheduleActivity extends BaseActivity {
	private EditText ed_title, ed_address, ed_matter;
	private TextView tv_type, tv_start_time, tv_end_time;
	private String schedule_id = "";
	private boolean isEdit;
	/**
	 * Holds the option "type" code that save sends, not the text shown in tv_type; save refuses to
	 * send while it is empty.
	 */
	private String type = "";
	/** Client and place sent with the schedule: client_id, lat, lng and the area ids. */
	private HashMap<String, String> clientMap = new HashMap<>();
	/**
	 * The same keys are read from itemMap and from the server's scheduleRow, so both routes fill
	 * clientMap alike and save sends these six keys.
	 */
	private static final String[] CLIENT_KEYS = { "client_id", "lat", "lng", "province_id", "city_id", "area_id" };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_create_schedule);
		ed_title = (EditText) findViewById(R.id.ed_title);
		ed_address = (EditText) findViewById(R.id.ed_address);
		ed_matter = (EditText) findViewById(R.id.ed_matter);
		tv_type = (TextView) findViewById(R.id.tv_type);
		tv_start_time = (TextView) findViewById(R.id.tv_start_time);
		tv_end_time = (TextView) findViewById(R.id.tv_end_time);
		tv_type.setOnClickListener(this);
		tv_start_time.setOnClickListener(this);
		tv_end_time.setOnClickListener(this);
		setRight("保存");
		findViewById(R.id.btn_ok).setOnClickListener(this);

		isEdit = getIntent().getBooleanExtra("isEdit", false);
		schedule_id = getIntent().getStringExtra("schedule_id");
		HashMap<String, Object> itemMap = (HashMap<String, Object>) getIntent().getSerializableExtra("itemMap");
		if (itemMap != null) {
			// Every key is put even when the row lacks it, holding whatever Tools.getValue1
			// returns for the missing value.
			for (String key : CLIENT_KEYS) {
				clientMap.put(key, Tools.getValue1(itemMap.get(key)));
			}
			ed_title.setText(Tools.getValue1(itemMap.get("name")));
			// The location and the address are joined with no separator.
			ed_address.setText(Tools.getValue1(itemMap.get("location")) + Tools.getValue1(itemMap.get("address")));
			// The type code comes from the separate "class" extra, not from itemMap; typeText
			// turns it into the option's text.
			type = Tools.getValue1(getIntent().getStringExtra("class"));
			tv_type.setText(typeText(type));
		}
		if (isEdit) {
			setTitle("编辑日程");
			// Runs after the itemMap prefill, so a successful response replaces clientMap, the
			// type and every field with the server row.
			getDetails();
		} else {
			setTitle("制定日程");
		}
	}

	/** The name of a schedule type among the company's schedule options. */
	private String typeText(String t) {
		for (HashMap<String, Object> option : CtHelpApplication.getInstance().getScheduleOptionData()) {
			// Both sides are compared as text, so a numeric "type" in the options still matches;
			// with no match the method falls through to an empty name.
			if (t.equals("" + option.get("type"))) {
				return "" + option.get("str");
			}
		}
		return "";
	}

	private void getDetails() {
		showDialog(true, "");
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("schedule_id", schedule_id);
		FastHttp.ajax(P2PSURL.SCHEDULE_DETAIL, params, new AjaxCallBack() {
			@Override
			public void callBack(ResponseEntity re) {
				endDialog(true);
				// A zero transport status only means the request came back; a JSON "status" of "0"
				// marks server success, and otherwise its "msg" is shown.
				if (re.getStatus() == 0) {
					HashMap<String, Object> objaj = JsonUtil.parseJsonFinal(re.getContentAsString(), mContext);
					if ("0".equals("" + objaj.get("status"))) {
						HashMap<String, Object> row = (HashMap<String, Object>) ((HashMap<String, Object>) objaj
								.get("data")).get("scheduleRow");
						for (String key : CLIENT_KEYS) {
							clientMap.put(key, Tools.getValue1(row.get(key)));
						}
						type = Tools.getValue1(row.get("type"));
						// The server's typeText is shown as it comes, while type keeps the code
						// that save sends.
						tv_type.setText(Tools.getValue1(row.get("typeText")));
						ed_title.setText(Tools.getValue1(row.get("title")));
						ed_address.setText(Tools.getValue1(row.get("address")));
						ed_matter.setText(Tools.getValue1(row.get("plan_matter")));
						tv_start_time.setText(Tools.getValue1(row.get("plan_in_date")));
						tv_end_time.setText(Tools.getValue1(row.get("plan_out_date")));
					} else {
						ToastHelper.show(mActivity, "" + objaj.get("msg"));
					}
				} else {
					NetErrorEndDialog(true);
				}
			}

			@Override
			public boolean stop(int i) {
				baseHandler.sendEmptyMessage(i);
				return false;
			}
		});
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.tv_type:
			final ArrayList<HashMap<String, Object>> options = CtHelpApplication.getInstance().getScheduleOptionData();
			String[] names = new String[options.size()];
			// names follows the order of options, so the dialog's "which" indexes options directly
			// in the listener below.
			for (int i = 0; i < names.length; i++) {
				names[i] = "" + options.get(i).get("str");
			}
			new AlertDialog.Builder(mContext).setTitle("日程类型").setItems(names, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					type = "" + options.get(which).get("type");
					tv_type.setText("" + options.get(which).get("str"));
				}
			}).show();
			break;
		case R.id.tv_start_time:
		case R.id.tv_end_time:
			// Both time fields share one picker flow; the clicked view is passed so that the
			// result lands in that field.
			pickTime((TextView) v);
			break;
		case R.id.btn_ok:// 保存
			save();
			break;
		}
	}

	/** A date, then a time of day, written into tv as "yyyy-MM-dd HH:mm". */
	private void pickTime(final TextView tv) {
		// The current date and time seed both pickers.
		final Calendar c = Calendar.getInstance();
		new DatePickerDialog(mContext, new DatePickerDialog.OnDateSetListener() {
			@Override
			public void onDateSet(DatePicker view, final int year, final int month, final int day) {
				new TimePickerDialog(mContext, new TimePickerDialog.OnTimeSetListener() {
					@Override
					public void onTimeSet(TimePicker view, int hour, int minute) {
						// DatePicker months start at zero, hence month + 1; month 0, day 7, hour 9
						// and minute 5 become "01-07 09:05" after the year and a dash.
						tv.setText(String.format("%d-%02d-%02d %02d:%02d", year, month + 1, day, hour, minute));
					}
				}, c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE), true).show();
			}
		}, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH)).show();
	}

	private void save() {
		String title = ed_title.getText().toString().trim();
		// The times are not trimmed, since only pickTime or the detail response writes them.
		String start = tv_start_time.getText().toString();
		String end = tv_end_time.getText().toString();
		// The checks run in order and stop at the first failure, so each tap shows at most one
		// toast.
		if (Tools.isNull(title)) {
			ToastHelper.show(mContext, "日程名称不能为空！");
			return;
		}
		if (Tools.isNull(type)) {
			ToastHelper.show(mContext, "请选择日程类型！");
			return;
		}
		if (Tools.isNull(start) || Tools.isNull(end)) {
			ToastHelper.show(mContext, "请选择开始和结束时间！");
			return;
		}
		HashMap<String, String> params = new HashMap<String, String>();
		// clientMap goes in first; none of its keys overlap the form keys put below, so nothing
		// gets overwritten.
		params.putAll(clientMap);
		params.put("type", type);
		params.put("title", title);
		params.put("address", ed_address.getText().toString().trim());
		params.put("plan_matter", ed_matter.getText().toString().trim());
		params.put("priority", "1");
		params.put("plan_in_date", start);
		params.put("plan_out_date", end);
		String url = P2PSURL.SCHEDULE_ADD;
		// Edit mode switches the endpoint and adds schedule_id; the rest is sent the same way in
		// both modes.
		if (isEdit) {
			url = P2PSURL.SCHEDULE_EDIT;
			params.put("schedule_id", schedule_id);
		}
		showDialog(false, "");
		FastHttp.ajax(url, params, new AjaxCallBack() {
			@Override
			public void callBack(ResponseEntity re) {
				endDialog(false);
				if (re.getStatus() == 0) {
					HashMap<String, Object> objaj = JsonUtil.parseJsonFinal(re.getContentAsString(), mContext);
					if ("0".equals("" + objaj.get("status"))) {
						setResult(RESULT_OK);
						finish();
					} else {
						ToastHelper.show(mActivity, "" + objaj.get("msg"));
					}
				} else {
					NetErrorEndDialog(true);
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
