// Stand-in for the Alibaba video upload SDK's VODSVideoUploadCallback: what an upload of a video
// and its cover reports.
package com.alibaba.sdk.android.vod.upload;

public interface VODSVideoUploadCallback {
    void onUploadSucceed(String videoId, String imageUrl);

    void onUploadFailed(String code, String message);

    void onUploadProgress(long uploadedSize, long totalSize);

    void onUploadRetry(String code, String message);

    void onUploadRetryResume();

    void onSTSTokenExpried();
}
