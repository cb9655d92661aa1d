/*
 * Lists the chat groups the current user belongs to, split into a "created" tab and a "joined" tab
 * that share one search box. initData fetches the joined groups from the chat server on a worker
 * thread and posts message 1. The main-thread handler then sorts them by owner into createlist and
 * joinlist, which back the two GroupAdapters by reference. Radio buttons toggle which ListView is
 * visible and swap the saved search text between the tabs. Tapping a row opens ChatActivity for
 * that group with request code 110, and a result carrying isOver clears both lists and reloads
 * them from the server.
 */
package com.sellevik.commercialtravellerhelp.activity.chat;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RadioButton;

import com.common.internet.AjaxCallBack;
import com.common.internet.FastHttp;
import com.common.internet.InternetConfig;
import com.common.internet.ResponseEntity;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMGroup;
import com.hyphenate.exceptions.HyphenateException;
import com.sellevik.commercialtravellerhelp.BaseActivity;
import com.sellevik.commercialtravellerhelp.CtHelpApplication;
import com.sellevik.commercialtravellerhelp.R;
import com.sellevik.commercialtravellerhelp.utils.JsonUtil;
import com.sellevik.commercialtravellerhelp.utils.P2PSURL;
import com.sellevik.commercialtravellerhelp.view.ToastHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MyGroupActivity extends BaseActivity implements AdapterView.OnItemClickListener {


    private ImageButton clearSearch;
    private EditText query;

    /**
     * Both adapters wrap createlist and joinlist directly, so those lists must be changed in
     * place. Assigning new lists to these fields would leave the adapters drawing the old ones.
     */
    private GroupAdapter createAdapter;
    private GroupAdapter joinAdapter;
    private ListView lv_list;
    private ListView lv_list2;
    private RadioButton rd_mine_create;
    private RadioButton rd_mine_join;
    private List<EMGroup> grouplist=new ArrayList<>();
    private List<EMGroup> createlist=new ArrayList<>();
    private List<EMGroup> joinlist=new ArrayList<>();
    /**
     * Built on the thread that creates the activity, so handleMessage runs there and can touch the
     * adapters after the worker thread has stored grouplist.
     */
    private Handler handle=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                case 1:
                    // Groups are appended, not replaced, so the lists must be empty before each
                    // load; onActivityResult clears them before calling initData.
                    if (grouplist != null) {
                        for (int i = 0; i < grouplist.size(); i++) {
                            // A group counts as created when its owner id equals the company id,
                            // an underscore and the user id; with company id 12 and user id 34,
                            // the owner must be exactly "12_34".
                            if (TextUtils.equals(grouplist.get(i).getOwner(), CtHelpApplication.getInstance().getCompany_id() + "_" + CtHelpApplication.getInstance().getUserInfo().getUser_id())) {
                                createlist.add(grouplist.get(i));
                            } else {
                                joinlist.add(grouplist.get(i));
                            }
                        }
                        createAdapter.notifyDataSetChanged();
                        joinAdapter.notifyDataSetChanged();
                    }
                    break;
            }
        }
    };
    private EditText query1;
    /**
     * Request parameters for getDict, rebuilt on each call.
     */
    private HashMap<String,String> parmas=new HashMap<>();
    /**
     * create and join hold the search text saved for a tab while the other tab is shown; onClick
     * swaps them in and out of the query box.
     */
    private String create="";
    private String join="";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_group);
        initView();
        initData();
    }

    /**
     * 获取聊天成员字典
     * @param list
     */
    public void getDict(List<EMGroup> list){
              // For every member id containing an underscore, collects its second
              // underscore-separated part and joins these with commas across all groups in order.
              // Members "12_34" and "12_56" give "34,56". Ids without an underscore are skipped,
              // and repeats across groups are kept.
              String target_account_id="";
              for (int i=0;i<list.size();i++){
                  EMGroup emGroup = list.get(i);
                  for (int j=0;j<emGroup.getMembers().size();j++){
                      if (emGroup.getMembers().get(j).contains("_")){
                          String s=emGroup.getMembers().get(j);
                          String[] split = s.split("_");
                          target_account_id=target_account_id+split[1]+",";
                      }
                  }
              }
              // Drops the trailing comma the loop leaves; an empty result stays empty.
              if (target_account_id.endsWith(",")){
                  target_account_id=target_account_id.substring(0,target_account_id.length()-1);
              }
          parmas=new HashMap<>();
          parmas.put("dot|target_account_id",target_account_id);
        InternetConfig config = new InternetConfig();
        FastHttp.ajax(P2PSURL.ACCOUNT_LIST,  parmas, config, new AjaxCallBack() {

            @Override
            public void callBack(ResponseEntity response) {
                // The dialog is closed before the response is read, whatever its outcome.
                endDialog(true);
                switch (response.getStatus()){
                    // The transport status must be 0 and the JSON status field must read "0"
                    // before data.accountList is handed to both adapters. Any other JSON status
                    // shows a toast, and any other transport status goes to the network error
                    // dialog.
                    case 0:
                        HashMap<String, Object> http_data = JsonUtil.parseJsonFinal(response.getContentAsString(), mContext);
                        String status = http_data.get("status")+"";
                        if ("0".equals(status)){
                            HashMap<String, Object> data = (HashMap<String, Object>) http_data.get("data");
                            ArrayList<HashMap<String, Object>> accountList = (ArrayList<HashMap<String, Object>>) data.get("accountList");
                            createAdapter.setTicp(accountList);
                            joinAdapter.setTicp(accountList);
                        }else{
                            endDialog(false);
                            ToastHelper.show(mContext,"status不是0");
                        }
                        break;
                    default:
                        NetErrorEndDialog(true);
                        break;
                }
            }

            @Override
            public boolean stop(int re_status_code) {
                baseHandler.sendEmptyMessage(re_status_code);
                return false;
            }
        });
    }


    private void initData() {
          new Thread(new Runnable() {
              @Override
              public void run() {
                  try {
                      // This is a blocking network call, hence the worker thread. The result
                      // reaches the main thread only through the message, so the adapters are
                      // notified there.
                      grouplist = EMClient.getInstance().groupManager().getJoinedGroupsFromServer();
                      handle.sendEmptyMessage(1);
                  } catch (HyphenateException e) {
                      // On failure no message is sent, so both lists stay empty and no error is
                      // shown.
                      e.printStackTrace();
                  }
              }
          }).start();
    }

    private void initView() {
        setRight("发起群聊");
        findViewById(R.id.btn_ok).setOnClickListener(this);
        query = (EditText) findViewById(R.id.query);
        // The lists start empty and fill when message 1 arrives.
        createAdapter = new GroupAdapter(createlist);
        joinAdapter = new GroupAdapter(joinlist);
        clearSearch = (ImageButton) findViewById(R.id.search_clear);
        lv_list = (ListView) findViewById(R.id.listview_index);
        lv_list.setAdapter(createAdapter);
        lv_list2 = (ListView) findViewById(R.id.listview_index2);
        lv_list2.setAdapter(joinAdapter);
        rd_mine_create = (RadioButton) findViewById(R.id.rd_mine_create);
        rd_mine_join = (RadioButton) findViewById(R.id.rd_mine_join);
        query.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Only the visible list's adapter receives the text, so each tab keeps its own
                // filter; the hidden list's filter changes only through onClick.
                if (lv_list.getVisibility()==View.VISIBLE){
                    createAdapter.setString(query.getText().toString());
                }
                if (lv_list2.getVisibility()==View.VISIBLE){
                    joinAdapter.setString(query.getText().toString());
                }

            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        lv_list.setOnItemClickListener(this);
        lv_list2.setOnItemClickListener(this);
        rd_mine_create.setOnClickListener(this);
        rd_mine_join.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()){
            case R.id.btn_ok:
                Intent intent = new Intent(this, CreateChatActivity.class);
                startActivity(intent);
                break;
            case R.id.rd_mine_create:
                // Saves and swaps only when coming from the other tab, so tapping the button that
                // is already selected leaves the text alone. query.setText fires onTextChanged
                // while the old list is still visible, so the outgoing adapter gets the restored
                // text through the watcher. The explicit setString then gives it to the incoming
                // adapter before the lists swap visibility.
                if (lv_list2.getVisibility()==View.VISIBLE){
                    create=query.getText().toString();
                    query.setText(join);
                    createAdapter.setString(join);
                }
                lv_list.setVisibility(View.VISIBLE);
                lv_list2.setVisibility(View.GONE);
                break;
            case R.id.rd_mine_join:
                // Mirrors the branch above: the text saved in create is loaded into the box and
                // given to joinAdapter, after the watcher has passed it to the still-visible
                // created list.
                if (lv_list.getVisibility()==View.VISIBLE){
                    join=query.getText().toString();
                    query.setText(create);
                    joinAdapter.setString(create);
                }
                lv_list.setVisibility(View.GONE);
                lv_list2.setVisibility(View.VISIBLE);
                break;
        }
    }


    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        switch (adapterView.getId()){
            case R.id.listview_index:
                // The row position indexes createlist directly, which matches because the adapter
                // reads this same list and uses the position as its id.
                EMGroup emGroup = createlist.get(i);
                Intent intent = new Intent(this, ChatActivity.class);
                intent.putExtra("userId", emGroup.getGroupId());
                // Passes the group id under userId with chatType 2. Request code 110 is the one
                // onActivityResult checks.
                intent.putExtra("chatType", 2);
                startActivityForResult(intent,110);
                break;
            case R.id.listview_index2:
                // Same lookup as above, against the joined list.
                EMGroup emGroup1 = joinlist.get(i);
                Intent intent1 = new Intent(this, ChatActivity.class);
                intent1.putExtra("userId", emGroup1.getGroupId());
                intent1.putExtra("chatType", 2);
                startActivityForResult(intent1,110);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode==RESULT_OK){
            switch (requestCode){
                case 110:
                    // data is read only under RESULT_OK. A missing isOver extra counts as false
                    // and keeps the current lists.
                    boolean isOver = data.getBooleanExtra("isOver", false);
                    if (isOver){
                        // Notifying at once shows empty lists until the reload's message 1 refills
                        // them.
                        createlist.clear();
                        joinlist.clear();
                        createAdapter.notifyDataSetChanged();
                        joinAdapter.notifyDataSetChanged();
                        initData();
                    }
                    break;
            }
        }
    }
}
