/*
 * Shows an editor for a visit comment or summary, with two tabs that list custom or standard
 * templates fetched from the server. The scene extra chooses comment ("1") or summary wording and
 * is sent with each template request. The type field ("2" custom, "1" standard) chooses which list
 * is requested and which list field the response fills. Tapping a template row appends its text to
 * the editor, and confirming returns the text as the "content" result extra. The custom list is
 * handed to the edit screen, and a RESULT_OK return with request code 11112 reloads it.
 */
package com.sellevik.commercialtravellerhelp.activity.visit;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.common.internet.AjaxCallBack;
import com.common.internet.FastHttp;
import com.common.internet.ResponseEntity;
import com.sellevik.commercialtravellerhelp.BaseActivity;
import com.sellevik.commercialtravellerhelp.R;
import com.sellevik.commercialtravellerhelp.utils.JsonUtil;
import com.sellevik.commercialtravellerhelp.utils.P2PSURL;
import com.sellevik.commercialtravellerhelp.utils.StartActivityManager;
import com.sellevik.commercialtravellerhelp.utils.TalkInputDialogManager;
import com.sellevik.commercialtravellerhelp.view.ToastHelper;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 自定义评论或小结
 */
public class RecommendCommentsActivity extends BaseActivity {
    private TextView tvCustomComment;
    private TextView tvStandardReview;
    private LinearLayout llShowCommentTemplate;
    /**
     * Standard templates from the last type "1" response; the whole list is replaced by the one
     * the server returns.
     */
    private ArrayList<HashMap<String, Object>> dataAll = new ArrayList<HashMap<String, Object>>();
    /**
     * The two tab views, custom at index 0 and standard at index 1, in the order refreshButton
     * indexes them.
     */
    private ArrayList<TextView> newBusinessType = new ArrayList<TextView>();
    private TextView tvEditCuston;
    private TextView tvEditYuyin;
    private String scene;
    private EditText edCommentTemplate;
    /**
     * Sent as the request's "type": "2" loads custom templates and "1" standard ones. It starts at
     * "2" to match the custom tab that onCreate highlights.
     */
    private String type = "2";
    /**
     * Custom templates from the last type "2" response, passed to the edit screen so it can show
     * them for editing.
     */
    private ArrayList<HashMap<String, Object>> customList = new ArrayList<HashMap<String, Object>>();
    /**
     * Visible when the current list is empty or the server reports a non-zero status; hidden when
     * template rows are drawn.
     */
    private TextView tvIcon;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_recommend_comments);
        // Appending "" turns a missing extra into the text "null". That is not "1", so the screen
        // then uses summary wording and the 10-character minimum.
        this.scene = getIntent().getStringExtra("scene") + "";
        setRight("确认");
        initView();
        // With no "content" extra, setText(null) passes but length() on null throws, and the catch
        // leaves the editor empty.
        try {
            edCommentTemplate.setText(getIntent().getStringExtra("content"));
            edCommentTemplate.setSelection(getIntent().getStringExtra("content").length());
        } catch (Exception e) {

        }
        initData();
        // This dialog and the one opened inside getCommentTemplateList are both closed by the two
        // endDialog calls in the response callback.
        showDialog(true, "");
        getCommentTemplateList();
        refreshButton(0);
    }

    private void initView() {
        llShowCommentTemplate = (LinearLayout) findViewById(R.id.ll_show_comment_template_content);
        tvIcon = (TextView) findViewById(R.id.tv_icon);
        tvEditCuston = (TextView) findViewById(R.id.tv_bj_edit_custom);
        tvCustomComment = (TextView) findViewById(R.id.tv_custom_comment);
        tvStandardReview = (TextView) findViewById(R.id.tv_standard_review);
        tvEditYuyin = (TextView) findViewById(R.id.tv_bj_edit_yuyin);
        // Chooses the editor hint: 2 gives the meeting-format hint, 3 the ten-character hint, and
        // the default 1 keeps the layout's own hint.
        int intExtra = getIntent().getIntExtra("type", 1);
        tvEditYuyin.setOnClickListener(this);
        if ("1".equals(scene)) {
            tvEditCuston.setText("编辑自定义评论");
            tvCustomComment.setText("自定义评论");
            tvStandardReview.setText("标准评论");
            setTitle("评论");
        } else {
            tvEditCuston.setText("编辑自定义小结");
            tvCustomComment.setText("自定义小结");
            tvStandardReview.setText("标准小结");
            setTitle("小结");
        }
        newBusinessType.add(tvCustomComment);
        newBusinessType.add(tvStandardReview);
        tvEditCuston.setOnClickListener(this);
        tvCustomComment.setOnClickListener(this);
        tvStandardReview.setOnClickListener(this);
        edCommentTemplate = (EditText) findViewById(R.id.ed_comment_template);
        if (intExtra == 2) {
            edCommentTemplate.setHint("填写格式：医院名称，科室，产品名称，参会人数，代表姓名（合作活动请填写两位代表姓名）");
        }
        if (intExtra == 3) {
            edCommentTemplate.setHint("请输入内容，不少于十个字");
        }
        findViewById(R.id.btn_ok).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btn_ok:
                // The text is trimmed, then cut to 1000 characters, so a 1200-character entry
                // returns its first 1000. The summary length check runs after trimming, so "
                // short  " counts as 5.
                String content = edCommentTemplate.getText().toString().trim();
                if (content.length() > 1000) {
                    content = content.substring(0, 1000);
                }
                Intent intent = new Intent();
                // Comments return at any length, even empty. Summaries stay on screen with a toast
                // until at least 10 characters remain.
                if ("1".equals(scene)) {
                    intent.putExtra("content", content);
                    setResult(RESULT_OK, intent);
                    this.finish();
                } else {
                    if (content.length() < 10) {
                        ToastHelper.show(mContext, "小结内容不能少于10个字");
                    } else {
                        intent.putExtra("content", content);
                        setResult(RESULT_OK, intent);
                        this.finish();
                    }
                }
                break;
            case R.id.tv_bj_edit_custom:
                // Hands over the current custom list; onActivityResult reloads that list when the
                // edit screen returns.
                StartActivityManager.startEidtCustomActivity(mActivity, scene, customList);
                break;
            case R.id.tv_bj_edit_yuyin:
                // Voice input is appended after the existing text rather than replacing it, and
                // the cursor moves to the end.
                TalkInputDialogManager.getInsatance().showTalkInputDialog(mActivity,
                        new TalkInputDialogManager.TalkInputListener() {
                            @Override
                            public void onResult(String dialogResult) {
                                edCommentTemplate.append(dialogResult);
                                try {
                                    edCommentTemplate.setSelection(edCommentTemplate.length());
                                } catch (Exception e) {
                                }
                            }
                        });
                break;
            case R.id.tv_custom_comment:
                // Each tab sets type before requesting because both the request and its callback
                // read the field.
                type = "2";
                refreshButton(0);
                getCommentTemplateList();
                break;
            case R.id.tv_standard_review:
                refreshButton(1);
                type = "1";
                getCommentTemplateList();
                break;
            default:
                break;
        }

    }

    private void refreshButton(int index) {
        // Restyles both tabs: the one at index gets the highlight colours and the other gets the
        // plain ones.
        for (int i = 0; i < 2; i++) {
            TextView tv = newBusinessType.get(i);
            int pb = tv.getPaddingBottom();
            int pt = tv.getPaddingTop();
            int pr = tv.getPaddingRight();
            int pl = tv.getPaddingLeft();
            if (index == i) {
                tv.setBackgroundColor(mContext.getResources().getColor(R.color.white_nav_color));
                tv.setTextColor(mContext.getResources().getColor(R.color.green1));
            } else {
                tv.setBackgroundColor(mContext.getResources().getColor(R.color.bg_color));
                tv.setTextColor(mContext.getResources().getColor(R.color.black_qian_color));
            }
            // Reapplies the padding read before the background change, so swapping colours cannot
            // alter the tab's spacing.
            tv.setPadding(pl, pt, pr, pb);
        }
    }

    // 获取评论模板列表

    public void getCommentTemplateList() {
        // Requests the template list for the current type and scene, then redraws the rows from
        // the response.
        showDialog(false, "");
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("type", type);
        params.put("scene", scene);// scene 1评论 2小结
        FastHttp.ajax(P2PSURL.COMMENT_TEMPLATE_LIST, params, new AjaxCallBack() {

            @Override
            public void callBack(ResponseEntity re) {
                // Both dialog kinds are closed because onCreate opens one with true and every load
                // opens one with false.
                RecommendCommentsActivity.this.endDialog(false);
                RecommendCommentsActivity.this.endDialog(true);
                // A non-zero transport status leaves the rows and the empty marker as they were.
                if (re.getStatus() == 0) {

                    // check error code
                    HashMap<String, Object> map = JsonUtil.parseJsonFinal(re.getContentAsString(), mContext);
                    String status = map.get("status") + "";
                    if ("0".equals(status)) {
                        HashMap<String, Object> data = (HashMap<String, Object>) map.get("data");
                        // Type is read when the response arrives. For "1" the list goes into
                        // dataAll, and for "2" into customList.
                        if ("1".equals(type)) {

                            dataAll.clear();
                            dataAll = (ArrayList<HashMap<String, Object>>) data.get("commentTemplateList");

                            tvIcon.setVisibility(View.GONE);

                            if (dataAll.size() == 0) {
                                tvIcon.setVisibility(View.VISIBLE);
                                llShowCommentTemplate.removeAllViews();
                            } else {
                                tvIcon.setVisibility(View.GONE);
                                initTargetView(dataAll);
                            }
                        }
                        if ("2".equals(type)) {
                            customList.clear();
                            customList = (ArrayList<HashMap<String, Object>>) data.get("commentTemplateList");

                            tvIcon.setVisibility(View.GONE);

                            // An empty custom list clears any rows still shown from the other tab
                            // and shows the empty marker.
                            if (customList.size() == 0) {
                                tvIcon.setVisibility(View.VISIBLE);
                                llShowCommentTemplate.removeAllViews();
                            } else {
                                tvIcon.setVisibility(View.GONE);
                                initTargetView(customList);
                            }
                        }

                    } else {
                        // A non-zero server status is shown the same way as an empty list.
                        tvIcon.setVisibility(View.VISIBLE);
                        llShowCommentTemplate.removeAllViews();
                    }
                }
            }

            @Override
            public boolean stop(int tag) {
                return false;
            }
        });
    }

    // 创建所有模板评论
    private void initTargetView(final ArrayList<HashMap<String, Object>> dataAll) {
        // Rebuilds the rows from scratch, inflating one row per template. Each row is tagged with
        // its map so the click handler can read the content.
        llShowCommentTemplate.removeAllViews();
        for (int i = 0; i < dataAll.size(); i++) {
            View templateView = getLayoutInflater().inflate(R.layout.item_comment_template_content, null);
            TextView tvCommentTemplateContent = (TextView) templateView.findViewById(R.id.tv_comment_template_content);
            HashMap<String, Object> hashMap = dataAll.get(i);
            tvCommentTemplateContent.setText(hashMap.get("content") + "");
            tvCommentTemplateContent.setTag(hashMap);
            tvCommentTemplateContent.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    HashMap<String, Object> tagMap = (HashMap<String, Object>) v.getTag();
                    // Appends with no separator: an editor holding "Met Dr Li" plus the template
                    // "Discussed dosage" gives "Met Dr LiDiscussed dosage", and the cursor then
                    // moves to the end.
                    edCommentTemplate.setText(edCommentTemplate.getText() + "" + tagMap.get("content"));
                    try {
                        edCommentTemplate.setSelection((edCommentTemplate.getText() + "").length());
                    } catch (Exception e) {
                    }
                }
            });
            llShowCommentTemplate.addView(templateView);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK return with request code 11112 reloads the list. It switches back to
        // the custom tab, since that is the list the edit screen changes.
        if (resultCode == RESULT_OK) {
            if (requestCode == 11112) {
                showDialog(true, "");
                type = "2";
                getCommentTemplateList();
                refreshButton(0);
            }
        }
    }

    private void initData() {

    }
}
