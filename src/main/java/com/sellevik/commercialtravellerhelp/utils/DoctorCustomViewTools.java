/*
 * Builds one row per entry of the app-wide custom doctor field list from
 * CtHelpApplication.getDoctorCustomDropdown(), reading each entry as a map keyed by "text",
 * "field", "type", "format", "unit" and "is_required", and appends the rows to a LinearLayout with
 * id ll_new_custom. The editable path, showDoctorCustomView with a Doctor, registers each field's
 * view in edValue by field key. It also keeps the views of xjpharma_field_1, _10 and _11, so that
 * edits to the first two recompute a level letter shown in the third. The other show methods only
 * render read-only text from a result map. All show methods share edValue and clear it first, so
 * it reflects only the latest call on that instance.
 */
package com.sellevik.commercialtravellerhelp.utils;

import android.app.Activity;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sellevik.commercialtravellerhelp.CtHelpApplication;
import com.sellevik.commercialtravellerhelp.R;
import com.sellevik.commercialtravellerhelp.entity.Doctor;

import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Holds per-instance view state, so the level watcher of one form works only on the views that
 * form's showDoctorCustomView call registered.
 */
public class DoctorCustomViewTools {
    /**
     * Lazily created shared instance returned by getInstance; separate instances made with the
     * public constructor keep their own views and map.
     */
    private static DoctorCustomViewTools doctorCustomView;
    /**
     * Inputs of the level calculation, set only when a row with field key xjpharma_field_1 or
     * xjpharma_field_10 is built; initDoctorLevel dereferences both without checks, so both fields
     * must be in the list before either is edited.
     */
    private EditText xj1, xj10;
    /**
     * Display view of xjpharma_field_11, where initDoctorLevel writes the computed letter.
     */
    private TextView tvDoctorLevel;

    public DoctorCustomViewTools() {
    }

    /**
     * This creates the instance lazily with no locking, so it is meant to be called from the UI
     * thread only. The doctor form (AddDoctorPopActivity) keeps its own instance, so its views go
     * with it rather than staying in this one.
     */
    public static DoctorCustomViewTools getInstance() {
        if (doctorCustomView == null) {
            doctorCustomView = new DoctorCustomViewTools();
        }
        return doctorCustomView;
    }

    /**
     * Values are EditText for ordinary fields but the TextView for xjpharma_field_11, hence
     * Object; if a field key repeats in the list, the later row's view replaces the earlier one.
     */
    public HashMap<String, Object> edValue = new HashMap<>();//显示自定义字段的显示控件

    //动态显示自定义字段
    public void showDoctorCustomView(Activity activity, Doctor mDoctor) {
        // edValue is shared by the calls on one instance, so every show method clears it first. A
        // later call on the same instance drops the views registered by an earlier one.
        edValue.clear();
        // The activity's layout must contain ll_new_custom; rows are added after any children it
        // already has.
        final LinearLayout ll_new_custom = (LinearLayout) activity.findViewById(R.id.ll_new_custom);
        View v;
        for (int i = 0; i < CtHelpApplication.getInstance().getDoctorCustomDropdown().size(); i++) {
            v = activity.getLayoutInflater().inflate(R.layout.item_custom_show, null);
            final TextView tv_unit = (TextView) v.findViewById(R.id.tv_unit);
            TextView tv_custom_text = (TextView) v.findViewById(R.id.tv_custom_text);
            TextView tv_custom_field = (TextView) v.findViewById(R.id.tv_custom_field);
            EditText ed_custom_field = (EditText) v.findViewById(R.id.ed_custom_field);

            tv_custom_text.setText(CtHelpApplication.getInstance().getDoctorCustomDropdown().get(i).get("text") + "");
            // Placeholder for the read-only view, kept only when the doctor has no stored value
            // for this field.
            tv_custom_field.setText("F");
            // The stored value goes into both views so that whichever one the type leaves visible
            // shows it.
            if (mDoctor != null && mDoctor.getDoctorCustomFiled().containsKey("" + CtHelpApplication.getInstance().getDoctorCustomDropdown().get(i).get("field"))) {
                tv_custom_field.setText("" + mDoctor.getDoctorCustomFiled().get("" + CtHelpApplication.getInstance().getDoctorCustomDropdown().get(i).get("field")));
                ed_custom_field.setText("" + mDoctor.getDoctorCustomFiled().get("" + CtHelpApplication.getInstance().getDoctorCustomDropdown().get(i).get("field")));
            }
            // Type "3" is an editable input, numeric with decimals when format is "1" and plain
            // text otherwise; type "4" is read-only text; any other type keeps the layout's
            // default visibilities.
            if ("3".equals("" + CtHelpApplication.getInstance().getDoctorCustomDropdown().get(i).get("type"))) {
                tv_custom_field.setVisibility(View.GONE);
                ed_custom_field.setVisibility(View.VISIBLE);
                if ("1".equals("" + CtHelpApplication.getInstance().getDoctorCustomDropdown().get(i).get("format"))) {
                    ed_custom_field.setInputType(InputType.TYPE_NUMBER_FLAG_DECIMAL | InputType.TYPE_CLASS_NUMBER);
                } else {
                    ed_custom_field.setInputType(InputType.TYPE_CLASS_TEXT);
                }
            } else if ("4".equals("" + CtHelpApplication.getInstance().getDoctorCustomDropdown().get(i).get("type"))) {
                ed_custom_field.setVisibility(View.GONE);
                tv_custom_field.setVisibility(View.VISIBLE);
            }
            // Only is_required "1" marks the field, via the hint text.
            if ("1".equals("" + CtHelpApplication.getInstance().getDoctorCustomDropdown().get(i).get("is_required"))) {
                ed_custom_field.setHint("*必填");
            }
            // The plain tag and key1 carry the field key, key2 the label and key3 the required
            // flag, so code holding only the view can recover which field it belongs to.
            ed_custom_field.setTag("" + CtHelpApplication.getInstance().getDoctorCustomDropdown().get(i).get("field"));
            ed_custom_field.setTag(R.string.key1, "" + CtHelpApplication.getInstance().getDoctorCustomDropdown().get(i).get("field"));
            tv_custom_field.setTag(R.string.key1, "" + CtHelpApplication.getInstance().getDoctorCustomDropdown().get(i).get("field"));
            ed_custom_field.setTag(R.string.key2, "" + CtHelpApplication.getInstance().getDoctorCustomDropdown().get(i).get("text"));
            ed_custom_field.setTag(R.string.key3, "" + CtHelpApplication.getInstance().getDoctorCustomDropdown().get(i).get("is_required"));
            tv_unit.setText(CtHelpApplication.getInstance().getDoctorCustomDropdown().get(i).get("unit") + "");
            ll_new_custom.addView(v);
            // Only the two inputs of the level get a watcher; other fields never trigger a
            // recalculation.
            if ("xjpharma_field_10".equals("" + CtHelpApplication.getInstance().getDoctorCustomDropdown().get(i).get("field")) || "xjpharma_field_1".equals("" + CtHelpApplication.getInstance().getDoctorCustomDropdown().get(i).get("field"))) {
                ed_custom_field.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                    }

                    @Override
                    public void afterTextChanged(Editable input) {
                        // Runs after every change, including setText during the initial fill at
                        // 61, so the level is recomputed as soon as both inputs have been built.
                        initDoctorLevel();
                    }
                });
            }
            // Registers the input; for xjpharma_field_11 this entry is replaced just below by the
            // read-only view that holds the computed level.
            edValue.put("" + CtHelpApplication.getInstance().getDoctorCustomDropdown().get(i).get("field"), ed_custom_field);
            if ("xjpharma_field_11".equals("" + CtHelpApplication.getInstance().getDoctorCustomDropdown().get(i).get("field"))) {
                tvDoctorLevel = tv_custom_field;
                edValue.put("" + CtHelpApplication.getInstance().getDoctorCustomDropdown().get(i).get("field"), tv_custom_field);
            }
            if ("xjpharma_field_1".equals("" + CtHelpApplication.getInstance().getDoctorCustomDropdown().get(i).get("field"))) {
                xj1 = ed_custom_field;
            }
            if ("xjpharma_field_10".equals("" + CtHelpApplication.getInstance().getDoctorCustomDropdown().get(i).get("field"))) {
                xj10 = ed_custom_field;
            }
        }

    }

    /**
     * 判断字符串是否为数字
     */
    public boolean isNumeric(String str) {
        // This accepts an optional minus sign and one or more digits, optionally followed by a
        // decimal point and more digits. A one-digit string such as "5" matches.
        Pattern pattern = Pattern.compile("-?[0-9]+(\\.[0-9]+)?");
        Matcher isNum = pattern.matcher(str);
        if (!isNum.matches()) {
            return false;
        }
        return true;
    }


    /**
     * 判断客户等级
     */
    private void initDoctorLevel() {
        // Either input empty by Tools.isNull gives level "F" without parsing.
        if (!Tools.isNull(xj1.getText() + "") && !Tools.isNull(xj10.getText() + "")) {
            String xj1Str = xj1.getText() + "";
            String xj10Str = xj10.getText() + "";
            if (Utility.isNumeric1(xj1Str) && Utility.isNumeric1(xj10Str)) {
                float xj1 = Float.parseFloat(xj1Str);
                float xj10 = Float.parseFloat(xj10Str);
                // The share of xj10 in twice xj1, as a percent: xj1=100, xj10=150 gives 75;
                // xj1=40, xj10=20 gives 25. With xj1 of zero this float division yields Infinity
                // or NaN rather than throwing, and that case is caught next.
                float x = (xj10 / (2 * xj1)) * 100;
                String level = "D";
                // Zero xj1 takes precedence over every other rule and gives "E".
                if (xj1 == 0) {
                    level = "E";
                } else if (xj10 == 0 && xj1 != 0) {
                    if (xj1 > 0 && xj1 < 50) {
                        level = "D";
                    } else {
                        level = "B";
                    }
                } else {
                    // Both nonzero: 50 is the xj1 threshold and x is cut at 60 or 30. For example,
                    // xj1=100, xj10=150, x=75 gives "A"; xj1=100, xj10=100, x=50 gives "B";
                    // xj1=40, xj10=30, x=37.5 gives "C"; xj1=40, xj10=20, x=25 gives "D".
                    level = "F";
                    if (xj1 == 0) {
                        level = "E";
                    }
                    if (xj1 >= 50 && x >= 60) {
                        level = "A";
                    } else if (xj1 >= 50 && x < 60) {
                        level = "B";
                    } else if (xj1 < 50 && x >= 30) {
                        level = "C";
                    } else if (xj1 < 50 && x < 30) {
                        level = "D";
                    }
                }
                tvDoctorLevel.setText(level);
            } else {
                // Text that Utility.isNumeric1 rejects in either input also shows "F".
                String level = "F";
                tvDoctorLevel.setText(level);
            }
        } else {
            String level = "F";
            tvDoctorLevel.setText(level);
        }
    }

    //动态显示自定义字段 显示医生
    public void showDoctorCustomView(Activity activity, HashMap<String, Object> result_custom) {
        // This detail view registers nothing, so after it returns edValue is empty on this
        // instance.
        edValue.clear();
        final LinearLayout ll_new_custom = (LinearLayout) activity.findViewById(R.id.ll_new_custom);
        View v;
        for (int i = 0; i < CtHelpApplication.getInstance().getDoctorCustomDropdown().size(); i++) {
            // Uses the read-only detail row; fields absent from result_custom keep the label but
            // leave the value at the layout's default.
            v = activity.getLayoutInflater().inflate(R.layout.item_custom_show_detail, null);
            TextView tv_custom_text = (TextView) v.findViewById(R.id.tv_custom_text);
            TextView tv_custom_field = (TextView) v.findViewById(R.id.tv_custom_field);
            tv_custom_text.setText(CtHelpApplication.getInstance().getDoctorCustomDropdown().get(i).get("text") + ":");
            if (result_custom != null && result_custom.containsKey("" + CtHelpApplication.getInstance().getDoctorCustomDropdown().get(i).get("field"))) {
                // Value and unit are joined directly, for example 12 and "kg" give "12kg".
                String result = "" + result_custom.get("" + CtHelpApplication.getInstance().getDoctorCustomDropdown().get(i).get("field")) + CtHelpApplication.getInstance().getDoctorCustomDropdown().get(i).get("unit");
                tv_custom_field.setText(result);
            }
            ll_new_custom.addView(v);
        }
    }

    //显示客户
    public void showDoctorClientCustomView(Activity activity, View vv, HashMap<String, Object> result_custom) {
        edValue.clear();
        // Same rendering as the detail view above, but the container is looked up in the given
        // view, while rows are still inflated through the activity.
        final LinearLayout ll_new_custom = (LinearLayout) vv.findViewById(R.id.ll_new_custom);
        View v;
        for (int i = 0; i < CtHelpApplication.getInstance().getDoctorCustomDropdown().size(); i++) {
            v = activity.getLayoutInflater().inflate(R.layout.item_custom_show_detail, null);
            TextView tv_custom_text = (TextView) v.findViewById(R.id.tv_custom_text);
            TextView tv_custom_field = (TextView) v.findViewById(R.id.tv_custom_field);
            tv_custom_text.setText(CtHelpApplication.getInstance().getDoctorCustomDropdown().get(i).get("text") + ":");
            if (result_custom != null && result_custom.containsKey("" + CtHelpApplication.getInstance().getDoctorCustomDropdown().get(i).get("field"))) {
                String result = "" + result_custom.get("" + CtHelpApplication.getInstance().getDoctorCustomDropdown().get(i).get("field")) + CtHelpApplication.getInstance().getDoctorCustomDropdown().get(i).get("unit");
                tv_custom_field.setText(result);
            }
            ll_new_custom.addView(v);
        }
    }

    //显示客户
    public void showDoctorClientCustomActivity(Activity activity, Activity vv, HashMap<String, Object> result_custom) {
        edValue.clear();
        // Like showDoctorClientCustomView, but the container comes from a second Activity, and the
        // first one only supplies the inflater.
        final LinearLayout ll_new_custom = (LinearLayout) vv.findViewById(R.id.ll_new_custom);
        View v;
        for (int i = 0; i < CtHelpApplication.getInstance().getDoctorCustomDropdown().size(); i++) {
            v = activity.getLayoutInflater().inflate(R.layout.item_custom_show_detail, null);
            TextView tv_custom_text = (TextView) v.findViewById(R.id.tv_custom_text);
            TextView tv_custom_field = (TextView) v.findViewById(R.id.tv_custom_field);
            tv_custom_text.setText(CtHelpApplication.getInstance().getDoctorCustomDropdown().get(i).get("text") + ":");
            if (result_custom != null && result_custom.containsKey("" + CtHelpApplication.getInstance().getDoctorCustomDropdown().get(i).get("field"))) {
                String result = "" + result_custom.get("" + CtHelpApplication.getInstance().getDoctorCustomDropdown().get(i).get("field")) + CtHelpApplication.getInstance().getDoctorCustomDropdown().get(i).get("unit");
                tv_custom_field.setText(result);
            }
            ll_new_custom.addView(v);
        }
    }

    //往来单位联系人显示医生
    public void showDoctorContactCustomView(Activity activity, View vv, HashMap<String, Object> result_custom) {
        edValue.clear();
        final LinearLayout ll_new_custom = (LinearLayout) vv.findViewById(R.id.ll_new_custom);
        View v;
        // Unlike the other show methods, a null field list is tolerated here and just adds no
        // rows.
        if (CtHelpApplication.getInstance().getDoctorCustomDropdown() != null) {
            for (int i = 0; i < CtHelpApplication.getInstance().getDoctorCustomDropdown().size(); i++) {
                v = activity.getLayoutInflater().inflate(R.layout.item_custom_show_client_detail, null);
                // result_custom must be non-null; each value is a map with "submitted",
                // "effective" and "is_difference", and fields without an entry add no row at all.
                HashMap<String, Object> _map = (HashMap<String, Object>) result_custom.get("" + CtHelpApplication.getInstance().getDoctorCustomDropdown().get(i).get("field"));
                if (_map != null) {
                    TextView tv_custom_text = (TextView) v.findViewById(R.id.tv_custom_text);
                    TextView tv_custom_text_old = (TextView) v.findViewById(R.id.tv_custom_text_old);
                    TextView tv_custom_field = (TextView) v.findViewById(R.id.tv_custom_field);
                    TextView tv_custom_field_old = (TextView) v.findViewById(R.id.tv_custom_field_old);
                    tv_custom_text.setText(CtHelpApplication.getInstance().getDoctorCustomDropdown().get(i).get("text") + ":");
                    // The "原" label marks the previously effective value shown beside the
                    // submitted one.
                    tv_custom_text_old.setText("原" + CtHelpApplication.getInstance().getDoctorCustomDropdown().get(i).get("text") + ":");
                    tv_custom_field.setText(_map.get("submitted") + "" + CtHelpApplication.getInstance().getDoctorCustomDropdown().get(i).get("unit"));
                    // Only the String "0" hides the old-value block; any other value, or a missing
                    // key, shows the effective value with its unit.
                    if ("0".equals(_map.get("is_difference"))) {
                        v.findViewById(R.id.ll_old_item_doctor).setVisibility(View.GONE);
                    } else {
                        tv_custom_field_old.setText(_map.get("effective") + "" + CtHelpApplication.getInstance().getDoctorCustomDropdown().get(i).get("unit"));
                        v.findViewById(R.id.ll_old_item_doctor).setVisibility(View.VISIBLE);
                    }
                    ll_new_custom.addView(v);
                }
            }
        }
    }

    //往来单位联系人显示医生
    public void showDoctorContactCustomActivity(Activity activity, Activity vv, HashMap<String, Object> result_custom) {
        // Same comparison rows as showDoctorContactCustomView, but the container is found in an
        // Activity instead of a View.
        edValue.clear();
        final LinearLayout ll_new_custom = (LinearLayout) vv.findViewById(R.id.ll_new_custom);
        View v;
        if (CtHelpApplication.getInstance().getDoctorCustomDropdown() != null) {
            for (int i = 0; i < CtHelpApplication.getInstance().getDoctorCustomDropdown().size(); i++) {
                v = activity.getLayoutInflater().inflate(R.layout.item_custom_show_client_detail, null);
                HashMap<String, Object> _map = (HashMap<String, Object>) result_custom.get("" + CtHelpApplication.getInstance().getDoctorCustomDropdown().get(i).get("field"));
                if (_map != null) {
                    TextView tv_custom_text = (TextView) v.findViewById(R.id.tv_custom_text);
                    TextView tv_custom_text_old = (TextView) v.findViewById(R.id.tv_custom_text_old);
                    TextView tv_custom_field = (TextView) v.findViewById(R.id.tv_custom_field);
                    TextView tv_custom_field_old = (TextView) v.findViewById(R.id.tv_custom_field_old);
                    tv_custom_text.setText(CtHelpApplication.getInstance().getDoctorCustomDropdown().get(i).get("text") + ":");
                    tv_custom_text_old.setText("原" + CtHelpApplication.getInstance().getDoctorCustomDropdown().get(i).get("text") + ":");
                    tv_custom_field.setText(_map.get("submitted") + "" + CtHelpApplication.getInstance().getDoctorCustomDropdown().get(i).get("unit"));
                    // As above, only the String "0" counts as no difference and hides the
                    // old-value block.
                    if ("0".equals(_map.get("is_difference"))) {
                        v.findViewById(R.id.ll_old_item_doctor).setVisibility(View.GONE);
                    } else {
                        tv_custom_field_old.setText(_map.get("effective") + "" + CtHelpApplication.getInstance().getDoctorCustomDropdown().get(i).get("unit"));
                        v.findViewById(R.id.ll_old_item_doctor).setVisibility(View.VISIBLE);
                    }
                    ll_new_custom.addView(v);
                }
            }
        }
    }
}
