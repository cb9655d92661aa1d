/*
 * Lets the user add, change and delete custom comment or summary templates, one editable row per
 * template. Existing templates arrive in the "list" extra and become rows tagged with their server
 * id, and rows added here carry an empty id. Saving collects every row into one JSON array and
 * posts it with the scene. Deleting a row that has an id asks first, then removes it on screen and
 * calls the delete service. isSave and count track rows added but not yet saved, and the back
 * button uses them to decide whether to leave at once or ask to save.
 */
package com.sellevik.commercialtravellerhelp.activity.visit;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.common.internet.AjaxCallBack;
import com.common.internet.FastHttp;
import com.common.internet.ResponseEntity;
import com.sellevik.commercialtravellerhelp.BaseActivity;
import com.sellevik.commercialtravellerhelp.R;
import com.sellevik.commercialtravellerhelp.utils.JsonUtil;
import com.sellevik.commercialtravellerhelp.utils.P2PSURL;
import com.sellevik.commercialtravellerhelp.utils.TalkInputDialogManager;
import com.sellevik.commercialtravellerhelp.view.ToastHelper;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RecommendCommentsEditActivity extends BaseActivity {

    /**
     * Edit box of the row most recently built by getItemLayout. Callers set its text, tags and
     * focus right after that call, before another row is built.
     */
    private EditText editTaskTarget;
    private LinearLayout rlAdd;
    private LinearLayout llEditContent;
    /**
     * Delete button of the most recent row; initView stores it on that row's edit box under key2.
     */
    private ImageView btnDeletePersonImage;
    private TextView tvTitle;
    /**
     * Templates passed in by the list screen. They set the first rows and decide whether back
     * offers to save.
     */
    ArrayList<HashMap<String, Object>> valueList = new ArrayList<HashMap<String, Object>>();

    /**
     * Edit boxes in screen order; toJson reads them, and deleting a row removes its box from here.
     */
    private ArrayList<EditText> edList = new ArrayList<EditText>();// 所有编辑框

    private HashMap<String, Object> map = new HashMap<String, Object>();
    /**
     * Set by toJson to the JSON array text, or to "" when a box was empty, which the callers read
     * as "do not send".
     */
    private String comment = "";// 保存添加模版相关拼json
    /**
     * Becomes false when a row is added and true again after saving or once every added row is
     * removed. Typing in existing rows does not change it.
     */
    private Boolean isSave = true;// 是否没有编辑
    /**
     * Never changed in this class, so rows from getItemLayout start with an empty id tag, marking
     * them as new.
     */
    private String message_template_id = "";// 模版id
    private String scene = "";// 1评论 2小结
    /**
     * Number of added rows without an id still on screen; removing them brings it back to 0, which
     * restores isSave.
     */
    private int count = 0;
    /**
     * Id of the row chosen for deletion, set in onClick and sent by delCommentTemplateEdit.
     */
    private String template_id = "";// 删除对应模版id

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_recommend_comments_edit);
        // valueList may be null when no "list" extra was passed; initView and the back handler
        // check this.
        this.valueList = (ArrayList<HashMap<String, Object>>) getIntent().getSerializableExtra("list");
        this.scene = getIntent().getStringExtra("scene") + "";
        setRight("确定");
        initView();
        if ("1".equals(scene)) {
            setTitle("评论");
            tvTitle.setText("编辑自定义评论");
        }
        if ("2".equals(scene)) {
            setTitle("小结");
            tvTitle.setText("编辑自定义小结");
        }
    }

    private void initView() {
        llEditContent = (LinearLayout) findViewById(R.id.ll_edit_content);
        rlAdd = (LinearLayout) findViewById(R.id.rl_add);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        rlAdd.setOnClickListener(this);
        // Each existing template becomes a row: the box shows its content, its plain tag holds the
        // template id, and its key2 tag holds the row's delete button.
        if (valueList != null && valueList.size() != 0) {// 有可编辑内容
            for (int i = 0; i < valueList.size(); i++) {
                HashMap<String, Object> map = valueList.get(i);
                View itemView = getItemLayout();
                editTaskTarget.setText(map.get("content") + "");
                editTaskTarget.setTag(map.get("message_template_id") + "");
                editTaskTarget.setTag(R.string.key2, btnDeletePersonImage);
                llEditContent.addView(itemView);

            }
        }
        findViewById(R.id.btn_ok).setOnClickListener(this);
        this.findViewById(R.id.button1).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // With nothing unsaved, back finishes with RESULT_OK at once. Otherwise it asks to
                // save only when templates were passed in, and leaves without asking when none
                // were.
                if (isSave) {
                    RecommendCommentsEditActivity.this.setResult(RESULT_OK);
                    RecommendCommentsEditActivity.this.finish();
                    RecommendCommentsEditActivity.this.overridePendingTransition(0, R.anim.base_slide_right_out);
                } else {
                    if (valueList != null && valueList.size() != 0) {
                        RecommendCommentsEditActivity.this.showCustomDialog("是否保存编辑内容？");
                        RecommendCommentsEditActivity.this.setButtonClick(new ButtonClick() {
                            @Override
                            public void onButtonClick(View v, int which) {
                                // Only the dialog's confirm choice (which == 1) saves; a save is
                                // sent only if toJson found no empty box.
                                if (which == 1) {
                                    toJson();
                                    if (!"".equals(comment)) {
                                        isSave = true;
                                        saveCommentTemplateEdit();
                                    }
                                }
                            }
                        });
                    } else {
                        RecommendCommentsEditActivity.this.setResult(RESULT_OK);
                        RecommendCommentsEditActivity.this.finish();
                        RecommendCommentsEditActivity.this.overridePendingTransition(0, R.anim.base_slide_right_out);
                    }
                }

            }
        });

    }

    /**
     * 评论模板编辑：增、改
     */
    public void saveCommentTemplateEdit() {
        // Posts the scene and the full row array in one request, covering both new rows (empty id)
        // and changed ones (with id).
        showDialog(false, "");
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("scene", scene);// 必填
        // The JSON text goes under the key "json|comment", as FastHttp expects for this service.
        params.put("json|comment", comment);// 必填
        FastHttp.ajax(P2PSURL.COMMENT_TEMPLATE_EDIT, params, new AjaxCallBack() {

            @Override
            public void callBack(ResponseEntity re) {
                RecommendCommentsEditActivity.this.endDialog(false);
                RecommendCommentsEditActivity.this.endDialog(true);
                if (re.getStatus() == 0) {
                    // check error code
                    HashMap<String, Object> map = JsonUtil.parseJsonFinal(re.getContentAsString(), mContext);
                    String status = map.get("status") + "";
                    // On success it toasts, waits 2000 ms, then finishes with RESULT_OK and the
                    // same slide-out animation as the back button. On failure it shows the
                    // server's msg and stays.
                    if ("0".equals(status)) {
                        Toast.makeText(mContext, "模板创建成功!", Toast.LENGTH_SHORT).show();
                        // 两秒跳转
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                RecommendCommentsEditActivity.this.setResult(RESULT_OK);
                                RecommendCommentsEditActivity.this.finish();
                                RecommendCommentsEditActivity.this.overridePendingTransition(0, R.anim.base_slide_right_out);
                            }
                        }, 2000);

                    } else {
                        String str = (String) map.get("msg");
                        ToastHelper.show(mContext, str);
                    }
                }
            }

            @Override
            public boolean stop(int tag) {
                return false;
            }
        });
    }

    /**
     * 评论模板编辑：删除，模板id必选
     */
    public void delCommentTemplateEdit() {
        // Sends only template_id; the row and its box are removed before this call, so a failed
        // delete is not put back on screen.
        showDialog(false, "");
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("message_template_id", template_id);
        FastHttp.ajax(P2PSURL.COMMENT_TEMPLATE_DEL, params, new AjaxCallBack() {

            @Override
            public void callBack(ResponseEntity re) {
                RecommendCommentsEditActivity.this.endDialog(false);
                RecommendCommentsEditActivity.this.endDialog(true);
                if (re.getStatus() == 0) {
                    // check error code
                    HashMap<String, Object> map = JsonUtil.parseJsonFinal(re.getContentAsString(), mContext);
                    String status = map.get("status") + "";
                    // The server's msg is shown whether the status is 0 or not, and isSave is not
                    // touched.
                    if ("0".equals(status)) {
                        String str = (String) map.get("msg");
                        ToastHelper.show(mContext, str);
                    } else {
                        String str = (String) map.get("msg");
                        ToastHelper.show(mContext, str);
                    }
                }
            }

            @Override
            public boolean stop(int tag) {
                return false;
            }
        });
    }

    public View getItemLayout() {
        // Builds one row and links its views through tags. The delete button carries the row view
        // and, under key1, its edit box. The edit box carries its voice icon under key1 and its
        // template id as the plain tag.
        View view = getLayoutInflater().inflate(R.layout.item_edit_content, null);
        btnDeletePersonImage = (ImageView) view.findViewById(R.id.btn_delete_person);// 删除
        editTaskTarget = (EditText) view.findViewById(R.id.ed_task_target);
        edList.add(editTaskTarget);// 记录所有编辑框
        // 根据模板传入
        editTaskTarget.setTag(message_template_id);
        btnDeletePersonImage.setTag(view);
        btnDeletePersonImage.setTag(R.string.key1, editTaskTarget);
        ImageView img_voice = (ImageView) view.findViewById(R.id.img_voice);
        editTaskTarget.setTag(R.string.key1, img_voice);
        // The voice icon is shown only while its own box has focus, so only one row shows it at a
        // time.
        editTaskTarget.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                ImageView tWv = (ImageView) v.getTag(R.string.key1);
                if (hasFocus) {
                    tWv.setVisibility(View.VISIBLE);
                } else {
                    tWv.setVisibility(View.GONE);
                }
            }
        });
        img_voice.setTag(editTaskTarget);
        img_voice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final EditText ed = (EditText) v.getTag();
                // Voice input is appended to the box the icon was tagged with, not to the most
                // recent row.
                TalkInputDialogManager.getInsatance().showTalkInputDialog(mActivity, new TalkInputDialogManager.TalkInputListener() {
                    @Override
                    public void onResult(String dialogResult) {
                        ed.append(dialogResult);
                        ed.setSelection(ed.length());
                    }
                });
            }
        });
        btnDeletePersonImage.setOnClickListener(this);
        return view;
    }


    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btn_delete_person:
                // The row, its box and the id are found through the tags set in getItemLayout and
                // initView.
                final View itemView = (View) v.getTag();
                final EditText edView = (EditText) v.getTag(R.string.key1);
                ImageView ivV = (ImageView) edView.getTag(R.string.key2);
                template_id = edView.getTag() + "";
                // A row with an id exists on the server, so it is deleted only after the user
                // confirms. A row with an empty id was added here and is removed at once.
                if (!"".equals(template_id)) {
                    showCustomDialog("是否删除当前模板内容？");
                    setButtonClick(new ButtonClick() {
                        @Override
                        public void onButtonClick(View v, int which) {
                            if (which == 1) {
                                llEditContent.removeView(itemView);
                                edList.remove(edView);
                                delCommentTemplateEdit();
                            }
                        }
                    });
                } else {
                    llEditContent.removeView(itemView);
                    edList.remove(edView);
                    // Removing the last added row, for example adding two and deleting both (count
                    // 2 to 0), marks the screen as saved again.
                    count--;
                    if (count == 0) {
                        isSave = true;
                    }
                }
                break;
            case R.id.rl_add:
                // getItemLayout has just pointed editTaskTarget at the new row, so focus goes to
                // the new box.
                View v1 = getItemLayout();
                editTaskTarget.setFocusable(true);
                editTaskTarget.setFocusableInTouchMode(true);
                editTaskTarget.requestFocus();
                llEditContent.addView(v1);
                count++;
                isSave = false;
                break;
            case R.id.btn_ok:
                // Builds the array first; an empty box leaves comment as "" and skips the request.
                toJson();
                if (!"".equals(comment)) {
                    saveCommentTemplateEdit();
                    isSave = true;
                }
                break;
            default:
                break;
        }
    }

    private void toJson() {
        // Builds one object per box in screen order. An existing row with id "7" and text "Good"
        // plus a new row "Hi" give
        // [{"message_template_id":"7","content":"Good"},{"message_template_id":"","content":"Hi"}].
        // Text is not trimmed, so a box holding only spaces counts as filled.
        JSONArray arr = new JSONArray();
        JSONObject obj = null;
        for (int i = 0; i < edList.size(); i++) {
            obj = new JSONObject();
            try {
                obj.put("message_template_id",
                        "".equals(edList.get(i).getTag() + "") ? "" : edList.get(i).getTag() + "");
                // An empty box stops the build and leaves comment empty, so no request is sent.
                if ("".equals(edList.get(i).getText() + "")) {
                    ToastHelper.show(mContext, "模板内容为必填项！");
                    this.comment = "";
                    return;
                } else {
                    obj.put("content", edList.get(i).getText() + "");
                }
                arr.put(obj);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // With no rows left, the result is "[]". That is not "", so saving still sends an empty
        // array.
        this.comment = arr.toString();
    }

}
