/*
 * Collects a score from a rating bar and a written comment, then posts them for the promotion
 * record whose id came from the intent. The comment can be typed or dictated: voice input results
 * are appended to the text field. Pressing ll_score sends the request only if both a score and a
 * comment are present. On server status "0" the screen returns RESULT_OK and finishes, which makes
 * PromotionVideoActivity reload its details. On status "1" it shows the server message and stays
 * open.
 */
package com.sellevik.commercialtravellerhelp.activity.studyPlatform;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.common.internet.AjaxCallBack;
import com.common.internet.FastHttp;
import com.common.internet.ResponseEntity;
import com.example.xlhratingbar_lib.XLHRatingBar;
import com.sellevik.commercialtravellerhelp.BaseActivity;
import com.sellevik.commercialtravellerhelp.R;
import com.sellevik.commercialtravellerhelp.utils.JsonUtil;
import com.sellevik.commercialtravellerhelp.utils.P2PSURL;
import com.sellevik.commercialtravellerhelp.utils.TalkInputDialogManager;
import com.sellevik.commercialtravellerhelp.utils.Tools;
import com.sellevik.commercialtravellerhelp.view.ToastHelper;

import java.util.HashMap;

/**
 * 添加评论
 */
public class PromotionVideoCommentActivity extends BaseActivity {

    private EditText ed_hint;
    private XLHRatingBar ratingBar;
    private TextView tv_score;
    /**
     * Stays 0 until the rating bar reports a change. Tapping ll_score rejects a 0 score as not
     * rated.
     */
    private int score = 0;
    private String study_promotion_record_id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_promotion_video_comment);
        setTitle("添加评语评分");
        hideRight();
        study_promotion_record_id = getIntent().getStringExtra("study_promotion_record_id");
        initView();
    }


    private void initView() {
        findViewById(R.id.ll_score).setOnClickListener(this);
        findViewById(R.id.tv_bj_edit_yuyin).setOnClickListener(this);
        ratingBar = (XLHRatingBar) findViewById(R.id.ratingBar);
        ed_hint = (EditText) findViewById(R.id.ed_hint);
        tv_score = (TextView) findViewById(R.id.tv_score);

        // Each rating change updates both the label (for example 4 becomes "4分") and the score
        // that gets sent.
        ratingBar.setOnRatingChangeListener(new XLHRatingBar.OnRatingChangeListener() {
            @Override
            public void onChange(int progress) {
                tv_score.setText(progress + "分");
                score = progress;
            }
        });
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);

        int id = v.getId();
        if (id == R.id.tv_bj_edit_yuyin) {
            TalkInputDialogManager.getInsatance().showTalkInputDialog(mActivity, new TalkInputDialogManager.TalkInputListener() {
                @Override
                public void onResult(String result) {
                    // Voice results are appended rather than replacing the text, and the cursor
                    // moves to the end so further input continues after them.
                    ed_hint.append(result);
                    ed_hint.setSelection(ed_hint.length());
                }
            });
        } else if (id == R.id.ll_score) {
            // The score is checked before the comment, so only one prompt shows at a time. The
            // request is sent only when both checks pass.
            if (score == 0) {
                ToastHelper.show(mContext, "请评分");
                return;
            }
            if (Tools.isNull(ed_hint.getText() + "")) {
                ToastHelper.show(mContext, "请输入评语");
                return;
            }
            // The dialog opened here is closed by the endDialog calls at the start of the response
            // callback.
            showDialog(false, "");
            addComment();
        }
    }

    /**
     * 提交评论
     */
    private void addComment() {
        HashMap<String, String> hashMap = new HashMap<>();
        // The record id is sent as data_id, together with fixed scene and category values and the
        // score and comment text as strings.
        hashMap.put("data_id", study_promotion_record_id);
        hashMap.put("scene", "2");
        hashMap.put("category", "1");
        hashMap.put("score", "" + score);
        hashMap.put("content", ed_hint.getText() + "");
        FastHttp.ajax(P2PSURL.PHONE_STUDY_COMMENT_EDIT, hashMap, new AjaxCallBack() {

            @Override
            public void callBack(ResponseEntity responseEntity) {


                endDialog(true);
                endDialog(false);

                if (responseEntity.getStatus() != 0) {
                    NetErrorEndDialog(true);
                } else {
                    HashMap<String, Object> obj = JsonUtil.parseJsonFinal(responseEntity.getContentAsString(), mContext, P2PSURL.PHONE_STUDY_VIDE_WATCH);
                    if ("0".equals("" + obj.get("status"))) {
                        // RESULT_OK is what PromotionVideoActivity checks under request code 1107
                        // before it reloads.
                        setResult(RESULT_OK);
                        finish();
                    } else if ("1".equals("" + obj.get("status"))) {
                        ToastHelper.show(mContext, obj.get("msg") + "");
                    }
                }
            }

            @Override
            public boolean stop(int index) {
                // The stop index is not forwarded anywhere, and the method always returns false.
                return false;
            }
        });

    }
}
