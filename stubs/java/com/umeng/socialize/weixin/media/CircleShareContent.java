// Stand-in for Umeng share's CircleShareContent: what is shared to WeChat Moments.
package com.umeng.socialize.weixin.media;

import com.umeng.socialize.media.BaseShareContent;
import com.umeng.socialize.media.UMImage;

public class CircleShareContent extends BaseShareContent {

    public CircleShareContent() {
    }

    public CircleShareContent(UMImage image) {
        super(image);
    }
}
