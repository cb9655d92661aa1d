/*
 * Shows one study courseware: a video player with a playlist, a summary tab, an exam entry, and
 * two tabbed feeds of user posts (category "1" and category "2"). onCreate reads the ids from the
 * intent, then initData loads the detail and playlist while getCommentList loads the feed for the
 * current category; both callbacks close the loading dialog. The playlist adapter's getView sets
 * the player's source, steered by the shared fields playMap, count, isFirst, isOther and isClick,
 * so any change to them must be followed by notifyDataSetChanged. Watch reports go through
 * checkCount, called from initView, from a delayed handler message and from playlist taps.
 */
package com.sellevik.commercialtravellerhelp.activity.studyPlatform;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.media.ThumbnailUtils;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.jzvd.JzvdStd;

import com.common.internet.AjaxCallBack;
import com.common.internet.FastHttp;
import com.common.internet.ResponseEntity;
import com.sellevik.commercialtravellerhelp.BaseActivity;
import com.sellevik.commercialtravellerhelp.CtHelpApplication;
import com.sellevik.commercialtravellerhelp.R;
import com.sellevik.commercialtravellerhelp.adapter.MyBaseAdapter;
import com.sellevik.commercialtravellerhelp.utils.JsonUtil;
import com.sellevik.commercialtravellerhelp.utils.P2PSURL;
import com.sellevik.commercialtravellerhelp.utils.Tools;
import com.sellevik.commercialtravellerhelp.utils.Utility;
import com.sellevik.commercialtravellerhelp.view.CircleImageView;
import com.sellevik.commercialtravellerhelp.view.MyListView;
import com.sellevik.commercialtravellerhelp.view.ToastHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;

/**
 * Every network callback here runs the same check: a non-zero transport status aborts, then the
 * parsed JSON "status" of "0" means success.
 */
public class StudyVideoActivity extends BaseActivity {

    private JzvdStd VideoPlayerStandard;
    private myAdapter adapter;
    private LinearLayout ll_addview_video, ll_jianjie;
    private MyListView xlv;
    /**
     * Selects which feed getCommentList requests and where its result goes: "1" fills
     * commentListsOne, any other value fills commentListsTwo; the two tabs switch it.
     */
    private String category = "1";
    private TextView tv_comment_text, tv_comment, tv_heart_text, tv_title, tv_level, tv_synopsis, tv_art_title, tv_start_text, tv_see_error;
    private LinearLayout ll_add_comment, ll_add_heart;
    /**
     * Cached feed of category "1"; a tab tap refetches only while this list is empty.
     */
    private ArrayList<HashMap<String, Object>> commentListsOne = new ArrayList<>();
    private ArrayList<HashMap<String, Object>> commentListsTwo = new ArrayList<>();
    private ArrayList<HashMap<String, Object>> videoLists = new ArrayList<>();

    private String  study_check_id; //课件id
    private String  scene;//场景值
    /**
     * False after the first getView call, so changeUrl is only used on later redraws, when the
     * player already holds a source.
     */
    private boolean isFirst = true;
    /**
     * Reset to 0 before each notifyDataSetChanged; getView increments it so only the first row
     * drawn in a pass may touch the player.
     */
    private int count =0;
    /**
     * When true, getView presses the start button after setting the source, so a preselected or
     * tapped video plays at once.
     */
    private boolean isClick;
    /**
     * Url last handed to the player; compared with the playMap key to decide whether changeUrl is
     * needed.
     */
    private String proUrl = "";
    /**
     * Set by the tab buttons so that list redraws caused by switching tabs do not set the player
     * source again; a playlist tap clears it.
     */
    private boolean isOther = false;
    /**
     * is_comment is read only from category "1" responses; "0" blocks opening the add screen for
     * that feed.
     */
    private String is_comment, study_video_id;
    /**
     * Stays null until initData succeeds; click handlers that read it depend on that request
     * having finished.
     */
    private HashMap<String, Object> detail;
    /**
     * Holds at most one entry, url to playlist row, because every put is preceded by clear; the
     * row whose url is a key is drawn as playing.
     */
    private HashMap<String, Object> playMap = new HashMap<>();
    private Bitmap mBitmap;
    private boolean isComment =  true; // true 点击评论  false 点击心得
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_study_video);
        // A non-empty study_video_id from the intent preselects that video once the playlist
        // loads.
        study_check_id = getIntent().getStringExtra("study_check_id");
        scene = getIntent().getStringExtra("scene");
        study_video_id = getIntent().getStringExtra("study_video_id");
        setTitle("基础课件详情");
        hideRight();
        initView();
        // Opened with true here; both response callbacks call endDialog(true) and
        // endDialog(false), so either dialog mode is closed.
        showDialog(true, "");
        // The detail and the comment requests run at the same time; whichever answers first closes
        // the dialog.
        initData();
        getCommentList();
    }


    /**
     * Requests the feed for data_id, scene and the current category, and routes the result by
     * category read when the response arrives.
     */
    private void getCommentList() {
        HashMap<String, String> paramsComment = new HashMap<>();
        paramsComment.put("data_id", study_check_id);
        paramsComment.put("scene", scene);
        paramsComment.put("category", category);
        FastHttp.ajax(P2PSURL.PHONE_STUDY_COMMENT_LIST, paramsComment, new AjaxCallBack() {
            @Override
            public boolean stop(int progressInt) {
                return false;
            }

            @Override
            public void callBack(ResponseEntity response) {
                // Closes the dialog in both modes because it may have been opened by onCreate
                // (true) or by a playlist tap (false).
                endDialog(true);
                endDialog(false);
                if (response.getStatus() != 0) {
                    NetErrorEndDialog(true);
                    return;
                }
                // Passing an empty tag here, while checkCount passes its url.
                HashMap<String, Object> retMap = JsonUtil.parseJsonFinal(response.getContentAsString(), mContext, "");
                String status = retMap.get("status") + "";
                if ("0".equals(status)) {

                    HashMap<String, Object> data = (HashMap<String, Object>) retMap.get("data");
                    // is_comment sits in the "statement" object and is taken only for category
                    // "1", the feed guarded by the add-post limit.
                    HashMap<String, Object> statementMap = (HashMap<String, Object>) data.get("statement");
                    if ("1".equals(category)){
                        is_comment = statementMap.get("is_comment") + "";
                    }
                    ArrayList<HashMap<String, Object>> commentList = (ArrayList<HashMap<String, Object>>) data.get("commentList");

                    if ("1".equals(category)) {
                        // Replacing instead of appending, so a refetch after adding a post shows
                        // the server's full list without duplicates.
                        commentListsOne.clear();
                        commentListsOne.addAll(commentList);
                        addViewComment();
                    }else {
                        commentListsTwo.clear();
                        commentListsTwo.addAll(commentList);
                        addViewHeart();
                    }

                }else if ("1".equals(status)){

                }

            }
        });
    }

    /**
     * Rebuilds ll_add_heart from commentListsTwo; it mirrors addViewComment, so layout changes to
     * one row usually belong in both.
     */
    private void addViewHeart() {
        // Clearing first keeps repeated fetches from stacking rows.
        ll_add_heart.removeAllViews();
        for (int i = 0; i < commentListsTwo.size(); i++) {
            HashMap<String, Object> hashMap = commentListsTwo.get(i);
            View view2 = View.inflate(mContext, R.layout.item_comment_video, null);
            CircleImageView user_photo = (CircleImageView) view2.findViewById(R.id.user_photo);
            TextView tv_head = (TextView) view2.findViewById(R.id.tv_head);
            TextView tv_name = (TextView) view2.findViewById(R.id.tv_name);
            TextView tv_time = (TextView) view2.findViewById(R.id.tv_time);
            TextView tv_content = (TextView) view2.findViewById(R.id.tv_content);
            // Rows without a photo show a text avatar: initials from Utility.getChatName and a
            // background chosen by study_comment_id, so the same post keeps the same colour.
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
            // Missing keys print as "null" here, because string concatenation turns a null map
            // value into that text.
            tv_name.setText(hashMap.get("realname") +" " + hashMap.get("role_description"));
            tv_time.setText(hashMap.get("create_date") + " ");
            tv_content.setText(hashMap.get("content") + " ");
            ll_add_heart.addView(view2);
        }
    }

    /**
     * Rebuilds ll_add_comment from commentListsOne, one inflated item_comment_video row per entry;
     * an empty list leaves the container empty.
     */
    private void addViewComment() {
        ll_add_comment.removeAllViews();
        for (int i = 0; i < commentListsOne.size(); i++) {
            HashMap<String, Object> hashMap = commentListsOne.get(i);
            View view2 = View.inflate(mContext, R.layout.item_comment_video, null);
            CircleImageView user_photo = (CircleImageView) view2.findViewById(R.id.user_photo);
            TextView tv_head = (TextView) view2.findViewById(R.id.tv_head);
            TextView tv_name = (TextView) view2.findViewById(R.id.tv_name);
            TextView tv_time = (TextView) view2.findViewById(R.id.tv_time);
            TextView tv_content = (TextView) view2.findViewById(R.id.tv_content);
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
            tv_name.setText(hashMap.get("realname") +" " + hashMap.get("role_description"));
            tv_time.setText(hashMap.get("create_date") + " ");
            tv_content.setText(hashMap.get("content") + " ");
            ll_add_comment.addView(view2);
        }
    }

    /**
     * Loads the courseware detail for study_check_id, fills the playlist and header texts, and
     * starts the delayed watch report.
     */
    private void initData() {
        HashMap<String, String> paramsComment = new HashMap<>();
        paramsComment.put("study_check_id", study_check_id);
        FastHttp.ajax(P2PSURL.PHONE_STUDY_COURSEWARE_DETAIL, paramsComment, new AjaxCallBack() {
            @Override
            public boolean stop(int progressInt) {
                return false;
            }

            @Override
            public void callBack(ResponseEntity response) {
                endDialog(true);
                endDialog(false);
                if (response.getStatus() != 0) {
                    NetErrorEndDialog(true);
                    return;
                }
                HashMap<String, Object> retMap = JsonUtil.parseJsonFinal(response.getContentAsString(), mContext, "");
                String status = retMap.get("status") + "";
                if ("0".equals(status)) {

                    HashMap<String, Object> data = (HashMap<String, Object>) retMap.get("data");
                    detail = (HashMap<String, Object>) data.get("detail");

                    ArrayList<HashMap<String, Object>> commentList = (ArrayList<HashMap<String, Object>>) detail.get("videoList");
                    videoLists.clear();
                    // Filling the same list the adapter was built on, so notifyDataSetChanged
                    // below picks it up.
                    videoLists.addAll(commentList);

                    if (videoLists.size() == 0) {
                        // An empty playlist gives the player an empty source, so nothing from an
                        // earlier setup stays loaded.
                        VideoPlayerStandard.setUp("","", 0);
                    }
                    // Only the first row whose study_video_id matches is put in playMap, and
                    // isClick makes getView start it; with no match playMap keeps its state and
                    // row 0 is used if playMap is empty.
                    if (!Tools.isNull(study_video_id)) {
                        isClick = true;
                        for (int i = 0; i < videoLists.size(); i++) {
                            if (study_video_id.equals(videoLists.get(i).get("study_video_id") + "")) {
                                playMap.clear();
                                playMap.put(videoLists.get(i).get("url") + "", videoLists.get(i));
                                break;
                            }
                        }
                    }
                    // Resetting count before the redraw lets the first getView of this pass set up
                    // the player.
                    count = 0;
                    adapter.notifyDataSetChanged();
                    // One message, ten seconds later; the handler reports a watch for
                    // study_video_id if it is set by then, which getView does for row 0 when
                    // nothing was preselected.
                    handler.sendEmptyMessageDelayed(1, 10 * 1000);
                    tv_title.setText(detail.get("title") + "");
                    // Shows the level name followed by the recordCount value.
                    tv_level.setText(detail.get("name") + " 已通过 : " + detail.get("recordCount"));
                    tv_synopsis.setText(detail.get("synopsis") + "");
                    tv_art_title.setText(detail.get("art_title") + "");

                    // Values "1" and "3" show the exam button, "2" shows the results entry
                    // instead, anything else hides both; "3" is refused when tapped.
                    if ("1".equals(detail.get("is_start") + "")) {
                        tv_start_text.setVisibility(View.VISIBLE);
                        tv_see_error.setVisibility(View.GONE);
                    }else if ("2".equals(detail.get("is_start") + "")){
                        tv_start_text.setVisibility(View.GONE);
                        tv_see_error.setVisibility(View.VISIBLE);
                    }else if ("3".equals(detail.get("is_start") + "")){
                        tv_start_text.setVisibility(View.VISIBLE);
                        tv_see_error.setVisibility(View.GONE);
                    }else {
                        tv_start_text.setVisibility(View.GONE);
                        tv_see_error.setVisibility(View.GONE);
                    }
                }else if ("1".equals(status)){
                    ToastHelper.show(mContext, retMap.get("msg") + "");
                }

            }
        });
    }

    @Override
    public void onBackPressed() {
        // The player gets the back press first; only when it does not consume it does the activity
        // handle back.
        if (JzvdStd.backPress()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops and releases any playing video when the screen leaves the foreground; with
        // SAVE_PROGRESS on, the player can resume from the saved position.
        JzvdStd.releaseAllVideos();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK) {
            return;
        }
        switch (requestCode) {
            // 1101 is the request code used when opening AddCommentActivity; a successful return
            // refetches the current category so the new post appears. Other codes, such as 815,
            // are ignored.
            case 1101:
               getCommentList();
                break;
            default:
                break;
        }
    }

    /**
     * Receives only the delayed message from initData; any message triggers the same watch report.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
        if (!Tools.isNull(study_video_id)){
            checkCount(study_video_id);
        }
        }
    };

    /**
     * Posts a watch record for study_check_id and the given video; the response is parsed but
     * changes nothing on screen.
     */
    private void checkCount(String study_video_id) {
        HashMap<String, String> paramsComment = new HashMap<>();
        paramsComment.put("study_check_id", study_check_id);
        paramsComment.put("study_video_id", study_video_id);
        FastHttp.ajax(P2PSURL.PHONE_STUDY_VIDE_WATCH, paramsComment, new AjaxCallBack() {
            @Override
            public boolean stop(int progressInt) {
                return false;
            }

            @Override
            public void callBack(ResponseEntity response) {
                endDialog(true);
                endDialog(false);
                // Transport failure is silent here, unlike the other two requests, which show the
                // network error dialog.
                if (response.getStatus() != 0) {
                    return;
                }
                HashMap<String, Object> retMap = JsonUtil.parseJsonFinal(response.getContentAsString(), mContext, P2PSURL.PHONE_STUDY_VIDE_WATCH);
                String status = retMap.get("status") + "";
                if ("0".equals(status)) {


                }else if ("1".equals(status)){
                }

            }
        });
    }

    /**
     * Grabs a frame from a local path or a streaming url and stores the result in mBitmap as well
     * as returning it; any failure yields null.
     */
    private Bitmap createVideoThumbnail(String url, int kind) {
        Bitmap bitmap = null;
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            // Remote schemes go through the header overload of setDataSource with an empty header
            // table; other strings are treated as local paths.
            if (url.startsWith("http://") || url.startsWith("https://") || url.startsWith("widevine://")) {
                Hashtable<String, String> headers = new Hashtable<String, String>();
                retriever.setDataSource(url, headers);
            } else {
                retriever.setDataSource(url);
            }
            // A negative time lets MediaMetadataRetriever choose a representative frame instead of
            // one at a set position.
            bitmap = retriever.getFrameAtTime(-1);
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            try {
                // Released in finally so the native retriever is freed even when setDataSource or
                // the frame grab throws.
                retriever.release();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (bitmap == null) return null;
        if (kind == MediaStore.Images.Thumbnails.MINI_KIND) {
            int imageWidth = bitmap.getWidth();
            int imageHeight = bitmap.getHeight();
            int desiredSize = 512;
            // MINI_KIND scales so the longer side is 512, keeping the aspect ratio; e.g. 1920x1080
            // gives scale 512/1920 ≈ 0.267 and a 512x288 bitmap. Smaller frames are kept as they
            // are.
            if (Math.max(imageWidth, imageHeight) > desiredSize) {
                float scale = desiredSize / ((float) Math.max(imageWidth, imageHeight));
                int thumbnailWidth = Math.round(imageWidth * scale);
                int thumbnailHeight = Math.round(imageHeight * scale);
                bitmap = Bitmap.createScaledBitmap(bitmap, thumbnailWidth, thumbnailHeight, true);
            }
        } else  if (kind == MediaStore.Images.Thumbnails.MICRO_KIND) {
            // MICRO_KIND crops and scales to 96x96, recycling the full-size frame.
            bitmap = ThumbnailUtils.extractThumbnail(bitmap, 96, 96,ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
        }
        mBitmap = bitmap;
        return bitmap;
    }

    private void initView() {
        VideoPlayerStandard = (JzvdStd) findViewById(R.id.custom_videoplayer_standard);
        VideoPlayerStandard.backButton.setVisibility(View.GONE);
        // A static flag, so it applies to every JzvdStd in the process, not only this player.
        JzvdStd.SAVE_PROGRESS = true;
        ll_addview_video = (LinearLayout) findViewById(R.id.ll_addview_video);
        ll_jianjie = (LinearLayout) findViewById(R.id.ll_jianjie);
        xlv = (MyListView) findViewById(R.id.xlv);
        // The adapter shares videoLists, so initData only has to refill that list and notify.
        adapter = new myAdapter(mContext, videoLists);
        xlv.setAdapter(adapter);
        findViewById(R.id.rb_left).setOnClickListener(this);
        findViewById(R.id.rb_right).setOnClickListener(this);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_level = (TextView) findViewById(R.id.tv_level);
        tv_synopsis = (TextView) findViewById(R.id.tv_synopsis);
        tv_art_title = (TextView) findViewById(R.id.tv_art_title);
        tv_start_text = (TextView) findViewById(R.id.tv_start_text);
        tv_see_error = (TextView) findViewById(R.id.tv_see_error);
        findViewById(R.id.tv_start_text).setOnClickListener(this);
        findViewById(R.id.tv_see_error).setOnClickListener(this);
        findViewById(R.id.tv_art_title).setOnClickListener(this);
        if (!Tools.isNull(study_video_id)){
            // Reports a watch as soon as the screen opens when the intent named a video;
            // initData's delayed message reports again later.
            checkCount(study_video_id);
        }

        tv_comment_text = (TextView) findViewById(R.id.tv_comment_text);
        tv_heart_text = (TextView) findViewById(R.id.tv_heart_text);
        tv_comment = (TextView) findViewById(R.id.tv_comment);

        ll_add_comment = (LinearLayout) findViewById(R.id.ll_add_comment);
        ll_add_heart = (LinearLayout) findViewById(R.id.ll_add_heart);

        tv_comment_text.setOnClickListener(this);
        tv_heart_text.setOnClickListener(this);
        tv_comment.setOnClickListener(this);

        findViewById(R.id.button1).setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.button1: {
                // This button behaves like the system back key: the player consumes it first,
                // otherwise the screen closes with a slide-out animation.
                if (JzvdStd.backPress()) {
                    return;
                }
                this.finish();
                super.overridePendingTransition(0, R.anim.base_slide_right_out);
                break;
            }
            case R.id.rb_left: {
                // Both tab buttons set isOther, so the redraw caused by showing the playlist again
                // does not reload or restart the player.
                isOther = true;
                ll_addview_video.setVisibility(View.VISIBLE);
                ll_jianjie.setVisibility(View.GONE);
                break;
            }
            case R.id.rb_right: {
                isOther = true;
                ll_addview_video.setVisibility(View.GONE);
                ll_jianjie.setVisibility(View.VISIBLE);
                break;
            }
            case R.id.tv_art_title: {
                // Ignored until initData has filled detail; an empty art_title also opens nothing.
                if (detail == null){
                    return;
                }
                if (!Tools.isNull(detail.get("art_title")+"")){
                    Intent intent = new Intent(mContext, DayStudyDetailActivity.class);
                    intent.putExtra("url", detail.get("article_url") + "");
                    intent.putExtra("article_category_id", detail.get("article_category_id") + "");
                    intent.putExtra("share_url", detail.get("share_url") + "");
                    startActivity(intent);
                }
                break;
            }
            // Switching tabs changes category before fetching, so getCommentList stores the result
            // in the matching list.
            case R.id.tv_comment_text:
                isComment = true;
                category= "1";
                if (commentListsOne.size() == 0) {
                    getCommentList();
                }
                ll_add_comment.setVisibility(View.VISIBLE);
                ll_add_heart.setVisibility(View.GONE);
                tv_comment.setText("添加评论");
                tv_comment_text.setTextColor(getResources().getColor(R.color.black));
                tv_comment_text.setBackgroundResource(R.drawable.button_white_line);
                tv_heart_text.setTextColor(getResources().getColor(R.color.bc_gray));
                tv_heart_text.setBackgroundResource(R.drawable.button_white1_line);

                break;
            case R.id.tv_heart_text:
                isComment = false;
                category= "2";
                if (commentListsTwo.size() == 0) {
                    getCommentList();
                }
                ll_add_heart.setVisibility(View.VISIBLE);
                ll_add_comment.setVisibility(View.GONE);

                tv_comment.setText("添加心得");
                tv_heart_text.setTextColor(getResources().getColor(R.color.black));
                tv_heart_text.setBackgroundResource(R.drawable.button_white_line);
                tv_comment_text.setTextColor(getResources().getColor(R.color.bc_gray));
                tv_comment_text.setBackgroundResource(R.drawable.button_white1_line);
                break;
            case R.id.tv_comment:
                // isComment picks the type extra, 1 for the comment tab and 2 for the other; only
                // the comment tab checks the server's is_comment limit.
                if (isComment){
                    if ("0".equals(is_comment)){
                        ToastHelper.show(mContext,"当前课件评论次数已达上限!");
                        return;
                    }
                    Intent intent = new Intent(mContext, AddCommentActivity.class);
                    intent.putExtra("type",1);
                    intent.putExtra("data_id",study_check_id);
                    intent.putExtra("category",category);
                    intent.putExtra("scene",scene);
                    // The shared request code 1101 makes onActivityResult refetch the current tab
                    // on success.
                    startActivityForResult(intent,1101);
                }else {
                    Intent intent = new Intent(mContext, AddCommentActivity.class);
                    intent.putExtra("type",2);
                    intent.putExtra("data_id",study_check_id);
                    intent.putExtra("category",category);
                    intent.putExtra("scene",scene);
                    startActivityForResult(intent,1101);
                }
                break;
            case R.id.tv_see_error:{
                Intent intent = new Intent(mContext, TextDetailsActivity.class);
                intent.putExtra("scene",scene);
                intent.putExtra("study_record_id",detail.get("study_record_id")+"");
                startActivityForResult(intent,815);
                break;
            }
            case R.id.tv_start_text:{
                // Status "3" shows the button but refuses entry with a message instead of opening
                // the exam.
                if ("3".equals(detail.get("is_start") + "")){
                    ToastHelper.show(mContext,"您当天考试已超时，请于次日凌晨后再参加考试");
                    return;
                }
                Intent intent = new Intent(mContext, StudyTextActivity.class);
                intent.putExtra("study_check_id",study_check_id);
                intent.putExtra("scene",scene);
                mContext.startActivity(intent);
                break;
            }
        }
    }

    /**
     * Draws playlist rows and, as a side effect of drawing, drives which source the player holds.
     */
    class myAdapter extends MyBaseAdapter<HashMap<String, Object>> {
        public myAdapter(Context context, List<HashMap<String, Object>> data) {
            super(context, data);
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // Rows are reused, so every view state below is set in both branches to avoid showing
            // a recycled row's state.
            if (convertView == null) {
                convertView = View.inflate(mContext, R.layout.item_play, null);
            }
            HashMap<String, Object> map = data.get(position);
            TextView tv_index = (TextView) convertView.findViewById(R.id.tv_index);
            TextView tv_title = (TextView) convertView.findViewById(R.id.tv_title);
            TextView tv_time = (TextView) convertView.findViewById(R.id.tv_time);
            ImageView img_stop = (ImageView) convertView.findViewById(R.id.img_stop);
            ImageView img_pot = (ImageView) convertView.findViewById(R.id.img_pot);
            tv_index.setText((position + 1) + "");
            tv_title.setText(map.get("title") + "");
            tv_time.setText(map.get("duration") + "");
            // The dot is shown only when is_show parses to a number above zero.
            if (!Tools.isNull(map.get("is_show") + "")){

                if (Integer.parseInt(map.get("is_show") + "")>0){
                    img_pot.setVisibility(View.VISIBLE);
                }else {
                    img_pot.setVisibility(View.GONE);
                }
            }else {
                img_pot.setVisibility(View.GONE);
            }
            // Highlight and pause icon mark the row whose url is the single playMap key.
            if (playMap.containsKey(map.get("url") + "")) {
                tv_index.setTextColor(getResources().getColor(R.color.green1));
                tv_title.setTextColor(getResources().getColor(R.color.green1));
                img_stop.setImageResource(R.drawable.icon_video_suspend);
            } else {
                tv_index.setTextColor(getResources().getColor(R.color.black));
                tv_title.setTextColor(getResources().getColor(R.color.black));
                img_stop.setImageResource(R.drawable.icon_video_playback);
            }
            tv_title.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Taps that Utility.isFastDoubleClick(2000) reports as repeats are dropped, so
                    // a double tap does not reload the video twice.
                    if (Utility.isFastDoubleClick(2000)){
                        return;
                    }
                    // Presses the player's start button for the current source before the source
                    // is swapped.
                    VideoPlayerStandard.startButton.performClick();
                    playMap.clear();
                    playMap.put(map.get("url") + "", map);
                    isClick = true;
                    isOther = false;
                    // Clearing isOther and count lets the next getView pass set up and start the
                    // tapped url.
                    count = 0;
                    myAdapter.this.notifyDataSetChanged();
                    showDialog(false, "");
                    // The report uses the tapped row's id; the study_video_id field keeps its
                    // earlier value.
                    checkCount(map.get("study_video_id") + "");
                }
            });

            // Only the first row drawn after a reset handles the player, and never after a tab
            // switch until the next playlist tap.
            if (!isOther && count == 0) {
                count++;
                // With no selection, only row 0 is set up, and its id becomes study_video_id for
                // the delayed watch report; it is not started.
                if (playMap.size() == 0) {
                    if (position == 0) {
                        VideoPlayerStandard.setUp(""+map.get("url"), "", 0);
                        proUrl = map.get("url") + "";
                        study_video_id = map.get("study_video_id") + "";
                    }
                } else {
                    // Runs at most once because playMap never holds more than one entry.
                    for (String key : playMap.keySet()) {
                        // switch source only when a different video was selected after the first layout
                        if (!isFirst && !key.equals(proUrl)) {
                            VideoPlayerStandard.changeUrl(key, "",0);
                        }
                        VideoPlayerStandard.setUp(key, "", 0);
                        proUrl = key;
                        if (isClick) {
                            VideoPlayerStandard.startButton.performClick();
                        }
                    }
                }
            }
            isFirst = false;

            return convertView;

        }
    }
    @Override
    protected void onDestroy() {
        // Removes the pending delayed message so no watch report is sent after the screen is gone.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
