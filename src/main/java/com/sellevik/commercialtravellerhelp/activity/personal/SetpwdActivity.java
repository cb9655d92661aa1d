/*
 * Guards gesture-password setup behind re-entering the account password. As soon as the screen
 * opens, a non-cancelable dialog asks for that password, and inputPwd checks it by posting the
 * current username and the password to P2PSURL.LOGIN. A server status of "0" dismisses the dialog,
 * which uncovers the button that launches CreateGesturePasswordActivity, and giving up in the
 * dialog closes the screen. When the gesture screen returns RESULT_OK for request 11, this
 * activity reports RESULT_OK to its own caller and finishes.
 */
package com.sellevik.commercialtravellerhelp.activity.personal;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.common.internet.AjaxCallBack;
import com.common.internet.FastHttp;
import com.common.internet.ResponseEntity;
import com.sellevik.commercialtravellerhelp.BaseActivity;
import com.sellevik.commercialtravellerhelp.CtHelpApplication;
import com.sellevik.commercialtravellerhelp.R;
import com.sellevik.commercialtravellerhelp.activity.Lock.CreateGesturePasswordActivity;
import com.sellevik.commercialtravellerhelp.utils.JsonUtil;
import com.sellevik.commercialtravellerhelp.utils.P2PSURL;
import com.sellevik.commercialtravellerhelp.view.ToastHelper;

import java.util.HashMap;

/**
 * 设置密码
 */

public class SetpwdActivity extends BaseActivity {
    private Button btn_set_pwd;
    /**
     * Intent flag that only chooses the button label: false shows create, true shows modify.
     */
    private boolean isjs = false;
    private Dialog popWindowdialog;
    private View popview;
    private EditText editText;

    /**
     * Main-thread handler, used only for the delayed keyboard toggle in onCreate.
     */
    private Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_setpwd);
        btn_set_pwd = (Button) findViewById(R.id.btn_set_pwd);
        btn_set_pwd.setOnClickListener(this);
        isjs = getIntent().getBooleanExtra("isjs", false);
        if (!isjs) {
            btn_set_pwd.setText("创建手势密码");
        } else {
            btn_set_pwd.setText("修改手势密码");
        }
        setTitle("手势密码锁定");
        hideRight();

        showPwddialog();

        // The 200 ms delay lets the dialog shown just above come up first; toggleSoftInput then
        // brings up the keyboard for its password field if the keyboard is hidden.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                InputMethodManager inputManager = (InputMethodManager) getSystemService(
                        Context.INPUT_METHOD_SERVICE
                );
                inputManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }, 200);
    }


    public void showPwddialog() {
        popWindowdialog = new Dialog(this, R.style.dialog);
        popview = LayoutInflater.from(this).inflate(R.layout.dialog_input_pwd, null);
        // Neither back nor a touch outside can close the dialog, so the only exits are its two
        // buttons: abandon finishes the activity, and confirm dismisses the dialog only after a
        // successful check.
        popWindowdialog.setCancelable(false);
        popWindowdialog.setCanceledOnTouchOutside(false);
        popview.findViewById(R.id.btn_fq).setOnClickListener(this);
        popview.findViewById(R.id.btn_sc).setOnClickListener(this);
        editText = (EditText) popview.findViewById(R.id.bq_text);
        popWindowdialog.addContentView(popview, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        popWindowdialog.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);


        // Cancelled or failed results are ignored, leaving the user on this screen.
        if (resultCode != RESULT_OK) {
            return;
        }
        switch (requestCode) {

            case 11:

                // The intent is only handed back as result data; setResult does not start
                // AccountsecurityActivity.
                setResult(RESULT_OK, new Intent(SetpwdActivity.this, AccountsecurityActivity.class));

                finish();

                break;

        }
    }

    /**
     * 密码验证
     */
    public void inputPwd() {
        showDialog(false, "验证中..");
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("username", CtHelpApplication.getInstance().getUserInfo().getUsername());
        map.put("password", editText.getText().toString());
        FastHttp.ajax(P2PSURL.LOGIN, map, new AjaxCallBack() {
            @Override
            public void callBack(ResponseEntity re) {
                endDialog(false);
                // A transport failure goes to NetErrorEndDialog. In that case, and after a wrong
                // password, the password dialog stays open so the user can try again.
                if (re.getStatus() == 0) {
                    HashMap<String, Object> jsonmap = JsonUtil.parseJsonFinal(re.getContentAsString(), mContext);
                    String status = jsonmap.get("status") + "";
                    if ("1".equals(status)) {
                        ToastHelper.show(SetpwdActivity.this, "密码错误");
                    } else if ("0".equals(status)) {
                        popWindowdialog.dismiss();
                    }
                } else {
                    NetErrorEndDialog(true);
                }
            }

            @Override
            public boolean stop(int tag) {
                baseHandler.sendEmptyMessage(tag);
                return false;
            }
        });
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        int id = view.getId();
        switch (id) {
            case R.id.btn_set_pwd:
                Intent intent = new Intent();
                intent.setClass(this, CreateGesturePasswordActivity.class);
                // Request code 11 is the one onActivityResult matches.
                startActivityForResult(intent, 11);
                break;
            case R.id.btn_fq:
                popWindowdialog.dismiss();
                finish();
                break;
            case R.id.btn_sc:
                // An empty field is rejected here without contacting the server.
                if (TextUtils.isEmpty(editText.getText())) {
                    ToastHelper.show(this, "请输入密码");
                    return;
                }
                inputPwd();
                break;
        }
    }

}
