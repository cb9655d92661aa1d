/*
 * Lets the user write a work summary, by typing or by appending voice-input results, and submits
 * it once it reaches 10 characters. Where the screen goes next depends on how it was started. With
 * isDayActivityJump set, it simply finishes, returning RESULT_OK after a save. Otherwise it opens
 * DayWorkActivity when is_role is "1", and WeekPlayAllActivity with type 0 in all other cases. The
 * skip button reads is_role from the intent extra, while a successful save reads it from the
 * server reply.
 */
package com.sellevik.commercialtravellerhelp.activity.workstatement;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.common.internet.AjaxCallBack;
import com.common.internet.FastHttp;
import com.common.internet.ResponseEntity;
import com.sellevik.commercialtravellerhelp.BaseActivity;
import com.sellevik.commercialtravellerhelp.R;
import com.sellevik.commercialtravellerhelp.fragment.WeekPlayAllActivity;
import com.sellevik.commercialtravellerhelp.utils.JsonUtil;
import com.sellevik.commercialtravellerhelp.utils.P2PSURL;
import com.sellevik.commercialtravellerhelp.utils.TalkInputDialogManager;
import com.sellevik.commercialtravellerhelp.utils.Tools;
import com.sellevik.commercialtravellerhelp.view.ToastHelper;

import java.util.HashMap;

public class ConclusionActivity extends BaseActivity {
    private EditText ed_hint;
    private ImageView img_input;
    /**
     * When true, both skip and a successful save just finish instead of opening another screen.
     */
    private boolean isDayActivityJump;
    /**
     * Read only by the skip path; after a save, the routing uses is_role from the server reply
     * instead.
     */
    private String is_role;
    /**
     * Optional starting text, put into the editor in initView only when it is not empty.
     */
    private String text;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_conclusion);
        isDayActivityJump = getIntent().getBooleanExtra("isDayActivityJump", false);
        text = getIntent().getStringExtra("text");
        setTitle("填写总结");
        hideRight();
        is_role=getIntent().getStringExtra("is_role");
        initView();
    }


    private void initView() {
        ed_hint = (EditText) findViewById(R.id.ed_hint);
        img_input = (ImageView) findViewById(R.id.img_input);
        img_input.setOnClickListener(this);
        findViewById(R.id.tv_submit).setOnClickListener(this);
        findViewById(R.id.tv_no_fill).setOnClickListener(this);
        if (!Tools.isNull(text))
            ed_hint.setText(text);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_no_fill:
                // Skipping saves nothing, and its routing mirrors the one used after a successful
                // save.
                if (isDayActivityJump) {
                    finish();
                } else if ("1".equals(is_role)) {
                    startActivity(new Intent(mContext, DayWorkActivity.class));
                    finish();
                } else {
                    Intent intent = new Intent(mContext, WeekPlayAllActivity.class);
                    intent.putExtra("type", 0);
                    startActivity(intent);
                    finish();
                }
                break;
            case R.id.img_input:
                TalkInputDialogManager.getInsatance().showTalkInputDialog(mActivity, new TalkInputDialogManager.TalkInputListener() {
                    @Override
                    public void onResult(String result) {
                        // Recognised speech is appended at the end rather than at the cursor, and
                        // the cursor is then moved after it.
                        ed_hint.append(result);
                        ed_hint.setSelection(ed_hint.length());
                    }
                });
                break;
            case R.id.tv_submit:
                // The length counts every character, spaces included, so nine Chinese characters
                // are rejected and ten pass.
                if (("" + ed_hint.getText()).length() < 10) {
                    ToastHelper.show(mContext, "工作总结不得少于10个字");
                    break;
                }
                // The dialog opened here is closed in the save callback.
                showDialog(false, "", true);
                saveContent();
                break;
            default:
                break;
        }
    }

    private void saveContent() {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("content", ed_hint.getText() + "");
        FastHttp.ajax(P2PSURL.STATEMENT_CONCLUSION_EDIT, params, new AjaxCallBack() {
            @Override
            public void callBack(ResponseEntity r) {
                endDialog(false);
                // Both dialog variants are closed whatever the outcome.
                endDialog(true);
                if (r.getStatus() == 0) {
                    HashMap<String, Object> maps = JsonUtil.parseJsonFinal(r.getContentAsString(), mContext);
                    if ("0".equals("" + maps.get("status"))) {
                        // The server's msg is shown both on success and on failure.
                        ToastHelper.show(mActivity, maps.get("msg") + "");
                        if (isDayActivityJump) {
                            setResult(RESULT_OK);
                            finish();
                        } else {
                            // is_role is taken from the reply's data object, not from the intent
                            // extra the skip path uses.
                            if ("1".equals("" + ((HashMap<String, Object>) maps.get("data")).get("is_role"))) {
                                Intent intent = new Intent(mContext, DayWorkActivity.class);
                                startActivity(intent);
                                finish();
                            } else {
                                Intent intent = new Intent(mContext, WeekPlayAllActivity.class);
                                intent.putExtra("type", 0);
                                startActivity(intent);
                                finish();
                            }
                        }
                    } else {
                        // On a server-side error the screen stays open with the text kept, so the
                        // user can submit again.
                        ToastHelper.show(mActivity, maps.get("msg") + "");
                    }
                } else
                    NetErrorEndDialog(true);
            }

            @Override
            public boolean stop(int tag) {
                baseHandler.sendEmptyMessage(tag);
                return false;
            }
        });
    }

}
