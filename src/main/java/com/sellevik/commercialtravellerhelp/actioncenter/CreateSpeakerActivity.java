/*
 * Form for a speaker name and speaker remark. It is prefilled from intent extras, and tapping the
 * remark opens an input screen with request code 67 or 64. OK requires a non-empty speaker and
 * returns both values with RESULT_OK. onActivityResult updates the remark on request 1005 and the
 * speaker on 330.
 */
package com.sellevik.commercialtravellerhelp.actioncenter;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.sellevik.commercialtravellerhelp.BaseActivity;
import com.sellevik.commercialtravellerhelp.R;
import com.sellevik.commercialtravellerhelp.utils.ScreenUtils;
import com.sellevik.commercialtravellerhelp.utils.StartActivityManager;
import com.sellevik.commercialtravellerhelp.utils.Tools;
import com.sellevik.commercialtravellerhelp.view.ToastHelper;

/**
 * 填写主讲人
 *
 */
public class CreateSpeakerActivity extends BaseActivity {

    private EditText edSpeaker;
    TextView edSpeakerRemark;
    private String actionType;
    private String speaker, speakerRemark;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_action_speaker);
        edSpeaker = (EditText) findViewById(R.id.speaker);
        edSpeakerRemark = (TextView) findViewById(R.id.speaker_remark);

        // Either extra may be absent; Tools.getValue1 is applied to both before they are
        // displayed.
        speaker = getIntent().getStringExtra("speaker");
        speakerRemark = getIntent().getStringExtra("speaker_remark");
        edSpeaker.setText(Tools.getValue1(speaker));
        edSpeakerRemark.setText(Tools.getValue1(speakerRemark));
        this.setTitle("主讲人");
        this.setRight("确定");
        actionType = getIntent().getStringExtra("actionType");
        findViewById(R.id.btn_ok).setOnClickListener(this);
        edSpeakerRemark.setOnClickListener(this);
        edSpeaker.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.speaker_remark:
                // 67 is the default. Code 64 is used only when actionType is "社区健康教育" or "科室会" and
                // the "is_shconba" company flag is set; for example, "科室会" with the flag set gives
                // 64.
                int requestCode = 67;
                if (("社区健康教育".equals(actionType) && ScreenUtils.isCompanyCode("is_shconba")) || ("科室会".equals(actionType) && ScreenUtils.isCompanyCode("is_shconba"))) {
                    requestCode = 64;
                }
                StartActivityManager.startActivityInput(mActivity, requestCode, edSpeakerRemark.getText() + "");
                break;
            case R.id.btn_ok:
                // Only the speaker is required; an empty remark is returned as an empty string.
                if (Tools.isNull(edSpeaker.getText() + "")) {
                    ToastHelper.show(mContext, "请填写主讲人");
                    return;
                }
                Intent in = new Intent();
                in.putExtra("speaker", edSpeaker.getText() + "");
                in.putExtra("speaker_remark", edSpeakerRemark.getText() + "");
                setResult(RESULT_OK, in);
                finish();
                break;

        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK) {
            return;
        }
        // Each branch updates both the stored string and its view, so the values returned by OK
        // match what is shown.
        if (requestCode == 1005) {
            speakerRemark = data.getStringExtra("content");
            edSpeakerRemark.setText(speakerRemark);
        }
        if (requestCode == 330) {
            speaker = data.getStringExtra("content");
            edSpeaker.setText(speaker);
        }
    }
}
