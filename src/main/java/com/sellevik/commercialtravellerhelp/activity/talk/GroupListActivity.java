/*
 * Lists the chat rooms the current user belongs to and opens the talk screen for a tapped room.
 * onCreate binds the adapter to data, shows a loading dialog and requests the room list. The user
 * is identified by company id and user id joined with an underscore. The reply's rows are appended
 * to data and the list is refreshed. onItemClick reads the tapped row from the same data list. It
 * builds a contact-style map describing the room and hands it to
 * StartActivityManager.startTalkActivity.
 */
package com.sellevik.commercialtravellerhelp.activity.talk;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.common.internet.AjaxCallBack;
import com.common.internet.FastHttp;
import com.common.internet.ResponseEntity;
import com.sellevik.commercialtravellerhelp.BaseActivity;
import com.sellevik.commercialtravellerhelp.CtHelpApplication;
import com.sellevik.commercialtravellerhelp.R;
import com.sellevik.commercialtravellerhelp.utils.JsonUtil;
import com.sellevik.commercialtravellerhelp.utils.P2PSURL;
import com.sellevik.commercialtravellerhelp.utils.StartActivityManager;

import java.util.ArrayList;
import java.util.HashMap;

public class GroupListActivity extends BaseActivity implements AdapterView.OnItemClickListener {
    private ListView groupListview;
    private GroupListAdapter adapter;

    private ArrayList<HashMap<String, Object>> data = new ArrayList<HashMap<String, Object>>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_group_list);

        groupListview = (ListView) findViewById(R.id.group_list);

        // data is shared with the adapter, and onItemClick also indexes into it, so both views of
        // the rows stay in step.
        adapter = new GroupListAdapter(mContext, data);
        groupListview.setAdapter(adapter);

        // The dialog stays up until the callback's endDialog runs.
        showDialog(true, "");
        getGroupList();
        groupListview.setOnItemClickListener(this);
        setTitle("我的群");

        hideRight();
    }

    /**
     * 获取当前用户所在的群列表，请求结束后调用endDialog关闭dialog
     */
    public void getGroupList() {
        HashMap<String, String> parmas = new HashMap<String, String>();
        // Builds the key as company id, underscore, user id. Company "12" and user "34" give
        // "12_34".
        parmas.put("company_user_id", CtHelpApplication.getInstance().getCompany_id() + "_"
                + CtHelpApplication.getInstance().getUserInfo().getUser_id());
        FastHttp.ajax(P2PSURL.BASE_SERVER + "plugins/mucPersistent/member_room", parmas, new AjaxCallBack() {

            @Override
            public void callBack(ResponseEntity status) {
                endDialog(true);
                switch (status.getStatus()) {
                case 0:
                    HashMap<String, Object> http_data = JsonUtil.parseJsonFinal(status.getContentAsString(), mContext);
                    // This endpoint reports success in "type", not in "status" as the room_member
                    // call does.
                    String type = http_data.get("type") + "";
                    if ("0".equals(type)) {
                        // Rows are appended to the shared list, so a second request would
                        // duplicate them.
                        data.addAll((ArrayList<HashMap<String, Object>>) http_data.get("data"));
                        adapter.notifyDataSetChanged();
                    }
                    break;
                default:
                    break;
                }
            }

            @Override
            public boolean stop(int display) {
                baseHandler.sendEmptyMessage(display);
                return false;
            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position maps straight to data because the ListView has no header rows.
        HashMap<String, Object> item = data.get(position);
        HashMap<String, Object> datainfo = new HashMap<String, Object>();
        // Keeps only the part after the first underscore of roomId, so "12_7" gives "7" and
        // "12_7_x" also gives "7". A roomId with no underscore makes index 1 throw
        // ArrayIndexOutOfBoundsException.
        datainfo.put("user_id", (item.get("roomId") + "").split("_")[1]);
        datainfo.put("realname", item.get("roomName") + "");
        // The role_description slot carries the company id.
        datainfo.put("role_description", CtHelpApplication.getInstance().getCompany_id());
        datainfo.put("named", item.get("roomName") + "");
        datainfo.put("mobile", "");
        datainfo.put("head_pic", "");
        datainfo.put("gender", "");

        // Passes the same trimmed id, the room name, the map and flag 2. GroupNameActivity uses
        // the same call after creating a room, so a listed room and a new room open alike.
        StartActivityManager.startTalkActivity(mActivity, (item.get("roomId") + "").split("_")[1],
                item.get("roomName") + "", datainfo, 2);

    }
}
