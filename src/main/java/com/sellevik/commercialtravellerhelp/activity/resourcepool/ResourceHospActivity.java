/*
 * Loads one hospital from the resource pool by the resource_client_id extra and shows its details,
 * goods, linked goods and departments with their doctors. initData posts the id and fills all
 * views from the response. The response's statement flags set position, and position decides what
 * btn_ok does: open the create/edit screen or refuse with a toast. After a save in that screen
 * returns OK, the data is reloaded and isRefrush is set, so leaving returns RESULT_OK to the
 * caller. Department rows in lv_ks share posi with the activity, and the selected row binds its
 * doctors into lv_doctor.
 */
package com.sellevik.commercialtravellerhelp.activity.resourcepool;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.common.internet.AjaxCallBack;
import com.common.internet.FastHttp;
import com.common.internet.ResponseEntity;
import com.sellevik.commercialtravellerhelp.BaseActivity;
import com.sellevik.commercialtravellerhelp.CtHelpApplication;
import com.sellevik.commercialtravellerhelp.R;
import com.sellevik.commercialtravellerhelp.activity.map.LocationMapActivity;
import com.sellevik.commercialtravellerhelp.activity.pharmacy.DoctorResourseAdapter;
import com.sellevik.commercialtravellerhelp.adapter.MyBaseAdapter;
import com.sellevik.commercialtravellerhelp.utils.JsonUtil;
import com.sellevik.commercialtravellerhelp.utils.P2PSURL;
import com.sellevik.commercialtravellerhelp.utils.Tools;
import com.sellevik.commercialtravellerhelp.view.MayScrollListView;
import com.sellevik.commercialtravellerhelp.view.ToastHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ResourceHospActivity extends BaseActivity {
	private TextView tv_client_name, tv_id, tv_hosp_level, tv_khxt, tv_wc,
			tv_address, tv_tel, tv_hop_numble;
	private LinearLayout ll_add_goods, ll_addview_goods, ll_hight, ll_hight1;

	/**
	 * The statement's status from the last load, used to choose the "display" extra when editing.
	 */
	private String status1;

	private MayScrollListView lv_doctor, lv_ks;
	private DoctorResourseAdapter adapter;

	private firstAdapter adapter1;
	/**
	 * Index of the selected department; it starts at 0, so the first department's doctors are
	 * shown until another row is tapped.
	 */
	private int posi;
	/**
	 * Set once an edit returns OK, so that back or button1 report RESULT_OK to the list screen.
	 */
	private boolean isRefrush;

	/**
	 * Action mode from the statement: 1 means link, 2 means editable, 3 means under review; it
	 * stays 0, or keeps its previous value, when no flag matches.
	 */
	private int position;
	private int height;
	/**
	 * The same map instance is passed to each DoctorResourseAdapter created for a selected
	 * department.
	 */
	private HashMap<String, Object> saveMap = new HashMap<>();
	private String resource_client_id;
	private HashMap<String, Object> clientRow;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_resource_hosp);
		setTitle("医院详情");
		hideRight();
		resource_client_id = getIntent()
				.getStringExtra("resource_client_id");
		tv_client_name = (TextView) findViewById(R.id.tv_client_name);
		tv_id = (TextView) findViewById(R.id.tv_id);
		tv_hosp_level = (TextView) findViewById(R.id.tv_hosp_level);
		tv_khxt = (TextView) findViewById(R.id.tv_khxt);
		tv_wc = (TextView) findViewById(R.id.tv_wc);
		tv_address = (TextView) findViewById(R.id.tv_address);
		tv_tel = (TextView) findViewById(R.id.tv_tel);
		ll_add_goods = (LinearLayout) findViewById(R.id.ll_add_goods);
		tv_hop_numble = (TextView) findViewById(R.id.tv_hop_numble);
		lv_doctor = (MayScrollListView) findViewById(R.id.lv_doctor);
		lv_ks = (MayScrollListView) findViewById(R.id.lv_ks);
		ll_hight = (LinearLayout) findViewById(R.id.ll_hight);
		// The activity itself handles these clicks in onClick below.
		findViewById(R.id.btn_ok).setOnClickListener(this);
		findViewById(R.id.img_address).setOnClickListener(this);
		ll_addview_goods = (LinearLayout) findViewById(R.id.ll_addview_goods);
		showDialog(true, "");

		initData();
	}

	private void initData() {
		HashMap<String, String> hashMap = new HashMap<String, String>();
		hashMap.put("resource_client_id", resource_client_id);
		FastHttp.ajax(P2PSURL.RESOURCE_POOL_CLIENT_DETAIL, hashMap,
				new AjaxCallBack() {

					@Override
					public void callBack(ResponseEntity r) {
						// Both dialog variants are closed because this runs for the first load and
						// for reloads after an edit.
						endDialog(true);
						endDialog(false);
						if (r.getStatus() != 0) {
							NetErrorEndDialog(true);
						} else {
							HashMap<String, Object> hashMap = JsonUtil
									.parseJsonFinal(r.getContentAsString(),
											ResourceHospActivity.this.mContext);
							String status = hashMap.get("status") + "";
							if ("0".equals(status)) {
								HashMap<String, Object> data = (HashMap<String, Object>) hashMap
										.get("data");
								ArrayList<HashMap<String, Object>> goodsList = (ArrayList<HashMap<String, Object>>) data
										.get("goodsList");
								// Missing lists are skipped, so rows from an earlier load stay on
								// screen.
								if (goodsList != null) {
									addViewGoodsList(goodsList);
								}
								ArrayList<HashMap<String, Object>> linkedGoodsList = (ArrayList<HashMap<String, Object>>) data
										.get("linkedGoodsList");
								if (linkedGoodsList != null) {
									addViewList(linkedGoodsList);
								}
								HashMap<String, Object> statement = (HashMap<String, Object>) data
										.get("statement");
								status1 = statement.get("status") + "";
								// The right button is hidden only when is_edit is not "1" and
								// is_link is "0"; otherwise the branch below sets its label.
								if ("1".equals(statement.get("is_edit") + "")) {
								} else {
									if ("0".equals(statement.get("is_link") + "")) {
										hideRight();
									}
								}
								// Example: is_edit "0" with is_link "2" shows "编辑" and sets
								// position 3, so btn_ok later only shows the under-review toast.
								if ("1".equals(statement.get("is_edit") + "")) {
									setRight("关联");
									position = 1;
								} else if ("1".equals(statement.get("is_link")
										+ "")
										|| "2".equals(statement.get("is_link")
												+ "")) {
									setRight("编辑");
									if ("1".equals(statement.get("is_link")
											+ "")) {
										position = 2;
									} else {
										position = 3;
									}
								}
								// 填充基础数据
								clientRow = (HashMap<String, Object>) data
										.get("clientRow");
								tv_client_name.setText(clientRow.get("name")
										+ "");
								// The develop section is hidden only when linked_count equals the
								// string "0".
								if ("0".equals(clientRow.get("linked_count"))) {
									findViewById(R.id.ll_develop).setVisibility(
											View.GONE);
								} else {
									findViewById(R.id.ll_develop)
											.setVisibility(View.VISIBLE);
								}
								tv_hosp_level.setText(clientRow.get("level")
										+ "");
								tv_id.setText(clientRow.get("number") + "");
								tv_tel.setText(clientRow.get("tel") + "");
								tv_address.setText(clientRow.get("address")
										+ "");
								// The sign radius is shown as "<N米", for example "<500米" when
								// sign_radius is 500.
								tv_wc.setText("<" + clientRow.get("sign_radius")
										+ "米");
								tv_khxt.setText("1".equals(clientRow
										.get("genre") + "") ? "正式" : "潜在");
								ArrayList<HashMap<String, Object>> departmentList = (ArrayList<HashMap<String, Object>>) data
										.get("departmentList");

								// The department count comes from the list size, or 0 when the
								// list is absent; the doctor count is the server's doctor_count.
								tv_hop_numble.setText("科室("
										+ (departmentList != null ? departmentList.size() : 0) + ")"
										+ "/"
										+ "医生("
										+ clientRow.get("doctor_count") + ")");
								if (departmentList != null) {
									addView(departmentList);
								}

							} else {
								ToastHelper.show(
										ResourceHospActivity.this.mContext,
										hashMap.get("msg") + "");
							}

						}
					}

					@Override
					public boolean stop(int tag) {
						return false;
					}
				});

	}

	private void addViewList(ArrayList<HashMap<String, Object>> linkedGoodsList) {
		// Old rows are removed first so that a reload after an edit does not duplicate them.
		ll_addview_goods.removeAllViews();
		for (int i = 0; i < linkedGoodsList.size(); i++) {
			HashMap<String, Object> hashMap2 = linkedGoodsList.get(i);
			View view = View.inflate(mContext, R.layout.item_resourse_goods,
					null);
			TextView goodsName = (TextView) view
					.findViewById(R.id.tv_goods_name);
			ImageView img_relation = (ImageView) view
					.findViewById(R.id.img_relation);
			goodsName.setText(hashMap2.get("name") + " " + hashMap2.get("spec"));
			String role_id = CtHelpApplication.getInstance().getUserInfo()
					.getRole_id();
			// The relation icon appears only on goods whose charge_role_id matches the logged-in
			// user's role_id.
			if (role_id.equals(hashMap2.get("charge_role_id") + "")) {
				img_relation.setVisibility(View.VISIBLE);
			} else {
				img_relation.setVisibility(View.GONE);
			}
			ll_addview_goods.addView(view);
		}

	}

	@Override
	public void onBackPressed() {
		// Back reports RESULT_OK only after a successful edit, which makes PoolActivity reload its
		// list.
		if (isRefrush) {
			setResult(RESULT_OK);
		}
		finish();
		overridePendingTransition(0, R.anim.base_slide_right_out);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_ok:
			// Mode 1 opens the create screen with clientRow; mode 2 opens it in edit mode; every
			// other mode only shows the review toast.
			if (position == 1) {
				Intent intent = new Intent(mContext,
						ResourseHospCreateActivity.class);
				intent.putExtra("clientRow", clientRow);
				startActivityForResult(intent, 314);
			} else if (position == 2) {
				Intent intent = new Intent(mContext,
						ResourseHospCreateActivity.class);
				intent.putExtra("clientRow", clientRow);
				// A statement status of "3" is passed on as display "3"; any other status becomes
				// "2".
				if ("3".equals(status1)) {
					intent.putExtra("display", "3");
				} else {
					intent.putExtra("display", "2");
				}
				intent.putExtra("is_edit", true);
				startActivityForResult(intent, 314);
			} else {
				ToastHelper.show(mContext, "终端审核中,无法编辑");
			}
			break;
		// Behaves the same as onBackPressed.
		case R.id.button1:
			if (isRefrush) {
				setResult(RESULT_OK);
			}
			finish();
			overridePendingTransition(0, R.anim.base_slide_right_out);
			break;
		case R.id.img_address:
			// Ignored until the first load has filled clientRow.
			if (clientRow == null) {
				break;
			}
			if (Tools.isNull(clientRow.get("lat") + "")
					|| Tools.isNull(clientRow.get("lng") + "")) {
				ToastHelper.show(mContext, "没有坐标");
			} else {
				Intent intent = new Intent(mActivity, LocationMapActivity.class);
				intent.putExtra("address", clientRow.get("name") + "");
				intent.putExtra("lat", clientRow.get("lat") + "");
				intent.putExtra("lng", clientRow.get("lng") + "");
				intent.putExtra("location", clientRow.get("name") + "");
				intent.putExtra("isTask", false);
				mActivity.startActivity(intent);
			}
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (RESULT_OK != resultCode) {
			return;
		}
		// A save in ResourseHospCreateActivity reloads this screen and marks the result to pass
		// back.
		if (requestCode == 314) {
			isRefrush = true;
			initData();
		}

	}

	private void addView(ArrayList<HashMap<String, Object>> departmentList) {
		// A new adapter is built on each load, so the department list always reflects the latest
		// response.
		adapter1 = new firstAdapter(mContext, departmentList);
		lv_ks.setAdapter(adapter1);
	}

	private void addViewGoodsList(
			ArrayList<HashMap<String, Object>> goodsList) {
		ll_add_goods.removeAllViews();

		for (int i = 0; i < goodsList.size(); i++) {
			View view = View.inflate(mContext, R.layout.item_goods_resourse,
					null);
			TextView goodsName = (TextView) view
					.findViewById(R.id.tv_goods_name);
			TextView level = (TextView) view.findViewById(R.id.tv_level);
			// Each row starts as "name+spec : " in the default color. When client_level is
			// present, it is appended in black; for example, level "3" shows as "3级".
			goodsName.setText("" + goodsList.get(i).get("name")
					+ goodsList.get(i).get("spec") + " : ");
			// "其他" and "其它" are shown as they are, and any other level gets the "级" suffix.
			if (!Tools.isNull(goodsList.get(i).get("client_level") + "")) {
				if ("其他".equals(goodsList.get(i).get("client_level") + "")) {
					goodsName.setText(Html.fromHtml("" + goodsList.get(i)
							.get("name")
							+ goodsList.get(i).get("spec")
							+ " : <font color='black'>"
							+ goodsList.get(i).get("client_level") + "</font>"));
				} else if ("其它".equals(goodsList.get(i).get("client_level")
						+ "")) {
					goodsName.setText(Html.fromHtml("" + goodsList.get(i)
							.get("name")
							+ goodsList.get(i).get("spec")
							+ " : <font color='black'>"
							+ goodsList.get(i).get("client_level") + "</font>"));
				} else {
					goodsName.setText(Html.fromHtml("" + goodsList.get(i)
							.get("name")
							+ goodsList.get(i).get("spec")
							+ " : <font color='black'>"
							+ goodsList.get(i).get("client_level") + "级</font>"));
				}
			}
			ll_add_goods.addView(view);
		}
	}

	/**
	 * Department list adapter: each row shows a department name and its doctor count. Tapping a
	 * row makes it the selected one and rebinds lv_doctor with that department's doctors.
	 */
	class firstAdapter extends
			MyBaseAdapter<HashMap<String, Object>> {

		public firstAdapter(Context mContext,
				List<HashMap<String, Object>> data) {
			super(mContext, data);

		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			// Recycled rows are reused, so every field and the click listener are set again below
			// for the current position.
			if (convertView == null) {
				convertView = View.inflate(mContext, R.layout.item_add_doctor,
						null);
			}
			TextView tv_doc = (TextView) convertView.findViewById(R.id.tv_name);
			TextView tv_numble = (TextView) convertView
					.findViewById(R.id.tv_numble);
			LinearLayout ll_set = (LinearLayout) convertView
					.findViewById(R.id.ll_set);
			ArrayList<HashMap<String, Object>> doctor_list = (ArrayList<HashMap<String, Object>>) data
					.get(position).get("doctor_list");

			if (doctor_list != null) {
				tv_numble.setText("(" + doctor_list.size() + "位医生)");
			}

			// Drawing the selected row also creates a fresh doctor adapter for lv_doctor, so this
			// can happen on each redraw of that row.
			if (posi == position) {
				ll_set.setBackgroundColor(mContext.getResources().getColor(
						R.color.white));
				adapter = new DoctorResourseAdapter(doctor_list, true,
						ResourceHospActivity.this, saveMap);
				lv_doctor.setAdapter(adapter);
			} else {
				ll_set.setBackgroundColor(mContext.getResources().getColor(
						R.color.white1));
			}
			tv_doc.setText(data.get(position).get("department_name") + "");
			// A tap stores this row as posi and redraws the list, so the new selection is
			// highlighted and its doctors are loaded by the branch above.
			ll_set.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					posi = position;
					firstAdapter.this.notifyDataSetChanged();
				}
			});

			return convertView;
		}
	}
}
