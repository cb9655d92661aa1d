/*
 * Shows and edits one score record for a client, based on the ids passed in the launching Intent.
 * onCreate reads the extras first, because initView fills the name, date and class-dependent
 * labels from them, and only then does initData load the record. Each sub-screen is started with
 * its own request code. On return, onActivityResult either saves the typed text through
 * saveContent or reloads with the score_record_id sent back. Both saveContent and each reload
 * rewrite the shared score_record_id field. Leaving the screen reports RESULT_OK only once that id
 * is set.
 */
package com.sellevik.commercialtravellerhelp.activity.investment.task;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.common.internet.AjaxCallBack;
import com.common.internet.FastHttp;
import com.common.internet.ResponseEntity;
import com.sellevik.commercialtravellerhelp.BaseActivity;
import com.sellevik.commercialtravellerhelp.R;
import com.sellevik.commercialtravellerhelp.activity.visit.InputGtsyActivity;
import com.sellevik.commercialtravellerhelp.utils.JsonUtil;
import com.sellevik.commercialtravellerhelp.utils.P2PSURL;
import com.sellevik.commercialtravellerhelp.utils.Tools;
import com.sellevik.commercialtravellerhelp.view.ToastHelper;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 协访报告填写
 */
public class XfStatementActivity extends BaseActivity {
    /**
     * tv_ks shows either a count with the 人 suffix or, when mClass is "1", the visit text;
     * tv_ks_name is its label.
     */
    private TextView tv_ks, tv_ks_name;
    private LinearLayout ll_add_code;
    /**
     * All of these except score_record_id are set once from the Intent and passed unchanged to
     * every sub-screen and request; score_record_id is replaced by each server reply.
     */
    private String execute_role_id/* 执行人员列表id */, synergy_role_id/* 协作人员 列表id */, relevance /* 科室id */, plan_date, execute_realname, plan_time/* 制定时间 */,
            client_id/* 客户id */, client_name, task_id /* 任务id */, score_record_id/* 评分id */;
    /**
     * The string "1" switches the ll_ks row from a count to a free-text visit entry. Any other
     * value, or none, keeps the count mode.
     */
    private String mClass;
    /**
     * Set from the visit text on load or from the text returned with request code 13; saveContent
     * sends it.
     */
    private String content;//拜访客户内容

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_xf_statement);
        setTitle("协访报告填写");
        hideRight();
        client_name = getIntent().getStringExtra("name");//客户姓名
        score_record_id = getIntent().getStringExtra("score_record_id");//评份ID
        execute_role_id = getIntent().getStringExtra("execute_role_id");//执行人员列表id
        synergy_role_id = getIntent().getStringExtra("synergy_role_id");//协作人员 列表id
        client_id = getIntent().getStringExtra("client_id");//客户ID
        plan_time = getIntent().getStringExtra("plan_time");//制定时间
        relevance = getIntent().getStringExtra("relevance");//科室ID
        task_id = getIntent().getStringExtra("task_id");//任务ID
        findViewById(R.id.button1).setOnClickListener(this);
        plan_date = getIntent().getStringExtra("plan_date");
        execute_realname = getIntent().getStringExtra("execute_realname");
        //判断过来的分类
        mClass = getIntent().getStringExtra("class");
        // initView must run before initData, because the callback writes to tv_ks, img_status_adv
        // and img_status_plan, which initView assigns.
        initView();
        // Opens the loading dialog; the endDialog calls in the initData callback close it.
        showDialog(true, "");
        initData();
    }

    /**
     * Loads the record for score_record_id and client_id and fills the screen. It is called again
     * after every save and every returning sub-screen, so each step must overwrite what the last
     * load set.
     */
    private void initData() {
        HashMap<String, String> map = new HashMap<>();
        map.put("score_record_id", score_record_id);
        map.put("client_id", client_id);
        FastHttp.ajax(P2PSURL.PHONE_SCORE_EDIT_DETAIL, map, new AjaxCallBack() {
            @Override
            public void callBack(ResponseEntity entity) {
                endDialog(false);
                endDialog(true);
                // Status 0 on the entity means the request itself got through; the JSON "status"
                // checked below is the server's own result.
                if (entity.getStatus() == 0) {
                    HashMap<String, Object> hashMap = JsonUtil.parseJsonFinal(entity.getContentAsString(), mContext);

                    // Adding "" turns the value into text, so a numeric 0 and the string "0" both
                    // match.
                    if ("0".equals(hashMap.get("status") + "")) {
                        HashMap<String, Object> data = (HashMap<String, Object>) hashMap.get("data");
                        HashMap<String, Object> scoreRecordRow = (HashMap<String, Object>) data.get("scoreRecordRow");
                        // A missing key becomes the text "null" here, and that text is what
                        // reaches Tools.isNull.
                        String scoreDepartmentCount = scoreRecordRow.get("scoreDepartmentCount") + "";//科室拜访
                        score_record_id = scoreRecordRow.get("score_record_id") + "";//评分id
                        if (Tools.isNull(scoreDepartmentCount) || "0".equals(scoreDepartmentCount)) {
                            tv_ks.setText(0 + "人");
                        } else {
                            tv_ks.setText(scoreDepartmentCount + "人");
                        }
                        HashMap<String, Object> visit = (HashMap<String, Object>) scoreRecordRow.get("visit");
                        // In class "1" mode this replaces the count set just above, so the row
                        // shows the visit text instead; with no visit it is cleared.
                        if ("1".equals(mClass)) {
                            if (visit != null && visit instanceof HashMap) {
                                tv_ks.setText(visit.get("content") + "");
                                content = visit.get("content") + "";
                            } else {
                                tv_ks.setText("");
                            }
                        }
                        // The question rows container is shown only for a non-empty list. For a
                        // null or empty list it is hidden and the old rows are left in place.
                        ArrayList<HashMap<String, Object>> scoreQuestionList = (ArrayList<HashMap<String, Object>>) scoreRecordRow.get("scoreQuestionList");
                        //有显示没有隐藏
                        if (scoreQuestionList != null && scoreQuestionList.size() > 0) {
                            findViewById(R.id.ll_code).setVisibility(View.VISIBLE);
                            addView(scoreQuestionList);
                        } else {
                            findViewById(R.id.ll_code).setVisibility(View.GONE);
                        }
                        // Each flag compared as text picks icon_fill_in for "1" and jt_right for
                        // anything else, including a missing key.
                        if ("1".equals(scoreRecordRow.get("is_advantage") + "")) {
                            img_status_adv.setImageResource(R.drawable.icon_fill_in);
                        } else {
                            img_status_adv.setImageResource(R.drawable.jt_right);
                        }
                        if ("1".equals(scoreRecordRow.get("is_action_plan") + "")) {
                            img_status_plan.setImageResource(R.drawable.icon_fill_in);
                        } else {
                            img_status_plan.setImageResource(R.drawable.jt_right);
                        }

                    } else {
                        ToastHelper.show(XfStatementActivity.this.mActivity, hashMap.get("msg") + "");
                    }
                } else {
                    NetErrorEndDialog(true);
                }
            }

            @Override
            public boolean stop(int what) {
                // Forwards the message code to baseHandler and returns false to FastHttp.
                baseHandler.sendEmptyMessage(what);
                return false;
            }
        });
    }

    /**
     * Assigned in initView and read in the initData callback.
     */
    private ImageView img_status_plan, img_status_adv;

    /*
    * 动态增加View
    * */
    private void addView(ArrayList<HashMap<String, Object>> scoreQuestionList) {
        // Clearing first keeps each reload from stacking a second copy of the rows.
        ll_add_code.removeAllViews();
        for (int i = 0; i < scoreQuestionList.size(); i++) {
            // Final so that each row's click listener keeps its own question map.
            final HashMap<String, Object> hashMap = scoreQuestionList.get(i);
            View view = View.inflate(mContext, R.layout.item_question_xf, null);
            ImageView img_status = (ImageView) view.findViewById(R.id.img_status);
            TextView tv_question = (TextView) view.findViewById(R.id.tv_question);
            //状态为1的问题答案已填写
            if ("1".equals(hashMap.get("is_edit") + "")) {
                img_status.setImageResource(R.drawable.ks_checked);
            } else {
                img_status.setImageResource(R.drawable.ks_uncheck);
            }
            tv_question.setText(hashMap.get("title") + "");
            // This lookup runs on the inflated item, so it finds the row's own ll_youdian rather
            // than the activity's one wired in initView.
            view.findViewById(R.id.ll_youdian).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mActivity, QuestionTitleActivity.class);
                    // score_record_id is read when the row is tapped, not when it is built, so it
                    // carries the id from the latest load.
                    intent.putExtra("score_record_id", score_record_id);//评分ID
                    intent.putExtra("score_question_id", hashMap.get("score_question_id") + "");//评分问题ID
                    intent.putExtra("execute_role_id", execute_role_id);//执行人员列表id
                    intent.putExtra("synergy_role_id", synergy_role_id);//协作人员 列表id
                    intent.putExtra("relevance", relevance);//关联id
                    intent.putExtra("plan_time", plan_time);//制定时间
                    intent.putExtra("client_id", client_id);//客户ID
                    intent.putExtra("task_id", task_id);//任务ID
                    // Request code 120 is shared with the ll_youdian row, so either return
                    // triggers the same reload.
                    startActivityForResult(intent, 120);
                }
            });
            ll_add_code.addView(view);
        }
    }


    private void initView() {
        findViewById(R.id.ll_youdian).setOnClickListener(this);
        findViewById(R.id.ll_plan).setOnClickListener(this);
        findViewById(R.id.ll_ks).setOnClickListener(this);
        ll_add_code = (LinearLayout) findViewById(R.id.ll_add_code);
        TextView tv_name = (TextView) findViewById(R.id.tv_name);//执行人名字
        TextView tv_data = (TextView) findViewById(R.id.tv_date);//执行日期
        img_status_adv = (ImageView) findViewById(R.id.img_status_adv);
        img_status_plan = (ImageView) findViewById(R.id.img_status_plan);
        tv_name.setText(execute_realname);
        tv_data.setText(plan_date);
        tv_ks = (TextView) findViewById(R.id.tv_ks);
        tv_ks_name = (TextView) findViewById(R.id.tv_ks_name);
        // In class "1" mode the row becomes a required text field with its own label.
        if ("1".equals(mClass)) {
            tv_ks.setHint("*必填");
            tv_ks_name.setText("拜访客户");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A cancelled result or one without data changes nothing, and no reload happens.
        if (resultCode != RESULT_OK) {
            return;
        }
        if (data == null) {
            return;
        }
        // Code 13 comes from InputGtsyActivity. The returned text replaces content before the
        // empty check, so an empty entry shows a toast and is not saved.
        if (requestCode == 13) {
            content = data.getStringExtra("content");
            if (Tools.isNull(content)) {
                ToastHelper.show(mContext, "不能为空");
                return;
            }
            saveContent();
        }

        //刷新界面
        if (requestCode == 120 || requestCode == 121 || requestCode == 122) {
            score_record_id = data.getStringExtra("score_record_id");
            initData();
        }
    }

    /*
     * 保存科室拜访客户
     * */
    private void saveContent() {
        HashMap<String, String> map = new HashMap<>();
        map.put("score_record_id", score_record_id);//评分ID
        map.put("client_id", client_id);//客户ID
        map.put("task_id", task_id);//任务ID
        // The same two role ids are sent under the names charge_role_id and submit_role_id here.
        map.put("charge_role_id", execute_role_id);//执行人员列表id
        map.put("submit_role_id", synergy_role_id);//协作人员 列表id
        map.put("relevance", relevance);//关联id
        map.put("plan_time", plan_time);//指定时间
        // The visit is sent as one JSON object string under the key "json|visit", holding
        // client_id, client_name and content.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("client_id", client_id);
            jsonObject.put("client_name", client_name);
            jsonObject.put("content", content);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        map.put("json|visit", jsonObject.toString());
        FastHttp.ajax(P2PSURL.PHONE_SCORE_VISIT_CONTENT_EDIT, map, new AjaxCallBack() {
            @Override
            public void callBack(ResponseEntity entity) {
                endDialog(false);
                endDialog(true);
                if (entity.getStatus() == 0) {
                    HashMap<String, Object> hashMap = JsonUtil.parseJsonFinal(entity.getContentAsString(), mContext);
                    if ("0".equals(hashMap.get("status") + "")) {
                        HashMap<String, Object> data = (HashMap<String, Object>) hashMap.get("data");
                        // The id from the reply replaces the local one before reloading, so later
                        // requests use the saved record.
                        score_record_id = data.get("score_record_id") + "";
                        initData();
                    } else {
                        ToastHelper.show(XfStatementActivity.this.mActivity, hashMap.get("msg") + "");
                    }
                } else {
                    NetErrorEndDialog(true);
                }
            }

            @Override
            public boolean stop(int what) {
                baseHandler.sendEmptyMessage(what);
                return false;
            }
        });
    }

    @Override
    public void onBackPressed() {
        // With no record id the caller gets no result set here. Otherwise RESULT_OK with an empty
        // Intent is returned. The button1 case below repeats the same logic.
        if (Tools.isNull(score_record_id)) {
            finish();
            overridePendingTransition(0, R.anim.base_slide_right_out);
        } else {
            setResult(RESULT_OK, new Intent());
            finish();
            overridePendingTransition(0, R.anim.base_slide_right_out);
        }

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.button1://返回
                if (Tools.isNull(score_record_id)) {
                    finish();
                    overridePendingTransition(0, R.anim.base_slide_right_out);
                } else {
                    setResult(RESULT_OK, new Intent());
                    finish();
                    overridePendingTransition(0, R.anim.base_slide_right_out);
                }

                break;
            case R.id.ll_ks:
                // In class "1" mode the current text is opened for editing, with type 69, under
                // request 13. Otherwise KsSizeActivity opens under request 122 with the shared
                // ids.
                if ("1".equals(mClass)) {//编辑科室拜访客户
                    Intent intent = new Intent(mContext, InputGtsyActivity.class);
                    intent.putExtra("content", tv_ks.getText());
                    intent.putExtra("type", 69);
                    startActivityForResult(intent, 13);
                    overridePendingTransition(R.anim.activity_open, 0);
                } else {
                    Intent intent = new Intent(this, KsSizeActivity.class);
                    intent.putExtra("score_record_id", score_record_id);//评分ID
                    intent.putExtra("execute_role_id", execute_role_id);//执行人员列表id
                    intent.putExtra("synergy_role_id", synergy_role_id);//协作人员 列表id
                    intent.putExtra("relevance", relevance);//关联id
                    intent.putExtra("plan_time", plan_time);//指定时间
                    intent.putExtra("task_id", task_id);//任务ID
                    intent.putExtra("client_id", client_id);//客户ID
                    startActivityForResult(intent, 122);
                }
                break;
            case R.id.ll_plan://点击改善计划
                Intent it_plan = new Intent(this, ChangeActivity.class);
                //这是code是改善计划 1是优点
                it_plan.putExtra("type", 3);
                it_plan.putExtra("score_record_id", score_record_id);//评分ID
                it_plan.putExtra("execute_role_id", execute_role_id);//执行人员列表id
                it_plan.putExtra("synergy_role_id", synergy_role_id);//协作人员 列表id
                it_plan.putExtra("relevance", relevance);//关联id
                it_plan.putExtra("plan_time", plan_time);//指定时间
                it_plan.putExtra("task_id", task_id);//任务ID
                it_plan.putExtra("client_id", client_id);//客户ID
                startActivityForResult(it_plan, 121);
                break;
            case R.id.ll_youdian://点击优点
                Intent intent = new Intent(this, ChangeActivity.class);
                //这是code是优点 1是优点 3是不足和改善计划
                intent.putExtra("type", 1);
                intent.putExtra("score_record_id", score_record_id);//评分ID
                intent.putExtra("execute_role_id", execute_role_id);//执行人员列表id
                intent.putExtra("synergy_role_id", synergy_role_id);//协作人员 列表id
                intent.putExtra("relevance", relevance);//关联id
                intent.putExtra("plan_time", plan_time);//指定时间
                intent.putExtra("client_id", client_id);//客户ID
                intent.putExtra("task_id", task_id);//任务ID
                startActivityForResult(intent, 120);
                break;
        }
    }
}
