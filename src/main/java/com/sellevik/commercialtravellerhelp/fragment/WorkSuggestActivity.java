/*
 * Shows the task suggestion layout with a title, a "筛选" right-hand label and an OK button; btn_ok
 * has no action of its own, and every click is passed on to BaseActivity.onClick.
 */
package com.sellevik.commercialtravellerhelp.fragment;

import android.os.Bundle;
import android.view.View;

import com.sellevik.commercialtravellerhelp.BaseActivity;
import com.sellevik.commercialtravellerhelp.R;

/**
 * 工作建议
 */
public class WorkSuggestActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_worksuggest);
		initView();
	}

	private void initView() {
		setTitle("任务建议");
		setRight("筛选");
		findViewById(R.id.btn_ok).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_ok:
			break;

		default:
			break;
		}
		super.onClick(v);
	}

}
