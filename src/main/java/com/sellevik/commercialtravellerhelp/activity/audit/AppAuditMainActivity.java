/*
 * Five menu entries: four open NewAddCustomPageActivity with different extras, and "my approvals"
 * opens MyApproveActivity with scene "2". Every click builds one intent and starts it once.
 */
package com.sellevik.commercialtravellerhelp.activity.audit;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.sellevik.commercialtravellerhelp.BaseActivity;
import com.sellevik.commercialtravellerhelp.R;

/**
 * 业务审批首页：新增客户、客户交接、公用认领、我创建的、我要审批
 */
public class AppAuditMainActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_app_audit_main);
		setTitle("业务审批");
		hideRight();
		findViewById(R.id.ll_add_custom).setOnClickListener(this);
		findViewById(R.id.ll_transfer_custom).setOnClickListener(this);
		findViewById(R.id.ll_public_claim).setOnClickListener(this);
		findViewById(R.id.ll_my_create).setOnClickListener(this);
		findViewById(R.id.ll_my_approve).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		// The common target is built first; the approve case replaces it with a different screen.
		Intent intent = new Intent(this, NewAddCustomPageActivity.class);
		switch (v.getId()) {
		case R.id.ll_add_custom:
			intent.putExtra("type", 1);
			break;
		case R.id.ll_transfer_custom:
			intent.putExtra("type", 2);
			break;
		case R.id.ll_public_claim:
			intent.putExtra("type", 3);
			break;
		case R.id.ll_my_create:
			// "My created" sends only isCreate, with no type extra.
			intent.putExtra("isCreate", true);
			break;
		case R.id.ll_my_approve:
			intent = new Intent(this, MyApproveActivity.class);
			intent.putExtra("scene", "2");
			break;
		default:
			// Clicks from any other view start nothing after the base class has handled them.
			return;
		}
		startActivity(intent);
	}
}
