// Stand-in for EaseUI's conversation list adapter (com.hyphenate.easeui.adapter), with the app's
// addition setTicp: one row per conversation, showing its user name (or its group's name) over the
// digest of its newest message; setTicp takes the accounts (maps from the app's server) that the
// rows are about.
package com.hyphenate.easeui.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMGroup;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.utils.EaseCommonUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class EaseConversationAdapter extends BaseAdapter {

    private final List<EMConversation> conversations;
    private ArrayList<HashMap<String, Object>> ticp = new ArrayList<HashMap<String, Object>>();

    public EaseConversationAdapter(List<EMConversation> conversations) {
        this.conversations = conversations;
    }

    public void setTicp(ArrayList<HashMap<String, Object>> ticp) {
        this.ticp = ticp;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return conversations.size();
    }

    @Override
    public EMConversation getItem(int position) {
        return conversations.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView row = convertView instanceof TextView ? (TextView) convertView : new TextView(parent.getContext());
        EMConversation conversation = getItem(position);
        EMGroup group = conversation.isGroup() ? EMClient.getInstance().groupManager().getGroup(conversation.getUserName()) : null;
        String name = group != null ? group.getGroupName() : conversation.getUserName();
        EMMessage last = conversation.getLastMessage();
        // Rows show only the name and digest, unlike EaseUI's row, which also shows the avatar,
        // time and unread count.
        row.setText(last == null ? name : name + "\n" + EaseCommonUtils.getMessageDigest(last, parent.getContext()));
        return row;
    }
}
