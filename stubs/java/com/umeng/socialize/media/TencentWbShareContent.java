// Stand-in for Umeng share's TencentWbShareContent: what is shared to Tencent Weibo.
package com.umeng.socialize.media;

public class TencentWbShareContent extends BaseShareContent {

    public TencentWbShareContent() {
    }

    public TencentWbShareContent(UMImage image) {
        super(image);
    }
}
