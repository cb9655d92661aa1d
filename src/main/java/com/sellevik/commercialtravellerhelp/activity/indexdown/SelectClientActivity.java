/*
 * Offers two client categories and opens the sales index screen for the one tapped. onCreate reads
 * the launch extras and sets the title from source, where 1 and 2 give two different titles and
 * any other value, including the default 0 when the extra is absent, sets none. Each click starts
 * the sales index with the current user's role id, the current calendar year, and the source and
 * amountConversion received here.
 */
package com.sellevik.commercialtravellerhelp.activity.indexdown;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.sellevik.commercialtravellerhelp.BaseActivity;
import com.sellevik.commercialtravellerhelp.CtHelpApplication;
import com.sellevik.commercialtravellerhelp.R;
import com.sellevik.commercialtravellerhelp.utils.StartActivityManager;

import java.util.Calendar;

/**
 * 选择客户列表
 */

public class SelectClientActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.ac_select_client_chakan);
        year = getIntent().getStringExtra("year");
        mClass = getIntent().getStringExtra("class");
        mControl = getIntent().getStringExtra("mControl");
        amountConversion = getIntent().getStringExtra("amountConversion");
        source = getIntent().getIntExtra("source", 0);

        if (1 == source) {
            setTitle("数量指标");
        }
        if (2 == source) {
            setTitle("金额指标");
        }


        // Hides the right header button, which this screen does not use.
        hideRight();
        initView();
        initData();

    }

    private void initData() {

    }

    private void initView() {
        ((LinearLayout) findViewById(R.id.ll_client_hospiton)).setOnClickListener(this);
        ((LinearLayout) findViewById(R.id.ll_client_pharmac)).setOnClickListener(this);



    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            // Both branches pass the same arguments except the first, which is "2" for hospitals
            // and "1" for pharmacies.
            case R.id.ll_client_hospiton:
                // 医院
                StartActivityManager.startSalesIndexActivity(mActivity, "2", "2",
                        CtHelpApplication.getInstance().getUserInfo().getRole_id(), Calendar.getInstance().get(
                                Calendar.YEAR) + "", "", 0, source, "", amountConversion, null, null, null, 2);
                break;
            case R.id.ll_client_pharmac:
                //药店
                StartActivityManager.startSalesIndexActivity(mActivity, "1", "2",
                        CtHelpApplication.getInstance().getUserInfo().getRole_id(), Calendar.getInstance().get(
                                Calendar.YEAR) + "", "", 0, source, "", amountConversion,null, null,null, 2);


                break;



        }

    }

    /**
     * Filled from intent extras in onCreate; in this class only source and amountConversion are
     * passed on when a category is opened.
     */
    private String mControl, year, mClass,amountConversion;
    private int source ;
}
