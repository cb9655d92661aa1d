/*
 * Lists doctor levels fetched from the server and lets the user pick one. The caller may pass the
 * current selection as a map in the "hashMap" extra; its doctor_level_id is highlighted through
 * adapter.setId. The confirm button returns the chosen row's map under the same key with
 * RESULT_OK. The request runs at the end of onCreate behind a loading dialog, and its result
 * refills the list the adapter holds.
 */
package com.sellevik.commercialtravellerhelp.activity.pharmacy;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.common.internet.AjaxCallBack;
import com.common.internet.FastHttp;
import com.common.internet.ResponseEntity;
import com.sellevik.commercialtravellerhelp.BaseActivity;
import com.sellevik.commercialtravellerhelp.R;
import com.sellevik.commercialtravellerhelp.adapter.DoctorLevelAdapter2;
import com.sellevik.commercialtravellerhelp.utils.JsonUtil;
import com.sellevik.commercialtravellerhelp.utils.P2PSURL;
import com.sellevik.commercialtravellerhelp.view.ToastHelper;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 医生等级 -- 查看全部
 */

public class LevelAllActivity extends BaseActivity implements AdapterView.OnItemClickListener {
    private DoctorLevelAdapter2 adapter;
    private ListView listview_index;
    /**
     * The id the adapter marks. With a preset map that lacks the key it becomes the text "null",
     * because of the "" + concatenation.
     */
    private String doctor_level_id="";
    /**
     * Starts empty and becomes the row map picked in onItemClick. An empty map is what makes the
     * confirm button show "请选择等级".
     */
    private HashMap<String, Object> hashMap = new HashMap<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_level_all);
        listview_index = (ListView) findViewById(R.id.listview_index);
        // accountRoleLists is initialised at its declaration, before onCreate runs, so the adapter
        // gets a non-null list that is refilled in place.
        adapter = new DoctorLevelAdapter2(this, accountRoleLists);
        listview_index.setAdapter(adapter);
        setTitle("医生等级");
        listview_index.setOnItemClickListener(this);

        HashMap<String, Object> serializableExtra = (HashMap<String, Object>) getIntent().getSerializableExtra("hashMap");
        if (serializableExtra != null) {
            hashMap.putAll(serializableExtra);
            doctor_level_id = "" + hashMap.get("doctor_level_id");
            adapter.setId(doctor_level_id);
        }

        setRight("确定", new TitleClick() {
            @Override
            public void onRightClick(View v) {
                if (LevelAllActivity.this.hashMap == null) {
                    ToastHelper.show(mActivity, "请选择等级");
                } else if (LevelAllActivity.this.hashMap.size() == 0) {
                    ToastHelper.show(mActivity, "请选择等级");
                } else {
                    Intent intent = new Intent();
                    // HashMap is Serializable, so the whole row map, with every field of that row,
                    // travels back in the intent.
                    intent.putExtra("hashMap", LevelAllActivity.this.hashMap);
                    setResult(RESULT_OK, intent);
                    finish();
                }

            }
        });
        showDialog(true,"");
        initData();
    }

    /**
     * Shared with the adapter: it must be changed with clear/addAll and then notifyDataSetChanged,
     * never reassigned.
     */
    ArrayList<HashMap<String, Object>> accountRoleLists = new ArrayList<>();

    private void initData() {
        // The request sends no parameters. This local map shadows the selection field of the same
        // name.
        HashMap<String, String> hashMap = new HashMap<>();
        FastHttp.ajax(P2PSURL.DOCTOR_LEVEL_LIST, hashMap, new AjaxCallBack() {
            @Override
            public void callBack(ResponseEntity e) {
                endDialog(true);
                // A status of 0 on the ResponseEntity is checked first; then the server's own
                // "status" field must read "0" as text.
                if (e.getStatus() == 0) {
                    HashMap<String, Object> hashMap = JsonUtil.parseJsonFinal(e.getContentAsString(), mContext);
                    if ("0".equals("" + hashMap.get("status"))) {
                        HashMap<String, Object> data = (HashMap<String, Object>) hashMap.get("data");
                        accountRoleLists.clear();
                        ArrayList<HashMap<String, Object>> levelList = (ArrayList<HashMap<String, Object>>) data.get("levelList");
                        accountRoleLists.addAll(levelList);
                        adapter.notifyDataSetChanged();
                    } else {
                        ToastHelper.show(mActivity, "" + hashMap.get("msg"));
                        endDialog();
                    }
                }
            }

            @Override
            public boolean stop(int i) {
                // Forwards the code i to the base class handler and returns false.
                baseHandler.sendEmptyMessage(i);
                return false;
            }
        });
    }
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Stores the row's own map object from the list, not a copy, and the same row's
        // doctor_level_id is pushed to the adapter for highlighting.
        hashMap = accountRoleLists.get(position);
        doctor_level_id = "" + accountRoleLists.get(position).get("doctor_level_id");
        adapter.setId(doctor_level_id);
        adapter.notifyDataSetChanged();
    }
}
