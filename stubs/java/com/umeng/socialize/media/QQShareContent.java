// Stand-in for Umeng share's QQShareContent: what is shared to QQ.
package com.umeng.socialize.media;

public class QQShareContent extends BaseShareContent {

    public QQShareContent() {
    }

    public QQShareContent(UMImage image) {
        super(image);
    }
}
