/*
 * Reads the Wi-Fi network state from ConnectivityManager on each broadcast and records true for
 * connected or false for disconnected in isConnect.
 */
package com.sellevik.commercialtravellerhelp;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetConnectReceiver extends BroadcastReceiver {
    /**
     * Null until the first broadcast that carries a connected or disconnected Wi-Fi state.
     */
    private Boolean isConnect;
    private static String last;

    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            // 获取网络连接服务
            ConnectivityManager connectivityManager = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);

            // 获取 wifi 状态   获取wifi连接状态
            NetworkInfo.State wifiState = connectivityManager.getNetworkInfo(
                    ConnectivityManager.TYPE_WIFI).getState();

            // Other states, such as connecting, leave isConnect as it was; a missing Wi-Fi
            // NetworkInfo throws, and the exception is only printed.
            if (NetworkInfo.State.CONNECTED.equals(wifiState)) {
                //is wifi connected
                isConnect = true;
            } else if (NetworkInfo.State.DISCONNECTED.equals(wifiState)) {
                //is wifi disconnected
                isConnect = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
