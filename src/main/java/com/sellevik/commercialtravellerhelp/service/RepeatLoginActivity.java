/*
 * Shows the text passed in the starting intent's "msg" extra and ignores key presses, so the
 * button is the only way out. The button starts the login screen in a fresh task, calls
 * CtHelpApplication's clearActivity and finishes this activity.
 */
package com.sellevik.commercialtravellerhelp.service;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.sellevik.commercialtravellerhelp.CtHelpApplication;
import com.sellevik.commercialtravellerhelp.R;
import com.sellevik.commercialtravellerhelp.activity.login.LoginFristActivity;

/**
 * 重复登录提示，点击后返回登录页
 */
public class RepeatLoginActivity extends Activity {
    private TextView bq_text;
    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.ac_dialog_repeat_login);
        bq_text = (TextView)findViewById(R.id.bq_text);
        bq_text.setText(getIntent().getStringExtra("msg"));
        findViewById(R.id.btn_sc).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(RepeatLoginActivity.this, LoginFristActivity.class);
                // CLEAR_TASK only takes effect together with NEW_TASK, so the two flags together
                // drop the old task's activities and make the login screen the root.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                CtHelpApplication.getInstance().clearActivity();
                RepeatLoginActivity.this.finish();
            }
        });
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Every key is consumed this way, back included, so the prompt cannot be dismissed without
        // pressing the button.
        return true; // 返回true不做反映
    }
}
