// Stand-in for the Aliyun video SDK's StringUtils (com.aliyun.vod.common.utils): its text check.
package com.aliyun.vod.common.utils;

public class StringUtils {

    /** True for null or "". */
    public static boolean isEmpty(String str) {
        return str == null || str.length() == 0;
    }
}
