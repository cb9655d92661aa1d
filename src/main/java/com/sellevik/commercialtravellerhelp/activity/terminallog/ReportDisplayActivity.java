/*
 * Lets the user pick display item kinds for a report task and returns the selection. The caller's
 * "hashMap" extra seeds adapter.hashMap, the selection map the adapter works on. initData fills
 * goodsLists, the list the adapter was built with, from displayList. The right title button calls
 * saveData, which returns a JSON array with one display_id per selected key, the map itself, and
 * its size as count.
 */
package com.sellevik.commercialtravellerhelp.activity.terminallog;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.common.internet.AjaxCallBack;
import com.common.internet.FastHttp;
import com.common.internet.ResponseEntity;
import com.sellevik.commercialtravellerhelp.BaseActivity;
import com.sellevik.commercialtravellerhelp.R;
import com.sellevik.commercialtravellerhelp.adapter.DisplayAdapter;
import com.sellevik.commercialtravellerhelp.utils.JsonUtil;
import com.sellevik.commercialtravellerhelp.utils.P2PSURL;
import com.sellevik.commercialtravellerhelp.view.ToastHelper;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 陈列物种类
 * 
 */
public class ReportDisplayActivity extends BaseActivity {
	private ListView listview_otc;
	private DisplayAdapter adapter;
	private String report_task_id;
	/**
	 * The list is created once and handed to the adapter, then cleared and refilled in place so
	 * the adapter always sees the same list.
	 */
	private ArrayList<HashMap<String, Object>> goodsLists = new ArrayList<HashMap<String, Object>>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_work_goods);
		listview_otc = (ListView) findViewById(R.id.listview_otc);
		setTitle("陈列物种类");
		@SuppressWarnings("unchecked")
		HashMap<String, Object> hashMap = (HashMap<String, Object>) getIntent().getSerializableExtra("hashMap");

		report_task_id = getIntent().getStringExtra("task_id");
		adapter = new DisplayAdapter(mContext, goodsLists);
		// The caller must pass a hashMap extra, because putAll reads its argument.
		adapter.hashMap.putAll(hashMap);
		listview_otc.setAdapter(adapter);
		showDialog(true, "");
		setRight("确定", new TitleClick() {

			@Override
			public void onRightClick(View v) {

				saveData();
			}
		});
		initData();
	}

	/**
	 * 保存方法
	 * 
	 */
	private void saveData() {

		JSONArray jsonArray = new JSONArray();
		String values = "";
		// Each key in the selection map becomes one object in the array. For example, keys "3" and
		// "7" give [{"display_id":"3"},{"display_id":"7"}], in HashMap iteration order.
		for (String key : adapter.hashMap.keySet()) {

			values += adapter.hashMap.get(key) + ",";

			JSONObject jsonObject = new JSONObject();
			try {
				jsonObject.put("display_id", key);
				jsonArray.put(jsonObject);
			} catch (JSONException e) {
				e.printStackTrace();
			}

		}

		Intent intent = new Intent();
		intent.putExtra("json", jsonArray.toString());
		if (values.endsWith(",")) {
			values.substring(0, values.length() - 1);
		}
		intent.putExtra("hashMap", adapter.hashMap);
		// The count is the number of selected keys, sent as a string; two keys give "2".
		intent.putExtra("count", "" + adapter.hashMap.size());
		setResult(RESULT_OK, intent);
		finish();

	}

	@SuppressWarnings("unchecked")
	private void initData() {
		HashMap<String, String> hashMap = new HashMap<String, String>();
		hashMap.put("report_task_id", report_task_id);
		FastHttp.ajax(P2PSURL.PHONE_REPORT_DISPLAY_LIST, hashMap, new AjaxCallBack() {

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
					HashMap<String, Object> hashMap = JsonUtil.parseJsonFinal(r.getContentAsString(), mContext);
					if ("0".equals("" + hashMap.get("status"))) {
						HashMap<String, Object> data = (HashMap<String, Object>) hashMap.get("data");
						// A successful load replaces the whole list with displayList.
						goodsLists.clear();
						ArrayList<HashMap<String, Object>> displayList = (ArrayList<HashMap<String, Object>>) data.get("displayList");
						goodsLists.addAll(displayList);
						adapter.notifyDataSetChanged();
					} else {
						// When the server status is not "0", the list is emptied and the server's
						// msg is shown.
						goodsLists.clear();
						adapter.notifyDataSetChanged();
						ToastHelper.show(mActivity, "" + hashMap.get("msg"));
					}
				}

			}
		});

	}
}
