/*
 * Shows a single-choice list of filter options picked by the "type" extra and returns the user's
 * choice to the calling activity. onCreate builds one row per option in `data` from parallel label
 * and value arrays, works out which row starts selected, and hands the rows, a click callback and
 * that start index to the adapter. A row click writes the chosen value, label and index into the
 * map received as the "map" extra and returns that map with RESULT_OK. Types 5 and 10 return only
 * a "level" string instead. The OK button is made invisible, so a choice normally completes
 * through the row callback.
 */
package com.sellevik.commercialtravellerhelp.activity.investment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.sellevik.commercialtravellerhelp.BaseActivity;
import com.sellevik.commercialtravellerhelp.R;
import com.sellevik.commercialtravellerhelp.adapter.InvestmentSigleChoiceAdapter;
import com.sellevik.commercialtravellerhelp.utils.Tools;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class InvestmentSigleChoiceActivty extends BaseActivity {


    ListView listView_sigle_choice;
    InvestmentSigleChoiceAdapter adapter;
    private SharedPreferences sp;
    private List<HashMap<String, Object>> data = new ArrayList<HashMap<String, Object>>();
    /**
     * Index into `data`, not into the source arrays. For type 1 the "all" row is skipped, so data
     * holds 4 rows and LV1 sits at index 0. It holds the start selection first and the clicked row
     * after a click.
     */
    private int postion;
    /**
     * star_show, star and starValue are parallel. Index i of each describes the same row: the
     * padded text is shown, the short label goes to the map as "star", and the value goes to
     * "starValue".
     */
    private String star_show[] = {"全部", "LV1                          基本达标", "LV2                          感觉良好", "LV3                          比较重要", "LV4                          超出预期"};
    private String star[] = {"全部", "LV1", "LV2", "LV3", "LV4"};
    private String starValue[] = {"", "1", "2", "3", "4"};
    private String status[] = {"全部", "正常", "退回", "审核中", "待完善"};
    private String statusValue[] = {"", "1", "2", "3", "6"};
    private String shape[] = {"全部", "正式", "潜在"};
    private String shapeValue[] = {"", "1", "2"};
    /**
     * Type 5 returns levelValue entries, which are also the strings it compares the incoming
     * "level" extra against to choose the start row.
     */
    private String level[] = {"一级商户", "二级商户", "三级商户"};
    private String levelValue[] = {"一级", "二级", "三级"};
    private String level1[] = {"全部", "一级商户", "二级商户"};
    private String levelValue1[] = {"", "一级", "二级"};
    private String level_pha[] = {"全部", "A", "B"};
    private String level_Value_pha[] = {"", "一级", "二级"};
    private String paymentStatus[] = {"全部", "本月未填", "未填完整"};
    private String paymentValue[] = {"", "1", "2"};
    private String paymentStatus1[] = {"全部", "实际 > 计划", "实际 < 计划", "未填报", "正常"};
    private String paymentValue1[] = {"", "1", "2", "3", "4"};
    /**
     * hhLevel is hhLevel1 followed by hhLevel2. In type 10 the "business_type" extra picks which
     * of the three lists is shown, and each label is also its own value.
     */
    private String hhLevel[] = {"省级商业", "城市商业", "县级商业", "主流经销商", "配送商业公司", "终端促销客户"};
    private String hhLevel1[] = {"省级商业", "城市商业", "县级商业"};
    private String hhLevel2[] = {"主流经销商", "配送商业公司", "终端促销客户"};
    /**
     * Filter state owned by the caller. It arrives as an extra, is updated in place by a selection
     * and is sent back whole, so keys this screen never touches are returned unchanged.
     */
    private HashMap<String, String> screenMap;
    private TextView btn_ok;
    /**
     * Chooses the option list, the title, which map keys are read and written, and whether the
     * result is the map or a single level; defaults to 1 when the extra is absent.
     */
    private int type = 1;
    private String level_sh;
    Context context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_invest_sigle_choice);
        hideRight();
        context = this;
        screenMap = (HashMap<String, String>) getIntent().getSerializableExtra("map");

        // A caller that passes no map still gets a fresh map back, holding only the keys written
        // here.
        if (screenMap == null) {
            screenMap = new HashMap<String, String>();
        }
        type = getIntent().getIntExtra("type", 1);
        String hhType = getIntent().getStringExtra("business_type");
        switch (type) {
            case 1:
            case 2:

                // Types 1 and 2 share the star arrays. Star rows also carry "name1", the short
                // label later stored in the map.
                for (int i = 0; i < star.length; i++) {
                    // type 1 leaves out the "all" entry
                    if (type == 1 && i == 0) {
                        continue;
                    }
                    HashMap<String, Object> map = new HashMap<String, Object>();
                    map.put("name1", star[i]);
                    map.put("name", star_show[i]);
                    map.put("value", starValue[i]);
                    data.add(map);
                }
                setTitle("星级");
                // The saved index is read from the same key the click handler writes, so reopening
                // the screen highlights the previous pick. String concatenation turns a missing
                // entry into the text "null" before it reaches Tools.isNull and parseInt.
                postion = Tools.isNull("" + screenMap.get("postionStar")) ? 0 : Integer.parseInt("" + screenMap.get("postionStar"));
                break;
            case 3:
                for (int i = 0; i < status.length; i++) {
                    HashMap<String, Object> map = new HashMap<String, Object>();
                    map.put("name", status[i]);
                    map.put("value", statusValue[i]);
                    data.add(map);
                }
                setTitle("招商个人状态");
                postion = Tools.isNull("" + screenMap.get("postionStatus")) ? 0 : Integer.parseInt("" + screenMap.get("postionStatus"));
                break;
            case 4:
                for (int i = 0; i < shape.length; i++) {
                    HashMap<String, Object> map = new HashMap<String, Object>();
                    map.put("name", shape[i]);
                    map.put("value", shapeValue[i]);
                    data.add(map);
                }
                setTitle("招商个人形态");
                postion = Tools.isNull("" + screenMap.get("postionShape")) ? 0 : Integer.parseInt("" + screenMap.get("postionShape"));
                break;
            case 5:
                for (int i = 0; i < level.length; i++) {
                    HashMap<String, Object> map = new HashMap<String, Object>();
                    map.put("name", level[i]);
                    map.put("value", levelValue[i]);
                    data.add(map);
                }
                setTitle("商户等级");
                // Type 5 takes its start row from the "level" extra rather than the map. "二级"
                // gives 1, "三级" gives 2, and any other value, null included, gives 0.
                level_sh = getIntent().getStringExtra("level");
                if ("二级".equals(level_sh)) {
                    postion = 1;
                } else if ("三级".equals(level_sh)) {
                    postion = 2;
                } else {
                    postion = 0;
                }
                break;
            case 6:
            case 7:
                for (int i = 0; i < level1.length; i++) {
                    HashMap<String, Object> map = new HashMap<String, Object>();
                    map.put("name", level1[i]);
                    map.put("value", levelValue1[i]);
                    data.add(map);
                }
                setTitle("商户等级");
                // Types 6 to 9 all read the postionLevel key for their start row.
                postion = Tools.isNull("" + screenMap.get("postionLevel")) ? 0 : Integer.parseInt("" + screenMap.get("postionLevel"));
                break;
            case 8:
                // The loop bound comes from the value array, which has the same length as its
                // label array.
                for (int i = 0; i < paymentValue.length; i++) {
                    HashMap<String, Object> map = new HashMap<String, Object>();
                    map.put("name", paymentStatus[i]);
                    map.put("value", paymentValue[i]);
                    data.add(map);
                }
                setTitle("填报状态");
                postion = Tools.isNull("" + screenMap.get("postionLevel")) ? 0 : Integer.parseInt("" + screenMap.get("postionLevel"));
                break;
            case 9:
                for (int i = 0; i < paymentValue1.length; i++) {
                    HashMap<String, Object> map = new HashMap<String, Object>();
                    map.put("name", paymentStatus1[i]);
                    map.put("value", paymentValue1[i]);
                    data.add(map);
                }
                setTitle("回款状态");
                postion = Tools.isNull("" + screenMap.get("postionLevel")) ? 0 : Integer.parseInt("" + screenMap.get("postionLevel"));
                break;
            // The start row stays 0 unless a label equals the "level" extra. Example:
            // business_type "2" and level "县级商业" show the three hhLevel1 rows and select index 2.
            // A null or unknown business_type shows all six labels.
            case 10:
                level_sh = getIntent().getStringExtra("level");
                if ("1".equals(hhType)) {
                    for (int i = 0; i < hhLevel2.length; i++) {
                        HashMap<String, Object> map = new HashMap<String, Object>();
                        map.put("name", hhLevel2[i]);
                        map.put("value", hhLevel2[i]);
                        data.add(map);
                        if (hhLevel2[i].equals(level_sh)) {
                            postion = i;
                        }
                    }
                } else if ("2".equals(hhType)) {
                    for (int i = 0; i < hhLevel1.length; i++) {
                        HashMap<String, Object> map = new HashMap<String, Object>();
                        map.put("name", hhLevel1[i]);
                        map.put("value", hhLevel1[i]);
                        data.add(map);
                        if (hhLevel1[i].equals(level_sh)) {
                            postion = i;
                        }
                    }
                } else {
                    for (int i = 0; i < hhLevel.length; i++) {
                        HashMap<String, Object> map = new HashMap<String, Object>();
                        map.put("name", hhLevel[i]);
                        map.put("value", hhLevel[i]);
                        data.add(map);
                        if (hhLevel[i].equals(level_sh)) {
                            postion = i;
                        }
                    }
                }
                setTitle("商户等级");
                break;
        }

        listView_sigle_choice = (ListView) findViewById(R.id.listView_sigle_choice);
        // The adapter receives the rows, the activity, the callback and the start index. It
        // reports a click back with the row's index, which the callback uses to read the row from
        // `data`.
        adapter = new InvestmentSigleChoiceAdapter(data, mActivity, new ItemClick() {
            @Override
            public void onItemClick(String name, int mpostion) {
                postion = mpostion;
                // The generic "postion" key is written for every type before the type-specific
                // keys, including for types 5 and 10, whose map is not returned.
                screenMap.put("postion", "" + postion);
                switch (type) {
                    case 1:
                    case 2:
                        screenMap.put("starValue", "" + data.get(postion).get("value"));
                        // The short label is stored, not the padded display text from "name".
                        screenMap.put("star", "" + data.get(postion).get("name1"));
                        screenMap.put("postionStar", "" + postion);
                        break;
                    case 3:
                        screenMap.put("statusValue", "" + data.get(postion).get("value"));
                        screenMap.put("status", "" + data.get(postion).get("name"));
                        screenMap.put("postionStatus", "" + postion);
                        break;
                    case 4:
                        screenMap.put("shapeValue", "" + data.get(postion).get("value"));
                        screenMap.put("shape", "" + data.get(postion).get("name"));
                        screenMap.put("postionShape", "" + postion);
                        break;
                    case 5:
                    case 10:
                        // Types 5 and 10 hand back only the chosen value under "level". The return
                        // skips the map result built below.
                        Intent intent = new Intent();
                        intent.putExtra("level", "" + data.get(postion).get("value"));
                        setResult(RESULT_OK, intent);
                        finish();
                        return;
                    case 6:
                    case 7:
                        screenMap.put("levelValue", "" + data.get(postion).get("value"));
                        screenMap.put("level", "" + data.get(postion).get("name"));
                        screenMap.put("postionLevel", "" + postion);
                        break;
                    case 8:
                    case 9:
                        screenMap.put("paymentValue", "" + data.get(postion).get("value"));
                        screenMap.put("paymentStatus", "" + data.get(postion).get("name"));
                        // Types 8 and 9 write the same postionLevel key as types 6 and 7. A map
                        // reused across these types therefore carries one shared index.
                        screenMap.put("postionLevel", "" + postion);
                        break;
                }
                // Every other type returns the whole map, including entries the caller put there.
                Intent intent = new Intent();
                intent.putExtra("map", screenMap);
                setResult(RESULT_OK, intent);
                finish();
            }
        }, postion);
        listView_sigle_choice.setAdapter(adapter);

        btn_ok = (TextView) findViewById(R.id.btn_ok);
        // With the button invisible it receives no clicks, so selection ends through the row
        // callback.
        btn_ok.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.btn_ok) {
            screenMap.put("postion", "" + postion);
            switch (type) {
                case 1:
                case 2:
                    screenMap.put("starValue", "" + data.get(postion).get("value"));
                    screenMap.put("star", "" + data.get(postion).get("name1"));
                    screenMap.put("postionStar", "" + postion);
                    break;
                case 3:
                    screenMap.put("statusValue", "" + data.get(postion).get("value"));
                    screenMap.put("status", "" + data.get(postion).get("name"));
                    screenMap.put("postionStatus", "" + postion);
                    break;
                case 4:
                    screenMap.put("shapeValue", "" + data.get(postion).get("value"));
                    screenMap.put("shape", "" + data.get(postion).get("name"));
                    screenMap.put("postionShape", "" + postion);
                    break;
                // As in the row callback, type 5 returns only the level value and skips the map
                // result.
                case 5:
                    Intent intent = new Intent();
                    intent.putExtra("level", "" + data.get(postion).get("value"));
                    setResult(RESULT_OK, intent);
                    finish();
                    return;
                case 6:
                case 7:
                    screenMap.put("levelValue", "" + data.get(postion).get("value"));
                    screenMap.put("level", "" + data.get(postion).get("name"));
                    screenMap.put("postionLevel", "" + postion);
                    break;
            }
            Intent intent = new Intent();
            intent.putExtra("map", screenMap);
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    /**
     * Callback the adapter invokes with a row's name and index. This activity reads only the index
     * and looks the row up in `data` itself.
     */
    public interface ItemClick {
        public void onItemClick(String name, int mPosition);
    }
}
