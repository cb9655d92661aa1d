/*
 * Lets the user enter a head count for each department of a scored visit record and save it.
 * onCreate reads the record, client, task, role, relevance and plan-time extras, then initData
 * loads the department rows for the record. addView builds one input row per department and stores
 * each row's EditText back into its map under the key "EditText". saveKs later reads those
 * EditTexts through the same departmentList, which makes the list state shared between loading and
 * saving. On success it returns the server's score_record_id to the caller through setResult.
 */
package com.sellevik.commercialtravellerhelp.activity.investment.task;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.common.internet.AjaxCallBack;
import com.common.internet.FastHttp;
import com.common.internet.ResponseEntity;
import com.sellevik.commercialtravellerhelp.BaseActivity;
import com.sellevik.commercialtravellerhelp.R;
import com.sellevik.commercialtravellerhelp.utils.JsonUtil;
import com.sellevik.commercialtravellerhelp.utils.P2PSURL;
import com.sellevik.commercialtravellerhelp.utils.Tools;
import com.sellevik.commercialtravellerhelp.view.ToastHelper;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 拜访科室人数
 */
public class KsSizeActivity extends BaseActivity {
    /**
     * Container that addView clears and refills with one inflated row per department.
     */
    private LinearLayout ll_addview_ks;
    private String score_record_id;
    private String execute_role_id, synergy_role_id, relevance, plan_time;
    /**
     * Department rows from the server; stays null until the list request succeeds, and each map
     * gains an "EditText" entry once addView has run.
     */
    private ArrayList<HashMap<String, Object>> departmentList;
    private String client_id, task_id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ks_size);
        score_record_id = getIntent().getStringExtra("score_record_id");
        execute_role_id = getIntent().getStringExtra("execute_role_id");
        synergy_role_id = getIntent().getStringExtra("synergy_role_id");
        relevance = getIntent().getStringExtra("relevance");
        plan_time = getIntent().getStringExtra("plan_time");
        client_id = getIntent().getStringExtra("client_id");
        task_id = getIntent().getStringExtra("task_id");
        initView();
        // The loading dialog opened here is closed by the endDialog calls in the initData
        // callback.
        showDialog(true,"");
        initData();
        setTitle("拜访科室人数");
        // The save button drives saveKs; nothing is posted before the department list has arrived.
        setRight("保存", new TitleClick() {
            @Override
            public void onRightClick(View view) {
                saveKs();
            }
        });
    }

    /**
     * Posts the counts typed into every department row, together with the identifiers from the
     * launching intent; execute_role_id is sent as charge_role_id and synergy_role_id as
     * submit_role_id.
     */
    private void saveKs() {
        HashMap<String, String> param = new HashMap<String, String>();
        param.put("score_record_id", score_record_id);
        param.put("client_id", client_id);
        param.put("task_id", task_id);
        param.put("charge_role_id", execute_role_id);
        param.put("submit_role_id", synergy_role_id);
        param.put("relevance", relevance);
        param.put("plan_time", plan_time);
        // Without a loaded list there are no inputs to read, so the save returns without any
        // message.
        if (departmentList == null) {
            return;
        }
        //判断是否是全部为空
        JSONArray jsonAraay1 = new JSONArray();
        // i2 counts rows left blank or holding zero. For example, rows "", "0" and "4" give i2 =
        // 2, which is less than the 3 rows, so the save goes ahead. Rows "" and "0" alone give i2
        // = 2 for 2 rows, so the prompt to enter counts is shown and nothing is sent.
        int i2 = 0;
        for (int i = 0; i < departmentList.size(); i++) {
            HashMap<String, Object> departmentMap = departmentList.get(i);
            EditText ed = (EditText) departmentMap.get("EditText");
            if (Tools.isNull("" + ed.getText()) || Double.parseDouble("" + ed.getText()) == 0) {
                i2++;
            }
        }
        if (departmentList.size() == i2) {
            ToastHelper.show(mContext, "请填写科室人数");
            return;
        }
        // Every row is sent, blank or zero ones included, with count as the raw text of its
        // EditText and with the id and title taken from the server row.
        for (int i = 0; i < departmentList.size(); i++) {
            JSONObject jsonObject1 = new JSONObject();
            HashMap<String, Object> departmentMap = departmentList.get(i);
            try {
                jsonObject1.put("score_department_id", "" + departmentMap.get("score_department_id"));
                jsonObject1.put("title", "" + departmentMap.get("title"));
                jsonObject1.put("count", "" + ((EditText) departmentMap.get("EditText")).getText());
                jsonAraay1.put(jsonObject1);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        param.put("json|department", jsonAraay1.toString());
        FastHttp.ajax(P2PSURL.PHONE_SCORE_QUESTION_DRPART_EDIT, param, new AjaxCallBack() {
            @Override
            public void callBack(ResponseEntity arg0) {
                endDialog(false);
                endDialog(true);
                // A non-zero transport status means the request itself failed; this is handled
                // separately from an error reported in the JSON status field.
                if (arg0.getStatus() != 0) {
                    NetErrorEndDialog(true);
                    return;
                }
                HashMap<String, Object> result = JsonUtil.parseJsonFinal(arg0.getContentAsString(), mContext);
                String status = "" + result.get("status");
                // On success the returned score_record_id is passed back with RESULT_OK, so the
                // calling screen can pick up the record that now holds these counts.
                if ("0".equals(status)) {
                    //请求成功
                    ToastHelper.show(mActivity, "" + result.get("msg"));
                    HashMap<String, Object> dataMap = (HashMap<String, Object>) result.get("data");

                    ToastHelper.show(mActivity, "" + result.get("msg"));
                    Intent intent = new Intent();
                    intent.putExtra("score_record_id", "" + dataMap.get("score_record_id"));
                    setResult(RESULT_OK, intent);
                    finish();
                } else {
                    ToastHelper.show(mActivity, "" + result.get("msg"));

                }
            }

            @Override
            public boolean stop(int arg0) {
                // Forwards the stop code to the base handler and returns false.
                baseHandler.sendEmptyMessage(arg0);
                return false;
            }
        });
    }

    private void initData() {
        HashMap<String, String> param = new HashMap<String, String>();
        param.put("score_record_id", score_record_id);

        FastHttp.ajax(P2PSURL.PHONE_SCORE_DEPARTMENT_LIST, param, new AjaxCallBack() {

            @Override
            public void callBack(ResponseEntity arg0) {
                endDialog(false);
                endDialog(true);
                if (arg0.getStatus() != 0) {
                    NetErrorEndDialog(true);
                    return;
                }
                HashMap<String, Object> result = JsonUtil.parseJsonFinal(arg0.getContentAsString(), mContext);
                String status = "" + result.get("status");
                if ("0".equals(status)) {
                    //请求成功
                    HashMap<String, Object> dataMap = (HashMap<String, Object>) result.get("data");
                    departmentList = (ArrayList<HashMap<String, Object>>) dataMap.get("departmentList");
                    // Rendering happens only here, after the list has been stored in the field
                    // that saveKs reads.
                    addView(departmentList);
                } else {
                    ToastHelper.show(mActivity, "" + result.get("msg"));

                }
            }

            @Override
            public boolean stop(int arg0) {
                baseHandler.sendEmptyMessage(arg0);
                return false;
            }
        });
    }

    /**
     * Rebuilds the form from scratch. Each department becomes an item_ks_zise row showing its
     * title and prefilled count, and the row's EditText is stored in its map so saveKs can later
     * read the typed value.
     */
    private void addView(ArrayList<HashMap<String, Object>> departmentList2) {
        ll_addview_ks.removeAllViews();
        for (int i = 0; i < departmentList2.size(); i++) {
            HashMap<String, Object> departmentMap = departmentList2.get(i);
            View view1 = View.inflate(mContext, R.layout.item_ks_zise, null);
            EditText ed_value = (EditText) view1.findViewById(R.id.ed_value);
            TextView tv_title = (TextView) view1.findViewById(R.id.tv_title);
            tv_title.setText("" + departmentMap.get("title"));
            ed_value.setText("" + departmentMap.get("count"));
            departmentMap.put("EditText", ed_value);
            ll_addview_ks.addView(view1);
        }

    }

    private void initView() {
        // 科室人数
        ll_addview_ks = (LinearLayout) findViewById(R.id.ll_addview_ks);
    }
}
