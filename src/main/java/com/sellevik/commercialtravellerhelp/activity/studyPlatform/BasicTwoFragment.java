/*
 * Shows BasicOneFragment's list, with the inherited tab set to "2" in the constructor.
 */
package com.sellevik.commercialtravellerhelp.activity.studyPlatform;

/**
 * 第二个页签：与第一个页签同样的列表，取第2个板块（学习日为第2类记录）
 */
public class BasicTwoFragment extends BasicOneFragment {

    public BasicTwoFragment() {
        tab = "2";
    }
}
