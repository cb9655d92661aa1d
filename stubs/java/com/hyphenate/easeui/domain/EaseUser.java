// Stand-in for EaseUI's EaseUser (com.hyphenate.easeui.domain): a chat user's name, nickname and
// avatar URL.
package com.hyphenate.easeui.domain;

public class EaseUser {

    private final String username;
    private String nick;
    private String avatar;

    public EaseUser(String username) {
        this.username = username;
    }

    /**
     * Nick and avatar have no setters here, so both stay null.
     */
    public String getNick() {
        return nick;
    }

    public String getAvatar() {
        return avatar;
    }
}
