/*
 * Lets the user submit a resource-pool client for review, either creating it or editing it, using
 * the clientRow record passed in the launching Intent. onCreate reads the intent extras and
 * decides which sections are visible based on "class" and client_type: the level row, the products
 * row, and the business section with contacts and receivable fields. The later checks read that
 * visibility. Child screens opened from onClick send back the chosen level, products and contacts
 * through onActivityResult, which stores them in map, goodslist and lxrList. The title-bar button
 * checks those fields, asks for confirmation, then calls createClient or editClient, which build
 * form parameters and post them with FastHttp.
 */
package com.sellevik.commercialtravellerhelp.activity.resourcepool;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.common.internet.AjaxCallBack;
import com.common.internet.FastHttp;
import com.common.internet.ResponseEntity;
import com.sellevik.commercialtravellerhelp.BaseActivity;
import com.sellevik.commercialtravellerhelp.R;
import com.sellevik.commercialtravellerhelp.activity.businessaffairs.BusunessLxrActivity;
import com.sellevik.commercialtravellerhelp.utils.JsonUtil;
import com.sellevik.commercialtravellerhelp.utils.P2PSURL;
import com.sellevik.commercialtravellerhelp.utils.Tools;
import com.sellevik.commercialtravellerhelp.view.ToastHelper;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 创建 终端 药店
 */
public class ResoursePharmacyCreateActivity extends BaseActivity {

	private TextView tv_level, tv_add_lxr, tv_good_name,tv_level_name, tv_level_text;
	/**
	 * map holds the chosen level. Its keys are shown in tv_level and its values are sent as
	 * "level". clientRow supplies the name, address, ids and coordinates that the requests send.
	 */
	private HashMap<String, Object> map, clientRow;
	/**
	 * Products that are sent or shown. Only entries whose is_select is "1" go into the request
	 * JSON.
	 */
	private ArrayList<HashMap<String, Object>> goodslist = new ArrayList<HashMap<String, Object>>();
	/**
	 * mClass "3" switches to the business-section mode. Any other value takes the level/products
	 * path, and createClient then sends class "1".
	 */
	private String resource_client_id, mClass, client_type, display;// class1为创建药店

	/**
	 * isCreate picks createClient or editClient on submit. isEdit chooses which data to load and
	 * which endpoint to use for class 3, and onCreate forces it to true when editing client_type
	 * 2–4.
	 */
	private boolean isCreate, isEdit;

	/**
	 * Contact entries, each a map that may carry client_item_id and photoList. editClient and
	 * createClient serialise them with JsonUtil.lxrToJson.
	 */
	private ArrayList<HashMap<String, Object>> lxrList;

	private EditText ed_hkts, ed_hkfs;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_resourse_pharmacy_create);
		map = new HashMap<String, Object>();
		lxrList = new ArrayList<>();
		mClass = getIntent().getStringExtra("class");
		isEdit = getIntent().getBooleanExtra("isEdit", false);
		isCreate = getIntent().getBooleanExtra("isCreate", false);
		display = getIntent().getStringExtra("display");
		
		findViewById(R.id.ll_level).setOnClickListener(this);
		tv_level = (TextView) findViewById(R.id.tv_level);
		tv_level_text = (TextView) findViewById(R.id.tv_level_text);
		findViewById(R.id.ll_goods).setOnClickListener(this);
		

		TextView tv_name = (TextView) findViewById(R.id.tv_name);

		TextView tv_address = (TextView) findViewById(R.id.tv_address);
		tv_good_name = (TextView) findViewById(R.id.tv_good_name);
		// clientRow must be present; without it the get calls below throw NullPointerException.
		clientRow = (HashMap<String, Object>) getIntent().getSerializableExtra("clientRow");
		resource_client_id = getIntent().getStringExtra("resource_client_id");

		tv_name.setText(clientRow.get("name") + "");
		// Appending "" turns an absent value into the string "null". That string is what gets
		// checked, and the location is prefixed to the address only when the check passes.
		if(!Tools.isNull(clientRow.get("location")+"")){
			tv_address.setText(clientRow.get("location")+" "+clientRow.get("address"));
		}else{
			tv_address.setText(clientRow.get("address")+"");
		}

		if (!Tools.isNull(clientRow.get("level") + "")) {
			tv_level.setText(clientRow.get("level") + "");
			// Seeds map with level→level so the level check passes without reopening the picker.
			map.put(clientRow.get("level") + "", clientRow.get("level") + "");
		}
		
		client_type = clientRow.get("client_type") + "";
		ed_hkts = (EditText) findViewById(R.id.ed_hkts);
		ed_hkfs = (EditText) findViewById(R.id.ed_hkfs);
		tv_add_lxr = (TextView) findViewById(R.id.tv_add_lxr);
		tv_add_lxr.setOnClickListener(this);
		setRight("提交审核", new TitleClick() {
			@Override
			public void onRightClick(View v) {

				// These checks depend on the visibility set later in onCreate. Products are
				// required only when the products row shows, and contacts only when the business
				// section shows.
				if (findViewById(R.id.ll_goods).getVisibility() == View.VISIBLE) {
					if (goodslist.size() == 0) {
						ToastHelper.show(mContext, "请选择产品");
						return;
					}
				}

				if (findViewById(R.id.ll_business).getVisibility() == View.VISIBLE) {
					if (lxrList.size() == 0) {
						ToastHelper.show(mContext, "请添加联系人");
						return;
					}
				}

				showCustomDialog("是否提交审核?", new ButtonClick() {

					@Override
					public void onButtonClick(View v, int which) {
						// Only which == 1 proceeds; any other button closes the dialog without
						// sending.
						if (which == 1) {
							if (isCreate) {
								// 创建
								createClient();
							} else {
								// 编辑
								editClient();
							}
						}
					}
				});
			}
		});

		// Only the non-"3" branch makes the level row visible here. In class 3 it keeps its layout
		// default.
		if ("3".equals(mClass)) {
			if (isEdit) {
				setTitle("编辑商户");
			} else {
				setTitle("创建商户");
			}
			findViewById(R.id.ll_business).setVisibility(View.VISIBLE);
		} else {
			ArrayList<HashMap<String, Object>> lists = (ArrayList<HashMap<String, Object>>) getIntent().getSerializableExtra("list");
			if (isCreate) {
				if (lists != null && lists.size() > 0) {
					goodslist.clear();
					goodslist.addAll(lists);
					tv_good_name.setText("已选" + goodslist.size() + "个涉及产品");
				}
				// client_type 2, 3 or 4 hides the products row, so the product checks skip, and
				// the level label is changed.
				if ("2".equals(client_type) || "3".equals(client_type) || "4".equals(client_type)) {
					// 创建消教
					setTitle("创建消教");
					tv_level_text.setText("终端等级");
					findViewById(R.id.ll_goods).setVisibility(View.GONE);
				} else {
					setTitle("创建药店");
				}
			} else {
				if ("2".equals(client_type) || "3".equals(client_type) || "4".equals(client_type)) {
					// 编辑消教
					setTitle("编辑消教");
					isEdit = true;
					tv_level_text.setText("终端等级");
					findViewById(R.id.ll_goods).setVisibility(View.GONE);
				} else {
					setTitle("编辑药店");
				}

			}
			findViewById(R.id.ll_level).setVisibility(View.VISIBLE);
		}

		// Only class 3 in edit mode loads the receivable fields and contacts from the server.
		if ("3".equals(mClass) && isEdit) {
			initBusinessData();
		}
		// When editing a client whose type is not 2–4, a progress dialog is shown and the selected
		// products are loaded. Types 2–4 fetch nothing.
		if (!isCreate) {
			if ("2".equals(client_type) || "3".equals(client_type) || "4".equals(client_type)) {

			} else {
				showDialog(true, "");
				initData();
			}

		}

	}

	/**
	 * Fetches the client detail with client_id and display. It fills the two edit fields and
	 * rebuilds lxrList from clientItemList.
	 */
	private void initBusinessData() {
		String uRL = P2PSURL.CLIENT_DETAIL;
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("client_id", "" + clientRow.get("client_id"));
		params.put("display", display);
		FastHttp.ajax(uRL, params, new AjaxCallBack() {
			@Override
			public void callBack(ResponseEntity arg0) {
				endDialog(false);
				endDialog(true);
				// A non-zero transport status shows the network-error dialog and leaves the fields
				// untouched.
				if (arg0.getStatus() != 0) {
					NetErrorEndDialog(true);
				} else {
					HashMap<String, Object> doc = JsonUtil.parseJsonFinal(arg0.getContentAsString(), mContext);
					if ("0".equals(doc.get("status") + "")) {
						HashMap<String, Object> data = (HashMap<String, Object>) doc.get("data");
						// This local clientRow shadows the field, so the activity's clientRow is
						// not updated.
						HashMap<String, Object> clientRow = (HashMap<String, Object>) data.get("clientRow");
						ed_hkts.setText(clientRow.get("receivable_day") + "");
						ed_hkfs.setText(clientRow.get("receivable_way") + "");
						ArrayList<HashMap<String, Object>> lxrLists = (ArrayList<HashMap<String, Object>>) data.get("clientItemList");
						if (lxrLists != null && lxrLists.size() > 0) {
							lxrList.clear();
							tv_add_lxr.setText("您已添加" + lxrLists.size() + "个联系人");
							// Each item's inner "data" map becomes a contact entry and gains
							// client_item_id. Its "pic" list of path strings becomes photoList
							// maps keyed file_path. For example, pic ["a.jpg","b.jpg"] gives two
							// maps. An entry without a pic list gets an empty photoList.
							for (int i = 0; i < lxrLists.size(); i++) {
								ArrayList<HashMap<String, Object>> photoList = new ArrayList<>();
								HashMap<String, Object> rows = lxrLists.get(i);
								HashMap<String, Object> lxrMap = (HashMap<String, Object>) rows.get("data");
								lxrMap.put("client_item_id", rows.get("client_item_id") + "");

								if (lxrMap.containsKey("pic") && lxrMap.get("pic") instanceof ArrayList) {
									ArrayList<String> paths = (ArrayList<String>) lxrMap.get("pic");
									for (int j = 0; j < paths.size(); j++) {
										HashMap<String, Object> pic = new HashMap<>();
										pic.put("file_path", paths.get(j));
										photoList.add(pic);
									}
									lxrMap.remove("pic");
								}
								lxrMap.put("photoList", photoList);

								lxrList.add(lxrMap);
							}
						} else {
							tv_add_lxr.setText("");
						}

					} else {
						endDialog(false);
						endDialog(true);
					}
				}

			}

			@Override
			public boolean stop(int arg0) {
				// Forwards the stop code to baseHandler and returns false.
				baseHandler.sendEmptyMessage(arg0);
				return false;
			}
		});
	}

	/**
	 * Builds the create request. name_spec comes from goods_name_spec, else from name_spec, else
	 * from name and spec joined, e.g. name "X" and spec "10mg" give "X10mg". isFlag records
	 * whether at least one product was selected.
	 */
	private void createClient() {

		JSONArray jsArr = new JSONArray();
		boolean isFlag = false;
		for (int i = 0; i < goodslist.size(); i++) {
			if ("1".equals("" + goodslist.get(i).get("is_select"))) {
				JSONObject jsonObject = new JSONObject();
				try {

					jsonObject.put("goods_id", "" + goodslist.get(i).get("goods_id"));
					if (goodslist.get(i).containsKey("goods_name_spec")) {
						jsonObject.put("name_spec", "" + goodslist.get(i).get("goods_name_spec"));
					} else if (goodslist.get(i).containsKey("name_spec")) {
						jsonObject.put("name_spec", "" + goodslist.get(i).get("name_spec"));
					} else {
						jsonObject.put("name_spec", goodslist.get(i).get("name") + "" + goodslist.get(i).get("spec"));
					}

					jsArr.put(jsonObject);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				isFlag = true;
			}
		}
		// Unlike the title-bar check, this one needs a product marked is_select "1", not just a
		// non-empty list. It still applies only when the products row is visible.
		if (!isFlag) {
			if (findViewById(R.id.ll_goods).getVisibility() == View.VISIBLE) {
				ToastHelper.show(mContext, "请选择产品");
				return;
			}

		}

		if (map.size() == 0) {
			if (findViewById(R.id.ll_level).getVisibility() == View.VISIBLE) {
				ToastHelper.show(mContext, "请选择等级");
				return;
			}
		}
		// The dialog opens only after both checks pass, so an early return leaves no dialog open.
		showDialog(false, "");

		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("number", clientRow.get("number") + "");
		// Each entry overwrites "level", so with several entries the last one iterated is sent.
		for (String key : map.keySet()) {
			params.put("level", map.get(key) + "");
		}
		params.put("name", clientRow.get("name") + "");
		// Class 3 adds the receivable fields and contact JSON. Every other class is sent as "1".
		if ("3".equals(mClass)) {
			params.put("class", "3");
			params.put("receivable_day", ed_hkts.getText().toString());
			params.put("receivable_way", ed_hkfs.getText().toString());
			params.put("json|client_item", JsonUtil.lxrToJson(lxrList));
		} else {
			params.put("class", "1");
		}
		params.put("lat", clientRow.get("lat") + "");
		params.put("lng", clientRow.get("lng") + "");
		params.put("address", clientRow.get("address") + "");
		params.put("province_id", clientRow.get("province_id") + "");
		params.put("city_id", clientRow.get("city_id") + "");
		params.put("area_id", clientRow.get("area_id") + "");
		// The goods array is always sent, as "[]" when nothing is selected.
		params.put("json|client_goods", jsArr.toString());

		FastHttp.ajax(P2PSURL.RESOURCE_POOL_CLIENT_CREATE, params, new AjaxCallBack() {
			@Override
			public void callBack(ResponseEntity arg0) {
				endDialog(true);
				endDialog(false);
				if (arg0.getStatus() == 0) {
					HashMap<String, Object> doc = JsonUtil.parseJsonFinal(arg0.getContentAsString(), mContext);
					if ("0".equals(doc.get("status") + "")) {
						// On success the activity returns RESULT_OK and finishes only after the
						// user presses the dialog button. A failed transport status shows nothing.
						showCustomDialog("创建成功,正在等待审核中...", true);
						setButtonClick(new ButtonClick() {
							@Override
							public void onButtonClick(View v, int which) {
								setResult(RESULT_OK);
								finish();
							}
						});
					} else {
						ToastHelper.show(mContext, doc.get("msg") + "");
					}

				}
			}

			@Override
			public boolean stop(int arg0) {
				return false;
			}
		});

	}

	/**
	 * Picks the endpoint by mode. Class 3 with isEdit edits by client_id. Class 3 without isEdit
	 * uses the create endpoint with number and clientRow's class. Every other class edits by
	 * client_id and sends level. Class 3 never sends level, and no product-selection check is made
	 * here.
	 */
	private void editClient() {
		String uRL;
		HashMap<String, Object> params = new HashMap<String, Object>();

		if (findViewById(R.id.ll_level).getVisibility() == View.VISIBLE) {
			if (map.size() == 0) {
				ToastHelper.show(mContext, "请选择等级");
				return;
			}
		}
		if ("3".equals(mClass)) {
			if (isEdit) {
				uRL = P2PSURL.RESOURCE_POOL_CLIENT_EDIT;
				params.put("client_id", "" + clientRow.get("client_id"));
			} else {
				uRL = P2PSURL.RESOURCE_POOL_CLIENT_CREATE;
				params.put("number", clientRow.get("number") + "");
				params.put("class", clientRow.get("class") + "");
			}
			params.put("receivable_day", ed_hkts.getText().toString());
			params.put("receivable_way", ed_hkfs.getText().toString());
			params.put("json|client_item", JsonUtil.lxrToJson(lxrList));
		} else {
			uRL = P2PSURL.RESOURCE_POOL_CLIENT_EDIT;
			params.put("client_id", "" + clientRow.get("client_id"));
			for (String key : map.keySet()) {
				params.put("level", map.get(key) + "");
			}
		}

		// Selected products are serialised with the same name_spec fallback as createClient.
		JSONArray jsArr = new JSONArray();
		for (int i = 0; i < goodslist.size(); i++) {
			if ("1".equals("" + goodslist.get(i).get("is_select"))) {
				JSONObject jsonObject = new JSONObject();
				try {

					jsonObject.put("goods_id", "" + goodslist.get(i).get("goods_id"));
					if (goodslist.get(i).containsKey("goods_name_spec")) {
						jsonObject.put("name_spec", "" + goodslist.get(i).get("goods_name_spec"));
					} else if (goodslist.get(i).containsKey("name_spec")) {
						jsonObject.put("name_spec", "" + goodslist.get(i).get("name_spec"));
					} else {
						jsonObject.put("name_spec", goodslist.get(i).get("name") + "" + goodslist.get(i).get("spec"));
					}

					jsArr.put(jsonObject);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
		params.put("json|client_goods", jsArr.toString());

		FastHttp.ajax(uRL, params, new AjaxCallBack() {
			@Override
			public void callBack(ResponseEntity arg0) {
				endDialog(true);
				if (arg0.getStatus() == 0) {
					HashMap<String, Object> doc = JsonUtil.parseJsonFinal(arg0.getContentAsString(), mContext);
					if ("0".equals(doc.get("status") + "")) {
						// On success the activity finishes first and then shows the server's msg
						// as a toast.
						setResult(RESULT_OK);
						finish();
						ToastHelper.show(mContext, doc.get("msg") + "");
					} else {
						ToastHelper.show(mContext, doc.get("msg") + "");
					}
				}
			}

			@Override
			public boolean stop(int arg0) {
				return false;
			}
		});
	}

	/**
	 * Asks the goods endpoint for this client's products, with class "3" or "1". goodslist is
	 * replaced by only the items whose is_select is "1".
	 */
	private void initData() {
		String uRL;
		HashMap<String, Object> params = new HashMap<String, Object>();
		uRL = P2PSURL.RESOURCE_POOL_CLIENT_GOODS_EDIT;
		params.put("client_id", "" + clientRow.get("client_id"));
		if ("3".equals(mClass)) {
			params.put("class", "3");
		} else {
			params.put("class", "1");
		}
		FastHttp.ajax(uRL, params, new AjaxCallBack() {
			@Override
			public void callBack(ResponseEntity arg0) {
				endDialog(true);
				if (arg0.getStatus() != 0) {
					endDialog(true);
					NetErrorEndDialog(true);
				} else {
					HashMap<String, Object> doc = JsonUtil.parseJsonFinal(arg0.getContentAsString(), mContext);
					if ("0".equals(doc.get("status") + "")) {
						HashMap<String, Object> data = (HashMap<String, Object>) doc.get("data");
						ArrayList<HashMap<String, Object>> lists = (ArrayList<HashMap<String, Object>>) data.get("goodsList");
						goodslist.clear();
						for (int i = 0; i < lists.size(); i++) {
							if ("1".equals("" + lists.get(i).get("is_select"))) {
								goodslist.add(lists.get(i));
							}
						}
						// The label changes only when at least one product is selected, so an
						// empty result keeps whatever text was there.
						if (goodslist.size() > 0) {
							tv_good_name.setText("已选" + goodslist.size() + "个涉及产品");
						}

					}

				}
			}

			@Override
			public boolean stop(int arg0) {
				return false;
			}
		});
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		int viewId = v.getId();
		switch (viewId) {
		// Request code 514 returns the level, 314 the products and 33 the contacts. The current
		// state is passed along so the child screen can show it.
		case R.id.ll_level:
			// 等级
			Intent intent = new Intent(mContext, ResourceLevelActivity.class);
			intent.putExtra("map", map);
			intent.putExtra("client_type", client_type);
			startActivityForResult(intent, 514);
			break;
		case R.id.ll_goods:
			// 涉及产品
			Intent mIntent = new Intent(mContext, ResoursePharmacyGoodsActivity.class);
			mIntent.putExtra("client_id", "" + clientRow.get("client_id"));
			// For class 3, is_edit follows isEdit. Otherwise it is false when creating, together
			// with resource_client_id and isCreate, and true when editing.
			if ("3".equals(mClass)) {
				mIntent.putExtra("is_edit", isEdit);
			} else {

				if (isCreate) {
					mIntent.putExtra("is_edit", false);
					mIntent.putExtra("resource_client_id", resource_client_id);
					mIntent.putExtra("isCreate", isCreate);
				} else {
					mIntent.putExtra("is_edit", true);
				}

			}
			mIntent.putExtra("class", clientRow.get("class") + "");
			mIntent.putExtra("goodslist", goodslist);
			mIntent.putExtra("clientRow", clientRow);
			startActivityForResult(mIntent, 314);
			break;
		case R.id.tv_add_lxr:
			// 添加联系人

			Intent lxrIntent = new Intent(mContext, BusunessLxrActivity.class);
			lxrIntent.putExtra("lxrList", lxrList);
			startActivityForResult(lxrIntent, 33);

			break;

		default:

			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled child screen leaves all state as it was.
		if (RESULT_OK != resultCode)
			return;

		if (requestCode == 314) {
			// 涉及产品
			ArrayList<HashMap<String, Object>> list = (ArrayList<HashMap<String, Object>>) data.getSerializableExtra("list");
			// A missing or empty product list keeps the previous selection and label.
			if (list != null && list.size() > 0) {
				goodslist.clear();
				goodslist.addAll(list);
				tv_good_name.setText("已选" + goodslist.size() + "个涉及产品");

			}
		}
		if (requestCode == 514) {
			// 等级
			HashMap<String, Object> levelMap = (HashMap<String, Object>) data.getSerializableExtra("map");
			if (levelMap != null) {
				// Replaces the level map. The label shows the last key iterated, which for a
				// single-entry map is its only key.
				map.clear();
				map.putAll(levelMap);
				for (String key : levelMap.keySet()) {
					tv_level.setText(key);
				}

			}
		}

		if (requestCode == 33) {
			// 联系人
			ArrayList<HashMap<String, Object>> alists = (ArrayList<HashMap<String, Object>>) data.getSerializableExtra("lxrLists");
			// The condition comes down to "non-null and non-empty". Otherwise the contacts are
			// cleared and the label is emptied.
			if (alists != null && (alists == null || (alists != null && alists.size() != 0))) {
				tv_add_lxr.setText("您已添加" + alists.size() + "个联系人");
				lxrList.clear();
				lxrList.addAll(alists);
			} else {
				lxrList.clear();
				tv_add_lxr.setText("");
			}

		}
	}
}
