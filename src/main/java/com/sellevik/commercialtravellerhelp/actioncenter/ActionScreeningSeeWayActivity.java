/*
 * Lets the user pick one of three share scopes and returns it as "is_source": "" for all, "1" for
 * regional, "2" for nationwide. The scope passed in sets the starting tick, each row tap moves the
 * tick and updates type, and the confirm button sends type back with RESULT_OK.
 */
package com.sellevik.commercialtravellerhelp.actioncenter;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.sellevik.commercialtravellerhelp.BaseActivity;
import com.sellevik.commercialtravellerhelp.R;

/**
 * 查看方式
 *
 */
public class ActionScreeningSeeWayActivity extends BaseActivity{
	
	private ImageView imgSelecd1,imgSelecd2,imgSelecd3;
	/**
	 * Current scope code; it stays null if the caller sent no is_source and no row is tapped
	 * before confirming.
	 */
	private String type;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_screen_see_way);
		setTitle("查看方式");
		setRight("确定");
		initView();
		type = getIntent().getStringExtra("is_source");
		// Any value other than "1" or "2", null included, ticks the all row.
		if("1".equals(type)){
			imgSelecd2.setImageResource(R.drawable.ks_checked);
		}else if("2".equals(type)){
			imgSelecd3.setImageResource(R.drawable.ks_checked);
		}else{
			imgSelecd1.setImageResource(R.drawable.ks_checked);
		}
	}
	
	private void initView(){
		LinearLayout llAll=(LinearLayout) findViewById(R.id.ll_all);
		LinearLayout llDqWay=(LinearLayout) findViewById(R.id.ll_dq_way);
		LinearLayout llQgWay=(LinearLayout) findViewById(R.id.ll_qg_way);
		findViewById(R.id.btn_ok).setOnClickListener(this);
		imgSelecd1=(ImageView) findViewById(R.id.cb_seleced1);
		imgSelecd2=(ImageView) findViewById(R.id.cb_seleced2);
		imgSelecd3=(ImageView) findViewById(R.id.cb_seleced3);
		llAll.setOnClickListener(this);
		llDqWay.setOnClickListener(this);
		llQgWay.setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		// Each row sets its own icon to checked and the other two to unchecked, keeping a single
		// tick on screen.
		case R.id.ll_all:
			imgSelecd1.setImageResource(R.drawable.ks_checked);
			imgSelecd2.setImageResource(R.drawable.ks_uncheck);
			imgSelecd3.setImageResource(R.drawable.ks_uncheck);
			type="";
			break;

		case R.id.ll_dq_way:
			type = "1";
			imgSelecd2.setImageResource(R.drawable.ks_checked);
			imgSelecd1.setImageResource(R.drawable.ks_uncheck);
			imgSelecd3.setImageResource(R.drawable.ks_uncheck);
			break;

		case R.id.ll_qg_way:
			imgSelecd3.setImageResource(R.drawable.ks_checked);
			imgSelecd2.setImageResource(R.drawable.ks_uncheck);
			imgSelecd1.setImageResource(R.drawable.ks_uncheck);
			type = "2";
			break;
			
		// The value goes back as it is, so confirming without tapping a row returns the value that
		// was received.
		case R.id.btn_ok:
			Intent intent=new Intent();
			intent.putExtra("is_source",type);
			setResult(RESULT_OK, intent);
			finish();
			break;
		default:
			break;
		}
	}
}
