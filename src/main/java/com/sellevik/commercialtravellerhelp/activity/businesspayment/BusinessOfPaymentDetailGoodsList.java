/*
 * Shows the goods of one client for payment: it reads "client_id" and "is_change" from the
 * launching Intent, asks the server for that client's goods list and fills the header views and
 * the list adapter from the reply. A broadcast receiver, registered in initView and unregistered
 * in onDestroy, either closes the screen or reloads the list. Leaving through goBack reports
 * RESULT_OK only when "is_change" was true. All reloads write into the same dataAll list that the
 * adapter holds.
 */
package com.sellevik.commercialtravellerhelp.activity.businesspayment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.common.internet.AjaxCallBack;
import com.common.internet.FastHttp;
import com.common.internet.ResponseEntity;
import com.sellevik.commercialtravellerhelp.BaseActivity;
import com.sellevik.commercialtravellerhelp.R;
import com.sellevik.commercialtravellerhelp.adapter.BusinessOfPaymentGoodsListAdapter;
import com.sellevik.commercialtravellerhelp.utils.JsonUtil;
import com.sellevik.commercialtravellerhelp.utils.P2PSURL;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 回款
 */
public class BusinessOfPaymentDetailGoodsList extends BaseActivity {

	private TextView tvSeachDesc;
	private TextView tvClientName;
	private TextView tvClientNumber;
	private TextView tvLocationAddress;
	private TextView tvGoodsCount;
	private ListView lvClientGoodsId;

	private BusinessOfPaymentGoodsListAdapter adapter;
	/**
	 * Taken from the "client_id" Intent extra; it is the only parameter of the goods-list request
	 * and is also passed to the adapter.
	 */
	private String client_id = "";
	private ArrayList<HashMap<String, Object>> list;
	/**
	 * Set from the "is_change" extra, defaulting to false; goBack reads it to decide whether to
	 * set RESULT_OK.
	 */
	private boolean isChange = false;
	private BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// "REFRESH_PAYMENT_CLOSE_GOODS" closes this screen; the only other registered action,
			// "REFRESH_PAYMENT", reloads the goods list.
			if ("REFRESH_PAYMENT_CLOSE_GOODS".equals(intent.getAction())) {
				mActivity.finish();
			} else {
				getBusinessPlanGoodsList();
			}
		}
	};

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The receiver field is assigned at declaration and never reassigned, so this unregisters
		// the registration made in initView.
		if (receiver != null) {
			unregisterReceiver(receiver);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_ac_business_payment_goods_list);
		((TextView) findViewById(R.id.tv_actual)).setText("实际 < 计划");
		((TextView) findViewById(R.id.tv_plan)).setText("实际 > 计划");
		setTitle("品规回款");
		findViewById(R.id.iv_lacation_address_map).setVisibility(View.GONE);
		hideRight();
		client_id = getIntent().getStringExtra("client_id");
		isChange = getIntent().getBooleanExtra("is_change", false);
		// The loading dialog opened here is closed by endDialog at the start of the request
		// callback.
		showDialog(true, "");
		// The request is sent before initView and initData run, which is why the success branch
		// checks the adapter for null.
		getBusinessPlanGoodsList();
		initView();
		initData();
	}

	/**
	 * The adapter keeps this exact list, so reloads clear and refill it in place instead of
	 * replacing it; notifyDataSetChanged then redraws the rows.
	 */
	private List<HashMap<String, Object>> dataAll = new ArrayList<HashMap<String, Object>>();

	private void initView() {
		IntentFilter filter = new IntentFilter();
		filter.addAction("REFRESH_PAYMENT_CLOSE_GOODS");
		filter.addAction("REFRESH_PAYMENT");
		registerReceiver(receiver, filter);
		tvSeachDesc = (TextView) findViewById(R.id.tv_search_desc);
		tvClientName = (TextView) findViewById(R.id.tv_client_name);
		tvClientNumber = (TextView) findViewById(R.id.tv_client_number);
		tvLocationAddress = (TextView) findViewById(R.id.tv_location_address);
		tvGoodsCount = (TextView) findViewById(R.id.tv_goods_count);
		lvClientGoodsId = (ListView) findViewById(R.id.lv_client_goods_id);
		final View tvClose = findViewById(R.id.button1);
		tvClose.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				goBack();
			}
		});
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			goBack();
		}
		return super.onKeyDown(keyCode, event);
	}

	private void initData() {
		adapter = new BusinessOfPaymentGoodsListAdapter(mContext, dataAll, client_id);
		lvClientGoodsId.setAdapter(adapter);
	}

	public void goBack() {
		if (isChange) {
			setResult(RESULT_OK);
		}
		finish();
	}

	public void getBusinessPlanGoodsList() {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("client_id", client_id);
		// On a response, callBack updates the views; on failure, stop passes the error code to
		// baseHandler.
		FastHttp.ajax(P2PSURL.BUSINESS_PLAN_GOODS_LIST, map, new AjaxCallBack() {

			@Override
			public void callBack(ResponseEntity r) {
				endDialog(false);
				endDialog(true);
				// A status of 0 means the transport succeeded; the JSON "status" is then compared
				// as text, so both a number 0 and a string "0" match.
				if (r.getStatus() == 0) {
					HashMap<String, Object> object = JsonUtil.parseJsonFinal(r.getContentAsString(), mContext);
					if ("0".equals("" + object.get("status"))) {
						HashMap<String, Object> values = (HashMap<String, Object>) object.get("data");
						HashMap<String, Object> clientRow = (HashMap<String,Object>)values.get("clientRow");
						HashMap<String, Object> statement = (HashMap<String, Object>) values.get("statement");
						tvGoodsCount.setText(statement.get("goods_count") + "个");
						tvSeachDesc.setText("" + statement.get("title_text"));// 标题描述
						tvClientName.setText(clientRow.get("name") + "");
						tvClientNumber.setText(clientRow.get("number") + "");
						// Location and address are joined with no separator, e.g. "A" and "B" show
						// as "AB".
						tvLocationAddress.setText(clientRow.get("location") + "" + clientRow.get("address"));
						dataAll.clear();
						list = (ArrayList<HashMap<String, Object>>) values.get("goodsList");
						dataAll.addAll(list);
						if (adapter != null) {
							adapter.notifyDataSetChanged();
						}
					} else {
						// Any non-zero server status empties the list, so stale rows from an
						// earlier load are not left on screen.
						dataAll.clear();
						adapter.notifyDataSetChanged();
						return;
					}
				} else {
					// 网络异常
					NetErrorEndDialog(true);
				}
			}

			@Override
			public boolean stop(int errorCode) {
				baseHandler.sendEmptyMessage(errorCode);
				// Returns false after sending the error code to baseHandler.
				return false;
			}
		});
	}
}
