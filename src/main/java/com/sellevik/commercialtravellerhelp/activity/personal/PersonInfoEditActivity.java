/*
 * Lets the user edit a profile passed in as the "info" extra and posts the edited values to the
 * account-edit endpoint. onCreate binds the views and then fills them from that map. The remark
 * field opens a separate input screen whose text comes back through request code 13, and the
 * birthday field opens a date picker seeded from its current text. The title-bar save button sends
 * every field plus the account id captured at load time; a server status of "0" sets RESULT_OK and
 * closes the screen.
 */
package com.sellevik.commercialtravellerhelp.activity.personal;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.common.internet.AjaxCallBack;
import com.common.internet.FastHttp;
import com.common.internet.InternetConfig;
import com.common.internet.ResponseEntity;
import com.sellevik.commercialtravellerhelp.BaseActivity;
import com.sellevik.commercialtravellerhelp.R;
import com.sellevik.commercialtravellerhelp.activity.visit.InputGtsyActivity;
import com.sellevik.commercialtravellerhelp.utils.JsonUtil;
import com.sellevik.commercialtravellerhelp.utils.P2PSURL;
import com.sellevik.commercialtravellerhelp.utils.Tools;
import com.sellevik.commercialtravellerhelp.view.ToastHelper;

import java.util.Calendar;
import java.util.HashMap;

/**
 * 编辑个人信息
 */

public class PersonInfoEditActivity extends BaseActivity {

    private TextView tv_birthday;
    private EditText tv_name;
    private EditText tv_mobile;
    private EditText tv_number;
    private RadioButton cb_is_man;
    private RadioButton cb_no_woman;
    private EditText tv_tel;
    private EditText tv_email;
    private TextView tv_remark;

    /**
     * Read from the incoming map's "account_id" and sent back as target_account_id on save; stays
     * empty when no map was passed.
     */
    private String target_role_id = "";

    // 日期选择框使用的年月日，月份从 0 开始
    private int year = Calendar.getInstance().get(Calendar.YEAR);
    private int month = Calendar.getInstance().get(Calendar.MONTH);
    private int day = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_person_info_edit);
        setTitle("编辑资料");

        // getSerializableExtra returns null when the extra is absent, and initData skips filling
        // in that case.
        HashMap<String, Object> map = (HashMap<String, Object>) getIntent().getSerializableExtra("info");

        // initView must run first because initData writes into the view fields it assigns.
        initView();
        initData(map);
    }

    /**
     * Fills the form from the profile map. A missing key leaves its field empty.
     */
    private void initData(HashMap<String, Object> map) {
        if (map != null) {
            tv_name.setText(textOf(map.get("realname")));
            tv_mobile.setText(textOf(map.get("mobile")));
            tv_number.setText(textOf(map.get("number")));
            // Compares the string form, so both "1" and Integer 1 select man; any other value,
            // including a missing key (which concatenates to "null"), selects woman.
            if ("1".equals(map.get("gender") + "")) {
                cb_is_man.setChecked(true);
            } else {
                cb_no_woman.setChecked(true);
            }
            tv_birthday.setText(textOf(map.get("birthday")));
            tv_tel.setText(textOf(map.get("tel")));
            tv_email.setText(textOf(map.get("email")));
            tv_remark.setText(textOf(map.get("remark")));

            // Unlike textOf, plain concatenation turns a missing key into the text "null", which
            // would then be sent on save.
            target_role_id = map.get("account_id") + "";
        }
    }

    /**
     * Turns null into an empty string where plain concatenation would give "null".
     */
    private String textOf(Object value) {
        return value == null ? "" : value + "";
    }

    private void initView() {
        tv_name = (EditText) findViewById(R.id.tv_name);
        tv_mobile = (EditText) findViewById(R.id.tv_mobile);
        tv_number = (EditText) findViewById(R.id.tv_number);
        cb_is_man = (RadioButton) findViewById(R.id.cb_is_man);
        cb_no_woman = (RadioButton) findViewById(R.id.cb_no_woman);
        tv_birthday = (TextView) findViewById(R.id.tv_birthday);
        tv_tel = (EditText) findViewById(R.id.tv_tel);
        tv_email = (EditText) findViewById(R.id.tv_email);
        tv_remark = (TextView) findViewById(R.id.tv_remark);

        tv_remark.setOnClickListener(this);
        tv_birthday.setOnClickListener(this);
        findViewById(R.id.button1).setOnClickListener(this);


        setRight("保存", new TitleClick() {

            @Override
            public void onRightClick(View v) {
                saveData();
            }
        });

    }

    private void saveData() {
        // The dialog opened here is closed by endDialog at the start of the callback.
        showDialog(true, "保存中...");
        HashMap<String, String> dataMap = new HashMap<String, String>();
        dataMap.put("number", tv_number.getText() + "");
        dataMap.put("target_account_id", target_role_id);
        dataMap.put("realname", tv_name.getText() + "");
        // Uses the same coding initData reads: "1" for the man button, otherwise "2".
        dataMap.put("gender", cb_is_man.isChecked() ? "1" : "2");
        dataMap.put("birthday", tv_birthday.getText() + "");
        dataMap.put("tel", tv_tel.getText() + "");
        dataMap.put("mobile", tv_mobile.getText() + "");
        dataMap.put("email", tv_email.getText() + "");
        dataMap.put("remark", tv_remark.getText() + "");

        InternetConfig config = new InternetConfig();
        FastHttp.ajax(P2PSURL.ACCOUNT_EDIT_BASE, dataMap, config, new AjaxCallBack() {

            @Override
            public void callBack(ResponseEntity entity) {
                endDialog(true);
                // A non-zero entity status is a transport failure; only a zero status has a body
                // worth parsing, and inside it a "status" of "0" means success.
                if (entity.getStatus() != 0) {
                    NetErrorEndDialog(true);
                } else {
                    HashMap<String, Object> map = JsonUtil.parseJsonFinal(entity.getContentAsString(),
                            mContext);
                    String status = map.get("status") + "";
                    if ("0".equals(status)) {
                        setResult(RESULT_OK);
                        finish();
                    } else {
                        ToastHelper.show(mContext, map.get("msg") + "");
                    }
                }
            }

            @Override
            public boolean stop(int what) {
                // Forwards the code to the base handler and returns false.
                baseHandler.sendEmptyMessage(what);
                return false;
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_remark:
                Intent intent = new Intent(PersonInfoEditActivity.this, InputGtsyActivity.class);
                // Request code 13 is the one onActivityResult matches to copy the returned
                // "content" into the remark field.
                intent.putExtra("content", tv_remark.getText());
                intent.putExtra("type", 2);
                startActivityForResult(intent, 13);
                overridePendingTransition(R.anim.activity_open, 0);
                break;

            case R.id.button1:
                showCustomDialog("是否放弃编辑操作", new ButtonClick() {

                    @Override
                    public void onButtonClick(View v, int witch) {
                        // Only button 1 closes the screen without saving; any other button keeps
                        // the edits.
                        if (witch == 1) {
                            finish();
                        }
                    }

                });
                break;

            case R.id.tv_birthday:
                // Seeds the picker from text such as "Y-5-7": year Y, month 4 (zero-based after
                // the minus one) and day 7; text without exactly three parts keeps the previous
                // picker values.
                if (!Tools.isNull(tv_birthday.getText() + "") && (tv_birthday.getText() + "").contains("-")) {
                    String s[] = (tv_birthday.getText() + "").split("-");
                    if (s.length == 3) {
                        year = Integer.parseInt(s[0]);
                        month = Integer.parseInt(s[1]) - 1;
                        day = Integer.parseInt(s[2]);
                    }
                }
                new DatePickerDialog(mContext, new DatePickerDialog.OnDateSetListener() {

                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                        PersonInfoEditActivity.this.year = year;
                        PersonInfoEditActivity.this.month = monthOfYear;
                        PersonInfoEditActivity.this.day = dayOfMonth;
                        // Written back with the month shifted to one-based and no zero padding, so
                        // monthOfYear 5 and day 3 give "Y-6-3", which the click handler parses
                        // back the same way.
                        tv_birthday.setText(year + "-" + (monthOfYear + 1) + "-" + dayOfMonth);
                    }
                }, year, month, day).show();
                break;

            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result other than RESULT_OK returns early, so cancelling the remark screen leaves
        // the text as it was.
        switch (resultCode) {
            case RESULT_OK:

                break;
            default:
                return;
        }
        switch (requestCode) {

            case 13: {
                tv_remark.setText(data.getStringExtra("content"));
                break;
            }
            default:
                break;
        }

    }
}
