/*
 * Filter screen that lets the user pick a date range and one task type, then hands them back to
 * the caller. It is seeded from the launching intent's "item" map and its "startTime" and
 * "endTime" extras. The type list comes from the application's shared option list, with an "全部类型"
 * row added in front. A summary line is rebuilt as startTime + tv_tt + endTime + tv_mh + tv_j
 * after each change. The date pickers report back through onActivityResult, and submit returns
 * itemMap and both times with RESULT_OK.
 */
package com.sellevik.commercialtravellerhelp.activity.personal;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sellevik.commercialtravellerhelp.BaseActivity;
import com.sellevik.commercialtravellerhelp.CtHelpApplication;
import com.sellevik.commercialtravellerhelp.R;
import com.sellevik.commercialtravellerhelp.adapter.TaskCommentSuggentScrListAdapter;
import com.sellevik.commercialtravellerhelp.utils.StartActivityManager;
import com.sellevik.commercialtravellerhelp.utils.Tools;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;

/**
 * 业务员工作建议筛选界面
 * 
 */
public class TaskSuggestScreen extends BaseActivity implements
		RadioGroup.OnCheckedChangeListener, AdapterView.OnItemClickListener {

	private RadioGroup rGroup;
	private RadioButton rdVisitTime;
	private RadioButton rdVisitType;
	private TextView tvBtnSubmit;
	private TextView tvBtnClear;
	private LinearLayout llScreen;
	private RelativeLayout rl_starttime, rl_endtime;
	private TextView tv_starttime, tv_endtime, tv_screen_dsc;

	private ListView lvFrist;
	private TaskCommentSuggentScrListAdapter adapter;
	private ArrayList<HashMap<String, Object>> taskOptionList = new ArrayList<HashMap<String, Object>>();
	private HashMap<String, Object> itemMap = new LinkedHashMap<String, Object>();
	private HashMap<String, Object> allItem = new HashMap<String, Object>();
	/**
	 * Selected row index, passed to the adapter at creation and through setFoodpoition.
	 */
	private int postionIndex = 0;
	/**
	 * tv_tt and tv_mh are the summary separators, "~" and ";" once either date is set and empty
	 * otherwise; tv_j is the selected type's label.
	 */
	private String tv_p = "";
	private String startTime = "";
	private String tv_tt = "";
	private String endTime = "";
	private String tv_mh = "";
	private String tv_j = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_task_suggest_screen);
		// The caller must supply "item"; when it is non-empty it must hold an "index" that parses
		// as an int, plus a "str" label.
		itemMap = (HashMap<String, Object>) getIntent().getSerializableExtra(
				"item");
		startTime = "" + getIntent().getStringExtra("startTime");
		endTime = "" + getIntent().getStringExtra("endTime");
		if (itemMap.size() != 0) {
			postionIndex = Integer.valueOf("" + itemMap.get("index"));
			tv_j = "" + itemMap.get("str");
		}
		if (Tools.isNull(startTime)) {
			startTime = "";
		}
		if (Tools.isNull(endTime)) {
			endTime = "";
		}
		initView();
		initData();
		setTitle("筛选条件");
		hideRight();
	}

	private void initView() {
		rGroup = (RadioGroup) findViewById(R.id.rgroup);
		rdVisitTime = (RadioButton) findViewById(R.id.rd_visit_time);
		rdVisitType = (RadioButton) findViewById(R.id.rd_visit_type);
		lvFrist = (ListView) findViewById(R.id.lv_visit_type);
		llScreen = (LinearLayout) findViewById(R.id.ll_screen_time);
		rGroup.setOnCheckedChangeListener(this);
		tvBtnSubmit = (TextView) findViewById(R.id.btn_submit);
		tvBtnClear = (TextView) findViewById(R.id.btn_clear);
		tvBtnClear.setOnClickListener(this);
		tvBtnSubmit.setOnClickListener(this);
		lvFrist.setOnItemClickListener(this);
		rl_starttime = (RelativeLayout) findViewById(R.id.rl_starttime);
		rl_endtime = (RelativeLayout) findViewById(R.id.rl_endtime);
		rl_starttime.setOnClickListener(this);
		rl_endtime.setOnClickListener(this);
		tv_starttime = (TextView) findViewById(R.id.tv_starttime);
		tv_endtime = (TextView) findViewById(R.id.tv_endtime);
		tv_screen_dsc = (TextView) findViewById(R.id.tv_screen_dsc);
		tv_starttime.setText(startTime);
		tv_endtime.setText(endTime);
		tv_screen_dsc.setText(startTime + tv_tt + endTime + tv_mh + tv_j);
	}

	private void initData() {
		// The list belongs to the application and is changed in place, so the containsValue check
		// stops a second "全部类型" row from being added on later visits.
		taskOptionList = CtHelpApplication.getInstance().getTaskOptionList();
		// 列表首项补一个“全部类型”选项
		if (taskOptionList.size() != 0) {
			if (!taskOptionList.get(0).containsValue("全部类型")) {
				allItem.put("type", "");
				allItem.put("class", "");
				allItem.put("control", "");
				allItem.put("str", "全部类型");
				taskOptionList.add(0, allItem);
			}
		}
		adapter = new TaskCommentSuggentScrListAdapter(mContext,taskOptionList,postionIndex);
		lvFrist.setAdapter(adapter);
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {

		switch (checkedId) {
		case R.id.rd_visit_time:
			// INVISIBLE keeps the list's space in the layout, while the date panel below uses GONE
			// and gives up its space.
			lvFrist.setVisibility(View.INVISIBLE);
			llScreen.setVisibility(View.VISIBLE);
			break;
		case R.id.rd_visit_type:
			lvFrist.setVisibility(View.VISIBLE);
			llScreen.setVisibility(View.GONE);
			break;

		default:
			break;
		}

	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.rl_starttime:
			// Opens the date picker seeded with the current text; the result comes back under
			// request code 99 (100 for the end date).
			StartActivityManager.startCalendarShowActivity(mActivity, null,
					null, tv_starttime.getText() + "", false, 99,
					0);
			break;
		case R.id.rl_endtime:
			StartActivityManager.startCalendarShowActivity(mActivity, null,
					null, tv_endtime.getText() + "", false, 100,
					0);
			break;
		case R.id.btn_clear:
			startTime = "";
			endTime = "";
			tv_tt = "";
			tv_mh = "";
			tv_j="全部类型";
			postionIndex = 0;
			adapter.setFoodpoition(0);
			// The copy keeps the reset from writing into the shared option-list entry that
			// onItemClick may have made itemMap point to.
			itemMap = new LinkedHashMap<String, Object>(itemMap);
			itemMap.put("type", "");
			itemMap.put("class", "");
			itemMap.put("control", "");
			itemMap.put("str", "全部类型");
			// Stored as the text "0", whereas onItemClick stores an Integer; onCreate reads it
			// through string concatenation, so both forms parse.
			itemMap.put("index", "0");
			tv_screen_dsc.setText(startTime + tv_tt + endTime + tv_mh + tv_j);
			tv_starttime.setText(startTime);
			tv_endtime.setText(endTime);
			break;
		case R.id.btn_submit:
			Intent intent = new Intent();
			intent.putExtra("item", itemMap);
			intent.putExtra("startTime", startTime);
			intent.putExtra("endTime", endTime);
			setResult(RESULT_OK, intent);
			finish();
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode != RESULT_OK) {
			return;
		}
		// 99：开始时间，100：结束时间
		switch (requestCode) {
		case 99:
			tv_starttime.setText(data.getStringExtra("dateValue"));
			startTime = tv_starttime.getText().toString();
			// Picking only a start date S, with no end date, gives the summary "S~;" followed by
			// the type label.
			if (startTime.equals("") && endTime.equals("")) {
				tv_tt = "";
				tv_mh = "";
			} else {
				tv_tt = "~";
				tv_mh = ";";
			}
			// Reread from the view so that endTime matches what is displayed.
			endTime = tv_endtime.getText().toString();
			tv_screen_dsc.setText(startTime + tv_tt + endTime + tv_mh + tv_j);
			break;
		case 100:
			tv_endtime.setText(data.getStringExtra("dateValue"));
			endTime = tv_endtime.getText().toString();
			if (startTime.equals("") && endTime.equals("")) {
				tv_tt = "";
				tv_mh = "";
			} else {
				tv_tt = "~";
				tv_mh = ";";
			}
			startTime = tv_starttime.getText().toString();
			tv_screen_dsc.setText(startTime + tv_tt + endTime + tv_mh + tv_j);
			break;

		default:
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		adapter.setFoodpoition(position);
		postionIndex=position;
		// itemMap now points at the shared list's own entry, so the "index" put below writes into
		// the application's option list.
		itemMap = taskOptionList.get(position);
		itemMap.put("index", postionIndex);
		tv_j = "" + itemMap.get("str");
		tv_screen_dsc.setText(startTime + tv_tt + endTime + tv_mh + tv_j);
	}
}
