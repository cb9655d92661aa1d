/*
 * Hosts the app's main screen. A bottom bar of four tabs swaps fragments in one container. A
 * floating quick-action menu, built from a per-role cached function map, launches feature screens
 * by function id. On creation it picks the starting tab from account assignments, fires background
 * requests (version check, push binding, unread question, click-count upload, year list),
 * schedules one reminder alarm and wires screenshot, screen-state and home-key listeners.
 * Screen-on and home-press events lead to showPwd, which raises a HandActivity, gesture or
 * password unlock screen, and for company id "1" a signal sampler flags sustained weak signal on
 * the application object.
 */
package com.sellevik.commercialtravellerhelp.activity.main;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.telephony.PhoneStateListener;
import android.telephony.SignalStrength;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.common.internet.AjaxCallBack;
import com.common.internet.FastHttp;
import com.common.internet.ResponseEntity;
import com.sellevik.commercialtravellerhelp.CtHelpApplication;
import com.sellevik.commercialtravellerhelp.R;
import com.sellevik.commercialtravellerhelp.actioncenter.ActionCenterHomeListActivity;
import com.sellevik.commercialtravellerhelp.activity.Lock.UnlockGesturePasswordActivity;
import com.sellevik.commercialtravellerhelp.activity.activities.HandActivity;
import com.sellevik.commercialtravellerhelp.activity.audit.AuditActivity;
import com.sellevik.commercialtravellerhelp.activity.businessaffairs.ApproveListActivity;
import com.sellevik.commercialtravellerhelp.activity.businessaffairs.BusinessPharmacysalesActivity;
import com.sellevik.commercialtravellerhelp.activity.checkknowledge.KnowledgeMain;
import com.sellevik.commercialtravellerhelp.activity.dailyattendance.DailyAttendanceActivity;
import com.sellevik.commercialtravellerhelp.activity.doctordatabase.DoctorDBListActivity;
import com.sellevik.commercialtravellerhelp.activity.investment.task.CreateInvestClientTaskActivity;
import com.sellevik.commercialtravellerhelp.activity.message.LetterInsideSayActivity;
import com.sellevik.commercialtravellerhelp.activity.personal.Accountsecurity_2Activity;
import com.sellevik.commercialtravellerhelp.activity.personal.InPutPwdActivity;
import com.sellevik.commercialtravellerhelp.activity.schedule.CreateScheduleActivity;
import com.sellevik.commercialtravellerhelp.activity.schedule.ScheduleListActivity;
import com.sellevik.commercialtravellerhelp.activity.statisticalandranking.TaskCountDetailsActivity;
import com.sellevik.commercialtravellerhelp.activity.visit.FeedBackGtsyActivity;
import com.sellevik.commercialtravellerhelp.activity.visit.OtcYJZdTaskActivity;
import com.sellevik.commercialtravellerhelp.activity.visit.QuestionDetailsActivity;
import com.sellevik.commercialtravellerhelp.activity.work.WorkReportTimeActivity;
import com.sellevik.commercialtravellerhelp.activity.workstatement.ConclusionActivity;
import com.sellevik.commercialtravellerhelp.activity.workstatement.DayWorkActivity;
import com.sellevik.commercialtravellerhelp.activity.workstatement.WeekhtmlActivity;
import com.sellevik.commercialtravellerhelp.alarm.utils.Alarm;
import com.sellevik.commercialtravellerhelp.alarm.utils.Alarms;
import com.sellevik.commercialtravellerhelp.entity.HomeFun;
import com.sellevik.commercialtravellerhelp.fragment.AnalsisPharmacyTools;
import com.sellevik.commercialtravellerhelp.fragment.AnalysisFragment;
import com.sellevik.commercialtravellerhelp.fragment.AnalysisHospitalTools;
import com.sellevik.commercialtravellerhelp.fragment.CheckStatFragment;
import com.sellevik.commercialtravellerhelp.fragment.MeFragment;
import com.sellevik.commercialtravellerhelp.fragment.WeekPlayAllActivity;
import com.sellevik.commercialtravellerhelp.fragment.WorkFragment;
import com.sellevik.commercialtravellerhelp.httputils.LoginHttpHandler;
import com.sellevik.commercialtravellerhelp.service.HomeListener;
import com.sellevik.commercialtravellerhelp.service.RepeatLoginActivity;
import com.sellevik.commercialtravellerhelp.sqlite.OutLineDao;
import com.sellevik.commercialtravellerhelp.sqlite.SqliteDao;
import com.sellevik.commercialtravellerhelp.utils.AppUtils;
import com.sellevik.commercialtravellerhelp.utils.Contants;
import com.sellevik.commercialtravellerhelp.utils.JsonUtil;
import com.sellevik.commercialtravellerhelp.utils.P2PSURL;
import com.sellevik.commercialtravellerhelp.utils.ScreenUtils;
import com.sellevik.commercialtravellerhelp.utils.SharedPreferencesManager;
import com.sellevik.commercialtravellerhelp.utils.StartActivityManager;
import com.sellevik.commercialtravellerhelp.utils.Tools;
import com.sellevik.commercialtravellerhelp.utils.UpdateManager;
import com.sellevik.commercialtravellerhelp.utils.Utility;
import com.sellevik.commercialtravellerhelp.view.CircleTextView;
import com.sellevik.commercialtravellerhelp.view.ComposerLayout;
import com.sellevik.commercialtravellerhelp.view.ToastHelper;
import com.sellevik.commercialtravellerhelp.view.gester.ScreenShotListenManager;
import com.permission.AndPermission;
import com.permission.Permission;
import com.permission.PermissionListener;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements View.OnClickListener so the bottom-bar containers registered in onCreate all route
 * through onClick; the quick-menu items use their own anonymous listeners instead.
 */
public class HomePage2Activity extends FragmentActivity implements
        View.OnClickListener {
    /**
     * Fetched once in onCreate. beginTransaction below is a single transaction from it that is
     * committed there and cannot be reused, so every later fragment change opens a fresh
     * transaction in switchContent or onClick.
     */
    @SuppressWarnings("deprecation")
    private FragmentManager supportFragmentManager;

    int i;
    @SuppressWarnings("deprecation")
    private FragmentTransaction beginTransaction;
    private TextView rbHome;
    private TextView rbAssist;

    private TextView rPh;

    private TextView rMe;

    private ImageView img_ph;

    private ImageView img_assist;

    private ImageView img_home;

    private ImageView img_me;

    public AnalysisFragment analysisFragment;
    private WorkFragment workFragment;
    private CheckStatFragment checkStatFragment;
    private MeFragment meFragment;
    private SharedPreferences preferences;

    /**
     * Parallel tab arrays filled in onCreate: index 0 work, 1 assistant, 2 analysis/check, 3 me.
     * setCheckedPostion walks them with the same index as cheecked_drable and no_cheecked_drable,
     * so all four arrays must keep this order and length.
     */
    private TextView[] textViews = new TextView[4];
    private ImageView[] img_homes = new ImageView[4];

    /**
     * Backgrounds handed out by build position to quick-menu buttons in initPathView: the i-th
     * button built takes bgIds[i], whatever its function id is.
     */
    private int[] bgIds = new int[]{R.drawable.tv_function_1,
            R.drawable.tv_function_2, R.drawable.tv_function_3,
            R.drawable.tv_function_4, R.drawable.tv_function_5};

    /**
     * Unselected icon per tab in the same index order as img_homes; cheecked_drable below holds
     * the selected counterparts at matching positions.
     */
    private int[] no_cheecked_drable = new int[]{
            R.drawable.icon_work_default, R.drawable.icon_assistant_default,
            R.drawable.icon_analysis_default, R.drawable.icon_myself_default};

    private int[] cheecked_drable = new int[]{R.drawable.icon_work_pressed,
            R.drawable.icon_assistant_pressed,
            R.drawable.icon_analysis_pressed, R.drawable.icon_myself_pressed};

    private Context mContext;
    private Activity mActivity;
    private NetWorkBroadCastReciver mNetWorkBroadCastReciver;
    /**
     * Last raw GSM signal value from PhoneStatListener; the dBm figure used by the weak-signal
     * check is computed separately into dbm by getNetWorkInfo.
     */
    public int mGsmSignalStrength;
    public TelephonyManager mTelephonyManager;
    public PhoneStatListener mListener;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_main2);
        mContext = this;
        mActivity = this;
        // Publishes this instance through the application object so other code can reach it;
        // onDestroy sets page2Activity back to null so no stale reference remains.
        CtHelpApplication.getInstance().page2Activity = this;

        // dao must exist before setTime can run its delayed offline-data queries.
        dao = new OutLineDao(this);
        // Preferences file read later by showPwd for the two flags that decide whether
        // HandActivity is the lock screen.
        preferences = getSharedPreferences("fingerprint",
                Context.MODE_PRIVATE);
        CtHelpApplication.getInstance().addActivity(this);

        CtHelpApplication.mapActivity = this;
        findViewById(R.id.ll_1).setOnClickListener(this);
        findViewById(R.id.re_hos).setOnClickListener(this);
        findViewById(R.id.re_ph).setOnClickListener(this);
        findViewById(R.id.re_sp).setOnClickListener(this);
        findViewById(R.id.re_assist).setOnClickListener(this);
        img_ph = (ImageView) findViewById(R.id.img_ph);
        img_assist = (ImageView) findViewById(R.id.img_assist);
        img_home = (ImageView) findViewById(R.id.img_home);
        img_me = (ImageView) findViewById(R.id.img_sp);
        rbHome = (TextView) findViewById(R.id.radio_news);
        rbAssist = (TextView) findViewById(R.id.radio_assist);
        rPh = (TextView) findViewById(R.id.radio_pic);
        rMe = (TextView) findViewById(R.id.radio_vote);
        // Session start in whole seconds: milliseconds divided by 1000, so 5,250 ms gives 5.
        // UseAppTime sends this as start_time, and the screen-on branch of receiver resets it to
        // begin a new period.
        CtHelpApplication.getInstance().startTime = ((int) (new Date().getTime() / 1000)) + "";

        // Enables the screenshot listener's share screen; showPwd turns the flag off again.
        CtHelpApplication.getInstance().isCutPicture = true;

        textViews[0] = rbHome;
        textViews[1] = rbAssist;
        textViews[2] = rPh;
        textViews[3] = rMe;
        img_homes[0] = img_home;
        img_homes[1] = img_assist;
        img_homes[2] = img_ph;
        img_homes[3] = img_me;

        supportFragmentManager = this.getSupportFragmentManager();
        beginTransaction = supportFragmentManager.beginTransaction();
        // 下面是初始化工具界面
        workFragment = new WorkFragment();
        analysisFragment = new AnalysisFragment();
        // Also stored on the application as CtFragment so code outside this activity can reach the
        // same analysis fragment instance.
        CtHelpApplication.getInstance().CtFragment = analysisFragment;
        checkStatFragment = new CheckStatFragment();
        meFragment = new MeFragment();


        // Users with the enterIndexStat assignment open on the analysis tab (icon index 2) unless
        // the company code check for is_gwk succeeds; everyone else starts on work (index 0).
        // mContent must record the fragment added here, because switchContent hides mContent on
        // the first tab change.
        if (CtHelpApplication.getInstance().getAccountAssignment("enterIndexStat") && !ScreenUtils.isCompanyCode("is_gwk")) {

            if (!analysisFragment.isVisible()) {
                beginTransaction.add(R.id.realtabcontent, analysisFragment)
                        .commit();
                setCheckedPostion(2);
            }
            mContent = analysisFragment;

        } else {
            if (!workFragment.isVisible()) {
                beginTransaction.add(R.id.realtabcontent, workFragment)
                        .commit();
                setCheckedPostion(0);
            }
            mContent = workFragment;
        }

        // The quick-menu layout is inflated before initPathView because initPathView looks up the
        // ComposerLayout inside view; afterwards view is laid over the whole window as an extra
        // full-size content view.
        view = getLayoutInflater().inflate(R.layout.ac_path_view, null);
        initPathView();
        // 加入快捷菜单View
        this.getWindow().addContentView(view,
                new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.FILL_PARENT,
                        ViewGroup.LayoutParams.FILL_PARENT));

        updateApp();
        initHomeWatcher();//监听进入后台
        upDataClickSize();
        // The year list is fetched only when no earlier run has stored it on the application.
        if (CtHelpApplication.getInstance().getYears() == null) {
            getYear();
        }

        mWindowManager1 = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        // 6.0及以上需有修改系统设置的权限才设置闹钟
        if (Build.VERSION.SDK_INT >= 23) {
            // On API 23 and above the alarm is set only when Settings.System.canWrite reports
            // permission to change system settings; older versions always set it. The permission
            // listener also calls setAlarm when a request with code 1000 succeeds.
            boolean b = Settings.System.canWrite(mContext);
            if (b) {
                setAlarm();
            }
        } else {
            setAlarm();
        }

        // Each captured screenshot opens ShareQuestionActivity with the image path, but only while
        // isCutPicture is true, so captures taken after showPwd cleared the flag open nothing.
        manager = ScreenShotListenManager.newInstance(mActivity);
        manager.setListener(
                new ScreenShotListenManager.OnScreenShotListener() {
                    @Override
                    public void onShot(Bitmap bitmap, String str) {
                        if (CtHelpApplication.getInstance().isCutPicture) {
                            Intent i = new Intent(mActivity, ShareQuestionActivity.class);
                            i.putExtra("imagePath", str);
                            startActivity(i);
                        }
                    }
                }
        );
        manager.startListen();

        filter = new IntentFilter();
        filter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
        filter.addAction(WifiManager.SUPPLICANT_CONNECTION_CHANGE_ACTION);
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        registerReceiver(receiver1, filter);

        // Signal monitoring runs only when the company id is exactly "1". Phone-state callbacks
        // and network broadcasts both refresh dbm through getNetWorkInfo, and the first handler
        // message starts the once-per-second weak-signal check. onDestroy null-checks each of
        // these before tearing it down because other companies never create them.
        if ("1".equals(CtHelpApplication.getInstance().getCompany_id())) {
            mTelephonyManager = (TelephonyManager) this
                    .getSystemService(Context.TELEPHONY_SERVICE);
            mListener = new PhoneStatListener();
            mTelephonyManager.listen(mListener, PhoneStateListener.LISTEN_SIGNAL_STRENGTHS);

            mNetWorkBroadCastReciver = new NetWorkBroadCastReciver();
            IntentFilter filter = new IntentFilter();
            filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
            filter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
            filter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
            filter.addAction(WifiManager.RSSI_CHANGED_ACTION);
            registerReceiver(mNetWorkBroadCastReciver, filter);

            handler.sendEmptyMessage(1);
        }

        // Final start-up steps: bind the push registration, ask for an unread question popup, then
        // handle any pending notification jump left on the application object.
        bindJpush();

        unReadData();

        jumpInform();
    }

    /**
     * Asks the server for an unread question. On transport status 0 and JSON status "0" it opens
     * QuestionDialogActivity with the data map, unless the top activity of the current task
     * already is that dialog, which keeps repeated calls from stacking copies. Any other reply is
     * ignored.
     */
    private void unReadData() {
        HashMap<String, String> param=new HashMap<String, String>();
        FastHttp.ajax(P2PSURL.PHONE_QUESTION_UN_READ, param, new AjaxCallBack() {
            @Override
            public boolean stop(int flag) {
                return false;
            }

            @Override
            public void callBack(ResponseEntity r) {
                if(r.getStatus()==0){
                    HashMap<String, Object> hm = JsonUtil
                            .parseJsonFinal(r.getContentAsString(), mContext);
                    String status=hm.get("status")+"";
                    if("0".equals(status)){
                        if (!QuestionDialogActivity.class.getName().equals( ((ActivityManager) getSystemService(ACTIVITY_SERVICE)).getRunningTasks(1).get(0).topActivity.getClassName())) {
                            HashMap<String, Object> data=(HashMap<String, Object>)hm.get("data");
                            Intent intent=new Intent(mContext,QuestionDialogActivity.class);
                            intent.putExtra("data", data);
                            startActivity(intent);
                            overridePendingTransition(R.anim.activity_open, 0);
                        }
                    }
                }
            }
        });

    }

    /**
     * Sends this device's JPush registration ID to the server under jpush_id; the reply is read
     * but not acted on, so a failure passes silently.
     */
    public void bindJpush() {
        HashMap<String, String> param = new HashMap<String, String>();
        param.put("jpush_id", JPushInterface.getRegistrationID(this));
        FastHttp.ajax(P2PSURL.BIND_PUSH, param, new AjaxCallBack() {
            @Override
            public boolean stop(int i) {
                return false;
            }

            @Override
            public void callBack(ResponseEntity responseEntity) {
                responseEntity.getStatus();
            }
        });
    }

    /**
     * Consumes one pending navigation stored on the application: a non-empty type opens
     * LetterInsideSayActivity, otherwise a non-empty questionId opens QuestionDetailsActivity.
     * Each value is reset to an empty string after use so the jump happens once; when both are
     * set, only type is handled on this call.
     */
    private void jumpInform() {
        if (!Tools.isNull(CtHelpApplication.getInstance().type)) {
            Intent intent = new Intent(mContext, LetterInsideSayActivity.class);
            intent.putExtra("type", CtHelpApplication.getInstance().type);
            startActivity(intent);
            CtHelpApplication.getInstance().type = "";
        } else if (!Tools.isNull(CtHelpApplication.getInstance().questionId)) {
            Intent intent = new Intent(mContext, QuestionDetailsActivity.class);
            intent.putExtra("question_id", CtHelpApplication.getInstance().questionId);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
            CtHelpApplication.getInstance().questionId = "";
        }
    }

    /**
     * Offline lists loaded by setTime from OutLineDao: tasks selected with "0" and with "1", all
     * activities and all schedules.
     */
    private ArrayList<HashMap<String, Object>> noDoctorList;
    private ArrayList<HashMap<String, Object>> doctorList;
    private ArrayList<HashMap<String, Object>> allActivityList;
    private ArrayList<HashMap<String, Object>> allSchedule;

    private OutLineDao dao;
    /**
     * isStop follows onStop and onResume; isFiveFirst starts true and onStop sets it false for
     * good, so setTime can only open its dialog before the first stop.
     */
    private boolean isStop = false;
    private boolean isFiveFirst = true;

    /**
     * After a five-second delay, counts the entries of the four offline lists and opens
     * FiveDialogActivity when the total is above zero; for example 2 tasks, 0 activities and 1
     * schedule give 3, so the dialog opens. If the page stopped during the delay, nothing is
     * queried.
     */
    private void setTime() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (isStop) {
                    return;
                }
                if (isFiveFirst) {
                    noDoctorList = dao.selectedTaskList("0");
                    doctorList = dao.selectedTaskList("1");
                    allActivityList = dao.selectedAllActivityList();
                    allSchedule = dao.selectedAllSchedule();

                    int num = noDoctorList.size() + doctorList.size() + allActivityList.size() + allSchedule.size();
                    if (num > 0) {
                        startActivity(FiveDialogActivity.class);
                    }
                }
            }
        }, 5 * 1000);
    }

    private int dbm;

    /**
     * Updates dbm from the active network. With no network, or one reported unavailable, dbm keeps
     * its old value. Mobile data needs a signalStrengthHome snapshot, so it returns early until
     * PhoneStatListener has fired once; Wi-Fi reads the RSSI of the current connection instead.
     */
    private void getNetWorkInfo() {
        // 获取网络状态
        ConnectivityManager connManager = (ConnectivityManager) this
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = connManager.getActiveNetworkInfo();
        if (info == null || !info.isAvailable()) {
            Log.d("p2ps:", "没有可用网络");
            return;
        }
        int nType = info.getType();
        if (nType == ConnectivityManager.TYPE_MOBILE) {
            if (signalStrengthHome == null)
                return;
            // For network type 13 (the 4G case) the value is the tenth space-separated token of
            // SignalStrength.toString(); fewer than ten tokens leaves dbm unchanged.
            String[] strLst = signalStrengthHome.toString().split(" ");
            if (mTelephonyManager.getNetworkType() == 13) {// 4G网络
                if (strLst.length >= 10) {
                    int rssi = Integer.parseInt(strLst[9]);
                    dbm = rssi;
                }
            } else if (mTelephonyManager.getNetworkType() == 8
                    || mTelephonyManager.getNetworkType() == 10
                    || mTelephonyManager.getNetworkType() == 9
                    || mTelephonyManager.getNetworkType() == 3) {
                // For the other listed network types the value depends on Utility.getSimOperator:
                // 0 gives 0, 1 reads the CDMA dBm, 2 the EVDO dBm, and any other result leaves dbm
                // as it was.
                int opt = Utility.getSimOperator(this);
                if (opt == 0) {
                    dbm = 0;
                } else {
                    if (opt == 1) {
                        dbm = signalStrengthHome.getCdmaDbm();
                    } else if (opt == 2) {
                        dbm = signalStrengthHome.getEvdoDbm();
                    }
                }
            } else {
                // Remaining mobile types convert the GSM signal level (ASU) to dBm as -113 + 2 ×
                // ASU: an ASU of 20 gives -73 dBm, an ASU of 10 gives -93 dBm.
                dbm = -113 + 2 * signalStrengthHome.getGsmSignalStrength();
            }
            Log.d("p2ps:", "当前为流量网络，信号强度=" + dbm);
        } else if (nType == ConnectivityManager.TYPE_WIFI) {
            WifiManager wifiManager = (WifiManager) this
                    .getSystemService(Context.WIFI_SERVICE);
            dbm = wifiManager.getConnectionInfo().getRssi();
            Log.d("p2ps:", "当前为wifi网络，信号强度=" + dbm);
        }
    }

    /**
     * Registered only in the company "1" branch of onCreate; any connectivity, Wi-Fi state, Wi-Fi
     * network-state or RSSI broadcast triggers a fresh dbm reading.
     */
    class NetWorkBroadCastReciver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            getNetWorkInfo();
        }
    }

    /**
     * Latest snapshot from PhoneStatListener; it stays null until the first signal callback, which
     * stops getNetWorkInfo from reading mobile strength before then.
     */
    private SignalStrength signalStrengthHome;
    private HomeListener mHomeWatcher;

    /**
     * Registered by registerScreenActionReceiver and unregistered exactly once: either by its own
     * forget_pwd branch or in onDestroy, with is_forget choosing between them.
     */
    private final BroadcastReceiver receiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // Screen off ends the current usage period and reports it to the server.
            if (Intent.ACTION_SCREEN_OFF.equals(action)) {
                UseAppTime();
            } else if ("forget_pwd".equals(intent.getAction())) {
                is_forget = true;
                HomePage2Activity.this.unregisterReceiver(receiver);
                mHomeWatcher.stopWatch();
            } else if ("RepeatLogin".equals(intent.getAction())) {
                Intent i = new Intent(context, RepeatLoginActivity.class);
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                i.putExtra("msg", intent.getStringExtra("msg"));
                startActivity(i);
            } else if (Intent.ACTION_SCREEN_ON.equals(action)) {
                CtHelpApplication.getInstance().startTime = ((int) (new Date().getTime() / 1000)) + "";
                if (AppUtils.isRunForeground()) {
                    showPwd(context, true);
                }
            }
        }
    };

    /**
     * Stores each signal update and recomputes dbm at once, so the handler's per-second check
     * always sees the newest value.
     */
    private class PhoneStatListener extends PhoneStateListener {
        @Override
        public void onSignalStrengthsChanged(SignalStrength signalStrength) {
            super.onSignalStrengthsChanged(signalStrength);
            mGsmSignalStrength = signalStrength.getGsmSignalStrength();
            signalStrengthHome = signalStrength;
            getNetWorkInfo();
        }
    }

    /**
     * Set by the forget_pwd broadcast; guards the unregister calls in onDestroy.
     */
    protected boolean is_forget;
    private IntentFilter filter;
    private ScreenShotListenManager manager;
    private Alarm alarm;
    private Alarm alarm1;
    private Alarm alarm2;
    private ComposerLayout clayout;

    /**
     * Loads alarms 3, 4 and 5 from the content resolver, creating any that do not exist, and sets
     * each as an enabled type-2 alarm at 20:00 with its own DaysOfWeek. Only one is saved: alarm 3
     * when the account lacks the screen assignment, otherwise alarm 4 for role 2 or alarm 5 for
     * role 3; other roles save none. New alarms go through Alarms.addAlarm, stored ones through
     * Alarms.setAlarm. Any exception is swallowed, leaving the alarm as it was without notice.
     */
    private void setAlarm() {

        alarm = Alarms.getAlarm(getContentResolver(), 3);
        alarm1 = Alarms.getAlarm(getContentResolver(), 4);
        alarm2 = Alarms.getAlarm(getContentResolver(), 5);

        // The DaysOfWeek objects are fields, so setting the same bits again on a later call leaves
        // them unchanged.
        daysOfWeek1.set(5, true);
        daysOfWeek1.set(6, true);

        // Records whether the alarm was missing from storage, which decides between adding and
        // updating further down.
        boolean alarmNew = false;
        if (alarm == null) {
            alarm = new Alarm();
            alarmNew = true;
        }
        alarm.id = 3;
        alarm.alarmname = "";
        alarm.type = 2;
        alarm.hour = 20;
        alarm.minutes = 0;
        alarm.enabled = true;
        alarm.daysOfWeek = daysOfWeek1;

        daysOfWeek3.set(5, true);
        daysOfWeek3.set(6, true);

        boolean alarmNew2 = false;
        if (alarm2 == null) {
            alarm2 = new Alarm();
            alarmNew2 = true;
        }
        alarm2.id = 5;
        alarm2.alarmname = "";
        alarm2.type = 2;
        alarm2.hour = 20;
        alarm2.minutes = 0;
        alarm2.enabled = true;
        alarm2.daysOfWeek = daysOfWeek3;

        daysOfWeek2.set(6, true);
        boolean alarmNew1 = false;
        if (alarm1 == null) {
            alarm1 = new Alarm();
            alarmNew1 = true;
        }
        alarm1.id = 4;
        alarm1.alarmname = "";
        alarm1.type = 2;
        alarm1.hour = 20;
        alarm1.minutes = 0;
        alarm1.enabled = true;
        alarm1.daysOfWeek = daysOfWeek2;

        try {
            if (!CtHelpApplication.getInstance().getAccountAssignment("screen")) {
                if (alarmNew) {

                    Alarms.addAlarm(mActivity, alarm);
                } else {

                    Alarms.setAlarm(mActivity, alarm);

                }
            } else {
                if (2 == CtHelpApplication.getInstance().getUserInfo().getRole()) {
                    if (alarmNew1) {
                        Alarms.addAlarm(mActivity, alarm1);
                    } else {
                        Alarms.setAlarm(mActivity, alarm1);

                    }
                } else if (3 == CtHelpApplication.getInstance().getUserInfo().getRole()) {

                    if (alarmNew2) {
                        Alarms.addAlarm(mActivity, alarm2);
                    } else {
                        Alarms.setAlarm(mActivity, alarm2);

                    }
                }
            }
        } catch (Exception e) {
        }
    }


    /**
     * Message 1 reposts itself every 1000 ms, so the check runs about once per second. Readings at
     * or below -86 dBm raise dbmCount and, from the 15th in a row, set dbmStatus true; any
     * stronger reading resets both. Fifteen ticks at -90 flag weak signal, and a single tick at
     * -80 clears it. dbm starts at 0, which counts as strong. onDestroy removes pending messages
     * to end the loop.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    handler.sendEmptyMessageDelayed(1, 1000);

                    if (dbm <= -86) {
                        dbmCount++;
                        if (dbmCount >= 15) {
                            CtHelpApplication.getInstance().dbmStatus = true;
                        }
                    } else {
                        dbmCount = 0;
                        CtHelpApplication.getInstance().dbmStatus = false;
                    }

                    break;
            }
            super.handleMessage(msg);
        }
    };
    private int dbmCount;

    private WindowManager mWindowManager1;
    /**
     * Each DaysOfWeek starts from value 0 and gets bits set in setAlarm: daysOfWeek1 and
     * daysOfWeek3 bits 5 and 6, daysOfWeek2 bit 6 only.
     */
    private Alarm.DaysOfWeek daysOfWeek1 = new Alarm.DaysOfWeek(0);
    private Alarm.DaysOfWeek daysOfWeek2 = new Alarm.DaysOfWeek(0);
    private Alarm.DaysOfWeek daysOfWeek3 = new Alarm.DaysOfWeek(0);
    private BroadcastReceiver receiver1 = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
        }
    };
    WindowManager wmManager;
    WindowManager.LayoutParams wmParams;
    boolean hasMeasured1 = false;
    boolean hasMeasured = false;
    /**
     * Shared AndPermission callback. On success, request code 1000 runs setAlarm when
     * hasPermission accepts the granted list, and a failed check shows a toast for any code. On
     * failure, codes 100, 300, 400 and 1000 show the same toast; other codes, including the 500
     * storage request from onResume, fail silently.
     */
    private PermissionListener listener = new PermissionListener() {
        @Override
        public void onSucceed(int requestCode, List<String> grantPermissions) {
            // 权限申请成功回调。

            // 这里的requestCode就是申请时设置的requestCode。
            // 和onActivityResult()的requestCode一样，用来区分多个不同的请求。
            if (AndPermission.hasPermission(mActivity, grantPermissions)) {
                if (requestCode == 1000) {
                    setAlarm();
                }
            } else {
                ToastHelper.show(mContext, "请开启手机权限");
            }

        }

        @Override
        public void onFailed(int requestCode, List<String> deniedPermissions) {
            // 权限申请失败回调。
            if (requestCode == 100) {
                ToastHelper.show(mContext, "请开启权限");

            }
            if (requestCode == 300) {
                ToastHelper.show(mContext, "请开启权限");
            }
            if (requestCode == 400) {
                ToastHelper.show(mContext, "请开启权限");
            }
            if (requestCode == 1000) {
                ToastHelper.show(mContext, "请开启权限");
            }
        }
    };


    /**
     * Marks the page stopped for setTime and permanently disables its first-time dialog.
     */
    @Override
    protected void onStop() {
        isFiveFirst = false;
        isStop = true;
        super.onStop();
    }

    /**
     * Clears isStop and asks for storage permission with request code 500 on every resume; the
     * outcome goes to listener.
     */
    @Override
    protected void onResume() {

        super.onResume();
        isStop = false;
        AndPermission.with(this)
                .requestCode(500)
                .permission(Permission.STORAGE)
                .callback(listener)
                .start();

    }

    /**
     * @Description 检查更新
     */
    public void updateApp() {
        // Checks for a new version; JSON status "0" means one exists. It then sets the static
        // have_new_vs flag and shows UpdateManager's notice dialog built from data.versionRow,
        // passing that row's url and its is_force value as a string.
        FastHttp.ajax(P2PSURL.CHECK_VERSION, new AjaxCallBack() {
            @Override
            public boolean stop(int flag) {

                return false;
            }

            @Override
            public void callBack(ResponseEntity r) {
                if (r.getStatus() == 0) {
                    String json = r.getContentAsString();
                    HashMap<String, Object> hm = JsonUtil.parseJsonFinal(json,
                            HomePage2Activity.this);
                    String status = hm.get("status") + "";

                    if ("0".equals(status)) {
                        have_new_vs = true;
                        HashMap data = (HashMap) hm
                                .get("data");
                        HashMap versionRow = (HashMap) data
                                .get("versionRow");
                        UpdateManager manager = new UpdateManager(
                                HomePage2Activity.this, versionRow
                                .get("url") + "");
                        // 检查软件更新
                        manager.showNoticeDialog(versionRow, versionRow.get("is_force") + "");
                    }

                }
            }
        });

    }

    /**
     * Static, so once any version check reports an update it stays true for the life of the
     * process.
     */
    public static boolean have_new_vs = false;
    View view;

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (outState == null) {
            switchContent(mContent, workFragment);
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        System.out.println("onRestoreInstanceState");
    }

    /**
     * Highlights one tab: the matching index gets the pressed icon and green_home text, every
     * other index the default icon and black_qian_color text. An index outside 0–3 leaves all four
     * unselected. Index 1 is never passed within this class, because the assistant button opens a
     * separate activity.
     */
    public void setCheckedPostion(int checkedIndex) {

        for (int j = 0; j < textViews.length; j++) {

            if (checkedIndex == j) {
                img_homes[j].setImageResource(cheecked_drable[j]);
                textViews[j].setTextColor(getResources().getColor(
                        R.color.green_home));
            } else {
                img_homes[j].setImageResource(no_cheecked_drable[j]);
                textViews[j].setTextColor(getResources().getColor(
                        R.color.black_qian_color));
            }
        }

    }

    /**
     * The fragment currently shown in realtabcontent; switchContent hides it on the next tab
     * change, so it must always match what is visible.
     */
    private Fragment mContent;

    /**
     * Does nothing when mContent is null or already the target. Otherwise it records the target as
     * mContent, hides from, and either adds to into realtabcontent on its first use or shows it
     * when already added. commitAllowingStateLoss lets the switch run even after the state has
     * been saved, at the cost of losing the change if the activity is later restored.
     */
    public void switchContent(Fragment from, Fragment to) {
        if (mContent != null && mContent != to) {
            mContent = to;
            FragmentTransaction fragmentTransaction = getSupportFragmentManager()
                    .beginTransaction();
            if (!to.isAdded()) {
                // 隐藏当前的fragment，add下一个fragment到Activity中
                fragmentTransaction.hide(from)
                        .add(R.id.realtabcontent, to).commitAllowingStateLoss();
            } else {
                // 隐藏当前的fragment，显示下一个
                if (to == null) {
                    fragmentTransaction.hide(from)
                            .add(R.id.realtabcontent, to)
                            .commitAllowingStateLoss();
                } else {
                    fragmentTransaction.hide(from).show(to)
                            .commitAllowingStateLoss();
                }
            }
        }
    }


    /**
     * Releases what onCreate and initHomeWatcher set up: the screen receiver and home watcher
     * unless forget_pwd already did, the screenshot listener, the company "1" signal receiver and
     * phone listener, and the handler loop. dbmStatus is reset so no weak-signal flag outlives the
     * page.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (!is_forget) {
            unregisterReceiver(receiver);
            mHomeWatcher.stopWatch();
        }
        if (manager != null) {
            manager.stopListen();
        }
        if (mNetWorkBroadCastReciver != null) {
            unregisterReceiver(mNetWorkBroadCastReciver);
        }
        if (mTelephonyManager != null && mListener != null) {
            mTelephonyManager.listen(mListener, PhoneStateListener.LISTEN_NONE);
        }
        handler.removeCallbacksAndMessages(null);

        CtHelpApplication.getInstance().dbmStatus = false;

        CtHelpApplication.getInstance().page2Activity = null;

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only successful results are handled; a cancelled child leaves all state as it was.
        if (resultCode != this.RESULT_OK)
            return;
        switch (requestCode) {

            // 10 rebuilds the quick menu from the cached pathMenu entry for the current role.
            case 10:
                initPathView();
                break;

            // 1113 carries all_data and screenValue back from the child; both are copied onto
            // analysisFragment and, when present, onto its df, which reloads sales data. Then
            // analysisFragment.display picks the hospital tool ("2") or pharmacy tool ("1"): it
            // gets the target role id if one was sent, hides the representative view only for
            // role_name sales_representative, and reloads its data.
            case 1113:
                if (analysisFragment != null) {

                    analysisFragment.allData = (HashMap) data.getSerializableExtra("all_data");
                    analysisFragment.screenValue = (HashMap) data.getSerializableExtra("screenValue");
                    if (analysisFragment.df != null) {
                        analysisFragment.df.allData = (HashMap) data.getSerializableExtra("all_data");
                        analysisFragment.df.screenValue = (HashMap) data.getSerializableExtra("screenValue");
                        analysisFragment.df.getSalesData();
                    }
                    if ("2".equals(analysisFragment.display)) {
                        if (analysisFragment.screenValue != null && analysisFragment.screenValue.containsKey("target_role_id")) {

                            AnalysisHospitalTools.getInstance().setTargetRoleId(analysisFragment.screenValue.get("target_role_id") + "");
                        }
                        if ("sales_representative".equals(analysisFragment.screenValue.get("role_name") + "")) {
                            AnalysisHospitalTools.getInstance().showRepresentative(false);
                        } else {
                            AnalysisHospitalTools.getInstance().showRepresentative(true);
                        }
                        AnalysisHospitalTools.getInstance().setData();
                    } else if ("1".equals(analysisFragment.display)) {
                        if (analysisFragment.screenValue != null && analysisFragment.screenValue.containsKey("target_role_id")) {
                            AnalsisPharmacyTools.getInstance().setTargetRoleId(analysisFragment.screenValue.get("target_role_id") + "");

                        }
                        if ("sales_representative".equals(analysisFragment.screenValue.get("role_name") + "")) {
                            AnalsisPharmacyTools.getInstance().showRepresentative(false);
                        } else {
                            AnalsisPharmacyTools.getInstance().showRepresentative(true);
                        }
                        AnalsisPharmacyTools.getInstance().setData();
                    }

                }

                break;
            // 520 reloads the pharmacy goods analysis while the analysis fragment exists.
            case 520:
                if (analysisFragment != null) {
                    AnalsisPharmacyTools.getInstance().getGoodsAnalysisi();

                }
                break;

            // 1122 shows the child's result string as a toast.
            case 1122:
                String result = data.getStringExtra("result");
                ToastHelper.show(mContext, result);
                break;

            default:
                break;
        }
    }

    /**
     * Builds the quick-action menu. The function map is cached per role under "pathMenu_" plus the
     * role id; a read error or a null value gives an empty map, leaving only the ComposerLayout's
     * own buttons. One button is inflated per entry in the map's key order, and its HomeFun is
     * stored as the tag so the shared click handler knows which function to open.
     */
    public void initPathView() {
        HashMap<String, HomeFun> pathMenu;
        try {
            pathMenu = (HashMap<String, HomeFun>) CtHelpApplication
                    .getInstance().getObj(
                            "pathMenu_"
                                    + CtHelpApplication.getInstance()
                                    .getUserInfo().getRole_id());
        } catch (Exception e) {
            pathMenu = new HashMap<String, HomeFun>();

        }

        if (pathMenu == null) {
            pathMenu = new HashMap<String, HomeFun>();
        }
        LinearLayout ll_menu;
        CircleTextView tv_home_item;

        View[] addButtons = new View[pathMenu.keySet().size()];
        int i = 0;
        for (String string : pathMenu.keySet()) {
            HomeFun homeFun = pathMenu.get(string);
            addButtons[i] = getLayoutInflater().inflate(R.layout.item_path,
                    null);
            tv_home_item = (CircleTextView) addButtons[i]
                    .findViewById(R.id.tv_home_item);
            ll_menu = (LinearLayout) addButtons[i].findViewById(R.id.ll_menu);

            tv_home_item.setText(homeFun.getFun_name());
            // The background comes from bgIds by build position rather than by function id, so
            // colours follow the map's iteration order.
            ll_menu.setBackgroundResource(bgIds[i]);
            ll_menu.setTag(homeFun);
            // Per-item click: drops rapid repeats, collapses the expanded menu, records one use of
            // the function id for upDataClickSize, then opens the screen for that id. Ids with no
            // case, or an empty case, do nothing; a few only show a coming-soon toast.
            ll_menu.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {


                    if (Utility.isFastDoubleClick()) {
                        return;
                    }

                    if (clayout != null && clayout.areButtonsShowing) {
                        clayout.collapse();
                    }
                    HomeFun homeFun = (HomeFun) v.getTag();
                    Utility.upDataClickSize(homeFun.getFun_id(), mContext);
                    Intent intent = new Intent();
                    // Most cases pass fixed arguments to StartActivityManager helpers, and ids of
                    // one family differ only in those arguments, so each new function id needs its
                    // own case here.
                    switch (homeFun.getFun_id()) {
                        case 10101:
                            StartActivityManager.startHospitalHomeListActivity(
                                    mActivity, 2, 1,
                                    false, false, false);
                            break;
                        case 10102:
                            StartActivityManager.startCreateTaskActivity(
                                    mActivity, "1", 1, null,
                                    "1", false, "", false);
                            break;
                        case 10103:
                            StartActivityManager.startHospitalHomeListActivity(
                                    mActivity, 0, 1,
                                    false, false, false);
                            break;
                        case 10104:
                            StartActivityManager.startHospitalHomeListActivity(
                                    mActivity, 1, 1,
                                    false, false, false);
                            break;
                        case 10105:
                            StartActivityManager.startTaskIndexDown(mActivity,
                                    "1", "", "3");
                            break;
                        case 10106:
                            StartActivityManager.startTerminlLogListActivity(
                                    mActivity, CtHelpApplication
                                            .getInstance().getUserInfo().getRole_id(), "1", "2");
                            break;
                        case 10107:
                            ToastHelper.show(mContext, "开发中，敬请期待");
                            break;
                        // 10108, 10210 and 10308 share a pattern: with the matching reportOneEdit,
                        // reportTwoEdit or reportThreeEdit assignment they open the editable sales
                        // screen, otherwise the terminal log list with final argument "1".
                        case 10108:
                            if (CtHelpApplication.getInstance().getAccountAssignment("reportOneEdit"))
                                StartActivityManager
                                        .startTerminalSalesListActivity(mActivity, "1",
                                                CtHelpApplication.getInstance().getUserInfo().getUser_id(),
                                                CtHelpApplication.getInstance().getUserInfo().getRole_id());
                            else
                                StartActivityManager.startTerminlLogListActivity(
                                        mActivity, CtHelpApplication
                                                .getInstance().getUserInfo().getRole_id(), "1", "1");
                            break;
                        case 10109:
                            StartActivityManager.startCreateTaskActivity(
                                    mActivity, "2", 1, null,
                                    "1", false, "", false);
                            break;
                        case 10112:
                            StartActivityManager.startHospitalHomeListActivity(
                                    mActivity, 0, 1,
                                    false, false, true);
                            break;
                        case 10113:
                            StartActivityManager.startHospitalHomeListActivity(
                                    mActivity, 1, 1,
                                    false, false, true);
                            break;
                        case 10116:// 专项工作检核
                            StartActivityManager.startTaskCheckRoleList(mActivity);
                            break;
                        case 10117:// 审批申请
                            StartActivityManager.startTaskApprovalRoleList(mActivity, "", 1);
                            break;
                        case 10201:
                            StartActivityManager.startHospitalHomeListActivity(
                                    mActivity, 2, 2,
                                    false, false, false);
                            break;
                        case 10202:
                            StartActivityManager.startCreateTaskActivity(
                                    mActivity, "1", 2, null,
                                    "1", false, "", false);
                            break;
                        case 10203:
                            StartActivityManager.startHospitalHomeListActivity(
                                    mActivity, 0, 2,
                                    false, false, false);
                            break;
                        case 10204:
                            StartActivityManager.startHospitalHomeListActivity(
                                    mActivity, 1, 2,
                                    false, false, false);
                            break;
                        case 10205:
                            StartActivityManager.startHospitalHomeListActivity(
                                    mActivity, 3, 2,
                                    false, false, false);
                            break;
                        case 10206:// 医生维护
                            startActivity(DoctorDBListActivity.class);
                            break;
                        case 10207:
                            StartActivityManager.startTaskIndexDown(mActivity,
                                    "2", "", "1");
                            break;
                        case 10208:
                            StartActivityManager.startTerminlLogListActivity(
                                    mActivity, CtHelpApplication
                                            .getInstance().getUserInfo().getRole_id(), "2", "2");
                            break;
                        case 10210:
                            if (CtHelpApplication.getInstance().getAccountAssignment("reportTwoEdit"))
                                StartActivityManager
                                        .startTerminalSalesListActivity(mActivity, "2",
                                                CtHelpApplication.getInstance().getUserInfo().getUser_id(),
                                                CtHelpApplication.getInstance().getUserInfo().getRole_id());
                            else
                                StartActivityManager.startTerminlLogListActivity(
                                        mActivity, CtHelpApplication
                                                .getInstance().getUserInfo().getRole_id(), "2", "1");
                            break;
                        case 10211:
                            StartActivityManager.startHospitalHomeListActivity(
                                    mActivity, 4, 2,
                                    false, false, false);
                            break;
                        case 10212:
                            StartActivityManager.startCreateTaskActivity(
                                    mActivity, "3", 2, null,
                                    "1", false, "", false);
                            break;
                        case 10213:
                            StartActivityManager.startCreateTaskActivity(
                                    mActivity, "2", 2, null,
                                    "1", false, "", false);
                            break;
                        case 10214:
                            StartActivityManager.startCreateTaskActivity(
                                    mActivity, "4", 2, null,
                                    "1", false, "", false);
                            break;
                        case 10301:
                            StartActivityManager.startHospitalHomeListActivity(
                                    mActivity, 2, 3,
                                    true, false, false);
                            break;
                        case 10302:
                            StartActivityManager.startHospitalHomeListActivity(
                                    mActivity, 0, 3,
                                    true, false, false);
                            break;
                        case 10303:
                            StartActivityManager.startHospitalHomeListActivity(
                                    mActivity, 1, 3,
                                    true, false, false);
                            break;
                        case 10304:
                            StartActivityManager.startTaskIndexDown(mActivity,
                                    "3", "", "1");
                            break;
                        case 10305:
                            ToastHelper.show(mContext, "开发中，敬请期待");
                            break;
                        case 10306:
                            ToastHelper.show(mContext, "开发中，敬请期待");
                            break;
                        case 10307:
                            break;
                        case 10308:
                            if (CtHelpApplication.getInstance().getAccountAssignment("reportThreeEdit")) {
                                intent.setClass(mContext, BusinessPharmacysalesActivity.class);
                                intent.putExtra("type", "2");
                                intent.putExtra("user_id", CtHelpApplication.getInstance().getUserInfo().getUser_id());
                                intent.putExtra("target_role_id", CtHelpApplication.getInstance().getUserInfo().getRole_id());
                                startActivity(intent);
                            } else {
                                StartActivityManager.startTerminlLogListActivity(
                                        mActivity, CtHelpApplication
                                                .getInstance().getUserInfo().getRole_id(), "3", "1");
                            }
                            break;
                        case 10309:
                            StartActivityManager.startCreateBusinessTaskActivity(mActivity,
                                    "1", "1", 3, null);
                            break;
                        case 10310:
                            StartActivityManager.startCreateBusinessTaskActivity(mActivity,
                                    "2", "1", 3, null);
                            break;

                        case 10401:
                            StartActivityManager.startInvestHospitalHomeListActivity(
                                    mActivity, 0, 4);
                            break;
                        case 10402:
                            StartActivityManager.startInvestHospitalHomeListActivity(
                                    mActivity, 0, 2);
                            break;
                        case 10403:
                            StartActivityManager.startInvestHospitalHomeListActivity(
                                    mActivity, 0, 1);
                            break;
                        case 10404:
                            StartActivityManager.startInvestHospitalHomeListActivity(
                                    mActivity, 0, 3);
                            break;
                        case 10405:
                            StartActivityManager.startInvestHospitalHomeListActivity(
                                    mActivity, 1, 4);
                            break;
                        case 10406:
                            StartActivityManager.startInvestHospitalHomeListActivity(
                                    mActivity, 1, 2);
                            break;
                        case 10407:
                            StartActivityManager.startInvestHospitalHomeListActivity(
                                    mActivity, 1, 1);
                            break;
                        case 10408:
                            StartActivityManager.startInvestHospitalHomeListActivity(
                                    mActivity, 1, 3);
                            break;
                        // 10409 and 10420 open CreateInvestClientTaskActivity for result 23,
                        // differing only in label "1" or "2"; onActivityResult has no case for 23,
                        // so the returned result is ignored.
                        case 10409:
                            intent = new Intent();
                            intent.setClass(mActivity, CreateInvestClientTaskActivity.class);
                            intent.putExtra("label", "1");
                            startActivityForResult(intent, 23);
                            break;
                        case 10410:
                            StartActivityManager.startCreateTaskActivity(
                                    mActivity, "1", 2, null,
                                    "2", false, "", false);
                            break;
                        case 10411:
                            StartActivityManager.startCreateTaskActivity(
                                    mActivity, "1", 1, null,
                                    "2", false, "", false);
                            break;
                        case 10412:
                            StartActivityManager
                                    .startControlBusinessTaskActivity(mActivity, 0,
                                            "2", "1");
                            break;
                        case 10413:
                            break;
                        case 10414:
                            break;
                        case 10420:
                            intent = new Intent();
                            intent.setClass(mContext, CreateInvestClientTaskActivity.class);
                            intent.putExtra("label", "2");
                            startActivityForResult(intent, 23);
                            break;
                        case 10421:
                            StartActivityManager.startCreateTaskActivity(
                                    mActivity, "2", 2, null,
                                    "2", false, "", false);
                            break;
                        case 10422:
                            StartActivityManager.startCreateTaskActivity(
                                    mActivity, "2", 1, null,
                                    "2", false, "", false);
                            break;
                        case 10423:
                            StartActivityManager
                                    .startControlBusinessTaskActivity(mActivity, 2,
                                            "2", "2");
                            break;
                        case 10500:// 审批流程
                            startActivity(ApproveListActivity.class);
                            break;
                        case 10600:// 工作量统计
                            intent.setClass(mContext,
                                    TaskCountDetailsActivity.class);
                            startActivity(intent);
                            break;
                        case 10700:
                            break;
                        // 10800 decides by role number rather than an assignment: role 1 opens the
                        // sales list, any other role the log list.
                        case 10800:
                            if (CtHelpApplication
                                    .getInstance()
                                    .getUserInfo()
                                    .getRole() == 1) {

                                StartActivityManager
                                        .startTerminalSalesListActivity(mActivity, "2",
                                                CtHelpApplication.getInstance().getUserInfo().getUser_id(),
                                                CtHelpApplication.getInstance().getUserInfo().getRole_id());
                            } else {
                                StartActivityManager.startTerminlLogListActivity(
                                        mActivity, CtHelpApplication
                                                .getInstance().getUserInfo().getRole_id(), "3", "1");
                            }
                            break;
                        case 10900:
                            break;
                        case 11000:// 行动中心
                            intent.setClass(mContext,
                                    ActionCenterHomeListActivity.class);
                            intent.putExtra("type", 3);
                            intent.putExtra("postion", 3);
                            intent.putExtra("category", 1);
                            intent.putExtra("bool", false);
                            startActivity(intent);
                            break;
                        case 11006:
                            StartActivityManager.startActionCreateActivity(
                                    mActivity, 1, 1);
                            break;
                        case 11007:
                            StartActivityManager.startActionCreateActivity(
                                    mActivity, 2, 1);
                            break;
                        case 11008:
                            StartActivityManager.startActionCreateActivity(
                                    mActivity, 3, 1);
                            break;
                        case 11009:
                            StartActivityManager.startActionCreateActivity(
                                    mActivity, 4, 1);
                            break;
                        case 11010:
                            intent = new Intent(mContext, OtcYJZdTaskActivity.class);
                            intent.putExtra("class", "1");
                            startActivityForResult(intent, 1);
                            break;
                        case 11100:// 行动分享
                            StartActivityManager.startActionShareActivity(
                                    mActivity, 1);
                            break;
                        case 11300:
                            startActivity(DailyAttendanceActivity.class);
                            break;
                        case 11400:
                            startActivity(KnowledgeMain.class);
                            break;
                        case 11500:// 账户安全
                            intent.setClass(mActivity, Accountsecurity_2Activity.class);
                            startActivity(intent);
                            break;
                        case 11600:

                            break;
                        case 11705:
                        case 11706:
                            ToastHelper.show(mActivity, "开发中，敬请期待");
                            break;
                        case 11800:// 日程安排
                            startActivity(ScheduleListActivity.class);
                            break;
                        case 11801:// 制定日程
                            startActivity(CreateScheduleActivity.class);
                            break;
                        case 11900:
                            Intent intent1 = new Intent(mActivity, WorkReportTimeActivity.class);
                            startActivity(intent1);
                            break;
                        case 12000:
                            StartActivityManager.startWrokTaskActivity(mActivity,
                                    CtHelpApplication.getInstance().getUserInfo().getRole_id(), "1", "1");
                            break;
                        case 12100:
                            startActivity(AuditActivity.class);
                            break;
                        // The work report follows the screen assignment: without it
                        // WeekhtmlActivity opens, with it WeekPlayAllActivity in scene "1".
                        case 12500:// 工作报告
                            if (!CtHelpApplication.getInstance().getAccountAssignment("screen")) {
                                startActivity( WeekhtmlActivity.class);

                            } else {
                                Intent intent2 = new Intent(mContext, WeekPlayAllActivity.class);
                                intent2.putExtra("scene", "1");
                                startActivity(intent2);
                            }
                            break;
                        // The daily report records a click and lets the server choose the
                        // destination through jumpDay.
                        case 12501:// 日报
                            Tools.setClickListener(mActivity,"week_report","ID_1000165");
                            jumpDay();

                            break;
                        case 12502:// 周报
                            Tools.setClickListener(mActivity,"week_report","ID_1000165");

                            if (!CtHelpApplication.getInstance().getAccountAssignment("screen")) {
                                startActivity( WeekhtmlActivity.class);

                            } else {
                                Intent intent2 = new Intent(mContext, WeekPlayAllActivity.class);
                                intent2.putExtra("scene", "1");
                                intent2.putExtra("type", 1);
                                startActivity(intent2);
                            }
                            break;
                        // 12503 opens WeekhtmlActivity in month mode for result 555, which
                        // onActivityResult does not handle.
                        case 12503:
                            Intent intentMonth = new Intent(mContext, WeekhtmlActivity.class);
                            intentMonth.putExtra("isMonth", true);
                            startActivityForResult(intentMonth, 555);
                            break;
                        case 12700:
                            Intent intentInstructor = new Intent(mActivity, FeedBackGtsyActivity.class);
                            intentInstructor.putExtra("isInstructor", true);
                            startActivity(intentInstructor);
                            break;
                        default:
                            break;
                    }
                }
            });
            i++;
        }

        // The horizontal offset centres a 150 dp wide menu as (screen width − 150 dp in px) / 2;
        // on a 1080 px screen where dp2px returns 450, that is (1080 − 450) / 2 = 315. path_bg
        // from the activity layout is passed along as well.
        clayout = (ComposerLayout) view.findViewById(R.id.test);
        clayout.init(addButtons, R.drawable.btn_quick_background,
                R.drawable.btn_quick_default, ComposerLayout.CENTERBOTTOM,
                (Utility.getsW(this) - Utility.dp2px(this, 150.0F)) / 2,
                300, 45, findViewById(R.id.path_bg));


        // Listener for the ComposerLayout's own buttons: only the one tagged "add" reacts,
        // recording a click and opening the menu settings screen.
        View.OnClickListener o = new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if ("add".equals(v.getTag() + "")) {
                    HashMap<String, Object> map = new HashMap<String, Object>();
                    map.put("click", "changyong");
                    Tools.setClickListener(mActivity,"settingPathMenuActivity","ID_1000078");


                    StartActivityManager.startSetPathMenuActivity((Activity) HomePage2Activity.this);
                }
            }
        };

        clayout.setButtonsOnClickListener(o);

    }

    /**
     * Asks the server where the daily report should open. jump_display "1" opens
     * WeekPlayAllActivity with type 0, "2" DayWorkActivity, "3" ConclusionActivity. Any other
     * value, or a status other than "0", shows the server's msg as a toast; a transport failure
     * shows nothing.
     */
    private void jumpDay() {
        HashMap<String, String> params = new HashMap<String, String>();
        FastHttp.ajax(P2PSURL.CHECK_JUMP_DAY, params, new AjaxCallBack() {
            @Override
            public boolean stop(int i) {
                return false;
            }

            @Override
            public void callBack(ResponseEntity r) {
                if(r.getStatus()==0){
                    String json = r.getContentAsString();
                    HashMap<String,Object> resultMap = JsonUtil.parseJsonFinal(json, mContext);
                    String status=resultMap.get("status")+"";
                    if("0".equals(status)){
                        HashMap<String,Object> data= (HashMap<String,Object>)resultMap.get("data");
                        if ("1".equals(data.get("jump_display") + "")) {
                            Intent intent2 = new Intent(mContext, WeekPlayAllActivity.class);
                            intent2.putExtra("scene", "1");
                            intent2.putExtra("type", 0);
                            startActivity(intent2);
                        }else if ("2".equals(data.get("jump_display")+"")) {
                            Intent intent2 = new Intent(mContext, DayWorkActivity.class);
                            startActivity(intent2);

                        }else if ("3".equals(data.get("jump_display")+"")) {
                            Intent intent2 = new Intent(mContext, ConclusionActivity.class);
                            startActivity(intent2);
                        }else{
                            ToastHelper.show(mActivity, resultMap.get("msg") + "");
                        }
                    }else{
                        ToastHelper.show(mActivity, resultMap.get("msg") + "");
                    }
                }

            }
        });
    }

    /**
     * Uploads the locally counted menu clicks. Each key of each map becomes an object of
     * app_icon_number and use_count, so {"10101": 3} turns into
     * {"app_icon_number":"10101","use_count":"3"}, and the array is sent as a string under
     * json|app_icon. A null or empty list sends nothing. The list is emptied only after status
     * "0", so counts from a failed upload are kept for the next call.
     */
    private void upDataClickSize() {
        ArrayList<HashMap<String, Object>> list = CtHelpApplication
                .getInstance().getClickCountList();
        HashMap<String, Object> map1 = null;
        if (list == null || list.size() == 0) {
            return;
        }
        JSONArray jsarr = new JSONArray();
        JSONObject json = null;

        for (int i = 0; i < list.size(); i++) {
            json = new JSONObject();
            map1 = list.get(i);
            for (String key : map1.keySet()) {
                try {
                    json.put("app_icon_number", key);
                    json.put("use_count", map1.get(key) + "");
                    jsarr.put(json);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

        }
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("json|app_icon", jsarr.toString());

        FastHttp.ajax(P2PSURL.APP_ICON_LOG_BATCH, params, new AjaxCallBack() {

            @Override
            public boolean stop(int flag) {
                return false;
            }

            @Override
            public void callBack(ResponseEntity r) {
                if (r.getStatus() == 0) {
                    String json = r.getContentAsString();
                    HashMap<String, Object> hm = JsonUtil.parseJsonFinal(json,
                            mContext);
                    String status = hm.get("status") + "";
                    if ("0".equals(status)) {
                        CtHelpApplication.getInstance().setClickCountList(
                                new ArrayList<HashMap<String, Object>>());
                    }
                }
            }
        });

    }


    /**
     * Home-key presses end the usage period and show the unlock screen with ishome false; long
     * presses are ignored. The screen receiver is registered right after, so both lock triggers
     * start together and are stopped together by forget_pwd or onDestroy.
     */
    private void initHomeWatcher() {
        mHomeWatcher = new HomeListener(this);
        mHomeWatcher.setOnHomePressedListener(new HomeListener.OnHomePressedListener() {
            @Override
            public void onHomePressed() {
                UseAppTime();
                showPwd(mContext, false);
            }

            @Override
            public void onHomeLongPressed() {

            }
        });
        mHomeWatcher.startWatch();

        registerScreenActionReceiver();
    }

    /**
     * Uses a local filter, separate from the filter field; the custom forget_pwd and RepeatLogin
     * actions arrive as ordinary broadcasts next to the system screen on and off actions.
     */
    private void registerScreenActionReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        filter.addAction(Intent.ACTION_SCREEN_ON);
        filter.addAction("forget_pwd");
        filter.addAction(Contants.COUNT);
        filter.addAction("RepeatLogin");
        registerReceiver(receiver, filter);
    }


    /**
     * Bottom-bar clicks. A quick repeat is dropped, and while the quick menu is expanded the first
     * tap only collapses it without switching tab.
     */
    @Override
    public void onClick(View v) {

        if (Utility.isFastDoubleClick()) {
            return;
        }

        if (clayout != null && clayout.areButtonsShowing) {
            clayout.collapse();
            return;
        }

        switch (v.getId()) {
            // Leaving for work: when the application's CtSalesFragment is showing it is hidden and
            // isShowSalesFragment remembers that, so returning to the analysis tab can show it
            // again instead of analysisFragment.
            case R.id.ll_1:
                Tools.setClickListener(mActivity,"workFragment","ID_1000074");
                if (CtHelpApplication.getInstance().CtSalesFragment != null
                        && !CtHelpApplication.getInstance().CtSalesFragment.isHidden()) {
                    isShowSalesFragment = true;
                    getSupportFragmentManager().beginTransaction()
                            .hide(CtHelpApplication.getInstance().CtSalesFragment)
                            .commit();
                } else {
                    isShowSalesFragment = false;
                }
                // switchContent already sets mContent; assigning it again here keeps it right even
                // when switchContent returned early.
                switchContent(mContent, workFragment);
                mContent = workFragment;
                setCheckedPostion(0);
                break;
            // The assistant opens its own activity, so the highlighted tab stays as it was.
            case R.id.re_assist:
                Tools.setClickListener(mActivity,"assistantActivity","ID_1000075");

                StartActivityManager.startAssistActivity(this, "1", true, "", false);
                break;
            case R.id.re_ph:
                Tools.setClickListener(mActivity,"analysisFragment","ID_1000076");

                // Records use of 90012 for the next upload. Accounts with taskCheckOneEdit or
                // taskCheckOneAssign get checkStatFragment on this tab; others get
                // analysisFragment, swapped for CtSalesFragment when that was showing when the
                // user left the tab.
                Utility.upDataClickSize(90012, mContext);
                if (CtHelpApplication.getInstance().getAccountAssignment("taskCheckOneEdit")
                        || CtHelpApplication.getInstance().getAccountAssignment("taskCheckOneAssign")) {
                    switchContent(mContent, checkStatFragment);
                    mContent = checkStatFragment;
                } else {
                    switchContent(mContent, analysisFragment);
                    mContent = analysisFragment;
                    if (isShowSalesFragment) {
                        getSupportFragmentManager().beginTransaction()
                                .hide(analysisFragment)
                                .show(CtHelpApplication.getInstance().CtSalesFragment)
                                .commit();
                    }
                }
                setCheckedPostion(2);
                break;
            // Same sales-fragment bookkeeping as the work tab, then a switch to meFragment.
            case R.id.re_sp:
                Tools.setClickListener(mActivity,"meFragment","ID_1000076");
                if (CtHelpApplication.getInstance().CtSalesFragment != null
                        && !CtHelpApplication.getInstance().CtSalesFragment.isHidden()) {
                    isShowSalesFragment = true;
                    getSupportFragmentManager().beginTransaction()
                            .hide(CtHelpApplication.getInstance().CtSalesFragment)
                            .commit();
                } else {
                    isShowSalesFragment = false;
                }
                switchContent(mContent, meFragment);
                mContent = meFragment;
                setCheckedPostion(3);
                break;

            default:
                break;
        }

    }

    /**
     * True when CtSalesFragment was visible as the user left for the work or me tab; read when
     * re_ph is tapped again.
     */
    private boolean isShowSalesFragment = false;

    int index = 0;

    /**
     * A first back press is consumed with a toast. A press that Utility.isFastDoubleClick(2 *
     * 1000) reports as quick reports usage time and passes to the default handling, which closes
     * the page. Held-key repeats and other keys go straight to the default handling.
     */
    @Override

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if ((keyCode == KeyEvent.KEYCODE_BACK)
                && event.getRepeatCount() == 0) {
            if (Utility
                    .isFastDoubleClick(2 * 1000)) {
                UseAppTime();
                return super.onKeyDown(keyCode, event);
            } else {
                ToastHelper.show(HomePage2Activity.this, "再按一次退出程序");
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Reports the usage period: start_time is the stored seconds value, end_time the current
     * seconds, so start "1000" and end 1600 describe 600 seconds. startTime is not reset here;
     * only onCreate and the screen-on branch reset it. The reply is not acted on.
     */
    private void UseAppTime() {

        HashMap<String, String> params = new HashMap<String, String>();
        int endSeconds = (int) (new Date().getTime() / 1000);
        params.put("start_time", CtHelpApplication.getInstance().startTime);
        params.put("end_time", endSeconds + "");
        FastHttp.ajax(P2PSURL.PHONE_ACCOUNT_DWELL, params, new AjaxCallBack() {

            @Override
            public boolean stop(int flag) {
                return false;
            }

            @Override
            public void callBack(ResponseEntity r) {
                if (r.getStatus() == 0) {
                    String json = r.getContentAsString();
                    HashMap<String, Object> hm = JsonUtil.parseJsonFinal(json,
                            getApplicationContext());
                    hm.get("status");
                }

            }
        });

    }

    /**
     * Shortcut that starts activityClass with a plain explicit intent from this context; many
     * quick-menu cases use it.
     */
    public void startActivity(Class activityClass) {
        startActivity(new Intent(mContext, activityClass));
    }

    @SuppressWarnings("unused")
    private void initIndex(View v, ImageView iv, int[] res) {
        if (index > 4)
            return;
        iv.setImageResource(res[index]);
    }

    /**
     * Fetches the selectable years, called from onCreate only while getYears is null. Parsing runs
     * on a new thread, which then stores the same string array through setYears and setYearsWeek;
     * each yearList entry's year value becomes one string, so two entries give a two-element
     * array.
     */
    @SuppressWarnings("deprecation")
    private void getYear() {
        HashMap<String, String> params = new HashMap<String, String>();
        FastHttp.ajax(P2PSURL.COMMON_SERVER_YEAR, params, new AjaxCallBack() {

            @Override
            public boolean stop(int flag) {
                return false;
            }

            @Override
            public void callBack(ResponseEntity r) {
                if (r.getStatus() == 0) {
                    final String json = r.getContentAsString();
                    new Thread(new Runnable() {

                        @Override
                        public void run() {
                            HashMap<String, Object> map = JsonUtil
                                    .parseJsonFinal(json,
                                            getApplicationContext());
                            String status = map.get("status") + "";
                            if ("0".equals(status)) {
                                HashMap<String, Object> data = (HashMap<String, Object>) map
                                        .get("data");
                                ArrayList<HashMap<String, Object>> yearList = (ArrayList<HashMap<String, Object>>) data
                                        .get("yearList");
                                String[] years = new String[yearList.size()];
                                for (int i = 0; i < yearList.size(); i++) {
                                    years[i] = yearList.get(i).get("year") + "";
                                }
                                CtHelpApplication.getInstance().setYears(years);
                                CtHelpApplication.getInstance()
                                        .setYearsWeek(years);
                            }
                        }
                    }).start();

                }

            }
        });

    }

    private WindowManager mWindowManager;


    /**
     * Raises the unlock screen. Screenshot sharing is switched off first and stays off even on the
     * early returns below. If any of the first ten running tasks already has InPutPwdActivity or
     * UnlockGesturePasswordActivity on top, it returns so repeated triggers do not stack lock
     * screens. Role permissions are then refreshed through LoginHttpHandler, and locking is
     * skipped when is_close_gesture is 1.
     */
    public void showPwd(Context context, boolean ishome) {
        CtHelpApplication.getInstance().isCutPicture = false;
        boolean isJs = false;
        ActivityManager activityManager = (ActivityManager) context.getSystemService(ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> runningTaskInfo = activityManager.getRunningTasks(10);
        for (ActivityManager.RunningTaskInfo info : runningTaskInfo) {
            if (info.topActivity.getClassName() == null) {
                continue;
            }
            if (info.topActivity.getClassName().contains("InPutPwdActivity") || info.topActivity.getClassName().contains("UnlockGesturePasswordActivity")) {
                isJs = true;
                break;
            }
        }

        if (isJs) {
            return;
        }

        new LoginHttpHandler().userRoleAuth(mActivity, false);

        if (SharedPreferencesManager.getInstance(mContext).getInt("is_close_gesture") == 1) {
            return;
        }

        SqliteDao dao = new SqliteDao(this);
        // Lock choice in order: with both HandActivity flags set in the fingerprint preferences,
        // every activity in handList is finished and HandActivity opens; a stored "1" for this
        // user in SqliteDao opens the gesture unlock; otherwise the password input screen. Only
        // HandActivity receives ishome.
        if (preferences.getBoolean("isHaveHandleRecognition", false) && preferences.getBoolean("isStartHandleRecognition", false)) {
            for (int i = 0; i < CtHelpApplication.getInstance().handList.size(); i++) {
                CtHelpApplication.getInstance().handList.get(i).finish();
            }
            Intent i = new Intent(context, HandActivity.class);
            i.putExtra("isjs", true);
            i.putExtra("ishp", ishome);
            startActivity(i);
        } else if ("1".equals(dao.selectfirst(CtHelpApplication
                .getInstance().getUserInfo().getUser_id()))) {
            Intent i = new Intent(context,
                    UnlockGesturePasswordActivity.class);
            // NEW_TASK lets the start work from any passed context, and EXCLUDE_FROM_RECENTS keeps
            // the lock screen out of the recent-apps list.
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                    | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
            i.putExtra("isjs", true);
            startActivity(i);
        } else {
            Intent i = new Intent(context, InPutPwdActivity.class);
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                    | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
            i.putExtra("isjs", true);
            startActivity(i);
        }

    }


}
