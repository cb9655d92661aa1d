/*
 * Forwards the target_role_id and class extras it was started with to HospitalMapActivity. It
 * starts that screen in a new task and finishes at once, so this screen does not stay on the back
 * stack.
 */
package com.sellevik.commercialtravellerhelp.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.sellevik.commercialtravellerhelp.R;
import com.sellevik.commercialtravellerhelp.activity.work.HospitalMapActivity;

public class TempActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_temp);

        Intent intent = new Intent();
        intent.putExtra("target_role_id", getIntent().getStringExtra("target_role_id"));
        intent.putExtra("class", getIntent().getStringExtra("class"));
        intent.setClass(TempActivity.this, HospitalMapActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivityForResult(intent, 1019);
        finish();
    }
}
