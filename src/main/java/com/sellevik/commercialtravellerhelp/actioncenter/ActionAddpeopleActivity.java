/*
 * Form for adding a client clerk or editing an existing one. When the intent carries a "hashMap"
 * extra, the fields are prefilled and saving goes to CLERK_EDIT with that row's client_clerk_id;
 * otherwise saving goes to CLERK_ADD with the given client_id. onClick validates name, phone and
 * job before AddClerk sends the request. On success the activity returns RESULT_OK; after an add,
 * the new clerk row comes back as the "item" extra.
 */
package com.sellevik.commercialtravellerhelp.actioncenter;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;

import com.common.internet.AjaxCallBack;
import com.common.internet.FastHttp;
import com.common.internet.ResponseEntity;
import com.sellevik.commercialtravellerhelp.BaseActivity;
import com.sellevik.commercialtravellerhelp.R;
import com.sellevik.commercialtravellerhelp.utils.JsonUtil;
import com.sellevik.commercialtravellerhelp.utils.P2PSURL;
import com.sellevik.commercialtravellerhelp.utils.Tools;
import com.sellevik.commercialtravellerhelp.view.ToastHelper;

import java.util.HashMap;

/**
 * 添加人员
 *
 */
public class ActionAddpeopleActivity extends BaseActivity {
    private EditText ed_name, ed_call, ed_job;
    private RadioButton rb_man, rb_woman;
    private String client_id;
    /**
     * Row being edited. A null value means add mode, and initView and AddClerk both branch on it.
     */
    private HashMap<String, Object> hashMap;
    /**
     * Set inside AddClerk before the request, and read by the response callback to decide whether
     * to return the new row.
     */
    private boolean isAdd = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_action_addpeople);
        initView();
    }

    private void initView() {
        client_id = getIntent().getStringExtra("client_id");
        hashMap = (HashMap<String, Object>) getIntent().getSerializableExtra("hashMap");
        ed_name = (EditText) findViewById(R.id.ed_name);
        ed_call = (EditText) findViewById(R.id.ed_call);
        ed_job = (EditText) findViewById(R.id.ed_job);
        rb_man = (RadioButton) findViewById(R.id.rb_man);
        rb_woman = (RadioButton) findViewById(R.id.rb_woman);
        setRight("确定");
        if (hashMap != null) {
            setTitle("编辑人员");
            ed_name.setText(hashMap.get("realname") + "");
            ed_call.setText(hashMap.get("mobile") + "");
            ed_job.setText(hashMap.get("job") + "");
            // Only a gender of "1" checks the man button. Any other value, including a missing one
            // read as "null", checks woman.
            if ("1".equals(hashMap.get("gender") + "")) {
                rb_man.setChecked(true);
                rb_woman.setChecked(false);
            } else {
                rb_woman.setChecked(true);
                rb_man.setChecked(false);
            }

        } else {
            setTitle("新增人员");
        }

        findViewById(R.id.btn_ok).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.btn_ok:
                // Checks run in the order name, phone, job. The first empty field shows its toast
                // and stops the save.
                if (Tools.isNull(ed_name.getText().toString())) {
                    ToastHelper.show(this, "请填写姓名");
                    return;
                }
                if (Tools.isNull(ed_call.getText().toString())) {
                    ToastHelper.show(this, "请填写手机号");
                    return;
                }
                if (Tools.isNull(ed_job.getText().toString())) {
                    ToastHelper.show(this, "请填写职务");
                    return;
                }
                AddClerk();
                break;
        }
    }

    private void AddClerk() {
        HashMap<String, String> map = new HashMap<>();
        map.put("client_id", client_id);
        map.put("realname", ed_name.getText().toString());
        map.put("job", ed_job.getText().toString());
        // Gender is sent as "1" for man and "2" in every other case, since one of the two buttons
        // stands for the other.
        if (rb_man.isChecked()) {
            map.put("gender", "1");
        } else {
            map.put("gender", "2");
        }
        String ip;
        if (hashMap != null) {
            // An edit sends the existing row's client_clerk_id so the server updates that clerk
            // instead of creating one.
            map.put("client_clerk_id", hashMap.get("client_clerk_id") + "");
            ip = P2PSURL.CLERK_EDIT;
            isAdd = false;
        } else {
            ip = P2PSURL.CLERK_ADD;
            isAdd = true;
        }
        map.put("mobile", ed_call.getText().toString());

        FastHttp.ajax(ip, map, new AjaxCallBack() {
            @Override
            public void callBack(ResponseEntity r) {
                endDialog(false);
                if (r.getStatus() == 0) {
                    String str = r.getContentAsString();
                    HashMap<String, Object> map = JsonUtil.parseJsonFinal(str, mActivity);

                    if ("0".equals(map.get("status") + "")) {
                        if (isAdd) {
                            // The created clerk is read from data.clientClerkRow and returned to
                            // the caller as the "item" extra.
                            HashMap<String, Object> object = (HashMap<String, Object>) ((HashMap<String, Object>) map.get("data")).get("clientClerkRow");
                            Intent intent = new Intent();
                            intent.putExtra("item", object);
                            setResult(RESULT_OK, intent);
                            finish();
                        } else {
                            // An edit returns RESULT_OK with no extras.
                            Intent intent = new Intent();
                            setResult(RESULT_OK, intent);
                            finish();
                        }


                    } else {
                        // When the server's status is not "0", its msg is shown and the form stays
                        // open.
                        ToastHelper.show(mActivity, map.get("msg") + "");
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
}
