/*
 * Lets the user pick people from a server list and hands the picks back to the caller as a result
 * Intent. The caller's current picks arrive as "peopleList" and seed saveMap, which maps the
 * string form of account_role_id to its row. PeopleAdapter reads saveMap to draw ticks and updates
 * it when a row is tapped. initData fetches rows, filtered by search_text, into lists, which is
 * the adapter's own backing list; any "roleLists" extra is placed first. Every result list ends
 * with one extra empty map: confirming returns the saveMap rows, while back or button1 return the
 * original peopleList.
 */
package com.sellevik.commercialtravellerhelp.activity.visit;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.common.internet.AjaxCallBack;
import com.common.internet.FastHttp;
import com.common.internet.ResponseEntity;
import com.sellevik.commercialtravellerhelp.BaseActivity;
import com.sellevik.commercialtravellerhelp.CtHelpApplication;
import com.sellevik.commercialtravellerhelp.R;
import com.sellevik.commercialtravellerhelp.adapter.MyBaseAdapter;
import com.sellevik.commercialtravellerhelp.utils.JsonUtil;
import com.sellevik.commercialtravellerhelp.utils.P2PSURL;
import com.sellevik.commercialtravellerhelp.utils.Tools;
import com.sellevik.commercialtravellerhelp.utils.Utility;
import com.sellevik.commercialtravellerhelp.view.CircleImageView;
import com.sellevik.commercialtravellerhelp.view.ToastHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 人员选择器
 */
public class PeopleAcitivity extends BaseActivity {


    private EditText search_content;
    private ListView listview_index;
    private TextView status_btn;
    /**
     * Sent as the search_text parameter; it is empty on the first load and replaced by the search
     * box text only when tv_search is tapped.
     */
    private String search_text = "";
    /**
     * Shared with PeopleAdapter as its data, so it is changed in place with clear and addAll and
     * followed by notifyDataSetChanged rather than reassigned.
     */
    private ArrayList<HashMap<String, Object>> lists = new ArrayList<>();
    private ArrayList<HashMap<String, Object>> peopleList;
    private ArrayList<HashMap<String,Object>> roleLists;
    /**
     * Current selection keyed by "" + account_role_id, so a row without that key is stored under
     * "null" and rows with the same id count as one pick.
     */
    private HashMap<String, Object> saveMap = new HashMap<>();
    private PeopleAdapter adapter;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_people_acitivity);
        hideRight();
        initView();
        showDialog(true, "");
        initData();
    }

    /**
     * 获取数据
     */
    private void initData() {
        HashMap<String, String> map = new HashMap<>();
        map.put("search_text", search_text);
        // Posts search_text and on success rebuilds lists from roleLists followed by
        // data.settingList; on a transport error (status != 0) it shows the network error state
        // and leaves lists as it was.
        FastHttp.ajax(P2PSURL.PHONE_QUESTION_REPLY_LIST, map, new AjaxCallBack() {
            @Override
            public void callBack(ResponseEntity responseEntity) {
                endDialog(false);
                endDialog(true);
                if (responseEntity.getStatus() != 0) {
                    NetErrorEndDialog(true);
                } else {
                    HashMap<String, Object> hashMap = JsonUtil.parseJsonFinal(responseEntity.getContentAsString(), mContext);
                    // The status field is compared as a string, so both a numeric 0 and "0" count
                    // as success; any other value toasts msg and keeps the current rows.
                    if (("0").equals("" + hashMap.get("status"))) {
                        lists.clear();
                        ArrayList<HashMap<String, Object>> jsonArray = (ArrayList<HashMap<String, Object>>) ((HashMap<String, Object>) hashMap.get("data")).get("settingList");
                        // roleLists is re-added ahead of each fresh set of results, so those rows
                        // stay at the top after every search.
                        if(roleLists!=null){
                            lists.addAll(roleLists);
                        }
                        lists.addAll(jsonArray);
                        adapter.notifyDataSetChanged();
                    } else {
                        adapter.notifyDataSetChanged();
                        ToastHelper.show(mContext, "" + hashMap.get("msg"));
                    }
                }
            }


            @Override
            public boolean stop(int i) {
                // Hands the code to BaseActivity's baseHandler and always returns false.
                baseHandler.sendEmptyMessage(i);
                return false;
            }
        });
    }

    private void initView() {
        // Both extras are optional: without peopleList the selection starts empty, and without
        // roleLists only server rows are listed.
        roleLists = (ArrayList<HashMap<String, Object>>) getIntent().getSerializableExtra("roleLists");
        peopleList = (ArrayList<HashMap<String, Object>>) getIntent().getSerializableExtra("peopleList");
        if (peopleList != null) {
            saveMap.clear();
            // Seeds saveMap from the caller's picks so they show as ticked; a later row with the
            // same id overwrites the earlier one.
            for (int i = 0; i < peopleList.size(); i++) {
                HashMap<String, Object> hashMap = peopleList.get(i);
                saveMap.put("" + hashMap.get("account_role_id"), hashMap);
            }
        }
        setTitle("选择人员");
        findViewById(R.id.button1).setOnClickListener(this);
        search_content = (EditText) findViewById(R.id.search_content);
        status_btn = (TextView) findViewById(R.id.tv_search);
        listview_index = (ListView) findViewById(R.id.listview_index);
        status_btn.setOnClickListener(this);
        // The adapter holds lists itself, so initData's later updates appear once
        // notifyDataSetChanged is called.
        adapter = new PeopleAdapter(mContext, lists);
        listview_index.setAdapter(adapter);
        findViewById(R.id.tv_offer).setOnClickListener(this);
    }

    @Override
    public void onBackPressed() {
        // Backing out returns the peopleList that came in, not the edits held in saveMap, with an
        // empty map appended; with no incoming list the result is just that single empty map.
        Intent i = new Intent();
        if (peopleList != null) {
            peopleList.add(new HashMap<String, Object>());
            i.putExtra("list", peopleList);
        } else {
            peopleList = new ArrayList<>();
            peopleList.add(new HashMap<String, Object>());
            i.putExtra("list", peopleList);
        }
        setResult(RESULT_OK, i);
        PeopleAcitivity.this.finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Gives the same result as onBackPressed: the incoming picks plus a trailing empty
            // map.
            case R.id.button1:
                Intent i = new Intent();
                if (peopleList != null) {
                    peopleList.add(new HashMap<String, Object>());
                    i.putExtra("list", peopleList);
                } else {
                    peopleList = new ArrayList<>();
                    peopleList.add(new HashMap<String, Object>());
                    i.putExtra("list", peopleList);
                }
                setResult(RESULT_OK, i);
                PeopleAcitivity.this.finish();
                break;
            case R.id.tv_search:
                // The text is captured only on this tap, so typing alone does not refilter the
                // list.
                search_text = search_content.getText() + "";
                initData();
                break;
            case R.id.tv_offer:
                // lists is reused for the result: it is emptied and refilled with every selected
                // row in saveMap's key iteration order, which HashMap does not tie to tap order,
                // and then the trailing empty map is added.
                lists.clear();
                for (String key : saveMap.keySet()) {
                    lists.add((HashMap<String, Object>) saveMap.get(key));
                }
                lists.add(new HashMap<String, Object>());
                Intent intent = new Intent();
                intent.putExtra("list", lists);
                setResult(RESULT_OK, intent);
                PeopleAcitivity.this.finish();
                break;
            default:
                break;
        }
    }


    /**
     * Draws each person row and owns the tap toggle that adds a row to saveMap or removes it.
     */
    class PeopleAdapter extends MyBaseAdapter<HashMap<String, Object>> {
        public PeopleAdapter(Context context, List<HashMap<String, Object>> data) {
            super(context, data);
        }

        public PeopleAdapter(Activity activity, List<HashMap<String, Object>> data) {
            super(activity, data);
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // Views are recycled, so every branch below sets visibility and the click listener
            // explicitly instead of relying on a freshly inflated layout.
            if (convertView == null) {
                convertView = View.inflate(mContext, R.layout.item_people_add, null);
            }
            final HashMap<String, Object> item = data.get(position);
            final CircleImageView img_five = convertView.findViewById(R.id.img_five);
            TextView tv_head = convertView.findViewById(R.id.tv_head);
            TextView tv_text = convertView.findViewById(R.id.tv_text);

            TextView tv_name = convertView.findViewById(R.id.tv_name);
            TextView tv_desc = convertView.findViewById(R.id.tv_desc);
            ImageView img_yes = convertView.findViewById(R.id.img_yes);
            ImageView img_no = convertView.findViewById(R.id.img_no);

            //判断是否有头像
            if (!Tools.isNull(item.get("head_pic") + "")) {
                // With a head_pic string the loaded image is shown; otherwise tv_head shows
                // Utility.getChatName(realname) on a background picked by
                // Utility.initHeadBg(account_role_id).
                tv_head.setVisibility(View.GONE);
                img_five.setVisibility(View.VISIBLE);
                CtHelpApplication.getInstance().getImageLoader().displayImage(item.get("head_pic") + "", img_five, CtHelpApplication.getInstance().getOptions());
            } else {
                tv_head.setVisibility(View.VISIBLE);
                img_five.setVisibility(View.GONE);

                tv_head.setText(Utility.getChatName(item.get("realname") + ""));
                tv_head.setBackgroundResource(Utility.initHeadBg(item.get("account_role_id") + ""));
            }
            // A row carrying a "have" key shows tv_text and no tick box, and its click listener is
            // cleared so a recycled view cannot keep a toggle left from an earlier row.
            if (item.containsKey("have")) {
                img_yes.setVisibility(View.GONE);
                img_no.setVisibility(View.GONE);
                tv_text.setVisibility(View.VISIBLE);
                convertView.findViewById(R.id.ll_item_click).setOnClickListener(null);
            } else {
                tv_text.setVisibility(View.GONE);
                // Tick state is read from saveMap on every bind, so it survives scrolling and list
                // reloads.
                if (saveMap.containsKey(item.get("account_role_id") + "")) {
                    img_yes.setVisibility(View.VISIBLE);
                    img_no.setVisibility(View.GONE);
                } else {
                    img_yes.setVisibility(View.GONE);
                    img_no.setVisibility(View.VISIBLE);
                }
                convertView.findViewById(R.id.ll_item_click).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Tapping toggles the pick: for example, a row with account_role_id 7 is
                        // stored under "7" on the first tap and removed on the second, and
                        // notifyDataSetChanged then redraws the ticks.
                        if (saveMap.containsKey(item.get("account_role_id") + "")) {
                            saveMap.remove(item.get("account_role_id") + "");
                        } else {
                            saveMap.put(item.get("account_role_id") + "", item);
                        }
                        notifyDataSetChanged();
                    }
                });
            }
            tv_name.setText(item.get("realname") + "");
            // Missing fields print as "null" because the values are joined by string
            // concatenation.
            tv_desc.setText(item.get("region_named") + " " + item.get("role_description"));
            return convertView;
        }
    }

}
