/*
 * Sets up the visit question report screen. It binds the text box, the voice button, the
 * add-person image, the question grid and the empty-state layout, and adds a "提交" title action
 * whose handler is empty. Clicks from the voice button and the add-person image both reach
 * onClick; the voice button opens the shared talk input dialog and appends each recognized result
 * to the text box.
 */
package com.sellevik.commercialtravellerhelp.activity.visit;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sellevik.commercialtravellerhelp.BaseActivity;
import com.sellevik.commercialtravellerhelp.R;
import com.sellevik.commercialtravellerhelp.utils.TalkInputDialogManager;

/**
 * 拜访问题上报
 */

public class QuestionsPutActivity extends BaseActivity{
    private TextView tv_bj_edit_yuyin;
    private EditText ed_comment_template;
    private GridView gv_question;
    private LinearLayout ll_no_question;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_questions_put);
        setTitle("拜访问题上报");
        initView();
    }

    private void initView() {
        ed_comment_template= (EditText) findViewById(R.id.ed_comment_template);
        tv_bj_edit_yuyin= (TextView) findViewById(R.id.tv_bj_edit_yuyin);
        // This click reaches onClick, which has a case only for the voice button; the add-person
        // image's click falls through with no case.
        tv_bj_edit_yuyin.setOnClickListener(this);
        findViewById(R.id.img_add_person).setOnClickListener(this);
        gv_question= (GridView) findViewById(R.id.gv_question);
        ll_no_question= (LinearLayout) findViewById(R.id.ll_no_question);
        setRight("提交", new TitleClick() {
            @Override
            public void onRightClick(View view) {

            }
        });
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()){
            case R.id.tv_bj_edit_yuyin://语音添加内容
                TalkInputDialogManager.getInsatance()
                        . showTalkInputDialog(mActivity, new TalkInputDialogManager.TalkInputListener() {
                            @Override
                            public void onResult(String result) {
                                // Appending keeps any text already typed. The cursor is then moved
                                // to the end, and an exception from that move is ignored, so the
                                // appended text stays.
                                ed_comment_template.append(result);
                                try {
                                    ed_comment_template.setSelection(ed_comment_template.length());
                                } catch (Exception e) {
                                }
                            }
                        });
                break;
        }
    }
}
