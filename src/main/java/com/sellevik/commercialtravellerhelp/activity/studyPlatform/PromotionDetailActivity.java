/*
 * Loads one promotion record by study_promotion_record_id, shows its level, theme and content, and
 * lets the user manage up to five attached videos in videoList. addVideoView rebuilds the rows
 * from videoList. New videos from ProvideListActivity (code 1031) go to the front. An edited row
 * from UpDataVideoActivity (code 1032) replaces the entry at the saved position. Submitting posts
 * videoList as JSON and, on success, returns RESULT_OK and finishes. videoList and position
 * survive recreation, and isListLoaded stops the server copy from overwriting the local list.
 */
package com.sellevik.commercialtravellerhelp.activity.studyPlatform;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.common.internet.AjaxCallBack;
import com.common.internet.FastHttp;
import com.common.internet.ResponseEntity;
import com.sellevik.commercialtravellerhelp.BaseActivity;
import com.sellevik.commercialtravellerhelp.R;
import com.sellevik.commercialtravellerhelp.utils.JsonUtil;
import com.sellevik.commercialtravellerhelp.utils.P2PSURL;
import com.sellevik.commercialtravellerhelp.utils.Tools;
import com.sellevik.commercialtravellerhelp.view.ToastHelper;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 微视频简介修改简介的页面
 */
public class PromotionDetailActivity extends BaseActivity {
    private String study_promotion_record_id;
    private TextView tv_updata;
    private LinearLayout ll_addview_video;
    private TextView tv_db_level, tv_theme, tv_content;
    /**
     * Set to false when the record status is "4" or "5"; this hides the add button and each row's
     * edit controls.
     */
    private boolean isCanEdit = true;//是否可以编辑视频
    private ArrayList<HashMap<String, Object>> videoList = new ArrayList<>();
    /**
     * Index of the row being edited; read when the 1032 result comes back, so it is saved across
     * recreation.
     */
    private int position;
    /**
     * True once videoList holds either the server list or a restored one; later server replies
     * then leave it untouched.
     */
    private boolean isListLoaded;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restores local edits after recreation; a restored list counts as loaded, so the server's
        // list is ignored.
        if (savedInstanceState != null && savedInstanceState.getSerializable("videoList") != null) {
            videoList = (ArrayList<HashMap<String, Object>>) savedInstanceState.getSerializable("videoList");
            position = savedInstanceState.getInt("position");
            isListLoaded = true;
        }
        // initView must run before initData because it reads study_promotion_record_id from the
        // intent.
        setContentView(R.layout.activity_promotion_detail);
        initView();
        setTitle("编辑内容");
        hideRight();
        showDialog(true, "");
        initData();
    }

    private void initData() {
        HashMap<String, String> map = new HashMap<>();
        map.put("study_promotion_record_id", study_promotion_record_id);
        FastHttp.ajax(P2PSURL.PHONE_STUDY_PROMOTION_DETAIL, map, new AjaxCallBack() {

            @Override
            public void callBack(ResponseEntity responseEntity) {
                endDialog(true);
                endDialog(false);
                if (responseEntity.getStatus() != 0) {
                    NetErrorEndDialog(true);
                } else {
                    HashMap<String, Object> maps = JsonUtil.parseJsonFinal(responseEntity.getContentAsString(), mContext, P2PSURL.PHONE_STUDY_VIDE_WATCH);
                    if ("0".equals(maps.get("status") + "")) {
                        HashMap<String, Object> data = (HashMap<String, Object>) maps.get("data");
                        HashMap<String, Object> recordRow = (HashMap<String, Object>) data.get("recordRow");
                        HashMap<String, Object> statement = (HashMap<String, Object>) data.get("statement");
                        tv_db_level.setText("完成" + recordRow.get("current_level_name") + "全部课程");//代表等级名称
                        tv_theme.setText(recordRow.get("theme") + "");
                        tv_content.setText(recordRow.get("content") + "");
                        // The submit row gets its click listener only here, so it can be submitted
                        // only when the server says is_submit is "1".
                        if ("1".equals(statement.get("is_submit") + "")) {
                            findViewById(R.id.ll_submit).setVisibility(View.VISIBLE);
                            findViewById(R.id.ll_submit).setOnClickListener(PromotionDetailActivity.this);
                        } else {
                            findViewById(R.id.ll_submit).setVisibility(View.GONE);
                        }
                        // Locked records also lose the add button's listener, not just its
                        // visibility.
                        if ("4".equals(recordRow.get("status") + "") || "5".equals(recordRow.get("status") + "")) {
                            isCanEdit = false;
                            tv_updata.setVisibility(View.INVISIBLE);
                            tv_updata.setOnClickListener(null);
                        }

                        ArrayList<HashMap<String, Object>> list = (ArrayList<HashMap<String, Object>>) recordRow.get("videoList");
                        // Copies the server list only on first load, keeping user changes or
                        // restored state.
                        if (!isListLoaded) {
                            videoList.clear();
                            videoList.addAll(list);
                            isListLoaded = true;
                        }
                        addVideoView();
                    } else if ("1".equals(maps.get("status") + "")) {
                        ToastHelper.show(mContext, maps.get("msg") + "");
                    }
                }
            }

            @Override
            public boolean stop(int progress) {
                return false;
            }
        });
    }

    private void initView() {
        study_promotion_record_id = getIntent().getStringExtra("study_promotion_record_id");
        tv_updata = (TextView) findViewById(R.id.tv_updata);
        tv_updata.setOnClickListener(this);
        tv_db_level = (TextView) findViewById(R.id.tv_db_level);
        tv_theme = (TextView) findViewById(R.id.tv_theme);
        tv_content = (TextView) findViewById(R.id.tv_content);
        ll_addview_video = (LinearLayout) findViewById(R.id.ll_addview_video);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.ll_submit:
                // At least one video is required before submitting.
                if (videoList.size() == 0) {
                    ToastHelper.show(mContext, "请上传视频");
                    return;
                }
                showDialog(false, "");
                submitData();
                break;
            case R.id.tv_updata:
                // Caps the list at five; with five videos, adding is refused. A 1032 replacement
                // keeps the count the same.
                if (videoList.size() >= 5) {
                    ToastHelper.show(mContext, "最多不超过5部视频");
                    return;
                }
                Intent intent = new Intent(mContext, ProvideListActivity.class);
                startActivityForResult(intent, 1031);
                break;
        }
    }

    private void submitData() {
        HashMap<String, String> map = new HashMap<>();
        map.put("study_promotion_record_id", study_promotion_record_id);
        JSONArray jsArr = new JSONArray();
        for (int i = 0; i < videoList.size(); i++) {
            HashMap<String, Object> videoRow = videoList.get(i);
            JSONObject jsObj = new JSONObject();
            try {
                // An id that Tools.isNull judges empty is sent as "", so the video can be told
                // apart from an existing one.
                jsObj.put("study_promotion_video_id", Tools.isNull(videoRow.get("study_promotion_video_id") + "") ? "" : (videoRow.get("study_promotion_video_id") + ""));
                jsObj.put("videoId", videoRow.get("videoId") + "");
                // The server's url field is filled from the row's play_url key.
                jsObj.put("url", videoRow.get("play_url") + "");
                jsObj.put("img_url", videoRow.get("img_url") + "");
                jsObj.put("title", videoRow.get("title") + "");
                jsObj.put("duration", videoRow.get("duration") + "");
                jsObj.put("size", videoRow.get("size") + "");
                jsObj.put("content", videoRow.get("content") + "");
                jsObj.put("create_time", videoRow.get("create_time") + "");
                jsArr.put(jsObj);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // The key "json|promotion_video" is sent exactly as written, holding the whole array as a
        // string.
        map.put("json|promotion_video", jsArr.toString());
        FastHttp.ajax(P2PSURL.PHONE_STUDY_PROMOTION_DEIT, map, new AjaxCallBack() {

            @Override
            public void callBack(ResponseEntity responseEntity) {
                endDialog(true);
                endDialog(false);
                if (responseEntity.getStatus() != 0) {
                    NetErrorEndDialog(true);
                } else {
                    HashMap<String, Object> maps = JsonUtil.parseJsonFinal(responseEntity.getContentAsString(), mContext, P2PSURL.PHONE_STUDY_VIDE_WATCH);
                    if ("0".equals(maps.get("status") + "")) {
                        ToastHelper.show(mContext, maps.get("msg") + "");
                        // Tells the calling screen the record changed before closing.
                        setResult(RESULT_OK);
                        finish();
                    } else if ("1".equals(maps.get("status") + "")) {
                        ToastHelper.show(mContext, maps.get("msg") + "");
                    }
                }
            }

            @Override
            public boolean stop(int progress) {
                return false;
            }
        });
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The list is saved only once loaded, so a restore never treats an empty, unfetched list
        // as final.
        if (isListLoaded) {
            outState.putSerializable("videoList", videoList);
        }
        outState.putInt("position", position);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK) {
            return;
        }
        if (requestCode == 1031) {//单部视频上传
            HashMap<String, Object> videoRow = (HashMap<String, Object>) data.getSerializableExtra("videoRow");
            // New videos are inserted at index 0, so the newest appears first.
            videoList.add(0, videoRow);
            addVideoView();
        }
        if (requestCode == 1032) {//更新视频上传
            HashMap<String, Object> videoRow = (HashMap<String, Object>) data.getSerializableExtra("videoRow");
            // Edited rows move to the top: editing C in [A, B, C] (position 2) gives [C', A, B].
            videoList.remove(position);
            videoList.add(0, videoRow);
            addVideoView();
        }
    }

    private void addVideoView() {
        // Rebuilds every row from scratch, so the finalI indices captured below always match the
        // current list.
        ll_addview_video.removeAllViews();
        for (int i = 0; i < videoList.size(); i++) {
            final int finalI = i;
            final HashMap<String, Object> hashMap = videoList.get(i);
            View v = View.inflate(mContext, R.layout.item_video_list, null);
            ImageView img_photo = (ImageView) v.findViewById(R.id.img_photo);
            TextView tv_content = (TextView) v.findViewById(R.id.tv_content);
            TextView tv_delete = (TextView) v.findViewById(R.id.tv_delete);
            TextView tv_edit = (TextView) v.findViewById(R.id.tv_edit);
            LinearLayout ll_edit = (LinearLayout) v.findViewById(R.id.ll_edit);
            // A row with is_decode "1" loads img_url unconditionally; other rows load it only when
            // Tools.isNull says it is set.
            if ("1".equals(hashMap.get("is_decode") + "")) {
                Glide.with(mContext).load(hashMap.get("img_url") + "").asBitmap().into(img_photo);
            } else {
                if (!Tools.isNull(hashMap.get("img_url") + "")) {
                    Glide.with(mContext).load(hashMap.get("img_url") + "").asBitmap().into(img_photo);
                }
            }
            tv_content.setText(hashMap.get("content") + "");//视频描述
            if(!isCanEdit){//审核通过或是已经提交审核
                ll_edit.setVisibility(View.GONE);
            }
            tv_delete.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {//删除视频
                    // Deleting rebuilds the rows at once, so the other rows' captured indices are
                    // renewed.
                    videoList.remove(finalI);
                    addVideoView();
                }
            });
            tv_edit.setOnClickListener(new View.OnClickListener() {//修改简介
                public void onClick(View v) {
                    // Remembered so the 1032 result knows which entry to replace.
                    position = finalI;
                    Intent intent = new Intent(mContext, UpDataVideoActivity.class);
                    intent.putExtra("map", hashMap);
                    intent.putExtra("photoPath", hashMap.get("img_url") + "");
                    startActivityForResult(intent, 1032);
                }
            });
            ll_addview_video.addView(v);
        }
    }
}
