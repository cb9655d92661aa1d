/*
 * Creates a new scheduled visit task for a client, or edits or reassigns an existing one, and
 * posts it to the server. onCreate reads intent extras and an optional rowData map from
 * DataHolder. When rowData is present, it fills the form from taskRow and clientRow and requests
 * that task's custom field list. Picker screens return through onActivityResult, keyed by request
 * code, and each result updates the shared fields. addView renders the server-defined custom
 * fields; tapping one records tempText and tempItem so the next result knows which row to fill.
 * The btn_ok handler validates the form and fills parmas, then calls EditVisit when rowData exists
 * or createVisit otherwise; both finish with RESULT_OK on success.
 */
package com.sellevik.commercialtravellerhelp.activity.businessaffairs;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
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
import com.sellevik.commercialtravellerhelp.activity.investment.InvestmentViewTools;
import com.sellevik.commercialtravellerhelp.activity.map.LocationMapActivity;
import com.sellevik.commercialtravellerhelp.activity.pharmacy.HistortyListActivity;
import com.sellevik.commercialtravellerhelp.activity.visit.AssociationVisitToInviter;
import com.sellevik.commercialtravellerhelp.activity.visit.InputGtsyActivity;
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

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements OnTimeSetListener, so one onTimeSet callback receives both the start-time and
 * end-time picks; type1 tells it which label to write.
 */
public class BusinessCreateVisitActivity extends BaseActivity implements TimePickerDialog.OnTimeSetListener {

    /**
     * Some of these labels also carry data in tags. sh_address holds lat and lng under key1 and
     * key2. sw_db holds a user id under key1 and a role id under key2, and createVisit reads key2
     * as the target role.
     */
    private TextView hd_name, sh_address, sw_db, sw_db_tel, sh_tel, yx_wc, bf_date, hd_gtsx, jhbf, hd_bz, start_time, end_time;
    private View img_fx, line;
    /**
     * client_id starts as "", so the Tools.isNull check on submit and the "" check before opening
     * the co-visitor picker both block until a client is chosen. control comes from the intent and
     * is forwarded unchanged in every request.
     */
    private String client_id = "", control;
    private RadioButton rb_zy, rb_yb, rb_gs, rb_b_gs;
    /**
     * Set to 1 or 2 just before showTimePicker, so onTimeSet writes start_time or end_time.
     */
    private int type1 = 1;//1-开始时间，2-结束时间
    /**
     * Entries returned by the contact picker (request 22), passed back to it on the next open so
     * earlier choices stay marked; it is set to null when a different client is picked.
     */
    private ArrayList<HashMap<String, Object>> checkData;
    /**
     * Comma-joined client_item_id values of the chosen contacts, for example "4,7". It is sent as
     * "dot|plan_data_id", and its split length drives the count shown in jhbf.
     */
    private String client_relation_ids = "";
    /**
     * Edit mode flag from the intent: onCreate then takes the date range from the statement map,
     * and the client picker on hd_name is blocked.
     */
    private boolean bj_task = false;
    private LinearLayout ll_task_filed, ll_start_time, ll_type_hos, ll_end_time,ll_sf_gs;
    /**
     * task_id stays null in create mode; addView uses Tools.isNull(task_id) to decide whether to
     * prefill custom fields from saved selections.
     */
    private String max_time = "", min_time = "", type, task_id, task_id1, target_role_id, synergy_role_id;
    /**
     * Request parameters shared by both submit paths. They are not cleared between presses; each
     * press overwrites the keys it sets, including the custom-selector keys.
     */
    protected HashMap<String, String> parmas = new HashMap<String, String>();
    /**
     * After onCreate this refers to the map returned by InvestmentViewTools. On submit, each
     * TextView is read through its tags: key3 "1" marks it required, key1 is the value, key4 is
     * the label, and the plain tag is the parameter name.
     */
    protected HashMap<String, TextView> parmasText = new HashMap<String, TextView>();
    /**
     * tempItem is the same map object stored in fieldLists. Results 620 and 621 mutate it in
     * place, so the submit loop sees the edits without any copy back.
     */
    private HashMap<String, Object> rowData, tempItem;
    private TextView tempText;
    /**
     * Bounds handed to the date picker: start is now and end is one month later (set in onCreate).
     * Edit mode replaces both with the task's allowed range.
     */
    private Calendar startCalendar = Calendar.getInstance(), endCalendar = Calendar.getInstance();
    /**
     * Initial hour and minute for the time picker; they are seeded with the current time and reset
     * from the label text before each picker opens.
     */
    private int mHour, mMinutes;
    private TextView tvPerson;
    private LinearLayout ll_type;
    private int position;
    /**
     * Set for type "2" or "4" when the "screen" assignment is off; submit then refuses to proceed
     * while synergy_role_id is "".
     */
    private boolean isAssociation=false;//是否 走协访流程
    private String synergy_realname_descr="";//协访人职务
    /**
     * JSON array string of visit items, each shaped {"client_item_id", "remark", "matter": [..]},
     * sent as "json|plan_item".
     */
    private String play_data="";//拜访项目数据

    /**
     * 重新分配的数据
     */
    private HashMap<String, Object> taskRow;

    /**
     * Custom field answers saved with the task being edited; addView copies their option text into
     * matching style-3 fields.
     */
    ArrayList<HashMap<String, Object>> planFieldLists = new ArrayList<HashMap<String, Object>>();

    /**
     * type must be read before initview, because initview checks it to decide whether ll_sf_gs is
     * shown and rb_gs checked.
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_visit_create_businiss);
        type = getIntent().getStringExtra("type");
        control = getIntent().getStringExtra("control");
        position = getIntent().getIntExtra("position", 1);
        bj_task = getIntent().getBooleanExtra("bj_task", false);

        // Gives the date picker a one-month window. For example, opened on the 10th, it allows
        // dates up to the 10th of the next month.
        endCalendar.add(Calendar.MONTH, 1);
        Calendar now = Calendar.getInstance();
        mHour = now.get(Calendar.HOUR_OF_DAY);
        mMinutes = now.get(Calendar.MINUTE);
        // A non-null rowData puts the screen into reassign mode, or edit mode when bj_task is also
        // true. It also routes the final submit to EditVisit instead of createVisit.
        rowData = (HashMap<String, Object>) DataHolder.getInstance().getData("rowData");
        initview();
        // When the "screen" assignment is not granted, types "2" and "4" use the co-visitor row
        // (ll_type). This hides ll_sf_gs again even if initview made it visible.
        if (!CtHelpApplication.getInstance().getAccountAssignment("screen")) {
            if ("2".equals(type)) {
                synergy_realname_descr = getIntent().getStringExtra("synergy_realname_descr");
                synergy_role_id = getIntent().getStringExtra("synergy_role_id");
                ll_sf_gs.setVisibility(View.GONE);
                ll_type.setVisibility(View.VISIBLE);
                isAssociation=true;
            }
            if ("4".equals(type)){
                synergy_realname_descr = getIntent().getStringExtra("synergy_realname_descr");
                synergy_role_id = getIntent().getStringExtra("synergy_role_id");
                ll_sf_gs.setVisibility(View.GONE);
                ll_type.setVisibility(View.VISIBLE);
                isAssociation=true;
            }

        }
        // Preselects the radio that later sets the "type" parameter: rb_b_gs for type "1", and
        // rb_gs for anything else, which sends "2".
        if ("1".equals(type)) {
            setTitle("创建商务拜访");
            rb_b_gs.setChecked(true);
        } else {
            rb_gs.setChecked(true);
            if ("2".equals(control)) {
                setTitle("创建招商商户协访");
            } else {
                setTitle("创建商务协访");
            }
        }
        if (rowData != null) {
            setTitle("重新分配");
            HashMap<String, Object> statement = (HashMap<String, Object>) rowData.get("statement");
            if (bj_task) {
                setTitle("编辑任务");
                // The values are built by string concatenation, so a missing key becomes the text
                // "null" before it is parsed.
                max_time = statement.get("edit_max_date") + "";
                min_time = statement.get("edit_min_date") + "";
                startCalendar.setTime(Tools.formatDateParse(min_time));
                endCalendar.setTime(Tools.formatDateParse(max_time));
                // In edit mode the co-visitor row no longer opens the picker; ll_type is a click
                // target in onClick.
                ll_type.setEnabled(false);
            }
            taskRow = (HashMap<String, Object>) rowData.get("taskRow");
            HashMap<String, Object> clientRow = (HashMap<String, Object>) rowData.get("clientRow");

            // Saved visit items are turned into play_data, so resubmitting keeps them unless the
            // user picks contacts again through request 22.
            ArrayList<HashMap<String, Object>> taskPlanVisitList = (ArrayList<HashMap<String, Object>>) rowData.get("taskPlanVisitList");
            if (taskPlanVisitList != null) {
                initPlanItem(taskPlanVisitList);
            }
            // The saved field answers are copied into planFieldLists, which addView reads once the
            // field list arrives.
            if (rowData.containsKey("planFieldList")) {
                ArrayList<HashMap<String, Object>> planFields = (ArrayList<HashMap<String, Object>>) rowData.get("planFieldList");
                planFieldLists.clear();
                planFieldLists.addAll(planFields);
            }
            // Requests the custom field definitions for this task. taskRow's task_id and
            // business_type choose which list the server returns.
            getFieldList(taskRow);
           
			if ("2".equals(type)&&"1".equals(control)) { // 协访
				   if (taskRow.containsKey("synergy_realname") && taskRow.containsKey("synergy_role_description")) {
					   tvPerson.setText(taskRow.get("synergy_realname") + " " + taskRow.get("synergy_role_description"));
				   }
				}

            // Values are read with + "", so a missing key becomes the string "null" rather than a
            // Java null.
            task_id = taskRow.get("task_id") + "";
            ll_type_hos.setVisibility(View.VISIBLE);
            target_role_id = taskRow.get("execute_role_id") + "";
            String execute_id = taskRow.get("execute_id") + "";
            synergy_role_id = taskRow.get("synergy_role_id") + "";
            String synergy_realname = taskRow.get("synergy_realname") + "";
            String synergy_role_description = taskRow.get("synergy_role_description") + "";

            tvPerson.setText(synergy_realname + "  " + synergy_role_description);
            start_time.setText(taskRow.get("plan_in_date") + "");
            end_time.setText(taskRow.get("plan_out_date") + "");
            hd_gtsx.setText(taskRow.get("plan_matter") + "");
            hd_bz.setText(taskRow.get("plan_matter") + "");
            String priority = taskRow.get("priority") + "";
            hd_name.setText(clientRow.get("name") + "");
            bf_date.setText(taskRow.get("plan_date") + "");
            // Shows the sign-in radius; for example, a sign_radius of 200 displays as "<200米".
            yx_wc.setText("<" + rowData.get("sign_radius") + "米");
            client_id = clientRow.get("client_id") + "";
            sw_db.setTag(R.string.key2, taskRow.get("execute_role_id") + "");
            // plan_data_id_dot is a comma list. "3,7,8" splits into 3 entries, so the label
            // reports 3 visit targets.
            client_relation_ids = taskRow.get("plan_data_id_dot") + "";
            if (TextUtils.isEmpty(client_relation_ids)) {
                jhbf.setText("");
            } else {
                jhbf.setText("已添加" + client_relation_ids.split(",").length + "个拜访对象");
            }
            // A task of type "2" checks rb_gs. Both type radios are then disabled, so the task
            // type cannot change during reassignment or edit.
            if ("2".equals(rowData.get("type") + "")) {
                rb_gs.setChecked(true);
            }

            rb_gs.setEnabled(false);
            rb_b_gs.setEnabled(false);
            // Reverses the mapping used on submit, where rb_zy sends priority "2" and anything
            // else sends "1".
            if ("1".equals(priority)) {
                rb_yb.setChecked(true);
            } else {
                rb_zy.setChecked(true);
            }
        } else {
            ll_type_hos.setVisibility(View.VISIBLE);
        }
        // Builds the custom selector rows for class "3", passing taskRow (null in create mode).
        // Clicks merge their TextViews into parmasText; after the next line this writes into the
        // helper's own map.
        InvestmentViewTools.getInstance().initTaskCustomSelect(mActivity, "3", new InvestmentViewTools.ViewClick() {

            @Override
            public void onViewClickValue(HashMap<String, String> value) {
               
            }

            @Override
            public void onViewClick(HashMap<String, TextView> textView) {
                for (String key : textView.keySet()) {
                    parmasText.put(key, textView.get(key));
                }
            }
        },taskRow,1);
        parmasText = InvestmentViewTools.getInstance().getCustomTextValue();
    }

    /**
     * 初始化拜访项目
     *
     * @param taskPlanVisitList
     */
    private void initPlanItem(ArrayList<HashMap<String, Object>> taskPlanVisitList) {
    	 // Each saved item becomes one JSON object. A remark that Tools.isNull reports as empty is
    	 // sent as "". matter is split on ";", so "a;b" becomes ["a","b"], and an empty matter
    	 // yields [].
    	 JSONArray jsonArray = new JSONArray();
		 for (int i=0;i<taskPlanVisitList.size();i++){
			 HashMap<String, Object> tempMap  = taskPlanVisitList.get(i);
			 JSONObject jsonObject = new JSONObject();
			 try {
				 jsonObject.put("client_item_id",""+tempMap.get("client_item_id"));
				 if (!Tools.isNull(""+tempMap.get("remark"))){
					 jsonObject.put("remark",""+tempMap.get("remark"));
				 }else{
					 jsonObject.put("remark","");
				 }
				 JSONArray jsonArray1 = new JSONArray();
				 if (!Tools.isNull(""+tempMap.get("matter"))){
					 if ((""+tempMap.get("matter")).contains(";")){
						 String  matters[] = (""+tempMap.get("matter")).split(";");
						 for (int j=0;j<matters.length;j++){
							 jsonArray1.put(matters[j]);
						 }
					 }else{
						 jsonArray1.put(""+tempMap.get("matter"));
					 }
				 }
				 jsonObject.put("matter",jsonArray1);
				 jsonArray.put(jsonObject);
			 } catch (JSONException e) {
				 e.printStackTrace();
			 }
		 }
        // Replaces play_data as a whole; the items are not merged with earlier data.
        play_data  = jsonArray.toString();
    }

    /**
     * Binds views and routes most taps to this activity's onClick. It also presets bf_date to
     * today, which onTimeSet and the submit methods parse together with the time labels.
     */
    public void initview() {
        ll_type = (LinearLayout) findViewById(R.id.ll_type);
        ll_type.setOnClickListener(this);
        tvPerson = (TextView) findViewById(R.id.tv_person);
        ll_start_time = (LinearLayout) findViewById(R.id.ac_visit_create_businiss_ll_start_time);
        ll_type_hos = (LinearLayout) findViewById(R.id.ac_visit_create_businiss_ll_type_hos);
        ll_end_time = (LinearLayout) findViewById(R.id.ac_visit_create_businiss_ll_end_time);
        start_time = (TextView) findViewById(R.id.ac_visit_create_businiss_start_time);
        hd_name = (TextView) findViewById(R.id.ac_visit_create_businiss_hd_name);
        sh_address = (TextView) findViewById(R.id.ac_visit_create_businiss_sh_address);
        sw_db_tel = (TextView) findViewById(R.id.ac_visit_create_businiss_swdb_tel);
        hd_gtsx = (TextView) findViewById(R.id.ac_visit_create_businiss_hd_gtsj);
        bf_date = (TextView) findViewById(R.id.ac_visit_create_businiss_bf_date);
        sw_db = (TextView) findViewById(R.id.ac_visit_create_businiss_swdb);
        sh_tel = (TextView) findViewById(R.id.ac_visit_create_businiss_sh_tel);
        yx_wc = (TextView) findViewById(R.id.ac_visit_create_businiss_wc);
        jhbf = (TextView) findViewById(R.id.ac_visit_create_businiss_jhbf);
        hd_bz = (TextView) findViewById(R.id.ac_visit_create_businiss_hd_bz);
        end_time = (TextView) findViewById(R.id.ac_visit_create_businiss_end_time);

        rb_zy = (RadioButton) findViewById(R.id.ac_visit_create_businiss_rb_zy);
        rb_yb = (RadioButton) findViewById(R.id.ac_visit_create_businiss_rb_yb);
        rb_gs = (RadioButton) findViewById(R.id.rb_gs);
        ll_task_filed = (LinearLayout) findViewById(R.id.ll_task_filed);
        rb_b_gs = (RadioButton) findViewById(R.id.rb_b_gs);
        ll_sf_gs = (LinearLayout)findViewById(R.id.ll_sf_gs);

        findViewById(R.id.btn_ok).setOnClickListener(this);
        ll_end_time.setOnClickListener(this);
        ll_start_time.setOnClickListener(this);
        hd_name.setOnClickListener(this);
        sh_address.setOnClickListener(this);
        bf_date.setOnClickListener(this);
        hd_bz.setOnClickListener(this);
        hd_gtsx.setOnClickListener(this);
        jhbf.setOnClickListener(this);

        img_fx = (ImageView) findViewById(R.id.img_fx);
        line = findViewById(R.id.line);
        // A tap does not navigate directly; it starts the handler's height animation on line,
        // which opens the history screen when it ends.
        img_fx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handler.sendEmptyMessageDelayed(1, 50);
            }
        });

        // Builds today's date as yyyy-MM-dd with zero padding. Calendar.MONTH is zero-based, hence
        // the +1; for example, the 5th day of March becomes "-03-05".
        Calendar a = Calendar.getInstance();
        StringBuffer sb = new StringBuffer();
        sb.append(a.get(Calendar.YEAR) + "-");
        if ((a.get(Calendar.MONTH) + 1) < 10) {
            sb.append("0");
        }
        sb.append((a.get(Calendar.MONTH) + 1) + "-");
        if (a.get(Calendar.DATE) < 10) {
            sb.append("0");
        }
        sb.append(a.get(Calendar.DATE) + "");
        bf_date.setText(sb.toString());
        // With either task-assignment permission and type "2", the ll_sf_gs choice is shown with
        // rb_gs checked. onCreate may hide it again.
        if (CtHelpApplication.getInstance().getAccountAssignment("taskThreeAssign")||CtHelpApplication.getInstance().getAccountAssignment("taskFourAssign")) {
            if ("2".equals(type)) {
                ll_sf_gs.setVisibility(View.VISIBLE);
                rb_gs.setChecked(true);
            }
        }
    }


    /**
     * Animation step counter, 0 to 9. It is reset to 0 when the sequence ends, so the next tap
     * starts over.
     */
    private int count = 0;
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {

                // Each 50 ms step sets line to count*2+10 dp, growing from 10 dp through 28 dp. On
                // the tenth step the height goes back to 10 dp and HistortyListActivity opens with
                // type 3 and the current client_id.
                LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(line.getMeasuredWidth(), Utility.dp2px(mContext, count * 2 + 10));
                count = count + 1;
                line.setLayoutParams(param);
                if (count == 10) {
                    LinearLayout.LayoutParams param1 = new LinearLayout.LayoutParams(line.getMeasuredWidth(), Utility.dp2px(mContext, 10));
                    count = 0;
                    line.setLayoutParams(param1);

                    Intent intent = new Intent(mContext, HistortyListActivity.class);
                    intent.putExtra("type", 3);
                    intent.putExtra("client_id", client_id);
                    startActivity(intent);
                    overridePendingTransition(R.anim.activity_open_in, 0);
                } else {
                    handler.sendEmptyMessageDelayed(1, 50);
                }
            }
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled picks are ignored. Every case below therefore reads data only after an OK
        // result.
        if (resultCode != RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case 13:
                hd_bz.setText(data.getStringExtra("content"));
                break;
            case 12:// 计划工作事宜
                hd_gtsx.setText(data.getStringExtra("content"));
                break;
            // A newly picked client reloads the custom fields for its business_type, then fills
            // name, phone, address (with lat/lng tags), contact person and sign radius from the
            // returned map.
            case 11:// 选择商户
                HashMap<String, Object> map = (HashMap<String, Object>) data.getSerializableExtra("map");
                getFieldList(map);
                hd_name.setText(map.get("name") + "");
                // A tel_code is prefixed with a dash; for example, tel_code "010" and tel "1234"
                // give "010-1234". Without a code, only tel is shown.
                sh_tel.setText((Tools.isNull(map.get("tel_code") + "") ? "" : map.get("tel_code") + "-") + map.get("tel"));
                findViewById(R.id.ll_xl_cl).setVisibility(View.VISIBLE);
                sh_address.setText(map.get("location") + " " + map.get("address"));
                sh_address.setTag(R.string.key1, map.get("lat") + "");
                sh_address.setTag(R.string.key2, map.get("lng") + "");
                sw_db.setText(map.get("charge_realname") + "");
                sw_db.setTag(R.string.key1, map.get("user_id") + "");
                sw_db.setTag(R.string.key2, map.get("charge_role_id") + "");
                sw_db_tel.setText(map.get("user_mobile") + "");
                yx_wc.setText("<" + map.get("sign_radius") + "米");
                // A different client clears the contact label and checkData, so the picker does
                // not show contacts of the previous client.
                if (!client_id.equals(map.get("client_id") + "")) {
                    jhbf.setText("");
                    checkData = null;
                }
                client_id = map.get("client_id") + "";
                break;

            case 22:// 计划拜访
                // Rebuilds the ids and play_data from entries whose checked value is "c". Here
                // matter is split on ",", not ";" as in saved items.
                checkData = (ArrayList<HashMap<String, Object>>) data.getSerializableExtra("data");
                client_relation_ids = "";
                 JSONArray jsonArray = new JSONArray();
                 for (int i=0;i<checkData.size();i++){
                	 HashMap<String, Object> tempMap =  checkData.get(i);
                	 if ("c".equals(""+tempMap.get("checked"))){
                		 client_relation_ids = client_relation_ids + tempMap.get("client_item_id") +",";
                		 JSONObject jsonObject = new JSONObject();
                		 try {
							jsonObject.put("client_item_id",""+tempMap.get("client_item_id"));
	                		 if (!Tools.isNull(""+tempMap.get("task_plan_remark"))){
	                			 jsonObject.put("remark",""+tempMap.get("task_plan_remark"));
	                		 }else{
	                			 jsonObject.put("remark","");
	                		 }
	                		 JSONArray jsonArray1 = new JSONArray();
	                		 if (!Tools.isNull(""+tempMap.get("matter"))){
	                			 if ((""+tempMap.get("matter")).contains(",")){
	                				 String  matters[] = (""+tempMap.get("matter")).split(",");
	                				 for (int j=0;j<matters.length;j++){
	                					 jsonArray1.put(matters[j]);
	                				 }
	                			 }else{
	                				 jsonArray1.put(""+tempMap.get("matter"));
	                			 }
	                		 }
							jsonObject.put("matter",jsonArray1);
	                		jsonArray.put(jsonObject);
						} catch (JSONException e) {
							e.printStackTrace();
						}
                	 }
                 }
                play_data  = jsonArray.toString();
                // Drops the trailing comma; for example, "4,7," becomes "4,7" and the label shows
                // 2. With nothing checked the string stays "" and jhbf keeps its previous text.
                if (!Tools.isNull(client_relation_ids)) {
                    client_relation_ids = client_relation_ids.substring(0, client_relation_ids.length() - 1);
                    jhbf.setText("已选择" + client_relation_ids.split(",").length + "个拜访对象");
                }
                break;
            case 1038:
                bf_date.setText(data.getStringExtra("dateValue"));
                break;
            // Free-text custom field result. The text is stored as option in tempItem, which is
            // the live map inside fieldLists.
            case 620:
                tempText.setText(data.getStringExtra("content"));
                tempItem.put("option", data.getStringExtra("content"));
                break;
            // Multi-select result: putAll swaps the returned optionList into tempItem. The label
            // shows the selected options joined by commas; for example, A and C selected gives
            // "A,C".
            case 621:
                HashMap<String, Object> item = (HashMap<String, Object>) data.getSerializableExtra("item");
                tempItem.putAll(item);
                ArrayList<HashMap<String, Object>> optionList = (ArrayList<HashMap<String, Object>>) item.get("optionList");
                String selectedOptions = "";
                for (int i = 0; i < optionList.size(); i++) {
                    HashMap<String, Object> map1 = optionList.get(i);
                    if ("1".equals("" + map1.get("is_select"))) {
                        selectedOptions = selectedOptions + map1.get("option") + ",";
                    }
                }
                if (selectedOptions.endsWith(",")) {
                    selectedOptions = selectedOptions.substring(0, selectedOptions.length() - 1);
                }
                tempText.setText(selectedOptions);
                break;
            // Co-visitor pick: its role id is sent as synergy_role_id, and the name appears in
            // both sw_db and tvPerson.
            case 123://协访人回调
                synergy_role_id = data.getStringExtra("account_role_id");
                String realname = data.getStringExtra("realname");
                String role_description = data.getStringExtra("role_description");
                sw_db.setText(realname);
                tvPerson.setText(realname + "  " + role_description);
                break;
        }
    }

    /**
     * Current custom field definitions, replaced by each successful getFieldList response; the
     * submit loop serializes them.
     */
    private ArrayList<HashMap<String, Object>> fieldLists = new ArrayList<HashMap<String, Object>>();

    /**
     * Asks TASK_FIELD_LIST for class "3". task_id is blank in create mode. type is "2" only when
     * screen switch "63" is open and business_type is "2". On status "0" the list is replaced and
     * rendered; any other status clears and hides the rows and shows the server message, unless it
     * is the no-data message.
     */
    private void getFieldList(HashMap<String, Object> map) {
        HashMap<String, String> param = new HashMap<String, String>();
        param.put("task_id", Tools.isNull(map.get("task_id") + "") ? "" : (map.get("task_id") + ""));
        param.put("class", "3");
        param.put("control", control);

        if(ScreenUtils.isOpen("63")){
            if("2".equals(map.get("business_type")+"")){
                param.put("type", "2");
            } else {
                param.put("type", "1");
            }
        } else {
            param.put("type", "1");
        }
        FastHttp.ajax(P2PSURL.TASK_FIELD_LIST, param, new AjaxCallBack() {


            @Override
            public void callBack(ResponseEntity re) {
                endDialog(false);
                endDialog(true);
                if (re.getStatus() != 0) {
                    endDialog(false);
                    endDialog(true);
                    NetErrorEndDialog(true);
                } else {
                    HashMap<String, Object> prase = JsonUtil.parseJsonFinal(re.getContentAsString(), mActivity);
                    if ("0".equals("" + prase.get("status"))) {
                        HashMap<String, Object> data = (HashMap<String, Object>) prase.get("data");
                        fieldLists.clear();
                        ArrayList<HashMap<String, Object>> cList = (ArrayList<HashMap<String, Object>>) data.get("fieldList");
                        fieldLists.addAll(cList);
                        addView(fieldLists);
                    } else {
                        fieldLists.clear();
                        ll_task_filed.removeAllViews();
                        ll_task_filed.setVisibility(View.GONE);
                        if (!"暂无数据".equals("" + prase.get("msg"))) {
                            ToastHelper.show(mActivity, "" + prase.get("msg"));
                        }
                    }
                }
            }

            // Forwards the stop code to the base activity's handler.
            @Override
            public boolean stop(int what) {
                baseHandler.sendEmptyMessage(what);
                return false;
            }
        });
    }

    /**
     * Recreates one row per field. The container is made visible inside the loop, so an empty list
     * adds no rows and leaves its visibility unchanged. The last row hides its divider. A property
     * of "1" gets the required hint.
     */
    private void addView(ArrayList<HashMap<String, Object>> list) {
        ll_task_filed.removeAllViews();
        for (int i = 0; i < list.size(); i++) {
            ll_task_filed.setVisibility(View.VISIBLE);
            View view = mActivity.getLayoutInflater().inflate(R.layout.item_task_custom, null);
            TextView tv_task_custom_name = (TextView) view.findViewById(R.id.tv_task_custom_name);
            final TextView tv_task_custom_value = (TextView) view.findViewById(R.id.tv_task_custom_value);
            View view_line = view.findViewById(R.id.view_line);
            final HashMap<String, Object> item = list.get(i);
            tv_task_custom_name.setText(item.get("title") + "");
            if (i == list.size() - 1) {
                view_line.setVisibility(View.GONE);
            }
            if ("1".equals("" + item.get("property"))) {
                tv_task_custom_value.setHint("*必填");
            } else {
                tv_task_custom_value.setHint("*选填");
            }
            // Prefill happens only when a task_id is known. Options marked is_select "1" are
            // joined by commas into the row text.
            if (!Tools.isNull(task_id)) {
                ArrayList<HashMap<String, Object>> optionList = (ArrayList<HashMap<String, Object>>) item.get("optionList");
                String selectedOptions = "";
                for (int j = 0; j < optionList.size(); j++) {
                    HashMap<String, Object> map1 = optionList.get(j);
                    if ("1".equals("" + map1.get("is_select"))) {
                        selectedOptions = selectedOptions + map1.get("option") + ",";
                    }
                }
                if (selectedOptions.endsWith(",")) {
                    selectedOptions = selectedOptions.substring(0, selectedOptions.length() - 1);
                }
                tv_task_custom_value.setText(selectedOptions);

                //重新分配回填
                if ("3".equals("" + item.get("style")) && planFieldLists != null) {
                    for (int i1 = 0; i1 < planFieldLists.size(); i1++) {
                        HashMap<String, Object> nowItem = planFieldLists.get(i1);
                        if (("" + nowItem.get("task_field_id")).equals("" + item.get("task_field_id"))) {
                            item.put("option", nowItem.get("option") + "");
                        }
                    }
                }
                if ("3".equals("" + item.get("style"))) {
                    tv_task_custom_value.setText(item.get("option") + "");
                }
            }

            // The tap records this row and its map in tempText and tempItem, which the
            // single-select dialog and results 620/621 write back to. Style "1" opens a dialog,
            // style "2" opens FiledActivity, and anything else opens text input.
            tv_task_custom_value.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    tempText = tv_task_custom_value;
                    tempItem = item;
                    if ("1".equals("" + item.get("style"))) {//单选
                        showFieldDialog(item);
                    } else if ("2".equals("" + item.get("style"))) {//多选
                        Intent intent = new Intent(mContext, FiledActivity.class);
                        intent.putExtra("item", item);
                        startActivityForResult(intent, 621);
                    } else {//录入
                        Intent intent = new Intent(mContext, InputGtsyActivity.class);
                        intent.putExtra("content", tempText.getText());
                        intent.putExtra("type", 54);
                        startActivityForResult(intent, 620);
                        overridePendingTransition(R.anim.activity_open, 0);
                    }
                }
            });

            ll_task_filed.addView(view);
        }
    }

    /**
     * The dialog is 40 dp narrower than the screen and is shown only while the activity is not
     * finishing.
     */
    private void showFieldDialog(final HashMap<String, Object> item) {
        final Dialog dialog = new Dialog(mContext, R.style.dialog);
        WindowManager.LayoutParams attributes = dialog.getWindow().getAttributes();
        attributes.width = Utility.getsW(mActivity) - Utility.dp2px(mContext, 40);
        dialog.getWindow().setAttributes(attributes);
        View view = getLayoutInflater().inflate(R.layout.item_field, null);
        TextView tv_title = (TextView) view.findViewById(R.id.tv_title);
        LinearLayout ll_addview = (LinearLayout) view.findViewById(R.id.ll_addview);
        tv_title.setText(item.get("title") + "");
        addFieldView(ll_addview, (ArrayList<HashMap<String, Object>>) item.get("optionList"), dialog);
        dialog.setContentView(view);

        if (!isFinishing()) { // 这里做个判断，判断该Activity是否关闭，没关闭则弹出对话框
            dialog.show();
        }
    }

    /**
     * Lists the options with a check mark on those whose is_select is "1".
     */
    private void addFieldView(LinearLayout ll_addview,
                              final ArrayList<HashMap<String, Object>> optionList, final Dialog dialog) {
        ll_addview.removeAllViews();
        for (int i = 0; i < optionList.size(); i++) {
            final HashMap<String, Object> map = optionList.get(i);
            View view = View.inflate(mContext, R.layout.just_text, null);
            view.findViewById(R.id.v_view).setVisibility(View.VISIBLE);
            final TextView tv_name = (TextView) view.findViewById(R.id.tv_name);
            tv_name.setText(map.get("option") + "");
            if ("1".equals("" + map.get("is_select"))) {
                view.findViewById(R.id.choose_img).setVisibility(View.VISIBLE);
            } else {
                view.findViewById(R.id.choose_img).setVisibility(View.GONE);
            }

            tv_name.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Makes the choice exclusive: is_select is removed from every option and then
                    // set on the tapped one. These maps belong to the field in fieldLists, so
                    // submit sends this single selection.
                    tempText.setText(map.get("option") + "");
                    for (int i = 0; i < optionList.size(); i++) {
                        HashMap<String, Object> map1 = optionList.get(i);
                        if (map1.containsKey("is_select")) {
                            map1.remove("is_select");
                        }
                    }
                    map.put("is_select", "1");

                    dialog.dismiss();
                }
            });
            ll_addview.addView(view);
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            // Opens the date picker with result 1038, starting at startCalendar. For type "1" with
            // screen switch "12", the upper bound comes from Utils.getFridayPlus(-1); otherwise it
            // is endCalendar.
            case R.id.ac_visit_create_businiss_bf_date:
                if ("1".equals(type) && ScreenUtils.isOpen("12")) {
                    String maxTime = new SimpleDateFormat("yyyy-MM-dd").format(Utils.getFridayPlus(-1));
                    StartActivityManager.startCalendarShowActivity(mActivity,
                            Tools.formatDateForHm(startCalendar.getTimeInMillis() + "", "yyyy-MM-dd"),
                            maxTime,
                            bf_date.getText() + "", true,
                            1038, 0);
                } else {
                    StartActivityManager.startCalendarShowActivity(mActivity,
                            Tools.formatDateForHm(startCalendar.getTimeInMillis() + "", "yyyy-MM-dd"),
                            Tools.formatDateForHm(endCalendar.getTimeInMillis() + "", "yyyy-MM-dd"),
                            bf_date.getText() + "", true,
                            1038, 0);
                }
                break;
            // Remarks and planned matters use the same input screen; type 2 with result 13 goes to
            // hd_bz, and type 1 with result 12 goes to hd_gtsx.
            case R.id.ac_visit_create_businiss_hd_bz:
                Intent intent = new Intent(this, InputGtsyActivity.class);
                intent.putExtra("content", hd_bz.getText());
                intent.putExtra("type", 2);
                startActivityForResult(intent, 13);
                overridePendingTransition(R.anim.activity_open, 0);
                break;
            case R.id.ac_visit_create_businiss_hd_gtsj:
                intent = new Intent(this, InputGtsyActivity.class);
                intent.putExtra("type", 1);
                intent.putExtra("content", hd_gtsx.getText());
                startActivityForResult(intent, 12);
                overridePendingTransition(R.anim.activity_open, 0);
                break;
            // In edit mode the client cannot be changed; otherwise the client list returns through
            // request 11.
            case R.id.ac_visit_create_businiss_hd_name:
                if (bj_task) {
                    return;
                }
                intent = new Intent(mActivity, BusinessVisitetlistActivity.class);
                intent.putExtra("class", 3);
                intent.putExtra("type", type);
                intent.putExtra("isCreate", true);
                intent.putExtra("is_quickly", "0");
                intent.putExtra("isYwBf", false);
                intent.putExtra("control", control);
                intent.putExtra("isTemp", false);
                mActivity.startActivityForResult(intent, 11);
                break;
            // With no client name yet, this opens the client selector (result 11); afterwards it
            // shows the client's address on a map using the lat/lng tags.
            case R.id.ac_visit_create_businiss_sh_address:
                if (Tools.isNull(hd_name)) {
                    StartActivityManager.startSelectBusinessOrInverstForTaskActivity(mActivity, 3, type, false, control, "1", 11, false);
                } else {
                    intent = new Intent(this, LocationMapActivity.class);
                    intent.putExtra("address", sh_address.getText().toString());
                    intent.putExtra("location", sh_address.getText().toString());
                    intent.putExtra("lat", sh_address.getTag(R.string.key1) + "");
                    intent.putExtra("lng", sh_address.getTag(R.string.key2) + "");
                    intent.putExtra("type", "3");
                    startActivity(intent);

                }
                break;
            // Contacts belong to a client, so this requires a client first. It sends the current
            // ids, checkData and task_id so the picker can show prior choices.
            case R.id.ac_visit_create_businiss_jhbf:
                if (Tools.isNull(hd_name)) {
                    ToastHelper.show(this, "请选择商户");
                    return;
                }
                intent = new Intent(this, BusunessVisitAddLxrActivity.class);
                intent.putExtra("lxrs", client_relation_ids);
                intent.putExtra("shid", client_id);
                intent.putExtra("checkData", checkData);
                intent.putExtra("task_id", task_id);
                intent.putExtra("title", "chooseTitle");
                startActivityForResult(intent, 22);
                break;
            // Checks run in order: 1000 ms double-click guard, co-visitor role, client, custom
            // selectors, visible co-visitor name, then custom fields. Any failing check shows a
            // toast and returns before a request is made.
            case R.id.btn_ok:
                if (Utility.isFastDoubleClick(1000)) {
                    return;
                }
                //协访人为空不允许提交
                if (isAssociation&&"".equals(synergy_role_id)){
                	ToastHelper.show(mContext, "请先选择协访人");
                	return ;
				}
                if (Tools.isNull(client_id)) {
                    ToastHelper.show(this, "请选择商户");
                    return;
                }
                // A required selector (key3 "1") with an empty key1 stops the submit; each
                // selector's value is stored under the name held in its plain tag.
                for (String key : parmasText.keySet()) {
                    TextView view = parmasText.get(key);
                    if ("1".equals("" + view.getTag(R.string.key3)) && Tools.isNull("" + view.getTag(R.string.key1))) {
                        ToastHelper.show(mContext, "请选择"+view.getTag(R.string.key4));
                        return;
                    }
                    parmas.put(view.getTag() + "", view.getTag(R.string.key1) + "");
                }
                if (ll_type.getVisibility()==View.VISIBLE&&Tools.isNull(tvPerson.getText()+"")){
                    ToastHelper.show(mContext, "请选择协访人");
                    return;
                }
                // Each field becomes {task_extend_id, task_field_id, option, task_option_json}.
                // Text fields send their option and an empty array; others list every selected
                // option. For example, two picks send option "A,B" and two option objects. A
                // required field with nothing filled stops the submit.
                if (fieldLists != null) {
                    JSONArray jsonArray = new JSONArray();
                    for (int i = 0; i < fieldLists.size(); i++) {
                        JSONObject jsonObject = new JSONObject();
                        HashMap<String, Object> map = fieldLists.get(i);
                        try {
                            if (map.containsKey("task_extend_id")) {
                                jsonObject.put("task_extend_id", map.get("task_extend_id") + "");
                            } else {
                                jsonObject.put("task_extend_id", "");
                            }
                            jsonObject.put("task_field_id", map.get("task_field_id") + "");
                            if (("3".equals("" + map.get("style")))) {
                                if (("1".equals(map.get("property") + "")) && Tools.isNull(map.get("option") + "")) {
                                    ToastHelper.show(mContext, "请填写" + map.get("title"));
                                    return;
                                }
                                jsonObject.put("task_option_json", new JSONArray());
                                jsonObject.put("option", map.get("option") + "");
                            } else {
                                ArrayList<HashMap<String, Object>> optionList = (ArrayList<HashMap<String, Object>>) map.get("optionList");
                                JSONArray optionArray = new JSONArray();
                                String selectedOptions = "";
                                int l = 0;
                                for (int j = 0; j < optionList.size(); j++) {
                                    JSONObject optionObject = new JSONObject();
                                    HashMap<String, Object> map1 = optionList.get(j);
                                    if ("1".equals(map1.get("is_select") + "")) {
                                        selectedOptions = selectedOptions + map1.get("option") + ",";
                                        optionObject.put("task_field_option_id", map1.get("task_field_option_id") + "");
                                        optionObject.put("option", map1.get("option") + "");
                                        optionArray.put(optionObject);
                                        l++;
                                    }
                                }
                                if (("1".equals(map.get("property") + "")) && l == 0) {
                                    ToastHelper.show(mContext, "请填写" + map.get("title"));
                                    return;
                                }
                                if (selectedOptions.endsWith(",")) {
                                    selectedOptions = selectedOptions.substring(0, selectedOptions.length() - 1);
                                }
                                jsonObject.put("option", selectedOptions);
                                jsonObject.put("task_option_json", optionArray);
                            }
                            jsonArray.put(jsonObject);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    parmas.put("json|task_extend", jsonArray.toString());
                }

                // rowData decides the endpoint: TASK_EDIT for reassign or edit, TASK_ADD for a new
                // task.
                if (rowData != null) {
                    EditVisit();
                } else {
                    createVisit();
                }
                break;

            case R.id.dz_mobile:
            case R.id.gz_mobile:
            case R.id.tv_yyzj:
            case R.id.yd_tel:
                Utils.CallTel(this, "" + ((TextView) v).getText());
                break;

            // The co-visitor list depends on the client, so client_id must be set; the pick
            // returns through request 123.
            case R.id.ll_type:
                if(!"".equals(client_id)){
                    Intent intent3 = new Intent(mContext, AssociationVisitToInviter.class);
                    intent3.putExtra("client_id",client_id);
                    startActivityForResult(intent3,123);
                }else{
                    ToastHelper.show(mContext,"请先选择终端");
                }
                break;

            // Seeds the picker from the current label, parsed as hour:minute; for example, "9:05"
            // gives 9 and 5.
            case R.id.ac_visit_create_businiss_ll_end_time:
                type1 = 2;
                String et[] = end_time.getText().toString().split(":");
                mHour = Integer.parseInt(et[0]);
                mMinutes = Integer.parseInt(et[1]);

                showTimePicker();
                break;
            case R.id.ac_visit_create_businiss_ll_start_time:
                type1 = 1;
                String st[] = start_time.getText().toString().split(":");
                mHour = Integer.parseInt(st[0]);
                mMinutes = Integer.parseInt(st[1]);
                showTimePicker();
                break;
        }
    }

    /**
     * Uses the device's 12- or 24-hour setting and reports back to onTimeSet.
     */
    private void showTimePicker() {
        TimePickerDialog timePickerDialog = new TimePickerDialog(this, this, mHour, mMinutes, DateFormat.is24HourFormat(this));
        timePickerDialog.show();
    }

    @Override
    public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
        // Start time: when midnight of bf_date is not after now (today or earlier, or an
        // unparsable date), a time before the current clock is refused. For example, at 14:30
        // picking 13:00 shows a toast and keeps the old label.
        if (type1 == 1) {
            Calendar now = Calendar.getInstance();
            int cHour = now.get(Calendar.HOUR_OF_DAY);
            int cMinutes = now.get(Calendar.MINUTE);

            SimpleDateFormat sdf3 = new SimpleDateFormat("yyyy-MM-dd HH:mm");
            Date d3 = null;
            Date d33 = null;
            try {
                d3 = new Date();
                d33 = sdf3.parse(bf_date.getText() + " 00:00");
            } catch (ParseException e1) {
                e1.printStackTrace();
            }
            if (d33 == null || !d33.after(d3)) {
                if (cHour > hourOfDay) {
                    ToastHelper.show(this, "计划开始时间必须晚于当前时间");
                    return;
                } else if (cHour == hourOfDay && cMinutes > minute) {
                    ToastHelper.show(this, "计划开始时间必须晚于当前时间");
                }
            }
            // The hour is not padded but the minute is; for example, 9 and 5 give "9:05".
            start_time.setText(hourOfDay + ":" + (minute < 10 ? ("0" + minute) : minute));
        } else if (type1 == 2) {
            SimpleDateFormat sdf3 = new SimpleDateFormat("yyyy-MM-dd HH:mm");
            Date d3 = null;
            Date d33 = null;
            try {
                d3 = new Date();
                d33 = sdf3.parse(bf_date.getText() + " 00:00");
            } catch (ParseException e1) {
                e1.printStackTrace();
            }

            // For a future date, the end time is compared only with the start label. For today or
            // earlier, it is also compared with the current clock.
            if (d33 != null && d33.after(d3)) {
                String t[] = start_time.getText().toString().split(":");
                int t1 = Integer.parseInt(t[0]);
                int t2 = Integer.parseInt(t[1]);

                if (t1 > hourOfDay) {
                    ToastHelper.show(this, "计划结束时间必须晚于计划开始时间");
                    return;
                } else if (t1 == hourOfDay && t2 > minute) {
                    ToastHelper.show(this, "计划结束时间必须晚于计划开始时间");
                }
            } else {
                Calendar now = Calendar.getInstance();
                int cHour = now.get(Calendar.HOUR_OF_DAY);
                int cMinutes = now.get(Calendar.MINUTE);

                if (cHour > hourOfDay) {
                    ToastHelper.show(this, "计划结束时间必须晚于当前时间");
                    return;
                } else if (cHour == hourOfDay && cMinutes > minute) {
                    ToastHelper.show(this, "计划结束时间必须晚于当前时间");
                }

                String t[] = start_time.getText().toString().split(":");
                int t1 = Integer.parseInt(t[0]);
                int t2 = Integer.parseInt(t[1]);

                if (t1 > hourOfDay) {
                    ToastHelper.show(this, "计划结束时间必须晚于计划开始时间");
                    return;
                } else if (t1 == hourOfDay && t2 > minute) {
                    ToastHelper.show(this, "计划结束时间必须晚于计划开始时间");
                }
            }
            end_time.setText(hourOfDay + ":" + (minute < 10 ? ("0" + minute) : minute));
        }
        // Keeps the last picked values; a click on either row still reparses its label first.
        mHour = hourOfDay;
        mMinutes = minute;
    }

    /**
     * Parses the date plus each time label as yyyy-MM-dd HH:mm. The start must be strictly after
     * now and not after the end, so equal start and end pass.
     */
    public void EditVisit() {
        showDialog(false, "");

        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        SimpleDateFormat sdf2 = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        Date d1 = null;
        Date d3 = null;
        try {
            d1 = sdf.parse(bf_date.getText() + " " + start_time.getText());
            sdf1.parse(bf_date.getText() + " 00:00");
            d3 = sdf2.parse(bf_date.getText() + " " + end_time.getText());
        } catch (ParseException e1) {
            e1.printStackTrace();
        }
        if (!d1.after(new Date())) {
            ToastHelper.show(this, "计划开始时间必须晚于当前时间");
            endDialog(false);
            return;
        }
        if (d1.after(d3)) {
            ToastHelper.show(this, "计划结束时间必须晚于计划开始时间");
            endDialog(false);
            return;
        }

        parmas.put("client_id", client_id);
        parmas.put("task_id", task_id);
        // target_role_id is put twice; the later put wins, so the value sent is the
        // execute_role_id read from taskRow.
        parmas.put("target_role_id", sw_db.getTag(R.string.key2).toString());
        parmas.put("synergy_role_id", synergy_role_id);

        parmas.put("target_role_id", target_role_id + "");
        // rb_zy sends priority "2" and anything else sends "1", matching the prefill in onCreate.
        parmas.put("priority", rb_zy.isChecked() ? "2" : "1");
        parmas.put("plan_matter", "" + hd_gtsx.getText());
        parmas.put("plan_date", "" + bf_date.getText());

        parmas.put("plan_in_date", bf_date.getText() + " " + start_time.getText());
        parmas.put("plan_out_date", bf_date.getText() + " " + end_time.getText());
        parmas.put("dot|plan_data_id", client_relation_ids);
        parmas.put("json|plan_item",play_data);
        parmas.put("control", control);
        parmas.put("type", !rb_gs.isChecked() ? "1" : "2");

        // On success it calls SignAbandonQdUtil's getOffLine, then shows a dialog that cannot be
        // dismissed by back or an outside touch; its button sets RESULT_OK and finishes. Any other
        // status only shows the server message and keeps the screen open.
        FastHttp.ajax(P2PSURL.TASK_EDIT, parmas, new AjaxCallBack() {


            @Override
            public void callBack(ResponseEntity re) {
                endDialog(false);
                if (re.getStatus() != 0) {
                    NetErrorEndDialog(true);
                } else {
                    HashMap<String, Object> prase = JsonUtil.parseJsonFinal(re.getContentAsString(), mContext);

                    if ("0".equals("" + prase.get("status"))) {
                        SignAbandonQdUtil.getInstance().getOffLine(mContext);
                        AlertDialog.Builder build = new AlertDialog.Builder(BusinessCreateVisitActivity.this);
                        build.setCancelable(false);
                        build.setMessage("编辑拜访任务成功!");
                        build.setPositiveButton("确定", new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                setResult(RESULT_OK, new Intent());
                                finish();
                            }
                        });
                        build.create().setCancelable(false);
                        build.show().setCanceledOnTouchOutside(false);

                    } else {
                        ToastHelper.show(BusinessCreateVisitActivity.this, "" + prase.get("msg"));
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
     * Applies the same time checks as EditVisit before any parameters are set.
     */
    public void createVisit() {
        showDialog(false, "");
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        SimpleDateFormat sdf2 = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        Date d1 = null;
        Date d3 = null;
        try {
            d1 = sdf.parse(bf_date.getText() + " " + start_time.getText());
            sdf1.parse(bf_date.getText() + " 00:00");
            d3 = sdf2.parse(bf_date.getText() + " " + end_time.getText());
        } catch (ParseException e1) {
            e1.printStackTrace();
        }
        if (!d1.after(new Date())) {
            ToastHelper.show(this, "计划开始时间必须晚于当前时间");
            endDialog(false);
            return;
        }
        if (d1.after(d3)) {
            ToastHelper.show(this, "计划结束时间必须晚于计划开始时间");
            endDialog(false);
            return;
        }
        // Here target_role_id becomes the logged-in user's role id, overwriting any value from a
        // reassigned task.
        target_role_id = CtHelpApplication.getInstance().getUserInfo().getRole_id();

        parmas.put("client_id", client_id);
        parmas.put("target_role_id", sw_db.getTag(R.string.key2).toString());
        parmas.put("priority", rb_zy.isChecked() ? "2" : "1");
        parmas.put("plan_matter", "" + hd_gtsx.getText());
        parmas.put("plan_date", "" + bf_date.getText());
        parmas.put("is_quickly", "0");
        parmas.put("plan_in_date", bf_date.getText() + " " + start_time.getText());
        parmas.put("plan_out_date", bf_date.getText() + " " + end_time.getText());
        parmas.put("dot|plan_data_id", client_relation_ids);
        parmas.put("type", rb_gs.isChecked() ? "2" : "1");
        parmas.put("control", control);
        parmas.put("synergy_role_id", synergy_role_id);
        parmas.put("json|plan_item", play_data);//拜访项目


        // For type "2" with rb_gs checked, the user becomes the co-visitor and the target stays
        // the client's charge role from sw_db. For other types the user's own role replaces the
        // target.
        if ("2".equals(type)) {
            if (rb_gs.isChecked()) {
                parmas.put("synergy_role_id", target_role_id);
            }
        } else {
            parmas.put("target_role_id", target_role_id);
        }
        FastHttp.ajax(P2PSURL.TASK_ADD, parmas, new AjaxCallBack() {


            @Override
            public void callBack(ResponseEntity re) {
                endDialog(false);
                if (re.getStatus() != 0) {
                    NetErrorEndDialog(true);
                } else {
                    HashMap<String, Object> prase = JsonUtil.parseJsonFinal(re.getContentAsString(), mContext);
                    if ("0".equals("" + prase.get("status"))) {
                        SignAbandonQdUtil.getInstance().getOffLine(mContext);
                        AlertDialog.Builder builder = new AlertDialog.Builder(BusinessCreateVisitActivity.this);
                        // The co-visit message names sw_db's text, the planned date and the
                        // client; a plain visit gets a short success message. The button then sets
                        // RESULT_OK and finishes.
                        if (rb_gs.isChecked()) {
                            if (!CtHelpApplication.getInstance().getAccountAssignment("screen")) {
                                builder.setMessage("创建协访任务成功!\n您和" + sw_db.getText() + "将在" + bf_date.getText() + "\n协访" + hd_name.getText());
                            } else {
                                builder.setMessage("创建协访任务成功!\n您和" + sw_db.getText() + "将在" + bf_date.getText() + "\n协访" + hd_name.getText());

                            }
                        } else {
                            builder.setMessage("创建拜访任务成功!");
                        }
                        builder.setCancelable(false);
                        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                setResult(RESULT_OK);
                                finish();
                            }
                        });
                        AlertDialog alertDialog = builder.show();
                        alertDialog.setCanceledOnTouchOutside(false);
                    } else {
                        ToastHelper.show(BusinessCreateVisitActivity.this, "" + prase.get("msg"));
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

}
