/*
 * Source filter picker. Four radio buttons, each beside a label, act as one exclusive choice, and
 * OK returns the chosen label as name and a type code as soureType. The exclusivity is kept by
 * hand: each button's checked-change listener clears the other three, and row clicks check one
 * button directly.
 */
package com.sellevik.commercialtravellerhelp;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.TextView;

public class ScreenIngAddActivity extends BaseActivity {

    private String name = "";
    private String source = "";
    private RadioButton rb_zj;
    private TextView tv_zj;
    private TextView tv_sf;
    private TextView tv_ysf;
    private TextView tv_all;
    private RadioButton rb_sf;
    private RadioButton rb_ysf;
    private RadioButton rb_all;
    /**
     * Type code sent back: 1, 2, 3, or empty for the all option; it stays null if OK is pressed
     * with nothing checked.
     */
    private String type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_addscreen);
        initView();
    }

    private void initView() {
        setTitle("来源");
        tv_zj = (TextView) findViewById(R.id.tv_zj);
        tv_sf = (TextView) findViewById(R.id.tv_sf);
        tv_ysf = (TextView) findViewById(R.id.tv_ysf);
        tv_all = (TextView) findViewById(R.id.tv_all);
        rb_zj = (RadioButton) findViewById(R.id.rb_zj);
        rb_sf = (RadioButton) findViewById(R.id.rb_sf);
        rb_ysf = (RadioButton) findViewById(R.id.rb_ysf);
        rb_all = (RadioButton) findViewById(R.id.rb_all);
        findViewById(R.id.btn_ok).setOnClickListener(this);
        // Preselection compares the source extra against the zj, ysf and all label texts; a null
        // or unmatched extra leaves every button unchecked.
        source = getIntent().getStringExtra("source");
        if (tv_zj.getText().toString().equals(source)) {
            rb_zj.setChecked(true);
        } else if (tv_ysf.getText().toString().equals(source)) {
            rb_ysf.setChecked(true);
        } else if (tv_all.getText().toString().equals(source)) {
            rb_all.setChecked(true);
        }
        // rb_sf changes only through its own button and through the other buttons' listeners.
        findViewById(R.id.ll_zj).setOnClickListener(this);
        findViewById(R.id.ll_ysf).setOnClickListener(this);
        findViewById(R.id.ll_all).setOnClickListener(this);
        rb_zj.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Acts only when the button becomes checked, so clearing the others does not
                // cascade; their own listeners receive false and return.
                if (isChecked) {
                    rb_sf.setChecked(false);
                    rb_ysf.setChecked(false);
                    rb_all.setChecked(false);
                }

            }

        });
        rb_sf.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    rb_zj.setChecked(false);
                    rb_ysf.setChecked(false);
                    rb_all.setChecked(false);
                }

            }
        });
        rb_ysf.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    rb_sf.setChecked(false);
                    rb_zj.setChecked(false);
                    rb_all.setChecked(false);
                }

            }
        });
        rb_all.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    rb_sf.setChecked(false);
                    rb_zj.setChecked(false);
                    rb_ysf.setChecked(false);
                }

            }
        });

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_ok:
                // When several buttons are checked, the first match wins in the order ysf, sf, zj,
                // all; if none is checked, name stays empty and type stays null.
                if (rb_ysf.isChecked()) {
                    name = tv_ysf.getText().toString();
                    type = "3";
                } else if (rb_sf.isChecked()) {
                    name = tv_sf.getText().toString();
                    type = "2";
                } else if (rb_zj.isChecked()) {
                    name = tv_zj.getText().toString();
                    type = "1";
                } else if (rb_all.isChecked()) {
                    name = tv_all.getText().toString();
                    type = "";
                }

                Intent intent = new Intent();
                intent.putExtra("name", name);
                // The extra keys name and soureType are the keys a caller reads from the result.
                intent.putExtra("soureType", type);
                setResult(RESULT_OK, intent);
                finish();
                break;
            case R.id.ll_all:
                // Row clicks set the buttons directly; the checked-change listener of the newly
                // checked button also clears rb_sf.
                rb_zj.setChecked(false);
                rb_ysf.setChecked(false);
                rb_all.setChecked(true);
                break;
            case R.id.ll_ysf:
                rb_all.setChecked(false);
                rb_zj.setChecked(false);
                rb_ysf.setChecked(true);
                break;
            case R.id.ll_zj:
                rb_zj.setChecked(true);
                rb_ysf.setChecked(false);
                rb_all.setChecked(false);
                break;
            default:
                break;
        }
        // The base handler runs after the switch, so for OK it runs after finish() has been
        // called.
        super.onClick(v);

    }
}
