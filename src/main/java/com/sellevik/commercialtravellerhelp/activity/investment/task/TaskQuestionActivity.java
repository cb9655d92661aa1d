/*
 * Loads the questionnaire for one task, doctor and template title, builds one row per question
 * with its own list of options, and saves the options the user picked. initView must run before
 * initData because the request parameters come from the launching Intent. Picks arrive through the
 * adapter callbacks and are kept per question in singleHash and doubleHash. On save, getNull
 * merges them into AllHash and checks the required questions, then SaveData sends AllHash as a
 * JSON list. A successful save returns RESULT_OK to the caller and closes the screen, and in
 * detail mode the save button is hidden.
 */
package com.sellevik.commercialtravellerhelp.activity.investment.task;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.common.internet.AjaxCallBack;
import com.common.internet.FastHttp;
import com.common.internet.ResponseEntity;
import com.sellevik.commercialtravellerhelp.BaseActivity;
import com.sellevik.commercialtravellerhelp.R;
import com.sellevik.commercialtravellerhelp.adapter.QuestionAdapter;
import com.sellevik.commercialtravellerhelp.utils.JsonUtil;
import com.sellevik.commercialtravellerhelp.utils.P2PSURL;
import com.sellevik.commercialtravellerhelp.utils.Utility;
import com.sellevik.commercialtravellerhelp.view.ScrollViewListView;
import com.sellevik.commercialtravellerhelp.view.ToastHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TaskQuestionActivity extends BaseActivity {
    private LinearLayout ll_addview;
    private String task_id;
    private String doctor_id;
    /**
     * Question maps from the last successful load. They are replaced, not appended, on each reply,
     * and getNull reads them to count required questions.
     */
    private ArrayList<HashMap<String, Object>> questionLists = new ArrayList<HashMap<String, Object>>();
    /**
     * Latest single-choice selection per question. The key is the question's
     * task_template_question_id and the value is the whole map the adapter passed in, so a new
     * pick for a question replaces the old one.
     */
    private HashMap<String, Object> singleHash = new HashMap<String, Object>();
    /**
     * Same keying as singleHash, but for the multi-choice callback.
     */
    private HashMap<String, Object> doubleHash = new HashMap<String, Object>();
    /**
     * Maps option id to option map. getNull rebuilds it from scratch on each call and SaveData
     * then reads it; its keys are sent as task_template_question_option_id.
     */
    private HashMap<String, Object> AllHash = new HashMap<String, Object>();
    private String taskTemplateTitleId;
    private Boolean isDetail;
    /**
     * Set by getNull; true means a required question has no pick, and the save is skipped.
     */
    private boolean isNull = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_task_question);
        initView();
        initData();
    }

    private void initData() {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("task_template_title_id", taskTemplateTitleId);
        params.put("task_id", task_id);
        params.put("doctor_id", doctor_id);
        FastHttp.ajax(P2PSURL.QUESTIONNAIRE_OPTION_LIST, params, new AjaxCallBack() {

            @Override
            public void callBack(ResponseEntity ret) {
                // Both dialog variants are ended on every reply, before the status is checked, so
                // a failed load does not leave a dialog on screen.
                TaskQuestionActivity.this.endDialog(false);
                TaskQuestionActivity.this.endDialog(true);
                // Both the transport status 0 and a parsed status equal to the string "0" are
                // needed; any other reply leaves the list and the rows unchanged and shows no
                // message.
                if (ret.getStatus() == 0) {
                    HashMap<String, Object> parseJsonFinal = JsonUtil.parseJsonFinal(ret.getContentAsString(), mContext);
                    if ("0".equals(parseJsonFinal.get("status"))) {
                        questionLists.clear();
                        HashMap<String, Object> sub = (HashMap<String, Object>) parseJsonFinal.get("data");
                        ArrayList<HashMap<String, Object>> questionList = (ArrayList<HashMap<String, Object>>) sub.get("questionList");
                        questionLists.addAll(questionList);
                        // addview appends rows to ll_addview and does not remove rows added
                        // earlier.
                        addview(questionLists);
                    }
                }
            }

            @Override
            public boolean stop(int errorCode) {
                // Errors are forwarded to baseHandler as a message that carries only the error
                // code.
                baseHandler.sendEmptyMessage(errorCode);
                return false;
            }
        });

    }

    private void addview(ArrayList<HashMap<String, Object>> questionLists) {
        for (int i = 0; i < questionLists.size(); i++) {
            View view = View.inflate(this, R.layout.item_taskquestion, null);
            ScrollViewListView slv = (ScrollViewListView) view.findViewById(R.id.slv);
            TextView tv_title = (TextView) view.findViewById(R.id.tv_title);
            tv_title.setText("" + questionLists.get(i).get("text"));
            // Only "1" and "0" change the required marker; any other value leaves it as the layout
            // defines it.
            if ("1".equals("" + questionLists.get(i).get("is_required"))) {
                view.findViewById(R.id.tv_must).setVisibility(View.VISIBLE);
            } else if ("0".equals("" + questionLists.get(i).get("is_required"))) {
                view.findViewById(R.id.tv_must).setVisibility(View.GONE);
            }

            ArrayList<HashMap<String, Object>> optionList = (ArrayList<HashMap<String, Object>>) questionLists.get(i).get("optionList");
            // Each question gets its own adapter, built from that question's option list and its
            // question map, and isDetail is passed through to it.
            QuestionAdapter questionAdapter = new QuestionAdapter(optionList, questionLists.get(i));
            questionAdapter.isDetail = isDetail;
            slv.setAdapter(questionAdapter);
            questionAdapter.setOnClick(new QuestionAdapter.myOnClickListener() {

                @Override
                public void getSingle(HashMap<String, Object> sh) {
                    // Each value of sh is read as an option map, and sh is stored under that
                    // option's question id. Options of one question share one key, so the last
                    // write wins. An empty sh stores nothing, which leaves any earlier entry for
                    // that question in place.
                    Iterator<Object> iterator = sh.values().iterator();
                    while (iterator.hasNext()) {
                        HashMap<String, Object> h = (HashMap<String, Object>) iterator.next();
                        singleHash.put("" + h.get("task_template_question_id"), sh);
                    }

                }

                @Override
                public void getDouble(HashMap<String, Object> sh) {
                    // Same keying as getSingle, but the result goes into doubleHash.
                    Iterator<Object> iterator = sh.values().iterator();
                    while (iterator.hasNext()) {
                        HashMap<String, Object> h = (HashMap<String, Object>) iterator.next();
                        doubleHash.put("" + h.get("task_template_question_id"), sh);
                    }
                }
            });

            ll_addview.addView(view);

        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.btn_ok) {
            // getNull runs before the double-click guard, so the completeness check and its toast
            // happen on every tap, while saving is limited to one request per three seconds.
            getNull();
            if (Utility.isFastDoubleClick(3 * 1000)) return;
            if (!isNull) {
                SaveData();
            }

        }
    }

    private void SaveData() {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("task_template_title_id", taskTemplateTitleId);
        params.put("task_id", task_id);
        params.put("doctor_id", doctor_id);
        JSONArray jsonArray = new JSONArray();
        // Each entry maps an option id to its option map. task_template_id is overwritten on each
        // pass, so the value sent comes from whichever entry the HashMap iteration visits last.
        // With no picks the parameter is not sent at all and the array is empty.
        Set<String> keySet = AllHash.keySet();
        Iterator<String> iterator = keySet.iterator();
        while (iterator.hasNext()) {
            String next = iterator.next();
            HashMap<String, Object> optionsMap = (HashMap<String, Object>) AllHash.get(next);
            params.put("task_template_id", "" + optionsMap.get("task_template_id"));
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("task_template_question_id", "" + optionsMap.get("task_template_question_id"));
                // The option id comes from the map key, not from a field of the option map.
                jsonObject.put("task_template_question_option_id", next);
                jsonArray.put(jsonObject);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        params.put("json|question_option_list", jsonArray.toString());
        FastHttp.ajax(P2PSURL.QUESTIONNAIRE_SAVE, params, new AjaxCallBack() {

            @Override
            public void callBack(ResponseEntity ret) {
                TaskQuestionActivity.this.endDialog(false);
                TaskQuestionActivity.this.endDialog(true);
                if (ret.getStatus() == 0) {
                    HashMap<String, Object> parseJsonFinal = JsonUtil.parseJsonFinal(ret.getContentAsString(), mContext);
                    // RESULT_OK is set and the screen is closed only on success; a failed save
                    // leaves the screen open with the user's picks.
                    if ("0".equals(parseJsonFinal.get("status"))) {
                        ToastHelper.show(TaskQuestionActivity.this, "成功");
                        setResult(Activity.RESULT_OK, new Intent());
                        finish();
                    }
                }
            }

            @Override
            public boolean stop(int errorCode) {
                baseHandler.sendEmptyMessage(errorCode);
                return false;
            }
        });

    }

    //检查每道必答题是否都已选择，未完整时提示并设置isNull
    private void getNull() {
        isNull = false;
        AllHash.clear();
        // Single-choice picks are merged first and multi-choice picks second. Both are keyed by
        // option id, so an id present in both ends up with the multi-choice map.
        Iterator<Object> sIterator = singleHash.values().iterator();
        while (sIterator.hasNext()) {
            HashMap<String, Object> h = (HashMap<String, Object>) sIterator.next();
            AllHash.putAll(h);
        }
        Iterator<Object> dIterator = doubleHash.values().iterator();
        while (dIterator.hasNext()) {
            HashMap<String, Object> h = (HashMap<String, Object>) dIterator.next();
            AllHash.putAll(h);
        }

        int questionListsRequiredNum = 0;
        for (int i = 0; i < questionLists.size(); i++) {
            // The flag is turned into a string before comparing, so a numeric 1 and the string "1"
            // both match.
            if (("" + questionLists.get(i).get("is_required")).equals("1")) {
                questionListsRequiredNum++;
            }
        }

        // This counts answered questions, not picked options, so two picks in one required
        // multi-choice question count as one.
        Set<String> requiredIds = new HashSet<String>();
        Iterator<Object> iterator = AllHash.values().iterator();
        while (iterator.hasNext()) {
            HashMap<String, Object> h = (HashMap<String, Object>) iterator.next();
            // A pick counts only if its own option map carries is_required "1".
            if (("" + h.get("is_required")).equals("1")) {
                requiredIds.add("" + h.get("task_template_question_id"));
            }
        }
        int requiredNum = requiredIds.size();

        // Worked case: three questions have is_required "1" and the user has picked options in two
        // of them. questionListsRequiredNum is 3 and requiredIds has size 2; since 3 > 2, the
        // toast shows and isNull becomes true.
        if (questionListsRequiredNum > requiredNum) {
            ToastHelper.show(this, "请选择完整");
            isNull = true;
        }


    }

    private void initView() {
        ll_addview = (LinearLayout) findViewById(R.id.ll_addview);
        setTitle("拜访内容");
        setRight("保存");
        findViewById(R.id.btn_ok).setOnClickListener(this);
        Intent intent = getIntent();
        task_id = intent.getStringExtra("task_id");
        doctor_id = intent.getStringExtra("doctor_id");
        isDetail = intent.getBooleanExtra("isDetail", false);
        HashMap<String, Object> h = (HashMap<String, Object>) intent.getSerializableExtra("titleInfo");
        // titleInfo must be present in the Intent. A missing id key turns into the text "null"
        // through string concatenation.
        taskTemplateTitleId = h.get("task_template_title_id") + "";
        if (isDetail) {
            hideRight();
        }

    }
}
