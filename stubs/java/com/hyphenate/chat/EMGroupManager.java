// Stand-in for Easemob's EMGroupManager (com.hyphenate.chat): the groups live in memory on this
// device, since the chat server cannot be reached: the groups the signed-in user creates (with the
// members named then; the app adds the rest through its own server, which does not reach here),
// and the owner's changes to them. The server's rules hold: only the owner renames, removes
// members or dissolves a group; the owner can neither leave it nor block its messages.
package com.hyphenate.chat;

import com.hyphenate.exceptions.HyphenateException;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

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

    private final Map<String, EMGroup> groups = new LinkedHashMap<String, EMGroup>();
    private long lastId = System.currentTimeMillis();

    EMGroupManager() {
    }

    /** The group, or null when this device does not know it. */
    public synchronized EMGroup getGroup(String groupId) {
        return groups.get(groupId);
    }

    public synchronized EMGroup getGroupFromServer(String groupId) throws HyphenateException {
        return known(groupId);
    }

    /** The groups the signed-in user is in. */
    public synchronized List<EMGroup> getJoinedGroupsFromServer() throws HyphenateException {
        String user = signedIn();
        List<EMGroup> joined = new ArrayList<EMGroup>();
        for (EMGroup group : groups.values()) {
            if (group.getMembers().contains(user)) {
                joined.add(group);
            }
        }
        return joined;
    }

    /** A new group, owned by the signed-in user, with the given members after the owner. */
    public synchronized EMGroup createGroup(String groupName, String desc, String[] allMembers, String reason, EMGroupOptions option)
            throws HyphenateException {
        // desc, reason and option are not kept; the SDK stores the description and holds the group
        // to maxUsers and its style.
        String owner = signedIn();
        List<String> members = new ArrayList<String>();
        members.add(owner);
        members.addAll(Arrays.asList(allMembers));
        EMGroup group = new EMGroup(String.valueOf(++lastId), groupName, owner, members);
        groups.put(group.getGroupId(), group);
        return group;
    }

    public synchronized void changeGroupName(String groupId, String changedGroupName) throws HyphenateException {
        owned(groupId).setGroupName(changedGroupName);
    }

    public synchronized void removeUserFromGroup(String groupId, String username) throws HyphenateException {
        owned(groupId).getMembers().remove(username);
    }

    /** A member stops getting the group's messages; none arrive here anyway. */
    public synchronized void blockGroupMessage(String groupId) throws HyphenateException {
        notOwned(groupId);
    }

    public synchronized void unblockGroupMessage(String groupId) throws HyphenateException {
        notOwned(groupId);
    }

    public synchronized void leaveGroup(String groupId) throws HyphenateException {
        notOwned(groupId).getMembers().remove(signedIn());
    }

    public synchronized void destroyGroup(String groupId) throws HyphenateException {
        owned(groupId);
        groups.remove(groupId);
    }

    private static String signedIn() throws HyphenateException {
        String user = EMClient.getInstance().getCurrentUser();
        if (user == null) {
            throw new HyphenateException("not signed in");
        }
        return user;
    }

    private EMGroup known(String groupId) throws HyphenateException {
        EMGroup group = groups.get(groupId);
        if (group == null) {
            throw new HyphenateException("no such group: " + groupId);
        }
        return group;
    }

    private EMGroup owned(String groupId) throws HyphenateException {
        EMGroup group = known(groupId);
        if (!group.getOwner().equals(signedIn())) {
            throw new HyphenateException("only the owner may do this");
        }
        return group;
    }

    private EMGroup notOwned(String groupId) throws HyphenateException {
        EMGroup group = known(groupId);
        if (group.getOwner().equals(signedIn())) {
            throw new HyphenateException("the owner may not do this");
        }
        return group;
    }
}
