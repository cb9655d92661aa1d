package com.sellevik.commercialtravellerhelp.activity.investment.task;

import android.app.Dialog;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.location.Poi;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.sellevik.commercialtravellerhelp.BaseActivity;
import com.sellevik.commercialtravellerhelp.CtHelpApplication;
import com.sellevik.commercialtravellerhelp.R;
import com.sellevik.commercialtravellerhelp.activity.assistant.AssistantActivity;
import com.sellevik.commercialtravellerhelp.activity.terminallog.TerminalReportAdapter;
import com.sellevik.commercialtravellerhelp.activity.terminallog.TerminalReportEntity;
import com.sellevik.commercialtravellerhelp.adapter.TaskDoingAdapter;
import com.sellevik.commercialtravellerhelp.chattools.DBHelper;
import com.sellevik.commercialtravellerhelp.entity.ChatMsgEntity;
import com.sellevik.commercialtravellerhelp.utils.Tools;
import com.sellevik.commercialtravellerhelp.utils.Utility;
import com.sellevik.commercialtravellerhelp.view.MyListView;
import com.sellevik.commercialtravellerhelp.view.ScrollGridView;
import com.sellevik.commercialtravellerhelp.view.ToastHelper;
import com.permission.AndPermission;
import com.permission.PermissionListener;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

/**
 * Screen for carrying out an investment task visit: sign-in and sign-out run through a permission
 * check, then a location fix, then reverse geocoding, and only then the submit call.
 */
public class TaskInvestExcuteActivity extends BaseActivity implements AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener, CompoundButton.OnCheckedChangeListener {
    private String doctor_id;
    protected String isEdit;
    private String is_abandon_synergy = "0";
    private String isRequired,isRequiredObject,isRequiredPhoto,isRequiredReport,isRequiredXj,isRequiredLink, real_relation_ids, client_relation_ids, is_score_record,is_quick_edit_client;
    private String client_type;
    private String edit_max_date, edit_min_date;
    private boolean isFzbAddress = false;
    public static final int VISIT_DEPARTMENT_LIST = 123;
    /**
     * Static, so the value is shared by every instance of this screen and stays set after it
     * closes; the photo handler and the camera intent both read it.
     */
    private static String taskId ="";
    private String is_for_doctor,is_competing_report;

    private LinearLayout llBusinessObject,llHospitalObject,ll_gv_show,ll_report;

    private LinearLayout ll_buss_jp,ll_fzb, ll_addview_field_ka,mLl_addview_field_xf,ll_hvp,ll_xfbg;
    private CheckBox cb_bfzy;
    private CheckBox cb_xj;
    private CheckBox cb_posm, cb_mtz, cb_client_lab;
    private CheckBox cb_kc, cb_jp, cb_buss_jp;
    private Button btn_submit;
    private Button btnStartRecord;
    private ImageView img_tag_add;
    private RelativeLayout rl_for_doctor;
    private CheckBox cb_report;
    private CheckBox cbXfSocre;
    private CheckBox cbXfxj;
    private CheckBox cb;
    private CheckBox cbObject;
    private CheckBox cb_object;
    protected TextView tvPicCount;
    private RadioButton cb_yes, cb_no,rb_sj,rb_zy;
    private ScrollGridView gridview_form,gridview_purpose;
    public String nowLng;//当前位置经度
    public String nowLat;//当前位置纬度
    private HashMap<String, Object> taskRow;
    private HashMap<String, Object> clientSuperiorRow;
    private HashMap<String, Object> clientSuperiorStat;
    private HashMap<String, Object> clientRow;
    private HashMap<String, Object> taskSummaryRow;
    private TaskDoingAdapter taskDoingAdapter;
    private TerminalReportAdapter reportDetailAdapter;
    private HashMap<String, Object> mStatement;
    String synergy_realname ="";
    String synergy_role_id ="";
    String execute_account_id ="";

    public String deviation_radius;
    protected String count;
    protected String control;
    protected int  cls = 1;
    private boolean isDel = false;
    private TextView tv_photo_desc;
    private ArrayList<HashMap<String, Object>> clientAddressList, clientItemList;
    private MyLocationListenner listenner = new MyLocationListenner();
    private LocationClient mLocClient;
    private LocationClientOption option;
    GeoCoder search;
    public String lat, lng;
    public double distance;
    private BDLocation location;
    private String jtLocation;
    private PopupWindow popWindow;
    private View popview;
    private LinearLayout ll_bfzy,ll_addview_field;
    private TextView planTime, tvSignInTime, tvSignOutTime, tvLastTaskInfo,tv_report_info,tv_posm_info;
    private TextView tvRemark;
    private ImageView imgSignIn, imgSignOut;
    private CheckBox cb_pic;
    private CheckBox cbRemark, cbPhotoCount;
    private LinearLayout llLastTask,ll_add_materie;
    private MyListView listView;
    /**
     * Sign radius, defaulting to 200; it is a float so it can be compared against a computed
     * distance without a cast.
     */
    public float sign_radius = 200;
    private boolean isjoin = false;
    private boolean isSf  =false;
    protected int   unreport_goods;
    private String matter;
    private String name;
    private String type;
    private String clientId = "";
    private String clientAddressId = "";
    private String special_sign_tag;

    private String score_record_id;
    private TextView tv_xiaojie;
    private String typeName = "";
    private boolean isYwBf =false;

    private String isNeedApr = "1";
    private String path;
    private TextView tvNoJoinReason;

    private ArrayList<HashMap<String, Object>> rData = new ArrayList<>();
    private ArrayList<HashMap<String, Object>> mTaskPhotoList;
    private ArrayList<HashMap<String, Object>> mTaskSettinglist;

    private boolean isClick = false;
    private boolean isQianDao;
    private String positionAddress;

    private String isTriage = "0";
    private TextView tv_kc, tv_jp_info, tv_lab;
    private TextView tv_buss_jp;
    private TextView tv_client_lab, tv_link;
    private ScrollGridView gv_people;
    private TextView tv_people_size;
    private TextView tv_ka_pic;
    private TextView tv_kpi_1,tv_kpi_2,tv_kpi_size1,tv_kpi_size2,tv_qd_ts;
    private TextView tv_ks_size,tv_mtz_pic_size;
    private TextView tvGtsx;
    private TextView tv_frist,tv_last,tv_center;
    private TextView tv_report;
    private TextView tv_fzb_address;
    private TextView tempText;
    private CheckBox tempCbField;
    private HashMap<String, Object> tempItem;
    private String sign_abnormal_status ="";
    private boolean isClickRadioButton = false;
    private HashMap<String,Object> savePurposeMap = new HashMap<>();
    private ArrayList<HashMap<String, Object>> taskFormList = new ArrayList<>();
    private ArrayList<HashMap<String, Object>> taskPurposeList = new ArrayList<>();
    private String isLink = "0";
    private TextView tvXfScore;
    private String is_sign;
    private boolean isCreateJoin = true;
    private TextView ed_hint_bfzy;
    private TextView tv_task_last;
    private TextView tvDelDoctor;
    String isAddPhoto = "0";
    private TextView tv_xj;

    private CheckBox cb_allobject;
    private boolean isfbbf =false;
    protected String taskTemplateId = "";

    private String date,operation,operationFinish;
    private String signInDate,signOutDate;
    private HashMap<String, Object> data;
    protected String taskTemplateType ="1";
    private TextView tv_object,tv_allka_object,tv_ka_object;
    private HashMap<String,Object> docInfo = new HashMap<>();
    Dialog dialog;

    String synergy_score ="";

    private ArrayList<TerminalReportEntity> reportDetailList = new ArrayList<>();

    private String departmentName ="";
    private TextView tv_last_help_info;
    private TextView tv_xiefang;

    private TextView tv_visit_things;
    private CheckBox cb_visit_things;

    private CheckBox ac_invest_cb_bg;

    private boolean isOpen = false;
    private HashMap<String, Object> map = new HashMap<>();
    private boolean isQuickSubmit = false;
    private HashMap<String, Object> saveFormMap = new HashMap<>();
    private HashMap<String, Object> flowChecks = new HashMap<>();
    String task_id = "";
    boolean isGone = false;
    /**
     * Handler created on the thread that builds the activity, so handleMessage runs on that
     * thread's looper.
     */
    private int count1 = 0;

    // 拍照完成后把图片消息写入本地聊天记录
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message message) {
            // Only what == 1 writes a record; any other message is ignored.
            if (message.what == 1) {
                DBHelper helper = new DBHelper(mActivity);
                ChatMsgEntity entity = new ChatMsgEntity();
                entity.setType(cls);
                // The task id is stored as the sender id, so photo records are grouped by task; an
                // empty taskId still inserts, just without a task key.
                entity.setSendId(taskId);
                entity.setSendSuccess("success");
                entity.setPhotoUrl(path);
                entity.setLoginuserid(CtHelpApplication.getInstance().getUserInfo().getUser_id());
                entity.setUserhead(CtHelpApplication.getInstance().getUserInfo().getHead_pic());
                // Message type 6 and the type taken from cls mark the record as a task photo;
                // readers of the chat table depend on both values staying the same.
                entity.setMsgType(6);
                // The format has no zone, so the stored time is the device's local time.
                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                // A fresh random GUID per insert, so a repeated message gives a second row rather
                // than overwriting the first.
                entity.setGuid(UUID.randomUUID().toString());
                entity.setDateTime(format.format(new Date()));
                helper.insertChat(entity);
            }
        }
    };

    // 请求码：100 签到定位，200 签离定位，300 拍照
    private PermissionListener listener = new PermissionListener() {
        @Override
        public void onSucceed(int requestCode, List<String> grantPermissions) {
            // Granted permissions are checked again here, because onSucceed can be called while a
            // permission is still effectively off; in that case only a toast is shown.
            if (AndPermission.hasPermission(mActivity, grantPermissions)) {
                if (requestCode == 100
                        && "\u62dc\u8bbf\u5f00\u59cb".equals("" + tvSignInTime.getText())) {
                    operation = "1";
                    // is_sign of "0" blocks both sign-in and sign-out before any location work
                    // begins.
                    if ("0".equals(is_sign)) {
                        ToastHelper.show(mActivity, "\u5f53\u524d\u62dc\u8bbf\u65e0\u6cd5\u7b7e\u5230/\u7b7e\u79bb");
                        return;
                    }
                    // isClick marks this fix as user-requested, so the location listener knows to
                    // continue into geocoding; isFzbAddress is false for sign-in and true for
                    // sign-out.
                    isClick = true;
                    isFzbAddress = false;
                    showDialog(false, "\u5b9a\u4f4d\u4e2d..");
                    // A started client is asked for a new fix, both online and offline; otherwise
                    // start() triggers the first fix. Starting twice is avoided.
                    if (mLocClient.isStarted()) {
                        mLocClient.requestLocation();
                        mLocClient.requestOfflineLocation();
                    } else {
                        mLocClient.start();
                    }
                }
                if (requestCode == 200) {
                    // While the visit is abandoned for assistance, sign-out is refused and the
                    // hint text already shown on screen is repeated as a toast.
                    if ("1".equals(is_abandon_synergy)) {
                        ToastHelper.show(mActivity, "" + ((TextView) findViewById(R.id.ac_invest_tv_qd_ts)).getText());
                        return;
                    }
                    if ("\u62dc\u8bbf\u7ed3\u675f".equals("" + tvSignOutTime.getText())) {
                        if ("0".equals(is_sign)) {
                            ToastHelper.show(mActivity, "\u5f53\u524d\u62dc\u8bbf\u65e0\u6cd5\u7b7e\u5230/\u7b7e\u79bb");
                            return;
                        }
                        // Sign-out requires a prior sign-in: the sign-in label must no longer show
                        // its initial text.
                        if ("\u62dc\u8bbf\u5f00\u59cb".equals("" + tvSignInTime.getText())) {
                            ToastHelper.show(mActivity, "\u8bf7\u5148\u7b7e\u5230");
                            return;
                        }
                        operation = "2";
                        isClick = true;
                        isFzbAddress = true;
                        showDialog(false, "\u5b9a\u4f4d\u4e2d..");
                        if (mLocClient.isStarted()) {
                            mLocClient.requestLocation();
                            mLocClient.requestOfflineLocation();
                        } else {
                            mLocClient.start();
                        }
                    }
                }
                if (requestCode == 300) {
                    // Records a click count for the photo entry before opening the assistant
                    // screen.
                    Utility.upDataClickSize(90012, mContext);
                    Intent intent = new Intent();
                    intent.setClass(mActivity, AssistantActivity.class);
                    intent.putExtra("type", "1");
                    intent.putExtra("home", true);
                    intent.putExtra("task_id", taskId);
                    intent.putExtra("bool", false);
                    intent.putExtra("isTaskPhoto", true);
                    intent.putExtra("TypeName", typeName);
                    // classType follows cls when control is "1", or when cls is neither 3 nor 4;
                    // otherwise 3 and 4 are sent as "6". For example, cls = 4 with control "0"
                    // sends "6", and cls = 4 with control "1" sends "4".
                    if ("1".equals(control)) {
                        intent.putExtra("classType", "" + cls);
                    } else if (cls != 4 && cls != 3) {
                        intent.putExtra("classType", "" + cls);
                    } else {
                        intent.putExtra("classType", "6");
                    }
                    mActivity.startActivity(intent);
                }
            } else if (requestCode == 300) {
                ToastHelper.show(mContext, "\u8bf7\u5f00\u542f\u6743\u9650");
            } else {
                ToastHelper.show(mContext, "\u8bf7\u5f00\u542f\u5b9a\u4f4d\u6743\u9650");
            }
        }

        @Override
        public void onFailed(int requestCode, List<String> deniedPermissions) {
            if (requestCode == 100) {
                ToastHelper.show(mContext, "\u8bf7\u5f00\u542f\u5b9a\u4f4d\u6743\u9650");
            }
            if (requestCode == 200) {
                ToastHelper.show(mContext, "\u8bf7\u5f00\u542f\u5b9a\u4f4d\u6743\u9650");
            }
            if (requestCode == 300) {
                ToastHelper.show(mContext, "\u8bf7\u5f00\u542f\u6743\u9650");
            }
        }
    };

    // 反向地理编码得到地址后，再执行签到或签离
    OnGetGeoCoderResultListener listenerr = new OnGetGeoCoderResultListener() {
        @Override
        public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
            // A null result or any error code ends the flow without signing in or out, and without
            // feedback here.
            if (result != null && result.error == SearchResult.ERRORNO.NO_ERROR) {
                String province = result.getAddressDetail().province;
                String city = result.getAddressDetail().city;
                String district = result.getAddressDetail().district;
                // Street and street number are joined with no separator, as are the other parts of
                // the address; a null part would appear as the text "null".
                String street = result.getAddressDetail().street + result.getAddressDetail().streetNumber;
                positionAddress = province + city + district + street;
                // 省份为空时改用定位结果中第一个有名称的兴趣点
                if (Tools.isNull(province) && location != null) {
                    List<Poi> poiList = location.getPoiList();
                    if (poiList != null) {
                        for (int i = 0; i < poiList.size(); i++) {
                            if (!Tools.isNull(poiList.get(i).getName())) {
                                positionAddress = poiList.get(i).getName();
                                break;
                            }
                        }
                    }
                }
                // The step is chosen again from the labels, not from the operation set earlier:
                // sign-in wins while its label is unchanged, then sign-out is checked.
                if ("\u62dc\u8bbf\u5f00\u59cb".equals("" + tvSignInTime.getText())) {
                    operation = "1";
                    // Coordinates and distance are passed as strings; a null nowLat or nowLng
                    // becomes "null".
                    getQdOrQt("\u7b7e\u5230\u4e2d..", "" + nowLat, "" + nowLng, "" + distance);
                } else if ("\u62dc\u8bbf\u7ed3\u675f".equals("" + tvSignOutTime.getText())) {
                    if ("\u62dc\u8bbf\u5f00\u59cb".equals("" + tvSignOutTime.getText())) {
                        ToastHelper.show(mActivity, "\u8bf7\u5148\u7b7e\u5230");
                        return;
                    }
                    operation = "2";
                    getQdOrQt("\u7b7e\u79bb\u4e2d..", "" + nowLat, "" + nowLng, "" + distance);
                }
            }
        }

        @Override
        public void onGetGeoCodeResult(GeoCodeResult result) {
        }
    };

}
