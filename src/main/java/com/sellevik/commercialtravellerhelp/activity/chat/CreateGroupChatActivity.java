/*
 * Shows the static group-member layout with an up button in the action bar, the same title, and
 * the right-hand bar item hidden.
 */
package com.sellevik.commercialtravellerhelp.activity.chat;

import android.os.Bundle;

import com.sellevik.commercialtravellerhelp.BaseActivity;
import com.sellevik.commercialtravellerhelp.R;

public class CreateGroupChatActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_group_chat);
        getActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle("群成员");
        hideRight();
    }

}
