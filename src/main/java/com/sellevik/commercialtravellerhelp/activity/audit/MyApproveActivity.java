/*
 * Hosts two approval-list fragments in one container and switches between them with two radio
 * buttons. It also passes date-picker results to whichever list is on screen. initView adds the
 * left fragment at once and records it in mContent. Later clicks go through switchContent, which
 * hides the current fragment and adds or shows the target, so each fragment keeps its loaded rows
 * and filters while hidden. Results with request codes 11 and 12 write a date into the visible
 * fragment's time filter and clear its isChange flag, so that fragment's onResume does not reload
 * the list.
 */
package com.sellevik.commercialtravellerhelp.activity.audit;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.RadioButton;

import com.sellevik.commercialtravellerhelp.BaseActivity;
import com.sellevik.commercialtravellerhelp.R;

public class MyApproveActivity extends BaseActivity {
    private String scene;
    /**
     * Public so the fragments can relabel the tabs; OneLeftFragment writes its loaded row count
     * into rb_left.
     */
    public RadioButton rb_left, rb_right;
    private FragmentManager supportFragmentManager;
    private FragmentTransaction fragmentTransaction;

    private OneLeftFragment oneLeftFragment;
    private TwoRightFragment twoRightFragment;
    /**
     * The fragment now on screen; switchContent compares the target against it and updates it
     * before committing the transaction.
     */
    private Fragment mContent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_myapprove);
        scene = getIntent().getStringExtra("scene");
        hideRight();
        initView();
        setTitle("我要审批");
    }

    private void initView() {
        rb_left = (RadioButton) findViewById(R.id.rb_left);
        rb_right = (RadioButton) findViewById(R.id.rb_right);

        supportFragmentManager = getSupportFragmentManager();
        fragmentTransaction = supportFragmentManager.beginTransaction();
        oneLeftFragment = new OneLeftFragment();
        twoRightFragment = new TwoRightFragment();

        // Only the left fragment is added here; the right one is added on its first selection
        // inside switchContent.
        fragmentTransaction.add(R.id.realtabcontent, oneLeftFragment).commit();
        mContent = oneLeftFragment;

        rb_left.setOnClickListener(this);
        rb_right.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.rb_left:
                switchContent(mContent, oneLeftFragment);
                break;
            case R.id.rb_right:
                switchContent(mContent, twoRightFragment);
                break;

        }
    }

    /**
     * Does nothing when the target is already current. Example: left showing, right tapped for the
     * first time: right is not added, so left is hidden and right added. Left tapped next: left is
     * already added, so right is hidden and left shown.
     */
    public void switchContent(Fragment from, Fragment to) {
        if (mContent != null && mContent != to) {
            mContent = to;
            FragmentTransaction fTransaction = getSupportFragmentManager().beginTransaction();
            if (!to.isAdded()) { // 先判断是否被add过
                fTransaction.hide(from).add(R.id.realtabcontent, to).commit(); // 隐藏当前的fragment，add下一个到Activity中
            } else if (to == null) {
                fTransaction.hide(from).add(R.id.realtabcontent, to).commit();
            } else {
                fTransaction.hide(from).show(to).commit(); // 隐藏当前的fragment，显示下一个
            }
        }

    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK)
            return;
        // Only a fragment that is added, not hidden and has a built time filter receives the date;
        // code 11 fills the start field and 12 the end field.
        if (oneLeftFragment != null && oneLeftFragment.isAdded() && !oneLeftFragment.isHidden() && oneLeftFragment.screenOutSideView.auditTimeScreenView != null && oneLeftFragment.screenOutSideView.auditTimeScreenView.tv_start_time != null) {
            if (requestCode == 11) {
                oneLeftFragment.isChange = false;
                oneLeftFragment.screenOutSideView.auditTimeScreenView.tv_start_time.setText(data.getStringExtra("dateValue"));
            }

            if (requestCode == 12) {
                oneLeftFragment.isChange = false;
                oneLeftFragment.screenOutSideView.auditTimeScreenView.tv_end_time.setText(data.getStringExtra("dateValue"));
            }
        }


        if (twoRightFragment == null) {
            return;
        }
        // Same handling for the right fragment; because switchContent hides the outgoing fragment,
        // the hidden one is skipped.
        if (twoRightFragment.isAdded() && !twoRightFragment.isHidden() && twoRightFragment.screenOutSideView.auditTimeScreenView != null && twoRightFragment.screenOutSideView.auditTimeScreenView.tv_start_time != null) {
            if (requestCode == 11) {
                twoRightFragment.isChange = false;
                twoRightFragment.screenOutSideView.auditTimeScreenView.tv_start_time.setText(data.getStringExtra("dateValue"));
            }

            if (requestCode == 12) {
                twoRightFragment.isChange = false;
                twoRightFragment.screenOutSideView.auditTimeScreenView.tv_end_time.setText(data.getStringExtra("dateValue"));
            }
        }

    }

}
