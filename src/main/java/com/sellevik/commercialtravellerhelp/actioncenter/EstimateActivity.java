/*
 * Lets the user enter an activity's estimated sales, growth rate, cost rate and remark, and saves
 * them to the server. The activityMarketList extra, when present, prefills the fields. The style
 * extra controls the form: "3" hides the growth and cost rate rows and requires only sales, while
 * "2" also sends both rates. The remark is edited on a separate input screen and comes back
 * through onActivityResult. A save that succeeds sets RESULT_OK and closes the screen.
 */
package com.sellevik.commercialtravellerhelp.actioncenter;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.common.internet.AjaxCallBack;
import com.common.internet.FastHttp;
import com.common.internet.ResponseEntity;
import com.sellevik.commercialtravellerhelp.BaseActivity;
import com.sellevik.commercialtravellerhelp.R;
import com.sellevik.commercialtravellerhelp.utils.JsonUtil;
import com.sellevik.commercialtravellerhelp.utils.P2PSURL;
import com.sellevik.commercialtravellerhelp.utils.StartActivityManager;
import com.sellevik.commercialtravellerhelp.utils.Tools;
import com.sellevik.commercialtravellerhelp.view.ToastHelper;

import java.util.HashMap;

/**
 * 预估销量
 */
public class EstimateActivity extends BaseActivity {
    private String activity_id;
    private EditText ed_goods_sales, ed_goods_price, ed_goods_price_lv;
    private TextView tv_goods_remark, tv_goods_remark_desc;
    private ImageView img_add_remark;
    private boolean isDetail;
    private String style;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_estimate);
        setTitle("预估销量");
        isDetail = getIntent().getBooleanExtra("isDetail", false);
        activity_id = getIntent().getStringExtra("activity_id");// 活动id
        // The map may be absent, in which case the fields start empty and the remark shows its add
        // prompt.
        HashMap<String, Object> activityMarketList = (HashMap<String, Object>) getIntent().getSerializableExtra("activityMarketList");
        style = getIntent().getStringExtra("style");
        // initView reads style to hide the rate rows, so style must be assigned before this call.
        initView();
        if (activityMarketList != null) {
            ed_goods_sales.setText(activityMarketList.get("plan_sale") + "");// 预估销售额
            ed_goods_price.setText(activityMarketList.get("plan_growth_rate") + "");// 预估增长率
            ed_goods_price_lv.setText(activityMarketList.get("plan_cost_rate") + "");// 预估费用率
            // With no remark, the add icon and placeholder show. Otherwise the remark text shows
            // in their place. onActivityResult repeats the same toggle.
            if (Tools.isNull(activityMarketList.get("plan_remark") + "")) {
                img_add_remark.setVisibility(View.VISIBLE);
                tv_goods_remark_desc.setVisibility(View.GONE);
                tv_goods_remark.setVisibility(View.VISIBLE);
            } else {
                img_add_remark.setVisibility(View.GONE);
                tv_goods_remark_desc.setVisibility(View.VISIBLE);
                tv_goods_remark.setVisibility(View.GONE);
                tv_goods_remark_desc.setText(activityMarketList.get("plan_remark") + "");
            }
        }
        setRight("确定", new TitleClick() {
            @Override
            public void onRightClick(View v) {
                // Style "3" needs only the sales field. Every other style needs sales, growth rate
                // and cost rate.
                if ("3".equals(style)) {
                    if (Tools.isNull(ed_goods_sales.getText() + "")) {
                        ToastHelper.show(mContext, "请填写完整");
                        return;
                    }
                } else {
                    if (Tools.isNull(ed_goods_sales.getText() + "") || Tools.isNull(ed_goods_price.getText() + "") || Tools.isNull(ed_goods_price_lv.getText() + "")) {
                        ToastHelper.show(mContext, "请填写完整");
                        return;
                    }
                }
                // The dialog opened here is closed by both endDialog calls in the save callback.
                showDialog(false, "");
                saveData();
            }
        });
    }

    private void saveData() {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("activity_id", activity_id);
        params.put("sale", ed_goods_sales.getText() + "");// 预估销售额
        // The rates go only for style "2". For style "3" or any other value, the request carries
        // just activity_id, sale and remark.
        if ("2".equals(style)) {
            params.put("growth_rate", ed_goods_price.getText() + "");// 预估增长率
            params.put("cost_rate", ed_goods_price_lv.getText() + "");// 预估费用率
        }
        // The remark is read from tv_goods_remark_desc, which holds the prefilled or returned text
        // even while it is hidden.
        params.put("remark", tv_goods_remark_desc.getText() + "");// 备注
        FastHttp.ajax(P2PSURL.PHONE_ACTION_MARKET_EDIT, params, new AjaxCallBack() {

            @Override
            public boolean stop(int tag) {
                return false;
            }

            @Override
            public void callBack(ResponseEntity r) {
                endDialog(true);
                endDialog(false);
                // A non-zero response status is a network failure. Otherwise the body's own status
                // decides, and "0" means saved.
                if (r.getStatus() != 0) {
                    NetErrorEndDialog(true);

                } else {
                    HashMap<String, Object> json = JsonUtil.parseJsonFinal(r.getContentAsString(), mContext);
                    if ("0".equals(json.get("status") + "")) {
                        // RESULT_OK tells the starting screen that the save succeeded.
                        setResult(RESULT_OK);
                        finish();
                    } else {
                        ToastHelper.show(mContext, json.get("msg") + "");

                    }
                }
            }

        });
    }

    private void initView() {
        ed_goods_sales = (EditText) findViewById(R.id.ed_goods_sales);
        ed_goods_price = (EditText) findViewById(R.id.ed_goods_price);
        ed_goods_price_lv = (EditText) findViewById(R.id.ed_goods_price_lv);
        // The remark row's clicks go to onClick below.
        findViewById(R.id.ll_add_remark).setOnClickListener(this);
        tv_goods_remark = (TextView) findViewById(R.id.tv_goods_remark);
        tv_goods_remark_desc = (TextView) findViewById(R.id.tv_goods_remark_desc);
        img_add_remark = (ImageView) findViewById(R.id.img_add_remark);
        if ("3".equals(style)) {
            findViewById(R.id.ll_zzl).setVisibility(View.GONE);
            findViewById(R.id.ll_fyl).setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.ll_add_remark:
                // Opens the input screen with the current remark as its starting text.
                StartActivityManager.startActivityInput(mActivity, 25, tv_goods_remark_desc.getText() + "");
                break;

        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled input screen leaves the remark unchanged.
        if (resultCode != RESULT_OK) {
            return;
        }
        if (requestCode == 1005) {
            // The returned content replaces the remark, and an empty result switches back to the
            // add prompt.
            tv_goods_remark_desc.setText(data.getStringExtra("content"));
            if (Tools.isNull(data.getStringExtra("content"))) {
                img_add_remark.setVisibility(View.VISIBLE);
                tv_goods_remark_desc.setVisibility(View.GONE);
                tv_goods_remark.setVisibility(View.VISIBLE);
            } else {
                img_add_remark.setVisibility(View.GONE);
                tv_goods_remark_desc.setVisibility(View.VISIBLE);
                tv_goods_remark.setVisibility(View.GONE);
            }
        }
    }

}
