/*
 * Shows the detail screen of one finished visit task and lets the viewer score it, confirm or
 * reject it, collect it, and read, write, like and delete comments on it. onCreate reads the task
 * id and display flags from the launching Intent and binds views in initView. getTaskDetails then
 * fetches the task, and its callback fills every section from the returned maps, turning sections
 * on or off by task class, task type, client type and ScreenUtils switches. Buttons start child
 * screens whose results come back through onActivityResult, which updates local state or calls the
 * server again; most server calls end by re-running getTaskDetails or getMsgcontent to redraw. The
 * comment fields content, data_id, target_role_id, reply_comment_id and scene are shared state:
 * they are set before an input screen opens and read by sendmsg when its result arrives.
 */
package com.sellevik.commercialtravellerhelp.activity.investment.task;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.aliyun.vod.common.utils.ToastUtil;
import com.common.internet.AjaxCallBack;
import com.common.internet.FastHttp;
import com.common.internet.ResponseEntity;
import com.sellevik.commercialtravellerhelp.BaseActivity;
import com.sellevik.commercialtravellerhelp.CtHelpApplication;
import com.sellevik.commercialtravellerhelp.R;
import com.sellevik.commercialtravellerhelp.activity.diligence.AwardingActivity;
import com.sellevik.commercialtravellerhelp.activity.investment.InvestmentViewTools;
import com.sellevik.commercialtravellerhelp.activity.terminallog.TerminalDataGoodsEntity;
import com.sellevik.commercialtravellerhelp.activity.terminallog.TerminalReportDetailActivity;
import com.sellevik.commercialtravellerhelp.activity.visit.FeedBackQuestionActivity;
import com.sellevik.commercialtravellerhelp.activity.visit.InputGtsyActivity;
import com.sellevik.commercialtravellerhelp.activity.visit.RecommendCommentsActivity;
import com.sellevik.commercialtravellerhelp.activity.workstatement.WeekhtmlActivity;
import com.sellevik.commercialtravellerhelp.adapter.PhotoRclAdapter;
import com.sellevik.commercialtravellerhelp.utils.AppUtils;
import com.sellevik.commercialtravellerhelp.utils.JsonUtil;
import com.sellevik.commercialtravellerhelp.utils.LogUtils;
import com.sellevik.commercialtravellerhelp.utils.P2PSURL;
import com.sellevik.commercialtravellerhelp.utils.ScreenUtils;
import com.sellevik.commercialtravellerhelp.utils.SharePreUtil;
import com.sellevik.commercialtravellerhelp.utils.StartActivityManager;
import com.sellevik.commercialtravellerhelp.utils.Tools;
import com.sellevik.commercialtravellerhelp.utils.Utility;
import com.sellevik.commercialtravellerhelp.utils.ViewModularTools;
import com.sellevik.commercialtravellerhelp.view.CircleImageView;
import com.sellevik.commercialtravellerhelp.view.MyListView;
import com.sellevik.commercialtravellerhelp.view.SyncHorizontalScrollView;
import com.sellevik.commercialtravellerhelp.view.ToastHelper;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Helpers such as showDialog, endDialog, NetErrorEndDialog, setRightBg, hideRight, findView,
 * mContext, mActivity and baseHandler are inherited from BaseActivity or above. onClick, dianZan
 * and ShowdeleteLy are overrides of methods that BaseActivity declares.
 */
public class TaskDoneDetailActivity extends BaseActivity {

    /**
     * Hidden by the layout and made visible only when taskRow carries a non-empty
     * sign_abnormal_note.
     */
    private ImageView img_task_fb;
    protected TextView tvObjectBusness;
    protected TextView real_relations_count;
    protected LinearLayout ll_object;
    /**
     * Photo rows for the picture pager. Each successful load clears this list and refills it from
     * taskPhotoList after any filtering, then passes it to initviewPage.
     */
    protected ArrayList<HashMap<String, Object>> pic_data = new ArrayList<HashMap<String, Object>>();

    /**
     * Copied from clientRow and taskRow on each successful load and handed to the history,
     * visit-object and materiel screens. The value is the text "null" if the key is missing,
     * because it is built by string concatenation.
     */
    protected String clientId;
    protected String taskTemplateId;
    /**
     * Server flags kept as text. is_scoring and is_comment drive ViewModularTools.showBtm, and
     * is_confirm equal to "1" shows the confirmation bar. After a score comes back, is_scoring is
     * set to "0" locally without reloading.
     */
    protected String is_confirm, is_scoring, is_comment;
    /**
     * Text of the comment being written. btm_jy and send_ly clear it before opening an input
     * screen, result 1005 fills it, and sendmsg posts it.
     */
    private String content;
    /**
     * Id of the item the next comment is attached to. Every path that opens an input screen sets
     * it to taskId first.
     */
    private String data_id;
    private ScrollView hors;
    /**
     * Task id as returned in taskRow, as opposed to taskId from the Intent. It is the one handed
     * to the POSM, terminal report and materiel screens.
     */
    private String task_id;
    private DisplayImageOptions options;
    private ImageLoader loader = ImageLoader.getInstance();
    private ImageView img_work_show;
    private LinearLayout ll_add_ka_object;

    /**
     * Task map from the most recent successful detail response. It is null until the first load
     * succeeds, and both checkYwbfNoConfirm and the zbsj click listener read it.
     */
    protected HashMap<String, Object> taskRow;
    /**
     * Key for every request this screen makes, taken from the Intent extra task_id and never
     * changed afterwards.
     */
    private String taskId;
    /**
     * Visit score. Each load sets it from taskRow score, and a score result sets it from the score
     * screen. Any value above zero blocks the score button with a toast.
     */
    protected float sroce;
    private String score_record_url;
    private ImageView img_zy;
    private TextView tvPicCount;
    /**
     * Set once a score result arrives. Together with needRefresh, it decides whether closing the
     * screen reports RESULT_OK to the caller.
     */
    private boolean ispf = false;
    /**
     * Read from the Intent and used only in onCreate to swap the img_fx icon. getTaskDetails works
     * from its own clsType parsed out of taskRow.
     */
    protected int cls = 1;
    private TextView tv_do_code;
    private LinearLayout ll_db_show;
    private ImageView img_generate;
    private TextView tvSyScore;
    private TextView tvBfxj;
    private TextView textView12;
    private LinearLayout ll_xf;
    private TextView tv_xf;
    private RelativeLayout re_ld_pic;
    private LinearLayout ll_bfzy;
    private TextView tv_zy;
    private TextView tv_plan_form;
    private ImageView img_yiling;
    /**
     * The initial "1" is overwritten in onCreate by getStringExtra, which returns null when the
     * extra is absent. In that case every "1".equals(control) check is false and the report
     * sections stay hidden.
     */
    protected String control = "1";
    /**
     * True when the caller asked for a refresh or when the user pressed either confirmation
     * button. It makes back or button1 return RESULT_OK.
     */
    private boolean needRefresh = false;
    /**
     * When true, onCreate scrolls the page past llItem once layout gives the scroll view a height.
     * onActivityResult also forwards it to the next task's screen.
     */
    private boolean isShow = false;
    private LinearLayout llItem;
    /**
     * Scroll offset for the isShow jump. initView sets it from an unconstrained measure, and the
     * layout listener overwrites it with the real laid-out height.
     */
    private int height;
    private PopupWindow popWindow;
    private LinearLayout ll_isshow, ll_isshow_xj, ll_isshow_kc;
    private String target_role_id;
    private TextView tv_cpzdh;
    private TextView tvScoreDesc;
    private TextView tv_sx;
    private TextView tv_dqck;
    private TextView tv_jydd;
    private TextView tv_jlfx;
    private TextView tv_bfzb;
    private TextView tv_xscs;
    private LinearLayout ll_add_kc;
    private LinearLayout ll_add_xj;
    private TextView tv_pjf;
    private TextView tv_zan;
    private ImageView dianz_icon;
    private LinearLayout ll_jp;
    private MyListView mListZbsj;
    private TextView mTv_zbsj;
    /**
     * Selects TASK_HISTORY_DETAIL instead of TASK_DETAIL for getTaskDetails.
     */
    private boolean isNewUrl;
    /**
     * "0" marks a new top-level comment. btm_jy resets it to "0", and a reply tap copies the
     * tapped row's tag key5 into it.
     */
    private String reply_comment_id = "0";
    private LinearLayout ll_msgcontent;
    /**
     * Only filled when the task type is "2" and the client class is "1" or "3", otherwise it stays
     * "". It is passed to the synergy score screen.
     */
    private String synergy_score = "";
    private TextView tv_desc;
    private TextView tv_xiaojie;
    /**
     * Sent with both the comment list and comment add requests. Nothing in this class sets it to
     * anything but "1".
     */
    private String scene = "1";
    private TextView tv_time;
    private LinearLayout ll_task_sx;
    private LinearLayout ll_suggest;
    private LinearLayout ll_add_question;
    private TextView tv_yycc;
    private TextView tv_plan_purpose;
    private LinearLayout ll_addview_altual_field;
    private LinearLayout ll_addview_altual_exec_field;
    /**
     * Holds a copy of actualFieldList from the last load, cleared first so rows do not pile up
     * across reloads.
     */
    private ArrayList<HashMap<String, Object>> actualFieldLists = new ArrayList<HashMap<String, Object>>();
    /**
     * Request code for the reject-reason input. onActivityResult turns its result into
     * upTaskConfirm with operation 2.
     */
    private static final int YWPF_INPUT_WHY_EDIT_ACTIVITY = 11111;

    private LinearLayout mLlDoneVisitType;
    private TextView mTvDoneVisitType;
    private LinearLayout mLl_zbsj;
    private LinearLayout mLl_posm;
    private LinearLayout mLl_xf_people_info;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout must be set before initView, because every findViewById there looks up
        // ac_task_done_detail.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_task_done_detail);
        getWindowManager();
        // All extras are read before initView and getTaskDetails, since both depend on control,
        // cls and isNewUrl.
        taskId = getIntent().getStringExtra("task_id");
        control = getIntent().getStringExtra("control");
        cls = getIntent().getIntExtra("class", 1);
        isNewUrl = getIntent().getBooleanExtra("isNewUrl", false);
        needRefresh = getIntent().getBooleanExtra("isrefush", false);
        isShow = getIntent().getBooleanExtra("isShow", false);
        setTitle("拜访详情");
        initView();
        // A class-2 launch swaps the top-right image to the history icon. Nothing else here reads
        // the cls field.
        ImageView iv = (ImageView) findViewById(R.id.img_fx);
        if (cls == 2)
            iv.setImageResource(R.drawable.btn_history);
        // getTaskDetails opens the same loading dialog again. The dialog is closed in
        // getMsgcontent's callback on success, or in the detail callback on failure.
        showDialog(true, "");
        getTaskDetails();

        // 疑问反馈
        findViewById(R.id.img_question).setOnClickListener(this);

        // The retry action offered by BaseActivity after a network error simply repeats the full
        // detail load.
        setTryAgin(new TryAgin() {
            @Override
            public void onClickTryAgin(View view) {
                getTaskDetails();
            }
        });

        // Bound after initView, so it is set before the layout listener below can run.
        hors = (ScrollView) findViewById(R.id.sv_item);
        // 判断是否从积分跳过来
        if (isShow) {
            // Runs on every layout pass until the scroll view has a non-zero height. At that pass
            // it scrolls to llItem's current height and unregisters itself, so later layouts, such
            // as those after data fills the page, do not jump again.
            llItem.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    height = llItem.getMeasuredHeight();
                    if (hors.getHeight() > 0) {
                        hors.scrollTo(0, height);
                        // removeGlobalOnLayoutListener is the older name of
                        // removeOnGlobalLayoutListener. It is called only after a successful
                        // scroll, so passes where the height is zero keep the listener alive.
                        llItem.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    }
                }
            });
        }
    }

    private void initView() {
        // 从积分细则跳过来的，先测量数据完毕后跳转到积分
        llItem = (LinearLayout) findViewById(R.id.ll_height);
        // measure(0, 0) passes MeasureSpec UNSPECIFIED with size 0 for both axes. The resulting
        // height is the content's natural height before any real layout, and the listener in
        // onCreate replaces it later.
        llItem.measure(0, 0);
        height = llItem.getMeasuredHeight();
        findViewById(R.id.btn_ok).setOnClickListener(this);
        findViewById(R.id.ll_xf_score).setOnClickListener(this);
        tv_yycc = (TextView) findViewById(R.id.tv_yycc);
        findViewById(R.id.btm_pf).setOnClickListener(this); // 评分
        ll_jp = (LinearLayout) findViewById(R.id.ll_jp);
        findViewById(R.id.ac_invest_ll_send_ly).setOnClickListener(this);
        findViewById(R.id.btm_jy).setOnClickListener(this);
        ll_msgcontent = (LinearLayout) findViewById(R.id.ac_invest_ll_gtpl);
        ll_suggest = (LinearLayout) findViewById(R.id.ll_ldjy);
        ll_object = (LinearLayout) findViewById(R.id.ll_object);
        real_relations_count = (TextView) findViewById(R.id.ac_invest_bfdx_count);
        tvScoreDesc = (TextView) findViewById(R.id.tv_score_desc);
        // tv_jifen is declared further down the class. Java allows fields to be used anywhere in
        // instance methods regardless of where they are declared.
        tv_jifen = (TextView) findViewById(R.id.tv_jifen);
        tv_do_code = (TextView) findViewById(R.id.tv_do_code);
        img_task_fb = (ImageView) findViewById(R.id.img_task_fb);
        tvSyScore = (TextView) findViewById(R.id.tv_xf_score);
        tvZpSocre = (TextView) findViewById(R.id.tv_zp_socre);
        img_zy = (ImageView) findViewById(R.id.img_zy);
        textView12 = (TextView) findViewById(R.id.textViewxj);
        tv_plan_purpose = (TextView) findViewById(R.id.tv_plan_purpose);
        img_work_show = (ImageView) findViewById(R.id.img_work_show);
        mLl_xf_people_info = (LinearLayout) findView(R.id.ll_xf_people_info);
        // 积分奖励监听
        tv_jifen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Request code 1100 makes onActivityResult reload the whole detail when the award
                // screen returns OK.
                Intent intent = new Intent(mContext, AwardingActivity.class);
                intent.putExtra("data_id", taskId);
                startActivityForResult(intent, 1100);
            }

        });
        ll_add_ka_object = (LinearLayout) findViewById(R.id.ll_add_ka_object);
        img_yiling = (ImageView) findViewById(R.id.img_yiling);
        ll_bfzy = (LinearLayout) findViewById(R.id.ll_bfzy);
        tv_zy = (TextView) findViewById(R.id.tv_zy);
        tv_plan_form = (TextView) findViewById(R.id.tv_plan_form);
        ll_add_buss_jp = (LinearLayout) findViewById(R.id.ll_add_buss_jp);
        ll_task_sx = (LinearLayout) findViewById(R.id.ll_task_sx);
        tv_sx = (TextView) findViewById(R.id.tv_sx);
        ll_isshow_kc = (LinearLayout) findViewById(R.id.ll_isshow_kc);
        ll_isshow_xj = (LinearLayout) findViewById(R.id.ll_isshow_xj);
        ll_add_kc = (LinearLayout) findViewById(R.id.ll_add_kc);
        ll_add_xj = (LinearLayout) findViewById(R.id.ll_add_xj);
        ll_add_question = (LinearLayout) findViewById(R.id.ll_add_question);
        ll_db_show = (LinearLayout) findViewById(R.id.ll_db_show);
        ll_isshow = (LinearLayout) findViewById(R.id.ll_isshow);
        tv_time = (TextView) findViewById(R.id.tv_time);
        tv_desc = (TextView) findViewById(R.id.tv_desc);
        tv_pjf = (TextView) findViewById(R.id.tv_pjf);
        tv_bfzb = (TextView) findViewById(R.id.tv_bfzb);
        tv_dqck = (TextView) findViewById(R.id.tv_dqck);
        tv_jlfx = (TextView) findViewById(R.id.tv_jlfx);
        tv_cpzdh = (TextView) findViewById(R.id.tv_cpzdh);
        tv_jydd = (TextView) findViewById(R.id.tv_jydd);
        tv_xscs = (TextView) findViewById(R.id.tv_xscs);
        tv_xiaojie = (TextView) findViewById(R.id.tv_xiaojie);
        findViewById(R.id.rl_click).setOnClickListener(this);
        img_generate = (ImageView) findViewById(R.id.img_generate);
        tvObjectBusness = (TextView) findViewById(R.id.ac_invest_bfdx_business);

        tvPicCount = (TextView) findViewById(R.id.ac_invest_pic_count);
        tvBfxj = (TextView) findViewById(R.id.ac_invest_bfxj);

        // 待办部分的监听
        findViewById(R.id.btm_no_ok).setOnClickListener(this);
        findViewById(R.id.btm_ok).setOnClickListener(this);
        // Only users whose role equals 22 keep the ac_invest_ll_send_ly entry. For everyone else
        // it is removed from the layout.
        if (CtHelpApplication.getInstance().getUserInfo().getRole() != 22) {
            findViewById(R.id.ac_invest_ll_send_ly).setVisibility(View.GONE);
        }
        ll_xf = (LinearLayout) findViewById(R.id.ll_xf);
        tv_xf = (TextView) findViewById(R.id.tv_xf);

        findViewById(R.id.img_question).setOnClickListener(this);
        tv_reword = (TextView) findViewById(R.id.tv_reword);
        tv_reword.setOnClickListener(this);

        // These two containers are filled by addViewField. The first also receives synergy fields,
        // which replace its earlier rows because addViewField clears the container first.
        ll_addview_altual_field = (LinearLayout) findViewById(R.id.ll_addview_altual_field);
        ll_addview_altual_exec_field = (LinearLayout) findViewById(R.id.ll_addview_altual_exec_field);

        // 陈列照片
        mLlDoneVisitType = (LinearLayout) findView(R.id.ll_done_visit_type);
        mTvDoneVisitType = (TextView) findView(R.id.tv_done_visit_type);
        mLl_zbsj = (LinearLayout) findView(R.id.ll_zbsj);
        mListZbsj = (MyListView) findView(R.id.ac_terminalmonthdetail_listview);
        mTv_zbsj = (TextView) findView(R.id.tv_zbsj);
        mLl_posm = (LinearLayout) findView(R.id.ll_posm);
    }

    @Override
    public void onClick(View v) {
        // Clicks reach this method from every view given this as its listener, including ll_xfbg,
        // which getTaskDetails wires only when that row is shown.
        LogUtils.debug("onclick");
        switch (v.getId()) {
            case R.id.ac_invest_ll_send_ly:
                // Clears any draft so the input screen opens empty, and points data_id at this
                // task for the later sendmsg.
                content = "";
                data_id = taskId;

                StartActivityManager.startActivityInput(mActivity, 22, content);
                break;
            case R.id.btm_pf:
                // sroce comes from the last load or the last score result, so a visit scored
                // earlier shows the toast instead of opening the score screen again.
                if (sroce > 0) {
                    ToastHelper.show(mActivity, "本次拜访已评分!",2000);
                } else {
                    // The last argument is 11, the request code onActivityResult treats as a score
                    // result.
                    StartActivityManager.startScoreActivity(mActivity, taskId, 1, 11);
                }

                break;
            case R.id.btm_jy:
                // Resets the reply targets so the comment typed next is posted as a new top-level
                // comment on this task, not as a reply.
                data_id = taskId;
                target_role_id = "";
                reply_comment_id = "0";
                content = "";
                Intent intent = new Intent(mActivity, RecommendCommentsActivity.class);
                intent.putExtra("scene", "1");
                intent.putExtra("content", content);
                // Request code 1005 brings the typed text back. onActivityResult rejects empty
                // text and otherwise calls sendmsg.
                startActivityForResult(intent, 1005);
                overridePendingTransition(R.anim.activity_open, 0);
                break;
            case R.id.btn_ok:
                getCollectionEdit();
                break;
            // The default label sits in the middle of the switch. Java still matches the case
            // labels that follow it, so rl_click and the rest work normally.
            default:
                break;
            case R.id.rl_click:
                // Opens the blocking dialog that GiveData's callback closes.
                showDialog(true, "");
                GiveData();
                break;

            // 疑问反馈
            case R.id.img_question:
                Intent intent2 = new Intent(this, FeedBackQuestionActivity.class);
                intent2.putExtra("isInstructor", true);
                startActivityForResult(intent2, 123);
                break;
            case R.id.btm_no_ok:
                // Marks the screen for refresh before the reason screen opens, so leaving still
                // returns RESULT_OK even if the reason is never sent.
                needRefresh = true;
                Intent intent1 = new Intent(mContext, InputGtsyActivity.class);
                intent1.putExtra("type", 11);
                // The reason typed in InputGtsyActivity returns under this code and is posted as
                // operation 2.
                startActivityForResult(intent1, YWPF_INPUT_WHY_EDIT_ACTIVITY);

                break;
            case R.id.btm_ok:
                needRefresh = true;
                // Confirmation needs no reason, so an empty confirm_reason is sent with operation
                // 1.
                upTaskConfirm("", 1);
                break;
            case R.id.ll_xfbg:
                Intent intent3 = new Intent(mContext, WeekhtmlActivity.class);
                // score_record_url is set by getTaskDetails only when the record row is shown.
                // Until then it is null.
                intent3.putExtra("score_record_url", score_record_url);
                intent3.putExtra("isShowBg", true);
                startActivity(intent3);
                break;
            case R.id.button1:
                // Same exit rule as the back key: the caller gets RESULT_OK only when something
                // changed here.
                if (ispf || needRefresh) {
                    setResult(RESULT_OK);
                }
                finish();
                break;
            case R.id.tv_reword:
                startActivityForResult(new Intent(this, ExplainRewordActivity.class), 120);
                break;
            case R.id.ll_xf_score:
                // Passes the synergy score text kept from the last load. It is "" when the task
                // type or client class did not qualify.
                StartActivityManager.startTaskXfScoreActivity(mActivity, true, taskId, synergy_score);
                break;

        }
    }

    // 提交协访反馈后刷新详情
    private void GiveData() {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("task_id", taskId);
        FastHttp.ajax(P2PSURL.TASK_SYNERGY_FEEDBACK, params, new AjaxCallBack() {

            @Override
            public void callBack(ResponseEntity r) {
                // Both dialog variants are closed, so whichever kind was opened before the call is
                // dismissed.
                endDialog(true);
                endDialog(false);
                // getStatus 0 is the transport-level success. The JSON status field is a separate
                // check, where "0" means the server accepted the request.
                if (r.getStatus() == 0) {
                    HashMap<String, Object> result = JsonUtil.parseJsonFinal(r.getContentAsString(), mContext);
                    String status = result.get("status") + "";

                    if ("0".equals(status)) {
                        getTaskDetails();
                    } else {
                        ToastHelper.show(mContext, result.get("msg") + "");
                    }
                } else {
                    NetErrorEndDialog(true);
                }
            }

            @Override
            public boolean stop(int page) {
                // Forwards the page number to the shared BaseActivity handler and returns false
                // for FastHttp.
                TaskDoneDetailActivity.this.baseHandler.sendEmptyMessage(page);
                return false;
            }
        });
    }

    /**
     * Asks the server to switch the collection state of this task. The icon follows the
     * is_collection value in the reply, not a local flag, so the screen always shows the server's
     * state after the call.
     */
    public void getCollectionEdit() { // 收藏
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("type", "1");
        params.put("data_id", taskId);// 拜访任务id
        FastHttp.ajax(P2PSURL.TASK_COLLECTION_EDIT, params, new AjaxCallBack() {

            @Override
            public void callBack(ResponseEntity r) {
                endDialog(true);
                endDialog(false);
                if (r.getStatus() == 0) {
                    HashMap<String, Object> result = JsonUtil.parseJsonFinal(r.getContentAsString(), mContext);
                    String status = result.get("status") + "";

                    if ("0".equals(status)) {
                        HashMap<String, Object> data = (HashMap<String, Object>) result.get("data");
                        String is_coll = data.get("is_collection") + "";

                        // A reply of "0" means the task is no longer collected, so the default
                        // icon and a short toast are shown. Any other value shows the pressed icon
                        // and an informational dialog.
                        if ("0".equals(is_coll)) {
                            setRightBg(R.drawable.icon_collection_default);// 收藏(默认)
                            ToastHelper.show(mContext, "取消收藏成功");
                        } else {
                            setRightBg(R.drawable.icon_collection_pressed);// 收藏(按下)
                            showCustomDialog("本次拜访任务已经添加到我的收藏里了！快到任务建议>>我的收藏里查看吧！", false, true, "我知道了");
                        }
                    }

                } else {
                    NetErrorEndDialog(true);
                }
            }

            @Override
            public boolean stop(int page) {
                TaskDoneDetailActivity.this.baseHandler.sendEmptyMessage(page);
                return false;
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 返回键：已评分或需要刷新时回传结果
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Returning true consumes the back key, so the super implementation does not run and
            // finish is not called a second time.
            if (ispf || needRefresh) {
                setResult(RESULT_OK);
            }
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // super is called first so BaseActivity and any fragments still see every result.
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled child screens are ignored completely. A cancelled score, comment or reason
        // therefore changes nothing here.
        if (resultCode != RESULT_OK)
            return;
        if (requestCode == 120) {
            // Shows the reword text that ExplainRewordActivity returned under request code 120.
            Toast.makeText(TaskDoneDetailActivity.this, data.getStringExtra("reword"), Toast.LENGTH_SHORT).show();

        }
        if (requestCode == 1100) {
            // A granted award changes the statement flags, so the whole detail is fetched again.
            getTaskDetails();
        }
        if (requestCode == 11) {
            // The score screen returns a float. A missing extra yields 0, which leaves the score
            // button usable.
            sroce = data.getFloatExtra("score", 0);
            // When the score screen asks to go on to the next task, a new detail screen is opened
            // for that task with the same isShow and control and with isrefush set.
            if (data.getBooleanExtra("isNextScore", false)) {
                Intent intent = new Intent(mActivity, TaskDoneDetailActivity.class);
                intent.putExtra("task_id", data.getStringExtra("task_id"));
                intent.putExtra("class", data.getStringExtra("class"));
                intent.putExtra("type", "1");
                intent.putExtra("isShow", isShow);
                intent.putExtra("control", control);
                intent.putExtra("isrefush", true);
                // FLAG_ACTIVITY_FORWARD_RESULT hands the caller's pending result to the new
                // screen, so whatever it returns reaches the activity that started this one. The
                // flag only works with startActivity, not startActivityForResult.
                intent.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);
                startActivity(intent);
                // finish() comes right after startActivity, so this instance does not
                // stay in the back stack under the next task's detail.
                finish();
            } else {
                // The returned score is multiplied by 20 before display, so 4.5 becomes 90.0.
                // getTaskDetails passes taskRow's score to the same method unscaled.
                InvestmentViewTools.getInstance().initTaskScore(mActivity, sroce * 20);
                ispf = true;
                is_scoring = "0";
                // Redraws the bottom bar with the new scoring flag without fetching the detail
                // again.
                ViewModularTools.getInstence().showBtm(mActivity, is_scoring, is_comment);
            }
        }
        if (requestCode == 1005) {
            content = data.getStringExtra("content");
            // An empty comment is refused with a toast, and no request is sent.
            if (TextUtils.isEmpty(content)) {
                ToastHelper.show(mActivity, "请输入内容");
                return;
            }
            // scene is reset before sendmsg reads it.
            scene = "1";
            sendmsg(data_id);
        }

        if (requestCode == YWPF_INPUT_WHY_EDIT_ACTIVITY) {
            String content1 = data.getStringExtra("content");
            // Any text from the reason screen, even empty, is posted as a rejection with operation
            // 2.
            upTaskConfirm(content1, 2);
        }
    }

    /**
     * Posts the confirmation decision. Operation 1, from btm_ok, accepts with an empty reason, and
     * operation 2, from the reason screen, rejects with the typed reason. Both successes reload
     * the detail, and operation 1 also swaps the bottom bars at once so the confirm buttons vanish
     * before the reload finishes.
     */
    private void upTaskConfirm(String confirm_reason, int operation) {

        showDialog(false, "");
        HashMap<String, String> maps = new HashMap<String, String>();
        maps.put("task_id", taskId);
        maps.put("confirm_reason", confirm_reason);
        // operation is sent as its decimal text, "1" or "2".
        maps.put("operation", operation + "");

        FastHttp.ajax(P2PSURL.TASK_CONFIRM, maps, new AjaxCallBack() {

            @Override
            public void callBack(ResponseEntity r) {
                endDialog(false);
                if (r.getStatus() == 0) {
                    HashMap<String, Object> data = JsonUtil.parseJsonFinal(r.getContentAsString(), mContext);
                    String status = data.get("status") + "";
                    if ("0".equals(status)) {
                        // operation is read inside the callback. That compiles because the
                        // parameter is never reassigned and is therefore effectively final.
                        if (operation == 1) {
                            findViewById(R.id.re_btm_yw).setVisibility(View.GONE);
                            findViewById(R.id.re_btm).setVisibility(View.VISIBLE);
                            getTaskDetails();
                        } else {
                            getTaskDetails();
                        }

                    } else {
                        // A server-side refusal keeps the current bars and shows the server's
                        // message.
                        ToastHelper.show(mActivity, data.get("msg") + "");
                    }
                } else {
                    NetErrorEndDialog(true);
                }
            }

            @Override
            public boolean stop(int page) {
                TaskDoneDetailActivity.this.baseHandler.sendEmptyMessage(page);
                return false;
            }
        });
    }

    private TextView tv_reword;
    private TextView tvZpSocre;
    private TextView tv_jifen;
    private LinearLayout ll_add_buss_jp;

    public void getTaskDetails() {
        // The callback does not close this dialog on success. The follow-up getMsgcontent call
        // closes it when the comments arrive.
        showDialog(true, "");
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("task_id", taskId);// 任务id
        params.put("is_detail", "1");
        // isNewUrl picks the history endpoint. Both endpoints receive the same task_id and
        // is_detail=1.
        FastHttp.ajax(isNewUrl ? P2PSURL.TASK_HISTORY_DETAIL : P2PSURL.TASK_DETAIL, params, new AjaxCallBack() {
            // Goods entities built from reportTaskList. The zbsj click listener reads them later.
            // The list stays null unless clsType is 1 and control is "1", and the listener shows
            // its no-data toast only when the list exists and is empty.
            private ArrayList<TerminalDataGoodsEntity> mMGoodsDetailList;

            @Override
            public void callBack(ResponseEntity r) {
                if (r.getStatus() == 0) {
                    HashMap<String, Object> result = JsonUtil.parseJsonFinal(r.getContentAsString(), mContext);
                    String status = result.get("status") + "";
                    if ("0".equals(status)) {
                        // From here on, statement, taskRow, clientRow and the list keys used
                        // further down are cast and read without null checks. The response must
                        // carry them whenever the branches that read them are taken.
                        HashMap<String, Object> data = (HashMap<String, Object>) result.get("data");

                        HashMap<String, Object> statement = (HashMap<String, Object>) data.get("statement");
                        HashMap<String, Object> clientRow = (HashMap<String, Object>) data.get("clientRow");// 客户

                        // Falls back to an empty map when clientSuperiorStat is absent or not an
                        // object, so initInvestTaskClientInfo always receives a map.
                        HashMap<String, Object> clientStat = new HashMap<String, Object>();
                        if (data.get("clientSuperiorStat") instanceof HashMap) {
                            clientStat = (HashMap<String, Object>) data.get("clientSuperiorStat");
                        }
                        HashMap<String, Object> taskSummaryRow = (HashMap<String, Object>) data.get("taskSummaryRow");
                        String is_score_record = statement.get("is_score_record") + "";
                        // The score record row is shown and wired only when the statement says so.
                        // A type 2, 4 or 6 task with switch "12" off wires it again further down.
                        if ("1".equals(is_score_record)) {
                            findViewById(R.id.ll_xfbg).setVisibility(View.VISIBLE);
                            findViewById(R.id.ll_xfbg).setOnClickListener(TaskDoneDetailActivity.this);
                            score_record_url = statement.get("score_record_url") + "";
                        }

                        // Stored in the field so that later clicks, checkYwbfNoConfirm and the
                        // reason panel see this load's task.
                        taskRow = (HashMap<String, Object>) data.get("taskRow");// 任务

                        tv_zy.setText(taskRow.get("cost") + "");
                        tv_sx.setText(taskRow.get("matter") + "");
                        // task_id is kept separately from taskId because child screens receive the
                        // server's value.
                        task_id = taskRow.get("task_id") + "";

                        // 疑问反馈
                        String is_question = statement.get("is_question") + "";
                        if ("1".equals(is_question)) {
                            findViewById(R.id.img_question).setVisibility(View.VISIBLE);
                        } else {
                            findViewById(R.id.img_question).setVisibility(View.GONE);
                        }
                        // A missing key turns into the text "null" through string concatenation.
                        // Whether that counts as empty is left to Tools.isNull.
                        if (!Tools.isNull(taskRow.get("sign_abnormal_note") + "")) {
                            img_task_fb.setVisibility(View.VISIBLE);
                            findViewById(R.id.ll_qlyy).setVisibility(View.VISIBLE);
                            tv_yycc.setText(taskRow.get("sign_abnormal_note") + "");
                        }

                        if ("1".equals(taskRow.get("is_synergy_feedback") + "")) {
                            img_generate.setVisibility(View.VISIBLE);
                        } else {
                            img_generate.setVisibility(View.GONE);
                        }

                        // The local cls shadows the field of the same name. clsType is parsed with
                        // Integer.parseInt, so taskRow class must be numeric text or the callback
                        // throws NumberFormatException.
                        String cls = taskRow.get("class") + "";// 拜访类型：1拜访客户，2陪访下属，3专项工作
                        int clsType = Integer.parseInt(cls);
                        setClass(cls);

                        if ("1".equals(statement.get("is_show_award_diligent") + "")) {
                            tv_do_code.setVisibility(View.VISIBLE);
                            tv_do_code.setText("已奖励 : " + statement.get("award_diligent") + "");
                        } else {
                            tv_do_code.setVisibility(View.GONE);
                        }
                        // Feature "1" gets the same icon either way. Only feature "2" picks a
                        // different icon depending on switch "38", and any other feature leaves
                        // the layout's icon.
                        if (ScreenUtils.isOpen("38")){
                            if ("1".equals(taskRow.get("feature") + "")) {
                                img_zy.setImageResource(R.drawable.icon_major);
                            } else if ("2".equals(taskRow.get("feature") + "")) {
                                img_zy.setImageResource(R.drawable.icon_general_visit);
                            }
                        }else {
                            if ("1".equals(taskRow.get("feature") + "")) {
                                img_zy.setImageResource(R.drawable.icon_major);
                            } else if ("2".equals(taskRow.get("feature") + "")) {
                                img_zy.setImageResource(R.drawable.icon_social_contact);
                            }
                        }
                        // Only this company code shows the form and purpose rows and the
                        // collateral badge. The badge is visible only when is_collateral is "1".
                        if (ScreenUtils.isCompanyCode("is_yiling")) {
                            findViewById(R.id.ll_form).setVisibility(View.VISIBLE);
                            findViewById(R.id.ll_purpose).setVisibility(View.VISIBLE);
                            img_yiling.setImageResource(R.drawable.icon_collateral_disease_visit);
                            if ("1".equals(taskRow.get("is_collateral") + "")) {
                                img_yiling.setVisibility(View.VISIBLE);
                            } else {
                                img_yiling.setVisibility(View.GONE);
                            }
                            // 拜访形式
                            if (!Tools.isNull(taskRow.get("visit_form_text") + "")) {
                                tv_plan_form.setText(taskRow.get("visit_form_text") + "");
                            }
                            // 拜访目的
                            if (!Tools.isNull(taskRow.get("purpose_text") + "")) {
                                tv_plan_purpose.setText(taskRow.get("purpose_text") + "");
                            }
                        }

                        if ("1".equals(statement.get("is_report_link") + "")) {
                            findViewById(R.id.ll_isshow_buss_jp).setVisibility(View.VISIBLE);
                        } else {
                            findViewById(R.id.ll_isshow_buss_jp).setVisibility(View.GONE);
                        }
                        if ("1".equals(statement.get("is_marketing") + "")) {
                            img_work_show.setVisibility(View.VISIBLE);
                        } else {
                            img_work_show.setVisibility(View.GONE);
                        }

                        // The synergy score row applies only to task type "2" on clients of class
                        // "1" or "3". Switch "12" additionally decides whether its clickable
                        // container is shown.
                        if ("2".equals(taskRow.get("type") + "") && ("1".equals(clientRow.get("class") + "") || "3".equals(clientRow.get("class") + ""))) {
                            synergy_score = taskRow.get("synergy_score") + "";
                            if (ScreenUtils.isOpen("12")) {
                                findViewById(R.id.ll_xf_score).setVisibility(View.VISIBLE);
                            }
                            tvSyScore.setText(Tools.getValueScore(taskRow.get("synergy_score") + ""));
                        }
                        // The inspection score is formatted by Tools.getValueScore for every task,
                        // whatever its type.
                        tvZpSocre.setText(Tools.getValueScore(taskRow.get("inspection_score") + ""));
                        HashMap<String, Object> clientSuperiorRow = new HashMap<String, Object>();
                        if (data.get("clientSuperiorStat") instanceof HashMap) {
                            clientSuperiorRow = (HashMap<String, Object>) data.get("clientSuperiorRow");
                        }
                        ArrayList<HashMap<String, Object>> clientItemList = (ArrayList<HashMap<String, Object>>) data.get("clientItemList");// 客户
                        ArrayList<HashMap<String, Object>> taskInventoryList = (ArrayList<HashMap<String, Object>>) data.get("taskInventoryList");
                        // addView, addViewEnquiry and addViewReportLinkTaskList loop over their
                        // lists without null checks, so these three keys must be present arrays.
                        addView(taskInventoryList);

                        ArrayList<HashMap<String, Object>> taskEnquiryList = (ArrayList<HashMap<String, Object>>) data.get("taskEnquiryList");
                        addViewEnquiry(taskEnquiryList);
                        ArrayList<HashMap<String, Object>> report_link_task_list = (ArrayList<HashMap<String, Object>>) data.get("reportLinkTaskList");
                        addViewReportLinkTaskList(report_link_task_list);

                        clientId = clientRow.get("client_id") + "";
                        taskTemplateId = taskRow.get("task_template_id") + "";
                        tvBfxj.setText(taskRow.get("actual_matter") + "");

                        // is_award is compared as an Object, so only the String "1" matches. A
                        // numeric 1 from the JSON parser would hide the award link.
                        Object is_award = statement.get("is_award");// 1：显示
                        if ("1".equals(is_award)) {
                            tv_jifen.setVisibility(View.VISIBLE);
                        } else {
                            tv_jifen.setVisibility(View.GONE);
                        }

                        Object is_collection = statement.get("is_collection");// 1：显示
                        // Only an explicit String "0" hides the collect button. A missing or
                        // non-string flag falls through and shows the icon for the
                        // already-collected state.
                        if ("0".equals(is_collection)) {
                            hideRight();
                        } else {// 收藏快显示
                            Object is_already_collection = statement.get("is_already_collection");// 1：已经收藏
                            if ("0".equals(is_already_collection)) {
                                setRightBg(R.drawable.icon_collection_default);// 收藏(默认)
                            } else {
                                setRightBg(R.drawable.icon_collection_pressed);// 收藏(按下)
                            }
                        }
                        is_scoring = statement.get("is_score") + "";// 是否已评分拜访(true:是)
                        String label = taskRow.get("label") + "";
                        is_comment = statement.get("is_comment") + "";// 是否已留言拜访(true:是)

                        is_confirm = statement.get("is_confirm") + "";

                        // Label "9" adds the cannot-confirm panel above the score area.
                        if ("9".equals(label)) { // 无法确认
                            checkYwbfNoConfirm();
                        }

                        // taskRow score must parse as a float. A score above zero hides the score
                        // button and its separator.
                        sroce = Float.parseFloat(taskRow.get("score") + "");
                        if (sroce > 0) {
                            findViewById(R.id.btm_pf).setVisibility(View.GONE);
                            findViewById(R.id.ll_s_line).setVisibility(View.GONE);
                        }
                        ViewModularTools.getInstence().showBtm(mActivity, is_scoring, is_comment);
                        // "1" shows the confirm/reject bar and hides the normal bottom bar. Any
                        // other value hides only the confirm bar and leaves re_btm as it is.
                        if ("1".equals(is_confirm)) {
                            findViewById(R.id.re_btm_yw).setVisibility(View.VISIBLE);
                            findViewById(R.id.re_btm).setVisibility(View.GONE);
                        } else {
                            findViewById(R.id.re_btm_yw).setVisibility(View.GONE);
                        }

                        ArrayList<HashMap<String, Object>> actualFieldList = (ArrayList<HashMap<String, Object>>) data.get("actualFieldList");
                        if (actualFieldList != null) {
                            // The field list is replaced, not appended, so a reload shows each
                            // field once.
                            actualFieldLists.clear();
                            actualFieldLists.addAll(actualFieldList);
                            LogUtils.debug("actualFieldLists" + String.valueOf(actualFieldLists));
                            addViewField(ll_addview_altual_field, actualFieldLists);
                        }

                        // Shows the pending synergy feedback block. The six-score grid appears
                        // only with switch "12" and class 1.
                        if ("1".equals(statement.get("is_need_synergy_feedback") + "")) {// 判断是否陪访了下属
                            ll_db_show.setVisibility(View.VISIBLE);
                            if (ScreenUtils.isOpen("12") && 1 == clsType) {
                                ll_isshow.setVisibility(View.VISIBLE);
                                ArrayList<HashMap<String, Object>> taskSynergyScoreList = (ArrayList<HashMap<String, Object>>) data.get("taskSynergyScoreList");
                                // initTaskData reads positions 0 to 5, so taskSynergyScoreList
                                // needs at least six entries in that fixed order.
                                initTaskData(taskSynergyScoreList);
                            }
                            initDbData(taskRow);// 设置待办数据
                        } else {
                            ll_db_show.setVisibility(View.GONE);
                        }
                        ArrayList<HashMap<String, Object>> taskPhotoList = (ArrayList<HashMap<String, Object>>) data.get("taskPhotoList");
                        if (clsType == 1) {
                            // With switch "12", only photos whose display_mode_id is "28" are
                            // kept. Hits are collected first and removed afterwards, so the loop
                            // never edits the list it is walking. For ids [28, 5, 28], the list
                            // becomes two photos and the label count is 2.
                            if (ScreenUtils.isOpen("12")) {// 只保留门头照
                                ArrayList<HashMap<String, Object>> hiddePhotos = new ArrayList<HashMap<String, Object>>();
                                for (int i = 0; i < taskPhotoList.size(); i++) {
                                    HashMap<String, Object> photo = taskPhotoList.get(i);
                                    String display_id = photo.get("display_mode_id") + "";
                                    if (!"28".equals(display_id)) {
                                        hiddePhotos.add(photo);
                                    }
                                }
                                for (int i = 0; i < hiddePhotos.size(); i++) {
                                    // remove(Object) drops the first map equal to the hidden one.
                                    // HashMap equality compares contents, so two identical photo
                                    // rows are removed one per iteration.
                                    taskPhotoList.remove(hiddePhotos.get(i));
                                }
                                tvPicCount.setText("门头照(" + taskPhotoList.size() + ")");
                            } else {
                                tvPicCount.setText("陈列照片(" + taskPhotoList.size() + ")");
                            }
                            // The goods report, competitor report and jp row are built only when
                            // the launch passed control "1".
                            if ("1".equals(control)){
                                if (ScreenUtils.isOpen("17") && !ScreenUtils.isCompanyCode("is_jichuan")
                                        && "1".equals(ScreenUtils.getValue("17", "is_link_open") + "")) {
                                    ll_jp.setVisibility(View.VISIBLE);
                                }
                                findViewById(R.id.ll_zbsj).setVisibility(View.VISIBLE);

                                ArrayList<HashMap<String, Object>> report_task_list = (ArrayList<HashMap<String, Object>>) data.get("reportTaskList");
                                mMGoodsDetailList = new ArrayList<TerminalDataGoodsEntity>();
                                TerminalDataGoodsEntity goodsEntity;
                                if (report_task_list != null && report_task_list.size() > 0) {
                                    for (int i = 0; i < report_task_list.size(); i++) {
                                        HashMap<String, Object> map = report_task_list.get(i);
                                        goodsEntity = new TerminalDataGoodsEntity();
                                        goodsEntity.setGood_id(map.get("goods_id") + "");
                                        goodsEntity.setGood_name(map.get("goods_name") + "");
                                        // Scene "1" marks own goods. Competitor entities below are
                                        // given scene "2", and the two lists are drawn by
                                        // different ViewModularTools methods.
                                        goodsEntity.setScnce("1");
                                        goodsEntity.setGoods_spec(map.get("goods_spec") + "");
                                        goodsEntity.setGoods_unit(map.get("goods_min_unit") + "");
                                        goodsEntity.setWarning(map.get("warning") + "");
                                        goodsEntity.setGood_purchase(map.get("purchase") + "");
                                        goodsEntity.setGoods_unit(map.get("goods_min_unit") + "");
                                        goodsEntity.setGood_sales(map.get("sales") + "");
                                        goodsEntity.setGood_end_sku(map.get("sku") + "");
                                        goodsEntity.setGood_price(map.get("price") + "");
                                        goodsEntity.setGood_font_color(map.get("font_color") + "");
                                        goodsEntity.setGood_title_color(map.get("title_color") + "");
                                        goodsEntity.setIs_edit(map.get("is_edit") + "");
                                        goodsEntity.setEdit_text(map.get("edit_text") + "");
                                        goodsEntity.setStart_time(map.get("start_date") + "");
                                        goodsEntity.setEnd_time(map.get("end_date") + "");
                                        goodsEntity.setGood_icon(map.get("icon") + "");
                                        goodsEntity.setIs_first_push(map.get("is_first_push") + "");
                                        goodsEntity.conventional_category = map.get("conventional_category") + "";
                                        goodsEntity.display_face_count = map.get("display_face_count") + "";
                                        goodsEntity.is_good_spot = map.get("is_good_spot") + "";
                                        goodsEntity.reportTaskPosmList = (ArrayList<HashMap<String, Object>>) map.get("reportTaskPosmList");
                                        goodsEntity.reportTaskDisplayList = (ArrayList<HashMap<String, Object>>) map.get("reportTaskDisplayList");
                                        mMGoodsDetailList.add(goodsEntity);
                                    }
                                }
                                // Task types "5" and "6" draw the goods report in mode "3" and
                                // hide the jp row. All other types use mode "1".
                                if ("5".equals(taskRow.get("type") + "") || "6".equals(taskRow.get("type") + "")) {
                                    ViewModularTools.getInstence().initReportData1(mMGoodsDetailList, mActivity, clsType + "", taskRow.get("type") + "", "3");
                                    findViewById(R.id.ll_jp).setVisibility(View.GONE);
                                }else {
                                    ViewModularTools.getInstence().initReportData1(mMGoodsDetailList, mActivity, clsType + "", taskRow.get("type") + "", "1");
                                }

                                ArrayList<HashMap<String, Object>> report_competing_goods_list = (ArrayList<HashMap<String, Object>>) data.get("reportCompetingGoodsList");
                                ArrayList<TerminalDataGoodsEntity> mGoodsDetailList = new ArrayList<TerminalDataGoodsEntity>();// 显示数据实体
                                if (report_competing_goods_list != null && report_competing_goods_list.size() > 0) {
                                    for (int i = 0; i < report_competing_goods_list.size(); i++) {
                                        HashMap<String, Object> map = report_competing_goods_list.get(i);

                                        goodsEntity = new TerminalDataGoodsEntity();
                                        goodsEntity.setGood_name(map.get("goods_name") + "");
                                        goodsEntity.setScnce("2");
                                        goodsEntity.setGoods_spec(map.get("goods_spec") + "");
                                        goodsEntity.setIs_first_push(map.get("is_first_push") + "");
                                        goodsEntity.reportTaskDisplayList = (ArrayList<HashMap<String, Object>>) map.get("reportTaskDisplayList");
                                        goodsEntity.setGoods_unit(map.get("goods_min_unit") + "");
                                        goodsEntity.setWarning(map.get("warning") + "");
                                        goodsEntity.setGood_purchase(map.get("purchase") + "");
                                        goodsEntity.setGoods_unit(map.get("goods_min_unit") + "");
                                        goodsEntity.setGood_sales(map.get("sales") + "");
                                        goodsEntity.setGood_end_sku(map.get("sku") + "");
                                        goodsEntity.setGood_price(map.get("price") + "");
                                        goodsEntity.setGood_font_color(map.get("font_color") + "");
                                        goodsEntity.setGood_title_color(map.get("title_color") + "");
                                        goodsEntity.setIs_edit(map.get("is_edit") + "");
                                        goodsEntity.setEdit_text(map.get("edit_text") + "");
                                        goodsEntity.setStart_time(map.get("start_date") + "");
                                        goodsEntity.setEnd_time(map.get("end_date") + "");
                                        goodsEntity.setGood_icon(map.get("icon") + "");
                                        goodsEntity.conventional_category = map.get("conventional_category") + "";
                                        goodsEntity.display_face_count = map.get("display_face_count") + "";
                                        goodsEntity.is_good_spot = map.get("is_good_spot") + "";

                                        mGoodsDetailList.add(goodsEntity);
                                    }
                                }
                                // Competitor goods are always drawn in mode "2", even when the
                                // list is empty, so the section is still rebuilt.
                                ViewModularTools.getInstence().initReportDataJp(mGoodsDetailList, mActivity, clsType + "", taskRow.get("type") + "", "2");
                            }

                        } else {
                            // Tasks of class 2 or 3 show a plain count of all photos, since the
                            // display and storefront labels apply only to class 1.
                            tvPicCount.setText("照片(" + taskPhotoList.size() + ")");
                        }
                        // With switch "12", class 2 hides the picture block and class 1 shows it.
                        // Class 3 keeps its layout state.
                        if (ScreenUtils.isOpen("12")) {
                            if ("2".equals(clsType + "")) {
                                findView(R.id.ll_pic_info).setVisibility(View.GONE);
                            }
                        }
                        if (ScreenUtils.isOpen("12")) {
                            if ("1".equals(clsType + "")) {
                                findView(R.id.ll_pic_info).setVisibility(View.VISIBLE);

                            }
                        }
                        // Filled after the storefront filter, so the pager and the label count
                        // agree.
                        pic_data.clear();
                        pic_data.addAll(taskPhotoList);

                        // 拜访执行字段
                        ArrayList<HashMap<String, Object>> actualExecuteFieldList = (ArrayList<HashMap<String, Object>>) data.get("actualExecuteFieldList");
                        // Drawn even when the list is null, because addViewField then just clears
                        // the container.
                        addViewField(ll_addview_altual_exec_field, actualExecuteFieldList);

                        // 陪访下属
                        String task_type = taskRow.get("type") + "";
                        // For task types "2", "4" and "6", the synergy summary is hidden by
                        // default. Its text is set anyway, so turning switch "12" off can reveal
                        // it below.
                        if ("2".equals(task_type) || "4".equals(task_type) || "6".equals(task_type)) {
                            ll_xf.setVisibility(View.GONE);
                            tv_xf.setText(taskRow.get("synergy_actual_matter") + "");
                            ArrayList<HashMap<String, Object>> actualSynergyFieldList = (ArrayList<HashMap<String, Object>>) data.get("actualSynergyFieldList");
                            if (actualSynergyFieldList!=null && actualSynergyFieldList.size()>0){
                                mLl_xf_people_info.setVisibility(View.VISIBLE);
                                // addViewField clears the container first, so synergy fields
                                // replace the actualFieldList rows drawn earlier in the same
                                // layout.
                                addViewField(ll_addview_altual_field, actualSynergyFieldList);
                            }
                            if (!ScreenUtils.isOpen("12")) {
                                mLl_xf_people_info.setVisibility(View.VISIBLE);
                                ll_xf.setVisibility(View.VISIBLE);
                                findView(R.id.ll_xfbg).setVisibility(View.VISIBLE);
                                findView(R.id.ll_xfbg).setOnClickListener(TaskDoneDetailActivity.this);
                                score_record_url = statement.get("score_record_url") + "";
                            }
                        }
                        if ("5".equals(taskRow.get("type") + "") || "6".equals(taskRow.get("type") + "")) {
                            // Task types "5" and "6" hide the scoring and jp blocks and relabel
                            // the score caption.
                            findViewById(R.id.ll_pf_info).setVisibility(View.GONE);
                            findViewById(R.id.ll_jp).setVisibility(View.GONE);
                            tvScoreDesc.setText("稽核得分");
                        }

                        // 拜访类型
                        if (ScreenUtils.isOpen("12")) {
                            if (clsType == 1) {
                                mLlDoneVisitType.setVisibility(View.VISIBLE);
                                String feature = taskRow.get("feature") + "";
                                String featureStr = "";
                                // The visit type label comes from statement text picked by
                                // feature. Any feature other than "1" or "2" leaves it as "".
                                switch (feature) {
                                    case "1":
                                        featureStr = statement.get("task_features_one_text") + "";
                                        break;
                                    case "2":
                                        featureStr = statement.get("task_features_two_text") + "";
                                        break;
                                }
                                mTvDoneVisitType.setText(featureStr);
                            }

                        }
                        InvestmentViewTools.getInstance().initHistroyView(mActivity, clientId, clsType);
                        // Unlike the score result path, this passes the stored score unchanged,
                        // with no factor of 20.
                        InvestmentViewTools.getInstance().initTaskScore(mActivity, sroce);
                        InvestmentViewTools.getInstance().initInvestTaskClientInfo(mActivity, clientStat, clientRow, taskRow, clsType, control, clientSuperiorRow, clientItemList, false,
                                data);
                        InvestmentViewTools.getInstance().initTaskRemark(mActivity, taskRow);
                        String is_triage = clientRow.get("is_triage") + "";
                        InvestmentViewTools.getInstance().initTaskSingInOutInfo1(mActivity, taskRow, clsType, false, is_triage, taskRow.get("client_address_text") + "", clientRow);
                        ArrayList<HashMap<String, Object>> clientAddressList = (ArrayList<HashMap<String, Object>>) data.get("clientAddressList");
                        // 多位置签到
                        InvestmentViewTools.getInstance().initClientAddressList(mActivity, false, clientAddressList, (LinearLayout) mActivity.findViewById(R.id.ll_client_address));
                        // The picture pager gets mode 1 for class 1 and mode 2 for every other
                        // class.
                        ViewModularTools.getInstence().initviewPage(mActivity, pic_data, data, clsType == 1 ? 1 : 2);

                        String task_template_type = (String) taskRow.get("task_template_type");

                        // Class 2 lists the visit objects. taskActualVisitList must be present,
                        // because its size feeds the count label.
                        if (clsType == 2) {
                            ArrayList<HashMap<String, Object>> taskActualVisitList = (ArrayList<HashMap<String, Object>>) data.get("taskActualVisitList");

                            real_relations_count.setText("拜访对象（" + taskActualVisitList.size() + "）");
                            ViewModularTools.getInstence().initVisitObjectForDetails1(taskRow, taskActualVisitList, mActivity, ll_object, taskId, clientId, false, null, true, taskTemplateId, false, task_template_type);
                            findViewById(R.id.ll_notpharmacy).setVisibility(View.VISIBLE);
                        }
                        if (clsType == 3) {
                            tvObjectBusness.setText(taskRow.get("actual_visit_text") + "");
                            findViewById(R.id.ac_invest_bfdx_ll_business).setVisibility(View.VISIBLE);
                            findViewById(R.id.ll_notpharmacy).setVisibility(View.GONE);// 专项工作不显示选择门店

                        }
                        // With switch "38", class 1 clients whose client_type is "2", "3" or "4"
                        // lose the picture, jp and report blocks and show the materiel list
                        // instead.
                        if (ScreenUtils.isOpen("38") && "1".equals(clsType+"") &&("2".equals(clientRow.get("client_type")+"") || "3".equals(clientRow.get("client_type")+"") || "4".equals(clientRow.get("client_type")+""))){
                            findViewById(R.id.ll_pic_info).setVisibility(View.GONE);// 诊所
                            findViewById(R.id.ll_jp).setVisibility(View.GONE);// 诊所
                            findViewById(R.id.ll_zbsj).setVisibility(View.GONE);// 诊所
                            ArrayList<HashMap<String, Object>> clientMaterielList = (ArrayList<HashMap<String, Object>>) data.get("clientMaterielList");
                            addMaterie(clientMaterielList);
                        }
                        // Client type "1" with switch "38" shows the materiel list alongside the
                        // other blocks instead of replacing them.
                        if (ScreenUtils.isOpen("38") && clsType == 1 && "1".equals(clientRow.get("client_type")+"")){
                            ArrayList<HashMap<String, Object>> clientMaterielList = (ArrayList<HashMap<String, Object>>) data.get("clientMaterielList");
                            addMaterie(clientMaterielList);
                        }
                        // Runs after the branches above, so it re-shows the picture block even
                        // where they hid it.
                        if (AppUtils.isSass(mContext)){
                            findViewById(R.id.ll_pic_info).setVisibility(View.VISIBLE);
                        }
                        if (ScreenUtils.isOpen("12") && clsType==1) {
                            // The report row opens the terminal report screen with the goods built
                            // above. On each tap it also replaces the visit type text with a fixed
                            // label chosen by feature, overwriting the statement text set earlier.
                            mLl_zbsj.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    String type = taskRow.get("feature")+"";
                                    String visitType = "";
                                    if ("1".equals(type)){
                                        visitType = "品牌陈列活动";
                                    }else {
                                        visitType = "零售门店拜访";
                                    }
                                    mTvDoneVisitType.setText(visitType);
                                    // The list is null when control was not "1". In that case no
                                    // toast is shown and the screen opens with a null extra.
                                    if (mMGoodsDetailList != null && mMGoodsDetailList.size()==0){
                                        ToastUtil.showToast(mContext,"暂无数据");
                                        return;
                                    }
                                    Intent intent1 = new Intent(TaskDoneDetailActivity.this, TerminalReportDetailActivity.class);
                                    intent1.putExtra("reportTaskList", mMGoodsDetailList);
                                    intent1.putExtra("sence", "1");
                                    intent1.putExtra("task_id", task_id);
                                    intent1.putExtra("clientId", clientId);
                                    intent1.putExtra("cls", clsType+"");
                                    intent1.putExtra("visitType", type);
                                    startActivity(intent1);

                                }
                            });
                            // With switch "12", the inline list is hidden and the row becomes a
                            // link with an arrow background.
                            mListZbsj.setVisibility(View.GONE);
                            mTv_zbsj.setVisibility(View.VISIBLE);
                            mTv_zbsj.setBackgroundResource(R.drawable.jt_right);
                            // clsType is already 1 inside this branch, so only feature "1" decides
                            // whether the POSM row shows.
                            if ("1".equals(clsType+"") && "1".equals(taskRow.get("feature")+"")){
                                mLl_posm.setVisibility(View.VISIBLE);
                            }else {
                                mLl_posm.setVisibility(View.GONE);
                            }
                            mLl_posm.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Intent intent = new Intent(TaskDoneDetailActivity.this, PosmDetailActivity.class);
                                    intent.putExtra("task_id",task_id);
                                    startActivity(intent);
                                }
                            });
                        }
                        ArrayList<HashMap<String, Object>> taskActualVisitList = (ArrayList<HashMap<String, Object>>) data.get("taskActualVisitList");
                        // Client type "6" shows a plain photo count, hides the report rows and
                        // fills the summary and object list from taskSummaryRow.
                        if ("6".equals(clientRow.get("client_type") + "")) {
                            tvPicCount.setText("照片(" + taskPhotoList.size() + ")");
                            findViewById(R.id.ll_jp).setVisibility(View.GONE);
                            findViewById(R.id.ll_zbsj).setVisibility(View.GONE);
                            if (!ScreenUtils.isOpen("63")) {
                                findViewById(R.id.ll_ka_object).setVisibility(View.VISIBLE);
                            } else {
                                findViewById(R.id.ll_all_zj).setVisibility(View.GONE);
                            }
                            // Sets tvBfxj again, replacing the actual_matter text written earlier.
                            setKadata(taskSummaryRow, taskActualVisitList);
                        }
                        // Loads the comments. Its callback closes the dialog opened at the start
                        // of this load.
                        getMsgcontent("1");

                        // This stored preference runs last, so it overrides any earlier visibility
                        // change to ll_all_zj, including the one for client type "6".
                        if ("1".equals(SharePreUtil.getString("is_show_matter", mContext, "is_show_matter"))) {
                            findViewById(R.id.ll_all_zj).setVisibility(View.VISIBLE);
                        } else {
                            findViewById(R.id.ll_all_zj).setVisibility(View.GONE);
                        }
                    } else {
                        // Only the blocking dialog is closed here. The server message is shown as
                        // a toast.
                        endDialog(true);
                        ToastHelper.show(mActivity, result.get("msg") + "");
                    }
                } else {
                    NetErrorEndDialog(true);
                }
            }

            @Override
            public boolean stop(int page) {
                TaskDoneDetailActivity.this.baseHandler.sendEmptyMessage(page);
                return false;
            }
        });

    }

    /**
     * Rebuilds one field container from scratch. Style "4" rows get a three-column photo grid and
     * a title counting only photos whose imgPath is non-empty; all other rows get the title
     * followed by " : ". With three photos where one has an empty path, the title reads "(2)" and
     * the grid still receives all three entries. A null list leaves the container empty.
     */
    private void addViewField(LinearLayout layout, ArrayList<HashMap<String, Object>> data) {

        layout.removeAllViews();
        if (data != null) {
            for (int i = 0; i < data.size(); i++) {
                HashMap<String, Object> map = data.get(i);
                View v = View.inflate(mContext, R.layout.item_done_field, null);
                TextView tv_field_name = (TextView) v.findViewById(R.id.tv_field_name_done);
                TextView tv_field_option = (TextView) v.findViewById(R.id.tv_field_option_done);
                RecyclerView rcl_field_content = (RecyclerView) v.findViewById(R.id.rcl_field_content);
                rcl_field_content.setVisibility(View.GONE);

                // style is compared as an Object, so only a String "4" selects the photo layout.
                if ("4".equals(map.get("style"))) {
                    ArrayList<HashMap<String, String>> phoList = (ArrayList<HashMap<String, String>>) map.get("photoList");
                    int phoList_size = 0;
                    if (phoList != null) {
                        for (int j = 0; j < phoList.size(); j++) {
                            String imgPath = phoList.get(j).get("imgPath");
                            if (!TextUtils.isEmpty(imgPath)) {
                                phoList_size++;
                            }
                        }
                    }

                    tv_field_name.setText(map.get("title") + "(" + phoList_size + ")");
                    if (phoList_size > 0) {
                        rcl_field_content.setVisibility(View.VISIBLE);
                        // Each photo row gets its own GridLayoutManager and adapter, because a
                        // RecyclerView cannot share a layout manager with another RecyclerView.
                        rcl_field_content.setLayoutManager(new GridLayoutManager(this, 3));

                        PhotoRclAdapter adapter = new PhotoRclAdapter(this);
                        rcl_field_content.setAdapter(adapter);
                        adapter.bindData(phoList);
                    } else {
                        rcl_field_content.setVisibility(View.GONE);
                    }
                } else {
                    tv_field_name.setText(map.get("title") + " : ");
                }
                // The option text is set for every style, photo rows included.
                tv_field_option.setText(map.get("option") + "");
                layout.addView(v);
            }
        }
    }


    /**
     * Rewrites the summary block for client type "6" as four labelled parts separated by blank
     * lines, and replaces the object list with one row per visited person. taskKaRow must be
     * non-null. A null visit list leaves the previous object rows in place.
     */
    private void setKadata(HashMap<String, Object> taskKaRow, ArrayList<HashMap<String, Object>> taskActualVisitList) {
        tvBfxj.setTextColor(getResources().getColor(R.color.bc_gray));
        textView12.setText("拜访总结");
        tvBfxj.setText("拜访目的:" + taskKaRow.get("objective_text") + "\n\n" + "客户谈话记录:" + taskKaRow.get("talk_record") + "\n\n"
                + "达成评估:" + taskKaRow.get("reach_assessment") + "\n\n" + "下次拜访计划:" + taskKaRow.get("plan_date"));
        if (taskActualVisitList != null) {
            ll_add_ka_object.removeAllViews();
            for (int i = 0; i < taskActualVisitList.size(); i++) {
                HashMap<String, Object> map = taskActualVisitList.get(i);
                View v = View.inflate(mContext, R.layout.item_objects, null);
                TextView tv_name = (TextView) v.findViewById(R.id.tv_name);
                TextView tv_dept = (TextView) v.findViewById(R.id.tv_dept);
                TextView tv_job = (TextView) v.findViewById(R.id.tv_job);
                tv_name.setText(map.get("realname") + "");
                tv_dept.setText(map.get("dept") + "");
                tv_job.setText(map.get("job") + "");
                ll_add_ka_object.addView(v);
            }
        }
    }

    /**
     * Applies the visibility rules that depend only on the task class text. Cost shows for class
     * "2" under switch "27", and the matter row shows for class "3" unless switch "63" is on. The
     * score pair shows for classes "1" and "3" under switch "12", except when control is "2".
     */
    private void setClass(String cls) {
        if (ScreenUtils.isOpen("27") && "2".equals(cls)) {
            ll_bfzy.setVisibility(View.VISIBLE);
        }
        if ("3".equals(cls) && !ScreenUtils.isOpen("63")) {
            ll_task_sx.setVisibility(View.VISIBLE);
            if (ScreenUtils.isOpen("12")){
                ll_isshow_kc.setVisibility(View.VISIBLE);
                ll_isshow_xj.setVisibility(View.VISIBLE);
            }
        }
        if (ScreenUtils.isOpen("12")){
            if ("1".equals(cls) || "3".equals(cls)) {
                findViewById(R.id.ll_xf_zp_score).setVisibility(View.VISIBLE);
                if ("2".equals(control)){
                    findViewById(R.id.ll_xf_zp_score).setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * The first inflated row is added without any text set, so it shows item_buss_jp's own content
     * above one row per entry. The list must be non-null.
     */
    private void addViewReportLinkTaskList(ArrayList<HashMap<String, Object>> report_link_task_list) {
        ll_add_buss_jp.removeAllViews();
        View v1 = View.inflate(mActivity, R.layout.item_buss_jp, null);
        ll_add_buss_jp.addView(v1);
        for (int i = 0; i < report_link_task_list.size(); i++) {
            HashMap<String, Object> map = report_link_task_list.get(i);
            View v = View.inflate(mActivity, R.layout.item_buss_jp, null);
            TextView tv_name = (TextView) v.findViewById(R.id.tv_name);
            TextView tv_kc = (TextView) v.findViewById(R.id.tv_kc);
            TextView tv_unit = (TextView) v.findViewById(R.id.tv_unit);
            tv_name.setText(map.get("name_spec") + "");
            // An empty stock value shows the single-character placeholder used throughout this
            // screen.
            if (Tools.isNull(map.get("sku") + "")) {
                tv_kc.setText("一");
            } else {
                tv_kc.setText(map.get("sku") + "");
            }
            tv_unit.setText(map.get("min_unit") + "");
            ll_add_buss_jp.addView(v);
        }
    }

    /**
     * Builds the price survey table. Goods names go into one column and price rows into another.
     * The two SyncHorizontalScrollViews are linked both ways so horizontal scrolling stays
     * aligned. The list must be non-null, and an empty list still adds the empty table.
     */
    private void addViewEnquiry(ArrayList<HashMap<String, Object>> taskEnquiryList) { // 添加询价
        ll_add_xj.removeAllViews();
        View v = View.inflate(mActivity, R.layout.task_enquiry, null);
        LinearLayout ll_addview_goods_name = (LinearLayout) v.findViewById(R.id.ll_addview_goods_name);
        LinearLayout ll_addview_goods_size = (LinearLayout) v.findViewById(R.id.ll_addview_goods_size);
        SyncHorizontalScrollView hscroll1 = (SyncHorizontalScrollView) v.findViewById(R.id.hscroll1);
        SyncHorizontalScrollView hscroll2 = (SyncHorizontalScrollView) v.findViewById(R.id.hscroll2);
        hscroll1.setScrollView(hscroll2);
        hscroll2.setScrollView(hscroll1);
        v.findViewById(R.id.v_show).setVisibility(View.GONE);
        for (int i = 0; i < taskEnquiryList.size(); i++) {
            View v1 = View.inflate(mActivity, R.layout.item_enquiry_goods_name, null);
            TextView tv_good_name = (TextView) v1.findViewById(R.id.tv_good_name);
            tv_good_name.setText(taskEnquiryList.get(i).get("goods_name") + "" + taskEnquiryList.get(i).get("goods_spec"));
            ll_addview_goods_name.addView(v1);

            // 处理内容
            HashMap<String, Object> map = taskEnquiryList.get(i);
            View v2 = View.inflate(mActivity, R.layout.item_enquiry, null);
            EditText ed_purchase = (EditText) v2.findViewById(R.id.ed_purchase);
            EditText ed_max_distributor = (EditText) v2.findViewById(R.id.ed_max_distributor);
            EditText ed_min_distributor = (EditText) v2.findViewById(R.id.ed_min_distributor);
            EditText ed_max_hospital = (EditText) v2.findViewById(R.id.ed_max_hospital);
            EditText ed_min_hospital = (EditText) v2.findViewById(R.id.ed_min_hospital);
            EditText ed_max_retail = (EditText) v2.findViewById(R.id.ed_max_retail);
            EditText ed_min_retail = (EditText) v2.findViewById(R.id.ed_min_retail);
            // Each of the seven price cells follows the same pattern: the placeholder when empty,
            // otherwise the value, then disabled with a transparent background so the EditText
            // reads as plain text.
            if (Tools.isNull(map.get("purchase_price") + "")) {
                ed_purchase.setText("一");
            } else {
                ed_purchase.setText(map.get("purchase_price") + "");
            }
            ed_purchase.setEnabled(false);
            ed_purchase.setBackgroundColor(getResources().getColor(R.color.transparent));

            if (Tools.isNull(map.get("max_distributor_price") + "")) {
                ed_max_distributor.setText("一");
            } else {
                ed_max_distributor.setText(map.get("max_distributor_price") + "");
            }
            ed_max_distributor.setEnabled(false);
            ed_max_distributor.setBackgroundColor(getResources().getColor(R.color.transparent));

            if (Tools.isNull(map.get("min_distributor_price") + "")) {
                ed_min_distributor.setText("一");
            } else {
                ed_min_distributor.setText(map.get("min_distributor_price") + "");
            }
            ed_min_distributor.setEnabled(false);
            ed_min_distributor.setBackgroundColor(getResources().getColor(R.color.transparent));

            if (Tools.isNull(map.get("max_hospital_price") + "")) {
                ed_max_hospital.setText("一");
            } else {
                ed_max_hospital.setText(map.get("max_hospital_price") + "");

            }
            ed_max_hospital.setEnabled(false);
            ed_max_hospital.setBackgroundColor(getResources().getColor(R.color.transparent));

            if (Tools.isNull(map.get("min_hospital_price") + "")) {
                ed_min_hospital.setText("一");
            } else {
                ed_min_hospital.setText(map.get("min_hospital_price") + "");
            }
            ed_min_hospital.setEnabled(false);
            ed_min_hospital.setBackgroundColor(getResources().getColor(R.color.transparent));

            if (Tools.isNull(map.get("max_retail_price") + "")) {
                ed_max_retail.setText("一");
            } else {
                ed_max_retail.setText(map.get("max_retail_price") + "");
            }
            ed_max_retail.setEnabled(false);
            ed_max_retail.setBackgroundColor(getResources().getColor(R.color.transparent));

            if (Tools.isNull(map.get("min_retail_price") + "")) {
                ed_min_retail.setText("一");
            } else {
                ed_min_retail.setText(map.get("min_retail_price") + "");
            }
            ed_min_retail.setEnabled(false);
            ed_min_retail.setBackgroundColor(getResources().getColor(R.color.transparent));

            ll_addview_goods_size.addView(v2);
        }
        ll_add_xj.addView(v);
    }

    /**
     * Builds the inventory table, one row per goods entry, with expiry and stock flags shown as
     * colored icons. The list must be non-null.
     */
    private void addView(ArrayList<HashMap<String, Object>> taskInventoryList) {// 添加剩余库存 左边的库存
        ll_add_kc.removeAllViews();
        View v = View.inflate(mActivity, R.layout.task_inventory2, null);
        LinearLayout ll_addview_goods = (LinearLayout) v.findViewById(R.id.ll_addview_goods);

        for (int i = 0; i < taskInventoryList.size(); i++) {
            // 处理内容
            HashMap<String, Object> map = taskInventoryList.get(i);
            View v2 = View.inflate(mActivity, R.layout.task_inventory3, null);
            TextView tv_good_name = (TextView) v2.findViewById(R.id.tv_good_name);
            ImageView img_qx = (ImageView) v2.findViewById(R.id.img_qx);
            ImageView img_kc = (ImageView) v2.findViewById(R.id.img_kc);

            TextView tv_qx = (TextView) v2.findViewById(R.id.tv_qx);
            TextView tv_kc = (TextView) v2.findViewById(R.id.tv_kc);
            TextView tv_dqkc = (TextView) v2.findViewById(R.id.tv_dqkc);
            TextView tv_ph = (TextView) v2.findViewById(R.id.tv_ph);

            TextView tv_xs1 = (TextView) v2.findViewById(R.id.tv_xs1);
            TextView tv_zzts = (TextView) v2.findViewById(R.id.tv_zzts);
            TextView tv_xs2 = (TextView) v2.findViewById(R.id.tv_xs2);

            if (Tools.isNull(map.get("stock_box_number") + "")) {
                tv_xs1.setText("一");
            } else {
                tv_xs1.setText(map.get("stock_box_number") + "");
            }
            if (Tools.isNull(map.get("expiry_box_number") + "")) {
                tv_xs2.setText("一");
            } else {
                tv_xs2.setText(map.get("expiry_box_number") + "");
            }

            if (Tools.isNull(map.get("turnover_day") + "")) {
                tv_zzts.setText("一");
            } else {
                tv_zzts.setText(map.get("turnover_day") + "");
            }
            // The placeholder is used only when all three batch parts are empty. Otherwise the
            // parts are joined with "/" as they are, so values 21, 3 and 5 show as 21/3/5.
            if (Tools.isNull(map.get("batch_number_year") + "") && Tools.isNull(map.get("batch_number_month") + "")
                    && Tools.isNull(map.get("batch_number_day") + "")) {
                tv_ph.setText("一");
            } else {
                tv_ph.setText(map.get("batch_number_year") + "/" + map.get("batch_number_month") + "/" + map.get("batch_number_day"));
            }

            tv_good_name.setText(map.get("goods_name") + "" + map.get("goods_spec"));

            // Expiry "1", "2" and "3" pick orange, red and gray icons. Any other value hides the
            // icon and shows the text view instead.
            if ("1".equals(map.get("expiry") + "")) {
                img_qx.setVisibility(View.VISIBLE);
                img_qx.setImageResource(R.drawable.icon_sign_orange2);
                tv_qx.setVisibility(View.GONE);
            } else if ("2".equals(map.get("expiry") + "")) {
                img_qx.setVisibility(View.VISIBLE);
                tv_qx.setVisibility(View.GONE);
                img_qx.setImageResource(R.drawable.icon_sign_red2);
            } else if ("3".equals(map.get("expiry") + "")) {
                img_qx.setVisibility(View.VISIBLE);
                tv_qx.setVisibility(View.GONE);
                img_qx.setImageResource(R.drawable.icon_sign_gray);
            } else {
                tv_qx.setVisibility(View.VISIBLE);
                img_qx.setVisibility(View.GONE);
            }
            // Stock works the same way but has only two icon states: "1" is orange and "2" is red.
            if ("1".equals(map.get("stock") + "")) {
                tv_kc.setVisibility(View.GONE);
                img_kc.setVisibility(View.VISIBLE);
                img_kc.setImageResource(R.drawable.icon_sign_orange2);
            } else if ("2".equals(map.get("stock") + "")) {
                tv_kc.setVisibility(View.GONE);
                img_kc.setVisibility(View.VISIBLE);
                img_kc.setImageResource(R.drawable.icon_sign_red2);
            } else {
                tv_kc.setVisibility(View.VISIBLE);
                img_kc.setVisibility(View.GONE);
            }
            if (Tools.isNull(map.get("inventory") + "")) {
                tv_dqkc.setText("一");
            } else {
                tv_dqkc.setText(map.get("inventory") + "");
            }

            ll_addview_goods.addView(v2);
        }
        ll_add_kc.addView(v);
    }

    /**
     * Maps list positions 0 to 5 to six fixed score views, so the server's order decides which
     * score lands in which view. A shorter list throws IndexOutOfBoundsException.
     */
    private void initTaskData(ArrayList<HashMap<String, Object>> taskSynergyScoreList) {

        tv_bfzb.setText(taskSynergyScoreList.get(0).get("synergy_score") + "");

        tv_dqck.setText(taskSynergyScoreList.get(1).get("synergy_score") + "");

        tv_jlfx.setText(taskSynergyScoreList.get(2).get("synergy_score") + "");

        tv_cpzdh.setText(taskSynergyScoreList.get(3).get("synergy_score") + "");

        tv_jydd.setText(taskSynergyScoreList.get(4).get("synergy_score") + "");

        tv_xscs.setText(taskSynergyScoreList.get(5).get("synergy_score") + "");
    }

    /**
     * Fills the pending synergy block from taskRow: plan date, synergy person and role, summary,
     * and the synergy score with a trailing unit.
     */
    private void initDbData(HashMap<String, Object> taskRow) {
        tv_time.setText(taskRow.get("plan_date") + "");
        tv_desc.setText(taskRow.get("synergy_realname") + " " + taskRow.get("synergy_role_description") + " 跟随协访");
        tv_xiaojie.setText(taskRow.get("synergy_actual_matter") + "");
        tv_pjf.setText(taskRow.get("synergy_score") + "分");

    }

    protected ArrayList<HashMap<String, Object>> msgcontent_data = new ArrayList<HashMap<String, Object>>();
    /**
     * Holds the last commentList fetched. It is cleared and refilled on each successful
     * getMsgcontent.
     */
    protected ArrayList<HashMap<String, Object>> jycontent_data = new ArrayList<HashMap<String, Object>>();

    /**
     * Fetches comments for this task in the current scene. status travels to showMsgContent, where
     * "1" shows avatars and "2" marks the other display mode; with "2", this callback draws
     * nothing.
     */
    public void getMsgcontent(final String status) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("data_id", taskId);
        params.put("scene", scene);
        FastHttp.ajax(P2PSURL.COMMENT_LIST, params, new AjaxCallBack() {

            @Override
            public void callBack(ResponseEntity r) {
                // Closes both dialog variants. This is where the load started by getTaskDetails,
                // sendmsg or deleteLy ends its spinner.
                endDialog(true);
                endDialog(false);
                if (r.getStatus() == 0) {


                    HashMap<String, Object> result = JsonUtil.parseJsonFinal(r.getContentAsString(), mContext);
                    String status1 = result.get("status") + "";
                    if ("0".equals(status1)) {
                        HashMap<String, Object> data = (HashMap<String, Object>) result.get("data");

                        if (!"2".equals(status)) {
                            // Any exception while copying or drawing, such as a missing
                            // commentList, is caught and ignored. The section then keeps whatever
                            // rows were drawn before the exception.
                            try {
                                jycontent_data.clear();
                                jycontent_data.addAll((ArrayList<HashMap<String, Object>>) data.get("commentList"));
                                showMsgContent(jycontent_data, status);
                            } catch (Exception e) {

                            }
                        }
                    } else {
                        // A server refusal empties the comment section instead of leaving old
                        // rows.
                        ll_suggest.removeAllViews();
                    }
                } else {
                    NetErrorEndDialog(true);
                }
            }

            @Override
            public boolean stop(int page) {
                TaskDoneDetailActivity.this.baseHandler.sendEmptyMessage(page);
                return false;
            }
        });
    }


    /**
     * Shows one disabled checkbox row per materiel item. Only items with is_write "1" are checked
     * and open BaiYangMaterielActivity in detail mode on tap. The list must be non-null.
     */
    private void addMaterie(ArrayList<HashMap<String, Object>> clientMaterielList) {// 添加物料
        ll_add_question.removeAllViews();
        for (int i = 0; i < clientMaterielList.size(); i++) {
            final HashMap<String, Object> map = clientMaterielList.get(i);
            final View v1 = View.inflate(mContext, R.layout.item_materie1, null);
            CheckBox cb_materie = (CheckBox) v1.findViewById(R.id.cb_materie);
            TextView tv_name = (TextView) v1.findViewById(R.id.tv_name);
            tv_name.setText(map.get("title") + "");
            String is_write = map.get("is_write") + "";
            if ("1".equals(is_write)) {
                cb_materie.setChecked(true);
                v1.findViewById(R.id.ll_baiyang_click).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        LogUtils.debug("onclick");
                        Intent intent = new Intent(mActivity, BaiYangMaterielActivity.class);
                        intent.putExtra("client_materiel_id", "" + map.get("client_materiel_id"));
                        intent.putExtra("task_id", task_id);
                        intent.putExtra("clientId", clientId);
                        intent.putExtra("detail", true);
                        intent.putExtra("title", "" + map.get("title"));
                        startActivityForResult(intent, 54321);
                    }
                });
            } else {
                cb_materie.setChecked(false);
            }
            // The checkbox is display-only. The tap target is the ll_baiyang_click row, not the
            // box.
            cb_materie.setEnabled(false);
            ll_add_question.addView(v1);
        }
    }

    /**
     * 留言
     */
    public void sendmsg(String data_id) {
        showDialog(false, "留言中..");
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("scene", scene);
        params.put("data_id", data_id);// 拜访任务id
        // Empty for a top-level comment from btm_jy. A reply sets it from the tapped row's tag
        // key6.
        params.put("reply_role_id", target_role_id);// 回复被人id（主标志id，非账号ID），根据role类型不同而不同
        params.put("reply_comment_id", reply_comment_id);// 回复留言ID
        params.put("content", content);

        FastHttp.ajax(P2PSURL.COMMENT_ADD, params, new AjaxCallBack() {

            @Override
            public void callBack(ResponseEntity r) {
                endDialog(false);
                if (r.getStatus() == 0) {
                    HashMap<String, Object> result = JsonUtil.parseJsonFinal(r.getContentAsString(), mContext);
                    String status = result.get("status") + "";
                    if ("0".equals(status)) {
                        getMsgcontent("1");
                        ViewModularTools.getInstence().showBtm(mActivity, is_scoring, is_comment);
                    } else {
                        ToastHelper.show(mActivity, result.get("msg") + "");
                    }
                } else {
                    NetErrorEndDialog(true);
                }
            }

            @Override
            public boolean stop(int page) {
                TaskDoneDetailActivity.this.baseHandler.sendEmptyMessage(page);
                return false;
            }
        });
    }

    /**
     * 点赞
     **/
    @Override
    public void dianZan(final String comment_id) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("comment_id", comment_id);// 留言id
        FastHttp.ajax(P2PSURL.COMMENT_PRAISE, params, new AjaxCallBack() {

            @Override
            public void callBack(ResponseEntity r) {
                endDialog(true);
                if (r.getStatus() == 0) {
                    HashMap<String, Object> result = JsonUtil.parseJsonFinal(r.getContentAsString(), mContext);
                    String status = result.get("status") + "";
                    if ("0".equals(status)) {

                        HashMap<String, Object> data2 = (HashMap<String, Object>) result.get("data");
                        // The current label decides the direction: text containing the liked
                        // prefix switches to the unliked label and icon, otherwise the row is
                        // shown as liked. Both use praise_count from the reply.
                        if (tv_zan != null && ("" + tv_zan.getText()).indexOf("已赞") != -1) {
                            tv_zan.setText("赞" + data2.get("praise_count"));
                            dianz_icon.setImageResource(R.drawable.btn_zambia_default);
                        } else {
                            tv_zan.setText("已赞" + data2.get("praise_count"));
                            dianz_icon.setImageResource(R.drawable.btn_zambia_pressed);
                        }
                    } else {
                        ToastHelper.show(mActivity, result.get("msg") + "");
                    }
                } else {
                    NetErrorEndDialog(true);
                }
            }

            @Override
            public boolean stop(int page) {
                TaskDoneDetailActivity.this.baseHandler.sendEmptyMessage(page);
                return false;
            }
        });
    }

    /**
     * Deletes one comment. On success it reloads the list with the same status the row was drawn
     * with, and on refusal it shows the message and closes the dialog opened by ShowdeleteLy.
     */
    public void deleteLy(String cm_id, final String status) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("comment_id", cm_id);// id
        FastHttp.ajax(P2PSURL.COMMENT_DEL, params, new AjaxCallBack() {

            @Override
            public void callBack(ResponseEntity r) {

                if (r.getStatus() == 0) {
                    HashMap<String, Object> result = JsonUtil.parseJsonFinal(r.getContentAsString(), mContext);

                    String status1 = result.get("status") + "";
                    if ("0".equals(status1)) {
                        getMsgcontent(status);
                    } else {
                        ToastHelper.show(mActivity, result.get("msg") + "");
                        endDialog(false);
                    }
                } else {
                    NetErrorEndDialog(true);
                }
            }

            @Override
            public boolean stop(int page) {
                TaskDoneDetailActivity.this.baseHandler.sendEmptyMessage(page);
                return false;
            }
        });
    }

    private View popview;

    @Override
    public void ShowdeleteLy(View v) {
        // The comment id is the view's plain tag and the display status is under key1.
        // showMsgContent sets both only on rows written by the current user.
        final String cm_id = v.getTag() + "";
        final String status = v.getTag(R.string.key1) + "";
        popview = LayoutInflater.from(this).inflate(R.layout.chat_delete_item, null);
        popWindow = new PopupWindow(popview, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // PopupWindow dismisses on outside taps only when it has a background, so an empty
        // BitmapDrawable is set.
        popWindow.setOutsideTouchable(true);
        popWindow.setBackgroundDrawable(new BitmapDrawable());
        TextView delete = (TextView) popview.findViewById(R.id.btn_delete);
        TextView delAll = (TextView) popview.findViewById(R.id.btn_delete_all);
        delete.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                popWindow.dismiss();
                showDialog(false, "删除中..");
                deleteLy(cm_id, status);
            }
        });
        // Anchors the popup at half the screen width to the right and above the row by its height
        // plus 100 px. On a 1080 px wide screen, the x offset is 540.
        popWindow.showAsDropDown(v, Utility.getsW(this) / 2, -(v.getMeasuredHeight() + 100));
    }

    /**
     * Draws each comment and its replies. Top-level rows go to ll_msgcontent for status "2" and to
     * ll_suggest otherwise, while replies always go to ll_suggest. Only ll_suggest is cleared
     * first.
     */
    public void showMsgContent(ArrayList<HashMap<String, Object>> msgcontent_data2, String status) {
        ll_suggest.removeAllViews();
        for (int i = 0; i < msgcontent_data2.size(); i++) {

            HashMap<String, Object> map = msgcontent_data2.get(i);
            final View v1 = getLayoutInflater().inflate(R.layout.item_ll_msg, null);
            TextView msg_content = (TextView) v1.findViewById(R.id.msg_content);
            ImageView dianz_icon = (ImageView) v1.findViewById(R.id.dianz_icon);
            LinearLayout ll_dz = (LinearLayout) v1.findViewById(R.id.ll_dz);
            TextView tv_name_msg = (TextView) v1.findViewById(R.id.tv_name_msg);
            TextView tv_photo = (TextView) v1.findViewById(R.id.tv_photo);
            TextView line = (TextView) v1.findViewById(R.id.tv_line);
            TextView line1 = (TextView) v1.findViewById(R.id.tv_line1);
            line.setVisibility(View.VISIBLE);
            line1.setVisibility(View.GONE);
            tv_name_msg.setText(map.get("realname") + "");

            if ("1".equals(status)) {
                // In mode "1", the avatar area shows either the loaded head_pic or, when it is
                // empty, a text badge with a background derived from account_id.
                re_ld_pic = (RelativeLayout) v1.findViewById(R.id.re_ld_pic);
                re_ld_pic.setVisibility(View.VISIBLE);
                CircleImageView user_photo = (CircleImageView) v1.findViewById(R.id.user_photo);

                if ("2".equals(map.get("gender") + "")) {
                    user_photo.setImageResource(R.drawable.weimei_nv);
                }
                if (Tools.isNull(map.get("head_pic") + "")) {
                    tv_photo.setVisibility(View.VISIBLE);
                    user_photo.setVisibility(View.GONE);
                    tv_photo.setText(Utility.getChatName(map.get("realname") + ""));
                    tv_photo.setBackgroundResource(Utility.initHeadBg(map.get("account_id") + ""));
                } else {
                    tv_photo.setVisibility(View.GONE);
                    user_photo.setVisibility(View.VISIBLE);
                    CtHelpApplication.getInstance().getImageLoader().displayImage(map.get("head_pic") + "", user_photo, CtHelpApplication.getInstance().getOptions());
                }
            }
            TextView msg_time = (TextView) v1.findViewById(R.id.msg_time);
            TextView zan_count = (TextView) v1.findViewById(R.id.zan_count);
            // Long-press delete is attached only to comments whose account_id matches the
            // logged-in user.
            if (CtHelpApplication.getInstance().getUserInfo().getUser_id().equals(map.get("account_id") + "")) {
                v1.setTag(map.get("comment_id"));
                v1.setTag(R.string.key1, status);
                v1.setOnLongClickListener(new View.OnLongClickListener() {

                    @Override
                    public boolean onLongClick(View v) {
                        ShowdeleteLy(v);
                        return false;
                    }
                });
            }

            // The like button carries the comment id and references to its own count view and
            // icon, so the click handler can tell dianZan which row to update.
            ll_dz.setTag(map.get("comment_id"));
            ll_dz.setTag(R.string.key1, map.get("praise_count"));
            ll_dz.setTag(R.string.key2, zan_count);
            ll_dz.setTag(R.string.key3, dianz_icon);
            String is_praise = map.get("is_praise") + "";
            if ("1".equals(is_praise)) {
                zan_count.setText("已赞" + map.get("praise_count"));
                dianz_icon.setImageResource(R.drawable.btn_zambia_pressed);
            } else {
                zan_count.setText("赞" + map.get("praise_count"));
                dianz_icon.setImageResource(R.drawable.btn_zambia_default);
            }
            ll_dz.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    tv_zan = (TextView) v.getTag(R.string.key2);
                    TaskDoneDetailActivity.this.dianz_icon = (ImageView) v.getTag(R.string.key3);
                    dianZan(v.getTag() + "");
                }
            });
            ImageView img_ly = (ImageView) v1.findViewById(R.id.img_ly);
            // Users cannot reply to their own comments.
            if (CtHelpApplication.getInstance().getUserInfo().getUser_id().equals(map.get("account_id") + "")) {
                img_ly.setVisibility(View.GONE);
            }
            // Tags key5 and key6 carry the reply target id and role that sendmsg copies into
            // reply_comment_id and target_role_id. Key2 is "0" in mode "2" and "1" otherwise.
            img_ly.setTag(R.string.key1, map.get("comment_add_id") + "");
            if ("2".equals(status)) {
                img_ly.setTag(R.string.key2, "0");
            } else {
                img_ly.setTag(R.string.key2, "1");
            }
            img_ly.setTag(R.string.key3, map.get("comment_add_id") + "");
            img_ly.setTag(R.string.key4, status);
            img_ly.setTag(R.string.key5, map.get("reply_comment_id") + "");
            img_ly.setTag(R.string.key6, map.get("account_role_id") + "");// 账号角色ID

            if ("2".equals(status)) {
                ll_dz.setVisibility(View.INVISIBLE);
            }
            img_ly.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    sendmsg(v, "回复");
                }
            });
            // Content is rendered through Html.fromHtml, so markup in comment text is shown as
            // formatted text, not raw tags.
            msg_content.setText(Html.fromHtml(map.get("content") + ""));
            msg_time.setText(map.get("create_date") + "");

            if ("2".equals(status)) {
                ll_msgcontent.addView(v1);
            } else {
                ll_suggest.addView(v1);
            }

            // 回复
            try {

                ArrayList<HashMap<String, Object>> replyList = (ArrayList<HashMap<String, Object>>) map.get("replyList");

                for (int j = 0; j < replyList.size(); j++) {
                    final View v2 = getLayoutInflater().inflate(R.layout.item_lll_msg, null);
                    HashMap<String, Object> map1 = replyList.get(j);
                    TextView msg_content1 = (TextView) v2.findViewById(R.id.msg_content);
                    if ("1".equals(status)) {
                        re_ld_pic = (RelativeLayout) v2.findViewById(R.id.re_ld_pic);
                        re_ld_pic.setVisibility(View.INVISIBLE);
                    }
                    LinearLayout ll_back = (LinearLayout) v2.findViewById(R.id.ll_back);
                    // Replies get a different background, a hidden reply area and the alternate
                    // divider, which sets them apart from top-level rows.
                    ll_back.setBackgroundColor(getResources().getColor(R.color.white1));
                    LinearLayout ll_ly = (LinearLayout) v2.findViewById(R.id.ll_ly);
                    ll_ly.setVisibility(View.INVISIBLE);
                    TextView line2 = (TextView) v2.findViewById(R.id.tv_line);
                    line2.setVisibility(View.GONE);
                    TextView line3 = (TextView) v2.findViewById(R.id.tv_line1);
                    line3.setVisibility(View.VISIBLE);
                    TextView tv_name_msg1 = (TextView) v2.findViewById(R.id.tv_name_msg);

                    tv_name_msg1.setText(map1.get("realname") + "   回复   " + map1.get("reply_realname"));
                    if (CtHelpApplication.getInstance().getUserInfo().getUser_id().equals(map1.get("account_id") + "")) {
                        v2.setTag(map1.get("comment_id"));
                        v2.setTag(R.string.key1, status);
                        v2.setOnLongClickListener(new View.OnLongClickListener() {

                            @Override
                            public boolean onLongClick(View v) {
                                ShowdeleteLy(v);
                                return false;
                            }
                        });
                    }
                    TextView msg_time1 = (TextView) v2.findViewById(R.id.msg_time);
                    TextView zan_count1 = (TextView) v2.findViewById(R.id.zan_count);
                    LinearLayout ll_dz1 = (LinearLayout) v2.findViewById(R.id.ll_dz);
                    ImageView dianz_icon1 = (ImageView) v2.findViewById(R.id.dianz_icon);
                    ImageView img_ly1 = (ImageView) v2.findViewById(R.id.img_ly);
                    // The current user's own replies hide both the like and reply buttons.
                    if (CtHelpApplication.getInstance().getUserInfo().getUser_id().equals(map1.get("account_id") + "")) {
                        ll_dz1.setVisibility(View.GONE);
                        img_ly1.setVisibility(View.GONE);
                    }
                    msg_content1.setText(Html.fromHtml(map1.get("content") + ""));
                    msg_time1.setText(map1.get("create_date") + "");
                    // The count is set here with the unliked prefix and then overwritten by the
                    // is_praise branch below.
                    zan_count1.setText("赞" + map1.get("praise_count"));

                    if ("2".equals(status)) {
                        ll_dz1.setVisibility(View.INVISIBLE);
                    }

                    img_ly1.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            sendmsg(v, "回复");
                        }
                    });
                    img_ly1.setTag(R.string.key1, map1.get("comment_add_id") + "");
                    // Reply buttons always carry "1" under key2, whatever the display status.
                    img_ly1.setTag(R.string.key2, "1");
                    img_ly1.setTag(R.string.key3, map1.get("comment_add_id") + "");
                    img_ly1.setTag(R.string.key4, status);
                    img_ly1.setTag(R.string.key5, map1.get("reply_comment_id") + "");
                    img_ly1.setTag(R.string.key6, map1.get("account_role_id") + "");// 回复被人角色ID

                    String is_praise1 = map1.get("is_praise") + "";
                    if ("1".equals(is_praise1)) {
                        zan_count1.setText("已赞" + map1.get("praise_count"));
                        dianz_icon1.setImageResource(R.drawable.btn_zambia_pressed);
                    } else {
                        zan_count1.setText("赞" + map1.get("praise_count"));
                        dianz_icon1.setImageResource(R.drawable.btn_zambia_default);

                    }
                    ll_dz1.setTag(map1.get("comment_id"));
                    ll_dz1.setTag(R.string.key1, map1.get("praise_count"));
                    ll_dz1.setTag(R.string.key2, zan_count1);
                    ll_dz1.setTag(R.string.key3, dianz_icon1);
                    ll_dz1.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            tv_zan = (TextView) v.getTag(R.string.key2);
                            TaskDoneDetailActivity.this.dianz_icon = (ImageView) v.getTag(R.string.key3);
                            dianZan(v.getTag() + "");
                        }
                    });

                    ll_suggest.addView(v2);

                }

            } catch (Exception e) {

            }

        }

    }

    /**
     * Prepares a reply. It points data_id at this task and copies the reply target ids from the
     * tapped button's tags, then opens the input screen with the current content field.
     */
    private void sendmsg(View v, String reben) {
        data_id = taskId + "";
        reply_comment_id = v.getTag(R.string.key5) + "";// 回复留言ID
        target_role_id = v.getTag(R.string.key6) + "";// 回复被人角色id（根据role的类型不同而区分）
        StartActivityManager.startActivityInput(mActivity, 22, content);
    }

    /**
     * Replaces the score area with a cannot-confirm panel built from taskRow: planned time, who
     * could not confirm, phone, review time and reason. taskRow must already be set.
     */
    private void checkYwbfNoConfirm() {
        findViewById(R.id.ac_visit_done_details_pf_ll).setVisibility(View.GONE); // 隐藏底部的评分

        View view = LayoutInflater.from(mContext).inflate(R.layout.ac_visit_reason, null);
        Button btn = (Button) view.findViewById(R.id.ac_visit_status_btn);
        btn.setText("无法确认");
        view.findViewById(R.id.ll_shinfo).setVisibility(View.VISIBLE);
        view.findViewById(R.id.ll_reason).setVisibility(View.VISIBLE);
        ((TextView) view.findViewById(R.id.jh_time)).setText("计划执行时间：" + taskRow.get("plan_date"));
        ((TextView) view.findViewById(R.id.tv_outime_status))
                .setText(taskRow.get("confirm_role_description") + "" + taskRow.get("confirm_realname") + "无法确认此次院外拜访");
        ((TextView) view.findViewById(R.id.tv_outime_person)).setText("联系电话：" + taskRow.get("confirm_mobile"));
        ((TextView) view.findViewById(R.id.tv_outime_date)).setText("审核时间：" + taskRow.get("confirm_date"));

        ((TextView) view.findViewById(R.id.ac_visit_reason_gqyy)).setText("原因:");
        ((TextView) view.findViewById(R.id.tv_reason)).setText("    " + taskRow.get("confirm_reason"));


        // The score area's parent must be a LinearLayout. The panel is inserted at index 0, so it
        // appears at the top of that parent.
        LinearLayout scrollbottom = (LinearLayout) findViewById(R.id.ac_visit_done_details_pf_ll).getParent();
        scrollbottom.addView(view, 0);
    }

}
