/*
 * Edits a client's main address (clientRow) and a list of extra addresses (clientAddressList),
 * then returns both. The main address is changed through HospitalMapActivity (request 11). Extra
 * addresses are added (112) or edited (111) through MultAddressAddActivity, and deleted after a
 * confirm dialog. After every list change, initClientAddressList rebuilds the rows by hand into
 * llAddressList. The row maps, the list and the edit index are saved in the instance state, so a
 * result that arrives after the activity is recreated still finds its target.
 */
package com.sellevik.commercialtravellerhelp.activity.pharmacy;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sellevik.commercialtravellerhelp.BaseActivity;
import com.sellevik.commercialtravellerhelp.R;
import com.sellevik.commercialtravellerhelp.activity.investment.InvestmentViewTools;
import com.sellevik.commercialtravellerhelp.activity.map.HospitalMapActivity;
import com.sellevik.commercialtravellerhelp.utils.Tools;

import java.util.ArrayList;
import java.util.HashMap;

public class MultAddressListActivity extends BaseActivity {
	private HashMap<String, Object> clientRow, selctedClientRow;
	private ArrayList<HashMap<String, Object>> clientAddressList;
	private TextView tvClientAddress, tvClientName;
	private LinearLayout llAddress, llAddressList;
	private ImageView imgClientAddresEdit, img_pic;
	/**
	 * Index of the extra address being edited, set when its edit icon is tapped and read when
	 * result 111 arrives; it is saved with the instance state for that reason.
	 */
	private int position;
	private String mClass;
	private String control;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mult_address_list);
		setTitle("编辑地址");
		clientRow = (HashMap<String, Object>) getIntent().getSerializableExtra(
				"clientRow");

		clientAddressList = (ArrayList<HashMap<String, Object>>) getIntent()
				.getSerializableExtra("clientAddressList");
		if (clientAddressList == null) {
			clientAddressList = new ArrayList<>();
		}
		// A missing row becomes an empty map. Otherwise tel_code is derived from the part of tel
		// before the first "-".
		if (clientRow == null) {
			clientRow = new HashMap<>();
		} else {
			if (!Tools.isNull(clientRow.get("tel") + "")) {
				clientRow.put("tel_code",
						(clientRow.get("tel") + "").split("-")[0]);
			}
		}
		// Saved state replaces the intent-derived values, so edits made before recreation survive.
		if (savedInstanceState != null) {
			clientRow = (HashMap<String, Object>) savedInstanceState
					.getSerializable("clientRow");
			clientAddressList = (ArrayList<HashMap<String, Object>>) savedInstanceState
					.getSerializable("clientAddressList");
			position = savedInstanceState.getInt("position");
		}
		initView();
		initData();

	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putSerializable("clientRow", clientRow);
		outState.putSerializable("clientAddressList", clientAddressList);
		outState.putInt("position", position);
	}

	private void initData() {
		if (clientRow != null && clientRow.keySet().size() > 0) {
			tvClientName.setText(clientRow.get("name") + "");
			tvClientAddress.setText(clientRow.get("location") + ""
					+ clientRow.get("address"));
		}

	}

	private void initView() {
		mClass = getIntent().getStringExtra("class");
		control = getIntent().getStringExtra("control");
		// When no control is passed, it defaults to "2" for the icon set-up below.
		if (Tools.isNull(control)) {
			control = "2";
		}
		imgClientAddresEdit = (ImageView) findViewById(R.id.img_client_address_edit);
		imgClientAddresEdit.setOnClickListener(this);
		tvClientName = (TextView) findViewById(R.id.tv_client_name);
		tvClientAddress = (TextView) findViewById(R.id.tv_client_address);

		llAddressList = (LinearLayout) findViewById(R.id.ll_client_address_list);
		llAddress = (LinearLayout) findViewById(R.id.ll_client_address);
		findViewById(R.id.ll_add_address).setOnClickListener(this);
		findViewById(R.id.btn_ok).setOnClickListener(this);
		img_pic = (ImageView) findViewById(R.id.img_pic);

		// The section is shown only when there are extra addresses to list.
		if (clientAddressList != null && clientAddressList.size() > 0) {
			llAddress.setVisibility(View.VISIBLE);
			initClientAddressList();
		}
		
		// Only class "3" gets the client icon, both here and on each row.
		if("3".equals(mClass)) {
			InvestmentViewTools.getInstance().initClientIcon(img_pic,mClass,control);
		}
	}

	private void initClientAddressList() {
		// Clearing first makes each rebuild replace the rows instead of adding duplicates; add,
		// edit and delete all call this.
		llAddressList.removeAllViews();
		if (clientAddressList != null && clientAddressList.size() > 0) {
			llAddress.setVisibility(View.VISIBLE);
		}
		for (int i = 0; i < clientAddressList.size(); i++) {
			View view = getLayoutInflater().inflate(
					R.layout.item_client_address, null);
			final HashMap<String, Object> clientAddress = clientAddressList
					.get(i);
			ImageView imgEdit = (ImageView) view.findViewById(R.id.img_edit);
			final ImageView imgDel = (ImageView) view.findViewById(R.id.img_del);
			TextView tvName = (TextView) view.findViewById(R.id.tv_name);
			TextView tvAddress = (TextView) view.findViewById(R.id.tv_address);
			ImageView img_tip =  (ImageView) view.findViewById(R.id.img_tip) ;
			if("3".equals(mClass)) {
				img_tip.setVisibility(View.VISIBLE);
				InvestmentViewTools.getInstance().initClientIcon(img_tip,mClass,control);
			}
			tvName.setText(clientAddress.get("name") + "");
			tvAddress.setText(clientAddress.get("location") + ""
					+ clientAddress.get("address"));

			// The tag holds the row's list index. Since every change rebuilds all rows, the tags
			// match the current indexes.
			imgEdit.setTag(i);
			imgEdit.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					position = Integer.parseInt(v.getTag() + "");
					selctedClientRow = clientAddressList.get(position);
					Intent intent = new Intent(mActivity,
							MultAddressAddActivity.class);
					intent.putExtra("clientRow", selctedClientRow);

					startActivityForResult(intent, 111);

				}
			});

			imgDel.setTag(i);
			imgDel.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					// This local position is separate from the field, so deleting does not move
					// the edit index.
					final int position = Integer.parseInt(imgDel.getTag()
							+ "");
					showCustomDialog("是否删除该地址", new ButtonClick() {

						@Override
						public void onButtonClick(View v, int status) {
							// Only status 1 removes the entry; any other status leaves the list
							// unchanged.
							switch (status) {
							case 1:
								clientAddressList.remove(position);
								initClientAddressList();
								break;

							}
						}
					});

				}
			});

			llAddressList.addView(view);

		}
	}

	@Override
	public void onClick(View vs) {
		super.onClick(vs);
		switch (vs.getId()) {
		case R.id.img_client_address_edit:
			Intent intent = new Intent(mActivity, HospitalMapActivity.class);
			intent.putExtra("location_a", clientRow.get("location") + "");
			intent.putExtra("location", clientRow.get("location") + "");
			intent.putExtra("province", clientRow.get("province_id") + "");
			intent.putExtra("is_sign_range",
					clientRow.get("is_sign_range") + "");
			intent.putExtra("address", clientRow.get("address") + "");
			intent.putExtra("cid", clientRow.get("city_id") + "");
			intent.putExtra("aid", clientRow.get("area_id") + "");
			intent.putExtra("lat", clientRow.get("lat") + "");
			intent.putExtra("lng", clientRow.get("lng") + "");

			if (!Tools.isNull(clientRow.get("tel") + "")) {
				intent.putExtra("tel_code",
						(clientRow.get("tel") + "").split("-")[0]);
			}
			// Request 11 is for the main address; its result is merged into clientRow below.
			startActivityForResult(intent, 11);
			break;
		case R.id.btn_ok:
			Intent intent1 = new Intent();
			intent1.putExtra("clientRow", clientRow);
			intent1.putExtra("clientAddressList", clientAddressList);

			setResult(RESULT_OK, intent1);

			finish();
			break;
		case R.id.ll_add_address:

			// 添加地址
			Intent intent2 = new Intent(mActivity, MultAddressAddActivity.class);
			// No clientRow extra is sent, so the add screen starts from an empty map.
			startActivityForResult(intent2, 112);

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
		case 11:

			HashMap<String, Object> map = (HashMap<String, Object>) data
					.getSerializableExtra("map");

			// 修改后的map
			clientRow.put("province_id", map.get("province"));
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
		case 112:
			HashMap<String, Object> linkMap = (HashMap<String, Object>) data
					.getSerializableExtra("clientRow");
			// The returned map is appended as a new extra address.
			clientAddressList.add(linkMap);

			initClientAddressList();

			break;
		case 111:

			HashMap<String, Object> linkMap2 = (HashMap<String, Object>) data
					.getSerializableExtra("clientRow");
			// The edited keys are merged into the existing entry with putAll, so keys the add
			// screen did not return are kept.
			selctedClientRow = clientAddressList.get(position);
			selctedClientRow.putAll(linkMap2);

			initClientAddressList();

			break;

		}
	}

}
