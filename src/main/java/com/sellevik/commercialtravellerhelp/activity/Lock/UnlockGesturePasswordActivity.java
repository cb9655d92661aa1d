/*
 * Unlocks the app with a drawn gesture pattern by comparing the drawn pattern, after encoding,
 * with the pattern stored in SQLite for the current user. On a match the intent extras "is_tx" and
 * "isjs" and network availability choose the next step: open the in-app letter screen, simply
 * close over a running session, sign in again through LoginHttpHandler with the saved encrypted
 * credentials, or open the home page offline. Counted misses drive a five-try limit that resets
 * the stored gesture record, sends the user to login and starts a 30-second lockout. On each
 * resume, unless "isjs" is set, the activity asks the server for newer region data and runs any
 * returned SQL on a background thread, with progress reported through handler to an
 * UpDateAreaDialog.
 */
package com.sellevik.commercialtravellerhelp.activity.Lock;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.norlarix.reg.EncryptUtil;

import com.common.internet.AjaxCallBack;
import com.common.internet.FastHttp;
import com.common.internet.InternetConfig;
import com.common.internet.ResponseEntity;
import com.sellevik.commercialtravellerhelp.CtHelpApplication;
import com.sellevik.commercialtravellerhelp.R;
import com.sellevik.commercialtravellerhelp.activity.login.AccessSwitchActivity;
import com.sellevik.commercialtravellerhelp.activity.login.ForgetPwdYzPhoneActivity;
import com.sellevik.commercialtravellerhelp.activity.login.LoginFristActivity;
import com.sellevik.commercialtravellerhelp.activity.main.HomePage2Activity;
import com.sellevik.commercialtravellerhelp.activity.message.LetterInsideSayActivity;
import com.sellevik.commercialtravellerhelp.dialog.UpDateAreaDialog;
import com.sellevik.commercialtravellerhelp.httputils.BaseHttpHandler;
import com.sellevik.commercialtravellerhelp.httputils.LoginHttpHandler;
import com.sellevik.commercialtravellerhelp.sqlite.SqliteDao;
import com.sellevik.commercialtravellerhelp.utils.Contants;
import com.sellevik.commercialtravellerhelp.utils.JsonUtil;
import com.sellevik.commercialtravellerhelp.utils.P2PSURL;
import com.sellevik.commercialtravellerhelp.utils.SharedPreferencesManager;
import com.sellevik.commercialtravellerhelp.utils.Tools;
import com.sellevik.commercialtravellerhelp.utils.Utility;
import com.sellevik.commercialtravellerhelp.view.CircleImageView;
import com.sellevik.commercialtravellerhelp.view.ToastHelper;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Only the two login links are wired to onClick; all other input arrives through the pattern
 * listener, onKeyDown and the HTTP callbacks.
 */
public class UnlockGesturePasswordActivity extends Activity implements
        View.OnClickListener {
    private LockPatternView mLockPatternView;
    private SqliteDao dao;
    /**
     * Counts wrong patterns of at least four cells; the fifth starts a relogin and a lockout, and
     * only the lockout's onFinish sets it back to 0.
     */
    private int mFailedPatternAttemptsSinceLastTimeout = 0;
    /**
     * Kept in a field so onDestroy can cancel a running lockout countdown.
     */
    private CountDownTimer mCountdownTimer = null;
    /**
     * Used only to post attemptLockout; clearing the pattern is posted on the lock view instead.
     */
    private Handler mHandler = new Handler();
    private Context mContext;
    /**
     * One toast is reused, so a new message replaces the text on screen instead of queuing another
     * toast.
     */
    private Toast mToast;
    private boolean isin;
    /**
     * Shared loading dialog; each showDailog call replaces it, and navigation paths and HTTP
     * callbacks dismiss whichever one is current.
     */
    private Dialog dialog2;
    private String name_sex;
    /**
     * From the "isjs" extra: when true, success only finishes this screen, Back needs a second
     * press, and the region update is skipped.
     */
    private boolean isjs;
    private TextView tv_desc, tv_desc1;
    /**
     * From the "is_tx" extra: when true, a correct pattern opens LetterInsideSayActivity before
     * any other check.
     */
    private boolean is_tx = false;
    private ImageLoader loader = ImageLoader.getInstance();
    private DisplayImageOptions options;
    private com.sellevik.commercialtravellerhelp.view.CircleImageView image;// 个人头像、性别

    private void showToast(CharSequence message) {
        if (null == mToast) {
            mToast = Toast.makeText(this, message, Toast.LENGTH_SHORT);
            mToast.setGravity(Gravity.CENTER, 0, 0);
        } else {
            mToast.setText(message);
        }
        mToast.show();
    }

    /**
     * Posted on the lock view 2 s after a short or wrong pattern; onPatternStart removes it so a
     * newly started drawing is not wiped.
     */
    private Runnable mClearPatternRunnable = new Runnable() {
        public void run() {
            mLockPatternView.clearPattern();
        }
    };
    /**
     * The "msg" preferences hold the encrypted user name and password that toLogin and
     * showBdDialog decrypt.
     */
    SharedPreferences preferences;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gesturepassword_unlock);
        dao = new SqliteDao(this);
        mContext = this;
        mLockPatternView = (LockPatternView) this
                .findViewById(R.id.gesturepwd_unlock_lockview);
        mLockPatternView
                .setOnPatternListener(mChooseNewLockPatternListener);
        mLockPatternView
                .setTactileFeedbackEnabled(false);
        // key_old must be loaded before any pattern can be detected; it is the value stored for
        // the current user id with the type argument "1".
        key_old = dao.selectPwd(CtHelpApplication.getInstance()
                .getUserInfo().getUser_id(), "1");

        preferences = getSharedPreferences("msg", MODE_PRIVATE);

        is_tx = getIntent().getBooleanExtra("is_tx", false);

        if (isin) {
            finish();
            return;
        }
        isin = true;

        findViewById(R.id.textView1).setOnClickListener(this);
        findViewById(R.id.textView2).setOnClickListener(this);
        tv_desc = (TextView) findViewById(R.id.tv_desc);
        tv_desc1 = (TextView) findViewById(R.id.tv_desc1);
        image = (CircleImageView) findViewById(R.id.user_photo);
        isjs = getIntent().getBooleanExtra("isjs", false);

        // Avatars are cached in memory and on disc, so later unlocks can show the picture without
        // loading it again.
        options = new DisplayImageOptions.Builder().cacheInMemory(true)
                .cacheOnDisc(true).build();
        dao.selectPwd(CtHelpApplication.getInstance()
                .getUserInfo().getUser_id(), "1");
        // A custom head picture is loaded from its URL; with the default picture, users whose sex
        // is not 1 get the weimei_nv drawable, and sex 1 keeps the image set in the layout.
        if (CtHelpApplication.getInstance().getUserInfo() != null
                && !Contants.HEAD_URL.equals(CtHelpApplication.getInstance()
                .getUserInfo().getHead_pic())) {
            loader.displayImage(CtHelpApplication.getInstance().getUserInfo()
                    .getHead_pic(), image, options);
        } else if (CtHelpApplication.getInstance().getUserInfo() == null
                || CtHelpApplication.getInstance().getUserInfo().getSex() != 1) {
            image
                    .setImageResource(R.drawable.weimei_nv);
        }
        // The greeting adds the real name, then the title "先生" (Mr.) when sex is 1 and "女士" (Ms.)
        // otherwise.
        name_sex = "欢迎您,"
                + CtHelpApplication.getInstance().getUserInfo().getRealname()
                + (CtHelpApplication.getInstance().getUserInfo().getSex() == 1 ? "先生"
                : "女士");
        tv_desc.setText(name_sex);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, not only on the first start, so returning to this screen checks
        // the region version again.
        if (!isjs) {
            // 先更新地区数据
            upDateArea();
        }
    }

    @Override
    protected void onDestroy() {
        // The loading dialog is dismissed before super.onDestroy so its window is not left
        // attached to a destroyed activity.
        if (dialog2 != null && dialog2.isShowing()) {
            dialog2.dismiss();
        }
        super.onDestroy();
        // Cancelling the countdown stops onTick and onFinish from touching views after the
        // activity is gone.
        if (mCountdownTimer != null) {
            mCountdownTimer.cancel();
        }
        isin = false;
    }

    @Override
    public void onClick(View view) {
        // Both links have the same effect: open the login screen, clear the activities the
        // application tracks, and close this one.
        switch (view.getId()) {
            case R.id.textView1:
                startActivity(new Intent(this, LoginFristActivity.class));
                CtHelpApplication.getInstance().clearActivity();
                finish();
                break;
            case R.id.textView2:
                startActivity(new Intent(this, LoginFristActivity.class));
                CtHelpApplication.getInstance().clearActivity();
                finish();
                break;
        }
    }

    /**
     * Builds a fresh loading dialog that shows the text s and a running frame animation, and
     * stores it in dialog2; any exception while building or showing it is swallowed.
     */
    public void showDailog(String s) {
        try {
            dialog2 = new Dialog(this, R.style.dialog);
            View view = LayoutInflater.from(this).inflate(
                    R.layout.custom_dialog_loading, null);
            TextView cancleTv = (TextView) view.findViewById(R.id.desc);
            cancleTv.setText(s);
            dialog2.setCancelable(true);
            ImageView iv = (ImageView) view.findViewById(R.id.progressBar1);
            AnimationDrawable frameAnimator = (AnimationDrawable) iv
                    .getDrawable();
            frameAnimator.start();
            dialog2.setCanceledOnTouchOutside(false);
            dialog2.setContentView(view);
            // Showing a dialog on a finishing activity fails, so in that case the dialog is built
            // but not shown.
            if (!isFinishing())
                dialog2.show();
        } catch (Exception e) {
        }
    }

    String key_old;
    /**
     * Handles drawing events from the lock view; only onPatternDetected does real work.
     */
    protected LockPatternView.OnPatternListener mChooseNewLockPatternListener = new LockPatternView.OnPatternListener() {

        public void onPatternStart() {
            // A new drawing cancels the pending delayed clear left by the previous wrong attempt.
            mLockPatternView.removeCallbacks(mClearPatternRunnable);
            patternInProgress();
        }

        public void onPatternCleared() {
            mLockPatternView.removeCallbacks(mClearPatternRunnable);
        }

        public void onPatternCellAdded(List<LockPatternView.Cell> pattern) {
        }

        public void onPatternDetected(List<LockPatternView.Cell> pattern) {
            if (pattern == null)
                return;
            // Each cell becomes its row and column digits followed by a comma, e.g. cells
            // (0,0),(1,2) give "00,12,"; the trailing comma is cut and the pieces ["00","12"] go
            // to LockPatternUtils.ToOldPwd.
            String my = "";
            for (int i = 0; i < pattern.size(); i++) {
                my += pattern.get(i).row + "" + pattern.get(i).column + ",";
            }
            String me = LockPatternUtils.ToOldPwd(my.substring(0,
                    my.length() - 1).split(","));
            // The encoded pattern must equal key_old exactly; the checks below are tried in order,
            // and the first that matches decides where a correct pattern leads.
            if (key_old.equals(me)) {
                mLockPatternView
                        .setDisplayMode(LockPatternView.DisplayMode.Correct);
                if (is_tx) {
                    Intent intent = new Intent(
                            UnlockGesturePasswordActivity.this,
                            LetterInsideSayActivity.class);
                    startActivity(intent);
                    if (dialog2 != null && dialog2.isShowing()) {
                        dialog2.dismiss();
                    }
                    finish();
                    overridePendingTransition(0, R.anim.activity_close);
                    return;
                }
                // Records the unlock time in whole seconds as a string, e.g. 12345678 ms gives
                // "12345", then returns to the screen underneath.
                if (isjs) {
                    CtHelpApplication.getInstance().startTime = (int) (new Date()
                            .getTime() / 1000L)
                            + "";// 记录锁屏开始时间s为单位
                    CtHelpApplication.getInstance().isCutPicture = true;

                    finish();
                    overridePendingTransition(R.anim.activity_open,
                            R.anim.activity_close);
                    return;
                }
                // With a network connection the saved credentials are used to sign in again;
                // offline, the home page opens directly.
                if (Utility.isHaveNet(UnlockGesturePasswordActivity.this)) {
                    toLogin();
                } else {
                    Intent intent = new Intent(
                            UnlockGesturePasswordActivity.this,
                            HomePage2Activity.class);
                    startActivity(intent);
                    if (dialog2 != null && dialog2.isShowing()) {
                        dialog2.dismiss();
                    }
                    finish();
                }
            } else {
                mLockPatternView
                        .setDisplayMode(LockPatternView.DisplayMode.Wrong);
                // Patterns under four cells only show a toast and do not use up an attempt.
                if (pattern.size() >= 4) {
                    mFailedPatternAttemptsSinceLastTimeout++;
                    // retry is the number of tries left; e.g. on the third counted miss 5 - 3 = 2,
                    // so "还可以再输入2次" is shown.
                    int retry = 5 - mFailedPatternAttemptsSinceLastTimeout;
                    if (retry >= 0) {
                        // On the fifth counted miss (retry 0) the "jump_ss" flag is set to 0, the
                        // stored gesture record for the user is reset with "0" and "", tracked
                        // activities are cleared, and login opens with "isczss" set.
                        if (retry == 0) {
                            SharedPreferencesManager
                                    .getInstance(UnlockGesturePasswordActivity.this)
                                    .saveInt("jump_ss", 0);
                            ToastHelper.show(mContext, "手势密码连续输错5次，请重新登录在设置");
                            dao.updatafrist(CtHelpApplication.getInstance()
                                    .getUserInfo().getUser_id(), "0", "");
                            CtHelpApplication.getInstance().clearActivity();
                            Intent intent2 = new Intent(mContext,
                                    LoginFristActivity.class);
                            intent2.putExtra("isczss", true);
                            startActivity(intent2);
                            finish();
                            overridePendingTransition(0, R.anim.activity_close);
                        }
                        Animation shake = AnimationUtils.loadAnimation(
                                UnlockGesturePasswordActivity.this,
                                R.anim.shake_x);
                        tv_desc1.startAnimation(shake);
                        tv_desc1.setText("密码错误，还可以再输入" + retry + "次");
                        tv_desc1.setTextColor(Color.RED);
                        // After 2 s the hint goes back to the white default text.
                        new Handler().postDelayed(new Runnable() {

                            @Override
                            public void run() {
                                tv_desc1.setTextColor(Color.WHITE);
                                tv_desc1.setText("手势密码便捷登录");
                            }
                        }, 2000);

                    }
                } else {
                    showToast("输入长度不够，请重试");
                }
                // After five misses the lockout starts 2 s later; otherwise only the drawn pattern
                // is cleared after 2 s.
                if (mFailedPatternAttemptsSinceLastTimeout >= 5) {
                    mHandler.postDelayed(attemptLockout, 2000);
                } else {
                    mLockPatternView.postDelayed(mClearPatternRunnable, 2000);
                }

            }
        }

        private void patternInProgress() {
        }
    };

    /**
     * Clears and disables the lock view, then counts down so no pattern can be drawn until the
     * timer ends.
     */
    Runnable attemptLockout = new Runnable() {

        @Override
        public void run() {
            mLockPatternView.clearPattern();
            mLockPatternView.setEnabled(false);

            // The extra 1 ms on 30000 keeps the first tick just above a whole second, e.g. 30001 /
            // 1000 = 30.
            mCountdownTimer = new CountDownTimer(
                    30001L, 1000) {

                @Override
                public void onTick(long millisUntilFinished) {
                    // One is subtracted from the whole seconds, e.g. 30001 ms shows 29; once the
                    // value reaches 0 the normal prompt comes back instead of a count.
                    int secondsRemaining = (int) (millisUntilFinished / 1000) - 1;
                    if (secondsRemaining > 0) {
                        tv_desc1.setText(secondsRemaining + " 秒后重试");
                    } else {
                        tv_desc1.setText("请绘制手势密码");
                        tv_desc1.setTextColor(Color.WHITE);
                    }
                }

                @Override
                public void onFinish() {
                    // Only here is the view enabled again and the miss counter reset, so a fresh
                    // run of five tries starts.
                    mLockPatternView.setEnabled(true);
                    mFailedPatternAttemptsSinceLastTimeout = 0;
                }
            }.start();
        }
    };

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // In lock mode a first Back shows a toast and is consumed; a second press that
        // Utility.isFastDoubleClick(2000) accepts clears the tracked activities, then default Back
        // handling runs.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            if (isjs) {
                if (!Utility.isFastDoubleClick(2000)) {
                    ToastHelper.show(this, "再按一次退出程序");
                    return true;
                }
                CtHelpApplication.getInstance().clearActivity();
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Decrypts the saved user name and password from "msg" preferences, shows a loading dialog and
     * sends them with a 5000 ms timeout; the result code in the callback chooses the next screen.
     */
    public void toLogin() {

        showDailog("登录中..");
        String name = preferences.getString("name", "");
        HashMap<String, String> map = new HashMap<String, String>();
        name = EncryptUtil.decrypt(name);
        map.put("username", name);
        InternetConfig config = new InternetConfig();
        config.setTimeout(5000);
        String pwd = preferences.getString("pwd", "");
        pwd = EncryptUtil.decrypt(pwd);
        map.put("password", pwd);
        // Every callback first dismisses the loading dialog; the last argument, 2, is passed
        // through to LoginHttpHandler.
        new LoginHttpHandler(this, config, map, new BaseHttpHandler.HttpHandler() {

                    public void httpHandler(int type, String context) {
                        if (dialog2 != null && dialog2.isShowing())
                            dialog2.dismiss();
                        switch (type) {
                            // 1000002 opens AccessSwitchActivity with tag "2" and all three flags
                            // false, then finishes at once.
                            case 1000002:
                                if (dialog2 != null && dialog2.isShowing())
                                    dialog2.dismiss();
                                Intent intent = new Intent(
                                        UnlockGesturePasswordActivity.this,
                                        AccessSwitchActivity.class);
                                intent.putExtra("tag", "2");
                                intent.putExtra("ss", false);
                                intent.putExtra("is_From", false);
                                intent.putExtra("isczss", false);
                                startActivity(intent);
                                finish();
                                break;
                            // 1000004 opens the same screen with only tag and "ss", and finishes
                            // 200 ms later with the open and close transition.
                            case 1000004:
                                if (dialog2 != null && dialog2.isShowing())
                                    dialog2.dismiss();
                                Intent intent3 = new Intent(
                                        UnlockGesturePasswordActivity.this,
                                        AccessSwitchActivity.class);
                                intent3.putExtra("tag", "2");
                                intent3.putExtra("ss", false);
                                startActivity(intent3);
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        finish();
                                        overridePendingTransition(R.anim.activity_open,
                                                R.anim.activity_close);
                                    }
                                }, 200);
                                break;
                            // 1000005 opens the home page; finish runs right away and again in the
                            // delayed runnable, which also applies the transition.
                            case 1000005:
                                if (dialog2 != null && dialog2.isShowing())
                                    dialog2.dismiss();
                                Intent intent2 = new Intent(
                                        UnlockGesturePasswordActivity.this,
                                        HomePage2Activity.class);
                                startActivity(intent2);
                                finish();
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        finish();
                                        overridePendingTransition(R.anim.activity_open,
                                                R.anim.activity_close);
                                    }
                                }, 200);
                                break;
                            case 1000008:
                                if (dialog2 != null && dialog2.isShowing())
                                    dialog2.dismiss();
                                break;
                            // 1000009 shows the text the callback passes as context in a new
                            // loading dialog.
                            case 1000009:

                                showDailog(context);
                                break;
                            // 1000006 resets the stored gesture record the same way the fifth miss
                            // does and sends the user to login with "isczss" set.
                            case 1000006:
                                if (dialog2 != null && dialog2.isShowing())
                                    dialog2.dismiss();
                                dao.updatafrist(CtHelpApplication.getInstance()
                                        .getUserInfo().getUser_id(), "0", "");
                                CtHelpApplication.getInstance().clearActivity();
                                Intent intent4 = new Intent(
                                        UnlockGesturePasswordActivity.this,
                                        LoginFristActivity.class);
                                intent4.putExtra("isczss", true);
                                startActivity(intent4);
                                finish();
                                break;

                            default:
                                break;
                        }
                    }
                }, 2);
    }

    /**
     * Confirm opens ForgetPwdYzPhoneActivity with tag "3" and the decrypted saved name as the
     * phone, then closes this screen; the other button only closes the dialog.
     */
    public void showBdDialog() {
        final Dialog dialog = new Dialog(this, R.style.dialog);
        View view = getLayoutInflater().inflate(R.layout.dialog_bd, null);
        View cancle_btn = view.findViewById(R.id.btn_sc);
        cancle_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                Intent intent = new Intent(UnlockGesturePasswordActivity.this,
                        ForgetPwdYzPhoneActivity.class);
                intent.putExtra("tag", "3");
                intent.putExtra("phone",
                        EncryptUtil.decrypt(preferences.getString("name", "")));
                startActivity(intent);
                finish();
            }
        });
        view.findViewById(R.id.btn_fq).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.setContentView(view);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    /**
     * Holds the region version read or defaulted in upDateArea; message 2 in handler saves this
     * value.
     */
    String version_code = "";

    /**
     * Receives region-update messages on the main thread, because handler is passed to
     * SqliteDao.execSQL running on a worker thread: 0 updates progress, 1 closes the dialog, 2
     * closes it and saves version_code.
     */
    public Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    if (areaDialog != null) {
                        // arg1 is progress and arg2 the total; e.g. 37 of 200 gives 0.185 * 100,
                        // cut to "18%".
                        areaDialog.getmProgress().setMax(msg.arg2);
                        areaDialog.getmProgress().setProgress(msg.arg1);
                        areaDialog
                                .getPercent()
                                .setText(
                                        (int) (((float) msg.arg1 / msg.arg2) * 100)
                                                + "%");
                    }
                    break;
                case 1:
                    if (areaDialog != null) {
                        areaDialog.dismissDialog();
                    }
                    break;
                case 2:
                    if (areaDialog != null) {
                        areaDialog.dismissDialog();
                        SharedPreferencesManager.getInstance(
                                UnlockGesturePasswordActivity.this).save(
                                "area_version_2_7", version_code);
                    }
                    break;
                default:
                    break;
            }
        }
    };
    protected UpDateAreaDialog areaDialog;

    /**
     * Sends the locally stored region version to CHECK_REGION; when the server returns SQL, it
     * shows a progress dialog and runs the SQL on a new thread.
     */
    private void upDateArea() {
        if (!Tools.isNull(SharedPreferencesManager.getInstance(mContext).get(
                "area_version_2_7"))) {
            version_code = SharedPreferencesManager.getInstance(mContext).get(
                    "area_version_2_7");
        } else {
            // With no stored version, "1000" is saved and sent, so a first run asks for every
            // update after that version.
            version_code = "1000";
            SharedPreferencesManager.getInstance(mContext).save("area_version_2_7",
                    version_code);
        }
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("version_region_number", version_code);
        InternetConfig config = new InternetConfig();
        config.setTimeout(5000);
        // This request carries no user or role id, so it does not depend on a signed-in session.
        config.setNeedRoleId(false);
        config.setNeedUserId(false);
        FastHttp.ajax(P2PSURL.CHECK_REGION, map, config, new AjaxCallBack() {

            @Override
            public void callBack(ResponseEntity entity) {
                if (dialog2 != null && dialog2.isShowing())
                    dialog2.dismiss();
                if (entity.getStatus() == 0) {
                    Map<String, Object> map = JsonUtil.parseJsonFinal(entity
                            .getContentAsString(), mContext);
                    // Only a response whose JSON "status" is "0" is used; any other reply leaves
                    // the stored version unchanged.
                    if ("0".equals(map.get("status") + "")) {
                        Map<String, Object> map2 = (Map<String, Object>) ((Map<String, Object>) map
                                .get("data")).get("versionRegionRow");
                        SharedPreferencesManager
                                .getInstance(mContext)
                                .save("area_version_2_7", map2.get("version_region_number") + "");
                        if (Tools.isNull(map2.get("sql") + "")) {
                            return;
                        }
                        final String json_data = map2.get("sql") + "";
                        areaDialog = new UpDateAreaDialog(mContext);
                        try {
                            areaDialog.showProgress();
                        } catch (Exception e) {
                        }
                        // 在后台线程执行地区数据的SQL
                        new Thread(new Runnable() {
                            public void run() {
                                SqliteDao dao = new SqliteDao(mContext);
                                dao.execSQL(json_data, handler);
                            }
                        }).start();
                    }
                }
            }

            @Override
            public boolean stop(int type) {
                // Returning false from stop for any type.
                return false;
            }
        });
    }

}
