/*
 * Edits a single cost item map and returns it as the result extra "costItem". initView binds the
 * fields, and initData fills them from the incoming map or starts an empty map for a new item.
 * Submit writes the fields back into that map before finishing.
 */
package com.sellevik.commercialtravellerhelp.actioncenter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sellevik.commercialtravellerhelp.R;
import com.sellevik.commercialtravellerhelp.utils.Tools;

import java.util.HashMap;

/**
 * 编辑活动费用
 */
public class ActionCostInputActivity extends Activity implements View.OnClickListener {

	private EditText edCostTitle,edCostValue,edCostExplan;
	private TextView tvCostTitle;
	private TextView tvCancle,tvReset,tvSubmit;
	private LinearLayout llDefalut,llNotDefalut;
	/**
	 * A null or empty extra is replaced by an empty map, and that emptiness is what marks a new
	 * item at submit.
	 */
	private HashMap<String, Object> costItem;
	private boolean isCreate=false,isPlan=false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
		setContentView(R.layout.ac_action_cost_input);
		costItem = (HashMap<String, Object>) getIntent().getSerializableExtra("costItem");
		isCreate = getIntent().getBooleanExtra("isCreate", false);

		initView();
		initData();
	}

	private void  initData(){

		if(costItem!=null&&costItem.keySet().size()!=0){
			//修改费用信息
			if("1".equals(""+costItem.get("is_default"))){
				llDefalut.setVisibility(View.VISIBLE);
				llNotDefalut.setVisibility(View.GONE);
			} else{
				llDefalut.setVisibility(View.GONE);
				llNotDefalut.setVisibility(View.VISIBLE);
			}
			tvCostTitle.setText(""+costItem.get("title"));
			edCostTitle.setText(""+costItem.get("title"));
			if(!Tools.isNull(""+costItem.get("actual_cost"))){
				edCostValue.setText(""+costItem.get("actual_cost"));
			}
			edCostExplan.setText(""+costItem.get("explain"));
		}else{//添加活动费用
			costItem = new HashMap<String, Object>();
		}
	}
	
	private void initView() {
		llDefalut = (LinearLayout) findViewById(R.id.ll_defalut);
		llNotDefalut = (LinearLayout) findViewById(R.id.ll_not_defalut);
		tvCancle = (TextView) findViewById(R.id.tv_cancle);
		tvReset = (TextView) findViewById(R.id.tv_reset);
		tvSubmit = (TextView) findViewById(R.id.tv_submit);
		
		tvCostTitle = (TextView) findViewById(R.id.tv_cost_defalut_title);
		edCostTitle = (EditText) findViewById(R.id.ed_cost_title);
		edCostValue = (EditText) findViewById(R.id.ed_cost_value);
		edCostExplan = (EditText) findViewById(R.id.ed_cost_explan);
		
		tvCancle.setOnClickListener(this);
		tvReset.setOnClickListener(this);
		tvSubmit.setOnClickListener(this);
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_cancle:
			finish();
			overridePendingTransition(0, R.anim.activity_close);
			break;
		case R.id.tv_reset:
			edCostTitle.setText("");
			edCostValue.setText("");
			edCostExplan.setText("");
			break;
		case R.id.tv_submit:
			// A new item gets an empty activity_cost_id, so the list screen removes it locally
			// without a delete request.
			if(costItem.keySet().size()==0){//新增费用，补全id和is_default
				costItem.put("activity_cost_id", "");
				costItem.put("is_default", "0");
			}

			// This compares the value as a String, so an is_default stored as another type is
			// matched the same way as in initData.
			if("1".equals(""+costItem.get("is_default"))){//公用费用
				costItem.put("title", ""+tvCostTitle.getText());
			}else{//自有费用
				costItem.put("title", ""+edCostTitle.getText());
			}
			// The entered text is stored as is, and it may be empty.
			costItem.put("actual_cost", ""+edCostValue.getText());

			// In create mode plan_cost mirrors the entered amount, because that screen shows
			// plan_cost in the row.
			if(isCreate){//创建活动编辑
				costItem.put("plan_cost", ""+edCostValue.getText());
			}

			costItem.put("explain", ""+edCostExplan.getText());
			// is_write is set to "1" so the row stays editable and the amount counts in the
			// create-mode total.
			costItem.put("is_write", "1");
			Intent intent = new Intent();
			intent.putExtra("costItem", costItem);
			setResult(RESULT_OK, intent);
			finish();
			overridePendingTransition(0, R.anim.activity_close);
			break;

		default:
			break;
		}
		
	}
	
}
