/*
 * Shows BasicOneFragment's list, with the inherited tab set to "3" in the constructor.
 */
package com.sellevik.commercialtravellerhelp.activity.studyPlatform;

/**
 * 第三个页签：与第一个页签同样的列表，取第3个板块（学习日为第3类记录）
 */
public class BasicThreeFragment extends BasicOneFragment {

    public BasicThreeFragment() {
        tab = "3";
    }
}
