/*
 * Shows the monthly doctor sales ranking for the doctor id passed in the launching intent.
 * onCreate reads the id, builds the list over the shared doctorRankLists, shows a progress dialog
 * and then requests the ranking. The reply fills that same list in place and calls
 * notifyDataSetChanged so the adapter redraws. initView must run before initData, because the
 * reply writes to tv_search_desc and adapter. When the server status is not 0, the no-data panel
 * is shown instead, but the month heading is still set from the response's statement.
 */
package com.sellevik.commercialtravellerhelp.activity.pharmacy;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.common.internet.AjaxCallBack;
import com.common.internet.FastHttp;
import com.common.internet.ResponseEntity;
import com.sellevik.commercialtravellerhelp.BaseActivity;
import com.sellevik.commercialtravellerhelp.R;
import com.sellevik.commercialtravellerhelp.adapter.SalesDoctorAdapter;
import com.sellevik.commercialtravellerhelp.utils.JsonUtil;
import com.sellevik.commercialtravellerhelp.utils.P2PSURL;
import com.sellevik.commercialtravellerhelp.view.MarqueeText;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 医生销量
 * */
public class SalesDoctorActivity extends BaseActivity {

	private ListView ac_doctor_listview;
	/**
	 * Handed to the adapter by reference, so it is cleared and refilled here but never reassigned.
	 */
	private ArrayList<HashMap<String, Object>> doctorRankLists = new ArrayList<HashMap<String, Object>>();
	private MarqueeText tv_search_desc;
	private SalesDoctorAdapter adapter;
	private String doctor_id;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sales_doctor);
		setTitle("医生等级");
		hideRight();
		doctor_id = getIntent().getStringExtra("doctor_id");
		initView();
		showDialog(true, "");
		initData();
	}

	private void initData() {

		HashMap<String, String> map = new HashMap<String, String>();
		// Concatenating with an empty string sends the text "null" when the extra is missing,
		// rather than a null value.
		map.put("doctor_id", "" + doctor_id);
		FastHttp.ajax(P2PSURL.PHOTO_DOCOT, map, new AjaxCallBack() {

			@Override
			public void callBack(ResponseEntity arg0) {
				endDialog(true);
				// A nonzero transport status only closes the dialog and leaves the screen
				// unchanged.
				if (arg0.getStatus() == 0) {
					HashMap<String, Object> map = JsonUtil.parseJsonFinal(
							arg0.getContentAsString(), mContext);
					// 如果请求成功则取出请求的值
					if ("0".equals("" + map.get("status"))) {
						findViewById(R.id.ll_have_data).setVisibility(View.VISIBLE);
						findViewById(R.id.ll_nodata).setVisibility(View.GONE);
						doctorRankLists.clear();
						HashMap<String, Object> dataMap = (HashMap<String, Object>) map
								.get("data");
						HashMap<String, Object> statement = (HashMap<String, Object>) dataMap.get("statement");
						tv_search_desc.setText(statement.get("month") + "月份 医生销量");
						ArrayList<HashMap<String, Object>> list = (ArrayList<HashMap<String, Object>>) dataMap
								.get("doctorRankList");
						doctorRankLists.addAll(list);
						adapter.notifyDataSetChanged();
					} else {
						HashMap<String, Object> dataMap = (HashMap<String, Object>) map
								.get("data");
						HashMap<String, Object> statement = (HashMap<String, Object>) dataMap.get("statement");
						tv_search_desc.setText(statement.get("month") + "月份 医生销量");
						findViewById(R.id.ll_have_data).setVisibility(View.GONE);
						findViewById(R.id.ll_nodata).setVisibility(View.VISIBLE);
					}
				}
			}

			@Override
			public boolean stop(int arg0) {
				return false;
			}

		});

	}

	private void initView() {

		tv_search_desc = (MarqueeText) findViewById(R.id.tv_search_desc);
		ac_doctor_listview = (ListView) findViewById(R.id.ac_doctor_listview);
		ac_doctor_listview.setAdapter(adapter = new SalesDoctorAdapter(
				mContext, doctorRankLists));

	}

}
