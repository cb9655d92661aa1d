/*
 * Shows one doctor visit in detail, either a plan task or a temporary schedule entry depending on
 * the isTemp extra. onCreate reads the ids from the intent, binds the views in initView, then
 * calls getTaskDetails. That method posts to the task or schedule detail endpoint, and its
 * callback fills the doctor, client, executor, goods and sign-in sections from the JSON rows.
 * initView must run before the request because the callback writes straight into the bound views.
 */
package com.sellevik.commercialtravellerhelp.activity.doctordatabase;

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
import com.sellevik.commercialtravellerhelp.activity.investment.InvestmentViewTools;
import com.sellevik.commercialtravellerhelp.activity.map.LocationMapActivity;
import com.sellevik.commercialtravellerhelp.entity.Doctor;
import com.sellevik.commercialtravellerhelp.utils.JsonUtil;
import com.sellevik.commercialtravellerhelp.utils.P2PSURL;
import com.sellevik.commercialtravellerhelp.utils.ViewModularTools;
import com.sellevik.commercialtravellerhelp.view.ToastHelper;

import java.util.ArrayList;
import java.util.HashMap;

/*
 * 医生拜访 信息
 * 根据ID获取详细信息
 */
public class DoctorDBInfoDetailActivity extends BaseActivity {

	private TextView name, type, visit_content, executor, visit_phone;
	private TextView client_name;
	/**
	 * taskId holds a task id or a schedule id, depending on isTemp; url keeps whichever detail
	 * endpoint was last requested.
	 */
	private String taskId,doctor_id,url;
	private boolean isTemp;
	private ImageView img_level;
	private LinearLayout ll_priority;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_doctor_db_info_dialog);
		setTitle("医生拜访");
		hideRight();

		taskId = getIntent().getStringExtra("task_id");
		doctor_id = getIntent().getStringExtra("doctor_id");
		// isTemp defaults to false when the extra is missing, which selects the plain task
		// endpoint and its response keys.
		isTemp = getIntent().getBooleanExtra("isTemp", false);

		initView();
		getTaskDetails();

	}

	/**
	 * 获取拜访计划详情
	 */
	public void getTaskDetails() {
		showDialog(true, "");
		HashMap<String, String> data = new HashMap<String, String>();
		
		// The id goes under schedule_id or task_id to match the chosen endpoint; doctor_id is sent
		// in both cases.
		if (isTemp) {
			url = P2PSURL.DOCTOR_SCHEDULE_DETAIL;
			data.put("schedule_id", taskId);
		} else {
			url = P2PSURL.DOCTOR_TASK_DETAIL;
			data.put("task_id", taskId);
		}
		data.put("doctor_id", doctor_id);

		FastHttp.ajax(url, data, new AjaxCallBack() {

			// Holds scheduleRow or taskRow from the response; the rest of the callback reads the
			// same keys from either, except for the executor fields.
			private HashMap<String, Object> taskRow;

			@Override
			public void callBack(ResponseEntity r) {
				endDialog(true);
				endDialog(false);
				// A status of 0 means the HTTP call itself succeeded; the JSON status field below
				// decides whether the server accepted the request.
				if (r.getStatus() == 0) {

					HashMap<String, Object> map = JsonUtil.parseJsonFinal(
							r.getContentAsString(), mContext);
					// The status is compared as text, so a numeric 0 and the string "0" both count
					// as success.
					if ("0".equals(map.get("status") + "")) {

						HashMap<String, Object> data = (HashMap<String, Object>) map
								.get("data");
						HashMap<String, Object> doctorRow = (HashMap<String, Object>) data
								.get("doctorRow");
						if (isTemp) {
							taskRow = (HashMap<String, Object>) data
									.get("scheduleRow");
						} else {
							taskRow = (HashMap<String, Object>) data
									.get("taskRow");
						}
						final HashMap<String, Object> clientRow = (HashMap<String, Object>) data
								.get("clientRow");

						ArrayList<HashMap<String, Object>> goodsData = (ArrayList<HashMap<String, Object>>) data
								.get("doctorGoodsList");
						// clientRow's class value must be numeric text, since Integer.parseInt
						// throws on anything else, including the string produced from a missing
						// key.
						InvestmentViewTools.getInstance()
								.initTaskSingInOutInfo(
										DoctorDBInfoDetailActivity.this.mActivity,
										taskRow,
										Integer.parseInt(clientRow.get("class")
												+ ""), isTemp, "0", "");
						// 商品

						ViewModularTools.getInstence().initFlowGoods_doctor(
								DoctorDBInfoDetailActivity.this.mActivity,
								goodsData, isTemp);

						img_level.setImageResource(new Doctor()
								.getLevelImg(doctorRow.get("level") + ""));
						// Concatenating with an empty string turns a missing key into the visible
						// text null rather than throwing.
						name.setText(doctorRow.get("realname") + "");
						type.setText(doctorRow.get("department_name") + "   "
								+ doctorRow.get("job"));
						client_name.setText(clientRow.get("name") + "");

						visit_content
								.setText(taskRow.get("actual_matter") + "");
						// Schedule rows name the executor with execute_role_realname and
						// execute_role_mobile, while task rows use execute_realname and
						// execute_mobile; both use execute_role_description.
						if (isTemp) {
							executor.setText(taskRow.get("execute_role_realname")
									+ "    "
									+ taskRow.get("execute_role_description"));
							visit_phone.setText(taskRow.get("execute_role_mobile")
									+ "");
						} else {
							executor.setText(taskRow.get("execute_realname")
									+ "    "
									+ taskRow.get("execute_role_description"));
							visit_phone.setText(taskRow.get("execute_mobile")
									+ "");	
						}

						// The map icon is wired only after a successful response, and clientRow is
						// captured as final so the listener reads the coordinates later.
						findViewById(R.id.iv_client_map).setOnClickListener(
								new View.OnClickListener() {

									@Override
									public void onClick(View v) {
										Intent intent = new Intent(
												DoctorDBInfoDetailActivity.this.mActivity,
												LocationMapActivity.class);
										// The client name is passed as both the address and the
										// location extra, with lat and lng sent as strings.
										intent.putExtra("address", clientRow
												.get("name") + "");
										intent.putExtra("lat", clientRow
												.get("lat") + "");
										intent.putExtra("lng", clientRow
												.get("lng") + "");
										intent.putExtra("location", clientRow
												.get("name") + "");
										intent.putExtra("isTask", false);
										mActivity.startActivity(intent);
									}
								});
						ViewModularTools.getInstence().initTaskCode(
								DoctorDBInfoDetailActivity.this.mActivity,
								clientRow.get("number") + "");

						// 如果是加急的拜访计划显示加急图标
						if ("1".equals(taskRow.get("priority") + "")) {
							// Only a priority of "1" makes the marker visible; any other value
							// leaves the layout's own visibility.
							ll_priority.setVisibility(View.VISIBLE);
						}
					} else {
						ToastHelper.show(mActivity, map.get("msg") + "");
					}
				} else {
					// On a network failure the views keep their layout defaults.
					NetErrorEndDialog(true);
				}
			}

			@Override
			public boolean stop(int code) {
				// The stop code is passed on to the base activity's handler.
				baseHandler.sendEmptyMessage(code);
				return false;
			}
		});
	}

	private void initView() {
		img_level = (ImageView) findViewById(R.id.img_level);
		ll_priority = (LinearLayout) findViewById(R.id.ll_priority);
		name = (TextView) findViewById(R.id.ac_doctor_db_info_name);
		type = (TextView) findViewById(R.id.ac_doctor_db_info_type);
		client_name = (TextView) findViewById(R.id.ac_doctor_db_info_client_name);
		visit_content = (TextView) findViewById(R.id.ac_doctor_db_info_dialog_visit_content);
		executor = (TextView) findViewById(R.id.ac_doctor_db_info_executor);
		visit_phone = (TextView) findViewById(R.id.ac_doctor_db_info_phone);
	}

}
