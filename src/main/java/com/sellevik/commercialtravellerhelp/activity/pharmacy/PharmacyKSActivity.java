/*
 * Lets the user pick one department of a hospital and returns it to the caller. onCreate reads
 * hospital_id, binds the list, then requests the department list, whose rows are appended to data1
 * and shown through ListDanAdapter. Tapping a row ends the screen with the chosen department as
 * the result.
 */
package com.sellevik.commercialtravellerhelp.activity.pharmacy;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.common.internet.AjaxCallBack;
import com.common.internet.FastHttp;
import com.common.internet.ResponseEntity;
import com.sellevik.commercialtravellerhelp.BaseActivity;
import com.sellevik.commercialtravellerhelp.R;
import com.sellevik.commercialtravellerhelp.adapter.ListDanAdapter;
import com.sellevik.commercialtravellerhelp.utils.JsonUtil;
import com.sellevik.commercialtravellerhelp.utils.P2PSURL;

import java.util.ArrayList;
import java.util.HashMap;

public class PharmacyKSActivity extends BaseActivity implements
		AdapterView.OnItemClickListener {
	private ListView lv;
	private ListDanAdapter adapter;
	/**
	 * Result map, holding only department_id and department_name.
	 */
	private HashMap<String, String> searchdata = new HashMap<String, String>();
	private ArrayList<HashMap<String, Object>> data1 = new ArrayList<HashMap<String, Object>>();
	private String hospital_id;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_ks_pharmacy);
		initView();
		showDialog(true, "");
		initData();

	}

	/**
	 * A failed or non-zero response leaves the list empty; the loading dialog is closed in every
	 * callback.
	 */
	private void initData() {
		HashMap<String, String> hashmap = new HashMap<String, String>();
		hashmap.put("hospital_id", hospital_id);
		FastHttp.ajax(P2PSURL.HOSPITAL_DEPARTMENT, hashmap, new AjaxCallBack() {
			@Override
			public void callBack(ResponseEntity ar) {
				endDialog(true);
				if (ar.getStatus() == 0) {
					HashMap<String, Object> map = JsonUtil
							.parseJsonFinal(ar.getContentAsString(),mContext);
					if ("0".equals("" + map.get("status"))) {
						HashMap<String, Object> data = (HashMap<String, Object>) map
								.get("data");
						ArrayList<HashMap<String, Object>> list = (ArrayList<HashMap<String, Object>>) data
								.get("departmentList");

						// Appends rather than replaces; this runs once per onCreate, so the list
						// starts empty.
						data1.addAll(list);
						adapter.notifyDataSetChanged();
					}
				}
			}

			public boolean stop(int tag) {
				return false;
			}

		});

	}

	private void initView() {
		setTitle("筛选");
		// The confirm button is hidden because a row tap finishes the screen directly.
		findViewById(R.id.btn_ok).setVisibility(View.INVISIBLE);
		hospital_id = getIntent().getStringExtra("hospital_id");
		lv = (ListView) findViewById(R.id.lv_sx);
		adapter = new ListDanAdapter(data1);
		lv.setAdapter(adapter);
		lv.setOnItemClickListener(this);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Values pass through string concatenation, so a missing field arrives as "null".
		searchdata.put("department_id", "" + data1.get(position).get("department_id"));
		searchdata.put("department_name", "" + data1.get(position).get("department_name"));
		Intent intent = new Intent();
		// The caller reads the choice from the "map" extra.
		intent.putExtra("map", searchdata);
		setResult(RESULT_OK, intent);
		finish();
	}
}
