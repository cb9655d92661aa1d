/*
 * Screen that either creates an out-of-hospital visit task or, when the launching Intent carries a
 * "rowData" map, edits or reassigns an existing one. onCreate reads the extras, initview finds the
 * views and fills defaults (today's date, and the current user as the rep for role 1), and the
 * edit branch then overwrites those defaults from rowData. Picker screens opened with
 * startActivityForResult report back through onActivityResult under request codes 11, 12, 13, 14
 * and 23, updating shared fields such as client_id, the target ids, client_section_ids and
 * lat/lng. The date and time dialogs check choices against the current time, and the OK button
 * sends everything to the server through EditVisit or createVisit.
 */
package com.sellevik.commercialtravellerhelp.activity.outhospitalvisit;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.DatePicker;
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
import com.sellevik.commercialtravellerhelp.activity.hospital.HospitalHomeListActivity;
import com.sellevik.commercialtravellerhelp.activity.map.LocationMapActivity;
import com.sellevik.commercialtravellerhelp.activity.pharmacy.DictAndDoctorActivity;
import com.sellevik.commercialtravellerhelp.activity.pharmacy.HistortyListActivity;
import com.sellevik.commercialtravellerhelp.activity.pharmacy.PharmacySearchActivity;
import com.sellevik.commercialtravellerhelp.activity.visit.InputGtsyActivity;
import com.sellevik.commercialtravellerhelp.entity.Dict;
import com.sellevik.commercialtravellerhelp.utils.JsonUtil;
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

/**
 * 创建院外拜访
 */
public class CreateOutHospitalVisitActivity extends BaseActivity implements TimePickerDialog.OnTimeSetListener {
    private LinearLayout ll_start_time;
    private LinearLayout ll_end_time;
    private LinearLayout ll_type_yd;
    private LinearLayout ll_type_hos;
    /**
     * Row that holds the co-visit choice (rb_gs / rb_b_gs). It is shown only for roles 2 and 7,
     * and hidden again when the chosen terminal's rep has the current user's own role id.
     */
    private LinearLayout ll_sf_gs;
    private TextView start_time;
    private TextView hd_name;
    private TextView hd_address;
    private TextView end_time;
    private TextView hd_db;
    private TextView dz_moblie;
    private TextView gz_moblie;
    private TextView yd_gh;
    private TextView yd_yb;
    private TextView dz_name;
    private TextView gz_name;
    private TextView hos_moblie;
    private TextView hos_ks;
    /**
     * When checked, createVisit sends type "4" instead of "3", and the success message names the
     * rep and the terminal. An edited row whose type is "4" starts with it checked.
     */
    private RadioButton rb_gs;
    private RadioButton rb_b_gs;
    private TextView hd_xsdb_mobile;
    private TextView hd_gtsx;
    private TextView hd_bz;
    private TextView bf_date; //拜访日期
    private RadioButton rb_zy;
    private RadioButton rb_yb;

    /**
     * Non-null means edit mode: onCreate fills the form from its keys, and the OK button calls
     * EditVisit instead of createVisit.
     */
    private HashMap<String, Object> rowData;
    /**
     * Empty until a terminal is chosen. The OK button and the section button both stop with a
     * toast while Tools.isNull reports it empty.
     */
    private String client_id = ""; //医院id
    private String target_role_id = ""; //被拜访人
    private String target_user_id = ""; //被拜访人
    /**
     * Tells onTimeSet which field the picked time belongs to: 1 for the start time, 2 for the end
     * time. The two time-row clicks set it just before opening the picker.
     */
    private int type1 = 1;
    /**
     * Coordinates kept as strings and passed to LocationMapActivity. String concatenation turns a
     * missing map key into the text "null".
     */
    private String lat;
    private String lng;
    private boolean is_bj = false;
    /**
     * Section ids chosen in DictAndDoctorActivity are stored as keys; the values are unused here.
     * The map is passed to that screen and cleared and refilled from its result, and its key count
     * gives the number shown in hos_ks.
     */
    private HashMap<String, String> selected_map = new HashMap<String, String>();
    /**
     * Launch extra that defaults to 3. The value 4 makes initview pre-check the co-visit button.
     */
    private int pop_top_postion = 3;
    /**
     * Inclusive "yyyy-MM-dd" bounds for the visit date, read from rowData and checked by the date
     * picker only when bj_task is set.
     */
    private String max_time = "";
    private String min_time = "";
    /**
     * Editing-a-task mode, taken from the launch extra. It changes the title, locks the terminal
     * name field and limits the date to min_time..max_time.
     */
    private boolean bj_task = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_out_hospital_visit_create);
        // Seeds the picker hour and minute with the current time. The start and end clicks
        // overwrite them from the shown text before each picker opens.
        Calendar mCalendar = Calendar.getInstance();
        mHour = mCalendar.get(Calendar.HOUR_OF_DAY);//获取当前小时
        mMinutes = mCalendar.get(Calendar.MINUTE);//获取当前分钟
        // Unchecked cast of the Serializable extra. It is null when the screen is opened for
        // creation.
        rowData = (HashMap<String, Object>) getIntent().getSerializableExtra("rowData");
        pop_top_postion = getIntent().getIntExtra("pop_top_postion", 3);
        bj_task = getIntent().getBooleanExtra("bj_task", false);
        is_bj = false;
        // Must run before the edit branch: the views have to be found first, and initview writes
        // today's date and the role-1 user details, which the branch below then replaces with the
        // row's values.
        initview();
        setTitle("创建院外拜访");
        if (rowData != null) {
            is_bj = true;
            setTitle("重新分配");
            // Only looked at inside the edit branch, so bj_task has no effect without rowData.
            if (bj_task) {
                setTitle("编辑任务");
                max_time = rowData.get("max_time") + "";
                min_time = rowData.get("min_time") + "";
            }
            ll_type_yd.setVisibility(View.GONE);
            // Prefixes the area code and a dash when Tools.isNull does not report it empty. For
            // example, tel_code "010" with tel "1234567" shows "010-1234567"; with an empty code
            // it shows "1234567".
            hos_moblie.setText((Tools.isNull(rowData.get("tel_code") + "") ? "" : (rowData.get("tel_code") + "-")) + rowData.get("tel"));
            client_section_ids = rowData.get("plan_relation_ids") + "";
            client_section_names = rowData.get("plan_relations") + "";
            // Counts the comma-separated section ids. For example, "5,8,9" splits into 3, which
            // shows as "您已添加3个科室" for role 2 and "您将拜访3个科室" for every other role.
            if (client_section_ids.length() > 0) {
                if (CtHelpApplication.getInstance().getUserInfo().getRole() == 2) {
                    hos_ks.setText("您已添加" + (client_section_ids.split(",").length) + "个科室");
                } else {
                    hos_ks.setText("您将拜访" + (client_section_ids.split(",").length) + "个科室");
                }
            }
            // The task id comes from its own extra, not from rowData. Only EditVisit sends it.
            task_id = getIntent().getStringExtra("task_id");
            start_time.setText(rowData.get("plan_in_time") + "");
            end_time.setText(rowData.get("plan_out_time") + "");
            hd_name.setText(rowData.get("name") + "");
            // Location and address are joined with no separator.
            hd_address.setText(rowData.get("location") + "" + rowData.get("address"));
            yd_gh.setText((Tools.isNull(rowData.get("tel_code") + "") ? "" : (rowData.get("tel_code") + "-")) + rowData.get("tel") + "");
            // Only the exact text "1" shows 是; any other value, including a missing key, shows 否.
            yd_yb.setText(("1".equals(rowData.get("is_healthcare") + "") ? "是" : "否"));
            bf_date.setText(rowData.get("plan_time") + "");
            hd_db.setText(rowData.get("user_realname") + "");
            hd_xsdb_mobile.setText(rowData.get("user_mobile") + "");
            hd_gtsx.setText(rowData.get("plan_matter") + "");
            hd_bz.setText(rowData.get("remark") + "");
            String priority = rowData.get("priority") + "";

            lat = rowData.get("lat") + "";
            lng = rowData.get("lng") + "";
            client_id = rowData.get("client_id") + "";
            target_role_id = rowData.get("user_role_id") + "";
            target_user_id = rowData.get("user_id") + "";

            // Matches the submit mapping in reverse: the server sends priority "1" for rb_yb, and
            // any other value selects rb_zy, which is sent back as "2".
            if ("1".equals(priority)) {
                rb_yb.setChecked(true);
            } else {
                rb_zy.setChecked(true);
            }
            // Type "4" is the co-visit type that createVisit sends when rb_gs is checked.
            if ("4".equals(rowData.get("type") + "")) {
                rb_gs.setChecked(true);
            }
        } else {
            ll_type_yd.setVisibility(View.GONE);
            setTitle("创建院外拜访");
        }

    }

    /**
     * Finds every view and registers the activity as the click listener for the tappable ones, so
     * all taps go to onClick. It also fills the default date, applies the role rules and sets up
     * the history animation. onCreate calls it before reading rowData.
     */
    public void initview() {
        ll_start_time = (LinearLayout) findViewById(R.id.ac_out_hospital_visit_create_ll_start_time);
        ll_type_hos = (LinearLayout) findViewById(R.id.ac_out_hospital_visit_create_ll_type_hos);
        ll_type_yd = (LinearLayout) findViewById(R.id.ac_out_hospital_visit_create_ll_type_yd);
        ll_end_time = (LinearLayout) findViewById(R.id.ac_out_hospital_visit_create_ll_end_time);
        start_time = (TextView) findViewById(R.id.ac_out_hospital_visit_create_start_time);
        hd_name = (TextView) findViewById(R.id.ac_out_hospital_visit_create_hd_name);
        hd_address = (TextView) findViewById(R.id.ac_out_hospital_visit_create_hd_address);
        hd_db = (TextView) findViewById(R.id.ac_out_hospital_visit_create_hd_xsdb);
        hd_gtsx = (TextView) findViewById(R.id.ac_out_hospital_visit_create_hd_gtsj);
        bf_date = (TextView) findViewById(R.id.ac_out_hospital_visit_create_bf_date);
        hos_moblie = (TextView) findViewById(R.id.ac_out_hospital_visit_create_hos_moblie);
        dz_moblie = (TextView) findViewById(R.id.ac_out_hospital_visit_create_dz_mobile);
        dz_name = (TextView) findViewById(R.id.ac_out_hospital_visit_create_dz_name);
        gz_moblie = (TextView) findViewById(R.id.ac_out_hospital_visit_create_gz_mobile);
        gz_name = (TextView) findViewById(R.id.ac_out_hospital_visit_create_gz_name);
        yd_gh = (TextView) findViewById(R.id.ac_out_hospital_visit_create_yd_tel);
        yd_yb = (TextView) findViewById(R.id.ac_out_hospital_visit_create_yd_yb);
        hos_ks = (TextView) findViewById(R.id.ac_out_hospital_visit_create_hos_ks);
        rb_gs = (RadioButton) findViewById(R.id.rb_gs);
        rb_b_gs = (RadioButton) findViewById(R.id.rb_b_gs);
        ll_sf_gs = (LinearLayout) findViewById(R.id.ll_sf_gs);
        dz_moblie.setOnClickListener(this);
        gz_moblie.setOnClickListener(this);
        yd_gh.setOnClickListener(this);
        hd_xsdb_mobile = (TextView) findViewById(R.id.ac_out_hospital_visit_create_hd_xsdb_mobile);
        hd_bz = (TextView) findViewById(R.id.ac_out_hospital_visit_create_hd_bz);
        end_time = (TextView) findViewById(R.id.ac_out_hospital_visit_create_end_time);
        rb_zy = (RadioButton) findViewById(R.id.ac_out_hospital_visit_create_rb_zy);
        rb_yb = (RadioButton) findViewById(R.id.ac_out_hospital_visit_create_rb_yb);
        findViewById(R.id.btn_ok).setOnClickListener(this);
        ll_end_time.setOnClickListener(this);
        ll_start_time.setOnClickListener(this);
        hd_name.setOnClickListener(this);
        hd_address.setOnClickListener(this);
        bf_date.setOnClickListener(this);
        hd_bz.setOnClickListener(this);
        hd_gtsx.setOnClickListener(this);
        hos_ks.setOnClickListener(this);

        // Builds today's date as zero-padded yyyy-MM-dd. For example, month index 2 (March) and
        // day 5 give "-03-05". The same shape is later split on "-" by the date click and parsed
        // with "yyyy-MM-dd HH:mm" by both submit methods.
        Calendar mCalendar = Calendar.getInstance();
        StringBuffer sb = new StringBuffer();
        sb.append(mCalendar.get(Calendar.YEAR) + "-");
        int month = mCalendar.get(Calendar.MONTH) + 1;
        if (month < 10) {
            sb.append("0");
        }
        sb.append(month + "-");
        int day = mCalendar.get(Calendar.DAY_OF_MONTH);
        if (day < 10) {
            sb.append("0");
        }
        sb.append(day + "");
        bf_date.setText(sb.toString());

        // Role 1 makes the logged-in user the rep who will visit, so the target ids start as that
        // user's own. Roles 2 and 7 get the co-visit choice. For other roles the target stays
        // empty until a terminal or a user is picked.
        switch (CtHelpApplication.getInstance().getUserInfo().getRole()) {
            case 1:
                hd_db.setText(CtHelpApplication.getInstance().getUserInfo().getRealname());
                hd_xsdb_mobile.setText(CtHelpApplication.getInstance().getUserInfo().getMobile());
                target_role_id = CtHelpApplication.getInstance().getUserInfo().getRole_id();
                target_user_id = CtHelpApplication.getInstance().getUserInfo().getUser_id();
                break;
            case 2:
            case 7:
                ll_sf_gs.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
        line = findViewById(R.id.line);
        img_fx = (ImageView) findViewById(R.id.img_fx);
        // Starts the line animation by posting message 1 to the handler after 50 ms. The handler
        // then opens the history list when the animation ends.
        img_fx.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                AnimationUtils.loadAnimation(CreateOutHospitalVisitActivity.this.mContext,
                        R.anim.anim_down);
                handler.sendEmptyMessageDelayed(1, 50);
            }
        });
        if (pop_top_postion == 4) {
            rb_gs.setChecked(true);
        }
    }

    private ImageView img_fx;
    private int count = 0;
    /**
     * Grows the view "line" step by step, then opens HistortyListActivity (type 2) for the current
     * client_id. Each message 1 sets the height to count*2+10 dp, then increments count and
     * re-posts itself after 50 ms. Counts 0 to 9 give 10, 12, … 28 dp, so the animation lasts
     * about half a second.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            if (msg.what == 1) {
                android.widget.LinearLayout.LayoutParams params = new android.widget.LinearLayout.LayoutParams(
                        line.getMeasuredWidth(), Utility.dp2px(mContext, count * 2 + 10));
                count++;
                line.setLayoutParams(params);
                // Reached on the tenth message. It resets count and the height to 10 dp so that
                // the next tap starts the animation from the beginning.
                if (count == 10) {
                    count = 0;
                    params = new android.widget.LinearLayout.LayoutParams(line.getMeasuredWidth(),
                            Utility.dp2px(mContext, 10));
                    line.setLayoutParams(params);
                    Intent intent = new Intent(mContext, HistortyListActivity.class);
                    intent.putExtra("type", 2);
                    intent.putExtra("client_id", client_id);
                    startActivity(intent);
                    overridePendingTransition(R.anim.activity_open_in, 0);
                    return;
                } else {
                    handler.sendEmptyMessageDelayed(1, 50);
                }
            }
        }
    };
    private View line;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK results are handled. A cancelled picker leaves every field as it was.
        switch (resultCode) {
            case RESULT_OK:
                switch (requestCode) {
                    // Code 13 returns the remark text and code 12 the communication matters, both
                    // from InputGtsyActivity.
                    case 13:
                        hd_bz.setText(data.getStringExtra("content"));
                        break;
                    case 12:
                        hd_gtsx.setText(data.getStringExtra("content"));
                        break;
                    // Code 11 is a terminal picked in PharmacySearchActivity. It sets the
                    // terminal, its rep, its phone and its coordinates in one step.
                    case 11:
                        HashMap<String, String> map = (HashMap<String, String>) data.getSerializableExtra("map");
                        hd_name.setText(map.get("name") + "");
                        hd_address.setText(map.get("location") + "");
                        client_id = map.get("client_id") + "";
                        // Sections belong to a terminal, so picking a different one clears the
                        // selection. client_id_1 starts empty, so in edit mode the first pick
                        // always clears the loaded sections, even when the same terminal is chosen
                        // again.
                        if (!client_id.equals(client_id_1)) {
                            hos_ks.setText("请选择科室");
                            client_section_ids = "";
                            client_section_names = "";
                            dicts1.clear();
                        }
                        findViewById(R.id.ll_xl_cl).setVisibility(View.VISIBLE);
                        client_id_1 = client_id;
                        target_role_id = map.get("user_role_id") + "";
                        target_user_id = map.get("user_id") + "";
                        hd_db.setText(map.get("user_realname") + "");
                        hd_xsdb_mobile.setText(map.get("user_mobile") + "");
                        hos_moblie.setText((Tools.isNull(map.get("tel_code") + "") ? "" : (map.get("tel_code") + "-"))
                                + map.get("tel"));
                        // For roles 2 and 7, a terminal whose rep has another role id offers the
                        // co-visit choice. If the role id is the user's own, the choice is forced
                        // to "not co-visit" and hidden, so createVisit sends type "3".
                        if (CtHelpApplication.getInstance().getUserInfo().getRole() == 2
                                || CtHelpApplication.getInstance().getUserInfo().getRole() == 7) {
                            if (!target_role_id.equals(CtHelpApplication.getInstance().getUserInfo().getRole_id())) {
                                ll_sf_gs.setVisibility(View.VISIBLE);
                            } else {
                                rb_b_gs.setChecked(true);
                                ll_sf_gs.setVisibility(View.GONE);
                            }
                        }

                        lat = map.get("lat") + "";
                        lng = map.get("lng") + "";
                        break;

                    // Code 14 replaces only the target rep and the phone shown. The terminal and
                    // its sections stay as they were.
                    case 14:
                        target_role_id = data.getStringExtra("user_role_id");
                        target_user_id = data.getStringExtra("user_id") + "";
                        hd_db.setText(data.getStringExtra("user_name"));
                        hd_xsdb_mobile.setText(data.getStringExtra("user_mobile") + "");
                        hos_moblie.setText(data.getStringExtra("tel"));
                        break;
                    // Code 23 is the section selection. The ids come back as the "good_ids"
                    // string, but the count shown comes from the keys of the returned
                    // selected_map. An empty selection resets both strings and the hint.
                    case 23:
                        selected_map.clear();
                        client_section_ids = data.getStringExtra("good_ids");
                        selected_map.putAll((HashMap<String, String>) data.getSerializableExtra("selected_map"));
                        int length = selected_map.keySet().size();
                        if (length > 0) {
                            if (CtHelpApplication.getInstance().getUserInfo().getRole() == 2) {
                                hos_ks.setText("您已添加" + length + "个科室");
                            } else {
                                hos_ks.setText("您将拜访" + length + "个科室");
                            }
                        } else {
                            client_section_names = "";
                            client_section_ids = "";
                            hos_ks.setText("请选择科室");
                        }
                        break;
                    default:
                        break;
                }

                break;

            default:
                break;
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Every tap is dropped when Utility.isFastDoubleClick(800) reports it. The OK button has a
        // second, 3000 ms check so that a task is not sent twice.
        if (Utility.isFastDoubleClick(800)) {
            return;
        }
        Intent intent;
        switch (v.getId()) {
            case R.id.btn_ok:
                if (Utility.isFastDoubleClick(3000)) {
                    return;
                }
                if (Tools.isNull(client_id)) {
                    ToastHelper.show(mContext, "请选择医院终端");
                    return;
                }
                // The presence of rowData, not bj_task, decides between editing and creating.
                if (rowData != null) {
                    EditVisit();
                } else {
                    createVisit();
                }

                break;
            case R.id.ac_out_hospital_visit_create_hd_name:
                // In task-edit mode the terminal cannot be changed.
                if (bj_task) {
                    return;
                }
                intent = new Intent(mContext, PharmacySearchActivity.class);
                intent.putExtra("type", 2);
                startActivityForResult(intent, 11);
                break;
            case R.id.ac_out_hospital_visit_create_hd_address:
                // With no terminal chosen, the address row opens the terminal search, the same as
                // the name row. Otherwise it shows the stored lat/lng on the map and sends the
                // address text as both "address" and "location".
                if (TextUtils.isEmpty(hd_address.getText())) {
                    intent = new Intent(mContext, PharmacySearchActivity.class);
                    intent.putExtra("type", 2);
                    startActivityForResult(intent, 11);
                } else {
                    intent = new Intent(mContext, LocationMapActivity.class);
                    intent.putExtra("lat", lat);
                    intent.putExtra("lng", lng);
                    intent.putExtra("type", "2");
                    intent.putExtra("address", hd_address.getText() + "");
                    intent.putExtra("location", hd_address.getText() + "");
                    startActivity(intent);
                }

                break;
            case R.id.ac_out_hospital_visit_create_hd_gtsj:
                intent = new Intent(mContext, InputGtsyActivity.class);
                intent.putExtra("type", 1);
                intent.putExtra("content", hd_gtsx.getText());
                startActivityForResult(intent, 12);
                overridePendingTransition(R.anim.activity_open, 0);
                break;
            // Opens the picker at the time currently shown. The text must be in "H:mm" form, such
            // as "9:05", which gives mHour 9 and mMinutes 5; otherwise Integer.parseInt throws.
            case R.id.ac_out_hospital_visit_create_ll_end_time:
                type1 = 2;
                String s = end_time.getText().toString();
                String[] endTimeParts = s.split(":");
                mHour = Integer.parseInt(endTimeParts[0]);
                mMinutes = Integer.parseInt(endTimeParts[1]);
                showTimePicker();
                break;
            case R.id.ac_out_hospital_visit_create_ll_start_time:
                type1 = 1;
                String startTimeText = start_time.getText().toString();
                String[] startTimeParts = startTimeText.split(":");
                mHour = Integer.parseInt(startTimeParts[0]);
                mMinutes = Integer.parseInt(startTimeParts[1]);
                showTimePicker();
                break;
            // All three phone fields dial the number they display.
            case R.id.ac_out_hospital_visit_create_yd_tel:
            case R.id.ac_out_hospital_visit_create_dz_mobile:
            case R.id.ac_out_hospital_visit_create_gz_mobile:

                Utils.CallTel(mContext, ((TextView) v).getText() + "");
                break;
            // The picker opens on the date in bf_date. One is subtracted from the month because
            // DatePickerDialog months are zero-based. Today's year, month and day are captured
            // here, at click time, for the check in onDateSet.
            case R.id.ac_out_hospital_visit_create_bf_date:
                Calendar mCalendar = Calendar.getInstance();
                String s1 = "" + bf_date.getText();
                String s2 = s1.split("-")[0];
                String s3 = s1.split("-")[1];
                String s4 = s1.split("-")[2];
                int year1 = Integer.parseInt(s2);
                int month1 = Integer.parseInt(s3) - 1;
                int day1 = Integer.parseInt(s4);
                int year2 = mCalendar.get(Calendar.YEAR);
                int month2 = mCalendar.get(Calendar.MONTH);
                int day2 = mCalendar.get(Calendar.DAY_OF_MONTH);
                new DatePickerDialog(mContext, new DatePickerDialog.OnDateSetListener() {

                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                        // In task-edit mode the picked date must lie within min_time..max_time,
                        // with both ends allowed. If either bound fails to parse, the exception is
                        // only printed and the range check is skipped.
                        if (bj_task) {
                            SimpleDateFormat sm = new SimpleDateFormat("yyyy-MM-dd");
                            try {
                                Date s = sm.parse(max_time);
                                Date m = sm.parse(min_time);
                                Date n = sm.parse(year + "-" + (monthOfYear + 1) + "-" + dayOfMonth);
                                if (s.before(n) || m.after(n)) {
                                    ToastHelper.show(mActivity, "编辑该拜访任务的拜访时间段必须在" + min_time + "至" + max_time + "之间");
                                    return;
                                }
                            } catch (ParseException e1) {
                                e1.printStackTrace();
                            }
                        }
                        // Compares year, then month index, then day against today. Any earlier
                        // date is rejected and today itself is allowed. For example, with today at
                        // month index 4 day 10, picking day 9 shows the toast, and day 10 passes.
                        if (year2 > year) {
                            ToastHelper.show(mContext, "拜访时间必须大于当前时间");
                            return;
                        } else if (year2 == year) {
                            if (month2 > monthOfYear) {
                                ToastHelper.show(mContext, "拜访时间必须大于当前时间");
                                return;
                            } else if (month2 == monthOfYear) {
                                if (day2 > dayOfMonth) {
                                    ToastHelper.show(mContext, "拜访时间必须大于当前时间");
                                    return;
                                }
                            }
                        }
                        // Writes the date back zero-padded, so the split and parse done later see
                        // the same yyyy-MM-dd shape that initview produces.
                        StringBuffer sb = new StringBuffer();
                        sb.append(year + "-");
                        int month = monthOfYear + 1;
                        if (month < 10) {
                            sb.append("0");
                        }
                        sb.append(month + "-");
                        int day = dayOfMonth;
                        if (day < 10) {
                            sb.append("0");
                        }
                        sb.append(day + "");
                        bf_date.setText(sb.toString());
                    }
                }, year1, month1, day1).show();
                break;
            case R.id.ac_out_hospital_visit_create_hd_bz:
                intent = new Intent(mContext, InputGtsyActivity.class);
                intent.putExtra("content", hd_bz.getText());
                intent.putExtra("type", 2);
                startActivityForResult(intent, 13);
                overridePendingTransition(R.anim.activity_open, 0);
                break;
            // Needs a terminal because the section list is loaded for client_id.
            case R.id.ac_out_hospital_visit_create_hos_ks:
                if (Tools.isNull(client_id)) {
                    ToastHelper.show(this, "请选择医院终端");
                    return;
                }
                intent = new Intent(this, DictAndDoctorActivity.class);
                // In edit mode the loaded comma-separated ids are added as keys with empty values,
                // so the section screen opens with them pre-selected. Repeated clicks add the same
                // keys again without creating duplicates.
                if (rowData != null && !TextUtils.isEmpty(client_section_ids)) {
                    for (int i = 0; i < client_section_ids.split(",").length; i++) {
                        selected_map.put(client_section_ids.split(",")[i], "");
                    }
                }
                intent.putExtra("client_id", client_id);
                intent.putExtra("selected_map", selected_map);
                startActivityForResult(intent, 23);
                break;

            default:
                break;
        }
    }

    private int mHour;
    private int mMinutes;

    /**
     * Opens in 24-hour or 12-hour form according to the device setting. The picked value arrives
     * in onTimeSet because the activity is its own listener.
     */
    private void showTimePicker() {
        new TimePickerDialog(this, this, mHour, mMinutes, DateFormat.is24HourFormat(this)).show();
    }

    /**
     * Checks the time that was picked and writes it into the start or end field chosen by type1. A
     * check that returns leaves the field unchanged. Each check first parses the visit date at
     * 00:00: if that midnight is later than now, the visit is on a future day and the comparison
     * with the current clock is skipped.
     */
    @Override
    public void onTimeSet(TimePicker view, int hour, int minute) {
        Date n = null;
        switch (type1) {
            case 1:
                Calendar mCalendar = Calendar.getInstance();
                int hour1 = mCalendar.get(Calendar.HOUR_OF_DAY);//获取当前小时
                int minut1 = mCalendar.get(Calendar.MINUTE);//获取当前分钟
                SimpleDateFormat sm = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                Date s = null;
                try {
                    s = new Date();
                    n = sm.parse(bf_date.getText() + " " + "00:00");
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                if (n != null && n.after(s)) {

                } else {
                    // For a visit today, a start hour before the current hour is refused. For
                    // example, at 14:30 picking 13:50 shows the toast and keeps the old start
                    // time.
                    if (hour1 > hour) {
                        ToastHelper.show(mContext, "计划开始时间必须晚于当前时间");
                        return;
                    } else if (hour1 == hour) {
                        if (minut1 > minute) {
                            ToastHelper.show(mContext, "计划开始时间必须晚于当前时间");
                        }
                    }
                }
                // Writes the time as "H:mm", with the hour unpadded and the minute padded (9:05).
                // Both the split in onClick and the "HH:mm" parse in the submit methods accept
                // this form.
                start_time.setText(hour + ":" + (minute < 10 ? ("0" + minute) : minute));
                break;
            case 2:
                SimpleDateFormat sm1 = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                Date s1 = null;
                try {
                    s1 = new Date();
                    n = sm1.parse(bf_date.getText() + " " + "00:00");
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                // On a future day, the end time is checked only against the start time. For
                // example, with a start of 10:00, picking 9:30 is refused.
                if (n != null && n.after(s1)) {
                    String s3 = start_time.getText().toString();
                    String[] startTimeParts = s3.split(":");
                    int hour3 = Integer.parseInt(startTimeParts[0]);
                    int minu3 = Integer.parseInt(startTimeParts[1]);
                    if (hour3 > hour) {
                        ToastHelper.show(mContext, "计划结束时间必须晚于计划开始时间");
                        return;
                    } else if (hour3 == hour) {
                        if (minu3 > minute) {
                            ToastHelper.show(mContext, "计划结束时间必须晚于计划开始时间");
                        }
                    }
                } else {
                    // For a visit today, the end time must pass the current-time check and then
                    // the start-time check.
                    Calendar mCalendar1 = Calendar.getInstance();
                    int hour2 = mCalendar1.get(Calendar.HOUR_OF_DAY);//获取当前小时
                    int minut2 = mCalendar1.get(Calendar.MINUTE);//获取当前分钟
                    if (hour2 > hour) {
                        ToastHelper.show(mContext, "计划结束时间必须晚于当前时间");
                        return;
                    } else if (hour2 == hour) {
                        if (minut2 > minute) {
                            ToastHelper.show(mContext, "计划结束时间必须晚于当前时间");
                        }
                    }
                    String s3 = start_time.getText().toString();
                    String[] startTimeParts = s3.split(":");
                    int hour3 = Integer.parseInt(startTimeParts[0]);
                    int minu3 = Integer.parseInt(startTimeParts[1]);
                    if (hour3 > hour) {
                        ToastHelper.show(mContext, "计划结束时间必须晚于计划开始时间");
                        return;
                    } else if (hour3 == hour) {
                        if (minu3 > minute) {
                            ToastHelper.show(mContext, "计划结束时间必须晚于计划开始时间");
                        }
                    }
                }
                end_time.setText(hour + ":" + (minute < 10 ? ("0" + minute) : minute));
                break;

            default:
                break;
        }
        mHour = hour;
        mMinutes = minute;
    }

    /**
     * 编辑任务
     */
    public void EditVisit() {
        // Shows the progress dialog first, so every early return below must call endDialog(false)
        // to close it.
        showDialog(false, "");
        SimpleDateFormat df2 = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        SimpleDateFormat df1 = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        SimpleDateFormat df3 = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        Date d1 = null;
        Date d2 = null;
        Date d3 = null;
        try {
            // d1 is the start, d2 the visit day at midnight and d3 the end, all parsed from the
            // date text joined with the shown times, for example "…-03-05 9:05".
            d1 = df1.parse(bf_date.getText() + " " + start_time.getText());
            d2 = df2.parse(bf_date.getText() + " " + "00:00");
            d3 = df3.parse(bf_date.getText() + " " + end_time.getText());
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // The start must be strictly later than now. The end is refused only when it falls before
        // the start, so equal start and end times pass.
        if (!d1.after(new Date())) {
            ToastHelper.show(mContext, "计划开始时间必须晚于当前时间");
            endDialog(false);
            return;
        }
        if (d1.after(d3)) {
            ToastHelper.show(mContext, "计划结束时间必须晚于计划开始时间");
            endDialog(false);
            return;
        }
        // Form fields for the edit call. "r" selects the route; priority is "2" for rb_zy and "1"
        // otherwise; user_* identify the logged-in user and target_* the rep who will visit.
        // client_relation_ids is the comma-separated section string, empty when no sections are
        // chosen.
        HashMap<String, Object> temp = new HashMap<String, Object>();
        temp.put("r", "api/taskEdit");
        temp.put("version", "" + Tools.getVerCode(this));
        temp.put("platform", "1");
        temp.put("task_id", task_id);
        temp.put("client_id", client_id);
        temp.put("priority", rb_zy.isChecked() ? "2" : "1");
        temp.put("user_id", CtHelpApplication.getInstance().getUserInfo().getUser_id());
        temp.put("user_role_id", CtHelpApplication.getInstance().getUserInfo().getRole_id());
        temp.put("target_user_id", target_user_id + "");
        temp.put("target_role_id", target_role_id + "");
        temp.put("client_relation_ids", client_section_ids);
        temp.put("plan_matter", hd_gtsx.getText() + "");
        // Times are sent as Unix seconds: Date.getTime() gives milliseconds, and the integer
        // division by 1000 drops the remainder.
        temp.put("plan_time", d2.getTime() / 1000 + "");
        temp.put("plan_in_time", d1.getTime() / 1000 + "");
        temp.put("plan_out_time", d3.getTime() / 1000 + "");
        temp.put("remark", hd_bz.getText() + "");
        temp.put("control", "1");
        // The callback first closes the progress dialog. A non-zero transport status goes to
        // NetErrorEndDialog. Otherwise the JSON "status" "0" means success, and any other status
        // shows the server's "msg" as a toast.
        FastHttp.ajax("http://api.service.example//index.php", temp, new AjaxCallBack() {

            @Override
            public void callBack(ResponseEntity res) {
                endDialog(false);
                if (res.getStatus() != 0) {
                    NetErrorEndDialog(true);
                    return;
                } else {
                    HashMap<String, Object> map = JsonUtil.parseJsonFinal(res.getContentAsString(), mContext);
                    if ("0".equals(map.get("status") + "")) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                        builder.setCancelable(false);
                        builder.setMessage("编辑任务成功!");
                        // The dialog cannot be cancelled, so the screen closes only through this
                        // button. It returns RESULT_OK to the caller, which can use it to refresh.
                        builder.setPositiveButton("确定", new android.content.DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                Intent intent = new Intent();
                                setResult(RESULT_OK, intent);
                                finish();
                            }
                        });
                        AlertDialog alertDialog = builder.create();
                        alertDialog.setCancelable(false);
                        AlertDialog dialog = builder.show();
                        dialog.setCanceledOnTouchOutside(false);
                    } else {
                        ToastHelper.show(mContext, map.get("msg") + "");
                    }
                }
            }

            // Passes the code it receives to baseHandler and always returns false.
            @Override
            public boolean stop(int i) {
                baseHandler.sendEmptyMessage(i);
                return false;
            }
        });
    }

    /**
     * Comma-separated section ids. onCreate, the section click and result code 23 all write them,
     * and both submit methods send them.
     */
    private String client_section_ids = "";
    private String client_section_names = "";

    /**
     * Set only in edit mode and read only by EditVisit. It is null when creating.
     */
    private String task_id;

    /**
     * 创建
     */
    public void createVisit() {
        // Same progress and date handling as EditVisit. It differs in the route (taskAdd), the
        // fixed class "2", a type of "3" or "4" taken from rb_gs, and the absence of task_id.
        showDialog(false, "");
        SimpleDateFormat df2 = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        SimpleDateFormat df1 = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        SimpleDateFormat df3 = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        Date d1 = null;
        Date d2 = null;
        Date d3 = null;
        try {
            d1 = df1.parse(bf_date.getText() + " " + start_time.getText());
            d2 = df2.parse(bf_date.getText() + " " + "00:00");
            d3 = df3.parse(bf_date.getText() + " " + end_time.getText());
        } catch (ParseException e) {
            e.printStackTrace();
        }
        if (!d1.after(new Date())) {
            ToastHelper.show(mContext, "计划开始时间必须晚于当前时间");
            endDialog(false);
            return;
        }
        if (d1.after(d3)) {
            ToastHelper.show(mContext, "计划结束时间必须晚于计划开始时间");
            endDialog(false);
            return;
        }
        HashMap<String, Object> temp = new HashMap<String, Object>();
        temp.put("r", "api/taskAdd");
        temp.put("version", "" + Tools.getVerCode(this));
        temp.put("platform", "1");
        temp.put("class", "2");
        temp.put("type", rb_gs.isChecked() ? "4" : "3");//3:院外拜访 4:院外协访
        temp.put("priority", rb_zy.isChecked() ? "2" : "1");
        temp.put("client_id", client_id);
        temp.put("user_id", CtHelpApplication.getInstance().getUserInfo().getUser_id());
        temp.put("user_role_id", CtHelpApplication.getInstance().getUserInfo().getRole_id());
        temp.put("target_user_id", target_user_id);
        temp.put("target_role_id", target_role_id);
        temp.put("client_relation_ids", client_section_ids);
        temp.put("plan_matter", hd_gtsx.getText() + "");
        temp.put("plan_time", d2.getTime() / 1000 + "");
        temp.put("plan_in_time", d1.getTime() / 1000 + "");
        temp.put("plan_out_time", d3.getTime() / 1000 + "");
        temp.put("remark", hd_bz.getText() + "");
        temp.put("control", "1");
        FastHttp.ajax("http://api.service.example//index.php", temp, new AjaxCallBack() {

            @Override
            public void callBack(ResponseEntity res) {
                endDialog(false);
                if (res.getStatus() != 0) {
                    NetErrorEndDialog(true);
                    return;
                } else {
                    HashMap<String, Object> map = JsonUtil.parseJsonFinal(res.getContentAsString(), mContext);
                    if ("0".equals(map.get("status") + "")) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                        if (rb_gs.isChecked()) {
                            builder.setMessage("创建院外协访任务成功!" + "\n您和" + hd_db.getText() + "将在" + bf_date.getText() + "\n协访" + hd_name.getText());
                        } else {
                            builder.setMessage("创建院外拜访任务成功!");
                        }
                        builder.setCancelable(false);
                        builder.setPositiveButton("确定", new android.content.DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                // The intent is only passed to setResult as the result data;
                                // nothing is started with it.
                                Intent intent = new Intent(mContext, HospitalHomeListActivity.class);
                                setResult(RESULT_OK, intent);
                                finish();
                            }
                        });
                        AlertDialog dialog = builder.show();
                        dialog.setCanceledOnTouchOutside(false);
                    } else {
                        ToastHelper.show(mContext, map.get("msg") + "");
                    }
                }
            }

            @Override
            public boolean stop(int i) {
                baseHandler.sendEmptyMessage(i);
                return false;
            }
        });
    }

    /**
     * The terminal last chosen through result code 11. The next pick compares against it to decide
     * whether the section selection must be cleared.
     */
    private String client_id_1 = "";

    /**
     * Cleared together with the section selection whenever a different terminal is picked.
     */
    ArrayList<Dict> dicts1 = new ArrayList<Dict>();
}
