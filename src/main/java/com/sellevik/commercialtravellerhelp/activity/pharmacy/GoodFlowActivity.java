/*
 * Shows a list of goods rows passed in by the caller and lets the user attach flow entries to each
 * row. Tapping a row sends that row's current flow_id-to-name pairs, its goods_id, type and
 * province to ClientFlowListActivity under request code 1. The list that comes back is written
 * into the same row as flowData. The tapped index is kept in postion between the launch and the
 * result, and the OK button returns the whole edited list to the caller under map.flow_data.
 */
package com.sellevik.commercialtravellerhelp.activity.pharmacy;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.sellevik.commercialtravellerhelp.BaseActivity;
import com.sellevik.commercialtravellerhelp.CtHelpApplication;
import com.sellevik.commercialtravellerhelp.R;
import com.sellevik.commercialtravellerhelp.adapter.GoodsFlowsAdapter;
import com.sellevik.commercialtravellerhelp.utils.Tools;

import java.util.ArrayList;
import java.util.HashMap;

public class GoodFlowActivity extends BaseActivity implements
		AdapterView.OnItemClickListener {

	private ListView listView_good_flow;
	/**
	 * Rows shown by the adapter; the same list is edited in place by onActivityResult and returned
	 * by the OK button.
	 */
	private ArrayList<HashMap<String, Object>> data = new ArrayList<HashMap<String, Object>>();
	private GoodsFlowsAdapter adapter;
	HashMap<String, String> clientsmap = new HashMap<String, String>();

	private String province = "";
	private int postion = 0;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_good_flow);
		setTitle("流向关联");
		setRight("完成");
		findViewById(R.id.btn_ok).setOnClickListener(this);
		listView_good_flow = (ListView) findViewById(R.id.listView_good_flow);
		// Defaults to 1 when absent and is only forwarded to ClientFlowListActivity.
		type = getIntent().getIntExtra("type", 1);
		HashMap<String, Object> map = (HashMap<String, Object>) getIntent()
				.getSerializableExtra("map");
		province = getIntent().getStringExtra("province");
		// With no province from the caller, the logged-in user's province is used.
		if (Tools.isNull(province)) {
			province = CtHelpApplication.getInstance().getUserInfo()
					.getProvince();
		}
		data.addAll((ArrayList<HashMap<String, Object>>) map.get("data"));
		adapter = new GoodsFlowsAdapter(mContext, data);
		listView_good_flow.setAdapter(adapter);
		listView_good_flow.setOnItemClickListener(this);
	}

	public void onClick(android.view.View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.btn_ok:
			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("flow_data", data);
			Intent intent = new Intent();
			intent.putExtra("map", map);
			setResult(RESULT_OK, intent);
			finish();
			break;
		}
	}

	private int type;

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Remembered so onActivityResult can tell which row the returned flows belong to.
		postion = position;
		// Cleared so pairs from a previously tapped row are not sent with this one.
		clientsmap.clear();
		if (!Tools.isNull("" + data.get(position).get("flowData"))) {
			ArrayList<HashMap<String, String>> datas = (ArrayList<HashMap<String, String>>) data
					.get(position).get("flowData");
			for (int i = 0; i < datas.size(); i++) {
				HashMap<String, String> map = datas.get(i);
				clientsmap.put("" + map.get("flow_id"), "" + map.get("name"));
			}
		}
		Intent intent = new Intent();
		intent.setClass(mContext, ClientFlowListActivity.class);
		intent.putExtra("map", clientsmap);
		intent.putExtra("goods_ids", "" + data.get(position).get("goods_id"));
		intent.putExtra("type", type);
		intent.putExtra("province", province);
		startActivityForResult(intent, 1);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (resultCode) {
		case RESULT_OK:
			if (requestCode == 1) {
				HashMap<String, Object> map = (HashMap<String, Object>) data
						.getSerializableExtra("flow_map");
				ArrayList<HashMap<String, String>> list = (ArrayList<HashMap<String, String>>) map
						.get("flow_data");
				// The qualified this is needed because the Intent parameter is also named data.
				GoodFlowActivity.this.data.get(postion).put("flowData", list);
				adapter.notifyDataSetChanged();
			}
			break;
		}
	}
}
