/*
 * Lets the user set a pharmacy's name as either a chain store, with a brand and a name in panel
 * ll1, or a non-chain store, with only a name in panel ll2, and returns the result to the caller.
 * The radio group switches between the two panels and copies the name between the two edit fields,
 * so switching keeps what was typed. The brand is picked in PharmacyYdDistrctionActivity under
 * request 13, and that result can also replace the province. On confirm, the input is checked and
 * is_chain, province_id, ydmc and, for a chain, ppmc are returned.
 */
package com.sellevik.commercialtravellerhelp.activity.pharmacy;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.sellevik.commercialtravellerhelp.BaseActivity;
import com.sellevik.commercialtravellerhelp.R;
import com.sellevik.commercialtravellerhelp.sqlite.SqliteDao;
import com.sellevik.commercialtravellerhelp.utils.ScreenUtils;
import com.sellevik.commercialtravellerhelp.utils.Tools;
import com.sellevik.commercialtravellerhelp.view.ToastHelper;

import java.util.HashMap;

public class PharmacyNameActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener {
    private RadioButton cb_lspp, cb_flspp;
    private RadioGroup cb_rgppp;// 选择连锁还是非连锁
    private EditText tv_ydmc, tv_ydmc2;// 药店名称
    private TextView tv_ppmc;// 品牌名称
    private SqliteDao dao;
    /**
     * Both start empty; province_name is only looked up when a province id arrives in the intent,
     * and it is later overwritten by the brand picker's result.
     */
    private String province_name = "", province_id = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_pharmacy_name);
        cb_lspp = (RadioButton) findViewById(R.id.cb_lspp);
        cb_flspp = (RadioButton) findViewById(R.id.cb_flspp);
        cb_rgppp = (RadioGroup) findViewById(R.id.cb_rgppp);
        cb_rgppp.setOnCheckedChangeListener(this);
        tv_ppmc = (TextView) findViewById(R.id.tv_ppmc);
        tv_ydmc = (EditText) findViewById(R.id.tv_ydmc);
        tv_ydmc2 = (EditText) findViewById(R.id.tv_ydmc2);
        tv_ppmc.setOnClickListener(this);
        String ydmc = getIntent().getStringExtra("name");
        String ppmc = getIntent().getStringExtra("ppmc");
        province_id = getIntent().getStringExtra("province");
        // The DAO is only created when a province id is present, so dao stays null otherwise.
        if (!Tools.isNull(province_id)) {
            dao = new SqliteDao(this);
            province_name = dao.selectedProvince(province_id);
        }
        // A missing brand or the literal "无" means non-chain. The listener set above also fires on
        // setChecked, so the panel visibility is set twice.
        if (Tools.isNull(ppmc) || "无".equals(ppmc)) {
            cb_flspp.setChecked(true);
            findViewById(R.id.ll1).setVisibility(View.GONE);
            findViewById(R.id.ll2).setVisibility(View.VISIBLE);
            tv_ydmc2.setText(ydmc);

        } else {
            cb_lspp.setChecked(true);
            findViewById(R.id.ll1).setVisibility(View.VISIBLE);
            findViewById(R.id.ll2).setVisibility(View.GONE);
            tv_ydmc.setText(ydmc);
            tv_ppmc.setText(ppmc);
            // The name also goes into the non-chain field, so switching to non-chain still shows
            // it.
            tv_ydmc2.setText(ydmc);
        }
        setTitle("药店名称");
        findViewById(R.id.btn_ok).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        Intent data;
        switch (v.getId()) {
            case R.id.tv_ppmc:// 品牌名称
                data = new Intent(this, PharmacyYdDistrctionActivity.class);
                data.putExtra("type", 1);
                data.putExtra("name", "" + tv_ppmc.getText());
                data.putExtra("province_id", province_id);
                data.putExtra("province_name", province_name);
                // Request 13 is handled in onActivityResult, which sets the brand label from the
                // returned map.
                startActivityForResult(data, 13);
                break;
            case R.id.btn_ok:// 确定
                data = new Intent(this, PharmacyActivity.class);
                // "0" means non-chain and "1" means chain, taken from the same radio state that
                // picks the validation branch below.
                data.putExtra("is_chain", cb_flspp.isChecked() ? "0" : "1");
                data.putExtra("province_id", province_id);
                if (cb_flspp.isChecked()) {
                    // The rules are checked in order, and the first failure shows a toast and
                    // keeps the screen open. For example, a 5-character name fails the minimum
                    // only while ScreenUtils.isOpen("12") is true; otherwise any non-empty name of
                    // up to 50 characters passes.
                    if (Tools.isNull("" + tv_ydmc2.getText())) {
                        ToastHelper.show(this, "请填写药店名称");
                    } else if (("" + tv_ydmc2.getText()).length() > 50) {
                        ToastHelper.show(this, "药店名称不能大于50字");
                    } else if (("" + tv_ydmc2.getText()).length() < 8 &&ScreenUtils.isOpen("12")) {
                        ToastHelper.show(this, "药店名称不能小于8个字");
                    } else {
                        data.putExtra("ydmc", "" + tv_ydmc2.getText());
                        setResult(RESULT_OK, data);
                        finish();
                    }
                } else {
                    // In chain mode a brand must be chosen before the name is checked, and the
                    // name rules match the non-chain branch.
                    if (Tools.isNull("" + tv_ppmc.getText())) {
                        ToastHelper.show(this, "请选择品牌名称");
                    } else if (Tools.isNull("" + tv_ydmc.getText())) {
                        ToastHelper.show(this, "请填写药店名称");
                    } else if (("" + tv_ydmc.getText()).length() > 50) {
                        ToastHelper.show(this, "药店名称不能大于50字");
                    } else if (("" + tv_ydmc.getText()).length() < 8 &&ScreenUtils.isOpen("12")) {
                        ToastHelper.show(this, "药店名称不能小于8个字");
                    } else {
                        data.putExtra("ppmc", "" + tv_ppmc.getText());
                        data.putExtra("ydmc", "" + tv_ydmc.getText());
                        setResult(RESULT_OK, data);
                        finish();
                    }
                }
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick leaves the brand, name and province unchanged.
        if (resultCode != RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case 13:// 品牌名称
                // The picker's map supplies the brand text under "name", and its province pair
                // replaces the current one, so the next pick and confirm use the new province.
                HashMap<String, Object> map = (HashMap<String, Object>) data
                        .getSerializableExtra("map");
                province_name = data.getStringExtra("province_name");
                province_id = data.getStringExtra("province_id");
                tv_ppmc.setText("" + map.get("name"));
                break;
            case 1005:
                // Writes the returned text into both name fields so that it shows whichever panel
                // is visible.
                String sct_content = data.getStringExtra("content");
                tv_ydmc.setText(sct_content);
                tv_ydmc2.setText(sct_content);
                break;
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // When switching, text is copied only if the source field is non-empty, so switching from
        // an empty panel does not wipe the other field's name.
        switch (group.getCheckedRadioButtonId()) {
            case R.id.cb_lspp:
                findViewById(R.id.ll1).setVisibility(View.VISIBLE);
                findViewById(R.id.ll2).setVisibility(View.GONE);
                if (!Tools.isNull(tv_ydmc2.getText().toString())) {
                    tv_ydmc.setText(tv_ydmc2.getText().toString());
                }
                break;
            case R.id.cb_flspp:
                findViewById(R.id.ll1).setVisibility(View.GONE);
                findViewById(R.id.ll2).setVisibility(View.VISIBLE);
                if (!Tools.isNull(tv_ydmc.getText().toString())) {
                    tv_ydmc2.setText(tv_ydmc.getText().toString());
                }
                break;
        }

    }
}
