// Stand-in for EaseUI's EaseConversationListFragment (com.hyphenate.easeui.ui), with the app's
// additions (the dimming layer ll_bg): a title bar over the list of the chat SDK's conversations.
// The chat server is not here, so the list holds the conversations of the messages sent from this
// device (see com.hyphenate.chat.EMChatManager).
package com.hyphenate.easeui.ui;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.easeui.widget.EaseConversationList;
import com.hyphenate.easeui.widget.EaseTitleBar;

import java.util.ArrayList;

public class EaseConversationListFragment extends Fragment {

    protected EaseTitleBar titleBar;
    protected EaseConversationList conversationListView;
    /** A dimming layer over the list, hidden until the app shows it. */
    protected View ll_bg;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout root = new LinearLayout(getActivity());
        root.setOrientation(LinearLayout.VERTICAL);
        titleBar = new EaseTitleBar(getActivity());
        root.addView(titleBar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        FrameLayout body = new FrameLayout(getActivity());
        conversationListView = new EaseConversationList(getActivity());
        body.addView(conversationListView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        ll_bg = new View(getActivity());
        ll_bg.setBackgroundColor(Color.argb(0x80, 0, 0, 0));
        ll_bg.setVisibility(View.GONE);
        body.addView(ll_bg, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        root.addView(body, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        return root;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setUpView();
    }

    /** (Re)fills the list from the chat SDK's conversations. */
    protected void setUpView() {
        // The conversations come unsorted here; EaseUI's fragment lists them newest message first.
        conversationListView.init(new ArrayList<EMConversation>(EMClient.getInstance().chatManager().getAllConversations().values()));
    }
}
