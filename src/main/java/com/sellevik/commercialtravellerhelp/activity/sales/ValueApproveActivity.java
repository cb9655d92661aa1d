/*
 * Fetches one goods' month-by-month estimates for the goods id and the "doctorIdDot" value, and
 * builds one row per month with an input. "btn_ok" posts every month's value back and finishes
 * with RESULT_OK once the server accepts. getData stores each row's EditText in its month map
 * under "value1", and save reads the values from those stored inputs. Both requests start from
 * baseParams.
 */
package com.sellevik.commercialtravellerhelp.activity.sales;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.common.internet.AjaxCallBack;
import com.common.internet.FastHttp;
import com.common.internet.ResponseEntity;
import com.sellevik.commercialtravellerhelp.BaseActivity;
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
 * 品种的月估量填写(常规编辑)：取品种(及选中医生)各月的估量，逐月填写后保存；保存成功返回 RESULT_OK
 */
public class ValueApproveActivity extends BaseActivity {
	private String goodsId, doctorIdDot;
	private TextView tv_goods, tv_unit;
	private LinearLayout ll_add_month;
	/**
	 * The list object is reused: each successful load clears it and refills it from
	 * data.monthList.
	 */
	private final ArrayList<HashMap<String, Object>> monthList = new ArrayList<HashMap<String, Object>>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_value_approve);
		setTitle("估量填写");
		goodsId = getIntent().getStringExtra("goodsId");
		doctorIdDot = getIntent().getStringExtra("doctorIdDot");
		tv_goods = (TextView) findViewById(R.id.tv_goods_desc);
		tv_unit = (TextView) findViewById(R.id.tv_unit);
		ll_add_month = (LinearLayout) findViewById(R.id.ll_add_month);
		setRight("保存");
		findViewById(R.id.btn_ok).setOnClickListener(this);
		showDialog(true, "");
		getData();
	}

	/**
	 * A new map is built on each call, so the JSON key save adds never reaches a later load.
	 */
	private HashMap<String, String> baseParams() {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("goods_id", goodsId);
		params.put("dot|doctor_id", doctorIdDot);
		return params;
	}

	private void getData() {
		FastHttp.ajax(P2PSURL.NORMAL_DETAIL, baseParams(), new AjaxCallBack() {
			@Override
			public void callBack(ResponseEntity re) {
				endDialog(true);
				// On a failed transport, the network error dialog is shown and nothing is built.
				if (re.getStatus() != 0) {
					NetErrorEndDialog(true);
					return;
				}
				HashMap<String, Object> map = JsonUtil.parseJsonFinal(re.getContentAsString(), mContext);
				if (!"0".equals("" + map.get("status"))) {
					ToastHelper.show(mActivity, "" + map.get("msg"));
					return;
				}
				HashMap<String, Object> data = (HashMap<String, Object>) map.get("data");
				HashMap<String, Object> goodsRow = (HashMap<String, Object>) data.get("goodsRow");
				tv_goods.setText("" + goodsRow.get("name_spec"));
				tv_unit.setText("单位 : " + goodsRow.get("min_unit"));
				// The list and the rows are rebuilt together, so each month map keeps pointing at
				// the input on screen.
				monthList.clear();
				monthList.addAll((ArrayList<HashMap<String, Object>>) data.get("monthList"));
				ll_add_month.removeAllViews();
				for (HashMap<String, Object> month : monthList) {
					View item = View.inflate(mActivity, R.layout.item_month_estimate, null);
					((TextView) item.findViewById(R.id.tv_month)).setText(month.get("year") + "年" + month.get("month") + "月");
					EditText ed_size = (EditText) item.findViewById(R.id.ed_size);
					ed_size.setText("" + month.get("value"));
					// is_write 为0的月份只读
					ed_size.setEnabled(!"0".equals("" + month.get("is_write")));
					// Storing the input in the month map ties the row to its value for save.
					month.put("value1", ed_size);
					ll_add_month.addView(item);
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
		// Every month is sent, including read-only ones, each with the text its input currently
		// shows.
		for (HashMap<String, Object> month : monthList) {
			JSONObject json = new JSONObject();
			try {
				json.put("year", "" + month.get("year"));
				json.put("month", "" + month.get("month"));
				json.put("value", ((EditText) month.get("value1")).getText().toString());
			} catch (JSONException e) {
				e.printStackTrace();
			}
			array.put(json);
		}
		HashMap<String, String> params = baseParams();
		// The months go as one JSON array string under "json|estimand".
		params.put("json|estimand", array.toString());
		showDialog(false, "保存中...");
		FastHttp.ajax(P2PSURL.NORMAL_SAVE, params, new AjaxCallBack() {
			@Override
			public void callBack(ResponseEntity re) {
				endDialog(false);
				if (re.getStatus() != 0) {
					NetErrorEndDialog(true);
					return;
				}
				HashMap<String, Object> map = JsonUtil.parseJsonFinal(re.getContentAsString(), mContext);
				if ("0".equals("" + map.get("status"))) {
					setResult(RESULT_OK);
					finish();
				} else {
					// A rejected save keeps the screen open with the inputs as typed.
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
