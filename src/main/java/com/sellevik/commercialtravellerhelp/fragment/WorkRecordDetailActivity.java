/*
 * Shows one work-task progress record. It loads the record from the server by the id passed in the
 * intent, then fills the title, content, author, date, praise names, photo grid and comment rows.
 * From this screen the user can praise, comment, reply or open another screen with the loaded
 * data. getProgressDetail is the only loader: it sets the shared data, statement and
 * workTaskRecordDetail maps that initDetail, the edit-time check and sendComment later read, so
 * those steps depend on one successful load. A successful comment reloads the whole detail, while
 * a praise updates only the praise views. The isEdit and isDel flags record whether anything
 * changed, and leaving the screen turns them into a RESULT_OK intent for the caller.
 */
package com.sellevik.commercialtravellerhelp.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.common.internet.AjaxCallBack;
import com.common.internet.FastHttp;
import com.common.internet.ResponseEntity;
import com.sellevik.commercialtravellerhelp.BaseActivity;
import com.sellevik.commercialtravellerhelp.CtHelpApplication;
import com.sellevik.commercialtravellerhelp.R;
import com.sellevik.commercialtravellerhelp.adapter.WorkRecordDetailImgAdapter;
import com.sellevik.commercialtravellerhelp.utils.JsonUtil;
import com.sellevik.commercialtravellerhelp.utils.P2PSURL;
import com.sellevik.commercialtravellerhelp.utils.StartActivityManager;
import com.sellevik.commercialtravellerhelp.utils.Tools;
import com.sellevik.commercialtravellerhelp.utils.Utility;
import com.sellevik.commercialtravellerhelp.view.CircleImageView;
import com.sellevik.commercialtravellerhelp.view.CustomGridView;
import com.sellevik.commercialtravellerhelp.view.ToastHelper;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 工作进度详情页面
 */
public class WorkRecordDetailActivity extends BaseActivity implements AdapterView.OnItemClickListener {
    public TextView tvPraiseName,tvRecordContent, tvRecordContentYl, tvRecordTitle, tvEditDesc;
    public LinearLayout llImgContent, llRecordImg, llComment, llRecordComment, llRecordPl, llRecordContent;
    public CircleImageView img_execute_head_pic;
    public ImageView img_is_praise;
    public TextView tvCommentCount;
    public ImageView imgRecordPraise;
    /**
     * Holds the last is_praise value as text; "0" shows the default praise icon and any other
     * value, including "null", shows the pressed one.
     */
    protected String isPraise;
    private WorkRecordDetailImgAdapter adapter;
    private CustomGridView gridViewImg;
    /**
     * Key for every request here: the detail load, the comment's data_id, the praise's comment_id
     * and the delete call.
     */
    private String workTaskRecordId = "";
    /**
     * Both maps are replaced on each successful load; statement supplies is_praise, is_edit,
     * edit_out_text and edit_out_time.
     */
    protected HashMap<String, Object> workTaskRecordDetail, statement;
    /**
     * These list instances are never replaced, because the photo adapter is built around this
     * list; loads clear and refill them instead.
     */
    protected ArrayList<HashMap<String, Object>> workTaskRecordPhotoList = new ArrayList<HashMap<String, Object>>();
    protected ArrayList<HashMap<String, Object>> workTaskRecordCommentList = new ArrayList<HashMap<String, Object>>();
    /**
     * Reply target for sendComment; both stay empty for a top-level comment and are filled from a
     * comment row's tags for a reply.
     */
    private String replyRoleId = "", replyCommentId = "",workTaskId = "";
    /**
     * Set after a comment, praise, edit click or edit result; only when it is true does leaving
     * the screen set a RESULT_OK result.
     */
    private boolean isEdit = false;
    private String loginType = "";
    protected boolean isDel = false;
    /**
     * Starts empty and is replaced by the row returned with request code 1016; the button1 exit
     * hands it back to the caller.
     */
    private HashMap<String, Object> workTaskRecordRow = new HashMap<String, Object>();
    private TextView tvRecordDate;
    private TextView tvRecordRealname;
    /**
     * Whole "data" object of the last detail response, passed unchanged to the edit screen.
     */
    HashMap<String,Object> data;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_record_progress_detail);
        // Either extra is null if the caller did not set it, and a null id is then sent as the
        // request parameter.
        workTaskRecordId = getIntent().getStringExtra("work_task_record_id");
        loginType = getIntent().getStringExtra("login_type");
        setTitle("进度记录");
        hideRight();
        // initView starts the first load, so it must run after setContentView has created the
        // views it looks up.
        initView();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.button1:
                // This exit returns isDel as false together with workTaskRecordRow, while the back
                // key returns the current isDel and no row.
                if (isEdit) {// 压入数据重新加载数据
                    Intent intent = new Intent();
                    intent.putExtra("isDel", false);
                    intent.putExtra("workTaskRecordRow", workTaskRecordRow);
                    setResult(Activity.RESULT_OK, intent);
                }
                finish();

                break;

            case R.id.ll_send_pl:
                replyRoleId = "";
                replyCommentId = "";
                StartActivityManager.startActivityInput(mActivity, 26, "");
                break;

            case R.id.ll_record_detail_praise:
                dianZan();

                break;

            case R.id.ll_record_comment:
                isEdit = true;
                // The server value is in seconds and is scaled to milliseconds to match
                // currentTimeMillis; for example 1000 becomes "1000000".
                String edit_out_time = Long.parseLong("" + statement.get("edit_out_time")) * 1000 + "";
                Long now = System.currentTimeMillis();
                // Editing is allowed only strictly before the deadline; at or after it a toast is
                // shown and nothing opens.
                if (now < Long.parseLong(edit_out_time)) {
                    StartActivityManager.startActivityAddRecordImg(mActivity, workTaskId, data, true);
                } else {
                    ToastHelper.show(mActivity, "该进度距离最近一次编辑已超过2小时，将无法再次调整。");
                }

                break;

            default:
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (isEdit) {// 压入数据重新加载数据
                Intent intent = new Intent();
                intent.putExtra("isDel", isDel);
                setResult(Activity.RESULT_OK, intent);
            }
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void initView() {
        findViewById(R.id.ll_send_pl).setOnClickListener(this);
        findViewById(R.id.button1).setOnClickListener(this);
        findViewById(R.id.ll_record_detail_praise).setOnClickListener(this);
        gridViewImg = (CustomGridView) findViewById(R.id.grid_view_record_img);
        // Width fills the parent and height wraps, so the grid takes as much height as its rows
        // need.
        LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        gridViewImg.setLayoutParams(p);
        imgRecordPraise = (ImageView) findViewById(R.id.img_record_praise);
        tvPraiseName = (TextView) findViewById(R.id.tv_praise_name);
        tvRecordRealname = (TextView) findViewById(R.id.tv_record_realname);
        tvRecordDate = (TextView) findViewById(R.id.tv_record_date);
        tvRecordContent = (TextView) findViewById(R.id.tv_record_content);
        tvRecordTitle = (TextView) findViewById(R.id.tv_record_title);
        tvEditDesc = (TextView) findViewById(R.id.tv_edit_desc);
        llImgContent = (LinearLayout) findViewById(R.id.ll_item_img);
        llComment = (LinearLayout) findViewById(R.id.ll_record_comment_list);
        llRecordComment = (LinearLayout) findViewById(R.id.ll_record_comment);
        llRecordImg = (LinearLayout) findViewById(R.id.ll_record_img);
        llRecordComment.setOnClickListener(this);

        adapter = new WorkRecordDetailImgAdapter(mContext, workTaskRecordPhotoList, false);
        gridViewImg.setAdapter(adapter);
        gridViewImg.setOnItemClickListener(this);
        // Shown with true here and closed by endDialog(true) in the load callback.
        showDialog(true, "");
        getProgressDetail();

        // The retry action reruns the same load after a network error.
        setTryAgin(new TryAgin() {
            @Override
            public void onClickTryAgin(View view) {
                getProgressDetail();
            }
        });

    }

    private void initDetail() {
        // Each value is joined to "", so a missing key shows the text "null" rather than failing.
        tvPraiseName.setText("" + workTaskRecordDetail.get("praise_realname"));
        tvRecordContent.setText("" + workTaskRecordDetail.get("content"));
        tvRecordTitle.setText("" + workTaskRecordDetail.get("title"));
        tvRecordDate.setText(""+workTaskRecordDetail.get("create_date"));
        tvRecordRealname.setText(""+workTaskRecordDetail.get("execute_realname"));
        // Stored for the edit screen opened from the edit row's click.
        workTaskId = "" + workTaskRecordDetail.get("work_task_id");
        isPraise = "" + statement.get("is_praise");
        if ("0".equals(isPraise)) {
            imgRecordPraise.setImageResource(R.drawable.btn_zambia_default);
        } else {
            imgRecordPraise.setImageResource(R.drawable.btn_zambia_pressed);
        }

        showMsgContent();
    }

    public void getProgressDetail() {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("work_task_record_id", workTaskRecordId);
        FastHttp.ajax(P2PSURL.WORK_TASK_ROLE_RECORD_DETAIL, params, new AjaxCallBack() {

            @Override
            public void callBack(ResponseEntity r) {
                // Both dialog variants are closed because a load can follow either
                // showDialog(true) from initView or the 1016 result, or showDialog(false) from
                // sendComment.
                endDialog(true);
                endDialog(false);
                // A nonzero transport status switches to the network-error state; a server status
                // other than "0" leaves the screen as it was.
                if (r.getStatus() != 0) {
                    NetErrorEndDialog(true);
                } else {
                    String result = r.getContentAsString();
                    HashMap<String, Object> parseJsonFinal = JsonUtil.parseJsonFinal(result, mContext);
                    if ("0".equals(parseJsonFinal.get("status") + "")) {
                        data = (HashMap<String, Object>) parseJsonFinal.get("data");
                         statement = (HashMap<String, Object>) data.get("statement");
                        ArrayList<HashMap<String, Object>> photoList = (ArrayList<HashMap<String, Object>>) data.get("photoList");
                        ArrayList<HashMap<String, Object>> commentList = (ArrayList<HashMap<String, Object>>) data.get("commentList");
                        workTaskRecordDetail = (HashMap<String, Object>) data.get("workTaskRecordDetail");

                        // Only is_edit equal to "1" shows the edit row and its deadline text; any
                        // other value hides the row.
                        if("1".equals(""+statement.get("is_edit"))){
                            llRecordComment.setVisibility(View.VISIBLE);
                            tvEditDesc.setVisibility(View.VISIBLE);
                            tvEditDesc.setText(""+statement.get("edit_out_text"));
                        }else {
                            llRecordComment.setVisibility(View.GONE);
                        }

                        // Clearing and refilling keeps the adapter's list reference valid, so
                        // notifyDataSetChanged below shows the new photos.
                        workTaskRecordPhotoList.clear();
                        workTaskRecordCommentList.clear();

                        workTaskRecordPhotoList.addAll(photoList);
                        workTaskRecordCommentList.addAll(commentList);

                        // initDetail runs before the adapter refresh, and it rebuilds the comment
                        // rows from the list refilled above.
                        initDetail();
                        adapter.notifyDataSetChanged();

                    }
                }

            }

            @Override
            public boolean stop(int arg0) {
                // Every stop code is forwarded to the base handler, and false is returned to the
                // caller.
                baseHandler.sendEmptyMessage(arg0);
                return false;
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored for every request code.
        if (resultCode != Activity.RESULT_OK)
            return;
        // The typed text is sent with whatever reply target was set before the input screen
        // opened: empty for a new comment, or a row's ids for a reply.
        if(requestCode == 1005){//工作进度反馈评论回调
            String content = data.getStringExtra("content");
            sendComment(content);
        }

        if (requestCode == 1016) {
            // Keeps the edited row for the button1 exit and reloads so the screen matches the
            // edited record.
            workTaskRecordRow = (HashMap<String, Object>) data.getSerializableExtra("workTaskRecordRow");
            isEdit = true;
            showDialog(true, "");
            getProgressDetail();
        }
    }


    // 留言
    public void showMsgContent() {
        // Old rows are removed first, so each reload rebuilds the list instead of appending
        // duplicates.
        llComment.removeAllViews();
        for (int i = 0; i < workTaskRecordCommentList.size(); i++) {
            final View view = getLayoutInflater().inflate(R.layout.item_ly_msg, null);
            HashMap<String, Object> map = workTaskRecordCommentList.get(i);

            TextView tv = (TextView) view.findViewById(R.id.msg_content);
            TextView picTv = (TextView) view.findViewById(R.id.tv_photo);
            LinearLayout dzContent = (LinearLayout) view.findViewById(R.id.ll_dz);
            View line = view.findViewById(R.id.tv_line);
            // The first row hides its divider so no line appears above the list.
            if (i == 0) {
                line.setVisibility(View.GONE);
            }

            RelativeLayout reLdPic = (RelativeLayout) view.findViewById(R.id.re_ld_pic);
            reLdPic.setVisibility(View.VISIBLE);
            CircleImageView headPic = (CircleImageView) view.findViewById(R.id.user_photo);
            // Gender "2" selects the female default image; it matters only when the row has a head
            // picture to load over it.
            if ("2".equals("" + map.get("gender"))) {
                headPic.setImageResource(R.drawable.weimei_nv);
            }// 设置默认头像
            // Without a head picture, a text avatar made from the name, with a background chosen
            // by role id, replaces the image view.
            if (Tools.isNull("" + map.get("account_role_head_pic"))) {
                picTv.setVisibility(View.VISIBLE);
                headPic.setVisibility(View.GONE);
                picTv.setText(Utility.getChatName("" + map.get("account_role_realname")));
                picTv.setBackgroundResource(Utility.initHeadBg("" + map.get("account_role_id")));
            } else {
                picTv.setVisibility(View.GONE);
                headPic.setVisibility(View.VISIBLE);
                CtHelpApplication.getInstance().getImageLoader().displayImage("" + map.get("account_role_head_pic"), headPic, CtHelpApplication.getInstance().getOptions());
            }

            TextView time = (TextView) view.findViewById(R.id.msg_time);
            ImageView cmBtn = (ImageView) view.findViewById(R.id.img_ly);
            dzContent.setVisibility(View.INVISIBLE);
            // The ids are stored on the button itself so the shared listener reads the clicked
            // row's ids, not the loop's last values.
            cmBtn.setTag(R.string.key1, "" + map.get("account_role_id"));
            cmBtn.setTag(R.string.key2, "" + map.get("comment_id"));
            cmBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    replyRoleId = "" + v.getTag(R.string.key1);
                    replyCommentId = "" + v.getTag(R.string.key2);
                    StartActivityManager.startActivityInput(mActivity, 28, "");
                }
            });

            //数据填充
            tv.setText(Html.fromHtml("" + map.get("content")));
            // The content above is rendered as HTML, while the date is shown as plain text.
            time.setText("" + map.get("create_date"));

            llComment.addView(view);
        }
    }

    /**
     * 回复
     *
     * @param content 回复内容
     */
    public void sendComment(String content) {
        // Shown with false and closed by endDialog(false) in this callback; a successful send then
        // starts a reload.
        showDialog(false, "");
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("scene", "5");
        params.put("data_id", workTaskRecordId);
        params.put("reply_role_id", replyRoleId);
        params.put("reply_comment_id", replyCommentId);
        params.put("content", content);
        // Read from the loaded detail, so a comment can only be sent after a successful load.
        params.put("execute_role_id",""+workTaskRecordDetail.get("execute_role_id"));
        FastHttp.ajax(P2PSURL.COMMENT_ADD, params, new AjaxCallBack() {

            @Override
            public void callBack(ResponseEntity r) {
                endDialog(false);
                if (r.getStatus() == 0) {
                    String result = r.getContentAsString();
                    HashMap<String, Object> parseJsonFinal = JsonUtil.parseJsonFinal(result, mContext);
                    // On success the whole detail is reloaded so the new comment appears from
                    // server data; on failure nothing changes.
                    if ("0".equals(parseJsonFinal.get("status") + "")) {
                        isEdit = true;
                        isDel = false;
                        getProgressDetail();
                    }
                }

            }

            @Override
            public boolean stop(int arg0) {
                baseHandler.sendEmptyMessage(arg0);
                return false;
            }
        });
    }

    //作任务记录删除
    public void workTaskDel() {
        // Shown with false and closed by endDialog(false) in the callback below.
        showDialog(false, "");
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("work_task_record_id", workTaskRecordId);
        FastHttp.ajax(P2PSURL.WORK_TASK_DEL, params, new AjaxCallBack() {

            @Override
            public void callBack(ResponseEntity r) {
                endDialog(false);
                if (r.getStatus() != 0) {
                    NetErrorEndDialog(true);
                } else {
                    String result = r.getContentAsString();
                    HashMap<String, Object> parseJsonFinal = JsonUtil.parseJsonFinal(result, mContext);
                    // Success returns isDel true to the caller and closes the screen; a server
                    // failure shows the returned msg as a toast.
                    if ("0".equals(parseJsonFinal.get("status") + "")) {
                        Intent i = new Intent();
                        i.putExtra("isDel", true);
                        setResult(Activity.RESULT_OK, i);
                        finish();
                    } else {
                        String msg = parseJsonFinal.get("msg") + "";
                        ToastHelper.show(mActivity, msg);
                    }
                }

            }

            @Override
            public boolean stop(int arg0) {
                baseHandler.sendEmptyMessage(arg0);
                return false;
            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The viewer gets the full photo list and the tapped position, so it can open at that
        // photo.
        HashMap<String, Object> map = new HashMap<>();
        map.put("photoList", workTaskRecordPhotoList);
        StartActivityManager.startRecordBigActivity(mActivity, map, position, true, "");
    }

    /**
     * 点赞
     */
    public void dianZan() {
        showDialog(false, "");
        HashMap<String, String> params = new HashMap<String, String>();
        // The record id is sent as comment_id together with scene "3".
        params.put("comment_id", workTaskRecordId);
        params.put("scene", "3");
        FastHttp.ajax(P2PSURL.COMMENT_PRAISE, params, new AjaxCallBack() {

            @Override
            public void callBack(ResponseEntity r) {
                endDialog(false);
                if (r.getStatus() != 0) {
                    NetErrorEndDialog(true);
                } else {
                    String result = r.getContentAsString();
                    HashMap<String, Object> parseJsonFinal = JsonUtil.parseJsonFinal(result, mContext);
                    if ("0".equals(parseJsonFinal.get("status") + "")) {
                        isEdit = true;
                        isDel = false;
                        // The response carries the new is_praise and praise_realname, so only the
                        // icon and the names are updated, with no full reload.
                        HashMap<String, Object> map = (HashMap<String, Object>) parseJsonFinal.get("data");
                        isPraise = "" + map.get("is_praise");
                        String praiseNames = map.get("praise_realname") + "";
                        if ("0".equals(isPraise)) {
                            imgRecordPraise.setImageResource(R.drawable.btn_zambia_default);
                        } else {
                            imgRecordPraise.setImageResource(R.drawable.btn_zambia_pressed);
                        }
                        tvPraiseName.setText(praiseNames);
                        // The photo adapter is refreshed even though only the praise views
                        // changed.
                        adapter.notifyDataSetChanged();
                    } else {
                        String msg = parseJsonFinal.get("msg") + "";
                        ToastHelper.show(mActivity, msg);
                    }
                }

            }

            @Override
            public boolean stop(int arg0) {
                baseHandler.sendEmptyMessage(arg0);
                return false;
            }
        });
    }
}
