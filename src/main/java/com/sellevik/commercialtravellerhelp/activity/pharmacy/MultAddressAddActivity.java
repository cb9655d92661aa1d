/*
 * Edits one address entry held in clientRow, made of a name plus a location chosen on
 * HospitalMapActivity, and returns the whole map to the caller. The entry starts from the intent's
 * clientRow or from an empty map. Tapping the address sends the current fields to the map screen,
 * and its result (request 111) writes the chosen region, location and coordinates back into
 * clientRow. The OK button requires a name, puts it into the same map and returns it as RESULT_OK.
 */
package com.sellevik.commercialtravellerhelp.activity.pharmacy;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.sellevik.commercialtravellerhelp.BaseActivity;
import com.sellevik.commercialtravellerhelp.R;
import com.sellevik.commercialtravellerhelp.activity.map.HospitalMapActivity;
import com.sellevik.commercialtravellerhelp.utils.Tools;
import com.sellevik.commercialtravellerhelp.view.ToastHelper;

import java.util.HashMap;

public class MultAddressAddActivity extends BaseActivity {
	/**
	 * clientRow is the single map that collects map-picked fields and the name, and it is returned
	 * as a whole.
	 */
	private HashMap<String, Object> clientRow,clientRows;
	TextView tvClientAddress;
	EditText edClientName;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mult_address_add);
		setTitle("编辑地址");
		clientRow = (HashMap<String, Object>) getIntent().getSerializableExtra(
				"clientRow");
		clientRows = (HashMap<String, Object>) getIntent().getSerializableExtra(
				"clientRows");
		tvClientAddress = (TextView) findViewById(R.id.tv_client_address);
		edClientName = (EditText) findViewById(R.id.ed_client_name);

		// A missing extra becomes an empty map so later get/put calls work; with an empty map the
		// fields start blank.
		if (clientRow == null) {
			clientRow = new HashMap<>();
		}
		tvClientAddress.setOnClickListener(this);
		findViewById(R.id.btn_ok).setOnClickListener(this);
		if (clientRow != null && clientRow.keySet().size() > 0) {
			edClientName.setText(clientRow.get("name") + "");
			tvClientAddress.setText(clientRow.get("location") + ""
					+ clientRow.get("address"));
		}

	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.tv_client_address:
			Intent intent = new Intent(mActivity, HospitalMapActivity.class);
			intent.putExtra("location_a", clientRow.get("location") + "");
			intent.putExtra("location", clientRow.get("location") + "");
			intent.putExtra("province", clientRow.get("province_id") + "");
			intent.putExtra("address", clientRow.get("address") + "");
			intent.putExtra("is_sign_range",
					clientRow.get("is_sign_range") + "");
			intent.putExtra("cid", clientRow.get("city_id") + "");
			intent.putExtra("aid", clientRow.get("area_id") + "");
			intent.putExtra("lat", clientRow.get("lat") + "");
			intent.putExtra("lng", clientRow.get("lng") + "");

			if (!Tools.isNull(clientRow.get("tel") + "")) {
				intent.putExtra("tel_code",
						(clientRow.get("tel") + "").split("-")[0]);
			}
			startActivityForResult(intent, 111);
			break;
		case R.id.btn_ok:
			// A blank name shows a toast and leaves the screen open without a result.
			if (Tools.isNull(edClientName.getText() + "")) {
				ToastHelper.show(mContext, "请填写名称");
				break;
			}
			Intent intent1 = new Intent();
			// The name is written only on confirm, so edits to the text box are not in clientRow
			// until then.
			clientRow.put("name", edClientName.getText() + "");
			intent1.putExtra("clientRow", clientRow);
			setResult(RESULT_OK, intent1);
			finish();
			break;
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode != RESULT_OK) {
			return;
		}
		switch (requestCode) {
		case 111:

			HashMap<String, Object> map = (HashMap<String, Object>) data
					.getSerializableExtra("map");

			// 修改后的map
			clientRow.put("province_id", map.get("province"));
			// The picker's province/city/area keys are stored as province_id/city_id/area_id, the
			// keys this screen reads when it opens the picker again.
			clientRow.put("city_id", map.get("city"));
			clientRow.put("area_id", map.get("area"));
			clientRow.put("location", map.get("location"));
			clientRow.put("address", map.get("address"));
			tvClientAddress.setText((String) map.get("location")
					+ (String) map.get("address"));
			clientRow.put("lat", map.get("lat"));
			clientRow.put("lng", map.get("lng"));
			clientRow.put("tel_code", map.get("tel_code"));

			break;

		}
	}

}
