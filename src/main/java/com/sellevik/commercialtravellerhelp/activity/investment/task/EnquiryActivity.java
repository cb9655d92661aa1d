/*
 * Loads the goods price rows for one task and client from ENQUIRY_LIST, shows each row as a name
 * cell plus seven editable price fields, and posts the edited prices to ENQUIRY_EDIT when the
 * title's right button is tapped. The row maps in clientGoodsLists carry state between the two
 * requests. addView stores each row's EditText objects in that row's map under keys ending in "1",
 * and SaveData reads the current text back through those keys. Saving therefore depends on addView
 * having run for every row. On a successful save the activity finishes with RESULT_OK.
 */
package com.sellevik.commercialtravellerhelp.activity.investment.task;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.common.internet.AjaxCallBack;
import com.common.internet.FastHttp;
import com.common.internet.ResponseEntity;
import com.sellevik.commercialtravellerhelp.BaseActivity;
import com.sellevik.commercialtravellerhelp.R;
import com.sellevik.commercialtravellerhelp.utils.JsonUtil;
import com.sellevik.commercialtravellerhelp.utils.P2PSURL;
import com.sellevik.commercialtravellerhelp.view.SyncHorizontalScrollView;
import com.sellevik.commercialtravellerhelp.view.ToastHelper;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EnquiryActivity extends BaseActivity {

	/**
	 * Read from the "date" intent extra and used only as plan_date in the save request.
	 */
	private String date;
	private String clientId;
	private String task_id;
	/**
	 * Server rows, each of which later also holds its own EditText references; the list only
	 * grows, through addAll.
	 */
	private ArrayList<HashMap<String, Object>> clientGoodsLists = new ArrayList<>();
	private LinearLayout ll_addview_goods_name;
	private LinearLayout ll_addview_goods_size;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_enquiry);
		// initView must run first because it reads task_id and clientId from the intent, and
		// initData sends them.
		initView();
		showDialog(true, "");
		initData();

	}

	private void initData() {
		HashMap<String, String> params = new HashMap<>();
		params.put("task_id", task_id);
		params.put("client_id", clientId);
		FastHttp.ajax(P2PSURL.ENQUIRY_LIST, params, new AjaxCallBack() {
			@Override
			public boolean stop(int tag) {
				// Passes the callback tag on to the base handler as an empty message.
				baseHandler.sendEmptyMessage(tag);
				return false;
			}

			@Override
			public void callBack(ResponseEntity re) {
				endDialog(false);
				endDialog(true);
				// Two checks apply: the transport status must be 0, and the parsed JSON "status"
				// must also be "0".
				if (re.getStatus() == 0) {
					String content = re.getContentAsString();
					HashMap<String, Object> map = JsonUtil
							.parseJsonFinal(content, mContext);
					// Concatenating with "" turns a missing status into the string "null", which
					// falls through to the msg toast.
					String status = "" + map.get("status");
					if ("0".equals(status)) {
						map = (HashMap<String, Object>) map.get("data");
						ArrayList<HashMap<String, Object>> data = (ArrayList<HashMap<String, Object>>) map
								.get("clientGoodsList");
						clientGoodsLists.addAll(data);
						// The whole accumulated list is rendered, not just the new data; addView
						// clears both containers first so no views are duplicated.
						addView(clientGoodsLists);
					} else {
						ToastHelper.show(mActivity, map.get("msg") + "");
					}
				}
				endDialog(false);
			}
		});
	}

	/**
	 * Builds two parallel columns, so index i in the name container and index i in the price
	 * container belong to the same row data.get(i).
	 */
	private void addView(ArrayList<HashMap<String, Object>> data) {
		ll_addview_goods_name.removeAllViews();
		ll_addview_goods_size.removeAllViews();
		for (int i = 0; i < data.size(); i++) {
			View goods_name = View.inflate(mActivity,
					R.layout.item_enquiry_goods_name, null);
			TextView tv_good_name = (TextView)goods_name.findViewById(R.id.tv_good_name);
			// Name and spec are joined with no separator, so "A" and "10mg" show as "A10mg"; a
			// missing key shows as "null".
			tv_good_name.setText(data.get(i).get("goods_name") + ""
					+ data.get(i).get("goods_spec"));
			ll_addview_goods_name.addView(goods_name);
			HashMap<String, Object> map = data.get(i);
			

			View goods_size = View.inflate(mActivity, R.layout.item_enquiry, null);
			EditText ed_purchase = (EditText) goods_size.findViewById(R.id.ed_purchase);
			EditText ed_max_distributor = (EditText) goods_size.findViewById(R.id.ed_max_distributor);
			EditText ed_min_distributor = (EditText) goods_size.findViewById(R.id.ed_min_distributor);
			EditText ed_max_hospital = (EditText) goods_size.findViewById(R.id.ed_max_hospital);
			EditText ed_min_hospital = (EditText) goods_size.findViewById(R.id.ed_min_hospital);
			EditText ed_max_retail = (EditText) goods_size.findViewById(R.id.ed_max_retail);
			EditText ed_min_retail = (EditText) goods_size.findViewById(R.id.ed_min_retail);
			
			
			// Each price is shown as received, and an absent key becomes the literal text "null".
			ed_purchase.setText(map.get("purchase_price") + "");
			ed_max_distributor.setText(map.get("max_distributor_price") + "");
			ed_min_distributor.setText(map.get("min_distributor_price") + "");
			ed_max_hospital.setText(map.get("max_hospital_price") + "");
			ed_min_hospital.setText(map.get("min_hospital_price") + "");
			ed_max_retail.setText(map.get("max_retail_price") + "");
			ed_min_retail.setText(map.get("min_retail_price") + "");
			

			// The map is the same object held in clientGoodsLists, so these references are what
			// SaveData later reads to get the user's current input.
			map.put("max_distributor_price1", ed_max_distributor);
			map.put("min_distributor_price1", ed_min_distributor);
			map.put("max_hospital_price1", ed_max_hospital);
			map.put("min_hospital_price1", ed_min_hospital);
			map.put("max_retail_price1", ed_max_retail);
			map.put("min_retail_price1", ed_min_retail);
			map.put("purchase_price1", ed_purchase);
			
			ll_addview_goods_size.addView(goods_size);
		}
	}

	private void initView() {
		setTitle("巡价");
		// The right title button starts the save; the dialog is shown before the request is sent.
		setRight("确定", new TitleClick() {
			@Override
			public void onRightClick(View v) {
				showDialog(true, "保存中...");
				SaveData();
			}
		});
		ll_addview_goods_name = (LinearLayout) findViewById(R.id.ll_addview_goods_name);
		clientId = getIntent().getStringExtra("clientId");
		task_id = getIntent().getStringExtra("task_id");
		date = getIntent().getStringExtra("date");
		ll_addview_goods_size = (LinearLayout) findViewById(R.id.ll_addview_goods_size);
		SyncHorizontalScrollView hscroll1 = (SyncHorizontalScrollView) findViewById(R.id.hscroll1);
		SyncHorizontalScrollView hscroll2 = (SyncHorizontalScrollView) findViewById(R.id.hscroll2);
		// Each scroll view is given the other through setScrollView, pairing the name column with
		// the price column.
		hscroll1.setScrollView(hscroll2);
		hscroll2.setScrollView(hscroll1);

	}

	/**
	 * Builds one JSON object per row, with goods_id and seven prices taken as strings from the
	 * stored EditTexts. If a JSONException occurs, only that row is left out and the loop
	 * continues.
	 */
	private void SaveData() {
		JSONArray json = new JSONArray();
		for (int i = 0; i < clientGoodsLists.size(); i++) {
			HashMap<String, Object> map = clientGoodsLists.get(i);
			JSONObject obj = new JSONObject();
			try {
				obj.put("goods_id", map.get("goods_id") + "");
				// This cast expects addView to have stored an EditText under "purchase_price1" for
				// this row.
				obj.put("purchase_price", ((EditText)map.get("purchase_price1")).getText()+ "");
				obj.put("max_distributor_price",((EditText)map.get("max_distributor_price1")).getText() + "");
				obj.put("min_distributor_price", ((EditText)map.get("min_distributor_price1")).getText()+ "");
				obj.put("max_hospital_price", ((EditText)map.get("max_hospital_price1")).getText() + "");
				obj.put("min_hospital_price",((EditText)map.get("min_hospital_price1")).getText() + "");
				obj.put("max_retail_price", ((EditText)map.get("max_retail_price1")).getText() + "");
				obj.put("min_retail_price",((EditText)map.get("min_retail_price1")).getText() + "");
				json.put(obj);
			} catch (JSONException e) {
				e.printStackTrace();
			}

		}

		HashMap<String, String> params = new HashMap<>();
		params.put("task_id", task_id);
		params.put("client_id", clientId);
		params.put("plan_date", date);
		// The whole array is sent as a single string parameter under the key "json|enquiry".
		params.put("json|enquiry", json.toString() + "");
		FastHttp.ajax(P2PSURL.ENQUIRY_EDIT, params, new AjaxCallBack() {
			@Override
			public boolean stop(int tag) {
				baseHandler.sendEmptyMessage(tag);
				return false;
			}

			@Override
			public void callBack(ResponseEntity re) {
				endDialog(false);
				endDialog(true);
				if (re.getStatus() == 0) {
					String content = re.getContentAsString();
					HashMap<String, Object> map = JsonUtil
							.parseJsonFinal(content, mContext);
					String status = "" + map.get("status");
					if ("0".equals(status)) {
						// Reports success to the caller with an empty result intent.
						setResult(RESULT_OK, new Intent());
						finish();
					} else {
						ToastHelper.show(mActivity, map.get("msg") + "");
					}
				}
				endDialog(false);
			}
		});
	}
}
