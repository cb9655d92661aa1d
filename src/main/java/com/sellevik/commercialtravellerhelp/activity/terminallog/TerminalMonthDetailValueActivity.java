/*
 * Shows and edits per-doctor monthly estimate values for one product at one client. onCreate finds
 * the views, reads the intent extras, then calls webData. webData posts to ESTIMAND_DETAIL, fills
 * the header from the reply and builds one editable row per doctor through AnimLoding. Every edit
 * recomputes the total through getJsHj. Saving posts the filled values and the ids of cleared
 * doctors to ESTIMAND_SAVE, then returns RESULT_OK and closes. The EditTexts in list and the maps
 * in doctorList share indexes, and saving depends on that.
 */
package com.sellevik.commercialtravellerhelp.activity.terminallog;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.common.internet.AjaxCallBack;
import com.common.internet.FastHttp;
import com.common.internet.ResponseEntity;
import com.sellevik.commercialtravellerhelp.BaseActivity;
import com.sellevik.commercialtravellerhelp.CtHelpApplication;
import com.sellevik.commercialtravellerhelp.R;
import com.sellevik.commercialtravellerhelp.entity.Doctor;
import com.sellevik.commercialtravellerhelp.utils.JsonUtil;
import com.sellevik.commercialtravellerhelp.utils.P2PSURL;
import com.sellevik.commercialtravellerhelp.utils.ScreenUtils;
import com.sellevik.commercialtravellerhelp.utils.StartActivityManager;
import com.sellevik.commercialtravellerhelp.utils.Utility;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TerminalMonthDetailValueActivity extends BaseActivity {
	/**
	 * name1, month1 and year come from the launching intent and are passed on unchanged to the
	 * requests and to the doctor screen.
	 */
	private String name1, month1, year;
	private String natural_flow;
	private String classType, isales, client_id, goods_id;
	private TextView name, sales, mouth, numble, sum, so, unit, tv;
	private ImageView img, clienticon;
	/**
	 * Doctor rows from the last detail reply; index i describes the same doctor as list.get(i).
	 */
	private ArrayList<HashMap<String, Object>> doctorList;
	private String month,role_id;
	private boolean isChange = false;
	/**
	 * One value field per doctor row, rebuilt by AnimLoding in the same order as doctorList.
	 */
	private List<EditText> list = new ArrayList<EditText>();
	private LinearLayout tv_value;
	/**
	 * Tracks whether the tv_value panel is shown; flipped by the imaima click.
	 */
	private boolean isShow = false;
	private ImageView imag;
	/**
	 * sale holds the reply's sales value as text and starts as "" until the first reply arrives.
	 */
	private String pack_unit, min_unit, spec,sale="";
	private LinearLayout lv;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_terminalmonthdetailvalue);
		// initView must run before initData, because initData writes into clienticon, name and
		// mouth.
		initView();
		initData();
		// The loading dialog opened here is closed by endDialog(true) in the webData callback.
		showDialog(true, "");
		webData();

	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	private void webData() {
		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("goods_id", goods_id);
		map.put("client_id", client_id);
		map.put("target_role_id", role_id);
		map.put("year", year);
		map.put("dot|month", "" + month1);
		FastHttp.ajax(P2PSURL.ESTIMAND_DETAIL, map, new AjaxCallBack() {

			@Override
			public void callBack(ResponseEntity re) {
				endDialog(true);
				// The screen is filled only when both the transport status and the reply's own
				// "status" are 0; otherwise only the dialog closes.
				if (re.getStatus() == 0) {
					HashMap<String, Object> map = JsonUtil.parseJsonFinal(re.getContentAsString(), mContext);
					String status = "" + map.get("status");
					if ("0".equals(status)) {
						// Resets the name and month label from the intent; the client name is then
						// replaced by the server's clientRow name.
						initData();
						HashMap<String, Object> dataMap = (HashMap<String, Object>) map.get("data");
						HashMap<String, Object> statementMap = (HashMap<String, Object>) dataMap.get("statement");
						numble.setText("" + statementMap.get("doctorCount") + "人");
						// A missing or null sum_value concatenates to "null" and is shown as 0,
						// but the total is overwritten below by the sum of the rows.
						if("null".equals(""+statementMap.get("sum_value"))){
							sum.setText("0");
						}else{
							sum.setText("" + statementMap.get("sum_value"));
						}
						
						tv.setText("" + statementMap.get("report_period_text"));
						doctorList = (ArrayList<HashMap<String, Object>>) dataMap.get("doctorList");
						HashMap<String, Object> goodsRow = (HashMap<String, Object>) dataMap.get("goodsRow");
						HashMap<String, Object> clientRow = (HashMap<String, Object>) dataMap.get("clientRow");
						name.setText("" + clientRow.get("name"));
						spec = "" + goodsRow.get("spec");
						pack_unit = "" + goodsRow.get("pack_unit");
						min_unit = "" + goodsRow.get("min_unit");
						unit.setText("" + goodsRow.get("min_unit"));
						sale = "" + statementMap.get("sales");
						// Empty sales shows a dash, so month1 "5" gives "5月销量 :-" followed by
						// min_unit.
						if ("".equals(statementMap.get("sales"))) {
							sales.setText(month1 + "月销量 :" + "-" + goodsRow.get("min_unit"));
						} else {
							sales.setText(month1 + "月销量 :" + statementMap.get("sales") + goodsRow.get("min_unit"));
						}
						// When sales is neither "0" nor "", a sumValue of "0" shows 0 natural
						// flow; otherwise natural_flow is shown.
						if(!"0".equals(sale) && !"".equals(sale)){
							if(statementMap.get("sumValue").equals("0")){
								so.setText("自然流" + " : 0" + goodsRow.get("min_unit"));
							}else{
								so.setText("自然流" + " : " + statementMap.get("natural_flow") + goodsRow.get("min_unit"));
							}
						}else if(!"0".equals(sale) && !"".equals(sale)){
							so.setText("自然流" + " : " + statementMap.get("natural_flow") + goodsRow.get("min_unit"));
						}else{
							// When sales is "0" or "", a sumValue of "0" shows a dash instead of a
							// number.
							if(statementMap.get("sumValue").equals("0")){
								so.setText("自然流" + " : -" + goodsRow.get("min_unit"));
							}else{
								so.setText("自然流" + " : " + statementMap.get("natural_flow") + goodsRow.get("min_unit"));
							}
						}
						
						// The rows must exist before the total below can be summed from their
						// fields.
						AnimLoding(doctorList);
						long hj = 0;
						for (int i = 0; i < list.size(); i++) {
							EditText tv_doc_value = list.get(i);
							if (!TextUtils.isEmpty(tv_doc_value.getText())) {
								// Long.parseLong throws NumberFormatException if a field holds
								// text that is not a whole number.
								hj = hj + Long.parseLong("" + tv_doc_value.getText());
							}
						}
						sum.setText(hj + "");

					}
				}
			}

			@Override
			public boolean stop(int what) {
				return false;
			}
		});

	}

	/**
	 * Clears the container and the field list first, so a reload never keeps rows from an earlier
	 * reply.
	 */
	protected void AnimLoding(ArrayList<HashMap<String, Object>> list2) {
		lv.removeAllViews();
		list.clear();
		for (int i = 0; i < list2.size(); i++) {
			View view = LayoutInflater.from(this).inflate(R.layout.item_doctorvalue, null);
			TextView tv_doc_name = (TextView) view.findViewById(R.id.tv_doc_name);
			tv_doc_name.setText("" + list2.get(i).get("realname"));

			ImageView img_lv = (ImageView) view.findViewById(R.id.img_lv);

			TextView tv_doc_type = (TextView) view.findViewById(R.id.tv_doc_type);
			tv_doc_type.setText("" + list2.get(i).get("job"));

			// The level icon is shown only when isLevelType("34") holds and neither isOpen("12")
			// nor isOpen("25") does; otherwise it is hidden.
			img_lv.setImageResource(new Doctor().getLevelImg("" + list2.get(i).get("level")));
			if (!ScreenUtils.isLevelType("34")) {
				img_lv.setImageResource(R.drawable.icon_line_mark);
				img_lv.setVisibility(View.GONE);
			}

			if (ScreenUtils.isOpen("12")) {
				img_lv.setImageResource(R.drawable.icon_line_mark);
				img_lv.setVisibility(View.GONE);
			}
			if (ScreenUtils.isOpen("25")) {
				img_lv.setImageResource(R.drawable.icon_line_mark);
				img_lv.setVisibility(View.GONE);
			}
			TextView tv_doc_dw = (TextView) view.findViewById(R.id.tv_doc_dw);
			tv_doc_dw.setText(min_unit);

			final EditText tv_doc_value = (EditText) view.findViewById(R.id.tv_doc_value);
			// source decides editing: "1" leaves the field enabled, and any other number shows the
			// value read-only. A missing source becomes "null" and makes parseInt throw.
			int level = Integer.parseInt("" + list2.get(i).get("source"));
			if (level == 1) {
				tv_doc_value.setText(list2.get(i).get("value") + "");
				tv_doc_value.setEnabled(true);
			} else {
				tv_doc_value.setText(list2.get(i).get("value") + "");
				tv_doc_value.setEnabled(false);
			}
			lv.addView(view);
			// Adding to list here keeps its index equal to i in list2 (doctorList).
			list.add(tv_doc_value);

			// The watcher is attached after setText, so filling the initial value does not trigger
			// getJsHj; webData sums once after all rows are built.
			tv_doc_value.addTextChangedListener(new TextWatcher() {

				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count) {

				}

				@Override
				public void beforeTextChanged(CharSequence s, int start, int count, int after) {

				}

				@Override
				public void afterTextChanged(Editable s) {
					getJsHj();

				}
			});

		}

	}

	/**
	 * Sums every non-empty value field into the total; fields "3", "" and "7" give 10.
	 */
	public void getJsHj() {
		long hj = 0;
		for (int i = 0; i < list.size(); i++) {
			EditText tv_doc_value = list.get(i);
			if (!TextUtils.isEmpty(tv_doc_value.getText())) {
				hj = hj + Long.parseLong("" + tv_doc_value.getText());
			}
		}
		sum.setText(hj + "");
	}

	/**
	 * Only reads extras and sets labels; no request is made here.
	 */
	private void initData() {
		Intent intent = getIntent();
		client_id = intent.getStringExtra("clientId");
		goods_id = intent.getStringExtra("goodId"); // 商品id
		name1 = intent.getStringExtra("name");
		classType = intent.getStringExtra("classType");
		isales = intent.getStringExtra("isales");
		natural_flow = intent.getStringExtra("natural_flow");
		month1 = intent.getStringExtra("month");
		year = intent.getStringExtra("year");
		// classType "1" shows the shop icon, and any other value, including a missing one, shows
		// the hospital icon.
		if ("1".equals(classType)) {
			clienticon.setImageResource(R.drawable.icon_shop);
		} else {
			clienticon.setImageResource(R.drawable.icon_hospital);
		}
		name.setText(name1);
		mouth.setText(month1 + "月医生估量填写");
	}

	private void initView() {
		name = (TextView) findViewById(R.id.ac_terminalmonthdetail2_name);
		sales = (TextView) findViewById(R.id.ac_terminalmonthdetail2_sales);
		so = (TextView) findViewById(R.id.ac_terminalmonthdetail2_so);
		mouth = (TextView) findViewById(R.id.ac_terminalmonthdetail2_mouth);
		numble = (TextView) findViewById(R.id.ac_terminalmonthdetail2_numble);
		img = (ImageView) findViewById(R.id.ac_terminalmonthdetail2_img);
		clienticon = (ImageView) findViewById(R.id.ac_terminalmonthdetail2_clienticon);
		
		// The current user's role id is sent as target_role_id in both the detail and the save
		// request.
		role_id = CtHelpApplication.getInstance().getUserInfo().getRole_id();
		
		sum = (TextView) findViewById(R.id.ac_terminalmonthdetail2_sum);
		unit = (TextView) findViewById(R.id.ac_terminalmonthdetail2_unit);
		tv = (TextView) findViewById(R.id.ac_terminalmonthdetail2_desc);
		tv_value = (LinearLayout) findViewById(R.id.tv_value);

		lv = (LinearLayout) findViewById(R.id.ll_add2);

		// All three click sources are routed to this activity's onClick.
		img.setOnClickListener(this);
		findViewById(R.id.btn_ok).setOnClickListener(this);
		imag = (ImageView) findViewById(R.id.imaima);
		imag.setOnClickListener(this);

		setTitle("医生估量");
		setRight("保存");
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// When a screen started from here returns RESULT_OK, the detail is fetched again and all
		// rows are rebuilt.
		if (resultCode == RESULT_OK) {
			showDialog(true, "");
			webData();
		}

	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.ac_terminalmonthdetail2_img:
			// 查看更多按钮
			StartActivityManager.startTerminalMonthDetailValueDoctorActivity(TerminalMonthDetailValueActivity.this, client_id,
					goods_id, name1, classType, isales, natural_flow, month1, year);
			break;
		case R.id.btn_ok:
			// Taps that Utility.isFastDoubleClick(3000) reports as too soon after the previous one
			// are ignored, so a quick repeat does not send a second save.
			if(Utility.isFastDoubleClick(3000)){
				break;
			}
			IsShowDialog1();
			break;
		case R.id.imaima:
			// Each tap on imaima flips the tv_value panel between visible and gone.
			if (!isShow) {
				tv_value.setVisibility(View.VISIBLE);
				isShow = true;
			} else {
				tv_value.setVisibility(View.GONE);
				isShow = false;
			}
			break;

		default:
			break;
		}
	}
	/**
	 * Both are reused on every save and reset at the start of IsShowDialog1.
	 */
	private StringBuffer sb = new StringBuffer();
	private String substring = "";
	/**
	 * Builds and posts the save request. Filled fields go into a JSON array, and doctors whose
	 * server value is now erased go into a comma list.
	 */
	private void IsShowDialog1() {
		// 去保存按钮
		sb.setLength(0);
		substring = "";
		JSONArray array = new JSONArray();
		// Walks list and doctorList by the same index, so both must come from the same AnimLoding
		// call.
		for (int i = 0; i < list.size(); i++) {
			if (!TextUtils.isEmpty(list.get(i).getText())) {
				JSONObject obj = new JSONObject();
				try {
					obj.put("estimand_month_id", doctorList.get(i).get("estimand_month_id"));
					// The Editable itself is stored and is written as its text when the array is
					// turned into a string.
					obj.put("value", list.get(i).getText());
					obj.put("doctor_id", "" + doctorList.get(i).get("doctor_id"));
					obj.put("source", "" + doctorList.get(i).get("source"));
					array.put(obj);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			// doctors whose earlier value was cleared are sent separately
			if (!("" + doctorList.get(i).get("value")).equals("")) {
				if (list.get(i).getText().toString().equals("")) {
					sb.append(doctorList.get(i).get("doctor_id") + ",");
				}
			}
		}
		// The trailing comma is dropped, so "12,34," becomes "12,34". With no cleared doctors,
		// substring stays "".
		if (!"".equals(sb.toString())) {
			substring = sb.toString().substring(0, sb.toString().length() - 1);
		}
		// This dialog is closed by endDialog(false) in the save callback.
		showDialog(false, "");
		HashMap<String, Object> map = new HashMap<String, Object>();
		// Ids of cleared doctors, e.g. "12,34", or "" when none were cleared.
		map.put("dot|doctor_id", substring);
		map.put("goods_id", goods_id);
		map.put("client_id", client_id);
		map.put("target_role_id", role_id);
		map.put("year", year);
		map.put("dot|month", "" + month1);
		map.put("json|doctor", array.toString());
		FastHttp.ajax(P2PSURL.ESTIMAND_SAVE, map, new AjaxCallBack() {

			@Override
			public void callBack(ResponseEntity re) {
				endDialog(false);
				if (re.getStatus() == 0) {
					HashMap<String, Object> map = JsonUtil.parseJsonFinal(re.getContentAsString(), mContext);
					String status = "" + map.get("status");
					// On success the caller receives RESULT_OK and this screen closes. On any
					// failure the screen stays open with the edits kept.
					if ("0".equals(status)) {
						setResult(RESULT_OK);
						finish();
					}
				}
			}

			@Override
			public boolean stop(int what) {
				return false;
			}
		});

	}

}
