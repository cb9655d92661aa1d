// Stand-in for the Alibaba video upload SDK's VodSessionCreateInfo: what one upload of a video
// and its cover needs (local paths, the STS credentials, the video's info and the connection
// settings), made with its Builder.
package com.alibaba.sdk.android.vod.upload.session;

import com.alibaba.sdk.android.vod.upload.model.SvideoInfo;

public class VodSessionCreateInfo {

    private String imagePath;
    private String videoPath;
    private String accessKeyId;
    private String accessKeySecret;
    private String securityToken;
    private String expriedTime;
    private boolean isTranscode;
    private SvideoInfo svideoInfo;
    private VodHttpClientConfig vodHttpClientConfig;

    public static class Builder {
        private final VodSessionCreateInfo info = new VodSessionCreateInfo();

        public Builder setImagePath(String imagePath) {
            info.imagePath = imagePath;
            return this;
        }

        public Builder setVideoPath(String videoPath) {
            info.videoPath = videoPath;
            return this;
        }

        public Builder setAccessKeyId(String accessKeyId) {
            info.accessKeyId = accessKeyId;
            return this;
        }

        public Builder setAccessKeySecret(String accessKeySecret) {
            info.accessKeySecret = accessKeySecret;
            return this;
        }

        public Builder setSecurityToken(String securityToken) {
            info.securityToken = securityToken;
            return this;
        }

        public Builder setExpriedTime(String expriedTime) {
            info.expriedTime = expriedTime;
            return this;
        }

        public Builder setIsTranscode(boolean isTranscode) {
            info.isTranscode = isTranscode;
            return this;
        }

        public Builder setSvideoInfo(SvideoInfo svideoInfo) {
            info.svideoInfo = svideoInfo;
            return this;
        }

        public Builder setVodHttpClientConfig(VodHttpClientConfig vodHttpClientConfig) {
            info.vodHttpClientConfig = vodHttpClientConfig;
            return this;
        }

        public VodSessionCreateInfo build() {
            return info;
        }
    }
}
