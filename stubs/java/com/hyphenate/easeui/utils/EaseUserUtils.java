// Stand-in for EaseUI's EaseUserUtils (com.hyphenate.easeui.utils), with the app's additions to it:
// a chat user's profile and nickname, the short name on a text avatar, and the avatar's background
// colour, picked from an id so the same id always gets the same colour.
package com.hyphenate.easeui.utils;

import android.widget.TextView;

import com.hyphenate.easeui.domain.EaseUser;

public class EaseUserUtils {

    private static final int[] HEAD_BGS = {
            android.R.color.holo_blue_light,
            android.R.color.holo_green_light,
            android.R.color.holo_orange_light,
            android.R.color.holo_red_light,
            android.R.color.holo_purple,
    };

    /**
     * The user's profile from the app's user provider; the app gives the kit none, so no profile
     * is known and this is null.
     */
    public static EaseUser getUserInfo(String username) {
        return null;
    }

    /** Shows the user's nickname, or the user name when there is none. */
    public static void setUserNick(String username, TextView textView) {
        EaseUser user = getUserInfo(username);
        textView.setText(user != null && user.getNick() != null ? user.getNick() : username);
    }

    /** The text on an avatar: the last two characters of a longer name, else the name. */
    public static String getChatName(String name) {
        return name.length() > 2 ? name.substring(name.length() - 2) : name;
    }

    public static int initHeadBg(String id) {
        return HEAD_BGS[Math.abs(id.hashCode() % HEAD_BGS.length)];
    }

    /** The backgrounds of the tiles in a group's three- and four-part avatar. */
    public static int initLeftBg(String id) {
        return initHeadBg(id);
    }

    public static int initLeftTopBg(String id) {
        return initHeadBg(id);
    }

    public static int initLeftBottomBg(String id) {
        return initHeadBg(id);
    }

    public static int initRightTopBg(String id) {
        return initHeadBg(id);
    }

    public static int initRightBottomBg(String id) {
        return initHeadBg(id);
    }
}
