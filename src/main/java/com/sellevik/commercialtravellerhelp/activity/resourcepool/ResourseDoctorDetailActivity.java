/*
 * Shows one doctor's detail record fetched from the server. onCreate reads the doctor id from the
 * launching intent, binds the text views, opens a loading dialog and then sends the request. The
 * asynchronous callback closes the dialog, parses the JSON reply and, only when its status is "0",
 * copies each field of data.doctorRow into its view. initView must run before initData so that the
 * callback finds every view already bound.
 */
package com.sellevik.commercialtravellerhelp.activity.resourcepool;

import android.os.Bundle;
import android.widget.TextView;

import com.common.internet.AjaxCallBack;
import com.common.internet.FastHttp;
import com.common.internet.ResponseEntity;
import com.sellevik.commercialtravellerhelp.BaseActivity;
import com.sellevik.commercialtravellerhelp.R;
import com.sellevik.commercialtravellerhelp.utils.JsonUtil;
import com.sellevik.commercialtravellerhelp.utils.P2PSURL;

import java.util.HashMap;

public class ResourseDoctorDetailActivity extends BaseActivity {

    /**
     * Bound once in initView and written only by the success branch of initData's callback; on any
     * failure they keep their layout defaults.
     */
    private TextView tv_doctor_ks, tv_doctor_zw, ac_doctor_zc, ac_doctor_xb, ac_doctor_sr, ac_doctor_phone, tv_tel, tv_email;
    private TextView tv_name, tv_rjmzs, tv_rzts, tv_id;
    /**
     * Taken from the intent extra "resource_doctor_id" and sent unchanged as the request parameter
     * of the same name; it is null if the extra is absent.
     */
    private String resource_doctor_id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_resourse_doctor_detail);
        hideRight();
        resource_doctor_id = getIntent().getStringExtra("resource_doctor_id");
        setTitle("医生详情");
        initView();
        // Opened before the request so the callback's endDialog(true) has a dialog to close.
        showDialog(true, "");
        initData();
    }

    private void initData() {
        HashMap<String, String> parmas = new HashMap<String, String>();
        parmas.put("resource_doctor_id", resource_doctor_id);
        FastHttp.ajax(P2PSURL.RESOURCE_POOL_DOCTOR_DETAIL, parmas, new AjaxCallBack() {

            @Override
            public void callBack(ResponseEntity re) {
                endDialog(true);
                // A non-zero transport status means the request itself failed, so parsing is
                // skipped.
                if (re.getStatus() != 0) {
                    NetErrorEndDialog(true);
                    return;
                }
                HashMap map = JsonUtil.parseJsonFinal(re.getContentAsString(), mContext);

                // The status is turned into text with "" + so both a numeric 0 and a string "0"
                // match; any other status leaves the views untouched and shows no message.
                if ("0".equals("" + map.get("status"))) {
                    HashMap mapdata = (HashMap) map.get("data");
                    HashMap doctorRow = (HashMap) mapdata.get("doctorRow");
                    // Every value goes through "" + so non-string values render as text; a missing
                    // key shows the literal text "null".
                    tv_id.setText("" + doctorRow.get("number"));
                    tv_doctor_ks.setText("" + doctorRow.get("department_name"));
                    tv_doctor_zw.setText("" + doctorRow.get("job"));
                    ac_doctor_zc.setText("" + doctorRow.get("duty"));
                    ac_doctor_sr.setText("" + doctorRow.get("birthday"));
                    ac_doctor_phone.setText("" + doctorRow.get("mobile"));
                    tv_tel.setText("" + doctorRow.get("extension"));
                    tv_email.setText("" + doctorRow.get("email"));
                    tv_rjmzs.setText("" + doctorRow.get("day_outpatient"));
                    tv_rzts.setText("" + doctorRow.get("month_outpatient"));
                    tv_name.setText("" + doctorRow.get("realname"));
                    String gender = "" + doctorRow.get("gender");
                    // Only the string "1" maps to 男; any other value, including a missing gender
                    // ("null"), shows 女.
                    ac_doctor_xb.setText("1".equals(gender) ? "男" : "女");
                }

            }

            @Override
            public boolean stop(int tag) {
                // Passes the stop tag on to the base activity's handler before returning false.
                baseHandler.sendEmptyMessage(tag);
                return false;
            }
        });

    }

    /**
     * Must run after setContentView, since findViewById searches the layout set there.
     */
    private void initView() {
        tv_id = (TextView) findViewById(R.id.tv_id);
        tv_doctor_ks = (TextView) findViewById(R.id.tv_doctor_ks);
        tv_doctor_zw = (TextView) findViewById(R.id.tv_doctor_zw);
        ac_doctor_zc = (TextView) findViewById(R.id.ac_doctor_zc);
        ac_doctor_xb = (TextView) findViewById(R.id.ac_doctor_xb);
        ac_doctor_sr = (TextView) findViewById(R.id.ac_doctor_sr);
        ac_doctor_phone = (TextView) findViewById(R.id.ac_doctor_phone);
        tv_tel = (TextView) findViewById(R.id.tv_tel);
        tv_email = (TextView) findViewById(R.id.tv_email);
        tv_name = (TextView) findViewById(R.id.tv_name);
        tv_rjmzs = (TextView) findViewById(R.id.tv_rjmzs);
        tv_rzts = (TextView) findViewById(R.id.tv_rzts);
    }

}
