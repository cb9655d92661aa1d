/*
 * Shows the conversation list from the chat UI library, with its own title bar, a long-press menu
 * for each conversation and a "+" menu. The long-press popup deletes a chat, opens group settings,
 * or toggles pinning. Pinning stores the conversation's id as both key and value in the "sp_demo"
 * preference file, the same file and rule ChatUserInfoActivity uses. After each change, and on
 * every resume, setUpView runs again and the adapter is refreshed. getDict asks the server for the
 * accounts of every group member and hands the result to the list adapter.
 */
package com.sellevik.commercialtravellerhelp.activity.chat;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.common.internet.AjaxCallBack;
import com.common.internet.FastHttp;
import com.common.internet.InternetConfig;
import com.common.internet.ResponseEntity;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMGroup;
import com.hyphenate.easeui.ui.EaseConversationListFragment;
import com.hyphenate.easeui.utils.EaseUserUtils;
import com.sellevik.commercialtravellerhelp.R;
import com.sellevik.commercialtravellerhelp.utils.JsonUtil;
import com.sellevik.commercialtravellerhelp.utils.P2PSURL;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ConversationFragment extends EaseConversationListFragment{
    private List<EMGroup> grouplist = new ArrayList<EMGroup>();
    private HashMap<String, String> parmas = new HashMap<String, String>();
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        // setUpView is run again on each resume, so pin or delete changes made on other screens
        // show up when the user returns.
        setUpView();
        conversationListView.adapter.notifyDataSetChanged();
    }

    @Override
    protected void setUpView() {
        super.setUpView();
        // A long press returns true so the normal item click does not also fire. It also shows the
        // dim layer ll_bg, which the popup's dismiss listener hides again.
        conversationListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> adapterView, final View view, final int position, long l) {
                final EMConversation conversation = conversationListView.getItem(position);
                ll_bg.setVisibility(View.VISIBLE);
                showpop(conversation);
                return true;
            }
        });
        titleBar.setBackgroundColor(getResources().getColor(R.color.header_nav_color));
        titleBar.setLeftImageResource(R.drawable.btn_return);
        titleBar.setRightImageResource(R.drawable.add_zd);
        titleBar.setRightLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showChoosePop(v);
            }
        });
        titleBar.setLeftLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getActivity().finish();
            }
        });
    }

    /**
     * Builds a comma-separated list of account ids from every member of every group. Members
     * "x_12", "y_7" and "z" give "12,7": names without an underscore are skipped, and the last
     * comma is cut. An empty group list sends "".
     */
    public void getDict(List<EMGroup>grouplist) {
        String accountIds="";
        for (int i = 0; i <grouplist.size() ; i++) {
            for (int j = 0; j <grouplist.get(i).getMembers().size() ; j++) {
                if (grouplist.get(i).getMembers().get(j).contains("_")) {
                    String[] split = grouplist.get(i).getMembers().get(j).split("_");
                    accountIds +=split[1]+",";
                }
            }
        }
        // Removes only the single trailing comma added after the last id. Ids that repeat across
        // groups are kept.
        if (accountIds.endsWith(",")) {
            accountIds = accountIds.substring(0, accountIds.length() - 1);
        }
        parmas = new HashMap<String, String>();
        parmas.put("dot|target_account_id", accountIds);
        InternetConfig config = new InternetConfig();
        FastHttp.ajax(P2PSURL.ACCOUNT_LIST, parmas, config, new AjaxCallBack() {
            @Override
            public void callBack(ResponseEntity responseEntity) {
                switch (responseEntity.getStatus()) {
                    case 0:
                        HashMap<String, Object> http_data = JsonUtil.parseJsonFinal(responseEntity.getContentAsString(), getActivity());
                        String status = http_data.get("status") + "";
                        if ("0".equals(status)) {
                            ArrayList<HashMap<String, Object>> accountList = (ArrayList<HashMap<String, Object>>) ((HashMap<String, Object>) http_data.get("data")).get("accountList");
                            // The raw account list goes straight to the adapter. Responses that
                            // fail at the transport or server level change nothing, and no dialog
                            // is involved.
                            conversationListView.adapter.setTicp(accountList);
                        }
                        break;
                }
            }
            @Override
            public boolean stop(int i) {
                // Unlike the activity's requests, stop codes are not forwarded to any handler
                // here.
                return false;
            }
        });
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    private PopupWindow pop1;
    private View view1;
    /**
     * Preference key of the conversation in the current popup. The pin listener reads it when
     * clicked, so it reflects the last conversation the popup was opened for.
     */
    private String uid;

    /**
     * The popup view and window are made once and then reused. Each call sets new listeners that
     * capture this conversation, its username and its group.
     */
    private void showpop(final EMConversation conversation){
        if (view1 == null) {
            view1 = View.inflate(getActivity(), R.layout.pop_item_clear, null);
        }
        final String username = conversation.getUserName();
        view1.findViewById(R.id.tv_clear).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Deletes the chat, rebuilds the view and refreshes the list before closing the
                // popup, so the removed row disappears at once.
                EMClient.getInstance().chatManager().deleteConversation(username, true);
                setUpView();
                conversationListView.adapter.notifyDataSetChanged();
                pop1.dismiss();
            }
        });
        TextView tv_name = (TextView) view1.findViewById(R.id.tv_name);
        final EMGroup group = EMClient.getInstance().groupManager().getGroup(username);
        if (conversation.isGroup()) {
            // For a group chat, the group name is shown when the group is known locally, and the
            // raw id otherwise. Only group chats show the "settings" entry.
            tv_name.setText(group != null ? group.getGroupName() : username);

            view1.findViewById(R.id.tv_set).setVisibility(View.VISIBLE);
        }else{
            EaseUserUtils.setUserNick(username,tv_name);

            view1.findViewById(R.id.tv_set).setVisibility(View.GONE);
        }
        final SharedPreferences sp = getActivity().getSharedPreferences("sp_demo", Context.MODE_PRIVATE);
        TextView tv_top = (TextView) view1.findViewById(R.id.tv_top);
        if (conversation.isGroup()) {
            // A group is keyed by its group id when it is known, and by the conversation username
            // otherwise. A single chat is keyed by its username.
            uid = group != null ? group.getGroupId() : username;
        }else {
            uid = username;
        }
        // Same rule as ChatUserInfoActivity: a stored value equal to the key means the chat is
        // pinned, so the label offers to unpin it.
        if (TextUtils.equals(sp.getString(uid, ""), uid)) {
            tv_top.setText("取消置顶");
        }else {
            tv_top.setText("置顶");
        }
        view1.findViewById(R.id.tv_top).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pop1.dismiss();
                // Pinned chats are unpinned by storing "". Otherwise the key is worked out again
                // from the captured conversation and stored as its own value.
                if (TextUtils.equals(sp.getString(uid, ""), uid)) {
                    sp.edit().putString(uid,"").commit();
                }else if (conversation.isGroup()) {
                     uid = group != null ? group.getGroupId() : username;
                    sp.edit().putString(uid, uid).commit();
                }else {
                    uid = username;
                    sp.edit().putString(uid, uid).commit();
                }
                setUpView();
                conversationListView.adapter.notifyDataSetChanged();
            }
        });

        view1.findViewById(R.id.tv_set).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pop1.dismiss();
                Intent intent = new Intent(getActivity(), CharGroupInfoActivity.class);
                // The conversation username is passed as the group id, which matches the key used
                // by getGroup above.
                intent.putExtra("groupId", username);
                startActivity(intent);
            }
        });
        if (pop1 == null) {
            pop1 = new PopupWindow(view1, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
            pop1.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    ll_bg.setVisibility(View.GONE);
                }
            });
        }
        pop1.setContentView(view1);
        pop1.setFocusable(true);
        pop1.setAnimationStyle(R.style.mypopwindow_anim_style);
        pop1.setBackgroundDrawable(new BitmapDrawable());
        // titleBar is only the anchor for the window token. Gravity.CENTER puts the menu in the
        // middle of the screen.
        pop1.showAtLocation(titleBar, Gravity.CENTER, 0, 0);
    }








    /**
     * Unlike the long-press popup, a new window is built on every tap and dropped down under the
     * title bar's right button.
     */
    private void showChoosePop(View view) {
        View v = LayoutInflater.from(getActivity()).inflate(R.layout.pop_talk_choose, null);
        final PopupWindow popupWindow = new PopupWindow(v, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        v.findViewById(R.id.talk_txl_ll).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // This entry only closes the menu and opens nothing.
                popupWindow.dismiss();
            }
        });
        v.findViewById(R.id.talk_my_group_ll).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), MyGroupActivity.class);
                startActivity(intent);
                popupWindow.dismiss();
            }
        });
        v.findViewById(R.id.talk_start_group_talk_ll).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), CreateChatActivity.class);
                startActivity(intent);
                popupWindow.dismiss();
            }
        });
        // Outside touches are turned on and a background drawable is set, so a tap outside the
        // menu dismisses it.
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.showAsDropDown(view);
    }
}
