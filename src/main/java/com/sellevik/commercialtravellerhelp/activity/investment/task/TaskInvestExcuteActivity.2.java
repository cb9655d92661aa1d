package com.sellevik.commercialtravellerhelp.activity.investment.task;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.baidu.mapapi.SDKInitializer;
import com.common.internet.AjaxCallBack;
import com.common.internet.FastHttp;
import com.common.internet.ResponseEntity;
import com.sellevik.commercialtravellerhelp.BaseActivity;
import com.sellevik.commercialtravellerhelp.CtHelpApplication;
import com.sellevik.commercialtravellerhelp.R;
import com.sellevik.commercialtravellerhelp.activity.businessaffairs.BusunessVisitAddLxrActivity;
import com.sellevik.commercialtravellerhelp.adapter.MyBaseAdapter;
import com.sellevik.commercialtravellerhelp.dialog.CustomTsDialog;
import com.sellevik.commercialtravellerhelp.utils.JsonUtil;
import com.sellevik.commercialtravellerhelp.utils.LogUtils;
import com.sellevik.commercialtravellerhelp.utils.P2PSURL;
import com.sellevik.commercialtravellerhelp.utils.ScreenUtils;
import com.sellevik.commercialtravellerhelp.utils.StartActivityManager;
import com.sellevik.commercialtravellerhelp.utils.Tools;
import com.sellevik.commercialtravellerhelp.view.ScrollGridView;
import com.sellevik.commercialtravellerhelp.view.ToastHelper;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

/**
 * 任务执行
 */
public class TaskInvestExcuteActivity extends BaseActivity implements AdapterView.OnItemClickListener,
        AdapterView.OnItemLongClickListener, CompoundButton.OnCheckedChangeListener {
    private ScrollGridView gridview_form, gridview_purpose;
    private String real_relation_ids;
    /**
     * Static, so every instance of this screen shares one task id, and the last onCreate wins. A
     * task started behind another sees the newer id.
     */
    private static String taskId = "";
    private RadioButton rb_sj, rb_zy;
    private RadioButton cb_yes;
    private RelativeLayout rl_for_doctor;
    protected String control;
    private boolean isQianDao;
    private String is_for_doctor;
    private String type;
    private String clientId = "";
    protected int cls = 1;
    private boolean isjoin = false;
    private boolean isSf = false;
    private ArrayList<HashMap<String, Object>> rData = new ArrayList<HashMap<String, Object>>();
    private HashMap<String, Object> map = new HashMap<String, Object>();
    private boolean isClickRadioButton = false;
    protected String taskTemplateId = "";
    protected String taskTemplateType = "1";
    private HashMap<String, Object> docInfo = new HashMap<String, Object>();
    private String departmentName = "";

    private String client_relation_ids;

    class myFormAdapter extends MyBaseAdapter<HashMap<String, Object>> {
        public myFormAdapter(Context mContext, List<HashMap<String, Object>> list) {
            super(mContext, list);
        }

        @Override
        public View getView(int position, View converView, ViewGroup arg2) {
            if (converView == null) {
                converView = View.inflate(mContext, R.layout.item_middle_form, null);
            }
            HashMap<String, Object> map = data.get(position);
            TextView tv_name = (TextView) converView.findViewById(R.id.tv_name);
            ImageView img_select = (ImageView) converView.findViewById(R.id.img_select);
            tv_name.setText("" + map.get("text"));
            // Selection is keyed by the string form of "value", so a null value matches the key
            // "null". It must match the key written in addForm's click handler.
            if (saveFormMap.containsKey("" + map.get("value"))) {
                //被选中
                img_select.setImageResource(R.drawable.cbox_check);
            } else {
                img_select.setImageResource(R.drawable.cbox_un_check);
            }
            return converView;
        }

    }

    class myPurposeAdapter extends MyBaseAdapter<HashMap<String, Object>> {
        public myPurposeAdapter(Context mContext, List<HashMap<String, Object>> list) {
            super(mContext, list);
        }

        @Override
        public View getView(int position, View converView, ViewGroup arg2) {
            if (converView == null) {
                converView = View.inflate(mContext, R.layout.item_middle_form, null);
            }
            HashMap<String, Object> map = data.get(position);
            TextView tv_name = (TextView) converView.findViewById(R.id.tv_name);
            ImageView img_select = (ImageView) converView.findViewById(R.id.img_select);
            tv_name.setText("" + map.get("text"));
            // Same string-keyed lookup as the form grid. The key is written by addPurpose's click
            // handler.
            if (savePurposeMap.containsKey("" + map.get("value"))) {
                //被选中
                img_select.setImageResource(R.drawable.cbox_check);
            } else {
                img_select.setImageResource(R.drawable.cbox_un_check);
            }
            return converView;
        }

    }

    View.OnClickListener openDocClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Only classes 2 and 3 react to a click; class 1 ignores it. The two checks are
            // independent, so class 2 work never falls into the class 3 branch.
            if (cls == 2) {
                if ("1".equals(is_for_doctor)) {
                    //添加医生
                    if (docInfo == null || docInfo.size() == 0) {
                        if (!Tools.isNull(msg)) {
                            ToastHelper.show(mContext, msg);
                        }
                        return;
                    }
                    // The outer and inner checks of setting "12" use the same key. Inside this
                    // branch the inner check is always true, so the final else branch below is
                    // never reached from here.
                    if (ScreenUtils.isOpen("12")) {
                        // Template type "2" always uses the ZS2 screen. The last boolean tells
                        // whether this is the free-clinic (义诊) path; it is false only when
                        // voluntary (自愿) is checked.
                        if ("2".equals(taskTemplateType)) {
                            if (rb_zy.isChecked()) {
                                //自愿
                                StartActivityManager.startTaskVisitObjectActivityZS2(
                                        mActivity,
                                        docInfo, taskId,
                                        clientId,
                                        departmentName,
                                        false,
                                        taskTemplateId,
                                        false,
                                        false, goodsIsShowMap);
                            } else {
                                //义诊
                                StartActivityManager.startTaskVisitObjectActivityZS2(
                                        mActivity,
                                        docInfo, taskId,
                                        clientId,
                                        departmentName,
                                        false,
                                        taskTemplateId,
                                        false,
                                        true, goodsIsShowMap);
                            }
                        } else {
                            if (ScreenUtils.isOpen("12")) {
                                if (rb_zy.isChecked()) {
                                    //自愿
                                    StartActivityManager.startTaskVisitObjectActivity2(
                                            mActivity,
                                            docInfo, taskId,
                                            clientId,
                                            departmentName,
                                            false,
                                            taskTemplateId,
                                            false, goodsIsShowMap);
                                } else {
                                    //义诊
                                    StartActivityManager.startTaskVisitObjectActivityZS2(
                                            mActivity,
                                            docInfo, taskId,
                                            clientId,
                                            departmentName,
                                            false,
                                            taskTemplateId,
                                            false,
                                            true, goodsIsShowMap);
                                }
                            } else {
                                StartActivityManager.startTaskVisitObjectActivity2(
                                        mActivity,
                                        docInfo, taskId,
                                        clientId,
                                        departmentName,
                                        false,
                                        taskTemplateId,
                                        false, goodsIsShowMap);
                            }
                        }
                    } else {
                        // With setting "12" off, the free-clinic path goes to
                        // startTaskVisitObjectActivity3 whatever the template type.
                        if (rb_zy.isChecked()) {
                            //自愿
                            if ("2".equals(taskTemplateType)) {
                                StartActivityManager.startTaskVisitObjectActivityZS2(
                                        mActivity,
                                        docInfo, taskId,
                                        clientId,
                                        departmentName,
                                        false,
                                        taskTemplateId,
                                        false,
                                        false, goodsIsShowMap);
                            } else {
                                StartActivityManager.startTaskVisitObjectActivity2(
                                        mActivity,
                                        docInfo, taskId,
                                        clientId,
                                        departmentName,
                                        false,
                                        taskTemplateId,
                                        false, goodsIsShowMap);
                            }
                        } else {
                            //义诊
                            StartActivityManager.startTaskVisitObjectActivity3(
                                    mActivity,
                                    docInfo, taskId,
                                    clientId,
                                    departmentName,
                                    false,
                                    taskTemplateId,
                                    false,
                                    true, goodsIsShowMap);
                        }
                    }
                } else {
                    // When is_for_doctor is not "1", the full doctor list is passed to the
                    // selection screen. The result returns under request code 10003.
                    Intent task_visit_list = new Intent(mContext, TaskDoctorSelectedActivity.class);
                    task_visit_list.putExtra("data", rData);
                    task_visit_list.putExtra("taskTemplateType", taskTemplateType);
                    task_visit_list.putExtra("task_id", taskId);
                    // isYb follows rb_sj, so the selection screen learns which radio option is
                    // active.
                    task_visit_list.putExtra("isYb", rb_sj.isChecked());
                    task_visit_list.putExtra("task_template_id", taskTemplateId);
                    task_visit_list.putExtra("client_id", clientId);
                    task_visit_list.putExtra("goodsIsShowMap", goodsIsShowMap);
                    task_visit_list.putExtra("real_relation_ids", real_relation_ids);
                    startActivityForResult(task_visit_list, 10003);
                }
            }
            if (cls == 3) {
                // Contacts are picked for class 3. The current contact ids are passed so they can
                // show as chosen, and the result returns under request code 23.
                Intent intent = new Intent(mContext, BusunessVisitAddLxrActivity.class);
                intent.putExtra("lxrs", client_relation_ids);
                intent.putExtra("shid", clientId);
                intent.putExtra("isGoing", true);
                intent.putExtra("task_id", taskId);
                intent.putExtra("title", "chooseTitle");
                intent.putExtra("needSubmit", true);
                startActivityForResult(intent, 23);
            }
        }
    };

    private boolean isYwBf = false;


    private boolean isOpen = false;


    private HashMap<String, Object> savePurposeMap = new HashMap<String, Object>();
    private ArrayList<HashMap<String, Object>> taskFormList = new ArrayList<HashMap<String, Object>>();
    private ArrayList<HashMap<String, Object>> taskPurposeList = new ArrayList<HashMap<String, Object>>();

    private HashMap<String, Object> saveFormMap = new HashMap<String, Object>();

    private String msg = "";
    private String taskIdOver = "";
    private String is_abandon_synergy = "0";
    private String scene = "1";
    private ArrayList<HashMap<String, Object>> zYList = new ArrayList<HashMap<String, Object>>();
    private ArrayList<HashMap<String, Object>> yBList = new ArrayList<HashMap<String, Object>>();
    String is_need_tag = "";
    String is_edit = "";
    String isReport = "1";
    private int costInt = 0;
    /**
     * The month is 1-based, from Calendar.MONTH + 1, and is taken once when the activity is
     * created. For example, March gives "3".
     */
    private String month = "" + (Calendar.getInstance().get(Calendar.MONTH) + 1);
    private ArrayList<HashMap<String, Object>> taskRelatedLists = new ArrayList<HashMap<String, Object>>();
    private ArrayList<HashMap<String, Object>> actualFieldLists = new ArrayList<HashMap<String, Object>>();
    /**
     * "-1" means no visit form position has been chosen yet.
     */
    private String visitFormPosition = "-1";
    private ArrayList<HashMap<String, Object>> LinkList = new ArrayList<HashMap<String, Object>>();
    private ArrayList<HashMap<String, Object>> photoList = new ArrayList<HashMap<String, Object>>();
    private ArrayList<HashMap<String, Object>> reportList = new ArrayList<HashMap<String, Object>>();
    private ArrayList<HashMap<String, Object>> pharmacyList = new ArrayList<HashMap<String, Object>>();
    private boolean isShowPhoto = false;
    private HashMap<String, Object> goodsIsShowMap = new HashMap<String, Object>();
    private boolean isPhoto = false;
    private String photoName = "";
    private String typeName = "";
    private boolean isFzbAddress = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SDKInitializer.initialize(getApplicationContext());
        setContentView(R.layout.ac_task_invest_excute);

        isClickRadioButton = false;
        // Overwrites the shared static taskId. May be null if the extra is absent; later requests
        // then send a null task_id.
        taskId = getIntent().getStringExtra("task_id");
        type = getIntent().getStringExtra("type");
        control = getIntent().getStringExtra("control");
        isYwBf = getIntent().getBooleanExtra("isYwBf", false);
        isjoin = getIntent().getBooleanExtra("isjoin", false);
        isSf = getIntent().getBooleanExtra("isSf", false);
        // Defaults to 1 when the extra is missing, so the doctor and contact click handler does
        // nothing for a plain start.
        cls = getIntent().getIntExtra("class", 1);//1是计划2是非计划3是业务拜访。
        isQianDao = getIntent().getBooleanExtra("isQianDao", false);

        // Only settings of type "10" are examined. isOpen is set once any of them has is_open "1",
        // and is never cleared by a later entry.
        ArrayList<HashMap<String, Object>> arrayList = CtHelpApplication.getInstance().getGlobalSettingList();
        for (int i = 0; i < arrayList.size(); i++) {
            if ("10".equals(arrayList.get(i).get("type"))) {
                HashMap<String, Object> map = (HashMap<String, Object>) arrayList.get(i).get("setting");
                // A type "10" entry without a setting map is treated as closed rather than failing
                // on the lookup.
                if (map == null) {
                    map = new HashMap<String, Object>();
                }
                if ("1".equals(map.get("is_open"))) {
                    // 存在管控开始非计划添加医生
                    isOpen = true;
                }
            }
        }
        setTryAgin(new TryAgin() {

            @Override
            public void onClickTryAgin(View v) {
                getTaskDetails(true);
            }
        });
        initView();
        // The visit form and purpose pickers show only for non-follow-up (isSf false) class 2
        // tasks when the company flag matches. Otherwise both grids stay without adapters.
        if (!isSf && cls == 2 && ScreenUtils.isCompanyCode("is_yiling")) {

            findViewById(R.id.rl_hf).setVisibility(View.VISIBLE);
            findViewById(R.id.ll_show_yiling_form).setVisibility(View.VISIBLE);
            findViewById(R.id.ll_show_yiling_purpose).setVisibility(View.VISIBLE);


            // addAll appends to the lists. A second pass through this block would duplicate every
            // option.
            taskFormList.addAll(CtHelpApplication.getInstance().getTaskVisitFormDropdown());
            addForm();

            taskPurposeList.addAll(CtHelpApplication.getInstance().getTaskPurposeDropdown());
            addPurpose();
        }


        ImageView img_fx = (ImageView) findViewById(R.id.img_fx);
        if (cls == 2) {
            img_fx.setImageResource(R.drawable.btn_history);
        }
        if (cls == 3) {
            rl_for_doctor.setVisibility(View.GONE);
        }
        // The loading dialog opens before getTaskDetails, so the request's end handling is what
        // closes it.
        showDialog(true, "");


        findView(R.id.ll_posm).setOnClickListener(this);

        LogUtils.debug("cls=" + cls + " taskId=" + taskId + " type=" + type + " control=" + control + " isYwBf=" + isYwBf + " isQianDao=" + isQianDao + " isSf=" + isSf);
        getTaskDetails(true);
    }

    private void addPurpose() {
        final myPurposeAdapter adapter = new myPurposeAdapter(mContext, taskPurposeList);
        gridview_purpose.setAdapter(adapter);
        gridview_purpose.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
                                    long arg3) {
                HashMap<String, Object> map = taskPurposeList.get(arg2);
                // The map is cleared first, so only one purpose stays selected at a time. Each tap
                // sends that single value to the server at once.
                savePurposeMap.clear();
                savePurposeMap.put("" + map.get("value"), map);
                // The request goes out before the grid redraws. On success the reply status is
                // read but not acted on, so the local tick stays even if the server refuses it.
                editPurpose("" + map.get("value"));
                adapter.notifyDataSetChanged();
            }
        });

    }

    /**
     * Sends the chosen purpose for the current task. On a network failure (non-zero status) the
     * dialog is closed and the error view is shown.
     */
    private void editPurpose(String purpose) {
        HashMap<String, String> map = new HashMap<>();
        map.put("task_id", taskId);
        map.put("purpose", purpose);
        FastHttp.ajax(P2PSURL.TASK_PURPOSE, map,
                new AjaxCallBack() {
                    @Override
                    public void callBack(ResponseEntity entity) {
                        switch (entity.getStatus()) {
                            case 0:
                                String contentJson = entity.getContentAsString();
                                HashMap<String, Object> json = (HashMap<String, Object>) JsonUtil.parseJsonFinal(
                                        contentJson, mContext);
                                json.get("status");
                                break;
                            default:
                                endDialog(true);
                                NetErrorEndDialog(true);
                                break;
                        }
                    }

                    @Override
                    public boolean stop(int what) {
                        // Passes the stop code to the base handler. Returning false leaves any
                        // further handling to FastHttp.
                        baseHandler.sendEmptyMessage(what);
                        return false;
                    }

                });

    }

    private void addForm() {
        final myFormAdapter adapter = new myFormAdapter(mContext, taskFormList);
        gridview_form.setAdapter(adapter);
        gridview_form.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
                                    long arg3) {
                HashMap<String, Object> map = taskFormList.get(arg2);
                // Single choice, like the purpose grid: the old selection is dropped before the
                // new one is stored and sent.
                saveFormMap.clear();
                saveFormMap.put("" + map.get("value"), map);
                editForm("" + map.get("value"));
                adapter.notifyDataSetChanged();
            }
        });

    }

    /**
     * Sends is_collateral as "1" or "0", taken from the checkbox state when this is called.
     * Network failure is handled as in editPurpose.
     */
    private void getCollateral() {
        HashMap<String, String> map = new HashMap<>();
        map.put("task_id", taskId);
        map.put("is_collateral", cb_yes.isChecked() ? "1" : "0");
        FastHttp.ajax(P2PSURL.TASK_IS_COLLATERAL, map,
                new AjaxCallBack() {
                    @Override
                    public void callBack(ResponseEntity entity) {
                        switch (entity.getStatus()) {
                            case 0:
                                String contentJson = entity.getContentAsString();
                                HashMap<String, Object> json = (HashMap<String, Object>) JsonUtil.parseJsonFinal(
                                        contentJson, mContext);
                                json.get("status");
                                break;
                            default:
                                endDialog(true);
                                NetErrorEndDialog(true);
                                break;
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
     * Shows the execution hint until the user picks "不再提示" (don't show again). That choice stores
     * nots=1 in the private "execute" preferences, and the dialog is then never shown again.
     */
    public void showTs(){
        final SharedPreferences preferences = getSharedPreferences("execute", MODE_PRIVATE);
        if(preferences.getInt("nots", 0)==0){
            new CustomTsDialog(mContext, getResources().getString(R.string.execute_ts), "已阅读", "不再提示", 2, null, new CustomTsDialog.ButtonClick() {
                @Override
                public void setonButtonClick(int index, String data) {
                   // Index 0 is treated as the "don't show again" button. Any other index just
                   // closes the dialog, and the hint comes back next time.
                   if(index==0){
                       // 点击按钮不提示
                        preferences.edit().putInt("nots",1).commit();
                   }
                }
            });
        }

    }

}
