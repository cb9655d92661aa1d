/*
 * Loads the self-report time settings and shows them as one flat list. getData posts an empty
 * parameter map. On a status of "0", each settingList entry becomes a month header row followed by
 * one row per period, all held in mList. A new SelfReportTimeAdapter is then set on the ListView,
 * so every load replaces the adapter.
 */
package com.sellevik.commercialtravellerhelp.activity.terminallog;

import android.os.Bundle;
import android.widget.ListView;

import com.common.internet.AjaxCallBack;
import com.common.internet.FastHttp;
import com.common.internet.ResponseEntity;
import com.sellevik.commercialtravellerhelp.BaseActivity;
import com.sellevik.commercialtravellerhelp.R;
import com.sellevik.commercialtravellerhelp.adapter.SelfReportTimeAdapter;
import com.sellevik.commercialtravellerhelp.entity.SelfReportTime;
import com.sellevik.commercialtravellerhelp.utils.JsonUtil;
import com.sellevik.commercialtravellerhelp.utils.P2PSURL;
import com.sellevik.commercialtravellerhelp.view.ToastHelper;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 自报时间
 * 
 */
public class SelfReportTimeActivity extends BaseActivity {
	private ListView lv_self_report_time;// 自报时间ListView
	private SelfReportTimeAdapter mAdapter;

	ArrayList<SelfReportTime> mList = new ArrayList<SelfReportTime>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_self_report_time);
		setTitle("自报时间");
		hideRight();
		lv_self_report_time = (ListView) findViewById(R.id.lv_self_report_time);
		getData();
	}

	/**
	 * 请求数据
	 * 
	 */
	private void getData() {
		HashMap<String, String> hashMap = new HashMap<String, String>();
		// The request sends no parameters.
		FastHttp.ajax(P2PSURL.REPORT_SETTING_DATE_LIST, hashMap, new AjaxCallBack() {

			@SuppressWarnings("unchecked")
			@Override
			public void callBack(ResponseEntity entity) {
				endDialog(true);
				if (entity.getStatus() != 0) {
					NetErrorEndDialog(true);
				} else {
					HashMap<String, Object> hashMap = JsonUtil.parseJsonFinal(entity.getContentAsString(), mContext);
					// Only a status of "0" rebuilds the list. Any other status shows the server's
					// msg and leaves mList and the adapter unchanged.
					if ("0".equals(hashMap.get("status") + "")) {
						HashMap<String, Object> data = (HashMap<String, Object>) hashMap.get("data");
						if (mList != null) {
							// The list is cleared before rebuilding so a reload does not duplicate
							// rows.
							mList.clear();
						}
						ArrayList<HashMap<String, Object>> data2 = (ArrayList<HashMap<String, Object>>) data.get("settingList");

						// Each entry adds one header and then its periods. An entry with two
						// periods yields three rows: the "年…月" header, then 自报时间段1 and 自报时间段2.
						for (int i = 0; i < data2.size(); i++) {
							// 表头数据
							HashMap<String, Object> hashMap2 = data2.get(i);
							String month = hashMap2.get("year") + "年" + hashMap2.get("month") + "月";
							// The true flag marks a header row, and its period fields stay empty.
							SelfReportTime bean_month = new SelfReportTime(true, month, "", "", "");
							mList.add(bean_month);
							// 时间段数据
							ArrayList<HashMap<String, Object>> period = (ArrayList<HashMap<String, Object>>) hashMap2.get("period");
							for (int j = 0; j < period.size(); j++) {
								HashMap<String, Object> hashmap_period = period.get(j);
								// The label number restarts at 1 for each month, and start_date
								// and end_date are stringified as given.
								SelfReportTime bean_period = new SelfReportTime(false, "", "自报时间段" + (j + 1), hashmap_period.get("start_date") + "",
										hashmap_period.get("end_date") + "");
								mList.add(bean_period);
							}

						}

						mAdapter = new SelfReportTimeAdapter(SelfReportTimeActivity.this, mList);
						lv_self_report_time.setAdapter(mAdapter);
					} else {
						ToastHelper.show(SelfReportTimeActivity.this, "" + hashMap.get("msg"));
					}
				}
			}

			@Override
			public boolean stop(int tag) {
				// Each stop tag is passed to baseHandler, and false is returned.
				baseHandler.sendEmptyMessage(tag);
				return false;
			}
		});
	}

}
