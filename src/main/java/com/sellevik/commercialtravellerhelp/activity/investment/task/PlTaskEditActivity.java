/*
 * Lets the user move a batch of planned doctor visits for one client task to a new date. onCreate
 * reads the task id and the allowed date range from the intent, then initData loads the client
 * header and the doctor visit list, and addView draws one selectable row per doctor. Row taps
 * toggle entries in saveMap. The new-date label opens a calendar picker whose result replaces
 * plan_date. The title-bar save button sends the selected visit task ids with plan_date and closes
 * with RESULT_OK when the server accepts them.
 */
package com.sellevik.commercialtravellerhelp.activity.investment.task;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.common.internet.AjaxCallBack;
import com.common.internet.FastHttp;
import com.common.internet.ResponseEntity;
import com.sellevik.commercialtravellerhelp.BaseActivity;
import com.sellevik.commercialtravellerhelp.R;
import com.sellevik.commercialtravellerhelp.utils.JsonUtil;
import com.sellevik.commercialtravellerhelp.utils.P2PSURL;
import com.sellevik.commercialtravellerhelp.utils.StartActivityManager;
import com.sellevik.commercialtravellerhelp.utils.Tools;
import com.sellevik.commercialtravellerhelp.utils.Utility;
import com.sellevik.commercialtravellerhelp.view.ToastHelper;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;

/**
 * 批量编辑拜访
 */
public class PlTaskEditActivity extends BaseActivity {

	private String task_id;
	/**
	 * Date sent on save; initData sets it to the task's current plan date and onActivityResult
	 * replaces it with the picked one, so saving without picking keeps the original date.
	 */
	private String plan_date;
	private TextView tv_name;
	private TextView tv_level;
	private TextView tv_address;
	private TextView tv_db;
	private TextView tv_old_date;
	private TextView tv_new_date;
	private LinearLayout ll_add_doctor;
	/**
	 * Visit rows from the last list response; each map supplies doctor_realname, doctor_job,
	 * department_name and task_id to addView.
	 */
	private ArrayList<HashMap<String, Object>> planVisitLists = new ArrayList<HashMap<String, Object>>();
	/**
	 * Selected visits keyed by the string form of their task_id; only the keys are read by
	 * saveData, which joins them into the request.
	 */
	private HashMap<String, Object> saveMap = new HashMap<String, Object>();
	/**
	 * Bounds of the selectable date range from the caller, parsed into startCalendar and
	 * endCalendar in initView and handed to the picker in onClick.
	 */
	private String edit_min_date;
	private String edit_max_date;
	private Calendar startCalendar = Calendar.getInstance();
	private Calendar endCalendar = Calendar.getInstance();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pl_task_edit);
		setTitle("批量修改拜访");
		task_id = getIntent().getStringExtra("task_id");// 业务主键
		edit_min_date = getIntent().getStringExtra("edit_min_date");// 最小日期
		edit_max_date = getIntent().getStringExtra("edit_max_date");// 最大日期
		setRight("保存", new TitleClick() {
			@Override
			public void onRightClick(View view) {
				saveData();
			}
		});
		// initView must run before initData: the response callback writes into the views it looks
		// up.
		initView();
		showDialog(true, "");
		initData();
	}

	// 保存数据
	private void saveData() {
		// Nothing selected, so no request is sent.
		if (saveMap.size() == 0) {
			ToastHelper.show(mContext, "请选择医生");
		} else {
			// 循环连接选择医生
			Iterator<String> iterator = saveMap.keySet().iterator();
			String task_ids = "";
			while (iterator.hasNext()) {
				task_ids += iterator.next() + ",";
			}
			// Keys are joined in HashMap iteration order, not tap order; e.g. keys 12 and 15 build
			// "12,15," and the trailing comma is cut to "12,15".
			task_ids = task_ids.endsWith(",") ? task_ids.substring(0, task_ids.length() - 1) : task_ids;

			showDialog(false, "保存中...");
			HashMap<String, String> map = new HashMap<String, String>();
			map.put("plan_date", plan_date);
			// The visit ids travel as one comma-separated string under the key dot|task_id.
			map.put("dot|task_id", task_ids);
			FastHttp.ajax(P2PSURL.BATCH_EDIT_PLAN, map, new AjaxCallBack() {

				@Override
				public boolean stop(int tag) {
					baseHandler.sendEmptyMessage(tag);
					return false;
				}

				@Override
				public void callBack(ResponseEntity r) {
					// Both endDialog variants are called; this method opened its own dialog with
					// showDialog(false, ...).
					endDialog(true);
					endDialog(false);
					// A non-zero transport status means the request itself failed; otherwise the
					// status field inside the JSON body decides.
					if (r.getStatus() != 0) {
						NetErrorEndDialog(true);
					} else {
						HashMap<String, Object> map = JsonUtil.parseJsonFinal(r.getContentAsString(), mContext);
						// Prefixing with "" turns an Integer 0 or a String "0" into the same text,
						// so both count as success; a missing status becomes "null" and fails.
						if ("0".equals("" + map.get("status"))) {
							setResult(RESULT_OK);
							finish();
						} else {
							ToastHelper.show(mActivity, "" + map.get("msg"));
						}
					}
				}
			});
		}

	}

	// 初始数据
	private void initData() {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("task_id", task_id);
		FastHttp.ajax(P2PSURL.BATCH_EDIT_PLAN_LIST, map, new AjaxCallBack() {

			@Override
			public boolean stop(int tag) {
				baseHandler.sendEmptyMessage(tag);
				return false;
			}

			@Override
			public void callBack(ResponseEntity r) {
				endDialog(true);
				if (r.getStatus() != 0) {
					NetErrorEndDialog(true);
				} else {
					HashMap<String, Object> map = JsonUtil.parseJsonFinal(r.getContentAsString(), mContext);
					if ("0".equals("" + map.get("status"))) {
						HashMap<String, Object> map2 = (HashMap<String, Object>) map.get("data");
						HashMap<String, Object> taskRow = (HashMap<String, Object>) map2.get("taskRow");

						tv_name.setText("" + taskRow.get("client_name"));
						tv_level.setText("(" + taskRow.get("client_level") + ")");
						tv_address.setText("地   址:" + taskRow.get("client_location") + taskRow.get("client_address"));
						tv_db.setText("负责人:" + taskRow.get("charge_realname"));
						// Both date labels start with the same "date weekday" text; onClick
						// depends on that space-separated form to recover the date.
						plan_date = "" + taskRow.get("plan_date");
						tv_old_date.setText(taskRow.get("plan_date") + " " + taskRow.get("week_text"));
						tv_new_date.setText(taskRow.get("plan_date") + " " + taskRow.get("week_text"));

						// 医生列表
						ArrayList<HashMap<String, Object>> planVisitList = (ArrayList<HashMap<String, Object>>) map2.get("planVisitList");
						// Cleared before refilling so a repeated load does not duplicate rows.
						planVisitLists.clear();
						planVisitLists.addAll(planVisitList);
						addView();
					} else {
						ToastHelper.show(mActivity, "" + map.get("msg"));
					}
				}
			}

		});
	}

	// 添加View
	private void addView() {
		// Rows are rebuilt from scratch on every call, and each checkmark is derived from saveMap,
		// so the selection survives the rebuild.
		ll_add_doctor.removeAllViews();
		for (int i = 0; i < planVisitLists.size(); i++) {
			final HashMap<String, Object> map = planVisitLists.get(i);
			View view = View.inflate(mContext, R.layout.item_doctor_pl, null);
			// Row-local view that shadows the tv_name field; the header label is not touched here.
			TextView tv_name = (TextView) view.findViewById(R.id.tv_name);
			TextView tv_desc1 = (TextView) view.findViewById(R.id.tv_desc1);
			TextView tv_desc2 = (TextView) view.findViewById(R.id.tv_desc2);
			ImageView img_status = (ImageView) view.findViewById(R.id.img_status);

			tv_name.setText("" + map.get("doctor_realname"));
			tv_desc1.setText("" + map.get("doctor_job"));
			tv_desc2.setText("" + map.get("department_name"));
			if (saveMap.containsKey("" + map.get("task_id"))) {
				img_status.setImageResource(R.drawable.ks_checked);
			} else {
				img_status.setImageResource(R.drawable.btn_no_choice);
			}

			view.findViewById(R.id.ll_doctor_click).setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// A tap toggles this visit's task_id in saveMap, then addView redraws all rows
					// to refresh the checkmarks.
					if (saveMap.containsKey("" + map.get("task_id"))) {
						saveMap.remove("" + map.get("task_id"));
					} else {
						saveMap.put("" + map.get("task_id"), map);
					}
					addView();
				}
			});
			ll_add_doctor.addView(view);
		}
	}

	private void initView() {

		tv_name = (TextView) findViewById(R.id.tv_name);
		tv_level = (TextView) findViewById(R.id.tv_level);
		tv_address = (TextView) findViewById(R.id.tv_address);
		tv_db = (TextView) findViewById(R.id.tv_db);
		tv_old_date = (TextView) findViewById(R.id.tv_old_date);
		tv_new_date = (TextView) findViewById(R.id.tv_new_date);
		ll_add_doctor = (LinearLayout) findViewById(R.id.ll_add_doctor);
		tv_new_date.setOnClickListener(this);

		startCalendar.setTime(Tools.formatDateParse(edit_min_date));
		endCalendar.setTime(Tools.formatDateParse(edit_max_date));

	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
			case R.id.tv_new_date:
				// The picker opens only when the label holds a space, as the "date weekday" text
				// does; split[0] is then the current date, passed as the preselected day.
				if (("" + tv_new_date.getText()).contains(" ")) {
					String[] split = ("" + tv_new_date.getText()).split(" ");

					// Request code 1038 links the picker result to onActivityResult; the range
					// comes from the caller's min and max dates.
					StartActivityManager.startCalendarShowActivity(mActivity,
							Tools.formatDateForHm("" + startCalendar.getTimeInMillis(), "yyyy-MM-dd"),
							Tools.formatDateForHm("" + endCalendar.getTimeInMillis(), "yyyy-MM-dd"),
							"" + split[0], true, 1038, 0);
				}
				break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a confirmed pick with request code 1038 changes the date; a cancelled picker leaves
		// plan_date as it was.
		if (resultCode == RESULT_OK) {
			if (requestCode == 1038) {
				// The weekday is derived from the picked date so the label keeps the "date
				// weekday" form that onClick splits.
				String week = Utility.getWeek(data.getStringExtra("dateValue"));// 要生效的计划时间
				plan_date = data.getStringExtra("dateValue");
				tv_new_date.setText(data.getStringExtra("dateValue") + " " + week);
			}
		}
	}

}
