/*
 * Lets the user pick which contacts of a client were visited for a task and submits the picks.
 * initData loads the contact list for the task_id and client_id extras into clientLinkmanLists,
 * which the ObjectClientAdapter built in initView displays. The confirm button calls submitBfdx.
 * It turns the rows marked is_selected = "1" into the visit payload through getSubmitData and
 * returns RESULT_OK once the server accepts it.
 */
package com.sellevik.commercialtravellerhelp.activity.investment.task;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.common.internet.AjaxCallBack;
import com.common.internet.FastHttp;
import com.common.internet.ResponseEntity;
import com.sellevik.commercialtravellerhelp.BaseActivity;
import com.sellevik.commercialtravellerhelp.R;
import com.sellevik.commercialtravellerhelp.adapter.ObjectClientAdapter;
import com.sellevik.commercialtravellerhelp.utils.JsonUtil;
import com.sellevik.commercialtravellerhelp.utils.P2PSURL;
import com.sellevik.commercialtravellerhelp.view.ToastHelper;
import com.sellevik.commercialtravellerhelp.view.XListView;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 拜访对象选择
 */
public class ObjectClientActivity extends BaseActivity {

	private XListView xlv;
	private ObjectClientAdapter adapter;
	/**
	 * Filled in place, so the adapter created in initView sees each reload.
	 */
	private ArrayList<HashMap<String, Object>> clientLinkmanLists = new ArrayList<HashMap<String, Object>>();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_object_client);
		setTitle("选择拜访对象");
		initView();
		showDialog(true,"");
		initData();
	}

	private void initData() {

		HashMap<String, String> param = new HashMap<String, String>();
		param.put("task_id", getIntent().getStringExtra("task_id"));
		param.put("client_id", getIntent().getStringExtra("client_id"));
		FastHttp.ajax(P2PSURL.TASK_CLIENT_LINKMAN_LIST, param, new AjaxCallBack() {

			@SuppressWarnings("unchecked")
			@Override
			public void callBack(ResponseEntity arg0) {
				endDialog(true);endDialog(false);
				if (arg0.getStatus() != 0) {
					NetErrorEndDialog(true);
					return;
				}
				HashMap<String, Object> result = JsonUtil.parseJsonFinal(
						arg0.getContentAsString(), mContext);
				String status = "" + result.get("status");
				if ("0".equals(status)) {
					// 请求成功
					clientLinkmanLists.clear();
					HashMap<String, Object> dataMap = (HashMap<String, Object>) result.get("data");
					clientLinkmanLists.addAll((ArrayList<HashMap<String, Object>>) dataMap.get("clientLinkmanList"));
					adapter.notifyDataSetChanged();
				} else {
					// On an error status the no-data state is shown and the list is emptied.
					showNodata();
					clientLinkmanLists.clear();
					ToastHelper.show(mContext, "" + result.get("msg"));

				}
				// Paging stays off after every response, matching the setting made in initView.
				xlv.setPullLoadEnable(false);
			}

			@Override
			public boolean stop(int arg0) {

				baseHandler.sendEmptyMessage(arg0);
				return false;
			}
		});
	}

	private void initView() {
		adapter = new ObjectClientAdapter(mContext, clientLinkmanLists);
		
		xlv = (XListView) findViewById(R.id.client_flow_list);
		xlv.setAdapter(adapter);
		// Pull-to-load and pull-to-refresh are both off; the list comes from the single request in
		// initData.
		xlv.setPullLoadEnable(false);
		xlv.setPullRefreshEnable(false);
		setRight("确定", new TitleClick() {
			@Override
			public void onRightClick(View view) {
				submitBfdx();
			}
		});
	}

	/**
	 * Sends the selected visit objects for the task; on success the screen closes with RESULT_OK
	 * and an empty intent.
	 */
	private void submitBfdx() {
		showDialog(false,"");
		HashMap<String, String> param = new HashMap<String, String>();
		param.put("task_id", getIntent().getStringExtra("task_id"));
		param.put("json|visit", getSubmitData());
		FastHttp.ajax(P2PSURL.TASK_ACTUAL_VISIT, param, new AjaxCallBack() {
			@Override
			public void callBack(ResponseEntity arg0) {
				endDialog(false);
				if (arg0.getStatus() != 0) {
					NetErrorEndDialog(true);
					return;
				}
				HashMap<String, Object> result = JsonUtil.parseJsonFinal(arg0.getContentAsString(), mContext);
				String status = "" + result.get("status");
				if ("0".equals(status)) {
					//请求成功
					ToastHelper.show(mContext, "" + result.get("msg"));
					setResult(RESULT_OK,new Intent());
					finish();
				}else{
					ToastHelper.show(mContext, "" + result.get("msg"));
				}
			}

			@Override
			public boolean stop(int arg0) {
				baseHandler.sendEmptyMessage(arg0);

				return false;
			}
		});
	}

	/**
	 * Builds one JSON object per row whose is_selected is "1", with data_id taken from
	 * client_item_id, an empty visit_content and an empty goodsList. With no selected rows the
	 * result is "[]".
	 */
	private String getSubmitData() {
		JSONArray jsonArray = new JSONArray();
		try {
			for (int i = 0; i < clientLinkmanLists.size(); i++) {
				HashMap<String, Object> hashMap = clientLinkmanLists.get(i);
				if("1".equals(""+hashMap.get("is_selected"))){
					JSONObject jsonObject = new JSONObject();
					jsonObject.put("data_id", ""+hashMap.get("client_item_id"));
					jsonObject.put("visit_content", "");
					jsonObject.put("goodsList", new JSONArray());
					jsonArray.put(jsonObject);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return TextUtils.isEmpty(jsonArray.toString()) ? "[]" : jsonArray
				.toString();
	}
}
