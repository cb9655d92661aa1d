// Stand-in for com.badgenumber's BadgeNumberManagerXiaoMi, which marks a notification with the
// badge count for the Xiaomi launcher: there is no such launcher here, so the notification is
// left as it is.
package com.badgenumber;

import android.app.Notification;

public class BadgeNumberManagerXiaoMi {

    public static void setBadgeNumber(Notification notification, int number) {
    }
}
