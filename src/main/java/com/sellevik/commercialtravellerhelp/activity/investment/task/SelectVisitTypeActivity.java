/*
 * Lets the user switch a task's visit type between two options and reports the choice back to the
 * caller. The option labels arrive in the launching intent's "bundle" extra. onCreate finds the
 * views, then sets up clicks, then reads the bundle; initData marks a row and fills the labels
 * through views that initView must already have found. A row click updates the check marks and
 * itemPosition, may show a keep-or-clear prompt, and posts the new feature value to the server at
 * once without waiting for that prompt. Leaving through onBackPressed returns RESULT_OK with the
 * current itemPosition and its label, whatever the request's outcome.
 */
package com.sellevik.commercialtravellerhelp.activity.investment.task;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.common.internet.AjaxCallBack;
import com.common.internet.FastHttp;
import com.common.internet.ResponseEntity;
import com.sellevik.commercialtravellerhelp.BaseActivity;
import com.sellevik.commercialtravellerhelp.R;
import com.sellevik.commercialtravellerhelp.utils.JsonUtil;
import com.sellevik.commercialtravellerhelp.utils.P2PSURL;
import com.sellevik.commercialtravellerhelp.view.CommomDialog;
import com.sellevik.commercialtravellerhelp.view.ToastHelper;

import java.util.HashMap;

/**
 * 选择拜访类型
 *
 */
public class SelectVisitTypeActivity extends BaseActivity implements
        View.OnClickListener {
    private LinearLayout mLl_select1, mLl_select2;
    private TextView mTvVisitTypeTitle1, mTv_visit_type_title2;
    private String feature, mFeatures_one_text, mFeatures_two_text;
    private ImageView mImg_yes1, mImg_yes2, mImg_no1, mImg_no2;
    private Intent mIntent;
    /**
     * 拜访类型，默认为0
     */
    private int itemPosition = 0;
    /**
     * 是否填写过
     */
    private boolean mIs_fill_in;
    private String mTask_id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_visit_type);
        initView();
        initClick();
        initData();
    }

    private void initView() {
        mLl_select1 = (LinearLayout) findView(R.id.ll_select1);
        mLl_select2 = (LinearLayout) findView(R.id.ll_select2);
        mTvVisitTypeTitle1 = (TextView) findView(R.id.tv_visit_type_title1);
        mTv_visit_type_title2 = (TextView) findView(R.id.tv_visit_type_title2);
        mImg_yes1 = (ImageView) findView(R.id.img_yes1);
        mImg_no1 = (ImageView) findView(R.id.img_no1);
        mImg_yes2 = (ImageView) findView(R.id.img_yes2);
        mImg_no2 = (ImageView) findView(R.id.img_no2);
        hideRight();
    }

    private void initClick() {
        mLl_select1.setOnClickListener(this);
        mLl_select2.setOnClickListener(this);
    }

    private void initData() {
        mIntent = getIntent();
        // The launcher must supply this "bundle" extra; without it getBundleExtra returns null and
        // the reads below fail.
        Bundle bundle = mIntent.getBundleExtra("bundle");
        feature = bundle.getString("feature");
        mFeatures_one_text = bundle.getString("task_features_one_text", "");
        mFeatures_two_text = bundle.getString("task_features_two_text", "");
        String title = bundle.getString("title", "拜访类型");
        mIs_fill_in = bundle.getBoolean("is_fill_in", false);
        mTask_id = bundle.getString("task_id");

        // Only the exact string "1" selects the first row. A null, missing or any other feature
        // value selects the second row, so itemPosition starts at 1.
        if ("1".equals(feature)) {
            selectItem1();
        } else {
            selectItem2();
        }
        mTvVisitTypeTitle1.setText(mFeatures_one_text);
        mTv_visit_type_title2.setText(mFeatures_two_text);
        setTitle(title);
    }

    @Override
    public void onClick(View v) {
        // Each click re-runs the selection, the prompt and the request, even when the tapped row
        // is already selected.
        if (v == mLl_select1) {
            selectItem1();
            showTipsDialog();
            submitVisitType("1");
        } else if (v == mLl_select2) {
            selectItem2();
            showTipsDialog();
            submitVisitType("2");
        } else if (v == btn_left) {
            onBackPressed();
        }
    }

    private void selectItem1() {
        // itemPosition is 0-based (0 for the first row, 1 for the second), while the server value
        // sent for the same row is one higher ("1" or "2").
        itemPosition = 0;
        mImg_yes1.setVisibility(View.VISIBLE);
        mImg_no1.setVisibility(View.GONE);
        mImg_yes2.setVisibility(View.GONE);
        mImg_no2.setVisibility(View.VISIBLE);
    }

    private void selectItem2() {
        itemPosition = 1;
        mImg_yes1.setVisibility(View.GONE);
        mImg_no1.setVisibility(View.VISIBLE);
        mImg_yes2.setVisibility(View.VISIBLE);
        mImg_no2.setVisibility(View.GONE);

    }

    private void showTipsDialog() {
        // 判断是否填写过拜访任务需求，如果填写过则，要选择是否保留；
        if (mIs_fill_in) {
            CommomDialog cd = new CommomDialog(mContext,
                    R.style.dialog, "是否保留填选项？",
                    new CommomDialog.OnCloseListener() {
                        @Override
                        public void onClick(Dialog dialog, boolean confirm) {
                            dialog.dismiss();
                        }
                    }).setTitle("提示").setNegativeButton("清空")
                    .setPositiveButton("保留");
            cd.show();
        }
    }

    /**
     * 修改拜访类型
     *
     * @param value 拜访类型：1 或 2
     */
    private void submitVisitType(String value) {

        HashMap<String, String> params = new HashMap<String, String>();
        params.put("task_id", mTask_id);
        params.put("feature", value);
        FastHttp.ajax(P2PSURL.TASK_FEATURE_EDIT, params, new AjaxCallBack() {

            @Override
            public void callBack(ResponseEntity r) {
                // Status 0 on the ResponseEntity is taken as a delivered response, and only then
                // is the body parsed. A JSON status other than "0" counts as failure and its msg
                // is toasted. Success shows nothing, and an undelivered response is not reported.
                if (r.getStatus() == 0) {
                    HashMap<String, Object> map = JsonUtil.parseJsonFinal(
                            r.getContentAsString(), mContext);
                    if (!"0".equals(map.get("status") + "")) {
                        // 失败
                        String msg = "" + map.get("msg");
                        if (!TextUtils.isEmpty(msg)) {
                            ToastHelper.show(mContext, msg);
                        }
                    }
                }
            }

            @Override
            public boolean stop(int code) {
                return false;
            }
        });
    }

    @Override
    public void onBackPressed() {
        Intent data = new Intent();
        Bundle bundle = new Bundle();
        // Example: after tapping the second row, itemPosition is 1 and the returned text is
        // task_features_two_text.
        bundle.putInt("is_open_task_features",itemPosition);
        bundle.putString("is_open_task_features_txt", itemPosition == 0 ? mFeatures_one_text : mFeatures_two_text);
        data.putExtra("bundle", bundle);
        setResult(RESULT_OK, data);
        finish();
    }

}
