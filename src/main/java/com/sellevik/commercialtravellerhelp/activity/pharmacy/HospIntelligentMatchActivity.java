/*
 * Shows a looping "matching" screen. Three images run animations at a constant rate, and seven
 * hospital images are revealed one at a time, each for 500 ms with its own animation. A Handler
 * drives the reveal by posting the next step's message after a delay. Step 7 posts step 1 again,
 * so the cycle repeats until pending messages are removed, which onDestroy and closeAnimation do.
 * Tapping ll_go_pp opens HospInerlligentBanActivity.
 */
package com.sellevik.commercialtravellerhelp.activity.pharmacy;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;

import com.sellevik.commercialtravellerhelp.BaseActivity;
import com.sellevik.commercialtravellerhelp.R;

/**
 * 功能:智能匹配
 */
public class HospIntelligentMatchActivity extends BaseActivity {

    /**
     * img_1 gets the hosp_dialog3 animation and img_3 gets hosp_dialog1, so images and resource
     * names run in opposite order.
     */
    private ImageView img_1, img_2, img_3;
    private Animation operatingAnim1, operatingAnim2, operatingAnim3;
    /**
     * Each hosp view gets its own Animation instance, even though all seven are loaded from the
     * same resource.
     */
    private ImageView hosp_1, hosp_2, hosp_3, hosp_4, hosp_5, hosp_6, hosp_7;
    private Animation animation1, animation2, animation3, animation4, animation5, animation6, animation7;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hosp_intelligent_match);
        setTitle("智能匹配");
        hideRight();
        initView();
    }

    private void initView() {
        img_1 = (ImageView) findViewById(R.id.img_1);
        img_2 = (ImageView) findViewById(R.id.img_2);
        img_3 = (ImageView) findViewById(R.id.img_3);
        operatingAnim1 = AnimationUtils.loadAnimation(this, R.anim.hosp_dialog3);
        operatingAnim2 = AnimationUtils.loadAnimation(this, R.anim.hosp_dialog2);
        operatingAnim3 = AnimationUtils.loadAnimation(this, R.anim.hosp_dialog1);
        // One LinearInterpolator is shared by all three animations, so each runs at an even rate
        // instead of the default easing.
        LinearInterpolator lin1 = new LinearInterpolator();
        operatingAnim1.setInterpolator(lin1);
        operatingAnim2.setInterpolator(lin1);
        operatingAnim3.setInterpolator(lin1);

        img_1.startAnimation(operatingAnim1);
        img_2.startAnimation(operatingAnim2);
        img_3.startAnimation(operatingAnim3);

        hosp_1 = (ImageView) findViewById(R.id.hosp_1);
        hosp_2 = (ImageView) findViewById(R.id.hosp_2);
        hosp_3 = (ImageView) findViewById(R.id.hosp_3);
        hosp_4 = (ImageView) findViewById(R.id.hosp_4);
        hosp_5 = (ImageView) findViewById(R.id.hosp_5);
        hosp_6 = (ImageView) findViewById(R.id.hosp_6);
        hosp_7 = (ImageView) findViewById(R.id.hosp_7);
        animation1 = AnimationUtils.loadAnimation(this, R.anim.hosp_name_dialog1);
        animation2 = AnimationUtils.loadAnimation(this, R.anim.hosp_name_dialog1);
        animation3 = AnimationUtils.loadAnimation(this, R.anim.hosp_name_dialog1);
        animation4 = AnimationUtils.loadAnimation(this, R.anim.hosp_name_dialog1);
        animation5 = AnimationUtils.loadAnimation(this, R.anim.hosp_name_dialog1);
        animation6 = AnimationUtils.loadAnimation(this, R.anim.hosp_name_dialog1);
        animation7 = AnimationUtils.loadAnimation(this, R.anim.hosp_name_dialog1);
        // Starts the reveal at step 1. This must come after every hosp view and animation is
        // assigned, because the handler uses them as soon as the message runs.
        handler.sendEmptyMessage(1);

        findViewById(R.id.ll_go_pp).setOnClickListener(this);
    }

    /**
     * Case n shows hosp_n, hides the previous image, starts animation n and posts n+1 after 500
     * ms, with case 7 posting 1. A full cycle takes 7 × 500 = 3500 ms. Only one message is pending
     * at a time, so sending 1 while a chain runs would start a second chain interleaved with the
     * first.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    hosp_1.setVisibility(View.VISIBLE);
                    // On the first pass hosp_7 has not been shown, so hiding it changes nothing.
                    // On later passes it hides the image left from step 7.
                    hosp_7.setVisibility(View.INVISIBLE);
                    hosp_1.startAnimation(animation1);
                    handler.sendEmptyMessageDelayed(2, 500);
                    break;
                case 2:
                    hosp_2.setVisibility(View.VISIBLE);
                    hosp_1.setVisibility(View.INVISIBLE);
                    hosp_2.startAnimation(animation2);
                    handler.sendEmptyMessageDelayed(3, 500);
                    break;
                case 3:
                    hosp_3.setVisibility(View.VISIBLE);
                    hosp_2.setVisibility(View.INVISIBLE);
                    hosp_3.startAnimation(animation3);
                    handler.sendEmptyMessageDelayed(4, 500);
                    break;
                case 4:
                    hosp_4.setVisibility(View.VISIBLE);
                    hosp_3.setVisibility(View.INVISIBLE);
                    hosp_4.startAnimation(animation4);
                    handler.sendEmptyMessageDelayed(5, 500);
                    break;
                case 5:
                    hosp_5.setVisibility(View.VISIBLE);
                    hosp_4.setVisibility(View.INVISIBLE);
                    hosp_5.startAnimation(animation5);
                    handler.sendEmptyMessageDelayed(6, 500);
                    break;
                case 6:
                    hosp_6.setVisibility(View.VISIBLE);
                    hosp_5.setVisibility(View.INVISIBLE);
                    hosp_6.startAnimation(animation6);
                    handler.sendEmptyMessageDelayed(7, 500);
                    break;
                case 7:
                    hosp_7.setVisibility(View.VISIBLE);
                    hosp_6.setVisibility(View.INVISIBLE);
                    hosp_7.startAnimation(animation7);
                    handler.sendEmptyMessageDelayed(1, 500);
                    break;
            }

        }
    };

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.ll_go_pp:
                startActivity(HospInerlligentBanActivity.class);
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Drops the pending step so the chain stops and no step touches views after the activity
        // is gone.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
    /**
     * Removing the queued step freezes the reveal on whichever hospital image is current. The
     * three images are also stopped and ll_loding is hidden.
     */
    private void closeAnimation(){
        handler.removeCallbacksAndMessages(null);
        img_1.clearAnimation();
        img_2.clearAnimation();
        img_3.clearAnimation();
        findViewById(R.id.ll_loding).setVisibility(View.GONE);
    }

    /**
     * Restarts the reveal from step 1 and shows ll_loding again. Call it only after
     * closeAnimation; otherwise a second chain would run alongside the first.
     */
    private void startAnimation(){
        handler.sendEmptyMessage(1);
        img_1.startAnimation(operatingAnim1);
        img_2.startAnimation(operatingAnim2);
        img_3.startAnimation(operatingAnim3);
        findViewById(R.id.ll_loding).setVisibility(View.VISIBLE);
    }
}
