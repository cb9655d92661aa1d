/*
 * Loads one doctor's visit records for the filter passed in "screenValue" and the "doctor_id"
 * extra, then fills the header and adds one row per visit. onCreate opens the loading dialog
 * before getData, and the callback closes it on every outcome.
 */
package com.sellevik.commercialtravellerhelp.activity.statisticalandranking;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.common.internet.AjaxCallBack;
import com.common.internet.FastHttp;
import com.common.internet.ResponseEntity;
import com.sellevik.commercialtravellerhelp.BaseActivity;
import com.sellevik.commercialtravellerhelp.R;
import com.sellevik.commercialtravellerhelp.utils.JsonUtil;
import com.sellevik.commercialtravellerhelp.utils.P2PSURL;
import com.sellevik.commercialtravellerhelp.view.ToastHelper;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 医生热度详情：一位医生在筛选时间内的受访记录(医生信息 doctorRow，受访列表 taskList)
 */
public class DoctorTermDetailsActivity extends BaseActivity {
	private TextView tv_name, tv_client, tv_count;
	private LinearLayout ll_task;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_doctor_term_details);
		setTitle("医生热度详情");
		hideRight();
		tv_name = (TextView) findViewById(R.id.tv_name);
		tv_client = (TextView) findViewById(R.id.tv_client);
		tv_count = (TextView) findViewById(R.id.tv_count);
		ll_task = (LinearLayout) findViewById(R.id.ll_task);
		showDialog(true, "");
		getData();
	}

	private void getData() {
		HashMap<String, String> params = new HashMap<String, String>();
		// The filter map is copied as it is, and doctor_id is put afterwards so it wins over any
		// doctor_id the filter carries; with no filter only doctor_id is sent.
		HashMap<String, String> screenValue = (HashMap<String, String>) getIntent().getSerializableExtra("screenValue");
		if (screenValue != null) {
			params.putAll(screenValue);
		}
		params.put("doctor_id", getIntent().getStringExtra("doctor_id"));
		FastHttp.ajax(P2PSURL.STAT_DOCTOR_TASK_DETAIL, params, new AjaxCallBack() {
			@Override
			public void callBack(ResponseEntity re) {
				endDialog(true);
				if (re.getStatus() != 0) {
					NetErrorEndDialog(true);
					return;
				}
				HashMap<String, Object> map = JsonUtil.parseJsonFinal(re.getContentAsString(), mContext);
				if (!"0".equals(map.get("status") + "")) {
					ToastHelper.show(mActivity, "" + map.get("msg"));
					return;
				}
				HashMap<String, Object> data = (HashMap<String, Object>) map.get("data");
				HashMap<String, Object> doctorRow = (HashMap<String, Object>) data.get("doctorRow");
				ArrayList<HashMap<String, Object>> taskList = (ArrayList<HashMap<String, Object>>) data.get("taskList");
				// Name and job, and on the next line client and department, are joined by two
				// spaces; a missing value shows as "null".
				tv_name.setText(doctorRow.get("realname") + "  " + doctorRow.get("job"));
				tv_client.setText(doctorRow.get("client_name") + "  " + doctorRow.get("department_name"));
				// The count is the length of taskList, not a field sent by the server.
				tv_count.setText("受访次数：" + taskList.size());
				// Cleared first, so a repeated load replaces the rows instead of adding to them.
				ll_task.removeAllViews();
				for (HashMap<String, Object> task : taskList) {
					// Reuses the item_sales row: its name line shows the task's realname and its
					// value line the visit_date.
					View item = View.inflate(mActivity, R.layout.item_sales, null);
					((TextView) item.findViewById(R.id.tv_name)).setText("" + task.get("realname"));
					((TextView) item.findViewById(R.id.tv_value)).setText("" + task.get("visit_date"));
					ll_task.addView(item);
				}
			}

			@Override
			public boolean stop(int code) {
				baseHandler.sendEmptyMessage(code);
				return false;
			}
		});
	}
}
