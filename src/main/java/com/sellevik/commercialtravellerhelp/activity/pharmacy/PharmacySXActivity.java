/*
 * Edits the first-level pharmacy filter map, which holds area ("desc"), level and name. It reads
 * the map from extra "map" and returns it under "map" on confirm. The area is picked through
 * StartActivityManager under request 30 and the level through SelectedLevelActivity under request
 * 31; both results are merged into the same map. The typed name is trimmed and written only on
 * confirm.
 */
package com.sellevik.commercialtravellerhelp.activity.pharmacy;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.sellevik.commercialtravellerhelp.BaseActivity;
import com.sellevik.commercialtravellerhelp.R;
import com.sellevik.commercialtravellerhelp.SelectedLevelActivity;
import com.sellevik.commercialtravellerhelp.utils.StartActivityManager;
import com.sellevik.commercialtravellerhelp.utils.Tools;

import java.util.HashMap;

/***
 * 药店筛选条件1
 */
public class PharmacySXActivity extends BaseActivity {
    private TextView tvArea, tv_level;
    private EditText ed;
    private HashMap<String, String> searchdata = new HashMap<String, String>();
    /**
     * Fixed values passed as-is to the area picker on every open.
     */
    private String classs = "2";
    private String control = "1";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_select_sx_three);
        initView();
    }

    private void initView() {
        setTitle("筛选");
        findViewById(R.id.re_seach_time).setOnClickListener(this);
        findViewById(R.id.rl_seach_time).setOnClickListener(this);
        tvArea = (TextView) findViewById(R.id.tv_seach_time);
        findViewById(R.id.btn_ok).setOnClickListener(this);
        tv_level = (TextView) findViewById(R.id.tv_seach_level);
        ed = (EditText) findViewById(R.id.yd_name);
        searchdata = (HashMap<String, String>) getIntent()
                .getSerializableExtra("map");
        // Saved level, area description and name are shown in their views, so reopening restores
        // the previous filter.
        if ((searchdata.keySet().size() != 0) || (searchdata != null)) {
            if (!Tools.isNull("" + searchdata.get("level"))) {
                tv_level.setText("" + searchdata.get("level"));
            }
            if (!Tools.isNull("" + searchdata.get("desc"))) {
                tvArea.setText("" + searchdata.get("desc"));
            }
            if (!Tools.isNull("" + searchdata.get("name"))) {
                ed.setText("" + searchdata.get("name"));
            }
        }
    }

    @Override
    public void onClick(View v) {
        Intent data;
        switch (v.getId()) {
            case R.id.rl_seach_time:// 所属医院等级
                data = new Intent(mActivity, SelectedLevelActivity.class);
                // The current map, a "doctor3" tag and type 3 are sent, and the result comes back
                // under request 31.
                data.putExtra("map", searchdata);
                data.putExtra("doctor", "doctor3");
                data.putExtra("type", 3);
                mActivity.startActivityForResult(data, 31);
                break;
            case R.id.re_seach_time: // 地区
                // The area picker gets the current map and returns a new one under request 30,
                // which is merged below.
                StartActivityManager.startAreaSelectActivity1(mActivity, searchdata,
                        classs, control, false, 30, "name");
                break;
            case R.id.btn_ok: // 确定
                Intent data2 = new Intent(this, PharmacySelectHospActivity.class);
                // The trimmed name is written just before returning, so edits to the name are lost
                // if the screen is left without OK.
                searchdata.put("name", ed.getText().toString().trim());
                data2.putExtra("map", searchdata);
                setResult(RESULT_OK, data2);
                finish();
                break;

        }
        super.onClick(v);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case 30:// 地区
                searchdata.putAll((HashMap<String, String>) data
                        .getSerializableExtra("map"));
                // The area label only changes when the merged map carries "desc".
                if (searchdata.containsKey("desc")) {
                    tvArea.setText(searchdata.get("desc"));
                }
                break;
            case 31:
                // level_map is merged first, so the "level" put below always overrides any "level"
                // key it carries.
                searchdata.putAll((HashMap<String, String>) data
                        .getSerializableExtra("level_map"));

                String level = data.getStringExtra("level");
                // "全部医院" is shown as the label but stored as an empty level. For example, choosing
                // it leaves searchdata level = "" while the label still reads 全部医院.
                if ("全部医院".equals(level)) {
                    tv_level.setText("全部医院");
                    level = "";
                } else {
                    tv_level.setText(level);
                }
                searchdata.put("level", level);
                break;
        }
    }


}
