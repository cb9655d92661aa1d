/*
 * Loads one client's goods record for a given year and month and shows one row per doctor, where
 * the user enters today's value and picks diseases and medication routes, then saves every row in
 * one request. onCreate starts three independent requests. The disease list and the
 * medication-route list fill shared lists that feed the two picker dialogs. The detail request
 * fills the header and builds the rows through addView. Each row's edit box, selection maps and
 * ids sit at the same index in parallel lists, which saveData walks to validate and build the
 * JSON; a successful save reloads the detail and makes leaving return RESULT_OK.
 */
package com.sellevik.commercialtravellerhelp.activity.terminallog;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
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
import com.sellevik.commercialtravellerhelp.adapter.ValueAdapter;
import com.sellevik.commercialtravellerhelp.adapter.ValueReuteAdapter;
import com.sellevik.commercialtravellerhelp.utils.JsonUtil;
import com.sellevik.commercialtravellerhelp.utils.P2PSURL;
import com.sellevik.commercialtravellerhelp.utils.Tools;
import com.sellevik.commercialtravellerhelp.utils.Utility;
import com.sellevik.commercialtravellerhelp.view.ToastHelper;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * @description 每天估量value
 */
public class TerminalDayValueActivity extends BaseActivity {

	/**
	 * Request parameters read from the launching Intent in initView; initView must run before
	 * initData, which sends them.
	 */
	private String clientId, goodId, year, month;

	private TextView tv_hospital_name, tv_time, tv_value, tv_good_name;
	private LinearLayout ll_addview;

	/**
	 * Filled by the DISEASE_LIST request and offered as choices by the disease dialog.
	 */
	private ArrayList<HashMap<String, Object>> diseaseLists = new ArrayList<HashMap<String, Object>>();
	/**
	 * Filled by the MEDICATION_ROUTE_LIST request and offered as choices by the route dialog.
	 */
	private ArrayList<HashMap<String, Object>> medicationRouteLists = new ArrayList<HashMap<String, Object>>();
	/**
	 * Read once, when the activity object is built, from the application's stored user info, and
	 * sent as target_role_id with both the detail and the save request.
	 */
	private String target_rold_id = CtHelpApplication.getInstance().getUserInfo().getRole_id();
	// 上报value的文本框list
	private ArrayList<EditText> SaveEdList = new ArrayList<EditText>();
	// 相关病种的list
	private ArrayList<HashMap<String, Object>> SaveDiseaseList = new ArrayList<HashMap<String, Object>>();
	// 用药途径的list
	private ArrayList<HashMap<String, Object>> SaveRouteList = new ArrayList<HashMap<String, Object>>();
	// estimand_month_id集合
	private ArrayList<String> SaveEstimandmonthidList = new ArrayList<String>();
	// estimand_day_id集合
	private ArrayList<String> SaveEstimanddayidList = new ArrayList<String>();
	// doctor_id
	private ArrayList<String> SaveDoctorIdList = new ArrayList<String>();
	// doctorname
	private ArrayList<String> SaveDoctorNameList = new ArrayList<String>();
	/**
	 * Set only after a successful save; the back button and button1 then finish with RESULT_OK so
	 * the caller can tell that data changed.
	 */
	private boolean isRefulsh = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_terminal_day_value);
		// initView comes first because it reads the Intent extras and finds the views that the
		// request callbacks write to.
		initView();
		// The three requests run asynchronously and may finish in any order; each picker dialog
		// reads its shared list at the moment it is opened.
		initdiseaseData();
		initmedicationData();
		showDialog(true, "");
		initData();
	}

	/**
	 * 
	 * @method 相关病种接口
	 */
	private void initmedicationData() {
		// Fetches the disease catalogue with no parameters; on success the shared list is replaced
		// wholesale, not merged.
		HashMap<String, String> dataMap = new HashMap<String, String>();
		FastHttp.ajax(P2PSURL.DISEASE_LIST, dataMap, new AjaxCallBack() {

			@Override
			public void callBack(ResponseEntity ar) {
				// Every callback closes both progress dialogs first, whatever the outcome.
				endDialog(false);
				endDialog(true);
				if (ar.getStatus() == 0) {
					HashMap<String, Object> map = JsonUtil.parseJsonFinal(ar.getContentAsString(), mContext);
					if ("0".equals(map.get("status") + "")) {
						HashMap<String, Object> data = (HashMap<String, Object>) map.get("data");
						// A missing data object leaves the previous list as it was.
						if (data == null) {
							return;
						}
						diseaseLists.clear();
						ArrayList<HashMap<String, Object>> diseaseList = (ArrayList<HashMap<String, Object>>) data
								.get("diseaseList");
						diseaseLists.addAll(diseaseList);
					} else {
						// A non-zero JSON status shows the server message.
						ToastHelper.show(mContext, map.get("msg") + "");
					}
				} else {
					// Any non-zero transport status is handled as a network error rather than
					// parsed.
					NetErrorEndDialog(true);
				}
			}

			@Override
			public boolean stop(int tag) {
				// Forwards the tag to baseHandler as an empty message and returns false, as every
				// request callback here does.
				baseHandler.sendEmptyMessage(tag);
				return false;
			}
		});
	}

	/**
	 * 
	 * @method 用药途径接口
	 */
	private void initdiseaseData() {
		// Fetches the medication-route catalogue into medicationRouteLists, which the route dialog
		// later offers.
		HashMap<String, String> dataMap = new HashMap<String, String>();
		FastHttp.ajax(P2PSURL.MEDICATION_ROUTE_LIST, dataMap, new AjaxCallBack() {

			@Override
			public void callBack(ResponseEntity ar) {
				endDialog(false);
				endDialog(true);
				if (ar.getStatus() == 0) {
					HashMap<String, Object> map = JsonUtil.parseJsonFinal(ar.getContentAsString(), mContext);
					if ("0".equals(map.get("status") + "")) {
						HashMap<String, Object> data = (HashMap<String, Object>) map.get("data");
						if (data == null) {
							return;
						}
						medicationRouteLists.clear();
						ArrayList<HashMap<String, Object>> diseaseList = (ArrayList<HashMap<String, Object>>) data
								.get("medicationRouteList");
						medicationRouteLists.addAll(diseaseList);
					} else {
						// Shows the server message on a non-zero JSON status, the same way the
						// other list loader does.
						ToastHelper.show(mContext, map.get("msg") + "");
					}
				} else {
					NetErrorEndDialog(true);
				}
			}

			@Override
			public boolean stop(int tag) {
				baseHandler.sendEmptyMessage(tag);
				return false;
			}
		});
	}

	/**
	 * 
	 * @method 上报taskdetail接口
	 */
	private void initData() {
		// initData is also rerun after a successful save, so it must rebuild everything it shows.
		HashMap<String, String> dataMap = new HashMap<String, String>();
		dataMap.put("client_id", clientId);
		dataMap.put("goods_id", goodId);
		dataMap.put("year", year);
		// The month is sent under the key dot|month, the same key the save request uses.
		dataMap.put("dot|month", month);
		dataMap.put("target_role_id", target_rold_id);
		FastHttp.ajax(P2PSURL.DAY_DETAIL, dataMap, new AjaxCallBack() {

			@Override
			public void callBack(ResponseEntity ar) {
				endDialog(false);
				endDialog(true);
				if (ar.getStatus() == 0) {
					HashMap<String, Object> map = JsonUtil.parseJsonFinal(ar.getContentAsString(), mContext);
					if ("0".equals(map.get("status") + "")) {
						HashMap<String, Object> data = (HashMap<String, Object>) map.get("data");
						if (data == null) {
							return;
						}
						HashMap<String, Object> clientRow = (HashMap<String, Object>) data.get("clientRow");
						HashMap<String, Object> statement = (HashMap<String, Object>) data.get("statement");
						HashMap<String, Object> goodsRow = (HashMap<String, Object>) data.get("goodsRow");
						tv_hospital_name.setText(clientRow.get("name") + "");
						tv_time.setText(statement.get("date") + "");
						tv_good_name.setText(goodsRow.get("name_spec") + " " + "(单位 :" + goodsRow.get("min_unit") + ")");
						ArrayList<HashMap<String, Object>> doctorList = (ArrayList<HashMap<String, Object>>) data
								.get("doctorList");
						// addView replaces all rows, so a reload after saving shows the server's
						// current values.
						addView(doctorList);
					} else {
						ToastHelper.show(mContext, map.get("msg") + "");
					}
				} else {
					NetErrorEndDialog(true);
				}
			}

			@Override
			public boolean stop(int tag) {
				baseHandler.sendEmptyMessage(tag);
				return false;
			}
		});
	}

	/**
	 * 
	 * @method 动态加载item
	 */
	private void addView(ArrayList<HashMap<String, Object>> doctorList) {
		// Clears the views and all seven parallel lists first so that index i in every list again
		// refers to the i-th doctor; without this a reload would append a second set and saveData
		// would pair the wrong rows.
		ll_addview.removeAllViews();
		SaveEdList.clear();
		SaveDiseaseList.clear();
		SaveRouteList.clear();
		SaveEstimandmonthidList.clear();
		SaveEstimanddayidList.clear();
		SaveDoctorIdList.clear();
		SaveDoctorNameList.clear();
		for (int i = 0; i < doctorList.size(); i++) {
			HashMap<String, Object> item = doctorList.get(i);
			View view = View.inflate(this, R.layout.item_value_day, null);
			TextView tv_name = (TextView) view.findViewById(R.id.tv_name);
			TextView tv_position = (TextView) view.findViewById(R.id.tv_position);
			TextView tv_all_value = (TextView) view.findViewById(R.id.tv_all_value);
			final EditText ed_hint = (EditText) view.findViewById(R.id.ed_hint);
			final TextView tv_ill = (TextView) view.findViewById(R.id.tv_ill);
			final ImageView img_show = (ImageView) view.findViewById(R.id.img_show);
			tv_name.setText(item.get("realname") + "");
			tv_position.setText(item.get("department_name") + "");
			SaveDoctorNameList.add(item.get("realname") + "");
			// When Tools.isNull reports the month total empty, a dash is shown instead.
			if (Tools.isNull(item.get("value_month") + "")) {
				tv_all_value.setText("-");
			} else {
				tv_all_value.setText(item.get("value_month") + "");
			}
			ed_hint.setText(item.get("value") + "");
			SaveEdList.add(ed_hint);
			// The row's two maps are captured by the click listener and also stored in the Save
			// lists, so selections made in the dialogs land in the same objects saveData later
			// reads.
			final HashMap<String, Object> medicationRouteHashmap = new HashMap<String, Object>();
			SaveRouteList.add(medicationRouteHashmap);
			final HashMap<String, Object> diseaseHashmap = new HashMap<String, Object>();
			SaveDiseaseList.add(diseaseHashmap);
			ArrayList<HashMap<String, Object>> medicationRouteList = (ArrayList<HashMap<String, Object>>) item
					.get("medicationRouteList");
			// Maps use the id as key and the name as value; duplicate ids collapse to one entry.
			for (int j = 0; j < medicationRouteList.size(); j++) {
				medicationRouteHashmap.put(medicationRouteList.get(j).get("medication_route_id") + "",
						medicationRouteList.get(j).get("name") + "");
			}
			ArrayList<HashMap<String, Object>> diseaseList = (ArrayList<HashMap<String, Object>>) item.get("diseaseList");
			for (int j = 0; j < diseaseList.size(); j++) {
				diseaseHashmap.put(diseaseList.get(j).get("disease_id") + "", diseaseList.get(j).get("name") + "");
			}
			// The summary is disease names joined by "/", then ";", then route names joined by
			// "/". For example, diseases X and Y with route Z give "X/Y;Z", while diseases with no
			// routes leave "X/Y;". Order follows HashMap iteration, not server order.
			String setText = "";
			for (String key : diseaseHashmap.keySet()) {
				setText += diseaseHashmap.get(key) + "/";
			}
			if (setText.endsWith("/")) {
				setText = setText.substring(0, setText.length() - 1) + ";";
			}
			for (String key : medicationRouteHashmap.keySet()) {
				setText += medicationRouteHashmap.get(key) + "/";
			}
			if (setText.endsWith("/")) {
				setText = setText.substring(0, setText.length() - 1);
			}
			tv_ill.setText(setText);

			// The image is shown only when the summary is blank, as when both maps are empty.
			if (!Tools.isNull(tv_ill.getText().toString())) {
				img_show.setVisibility(View.GONE);
			} else {
				img_show.setVisibility(View.VISIBLE);
			}

			SaveEstimandmonthidList.add(item.get("estimand_month_id") + "");
			SaveEstimanddayidList.add(item.get("estimand_day_id") + "");
			SaveDoctorIdList.add(item.get("doctor_id") + "");
			// Only rows whose is_write is "1" get the picker click and an enabled edit box; other
			// rows still enter the lists, keeping ids index-aligned, and their value is sent if
			// the box holds text.
			if ("1".equals(item.get("is_write") + "")) {
				view.findViewById(R.id.ll_ill_click).setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						showDialog(diseaseLists, diseaseHashmap, tv_ill, img_show, medicationRouteHashmap);
					}
				});
				ed_hint.setEnabled(true);
				ed_hint.setBackgroundResource(R.drawable.button_gray);
			} else {
				ed_hint.setEnabled(false);
				ed_hint.setBackgroundResource(R.drawable.button_trans);
			}
			ll_addview.addView(view);
		}
	}

	private void initView() {
		setTitle("估量自报");
		setRight("保存");
		clientId = getIntent().getStringExtra("clientId");
		goodId = getIntent().getStringExtra("goodId");
		year = getIntent().getStringExtra("year");
		month = getIntent().getStringExtra("month");
		tv_hospital_name = (TextView) findViewById(R.id.tv_hospital_name);
		tv_time = (TextView) findViewById(R.id.tv_time);
		tv_value = (TextView) findViewById(R.id.tv_value);
		tv_value.setText(month + "月累计");
		tv_good_name = (TextView) findViewById(R.id.tv_goods_name);
		ll_addview = (LinearLayout) findViewById(R.id.ll_addview);
		findViewById(R.id.btn_ok).setOnClickListener(this);
		findViewById(R.id.button1).setOnClickListener(this);
	}

	/**
	 * 
	 * @method 病种dialog
	 */
	private void showDialog(final ArrayList<HashMap<String, Object>> subList, final HashMap<String, Object> diseaseHashmap, final TextView tv_ill, final ImageView img_show, final HashMap<String, Object> medicationRouteHashmap) {
		// Overloads BaseActivity's showDialog(boolean, String); this one picks diseases for a
		// single row.
		final Dialog dialog = new Dialog(mContext, R.style.dialog);
		WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
		// Width is the screen width minus 40dp; height is fixed at 300dp.
		lp.width = Utility.getsW(mActivity) - Utility.dp2px(mContext, 40);
		lp.height = Utility.dp2px(mContext, 300);
		dialog.getWindow().setAttributes(lp);
		View view = getLayoutInflater().inflate(R.layout.dialog_task_value, null);
		ListView lv_value = (ListView) view.findViewById(R.id.lv_value);
		// Copy taken before the adapter gets the live map, so Cancel can restore the row's disease
		// choice as it was when the dialog opened.
		final HashMap<String, Object> TempdiseaseHashmap = new HashMap<String, Object>();
		TempdiseaseHashmap.putAll(diseaseHashmap);
		lv_value.setAdapter(new ValueAdapter(subList, diseaseHashmap));
		dialog.setCanceledOnTouchOutside(false);
		view.findViewById(R.id.btn_submit).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Submit needs at least one disease; it then opens the route dialog, and the row's
				// summary is rebuilt only when that dialog is submitted.
				if (diseaseHashmap.size() == 0) {
					ToastHelper.show(mActivity, "请选择病种");
				} else {
					showDialogRoute(medicationRouteLists, medicationRouteHashmap, tv_ill, img_show, diseaseHashmap);
					dialog.dismiss();
				}
			}
		});
		view.findViewById(R.id.btn_cancal).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				diseaseHashmap.clear();
				diseaseHashmap.putAll(TempdiseaseHashmap);
				dialog.dismiss();
			}
		});
		dialog.setContentView(view);
		// Avoids attaching a dialog window to an activity that is already going away.
		if (!isFinishing()) {
			dialog.show();
		}

	}

	/**
	 * 
	 * @method 用药途径dialog
	 */
	private void showDialogRoute(final ArrayList<HashMap<String, Object>> subList, final HashMap<String, Object> medicationRouteHashmap, final TextView tv_ill, final ImageView img_show, final HashMap<String, Object> diseaseHashmap) {
		// Width matches the disease dialog; height is left to the style and content.
		final Dialog dialog = new Dialog(mContext, R.style.dialog);
		WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
		lp.width = Utility.getsW(mActivity) - Utility.dp2px(mContext, 40);
		dialog.getWindow().setAttributes(lp);
		View view = getLayoutInflater().inflate(R.layout.dialog_task_value_route, null);
		dialog.setCanceledOnTouchOutside(false);
		ListView lv_value = (ListView) view.findViewById(R.id.lv_value);
		// Cancelling here restores only the routes; diseases confirmed in the previous dialog stay
		// in the row's map while the summary text keeps its old value.
		final HashMap<String, Object> TempdiseaseHashmap = new HashMap<String, Object>();
		TempdiseaseHashmap.putAll(medicationRouteHashmap);
		lv_value.setAdapter(new ValueReuteAdapter(subList, medicationRouteHashmap));
		view.findViewById(R.id.btn_submit).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Builds the summary in the same format as addView, then rejects an empty route
				// choice before touching tv_ill.
				String setText = "";
				for (String key : diseaseHashmap.keySet()) {
					setText += diseaseHashmap.get(key) + "/";
				}
				if (setText.endsWith("/")) {
					setText = setText.substring(0, setText.length() - 1) + ";";
				}
				if (medicationRouteHashmap.size() == 0) {
					ToastHelper.show(mActivity, "请选择用药途径");
					return;
				}
				for (String key : medicationRouteHashmap.keySet()) {
					setText += medicationRouteHashmap.get(key) + "/";
				}
				if (setText.endsWith("/")) {
					setText = setText.substring(0, setText.length() - 1);
				}
				tv_ill.setText(setText);
				if (!Tools.isNull(tv_ill.getText().toString())) {
					img_show.setVisibility(View.GONE);
				} else {
					img_show.setVisibility(View.VISIBLE);
				}
				dialog.dismiss();
			}
		});
		view.findViewById(R.id.btn_cancal).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				medicationRouteHashmap.clear();
				medicationRouteHashmap.putAll(TempdiseaseHashmap);
				dialog.dismiss();
			}
		});
		dialog.setContentView(view);
		if (!isFinishing()) {
			dialog.show();
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_ok:
			// Taps that Utility.isFastDoubleClick(1000) flags are ignored so one press cannot
			// start two saves.
			if (Utility.isFastDoubleClick(1000))
				return;
			saveData();
			break;
		case R.id.button1:
			// onBackPressed repeats this logic, so both exits report a save the same way.
			if (isRefulsh) {
				Intent intent = new Intent();
				setResult(RESULT_OK, intent);
				finish();
			} else {
				finish();
			}
			break;
		}
	}

	@Override
	public void onBackPressed() {
		if (isRefulsh) {
			Intent intent = new Intent();
			setResult(RESULT_OK, intent);
			finish();
		} else {
			finish();
		}
	}

	/**
	 * 
	 * @method 保存data
	 */
	private void saveData() {
		// The first pass collects doctors who have a value but neither a disease nor a route; a
		// row with only one of the two passes.
		boolean isLeaveSpace = false;
		boolean isLeaveSpace2 = false;
		String tempName = "";
		String tempName2 = "";
		for (int i = 0; i < SaveEdList.size(); i++) {
			if (!Tools.isNull(SaveEdList.get(i).getText().toString())) {
				if (SaveDiseaseList.get(i).size() == 0 && SaveRouteList.get(i).size() == 0) {
					isLeaveSpace = true;
					tempName += SaveDoctorNameList.get(i) + "/";
				}
			}
		}
		// The second pass collects doctors with both diseases and routes chosen but an empty
		// value. Rows with no value and no choices pass both checks and are simply not sent.
		for (int i = 0; i < SaveEdList.size(); i++) {
			if (SaveDiseaseList.get(i).size() != 0 && SaveRouteList.get(i).size() != 0) {
				if (Tools.isNull(SaveEdList.get(i).getText().toString())) {
					isLeaveSpace2 = true;
					tempName2 += SaveDoctorNameList.get(i) + "/";
				}
			}
		}
		// Saving goes ahead only when both name strings are empty, that is, when neither pass
		// found a row; each name is appended with "/", so a set flag always comes with a non-empty
		// string.
		if (Tools.isNull(tempName) && Tools.isNull(tempName2)) {
			showDialog(true, "保存中...");
			JSONArray jsonArray = new JSONArray();
			for (int i = 0; i < SaveEdList.size(); i++) {
				// Only rows with a value go into the array.
				if (!Tools.isNull(SaveEdList.get(i).getText().toString())) {
					JSONObject jsonObject = new JSONObject();
					try {
						jsonObject.put("estimand_month_id", SaveEstimandmonthidList.get(i));
						jsonObject.put("estimand_day_id", SaveEstimanddayidList.get(i));
						jsonObject.put("doctor_id", SaveDoctorIdList.get(i));
						jsonObject.put("value", SaveEdList.get(i).getText().toString());
						// 病种
						HashMap<String, Object> diseaseHashmap = SaveDiseaseList.get(i);
						JSONArray jsonDiseaseArray = new JSONArray();
						// Only the map keys, the ids, are sent; the names serve only the on-screen
						// summary.
						for (String key : diseaseHashmap.keySet()) {
							JSONObject dataObject = new JSONObject();
							dataObject.put("disease_id", key);
							jsonDiseaseArray.put(dataObject);
						}
						JSONArray jsonRouteArray = new JSONArray();
						HashMap<String, Object> medicationRouteHashmap = SaveRouteList.get(i);
						for (String key : medicationRouteHashmap.keySet()) {
							JSONObject dataObject = new JSONObject();
							dataObject.put("medication_route_id", key);
							jsonRouteArray.put(dataObject);
						}
						jsonObject.put("diseaseList", jsonDiseaseArray);
						jsonObject.put("medicationRouteList", jsonRouteArray);
						jsonArray.put(jsonObject);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
			HashMap<String, String> dataMap = new HashMap<String, String>();
			dataMap.put("client_id", clientId);
			dataMap.put("goods_id", goodId);
			dataMap.put("year", year);
			dataMap.put("dot|month", month);
			dataMap.put("target_role_id", target_rold_id);
			// The whole array goes as one string under json|doctor, alongside the same identifying
			// parameters initData sends.
			dataMap.put("json|doctor", jsonArray.toString());
			FastHttp.ajax(P2PSURL.DAY_SAVE, dataMap, new AjaxCallBack() {

				@Override
				public void callBack(ResponseEntity ar) {
					endDialog(false);
					endDialog(true);
					if (ar.getStatus() == 0) {
						HashMap<String, Object> map = JsonUtil.parseJsonFinal(ar.getContentAsString(), mContext);
						if ("0".equals(map.get("status") + "")) {
							// Marks the activity so that leaving returns RESULT_OK, then reloads
							// the detail, which rebuilds the rows and lists from the server.
							isRefulsh = true;
							showDialog(true, "");
							initData();
						} else {
							ToastHelper.show(mContext, map.get("msg") + "");
						}
					} else {
						NetErrorEndDialog(true);
					}
				}

				@Override
				public boolean stop(int tag) {
					baseHandler.sendEmptyMessage(tag);
					return false;
				}
			});
		} else {
			// Example: doctor A has a value but no choices and doctor B has choices but no value;
			// both flags are set, giving "请选择 A 用药的病种及用药途径", a newline, then "请填写 B 今日上报量". The
			// trailing "/" is stripped from each name list first.
			if (isLeaveSpace && !isLeaveSpace2) {
				tempName = tempName.endsWith("/") ? tempName.substring(0, tempName.length() - 1) : tempName;
				ToastHelper.show(this, "请选择 " + tempName + " 用药的病种及用药途径");
			} else if (!isLeaveSpace && isLeaveSpace2) {
				tempName2 = tempName2.endsWith("/") ? tempName2.substring(0, tempName2.length() - 1) : tempName2;
				ToastHelper.show(this, "请填写 " + tempName2 + " 今日上报量");
			} else if (isLeaveSpace && isLeaveSpace2) {
				tempName = tempName.endsWith("/") ? tempName.substring(0, tempName.length() - 1) : tempName;
				tempName2 = tempName2.endsWith("/") ? tempName2.substring(0, tempName2.length() - 1) : tempName2;
				ToastHelper.show(this, "请选择 " + tempName + " 用药的病种及用药途径" + "\n" + "请填写 " + tempName2 + " 今日上报量");
			}
		}
	}
}
