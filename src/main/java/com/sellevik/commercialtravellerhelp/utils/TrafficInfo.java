package com.sellevik.commercialtravellerhelp.utils;

/**
 * 流量信息(BaseActivity 和 BaseForHomeActivity 持有的字段，目前未取值)
 */
public class TrafficInfo {
}
