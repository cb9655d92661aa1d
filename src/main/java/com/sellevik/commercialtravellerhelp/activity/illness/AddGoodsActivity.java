/*
 * Collects a product name and an amount, limits the amount to two decimal places, and returns both
 * to the caller as a map. initView wires the two buttons and attaches the input filter. onClick
 * either cancels, or checks both fields and finishes with RESULT_OK and a "map" extra holding
 * product_name and product_money.
 */
package com.sellevik.commercialtravellerhelp.activity.illness;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.Spanned;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.sellevik.commercialtravellerhelp.R;
import com.sellevik.commercialtravellerhelp.utils.Tools;
import com.sellevik.commercialtravellerhelp.view.ToastHelper;

import java.util.HashMap;

public class AddGoodsActivity extends Activity implements View.OnClickListener {
	private EditText edCostTitle;
	private EditText edCostValue;
	private TextView tvCostTitle, tvReset, tvSubmit, tvCancle;
	private EditText edCostExplan;
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
		setContentView(R.layout.activity_add_goods);
		initView();
	}

	private void initView() {
		tvCancle = (TextView) findViewById(R.id.tv_cancle);
		tvSubmit = (TextView) findViewById(R.id.tv_submit);
		edCostTitle = (EditText) findViewById(R.id.ed_cost_title);
		edCostValue = (EditText) findViewById(R.id.ed_cost_value);

		tvCancle.setOnClickListener(this);
		tvSubmit.setOnClickListener(this);

		// Returning null keeps the typed text and a returned string replaces it. Typing "." into
		// an empty field inserts "0.". Once the field holds a dot followed by two characters, as
		// in "12.34" where the tail ".34" has length 3, any further input is refused by returning
		// an empty string.
		edCostValue.setFilters(new InputFilter[] { new InputFilter() {
			@Override
			public CharSequence filter(CharSequence source, int start, int end,
					Spanned dest, int dstart, int dend) {
				// 判断是否刚开始输入的是'.',自动加上0
				if (source.equals(".") && dest.toString().length() == 0) {
					return "0.";
				}
				// 判断是否已经有输入的'.'
				if (dest.toString().contains(".")) {
					int index = dest.toString().indexOf(".");
					if (dest.toString().substring(index).length() == 3) {// 小数点后两位是否有输入
						return "";
					}
				}

				return null;
			};
		} });
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_cancle:// 点击取消
			finish();
			overridePendingTransition(0, R.anim.activity_close);
			break;
		case R.id.tv_submit:// 点击保存
			// The name is checked before the amount, so only the first missing field is reported;
			// the amount is sent as text under product_money.
			String cost_titlestr = edCostTitle.getText() + "";
			if (Tools.isNull(cost_titlestr)) {
				ToastHelper.show(this, "请填写名称");
				return;
			}
			String cost_valuestr = edCostValue.getText() + "";
			if (Tools.isNull(cost_valuestr)) {
				ToastHelper.show(this, "请填写销量");
				return;
			}
			HashMap<String,Object> map = new HashMap<String, Object>();
			map.put("product_name", edCostTitle.getText()+"");
			map.put("product_money", edCostValue.getText()+"");
			Intent intent = new Intent();
			intent.putExtra("map", map);
			setResult(RESULT_OK, intent);
			finish();
			overridePendingTransition(0, R.anim.activity_close);
			break;
		}
	}

}
