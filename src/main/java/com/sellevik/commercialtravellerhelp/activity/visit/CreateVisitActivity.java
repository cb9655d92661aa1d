/*
 * Builds and submits a form that creates or edits a planned visit task for one client, with layout
 * and title chosen by the intent extras "class" and "type". onCreate reads the extras and an
 * optional rowData map from DataHolder. When rowData is present, editRow fills the form from its
 * taskRow and clientRow maps and loads the custom fields. Otherwise the form starts blank, and for
 * hospital class froDoctor asks the server whether doctors are picked instead of sections. Child
 * activities return clients, people, sections, doctors, dates and texts through onActivityResult,
 * keyed by request code, into shared fields such as client_id, target_role_id, synergy_role_id and
 * client_section_ids. The OK button checks the input, fills the shared parmas map, and calls
 * EditVisit or createVisit, which post to the server and finish with RESULT_OK on success.
 */
package com.sellevik.commercialtravellerhelp.activity.visit;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.RequiresApi;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import com.common.internet.AjaxCallBack;
import com.common.internet.FastHttp;
import com.common.internet.ResponseEntity;
import com.sellevik.commercialtravellerhelp.BaseActivity;
import com.sellevik.commercialtravellerhelp.CtHelpApplication;
import com.sellevik.commercialtravellerhelp.R;
import com.sellevik.commercialtravellerhelp.activity.businessaffairs.FiledActivity;
import com.sellevik.commercialtravellerhelp.activity.investment.CustomTools;
import com.sellevik.commercialtravellerhelp.activity.investment.InvestmentViewTools;
import com.sellevik.commercialtravellerhelp.activity.map.LocationMapActivity;
import com.sellevik.commercialtravellerhelp.activity.pharmacy.DictAndDoctorActivity;
import com.sellevik.commercialtravellerhelp.activity.pharmacy.HistortyListActivity;
import com.sellevik.commercialtravellerhelp.activity.task.TaskCheckRoleListActivity;
import com.sellevik.commercialtravellerhelp.utils.DataHolder;
import com.sellevik.commercialtravellerhelp.utils.JsonUtil;
import com.sellevik.commercialtravellerhelp.utils.P2PSURL;
import com.sellevik.commercialtravellerhelp.utils.ScreenUtils;
import com.sellevik.commercialtravellerhelp.utils.SignAbandonQdUtil;
import com.sellevik.commercialtravellerhelp.utils.StartActivityManager;
import com.sellevik.commercialtravellerhelp.utils.Tools;
import com.sellevik.commercialtravellerhelp.utils.Utility;
import com.sellevik.commercialtravellerhelp.utils.Utils;
import com.sellevik.commercialtravellerhelp.view.ToastHelper;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 创建任务
 */
public class CreateVisitActivity extends BaseActivity implements TimePickerDialog.OnTimeSetListener {
    private LinearLayout ll_start_time, ll_end_time, ll_type, ll_type_hos, ll_type_yd;
    private TextView start_time, hd_name, hd_address, hd_db, gz_name, gz_moblie, dz_name, dz_moblie, yd_gh, hos_moblie, hos_ks, hos_fw, yd_yb, hd_gtsx, hd_xsdb_mobile,
            hd_bz, bf_date, end_time;
    /**
     * Client class from the "class" extra, default 1. Value 1 gives the retail/terminal layout
     * with ll_type_yd; any other value shows ll_type_hos and the hospital titles.
     */
    private int mClass = 1;
    /**
     * Task type code "1" to "6" from the "type" extra. Codes 1, 3 and 5 are labelled as a visit
     * and the rest as the other kind. EditVisit and createVisit may rewrite it from the radio
     * buttons before sending, and that rewrite persists on the field.
     */
    private String mType = "1";
    private LinearLayout ll_task_filed, ll_control, ll_sf_gs;
    private RadioButton rb_zy, rb_yb, rb_gs, rb_b_gs, rb_yw, rb_yn;
    /**
     * client_id stays empty until a client is picked (request 11) or loaded by editRow. btn_ok,
     * hos_ks and re_doctor refuse to go on while it is null or empty.
     */
    private String client_id = "", target_role_id = "", target_user_id = "";
    /**
     * Passed on unchanged to the field-list request and to the client selector.
     */
    private String control = "1";
    /**
     * bj_task comes from the intent and marks edit mode. It disables the client and section
     * pickers, skips the ll_type listener in initview, and makes editRow load the allowed date
     * window.
     */
    private boolean is_bj = false, bj_task;

    /**
     * Filled only in edit mode from statement's edit_min_date and edit_max_date. They are then
     * parsed into startCalendar and endCalendar, which bound the date picker.
     */
    private String max_time = "", min_time = "";
    private boolean is_reTask;
    /**
     * Sent as is in both requests. It stays "0" on create and takes taskRow's is_quickly on edit.
     */
    private String is_quickly = "0";
    /**
     * Both calendars start at now. onCreate moves endCalendar one month ahead and one day back, so
     * the default picker range is today through the day before the same day next month.
     */
    private Calendar startCalendar = Calendar.getInstance();
    private Calendar endCalendar = Calendar.getInstance();
    /**
     * True only for types 2 and 4 when the "screen" assignment is off. btn_ok then requires a
     * synergy_role_id before sending.
     */
    private boolean isAssociation = false;
    private TextView tvPerson, tvYqxf;
    private CustomTools customTools = new CustomTools();
    /**
     * Custom field definitions from the field-list request. Each map carries style, property,
     * title, task_field_id and optionList. Selected options are flagged with is_select "1", and
     * submission serializes these maps.
     */
    private ArrayList<HashMap<String, Object>> fieldLists = new ArrayList<HashMap<String, Object>>();
    private RelativeLayout re_ks, re_doctor;
    private TextView tv_doctor;
    /**
     * "1" means doctors are picked (re_doctor shown, ks row hidden) rather than sections. It is
     * set by froDoctor or editRow and sent as is_for_doctor.
     */
    private String is_for_doctor = "";
    /**
     * Doctors chosen through DictActivity (request 520), keyed by id. The map is sent back into
     * DictActivity so the earlier choice is preselected.
     */
    private HashMap<String, Object> hashmap = new HashMap<String, Object>();
    /**
     * Saved free-text answers from rowData's planFieldList. addView copies each one into the style
     * "3" field with the same task_field_id.
     */
    ArrayList<HashMap<String, Object>> planFieldLists = new ArrayList<HashMap<String, Object>>();
    /**
     * client_section_ids is a comma-joined id string sent as "dot|plan_data_id". client_id_1
     * remembers the previously chosen client, so a change of client can clear the section and
     * doctor choice.
     */
    private String client_section_ids = "", client_section_names = "", client_id_1 = "";
    private String lat, lng;
    /**
     * TextView of the custom-field row tapped last. The option dialog and results 620 and 621
     * write into it because they arrive after the click.
     */
    private TextView tempText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_visit_create);
        // Seeds the time picker with the current hour and minute until a time row is tapped.
        final Calendar c = Calendar.getInstance();
        mHour = c.get(Calendar.HOUR_OF_DAY);
        mMinutes = c.get(Calendar.MINUTE);
        endCalendar.add(Calendar.MONTH, 1);
        endCalendar.add(Calendar.DAY_OF_MONTH, -1);
        // Missing extras: class falls back to 1, while type and control come back null from
        // getStringExtra.
        mClass = getIntent().getIntExtra("class", 1);
        mType = getIntent().getStringExtra("type");// 1 代表拜访 2 代表协访
        control = getIntent().getStringExtra("control");
        is_reTask = getIntent().getBooleanExtra("is_reTask", false);
        bj_task = getIntent().getBooleanExtra("bj_task", false);
        // A non-null rowData switches the screen into edit mode further down (editRow, then
        // EditVisit on submit).
        rowData = (HashMap<String, Object>) DataHolder.getInstance().getData("rowData");

        tv_doctor = (TextView) findViewById(R.id.tv_doctor);
        re_ks = (RelativeLayout) findViewById(R.id.re_ks);
        re_doctor = (RelativeLayout) findViewById(R.id.re_doctor);
        re_doctor.setOnClickListener(this);
        pop_top_postion = getIntent().getIntExtra("pop_top_postion", 0);
        is_bj = false;
        ll_control = (LinearLayout) findViewById(R.id.ll_control);
        rb_yw = (RadioButton) findViewById(R.id.rb_yw);
        rb_yn = (RadioButton) findViewById(R.id.rb_wn);

        // initview must run before the type checks below, which use ll_type, tvPerson, rb_gs and
        // ll_sf_gs. It also reads bj_task and mType, so both are read from the intent first.
        initview();
        // With "screen" off, joint types 2 and 4 take the partner's name and role id from the
        // extras, show ll_type, and set isAssociation so submission needs a partner.
        if (!CtHelpApplication.getInstance().getAccountAssignment("screen")) {
            if ("2".equals(mType)) {
                synergy_realname_descr = getIntent().getStringExtra("synergy_role_name");
                synergy_role_id = getIntent().getStringExtra("synergy_role_id");
                ll_type.setVisibility(View.VISIBLE);
                isAssociation = true;
                tvPerson.setText(synergy_realname_descr);
                rb_gs.setChecked(false);
                rb_b_gs.setChecked(false);
            }
            if ("4".equals(mType)) {
                synergy_realname_descr = getIntent().getStringExtra("synergy_role_name");
                synergy_role_id = getIntent().getStringExtra("synergy_role_id");
                ll_type.setVisibility(View.VISIBLE);
                isAssociation = true;
                rb_gs.setChecked(false);
                rb_b_gs.setChecked(false);
                tvPerson.setText(synergy_realname_descr);
            }
        }
        // Type 5 starts with rb_gs unchecked; type 6 shows ll_sf_gs with rb_gs checked.
        if ("5".equals(mType))
            rb_gs.setChecked(false);
        if ("6".equals(mType)) {
            ll_sf_gs.setVisibility(View.VISIBLE);
            rb_gs.setChecked(true);
        }
        if ("6".equals(mType)) {

            ll_sf_gs.setVisibility(View.VISIBLE);
        }
        // Visit label for the titles: types "1", "3" and "5" get "拜访", every other value
        // (including null) gets "协访". For example, type "4" yields "协访".
        String xffwmc = "1".equals(mType) || "3".equals(mType) || "5".equals(mType) ? "拜访" : "协访";
        // Class 1 titles: types 5 and 6 get the audit title and type 6 also makes ll_type
        // clickable; other types pick between the two retail titles by ScreenUtils.isOpen("38").
        // Other classes get the hospital title.
        if (mClass == 1) {
            if ("6".equals(mType) || "5".equals(mType)) {
                setTitle("创建稽核" + xffwmc);
                if ("6".equals(mType)) {
                    ll_type.setVisibility(View.VISIBLE);
                    ll_type.setOnClickListener(this);
                }
            } else {
                if(ScreenUtils.isOpen("38"))
                setTitle("创建终端" + xffwmc);
                else
                    setTitle("创建零售" + xffwmc);
            }
        }else {
            setTitle("创建医院" + xffwmc);
        }

        // For a re-assigned task the rb_gs/rb_b_gs choice is fixed as received.
        if (is_reTask) {
            rb_gs.setEnabled(false);
            rb_b_gs.setEnabled(false);
        }
        // Edit mode fills the form from rowData. In create mode the hospital class first asks the
        // server whether doctors or sections are chosen, and the try-again handler repeats that
        // request.
        if (rowData != null) {
            editRow();
        } else {
            if (mClass == 1) {
                ll_type_hos.setVisibility(View.GONE);
                if(ScreenUtils.isOpen("38"))
                    setTitle("创建终端" + xffwmc);
                else
                    setTitle("创建零售" + xffwmc);
            } else {
                ll_type_hos.setVisibility(View.VISIBLE);
                ll_type_yd.setVisibility(View.GONE);
				setTitle("创建医院" + xffwmc);
                showDialog(true, "");
                froDoctor();
                setTryAgin(new TryAgin() {
                    @Override
                    public void onClickTryAgin(View view) {
                        froDoctor();
                    }
                });
            }
        }
        // These titles are set after every other setTitle in onCreate and editRow, so types 3 and
        // 4 always end with them.
        if ("3".equals(mType)) {
            setTitle("创建院外拜访");
        } else if ("4".equals(mType)) {
            setTitle("创建院外协访");
        }
        // Builds the configured custom inputs. taskRow is assigned only in editRow, so it is null
        // when creating. The callback merges each clicked field's TextView into whatever map
        // parmasText holds at the time of the call.
        customTools.initTaskCustomSelect(mActivity, mClass + "", new InvestmentViewTools.ViewClick() {
            @Override
            public void onViewClick(HashMap<String, TextView> viewData) {
                for (String key : viewData.keySet()) {// key是字段key
                    parmasText.put(key, viewData.get(key));
                }
            }

            @Override
            public void onViewClickValue(HashMap<String, String> viewData) {

            }
        }, taskRow, 1);
        // Replaces parmasText with the map from customTools. btn_ok then walks this map for
        // required tags and parameter names.
        parmasText = customTools.getCustomTextValue();
        // 稽查的创建没有是否共审
        if ("check_commissioner".equals(CtHelpApplication.getInstance().getRole_desc())) {
            ll_sf_gs.setVisibility(View.GONE);
        }
    }

    /**
     * Set only by editRow. While it is null, addView shows no saved selections, and create
     * requests put a null task_id in the field-list parameters.
     */
    private String task_id;
    private HashMap<String, Object> rowData, taskRow;

    /**
     * 字段列表
     * @param taskRow
     */
    private void getFieldList(HashMap<String, Object> taskRow) {
        HashMap<String, String> parmas = new HashMap<String, String>();
        parmas.put("task_id", task_id);
        parmas.put("class", mClass + "");
        parmas.put("control", control);
        if ("6".equals(taskRow.get("client_type") + "")) {
            parmas.put("type", "6");
        } else {
            parmas.put("type", "1");
        }

        FastHttp.ajax(P2PSURL.TASK_FIELD_LIST, parmas, new AjaxCallBack() {

            @Override
            public void callBack(ResponseEntity r) {
                endDialog(false);
                endDialog(true);
                if (r.getStatus() != 0) {
                    endDialog(false);
                    endDialog(true);
                    NetErrorEndDialog(true);
                } else {
                    HashMap<String, Object> result = JsonUtil.parseJsonFinal(r.getContentAsString(), mActivity);
                    // Every request in this class treats status "0" in the parsed JSON as success.
                    if ("0".equals(result.get("status") + "")) {
                        HashMap<String, Object> data = (HashMap<String, Object>) result.get("data");
                        fieldLists.clear();
                        ArrayList<HashMap<String, Object>> fieldList = (ArrayList<HashMap<String, Object>>) data.get("fieldList");
                        fieldLists.addAll(fieldList);
                        addView(fieldLists);
                    } else {
                        fieldLists.clear();
                        ll_task_filed.removeAllViews();
                        ll_task_filed.setVisibility(View.GONE);
                        if (!"暂无数据".equals(result.get("msg") + "")) {
                            ToastHelper.show(mActivity, result.get("msg") + "");
                        }
                    }
                }
            }

            // The what code is passed to baseHandler for the shared request handling of
            // BaseActivity.
            @Override
            public boolean stop(int what) {
                baseHandler.sendEmptyMessage(what);
                return false;
            }
        });
    }

    /**
     * Rebuilds one row per field in ll_task_filed and hides the divider of the last row. With an
     * empty list the container is cleared but its visibility is not changed. Property "1" marks a
     * row as required with a leading "*" and the "*必填" hint.
     */
    private void addView(ArrayList<HashMap<String, Object>> list) {
        ll_task_filed.removeAllViews();
        for (int i = 0; i < list.size(); i++) {
            ll_task_filed.setVisibility(View.VISIBLE);
            final HashMap<String, Object> item = list.get(i);
            View view = mActivity.getLayoutInflater().inflate(R.layout.item_task_custom, null);
            TextView tv_name = (TextView) view.findViewById(R.id.tv_task_custom_name);
            final TextView tv_value = (TextView) view.findViewById(R.id.tv_task_custom_value);
            View view_line = view.findViewById(R.id.view_line);
            if (i == list.size() - 1) {
                view_line.setVisibility(View.GONE);
            }
            if ("1".equals(item.get("property") + "")) {
                tv_value.setHint("*必填");
                tv_name.setText("*" + item.get("title"));
            } else {
                tv_value.setHint("*选填");
                tv_name.setText(item.get("title") + "");
            }
            // Only in edit mode: shows the options whose is_select is "1", comma-joined. For
            // example, options A (1), B (0), C (1) give "A" then "A,C" after the trailing comma is
            // cut.
            if (!Tools.isNull(task_id)) {

                ArrayList<HashMap<String, Object>> optionList = (ArrayList<HashMap<String, Object>>) item.get("optionList");
                String option = "";

                for (int k = 0; k < optionList.size(); k++) {
                    HashMap<String, Object> item0 = optionList.get(k);
                    if ("1".equals(item0.get("is_select") + "")) {
                        option = option + item0.get("option") + ",";
                    }
                }
                if (option.endsWith(",")) {
                    option = option.substring(0, option.length() - 1);
                }
                tv_value.setText(option);
                // Style "3" is free text. Its saved answer comes from planFieldLists, matched by
                // task_field_id, is stored into the item's option key, and is then shown instead
                // of the joined options.
                if ("3".equals(item.get("style") + ""))
                    if (planFieldLists != null) {
                        for (int j = 0; j < planFieldLists.size(); j++) {
                            HashMap<String, Object> pitem = planFieldLists.get(j);
                            if ((pitem.get("task_field_id") + "").equals(item.get("task_field_id") + ""))
                                item.put("option", pitem.get("option") + "");
                        }
                    }
                if ("3".equals(item.get("style") + "")) {
                    tv_value.setText(item.get("option") + "");
                }
            }
            // The click records the row in tempText and tempItem for the later result. Style "1"
            // opens the single-choice dialog, style "2" opens FiledActivity (request 621), and any
            // other style opens the text editor InputGtsyActivity with type 54 (request 620).
            tv_value.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    tempText = tv_value;
                    tempItem = item;
                    if ("1".equals(item.get("style") + ""))
                        showFieldDialog(item);
                    else if ("2".equals(item.get("style") + "")) {
                        Intent filed = new Intent(mContext, FiledActivity.class);
                        filed.putExtra("item", item);
                        startActivityForResult(filed, 621);
                    } else {
                        Intent addWrite = new Intent(CreateVisitActivity.this, InputGtsyActivity.class);
                        addWrite.putExtra("content", tempText.getText());
                        addWrite.putExtra("type", 54);
                        startActivityForResult(addWrite, 620);
                        overridePendingTransition(R.anim.activity_open, 0);
                    }
                }
            });
            ll_task_filed.addView(view);
        }
    }

    private HashMap<String, Object> tempItem;

    /**
     * Dialog listing one field's options, 40dp narrower than the screen width. It is not shown
     * once the activity is finishing.
     */
    private void showFieldDialog(HashMap<String, Object> item) {
        final Dialog dialog = new Dialog(mContext, R.style.dialog);
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        lp.width = Utility.getsW(mActivity) - Utility.dp2px(mContext, 40); // 设置窗口宽度
        dialog.getWindow().setAttributes(lp);
        View view_xfb = this.getLayoutInflater().inflate(R.layout.item_field, null);
        TextView tv_title = (TextView) view_xfb.findViewById(R.id.tv_title);
        tv_title.setText(item.get("title") + "");
        LinearLayout ll_addview = (LinearLayout) view_xfb.findViewById(R.id.ll_addview);
        addFieldView(ll_addview, (ArrayList<HashMap<String, Object>>) item.get("optionList"), dialog);
        dialog.setContentView(view_xfb);
        if (!isFinishing())
            dialog.show();
    }

    /**
     * Rows mark already selected options with choose_img. A tap writes the option into tempText,
     * removes is_select from every option, flags the tapped one "1" and closes the dialog, so at
     * most one stays selected. The list is the one inside the fieldLists item, so submission sees
     * the change directly.
     */
    private void addFieldView(LinearLayout ll_addview, final ArrayList<HashMap<String, Object>> optionList, final Dialog dialog) {
        ll_addview.removeAllViews();
        for (int j = 0; j < optionList.size(); j++) {
            final HashMap<String, Object> hashMap = optionList.get(j);
            View childView = View.inflate(mContext, R.layout.just_text, null);
            childView.findViewById(R.id.v_view).setVisibility(View.VISIBLE);
            TextView tv_name = (TextView) childView.findViewById(R.id.tv_name);
            tv_name.setText(hashMap.get("option") + "");
            if ("1".equals(hashMap.get("is_select") + ""))
                childView.findViewById(R.id.choose_img).setVisibility(View.VISIBLE);
            else
                childView.findViewById(R.id.choose_img).setVisibility(View.GONE);
            tv_name.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    tempText.setText(hashMap.get("option") + "");
                    for (int i = 0; i < optionList.size(); i++) {
                        if (optionList.get(i).containsKey("is_select"))
                            optionList.get(i).remove("is_select");
                    }
                    hashMap.put("is_select", "1");
                    dialog.dismiss();
                }
            });
            ll_addview.addView(childView);
        }
    }

    /**
     * Asks the server, with no parameters, whether hospital tasks pick doctors. Only
     * statement.is_for_doctor "1" swaps the ks row for re_doctor; any other answer leaves
     * is_for_doctor empty and the section picker in place.
     */
    private void froDoctor() {
        HashMap<String, String> parmas = new HashMap<String, String>();
        FastHttp.ajax(P2PSURL.TASK_DOCTOR, parmas, new AjaxCallBack() {

            @Override
            public void callBack(ResponseEntity r) {

                endDialog(false);
                endDialog(true);
                if (r.getStatus() != 0) {
                    endDialog(false);
                    endDialog(true);
                    NetErrorEndDialog(true);
                } else {
                    HashMap<String, Object> result = JsonUtil.parseJsonFinal(r.getContentAsString(), mActivity);
                    if ("0".equals(result.get("status") + "")) {
                        HashMap<String, Object> data = (HashMap<String, Object>) result.get("data");
                        HashMap<String, Object> statement = (HashMap<String, Object>) data.get("statement");

                        if ("1".equals(statement.get("is_for_doctor") + "")) {
                            is_for_doctor = statement.get("is_for_doctor") + "";
                            re_ks.setVisibility(View.GONE);
                            re_doctor.setVisibility(View.VISIBLE);
                        }
                    } else {
                        ToastHelper.show(mActivity, result.get("msg") + "");
                    }
                }
            }

            @Override
            public boolean stop(int what) {
                baseHandler.sendEmptyMessage(what);
                return false;
            }
        });
    }

    /**
     * Fills the form for an existing task from rowData's taskRow, clientRow, statement,
     * realRelationData and planFieldList maps. It sets task_id before getFieldList, so the request
     * and addView can use the task's saved selections.
     */
    public void editRow() {
        taskRow = (HashMap<String, Object>) rowData.get("taskRow");
        HashMap<String, Object> clientRow = (HashMap<String, Object>) rowData.get("clientRow");
        HashMap<String, Object> statement = (HashMap<String, Object>) rowData.get("statement");
        is_bj = true;
        if (mClass == 1) {
            setTitle("重新分配");
            ll_type_hos.setVisibility(View.GONE);

            // Contacts with job "店长" go to the dz_ fields and all others to the gz_ fields. When
            // several contacts fall in the same group, the last one in the list is the one shown.
            ArrayList<HashMap<String, Object>> list = (ArrayList<HashMap<String, Object>>) rowData.get("realRelationData");
            if (list != null) {
                if (list.size() > 0) {
                    for (int i = 0; i < list.size(); i++) {
                        if ("店长".equals(list.get(i).get("job") + "")) {
                            dz_moblie.setText(list.get(i).get("mobile") + "");
                            dz_name.setText(list.get(i).get("linkman") + "");
                        } else {
                            gz_moblie.setText(list.get(i).get("mobile") + "");
                            gz_name.setText(list.get(i).get("linkman") + "");
                        }
                    }
                }
            }
        } else {
            setTitle("重新分配");
            ll_type_hos.setVisibility(View.VISIBLE);
            ll_type_yd.setVisibility(View.GONE);
            hos_fw.setText("< " + clientRow.get("sign_radius") + "米");
            hos_moblie.setText(clientRow.get("tel") + "");
            client_section_ids = taskRow.get("plan_data_id_dot") + "";
            client_section_names = taskRow.get("plan_relations") + "";
            // Section count comes from splitting the saved ids on commas; for example, "3,7,9"
            // shows 3. Role 2 gets the "已添加" wording and other roles the "将拜访" wording.
            if (client_section_ids.length() > 0) {
                if (CtHelpApplication.getInstance().getUserInfo().getRole() == 2) {
                    hos_ks.setText("您已添加" + client_section_ids.split(",").length + "个科室");
                } else {
                    hos_ks.setText("您将拜访" + client_section_ids.split(",").length + "个科室");
                }
            }
        }
        // Only a real edit changes the titles, shows ll_control for hospital types 1 and 2, and
        // narrows the date picker to the server's edit_min_date to edit_max_date window.
        if (bj_task) {
            String xffwmc = "1".equals(mType) || "3".equals(mType) || "5".equals(mType) ? "拜访" : "协访";
            if (mClass == 1) {
                if (ScreenUtils.isOpen("38"))
                    setTitle("编辑终端" + xffwmc);
                else
                    setTitle("编辑零售" + xffwmc);
            } else {
                setTitle("编辑医院" + xffwmc);
                if ("1".equals(mType) || "2".equals(mType))
                    ll_control.setVisibility(View.VISIBLE);
            }
            if (is_reTask) {
                rb_gs.setEnabled(false);
                rb_b_gs.setEnabled(false);
            }
            max_time = statement.get("edit_max_date") + "";
            min_time = statement.get("edit_min_date") + "";
            startCalendar.setTime(Tools.formatDateParse(min_time));
            endCalendar.setTime(Tools.formatDateParse(max_time));
        }
        task_id = taskRow.get("task_id") + "";
        getFieldList(taskRow);// taskRow包含task_id
        if (rowData.containsKey("planFieldList")) {
            ArrayList<HashMap<String, Object>> pl = (ArrayList<HashMap<String, Object>>) rowData.get("planFieldList");
            planFieldLists.clear();
            planFieldLists.addAll(pl);
        }

        // 初始化
        start_time.setText(taskRow.get("plan_in_date") + "");
        end_time.setText(taskRow.get("plan_out_date") + "");
        hd_gtsx.setText(taskRow.get("plan_matter") + "");
        hd_bz.setText(taskRow.get("remark") + "");
        String priority = taskRow.get("priority") + "";
        target_role_id = taskRow.get("execute_role_id") + "";

        target_user_id = taskRow.get("execute_id") + "";
        synergy_role_id = taskRow.get("synergy_role_id") + "";
        syRealName = taskRow.get("synergy_realname") + "";
        String synergy_role_description = (taskRow.get("synergy_role_description") + "");
        tvPerson.setText(syRealName + "  " + synergy_role_description);
        is_quickly = taskRow.get("is_quickly") + "";
        hd_db.setText(taskRow.get("execute_realname") + "");
        hd_xsdb_mobile.setText(taskRow.get("execute_mobile") + "");
        // Priority "1" checks rb_yb and any other value checks rb_zy. On submit rb_zy maps back to
        // "2" and otherwise "1".
        if ("1".equals(priority)) {
            rb_yb.setChecked(true);
        } else {
            rb_zy.setChecked(true);
        }
        String type = taskRow.get("type") + "";

        // With "screen" on, types 2, 4 and 6 restore rb_gs as checked.
        if (CtHelpApplication.getInstance().getAccountAssignment("screen")) {
            if ("2".equals(type) || "4".equals(type) || "6".equals(type))
                rb_gs.setChecked(true);
        }
        hd_name.setText(clientRow.get("name") + "");
        hd_address.setText(clientRow.get("location") + "" + clientRow.get("address"));
        yd_gh.setText(clientRow.get("tel") + "");
        yd_yb.setText("1".equals(clientRow.get("is_healthcare") + "") ? "是" : "否");
        bf_date.setText(taskRow.get("plan_date") + "");

        lat = clientRow.get("lat") + "";
        lng = clientRow.get("lng") + "";
        client_id = clientRow.get("client_id") + "";
        if ("6".equals(type)) {
            ll_sf_gs.setVisibility(View.VISIBLE);
        }
        // A task saved with doctors shows the doctor row as one chosen doctor and disables it, so
        // the choice can't be changed in edit mode.
        is_for_doctor = taskRow.get("is_for_doctor") + "";
        hashmap.clear();
        if ("1".equals(is_for_doctor)) {
            re_ks.setVisibility(View.GONE);
            re_doctor.setVisibility(View.VISIBLE);
            tv_doctor.setText("已选择1位医生");
            re_doctor.setEnabled(false);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Binds the views and click listeners, presets the visit date to today and sets the initial
     * ll_sf_gs state. It reads bj_task and mType, so onCreate sets both before calling it.
     */
    public void initview() {

        ll_type = (LinearLayout) findViewById(R.id.ll_type);
        tvYqxf = (TextView) findViewById(R.id.tv_yqxf);
        if (!bj_task) {
            ll_type.setOnClickListener(this);
        }
        tvPerson = (TextView) findViewById(R.id.tv_person);
        ll_start_time = (LinearLayout) findViewById(R.id.ll_start_time);
        ll_type_hos = (LinearLayout) findViewById(R.id.ll_type_hos);
        ll_type_yd = (LinearLayout) findViewById(R.id.ll_type_yd);
        ll_end_time = (LinearLayout) findViewById(R.id.ll_end_time);
        start_time = (TextView) findViewById(R.id.start_time);
        hd_name = (TextView) findViewById(R.id.hd_name);
        hd_address = (TextView) findViewById(R.id.hd_address);
        hd_db = (TextView) findViewById(R.id.hd_xsdb);
        ll_sf_gs = (LinearLayout) findViewById(R.id.ll_sf_gs);
        hd_gtsx = (TextView) findViewById(R.id.hd_gtsj);
        bf_date = (TextView) findViewById(R.id.bf_date);
        hos_moblie = (TextView) findViewById(R.id.hos_moblie);
        dz_moblie = (TextView) findViewById(R.id.dz_mobile);
        dz_name = (TextView) findViewById(R.id.dz_name);
        gz_moblie = (TextView) findViewById(R.id.gz_mobile);
        gz_name = (TextView) findViewById(R.id.gz_name);
        yd_gh = (TextView) findViewById(R.id.yd_tel);
        yd_yb = (TextView) findViewById(R.id.yd_yb);
        hos_ks = (TextView) findViewById(R.id.hos_ks);
        dz_moblie.setOnClickListener(this);
        gz_moblie.setOnClickListener(this);
        yd_gh.setOnClickListener(this);
        hd_xsdb_mobile = (TextView) findViewById(R.id.hd_xsdb_mobile);
        hos_fw = (TextView) findViewById(R.id.hos_fw);
        hd_bz = (TextView) findViewById(R.id.hd_bz);
        end_time = (TextView) findViewById(R.id.end_time);
        rb_zy = (RadioButton) findViewById(R.id.rb_zy);
        rb_yb = (RadioButton) findViewById(R.id.rb_yb);
        rb_gs = (RadioButton) findViewById(R.id.rb_gs);
        rb_b_gs = (RadioButton) findViewById(R.id.rb_b_gs);
        findViewById(R.id.btn_ok).setOnClickListener(this);
        ll_end_time.setOnClickListener(this);
        ll_start_time.setOnClickListener(this);
        hd_name.setOnClickListener(this);
        hd_address.setOnClickListener(this);
        bf_date.setOnClickListener(this);
        hd_bz.setOnClickListener(this);
        hd_gtsx.setOnClickListener(this);
        hos_ks.setOnClickListener(this);
        ll_task_filed = (LinearLayout) findViewById(R.id.ll_task_filed);

        // Builds today's date as yyyy-MM-dd with a leading zero on single-digit month and day.
        // onTimeSet, EditVisit and createVisit parse this text with the same pattern.
        Calendar calendar = Calendar.getInstance();
        StringBuffer sb = new StringBuffer();
        sb.append(calendar.get(Calendar.YEAR) + "-");
        if ((calendar.get(Calendar.MONTH) + 1) < 10)
            sb.append("0");
        sb.append((calendar.get(Calendar.MONTH) + 1) + "-");
        if (calendar.get(Calendar.DAY_OF_MONTH) < 10)
            sb.append("0");
        sb.append(calendar.get(Calendar.DAY_OF_MONTH) + "");
        bf_date.setText(sb.toString());

        // Any one of the three assignments shows ll_sf_gs with rb_gs checked for types 2 and 4.
        // Edit mode hides the row again.
        if (CtHelpApplication.getInstance().getAccountAssignment("taskOneAssign")
                || CtHelpApplication.getInstance().getAccountAssignment("taskTwoAssign") || CtHelpApplication.getInstance().getAccountAssignment("taskFourAssign")) {
            if ("2".equals(mType) || "4".equals(mType)) {
                ll_sf_gs.setVisibility(View.VISIBLE);
                rb_gs.setChecked(true);
            }
            if (bj_task)
                ll_sf_gs.setVisibility(View.GONE);
        }
        line = findViewById(R.id.line);
        img_fx = (ImageView) findViewById(R.id.img_fx);
        // Each tap starts the stretching animation of line in handler, which ends by opening the
        // history list.
        img_fx.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                handler.sendEmptyMessageDelayed(1, 50);
            }
        });
    }

    /**
     * Canceled or failed child results return early, so every field keeps its earlier value.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK) {
            return;
        }
        switch (requestCode) {
            // A newly picked client reloads the custom fields for that client and resets the
            // section ids. Section and doctor labels are cleared only when the client differs from
            // client_id_1.
            case 11:// 选择终端回调
                HashMap<String, Object> client = (HashMap<String, Object>) data.getSerializableExtra("map");
                getFieldList(client);
                hd_name.setText(client.get("name") + "");
                hd_address.setText(client.get("location") + "");
                client_id = client.get("client_id") + "";
                selected_map.clear();
                client_section_ids = "";
                if (!client_id.equals(client_id_1)) {
                    hos_ks.setText("请选择科室");
                    client_section_ids = "";
                    client_section_names = "";
                    tv_doctor.setText("");
                    hashmap.clear();
                }
                findViewById(R.id.ll_xl_cl).setVisibility(View.VISIBLE);
                client_id_1 = client_id;
                // Audit types 5 and 6 target the user's own role id; other types target the
                // client's charge_role_id.
                if ("5".equals(mType) || "6".equals(mType)) {
                    // 稽核都是自己的
                    target_role_id = CtHelpApplication.getInstance().getUserInfo().getRole_id();
                } else {
                    target_role_id = client.get("charge_role_id") + "";
                }
                hd_db.setText(client.get("charge_realname") + "");
                hd_xsdb_mobile.setText(client.get("charge_mobile") + "");
                // Phone text joins tel_code and tel with "-" when a code is present. For example,
                // code "21" and tel "555" give "21-555"; with no code only "555" is shown.
                hos_moblie.setText((Tools.isNull(client.get("tel_code") + "") ? "" : (client.get("tel_code") + "-")) + "" + client.get("tel") + "");
                hos_fw.setText("< " + client.get("sign_radius") + "米");
                if (mClass == 1) {
                    yd_gh.setText((Tools.isNull(client.get("tel_code") + "") ? "" : (client.get("tel_code") + "-")) + client.get("tel") + "");
                    yd_yb.setText("1".equals(client.get("is_healthcare") + "") ? "是" : "否");
                }
                lat = client.get("lat") + "";
                lng = client.get("lng") + "";
                if (mClass == 1) {
                    ArrayList<HashMap<String, Object>> list = (ArrayList<HashMap<String, Object>>) client.get("relationData");
                    if (list != null) {
                        if (list.size() > 0) {
                            for (int i = 0; i < list.size(); i++) {
                                if ("店长".equals(list.get(i).get("job") + "")) {
                                    dz_moblie.setText(list.get(i).get("mobile") + "");
                                    dz_name.setText(list.get(i).get("linkman") + "");
                                } else {
                                    gz_moblie.setText(list.get(i).get("mobile") + "");
                                    gz_name.setText(list.get(i).get("linkman") + "");
                                }
                            }
                        }
                    }
                }
                // Hospital class goes straight on to the next step: DictActivity for doctors
                // (request 520) when is_for_doctor is "1", otherwise DictAndDoctorActivity for
                // sections (request 23).
                if (2 == mClass) {
                    if ("1".equals(is_for_doctor)) {
                        Intent intent = new Intent(this, DictActivity.class);
                        intent.putExtra("client_id", client_id);
                        intent.putExtra("hashmap", hashmap);
                        startActivityForResult(intent, 520);
                    } else {
                        Intent intent = new Intent(this, DictAndDoctorActivity.class);
                        if (rowData != null && !TextUtils.isEmpty(client_section_ids))
                            for (int s = 0; s < client_section_ids.split(",").length; s++) {
                                selected_map.put(client_section_ids.split(",")[s], "");
                            }
                        intent.putExtra("client_id", client_id);
                        intent.putExtra("selected_map", selected_map);
                        startActivityForResult(intent, 23);
                    }
                }
                break;
            case 12:
                hd_gtsx.setText(data.getStringExtra("content"));
                break;
            case 13:
                hd_bz.setText(data.getStringExtra("content"));
                break;
            // Request 14 sets the executing user's role and user id, name and mobile, plus the
            // client phone and sign radius.
            case 14:
                target_role_id = data.getStringExtra("user_role_id");// 被信访人的role_id
                target_user_id = data.getStringExtra("user_id") + "";// 被信访人的user_id
                hd_db.setText(data.getStringExtra("user_name"));
                hd_xsdb_mobile.setText(data.getStringExtra("user_mobile") + "");
                hos_moblie.setText(data.getStringExtra("tel") + "");
                hos_fw.setText("< " + data.getStringExtra("sign_radius") + "米");
                break;
            // The chosen partner's role id and name are used in the request roles and in the
            // success message.
            case 123:
                synergy_role_id = data.getStringExtra("account_role_id");// 协防
                syRealName = data.getStringExtra("realname");
                String stringExtra = data.getStringExtra("role_description");
                tvPerson.setText(syRealName + "  " + stringExtra);
                break;
            // Sections returned: good_ids becomes client_section_ids and selected_map is replaced.
            // The label counts the map's keys, and zero keys resets the ids, names and label.
            case 23:
                selected_map.clear();
                client_section_ids = data.getStringExtra("good_ids");
                selected_map.putAll((HashMap<String, String>) data.getSerializableExtra("selected_map"));
                int size = selected_map.keySet().size();
                if (size > 0) {
                    if (CtHelpApplication.getInstance().getUserInfo().getRole() == 2) {
                        hos_ks.setText("您已添加" + size + "个科室");
                    } else {
                        hos_ks.setText("您将拜访" + size + "个科室");
                    }
                } else {
                    client_section_names = "";
                    client_section_ids = "";
                    hos_ks.setText("请选择科室");
                }
                break;
            // Doctor ids are joined with a trailing comma; for example, keys 4 and 9 give "4,9,"
            // in HashMap order. createVisit cuts that last comma before sending.
            case 520:
                HashMap<String, Object> hashmap1 = (HashMap<String, Object>) data.getSerializableExtra("HashMap");
                if (hashmap1 != null) {
                    hashmap.clear();
                    client_section_ids = "";
                    for (String key : hashmap1.keySet()) {
                        client_section_ids = client_section_ids + key + ",";
                    }
                    tv_doctor.setText("已选择" + hashmap1.size() + "位医生");
                    hashmap.putAll(hashmap1);
                }
                break;
            case 1038:
                bf_date.setText(data.getStringExtra("dateValue"));
                break;
            // The free-text answer is stored on the field's map as well as the label, since
            // submission reads option from fieldLists.
            case 620:
                tempText.setText(data.getStringExtra("content"));
                tempItem.put("option", data.getStringExtra("content"));
                break;
            // FiledActivity returns the whole edited field. Merging it replaces tempItem's
            // optionList, whose selected options are then joined for display as in addView.
            case 621:
                HashMap<String, Object> hashmap2 = (HashMap<String, Object>) data.getSerializableExtra("item");
                tempItem.putAll(hashmap2);
                ArrayList<HashMap<String, Object>> optionList2 = (ArrayList<HashMap<String, Object>>) hashmap2.get("optionList");
                String option2 = "";
                for (int j = 0; j < optionList2.size(); j++) {
                    HashMap<String, Object> item0 = optionList2.get(j);
                    if ("1".equals(item0.get("is_select") + ""))
                        option2 = option2 + item0.get("option") + ",";
                }
                if (option2.endsWith(",")) {
                    option2 = option2.substring(0, option2.length() - 1);
                }
                tempText.setText(option2);
                break;
            default:
                break;
        }
    }

    /**
     * Routes every registered view click. Picker clicks start child activities whose results are
     * handled by request code in onActivityResult; btn_ok validates and submits.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {

            // Seeds the picker from the current end text, which must be "H:mm" as written by
            // onTimeSet. type1 = 2 tells onTimeSet which field the chosen time belongs to.
            case R.id.ll_end_time:
                type1 = 2;
                String[] end_time_ = end_time.getText().toString().split(":");
                mHour = Integer.parseInt(end_time_[0]);
                mMinutes = Integer.parseInt(end_time_[1]);
                showTimePicker();
                break;

            case R.id.ll_start_time:
                type1 = 1;
                String[] start_time_ = start_time.getText().toString().split(":");
                mHour = Integer.parseInt(start_time_[0]);
                mMinutes = Integer.parseInt(start_time_[1]);
                showTimePicker();
                break;
            // Request 12 with editor type 1 edits the plan matter text.
            case R.id.hd_gtsj:
                Intent gtsj = new Intent(this, InputGtsyActivity.class);
                gtsj.putExtra("type", 1);
                gtsj.putExtra("content", hd_gtsx.getText());
                startActivityForResult(gtsj, 12);
                overridePendingTransition(R.anim.activity_open, 0);
                break;
            // Client selection is blocked in edit mode. Audit types 5 and 6 pick through
            // TaskCheckRoleListActivity and other types through the shared client selector; both
            // return on request 11.
            case R.id.hd_name:

                if (bj_task)
                    return;
                if ("6".equals(mType) || "5".equals(mType)) {
                    Intent intent = new Intent();
                    intent.setClass(mActivity, TaskCheckRoleListActivity.class);
                    intent.putExtra("type", mType);
                    mActivity.startActivityForResult(intent, 11);
                } else
                    StartActivityManager.startSelectClientForTaskActivity(mActivity, mClass, mType, false, control, "0", 11, false);
                break;

            // Before a client is chosen this acts as the client picker; afterwards it opens the
            // map at the client's lat and lng.
            case R.id.hd_address:
                if (TextUtils.isEmpty(hd_address.getText())) {
                    StartActivityManager.startSelectClientForTaskActivity(mActivity, mClass, mType, false, control, "0", 11, false);
                } else {
                    // 在地图显示目的地
                    Intent intent = new Intent(this, LocationMapActivity.class);
                    intent.putExtra("lat", lat);
                    intent.putExtra("lng", lng);
                    intent.putExtra("type", mClass + "");
                    intent.putExtra("address", hd_address.getText() + "");
                    intent.putExtra("location", hd_address.getText() + "");
                    startActivity(intent);

                }
                break;
            // With ScreenUtils.isOpen("12") on class 1, the date range runs from today to the last
            // day of the current month. Otherwise it runs from startCalendar to endCalendar. Both
            // return on request 1038.
            case R.id.bf_date:
                if (ScreenUtils.isOpen("12") && mClass == 1) {
                    SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
                    String format2 = format.format(Calendar.getInstance().getTime());
                    Calendar instance = Calendar.getInstance();
                    instance.set(Calendar.DAY_OF_MONTH, instance.getActualMaximum(Calendar.DAY_OF_MONTH));
                    String format3 = format.format(instance.getTime());
                    StartActivityManager.startCalendarShowActivity(mActivity, format2, format3, bf_date.getText() + "", true, 1038, 0);
                } else {
                    String beginTime = (Tools.formatDateForHm("" + startCalendar.getTimeInMillis(), "yyyy-MM-dd"));
                    String endTime = (Tools.formatDateForHm("" + endCalendar.getTimeInMillis(), "yyyy-MM-dd"));
                    StartActivityManager.startCalendarShowActivity(mActivity, beginTime, endTime, bf_date.getText() + "", true, 1038, 0);
                }
                break;
            case R.id.hd_bz:
                Intent bz = new Intent(this, InputGtsyActivity.class);
                bz.putExtra("content", hd_bz.getText());
                bz.putExtra("type", 2);
                startActivityForResult(bz, 13);
                overridePendingTransition(R.anim.activity_open, 0);
                break;

            // Taps within 3000 ms are ignored. A client is required, a doctor when re_doctor is
            // visible, and a partner when isAssociation is set.
            case R.id.btn_ok:
                if (Utility.isFastDoubleClick(3000))
                    return;

                if (Tools.isNull(client_id)) {
                    if (mClass == 2)
                        ToastHelper.show(this, "请选择医院终端");
                    else
                        ToastHelper.show(this, "请选择零售终端");
                    return;
                }
                if (re_doctor.getVisibility() == View.VISIBLE) {
                    if (Tools.isNull(tv_doctor.getText().toString())) {
                        ToastHelper.show(this, "请选择医生");
                        return;
                    }
                }
                if (isAssociation && Tools.isNull(synergy_role_id)) {
                    ToastHelper.show(mContext, "请先选择协访人");
                    return;
                }
                // End must be later than start by hour, then minute; for example, 9:30 to 9:30 is
                // refused and 9:30 to 10:00 passes. Any parse exception is swallowed, leaving the
                // parsed-date checks in EditVisit and createVisit.
                try {
                    String[] start_h_m = (start_time.getText() + "").split(":");
                    String[] end_h_m = (end_time.getText() + "").split(":");
                    Calendar instance = Calendar.getInstance();
                    int c_hour = Integer.parseInt(start_h_m[0]);
                    int c_mu = Integer.parseInt(start_h_m[1]);
                    int mHour = Integer.parseInt(end_h_m[0]);
                    int mMinutes = Integer.parseInt(end_h_m[1]);
                    if (c_hour > mHour) {
                        ToastHelper.show(this, "计划结束时间必须晚于开始时间");
                        return;
                    } else if (c_hour == mHour) {
                        if (c_mu >= mMinutes) {
                            ToastHelper.show(this, "计划结束时间必须晚于开始时间");
                            return;
                        }
                    }
                } catch (Exception e) {
                }
                // Custom inputs carry their data in tags: key3 "1" marks them required, key1 holds
                // the value, key4 holds the label, and the plain tag is the parameter name. parmas
                // is a field, so keys from an earlier tap remain in it.
                for (String key : parmasText.keySet()) {
                    TextView textView = parmasText.get(key);
                    if ("1".equals(textView.getTag(R.string.key3) + "") && Tools.isNull(textView.getTag(R.string.key1) + "")) {
                        ToastHelper.show(mContext, "请选择" + textView.getTag(R.string.key4));
                        return;
                    }
                    parmas.put(textView.getTag() + "", textView.getTag(R.string.key1) + "");
                }
                // Each field becomes a JSON object with task_extend_id (empty when absent) and
                // task_field_id. Choice styles add the selected options as task_option_json and
                // their comma-joined text as option; style "3" sends its text with an empty array.
                // A required field with nothing chosen or written stops the submit.
                if (fieldLists != null) {
                    JSONArray ja = new JSONArray();
                    for (int i = 0; i < fieldLists.size(); i++) {
                        JSONObject json = new JSONObject();
                        HashMap<String, Object> hashMap = fieldLists.get(i);
                        try {
                            if (hashMap.containsKey("task_extend_id"))
                                json.put("task_extend_id", hashMap.get("task_extend_id") + "");
                            else
                                json.put("task_extend_id", "");
                            json.put("task_field_id", hashMap.get("task_field_id") + "");
                            if (!"3".equals(hashMap.get("style") + "")) {
                                ArrayList<HashMap<String, Object>> optionList = (ArrayList<HashMap<String, Object>>) hashMap.get("optionList");
                                JSONArray option_ja = new JSONArray();
                                String option1 = "";
                                int num = 0;
                                for (int j = 0; j < optionList.size(); j++) {
                                    JSONObject json2 = new JSONObject();
                                    HashMap<String, Object> item = optionList.get(j);
                                    if ("1".equals(item.get("is_select") + "")) {
                                        option1 = option1 + item.get("option") + ",";
                                        json2.put("task_field_option_id", item.get("task_field_option_id") + "");
                                        json2.put("option", item.get("option") + "");
                                        option_ja.put(json2);
                                        num++;
                                    }
                                }
                                if ("1".equals(hashMap.get("property") + "") && num == 0) {
                                    ToastHelper.show(mContext, "请填写" + hashMap.get("title"));
                                    return;
                                }
                                if (option1.endsWith(",")) {
                                    option1 = option1.substring(0, option1.length() - 1);
                                }
                                json.put("option", option1);
                                json.put("task_option_json", option_ja);
                            } else {
                                if ("1".equals(hashMap.get("property") + "") && Tools.isNull(hashMap.get("option") + "")) {
                                    ToastHelper.show(mContext, "请填写" + hashMap.get("title"));
                                    return;
                                }
                                json.put("task_option_json", new JSONArray());
                                json.put("option", hashMap.get("option") + "");
                            }
                            ja.put(json);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    parmas.put("json|task_extend", ja.toString());
                }
                // rowData decides between updating the existing task and adding a new one.
                if (rowData != null) {
                    EditVisit();
                } else
                    createVisit();
                break;
            // Phone rows dial the number shown in the tapped TextView.
            case R.id.tv_yyzj:
            case R.id.gz_mobile:
            case R.id.dz_mobile:
            case R.id.yd_tel:
                Utils.CallTel(this, ((TextView) v).getText() + "");
                break;
            // Section selection is blocked in edit mode and needs a client. In edit mode the saved
            // ids preselect the picker; for example, "3,7" puts keys "3" and "7" with empty values
            // into selected_map.
            case R.id.hos_ks:
                if (bj_task)
                    return;
                if (Tools.isNull(client_id)) {
                    ToastHelper.show(this, "请选择医院终端");
                    return;
                }
                Intent intent = new Intent(this, DictAndDoctorActivity.class);
                if (rowData != null && !TextUtils.isEmpty(client_section_ids))
                    for (int s = 0; s < client_section_ids.split(",").length; s++) {
                        selected_map.put(client_section_ids.split(",")[s], "");
                    }
                intent.putExtra("client_id", client_id);
                intent.putExtra("selected_map", selected_map);
                startActivityForResult(intent, 23);
                break;
            case R.id.re_doctor:
                if (Tools.isNull(client_id)) {
                    ToastHelper.show(this, "请选择医院终端");
                    return;
                }
                Intent intent_doctor = new Intent(this, DictActivity.class);
                intent_doctor.putExtra("client_id", client_id);
                intent_doctor.putExtra("hashmap", hashmap);
                startActivityForResult(intent_doctor, 520);
                break;
            // Opens the partner picker only once a client is set, flagging audit type 6 through
            // isCheckRole. The result comes back on request 123.
            case R.id.ll_type:
                if (!"".equals(client_id)) {
                    Intent intent_0 = new Intent(mContext, AssociationVisitToInviter.class);
                    intent_0.putExtra("client_id", client_id);
                    intent_0.putExtra("synergy_role_id", synergy_role_id);
                    intent_0.putExtra("isCheckRole", "6".equals(mType));
                    startActivityForResult(intent_0, 123);
                } else ToastHelper.show(mContext, "请先选择终端");
                break;
        }
    }

    private int mHour;
    private int mMinutes;
    TimePickerDialog timrPicker;

    /**
     * Opens at mHour:mMinutes in 12- or 24-hour style per the device setting.
     */
    private void showTimePicker() {
        timrPicker = new TimePickerDialog(this, this, mHour, mMinutes, DateFormat.is24HourFormat(this));
        timrPicker.show();
    }

    /**
     * 1 while the start time is being picked, 2 for the end time.
     */
    private int type1 = 1;

    /**
     * For a visit date after today, a start time is accepted as is and an end time only needs to
     * be later than the start. Today or an earlier date also requires a time later than the
     * current hour and minute; for example, at 14:20 choosing 14:20 is refused and 14:21 is
     * accepted. Minutes are zero-padded, hours are not, e.g. "9:05".
     */
    @Override
    public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
        Calendar c1 = Calendar.getInstance();
        if (type1 == 1) {
            int hour = c1.get(Calendar.HOUR_OF_DAY);
            int minute2 = c1.get(Calendar.MINUTE);
            // 判断选择日期是否大于当前日期。
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
            Date date1 = null;
            Date date2 = null;
            try {
                date1 = new Date();
                date2 = format.parse(bf_date.getText() + " 00:00");
            } catch (ParseException e) {
                e.printStackTrace();
            }
            // bf_date at midnight being after now means the visit day is tomorrow or later.
            if (date2 != null && date2.after(date1)) {

            } else if (hour > hourOfDay) {
                ToastHelper.show(this, "计划开始时间必须晚于当前时间");
                return;
            } else if (hour == hourOfDay) {
                if (minute2 >= minute) {
                    ToastHelper.show(this, "计划开始时间必须晚于当前时间");
                    return;
                }
            }
            start_time.setText(hourOfDay + ":" + (minute < 10 ? ("0" + minute) : minute));
        } else if (type1 == 2) {

            // 在每次点击结束时间时判断当前日期中时间是否小于结束时间
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
            Date nowDate = null;
            Date date2 = null;
            try {
                nowDate = new Date();
                date2 = format.parse(bf_date.getText() + " 00:00");
            } catch (ParseException e) {
                e.printStackTrace();
            }
            if (date2 != null && date2.after(nowDate)) {
                // 选择的是未来日期，只需判断计划结束时间必须晚于计划开始时间
                String[] start_h_m = (start_time.getText() + "").split(":");
                int c_hour = Integer.parseInt(start_h_m[0]);
                int c_mu = Integer.parseInt(start_h_m[1]);
                if (c_hour > hourOfDay) {
                    ToastHelper.show(this, "计划结束时间必须晚于计划开始时间3");
                    return;
                } else if (c_hour == hourOfDay) {
                    if (c_mu >= minute) {
                        ToastHelper.show(this, "计划结束时间必须晚于计划开始时间33");
                        return;
                    }
                }
            } else {

                int hour = c1.get(Calendar.HOUR_OF_DAY);
                int minute2 = c1.get(Calendar.MINUTE);
                if (hour > hourOfDay) {
                    ToastHelper.show(this, "计划结束时间必须晚于当前时间");
                    return;
                } else if (hour == hourOfDay) {
                    if (minute2 >= minute) {
                        ToastHelper.show(this, "计划结束时间必须晚于当前时间");
                        return;
                    }
                }
                String[] start_h_m = (start_time.getText() + "").split(":");
                int c_hour = Integer.parseInt(start_h_m[0]);
                int c_mu = Integer.parseInt(start_h_m[1]);
                if (c_hour > hourOfDay) {
                    ToastHelper.show(this, "计划结束时间必须晚于计划开始时间");
                    return;
                } else if (c_hour == hourOfDay) {
                    if (c_mu >= minute) {
                        ToastHelper.show(this, "计划结束时间必须晚于计划开始时间");
                        return;
                    }
                }
            }
            end_time.setText(hourOfDay + ":" + (minute < 10 ? ("0" + minute) : minute));

        }
        // Reached only for an accepted time, since every refusal returns earlier. The next picker
        // then opens at this time.
        this.mHour = hourOfDay;
        this.mMinutes = minute;
    }

    // 共审
    private String synergy_role_id = "", synergy_realname_descr = "";
    private String syRealName = "";
    /**
     * Request parameters shared by btn_ok and the two send methods. parmasText maps parameter keys
     * to the custom input views.
     */
    HashMap<String, String> parmas = new HashMap<String, String>();
    HashMap<String, TextView> parmasText = new HashMap<String, TextView>();

    /**
     * Parses date plus start and end in GMT+8 and requires start later than now and end later than
     * start. It then fills parmas and posts TASK_EDIT. A success dialog with no cancel option ends
     * the activity with RESULT_OK.
     */
    public void EditVisit() {
        showDialog(false, "", true);
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        SimpleDateFormat format1 = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        SimpleDateFormat format2 = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        format.setTimeZone(TimeZone.getTimeZone("GMT+8"));
        format1.setTimeZone(TimeZone.getTimeZone("GMT+8"));
        format2.setTimeZone(TimeZone.getTimeZone("GMT+8"));// 设置北京时间
        Date date2 = null;
        Date date3 = null;
        try {
            date2 = format1.parse(bf_date.getText() + " " + start_time.getText());
            date3 = format2.parse(bf_date.getText() + " " + end_time.getText());
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // 判断选择日期是否大于当前日期。
        if (date2.getTime() <= new Date().getTime()) {
            ToastHelper.show(mActivity, "计划开始时间必须晚于当前时间");
            endDialog(false);
            return;
        }
        if (date2.getTime() >= date3.getTime()) {
            ToastHelper.show(mActivity, "计划结束时间必须晚于计划开始时间");
            endDialog(false);
            return;
        }

        parmas.put("client_id", client_id);
        parmas.put("task_id", task_id);
        parmas.put("priority", rb_zy.isChecked() ? "2" : "1");
        parmas.put("is_quickly", is_quickly);
        parmas.put("plan_matter", hd_gtsx.getText() + "");
        parmas.put("plan_date", bf_date.getText() + "");
        parmas.put("plan_in_date", bf_date.getText() + " " + start_time.getText());
        parmas.put("plan_out_date", bf_date.getText() + " " + end_time.getText());
        parmas.put("is_for_doctor", is_for_doctor);// 是否是分医生

        parmas.put("dot|plan_data_id", client_section_ids);

        // With taskCheckOneAssign, every type except 5 sends target_role_id as synergy_role_id and
        // synergy_role_id as target_role_id.
        if (CtHelpApplication.getInstance().getAccountAssignment("taskCheckOneAssign")) {
            if ("5".equals(mType)) {
                parmas.put("synergy_role_id", synergy_role_id);
                parmas.put("target_role_id", target_role_id + "");
            } else {
                parmas.put("synergy_role_id", target_role_id);
                parmas.put("target_role_id", synergy_role_id);
            }
        } else {
            parmas.put("synergy_role_id", synergy_role_id);
            parmas.put("target_role_id", target_role_id + ""); // 被拜访人的
        }
        parmas.put("remark", hd_bz.getText() + "");
        // Edit only: rb_yn keeps types 1 and 2, while otherwise type 1 becomes 3 and type 2
        // becomes 4.
        if ("1".equals(mType)) {
            if (rb_yn.isChecked()) {
                mType = "1";
            } else {
                mType = "3";
            }
        } else if ("2".equals(mType)) {
            if (rb_yn.isChecked()) {
                mType = "2";
            } else {
                mType = "4";
            }
        }
        // With "screen" on, rb_gs picks within each pair; for example, "3" with rb_gs checked
        // becomes "4", and "6" unchecked becomes "5". Other codes pass unchanged.
        if (CtHelpApplication.getInstance().getAccountAssignment("screen")) {
            if ("1".equals(mType) || "2".equals(mType)) {
                if (rb_gs.isChecked()) {
                    mType = "2";
                } else {
                    mType = "1";
                }
            } else if ("3".equals(mType) || "4".equals(mType)) {
                if (rb_gs.isChecked()) {
                    mType = "4";
                } else {
                    mType = "3";
                }
            } else if ("5".equals(mType) || "6".equals(mType)) {
                if (rb_gs.isChecked()) {
                    mType = "6";
                } else {
                    mType = "5";
                }

            }
        }

        parmas.put("type", mType);
        FastHttp.ajax(P2PSURL.TASK_EDIT, parmas, new AjaxCallBack() {

            @RequiresApi(api = 17)
            @Override
            public void callBack(ResponseEntity r) {
                endDialog(false);
                if (r.getStatus() != 0) {
                    NetErrorEndDialog(true);
                } else {
                    final HashMap<String, Object> result = JsonUtil.parseJsonFinal(r.getContentAsString(), mContext);
                    if ("0".equals(result.get("status") + "")) {
                        SignAbandonQdUtil.getInstance().getOffLine(mContext);
                        AlertDialog.Builder builder = new AlertDialog.Builder(CreateVisitActivity.this);
                        builder.setCancelable(false);
                        // With rb_gs checked the message names the partner (syRealName for type 6,
                        // otherwise the executor). Otherwise each later matching setMessage
                        // replaces the generic one, so the type-specific text wins.
                        if (rb_gs.isChecked()) {
                            builder.setMessage("编辑协访任务成功!\n" + "您和"
                                    + ("6".equals(mType)
                                    ? syRealName
                                    : hd_db.getText())
                                    + "将在" + bf_date.getText() + "\n" + "协访" + hd_name.getText());
                        } else {
                            if (!CtHelpApplication.getInstance().getAccountAssignment("screen"))
                                builder.setMessage("编辑任务成功!");
                            else
                                builder.setMessage("编辑协访任务成功!");
                            if ("1".equals(mType))
                                builder.setMessage("编辑拜访任务成功!");
                            if ("2".equals(mType))
                                builder.setMessage("编辑协访任务成功!");
                            if ("3".equals(mType))
                                builder.setMessage("编辑院外拜访任务成功!");
                            if ("4".equals(mType))
                                builder.setMessage("编辑院外协访任务成功!");
                            if ("5".equals(mType))
                                builder.setMessage("编辑稽核任务成功!");
                            if ("6".equals(mType))
                                builder.setMessage("编辑稽核协访任务成功!");
                        }

                        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                Intent intent = new Intent();
                                setResult(RESULT_OK, intent);
                                finish();
                            }
                        });
                        // The dialog is only shown while the activity is neither finishing nor
                        // destroyed; isDestroyed needs API 17, as the annotation says.
                        if (!CreateVisitActivity.this.isFinishing() && !CreateVisitActivity.this.isDestroyed()) {
                            builder.create().setCancelable(false);
                            builder.show().setCanceledOnTouchOutside(false);
                        }
                    } else {
                        if (!("暂无数据".equals(result.get("msg") + "")))
                            ToastHelper.show(CreateVisitActivity.this, result.get("msg") + "");
                    }
                }
            }

            @Override
            public boolean stop(int what) {
                baseHandler.sendEmptyMessage(what);
                return false;
            }
        });
    }

    /**
     * Same time checks and request shape as EditVisit, but it posts TASK_ADD. The rb_yn choice is
     * not applied here, so the type changes only through the "screen" rb_gs pairing.
     */
    public void createVisit() {
        showDialog(false, "", true);
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        SimpleDateFormat format1 = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        SimpleDateFormat format2 = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        format.setTimeZone(TimeZone.getTimeZone("GMT+8"));
        format1.setTimeZone(TimeZone.getTimeZone("GMT+8"));
        format2.setTimeZone(TimeZone.getTimeZone("GMT+8"));// 设置北京时间
        Date date1 = null;
        Date date2 = null;
        Date date3 = null;
        try {
            date2 = format1.parse(bf_date.getText() + " " + start_time.getText());
            date1 = format.parse(bf_date.getText() + " 00:00");
            date3 = format2.parse(bf_date.getText() + " " + end_time.getText());
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // 判断选择日期是否大于当前日期。
        if (date2.getTime() <= new Date().getTime()) {
            ToastHelper.show(mActivity, "计划开始时间必须晚于当前时间");
            endDialog(false);
            return;
        }
        if (date2.getTime() >= date3.getTime()) {
            ToastHelper.show(mActivity, "计划结束时间必须晚于计划开始时间");
            endDialog(false);
            return;
        }

        parmas.put("client_id", client_id);
        if (CtHelpApplication.getInstance().getAccountAssignment("taskCheckOneAssign")) {
            if ("5".equals(mType)) {
                parmas.put("synergy_role_id", synergy_role_id);
                parmas.put("target_role_id", target_role_id + "");
            } else {
                parmas.put("synergy_role_id", target_role_id);
                parmas.put("target_role_id", synergy_role_id);
            }
        } else {
            parmas.put("synergy_role_id", synergy_role_id);
            parmas.put("target_role_id", target_role_id + ""); // 被拜访人的
            // With "screen" on, types 1 and 3 target the user's own role. Types 2 and 4 with rb_gs
            // checked send the user's own role as synergy_role_id.
            if (CtHelpApplication.getInstance().getAccountAssignment("screen")) {
                if ("1".equals(mType) || "3".equals(mType)) {
                    parmas.put("target_role_id", CtHelpApplication.getInstance().getUserInfo().getRole_id() + "");
                }
                if ("2".equals(mType) || "4".equals(mType)) {
                    if (rb_gs.isChecked()) {
                        parmas.put("synergy_role_id", CtHelpApplication.getInstance().getUserInfo().getRole_id() + "");
                    }
                }
            }
        }
        String priority = rb_zy.isChecked() ? "2" : "1";
        parmas.put("priority", priority);

        parmas.put("plan_matter", hd_gtsx.getText() + "");
        parmas.put("plan_date", bf_date.getText() + "");
        parmas.put("is_quickly", is_quickly);
        parmas.put("plan_in_date", bf_date.getText() + " " + start_time.getText());
        parmas.put("plan_out_date", bf_date.getText() + " " + end_time.getText());
        parmas.put("is_for_doctor", is_for_doctor);// 是否是分医生
        // Cuts the trailing comma left by the doctor result; for example, "4,9," becomes "4,9".
        if (client_section_ids.endsWith(",")) {
            client_section_ids = client_section_ids.substring(0, client_section_ids.length() - 1);
        }
        parmas.put("dot|plan_data_id", client_section_ids);
        parmas.put("remark", hd_bz.getText() + "");

        if (CtHelpApplication.getInstance().getAccountAssignment("screen")) {
            if ("1".equals(mType) || "2".equals(mType)) {
                if (rb_gs.isChecked()) {
                    mType = "2";
                } else {
                    mType = "1";
                }
            } else if ("3".equals(mType) || "4".equals(mType)) {
                if (rb_gs.isChecked()) {
                    mType = "4";
                } else {
                    mType = "3";
                }
            } else if ("5".equals(mType) || "6".equals(mType)) {
                if (rb_gs.isChecked()) {
                    mType = "6";
                } else {
                    mType = "5";
                }

            }
        }
        parmas.put("type", mType);
        FastHttp.ajax(P2PSURL.TASK_ADD, parmas, new AjaxCallBack() {

            @Override
            public void callBack(ResponseEntity r) {
                endDialog(false);
                if (r.getStatus() != 0) {
                    NetErrorEndDialog(true);
                } else {
                    final HashMap<String, Object> result = JsonUtil.parseJsonFinal(r.getContentAsString(), mContext);
                    if ("0".equals(result.get("status") + "")) {
                        SignAbandonQdUtil.getInstance().getOffLine(mContext);
                        AlertDialog.Builder builder = new AlertDialog.Builder(CreateVisitActivity.this);
                        if (rb_gs.isChecked()) {
                            builder.setMessage("创建协访任务成功!\n" + "您和"
                                    + ("6".equals(mType)
                                    ? syRealName
                                    : hd_db.getText())
                                    + "将在" + bf_date.getText() + "\n" + "协访" + hd_name.getText());
                        } else {
                            if ("1".equals(mType))
                                builder.setMessage("创建拜访任务成功!");
                            else if ("2".equals(mType))
                                builder.setMessage("创建协访任务成功!");
                            else if ("3".equals(mType))
                                builder.setMessage("创建院外拜访任务成功!");
                            else if ("4".equals(mType))
                                builder.setMessage("创建院外协访任务成功!");
                            else if ("5".equals(mType))
                                builder.setMessage("创建稽核任务成功!");
                            else if ("6".equals(mType))
                                builder.setMessage("创建稽核协访任务成功!");
                        }
                        builder.setCancelable(false);
                        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                Intent intent = new Intent();
                                setResult(RESULT_OK, intent);
                                finish();
                            }
                        });
                        builder.show().setCanceledOnTouchOutside(false);
                    } else {
                        if (!("暂无数据".equals(result.get("msg") + "")))
                            ToastHelper.show(CreateVisitActivity.this, result.get("msg") + "");
                    }
                }
            }

            @Override
            public boolean stop(int what) {
                baseHandler.sendEmptyMessage(what);
                return false;
            }
        });
    }

    /**
     * Section ids chosen in DictAndDoctorActivity, sent back to it to preselect. It is cleared
     * whenever a new client is picked.
     */
    private HashMap<String, String> selected_map = new HashMap<String, String>();
    private int pop_top_postion = 0;
    private ImageView img_fx;
    /**
     * Step counter of the line animation, reset to 0 when the animation ends.
     */
    private int count = 0;
    private View line;
    /**
     * Message 1 sets line's height to 10 + 2 × count dp and then increments count, so the heights
     * run 10, 12, … 28. On the tenth step it restores 10dp, resets count and opens
     * HistortyListActivity with class and client_id. Each step reposts itself after 50 ms, so one
     * run lasts about half a second.
     */
    private Handler handler = new Handler() {
        ;

        public void handleMessage(Message msg) {
            if (msg.what == 1) {

                float e1 = 2;
                LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(line.getMeasuredWidth(), Utility.dp2px(mContext, 10 + count * e1));
                count++;
                line.setLayoutParams(linearParams);
                if (count == 10) {// 倍率
                    LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(line.getMeasuredWidth(), Utility.dp2px(mContext, 10));
                    count = 0;
                    line.setLayoutParams(llp);
                    Intent intent = new Intent(mContext, HistortyListActivity.class);
                    intent.putExtra("type", mClass);
                    intent.putExtra("client_id", client_id);
                    startActivity(intent);
                    overridePendingTransition(R.anim.activity_open_in, 0);
                    return;
                }

                handler.sendEmptyMessageDelayed(1, 50);
            }
        }
    };

}
