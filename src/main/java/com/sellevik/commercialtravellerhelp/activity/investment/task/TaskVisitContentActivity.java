/*
 * Shows the visit-content options of one template title for a task and doctor, and saves what the
 * user entered. onCreate reads the ids and titleInfo from the Intent, then initView shows a dialog
 * and requests the option list; the reply fills optionsList, and initOptionsList builds one row
 * per option. Type "1" rows are plain text, type "2" rows are text inputs with voice entry, and
 * any other type is a checkbox; input and checkbox views go into viewsList, each tagged with its
 * option map. Tapping save turns viewsList into a JSON array and posts it: success returns
 * RESULT_OK and finishes, and failure shows the server's msg.
 */
package com.sellevik.commercialtravellerhelp.activity.investment.task;

import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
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
import com.sellevik.commercialtravellerhelp.utils.TalkInputDialogManager;
import com.sellevik.commercialtravellerhelp.utils.Tools;
import com.sellevik.commercialtravellerhelp.utils.Utility;
import com.sellevik.commercialtravellerhelp.view.ToastHelper;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TaskVisitContentActivity extends BaseActivity {
    private TextView tvTitle;
    private LinearLayout llVisitContent;
    private String taskTemplateTitleId = "";
    private String taskId = "";
    private String doctorId = "";
    /**
     * Passed in by the caller; it supplies the title text and task_template_title_id.
     */
    private HashMap<String, Object> titleInfo = new HashMap<String, Object>();
    /**
     * Option maps from the last successful load, in the order the server sent them.
     */
    private ArrayList<HashMap<String, Object>> optionsList = new ArrayList<HashMap<String, Object>>();
    /**
     * Holds only the input EditTexts and CheckBoxes, in row order, each tagged with its option
     * map. Text-only rows are not added, so they are never submitted.
     */
    private ArrayList<View> viewsList = new ArrayList<View>();
    /**
     * When true, rows are built read-only and the save button is hidden.
     */
    private boolean isDetail = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_task_visit_content_save);
        titleInfo = (HashMap<String, Object>) getIntent().getSerializableExtra("titleInfo");
        taskId = getIntent().getStringExtra("task_id");
        doctorId = getIntent().getStringExtra("doctor_id");
        isDetail = getIntent().getBooleanExtra("isDetail", false);
        // titleInfo must be in the Intent; a missing id becomes the text "null".
        taskTemplateTitleId = titleInfo.get("task_template_title_id") + "";
        setTitle("拜访内容");
        setRight("保存");
        initView();
        if (isDetail) {
            hideRight();
        }
    }

    private void initView() {
        tvTitle = (TextView) findViewById(R.id.tv_task_title);
        llVisitContent = (LinearLayout) findViewById(R.id.ll_task_visit_content);
        tvTitle.setText(titleInfo.get("title") + "");
        findViewById(R.id.btn_ok).setOnClickListener(this);
        // The reply callback of getOptionsList closes this dialog.
        showDialog(true, "");
        getOptionsList();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.btn_ok) {
            // The guard comes first, so a second tap within three seconds does nothing at all, not
            // even validation.
            if (Utility.isFastDoubleClick(3 * 1000)) return;
            JSONArray jsonArray = new JSONArray();
            for (int i = 0; i < viewsList.size(); i++) {
                View view = viewsList.get(i);
                HashMap<String, Object> optionInfoHash = (HashMap<String, Object>) view.getTag();
                String optionId = optionInfoHash.get("task_template_option_id") + "";
                JSONObject jsonObject = new JSONObject();
                // The type is compared with the string "2" without conversion. A view whose tag
                // type is not that string falls into the checkbox branch, where the instanceof
                // test skips anything that is not a CheckBox.
                if ("2".equals(optionInfoHash.get("type"))) {
                    // An empty required input stops the whole save with a prompt naming that
                    // option's description. Nothing is sent, and the rows after it are not
                    // checked.
                    if ("1".equals(optionInfoHash.get("is_required") + "") && view instanceof EditText && Tools.isNull(((EditText) view).getText() + "")) {
                        ToastHelper.show(mContext, "请填写" + optionInfoHash.get("description"));
                        return;
                    }
                    try {
                        // Inputs are always sent with their typed text, even when empty and not
                        // required.
                        jsonObject.put("text", ((EditText) view).getText() + "");
                        jsonObject.put("task_template_option_id", optionId);
                        jsonObject.put("option_type", optionInfoHash.get("type"));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    jsonArray.put(jsonObject);
                } else {
                    // Unchecked boxes are left out, so the server receives only the selected
                    // options; their text comes from the option map, not from the view.
                    if (view instanceof CheckBox) {
                        if (((CheckBox) view).isChecked()) {
                            try {
                                jsonObject.put("text", optionInfoHash.get("text"));
                                jsonObject.put("option_type", optionInfoHash.get("type"));
                                jsonObject.put("task_template_option_id", optionId);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            jsonArray.put(jsonObject);
                        }
                    }
                }
            }
            // The dialog opened here is closed in the save callback, which ends both dialog
            // variants.
            showDialog(false, "");
            getSaveOptions(jsonArray.toString());
        }
    }

    public void getSaveOptions(String json) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("task_template_title_id", taskTemplateTitleId);
        params.put("task_id", taskId);
        params.put("doctor_id", doctorId);
        // The array holds one object per submitted option, with text, task_template_option_id and
        // option_type.
        params.put("json|option_list", json);
        FastHttp.ajax(P2PSURL.TASK_TEMPLATE_SAVE, params, new AjaxCallBack() {

            @Override
            public void callBack(ResponseEntity ret) {
                TaskVisitContentActivity.this.endDialog(false);
                TaskVisitContentActivity.this.endDialog(true);
                if (ret.getStatus() == 0) {
                    HashMap<String, Object> parseJsonFinal = JsonUtil.parseJsonFinal(ret.getContentAsString(), mContext);
                    // Unlike the load, a failed save shows the server's msg. A transport status
                    // other than 0 skips both branches and shows nothing here.
                    if ("0".equals(parseJsonFinal.get("status"))) {
                        setResult(RESULT_OK);
                        TaskVisitContentActivity.this.finish();
                    } else {
                        ToastHelper.show(mContext, parseJsonFinal.get("msg") + "");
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

    //获取选项列表
    public void getOptionsList() {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("task_template_title_id", taskTemplateTitleId);
        params.put("task_id", taskId);
        params.put("doctor_id", doctorId);
        FastHttp.ajax(P2PSURL.TASK_TEMPLATE_OPTION_LIST, params, new AjaxCallBack() {

            @Override
            public void callBack(ResponseEntity ret) {
                TaskVisitContentActivity.this.endDialog(false);
                TaskVisitContentActivity.this.endDialog(true);
                if (ret.getStatus() == 0) {
                    HashMap<String, Object> parseJsonFinal = JsonUtil.parseJsonFinal(ret.getContentAsString(), mContext);
                    if ("0".equals(parseJsonFinal.get("status"))) {
                        HashMap<String, Object> map = (HashMap<String, Object>) parseJsonFinal.get("data");
                        // The list is replaced, not appended, before the rows are rebuilt.
                        optionsList.clear();
                        ArrayList<HashMap<String, Object>> hashOptionsList = (ArrayList<HashMap<String, Object>>) map.get("taskTemplateOptionList");
                        optionsList.addAll(hashOptionsList);
                        initOptionsList();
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

    public void initOptionsList() {
        // Existing rows are removed first, but viewsList is not cleared here, so it keeps the
        // views from any earlier build.
        llVisitContent.removeAllViews();
        for (int i = 0; i < optionsList.size(); i++) {
            View view = null;
            HashMap<String, Object> optionInfoHash = optionsList.get(i);
            String type = optionInfoHash.get("type") + "";
            // type is turned into a string before comparing, so numeric and string values both
            // match.
            if ("1".equals(type)) {
                view = getLayoutInflater().inflate(R.layout.item_task_visit_options_text, null);
                TextView tvContent = (TextView) view.findViewById(R.id.tv_visit_content);
                tvContent.setText(Tools.getValue1(optionInfoHash.get("description") + ""));
            } else if ("2".equals(type)) {
                view = getLayoutInflater().inflate(R.layout.item_task_visit_options_input, null);
                EditText edContent = (EditText) view.findViewById(R.id.ed_visit_content);
                // The hint marks required fields; any other is_required value keeps the layout's
                // hint.
                if ("1".equals(optionInfoHash.get("is_required") + "")) {
                    edContent.setHint("必填");
                } else if ("0".equals(optionInfoHash.get("is_required") + "")) {
                    edContent.setHint("请输入内容");
                }
                TextView view_text = (TextView) view.findViewById(R.id.tv_visit_content_show);
                // The option map is the plain tag that onClick reads back. The voice icon is
                // stored under R.string.key1 so the focus listener can reach it from the view
                // alone.
                edContent.setTag(optionInfoHash);
                final ImageView img_voice = (ImageView) view.findViewById(R.id.img_voice);
                edContent.setTag(R.string.key1, img_voice);
                edContent.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                    @Override
                    public void onFocusChange(View v, boolean hasFocus) {
                        ImageView img_voice = (ImageView) v.getTag(R.string.key1);
                        // The voice icon is visible only while its input has focus.
                        if (hasFocus) {
                            img_voice.setVisibility(View.VISIBLE);
                        } else {
                            img_voice.setVisibility(View.GONE);
                        }
                    }
                });

                // The icon holds its input as tag. The click handler reads the input back, appends
                // the recognised text at the end and moves the cursor after it.
                img_voice.setTag(edContent);
                img_voice.setOnClickListener(new View.OnClickListener() {   //弹出语音输入框
                    @Override
                    public void onClick(View v) {
                        final EditText ed = (EditText) v.getTag();
                        TalkInputDialogManager.getInsatance().showTalkInputDialog(mActivity, new TalkInputDialogManager.TalkInputListener() {
                            @Override
                            public void onResult(String text) {
                                ed.append(text);
                                ed.setSelection(ed.length());
                            }
                        });
                    }
                });


                // Detail mode shows a read-only TextView with the same saved text in place of the
                // input, but the input still sits in viewsList.
                if (isDetail) {
                    view_text.setVisibility(View.VISIBLE);
                    edContent.setVisibility(View.GONE);
                } else {
                    view_text.setVisibility(View.GONE);
                    edContent.setVisibility(View.VISIBLE);
                }
                edContent.setText(Tools.getValue1(optionInfoHash.get("text") + ""));
                view_text.setText(Tools.getValue1(optionInfoHash.get("text") + ""));
                viewsList.add(edContent);
            } else {
                // Every type other than "1" and "2" is shown as a checkbox row.
                view = getLayoutInflater().inflate(R.layout.item_task_visit_options_check, null);
                CheckBox cbContent = (CheckBox) view.findViewById(R.id.cb_visit_content);
                ImageView img = (ImageView) view.findViewById(R.id.img_visit_content);
                TextView tv = (TextView) view.findViewById(R.id.tv_visit_content);
                cbContent.setTag(optionInfoHash);
                // In detail mode the checkbox is hidden. is_selected "0" makes the icon invisible
                // and strikes the label through in gray; any other value shows the icon with black
                // text.
                if (isDetail) {
                    img.setVisibility(View.VISIBLE);
                    cbContent.setVisibility(View.GONE);
                    if ("0".equals(optionInfoHash.get("is_selected") + "")) {
                        img.setVisibility(View.INVISIBLE);
                        //添加删除线
                        tv.getPaint().setFlags(Paint.ANTI_ALIAS_FLAG | Paint.STRIKE_THRU_TEXT_FLAG);
                        tv.setTextColor(getResources().getColor(R.color.gray));
                    } else {
                        tv.setTextColor(getResources().getColor(R.color.black));
                        img.setVisibility(View.VISIBLE);
                    }
                } else {
                    img.setVisibility(View.GONE);
                    cbContent.setVisibility(View.VISIBLE);
                }
                // The checkbox is prefilled from is_selected "1", so saving without changes
                // resends the stored picks.
                if ("1".equals(optionInfoHash.get("is_selected") + "")) {
                    cbContent.setChecked(true);
                }
                // The separator is appended to text before Tools.getValue1 is applied, and
                // description is passed through Tools.getValue1 on its own.
                tv.setText(Tools.getValue1(optionInfoHash.get("text") + "、") + Tools.getValue1(optionInfoHash.get("description") + ""));
                viewsList.add(cbContent);
            }
            llVisitContent.addView(view);
        }
    }

}
