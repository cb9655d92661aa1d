/*
 * Lets the user pick which of a client's goods belong to one department, then saves that choice.
 * onCreate reads the department, client and client_department ids, plus an optional map of
 * preselected ids, from the intent. It then loads the client's goods list into
 * GoodsEstmateAdapter. The title's confirm button sends the keys of the adapter's goodsMap as a
 * comma-joined list and returns RESULT_OK on success.
 */
package com.sellevik.commercialtravellerhelp.activity.sales;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.common.internet.AjaxCallBack;
import com.common.internet.FastHttp;
import com.common.internet.ResponseEntity;
import com.sellevik.commercialtravellerhelp.BaseActivity;
import com.sellevik.commercialtravellerhelp.R;
import com.sellevik.commercialtravellerhelp.adapter.GoodsEstmateAdapter;
import com.sellevik.commercialtravellerhelp.utils.JsonUtil;
import com.sellevik.commercialtravellerhelp.utils.P2PSURL;
import com.sellevik.commercialtravellerhelp.view.ToastHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

/***
 * 选择产品
 */
public class EstimateGoodsActivity extends BaseActivity {

	private LinearLayout ll_addview_goods;
	private ListView clientFlowList;
	private int page = 1;
	/**
	 * Backing list shared with the adapter; it is replaced in place so notifyDataSetChanged sees
	 * the new rows.
	 */
	private ArrayList<HashMap<String, Object>> data = new ArrayList<HashMap<String, Object>>();
	private GoodsEstmateAdapter adapter;
	private String client_id;
	private String department_id;
	/**
	 * Goods ids the caller already lists for the department, keyed by id.
	 */
	private HashMap<String, Object> hashmap1;
	private String client_department_id;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_estimate_goods);
		initView();
		// initView has already created the adapter, which the callback in initData updates.
		showDialog(true, "");
		initData();
	}

	private void initData() {
		HashMap<String, String> params = new HashMap<String, String>();
		String url = P2PSURL.CLIENT_GOODS_LIST;
		params.put("client_id", client_id);
		FastHttp.ajax(url, params, new AjaxCallBack() {
			@Override
			public void callBack(ResponseEntity re) {
				endDialog(true);
				endDialog(false);
				// Only a completed request is handled; otherwise the callback just closes the
				// dialogs.
				if (re.getStatus() == 0) {
					HashMap<String, Object> map = JsonUtil.parseJsonFinal(
							re.getContentAsString(), mActivity);
					if ("0".equals("" + map.get("status"))) {
						HashMap<String, Object> data1 = (HashMap<String, Object>) map
								.get("data");
						data.clear();
						data.addAll((ArrayList<HashMap<String, Object>>) data1
								.get("goodsList"));
						adapter.notifyDataSetChanged();
						no_data.setVisibility(View.GONE);
					} else {
						data.clear();
						adapter.notifyDataSetChanged();
						no_data.setVisibility(View.VISIBLE);
						ToastHelper.show(mActivity, "" + map.get("msg"));
					}
				}

			}

			@Override
			public boolean stop(int arg0) {
				return false;
			}
		});
	}

	private void initView() {
		clientFlowList = (ListView) findViewById(R.id.client_flow_list);
		adapter = new GoodsEstmateAdapter(this, data);
		clientFlowList.setAdapter(adapter);
		setTitle("选择产品");
		setRight("确定", new TitleClick() {
			@Override
			public void onRightClick(View v) {
				addGoods();
			}
		});
		department_id = getIntent().getStringExtra("department_id");
		client_id = getIntent().getStringExtra("client_id");
		client_department_id = getIntent().getStringExtra("client_department_id");
		hashmap1 = (HashMap<String, Object>) getIntent().getSerializableExtra(
				"map");
		if (hashmap1 != null) {
			// Replaces the adapter's goodsMap with the caller's map, so addGoods reads from a map
			// that starts with the department's existing ids.
			adapter.goodsMap = hashmap1;
		}
	}

	private void addGoods() {
		// At least one selection is required, which also means the joined string below is never
		// empty.
		if (adapter.goodsMap.size() == 0) {
			ToastHelper.show(mActivity, "请选择产品");
			return;
		}
		HashMap<String, String> params = new HashMap<String, String>();
		String url = P2PSURL.ESTIMAND_DEPARTMENT_GOOD_EDIT;
		params.put("department_id", department_id);
		params.put("client_id", client_id);
		params.put("client_department_id", client_department_id);

		// Joins the map keys in HashMap iteration order; for example, keys "3" and "7" build
		// "3,7," and the trailing comma is then cut to give "3,7".
		Iterator goods = adapter.goodsMap.keySet().iterator();
		String goods_ids = "";
		while (goods.hasNext()) {
			String goods_id = (String) goods.next();
			goods_ids += goods_id + ",";
		}
		goods_ids = goods_ids.endsWith(",") ? goods_ids.substring(0,
				goods_ids.length() - 1) : goods_ids;

		// Sent under this key exactly as built.
		params.put("dot|goods_id", goods_ids);

		FastHttp.ajax(url, params, new AjaxCallBack() {
			@Override
			public void callBack(ResponseEntity re) {
				endDialog(true);
				endDialog(false);
				if (re.getStatus() == 0) {
					HashMap<String, Object> map = JsonUtil.parseJsonFinal(
							re.getContentAsString(), mActivity);
					if ("0".equals("" + map.get("status"))) {
						setResult(RESULT_OK);
						finish();
					} else {
						ToastHelper.show(mActivity, "" + map.get("msg"));
					}
				}

			}

			@Override
			public boolean stop(int arg0) {
				return false;
			}
		});
	}

}
