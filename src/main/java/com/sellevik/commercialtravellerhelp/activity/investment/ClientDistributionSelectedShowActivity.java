/*
 * Shows the clients chosen for reassignment and submits the move once a reason has been collected.
 * onCreate reads the client ids, class, control and target role from the intent, binds the adapter
 * to clientList and loads the rows with getClienList. The confirm button opens another screen
 * under request code 1039. When that screen returns RESULT_OK, its "reason" extra is stored in
 * submitReason and doSend posts the move. Once the server reports status 0, doSend closes this
 * screen with RESULT_OK. submitReason is shared between onActivityResult and doSend, so it must be
 * set before doSend reads it.
 */
package com.sellevik.commercialtravellerhelp.activity.investment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.common.internet.AjaxCallBack;
import com.common.internet.FastHttp;
import com.common.internet.ResponseEntity;
import com.sellevik.commercialtravellerhelp.BaseActivity;
import com.sellevik.commercialtravellerhelp.R;
import com.sellevik.commercialtravellerhelp.adapter.PushClientAdapter;
import com.sellevik.commercialtravellerhelp.utils.JsonUtil;
import com.sellevik.commercialtravellerhelp.utils.P2PSURL;
import com.sellevik.commercialtravellerhelp.utils.StartActivityManager;
import com.sellevik.commercialtravellerhelp.utils.Tools;
import com.sellevik.commercialtravellerhelp.view.ToastHelper;

import java.util.ArrayList;
import java.util.HashMap;

public class ClientDistributionSelectedShowActivity extends BaseActivity {
	ListView listViewClient;
	private PushClientAdapter adapter;
	protected ArrayList<HashMap<String, Object>> clientList = new ArrayList<HashMap<String, Object>>();
	private String mClass;
	private String targetRoleId;
	private String clientIdDot;
	private String mControl;
	private String submitReason;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mClass = getIntent().getStringExtra("class");
		targetRoleId = getIntent().getStringExtra("target_role_id");
		mControl = getIntent().getStringExtra("control");
		// The ids arrive as one string under "dot|client_id" and are passed on unchanged to both
		// requests and to the confirm screen.
		clientIdDot = getIntent().getStringExtra("dot|client_id");
		setContentView(R.layout.ac_client_fp_batch_show);
		listViewClient = (ListView) findViewById(R.id.listView_client);
		// mClass must be a decimal integer string; a null or non-numeric extra makes parseInt
		// throw here, so onCreate fails.
		adapter = new PushClientAdapter(mContext, clientList, Integer.parseInt(mClass));
		adapter.setFp(true);
		adapter.setShow(true);
		listViewClient.setAdapter(adapter);
		showDialog(true, "");
		getClienList();
		setRight("确认");
		findViewById(R.id.btn_ok).setOnClickListener(this);
		setTitle(Tools.getClientClassName(mClass, mControl) + "分配");
	};

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.btn_ok:
			// 1039 is the request code matched in onActivityResult, and that branch is what
			// triggers doSend.
			StartActivityManager.startClientDistributionOrOpenActivity(mActivity, clientIdDot, targetRoleId, true,
					1039);
			break;

		default:
			break;
		}
	}

	/**
	 * Posts the ids, target role and submitReason to the move endpoint. A non-zero ResponseEntity
	 * status shows a fixed failure toast. Otherwise the server's msg is toasted whether or not its
	 * status is 0, and only status 0 sets RESULT_OK and finishes.
	 */
	protected void doSend() {
		showDialog(true);
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("dot|client_id", clientIdDot);
		map.put("target_role_id", targetRoleId);
		map.put("submit_reason", submitReason);

		FastHttp.ajax(P2PSURL.CLIENT_MOVE_SAVE, map, new AjaxCallBack() {

			@Override
			public boolean stop(int tag) {
				baseHandler.sendEmptyMessage(tag);
				return false;
			}

			@Override
			public void callBack(ResponseEntity r) {
				endDialog(false);
				if (r.getStatus() != 0) {
					ToastHelper.show(mActivity, "提交失败!");
				} else {
					HashMap<String, Object> map = JsonUtil.parseJsonFinal(r.getContentAsString(), mContext);
					// Comparing as strings accepts a status sent either as the number 0 or the
					// text "0"; a missing status becomes "null" and does not match.
					if (("0").equals("" + map.get("status"))) {
						// 提交成功
						setResult(Activity.RESULT_OK);
						finish();
					}
					ToastHelper.show(mActivity, "" + map.get("msg"));
				}

			}

		});

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
			case 1039:
				// 填写备注
				submitReason = data.getStringExtra("reason");
				doSend();
				break;
			// 1040 only stores the reason and sends nothing.
			case 1040:
				// 填写备注完成
				submitReason = data.getStringExtra("reason");
				break;

			default:
				break;
			}
		}
	}

	/**
	 * Appends the server's data.clientList to clientList, the same list the adapter holds, then
	 * notifies the adapter. Rows are added, not replaced, so each call grows the list.
	 */
	public void getClienList() {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("dot|client_id", clientIdDot);
		map.put("class", mClass);
		map.put("control",mControl);
		FastHttp.ajax(P2PSURL.CLIENT_MONE_CLIENT_LIST, map, new AjaxCallBack() {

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
					if (("0").equals("" + map.get("status"))) {
						HashMap<String, Object> dataMap = (HashMap<String, Object>) map.get("data");
						ArrayList<HashMap<String, Object>> list = (ArrayList<HashMap<String, Object>>) dataMap
								.get("clientList");
						clientList.addAll(list);
						adapter.notifyDataSetChanged();
					}
				}

			}

		});

	}

}
