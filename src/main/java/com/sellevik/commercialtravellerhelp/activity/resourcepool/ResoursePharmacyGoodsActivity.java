/*
 * Shows a server-fetched goods list for a pharmacy, chain headquarters or merchant client and lets
 * the user tick goods before confirming. onCreate reads the intent extras, picks the title and
 * registers the confirm handler, then initView binds the list and initData loads goods into the
 * shared goodsLists. Selection lives in each row map as is_select "1"/"0", which myAdapter toggles
 * and every confirm branch or createClient later scans. LabAdapter, opened through showLabDialog,
 * writes a level into the row held in saveMap and refreshes both lists.
 */
package com.sellevik.commercialtravellerhelp.activity.resourcepool;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.common.internet.AjaxCallBack;
import com.common.internet.FastHttp;
import com.common.internet.ResponseEntity;
import com.sellevik.commercialtravellerhelp.BaseActivity;
import com.sellevik.commercialtravellerhelp.R;
import com.sellevik.commercialtravellerhelp.activity.investment.task.EditLinkActivity;
import com.sellevik.commercialtravellerhelp.adapter.MyBaseAdapter;
import com.sellevik.commercialtravellerhelp.utils.JsonUtil;
import com.sellevik.commercialtravellerhelp.utils.P2PSURL;
import com.sellevik.commercialtravellerhelp.utils.Utility;
import com.sellevik.commercialtravellerhelp.view.ClearEditText;
import com.sellevik.commercialtravellerhelp.view.ToastHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ResoursePharmacyGoodsActivity extends BaseActivity {

	private ListView lv_goods;
	/**
	 * Backing list of myAdapter; rows are the server maps themselves, so toggling is_select edits
	 * them in place.
	 */
	private ArrayList<HashMap<String, Object>> goodsLists = new ArrayList<HashMap<String, Object>>();
	private myAdapter adapter;
	private ClearEditText ed_content;
	private String client_type, mClass;
	private Dialog dialog;
	private boolean is_edit;
	/**
	 * Row whose level is being chosen in the level dialog; LabAdapter writes into this map
	 * directly.
	 */
	private HashMap<String, Object> saveMap = new HashMap<String, Object>();
	/**
	 * Filled lazily from arr and arrLevel by index, so the two arrays must keep the same length
	 * and order.
	 */
	private ArrayList<HashMap<String, Object>> levelList = new ArrayList<HashMap<String, Object>>();
	private String[] arr = { "S级", "A级", "B级", "C级", "D级", "其他" };
	private String[] arrLevel = { "S", "A", "B", "C", "D", "其他" };
	private String resource_client_id, client_id;
	/**
	 * Read by the resource-pool branch of the confirm handler and by createClient; both
	 * dereference it without a null check.
	 */
	private HashMap<String, Object> clientRow;
	/**
	 * Goods passed in from a previous screen; in initData they replace server rows with the same
	 * goods_id, so earlier selections survive a reload.
	 */
	private ArrayList<HashMap<String, Object>> goodsTemplist;
	private boolean isCreate;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_resourse_hosp_goods);
		client_type = getIntent().getStringExtra("client_type");
		mClass = getIntent().getStringExtra("class");//3商户
		is_edit = getIntent().getBooleanExtra("is_edit", false);
		isCreate = getIntent().getBooleanExtra("isCreate", false);
		// Later checks overwrite earlier titles, so class "3" wins over client_type "6", and
		// is_edit picks the edit wording in each case.
		setTitle("创建药店");
		if (is_edit) {
			setTitle("编辑药店");
		}
		if ("6".equals(client_type)) {
			setTitle("创建连锁总部");
			if (is_edit) {
				setTitle("编辑连锁总部");
			}
		}
		if ("3".equals(mClass)) {//商户
			setTitle("创建商户");
			if (is_edit) {
				setTitle("编辑商户");
			}
		}
		// Branches are tried in order: merchant, then chain headquarters, then a fresh
		// resource-pool create (neither is_edit nor isCreate), else plain return. Each collects
		// rows with is_select "1" and stops with a toast when none are ticked.
		setRight("确定", new TitleClick() {

			@Override
			public void onRightClick(View v) {
				if ("3".equals(mClass)) {//商户
					Intent it = new Intent();
					ArrayList<HashMap<String, Object>> list = new ArrayList<HashMap<String, Object>>();
					for (int i = 0; i < goodsLists.size(); i++) {
						if ("1".equals("" + goodsLists.get(i).get("is_select"))) {
							list.add(goodsLists.get(i));
						}
					}
					if (list.size() == 0) {
						ToastHelper.show(mContext, "请选择产品");
						return;
					}
					it.putExtra("list", list);
					setResult(RESULT_OK, it);
					finish();
				} else if ("6".equals(client_type)) {//连锁总部
					Intent it = new Intent(mContext, EditLinkActivity.class);
					ArrayList<HashMap<String, Object>> list = new ArrayList<HashMap<String, Object>>();
					for (int i = 0; i < goodsLists.size(); i++) {
						if ("1".equals("" + goodsLists.get(i).get("is_select"))) {
							list.add(goodsLists.get(i));
						}
					}
					if (list.size() == 0) {
						ToastHelper.show(mContext, "请选择产品");
						return;
					}
					it.putExtra("list", list);
					it.putExtra("clientRowCreate", clientRow);
					// finish() follows straight after starting the next screen, so this one leaves
					// the back stack as the next opens.
					startActivityForResult(it, 323);
					finish();
				} else if (!is_edit && !isCreate) {//资源池创建
					Intent it = new Intent(mContext, ResoursePharmacyCreateActivity.class);
					it.putExtra("clientRow", clientRow);
					it.putExtra("isCreate", true);
					it.putExtra("resource_client_id", resource_client_id);
					// String concatenation turns a missing class value into the text "null" rather
					// than failing.
					it.putExtra("class", "" + clientRow.get("class"));
					ArrayList<HashMap<String, Object>> list = new ArrayList<HashMap<String, Object>>();
					for (int i = 0; i < goodsLists.size(); i++) {
						if ("1".equals("" + goodsLists.get(i).get("is_select"))) {
							list.add(goodsLists.get(i));
						}
					}
					if (list.size() == 0) {
						ToastHelper.show(mContext, "请选择产品");
						return;
					}
					it.putExtra("list", list);
					startActivityForResult(it, 314);
					finish();
				} else {
					Intent it = new Intent();
					ArrayList<HashMap<String, Object>> list = new ArrayList<HashMap<String, Object>>();
					for (int i = 0; i < goodsLists.size(); i++) {
						if ("1".equals("" + goodsLists.get(i).get("is_select"))) {
							list.add(goodsLists.get(i));
						}
					}
					if (list.size() == 0) {
						ToastHelper.show(mContext, "请选择产品");
						return;
					}
					it.putExtra("list", list);
					setResult(RESULT_OK, it);
					finish();
				}
			}
		});
		// These extras must be assigned before initData, because its callback merges goodsTemplist
		// and later code reads clientRow.
		goodsTemplist = (ArrayList<HashMap<String, Object>>) getIntent().getSerializableExtra("goodslist");
		clientRow = (HashMap<String, Object>) getIntent().getSerializableExtra("clientRow");
		resource_client_id = getIntent().getStringExtra("resource_client_id");
		client_id = getIntent().getStringExtra("client_id");
		// initView must run before initData, which reads ed_content and notifies adapter.
		initView();
		showDialog(true, "");
		initData();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a successful result from request 323 is passed back to the caller; other codes are
		// ignored.
		if (resultCode != RESULT_OK) {
			return;
		}
		if (requestCode == 323) {
			setResult(RESULT_OK);
			finish();
		}
	}

	/**
	 * Builds the create request from ticked goods. name_spec comes from goods_name_spec, else
	 * name_spec, else name plus spec glued together, e.g. name "X" and spec "10mg" give "X10mg".
	 */
	private void createClient() {
		JSONArray array = new JSONArray();
		// Records whether any row was ticked, so the request is never sent with an empty goods
		// array.
		boolean isy = false;
		for (int i = 0; i < goodsLists.size(); i++) {
			if ("1".equals("" + goodsLists.get(i).get("is_select"))) {
				isy = true;
				JSONObject obj = new JSONObject();
				try {
					obj.put("goods_id", "" + goodsLists.get(i).get("goods_id"));
					if (goodsLists.get(i).containsKey("goods_name_spec")) {
						obj.put("name_spec", "" + goodsLists.get(i).get("goods_name_spec"));
					} else if (goodsLists.get(i).containsKey("name_spec")) {
						obj.put("name_spec", "" + goodsLists.get(i).get("name_spec"));
					} else {
						obj.put("name_spec", "" + goodsLists.get(i).get("name")
								+ goodsLists.get(i).get("spec"));
					}
					array.put(obj);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
		if (!isy) {
			ToastHelper.show(mContext, "请选择产品");
			return;
		}
		// The loading dialog opens only after validation, so an empty selection returns without
		// one.
		showDialog(false, "");
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("number", "" + clientRow.get("number"));
		params.put("name", "" + clientRow.get("name"));
		// Class "3" is sent for merchants; every other case is sent as "1".
		if ("3".equals(mClass)) {// 商户
			params.put("class", "3");
		} else {
			params.put("class", "1");
		}
		params.put("lat", "" + clientRow.get("lat"));
		params.put("lng", "" + clientRow.get("lng"));
		params.put("address", "" + clientRow.get("address"));
		params.put("province_id", "" + clientRow.get("province_id"));
		params.put("city_id", "" + clientRow.get("city_id"));
		params.put("area_id", "" + clientRow.get("area_id"));
		params.put("json|client_goods", array.toString());
		FastHttp.ajax(P2PSURL.RESOURCE_POOL_CLIENT_CREATE, params, new AjaxCallBack() {

			@Override
			public void callBack(ResponseEntity entity) {
				// Both dialog variants are closed, so either form opened by showDialog is
				// dismissed.
				endDialog(true);
				endDialog(false);
				// Transport status 0 is checked first, then the body's own status "0"; a failed
				// transport shows nothing, a failed body shows its msg.
				if (entity.getStatus() == 0) {
					HashMap<String, Object> maps = JsonUtil.parseJsonFinal(entity.getContentAsString(),
							mContext);
					if ("0".equals("" + maps.get("status"))) {
						showCustomDialog("创建成功,正在等待审核中...", true);
						// The caller gets RESULT_OK only after the user acknowledges the success
						// dialog.
						setButtonClick(new ButtonClick() {

							@Override
							public void onButtonClick(View v, int id) {
								setResult(RESULT_OK);
								finish();
							}
						});
					} else {
						ToastHelper.show(mContext, "" + maps.get("msg"));
					}
				}
			}

			@Override
			public boolean stop(int error) {
				return false;
			}
		});
	}

	/**
	 * Edit mode queries by client_id on the edit endpoint; otherwise it queries by
	 * resource_client_id. The current search box text filters either query.
	 */
	private void initData() {
		HashMap<String, Object> params = new HashMap<String, Object>();
		String url = "";
		if (is_edit) {
			params.put("client_id", client_id);
			url = P2PSURL.RESOURCE_POOL_CLIENT_GOODS_EDIT;
		} else {
			params.put("resource_client_id", resource_client_id);
			url = P2PSURL.RESOURCE_POOL_CLIENT_GOODS;
		}
		if ("3".equals(mClass)) {//商户
			params.put("class", "3");
		} else {
			params.put("class", "1");
		}
		params.put("search_text", "" + ed_content.getText());
		FastHttp.ajax(url, params, new AjaxCallBack() {

			@Override
			public void callBack(ResponseEntity entity) {
				endDialog(true);
				endDialog(false);
				if (entity.getStatus() == 0) {
					HashMap<String, Object> maps = JsonUtil.parseJsonFinal(entity.getContentAsString(),
							mContext);
					if ("0".equals("" + maps.get("status"))) {
						// Assumes the body has data.goodsList as a list of maps; another shape
						// throws a ClassCastException in the callback.
						ArrayList<HashMap<String, Object>> list = (ArrayList<HashMap<String, Object>>) ((HashMap<String, Object>) maps
								.get("data")).get("goodsList");
						// Cleared before refilling, so repeated searches replace the list instead
						// of appending to it.
						goodsLists.clear();
						if (goodsTemplist != null && goodsTemplist.size() != 0) {
							// Remove then add at the same index keeps order and size: server [A,B]
							// with a passed-in B gives [A, passed B]. If the passed list repeats a
							// goods_id, the last match wins.
							for (int i = 0; i < list.size(); i++) {
								for (int j = 0; j < goodsTemplist.size(); j++) {
									if (("" + goodsTemplist.get(j).get("goods_id")).equals(""
											+ list.get(i).get("goods_id"))) {
										list.remove(i);
										list.add(i, goodsTemplist.get(j));
									}
								}
							}
						}
						goodsLists.addAll(list);
						adapter.notifyDataSetChanged();
					} else {
						ToastHelper.show(mContext, "" + maps.get("msg"));
					}
				}
			}

			@Override
			public boolean stop(int error) {
				return false;
			}
		});
	}

	/**
	 * Opens the level picker for one row; LabAdapter reads and writes that row through saveMap.
	 */
	private void showLabDialog(HashMap<String, Object> map) {
		if (levelList.size() == 0) {
			for (int i = 0; i < arr.length; i++) {
				HashMap<String, Object> maps = new HashMap<String, Object>();
				maps.put("name", arr[i]);
				maps.put("goods_level", arrLevel[i]);
				levelList.add(maps);
			}
		}
		saveMap = map;
		dialog = new Dialog(mContext, R.style.dialog);
		WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
		int width = Utility.getsW(mActivity);
		// Dialog width is screen width minus 40dp, e.g. 1080px at density 3 gives 1080-120 =
		// 960px.
		params.width = width - Utility.dp2px(mContext, 40);
		dialog.getWindow().setAttributes(params);
		View view = getLayoutInflater().inflate(R.layout.dialog_list, null);
		((TextView) view.findViewById(R.id.tv_name)).setText("请选择等级");
		ListView lv = (ListView) view.findViewById(R.id.listview_lab);
		LabAdapter adapters = new LabAdapter(mContext, levelList);
		lv.setAdapter(adapters);
		dialog.setContentView(view);
		// Skips showing the dialog when the activity is already closing.
		if (!isFinishing()) {
			dialog.show();
		}
	}

	private void initView() {
		lv_goods = (ListView) findViewById(R.id.lv_goods);
		ed_content = (ClearEditText) findViewById(R.id.ed_content);
		// The filter button re-runs initData with whatever is in the search box.
		findViewById(R.id.tv_screen_status).setOnClickListener(this);
		adapter = new myAdapter(mContext, goodsLists);
		lv_goods.setAdapter(adapter);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.tv_screen_status:
			showDialog(false, "");
			initData();
			break;
		}
	}

	class myAdapter extends MyBaseAdapter<HashMap<String, Object>> {

		public myAdapter(Context context, List<HashMap<String, Object>> data) {
			super(context, data);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Views are recycled, so every visibility and the click listener are reset on each
			// call; otherwise a row would keep another row's state.
			if (null == convertView) {
				convertView = View.inflate(mContext, R.layout.item_re_hosp_goods, null);
			}
			final HashMap<String, Object> map = data.get(position);
			TextView tv_name = (TextView) convertView.findViewById(R.id.tv_name);
			ImageView img_level = (ImageView) convertView.findViewById(R.id.img_level);
			ImageView img_lock = (ImageView) convertView.findViewById(R.id.img_lock);
			ImageView img_yes = (ImageView) convertView.findViewById(R.id.img_yes);
			ImageView img_no = (ImageView) convertView.findViewById(R.id.img_no);
			tv_name.setText("" + map.get("name_spec"));
			// Locked rows cannot be toggled; they show the tick only if already selected and never
			// show the empty mark.
			if ("1".equals("" + map.get("is_lock"))) {//已被占用不可选择
				img_lock.setVisibility(View.VISIBLE);
				if ("1".equals("" + map.get("is_select"))) {
					img_yes.setVisibility(View.VISIBLE);
					img_no.setVisibility(View.GONE);
				} else {
					img_yes.setVisibility(View.GONE);
					img_no.setVisibility(View.GONE);
				}
				// The listener is cleared because a recycled view may still carry a toggle
				// listener from an unlocked row.
				convertView.findViewById(R.id.ll_click_goods).setOnClickListener(null);
			} else {//未被占用可选择
				img_lock.setVisibility(View.GONE);
				if ("1".equals("" + map.get("is_select"))) {
					img_yes.setVisibility(View.VISIBLE);
					img_no.setVisibility(View.GONE);
				} else {
					img_yes.setVisibility(View.GONE);
					img_no.setVisibility(View.VISIBLE);
				}
				convertView.findViewById(R.id.ll_click_goods).setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// Toggling the shared map is what the confirm handler and createClient
						// later read.
						if ("1".equals("" + map.get("is_select"))) {
							map.put("is_select", "0");
						} else {
							map.put("is_select", "1");
						}
						notifyDataSetChanged();
					}
				});
			}
			// The level icon is hidden on every row, whatever the data holds.
			img_level.setVisibility(View.GONE);
			return convertView;
		}
	}

	class LabAdapter extends MyBaseAdapter<HashMap<String, Object>> {

		public LabAdapter(Context context, List<HashMap<String, Object>> data) {
			super(context, data);
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			if (null == convertView) {
				convertView = View.inflate(mContext, R.layout.item_lab, null);
			}
			TextView tv_name = (TextView) convertView.findViewById(R.id.tv_name);
			ImageView img_yes = (ImageView) convertView.findViewById(R.id.img_yes);
			ImageView img_no = (ImageView) convertView.findViewById(R.id.img_no);
			tv_name.setText("" + data.get(position).get("name"));
			// Compares as strings, so a row with no goods_level matches a level entry only if that
			// entry's value is also missing.
			if (
					(""
					+ data.get(position).get("goods_level"))
					.equals(
							""
							+ saveMap.get("goods_level"))) {
				img_yes.setVisibility(View.VISIBLE);
				img_no.setVisibility(View.GONE);
			} else {
				img_yes.setVisibility(View.GONE);
				img_no.setVisibility(View.VISIBLE);
			}
			convertView.findViewById(R.id.ll_item).setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Picking a level also marks the row selected and sets self_level "1". Both
					// adapters refresh, since saveMap is meant to be a row of goodsLists.
					saveMap.put("goods_level", ""
							+ data.get(position).get("goods_level"));
					saveMap.put("self_level", "1");
					saveMap.put("is_select", "1");
					notifyDataSetChanged();
					adapter.notifyDataSetChanged();
					// Dismissal is guarded because dialog is only created in showLabDialog.
					if (dialog != null) {
						dialog.dismiss();
					}
				}
			});
			return convertView;
		}
	}
}
