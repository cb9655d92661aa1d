/*
 * Screen for adding or editing a doctor. onCreate fills the form from an optional "doctorMap"
 * intent extra and from the app-wide doctor duty dropdown. onClick sends field taps to pickers,
 * and onActivityResult writes each picker's result back according to its request code. The OK
 * button copies the form into doctorMap, validates it and calls saveDoctor, which posts the map
 * and returns it with RESULT_OK once the server accepts it. doctorMap, duty, isHushi, selectLevel
 * and departmentId are shared by these methods, and onCreate guarantees doctorMap is non-null
 * before any click or result handler runs.
 */
package com.sellevik.commercialtravellerhelp.actioncenter;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.TextView;

import com.common.internet.AjaxCallBack;
import com.common.internet.FastHttp;
import com.common.internet.ResponseEntity;
import com.sellevik.commercialtravellerhelp.BaseActivity;
import com.sellevik.commercialtravellerhelp.CtHelpApplication;
import com.sellevik.commercialtravellerhelp.R;
import com.sellevik.commercialtravellerhelp.activity.hospital.DictSelectActivity;
import com.sellevik.commercialtravellerhelp.activity.pharmacy.GoodsSelectedActivity;
import com.sellevik.commercialtravellerhelp.activity.visit.InputGtsyActivity;
import com.sellevik.commercialtravellerhelp.calendar.PopupCalendar;
import com.sellevik.commercialtravellerhelp.utils.JsonUtil;
import com.sellevik.commercialtravellerhelp.utils.P2PSURL;
import com.sellevik.commercialtravellerhelp.utils.StartActivityManager;
import com.sellevik.commercialtravellerhelp.utils.Tools;
import com.sellevik.commercialtravellerhelp.view.KCalendar;
import com.sellevik.commercialtravellerhelp.view.ToastHelper;
import com.sellevik.commercialtravellerhelp.wheelview.WheelMain;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 创建或者编辑医生
 *
 */
public class CreateActionDoctorActivity extends BaseActivity implements View.OnClickListener, PopupCalendar.OnCalendarMonthChangeListener, PopupCalendar.setGetCalendarDate {

    private TextView doctor_level;
    private TextView doctor_name, doctor_zw, doctor_birthday, doctor_bz, tvDepartmentName;
    private TextView tvHospitalName, tvHospitalExplan;
    private RadioButton rd_man, rd_nv;
    private TextView doctor_phone;
    private TextView doctor_tel;
    /**
     * Replaced in onCreate by the incoming extra, or by a new empty map when there is none; it
     * collects the form values whose keys saveDoctor later reads.
     */
    private HashMap<String, Object> doctorMap = new HashMap<String, Object>();
    /**
     * Positions chosen in the position picker (request 21); passed back into that picker each time
     * it is reopened.
     */
    private ArrayList<Integer> selectList = new ArrayList<Integer>();
    /**
     * Both stay empty when adding a doctor; edit mode fills them from doctorMap, and departmentId
     * is replaced by the department picker's result (request 11).
     */
    private String doctorId = "", departmentId = "";
    private PopupCalendar popupCalendar;
    ArrayList<HashMap<String, Object>> good_data;
    PopupWindow popupWinddow;
    WheelMain main;
    private TextView tv_duty;
    /**
     * Duty labels in the same order as the dropdown list, so an index in the dialog is also an
     * index into the dropdown; checkedDutyItem is the index preselected in the dialog.
     */
    private String[] dutyList;
    private int checkedDutyItem = 0;
    /**
     * Sent to the level picker as the current choice and replaced by its "level" result, which
     * is also copied into doctorMap; saveDoctor reads "level" from doctorMap.
     */
    private String selectLevel = "1";//默认为1
    private HashMap<String, String> goodsmap = new HashMap<>();
    /**
     * Holds the dropdown "key" of the chosen duty, not its label; keys "6" and "7" mark a nurse
     * duty.
     */
    private String duty = "";//医生类型

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_action_create_doctor);
        this.setTitle("添加医生");
        doctor_name = (TextView) findViewById(R.id.doctor_name);
        doctor_zw = (TextView) findViewById(R.id.doctor_zw);
        tv_duty = (TextView) findViewById(R.id.tv_duty);
        rd_man = (RadioButton) findViewById(R.id.rb_man);
        rd_nv = (RadioButton) findViewById(R.id.rb_nv);
        doctor_phone = (TextView) findViewById(R.id.doctor_phone);
        doctor_tel = (TextView) findViewById(R.id.doctor_tel);
        doctor_birthday = (TextView) findViewById(R.id.doctor_birthday);
        doctor_level = (TextView) findViewById(R.id.doctor_level);
        doctor_bz = (TextView) findViewById(R.id.doctor_bz);
        tvHospitalName = (TextView) findViewById(R.id.tv_hospital_name);
        tvHospitalExplan = (TextView) findViewById(R.id.tv_hospital_explan);

        tvDepartmentName = (TextView) findViewById(R.id.tv_doctor_department);
        // Null when the caller sends no map, which puts the screen in add mode.
        doctorMap = (HashMap<String, Object>) getIntent().getSerializableExtra("doctorMap");
        // Each loop pass copies one "val" label; in edit mode it also compares the doctor's duty
        // with each "key". For example, if entry 2 has key "6" and the doctor's duty is "6",
        // tv_duty shows entry 2's label, checkedDutyItem becomes 2 and isHushi becomes true.
        dutyList = new String[CtHelpApplication.getInstance().getDoctorDutyDropdown().size()];
        for (int i = 0; i < CtHelpApplication.getInstance().getDoctorDutyDropdown().size(); i++) {
            dutyList[i] = ((HashMap) CtHelpApplication.getInstance().getDoctorDutyDropdown().get(i)).get("val") + "";
            if (doctorMap != null && doctorMap.keySet().size() != 0) {
                if (Tools.getValue1(doctorMap.get("duty") + "").equals(((HashMap) CtHelpApplication.getInstance().getDoctorDutyDropdown().get(i)).get("key") + "")) {
                    tv_duty.setText(((HashMap) CtHelpApplication.getInstance().getDoctorDutyDropdown().get(i)).get("val") + "");
                    checkedDutyItem = i;
                    duty = ((HashMap) CtHelpApplication.getInstance().getDoctorDutyDropdown().get(i)).get("key") + "";
                    isHushi = "6".equals(duty) || "7".equals(duty);
                }
            }
        }


        // Edit mode only: an empty or missing map leaves the form blank under the "add" title.
        if (doctorMap != null && doctorMap.keySet().size() != 0) {
            this.setTitle("编辑医生");
            doctor_birthday.setText(Tools.getValue1(doctorMap.get("birthday") + ""));
            doctor_bz.setText(doctorMap.get("remark") + "");
            doctor_name.setText(doctorMap.get("realname") + "");
            doctor_phone.setText(doctorMap.get("mobile") + "");
            doctor_tel.setText(doctorMap.get("extension") + "");
            doctor_zw.setText(doctorMap.get("job") + "");
            tvHospitalName.setText(doctorMap.get("hospital_name") + "");
            tvHospitalExplan.setText(doctorMap.get("hospital_explain") + "");
            tvDepartmentName.setText(doctorMap.get("department_name") + "");
            departmentId = doctorMap.get("department_id") + "";
            doctorId = doctorMap.get("doctor_id") + "";
            // Only "1" checks the male button; any other value, including a missing one, checks
            // the female button.
            if ("1".equals(doctorMap.get("gender") + "")) {
                rd_man.setChecked(true);
            } else {
                rd_nv.setChecked(true);
            }
        }
        // Later puts in onActivityResult and onClick need a map even in add mode.
        if (doctorMap == null) {
            doctorMap = new HashMap<String, Object>();
        }
        tv_duty.setOnClickListener(this);
        doctor_zw.setOnClickListener(this);
        doctor_bz.setOnClickListener(this);
        doctor_level.setOnClickListener(this);
        doctor_birthday.setOnClickListener(this);
        findViewById(R.id.btn_ok).setOnClickListener(this);
        findViewById(R.id.button1).setOnClickListener(this);
        tvDepartmentName.setOnClickListener(this);
        // The calendar is a shared instance, and this activity registers as both its listeners
        // before showing it; it opens right away at the end of onCreate, and setCalendarDate
        // writes the picked date into the birthday field.
        popupCalendar = PopupCalendar.getInstance();
        popupCalendar.setOnCalendarMonthChangeListener(this);
        popupCalendar.setGetCalendarDate(this);
        popupCalendar.show(this, findViewById(R.id.ll_bg));
    }

    /**
     * True when the duty key is "6" or "7"; sent to the position picker and used to clear the
     * position when the duty crosses between nurse and non-nurse.
     */
    protected boolean isHushi = false;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker leaves the form unchanged; every branch below reads data, so it
        // relies on OK results carrying an Intent.
        if (resultCode != RESULT_OK) {
            return;
        }
        // These request codes must match the ones onClick uses: 21 position, 22 remark, 23 level,
        // 11 department.
        if (requestCode == 21) {
            selectList = data.getIntegerArrayListExtra("selectList");
            doctor_zw.setText("" + data.getStringExtra("job"));
        }
        if (requestCode == 22) {
            doctor_bz.setText(data.getStringExtra("content") + "");
        }
        if (requestCode == 23) {
            doctor_level.setText(data.getStringExtra("leveldesc") + "");
            selectLevel = data.getStringExtra("level") + "";
            doctorMap.put("level", selectLevel);
        }
        if (requestCode == 11) {
            // The department picker returns a map whose "department_id" and "name" are used here.
            HashMap<String, String> map = (HashMap<String, String>) data.getSerializableExtra("map");
            departmentId = map.get("department_id") + "";
            tvDepartmentName.setText(map.get("name") + "");
        }
    }

    /**
     * Builds the wheel date popup; tv_submit1 and tv_cancle1 are routed to onClick, and those
     * cases use popupWinddow and main, so they only work after this method has run.
     */
    public void showBirthDay() {
        View view = getLayoutInflater().inflate(R.layout.pop_doctor_birth, null);
        popupWinddow = new PopupWindow(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        view.findViewById(R.id.tv_submit1).setOnClickListener(this);
        view.findViewById(R.id.tv_cancle1).setOnClickListener(this);
        main = new WheelMain(popupWinddow, view);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The form is copied into doctorMap before validation, so the map holds the edited
            // text even when a check fails, but nothing is sent then. Checks run in order:
            // hospital name, name present and valid, position, phone if filled, then extension.
            // For example, an extension of "1234567" is 7 characters and is rejected by the length
            // check before the digit check.
            case R.id.btn_ok:
                doctorMap.put("birthday", doctor_birthday.getText() + "");
                doctorMap.put("remark", doctor_bz.getText() + "");
                doctorMap.put("realname", doctor_name.getText() + "");
                doctorMap.put("mobile", doctor_phone.getText() + "");
                doctorMap.put("extension", doctor_tel.getText() + "");
                doctorMap.put("job", doctor_zw.getText() + "");
                doctorMap.put("hospital_name", tvHospitalName.getText() + "");
                doctorMap.put("hospital_explain", tvHospitalExplan.getText() + "");
                doctorMap.put("department_id", departmentId);
                doctorMap.put("department_name", tvDepartmentName.getText() + "");
                doctorMap.put("doctor_id", doctorId);
                // saveDoctor sets "type" to "3" on its own, so this entry only matters to the
                // caller that receives doctorMap.
                doctorMap.put("type", "3");
                doctorMap.put("duty", duty);
                if (rd_man.isChecked()) {
                    doctorMap.put("gender", "1");
                } else {
                    doctorMap.put("gender", "2");
                }
                if (TextUtils.isEmpty(tvHospitalName.getText())) {
                    ToastHelper.show(this, "请填写医院名称");
                    return;
                }
                if (TextUtils.isEmpty(doctor_name.getText())) {
                    ToastHelper.show(this, "请填写" + "医生" + "姓名");
                    return;
                }
                if (!Tools.validateName(doctor_name.getText().toString().trim())) {
                    ToastHelper.show(this, "人员名称中只可包含汉字、英文与符号 . -");
                    return;
                }


                if (TextUtils.isEmpty(doctor_zw.getText() + "")) {
                    ToastHelper.show(this, "请选择" + "医生" + "职位");
                    return;
                }
                if (!Tools.isNull(doctor_phone.getText() + "") && !Tools.validatePhone(doctor_phone.getText() + "")) {
                    ToastHelper.show(this, "手机号格式不对");
                    return;
                }
                if (!TextUtils.isEmpty(doctor_tel.getText()) && doctor_tel.getText().toString().length() > 6) {
                    ToastHelper.show(this, "分机号长度不能大于6位");
                    return;
                }
                if (!TextUtils.isEmpty(doctor_tel.getText()) && !Tools.validatetel(doctor_tel.getText() + "")) {
                    ToastHelper.show(this, "分机号为数字");
                    return;
                }
                // The progress dialog opened here is closed by endDialog in saveDoctor's callback.
                showDialog(false, "");
                saveDoctor();
                break;
            case R.id.button1:
                finish();
                break;
            case R.id.doctor_bz:
                // Opens the text editor with type 8 and the current remark; its result comes back
                // as request 22.
                Intent in = new Intent(this, InputGtsyActivity.class);
                in.putExtra("type", 8);
                in.putExtra("content", doctor_bz.getText());
                startActivityForResult(in, 22);
                overridePendingTransition(R.anim.activity_open, 0);
                break;
            case R.id.doctor_birthday:
                popupCalendar.show(this, findViewById(R.id.ll_bg));
                break;
            case R.id.tv_submit1:
                popupWinddow.dismiss();
                doctor_birthday.setText(main.getDate());
                break;
            case R.id.tv_cancle1:
                popupWinddow.dismiss();
                break;
            case R.id.doctor_level:
                // Passes the current level so the picker knows the previous choice; the result
                // comes back as request 23.
                StartActivityManager.startSelectDoctorLevelActivity(this, selectLevel, 23);
                break;
            case R.id.doctor_product:
                Intent intent = new Intent(CreateActionDoctorActivity.this, GoodsSelectedActivity.class);
                intent.putExtra("map", goodsmap);
                intent.putExtra("control", "");
                startActivityForResult(intent, 12);
                break;
            case R.id.doctor_zw:
                // A duty must be chosen first, because the position picker is opened with isHushi,
                // which depends on the duty.
                if (Tools.isNull(tv_duty.getText() + "")) {
                    ToastHelper.show(mContext, "请先选择职务");
                    return;
                }
                StartActivityManager.startSelectKzrZwActivity(this, true, selectList, isHushi, 21);
                break;
            case R.id.tv_duty:
                AlertDialog.Builder listDialog = new AlertDialog.Builder(mActivity);
                listDialog.setTitle("请选择医生职位");
                // which indexes both dutyList and the dropdown list, so the label and the key stay
                // in step.
                listDialog.setSingleChoiceItems(dutyList, checkedDutyItem, new DialogInterface.OnClickListener() {
                                                   public void onClick(DialogInterface dialog, int which) {
                                                       checkedDutyItem = which;
                                                       duty = ((HashMap) CtHelpApplication.getInstance().getDoctorDutyDropdown().get(which)).get("key") + "";
                                                       tv_duty.setText(dutyList[which]);
                                                       // 切换护士与非护士职务时清空已选职位
                                                       if ("6".equals(duty) || "7".equals(duty)) {
                                                           // The position is cleared only when nurse status
                                                           // changes. Going from "6" to "7" keeps the position;
                                                           // going from "6" to a non-nurse key clears it.
                                                           if (!isHushi)
                                                               doctor_zw.setText("");
                                                       } else {
                                                           if (isHushi)
                                                               doctor_zw.setText("");
                                                       }
                                                       // isHushi is updated only after the check above,
                                                       // which needs its previous value.
                                                       if ("6".equals(duty) || "7".equals(duty)) {
                                                           isHushi = true;
                                                       } else {
                                                           isHushi = false;
                                                       }
                                                       dialog.dismiss();
                                                   }
                                               }
                );
                listDialog.show();
                break;
            case R.id.tv_doctor_department:
                // Department picker; the result is handled as request 11.
                startActivityForResult(new Intent(mActivity, DictSelectActivity.class), 11);
                break;
        }
    }

    /**
     * Required by the month-change listener interface; month changes need no action here.
     */
    @Override
    public void setOnCalendarMonthChange(KCalendar calendar, String date, String leastDate, String mostDate, String type) {
    }

    @Override
    public void setCalendarDate(String date) {
        doctor_birthday.setText(date);
    }


    /**
     * Builds the request from doctorMap rather than from the views, so it depends on the OK
     * handler having copied the form first. "level" only comes from the level picker or from the
     * incoming map. The same endpoint serves add and edit; when adding, doctor_id is empty.
     */
    public void saveDoctor() {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("doctor_id", Tools.getValue1(doctorMap.get("doctor_id") + ""));
        map.put("realname", Tools.getValue1(doctorMap.get("realname") + ""));
        map.put("duty", Tools.getValue1(doctorMap.get("duty") + ""));
        map.put("birthday", Tools.getValue1(doctorMap.get("birthday") + ""));
        map.put("gender", Tools.getValue1(doctorMap.get("gender") + ""));
        map.put("level", Tools.getValue1(doctorMap.get("level") + ""));
        map.put("job", Tools.getValue1(doctorMap.get("job") + ""));
        map.put("mobile", Tools.getValue1(doctorMap.get("mobile") + ""));
        map.put("extension", Tools.getValue1(doctorMap.get("extension") + ""));
        map.put("remark", Tools.getValue1(doctorMap.get("remark") + ""));
        map.put("hospital_name", Tools.getValue1(doctorMap.get("hospital_name") + ""));
        map.put("hospital_explain", Tools.getValue1(doctorMap.get("hospital_explain") + ""));
        map.put("department_id", Tools.getValue1(doctorMap.get("department_id") + ""));
        map.put("type", "3");
        FastHttp.ajax(P2PSURL.ACTION_DOCTOR_EDIT, map, new AjaxCallBack() {
            @Override
            public void callBack(ResponseEntity r) {
                // The dialog is closed whatever the outcome. Status 0 on the response is checked
                // first, then the JSON "status" must be "0". On success the returned doctor_id is
                // stored, so a caller that added a doctor gets its new id; otherwise the server's
                // "msg" is shown.
                endDialog(false);
                if (r.getStatus() == 0) {
                    HashMap<String, Object> result = JsonUtil.parseJsonFinal(r.getContentAsString(), mContext);

                    if ("0".equals(result.get("status") + "")) {
                        HashMap<String, Object> map = (HashMap<String, Object>) result.get("data");
                        doctorMap.put("doctor_id", map.get("doctor_id") + "");
                        Intent intent = new Intent();
                        intent.putExtra("doctorMap", doctorMap);
                        // Callers that check for RESULT_OK receive the saved doctorMap.
                        setResult(RESULT_OK, intent);
                        finish();
                    } else {
                        ToastHelper.show(mContext, result.get("msg") + "");
                    }
                }
            }

            @Override
            public boolean stop(int i) {
                // Transport status codes are passed on to the base activity's handler.
                baseHandler.sendEmptyMessage(i);
                return false;
            }
        });
    }
}
