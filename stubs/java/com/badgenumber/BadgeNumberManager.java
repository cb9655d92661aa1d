// Stand-in for com.badgenumber's BadgeNumberManager, which sets the app icon's unread badge
// through each maker's launcher: there is no such launcher here, so nothing is set.
package com.badgenumber;

import android.content.Context;

public class BadgeNumberManager {

    public static BadgeNumberManager from(Context context) {
        return new BadgeNumberManager();
    }

    public void setBadgeNumber(int number) {
    }
}
