/*
 * Shows one work task's detail screen: a header with title, task code, a single/multi-person icon
 * and a focus toggle, above a container that swaps among four tab fragments. onCreate reads the
 * task fields from Intent extras and keeps them in fields. Those fields are copied into a new
 * fragment's arguments each time a tab is picked. The shared fragment field holds the tab last
 * placed in the container, so results not handled here are forwarded to it. The focus toggle posts
 * to the server and, once the server accepts it, flips local state and sets isChangeFocus so that
 * leaving reports RESULT_OK to the caller.
 */
package com.sellevik.commercialtravellerhelp.activity.work;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.common.internet.AjaxCallBack;
import com.common.internet.FastHttp;
import com.common.internet.ResponseEntity;
import com.sellevik.commercialtravellerhelp.BaseActivity;
import com.sellevik.commercialtravellerhelp.CtHelpApplication;
import com.sellevik.commercialtravellerhelp.R;
import com.sellevik.commercialtravellerhelp.fragment.BaseFragment;
import com.sellevik.commercialtravellerhelp.fragment.TaskDetailContentFragment;
import com.sellevik.commercialtravellerhelp.fragment.TaskDetailDeliverFragment;
import com.sellevik.commercialtravellerhelp.fragment.TaskDetailDynamicFragment;
import com.sellevik.commercialtravellerhelp.fragment.TaskDetailProgressFragment;
import com.sellevik.commercialtravellerhelp.fragment.WorkRecordFragment;
import com.sellevik.commercialtravellerhelp.utils.JsonUtil;
import com.sellevik.commercialtravellerhelp.utils.P2PSURL;
import com.sellevik.commercialtravellerhelp.utils.StartActivityManager;
import com.sellevik.commercialtravellerhelp.utils.Tools;
import com.sellevik.commercialtravellerhelp.utils.ViewModularTools;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 工作任务详情页
 */
public class WorkTaskDetailActivity extends BaseActivity {
    /**
     * Tab fragment last committed into the container. onActivityResult forwards results to it, so
     * initView must set it before any result can arrive.
     */
    BaseFragment fragment ;
    private TextView tvBusinessTitle;
    private RadioButton rdDeliver, rdContent, rdProgress ,raDynamic;
    private RadioGroup radioGroup;
    private ImageView imgCollectImageView, imgWorkTaskFocus;
    private FrameLayout workTaskContantFragment;
    /**
     * Local mirror of the focus state. True shows the pressed icon and makes addFocus send operate
     * "2"; false shows the default icon and sends operate "1".
     */
    private boolean isCollect = false;
    private List<HashMap<String, Object>> dataAll = new ArrayList<HashMap<String, Object>>();

    /**
     * These defaults are overwritten in onCreate by getStringExtra, so an absent extra leaves null
     * here, not the empty string.
     */
    private String title = "", number = "", type = "", isFocus = "", work_task_id = "",
            work_task_relevance_id = "", loginType = "";
    private String status = "";
    private String executeRoleId;

    // 如果关注过 点back按钮需要处理一下刷新列表
    boolean isChangeFocus = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_work_task_detail);
        work_task_id = getIntent().getStringExtra("work_task_id");
        title = getIntent().getStringExtra("title");
        number = getIntent().getStringExtra("number");
        type = getIntent().getStringExtra("type");
        loginType = getIntent().getStringExtra("login_type");
        isFocus = getIntent().getStringExtra("isFocus");
        work_task_relevance_id = getIntent().getStringExtra("work_task_relevance_id");//相关业务id
        status = getIntent().getStringExtra("status");
        // Built by string concatenation, so an absent extra becomes the text "null" rather than
        // null.
        executeRoleId = "" + getIntent().getStringExtra("execute_role_id");
        setTitle("任务详情");
        // Only login types "1" and "4" get the right-hand 编辑 action; every other value, null
        // included, hides it.
        if ("1".equals(loginType) || "4".equals(loginType)) {
            ShowRight();
            setRight("编辑");
        } else {
            hideRight();
        }
        // initView must run before initDate, because the listener that initDate installs uses the
        // radioGroup looked up in initView.
        initView();
        initDate();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are dropped here, so neither this screen nor the current tab
        // fragment sees them.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        // Request 1021 means the task was edited elsewhere. This screen reports RESULT_OK to its
        // caller and closes so the list can reload.
        if (requestCode == 1021) {
            setResult(RESULT_OK);
            finish();
        } else {
            // Every other request code is passed to the tab fragment held in fragment.
            fragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    private void initView() {
        findViewById(R.id.btn_ok).setOnClickListener(this);
        findViewById(R.id.button1).setOnClickListener(this);
        imgCollectImageView = (ImageView) findViewById(R.id.img_work_task_type);
        tvBusinessTitle = (TextView) findViewById(R.id.tv_business_title);
        imgWorkTaskFocus = (ImageView) findViewById(R.id.img_work_task_focus);
        // Type "1" gets the single-person icon; any other value, null included, gets the
        // multi-person icon.
        if ("1".equals(type)) {
            imgCollectImageView.setImageDrawable(getResources().getDrawable(R.drawable.icon_single));
        } else {
            imgCollectImageView.setImageDrawable(getResources().getDrawable(R.drawable.icon_many_people));
        }
        imgWorkTaskFocus.setOnClickListener(this);
        tvBusinessTitle.setText(title);
        ViewModularTools.getInstence().initTaskCode(mActivity, number);
        // Only "0" means not focused. Any other value, including null, is treated as focused and
        // sets isCollect to true.
        if ("0".equals(isFocus)) {
            imgWorkTaskFocus.setImageDrawable(getResources().getDrawable(R.drawable.btn_collection_default));
            isCollect = false;
        } else {
            isCollect = true;
            imgWorkTaskFocus.setImageDrawable(getResources().getDrawable(R.drawable.btn_collection_pressed));
        }
        workTaskContantFragment = (FrameLayout) findViewById(R.id.work_task_contant_fragment);
        radioGroup = (RadioGroup) findViewById(R.id.radio_group);
        rdDeliver = (RadioButton) findViewById(R.id.rd_deliver);
        rdContent = (RadioButton) findViewById(R.id.rd_content);
        rdProgress = (RadioButton) findViewById(R.id.rd_progress);
        raDynamic = (RadioButton) findViewById(R.id.rd_dynamic);
        // The deliver tab is shown first without a radio change event, so its arguments are built
        // here with the same three keys the listener adds.
        fragment = new TaskDetailDeliverFragment();
        Bundle bundle = new Bundle();
        bundle.putString("work_task_id", work_task_id);
        bundle.putString("login_type", loginType);
        bundle.putString("status", status);
        fragment.setArguments(bundle);
        getSupportFragmentManager().beginTransaction().replace(R.id.work_task_contant_fragment, fragment).commit();
        imgCollectImageView.setOnClickListener(this);
    }

    /**
     * 事件
     */
    private void initDate() {
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // A fresh bundle per change. The progress branch may put an "item" map into it
                // before the shared keys are added after the switch.
                Bundle bundle = new Bundle();
                switch (checkedId) {
                    case R.id.rd_deliver://交付清单

                        fragment = new TaskDetailDeliverFragment();
                        break;
                    case R.id.rd_content://内容

                        fragment = new TaskDetailContentFragment();
                        break;
                    case R.id.rd_progress://工作记录
                        // Without a related-business id the plain progress fragment is used. With
                        // one, WorkRecordFragment gets the task id, execute role id, relevance id
                        // and status packed as a serializable HashMap under "item".
                        if (Tools.isNull(work_task_relevance_id)) {
                            fragment = new TaskDetailProgressFragment();
                        } else {
                            fragment = new WorkRecordFragment();
                            HashMap<String, Object> item = new HashMap<String, Object>();
                            item.put("work_task_id", work_task_id);
                            item.put("execute_role_id", executeRoleId);
                            bundle.putString("login_type", loginType);
                            item.put("work_task_relevance_id", work_task_relevance_id);
                            item.put("status", status);
                            bundle.putSerializable("item", item);
                        }
                        break;
                    case R.id.rd_dynamic://动态
                        fragment = new TaskDetailDynamicFragment();
                        break;
                }
                // Added after the switch so that every tab, WorkRecordFragment included, receives
                // status, work_task_id and login_type.
                bundle.putString("status", status);
                bundle.putString("work_task_id", work_task_id);
                bundle.putString("login_type", loginType);
                fragment.setArguments(bundle);
                // replace removes the previous tab fragment, so each switch starts the chosen tab
                // fresh with its new arguments.
                getSupportFragmentManager().beginTransaction().replace(R.id.work_task_contant_fragment, fragment).commit();
            }
        });

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_ok:
                // Opens the task creation screen through StartActivityManager with the logged-in
                // user's role id, the literal "1" and this task's id.
                StartActivityManager.startCreateWrokTaskActivity(mActivity, CtHelpApplication.getInstance().getUserInfo().getRole_id(), "1", work_task_id);
                break;
            case R.id.button1:
                // Both branches return RESULT_OK with an empty Intent, so the caller gets
                // RESULT_OK whether or not the focus changed.
                if (isChangeFocus) {
                    setResult(Activity.RESULT_OK, new Intent());
                } else {
                    setResult(Activity.RESULT_OK, new Intent());
                }
                finish();
                break;
            case R.id.img_work_task_focus:// 加关注
                // The progress dialog opened here is closed by endDialog in the callback of
                // addFocus.
                showDialog(false, "");
                addFocus();
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is intercepted only after a successful focus change; otherwise the default back
        // handling runs.
        if (isChangeFocus && keyCode == KeyEvent.KEYCODE_BACK) {
            setResult(Activity.RESULT_OK, new Intent());
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Toggles focus on the server: operate is "2" while focused and "1" while not. Local state
     * changes only in the callback, after the server answers with status "0". The callback calls
     * endDialog, so a dialog is expected to be open first.
     */
    public void addFocus() {
        HashMap<String, String> data = new HashMap<String, String>();
        data.put("work_task_id", work_task_id);
        // The key is sent exactly as written, with the current user's role id as its value.
        data.put("dot|target_role_id", CtHelpApplication.getInstance().getUserInfo().getRole_id());
        data.put("operate", isCollect ? "2" : "1");
        FastHttp.ajax(P2PSURL.WORK_TASK_ADD_FOCUS, data, new AjaxCallBack() {

                    @Override
                    public void callBack(ResponseEntity responseEntity) {
                        endDialog(false);
                        // A non-zero transport status shows the error dialog and returns before
                        // any local state or icon is touched.
                        if (responseEntity.getStatus() != 0) {
                            NetErrorEndDialog(true);
                            return;
                        }
                        HashMap<String, Object> maps = JsonUtil.parseJsonFinal(responseEntity.getContentAsString(), mContext);
                        // The status is compared as text; the "" + turns a missing value into
                        // "null", which fails the check and leaves state unchanged.
                        if ("0".equals("" + maps.get("status"))) {
                            // Only ever set to true in this class, so after the first success both
                            // back and button1 report RESULT_OK.
                            isChangeFocus = true;
                            if (isCollect) {
                                imgWorkTaskFocus.setImageDrawable(getResources().getDrawable(R.drawable.btn_collection_default));
                                isCollect = false;
                                isFocus = "0";
                            } else {
                                imgWorkTaskFocus.setImageDrawable(getResources().getDrawable(R.drawable.btn_collection_pressed));
                                isCollect = true;
                                isFocus = "1";
                            }
                            // For login type "3", removing focus closes the screen at once and
                            // returns is_focus "0" in the result Intent.
                            if ("3".equals(loginType) && "0".equals(isFocus)) {
                                Intent data = new Intent();
                                data.putExtra("is_focus", isFocus);
                                setResult(Activity.RESULT_OK, data);
                                finish();
                            }
                        }
                    }

                    @Override
                    public boolean stop(int messageId) {
                        baseHandler.sendEmptyMessage(messageId);
                        return false;
                    }

                }
        );
    }

}
