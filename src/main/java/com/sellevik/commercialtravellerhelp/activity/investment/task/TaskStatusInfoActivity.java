/*
 * Shows one visit task loaded from the server and lets the user act on it: join or decline it,
 * convert a co-visit, edit or reassign it, submit an overdue reason, and read, post, praise and
 * delete comments on it. onCreate reads the task id and mode flags from the launching Intent.
 * getTaskDetails then loads the task, and the statement flags in its response decide which action
 * panels appear; it ends by calling getMsgcontent, which renders the comment thread. Every server
 * call passes a string map to FastHttp.ajax and counts as successful only when the transport
 * status is 0 and the JSON "status" is "0". Results from the input, edit and question screens come
 * back through onActivityResult, which routes them by request code; several flows finish with
 * RESULT_OK so the calling screen can refresh.
 */
package com.sellevik.commercialtravellerhelp.activity.investment.task;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.common.internet.AjaxCallBack;
import com.common.internet.FastHttp;
import com.common.internet.ResponseEntity;
import com.sellevik.commercialtravellerhelp.BaseActivity;
import com.sellevik.commercialtravellerhelp.CtHelpApplication;
import com.sellevik.commercialtravellerhelp.R;
import com.sellevik.commercialtravellerhelp.activity.businessaffairs.BusinessCreateVisitActivity;
import com.sellevik.commercialtravellerhelp.activity.investment.InvestmentViewTools;
import com.sellevik.commercialtravellerhelp.activity.visit.CreateVisitActivity;
import com.sellevik.commercialtravellerhelp.activity.visit.FeedBackQuestionActivity;
import com.sellevik.commercialtravellerhelp.activity.visit.RecommendCommentsActivity;
import com.sellevik.commercialtravellerhelp.adapter.ReasonAdapter;
import com.sellevik.commercialtravellerhelp.utils.DataHolder;
import com.sellevik.commercialtravellerhelp.utils.JsonUtil;
import com.sellevik.commercialtravellerhelp.utils.P2PSURL;
import com.sellevik.commercialtravellerhelp.utils.ScreenUtils;
import com.sellevik.commercialtravellerhelp.utils.StartActivityManager;
import com.sellevik.commercialtravellerhelp.utils.TalkInputDialogManager;
import com.sellevik.commercialtravellerhelp.utils.Tools;
import com.sellevik.commercialtravellerhelp.utils.Utility;
import com.sellevik.commercialtravellerhelp.view.CircleImageView;
import com.sellevik.commercialtravellerhelp.view.ScrollViewListView;
import com.sellevik.commercialtravellerhelp.view.ToastHelper;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;

public class TaskStatusInfoActivity extends BaseActivity {
    /**
     * Set only after gsToSf succeeds; while true, the back key and the close button both return
     * RESULT_OK so the caller learns the task changed.
     */
    protected boolean taskTosui;
    private TextView tvStartTime, tvEndTime, tvNoJoinReason;
    private EditText et_reason_content;
    private ImageView dianz_icon;
    /**
     * The whole "data" object of the last successful detail response; EditTask passes it to the
     * edit screen through DataHolder under "rowData", so it stays null until getTaskDetails
     * succeeds.
     */
    HashMap<String, Object> data;
    /**
     * Read by showCustomDialogTitle for the client's name; filled by getTaskDetails.
     */
    private HashMap<String, Object> clientRow;
    private String content;
    private String refused_reason;
    private String type;
    private String taskId = "";
    /**
     * Task class from the "class" extra, default 1; EditTask uses it to pick the edit screen (1 or
     * 2, 3, anything else), and at 3 initView may show the matter panel.
     */
    protected int cls = 1;
    /**
     * Starts from the "label" extra but is replaced by taskRow's label once details load.
     */
    protected int label = 0;
    /**
     * "1" means join and "2" means decline; isJoin sends it and reads it again in its callback to
     * choose the follow-up.
     */
    protected String operation = "1";
    protected String control = "1";
    protected boolean isSf = false;
    private RelativeLayout re_ld_pic;
    private ScrollViewListView listview_reason;
    private ReasonAdapter adapter;
    /**
     * Backing list of the ReasonAdapter created in initView; addView clears and refills this same
     * list so the adapter already bound to the ListView sees the new rows.
     */
    private ArrayList<HashMap<String, Object>> overdueTemplateLists = new ArrayList<>();
    protected ArrayList<HashMap<String, Object>> msgcontent_data = new ArrayList<>();
    /**
     * Top-level comments from the last comment-list fetch, rebuilt on every reload.
     */
    protected ArrayList<HashMap<String, Object>> jycontent_data = new ArrayList<>();
    private DisplayImageOptions options;
    private ImageLoader loader = ImageLoader.getInstance();
    /**
     * Praise counter of the comment row last tapped; a row click stores it, together with
     * dianz_icon, just before dianZan runs so the callback knows which row to update.
     */
    private TextView tv_zan;
    String create_role_id = "";
    private LinearLayout ll_task_sx;
    private LinearLayout ll_suggest;
    String synergy_realname_descr = "";
    String synergy_role_id = "";
    private LinearLayout ll_msgcontent;
    private TextView tv_sx;
    private int inputType = 1;
    /**
     * "1" applies the overdue reason to every doctor still missing one, "0" to this task only;
     * always set right before submitSeason reads it.
     */
    private String is_all = "0";
    /**
     * Bounds from the statement, forwarded unchanged to the batch edit screen.
     */
    private String edit_min_date, edit_max_date;
    /**
     * When "1", the edit button opens a popup with single and batch edit choices instead of going
     * straight to EditTask.
     */
    private String is_for_doctor;
    /**
     * Chooses the history detail endpoint over the normal detail endpoint in getTaskDetails.
     */
    private boolean isNewUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_task_status);
        setTitle("拜访详情");
        hideRight();
        // getStringExtra returns null for an absent key, so control and type may be null and are
        // forwarded as they are.
        isNewUrl = getIntent().getBooleanExtra("isNewUrl", false);
        taskId = getIntent().getStringExtra("task_id");
        type = getIntent().getStringExtra("type");
        control = getIntent().getStringExtra("control");
        isSf = getIntent().getBooleanExtra("isSf", false);
        label = getIntent().getIntExtra("label", 0);
        cls = getIntent().getIntExtra("class", 1);
        // Registered here, but the question icon only becomes visible if the detail response sets
        // is_question to "1".
        findViewById(R.id.img_question).setOnClickListener(this);

        // initView must run after cls is read, because it uses cls to decide whether the matter
        // panel is shown.
        initView();
        ArrayList<HashMap<String, Object>> globalSettingList = CtHelpApplication.getInstance().getGlobalSettingList();
        for (int i = 0; i < globalSettingList.size(); i++) {
            // A global setting of type "11" with is_open "1" switches overdue reasons from free
            // text to a template list: it loads the templates and hides the text box and the voice
            // button. isAllSubmitSeason then reads adapter.reason, because it picks its source by
            // whether the text box is visible.
            if ("11".equals(globalSettingList.get(i).get("type"))) {
                // Cast to a map with no type check, so a non-map "setting" throws a
                // ClassCastException here.
                HashMap<String, Object> setting = (HashMap<String, Object>) globalSettingList.get(i).get("setting");
                if ("1".equals(setting.get("is_open"))) {
                    addView();
                    et_reason_content.setVisibility(View.GONE);
                    findViewById(R.id.btn_yy).setVisibility(View.GONE);
                }
            }
        }
        // Feature "63" hides the ll_sj_ghs block; the null check covers layouts that lack that
        // view.
        if (ScreenUtils.isOpen("63") && findViewById(R.id.ll_sj_ghs) != null) {
            findViewById(R.id.ll_sj_ghs).setVisibility(View.GONE);
        }
        showDialog(true, "");
        getTaskDetails();
        // The retry hook reruns only the detail fetch, which in turn reloads the comments.
        setTryAgin(new TryAgin() {
            @Override
            public void onClickTryAgin(View view) {
                getTaskDetails();
            }
        });
    }

    /**
     * Requests the overdue reason templates (type "1") and refreshes the reason list; a failed
     * JSON status shows the server's message, and a transport failure shows a generic failure
     * toast.
     */
    private void addView() {
        HashMap<String, String> map = new HashMap<>();
        map.put("type", "1");
        FastHttp.ajax(P2PSURL.OVER_LIST,
                map, new AjaxCallBack() {
                    @Override
                    public void callBack(ResponseEntity r) {
                        // Closes the progress indicator before either branch, so it never stays on
                        // screen after the reply arrives.
                        endDialog(false);
                        if (r.getStatus() == 0) {
                            HashMap<String, Object> json = JsonUtil.parseJsonFinal(r.getContentAsString(), mActivity);

                            if ("0".equals(json.get("status") + "")) {
                                overdueTemplateLists.clear();
                                HashMap<String, Object> data = (HashMap<String, Object>) json.get("data");
                                // An absent "overdueTemplateList" makes addAll throw, so the list
                                // stays cleared.
                                ArrayList<HashMap<String, Object>> overdueTemplateLists1 = (ArrayList<HashMap<String, Object>>) data.get("overdueTemplateList");
                                TaskStatusInfoActivity.this.overdueTemplateLists.addAll(overdueTemplateLists1);
                                adapter.notifyDataSetChanged();
                            } else {
                                ToastHelper.show(mActivity, json.get("msg") + "");
                            }
                        } else {
                            ToastHelper.show(mActivity, "操作失败");
                        }
                    }

                    @Override
                    public boolean stop(int tag) {
                        // The same forwarding of the stop tag to baseHandler appears in every
                        // callback in this class.
                        baseHandler.sendEmptyMessage(tag);
                        return false;
                    }
                });
    }

    private void initView() {
        tvStartTime = (TextView) findViewById(R.id.tv_start_time);
        tvEndTime = (TextView) findViewById(R.id.tv_end_time);
        tvNoJoinReason = (TextView) findViewById(R.id.tv_no_join_reason);
        et_reason_content = (EditText) findViewById(R.id.et_reason_content);
        listview_reason = (ScrollViewListView) findViewById(R.id.listview_reason);
        // The adapter wraps the still-empty list now and is only notified once addView fills it.
        adapter = new ReasonAdapter(overdueTemplateLists);
        listview_reason.setAdapter(adapter);
        ll_task_sx = (LinearLayout) findViewById(R.id.ll_task_sx);
        tv_sx = (TextView) findViewById(R.id.tv_sx);
        // At cls 3 the matter panel is shown unless feature "63" is on; other classes leave it as
        // the layout defines it.
        if (3 == cls) {
            if (!ScreenUtils.isOpen("63")) {
                ll_task_sx.setVisibility(View.VISIBLE);
            }
        }
        ll_msgcontent = (LinearLayout) findViewById(R.id.ac_invest_ll_gtpl);
        ll_suggest = (LinearLayout) findViewById(R.id.ll_ldjy);
        // This activity handles these buttons through onClick; btn_ok is wired later, in
        // initFunction, and only when editing is allowed.
        findViewById(R.id.btm_jy).setOnClickListener(this);
        findViewById(R.id.btn_join).setOnClickListener(this);
        findViewById(R.id.btn_gs).setOnClickListener(this);
        findViewById(R.id.button1).setOnClickListener(this);
        findViewById(R.id.btn_no_join).setOnClickListener(this);
        findViewById(R.id.btn_yy).setOnClickListener(this);
        findViewById(R.id.btn_visit_submit).setOnClickListener(this);
        // Reassigning opens the same edit screen that the edit action uses.
        findViewById(R.id.btn_re_pay).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EditTask();
            }
        });
    }

    /**
     * The back key returns RESULT_OK only after a co-visit conversion, finishes, and still passes
     * the event to the superclass.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (taskTosui) {
                setResult(RESULT_OK, new Intent());
            }
            finish();
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Request code 123 is not handled on its own in onActivityResult, so an OK result from
            // the question screen reaches the final branch and closes this screen too.
            case R.id.img_question:
                Intent mIntent = new Intent(this, FeedBackQuestionActivity.class);
                mIntent.putExtra("isInstructor", true);
                startActivityForResult(mIntent, 123);
                break;
            case R.id.btn_visit_submit:
                // The submission first asks how many other doctors still lack a reason; the reason
                // itself is sent from that method's callback.
                isAllSubmitSeason();
                break;
            case R.id.btm_jy:
                // Resetting the reply target to "0" and null makes the later sendmsg post a plain
                // top-level comment instead of a reply.
                content = "";
                reply_comment_id = "0";
                target_role_id = null;
                Intent intent1 = new Intent(mActivity, RecommendCommentsActivity.class);

                intent1.putExtra("scene", scene);
                intent1.putExtra("content", content);
                // Code 15 brings the typed comment back to onActivityResult, which posts it.
                startActivityForResult(intent1, 15);
                overridePendingTransition(R.anim.activity_open, 0);
                break;
            case R.id.btn_gs:
                // The callback must be registered before showCustomDialog so the dialog uses it;
                // only area 1 runs the conversion.
                setButtonClick(new ButtonClick() {
                    @Override
                    public void onButtonClick(View aView, int area) {
                        if (area == 1) {
                            gsToSf();
                        }
                    }
                });
                showCustomDialog();
                break;
            case R.id.btn_join:
                operation = "1";
                // refused_reason is sent with whatever it currently holds, which is null if no
                // decline reason has been entered.
                isJoin();

                break;
            case R.id.btn_no_join://不参加
                operation = "2";
                // Opens the text input prefilled with the previous decline reason; the entered
                // text comes back through onActivityResult's input branch, where a result whose
                // type is not 22 is stored as the decline reason and sent through isJoin with
                // operation still "2".
                StartActivityManager.startActivityInput(mActivity, 21, refused_reason);
                break;
            case R.id.button1:
                if (taskTosui) {
                    setResult(RESULT_OK, new Intent());
                }
                finish();
                break;
            case R.id.btn_ok:
                // Reached only when initFunction wired btn_ok because is_edit was "1".
                if ("1".equals(is_for_doctor)) {
                    showRightPop();
                } else {
                    EditTask();
                }
                break;
            case R.id.btn_yy:
                TalkInputDialogManager.getInsatance().showTalkInputDialog(mActivity, new TalkInputDialogManager.TalkInputListener() {
                    @Override
                    public void onResult(String result) {
                        // Voice text is appended rather than replacing the box, and the cursor
                        // moves to the end.
                        et_reason_content.append(result);
                        et_reason_content.setSelection(et_reason_content.length());
                    }
                });
                break;
        }

    }

    /**
     * Opens the edit screen that matches cls, in re-task mode; classes 1 and 2 also get the
     * co-visitor's display text and role id. The detail map travels through DataHolder rather than
     * the Intent, and request code 1006 routes an OK result to the branch that closes this screen
     * with RESULT_OK.
     */
    private void EditTask() {
        Intent intent = null;
        if (cls == 1 || cls == 2) {
            intent = new Intent(mActivity, CreateVisitActivity.class);
            intent.putExtra("synergy_role_name", synergy_realname_descr);
            intent.putExtra("synergy_role_id", synergy_role_id);
        } else if (cls == 3) {
            intent = new Intent(mActivity, BusinessCreateVisitActivity.class);
        } else {
            intent = new Intent(mActivity, CreateInvestClientTaskActivity.class);
        }
        intent.putExtra("bj_task", true);
        intent.putExtra("task_id", taskId);
        intent.putExtra("create_role_id", create_role_id);
        intent.putExtra("is_reTask", true);
        intent.putExtra("class", cls);
        intent.putExtra("type", type);
        intent.putExtra("control", control);
        DataHolder.getInstance().setData("rowData", data);
        startActivityForResult(intent, 1006);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result other than RESULT_OK is ignored, so backing out of an input screen changes
        // nothing.
        if (resultCode != RESULT_OK) {
            return;
        }
        // Code 15 carries a new top-level comment; empty text shows a prompt and nothing is
        // posted.
        if (requestCode == 15) {
            content = data.getStringExtra("content");
            if (TextUtils.isEmpty(content)) {
                ToastHelper.show(mActivity, "请输入内容");
                return;
            }
            sendmsg(taskId);
        } else if (requestCode == 1005) {
            // A type of 22 marks a reply typed after sendmsg(View, ...); any other type is taken
            // as the decline reason.
            int inputType = data.getIntExtra("type", 0);
            if (inputType == 22) {
                content = data.getStringExtra("content");
                if (TextUtils.isEmpty(content)) {
                    ToastHelper.show(mActivity, "请输入内容");
                    return;
                }
                sendmsg(taskId);
            } else {
                refused_reason = data.getStringExtra("content");
                // operation is still "2" from the decline button, so this sends the refusal.
                isJoin();
            }


        } else {
            // Every other request code with RESULT_OK, such as 1006 from editing or 123 from the
            // question screen, passes RESULT_OK up and closes this screen.
            setResult(RESULT_OK);
            finish();
        }

    }

    /**
     * Posts the overdue reason with the current is_all scope; success closes the screen with
     * RESULT_OK, and a failure shows a toast and leaves the screen open for another try.
     */
    private void submitSeason(String reason) {
        showDialog(false, "提交中..");
        HashMap<String, String> map = new HashMap<>();
        map.put("task_id", taskId);
        map.put("overdue_reason", reason);
        map.put("is_all", is_all);
        FastHttp.ajax(P2PSURL.TASK_OVERDUE,
                map, new AjaxCallBack() {
                    @Override
                    public void callBack(ResponseEntity r) {
                        endDialog(false);
                        if (r.getStatus() == 0) {
                            HashMap<String, Object> json = JsonUtil.parseJsonFinal(r.getContentAsString(), mActivity);

                            if ("0".equals(json.get("status") + "")) {
                                setResult(RESULT_OK, new Intent());
                                finish();
                            } else {
                                ToastHelper.show(mActivity, json.get("msg") + "");
                            }
                        } else {
                            ToastHelper.show(mActivity, "操作失败");
                        }
                    }

                    @Override
                    public boolean stop(int tag) {
                        baseHandler.sendEmptyMessage(tag);
                        return false;
                    }
                });
    }

    /**
     * Asks the server for "overplus", the number of other doctors in this visit still missing an
     * overdue reason. At 0 it checks the current input and submits for this task only; above 0 it
     * opens the dialog that offers a batch submit. The reason comes from the text box when that
     * box is visible, otherwise from the template the adapter holds, for example overplus 3 opens
     * the dialog with the count 3.
     */
    private void isAllSubmitSeason() {
        showDialog(false, "");
        HashMap<String, String> map = new HashMap<>();
        map.put("task_id", taskId);
        FastHttp.ajax(P2PSURL.TASK_OVER_PLUS,
                map, new AjaxCallBack() {
                    @Override
                    public void callBack(ResponseEntity r) {
                        endDialog(false);
                        if (r.getStatus() == 0) {
                            HashMap<String, Object> json = JsonUtil.parseJsonFinal(r.getContentAsString(), mActivity);
                            if ("0".equals(json.get("status") + "")) {
                                HashMap<String, Object> data = (HashMap<String, Object>) json.get("data");
                                // parseInt throws if overplus is missing or not numeric, for
                                // example the text "null".
                                int overplus = Integer.parseInt(data.get("overplus") + "");
                                if (overplus == 0) {
                                    if (et_reason_content.getVisibility() == View.VISIBLE) {
                                        String etContent = et_reason_content.getText().toString() + "";
                                        if (etContent.trim().length() == 0) {
                                            // A blank or whitespace-only reason shows the box's
                                            // hint as the message and stops before any request.
                                            ToastHelper.show(mContext, et_reason_content.getHint() + "");
                                            return;
                                        }
                                        is_all = "0";
                                        submitSeason(etContent);
                                    } else {
                                        if (adapter.reason.trim().length() == 0) {
                                            ToastHelper.show(mContext, "请选择过期原因");
                                            return;
                                        }
                                        is_all = "0";
                                        submitSeason(adapter.reason);
                                    }
                                } else {
                                    showCustomDialogTitle(Integer.parseInt(data.get("overplus") + ""));
                                }
                            } else {
                                ToastHelper.show(mActivity, json.get("msg") + "");
                            }
                        } else {
                            ToastHelper.show(mActivity, "操作失败");
                        }
                    }

                    @Override
                    public boolean stop(int tag) {
                        baseHandler.sendEmptyMessage(tag);
                        return false;
                    }
                });
    }

    /**
     * Shows the batch question and sends the reason from either button: submit applies it with
     * is_all "1", cancel with is_all "0". Both buttons repeat the same check, and a failed check
     * returns before dismiss, so the dialog stays open for correction.
     */
    public void showCustomDialogTitle(int overplus) {
        final Dialog dialog = new Dialog(mContext, R.style.dialog);
        WindowManager.LayoutParams as = dialog.getWindow().getAttributes();
        // Dialog width is the screen width minus 40dp, for example a 1080px screen at 3x density
        // gives 1080 - 120 = 960px.
        as.width = Utility.getsW(mActivity) - Utility.dp2px(mContext, 40);
        dialog.getWindow().setAttributes(as);
        View dialogview = this.getLayoutInflater().inflate(
                R.layout.dialog_task_sui, null);
        TextView tvName = (TextView) dialogview.findViewById(R.id.tv_name);
        Button cancel = (Button) dialogview.findViewById(R.id.btn_cancal);
        Button ok = (Button) dialogview.findViewById(R.id.btn_submit);
        // clientRow comes from getTaskDetails; a missing name becomes the text "null" through the
        // string concatenation.
        String name = clientRow.get("name") + "";
        SpannableString ss = new SpannableString("您在" + name + "的拜访中，还有" + overplus + "个医生未填过期原因，是否要将此原因批量应用到其他医生？");
        // The message starts with two characters before the name, so the highlight runs from index
        // 2 to name.length() + 2, for example a three-character name is colored over indices 2 to
        // 5.
        ss.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.green1)),
                2, name.length() + 2,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvName.setText(ss);
        cancel.setText("不用,直接提交");
        ok.setText("批量提交原因");
        dialogview.findViewById(R.id.btn_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (et_reason_content.getVisibility() == View.VISIBLE) {
                    String etContent = et_reason_content.getText().toString() + "";
                    if (etContent.trim().length() == 0) {
                        ToastHelper.show(mContext, et_reason_content.getHint() + "");
                        return;
                    }
                    is_all = "1";
                    submitSeason(etContent);
                } else {
                    if (adapter.reason.trim().length() == 0) {
                        ToastHelper.show(mContext, "请选择过期原因");
                        return;
                    }
                    is_all = "1";
                    submitSeason(adapter.reason);
                }
                dialog.dismiss();

            }
        });
        dialogview.findViewById(R.id.btn_cancal).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (et_reason_content.getVisibility() == View.VISIBLE) {
                    String etContent = et_reason_content.getText().toString() + "";
                    if (etContent.trim().length() == 0) {
                        ToastHelper.show(mContext, et_reason_content.getHint() + "");
                        return;
                    }
                    is_all = "0";
                    submitSeason(etContent);
                } else {
                    if (adapter.reason.trim().length() == 0) {
                        ToastHelper.show(mContext, "请选择过期原因");
                        return;
                    }
                    is_all = "0";
                    submitSeason(adapter.reason);
                }
                dialog.dismiss();

            }
        });
        dialog.setContentView(dialogview);
        // Showing a dialog on a finishing activity would fail, so the dialog is only shown while
        // the screen is alive.
        if (!isFinishing()) {
            dialog.show();
        }

    }

    /**
     * Sends the join or decline choice held in operation. After a successful join, label "2" or
     * "5" closes the screen with RESULT_OK, and any other label opens the execution screen. After
     * a decline, the screen closes with RESULT_OK. A transport failure goes to the network error
     * display.
     */
    public void isJoin() {
        showDialog(false, "");
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("task_id", taskId);
        map.put("operation", operation);
        map.put("join_reason", refused_reason);


        FastHttp.ajax(P2PSURL.TASK_JOIN,
                map, new AjaxCallBack() {
                    private Intent intent;

                    @Override
                    public void callBack(ResponseEntity r) {
                        // Both progress indicator variants are closed, so whichever one started
                        // this request is dismissed.
                        endDialog(true);
                        endDialog(false);
                        if (r.getStatus() == 0) {
                            HashMap<String, Object> json = JsonUtil.parseJsonFinal(r.getContentAsString(), mContext);

                            if ("0".equals(json.get("status") + "")) {
                                HashMap<String, Object> data = (HashMap<String, Object>) json.get("data");
                                if ("1".equals(operation)) {//参加

                                    String label = data.get("label") + "";
                                    if ("2".equals(label)) {
                                        setResult(RESULT_OK, intent);
                                        finish();
                                        return;
                                    }
                                    if ("5".equals(label)) {
                                        setResult(RESULT_OK, intent);
                                        finish();
                                        return;
                                    }
                                    // The two branches make the same call; the only difference is
                                    // that the "screen" account assignment first forces isSf to
                                    // true.
                                    if (CtHelpApplication.getInstance().getAccountAssignment("screen")) {
                                        isSf = true;
                                        // The last argument is true only when the returned task
                                        // type is "3" or "4".
                                        StartActivityManager.startTaskExcuteActivity(mActivity, taskId, cls, true, isSf,
                                                control, data.get("type") + "", "3".equals(data.get("type") + "") || "4".equals(data.get("type") + ""));
                                    } else {
                                        StartActivityManager.startTaskExcuteActivity(mActivity, taskId, cls, true, isSf,
                                                control, data.get("type") + "", "3".equals(data.get("type") + "") || "4".equals(data.get("type") + ""));
                                    }
                                } else {
                                    setResult(RESULT_OK, intent);
                                    finish();
                                }
                            } else {
                                ToastHelper.show(mActivity, json.get("msg") + "");
                            }
                        } else {
                            NetErrorEndDialog(true);
                        }
                    }

                    @Override
                    public boolean stop(int tag) {
                        baseHandler.sendEmptyMessage(tag);
                        return false;
                    }
                });
    }

    /**
     * Converts the task to a co-visit; on success it shows the share toast, sets taskTosui so
     * leaving the screen reports a change, and hides the convert panel so the action cannot be
     * repeated. A non-zero transport status only closes the progress indicator.
     */
    public void gsToSf() {
        showDialog(false, "");
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("task_id", taskId);

        FastHttp.ajax(P2PSURL.TASK_SYNERGY,
                map, new AjaxCallBack() {

                    @Override
                    public void callBack(ResponseEntity r) {
                        endDialog(false);
                        if (r.getStatus() == 0) {
                            HashMap<String, Object> all = JsonUtil.parseJsonFinal(
                                    r.getContentAsString(), mContext);

                            if ("0".equals(all.get("status") + "")) {

                                ToastHelper.showShareToast(mContext, "");
                                taskTosui = true;
                                findViewById(R.id.ll_gs).setVisibility(View.GONE);
                            } else {
                                ToastHelper
                                        .show(mContext, all.get("msg") + "");
                            }
                        }
                    }

                    @Override
                    public boolean stop(int tag) {
                        baseHandler.sendEmptyMessage(tag);
                        return false;
                    }
                });
    }

    /**
     * Fills the planned start and end times and the optional reason panels from taskRow.
     */
    private void initTaskInfo(HashMap<String, Object> taskRow) {
        tvStartTime.setText(Tools.getValue(taskRow.get("plan_in_date") + ""));
        tvEndTime.setText(Tools.getValue(taskRow.get("plan_out_date") + ""));
        if (!Tools.isNull(taskRow.get("join_reason") + "")) {
            findViewById(R.id.ll_no_join).setVisibility(View.VISIBLE);
            tvNoJoinReason.setText(taskRow.get("execute_realname") + " " + taskRow.get("execute_role_description") + " 不参加原因:\n" + taskRow.get("join_reason"));
        }
        // Both reasons write to the same TextView, so when both are present the co-visitor's
        // reason replaces the executor's.
        if (!Tools.isNull(taskRow.get("synergy_join_reason") + "")) {
            findViewById(R.id.ll_no_join).setVisibility(View.VISIBLE);
            tvNoJoinReason.setText(taskRow.get("synergy_realname") + " " + taskRow.get("synergy_role_description") + " 不参加原因:\n" + taskRow.get("synergy_join_reason"));
        }

        // Label "6" is the only case that shows the stored overdue reason.
        if ("6".equals(taskRow.get("label") + "")) {
            findViewById(R.id.ll_reason).setVisibility(View.VISIBLE);
            tv_reason = (TextView) findViewById(R.id.tv_reason);
            tv_reason.setText(taskRow.get("overdue_reason") + "");
        }
    }


    /**
     * Each statement flag equal to "1" reveals one action panel. Values are read through string
     * concatenation, so a missing key becomes the text "null" and leaves its panel hidden.
     */
    private void initFunction(HashMap<String, Object> statement) {
        String is_synergy_convert = statement.get("is_synergy_convert") + "";
        String is_redistribution = statement.get("is_redistribution") + "";
        String is_edit = statement.get("is_edit") + "";
        String is_join = statement.get("is_join") + "";
        String is_edit_overdue_reason = statement.get("is_edit_overdue_reason") + "";
        if ("1".equals(is_join)) {
            findViewById(R.id.ll_is_join).setVisibility(View.VISIBLE);//是否参加
        }
        if ("1".equals(is_edit_overdue_reason)) {
            findViewById(R.id.ll_gqyy).setVisibility(View.VISIBLE);//过期原因
        }

        if ("1".equals(is_redistribution)) {
            findViewById(R.id.ll_re_pay).setVisibility(View.VISIBLE);
        }
        if ("1".equals(is_synergy_convert)) {
            findViewById(R.id.ll_gs).setVisibility(View.VISIBLE);

        }
        if ("1".equals(is_edit)) {
            // Editing shows the title bar's right button and wires btn_ok to this activity's
            // onClick.
            setRight("编辑");
            ShowRight();
            findViewById(R.id.btn_ok).setOnClickListener(this);

        }
    }

    /**
     * Loads the task from the endpoint that isNewUrl selects and, on success, stores the data,
     * client and edit bounds, sets the toggles, and hands the sub-objects to InvestmentViewTools
     * for rendering. It then fills local panels, applies permissions, and loads the comments. A
     * failed JSON status shows the server's message; a transport failure goes to the network error
     * display, which the retry hook from onCreate can rerun.
     */
    public void getTaskDetails() {
        showDialog(true, "");
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("task_id", taskId);
        map.put("is_detail", "1");
        FastHttp.ajax(isNewUrl ? P2PSURL.TASK_HISTORY_DETAIL : P2PSURL.TASK_DETAIL,
                map, new AjaxCallBack() {
                    @Override
                    public void callBack(ResponseEntity r) {
                        endDialog(true);
                        if (r.getStatus() == 0) {
                            HashMap<String, Object> json = JsonUtil.parseJsonFinal(r.getContentAsString(), mContext);

                            if ("0".equals(json.get("status") + "")) {
                                data = (HashMap<String, Object>) json.get("data");
                                HashMap<String, Object> statement = (HashMap<String, Object>) data.get("statement");
                                clientRow = (HashMap<String, Object>) data.get("clientRow");
                                HashMap<String, Object> clientSuperiorStat = new HashMap<>();
                                // Falls back to an empty map when the value is absent or not a
                                // map.
                                if (data.get("clientSuperiorStat") instanceof HashMap) {
                                    clientSuperiorStat = (HashMap<String, Object>) data.get("clientSuperiorStat");
                                }
                                HashMap<String, Object> taskRow = (HashMap<String, Object>) data.get("taskRow");
                                // These bounds are only used by the batch edit screen opened from
                                // showRightPop.
                                edit_min_date = statement.get("edit_min_date") + "";
                                edit_max_date = statement.get("edit_max_date") + "";
                                tv_sx.setText(taskRow.get("matter") + "");//任务事项
                                create_role_id = taskRow.get("create_role_id") + "";
                                synergy_role_id = taskRow.get("synergy_role_id") + "";
                                // Combined display text for the co-visitor, passed to the edit
                                // screen for classes 1 and 2.
                                synergy_realname_descr = taskRow.get("synergy_realname") + "  " + taskRow.get("synergy_role_description");
                                HashMap<String, Object> clientSuperiorRow = new HashMap<>();
                                if (data.get("clientSuperiorStat") instanceof HashMap) {
                                    clientSuperiorRow = (HashMap<String, Object>) data.get("clientSuperiorRow");
                                }
                                ArrayList<HashMap<String, Object>> clientItemList = (ArrayList<HashMap<String, Object>>) data.get("clientItemList");
                                if ("1".equals(statement.get("is_question") + "")) {
                                    findViewById(R.id.img_question).setVisibility(View.VISIBLE);
                                } else {
                                    findViewById(R.id.img_question).setVisibility(View.GONE);
                                }
                                // Compared without string conversion, so only a String value "0"
                                // hides the comment button.
                                if ("0".equals(statement.get("is_comment"))) {
                                    findViewById(R.id.btm_jy).setVisibility(View.GONE);
                                } else {
                                    findViewById(R.id.btm_jy).setVisibility(View.VISIBLE);
                                }
                                is_for_doctor = statement.get("is_for_doctor") + "";
                                InvestmentViewTools.getInstance().initInvestTaskClientInfo(mActivity,
                                        clientSuperiorStat, clientRow, taskRow, cls, control, clientSuperiorRow, clientItemList, false, data);

                                // parseInt throws if taskRow has no numeric label.
                                label = Integer.parseInt(taskRow.get("label") + "");
                                InvestmentViewTools.getInstance().initInvestTaskStatus(mActivity,
                                        taskRow, label);
                                InvestmentViewTools.getInstance().initTaskRemark(mActivity,
                                        taskRow);
                                initTaskInfo(taskRow);
                                // initFunction runs after the edit-related fields above are set,
                                // so the edit buttons it enables find the values they forward.
                                initFunction(statement);
                                // The comment list is loaded only after the details succeed.
                                getMsgcontent("1");
                            } else {
                                ToastHelper.show(mActivity, json.get("msg") + "");
                            }
                        } else {
                            NetErrorEndDialog(true);
                        }
                    }

                    @Override
                    public boolean stop(int tag) {
                        baseHandler.sendEmptyMessage(tag);
                        return false;
                    }
                });
    }

    /**
     * Loads the comments for this task and scene. For lyType "1" it replaces jycontent_data and
     * rebuilds the views. A failed JSON status empties the comment container. Any exception while
     * rebuilding is caught and ignored, which leaves the list cleared or the views partly built.
     */
    public void getMsgcontent(final String lyType) {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("data_id", taskId);
        map.put("scene", scene);
        FastHttp.ajax(P2PSURL.COMMENT_LIST,
                map, new AjaxCallBack() {
                    @Override
                    public void callBack(ResponseEntity r) {
                        endDialog(true);
                        endDialog(false);
                        if (r.getStatus() == 0) {
                            HashMap<String, Object> json = JsonUtil.parseJsonFinal(r.getContentAsString(), mContext);

                            if ("0".equals(json.get("status") + "")) {
                                HashMap<String, Object> data = (HashMap<String, Object>) json.get("data");
                                // A lyType of "2" receives the response but renders nothing.
                                if (!"2".equals(lyType)) {
                                    try {
                                        jycontent_data.clear();
                                        ArrayList<HashMap<String, Object>> commentList = (ArrayList<HashMap<String, Object>>) data.get("commentList");
                                        jycontent_data.addAll(commentList);
                                        showMsgContent(jycontent_data, lyType);
                                    } catch (Exception e) {
                                    }
                                }
                            } else {
                                ll_suggest.removeAllViews();
                            }
                        } else {
                            NetErrorEndDialog(true);
                        }
                    }

                    @Override
                    public boolean stop(int tag) {
                        baseHandler.sendEmptyMessage(tag);
                        return false;
                    }
                });
    }

    /**
     * The reply target fields default to reply_comment_id "0" and a null target_role_id. The
     * comment button resets them to these defaults before a plain comment. A success reloads the
     * whole comment list.
     */
    public void sendmsg(String task_id) {
        showDialog(false, "留言中..");
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("scene", scene);
        map.put("data_id", task_id);
        // target_role_id is null for a plain comment and holds the replied-to role id when set
        // from a reply icon.
        map.put("reply_role_id", target_role_id);
        map.put("reply_comment_id", reply_comment_id);
        // content is the text returned by the input screen in onActivityResult.
        map.put("content", content);

        FastHttp.ajax(P2PSURL.COMMENT_ADD,
                map, new AjaxCallBack() {
                    @Override
                    public void callBack(ResponseEntity r) {
                        endDialog(false);
                        if (r.getStatus() == 0) {
                            HashMap<String, Object> json = JsonUtil.parseJsonFinal(r.getContentAsString(), mContext);

                            if ("0".equals(json.get("status") + "")) {
                                // After a post the whole list is fetched again instead of adding
                                // the new comment locally.
                                getMsgcontent("1");
                            } else {
                                ToastHelper.show(mActivity, json.get("msg") + "");
                            }
                        } else {
                            NetErrorEndDialog(true);
                        }
                    }

                    @Override
                    public boolean stop(int tag) {
                        baseHandler.sendEmptyMessage(tag);
                        return false;
                    }
                });
    }

    @Override
    public void dianZan(String comment_id) {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("comment_id", comment_id);

        FastHttp.ajax(P2PSURL.COMMENT_PRAISE,
                map, new AjaxCallBack() {
                    @Override
                    public void callBack(ResponseEntity r) {
                        endDialog(true);
                        if (r.getStatus() == 0) {
                            HashMap<String, Object> json = JsonUtil.parseJsonFinal(r.getContentAsString(), mContext);

                            if ("0".equals(json.get("status") + "")) {
                                HashMap<String, Object> data = (HashMap<String, Object>) json.get("data");
                                if (tv_zan != null && ("" + tv_zan.getText()).indexOf("已赞") != -1) {
                                    tv_zan.setText("赞" + data.get("praise_count"));
                                    dianz_icon.setImageResource(R.drawable.btn_zambia_default);
                                } else {
                                    tv_zan.setText("已赞" + data.get("praise_count"));
                                    dianz_icon.setImageResource(R.drawable.btn_zambia_pressed);
                                }
                            } else {
                                ToastHelper.show(mActivity, json.get("msg") + "");
                            }
                        } else {
                            NetErrorEndDialog(true);
                        }
                    }

                    @Override
                    public boolean stop(int tag) {
                        baseHandler.sendEmptyMessage(tag);
                        return false;
                    }
                });
    }

    private PopupWindow popWindow;
    private View popview;

    /**
     * Shows a popup under the title's right button with two choices: single edit goes through
     * EditTask, and batch edit opens PlTaskEditActivity with the task id and date bounds. The
     * batch screen also uses code 1006, so an OK result closes this screen. popWindow is shared
     * with ShowdeleteLy, and each call replaces it.
     */
    public void showRightPop() {
        popview = LayoutInflater.from(mActivity).inflate(R.layout.popview_right, null);
        LinearLayout create_ll = (LinearLayout) popview.findViewById(R.id.create_ll);
        LinearLayout map_or_list_ll = (LinearLayout) popview.findViewById(R.id.map_or_list_ll);
        TextView textView1 = (TextView) popview.findViewById(R.id.textView1);
        TextView map_or_list = (TextView) popview.findViewById(R.id.map_or_list);
        textView1.setText("编辑医院拜访");
        map_or_list.setText("批量修改拜访");

        create_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EditTask();
                popWindow.dismiss();
            }
        });

        map_or_list_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, PlTaskEditActivity.class);
                intent.putExtra("task_id", taskId);
                intent.putExtra("edit_min_date", edit_min_date);
                intent.putExtra("edit_max_date", edit_max_date);

                startActivityForResult(intent, 1006);
                popWindow.dismiss();
            }
        });

        popWindow = new PopupWindow(popview, LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT, true);

        // A background drawable is set together with outside-touch so a tap outside the popup
        // dismisses it.
        popWindow.setOutsideTouchable(true);
        popWindow.setBackgroundDrawable(new BitmapDrawable());
        popWindow.showAsDropDown(btn_right);

    }


    /**
     * Deletes one comment and reloads the list with the same lyType. The progress dialog is opened
     * by the caller; on success the reload's endDialog closes it, and on a failed JSON status it
     * is closed here.
     */
    public void deleteLy(String cm_id, final String lyType) {

        HashMap<String, String> map = new HashMap<String, String>();
        map.put("comment_id", cm_id);

        FastHttp.ajax(P2PSURL.COMMENT_DEL,
                map, new AjaxCallBack() {
                    @Override
                    public void callBack(ResponseEntity r) {
                        if (r.getStatus() == 0) {
                            HashMap<String, Object> json = JsonUtil.parseJsonFinal(r.getContentAsString(), mContext);
                            if ("0".equals(json.get("status") + "")) {
                                getMsgcontent(lyType);
                            } else {
                                ToastHelper.show(mActivity, json.get("msg") + "");
                                endDialog(false);
                            }
                        } else {
                            NetErrorEndDialog(true);
                        }
                    }

                    @Override
                    public boolean stop(int tag) {
                        baseHandler.sendEmptyMessage(tag);
                        return false;
                    }
                });

    }

    @Override
    public void ShowdeleteLy(final View v) {
        final String cm_id = v.getTag() + "";
        final String type = v.getTag(R.string.key1) + "";
        popview = LayoutInflater.from(this).inflate(R.layout.chat_delete_item, null);
        popWindow = new PopupWindow(popview, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, true);
        popWindow.setOutsideTouchable(true);
        popWindow.setBackgroundDrawable(new BitmapDrawable());
        TextView btn_delete = (TextView) popview.findViewById(R.id.btn_delete);
        TextView btn_delete_all = (TextView) popview.findViewById(R.id.btn_delete_all);
        btn_delete.setOnClickListener(new View.OnClickListener() {
            @SuppressWarnings("static-access")
            @Override
            public void onClick(View v) {
                popWindow.dismiss();
                showDialog(false, "删除中..");
                deleteLy(cm_id, type);
            }
        });

        popWindow.showAsDropDown(v, Utility.getsW(this) / 2, -(v.getMeasuredHeight() + 100));
    }


    /**
     * Rebuilds the comment section from scratch. Each top-level comment gets a row, followed by
     * its replies as separate rows in the same container. The current user's own entries get
     * long-press delete and have their reply icon hidden, and own replies also lose the praise
     * control. Tags on the praise and reply controls carry the ids that dianZan and sendmsg(View,
     * ...) read back.
     */
    public void showMsgContent(ArrayList<HashMap<String, Object>> list, final String lyType) {
        ll_suggest.removeAllViews();
        for (int i = 0; i < list.size(); i++) {
            final HashMap<String, Object> data = list.get(i);
            View view = this.getLayoutInflater().inflate(R.layout.item_ll_msg, null,
                    false);
            TextView msg_content = (TextView) view.findViewById(R.id.msg_content);
            ImageView dianz_icon = (ImageView) view.findViewById(R.id.dianz_icon);
            LinearLayout ll_dz = (LinearLayout) view.findViewById(R.id.ll_dz);
            TextView tv_name = (TextView) view.findViewById(R.id.tv_name_msg);
            TextView tv_photo = (TextView) view.findViewById(R.id.tv_photo);


            TextView tv_line = (TextView) view.findViewById(R.id.tv_line);
            TextView tv_line1 = (TextView) view.findViewById(R.id.tv_line1);
            tv_line.setVisibility(View.VISIBLE);
            tv_line1.setVisibility(View.GONE);
            tv_name.setText(data.get("realname") + "");
            // Avatars are filled only for lyType "1".
            if ("1".equals(lyType)) {
                re_ld_pic = (RelativeLayout) view.findViewById(R.id.re_ld_pic);
                re_ld_pic.setVisibility(View.VISIBLE);
                CircleImageView ImageView_photo = (CircleImageView) view.findViewById(R.id.user_photo);
                // The gender image is only a default; it is replaced when head_pic holds an
                // address.
                if ("2".equals(data.get("gender") + "")) {
                    ImageView_photo.setImageResource(R.drawable.weimei_nv);
                }
                // Without a head picture, the name initials are shown on a background chosen from
                // account_id.
                if (Tools.isNull(data.get("head_pic") + "")) {
                    tv_photo.setVisibility(View.VISIBLE);
                    ImageView_photo.setVisibility(View.GONE);
                    tv_photo.setText(Utility.getChatName(data.get("realname") + ""));
                    tv_photo.setBackgroundResource(Utility.initHeadBg(data
                            .get("account_id") + ""));
                } else {
                    tv_photo.setVisibility(View.GONE);
                    ImageView_photo.setVisibility(View.VISIBLE);
                    CtHelpApplication.getInstance().getImageLoader().displayImage(data.get("head_pic") + "", ImageView_photo, CtHelpApplication.getInstance().getOptions());

                }
            }
            TextView tv_msg_time = (TextView) view.findViewById(R.id.msg_time);
            TextView zan_count = (TextView) view.findViewById(R.id.zan_count);
            // Long-press delete is attached only when the signed-in user wrote the comment.
            if (CtHelpApplication.getInstance().getUserInfo().getUser_id()
                    .equals(data.get("account_id") + "")) {
                view.setTag(data.get("comment_id"));
                view.setTag(R.string.key1, lyType);
                view.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        ShowdeleteLy(v);
                        return false;
                    }
                });
            }
            // The praise control carries its comment id as the default tag and its own counter and
            // icon under key2 and key3, so the shared click handler can update the correct row.
            ll_dz.setTag(data.get("comment_id"));
            ll_dz.setTag(R.string.key1, data.get("praise_count"));
            ll_dz.setTag(R.string.key2, zan_count);
            ll_dz.setTag(R.string.key3, dianz_icon);
            if ("1".equals(data.get("is_praise") + "")) {
                zan_count.setText("已赞" + data.get("praise_count"));
                dianz_icon.setImageResource(R.drawable.btn_zambia_pressed);
            } else {
                zan_count.setText("赞" + data.get("praise_count"));
                dianz_icon.setImageResource(R.drawable.btn_zambia_default);
            }

            ll_dz.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    tv_zan = (TextView) v.getTag(R.string.key2);
                    TaskStatusInfoActivity.this.dianz_icon = (ImageView) v.getTag(R.string.key3);
                    dianZan(v.getTag() + "");

                }
            });
            ImageView img_ly = (ImageView) view.findViewById(R.id.img_ly);
            if (CtHelpApplication.getInstance().getUserInfo().getUser_id()
                    .equals(data.get("account_id") + "")) {
                img_ly.setVisibility(View.GONE);
            }
            // key4 to key6 carry the lyType, the comment's reply_comment_id and its author's role
            // id, which sendmsg(View, ...) reads to set the reply target.
            img_ly.setTag(R.string.key1, data.get("comment_add_id") + "");
            if ("2".equals(lyType)) {
                img_ly.setTag(R.string.key2, "0");
            } else {
                img_ly.setTag(R.string.key2, "1");
            }
            img_ly.setTag(R.string.key3, data.get("comment_add_id") + "");
            img_ly.setTag(R.string.key4, lyType);
            img_ly.setTag(R.string.key5, data.get("reply_comment_id") + "");
            img_ly.setTag(R.string.key6, data.get("account_role_id") + "");

            if ("2".equals(lyType)) {
                ll_dz.setVisibility(View.INVISIBLE);
            }
            img_ly.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    sendmsg(v, "回复");
                }
            });
            msg_content.setText(Html.fromHtml(data.get("content") + ""));
            tv_msg_time.setText(data.get("create_date") + "");
            ll_suggest.addView(view);
            // Runs per comment, so a missing or malformed replyList only skips that comment's
            // replies; the loop goes on to the next comment.
            try {
                ArrayList<HashMap<String, Object>> list1 = (ArrayList<HashMap<String, Object>>) data
                        .get("replyList");
                for (int f = 0; f < list1.size(); f++) {
                    View view1 = this.getLayoutInflater().inflate(
                            R.layout.item_lll_msg, null, false);
                    HashMap<String, Object> data1 = list1.get(f);
                    TextView msg_content1 = (TextView) view1
                            .findViewById(R.id.msg_content);
                    if ("1".equals(lyType)) {
                        re_ld_pic = (RelativeLayout) view1
                                .findViewById(R.id.re_ld_pic);
                        // INVISIBLE keeps the avatar space in the reply row while hiding it.
                        re_ld_pic.setVisibility(View.INVISIBLE);
                    }
                    LinearLayout ll_back = (LinearLayout) view1
                            .findViewById(R.id.ll_back);
                    ll_back.setBackgroundColor(getResources().getColor(
                            R.color.white1));
                    view1.findViewById(R.id.ll_ly).setVisibility(View.INVISIBLE);
                    TextView reply_line = (TextView) view1.findViewById(R.id.tv_line);
                    TextView reply_line1 = (TextView) view1.findViewById(R.id.tv_line1);
                    reply_line1.setVisibility(View.VISIBLE);
                    reply_line.setVisibility(View.GONE);
                    TextView tv_name1 = (TextView) view1.findViewById(R.id.tv_name_msg);

                    // Reply rows show both the author and the person replied to.
                    tv_name1.setText(data1.get("realname") + "   回复   " + data1.get("reply_realname"));

                    // Replies the user wrote get the same long-press delete as own top-level
                    // comments.
                    if (CtHelpApplication.getInstance().getUserInfo().getUser_id()
                            .equals(data1.get("account_id") + "")) {
                        view1.setTag(data1.get("comment_id"));
                        view1.setTag(R.string.key1, lyType);
                        view1.setOnLongClickListener(new View.OnLongClickListener() {
                            @Override
                            public boolean onLongClick(View v) {
                                ShowdeleteLy(v);
                                return false;
                            }
                        });
                    }

                    TextView tv_msg_time1 = (TextView) view1
                            .findViewById(R.id.msg_time);
                    TextView zan_count1 = (TextView) view1
                            .findViewById(R.id.zan_count);
                    LinearLayout ll_dz1 = (LinearLayout) view1
                            .findViewById(R.id.ll_dz);
                    ImageView dianz_icon1 = (ImageView) view1
                            .findViewById(R.id.dianz_icon);
                    ImageView ly_icon1 = (ImageView) view1
                            .findViewById(R.id.img_ly);
                    if (CtHelpApplication.getInstance().getUserInfo().getUser_id()
                            .equals(data1.get("account_id") + "")) {
                        ll_dz1.setVisibility(View.GONE);
                        ly_icon1.setVisibility(View.GONE);
                    }
                    msg_content1.setText(Html.fromHtml(data1.get("content") + ""));
                    tv_msg_time1.setText(data1.get("create_date") + "");
                    zan_count1.setText("赞" + data1.get("praise_count"));
                    if ("2".equals(lyType)) {
                        ll_dz1.setVisibility(View.INVISIBLE);
                    }

                    ly_icon1.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            sendmsg(v, "回复");
                        }
                    });

                    // Reply icons always get "1" under key2, while top-level icons use "0" for
                    // lyType "2" and "1" otherwise.
                    ly_icon1.setTag(R.string.key1, data1.get("comment_add_id")
                            + "");
                    ly_icon1.setTag(R.string.key2, "1");
                    ly_icon1.setTag(R.string.key3, data1.get("comment_add_id")
                            + "");
                    ly_icon1.setTag(R.string.key4, lyType);
                    ly_icon1.setTag(R.string.key5, data1.get("reply_comment_id") + "");
                    ly_icon1.setTag(R.string.key6, data1.get("account_role_id") + "");
                    // The praise text set just above is replaced here according to is_praise.
                    if ("1".equals(data1.get("is_praise") + "")) {
                        zan_count1.setText("已赞" + data1.get("praise_count"));
                        dianz_icon1.setImageResource(R.drawable.btn_zambia_pressed);
                    } else {
                        zan_count1.setText("赞" + data1.get("praise_count"));
                        dianz_icon1.setImageResource(R.drawable.btn_zambia_default);
                    }

                    ll_dz1.setTag(data1.get("comment_id"));
                    ll_dz1.setTag(R.string.key1, data1.get("praise_count"));
                    ll_dz1.setTag(R.string.key2, zan_count1);
                    ll_dz1.setTag(R.string.key3, dianz_icon1);

                    ll_dz1.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            tv_zan = (TextView) v.getTag(R.string.key2);
                            TaskStatusInfoActivity.this.dianz_icon = (ImageView) v.getTag(R.string.key3);
                            dianZan(v.getTag() + "");

                        }
                    });
                    ll_suggest.addView(view1);

                }
            } catch (Exception e) {

            }

        }
    }

    private String display;
    /**
     * Reply target for the next comment post; "0" with a null role id means a top-level comment.
     */
    private String reply_comment_id = "0";
    private String target_role_id;
    /**
     * Scene "1" is sent with the comment list, add and input requests.
     */
    private String scene = "1";
    private TextView tv_reason;

    /**
     * Stores the clicked comment's lyType, reply_comment_id and author role id, then opens the
     * text input with code 22, prefilled with the last content. onActivityResult sees type 22 and
     * posts the reply through sendmsg(taskId) using these stored values.
     */
    private void sendmsg(View v, String lyType) {
        display = v.getTag(R.string.key4) + "";
        reply_comment_id = v.getTag(R.string.key5) + "";
        target_role_id = v.getTag(R.string.key6) + "";
        StartActivityManager.startActivityInput(mActivity, 22, content);
    }
}
