/*
 * Shows a filter form for a doctor report and hands the chosen filters back to the caller.
 * initView fills the labels from the "selectList" map the caller passed. Each row then opens a
 * picker with startActivityForResult, and onActivityResult stores that picker's answer in
 * searchdata under the same request code and updates the matching label. Pressing OK adds the
 * typed doctor name and returns searchdata as "level_map" with RESULT_OK. searchdata starts empty,
 * so the returned map holds only the picks made while this screen was open.
 */
package com.sellevik.commercialtravellerhelp.activity.report;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.sellevik.commercialtravellerhelp.BaseActivity;
import com.sellevik.commercialtravellerhelp.R;
import com.sellevik.commercialtravellerhelp.SelectedLevelActivity;
import com.sellevik.commercialtravellerhelp.activity.hospital.DictSelectActivity;
import com.sellevik.commercialtravellerhelp.activity.pharmacy.GoodsSelectedActivity;
import com.sellevik.commercialtravellerhelp.utils.StartActivityManager;
import com.sellevik.commercialtravellerhelp.utils.Tools;

import java.util.HashMap;

public class ReportSX3Activity extends BaseActivity {

    private TextView tv, tv_ks, tv_cp, tv_ys, tv_lx, tv_sj;
    private EditText ed;
    /**
     * Filters gathered on this screen. This is the map that OK returns, and the hospital-level and
     * time pickers receive it as their "map" extra.
     */
    private HashMap<String, String> searchdata = new HashMap<String, String>();

    /**
     * Filters the caller passed in. Only initView reads it, to fill the labels, and it is never
     * merged into searchdata.
     */
    private HashMap<String, String> searchdata1 = new HashMap<String, String>();
    /**
     * Doctor-level code from the last pick, sent back to that picker on the next click so it can
     * show the current choice.
     */
    private String selectLevel = "";
    /**
     * The goods picker's own returned map. It is replaced on each pick and passed back on the next
     * launch of that picker.
     */
    private HashMap<String, String> goods_map = new HashMap<String, String>();
    private String doctor_T = "";
    /**
     * year and by keep their text between time picks, so a new result that lacks a matching key
     * leaves the earlier part in the label.
     */
    String year = "";
    String by = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_saixuan2item);
        initView();
    }

    private void initView() {
        setTitle("筛选");
        findViewById(R.id.rl_ys).setVisibility(View.VISIBLE);
        findViewById(R.id.rl_ys).setOnClickListener(this);
        findViewById(R.id.rl_mc).setVisibility(View.VISIBLE);
        ((TextView) findViewById(R.id.tv_hosp)).setText("医生名称");
        findViewById(R.id.rl_shijian).setOnClickListener(this);
        ed = (EditText) findViewById(R.id.tv_mc);

        findViewById(R.id.rl_ks).setVisibility(View.VISIBLE);
        findViewById(R.id.rl_canpin).setVisibility(View.VISIBLE);
        findViewById(R.id.rl_dengji).setOnClickListener(this);
        findViewById(R.id.rl_ks).setOnClickListener(this);
        findViewById(R.id.rl_canpin).setOnClickListener(this);
        findViewById(R.id.btn_ok).setOnClickListener(this);
        findViewById(R.id.rl_lx).setVisibility(View.VISIBLE);
        findViewById(R.id.rl_lx).setOnClickListener(this);

        tv = (TextView) findViewById(R.id.tv_dj);
        tv_ks = (TextView) findViewById(R.id.tv_ks);
        tv_cp = (TextView) findViewById(R.id.tv_cp);
        tv_ys = (TextView) findViewById(R.id.tv_ys);
        tv_lx = (TextView) findViewById(R.id.tv_lx);
        tv_sj = (TextView) findViewById(R.id.tv_sj);
        // The caller must put a "selectList" map in the intent, because it is dereferenced below
        // without a null check. The + "" concatenation turns a missing key into the text "null"
        // before the Tools.isNull test.
        searchdata1 = (HashMap<String, String>) getIntent().getSerializableExtra("selectList");

        if (!Tools.isNull(searchdata1.get("level") + "")) {
            tv.setText(searchdata1.get("level") + "");
        }
        if (!Tools.isNull(searchdata1.get("ks") + "")) {
            tv_ks.setText(searchdata1.get("ks") + "");
        }
        if (!Tools.isNull(searchdata1.get("goods_name") + "")) {
            tv_cp.setText(searchdata1.get("goods_name") + "");
        }
        if (!Tools.isNull(searchdata1.get("doctor_level") + "")) {
            tv_ys.setText(searchdata1.get("doctor_level") + "");
        }
        if (!Tools.isNull(searchdata1.get("doctor_T") + "")) {
            tv_lx.setText(searchdata1.get("doctor_T") + "");
        }

        if (!Tools.isNull(searchdata1.get("yearm") + "")) {
            tv_sj.setText(searchdata1.get("yearm") + "");
        }

        if (!Tools.isNull(searchdata1.get("doc_name") + "")) {
            ed.setText(searchdata1.get("doc_name") + "");
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

    }


    /**
     * Each row launches its picker under its own request code: 888 hospital level, 2 goods, 11
     * department, 23 doctor level, 999 time and 18 doctor type. onActivityResult branches on these
     * same numbers, so a code changed here must change there too.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_ok:
                Intent intent = new Intent();
                // An empty name field adds no "doc_name" key, so the returned map then carries no
                // name filter.
                if (!TextUtils.isEmpty(ed.getText().toString())) {
                    searchdata.put("doc_name", ed.getText().toString());
                }
                intent.putExtra("level_map", searchdata);
                // RESULT_OK is the only result code onActivityResult here accepts from its own children.
                setResult(RESULT_OK, intent);
                finish();
                break;
            case R.id.rl_dengji:
                intent = new Intent(this, SelectedLevelActivity.class);
                intent.putExtra("type", 3);
                intent.putExtra("map", searchdata);
                intent.putExtra("doctor", "doctor2");
                startActivityForResult(intent, 888);
                break;
            case R.id.rl_canpin:
                intent = new Intent(mContext, GoodsSelectedActivity.class);
                intent.putExtra("is_screen", true);
                intent.putExtra("map", goods_map);
                startActivityForResult(intent, 2);
                break;
            case R.id.rl_ks:
                intent = new Intent(mContext, DictSelectActivity.class);
                startActivityForResult(intent, 11);
                break;
            case R.id.rl_ys:
                StartActivityManager.startSelectDoctorLevelActivity(this, selectLevel, 23);
                break;
            case R.id.rl_shijian:
                intent = new Intent(this, ReportSJActivity.class);
                intent.putExtra("map", searchdata);
                startActivityForResult(intent, 999);
                break;
            case R.id.rl_lx:
                startActivityForResult(new Intent(this, ReportDoctorValueLActivity.class), 18);
                break;

        }

        super.onClick(v);
    }

    /**
     * Any result code other than RESULT_OK is dropped here, so backing out of a picker leaves the
     * filters and labels as they were. Only the doctor-type branch checks data for null.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode != RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case 888:
                searchdata.putAll((HashMap<String, String>) data.getSerializableExtra("level_map"));
                String level = data.getStringExtra("level");

                // The all-hospitals entry is shown on the label but stored as an empty level
                // string.
                if ("全部医院".equals(level)) {
                    tv.setText("全部医院");
                    level = "";
                } else {
                    tv.setText(level);
                }
                searchdata.put("level", level);

                break;
            case 18:
                if (data != null) {
                    doctor_T = "" + data.getStringExtra("doctor_T");
                    tv_lx.setText(doctor_T);
                    searchdata.put("doctor_T", doctor_T);
                }

                break;

            case 2:
                //选择药品返回
                String goods_name = data.getStringExtra("good_name");
                String good_ids = data.getStringExtra("good_ids");
                searchdata.put("goods_id", good_ids);
                searchdata.put("goods_name", data.getStringExtra("good_name"));
                // A good_ids equal to the empty string clears the label. A null good_ids fails
                // this test, so the label is set to goods_name.
                if (!"".equals(good_ids)) {
                    tv_cp.setText(goods_name);
                } else {
                    tv_cp.setText("");
                }
                // Clearing before putAll makes goods_map hold exactly the picker's latest map,
                // with no keys left over from an earlier pick.
                goods_map.clear();
                goods_map.putAll((HashMap<String, String>) data.getSerializableExtra("map"));
                break;
            // The department picker returns one map. Its "name" and "department_id" are each
            // prefixed with "", so a missing entry becomes the text "null" in the label and in
            // searchdata rather than a null.
            case 11:
                //选择科室
                String dict_section_name = "" + ((HashMap) data.getSerializableExtra("map")).get("name");
                tv_ks.setText(dict_section_name);

                String dict_section_id = "" + ((HashMap) data.getSerializableExtra("map")).get("department_id");
                searchdata.put("ks", dict_section_name);
                searchdata.put("dict_section_id", dict_section_id);
                break;
            case 23:
                //选择医生职位
                tv_ys.setText("" + data.getStringExtra("leveldesc"));
                // Kept in selectLevel as well as searchdata so that the next click on the
                // doctor-level row reopens the picker with this choice.
                selectLevel = "" + data.getStringExtra("level");
                searchdata.put("doctor_level", selectLevel);
                break;
            case 999:
                // The lvN keys from the time screen's earlier result are removed first, so only the
                // new pick can match below.
                for (String key : new String[]{"lv1", "lv3", "lv4", "lv5", "lv6", "lv7"}) {
                    searchdata.remove(key);
                }
                // Only keys present in the picker's map are overwritten; the level, goods,
                // department and doctor filters stay as they were.
                searchdata.putAll((HashMap<String, String>) data.getSerializableExtra("level_map"));
                if (searchdata.containsKey("lv1")) {
                    year = searchdata.get("lv1") + "年";
                }
                // Each later test overwrites by, so when several period keys arrive the last one
                // checked wins: lv7 over lv6, lv6 over lv5, and so on down to lv3.
                if (searchdata.containsKey("lv3")) {
                    by = searchdata.get("lv3") + "月";
                }
                if (searchdata.containsKey("lv4")) {
                    by = searchdata.get("lv4") + "月";
                }
                // A lv5 value other than the four listed month triples leaves by unchanged. For
                // example, lv5 "4,5,6" sets by to the second-quarter label.
                if (searchdata.containsKey("lv5")) {
                    if ("1,2,3".equals(searchdata.get("lv5"))) {
                        by = "一季度";
                    }
                    if ("4,5,6".equals(searchdata.get("lv5"))) {
                        by = "二季度";
                    }
                    if ("7,8,9".equals(searchdata.get("lv5"))) {
                        by = "三季度";
                    }
                    if ("10,11,12".equals(searchdata.get("lv5"))) {
                        by = "四季度";
                    }

                }
                if (searchdata.containsKey("lv6")) {
                    if ("1,2,3,4,5,6".equals(searchdata.get("lv6"))) {
                        by = "1~6月";
                    }

                    if ("7,8,9,10,11,12".equals(searchdata.get("lv6"))) {
                        by = "7~12月";
                    }
                }
                if (searchdata.containsKey("lv7")) {
                    by = "全年";
                }
                // For example, a result with lv1 and lv4 = "5" gives the year followed by 年, a
                // space, then 5月. The same text is stored as "yearm", the key initView reads to
                // fill this label when the caller passes the map back.
                String timedate = year + " " + by;
                tv_sj.setText(timedate);
                searchdata.put("yearm", timedate);
                break;
        }
    }
}
