/*
 * Searches the text messages of one chat conversation, chosen by the msg_id intent extra. onCreate
 * starts a thread that loads every message of that conversation into messagesAll. searchMsg runs a
 * MessageFilter over that list with the search box text, and publishResults copies the matches
 * into messages, the list behind the adapter. initView wires the list, the adapter and both
 * listeners, so it must run before a search or a clear can reach the adapter.
 */
package com.sellevik.commercialtravellerhelp.activity.chat;

import android.os.Bundle;
import android.view.View;
import android.widget.Filter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;
import com.sellevik.commercialtravellerhelp.BaseActivity;
import com.sellevik.commercialtravellerhelp.R;
import com.sellevik.commercialtravellerhelp.view.ClearEditText;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索聊天记录页
 * 
 */
public class ChatMessageSearchActivity extends BaseActivity {
	private LinearLayout llscreen;
	private TextView tvscreenstatus;
	private ClearEditText edcontent;
	private ListView listviewmessage;
	private ChatMessageSearchAdapter adapter;
	/**
	 * The worker thread replaces this reference, and searchMsg uses whichever list the field holds
	 * at the moment it is called.
	 */
	private List<EMMessage> messagesAll = new ArrayList<EMMessage>();
	private String msgId;
	/**
	 * The adapter's own backing list. It is cleared and refilled in place, never replaced, so the
	 * adapter keeps seeing the current results.
	 */
	List<EMMessage> messages = new ArrayList<EMMessage>();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_chat_message_search);
		msgId = getIntent().getStringExtra("msg_id");
		// The conversation lookup runs off the main thread; its result is assigned to messagesAll
		// when the thread finishes.
		new Thread() {
			@Override
			public void run() {
				super.run();
				EMConversation conversation = EMClient.getInstance()
						.chatManager().getConversation(msgId);
				messagesAll = conversation.getAllMessages();
			}
		}.start();
		setTitle("搜索聊天记录");
		hideRight();

	}

	public void initView() {
		llscreen = (LinearLayout) findViewById(R.id.ll_screen);
		tvscreenstatus = (TextView) findViewById(R.id.tv_screen_status);
		edcontent = (ClearEditText) findViewById(R.id.ed_content);
		listviewmessage = (ListView) findViewById(R.id.listview_message);
		adapter = new ChatMessageSearchAdapter(mContext, 0, messages);
		listviewmessage.setAdapter(adapter);

		tvscreenstatus.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				searchMsg();
			}
		});
		
		edcontent.setClearText(new ClearEditText.ClearTextListener() {
			@Override
			public void clearText() {
				messages.clear();
				adapter.notifyDataSetChanged();
			}
		});
		
		
	}
	
	public void searchMsg() {
		
		// A new filter is built for each search from the list messagesAll holds at that time.
		MessageFilter filter = new MessageFilter(messagesAll);
		// Android's Filter runs performFiltering on a worker thread and then publishResults on the
		// UI thread.
		filter.filter(edcontent.getText()+"");
		
		
		
		
	}
	private class MessageFilter extends Filter{
		List<EMMessage> mOriginalValues = null;
		public MessageFilter(List<EMMessage> mList) {
			mOriginalValues = mList;
		}

		@Override
		protected FilterResults performFiltering(CharSequence prefix) {
			FilterResults results = new FilterResults();

			// A null source list is treated as empty, so the loop below finds nothing.
			if (mOriginalValues == null) {
				mOriginalValues = new ArrayList<EMMessage>();
			}

			// An empty query returns all of messagesAll, not the filter's own source list.
			if (prefix == null || prefix.length() == 0) {
				results.values = messagesAll;
				results.count = messagesAll.size();
			}
			else {
				String prefixString = prefix.toString();

				final int count = mOriginalValues.size();
				final ArrayList<EMMessage> newValues = new ArrayList<EMMessage>();

				for (int i = 0; i < count; i++) {
					final EMMessage value = mOriginalValues.get(i);
					// only text messages can be searched
					if (!(value.getBody() instanceof EMTextMessageBody)) {
						continue;
					}
					EMTextMessageBody txtBody = (EMTextMessageBody) value.getBody();
					// First match against the whole, non-splitted value

					String text = txtBody.getMessage();
					// A match can start anywhere in the message; for example, the query "ell"
					// matches "hello world".
					if (text.indexOf(prefixString) != -1) {
						newValues.add(value);
					}else{
						final String[] words = text.split(" ");
						final int wordCount = words.length;

						for (String word : words) {
							if (word.startsWith(prefixString)) {
								newValues.add(value);
								break;
							}
						}
					}
				}

				results.values = newValues;
				results.count = newValues.size();
			}

			return results;
		}

		@Override
		protected void publishResults(CharSequence constraint, FilterResults results) {
			messages.clear();
			// The adapter is notified only when there is a result list; otherwise messages stays
			// cleared.
			if(results.values!=null){
				messages.addAll((List<EMMessage>) results.values);
				adapter.notifyDataSetChanged();
			}
		}
	}
}
