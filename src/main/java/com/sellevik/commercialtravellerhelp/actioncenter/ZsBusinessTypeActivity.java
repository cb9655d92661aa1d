/*
 * Lets the user pick an activity form from a two-level list that the server sends, then sends them
 * on to a map screen to choose a location, and hands the result back to the calling screen.
 * initData fetches the list into typeAllLists, and addview turns each group into a titled block of
 * tappable child items. A tap stores the child's fields and asks for location permission. The
 * permission listener opens ActionMapActivity with request code 11, and onActivityResult packs the
 * selection and the returned location into the result Intent and closes this screen.
 */
package com.sellevik.commercialtravellerhelp.actioncenter;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.common.internet.AjaxCallBack;
import com.common.internet.FastHttp;
import com.common.internet.ResponseEntity;
import com.sellevik.commercialtravellerhelp.BaseActivity;
import com.sellevik.commercialtravellerhelp.R;
import com.sellevik.commercialtravellerhelp.utils.JsonUtil;
import com.sellevik.commercialtravellerhelp.utils.P2PSURL;
import com.sellevik.commercialtravellerhelp.view.ToastHelper;
import com.permission.AndPermission;
import com.permission.Permission;
import com.permission.PermissionListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 描述：选择活动形式
 */

public class ZsBusinessTypeActivity extends BaseActivity {
    /**
     * Raw group entries from the server's "typelist"; each holds a "type" title and a "typeList"
     * of child entries.
     */
    private ArrayList<HashMap<String, Object>> typeAllLists = new ArrayList<>();
    private LinearLayout ll_addview_type;
    /**
     * Fields of the child item the user last tapped, plus the caller's location_a, all read later
     * when the result Intent is built.
     */
    private String show_goods, is_have_custom_type, activity_setting_type_id, location_a;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zs_business_type);
        setTitle("选择活动形式");
        hideRight();
        initView();
        // The progress dialog stays up until the request's callback runs endDialog.
        showDialog(true, "");
        initData();
    }

    private void initData() {
        HashMap<String, String> map = new HashMap<>();
        // The request sends no parameters, and stop always returns false.
        FastHttp.ajax(P2PSURL.PHONE_ACTIVITY_TYPE_LIST_ZS, map, new AjaxCallBack() {
            @Override
            public boolean stop(int startConnectTime) {
                return false;
            }

            @Override
            public void callBack(ResponseEntity responseEntity) {
                // Both dialog variants are closed before the status is checked, so none is left
                // open on error or success.
                endDialog(true);
                endDialog(false);
                // A non-zero transport status shows the network error dialog; only a parsed body
                // whose status reads "0" rebuilds the list, and any other value leaves the current
                // rows untouched.
                if (responseEntity.getStatus() != 0) {
                    NetErrorEndDialog(true);
                } else {
                    HashMap<String, Object> listMap = JsonUtil.parseJsonFinal(responseEntity.getContentAsString(), mContext);
                    if ("0".equals(listMap.get("status") + "")) {
                        HashMap<String, Object> data = (HashMap<String, Object>) listMap.get("data");
                        // Clearing before addAll lets a repeated load replace the list rather than
                        // append to it.
                        typeAllLists.clear();
                        ArrayList<HashMap<String, Object>> typelist = (ArrayList<HashMap<String, Object>>) data.get("typelist");
                        typeAllLists.addAll(typelist);
                        addview();
                    }
                }
            }


        });
    }

    private void addview() {
        // Removing old rows first keeps a second call from showing each group twice.
        ll_addview_type.removeAllViews();
        for (int i = 0; i < typeAllLists.size(); i++) {
            HashMap<String, Object> map = typeAllLists.get(i);
            View itemview = View.inflate(mContext, R.layout.item_zs_type, null);
            TextView tv_title = itemview.findViewById(R.id.tv_title);
            LinearLayout ll_type_son = itemview.findViewById(R.id.ll_type_son);
            tv_title.setText(map.get("type") + "");
            // Child entries are read from "typeList" with a capital L, unlike the outer "typelist"
            // key.
            final ArrayList<HashMap<String, Object>> typeList = (ArrayList<HashMap<String, Object>>) map.get("typeList");
            for (int j = 0; j < typeList.size(); j++) {
                View itemview_son = View.inflate(mContext, R.layout.item_type_son, null);
                TextView tv_name = itemview_son.findViewById(R.id.tv_name);
                tv_name.setText(typeList.get(j).get("type") + "");
                // The tag holds the child's type text, which becomes tagValue and later the key
                // checked in xingshi_map.
                tv_name.setTag(typeList.get(j).get("type") + "");
                // The index is copied into a final local so the click listener can read this
                // child's entry from typeList.
                final int finalJ = j;
                tv_name.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // 选择类型
                        tagValue = tv_name.getTag().toString();
                        // Concatenating with "" turns a missing key into the text "null" rather
                        // than a null reference.
                        style = typeList.get(finalJ).get("style") + "";
                        show_goods = typeList.get(finalJ).get("show_goods") + "";
                        is_have_custom_type = typeList.get(finalJ).get("is_have_custom_type") + "";
                        activity_setting_type_id = typeList.get(finalJ).get("activity_setting_type_id") + "";
                        // Request code 300 is the only code the permission listener acts on; the
                        // map screen opens only after the grant arrives there.
                        AndPermission.with(mActivity)
                                .requestCode(300)
                                .permission(Permission.LOCATION)
                                .callback(listener)
                                .start();
                    }
                });
                ll_type_son.addView(itemview_son);
            }
            ll_addview_type.addView(itemview);
        }

    }

    private void initView() {
        ll_addview_type = findViewById(R.id.ll_addview_type);

        // Each extra falls back to its default (1 or false) when the caller leaves it out.
        tag_create = getIntent().getIntExtra("tag_create", 1);
        group = getIntent().getIntExtra("group", 1);
        is_selector = getIntent().getBooleanExtra("is_selector", false);

        setRight("确定");
        hideRight();
        // These replace the empty default maps with whatever the caller serialized into the
        // Intent.
        neirong_map = (HashMap<String, String>) getIntent().getSerializableExtra("neirong_map");
        xingshi_map = (HashMap<String, String>) getIntent().getSerializableExtra("xingshi_map");
        hos_map = (HashMap<String, Object>) getIntent().getSerializableExtra("hos_map");
        tag_type = getIntent().getStringExtra("tag_type");
        location_a = getIntent().getStringExtra("location_a");
        address = getIntent().getStringExtra("address");
        location = getIntent().getStringExtra("location");
        city = getIntent().getStringExtra("cid");
        area = getIntent().getStringExtra("aid");
        lat = getIntent().getStringExtra("lat");
        lng = getIntent().getStringExtra("lng");
    }

    /**
     * AndPermission回调接口
     */
    private PermissionListener listener = new PermissionListener() {
        @Override
        public void onSucceed(int requestCode, List<String> grantPermissions) {
            // The granted list is checked again, and a failed check shows a toast instead of
            // opening the map.
            if (AndPermission.hasPermission(mContext, grantPermissions)) {
                switch (requestCode) {
                    case 300:
                        //跳转到地图
                        Intent intent = new Intent(mContext, ActionMapActivity.class);
                        intent.putExtra("tag_hasHos", true);
                        intent.putExtra("tag_type1", tag_type);
                        intent.putExtra("hos_map", hos_map);
                        // The caller's location is reused only when the tapped type is already a
                        // key of xingshi_map. For example, if the caller sent {"X":""}, tapping X
                        // forwards the earlier address and coordinates, while tapping Y sends
                        // blanks.
                        if (xingshi_map.containsKey(tagValue)) {
                            intent.putExtra("address", address);
                            intent.putExtra("location_a", location_a);
                            intent.putExtra("location", location);
                            intent.putExtra("cid", city);
                            intent.putExtra("aid", area);
                            intent.putExtra("lat", lat + "");
                            intent.putExtra("lng", lng + "");
                        } else {
                            intent.putExtra("address", "");
                            intent.putExtra("location_a", "");
                            intent.putExtra("location", "");
                            intent.putExtra("cid", "");
                            intent.putExtra("aid", "");
                            intent.putExtra("lat", "");
                            intent.putExtra("lng", "");
                            // Putting the same keys again replaces the values set above, so a new
                            // type starts with tag_type1 "1" and an empty hos_map.
                            intent.putExtra("tag_type1", "1");
                            intent.putExtra("hos_map", new HashMap<String, Object>());
                        }

                        // Code 11 must match the case in onActivityResult that builds the result.
                        startActivityForResult(intent, 11);
                        break;
                }
            } else {
                ToastHelper.show(mContext, "请开启权限");
            }
        }

        // A denial only shows a toast, and the user stays on the list.
        @Override
        public void onFailed(int requestCode, List<String> deniedPermissions) {
            switch (requestCode) {
                case 300:
                    ToastHelper.show(mContext, "请在设置中开启定位权限");
                    break;
            }
        }
    };

    private HashMap<String, String> xingshi_map = new HashMap<>();
    private HashMap<String, String> neirong_map = new HashMap<>();
    private HashMap<String, Object> hos_map = new HashMap<>();
    /**
     * Type text of the last tapped child; it is empty until a tap happens.
     */
    private String tagValue = "";
    private int group = 1;
    private int tag_create = 1;
    private boolean is_selector = false;
    /**
     * Location fields start empty, and tag_type and style default to "1" until the caller or a tap
     * sets them.
     */
    private String city = "", area = "", location = "", address = "", lat = "", lng = "", tag_type = "1", style = "1";

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The outer switch is on resultCode, so a cancelled map screen does nothing and the list
        // stays open for another choice.
        switch (resultCode) {
            case RESULT_OK:
                switch (requestCode) {
                    case 11: // 定位
                        // xingshi_map is cut down to one key, the chosen type, so the caller
                        // receives only the current selection.
                        xingshi_map.clear();
                        xingshi_map.put(tagValue, "");
                        // The map screen's returned map, hos_map and tag_type1 replace this
                        // screen's values before they are forwarded.
                        map = (HashMap<String, String>) data.getSerializableExtra("map");
                        hos_map = (HashMap<String, Object>) data.getSerializableExtra("hos_map");
                        tag_type = data.getStringExtra("tag_type1");
                        Intent intent = new Intent();
                        intent.setClass(mContext, CreateActionActivity.class);
                        intent.putExtra("xingshi_map", xingshi_map);
                        intent.putExtra("show_goods", show_goods);
                        intent.putExtra("hos_map", hos_map);
                        intent.putExtra("tag_type", tag_type);
                        intent.putExtra("map", map);
                        intent.putExtra("style", style);
                        intent.putExtra("is_have_custom_type", is_have_custom_type);
                        intent.putExtra("activity_setting_type_id", activity_setting_type_id);
                        // The result must be set before finish so the caller gets it in its own
                        // onActivityResult.
                        setResult(RESULT_OK, intent);
                        finish();
                        break;
                }
                break;
            default:
                break;
        }
    }

    /**
     * Holds the map returned by the map screen, which is passed on to the caller under "map".
     */
    private HashMap<String, String> map = new HashMap<>();
}
