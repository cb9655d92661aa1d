/*
 * Shows one approval record fetched from the server and lets the user pass or reject it. onCreate
 * reads "type" and "approve_id" from the launching intent, binds the views and then calls
 * initData. initData posts both values to LEGAL_DETAIL and fills one of three sections based on
 * the record's own type field: hospital for "1", pharmacy for "2", and doctor for anything else.
 * The record's status decides which badge is shown, and only the pending case reveals the
 * pass/reject bar. A click on pass or reject sets operation and calls approve, which posts type,
 * approve_id and operation to LEGAL_OPERATION. On success it finishes with RESULT_OK so the list
 * screen reloads.
 */
package com.sellevik.commercialtravellerhelp.activity.xhg;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.common.internet.AjaxCallBack;
import com.common.internet.FastHttp;
import com.common.internet.ResponseEntity;
import com.sellevik.commercialtravellerhelp.BaseActivity;
import com.sellevik.commercialtravellerhelp.R;
import com.sellevik.commercialtravellerhelp.utils.JsonUtil;
import com.sellevik.commercialtravellerhelp.utils.P2PSURL;
import com.sellevik.commercialtravellerhelp.view.ToastHelper;

import java.util.HashMap;

public class LegalDetailActivity extends BaseActivity{

    /**
     * The hospital section's fields, with tv_number as the hospital copy of the record number;
     * each is bound once in initView and written only from the initData callback.
     */
    private TextView tv_client_name,tv_number,tv_goods,tv_level,tv_address,tv_tel,tv_bed_count,tv_doctor_count;
    private TextView tv_level_pharmacy,tv_address_pharmacy,tv_yibao,tv_liansuo,tv_con_name,tv_con_phone;
    private TextView tv_level_doctor,tv_rj_doctor,tv_bed_doctor,tv_xb_doctor,tv_sr_doctor,tv_sj_doctor,tv_goods_doctor;
    private TextView tv_hospital_doctor,tv_ks_doctor,tv_zw_doctor,tv_zc_doctor,tv_client_name_doctor,tv_client_name_pharmacy;
    private LinearLayout llStatus,ll_submit;
    private TextView tvStatus;
    private TextView tv_pass,tv_no_pass;
    /**
     * type and approve_id come from intent extras and are sent with both requests; operation
     * starts at "1" and is overwritten by each click before approve reads it.
     */
    private String type,approve_id,operation = "1";
    private TextView tv_number_pharmacy, tv_number_doctor;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_legal_detail);
        // These extras must be read before initData, because the request map is built from them; a
        // missing extra puts null into the map.
        type = getIntent().getStringExtra("type");
        approve_id = getIntent().getStringExtra("approve_id");
        setTitle("档案审核");
        hideRight();
        initView();
        // This blocking dialog is closed by endDialog(true) at the start of the callback, whatever
        // the outcome.
        showDialog(true,"");
        initData();
    }

    private void initData() {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("type",type);
        map.put("approve_id",approve_id);
        FastHttp.ajax(P2PSURL.LEGAL_DETAIL, map, new AjaxCallBack() {
            @Override
            public boolean stop(int tag) {
                return false;
            }

            @Override
            public void callBack(ResponseEntity r) {
                // The dialog is closed before any branch, so a network error, a server error and a
                // success all dismiss it.
                endDialog(true);
                // A non-zero transport status is treated as a network failure, and the body is not
                // parsed.
                if(r.getStatus() != 0){
                    NetErrorEndDialog(true);
                }else{
                    HashMap responseInfo = JsonUtil.parseJsonFinal(r
                            .getContentAsString(), mContext);
                    // Concatenating with "" turns a missing status into the string "null", which
                    // falls through to the else branch and shows the server's msg.
                    String status = "" + responseInfo.get("status");
                    if("0".equals(status)){
                        HashMap data = (HashMap) responseInfo.get("data");
                        // When status is "0" the response must carry data.approveRow as nested
                        // maps, because these casts and every get below rely on it.
                        HashMap approveRow = (HashMap) data.get("approveRow");
                        // The number is written into all three sections' number views, so it shows
                        // whichever section ends up visible.
                        tv_number.setText(approveRow.get("number") + "");
                        tv_number_pharmacy.setText(approveRow.get("number") + "");
                        tv_number_doctor.setText(approveRow.get("number") + "");
                        // The section is chosen from approveRow's type, not from the intent's
                        // type. The hospital branch leaves the layout as inflated, while the other
                        // branches hide ll_hospital and reveal their own section.
                        if("1".equals(approveRow.get("type") + "")){ //医院档案
                            tv_client_name.setText(approveRow.get("name") + "");
                            tv_goods.setText(approveRow.get("goodsStr") + "");
                            tv_level.setText(approveRow.get("level") + "");
                            tv_tel.setText(approveRow.get("tel") + "");
                            tv_address.setText(approveRow.get("address") + "");
                            tv_bed_count.setText(approveRow.get("bedspace") + "");
                            tv_doctor_count.setText(approveRow.get("doctor_count") + "");
                        }else if("2".equals(approveRow.get("type") + "")){ //药房档案
                            findViewById(R.id.ll_hospital).setVisibility(View.GONE);
                            findViewById(R.id.ll_pharmacy).setVisibility(View.VISIBLE);
                            tv_client_name_pharmacy.setText(approveRow.get("name") + "");
                            tv_level_pharmacy.setText(approveRow.get("level") + "");
                            tv_address_pharmacy.setText(approveRow.get("address") + "");
                            // Only the exact value "1" shows 是; any other value, including a
                            // missing key read as "null", shows 否.
                            if("1".equals(approveRow.get("is_healthcare") + ""))
                                tv_yibao.setText("是");
                            else tv_yibao.setText("否");
                            // is_chain follows the same rule: "1" gives 是 and anything else gives
                            // 否.
                            if("1".equals(approveRow.get("is_chain") + ""))
                                tv_liansuo.setText("是");
                            else tv_liansuo.setText("否");
                            tv_con_name.setText(approveRow.get("contacts_name") + "");
                            tv_con_phone.setText(approveRow.get("contacts_mobile") + "");
                        }else{ // 医生档案
                            findViewById(R.id.ll_hospital).setVisibility(View.GONE);
                            findViewById(R.id.ll_doctor).setVisibility(View.VISIBLE);
                            tv_client_name_doctor.setText(approveRow.get("name") + "");
                            tv_hospital_doctor.setText(approveRow.get("client_name") + "");
                            tv_ks_doctor.setText(approveRow.get("department_name") + "");
                            tv_zw_doctor.setText(approveRow.get("job") + "");
                            tv_zc_doctor.setText(approveRow.get("duty") + "");
                            tv_level_doctor.setText(approveRow.get("level") + "");
                            tv_rj_doctor.setText(approveRow.get("day_outpatient") + "");
                            tv_bed_doctor.setText(approveRow.get("bedspace") + "");
                            // Only "1" maps to 男; every other value, including a missing gender,
                            // displays 女.
                            if((approveRow.get("gender") + "").equals("1")) tv_xb_doctor.setText("男");
                            else tv_xb_doctor.setText("女");
                            tv_sr_doctor.setText(approveRow.get("birthday") + "");
                            tv_sj_doctor.setText(approveRow.get("mobile") + "");
                            tv_goods_doctor.setText(approveRow.get("goodsStr") + "");
                        }
                        // status "1" means approved, so the status badge is hidden and the submit
                        // bar is left as laid out.
                        if("1".equals(approveRow.get("status") + "")){ // 通过
                            llStatus.setVisibility(View.GONE);
                        }else if("2".equals(approveRow.get("status") + "")){ //不通过
                            llStatus.setVisibility(View.GONE);
                            llStatus.setBackgroundResource(R.drawable.ic_status_red);
                            tvStatus.setText("退回");
                        }else{ //待审核
                            llStatus.setBackgroundResource(R.drawable.ic_status_yellow);
                            tvStatus.setText("审核中");
                            ll_submit.setVisibility(View.VISIBLE);
                        }
                    }else{
                        // On a non-"0" status only the server's msg is shown, and all fields keep
                        // their layout defaults.
                        ToastHelper.show(mActivity, "" + responseInfo.get("msg"));
                    }
                }
            }
        });
    }

    /**
     * Binds every view and registers this activity as the click listener for pass and reject. It
     * must run before initData, because the callback writes into these fields.
     */
    private void initView() {
        llStatus = (LinearLayout) findViewById(R.id.ll_status);
        ll_submit = (LinearLayout) findViewById(R.id.ll_submit);
        tv_pass = (TextView) findViewById(R.id.tv_pass);
        tv_no_pass = (TextView) findViewById(R.id.tv_no_pass);
        tv_pass.setOnClickListener(this);
        tv_no_pass.setOnClickListener(this);
        tv_client_name = (TextView) findViewById(R.id.tv_client_name);
        tv_number = (TextView) findViewById(R.id.tv_number);
        tv_goods = (TextView) findViewById(R.id.tv_goods);
        tv_level = (TextView) findViewById(R.id.tv_level);
        tv_address = (TextView) findViewById(R.id.tv_address);
        tv_tel = (TextView) findViewById(R.id.tv_tel);
        tv_bed_count = (TextView) findViewById(R.id.tv_bed_count);
        tv_doctor_count = (TextView) findViewById(R.id.tv_doctor_count);
        tv_client_name_pharmacy = (TextView) findViewById(R.id.tv_client_name_pharmacy);
        tv_level_pharmacy = (TextView) findViewById(R.id.tv_level_pharmacy);
        tv_address_pharmacy = (TextView) findViewById(R.id.tv_address_pharmacy);
        tv_yibao = (TextView) findViewById(R.id.tv_yibao);
        tv_liansuo = (TextView) findViewById(R.id.tv_liansuo);
        tv_con_name = (TextView) findViewById(R.id.tv_con_name);
        tv_con_phone = (TextView) findViewById(R.id.tv_con_phone);
        tv_client_name_doctor = (TextView) findViewById(R.id.tv_client_name_doctor);
        tv_hospital_doctor = (TextView) findViewById(R.id.tv_hospital_doctor);
        tv_ks_doctor = (TextView) findViewById(R.id.tv_ks_doctor);
        tv_zw_doctor = (TextView) findViewById(R.id.tv_zw_doctor);
        tv_zc_doctor = (TextView) findViewById(R.id.tv_zc_doctor);
        tv_level_doctor = (TextView) findViewById(R.id.tv_level_doctor);
        tv_goods_doctor = (TextView) findViewById(R.id.tv_goods_doctor);
        tv_rj_doctor = (TextView) findViewById(R.id.tv_rj_doctor);
        tv_bed_doctor = (TextView) findViewById(R.id.tv_bed_doctor);
        tv_xb_doctor = (TextView) findViewById(R.id.tv_xb_doctor);
        tv_sr_doctor = (TextView) findViewById(R.id.tv_sr_doctor);
        tv_sj_doctor = (TextView) findViewById(R.id.tv_sj_doctor);
        // The status text is bound to the view whose id is btn_status.
        tvStatus = (TextView) findViewById(R.id.btn_status);
        tv_number_pharmacy = (TextView) findViewById(R.id.tv_number_pharmacy);
        tv_number_doctor = (TextView) findViewById(R.id.tv_number_doctor);
    }

    @Override
    public void onClick(View v) {
        // The base class receives the click first; only the two ids below are handled here.
        super.onClick(v);
        switch (v.getId()){
            case R.id.tv_pass:
                // "1" requests a pass and "2" a rejection. operation is assigned before approve
                // because approve reads the field when it builds the request.
                operation = "1";
                approve();
                break;
            case R.id.tv_no_pass:
                operation = "2";
                approve();
                break;
        }
    }

    private void approve() {
        // This dialog is opened with the false flag; the callback closes both the false and the
        // true variants.
        showDialog(false, "审核中...");
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("type", type);
        map.put("approve_id", approve_id);
        map.put("operation", operation);
        FastHttp.ajax(P2PSURL.LEGAL_OPERATION, map, new AjaxCallBack() {
            @Override
            public boolean stop(int tag) {
                return false;
            }

            @Override
            public void callBack(ResponseEntity r) {
                // Both dialog variants are ended, so the progress dialog closes however it was
                // opened.
                endDialog(false);
                endDialog(true);
                if(r.getStatus() != 0){
                    NetErrorEndDialog(true);
                }else{
                    HashMap responseInfo = JsonUtil.parseJsonFinal(r
                            .getContentAsString(), mContext);
                    String status = "" + responseInfo.get("status");
                    if("0".equals(status)){
                        // On success the server's msg is shown, and RESULT_OK is set before finish
                        // so the caller's onActivityResult sees it and refreshes.
                        ToastHelper.show(mActivity,"" + responseInfo.get("msg"));
                        setResult(RESULT_OK);
                        finish();
                    }else{
                        // On failure the screen stays open with the buttons still visible, so the
                        // user can try again.
                        ToastHelper.show(mActivity, "" + responseInfo.get("msg"));
                    }
                }
            }
        });
    }
}
