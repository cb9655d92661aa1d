/*
 * Lists every doctor of one client for one goods, year and month, and lets the user change the
 * estimate on rows whose source is "1". getData builds one row per doctor and keeps its EditText
 * in edits at the same index as that doctor in doctorList. save walks both lists together, skips
 * empty inputs, and posts the rest as a JSON array. Both requests start from baseParams, so the
 * load and the save address the same client, goods, role, year and month.
 */
package com.sellevik.commercialtravellerhelp.activity.terminallog;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.common.internet.AjaxCallBack;
import com.common.internet.FastHttp;
import com.common.internet.ResponseEntity;
import com.sellevik.commercialtravellerhelp.BaseActivity;
import com.sellevik.commercialtravellerhelp.CtHelpApplication;
import com.sellevik.commercialtravellerhelp.R;
import com.sellevik.commercialtravellerhelp.utils.JsonUtil;
import com.sellevik.commercialtravellerhelp.utils.P2PSURL;
import com.sellevik.commercialtravellerhelp.view.ToastHelper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 医生估量"查看更多"：客户的全部医生，逐个填写本月估量后保存(与 TerminalMonthDetailValueActivity 同一保存接口)；
 * 保存成功返回 RESULT_OK
 */
public class TerminalMonthDetailValueDoctorActivity extends BaseActivity {
	/**
	 * Filled once in onCreate: the first four from the extras and role_id from the signed-in user;
	 * baseParams reads them on every request.
	 */
	private String client_id, goods_id, year, month, role_id;
	private LinearLayout ll_doctor;
	/**
	 * Index-aligned with edits: edits.get(i) is the input for doctorList.get(i). getData clears
	 * and refills both lists in one pass, and save relies on that pairing.
	 */
	private final ArrayList<HashMap<String, Object>> doctorList = new ArrayList<HashMap<String, Object>>();
	private final ArrayList<EditText> edits = new ArrayList<EditText>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_terminal_month_value_doctor);
		client_id = getIntent().getStringExtra("client_id");
		goods_id = getIntent().getStringExtra("goods_id");
		year = getIntent().getStringExtra("year");
		month = getIntent().getStringExtra("month");
		role_id = CtHelpApplication.getInstance().getUserInfo().getRole_id();
		setTitle("医生估量");
		setRight("保存");
		findViewById(R.id.btn_ok).setOnClickListener(this);
		((TextView) findViewById(R.id.tv_client_name)).setText(getIntent().getStringExtra("name"));
		ll_doctor = (LinearLayout) findViewById(R.id.ll_doctor);
		showDialog(true, "");
		getData();
	}

	/**
	 * Builds a fresh map on each call, so the key that save adds never leaks into a later load.
	 */
	private HashMap<String, String> baseParams() {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("client_id", client_id);
		params.put("goods_id", goods_id);
		params.put("target_role_id", role_id);
		params.put("year", year);
		params.put("dot|month", "" + month);
		return params;
	}

	private void getData() {
		FastHttp.ajax(P2PSURL.DOCTOR_PAGE_A, baseParams(), new AjaxCallBack() {
			@Override
			public void callBack(ResponseEntity re) {
				endDialog(true);
				if (re.getStatus() != 0) {
					NetErrorEndDialog(true);
					return;
				}
				HashMap<String, Object> map = JsonUtil.parseJsonFinal(re.getContentAsString(), mContext);
				if (!"0".equals(map.get("status") + "")) {
					ToastHelper.show(mActivity, "" + map.get("msg"));
					return;
				}
				HashMap<String, Object> data = (HashMap<String, Object>) map.get("data");
				doctorList.clear();
				doctorList.addAll((ArrayList<HashMap<String, Object>>) data.get("doctorList"));
				// The views and the inputs are cleared along with the list, so a repeated load
				// cannot leave stale inputs out of step with doctorList.
				ll_doctor.removeAllViews();
				edits.clear();
				for (HashMap<String, Object> doctor : doctorList) {
					View view = View.inflate(mActivity, R.layout.item_doctorvalue, null);
					((TextView) view.findViewById(R.id.tv_doc_name)).setText("" + doctor.get("realname"));
					((TextView) view.findViewById(R.id.tv_doc_type)).setText("" + doctor.get("job"));
					((TextView) view.findViewById(R.id.tv_doc_dw)).setText("" + doctor.get("min_unit"));
					view.findViewById(R.id.img_lv).setVisibility(View.GONE);
					EditText value = (EditText) view.findViewById(R.id.tv_doc_value);
					value.setText("" + doctor.get("value"));
					// 与估量页相同：source 为1的才能改
					value.setEnabled("1".equals("" + doctor.get("source")));
					// Added in doctorList order, which keeps the index pairing that save uses.
					edits.add(value);
					ll_doctor.addView(view);
				}
			}

			@Override
			public boolean stop(int code) {
				baseHandler.sendEmptyMessage(code);
				return false;
			}
		});
	}

	private void save() {
		JSONArray array = new JSONArray();
		for (int i = 0; i < edits.size(); i++) {
			// An empty input is skipped, but i keeps counting, so later inputs still map to their
			// own doctors; with inputs "5", "" and "3", the array holds the first and the third
			// doctor.
			if (TextUtils.isEmpty(edits.get(i).getText())) {
				continue;
			}
			JSONObject obj = new JSONObject();
			try {
				// Put as the raw object; org.json leaves the key out when the value is null.
				obj.put("estimand_month_id", doctorList.get(i).get("estimand_month_id"));
				obj.put("value", edits.get(i).getText());
				obj.put("doctor_id", "" + doctorList.get(i).get("doctor_id"));
				// The source is sent back exactly as it was loaded.
				obj.put("source", "" + doctorList.get(i).get("source"));
			} catch (JSONException e) {
				e.printStackTrace();
			}
			array.put(obj);
		}
		HashMap<String, String> params = baseParams();
		// An empty array is still sent when every input is empty.
		params.put("json|doctor", array.toString());
		showDialog(false, "保存中...");
		FastHttp.ajax(P2PSURL.ESTIMAND_SAVE, params, new AjaxCallBack() {
			@Override
			public void callBack(ResponseEntity re) {
				endDialog(false);
				if (re.getStatus() != 0) {
					NetErrorEndDialog(true);
					return;
				}
				HashMap<String, Object> map = JsonUtil.parseJsonFinal(re.getContentAsString(), mContext);
				if ("0".equals(map.get("status") + "")) {
					setResult(RESULT_OK);
					finish();
				} else {
					ToastHelper.show(mActivity, "" + map.get("msg"));
				}
			}

			@Override
			public boolean stop(int code) {
				baseHandler.sendEmptyMessage(code);
				return false;
			}
		});
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		if (v.getId() == R.id.btn_ok) {
			save();
		}
	}
}
