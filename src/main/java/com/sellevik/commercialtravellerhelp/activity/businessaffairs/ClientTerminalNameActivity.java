/*
 * Shows a read-only list of terminals, taken from the "repeatArray" intent extra, with one
 * inflated item_show_client row per map. onCreate reads the extra, then initView binds the
 * container and header, then initData fills them; initView must come before initData, or the views
 * it uses are still null. Each row's icon, grade label and field visibility depend on that map's
 * "class" and "control" strings. cls and control are fields overwritten on every row, so after the
 * loop they hold the last row's values.
 */
package com.sellevik.commercialtravellerhelp.activity.businessaffairs;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sellevik.commercialtravellerhelp.BaseActivity;
import com.sellevik.commercialtravellerhelp.R;

import java.util.ArrayList;
import java.util.HashMap;

public class ClientTerminalNameActivity extends BaseActivity {

	private LinearLayout llShowClientList;
	private TextView tvClientShow;
	/**
	 * Written per row in initData and read again after the loop, where only the last row's values
	 * remain.
	 */
	private String control, cls;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_client_terminal_name);
		repeatArrayList = (ArrayList<HashMap<String, Object>>) getIntent().getSerializableExtra("repeatArray");
		setTitle("终端重名列表");
		hideRight();
		initView();
		initData(repeatArrayList);
	}

	ArrayList<HashMap<String, Object>> repeatArrayList = new ArrayList<>();

	private void initData(ArrayList<HashMap<String, Object>> repeatArrayList) {
		// Clears earlier rows so that calling initData again does not duplicate them.
		llShowClientList.removeAllViews();
		for (int i = 0; i < repeatArrayList.size(); i++) {
			HashMap<String, Object> items = repeatArrayList.get(i);
			View inflate = getLayoutInflater().inflate(R.layout.item_show_client, null);
			ImageView imgClient = (ImageView) inflate.findViewById(R.id.img_client);
			TextView tvClientName = (TextView) inflate.findViewById(R.id.tv_client_name);
			TextView tvYdLspp = (TextView) inflate.findViewById(R.id.yd_lspp);
			TextView tvBrand = (TextView) inflate.findViewById(R.id.tv_brand);
			TextView tvDjLevel = (TextView) inflate.findViewById(R.id.tv_dj_level);
			TextView tv_Dj = (TextView) inflate.findViewById(R.id.tv_dj);
			LinearLayout llYbHealthcare = (LinearLayout) inflate.findViewById(R.id.ll_yb_healthcare);
			TextView tvYbIs_Healthcare = (TextView) inflate.findViewById(R.id.tv_yb_is_healthcare);
			TextView tvRealname = (TextView) inflate.findViewById(R.id.tv_realname);
			TextView tv_Role = (TextView) inflate.findViewById(R.id.user_role_description);
			cls = items.get("class") + "";
			control = items.get("control") + "";
			// Only class "1" shows the brand and healthcare views; every other class hides them.
			// In each class, control "1" picks the plain icon and other values pick the attract
			// variant.
			if ("1".equals(cls)) {
				tvBrand.setVisibility(View.VISIBLE);
				llYbHealthcare.setVisibility(View.VISIBLE);
				tv_Dj.setText("药店等级：");
				if ("1".equals(control)) {
					imgClient.setImageResource(R.drawable.icon_shop);
				} else {
					imgClient.setImageResource(R.drawable.icon_zhaoshang_shop);
				}
			} else {
				tvBrand.setVisibility(View.GONE);
				llYbHealthcare.setVisibility(View.GONE);
			}
			if ("2".equals(cls)) {
				tv_Dj.setText("医院等级：");
				if ("1".equals(control)) {
					imgClient.setImageResource(R.drawable.icon_hospital);
				} else {
					imgClient.setImageResource(R.drawable.icon_zhaoshang_hospital);
				}
			}
			if ("3".equals(cls)) {
				tv_Dj.setText("商户等级：");
				if ("1".equals(control)) {
					imgClient.setImageResource(R.drawable.icon_merchant);
				} else {
					imgClient.setImageResource(R.drawable.icon_zhaoshang_merchant);
				}
			}
			// Class "4" sets an icon only when control is "2"; otherwise the row keeps the icon
			// from the layout.
			if ("4".equals(cls)) {
				tv_Dj.setText("个人等级：");
				if ("2".equals(control)) {
					imgClient.setImageResource(R.drawable.icon_zhaoshang_attract);
				}
			}
			tvClientName.setText(items.get("name") + "");
			tvYdLspp.setText("".equals(items.get("brand") + "") ? "" : items.get("brand") + "");
			tvDjLevel.setText(items.get("level") + "");
			// Only the string "0" shows "否" (no); any other value, including a missing key or a
			// non-string 0, shows "是" (yes).
			if ("0".equals(items.get("is_healthcare"))) {
				tvYbIs_Healthcare.setText("否");
			} else {
				tvYbIs_Healthcare.setText("是");
			}
			tvRealname.setText(items.get("realname") + "");
			llShowClientList.addView(inflate);
		}
		if ("1".equals(cls))
			tvClientShow.setText("该名称与" + repeatArrayList.size() + "家药店重名");
		if ("2".equals(cls))
			tvClientShow.setText("该名称与" + repeatArrayList.size() + "家医院重名");
		if ("3".equals(cls))
			tvClientShow.setText("该名称与" + repeatArrayList.size() + "家商户重名");
		if ("4".equals(cls))
			tvClientShow.setText("该名称与" + repeatArrayList.size() + "家终端重名");
		tvClientShow.setText("该终端有多负责人");
	}

	/**
	 * Binds the row container and header text; initData needs both to be set first.
	 */
	private void initView() {
		llShowClientList = (LinearLayout) findViewById(R.id.ll_show_client_list);
		tvClientShow = (TextView) findViewById(R.id.tv_client_show);
	}
}
