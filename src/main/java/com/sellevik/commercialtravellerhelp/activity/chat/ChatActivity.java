/*
 * Shows and sends chat messages for one conversation through the EMClient chat manager. The
 * messages list is shared with the adapter: onResume reloads it from the stored conversation, and
 * each send appends to it. The title button opens group info (request 110) for group chats, or the
 * contact's profile otherwise. A group result carrying "isOver" is passed up to the caller and
 * this screen closes.
 */
package com.sellevik.commercialtravellerhelp.activity.chat;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMGroup;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.domain.EaseUser;
import com.hyphenate.easeui.utils.EaseUserUtils;
import com.sellevik.commercialtravellerhelp.BaseActivity;
import com.sellevik.commercialtravellerhelp.R;
import com.sellevik.commercialtravellerhelp.utils.Tools;
import com.sellevik.commercialtravellerhelp.view.ToastHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 聊天页：与 "userId"（单聊为对方账号，"chatType" 为 2 时为群 id）的消息列表和发送框。
 * 右上角进入群资料或对方资料；群被解散或退出后（"isOver"）把结果交回上一页并关闭。
 */
public class ChatActivity extends BaseActivity {
	private String userId;
	private int chatType;
	private ListView list_message;
	private EditText et_sendmessage;
	private ChatMessageSearchAdapter adapter;
	/**
	 * This is the adapter's backing list; it is only changed in place so the adapter keeps seeing
	 * it.
	 */
	private List<EMMessage> messages = new ArrayList<EMMessage>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_chat);
		userId = getIntent().getStringExtra("userId");
		// Without the extra, the chat is one-to-one; only 2 is treated as a group.
		chatType = getIntent().getIntExtra("chatType", 1);
		final EMGroup group = EMClient.getInstance().groupManager().getGroup(userId);
		EaseUser user = EaseUserUtils.getUserInfo(userId);
		// Group name when this is a group chat the SDK knows; otherwise the contact's nickname, or
		// the raw id when no user info is found.
		if (chatType == 2 && group != null) {
			setTitle(group.getGroupName());
		} else {
			setTitle(user != null ? user.getNick() : userId);
		}
		setRight("详情", new TitleClick() {
			@Override
			public void onRightClick(View v) {
				if (chatType == 2) {
					Intent intent = new Intent(mContext, CharGroupInfoActivity.class);
					intent.putExtra("groupId", userId);
					intent.putExtra("groupName", group != null ? group.getGroupName() : userId);
					// Request code 110 is the one checked in onActivityResult.
					startActivityForResult(intent, 110);
				} else {
					Intent intent = new Intent(mContext, ChatUserInfoActivity.class);
					intent.putExtra("msg_id", userId);
					startActivity(intent);
				}
			}
		});
		list_message = (ListView) findViewById(R.id.list_message);
		et_sendmessage = (EditText) findViewById(R.id.et_sendmessage);
		adapter = new ChatMessageSearchAdapter(mContext, 0, messages);
		list_message.setAdapter(adapter);
		findViewById(R.id.btn_send).setOnClickListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// 资料页可能清空了聊天记录，回来时重新读取会话
		messages.clear();
		EMConversation conversation = EMClient.getInstance().chatManager().getConversation(userId);
		if (conversation != null) {
			messages.addAll(conversation.getAllMessages());
		}
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		if (v.getId() == R.id.btn_send) {
			String content = et_sendmessage.getText().toString();
			// Whitespace-only input is rejected, but accepted text is sent untrimmed.
			if (Tools.isNull(content.trim())) {
				ToastHelper.show(mContext, "请输入消息内容");
				return;
			}
			EMMessage message = EMMessage.createTxtSendMessage(content, userId);
			// Messages are created as one-to-one by default, so group chats must switch the type
			// before sending.
			if (chatType == 2) {
				message.setChatType(EMMessage.ChatType.GroupChat);
			}
			EMClient.getInstance().chatManager().sendMessage(message);
			// The message is shown locally as soon as it is handed to the chat manager.
			messages.add(message);
			adapter.notifyDataSetChanged();
			// Scrolls to the newest message, which is the last entry.
			list_message.setSelection(messages.size() - 1);
			et_sendmessage.setText("");
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a successful group result with isOver true is forwarded; other results keep this
		// screen open.
		if (requestCode == 110 && resultCode == RESULT_OK && data.getBooleanExtra("isOver", false)) {
			setResult(RESULT_OK, data);
			finish();
		}
	}
}
