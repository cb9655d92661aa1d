/*
 * Shows the goods of one report task as a list and passes a report count back to the screen that
 * opened it. onCreate reads client_id and task_id from the intent and calls getGoodsData. The
 * callback stores report_count in count, stores goodsList in goodData, and builds an inline
 * adapter over goodData. Tapping a row opens the submit screen with request code 10004, and a
 * RESULT_OK return from it reloads the list. The bottom button returns count with RESULT_OK, while
 * the back key returns RESULT_OK with no extras.
 */
package com.sellevik.commercialtravellerhelp.activity.terminallog;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.common.internet.AjaxCallBack;
import com.common.internet.FastHttp;
import com.common.internet.ResponseEntity;
import com.sellevik.commercialtravellerhelp.BaseActivity;
import com.sellevik.commercialtravellerhelp.CtHelpApplication;
import com.sellevik.commercialtravellerhelp.R;
import com.sellevik.commercialtravellerhelp.utils.JsonUtil;
import com.sellevik.commercialtravellerhelp.utils.P2PSURL;
import com.sellevik.commercialtravellerhelp.utils.StartActivityManager;

import java.util.ArrayList;
import java.util.HashMap;

public class PharmacyGoodsListActivity extends BaseActivity implements View.OnClickListener {

	private ListView listView;
	private ArrayList<HashMap<String, Object>> goodData;
	private String clientId;
	private String taskId;
	/**
	 * Starts at "0", so the button returns "0" until a load succeeds with status "0".
	 */
	private String count = "0";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_terimnal_pharmacygoods);
		listView = (ListView) findViewById(R.id.ac_terimnal_pharmacygoods_listview);
		clientId = getIntent().getStringExtra("client_id");
		taskId = getIntent().getStringExtra("task_id");
		setTitle("选择产品");

		hideRight();
		findViewById(R.id.ll_button1).setOnClickListener(this);
		findViewById(R.id.button1).setOnClickListener(this);
		showDialog(true, "");
		getGoodsData(taskId);
	}

	/**
	 * 获取二级产品数据列表
	 * 
	 * @param task_id
	 */
	private void getGoodsData(String task_id) {
		HashMap<String, String> hashMap = new HashMap<String, String>();
		// The target role comes from the user info held by the application singleton, so a user
		// must already be loaded there.
		hashMap.put("target_role_id", CtHelpApplication.getInstance().getUserInfo().getRole_id());
		hashMap.put("task_id", task_id);
		FastHttp.ajax(P2PSURL.REPORT_TASK_GOODS_LIST, hashMap, new AjaxCallBack() {
			@Override
			public boolean stop(int tag) {
				// Every stop tag is forwarded to baseHandler, and false is always returned.
				baseHandler.sendEmptyMessage(tag);
				return false;
			}

			@SuppressWarnings("unchecked")
			@Override
			public void callBack(ResponseEntity r) {
				endDialog(true);
				// A non-zero transport status only shows the network error dialog and leaves
				// goodData and the list as they were.
				if (r.getStatus() != 0) {
					NetErrorEndDialog(true);
				} else {
					HashMap<String, Object> hashMap = JsonUtil.parseJsonFinal(r.getContentAsString(), mContext);
					// Concatenating with "" turns a missing status into "null", so the check fails
					// quietly instead of throwing.
					if ("0".equals("" + hashMap.get("status"))) {
						HashMap<String, Object> data = (HashMap<String, Object>) hashMap.get("data");
						// If report_count is absent, count becomes the text "null".
						count = "" + data.get("report_count");
						goodData = (ArrayList<HashMap<String, Object>>) data.get("goodsList");
						// An empty or missing goodsList hides the ListView, but any adapter from
						// an earlier load stays attached to it.
						if (goodData != null && goodData.size() > 0) {
							listView.setVisibility(View.VISIBLE);
							listView.setAdapter(new BaseAdapter() {

								@Override
								public View getView(final int position, View convertView, ViewGroup parent) {
									// A new row is inflated on every call and convertView is
									// ignored, so no recycled state carries over.
									convertView = View.inflate(PharmacyGoodsListActivity.this, R.layout.item_terimnal_pharmacygoods, null);
									TextView desc = (TextView) convertView.findViewById(R.id.item_terimnal_pharmacygoods_desc);
									ImageView icon = (ImageView) convertView.findViewById(R.id.item_terimnal_pharmacygoods_icon);
									desc.setText("" + goodData.get(position).get("name_spec"));
									if ("1".equals("" + goodData.get(position).get("is_report"))) {
										icon.setVisibility(View.VISIBLE);
										icon.setImageResource(R.drawable.icon_tick);
									} else {
										icon.setVisibility(View.GONE);
									}
									// This check runs after the reported check, so an item with
									// both is_report and is_warning set to "1" shows the yellow
									// alert rather than the tick.
									if ("1".equals("" + goodData.get(position).get("is_warning"))) {
										icon.setVisibility(View.VISIBLE);
										icon.setImageResource(R.drawable.icon_alert_yellow);
									}
									LinearLayout item_terimnal_pharmacygoods_ll = (LinearLayout) convertView.findViewById(R.id.item_terimnal_pharmacygoods_ll);
									item_terimnal_pharmacygoods_ll.setOnClickListener(new View.OnClickListener() {

										@Override
										public void onClick(View v) {
											// The position is captured per row, so each row opens
											// its own goods_id. The request code 10004 must match
											// the case in onActivityResult.
											StartActivityManager.startTerminalLogSubmitActivity(PharmacyGoodsListActivity.this, "1", "", clientId, ""
													+ goodData.get(position).get("goods_id"), taskId, "1", true, 10004, false);
										}
									});
									return convertView;
								}

								@Override
								public Object getItem(int position) {
									return goodData.get(position);
								}

								@Override
								public long getItemId(int position) {
									return position;
								}

								@Override
								public int getCount() {
									// The count reads the goodData field, which each successful
									// load replaces.
									return goodData.size();
								}
							});
						} else
							listView.setVisibility(View.GONE);
					}
				}
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.button1:
		case R.id.ll_button1:
			Intent intent = new Intent();
			intent.putExtra("count", count);
			setResult(RESULT_OK, intent);
			finish();
			break;

		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {

			// Unlike the button, the back key sends no count extra.
			Intent intent = new Intent();
			setResult(RESULT_OK, intent);
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onActivityResult(int arg0, int resultCode, Intent data) {
		super.onActivityResult(arg0, resultCode, data);
		// Cancelled or failed returns are ignored, and only request code 10004 triggers a reload.
		if (resultCode != RESULT_OK) {
			return;
		}
		switch (arg0) {
		case 10004:
			showDialog(true, "");
			getGoodsData(taskId);
			break;
		default:
			break;
		}
	}
}
