// Stand-in for Easemob's EMGroupManager (com.hyphenate.chat): groups live on the chat server,
// which cannot be reached here, so none is known and every server call throws.
package com.hyphenate.chat;

import com.hyphenate.exceptions.HyphenateException;

import java.util.List;

public class EMGroupManager {

    /** Who may join a group: here, a private group whose members may invite others. */
    public enum EMGroupStyle {
        EMGroupStylePrivateMemberCanInvite
    }

    /** The settings a group is made with. */
    public static class EMGroupOptions {
        public int maxUsers;
        public EMGroupStyle style;
    }

    EMGroupManager() {
    }

    private static HyphenateException notReached() {
        return new HyphenateException("the chat server cannot be reached");
    }

    /** The group from the local cache, or null when it is not there. */
    public EMGroup getGroup(String groupId) {
        return null;
    }

    public EMGroup getGroupFromServer(String groupId) throws HyphenateException {
        throw notReached();
    }

    public List<EMGroup> getJoinedGroupsFromServer() throws HyphenateException {
        throw notReached();
    }

    public EMGroup createGroup(String groupName, String desc, String[] allMembers, String reason, EMGroupOptions option)
            throws HyphenateException {
        throw notReached();
    }

    public void changeGroupName(String groupId, String changedGroupName) throws HyphenateException {
        throw notReached();
    }

    public void removeUserFromGroup(String groupId, String username) throws HyphenateException {
        throw notReached();
    }

    public void blockGroupMessage(String groupId) throws HyphenateException {
        throw notReached();
    }

    public void unblockGroupMessage(String groupId) throws HyphenateException {
        throw notReached();
    }

    public void leaveGroup(String groupId) throws HyphenateException {
        throw notReached();
    }

    public void destroyGroup(String groupId) throws HyphenateException {
        throw notReached();
    }
}
