/*
 * Startup screen that shows a guide picture, requests phone and storage permissions, and then
 * sends the user to the next screen. The permission listener decides where to go, and every route
 * it picks is posted to the handler with a 2000 ms delay. The handler's cases start that screen
 * and finish this one. While the permission request runs, onCreate also re-registers every stored
 * alarm on a background thread and measures layout heights into static fields on CtHelpApplication
 * for the gesture screen.
 */
package com.sellevik.commercialtravellerhelp.activity.login;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.RequiresApi;
import android.support.v4.hardware.fingerprint.FingerprintManagerCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sellevik.commercialtravellerhelp.CtHelpApplication;
import com.sellevik.commercialtravellerhelp.R;
import com.sellevik.commercialtravellerhelp.activity.Lock.UnlockGesturePasswordActivity;
import com.sellevik.commercialtravellerhelp.activity.activities.HandActivity;
import com.sellevik.commercialtravellerhelp.activity.enterprise.SelectEnterpriseNumberActivity;
import com.sellevik.commercialtravellerhelp.alarm.utils.Alarm;
import com.sellevik.commercialtravellerhelp.alarm.utils.Alarms;
import com.sellevik.commercialtravellerhelp.sqlite.SqliteDao;
import com.sellevik.commercialtravellerhelp.utils.SharedPreferencesManager;
import com.sellevik.commercialtravellerhelp.utils.Tools;
import com.sellevik.commercialtravellerhelp.utils.Utility;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;
import com.permission.AndPermission;
import com.permission.Permission;
import com.permission.PermissionListener;

import java.util.List;

/**
 * 开启页引导
 */

public class GuidActivity extends Activity {
    /**
     * Receives the guide picture; it falls back to the bundled guid_main drawable when no URL is
     * set or loading fails or is cancelled.
     */
    private ImageView guideImg;
    private SharedPreferences preferences;
    private SharedPreferences preferences1;//是否有启用指纹,并且功能已开通
    /**
     * Each message code is a navigation target: 1 is login, 2 is gesture unlock, 4 is
     * enterprise-number setup, 5 is the first-run guide pages and 7 is the fingerprint/hand
     * screen. Every target except 4's confirm path finishes this activity after starting the next
     * one.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    startActivity(new Intent(GuidActivity.this, LoginFristActivity.class));
                    finish();
                    break;
                case 2:
                    startActivity(new Intent(GuidActivity.this, UnlockGesturePasswordActivity.class));
                    finish();
                    break;
                case 3:
                    finish();
                    break;
                // Reassigns the shared preferences field to the "config" file, so any later read
                // or write through that field uses it instead of "alarm". When "config" says first
                // run (default false), the flag is cleared and the guide pages open.
                case 4://设置企业号
                    preferences = GuidActivity.this.getSharedPreferences("config", Context.MODE_PRIVATE);
                    boolean is_first_2_7 = preferences.getBoolean("is_first_2_7", false);
                    if (is_first_2_7) {
                        preferences.edit().putBoolean("is_first_2_7", false).commit();
                        startActivity(new Intent(GuidActivity.this, GuideAct.class));
                        finish();
                    } else {
                        // Chooses the enterprise path from the built-in code string. An empty
                        // code, "SaaS" or "baheal" sends the user to pick an enterprise number by
                        // hand.
                        if (Tools.isNull(getResources().getString(R.string.code))) {
                            //企业号为空
                            startActivity(new Intent(GuidActivity.this, SelectEnterpriseNumberActivity.class));
                            finish();
                        } else {

                            if ("SaaS".equals(getResources().getString(R.string.code)) || "baheal".equals(getResources().getString(R.string.code))) {
                                startActivity(new Intent(GuidActivity.this, SelectEnterpriseNumberActivity.class));
                                finish();
                            } else {
                                // Any other code is handed to Utility.confimCode, and this
                                // activity is not finished on that path.
                                Utility.confimCode(GuidActivity.this, getResources().getString(R.string.code));
                            }
                        }
                    }
                    break;
                // Clears "is_first_2_7" in whichever file the preferences field currently points
                // to, so the listener's first-run check goes false on the next launch.
                case 5:
                    //首次启动，展示引导页
                    preferences.edit().putBoolean("is_first_2_7", false).commit();
                    startActivity(new Intent(GuidActivity.this, GuideAct.class));
                    finish();
                    break;
                // Finishes every activity held in the application's handList before opening
                // HandActivity, with the "isFisrt" extra set to true.
                case 7:
                    //进入手势识别页面
                    for (int i = 0; i < CtHelpApplication.getInstance().handList.size(); i++) {
                        CtHelpApplication.getInstance().handList.get(i).finish();
                    }
                    Intent intent = new Intent(GuidActivity.this, HandActivity.class);
                    intent.putExtra("isFisrt", true);
                    startActivity(intent);
                    finish();
                    break;

            }
        }

        ;
    };
    /**
     * Created lazily inside getFiggetr from this activity's context.
     */
    private FingerprintManagerCompat fingerprintManager = null;

    /**
     * Writes "isHaveHandleRecognition" to the preferences field. It is true only when fingerprint
     * hardware is detected and at least one fingerprint is enrolled; otherwise it is false.
     */
    private void getFiggetr() {
        fingerprintManager = FingerprintManagerCompat.from(GuidActivity.this);
        if (!fingerprintManager.isHardwareDetected()) {
            // 判断是否有指纹模块
            //该手机不支持指纹功能
            preferences.edit().putBoolean("isHaveHandleRecognition", false).commit();
        } else {
            if (!fingerprintManager.hasEnrolledFingerprints()) {
                preferences.edit().putBoolean("isHaveHandleRecognition", false).commit();
                // 判断是否有录入指纹
            } else {
                //支持指纹识别
                try {
                    preferences.edit().putBoolean("isHaveHandleRecognition", true).commit();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

    }


    /**
     * Starts four things in order: image loading, layout measuring, alarm restore and the
     * permission request. Only the permission callbacks lead to navigation.
     */
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_guid_main);
        guideImg = ((ImageView) findViewById(R.id.imageView1));
        // "alarm" holds the first-run flag read by the listener. "fingerprint" holds the two
        // fingerprint flags that gate message 7.
        preferences = this.getSharedPreferences("alarm", Context.MODE_PRIVATE);
        preferences1 = this.getSharedPreferences("fingerprint", Context.MODE_PRIVATE);

        if (!Tools.isNull(CtHelpApplication.getInstance().getGuidePic())) {
            CtHelpApplication.getInstance()
                    .getImageLoader()
                    .displayImage(CtHelpApplication.getInstance().getGuidePic(),
                            guideImg,
                            CtHelpApplication.getInstance().getOptions(), new ImageLoadingListener() {

                                @Override
                                public void onLoadingStarted(String arg0,
                                                             View arg1) {

                                }

                                @Override
                                public void onLoadingFailed(String arg0,
                                                            View arg1, FailReason arg2) {
                                    guideImg.setImageResource(R.drawable.guid_main);

                                }

                                @Override
                                public void onLoadingComplete(String arg0,
                                                              View arg1, Bitmap arg2) {

                                }

                                @Override
                                public void onLoadingCancelled(String arg0,
                                                               View arg1) {
                                    guideImg.setImageResource(R.drawable.guid_main);

                                }
                            });

        } else {
            guideImg.setImageResource(R.drawable.guid_main);

        }

        //初始化底部高度和手势高度
        LayoutInflater inflater = getLayoutInflater();
        // gester_pwd is inflated only so its views can be measured; it is never set as this
        // activity's content.
        View view = inflater.inflate(R.layout.gester_pwd, null);
        final LinearLayout root = (LinearLayout) view.findViewById(R.id.ll_ssmm);
        final TextView tv_descs = (TextView) view.findViewById(R.id.tv_desc);
        ViewTreeObserver vto = root.getViewTreeObserver();
        // Stores the measured height of the ll_ssmm container as the bottom bar height used by the
        // gesture-height calculation below.
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                CtHelpApplication.bottomBarHeight = root.getHeight();
            }
        });


        //将数据库中的闹钟开启
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Runs on a background thread so reading the alarm table does not hold up the
                // splash screen. Any exception is swallowed, so a failed restore never stops
                // startup.
                try {
                    // Get all alarms and reset them. The list doesn't need to be sorted
                    // because we are not displaying it.
                    Cursor cursor = Alarms.getAlarmsCursor(getContentResolver());

                    while (cursor.moveToNext()) {
                        Alarm alarm = new Alarm(cursor);
                        Alarms.setAlarm(GuidActivity.this, alarm);
                    }
                    cursor.close();
                } catch (Exception e) {
                }
            }
        }).start();

        // Gesture area height is the screen height minus the bottom bar, smart bar and tv_desc's
        // top on screen. For example, 1920 − (300 + 0 + 400) = 1220.
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                int[] location = new int[2];
                tv_descs.getLocationOnScreen(location);
                CtHelpApplication.gesterHeight = getWindowManager().getDefaultDisplay().getHeight() - (CtHelpApplication.bottomBarHeight + CtHelpApplication.smartBarHeight + location[1]);

            }
        });

        //获取SmartBar高度
        new Handler().postDelayed(new Runnable() {
            public void run() {
                // Posted 100 ms later on a new main-thread Handler, so the smart bar height is
                // filled in after onCreate returns.
                CtHelpApplication.smartBarHeight = Tools.getSmartBarHeight(GuidActivity.this);
            }
        }, 100);

        // Request code 100 is the only code both callbacks act on.
        AndPermission.with(this)
                .requestCode(100)
                .permission(
                        Permission.PHONE,
                        Permission.STORAGE
                )
                .callback(listener)
                .start();

        handler.sendEmptyMessageDelayed(6, 0);
    }


    /**
     * Both callbacks follow the same routing order. A first launch goes to 5, a missing
     * "enterprise_id_1" goes to 4, and enabled and started fingerprint goes to 7. Otherwise a
     * logged-in user whose selectfirst row is "1" goes to 2, and everyone else goes to 1.
     */
    private PermissionListener listener = new PermissionListener() {
        @Override
        public void onSucceed(int requestCode, List<String> grantedPermissions) {
            // 权限申请成功回调。

            if (AndPermission.hasPermission(GuidActivity.this, grantedPermissions)) {
                // 这里的requestCode就是申请时设置的requestCode。

                if (requestCode ==100) {
                    // Runs only when every granted permission is confirmed held. The branch below
                    // instead generates a device id itself when none is stored.
                    CtHelpApplication.getSAVEKEY();
                    CtHelpApplication.getInstance().getYear("1");

                    // The default true means a missing flag counts as a first launch.
                    if (preferences.getBoolean("is_first_2_7", true)) {
                        handler.sendEmptyMessageDelayed(5, 2000);

                    } else if (SharedPreferencesManager.getInstance(GuidActivity.this).get("enterprise_id_1") == null) {
                        handler.sendEmptyMessageDelayed(4, 2000);

                    } else {
                        // Both fingerprint flags must be true. The early return skips the login
                        // lookup, so only message 7 is queued.
                        if (preferences1.getBoolean("isHaveHandleRecognition", false)) {
                            //已开启指纹识别
                            if (preferences1.getBoolean("isStartHandleRecognition", false)) {
                                handler.sendEmptyMessageDelayed(7, 2000);
                                return;
                            }
                        }


                        SqliteDao dao = new SqliteDao(GuidActivity.this);
                        try {
                            // Any exception from the user lookup falls back to the login screen,
                            // so startup still moves on.
                            if (CtHelpApplication.getInstance().getUserInfo() != null && "1".equals(dao.selectfirst(CtHelpApplication.getInstance().getUserInfo().getUser_id()))) {
                                handler.sendEmptyMessageDelayed(2, 2000);
                            } else {
                                handler.sendEmptyMessageDelayed(1, 2000);
                            }
                        } catch (Exception e) {
                            handler.sendEmptyMessageDelayed(1, 2000);
                        }

                    }
                }
            } else {

                // Creates and saves a new UUID as the device id only when neither "my_save_key"
                // nor the application's second device id is set. An existing id is never
                // overwritten.
                if (Tools.isNull(SharedPreferencesManager.getInstance(GuidActivity.this).get("my_save_key")) && Tools.isNull(CtHelpApplication.getInstance().getDeviceId_2())) {
                    String myUUID = CtHelpApplication.getMyUUID();
                    SharedPreferencesManager.getInstance(GuidActivity.this).save("my_save_key", myUUID);
                    CtHelpApplication.getInstance().setDeviceId(myUUID);
                }

                CtHelpApplication.getInstance().getYear("1");

                // Same routing as the granted branch, except the user lookup below has no
                // exception fallback.
                if (preferences.getBoolean("is_first_2_7", true)) {
                    handler.sendEmptyMessageDelayed(5, 2000);

                } else if (SharedPreferencesManager.getInstance(GuidActivity.this).get("enterprise_id_1") == null) {
                    handler.sendEmptyMessageDelayed(4, 2000);

                } else {
                    if (preferences1.getBoolean("isHaveHandleRecognition", false)) {
                        //已开启指纹识别
                        if (preferences1.getBoolean("isStartHandleRecognition", false)) {
                            handler.sendEmptyMessageDelayed(7, 2000);
                            return;
                        }
                    }


                    SqliteDao dao = new SqliteDao(GuidActivity.this);
                    if (CtHelpApplication.getInstance().getUserInfo() != null && "1".equals(dao.selectfirst(CtHelpApplication.getInstance().getUserInfo().getUser_id()))) {
                        handler.sendEmptyMessageDelayed(2, 2000);
                    } else {
                        handler.sendEmptyMessageDelayed(1, 2000);
                    }
                }
            }

        }

        // Denial does not block startup. It runs the same device-id setup and routing as the
        // partial-grant branch of onSucceed.
        @Override
        public void onFailed(int requestCode, List<String> deniedPermissions) {
            // 权限申请失败回调。
            if (requestCode ==100) {

                if (Tools.isNull(SharedPreferencesManager.getInstance(GuidActivity.this).get("my_save_key")) && Tools.isNull(CtHelpApplication.getInstance().getDeviceId_2())) {
                    String myUUID = CtHelpApplication.getMyUUID();
                    SharedPreferencesManager.getInstance(GuidActivity.this).save("my_save_key", myUUID);
                    CtHelpApplication.getInstance().setDeviceId(myUUID);
                }

                CtHelpApplication.getInstance().getYear("1");

                if (preferences.getBoolean("is_first_2_7", true)) {
                    handler.sendEmptyMessageDelayed(5, 2000);

                } else if (SharedPreferencesManager.getInstance(GuidActivity.this).get("enterprise_id_1") == null) {
                    handler.sendEmptyMessageDelayed(4, 2000);

                } else {
                    if (preferences1.getBoolean("isHaveHandleRecognition", false)) {
                        //已开启指纹识别
                        if (preferences1.getBoolean("isStartHandleRecognition", false)) {
                            handler.sendEmptyMessageDelayed(7, 2000);
                            return;
                        }
                    }


                    SqliteDao dao = new SqliteDao(GuidActivity.this);
                    if (CtHelpApplication.getInstance().getUserInfo() != null && "1".equals(dao.selectfirst(CtHelpApplication.getInstance().getUserInfo().getUser_id()))) {
                        handler.sendEmptyMessageDelayed(2, 2000);
                    } else {
                        handler.sendEmptyMessageDelayed(1, 2000);
                    }
                }
            }
        }
    };


    /**
     * Builds a two-button dialog whose width is the screen width minus 40 dp. For example, 1080 px
     * minus 120 px at 3x density gives 960 px.
     */
    public void showCustomDialog(String titleStr, String cancelStr, String submitStr) {
        final Dialog dialog = new Dialog(this, R.style.dialog);

        WindowManager.LayoutParams p = dialog.getWindow().getAttributes();  //获取对话框当前的参数值
        p.width = Utility.getsW(this) - Utility.dp2px(this, 40);
        dialog.getWindow().setAttributes(p);     //设置生效

        View view = getLayoutInflater().inflate(R.layout.dialog_task_sui, null);
        TextView tv_name = (TextView) view.findViewById(R.id.tv_name);
        Button btn_cancal = (Button) view.findViewById(R.id.btn_cancal);
        Button btn_submit = (Button) view.findViewById(R.id.btn_submit);

        btn_cancal.setText(cancelStr);
        btn_submit.setText(submitStr);
        tv_name.setText(titleStr);
        // Submit opens the system developer settings with request code 11, which onActivityResult
        // watches for.
        view.findViewById(R.id.btn_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent("android.settings.APPLICATION_DEVELOPMENT_SETTINGS");
                startActivityForResult(intent,11);
            }
        });
        // Cancel closes the dialog and this activity together.
        view.findViewById(R.id.btn_cancal).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
                finish();
            }
        });
        dialog.setContentView(view);
        // Showing a dialog on a finishing activity can throw, so it is shown only while the
        // activity is still alive.
        if (!GuidActivity.this.isFinishing()) {
            dialog.show();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request 11, the return from developer settings, starts a fresh copy of this
        // activity. Every other result is ignored.
        if (requestCode == 11) {
            //从设置页返回后重新打开启动页
            startActivity(new Intent(GuidActivity.this, GuidActivity.class));



        }
    }
}
