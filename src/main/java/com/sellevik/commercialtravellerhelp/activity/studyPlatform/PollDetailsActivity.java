/*
 * Shows one promotion or activity video entry, lets the user vote for it, and lists its comments.
 * onCreate reads ids and a type from the Intent, binds views, then starts two requests: one for
 * the entry's details and videos, one for its comments. The detail callback stores is_vote, which
 * later decides whether a vote click posts a vote or only shows the "already voted" dialog.
 * videoLists is shared with the grid adapter, and a grid tap switches the single player to that
 * video. Adding a comment opens AddCommentActivity with request 1101, and a successful return
 * reloads the comment list.
 */
package com.sellevik.commercialtravellerhelp.activity.studyPlatform;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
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
import com.sellevik.commercialtravellerhelp.adapter.VideoTitleAdapter;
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
 * 晋级选拔 投票
 */
public class PollDetailsActivity extends BaseActivity implements AdapterView.OnItemClickListener{

    /**
     * The single player. initData sets it up with the first video's URL, and onItemClick points it
     * at whichever grid item is tapped.
     */
    private JzvdStd VideoPlayerStandard;
    private TextView tv_activity_title;//活动视频标题
    private TextView tv_activity_content;//活动视频内容 关于这次活动。。。
    private TextView tv_realname;//名字
    private TextView tv_level; //等级
    private TextView tv_area; //地区
    private TextView tv_count; //投票数值
    private LinearLayout ll_click_vote; //点击投票
    private LinearLayout ll_add_comment; //增加评论

    /**
     * Only initData sends study_promotion_record_id. study_vote_promotion_id also keys the comment
     * query and the vote, and is passed on to the add-comment screen.
     */
    private String study_promotion_record_id;
    private TextView tv_content;   //视频内容
    private ScrollGridView gv_video;  //视频标题
    private ImageView img_status; //选拔状态
    private ImageView img_poll; //投票状态
    private VideoTitleAdapter adapter;
    /**
     * This same list instance is handed to VideoTitleAdapter in initView, so the grid refreshes
     * after addAll plus notifyDataSetChanged; assigning a new list to this field would leave the
     * adapter showing the old one.
     */
    private ArrayList<HashMap<String, Object>> videoLists = new ArrayList<HashMap<String, Object>>(); //视频
    /**
     * Holds the latest page of top-level comments and is replaced on each load; addViewComment
     * renders rows from it.
     */
    private ArrayList<HashMap<String, Object>>commentListsOne=new ArrayList<HashMap<String, Object>>(); //一级评论

    private String study_vote_promotion_id;
    private String type;//1晋级视频列表 2 活动视频列表
    /**
     * Set from the detail response: "1" lets a click post a vote, "0" hides the vote button. It
     * stays null until that response arrives, so an earlier click falls into the dialog branch of
     * onClick.
     */
    private String is_vote;
    private TextView tv_realname_text;
    private TextView tv_level_text;//名字 等级

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_poll_details);
        study_promotion_record_id=getIntent().getStringExtra("study_promotion_record_id");
        study_vote_promotion_id=getIntent().getStringExtra("study_vote_promotion_id");

        setTitle("晋级视频详情");
        type=getIntent().getStringExtra("type");
        //type为2时是活动视频，显示标题和内容
        hideRight();
        // initView must run before the type "2" block, because that block writes to
        // tv_realname_text and tv_level_text, which initView assigns.
        initView();
        if("2".equals(type)){
            setTitle("活动视频详情");
            findViewById(R.id.ll_type).setVisibility(View.VISIBLE);
            findViewById(R.id.ll_comment).setVisibility(View.VISIBLE);
            tv_realname_text.setText("代表");
            tv_level_text.setText("等级");
        }

        // The loading dialog covers both requests below; each callback ends it with the same true
        // flag.
        showDialog(true,"");
        // The two requests run without waiting on each other, so comments may render before or
        // after the details.
        initData();
        getCommentList();

    }
    /**
     * 获取评论网络数据
     */
    private void getCommentList() {
        HashMap<String, String> params=new HashMap<String, String>();
        // data_id, scene "3" and category "1" match the extras sent to AddCommentActivity, so a
        // comment posted there shows up when this list reloads.
        params.put("data_id", study_vote_promotion_id);
        params.put("scene", "3");
        params.put("category", "1");
        FastHttp.ajax(P2PSURL.PHONE_STUDY_COMMENT_LIST, params, new AjaxCallBack() {
            public void callBack(ResponseEntity ajax) {
                // Both dialog flags are ended here, so this callback closes the dialog whether it
                // was opened by onCreate (true) or by a vote (false).
                endDialog(true);
                endDialog(false);
                if (ajax.getStatus() != 0) {
                    NetErrorEndDialog(true);
                } else {
                    HashMap<String, Object>dates=JsonUtil.parseJsonFinal(ajax.getContentAsString(), mContext, "");
                    // Only status "0" replaces the list; any other status leaves the comments
                    // already shown untouched.
                    if("0".equals(""+dates.get("status"))){
                        HashMap<String, Object>data=(HashMap<String, Object>)dates.get("data");
                        HashMap<String, Object>statement=(HashMap<String, Object>)data.get("statement");
                        ArrayList<HashMap<String, Object>> commentList = (ArrayList<HashMap<String, Object>>) data.get("commentList");

                        // Clearing before addAll makes a reload after request 1101 replace the
                        // rows instead of duplicating them.
                        commentListsOne.clear();
                        commentListsOne.addAll(commentList);
                        addViewComment();

                    }else if("1".equals(""+dates.get("status"))){
                    }

                }

            }

            public boolean stop(int updateProgerss) {
                return false;
            }
        });
    }

    /**
     * 添加小评论
     */
    private void addViewComment() {
        // Rows are rebuilt from scratch on every call, one inflated item_comment_video view per
        // map in commentListsOne.
        ll_add_comment.removeAllViews();
        for(int i=0;i<commentListsOne.size();i++){
            HashMap<String, Object> hashMap = commentListsOne.get(i);
            View view=View.inflate(mContext, R.layout.item_comment_video, null);
            CircleImageView user_photo=(CircleImageView) view.findViewById(R.id.user_photo);
            TextView tv_head = (TextView) view.findViewById(R.id.tv_head);
            TextView tv_name=(TextView) view.findViewById(R.id.tv_name);
            TextView tv_time=(TextView) view.findViewById(R.id.tv_time);
            TextView tv_content=(TextView) view.findViewById(R.id.tv_content);

            // Without a usable photo address, a text avatar built from the name is shown, coloured
            // by a background chosen from study_comment_id; otherwise the image loader fills the
            // round image view.
            if(Tools.isNull(""+hashMap.get("head_pic"))){
                tv_head.setVisibility(View.VISIBLE);
                user_photo.setVisibility(View.GONE);
                tv_head.setText(Utility.getChatName(""+hashMap.get("realname")));
                tv_head.setTextColor(getResources().getColor(R.color.white));
                tv_head.setBackgroundResource(Utility.initHeadBg(""+hashMap.get("study_comment_id")));

            }else{
                tv_head.setVisibility(View.GONE);
                user_photo.setVisibility(View.VISIBLE);
                CtHelpApplication.getInstance().getImageLoader().displayImage("" + hashMap.get("head_pic"), user_photo,
                        CtHelpApplication.getInstance().getOptions());

            }

            // String concatenation turns a missing key into the text "null", so an absent role
            // prints as, e.g., "Name null".
            tv_name.setText(hashMap.get("realname")+" "+hashMap.get("role_description"));
            tv_time.setText(hashMap.get("create_date")+" ");
            tv_content.setText(hashMap.get("content")+" ");
            ll_add_comment.addView(view);
        }

    }


    /**
     * Loads the entry's header, vote state, rank badges and video list, then prepares the player
     * with the first video.
     */
    private void initData() {

        HashMap<String, String> params = new HashMap<String, String>();
        params.put("study_promotion_record_id", study_promotion_record_id);
        params.put("study_vote_promotion_id", study_vote_promotion_id);
        FastHttp.ajax(P2PSURL.VOTE_PROMOTION_DETAIL, params, new AjaxCallBack() {

            @Override
            public void callBack(ResponseEntity ajax) {
                endDialog(true);
                if (ajax.getStatus() != 0) {
                    NetErrorEndDialog(true);
                } else {

                    HashMap<String, Object> dates = JsonUtil.parseJsonFinal(ajax.getContentAsString(), mContext);
                    if ("0".equals("" + dates.get("status"))) {
                        HashMap<String, Object>data=(HashMap<String, Object>)dates.get("data");
                        HashMap<String, Object>statement=(HashMap<String, Object>)data.get("statement");
                        // The vote flag comes from statement, while the displayed fields come from
                        // votePromotionRow and the videos from recordRow.
                        is_vote = ""+statement.get("is_vote");
                        HashMap<String, Object>recordRow=(HashMap<String, Object>)data.get("recordRow");
                        HashMap<String, Object>votePromotionRow=(HashMap<String, Object>)data.get("votePromotionRow");

                        //获取头部数据  title content realname level region_named
                        tv_activity_title.setText(""+votePromotionRow.get("title"));
                        tv_activity_content.setText(""+votePromotionRow.get("content"));
                        tv_realname.setText(""+votePromotionRow.get("realname"));
                        tv_level.setText(""+votePromotionRow.get("level"));
                        tv_area.setText(""+votePromotionRow.get("region_named"));
                        tv_count.setText(""+votePromotionRow.get("poll"));

                        // Badges are only touched when status is "4". There the vote button is
                        // removed and rank "1", "2" or "3" picks a matching pair of images; any
                        // other rank hides both images and ll_color.
                        if("4".equals(""+votePromotionRow.get("status"))){//rank: 1状元  2榜眼 3探花
                            ll_click_vote.setVisibility(View.GONE);
                            img_poll.setVisibility(View.VISIBLE);
                            if("1".equals(""+votePromotionRow.get("rank"))){
                                img_status.setImageResource(R.drawable.img_zhuangyuan);
                                img_poll.setImageResource(R.drawable.icon_first2);
                            }else if("2".equals(""+votePromotionRow.get("rank"))){
                                img_status.setImageResource(R.drawable.img_bangyan);
                                img_poll.setImageResource(R.drawable.icon_second2);
                            }else if("3".equals(""+votePromotionRow.get("rank"))){
                                img_status.setImageResource(R.drawable.img_tanhua);
                                img_poll.setImageResource(R.drawable.icon_third2);
                            }else{
                                img_poll.setVisibility(View.INVISIBLE);
                                img_status.setVisibility(View.INVISIBLE);
                                findViewById(R.id.ll_color).setVisibility(View.GONE);
                            }
                        }


                        //进入后，投过票就隐藏投票
                        if("0".equals(is_vote)){
                            ll_click_vote.setVisibility(View.INVISIBLE);
                        }

                        ArrayList<HashMap<String, Object>> videoList = (ArrayList<HashMap<String, Object>>) recordRow.get("videoList");
                        // Appends to the adapter's list. initData only runs from onCreate, so each
                        // activity instance appends once.
                        videoLists.addAll(videoList);
                        adapter.notifyDataSetChanged();
                        // With at least one video, the first one's text and URL are preloaded;
                        // with none, the player is set up with an empty URL.
                        if(videoLists.size()>0){
                            tv_content.setText(""+videoLists.get(0).get("content"));
                            VideoPlayerStandard.setUp(""+videoLists.get(0).get("url"), "", 0);
                        }else {
                            VideoPlayerStandard.setUp("", "", 0);

                        }

                    } else {
                        ToastHelper.show(mActivity, "" + dates.get("msg"));
                    }
                }
            }

            @Override
            public boolean stop(int updateProgerss) {
                return false;
            }

        });

    }
    /**
     * Binds views and registers this activity as the click handler for the vote area, the back
     * button and the comment button, and as the grid's item listener.
     */
    private void initView() {
        VideoPlayerStandard=(JzvdStd) findViewById(R.id.custom_videoplayer_standard);
        // The player's own back button is hidden; back is handled by button1 and onBackPressed
        // instead.
        VideoPlayerStandard.backButton.setVisibility(View.GONE);
        tv_content=(TextView) findViewById(R.id.tv_content);
        tv_count=(TextView) findViewById(R.id.tv_count);
        tv_realname=(TextView) findViewById(R.id.tv_realname);
        tv_level=(TextView) findViewById(R.id.tv_level);
        tv_area=(TextView) findViewById(R.id.tv_area);
        img_status=(ImageView) findViewById(R.id.img_status);
        img_poll=(ImageView) findViewById(R.id.img_poll);

        gv_video=(ScrollGridView) findViewById(R.id.gv_video);
        ll_click_vote=(LinearLayout) findViewById(R.id.ll_click_vote);
        ll_click_vote.setOnClickListener(this);

        adapter = new VideoTitleAdapter(mContext, videoLists);
        gv_video.setAdapter(adapter);
        gv_video.setOnItemClickListener(this);
        findViewById(R.id.button1).setOnClickListener(this);

        tv_activity_content=(TextView) findViewById(R.id.tv_activity_content);
        tv_activity_title=(TextView) findViewById(R.id.tv_activity_title);
        ll_add_comment = (LinearLayout) findViewById(R.id.ll_add_comment);
        findViewById(R.id.tv_comment).setOnClickListener(this);
        tv_realname_text=(TextView) findViewById(R.id.tv_realname_text);
        tv_level_text=(TextView) findViewById(R.id.tv_level_text);
    }

    @Override
    public void onBackPressed() {
        // When the player consumes the back press, for example by leaving full screen, the
        // activity stays open.
        if (JzvdStd.backPress()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops and frees playback whenever the screen leaves the foreground, including before
        // AddCommentActivity opens.
        JzvdStd.releaseAllVideos();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.ll_click_vote:
                // Only "1" posts a vote; both "0" and a not-yet-loaded null show the dialog
                // instead.
                if("1".equals(is_vote)){
                    showDialog(false,"投票中...");
                    setVote();
                }else{
                    showVoteDialog("今天已经投过票啦!");
                }

                break;
            case R.id.button1:
                // Matches onBackPressed: the player gets the press first, and only otherwise does
                // the screen close with the slide-out animation.
                if (JzvdStd.backPress()) {
                    return;
                }
                finish();
                overridePendingTransition(0,
                        R.anim.base_slide_right_out);

                break;

            case R.id.tv_comment://添加评论
                Intent intent=new Intent(mContext, AddCommentActivity.class);
                // type is sent as an int while the other extras are strings; 1101 is the request
                // code checked in onActivityResult.
                intent.putExtra("type", 2);
                intent.putExtra("data_id", study_vote_promotion_id);
                intent.putExtra("category", "1");
                intent.putExtra("scene", "3");
                startActivityForResult(intent, 1101);

                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed returns leave the comment list as it is.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 1101://评论成功后刷新
                    getCommentList();

                    break;
            }
        }
    }

    /**
     * 投票
     */
    private void setVote() {

        HashMap<String, String> params = new HashMap<String, String>();
        params.put("study_vote_promotion_id", study_vote_promotion_id);

        FastHttp.ajax(P2PSURL.VOTE_RECORD_ADD, params, new AjaxCallBack() {

            @Override
            public void callBack(ResponseEntity ajax) {
                // Ends the dialog opened with false in onClick before this request.
                endDialog(false);
                if (ajax.getStatus() != 0) {
                    NetErrorEndDialog(true);
                } else {
                    HashMap<String, Object> dates = JsonUtil.parseJsonFinal(ajax.getContentAsString(), mContext);
                    if ("0".equals("" + dates.get("status"))) {
                        // The counter is only raised while is_vote is still "1", and is_vote is
                        // set to "0" right after, so one session adds at most one. Example: text
                        // "12" becomes "13".
                        if("1".equals(is_vote)){
                            // An empty counter text is skipped so parseInt is not called on it.
                            if(!Tools.isNull(""+tv_count.getText())){
                                tv_count.setText(""+(Integer.parseInt(""+tv_count.getText())+1)) ;
                            }
                        }
                        is_vote = "0";
                        //进入后，投过票就隐藏投票
                        if("0".equals(is_vote)){
                            ll_click_vote.setVisibility(View.INVISIBLE);
                        }
                        showVoteDialog("投票成功!");

                    } else {
                        ToastHelper.show(mActivity, "" + dates.get("msg"));
                    }
                }
            }

            @Override
            public boolean stop(int updateProgerss) {
                return false;
            }

        });

    }
    /**
     * Only ever increases, counting taps on grid position 0 over the screen's lifetime.
     */
    private int count=0;//第一项被点击的次数
    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        // A tap on the already selected item is ignored only once count is above 1. Example: with
        // count 0, the first tap on item 0 raises count to 1 and still reloads that video. After a
        // second tap on item 0 raises count to 2, any repeat tap on the current item returns
        // early.
        if(i==0){
            count++;
        }
        if(i==adapter.getPosition() && count>1)
            return;
        adapter.setPosition(i);
        // The text and URL both come from index i of videoLists, so they stay in step with the
        // grid item.
        tv_content.setText(""+videoLists.get(i).get("content"));

        // For each switch, the start button is clicked, then the URL is changed and set up, then
        // the start button is clicked again, always in that order.
        VideoPlayerStandard.startButton.performClick();
        VideoPlayerStandard.changeUrl(""+videoLists.get(i).get("url"), "", 0L);
        VideoPlayerStandard.setUp(""+videoLists.get(i).get("url"), "", 0);
        VideoPlayerStandard.startButton.performClick();

    }
    /**
     * 投票结果提示框
     */
    public void showVoteDialog(String msg) {
        // A fixed-style message box: 40dp narrower than the screen, not cancellable, with the
        // cancel button hidden, so only its OK button closes it.
        final Dialog dialog = new Dialog(mContext, R.style.dialog);
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        params.width = Utility.getsW(mActivity) - Utility.dp2px(mContext, 40);
        dialog.getWindow().setAttributes(params);
        dialog.setCancelable(false);
        View view = getLayoutInflater().inflate(R.layout.dialog_task_sui, null);
        ((TextView) view.findViewById(R.id.tv_name)).setText(msg);

        view.findViewById(R.id.btn_cancal).setVisibility(View.GONE);//只保留一个确定
        ((Button) view.findViewById(R.id.btn_submit)).setText("确定");
        view.findViewById(R.id.btn_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.setContentView(view);
        // Showing a dialog on an activity that is finishing can fail, so it is skipped then; the
        // vote callback can arrive after the user has left.
        if (!isFinishing()) {
            dialog.show();
        }
    }



}
