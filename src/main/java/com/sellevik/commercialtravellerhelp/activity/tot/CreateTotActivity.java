/*
 * Form for creating or editing a time-off-territory entry with start and end dates, a category and
 * a reason text. Dates come back from the calendar screen under request codes 99 and 100, and the
 * category comes from TotLbActivity under 111. Voice input appends to the reason. The intent extra
 * "timeOffTerritoryRows" switches to edit mode, which prefills the fields and the id; create mode
 * sends an empty id. Submitting checks that all four fields are filled, then posts to
 * TERRITORY_EDIT. On a success status it returns RESULT_OK and finishes.
 */
package com.sellevik.commercialtravellerhelp.activity.tot;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.common.internet.AjaxCallBack;
import com.common.internet.FastHttp;
import com.common.internet.ResponseEntity;
import com.sellevik.commercialtravellerhelp.BaseActivity;
import com.sellevik.commercialtravellerhelp.R;
import com.sellevik.commercialtravellerhelp.utils.JsonUtil;
import com.sellevik.commercialtravellerhelp.utils.P2PSURL;
import com.sellevik.commercialtravellerhelp.utils.StartActivityManager;
import com.sellevik.commercialtravellerhelp.utils.TalkInputDialogManager;
import com.sellevik.commercialtravellerhelp.utils.Tools;
import com.sellevik.commercialtravellerhelp.view.ToastHelper;

import java.util.Calendar;
import java.util.HashMap;

public class CreateTotActivity extends BaseActivity {

	private TextView tv_start_time;
	private TextView tv_end_time;
	/**
	 * Calendar.MONTH counts from zero, so +1 is needed; March reads as 2 and is stored as 3.
	 */
	private int year = Calendar.getInstance().get(Calendar.YEAR);
	private int month = Calendar.getInstance().get(Calendar.MONTH) + 1;
	private int day = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
	/**
	 * Built without zero padding, so month 3 and day 5 end in "-3-5". It is passed to the calendar
	 * screen for both date fields.
	 */
	private String data;
	private TextView tv_lb;
	private HashMap<String, Object> timeOffTerritoryRows;
	private EditText ed_font;
	private String time_off_territory_id = ""; // 编辑的id

	/**
	 * Maps a category type code to its display text. It is sent to TotLbActivity and replaced by
	 * that screen's result.
	 */
	private HashMap<String, Object> totMap = new HashMap<String, Object>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_create_tot);
		initView();
	}

	private void initView() {
		findViewById(R.id.ll_start_time).setOnClickListener(this);
		findViewById(R.id.ll_end_time).setOnClickListener(this);
		// Whether this extra is null decides between create and edit.
		timeOffTerritoryRows = (HashMap<String, Object>) getIntent().getSerializableExtra("timeOffTerritoryRows");
		data = year + "-" + month + "-" + day;
		setRight("提交");
		findViewById(R.id.ll_lb).setOnClickListener(this);
		findViewById(R.id.btn_ok).setOnClickListener(this);
		findViewById(R.id.btn_ly).setOnClickListener(this);
		ed_font = (EditText) findViewById(R.id.ed_font);
		tv_start_time = (TextView) findViewById(R.id.tv_start_time);
		tv_end_time = (TextView) findViewById(R.id.tv_end_time);

		tv_lb = (TextView) findViewById(R.id.tv_lb);
		if (timeOffTerritoryRows == null) {
			setTitle("创建");
		} else {
			setTitle("编辑");
			initTerritoryData();
		}

	}

	/**
	 * 初始化编辑的数据
	 */
	private void initTerritoryData() {
		tv_start_time.setText("" + timeOffTerritoryRows.get("start_date"));
		tv_end_time.setText("" + timeOffTerritoryRows.get("end_date"));
		ed_font.setText("" + timeOffTerritoryRows.get("content"));
		tv_lb.setText("" + timeOffTerritoryRows.get("type_text"));
		// Seeds totMap with the saved type, so resubmitting without picking a category again still
		// sends the original type.
		totMap.put("" + timeOffTerritoryRows.get("type"), "" + timeOffTerritoryRows.get("type_text"));
		time_off_territory_id = "" + timeOffTerritoryRows.get("time_off_territory_id");
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.ll_start_time: // 开始时间
			// The request codes 99 and 100 tell onActivityResult which field to fill. The field's
			// current text is passed along.
			StartActivityManager.startCalendarShowActivity(mActivity, data, null, "" + tv_start_time.getText(), false,
					99, 0);
			break;
		case R.id.ll_end_time: // 结束时间
			StartActivityManager.startCalendarShowActivity(mActivity, data, null, "" + tv_end_time.getText(), false,
					100, 0);
			break;

		case R.id.ll_lb: // 类别
			Intent intent = new Intent(this, TotLbActivity.class);
			intent.putExtra("totMap", totMap);
			startActivityForResult(intent, 111);
			break;

		case R.id.btn_ok: // 提交
			// Checks run in field order; the first empty one shows a toast and nothing is sent.
			if (Tools.isNull(tv_start_time.getText().toString())) {
				ToastHelper.show(this, "开始时间不能为空");
				return;
			} else if (Tools.isNull(tv_end_time.getText().toString())) {
				ToastHelper.show(this, "结束时间不能为空");
				return;
			} else if (Tools.isNull(tv_lb.getText().toString())) {
				ToastHelper.show(this, "类别不能为空");
				return;
			} else if (Tools.isNull(ed_font.getText().toString())) {
				ToastHelper.show(this, "原因不能为空");
				return;
			}
			showDialog(false, "", true);
			saveData();
			break;

		case R.id.btn_ly: // 录音

			TalkInputDialogManager.getInsatance().showTalkInputDialog(this, new TalkInputDialogManager.TalkInputListener() {

				@Override
				public void onResult(String value) {

					ed_font.append(value);
					ed_font.setSelection(ed_font.length());
				}
			});
			break;

		default:
			break;
		}
	}

	/**
	 * 保存数据
	 */
	private void saveData() {
		HashMap<String, String> jsonMap = new HashMap<String, String>();
		jsonMap.put("time_off_territory_id", time_off_territory_id);
		jsonMap.put("content", ed_font.getText().toString());
		jsonMap.put("start_date", tv_start_time.getText().toString());
		jsonMap.put("end_date", tv_end_time.getText().toString());

		// Each key is written under "type", so if the map had several keys the last one iterated
		// would win. An empty or null map sends no "type" at all.
		if (totMap != null) {
			for (String key : totMap.keySet()) {
				jsonMap.put("type", key);
			}
		}
		FastHttp.ajax(P2PSURL.TERRITORY_EDIT, jsonMap, new AjaxCallBack() {

			@Override
			public void callBack(ResponseEntity rEntity) {
				endDialog(true);
				endDialog(false);
				if (rEntity.getStatus() != 0) {
					// 提示失败
					NetErrorEndDialog(true);
				} else {
					HashMap<String, Object> json = JsonUtil.parseJsonFinal(rEntity.getContentAsString(), mContext);
					// On success no extras are returned. Any other status shows the server's msg
					// and leaves the form open for correction.
					if ("0".equals("" + json.get("status"))) {
						setResult(RESULT_OK, new Intent());
						finish();
					} else {
						ToastHelper.show(CreateTotActivity.this, "" + json.get("msg"));
					}
				}
			}

			@Override
			public boolean stop(int isNetOK) {
				baseHandler.sendEmptyMessage(isNetOK);
				return false;
			}
		});

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode != RESULT_OK) {
			return;
		}
		switch (requestCode) {
		case 99: // 开始时间
			tv_start_time.setText(data.getStringExtra("dateValue"));
			break;
		case 100: // 结束时间
			tv_end_time.setText(data.getStringExtra("dateValue"));
			break;
		case 111: // 类别
			// The label ends up showing the value of the last key iterated.
			totMap = (HashMap<String, Object>) data.getSerializableExtra("totMap");
			for (String key : totMap.keySet()) {
				tv_lb.setText("" + totMap.get(key));
			}
			break;
		default:
			break;
		}
	}

}
