/*
 * Shows one promotion record, fetched by the id from the launching intent: a grid of videos with a
 * player, the record's theme and content, and a list of comments. statement flags decide whether
 * the score and comment sections are visible, and recordRow supplies the videos, comments and
 * text. The first video is loaded on the first fetch, and tapping a grid item switches the player
 * to that video. tv_start_text opens PromotionVideoCommentActivity for result 1107. When that
 * result is OK, the same detail request runs again with isCommentBack set, so the comments refresh
 * but the current video stays loaded. Playback is released on pause.
 */
package com.sellevik.commercialtravellerhelp.activity.studyPlatform;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.jzvd.JzvdStd;

import com.common.internet.AjaxCallBack;
import com.common.internet.FastHttp;
import com.common.internet.ResponseEntity;
import com.sellevik.commercialtravellerhelp.BaseActivity;
import com.sellevik.commercialtravellerhelp.CtHelpApplication;
import com.sellevik.commercialtravellerhelp.R;
import com.sellevik.commercialtravellerhelp.adapter.PromotionVideoAdapter;
import com.sellevik.commercialtravellerhelp.utils.JsonUtil;
import com.sellevik.commercialtravellerhelp.utils.P2PSURL;
import com.sellevik.commercialtravellerhelp.utils.Tools;
import com.sellevik.commercialtravellerhelp.utils.Utility;
import com.sellevik.commercialtravellerhelp.view.CircleImageView;
import com.sellevik.commercialtravellerhelp.view.ScrollGridView;
import com.sellevik.commercialtravellerhelp.view.ToastHelper;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 晋级考试视频
 *
 *
 */
public class PromotionVideoActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    private ScrollGridView sg_view;

    private TextView tv_art_title, tv_content, tv_theme, tv_start_text;

    /**
     * The adapter shares this list instance, so responses refill it in place.
     */
    private ArrayList<HashMap<String, Object>> videoLists = new ArrayList<HashMap<String, Object>>();

    private PromotionVideoAdapter adapter;
    private JzvdStd VideoPlayerStandard; //视频控件

    private LinearLayout ll_comment, ll_score;

    /**
     * Taken from the intent. It is the only parameter of the detail request and is also passed on
     * to the comment screen.
     */
    private String study_promotion_record_id;

    /**
     * URL currently loaded in the player. onItemClick compares against it to decide whether
     * changeUrl is needed.
     */
    private String proUrl = "";


    /**
     * Set when a comment returns and never cleared. From then on, every reload keeps the video the
     * user picked instead of jumping back to the first one.
     */
    private boolean isCommentBack = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_promotion_video);
        setTitle("晋级详情");
        hideRight();
        // Views and the adapter must exist before initData, because its callback writes to them.
        initView();

        study_promotion_record_id = getIntent().getStringExtra("study_promotion_record_id");

        showDialog(true, "");

        initData();
    }


    /**
     * 初始化数据
     */
    private void initData(){
        HashMap<String, String> HashMap = new HashMap<>();
        String url = P2PSURL.PHONE_STUDY_PROMOTION_DETAIL;
        HashMap.put("study_promotion_record_id", study_promotion_record_id);

        FastHttp.ajax(url, HashMap, new AjaxCallBack() {
            @Override
            public void callBack(ResponseEntity responseEntity) {

                endDialog(true);
                endDialog(false);

                if (responseEntity.getStatus() != 0) {
                    NetErrorEndDialog(true);
                } else {
                    HashMap<String, Object> obj = JsonUtil.parseJsonFinal(responseEntity.getContentAsString(), mContext, "");
                    if ("0".equals("" + obj.get("status"))) {
                        HashMap<String, Object> a = (HashMap<String, Object>) obj.get("data");
                        HashMap<String, Object> statement = (HashMap<String, Object>) a.get("statement");
                        HashMap<String, Object> recordRow = (HashMap<String, Object>) a.get("recordRow");

                        // is_comment "1" shows ll_score. Any other value, including a missing one
                        // (read as "null"), hides it. is_show_comment controls ll_show_comment the
                        // same way.
                        if ("1".equals(statement.get("is_comment") + "")) {
                            ll_score.setVisibility(View.VISIBLE);
                        } else {
                            ll_score.setVisibility(View.GONE);
                        }
                        if ("1".equals(statement.get("is_show_comment") + "")) {
                            findViewById(R.id.ll_show_comment).setVisibility(View.VISIBLE);
                        } else {
                            findViewById(R.id.ll_show_comment).setVisibility(View.GONE);
                        }

                        // recordRow is expected to hold "videoList" and "commentList" arrays. Both
                        // rebuild their views on every successful response.
                        ArrayList<HashMap<String, Object>> videoList = (ArrayList<HashMap<String, Object>>) recordRow.get("videoList");
                        videoLists.clear();
                        videoLists.addAll(videoList);
                        adapter.notifyDataSetChanged();

                        // Only a fetch before any comment return loads the first video and records
                        // its URL in proUrl. After a comment, the player and title keep their
                        // current video.
                        if (videoLists.size() > 0 && !isCommentBack) {
                            HashMap<String, Object> hash = videoLists.get(0);
                            tv_art_title.setText("" + hash.get("content"));
                            VideoPlayerStandard.setUp("" + hash.get("url"), "", 0);
                            proUrl = "" + hash.get("url");
                        }
                        // With no videos, the player is set up with an empty URL.
                        if (videoLists.size() == 0) {
                            VideoPlayerStandard.setUp("", "", 0);
                        }

                          ArrayList<HashMap<String, Object>> commentList = (ArrayList<HashMap<String, Object>>) recordRow.get("commentList");
                          addCommentList(commentList);

                        tv_theme.setText("" + recordRow.get("theme"));
                        tv_content.setText("" + recordRow.get("content"));


                    } else if ("1".equals("" + obj.get("status"))) {
                        ToastHelper.show(mActivity, obj.get("msg") + "");
                    }
                }
            }

            @Override
            public boolean stop(int index) {
                baseHandler.sendEmptyMessage(index);
                return false;
            }
        });
    }

    /**
     * 添加评论
     *
     * @param commentList
     */
    private void addCommentList(ArrayList<HashMap<String, Object>> commentList) {
        // Old rows are removed first, so a reload after commenting does not duplicate comments.
        ll_comment.removeAllViews();
        for (int i = 0; i < commentList.size(); i++) {
            HashMap<String, Object> hashMap = commentList.get(i);

            View itemLayout = View.inflate(mContext, R.layout.item_comment_video, null);
            CircleImageView user_photo = (CircleImageView) itemLayout.findViewById(R.id.user_photo);
            TextView tv_head = (TextView) itemLayout.findViewById(R.id.tv_head);
            TextView tv_name = (TextView) itemLayout.findViewById(R.id.tv_name);
            TextView tv_time = (TextView) itemLayout.findViewById(R.id.tv_time);
            TextView tv_content = (TextView) itemLayout.findViewById(R.id.tv_content);
            LinearLayout ll_score = (LinearLayout) itemLayout.findViewById(R.id.ll_score);
            // The score row is shown for every comment.
            ll_score.setVisibility(View.VISIBLE);
            TextView tv_score = (TextView) itemLayout.findViewById(R.id.tv_score);


            // Without a head picture, a text avatar is shown instead. Its text comes from the real
            // name, and its background is chosen from study_comment_id. Otherwise the picture is
            // loaded through the application's image loader.
            if (Tools.isNull(hashMap.get("head_pic") + "")) {
                tv_head.setVisibility(View.VISIBLE);
                user_photo.setVisibility(View.GONE);
                tv_head.setText(Utility.getChatName(hashMap.get("realname") + ""));
                tv_head.setTextColor(getResources().getColor(R.color.white));
                tv_head.setBackgroundResource(Utility.initHeadBg(hashMap.get("study_comment_id") + ""));
            } else {
                tv_head.setVisibility(View.GONE);
                user_photo.setVisibility(View.VISIBLE);
                CtHelpApplication.getInstance().getImageLoader().displayImage(hashMap.get("head_pic") + "", user_photo, CtHelpApplication.getInstance().getOptions());
            }
            tv_score.setText(hashMap.get("score") + "");
            // The name and the role description are joined by one space.
            tv_name.setText(hashMap.get("realname") + " " + hashMap.get("role_description"));
            tv_time.setText(hashMap.get("create_date") + " ");
            tv_content.setText(hashMap.get("content") + " ");

            ll_comment.addView(itemLayout);
        }
    }

    private void initView() {
        tv_start_text = (TextView) findViewById(R.id.tv_start_text);
        // The activity is its own click listener. onClick runs the base handling first and then
        // checks for this view.
        tv_start_text.setOnClickListener(this);
        ll_score = (LinearLayout) findViewById(R.id.ll_score);
        sg_view = (ScrollGridView) findViewById(R.id.sg_view);
        adapter = new PromotionVideoAdapter(mContext, videoLists);
        sg_view.setAdapter(adapter);
        sg_view.setOnItemClickListener(this);
        tv_art_title = (TextView) findViewById(R.id.tv_art_title);

        VideoPlayerStandard = (JzvdStd) findViewById(R.id.custom_videoplayer_standard);
        VideoPlayerStandard.backButton.setVisibility(View.GONE);

        VideoPlayerStandard.SAVE_PROGRESS = true;


        tv_theme = (TextView) findViewById(R.id.tv_theme);
        tv_content = (TextView) findViewById(R.id.tv_content);
        ll_comment = (LinearLayout) findViewById(R.id.ll_comment);
    }

    @Override
    public void onClick(View v) { super.onClick(v);

        if (v.getId() == R.id.tv_start_text) {
            Intent intent = new Intent(mContext, PromotionVideoCommentActivity.class);
            intent.putExtra("study_promotion_record_id", study_promotion_record_id);
            // 1107 is the request code onActivityResult waits for before reloading.
            startActivityForResult(intent, 1107);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The clicked position is stored in the adapter and the grid is redrawn. The title then
        // switches to the chosen video's content.
        adapter.clickPosition = position;

        adapter.notifyDataSetChanged();

        tv_art_title.setText("" + videoLists.get(position).get("content"));

        // Order: press start, switch URL only if it differs from proUrl, set up the chosen URL,
        // press start again, then remember it. Tapping the video already loaded skips changeUrl.
        VideoPlayerStandard.startButton.performClick();
        if (!("" + videoLists.get(position).get("url")).equals(proUrl)) {
            VideoPlayerStandard.changeUrl("" + videoLists.get(position).get("url"), "", 0L);
        }
        VideoPlayerStandard.setUp("" + videoLists.get(position).get("url"), "", 0);
        VideoPlayerStandard.startButton.performClick();
        proUrl = "" + videoLists.get(position).get("url");
    }


    @Override
    public void onBackPressed() {
        // When the player handles the back press, the activity stays open.
        if (JzvdStd.backPress()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // All players are released whenever the screen is paused.
        JzvdStd.releaseAllVideos();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode != RESULT_OK) {
            return;
        }

        // isCommentBack is set before reloading, so the reload refreshes comments and text without
        // resetting the player.
        if (requestCode == 1107) {
            isCommentBack = true;
            initData();
        }
    }
}
