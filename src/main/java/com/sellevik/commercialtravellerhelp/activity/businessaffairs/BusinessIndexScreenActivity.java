/*
 * Presents a filter screen whose tabs (goods, time, level/type, personnel) collect query values in
 * seachMap and list positions in postionMap, and returns both to the caller through setResult
 * together with a period string built from list. onCreate seeds the period and restores earlier
 * positions from the intent. initView binds views and picks which tabs show from isWork and type,
 * then resettingDec builds dataListMap, the ordered chip entries that initScreenData draws as a
 * summary row. Each tab handler writes its choice into seachMap, marks its dataListMap entry with
 * key true and redraws the chips. Goods and staff rows come from server calls through FastHttp,
 * while time periods come from string-array resources.
 */
package com.sellevik.commercialtravellerhelp.activity.businessaffairs;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.common.internet.AjaxCallBack;
import com.common.internet.FastHttp;
import com.common.internet.ResponseEntity;
import com.sellevik.commercialtravellerhelp.BaseActivity;
import com.sellevik.commercialtravellerhelp.CtHelpApplication;
import com.sellevik.commercialtravellerhelp.R;
import com.sellevik.commercialtravellerhelp.adapter.ActionDxSelectedAdapter;
import com.sellevik.commercialtravellerhelp.adapter.SelectTimeAdapter;
import com.sellevik.commercialtravellerhelp.adapter.Sub2Adapter;
import com.sellevik.commercialtravellerhelp.adapter.SubAddressAdapter;
import com.sellevik.commercialtravellerhelp.utils.JsonUtil;
import com.sellevik.commercialtravellerhelp.utils.P2PSURL;
import com.sellevik.commercialtravellerhelp.view.ToastHelper;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * Registered as its own click, check-change and item-click listener: the shared onClick handles
 * the level chips and btn_ok, onCheckedChanged switches tabs, and each list column gets an
 * anonymous item listener from the init method of the tab that shows it.
 */
public class BusinessIndexScreenActivity extends BaseActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener, AdapterView.OnItemClickListener {
    /**
     * getTypeList notifies this adapter after rebuilding levels, but only when it is non-null.
     */
    private ActionDxSelectedAdapter adapter_level;
    /**
     * Loading dialog created by showDailog; getData's callback dismisses it if it is showing.
     */
    private Dialog dialog2;
    /**
     * Index of the chosen level chip, restored from postionMap key currentBusiness; resettingDec
     * and initLevelData use it to label and repaint the level chips.
     */
    private int currentBusiness;
    /**
     * Second index, used only for cls 3: the chosen type chip, restored from postionMap key
     * currentBusiness2.
     */
    private int currentBusiness2;
    /**
     * Raw typeList rows from the last getTypeList response; levels holds their type names after a
     * leading 全部形式 entry.
     */
    private ArrayList<HashMap<String, Object>> typeList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // list is seeded with the current year and 全年 before any view exists, or below with the
        // period the screen returned last time. The submit handler and the chip row read these two
        // entries.
        times1 = Calendar.getInstance().get(Calendar.YEAR) + "年";
        list.add(0, times1);
        list.add(1, "全年");
        // The layout must be set before any findViewById call, including the button lookups below
        // and initView at the end of onCreate.
        setContentView(R.layout.ac_business_index_screen);
        // isWork and type select the tab set in initView. If isWork is neither "1" nor "2", every
        // need flag stays false and resettingDec builds no chips.
        isWork = getIntent().getStringExtra("isWork");
        type = getIntent().getStringExtra("type");
        isBehalf = getIntent().getBooleanExtra("isBehalf", false);
        // Only isWork "1" restores state from the intent; otherwise cls, year_ph, month_ph, level
        // and all positions keep their field defaults.
        if ("1".equals(isWork)) {
            cls = getIntent().getStringExtra("class");
            targetRoleId = getIntent().getStringExtra("targetRoleId");
            // If the caller passes back this screen's own result, the year extra is the empty
            // string, so year_ph becomes just 年, which resettingDec treats as the default time
            // label.
            year_ph = getIntent().getStringExtra("year") + "年";
            month_ph = getIntent().getStringExtra("month") + "月";
            // The caller passes back the month extra this screen returned, e.g. "2025年第一季度".
            String period = getIntent().getStringExtra("month");
            // Splits after the first 年 so that list[0] keeps the year with its 年 and list[1] the
            // rest. A value without 年, or a missing extra, leaves the current-year and 全年 seed in
            // place.
            if (period != null && period.contains("年")) {
                list.set(0, period.substring(0, period.indexOf("年") + 1));
                list.set(1, period.substring(period.indexOf("年") + 1));
            }
            nameSpec = getIntent().getStringExtra("nameSpec");
            level = getIntent().getStringExtra("level");
            // The level returned last time is returned again until another is picked.
            seachMap.put("level_ji", level);
            // The intent's map replaces the empty postionMap, so positions picked on this screen
            // are written into it and returned on submit. Each key read below is optional, and a
            // missing key leaves that field at its default.
            postionMap = (HashMap<String, Integer>) getIntent().getSerializableExtra("postionMap");
            if (postionMap != null && postionMap.keySet().size() != 0) {
                if (postionMap.containsKey("postion_year")) {
                    postion_year = postionMap.get("postion_year");
                }
                if (postionMap.containsKey("postion_month")) {
                    postion_month = postionMap.get("postion_month");
                }
                if (postionMap.containsKey("postion_day")) {
                    postion_day = postionMap.get("postion_day");
                }
                if (postionMap.containsKey("postion3")) {
                    postion3 = postionMap.get("postion3");
                }
                // currentBusiness and currentBusiness2 index the value arrays in resettingDec and
                // refreshButton, so a restored value outside those arrays' range fails there.
                if (postionMap.containsKey("currentBusiness")) {
                    currentBusiness = postionMap.get("currentBusiness");
                }
                if (postionMap.containsKey("currentBusiness2")) {
                    currentBusiness2 = postionMap.get("currentBusiness2");
                }
            }
        }
        // btn_ok goes to the shared onClick. After BaseActivity's handler, no case matches it, so
        // it only re-applies currentBusinessLevel for the active cls and redraws the chips.
        findViewById(R.id.btn_ok).setOnClickListener(this);
        findViewById(R.id.btn_submit).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The result is built from seachMap and list, not from the chip labels: month
                // carries list[0]+list[1], e.g. a year label plus 全年 gives that year followed by
                // 全年, while year is sent empty.
                Intent mIntent = new Intent();
                Log.e("1", list.get(0));
                mIntent.putExtra("targetRoleId", targetRoleId);
                mIntent.putExtra("goods_id", seachMap.get("goods_id"));
                mIntent.putExtra("name_spec", seachMap.get("name_spec"));
                mIntent.putExtra("year", "");
                mIntent.putExtra("month", list.get(0) + list.get(1));
                mIntent.putExtra("account_role_id", seachMap.get("account_role_id"));
                mIntent.putExtra("level", seachMap.get("level_ji"));
                mIntent.putExtra("pack_unit", seachMap.get("pack_unit"));
                // postionMap goes back to the caller so that onCreate can restore the same list
                // and chip positions on the next launch.
                mIntent.putExtra("postionMap", postionMap);
                // Overwrites screenDesc with the period text alone, replacing the slash-joined
                // chip labels that initScreenData last left in it.
                screenDesc = list.get(0) + list.get(1);
                mIntent.putExtra("result", "已选择：" + screenDesc);
                setResult(RESULT_OK, mIntent);
                finish();
            }
        });
        findViewById(R.id.btn_clear).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Clear acts only for isWork "1" and sets the day position to 0, the period group
                // to index 4, and both level indexes to 0. postion_year is left alone because
                // initTimeData recomputes it from list[0], which now holds the current year again.
                if ("1".equals(isWork)) {
                    areaPosition = 0;
                    postion3 = 0;
                    postion_month = 4;
                    postion_day = 0;
                    currentBusiness = 0;
                    currentBusiness2 = 0;
                    // A year_ph of exactly 年 and an empty level make resettingDec fall back to the
                    // default time label and the all-level label.
                    year_ph = "年";
                    level = "";
                    list.set(0, times1);
                    list.set(1, "全年");
                    // initView recreates dataListMap and redraws the chips. Its own tab setup runs
                    // first, then the branch below forces the goods or time columns into view.
                    initView();
                    if (!"0".equals(type)) {
                        lv_screen_item1.setVisibility(View.VISIBLE);
                        lv_screen_item2.setVisibility(View.GONE);
                        lv_screen_item3.setVisibility(View.GONE);
                        ll_rd_level_type.setVisibility(View.GONE);
                        initGoodsData();
                    } else {
                        lv_screen_item1.setVisibility(View.VISIBLE);
                        lv_screen_item2.setVisibility(View.VISIBLE);
                        lv_screen_item3.setVisibility(View.VISIBLE);
                        lv_screen_item4.setVisibility(View.GONE);
                        ll_rd_level_type.setVisibility(View.GONE);
                        initTimeData();
                    }
                    // Repaints the level chips from the reset indexes, which also writes the
                    // index-0 value back into seachMap level_ji and postionMap.
                    initLevelData();
                }

            }
        });
        setTitle("筛选条件");
        hideRight();
        // initView runs last because it depends on the cls, type, isWork and positions restored
        // above.
        initView();
    }

    /**
     * Looks up every view, hooks the shared listeners, then sets the need flags that decide which
     * dataListMap entries resettingDec builds. The clear button calls it again, so each lookup and
     * listener is repeated and dataListMap starts empty each time.
     */
    private void initView() {
        rd_goods_product = (RadioButton) findViewById(R.id.rd_goods_product);
        rd_screen_time = (RadioButton) findViewById(R.id.rd_screen_time);
        rd_level_type = (RadioButton) findViewById(R.id.rd_level_type);
        rd_personnel = (RadioButton) findViewById(R.id.rd_personnel);
        ll_rd_level_type = (LinearLayout) findViewById(R.id.ll_rd_level_type);
        lv_screen_item1 = (ListView) findViewById(R.id.lv_screen_item1);
        lv_screen_item2 = (ListView) findViewById(R.id.lv_screen_item2);
        lv_screen_item3 = (ListView) findViewById(R.id.lv_screen_item3);
        lv_screen_item4 = (ListView) findViewById(R.id.lv_screen_item4);
        ll_screen_layout = (LinearLayout) findViewById(R.id.ll_screen_layout);
        ll_rd_level_type_yaodian = (LinearLayout) findViewById(R.id.ll_rd_level_type_yaodian);
        ll_rd_level_type_hospital = (LinearLayout) findViewById(R.id.ll_rd_level_type_hospital);
        ll_rd_level_type_business = (LinearLayout) findViewById(R.id.ll_rd_level_type_business);
        // Only the level row matching cls is shown. With any other cls, or with isWork other than
        // "1", the layout's own visibility stands.
        if ("1".equals(isWork)) {
            if ("1".equals(cls)) {
                ll_rd_level_type_yaodian.setVisibility(View.VISIBLE);
                ll_rd_level_type_hospital.setVisibility(View.GONE);
                ll_rd_level_type_business.setVisibility(View.GONE);
            }
            if ("2".equals(cls)) {
                ll_rd_level_type_yaodian.setVisibility(View.GONE);
                ll_rd_level_type_hospital.setVisibility(View.VISIBLE);
                ll_rd_level_type_business.setVisibility(View.GONE);
            }
            if ("3".equals(cls)) {
                ll_rd_level_type_yaodian.setVisibility(View.GONE);
                ll_rd_level_type_hospital.setVisibility(View.GONE);
                ll_rd_level_type_business.setVisibility(View.VISIBLE);
            }
        }

        rd_level_type.setText("等级/类型");
        rd_personnel.setText("人员");

        tv_level_all = (TextView) findViewById(R.id.tv_level_all);
        tv_level_a = (TextView) findViewById(R.id.tv_level_a);
        tv_level_b = (TextView) findViewById(R.id.tv_level_b);
        tv_level_c = (TextView) findViewById(R.id.tv_level_c);
        tv_level_d = (TextView) findViewById(R.id.tv_level_d);
        tv_level_personal = (TextView) findViewById(R.id.tv_level_personal);

        tv_new_hospital_all = (TextView) findViewById(R.id.tv_new_hospital_all);
        tv_new_hospital_san = (TextView) findViewById(R.id.tv_new_hospital_san);
        tv_new_hospital_er = (TextView) findViewById(R.id.tv_new_hospital_er);
        tv_new_hospital_yi = (TextView) findViewById(R.id.tv_new_hospital_yi);
        tv_new_hospital_xz = (TextView) findViewById(R.id.tv_new_hospital_xz);
        tv_new_hospital_cw = (TextView) findViewById(R.id.tv_new_hospital_cw);
        tv_new_hospital_grzs = (TextView) findViewById(R.id.tv_new_hospital_grzs);
        tv_new_hospital_qt = (TextView) findViewById(R.id.tv_new_hospital_qt);

        tv_business_level_qb = (TextView) findViewById(R.id.tv_business_level_qb);
        tv_business_level_yj = (TextView) findViewById(R.id.tv_business_level_yj);
        tv_business_level_ej = (TextView) findViewById(R.id.tv_business_level_ej);
        tv_business_level_sj = (TextView) findViewById(R.id.tv_business_level_sj);
        tv_business_level_lszb = (TextView) findViewById(R.id.tv_business_level_lszb);
        tv_business_type_qb = (TextView) findViewById(R.id.tv_business_type_qb);
        tv_business_type_xy = (TextView) findViewById(R.id.tv_business_type_xy);
        tv_business_type_fxy = (TextView) findViewById(R.id.tv_business_type_fxy);
        tv_business_type_qz = (TextView) findViewById(R.id.tv_business_type_qz);

        tv_level_all.setOnClickListener(this);
        tv_level_a.setOnClickListener(this);
        tv_level_b.setOnClickListener(this);
        tv_level_c.setOnClickListener(this);
        tv_level_d.setOnClickListener(this);
        tv_level_personal.setOnClickListener(this);

        tv_business_level_yj.setOnClickListener(this);
        tv_business_level_ej.setOnClickListener(this);
        tv_business_level_sj.setOnClickListener(this);
        tv_business_level_qb.setOnClickListener(this);
        tv_business_level_lszb.setOnClickListener(this);
        tv_business_type_qb.setOnClickListener(this);
        tv_business_type_xy.setOnClickListener(this);
        tv_business_type_fxy.setOnClickListener(this);
        tv_business_type_qz.setOnClickListener(this);

        tv_new_hospital_all.setOnClickListener(this);
        tv_new_hospital_san.setOnClickListener(this);
        tv_new_hospital_er.setOnClickListener(this);
        tv_new_hospital_yi.setOnClickListener(this);
        tv_new_hospital_xz.setOnClickListener(this);
        tv_new_hospital_cw.setOnClickListener(this);
        tv_new_hospital_grzs.setOnClickListener(this);
        tv_new_hospital_qt.setOnClickListener(this);


        // The check listeners are set before the setChecked(true) calls below and in resettingDec,
        // so each call that changes a radio button's state also runs onCheckedChanged for that
        // tab.
        rd_goods_product.setOnCheckedChangeListener(this);
        rd_screen_time.setOnCheckedChangeListener(this);
        rd_level_type.setOnCheckedChangeListener(this);
        rd_personnel.setOnCheckedChangeListener(this);

        // A LinkedHashMap keeps insertion order, so the chips appear in the order resettingDec
        // adds them: time, level, goods, area.
        dataListMap = new LinkedHashMap<String, HashMap<String, Object>>();
        if ("1".equals(isWork)) {
            isNeedLeves = true;
            isNeedTime = true;
            // For isWork "1" with type "0", the goods tab is hidden, the time tab opens first and
            // the area chip is wanted; with any other type, goods replace area.
            if ("0".equals(type)) {
                isNeedArea = true;
                isNeedGood = false;
                rd_goods_product.setVisibility(View.GONE);
                rd_screen_time.setChecked(true);
                lv_screen_item4.setVisibility(View.GONE);
                ll_rd_level_type.setVisibility(View.GONE);
                initTimeData();
            } else {
                isNeedArea = false;
                isNeedGood = true;
            }
        }
        // isBehalf hides the personnel tab for every isWork value. resettingDec also hides it
        // whenever goods are needed.
        if (isBehalf) {
            rd_personnel.setVisibility(View.GONE);
        }
        // isWork "2" never shows levels. With type "0", only the time tab remains: its period and
        // day columns are hidden after the check listener has shown them, and no need flag is set,
        // so resettingDec adds no chips.
        if ("2".equals(isWork)) {
            if ("0".equals(type)) {
                isNeedGood = false;
                rd_goods_product.setVisibility(View.GONE);
                isNeedLeves = false;
                rd_level_type.setVisibility(View.GONE);
                rd_screen_time.setChecked(true);
                lv_screen_item2.setVisibility(View.GONE);
                lv_screen_item3.setVisibility(View.GONE);
                lv_screen_item4.setVisibility(View.GONE);
                ll_rd_level_type.setVisibility(View.GONE);
                initTimeData();
            } else {
                isNeedLeves = false;
                isNeedArea = false;
                isNeedTime = true;
                isNeedGood = true;
                rd_personnel.setVisibility(View.GONE);
                rd_level_type.setVisibility(View.GONE);
                ll_rd_level_type.setVisibility(View.GONE);
                rd_screen_time.setChecked(true);
                lv_screen_item4.setVisibility(View.GONE);
            }

        }
        // Fills the chip lists that refreshButton walks, then resettingDec builds the chip entries
        // and draws them.
        initTypeDate();
        resettingDec();
    }

    /**
     * Collects the chip TextViews for the active cls in the same order as the matching value
     * arrays, so a list index equals an array index in refreshButton. For cls 3, the 全部 level chip
     * is visible only when type is not "0", but it is added to the list either way.
     */
    private void initTypeDate() {
        if ("1".equals(cls)) {
            newLevel.add(tv_level_all);
            newLevel.add(tv_level_a);
            newLevel.add(tv_level_b);
            newLevel.add(tv_level_c);
            newLevel.add(tv_level_d);
            newLevel.add(tv_level_personal);
        }
        if ("2".equals(cls)) {
            newHospitalLevel.add(tv_new_hospital_all);
            newHospitalLevel.add(tv_new_hospital_san);
            newHospitalLevel.add(tv_new_hospital_er);
            newHospitalLevel.add(tv_new_hospital_yi);
            newHospitalLevel.add(tv_new_hospital_xz);
            newHospitalLevel.add(tv_new_hospital_cw);
            newHospitalLevel.add(tv_new_hospital_grzs);
            newHospitalLevel.add(tv_new_hospital_qt);
        }
        if ("3".equals(cls)) {
            if (!"0".equals(type)) {
                tv_business_level_qb.setVisibility(View.VISIBLE);
                newBusinessLevel.add(tv_business_level_yj);
                newBusinessLevel.add(tv_business_level_ej);
                newBusinessLevel.add(tv_business_level_sj);
                newBusinessLevel.add(tv_business_level_qb);
                newBusinessLevel.add(tv_business_level_lszb);
                newBusinessType.add(tv_business_type_qb);
                newBusinessType.add(tv_business_type_xy);
                newBusinessType.add(tv_business_type_fxy);
                newBusinessType.add(tv_business_type_qz);
            } else {
                newBusinessLevel.add(tv_business_level_yj);
                newBusinessLevel.add(tv_business_level_ej);
                newBusinessLevel.add(tv_business_level_sj);
                newBusinessLevel.add(tv_business_level_qb);
                newBusinessLevel.add(tv_business_level_lszb);
                tv_business_level_qb.setVisibility(View.INVISIBLE);
                newBusinessType.add(tv_business_type_qb);
                newBusinessType.add(tv_business_type_xy);
                newBusinessType.add(tv_business_type_fxy);
                newBusinessType.add(tv_business_type_qz);
            }
        }


    }

    /**
     * Builds the starting chip entries from the need flags and the restored state. Each entry is a
     * map with value as the label and key as the highlight flag, set false here so nothing shows
     * as changed. It also seeds seachMap with defaults for time and area, then draws the chips.
     */
    private void resettingDec() {
        if (isNeedTime) {
            // year_ph is exactly 年 after clear, or when the intent's year extra was empty. In that
            // case the label is the current year followed by 年全年; otherwise year_ph and month_ph
            // are joined.
            if ("年".equals(year_ph)) {
                timesMap.put("value", Calendar.getInstance().get(Calendar.YEAR) + "年全年");
            } else {
                timesMap.put("value", year_ph + month_ph);
            }
            timesMap.put("key", false);
            dataListMap.put("time", timesMap);
            // seachMap year and month start as the current year and an empty month, whatever label
            // was restored. Only a day pick in initTimeData replaces them.
            seachMap.put("year", Calendar.getInstance().get(Calendar.YEAR) + "");
            seachMap.put("month", "");
            seachMap.put("timeTile", Calendar.getInstance().get(Calendar.YEAR) + "年全年");
        }
        if (isNeedLeves) {
            // An empty level means nothing was chosen, so the all-level label for the cls is
            // shown. Any other level, including null when the extra was missing, takes its label
            // from the arrays at currentBusiness; for cls 3 indexes 1 and 2 give 二级/非协议.
            if ("".equals(level)) {
                if ("1".equals(cls)) {
                    businessLevelType.put("value", "全部等级");
                }
                if ("2".equals(cls)) {
                    businessLevelType.put("value", "全部医院");
                }
                if ("3".equals(cls)) {
                    businessLevelType.put("value", "一级/全部");
                }

            } else {
                if ("1".equals(cls)) {
                    businessLevelType.put("value", newLevelValue[currentBusiness]);
                }
                if ("2".equals(cls)) {
                    businessLevelType.put("value", newHospitalLevelValue[currentBusiness]);
                }
                if ("3".equals(cls)) {
                    businessLevelType.put("value", newBusinessLevelString[currentBusiness] + "/" + busineessTypeStr[currentBusiness2]);
                }
            }
            businessLevelType.put("key", false);
            dataListMap.put("hospital", businessLevelType);
        }

        // Goods use the restored nameSpec as their label. Checking the goods tab also runs
        // initGoodsData through onCheckedChanged.
        if (isNeedGood) {
            goodsMap.put("value", nameSpec);
            goodsMap.put("key", false);
            dataListMap.put("good", goodsMap);
            rd_goods_product.setChecked(true);
            rd_personnel.setVisibility(View.GONE);
        }
        // The area chip and its seachMap defaults (the signed-in user's role id, name, location
        // and role description) are added only when the application's account assignment for
        // screen is true.
        if (isNeedArea) {
            if (CtHelpApplication.getInstance().getAccountAssignment("screen")) {
                areaMap.put("key", false);
                areaMap.put("value", "全国");
                seachMap.put("account_role_id", CtHelpApplication.getInstance().getUserInfo().getRole_id());
                seachMap.put("realname", CtHelpApplication.getInstance().getUserInfo().getRealname());
                seachMap.put("region_named", getLocation());
                seachMap.put("role_description", CtHelpApplication.getInstance().getUserInfo().getRole_description());
                dataListMap.put("area", areaMap);
            }
        }

        initScreenData();
    }

    /**
     * Maps each level or type chip to its index in the matching value array, updates the level
     * chip label and hands the index to refreshButton for the active cls. For cls 1 and 2, the
     * label is the tapped chip's own text; for cls 3, it is rebuilt from both string arrays after
     * the switch.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_level_a:
                businessLevelType.put("value", tv_level_a.getText().toString());
                currentBusinessLevel = 1;
                break;
            case R.id.tv_level_b:
                businessLevelType.put("value", tv_level_b.getText().toString());
                currentBusinessLevel = 2;
                break;
            case R.id.tv_level_c:
                businessLevelType.put("value", tv_level_c.getText().toString());
                currentBusinessLevel = 3;
                break;
            case R.id.tv_level_d:
                businessLevelType.put("value", tv_level_d.getText().toString());
                currentBusinessLevel = 4;
                break;
            case R.id.tv_level_personal:
                businessLevelType.put("value", tv_level_personal.getText().toString());
                currentBusinessLevel = 5;
                break;
            case R.id.tv_level_all:
                businessLevelType.put("value", tv_level_all.getText().toString());
                currentBusinessLevel = 0;
                break;
            // Business level chips only set the index. Their indexes follow
            // newBusinessLevelString, where 全部 sits at 3 rather than 0.
            case R.id.tv_business_level_yj:
                currentBusinessLevel = 0;
                break;
            case R.id.tv_business_level_ej:
                currentBusinessLevel = 1;
                break;
            case R.id.tv_business_level_sj:
                currentBusinessLevel = 2;
                break;
            case R.id.tv_business_level_qb:
                currentBusinessLevel = 3;
                break;
            case R.id.tv_business_level_lszb:
                currentBusinessLevel = 4;
                break;
            case R.id.tv_business_type_qb:
                currentBusinessType = 0;
                break;
            case R.id.tv_business_type_xy:
                currentBusinessType = 1;
                break;
            case R.id.tv_business_type_fxy:
                currentBusinessType = 2;
                break;
            case R.id.tv_business_type_qz:
                currentBusinessType = 3;
                break;
            case R.id.tv_new_hospital_all:
                businessLevelType.put("value", tv_new_hospital_all.getText().toString());
                currentBusinessLevel = 0;
                break;
            case R.id.tv_new_hospital_san:
                businessLevelType.put("value", tv_new_hospital_san.getText().toString());
                currentBusinessLevel = 1;
                break;
            case R.id.tv_new_hospital_er:
                businessLevelType.put("value", tv_new_hospital_er.getText().toString());
                currentBusinessLevel = 2;
                break;
            case R.id.tv_new_hospital_yi:
                businessLevelType.put("value", tv_new_hospital_yi.getText().toString());
                currentBusinessLevel = 3;
                break;
            case R.id.tv_new_hospital_xz:
                businessLevelType.put("value", tv_new_hospital_xz.getText().toString());
                currentBusinessLevel = 4;
                break;
            case R.id.tv_new_hospital_cw:
                businessLevelType.put("value", tv_new_hospital_cw.getText().toString());
                currentBusinessLevel = 5;
                break;
            case R.id.tv_new_hospital_grzs:
                businessLevelType.put("value", tv_new_hospital_grzs.getText().toString());
                currentBusinessLevel = 6;
                break;
            case R.id.tv_new_hospital_qt:
                businessLevelType.put("value", tv_new_hospital_qt.getText().toString());
                currentBusinessLevel = 7;
                break;

        }
        // Setting key true highlights the level chip in initScreenData. refreshButton then writes
        // level_ji, and genre for cls 3, and redraws the chips.
        if ("1".equals(cls)) {
            businessLevelType.put("key", true);
            dataListMap.put("hospital", businessLevelType);
            refreshButton("1", 0, currentBusinessLevel);
        }
        if ("2".equals(cls)) {
            businessLevelType.put("key", true);
            dataListMap.put("hospital", businessLevelType);
            refreshButton("2", 0, currentBusinessLevel);
        }
        if ("3".equals(cls)) {
            // Example: level index 1 and type index 2 give 二级/非协议, so both halves always show even
            // though one tap changes only one index.
            businessLevelType.put("value", newBusinessLevelString[currentBusinessLevel] + "/" + busineessTypeStr[currentBusinessType]);
            businessLevelType.put("key", true);
            dataListMap.put("hospital", businessLevelType);
            // cls 3 repaints both rows because the label uses both indexes, whichever one changed.
            refreshButton("3", 1, currentBusinessLevel);
            refreshButton("3", 2, currentBusinessType);
        }

    }

    /**
     * Paints the chip row for str, the cls, so that only clickPostion is green with white text. It
     * writes that chip's value into seachMap and its index into postionMap. flag selects the level
     * row (1) or the type row (2) for cls 3 and is ignored otherwise. It ends by redrawing the
     * summary chips.
     */
    private void refreshButton(String str, int flag, int clickPostion) {
        if ("1".equals(str)) {
            // The bound 6 matches newLevelValue, so newLevel must hold at least six views. A
            // clickPostion outside 0..5 leaves every chip gray and seachMap unchanged.
            for (int i = 0; i < 6; i++) {
                TextView tvLevel = newLevel.get(i);
                // Padding is read before the background change and restored after it, because
                // setBackgroundResource can apply the drawable's own padding and shift the text.
                int bottom = tvLevel.getPaddingBottom();
                int top = tvLevel.getPaddingTop();
                int right = tvLevel.getPaddingRight();
                int left = tvLevel.getPaddingLeft();
                if (clickPostion == i) {
                    // Example: clickPostion 3 writes newLevelValue[3], C, as level_ji. Position 0
                    // writes the empty value paired with the 全部等级 label.
                    seachMap.put("level_ji", newLevelValue[i]);
                    tvLevel.setBackgroundResource(R.drawable.button_green);
                    tvLevel.setTextColor(mContext.getResources().getColor(R.color.white));
                    postionMap.put("currentBusiness", clickPostion);
                } else {
                    tvLevel.setBackgroundResource(R.drawable.button_gray);
                    tvLevel.setTextColor(mContext.getResources().getColor(R.color.black));
                }
                tvLevel.setPadding(left, top, right, bottom);
            }

        }
        if ("2".equals(str)) {
            for (int i = 0; i < 8; i++) {
                TextView tvLevel = newHospitalLevel.get(i);
                int bottom = tvLevel.getPaddingBottom();
                int top = tvLevel.getPaddingTop();
                int right = tvLevel.getPaddingRight();
                int left = tvLevel.getPaddingLeft();
                if (clickPostion == i) {
                    // newHospitalLevelValue[0] is the empty value paired with the all chip; the
                    // other entries are sent as level_ji exactly as written.
                    seachMap.put("level_ji", newHospitalLevelValue[i]);
                    tvLevel.setBackgroundResource(R.drawable.button_green);
                    tvLevel.setTextColor(mContext.getResources().getColor(R.color.white));
                    postionMap.put("currentBusiness", clickPostion);
                } else {
                    tvLevel.setBackgroundResource(R.drawable.button_gray);
                    tvLevel.setTextColor(mContext.getResources().getColor(R.color.black));
                }
                tvLevel.setPadding(left, top, right, bottom);
            }

        }
        if ("3".equals(str)) {
            if (flag == 1) {
                // Business levels loop over the list size and use the label array as the value, so
                // index 4 sends 连锁总部 as level_ji.
                for (int i = 0; i < newBusinessLevel.size(); i++) {
                    TextView tvLevel = newBusinessLevel.get(i);
                    int bottom = tvLevel.getPaddingBottom();
                    int top = tvLevel.getPaddingTop();
                    int right = tvLevel.getPaddingRight();
                    int left = tvLevel.getPaddingLeft();
                    if (clickPostion == i) {
                        seachMap.put("level_ji", newBusinessLevelString[i]);
                        tvLevel.setBackgroundResource(R.drawable.button_green);
                        tvLevel.setTextColor(mContext.getResources().getColor(R.color.white));
                        postionMap.put("currentBusiness", clickPostion);
                    } else {
                        tvLevel.setBackgroundResource(R.drawable.button_gray);
                        tvLevel.setTextColor(mContext.getResources().getColor(R.color.black));
                    }
                    tvLevel.setPadding(left, top, right, bottom);
                }
            } else if (flag == 2) {
                for (int i = 0; i < 4; i++) {
                    TextView tvLevel = newBusinessType.get(i);
                    int bottom = tvLevel.getPaddingBottom();
                    int top = tvLevel.getPaddingTop();
                    int right = tvLevel.getPaddingRight();
                    int left = tvLevel.getPaddingLeft();
                    if (clickPostion == i) {
                        // Type values are not in label order: 协议 sends 1, 非协议 sends 3, 潜在 sends 2,
                        // and 全部 sends an empty genre.
                        seachMap.put("genre", busineessTypeValue[i]);
                        tvLevel.setBackgroundResource(R.drawable.button_green);
                        tvLevel.setTextColor(mContext.getResources().getColor(R.color.white));
                        postionMap.put("currentBusiness2", clickPostion);

                    } else {
                        tvLevel.setBackgroundResource(R.drawable.button_gray);
                        tvLevel.setTextColor(mContext.getResources().getColor(R.color.black));
                    }
                    tvLevel.setPadding(left, top, right, bottom);
                }

            }
        }
        // Redraws the chip row so that the label and highlight the caller just set appear.
        initScreenData();

    }

    /**
     * Only the newly checked tab acts; the uncheck callback of the previous tab is ignored. Each
     * tab shows its own columns or the level panel and reloads that tab's data and listeners,
     * because all tabs share lv_screen_item1 to 3.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            switch (buttonView.getId()) {
                case R.id.rd_goods_product:
                    lv_screen_item1.setVisibility(View.VISIBLE);
                    lv_screen_item2.setVisibility(View.GONE);
                    lv_screen_item3.setVisibility(View.GONE);
                    lv_screen_item4.setVisibility(View.GONE);
                    ll_rd_level_type.setVisibility(View.GONE);
                    initGoodsData();
                    break;
                case R.id.rd_screen_time:
                    lv_screen_item1.setVisibility(View.VISIBLE);
                    lv_screen_item2.setVisibility(View.VISIBLE);
                    lv_screen_item3.setVisibility(View.VISIBLE);
                    lv_screen_item4.setVisibility(View.GONE);
                    ll_rd_level_type.setVisibility(View.GONE);
                    initTimeData();
                    break;
                case R.id.rd_level_type:
                    ll_rd_level_type.setVisibility(View.VISIBLE);
                    lv_screen_item1.setVisibility(View.GONE);
                    lv_screen_item2.setVisibility(View.GONE);
                    lv_screen_item3.setVisibility(View.GONE);
                    lv_screen_item4.setVisibility(View.GONE);
                    initLevelData();
                    break;
                // Personnel uses two columns: column 1 lists one level of staff and column 2 the
                // level below it.
                case R.id.rd_personnel:
                    ll_rd_level_type.setVisibility(View.GONE);
                    lv_screen_item1.setVisibility(View.VISIBLE);
                    lv_screen_item2.setVisibility(View.VISIBLE);
                    lv_screen_item3.setVisibility(View.GONE);
                    lv_screen_item4.setVisibility(View.GONE);
                    initAreaData();
                    break;

            }
        }
    }

    /**
     * Shows the goods list in column 1, hides the time columns and rebinds column 1's click
     * listener, replacing any time or personnel listener. Goods are fetched only while the cached
     * list is empty, so later visits reuse the first response.
     */
    public void initGoodsData() {
        lv_screen_item2.setVisibility(View.GONE);
        lv_screen_item3.setVisibility(View.GONE);
        lv_screen_item1.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A pick stores its position for restore and copies goods_id, name_spec and
                // pack_unit into seachMap for the result. It also labels the goods chip with the
                // combined name and marks the chip as changed.
                postion3 = position;
                postionMap.put("postion3", postion3);
                goods_id = ph_goods_product_data.get(position).get("goods_id") + "";
                seachMap.put("goods_id", goods_id);
                goodsMap.put("value", ph_goods_product_data.get(position).get("name") + "");
                seachMap.put("name_spec", ph_goods_product_data.get(position).get("name_spec") + "");
                seachMap.put("pack_unit", ph_goods_product_data.get(position).get("pack_unit") + "");
                goodsMap.put("key", true);
                dataListMap.put("good", goodsMap);
                adapter_list_top3.setFoodpoition(postion3);
                initScreenData();
            }
        });

        // getProductList's callback appends into ph_goods_product_data and notifies
        // adapter_list_top3, which the next line builds over that same list.
        if (ph_goods_product_data.size() == 0) {
            getProductList();
        }
        adapter_list_top3 = new Sub2Adapter(mContext, ph_goods_product_data, postion3);
        adapter_list_top3.setCountDetail(true);
        lv_screen_item1.setAdapter(adapter_list_top3);
        // Resets name_spec to the restored nameSpec on every visit, overriding a name_spec picked
        // on an earlier visit until another goods row is tapped.
        seachMap.put("name_spec", nameSpec);
    }


    /**
     * Requests the goods list for the current cls with an empty page parameter. Each returned row
     * is appended to ph_goods_product_data after its name and spec are joined into name, e.g. name
     * X and spec Y give XY. A transport or status failure leaves the list unchanged.
     */
    public void getProductList() {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("page", "");
        params.put("class", cls);
        FastHttp.ajax(P2PSURL.GOODS_SCREEN_LIST, params, new AjaxCallBack() {

            @Override
            public void callBack(ResponseEntity entity) {
                // Status 0 on the entity is the transport check; the status field inside the JSON
                // is checked separately below.
                if (entity.getStatus() == 0) {
                    HashMap<String, Object> map = JsonUtil.parseJsonFinal(entity.getContentAsString(), mContext);
                    // Appending the empty string turns a missing status into the text null, which
                    // fails the check below.
                    String status = map.get("status") + "";
                    if ("0".equals(status)) {
                        ArrayList<HashMap<String, Object>> dataList = (ArrayList<HashMap<String, Object>>) ((HashMap<String, Object>) map.get("data")).get("goodsList");
                        // A missing goodsList skips the loop, but the adapter is still notified.
                        if (dataList != null) {
                            HashMap<String, Object> dataMap = new HashMap<String, Object>();
                            for (int i = 0; i < dataList.size(); i++) {
                                dataMap = dataList.get(i);
                                dataMap.put("name", dataMap.get("name") + "" + dataMap.get("spec"));
                                ph_goods_product_data.add(dataMap);
                            }
                        }
                        adapter_list_top3.notifyDataSetChanged();
                    }
                }
            }

            // Forwards the request's stop code to baseHandler and returns false; all three
            // requests in this class do the same.
            @Override
            public boolean stop(int what) {
                baseHandler.sendEmptyMessage(what);
                return false;
            }
        });
    }

    /**
     * Loads the period groups into time_data2, one map per group: the group label maps to its
     * display names, and the group index as a string maps to the matching ids. It then restores
     * the year, group and day positions and binds three SelectTimeAdapter columns. Of the three
     * listeners, only a day pick updates seachMap and the time chip.
     */
    public void initTimeData() {
        time2_data = mContext.getResources().getStringArray(R.array.time_data2);
        for (int i = 0; i < time2_data.length; i++) {
            HashMap<String, Object> map = new HashMap<String, Object>();
            // Only indexes 0 to 4 get arrays. A sixth group label would get an empty map and break
            // the lookups below.
            switch (i) {
                case 0:
                    map.put(time2_data[i], mContext.getResources().getStringArray(R.array.time_data_dy));
                    map.put(i + "", mContext.getResources().getStringArray(R.array.time_data_dy_id));
                    break;
                case 1:
                    map.put(time2_data[i], mContext.getResources().getStringArray(R.array.time_data_sy));
                    map.put(i + "", mContext.getResources().getStringArray(R.array.time_data_sy_id));
                    break;
                case 2:
                    map.put(time2_data[i], mContext.getResources().getStringArray(R.array.time_data_jd));
                    map.put(i + "", mContext.getResources().getStringArray(R.array.time_data_jd_id));
                    break;
                case 3:
                    map.put(time2_data[i], mContext.getResources().getStringArray(R.array.time_data_bn));
                    map.put(i + "", mContext.getResources().getStringArray(R.array.time_data_bn_id));
                    break;
                case 4:
                    map.put(time2_data[i], mContext.getResources().getStringArray(R.array.time_data_qn));
                    map.put(i + "", mContext.getResources().getStringArray(R.array.time_data_qn_id));
                    break;
            }
            time_data2.add(map);
        }

        String[] years = CtHelpApplication.getInstance().getYears();
        // Moves the year selection to the year in list (the current year unless one was restored
        // or picked) whenever it appears in years. This replaces any postion_year from the intent.
        for (int i = 0; i < years.length; i++) {
            if (list.get(0).equals(years[i] + "年")) {
                postion_year = i;
                postionMap.put("postion_year", postion_year);
            }
        }
        // From here on year_ph holds the year without 年, unlike the 年-suffixed form set in
        // onCreate.
        year_ph = years[postion_year] + "";

        // Looks up the id, not the label: the group map keyed by the index string gives the id
        // array, indexed here by postion_day. With the clear defaults, that is group 4, entry 0.
        month_ph = ((String[]) time_data2.get(postion_month).get(postion_month + ""))[postion_day];
        final SelectTimeAdapter adapter_list_top = new SelectTimeAdapter(years, mContext, postion_year);
        // The period column is given the group labels themselves, so its positions match
        // time_data2's indexes.
        final SelectTimeAdapter adapter_list_month = new SelectTimeAdapter(time2_data, mContext, postion_month);


        days = (String[]) time_data2.get(postion_month).get(time2_data[postion_month]);
        adapter_list_day = new SelectTimeAdapter(days, mContext, postion_day);
        lv_screen_item1.setAdapter(adapter_list_top);
        lv_screen_item2.setAdapter(adapter_list_month);
        lv_screen_item3.setAdapter(adapter_list_day);
        lv_screen_item1.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A year pick replaces list[0], e.g. years[1] becomes years[1] followed by 年. That
                // changes the first chip's text and the returned month, but seachMap year and the
                // time chip label stay as they were until a day is picked.
                list.remove(0);
                list.add(0, parent.getItemAtPosition(position) + "年");
                postion_year = position;
                postionMap.put("postion_year", postion_year);
                adapter_list_top.setPostion(postion_year);
                initScreenData();
            }
        });
        lv_screen_item2.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A group pick only rebuilds the day column; list[1], seachMap and the time chip
                // keep the old day until a day in the new group is picked.
                postion_month = position;
                postionMap.put("postion_month", postion_month);
                adapter_list_month.setPostion(postion_month);
                // Switching period resets postion_day to the first entry of the rebuilt day list.
                postion_day = 0;
                postionMap.put("postion_day", postion_day);
                // The new day adapter is kept in adapter_list_day so the day listener highlights
                // in the column now shown.
                adapter_list_day = new SelectTimeAdapter((String[]) time_data2.get(position).get(time2_data[position]), mContext,
                        postion_day);
                lv_screen_item3.setAdapter(adapter_list_day);

            }
        });
        lv_screen_item3.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // list[1] takes the day's display label, so the returned month text becomes
                // list[0] followed by that label.
                list.remove(1);
                list.add(1, parent.getItemAtPosition(position) + "");
                postion_day = position;
                postionMap.put("postion_day", postion_day);
                adapter_list_day.setPostion(postion_day);
                // Example: with years {A, B}, postion_year 1, group 2 and day 0, timeTile is B年
                // followed by label 0 of group 2; seachMap year is B and month is the id at the
                // same position.
                String s = years[postion_year] + "年"
                        + ((String[]) time_data2.get(postion_month).get(time2_data[postion_month]))[postion_day];
                year_ph = years[postion_year] + "";
                month_ph = ((String[]) time_data2.get(postion_month).get(postion_month + ""))[postion_day];
                seachMap.put("year", year_ph);
                seachMap.put("month", month_ph);
                seachMap.put("timeTile", s);
                timesMap.put("value", years[postion_year] + "年"
                        + (((String[]) time_data2.get(postion_month).get(time2_data[postion_month]))[postion_day]) + "");
                timesMap.put("key", true);
                dataListMap.put("time", timesMap);
                initScreenData();
            }
        });
    }

    /**
     * Sets up the two-level staff picker. dataList is a stack of staff levels from getData: column
     * 1 shows the second-to-last level and column 2 the last. Column 1 row 0 steps up one level
     * and other rows drill into that person; column 2 row 0 selects the column-1 parent and other
     * rows select that person. Each pick writes the person's role id, name, region and role
     * description into seachMap and the area chip.
     */
    public void initAreaData() {
        adapter_position1 = new SubAddressAdapter(mContext, data_position1, position6);
        lv_screen_item1.setAdapter(adapter_position1);
        // 第二列数据初始化
        adapter_position2 = new SubAddressAdapter(mContext, data_position2, position4);
        lv_screen_item2.setAdapter(adapter_position2);
        // Column 2 stays hidden until a column-1 row other than 0 is picked.
        lv_screen_item2.setVisibility(View.INVISIBLE);
        lv_screen_item1.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // With more than two levels stacked, row 0 pops the last level and shows the two
                // above it. With two or fewer, it selects the signed-in user instead.
                if (position == 0) {
                    if (dataList.size() > 2) {
                        dataList.remove(dataList.size() - 1);
                        data_position1.clear();
                        data_position2.clear();
                        data_position1.addAll((ArrayList<HashMap<String, Object>>) dataList.get(dataList.size() - 2));
                        data_position2.addAll((ArrayList<HashMap<String, Object>>) dataList.get(dataList.size() - 1));
                        if (adapter_position1 != null) {
                            adapter_position1.notifyDataSetChanged();
                        }
                        if (adapter_position2 != null) {
                            adapter_position2.notifyDataSetChanged();
                        }
                        // Highlights in column 1 the parent of column 2's rows, found by
                        // countPosition; the chip and seachMap then take that parent.
                        areaPosition = countPosition(data_position1, data_position2);
                        adapter_position1.setFoodpoition(areaPosition);
                        adapter_position2.setFoodpoition(0);
                        postionMap.put("a", areaPosition);
                        areaMap.put("value", data_position1.get(areaPosition).get("realname") + " "
                                + data_position1.get(areaPosition).get("region_named") + " "
                                + data_position1.get(areaPosition).get("role_description"));
                        areaMap.put("key", true);
                        dataListMap.put("area", areaMap);

                        initScreenData();
                        // initScreenData has already run before these seachMap writes; the chips
                        // read only dataListMap, so the order does not change what is drawn.
                        seachMap.put("account_role_id", data_position1.get(areaPosition).get("account_role_id") + "");
                        seachMap.put("realname", data_position1.get(areaPosition).get("realname") + "");
                        seachMap.put("region_named", data_position1.get(areaPosition).get("region_named") + "");
                        seachMap.put("role_description", data_position1.get(areaPosition).get("role_description") + "");

                    } else {
                        // Two spaces separate the fields here, while the other branches use one.
                        areaMap.put("value", CtHelpApplication.getInstance().getUserInfo().getRealname() + "  "
                                + getLocation() + "  " + CtHelpApplication.getInstance().getUserInfo().getRole_description());
                        areaMap.put("key", true);

                        seachMap.put("account_role_id", CtHelpApplication.getInstance().getUserInfo().getRole_id());

                        dataListMap.put("area", areaMap);
                        initScreenData();
                        seachMap.put("realname", CtHelpApplication.getInstance().getUserInfo().getRealname());
                        seachMap.put("region_named", getLocation());
                        seachMap.put("role_description", CtHelpApplication.getInstance().getUserInfo().getRole_description());

                    }
                } else {
                    lv_screen_item2.setVisibility(View.VISIBLE);
                    Boolean flag = true;
                    // When column 2 holds more than one row, it is the level pushed for the
                    // previous pick, so it is popped before getData pushes the new person's level.
                    // Otherwise the tapped position is recorded in positionList.
                    if (data_position2.size() > 1) {
                        dataList.remove(dataList.size() - 1);
                    } else {
                        positionList.add(position);
                    }
                    // The chip and seachMap updates below use the tapped column-1 row and do not
                    // wait for getData's response.
                    getData(data_position1.get(position).get("account_role_id") + "");
                    position4 = position;
                    adapter_position1.setFoodpoition(position);
                    adapter_position2.setFoodpoition(0);
                    areaMap.put("value", data_position1.get(position).get("realname") + " "
                            + data_position1.get(position).get("region_named") + " " + data_position1.get(position).get("role_description"));
                    areaMap.put("key", flag);

                    dataListMap.put("area", areaMap);
                    initScreenData();

                    seachMap.put("account_role_id", data_position1.get(position).get("account_role_id") + "");
                    seachMap.put("realname", data_position1.get(position).get("realname") + "");
                    seachMap.put("region_named", data_position1.get(position).get("region_named") + "");
                    seachMap.put("role_description", data_position1.get(position).get("role_description") + "");
                }
            }
        });
        lv_screen_item2.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Boolean flag = true;
                // Row 0 resolves to the column-1 parent through countPosition, so its own fields
                // are not used.
                if (position == 0) {
                    areaPosition = countPosition(data_position1, data_position2);
                    areaMap.put("value", data_position1.get(areaPosition).get("realname") + " "
                            + data_position1.get(areaPosition).get("region_named") + " "
                            + data_position1.get(areaPosition).get("role_description"));
                    areaMap.put("key", flag);
                    dataListMap.put("area", areaMap);
                    postionMap.put("a", areaPosition);
                    initScreenData();
                    seachMap.put("account_role_id", data_position1.get(areaPosition).get("account_role_id") + "");
                    seachMap.put("realname", data_position1.get(areaPosition).get("realname") + "");
                    seachMap.put("region_named", data_position1.get(areaPosition).get("region_named") + "");
                    seachMap.put("role_description", data_position1.get(areaPosition).get("role_description") + "");
                } else {
                    areaMap.put("value", data_position2.get(position).get("realname") + " "
                            + data_position2.get(position).get("region_named") + " " + data_position2.get(position).get("role_description"));
                    areaMap.put("key", flag);
                    dataListMap.put("area", areaMap);
                    postionMap.put("a", position);
                    initScreenData();
                    seachMap.put("account_role_id", data_position2.get(position).get("account_role_id") + "");
                    seachMap.put("realname", data_position2.get(position).get("realname") + "");
                    seachMap.put("region_named", data_position2.get(position).get("region_named") + "");
                    seachMap.put("role_description", data_position2.get(position).get("role_description") + "");
                }

                // After the selection, a row whose jump_display is 1 loads its own staff as a
                // deeper level; other rows are only highlighted. Row 0 goes through this check
                // too, using its own jump_display.
                String jumpDisplay = data_position2.get(position).get("jump_display") + "";
                if ("1".equals(jumpDisplay)) {
                    getData(data_position2.get(position).get("account_role_id") + "");
                } else {
                    position6 = position;
                    adapter_position2.setFoodpoition(position);
                }
            }
        });
        parent_role_id = CtHelpApplication.getInstance().getUserInfo().getRole_id();
        // Staff are fetched for the signed-in user's role only while no level has been loaded;
        // later visits reuse dataList.
        if (dataList.size() == 0) {
            getData(parent_role_id);
        }
    }


    /**
     * Fetches the action types and rebuilds levels as 全部形式 followed by each type's name, keeping
     * the raw rows in typeList. A failed JSON status shows the server's msg as a toast; a
     * transport failure shows the network error dialog.
     */
    public void getTypeList() {

        FastHttp.ajax(P2PSURL.ACTION_TYPELIST, new AjaxCallBack() {

                    @Override
                    public void callBack(ResponseEntity entity) {
                        if (entity.getStatus() == 0) {
                            HashMap<String, Object> map = JsonUtil.parseJsonFinal(entity.getContentAsString(), mContext);
                            String status = map.get("status") + "";
                            if ("0".equals(status)) {
                                HashMap<String, Object> dataMap = (HashMap<String, Object>) map.get("data");
                                levels.clear();
                                typeList = (ArrayList<HashMap<String, Object>>) dataMap.get("typeList");
                                levels.add("全部形式");
                                for (int i = 0; i < typeList.size(); i++) {
                                    levels.add(typeList.get(i).get("type") + "");
                                }
                                if (adapter_level != null) {
                                    adapter_level.notifyDataSetChanged();
                                }
                            } else {
                                String msg = (String) map.get("msg");
                                ToastHelper.show(mContext, msg);
                            }

                        } else {
                            NetErrorEndDialog(true);
                        }

                    }

                    @Override
                    public boolean stop(int what) {
                        baseHandler.sendEmptyMessage(what);
                        return false;
                    }
                }

        );

    }

    /**
     * Requests the staff under account_role_id, sending control and class as the strings these
     * fields hold, which are empty. The returned screenList is pushed onto dataList unless it has
     * exactly one row. The columns are then refilled from the top of the stack: no levels shows a
     * toast saying the person has no subordinates, one level fills column 1 only, and two or more
     * show the last two.
     */
    public void getData(String account_role_id) {
        LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
        params.put("target_role_id", account_role_id);
        params.put("control", control);
        params.put("class", mClass);
        FastHttp.ajax(P2PSURL.ACCOUNT_SCREEN, params,

                new AjaxCallBack() {

                    @Override
                    public void callBack(ResponseEntity entity) {
                        if (dialog2 != null) {
                            if (dialog2.isShowing()) {
                                dialog2.dismiss();
                            }
                        }
                        if (entity.getStatus() == 0) {
                            HashMap<String, Object> muromachiMap = JsonUtil.parseJsonFinal(entity.getContentAsString(), mContext);
                            HashMap<String, Object> dataMap = (HashMap<String, Object>) muromachiMap.get("data");
                            ArrayList<HashMap<String, Object>> userList = (ArrayList<HashMap<String, Object>>) dataMap.get("screenList");
                            // A one-row list is not pushed, so drilling into such a person leaves
                            // dataList as it was and the columns are refilled from the same
                            // levels.
                            if (userList.size() != 1) {
                                dataList.add(userList);
                                // A 0 is recorded in positionList with each pushed level.
                                positionList.add(0);
                            }

                            data_position1.clear();
                            data_position2.clear();
                            if (dataList.size() == 0) {
                                ToastHelper.show(mContext, "该人员无下属！");
                            } else if (dataList.size() == 1) {
                                data_position1.addAll((ArrayList<HashMap<String, Object>>) dataList.get(0));
                            } else {
                                data_position1.addAll((ArrayList<HashMap<String, Object>>) dataList.get(dataList.size() - 2));
                                data_position2.addAll((ArrayList<HashMap<String, Object>>) dataList.get(dataList.size() - 1));
                                // Highlights the column-1 parent of the new column 2 and resets
                                // column 2's highlight to row 0.
                                adapter_position1.setFoodpoition(countPosition(data_position1, data_position2));
                                adapter_position2.setFoodpoition(0);
                            }
                            if (adapter_position1 != null) {
                                adapter_position1.notifyDataSetChanged();
                            }
                            if (adapter_position2 != null) {
                                adapter_position2.notifyDataSetChanged();
                            }

                        }
                    }

                    @Override
                    public boolean stop(int what) {
                        baseHandler.sendEmptyMessage(what);
                        return false;
                    }
                }

        );
    }

    // 查找第二列的上级人员在第一列中的位置
    private int countPosition(ArrayList<HashMap<String, Object>> list, ArrayList<HashMap<String, Object>> l) {
        // Reads parent_role_id from row 1 of l, so l needs at least two rows; row 0 is never
        // consulted. id1 is a String, so a row matches only if its account_role_id is a String
        // with the same text.
        String id1 = l.get(1).get("parent_role_id") + "";
        int v = 0;
        for (int i = 0; i < list.size(); i++) {
            if (id1.equals(list.get(i).get("account_role_id"))) {
                v = i;
            }

        }
        // Returns the last matching index, or 0 when no row matches.
        return v;
    }

    /**
     * Required by the listener interface; every list column uses its own anonymous listener
     * instead.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    }


    /**
     * Shows a loading dialog with the given text and keeps it in dialog2, which getData's callback
     * dismisses. The back key can cancel it, but a touch outside cannot.
     */
    public void showDailog(String text) {
        dialog2 = new Dialog(mContext, R.style.dialog);
        LayoutInflater inflater = LayoutInflater.from(mContext);
        //这里将后缀名为.xml的布局文件转换为View对象
        View wheel = inflater.inflate(R.layout.custom_dialog_loading, null);
        TextView textview = (TextView) wheel.findViewById(R.id.desc);
        textview.setText(text);
        dialog2.setCancelable(true);
        dialog2.setCanceledOnTouchOutside(false);
        dialog2.setContentView(wheel);
        dialog2.show();
    }

    /**
     * Returns the user's location, or the empty string when it is null, so area labels never show
     * the text null.
     */
    public String getLocation() {
        return CtHelpApplication.getInstance().getUserInfo().getLocation() == null ? ""
                : CtHelpApplication.getInstance().getUserInfo().getLocation();
    }

    /**
     * Column highlights passed to the two SubAddressAdapters when initAreaData builds them.
     * position6 is for column 1 and is set by column-2 picks without jump_display 1; position4 is
     * for column 2 and is set by column-1 picks.
     */
    private int position6 = 0;
    private int position4 = 0;
    /**
     * Column-1 index of the selected parent, recomputed by countPosition.
     */
    private int areaPosition;

    private ArrayList<TextView> newHospitalLevel = new ArrayList<TextView>();
    private ArrayList<TextView> newBusinessLevel = new ArrayList<TextView>();
    private ArrayList<TextView> newBusinessType = new ArrayList<TextView>();
    /**
     * Parallel arrays: the business level labels double as level_ji values, busineessTypeStr
     * labels the type chips, and busineessTypeValue holds their genre values in the same order.
     */
    private String[] newBusinessLevelString = {"一级", "二级", "三级", "全部", "连锁总部"};
    private String[] busineessTypeStr = {"全部", "协议", "非协议", "潜在"};
    private String[] busineessTypeValue = {"", "1", "3", "2"};
    /**
     * Value arrays for the hospital and level chips, indexed like the chip lists; index 0 is the
     * all choice and sends an empty level.
     */
    private String[] newHospitalLevelValue = {"", "三级", "二级", "一级", "乡镇卫生", "村卫生室", "个人诊所", "其他"};
    /**
     * Labels that match newLevelValue by index.
     */
    private String[] newLevelStr = {"全部等级", "A级", "B级", "C级", "D级", "个人诊所"};
    private String[] newLevelValue = {"", "A", "B", "C", "D", "个人诊所"};
    /**
     * Rows shown in staff columns 1 and 2, refilled from dataList after each fetch or step back.
     */
    private ArrayList<HashMap<String, Object>> data_position1 = new ArrayList<HashMap<String, Object>>();
    private ArrayList<HashMap<String, Object>> data_position2 = new ArrayList<HashMap<String, Object>>();
    /**
     * positionList takes one entry per pushed staff level or per column-1 drill. dataList holds
     * each level's row list, with the deepest level last.
     */
    private ArrayList<Integer> positionList = new ArrayList<Integer>();
    private ArrayList<Object> dataList = new ArrayList<Object>();
    private String parent_role_id;
    /**
     * Sent as control and class by getData.
     */
    private String control = "";
    private String mClass = "";
    /**
     * Indexes of the last tapped level and type chips, used by onClick. They are separate from
     * currentBusiness and currentBusiness2, which come from postionMap.
     */
    private int currentBusinessLevel = 0;
    private int currentBusinessType = 0;
    /**
     * Chip entry stored under dataListMap key hospital, whatever the cls.
     */
    private HashMap<String, Object> businessLevelType = new LinkedHashMap<String, Object>();

    private ArrayList<TextView> newLevel = new ArrayList<TextView>();
    private RadioButton rd_goods_product;
    private RadioButton rd_screen_time;
    private RadioButton rd_personnel;
    private RadioButton rd_level_type;
    private ListView lv_screen_item1, lv_screen_item2, lv_screen_item3, lv_screen_item4;

    /**
     * cls "1", "2" or "3" decides which level row, chip list and value array apply; any other
     * value shows no level chips.
     */
    private String cls = "";
    private String targetRoleId = "";
    private String level = "";
    private String isWork = "";
    private LinearLayout ll_screen_layout;
    private boolean isNeedArea;
    private boolean isNeedLeves;
    private boolean isNeedGood;
    private boolean isNeedTime;
    /**
     * Highlighted goods row, restored from postionMap and updated by goods picks.
     */
    private int postion3;
    private String type = "";
    protected String goods_id = "";
    protected String goods_id1 = "";
    /**
     * Slash-joined chip labels built by initScreenData; replaced by the period text on submit.
     */
    protected String screenDesc = "";
    protected String nameSpec = "";
    private TextView tv_level_all, tv_level_a, tv_level_b, tv_level_c, tv_level_d, tv_level_personal,
            tv_new_hospital_all, tv_new_hospital_san, tv_new_hospital_er, tv_new_hospital_yi, tv_new_hospital_xz,
            tv_new_hospital_cw, tv_new_hospital_grzs, tv_new_hospital_qt;
    private TextView tv_business_level_qb, tv_business_level_yj, tv_business_level_ej, tv_business_level_sj, tv_business_level_lszb,
            tv_business_type_qb, tv_business_type_xy, tv_business_type_fxy, tv_business_type_qz;
    private boolean isBehalf = false;
    /**
     * Year, period-group and day positions for the three time columns; each is written to
     * postionMap when it changes.
     */
    private int postion_year = 0;
    private int postion_month = 0;
    private int postion_day = 0;
    private HashMap<String, String> neirong_map = new HashMap<String, String>();
    String[] time2_data;
    private Sub2Adapter adapter_list_top3;
    /**
     * One map per period group, built by initTimeData.
     */
    private ArrayList<HashMap<String, Object>> time_data2 = new ArrayList<HashMap<String, Object>>();
    private String[] days;
    /**
     * Cached goods rows from getProductList, each name already joined with its spec.
     */
    private ArrayList<HashMap<String, Object>> ph_goods_product_data = new ArrayList<HashMap<String, Object>>();
    private LinearLayout ll_rd_level_type, ll_rd_level_type_yaodian, ll_rd_level_type_hospital, ll_rd_level_type_business;
    private SelectTimeAdapter adapter_list_day;
    /**
     * Ordered chip entries keyed time, hospital, good and area; each holds value (the label) and
     * key (a Boolean highlight). initView recreates it empty.
     */
    private HashMap<String, HashMap<String, Object>> dataListMap;
    private SubAddressAdapter adapter_position1, adapter_position2;
    private ArrayList<String> levels = new ArrayList<String>();
    private setOnClickForAction clickForAction;

    private String month_ph;
    /**
     * Two entries: list[0] is the year with 年 and list[1] the period label. The first chip and the
     * returned month text both join them.
     */
    private List<String> list = new ArrayList<String>();
    /**
     * Query values returned on submit (goods_id, name_spec, pack_unit, account_role_id, level_ji),
     * alongside year, month, timeTile, realname and genre set by the pickers.
     */
    private HashMap<String, String> seachMap = new HashMap<String, String>();
    private HashMap<String, Object> areaMap = new LinkedHashMap<String, Object>();
    private HashMap<String, Object> goodsMap = new LinkedHashMap<String, Object>();
    private HashMap<String, Object> timesMap = new LinkedHashMap<String, Object>();
    /**
     * Selection indexes returned on submit; onCreate may replace this map with the one from the
     * intent.
     */
    private HashMap<String, Integer> postionMap = new LinkedHashMap<String, Integer>();
    private String year_ph;
    private String times1 = "";

    /**
     * Drops the last character of screenDesc, the trailing slash left by initScreenData, e.g. a/b/
     * becomes a/b.
     */
    public String getScreenDesc() {
        return subString(screenDesc);
    }


    /**
     * Strings of length 0 or 1 become empty; a null str fails on length().
     */
    public String subString(String str) {
        if (str.length() > 1) {
            str = str.substring(0, str.length() - 1);
        } else {
            str = "";
        }
        return str;

    }

    public void setScreenDesc(String str) {
        screenDesc = "";
        screenDesc = str;
    }

    public setOnClickForAction getClickForAction() {
        return clickForAction;
    }

    public void setClickForAction(setOnClickForAction clickForAction) {
        this.clickForAction = clickForAction;
    }

    /**
     * 定义事件回调接口
     */
    public interface setOnClickForAction {
        public void OnClickForAction(HashMap<String, String> map);

    }

    /**
     * Switches to tab i (1 goods, 2 time, 3 level, 4 personnel) from outside by checking its radio
     * button, setting column visibility and loading its data; other values do nothing. Personnel
     * data is loaded only while column 1 is empty.
     */
    public void setChecked(int i) {
        switch (i) {
            case 1:
                rd_goods_product.setChecked(true);
                lv_screen_item1.setVisibility(View.VISIBLE);
                lv_screen_item2.setVisibility(View.GONE);
                lv_screen_item3.setVisibility(View.GONE);
                ll_rd_level_type.setVisibility(View.GONE);
                initGoodsData();
                break;
            case 2:
                rd_screen_time.setChecked(true);
                lv_screen_item1.setVisibility(View.VISIBLE);
                lv_screen_item2.setVisibility(View.VISIBLE);
                lv_screen_item3.setVisibility(View.VISIBLE);
                lv_screen_item3.setVisibility(View.GONE);
                ll_rd_level_type.setVisibility(View.GONE);
                initTimeData();
                break;
            case 3:
                rd_level_type.setChecked(true);
                lv_screen_item1.setVisibility(View.GONE);
                lv_screen_item2.setVisibility(View.GONE);
                lv_screen_item3.setVisibility(View.GONE);
                ll_rd_level_type.setVisibility(View.VISIBLE);
                initLevelData();
                break;
            case 4:
                rd_personnel.setChecked(true);
                lv_screen_item1.setVisibility(View.VISIBLE);
                lv_screen_item2.setVisibility(View.VISIBLE);
                lv_screen_item3.setVisibility(View.GONE);
                ll_rd_level_type.setVisibility(View.GONE);
                if (data_position1.size() < 1) {
                    initAreaData();
                }
                break;

        }
    }

    /**
     * Repaints the level chips for the active cls from currentBusiness and currentBusiness2, which
     * also writes level_ji (and genre for cls 3) into seachMap and postionMap, then redraws the
     * chip row.
     */
    private void initLevelData() {
        if ("1".equals(cls)) {
            refreshButton("1", 0, currentBusiness);
        }
        if ("2".equals(cls)) {
            refreshButton("2", 0, currentBusiness);
        }
        if ("3".equals(cls)) {
            refreshButton("3", 1, currentBusiness);
            refreshButton("3", 2, currentBusiness2);
        }
        initScreenData();
    }


    /**
     * Redraws the summary row from dataListMap, three chips per inflated row, colouring green the
     * chips whose key is true, and rebuilds screenDesc as each label followed by a slash.
     */
    public void initScreenData() {
        ll_screen_layout.removeAllViews();
        View mLayout = null;
        TextView tv1 = null;
        TextView tv2 = null;
        TextView tv3 = null;
        int i = 0;
        screenDesc="";
        for (String key : dataListMap.keySet()) {
            i++;

            // j is 1, 2 and 0 for the first, second and third entry of each row; j 1 inflates a
            // new row.
            int j = i % 3;
            if (j == 1) {
                mLayout = LayoutInflater.from(mContext).inflate(R.layout.item_screen_layout, null);
                tv1 = (TextView) mLayout.findViewById(R.id.tv_1);
                tv2 = (TextView) mLayout.findViewById(R.id.tv_2);
                tv3 = (TextView) mLayout.findViewById(R.id.tv_3);
            }
            if (j == 1) {
                tv1.setTag(key);
                tv1.setVisibility(View.VISIBLE);
                // The first chip always shows list[0] plus list[1], not its entry's value,
                // whichever entry comes first, so it follows a year pick before a day is chosen.
                tv1.setText(list.get(0) + list.get(1));
                // key must hold a Boolean; a missing key fails the unboxing.
                if ((Boolean) (dataListMap.get(key)).get("key")) {
                    tv1.setBackgroundResource(R.drawable.tv_screen_frame_pressed720);
                    tv1.setTextColor(mContext.getResources().getColor(R.color.green));
                } else {
                    tv1.setBackgroundResource(R.drawable.tv_screen_frame_default720);
                    tv1.setTextColor(mContext.getResources().getColor(R.color.btn_dj_f));
                }
            }
            if (j == 2) {
                tv2.setVisibility(View.VISIBLE);
                tv2.setText(dataListMap.get(key).get("value").toString());
                if ((Boolean) (dataListMap.get(key)).get("key")) {
                    tv2.setBackgroundResource(R.drawable.tv_screen_frame_pressed720);
                    tv2.setTextColor(mContext.getResources().getColor(R.color.green));
                } else {
                    tv2.setBackgroundResource(R.drawable.tv_screen_frame_default720);
                    tv2.setTextColor(mContext.getResources().getColor(R.color.btn_dj_f));
                }
                tv2.setTag(key);
            }
            if (j == 0) {
                tv3.setVisibility(View.VISIBLE);
                tv3.setText(dataListMap.get(key).get("value").toString());
                tv3.setTag(key);
                if ((Boolean) (dataListMap.get(key)).get("key")) {
                    tv3.setBackgroundResource(R.drawable.tv_screen_frame_pressed720);
                    tv3.setTextColor(mContext.getResources().getColor(R.color.green));
                } else {
                    tv3.setBackgroundResource(R.drawable.tv_screen_frame_default720);
                    tv3.setTextColor(mContext.getResources().getColor(R.color.btn_dj_f));
                }

            }
            // A row is added after the third entry or after the last one. For example, two entries
            // add one row with two chips, and four add one row at the third entry and a second at
            // the fourth.
            if (i == 3 || dataListMap.keySet().size() == i) {
                ll_screen_layout.addView(mLayout);
            }
            // The value is appended even for the first chip, so screenDesc lists every entry's
            // value, e.g. A/B/.
            screenDesc = screenDesc + dataListMap.get(key).get("value") + "/";
        }
    }
}
