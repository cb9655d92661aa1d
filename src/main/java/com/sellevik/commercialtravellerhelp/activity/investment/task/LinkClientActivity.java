/*
 * Shows the terminals linked to a client and opens the matching detail screen when one is tapped.
 * initData requests the superior list for the client_id extra with class "1". It rewrites each
 * row's numeric status into a display label, copies the numeric code to status1, and fills
 * linkLists, which the adapter built in initView reads directly. The click listener then branches
 * on the row's jump_display value. It uses status1 for the approval screen and the rewritten label
 * to spot rows awaiting completion.
 */
package com.sellevik.commercialtravellerhelp.activity.investment.task;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.common.internet.AjaxCallBack;
import com.common.internet.FastHttp;
import com.common.internet.ResponseEntity;
import com.sellevik.commercialtravellerhelp.BaseActivity;
import com.sellevik.commercialtravellerhelp.R;
import com.sellevik.commercialtravellerhelp.adapter.MyBaseAdapter;
import com.sellevik.commercialtravellerhelp.utils.JsonUtil;
import com.sellevik.commercialtravellerhelp.utils.P2PSURL;
import com.sellevik.commercialtravellerhelp.utils.StartActivityManager;
import com.sellevik.commercialtravellerhelp.utils.Tools;
import com.sellevik.commercialtravellerhelp.view.ToastHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 关联终端
 */
public class LinkClientActivity extends BaseActivity {
    private ListView lv_link;
    private String client_id;
    /**
     * Shared list backing the adapter; it is filled in place, so notifyDataSetChanged is enough to
     * refresh the view.
     */
    private ArrayList<HashMap<String, Object>> linkLists = new ArrayList<HashMap<String, Object>>();
    private MyAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_link_client);
        client_id = getIntent().getStringExtra("client_id");
        setTitle("关联终端");
        hideRight();
        initView();
        // The dialog shown here is closed first thing in the list callback.
        showDialog(true,"");
        initData();
    }

    private void initData() {
        HashMap<String, String> param = new HashMap<String, String>();
        param.put("client_id", client_id);
        param.put("class", "1");
        FastHttp.ajax(P2PSURL.CLIENT_SUPERIOR_LIST, param, new AjaxCallBack() {
            @Override
            public void callBack(ResponseEntity arg0) {
                endDialog(true);
                if (arg0.getStatus() != 0) {
                    NetErrorEndDialog(true);
                    return;
                }
                HashMap<String, Object> result = JsonUtil.parseJsonFinal(arg0.getContentAsString(), mContext);
                String status = "" + result.get("status");
                if ("0".equals(status)) {
                    //请求成功
                    HashMap<String, Object> dataMap = (HashMap<String, Object>) result.get("data");
                    // The empty-state view is hidden on success even if the list turns out empty;
                    // it is shown only when the server reports an error status.
                    no_data.setVisibility(View.GONE);
                    // Clearing before adding keeps a repeated load from duplicating rows.
                    linkLists.clear();
                    ArrayList<HashMap<String, Object>> arrayList = (ArrayList<HashMap<String, Object>>) dataMap.get("superiorList");
                    // Each row's status is replaced in the same map. For example, code "3" becomes
                    // the label "退回" in status and is kept as "3" in status1. Codes 0 to 13 are
                    // all mapped; any other value keeps its original status and gets no status1.
                    for (int i = 0; i < arrayList.size(); i++) {
                        HashMap<String, Object> hashMap = arrayList.get(i);
                        if("0".equals(""+hashMap.get("status"))){//未知
                            hashMap.put("status","未知");
                            hashMap.put("status1","0");
                        }else if("1".equals(""+hashMap.get("status"))){//审核中
                            hashMap.put("status","审核中");
                            hashMap.put("status1","1");
                        }else if("2".equals(""+hashMap.get("status"))){//审核通过
                            hashMap.put("status","审核通过");
                            hashMap.put("status1","2");
                        }else if("3".equals(""+hashMap.get("status"))){//退回
                            hashMap.put("status","退回");
                            hashMap.put("status1","3");
                        }else if("4".equals(""+hashMap.get("status"))){//分配中
                            hashMap.put("status","分配中");
                            hashMap.put("status1","4");
                        }else if("5".equals(""+hashMap.get("status"))){//分配退回
                            hashMap.put("status","分配退回 ");
                            hashMap.put("status1","5");
                        }else if("6".equals(""+hashMap.get("status"))){//关闭中
                            hashMap.put("status","关闭中");
                            hashMap.put("status1","6");
                        }else if("7".equals(""+hashMap.get("status"))){//终端关闭
                            hashMap.put("status","终端关闭");
                            hashMap.put("status1","7");
                        }else if("8".equals(""+hashMap.get("status"))){ //关闭退回
                            hashMap.put("status","关闭退回");
                            hashMap.put("status1","8");
                        }else if("9".equals(""+hashMap.get("status"))){ //启用中
                            hashMap.put("status","启用中");
                            hashMap.put("status1","9");
                        }else if("10".equals(""+hashMap.get("status"))){ //启用退回
                            hashMap.put("status","启用退回");
                            hashMap.put("status1","10");
                        }else if("11".equals(""+hashMap.get("status"))){ //待完善
                            hashMap.put("status","待完善");
                            hashMap.put("status1","11");
                        }else if("13".equals(""+hashMap.get("status"))){ //待分配
                            hashMap.put("status","待分配");
                            hashMap.put("status1","13");
                        }else if("12".equals(""+hashMap.get("status"))){ //冻结
                            hashMap.put("status","冻结");
                            hashMap.put("status1","12");
                        }
                        // Rows are added whatever their status, so the list keeps the server's
                        // order.
                        linkLists.add(hashMap);
                    }
                    adapter.notifyDataSetChanged();
                } else {
                    no_data.setVisibility(View.VISIBLE);
                    ToastHelper.show(mContext, "" + result.get("msg"));
                }

            }

            @Override
            public boolean stop(int arg0) {
                // Returns false and does nothing else with the stop code.
                return false;
            }
        });
    }

    private void initView() {
        lv_link = (ListView) findViewById(R.id.lv_link);
        adapter = new MyAdapter(mContext,linkLists);
        lv_link.setAdapter(adapter);
        // When Tools.isNull reports jump_display as empty, the client detail screen opens. A value
        // of 1 opens the approval screen with the numeric status from status1. A value of 2 opens
        // either the to-be-completed detail or the client detail, and any other number does
        // nothing. Each call passes "1" as its first string argument, along with the row's
        // client_id and control values.
        lv_link.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                HashMap<String,Object> hashMap = linkLists.get(position);
                if(!Tools.isNull(""+linkLists.get(position).get("jump_display"))){
                    int type = Integer.parseInt(""+hashMap.get("jump_display"));
                    switch (type) {
                        case 1:
                            StartActivityManager.startApprovedActivity(mActivity, "1", Integer.parseInt(""+hashMap.get("status1")), "" + hashMap.get("client_id"), "" + hashMap.get("jump_display"), "" + linkLists.get(position).get("control"));
                            break;
                        case 2:
                            // This compares against the display label written in initData, not the
                            // server code, so it matches rows whose original status was "11".
                            if("待完善".equals(hashMap.get("status"))){
                                StartActivityManager.startClientToperfectDetailActivity(mActivity,"1",""+hashMap.get("client_id"),""+linkLists.get(position).get("control"),true);
                            }else{
                                StartActivityManager.startClientDetailActivity(mActivity,"1",""+hashMap.get("client_id"),""+linkLists.get(position).get("control"));
                            }
                            break;
                    }
                }else{
                    StartActivityManager.startClientDetailActivity(mActivity,"1",""+linkLists.get(position).get("client_id"),""+linkLists.get(position).get("control"));
                }
            }
        });
    }

    /**
     * Adapter over linkLists that reuses convertView when one is given and fills each row's name,
     * level, combined location and address, and charge_realname.
     */
    class MyAdapter extends MyBaseAdapter<HashMap<String,Object>> {
        public MyAdapter(Context context, List<HashMap<String,Object>> data) {
            super(context, data);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = convertView;
            if (view == null) {
                view = View.inflate(mContext, R.layout.item_link_client, null);
            }
            HashMap<String,Object> hashMap = data.get(position);
            TextView tv_name = (TextView) view.findViewById(R.id.tv_name);
            TextView tv_level = (TextView) view.findViewById(R.id.tv_level);
            TextView tv_address = (TextView) view.findViewById(R.id.tv_address);
            TextView tv_fzr = (TextView) view.findViewById(R.id.tv_fzr);
            tv_name.setText(""+hashMap.get("name"));
            tv_level.setText(""+hashMap.get("level"));
            // Location and address are joined with a single space in one text field.
            tv_address.setText(hashMap.get("location")+" "+hashMap.get("address"));
            tv_fzr.setText(""+hashMap.get("charge_realname"));
            return view;
        }
    }
}
