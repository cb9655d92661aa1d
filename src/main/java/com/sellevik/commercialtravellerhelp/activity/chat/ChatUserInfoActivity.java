/*
 * Shows a chat partner's profile and per-chat settings for the conversation id passed in as
 * "msg_id". onCreate reads that id, initView wires the views and two switches, and initWebData
 * asks the server for the matching account; for each account returned, getData fetches role
 * details that overwrite the name, phone and company text. The switches store their state in the
 * "sp_demo" and "sp_single" preference files, keyed by the conversation id. ConversationFragment
 * reads "sp_demo" with the same rule to decide whether a chat is pinned. Clicks open the profile
 * page, a contact picker that leads on to group creation, message search, or a popup that deletes
 * the conversation.
 */
package com.sellevik.commercialtravellerhelp.activity.chat;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.common.internet.AjaxCallBack;
import com.common.internet.FastHttp;
import com.common.internet.InternetConfig;
import com.common.internet.ResponseEntity;
import com.hyphenate.chat.EMClient;
import com.hyphenate.easeui.domain.EaseUser;
import com.hyphenate.easeui.utils.EaseUserUtils;
import com.hyphenate.easeui.utils.GlideCircleTransform;
import com.hyphenate.easeui.widget.EaseSwitchButton;
import com.sellevik.commercialtravellerhelp.BaseActivity;
import com.sellevik.commercialtravellerhelp.R;
import com.sellevik.commercialtravellerhelp.activity.personal.AddressBookPersonInfoActivity;
import com.sellevik.commercialtravellerhelp.utils.JsonUtil;
import com.sellevik.commercialtravellerhelp.utils.P2PSURL;
import com.sellevik.commercialtravellerhelp.view.ToastHelper;

import java.util.ArrayList;
import java.util.HashMap;

public class ChatUserInfoActivity extends BaseActivity {
    private LinearLayout activitychatuserinfo;
    private LinearLayout llclearchat;

    private LinearLayout llsearchchat;
    /**
     * Conversation id from the intent. It is used as the chat-SDK user id, as the preference key
     * for both switches, and as the source of the account id sent to the server.
     */
    private String msgId;
    private EaseSwitchButton swmsgclose;
    private EaseSwitchButton swtop;

    private LinearLayout llqxqh;
    private RelativeLayout reuserinfo;
    /**
     * Account rows keyed by their "account_id" string. They are filled from the account-list
     * response and passed to CreateChatActivity as "selectData", so they are empty if the user
     * opens the picker before the response arrives.
     */
    private HashMap<String, HashMap<String, Object>> selectData = new HashMap<String, HashMap<String, Object>>();

    /**
     * A fresh map is built before each request, so this field only ever holds the parameters of
     * the latest call.
     */
    private HashMap<String, String> parmas = new HashMap<String, String>();
    private TextView name;
    /**
     * Role id of the last account in the list response. It stays null until that response arrives,
     * and then it is sent to AddressBookPersonInfoActivity.
     */
    private String target_role_id;
    private TextView tvcompanyinfo;
    private TextView tv_photo;
    private RelativeLayout relativeLayout1;
    private ImageView userphoto;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat_user_info);
        // msgId must be set before initView and initWebData, because both use it at once as a
        // lookup key and request source.
        msgId = getIntent().getStringExtra("msg_id");
        hideRight();
        initView();
        initWebData();
    }

    public void initView() {
        // Cached chat-SDK profile; it may be null when the user is unknown locally, and the server
        // data fills the fields later anyway.
        EaseUser easeUser = EaseUserUtils.getUserInfo(msgId);
        activitychatuserinfo = (LinearLayout) findViewById(R.id.activity_chat_user_info);
        llclearchat = (LinearLayout) findViewById(R.id.ll_clear_chat);
        llsearchchat = (LinearLayout) findViewById(R.id.ll_search_chat);
        swmsgclose = (EaseSwitchButton) findViewById(R.id.sw_msg_close);
        swtop = (EaseSwitchButton) findViewById(R.id.sw_top);
        llqxqh = (LinearLayout) findViewById(R.id.ll_qxqh);
        llqxqh.setOnClickListener(this);
        ll_bg = (LinearLayout) findViewById(R.id.ll_bg);
        tv_photo = (TextView) findViewById(R.id.tv_photo);
        reuserinfo = (RelativeLayout) findViewById(R.id.re_user_info);
        reuserinfo.setOnClickListener(this);
        tvcompanyinfo = (TextView) findViewById(R.id.tv_company_info);
        name = (TextView) findViewById(R.id.name);
        final SharedPreferences sp = getSharedPreferences("sp_demo", MODE_PRIVATE);
        final SharedPreferences sp_single = getSharedPreferences("sp_single", MODE_PRIVATE);
        relativeLayout1 = (RelativeLayout) findViewById(R.id.relativeLayout1);
        userphoto = (ImageView) findViewById(R.id.user_photo);
        // A stored value equal to msgId means "pinned", shown with the switch closed. An empty or
        // missing value leaves the switch in its layout default.
        if (TextUtils.equals(sp.getString(msgId, ""), msgId)) {
            swtop.closeSwitch();
        }
        // Same value-equals-key rule as the pin switch, applied to the separate "sp_single" file
        // for the message switch.
        if (TextUtils.equals(sp_single.getString(msgId, ""), msgId)) {
            swmsgclose.closeSwitch();
        }
        swtop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Closing the switch stores msgId as the value, so the equals check above matches
                // on the next visit. Opening it stores "", which never equals a non-empty id.
                // commit() writes at once, so ConversationFragment sees the change when it
                // resumes.
                if (swtop.isSwitchOpen()) {
                    swtop.closeSwitch();
                    sp.edit().putString(msgId, msgId).commit();
                }else {
                    swtop.openSwitch();
                    sp.edit().putString(msgId, "").commit();
                }
            }
        });
        swmsgclose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Mirrors the pin toggle: closed stores msgId, open stores "". The only change is
                // that it writes to "sp_single".
                if (swmsgclose.isSwitchOpen()) {
                    swmsgclose.closeSwitch();
                    sp_single.edit().putString(msgId, msgId).commit();
                }else {
                    swmsgclose.openSwitch();
                    sp_single.edit().putString(msgId, "").commit();
                }
            }
        });
        // The cached nick and avatar show while the network requests run. getData later replaces
        // the name text with the server's realname and role.
        if (easeUser != null) {
            name.setText(easeUser.getNick());
            setTitle(easeUser.getNick());
            Glide.with(mContext).load(easeUser.getAvatar()).transform(new GlideCircleTransform(mContext)).into(userphoto);
        }
        findViewById(R.id.ll_clear_chat).setOnClickListener(this);
        findViewById(R.id.ll_search_chat).setOnClickListener(this);
    }

    private void initWebData() {
        String accountId = "";
        // The account id is the part after the first underscore: "ab_1024" gives "1024" and
        // "a_b_c" gives "b". An id with no underscore sends "", and a null msgId would throw here.
        if (msgId.contains("_")) {
            accountId = msgId.split("_")[1];
        }
        parmas = new HashMap<String, String>();
        parmas.put("dot|target_account_id", accountId);

        InternetConfig config = new InternetConfig();
        FastHttp.ajax(P2PSURL.ACCOUNT_LIST, parmas, config, new AjaxCallBack() {
            @Override
            public void callBack(ResponseEntity responseEntity) {
                // Status 0 is the transport-level success of the request. The JSON "status" field
                // checked below is the server's own result code.
                switch (responseEntity.getStatus()) {
                    case 0:
                        HashMap<String, Object> http_data = JsonUtil.parseJsonFinal(responseEntity.getContentAsString(), mContext);
                        String status = http_data.get("status") + "";
                        if ("0".equals(status)) {
                            // This expects data.accountList to be a list of maps. A missing "data"
                            // object would throw when the cast result is used.
                            ArrayList<HashMap<String, Object>> accountList = (ArrayList<HashMap<String, Object>>) ((HashMap<String, Object>) http_data.get("data")).get("accountList");
                            if (selectData != null) selectData.clear();
                            if (accountList != null) {
                                // Each account starts its own detail request, so N accounts give N
                                // calls to getData. Each callback closes the dialog and overwrites
                                // the same text views, so the response that arrives last decides
                                // what is shown.
                                for (int i = 0; i < accountList.size(); i++) {
                                    if (selectData == null)
                                        selectData = new HashMap<String, HashMap<String, Object>>();
                                    tv_photo.setText(accountList.get(i).get("mobile") + "");
                                    target_role_id = accountList.get(i).get("account_role_id") + "";
                                    selectData.put(accountList.get(i).get("account_id") + "", accountList.get(i));
                                    getData(target_role_id);
                                }
                            }
                            // With no accounts, getData never runs, so the dialog must be closed
                            // here. Otherwise its callback does it.
                            if (accountList == null || accountList.isEmpty()) {
                                endDialog(true);
                            }
                        } else {
                            // This branch closes the loading dialog here. On success with accounts
                            // it is closed by getData's callback instead.
                            endDialog(false);
                            ToastHelper.show(mContext, "status不是0");
                        }
                        break;
                    default:
                        // Any non-zero transport status goes to the shared network-error path
                        // instead.
                        NetErrorEndDialog(true);
                }
            }

            @Override
            public boolean stop(int i) {
                // Passes the stop code to the base handler. Returning false is the same for every
                // code.
                baseHandler.sendEmptyMessage(i);
                return false;
            }
        });
    }
    /**
     * Loads one role's detail record with display "2" and fills the phone, "realname
     * role_description" name line and region text.
     */
    public void getData(String target_role_id) {
        parmas = new HashMap<String, String>();
        parmas.put("display", "2");
        parmas.put("target_role_id", target_role_id);
        InternetConfig config = new InternetConfig();
        FastHttp.ajax(P2PSURL.ACCOUNT_DETAIL, parmas, config, new AjaxCallBack() {
            @Override
            public void callBack(ResponseEntity responseEntity) {
                // The dialog is closed before the status is checked, so it is dismissed on
                // success, server error and network error alike.
                endDialog(true);
                switch (responseEntity.getStatus()) {
                    case 0:
                        HashMap<String, Object> http_data = JsonUtil.parseJsonFinal(responseEntity.getContentAsString(), mContext);
                        String status = http_data.get("status") + "";
                        if ("0".equals(status)) {
                            // Values are joined with + "", so a missing key shows as the text
                            // "null" rather than failing.
                            HashMap<String, Object> accountRoleRow = (HashMap<String, Object>) ((HashMap<String, Object>) http_data.get("data")).get("accountRoleRow");
                            tv_photo.setText(accountRoleRow.get("mobile") + "");
                            name.setText(accountRoleRow.get("realname") + " " + accountRoleRow.get("role_description"));
                            tvcompanyinfo.setText(accountRoleRow.get("region_named") + "");
                        } else {
                            ToastHelper.show(ChatUserInfoActivity.this, getString(R.string.loaddone));
                        }
                        break;
                    default:
                        NetErrorEndDialog(true);
                }
            }

            @Override
            public boolean stop(int i) {
                baseHandler.sendEmptyMessage(i);
                return false;
            }
        });
    }

    /**
     * The popup and its view are created once and reused on each clear-chat request.
     */
    private PopupWindow pop3;
    private View view3;
    private LinearLayout ll_bg;

    /**
     * A confirm popup for clearing the chat. Listeners are set again on every call, but they only
     * read fields, so reuse keeps them current.
     */
    private void showpop3() {
        if (view3 == null) {
            view3 = View.inflate(this, R.layout.pop_chat, null);
        }
        view3.findViewById(R.id.tv_no).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pop3.dismiss();
            }
        });
        TextView tv_desc = (TextView) view3.findViewById(R.id.tv_desc);
        tv_desc.setText("清空聊天记录");
        TextView tv_yes = (TextView) view3.findViewById(R.id.tv_yes);
        tv_yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Deletes the conversation with this msgId through the chat SDK, then closes the
                // popup.
                EMClient.getInstance().chatManager().deleteConversation(msgId, true);
                pop3.dismiss();
            }
        });
        // The dismiss listener hides the dim layer ll_bg, which onClick shows just before this
        // method runs. Attaching it only once stops listeners from piling up.
        if (pop3 == null) {
            pop3 = new PopupWindow(view3, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
            pop3.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    ll_bg.setVisibility(View.GONE);
                }
            });
        }
        pop3.setContentView(view3);
        pop3.setFocusable(true);
        pop3.setAnimationStyle(R.style.mypopwindow_anim_style);
        pop3.setBackgroundDrawable(new BitmapDrawable());
        // swmsgclose is only used as an anchor for the window token. Gravity.CENTER places the
        // popup in the middle of the screen.
        pop3.showAtLocation(swmsgclose, Gravity.CENTER, 0, 0);
    }

    @Override
    public void onClick(View view) {
        // super.onClick runs first so the base activity can handle its own shared views before the
        // local ids are matched.
        super.onClick(view);
        switch (view.getId()) {
            case R.id.re_user_info:
                Intent intent1 = new Intent(ChatUserInfoActivity.this, AddressBookPersonInfoActivity.class);
                // This may still be null if the account-list response has not arrived yet.
                intent1.putExtra("target_role_id", target_role_id);
                startActivity(intent1);
                break;
            case R.id.ll_qxqh:
                Intent intent = new Intent(ChatUserInfoActivity.this, CreateChatActivity.class);
                intent.putExtra("isAdd", true);
                intent.putExtra("selectData", selectData);
                // Request code 100 is matched in onActivityResult, which forwards the picked users
                // to group creation.
                startActivityForResult(intent, 100);
                break;
            case R.id.ll_search_chat:
                Intent it = new Intent(ChatUserInfoActivity.this, ChatNoteActivity.class);
                it.putExtra("groupId", msgId);
                startActivityForResult(it, 104);
                break;
            case R.id.ll_clear_chat:
                ll_bg.setVisibility(View.VISIBLE);
                showpop3();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK with request 100 is handled. The search screen's result (104) and
        // cancelled results are ignored.
        switch (resultCode) {
            case Activity.RESULT_OK:
                switch (requestCode){
                    case 100:
                        // The picker returns its choice under "checkUser", and it is passed on
                        // unchanged to CreateGroupActivity.
                        HashMap<String, HashMap<String,Object>> cheakUser = (HashMap<String, HashMap<String,Object>>) data.getSerializableExtra("checkUser");
                        Intent intent = new Intent(ChatUserInfoActivity.this, CreateGroupActivity.class);
                        intent.putExtra("checkUser", cheakUser);
                        startActivity(intent);
                        break;
                }
                break;
        }
    }
}
