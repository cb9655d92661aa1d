/*
 * Runs a timed exam: loads the paper for study_check_id, shows one question at a time and records
 * answers directly in the option maps. When the user submits, or the countdown reaches zero,
 * submitData grades every question, asks about unanswered ones unless submission is forced, and
 * collects the wrong answers into earroMap. subData then posts the score, the wrong answers and
 * start/end times, and on success opens TextDetailsActivity. A RESULT_OK from that screen closes
 * this one too. The isSubmit and isOutTime flags steer which path submitData and subData take.
 */
package com.sellevik.commercialtravellerhelp.activity.studyPlatform;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.common.internet.AjaxCallBack;
import com.common.internet.FastHttp;
import com.common.internet.ResponseEntity;
import com.sellevik.commercialtravellerhelp.BaseActivity;
import com.sellevik.commercialtravellerhelp.R;
import com.sellevik.commercialtravellerhelp.utils.JsonUtil;
import com.sellevik.commercialtravellerhelp.utils.P2PSURL;
import com.sellevik.commercialtravellerhelp.utils.Utility;
import com.sellevik.commercialtravellerhelp.view.ToastHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * * @ClassName: StudyTextActivity
 * * @Description: 实施答题
 */
public class StudyTextActivity extends BaseActivity {

    private TextView tv_title,tv_total_score, tv_total_question_num, tv_text, tv_time,tv_pro,tv_next,tv_text_title,tv_index;
    private LinearLayout ll_add_question;
    private String study_check_id;
    private HashMap<String, Object> detail;
    private ArrayList<HashMap<String, Object>> questionLists = new ArrayList<>();
    /**
     * second starts at 2, gains one per timer tick and is added to the server's start time to form
     * end_time. position indexes questionLists for the question on screen. question_score is the
     * points per question read from detail.
     */
    private int second = 2,position = 0,question_score;
    /**
     * isSubmit skips the unanswered-questions prompt in submitData. isOutTime makes end_time start
     * plus the full duration and stops the result screen from opening. Only the timeout path sets
     * isOutTime; isSubmit is also set by confirming the prompt.
     */
    private boolean isOutTime = false,isSubmit=false;
    private CountDownTimer countDownTimer;
    /**
     * Keyed by study_question_id. After grading it holds only wrongly answered questions, first
     * with the offending option id and later with the comma-joined ids of every selected option.
     */
    private HashMap<String,String> earroMap = new HashMap<>();
    /**
     * Points earned, recomputed from zero on every submitData call.
     */
    private int count = 0;
    private Dialog dialog;
    private ImageView img_status;
    private String scene;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_study_text);
        setTitle("课件考试");
        hideRight();
        // Both extras are read before initData, which sends study_check_id. scene later picks the
        // timeout message and is passed to the result screen.
        study_check_id = getIntent().getStringExtra("study_check_id");
        scene = getIntent().getStringExtra("scene");
        initView();
        showDialog(true,"");
        initData();
    }

    /**
     * 请求网络接口，获取试题
     */
    private void initData() {
        HashMap<String,String> map = new HashMap<>();
        map.put("study_check_id",study_check_id);
        FastHttp.ajax(P2PSURL.PHONE_STUDY_EXAM,map, new AjaxCallBack() {
            @Override
            public void callBack(ResponseEntity r) {
                endDialog(true);
                // A nonzero transport status means the request itself failed, so the error dialog
                // replaces the content and nothing is parsed.
                if (r.getStatus() != 0) {
                    NetErrorEndDialog(true);
                    return;
                }
                HashMap<String, Object> model = JsonUtil.parseJsonFinal(r.getContentAsString(), mContext,"");
                if ("0".equals(model.get("status")+"")) {
                    showHaveData();
                    HashMap<String, Object> data = (HashMap<String, Object>) model.get("data");
                    detail = (HashMap<String, Object>) data.get("detail");
                    tv_title.setText(detail.get("title")+"");
                    tv_total_score.setText("总分"+detail.get("total_score")+"分,"+detail.get("pass_score")+"分合格");
                    tv_total_question_num.setText("总计"+detail.get("total_question_num")+"题,每题"+detail.get("question_score")+"分");
                    // Kept as an int because submitData adds it once per fully correct question; a
                    // non-numeric value here throws.
                    question_score = Integer.parseInt(detail.get("question_score")+"");
                    // duration is in seconds, so 600 gives a 600000 ms countdown ticking each
                    // second. The paper is built and the clock started in the same callback.
                    countDownTimer = new CountDownTimer(Long.parseLong(detail.get("duration") + "") * 1000, 1000) {
                        @Override
                        public void onTick(long millisUntilFinished) {
                            second++;
                            // Whole seconds left, formatted by Utility.getHMS for display.
                            int hUntilFinished = (int) millisUntilFinished / 1000;
                            tv_time.setText(Utility.getHMS(hUntilFinished));
                        }

                        @Override
                        public void onFinish() {
                            if(countDownTimer!=null)
                                countDownTimer.cancel();
                            // Reaching zero forces submission through showCustoDialog.
                            showCustoDialog();
                        }
                    };
                    countDownTimer.start();
                    // These option maps are the only store of the user's answers, since is_select
                    // is written straight into them.
                    ArrayList<HashMap<String, Object>> list = (ArrayList<HashMap<String, Object>>) detail.get("questionList");
                    questionLists.clear();
                    questionLists.addAll(list);
                    addQuestion();
                } else if ("1".equals(model.get("status")+"")) {
                    showNodata();
                    ToastHelper.show(mActivity,model.get("msg")+"");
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
     * 加载当前试题
     */
    private void addQuestion() {
        // Rebuilds every option row from scratch on each call, so after any click the images
        // reflect the is_select values in the maps. Does nothing when the list is empty.
        if(questionLists.size()>0){
            ll_add_question.removeAllViews();
            final HashMap<String,Object> question = questionLists.get(position);
            tv_text_title.setText(question.get("title")+"");
            tv_index.setText(""+(position+1));
            tv_text.setText((position+1)+"/"+detail.get("total_question_num")+"题");
            // Type "2" is multiple choice and shows its marker image.
            if("2".equals(question.get("type")+"")){
                img_status.setVisibility(View.VISIBLE);
            }else{
                img_status.setVisibility(View.GONE);
            }
            final ArrayList<HashMap<String,Object>> optionList = (ArrayList<HashMap<String, Object>>) question.get("optionList");
            for (int i = 0; i < optionList.size(); i++) {
                final HashMap<String,Object> option = optionList.get(i);
                View v = View.inflate(mContext, R.layout.item_study_title, null);
                ImageView img_yes_or_no = v.findViewById(R.id.img_yes_or_no);
                TextView tv_question = v.findViewById(R.id.tv_question);
                tv_question.setText(option.get("title")+"");
                v.findViewById(R.id.ll_select).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //type 2 为多选
                        if("2".equals(question.get("type")+"")){
                            // Multiple choice toggles only this option's is_select between "1" and
                            // "0".
                            if("1".equals(option.get("is_select")+"")){
                                option.put("is_select","0");
                            }else{
                                option.put("is_select","1");
                            }
                        }
                        //其他为单选
                        else{
                            // Single choice clears every option first so at most one stays "1".
                            // Clicking the chosen option again keeps it selected.
                            for (int i = 0; i < optionList.size(); i++) {
                                HashMap<String,Object> eachOption = optionList.get(i);
                                eachOption.put("is_select","0");
                            }
                            option.put("is_select","1");
                        }
                        // Re-render so the images match the new selection state.
                        addQuestion();
                    }
                });
                //type 2 为多选
                if("2".equals(question.get("type")+"")){
                    if ("1".equals(option.get("is_select")+"")) {
                        img_yes_or_no.setImageResource(R.drawable.btn_select_box_pressed);
                    } else {
                        img_yes_or_no.setImageResource(R.drawable.btn_select_box_default);
                    }
                }
                //其他为单选
                else{
                    if ("1".equals(option.get("is_select")+"")) {
                        img_yes_or_no.setImageResource(R.drawable.btn_choice);
                    } else {
                        img_yes_or_no.setImageResource(R.drawable.btn_no_choice);
                    }
                }

                // On the last question the next button becomes the submit button, matching the
                // branch in onClick. This runs once per option but depends only on position.
                if((position+1)==questionLists.size()){
                    tv_next.setText("提交");
                }else{
                    tv_next.setText("下一题");
                }

                ll_add_question.addView(v);
            }
        }
    }

    /**
     * 时间超时，强制交卷
     */
    private void showCustoDialog() {
        // The dialog can only be closed by its button, which returns RESULT_OK and ends the exam.
        dialog = new Dialog(mContext, R.style.dialog);
        View inflate = LayoutInflater.from(mContext).inflate(R.layout.dialog_task_sui, null);
        TextView tv_name = inflate.findViewById(R.id.tv_name);
        Button btn_cancal = inflate.findViewById(R.id.btn_cancal);
        btn_cancal.setVisibility(View.GONE);
        if("1".equals(scene)){
            tv_name.setText("考试时间已超时,请重新考试");
        }else{
            tv_name.setText("考试时间已超时，系统已自动帮您提交");
        }
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setContentView(inflate);
        Button btn_submit = inflate.findViewById(R.id.btn_submit);
        btn_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                setResult(RESULT_OK);
                finish();
            }
        });
        // Both flags must be set before submitData. isSubmit skips the unanswered prompt so the
        // paper goes out as it is. isOutTime makes subData report the full duration and skip the
        // result screen.
        isSubmit = true;
        isOutTime = true;
        submitData();
        // The timer can finish while the activity is closing, so the dialog is shown only if it is
        // not finishing.
        if(!isFinishing()){
            dialog.show();
        }
    }

    @Override
    protected void onDestroy() {
        // Stops further ticks and onFinish from touching views or submitting after the activity is
        // gone.
        if(countDownTimer!=null){
            countDownTimer.cancel();
        }
        super.onDestroy();
    }

    private void initView() {
        tv_title = findViewById(R.id.tv_title);
        tv_total_score = findViewById(R.id.tv_total_score);
        tv_total_question_num = findViewById(R.id.tv_total_question_num);
        tv_text = findViewById(R.id.tv_text);
        tv_time = findViewById(R.id.tv_time);
        tv_text_title = findViewById(R.id.tv_text_title);
        tv_index = findViewById(R.id.tv_index);
        img_status = findViewById(R.id.img_status);
        ll_add_question = findViewById(R.id.ll_add_question);
        tv_pro = findViewById(R.id.tv_pro);
        tv_next = findViewById(R.id.tv_next);
        tv_pro.setOnClickListener(this);
        tv_next.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()){
            case R.id.tv_pro:
                // At the first question there is nothing before it, so the tap is ignored.
                if(position!=0){
                    position--;
                    addQuestion();
                }
                break;
            case R.id.tv_next:
                // On the last question this submits. The 3000 ms double-click guard keeps a quick
                // second tap from sending two submissions.
                if((position+1)==questionLists.size()){
                    if (Utility.isFastDoubleClick(3000))//防止快速双击
                        return;
                    submitData();
                }else{
                    position++;
                    addQuestion();
                }
                break;
        }

    }

    /**
     * 提交答案，判断是否做完,将做完的题加到一个map里面，方便后期提交
     */
    private void submitData() {
        // Grading restarts from zero on each call because the confirm path calls this method
        // again.
        count =0;
        earroMap.clear();
        int num = 0;
        for (int i = 0; i < questionLists.size(); i++) {
            HashMap<String,Object> question = questionLists.get(i);
            ArrayList<HashMap<String,Object>> optionList = (ArrayList<HashMap<String, Object>>) question.get("optionList");
            // Options are scanned in order. A selected wrong option, or an unselected correct one,
            // marks the question wrong, records that option and stops the scan; a selected correct
            // option sets flag. E.g. A correct, B wrong, only A picked: A sets flag true, B leaves
            // it, and question_score is added.
            boolean flag = false;
            for (int j = 0; j < optionList.size(); j++) {
                HashMap<String,Object> option = optionList.get(j);
                if("0".equals(option.get("is_correct")+"")){
                    if ("1".equals(option.get("is_select")+"")) {
                        flag = false;
                        earroMap.put(question.get("study_question_id")+"",option.get("study_option_id")+"");
                        break;
                    }
                }else{
                    if ("1".equals(option.get("is_select")+"")) {
                        flag = true;
                    }else{
                        flag = false;
                        earroMap.put(question.get("study_question_id")+"",option.get("study_option_id")+"");
                        break;
                    }
                }
            }
            // i1 lets only the first selected option count, so num is the number of questions with
            // at least one answer, right or wrong.
            int i1 = -1;
            for (int j = 0; j < optionList.size(); j++) {
                if ("1".equals(optionList.get(j).get("is_select")+"")&&i1==-1) {
                    i1++;
                    num++;
                }
            }
            if(flag) {
                count += question_score;
            }
        }

        // Unless forced, a partly answered paper asks for confirmation; 10 questions with 8
        // answered reports 2 missing. The button at position 1 sets isSubmit and reruns the whole
        // method. Any other choice leaves the exam open.
        if(num<questionLists.size()&&!isSubmit){
            showCustomDialog("您有"+(questionLists.size()-num)+"道题没答,确认是否提交?", new ButtonClick() {
                @Override
                public void onButtonClick(View view, int position) {
                    if(position==1){
                        isSubmit = true;
                        submitData();
                    }
                }
            });
            return;
        }
        // For each wrong question the single recorded option id is replaced with all the user's
        // selected ids, comma joined. Picks 11 and 13 give "11,13"; no pick gives an empty string.
        for (int i = 0; i < questionLists.size(); i++) {
            HashMap<String,Object> question = questionLists.get(i);
            if(earroMap.containsKey(question.get("study_question_id")+"")){
                ArrayList<HashMap<String,Object>> optionList = (ArrayList<HashMap<String, Object>>) question.get("optionList");
                String s = "";
                for (int j = 0; j < optionList.size(); j++) {
                    HashMap<String,Object> option = optionList.get(j);
                    if("1".equals(option.get("is_select")+"")){
                        s += option.get("study_option_id")+",";
                    }
                }
                // Drops the trailing comma left by the loop.
                if(s.endsWith(",")){
                    s = s.substring(0,s.length()-1);
                }
                earroMap.put(question.get("study_question_id")+"",s);
            }
        }
        showDialog(false,"",true);
        subData();
    }

    /**
     * 请求网络接口，提交试题
     * 提交答案
     */
    private void subData() {
        // Sends the score, the wrong answers and start/end times in seconds derived from detail.
        HashMap<String, String> map = new HashMap<>();
        map.put("study_check_id",study_check_id);
        map.put("score",count+"");

        // Each earroMap entry becomes {question_id, option_id}. The array follows the HashMap's
        // key order, not the question order.
        JSONArray jsonArray = new JSONArray();
        Set<String> keySet = earroMap.keySet();
        for (String key : keySet) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("question_id",key);
                jsonObject.put("option_id",earroMap.get(key));
                jsonArray.put(jsonObject);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        map.put("wrong_question",jsonArray.toString()+"");
        // end_time is start time plus the seconds counted by the ticks, plus the initial 2 in
        // second. On timeout it is replaced by start + duration + 1, so time 5000 and duration 600
        // give 5601.
        map.put("end_time","" + ((Integer.parseInt(detail.get("time") + "") + second)));
        if(isOutTime){
            map.put("end_time","" + ((Integer.parseInt(detail.get("time") + "") + Integer.parseInt(detail.get("duration") + ""))+1));
        }
        map.put("start_time",detail.get("time") + "");
        // Stopping the clock here keeps onFinish from firing during or after a submission.
        if(countDownTimer!=null){
            countDownTimer.cancel();
        }
        FastHttp.ajax(P2PSURL.PHONE_STUDY_SUBMIT_EXAM,map, new AjaxCallBack() {
            @Override
            public void callBack(ResponseEntity r) {
                // Closes both the loading dialog and the one opened by showDialog(false,...) in
                // submitData.
                endDialog(true);
                endDialog(false);
                if (r.getStatus() != 0) {
                    NetErrorEndDialog(true);
                    return;
                }
                HashMap<String, Object> model = JsonUtil.parseJsonFinal(r.getContentAsString(), mContext,"");
                if ("0".equals(model.get("status")+"")) {
                    // After a timeout the timeout dialog's button ends the exam, so the result
                    // screen opens only after a normal submission.
                    if (!isOutTime) {
                        HashMap<String, Object> data = (HashMap<String, Object>) model.get("data");
                        HashMap<String, Object> detail = (HashMap<String, Object>) data.get("detail");
                        Intent intent = new Intent(mContext,TextDetailsActivity.class);
                        intent.putExtra("scene",scene);
                        intent.putExtra("study_record_id",detail.get("study_record_id") + "");
                        // Request code 815 is matched in onActivityResult.
                        startActivityForResult(intent, 815);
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

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK return closes the exam. TextDetailsActivity always sends it from its
        // close button and back press, and this passes RESULT_OK on to the caller.
        if(resultCode!=RESULT_OK){
            return;
        }
        if (requestCode == 815) {
            setResult(RESULT_OK);
            finish();
        }
    }

}
