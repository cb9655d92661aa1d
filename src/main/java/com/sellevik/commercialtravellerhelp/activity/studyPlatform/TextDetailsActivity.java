/*
 * Shows the result of a submitted exam: it requests the record for study_record_id and scene,
 * fills in title, submit time, pass mark, score, category and error count, and colours the result
 * by qualification. It then lists every question with its options, marking the correct ones and
 * colouring the user's picks. Leaving through the close button or back always returns RESULT_OK,
 * which StudyTextActivity uses to finish itself as well.
 */
package com.sellevik.commercialtravellerhelp.activity.studyPlatform;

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
import com.sellevik.commercialtravellerhelp.utils.JsonUtil;
import com.sellevik.commercialtravellerhelp.utils.P2PSURL;
import com.sellevik.commercialtravellerhelp.view.ToastHelper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

/**
 * * @ClassName: TextDetailsActivity
 * * @Description: 结果考试 页面
 */

public class TextDetailsActivity extends BaseActivity {

    private TextView tv_title, tv_time, tv_score, tv_type, tv_error_text,tv_f,tv_hg_code;
    private String study_record_id;
    private ImageView img_status;
    private LinearLayout ll_error,ll_text,ll_all,ll_color;
    private ArrayList<HashMap<String, Object>> questionLists = new ArrayList<>();
    private String scene;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_text_details);
        // study_record_id comes from StudyTextActivity's submit response; scene is forwarded in
        // the detail request.
        study_record_id = getIntent().getStringExtra("study_record_id");
        scene = getIntent().getStringExtra("scene");
        setTitle("考试详情");
        hideRight();
        initView();
        showDialog(true,"");
        initData();
    }

    /**
     * 请求网络接口，获取考试详情
     */
    private void initData() {
        HashMap<String,String> map = new HashMap<>();
        map.put("study_record_id",study_record_id);
        map.put("scene",scene);
        FastHttp.ajax(P2PSURL.PHONE_STUDY_PAPER_DETAIL,map, new AjaxCallBack() {
            @Override
            public void callBack(ResponseEntity r) {
                endDialog(true);
                if (r.getStatus() != 0) {
                    NetErrorEndDialog(true);
                    return;
                }
                HashMap<String, Object> model = JsonUtil.parseJsonFinal(r.getContentAsString(), mContext,"");
                if ("0".equals(model.get("status")+"")) {
                    HashMap<String, Object> data = (HashMap<String, Object>) model.get("data");
                    HashMap<String,Object> detail = (HashMap<String, Object>) data.get("detail");
                    tv_title.setText(detail.get("title")+"");
                    // end_time arrives as seconds since the epoch, so it is multiplied by 1000 for
                    // Date. Formatting uses the device's default time zone.
                    SimpleDateFormat ft = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                    Date endTime = new Date(Long.parseLong(detail.get("end_time")+"")*1000);
                    tv_time.setText("交卷时间 : "+ft.format(endTime));
                    tv_hg_code.setText("合格分 : "+detail.get("pass_score")+"分");
                    tv_score.setText(detail.get("score")+"");
                    //（分类。1：知识类，2：技能类，3：策略类）
                    String type = "";
                    // Any category other than 1, 2 or 3 leaves the label empty, so only the
                    // padding spaces show.
                    if("1".equals(detail.get("category")+"")){
                        type = "知识类";
                    }else if("2".equals(detail.get("category")+"")){
                        type = "技能类";
                    }else if("3".equals(detail.get("category")+"")){
                        type = "策略类";
                    }
                    tv_type.setText(type+"  ");
                    tv_error_text.setText("错题数 : "+detail.get("errorCount")+"/"+detail.get("totalCount"));
                    //1：及格，其他：不及格
                    if("1".equals(detail.get("is_qualified")+"")) {
                        img_status.setImageResource(R.drawable.icon_qualified);
                        tv_score.setTextColor(getResources().getColor(R.color.green1));
                        tv_f.setTextColor(getResources().getColor(R.color.green1));
                    }else{
                        img_status.setImageResource(R.drawable.icon_unqualified);
                        tv_score.setTextColor(getResources().getColor(R.color.activity_plan));
                        tv_f.setTextColor(getResources().getColor(R.color.activity_plan));
                    }
                    // With no wrong answers the error summary is hidden and ll_all shown.
                    // Otherwise the layout's own visibility is kept.
                    if("0".equals(detail.get("errorCount")+"")){
                        ll_error.setVisibility(View.GONE);
                        ll_all.setVisibility(View.VISIBLE);
                    }

                    // Stored before addView, which reads questionLists.
                    ArrayList<HashMap<String,Object>> list = (ArrayList<HashMap<String, Object>>) detail.get("questionList");
                    questionLists.clear();
                    questionLists.addAll(list);
                    addView();
                } else if ("1".equals(model.get("status")+"")) {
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

    @Override
    public void onClick(View v) {
        // Returning RESULT_OK lets StudyTextActivity close too, so the user does not land back on
        // a finished paper.
        if(v.getId()==R.id.button1){
            setResult(RESULT_OK);
            finish();
            overridePendingTransition(0, R.anim.base_slide_right_out);
        }
    }

    /**
     * 返回
     */
    @Override
    public void onBackPressed() {
        // Back behaves like the close button: same result code and slide-out animation.
        setResult(RESULT_OK);
        finish();
        overridePendingTransition(0, R.anim.base_slide_right_out);
    }

    /**
     * 加载试题
     */
    private void addView() {
        //题目
        ll_text.removeAllViews();
        // Builds one row per question numbered from 1. The instanceof check skips null entries,
        // since it is false for null.
        for (int i = 0; i < questionLists.size(); i++) {
            if (questionLists.get(i) instanceof HashMap) {
                HashMap<String, Object> model = questionLists.get(i);
                View v = View.inflate(mContext, R.layout.item_text_error, null);
                TextView tv_index = v.findViewById(R.id.tv_index);
                TextView tv_title = v.findViewById(R.id.tv_title);
                final ImageView img_status = v.findViewById(R.id.img_status);
                // Type "2" is multiple choice, the same rule StudyTextActivity uses for its
                // marker.
                if("2".equals(model.get("type")+"")){
                    img_status.setVisibility(View.VISIBLE);
                }else{
                    img_status.setVisibility(View.GONE);
                }

                tv_index.setText((i+1)+"");
                tv_title.setText(model.get("title")+"");
                //选项
                ArrayList<HashMap<String, Object>> optionList = (ArrayList<HashMap<String, Object>>) model.get("optionList");
                LinearLayout ll_addview_text = v.findViewById(R.id.ll_addview_text);
                for (int j = 0; j < optionList.size(); j++) {
                    HashMap<String, Object> hashMap = optionList.get(j);
                    View inflate = View.inflate(mContext, R.layout.item_text_error_title, null);
                    TextView tv_title1 = inflate.findViewById(R.id.tv_title1);
                    ImageView img_status1 = inflate.findViewById(R.id.img_status1);
                    tv_title1.setText(hashMap.get("title")+"");
                    // The marker shows every correct option, whatever the user picked.
                    if("1".equals(hashMap.get("is_correct")+"")){
                        img_status1.setVisibility(View.VISIBLE);
                    }else{
                        img_status1.setVisibility(View.GONE);
                    }
                    // user_sel "1" colours the user's pick in redd, so a red option without the
                    // marker is a wrong choice.
                    if("1".equals(hashMap.get("user_sel")+"")){
                        tv_title1.setTextColor(getResources().getColor(R.color.redd));
                    }else{
                        tv_title1.setTextColor(getResources().getColor(R.color.black));
                    }
                    ll_addview_text.addView(inflate);
                }
                ll_text.addView(v);
            }
        }
    }

    private void initView() {
        tv_title = findViewById(R.id.tv_title);
        tv_time = findViewById(R.id.tv_time);
        tv_score = findViewById(R.id.tv_score);
        tv_type = findViewById(R.id.tv_type);
        tv_error_text = findViewById(R.id.tv_error_text);
        img_status = findViewById(R.id.img_status);
        ll_error = findViewById(R.id.ll_error);
        ll_text = findViewById(R.id.ll_text);
        ll_all = findViewById(R.id.ll_all);
        ll_color = findViewById(R.id.ll_color);
        tv_f = findViewById(R.id.tv_f);
        tv_hg_code = findViewById(R.id.tv_hg_code);

        // Only button1 is routed to onClick, and that handler ignores every other id.
        findViewById(R.id.button1).setOnClickListener(this);
    }
}
