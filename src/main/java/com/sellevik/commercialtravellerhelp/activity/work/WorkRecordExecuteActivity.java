/*
 * Opens a progress-detail screen that wraps WorkRecordFragment, passing it the "item" map from the
 * starting intent as its arguments and forwarding activity results to it.
 */
package com.sellevik.commercialtravellerhelp.activity.work;

import android.content.Intent;
import android.os.Bundle;

import com.sellevik.commercialtravellerhelp.BaseActivity;
import com.sellevik.commercialtravellerhelp.R;
import com.sellevik.commercialtravellerhelp.fragment.WorkRecordFragment;

import java.util.HashMap;

/**
 * 执行详情
 */
public class WorkRecordExecuteActivity extends BaseActivity {

	WorkRecordFragment fragment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_work_record_progress);
		setTitle("进度详情");
		hideRight();
		HashMap<String, Object> item = (HashMap<String, Object>) getIntent().getSerializableExtra("item");
		fragment = new WorkRecordFragment();
		Bundle bundle = new Bundle();
		bundle.putSerializable("item", item);
		fragment.setArguments(bundle);
		// replace swaps in a new fragment on each onCreate, so the fragment always gets the item
		// from this activity's current intent.
		getSupportFragmentManager().beginTransaction().replace(R.id.work_record_progress_fragment, fragment).commit();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Every result is passed on, without checking request or result codes, so the fragment
		// must handle its own codes.
		fragment.onActivityResult(requestCode, resultCode, data);
	}
}
