/*
 * Screen for submitting a study video with a text note, which returns a video row to the caller
 * through setResult. For a new local video it checks the file's type and size and fetches
 * temporary STS upload credentials from the server. On submit it uploads the video and cover
 * through the Alibaba VOD short-video client, showing progress in a loading dialog. When an
 * existing video row arrives in the intent, only the note can be edited, and submit returns that
 * row with the new text. The credential fields are shared by the key request, the upload session
 * and the token-refresh path, which the isTokenExpired flag ties together.
 */
package com.sellevik.commercialtravellerhelp.activity.studyPlatform;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.sdk.android.vod.upload.VODSVideoUploadCallback;
import com.alibaba.sdk.android.vod.upload.VODSVideoUploadClient;
import com.alibaba.sdk.android.vod.upload.VODSVideoUploadClientImpl;
import com.alibaba.sdk.android.vod.upload.model.SvideoInfo;
import com.alibaba.sdk.android.vod.upload.session.VodHttpClientConfig;
import com.alibaba.sdk.android.vod.upload.session.VodSessionCreateInfo;
import com.bumptech.glide.Glide;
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

import java.io.File;
import java.util.HashMap;

public class UpDataVideoActivity extends BaseActivity {
    /**
     * Local path of the video to upload, from the intent extra "path"; used only when map is null.
     */
    private String path;
    /**
     * Local cover image path; sent as the upload's image and returned as img_url, or loaded as the
     * preview when editing an existing row.
     */
    private String photoPath;
    /**
     * Existing video row passed by the caller; when it is non-null the screen is in edit-only
     * mode, where nothing is uploaded and this same map is returned with its content updated.
     */
    private HashMap<String, Object> map;
    private ImageView img_photo;
    private EditText ed_hint;
    private TextView desc;
    /**
     * Set in initView when the extension is not mp4, wmv or mov; blocks submit.
     */
    private boolean isError = false;
    /**
     * Set in initView when the file is larger than 200 MB; blocks submit.
     */
    private boolean isMore = false;

    private VODSVideoUploadClient vodsVideoUploadClient;
    private VodHttpClientConfig vodHttpClientConfig;
    private SvideoInfo svideoInfo;
    private String videoId;
    /**
     * STS credentials that initData fills from the server's keyRow; each is built by string
     * concatenation, so a missing key becomes the text "null".
     */
    private String accessKeySecret;
    private String accessKeyId;
    private String securityToken;
    private String expiration;
    /**
     * Raised when the upload client reports an expired token, so that the next initData response
     * also refreshes the client instead of only storing the new keys.
     */
    private boolean isTokenExpired = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_up_data_video);
        setTitle("提交视频");
        hideRight();
        // The extras are read before initView, which branches on map and uses path and photoPath.
        path = getIntent().getStringExtra("path");
        photoPath = getIntent().getStringExtra("photoPath");
        map = (HashMap<String, Object>) getIntent().getSerializableExtra("map");
        initView();
        initData();
    }


    /**
     * Requests upload credentials with no parameters. The callback closes both loading dialog
     * variants through endDialog. Then, when both the HTTP result and the JSON body report status
     * 0, it copies data.keyRow into the four credential fields. It runs at start-up, again on
     * submit while no key is held, and after the token expires; only in that last case does it
     * pass the new keys to the upload client.
     */
    private void initData() {
        HashMap<String, String> data = new HashMap<String, String>();
        FastHttp.ajax(P2PSURL.PHONE_STUDY_GET_KEY, data,
                new AjaxCallBack() {
                    @Override
                    public void callBack(ResponseEntity r) {
                        endDialog(true);
                        endDialog(false);
                        if (r.getStatus() == 0) {

                             // 返回ok

                            HashMap<String, Object> json = JsonUtil.parseJsonFinal(r.getContentAsString(), mContext, P2PSURL.PHONE_STUDY_VIDE_WATCH);
                            if ("0".equals(json.get("status") + "")) {
                                HashMap<String, Object> data = (HashMap<String, Object>) json.get("data");
                                HashMap<String, Object> keyRow = (HashMap<String, Object>) data.get("keyRow");
                                accessKeySecret = keyRow.get("AccessKeySecret") + "";
                                accessKeyId = keyRow.get("AccessKeyId") + "";
                                securityToken = keyRow.get("SecurityToken") + "";
                                expiration = keyRow.get("Expiration") + "";
                                // True only after onSTSTokenExpried set the flag; the flag is
                                // cleared before refreshing, so a later plain re-fetch does not
                                // refresh the client again.
                                if (isTokenExpired && vodsVideoUploadClient != null) {
                                    isTokenExpired = false;
                                    //刷新STSToken
                                    vodsVideoUploadClient.refreshSTSToken(accessKeyId, accessKeySecret, securityToken, expiration);
                                }
                            }
                        }
                    }

                    @Override
                    public boolean stop(int stopCode) {
                        return false;
                    }
                });
    }

    private void initView() {
        img_photo = (ImageView) findViewById(R.id.img_photo);
        ed_hint = (EditText) findViewById(R.id.ed_hint);
        findViewById(R.id.ll_submit).setOnClickListener(this);
        findViewById(R.id.tv_bj_edit_yuyin).setOnClickListener(this);

        // No existing row, so path is treated as a new local video to validate and prepare for
        // upload.
        if (map == null) {

            // The preview is the video file itself, decoded to a bitmap by Glide, not the cover at
            // photoPath.
            Glide.with(mContext).load(Uri.fromFile(new File(path))).asBitmap().into(img_photo);
            String videoType = Utility.getFileType(path);

            // Only these three types are accepted, compared case-sensitively; any other result
            // from Utility.getFileType marks the file as an error and shows the format notice.
            if ("mp4".equals(videoType) || "wmv".equals(videoType) || "mov".equals(videoType)) {
                isError = false;
            } else {
                //视频格式不正确
                isError = true;
                findViewById(R.id.ll_format).setVisibility(View.VISIBLE);
            }

            //初始化上传客户端

            vodsVideoUploadClient = new VODSVideoUploadClientImpl(getApplicationContext());
            //初始化
            vodsVideoUploadClient.init();


            //设置client参数
            vodHttpClientConfig = new VodHttpClientConfig.Builder()
                    .setMaxRetryCount(2) //设置网络重试次数
                    .setConnectionTimeout(15 * 1000) //设置网络超时时间，单位为毫秒
                    .setSocketTimeout(15 * 1000) //设置socket超时时间，单位为毫秒
                    .build();

            //初始化UploadInfo, 并设置上传参数，上传视频和封面
            svideoInfo = new SvideoInfo();
            // The file name becomes the VOD title; the description is empty and the category id is
            // fixed at 1.
            svideoInfo.setTitle(new File(path).getName());
            svideoInfo.setDesc("");
            svideoInfo.setCateId(1);

            File file = new File(path);
            try {
                long fileSize = Utility.getFileSizes(file);
                // 200 * 1024 * 1024 = 209,715,200 bytes, so a 210,000,000-byte file sets isMore
                // while one exactly at the limit passes. If reading the size throws, isMore stays
                // false and size does not block submit.
                if (fileSize > 200 * 1024 * 1024) isMore = true;
            } catch (Exception e) {
                e.printStackTrace();
            }

        } else {
            // Edit mode: the cover at photoPath is the preview and the note is prefilled from the
            // row's content.
            Glide.with(mContext).load(photoPath).asBitmap().into(img_photo);
            ed_hint.setText(map.get("content") + "");
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.ll_submit:
                // Taps within 1000 ms of the previous one are ignored.
                if (Utility.isFastDoubleClick(1000)) return;
                // With no key yet, this tap only re-requests credentials and the user must tap
                // again once they arrive; this also applies in edit mode, though that path never
                // uses the key.
                if (Tools.isNull(accessKeyId)) {
                    initData();
                    return;
                }
                // The size and type flags are only set for a new video, so in edit mode they stay
                // false.
                if (isMore) {
                    ToastHelper.show(mContext, "视频大小超过200M");
                    return;
                }
                if (isError) {
                    ToastHelper.show(mContext, "视频格式不正确");
                    return;
                }
                // Edit mode returns the caller's own map with the updated note, without uploading.
                if (map != null) {
                    //已有视频，直接返回
                    map.put("content", ed_hint.getText() + "");
                    Intent data = new Intent();
                    data.putExtra("videoRow", map);
                    setResult(RESULT_OK, data);
                    finish();
                } else {

                    // Non-cancelable dialog with the default connecting text until the first
                    // progress callback replaces it.
                    showDialog(false, "", true);
                    //使用上传视频方法上传视频
                    VodSessionCreateInfo info = new VodSessionCreateInfo.Builder()
                            .setImagePath(photoPath) //封面本地路径
                            .setVideoPath(path) //视频本地路径
                            .setAccessKeyId(accessKeyId)  //此处使用sts授权访问，需要设置AccessKeyId、AccessKeySecret、SecurityToken和Expiration
                            .setAccessKeySecret(accessKeySecret)
                            .setSecurityToken(securityToken)
                            .setExpriedTime(expiration)
                            .setIsTranscode(true)    //是否转码
                            .setSvideoInfo(svideoInfo)
                            .setVodHttpClientConfig(vodHttpClientConfig)
                            .build();
                    // Uploads cover and video in one session; each callback below posts its work
                    // with runOnUiThread before touching views or finishing the activity.
                    vodsVideoUploadClient.uploadWithVideoAndImg(info, new VODSVideoUploadCallback() {
                        @Override
                        public void onUploadSucceed(final String videoId, String imageUrl) {
                            //上传成功
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {

                                    // The returned row carries only the new videoId, the note and
                                    // the local cover path; url, title, duration, size and
                                    // create_time are empty strings here.
                                    HashMap<String, Object> video = new HashMap<>();
                                    video.put("content", ed_hint.getText() + "");
                                    video.put("videoId", videoId);
                                    video.put("url", "");
                                    video.put("img_url", photoPath);
                                    video.put("title", "");
                                    video.put("duration", "");
                                    video.put("size", "");
                                    video.put("create_time", "");

                                    Intent data = new Intent();
                                    data.putExtra("videoRow", video);
                                    setResult(RESULT_OK, data);
                                    finish();

                                }
                            });
                        }

                        @Override
                        public void onUploadFailed(String code, String message) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    //上传失败
                                    if (dialog2 != null && dialog2.isShowing())
                                        dialog2.dismiss();
                                    // The dialog is closed and the SDK's code and message are
                                    // shown; tapping submit again starts a new upload with the
                                    // stored keys.
                                    ToastHelper.show(UpDataVideoActivity.this, code + " " + message);
                                }
                            });
                        }

                        @Override
                        public void onUploadProgress(long uploadedSize, final long totalSize) {
                            //上传进度回调
                            final long progress = uploadedSize * 100 / totalSize;
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // If no loading dialog is showing, for example after the
                                    // token-expiry handler dismissed it, a new one opens with the
                                    // bare number as its text; later calls then add the % sign.
                                    if (dialog2 != null && dialog2.isShowing() && desc != null)
                                        desc.setText(progress + "%");
                                    else showDialog(false, progress + "", true);
                                }
                            });
                        }

                        // Retry notifications are ignored.
                        @Override
                        public void onUploadRetry(String code, String message) {
                        }

                        @Override
                        public void onUploadRetryResume() {
                        }

                        @Override
                        public void onSTSTokenExpried() {
                            //token过期触发此回调
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (dialog2 != null && dialog2.isShowing())
                                        dialog2.dismiss();
                                    //重新获取STSToken，获取后刷新
                                    isTokenExpired = true;
                                    // Marks the expiry and re-requests keys; the initData callback
                                    // then hands the new token to the client through
                                    // refreshSTSToken.
                                    initData();
                                }
                            });
                        }
                    });
                }
                break;
            case R.id.tv_bj_edit_yuyin://语音为文字
                // The text recognised by the voice dialog is appended to the note, and the cursor
                // is moved to its end.
                TalkInputDialogManager.getInsatance().showTalkInputDialog(mActivity, new TalkInputDialogManager.TalkInputListener() {
                    @Override
                    public void onResult(String content) {
                        ed_hint.append(content);
                        ed_hint.setSelection(ed_hint.length());
                    }
                });
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // The dialog is dismissed before super.onDestroy so its window does not outlive the
        // activity.
        if (dialog2 != null && dialog2.isShowing())
            dialog2.dismiss();
        super.onDestroy();
    }

    /**
     * Polls the server for the transcoded video row of a videoId. Status 0 returns that row with
     * the current note and finishes the activity. Status 1 means it is still transcoding, and the
     * same request is sent again at once, with no delay between attempts. Any other result leaves
     * the screen as it is.
     */
    private void getVideoData(String videoId) {

        // The transcoding message is shown only while the loading dialog is up.
        if (dialog2 != null && dialog2.isShowing() && desc != null)
            desc.setText("转码中...");
        HashMap<String, String> param = new HashMap<String, String>();
        param.put("videoId", videoId);
        FastHttp.ajax(P2PSURL.PHONE_STUDY_GET_VIDEO_DATA, param,
                new AjaxCallBack() {
                    @Override
                    public void callBack(ResponseEntity r) {
                        if (r.getStatus() == 0) {
                            //返回ok
                            HashMap<String, Object> json = JsonUtil.parseJsonFinal(r.getContentAsString(), mContext, P2PSURL.PHONE_STUDY_VIDE_WATCH);
                            if ("0".equals(json.get("status") + "")) {
                                HashMap<String, Object> data = (HashMap<String, Object>) json.get("data");
                                HashMap<String, Object> videoRow = (HashMap<String, Object>) data.get("videoRow");
                                videoRow.put("content", ed_hint.getText() + "");
                                Intent data2 = new Intent();
                                data2.putExtra("videoRow", videoRow);
                                setResult(RESULT_OK, data2);
                                finish();
                            } else if ("1".equals(json.get("status") + "")) {
                                //转码中
                                getVideoData(videoId);
                            }
                        }

                    }

                    @Override
                    public boolean stop(int stopCode) {
                        return false;
                    }

                });

    }

    /**
     * Builds a new loading dialog on every call and replaces both dialog2 and desc, so progress
     * updates reach only the latest dialog. Empty content shows the default connecting text. When
     * isCancel is true the back key cannot dismiss the dialog, and touches outside never cancel
     * it.
     */
    @Override
    public void showDialog(boolean isfrist, final String content, boolean isCancel) {
        try {
            this.isfrist = isfrist;
            dialog2 = new Dialog(this, R.style.dialog);
            View loadView = (LayoutInflater.from(this)).inflate(R.layout.custom_dialog_loading, null);
            desc = (TextView) loadView.findViewById(R.id.desc);
            if (Tools.isNull(content)) {
                desc.setText("正在连接您的网络...");
            } else {
                desc.setText(content);
            }
            AnimationDrawable aniDrawable = (AnimationDrawable) ((ImageView) loadView.findViewById(R.id.progressBar1)).getDrawable();
            aniDrawable.start();
            if (isCancel) {
                //设置dialog不能取消
                dialog2.setCancelable(false);
            } else {
                //设置dialog能够取消
                dialog2.setCancelable(true);
            }
            dialog2.setCanceledOnTouchOutside(false);
            dialog2.setContentView(loadView);
            // The dialog is not shown once the activity is finishing; any exception while building
            // it is caught, and then no dialog appears.
            if (!isFinishing())
                dialog2.show();
        } catch (Exception e) {
        }
    }
}
