/*
 * Shows a client's departments and their doctors for a task or a schedule, loads them from the
 * server, and lets the user tap a doctor to open a visit screen. onCreate copies the intent extras
 * into fields, sets up the views, and then calls taskRelationList to post the request. On success,
 * its callback stores the department list in departmentData, rebuilds the collapsible department
 * rows in initDepartments, and converts the same list into the dictss map in setDataDic_Docts.
 * dictss is what the "create temporary doctor" row passes to DictAndDoctorCreatActivity, and a
 * RESULT_OK from request 33 or 1022 reloads the list. A doctor tap appends its id to
 * real_relation_ids and passes the doctor map to one of several StartActivityManager launches,
 * picked by isSchedule, feature "12", taskTemplateType and isYb.
 */
package com.sellevik.commercialtravellerhelp.activity.investment.task;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.common.internet.AjaxCallBack;
import com.common.internet.FastHttp;
import com.common.internet.ResponseEntity;
import com.sellevik.commercialtravellerhelp.BaseActivity;
import com.sellevik.commercialtravellerhelp.R;
import com.sellevik.commercialtravellerhelp.activity.pharmacy.DictAndDoctorCreatActivity;
import com.sellevik.commercialtravellerhelp.entity.Doctor;
import com.sellevik.commercialtravellerhelp.utils.JsonUtil;
import com.sellevik.commercialtravellerhelp.utils.P2PSURL;
import com.sellevik.commercialtravellerhelp.utils.ScreenUtils;
import com.sellevik.commercialtravellerhelp.utils.StartActivityManager;
import com.sellevik.commercialtravellerhelp.view.ToastHelper;

import java.util.ArrayList;
import java.util.HashMap;

public class TaskDoctorSelectedActivity extends BaseActivity {

    private LinearLayout departmentsLayout;
    private String        clientId;
    private String        taskId;
    private String        taskTemplateId;
    private LinearLayout  ll_create_doct;
    private TextView      tv_create_doct;
    /**
     * When true, the request goes to the schedule endpoint with schedule_id instead of task_id,
     * and initView wires the create row. onActivityResult forces it to true after request 33
     * returns.
     */
    private boolean       isTemp;
    /**
     * The default "1" is always overwritten in onCreate by getStringExtra, which yields null when
     * the extra is absent. A null value fails the "2" check, so doctor taps then take the
     * startTaskVisitObjectActivity2 branch.
     */
    private String        taskTemplateType            = "1";
    private boolean       isSchedule;
    private String        url;
    /**
     * Comma-joined doctor ids, sent to the server as "dot|selected_doctor_id". Each doctor tap
     * appends "," plus that doctor's id.
     */
    private String        real_relation_ids;
    /**
     * The create-temporary-doctor row is made visible only when this equals "3" and isTemp is also
     * true.
     */
    private String        control;
    private boolean       isYb;
    /**
     * Each tapped doctor map is inserted at index 0, so the latest tap comes first.
     */
    ArrayList<HashMap<String, Object>> allDoc = new ArrayList<HashMap<String, Object>>();//医生总列表
    /**
     * Passed unchanged to every visit launch except the schedule one.
     */
    private HashMap<String, Object> goodsIsShowMap;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_out_hospital_visit_department_list);
        setTitle("医生选择");

        // The extras must be read before initView and taskRelationList, because both branch on
        // isTemp, control and taskId.
        clientId = getIntent().getStringExtra("client_id");
        taskId = getIntent().getStringExtra("task_id");
        goodsIsShowMap = (HashMap<String, Object>) getIntent().getSerializableExtra(
                "goodsIsShowMap");
        taskTemplateId = getIntent().getStringExtra("task_template_id");
        real_relation_ids = getIntent().getStringExtra("real_relation_ids");
        control = getIntent().getStringExtra("control");
        isTemp = getIntent().getBooleanExtra("isTemp", false);
        taskTemplateType = getIntent().getStringExtra("taskTemplateType");
        isSchedule = getIntent().getBooleanExtra("isSchedule", false);
        isYb = getIntent().getBooleanExtra("isYb", false);

        initView();
        hideRight();

        taskRelationList();
        // btn_ok is wired here, but its case in onClick only breaks, so tapping it has no effect.
        findViewById(R.id.btn_ok).setOnClickListener(this);
        findViewById(R.id.button1).setOnClickListener(this);
    }


    private void initView() {
        departmentsLayout = (LinearLayout) findViewById(R.id.ac_out_hospital_visit_department_list_departments);
        // The create row is looked up and given a listener only in temp mode. Otherwise
        // ll_create_doct stays null and its tag has no click handling.
        if (isTemp) {
            ll_create_doct = (LinearLayout) findViewById(R.id.ll_create_doct);
            tv_create_doct = (TextView) findViewById(R.id.tv_create_doct);
            tv_create_doct.setText("创建临时医生");
            ll_create_doct.setOnClickListener(this);
            if ("3".equals(control)){
                ll_create_doct.setVisibility(View.VISIBLE);
            }
        }
    }

    // 列表
    private void taskRelationList() {
        // The loading dialog opened here is closed by endDialog at the top of the callback,
        // whatever the outcome.
        showDialog(true, "");
        HashMap<String, String> map = new HashMap<String, String>();
        if (isTemp) {
            url = P2PSURL.SCHEDULE_CLIENT_DEPARTMENT_LIST;
            map.put("schedule_id", taskId);
        } else {
            url = P2PSURL.TASK_CLIENT_DEPARTMENT_LIST;
            map.put("task_id", taskId);
        }
        map.put("client_id", clientId);
        // real_relation_ids is sent as is, so the server receives the ids gathered by earlier
        // taps.
        map.put("dot|selected_doctor_id", real_relation_ids);
        FastHttp.ajax(url, map, new AjaxCallBack() {
            @Override
            public void callBack(ResponseEntity r) {

                endDialog(true);
                // A non-zero transport status shows the network-error dialog and returns, leaving
                // the previous list and views untouched.
                if (r.getStatus() != 0) {
                    NetErrorEndDialog(true);
                    return;
                }
                HashMap<String, Object> resultHashMap = JsonUtil.parseJsonFinal(
                        r.getContentAsString(), mContext);
                // The status is compared as a string, so both a numeric 0 and a "0" string count
                // as success.
                if ("0".equals("" + resultHashMap.get("status"))) {
                    // Clearing before addAll makes a reload replace the stored departments rather
                    // than append to them.
                    departmentData.clear();
                    HashMap<String, Object> data = (HashMap<String, Object>) resultHashMap
                            .get("data");
                    ArrayList<HashMap<String, Object>> clientDepartmentList1 = (ArrayList<HashMap<String, Object>>) data
                            .get("clientDepartmentList");
                    departmentData.addAll(clientDepartmentList1);
                    // Both consumers receive the same list instance, so changes made in
                    // setDataDic_Docts are visible through departmentData too.
                    initDepartments(clientDepartmentList1);
                    setDataDic_Docts(clientDepartmentList1);

                } else {
                    ToastHelper.show(mContext, "" + resultHashMap.get("msg"));
                }
            }

            @Override
            public boolean stop(int command) {
                // Forwards the command code to the base handler and returns false.
                baseHandler.sendEmptyMessage(command);
                return false;
            }
        });

    }
    /**
     * After each load, this holds one key, "dict_doctors", mapping to a list of section maps, each
     * with dict_section_id, section_name and doctorData (a list of Doctor).
     */
    private HashMap<String, Object> dictss = new HashMap<String, Object>();
    HashMap<String, Object> dict_doctors = new HashMap<String, Object>();
    ArrayList<HashMap<String, Object>> dict_doctors1 = new ArrayList<HashMap<String, Object>>();
    /**
     * Turns each department into one section map. For example, {department_id:7, name:"A",
     * doctorList:[d1,d2]} becomes {dict_section_id:"7", section_name:"A", doctorData:[Doctor(d1),
     * Doctor(d2)]}. Each value is prefixed with "", so a missing key becomes the text "null".
     */
    private void setDataDic_Docts(ArrayList<HashMap<String, Object>> depaDataItem) {
        //把depaDataItem转换为dictss格式   
        dict_doctors1.clear();
        for (int i = 0; i < depaDataItem.size(); i++) {
            HashMap<String, Object> dict_doctorssub1 = new HashMap<String, Object>();
            HashMap<String, Object> depaDataItemsub1 = depaDataItem.get(i);  
            dict_doctorssub1.put("dict_section_id", ""+depaDataItemsub1.get("department_id"));
            dict_doctorssub1.put("section_name", ""+depaDataItemsub1.get("name"));
            ArrayList<HashMap<String, Object>> departmentDataSub = (ArrayList<HashMap<String, Object>>) depaDataItemsub1.get("doctorList");
            ArrayList<Doctor> doctorData = new ArrayList<Doctor>();
            for (int j = 0; j < departmentDataSub.size(); j++) {
                Doctor doctor = new Doctor();
                HashMap<String, Object> doctorMap = departmentDataSub.get(j);
                // The server's doctor_id is stored as the Doctor's client relation id.
                doctor.setClient_relation_id("" + doctorMap.get("doctor_id"));
                doctor.setthird_party_id("" + doctorMap.get("third_party_id"));
                doctor.setEmail("" + doctorMap.get("email"));
                doctor.setDoctor_birthday("" + doctorMap.get("birthday"));
                doctor.setDoctor_bz("" + doctorMap.get("remark"));
                doctor.setDoctor_name("" + doctorMap.get("realname"));

                // Only the custom_field_1 to custom_field_6 keys present in the doctor map are
                // copied, so absent fields stay absent rather than becoming null entries.
                HashMap<String, Object> customfile = new HashMap<String, Object>();
                if (doctorMap.containsKey("custom_field_1")) {
                    customfile.put("custom_field_1", doctorMap.get("custom_field_1"));
                }
                if (doctorMap.containsKey("custom_field_2")) {
                    customfile.put("custom_field_2", doctorMap.get("custom_field_2"));
                } 
                if (doctorMap.containsKey("custom_field_3")) {
                    customfile.put("custom_field_3", doctorMap.get("custom_field_3"));
                }
                if (doctorMap.containsKey("custom_field_4")) {
                    customfile.put("custom_field_4", doctorMap.get("custom_field_4"));
                }
                if (doctorMap.containsKey("custom_field_5")) {
                    customfile.put("custom_field_5", doctorMap.get("custom_field_5"));
                }
                if (doctorMap.containsKey("custom_field_6")) {
                    customfile.put("custom_field_6", doctorMap.get("custom_field_6"));
                }  
                doctor.setCustomFiled(customfile);
                ArrayList<HashMap<String, Object>> products = (ArrayList<HashMap<String, Object>>) doctorMap.get("goodsList");
                ArrayList<HashMap<String, Object>> measAct = (ArrayList<HashMap<String, Object>>) doctorMap.get("rankList");
                // Copies name_spec into name on each goods map in place. These are the same map
                // objects held in departmentData, so they gain the name key as well.
                for (int k = 0; k < products.size(); k++) {
                    products.get(k).put("name",products.get(k).get("name_spec"));
                }
                doctor.setProduct(products);
                doctor.setRankList(measAct);
                doctor.setGender("" + doctorMap.get("gender"));
                doctor.setDoctor_phone("" + doctorMap.get("mobile"));
                doctor.setDoctor_tel("" + doctorMap.get("extension"));
                doctor.setDoctor_zw("" + doctorMap.get("job"));  
                doctor.setDuty("" + doctorMap.get("duty"));
                doctor.setLevel("" + doctorMap.get("level"));
                doctor.setOutpatient_service("" + doctorMap.get("day_outpatient"));
                doctor.setBed_num("" + doctorMap.get("bedspace"));
                doctorData.add(doctor);
            }
            dict_doctorssub1.put("doctorData", doctorData);
            dict_doctors1.add(dict_doctorssub1);
        }
        // dict_doctors1 is the same list object reused across loads; it was cleared at the start,
        // and dictss is reset so it points only at the fresh content.
        dictss.clear(); 
        dictss.put("dict_doctors", dict_doctors1);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId())
        {
            case R.id.btn_ok:
                break;
            case R.id.button1:
                goBack();
                break;
            // Opens the creation screen with request code 33, passing the client id and the
            // current department/doctor structure in dictss.
            case R.id.ll_create_doct:
                Intent intent = null;
                    intent = new Intent(mContext, DictAndDoctorCreatActivity.class);
                    intent.putExtra("id", clientId);
                    intent.putExtra("source", "");
                    intent.putExtra("map", dictss);
                    intent.putExtra("isBj", false);
                    intent.putExtra("isTemp", true);

                    startActivityForResult(intent, 33);
                break;

        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode)
        {
            // Routing the back key through goBack, rather than the default handling, lets a
            // pending refresh result be set before finishing.
            case KeyEvent.KEYCODE_BACK:
                goBack();
                return true;

            default:
                break;
        }
        return super.onKeyDown(keyCode, event);
    }

    //是否要refresh列表界面
    private boolean isRefresh = false;

    //退回到列表界面
    public void goBack() {
        // The caller receives RESULT_OK only after a reload triggered by request 1022. A reload
        // after request 33 does not set isRefresh.
        if (isRefresh) {
            setResult(RESULT_OK);
        }
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any cancelled or failed result from a launched screen is ignored, and the list is not
        // reloaded.
        if (resultCode != RESULT_OK) {
            return;
        }
        if (requestCode == 1022) {
            showDialog(true, "");
            taskRelationList();
            isRefresh = true;
        }
        if (requestCode == 33) {
            // Forcing temp mode makes the reload use the schedule endpoint with schedule_id from
            // here on.
            isTemp=true;
            showDialog(true, "");
            taskRelationList();
            
        }
    }

    /**
     * The raw department maps from the last successful load, each with name, department_id and
     * doctorList.
     */
    protected ArrayList<HashMap<String, Object>> departmentData = new ArrayList<HashMap<String, Object>>();

    private void initDepartments(ArrayList<HashMap<String, Object>> data) {
        // Removing the old rows first keeps a reload from duplicating departments on screen.
        departmentsLayout.removeAllViews();
        for (int i = 0; i < data.size(); i++) {
            final HashMap<String, Object> secData = data.get(i);
            LayoutInflater inflater = LayoutInflater.from(mContext);
            View secLayout = inflater.inflate(R.layout.out_hospital_visit_department_list_departments_item, null);

            TextView secName = (TextView) secLayout.findViewById(R.id.out_hospital_visit_department_list_item_section_name);

            // 用于切换科室是否显示
            final ImageView toggle = (ImageView) secLayout.findViewById(R.id.toggle);
            RelativeLayout rl_toggle = (RelativeLayout) secLayout.findViewById(R.id.rl_toggle);
            
            secName.setText("" + secData.get("name"));
            final LinearLayout docInfos = (LinearLayout) secLayout.findViewById(R.id.out_hospital_visit_department_list_item_doc_infos);
            // The doctor container is stored as the toggle's tag, so the listener reads it from
            // the tapped view. Each tap flips it between VISIBLE and GONE and switches the arrow
            // icon to match.
            rl_toggle.setTag(docInfos);
            rl_toggle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    View infos = (View) view.getTag();
                    if (infos.getVisibility() == View.VISIBLE) {
                        infos.setVisibility(View.GONE);
                        toggle.setImageResource(R.drawable.jt_down);
                    } else {
                        infos.setVisibility(View.VISIBLE);
                        toggle.setImageResource(R.drawable.jt_up);
                    }
                }
            });

            ArrayList<HashMap<String, Object>> doctorData = (ArrayList<HashMap<String, Object>>) secData.get("doctorList");

            for (int j = 0; j < doctorData.size(); j++) {
                View docLayout = LayoutInflater.from(mContext).inflate(R.layout.item_task_doctor_info, null);
                HashMap<String, Object> doctorMap = doctorData.get(j);
                TextView doctorName = (TextView) docLayout.findViewById(R.id.tv_doctor_name);
                TextView doctorJob = (TextView) docLayout.findViewById(R.id.tv_doctor_duty);
                TextView doctor_position = (TextView) docLayout.findViewById(R.id.tv_doctor_job);
                ImageView docter_level_icon = (ImageView)docLayout.findViewById(R.id.img_doctor_level); 
                ImageView docter_is_selected = (ImageView)docLayout.findViewById(R.id.img_doctor_checked); 
                ImageView tv_doctor_type_icon = (ImageView)docLayout.findViewById(R.id.img_status); 
                
                doctorName.setText("" + doctorMap.get("realname"));
                // The level value picks the icon through a Doctor helper. INVISIBLE, unlike GONE,
                // keeps the icon's space in the row.
                docter_level_icon.setImageResource(new Doctor().getLevelImg(""+doctorMap.get("level")));
                if (ScreenUtils.isOpen("12")){
                    // The level icon keeps its space, so the row layout does not shift when feature "12" is on.
                    docLayout.findViewById(R.id.img_doctor_level).setVisibility(View.INVISIBLE);
                }
                doctor_position.setText("" + doctorMap.get("job"));
                
                doctorJob.setText(new Doctor().getDutyDesc(""+doctorMap.get("duty")) + ":");
                // Only type "5" shows the status icon; every other value hides it.
                if ("5".equals(""+doctorMap.get("type"))) {
                    tv_doctor_type_icon.setVisibility(View.VISIBLE);
                }else{
                    tv_doctor_type_icon.setVisibility(View.GONE);
                }
                // The checked icon reflects the server's is_selected flag only. Tapping a row does
                // not change it.
                if ("1".equals("" + doctorMap.get("is_selected"))) {
                    docter_is_selected.setImageResource(R.drawable.ks_checked);
                }else{
                    docter_is_selected.setImageResource(R.drawable.ks_uncheck);
                }
                // The row carries two tags: the default tag holds the doctor map, and key1 holds
                // the department name. The click handler reads both back from the view.
                docLayout.setTag(doctorMap);
                docLayout.setTag(R.string.key1, "" + secData.get("name"));
                docLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        HashMap<String, Object> map = (HashMap<String, Object>) v.getTag();
                        
                        real_relation_ids =real_relation_ids + ","+map.get("doctor_id") ;
                        allDoc.add(0, map);
                        String depa_name = "" + v.getTag(R.string.key1);
                        // Dispatch order: a schedule opens the schedule visit screen. Otherwise,
                        // with feature "12" on, template type "2" opens ZS2 and any other type
                        // opens Activity2. With the feature off, isYb opens Activity3, and
                        // anything else opens ZS2 with false.
                        if (isSchedule) {
							StartActivityManager.startScheduleVisitObjectActivity(
									mActivity, map, taskId,
									clientId, depa_name, false,
									taskTemplateId, isTemp, true);

						} else {
                            if (ScreenUtils.isOpen("12")) {
                                if ("2".equals(taskTemplateType)) {
									if (ScreenUtils.isOpen("12")) {
										StartActivityManager.startTaskVisitObjectActivityZS2(
												mActivity, map, taskId,
												clientId, depa_name, false,
												taskTemplateId, isTemp, true, goodsIsShowMap);
									} else {
										StartActivityManager.startTaskVisitObjectActivityZS2(
												mActivity, map, taskId,
												clientId, depa_name, false,
												taskTemplateId, isTemp, false, goodsIsShowMap);
									}
                                } else {
                                    StartActivityManager.startTaskVisitObjectActivity2(
                                            mActivity, map, taskId,
                                            clientId, depa_name, false,
                                            taskTemplateId, isTemp,goodsIsShowMap);
                                }
                            }else {
								if (isYb) {
									StartActivityManager.startTaskVisitObjectActivity3(
											mActivity, map, taskId,
											clientId, depa_name, false,
											taskTemplateId, isTemp, true, goodsIsShowMap);
								} else {
									StartActivityManager.startTaskVisitObjectActivityZS2(
											mActivity, map, taskId,
											clientId, depa_name, false,
											taskTemplateId, isTemp, false, goodsIsShowMap);
								}
                            }
                        }

                    }
                });
                // Doctor rows go into the department's collapsible container, so the toggle hides
                // or shows them together.
                docInfos.addView(docLayout);
            }

            departmentsLayout.addView(secLayout);
        }
    }

}
