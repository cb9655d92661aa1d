/*
 * Lets the user edit the filter conditions for a client list and returns them to the calling
 * screen. onCreate receives the current conditions as the "map" extra, fills the views from it,
 * and shows or hides rows based on classs, screenType and the account's "screen" assignment. Each
 * row then opens either a single-choice dialog or a picker activity. Dialog choices are written
 * straight into search_map, while picker results are merged into it in onActivityResult. On
 * confirm, onClick reads the radio buttons, the custom field tags and the client name into
 * search_map and returns it with RESULT_OK.
 */
package com.sellevik.commercialtravellerhelp;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sellevik.commercialtravellerhelp.activity.investment.InvestmentViewTools;
import com.sellevik.commercialtravellerhelp.activity.pharmacy.GoodsSelectedActivity;
import com.sellevik.commercialtravellerhelp.utils.StartActivityManager;
import com.sellevik.commercialtravellerhelp.utils.Tools;
import com.sellevik.commercialtravellerhelp.view.MarqueeText;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * search_map is the single shared store of filter state. time, level_map, goods_map and source
 * hold picker state that is sent back to those pickers when they are reopened, so they can show
 * the earlier choice.
 */
public class ScreeningYdHosActivity extends BaseActivity {

    private TextView client_name;
    private TextView client_status;
    private TextView yd_yb, tv_client_screen_status;
    private MarqueeText tv_lv;
    private TextView yd_start_time, tv_dq;
    private TextView yd_end_time;
    private TextView tv_ly_name;
    private ImageView img_clear;
    /**
     * Three level labels. In the shown code they are only used to size items_1 in the hospital
     * branch of onCreate.
     */
    private String[] lvs = {"甲等", "乙等", "丙等"};

    // 医保选择器
    private String[] yb_lvs = {"全部药店", "医保药店", "非医保药店"};
    /**
     * Index maps to a classs value in the client status dialog: 0 gives "", 1 gives "1", 2 gives
     * "2".
     */
    private String[] client_status_s = {"全部", "正式", "潜在"};
    /**
     * lsString and lsValue are parallel, so one dialog index picks both a label and a value. For
     * example, which=2 stores the label lsString[2] and the value "0".
     */
    private String[] lsString = {"全部", "是", "否"};
    private String[] lsValue = {"", "1", "0"};
    // 等级选择器
    protected AlertDialog.Builder yd_level_dialog1;
    private LinearLayout ll_jb;
    private LinearLayout ll_yb;
    private LinearLayout ll_lsbf;
    private RadioButton rd_lsbf, rd_no_lsbf, rd_all;
    private LinearLayout ll_end_time;
    private LinearLayout ll_start_time;
    private LinearLayout ll_client_status;

    /**
     * The preselected index for the medicare dialog. The checkedItem fields start at 0 and change
     * only in their dialog callbacks, so on a fresh screen the dialogs preselect the first entry
     * even when search_map already holds a filter.
     */
    private int checkedItem_yb;
    protected int checkedItem_client_status;
    protected int checkedItem_client_ls;

    /**
     * Seeded from search_map "is_healthcare" in onCreate and overwritten by the medicare dialog.
     * Confirm reads the map, not this field.
     */
    private String is_health = "";
    protected String is_brand;
    /**
     * 分类：1药店 2医院，空为全部
     */
    private String classs = "";
    private String status = "";
    /**
     * Overwritten in onCreate by the "control" extra, which yields null when the extra is absent.
     * It is passed on to the goods, address and area pickers.
     */
    private String control = "1";
    /**
     * Chooses which rows the switch in onCreate shows: 101 to 104 each have a layout, and any
     * other value, including the default 0, keeps the layout as inflated.
     */
    private int screenType = 0;
    AlertDialog.Builder yd_level_dialog;
    private AlertDialog builder;
    /**
     * Replaced in onCreate by the "map" extra. Every dialog and picker result is written into it,
     * and the same object is returned on confirm.
     */
    HashMap<String, String> search_map = new HashMap<String, String>();
    private TextView tv_seach_time;
    private RelativeLayout re_seach_time;
    private String user_id;
    private LinearLayout llArea;
    private MarqueeText tvIsBrand;
    private LinearLayout llIsLs;

    /**
     * status2 (labels) and statusValue (values) are parallel eight-entry arrays indexed by the
     * dialog's "which". Index 0 pairs with the empty value, meaning no status filter.
     */
    private String[] status2 = {"全部", "正常", "退回", "审核中", "分配中", "被关闭", "待完善", "冻结"};
    private String[] statusValue = {"", "1", "2", "3", "4", "5", "6", "7"};
    /**
     * The label of the last status chosen in showStatusDialog.
     */
    private String statusPut;
    private TextView tv_sjcp_name;
    private TextView tv_style_value1, tv_style_value2, tv_style_value3;
    private TextView tv_style1, tv_style2, tv_style3, tv_style_value4, tv_style4;
    private TextView tv_style_value5, tv_style5;
    private TextView tv_style_value6, tv_style6;
    private LinearLayout ll_style1, ll_style2, ll_style3, ll_style4, ll_style5, ll_style6;
    private LinearLayout ll_my_style;
    private LinearLayout ll_screen_sjcp;
    private LinearLayout ll_other;
    /**
     * Allocated only in the hospital branch of onCreate, with every entry false. items_1 has
     * lvs.length entries (3) and items_2 has lvs1.length entries (4).
     */
    boolean[] items_1;
    boolean[] items_2;
    private TextView yd_jb_desc;

    private TextView tv_area;
    private boolean isBatch;
    /**
     * When true, the merchant status row is shown and prefilled from search_map "statusPut".
     */
    private boolean isMap;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_screening_yd_hos_info_layout);
        tv_dq = (TextView) findViewById(R.id.yd_dq);
        tv_client_screen_status = findViewById(R.id.tv_client_screen_status);
        tv_area = findViewById(R.id.tv_area);
        llArea = (LinearLayout) findViewById(R.id.ll_dq);
        findViewById(R.id.ll_client_screen_status).setOnClickListener(this);
        // 是否是批量直接进入


        isBatch = getIntent().getBooleanExtra("isBatch", false);
        isMap = getIntent().getBooleanExtra("isMap", false);
        // Missing extras default to 0, which falls through to the default branch of the visibility
        // switch.
        screenType = getIntent().getIntExtra("screenType", 0);
        String type = getIntent().getStringExtra("type");
        // 接受地图搜索的条件

        search_map = (HashMap<String, String>) getIntent().getSerializableExtra("map");
        // Restores state passed in by the caller: the status label when opened from the map, and
        // the query month into time. The time picker receives time when it is reopened.
        if (search_map.keySet().size() != 0 || search_map != null) {
            if (isMap) {
                findViewById(R.id.ll_client_screen_status).setVisibility(View.VISIBLE);

                tv_client_screen_status.setText(Tools.getValue(search_map.get("statusPut")));
            }

            // time mirrors the layout written in onActivityResult case 311. It holds "year" and
            // "month", plus entries keyed by the year and month values themselves. For example, if
            // year holds Y, time gets key Y mapped to search_map's entry under Y.
            if (!Tools.isNull("" + search_map.get("year"))) {
                time.put("year", search_map.get("year"));
                time.put("month", search_map.get("month"));
                time.put(search_map.get("year"), search_map.get(search_map.get("year")));
                time.put(search_map.get("month"), search_map.get(search_map.get("month")));

            }
        }

        findViewById(R.id.ll_screen_ly).setOnClickListener(this);
        tv_ly_name = (TextView) findViewById(R.id.tv_ly_name);
        // source is restored as well, so ScreenIngAddActivity is opened with the current source.
        if (!Tools.isNull(search_map.get("name"))) {
            tv_ly_name.setText(search_map.get("name"));
            source = search_map.get("name");
        }

        status = getIntent().getStringExtra("status");
        classs = getIntent().getStringExtra("class");
        // An empty class defaults to "1". This picks the first custom field list below and the
        // pharmacy labels.
        if (Tools.isNull(classs)) {
            classs = "1";
        }
        re_seach_time = (RelativeLayout) findViewById(R.id.re_seach_time);
        tv_seach_time = (TextView) findViewById(R.id.tv_seach_time);
        re_seach_time.setOnClickListener(this);

        // The query time row is shown only when the "type" extra is "2".
        if ("2".equals(type)) {
            re_seach_time.setVisibility(View.VISIBLE);
        }

        control = getIntent().getStringExtra("control");
        ll_lsbf = (LinearLayout) findViewById(R.id.ll_tem_task);

        rd_lsbf = (RadioButton) findViewById(R.id.rb_lsbf);
        rd_no_lsbf = (RadioButton) findViewById(R.id.rb_no_lsbf);
        rd_all = (RadioButton) findViewById(R.id.rb_all);
        ll_yb = (LinearLayout) findViewById(R.id.ll_yb);
        llIsLs = (LinearLayout) findViewById(R.id.ll_is_ls);
        ll_other = (LinearLayout) findViewById(R.id.ll_other);
        client_name = (TextView) findViewById(R.id.yd_name);
        client_status = (TextView) findViewById(R.id.client_status);
        yd_yb = (TextView) findViewById(R.id.yd_yb);
        tv_lv = (MarqueeText) findViewById(R.id.yd_lv);
        tvIsBrand = (MarqueeText) findViewById(R.id.tv_is_chain);
        ll_jb = (LinearLayout) findViewById(R.id.ll_jb);
        ll_start_time = (LinearLayout) findViewById(R.id.ll_start_time);
        ll_end_time = (LinearLayout) findViewById(R.id.ll_end_time);
        ll_client_status = (LinearLayout) findViewById(R.id.ll_client_status);

        ll_screen_sjcp = (LinearLayout) findViewById(R.id.ll_screen_sjcp);
        tv_sjcp_name = (MarqueeText) findViewById(R.id.tv_sjcp_name);
        ll_screen_sjcp.setOnClickListener(this);
        tv_sjcp_name.setOnClickListener(this);

        yd_start_time = (TextView) findViewById(R.id.yd_start_time);
        yd_end_time = (TextView) findViewById(R.id.end_time);
        img_clear = (ImageView) findViewById(R.id.img_clear);
        img_clear.setOnClickListener(this);
        findViewById(R.id.ll_area).setOnClickListener(this);
        llIsLs.setOnClickListener(this);
        ll_start_time.setOnClickListener(this);
        ll_end_time.setOnClickListener(this);
        ll_client_status.setOnClickListener(this);
        ll_yb.setOnClickListener(this);
        tv_sjcp_name.setOnClickListener(this);
        yd_jb_desc = (TextView) findViewById(R.id.yd_jb_desc);
        llArea.setOnClickListener(this);
        // Shows the clear icon when a client name is preset. After that, the TextWatcher below
        // keeps it in step with the text.
        if (!Tools.isNull(search_map.get("client_name"))) {
            img_clear.setVisibility(View.VISIBLE);
        }

        // Maps is_temporary to a radio button: "1" selects rb_lsbf, "0" selects rb_no_lsbf, and
        // anything else, including absent, selects rb_all. The btn_ok branch of onClick applies
        // the reverse mapping.
        if ("1".equals(search_map.get("is_temporary"))) {
            rd_lsbf.setChecked(true);
        } else if ("0".equals(search_map.get("is_temporary"))) {
            rd_no_lsbf.setChecked(true);
        } else {
            rd_all.setChecked(true);
        }
        // Shows "year-month" only when a year is stored; otherwise the label is empty.
        tv_seach_time.setText(Tools.isNull(search_map.get("year")) ? ""
                : search_map.get("year") + "-" + search_map.get("month"));
        client_name.setText(search_map.get("client_name"));
        tv_lv.setText(search_map.get("level"));
        tvIsBrand.setText(search_map.get("is_brand_string"));
        yd_start_time.setText(search_map.get("stime"));
        yd_end_time.setText(search_map.get("etime"));
        yd_yb.setText((search_map.get("is_healthcare_name")));
        is_health = search_map.get("is_healthcare");
        tv_dq.setText(search_map.get("address"));
        client_status.setText(search_map.get("client_status"));
        tv_sjcp_name.setText(search_map.get("goods_name"));
        setTitle("筛选条件");

        ll_my_style = (LinearLayout) findViewById(R.id.ll_my_style);
        ll_style1 = (LinearLayout) findViewById(R.id.ll_style1);
        ll_style2 = (LinearLayout) findViewById(R.id.ll_style2);
        ll_style3 = (LinearLayout) findViewById(R.id.ll_style3);
        ll_style4 = (LinearLayout) findViewById(R.id.ll_style4);
        ll_style5 = (LinearLayout) findViewById(R.id.ll_style5);
        ll_style6 = (LinearLayout) findViewById(R.id.ll_style6);

        tv_style1 = (TextView) findViewById(R.id.tv_style1);
        tv_style2 = (TextView) findViewById(R.id.tv_style2);
        tv_style3 = (TextView) findViewById(R.id.tv_style3);
        tv_style4 = (TextView) findViewById(R.id.tv_style4);
        tv_style5 = (TextView) findViewById(R.id.tv_style5);
        tv_style6 = (TextView) findViewById(R.id.tv_style6);

        tv_style_value1 = (TextView) findViewById(R.id.tv_style_value1);
        tv_style_value2 = (TextView) findViewById(R.id.tv_style_value2);
        tv_style_value3 = (TextView) findViewById(R.id.tv_style_value3);
        tv_style_value4 = (TextView) findViewById(R.id.tv_style_value4);
        tv_style_value5 = (TextView) findViewById(R.id.tv_style_value5);
        tv_style_value6 = (TextView) findViewById(R.id.tv_style_value6);

        // Custom field definitions come from the application object. Class "1" uses
        // clientOneFiledList and any other class uses clientTwoFiledList.
        HashMap<String, Object> hash = CtHelpApplication.getInstance().getClientCustomFiledDropdown();

        ArrayList<HashMap<String, Object>> array = null;
        if ("1".equals(classs)) {
            array = (ArrayList<HashMap<String, Object>>) hash.get("clientOneFiledList");
        } else {
            array = (ArrayList<HashMap<String, Object>>) hash.get("clientTwoFiledList");
        }

        // There are six fixed slots. Each definition is placed by the digit its field name ends
        // with, not by its position in the list.
        if (array != null && array.size() > 0) {
            ll_my_style.setVisibility(View.VISIBLE);

            final LinearLayout[] ll = {ll_style1, ll_style2, ll_style3, ll_style4, ll_style5, ll_style6};
            TextView[] foeds = {tv_style1, tv_style2, tv_style3, tv_style4, tv_style5, tv_style6};
            final TextView[] foedValue = {tv_style_value1, tv_style_value2, tv_style_value3, tv_style_value4,
                    tv_style_value5, tv_style_value6};
            for (int i = 0; i < array.size(); i++) {
                // Example: a field name ending in "3" gives mPosition 2, the third slot
                // (ll_style3). Only one trailing character is read, so a name ending in a
                // non-digit throws NumberFormatException, and one ending in 0 or a digit above 6
                // indexes outside the six slots.
                final String mValue = "" + array.get(i).get("field");
                // 字段名的最后一位数字对应第几个自定义字段
                final int mPosition = Integer
                        .parseInt(mValue.substring(mValue.length() - 1, mValue.length())) - 1;
                final HashMap<String, Object> mHashMap = array.get(i);

                ll[mPosition].setVisibility(View.VISIBLE);
                foedValue[mPosition].setHint("");

                // The stored key is turned back into its display label. Integer.parseInt(classs)
                // requires classs to be numeric here.
                if (!Tools.isNull(search_map.get(mValue))) {
                    foedValue[mPosition].setText(Tools.getMyStyleOptionListValue(Integer.parseInt(classs), mValue,
                            search_map.get(mValue), "1"));
                }

                // The slot title comes from the definition's "description".
                foeds[mPosition].setText("" + mHashMap.get("description"));

                // In each option, "val" is the label and "key" is the value. levels and
                // levels_value share indices, so the dialog's "which" selects a matching label and
                // key.
                ArrayList<HashMap<String, String>> level_array = (ArrayList<HashMap<String, String>>) mHashMap
                        .get("optionList");
                final String[] levels = new String[level_array.size()];
                final String[] levels_value = new String[level_array.size()];
                for (int j = 0; j < level_array.size(); j++) {
                    HashMap<String, String> level_item = level_array.get(j);
                    levels[j] = "" + level_item.get("val");
                    levels_value[j] = "" + level_item.get("key");
                }

                // The tag under R.string.key1 holds the selected option key, while the text holds
                // its label. It starts as the stored key, or "" when none is stored, so confirming
                // with an untouched visible field keeps its filter instead of writing "null".
                foedValue[mPosition].setTag(R.string.key1,
                        Tools.isNull(search_map.get(mValue)) ? "" : search_map.get(mValue));
                // Each listener captures its own slot's TextView and option arrays through the
                // final locals, so the six rows do not share state.
                ll[mPosition].setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        showStyleDialog(foedValue[mPosition], levels, levels_value);

                    }
                });
            }

        }

        // 确定按钮
        findViewById(R.id.btn_ok).setOnClickListener(this);
        // 等级点击
        ll_jb.setOnClickListener(this);

        // Hides the clear icon whenever the name field becomes empty, including after img_clear
        // empties it.
        client_name.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() == 0) {
                    img_clear.setVisibility(View.GONE);
                } else {
                    img_clear.setVisibility(View.VISIBLE);
                }

            }
        });
        // The source row is shown only for class "2".
        if ("2".equals(classs)) {
            findViewById(R.id.ll_screen_ly).setVisibility(View.VISIBLE);
        }

        // Class "3" hides the ll_other group. Class "1" keeps the medicare row and uses the
        // pharmacy level label. Any other class hides the medicare row and uses the hospital
        // label.
        if ("3".equals(classs)) {
            ll_other.setVisibility(View.GONE);
        } else if ("1".equals(classs)) {
            yd_jb_desc.setText("药店等级");

        } else {
            ll_yb.setVisibility(View.GONE);
            yd_jb_desc.setText("医院等级");

            // Both flag arrays start all false, one flag per level label.
            items_1 = new boolean[lvs.length];
            for (int i = 0; i < lvs.length; i++) {
                items_1[i] = false;
            }

            items_2 = new boolean[lvs1.length];
            for (int i = 0; i < lvs1.length; i++) {
                items_2[i] = false;
            }
        }

        // 默认隐藏区域选择
        findViewById(R.id.ll_area).setVisibility(View.GONE);
        switch (screenType) {
            // 101 shows the region, time, chain (pharmacy only) and temporary-task rows plus the
            // task custom screening block. It hides goods and the custom field rows.
            case 101:
                findViewById(R.id.tt_dq).setVisibility(View.VISIBLE);
                findViewById(R.id.ll_dq).setVisibility(View.VISIBLE);
                findViewById(R.id.ll_time).setVisibility(View.VISIBLE);
                if ("1".equals(classs)) {
                    findViewById(R.id.ll_is_ls).setVisibility(View.VISIBLE);
                }
                findViewById(R.id.ll_sjcp).setVisibility(View.GONE);
                findViewById(R.id.ll_my_style).setVisibility(View.GONE);

                ll_lsbf.setVisibility(View.VISIBLE);
                // initTaskCustomSelect takes a HashMap<String, Object>, so search_map is copied
                // entry by entry. Values chosen in that block come back through onViewClickValue
                // and are merged into search_map with putAll.
                final HashMap<String, Object> map = new HashMap<>();
                for (String mKey : search_map.keySet()) {
                    map.put(mKey, search_map.get(mKey));
                }

                findViewById(R.id.ll_task_custom_screening).setVisibility(View.VISIBLE);

                InvestmentViewTools.getInstance().initTaskCustomSelect(mActivity, classs,
                        new InvestmentViewTools.ViewClick() {

                            @Override
                            public void onViewClickValue(HashMap<String, String> mHashMap) {
                                search_map.putAll(mHashMap);
                            }

                            @Override
                            public void onViewClick(HashMap<String, TextView> mMap) {
                            }
                        }

                        , map, 1);

                break;

            // 102 shows the region and area rows and hides time and temporary task.
            case 102:

                findViewById(R.id.tt_dq).setVisibility(View.VISIBLE);
                findViewById(R.id.ll_dq).setVisibility(View.VISIBLE);
                findViewById(R.id.ll_time).setVisibility(View.GONE);
                findViewById(R.id.ll_area).setVisibility(View.VISIBLE);
                if ("1".equals(classs)) {
                    findViewById(R.id.ll_is_ls).setVisibility(View.VISIBLE);
                }
                ll_lsbf.setVisibility(View.GONE);

                break;
            // 103 hides region, time, area, custom fields, client status, goods and temporary
            // task.
            case 103:
                findViewById(R.id.tt_dq).setVisibility(View.GONE);
                findViewById(R.id.ll_dq).setVisibility(View.GONE);
                findViewById(R.id.ll_time).setVisibility(View.GONE);
                findViewById(R.id.ll_area).setVisibility(View.GONE);

                findViewById(R.id.ll_my_style).setVisibility(View.GONE);

                findViewById(R.id.ll_area).setVisibility(View.GONE);
                findViewById(R.id.ll_client_status).setVisibility(View.GONE);
                findViewById(R.id.ll_sjcp).setVisibility(View.GONE);
                findViewById(R.id.ll_area).setVisibility(View.GONE);

                ll_lsbf.setVisibility(View.GONE);

                break;

            // 104 hides region, time, area and temporary task, and shows the custom field block.
            case 104:
                findViewById(R.id.tt_dq).setVisibility(View.GONE);
                findViewById(R.id.ll_dq).setVisibility(View.GONE);
                findViewById(R.id.ll_time).setVisibility(View.GONE);
                findViewById(R.id.ll_area).setVisibility(View.GONE);
                findViewById(R.id.ll_my_style).setVisibility(View.VISIBLE);

                findViewById(R.id.ll_area).setVisibility(View.GONE);

                ll_lsbf.setVisibility(View.GONE);
                break;

            default:
                break;

        }
        // 没有筛选权限时隐藏地区选择
        if (!CtHelpApplication.getInstance().getAccountAssignment("screen")) {

            // This check runs after the switch, so it decides the final visibility of the region
            // rows. Without the "screen" assignment they are hidden, together with tt_db.
            findViewById(R.id.tt_db).setVisibility(View.GONE);

            findViewById(R.id.tt_dq).setVisibility(View.GONE);
            findViewById(R.id.ll_dq).setVisibility(View.GONE);
        } else {
            // With the assignment the region rows are shown again, even for screenType 103 and
            // 104, which hid them above.
            findViewById(R.id.tt_dq).setVisibility(View.VISIBLE);
            findViewById(R.id.ll_dq).setVisibility(View.VISIBLE);
        }

        // The area label is read from "desc", which the area picker writes in onActivityResult
        // case 30.
        tv_area.setText(Tools.getValue1(search_map.get("desc")));
    }

    /**
     * Always preselects index 0, whatever status is stored. The builder field ends up holding the
     * AlertDialog returned by show(), which lets the item callback dismiss it.
     */
    private void showStatusDialog() {
        builder = new AlertDialog.Builder(mActivity).setTitle("商户状态").setSingleChoiceItems(status2, 0

                , new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Example: which=3 stores statusPut status2[3], statusValue "3" and
                        // statusPutPosition "3", and shows the label.
                        statusPut = status2[which];

                        tv_client_screen_status.setText(statusPut);

                        search_map.put("statusValue", statusValue[which]);
                        search_map.put("statusPut", statusPut);
                        search_map.put("statusPutPosition", which + "");

                        builder.dismiss();

                    }
                }).show();

    }

    /**
     * Preselects the option whose label equals the current text. The last match wins, and with no
     * match it falls back to 0. A pick writes the label into the text and the key into the
     * R.string.key1 tag, which btn_ok reads.
     */
    private void showStyleDialog(final TextView mTextView, final String[] levels, final String[] levels_value) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("请选择自定义字段");
        int checked = 0;
        for (int j = 0; j < levels.length; j++) {
            if (mTextView.getText().toString().equals(levels[j])) {
                checked = j;
            }
        }

        builder.setSingleChoiceItems(levels, checked, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                mTextView.setText(levels[which]);
                mTextView.setTag(R.string.key1, levels_value[which]);

                dialog.dismiss();
            }
        });

        builder.show();
    }

    /**
     * The current source name. It is sent to ScreenIngAddActivity and updated from its result.
     */
    private String source = "";
    /**
     * The query time state, laid out like the "year" and "month" part of search_map. It is sent to
     * the time picker and replaced by its result.
     */
    private HashMap<String, String> time = new HashMap<>();
    /**
     * END_TIME and START_TIME are the request codes for the calendar pickers; onActivityResult
     * tells the two dates apart by these codes.
     */
    private static final int END_TIME = 110;
    private static final int START_TIME = 111;

    /**
     * Only RESULT_OK results are handled. Each request code belongs to one picker started in
     * onClick or through StartActivityManager, and each writes both its label and search_map.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        String value = "";
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                // The address picker returns a map that is merged into search_map, so its keys
                // overwrite any existing ones of the same name.
                case 1:// 选择地址
                    search_map.putAll((HashMap<String, String>) data.getSerializableExtra("map"));
                    tv_dq.setText(search_map.get("address"));
                    break;
                // Choosing "全部" (all) stores an empty level, so no level filter is applied, while
                // the label still reads "全部". level_map is replaced so the next open of the level
                // picker starts from this selection.
                case 214:// 等级
                    level_map = (HashMap<String, String>) data.getSerializableExtra("level_map");
                    value = data.getStringExtra("level");
                    if ("全部".equals(value)) {
                        tv_lv.setText("全部");
                        value = "";
                    } else {
                        tv_lv.setText(value);
                    }
                    search_map.put("level", value);
                    break;
                case START_TIME:// 开始时间

                    yd_start_time.setText(data.getStringExtra("dateValue"));
                    search_map.put("stime", data.getStringExtra("dateValue"));
                    break;
                case END_TIME:// 结束时间

                    yd_end_time.setText(data.getStringExtra("dateValue"));
                    search_map.put("etime", data.getStringExtra("dateValue"));
                    break;
                // The area picker's map is merged in, and its "desc" becomes the area label.
                case 30:// 区域

                    search_map.putAll((HashMap<String, String>) data.getSerializableExtra("map"));
                    tv_area.setText(search_map.get("desc"));
                    break;
                // goods_id takes the ids string. goods_map gathers the picker's map through putAll
                // and is sent back when the goods picker is reopened.
                case 2:// 商品

                    String good_name = data.getStringExtra("good_name");
                    String good_ids = data.getStringExtra("good_ids");
                    search_map.put("goods_id", good_ids);
                    search_map.put("goods_name", data.getStringExtra("good_name"));
                    tv_sjcp_name.setText(good_name);
                    goods_map.putAll((HashMap<String, String>) data.getSerializableExtra("map"));

                    break;
                // Stores the chosen salesperson as user_id and realname.
                case 14:// 业务员选择
                    user_id = data.getStringExtra("user_id");
                    search_map.put("user_id", user_id);
                    search_map.put("realname", data.getStringExtra("user_name"));

                    break;
                case 120://来源的选择

                    search_map.put("name", data.getStringExtra("name"));
                    source = data.getStringExtra("name");
                    tv_ly_name.setText(data.getStringExtra("name"));
                    break;

                // Writes the same year, month and value-keyed entries that onCreate copies into
                // time, so the choice survives a reopen.
                case 311:// 查询时间

                    time = (HashMap<String, String>) data.getSerializableExtra("time");

                    search_map.put("year", time.get("year"));
                    search_map.put("month", time.get("month"));
                    search_map.put(time.get("year"), time.get(time.get("year")));
                    search_map.put(time.get("month"), time.get(time.get("month")));
                    tv_seach_time.setText(time.get("year") + "-" + time.get("month"));

                    break;
                // Passes the result through and closes without returning a map.
                case 2042:

                    setResult(RESULT_OK);
                    finish();
                    break;

            }
        }
    }

    @Override
    public void onClick(final View v) {
        // The base class handles the click first; this switch then handles this screen's views.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.ll_client_screen_status:

                showStatusDialog();

                break;

            // The current time map is sent so the picker can show the earlier month.
            case R.id.re_seach_time:

                Intent arg2 = new Intent(this, NothingVisitDetailScreenTimeActivity.class);
                arg2.putExtra("time", time);

                startActivityForResult(arg2, 311);
                break;

            // The area picker gets the whole search_map and answers with request code 30.
            case R.id.ll_area:

                StartActivityManager.startAreaSelectActivity(mActivity, search_map, classs + "", control, false, 30);

                break;
            case R.id.img_clear:
                client_name.setText("");
                break;

            // The row and its label open the same single-select goods picker.
            case R.id.ll_screen_sjcp:
            case R.id.tv_sjcp_name:

                Intent intent = new Intent(this, GoodsSelectedActivity.class);
                intent.putExtra("is_screen", true);
                intent.putExtra("map", goods_map);
                intent.putExtra("class", classs);
                intent.putExtra("control", control);
                intent.putExtra("isSingle", true);
                startActivityForResult(intent, 2);
                break;
            // The address picker gets search_map, class and control, and answers with request code
            // 1.
            case R.id.ll_dq: // 地区选择

                Intent i = new Intent(this, AddressSelectedActivity.class);
                i.putExtra("map", search_map);
                i.putExtra("class", classs);
                i.putExtra("control", control);
                startActivityForResult(i, 1);
                break;

            // The current text is sent as the starting date. The result arrives under START_TIME,
            // or END_TIME for the end date.
            case R.id.ll_start_time: // 开始时间
                StartActivityManager.startCalendarShowActivity(mActivity, null, null, yd_start_time.getText() + "",
                        false, START_TIME, 0);
                break;
            case R.id.ll_end_time: // 结束时间
                StartActivityManager.startCalendarShowActivity(mActivity, null, null, yd_end_time.getText() + "", false,
                        END_TIME, 0);
                break;
            // This dialog changes classs itself, which later level, goods and address pickers
            // receive. Example: which=0 sets classs to "", and the level picker then falls back to
            // type 1. The choice is also stored as "class" in search_map.
            case R.id.ll_client_status: // 终端形态
                yd_level_dialog = new AlertDialog.Builder(this);
                yd_level_dialog.setTitle("终端形态");

                yd_level_dialog.setSingleChoiceItems(client_status_s, checkedItem_client_status,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                checkedItem_client_status = which;
                                switch (checkedItem_client_status) {
                                    case 0:
                                        classs = "";
                                        break;
                                    case 1: // 正式
                                        classs = "1";
                                        break;
                                    case 2: // 潜在
                                        classs = "2";

                                        break;
                                }
                                dialog.dismiss();
                                client_status.setText(client_status_s[which]);
                                search_map.put("class", classs);
                                search_map.put("client_status", client_status_s[which]);
                            }
                        });
                yd_level_dialog.show();
                break;

            // is_brand and the stored "is_brand" both follow lsValue, so "是" gives "1", "否" gives
            // "0" and "全部" gives "".
            case R.id.ll_is_ls: // 是否连锁
                yd_level_dialog = new AlertDialog.Builder(this);
                yd_level_dialog.setTitle("是否连锁");

                yd_level_dialog.setSingleChoiceItems(lsString, checkedItem_client_ls,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                checkedItem_client_ls = which;
                                switch (checkedItem_client_ls) {
                                    case 0:
                                        is_brand = "";
                                        break;
                                    case 1: // 是
                                        is_brand = "1";
                                        break;
                                    case 2: // 否
                                        is_brand = "0";

                                        break;
                                }
                                dialog.dismiss();
                                tvIsBrand.setText(lsString[which]);
                                search_map.put("is_brand_string", lsString[which]);
                                search_map.put("is_brand", lsValue[which]);
                            }
                        });
                yd_level_dialog.show();

                break;
            // Stores "1", "0" or "" as is_healthcare, together with the label, under
            // is_healthcare_name.
            case R.id.ll_yb: // 医保
                yd_level_dialog = new AlertDialog.Builder(this);
                yd_level_dialog.setTitle("是否医保药店？");

                yd_level_dialog.setSingleChoiceItems(yb_lvs, checkedItem_yb, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        checkedItem_yb = which;
                        switch (checkedItem_yb) {
                            case 0:
                                is_health = "";
                                break;
                            case 1: // 医保药店
                                is_health = "1";
                                break;
                            case 2: // 非医保药店
                                is_health = "0";

                                break;
                        }
                        dialog.dismiss();
                        yd_yb.setText(yb_lvs[which]);
                        search_map.put("is_healthcare", is_health);
                        search_map.put("is_healthcare_name", yb_lvs[which]);
                    }
                });
                yd_level_dialog.show();

                break;

            // The comma-separated level string is split into level_map keys with empty values, so
            // "A,B" adds keys A and B. level_map is not cleared here; it is replaced only by the
            // case 214 result.
            case R.id.ll_jb: // 等级

                Intent j = new Intent(this, SelectedLevelActivity.class);
                String level = "" + search_map.get("level");

                if (!Tools.isNull(level)) {

                    String levele_s[] = level.split(",");
                    for (int k = 0; k < levele_s.length; k++) {
                        level_map.put(levele_s[k], "");
                    }

                }
                // The picker type is classs as an int; an empty class falls back to 1, as in
                // onCreate.
                j.putExtra("type", Integer.parseInt(Tools.isNull(classs) ? "1" : classs));
                j.putExtra("map", level_map);
                startActivityForResult(j, 214);
                break;
            // The source picker gets the current source and answers with request code 120.
            case R.id.ll_screen_ly:

                Intent k = new Intent(this, ScreenIngAddActivity.class);
                k.putExtra("source", source);
                startActivityForResult(k, 120);

                break;
            // The radio buttons map to is_temporary: all gives "", not temporary gives "0",
            // temporary gives "1", and none checked gives "".
            case R.id.btn_ok:

                String temp_task = "";
                if (rd_all.isChecked()) {
                    temp_task = "";
                } else if (rd_no_lsbf.isChecked()) {
                    temp_task = "0";
                } else if (rd_lsbf.isChecked()) {
                    temp_task = "1";
                } else {
                    temp_task = "";
                }
                search_map.put("is_temporary", temp_task);

                // A custom field is written only when its row is visible, using the key stored in
                // the tag rather than the label. A hidden row leaves any custom_field_N already in
                // the map as it was.
                if (ll_style1.getVisibility() == View.VISIBLE) {
                    search_map.put("custom_field_1", "" + tv_style_value1.getTag(R.string.key1));
                }

                if (ll_style2.getVisibility() == View.VISIBLE) {
                    search_map.put("custom_field_2", "" + tv_style_value2.getTag(R.string.key1));
                }

                if (ll_style3.getVisibility() == View.VISIBLE) {
                    search_map.put("custom_field_3", "" + tv_style_value3.getTag(R.string.key1));
                }

                if (ll_style4.getVisibility() == View.VISIBLE) {
                    search_map.put("custom_field_4", "" + tv_style_value4.getTag(R.string.key1));
                }

                if (ll_style5.getVisibility() == View.VISIBLE) {
                    search_map.put("custom_field_5", "" + tv_style_value5.getTag(R.string.key1));
                }

                if (ll_style6.getVisibility() == View.VISIBLE) {
                    search_map.put("custom_field_6", "" + tv_style_value6.getTag(R.string.key1));
                }

                if (!Tools.isNull(tv_style_value6.getTag(R.string.key1) + ""))
                    search_map.put("custom_field_6", tv_style_value6.getTag(R.string.key1) + "");

                Intent num = new Intent();

                // The client name is read from the field at confirm time, so typing needs no
                // listener to update the map.
                search_map.put("client_name", client_name.getText() + "");

                // The same map instance received in onCreate, with every edit merged in, goes back
                // to the caller.
                num.putExtra("map", search_map);

                setResult(RESULT_OK, num);
                finish();
                break;

        }
    }

    /**
     * Four hospital grade labels. Field initializers run at construction, before onCreate reads
     * lvs1.length.
     */
    private String[] lvs1 = {"特等", "甲等", "乙等", "丙等"};
    /**
     * The levels already chosen, as keys. It is seeded from search_map before the level picker
     * opens and replaced by the picker's result.
     */
    private HashMap<String, String> level_map = new HashMap<>();
    /**
     * The goods picker's state. It is filled from its result and sent back when the picker is
     * reopened.
     */
    private HashMap<String, String> goods_map = new HashMap<>();

}
