/*
 * Edits a list of clerk records that the caller passes in and returns it under the "clerkLists"
 * extra. initView copies the incoming list into clerkLists and draws it with AddView. Each row can
 * be deleted after a confirmation popup. Tapping the select area opens ActionClientActivity with
 * the current list (request 111), and its result replaces the list. Either confirm button or the
 * back key finishes with RESULT_OK and the current list.
 */
package com.sellevik.commercialtravellerhelp.actioncenter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sellevik.commercialtravellerhelp.BaseActivity;
import com.sellevik.commercialtravellerhelp.R;

import java.util.ArrayList;
import java.util.HashMap;

public class ClientClerkActivity extends BaseActivity {

    private ArrayList<HashMap<String, Object>> clerkLists = new ArrayList<>();
    private LinearLayout ll_addview_people;
    private TextView tv_size;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_client_clerk);
        initView();
    }


    private void initView() {
        findViewById(R.id.rl_click_select).setOnClickListener(this);
        // This local variable shadows the field, so this.clerkLists is needed to reach the field.
        // A null or empty extra leaves the field empty and shows "已选择0人".
        ArrayList<HashMap<String, Object>> clerkLists = (ArrayList<HashMap<String, Object>>) getIntent().getSerializableExtra("clerkLists");
        if (clerkLists != null && clerkLists.size() != 0) {
            this.clerkLists.addAll(clerkLists);
        }
        setRight("确定");

        setTitle("选择店员");
        findViewById(R.id.btn_ok).setOnClickListener(this);
        findViewById(R.id.button1).setOnClickListener(this);


        tv_size = (TextView) findViewById(R.id.tv_size);
        ll_addview_people = (LinearLayout) findViewById(R.id.ll_addview_people);

        tv_size.setText("已选择" + this.clerkLists.size() + "人");

        AddView(this.clerkLists);


    }

    /**
     * Always called with the field itself, so removals in a row's handler change the list that is
     * later returned.
     */
    private void AddView(final ArrayList<HashMap<String, Object>> clerkLists) {
        ll_addview_people.removeAllViews();
        for (int i = 0; i < clerkLists.size(); i++) {
            final HashMap<String, Object> hashMap = clerkLists.get(i);
            View view = View.inflate(ClientClerkActivity.this, R.layout.item_clerk, null);
            TextView tv_name = (TextView) view.findViewById(R.id.tv_name);
            TextView tv_address = (TextView) view.findViewById(R.id.tv_address);
            tv_address.setText(hashMap.get("client_name") + "/" + hashMap.get("job"));
            TextView tv_clear = (TextView) view.findViewById(R.id.tv_clear);
            View v_line = view.findViewById(R.id.v_line);
            v_line.setVisibility(View.VISIBLE);
            tv_name.setText("" + hashMap.get("realname"));
            // The row index is captured when the row is built. After each deletion the whole list
            // is redrawn, so the indices match again. Example: with 3 rows, deleting index 1
            // leaves 2 rows, which are rebuilt with indices 0 and 1.
            final int finalI = i;
            tv_clear.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showPop("否", "是", "是否删除 " + clerkLists.get(finalI).get("realname"), "", new PopClickListen() {
                        @Override
                        public void onSureClick() {
                            // The list is changed only on confirmation, and the count label is
                            // updated afterwards so that it shows the new size.
                            clerkLists.remove(finalI);
                            AddView(clerkLists);
                            tv_size.setText("已选择" + clerkLists.size() + "人");
                        }

                        @Override
                        public void onCancelClick() {

                        }
                    }, null);
                }
            });


            ll_addview_people.addView(view);

        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_click_select:
                // The current selection is handed to the picker, which can start from it. Request
                // code 111 marks its result in onActivityResult.
                Intent intent = new Intent(this, ActionClientActivity.class);
                intent.putExtra("clerkLists", clerkLists);
                startActivityForResult(intent, 111);
                break;
            case R.id.button1:
            case R.id.btn_ok:
                Intent data = new Intent();
                data.putExtra("clerkLists", clerkLists);
                setResult(Activity.RESULT_OK, data);
                finish();
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The list is set as the result before finishing, so backing out keeps any edits, the same
        // as pressing confirm.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Intent data = new Intent();
            data.putExtra("clerkLists", clerkLists);
            setResult(Activity.RESULT_OK, data);
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK) return;
        if (requestCode == 111) {
            ArrayList<HashMap<String, Object>> clerkLists = (ArrayList<HashMap<String, Object>>) data.getSerializableExtra("clerkLists");
            // The list is cleared first, so the picker's result replaces the list rather than
            // merging with it. A null or empty result leaves no clerks selected.
            this.clerkLists.clear();
            if (clerkLists != null && clerkLists.size() != 0) {
                this.clerkLists.addAll(clerkLists);
            }
            tv_size.setText("已选择" + this.clerkLists.size() + "人");
            AddView(this.clerkLists);

        }
    }

}
