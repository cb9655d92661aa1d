// Stand-in for the Alibaba video upload SDK's StringUtil
// (com.alibaba.sdk.android.vod.upload.common.utils): its text check.
package com.alibaba.sdk.android.vod.upload.common.utils;

public class StringUtil {

    /** True for null or "". */
    public static boolean isEmpty(String str) {
        return str == null || str.length() == 0;
    }
}
