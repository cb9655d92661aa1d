/*
 * Runs the form for creating or editing an activity in one of four groups, and sends it to the
 * server. onCreate reads the intent extras, binds views through initview and sets up rows by
 * group; a non-null rowData switches to edit mode, where initActivtyData fills every field from
 * the server row. onClick opens picker screens with request codes, and onActivityResult stores
 * their results in fields shared across the class (maps keyed by id, lists of row maps, style,
 * actionType). The save button checks the form in a fixed order and then calls createAction.
 * createAction turns those fields into one parameter map, using the get...Json helpers, and posts
 * it to the add or edit URL.
 */
package com.sellevik.commercialtravellerhelp.actioncenter;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.RequiresApi;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.TimePicker;

import com.common.internet.AjaxCallBack;
import com.common.internet.FastHttp;
import com.common.internet.ResponseEntity;
import com.sellevik.commercialtravellerhelp.BaseActivity;
import com.sellevik.commercialtravellerhelp.CtHelpApplication;
import com.sellevik.commercialtravellerhelp.R;
import com.sellevik.commercialtravellerhelp.activity.hospital.DictSelectActivity;
import com.sellevik.commercialtravellerhelp.activity.pharmacy.GoodsSelectedActivity;
import com.sellevik.commercialtravellerhelp.activity.visit.InputGtsyActivity;
import com.sellevik.commercialtravellerhelp.adapter.ActivityPurposeAdapter;
import com.sellevik.commercialtravellerhelp.entity.Dict;
import com.sellevik.commercialtravellerhelp.utils.JsonUtil;
import com.sellevik.commercialtravellerhelp.utils.LogUtils;
import com.sellevik.commercialtravellerhelp.utils.P2PSURL;
import com.sellevik.commercialtravellerhelp.utils.ScreenUtils;
import com.sellevik.commercialtravellerhelp.utils.SignAbandonQdUtil;
import com.sellevik.commercialtravellerhelp.utils.StartActivityManager;
import com.sellevik.commercialtravellerhelp.utils.Tools;
import com.sellevik.commercialtravellerhelp.utils.Utility;
import com.sellevik.commercialtravellerhelp.view.MarqueeText;
import com.sellevik.commercialtravellerhelp.view.ToastHelper;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 创建活动
 */
public class CreateActionActivity extends BaseActivity implements TimePickerDialog.OnTimeSetListener {

    /**
     * Working calendar for initview only: it reads the current hour and minute, then moves one day
     * ahead to get the default plan date.
     */
    private Calendar calendar;
    /**
     * Start hour and minute handed to the TimePickerDialog. onClick overwrites them from the start
     * or end text before showing the picker, and onTimeSet stores the accepted choice.
     */
    private int mHour;
    private int mMinutes;
    /**
     * Set in initview to the date one day after today, with a 1-based month. Both contest date
     * pickers reject any date earlier than this one.
     */
    private int yearNow;// 今日,明日
    private int monthNow;
    private int dayNow;
    private LinearLayout ll_hddy;
    private TextView tv_hddy;
    private LinearLayout ll_zffs;
    private RadioButton rb_hk;
    private RadioButton rb_xj;
    private LinearLayout ll_hdys;
    private TextView tv_hdys;
    private LinearLayout ll_hdwj;
    private TextView tv_hdwj;
    private LinearLayout ll_hdjs;
    private TextView tv_hdjs;
    private LinearLayout ll_hdlx;
    private RadioButton rb_ff;
    private RadioButton rb_fff;
    private LinearLayout ll_hdmds;
    private TextView tv_start_date;
    private TextView tv_end_date;
    private EditText et_mds;
    private LinearLayout ll_start_end_time;
    /**
     * year, month and day hold the contest start, and the End fields hold the contest end. Month
     * is 1-based.
     */
    private int year = Calendar.getInstance().get(Calendar.YEAR);
    private int yearEnd = Calendar.getInstance().get(Calendar.YEAR);
    private int month = Calendar.getInstance().get(Calendar.MONTH) + 1;
    private int monthEnd = Calendar.getInstance().get(Calendar.MONTH) + 1;
    private int day = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
    private int dayEnd = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
    /**
     * The server sets is_have_custom_type, either through the statement in edit mode or through
     * the form-selection result (code 13). When the company code is is_shconba, the group is 2 and
     * this value is "1", tapping content opens ActionThingActivity with activity_setting_type_id
     * instead of the free-text editor.
     */
    private String is_have_custom_type, activity_setting_type_id;
    private LinearLayout ll_start_time;
    private LinearLayout ll_end_time;
    /**
     * 连锁总部
     */
    private String is_lszb;
    /**
     * Shows how many chain headquarters were picked. The count comes from the size of saveMapMap
     * after result 529.
     */
    private MarqueeText tv_lszb;
    private LinearLayout ll_zs_goods_xl;
    private TextView tv_cpxl;
    private LinearLayout ll_zs_goods_fgl;
    private TextView tv_cpfgl;
    private LinearLayout ll_zs_goods_kc;
    private TextView tv_cpkc;
    /**
     * Comes from result 13. In group 3 with switch "12" open, "1" shows the ll_zs_goods panel
     * (sales, coverage and stock) and any other value hides it.
     */
    private String show_goods;
    private TextView mTv_action_content;
    /**
     * 人员安排
     */
    private ArrayList<HashMap<String, Object>> activityRelevanceList = new ArrayList<>();
    /**
     * Cost rows. Each map carries activity_cost_id, title, plan_cost, actual_cost, is_write,
     * is_default and explain. Result 114 replaces the whole list, result 112 rewrites the
     * lecturer-fee row, and getCostList serialises it.
     */
    private ArrayList<HashMap<String, Object>> costList = new ArrayList<>();
    /**
     * Read from the intent and passed unchanged to the personnel screen
     * (ArrangeListPersonActivity).
     */
    private int category = 1;
    /**
     * Department id chosen through result 1241, or restored in edit mode. createAction sends it
     * only for style "10" in group 2 with switch "38".
     */
    private String department_id = "";
    ArrayList<Dict> dicts1 = new ArrayList<>();
    private TextView start_time;
    private TextView end_time;
    private TextView bf_date;
    private MarqueeText hd_xs_kab;
    private LinearLayout ll_type_hos;
    private LinearLayout llActionDcotor;
    private TextView tvActionDoctor;
    private TextView tv_business;
    private String location_a;
    /**
     * Questionnaire choice keyed by questionnaire_paper_id. Result 111 fills it with maps that
     * carry a title. Edit mode stores the title string directly. The key "-1" means no
     * questionnaire was chosen.
     */
    private HashMap<String, Object> QuestionMap = new HashMap<>();
    /**
     * Participant objects. Only the keys matter: getObjectJson turns each key into a participant
     * entry, and the values are ignored.
     */
    private HashMap<String, String> objectMap = new HashMap<>();
    /**
     * Chain headquarters picked through result 529, keyed by client_id. createAction sends the
     * keys as json|ls_client_id.
     */
    private HashMap<String, Object> saveMapMap = new HashMap<>();
    /**
     * Department picked through result 1241. It holds at least department_id and name. Save
     * validation treats an empty map with an empty label as unselected.
     */
    private HashMap<String, Object> ks_map = new HashMap<>();
    /**
     * Sent by createAction only when tv_hdwj shows text and this id is not "-1".
     */
    private String questionnaire_paper_id = "";
    private String speaker_remark = "";
    private String speaker = "";
    /**
     * Selected doctors keyed by doctor_id. getDoctorJson sends only the keys.
     */
    private HashMap<String, Object> doctorsMap = new HashMap<>();
    /**
     * Custom content entries mapped from activity_custom_setting_type_id to description. When this
     * map is non-empty, createAction sends it as a JSON array in content and ignores the text
     * shown in hd_nr.
     */
    private HashMap<String, Object> saveMap = new HashMap<>();
    /**
     * Selected lecturers keyed by lecturer_id. Each value map carries at least reward and remark.
     * rewardValue is the sum of the reward values.
     */
    private HashMap<String, Object> LectureMap = new HashMap<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_action_create);
        // All three extras default to 1, so a bare launch behaves as a pharmacy-group (group 1)
        // create.
        type = getIntent().getIntExtra("type", 1);
        group = getIntent().getIntExtra("group", 1);
        category = getIntent().getIntExtra("category", 1);
        // rowData decides the mode: null means create, anything else means edit. It also picks the
        // URL and the extra parameters in createAction.
        rowData = (HashMap<String, Object>) getIntent().getSerializableExtra("rowData");
        setTitle("创建活动");
        // Sets the range for the plan-date calendar. Create mode starts tomorrow and edit mode
        // starts today. Both end one month after today. Example: on day N of a month, create mode
        // allows day N+1 through day N of the next month.
        if (null == rowData) {
            startCalendar.add(Calendar.DATE, 1);
            endCalendar.add(Calendar.MONTH, 1);
        } else {
            startCalendar.add(Calendar.DATE, 0);
            endCalendar.add(Calendar.MONTH, 1);
        }
        // Must run before the group switch, because the switch writes to ll_hdys, hd_nr, hd_zjr,
        // hd_sjcp and tvActionDoctor, which initview binds.
        initview();

        if (null == rowData) {
            // Group chooses the title and the extra rows. Groups 2 and 4 show the doctor and
            // speaker rows. Group 2 also applies switch "27" (cost row), company code is_shconba
            // (ll_kab replaces ll_xs) and switch "38" (object row hidden, new hints).
            switch (group) {
                case 1:
                    setTitle("创建药店活动");
                    break;
                case 2:
                    findViewById(R.id.ll_action_doctor_hos).setVisibility(View.VISIBLE);
                    findViewById(R.id.ll_action_spreak_hos).setVisibility(View.VISIBLE);
                    if (ScreenUtils.isOpen("27")) {
                        ll_hdys.setVisibility(View.VISIBLE);
                    }
                    if (ScreenUtils.isCompanyCode("is_shconba")){
                        // ll_kab opens the same form selection as hd_xs and reports through the
                        // same request code 13, so both label views get the chosen form text.
                        findViewById(R.id.ll_kab).setVisibility(View.VISIBLE);
                        findViewById(R.id.ll_xs).setVisibility(View.GONE);
                        findViewById(R.id.ll_kab).setOnClickListener(this);
                    }
                    if (ScreenUtils.isOpen("38")) {
                        findViewById(R.id.rl_object).setVisibility(View.GONE);
                        hd_nr.setHint("");
                        hd_zjr.setHint("");
                        hd_sjcp.setHint("*必填");
                    }
                    tvActionDoctor.setHint("已选择0位医生");
                    setTitle("创建医院活动");
                    break;
                case 3:
                    setTitle("创建商业活动");
                    break;
                // Case 4 has no break and falls into default, which does nothing, so the result
                // matches a case that ends in break.
                case 4:
                    findViewById(R.id.ll_action_doctor_hos).setVisibility(View.VISIBLE);
                    findViewById(R.id.ll_action_spreak_hos).setVisibility(View.VISIBLE);
                    setTitle("创建招商活动");
                default:
                    break;
            }
        } else {
            switch (group) {
                case 1:
                    setTitle("编辑药店活动");
                    break;
                case 2:
                    findViewById(R.id.ll_action_doctor_hos).setVisibility(View.VISIBLE);
                    findViewById(R.id.ll_action_spreak_hos).setVisibility(View.VISIBLE);
                    if (ScreenUtils.isCompanyCode("is_shconba")){
                        findViewById(R.id.ll_kab).setVisibility(View.VISIBLE);
                        findViewById(R.id.ll_xs).setVisibility(View.GONE);
                        findViewById(R.id.ll_kab).setOnClickListener(this);
                    }
                    if (ScreenUtils.isOpen("38")) {
                        findViewById(R.id.rl_object).setVisibility(View.GONE);
                        hd_nr.setHint("");
                        hd_zjr.setHint("");
                        hd_sjcp.setHint("*必填");
                    }
                    setTitle("编辑医院活动");
                    break;
                case 3:
                    setTitle("编辑商业活动");
                    break;
                case 4:
                    findViewById(R.id.ll_action_doctor_hos).setVisibility(View.VISIBLE);
                    findViewById(R.id.ll_action_spreak_hos).setVisibility(View.VISIBLE);
                    setTitle("编辑招商活动");
                default:
                    break;
            }
            initActivtyData();
        }

    }


    /**
     * Back is swallowed while dialog2 is showing. Any other time, the activity closes as usual.
     */
    @Override
    public void onBackPressed() {
        if (null != dialog2 && dialog2.isShowing()) {
            return;
        }
        super.onBackPressed();
    }

    /**
     * Fills the form from rowData in edit mode. It expects activityRow and statement maps, plus
     * cost, clerk, lecturer, doctor, goods, questionnaire and relevance entries, and casts each
     * one straight to the expected collection type. Concatenating with "" turns a missing key into
     * the text "null", so absent fields show as "null" rather than blank.
     */
    private void initActivtyData() {

        HashMap<String, Object> activityRow = (HashMap<String, Object>) rowData.get("activityRow");
        activityId = activityRow.get("activity_id") + "";
        bf_date.setText(activityRow.get("plan_date") + "");
        start_time.setText(activityRow.get("plan_in_date") + "");
        end_time.setText(activityRow.get("plan_out_date") + "");
        client_id = activityRow.get("client_id") + "";
        hd_cyrs.setText(activityRow.get("") + "");
        hd_xs.setText(activityRow.get("type") + "");
        hd_zjr.setText(activityRow.get("speaker") + "");
        speaker = activityRow.get("speaker") + "";
        speaker_remark = activityRow.get("speaker_remark") + "";
        hd_title.setText(activityRow.get("title") + "");
        // Content arrives either as plain text or as a list of custom entries. For a list,
        // descriptions are joined with ";" and each one is also put into saveMap, so saving again
        // sends the structured form. Example: descriptions A and B show as "A;B;".
        if (activityRow.get("content") instanceof String) {
            hd_nr.setText(activityRow.get("content") + "");
        } else if (activityRow.get("content") instanceof ArrayList) {
            ArrayList<HashMap<String, Object>> list = (ArrayList<HashMap<String, Object>>) activityRow.get("content");
            String content = "";
            for (int i = 0; i < list.size(); i++) {
                HashMap<String, Object> nrMap = list.get(i);
                content += nrMap.get("description") + ";";
                saveMap.put(nrMap.get("activity_custom_setting_type_id") + "", nrMap.get("description") + "");
            }
            hd_nr.setText(content);
        }
        hd_cyrs.setText(activityRow.get("plan_participation_num") + "");
        location = activityRow.get("location") + "";
        address = activityRow.get("address") + "";

        // The statement supplies style, which decides every style-dependent row below, and the
        // custom-content flags used when the content field is tapped.
        HashMap<String, Object> statement = (HashMap<String, Object>) rowData.get("statement");
        style = statement.get("style") + "";
        // Seeds typeMap with the saved type, so reopening the form selection (hd_xs or ll_kab)
        // shows it as already chosen.
        typeMap.put(activityRow.get("type") + "", "");
        actionType = activityRow.get("type") + "";
        is_have_custom_type = statement.get("is_have_custom_type") + "";
        activity_setting_type_id = statement.get("activity_setting_type_id") + "";

        // Both labels show "type , " followed by location and address joined without a separator,
        // the same format result 13 writes.
        hd_xs_kab.setText(actionType + " , " + location + address);
        hd_xs.setText(actionType + " , " + location + address);

        et_mds.setText(activityRow.get("plan_store_num") + "");
        tv_start_date.setText(activityRow.get("contest_in_date") + "");
        tv_end_date.setText(activityRow.get("contest_out_date") + "");

        // Styles "2" and "3" show the questionnaire, lecturer, pay-type, cost and pay-method rows.
        // Style "2" also shows the contest dates and the store count. Any other style hides them
        // all, except the questionnaire in group 2 and the cost row when switch "27" is open.
        if ("2".equals(style)||"3".equals(style)) {
            ll_hdwj.setVisibility(View.VISIBLE);
            ll_hdjs.setVisibility(View.VISIBLE);
            ll_hdlx.setVisibility(View.VISIBLE);
            ll_hdys.setVisibility(View.VISIBLE);
            ll_zffs.setVisibility(View.VISIBLE);
            if ("2".equals(style)){
                ll_start_end_time.setVisibility(View.VISIBLE);
                ll_hdmds.setVisibility(View.VISIBLE);
            }
        } else {
            if (group == 2){
                ll_hdwj.setVisibility(View.VISIBLE);
            } else {
                ll_hdwj.setVisibility(View.GONE);
            }
            ll_hdjs.setVisibility(View.GONE);
            ll_hdlx.setVisibility(View.GONE);
            if (!ScreenUtils.isOpen("27")) {
                ll_hdys.setVisibility(View.GONE);
            } else {
                ll_hdys.setVisibility(View.VISIBLE);
            }
            ll_zffs.setVisibility(View.GONE);
            ll_hdmds.setVisibility(View.GONE);
        }

        // Style "10" rebuilds a one-entry hos_map from client_id and client_name, so the hospital
        // label and selectedMap match a fresh pick. After this step, selectedMap and hos_map are
        // the same map object, so a change to one shows in the other.
        if ("10".equals(style)){
            findViewById(R.id.ll_baheal_hospital).setVisibility(View.VISIBLE);
            findViewById(R.id.ll_baheal_ks).setVisibility(View.VISIBLE);
            findViewById(R.id.ll_baheal_cj).setVisibility(View.GONE);

            HashMap<String, Object> hospitalMap = new HashMap<>();
            hospitalMap.put("client_id",client_id);
            hospitalMap.put("name",activityRow.get("client_name")+"");
            hos_map.put(client_id,hospitalMap);
            //选择医院后
            if (hos_map != null) {
                for (String key : hos_map.keySet()) {
                    HashMap<String, Object> map = (HashMap<String, Object>) hos_map.get(key);
                    tv_beheal_hospital_name.setText(map.get("name") + "");
                    if (this.selectedMap != null) {
                        this.selectedMap.clear();
                        this.selectedMap = hos_map;
                    }
                }
            }

            tv_beheal_hospital_ks.setText(activityRow.get("department_name")+"");
            department_id = activityRow.get("department_id")+"";
        }
        // Style "11" restores the hospital in the same way and also the three prize counts from
        // raffleList. Example: first_prize 1, second_prize 2, third_prize 3 shows "共6人".
        if ("11".equals(style)){
            findViewById(R.id.ll_baheal_hospital).setVisibility(View.VISIBLE);
            findViewById(R.id.ll_baheal_cj).setVisibility(View.VISIBLE);
            findViewById(R.id.ll_baheal_ks).setVisibility(View.GONE);

            HashMap<String, Object> hospitalMap = new HashMap<>();
            hospitalMap.put("client_id",client_id);
            hospitalMap.put("name",activityRow.get("client_name")+"");
            hos_map.put(client_id,hospitalMap);
            //选择医院后
            if (hos_map != null) {
                for (String key : hos_map.keySet()) {
                    HashMap<String, Object> map = (HashMap<String, Object>) hos_map.get(key);
                    tv_beheal_hospital_name.setText(map.get("name") + "");
                    if (this.selectedMap != null) {
                        this.selectedMap.clear();
                        this.selectedMap = hos_map;
                    }
                }
            }
            HashMap<String,Object> raffleList = (HashMap<String, Object>) activityRow.get("raffleList");
            if (raffleList != null){
                if (raffleList.containsKey("first_prize")){
                    oneText = raffleList.get("first_prize")+"";
                    twoText = raffleList.get("second_prize")+"";
                    threeText = raffleList.get("third_prize")+"";

                    int a = Integer.parseInt(oneText);
                    int b = Integer.parseInt(twoText);
                    int c = Integer.parseInt(threeText);

                    int count = a + b + c;
                    tv_baheal_cj.setText("共"+count+"人");
                }

            }
        }

        // pay_type "1" checks rb_ff and any other value checks rb_fff. pay_method "1" checks rb_hk
        // and any other value checks rb_xj. createAction writes these back as "1" or "2".
        if ("1".equals(activityRow.get("pay_type") + "")) {
            rb_ff.setChecked(true);
        } else {
            rb_fff.setChecked(true);
        }
        if ("1".equals(activityRow.get("pay_method") + "")) {
            rb_hk.setChecked(true);
        } else {
            rb_xj.setChecked(true);
        }

        // After loading, each row's actual_cost is set to its plan_cost. getCostList then sends
        // the planned figure unless a later step changes actual_cost.
        costList = (ArrayList<HashMap<String, Object>>) rowData.get("activityCostList");
        HashMap<String, Object> activityCostStat = (HashMap<String, Object>) rowData.get("activityCostStat");
        if (null != activityCostStat) {
            tv_hdys.setText("预计" + activityCostStat.get("plan_cost_sum") + "元");
        }
        for (int i = 0; i < costList.size(); i++) {
            costList.get(i).put("actual_cost", costList.get(i).get("plan_cost") + "");
        }

        // Replaces a missing clerk list with an empty one, because result 113 calls clear on
        // clerkLists and getClerkJson iterates it.
        clerkLists = (ArrayList<HashMap<String, Object>>) rowData.get("activityClerkList");
        if (null != clerkLists) {
            tv_hddy.setText(clerkLists.size() + "人");
        } else {
            clerkLists = new ArrayList<>();
        }
        ArrayList<HashMap<String, Object>> activityLecturerList =
                (ArrayList<HashMap<String, Object>>) rowData.get("activityLecturerList");
        // Rebuilds LectureMap and adds each non-empty reward to rewardValue. Example: rewards
        // "100" and "" give rewardValue 100.0. This total later feeds the cost page and the
        // non-editable cost row.
        for (int i = 0; i < activityLecturerList.size(); i++) {
            LectureMap.put(activityLecturerList.get(i).get("lecturer_id") + "", activityLecturerList.get(i));
            if (!Tools.isNull(activityLecturerList.get(i).get("reward") + ""))
                rewardValue += Float.parseFloat(activityLecturerList.get(i).get("reward") + "");// 劳务费
        }
        if (null != activityLecturerList) {
            tv_hdjs.setText(activityLecturerList.size() + "人");
        }

        // Doctors are keyed by doctor_id, so the count label equals the number of distinct ids.
        ArrayList<HashMap<String, Object>> activityDoctorList =
                (ArrayList<HashMap<String, Object>>) rowData.get("activityDoctorList");
        for (int i = 0; i < activityDoctorList.size(); i++) {
            doctorsMap.put(activityDoctorList.get(i).get("doctor_id") + "", activityDoctorList.get(i));
        }
        tvActionDoctor.setText("已选择" + doctorsMap.keySet().size() + "位医生");

        HashMap<String, Object> questionnaire =
                (HashMap<String, Object>) rowData.get("activityQuestionnaireRow");
        //问卷
        if (null != questionnaire && questionnaire.keySet().size() > 0) {
            questionnaire_paper_id = questionnaire.get("questionnaire_paper_id")+"";
            QuestionMap.put(questionnaire_paper_id, questionnaire.get("title")+"");
            tv_hdwj.setText(questionnaire.get("title")+"");
        }

        // The saved object text is split on "、" into objectMap keys, so getObjectJson resends each
        // part as its own participant. Example: "A、B" gives keys A and B.
        String object_dot = activityRow.get("object_dot")+"";
        String[] objectSplits = object_dot.split("、");
        for (int i = 0; i < objectSplits.length; i++) {
            objectMap.put(objectSplits[i], "");
        }
        hd_dx.setText(object_dot);

        ArrayList<HashMap<String, Object>> activityGoodsList =
                (ArrayList<HashMap<String, Object>>) rowData.get("activityGoodsList");
        // Goods are keyed by goods_id with empty names, so only the count and the ids are
        // available to the product selection.
        for (int i = 0; i < activityGoodsList.size(); i++) {
            goodsmap.put(activityGoodsList.get(i).get("goods_id")+"", "");
        }
        if (goodsmap.keySet().size() != 0) {
            hd_sjcp.setText("你选择了" + goodsmap.keySet().size() + "个产品");
        } else {
            hd_sjcp.setText("");
        }

        // Rebuilds saveClientMap from zs_clientClerk in the shape createAction reads. Entries are
        // keyed by client_id, and each has a checkMap of clerks keyed by realname and a name
        // copied from client_name. Clients without a clerk key are skipped.
        if (null != activityRow.get("zs_clientClerk")) {
            ArrayList<HashMap<String, Object>> clientClerkList =
                    (ArrayList<HashMap<String, Object>>) activityRow.get("zs_clientClerk");
            for (int i = 0; i < clientClerkList.size(); i++) {
                HashMap<String, Object> map = clientClerkList.get(i);
                HashMap<String, Object> checkmap = new HashMap<>();
                if (map.containsKey("clerk")) {
                    ArrayList<HashMap<String, Object>> list = (ArrayList<HashMap<String, Object>>) map
                            .get("clerk");
                    for (int j = 0; j < list.size(); j++) {
                        checkmap.put(list.get(j).get("realname")+"", list.get(j));
                    }
                    map.put("checkMap", checkmap);
                    map.put("name", map.get("client_name")+"");
                    saveClientMap.put(map.get("client_id")+"", map);
                }
            }
            tv_business.setText("已选择"+saveClientMap.size()+"家商户");
        }

        // goodsList keeps every sales row for sending. goodsBusineeMap keeps only the rows with
        // goods_original_sale filled in, and its size drives both the label and the save check.
        if (activityRow.containsKey("zs_goods_sale")) {
            ArrayList<HashMap<String, Object>> list = (ArrayList<HashMap<String, Object>>) activityRow
                    .get("zs_goods_sale");
            if (list != null)
                goodsList.addAll(list);
            if (goodsList.size() > 0) {
                for (int i = 0; i < goodsList.size(); i++) {
                    HashMap<String, Object> map = goodsList.get(i);
                    if (!Tools.isNull(map.get("goods_original_sale")+ "")) {
                        if (!Tools.isNull(map.get("goods_original_sale")+ ""))
                            goodsBusineeMap.put(map.get("goods_id")+"", map);
                    }
                }
                tv_cpxl.setText("你填写了" + goodsBusineeMap.keySet().size() + "个产品");
            }
        }
        // Stock rows follow the same split: goodsKcList holds every row, and goodsBusineeKcMap
        // holds only the rows whose goods_original_kucun is filled in.
        if (activityRow.containsKey("zs_goods_kucun")) {
            ArrayList<HashMap<String, Object>> list = (ArrayList<HashMap<String, Object>>) activityRow
                    .get("zs_goods_kucun");
            if (list != null)
                goodsKcList.addAll(list);
            for (int i = 0; i < goodsKcList.size(); i++) {
                HashMap<String, Object> map = goodsKcList.get(i);
                if (!Tools.isNull(map.get("goods_original_kucun")+ ""))
                    goodsBusineeKcMap.put(map.get("goods_id")+"", map);
            }
            tv_cpkc.setText("你填写了" + goodsBusineeKcMap.keySet().size() + "个产品");
        }
        // Coverage rows follow the same split. If any coverage row is filled in, the ll_zs_goods
        // panel is made visible, which also brings in the three product checks at save time.
        if (activityRow.containsKey("zs_goods_fugai")) {
            ArrayList<HashMap<String, Object>> list = (ArrayList<HashMap<String, Object>>) activityRow
                    .get("zs_goods_fugai");
            if (list != null)
                goodsFglList.addAll(list);
            for (int i = 0; i < goodsFglList.size(); i++) {
                HashMap<String, Object> map = goodsFglList.get(i);
                if (!Tools.isNull(map.get("goods_original_fugai")+ ""))
                    goodsBusineeFglMap.put(map.get("goods_id")+ "", map);
            }
            tv_cpfgl.setText("你填写了" + goodsBusineeFglMap.keySet().size() + "个产品");
            if (goodsBusineeFglMap.keySet().size() > 0)
                findViewById(R.id.ll_zs_goods).setVisibility(View.VISIBLE);
        }

        // Replaces the personnel list with the saved one. The label is set only when the list is
        // non-empty, so the save step may still report that no personnel were chosen.
        activityRelevanceList = (ArrayList<HashMap<String, Object>>) rowData.get("activityRelevanceList");
        if (activityRelevanceList != null && activityRelevanceList.size() != 0) {
            hd_ryap.setText("你安排了" + activityRelevanceList.size() + "个人员");
        }

    }

    /**
     * Binds every view and registers this activity as click listener. It also sets defaults that
     * depend only on group and the switches: the questionnaire row for group 2, the merchant row
     * for group 3 under switch "12", and the hidden participant count for group 2 under switch
     * "38".
     */
    public void initview() {
        setRight("完成");
        ll_start_time = (LinearLayout) findViewById(R.id.ll_start_time);
        llActionDcotor = (LinearLayout) findViewById(R.id.ll_action_doctor);
        ll_end_time = (LinearLayout) findViewById(R.id.ll_end_time);
        tvActionDoctor = (TextView) findViewById(R.id.tv_action_doctor);

        start_time = (TextView) findViewById(R.id.start_time);
        end_time = (TextView) findViewById(R.id.end_time);
        bf_date = (TextView) findViewById(R.id.bf_date);

        ll_hdwj = (LinearLayout) findViewById(R.id.ll_hdwj);
        tv_hdwj = (TextView) findViewById(R.id.tv_hdwj);
        ll_hdwj.setOnClickListener(this);
        // Group 2 always offers a questionnaire. initActivtyData and result 13 keep this visible
        // for group 2 as well.
        if (2 == group) {
            ll_hdwj.setVisibility(View.VISIBLE);
        }

        ll_start_end_time = (LinearLayout) findViewById(R.id.ll_start_end_time);
        ll_hdmds = (LinearLayout) findViewById(R.id.ll_hdmds);
        tv_end_date = (TextView) findViewById(R.id.tv_end_date);
        tv_start_date = (TextView) findViewById(R.id.tv_start_date);
        findViewById(R.id.ll_start_date).setOnClickListener(this);
        findViewById(R.id.ll_end_date).setOnClickListener(this);
        et_mds = (EditText) findViewById(R.id.et_mds);

        ll_type_hos = (LinearLayout) findViewById(R.id.ll_type_hos);
        tv_business = (TextView) findViewById(R.id.tv_business);//招商选择商户

        findViewById(R.id.ll_lszb).setOnClickListener(this);

        tv_baheal_cj = (TextView) findViewById(R.id.tv_baheal_cj);//抽奖人数
        tv_beheal_hospital_name = (TextView) findViewById(R.id.tv_beheal_hospital_name);//选择医院
        tv_beheal_hospital_ks = (TextView) findViewById(R.id.tv_beheal_hospital_ks);//选择科室
        tv_baheal_cj.setOnClickListener(this);
        tv_beheal_hospital_name.setOnClickListener(this);
        tv_beheal_hospital_ks.setOnClickListener(this);

        ll_hdjs = (LinearLayout) findViewById(R.id.ll_hdjs);
        tv_hdjs = (TextView) findViewById(R.id.tv_hdjs);
        ll_hdjs.setOnClickListener(this);

        ll_hddy = (LinearLayout) findViewById(R.id.ll_hddy);
        tv_hddy = (TextView) findViewById(R.id.tv_hddy);
        ll_hddy.setOnClickListener(this);

        ll_hdlx = (LinearLayout) findViewById(R.id.ll_hdlx);
        rb_ff = (RadioButton) findViewById(R.id.rb_ff);// 返费
        rb_fff = (RadioButton) findViewById(R.id.rb_fff);// 非返费

        ll_hdys = (LinearLayout) findViewById(R.id.ll_hdys);
        tv_hdys = (TextView) findViewById(R.id.tv_hdys);
        ll_hdys.setOnClickListener(this);

        hd_xs_kab = (MarqueeText) findViewById(R.id.hd_xs_kab);

        ll_action_people = (LinearLayout) findViewById(R.id.ll_action_people);
        ll_action_people.setOnClickListener(this);
        tv_action_people = (TextView) findViewById(R.id.tv_action_people);

        ll_zffs = (LinearLayout) findViewById(R.id.ll_zffs);
        rb_hk = (RadioButton) findViewById(R.id.rb_hk);
        rb_xj = (RadioButton) findViewById(R.id.rb_xj);

        hd_title = (TextView) findViewById(R.id.hd_title);// 主题
        hd_nr = (TextView) findViewById(R.id.hd_nr);// 内容
        hd_xs = (TextView) findViewById(R.id.hd_xs);// 形式
        hd_dx = (TextView) findViewById(R.id.hd_dx);// 对象
        hd_sjcp = (TextView) findViewById(R.id.hd_sjcp);// 涉及产品
        hd_cyrs = (EditText) findViewById(R.id.et_cyrs);// 参与人数
        hd_zjr = (TextView) findViewById(R.id.et_zjr);// 讲者
        hd_fzr = (TextView) findViewById(R.id.hd_fzr);// 负责人
        hd_ryap = (TextView) findViewById(R.id.hd_ryap);// 人员安排
        mTv_action_content = (TextView) findView(R.id.tv_action_content);

        findViewById(R.id.btn_ok).setOnClickListener(this);
        llActionDcotor.setOnClickListener(this);
        hd_zjr.setOnClickListener(this);
        hd_nr.setOnClickListener(this);
        hd_xs.setOnClickListener(this);
        hd_dx.setOnClickListener(this);
        hd_title.setOnClickListener(this);
        hd_sjcp.setOnClickListener(this);
        hd_cyrs.setOnClickListener(this);
        hd_zjr.setOnClickListener(this);
        hd_fzr.setOnClickListener(this);
        hd_ryap.setOnClickListener(this);

        // Under switch "12", group 3 trades the object row for the merchant row. The save check
        // then asks for merchants instead of objects.
        if (ScreenUtils.isOpen("12") && group == 3) {// 招商
            findViewById(R.id.rl_zs_business).setVisibility(View.VISIBLE);
            findViewById(R.id.rl_zs_business).setOnClickListener(this);
            findViewById(R.id.rl_object).setVisibility(View.GONE);
        }
        // Under switch "38", group 2 drops the participant count. The content and scale checks at
        // save time are skipped for the same combination.
        if (ScreenUtils.isOpen("38") && group == 2) {
            hd_nr.setHint("");
            findViewById(R.id.ll_cyrs).setVisibility(View.GONE);
        }

        ll_zs_goods_xl = (LinearLayout) findViewById(R.id.ll_zs_goods_xl);
        tv_cpxl = (TextView) findViewById(R.id.tv_cpxl);
        ll_zs_goods_fgl = (LinearLayout) findViewById(R.id.ll_zs_goods_fgl);
        tv_cpfgl = (TextView) findViewById(R.id.tv_cpfgl);
        ll_zs_goods_kc = (LinearLayout) findViewById(R.id.ll_zs_goods_kc);
        tv_cpkc = (TextView) findViewById(R.id.tv_cpkc);

        ll_zs_goods_xl.setOnClickListener(this);
        ll_zs_goods_fgl.setOnClickListener(this);
        ll_zs_goods_kc.setOnClickListener(this);

        ll_start_time.setOnClickListener(this);
        ll_end_time.setOnClickListener(this);
        bf_date.setOnClickListener(this);

        tv_lszb = (MarqueeText) findViewById(R.id.tv_lszb);

        // 获取现在的时间
        calendar = Calendar.getInstance();
        // The current hour and minute are the picker's starting point until a start or end time is
        // tapped.
        mHour = calendar.get(Calendar.HOUR_OF_DAY);
        mMinutes = calendar.get(Calendar.MINUTE);
        calendar.add(Calendar.DATE, 1);// 可以计划明天哦
        yearNow = calendar.get(Calendar.YEAR);
        monthNow = calendar.get(Calendar.MONTH) + 1;
        dayNow = calendar.get(Calendar.DAY_OF_MONTH);
        // Builds the yyyy-MM-dd text for tomorrow, padding month and day to two digits. Example:
        // month 3 and day 7 give "-03-07". The same text seeds the plan date and both contest
        // dates. Edit mode later overwrites them with server values.
        StringBuffer sBuffer = new StringBuffer();
        sBuffer.append(calendar.get(Calendar.YEAR) + "-");
        if (calendar.get(Calendar.MONTH) + 1 < 10) {
            sBuffer.append("0");
        }
        sBuffer.append(calendar.get(Calendar.MONTH) + 1 + "-");
        if (calendar.get(Calendar.DAY_OF_MONTH) < 10) {
            sBuffer.append("0");
        }
        sBuffer.append(calendar.get(Calendar.DAY_OF_MONTH) + "");
        bf_date.setText(sBuffer.toString());

        tv_start_date.setText(sBuffer.toString());
        tv_end_date.setText(sBuffer.toString());

    }

    /**
     * Every result except RESULT_OK is dropped, so a cancelled picker leaves the form unchanged.
     * Each request code matches the code used in onClick (or in the helper launchers), and its
     * branch updates the shared fields that createAction later reads.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogUtils.debug("requestCode=" + requestCode + "  resultCode=" + resultCode);
        if (resultCode != RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case 10:// 内容
                hd_nr.setText(data.getStringExtra("content"));
                break;
            case 11:
                hd_title.setText(data.getStringExtra("content"));
                break;
            // Replaces the participant keys and calls getObjectJson so the jsonObject cache
            // matches. The label text comes from the picker as is.
            case 12:
                objectMap = (HashMap<String, String>) data.getSerializableExtra("neirong_map");
                getObjectJson();
                String neirong = data.getStringExtra("neirong");
                hd_dx.setText(neirong);
                break;
            // Form-and-address result. It replaces hos_map, typeMap, style and the location
            // fields, then rebuilds actionType and every row whose visibility depends on style.
            case 13: {// 形式

                level_map2 = (HashMap<String, String>) data.getSerializableExtra("level_map");
                hos_map = (HashMap<String, Object>) data.getSerializableExtra("hos_map");

                // client_id takes the last key in hos_map. With the usual single entry, that is
                // the chosen hospital's id.
                if (hos_map != null) {
                    Set<String> sets = hos_map.keySet();
                    for (String key : sets) {
                        client_id = key;
                    }
                }

                tag_type = data.getStringExtra("tag_type");
                typeMap = (HashMap<String, String>) data.getSerializableExtra("xingshi_map");

                style = data.getStringExtra("style");

                // Under switch "38" in group 2, style "10" asks for hospital and department, and
                // style "11" asks for hospital and prize counts. The hospital label is filled from
                // hos_map, and selectedMap becomes that same map object.
                if (ScreenUtils.isOpen("38") && group == 2) {
                    if ("10".equals(style)){
                        findViewById(R.id.ll_baheal_hospital).setVisibility(View.VISIBLE);
                        findViewById(R.id.ll_baheal_ks).setVisibility(View.VISIBLE);
                        findViewById(R.id.ll_baheal_cj).setVisibility(View.GONE);

                        //选择医院后
                        if (hos_map != null) {
                            for (String key : hos_map.keySet()) {
                                HashMap<String, Object> map = (HashMap<String, Object>) hos_map.get(key);
                                tv_beheal_hospital_name.setText(map.get("name") + "");
                                if (this.selectedMap != null) {
                                    this.selectedMap.clear();
                                    this.selectedMap = hos_map;
                                }
                            }
                        }
                    }
                    if ("11".equals(style)){
                        findViewById(R.id.ll_baheal_hospital).setVisibility(View.VISIBLE);
                        findViewById(R.id.ll_baheal_cj).setVisibility(View.VISIBLE);
                        findViewById(R.id.ll_baheal_ks).setVisibility(View.GONE);

                        //选择医院后
                        if (hos_map != null) {
                            for (String key : hos_map.keySet()) {
                                HashMap<String, Object> map = (HashMap<String, Object>) hos_map.get(key);
                                tv_beheal_hospital_name.setText(map.get("name") + "");
                                if (this.selectedMap != null) {
                                    this.selectedMap.clear();
                                    this.selectedMap = hos_map;
                                }
                            }
                        }
                    }
                }


                show_goods = data.getStringExtra("show_goods");
                is_lszb = data.getStringExtra("is_lszb");
                // The chain-headquarters row appears only for group 1 with is_lszb "1". The same
                // pair makes choosing headquarters mandatory at save time.
                if (group == 1 && "1".equals(is_lszb)) {
                    findViewById(R.id.ll_lszb).setVisibility(View.VISIBLE);
                } else {
                    findViewById(R.id.ll_lszb).setVisibility(View.GONE);
                }

                is_have_custom_type = data.getStringExtra("is_have_custom_type");
                activity_setting_type_id = data.getStringExtra("activity_setting_type_id");

                // actionType is cleared and then rebuilt as the typeMap keys joined by commas,
                // with the last comma cut off. Example: keys X and Y give "X,Y". The order follows
                // HashMap iteration.
                if (!Tools.isNull(actionType)) {
                    actionType = "";
                }
                if (this.typeMap != null) {
                    Set<String> key = typeMap.keySet();
                    for (String string : key) {
                        actionType = actionType + string + ",";
                    }
                }
                if (!Tools.isNull(actionType)) {
                    actionType = actionType.substring(0, actionType.length() - 1);
                }

                // For group 3 under switch "12", show_goods controls the product panel. The type
                // "大区会议" hides the merchant row, and with it the merchant check at save time.
                if (ScreenUtils.isOpen("12") && group == 3) {// 招商
                    if ("1".equals(show_goods)) {
                        findViewById(R.id.ll_zs_goods).setVisibility(View.VISIBLE);// 产品销量等信息
                    } else {
                        findViewById(R.id.ll_zs_goods).setVisibility(View.GONE);
                    }
                    if ("大区会议".equals(actionType)) {
                        findViewById(R.id.rl_zs_business).setVisibility(View.GONE);
                    } else {

                        findViewById(R.id.rl_zs_business).setVisibility(View.VISIBLE);
                    }
                }

                // Location details come back in a map under the key "map". Province, city and area
                // are sent as ids, and location plus address become the address sent to the
                // server.
                HashMap<String, String> map = (HashMap<String, String>) data.getSerializableExtra("map");
                province = map.get("province");
                city = map.get("city");
                area = map.get("area");
                isRange = map.get("is_range");
                location = map.get("location");
                address = map.get("address");
                location_a = map.get("location_a");
                lat = map.get("lat");
                lng = map.get("lng");
                LogUtils.debug("药店活动 style=" + style);
                // Group 1 under switch "12" makes products required and hides every extra row.
                // Style "2" renames the content caption to "活动目的", which makes tapping content
                // open the purpose dialog and changes the save check. Changing the form always
                // clears the old content.
                if (ScreenUtils.isOpen("12") && 1 == group) {
                    hd_sjcp.setHint("*必填");

                    ll_hdwj.setVisibility(View.GONE);
                    ll_hdjs.setVisibility(View.GONE);
                    ll_hdlx.setVisibility(View.GONE);
                    ll_hdys.setVisibility(View.GONE);
                    ll_zffs.setVisibility(View.GONE);
                    ll_start_end_time.setVisibility(View.GONE);
                    ll_hdmds.setVisibility(View.GONE);

                    if (1 == group && "2".equals(style)) {
                        mTv_action_content.setText("活动目的");
                        hd_nr.setText("");
                    } else {
                        mTv_action_content.setText("活动内容");
                        hd_nr.setText("");
                    }

                    hd_nr.setHint("*必填");
                    // Style "3" brings back the questionnaire, lecturer, pay-type, cost and
                    // pay-method rows after the reset above.
                    if ("3".equals(style)) {
                        ll_hdwj.setVisibility(View.VISIBLE);
                        ll_hdjs.setVisibility(View.VISIBLE);
                        ll_hdlx.setVisibility(View.VISIBLE);
                        ll_hdys.setVisibility(View.VISIBLE);
                        ll_zffs.setVisibility(View.VISIBLE);
                    }

                } else {
                    // Every other group/switch combination hides the extra rows. The cost row
                    // stays visible when switch "27" is open, and the products hint is cleared
                    // except for group 2 under switch "38".
                    if (!ScreenUtils.isOpen("38") || group != 2) hd_sjcp.setHint("");

                    ll_hdwj.setVisibility(View.GONE);
                    ll_hdjs.setVisibility(View.GONE);
                    ll_hdlx.setVisibility(View.GONE);
                    if (!ScreenUtils.isOpen("27")) ll_hdys.setVisibility(View.GONE);
                    ll_zffs.setVisibility(View.GONE);
                    ll_start_end_time.setVisibility(View.GONE);
                    ll_hdmds.setVisibility(View.GONE);

                }
                if (2 == group) {
                    ll_hdwj.setVisibility(View.VISIBLE);
                }

                // Style "4" hides the product row and clears the required hints. The save checks
                // for title, content, object and scale skip style "4", and getGoodsJson returns an
                // empty string for it.
                if ("4".equals(style)) {
                    ll_type_hos.setVisibility(View.GONE);
                    hd_nr.setHint("");
                    hd_dx.setHint("");
                    hd_cyrs.setHint("");
                } else {
                    ll_type_hos.setVisibility(View.VISIBLE);
                    if (!ScreenUtils.isOpen("38") || group != 2) hd_nr.setHint("*必填");
                    hd_dx.setHint("*必填");
                    hd_cyrs.setHint("*必填");
                }

                // For is_shconba in group 2, the content is cleared because the form's custom
                // content type may have changed.
                if (ScreenUtils.isCompanyCode("is_shconba") && group == 2){
                    hd_nr.setText("");
                }

                hd_xs_kab.setText(actionType + " , " + location + address);
                hd_xs.setText(actionType + " , " + location + address);
                break;
            }
            // Replaces goodsmap, which maps goods_id to name. For group 3 under switch "12", the
            // three per-product data sets are then cut down to the new selection.
            case 14:
                goodsmap.clear();
                goodsmap = (HashMap<String, String>) data.getSerializableExtra("map");
                if (goodsmap.keySet().size() != 0) {
                    hd_sjcp.setText("你选择了" + goodsmap.keySet().size() + "个产品");
                } else {
                    hd_sjcp.setText("");
                }
                if (ScreenUtils.isOpen("12") && group == 3) {// 招商
                    HashMap<String, Object> tempKcMap = new HashMap<>();
                    ArrayList<HashMap<String, Object>> tempKcList = new ArrayList<>();

                    HashMap<String, Object> tempFglMap = new HashMap<>();
                    ArrayList<HashMap<String, Object>> tempFglList = new ArrayList<>();

                    HashMap<String, Object> tempSaleMap = new HashMap<>();
                    ArrayList<HashMap<String, Object>> tempSaleList = new ArrayList<>();
                    // For each selected product, a placeholder {goods_id, goods_name} is appended
                    // to each list and then swapped for the existing row when one is found.
                    // Example: old rows for A, new selection A and B give [A's old row,
                    // placeholder B] in each list. The three lists share the same placeholder
                    // object for B.
                    for (Iterator<String> iterator = goodsmap.keySet().iterator(); iterator
                            .hasNext(); ) {
                        String goods_id = iterator.next();
                        if (goodsBusineeKcMap.containsKey(goods_id))
                            tempKcMap.put(goods_id, goodsBusineeKcMap.get(goods_id));
                        if (goodsBusineeFglMap.containsKey(goods_id))
                            tempFglMap.put(goods_id, goodsBusineeFglMap.get(goods_id));
                        if (goodsBusineeMap.containsKey(goods_id))
                            tempSaleMap.put(goods_id, goodsBusineeMap.get(goods_id));

                        HashMap<String, Object> map = new HashMap<>();
                        map.put("goods_id", goods_id);
                        map.put("goods_name", goodsmap.get(goods_id));
                        tempKcList.add(map);
                        tempFglList.add(map);
                        tempSaleList.add(map);

                        for (int j = 0; j < goodsKcList.size(); j++) {
                            if (goods_id.equals(goodsKcList.get(j).get("goods_id")+ "")) {
                                tempKcList.remove(tempKcList.size() - 1);
                                tempKcList.add(goodsKcList.get(j));
                                break;
                            }
                        }
                        for (int j = 0; j < goodsFglList.size(); j++) {
                            if (goods_id.equals(goodsFglList.get(j).get("goods_id")+ "")) {
                                tempFglList.remove(tempFglList.size() - 1);
                                tempFglList.add(goodsFglList.get(j));
                                break;
                            }
                        }
                        for (int j = 0; j < goodsList.size(); j++) {
                            if (goods_id.equals(goodsList.get(j).get("goods_id")+ "")) {
                                tempSaleList.remove(tempSaleList.size() - 1);
                                tempSaleList.add(goodsList.get(j));
                                break;
                            }
                        }

                    }

                    // The filled-row maps keep only the products still selected, so the counts and
                    // the save checks ignore products that were dropped.
                    goodsBusineeKcMap.clear();
                    goodsBusineeKcMap.putAll(tempKcMap);
                    goodsBusineeFglMap.clear();
                    goodsBusineeFglMap.putAll(tempFglMap);
                    goodsBusineeMap.clear();
                    goodsBusineeMap.putAll(tempSaleMap);

                    tv_cpfgl.setText("你填写了" + goodsBusineeFglMap.keySet().size() + "个产品");
                    tv_cpkc.setText("你填写了" + goodsBusineeKcMap.keySet().size() + "个产品");
                    tv_cpxl.setText("你填写了" + goodsBusineeMap.keySet().size() + "个产品");

                    goodsKcList.clear();
                    goodsKcList.addAll(tempKcList);
                    goodsFglList.clear();
                    goodsFglList.addAll(tempFglList);
                    goodsList.clear();
                    goodsList.addAll(tempSaleList);

                }
                break;
            case 16:
                activityRelevanceList = (ArrayList<HashMap<String, Object>>) data.getSerializableExtra("added_personlist");
                // The label changes only when the returned list is non-empty. An empty list leaves
                // the old text but still replaces the field, so the save step reports that no
                // personnel were chosen.
                if (!Tools.isEmptyList(activityRelevanceList)&&activityRelevanceList.size()>0) {
                    hd_ryap.setText("你安排了" + activityRelevanceList.size() + "个人员");
                }
                break;
            // Custom content result. saveMap takes the entries, and the label joins each
            // description with a trailing ";". createAction sends saveMap instead of the label
            // text.
            case 330:// 自定义
                HashMap<String, Object> settiongMaps = (HashMap<String, Object>) data.getSerializableExtra("saveMap");
                saveMap.clear();
                saveMap.putAll(settiongMaps);
                String content = "";
                for (Iterator<String> it = settiongMaps.keySet().iterator(); it.hasNext(); ) {
                    String number = it.next();
                    content += settiongMaps.get(number) + ";";
                }
                hd_nr.setText(content);
                break;
            // speaker_remark is kept so createAction and the next speaker edit can use it.
            case 1004:// 讲者
                speaker = data.getStringExtra("speaker");
                speaker_remark = data.getStringExtra("speaker_remark");
                hd_zjr.setText(speaker);
                break;
            // Replaces the doctor selection and caches its JSON in jsonDoctor. createAction calls
            // getDoctorJson again when it saves.
            case 1007:// 医生
                doctorsMap = (HashMap<String, Object>) data.getSerializableExtra("doctorsMap");
                tvActionDoctor.setText("已选择" + doctorsMap.keySet().size() + "个医生");
                tvActionDoctor.setTextColor(getResources().getColor(R.color.black));
                jsonDoctor = getDoctorJson();
                break;
            // An empty or missing result keeps the previous questionnaire. Otherwise the map is
            // replaced and the last key becomes questionnaire_paper_id. The key "-1" blanks the
            // label, and createAction then skips the id.
            case 111:
                HashMap<String, Object> tempQuestionMap =
                        (HashMap<String, Object>) data.getSerializableExtra("QuestionMap");
                if (null != tempQuestionMap && 0 != tempQuestionMap.size()) {
                    QuestionMap.clear();
                    QuestionMap.putAll(tempQuestionMap);
                    Iterator it = QuestionMap.keySet().iterator();
                    while (it.hasNext()) {
                        String key = (String) it.next();
                        HashMap<String, Object> tempMap = (HashMap<String, Object>) QuestionMap.get(key);
                        questionnaire_paper_id = key;
                        if (!("-1").equals(key)) {
                            tv_hdwj.setText(tempMap.get("title")+ "");
                        } else {
                            tv_hdwj.setText("");
                        }

                    }
                }
                break;
            // Lecturer result. rewardValue becomes the sum of each lecturer's reward, which must
            // parse as a float. The budget label adds the actual_cost of the editable rows
            // (is_write "1"). Example: rewards 100 and 50 with one editable row of 20 show
            // "预计：170.0元".
            case 112:
                HashMap<String, Object> tempTercherMap =
                        (HashMap<String, Object>) data.getSerializableExtra("LectureMap");
                float reward = 0;
                if (null != tempTercherMap && 0 != tempTercherMap.size()) {
                    LectureMap.clear();
                    LectureMap.putAll(tempTercherMap);
                    tv_hdjs.setText(LectureMap.size() + "人");
                    rewardValue = 0;
                    for (Iterator key = LectureMap.keySet().iterator(); key.hasNext(); ) {
                        String stringkey = (String) key.next();// 键id
                        HashMap<String, Object> value = (HashMap<String, Object>) LectureMap
                                .get(stringkey);// 键所对应的值字段
                        rewardValue += Float.parseFloat(value.get("reward")+"");// 劳务费;
                    }

                    for (int i = 0; i < costList.size(); i++) {
                        if (!Tools.isNull(costList.get(i).get("actual_cost") + "")
                                && "1".equals(costList.get(i).get("is_write") + ""))
                            // 判断是否可以填写
                            reward += Float.parseFloat(costList.get(i).get("actual_cost") + "");
                    }
                    tv_hdys.setText("预计：" + (reward + rewardValue) + "元");
                    ArrayList<HashMap<String, Object>> costLists = new ArrayList<>();
                    for (int i = 0; i < costList.size(); i++) {
                        HashMap<String, Object> map = new HashMap<>();
                        // The non-editable row (is_write "0") receives the lecturer fee total. A
                        // new activity writes it to actual_cost and an edited one to both
                        // plan_cost and actual_cost, so getCostList sends the new total.
                        if ("0".equals(costList.get(i).get("is_write") + "")) {// 讲者费用处理
                            map.putAll(costList.get(i));
                            if (null == rowData) {
                                map.put("actual_cost", rewardValue + "");
                            } else {
                                map.put("plan_cost", rewardValue + "");
                                map.put("actual_cost", rewardValue + "");
                            }

                        } else {
                            // Editable rows are reused as the same map objects. Only the
                            // non-editable lecturer-fee row is copied into a new map.
                            map = costList.get(i);
                        }
                        costLists.add(map);
                    }
                    // costList is rebuilt only when there were rows to copy, so an empty cost list
                    // stays empty.
                    if (0 != costLists.size()) {
                        costList.clear();
                        costList.addAll(costLists);
                    }

                } else {
                    LectureMap.clear();
                    tv_hdjs.setText("");
                    rewardValue = 0;
                    for (int i = 0; i < costList.size(); i++) {
                        if (!Tools.isNull(costList.get(i).get("actual_cost") + "")
                                && "1".equals(costList.get(i).get("is_write") + ""))
                            // 判断是否可以填写
                            reward += Float.parseFloat(costList.get(i).get("actual_cost") + "");
                    }
                    tv_hdys.setText("预计：" + (reward + rewardValue) + "元");

                    ArrayList<HashMap<String, Object>> costLists = new ArrayList<>();
                    for (int i = 0; i < costList.size(); i++) {
                        HashMap<String, Object> map = new HashMap<>();
                        if ("0".equals(costList.get(i).get("is_write") + "")) {// 讲者费用处理
                            map.putAll(costList.get(i));
                            map.put("actual_cost", rewardValue + "");
                        } else {
                            map = costList.get(i);
                        }
                        costLists.add(map);
                    }
                    if (0 != costLists.size()) {
                        costList.clear();
                        costList.addAll(costLists);
                    }
                }
                break;
            // The clerk list is cleared in place and refilled. A null result leaves it empty with
            // a blank label, and createAction then skips json|clerk.
            case 113:
                ArrayList<HashMap<String, Object>> tempCleckList =
                        (ArrayList<HashMap<String, Object>>) data.getSerializableExtra("clerkLists");
                clerkLists.clear();
                if (null != tempCleckList) {
                    clerkLists.addAll(tempCleckList);
                    tv_hddy.setText(clerkLists.size() + "人");
                } else {
                    tv_hddy.setText("");
                }
                break;
            // The cost page returns the whole cost list and its own summary text, which replace
            // the local list and label.
            case 114:// 活动费用
                costList = (ArrayList<HashMap<String, Object>>) data
                        .getSerializableExtra("costList");
                String costAll = data.getStringExtra("costAll");
                tv_hdys.setText(costAll);
                break;
            case 529:
                HashMap<String, Object> lszb = (HashMap<String, Object>) data.getSerializableExtra("saveMap");
                saveMapMap.clear();
                saveMapMap.putAll(lszb);
                tv_lszb.setText("您选择了" + saveMapMap.size() + "家");
                break;
            case 530:// 招商客户
                saveClientMap.clear();
                HashMap<String, Object> map2 = (HashMap<String, Object>) data.getSerializableExtra("saveMap");
                saveClientMap.putAll(map2);
                if (saveClientMap.size() == 0) {
                    tv_business.setText( "");
                } else {
                    tv_business.setText("已选择"+saveClientMap.size()+"家商户");
                }
                break;
            // Sales figures result. The list keeps every row returned, and the map keeps only the
            // rows with goods_original_sale filled in. The same split is used for coverage (532)
            // and stock (533).
            case 531:
                goodsList.clear();
                goodsBusineeMap.clear();
                goodsList.addAll((ArrayList<HashMap<String, Object>>) data
                        .getSerializableExtra("goodsLists"));
                for (int i = 0; i < goodsList.size(); i++) {
                    HashMap<String, Object> map = goodsList.get(i);
                    if (!Tools.isNull(map.get("goods_original_sale") + "")) {
                        if (!Tools.isNull(map.get("goods_original_sale") + ""))
                            goodsBusineeMap.put(map.get("goods_id") + "", map);
                    }
                }
                tv_cpxl.setText("你填写了" + goodsBusineeMap.keySet().size() + "个产品");
                break;
            case 532:
                goodsFglList.clear();
                goodsBusineeFglMap.clear();
                goodsFglList.addAll((ArrayList<HashMap<String, Object>>) data
                        .getSerializableExtra("goodsLists"));
                for (int i = 0; i < goodsFglList.size(); i++) {
                    HashMap<String, Object> map = goodsFglList.get(i);
                    if (!Tools.isNull(map.get("goods_original_fugai") + ""))
                        goodsBusineeFglMap.put(map.get("goods_id") + "", map);
                }
                tv_cpfgl.setText("你填写了" + goodsBusineeFglMap.keySet().size() + "个产品");
                break;
            case 533:
                goodsKcList.clear();
                goodsBusineeKcMap.clear();
                goodsKcList.addAll((ArrayList<HashMap<String, Object>>) data
                        .getSerializableExtra("goodsLists"));
                for (int i = 0; i < goodsKcList.size(); i++) {
                    HashMap<String, Object> map = goodsKcList.get(i);
                    if (!Tools.isNull(map.get("goods_original_kucun") + ""))
                        goodsBusineeKcMap.put(map.get("goods_id") + "", map);
                }
                tv_cpkc.setText("你填写了" + goodsBusineeKcMap.keySet().size() + "个产品");
                break;

            case 1038:
                bf_date.setText(data.getStringExtra("dateValue"));
                break;

            // Hospital result. It replaces selectedMap and sets the label and client_id from the
            // entry's client_id value. hos_map is not touched.
            case 1240: {// 选择医院
                HashMap<String, Object> map = (HashMap<String, Object>) data.getSerializableExtra("map");
                if (map != null) {
                    selectedMap = map;
                    if (selectedMap != null) {
                        for (String key : selectedMap.keySet()) {
                            HashMap<String, Object> hosMap = (HashMap<String, Object>) selectedMap.get(key);
                            tv_beheal_hospital_name.setText(hosMap.get("name") + "");
                            client_id = hosMap.get("client_id")+"";
                        }

                    }
                }
                break;
            }

            // ks_map is cleared before the null check, so an empty department result still removes
            // the earlier department and returns without updating the label.
            case 1241:// 选择科室
                if (this.ks_map == null) {
                    this.ks_map = new HashMap<>();
                }
                ks_map.clear();
                if ((HashMap<String, Object>) data.getSerializableExtra("map") == null) return;

                ks_map.putAll((HashMap<String, Object>) data.getSerializableExtra("map"));
                department_id = ks_map.get("department_id")+"";
                tv_beheal_hospital_ks.setText(ks_map.get("name")+"");

                break;

            // Prize counts come back as text and are summed for the label. Example: "2", "3" and
            // "5" show "共10人". createAction sends the three strings unchanged in raffle.
            case 1242:
                oneText = data.getStringExtra("oneText");
                twoText = data.getStringExtra("twoText");
                threeText = data.getStringExtra("threeText");

                int a = Integer.parseInt(oneText);
                int b = Integer.parseInt(twoText);
                int c = Integer.parseInt(threeText);

                int count = a + b + c;
                tv_baheal_cj.setText("共"+count+"人");
                break;
            default:
                break;
        }

    }

    /**
     * Builds [{"goods_id":...}] from the goodsmap keys and caches the result in jsonGoods.
     * Example: keys g1 and g2 give [{"goods_id":"g1"},{"goods_id":"g2"}]. Style "4" gets an empty
     * string, not "[]".
     */
    @NonNull
    private String getGoodsJson() {
        if ("4".equals(style)) {
            return "";
        }
        JSONArray jsonArray = new JSONArray();
        for (Iterator<String> it = goodsmap.keySet().iterator(); it.hasNext(); ) {
            JSONObject jsonObject = new JSONObject();
            String id = it.next();
            try {
                jsonObject.put("goods_id", id);

                jsonArray.put(jsonObject);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        jsonGoods = jsonArray.toString();
        return jsonGoods;
    }

    private String jsonGoods;
    private String jsonObject = "";

    /**
     * Builds participant entries from the objectMap keys and caches them in jsonObject. A null map
     * yields "[]".
     */
    private String getObjectJson() {
        JSONArray jsonArray = new JSONArray();
        if (this.objectMap != null) {
            for (Iterator<String> it = objectMap.keySet().iterator(); it.hasNext(); ) {
                JSONObject jsonObject = new JSONObject();
                String id = it.next();
                try {
                    jsonObject.put("participant", id);

                    jsonArray.put(jsonObject);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        this.jsonObject = jsonArray.toString();
        return this.jsonObject;
    }

    private String jsonDoctor = "";

    /**
     * Builds [{"doctor_id":...}] from the doctorsMap keys. No selection gives "[]".
     */
    @NonNull
    private String getDoctorJson() {
        JSONArray jsonArray = new JSONArray();
        for (Iterator<String> it = doctorsMap.keySet().iterator(); it.hasNext(); ) {
            JSONObject jsonObject = new JSONObject();
            String id = it.next();
            try {
                jsonObject.put("doctor_id", id);

                jsonArray.put(jsonObject);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return jsonArray.toString();
    }

    /**
     * These maps hold, by goods_id, only the rows whose original sales, coverage or stock figure
     * is filled in. Labels and save checks use their size, while the matching lists hold every row
     * that is sent.
     */
    private HashMap<String, Object> goodsBusineeMap = new HashMap<>();
    private HashMap<String, Object> goodsBusineeFglMap = new HashMap<>();
    private HashMap<String, Object> goodsBusineeKcMap = new HashMap<>();
    /**
     * Sum of lecturer rewards. It goes to the cost page as reward and is written into the
     * non-editable cost row whenever lecturers change.
     */
    float rewardValue = 0;// 劳务费
    /**
     * Set from hos_map, from the hospital picker or from edit data. Because createAction puts it
     * last, a non-empty value replaces any client_id written earlier for styles "10" and "11".
     */
    private String client_id = "";

    private ArrayList<HashMap<String, Object>> clerkLists = new ArrayList<>();

    /**
     * Each tap is ignored if it comes within 800 ms of the last. Each branch either opens a picker
     * whose request code matches a branch in onActivityResult, or, for btn_ok, runs the save
     * checks.
     */
    @RequiresApi(api = Build.VERSION_CODES.GINGERBREAD)
    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (Utility.isFastDoubleClick(800)) {
            return;
        }
        Intent intent;
        switch (v.getId()) {
            // The title editor type depends on group 1 under switch "12" (by style) or group 2
            // with is_shconba (by form name). Otherwise it is 12. The result returns as code 11.
            case R.id.hd_title:// 主题
                intent = new Intent(this, InputGtsyActivity.class);
                if (1 == group && ScreenUtils.isOpen("12")) {
                    if ("2".equals(style)) {
                        intent.putExtra("type", 15);
                    } else if ("3".equals(style)) {
                        intent.putExtra("type", 16);
                    } else if ("4".equals(style)) {
                        intent.putExtra("type", 70);
                    }else {
                        intent.putExtra("type", 12);
                    }

                } else if (2 == group && ScreenUtils.isCompanyCode("is_shconba")) {
                    if ("社区健康教育".equals(actionType)) {
                        intent.putExtra("type", 68);
                    } else if ("科室会".equals(actionType)) {
                        intent.putExtra("type", 62);
                    } else {
                        intent.putExtra("type", 12);
                    }
                } else {
                    intent.putExtra("type", 12);
                }
                intent.putExtra("content", hd_title.getText());
                startActivityForResult(intent, 11);
                overridePendingTransition(R.anim.activity_open, 0);
                break;

            // The content tap has three outcomes: the custom-content screen (is_shconba, group 2,
            // custom type "1"), the purpose dialog when the caption reads "活动目的", or the free-text
            // editor with code 10.
            case R.id.hd_nr:// 内容
                String tag = mTv_action_content.getText().toString();
                if (ScreenUtils.isCompanyCode("is_shconba") && group == 2){
                    if ("1".equals(is_have_custom_type)) {
                        intent = new Intent(mContext, ActionThingActivity.class);
                        intent.putExtra("activity_setting_type_id", activity_setting_type_id);
                        intent.putExtra("saveMap", saveMap);
                        startActivityForResult(intent, 330);
                        return;
                    }
                    intent = new Intent(this, InputGtsyActivity.class);
                    intent.putExtra("type", 5);
                    intent.putExtra("content", hd_nr.getText());
                    startActivityForResult(intent, 10);
                    overridePendingTransition(R.anim.activity_open, 0);
                } else if ("活动目的".equals(tag)) {
                    getActivityPerposeList();
                } else {
                    intent = new Intent(this, InputGtsyActivity.class);
                    intent.putExtra("type", 5);
                    intent.putExtra("content", hd_nr.getText());
                    startActivityForResult(intent, 10);
                    overridePendingTransition(R.anim.activity_open, 0);
                }

                break;
            // Group 3 under switch "12" uses ZsBusinessTypeActivity, and every other case uses
            // SelectActionActivity. Both receive the current selections and location so they
            // reopen in that state, and both return through code 13.
            case R.id.hd_xs:// 跟进活动安排
                if (ScreenUtils.isOpen("12") && 3 == group) {
                    intent = new Intent(mContext, ZsBusinessTypeActivity.class);
                }else {
                    intent = new Intent(this, SelectActionActivity.class);
                }
                intent.putExtra("tag_create", 1);// 创建活动传送1或2
                intent.putExtra("map", level_map2);
                intent.putExtra("hos_map", hos_map);
                intent.putExtra("xingshi_map", typeMap);

                intent.putExtra("tag_type", tag_type);
                intent.putExtra("group", group);

                intent.putExtra("address", address);
                intent.putExtra("location_a", location_a);
                intent.putExtra("location", location);
                intent.putExtra("cid", city);
                intent.putExtra("aid", area);
                intent.putExtra("lat", "" + lat);
                intent.putExtra("lng", "" + lng);
                intent.putExtra("is_hide", true);
                startActivityForResult(intent, 13);

                break;
            // Same launch as hd_xs except that is_hide is not sent.
            case R.id.ll_kab:// 科室会--跟进活动安排
                intent = new Intent(this, SelectActionActivity.class);
                intent.putExtra("tag_create", 1);// 创建活动传送1或2
                intent.putExtra("map", level_map2);
                intent.putExtra("hos_map", hos_map);
                intent.putExtra("xingshi_map", typeMap);

                intent.putExtra("tag_type", tag_type);
                intent.putExtra("group", group);

                intent.putExtra("address", address);
                intent.putExtra("location_a", location_a);
                intent.putExtra("location", location);
                intent.putExtra("cid", city);
                intent.putExtra("aid", area);
                intent.putExtra("lat", "" + lat);
                intent.putExtra("lng", "" + lng);

                startActivityForResult(intent, 13);
                break;
            case R.id.et_zjr:
                intent = new Intent(mContext, CreateSpeakerActivity.class);
                intent.putExtra("speaker", hd_zjr.getText() + "");
                intent.putExtra("actionType", actionType);
                intent.putExtra("speaker_remark", speaker_remark);
                startActivityForResult(intent, 1004);
                break;
            case R.id.ll_action_doctor:
                StartActivityManager.startActionDoctorSelectedActivity(mActivity, doctorsMap);
                break;
            case R.id.ll_action_people:
                startActivityForResult(new Intent(mActivity, JoinAddressPeopleActivity.class), 5944);
                break;
            case R.id.hd_dx:
                intent = new Intent(this, SelectActionActivity.class);
                intent.putExtra("tag_create", 2);
                intent.putExtra("group", group);// 用group对比判断跟进活动选择的对象
                intent.putExtra("neirong_map", objectMap);
                startActivityForResult(intent, 12);
                break;
            // Passes the current goodsmap so the picker shows it as selected. Under switch "38",
            // only one product can be chosen.
            case R.id.hd_sjcp:
                intent = new Intent(this, GoodsSelectedActivity.class);
                intent.putExtra("map", goodsmap);
                intent.putExtra("control", "");
                if (ScreenUtils.isOpen("38")) intent.putExtra("isSingle", true);
                startActivityForResult(intent, 14);
                break;
            // Save checks in order: title, content, form, group-specific fields, products,
            // hospital rules, chain headquarters, contest fields, scale, speaker, then personnel.
            // Each failure shows a toast and stops. A second debounce of 3000 ms guards against
            // repeated saves.
            case R.id.btn_ok:// 保存
                if (Utility.isFastDoubleClick(3000)) {// 防止连续点击
                    return;
                }

                if (Tools.isNull(hd_title.getText()
                        .toString()) && !"4".equals(style)) {
                    ToastHelper.show(this, "活动主题内容不得为空");
                    return;
                }

                // Content is not checked for group 2 under switch "38". With the purpose caption
                // it only has to be non-empty. Otherwise it needs at least 5 characters unless the
                // style is "4". Example: "abcd" is rejected.
                if (!ScreenUtils.isOpen("38") || group != 2) {

                    if ("活动目的".equals(mTv_action_content.getText().toString())) {
                        if (TextUtils.isEmpty(hd_nr.getText().toString())) {
                            ToastHelper.show(this, "请填写活动目的");
                            return;
                        }
                    }else {
                        if (Tools.isNull(hd_nr.getText().toString()) && !"4".equals(style)) {
                            ToastHelper.show(this, "请填写活动内容");
                            return;
                        }
                        if (hd_nr.getText().toString().length() < 5 && !"4".equals(style)) {
                            ToastHelper.show(this, "活动内容不能少于5个字");
                            return;
                        }
                    }
                }

                if (Tools.isNull(hd_xs.getText().toString())) {
                    ToastHelper.show(this, "请选择活动形式及地址");
                    return;
                }
                // For group 3 under switch "12", merchants are required only while their row is
                // visible. A visible product panel requires filled rows for sales, coverage and
                // stock. Other groups need an object, except style "4" and group 2 under switch
                // "38".
                if (ScreenUtils.isOpen("12") && 3 == group) {// 招商开启
                    if (saveClientMap.size() == 0&&findViewById(R.id.rl_zs_business).getVisibility()==View.VISIBLE) {
                        ToastHelper.show(this, "请选择参加商户");
                        return;
                    }

                    if (findViewById(R.id.ll_zs_goods).getVisibility() == View.VISIBLE) {
                        if (goodsBusineeMap.size() == 0) {
                            ToastHelper.show(this, "请选择产品销量");
                            return;
                        }
                        if (goodsBusineeFglMap.size() == 0) {
                            ToastHelper.show(this, "请选择产品覆盖率");
                            return;
                        }
                        if (goodsBusineeKcMap.size() == 0) {
                            ToastHelper.show(this, "请选择产品库存");
                            return;
                        }
                    }
                } else if (!ScreenUtils.isOpen("38") || group != 2){
                    if ((Tools.isNull(hd_dx.getText()
                            .toString())) && !"4".equals(style)) {
                        ToastHelper.show(this, "请选择活动对象");
                        return;
                    }
                }
                // Under switch "12", a visible product row means at least one product must be
                // chosen.
                if (ScreenUtils.isOpen("12") && (ll_type_hos.getVisibility()==View.VISIBLE)
                        &&(goodsmap.size()==0)) {
                    ToastHelper.show(this, "请选择产品");
                    return;
                }

                //医院必填
                if (ScreenUtils.isOpen("38") && group == 2){
                    // Because && binds tighter than ||, the hospital counts as chosen when
                    // selectedMap is non-null and either holds an entry or the label has text. The
                    // department check uses the same rule.
                    if ("10".equals(style)){
                        if (selectedMap == null || selectedMap != null && selectedMap.size() == 0 && Tools.isNull(tv_beheal_hospital_name.getText()+"")){
                            ToastHelper.show(mContext,"活动医院必选");
                            return;
                        }
                        if (ks_map == null || ks_map != null && ks_map.size() == 0 && Tools.isNull(tv_beheal_hospital_ks.getText()+"")){
                            ToastHelper.show(mContext,"活动科室必选");
                            return;
                        }

                    }

                    if ("11".equals(style)){
                        if (selectedMap == null || selectedMap != null && selectedMap.size() == 0 && Tools.isNull(tv_beheal_hospital_name.getText()+"")){
                            ToastHelper.show(mContext,"活动医院必选");
                            return;
                        }
                        if (Tools.isNull(oneText) || Tools.isNull(twoText) || Tools.isNull(threeText)){
                            ToastHelper.show(mContext,"抽奖人数必填");
                            return;
                        }
                    }

                    if (goodsmap.size()==0) {
                        ToastHelper.show(this, "请选择产品");
                        return;
                    }
                }

                // Group 1 needs at least one chain headquarters when the chosen form sets is_lszb
                // "1".
                if (1 == group && "1".equals(is_lszb) && saveMapMap.size() == 0) {// 药店开启连锁的情况
                    ToastHelper.show(this, "请选择连锁总部");
                    return;
                }

                // The contest dates are compared by year, then month, then day, so an equal start
                // and end pass. Example: start month 5 day 20 and end month 5 day 19 of the same
                // year are rejected.
                if (("2".equals(style)||"3".equals(style)) && ScreenUtils.isOpen("12") && 1 == group) {
                    if (ll_hdmds.getVisibility() == View.VISIBLE && Tools.isNull(et_mds.getText() + "")) {// 预计参与门店数量
                        ToastHelper.show(this, "请填写预计参与门店数量");
                        return;
                    }
                    if (goodsmap.size() == 0) { // 产品
                        ToastHelper.show(this, "请选择产品");
                        return;
                    }
                    if (ll_start_end_time.getVisibility() == View.VISIBLE) {// 竞赛日期
                        if (year > yearEnd) {
                            ToastHelper.show(this, "竞赛开始时间不能晚于结束时间");
                            return;
                        } else if (year == yearEnd) {
                            if (month > monthEnd) {
                                ToastHelper.show(this, "竞赛开始时间不能晚于结束时间");
                                return;
                            } else if (month == monthEnd && day > dayEnd) {

                                ToastHelper.show(this, "竞赛开始时间不能晚于结束时间");
                                return;
                            }
                        }
                    }
                }

                // Scale must be non-empty and not zero, except for style "4" and group 2 under
                // switch "38". The text is parsed as a long.
                if (!"4".equals(style) && (!ScreenUtils.isOpen("38") || group != 2)) {

                    if (Tools.isNull(hd_cyrs.getText()
                            .toString())) {
                        ToastHelper.show(this, "请填写预计规模");
                        return;
                    }

                    if (Long.valueOf(Long.parseLong(hd_cyrs.getText()
                            .toString())) == 0) {
                        ToastHelper.show(this, "预计规模人数必须大于0人");
                        return;
                    }
                }

                // Groups 2 and 4 need a speaker name that Tools.validateName accepts, except group
                // 2 under switch "38".
                if (Tools.isNull(hd_zjr.getText()
                        .toString()) && (2 == group || 4 == group)&&(!ScreenUtils.isOpen("38") || group != 2)) {
                    ToastHelper.show(this, "请填写主讲人姓名");
                    return;
                }


                if ((!ScreenUtils.isOpen("38") || group != 2) && !Tools.validateName(hd_zjr
                        .getText().toString().trim()) && (2 == group || 4 == group)) {
                    ToastHelper.show(this, "人员名称中只可包含汉字、英文与符号 . -");
                    return;
                }

                // At least one person with duty "1" is required. createAction runs only after
                // every earlier check has passed.
                if (Tools.isEmptyList(activityRelevanceList) || activityRelevanceList.size() == 0) {
                    ToastHelper.show(this, "请选取人员安排");
                } else {// *活动人员安排(负责人必填)
                    boolean hasManager = false;
                    for (int i = 0; i < activityRelevanceList.size(); i++) {
                        String duty = activityRelevanceList.get(i).get("duty") + "";
                        if ("1".equals(duty)) {// 负责人
                            hasManager = true;
                            break;
                        }
                    }
                    if (!hasManager) {
                        ToastHelper.show(this, "请添加负责人");
                    } else {
                        createAction();
                    }
                }

                break;

            // An empty personnel list is first seeded with the current user as duty "1" (manager).
            // The save check therefore finds a manager unless that entry is removed. The plan date
            // goes along with " 00:00" appended.
            case R.id.hd_ryap:
                if (activityRelevanceList != null && activityRelevanceList.size() == 0) {
                    HashMap<String, Object> selfMap = new HashMap<>();

                    selfMap.put("account_id", CtHelpApplication.getInstance().getUserInfo().getUser_id());
                    selfMap.put("account_role_id", CtHelpApplication.getInstance().getUserInfo().getRole_id());
                    selfMap.put("duty", "1");// 1负责人
                    selfMap.put("realname", CtHelpApplication.getInstance().getUserInfo().getRealname());
                    selfMap.put("role_description", CtHelpApplication.getInstance().getUserInfo().getRole_description());
                    selfMap.put("region_named", CtHelpApplication.getInstance().getUserInfo().getLocation_pc());
                    selfMap.put("mobile", CtHelpApplication.getInstance().getUserInfo().getMobile());
                    selfMap.put("work", "创建了该活动");
                    activityRelevanceList.add(selfMap);
                }
                intent = new Intent(this, ArrangeListPersonActivity.class);// 人员安排
                intent.putExtra("added_personlist", activityRelevanceList);
                intent.putExtra("plan_date", "" + bf_date.getText() + " 00:00");

                intent.putExtra("category", category);
                startActivityForResult(intent, 16);

                break;
            case R.id.ll_hdwj:
                intent = new Intent(this, ActionQuestionnaireActivity.class);
                intent.putExtra("class", group);
                intent.putExtra("QuestionMap", QuestionMap);
                startActivityForResult(intent, 111);
                break;

            case R.id.ll_hdjs:
                intent = new Intent(this, TercherActivity.class);
                intent.putExtra("LectureMap", LectureMap);
                startActivityForResult(intent, 112);
                break;

            case R.id.ll_hddy:
                intent = new Intent(this, ClientClerkActivity.class);
                intent.putExtra("clerkLists", clerkLists);
                startActivityForResult(intent, 113);
                break;
            // The current start text is split on ":" so the picker opens at that time. type1 tells
            // onTimeSet which field to update.
            case R.id.ll_start_time:
                type1 = 1;
                String[] split2 = start_time.getText().toString().split(":");
                mHour = Integer.parseInt(split2[0]);
                mMinutes = Integer.parseInt(split2[1]);
                showTimePicker();
                break;
            case R.id.ll_end_time:
                type1 = 2;
                String[] split = end_time.getText().toString().split(":");
                mHour = Integer.parseInt(split[0]);
                mMinutes = Integer.parseInt(split[1]);
                showTimePicker();
                break;

            // Opens the calendar with the range set in onCreate, formatted as yyyy-MM-dd, and the
            // current plan date selected. The choice returns as code 1038.
            case R.id.bf_date:
                StartActivityManager.startCalendarShowActivity(mActivity,
                        Tools.formatDateForHm(startCalendar.getTimeInMillis() + "", "yyyy-MM-dd"),
                        Tools.formatDateForHm(endCalendar.getTimeInMillis() + "", "yyyy-MM-dd"),
                        bf_date.getText() + "", false, 1038, 0);
                break;
            // Lecturer ids are joined by commas with the last comma removed. Example: ids 3 and 7
            // give "3,7". The cost page receives them together with rewardValue and the current
            // costList.
            case R.id.ll_hdys:// 活动费用
                String feiyong = "";
                for (Iterator<String> key = LectureMap.keySet().iterator(); key.hasNext(); ) {
                    feiyong += key.next() + ",";
                }

                if (!Tools.isNull(feiyong))
                    feiyong = feiyong.substring(0, feiyong.length() - 1);
                intent = new Intent(this, ActionCostActivity.class);
                intent.putExtra("group", "" + group);
                intent.putExtra("type", actionType);
                intent.putExtra("reward", rewardValue);// 劳务费
                intent.putExtra("isCreate", true);
                intent.putExtra("costList", costList);
                intent.putExtra("dotLecturerId", feiyong);
                startActivityForResult(intent, 114);
                break;

            // The shown start date is read back into year, month and day so the picker opens there
            // (the month is 0-based inside the picker). A picked date earlier than yearNow,
            // monthNow and dayNow is rejected. Accepted dates are written without padding.
            // Example: month 3 and day 7 give "-3-7".
            case R.id.ll_start_date:
                if (!Tools.isNull(tv_start_date.getText() + "") && (tv_start_date
                        .getText() + "").contains("-")) {
                    String[] dates = (tv_start_date.getText() + "").split("-");
                    if (dates.length == 3) {
                        year = Integer.parseInt(dates[0]);
                        month = Integer.parseInt(dates[1]);
                        day = Integer.parseInt(dates[2]);
                    }
                }

                DatePickerDialog datePickerDialog3 = new DatePickerDialog(
                        mContext,
                        new DatePickerDialog.OnDateSetListener() {
                            @Override
                            public void onDateSet(DatePicker view, int year,
                                                  int monthOfYear, int dayOfMonth) {
                                if (year < yearNow) {
                                    ToastHelper.show(
                                            CreateActionActivity.this,
                                            "竞赛开始时间必须晚于当前日期");
                                    return;
                                } else if (year == yearNow) {
                                    if (monthOfYear + 1 < monthNow) {
                                        ToastHelper.show(
                                                CreateActionActivity.this,
                                                "竞赛开始时间必须晚于当前日期");
                                        return;
                                    } else if ((monthOfYear + 1) == monthNow) {
                                        if (dayOfMonth < dayNow) {
                                            ToastHelper
                                                    .show(CreateActionActivity.this,
                                                            "竞赛开始时间必须晚于当前日期");
                                            return;
                                        }
                                    }
                                }
                                CreateActionActivity.this.year = year;
                                month = monthOfYear + 1;
                                day = dayOfMonth;
                                tv_start_date.setText(CreateActionActivity.this.year
                                        + "-" + month + "-" + day);
                            }
                        }, year, month - 1, day);
                datePickerDialog3.show();
                break;
            // Same flow for the end date, using the yearEnd, monthEnd and dayEnd fields that the
            // save check compares against the start.
            case R.id.ll_end_date:
                if (!Tools.isNull(tv_end_date.getText() + "") && (tv_end_date
                        .getText() + "").contains("-")) {
                    String[] dates = (tv_end_date.getText() + "").split("-");
                    if (dates.length == 3) {
                        yearEnd = Integer.parseInt(dates[0]);
                        monthEnd = Integer.parseInt(dates[1]);
                        dayEnd = Integer.parseInt(dates[2]);
                    }
                }

                DatePickerDialog datePickerDialog2 = new DatePickerDialog(
                        mContext,
                        new DatePickerDialog.OnDateSetListener() {
                            @Override
                            public void onDateSet(DatePicker view, int year,
                                                  int monthOfYear, int dayOfMonth) {
                                if (year < yearNow) {
                                    ToastHelper.show(
                                            CreateActionActivity.this,
                                            "竞赛结束时间必须晚于当前日期");
                                    return;
                                } else if (year == yearNow) {
                                    if (monthOfYear + 1 < monthNow) {
                                        ToastHelper.show(
                                                CreateActionActivity.this,
                                                "竞赛结束时间必须晚于当前日期");
                                        return;
                                    } else if ((monthOfYear + 1) == monthNow) {
                                        if (dayOfMonth < dayNow) {
                                            ToastHelper
                                                    .show(CreateActionActivity.this,
                                                            "竞赛结束时间必须晚于当前日期");
                                            return;
                                        }
                                    }
                                }
                                yearEnd = year;
                                monthEnd = monthOfYear + 1;
                                dayEnd = dayOfMonth;
                                tv_end_date.setText(yearEnd + "-" + monthEnd
                                        + "-" + dayEnd);
                            }
                        }, yearEnd, monthEnd - 1, dayEnd);

                datePickerDialog2.show();
                break;

            case R.id.ll_lszb:// 连锁总部
                intent = new Intent(mContext, LszbPagesActivity.class);
                intent.putExtra("saveMap", saveMapMap);
                startActivityForResult(intent, 529);
                break;
            case R.id.rl_zs_business:// 选择参与商户
                intent = new Intent(mContext, BusinessZsClientActivity.class);
                intent.putExtra("saveClientMap", saveClientMap);
                startActivityForResult(intent, 530);
                break;
            // When no sales rows are filled in yet, goodsList is rebuilt from goodsmap with
            // name_spec so the entry screen lists every selected product. type 1, 2 and 3 select
            // sales, coverage and stock on the shared BusinessGoodsActivity.
            case R.id.ll_zs_goods_xl:// 产品销量
                if (goodsmap.size() == 0) {
                    ToastHelper.show(mContext, "请选择活动涉及产品！");
                    return;
                }

                if (goodsBusineeMap.size() == 0) {
                    goodsList.clear();
                    for (Iterator<String> iterator = goodsmap.keySet()
                            .iterator(); iterator.hasNext(); ) {
                        String name = iterator.next();
                        HashMap<String, Object> map = new HashMap<>();
                        map.put("goods_id", name);
                        map.put("name_spec", goodsmap.get(name));
                        goodsList.add(map);
                    }
                }
                intent = new Intent(mContext, BusinessGoodsActivity.class);
                intent.putExtra("goodsList", goodsList);
                intent.putExtra("type", 1);
                startActivityForResult(intent, 531);
                break;
            case R.id.ll_zs_goods_fgl:
                if (goodsmap.size() == 0) {
                    ToastHelper.show(mContext, "请选择活动涉及产品！");
                    return;
                }
                if (goodsBusineeFglMap.size() == 0) {
                    goodsFglList.clear();
                    for (Iterator<String> iterator = goodsmap.keySet()
                            .iterator(); iterator.hasNext(); ) {
                        String name = iterator.next();
                        HashMap<String, Object> map = new HashMap<>();
                        map.put("goods_id", name);
                        map.put("name_spec", goodsmap.get(name));
                        goodsFglList.add(map);
                    }
                }
                intent = new Intent(mContext, BusinessGoodsActivity.class);
                intent.putExtra("goodsList", goodsFglList);
                intent.putExtra("type", 2);
                startActivityForResult(intent, 532);
                break;
            case R.id.ll_zs_goods_kc:
                if (goodsmap.size() == 0) {
                    ToastHelper.show(mContext, "请选择活动涉及产品！");
                    return;
                }
                if (goodsBusineeKcMap.size() == 0) {
                    goodsKcList.clear();
                    for (Iterator<String> iterator = goodsmap.keySet()
                            .iterator(); iterator.hasNext(); ) {
                        String name = iterator.next();
                        HashMap<String, Object> map = new HashMap<>();
                        map.put("goods_id", name);
                        map.put("name_spec", goodsmap.get(name));
                        goodsKcList.add(map);
                    }
                }
                intent = new Intent(mContext, BusinessGoodsActivity.class);
                intent.putExtra("goodsList", goodsKcList);
                intent.putExtra("type", 3);
                startActivityForResult(intent, 533);
                break;

            case R.id.tv_beheal_hospital_name:
                intent = new Intent(mContext, BahealSelectHospActivity.class);
                intent.putExtra("map",selectedMap);
                startActivityForResult(intent,1240);
                break;
            case R.id.tv_beheal_hospital_ks:
                intent = new Intent(this, DictSelectActivity.class);
                intent.putExtra("isHaveHead", true);
                startActivityForResult(intent,1241);
                break;
            case R.id.tv_baheal_cj:
                intent = new Intent(mContext,BahealPeopleSizeActivity.class);
                intent.putExtra("oneText",oneText);
                intent.putExtra("twoText",twoText);
                intent.putExtra("threeText",threeText);
                startActivityForResult(intent,1242);
                break;
        }

    }

    /**
     * Set by the form selection or the edit statement. The values "2", "3", "4", "10" and "11"
     * switch rows, checks and parameters across the class.
     */
    private String style;
    TextView hd_title;// 主题
    private TextView hd_nr;// 内容
    private TextView tv_baheal_cj; //抽奖人数
    private TextView tv_beheal_hospital_name; //活动医院
    private TextView tv_beheal_hospital_ks; //活动科室

    /**
     * Prize counts held as text. They are filled by result 1242 or edit data, and the save check
     * for style "11" needs all three.
     */
    private String oneText;
    private String twoText;
    private String threeText;

    private TextView hd_xs, hd_dx;// 形式
    private TextView hd_sjcp;// 涉及产品
    private EditText hd_cyrs;// 参与人数
    TextView hd_zjr;// 讲者
    private TextView hd_fzr;// 负责人
    private TextView hd_ryap;// 人员安排
    private String city = "";
    private String area = "";
    private String location = "";
    private String address = "";
    private TextView tv_action_people;
    private LinearLayout ll_action_people;
    private String lat = "";
    private String lng = "";
    private String activityId = "";
    private String isRange;
    private int type = 1;
    private int group = 1;// 活动分组(1药店 2医院 3商业 4招商)
    private HashMap<String, Object> rowData;

    private String province = "";

    /**
     * 1 means the time picker edits the start time and 2 means it edits the end time, as read by
     * onTimeSet.
     */
    private int type1 = 1;// 开始时间,结束时间
    /**
     * Selected products, mapping goods_id to name. The keys become json|goods_id, and the values
     * feed name_spec for the product-figure screens.
     */
    private HashMap<String, String> goodsmap = new HashMap<>();

    private String tag_type = "1";

    /**
     * Hospital or client chosen on the form screen, keyed by client_id with values holding
     * client_id and name.
     */
    private HashMap<String, Object> hos_map = new HashMap<>();
    private HashMap<String, String> level_map2 = new HashMap<>();

    /**
     * Bounds for the plan-date calendar. onCreate shifts the start by one day in create mode and
     * the end by one month in both modes.
     */
    private Calendar startCalendar = Calendar.getInstance();
    private Calendar endCalendar = Calendar.getInstance();

    /**
     * Shows progress and parses the plan date with the start and end times as yyyy-MM-dd HH:mm in
     * GMT+8. It requires the start to be after now and not after the end, builds every request
     * parameter into themeMap, and posts to the add or edit URL.
     */
    public void createAction() {
        showDialog(false, "");

        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm");

        SimpleDateFormat parse1 = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        SimpleDateFormat parse2 = new SimpleDateFormat("yyyy-MM-dd HH:mm");

        df.setTimeZone(TimeZone.getTimeZone("GMT+8"));

        parse1.setTimeZone(TimeZone.getTimeZone("GMT+8"));
        parse2.setTimeZone(TimeZone.getTimeZone("GMT+8"));
        /**
         * 进行相关的时间逻辑判断
         */
        Date start_date = null;
        Date end_date = null;
        Date plan_time = null;
        try {
            start_date = parse1.parse(bf_date.getText() + " " + start_time.getText());
            plan_time = df.parse(bf_date.getText() + " 00:00");
            end_date = parse2.parse(bf_date.getText() + " " + end_time.getText());
        } catch (ParseException e) {
            e.printStackTrace();
        }
        Date now = new Date();

        if (!start_date.after(now)) {
            ToastHelper.show(this, "计划开始时间必须晚于当前时间");
            endDialog(false);
            return;
        }
        // Date.after is strict, so a start equal to the end passes here. onTimeSet rejects equal
        // times when a time is picked.
        if (start_date.after(end_date)) {
            ToastHelper.show(this, "计划结束时间必须晚于计划开始时间");
            endDialog(false);
            return;
        }

        /** 主题内容 */
        HashMap<String, Object> themeMap = new HashMap<>();
        themeMap.put("title", hd_title.getText()
                .toString().trim());
        // Non-empty custom content is sent as [{activity_custom_setting_type_id, description}].
        // Otherwise the trimmed text from hd_nr is sent.
        if (saveMap.size() != 0) {

            JSONArray ja = new JSONArray();
            for (Iterator<String> it = saveMap.keySet().iterator(); it.hasNext(); ) {
                JSONObject js = new JSONObject();
                String id = it.next();
                try {
                    js.put("activity_custom_setting_type_id", id);
                    js.put("description", saveMap.get(id));
                    ja.put(js);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            LogUtils.debug("content 1");
            themeMap.put("content", ja.toString());
        } else {
            LogUtils.debug("content 2");
            themeMap.put("content", hd_nr.getText()
                    .toString().trim());
        }

        // For group 3 under switch "12", sales, coverage and stock each become a JSON array of id,
        // name, original figure and an empty current figure. These arrays are sent only while the
        // product panel is visible. Merchants with their clerks are always sent.
        if (ScreenUtils.isOpen("12") && 3 == group) {// 招商开启
            JSONArray broadArray = new JSONArray();
            for (int i = 0; i < goodsList.size(); i++) {
                HashMap<String, Object> hashMap = goodsList.get(i);
                JSONObject json = new JSONObject();

                try {
                    json.put("goods_id", hashMap.get("goods_id") + "");
                    if (!Tools.isNull(hashMap.get("goods_target_sale") + ""))
                        json.put("goods_target_sale", hashMap.get("goods_target_sale") + "");
                    else json.put("goods_target_sale", "");
                    json.put("goods_name", hashMap.get("goods_name") + "");
                    if (!Tools.isNull(hashMap.get("goods_original_sale") + ""))
                        json.put("goods_original_sale", hashMap.get("goods_original_sale") + "");
                    else json.put("goods_original_sale", "");
                    json.put("goods_sale", "");
                    broadArray.put(json);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            if(findViewById(R.id.ll_zs_goods).getVisibility()==View.VISIBLE)
                themeMap.put("json|goods_sale", broadArray.toString());

            JSONArray broadArrayFGL = new JSONArray();
            for (int i = 0; i < goodsFglList.size(); i++) {
                HashMap<String, Object> hashMap = goodsFglList.get(i);
                JSONObject json = new JSONObject();
                try {
                    json.put("goods_id", hashMap.get("goods_id") + "");
                    json.put("goods_name", hashMap.get("goods_name") + "");
                    if (!Tools.isNull(hashMap.get("goods_original_fugai") + ""))
                        json.put("goods_original_fugai", hashMap.get("goods_original_fugai") + "");
                    else json.put("goods_original_fugai", "");
                    json.put("goods_fugai", "");
                    broadArrayFGL.put(json);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            if(findViewById(R.id.ll_zs_goods).getVisibility()==View.VISIBLE)
                themeMap.put("json|goods_fugai", broadArrayFGL.toString());

            JSONArray broadArrayKc = new JSONArray();
            for (int i = 0; i < goodsKcList.size(); i++) {
                HashMap<String, Object> hashMap = goodsKcList.get(i);
                JSONObject json = new JSONObject();
                try {
                    json.put("goods_id", hashMap.get("goods_id") + "");
                    json.put("goods_name", hashMap.get("goods_name") + "");
                    if (!Tools.isNull(hashMap.get("goods_original_kucun") + ""))
                        json.put("goods_original_kucun", hashMap.get("goods_original_kucun") + "");
                    else json.put("goods_original_kucun", "");
                    json.put("goods_kucun", "");
                    broadArrayKc.put(json);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            if(findViewById(R.id.ll_zs_goods).getVisibility()==View.VISIBLE)
                themeMap.put("json|goods_kucun", broadArrayKc.toString());

            JSONArray shangHuArray = new JSONArray();
            for (Iterator<String> keys = saveClientMap.keySet().iterator(); keys
                    .hasNext(); ) {
                String key = keys.next();
                HashMap<String, Object> hashMap = (HashMap<String, Object>) saveClientMap.get(key);
                JSONObject json = new JSONObject();
                try {
                    json.put("client_id", key);
                    json.put("client_name", hashMap.get("client_name"));
                    // Each merchant's clerks come from its checkMap, and clerk holds the array's
                    // string form, so the server gets JSON text nested inside the object.
                    HashMap<String, Object> checkMap = (HashMap<String, Object>) hashMap.get("checkMap");
                    JSONArray clerkArray = new JSONArray();
                    for (Iterator<String> iterator = checkMap.keySet().iterator(); iterator
                            .hasNext(); ) {
                        String key2 = iterator.next();
                        HashMap<String, Object> map2 = (HashMap<String, Object>) checkMap.get(key2);
                        JSONObject json_s = new JSONObject();
                        json_s.put("dept", map2.get("dept")+"");
                        json_s.put("job", map2.get("job")+"");
                        json_s.put("realname", map2.get("realname")+"");
                        clerkArray.put(json_s);
                    }
                    json.put("clerk", clerkArray.toString());
                    shangHuArray.put(json);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            themeMap.put("json|client_clerk", shangHuArray.toString());
        }

        // Store count and contest dates are sent only for style "2" in group 1 under switch "12".
        if ("2".equals(style) && ScreenUtils.isOpen("12") && 1 == group) {
            themeMap.put("plan_store_num", et_mds.getText()+"");
            themeMap.put("contest_in_date", tv_start_date.getText()+"");
            themeMap.put("contest_out_date", tv_end_date.getText()+"");
        }

        /**
         * 医院活动
         * */
        if (ScreenUtils.isOpen("38") && group == 2) {
            if ("10".equals(style)){
                for (String key : selectedMap.keySet()){
                    themeMap.put("client_id",key);
                }
                themeMap.put("department_id",department_id);
            }
            if ("11".equals(style)){
                for (String key : selectedMap.keySet()){
                    themeMap.put("client_id",key);
                }

                JSONObject cjObject = new JSONObject();
                try {
                    cjObject.put("first_prize",oneText);
                    cjObject.put("second_prize",twoText);
                    cjObject.put("third_prize",threeText);

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                themeMap.put("raffle",cjObject.toString());

            }
        }


        // Fields sent for every group. address joins location and address without a separator, the
        // same text shown on the form label.
        themeMap.put("plan_date", bf_date.getText() + "");
        themeMap.put("plan_in_date", start_time.getText() + "");
        themeMap.put("plan_out_date", end_time.getText() + "");
        themeMap.put("type", actionType);
        themeMap.put("province_id", province);
        themeMap.put("city_id", city);
        themeMap.put("area_id", area);
        themeMap.put("is_range", isRange);

        themeMap.put("group", group + "");
        themeMap.put("address", location + address);

        if (!Tools.isNull(tv_hdwj.getText()
                .toString()) && !("-1").equals(questionnaire_paper_id)) {// 选择了无问卷
            themeMap.put("questionnaire_paper_id", questionnaire_paper_id);
        }

        // The chain-headquarters ids are sent only when the form required them and some were
        // picked.
        if (1 == group && "1".equals(is_lszb) && saveMapMap.size() != 0) {

            JSONArray lszbArray = new JSONArray();
            for (Iterator<String> iterator = saveMapMap.keySet()
                    .iterator(); iterator.hasNext(); ) {
                JSONObject json_s = new JSONObject();
                String client_id = iterator.next();
                try {
                    json_s.put("client_id", client_id);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                lszbArray.put(json_s);
            }
            themeMap.put("json|ls_client_id", lszbArray.toString());
        }

        // Lecturers are sent, as id and remark only, when the lecturer label shows a count.
        if (!Tools.isNull(tv_hdjs.getText()
                .toString())) {
            themeMap.put("json|lecturer", getLectureJson());
        }

        // Pay type and pay method are sent only while their rows are visible, as "1" for rb_ff or
        // rb_hk and "2" for the other button.
        if (ll_hdlx.getVisibility() == View.VISIBLE) {
            if (rb_ff.isChecked()) {
                themeMap.put("pay_type", "1");
            } else {
                themeMap.put("pay_type", "2");
            }
        }

        if (ll_zffs.getVisibility() == View.VISIBLE) {
            if (rb_hk.isChecked()) {
                themeMap.put("pay_method", "1");
            } else {
                themeMap.put("pay_method", "2");
            }
        }

        if (!Tools.isNull(tv_hddy.getText()
                .toString())) {

            themeMap.put("json|clerk", getClerkJson());
        }

        // Objects, goods, doctors and costs are always sent, even when empty. For style "4", goods
        // is an empty string.
        themeMap.put("json|object", getObjectJson());
        themeMap.put("json|goods_id", getGoodsJson());
        themeMap.put("json|doctor", getDoctorJson());
        themeMap.put("json|cost", getCostList());// 活动费用

        themeMap.put("plan_participation_num", hd_cyrs.getText()
                .toString().trim());
        themeMap.put("speaker", hd_zjr.getText()
                .toString().trim());// 讲者
        themeMap.put("speaker_remark", speaker_remark);// 讲者说明

        String json_relevance = "";

        try {
            json_relevance = getPersonJson(activityRelevanceList);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        themeMap.put("json|relevance", json_relevance);
        // This put comes after the hospital branch, so a non-empty client_id field replaces any
        // client_id set there.
        if (!Tools.isNull(client_id))
            themeMap.put("client_id", client_id);
        String url = P2PSURL.ACTION_ADD;

        // Edit mode switches to the edit URL and adds scene "2" and activity_id.
        if (null != rowData) {// 编辑接口
            url = P2PSURL.ACTION_EIDT;
            themeMap.put("scene", "2");
            themeMap.put("activity_id", activityId);
        }
        // stop forwards its code to baseHandler. callBack closes the progress dialog, treats a
        // non-zero transport status as a network error and reads the body's status. On status "0"
        // it runs SignAbandonQdUtil.getOffLine and shows a non-cancelable dialog that finishes the
        // screen with RESULT_OK. Any other status shows the server's msg.
        FastHttp.ajax(url, themeMap,
                new AjaxCallBack() {

                    @Override
                    public boolean stop(int what) {
                        baseHandler.sendEmptyMessage(what);
                        return false;
                    }

                    @Override
                    public void callBack(ResponseEntity ajaxResp) {
                        endDialog(false);
                        if (ajaxResp.getStatus() != 0) {
                            NetErrorEndDialog(true);
                            return;
                        }
                        String jsonString = ajaxResp
                                .getContentAsString();
                        HashMap<String, Object> volleylog = JsonUtil
                                .parseJsonFinal(jsonString,
                                        mContext);
                        if ("0".equals(volleylog.get("status") + "")) {
                            SignAbandonQdUtil.getInstance().getOffLine(mContext);
                            AlertDialog.Builder builder = new AlertDialog.Builder(CreateActionActivity.this);
                            builder.setMessage("活动创建成功!");

                            builder.setCancelable(false);
                            builder.setPositiveButton("确定",
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                            Intent intent = new Intent(CreateActionActivity.this, ActionCenterHomeListActivity.class);
                                            CreateActionActivity.this.setResult(RESULT_OK, intent);
                                            CreateActionActivity.this.finish();
                                        }
                                    });
                            builder.show().setCanceledOnTouchOutside(false);
                        } else {
                            ToastHelper.show(CreateActionActivity.this,
                                    "" + volleylog.get("msg"));
                        }
                    }
                });
    }

    /**
     * Sends each clerk's client_clerk_id and client_id. An empty list gives "[]".
     */
    private String getClerkJson() {
        JSONArray jarray = new JSONArray();
        if (clerkLists != null && clerkLists.size() != 0)
            for (int i = 0; i < clerkLists.size(); i++) {
                JSONObject js = new JSONObject();
                HashMap<String, Object> map = clerkLists.get(i);
                try {
                    js.put("client_clerk_id", map.get("client_clerk_id")+"");
                    js.put("client_id", map.get("client_id") + "");
                    jarray.put(js);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        return jarray.toString();
    }

    /**
     * Sends only lecturer_id and remark for each selected lecturer. Rewards reach the server
     * through the cost rows instead.
     */
    @NonNull
    private String getLectureJson() {
        JSONArray json = new JSONArray();
        if (LectureMap != null && LectureMap.size() != 0)
            for (Iterator<String> iterator = LectureMap.keySet().iterator(); iterator
                    .hasNext(); ) {
                JSONObject js = new JSONObject();
                String ids = iterator.next();
                HashMap<String, Object> map1 = (HashMap<String, Object>) LectureMap
                        .get(ids);
                try {
                    js.put("lecturer_id", ids);
                    js.put("remark", map1.get("remark") + "");
                    json.put(js);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        return json.toString();
    }

    /**
     * 生成 json格式字符串
     * */
    private String getPersonJson(
            ArrayList<HashMap<String, Object>> activityRelevanceList2)
            throws JSONException {
        // Each person gives account_id, duty and work. account_role_id falls back to
        // execute_role_id when Tools.isNull judges the account_role_id text empty.
        JSONArray json = new JSONArray();
        for (HashMap<String, Object> RelevanceMap : activityRelevanceList2) {
            JSONObject js = new JSONObject();
            js.put("account_id", RelevanceMap.get("account_id"));
            if (Tools.isNull(RelevanceMap.get("account_role_id") + "")) {
                js.put("account_role_id", RelevanceMap.get("execute_role_id") + "");
            } else {
                js.put("account_role_id", RelevanceMap.get("account_role_id") + "");
            }
            js.put("duty", RelevanceMap.get("duty"));
            js.put("work", RelevanceMap.get("work"));
            json.put(js);
        }
        return json.toString();
    }

    /**
     * 输入活动费用
     * @return
     */
    private String getCostList() {
        // The cost field uses actual_cost unless it is empty or exactly "0", in which case
        // plan_cost is used. Example: actual "0" with plan "200" sends cost "200", and actual
        // "150" sends "150". Both raw figures are also sent.
        JSONArray jsonArray = new JSONArray();
        for (int i = 0; i < costList.size(); i++) {
            HashMap<String, Object> hashMap = costList.get(i);

            JSONObject json = new JSONObject();
            try {
                json.put("activity_cost_id", "" + hashMap.get("activity_cost_id"));
                json.put("title", "" + hashMap.get("title"));

                if (!Tools.isNull(hashMap.get("actual_cost") + "") && !"0".equals(hashMap.get("actual_cost") + "")) {
                    json.put("cost", hashMap.get("actual_cost") + "");
                } else {
                    json.put("cost", hashMap.get("plan_cost") + "");
                }

                json.put("explain", "" + hashMap.get("explain"));
                json.put("actual_cost", "" + hashMap.get("actual_cost"));// 实际费用
                json.put("plan_cost", "" + hashMap.get("plan_cost"));// 计划费用
                json.put("is_write", "" + hashMap.get("is_write"));// 1 可填写 0不可
                json.put("is_default", "" + hashMap.get("is_default"));
                jsonArray.put(json);
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
        return jsonArray.toString();
    }

    /**
     * 活动形式
     */
    private String actionType = "";
    /**
     * Chosen form types. Only the keys are used, joined into actionType by result 13.
     */
    private HashMap<String, String> typeMap = new HashMap<>();
    private ArrayList<HashMap<String, Object>> goodsList = new ArrayList<>();// 产品销量
    private ArrayList<HashMap<String, Object>> goodsFglList = new ArrayList<>();// 产品覆盖率
    private ArrayList<HashMap<String, Object>> goodsKcList = new ArrayList<>();// 产品库存
    private HashMap<String, Object> saveClientMap = new HashMap<>();// 招商活动选择的商户
    /**
     * Hospital picked for styles "10" and "11", keyed by client_id. Save checks read it, and
     * createAction takes client_id from its keys.
     */
    private HashMap<String, Object> selectedMap = new HashMap<>();

    /**
     * 获取活动目的列表
     */
    private void getActivityPerposeList() {
        // Posts activity_id, which is empty when creating, to fetch the purpose list. On status
        // "0", data.contentList is passed to the dialog through runOnUiThread because the callback
        // does not update views directly.
        HashMap<String, String> param = new HashMap<>();
        param.put("activity_id", activityId);
        LogUtils.debug("activityId=" + activityId);
        FastHttp.ajax(P2PSURL.ACTIVITY_PURPOSE_LIST, param, new AjaxCallBack() {
            @Override
            public boolean stop(int what) {
                return false;
            }

            @Override
            public void callBack(ResponseEntity ajaxResp) {
                if (ajaxResp.getStatus() == 0) {
                    String jsonString = ajaxResp.getContentAsString();
                    HashMap<String, Object> result = JsonUtil
                            .parseJsonFinal(jsonString, mContext);
                    if ("0".equals(result.get("status") + "")) {
                        try {
                            final ArrayList<HashMap<String, String>> contentList = (ArrayList<HashMap<String, String>>) (((HashMap<String, Object>) result
                                    .get("data")).get("contentList"));
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    showActivityPurposeDialog(contentList);
                                }
                            });
                        } catch (Exception e) {
                            LogUtils.error(e.getMessage());
                        }
                    }
                }
                LogUtils.debug("resp.getContentAsString=" + ajaxResp.getContentAsString());
            }
        });
    }

    /**
     * Positions picked in the purpose dialog, in tap order. It is cleared on cancel and on
     * confirm, so each dialog starts empty.
     */
    private ArrayList<Integer> selectIndex = new ArrayList<>();

    /**
     * Lists the purposes from a copy of the fetched list. A tap toggles a position in selectIndex,
     * and confirm writes the chosen titles into hd_nr.
     */
    private void showActivityPurposeDialog(final ArrayList<HashMap<String, String>> list) {

        final ArrayList<HashMap<String, String>> dataSource = new ArrayList<>();
        dataSource.addAll(list);
        final Dialog dialog = new Dialog(this, R.style.dialog);
        dialog.setContentView(R.layout.dialog_pop_list);
        RecyclerView rcl = (RecyclerView) dialog.findViewById(R.id.rcl_action_purpose_pop);
        TextView tv_cancle = (TextView) dialog.findViewById(R.id.tv_action_cancle);
        TextView tv_sure = (TextView) dialog.findViewById(R.id.tv_action_ok);


        rcl.setLayoutManager(new LinearLayoutManager(this));
        ActivityPurposeAdapter activityPurposeAdapter = new ActivityPurposeAdapter(this);
        rcl.setAdapter(activityPurposeAdapter);
        activityPurposeAdapter.bindData(dataSource);
        dialog.show();
        activityPurposeAdapter.setOnItemClickListener(new ActivityPurposeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, String data, int position) {
                try {
                    // Passing Integer.valueOf removes the element by value. The int overload would
                    // remove by index instead.
                    if (selectIndex.contains(position)) {
                        selectIndex.remove(Integer.valueOf(position));
                    } else {
                        selectIndex.add(position);
                    }
                } catch (Exception e) {
                    LogUtils.error(e.getMessage());
                }

            }
        });

        tv_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectIndex.clear();
                dialog.dismiss();
            }
        });

        tv_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Titles are joined with commas in tap order. Example: tapping position 2 and then
                // position 0 gives "title2,title0".
                String content = "";
                for (int i = 0; i < selectIndex.size(); i++) {
                    if (TextUtils.isEmpty(content)) {
                        content = dataSource.get(selectIndex.get(i)).get("title");
                    } else {
                        content = content + "," + dataSource.get(selectIndex.get(i)).get("title");
                    }
                }
                hd_nr.setText(content);
                selectIndex.clear();
                dialog.dismiss();
            }
        });
    }


    /**
     * 显示时间选择框
     */
    private void showTimePicker() {
        // This activity is the listener, so the chosen time arrives in onTimeSet. The clock style
        // follows the system 24-hour setting.
        TimePickerDialog dialog = new TimePickerDialog(this, this, mHour,
                mMinutes, DateFormat.is24HourFormat(this));
        dialog.show();
    }

    @Override
    public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
        // Start time: when the plan date's midnight is not after now (today or earlier), the time
        // must be later than the current minute. Example: at 14:30, picking 14:30 is rejected and
        // 14:31 is accepted. The hour is written unpadded, as in "9:05".
        if (type1 == 1) {
            Calendar c = Calendar.getInstance();
            int mHour1 = c.get(Calendar.HOUR_OF_DAY);
            int mMinutes1 = c.get(Calendar.MINUTE);

            SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm");
            Date now = null;
            Date plan_date = null;
            try {
                now = new Date();
                plan_date = df.parse(bf_date.getText() + " 00:00");
            } catch (ParseException e) {
                e.printStackTrace();
            }
            // 计划日期已到时,开始时间须晚于当前时间
            if (plan_date == null || !plan_date.after(now)) {
                if (mHour1 > hourOfDay) {
                    ToastHelper.show(this, "计划开始时间必须晚于当前时间");
                    return;
                }
                if (mHour1 == hourOfDay && mMinutes1 >= minute) {
                    ToastHelper.show(this, "计划开始时间必须晚于当前时间");
                    return;
                }
            }

            start_time.setText(hourOfDay + ":" + (minute < 10 ? ("0" + minute) : minute));
        } else if (type1 == 2) {

            SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm");
            Date now = null;
            Date plan_date = null;
            try {
                now = new Date();
                plan_date = df.parse(bf_date.getText() + " 00:00");
            } catch (ParseException e) {
                e.printStackTrace();
            }
            if (plan_date != null && plan_date.after(now)) {
                String[] split = start_time.getText().toString().split(":");
                int startHour = Integer.parseInt(split[0]);
                int startMinute = Integer.parseInt(split[1]);

                if (startHour > hourOfDay) {
                    ToastHelper.show(this, "计划结束时间必须晚于计划开始时间");
                    return;
                }
                if (startHour == hourOfDay && startMinute >= minute) {
                    ToastHelper.show(this, "计划结束时间必须晚于计划开始时间");
                    return;
                }
            } else {
                Calendar c = Calendar.getInstance();
                int mHour1 = c.get(Calendar.HOUR_OF_DAY);
                int mMinutes1 = c.get(Calendar.MINUTE);

                if (mHour1 > hourOfDay) {
                    ToastHelper.show(this, "计划结束时间必须晚于当前时间");
                    return;
                }
                if (mHour1 == hourOfDay && mMinutes1 >= minute) {
                    ToastHelper.show(this, "计划结束时间必须晚于当前时间");
                    return;
                }

                String[] split = start_time.getText().toString().split(":");
                int startHour = Integer.parseInt(split[0]);
                int startMinute = Integer.parseInt(split[1]);
                if (startHour > hourOfDay) {
                    ToastHelper.show(this, "计划结束时间必须晚于计划开始时间");
                    return;
                }
                if (startHour == hourOfDay && startMinute >= minute) {
                    ToastHelper.show(this, "计划结束时间必须晚于计划开始时间");
                    return;
                }
            }

            end_time.setText(hourOfDay + ":" + (minute < 10 ? ("0" + minute) : minute));
        }

        // Reached only when a time is accepted. The pair keeps the last accepted time, although
        // onClick reloads it from the field text before the next picker opens.
        mHour = hourOfDay;
        mMinutes = minute;
    }

}
