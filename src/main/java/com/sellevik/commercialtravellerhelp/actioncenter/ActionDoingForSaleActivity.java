/*
 * Runs the detail screen for one sales activity. It loads the activity record, sets read-only
 * check marks and row visibility from it, and lets the user sign in and out by location, take
 * photos, edit the summary, goods, cost and custom fields, then save a draft or submit. getData
 * fills shared fields such as rowData, group, style, duty, is_finish and isEdit, and onClick,
 * submitTask and the visibility rules read them later. A sign action goes from a permission
 * request to a single Baidu location fix, sometimes through a reverse geocode, and then to
 * getQdOrQt. Child screens report back through onActivityResult, which usually stores their data
 * in fields and calls submitTask with operation "1" to save a draft; only the submit button sets
 * "2", which closes the screen on success.
 */
package com.sellevik.commercialtravellerhelp.actioncenter;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.aliyun.vod.common.utils.ToastUtil;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.common.internet.AjaxCallBack;
import com.common.internet.FastHttp;
import com.common.internet.ResponseEntity;
import com.google.gson.Gson;
import com.sellevik.commercialtravellerhelp.BaseActivity;
import com.sellevik.commercialtravellerhelp.CtHelpApplication;
import com.sellevik.commercialtravellerhelp.R;
import com.sellevik.commercialtravellerhelp.activity.assistant.AssistantActivity;
import com.sellevik.commercialtravellerhelp.activity.businessaffairs.FiledActivity;
import com.sellevik.commercialtravellerhelp.activity.visit.FeedBackQuestionActivity;
import com.sellevik.commercialtravellerhelp.activity.visit.InputGtsyActivity;
import com.sellevik.commercialtravellerhelp.activity.visit.ProductsActivity;
import com.sellevik.commercialtravellerhelp.activity.visit.RecommendCommentsActivity;
import com.sellevik.commercialtravellerhelp.chattools.DBHelper;
import com.sellevik.commercialtravellerhelp.dialog.CustomTsDialog;
import com.sellevik.commercialtravellerhelp.entity.ChatMsgEntity;
import com.sellevik.commercialtravellerhelp.entity.LocationInfo;
import com.sellevik.commercialtravellerhelp.service.LocationServices;
import com.sellevik.commercialtravellerhelp.utils.AppUtils;
import com.sellevik.commercialtravellerhelp.utils.JsonUtil;
import com.sellevik.commercialtravellerhelp.utils.LogUtils;
import com.sellevik.commercialtravellerhelp.utils.P2PSURL;
import com.sellevik.commercialtravellerhelp.utils.PictureUtils;
import com.sellevik.commercialtravellerhelp.utils.ScreenUtils;
import com.sellevik.commercialtravellerhelp.utils.SignAbandonUtil;
import com.sellevik.commercialtravellerhelp.utils.StartActivityManager;
import com.sellevik.commercialtravellerhelp.utils.SystemUtil;
import com.sellevik.commercialtravellerhelp.utils.Tools;
import com.sellevik.commercialtravellerhelp.utils.Utility;
import com.sellevik.commercialtravellerhelp.utils.Utils;
import com.sellevik.commercialtravellerhelp.utils.ViewModularTools;
import com.sellevik.commercialtravellerhelp.view.FlowDialog;
import com.sellevik.commercialtravellerhelp.view.ToastHelper;
import com.permission.AndPermission;
import com.permission.Permission;
import com.permission.PermissionListener;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ActionDoingForSaleActivity extends BaseActivity implements
        BaseActivity.TryAgin {
    /**
     * Static, so its value outlives this screen instance. The summary picker result (request 16)
     * sets it to a JSON array of matter ids. submitTask sends it as "json|matter" only while
     * isExist is "1".
     */
    private static String zs_activity_matter = "";
    private Button btn_submit;
    private TextView pic_size;
    private EditText tv_pp_num;
    private Button r_ly;
    private Button r_pz;
    private Button r_zs;
    private String activity_id = "";

    /**
     * Selects the server action: "1" saves a draft and "2" submits. submitTask sends it and its
     * callback reads it again, so it must be set before each submitTask call.
     */
    private String operation = "1";
    /**
     * Holds two meanings. It is the sign operation sent by getQdOrQt ("1" in, "2" out), and the
     * handler also parses it as the chat record type. In this class it is only ever "3" (initial),
     * "1" or "2", so Integer.parseInt in the handler always succeeds.
     */
    private String type = "3";
    /**
     * Read from the "isjoin" intent extra. When true, leaving the screen returns RESULT_OK, and a
     * successful submit builds its result intent for ActionIsJoinForSaleActivity instead of
     * ActionCenterHomeListActivity.
     */
    private boolean is_join = false;
    private TextView tv_qd_time, cb_qd;
    private TextView tv_qt_time, cd_qt;
    /**
     * Copied from activityRelevanceRow.is_finish on each load. Once it is "1", the save, submit,
     * display-photo and summary actions return at once.
     */
    private String is_finish = "0";
    private TextView bf_gtsx;
    /**
     * Becomes "1" from statement.is_edit, which turns the top-right button into an edit entry. A
     * successful sign-in resets it to "0" and restores draft mode.
     */
    protected String isEdit = "0";
    protected String actionType = "";
    private String isQuestionnaire = "0";
    private HashMap<String, Object> activityQuestionnaireRow;
    /**
     * Gates MyLocationListenner: a location fix is acted on only while this is true. Each sign
     * flow sets it before it starts or re-requests location, and getQdOrQt's callback clears it.
     */
    private boolean isClick = false;
    /**
     * Each value is built as the plan date in yyyy-MM-dd, a space and an HH:mm:ss time from the
     * server's seconds timestamp. The photo screens receive both values.
     */
    protected String signInDate = "", signOutDate = "";
    /**
     * The loaded activity's group, read from activityRow.group. It stays empty until getData
     * returns. Many visibility and validation rules test it for "1", "2" or "3".
     */
    private String group = "";
    /**
     * addViewField overwrites both lists for every extended field, so after a load they hold the
     * last field's photo and option lists.
     */
    private ArrayList<HashMap<String, Object>> photoList = new ArrayList<HashMap<String, Object>>();
    private ArrayList<HashMap<String, Object>> optionList = new ArrayList<HashMap<String, Object>>();
    private EditText et_act_mds;
    private CheckBox cb_act_mds, cb_3, cb_2, cb_1;
    private TextView tvDoctorAttend, tvActionCost, tvGoodsNumber, tv_action_jh, tv_frist, tv_last, tv_center;
    /**
     * initCostValue dereferences activityCostStat, so it must be set first; getData and the cost
     * screen result (request 1012) set it.
     */
    private HashMap<String, Object> activityCostStat, activityMarketList;
    private String name;
    private String path;
    private LinearLayout ll_hddy, ll_hdpg, ll_hdwj, ll_hdjs, mLl_hdjs2;
    private CheckBox cb_hdpg, cb_hddy, cb_hdjs;
    private TextView tv_hdpg, tv_hddy, tv_hdjs;
    protected Intent intent;
    private LinearLayout re_display_pic;

    private ArrayList<HashMap<String, Object>> mActivityPhotoList = new ArrayList<HashMap<String, Object>>();
    private CheckBox cbDoctorAttend, cbGoodsReport, cbActionCost;
    //业务考核数据回传后保存完成时是否重新加载详情
    private boolean isZsBusiness;
    /**
     * When true, the next successful draft save skips the "暂存成功" dialog once and then clears the
     * flag. The summary results (requests 15 and 16) set it.
     */
    private boolean isZc;
    /**
     * The group passed in the intent. It is available before the detail loads, so initView and the
     * summary click path use it, while the later rules use the loaded group.
     */
    private String mGroup;
    /**
     * The business goods lists from activityRow, filled only under switch 12 for group "3". Each
     * is passed to BusinessDoingGoodsActivity. A non-empty coverage list also turns on the
     * coverage and stock checks at submit.
     */
    private ArrayList<HashMap<String, Object>> zs_goods_sale, zs_goods_fugai, zs_goods_kucun;

    private LinearLayout mLl_action_mds;
    private LinearLayout mLl_action_pay_type;
    private LinearLayout mLl_action_pay_method;
    private LinearLayout mLl_action_zq;
    private LinearLayout mLl_addview_field_zs;
    private ArrayList<HashMap<String, Object>> activityClerkList;
    private ArrayList<HashMap<String, Object>> zs_clientClerk;
    private ArrayList<HashMap<String, Object>> activityLecturerList;
    private ArrayList<HashMap<String, Object>> mActivityRelevanceList;
    private String style;
    /**
     * The accuracy radius of the last accepted fix. It is passed as text to SignAbandonUtil when
     * the server reports another pending activity.
     */
    private float deviation_radius;
    private CheckBox cb_business_xl, cb_business_fgl, cb_business_kc;
    private TextView tv_business_xl, tv_business_fgl, tv_business_kc;
    /**
     * getMatterSettingList sets it. "1" means a structured summary list exists; submit then checks
     * only cb_2, and submitTask adds "json|matter".
     */
    private String isExist = "";
    /**
     * Maps lecturer_id to the row of an actual lecturer. setLecturerData rebuilds it on each load,
     * and the lecturer screen receives it.
     */
    private HashMap<String, Object> LectureMap = new HashMap<String, Object>();
    /**
     * The data_id of another pending activity, taken from a sign response with status "2". showDia
     * sends it as the activity_id to sign out.
     */
    private String activityOverid = "";
    /**
     * The data_id of the unfinished item reported with status "2". It is compared with the stored
     * location info's task id, and initWeb sends it to abandon that task.
     */
    private String taskIdOver;
    /**
     * The plan date rewritten from "yyyy年MM月dd日" to "yyyy-MM-dd". If parsing fails, the raw
     * plan_date string is kept. It prefixes signInDate and signOutDate and is passed to the photo
     * screens.
     */
    private String date;
    /**
     * Coordinates of the last accepted fix. The reverse geocode callback and the distance to an
     * older sign point reuse them after the fix has been handled.
     */
    private double latitude;
    private double longitude;
    private LinearLayout ll_act_mds;
    /**
     * The whole "data" object of the detail response. The submit button, the edit screen and the
     * view helpers read it, and each getData success replaces it.
     */
    protected HashMap<String, Object> rowData;
    private String duty;
    private String typeName;
    private String positionAddress;
    private TextView tv_business_xl1;
    private double distance = 0.0;

    // 拍照保存后写入一条图片消息记录
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                DBHelper dbHelper = new DBHelper(mContext);
                ChatMsgEntity entity = new ChatMsgEntity();
                entity.setType(Integer.parseInt(type));
                entity.setSendId(activity_id);
                entity.setSendSuccess("success");
                entity.setPhotoUrl(path);
                entity.setLoginuserid(CtHelpApplication.getInstance().getUserInfo().getUser_id());
                entity.setUserhead(CtHelpApplication.getInstance().getUserInfo().getHead_pic());
                entity.setClassType("4");
                entity.setTypeName(typeName);
                entity.setMsgType(6);
                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                // Each record gets a random GUID, and its time is the local device time at
                // insertion.
                entity.setGuid(UUID.randomUUID().toString());
                entity.setDateTime(format.format(new Date()));
                dbHelper.insertChat(entity);
            }
        }
    };
    /**
     * JSON array strings built from the goods results (533 for sales, 532 for coverage, 531 for
     * stock). submitTask sends them only under switch 12 for group "3"; each stays empty until the
     * user edits that list.
     */
    private String saleString = "";
    private String fglString = "";
    private String kcString = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_action_doing_sale);
        // The intent extras must be read before initView, which checks mGroup.
        activity_id = getIntent().getStringExtra("activity_id");
        is_join = getIntent().getBooleanExtra("isjoin", false);
        mGroup = getIntent().getStringExtra("group");
        initView();
        // The full loading dialog shown here stays up until getData's callback calls
        // endDialog(true).
        showDialog(true, "");
        getData();
        // Registers this screen so that the retry view's click reaches onClickTryAgin, which
        // reloads the detail.
        setTryAgin(this);//实现接口

    }

    /**
     * Binds views and click targets, then creates a single location client and a reverse geocoder.
     * No detail data has arrived at this point; getData applies the data-driven rules later.
     */
    private void initView() {
        setTitle("活动详情");
        setRight("暂存");
        findViewById(R.id.img_tag_add).setOnClickListener(this);
        cb_3 = (CheckBox) findViewById(R.id.action_real_people_num);
        cb_1 = (CheckBox) findViewById(R.id.action_pic);
        findViewById(R.id.img_question).setOnClickListener(this);
        findViewById(R.id.ac_btm_ywzd).setOnClickListener(this);
        cb_2 = (CheckBox) findViewById(R.id.action_real_info);
        cbDoctorAttend = (CheckBox) findViewById(R.id.cb_doctor_check);
        cbGoodsReport = (CheckBox) findViewById(R.id.cb_goods_check);
        cbActionCost = (CheckBox) findViewById(R.id.cb_action_cost);
        // The check marks here only show progress. The code sets their state, and the user cannot
        // toggle them.
        cbActionCost.setEnabled(false);
        cbGoodsReport.setEnabled(false);
        cbDoctorAttend.setEnabled(false);
        ll_act_mds = (LinearLayout) findViewById(R.id.ll_act_mds);
        cb_2.setEnabled(false);
        cb_1.setEnabled(false);
        cb_3.setEnabled(false);
        tv_action_jh = (TextView) findViewById(R.id.tv_action_jh);
        tv_frist = (TextView) findViewById(R.id.tv_frist);
        tv_last = (TextView) findViewById(R.id.tv_last);
        tv_center = (TextView) findViewById(R.id.tv_center);
        tvDoctorAttend = (TextView) findViewById(R.id.tv_doctor_attend);
        tvGoodsNumber = (TextView) findViewById(R.id.tv_goods_number);
        tvActionCost = (TextView) findViewById(R.id.tv_action_cost);
        tv_pp_num = (EditText) findViewById(R.id.tv_count_size);
        cb_qd = (TextView) findViewById(R.id.cb_qd);
        cd_qt = (TextView) findViewById(R.id.cb_qt);
        pic_size = (TextView) findViewById(R.id.action_pic_count);
        tv_qd_time = (TextView) findViewById(R.id.tv_qd_time);
        tv_qt_time = (TextView) findViewById(R.id.tv_qt_time);
        bf_gtsx = (TextView) findViewById(R.id.bf_gtsx);
        re_display_pic = (LinearLayout) findViewById(R.id.re_display_pic);
        cd_qt.setOnClickListener(this);
        cb_qd.setOnClickListener(this);
        re_display_pic.setOnClickListener(this);
        findViewById(R.id.button1).setOnClickListener(this);
        findViewById(R.id.ll_action_cost).setOnClickListener(this);
        findViewById(R.id.btn_ok).setOnClickListener(this);

        tvDoctorAttend.setOnClickListener(this);

        btn_submit = (Button) findViewById(R.id.btn_submit);
        btn_submit.setOnClickListener(this);
        mLl_action_mds = (LinearLayout) findView(R.id.ll_action_mds);
        mLl_action_pay_type = (LinearLayout) findView(R.id.ll_action_pay_type);
        mLl_action_pay_method = (LinearLayout) findView(R.id.ll_action_pay_method);
        mLl_hdjs2 = (LinearLayout) findView(R.id.ll_hdjs2);
        mLl_action_zq = (LinearLayout) findView(R.id.ll_action_zq);

        // The client is created once. Each sign flow later calls start() or requestLocation() on
        // it, and the listener ignores fixes while isClick is false.
        listenner = new MyLocationListenner();
        mLocClient = new LocationClient(this);
        mLocClient.registerLocationListener(listenner); //注册监听函数
        LocationClientOption option = new LocationClientOption();
        option.setOpenGps(true);            //打开gps
        option.setCoorType("bd09ll");        //设置坐标类型
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);//设置定位模式
        option.disableCache(true);//禁止启用缓存定位
        // A scan span of 0 gives one fix per start. The listener stops the client after handling a
        // fix, so the next sign flow must start it again.
        option.setScanSpan(0);    //只定位一次
        mLocClient.setLocOption(option);

        r_pz = (Button) findViewById(R.id.radio_pic);
        r_zs = (Button) findViewById(R.id.radio_zs);
        r_pz.setOnClickListener(this);
        r_zs.setOnClickListener(this);
        findViewById(R.id.ll_goods_item).setOnClickListener(this);
        findViewById(R.id.ll_action_doctor).setOnClickListener(this);

        et_act_mds = (EditText) this.findViewById(R.id.et_act_mds);
        cb_act_mds = (CheckBox) this.findViewById(R.id.cb_act_mds);
        et_act_mds.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            // Keeps cb_act_mds in step with the store-count field. A single character ticks it
            // unless it is "0", an empty field clears it, and any longer text ticks it. For
            // example "0" leaves it clear, "7" ticks it and "05" ticks it.
            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() == 1) {
                    if ("".equals(et_act_mds.getText().toString()) || "0".equals(et_act_mds.getText().toString())) {
                        cb_act_mds.setChecked(false);
                    } else {
                        cb_act_mds.setChecked(true);
                    }
                } else if (s.length() == 0 || TextUtils.isEmpty(et_act_mds.getText())) {
                    cb_act_mds.setChecked(false);
                } else {
                    cb_act_mds.setChecked(true);
                }
            }
        });

        tv_pp_num.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            // Applies the same rule to the attendance field and cb_3: "0" or empty clears it, and
            // anything else ticks it, including "00".
            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() == 1) {
                    if ("".equals(tv_pp_num.getText().toString()) || "0".equals(tv_pp_num.getText().toString())) {
                        cb_3.setChecked(false);
                    } else {
                        cb_3.setChecked(true);
                    }
                } else if (s.length() == 0 || TextUtils.isEmpty(tv_pp_num.getText())) {
                    cb_3.setChecked(false);
                } else {
                    cb_3.setChecked(true);
                }
            }
        });

        ll_hddy = (LinearLayout) this.findViewById(R.id.ll_hddy);
        ll_hdpg = (LinearLayout) this.findViewById(R.id.ll_hdpg);
        ll_hdwj = (LinearLayout) this.findViewById(R.id.ll_hdwj);

        cb_hdpg = (CheckBox) this.findViewById(R.id.cb_hdpg);
        tv_hdpg = (TextView) this.findViewById(R.id.tv_hdpg);
        tv_hddy = (TextView) this.findViewById(R.id.tv_hddy);
        cb_hddy = (CheckBox) this.findViewById(R.id.cb_hddy);

        ll_hdjs = (LinearLayout) this.findViewById(R.id.ll_hdjs);
        cb_hdjs = (CheckBox) this.findViewById(R.id.cb_hdjs);
        tv_hdjs = (TextView) this.findViewById(R.id.tv_hdjs);
        ll_hdjs.setOnClickListener(this);

        ll_hdpg.setVisibility(View.VISIBLE);
        ll_hdwj.setVisibility(View.VISIBLE);
        tv_hddy.setOnClickListener(this);
        tv_hdpg.setOnClickListener(this);
        ll_hdwj.setOnClickListener(this);

        findViewById(R.id.tv_business_xl).setOnClickListener(this);
        findViewById(R.id.tv_business_fgl).setOnClickListener(this);
        findViewById(R.id.tv_business_kc).setOnClickListener(this);
        cb_business_xl = (CheckBox) findViewById(R.id.cb_business_xl);
        cb_business_fgl = (CheckBox) findViewById(R.id.cb_business_fgl);
        cb_business_kc = (CheckBox) findViewById(R.id.cb_business_kc);
        tv_business_xl = (TextView) findViewById(R.id.tv_business_xl);
        tv_business_fgl = (TextView) findViewById(R.id.tv_business_fgl);
        tv_business_kc = (TextView) findViewById(R.id.tv_business_kc);

        // The map SDK must be initialised before GeoCoder.newInstance. The geocoder's reverse
        // results go to listenerr.
        SDKInitializer.initialize(getApplicationContext());
        search = GeoCoder.newInstance();
        search.setOnGetGeoCodeResultListener(listenerr);

        mLl_addview_field_zs = (LinearLayout) this.findView(R.id.ll_addview_field_zs);

        // Uses the intent's mGroup because the loaded group is not known yet. Under switch 12 the
        // display-photo row is hidden for groups "1" and "2".
        if (ScreenUtils.isOpen("12") && ("2".equals(mGroup) || "1".equals(mGroup))) {
            findView(R.id.re_display_pic).setVisibility(View.GONE);
        }

        if (ScreenUtils.isOpen("12") && ("1".equals(group) || "2".equals(group) || "3".equals(group))) {
            findViewById(R.id.ll_business_xl).setVisibility(View.GONE);
            findViewById(R.id.ll_goods_item).setVisibility(View.GONE);
            findViewById(R.id.ll_action_cost).setVisibility(View.GONE);
        }
        if (ScreenUtils.isOpen("12") && "1".equals(group) && "2".equals(style)) {
            LogUtils.debug("隐藏 隐藏 隐藏");
            mLl_action_mds.setVisibility(View.GONE);
            mLl_action_pay_method.setVisibility(View.GONE);
            mLl_action_pay_type.setVisibility(View.GONE);
            ll_act_mds.setVisibility(View.GONE);
            ll_hdjs.setVisibility(View.GONE);
            mLl_hdjs2.setVisibility(View.GONE);
            mLl_action_zq.setVisibility(View.GONE);

        }

    }

    GeoCoder search;
    /**
     * Fallback used when a location fix has no province. It builds positionAddress from the
     * reverse geocode's parts and then chooses sign-in or sign-out by the same label test as
     * MyLocationListenner, using the stored latitude and longitude.
     */
    OnGetGeoCoderResultListener listenerr = new OnGetGeoCoderResultListener() {
        @Override
        public void onGetGeoCodeResult(GeoCodeResult result) {
        }

        @Override
        public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
            if (result != null && result.error == SearchResult.ERRORNO.NO_ERROR) {
                String province = result.getAddressDetail().province;
                String city = result.getAddressDetail().city;
                String district = result.getAddressDetail().district;
                String street = result.getAddressDetail().street;
                String streetNumber = result.getAddressDetail().streetNumber;
                positionAddress = province + city + district + street + streetNumber;
                // After a successful sign, the label gets the time appended, so an exact match
                // with the bare word means that step has not been done yet.
                if ("签到".equals(tv_qd_time.getText() + "")) {
                    type = "1";
                    getQdOrQt("签到中..", latitude + "", longitude + "");
                } else if ("签离".equals(tv_qt_time.getText() + "")) {
                    // Sign-out requires an earlier sign-in. While the sign-in label is still bare,
                    // this only shows a toast.
                    if ("签到".equals(tv_qd_time.getText() + "")) {
                        ToastHelper.show(ActionDoingForSaleActivity.this, "请先签到");
                        return;
                    }
                    type = "2";
                    getQdOrQt("签离中..", latitude + "", longitude + "");
                }
            }
        }
    };

    protected String control = "1";
    /**
     * Handles the permission results of the three requests made in onClick: 100 for the camera,
     * 500 for sign-in location and 600 for sign-out location.
     */
    private PermissionListener listener = new PermissionListener() {

        @Override
        public void onSucceed(int requestCode, List<String> grantedPermissions) {
            // 权限申请成功回调。

            // 这里的requestCode就是申请时设置的requestCode。
            // 和onActivityResult()的requestCode一样，用来区分多个不同的请求。
            if (AndPermission.hasPermission(mContext, grantedPermissions)) {
                // The photo file name is the current time in milliseconds followed by the role id
                // and ".png"; for example, 1000 ms and role "7" give "10007.png". The file is
                // stored under the app's picture path, and camera result 0 is handled in
                // onActivityResult case 0, which compresses this same file.
                if (requestCode == 100) {
                    Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
                    name = System.currentTimeMillis() + CtHelpApplication.getInstance().getUserInfo().getRole_id() + ".png";
                    path = CtHelpApplication.getInstance().getPic_path()
                            + "/" + name;
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, SystemUtil.getFileUri(mContext, new File(path)));
                    startActivityForResult(intent, 0);
                }
                // Sign-in proceeds only while the sign-in label is still bare. It starts a stopped
                // client or asks a running one for a new fix, and the listener completes the step.
                if (requestCode == 500) {
                    if ("签到".equals(tv_qd_time.getText() + "")) {
                        isClick = true;
                        if (mLocClient.isStarted()) {
                            mLocClient.requestLocation();
                        } else {
                            mLocClient.start();
                        }
                    }
                }
                // Sign-out first makes sure the user has signed in. It then shows a locating
                // dialog, which onReceiveLocation closes when the fix arrives.
                if (requestCode == 600) {
                    if ("签离".equals(tv_qt_time.getText() + "")) {
                        if ("签到".equals(tv_qd_time.getText() + "")) {
                            ToastHelper.show(mContext, "请先签到");
                            return;
                        }
                        isClick = true;
                        showDialog(false, "定位中..");
                        if (mLocClient.isStarted()) {
                            mLocClient.requestLocation();
                        } else {
                            mLocClient.start();
                        }
                    }
                }
            } else {
                ToastHelper.show(mContext, "请开启权限");
            }
        }

        @Override
        public void onFailed(int requestCode, List<String> deniedPermissions) {
            // 权限申请失败回调。
            if (requestCode == 100) {
                ToastHelper.show(mContext,
                        String.format("请开启权限"));
            }
            if (requestCode == 500) {
                ToastHelper.show(mContext,
                        String.format("请开启定位权限"));
            }
            if (requestCode == 600) {
                ToastHelper.show(mContext,
                        String.format("请开启定位权限"));
            }
        }
    };

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_tag_add:
                // Opens the tag dialog preselected from flowChecks, which getData fills.
                showCustomDialogShow();
                break;
            case R.id.img_question://业务知道相关
            case R.id.ac_btm_ywzd:
                Intent intent = new Intent(this, FeedBackQuestionActivity.class);
                intent.putExtra("isInstructor", true);
                startActivityForResult(intent, 123);
                break;
            case R.id.radio_pic:
                AndPermission.with(mActivity).requestCode(100)
                        .permission(Permission.CAMERA).callback(listener).start();

                break;
            case R.id.radio_zs:
                // Opens the assistant chat for this activity with class type "4", the same class
                // type the photo handler writes into its local records.
                intent = new Intent(mContext, AssistantActivity.class);
                intent.putExtra("type", "1");
                intent.putExtra("task_id", activity_id);
                intent.putExtra("home", true);
                intent.putExtra("classType", "4");
                intent.putExtra("TypeName", typeName);
                startActivity(intent);
                break;
            case R.id.btn_ok:
                // Does nothing once the user has finished. In edit mode it opens the edit screen
                // with request 54, whose OK result closes this screen. Otherwise it saves a draft
                // with the "暂存中.." dialog.
                if ("1".equals(is_finish)) {
                    return;
                } else if ("1".equals(isEdit)) {
                    setRight("编辑");
                    StartActivityManager.startEditActionActivity(mActivity, rowData, 54);
                } else {
                    setRight("暂存");
                    operation = "1";
                    submitTask("暂存中..");
                }
                break;
            case R.id.btn_submit:
                // Submission checks run in a fixed order: finished, signed out, store count,
                // doctors, attendance, required custom fields, summary, business lists and then
                // style-specific items. The first failed check shows a toast and stops the
                // submission.
                if (Utility.isFastDoubleClick()) {
                    return;
                }
                String tempString = tv_pp_num.getText().toString().trim();
                if ("1".equals(is_finish)) {
                    return;
                }
                // A label that still reads exactly "签离" means the user has not signed out yet.
                if ("签离".equals(tv_qt_time.getText() + "")) {
                    ToastHelper.show(mContext, "请先签离");
                    return;
                }
                if (ll_act_mds.getVisibility() == View.VISIBLE && TextUtils.isEmpty(et_act_mds.getText().toString())) {
                    ToastHelper.show(mContext, "请输入实际参与门店数量");
                    return;
                }

                if (findView(R.id.ll_action_doctor).getVisibility() == View.VISIBLE) {
                    if (ScreenUtils.isOpen("12")) {
                        if (!cbDoctorAttend.isChecked()) {
                            ToastHelper.show(mContext, "请选择活动医生");
                            return;
                        }
                    }
                }

                // Only the person in charge (duty "1") must give an attendance count, and only
                // while that row is visible.
                if ("1".equals(duty)) {
                    if (TextUtils.isEmpty(tv_pp_num.getText()) || Tools.isNull(tempString)) {
                        if (findViewById(R.id.ll_sdrs).getVisibility() == View.VISIBLE) {
                            ToastHelper.show(mContext, "请输入实到人数");
                            return;
                        }


                    }
                }
                HashMap<String, Object> statement = (HashMap<String, Object>) rowData.get("activityDoctorStat");
                // addViewField gives required custom fields the hint "*必填". Each such row must
                // have its check mark set, or its title is named in the toast.
                if (mLl_addview_field_zs.getChildCount() > 0) {
                    for (int i = 0; i < mLl_addview_field_zs.getChildCount(); i++) {
                        View view = mLl_addview_field_zs.getChildAt(i);
                        TextView textView = view.findViewById(R.id.tv_field_name);
                        TextView tv_field_option = view.findViewById(R.id.tv_field_option);
                        CheckBox cb_field = view.findViewById(R.id.cb_field);
                        String title = textView.getText() + "";
                        String hint = tv_field_option.getHint() + "";
                        if (!TextUtils.isEmpty(hint)) {
                            if (hint.contains("*")) {
                                if (!cb_field.isChecked()) {
                                    ToastUtil.showToast(mContext, "请填写" + title);
                                    return;
                                }
                            }
                        }
                    }
                }
                // A structured summary needs only the cb_2 mark. Free text must be non-blank and
                // at least 10 characters long; the length is counted on the untrimmed text, so
                // leading and trailing spaces count, and "ok" is rejected.
                if ("1".equals(isExist)) {
                    if (!cb_2.isChecked()) {
                        ToastHelper.show(mContext, "活动小结内容不得为空");
                        return;
                    }
                } else {
                    if (!TextUtils.isEmpty(bf_gtsx.getText()) && !Tools.isNull(bf_gtsx.getText().toString().trim())) {
                        if (bf_gtsx.getText().toString().length() < 10) {
                            ToastHelper.show(mContext, "活动小结内容不得少于10个字");
                            return;
                        }
                    } else {
                        ToastHelper.show(mContext, "活动小结内容不得为空");
                        return;
                    }
                }
                // Coverage and stock are required only when the coverage list holds goods. The
                // sales list is not checked here.
                if (ScreenUtils.isOpen("12") && "3".equals(group)) {
                    if (zs_goods_fugai != null && zs_goods_fugai.size() > 0) {//只有有商品时才让验证
                        if (!cb_business_fgl.isChecked()) {
                            ToastHelper.show(mContext, "请填写产品覆盖率");
                            return;
                        }
                        if (!cb_business_kc.isChecked()) {
                            ToastHelper.show(mContext, "请填写产品库存");
                            return;
                        }
                    }
                }
                // These checks apply under switch 12. Style "2" needs the store count again, and
                // styles "2" and "3" need the visible goods estimate and assessment rows to be
                // marked.
                if (ScreenUtils.isOpen("12")) {
                    if ("2".equals(style)) {
                        if (ll_act_mds.getVisibility() == View.VISIBLE) {
                            if (Tools.isNull(et_act_mds.getText() + "")) {
                                ToastHelper.show(mContext, "请填写实际参与门店数量");
                                return;
                            }
                        }
                    }
                    if ("2".equals(style) || "3".equals(style)) {
                        if (findView(R.id.ll_goods_item).getVisibility() == View.VISIBLE) {
                            if (!cbGoodsReport.isChecked()) {
                                ToastHelper.show(mContext, "请填写预估销量");
                                return;
                            }
                        }
                        if (ll_hdpg.getVisibility() == View.VISIBLE) {
                            if (!cb_hdpg.isChecked()) {
                                ToastHelper.show(mContext, "请填写活动评估");
                                return;
                            }
                        }
                    }
                }
                // This is the only place operation becomes "2", so only this path leads submitTask
                // to finish the screen.
                operation = "2";
                submitTask("");
                break;
            case R.id.re_display_pic:
                // Opens the photo screen with request 12. That result reloads the detail, which
                // refreshes mActivityPhotoList.
                if ("1".equals(is_finish)) {
                    return;
                }
                LogUtils.debug("活动详情 style=" + style);
                intent = new Intent(mContext,
                        ProductsActivity.class);
                intent.putExtra("task_id", activity_id);
                intent.putExtra("client_id", activity_id);
                intent.putExtra("date", date);
                if ("2".equals(style) || "3".equals(style)) {
                    intent.putExtra("isShowActivityDetail", true);
                }
                intent.putExtra("signInDate", signInDate);
                intent.putExtra("signOutDate", signOutDate);
                intent.putExtra("type", 4);
                intent.putExtra("taskPhotoList", mActivityPhotoList);
                intent.putExtra("isActivity", true);
                intent.putExtra("duty", duty);
                startActivityForResult(intent, 12);
                break;
            case R.id.button1:
                // Returns RESULT_OK when the user joined or a tag was saved, so the caller can
                // refresh.
                if (is_join || isGone) {
                    setResult(RESULT_OK);
                }
                finish();
                break;
            // Sign-in and sign-out both begin with a location permission request; the listener
            // continues the flow using the request codes 500 and 600.
            case R.id.cb_qd:
                AndPermission.with(mActivity).requestCode(500)
                        .permission(Permission.LOCATION).callback(listener).start();
                break;
            case R.id.cb_qt:
                AndPermission.with(mActivity).requestCode(600)
                        .permission(Permission.LOCATION).callback(listener).start();
                break;
            case R.id.re_sj_gtsx:
                if ("1".equals(is_finish)) {
                    return;
                }
                // Uses a 2-second double-click guard because each path starts a network call or a
                // new screen.
                if (Utility.isFastDoubleClick(2000)) {
                    return;
                }

                // Under switch 12 for intent groups "1" and "2", the server decides which summary
                // screen opens. Otherwise the free-text comment screen opens with request 15.
                if (ScreenUtils.isOpen("12") && ("2".equals(mGroup) || "1".equals(mGroup))) {
                    getMatterSettingList(activity_id, group);
                } else {
                    intent = new Intent(mActivity,
                            RecommendCommentsActivity.class);
                    intent.putExtra("scene", "2");
                    if (ScreenUtils.isCompanyCode("is_shconba") && ("社区健康教育".equals(actionType) || "科室会".equals(actionType))) {
                        intent.putExtra("type", 2);
                    }
                    // A later putExtra with the same key replaces the earlier one, so type 3 wins
                    // over type 2 when both conditions hold.
                    if (ScreenUtils.isOpen("12") && "1".equals(group)) {
                        intent.putExtra("type", 3);
                    }
                    intent.putExtra("content", bf_gtsx.getText());
                    startActivityForResult(intent, 15);
                    overridePendingTransition(R.anim.activity_open, 0);
                }
                break;
            case R.id.ll_hdwj:
                // Opens the questionnaire screen with the questionnaire row from the last load.
                StartActivityManager.startActionQuestionnaireActivity(mActivity, activityQuestionnaireRow, true);
                break;
            case R.id.ll_hdjs:
                // Request 111 returns from the lecturer screen and triggers a draft save that
                // reloads the detail.
                intent = new Intent(this, TercherGoingActivity.class);
                intent.putExtra("activity_id", activity_id);
                intent.putExtra("LectureMap", LectureMap);
                startActivityForResult(intent, 111);
                break;
            case R.id.tv_business_xl:
                // Each business list opens the same goods screen with the current list and a kind
                // code (1 sales, 2 coverage, 3 stock). Each kind returns under its own request
                // code, 533, 532 or 531.
                intent = new Intent(mContext, BusinessDoingGoodsActivity.class);
                intent.putExtra("goodsList", zs_goods_sale);
                intent.putExtra("type", 1);
                startActivityForResult(intent, 533);
                break;
            case R.id.tv_business_fgl:
                intent = new Intent(mContext, BusinessDoingGoodsActivity.class);
                intent.putExtra("goodsList", zs_goods_fugai);
                intent.putExtra("type", 2);
                startActivityForResult(intent, 532);
                break;
            case R.id.tv_business_kc:
                intent = new Intent(mContext, BusinessDoingGoodsActivity.class);
                intent.putExtra("goodsList", zs_goods_kucun);
                intent.putExtra("type", 3);
                startActivityForResult(intent, 531);
                break;
            case R.id.tv_hddy:
                StartActivityManager.startActivityClertAttendActivity(mActivity, activity_id, false);
                break;
            case R.id.tv_hdpg:
                StartActivityManager.startActivityAssessmentActivity(mActivity, activity_id, false);
                break;
            case R.id.ll_goods_item://活动详情 预估销量
                // Styles "2" and "3" open the estimate screen with the market row, using request
                // 606, which saves a draft. Other styles open the generic goods report screen.
                if ("2".equals(style) || "3".equals(style)) {
                    intent = new Intent(mContext,
                            EstimateActivity.class);
                    intent.putExtra("activity_id", activity_id);
                    intent.putExtra("style", style);
                    intent.putExtra("activityMarketList", activityMarketList);
                    startActivityForResult(intent, 606);
                } else {
                    StartActivityManager.startActivityGoodsReport(mActivity, activity_id, false);
                }
                break;
            case R.id.tv_doctor_attend:
            case R.id.ll_action_doctor://医生交流
                // The person in charge opens the doctor screen with flag false, and everyone else
                // opens it with flag true.
                if ("1".equals(duty)) {
                    StartActivityManager.startActivityDoctorAttend(mActivity, activity_id, false);
                } else {
                    StartActivityManager.startActivityDoctorAttend(mActivity, activity_id, true);
                }
                LogUtils.debug("duty==" + duty);
                break;
            case R.id.ll_action_cost:
                // Joins the planned lecturer ids with commas and drops the trailing comma; for
                // example, ids 3 and 8 give "3,8," and then "3,8". An empty list passes "".
                String realLecturerId = "";
                if (activityLecturerList != null && activityLecturerList.size() > 0) {
                    for (int i = 0; i < activityLecturerList.size(); i++) {
                        realLecturerId += activityLecturerList.get(i).get("lecturer_id") + ",";
                    }
                }
                if (!Tools.isNull(realLecturerId)) {
                    realLecturerId = realLecturerId.substring(0, realLecturerId.length() - 1);
                }
                StartActivityManager.startActivityActionCost(mActivity, activity_id, realLecturerId, group, actionType, false);
                break;

        }
    }

    /**
     * Asks the server whether a structured summary list exists for this activity and group, and
     * stores the answer in isExist. "1" opens ActionSummaryActivity with the title list (request
     * 16); any other value opens the free-text comment screen (request 15). A non-zero status or a
     * network error opens nothing.
     */
    private void getMatterSettingList(final String activity_ids, final String group) {
        HashMap<String, String> map = new HashMap<>();
        map.put("activity_id", activity_ids);
        map.put("group", group);
        FastHttp.ajax(P2PSURL.ZS_ACTION_MATTER_LIST, map, new AjaxCallBack() {
            @Override
            public void callBack(ResponseEntity re) {
                if (re.getStatus() == 0) {
                    LogUtils.debug("getMatterSettingList=" + re.getContentAsString());
                    HashMap<String, Object> doctorTouchAdd = JsonUtil.parseJsonFinal(re.getContentAsString(), mContext);
                    if ("0".equals(doctorTouchAdd.get("status") + "")) {
                        HashMap<String, Object> map2 = (HashMap<String, Object>) doctorTouchAdd.get("data");
                        isExist = map2.get("is_exist") + "";
                        if ("1".equals(isExist)) {
                            Intent intent = new Intent(mActivity, ActionSummaryActivity.class);
                            intent.putExtra("titleList", (ArrayList<HashMap<String, Object>>) map2.get("titleList"));
                            intent.putExtra("titleContent", bf_gtsx.getText() + "");
                            intent.putExtra("activity_id", activity_ids);
                            intent.putExtra("group", group);
                            intent.putExtra("title", "活动小结");
                            startActivityForResult(intent, 16);
                        } else {
                            Intent intent = new Intent(mActivity,
                                    RecommendCommentsActivity.class);
                            intent.putExtra("scene", "2");
                            if (ScreenUtils.isCompanyCode("is_shconba") && ("社区健康教育".equals(actionType) || "科室会".equals(actionType))) {
                                intent.putExtra("type", 2);
                            }
                            if (ScreenUtils.isOpen("12") && "1".equals(group)) {
                                intent.putExtra("type", 3);
                            }
                            intent.putExtra("content", bf_gtsx.getText());
                            overridePendingTransition(R.anim.activity_open, 0);
                            startActivityForResult(intent, 15);
                        }
                        LogUtils.debug("isExist=" + isExist);
                    }
                }
            }

            @Override
            public boolean stop(int code) {
                return false;
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // When the user joined or a tag was saved, back returns RESULT_OK and finishes.
        // super.onKeyDown still runs afterwards.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (is_join || isGone) {
                setResult(RESULT_OK);
                finish();
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Posts the activity id to ACTION_DETAIL. On status "0" it stores rowData and the derived
     * fields, sets check states and counts, and then applies visibility rules in order, with later
     * rules overriding earlier ones. It also runs after the photo screen returns, after business
     * draft saves and on retry.
     */
    private void getData() {

        HashMap<String, String> map = new HashMap<String, String>();
        map.put("activity_id", activity_id);
        FastHttp.ajax(P2PSURL.ACTION_DETAIL, map, new AjaxCallBack() {

            @Override
            public boolean stop(int code) {
                // Passes the stop code to baseHandler for the base screen's error handling.
                baseHandler.sendEmptyMessage(code);
                return false;
            }

            @Override
            public void callBack(ResponseEntity re) {
                // Closes the full loading dialog from onCreate or onClickTryAgin.
                endDialog(true);
                if (re.getStatus() == 0) {
                    HashMap<String, Object> map = JsonUtil.parseJsonFinal(
                            re.getContentAsString(), mContext);
                    if ("0".equals(map.get("status").toString())) {
                        rowData = (HashMap<String, Object>) map.get("data");
                        mActivityRelevanceList = (ArrayList<HashMap<String, Object>>) rowData.get("activityRelevanceList");
                        HashMap<String, Object> activityRow = (HashMap<String, Object>) rowData.get("activityRow");
                        typeName = activityRow.get("title") + "";
                        HashMap<String, Object> activityRelevanceRow = (HashMap<String, Object>) rowData.get("activityRelevanceRow");
                        HashMap<String, Object> statement = (HashMap<String, Object>) rowData.get("statement");
                        HashMap<String, Object> doctorStatement = (HashMap<String, Object>) rowData.get("activityDoctorStat");
                        HashMap<String, Object> activityGoodsStat = (HashMap<String, Object>) rowData.get("activityGoodsStat");
                        mActivityPhotoList = (ArrayList<HashMap<String, Object>>) rowData.get("activityPhotoList");
                        activityCostStat = (HashMap<String, Object>) rowData.get("activityCostStat");
                        ArrayList<HashMap<String, Object>> activityAssessmentList = (ArrayList<HashMap<String, Object>>) rowData.get("activityAssessmentList");
                        group = activityRow.get("group") + "";
                        HashMap<String, Object> activityActualLecturerStat = (HashMap<String, Object>) rowData.get("activityActualLecturerStat");
                        ArrayList<HashMap<String, Object>> extendList = (ArrayList<HashMap<String, Object>>) rowData.get("activityExtendList");
                        // Custom fields are rebuilt from scratch on each load, because
                        // addViewField removes the old rows first.
                        if (extendList != null && extendList.size() > 0) {
                            addViewField(extendList, mLl_addview_field_zs);
                        }

                        if (ScreenUtils.isOpen("12") && "3".equals(group)) {
                            findViewById(R.id.ll_object_business).setVisibility(View.GONE);
                        }

                        // The field text is set either way; only the check mark depends on whether
                        // real_store_num is empty.
                        if (Tools.isNull(activityRow.get("real_store_num") + "")) {
                            cb_act_mds.setChecked(false);
                            et_act_mds.setText(activityRow.get("real_store_num") + "");
                        } else {
                            cb_act_mds.setChecked(true);
                            et_act_mds.setText(activityRow.get("real_store_num") + "");
                        }

                        // Fills the business lists only when the response has them. Each count is
                        // the number of entries with a non-empty value. For example, 3 sales
                        // entries of which 2 have goods_sale give "已填写2个产品" with the mark ticked,
                        // while a count of 0 clears both text and mark.
                        if (ScreenUtils.isOpen("12") && "3".equals(group) && activityRow.containsKey("zs_goods_fugai")) {
                            zs_goods_fugai = (ArrayList<HashMap<String, Object>>) activityRow.get("zs_goods_fugai");
                            zs_goods_sale = (ArrayList<HashMap<String, Object>>) activityRow.get("zs_goods_sale");
                            zs_goods_kucun = (ArrayList<HashMap<String, Object>>) activityRow.get("zs_goods_kucun");

                            int num = 0;
                            for (int i = 0; i < zs_goods_sale.size(); i++) {
                                if (!Tools.isNull(zs_goods_sale.get(i).get("goods_sale") + "")) {
                                    num++;
                                }
                            }
                            int num_fgl = 0;
                            for (int i = 0; i < zs_goods_fugai.size(); i++) {
                                if (!Tools.isNull(zs_goods_fugai.get(i).get("goods_fugai") + "")) {
                                    num_fgl++;
                                }
                            }
                            int num_kc = 0;
                            for (int i = 0; i < zs_goods_kucun.size(); i++) {
                                if (!Tools.isNull(zs_goods_kucun.get(i).get("goods_kucun") + "")) {
                                    num_kc++;
                                }
                            }

                            tv_business_xl.setText("已填写" + num + "个产品");
                            tv_business_fgl.setText("已填写" + num_fgl + "个产品");
                            tv_business_kc.setText("已填写" + num_kc + "个产品");
                            if (num > 0) {
                                cb_business_xl.setChecked(true);
                            } else {
                                tv_business_xl.setText("");
                                cb_business_xl.setChecked(false);
                            }
                            if (num_fgl > 0) {
                                cb_business_fgl.setChecked(true);
                            } else {
                                tv_business_fgl.setText("");
                                cb_business_fgl.setChecked(false);
                            }
                            if (num_kc > 0) {
                                cb_business_kc.setChecked(true);
                            } else {
                                tv_business_kc.setText("");
                                cb_business_kc.setChecked(false);
                            }
                        }

                        // The business section is shown only when there are goods to cover.
                        if (ScreenUtils.isOpen("12") && "3".equals(group) && zs_goods_fugai != null && zs_goods_fugai.size() > 0) {
                            findViewById(R.id.ll_business).setVisibility(View.VISIBLE);
                        }

                        ArrayList<HashMap<String, Object>> activityActualLecturerList = (ArrayList<HashMap<String, Object>>) rowData.get("activityActualLecturerList");
                        setLecturerData(activityActualLecturerStat, activityActualLecturerList);
                        // The guidance button appears only when the statement enables questions
                        // and switch 31 is on.
                        if ("1".equals(statement.get("is_question") + "")) {
                            if (ScreenUtils.isQuestion("31")) {
                                findViewById(R.id.ac_btm_ywzd).setVisibility(View.VISIBLE);
                            } else {
                                findViewById(R.id.ac_btm_ywzd).setVisibility(View.GONE);
                            }
                        } else {
                            findViewById(R.id.ac_btm_ywzd).setVisibility(View.GONE);
                        }
                        // Puts into flowChecks every tag-dropdown key that is present in
                        // activityRow with a value other than "0". The tag dialog later uses these
                        // as its preselection.
                        for (int i = 0; i < CtHelpApplication.getInstance().getTaskFlowDropdown().size(); i++) {
                            HashMap<String, Object> hashMap = CtHelpApplication.getInstance().getTaskFlowDropdown().get(i);
                            String string = hashMap.get("key") + "";
                            if (activityRow.containsKey(string)) {
                                if (!"0".equals(activityRow.get(string) + "")) {
                                    flowChecks.put(string, activityRow.get(string) + "");
                                }
                            }
                        }
                        // The assessment counts as done as soon as any sub-item value differs from
                        // "0".
                        if (activityAssessmentList != null) {
                            for (int i = 0; i < activityAssessmentList.size(); i++) {
                                ArrayList<HashMap<String, Object>> subList = (ArrayList<HashMap<String, Object>>) activityAssessmentList.get(i).get("subList");
                                for (int j = 0; j < subList.size(); j++) {
                                    if (!"0".equals(subList.get(j).get("value") + "")) {
                                        cb_hdpg.setChecked(true);
                                    }
                                }
                            }
                        }

                        HashMap<String, Object> activityClerkStat = (HashMap<String, Object>) rowData.get("activityClerkStat");
                        if (activityClerkStat != null) {
                            tv_hddy.setText("邀请" + activityClerkStat.get("total_count") + "人出席" + activityClerkStat.get("attend_count") + "人");
                            // Parses attend_count as an integer; any non-zero count marks the
                            // clerk row done.
                            if (Integer.parseInt(activityClerkStat.get("attend_count") + "") != 0) {
                                cb_hddy.setChecked(true);
                            }
                        }
                        activityClerkList = (ArrayList<HashMap<String, Object>>) rowData.get("activityClerkList");
                        activityLecturerList = (ArrayList<HashMap<String, Object>>) rowData.get("activityLecturerList");

                        // Must run after activityCostStat is assigned above.
                        initCostValue();
                        isEdit = statement.get("is_edit") + "";
                        isQuestionnaire = statement.get("is_questionnaire") + "";
                        activityQuestionnaireRow = (HashMap<String, Object>) rowData.get("activityQuestionnaireRow");
                        if ("1".equals(isQuestionnaire)) {
                            ll_hdwj.setVisibility(View.VISIBLE);
                        } else {
                            ll_hdwj.setVisibility(View.GONE);
                        }

                        // For an abandoned activity, the sign-out part of the progress line is
                        // hidden, sign-out is disabled and a notice shows the abandon date.
                        if (!Tools.isNull(statement.get("is_abandon") + "")) {
                            if ("1".equals(statement.get("is_abandon") + "")) {
                                tv_last.setVisibility(View.INVISIBLE);
                                tv_center.setVisibility(View.INVISIBLE);
                                cd_qt.setEnabled(false);
                                tv_last.setVisibility(View.INVISIBLE);
                                tv_center.setVisibility(View.INVISIBLE);
                                findViewById(R.id.ac_invest_ll_ts).setVisibility(View.VISIBLE);
                                TextView tv_qd_ts = (TextView) findViewById(R.id.ac_invest_tv_qd_ts);
                                tv_qd_ts.setText("您于当日" + activityRelevanceRow.get("abandon_date") + "停止对本次活动的操作");
                            }
                        }

                        if ("1".equals(isEdit)) {
                            setRight("编辑");
                            findViewById(R.id.ll_point_out).setVisibility(View.VISIBLE);
                        }
                        if (!"0".equals(doctorStatement.get("attendCount"))) {
                            cbDoctorAttend.setChecked(true);
                        }

                        if (!"0".equals(activityGoodsStat.get("report_count"))) {
                            cbGoodsReport.setChecked(true);
                        }
                        tvDoctorAttend.setText("邀请" + doctorStatement.get("count") + "/出席" + doctorStatement.get("attendCount") + "人");
                        // For SaaS group "2", the attendance field takes the doctor attendCount.
                        // Under switch 12, with the doctor row visible, the field is also locked.
                        if (AppUtils.isSass(mContext)) {
                            if ("2".equals(group)) {
                                if (findView(R.id.ll_action_doctor).getVisibility() == View.VISIBLE) {
                                    if (ScreenUtils.isOpen("12")) {
                                        tv_pp_num.setEnabled(false);
                                    }
                                }

                                String attendCount = doctorStatement.get("attendCount") + "";
                                if (TextUtils.isEmpty(attendCount)) {
                                    tv_pp_num.setHint("");
                                    tv_pp_num.setText("");
                                } else {
                                    tv_pp_num.setText(attendCount);
                                }
                            }
                        }
                        tvGoodsNumber.setText("已填" + activityGoodsStat.get("report_count") + "/未填" + activityGoodsStat.get("un_report_count"));
                        actionType = activityRow.get("type") + "";
                        // The shared helper fills the status header from the plan date and the
                        // task section from the whole row.
                        ViewModularTools.getInstence().initActionStatus(ActionDoingForSaleActivity.this, 3, activityRow.get("plan_date") + "");
                        ViewModularTools.getInstence().initActionTask(ActionDoingForSaleActivity.this, rowData);
                        duty = activityRelevanceRow.get("duty") + "";
                        is_finish = activityRelevanceRow.get("is_finish") + "";

                        // Join status "2" hides the top-right button, the task layout, the no-join
                        // hint and the radio group.
                        if ("2".equals(activityRelevanceRow.get("join_status") + "")) {
                            hideRight();
                            findViewById(R.id.ll_task_layout).setVisibility(View.GONE);
                            findViewById(R.id.ll_no_join).setVisibility(View.GONE);
                            findViewById(R.id.radiogroup).setVisibility(View.GONE);
                        }
                        // A finished user sees the submit button as done, with the charge person's
                        // name, and is_finish also blocks the actions in onClick.
                        if ("1".equals(is_finish)) {
                            btn_submit.setBackgroundResource(R.drawable.daily_qd_done);
                            btn_submit.setText("您已完成，负责人" + activityRow.get("charge_realname") + "尚未完成");
                        }

                        String is_show_cost = statement.get("is_show_cost") + "";//是否显示费用填写
                        if ("1".equals(statement.get("is_need_tag") + "")) {
                            findViewById(R.id.img_tag_add).setVisibility(View.VISIBLE);
                        } else {
                            findViewById(R.id.img_tag_add).setVisibility(View.GONE);
                        }
                        style = statement.get("style") + "";
                        // Styles "2" and "3" show the planned lecturer names joined by commas,
                        // with the trailing comma removed.
                        if ("2".equals(style) || "3".equals(style)) {
                            findViewById(R.id.ll_hdjs2).setVisibility(View.VISIBLE);
                            if (activityLecturerList != null) {
                                String lecturerNames = "";
                                for (int i = 0; i < activityLecturerList.size(); i++) {
                                    lecturerNames += activityLecturerList.get(i).get("realname") + ",";
                                }
                                if (lecturerNames.endsWith(",")) {
                                    lecturerNames = lecturerNames.substring(0, lecturerNames.length() - 1);
                                }
                                tv_action_jh.setText(lecturerNames);

                            }
                        }
                        // The person in charge sees attendance, doctors and, unless is_show_cost
                        // is "0", cost. Others see only the doctor row without its check box. The
                        // rules after this block can hide rows again.
                        if ("1".equals(duty)) {
                            findViewById(R.id.ll_sdrs).setVisibility(View.VISIBLE);
                            findViewById(R.id.ll_action_doctor).setVisibility(View.VISIBLE);

                            if ("0".equals(is_show_cost)) {
                                findViewById(R.id.ll_action_cost).setVisibility(View.GONE);
                            } else {
                                findViewById(R.id.ll_action_cost).setVisibility(View.VISIBLE);
                            }

                            if ("2".equals(statement.get("style") + "")) {
                                cbGoodsReport.setText("预估销量");
                                ll_act_mds.setVisibility(View.VISIBLE);
                                ll_hdpg.setVisibility(View.VISIBLE);
                                ll_hdjs.setVisibility(View.VISIBLE);
                                if (ScreenUtils.isOpen("12") && "1".equals(group)) {
                                    findViewById(R.id.ll_action_cost).setVisibility(View.GONE);
                                }
                            } else {
                                ll_hddy.setVisibility(View.GONE);
                                ll_hdpg.setVisibility(View.GONE);
                                ll_hdjs.setVisibility(View.GONE);
                                ll_act_mds.setVisibility(View.GONE);
                            }
                            if (ScreenUtils.isOpen("12") && "1".equals(group) && "3".equals(statement.get("style") + "")) {
                                findViewById(R.id.ll_action_cost).setVisibility(View.GONE);
                                cbGoodsReport.setText("预估销量");
                                ll_hdpg.setVisibility(View.VISIBLE);
                                ll_hdjs.setVisibility(View.VISIBLE);
                            }
                        } else {

                            findViewById(R.id.ll_sdrs).setVisibility(View.GONE);
                            findViewById(R.id.ll_action_doctor).setVisibility(View.VISIBLE);
                            cbDoctorAttend.setButtonDrawable(null);
                            findViewById(R.id.ll_goods_item).setVisibility(View.GONE);
                            findViewById(R.id.ll_action_cost).setVisibility(View.GONE);
                            ll_hddy.setVisibility(View.GONE);
                            ll_hdpg.setVisibility(View.GONE);
                            ll_hdjs.setVisibility(View.GONE);
                        }
                        if ("10".equals(statement.get("style") + "") || "11".equals(statement.get("style") + "")) {
                            findViewById(R.id.ll_sdrs).setVisibility(View.GONE);
                            findViewById(R.id.ll_action_cost).setVisibility(View.GONE);
                        }
                        if (ScreenUtils.isOpen("38") && "2".equals(group)) {
                            findViewById(R.id.ll_sdrs).setVisibility(View.GONE);
                            findViewById(R.id.ll_action_cost).setVisibility(View.GONE);
                        }
                        if (ScreenUtils.isCompanyCode("is_shconba") && "2".equals(group)) {
                            findViewById(R.id.ll_action_cost).setVisibility(View.GONE);
                        }

                        // A non-empty plan_sale counts as a filled estimate and replaces the goods
                        // count text with "已填写".
                        activityMarketList = (HashMap<String, Object>) rowData.get("activityMarketList");
                        if (activityMarketList != null) {
                            if (!Tools.isNull(String.valueOf(activityMarketList.get("plan_sale")))) {
                                cbGoodsReport.setChecked(true);
                                tvGoodsNumber.setText("已填写");
                            }
                        }

                        ViewModularTools.getInstence().initActionBottomInfo(ActionDoingForSaleActivity.this, rowData);
                        ViewModularTools.getInstence().initviewPagerForActionUser(ActionDoingForSaleActivity.this,
                                (ArrayList<HashMap<String, Object>>) rowData.get("activityRelevanceList"), "0", new Handler(), rowData);
                        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                        SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy年MM月dd日");
                        try {
                            // A plan_date in "yyyy年MM月dd日" format becomes "yyyy-MM-dd". A string
                            // in any other format is kept as it is.
                            date = sdf.format(sdf1.parse(activityRow.get("plan_date") + ""));
                        } catch (Exception e) {
                            date = activityRow.get("plan_date") + "";
                            e.printStackTrace();
                        }

                        // Attendance is filled in and marked only when the stored number is
                        // non-empty and not "0".
                        if (!Tools.isNull(activityRow.get("real_participation_num") + "") && !"0".equals(activityRow.get("real_participation_num") + "")) {
                            tv_pp_num.setText(activityRow.get("real_participation_num") + "");
                            cb_3.setChecked(true);
                        }

                        if (!Tools.isNull(activityRelevanceRow.get("matter") + "")) {
                            bf_gtsx.setText(activityRelevanceRow.get("matter") + "");
                        }
                        // The summary mark follows whether the summary text is non-empty after the
                        // server's matter has been applied.
                        if (!Tools.isNull(bf_gtsx.getText() + "")) {
                            cb_2.setChecked(true);
                        }

                        // Restores the sign states: the label shows the server's date text, and
                        // signInDate or signOutDate uses the seconds stored in the time field.
                        if (!Tools.isNull(activityRelevanceRow.get("sign_in_date") + "")) {
                            tv_frist.setBackgroundResource(R.drawable.green_line);
                            tv_qd_time.setText("签到" + activityRelevanceRow.get("sign_in_date"));
                            signInDate = date + " " + formatDate(activityRelevanceRow.get("sign_in_time") + "");
                            cb_qd.setBackgroundResource(R.drawable.diandao_icon_checked);
                        }
                        if (!Tools.isNull(activityRelevanceRow.get("sign_out_date") + "")) {
                            tv_qt_time.setText("签离" + activityRelevanceRow.get("sign_out_date"));
                            signOutDate = date + " " + formatDate(activityRelevanceRow.get("sign_out_time") + "");
                            tv_center.setBackgroundResource(R.drawable.green_line);
                            tv_last.setBackgroundResource(R.drawable.green_line);
                            cb_qd.setBackgroundResource(R.drawable.diandao_icon_checked);
                            cd_qt.setBackgroundResource(R.drawable.diantui_icon_checked);
                        }
                        if ("2".equals(group) || "3".equals(group)) {
                            findViewById(R.id.ll_goods_item).setVisibility(View.GONE);
                        }
                        // This final rule under switch 12 for groups 1 to 3 hides business, goods
                        // and cost, overriding the rows made visible above. Other combinations
                        // show goods and cost only where the rules above allow them.
                        if (ScreenUtils.isOpen("12") && ("1".equals(group) || "2".equals(group) || "3".equals(group))) {
                            findViewById(R.id.ll_business_xl).setVisibility(View.GONE);
                            findViewById(R.id.ll_goods_item).setVisibility(View.GONE);
                            findViewById(R.id.ll_action_cost).setVisibility(View.GONE);
                            ll_hddy.setVisibility(View.GONE);
                        } else if (AppUtils.isSass(mContext) && "2".equals(group)) {
                            findViewById(R.id.ll_business_xl).setVisibility(View.GONE);
                            findViewById(R.id.ll_goods_item).setVisibility(View.GONE);
                        } else {
                            // These branches show a row again only when none of the earlier hiding
                            // rules apply, which is why the conditions repeat those rules.
                            if ("1".equals(duty) && !"2".equals(group) && !"3".equals(group)) {
                                findViewById(R.id.ll_goods_item).setVisibility(View.VISIBLE);
                            }
                            if ("1".equals(duty) && !"0".equals(is_show_cost) && !"10".equals(style) && !"11".equals(style)
                                    && !(ScreenUtils.isOpen("38") && "2".equals(group))
                                    && !(ScreenUtils.isCompanyCode("is_shconba") && "2".equals(group))) {
                                findViewById(R.id.ll_action_cost).setVisibility(View.VISIBLE);
                            }
                        }
                        LogUtils.debug(" getdata    style=" + style + "  group=" + group + "   ");
                        // Repeats the hiding from initView, because group and style are only known
                        // at this point.
                        if (ScreenUtils.isOpen("12") && "1".equals(group) && "2".equals(style)) {
                            LogUtils.debug("隐藏 隐藏 隐藏2");
                            mLl_action_mds.setVisibility(View.GONE);
                            mLl_action_pay_method.setVisibility(View.GONE);
                            mLl_action_pay_type.setVisibility(View.GONE);
                            ll_act_mds.setVisibility(View.GONE);
                            ll_hdjs.setVisibility(View.GONE);
                            mLl_hdjs2.setVisibility(View.GONE);
                            mLl_action_zq.setVisibility(View.GONE);
                        }

                    } else if ("2".equals(group) || "3".equals(group)) {
                        findViewById(R.id.ll_goods_item).setVisibility(View.GONE);
                    }
                } else {
                    // On a network failure, NetErrorEndDialog shows the retry view, which
                    // onClickTryAgin handles.
                    NetErrorEndDialog(true);
                }
            }
        });
    }

    /**
     * Converts a seconds timestamp string to local HH:mm:ss. For "3600", the Date is 3,600,000 ms
     * after the epoch and is shown in the device time zone. Non-numeric input falls back to the
     * current time.
     */
    private String formatDate(String stamp){
        String time;
        try {
            long lg = Long.parseLong(stamp)*1000;
            SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss");
            time = sdf.format(new Date(lg));
        }catch (Exception e){
            SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss");
            time = sdf.format(new Date());
            e.printStackTrace();
        }
        return time;
    }

    /**
     * Ticks the lecturer mark only when total_count parses to a number greater than 0, and the box
     * ends disabled in every case. It then rebuilds LectureMap from the actual lecturer list,
     * keyed by lecturer_id.
     */
    private void setLecturerData(HashMap<String, Object> activityActualLecturerStat, ArrayList<HashMap<String, Object>> activityActualLecturerList) {
        if (activityActualLecturerStat == null || Tools.isNull(activityActualLecturerStat.get("total_count") + "")) {
            cb_hdjs.setEnabled(true);
            cb_hdjs.setChecked(false);
            cb_hdjs.setEnabled(false);
        } else {
            if (Integer.parseInt(activityActualLecturerStat.get("total_count") + "") > 0) {
                cb_hdjs.setEnabled(true);
                cb_hdjs.setChecked(true);
                cb_hdjs.setEnabled(false);
            } else {
                cb_hdjs.setEnabled(true);
                cb_hdjs.setChecked(false);
                cb_hdjs.setEnabled(false);
            }
        }

        LectureMap.clear();
        if (activityActualLecturerList != null) {
            for (int i = 0; i < activityActualLecturerList.size(); i++) {
                HashMap<String, Object> hashMap = activityActualLecturerList.get(i);
                LectureMap.put(hashMap.get("lecturer_id") + "", hashMap);
            }
        }

    }

    /**
     * 初始化活动费用相关信息
     */
    public void initCostValue() {
        // Both "0" and "0.00" count as no cost. A value such as "120.5" ticks the mark and shows
        // "120.5元".
        if (!Tools.isNull(activityCostStat.get("actual_cost_sum") + "")) {
            if ("0".equals(activityCostStat.get("actual_cost_sum") + "") || "0.00".equals(activityCostStat.get("actual_cost_sum") + "")) {
                cbActionCost.setChecked(false);
                tvActionCost.setText("");
            } else {
                cbActionCost.setChecked(true);
                tvActionCost.setText(activityCostStat.get("actual_cost_sum") + "元");
            }
        } else {
            cbActionCost.setChecked(false);
            tvActionCost.setText("");
        }
    }

    /**
     * 提交数据到服务器
     */
    public void submitTask(String toast) {
        // Builds the form for ACTION_FINISH. It always sends activity_id, matter, operation and
        // attendance; it adds the summary ids when isExist is "1", the goods JSON strings under
        // switch 12 for group "3", and the store count only when one is entered.
        showDialog(false, toast);
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("activity_id", activity_id);
        if ("1".equals(isExist)) {
            map.put("json|matter", zs_activity_matter);
        }
        map.put("matter", bf_gtsx.getText() + "");
        map.put("operation", operation);

        if (ScreenUtils.isOpen("12") && "3".equals(group)) {
            map.put("json|goods_sale", saleString);
            map.put("json|goods_fugai", fglString);
            map.put("json|goods_kucun", kcString);
        }
        if (!Tools.isNull(et_act_mds.getText() + "")) {
            map.put("real_store_num", et_act_mds.getText() + "");
        }
        map.put("real_participation_num", tv_pp_num.getText() + "");

        FastHttp.ajax(P2PSURL.ACTION_FINISH, map, new AjaxCallBack() {

            // Passes the stop code to baseHandler for the base screen's error handling.
            @Override
            public boolean stop(int code) {
                baseHandler.sendEmptyMessage(code);
                return false;
            }

            @Override
            public void callBack(ResponseEntity re) {
                endDialog(false);
                if (re.getStatus() == 0) {
                    HashMap<String, Object> map = JsonUtil.parseJsonFinal(re.getContentAsString(), mContext);
                    if ("0".equals(map.get("status") + "")) {
                        // operation is read again when the response arrives, so whichever value is
                        // current at that time decides between draft handling and finishing.
                        if ("1".equals(operation)) {
                            // After a draft save, business edits reload the detail, summary edits
                            // save silently once, and anything else shows a confirmation dialog.
                            if (isZsBusiness) {
                                getData();
                            } else {
                                if (isZc) {
                                    isZc = false;
                                } else {
                                    AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                                    builder.setMessage("暂存成功!");
                                    builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {

                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                        }
                                    });
                                    builder.show();
                                }
                            }

                        } else {
                            // The result intent names the screen type to return to, and setResult
                            // hands it to the caller before finish.
                            if (is_join) {
                                intent = new Intent(mContext, ActionIsJoinForSaleActivity.class);
                            } else {

                                intent = new Intent(mContext, ActionCenterHomeListActivity.class);
                            }
                            setResult(RESULT_OK, intent);
                            finish();
                        }
                    } else {
                        ToastHelper.show(mContext,
                                map.get("msg") + "");
                    }
                } else {
                    NetErrorEndDialog(true);
                }
            }
        });

    }

    /**
     * Posts the sign with operation type, coordinates and positionAddress. Status "0" updates the
     * labels, dates and progress marks. Status "2" reports another unfinished item and starts
     * either a recorded-point sign-out offer or the SignAbandonUtil flow. Any other status shows
     * the server message.
     */
    public void getQdOrQt(String title, String lat, String lng) {
        showDialog(false, title);
        // Stays true while the request is in flight; the callback clears it.
        isClick = true;
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("operation", type); // 1 签到 2签退
        map.put("activity_id", activity_id);
        map.put("lat", lat);
        map.put("lng", lng);
        map.put("position", positionAddress);


        FastHttp.ajax(P2PSURL.ACTION_SIGN, map, new AjaxCallBack() {

            @Override
            public boolean stop(int code) {
                baseHandler.sendEmptyMessage(code);
                return false;
            }

            @Override
            public void callBack(ResponseEntity re) {
                endDialog(false);
                isClick = false;
                if (re.getStatus() == 0) {
                    HashMap<String, Object> map = JsonUtil.parseJsonFinal(
                            re.getContentAsString(), mContext);
                    String status = map.get("status") + "";
                    if ("0".equals(status)) {
                        HashMap<String, Object> hashMap = (HashMap<String, Object>) map.get("data");
                        // A successful sign-in resets edit mode, so the top-right button goes back
                        // to saving drafts.
                        if ("1".equals(type)) {
                            isEdit = "0";
                            setRight("暂存");
                            ToastHelper.show(ActionDoingForSaleActivity.this,
                                    "签到成功");
                            tv_qd_time.setText("签到" + hashMap.get("time"));
                            // The label shows the server's display time, while the stored date
                            // uses the sign_time seconds value through formatDate.
                            signInDate = date + " " + formatDate(hashMap.get("sign_time") + "");
                            tv_frist.setBackgroundResource(R.drawable.green_line);

                            cb_qd.setBackgroundResource(R.drawable.diandao_icon_checked);
                        } else {
                            ToastHelper.show(ActionDoingForSaleActivity.this,
                                    "签离成功");
                            tv_qt_time.setText("签离" + hashMap.get("time"));
                            signOutDate = date + " " + formatDate(hashMap.get("sign_time") + "");
                            tv_center.setBackgroundResource(R.drawable.green_line);
                            tv_last.setBackgroundResource(R.drawable.green_line);
                            cb_qd.setBackgroundResource(R.drawable.diandao_icon_checked);
                            cd_qt.setBackgroundResource(R.drawable.diantui_icon_checked);
                        }

                    } else if ("2".equals(status)) {
                        final HashMap<String, Object> hashMap = (HashMap<String, Object>) map.get("data");
                        taskIdOver = hashMap.get("data_id") + "";//需要结束的未结束的任务id
                        String visit_type = hashMap.get("visit_type") + "";
                        final LocationInfo locationInfo = CtHelpApplication.getInstance().getLocationInfo();
                        // The recorded-point offer appears only when a saved location belongs to
                        // the same pending task, that task has visit_type "1" and a location time
                        // was stored.
                        if (locationInfo != null && taskIdOver.equals(locationInfo.getTask_id()) && "1".equals(visit_type) && !Tools.isNull(locationInfo.getLocation_time())) {
                            CustomTsDialog customTsDialog = new CustomTsDialog(mContext, "",
                                    "是否使用记录的坐标点作为签离点?", "取消", "使 用", 5, hashMap, new CustomTsDialog.ButtonClick() {

                                @Override
                                public void setonButtonClick(int i, String time) {
                                    // The location tracking service is stopped whatever button is
                                    // pressed. Any button other than index 1 signs the pending
                                    // task out with the recorded point.
                                    Intent intent = new Intent(mActivity, LocationServices.class);
                                    stopService(intent);
                                    if (i != 1) {
                                        HashMap<String, String> map = new HashMap<>();
                                        map.put("task_id", locationInfo.getTask_id());
                                        map.put("lat", locationInfo.getLocation_lat());
                                        map.put("lng", locationInfo.getLocation_lng());
                                        map.put("distance", locationInfo.getDistance());
                                        map.put("deviation_radius", locationInfo.getRadius());
                                        map.put("operation", "2");
                                        // Builds the sign date from today's calendar and the
                                        // recorded time. Calendar months start at 0, hence the +1,
                                        // and there is no zero padding, so month 3 day 7 gives
                                        // "-3-7" followed by a space and the time.
                                        String sign_date = Calendar.getInstance().get(Calendar.YEAR) + "-" + (Calendar.getInstance().get(Calendar.MONTH) + 1) + "-"
                                                + Calendar.getInstance().get(Calendar.DAY_OF_MONTH) + " " + locationInfo.getLocation_time();
                                        map.put("sign_date", sign_date);
                                        map.put("position", locationInfo.getPosition());
                                        FastHttp.ajax(P2PSURL.TASK_SIGN, map, new AjaxCallBack() {

                                            @Override
                                            public boolean stop(int code) {
                                                return false;
                                            }

                                            @Override
                                            public void callBack(ResponseEntity re) {
                                                if (re.getStatus() == 0) {
                                                    HashMap<String, Object> map = JsonUtil
                                                            .parseJsonFinal(re.getContentAsString(), mContext);
                                                    if ("0".equals(map.get("status") + "")) {
                                                        CustomTsDialog customTsDialog = new CustomTsDialog(mContext, "",
                                                                "该任务已签离成功", "确定", "确定", 4, hashMap,
                                                                new CustomTsDialog.ButtonClick() {

                                                                    @Override
                                                                    public void setonButtonClick(int i, String time) {
                                                                        // Confirming the success dialog clears the saved
                                                                        // location info.
                                                                        CtHelpApplication.getInstance()
                                                                                .saveObj("locationInfo", null);
                                                                    }
                                                                }, true);
                                                    } else {
                                                        ToastHelper.show(mContext,
                                                                map.get("msg") + "");
                                                    }
                                                }
                                            }
                                        });
                                    }
                                }
                            }, false);
                        } else {

                            HashMap<String, Object> overMap = (HashMap<String, Object>) map.get("data");
                            activityOverid = overMap.get("data_id") + "";
                            String old_task_lat = overMap.get("lat") + "";//过期任务系统签到时的坐标
                            String old_task_lng = overMap.get("lng") + "";
                            // The distance from the current fix to the old sign point is computed
                            // only when both old coordinates are present; otherwise "0" is sent.
                            String distanceString = "0";
                            if (!Tools.isNull(old_task_lat)&&!Tools.isNull(old_task_lng)){
                                distanceString = "" + GetLongDistance(latitude, longitude, Double.parseDouble(old_task_lat), Double.parseDouble(old_task_lng));
                            }
                            SignAbandonUtil.getInstance().taskSign(ActionDoingForSaleActivity.this,overMap,lat, lng,distanceString,deviation_radius+"");
                            SignAbandonUtil.getInstance().setOnClick(new SignAbandonUtil.myTaskListener() {
                                @Override
                                public void setSuccesful() {
                                    if (mLocClient.isStarted()) {
                                        mLocClient.requestLocation();
                                    } else {
                                        mLocClient.start();
                                    }
                                }

                                @Override
                                public void setFail() {
                                    ToastHelper.show(ActionDoingForSaleActivity.this, "失败");
                                }

                                // setAction sets isClick first, so the fresh fix runs the pending
                                // sign step again in the listener.
                                @Override
                                public void setAction() {
                                    isClick = true;
                                    if (mLocClient.isStarted()) {
                                        mLocClient.requestLocation();
                                    } else {
                                        mLocClient.start();
                                    }
                                }
                            });
                        }
                    } else {
                        ToastHelper.show(ActionDoingForSaleActivity.this,
                                map.get("msg") + "");
                    }
                } else {
                    NetErrorEndDialog(true);
                }
            }
        });

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshes the photo count on every resume, which covers returns from the camera and the
        // photo screen.
        getPicount();
    }

    /**
     * Builds a dialog about the other pending activity. The btn_submit button signs activityOverid
     * out with the given coordinates and then starts location for the current sign. The btn_cancal
     * button abandons taskIdOver through initWeb.
     */
    private void showDia(final HashMap<String, Object> activity, final String lat, final String lng) {
        final Dialog dialog = new Dialog(mContext, R.style.dialog);
        View inflate = this.getLayoutInflater().inflate(
                R.layout.dialog_task_show, null);
        TextView tv_name, tv_title, tv_desc;
        tv_name = (TextView) inflate.findViewById(R.id.tv_name);
        tv_title = (TextView) inflate.findViewById(R.id.tv_title);
        tv_desc = (TextView) inflate.findViewById(R.id.tv_desc);
        tv_name.setText(activity.get("title") + "");
        tv_title.setText(activity.get("title_suffix") + "");

        Button btn_left = (Button) inflate.findViewById(R.id.btn_submit);
        Button btn_right = (Button) inflate.findViewById(R.id.btn_cancal);
        btn_left.setText("否,继续签到");
        btn_right.setText("使用");
        tv_desc.setText("是否使用当前任务签到点作为该活动签离点\n继续签到将导致上个活动无法再签离\n");
        inflate.findViewById(R.id.btn_submit).setOnClickListener(
                new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        LocationInfo locationInfo = CtHelpApplication.getInstance().getLocationInfo();
                        type = "2";
                        isClick = true;
                        HashMap<String, String> map = new HashMap<String, String>();
                        map.put("operation", type); // 1 签到 2签退
                        map.put("activity_id", activityOverid);//执行此签离操作的activity_id
                        map.put("lat", lat);
                        map.put("lng", lng);

                        FastHttp.ajax(P2PSURL.ACTION_SIGN, map,
                                new AjaxCallBack() {

                                    @Override
                                    public boolean stop(int code) {
                                        baseHandler.sendEmptyMessage(code);
                                        return false;
                                    }

                                    @Override
                                    public void callBack(ResponseEntity re) {
                                        endDialog(false);
                                        isClick = false;
                                        if (re.getStatus() == 0) {
                                            HashMap<String, Object> map = JsonUtil.parseJsonFinal(
                                                    re.getContentAsString(), mContext);
                                            String status = map.get("status") + "";
                                            if ("0".equals(status)) {
                                                HashMap<String, Object> hashMap = (HashMap<String, Object>) map.get("data");
                                                ToastHelper.show(ActionDoingForSaleActivity.this,
                                                        "上个任务签离成功");
                                            } else {
                                                ToastHelper.show(ActionDoingForSaleActivity.this,
                                                        "上个任务签到失败");
                                            }
                                        }
                                        NetErrorEndDialog(true);
                                    }
                                });
                        isClick = true;
                        if (mLocClient.isStarted()) {
                            mLocClient.requestLocation();
                        } else {
                            mLocClient.start();
                        }
                        dialog.dismiss();
                    }
                });
        inflate.findViewById(R.id.btn_cancal).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        initWeb();
                        dialog.dismiss();
                    }
                });

        dialog.setContentView(inflate);

        dialog.show();
    }

    /**
     * Abandons the pending task taskIdOver. On success it shows the locating dialog and requests a
     * fresh fix with isClick set, so the current sign continues.
     */
    private void initWeb() {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("task_id", taskIdOver);
        FastHttp.ajax(P2PSURL.TASK_ABANDON, map, new AjaxCallBack() {

            @Override
            public boolean stop(int code) {
                baseHandler.sendEmptyMessage(code);
                return false;
            }

            @SuppressWarnings("unchecked")
            @Override
            public void callBack(ResponseEntity re) {

                endDialog(false);
                if (re.getStatus() == 0) {
                    HashMap<String, Object> map = JsonUtil.parseJsonFinal(
                            re.getContentAsString(), mContext);
                    String status = map.get("status") + "";
                    if ("0".equals(status)) {
                        isClick = true;
                        showDialog(false, "定位中..");
                        if (mLocClient.isStarted()) {
                            mLocClient.requestLocation();
                        } else {
                            mLocClient.start();
                        }
                    }
                } else {
                    NetErrorEndDialog(true);
                }
            }
        });
    }


    private MyLocationListenner listenner;
    private LocationClient mLocClient;

    /**
     * Accepts only GPS, network and offline fixes. It stores radius, coordinates and address, then
     * either hands off to the reverse geocoder when the province is empty or signs in or out
     * directly. Permission, network and server error types show a toast and clear isClick.
     */
    public class MyLocationListenner implements BDLocationListener {
        @Override
        public void onReceiveLocation(BDLocation location) {
            // Closes any locating dialog before the fix is examined, so every path leaves the
            // screen usable.
            endDialog(false);
            if (location == null) {
                ToastHelper.show(ActionDoingForSaleActivity.this, "定位失败，请重试");
                return;
            }

            if (location.getLocType() == BDLocation.TypeGpsLocation
                    || location.getLocType() == BDLocation.TypeNetWorkLocation
                    || location.getLocType() == BDLocation.TypeOffLineLocation
                    || location.getLocType() == BDLocation.TypeOffLineLocationNetworkFail) {
                // Ignores fixes that no sign flow asked for.
                if (!isClick) return;
                deviation_radius = location.getRadius();
                latitude = location.getLatitude();
                longitude = location.getLongitude();
                LatLng mCenter=new LatLng(latitude, longitude);
                positionAddress = location.getAddrStr();
                // Builds positionAddress from the address parts when the fix has no full address
                // string.
                if (Tools.isNull(positionAddress)) {
                    String province = location.getAddress().province;
                    String city = location.getAddress().city;
                    String district = location.getAddress().district;
                    String street = location.getAddress().street;
                    String streetNumber = location.getAddress().streetNumber;
                    positionAddress = province + city + district + street + streetNumber;
                }
                // With no province, the sign step moves to listenerr, which uses the latitude and
                // longitude stored just above.
                if(Tools.isNull(location.getAddress().province)){
                    search.reverseGeoCode(new ReverseGeoCodeOption().location(mCenter));
                }else  if ("签到".equals(tv_qd_time.getText() + "")) {
                    type = "1";
                    getQdOrQt("签到中..", location.getLatitude() + "", location.getLongitude() + "");
                } else if ("签离".equals(tv_qt_time.getText() + "")) {
                    if ("签到".equals(tv_qd_time.getText() + "")) {
                        ToastHelper.show(ActionDoingForSaleActivity.this, "请先签到");
                        return;
                    }
                    type = "2";
                    getQdOrQt("签离中..", location.getLatitude() + "", location.getLongitude() + "");
                }
                // Cleared after dispatch, and the client is stopped. With a scan span of 0, no
                // further fix arrives until the next start.
                isClick = false;
                if (mLocClient != null && mLocClient.isStarted()) {
                    mLocClient.stop();
                }
            } else if (location.getLocType() == BDLocation.TypeCriteriaException) {
                isClick = false;
                ToastHelper.show(mContext, "应用未获取到定位权限，请开启应用定位权限后重试");
            } else if (location.getLocType() == BDLocation.TypeNetWorkException) {
                isClick = false;
                ToastHelper.show(mContext, "当前网络有波动，请稍候重试");
            } else if (location.getLocType() == BDLocation.TypeServerError) {
                isClick = false;
                ToastHelper.show(mContext, "应用未获取到定位权限，请开启应用定位权限后重试");
            }
        }

        public void onReceivePoi(BDLocation poiLocation) {

        }
    }

    /**
     * Fetches the photo count for the activity. It shows the count with "张" and ticks cb_1 for any
     * count other than "0".
     */
    public void getPicount() {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("activity_id", activity_id);
        FastHttp.ajax(P2PSURL.ACTION_PHOTOCOUNT, map, new AjaxCallBack() {

            @Override
            public boolean stop(int code) {
                baseHandler.sendEmptyMessage(code);
                return false;
            }

            @Override
            public void callBack(ResponseEntity re) {
                if (re.getStatus() == 0) {
                    HashMap<String, Object> map = JsonUtil.parseJsonFinal(
                            re.getContentAsString(), mContext);
                    if ("0".equals(map.get("status") + "")) {
                        HashMap<String, Object> hashMap = (HashMap<String, Object>) map.get("data");
                        pic_size.setText(hashMap.get("count") + "张");
                        if (!"0".equals(hashMap.get("count") + "")) {
                            cb_1.setChecked(true);
                        } else {
                            cb_1.setChecked(false);
                        }
                    }

                }
            }
        });
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed child screens change nothing here.
        if (resultCode != RESULT_OK) {
            return;
        }
        LogUtils.debug("requestCode=" + requestCode);
        // Cleared first, so only the result branches that set it again make the next draft save
        // reload the detail.
        isZsBusiness = false;
        switch (requestCode) {
            case 0:
                // The photo is processed off the main thread. It is shrunk to a 2000 or 500 pixel
                // bound depending on switch 25, rotated by its recorded orientation, written back
                // to the same path, and then handed to the handler.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        Tools.Log("onActivityResult");
                        Bitmap bitmap = null;
                        if (ScreenUtils.isOpen("25")) {
                            bitmap = PictureUtils.getSmallBitmap(path, 2000, 2000);
                        } else {
                            bitmap = PictureUtils.getSmallBitmap(path, 500, 500);
                        }
                        bitmap = Tools.rotaingImageView(
                                Utils.readPictureDegree(path), bitmap);
                        PictureUtils.saveBitmap(bitmap, path);
                        handler.sendEmptyMessage(1);
                    }
                }).start();
                break;
            case 15:
                // 智能提炼
                String content = "" + data.getStringExtra("content");
                // The summary mark is cleared first. Only non-blank content sets the text, marks
                // it and saves a silent draft.
                cb_2.setChecked(false);
                if (!Tools.isNull(content.trim())) {
                    bf_gtsx.setText(content);
                    cb_2.setChecked(true);
                    isZc = true;
                    operation = "1";
                    submitTask("");
                }
                break;
            case 12:
                getData();
                break;
            case 16:
                // The chosen titles are joined with commas for display, and their matter ids are
                // serialised by Gson as a JSON string array. For example, ids 4 and 9 with titles
                // A and B give ["4","9"] and "A,B". The draft is then saved silently.
                ArrayList<HashMap<String, Object>> titleArrayList = (ArrayList<HashMap<String, Object>>) data.getSerializableExtra("titleArrayList");
                cb_2.setChecked(false);
                bf_gtsx.setText("");
                if (titleArrayList != null && titleArrayList.size() > 0) {
                    JSONArray array = new JSONArray();
                    zs_activity_matter = "";
                    ArrayList<String> arrayList = new ArrayList<String>();
                    String matter = "";
                    for (int i = 0; i < titleArrayList.size(); i++) {
                        String title = titleArrayList.get(i).get("title") + "";
                        if (TextUtils.isEmpty(matter)) {
                            matter = title;
                        } else {
                            matter = matter + "," + title;
                        }
                        arrayList.add(titleArrayList.get(i).get("activity_matter_id") + "");
                    }
                    zs_activity_matter = zs_activity_matter.replace("\\", "");
                    zs_activity_matter = new Gson().toJson(arrayList);

                    bf_gtsx.setText(matter);
                    cb_2.setChecked(true);
                    isZc = true;
                    operation = "1";
                    submitTask("");
                }
                break;
            case 54://编辑活动后返回，关闭详情页
                setResult(RESULT_OK);
                finish();
                break;
            case 531://修改产品库存
                // Rebuilds each goods row as JSON with id, name and the original and new stock
                // values, using "" where a value is empty. The result is stored in kcString and
                // saved as a draft that reloads the detail.
                ArrayList<HashMap<String, Object>> goodsList4 = (ArrayList<HashMap<String, Object>>) data.getSerializableExtra("goodsLists");
                JSONArray array4 = new JSONArray();
                for (int i = 0; i < goodsList4.size(); i++) {
                    HashMap<String, Object> hashMap = goodsList4.get(i);
                    JSONObject object = new JSONObject();
                    try {
                        object.put("goods_id", hashMap.get("goods_id") + "");
                        object.put("goods_name", hashMap.get("goods_name") + "");
                        if (Tools.isNull(hashMap.get("goods_original_kucun") + "")) {
                            object.put("goods_original_kucun", "");
                        } else {
                            object.put("goods_original_kucun", hashMap.get("goods_original_kucun") + "");
                        }
                        if (Tools.isNull(hashMap.get("goods_kucun") + "")) {
                            object.put("goods_kucun", "");
                        } else {
                            object.put("goods_kucun", hashMap.get("goods_kucun") + "");
                        }
                        array4.put(object);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                kcString = array4.toString();
                operation = "1";
                isZsBusiness = true;
                submitTask("");
                break;
            case 532://修改产品覆盖率
                // Same as the stock case, but for coverage values, stored in fglString.
                ArrayList<HashMap<String, Object>> goodsList3 = (ArrayList<HashMap<String, Object>>) data.getSerializableExtra("goodsLists");
                JSONArray array3 = new JSONArray();
                for (int i = 0; i < goodsList3.size(); i++) {
                    HashMap<String, Object> hashMap = goodsList3.get(i);
                    JSONObject object = new JSONObject();
                    try {
                        object.put("goods_id", hashMap.get("goods_id") + "");
                        object.put("goods_name", hashMap.get("goods_name") + "");
                        if (Tools.isNull(hashMap.get("goods_original_fugai") + "")) {
                            object.put("goods_original_fugai", "");
                        } else {
                            object.put("goods_original_fugai", hashMap.get("goods_original_fugai") + "");
                        }
                        if (Tools.isNull(hashMap.get("goods_fugai") + "")) {
                            object.put("goods_fugai", "");
                        } else {
                            object.put("goods_fugai", hashMap.get("goods_fugai") + "");
                        }
                        array3.put(object);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                fglString = array3.toString();
                operation = "1";
                isZsBusiness = true;
                submitTask("");
                break;
            case 533://修改产品销量
                // Same as the stock case, but sales rows also carry the target value; the result
                // is stored in saleString.
                ArrayList<HashMap<String, Object>> goodsList = (ArrayList<HashMap<String, Object>>) data.getSerializableExtra("goodsLists");
                JSONArray array2 = new JSONArray();
                for (int i = 0; i < goodsList.size(); i++) {
                    HashMap<String, Object> hashMap = goodsList.get(i);
                    JSONObject object = new JSONObject();
                    try {
                        object.put("goods_id", hashMap.get("goods_id") + "");
                        object.put("goods_name", hashMap.get("goods_name") + "");
                        if (Tools.isNull(hashMap.get("goods_original_sale") + "")) {
                            object.put("goods_original_sale", "");
                        } else {
                            object.put("goods_original_sale", hashMap.get("goods_original_sale") + "");
                        }
                        if (Tools.isNull(hashMap.get("goods_target_sale") + "")) {
                            object.put("goods_target_sale", "");
                        } else {
                            object.put("goods_target_sale", hashMap.get("goods_target_sale") + "");
                        }
                        if (Tools.isNull(hashMap.get("goods_sale") + "")) {
                            object.put("goods_sale", "");
                        } else {
                            object.put("goods_sale", hashMap.get("goods_sale") + "");
                        }
                        array2.put(object);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                saleString = array2.toString();
                operation = "1";
                isZsBusiness = true;
                submitTask("");
                break;
            case 329:
                // The custom photo field returns here and is saved as a draft that reloads the
                // detail.
                operation = "1";
                isZsBusiness = true;
                submitTask("");
                break;
            case 620://自定义文本输入的返回
                // Stores the text in the remembered field row, sets its mark from emptiness, shows
                // the text and saves that field through editField.
                String fieldContent = data.getStringExtra("content");
                tempItem.put("option", fieldContent);
                if (TextUtils.isEmpty(fieldContent)) {
                    tempCbField.setChecked(false);
                } else {
                    tempCbField.setChecked(true);
                }
                tempText.setText(fieldContent);
                editField(tempItem);
                break;
            case 621://多选字段的返回
                // Selections are counted by the presence of the is_select key, whatever its value,
                // while editField sends only options whose value is "1".
                HashMap<String, Object> item = (HashMap<String, Object>) data.getSerializableExtra("item");
                LogUtils.debug("itemdata==" + item);
                ArrayList<HashMap<String, Object>> itemOptionList = (ArrayList<HashMap<String, Object>>) item.get("optionList");
                if (itemOptionList != null) {
                    int selectCount = 0;
                    for (int i = 0; i < itemOptionList.size(); i++) {
                        if (itemOptionList.get(i).containsKey("is_select")) {
                            selectCount++;
                        }
                    }
                    editField(item);
                    tempCbField.setChecked(true);
                    tempText.setText("你选择了" + selectCount + "项");
                }
                operation = "1";
                isZsBusiness = true;
                submitTask("");
                break;
            case 1110:
                // The clerk mark follows a non-zero attend count, and the label shows the invited
                // and attending counts.
                if (data.getIntExtra("attend", 0) != 0) {
                    cb_hddy.setChecked(true);
                } else {
                    cb_hddy.setChecked(false);
                }
                tv_hddy.setText("共邀请" + data.getIntExtra("count", 0) + "人/出席" + data.getIntExtra("attend", 0) + "人");
                break;
            case 1111:
                // The assessment mark is only ever set here, never cleared.
                if (data.getBooleanExtra("refulsh", false)) {
                    cb_hdpg.setChecked(true);
                }
                break;
            case 1010:
                // The doctor mark is always ticked here. For SaaS group "2", the attendance field
                // mirrors the returned attend count.
                cbDoctorAttend.setChecked(true);
                tvDoctorAttend.setText("共邀请" + data.getIntExtra("count", 0)
                        + "人/出席" + data.getIntExtra("attend", 0) + "人");
                if (AppUtils.isSass(mContext)) {
                    if ("2".equals(group)) {
                        if (findView(R.id.ll_action_doctor).getVisibility() == View.VISIBLE) {
                            if (ScreenUtils.isOpen("12")) {
                                tv_pp_num.setEnabled(false);
                            }
                        }

                        String attendCount = data.getIntExtra("attend", 0) + "";
                        if (TextUtils.isEmpty(attendCount)) {
                            tv_pp_num.setHint("");
                            tv_pp_num.setText("");
                        } else {
                            tv_pp_num.setText(attendCount);
                        }
                    }
                }
                break;
            case 1011:
                tvGoodsNumber.setText("已填" + data.getStringExtra("report_count")
                        + "/未填" + data.getStringExtra("un_report_count"));
                // The goods mark is ticked when report_count is anything other than "0"; it is not
                // cleared here.
                if (!"0".equals(data.getStringExtra("report_count"))) {
                    cbGoodsReport.setChecked(true);
                }
                break;
            case 1012:
                // The cost screen returns the whole cost block, which replaces the stored one
                // before the mark and text are recomputed.
                activityCostStat = (HashMap<String, Object>) data.getSerializableExtra("activityCostStat");
                initCostValue();
                break;
            case 11:
                data.getStringExtra("display");
                break;
            case 111://讲师出席返回
                // The lecturer and estimate screens both trigger a draft save that reloads the
                // detail.
                operation = "1";
                isZsBusiness = true;
                submitTask("");
                break;
            case 606:
                operation = "1";
                isZsBusiness = true;
                submitTask("");
                break;
        }

    }

    @Override
    public void onClickTryAgin(View v) {
        // Shows the full loading dialog again before reloading, matching onCreate.
        showDialog(true, "");
        getData();
    }

    /**
     * Holds the tag values to preselect. Each getData success adds keys here but never removes
     * them.
     */
    private HashMap<String, Object> flowChecks = new HashMap<String, Object>();

    /**
     * Builds a map holding every dropdown key with "0", overwritten by the keys the dialog
     * returns. For example, keys a and b with params {a:2} give a="2" and b="0", so unselected
     * tags are sent as "0".
     */
    public void showCustomDialogShow() {
        FlowDialog flowDialog = new FlowDialog(mActivity);
        flowDialog.showFlowDialog(flowChecks, new FlowDialog.FLowClick() {
            @Override
            public void onFLowClick(HashMap<String, Object> params) {
                HashMap<String, String> map = new HashMap<String, String>();
                for (int i = 0; i < CtHelpApplication.getInstance().getTaskFlowDropdown().size(); i++) {
                    HashMap<String, Object> hashMap = CtHelpApplication.getInstance().getTaskFlowDropdown().get(i);
                    map.put(hashMap.get("key") + "", "0");
                    if (params.containsKey(hashMap.get("key") + "")) {
                        map.put(hashMap.get("key") + "", params.get(hashMap.get("key") + "") + "");
                    }
                }
                showDialog(false, "保存中..");
                saveTaskTag(map);
            }
        });
    }

    /**
     * Adds activity_id to the tag map and posts it. A success status sets isGone, so leaving the
     * screen then returns RESULT_OK.
     */
    public void saveTaskTag(HashMap<String, String> flow) {
        flow.put("activity_id", activity_id);
        FastHttp.ajax(P2PSURL.ACTIVITY_TAG_ADD, flow, new AjaxCallBack() {

            @Override
            public boolean stop(int code) {
                baseHandler.sendEmptyMessage(code);
                return false;
            }

            @Override
            public void callBack(ResponseEntity re) {
                // Closes both the full dialog and the "保存中.." dialog.
                ActionDoingForSaleActivity.this.endDialog(true);
                endDialog(false);
                if (re.getStatus() == 0) {
                    HashMap<String, Object> map = JsonUtil.parseJsonFinal(
                            re.getContentAsString(), mContext);
                    if ("0".equals(map.get("status") + "")) {
                        isGone = true;
                    }
                } else {
                    NetErrorEndDialog(true);
                }
            }
        });
    }

    boolean isGone = false;

    /**
     * Clears the container and inflates one row per custom field. Property "1" adds the "*必填" hint
     * that submit checks. Style "4" shows a photo count, "3" and "1" show the stored text, and "2"
     * counts options whose is_select is "1". A tap dispatches on style.
     */
    private void addViewField(final ArrayList<HashMap<String, Object>> activityExtendList, LinearLayout zs_filed_layout) {
        zs_filed_layout.removeAllViews();
        for (int i = 0; i < activityExtendList.size(); i++) {
            final HashMap<String, Object> hashMap = activityExtendList.get(i);
            View view = View.inflate(mContext, R.layout.item_excute_filed, null);
            final CheckBox cb_field = (CheckBox) view.findViewById(R.id.cb_field);
            LinearLayout ll_item_addview = (LinearLayout) view.findViewById(R.id.ll_item_addview);
            TextView tv_field_name = (TextView) view.findViewById(R.id.tv_field_name);
            final TextView tv_field_option = (TextView) view.findViewById(R.id.tv_field_option);
            // These shared fields are overwritten for every row, so this loop keeps the current
            // field's lists in local use only through hashMap.
            photoList = (ArrayList<HashMap<String, Object>>) hashMap.get("photoList");
            optionList = (ArrayList<HashMap<String, Object>>) hashMap.get("optionList");
            zs_filed_layout.setVisibility(View.VISIBLE);

            String is_required = hashMap.get("property") + "";
            if ("1".equals(is_required)) {
                tv_field_option.setHint("*必填");
            } else {
                tv_field_option.setText("");
            }

            tv_field_name.setText(hashMap.get("title") + "");
            int photoNum = 0;
            if (photoList != null && photoList.size() > 0) {
                photoNum = photoList.size();
                cb_field.setChecked(true);
            } else {
                cb_field.setChecked(false);
            }

            String style = hashMap.get("style") + "";
            if ("4".equals(style)) {
                if (photoNum > 0) {
                    tv_field_option.setText(photoNum + "张");
                } else {
                    tv_field_option.setText("");
                }
            } else if ("3".equals(style)) { // 输入框的形式
                String option = hashMap.get("option") + "";
                if (TextUtils.isEmpty(option)) {
                    cb_field.setChecked(false);
                } else {
                    cb_field.setChecked(true);
                    tv_field_option.setText(option);
                }

            } else if ("2".equals(style)) {
                int optionSize = 0;
                for (int k = 0; k < optionList.size(); k++) {
                    if ("1".equals(optionList.get(k).get("is_select") + "")) {
                        optionSize++;
                    }
                }
                if (optionSize > 0) {
                    tv_field_option.setText("你选择了" + optionSize + "项");
                    cb_field.setChecked(true);

                } else {
                    cb_field.setChecked(false);
                }
            } else if ("1".equals(style)) {
                String option = hashMap.get("option") + "";
                if (TextUtils.isEmpty(option)) {
                    cb_field.setChecked(false);
                } else {
                    cb_field.setChecked(true);
                    tv_field_option.setText(option);
                }

            }

            ll_item_addview.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Remembers the tapped row, so the single-choice dialog and results 620 and
                    // 621 update the right mark and text. Only one row can be pending at a time.
                    tempCbField = cb_field;
                    tempText = tv_field_option;
                    tempItem = hashMap;
                    if ("1".equals(hashMap.get("style") + "")) {//单选
                        showFieldDialog(hashMap);
                    } else if ("2".equals(hashMap.get("style") + "")) {
                        Intent intent = new Intent(mContext, FiledActivity.class);
                        intent.putExtra("item", hashMap);
                        startActivityForResult(intent, 621);
                    } else if ("3".equals(hashMap.get("style") + "")) {//自定义文本输入
                        Intent intent = new Intent(mContext, InputGtsyActivity.class);
                        intent.putExtra("content", tempText.getText());
                        intent.putExtra("type", 54);
                        startActivityForResult(intent, 620);
                        overridePendingTransition(R.anim.activity_open, 0);
                    } else if ("4".equals(hashMap.get("style") + "")) {
                        jumpPhotoUpLoad(hashMap.get("activity_field_id") + "",
                                hashMap.get("title") + "",
                                hashMap.get("activity_extend_id") + "",
                                (ArrayList<HashMap<String, String>>) hashMap.get("photoList"),
                                true);
                    }
                }
            });

            zs_filed_layout.addView(view);
        }
    }

    private CheckBox tempCbField;
    private TextView tempText;
    private HashMap<String, Object> tempItem;

    /**
     * Sizes the dialog to the screen width minus 40 dp and shows it only while the screen is not
     * finishing.
     */
    private void showFieldDialog(HashMap<String, Object> parseObject) {
        final Dialog dialog = new Dialog(mContext, R.style.dialog);
        WindowManager.LayoutParams atr = dialog.getWindow().getAttributes();
        atr.width = Utility.getsW(mActivity) - Utility.dp2px(mContext, 40);
        dialog.getWindow().setAttributes(atr);

        View view = this.getLayoutInflater().inflate(R.layout.item_field, null);
        TextView tv_field_name = (TextView) view.findViewById(R.id.tv_title);
        tv_field_name.setText(parseObject.get("title") + "");

        LinearLayout ll_addview_t = (LinearLayout) view.findViewById(R.id.ll_addview);
        addFieldView(ll_addview_t, (ArrayList<HashMap<String, Object>>) parseObject.get("optionList"), dialog);
        dialog.setContentView(view);
        if (!isFinishing()) {
            dialog.show();
        }
    }

    /**
     * Single choice: a tap removes is_select from every option and sets it to "1" on the tapped
     * one. These maps belong to the remembered field's optionList, so editField sends the new
     * selection.
     */
    private void addFieldView(LinearLayout linearLayout, final ArrayList<HashMap<String, Object>> optionLists, final Dialog dialog) {
        linearLayout.removeAllViews();
        for (int i = 0; i < optionLists.size(); i++) {
            final HashMap<String, Object> hashMap = optionLists.get(i);
            View view = View.inflate(mContext, R.layout.just_text, null);
            view.findViewById(R.id.v_view).setVisibility(View.VISIBLE);
            TextView tv_name = (TextView) view.findViewById(R.id.tv_name);
            tv_name.setText(hashMap.get("option") + "");

            if ("1".equals(hashMap.get("is_select") + "")) {
                view.findViewById(R.id.choose_img).setVisibility(View.VISIBLE);
            } else {
                view.findViewById(R.id.choose_img).setVisibility(View.GONE);
            }

            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    tempText.setText(hashMap.get("option") + "");
                    for (int j = 0; j < optionLists.size(); j++) {
                        if (optionLists.get(j).containsKey("is_select")) {
                            optionLists.get(j).remove("is_select");
                        }
                    }
                    hashMap.put("is_select", "1");
                    tempCbField.setChecked(true);
                    dialog.dismiss();
                    editField(tempItem);
                }
            });
            linearLayout.addView(view);
        }
    }


    /**
     * Opens the photo screen for a custom photo field with request 329. Field ids above 7 pass
     * through as fieldId and smaller ones get 7 added, so 3 becomes 10 and 12 stays 12.
     */
    private void jumpPhotoUpLoad(String activity_field_id,
                                 String title,
                                 String activity_extend_id,
                                 ArrayList<HashMap<String, String>> zsPhotoList, boolean isField) {
        Intent intent;
        intent = new Intent(mActivity, ProductsActivity.class);
        intent.putExtra("task_id", activity_id);
        intent.putExtra("client_id", activity_id);
        intent.putExtra("date", date);
        if ("2".equals(style) || "3".equals(style)) {
            intent.putExtra("isShowActivityDetail", true);
        }
        intent.putExtra("signInDate", signInDate);
        intent.putExtra("signOutDate", signOutDate);
        intent.putExtra("type", 4);
        intent.putExtra("group_id", group);
        intent.putExtra("task_extend_id", activity_extend_id);
        intent.putExtra("activity_field_id", activity_field_id);
        intent.putExtra("title", title);
        intent.putExtra("duty", duty);
        intent.putExtra("taskPhotoList", mActivityPhotoList);
        intent.putExtra("isActivity", true);

        int from_type = Integer.parseInt(activity_field_id);
        intent.putExtra("zsPhotoList", zsPhotoList);
        intent.putExtra("fieldId", from_type > 7 ? from_type : (from_type + 7));
        intent.putExtra("isField", isField);
        startActivityForResult(intent, 329);
    }

    /**
     * 编辑活动项目
     */
    private void editField(final HashMap<String, Object> optionList) {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("activity_id", activity_id);
        if (optionList.containsKey("activity_extend_id")) {
            map.put("activity_extend_id", optionList.get("activity_extend_id") + "");
        } else {
            map.put("activity_extend_id", "");
        }

        if ("3".equals(optionList.get("style") + "")) {
            JSONArray array = new JSONArray();
            map.put("option", optionList.get("option") + "");
            map.put("activity_option_json", array.toString());
        } else {
            JSONArray array = new JSONArray();
            ArrayList<HashMap<String, String>> _optionList2 = (ArrayList<HashMap<String, String>>) optionList.get("optionList");
            String put_option = "";
            for (int i = 0; i < _optionList2.size(); i++) {
                JSONObject object = new JSONObject();
                HashMap<String, String> optionHash = _optionList2.get(i);
                if ("1".equals(optionHash.get("is_select") + "")) {
                    put_option += optionHash.get("option") + ",";
                    try {
                        object.put("activity_field_option_id", optionHash.get("activity_field_option_id") + "");
                        object.put("option", optionHash.get("option") + "");
                        array.put(object);
                        LogUtils.debug("object" + object);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
            LogUtils.debug("activity_option_json" + array.toString());
            map.put("activity_option_json", array.toString());
            if (put_option.endsWith(",")) {
                put_option = put_option.substring(0, put_option.length() - 1);
            }
            map.put("option", put_option + "");
        }
        try {
            map.put("duty", duty);
            LogUtils.debug("duty=" + duty);
        } catch (Exception e) {
            LogUtils.error(e.getMessage());
        }
        map.put("activity_field_id", optionList.get("activity_field_id") + "");

        FastHttp.ajax(P2PSURL.ACTIVITY_SAVE_FIELD, map, new AjaxCallBack() {

            @Override
            public boolean stop(int code) {
                baseHandler.sendEmptyMessage(code);
                return false;
            }

            @SuppressWarnings("unchecked")
            @Override
            public void callBack(ResponseEntity re) {

                // Closes both dialog kinds, and a non-zero status shows the server's message.
                endDialog(false);
                endDialog(true);
                if (re.getStatus() == 0) {
                    HashMap<String, Object> map = JsonUtil.parseJsonFinal(re.getContentAsString(), mActivity);
                    if (!"0".equals(map.get("status") + "")) {
                        ToastHelper.show(mActivity, map.get("msg") + "");
                    }
                } else {
                    endDialog(false);
                    endDialog(true);
                    NetErrorEndDialog(true);
                }
            }
        });
    }
}
