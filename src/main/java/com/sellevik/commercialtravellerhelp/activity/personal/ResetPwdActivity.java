/*
 * Lets a user set a new password for a phone number taken from the intent, together with a
 * captcha, and sends it to P2PSURL.PASSWORD_RESET. The intent's "tag" chooses the flow: "1"
 * first-time activation, "2" a change from the login page, "3" a forgotten password. The tag
 * decides the operation sent to the server, whether back is blocked, and what follows a success.
 * onClick checks the two fields before changePwd runs, and the response callback either shows the
 * server message or clears stored passwords and moves on to the activation banner or the login
 * screen.
 */
package com.sellevik.commercialtravellerhelp.activity.personal;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.common.internet.AjaxCallBack;
import com.common.internet.FastHttp;
import com.common.internet.InternetConfig;
import com.common.internet.ResponseEntity;
import com.sellevik.commercialtravellerhelp.BaseActivity;
import com.sellevik.commercialtravellerhelp.CtHelpApplication;
import com.sellevik.commercialtravellerhelp.R;
import com.sellevik.commercialtravellerhelp.activity.login.LoginFristActivity;
import com.sellevik.commercialtravellerhelp.sqlite.SqliteDao;
import com.sellevik.commercialtravellerhelp.utils.JsonUtil;
import com.sellevik.commercialtravellerhelp.utils.P2PSURL;
import com.sellevik.commercialtravellerhelp.utils.Utility;
import com.sellevik.commercialtravellerhelp.view.ToastHelper;

import java.util.HashMap;

/**
 * 重置密码
 */

public class ResetPwdActivity extends BaseActivity {
    private EditText old_pwd, new_pwd, confirm_pwd;
    private Button bt_active;
    private TextView phone, tv_title;
    private boolean frist = false;
    /**
     * When true, back and the cancel button clear the activity stack and return to
     * LoginFristActivity instead of just finishing.
     */
    private boolean reset_pwd = false;
    /**
     * Captcha from the previous screen, sent unchanged with the reset request.
     */
    private String captcha = "";
    private LinearLayout ll_active;
    // 标志位处理不同逻辑 1 首次手机号码 2 登录页更改密码 3忘记密码后更改密码
    private String tag = "1";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_reset_pwd);
        phone = (TextView) findViewById(R.id.phone);
        old_pwd = (EditText) findViewById(R.id.old_pwd);
        new_pwd = (EditText) findViewById(R.id.new_pwd);
        bt_active = (Button) findViewById(R.id.bt_active);
        confirm_pwd = (EditText) findViewById(R.id.conf_pwd);
        ll_active = (LinearLayout) findViewById(R.id.ll_active);
        tv_title = (TextView) findViewById(R.id.tv_title);

        findViewById(R.id.btn_ok).setOnClickListener(this);
        findViewById(R.id.button1).setOnClickListener(this);
        bt_active.setOnClickListener(this);
        reset_pwd = getIntent().getBooleanExtra("reset_pwd", false);
        // The comparisons below are written as "1".equals(tag), so a missing extra (a null tag)
        // matches no flow instead of throwing.
        tag = getIntent().getStringExtra("tag");
        if ("1".equals(tag)) {
            hideLeft();
        }
        // 验证码
        captcha = getIntent().getStringExtra("captcha");

        phone.setText(getIntent().getStringExtra("phone"));
        setTitle("重置P2PS密码");

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 屏蔽返回键
        if ("1".equals(tag) && keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        } else if (reset_pwd && keyCode == KeyEvent.KEYCODE_BACK) {
            CtHelpApplication.getInstance().clearActivity();
            startActivity(LoginFristActivity.class);
            finish();
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();

        switch (id) {

            case R.id.btn_ok:


                // The checks run in order: both fields filled, both at least 6 characters, then
                // equal. The first failure shows its message and returns before any request is
                // made.
                if (TextUtils.isEmpty(new_pwd.getText()) || TextUtils.isEmpty(confirm_pwd.getText())) {
                    ToastHelper.show(this, "密码输入不能为空");
                    return;
                } else if (new_pwd.getText().length() < 6 || confirm_pwd.getText().length() < 6) {
                    ToastHelper.show(this, "密码长度不能小于6位");
                    return;
                } else if (!("" + new_pwd.getText()).equals("" + confirm_pwd.getText())) {
                    ToastHelper.show(this, "两次输入密码不一致");
                    return;
                }

                Utility.isFastDoubleClick(2000);
                changePwd();

                break;
            case R.id.bt_active:
                // Restarts at the login screen in a new task; FLAG_ACTIVITY_CLEAR_TASK together
                // with FLAG_ACTIVITY_NEW_TASK discards every activity already in that task.
                CtHelpApplication.getInstance().clearActivity();
                Intent intent = new Intent(this, LoginFristActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                finish();
                break;
            case R.id.button1:

                // Cancel: in a reset flow the stack is cleared and the login screen is opened;
                // otherwise only this screen closes.
                if (reset_pwd) {
                    CtHelpApplication.getInstance().clearActivity();
                    startActivity(LoginFristActivity.class);
                }
                finish();

                break;

        }
    }

    private void activeSuccess() {
        ll_active.setVisibility(View.VISIBLE);
        hideRight();
        // The leading spaces and text are fixed, and the span bounds below rely on this exact
        // layout of the string.
        String str = "        恭喜您的手机号 " + phone.getText() + " 已经成功激活！";
        SpannableStringBuilder builder = new SpannableStringBuilder(str);
        ForegroundColorSpan redSpan = new ForegroundColorSpan(getResources().getColor(R.color.green));
        // The start skips "号" and the space after it, and the exclusive end stops at the space
        // before "已", so only the phone number turns green. For example, with an 11-character
        // number there are 8 spaces and 7 characters before it, so the number sits at indices 16
        // to 26 and the span is [16, 27).
        builder.setSpan(redSpan, str.indexOf("号") + 2, str.indexOf("已") - 1, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        tv_title.setText(builder);
        bt_active.setOnClickListener(this);
        hideLeft();

    }

    public void changePwd() {
        showDialog(false, "修改中..");
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("password", new_pwd.getText() + "");
        map.put("password_confirm", confirm_pwd.getText() + "");
        map.put("captcha", captcha);
        // Tag "3" is sent as operation "2", so the login-page change and the forgotten-password
        // flow share operation 2, while "1" is sent as it is.
        map.put("operation", "3".equals(tag) ? "2" : tag);//首次激活的两种标志  1 手机激活， 2 找回密码功能
        map.put("mobile", phone.getText() + "");
        InternetConfig internetConfig = new InternetConfig();
        internetConfig.setNeedRoleId(false);
        FastHttp.ajax(P2PSURL.PASSWORD_RESET, map, internetConfig, new AjaxCallBack() {
            @Override
            public void callBack(ResponseEntity re) {
                endDialog(false);
                // For any other transport status, the only action taken here is closing the
                // progress dialog.
                if (re.getStatus() == 0) {
                    HashMap<String, Object> jsonmap = JsonUtil.parseJsonFinal(re.getContentAsString(), mContext);
                    String status = jsonmap.get("status") + "";
                    if ("1".equals(status)) {
                        ToastHelper.show(ResetPwdActivity.this, "" + jsonmap.get("msg"));
                    } else if ("0".equals(status)) {
                        // After a successful reset the "pwd" and "txtpwd" entries in the "msg"
                        // preferences are blanked, so the old password no longer stays stored
                        // there.
                        SharedPreferences userSettings = getSharedPreferences("msg", MODE_PRIVATE);
                        SharedPreferences.Editor editor = userSettings.edit();
                        editor.putString("pwd", "");
                        editor.putString("txtpwd", "");
                        editor.commit();
                        if ("1".equals(tag)) {
                            // Activation stays on this screen to show the success banner, so it
                            // returns before the toast and the redirect below.
                            activeSuccess();
                            return;
                        } else if ("3".equals(tag)) {// 忘记密码
                            try {
                                // A failure of the local database update is swallowed, so the
                                // toast and the redirect to login still happen.
                                new SqliteDao(mContext).updatafristPhone(phone.getText() + "", "0", "");
                            } catch (Exception e) {
                            }
                        }

                        ToastHelper.show(ResetPwdActivity.this, "" + jsonmap.get("msg"));
                        CtHelpApplication.getInstance().clearActivity();
                        Intent intent = new Intent(ResetPwdActivity.this, LoginFristActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                        finish();
                    }

                }
            }

            @Override
            public boolean stop(int tag) {
                // Hands the stop code to BaseActivity's baseHandler and returns false.
                baseHandler.sendEmptyMessage(tag);
                return false;
            }
        });
    }

}
