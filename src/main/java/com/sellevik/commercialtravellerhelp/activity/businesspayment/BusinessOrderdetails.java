/*
 * Shows one business order fetched from the server, using the id passed in the launching intent.
 * onCreate runs initView to bind the views and read that id, opens a loading dialog, then initData
 * posts the id and fills the text views from two nested rows of the reply: client details and
 * order details. Depending on an account assignment flag, the title bar either offers an edit
 * action that opens the order editor, or hides its right button and shows an extra layout section.
 * A header click toggles the client section, and an OK return from the editor closes this screen
 * with RESULT_OK.
 */
package com.sellevik.commercialtravellerhelp.activity.businesspayment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.common.internet.AjaxCallBack;
import com.common.internet.FastHttp;
import com.common.internet.ResponseEntity;
import com.sellevik.commercialtravellerhelp.BaseActivity;
import com.sellevik.commercialtravellerhelp.CtHelpApplication;
import com.sellevik.commercialtravellerhelp.R;
import com.sellevik.commercialtravellerhelp.utils.JsonUtil;
import com.sellevik.commercialtravellerhelp.utils.P2PSURL;
import com.sellevik.commercialtravellerhelp.view.ToastHelper;

import java.util.HashMap;

public class BusinessOrderdetails extends BaseActivity {

    /**
     * Read from the "business_order_id" intent extra in initView and sent by initData as the only
     * request parameter.
     */
    private String business_order_id;
    private TextView tv_client_title, tv_id, tv_xt, tv_level, tv_address, tv_people, tv_name, tv_size, tv_price, tv_heji, tv_song_date, tv_peisong, tv_lianxiren, tv_call, tv_p_address, tv_bz, tv_date;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_business_orderdetails);
        // Must run before initData, because it sets business_order_id and every TextView field
        // that the response callback writes into.
        initView();
        setTitle("订单详情");
        // The dialog opened here is closed by endDialog as the first step of the response
        // callback.
        showDialog(true, "");
        initData();
    }

    private void initData() {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("business_order_id", business_order_id);
        FastHttp.ajax(P2PSURL.BUSINESS_ORDER_DETAILS, params, new AjaxCallBack() {
            @SuppressWarnings("unchecked")
            @Override
            public void callBack(ResponseEntity r) {
                endDialog(true);
                // A nonzero transport status goes to NetErrorEndDialog. Inside, the reply's own
                // "status" is compared as text, so an Integer 0 and the string "0" both match.
                if (r.getStatus() == 0) {
                    HashMap<String, Object> map = JsonUtil.parseJsonFinal(r.getContentAsString(), mContext);
                    if ("0".equals(map.get("status") + "")) {
                        HashMap<String, Object> data = (HashMap<String, Object>) map.get("data");
                        HashMap<String, Object> clientRow = (HashMap<String, Object>) data.get("clientRow");
                        tv_client_title.setText(clientRow.get("name") + "");
                        tv_id.setText(clientRow.get("number") + "");
                        // Genre codes 1, 2 and 3 map to three labels. Any other value, including a
                        // missing key (which concatenates to "null"), leaves tv_xt with whatever
                        // text it already had.
                        if ("1".equals(clientRow.get("genre") + "")) {
                            tv_xt.setText("协议");
                        } else if ("2".equals(clientRow.get("genre") + "")) {
                            tv_xt.setText("潜在");
                        } else if ("3".equals(clientRow.get("genre") + "")) {
                            tv_xt.setText("非协议");
                        }
                        tv_level.setText(clientRow.get("level") + "");
                        // String concatenation turns a missing field into the text "null"; for
                        // example, location "X" with no address shows "X null".
                        tv_address.setText(clientRow.get("location") + " " + clientRow.get("address"));
                        HashMap<String, Object> businessOrderRow = (HashMap<String, Object>) data.get("businessOrderRow");
                        tv_people.setText(businessOrderRow.get("realname") + "");
                        tv_name.setText(businessOrderRow.get("name_spec") + "");
                        // The leading "" makes the expression a String concatenation of two
                        // Objects, so quantity 12 and min_unit "box" show as "12box" with no
                        // separator.
                        tv_size.setText("" + businessOrderRow.get("quantity") + businessOrderRow.get("min_unit"));
                        // Price and total_money are shown exactly as returned, with the currency
                        // suffix appended; nothing is rounded or computed here.
                        tv_price.setText(businessOrderRow.get("price") + "元");
                        tv_heji.setText(businessOrderRow.get("total_money") + "元");
                        tv_song_date.setText(businessOrderRow.get("delivery_date") + "");
                        tv_peisong.setText(businessOrderRow.get("delivery_mode") + "");
                        tv_lianxiren.setText(businessOrderRow.get("linkman") + "");
                        tv_call.setText(businessOrderRow.get("mobile") + "");
                        tv_p_address.setText(businessOrderRow.get("delivery_address") + "");
                        tv_bz.setText(businessOrderRow.get("remark") + "");
                        tv_date.setText(businessOrderRow.get("create_date") + "");
                    } else {
                        ToastHelper.show(mContext, map.get("msg") + "");
                    }
                } else {
                    NetErrorEndDialog(true);
                }

            }

            @Override
            public boolean stop(int waht) {
                baseHandler.sendEmptyMessage(waht);
                return false;
            }
        });
    }

    private void initView() {
        business_order_id = getIntent().getStringExtra("business_order_id");
        tv_client_title = (TextView) findViewById(R.id.tv_client_title);
        tv_id = (TextView) findViewById(R.id.tv_id);
        tv_xt = (TextView) findViewById(R.id.tv_xt);
        // When the "screen" assignment is true, the right button is hidden and ll_db is shown.
        // Otherwise the edit button opens CreateBusinessOrderActivity with the same id under
        // request code 555, which onActivityResult matches.
        if (CtHelpApplication.getInstance().getAccountAssignment("screen")) {
            hideRight();
            findViewById(R.id.ll_db).setVisibility(View.VISIBLE);
        }else{
            setRight("编辑", new TitleClick() {
                @Override
                public void onRightClick(View v) {
                    Intent intent = new Intent(mActivity, CreateBusinessOrderActivity.class);
                    intent.putExtra("business_order_id", business_order_id);
                    startActivityForResult(intent, 555);
                }
            });
        }
        tv_level = (TextView) findViewById(R.id.tv_level);
        tv_address = (TextView) findViewById(R.id.tv_address);
        tv_people = (TextView) findViewById(R.id.tv_people);
        tv_name = (TextView) findViewById(R.id.tv_name);
        tv_size = (TextView) findViewById(R.id.tv_size);
        tv_price = (TextView) findViewById(R.id.tv_price);
        tv_heji = (TextView) findViewById(R.id.tv_heji);
        tv_song_date = (TextView) findViewById(R.id.tv_song_date);
        tv_peisong = (TextView) findViewById(R.id.tv_peisong);
        tv_lianxiren = (TextView) findViewById(R.id.tv_lianxiren);
        tv_call = (TextView) findViewById(R.id.tv_call);
        tv_p_address = (TextView) findViewById(R.id.tv_p_address);
        tv_bz = (TextView) findViewById(R.id.tv_bz);
        tv_date = (TextView) findViewById(R.id.tv_date);
        // The activity itself is the listener, so header clicks arrive in onClick below.
        findViewById(R.id.ll_title_click).setOnClickListener(this);
        img_status = (ImageView) findViewById(R.id.img_status);
    }

    private ImageView img_status;
    /**
     * Tracks whether ll_client is shown. It starts false, so the first header click makes
     * ll_client visible and sets the up arrow.
     */
    private boolean isUp = false;

    @Override
    public void onClick(View v) {
        // Calling super first means BaseActivity still receives every click before the header
        // check.
        super.onClick(v);
        if (v.getId() == R.id.ll_title_click) {
            if (isUp) {
                isUp = false;
                img_status.setImageResource(R.drawable.jt_down);
                findViewById(R.id.ll_client).setVisibility(View.GONE);
            } else {
                isUp = true;
                img_status.setImageResource(R.drawable.jt_up);
                findViewById(R.id.ll_client).setVisibility(View.VISIBLE);
            }
        }
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored, so the screen stays open with its current data.
        if(resultCode != Activity.RESULT_OK){
            return;
        }
        switch (requestCode) {

            case 555:
                // After a successful edit, this screen reports RESULT_OK with an empty intent to
                // its own caller and closes instead of reloading the order itself.
                setResult(Activity.RESULT_OK, new Intent());
                finish();
                break;

            default:
                break;
        }
    }
}
