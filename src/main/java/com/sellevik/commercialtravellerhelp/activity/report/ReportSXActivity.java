/*
 * Shows a filter form for a report and returns the chosen filters to the caller. It copies the
 * caller's "map" extra into searchdata, so the returned map keeps every earlier filter and differs
 * only in the keys changed here. Each row opens a picker for a result, and onActivityResult merges
 * the answer into searchdata under request codes 888 (hospital level), 2 (goods) and 999 (time).
 * OK returns searchdata as "level_map".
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
import com.sellevik.commercialtravellerhelp.activity.pharmacy.GoodsSelectedActivity;
import com.sellevik.commercialtravellerhelp.utils.Tools;

import java.util.HashMap;

public class ReportSXActivity extends BaseActivity {

    private TextView tv, tv_cp, tv_sj;
    private EditText ed;
    /**
     * The caller's filters, used once to fill the labels. searchdata holds a copy that is changed
     * and returned.
     */
    private HashMap<String, String> searchdata1 = new HashMap<String, String>();
    private HashMap<String, String> searchdata = new HashMap<String, String>();
    /**
     * year and by keep their text between time picks, so a result with no matching key leaves the
     * earlier part in place.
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
        findViewById(R.id.rl_mc).setVisibility(View.VISIBLE);
        ed = (EditText) findViewById(R.id.tv_mc);
        ((TextView) findViewById(R.id.tv_hosp)).setText("名称");
        // The goods row is shown and clickable only when the intent carries a non-empty "people"
        // extra. Otherwise request code 2 is never started.
        if (!TextUtils.isEmpty(getIntent().getStringExtra("people"))) {
            findViewById(R.id.rl_canpin).setVisibility(View.VISIBLE);
            findViewById(R.id.rl_canpin).setOnClickListener(this);
        }
        tv_cp = (TextView) findViewById(R.id.tv_cp);
        findViewById(R.id.rl_dengji).setOnClickListener(this);
        findViewById(R.id.rl_shijian).setOnClickListener(this);


        tv = (TextView) findViewById(R.id.tv_dj);
        tv_sj = (TextView) findViewById(R.id.tv_sj);
        findViewById(R.id.btn_ok).setOnClickListener(this);
        // The caller must pass a "map" extra, because putAll and the lookups below dereference it
        // without a null check.
        searchdata1 = (HashMap<String, String>) getIntent().getSerializableExtra("map");
        searchdata.putAll(searchdata1);

        if (!Tools.isNull(searchdata1.get("level") + "")) {
            tv.setText(searchdata1.get("level") + "");
        }
        if (!Tools.isNull(searchdata1.get("yearm") + "")) {
            tv_sj.setText(searchdata1.get("yearm") + "");
        }
        if (!Tools.isNull(searchdata1.get("search_text") + "")) {
            ed.setText(searchdata1.get("search_text") + "");
        }
        if (!Tools.isNull(searchdata1.get("goods_name") + "")) {
            tv_cp.setText(searchdata1.get("goods_name") + "");
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_ok:
                Intent intent = new Intent();
                // search_text is always written, even when empty, so clearing the field replaces a
                // name filter carried over from the caller.
                searchdata.put("search_text", ed.getText().toString());
                intent.putExtra("level_map", searchdata);
                setResult(RESULT_OK, intent);
                finish();
                break;
            case R.id.rl_dengji:
                intent = new Intent(this, SelectedLevelActivity.class);
                intent.putExtra("type", 3);
                intent.putExtra("map", searchdata);
                intent.putExtra("doctor", "doctor");
                startActivityForResult(intent, 888);
                break;
            case R.id.rl_canpin:
                intent = new Intent(mContext, GoodsSelectedActivity.class);
                intent.putExtra("is_screen", true);
                // The goods picker receives the whole filter map, not a goods-only map.
                intent.putExtra("map", searchdata);
                startActivityForResult(intent, 2);
                break;
            case R.id.rl_shijian:
                intent = new Intent(this, ReportSJActivity.class);
                intent.putExtra("map", searchdata);
                startActivityForResult(intent, 999);
                break;
        }

        super.onClick(v);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Non-OK results are dropped, so cancelling a picker leaves the filters and labels
        // unchanged.
        if (resultCode != RESULT_OK) {
            return;
        }


        if (requestCode == 888) {
            searchdata.putAll((HashMap<String, String>) data.getSerializableExtra("level_map"));
            String level = data.getStringExtra("level");
            // The all-hospitals entry is shown on the label but stored as an empty level string.
            if ("全部医院".equals(level)) {
                tv.setVisibility(View.VISIBLE);
                tv.setText("全部医院");
                level = "";
            } else {
                tv.setVisibility(View.VISIBLE);
                tv.setText(level);
            }

            searchdata.put("level", level);
        }
        if (requestCode == 2) {
            //选择药品返回
            String goods_name = data.getStringExtra("good_name");
            String good_ids = data.getStringExtra("good_ids");
            searchdata.put("goods_id", good_ids);
            searchdata.put("goods_name", data.getStringExtra("good_name"));
            // An empty good_ids clears the label. A null good_ids fails this test and sets the
            // label to goods_name.
            if (!"".equals(good_ids)) {
                tv_cp.setText(goods_name);
            } else {
                tv_cp.setText("");
            }
        }
        if (requestCode == 999) {


            // The time keys merge into the same map as the other filters. Period keys from an
            // earlier pick are removed first.
            for (int i = 3; i <= 7; i++) {
                searchdata.remove("lv" + i);
            }
            // lv1 is not among the removed keys, so a year from an earlier pick stays in
            // searchdata and is read again below when the new result has none.
            searchdata.putAll((HashMap<String, String>) data.getSerializableExtra("level_map"));
            if (searchdata.containsKey("lv1")) {
                year = searchdata.get("lv1") + "年";
            }

            // Each later test overwrites by, so lv7 wins over lv6, lv6 over lv5, and so on. A lv5
            // or lv6 value outside the listed month lists leaves by unchanged.
            if (searchdata.containsKey("lv3")) {
                by = searchdata.get("lv3") + "月";
            }
            if (searchdata.containsKey("lv4")) {
                by = searchdata.get("lv4") + "月";
            }
            if (searchdata.containsKey("lv5")) {
                if ("1,2,3".equals(searchdata.get("lv5"))) {
                    by = "一季度";
                }if ("4,5,6".equals(searchdata.get("lv5"))) {
                    by = "二季度";
                }if ("7,8,9".equals(searchdata.get("lv5"))) {
                    by = "三季度";
                }if ("10,11,12".equals(searchdata.get("lv5"))) {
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
            // For example, lv5 "10,11,12" with lv1 present gives the year followed by 年, a space,
            // then the fourth-quarter label. It is stored as "yearm", which initView reads back
            // when the caller reopens this screen with the returned map.
            String timedate = year + " " + by;
            tv_sj.setText(timedate);
            searchdata.put("yearm", timedate);
        }
    }
}
