/*
 * Shows one market record's planned and actual sales, growth rate and cost rate, plus its remark.
 * The values come from the "activityMarketList" intent extra and are put into six edit fields
 * after initView binds them. isLittle hides two layout rows, but only when a record was passed.
 */
package com.sellevik.commercialtravellerhelp.actioncenter;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.sellevik.commercialtravellerhelp.BaseActivity;
import com.sellevik.commercialtravellerhelp.R;

import java.util.HashMap;

/**
 * 预估销量详情
 *
 */
public class EstimasteDetailActivity extends BaseActivity {

    private EditText ed_goods_sales_plan;
    private EditText ed_goods_sales_act;
    private EditText ed_grouth_plan;
    private EditText ed_grouth_act;
    private EditText ed_fy_plan;
    private EditText ed_fy_act;
    private TextView tv_goods_remark;
    /**
     * Both flags default to false when the extra is absent.
     */
    private boolean isDetail, isLittle;
    private String activity_id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_estimaste_detail);
        setTitle("预估销量");
        isDetail = getIntent().getBooleanExtra("isDetail", false);
        isLittle = getIntent().getBooleanExtra("isLittle", false);
        activity_id = getIntent().getStringExtra("activity_id");
        HashMap<String, Object> data = (HashMap<String, Object>) getIntent().getSerializableExtra("activityMarketList");
        // Must run before the data block, which writes into the fields bound here.
        initView();
        // With no record, the fields stay empty and both rows stay visible even when isLittle is
        // true.
        if (data != null) {
            ed_goods_sales_plan.setText(data.get("plan_sale") + "");
            ed_grouth_plan.setText(data.get("plan_growth_rate") + "");
            ed_fy_plan.setText(data.get("plan_cost_rate") + "");
            ed_goods_sales_act.setText(data.get("actual_sale") + "");
            ed_grouth_act.setText(data.get("actual_growth_rate") + "");
            ed_fy_act.setText(data.get("actual_cost_rate") + "");
            // The remark is shown with a label prefix rather than on its own.
            tv_goods_remark.setText("备注 : " + data.get("plan_remark"));
            if (isLittle) {
                findViewById(R.id.ll_two).setVisibility(View.GONE);
                findViewById(R.id.ll_three).setVisibility(View.GONE);
            }
        }
        hideRight();
    }

    private void initView() {
        ed_goods_sales_plan = (EditText) findViewById(R.id.ed_goods_sales_plan);
        // The actual-sales field is bound to the id ed_goods_sales, not one named after the field.
        ed_goods_sales_act = (EditText) findViewById(R.id.ed_goods_sales);
        ed_grouth_plan = (EditText) findViewById(R.id.ed_grouth_plan);
        ed_grouth_act = (EditText) findViewById(R.id.ed_grouth_act);
        ed_fy_plan = (EditText) findViewById(R.id.ed_fy_plan);
        ed_fy_act = (EditText) findViewById(R.id.ed_fy_act);
        tv_goods_remark = (TextView) findViewById(R.id.tv_goods_remark);
    }
}
