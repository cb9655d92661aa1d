/*
 * Shows two activity forms, "眼底筛查" and "动脉检测", and returns the tapped one as the "type" extra with
 * RESULT_OK, closing at once. The incoming "type" extra only decides which row starts highlighted.
 */
package com.sellevik.commercialtravellerhelp.activity.illness;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sellevik.commercialtravellerhelp.BaseActivity;
import com.sellevik.commercialtravellerhelp.R;

public class SelectActivityTypeActivity extends BaseActivity {
    private TextView mTv_activity_ydsc;
    private ImageView mChoose_img1;
    private TextView mTv_activity_dmjc;
    private ImageView mChoose_img2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_activity_type);
        setTitle("活动形式");
        hideRight();
        initView();
        initData();
    }

    private void initView() {
        LinearLayout ll_activity_ydsc = (LinearLayout) findView(R.id.ll_activity_ydsc);
        mTv_activity_ydsc = (TextView) findView(R.id.tv_activity_ydsc);
        mChoose_img1 = (ImageView) findView(R.id.choose_img1);

        LinearLayout ll_activity_dmjc = (LinearLayout) findView(R.id.ll_activity_dmjc);
        mTv_activity_dmjc = (TextView) findView(R.id.tv_activity_dmjc);
        mChoose_img2 = (ImageView) findView(R.id.choose_img2);

        ll_activity_ydsc.setOnClickListener(this);
        ll_activity_dmjc.setOnClickListener(this);
    }

    private void initData() {
        String type = getIntent().getStringExtra("type");
        // An empty or missing type leaves both rows unmarked. "眼底筛查" marks the first row, and any
        // other non-empty value marks the second.
        if (!TextUtils.isEmpty(type)) {
            if ("眼底筛查".equals(type)) {
                mTv_activity_ydsc.setTextColor(getResources().getColor(R.color.green));
                mChoose_img1.setVisibility(View.VISIBLE);
                mChoose_img2.setVisibility(View.GONE);
            } else {
                mTv_activity_dmjc.setTextColor(getResources().getColor(R.color.green));
                mChoose_img1.setVisibility(View.GONE);
                mChoose_img2.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // The base class sees the click first, then the row IDs are matched. Other views fall
        // through with no result set.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.ll_activity_ydsc:
                selectPosition("眼底筛查");
                break;
            case R.id.ll_activity_dmjc:
                selectPosition("动脉检测");
                break;
        }
    }

    /**
     * Every selection finishes the activity with RESULT_OK and the chosen label in "type".
     */
    private void selectPosition(String type) {
        Intent intent = new Intent();
        intent.putExtra("type", type);
        setResult(RESULT_OK, intent);
        finish();
    }
}
