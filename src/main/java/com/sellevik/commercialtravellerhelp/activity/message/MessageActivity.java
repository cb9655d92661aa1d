/*
 * Shows the user's reminder messages as a list of titled groups, each holding one or more
 * reminders, loaded from the remind-group endpoint into groupList and drawn by the inner
 * GroupAdapter. Each group row inflates one child view per reminder and hides all but the first
 * unless the group's position is in showMap, which the arrow image toggles. Tapping a reminder
 * calls deleteReMind, which posts its id, drops it from the local data (and drops its group once
 * empty), then opens a screen chosen from jump_page and jump_display in the returned row through
 * the start* helpers. Each network callback closes its progress dialog first and passes stop codes
 * on to baseHandler.
 */
package com.sellevik.commercialtravellerhelp.activity.message;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.common.internet.AjaxCallBack;
import com.common.internet.FastHttp;
import com.common.internet.ResponseEntity;
import com.sellevik.commercialtravellerhelp.BaseActivity;
import com.sellevik.commercialtravellerhelp.CtHelpApplication;
import com.sellevik.commercialtravellerhelp.R;
import com.sellevik.commercialtravellerhelp.actioncenter.ActionDoingForSaleActivity;
import com.sellevik.commercialtravellerhelp.actioncenter.ActionDoneDetailsActivity;
import com.sellevik.commercialtravellerhelp.actioncenter.ActionIsJoinActivity;
import com.sellevik.commercialtravellerhelp.actioncenter.ActionIsJoinForSaleActivity;
import com.sellevik.commercialtravellerhelp.activity.businessaffairs.BusinessPharmacysalesActivity;
import com.sellevik.commercialtravellerhelp.activity.terminallog.TerminalSalesListActivity;
import com.sellevik.commercialtravellerhelp.adapter.MyBaseAdapter;
import com.sellevik.commercialtravellerhelp.utils.JsonUtil;
import com.sellevik.commercialtravellerhelp.utils.P2PSURL;
import com.sellevik.commercialtravellerhelp.utils.StartActivityManager;
import com.sellevik.commercialtravellerhelp.utils.Tools;
import com.sellevik.commercialtravellerhelp.view.ToastHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MessageActivity extends BaseActivity {

    private ListView listViewMessage;

    private GroupAdapter adapter;
    /**
     * Group maps as returned by the server, each with a "title" and an "accountRemindList" of
     * reminder maps; the adapter's getView reads this field directly by position, so changes here
     * show after notifyDataSetChanged.
     */
    private ArrayList<HashMap<String, Object>> groupList = new ArrayList<>();
    /**
     * Keys are the positions of expanded groups; only key presence matters, and the stored empty
     * string values are never read.
     */
    private HashMap<Integer, String> showMap = new HashMap<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_message_main);
        setTitle("消息通知");
        hideRight();
        initView();
    }

    private void initView() {
        listViewMessage = (ListView) findViewById(R.id.listview_message);

        adapter = new GroupAdapter(mActivity, groupList);
        listViewMessage.setAdapter(adapter);

        // The dialog is opened before the first request, and the callback closes it with the
        // matching endDialog(true).
        showDialog(true, "");
        getData();

        // The retry handler re-runs the same load, so a failed first fetch can be repeated without
        // recreating the activity.
        setTryAgin(new BaseActivity.TryAgin() {
            @Override
            public void onClickTryAgin(View v) {
                getData();
            }
        });
    }

    public void getData() {
        // Loads all reminder groups with no parameters and appends them to groupList; a transport
        // failure shows the network-error state instead.
        FastHttp.ajax(P2PSURL.ACCONT_REMIND_GROUP, new AjaxCallBack() {
            @Override
            public void callBack(ResponseEntity r) {
                endDialog(true);
                if (r.getStatus() != 0) {
                    NetErrorEndDialog(true);
                    return;
                }
                HashMap<String, Object> map = JsonUtil.parseJsonFinal(r.getContentAsString(), mContext);

                // Concatenating with "" turns a missing status into "null", so only a literal
                // status 0 (number or string) reaches the success branch and anything else shows
                // the no-data view.
                if ("0".equals("" + map.get("status"))) {
                    // Expects data to be a map whose accountRemindGroup entry is a list of group
                    // maps; a different shape throws ClassCastException or NullPointerException
                    // here.
                    ArrayList<HashMap<String, Object>> list = (ArrayList<HashMap<String, Object>>) ((HashMap<String, Object>) map.get("data")).get("accountRemindGroup");
                    groupList.addAll(list);
                    adapter.notifyDataSetChanged();
                } else {
                    showNodata();
                }

            }

            @Override
            public boolean stop(int what) {
                // Forwards the stop code to the base activity's handler and returns false for the
                // library to act on.
                baseHandler.sendEmptyMessage(what);
                return false;
            }
        });
    }

    /**
     * Batch-deletes every reminder of one group; ids is the comma-joined id string that getView
     * stores on the close image, e.g. "12,15".
     */
    public void deleteGroupReMind(String ids, final int groupPosition) {
        showDialog(false, "");

        HashMap<String, String> params = new HashMap<>();
        params.put("dot|account_remind_id", ids);
        FastHttp.ajax(P2PSURL.ACCONT_REMIND_DELETE_BATCH, params, new AjaxCallBack() {
            @Override
            public void callBack(ResponseEntity r) {
                endDialog(false);
                // On a transport failure the dialog is closed and the list is left as it was, with
                // no message shown.
                if (r.getStatus() != 0) {
                    return;
                }
                HashMap<String, Object> map = JsonUtil.parseJsonFinal(r.getContentAsString(), mContext);

                if ("0".equals("" + map.get("status"))) {
                    // The group is removed only after the server reports status 0, so a failed
                    // delete keeps it on screen and shows a toast.
                    groupList.remove(groupPosition);
                    adapter.notifyDataSetChanged();
                } else
                    ToastHelper.show(mContext, "删除失败！");

            }

            @Override
            public boolean stop(int what) {
                baseHandler.sendEmptyMessage(what);
                return false;
            }
        });
    }

    /**
     * Called when a reminder row is tapped; it posts that reminder's id and uses the returned row
     * to decide which screen to open.
     */
    public void deleteReMind(final int groupPosition, final int childPostion, String account_remind_id) {
        showDialog(false, "");
        HashMap<String, String> params = new HashMap<>();
        params.put("account_remind_id", account_remind_id);
        FastHttp.ajax(P2PSURL.ACCONT_REMIND_DETAIL, params, new AjaxCallBack() {
            @Override
            public void callBack(ResponseEntity r) {
                endDialog(false);
                if (r.getStatus() != 0) {
                    return;
                }

                // The local removal happens as soon as the transport succeeds, before the response
                // status is read, so the tapped reminder disappears even if the body reports an
                // error.
                HashMap<String, Object> mapChild = groupList.get(groupPosition);
                ArrayList<HashMap<String, Object>> list = (ArrayList<HashMap<String, Object>>) mapChild.get("accountRemindList");
                // The size check skips the removal when childPostion is beyond the list. For
                // example, removing index 0 from a one-item list leaves it empty, so the whole
                // group is removed as well.
                if (list.size() > childPostion)
                    list.remove(childPostion);
                if (list.size() == 0) {
                    groupList.remove(groupPosition);
                }
                adapter.notifyDataSetChanged();

                HashMap<String, Object> map = JsonUtil.parseJsonFinal(r.getContentAsString(), mContext);
                if ("0".equals("" + map.get("status"))) {
                    // Replaces map with the accountRemindRow entry, whose jump_page, jump_display,
                    // data_id, class, control and type fields drive the navigation below.
                    map = (HashMap<String, Object>) ((HashMap<String, Object>) map.get("data")).get("accountRemindRow");
                    String page = ("" + map.get("jump_page"));
                    // Checked before parsing because Integer.parseInt throws NumberFormatException
                    // on a non-numeric value; a jump_page outside 1 to 7 matches no case and
                    // nothing opens.
                    if (Tools.isNull("" + map.get("jump_page"))) {
                        return;
                    }
                    switch (Integer.parseInt(page)) {
                        case 1:
                            startTaskInvestActivity(map);
                            break;
                        case 2:
                            startActivityApproved(map);
                            break;
                        case 3:
                            StartActivityManager.startApproveDetailActivity(mActivity, "" + map.get("data_id"),
                                    "" + map.get("class"), "" + map.get("control"), 11);
                            break;
                        case 4:
                            startActionActivity(map);
                            break;
                        case 5:
                            StartActivityManager.startScheduleDoneActivity(mActivity, "" + map.get("data_id"));
                            break;
                        case 6:
                            StartActivityManager.StartAuditActivity(mActivity, "" + map.get("data_id"), true);
                            break;
                        case 7://任务
                            // Opens the work-task screen for the current user's role with fixed
                            // "1" arguments; nothing from the returned row is passed.
                            StartActivityManager.startWrokTaskActivity(mActivity, CtHelpApplication.getInstance().getUserInfo().getRole_id(), "1", "1");
                            break;
                    }
                }

            }

            @Override
            public boolean stop(int what) {
                baseHandler.sendEmptyMessage(what);
                return false;
            }
        });
    }

    /**
     * Picks the sales screen from the row's type, with 2 going to the pharmacy sales list and
     * every other value to the terminal sales list. Both get the logged-in user's id and role id.
     */
    public void startZbsjActivity(HashMap<String, Object> map) {
        Intent intent = new Intent();
        if (Integer.parseInt("" + map.get("type")) == 2) {
            intent = new Intent(mActivity, BusinessPharmacysalesActivity.class);
        } else {
            intent = new Intent(mActivity, TerminalSalesListActivity.class);
        }
        intent.putExtra("user_id", CtHelpApplication.getInstance().getUserInfo().getUser_id());
        intent.putExtra("target_role_id", CtHelpApplication.getInstance().getUserInfo().getRole_id());
        startActivity(intent);
    }

    /**
     * Maps jump_display to an action-center screen: 1, 2 and 6 open ActionIsJoinForSaleActivity, 3
     * and any unlisted value open ActionIsJoinActivity, 4 opens ActionDoingForSaleActivity and 5
     * opens ActionDoneDetailsActivity. Each receives data_id as activity_id and label "1".
     */
    public void startActionActivity(HashMap<String, Object> map) {
        Intent intent = new Intent();
        String activity_id = "" + map.get("data_id");
        // A non-numeric jump_display throws NumberFormatException here, so the default branch only
        // covers numbers outside 1 to 6.
        switch (Integer.parseInt("" + map.get("jump_display"))) {
            case 1:
                intent = new Intent(mContext, ActionIsJoinForSaleActivity.class);
                break;
            case 2:
                intent = new Intent(mContext, ActionIsJoinForSaleActivity.class);
                break;
            case 3:
                intent = new Intent(mContext, ActionIsJoinActivity.class);
                break;
            case 4:
                intent = new Intent(mContext, ActionDoingForSaleActivity.class);
                break;
            case 5:
                intent = new Intent(mContext, ActionDoneDetailsActivity.class);
                break;
            case 6:
                intent = new Intent(mContext, ActionIsJoinForSaleActivity.class);
                break;
            default:
                intent = new Intent(mContext, ActionIsJoinActivity.class);
                break;
        }
        intent.putExtra("activity_id", activity_id);
        intent.putExtra("label", "1");
        startActivity(intent);
    }

    /**
     * Opens a task screen by jump_display; class is parsed as an int, so a non-numeric class
     * throws. Values other than 1 to 4 open nothing.
     */
    public void startTaskInvestActivity(HashMap<String, Object> map) {
        switch (Integer.parseInt("" + map.get("jump_display"))) {
            case 1:
                StartActivityManager.startTaskStatusActivity(mActivity, "" + map.get("data_id"), Integer.parseInt("" + map.get("class")), "" + map.get("control"), "" + map.get("type"));
                break;
            case 2:
                // Cases 2 and 3 make the same call. The first boolean is true for type "3" or "4",
                // and the last one for type "2" or "4". For example, type "4" sets both, "2" sets
                // only the last, and "1" sets neither.
                StartActivityManager.startTaskExcuteActivity(mActivity, "" + map.get("data_id"), Integer.parseInt ("" + map.get("class")), false,
                        "3".equals("" + map.get("type")) || "4".equals("" + map.get("type")), "" + map.get("control"), "" + map.get("type"), "2".equals("" + map.get("type")) || "4".equals("" + map.get("type")));
                break;
            case 3:
                StartActivityManager.startTaskExcuteActivity(mActivity, "" + map.get("data_id"), Integer.parseInt ("" + map.get("class")), false,
                        "3".equals("" + map.get("type")) || "4".equals("" + map.get("type")), "" + map.get("control"), "" + map.get("type"), "2".equals("" + map.get("type")) || "4".equals("" + map.get("type")));
                break;
            case 4:
                StartActivityManager.startTaskDoneActivity(mActivity, "" + map.get("data_id"), Integer.parseInt ("" + map.get("class")), "" + map.get("control"), "" + map.get("type"), false);
                break;

        }
    }

    /**
     * jump_display 1 opens the approval screen with the raw jump_display string passed along, and
     * 2 opens the client detail screen. Other values open nothing.
     */
    public void startActivityApproved(HashMap<String, Object> map) {
        switch (Integer.parseInt("" + map.get("jump_display"))) {
            case 1:
                StartActivityManager.startApprovedActivity(mActivity, "" + map.get("class"), 0,
                        "" + map.get("data_id"), "" + map.get("jump_display"), "" + map.get("control"));
                break;
            case 2:
                StartActivityManager.startClientDetailActivity(mActivity, "" + map.get("class"), "" + map.get("data_id"), "" + map.get("control"));
                break;
        }
    }


    /**
     * Binds one row per group, building its reminder children inside the row's container and
     * wiring the expand arrow and child taps back to the activity.
     */
    class GroupAdapter extends MyBaseAdapter<HashMap<String, Object>> {

        public GroupAdapter(Activity context, List<HashMap<String, Object>> my_list) {
            super(context, my_list);
        }

        @Override
        public View getView(final int groupPosition, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            // Standard holder pattern; a recycled row reuses the views found once and stored in
            // its tag.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = getLayoutInflater().inflate(R.layout.item_message_group, null);
                holder.tvGroupName = (TextView) convertView.findViewById(R.id.tv_group_name);
                holder.imgShow = (ImageView) convertView.findViewById(R.id.img_show);
                holder.imgClose = (ImageView) convertView.findViewById(R.id.img_close);
                holder.llItem = (LinearLayout) convertView.findViewById(R.id.ll_message_child);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            HashMap<String, Object> map = groupList.get(groupPosition);
            holder.tvGroupName.setText("" + map.get("title"));
            ArrayList<HashMap<String, Object>> list = (ArrayList<HashMap<String, Object>>) map.get("accountRemindList");
            // Joins the group's reminder ids with commas. Ids 12 and 15 build "12,15," and then
            // the trailing comma is trimmed to "12,15"; the trim is skipped when Tools.isNull
            // reports the string as empty.
            String ids = "";
            for (int i = 0; i < list.size(); i++) {
                HashMap<String, Object> mapChild = list.get(i);
                ids += mapChild.get("account_remind_id") + ",";
            }
            if (!Tools.isNull(ids))
                ids = ids.substring(0, ids.length() - 1);
            // The joined id string is kept on the close image so a click handler can read it back
            // from the view instead of from the holder.
            holder.imgClose.setTag(ids);
            holder.imgClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String ids = "" + v.getTag();
                }
            });
            // The arrow carries two tags, the group position under key1 and the child container as
            // the default tag, so its click handler works on this row even after the holder is
            // reused.
            holder.imgShow.setTag(R.string.key1, groupPosition);
            holder.imgShow.setTag(holder.llItem);
            // A down arrow marks an expanded group and an up arrow a collapsed one, matching the
            // visibility that initChildItem applies.
            if (showMap.containsKey(groupPosition)) {
                holder.imgShow.setImageResource(R.drawable.jt_down);
            } else {
                holder.imgShow.setImageResource(R.drawable.jt_up);
            }
            holder.imgShow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position comes back as an Integer tag and is parsed through its string
                    // form; it toggles the showMap entry, and flag records the new state, true for
                    // expanded.
                    int index = Integer.parseInt("" + v.getTag(R.string.key1));
                    boolean flag = true;
                    if (showMap.containsKey(index)) {
                        flag = false;
                        showMap.remove(index);
                    } else {
                        showMap.put(index, "");
                        flag = true;
                    }
                    // the first child stays visible, the rest follow the expanded state
                    LinearLayout linearLayout = (LinearLayout) v.getTag();
                    for (int i = 0; i < linearLayout.getChildCount(); i++) {
                        if (i > 0) {
                            if (!flag) {
                                linearLayout.getChildAt(i).setVisibility(View.GONE);
                            } else {
                                linearLayout.getChildAt(i).setVisibility(View.VISIBLE);
                            }
                        } else {
                            linearLayout.getChildAt(i).setVisibility(View.VISIBLE);
                        }

                    }
                }
            });
            // A recycled row still holds the previous group's child views, so they are cleared
            // before this group's reminders are added.
            holder.llItem.removeAllViews();
            initChildItem(holder, list, groupPosition);
            return convertView;
        }

        /**
         * Inflates one child view per reminder into holder.llItem. Index 0 is always visible and
         * the rest only while the group is expanded, so a collapsed group of three shows just its
         * first reminder.
         */
        public void initChildItem(ViewHolder holder, ArrayList<HashMap<String, Object>> list, final int groupPosition) {
            for (int i = 0; i < list.size(); i++) {
                View view = getLayoutInflater().inflate(R.layout.item_message_child, null);
                if (i > 0) {
                    if (showMap.containsKey(groupPosition)) {
                        view.setVisibility(View.VISIBLE);
                    } else {
                        view.setVisibility(View.GONE);
                    }
                } else {
                    view.setVisibility(View.VISIBLE);
                }
                HashMap<String, Object> map = list.get(i);
                TextView tvContent = (TextView) view.findViewById(R.id.tv_message_content);
                LinearLayout llChildItem = (LinearLayout) view.findViewById(R.id.ll_child_item);
                TextView tvDate = (TextView) view.findViewById(R.id.tv_message_date);
                tvContent.setText("" + map.get("content"));
                tvDate.setText("" + map.get("create_date"));
                // The default tag holds the child's index in the list and key1 holds its
                // account_remind_id; the click handler reads both back and passes them to
                // deleteReMind with the captured group position.
                llChildItem.setTag(Integer.valueOf(i));
                llChildItem.setTag(R.string.key1, "" + map.get("account_remind_id"));
                llChildItem.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int index = Integer.parseInt("" + v.getTag());
                        String account_remind_id = "" + v.getTag(R.string.key1);
                        deleteReMind(groupPosition, index, account_remind_id);
                    }
                });
                holder.llItem.addView(view);
            }
        }

        /**
         * Caches the row's views so a recycled row is bound without calling findViewById again.
         */
        class ViewHolder {
            TextView tvGroupName; //groupName
            ImageView imgShow,  //展开
                    imgClose;  //删除
            /**
             * Container for the group's reminder views; getView clears and refills it on every
             * bind.
             */
            LinearLayout llItem;

        }

    }


}
