/*
 * Lets the user build one department entry and the list of doctors that belongs to it, then
 * returns both to the calling screen. onCreate reads the hospital id, region ids, control flag and
 * any existing department map with its "doctorData" list from the intent. It then draws one row
 * per doctor into ll_doctor and starts loading the job list. The department comes from
 * DictSelectActivity (request 11) or SelectDoctorActivity (request 99), and doctors are added or
 * edited through AddDoctorPopActivity (request 22); onActivityResult merges each reply into fields
 * and views. The doctors list and the child rows of ll_doctor are kept index-aligned, because edit
 * and delete positions index both of them. The confirm button packs section name, section id,
 * relation id and doctors into a "data" map and finishes with RESULT_OK.
 */
package com.sellevik.commercialtravellerhelp.activity.pharmacy;

import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.text.TextUtils;
import android.view.ContextMenu;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.common.internet.AjaxCallBack;
import com.common.internet.FastHttp;
import com.common.internet.ResponseEntity;
import com.sellevik.commercialtravellerhelp.BaseActivity;
import com.sellevik.commercialtravellerhelp.CtHelpApplication;
import com.sellevik.commercialtravellerhelp.R;
import com.sellevik.commercialtravellerhelp.activity.hospital.DictSelectActivity;
import com.sellevik.commercialtravellerhelp.activity.investment.InvestmentViewTools;
import com.sellevik.commercialtravellerhelp.calendar.PopupCalendar;
import com.sellevik.commercialtravellerhelp.entity.Dict;
import com.sellevik.commercialtravellerhelp.entity.Doctor;
import com.sellevik.commercialtravellerhelp.utils.JsonUtil;
import com.sellevik.commercialtravellerhelp.utils.P2PSURL;
import com.sellevik.commercialtravellerhelp.utils.RoleUtil;
import com.sellevik.commercialtravellerhelp.utils.ScreenUtils;
import com.sellevik.commercialtravellerhelp.utils.Tools;
import com.sellevik.commercialtravellerhelp.view.KCalendar;
import com.sellevik.commercialtravellerhelp.view.ToastHelper;
import com.sellevik.commercialtravellerhelp.wheelview.WheelMain;
import com.permission.AndPermission;
import com.permission.Permission;
import com.permission.PermissionListener;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

/**
 * Receives birthday picks from PopupCalendar through setCalendarDate; the month-change callback
 * does nothing.
 */
public class DictCreateActivity extends BaseActivity implements PopupCalendar.OnCalendarMonthChangeListener,
        PopupCalendar.setGetCalendarDate {

    private TextView ks_name;
    private RadioButton rd_nan;
    private RadioButton rd_nv;
    private EditText ks_zr;
    private EditText ks_phone;
    private EditText ks_tel;
    private TextView ks_bz;
    private TextView ks_birthday;
    private TextView ks_zw;
    private LinearLayout ll_doctor;
    private LinearLayout ll_hosp;
    private TextView tv_add_doctor;
    private View tv_vis;
    /**
     * When true, tapping the department name only shows a toast and the picker is not opened.
     */
    private boolean isBj;
    private PopupCalendar popupCalendar;
    private ImageView imgPerson;
    /**
     * Department map from the "map" extra; onCreate replaces the initial empty map, so it is null
     * when the extra is absent.
     */
    private HashMap<String, Object> ks = new HashMap();
    private EditText ed_beds_num;
    private LinearLayout ll_beds_num;
    private EditText ed_meng_zheng_liang;
    private LinearLayout ll_meng_zheng_liang;

    /**
     * Collects the DictSelectActivity reply through putAll, so keys from an earlier pick stay
     * until a later pick overwrites them; the confirm branch of onClick uses its own local map of
     * the same name.
     */
    private HashMap<String, Object> map = new HashMap<String, Object>();
    /**
     * One entry per row in ll_doctor, in the same order; any removal is followed by addDoctors so
     * row tags and list indexes match again.
     */
    private ArrayList<Doctor> doctors = new ArrayList<Doctor>();
    /**
     * Selected job indexes from request 21, or rebuilt from the job match in request 99.
     */
    private ArrayList<Integer> selectList = new ArrayList<Integer>();
    private Dict dict;
    HashMap<String, String> ks_name_map = new HashMap<String, String>();
    /**
     * Product list taken from the "data" key of the request 12 reply; null until that reply
     * arrives.
     */
    ArrayList<HashMap<String, Object>> good_data;
    /**
     * Stays empty unless set elsewhere; the level row opens ZsDoctorLevelActivity only while
     * Tools.isNull holds for it.
     */
    private String client_relation_id = "";
    /**
     * Relation id of the incoming department, returned under "client_relation_id" on confirm.
     */
    private String client_relation_id_ks = "";
    private String control;
    private ArrayList<String> list = new ArrayList<String>();
    /**
     * When true, the job-list callback opens the add-doctor form at once, and confirm checks every
     * doctor before returning.
     */
    private boolean isTemp = false;
    private String department_name = "";
    /**
     * Set to true only for the "product_manager" role, together with blank hints on the bed and
     * outpatient inputs.
     */
    private boolean isTemp1 = false;
    /**
     * Validation flag for confirm; reset to false after each failed check so the next attempt
     * starts clean.
     */
    private boolean iserfectP = false;
    private ArrayList<HashMap<String, Object>> ranklist = new ArrayList<HashMap<String, Object>>();
    /**
     * Level code for the form, "1" until a request 23 reply replaces it.
     */
    private String selectLevel = "1";
    private TextView doctor_level;
    private HashMap<String, String> goodsmap = new HashMap<String, String>();
    private LinearLayout ll_bg;
    /**
     * Hides the hospital row and each row's product area when false; each request 22 reply
     * overwrites it, with false when the extra is missing.
     */
    private boolean isKeShi;
    private HashMap<String, Object> customFiled = new HashMap<>();
    private HashMap<String, TextView> customFiledText = new HashMap<>();

    /**
     * Field order matters here: views must be bound by initView before the role check and the
     * department name are applied, and the calendar is wired last.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_dict_create);
        setTitle("科室选择");
        // The callback reads isTemp, id, province_id, city_id, control and department_name when it
        // runs, so those values must be set by then.
        getClienList();
        isBj = getIntent().getBooleanExtra("isBj", false);
        isTemp = getIntent().getBooleanExtra("isTemp", isTemp);
        isKeShi = getIntent().getBooleanExtra("isKeShi", isKeShi);
        ll_bg = (LinearLayout) findViewById(R.id.ll_bg1);
        id = getIntent().getStringExtra("id");
        province_id = getIntent().getStringExtra("province_id");
        city_id = getIntent().getStringExtra("city_id");
        String source = getIntent().getStringExtra("source");
        control = getIntent().getStringExtra("control");
        // May be null when the caller sends no map; it is passed on as-is to DictSelectActivity.
        ks_name_map = (HashMap<String, String>) getIntent().getSerializableExtra("ks_name_map");
        list = getIntent().getStringArrayListExtra("list");
        findViewById(R.id.btn_ok).setOnClickListener(this);
        setRight("确定");
        // Must run before any of the view fields below are touched.
        initView();
        if ("product_manager".equals(CtHelpApplication.getInstance().getRole_desc())) {
            ed_beds_num.setHint(" ");
            ed_meng_zheng_liang.setHint(" ");
            isTemp1 = true;
        }
        ks = (HashMap<String, Object>) getIntent().getSerializableExtra("map");
        dict = (Dict) getIntent().getParcelableExtra("dict");
        // Existing doctors are loaded only when the caller sent a map that carries "doctorData".
        if (ks != null && ks.get("doctorData") != null) {
            doctors.addAll((ArrayList<Doctor>) ks.get("doctorData"));
            // A missing "section_name" concatenates to the text "null", which selects the fallback
            // to the "department_name" extra.
            if (("" + ks.get("section_name")).equals("null")) {
                department_name = getIntent().getStringExtra("department_name");
                ks_name.setText(getIntent().getStringExtra("department_name"));
            } else {
                ks_name.setText("" + ks.get("section_name"));
            }
            // The same concatenation stores "null" as text when the key is absent.
            section_name = ks.get("section_name") + "";// 科室名称
            dict_section_id = ks.get("dict_section_id") + "";
            client_relation_id_ks = ks.get("client_relation_id") + "";
        }
        // Also clears the container when the list is empty.
        addDoctors(doctors);
        if ("3".equals(source) || !TextUtils.isEmpty(id)) {
            ll_hosp.setVisibility(View.GONE);
        } else {
            ll_hosp.setVisibility(View.GONE);
        }
        if (!isKeShi) {
            ll_hosp.setVisibility(View.GONE);
        }

        // Registers this activity for both calendar callbacks before showing it, so a picked date
        // reaches setCalendarDate.
        popupCalendar = PopupCalendar.getInstance();
        popupCalendar.setOnCalendarMonthChangeListener(this);
        popupCalendar.setGetCalendarDate(this);
        popupCalendar.show(DictCreateActivity.this, findViewById(R.id.ll_bg));
    }

    private ImageView zs_img_level;
    private TextView tv_zs;
    /**
     * True only when the level row was made visible in initView.
     */
    private boolean isZs;
    private EditText ed_youxiang;

    /**
     * Binds the form views, routes their clicks to onClick and decides which level rows are
     * visible.
     */
    private void initView() {
        ks_name = (TextView) findViewById(R.id.ks_name);
        rd_nan = (RadioButton) findViewById(R.id.rb_man);
        rd_nv = (RadioButton) findViewById(R.id.rb_nv);
        ks_zr = (EditText) findViewById(R.id.ks_kzr);
        ks_zw = (TextView) findViewById(R.id.ks_zw);
        ks_birthday = (TextView) findViewById(R.id.ks_birthday);
        ks_phone = (EditText) findViewById(R.id.ks_phone);
        ks_tel = (EditText) findViewById(R.id.ks_tel);
        ll_beds_num = (LinearLayout) findViewById(R.id.ll_beds_num);
        ed_beds_num = (EditText) findViewById(R.id.ed_beds_num);
        ll_beds_num.setOnClickListener(this);
        ll_meng_zheng_liang = (LinearLayout) findViewById(R.id.ll_meng_zheng_liang);
        ed_meng_zheng_liang = (EditText) findViewById(R.id.ed_meng_zheng_liang);
        ll_meng_zheng_liang.setOnClickListener(this);

        doctor_level = (TextView) findViewById(R.id.doctor_level);
        tv_add_doctor = (TextView) findViewById(R.id.tv_add_doctor);
        ll_doctor = (LinearLayout) findViewById(R.id.ll_doctor);

        tv_vis = findViewById(R.id.tv_vis);
        ks_bz = (TextView) findViewById(R.id.ks_bz);
        ll_hosp = (LinearLayout) findViewById(R.id.ll_hosp);
        ll_hosp.setOnClickListener(this);
        findViewById(R.id.ll_add_doctor).setOnClickListener(this);
        imgPerson = (ImageView) findViewById(R.id.img_add_person);
        imgPerson.setOnClickListener(this);
        ks_birthday.setOnClickListener(this);
        doctor_level.setOnClickListener(this);
        ks_bz.setOnClickListener(this);
        ks_name.setOnClickListener(this);
        ks_zw.setOnClickListener(this);

        // 斩杀水平
        zs_img_level = (ImageView) findViewById(R.id.zs_img_level);
        tv_zs = (TextView) findViewById(R.id.tv_zs);
        ed_youxiang = (EditText) findViewById(R.id.ed_youxiang);
        // Three cases: flag "12" open with control "1" shows the clickable level row; otherwise
        // flag "21" open shows ll_no_zslevel instead; otherwise ll_no_zslevel is hidden.
        if (ScreenUtils.isOpen("12") && "1".equals(control)) {
            findViewById(R.id.v_zs).setVisibility(View.VISIBLE);
            findViewById(R.id.ll_zs_level).setVisibility(View.VISIBLE);
            findViewById(R.id.ll_zs_level).setOnClickListener(this);
            findViewById(R.id.ll_no_zslevel).setVisibility(View.GONE);
            isZs = true;
        } else if (ScreenUtils.isOpen("21")) {
            findViewById(R.id.v_zs).setVisibility(View.GONE);
            findViewById(R.id.ll_zs_level).setVisibility(View.GONE);
            findViewById(R.id.ll_no_zslevel).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.ll_no_zslevel).setVisibility(View.GONE);
        }
        // Placed after the branch above so this role check can hide ll_no_zslevel whichever case
        // was taken.
        if (RoleUtil.createClientTempBasic()) {
            findViewById(R.id.ll_no_zslevel).setVisibility(View.GONE);
        }

        InvestmentViewTools.getInstance().getRjmzlDesc(mActivity, false);
    }

    /**
     * Handles the contacts permission request that onClick starts with code 100; on grant it opens
     * the contact picker, whose reply comes back as request 111.
     */
    private PermissionListener listener = new PermissionListener() {
        @Override
        public void onSucceed(int requestCode, List<String> grantPermissions) {
            // 权限申请成功回调。
            if (AndPermission.hasPermission(mActivity, grantPermissions)) {
                // 确定要申请的权限是否获取
                if (requestCode == 100) {
                    Intent intent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
                    startActivityForResult(intent, 111);
                }
            } else {
                ToastHelper.show(mContext, "请开启通讯录权限");
            }
        }

        @Override
        public void onFailed(int requestCode, List<String> deniedPermissions) {
            // 权限申请失败回调
            if (requestCode == 100) {
                ToastHelper.show(mContext, "请开启通讯录权限");
            }
        }
    };

    @Override
    public void onClick(View v) {
        // The base class handles its own clicks first; ids not listed below fall through
        // untouched.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.img_add_person:
                // The picker itself is launched from the permission listener, not here.
                AndPermission.with(mActivity)
                        .requestCode(100)
                        .permission(Permission.CONTACTS)
                        .callback(listener)
                        .start();
                break;
            case R.id.ll_zs_level:
                if (Tools.isNull(client_relation_id)) {
                    Intent stair = new Intent(this, ZsDoctorLevelActivity.class);
                    // Sends the current ranks so the level screen can start from them; the reply
                    // under 1122 replaces ranklist.
                    stair.putExtra("ranklist", ranklist);
                    startActivityForResult(stair, 1122);
                }
                break;
            case R.id.btn_ok:
                // A department must be chosen before anything else is checked.
                if (TextUtils.isEmpty(ks_name.getText())) {
                    ToastHelper.show(this, "请选择科室");
                    return;
                }
                HashMap<String, Object> map = new HashMap<String, Object>();
                HashMap<String, Object> goodMap = new HashMap<String, Object>();
                // A doctor fails the check when its outpatient value is empty, or when its duty is
                // "1" and its bed number is empty. Example: one doctor with outpatient "5", duty
                // "1", bed "" sets the flag and confirm stops with a toast. Null values are not
                // equal to "" and do not fail.
                if (isTemp) {
                    for (int i = 0; i < doctors.size(); i++) {
                        Doctor doctor = doctors.get(i);
                        if ("".equals(doctor.getOutpatient_service())) {
                            iserfectP = true;
                        } else {
                            if ("1".equals(doctor.getDuty())) {
                                if ("".equals(doctor.getBed_num())) {
                                    iserfectP = true;
                                }
                            }
                        }
                    }
                    if (iserfectP) {
                        Toast.makeText(mContext, "请完善科室其它医生信息", Toast.LENGTH_SHORT).show();
                        iserfectP = false;
                        return;
                    }
                }
                Doctor doctor = new Doctor();
                doctor.setDoctor_birthday("");
                doctor.setDoctor_bz("");
                doctor.setClient_relation_id(client_relation_id);
                doctor.setthird_party_id(third_party_id);
                doctor.setEmail(ed_youxiang.getText().toString());
                doctor.setDoctor_name(ks_zr.getText() + "");
                doctor.setDuty("1");
                doctor.setDoctor_birthday(ks_birthday.getText() + "");
                // The man radio button gives gender "1"; anything else gives "2".
                doctor.setGender(rd_nan.isChecked() ? "1" : "2");
                doctor.setBed_num(ed_beds_num.getText() + "");
                doctor.setOutpatient_service(ed_meng_zheng_liang.getText() + "");
                doctor.setLevel(selectLevel);
                doctor.setRankList(ranklist);
                doctor.setDoctor_zw(ks_zw.getText() + "");
                doctor.setDoctor_phone(ks_phone.getText() + "");
                doctor.setDoctor_tel(ks_tel.getText() + "");
                doctor.setDoctor_bz(ks_bz.getText() + "");
                doctor.setProduct(good_data);
                // Keys read back by the caller: section name, department name, section id and
                // relation id.
                map.put("section_name", section_name);
                map.put("department_name", department_name);
                map.put("dict_section_id", dict_section_id);
                // Carries the relation id of the incoming department, not client_relation_id.
                map.put("client_relation_id", client_relation_id_ks);
                // An empty doctor list blocks confirm after all the form work above.
                if (doctors == null || doctors.size() == 0) {
                    ToastHelper.show(mContext, "请先添加医生");
                    return;
                }
                map.put("doctorData", doctors);
                Intent it = new Intent();
                it.putExtra("data", map);

                it.putExtra("isKeShi", isKeShi);
                // goodMap is always sent empty from this branch.
                it.putExtra("data1", goodMap);
                // Callers test RESULT_OK to accept "data", "data1" and "isKeShi".
                setResult(RESULT_OK, it);
                finish();
                break;
            case R.id.ks_name:
                // Editing an existing department keeps its name fixed.
                if (isBj) {
                    ToastHelper.show(this, "科室名称不能修改");
                    return;
                }
                Intent it1 = new Intent(this, DictSelectActivity.class);
                it1.putExtra("map", ks_name_map);
                it1.putExtra("ks_name", ks_name.getText());
                // The reply, as request 11, sets section id, section name and the department
                // label.
                startActivityForResult(it1, 11);
                break;
            case R.id.ll_hosp:
                // The id extra may be absent, which leaves id null and blocks this picker.
                if (id == null) {
                    Toast.makeText(this, "请选择医院", Toast.LENGTH_SHORT).show();
                } else {
                    // Clears the match flag and department name so the request 99 reply is matched
                    // from scratch.
                    isPosition = false;
                    department_name = "";
                    Intent it2 = new Intent(this, SelectDoctorActivity.class);
                    it2.putExtra("id", id);
                    it2.putExtra("list", list);
                    startActivityForResult(it2, 99);
                }
                break;
            case R.id.ll_add_doctor:
                // Adding a doctor needs a department name first.
                if (TextUtils.isEmpty(ks_name.getText())) {
                    ToastHelper.show(this, "请先选择科室");
                    return;
                }
                Intent intent = new Intent(this, AddDoctorPopActivity.class);
                intent.putExtra("id", id);
                intent.putExtra("control", control);
                intent.putExtra("department_name", department_name);
                // jobList holds only what getClienList has loaded so far, so it is empty before
                // that reply.
                intent.putExtra("jobList", jobList);
                intent.putExtra("isKeShi", isKeShi);
                intent.putExtra("province_id", getIntent().getStringExtra("province_id"));
                intent.putExtra("city_id", city_id);
                intent.putExtra("KsName", ks_name.getText().toString());
                // A new doctor comes back as request 22 with is_edit false and is appended.
                startActivityForResult(intent, 22);
                break;
        }
    }

    /**
     * Popup and wheel created by showBirthDay.
     */
    PopupWindow popupWinddow;
    WheelMain main;
    /**
     * Index of the doctor being edited, set by a row's edit button just before request 22; the
     * edit reply writes into doctors and the row at this index.
     */
    int postion = 0;
    /**
     * Index of the doctor to delete, set by a row's delete button or the context menu and read
     * when deletion is confirmed.
     */
    int delete_postion = 0;

    /**
     * Inflates the birthday layout, creates a full-width popup with a WheelMain over it and sends
     * its submit and cancel clicks to this activity's onClick.
     */
    public void showBirthDay() {
        View view = this.getLayoutInflater().inflate(R.layout.pop_doctor_birth, null);
        popupWinddow = new PopupWindow(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        view.findViewById(R.id.tv_submit1).setOnClickListener(this);
        view.findViewById(R.id.tv_cancle1).setOnClickListener(this);
        main = new WheelMain(popupWinddow, view);
    }

    /**
     * Duty string from the latest request 22 reply.
     */
    private String duty = "";

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK results are handled. Cancelled pickers leave every field untouched.
        if (resultCode != RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case 11:
                // data is non-null here because only RESULT_OK replies get this far; the "map"
                // extra must be present or putAll fails.
                map.putAll((HashMap<String, Object>) data.getSerializableExtra("map"));
                if (data.getSerializableExtra("ks") != null && (HashMap<String, String>) data.getSerializableExtra("ks") != null) {
                    ks_name_map.clear();
                    ks_name_map.putAll((HashMap<String, String>) data.getSerializableExtra("ks"));
                }
                // Missing keys become the text "null" through concatenation.
                dict_section_id = map.get("department_id") + "";
                section_name = map.get("name") + "";
                ks_name.setText("" + map.get("name"));
                // tv_vis is shown by request 99 for the "1" department case and hidden again once
                // a department is picked here.
                tv_vis.setVisibility(View.GONE);
                break;
            case 20:
                ks_bz.setText(data.getStringExtra("content") + "");
                break;
            case 21:
                ks_zw.setText(data.getStringExtra("job") + "");
                // Replaced outright; null if the reply carries no list.
                selectList = data.getIntegerArrayListExtra("selectList");
                break;
            case 12:
                good_data = (ArrayList<HashMap<String, Object>>) ((HashMap<String, Object>) data.getSerializableExtra("goodsmap")).get("data");
                goodsmap.clear();
                // clear empties the old map before the field is pointed at the reply's map.
                goodsmap = (HashMap<String, String>) data.getSerializableExtra("map");

                break;
            case 22:
                // Edit replies copy every field onto the Doctor already at postion, so the list
                // keeps the same object, then EditDoctor redraws that row in place.
                Doctor doctor = (Doctor) data.getSerializableExtra("doctor");
                boolean is_edit = data.getBooleanExtra("is_edit", false);
                // Overwritten before either branch runs, so the new or edited row is drawn with
                // the reply's setting.
                isKeShi = data.getBooleanExtra("isKeShi", false);
                duty = data.getStringExtra("duty");
                if (is_edit) {
                    doctors.get(postion).setDoctor_birthday(doctor.getDoctor_birthday());
                    doctors.get(postion).setDoctor_bz(doctor.getDoctor_bz());
                    doctors.get(postion).setDoctor_name(doctor.getDoctor_name());
                    doctors.get(postion).setProduct(doctor.getProduct());
                    doctors.get(postion).setGender(doctor.getGender());
                    doctors.get(postion).setDoctor_phone(doctor.getDoctor_phone());
                    doctors.get(postion).setDoctor_tel(doctor.getDoctor_tel());
                    doctors.get(postion).setDoctor_zw(doctor.getDoctor_zw());
                    doctors.get(postion).setDuty(doctor.getDuty());
                    doctors.get(postion).setClient_relation_id(doctor.getClient_relation_id());
                    doctors.get(postion).setBed_num(doctor.getBed_num());
                    doctors.get(postion).setLevel(doctor.getLevel());
                    doctors.get(postion).setthird_party_id(doctor.gettthird_party_id());
                    doctors.get(postion).setRankList(doctor.getRankList());
                    doctors.get(postion).setEmail(doctor.getEmail());
                    doctors.get(postion).setBed_num(doctor.getBed_num());
                    doctors.get(postion).setOutpatient_service(doctor.getOutpatient_service());
                    doctors.get(postion).setCustomFiled(doctor.getCustomFiled());
                    doctors.get(postion).setDoctorCustomFiled(doctor.getDoctorCustomFiled());
                    EditDoctor(doctor, postion);
                } else {
                    // The row is built with index doctors.size() before the add, so its tag equals
                    // the doctor's final index: with two doctors the new row gets 2 and the list
                    // grows to 3.
                    addDoctor(doctor, doctors.size());
                    doctors.add(doctor);
                }
                break;
            case 23:
                doctor_level.setText("" + data.getStringExtra("leveldesc"));
                selectLevel = "" + data.getStringExtra("level");
                break;
            case 1122:
                // Replaced by the reply; when non-null the level icon shows and its text label
                // hides.
                ranklist = (ArrayList<HashMap<String, Object>>) data.getSerializableExtra("rankList");
                if (ranklist != null) {
                    zs_img_level.setVisibility(View.VISIBLE);
                    tv_zs.setVisibility(View.GONE);
                }
                break;
            case 111:
                // 从通讯录取联系人姓名和第一个号码
                try {
                    // managedQuery reads the picked contact's display name and id; a second query
                    // then finds the phone rows for that id.
                    ContentResolver reContentResolverol = getContentResolver();
                    Uri contactData = data.getData();
                    @SuppressWarnings("deprecation")
                    Cursor cursor = managedQuery(contactData, null, null, null, null);
                    cursor.moveToFirst();
                    String username = cursor.getString(cursor.getColumnIndex(ContactsContract.PhoneLookup.DISPLAY_NAME));
                    String contactId = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts._ID));
                    Cursor phone = reContentResolverol.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null, ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ?", new String[]{contactId}, null);
                    // Only the first number is used, with spaces and hyphens removed, so "12
                    // 34-56" becomes "123456"; the name is set only when a number exists.
                    if (phone.moveToNext()) {
                        String usernumber = phone.getString(phone.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
                        ks_zr.setText(username);
                        ks_phone.setText(usernumber.replaceAll(" ", "").replace("-", ""));
                    }

                } catch (Exception e) {
                    ks_zr.setText("");
                    ks_phone.setText("");
                    ToastHelper.show(mContext, "获取失败");
                }

                break;
            case 99:
                // The ids are stored from the extras first, even when department_name is null and
                // the screen is left as it was.
                department_name = data.getStringExtra("department_name");
                String doctor_name = data.getStringExtra("doctor_name");
                String position = data.getStringExtra("position");
                third_party_id = data.getStringExtra("doctor_id");
                dict_section_id = data.getStringExtra("department_id");
                section_name = department_name;
                if (department_name != null) {
                    // A department name of "1" clears the department label and shows tv_vis; any
                    // other name is shown and tv_vis is hidden.
                    if ("1".equals(department_name)) {
                        // The first job whose "job" value equals position sets the job field; with
                        // no match, or an empty jobList, the job field is cleared.
                        for (int i = 0; i < jobList.size(); i++) {
                            if (position != null) {
                                if (position.equals(jobList.get(i).get("job"))) {
                                    ks_zw.setText(position);
                                    ks_zr.setText(doctor_name);
                                    ks_name.setText("");
                                    isPosition = true;
                                    break;
                                }
                            }
                        }
                        if (!isPosition) {
                            ks_name.setText("");
                            ks_zr.setText(doctor_name);
                            ks_zw.setText("");
                        }
                        tv_vis.setVisibility(View.VISIBLE);
                    } else {
                        for (int i = 0; i < jobList.size(); i++) {
                            if (position != null) {
                                // In this branch the position is trimmed before comparing, so "
                                // Chief " matches a job of "Chief".
                                position = position.trim();
                                if (position.equals(jobList.get(i).get("job") + "")) {
                                    selectList.clear();
                                    ks_name.setText(department_name + "");
                                    ks_zr.setText(doctor_name);
                                    ks_zw.setText(position);
                                    selectList.add(i - 1);
                                    isPosition = true;
                                    break;
                                }
                            }
                        }
                        if (!isPosition) {
                            ks_name.setText(department_name + "");
                            ks_zr.setText(doctor_name);
                            ks_zw.setText("");
                        }
                        tv_vis.setVisibility(View.GONE);
                    }
                }
                break;

            default:
                break;
        }
    }

    /**
     * Rebuilds every row from the list so row tags, positions and delete indexes match after a
     * removal.
     */
    public void addDoctors(ArrayList<Doctor> doctors) {
        ll_doctor.removeAllViews();
        for (int i = 0; i < doctors.size(); i++) {
            addDoctor(doctors.get(i), i);
        }
    }

    /**
     * Refreshes the row at position in place; that child must exist in ll_doctor. Bed number and
     * duty label are not touched here and keep what addDoctor set.
     */
    public void EditDoctor(Doctor doc, final int position) {
        final View view = ll_doctor.getChildAt(position);

        TextView doctorName = (TextView) view.findViewById(R.id.tv_doctor_name);
        TextView departmentZw = (TextView) view.findViewById(R.id.tv_doctor_zc);
        TextView tv_doctor_phone = (TextView) view.findViewById(R.id.tv_doctor_phone);
        TextView tvEmail = (TextView) view.findViewById(R.id.tv_email);
        TextView tv_doctor_tel = (TextView) view.findViewById(R.id.tv_doctor_tel);
        TextView tvDoctorBirthday = (TextView) view.findViewById(R.id.tv_doctor_birthday);
        TextView tvMZL = (TextView) view.findViewById(R.id.tv_mengzheng_liang);
        final LinearLayout ll_zs_level = (LinearLayout) view.findViewById(R.id.ll_zs_level);
        final TextView tv_zs_level = (TextView) view.findViewById(R.id.tv_zs_level);
        Button btn_dc_edit = (Button) view.findViewById(R.id.btn_dc_edit);
        ImageView img_level = (ImageView) view.findViewById(R.id.img_level);

        // The edit button carries the Doctor as its tag and the index under key1; the click reads
        // both back.
        btn_dc_edit.setTag(doc);
        btn_dc_edit.setTag(R.string.key1, position);

        TextView doctorSex = (TextView) view.findViewById(R.id.tv_doctor_sex);
        // "2" shows the female label; any other value shows the male label.
        doctorSex.setText("2".equals(doc.getGender()) ? "女" : "男");

        LinearLayout ll_xjcp = (LinearLayout) view.findViewById(R.id.ll_xjcp);

        if (!isKeShi) {
            ll_xjcp.setVisibility(View.GONE);
        }
        // Same condition as the level row in initView; getRankList must be non-null when it holds.
        if (ScreenUtils.isOpen("12") && "1".equals(control)) {
            ll_zs_level.setVisibility(View.VISIBLE);
            ArrayList<HashMap<String, Object>> rankList = doc.getRankList();
            String level = "";
            // Each rank adds name, space, rank and a space: [{goods_name A, rank 2}] gives "A 2 ".
            for (int i = 0; i < rankList.size(); i++) {
                level = level + rankList.get(i).get("goods_name") + " " + rankList.get(i).get("rank") + " ";
            }
            tv_zs_level.setText(level);
        }
        btn_dc_edit.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, AddDoctorPopActivity.class);
                intent.putExtra("doctor", (Doctor) v.getTag());
                intent.putExtra("is_edit", true);
                intent.putExtra("province_id", province_id);
                intent.putExtra("city_id", city_id);
                intent.putExtra("control", control);
                postion = Integer.parseInt("" + v.getTag(R.string.key1));
                startActivityForResult(intent, 22);
            }
        });
        TextView tv_department_product = (TextView) view.findViewById(R.id.tv_department_product);
        ArrayList<HashMap<String, Object>> product = doc.getProduct();
        // Product names are joined with ";" and the trailing ";" is cut: ["X", "Y"] gives "X;Y".
        if (product != null && product.size() > 0) {
            String productString = "";
            for (int i = 0; i < product.size(); i++) {
                productString = productString + product.get(i).get("name") + ";";
            }
            tv_department_product.setText(productString.subSequence(0, productString.length() - 1));
        }
        view.findViewById(R.id.btn_dc_delete).setOnClickListener(new android.view.View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The captured position is the row's index when the row was bound.
                delete_postion = position;
                showpop(view);
            }
        });
        initCustomFieldValue(doc, view);
        TextView tvDoctorBz = (TextView) view.findViewById(R.id.tv_doctor_bz);
        doctorName.setText(doc.getDoctor_name());
        departmentZw.setText(doc.getDoctor_zw());
        tvEmail.setText(doc.getEmail());
        tv_doctor_phone.setText(doc.getDoctor_phone());
        img_level.setImageResource(doc.getLevelImg(doc.getLevel()));
        tv_doctor_tel.setText(doc.getDoctor_tel());
        tvDoctorBirthday.setText(doc.getDoctor_birthday());
        tvDoctorBz.setText(doc.getDoctor_bz());
        tvMZL.setText(doc.getOutpatient_service());
    }

    /**
     * Inflates a new row and appends it to ll_doctor, so position must equal the doctor's index in
     * doctors.
     */
    public void addDoctor(Doctor doc, final int position) {
        final View view = getLayoutInflater().inflate(R.layout.item_doctor_add, null);
        InvestmentViewTools.getInstance().getRjmzlDesc(view);
        TextView doctorName = (TextView) view.findViewById(R.id.tv_doctor_name);
        TextView departmentZw = (TextView) view.findViewById(R.id.tv_doctor_zc);
        TextView tv_bed_num = (TextView) view.findViewById(R.id.tv_bed_num);
        TextView tv_doctor_phone = (TextView) view.findViewById(R.id.tv_doctor_phone);
        TextView tvEmail = (TextView) view.findViewById(R.id.tv_email);
        TextView tv_zw = (TextView) view.findViewById(R.id.tv_zw);
        TextView tv_doctor_tel = (TextView) view.findViewById(R.id.tv_doctor_tel);
        TextView tvDoctorBirthday = (TextView) view.findViewById(R.id.tv_doctor_birthday);
        TextView tvMZL = (TextView) view.findViewById(R.id.tv_mengzheng_liang);
        LinearLayout ll_xjcp = (LinearLayout) view.findViewById(R.id.ll_xjcp);
        LinearLayout ll_bed_num = (LinearLayout) view.findViewById(R.id.ll_bed_num);

        final LinearLayout ll_zs_level = (LinearLayout) view.findViewById(R.id.ll_zs_level);
        final TextView tv_zs_level = (TextView) view.findViewById(R.id.tv_zs_level);
        if (!isKeShi) {
            ll_xjcp.setVisibility(View.GONE);
        }
        if (ScreenUtils.isOpen("12") && "1".equals(control)) {
            ll_zs_level.setVisibility(View.VISIBLE);
            ArrayList<HashMap<String, Object>> rankList = doc.getRankList();
            String level = "";
            for (int i = 0; i < rankList.size(); i++) {
                level = level + rankList.get(i).get("goods_name") + " " + rankList.get(i).get("rank") + " ";
            }
            tv_zs_level.setText(level);
        }

        TextView doctorSex = (TextView) view.findViewById(R.id.tv_doctor_sex);
        Button btn_dc_edit = (Button) view.findViewById(R.id.btn_dc_edit);
        ImageView img_level = (ImageView) view.findViewById(R.id.img_level);

        btn_dc_edit.setTag(doc);
        // The row's own tag is what onCreateContextMenu parses as the delete index.
        view.setTag(position);
        btn_dc_edit.setTag(R.string.key1, position);

        btn_dc_edit.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, AddDoctorPopActivity.class);
                intent.putExtra("doctor", (Doctor) v.getTag());
                intent.putExtra("is_edit", true);
                intent.putExtra("province_id", province_id);
                intent.putExtra("city_id", city_id);
                intent.putExtra("control", control);
                postion = Integer.parseInt("" + v.getTag(R.string.key1));
                startActivityForResult(intent, 22);
            }
        });

        view.findViewById(R.id.btn_dc_delete).setOnClickListener(new android.view.View.OnClickListener() {

            @Override
            public void onClick(View v) {
                delete_postion = position;
                // ll_bg is shown while the confirm popup is up and hidden by the popup's dismiss
                // listener.
                ll_bg.setVisibility(View.VISIBLE);
                showpop(view);
            }
        });
        TextView tv_department_product = (TextView) view.findViewById(R.id.tv_department_product);
        ArrayList<HashMap<String, Object>> product = doc.getProduct();
        if (product != null && product.size() > 0) {
            String productString = "";
            for (int i = 0; i < product.size(); i++) {
                productString = productString + product.get(i).get("name") + ";";
            }
            tv_department_product.setText(productString.subSequence(0, productString.length() - 1));
        }
        TextView tvDoctorBz = (TextView) view.findViewById(R.id.tv_doctor_bz);
        doctorName.setText(doc.getDoctor_name());
        tvEmail.setText(doc.getEmail());
        departmentZw.setText(doc.getDoctor_zw());
        tv_doctor_phone.setText(doc.getDoctor_phone());
        img_level.setImageResource(doc.getLevelImg(doc.getLevel()));
        tv_doctor_tel.setText(doc.getDoctor_tel());
        tvDoctorBirthday.setText(doc.getDoctor_birthday());
        doctorSex.setText("2".equals(doc.getGender()) ? "女" : "男");
        tvDoctorBz.setText(doc.getDoctor_bz());
        tvMZL.setText(doc.getOutpatient_service());
        tv_bed_num.setText(doc.getBed_num());
        // The bed number row appears only for duty "1".
        if ("1".equals(doc.getDuty())) {
            ll_bed_num.setVisibility(View.VISIBLE);
        } else {
            ll_bed_num.setVisibility(View.GONE);
        }
        // Shows the "val" of the first duty dropdown entry whose "key" matches the doctor's duty;
        // getDuty must be non-null.
        for (int i = 0; i < CtHelpApplication.getInstance().getDoctorDutyDropdown().size(); i++) {
            if (doc != null && doc.getDuty().equals(CtHelpApplication.getInstance().getDoctorDutyDropdown().get(i).get("key") + "")) {
                tv_zw.setText(CtHelpApplication.getInstance().getDoctorDutyDropdown().get(i).get("val") + "");
                break;
            }
        }

        // Also refreshes the shared customFiled map with this doctor's values.
        initCustomFieldValue(doc, view);
        ll_doctor.addView(view);
    }

    /**
     * Reads the row index from the view's tag; item 1 deletes and item 0 only closes the menu.
     */
    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);
        menu.setHeaderTitle("操作");
        delete_postion = Integer.parseInt(v.getTag() + "");
        menu.add(0, 1, 1, "删除");
        menu.add(0, 0, 2, "取消");
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        if (item.getItemId() == 1) {
            // Removes by index and redraws every row so the remaining tags shift down.
            doctors.remove(delete_postion);
            addDoctors(doctors);
        }
        return super.onContextItemSelected(item);
    }

    /**
     * Loads the job list: both the transport status and the JSON "status" must be 0, then nurse
     * jobs are appended before doctor jobs.
     */
    public void getClienList() {
        FastHttp.ajax(P2PSURL.DOCTOR_JOB_LIST, new AjaxCallBack() {

            @Override
            public void callBack(ResponseEntity r) {
                if (r.getStatus() == 0) {
                    HashMap<String, Object> h = JsonUtil.parseJsonFinal(r.getContentAsString(), DictCreateActivity.this);
                    final String status = h.get("status") + "";
                    if ("0".equals(status)) {
                        HashMap<String, Object> data = (HashMap<String, Object>) h.get("data");
                        jobList.addAll((ArrayList<HashMap<String, Object>>) data.get("nurseJobList"));
                        jobList.addAll((ArrayList<HashMap<String, Object>>) data.get("doctorJobList"));
                        // With isTemp the add-doctor form opens as soon as jobs are known, so it
                        // gets the full jobList.
                        if (isTemp) {
                            Intent intent = new Intent(DictCreateActivity.this, AddDoctorPopActivity.class);
                            intent.putExtra("id", id);
                            intent.putExtra("province_id", province_id);
                            intent.putExtra("city_id", city_id);
                            intent.putExtra("control", control);
                            intent.putExtra("department_name", department_name);
                            intent.putExtra("jobList", jobList);
                            startActivityForResult(intent, 22);
                        }
                    }
                }
            }

            @Override
            public boolean stop(int what) {
                // Returning false lets the request run to completion.
                return false;
            }
        });
    }

    /**
     * Default only; onCreate replaces it with the extra, which may be null.
     */
    private String id = "";
    private String province_id;
    private String city_id;
    private String dict_section_id;
    private String section_name;
    /**
     * Filled by getClienList, passed to AddDoctorPopActivity and searched by the request 99 reply.
     */
    private ArrayList<HashMap<String, Object>> jobList = new ArrayList<HashMap<String, Object>>();
    /**
     * Set when a request 99 reply matched a job; reset by the hospital row click.
     */
    private boolean isPosition = false;
    /**
     * Doctor id from the request 99 reply.
     */
    private String third_party_id = "";

    /**
     * Shows six custom values in the row's numbered views, each passed as text, so a missing key
     * becomes "null"; getCustomFiled must be non-null.
     */
    private void initCustomFieldValue(Doctor doc, View view) {
        InvestmentViewTools
                .getInstance()
                .showMyStyleValue(5, view.findViewById(R.id.ll_invest_mystyle1), view.findViewById(R.id.tv_invest_mystyle_value1), "" + doc.getCustomFiled().get("custom_field_1"), view.findViewById(R.id.tv_invest_mystyle1), "custom_field_1", "3");
        // customFiled is shared, so after a full redraw it holds the values of the last row drawn.
        customFiled.put("custom_field_1", Tools.getValue1("" + doc.getCustomFiled().get("custom_field_1")));
        customFiled.put("custom_field_2", Tools.getValue1("" + doc.getCustomFiled().get("custom_field_2")));
        customFiled.put("custom_field_3", Tools.getValue1("" + doc.getCustomFiled().get("custom_field_3")));
        customFiled.put("custom_field_4", Tools.getValue1("" + doc.getCustomFiled().get("custom_field_4")));
        customFiled.put("custom_field_5", Tools.getValue1("" + doc.getCustomFiled().get("custom_field_5")));
        customFiled.put("custom_field_6", Tools.getValue1("" + doc.getCustomFiled().get("custom_field_16")));

        InvestmentViewTools
                .getInstance()
                .showMyStyleValue(5, view.findViewById(R.id.ll_invest_mystyle2), view.findViewById(R.id.tv_invest_mystyle_value2), "" + doc.getCustomFiled().get("custom_field_2"), view.findViewById(R.id.tv_invest_mystyle2), "custom_field_2", "3");
        InvestmentViewTools
                .getInstance()
                .showMyStyleValue(5, view.findViewById(R.id.ll_invest_mystyle3), view.findViewById(R.id.tv_invest_mystyle_value3), "" + doc.getCustomFiled().get("custom_field_3"), view.findViewById(R.id.tv_invest_mystyle3), "custom_field_3", "3");
        InvestmentViewTools
                .getInstance()
                .showMyStyleValue(5, view.findViewById(R.id.ll_invest_mystyle4), view.findViewById(R.id.tv_invest_mystyle_value4), "" + doc.getCustomFiled().get("custom_field_4"), view.findViewById(R.id.tv_invest_mystyle4), "custom_field_4", "3");
        InvestmentViewTools
                .getInstance()
                .showMyStyleValue(5, view.findViewById(R.id.ll_invest_mystyle5), view.findViewById(R.id.tv_invest_mystyle_value5), "" + doc.getCustomFiled().get("custom_field_5"), view.findViewById(R.id.tv_invest_mystyle5), "custom_field_5", "3");
        InvestmentViewTools
                .getInstance()
                .showMyStyleValue(5, view.findViewById(R.id.ll_invest_mystyle6), view.findViewById(R.id.tv_invest_mystyle_value6), "" + doc.getCustomFiled().get("custom_field_6"), view.findViewById(R.id.tv_invest_mystyle6), "custom_field_6", "3");
    }

    /**
     * The confirm popup and its view are created once and reused; listeners are attached again on
     * every show.
     */
    private PopupWindow pop2;
    private View view2;

    private void showpop(View v) {
        if (view2 == null) {
            view2 = View.inflate(this, R.layout.pop_chat, null);
        }
        // Reattached each time because view2 is reused between rows.
        view2.findViewById(R.id.tv_no).setOnClickListener(new android.view.View.OnClickListener() {

            @Override
            public void onClick(View v) {
                pop2.dismiss();
            }
        });
        TextView tv_desc = (TextView) view2.findViewById(R.id.tv_desc);
        TextView tv_desc2 = (TextView) view2.findViewById(R.id.tv_desc2);
        tv_desc.setText("是否删除此医生");
        TextView yes = (TextView) view2.findViewById(R.id.tv_yes);
        yes.setText("删除");
        TextView no = (TextView) view2.findViewById(R.id.tv_no);
        no.setText("取消");
        yes.setOnClickListener(new android.view.View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Deletes the index captured when the row's delete button was pressed, then
                // redraws every row.
                doctors.remove(delete_postion);
                addDoctors(doctors);
                pop2.dismiss();
            }
        });
        no.setOnClickListener(new android.view.View.OnClickListener() {

            @Override
            public void onClick(View v) {
                pop2.dismiss();
            }
        });

        // The dismiss listener hides ll_bg whether the popup closes through yes, no or an outside
        // touch.
        if (pop2 == null) {
            pop2 = new PopupWindow(view2, -1, -2, true);
            pop2.setOnDismissListener(new PopupWindow.OnDismissListener() {

                @Override
                public void onDismiss() {
                    ll_bg.setVisibility(View.GONE);
                }
            });
        }
        pop2.setContentView(view2);
        pop2.setFocusable(true);
        pop2.setAnimationStyle(R.style.mypopwindow_anim_style);
        // A non-null background lets the focusable popup close on outside touches.
        pop2.setBackgroundDrawable(new BitmapDrawable());
        pop2.showAtLocation(ll_bg, Gravity.CENTER, 0, 0);
    }

    /**
     * Builds today's date as year-month-day without zero padding (month index 0 becomes 1) and
     * rejects the pick when Tools.compare_date returns 1, keeping the old text.
     */
    @Override
    public void setCalendarDate(String date) {
        Calendar a = Calendar.getInstance();
        String currentDay = a.get(Calendar.YEAR) + "-" + (a.get(Calendar.MONTH) + 1) + "-" + a.get(Calendar.DAY_OF_MONTH);
        if (Tools.compare_date(date, currentDay) == 1) {
            ToastHelper.show(mContext, "出生日期不能大于当前时间");
            return;
        }
        ks_birthday.setText(date);
    }

    /**
     * Month changes need no action on this screen.
     */
    @Override
    public void setOnCalendarMonthChange(KCalendar view, String currentDate, String nextMonth,
                                         String nextYear, String prevMonth) {

    }

}
