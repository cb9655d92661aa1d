/*
 * Lets the user set filters for a work task list and returns them to the caller as Intent extras.
 * onCreate takes the previous filters from the "seachValueMap" map and from the display and status
 * extras. It fills the rows and restores the preselected choice of each single-choice dialog.
 * Creator and executor are picked in AddressSelectedActivity, dates in date pickers that refuse a
 * start after the end, and the two statuses in single-choice dialogs. btn_ok reads the shown
 * labels plus the role-id and status fields into the result and closes the screen.
 */
package com.sellevik.commercialtravellerhelp.activity.work;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sellevik.commercialtravellerhelp.AddressSelectedActivity;
import com.sellevik.commercialtravellerhelp.BaseActivity;
import com.sellevik.commercialtravellerhelp.R;
import com.sellevik.commercialtravellerhelp.utils.Tools;
import com.sellevik.commercialtravellerhelp.view.ToastHelper;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;

/**
 * 工作任务的筛选
 */
public class WorkTaskSearchActivity extends BaseActivity {
    private RelativeLayout rlWorkTaskCreat, rlWorkTaskFinish, rlWorkTaskStartTime, rlWorkTaskEndTime,
            rlWorkTaskStat;
    private TextView tvShowCreat, tvShowFinish, tvShowStartTime, tvShowEndTime, tvShowStat, tvShowStatus;
    private LinearLayout llWorkTaskStatus;
    /**
     * display decides which rows are hidden and is returned as received. status starts as the
     * intent's value and is replaced by a taskStatusValue entry when the user picks one.
     */
    private String display = "", status = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_work_task_search);
        // The caller must put a HashMap under this key, empty when there is no prior filter. It
        // replaces the field's initial map. The same object is later passed to
        // AddressSelectedActivity and merged with its results.
        searchdata = (HashMap<String, String>) getIntent().getSerializableExtra("seachValueMap");
        // Only a non-empty map overwrites the field defaults, and a key missing from such a map
        // sets its field to null.
        if (searchdata.keySet().size() != 0) {
            create_role_id = searchdata.get("create_role_id");
            execute_role_id = searchdata.get("execute_role_id");
            plan_in_date = searchdata.get("plan_in_date");
            plan_out_date = searchdata.get("plan_out_date");
            is_executed = searchdata.get("is_executed");
        }
        display = getIntent().getStringExtra("display");
        status = getIntent().getStringExtra("status");
        setTitle("筛选");
        // initView has to come first, since it assigns tvShowStatus, which is used just below.
        initView();
        // Maps status to the dialog index in taskStatus order: "" to 0, "1" to 1, and any other
        // value, null included, to 2 (已完成).
        if ("".equals(status)) {
            tvShowStatus.setText("全部");
            checkedItem_client_status = 0;
        } else if ("1".equals(status)) {
            checkedItem_client_status = 1;
            tvShowStatus.setText("进行中");
        } else {
            checkedItem_client_status = 2;
            tvShowStatus.setText("已完成");
        }
        // is_executed holds shown text, not a code. "" gives 0, "未执行" gives 2, and any other value
        // gives 1 (已执行), matching the order of client_status_s.
        if ("".equals(is_executed)) {
            checkedItem_client_status1 = 0;
        } else if ("未执行".equals(is_executed)) {
            checkedItem_client_status1 = 2;
        } else {
            checkedItem_client_status1 = 1;
        }
    }

    /**
     * client_status_s serves as both the dialog list and the stored is_executed value. taskStatus
     * and taskStatusValue are parallel, so index i shows taskStatus[i] and stores
     * taskStatusValue[i].
     */
    private String[] client_status_s = {"全部", "已执行", "未执行"};
    private String[] taskStatus = {"全部", "进行中", "已完成"};
    private String[] taskStatusValue = {"", "1", "2"};
    /**
     * Instance initializers run at construction, before onCreate, even though they are declared
     * below it. So these defaults already hold when onCreate reads or replaces them.
     */
    HashMap<String, String> searchdata = new HashMap<String, String>();
    /**
     * Passed as the "class" and "control" extras to AddressSelectedActivity; nothing in this class
     * changes them from empty.
     */
    private String classs = "", control = "";
    private String create_role_id = "", execute_role_id = "", plan_in_date = "", plan_out_date = "", is_executed = "";

    private void initView() {
        rlWorkTaskCreat = (RelativeLayout) findViewById(R.id.rl_work_task_creat);
        rlWorkTaskFinish = (RelativeLayout) findViewById(R.id.rl_work_task_finish);
        rlWorkTaskStartTime = (RelativeLayout) findViewById(R.id.rl_work_task_start_time);
        rlWorkTaskEndTime = (RelativeLayout) findViewById(R.id.rl_work_task_end_time);
        rlWorkTaskStat = (RelativeLayout) findViewById(R.id.rl_work_task_stat);
        llWorkTaskStatus = (LinearLayout) findViewById(R.id.rl_work_task_status);
        tvShowStatus = (TextView) findViewById(R.id.tv_show_work_task_status);
        tvShowCreat = (TextView) findViewById(R.id.tv_show_work_task_creat);
        tvShowFinish = (TextView) findViewById(R.id.tv_show_work_task_finish);
        tvShowStartTime = (TextView) findViewById(R.id.tv_show_work_task_srart_time);
        tvShowEndTime = (TextView) findViewById(R.id.tv_show_work_task_end_time);
        tvShowStat = (TextView) findViewById(R.id.tv_show_work_task_stat);

        findViewById(R.id.btn_ok).setOnClickListener(this);
        llWorkTaskStatus.setOnClickListener(this);
        rlWorkTaskCreat.setOnClickListener(this);
        rlWorkTaskFinish.setOnClickListener(this);
        rlWorkTaskStartTime.setOnClickListener(this);
        rlWorkTaskEndTime.setOnClickListener(this);
        rlWorkTaskStat.setOnClickListener(this);
        // Names come from the map: "realname" for the creator and "realname1" for the executor.
        // Dates and execution state come from the fields copied in onCreate.
        tvShowCreat.setText(searchdata.get("realname"));
        tvShowFinish.setText(searchdata.get("realname1"));
        tvShowStartTime.setText(plan_in_date);
        tvShowEndTime.setText(plan_out_date);
        tvShowStat.setText(is_executed);
        // Display values "1" and "3" hide the creator and executor rows, but their values are
        // still returned on confirm.
        if ("1".equals(display)) {
            rlWorkTaskCreat.setVisibility(View.GONE);
            rlWorkTaskFinish.setVisibility(View.GONE);
        }
        if ("3".equals(display)) {
            rlWorkTaskCreat.setVisibility(View.GONE);
            rlWorkTaskFinish.setVisibility(View.GONE);
        }
    }

    private AlertDialog.Builder work_task_dialog;
    /**
     * Last chosen index of each dialog, used as its preselected item when it reopens. onCreate
     * seeds both from the incoming filters.
     */
    private int checkedItem_client_status = 0;
    private int checkedItem_client_status1 = 0;

    @Override
    public void onClick(View v) {
        // The base class handler runs before the cases below.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.rl_work_task_creat:
                Intent it = new Intent(this, AddressSelectedActivity.class);
                it.putExtra("map", searchdata);
                it.putExtra("class", classs);
                it.putExtra("control", control);
                // Request code 11 marks a creator pick and 1 an executor pick; onActivityResult
                // tells them apart by this code alone.
                startActivityForResult(it, 11);
                break;
            case R.id.rl_work_task_finish:
                Intent it1 = new Intent(this, AddressSelectedActivity.class);
                it1.putExtra("map", searchdata);
                it1.putExtra("class", classs);
                it1.putExtra("control", control);
                startActivityForResult(it1, 1);
                break;
            case R.id.rl_work_task_start_time:
                // The picker opens on today's date, not on the date already shown.
                Calendar ca1 = Calendar.getInstance();
                int year = ca1.get(Calendar.YEAR);
                int month = ca1.get(Calendar.MONTH);
                int dayOfMonth = ca1.get(Calendar.DAY_OF_MONTH);
                new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                        StringBuffer sb = new StringBuffer();
                        sb.append(year + "-");
                        // monthOfYear is 0-based, hence the +1. Month and day are zero-padded to
                        // two digits so the text parses with yyyy-MM-dd; monthOfYear 2 and
                        // dayOfMonth 5 give the suffix "-03-05".
                        if (monthOfYear + 1 < 10) {
                            sb.append("0");
                        }
                        sb.append((monthOfYear + 1) + "-");
                        if (dayOfMonth < 10) {
                            sb.append("0");
                        }
                        sb.append(dayOfMonth + "");
                        // 开始时间晚于结束时间时不让选
                        if (!Tools.isNull(tvShowEndTime.getText() + "")) {
                            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                            try {
                                if (sdf.parse(tvShowEndTime.getText() + "").before(sdf.parse(sb.toString()))) {
                                    ToastHelper.show(WorkTaskSearchActivity.this, "开始时间必须早于结束时间");
                                    return;
                                } else {
                                    tvShowStartTime.setText(sb.toString());
                                    // stime is kept in the map, but the confirm result reads the
                                    // start date from the label.
                                    searchdata.put("stime", sb.toString());
                                }
                            } catch (ParseException e) {
                                e.printStackTrace();
                            }
                        } else {
                            tvShowStartTime.setText(sb.toString());
                            searchdata.put("stime", sb.toString());
                        }

                    }
                }, year, month, dayOfMonth).show();
                break;
            case R.id.rl_work_task_end_time:
                Calendar ca = Calendar.getInstance();
                int year1 = ca.get(Calendar.YEAR);
                int month1 = ca.get(Calendar.MONTH);
                int dayOfMonth1 = ca.get(Calendar.DAY_OF_MONTH);
                new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                        StringBuffer sb = new StringBuffer();
                        sb.append(year + "-");
                        if (monthOfYear + 1 < 10) {
                            sb.append("0");
                        }
                        sb.append((monthOfYear + 1) + "-");
                        if (dayOfMonth < 10) {
                            sb.append("0");
                        }
                        sb.append(dayOfMonth + "");
                        // 结束时间早于开始时间时不让选
                        if (!Tools.isNull(tvShowStartTime.getText() + "")) {
                            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                            try {
                                if (sdf.parse(tvShowStartTime.getText() + "").after(sdf.parse(sb.toString()))) {
                                    ToastHelper.show(WorkTaskSearchActivity.this, "结束时间必须晚于开始时间");
                                    return;
                                } else {
                                    tvShowEndTime.setText(sb.toString());
                                    searchdata.put("etime", sb.toString());
                                }
                            } catch (ParseException e) {
                                // On a parse failure the previous end date stays unchanged.
                                e.printStackTrace();
                            }
                        } else {
                            tvShowEndTime.setText(sb.toString());
                            searchdata.put("etime", sb.toString());
                        }

                    }
                }, year1, month1, dayOfMonth1).show();

                break;
            case R.id.rl_work_task_stat:
                work_task_dialog = new AlertDialog.Builder(this);
                work_task_dialog.setTitle("执行状态");
                work_task_dialog.setSingleChoiceItems(client_status_s, checkedItem_client_status1,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                checkedItem_client_status1 = which;
                                dialog.dismiss();
                                tvShowStat.setText(client_status_s[which]);
                                // Stores the shown text, such as 未执行, not an index; onCreate
                                // compares this same text when the filters come back.
                                is_executed = client_status_s[which];

                            }

                        });
                work_task_dialog.show();
                break;
            case R.id.rl_work_task_status:
                work_task_dialog = new AlertDialog.Builder(this);
                work_task_dialog.setTitle("完成状态");
                work_task_dialog.setSingleChoiceItems(taskStatus, checkedItem_client_status,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                checkedItem_client_status = which;
                                dialog.dismiss();
                                tvShowStatus.setText(taskStatus[which]);
                                // The label gets the display text while status gets the matching
                                // code; for example, which 1 shows 进行中 and stores "1".
                                status = taskStatusValue[which];
                            }

                        });
                work_task_dialog.show();
                break;
            case R.id.btn_ok:
                Intent intent = new Intent();
                // Role ids come from the fields, but names, dates and execution state are read
                // from the labels, so the returned values are what was on screen.
                intent.putExtra("create_role_id", create_role_id);
                intent.putExtra("realname", tvShowCreat.getText().toString());
                intent.putExtra("execute_role_id", execute_role_id);
                intent.putExtra("realname1", tvShowFinish.getText().toString());
                intent.putExtra("plan_in_date", tvShowStartTime.getText().toString());
                intent.putExtra("plan_out_date", tvShowEndTime.getText().toString());
                intent.putExtra("is_executed", tvShowStat.getText().toString());
                intent.putExtra("display", display);
                intent.putExtra("status", status);
                setResult(RESULT_OK, intent);
                finish();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker leaves all filters as they were.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        if (requestCode == 11) {
            // The returned map is merged into searchdata, so its "user_id" and "realname"
            // overwrite any earlier pick. The id and name are copied out at once, before the other
            // picker can replace them.
            searchdata.putAll((HashMap<String, String>) data.getSerializableExtra("map"));
            // The "" + turns a missing user_id into the text "null" here, while the executor
            // branch below keeps a plain null.
            create_role_id = searchdata.get("user_id") + "";
            tvShowCreat.setText(searchdata.get("realname"));
        }
        if (requestCode == 1) {
            searchdata.putAll((HashMap<String, String>) data.getSerializableExtra("map"));
            execute_role_id = searchdata.get("user_id");
            // The executor label also reads "realname", the key the picker returns; the confirm
            // step sends it back as realname1.
            tvShowFinish.setText(searchdata.get("realname"));
        }
    }
}
