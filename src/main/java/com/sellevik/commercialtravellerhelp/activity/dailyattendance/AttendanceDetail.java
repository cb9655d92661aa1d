/*
 * Shows the attendance detail screen with the head hidden and keeps the record id passed by the
 * starting intent.
 */
package com.sellevik.commercialtravellerhelp.activity.dailyattendance;

import android.os.Bundle;

import com.sellevik.commercialtravellerhelp.BaseActivity;
import com.sellevik.commercialtravellerhelp.R;

public class AttendanceDetail extends BaseActivity {
    private String attendance_record_id = "";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_attendance_dailog);
        hideHead();
        // getStringExtra returns null when the intent has no such extra, replacing the empty
        // default.
        attendance_record_id = getIntent().getStringExtra("attendance_record_id");
    }
}
