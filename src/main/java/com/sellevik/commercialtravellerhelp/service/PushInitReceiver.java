/*
 * Starts Baidu push work when this receiver gets a broadcast, passing 0 and the api_key value that
 * Utils.getMetaValue reads for the context, then writes a log line.
 */
package com.sellevik.commercialtravellerhelp.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.baidu.android.pushservice.PushManager;
import com.sellevik.commercialtravellerhelp.push.Utils;
import com.sellevik.commercialtravellerhelp.utils.Tools;

/**
 * 开机启动推送服务
 *
 */
public class PushInitReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        PushManager.startWork(context, 0, Utils.getMetaValue(context, "api_key"));
        Tools.Log("开机启动百度推送服务");
    }
}
