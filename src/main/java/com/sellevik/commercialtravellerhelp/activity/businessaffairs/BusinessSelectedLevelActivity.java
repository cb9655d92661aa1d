/*
 * Lets the user pick merchant levels from a fixed list and returns them to the caller. onCreate
 * builds the list, leaving out the third level and chain headquarters when isInvest is true, and
 * the "map" extra supplies the preselection. Confirming joins the adapter's selected keys into a
 * comma string, removes 商户, and returns the result with the selection map through setResult.
 */
package com.sellevik.commercialtravellerhelp.activity.businessaffairs;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.sellevik.commercialtravellerhelp.BaseActivity;
import com.sellevik.commercialtravellerhelp.R;
import com.sellevik.commercialtravellerhelp.adapter.LevelSelectedAdapter;
import com.sellevik.commercialtravellerhelp.utils.Tools;

import java.util.ArrayList;
import java.util.HashMap;

/***
 * 商务-选择商户等级
 */
public class BusinessSelectedLevelActivity extends BaseActivity {
    private ListView level_lsitview;
    private LevelSelectedAdapter adapter;
    private boolean isInvest;
    private ArrayList<String> levels = new ArrayList<String>();
    /**
     * Seeded from the "map" extra and replaced by the adapter's selection on confirm.
     */
    private HashMap<String, String> level_map = new HashMap<String, String>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_selected_level);
        setTitle("选择等级");
        setRight("确定");
        findViewById(R.id.btn_ok).setOnClickListener(this);

        level_map.putAll((HashMap<String, String>) getIntent()
                .getSerializableExtra("map"));
        isInvest = getIntent().getBooleanExtra("isInvest", false);
        level_lsitview = (ListView) findViewById(R.id.level_lsitview);

        // The adapter keeps the levels list itself, so entries added after construction still
        // appear once it is attached.
        adapter = new LevelSelectedAdapter(levels, this, level_map);
        adapter.setIsbusinessLeve(true);
        adapter.setSingleSelection(true);
        levels.add("全部");
        levels.add("一级商户");
        levels.add("二级商户");
        if (!isInvest) {
            levels.add("三级商户");
            levels.add("连锁总部");
        }
        level_lsitview.setAdapter(adapter);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
        case R.id.btn_ok:
            level_map = adapter.getGoodsid();
            String level = "";
            if (level_map != null) {
                // The order of HashMap keys is not fixed, so the joined levels can come out in any
                // order.
                for (String s : level_map.keySet()) {
                    level += s + ",";
                }
            }
            // Any selection that includes 全部 collapses to just 全部.
            if (!Tools.isNull(level) && level.contains("全部")) {
                level = "全部";
            } else {
                if (!Tools.isNull(level)) {
                    // Drops the trailing comma; for example "一级商户,二级商户," becomes "一级商户,二级商户", and
                    // then "一级,二级" after 商户 is removed.
                    level = level.substring(0, level.length() - 1);
                }
            }

            Intent intent = new Intent(BusinessSelectedLevelActivity.this,
                    BusinessScreeningYdHosActivity.class);
            intent.putExtra("level", level.replaceAll("商户", ""));
            intent.putExtra("level_map", level_map);
            BusinessSelectedLevelActivity.this.setResult(RESULT_OK, intent);
            BusinessSelectedLevelActivity.this.finish();
            break;

        default:
            break;
        }
    }

}
