/*
 * Shows the accounts of a chat group, or of a passed-in selection, as a pinyin-sorted list.
 * Depending on which of the isDelect, isOwner and isMember intent flags is set, the user picks
 * members to delete, picks a new group owner, or opens a member's profile. onCreate either calls
 * getDict at once or first fetches the group from the chat server on a background thread and posts
 * message 1 to the handler, which then calls getDict on the main thread. getDict fills
 * mFilterList, which the mode's adapter, the search filter, the alphabet bar and the avatar strip
 * all read. Confirmations go through two reused popups, and owner transfer and member removal both
 * end by returning RESULT_OK and finishing.
 */
package com.sellevik.commercialtravellerhelp.activity.chat;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.TextView;

import com.common.internet.AjaxCallBack;
import com.common.internet.FastHttp;
import com.common.internet.InternetConfig;
import com.common.internet.ResponseEntity;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMGroup;
import com.hyphenate.easeui.utils.EaseUserUtils;
import com.hyphenate.exceptions.HyphenateException;
import com.sellevik.commercialtravellerhelp.BaseActivity;
import com.sellevik.commercialtravellerhelp.CtHelpApplication;
import com.sellevik.commercialtravellerhelp.R;
import com.sellevik.commercialtravellerhelp.activity.personal.AddressBookPersonInfoActivity;
import com.sellevik.commercialtravellerhelp.utils.JsonUtil;
import com.sellevik.commercialtravellerhelp.utils.P2PSURL;
import com.sellevik.commercialtravellerhelp.utils.PinYin;
import com.sellevik.commercialtravellerhelp.utils.Tools;
import com.sellevik.commercialtravellerhelp.view.AlphabetScrollBar;
import com.sellevik.commercialtravellerhelp.view.CircleImageView;
import com.sellevik.commercialtravellerhelp.view.ToastHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;

public class ChatDelectActivity extends BaseActivity implements OnItemClickListener {
    private ListView m_contactslist;
    private EditText m_FilterEditText;
    private FilterAdapter m_FAdapter;
    private FilterAdapter1 m_FAdapter1;
    private ImageButton m_AddContactBtn;
    /**
     * Full result list for the current mode. The adapters created in onCreate are given this same
     * object, so getDict adds to it in place and only has to notify them; binarySearch and
     * FilterSearch read it too.
     */
    private ArrayList<HashMap<String, Object>> mFilterList = new ArrayList<HashMap<String, Object>>();

    /**
     * Search hits, holding the same map objects as mFilterList. While it is non-empty, onItemClick
     * takes tapped positions from it instead of the full list; it is cleared when the search text
     * becomes blank.
     */
    private ArrayList<HashMap<String, Object>> mFilterList1 = new ArrayList<HashMap<String, Object>>();
    private AlphabetScrollBar m_asb;
    private TextView m_letterNotice;
    private EditText search_content;
    private View view1;
    private View view2;
    private PopupWindow pop1;
    private PopupWindow pop2;
    private LinearLayout ll_bg;
    /**
     * Mode flags from the intent extras "isDelect", "isOwner" and "isMember", each defaulting to
     * false. onCreate reads them after the first load has been started, and the getDict callback
     * reads isDelect and isMember when the reply arrives.
     */
    private boolean isDelect;
    private Boolean isOwner;
    private DelectAdapter adapter;
    private HashMap<String, String> ks = new HashMap<String, String>();
    private String ks_name = "";
    /**
     * Request parameters; getDict and getOwner each replace it with a fresh map before filling it,
     * so keys from one request never carry into the other.
     */
    private HashMap<String, String> parmas = new HashMap<String, String>();
    ProgressDialog m_dialogLoading;
    private LinearLayout ll_addview;
    private DelectPeopleAdapter pAdapter;
    private TextView tv_count;
    /**
     * Passed-in selection keyed by account id; only the keys are used, and only when no groupId
     * was given.
     */
    private HashMap<String, HashMap<String, Object>> selectData;
    /**
     * Selection read from pAdapter when the confirm button is pressed and handed to showpop2.
     */
    private ArrayList<HashMap<String, Object>> list;
    private Boolean isMember;
    /**
     * Screen width in pixels, set in onCreate; addview caps each avatar at an eighth of it, e.g.
     * 1080 / 8 = 135 pixels.
     */
    private int width;
    /**
     * Chat group id from the intent. When Tools.isNull reports it empty, the activity works on
     * selectData instead of a live group and makes no chat-server call.
     */
    private String groupId;
    /**
     * Group fetched from the chat server in onCreate; it stays null until that fetch succeeds.
     * getDict, getOwner and owner matching read its member list and owner id.
     */
    private EMGroup group;
    /**
     * Built during activity construction on the main thread, so handleMessage runs there even when
     * the group-fetch thread posts to it.
     */
    private Handler handle = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // Posted by the group-fetch thread once group is set, so getDict can read its
                // members.
                case 1:
                    showDialog(true, "");
                    getDict();
                    break;
                // Returns RESULT_OK with an empty intent and closes the screen.
                case 2:
                    Intent intent = new Intent();
                    setResult(RESULT_OK, intent);
                    finish();
                    break;
            }
        }
    };

    /**
     * Collects the account ids to look up, posts them to the account-list service and merges the
     * reply into mFilterList. In selection mode the ids are the keys of selectData; in group mode
     * they come from the group's member ids, so group must already be fetched. The reply is sorted
     * by pinyin with the owner taken out, then handed to whichever adapter the mode uses.
     */
    public void getDict() {
        String array = "";

        if (Tools.isNull(groupId)) {
            // Every key gets a trailing comma, e.g. keys 42 and 7 give "42,7," before the trim
            // below; key order follows the HashMap.
            for (String key : selectData.keySet()) {
                array = array + key + ",";
            }
        } else {
            // Member ids have the form company id, underscore, account id, and the part after the
            // first underscore is kept. For example "c1_42" and "c1_7" yield "42" and "7", joined
            // as "42,7,".
            String[] array2 = new String[group.getMembers().size()];
            for (int i = 0; i < group.getMembers().size(); i++) {
                if (group.getMembers().get(i).contains("_")) {
                    array2[i] = group.getMembers().get(i).split("_")[1];
                }
            }
            for (int i = 0; i < array2.length; i++) {
                array = array + array2[i] + ",";
            }
        }

        // Drops the single trailing comma, so "42,7," becomes "42,7"; an empty selection stays an
        // empty string.
        if (array.endsWith(",")) {
            array = array.substring(0, array.length() - 1);
        }
        parmas = new HashMap<String, String>();
        // The whole comma-separated id list goes in one parameter, so one request returns every
        // account.
        parmas.put("dot|target_account_id", array);
        InternetConfig config = new InternetConfig();
        FastHttp.ajax(P2PSURL.ACCOUNT_LIST, parmas, config, new AjaxCallBack() {

            @Override
            public void callBack(ResponseEntity r) {
                // The loading dialog opened by the caller is closed first, whatever the outcome.
                endDialog(true);
                switch (r.getStatus()) {
                    case 0:
                        String string = r.getContentAsString();
                        // Transport status 0 means the request went through; the JSON body carries
                        // its own "status", and only "0" there counts as success.
                        HashMap<String, Object> http_data = JsonUtil.parseJsonFinal(string, mContext);
                        String status = http_data.get("status") + "";
                        if ("0".equals(status)) {
                            HashMap<String, Object> datas = (HashMap<String, Object>) http_data.get("data");
                            ArrayList<HashMap<String, Object>> Slist = (ArrayList<HashMap<String, Object>>) datas.get("accountList");
                            HashMap<String, Object> owner = new HashMap<String, Object>();

                            // A null accountList leaves the list untouched and skips every adapter
                            // update.
                            if (Slist != null) {
                                for (int i = 0; i < Slist.size(); i++) {
                                    HashMap<String, Object> map = Slist.get(i);
                                    // name_py holds the pinyin of realname; the sort, the alphabet
                                    // bar and the letter headers all key on its first character.
                                    map.put("name_py", PinYin.getPinYin(map.get("realname") + ""));
                                    // When a group is loaded, the owner is found by its
                                    // chat-server id, company id plus underscore plus account id;
                                    // otherwise the signed-in user counts as owner. The match is
                                    // taken out of Slist, and i is stepped back so the entry that
                                    // shifts into slot i is not skipped.
                                    if (group != null) {
                                        if (group.getOwner().equals(CtHelpApplication.getInstance().getCompany_id() + "_" + map.get("account_id"))) {
                                            owner.putAll(map);
                                            Slist.remove(i--);
                                        }
                                    } else {
                                        if (CtHelpApplication.getInstance().getUserInfo().getUser_id().equals(map.get("account_id") + "")) {
                                            owner.putAll(map);
                                            Slist.remove(i--);
                                        }
                                    }
                                }
                                // Plain String comparison of the pinyin, so order is by character
                                // code, with upper case ahead of lower case.
                                Collections.sort(Slist, new Comparator<HashMap<String, Object>>() {
                                    @Override
                                    public int compare(HashMap<String, Object> lhs, HashMap<String, Object> rhs) {
                                        String strA = lhs.get("name_py") + "";
                                        String strB = rhs.get("name_py") + "";
                                        return strA.compareTo(strB);
                                    }
                                });
                                // The owner map is added only in member mode, and only when an
                                // account matched. It
                                // always goes in at index 0, ahead of the sorted names.
                                if (isMember && !owner.isEmpty()) {
                                    mFilterList.add(0, owner);
                                }
                                // Outside member mode the owner is left out entirely, so it cannot
                                // be chosen for deletion or as the new owner.
                                mFilterList.addAll(Slist);
                                // isDelect and pAdapter are assigned in onCreate after the request
                                // is started, so this branch uses their values as of the moment
                                // the reply arrives.
                                if (isDelect) {
                                    addview();
                                }
                                if (isDelect) {
                                    pAdapter.notifyDataSetChanged();
                                } else {
                                    adapter.notifyDataSetChanged();
                                }
                            }

                        } else {
                            // A non-zero body status shows a short error toast and leaves the list
                            // as it was.
                            endDialog(false);
                            ToastHelper.show(mContext, "status不是0");
                        }

                        break;
                    default:
                        NetErrorEndDialog(true);
                        break;
                }
            }

            @Override
            public boolean stop(int errorNo) {
                // Transport errors are forwarded to baseHandler with the error number as the
                // message code.
                baseHandler.sendEmptyMessage(errorNo);
                return false;
            }
        });
    }

    /**
     * 添加群成员
     */
    private void addview() {
        // Fills the strip shown in delete mode with one avatar per entry of mFilterList, removing
        // the old avatars first so the strip mirrors the current list. An entry with a head_pic
        // shows that picture through the application's image loader; otherwise it shows the chat
        // initials of realname on a background chosen from account_id.
        ll_addview.setVisibility(View.VISIBLE);
        ll_addview.removeAllViews();
        for (int i = 0; i < mFilterList.size(); i++) {
            View view = View.inflate(mActivity, R.layout.item_addimg, null);
            CircleImageView img = (CircleImageView) view.findViewById(R.id.img_five);
            // Both the picture and the text badge are capped at an eighth of the screen width.
            img.setMaxWidth(width / 8);
            TextView tv_head = (TextView) view.findViewById(R.id.tv_head);
            tv_head.setMaxWidth(width / 8);
            tv_head.setMaxHeight(width / 8);

            if (!Tools.isNull(mFilterList.get(i).get("head_pic") + "")) {
                img.setVisibility(View.VISIBLE);
                tv_head.setVisibility(View.GONE);
                CtHelpApplication.getInstance().getImageLoader().displayImage(mFilterList.get(i).get("head_pic") + "", img,
                        CtHelpApplication.getInstance().getOptions());
            } else {
                tv_head.setVisibility(View.VISIBLE);
                img.setVisibility(View.GONE);
                tv_head.setText(EaseUserUtils.getChatName(mFilterList.get(i).get("realname") + ""));
                tv_head.setBackgroundResource(EaseUserUtils.initHeadBg(mFilterList.get(i).get("account_id") + ""));

            }
            ll_addview.addView(view);
        }
    }

    /**
     * Positions refer to whatever list the ListView shows: search hits while mFilterList1 is
     * non-empty, the full list otherwise. Owner mode opens the transfer confirmation and dims the
     * background through ll_bg; member mode opens the tapped person's profile using
     * account_role_id. In delete mode neither branch runs unless one of the other flags is also
     * set.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
        if (isOwner) {
            if (mFilterList1.size() != 0) {
                showpop(mFilterList1.get(position));
            } else {
                showpop(mFilterList.get(position));
            }

            ll_bg.setVisibility(View.VISIBLE);

        }
        if (isMember) {
            HashMap<String, Object> item = mFilterList1.size() != 0 ? mFilterList1.get(position) : mFilterList.get(position);
            Intent intent = new Intent(this, AddressBookPersonInfoActivity.class);
            intent.putExtra("target_role_id", item.get("account_role_id") + "");
            startActivity(intent);
        }
    }

    /**
     * 更换群主
     */
    public void getOwner(final HashMap<String, Object> hashMap) {
        // Asks the backend to move group ownership from the current owner to the chosen account,
        // both given as chat-server ids of the form company id, underscore, account id. It needs
        // group to be loaded, because the old owner id is read from it, and runs when the user
        // confirms in the pop1 dialog.
        parmas = new HashMap<String, String>();
        parmas.put("chat_group_id", groupId);
        parmas.put("chat_new_user_id", CtHelpApplication.getInstance().getCompany_id() + "_" + hashMap.get("account_id"));
        parmas.put("chat_old_user_id", group.getOwner());
        InternetConfig config = new InternetConfig();
        FastHttp.ajax(P2PSURL.GROUP_TRANSFER, parmas, config, new AjaxCallBack() {

            @Override
            public void callBack(ResponseEntity r) {
                endDialog(true);
                switch (r.getStatus()) {
                    case 0:
                        String string = r.getContentAsString();
                        HashMap<String, Object> http_data = JsonUtil.parseJsonFinal(string, mContext);
                        String status = http_data.get("status") + "";
                        if ("0".equals(status)) {
                            // On success the activity returns RESULT_OK with an empty intent,
                            // so the caller can reload the group.
                            endDialog(false);
                            pop1.dismiss();
                            ToastHelper.show(mContext, "成功");
                            Intent intent = new Intent();
                            setResult(RESULT_OK, intent);
                            finish();
                        } else {
                            // On a non-zero body status the popup stays open, so the user can
                            // retry or cancel.
                            endDialog(false);
                            ToastHelper.show(mContext, "status不是0");
                        }
                        break;
                    default:
                        NetErrorEndDialog(true);
                        break;
                }
            }

            @Override
            public boolean stop(int errorNo) {
                baseHandler.sendEmptyMessage(errorNo);
                return false;
            }
        });
    }

    /**
     * Reads the screen width and intent extras, starts the data load, then wires the views for the
     * chosen mode. With a groupId the group is fetched off the main thread, because
     * getGroupFromServer is a synchronous server call, and loading continues through handler
     * message 1; without one, getDict runs right away on selectData.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat_delect);

        DisplayMetrics metric = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metric);
        width = metric.widthPixels; // 屏幕宽度（像素）

        selectData = (HashMap<String, HashMap<String, Object>>) getIntent().getSerializableExtra("selectData");
        groupId = getIntent().getStringExtra("groupId");
        if (!Tools.isNull(groupId)) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        group = EMClient.getInstance().groupManager().getGroupFromServer(groupId);
                        handle.sendEmptyMessage(1);
                    } catch (HyphenateException e) {
                        e.printStackTrace();
                    }
                }
            }).start();
        } else {
            showDialog(true, "");
            getDict();
        }

        m_asb = (AlphabetScrollBar) findViewById(R.id.alphabetscrollbar);
        m_asb.setOnTouchBarListener(new ScrollBarListener());
        m_letterNotice = (TextView) findViewById(R.id.pb_letter_notice);
        m_asb.setTextView(m_letterNotice);
        m_contactslist = (ListView) findViewById(R.id.pb_listvew);
        ll_bg = (LinearLayout) findViewById(R.id.ll_bg);
        ll_addview = (LinearLayout) findViewById(R.id.ll_addview);
        isDelect = getIntent().getBooleanExtra("isDelect", false);
        isOwner = getIntent().getBooleanExtra("isOwner", false);
        isMember = getIntent().getBooleanExtra("isMember", false);
        tv_count = (TextView) findViewById(R.id.tv_count);
        findViewById(R.id.btn_ok_selected).setOnClickListener(this);

        // The mode blocks are checked in order, so if more than one flag is set the later block's
        // title and adapter win. Delete mode uses DelectPeopleAdapter with the selection counter
        // and shows ll_show; owner and member modes use DelectAdapter over the same mFilterList.
        if (isDelect) {
            setTitle("选择要删除的人");
            pAdapter = new DelectPeopleAdapter(mFilterList);
            pAdapter.setCount(tv_count);
            findViewById(R.id.ll_show).setVisibility(View.VISIBLE);
            m_contactslist.setAdapter(pAdapter);
            m_contactslist.setOnItemClickListener(this);
        }
        if (isOwner) {
            setTitle("选择新群主");
            adapter = new DelectAdapter(mFilterList);
            m_contactslist.setAdapter(adapter);
            m_contactslist.setOnItemClickListener(this);
        }

        if (isMember) {
            setTitle("群成员");
            adapter = new DelectAdapter(mFilterList);
            adapter.setIsMember(isMember);
            m_contactslist.setAdapter(adapter);
            m_contactslist.setOnItemClickListener(this);
        }

        hideRight();
        search_content = (EditText) findViewById(R.id.search_content);
        search_content.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // A non-blank trimmed query rebuilds mFilterList1 on every keystroke. Delete mode
                // swaps the list inside pAdapter, while the other modes put a fresh FilterAdapter
                // over the hits. The alphabet bar is hidden while filtering, since its positions
                // index mFilterList and not the hits.
                if (!"".equals(s.toString().trim())) {
                    FilterSearch(s.toString().trim());
                    if (isDelect) {
                        if (pAdapter != null)
                            pAdapter.setList(mFilterList1);
                    } else {
                        m_FAdapter = new FilterAdapter(ChatDelectActivity.this, mFilterList1);
                        m_contactslist.setAdapter(m_FAdapter);
                    }

                    m_asb.setVisibility(View.GONE);
                    if (mFilterList1.size() == 0) {
                    }
                } else {// 如果为空

                    // A blank query gives the full list back to the mode's adapter and clears the
                    // hits, which also makes onItemClick index mFilterList again.
                    if (isDelect) {
                        pAdapter.setList(mFilterList);
                    } else {
                        m_contactslist.setAdapter(adapter);
                    }
                    mFilterList1.clear();
                }

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            // Reads the current selection from pAdapter, which exists only in delete mode, and
            // asks for confirmation over the dimmed background.
            case R.id.btn_ok_selected:// 确定按钮
                list = pAdapter.getList();
                showpop2(list);
                ll_bg.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
    }

    /**
     * 选择群主pop
     *
     * @param hashMap
     */
    private void showpop(final HashMap<String, Object> hashMap) {
        // Shows the confirmation for handing ownership to the given entry. view1 and pop1 are
        // created once and reused; the yes and no listeners are set again on every call, so "yes"
        // always acts on the entry passed in last. Dismissing the popup hides the dimming layer
        // ll_bg.
        if (view1 == null)
            view1 = View.inflate(this, R.layout.pop_chat, null);
        view1.findViewById(R.id.tv_no).setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                pop1.dismiss();
            }
        });
        TextView tv_desc = (TextView) view1.findViewById(R.id.tv_desc);
        tv_desc.setText("确定将群主转让给: " + hashMap.get("realname") + "?");
        view1.findViewById(R.id.tv_yes).setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                getOwner(hashMap);
            }
        });

        if (pop1 == null) {
            pop1 = new PopupWindow(view1, LayoutParams.MATCH_PARENT,
                    LayoutParams.WRAP_CONTENT, true);
            pop1.setOnDismissListener(new OnDismissListener() {

                public void onDismiss() {
                    ll_bg.setVisibility(View.GONE);
                }
            });

        }

        pop1.setContentView(view1);
        pop1.setFocusable(true);// 设置取否获取焦点
        pop1.setAnimationStyle(R.style.mypopwindow_anim_style);
        // A background drawable is what lets a PopupWindow react to outside touches and the back
        // key; with focusable set, the popup closes on them and the dismiss listener restores the
        // background.
        pop1.setBackgroundDrawable(new BitmapDrawable());
        // search_content only supplies the window to attach to; the popup is centred in that
        // window.
        pop1.showAtLocation(search_content, Gravity.CENTER, 0, 0);

    }

    /**
     * 删除群成员
     *
     * @param list
     */
    private void showpop2(final ArrayList<HashMap<String, Object>> list) {
        // Shows the delete confirmation listing the selected real names; e.g. entries named Li and
        // Wang give "Li,Wang" once the trailing comma is trimmed, and an empty selection gives an
        // empty name list. As in showpop, the view and popup are built once and the listeners are
        // bound again on each call.
        if (view2 == null)
            view2 = View.inflate(this, R.layout.pop_chat, null);
        view2.findViewById(R.id.tv_no).setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                pop2.dismiss();
            }
        });
        TextView tv_desc = (TextView) view2.findViewById(R.id.tv_desc);
        String sb = "";
        for (int i = 0; i < list.size(); i++) {
            sb = sb + list.get(i).get("realname") + ",";
        }
        if (sb.endsWith(",")) {
            sb = sb.substring(0, sb.length() - 1);
        }
        tv_desc.setText("确定要把" + sb + "从群里删除吗?");
        view2.findViewById(R.id.tv_yes).setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                // Both branches return the selected list to the caller with RESULT_OK. In
                // group mode, the members are also removed on the chat server in a background
                // thread, one at a time. A failure on one member is logged and the loop goes on to
                // the next.
                if (Tools.isNull(groupId)) {
                    Intent intent = new Intent();
                    intent.putExtra("list", list);
                    setResult(RESULT_OK, intent);
                    finish();
                } else {
                    Intent intent = new Intent();
                    intent.putExtra("list", list);
                    setResult(RESULT_OK, intent);
                    finish();

                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            if (list != null) {
                                for (int i = 0; i < list.size(); i++) {
                                    try {
                                        // Members are addressed by the same chat-server id form
                                        // used for owner matching: company id, underscore, account
                                        // id. The thread starts after finish() and uses only
                                        // groupId, list and the chat client.
                                        EMClient.getInstance().groupManager().removeUserFromGroup(groupId,
                                                CtHelpApplication.getInstance().getCompany_id() + "_" + list.get(i).get("account_id"));
                                    } catch (HyphenateException e) {
                                        e.printStackTrace();
                                    }
                                }

                            }
                        }
                    }).start();
                }

            }
        });

        if (pop2 == null) {
            // The popup is first built around view1, but its content is replaced by view2 just
            // below, so the delete dialog always shows view2.
            pop2 = new PopupWindow(view1, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, true);
            pop2.setOnDismissListener(new OnDismissListener() {

                public void onDismiss() {
                    ll_bg.setVisibility(View.GONE);
                }
            });
        }

        pop2.setContentView(view2);
        pop2.setFocusable(true);// 设置取否获取焦点
        pop2.setAnimationStyle(R.style.mypopwindow_anim_style);
        pop2.setBackgroundDrawable(new BitmapDrawable());
        pop2.showAtLocation(search_content, Gravity.CENTER, 0, 0);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * Links the side alphabet bar to the list: a touched letter scrolls to its first entry, and a
     * letter with no entry leaves the list where it is.
     */
    private class ScrollBarListener implements AlphabetScrollBar.OnTouchBarListener {
        public void onTouch(String nowTag) {
            int position = binarySearch(nowTag);
            if (position != -1) {
                m_contactslist.setSelection(position);
            }
        }
    }

    /**
     * Linear scan over mFilterList that returns the first index whose name_py starts with the
     * given letter, ignoring case, or -1 if none does. Because getDict sorts by name_py, that
     * index is the top of the letter's group; e.g. "anna", "bei", "bo" with "B" returns 1.
     */
    public int binarySearch(String lookUpKey) {
        for (int i = 0; i < mFilterList.size(); i++) {
            if ((mFilterList.get(i).get("name_py").toString().charAt(0) + "").compareToIgnoreCase(lookUpKey) == 0) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Refills mFilterList1 with every entry whose realname contains key as a case-sensitive
     * substring, keeping the sorted order; the maps are the same objects held in mFilterList.
     */
    public void FilterSearch(String key) {
        mFilterList1.clear();
        for (int i = 0; i < mFilterList.size(); i++) {
            if (mFilterList.get(i).get("realname").toString().contains(key)) {
                HashMap<String, Object> map = mFilterList.get(i);
                mFilterList1.add(map);
            }
        }
    }

    /**
     * Read-only list adapter for search hits outside delete mode: one item_delect row per entry,
     * showing an avatar or an initials badge and the real name. getItemId returns 0 for every row.
     */
    class FilterAdapter extends BaseAdapter {
        private LayoutInflater mInflater;
        private ArrayList<HashMap<String, Object>> data;
        private Context context;

        public FilterAdapter(Context context, ArrayList<HashMap<String, Object>> data) {
            mInflater = LayoutInflater.from(context);
            this.data = data;
            this.context = context;
        }

        @Override
        public int getCount() {
            return data.size();
        }

        @Override
        public Object getItem(int position) {
            return data.get(position);
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(final int i, View view, ViewGroup viewGroup) {
            // Recycled rows are reused, so the picture-or-badge visibility and the name are set
            // again below for every row.
            if (view == null)
                view = View.inflate(viewGroup.getContext(), R.layout.item_delect, null);
            TextView tv_name = (TextView) view.findViewById(R.id.tv_name);
            TextView tv_work = (TextView) view.findViewById(R.id.tv_work);
            TextView tv_postion = (TextView) view.findViewById(R.id.tv_postion);
            CircleImageView img_top = (CircleImageView) view.findViewById(R.id.img_top);
            TextView tv_head = (TextView) view.findViewById(R.id.tv_head);

            if (!Tools.isNull(data.get(i).get("head_pic") + "")) {
                CtHelpApplication.getInstance().getImageLoader().displayImage(data.get(i).get("head_pic") + "", img_top,
                        CtHelpApplication.getInstance().getOptions());
                img_top.setVisibility(View.VISIBLE);
                tv_head.setVisibility(View.GONE);
            } else {
                tv_head.setVisibility(View.VISIBLE);
                img_top.setVisibility(View.GONE);
                tv_head.setText(EaseUserUtils.getChatName(data.get(i).get("realname") + ""));
                tv_head.setBackgroundResource(EaseUserUtils.initHeadBg(data.get(i).get("account_id") + ""));

            }
            tv_name.setText(data.get(i).get("realname") + "");

            return view;
        }
    }

    /**
     * Selection adapter over item_delect_people rows, with a letter header above the first row of
     * each pinyin initial. Tapping a row toggles its check marks, adds or removes the entry in
     * list, and updates the count label with list's size. setCount must be called before any row
     * is tapped, since the click handler writes to tv_count.
     */
    class FilterAdapter1 extends BaseAdapter {
        private LayoutInflater mInflater;
        private ArrayList<HashMap<String, Object>> data;
        private Context context;
        private TextView tv_count;
        private ArrayList<HashMap<String, Object>> list = new ArrayList<HashMap<String, Object>>();

        public FilterAdapter1(Context context, ArrayList<HashMap<String, Object>> data) {
            mInflater = LayoutInflater.from(context);
            this.data = data;
            this.context = context;
        }

        @Override
        public int getCount() {
            return data.size();
        }

        @Override
        public Object getItem(int position) {
            return data.get(position);
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(final int i, View view, ViewGroup viewGroup) {
            if (view == null)
                view = View.inflate(viewGroup.getContext(), R.layout.item_delect_people, null);
            TextView tv_name = (TextView) view.findViewById(R.id.tv_name);
            TextView tv_work = (TextView) view.findViewById(R.id.tv_work);
            TextView tv_postion = (TextView) view.findViewById(R.id.tv_postion);
            CircleImageView img_top = (CircleImageView) view.findViewById(R.id.img_top);
            TextView tv_head = (TextView) view.findViewById(R.id.tv_head);
            if (!Tools.isNull(data.get(i).get("head_pic") + "")) {
                CtHelpApplication.getInstance().getImageLoader().displayImage(data.get(i).get("head_pic") + "", img_top,
                        CtHelpApplication.getInstance().getOptions());
                img_top.setVisibility(View.VISIBLE);
                tv_head.setVisibility(View.GONE);
            } else {
                tv_head.setVisibility(View.VISIBLE);
                img_top.setVisibility(View.GONE);
                tv_head.setText(EaseUserUtils.getChatName(data.get(i).get("realname") + ""));
                tv_head.setBackgroundResource(EaseUserUtils.initHeadBg(data.get(i).get("account_id") + ""));

            }
            tv_name.setText(data.get(i).get("realname") + "");
            final ImageView img_no = (ImageView) view.findViewById(R.id.img_no);
            final ImageView img_yes = (ImageView) view.findViewById(R.id.img_yes);
            view.findViewById(R.id.ll_click).setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Selection state is read from which check mark is visible. Removal drops the
                    // first entry in list equal to this row's map.
                    if (img_no.getVisibility() == View.VISIBLE) {
                        img_no.setVisibility(View.GONE);
                        img_yes.setVisibility(View.VISIBLE);
                        list.add(data.get(i));
                        tv_count.setText("已选择 : " + list.size() + "人");
                    } else {
                        img_no.setVisibility(View.VISIBLE);
                        img_yes.setVisibility(View.GONE);
                        list.remove(data.get(i));
                        tv_count.setText("已选择 : " + list.size() + "人");
                    }
                    notifyDataSetChanged();
                }
            });


            TextView letterTag = (TextView) view.findViewById(R.id.pb_item_LetterTag);
            String firstLetter = data.get(i).get("name_py").toString().charAt(0) + "";
            firstLetter = firstLetter.toUpperCase();


            // The header shows on the first row and whenever the upper-cased pinyin initial
            // differs from the row above, e.g. "an", "bo", "bei" show A, then B, then nothing.
            if (i == 0) {
                letterTag.setVisibility(View.VISIBLE);
                letterTag.setText(firstLetter);
            } else {
                String headerText = data.get(i - 1).get("name_py").toString().charAt(0) + "";
                String firstLetterPre = headerText.toUpperCase();
                if (firstLetter.equals(firstLetterPre)) {
                    letterTag.setVisibility(View.GONE);
                } else {
                    letterTag.setVisibility(View.VISIBLE);
                    letterTag.setText(firstLetter);
                }
            }
            return view;
        }

        public void setCount(TextView tv_count) {
            this.tv_count = tv_count;
        }

        /**
         * Returns the live selection list itself, so the caller also sees later taps.
         */
        public ArrayList<HashMap<String, Object>> getList() {
            return list;
        }
    }

    /**
     * Case-insensitive substring test: "Zhang" and "an" give "ZHANG".indexOf("AN") = 2, so true.
     * An empty str_little is found at index 0 and also gives true.
     */
    public boolean isStrInString(String str_big, String str_little) {
        boolean flag = false;
        if (str_big.toUpperCase().indexOf(str_little.toUpperCase()) > -1) {
            flag = true;
        }
        return flag;
    }
}
