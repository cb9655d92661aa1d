/*
 * Lets the user pick an inviter from the roles the select-synergy-role service returns for a
 * client. It returns that person's account_role_id, realname and role_description with RESULT_OK.
 * The scene parameter sent depends on the isCheckRole extra, and the earlier chosen
 * synergy_role_id is handed to the adapter. When a successful response arrives, the list field is
 * replaced by the server's list and initData rebuilds the adapter over it.
 */
package com.sellevik.commercialtravellerhelp.activity.visit;

import android.app.Activity;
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
import com.sellevik.commercialtravellerhelp.adapter.AssociationRoleListAdapter;
import com.sellevik.commercialtravellerhelp.utils.JsonUtil;
import com.sellevik.commercialtravellerhelp.utils.P2PSURL;

import java.util.ArrayList;
import java.util.HashMap;

public class AssociationVisitToInviter extends BaseActivity implements AdapterView.OnItemClickListener {

	private boolean isCheckRole = false;
	private ListView lv_association;
	private AssociationRoleListAdapter adapter;
	private String client_id;
	private String synergy_role_id = "";

	private ArrayList<HashMap<String, Object>> DataAll = new ArrayList<HashMap<String, Object>>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_association_visit_to_inviter);

		// Defaults to false, which sends scene "1"; true sends scene "2".
		isCheckRole = getIntent().getBooleanExtra("isCheckRole", false);// 据点详情进入是2
		// Appending "" turns a missing extra into the text "null" instead of null, and the same
		// holds for synergy_role_id below.
		client_id = getIntent().getStringExtra("client_id") + "";
		synergy_role_id = getIntent().getStringExtra("synergy_role_id") + "";

		showDialog(true, "");
		getAssociationData();

		hideRight();
		setTitle("选择邀请人");
		initView();
		initData();
	}

	private void initView() {
		lv_association = (ListView) findViewById(R.id.lv_association);

		lv_association.setOnItemClickListener(this);
	}

	private void initData() {
		adapter = new AssociationRoleListAdapter(mActivity, DataAll);
		adapter.setSynergy_role_id(synergy_role_id);
		lv_association.setAdapter(adapter);
	}

	public void getAssociationData() {

		HashMap<String, String> params = new HashMap<String, String>();
		params.put("client_id", client_id);
		/*
		 * 1 协访记录中要选人用这个 2 据点详情中要选人用这个
		 */
		params.put("scene", isCheckRole ? "2" : "1");
		FastHttp.ajax(P2PSURL.TASK_SELECT_SYNER_ROLE, params, new AjaxCallBack() {

			@Override
			public void callBack(ResponseEntity r) {
				endDialog(true);
				if (r.getStatus() != 0) {
					NetErrorEndDialog(true);
				} else {
					@SuppressWarnings({ "unchecked", "rawtypes" })
					HashMap map = JsonUtil.parseJsonFinal(r.getContentAsString(), mContext);
					String status = map.get("status").toString();

					// Cleared before the status check, so a status other than "0" leaves the list
					// empty and shows the no-data view.
					DataAll.clear();
					if ("0".equals(status)) {

						@SuppressWarnings("unchecked")
						HashMap<String, Object> dataMap = (HashMap<String, Object>) map.get("data");
						// The field is given the server's list rather than filled in place, so
						// initData must build a new adapter over the new reference. onItemClick
						// reads this same list, which keeps row positions aligned with it.
						DataAll = (ArrayList<HashMap<String, Object>>) dataMap.get("selectSynergyRoleList");
						initData();
						adapter.notifyDataSetChanged();

					} else {
						// 错误
						showNodata();
					}
				}
			}

			@Override
			public boolean stop(int e) {
				baseHandler.sendEmptyMessage(e);
				return false;
			}

		});
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Position indexes the list last given to the adapter. Each value is turned into a string,
		// and absent ones become "null".
		HashMap<String, Object> map = DataAll.get(position);
		Intent intent = new Intent();
		intent.putExtra("account_role_id", map.get("account_role_id") + "");
		intent.putExtra("realname", map.get("realname") + "");
		intent.putExtra("role_description", map.get("role_description") + "");

		setResult(Activity.RESULT_OK, intent);
		finish();

	}
}
