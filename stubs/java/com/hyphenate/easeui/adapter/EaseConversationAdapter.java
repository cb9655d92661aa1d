// Stand-in for EaseUI's conversation list adapter (com.hyphenate.easeui.adapter), with the app's
// addition setTicp: one row per conversation, showing its user name or group id; setTicp takes
// the accounts (maps from the app's server) that the rows are about.
package com.hyphenate.easeui.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.hyphenate.chat.EMConversation;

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
        row.setText(getItem(position).getUserName());
        return row;
    }
}
