/*
 * Fetches the goods list for the client in the "clientRow" extra, shows it through
 * LineGoodsAdapter, and lets the user choose goods before moving on to SelectionPersonnelActivity.
 * goodsLists is shared with the adapter, so it is updated in place and the adapter is notified
 * rather than replaced. The next step receives the adapter's selection map, the client row and
 * several extras copied unchanged from this activity's intent. When that screen returns RESULT_OK,
 * this activity also returns RESULT_OK and closes.
 */
package com.sellevik.commercialtravellerhelp.activity.investment.task;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.common.internet.AjaxCallBack;
import com.common.internet.FastHttp;
import com.common.internet.ResponseEntity;
import com.sellevik.commercialtravellerhelp.BaseActivity;
import com.sellevik.commercialtravellerhelp.R;
import com.sellevik.commercialtravellerhelp.activity.visit.SelectionPersonnelActivity;
import com.sellevik.commercialtravellerhelp.adapter.LineGoodsAdapter;
import com.sellevik.commercialtravellerhelp.utils.JsonUtil;
import com.sellevik.commercialtravellerhelp.utils.P2PSURL;
import com.sellevik.commercialtravellerhelp.view.ToastHelper;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 选择分配产品
 */
public class GoodsLineAcivity extends BaseActivity {

	private LineGoodsAdapter adapter;

	private ListView listview_good;

	/**
	 * The same list instance the adapter was built with, so it must be cleared and refilled rather
	 * than reassigned.
	 */
	private ArrayList<HashMap<String, Object>> goodsLists = new ArrayList<HashMap<String, Object>>();
	/**
	 * Selection built by select-all, keyed by each row's goods_id_dot as a string; the adapter
	 * holds the selection that is actually used.
	 */
	private HashMap<String, Object> saveMap = new HashMap<String, Object>();

	private HashMap<String, Object> clientRow;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_goods_line_acivity);

		// Must be present, because initData reads client_id from it.
		clientRow = (HashMap<String, Object>) getIntent().getSerializableExtra("clientRow");

		setTitle("选择分配产品");
		hideRight();

		initView();
		showDialog(true,"");
		initData();

	}

	private void initData() {
		HashMap<String, String> params = new HashMap<>();
		String url = P2PSURL.CLIENT_NATCH_GOODS_LIST;
		// A missing client_id is sent as the string "null".
		params.put("client_id", clientRow.get("client_id")+"");

		FastHttp.ajax(url, params, new AjaxCallBack() {

			@Override
			public void callBack(ResponseEntity re) {
				endDialog(true);
				if (re.getStatus() == 0) {

					String content = re.getContentAsString();
					HashMap<String, Object> map = JsonUtil.parseJsonFinal(content, mContext);
					String status = map.get("status") + "";
					if ("0".equals(status)) {

						map = (HashMap<String, Object>) map.get("data");

						ArrayList<HashMap<String, Object>> data = (ArrayList<HashMap<String, Object>>) map.get("clientGoodsList");

						// Clearing first makes a reload replace the rows instead of appending to
						// them.
						goodsLists.clear();
						goodsLists.addAll(data);
						adapter.notifyDataSetChanged();

					} else {
						ToastHelper.show(mContext, map.get("msg") + "");
					}
				}
			}

			@Override
			public boolean stop(int tag) {
				// Unlike the other screens, this does not forward the tag to baseHandler.
				return false;
			}
		});
	}

	private void initView() {
		listview_good = (ListView) findViewById(R.id.listview_good);
		adapter = new LineGoodsAdapter(mContext, goodsLists);

		listview_good.setAdapter(adapter);

		findViewById(R.id.tv_all_select).setOnClickListener(this);

		findViewById(R.id.tv_next).setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {

		super.onClick(v);

		switch (v.getId()) {
		case R.id.tv_all_select:

			// Rebuilds the map from scratch with every row. Rows sharing a goods_id_dot collapse,
			// so rows with ids a, b, a give two entries, the later row winning.
			saveMap.clear();

			for (int i = 0; i < goodsLists.size(); i++) {
				saveMap.put(goodsLists.get(i).get("goods_id_dot") + "", goodsLists.get(i));
			}
			adapter.setSaveMap(saveMap);

			break;
		case R.id.tv_next:
			// Checks the adapter's map, so selections made inside the list count even if
			// select-all was never used.
			if (adapter.getSaveMap().size() == 0) {
				ToastHelper.show(mContext, "请选择产品");
				return;
			}
			Intent intent = new Intent();
			intent.setClass(mActivity, SelectionPersonnelActivity.class);

			// These extras are passed through unchanged; only "sw" is set here, always to true.
			intent.putExtra("is_batch", getIntent().getBooleanExtra("is_batch", false));
			intent.putExtra("data", getIntent().getSerializableExtra("data"));

			intent.putExtra("cls", getIntent().getStringExtra("cls"));
			intent.putExtra("control", getIntent().getStringExtra("control"));

			intent.putExtra("sw", true);
			intent.putExtra("flag", getIntent().getStringExtra("flag"));
			intent.putExtra("display", getIntent().getStringExtra("display"));
			intent.putExtra("out_role_id", getIntent().getStringExtra("out_role_id"));

			intent.putExtra("client_id", getIntent().getStringExtra("client_id"));
			intent.putExtra("saveMap", adapter.getSaveMap());
			intent.putExtra("clientRow", clientRow);

			// Request code 1001 is the one handled in onActivityResult.
			startActivityForResult(intent, 1001);

			break;

		default:
			break;
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled or failed result leaves this screen open so the user can change the
		// selection.
		if (resultCode != RESULT_OK) {
			return;
		}

		switch (requestCode) {
		case 1001:
			// Success from the next step is passed back to this activity's caller.
			setResult(RESULT_OK);
			finish();

			break;

		default:
			break;
		}

	}

}
