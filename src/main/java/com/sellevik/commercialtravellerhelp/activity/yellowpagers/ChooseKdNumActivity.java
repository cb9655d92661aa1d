/*
 * Lets the user pick a courier through ChooseKdActivity and either type or scan a waybill number.
 * It then opens a tracking web page in AboutP2pActivity, passing the courier code and the number
 * as query parameters. The bm field holds the chosen code, and a search is refused until both it
 * and the number field are filled. The two request codes tell apart results from the courier list
 * and from the QR scanner.
 */
package com.sellevik.commercialtravellerhelp.activity.yellowpagers;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.sellevik.commercialtravellerhelp.BaseActivity;
import com.sellevik.commercialtravellerhelp.R;
import com.sellevik.commercialtravellerhelp.activity.personal.AboutP2pActivity;
import com.sellevik.commercialtravellerhelp.utils.Tools;
import com.sellevik.commercialtravellerhelp.view.ToastHelper;
import com.zxing.activity.CaptureActivity;

public class ChooseKdNumActivity extends BaseActivity {

	private static final int START_CHOOSE_KD_NAME = 10001;
	private static final int START_CHOOSE_KD_NUM = 10002;
	private TextView kd_name;
	private EditText kd_num;
	/**
	 * Stays empty until a courier result arrives in onActivityResult; the search button checks it
	 * first.
	 */
	private String bm = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_choose_kd_num_layout);

		initView();
	}

	private void initView() {
		hideRight();
		setTitle("运单查询");

		kd_name = (TextView) findViewById(R.id.ac_choose_kd_num_layout_kd_name);
		kd_num = (EditText) findViewById(R.id.ac_choose_kd_num_layout_kd_num);

		// Passing this works because BaseActivity acts as the click listener; onClick below calls
		// super before handling this screen's ids.
		kd_name.setOnClickListener(this);
		findViewById(R.id.ac_choose_kd_num_layout_search).setOnClickListener(
				this);
		findViewById(R.id.ac_choose_kd_num_layout_qr).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.ac_choose_kd_num_layout_kd_name:
			startActivityForResult(new Intent(mContext, ChooseKdActivity.class),
					START_CHOOSE_KD_NAME);
			break;
		case R.id.ac_choose_kd_num_layout_search:
			if (Tools.isNull(bm)) {
				ToastHelper.makeToast(mContext, "请选择快递公司");
				return;
			}
			if (Tools.isNull(kd_num)) {
				ToastHelper.makeToast(mContext, "请输入快递单号");
				return;
			}
			Intent intent = new Intent(mContext, AboutP2pActivity.class);
			intent.putExtra("type", 3);
			// With bm "ems" and number "123", the page opened ends in type=ems&postid=123.
			intent.putExtra("url", "http://m.kuaidi100.com/index_all.html?type="
					+ bm + "&postid=" + kd_num.getText().toString());
			startActivity(intent);
			break;
		case R.id.ac_choose_kd_num_layout_qr:
			startActivityForResult(new Intent(mContext, CaptureActivity.class),
					START_CHOOSE_KD_NUM);
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A cancelled pick or scan leaves the previous courier and number unchanged.
		if (resultCode != RESULT_OK) {
			return;
		}
		if (requestCode == START_CHOOSE_KD_NAME) {
			kd_name.setText(data.getStringExtra("name"));
			bm = data.getStringExtra("bm");

		}
		if (requestCode == START_CHOOSE_KD_NUM) {
			// The scanner returns its text under "result" and it fills the number field, which the
			// user can still edit before searching.
			String kd = data.getStringExtra("result");
			kd_num.setText(kd);
		}
	}
}
