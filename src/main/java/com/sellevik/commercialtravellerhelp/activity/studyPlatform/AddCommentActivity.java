/*
 * Collects the text of a new comment or reflection on a study item and posts it to the server.
 * onCreate reads type, data_id, category and scene from the launching Intent, and type chooses the
 * title and the length threshold. The submit click rejects empty input, shows a progress dialog
 * and calls submitComment. That request's callback closes the dialog and, when the server reports
 * status "0", returns RESULT_OK and finishes so the caller can refresh.
 */
package com.sellevik.commercialtravellerhelp.activity.studyPlatform;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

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

public class AddCommentActivity extends BaseActivity {
    private EditText ed_hint;
    private int type;//1评论 2心得
    private String scene;
    private String data_id,category;
    /**
     * Written only by the text watcher: true once the text length reaches the threshold for the
     * current type (250 or 400), false below it.
     */
    private boolean isOver = true;


    @Override
    protected void onCreate(Bundle saveInstanceState) {
        super.onCreate(saveInstanceState);
        setContentView(R.layout.activity_add_comment);

        // type defaults to 1 when the extra is absent, so a caller that omits it gets comment
        // mode.
        type = getIntent().getIntExtra("type", 1);
        data_id = getIntent().getStringExtra("data_id");
        category = getIntent().getStringExtra("category");
        scene = getIntent().getStringExtra("scene");

        if (1 == type) {
            setTitle("添加评论");
        } else {
            setTitle("添加心得");
        }


        hideRight();


        initView();
    }

    private void initView() {

        ed_hint = (EditText) findViewById(R.id.ed_hint);
        findViewById(R.id.ll_submit).setOnClickListener(this);
        // setMaxLines caps the box's height in lines; the character threshold is reported
        // separately by the watcher below.
        if(1==type){
            ed_hint.setMaxLines(250);
        }else{
            ed_hint.setMaxLines(400);
        }

        ed_hint.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            // Runs after every edit and does not trim the text. In comment mode, reaching 250
            // characters shows ll_format, and deleting back to 249 hides it again; mode 2 does the
            // same at 400.
            @Override
            public void afterTextChanged(Editable s) {
                if (1 == type) {
                    if (s.toString().length() >= 250) {
                        findViewById(R.id.ll_format).setVisibility(View.VISIBLE);
                        isOver = true;
                    } else {
                        findViewById(R.id.ll_format).setVisibility(View.GONE);
                        isOver = false;
                    }
                } else {
                    if (s.toString().length() >= 400) {
                        findViewById(R.id.ll_format).setVisibility(View.VISIBLE);
                        isOver = true;
                    } else {
                        findViewById(R.id.ll_format).setVisibility(View.GONE);
                        isOver = false;
                    }
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if(v.getId()==R.id.ll_submit){
            // Prefixing "" turns the Editable into a String before Tools.isNull decides whether it
            // counts as empty.
            if(Tools.isNull(""+ed_hint.getText())){
                ToastHelper.show(mContext,"内容不能为空");

            }else {
                // The dialog opened here stays up until the request callback calls endDialog.
                showDialog(false, "");

                submitComment();
            }
        }
    }

    private void submitComment() {
        HashMap<String, String> mParams = new HashMap<>();
        mParams.put("data_id", data_id);
        // Only scene "3" is passed through; any other value, including a missing extra (null), is
        // sent as "1".
        if("3".equals(scene)){
            mParams.put("scene",scene);
        }else{
            mParams.put("scene", "1");
        }

        mParams.put("category",category);
        mParams.put("content",""+ed_hint.getText());
        FastHttp.ajax(P2PSURL.PHONE_STUDY_COMMENT_EDIT, mParams, new AjaxCallBack() {
            @Override
            public boolean stop(int tag) {
                return false;
            }

            @Override
            public void callBack(ResponseEntity r) {
                // The dialog is closed before the result is inspected, so it is dismissed on the
                // success path and on the failure paths alike.
                endDialog(true);
                endDialog(false);
                // getStatus() 0 means the HTTP exchange worked; the parsed "status" then decides.
                // "0" is success, "1" shows the server's msg, and any other value does nothing.
                if (r.getStatus() == 0) {
                    HashMap<String, Object> mResult = JsonUtil.parseJsonFinal(r.getContentAsString(), mContext, P2PSURL.PHONE_STUDY_VIDE_WATCH);
                    if ("0".equals(""+mResult.get("status"))) {

                        setResult(RESULT_OK);
                        finish();

                    } else if ("1".equals(""+mResult.get("status"))) {
                        ToastHelper.show(mContext, ""+mResult.get("msg"));
                    }
                } else {
                    // A transport failure is passed to NetErrorEndDialog instead of a toast.
                    NetErrorEndDialog(true);
                }
            }
        });
    }
}
