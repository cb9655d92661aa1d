// Stand-in for the Alibaba video upload SDK's SvideoInfo: the title, description and category a
// short video is uploaded with.
package com.alibaba.sdk.android.vod.upload.model;

public class SvideoInfo {

    private String title;
    private String desc;
    private Integer cateId;

    public void setTitle(String title) {
        this.title = title;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setCateId(Integer cateId) {
        this.cateId = cateId;
    }
}
