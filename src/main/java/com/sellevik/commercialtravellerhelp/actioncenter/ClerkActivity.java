/*
 * Lets the user choose clerks of one client and returns the choice. initView reads client_id and
 * an earlier selection (clerkLists) from the intent; initData then fetches the client's clerks,
 * turns the earlier selection into entries of clerkMap, and AddView builds one row per clerk. Rows
 * toggle membership in clerkMap, expand an edit area, delete a clerk or open
 * ActionAddpeopleActivity to edit; adding opens that screen too. A successful delete or an OK
 * result from that screen reloads the list. btn_ok returns clerkMap, keyed by client_clerk_id
 * string.
 */
package com.sellevik.commercialtravellerhelp.actioncenter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.common.internet.AjaxCallBack;
import com.common.internet.FastHttp;
import com.common.internet.ResponseEntity;
import com.sellevik.commercialtravellerhelp.BaseActivity;
import com.sellevik.commercialtravellerhelp.R;
import com.sellevik.commercialtravellerhelp.utils.JsonUtil;
import com.sellevik.commercialtravellerhelp.utils.P2PSURL;

import java.util.ArrayList;
import java.util.HashMap;

//人员选择

public class ClerkActivity extends BaseActivity {

    private LinearLayout ll_addview_people;
    private String client_id;
    /**
     * Current selection, keyed by client_clerk_id string; it outlives reloads, so choices survive
     * deletes, adds and edits.
     */
    private HashMap<String, Object> clerkMap = new HashMap<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_clerk);
        // initView must run first: it sets client_id and clerkLists, which initData reads.
        initView();
        initData();
    }


    private ArrayList<HashMap<String, Object>> clientClerkLists = new ArrayList<>();
    /**
     * Earlier selection from the intent, used on the first load and then set to null.
     */
    private ArrayList<HashMap<String, Object>> clerkLists;

    private void initData() {
        HashMap<String, String> map = new HashMap<>();
        map.put("client_id", client_id);
        FastHttp.ajax(P2PSURL.CLERK_LIST, map, new AjaxCallBack() {
            @Override
            public void callBack(ResponseEntity re) {
                endDialog(false);
                if (re.getStatus() == 0) {
                    HashMap<String, Object> map = JsonUtil.parseJsonFinal(re.getContentAsString(), mActivity);
                    if ("0".equals(map.get("status") + "")) {
                        clientClerkLists.clear();
                        ArrayList<HashMap<String, Object>> lists = (ArrayList<HashMap<String, Object>>) ((HashMap<String, Object>) map.get("data")).get("clientClerkList");
                        clientClerkLists.addAll(lists);
                        // Earlier choices are matched to fetched clerks by client_clerk_id string,
                        // and the fetched map is stored, so an id no longer returned by the server
                        // is not restored. With 3 earlier and 10 fetched clerks this makes 30
                        // comparisons.
                        if (clerkLists != null) {//画上以前的map
                            for (int i = 0; i < clerkLists.size(); i++) {
                                for (int i1 = 0; i1 < clientClerkLists.size(); i1++) {
                                    if ((clerkLists.get(i).get("client_clerk_id") + "").equals(clientClerkLists.get(i1).get("client_clerk_id") + "")) {
                                        clerkMap.put(clerkLists.get(i).get("client_clerk_id") + "", clientClerkLists.get(i1));
                                    }
                                }
                            }
                            // Nulling it makes this restore run once; otherwise every later reload
                            // would re-select clerks the user has since unchosen.
                            clerkLists = null;
                        }
                        AddView(clientClerkLists);
                    } else {
                        // A non-zero status empties the rows; clerkMap keeps what it holds.
                        ll_addview_people.removeAllViews();
                    }
                }
            }

            @Override
            public boolean stop(int i) {
                baseHandler.sendEmptyMessage(i);
                return false;
            }
        });
    }


    private void AddView(ArrayList<HashMap<String, Object>> list) {
        // All rows are rebuilt on every call; their check marks come from clerkMap, not from the
        // old rows.
        ll_addview_people.removeAllViews();
        for (int i = 0; i < list.size(); i++) {
            final HashMap<String, Object> hashMap = list.get(i);
            View view = View.inflate(this, R.layout.item_clerk, null);
            TextView tv_name = (TextView) view.findViewById(R.id.tv_name);
            TextView tv_address = (TextView) view.findViewById(R.id.tv_address);
            TextView tv_clear = (TextView) view.findViewById(R.id.tv_clear);
            // Stamps client_id into every clerk map, so the map sent to the edit screen and any
            // map put in clerkMap from a row carry it.
            hashMap.put("client_id", client_id);
            final ImageView img_up = (ImageView) view.findViewById(R.id.img_up);
            final ImageView img_down = (ImageView) view.findViewById(R.id.img_down);
            img_down.setVisibility(View.VISIBLE);
            img_up.setVisibility(View.GONE);
            TextView tv_photo = (TextView) view.findViewById(R.id.tv_photo);
            TextView tv_sex = (TextView) view.findViewById(R.id.tv_sex);
            tv_photo.setText("手机号 : " + hashMap.get("mobile"));
            if ("1".equals(hashMap.get("gender") + "")) {
                tv_sex.setText("性别 : 男");
            } else {
                tv_sex.setText("性别 : 女");
            }
            final LinearLayout ll_edit_clerk = (LinearLayout) view.findViewById(R.id.ll_edit_clerk);
            // A header tap toggles the edit area; the down arrow shows while it is folded and the
            // up arrow while it is open.
            view.findViewById(R.id.ll_click_edit).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (ll_edit_clerk.getVisibility() == View.VISIBLE) {
                        img_down.setVisibility(View.VISIBLE);
                        img_up.setVisibility(View.GONE);
                        ll_edit_clerk.setVisibility(View.GONE);
                    } else {
                        img_down.setVisibility(View.GONE);
                        img_up.setVisibility(View.VISIBLE);
                        ll_edit_clerk.setVisibility(View.VISIBLE);
                    }
                }
            });
            view.findViewById(R.id.img_delete).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Deletes by client_clerk_id; the row stays until Delect's reload rebuilds the
                    // list.
                    Delect(hashMap.get("client_clerk_id") + "");
                }
            });
            view.findViewById(R.id.img_edit).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Edit uses the same request code 111 as add, so onActivityResult treats both
                    // alike.
                    Intent intent = new Intent(ClerkActivity.this, ActionAddpeopleActivity.class);
                    intent.putExtra("client_id", client_id);
                    intent.putExtra("hashMap", hashMap);
                    startActivityForResult(intent, 111);
                }
            });
            final ImageView img_yes = (ImageView) view.findViewById(R.id.img_yes);
            final ImageView img_no = (ImageView) view.findViewById(R.id.img_no);
            view.findViewById(R.id.v_line).setVisibility(View.VISIBLE);
            // The initial check mark reflects clerkMap at build time.
            if (clerkMap.containsKey(hashMap.get("client_clerk_id") + "")) {
                img_yes.setVisibility(View.VISIBLE);
                img_no.setVisibility(View.GONE);
            } else {
                img_yes.setVisibility(View.GONE);
                img_no.setVisibility(View.VISIBLE);
            }
            tv_clear.setVisibility(View.GONE);
            tv_address.setText(hashMap.get("client_name") + "/" + hashMap.get("job"));
            tv_name.setText(hashMap.get("realname") + "");
            view.findViewById(R.id.ll_click).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Selection toggles clerkMap and the two icons directly, without rebuilding
                    // the rows.
                    if (clerkMap.containsKey(hashMap.get("client_clerk_id") + "")) {
                        clerkMap.remove(hashMap.get("client_clerk_id") + "");
                        img_yes.setVisibility(View.GONE);
                        img_no.setVisibility(View.VISIBLE);
                    } else {
                        // The stored value is the same map object as the row's list entry.
                        clerkMap.put(hashMap.get("client_clerk_id") + "", hashMap);
                        img_yes.setVisibility(View.VISIBLE);
                        img_no.setVisibility(View.GONE);
                    }
                }
            });
            ll_addview_people.addView(view);
        }
    }

    /**
     * On success the deleted clerk is dropped from clerkMap and the list is fetched again.
     */
    private void Delect(final String clientClerkId) {
        // The dialog is closed at the top of callBack; when the status is not 0, clerkMap and the
        // rows are left as they were.
        showDialog(false, "删除中..");
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("client_clerk_id", clientClerkId);
        FastHttp.ajax(P2PSURL.CLERK_DEL, hashMap, new AjaxCallBack() {
            @Override
            public void callBack(ResponseEntity re) {
                endDialog(false);
                if (re.getStatus() == 0) {
                    HashMap<String, Object> hashMap = JsonUtil.parseJsonFinal(re.getContentAsString(), mActivity);
                    if ("0".equals(hashMap.get("status") + "")) {
                        clerkMap.remove(clientClerkId);
                        initData();
                    }
                }
            }

            @Override
            public boolean stop(int i) {
                baseHandler.sendEmptyMessage(i);
                return false;
            }

        });
    }

    private void initView() {
        ll_addview_people = (LinearLayout) findViewById(R.id.ll_addview_people);
        client_id = getIntent().getStringExtra("client_id");
        setTitle("人员选择");
        setRight("确定");
        clerkLists = (ArrayList<HashMap<String, Object>>) getIntent().getSerializableExtra("clerkLists");
        // The activity itself handles these clicks through its onClick override.
        findViewById(R.id.ll_click_add).setOnClickListener(this);
        findViewById(R.id.btn_ok).setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        // BaseActivity's onClick gets every click before the cases here.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btn_ok:
                Intent intent = new Intent();
                // Returns the selection map itself, keyed by client_clerk_id.
                intent.putExtra("clerkMap", clerkMap);
                setResult(RESULT_OK, intent);
                finish();
                break;
            // Add opens the same screen as edit but without a hashMap extra.
            case R.id.ll_click_add:
                intent = new Intent(this, ActionAddpeopleActivity.class);
                intent.putExtra("client_id", client_id);
                startActivityForResult(intent, 111);
                break;
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if (resultCode != Activity.RESULT_OK) return;
        switch (requestCode) {
            case 111:
                // For both add and edit, a returned item is selected, replacing any entry with the
                // same client_clerk_id; the list is then fetched again so the new or changed clerk
                // shows.
                HashMap<String, Object> map = (HashMap<String, Object>) intent.getSerializableExtra("item");
                if (map != null) {
                    clerkMap.put(map.get("client_clerk_id") + "", map);
                }
                initData();
                break;
        }

    }
}
