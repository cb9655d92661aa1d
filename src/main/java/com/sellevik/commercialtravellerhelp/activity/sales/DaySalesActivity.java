/*
 * Shows and submits one day's sales report for the doctor and goods whose ids arrive in the
 * launching Intent. onCreate builds the views, then starts three requests whose answers may come
 * back in any order: two fill the option lists for the medication-route and disease pickers, and
 * one loads the doctor row, the saved day row and the platinum choices that prefill the form.
 * Chosen routes and diseases are kept in id-to-name maps; the pickers edit these maps and saveData
 * turns them into JSON arrays, while the rounds-day and platinum choices each keep a single-entry
 * map. Longer text fields are edited in InputGtsyActivity and come back through onActivityResult
 * by request code, and a successful save finishes with RESULT_OK.
 */
package com.sellevik.commercialtravellerhelp.activity.sales;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.common.internet.AjaxCallBack;
import com.common.internet.FastHttp;
import com.common.internet.ResponseEntity;
import com.sellevik.commercialtravellerhelp.BaseActivity;
import com.sellevik.commercialtravellerhelp.R;
import com.sellevik.commercialtravellerhelp.activity.visit.InputGtsyActivity;
import com.sellevik.commercialtravellerhelp.adapter.ValueAdapter;
import com.sellevik.commercialtravellerhelp.adapter.ValueReuteAdapter;
import com.sellevik.commercialtravellerhelp.adapter.WeekAdapter;
import com.sellevik.commercialtravellerhelp.utils.JsonUtil;
import com.sellevik.commercialtravellerhelp.utils.P2PSURL;
import com.sellevik.commercialtravellerhelp.utils.Tools;
import com.sellevik.commercialtravellerhelp.utils.Utility;
import com.sellevik.commercialtravellerhelp.view.MarqueeText;
import com.sellevik.commercialtravellerhelp.view.ToastHelper;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 上报每日销量
 */
public class DaySalesActivity extends BaseActivity {

	private TextView tv_dcf; // 查房周期
	private EditText ed_fgcws;// 非公床位数
	private EditText ed_ssl; // 诗赛乐
	private EditText ed_hll;// 瑞海乐
	private TextView tv_gzzd; // 关注重点
	private EditText ed_brch; // 病人出院
	private TextView tv_zdqk; // 指定情况
	private TextView tv_jrzd; // 今日重点
	private String goods_id;
	/**
	 * Choices for the single-pick platinum dialog, each a map with a "name" entry; the detail
	 * response replaces this list, so it stays empty until that response has been applied.
	 */
	private ArrayList<HashMap<String, Object>> platinumList = new ArrayList<HashMap<String, Object>>();
	private TextView tv_qlxl; // 累计处方
	private TextView tv_syxl; // 上月处方
	private RadioButton rb_no;
	private RadioButton rb_yes;
	private LinearLayout ll_bz;
	private LinearLayout ll_ssl;
	private LinearLayout ll_hll;
	private TextView tv_bz;
	private LinearLayout ll_yytj;
	private TextView tv_yytj;
	private TextView tv_ljxl;
	private TextView tv_sxbl;
	private LinearLayout ll_sxbl;
	private TextView tv_last_month;
	private TextView tv_month;
	private EditText ed_lbxl;
	private MarqueeText tv_search_desc;
	private TextView tv_bzkh;
	private LinearLayout ll_fgcws;
	private LinearLayout ll_bzkh;
	private LinearLayout ll_brch;
	private LinearLayout ll_zdqk;
	private LinearLayout ll_jrzd;
	private LinearLayout ll_dcf;
	private LinearLayout ll_gzzd;
	private TextView tv_zdcs;
	private LinearLayout ll_zdcs;
	private LinearLayout ll_show_xll;

	private TextView tv_doctor_name;
	private TextView tv_doctor_dict;
	private TextView tv_doctor_desc;
	private TextView tv_hospital_name;
	private String doctor_id;
	/**
	 * Set from the doctor row and sent back on save; it stays empty if the detail response never
	 * arrives.
	 */
	private String client_id = "";
	/**
	 * Seven single-entry maps, one per weekday name, built in initView and offered by the
	 * rounds-day dialog.
	 */
	private ArrayList<HashMap<String, Object>> weekList = new ArrayList<HashMap<String, Object>>();
	/**
	 * Chosen diseases, keyed by disease_id with the name as value; filled from the saved day row,
	 * edited by the disease dialog, and sent as the "json|disease" array.
	 */
	private HashMap<String, Object> diseaseHashmap = new HashMap<String, Object>();
	/**
	 * Chosen medication routes, keyed by medication_route_id with the name as value; it follows
	 * the same path as diseaseHashmap and is sent as "json|medication_route".
	 */
	private HashMap<String, Object> medicationRouteHashmap = new HashMap<String, Object>();
	private String[] weekDay = new String[] { "星期一", "星期二", "星期三", "星期四",
			"星期五", "星期六", "星期日" };
	/**
	 * Ids of the stored day, month and week records, copied from the day row and sent back on
	 * save; they are null until the detail response has been applied.
	 */
	private String estimand_day_id, estimand_month_id, estimand_week_id;
	/**
	 * Holds at most one weekday name mapped to itself; the rounds-day dialog replaces its content
	 * on each pick.
	 */
	private HashMap<String, Object> weekMap = new HashMap<String, Object>();
	/**
	 * Holds at most one platinum name mapped to itself, replaced on each pick in the same way as
	 * weekMap.
	 */
	private HashMap<String, Object> boMap = new HashMap<String, Object>();
	/**
	 * Options for the route picker, filled from MEDICATION_ROUTE_LIST; the picker marks choices in
	 * medicationRouteHashmap, not in this list.
	 */
	private ArrayList<HashMap<String, Object>> medicationRouteLists = new ArrayList<HashMap<String, Object>>();
	/**
	 * Options for the disease picker, filled from DISEASE_LIST.
	 */
	private ArrayList<HashMap<String, Object>> diseaseLists = new ArrayList<HashMap<String, Object>>();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_day_sales);
		// initView must run first: it reads goods_id and doctor_id from the Intent, which initData
		// sends, and binds every view the callbacks write to.
		initView();
		showDialog(true, "");
		initdiseaseData();
		initmedicationData();
		initData();
	}

	/**
	 * Requests MEDICATION_ROUTE_LIST, despite its name, and refills medicationRouteLists with the
	 * "medicationRouteList" array.
	 */
	private void initdiseaseData() {
		HashMap<String, String> params = new HashMap<String, String>();
		FastHttp.ajax(P2PSURL.MEDICATION_ROUTE_LIST, params,
				new AjaxCallBack() {
					@Override
					public void callBack(ResponseEntity responseEntity) {
						endDialog(false);
						endDialog(true);
						if (responseEntity.getStatus() != 0) {
							NetErrorEndDialog(true);
							return;
						}

						HashMap<String, Object> hashmap = JsonUtil
								.parseJsonFinal(
										responseEntity.getContentAsString(),
										mContext);

						// A transport success with a non-zero "status" in the body leaves the list
						// empty; the request is not sent again.
						if ("0".equals("" + hashmap.get("status"))) {

							HashMap<String, Object> data = (HashMap<String, Object>) hashmap
									.get("data");
							if (data == null) {
								return;
							}
									// Clearing before addAll keeps the list from doubling if this
									// request is ever sent again.
									medicationRouteLists.clear();
									ArrayList<HashMap<String, Object>> medicationRouteList = (ArrayList<HashMap<String, Object>>) data
											.get("medicationRouteList");
									medicationRouteLists
											.addAll(medicationRouteList);
						}

					}

					@Override
					public boolean stop(int arg0) {
						// Passes the code on to baseHandler, unlike initData and saveData, whose
						// stop does nothing.
						baseHandler.sendEmptyMessage(arg0);
						return false;
					}

				});

	}

	/**
	 * Requests DISEASE_LIST, despite its name, and refills diseaseLists with the "diseaseList"
	 * array.
	 */
	private void initmedicationData() {
		HashMap<String, String> params = new HashMap<String, String>();
		FastHttp.ajax(P2PSURL.DISEASE_LIST, params,
				new AjaxCallBack() {
					@Override
					public void callBack(ResponseEntity responseEntity) {
						endDialog(false);
						endDialog(true);
						if (responseEntity.getStatus() != 0) {
							NetErrorEndDialog(true);
							return;
						}

						HashMap<String, Object> hashmap = JsonUtil
								.parseJsonFinal(
										responseEntity.getContentAsString(),
										mContext);

						// A non-zero body status leaves the list empty, in the same way as the
						// route list.
						if ("0".equals("" + hashmap.get("status"))) {

							HashMap<String, Object> data = (HashMap<String, Object>) hashmap
									.get("data");
							if (data == null) {
								return;
							}
							diseaseLists.clear();
							ArrayList<HashMap<String, Object>> diseaseList = (ArrayList<HashMap<String, Object>>) data
									.get("diseaseList");
							diseaseLists.addAll(diseaseList);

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
	 * Loads the stored report for this doctor and goods; on success it fills the doctor header,
	 * prefills every field, sets the period and month captions and replaces platinumList.
	 */
	private void initData() {

		HashMap<String, String> params = new HashMap<String, String>();
		params.put("doctor_id", doctor_id);
		params.put("goods_id", goods_id);

		FastHttp.ajax(P2PSURL.NEW_DAY_DETAIL, params, new AjaxCallBack() {
			@Override
			public void callBack(ResponseEntity responseEntity) {
				// The dialog is closed whatever the outcome; on a transport error or a non-zero
				// body status the form is simply left unfilled.
				endDialog(true);
				if (responseEntity.getStatus() == 0) {
					HashMap<String, Object> hashmap = JsonUtil.parseJsonFinal(
							responseEntity.getContentAsString(), mContext);

					// Prefixing with "" makes a numeric 0 and the text "0" compare equal; a
					// missing status becomes "null" and fails the test.
					if ("0".equals("" + hashmap.get("status"))) {

						HashMap<String, Object> data = (HashMap<String, Object>) hashmap
								.get("data");
						HashMap<String, Object> doctorRow = (HashMap<String, Object>) data
								.get("doctorRow");
						initDoctorRow(doctorRow);
						HashMap<String, Object> estimandDayRow = (HashMap<String, Object>) data
								.get("estimandDayRow");
						initEstimandDayRow(estimandDayRow);
						HashMap<String, Object> statement = (HashMap<String, Object>) data
								.get("statement");
						tv_search_desc.setText("" + statement.get("estimand_period_text"));
						tv_last_month.setText(statement.get("last_month")
								+ "月销量/C");
						tv_month.setText(statement.get("month") + "月累计销量");
						platinumList = (ArrayList<HashMap<String, Object>>) data
								.get("platinumList");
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
	 * Copies the saved day row into the form and the selection maps; it runs after initView, so
	 * every setText on ed_ssl or ed_hll here fires the total watchers.
	 */
	private void initEstimandDayRow(HashMap<String, Object> estimandDayRow) {
		estimand_day_id = "" + estimandDayRow.get("estimand_day_id");
		estimand_month_id = "" + estimandDayRow.get("estimand_month_id");
		estimand_week_id = "" + estimandDayRow.get("estimand_week_id");
		tv_dcf.setText("" + estimandDayRow.get("gzyb_1"));// 查房周期
		// Only a non-empty rounds day is recorded in weekMap, so an empty value leaves the dialog
		// with no selection.
		if (!Tools.isNull("" + estimandDayRow.get("gzyb_1"))) {
			weekMap.put("" + estimandDayRow.get("gzyb_1"),
					"" + estimandDayRow.get("gzyb_1"));
		}
		ed_fgcws.setText("" + estimandDayRow.get("gzyb_2"));// 非公床位数
		ed_ssl.setText("" + estimandDayRow.get("gzyb_3"));// 诗赛乐
		ed_hll.setText("" + estimandDayRow.get("gzyb_4"));// 瑞海乐
		tv_gzzd.setText("" + estimandDayRow.get("gzyb_5"));// 关注重点
		ed_brch.setText("" + estimandDayRow.get("gzyb_6"));// 病人出院
		tv_zdqk.setText("" + estimandDayRow.get("gzyb_7"));// 指定情况
		tv_jrzd.setText("" + estimandDayRow.get("gzyb_8"));// 今日重点

		tv_sxbl.setText("" + estimandDayRow.get("gzyb_10"));// 首选品牌

		ed_mrxl.setText("" + estimandDayRow.get("gzyb_13")); // 每日销量上报
		// The running totals are set only when present, otherwise the layout's own text stays.
		if (!Tools.isNull("" + estimandDayRow.get("nowMonthValue"))) {
			tv_ljxl.setText("" + estimandDayRow.get("nowMonthValue")); //累计销量上报
		}
		if (!Tools.isNull("" + estimandDayRow.get("lastMonthValue"))) {
			tv_syxl.setText("" + estimandDayRow.get("lastMonthValue")); //上月销量上报
		}
		if (!Tools.isNull("" + estimandDayRow.get("gzyb_10"))) {
			boMap.put("" + estimandDayRow.get("gzyb_10"),
					"" + estimandDayRow.get("gzyb_10"));
		}

		tv_bzkh.setText("" + estimandDayRow.get("gzyb_11")); // 标准客户
		tv_zdcs.setText("" + estimandDayRow.get("gzyb_12")); // 诊断出数
		// Checking rb_yes fires its listener, which shows the group-sales rows; a value other than
		// "1" or "0" leaves both buttons as the layout set them.
		if ("1".equals("" + estimandDayRow.get("gzyb_9"))) {
			rb_yes.setChecked(true);
			rb_no.setChecked(false);
		} else if ("0".equals("" + estimandDayRow.get("gzyb_9"))) {
			rb_yes.setChecked(false);
			rb_no.setChecked(true);
		}

		ed_lbxl.setText("" + estimandDayRow.get("value")); // 本组

		// This local list shadows the field: it holds the saved selections from the row, not the
		// picker options.
		ArrayList<HashMap<String, Object>> medicationRouteLists = (ArrayList<HashMap<String, Object>>) estimandDayRow
				.get("medicationRouteList");
		for (int i = 0; i < medicationRouteLists.size(); i++) {
			HashMap<String, Object> hashMap = medicationRouteLists.get(i);
			// Keys are ids, so a route listed twice collapses into one entry.
			medicationRouteHashmap.put(
					"" + hashMap.get("medication_route_id"),
					"" + hashMap.get("name"));
		}
		String medication = "";
		// Names are joined with commas in HashMap iteration order, which need not match the server
		// order; e.g. routes "A" and "B" give "A,B," and the trailing comma is then cut to "A,B".
		for (String medicationRoute_id : medicationRouteHashmap
				.keySet()) {
			medication = medication
					+ medicationRouteHashmap.get(medicationRoute_id) + ",";
		}
		if (medication.endsWith(","))
			medication = medication
					.substring(0, medication.length() - 1);
		tv_yytj.setText(medication);

		ArrayList<HashMap<String, Object>> diseaseLists = (ArrayList<HashMap<String, Object>>) estimandDayRow
				.get("diseaseList");
		// Same id-keyed merge and comma join as the routes above, producing the disease summary.
		for (int i = 0; i < diseaseLists.size(); i++) {
			HashMap<String, Object> hashMap = diseaseLists.get(i);
			diseaseHashmap.put("" + hashMap.get("disease_id"), ""
					+ hashMap.get("name"));
		}
		String bZ = "";
		for (String bz_id : diseaseHashmap.keySet()) {
			bZ = bZ + diseaseHashmap.get(bz_id) + ",";
		}
		if (bZ.endsWith(","))
			bZ = bZ.substring(0, bZ.length() - 1);
		tv_bz.setText(bZ);
		
		// Leaves the total blank rather than showing a sum when neither amount has text.
		if (Tools.isNull("" + ed_ssl.getText()) && Tools.isNull("" + ed_hll.getText())) {
			tv_qlxl.setText("");
		} 
	}

	/**
	 * Fills the four header labels from the doctor row and keeps client_id for saveData.
	 */
	private void initDoctorRow(HashMap<String, Object> DoctorRow) {
		tv_doctor_name.setText("" + DoctorRow.get("realname"));
		tv_doctor_dict.setText("" + DoctorRow.get("department_name"));
		tv_doctor_desc.setText("" + DoctorRow.get("job"));
		tv_hospital_name.setText("" + DoctorRow.get("client_name"));
		client_id = "" + DoctorRow.get("client_id");

	}

	/**
	 * Turns a field's text into a number for the total; anything Double.parseDouble rejects gives
	 * 0.0, e.g. "2.5" gives 2.5 and "abc" gives 0.0; callers never pass null because they prefix
	 * with "".
	 */
	private double parseAmount(String text) {
		try {
			return Double.parseDouble(text);
		} catch (NumberFormatException e) {
			return 0.00;
		}
	}

	/**
	 * Daily sales input, sent as gzyb_13 and prefilled from the same key.
	 */
	private EditText ed_mrxl;

	private void initView() {
		setRight("保存");
		setTitle("上报每日销量");

		tv_search_desc = (MarqueeText) findViewById(R.id.tv_search_desc);
		tv_last_month = (TextView) findViewById(R.id.tv_last_month);
		tv_month = (TextView) findViewById(R.id.tv_month);

		// These ids come only from the Intent and are sent unchanged by both initData and
		// saveData.
		goods_id = getIntent().getStringExtra("goods_id");
		doctor_id = getIntent().getStringExtra("doctor_id");

		tv_doctor_name = (TextView) findViewById(R.id.tv_doctor_name);
		tv_doctor_dict = (TextView) findViewById(R.id.tv_doctor_dict);
		tv_doctor_desc = (TextView) findViewById(R.id.tv_doctor_desc);
		tv_hospital_name = (TextView) findViewById(R.id.tv_hospital_name);
		ll_dcf = (LinearLayout) findViewById(R.id.ll_dcf);
		ll_dcf.setOnClickListener(this);
		tv_dcf = (TextView) findViewById(R.id.tv_dcf);
		ll_fgcws = (LinearLayout) findViewById(R.id.ll_fgcws);
		ed_fgcws = (EditText) findViewById(R.id.ed_fgcws);
		ll_ssl = (LinearLayout) findViewById(R.id.ll_ssl);
		ed_ssl = (EditText) findViewById(R.id.ed_ssl);
		ll_hll = (LinearLayout) findViewById(R.id.ll_hll);
		ed_hll = (EditText) findViewById(R.id.ed_hll);
		findViewById(R.id.btn_ok).setOnClickListener(this);
		// Either input recomputes the total of both, e.g. "2" and "3.5" give "5.5"; a lone "." or
		// other text that does not parse counts as zero.
		ed_ssl.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
									  int count) {
				// The sum is a double, so whole inputs still show a decimal, e.g. "2" and "3"
				// display "5.0".
				double ssl = 0.00;
				if (!Tools.isNull("" + ed_ssl.getText())) {
					ssl = parseAmount("" + ed_ssl.getText());
				}
				double hll = 0.00;
				if (!Tools.isNull("" + ed_hll.getText())) {
					hll = parseAmount("" + ed_hll.getText());

				}
				tv_qlxl.setText("" + (ssl + hll));
				// When both fields are empty the sum of 0.0 is replaced by a blank, so a cleared
				// form shows no total.
				if (Tools.isNull("" + ed_ssl.getText()) && Tools.isNull("" + ed_hll.getText())) {
					tv_qlxl.setText("");
				} 
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
										  int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {

			}

		});
		// Mirrors the ed_ssl watcher so that editing either field refreshes the same total.
		ed_hll.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
									  int count) {
				double ssl = 0.00;
				if (!Tools.isNull("" + ed_ssl.getText())) {
					ssl = parseAmount("" + ed_ssl.getText());
				}
				double hll = 0.00;
				if (!Tools.isNull("" + ed_hll.getText())) {
					hll = parseAmount("" + ed_hll.getText());

				}
				tv_qlxl.setText("" + (ssl + hll));
				if (Tools.isNull("" + ed_ssl.getText()) && Tools.isNull("" + ed_hll.getText())) {
					tv_qlxl.setText("");
				} 
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
										  int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {

			}

		});
		// tv_qlxl is bound after the watchers are added; this works because they read the field
		// only when text changes, which first happens once the detail response arrives.
		tv_qlxl = (TextView) findViewById(R.id.tv_qlxl);
		tv_syxl = (TextView) findViewById(R.id.tv_syxl);

		ll_gzzd = (LinearLayout) findViewById(R.id.ll_gzzd);
		tv_gzzd = (TextView) findViewById(R.id.tv_gzzd);
		ll_brch = (LinearLayout) findViewById(R.id.ll_brch);
		ed_brch = (EditText) findViewById(R.id.ed_brch);
		ll_zdqk = (LinearLayout) findViewById(R.id.ll_zdqk);
		tv_zdqk = (TextView) findViewById(R.id.tv_zdqk);
		ll_jrzd = (LinearLayout) findViewById(R.id.ll_jrzd);
		tv_jrzd = (TextView) findViewById(R.id.tv_jrzd);
		rb_yes = (RadioButton) findViewById(R.id.rb_yes);
		rb_no = (RadioButton) findViewById(R.id.rb_no);
		ed_lbxl = (EditText) findViewById(R.id.ed_lbxl);
		ll_bz = (LinearLayout) findViewById(R.id.ll_bz);
		tv_bz = (TextView) findViewById(R.id.tv_bz);
		ll_yytj = (LinearLayout) findViewById(R.id.ll_yytj);
		tv_yytj = (TextView) findViewById(R.id.tv_yytj);
		tv_ljxl = (TextView) findViewById(R.id.tv_ljxl); // 累计销量
		ll_sxbl = (LinearLayout) findViewById(R.id.ll_sxbl);

		tv_sxbl = (TextView) findViewById(R.id.tv_sxbl); // 首选品牌
		ll_bzkh = (LinearLayout) findViewById(R.id.ll_bzkh);

		tv_zdcs = (TextView) findViewById(R.id.tv_zdcs); // 诊断出数
		ll_zdcs = (LinearLayout) findViewById(R.id.ll_zdcs);

		tv_bzkh = (TextView) findViewById(R.id.tv_bzkh); // 标准客户
		ed_mrxl = (EditText) findViewById(R.id.ed_mrxl); // 每日销量
		ll_show_xll = (LinearLayout) findViewById(R.id.ll_show_xll);

		// Builds the rounds-day options as maps with a "name" key, the same shape the platinum
		// list uses, so one dialog serves both.
		for (int i = 0; i < weekDay.length; i++) {
			HashMap<String, Object> hashMap = new HashMap<String, Object>();
			hashMap.put("name", weekDay[i]);
			weekList.add(hashMap);
		}

		ll_bz.setOnClickListener(this);
		ll_yytj.setOnClickListener(this);
		ll_sxbl.setOnClickListener(this);
		ll_gzzd.setOnClickListener(this);
		ll_zdqk.setOnClickListener(this);
		ll_jrzd.setOnClickListener(this);
		ll_bzkh.setOnClickListener(this);
		ll_zdcs.setOnClickListener(this);
		// Only rb_yes has a listener; the group rows hide when it becomes unchecked, which relies
		// on the other button clearing it.
		rb_yes.setOnCheckedChangeListener(new OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
										 boolean isChecked) {
				if (isChecked) {
					ll_show_xll.setVisibility(View.VISIBLE);
					ll_bz.setVisibility(View.VISIBLE);
					ll_yytj.setVisibility(View.VISIBLE);
				} else {
					ll_show_xll.setVisibility(View.GONE);
					ll_bz.setVisibility(View.GONE);
					ll_yytj.setVisibility(View.GONE);
				}

			}
		});

	}

	@Override
	public void onClick(View v) {
		// BaseActivity gets the click first, then the ids below are handled here.
		super.onClick(v);
		switch (v.getId()) {
			case R.id.btn_ok:
				saveData();
				break;
			case R.id.ll_dcf:
				// The same dialog serves two pickers; the list, the selection map and the flag
				// pick which label is written.
				showDialog(weekList, weekMap, true);
				break;
			case R.id.ll_sxbl:
				showDialog(platinumList, boMap, false);
				break;
			case R.id.ll_bz: // 病种
				showDiseaseDialog();
				break;
			case R.id.ll_yytj:
				showDialogRoute();
				break;
			case R.id.ll_gzzd:
				// Each text field opens InputGtsyActivity with a type code and its current text;
				// request codes 12 to 16 must match the cases in onActivityResult.
				Intent intent = new Intent(this, InputGtsyActivity.class);
				intent.putExtra("type", 56); // 关注重点
				intent.putExtra("content", tv_gzzd.getText());
				startActivityForResult(intent, 12);
				overridePendingTransition(R.anim.activity_open, 0);
				break;
			case R.id.ll_zdqk:
				Intent intent2 = new Intent(this, InputGtsyActivity.class);
				intent2.putExtra("type", 57); // 指定情况
				intent2.putExtra("content", tv_zdqk.getText());
				startActivityForResult(intent2, 13);
				overridePendingTransition(R.anim.activity_open, 0);
				break;
			case R.id.ll_jrzd:
				Intent intent3 = new Intent(this, InputGtsyActivity.class);
				intent3.putExtra("type", 58); // 今日重点
				intent3.putExtra("content", tv_jrzd.getText());
				startActivityForResult(intent3, 14);
				overridePendingTransition(R.anim.activity_open, 0);
				break;
			case R.id.ll_bzkh:
				Intent intent4 = new Intent(this, InputGtsyActivity.class);
				intent4.putExtra("type", 59); //  标准客户
				intent4.putExtra("content", tv_bzkh.getText());
				startActivityForResult(intent4, 15);
				overridePendingTransition(R.anim.activity_open, 0);
				break;
			case R.id.ll_zdcs:
				Intent intent5 = new Intent(this, InputGtsyActivity.class);
				intent5.putExtra("type", 60); //  诊断出数
				intent5.putExtra("content", tv_zdcs.getText());
				startActivityForResult(intent5, 16);
				overridePendingTransition(R.anim.activity_open, 0);
				break;
		}
	}

	/**
	 * Builds the request from the current form, validates it and posts NEW_DAY_SAVE; on a
	 * validation failure it shows a toast and sends nothing.
	 */
	private void saveData() {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("doctor_id", doctor_id);
		params.put("goods_id", goods_id);
		params.put("client_id", client_id);
		params.put("estimand_day_id", estimand_day_id);
		params.put("estimand_month_id", estimand_month_id);
		params.put("estimand_week_id", estimand_week_id);
		// Answering no wipes the group value, diseases and routes before the parameters are read,
		// so "value" goes out empty and both JSON arrays go out as "[]".
		if (rb_no.isChecked()) {
			ed_lbxl.setText("");
			tv_bz.setText("");
			diseaseHashmap.clear();
			medicationRouteHashmap.clear();
			tv_yytj.setText("");

		} else {
			// Checks run in order and stop at the first blank: group value, then disease, then
			// route.
			if (Tools.isNull("" + ed_lbxl.getText())) {
				ToastHelper.show(DaySalesActivity.this, "请输入本组今日洛铂销量 ");
				return;
			}
			if (Tools.isNull("" + tv_bz.getText())) {
				ToastHelper.show(DaySalesActivity.this, "请选择病种 ");
				return;
			}
			if (Tools.isNull("" + tv_yytj.getText())) {
				ToastHelper.show(DaySalesActivity.this, "请选择用药途径");
				return;
			}

		}
		params.put("gzyb_1", "" + tv_dcf.getText()); // 查房
		params.put("gzyb_2", "" + ed_fgcws.getText()); // 非公床位数
		params.put("gzyb_3", "" + ed_ssl.getText()); // 诗赛乐
		params.put("gzyb_4", "" + ed_hll.getText()); // 瑞海乐
		params.put("gzyb_5", "" + tv_gzzd.getText()); // 关注重点
		params.put("gzyb_6", "" + ed_brch.getText()); // 病人出院情况
		params.put("gzyb_7", "" + tv_zdqk.getText()); // 指定情况
		params.put("gzyb_8", "" + tv_jrzd.getText()); // 今日重点
		// "1" is sent whenever rb_no is unchecked, including when neither button is checked, which
		// also takes the validating branch above.
		if (rb_no.isChecked()) {
			params.put("gzyb_9", "0"); // 本组是否上报每日销量
		} else {
			params.put("gzyb_9", "1");// 本组是否上报每日销量
		}
		params.put("gzyb_10", "" + tv_sxbl.getText()); // 首选品牌
		params.put("gzyb_11", "" + tv_bzkh.getText()); // 标准客户
		params.put("gzyb_12", "" + tv_zdcs.getText()); // 诊断出数
		params.put("gzyb_13", "" + ed_mrxl.getText()); // 每日销量

		params.put("value", "" + ed_lbxl.getText()); // 本组今日洛铂销量

		JSONArray diseaseJson = new JSONArray();

		// Only ids are sent; e.g. keys "3" and "7" become [{"disease_id":"3"},{"disease_id":"7"}],
		// in HashMap order.
		for (String diseaseKey : diseaseHashmap.keySet()) {
			JSONObject json = new JSONObject();
			try {
				json.put("disease_id", "" + diseaseKey);
				diseaseJson.put(json);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		JSONArray medicationRouteJson = new JSONArray();

		for (String medicationRoute_idKey : medicationRouteHashmap
				.keySet()) {
			JSONObject json = new JSONObject();
			try {
				json.put("medication_route_id", "" + medicationRoute_idKey);
				medicationRouteJson.put(json);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		// The progress dialog is shown only after validation, so an early return leaves none open.
		showDialog(true, "保存中...");
		params.put("json|medication_route", medicationRouteJson.toString());
		params.put("json|disease", diseaseJson.toString());

		FastHttp.ajax(P2PSURL.NEW_DAY_SAVE, params, new AjaxCallBack() {
			@Override
			public void callBack(ResponseEntity responseEntity) {
				endDialog(true);
				if (responseEntity.getStatus() == 0) {

					HashMap<String, Object> hashmap = JsonUtil
							.parseJsonFinal(responseEntity.getContentAsString(),mContext);

					// Only a body status of "0" closes the screen with RESULT_OK; any other answer
					// leaves the form open for another try.
					if ("0".equals("" + hashmap.get("status"))) {
						setResult(RESULT_OK, new Intent());
						finish();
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
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled editor leaves the field unchanged; on RESULT_OK the returned "content"
		// replaces the matching label.
		if (resultCode != RESULT_OK)
			return;
		switch (requestCode) {
			case 12: // 关注重点
				tv_gzzd.setText(data.getStringExtra("content"));
				break;
			case 13: // 指定情况
				tv_zdqk.setText(data.getStringExtra("content"));
				break;
			case 14: // 今日重点
				tv_jrzd.setText(data.getStringExtra("content"));
				break;
			case 15: // 标准客户
				tv_bzkh.setText(data.getStringExtra("content"));
				break;
			case 16: // 诊断出数
				tv_zdcs.setText(data.getStringExtra("content"));
				break;
		}
	}

	/**
	 * Multi-pick disease dialog: the adapter works on the live diseaseHashmap, and a copy taken on
	 * opening lets cancel undo the changes.
	 */
	private void showDiseaseDialog() {

		final Dialog dialog = new Dialog(mContext, R.style.dialog);
		WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
		// The dialog spans the screen width less 40dp and is 300dp tall.
		params.width = Utility.getsW(mActivity)
				- Utility.dp2px(mContext, 40);
		params.height = Utility.dp2px(mContext, 300);
		dialog.getWindow().setAttributes(params);
		LayoutInflater inflater = getLayoutInflater();
		View view = inflater.inflate(R.layout.dialog_task_value, null);
		ListView lv_value = (ListView) view.findViewById(R.id.lv_value);
		final HashMap<String, Object> TempdiseaseHashmap = new HashMap<String, Object>();
		TempdiseaseHashmap.putAll(diseaseHashmap);
		lv_value.setAdapter(new ValueAdapter(diseaseLists, diseaseHashmap));
		dialog.setCanceledOnTouchOutside(false);
		view.findViewById(R.id.btn_submit).setOnClickListener(
				new OnClickListener() {

					@Override
					public void onClick(View v) {
						// Submit needs at least one disease; otherwise it shows a toast and keeps
						// the dialog open.
						if (diseaseHashmap.size() == 0) {
							ToastHelper.show(mActivity, "请选择病种");
							return;
						}

						String bZ = "";
						for (String bz_id : diseaseHashmap
								.keySet()) {
							bZ = bZ + diseaseHashmap.get(bz_id) + ",";
						}
						if (bZ.endsWith(","))
							bZ = bZ.substring(0, bZ.length() - 1);
						tv_bz.setText(bZ);

						dialog.dismiss();
					}
				});
		view.findViewById(R.id.btn_cancal).setOnClickListener(
				new OnClickListener() {
					@Override
					public void onClick(View v) {
						// Restores the map to its state when the dialog opened, so unsubmitted
						// ticks are dropped and tv_bz still matches the map.
						diseaseHashmap.clear();
						diseaseHashmap
								.putAll(TempdiseaseHashmap);
						dialog.dismiss();
					}
				});

		dialog.setContentView(view);
		dialog.show();
	}

	/**
	 * Route picker built like the disease dialog, with a copy for cancel and at least one choice
	 * required on submit, but with no fixed height.
	 */
	private void showDialogRoute() {

		final Dialog dialog = new Dialog(mContext, R.style.dialog);
		WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
		params.width = Utility.getsW(mActivity)
				- Utility.dp2px(mContext, 40);
		dialog.getWindow().setAttributes(params);
		LayoutInflater inflater = getLayoutInflater();
		View view = inflater.inflate(R.layout.dialog_task_value_route, null);
		dialog.setCanceledOnTouchOutside(false);
		ListView lv_value = (ListView) view.findViewById(R.id.lv_value);
		final HashMap<String, Object> TempdiseaseHashmap = new HashMap<String, Object>();
		TempdiseaseHashmap.putAll(medicationRouteHashmap);
		lv_value.setAdapter(new ValueReuteAdapter(medicationRouteLists,
				medicationRouteHashmap));
		view.findViewById(R.id.btn_submit).setOnClickListener(
				new OnClickListener() {

					@Override
					public void onClick(View v) {
						if (medicationRouteHashmap.size() == 0) {
							ToastHelper.show(mActivity, "请选择用药途径");
							return;
						}

						String bZ = "";
						for (String bz_id : medicationRouteHashmap
								.keySet()) {
							bZ = bZ
									+ medicationRouteHashmap
											.get(bz_id) + ",";
						}
						if (bZ.endsWith(","))
							bZ = bZ.substring(0, bZ.length() - 1);
						tv_yytj.setText(bZ);

						dialog.dismiss();
					}
				});
		view.findViewById(R.id.btn_cancal).setOnClickListener(
				new OnClickListener() {
					@Override
					public void onClick(View v) {
						medicationRouteHashmap.clear();
						medicationRouteHashmap
								.putAll(TempdiseaseHashmap);
						dialog.dismiss();
					}
				});

		dialog.setContentView(view);
		dialog.show();
	}

	/**
	 * Single-pick dialog shared by the rounds-day and platinum fields; a tap stores the one choice
	 * and closes the dialog, so submit and cancel are hidden.
	 */
	private void showDialog(final ArrayList<HashMap<String, Object>> list2,
			final HashMap<String, Object> map, final boolean isWeek) {

		final Dialog dialog = new Dialog(mContext, R.style.dialog);
		WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
		params.width = Utility.getsW(mActivity)
				- Utility.dp2px(mContext, 40);
		params.height = Utility.dp2px(mContext, 300);
		dialog.getWindow().setAttributes(params);
		LayoutInflater inflater = getLayoutInflater();
		View view = inflater.inflate(R.layout.dialog_task_value_route, null);
		ListView lv_value = (ListView) view.findViewById(R.id.lv_value);
		lv_value.setAdapter(new WeekAdapter(list2, map));
		TextView tv_name = (TextView) view.findViewById(R.id.tv_name);
		if (isWeek) {
			tv_name.setText("大查房时间");
		} else {
			tv_name.setText("本组首选铂类");
		}

		lv_value.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				HashMap<String, Object> hashMap = list2.get(position);
				// Clearing first keeps the map to one entry, the picked name mapped to itself.
				map.clear();
				map.put("" + hashMap.get("name"), "" + hashMap.get("name"));
				if (isWeek) {
					tv_dcf.setText("" + hashMap.get("name")); // 查房周期
				} else {
					tv_sxbl.setText("" + hashMap.get("name")); // 首选品牌
				}

				dialog.dismiss();

			}
		});
		view.findViewById(R.id.btn_submit).setVisibility(View.GONE);
		view.findViewById(R.id.btn_cancal).setVisibility(View.GONE);

		dialog.setCanceledOnTouchOutside(false);
		dialog.setContentView(view);
		dialog.show();
	}

}
