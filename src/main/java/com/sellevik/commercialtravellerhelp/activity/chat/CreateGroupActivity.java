/*
 * Lets the user name a new group chat, review and edit the people already picked, and create the
 * group. The chosen people arrive as a map keyed by account id. The add and remove buttons open
 * other screens whose results replace or shrink that map, and initData redraws the preview each
 * time. Creating first makes an empty group through the Hyphenate SDK on a worker thread.
 * initWebData then sends the member list to the app server, and only after that succeeds does it
 * save the member names and open the chat.
 */
package com.sellevik.commercialtravellerhelp.activity.chat;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.common.internet.AjaxCallBack;
import com.common.internet.FastHttp;
import com.common.internet.InternetConfig;
import com.common.internet.ResponseEntity;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMGroup;
import com.hyphenate.chat.EMGroupManager;
import com.hyphenate.easeui.utils.EaseUserUtils;
import com.hyphenate.exceptions.HyphenateException;
import com.sellevik.commercialtravellerhelp.BaseActivity;
import com.sellevik.commercialtravellerhelp.CtHelpApplication;
import com.sellevik.commercialtravellerhelp.R;
import com.sellevik.commercialtravellerhelp.utils.JsonUtil;
import com.sellevik.commercialtravellerhelp.utils.P2PSURL;
import com.sellevik.commercialtravellerhelp.utils.StartActivityManager;
import com.sellevik.commercialtravellerhelp.utils.Tools;
import com.sellevik.commercialtravellerhelp.view.CircleImageView;
import com.sellevik.commercialtravellerhelp.view.ToastHelper;

import java.util.ArrayList;
import java.util.HashMap;

public class CreateGroupActivity extends BaseActivity {
    /**
     * Selected people keyed by account id (case 102 removes entries by account_id); each value
     * holds at least head_pic, realname and account_id. initView replaces this empty map with the
     * one passed in the launching intent.
     */
    private HashMap<String, HashMap<String, Object>> selectData = new HashMap<String, HashMap<String, Object>>();
    private LinearLayout ll_addview;
    private TextView tv_group_name;
    private TextView tv_group_num;
    private TextView tv_create;
    private ImageView img_add_people;
    private ImageView img_delete_person;
    private EditText ed_group_name;
    /**
     * Screen width in pixels from initView; a quarter of it caps each avatar in the preview row.
     */
    private int width;
    private ArrayList<HashMap<String, Object>> list = new ArrayList<HashMap<String, Object>>();
    private HashMap<String, String> parmas = new HashMap<String, String>();
    private SharedPreferences sp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_group);
        initView();
        initData();

    }

    /**
     * Redraws the member preview from selectData, so it can be called again after any change. The
     * count label shows every member, but only the first five inflated items are added. For
     * example, 8 members show "8人" and five avatars. HashMap iteration order is not defined, so
     * which five appear is arbitrary.
     */
    private void initData() {
        ll_addview.removeAllViews();
        tv_group_num.setText(selectData.keySet().size() + "人");
        int index = 0;
        for (String key : selectData.keySet()) {
            View view = View.inflate(mActivity, R.layout.item_addimg, null);
            CircleImageView img = (CircleImageView) view.findViewById(R.id.img_five);
            img.setMaxWidth(width / 4);
            TextView tv_head = (TextView) view.findViewById(R.id.tv_head);
            tv_head.setMaxWidth(width / 4);
            tv_head.setMaxHeight(width / 4);
            // The + "" turns a missing value into the text "null", so whether a picture or a text
            // initial is shown depends on how Tools.isNull treats that text.
            if (!Tools.isNull(selectData.get(key).get("head_pic") + "")) {
                tv_head.setVisibility(View.GONE);
                img.setVisibility(View.VISIBLE);
                CtHelpApplication.getInstance().getImageLoader().displayImage(selectData.get(key).get("head_pic") + "", img, CtHelpApplication.getInstance().getOptions());
            } else {
                tv_head.setVisibility(View.VISIBLE);
                img.setVisibility(View.GONE);
                tv_head.setText(EaseUserUtils.getChatName(selectData.get(key).get("realname") + ""));
                tv_head.setBackgroundResource(EaseUserUtils.initHeadBg(selectData.get(key).get("account_id") +
                        ""));
            }
            index++;
            // Items past the fifth are inflated and filled but never attached to the layout.
            if (index <= 5) {
                ll_addview.addView(view);
            }
        }

    }

    private void initView() {
        setTitle("群成员");
        hideRight();
        DisplayMetrics metric = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metric);
        // Same preferences file that initWebData writes to after a group is created.
        sp = getSharedPreferences("chat_demo", Context.MODE_PRIVATE);
        width = metric.widthPixels;
        // Must run before initData, which iterates this map; the extra key here is "checkUser",
        // while child screens receive it as "selectData".
        selectData = (HashMap<String, HashMap<String, Object>>) getIntent().getSerializableExtra("checkUser");
        ed_group_name = (EditText) findViewById(R.id.ed_group_name);
        tv_group_name = (TextView) findViewById(R.id.tv_group_name);
        tv_group_num = (TextView) findViewById(R.id.tv_group_num);
        tv_create = (TextView) findViewById(R.id.tv_create);
        ll_addview = (LinearLayout) findViewById(R.id.ll_addview);
        img_add_people = (ImageView) findViewById(R.id.img_add_person);
        img_delete_person = (ImageView) findViewById(R.id.img_delete_person);
        tv_create.setOnClickListener(this);
        img_add_people.setOnClickListener(this);
        img_delete_person.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            // Request code 100 must match the case in onActivityResult that replaces the whole
            // selection.
            case R.id.img_add_person:
                Intent intent = new Intent(this, CreateChatActivity.class);
                intent.putExtra("isAdd", true);
                intent.putExtra("selectData", selectData);
                startActivityForResult(intent, 100);
                break;
            case R.id.tv_create:
                // Rejects an empty name and any name longer than 25 characters before any network
                // work starts.
                if (TextUtils.isEmpty(ed_group_name.getText().toString())) {
                    ToastHelper.show(mContext, "请填写群名");
                    return;
                }
                if (ed_group_name.getText().toString().length() > 25) {
                    ToastHelper.show(mContext, "群名称太长");
                    return;
                }
                showDialog(false, "");
                // createGroup is a blocking SDK call, so it runs off the main thread. Both
                // outcomes return to the UI thread to close the dialog opened by showDialog.
                new Thread() {
                    @Override
                    public void run() {
                        super.run();
                        //创建群聊
                        EMGroupManager.EMGroupOptions option = new EMGroupManager.EMGroupOptions();
                        option.maxUsers = 500;
                        option.style = EMGroupManager.EMGroupStyle.EMGroupStylePrivateMemberCanInvite;
                        try {
                            // The group is created with no invitees. Members are added later
                            // through the app server in initWebData, using the id the SDK returns
                            // here.
                            final EMGroup emGroup = EMClient.getInstance().groupManager().createGroup(ed_group_name.getText().toString(), "", new String[]{}, "", option);
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    endDialog(false);
                                    initWebData(emGroup);
                                }
                            });
                        } catch (final Exception e) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    endDialog(false);
                                    ToastHelper.show(mContext, "创建失败");
                                }
                            });
                        }
                    }
                }.start();

                break;
            // Request code 102 returns the people to drop as a list under "list".
            case R.id.img_delete_person:
                Intent intent2 = new Intent(this, ChatDelectActivity.class);
                intent2.putExtra("selectData", selectData);
                intent2.putExtra("isDelect", true);
                startActivityForResult(intent2, 102);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or failed results leave selectData and the preview unchanged.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 100:
                    HashMap<String, HashMap<String, Object>> cheakUser = (HashMap<String, HashMap<String, Object>>) data.getSerializableExtra("checkUser");
                    // The picker returns the full new selection, so the old entries are cleared
                    // rather than merged.
                    selectData.clear();
                    selectData.putAll(cheakUser);
                    initData();
                    break;
                case 102:
                    ArrayList<HashMap<String, Object>> list = (ArrayList<HashMap<String,
                            Object>>) data.getSerializableExtra("list");
                    // Each returned entry is matched to a key by its account_id text, and ids not
                    // present are ignored.
                    for (int i = 0; i < list.size(); i++) {
                        selectData.remove(list.get(i).get("account_id") + "");
                    }
                    initData();
                    break;
            }
        }
    }

    /**
     * Asks the SDK to fetch the group from the server on a worker thread, because the call blocks.
     * The returned group is not kept, and a HyphenateException is only printed.
     */
    private void getGroup(final String groupId) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    EMClient.getInstance().groupManager().getGroupFromServer(groupId);
                } catch (HyphenateException e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * Registers the selected members with the app server for a group the SDK has just created.
     * Member ids are built as company id + "_" + account id, joined with commas. With company 7,
     * own id 12 and selection {12, 34, 56}, the result is "7_34,7_56".
     */
    private void initWebData(final EMGroup emGroup) {
        String chat_user_id = "";
        parmas = new HashMap<String, String>();
        String keys = "";
        for (String key : selectData.keySet()) {
            // The current user is left out of the member id list but, through the next lines,
            // still appears in the saved names.
            if (!key.equals(CtHelpApplication.getInstance().getUserInfo().getUser_id())) {
                chat_user_id += CtHelpApplication.getInstance().getCompany_id() + "_" + key + ",";
            }
            HashMap<String, Object> hashMap = selectData.get(key);
            keys += (hashMap.get("realname") + ",");
        }
        // Names end with the user's own realname, for example "A,B,Me"; the selection's own entry
        // for the user is also listed, so that name can appear twice.
        keys += CtHelpApplication.getInstance().getUserInfo().getRealname();
        // The loop leaves a trailing comma. An empty selection, or one holding only the user,
        // leaves the string empty and it is sent that way.
        if (chat_user_id.endsWith(",")) {
            chat_user_id = chat_user_id.substring(0, chat_user_id.length() - 1);
        }
        final String finalKeys = keys;
        parmas.put("chat_group_id", emGroup.getGroupId());
        parmas.put("dot|chat_user_id", chat_user_id);
        InternetConfig config = new InternetConfig();
        FastHttp.ajax(P2PSURL.GROUP_ADD_USER, parmas, config, new AjaxCallBack() {
            @Override
            public void callBack(ResponseEntity entity) {
                endDialog(true);
                // Status 0 is a transport-level success. The body's own "status" must also be "0"
                // before the group is treated as ready; any other transport status goes to
                // NetErrorEndDialog.
                switch (entity.getStatus()) {
                    case 0:
                        HashMap<String, Object> http_data = JsonUtil.parseJsonFinal(entity
                                .getContentAsString(), mContext);
                        String status = http_data.get("status") + "";
                        if ("0".equals(status)) {
                            getGroup(emGroup.getGroupId());
                            // Saves the comma-joined names under the group id in "chat_demo";
                            // commit writes synchronously, before the chat screen opens.
                            sp.edit().putString(emGroup.getGroupId(), finalKeys).commit();
                            StartActivityManager.startTalkActivity1(mActivity, emGroup.getGroupId(),
                                    selectData, ed_group_name.getText().toString(), null, 2);
                            finish();
                        } else {
                            endDialog(false);
                            ToastHelper.show(mContext, "创建失败");
                        }
                        break;
                    default:
                        NetErrorEndDialog(true);
                        break;
                }
            }

            // Passes the display code to the base activity's handler; returning false is what this
            // callback reports back to FastHttp.
            @Override
            public boolean stop(int display) {

                baseHandler.sendEmptyMessage(display);
                return false;
            }
        });
    }

}
