/*
 * Lets the user turn coordinate recording on or off and pick a recording interval of 10, 20, 30 or
 * 60, stored through SharedPreferencesManager under "record_on_off" and "record_time". onCreate
 * loads the saved state into the switch, the interval panel and the radio buttons. After that, the
 * switch's click listener and onCheckedChanged write each change straight back. The interval panel
 * ll_show_record is visible only while the switch is open, so an interval can be picked only while
 * recording is on.
 */
package com.sellevik.commercialtravellerhelp.activity.personal;

import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import com.sellevik.commercialtravellerhelp.BaseActivity;
import com.sellevik.commercialtravellerhelp.R;
import com.sellevik.commercialtravellerhelp.utils.EaseSwitchButton;
import com.sellevik.commercialtravellerhelp.utils.SharedPreferencesManager;

/**
 * 记录坐标设置
 */

public class RecordLatLngActivity extends BaseActivity implements RadioButton.OnCheckedChangeListener {
    private EaseSwitchButton swtop;
    private LinearLayout activityrecordlatlng;
    private RadioButton rd60;
    private RadioButton rd30;
    private RadioButton rd20;
    private RadioButton rd10;
    /**
     * Stored on/off flag: 1 means recording is on, and onCreate treats any other value as off.
     */
    private int isOn = 0;
    /**
     * Chosen interval; onCreate replaces the initial 10 with the stored value before reading it.
     */
    private int recordTime = 10;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_record_lat_lng);
        activityrecordlatlng = (LinearLayout) findViewById(R.id.activity_record_lat_lng);
        rd60 = (RadioButton) findViewById(R.id.rd_60);
        rd30 = (RadioButton) findViewById(R.id.rd_30);
        rd20 = (RadioButton) findViewById(R.id.rd_20);
        rd10 = (RadioButton) findViewById(R.id.rd_10);

        // The listeners are attached before the saved interval is restored below, so checking a
        // button there calls onCheckedChanged and saves the same value again; for example, a
        // stored 20 checks rd20 and rewrites 20.
        rd10.setOnCheckedChangeListener(this);
        rd20.setOnCheckedChangeListener(this);
        rd30.setOnCheckedChangeListener(this);
        rd60.setOnCheckedChangeListener(this);

        setTitle("记录坐标");
        hideRight();

        swtop = (EaseSwitchButton) findViewById(R.id.sw_top);
        isOn = SharedPreferencesManager.getInstance(mContext).getInt("record_on_off");
        recordTime = SharedPreferencesManager.getInstance(mContext).getInt("record_time");

        if (isOn == 1) {
            findViewById(R.id.ll_show_record).setVisibility(View.VISIBLE);
            swtop.openSwitch();
            // A stored interval other than 10, 20, 30 or 60 leaves every radio button unchecked.
            switch (recordTime) {
                case 10:
                    rd10.setChecked(true);
                    break;
                case 20:
                    rd20.setChecked(true);
                    break;
                case 30:
                    rd30.setChecked(true);
                    break;
                case 60:
                    rd60.setChecked(true);
                    break;
            }
        } else {
            findViewById(R.id.ll_show_record).setVisibility(View.GONE);
            swtop.closeSwitch();
        }


        swtop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The switch does not toggle itself here; this listener flips the switch, the
                // panel visibility and the stored flag together so all three stay in step.
                if (swtop.isSwitchOpen()) {
                    swtop.closeSwitch();
                    findViewById(R.id.ll_show_record).setVisibility(View.GONE);
                    SharedPreferencesManager.getInstance(mContext).saveInt("record_on_off", 0);
                } else {
                    findViewById(R.id.ll_show_record).setVisibility(View.VISIBLE);
                    swtop.openSwitch();
                    SharedPreferencesManager.getInstance(mContext).saveInt("record_on_off", 1);
                }
            }
        });
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Only the button that becomes checked saves a value; the callback for a button being
        // unchecked is ignored, so one change of selection writes once.
        if (isChecked) {
            switch (buttonView.getId()) {
                case R.id.rd_10:

                    SharedPreferencesManager.getInstance(mContext).saveInt("record_time", 10);
                    break;
                case R.id.rd_20:
                    SharedPreferencesManager.getInstance(mContext).saveInt("record_time", 20);
                    break;
                case R.id.rd_30:
                    SharedPreferencesManager.getInstance(mContext).saveInt("record_time", 30);
                    break;
                case R.id.rd_60:
                    SharedPreferencesManager.getInstance(mContext).saveInt("record_time", 60);
                    break;
            }
        }
    }
}
