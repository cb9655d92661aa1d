/*
 * Lists every message of a group conversation, chosen by the groupId extra, and narrows the list
 * as the user types. initView loads the conversation on the main thread, gives the full message
 * list and groupName to NoteAdapter, and adds a watcher whose afterTextChanged filters through
 * getMessageList. A blank query restores the full list; otherwise the adapter gets the shared list
 * field that holds the matches.
 */
package com.sellevik.commercialtravellerhelp.activity.chat;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.ListView;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.sellevik.commercialtravellerhelp.BaseActivity;
import com.sellevik.commercialtravellerhelp.R;

import java.util.ArrayList;
import java.util.List;

public class ChatNoteActivity extends BaseActivity {

    private ListView lv_note;
    private NoteAdapter adapter;
    private List<EMMessage> messages;
    private String groupId;
    /**
     * getMessageList clears and refills this same instance, so the list the adapter holds changes
     * on the next keystroke.
     */
    private ArrayList<EMMessage> list = new ArrayList<>();
    private String groupName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat_note);
        initView();
    }

    private void initView() {
        setTitle("搜索聊天记录");
        hideRight();
        groupId = getIntent().getStringExtra("groupId");
        groupName = getIntent().getStringExtra("groupName");
        EMConversation conversation = EMClient.getInstance().chatManager()
                .getConversation(groupId);
        messages = conversation.getAllMessages();
        lv_note = (ListView) findViewById(R.id.pb_listvew);
        adapter = new NoteAdapter(messages,groupName);
        lv_note.setAdapter(adapter);
        final EditText search_content = (EditText) findViewById(R.id.search_content);
        search_content.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The query is trimmed; for example, "  abc " becomes "abc".
                String key = search_content.getText().toString().trim();
                list = getMessageList(key);
                // Checks the same trimmed text as key. An empty query shows all messages, which
                // requires getAllMessages to return an ArrayList for the cast to work.
                if(!"".equals(s.toString().trim())){
                    adapter.setList(list);
                }else {
                    adapter.setList((ArrayList<EMMessage>)messages);
                }
            }
        });
    }

    private ArrayList<EMMessage> getMessageList(String trim) {
        list.clear();
       for(int i=0;i<messages.size();i++){
           // Matches a case-sensitive substring of the body's toString output, so what can be
           // found depends on how each body class renders itself as text.
           if(messages.get(i).getBody().toString().contains(trim)){
                list.add(messages.get(i));
           }
       }
        return list;
    }

}
