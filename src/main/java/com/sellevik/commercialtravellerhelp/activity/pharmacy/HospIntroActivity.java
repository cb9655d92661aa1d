/*
 * Lets the user edit a hospital introduction. Text passed in the "intro" extra fills an editable
 * field, and btn_ok returns the edited text under the same "intro" key with RESULT_OK, then
 * closes.
 */
package com.sellevik.commercialtravellerhelp.activity.pharmacy;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.sellevik.commercialtravellerhelp.BaseActivity;
import com.sellevik.commercialtravellerhelp.R;

/**
 * 功能：医院介绍
 */
public class HospIntroActivity extends BaseActivity {

    private EditText ed_intro;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_hosp_intro);
        initView();
    }

    private void initView() {
        setTitle("医院介绍");
        // If the caller sent no "intro" extra this is null, and setText(null) shows an empty
        // field.
        String intro = getIntent().getStringExtra("intro");
        ed_intro = (EditText) findViewById(R.id.ed_intro);
        ed_intro.setText(intro);
        findViewById(R.id.btn_ok).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_ok:
                Intent intent = new Intent();
                intent.putExtra("intro", ed_intro.getText().toString());
                setResult(RESULT_OK, intent);
                finish();
                break;
        }
        // The base class handles the click after the result is set and finish() has been called.
        super.onClick(v);
    }
}
