/*
 * Hosts three list fragments behind three radio buttons. scene chooses the title and, for any
 * value other than "1", the button labels. Only the first fragment is added at start;
 * switchContent adds the others on their first selection and later only hides and shows them, with
 * mContent tracking the visible one. onActivityResult writes date-picker results into the visible
 * fragment's time filter. It also clears that fragment's isChange, so its onResume does not
 * reload.
 */
package com.sellevik.commercialtravellerhelp.activity.studyPlatform;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.RadioButton;

import com.sellevik.commercialtravellerhelp.BaseActivity;
import com.sellevik.commercialtravellerhelp.R;

public class BasicStudyActivity extends BaseActivity{

	private RadioButton rb_left,rb_middle,rb_right;
	private FragmentManager supportFragmentManager;
	private FragmentTransaction fragmentTransaction;
	private BasicOneFragment basicOneFragment;
	private BasicTwoFragment basicTwoFragment;
	private BasicThreeFragment basicThreeFragment;
	private Fragment mContent;
	private String scene;


	@Override
	protected void onCreate(Bundle saveInstanceState) {
		super.onCreate(saveInstanceState);
		setContentView(R.layout.activity_basic_study);

		scene = getIntent().getStringExtra("scene");
		hideRight();
		// initView runs before the labels are set, because it looks up the radio buttons.
		initView();
		if("1".equals(scene)){
			setTitle("基础学习");
		}else{
			setTitle("学习日");
			rb_left.setText("最新课件");
			rb_middle.setText("往期课件");
			rb_right.setText("考试记录");
		}

	}

	private void initView() {
		rb_left = (RadioButton) findViewById(R.id.rb_left);
		rb_middle = (RadioButton) findViewById(R.id.rb_middle);
		rb_right = (RadioButton) findViewById(R.id.rb_right);

		supportFragmentManager = getSupportFragmentManager();
		fragmentTransaction = supportFragmentManager.beginTransaction();


		basicOneFragment = new BasicOneFragment();
		basicTwoFragment = new BasicTwoFragment();
		basicThreeFragment = new BasicThreeFragment();

		// The first fragment is added and committed at once, and mContent starts pointing to it,
		// which switchContent relies on.
		fragmentTransaction.add(R.id.realtabcontent, basicOneFragment).commit();
		mContent = basicOneFragment;


		rb_left.setOnClickListener(this);
		rb_middle.setOnClickListener(this);
		rb_right.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
			case R.id.rb_left:
				switchContent(mContent, basicOneFragment);
				break;
			case R.id.rb_middle:
				switchContent(mContent, basicTwoFragment);
				break;
			case R.id.rb_right:
				switchContent(mContent, basicThreeFragment);
				break;
			default:
				break;
		}
	}

	/**
	 * Does nothing when the chosen tab is already current. Example: from tab one, pressing the
	 * middle button hides tab one and adds tab two; pressing the left button afterwards hides tab
	 * two and shows the already added tab one.
	 */
	public void switchContent(Fragment from, Fragment to) {
		if (mContent != null && mContent != to) {
			mContent = to;
			FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
			if (!to.isAdded()) { // 先判断是否被add过
				transaction.hide(from).add(R.id.realtabcontent, to).commit(); // 隐藏当前的fragment，add下一个到Activity中
			} else {
				if (to == null) {
					transaction.hide(from).add(R.id.realtabcontent, to).commit(); // 隐藏当前的fragment，add下一个到Activity中
				} else {
					transaction.hide(from).show(to).commit(); // 隐藏当前的fragment，显示下一个
				}
			}
		}
	}


	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled or failed results are ignored.
		if (resultCode != RESULT_OK) {
			return;
		}
		// Each block writes only into a fragment that is added and visible and whose filter panel
		// has a time view. Code 11 fills the start date and code 12 the end date, both from the
		// "dateValue" extra.
		if ( null!=basicOneFragment&&basicOneFragment.isAdded() && !basicOneFragment.isHidden() && null!=basicOneFragment.screenOutSideView.studyTimeScreenView && null!=basicOneFragment.screenOutSideView.studyTimeScreenView.tv_start_time) {
			if (requestCode == 11) {
				basicOneFragment.isChange = false;
				basicOneFragment.screenOutSideView.studyTimeScreenView.tv_start_time.setText(data.getStringExtra("dateValue"));
			}

			if (requestCode == 12) {
				basicOneFragment.isChange = false;
				basicOneFragment.screenOutSideView.studyTimeScreenView.tv_end_time.setText(data.getStringExtra("dateValue"));
			}
		}
		if ( null!=basicTwoFragment&&basicTwoFragment.isAdded() && !basicTwoFragment.isHidden() && null!=basicTwoFragment.screenOutSideView.studyTimeScreenView && null!=basicTwoFragment.screenOutSideView.studyTimeScreenView.tv_start_time) {
			if (requestCode == 11) {
				basicTwoFragment.isChange = false;
				basicTwoFragment.screenOutSideView.studyTimeScreenView.tv_start_time.setText(data.getStringExtra("dateValue"));
			}

			if (requestCode == 12) {
				basicTwoFragment.isChange = false;
				basicTwoFragment.screenOutSideView.studyTimeScreenView.tv_end_time.setText(data.getStringExtra("dateValue"));
			}
		}
		if ( null!=basicThreeFragment&&basicThreeFragment.isAdded() && !basicThreeFragment.isHidden() && null!=basicThreeFragment.screenOutSideView.studyTimeScreenView && null!=basicThreeFragment.screenOutSideView.studyTimeScreenView.tv_start_time) {
			if (requestCode == 11) {
				basicThreeFragment.isChange = false;
				basicThreeFragment.screenOutSideView.studyTimeScreenView.tv_start_time.setText(data.getStringExtra("dateValue"));
			}

			if (requestCode == 12) {
				basicThreeFragment.isChange = false;
				basicThreeFragment.screenOutSideView.studyTimeScreenView.tv_end_time.setText(data.getStringExtra("dateValue"));
			}
		}

	}
}
