/*
 * Supplies a static page to BaseFragment: initView titles the shared header, hides both of its
 * side controls and inflates the layout, while initData and onClick do nothing.
 */
package com.sellevik.commercialtravellerhelp.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import com.sellevik.commercialtravellerhelp.R;

/**
 * 我的助手
 *
 */
public class AssistantFragment extends BaseFragment {

	@Override
	public void initData(Bundle savedInstanceState) {

	}
	@Override
	public void onClick(View v) {

	}
	@Override
	public View initView(LayoutInflater inflater) {
		setHomeTitle("我的助手");
		hideHomeLeft();
		hideHomeRight();
		return inflater.inflate(R.layout.fragment_assistant, null);
	}

}
