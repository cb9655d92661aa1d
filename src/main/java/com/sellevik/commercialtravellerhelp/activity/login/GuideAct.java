/*
 * First-run guide made of three swipeable pages in a ViewPager. The third page has an enter button
 * that picks the next screen. Navigation goes through the handler. Login (1) and gesture unlock
 * (2) start their screen and then post message 3 one second later, which finishes this activity.
 * Enterprise setup (4) finishes it right away unless the built-in code is sent for confirmation.
 */
package com.sellevik.commercialtravellerhelp.activity.login;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.sellevik.commercialtravellerhelp.CtHelpApplication;
import com.sellevik.commercialtravellerhelp.R;
import com.sellevik.commercialtravellerhelp.activity.Lock.UnlockGesturePasswordActivity;
import com.sellevik.commercialtravellerhelp.activity.enterprise.SelectEnterpriseNumberActivity;
import com.sellevik.commercialtravellerhelp.adapter.ListPagerAdapter;
import com.sellevik.commercialtravellerhelp.sqlite.SqliteDao;
import com.sellevik.commercialtravellerhelp.utils.SharedPreferencesManager;
import com.sellevik.commercialtravellerhelp.utils.Tools;
import com.sellevik.commercialtravellerhelp.utils.Utility;

import java.util.ArrayList;
import java.util.List;

/**
 * 引导页的设计
 */
public class GuideAct extends Activity {

    public static final String tag = null;
    private ViewPager view_pager;
    private LinearLayout llayout;
    /**
     * Cases 1 and 2 delay finish() by 1000 ms through message 3, so the guide stays under the new
     * screen briefly. Case 4 picks the enterprise path from R.string.code as described next.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    startActivity(new Intent(GuideAct.this, LoginFristActivity.class));
                    handler.sendEmptyMessageDelayed(3,1000);
                    break;
                case 2:
                    startActivity(new Intent(GuideAct.this, UnlockGesturePasswordActivity.class));
                    handler.sendEmptyMessageDelayed(3,1000);
                    break;
                case 3:
                    finish();
                    break;

                case 4:
                    //设置企业号
                    if (Tools.isNull(getResources().getString(R.string.code))) {
                        //企业号为空
                        startActivity(new Intent(GuideAct.this,SelectEnterpriseNumberActivity.class));
                        finish();
                    } else {

                        // "SaaS", "baheal" and an empty code all require choosing an enterprise
                        // number by hand. Any other code goes to Utility.confimCode, and this
                        // activity stays open.
                        if ("SaaS".equals(getResources().getString(R.string.code)) || "baheal".equals(getResources().getString(R.string.code))) {
                            startActivity(new Intent(GuideAct.this,SelectEnterpriseNumberActivity.class));
                            finish();
                        } else {
                            Utility.confimCode(GuideAct.this, getResources().getString(R.string.code));
                        }
                    }

                    break;


            }
        };
    };
    private List<ImageView> dotlist = new ArrayList<ImageView>();
    private int lastPosition = 0;

    @SuppressLint("NewApi")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.guide);
        view_pager = (ViewPager) findViewById(R.id.view_pager);
        llayout = (LinearLayout) findViewById(R.id.llayout);
        // Pages are shown in the order added: two full-size images, then the inflated page that
        // holds the enter button.
        List<View> listData = new ArrayList<View>();
        ImageView inflate1 = new ImageView(this);
        inflate1.setBackgroundResource(R.drawable.img_guide_pages_1);
        ImageView inflate = new ImageView(this);
        inflate.setBackgroundResource(R.drawable.img_guide_pages_2);
        View inflate2 = getLayoutInflater().inflate(R.layout.item_guide_page4, null);
        listData.add(inflate1);
        listData.add(inflate);
        listData.add(inflate2);
        inflate2.findViewById(R.id.btn_enter).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no stored "enterprise_id_1", enterprise setup starts at once. Otherwise a
                // logged-in user whose selectfirst row is "1" gets gesture unlock after 2000 ms,
                // and anyone else gets login.
                if (SharedPreferencesManager.getInstance(GuideAct.this).get("enterprise_id_1") == null) {
                    handler.sendEmptyMessage(4);
                } else {
                    SqliteDao dao = new SqliteDao(GuideAct.this);
                    if (CtHelpApplication.getInstance().getUserInfo() != null && "1".equals(dao.selectfirst(CtHelpApplication.getInstance().getUserInfo().getUser_id()))) {
                        handler.sendEmptyMessageDelayed(2, 2000);
                    } else {
                        handler.sendEmptyMessageDelayed(1, 2000);
                    }
                }
            }
        });
        ListPagerAdapter listPagerAdapter = new ListPagerAdapter(listData);
        view_pager.setAdapter(listPagerAdapter);
        // Empties the llayout container, so no views remain in it after onCreate.
        llayout.removeAllViews();


    }


}
