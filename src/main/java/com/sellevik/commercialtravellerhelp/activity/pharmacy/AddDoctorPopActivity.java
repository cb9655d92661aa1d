/*
 * Collects, checks and returns a doctor record for a hospital department, either as a new doctor
 * or as an edit of a Doctor passed in. onCreate reads many Intent extras, fills the form and
 * starts background loads for the department dictionary and job list, which later steps read. Each
 * picker screen is started with its own request code. onActivityResult writes the picked values
 * into shared fields such as ks_map, department_id, ranklist, saveMap and selectLevel. The confirm
 * button runs a local same-name check, then may run one of two server checks, and addDoctor
 * validates the form and hands the filled Doctor back through setResult. The third-party path
 * skips the form and returns doctors grouped by department instead.
 */
package com.sellevik.commercialtravellerhelp.activity.pharmacy;

import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.TextView;

import com.aliyun.vod.common.utils.StringUtils;
import com.aliyun.vod.common.utils.ToastUtil;
import com.common.internet.AjaxCallBack;
import com.common.internet.FastHttp;
import com.common.internet.ResponseEntity;
import com.sellevik.commercialtravellerhelp.BaseActivity;
import com.sellevik.commercialtravellerhelp.CtHelpApplication;
import com.sellevik.commercialtravellerhelp.R;
import com.sellevik.commercialtravellerhelp.activity.hospital.DictSelectActivity;
import com.sellevik.commercialtravellerhelp.activity.investment.InvestmentViewTools;
import com.sellevik.commercialtravellerhelp.activity.visit.InputGtsyActivity;
import com.sellevik.commercialtravellerhelp.calendar.PopupCalendar;
import com.sellevik.commercialtravellerhelp.entity.Doctor;
import com.sellevik.commercialtravellerhelp.utils.DoctorCustomViewTools;
import com.sellevik.commercialtravellerhelp.utils.JsonUtil;
import com.sellevik.commercialtravellerhelp.utils.JsonUtils;
import com.sellevik.commercialtravellerhelp.utils.LogUtils;
import com.sellevik.commercialtravellerhelp.utils.P2PSURL;
import com.sellevik.commercialtravellerhelp.utils.ScreenUtils;
import com.sellevik.commercialtravellerhelp.utils.StartActivityManager;
import com.sellevik.commercialtravellerhelp.utils.Tools;
import com.sellevik.commercialtravellerhelp.utils.Utility;
import com.sellevik.commercialtravellerhelp.utils.Utils;
import com.sellevik.commercialtravellerhelp.view.KCalendar;
import com.sellevik.commercialtravellerhelp.view.ToastHelper;
import com.sellevik.commercialtravellerhelp.wheelview.WheelMain;
import com.permission.AndPermission;
import com.permission.Permission;
import com.permission.PermissionListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * One onClick switch handles every tap on the screen. The two PopupCalendar interfaces let the
 * shared calendar report the picked date back here; only setCalendarDate acts on it.
 */
public class AddDoctorPopActivity extends BaseActivity implements View.OnClickListener, PopupCalendar.OnCalendarMonthChangeListener, PopupCalendar.setGetCalendarDate {
    private boolean is_edits = false;
    WheelMain main;
    private TextView doctor_name, doctor_bz, doctor_tel, doctor_product, tv_ks, tv_zs, doctor_zw, doctor_birthday, doctor_phone, doctor_level;
    private TextView tv_resourse_level, tv_duty;
    private TextView tv_doctor_cancle, tv_doctor_submit;
    private InvestmentViewTools investmentViewTools;
    private DoctorCustomViewTools doctorCustomViewTools = new DoctorCustomViewTools();// 本界面的自定义字段控件
    private EditText ed_beds_num, ed_meng_zheng_liang, ed_youxiang, ed_rmzl, ed_yzts, ed_act_ks;
    private HashMap<String, Object> doctorMap;// 传递过来的医生对象
    private HashMap<String, Object> marchMap;// 传递过来的医院对象
    private RadioButton rd_man, rd_nv;
    private TextView tv_doctor_good;
    /**
     * onKeyDown checks this window first. If it is showing, Back only dismisses it. If it is null
     * or hidden, Back finishes the screen.
     */
    PopupWindow popupWinddow;
    /**
     * After onCreate this is never null. It holds either the extra "doctor" or a fresh Doctor, and
     * request 313 replaces it only with a non-null value. The duplicate checks and addDoctor call
     * it without a null guard.
     */
    private Doctor doctor;// 医生对象
    /**
     * When non-empty, onCreate also reads "department_name". SelectDoctorActivity then gets this
     * value as its "id" in place of third_party_id1.
     */
    private String id;// 当前拜访的客户
    /**
     * Comes from the passed Doctor or from the duplicate chosen under request 608. It is sent as
     * doctor_number to the same-name check and stored by addDoctor.
     */
    private String number;// 当前客户的根据什么查找出来的
    /**
     * The bed-count row is shown only while duty is "1" and isResourse is false. addDoctor uses
     * the same rule to decide whether a bed count is required.
     */
    private LinearLayout ll_beds_num, ll_ks_yiling, ll_zj;// 床位数
    /**
     * Taken from the passed Doctor or from the duplicate chosen under request 608. addDoctor
     * writes it back with setthird_party_id.
     */
    private String threeId;// 第三方id
    /**
     * Set from the "ks_map" extra or from the department picker (request 11), and returned
     * unchanged to the caller. In resource mode addDoctor takes the doctor's department id from
     * its "department_id" entry.
     */
    private HashMap<String, Object> ks_map;// 选择的科室
    /**
     * Request 313 trims this list so that it keeps only goods_ids that also appear in the newly
     * returned rank list.
     */
    private ArrayList<HashMap<String, Object>> rankListTemp;// 卡片传来的资源医生
    // 根据client_id查找医生要用到的字段
    private String client_id;
    /**
     * Forwarded to ResourseDoctorLevelActivity. resource_client_id1 below is the value sent to the
     * BAHEAL_SAME_LIST check.
     */
    private String resource_client_id;
    private String resource_client_id1;
    /**
     * Copied from ks_map on entry or after request 11. When it is empty, the confirm handler skips
     * the default same-name check.
     */
    private String department_id;
    /**
     * PopupCalendar.getInstance supplies the calendar, and this activity registers as its
     * listener. A picked date therefore arrives in setCalendarDate and fills doctor_birthday.
     */
    private PopupCalendar popupCalendar;// 日历
    // 是否是重名的医生
    private boolean isSameDoctor = false;
    private boolean isMarch;// 是否是拜访进来的
    /**
     * When true, onCreate takes jobList from the extras if they hold one and can show the hospital
     * row. The flag is echoed back in the result.
     */
    private boolean isKeShi;
    /**
     * When true, the local duplicate check rejects any same-named doctor in the chosen section,
     * with no exception for an unchanged edit.
     */
    private boolean isAdd;
    /**
     * Filled by the PHONE_SAME_LIST response or by the passed Doctor. It is cleared to null when
     * that check finds no match, and addDoctor copies it onto the Doctor only when it is non-null.
     */
    private ArrayList<HashMap<String, Object>> doctorIdArray;
    private String city_id;
    private boolean is_edit;// 判断是否是点击编辑进来的
    /**
     * The "control" extra overwrites this default in onCreate. getStringExtra returns null when
     * the extra is absent, and then every "1"/"2" comparison on it is false.
     */
    private String control = "1";
    private String provinceId = "";
    private String third_party_id;
    /**
     * The "c" extra takes precedence, and "third_party_id" is read only when "c" is empty. When
     * set, it makes the hospital row visible and clickable.
     */
    private String third_party_id1;
    /**
     * The level entry currently chosen, with "doctor_level_id" and "name". It is sent to
     * LevelAllActivity and replaced by request 520. Several callbacks declare a local hashMap that
     * hides this field, so initData reaches it through AddDoctorPopActivity.this.
     */
    private HashMap<String, Object> hashMap = new HashMap<String, Object>();
    /**
     * isThree opens the third-party doctor picker as soon as the screen is created. isResourse
     * swaps the level UI for the resource level row and applies stricter name rules in addDoctor.
     */
    private boolean isThree, isResourse;
    /**
     * Each entry is a department section with "section_name" and a "doctorData" list of Doctor.
     * The confirm handler searches it for a same-named doctor in the chosen department.
     */
    private ArrayList<HashMap<String, Object>> dict_data_list = new ArrayList<>();// 跟三方的医生查找的科室
    private String ksName;// 传递过来的科室名字
    private ArrayList<HashMap<String, Object>> goodsData;// 可以拜访的产品属性
    /**
     * The department name present on entry. An edit that keeps both this department and the old
     * name passes the local duplicate check.
     */
    private String oldKsName = "";
    /**
     * The product list from the passed Doctor or from request 12. Its size is shown on
     * doctor_product.
     */
    ArrayList<HashMap<String, Object>> good_data;
    /**
     * dictList and dictIdList are filled together by getDict, so the same index pairs a department
     * name with its id. Request 99 relies on that pairing to look up ids by name.
     */
    private ArrayList<String> dictList = new ArrayList<>();
    private ArrayList<String> dictIdList = new ArrayList<>();
    private ImageView imgPerson;
    /**
     * The doctor name on entry, or null for a new doctor. The local duplicate check compares the
     * current name with it.
     */
    private String oldName;
    /**
     * Filled by initData with the server's level list.
     */
    private ArrayList<HashMap<String, Object>> levelLists = new ArrayList<HashMap<String, Object>>();
    /**
     * Holds custom_field_1 to custom_field_6. addDoctor adds the values picked in the custom
     * select views to it before returning the Doctor.
     */
    private HashMap<String, Object> customFiled = new HashMap<>();
    /**
     * The rank entries from ZsDoctorLevelActivity (request 1122). Each entry has "rank" and
     * "goods_name_spec". addDoctor requires it to be non-empty in some configurations.
     */
    private ArrayList<HashMap<String, Object>> ranklist = new ArrayList<>();
    private ArrayList<HashMap<String, Object>> rankResourselist = new ArrayList<>();
    private String department_name1;
    /**
     * The chosen level id. Defaults to "1" until a Doctor, initData or a level picker sets it.
     */
    private String selectLevel = "1";
    /**
     * Maps goods_id to product name. It is handed to GoodsSelectedActivity so the picker opens
     * with the current choice.
     */
    private HashMap<String, String> goodsmap = new HashMap<>();
    private ArrayList<HashMap<String, Object>> goodsLists;// 过来的资源商品
    /**
     * Display labels taken from getDoctorDutyDropdown "val". Index i here matches entry i of the
     * dropdown, so the dialog index maps straight back to the entry's "key".
     */
    private String[] dutyList;
    /**
     * The index preselected in the duty dialog. It stays 0 when no passed duty matches.
     */
    private int checkedDutyItem;
    /**
     * The selected duty key. "6" and "7" put the form in nurse mode, and "1" makes the bed count
     * required.
     */
    private String duty = "3";
    /**
     * Nurse jobs first, then doctor jobs. Request 99 matches third-party positions against its
     * "job" values.
     */
    private ArrayList<HashMap<String, Object>> jobList = new ArrayList<>();
    /**
     * Maps a field key to the TextView that shows its value. Tag key1 holds the value, key3 equal
     * to "1" marks the field required, key4 holds the label and the plain tag holds the field key.
     * addDoctor reads all four.
     */
    private HashMap<String, TextView> customFiledText = new HashMap<>();
    private ImageView img_level;
    private ImageView zs_img_level, resourse_img_level;
    /**
     * True for the product_manager role, which lifts the outpatient requirement in addDoctor.
     */
    private boolean isTemp = false;
    private String department_name = "";
    private boolean isHushi = false;// 是否是护士或者护士经理
    /**
     * On submit, rb_zj maps to expert "1" and rb_no_zj to "0". They are set only under the
     * company-code check.
     */
    private RadioButton rb_zj, rb_no_zj;
    private int index = 0;
    /**
     * Empty for a new doctor. When non-empty, the zs level row opens only under isOpen("12") with
     * control "2", and the rank requirement under isOpen("12") is skipped.
     */
    private String client_relation_id = "";
    private boolean isDuty = true;
    /**
     * The job indices chosen in the job picker (request 21). They are passed back in so the picker
     * reopens with them selected.
     */
    private ArrayList<Integer> selectList = new ArrayList<>();

    @SuppressWarnings("unchecked")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pop_add_doctor);

        resource_client_id = getIntent().getStringExtra("resource_client_id");
        is_edit = getIntent().getBooleanExtra("is_edit", false);
        is_edits = getIntent().getBooleanExtra("is_edits", false);

        LogUtils.debug("is_edit=" + is_edit);
        goodsData = (ArrayList<HashMap<String, Object>>) getIntent().getSerializableExtra("goodsData");
        client_id = getIntent().getStringExtra("client_id");
        isMarch = getIntent().getBooleanExtra("isMarch", false);
        marchMap = (HashMap<String, Object>) getIntent().getSerializableExtra("marchMap");
        isKeShi = getIntent().getBooleanExtra("isKeShi", false);
        // This may set control to null, which turns off every branch that compares control with
        // "1" or "2".
        control = getIntent().getStringExtra("control");
        provinceId = getIntent().getStringExtra("province_id");
        city_id = getIntent().getStringExtra("city_id");
        tv_ks = (TextView) this.findViewById(R.id.tv_ks);
        doctorMap = (HashMap<String, Object>) getIntent().getSerializableExtra("doctorMap");
        // 直接查的市场列表里面的医生传 id 查的三方的医生传c
        third_party_id1 = getIntent().getStringExtra("c");
        isAdd = getIntent().getBooleanExtra("isAdd", false);
        // A missing "c" extra falls back to "third_party_id". Either value can then serve as the
        // picker id when id is empty.
        if (Tools.isNull(third_party_id1)) {
            third_party_id1 = getIntent().getStringExtra("third_party_id");
        }
        // When the extra holds a list, its entries are added to this field's own list. Otherwise
        // the field is set to the application's dict_data_list object itself, so the duplicate
        // check reads that shared list directly.
        if (getIntent().getSerializableExtra("dict_data_list") != null) {
            dict_data_list.addAll((ArrayList<HashMap<String, Object>>) getIntent().getSerializableExtra("dict_data_list"));
        } else {
            dict_data_list = CtHelpApplication.getInstance().dict_data_list;
        }
        findViewById(R.id.ll_doctor_good).setOnClickListener(this);
        tv_doctor_good = (TextView) findViewById(R.id.tv_doctor_good);
        //过来时控子段是否展示
        if (ScreenUtils.isOpen("50")) {
            findViewById(R.id.ll_doctor_good).setVisibility(View.VISIBLE);
        }
        goodsData = (ArrayList<HashMap<String, Object>>) getIntent().getSerializableExtra("goodsData");
        findViewById(R.id.ll_doctor_good).setOnClickListener(this);
        tv_doctor_good = (TextView) findViewById(R.id.tv_doctor_good);
        resource_client_id1 = getIntent().getStringExtra("resource_client_id1");
        goodsLists = (ArrayList<HashMap<String, Object>>) getIntent().getSerializableExtra("goodsLists");
        resourse_img_level = (ImageView) findViewById(R.id.resourse_img_level);
        tv_resourse_level = (TextView) findViewById(R.id.tv_resourse_level);
        investmentViewTools = new InvestmentViewTools();
        id = getIntent().getStringExtra("id");
        isThree = getIntent().getBooleanExtra("isThree", false);
        isResourse = getIntent().getBooleanExtra("isResourse", false);
        rankListTemp = (ArrayList<HashMap<String, Object>>) getIntent().getSerializableExtra("rankListTemp");
        isKsDetail = getIntent().getBooleanExtra("isKsDetail", false);
        ksName = getIntent().getStringExtra("KsName");
        // department_name is read only when an id is given. It is the fallback department sent to
        // SelectDoctorActivity when ksName is empty.
        if (!Tools.isNull(id)) {
            department_name = getIntent().getStringExtra("department_name");
        }
        // The picker starts before the rest of the form is set up. Its result (request 99) closes
        // this screen. That result handling reads dictList and jobList, which getDict and
        // getClienList fill in the background, and any entries not yet loaded leave the doctors in
        // the unmatched group with no position.
        if (isThree) {
            Intent intent = new Intent(AddDoctorPopActivity.this, SelectDoctorActivity.class);
            if (Tools.isNull(id)) {
                intent.putExtra("id", third_party_id1);
            } else {
                intent.putExtra("id", id);
            }
            isJob = false;
            // A department name passed as "KsName" takes precedence over department_name.
            if (!Tools.isNull(ksName)) {
                intent.putExtra("department_name2", ksName);
            } else {
                intent.putExtra("department_name2", department_name);
            }
            intent.putExtra("doctorMap", doctorMap);
            intent.putExtra("addDoctor", "addDoctor");
            startActivityForResult(intent, 99);
            overridePendingTransition(0, 0);
        }
        // jobList is fetched from the server unless the screen was opened with isKeShi and a ready
        // "jobList" extra.
        if (isKeShi) {
            if ((ArrayList<HashMap<String, Object>>) getIntent().getSerializableExtra("jobList") != null) {
                jobList = (ArrayList<HashMap<String, Object>>) getIntent().getSerializableExtra("jobList");
            } else {
                getClienList();
            }
        } else {
            getClienList();
        }
        // The department dictionary loads in the background. Its names and ids are needed when
        // request 99 groups third-party doctors.
        getDict();
        // isKaHosp hides the intro and outpatient rows.
        if (ScreenUtils.isKaHosp()) {
            findViewById(R.id.ll_doctor_intro).setVisibility(View.GONE);
            findViewById(R.id.ll_meng_zheng_liang).setVisibility(View.GONE);
        }
        ed_rmzl = (EditText) findViewById(R.id.ed_rmzl);
        ed_yzts = (EditText) findViewById(R.id.ed_yzts);
        doctor_name = (TextView) findViewById(R.id.doctor_name);
        doctor_zw = (TextView) findViewById(R.id.doctor_zw);
        rd_man = (RadioButton) findViewById(R.id.rb_man);
        rd_nv = (RadioButton) findViewById(R.id.rb_nv);
        ll_beds_num = (LinearLayout) findViewById(R.id.ll_beds_num);
        doctor_phone = (TextView) findViewById(R.id.doctor_phone);
        doctor_tel = (TextView) findViewById(R.id.doctor_tel);
        doctor_birthday = (TextView) findViewById(R.id.doctor_birthday);

        doctor_level = (TextView) findViewById(R.id.doctor_level);
        findViewById(R.id.ll_level).setOnClickListener(this);
        tv_doctor_cancle = (TextView) findViewById(R.id.tv_cancle);
        tv_doctor_submit = (TextView) findViewById(R.id.tv_submit);
        doctor_product = (TextView) findViewById(R.id.doctor_product);
        tv_duty = (TextView) findViewById(R.id.tv_duty);
        zs_img_level = (ImageView) findViewById(R.id.zs_img_level);
        ed_beds_num = (EditText) findViewById(R.id.ed_beds_num);
        tv_zs = (TextView) findViewById(R.id.tv_zs);
        imgPerson = (ImageView) findViewById(R.id.img_add_person);
        ed_youxiang = (EditText) findViewById(R.id.ed_youxiang);
        img_level = (ImageView) findViewById(R.id.img_level);
        imgPerson.setOnClickListener(this);
        tv_duty.setOnClickListener(this);
        findViewById(R.id.ll_ks).setOnClickListener(this);
        setTitle("添加医生");
        setRight("确定");
        LinearLayout ll_meng_zheng_liang = (LinearLayout) findViewById(R.id.ll_meng_zheng_liang);
        // Resource mode hides the outpatient row, and addDoctor does not require that field when
        // isResourse is true.
        if (isResourse) {
            ll_meng_zheng_liang.setVisibility(View.GONE);
        }
        ed_meng_zheng_liang = (EditText) findViewById(R.id.ed_meng_zheng_liang);
        // The product_manager role gets a blank hint, and isTemp makes the outpatient field
        // optional at submit.
        if ("product_manager".equals(CtHelpApplication.getInstance().getRole_desc())) {
            ed_meng_zheng_liang.setHint(" ");
            isTemp = true;
        }
        findViewById(R.id.btn_ok).setOnClickListener(this);
        findViewById(R.id.button1).setOnClickListener(this);
        // With an id, the hospital row is clickable but becomes visible only under isKeShi. A
        // third-party id below makes it both visible and clickable.
        if (!Tools.isNull(id)) {
            if (isKeShi) {
                findViewById(R.id.ll_hosp).setVisibility(View.VISIBLE);
            }
            findViewById(R.id.ll_hosp).setOnClickListener(this);
        }
        if (!Tools.isNull(third_party_id1)) {
            findViewById(R.id.ll_hosp).setVisibility(View.VISIBLE);
            findViewById(R.id.ll_hosp).setOnClickListener(this);
        }
        doctor_product.setOnClickListener(this);
        doctor_product.setOnClickListener(this);
        tv_doctor_submit.setOnClickListener(this);
        tv_doctor_cancle.setOnClickListener(this);

        doctor_bz = (TextView) findViewById(R.id.doctor_bz);

        doctor = (Doctor) getIntent().getSerializableExtra("doctor");

        // 获取当前人员的职务列表的数据
        dutyList = new String[CtHelpApplication.getInstance().getDoctorDutyDropdown().size()];
        // Fills the dialog labels and, for a passed Doctor, finds its duty. For example, with the
        // dropdown [{key "1", val A}, {key "6", val B}] and a doctor duty of "6", the label
        // becomes B, checkedDutyItem becomes 1 and duty becomes "6". With no match, duty stays
        // "3".
        for (int i = 0; i < CtHelpApplication.getInstance().getDoctorDutyDropdown().size(); i++) {
            dutyList[i] = CtHelpApplication.getInstance().getDoctorDutyDropdown().get(i).get("val") + "";
            if (doctor != null) {
                if (doctor.getDuty() != null && doctor.getDuty().equals(CtHelpApplication.getInstance().getDoctorDutyDropdown().get(i).get("key") + "")) {
                    tv_duty.setText("" + CtHelpApplication.getInstance().getDoctorDutyDropdown().get(i).get("val"));
                    checkedDutyItem = i;
                    duty = CtHelpApplication.getInstance().getDoctorDutyDropdown().get(i).get("key") + "";
                }
            }

        }

        //一零版本实际科室
        ll_ks_yiling = (LinearLayout) this.findViewById(R.id.ll_ks_yiling);
        ll_zj = (LinearLayout) this.findViewById(R.id.ll_zj);
        ed_act_ks = (EditText) this.findViewById(R.id.ed_act_ks);
        rb_zj = (RadioButton) this.findViewById(R.id.rb_zj);
        rb_no_zj = (RadioButton) this.findViewById(R.id.rb_no_zj);
        // The company-code check shows the actual-department row and the expert row. addDoctor
        // then requires the actual department.
        if (ScreenUtils.isCompanyCode("is_yiling")) {
            ll_ks_yiling.setVisibility(View.VISIBLE);
            ll_zj.setVisibility(View.VISIBLE);
        }
        if (doctor != null) {
            // A non-empty relation id marks an existing record. Its daily and monthly patient
            // counts become read-only, and under the company-code check or isOpen("38") the name
            // and contact picker are locked too.
            if (!Tools.isNull(doctor.getClient_relation_id())) {
                ed_rmzl.setEnabled(false);
                ed_yzts.setEnabled(false);
                if (ScreenUtils.isCompanyCode("is_yiling") || ScreenUtils.isOpen("38")) {
                    doctor_name.setEnabled(false);
                    imgPerson.setEnabled(false);
                }
            }
            ed_act_ks.setText(doctor.getActualKs());
            if ("1".equals(doctor.getExpert())) {
                rb_zj.setChecked(true);
            } else {
                rb_no_zj.setChecked(true);
            }
            threeId = doctor.gettthird_party_id();
            oldName = doctor.getDoctor_name();
            doctor_name.setText(doctor.getDoctor_name());
            doctor_zw.setText(doctor.getDoctor_zw());
            doctor_birthday.setText(doctor.getDoctor_birthday());
            doctor_bz.setText(doctor.getDoctor_bz());
            doctor_phone.setText(doctor.getDoctor_phone());
            doctor_tel.setText(doctor.getDoctor_tel());
            number = doctor.getNumber();
            ed_meng_zheng_liang.setText(doctor.getOutpatient_service());
            // The stored level text is shown only when isLevelType("34") is true.
            if (ScreenUtils.isLevelType("34")) {
                doctor_level.setText(doctor.getNewLevel());
            }
            ed_beds_num.setText(doctor.getBed_num());
            good_data = doctor.getProduct();
            ed_youxiang.setText(doctor.getEmail());
            // This uses the duty set by the dropdown loop above, so that loop must run first.
            if ("6".equals(duty) || "7".equals(duty)) {
                isHushi = true;
            } else {
                isHushi = false;
            }
            if ("1".equals(duty)) {
                if (!isResourse) {
                    ll_beds_num.setVisibility(View.VISIBLE);
                }
            }
            // Rebuilds goodsmap (goods_id to name) from the doctor's products so that
            // GoodsSelectedActivity opens with them selected.
            if (good_data != null && good_data.size() > 0) {
                doctor_product.setText("您已选择" + good_data.size() + "个产品");
                for (int i = 0; i < good_data.size(); i++) {
                    HashMap<String, Object> goodMap = good_data.get(i);
                    goodsmap.put(goodMap.get("goods_id") + "", goodMap.get("name") + "");
                }
            }

            // saveMap is keyed by product name under the company-code check and by goods_id
            // otherwise. addDoctor matches against goodsLists in the same way. saveMap is a field
            // with an initializer, so it already exists when onCreate runs.
            ArrayList<HashMap<String, Object>> datamap = doctor.getProduct();
            if (datamap != null) {
                saveMap.clear();
                for (int i = 0; i < datamap.size(); i++) {
                    HashMap<String, Object> listMap = datamap.get(i);
                    if (ScreenUtils.isCompanyCode("is_yiling")) {
                        saveMap.put(listMap.get("name") + "", listMap);
                    } else {
                        saveMap.put(listMap.get("goods_id") + "", listMap);
                    }
                }
                tv_doctor_good.setText("您选择了" + saveMap.size() + "个产品");
            }

            // In resource mode only an indicator image is shown. Otherwise the ranks are joined
            // into text: [{rank "A", goods_name_spec "X"}, {rank "B", goods_name_spec "Y"}] gives
            // "A (X) B (Y) ".
            if (doctor.getRankList() != null && doctor.getRankList().size() > 0) {
                if (isResourse) {
                    rankResourselist = doctor.getRankList();
                    tv_resourse_level.setVisibility(View.INVISIBLE);
                    resourse_img_level.setVisibility(View.VISIBLE);
                } else {
                    // 正式版本显示当前的卡片传过来的商品
                    ranklist = doctor.getRankList();
                    img_level.setVisibility(View.GONE);
                    zs_img_level.setVisibility(View.GONE);
                    tv_zs.setVisibility(View.VISIBLE);
                    doctor_level.setVisibility(View.VISIBLE);
                    String rank = "";
                    for (int i = 0; i < ranklist.size(); i++) {
                        rank += ranklist.get(i).get("rank") + " (" + ranklist.get(i).get("goods_name_spec") + ") ";
                    }
                    doctor_level.setText(rank);
                    tv_zs.setText(rank);
                }

            }
            if (doctor.getSameDoctorArray() != null && doctor.getSameDoctorArray().size() > 0) {
                doctorIdArray = doctor.getSameDoctorArray();
            }
            // A doctor already marked as a duplicate keeps the name, the department and the
            // contact picker locked, as request 608 does.
            isSameDoctor = doctor.getSameDoctor();
            if (isSameDoctor) {
                findViewById(R.id.ll_ks).setOnClickListener(null);
                doctor_name.setEnabled(false);
                imgPerson.setOnClickListener(null);

            }
            ed_rmzl.setText(doctor.getDayPat());
            ed_yzts.setText(doctor.getMonthPat());
            // Seeds selectLevel and the level map so that LevelAllActivity opens on the current
            // level.
            selectLevel = doctor.getLevel();
            hashMap.put("doctor_level_id", selectLevel);
            hashMap.put("name", doctor.getNewLevel());
            // Gender "1" checks the male button and any other value checks the female one.
            // addDoctor writes back "1" or "2".
            if ("1".equals(doctor.getGender())) {
                rd_man.setChecked(true);
            } else {
                rd_nv.setChecked(true);
            }
            customFiled = doctor.getCustomFiled();
            //修改医生才有client_relation_id，用于判断是修改医生还是新增医生
            client_relation_id = doctor.getClient_relation_id();
        } else {

            // A blank Doctor here keeps showDoctorCustomView and addDoctor from working on null.
            doctor = new Doctor();
            ScreenUtils.isLevelType("34");
        }
        // Level type "3" clears the level hint. In that mode tapping the level row opens
        // SalesDoctorActivity without waiting for a result.
        if ("3".equals(ScreenUtils.isLevelTypeNum("34"))) {
            doctor_level.setHint("");
        }
        // 显示医生自定义字段
        doctorCustomViewTools.showDoctorCustomView(mActivity, doctor);
        // Each custom field value is normalised through Tools.getValue1 and read from its own key.
        customFiled.put("custom_field_1", Tools.getValue1(doctor.getCustomFiled().get("custom_field_1") + ""));
        customFiled.put("custom_field_2", Tools.getValue1(doctor.getCustomFiled().get("custom_field_2") + ""));
        customFiled.put("custom_field_3", Tools.getValue1(doctor.getCustomFiled().get("custom_field_3") + ""));
        customFiled.put("custom_field_4", Tools.getValue1(doctor.getCustomFiled().get("custom_field_4") + ""));
        customFiled.put("custom_field_5", Tools.getValue1(doctor.getCustomFiled().get("custom_field_5") + ""));
        customFiled.put("custom_field_6", Tools.getValue1(doctor.getCustomFiled().get("custom_field_6") + ""));
        investmentViewTools.initTaskCustomSelect(this, "5", new InvestmentViewTools.ViewClick() {

            @Override
            public void onViewClickValue(HashMap<String, String> map) {
            }

            @Override
            public void onViewClick(HashMap<String, TextView> map) {
                for (String key : map.keySet()) {
                    customFiledText.put(key, map.get(key));
                }
            }
        }, customFiled, 2);
        customFiledText = investmentViewTools.getCustomTextValue();

        doctor_zw.setOnClickListener(this);
        doctor_bz.setOnClickListener(this);
        doctor_birthday.setOnClickListener(this);
        popupCalendar = PopupCalendar.getInstance();
        popupCalendar.setOnCalendarMonthChangeListener(this);
        popupCalendar.setGetCalendarDate(this);

        // The calendar is shown once here during creation, anchored on ll_bg, and again each time
        // the birthday field is tapped.
        popupCalendar.show(AddDoctorPopActivity.this, findViewById(R.id.ll_bg));
        // 先判断全局参数
        ArrayList<HashMap<String, Object>> globalSettingList = CtHelpApplication.getInstance().getGlobalSettingList();
        // A setting of type "12" whose "is_open" is "1" swaps the plain level row for the zs level
        // row.
        for (int i = 0; i < globalSettingList.size(); i++) {
            if ("12".equals(globalSettingList.get(i).get("type"))) {
                HashMap<String, Object> hashmap_12 = (HashMap<String, Object>) globalSettingList.get(i).get("setting");
                if ("1".equals(hashmap_12.get("is_open"))) {
                    findViewById(R.id.v_zs).setVisibility(View.VISIBLE);
                    findViewById(R.id.ll_zs_level).setVisibility(View.VISIBLE);
                    findViewById(R.id.ll_zs_level).setOnClickListener(this);
                    findViewById(R.id.ll_level).setVisibility(View.GONE);
                }
            }
        }
        // Hiding ll_level here also removes the level type "2" rank requirement in addDoctor,
        // which applies only while that row is visible.
        if (ScreenUtils.isOpen("25") || ScreenUtils.isCompanyCode("is_yiling")) {
            findViewById(R.id.ll_level).setVisibility(View.GONE);
        }
        // Resource mode shows only the resource level row. addDoctor then requires
        // rankResourselist instead of ranklist.
        if (isResourse) {
            findViewById(R.id.ll_resourse_level).setVisibility(View.VISIBLE);
            findViewById(R.id.ll_resourse_level).setOnClickListener(this);
            findViewById(R.id.ll_level).setVisibility(View.GONE);
            findViewById(R.id.ll_zs_level).setVisibility(View.GONE);
            findViewById(R.id.v_zs).setVisibility(View.VISIBLE);
        }
        ks_map = (HashMap<String, Object>) getIntent().getSerializableExtra("ks_map");
        // A department named "未匹配科室" (unmatched department) is the label request 99 uses for its
        // catch-all group. It is not shown, so the user must pick a real department.
        if (ks_map != null && ks_map.size() > 0 && !"未匹配科室".equals(ks_map.get("name") + "")) {
            tv_ks.setText(ks_map.get("name") + "");
            oldKsName = ks_map.get("name") + "";
            department_id = ks_map.get("department_id") + "";
            // The actual department is prefilled only when it is still empty, so a value the
            // doctor already has is kept.
            if (ScreenUtils.isCompanyCode("is_yiling") && Tools.isNull(ed_act_ks.getText() + "")) {//三方新增进来的科室为实际科室
                ed_act_ks.setText(ks_map.get("name") + "");
            }
        }
        InvestmentViewTools.getInstance().getRjmzlDesc(mActivity, false);
        // In this mode the zs level row is clickable from onCreate only when editing. The onClick
        // gate applies the same rule.
        if (ScreenUtils.isOpen("12") && "2".equals(control)) {
            tv_zs.setHint("");
            if (is_edit) {
                findView(R.id.ll_zs_level).setOnClickListener(this);
            }
        }


    }

    private void initData() {
        // Fetches the level list. The first entry becomes the selected level. For example, a first
        // entry {doctor_level_id "2", name "B"} shows "B" and sets selectLevel to "2". A non-zero
        // transport status does nothing.
        HashMap<String, String> valueMap = new HashMap<String, String>();
        FastHttp.ajax(P2PSURL.DOCTOR_LEVEL_LIST, valueMap, new AjaxCallBack() {
            @Override
            public void callBack(ResponseEntity r) {
                endDialog(true);
                if (r.getStatus() == 0) {
                    HashMap<String, Object> hashMap = JsonUtil.parseJsonFinal(r.getContentAsString(), mContext);
                    String status = hashMap.get("status") + "";
                    if ("0".equals(status)) {
                        HashMap<String, Object> dataMap = (HashMap<String, Object>) hashMap.get("data");
                        levelLists.clear();
                        ArrayList<HashMap<String, Object>> list = (ArrayList<HashMap<String, Object>>) dataMap.get("levelList");
                        levelLists.addAll(list);
                        if (list != null && list.size() > 0) {
                            // Written through AddDoctorPopActivity.this because the local hashMap
                            // above hides the field.
                            AddDoctorPopActivity.this.hashMap.clear();
                            AddDoctorPopActivity.this.hashMap.putAll(list.get(0));
                            doctor_level.setText(list.get(0).get("name") + "");
                            selectLevel = AddDoctorPopActivity.this.hashMap.get("doctor_level_id") + "";
                        }
                    } else {
                        ToastHelper.show(mActivity, hashMap.get("msg") + "");
                        endDialog();
                    }
                }
            }

            // Forwards the error code to baseHandler. This pattern repeats in the other requests
            // in this file, except getClienList.
            @Override
            public boolean stop(int errorno) {
                baseHandler.sendEmptyMessage(errorno);
                return false;
            }
        });
    }

    private PermissionListener listener = new PermissionListener() {
        @Override
        public void onSucceed(int requestCode, List<String> grantPermissions) {
            // Request code 100 comes from the contact icon. On grant it opens the system contact
            // picker, whose result arrives as request 111.
            if (AndPermission.hasPermission(mActivity, grantPermissions)) {

                switch (requestCode) {

                    case 100:
                        Intent intent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
                        startActivityForResult(intent, 111);
                }
            } else {
                ToastHelper.show(mContext, "请开启通讯录权限");
            }
        }

        @Override
        public void onFailed(int requestCode, List<String> deniedPermissions) {
            if (requestCode == 100) {
                ToastHelper.show(mContext, "请开启通讯录权限");
            }
        }
    };

    /**
     * 获取科室字典表
     */

    public void getDict() {
        // An empty search_text asks for the whole department list. Results are appended without
        // clearing, so each call adds to dictList and dictIdList.
        HashMap<String, String> valueMap = new HashMap<String, String>();
        valueMap.put("search_text", "");
        FastHttp.ajax(P2PSURL.DEPARTMENT_PAGE, valueMap, new AjaxCallBack() {
            @Override
            public void callBack(ResponseEntity r) {
                endDialog(true);
                if (r.getStatus() != 0) {
                    NetErrorEndDialog(true);
                } else {
                    HashMap<String, Object> hashMap = JsonUtil.parseJsonFinal(r.getContentAsString(), mContext);
                    String status = hashMap.get("status") + "";
                    if ("0".equals(status)) {
                        HashMap<String, Object> dataMap = (HashMap<String, Object>) hashMap.get("data");

                        ArrayList<HashMap<String, Object>> list = (ArrayList<HashMap<String, Object>>) dataMap.get("departmentList");
                        for (int i = 0; i < list.size(); i++) {
                            HashMap<String, Object> _map = list.get(i);
                            dictList.add(_map.get("name") + "");
                            dictIdList.add(_map.get("department_id") + "");
                        }
                    }
                }

            }

            @Override
            public boolean stop(int errorno) {
                baseHandler.sendEmptyMessage(errorno);
                return false;
            }
        });

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker returns early, so none of the branches below changes any state for
        // it. The branches are separate ifs, and the request codes differ, so at most one runs.
        if (resultCode != RESULT_OK) {
            return;
        }
        // Resource level picker. The text hint comes back first and is replaced by the image only
        // when at least one rank returns.
        if (requestCode == 313) {
            ArrayList<HashMap<String, Object>> rankLists = (ArrayList<HashMap<String, Object>>) data
                    .getSerializableExtra("rankLists");
            tv_resourse_level.setVisibility(View.VISIBLE);
            resourse_img_level.setVisibility(View.GONE);
            if (rankLists != null) {
                if (rankLists.size() > 0) {
                    rankResourselist.clear();
                    rankResourselist.addAll(rankLists);
                    tv_resourse_level.setVisibility(View.INVISIBLE);
                    resourse_img_level.setVisibility(View.VISIBLE);
                }
                // Keeps the new entries whose goods_id was already in rankListTemp, in
                // rankListTemp's order. Old [g1, g2] with new [g2, g3] gives [g2]. Goods that were
                // dropped or newly added do not remain.
                if (rankListTemp != null) {
                    ArrayList<HashMap<String, Object>> temp = new ArrayList<>();
                    for (int i = 0; i < rankListTemp.size(); i++) {
                        for (int j = 0; j < rankLists.size(); j++) {
                            if ((rankLists.get(j).get("goods_id") + "").equals(rankListTemp.get(i).get("goods_id") + "")) {
                                temp.add(rankLists.get(j));
                            }
                        }
                    }
                    rankListTemp.clear();
                    rankListTemp.addAll(temp);
                }
            }
            Doctor doctor = (Doctor) data.getSerializableExtra("doctor");
            if (doctor != null) {
                this.doctor = doctor;
            }

        }
        // Department picker. ks_map is cleared before the null check, so a null "map" leaves
        // ks_map empty while department_id and tv_ks keep their old values.
        if (requestCode == 11) {
            if (ks_map == null) {
                ks_map = new HashMap<>();
            }
            ks_map.clear();
            if ((HashMap<String, Object>) data.getSerializableExtra("map") == null) {
                return;
            }
            ks_map.putAll((HashMap<String, Object>) data.getSerializableExtra("map"));
            department_id = ks_map.get("department_id") + "";
            tv_ks.setText(ks_map.get("name") + "");
            if (ScreenUtils.isCompanyCode("is_yiling")) {//快选默认带出来科室名称到实际科室
                ed_act_ks.setText(ks_map.get("name") + "");
            }
        }
        // The user adopted an existing doctor. Its fields overwrite the form, and isSameDoctor
        // locks the name, the department and the contact picker, as for a duplicate passed in.
        if (requestCode == 608) {
            HashMap<String, Object> hashMap = (HashMap<String, Object>) data.getSerializableExtra("map");
            isSameDoctor = true;
            threeId = hashMap.get("third_party_id") + "";
            number = hashMap.get("number") + "";
            doctor_birthday.setText(hashMap.get("birthday") + "");
            doctor_bz.setText(hashMap.get("remark") + "");
            doctor_phone.setText(hashMap.get("mobile") + "");
            doctor_tel.setText(hashMap.get("extension") + "");
            ed_meng_zheng_liang.setText(hashMap.get("day_outpatient") + "");
            doctor_zw.setText(hashMap.get("job") + "");
            findViewById(R.id.ll_ks).setOnClickListener(null);
            doctor_name.setEnabled(false);
            imgPerson.setOnClickListener(null);

            ed_beds_num.setText(hashMap.get("bedspace") + "");
            // Only custom fields present in the picked record replace the current values. The rest
            // are kept.
            if (hashMap.containsKey("custom_field_1")) {
                customFiled.put("custom_field_1", hashMap.get("custom_field_1"));
            }
            if (hashMap.containsKey("custom_field_2")) {
                customFiled.put("custom_field_2", hashMap.get("custom_field_2"));
            }
            if (hashMap.containsKey("custom_field_3")) {
                customFiled.put("custom_field_3", hashMap.get("custom_field_3"));
            }
            if (hashMap.containsKey("custom_field_4")) {
                customFiled.put("custom_field_4", hashMap.get("custom_field_4"));
            }
            if (hashMap.containsKey("custom_field_5")) {
                customFiled.put("custom_field_5", hashMap.get("custom_field_5"));
            }
            if (hashMap.containsKey("custom_field_6")) {
                customFiled.put("custom_field_6", hashMap.get("custom_field_6"));
            }
            HashMap<String, String> customField = new HashMap<>();
            // Every field in the custom dropdown gets an entry, and a field missing from the
            // record becomes "".
            for (int i = 0; i < CtHelpApplication.getInstance().getDoctorCustomDropdown().size(); i++) {
                String str = "";
                if (hashMap.containsKey(CtHelpApplication.getInstance().getDoctorCustomDropdown().get(i).get("field") + "")) {
                    str = hashMap.get(CtHelpApplication.getInstance().getDoctorCustomDropdown().get(i).get("field") + "") + "";
                }
                customField.put(CtHelpApplication.getInstance().getDoctorCustomDropdown().get(i).get("field") + "", str);
            }
            doctor.setDoctorCustomFiled(customField);
            doctor.setCustomFiled(customFiled);
            ed_youxiang.setText(hashMap.get("email") + "");
            // Stops at the first matching key. A null or unmatched duty leaves the current duty
            // and its label unchanged.
            for (int i = 0; i < CtHelpApplication.getInstance().getDoctorDutyDropdown().size(); i++) {

                int itemId = i;
                if (hashMap.get("duty") != null && (hashMap.get("duty") + "").equals(CtHelpApplication.getInstance().getDoctorDutyDropdown().get(i).get("key") + "")) {
                    tv_duty.setText(CtHelpApplication.getInstance().getDoctorDutyDropdown().get(i).get("val") + "");
                    duty = hashMap.get("duty") + "";
                    checkedDutyItem = itemId;
                    break;
                }
            }

            if ("1".equals(hashMap.get("gender") + "")) {
                rd_man.setChecked(true);
                rd_nv.setChecked(false);
            } else {
                rd_man.setChecked(false);
                rd_nv.setChecked(true);
            }
        }
        if (requestCode == 520) {
            hashMap = (HashMap<String, Object>) data.getSerializableExtra("hashMap");
            doctor_level.setText(hashMap.get("name") + "");
            selectLevel = hashMap.get("doctor_level_id") + "";
        }

        // The product picker returns the whole selection map, which replaces the old one.
        if (requestCode == 510) {
            saveMap = (HashMap<String, Object>) data
                    .getSerializableExtra("saveMap");
            tv_doctor_good.setText("您选择了" + saveMap.size() + "个产品");
        }

        if (requestCode == 111) {
            try {
                String phoneNumber = "";
                ContentResolver reContentResolverol = getContentResolver();
                Uri contactData = data.getData();
                // 查询联系人姓名
                Cursor cursor = managedQuery(contactData, null, null, null, null);
                cursor.moveToFirst();
                String username = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME));
                String contactId = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone._ID));

                Cursor c = reContentResolverol.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null, ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = " + contactId, null, null);
                if (c.moveToNext()) {
                    phoneNumber = c.getString(c.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
                    doctor_name.setText(username);
                    doctor_phone.setText(phoneNumber.replaceAll(" ", "").replace("-", ""));
                }
            } catch (Exception e) {
                // Any failure, including an empty cursor, clears both fields and reports the
                // failure.
                doctor_name.setText("");
                doctor_phone.setText("");
                ToastHelper.show(mContext, "获取失败");
            }
        }
        // Rank picker. The rank text always goes to tv_zs. It goes to doctor_level as well only
        // when isLevelType("34") is false.
        if (requestCode == 1122) {
            ranklist = (ArrayList<HashMap<String, Object>>) data.getSerializableExtra("rankList");
            if (ranklist != null) {
                String rank = "";
                for (int i = 0; i < ranklist.size(); i++) {
                    rank += ranklist.get(i).get("rank") + " (" + ranklist.get(i).get("goods_name_spec") + ") ";
                }
                tv_zs.setText(rank);
            }
            if (ranklist != null && !ScreenUtils.isLevelType("34")) {
                // 正式版本显示当前的卡片传过来的商品
                String rank = "";
                for (int i = 0; i < ranklist.size(); i++) {
                    rank += ranklist.get(i).get("rank") + " (" + ranklist.get(i).get("goods_name_spec") + ") ";
                }
                doctor_level.setText(rank);
            }
        }

        if (requestCode == 21) {
            selectList = data.getIntegerArrayListExtra("selectList");
            doctor_zw.setText(data.getStringExtra("job") + "");
        }
        // good_data comes from the "data" entry of the "goodsmap" extra, and goodsmap is replaced
        // by the "map" extra.
        if (requestCode == 12) {
            good_data = (ArrayList<HashMap<String, Object>>) ((HashMap<String, Object>) data
                    .getSerializableExtra("goodsmap")).get("data");
            goodsmap.clear();
            goodsmap = (HashMap<String, String>) data
                    .getSerializableExtra("map");
            doctor_product.setText("您已选择" + good_data.size() + "个产品");
        }
        if (requestCode == 22) {
            doctor_bz.setText(data.getStringExtra("content") + "");
        }
        if (requestCode == 23) {
            doctor_level.setText(data.getStringExtra("leveldesc") + "");
            selectLevel = data.getStringExtra("level") + "";
        }

        // 添加三方医生
        if (requestCode == 99) {
            // Keyed by third-party id. Each value becomes a new Doctor with an empty relation id,
            // so the caller treats it as new.
            HashMap<String, Object> AllDoctor = (HashMap<String, Object>) data.getSerializableExtra("AllDoctor");
            HashMap<String, Object> departmentMap = new HashMap<>();
            // 本地科室名称表，用于按科室归类三方医生
            HashMap<String, Object> loal_department_map = new HashMap<>();
            for (int i = 0; i < dictList.size(); i++) {
                loal_department_map.put(dictList.get(i), dictList.get(i));
            }
            // A null map leaves the screen open without a result.
            if (AllDoctor != null) {
                for (String key : AllDoctor.keySet()) {
                    HashMap<String, Object> hashMap = (HashMap<String, Object>) AllDoctor.get(key);
                    Doctor doctor = new Doctor();
                    doctor.setthird_party_id(key);
                    doctor.setClient_relation_id("");
                    doctor.setDoctor_name(hashMap.get("doctor_name") + "");
                    // Looks up the department id by name through the parallel dictionary lists.
                    // When no name matches, no department id is set.
                    for (int i = 0; i < dictIdList.size(); i++) {
                        if (dictList.get(i).equals(hashMap.get("department_name") + "")) {
                            doctor.setDepartmentId(dictIdList.get(i) + "");
                            break;
                        }
                    }

                    // 职称与本地职位匹配时才带入
                    for (int i = 0; i < jobList.size(); i++) {
                        // The position is trimmed only for the comparison. " X " matches job "X",
                        // but the untrimmed " X " is stored.
                        String position = hashMap.get("position") + "";
                        if (!Tools.isNull(position)) {
                            position = position.trim();
                            if ((jobList.get(i).get("job") + "").equals(position)) {
                                doctor.setDoctor_zw(hashMap.get("position") + "");
                                break;
                            }
                        }
                    }

                    // Doctors whose department name is in the dictionary go into that name's
                    // group, and all others go into "未匹配科室" (unmatched department). With a
                    // dictionary of {A} and doctors in A, B and C, the map becomes {A: [d1],
                    // 未匹配科室: [d2, d3]}.
                    String key_name = hashMap.get("department_name") + "";
                    ArrayList<Object> doctor_list;
                    if (departmentMap.containsKey(key_name)) {
                        doctor_list = (ArrayList<Object>) departmentMap.get(key_name);
                    } else {
                        doctor_list = new ArrayList<>();
                    }
                    if (loal_department_map.containsKey(key_name)) {
                        doctor_list.add(doctor);
                        departmentMap.put(key_name, doctor_list);
                    } else {
                        if (departmentMap.containsKey("未匹配科室")) {
                            doctor_list = (ArrayList<Object>) departmentMap.get("未匹配科室");
                        }
                        doctor_list.add(doctor);
                        departmentMap.put("未匹配科室", doctor_list);
                    }
                }
                // The grouped doctors go back with isThridAdd true. This path does not pass
                // through the form checks in addDoctor.
                Intent intent = new Intent();
                intent.putExtra("departmentMap", departmentMap);
                intent.putExtra("isThridAdd", true);
                setResult(RESULT_OK, intent);
                finish();
            }
        }
    }

    /**
     * Product choices keyed by goods_id, or by name under the company-code check. The initializer
     * runs at construction, before onCreate reads or clears the map.
     */
    private HashMap<String, Object> saveMap = new HashMap<String, Object>();

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Opens the product picker with the current selection. Request 510 replaces saveMap.
            case R.id.ll_doctor_good:
                Intent intent3 = new Intent(mContext, DoctorGoodsActivity.class);
                intent3.putExtra("goodsData", goodsLists);
                intent3.putExtra("saveMap", saveMap);
                startActivityForResult(intent3, 510);
                break;
            case R.id.ll_ks:
                Intent intent = new Intent(AddDoctorPopActivity.this, DictSelectActivity.class);
                intent.putExtra("isHaveHead", true);
                startActivityForResult(intent, 11);
                break;
            // isLevelTypeNum("34") selects the picker. "2" opens the rank picker (1122), "3" opens
            // the sales view with no result, and any other value opens LevelAllActivity (520).
            case R.id.ll_level:

                if ("2".equals(ScreenUtils.isLevelTypeNum("34"))) {
                    Intent intent1 = new Intent(AddDoctorPopActivity.this,
                            ZsDoctorLevelActivity.class);
                    intent1.putExtra("ranklist", ranklist);
                    intent1.putExtra("goodsLists", goodsLists);
                    intent1.putExtra("province_id", provinceId);
                    intent1.putExtra("city_id", city_id);
                    intent1.putExtra("isGoods", true);
                    startActivityForResult(intent1, 1122);
                } else if ("3".equals(ScreenUtils.isLevelTypeNum("34"))) {
                    Intent intent1 = new Intent(mContext, SalesDoctorActivity.class);
                    if (doctor != null) {
                        // doctor is never null after onCreate, so the relation id is always sent;
                        // it is empty for a new doctor.
                        intent1.putExtra("doctor_id", doctor.getClient_relation_id());
                    }
                    startActivity(intent1);
                } else {
                    Intent intent4 = new Intent(AddDoctorPopActivity.this, LevelAllActivity.class);
                    intent4.putExtra("hashMap", hashMap);
                    startActivityForResult(intent4, 520);
                }

                break;
            // The current daily and monthly patient counts go along with the ranks. The result
            // returns as request 313.
            case R.id.ll_resourse_level:
                Intent intent2 = new Intent(mContext, ResourseDoctorLevelActivity.class);
                intent2.putExtra("resource_client_id", resource_client_id);
                intent2.putExtra("goodsLists", goodsLists);
                intent2.putExtra("rankResourselist", rankResourselist);
                intent2.putExtra("doctor", doctor);
                intent2.putExtra("rankListTemp", rankListTemp);
                intent2.putExtra("day_outpatient", "" + ed_rmzl.getText());
                intent2.putExtra("month_outpatient", "" + ed_yzts.getText());
                startActivityForResult(intent2, 313);
                break;
            case R.id.ll_zs_level:
                // 通过接口控制
                if (!Tools.isNull(client_relation_id)) {
                    if (!ScreenUtils.isOpen("12")) {
                        break;
                    } else {
                        if (!"2".equals(control)) {
                            break;
                        }
                    }
                }
                Intent intent2s = new Intent(AddDoctorPopActivity.this,
                        ZsDoctorLevelActivity.class);
                intent2s.putExtra("ranklist", ranklist);
                intent2s.putExtra("province_id", provinceId);
                intent2s.putExtra("city_id", city_id);
                startActivityForResult(intent2s, 1122);
                break;
            case R.id.doctor_bz:
                // 填写备注
                Intent intents = new Intent(this, InputGtsyActivity.class);
                intents.putExtra("type", 8);
                intents.putExtra("content", doctor_bz.getText());
                startActivityForResult(intents, 22);
                overridePendingTransition(R.anim.activity_open, 0);
                break;
            case R.id.doctor_birthday:
                popupCalendar.show(AddDoctorPopActivity.this, findViewById(R.id.ll_bg));
                break;
            case R.id.doctor_product:
                Intent intent1 = new Intent(this, GoodsSelectedActivity.class);
                intent1.putExtra("map", goodsmap);
                intent1.putExtra("class", "2");
                intent1.putExtra("control", control);
                startActivityForResult(intent1, 12);
                break;
            // Job choices depend on duty because isHushi switches the job list, so a duty must be
            // picked first.
            case R.id.doctor_zw:
                if (Tools.isNull(tv_duty.getText() + "")) {
                    ToastHelper.show(mContext, "请先选择职务");
                    return;
                }
                StartActivityManager.startSelectKzrZwActivity(this,
                        true, selectList, isHushi, 21);
                break;
            case R.id.button1:
                finish();
                break;
            case R.id.ll_hosp:
                // Opens the same third-party picker as the isThree start path. Its result (99)
                // ends the screen with grouped doctors.
                Intent intent6 = new Intent(AddDoctorPopActivity.this, SelectDoctorActivity.class);
                if (Tools.isNull(id)) {
                    intent6.putExtra("id", third_party_id1);
                } else {
                    intent6.putExtra("id", id);
                }
                isJob = false;
                if (!Tools.isNull(ksName)) {
                    intent6.putExtra("department_name2", ksName);
                } else {
                    intent6.putExtra("department_name2", department_name);
                }
                intent6.putExtra("doctorMap", doctorMap);
                intent6.putExtra("addDoctor", "addDoctor");
                startActivityForResult(intent6, 99);
                break;
            case R.id.img_add_person:
                // Asks for contacts permission with code 100. The listener then opens the contact
                // picker.
                AndPermission.with(mActivity).requestCode(100).permission(Permission.CONTACTS).callback(listener).start();
                break;
            case R.id.tv_duty:
                AlertDialog.Builder dutyBuilder = new AlertDialog.Builder(mActivity);
                dutyBuilder.setTitle("请选择医生职务");
                dutyBuilder.setSingleChoiceItems(dutyList, checkedDutyItem,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Clears the job when moving into or out of the nurse group
                                // ("6"/"7"). The check compares against the old isHushi before
                                // updating it: isHushi false and a pick of "6" clears the job,
                                // then sets isHushi true.
                                checkedDutyItem = which;
                                duty = CtHelpApplication.getInstance().getDoctorDutyDropdown().get(which).get("key") + "";
                                tv_duty.setText(dutyList[which]);
                                if ("6".equals(duty) || "7".equals(duty)) {
                                    if (!isHushi) {
                                        doctor_zw.setText("");
                                    }
                                } else {
                                    if (isHushi) {
                                        doctor_zw.setText("");
                                    }
                                }
                                if ("6".equals(duty) || "7".equals(duty)) {
                                    isHushi = true;
                                } else {
                                    isHushi = false;
                                }
                                // The bed-count row follows duty "1", except in resource mode.
                                if ("1".equals(duty)) {
                                    if (!isResourse) {
                                        ll_beds_num.setVisibility(View.VISIBLE);
                                    }
                                } else {
                                    ll_beds_num.setVisibility(View.GONE);
                                }
                                dialog.dismiss();
                            }
                        });
                dutyBuilder.show();
                break;
            case R.id.tv_submit1:
                popupWinddow.dismiss();
                doctor_birthday.setText(main.getDate());
                break;
            case R.id.tv_cancle1:
                popupWinddow.dismiss();
                break;
            case R.id.tv_cancle:
                finish();
                break;
            case R.id.btn_ok:
                // A second press within 3000 ms is ignored, so a slow network check cannot be
                // started twice.
                if (Utility.isFastDoubleClick(3000)) {
                    return;
                }
                // Looks for a same-named doctor in the section whose name equals the chosen
                // department. A new entry (isAdd) is always rejected. An edit is rejected when the
                // section differs from oldKsName, when oldName is null, or when the name changed.
                // Editing "X" in its own department without renaming passes.
                if (dict_data_list != null) {
                    for (int i = 0; i < dict_data_list.size(); i++) {
                        if (tv_ks.getText().toString().equals(dict_data_list.get(i).get("section_name") + "")) {
                            ArrayList<Doctor> doctorList = (ArrayList<Doctor>) dict_data_list.get(i).get("doctorData");
                            if (doctorList != null) {
                                for (int j = 0; j < doctorList.size(); j++) {
                                    Doctor doctor = doctorList.get(j);
                                    if (doctor.getDoctor_name().equals(doctor_name.getText() + "")) {
                                        if (isAdd) {
                                            showCustomDialog("您添加的" + doctor.getDoctor_name()
                                                    + "医生在该科室已存在，无需重复添加", false, true, "取消");
                                            setButtonClick(new ButtonClick() {
                                                @Override
                                                public void onButtonClick(View v, int index) {
                                                }
                                            });
                                            return;
                                        } else {
                                            if (!(dict_data_list.get(i).get("section_name") + "").equals(oldKsName)) {
                                                showCustomDialog("您添加的" + doctor.getDoctor_name()
                                                        + "医生在该科室已存在，无需重复添加", false, true, "取消");
                                                setButtonClick(new ButtonClick() {
                                                    @Override
                                                    public void onButtonClick(View v, int index) {
                                                    }
                                                });
                                                return;
                                            } else {
                                                if (oldName == null) {
                                                    showCustomDialog("您添加的" + doctor.getDoctor_name()
                                                            + "医生在该科室已存在，无需重复添加", false, true, "取消");
                                                    setButtonClick(new ButtonClick() {
                                                        @Override
                                                        public void onButtonClick(View v, int index) {
                                                        }
                                                    });
                                                    return;
                                                } else if (!oldName.equals(doctor_name.getText() + "")) {
                                                    showCustomDialog("您添加的" + doctor.getDoctor_name()
                                                            + "医生在该科室已存在，无需重复添加", false, true, "取消");
                                                    setButtonClick(new ButtonClick() {
                                                        @Override
                                                        public void onButtonClick(View v, int index) {
                                                        }
                                                    });
                                                    return;
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }

                if (TextUtils.isEmpty(doctor_name.getText() + "")) {
                    ToastHelper.show(this, "请填写医生姓名");
                    return;
                } else {
                    // Chooses the next step. When isSameDoctor is set, department_id or client_id
                    // is empty, or isOpen("38") is on, the flag leads to CheckBehealsameDoctor, a
                    // visit (isMarch) without a duplicate leads to ChecksameDoctor, and anything
                    // else goes straight to addDoctor. Otherwise ChecksameDoctor runs.
                    if (isSameDoctor
                            || Tools.isNull(doctor_name.getText() + "") || Tools.isNull(department_id) || Tools.isNull(client_id) || ScreenUtils.isOpen("38")) {

                        if (ScreenUtils.isOpen("38")) {
                            CheckBehealsameDoctor();
                        } else if (isMarch && !isSameDoctor) {// 如果是拜访进来的才校验是否有重名
                            ChecksameDoctor();
                        } else {
                            addDoctor();
                        }
                    } else {
                        ChecksameDoctor();
                    }
                }

                break;
        }
    }

    /**
     * The server check for resource doctors. Status "0" means the name may be used and leads to
     * addDoctor; any other status shows the server message and stops.
     */
    private void CheckBehealsameDoctor() {
        showDialog(false, "检验重名中...");
        HashMap<String, String> valueMap = new HashMap<String, String>();
        // An existing resource doctor id marks an update. A new doctor sends "".
        if (doctor != null && !Tools.isNull(doctor.getresourceDoctorId())) {
            // 表示更新
            valueMap.put("resource_doctor_id", doctor.getresourceDoctorId());
        } else {
            valueMap.put("resource_doctor_id", "");
        }
        valueMap.put("resource_client_id", resource_client_id1);
        valueMap.put("department_id", department_id);
        valueMap.put("doctor_name", doctor_name.getText() + "");
        valueMap.put("doctor_id", !Tools.isNull(client_relation_id) ? client_relation_id : "");
        FastHttp.ajax(P2PSURL.BAHEAL_SAME_LIST, valueMap, new AjaxCallBack() {
            @Override
            public void callBack(ResponseEntity r) {
                endDialog(false);
                if (r.getStatus() != 0) {
                    NetErrorEndDialog(true);
                } else {
                    HashMap<String, Object> hashMap = JsonUtil.parseJsonFinal(r.getContentAsString(), mContext);
                    String status = hashMap.get("status") + "";
                    if ("0".equals(status)) {
                        addDoctor();
                    } else {
                        ToastHelper.show(mActivity, hashMap.get("msg") + "");
                    }
                }

            }

            @Override
            public boolean stop(int errorno) {
                baseHandler.sendEmptyMessage(errorno);
                return false;
            }
        });
    }

    /**
     * Turns null or empty into "", so doctor_id is always sent as a string.
     */
    private String checkVal(String val) {
        if (TextUtils.isEmpty(val)) {
            return "";
        }
        return val;
    }

    /**
     * Status "0" means duplicates exist and offers the list. Picking one returns as request 608,
     * while Cancel does nothing and a new press is needed. Status "2" shows the message, or "有重名"
     * (a duplicate name exists) when it is empty. Any other status clears doctorIdArray and
     * submits.
     */
    private void ChecksameDoctor() {
        showDialog(false, "检验重名中...");
        HashMap<String, String> valueMap = new HashMap<String, String>();
        valueMap.put("client_id", client_id);
        // Visit context is optional. Without marchMap, the client name and number are not sent.
        if (marchMap != null) {
            valueMap.put("client_name", marchMap.get("name") + "");
            valueMap.put("client_number", marchMap.get("number") + "");
        }
        valueMap.put("department_id", department_id);
        valueMap.put("doctor_name", doctor_name.getText() + "");
        valueMap.put("doctor_id", checkVal(doctor.getClient_relation_id()));
        valueMap.put("doctor_number", number);
        FastHttp.ajax(P2PSURL.PHONE_SAME_LIST, valueMap, new AjaxCallBack() {
            @Override
            public void callBack(ResponseEntity r) {
                endDialog(false);
                if (r.getStatus() != 0) {
                    NetErrorEndDialog(true);
                } else {
                    HashMap<String, Object> hashMap = JsonUtil.parseJsonFinal(r.getContentAsString(), mContext);
                    String status = "" + hashMap.get("status");
                    if ("0".equals(status)) {
                        HashMap<String, Object> dataMap = (HashMap<String, Object>) hashMap.get("data");
                        final ArrayList<HashMap<String, Object>> doctorList = (ArrayList<HashMap<String, Object>>) dataMap.get("doctorList");
                        doctorIdArray = (ArrayList<HashMap<String, Object>>) dataMap.get("doctorIdArray");
                        showCustomDialog1("'" + doctor_name.getText() + "'  医生与系统已有医生重名，请确认是否为重复医生。若为重复医生则直接点击：选择", "取消", "选择",
                                new ButtonClick() {
                                    @Override
                                    public void onButtonClick(View v, int index) {
                                        if (index == 1) {
                                            Intent intent = new Intent(mContext, DoctorSameListActivity.class);
                                            intent.putExtra("array", doctorList);
                                            startActivityForResult(intent, 608);
                                        }
                                    }
                                });
                    } else if ("2".equals(status)) {
                        HashMap<String, Object> dataMap = (HashMap<String, Object>) hashMap.get("data");
                        String mgs = "有重名";
                        if (hashMap.containsKey("msg")) {
                            mgs = JsonUtils.getMapStr(hashMap, "msg");
                            if (StringUtils.isEmpty(mgs)) {
                                mgs = "有重名";
                            }
                        }
                        ToastUtil.showToast(mContext, mgs);
                    } else {
                        doctorIdArray = null;
                        addDoctor();
                    }
                }
            }

            @Override
            public boolean stop(int errorno) {
                baseHandler.sendEmptyMessage(errorno);
                return false;
            }
        });
    }

    /**
     * Copies the form into doctor before validating. When a check fails, doctor keeps the partly
     * copied values, and the next submit overwrites them.
     */
    private void addDoctor() {
        // 第三方id
        doctor.setthird_party_id(threeId);
        // 查询出来医生的number
        doctor.setNumber(number);
        doctor.setDoctor_birthday(doctor_birthday.getText() + "");
        doctor.setDoctor_bz(doctor_bz.getText() + "");
        doctor.setDoctor_name(doctor_name.getText() + "");
        doctor.setDoctor_phone(doctor_phone.getText() + "");
        doctor.setDoctor_tel(doctor_tel.getText() + "");
        doctor.setOutpatient_service(ed_meng_zheng_liang.getText() + "");
        doctor.setDoctor_zw(doctor_zw.getText() + "");
        doctor.setClient_relation_id(client_relation_id);
        doctor.setProduct(good_data);
        doctor.setNewLevel(doctor_level.getText() + "");
        doctor.setLevel(selectLevel);
        // Rebuilds the product list from saveMap. Under the company-code check every goodsLists
        // entry with the same name is added; otherwise the saveMap values are used directly. When
        // goodsLists is null, the list stays empty.
        ArrayList<HashMap<String, Object>> goodsList = new ArrayList<>();
        for (String key : saveMap.keySet()) {
            if (goodsLists != null) {
                if (ScreenUtils.isCompanyCode("is_yiling")) {//一零判断名称是否一样添加goodsList
                    for (int i = 0; i < goodsLists.size(); i++) {
                        HashMap<String, Object> listMap = goodsLists.get(i);
                        if ((((HashMap<String, Object>) saveMap.get(key)).get("name") + "").equals(listMap.get("name") + "")) {
                            goodsList.add(listMap);
                        }
                    }
                } else {
                    goodsList.add((HashMap<String, Object>) saveMap.get(key));
                }
            }
        }
        doctor.setProduct(goodsList);
        doctor.setGoodMap(saveMap);
        // Resource mode takes the department id from ks_map and sends the resource ranks instead
        // of ranklist.
        if (isResourse) {
            if (ks_map != null && ks_map.containsKey("department_id")) {
                doctor.setDepartmentId(ks_map.get("department_id") + "");
            }
            doctor.setRankList(rankResourselist);
        } else {
            doctor.setRankList(ranklist);
        }
        doctor.setBed_num(ed_beds_num.getText() + "");
        if (Tools.isNull(tv_ks.getText().toString())) {
            ToastHelper.show(this, "请选择科室");
            return;
        }
        if (ScreenUtils.isCompanyCode("is_yiling") && Tools.isNull(ed_act_ks.getText() + "")) {//科室为必填
            ToastHelper.show(this, "请填写实际科室");
            return;
        }
        // A visible product row (see isOpen("50") in onCreate) means at least one product is
        // required.
        if (findViewById(R.id.ll_doctor_good).getVisibility() == View.VISIBLE) {
            if (saveMap.size() == 0) {
                ToastHelper.show(this, "请选择产品");
                return;
            }
        }
        // Collects the custom text views' values keyed by their key1 tag. It is filled by the loop
        // near the end of this method.
        HashMap<String, String> customField = new HashMap<>();
        if (ScreenUtils.isCompanyCode("is_yiling")) {
            doctor.setActualKs(ed_act_ks.getText() + "");
            doctor.setIsExpert(rb_zj.isChecked() ? "1" : "0");
        }

        doctor.setDoctorCustomFiled(customField);
        doctor.setCustomFiled(customFiled);
        doctor.setEmail(ed_youxiang.getText().toString());
        doctor.setDuty(duty);
        if (rd_man.isChecked()) {
            doctor.setGender("1");
        } else {
            doctor.setGender("2");
        }
        if (doctorIdArray != null) {
            doctor.setSameDoctorArray(doctorIdArray);
        }
        doctor.setSameDoctor(isSameDoctor);
        if (TextUtils.isEmpty(doctor.getDoctor_name())) {
            ToastHelper.show(this, "请填写" + "医生" + "姓名");
            return;
        } else {
            // Resource names may not contain special characters, spaces or digits. Other names are
            // limited to 20 characters and must pass Utility.hasRight.
            if (isResourse) {
                if (Utility.isSpecialChar(doctor.getDoctor_name())) {
                    ToastHelper.show(mContext, "医生姓名包含特殊字符");
                    return;
                } else if (doctor.getDoctor_name().contains(" ")) {
                    ToastHelper.show(mContext, "医生姓名中包含空格");
                    return;
                } else if (Utility.hasDigit(doctor.getDoctor_name())) {
                    ToastHelper.show(mContext, "医生姓名包含数字");
                    return;
                }
            } else {
                if (doctor.getDoctor_name().length() > 20) {
                    ToastHelper.show(mContext, "医生姓名字数不能超过20字");
                    return;
                } else if (!Utility.hasRight(doctor.getDoctor_name())) {
                    ToastHelper.show(mContext, "医生姓名包含特殊字符");
                    return;
                }
            }
            // For every name, a single character is rejected, as is any name containing a title
            // word: 主任 (director), 医生 (doctor), 教授 (professor), 大夫 (doctor), 院长 (dean), 医师
            // (physician) or 老师 (teacher).
            if (doctor.getDoctor_name().length() == 1) {
                ToastHelper.show(mContext, "医生姓名字数太短");
                return;
            } else if (doctor.getDoctor_name().contains("主任")) {
                ToastHelper.show(mContext, "医生姓名中包含词语 主任 ,无法提交,请填写真实姓名");
                return;
            } else if (doctor.getDoctor_name().contains("医生")) {
                ToastHelper.show(mContext, "医生姓名中包含词语 医生 ,无法提交,请填写真实姓名");
                return;
            } else if (doctor.getDoctor_name().contains("教授")) {
                ToastHelper.show(mContext, "医生姓名中包含词语 教授 ,无法提交,请填写真实姓名");
                return;
            } else if (doctor.getDoctor_name().contains("大夫")) {
                ToastHelper.show(mContext, "医生姓名中包含词语 大夫 ,无法提交,请填写真实姓名");
                return;
            } else if (doctor.getDoctor_name().contains("院长")) {
                ToastHelper.show(mContext, "医生姓名中包含词语 院长 ,无法提交,请填写真实姓名");
                return;
            } else if (doctor.getDoctor_name().contains("医师")) {
                ToastHelper.show(mContext, "医生姓名中包含词语 医师 ,无法提交,请填写真实姓名");
                return;
            } else if (doctor.getDoctor_name().contains("老师")) {
                ToastHelper.show(mContext, "医生姓名中包含词语 老师 ,无法提交,请填写真实姓名");
                return;
            }
        }
        if (TextUtils.isEmpty(tv_duty.getText().toString())) {
            ToastHelper.show(this, "请选择职务");
            return;
        }
        if (TextUtils.isEmpty(doctor_zw.getText() + "")) {
            ToastHelper.show(this, "请选择" + "医生" + "职位");
            return;
        }
        // Duty "1" requires a bed count outside resource mode, matching when the bed-count row is
        // shown.
        if (!isResourse) {
            if ("1".equals(doctor.getDuty()) && Tools.isNull(ed_beds_num.getText() + "")) {
                ToastHelper.show(this, "请填写床位数");
                return;
            }
        }
        if (Tools.isNull(doctor.getDoctor_name().trim())) {
            ToastHelper.show(this, "人员名称不能为空");
            return;
        }

        // With isOpen("12") on, a new doctor (empty relation id) under control "1" must have at
        // least one rank.
        if (ScreenUtils.isOpen("12")) {
            if (Tools.isNull(client_relation_id)) {
                if ("1".equals(control)) {
                    if (ranklist == null) {
                        ToastHelper.show(this, "请填写医生等级");
                        return;
                    } else if (ranklist != null && ranklist.size() == 0) {
                        ToastHelper.show(this, "请填写医生等级");
                        return;
                    }
                }
            }

        }
        if (isResourse) {
            if (rankResourselist == null || rankResourselist.size() == 0) {
                ToastHelper.show(this, "请填写医生等级");
                return;
            }
        }
        // Level type "2" requires ranks only while the plain level row is visible, and onCreate
        // hides that row in several modes.
        if ("2".equals(ScreenUtils.isLevelTypeNum("34"))) {
            if (findViewById(R.id.ll_level).getVisibility() == View.VISIBLE) {
                if (ranklist == null) {
                    ToastHelper.show(this, "请填写医生等级");
                    return;
                } else if (ranklist != null && ranklist.size() == 0) {
                    ToastHelper.show(this, "请填写医生等级");
                    return;
                }

            }

        }

        // Phone, extension and email are optional. Each is format-checked only when filled in.
        if (!Tools.isNull(doctor_phone.getText() + "")) {
            if (!Tools.validatePhone(doctor_phone.getText() + "")) {
                ToastHelper.show(this, "手机号格式不对");
                return;
            }
        }
        if (!TextUtils.isEmpty(doctor_tel.getText())) {
            if (!Tools.validatetel(doctor_tel.getText() + "")) {
                ToastHelper.show(this, "分机号为数字");
                return;
            }
        }

        if (!TextUtils.isEmpty(ed_youxiang.getText() + "")) {
            if (!Utils.isEmail(ed_youxiang.getText()
                    .toString())) {
                ToastHelper.show(this, "邮箱格式不对");
                return;
            }
        }
        // Outpatient volume is required unless the role is product_manager (isTemp) or the screen
        // is in resource mode. The prompt wording depends on isOpen("25").
        if (!isTemp) {
            if (!isResourse) {
                if (TextUtils.isEmpty(ed_meng_zheng_liang.getText())) {
                    if (ScreenUtils.isOpen("25")) {
                        ToastHelper.show(this, "请填写月门诊量/全麻手术量");
                    } else {
                        ToastHelper.show(this, "请填写日门诊量");
                    }

                    return;
                }
            }
        }
        // A view whose key3 tag is "1" must carry a value in key1. Each value is stored in
        // customFiled under the view's plain tag.
        for (String key : customFiledText.keySet()) {
            TextView view = customFiledText.get(key);
            if ("1".equals(view.getTag(R.string.key3) + "")) {
                if (Tools.isNull(view.getTag(R.string.key1) + "")) {
                    // 属性不能为空
                    ToastHelper.show(mContext, "请选择" + view.getTag(R.string.key4));
                    return;
                }
            }
            customFiled.put(view.getTag() + "", view.getTag(R.string.key1) + "");
        }
        for (String key : doctorCustomViewTools.edValue.keySet()) {
            TextView view = (TextView) doctorCustomViewTools.edValue.get(key);
            customField.put(view.getTag(R.string.key1) + "", view.getText() + "");
        }
        // The caller receives the filled Doctor together with ks_map, the edit flags and the duty
        // label.
        Intent intent = new Intent();
        intent.putExtra("isKeShi", isKeShi);
        intent.putExtra("id", id);
        intent.putExtra("doctor", doctor);
        intent.putExtra("is_edit", is_edit);
        intent.putExtra("ks_map", ks_map);
        intent.putExtra("duty", tv_duty.getText().toString());
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * 获取医生职位
     */

    public void getClienList() {
        // Puts nurse jobs before doctor jobs. Unlike the other requests, errors are not forwarded
        // to baseHandler, and a failure leaves jobList as it was.
        FastHttp.ajax(P2PSURL.DOCTOR_JOB_LIST, new AjaxCallBack() {
            @Override
            public void callBack(ResponseEntity r) {

                if (r.getStatus() == 0) {
                    HashMap<String, Object> hashMap = JsonUtil.parseJsonFinal(r.getContentAsString(), mContext);
                    String status = "" + hashMap.get("status");
                    if ("0".equals(status)) {
                        HashMap<String, Object> dataMap = (HashMap<String, Object>) hashMap.get("data");
                        jobList.clear();
                        jobList.addAll((ArrayList<HashMap<String, Object>>) dataMap.get("nurseJobList"));
                        jobList.addAll((ArrayList<HashMap<String, Object>>) dataMap.get("doctorJobList"));
                    }
                }
            }

            @Override
            public boolean stop(int errorno) {
                return false;
            }
        });

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (popupWinddow != null && popupWinddow.isShowing()) {
                popupWinddow.dismiss();
            } else {
                finish();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Read from the "isKsDetail" extra. isJob is set to false whenever the third-party picker
     * opens.
     */
    private boolean isKsDetail;
    private boolean isJob = false;

    /**
     * Called by PopupCalendar with the picked date, which becomes the birthday text that addDoctor
     * stores.
     */
    @Override
    public void setCalendarDate(String forDate) {
        doctor_birthday.setText(forDate);
    }

    /**
     * Month changes need no action, because only the final picked date is used.
     */
    @Override
    public void setOnCalendarMonthChange(KCalendar day, String currentYear, String currentMonth, String year, String month) {
    }

}
