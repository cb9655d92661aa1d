/*
 * Runs one visit task from first load to final submit. getTaskDetails fetches the task and fills
 * flags, counters, dynamic field rows, material rows and section visibility, and then initTaskInfo
 * restores any earlier sign-in and sign-out onto the step icons. A sign request goes from a
 * location permission grant to a single fix from the Baidu client. MyLocationListenner then picks
 * the client address, tests the fix against a radius or a fence polygon, and either calls
 * getQdOrQt, reverse-geocodes first, or opens a deviation dialog or the map screen. Purpose, form,
 * collateral, feature and field edits are posted as soon as they are made, and child screens
 * report back through onActivityResult, which mostly reloads the details. submitTask posts
 * operation 1 for a draft that keeps the screen open, or operation 2 for the finish, which closes
 * the screen with RESULT_OK.
 */
package com.sellevik.commercialtravellerhelp.activity.investment.task;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.aliyun.vod.common.utils.ToastUtil;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.location.Poi;
import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.baidu.mapapi.utils.SpatialRelationUtil;
import com.common.internet.AjaxCallBack;
import com.common.internet.FastHttp;
import com.common.internet.ResponseEntity;
import com.permission.AndPermission;
import com.permission.Permission;
import com.permission.PermissionListener;
import com.sellevik.commercialtravellerhelp.BaseActivity;
import com.sellevik.commercialtravellerhelp.CtHelpApplication;
import com.sellevik.commercialtravellerhelp.R;
import com.sellevik.commercialtravellerhelp.activity.assistant.AssistantActivity;
import com.sellevik.commercialtravellerhelp.activity.businessaffairs.BusunessVisitAddLxrActivity;
import com.sellevik.commercialtravellerhelp.activity.businessaffairs.FiledActivity;
import com.sellevik.commercialtravellerhelp.activity.investment.InvestmentViewTools;
import com.sellevik.commercialtravellerhelp.activity.pharmacy.HistortyListActivity;
import com.sellevik.commercialtravellerhelp.activity.terminallog.TerminalLogSubmitActivity;
import com.sellevik.commercialtravellerhelp.activity.terminallog.TerminalReportAdapter;
import com.sellevik.commercialtravellerhelp.activity.terminallog.TerminalReportEntity;
import com.sellevik.commercialtravellerhelp.activity.visit.FeedBackQuestionActivity;
import com.sellevik.commercialtravellerhelp.activity.visit.InputGtsyActivity;
import com.sellevik.commercialtravellerhelp.activity.visit.ProductsActivity;
import com.sellevik.commercialtravellerhelp.activity.visit.RecommendCommentsActivity;
import com.sellevik.commercialtravellerhelp.adapter.MyBaseAdapter;
import com.sellevik.commercialtravellerhelp.adapter.TaskDoingAdapter;
import com.sellevik.commercialtravellerhelp.chattools.DBHelper;
import com.sellevik.commercialtravellerhelp.dialog.CustomTsDialog;
import com.sellevik.commercialtravellerhelp.entity.ChatMsgEntity;
import com.sellevik.commercialtravellerhelp.entity.LocationInfo;
import com.sellevik.commercialtravellerhelp.service.LocationServices;
import com.sellevik.commercialtravellerhelp.utils.AppUtils;
import com.sellevik.commercialtravellerhelp.utils.DataHolder;
import com.sellevik.commercialtravellerhelp.utils.JsonUtil;
import com.sellevik.commercialtravellerhelp.utils.JsonUtils;
import com.sellevik.commercialtravellerhelp.utils.LogUtils;
import com.sellevik.commercialtravellerhelp.utils.P2PSURL;
import com.sellevik.commercialtravellerhelp.utils.PictureUtils;
import com.sellevik.commercialtravellerhelp.utils.ScreenUtils;
import com.sellevik.commercialtravellerhelp.utils.SharedPreferencesManager;
import com.sellevik.commercialtravellerhelp.utils.SignAbandonQdUtil;
import com.sellevik.commercialtravellerhelp.utils.SignAbandonUtil;
import com.sellevik.commercialtravellerhelp.utils.StartActivityManager;
import com.sellevik.commercialtravellerhelp.utils.Tools;
import com.sellevik.commercialtravellerhelp.utils.Utility;
import com.sellevik.commercialtravellerhelp.utils.Utils;
import com.sellevik.commercialtravellerhelp.utils.ViewModularTools;
import com.sellevik.commercialtravellerhelp.view.CustomGridView;
import com.sellevik.commercialtravellerhelp.view.FlowDialog;
import com.sellevik.commercialtravellerhelp.view.MyListView;
import com.sellevik.commercialtravellerhelp.view.ScrollGridView;
import com.sellevik.commercialtravellerhelp.view.ToastHelper;
import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Set;
import java.util.UUID;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 任务执行
 * <p>
 * Screen for carrying out an investment task visit: sign-in and sign-out run through a permission
 * check, then a location fix, then reverse geocoding, and only then the submit call.
 * <p>
 * Screen for running one investment-visit task: sign in and out, photos, visit objects, summaries
 * and final submission. One click handler serves every button, and most flags are strings compared
 * with "1" or "2" rather than booleans.
 * <p>
 * Screen for carrying out an investment task visit. One response from getTaskDetails sets its
 * checkboxes, counters and section visibility, and sign-in starts the location client when the
 * activity was opened for sign-in.
 * <p>
 * Task execution screen: builds the field, option, material and pharmacy rows,
 * handles their clicks, and saves field edits.
 * <p>
 * Opens a related task by replacing the static taskId and finishing this screen, so that only one
 * instance is expected to be live at a time.
 * <p>
 * Suppresses deprecation warnings for the whole activity, which reads its configuration through
 * older widget and location APIs.
 */
@SuppressWarnings("deprecation")
public class TaskInvestExcuteActivity extends BaseActivity implements AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener, CompoundButton.OnCheckedChangeListener {
    /**
     * Set from the first doctor of the first department in the taskRelationList reply. It is sent
     * as doctor_id by a quick final submit and passed to the history screen opened from the
     * last-task row.
     */
    private String doctor_id;
    /**
     * Filled from statement.is_edit on each detail load. "1" makes the right button open the edit
     * or recreate paths instead of saving a draft, and a successful sign-in resets it to "0".
     */
    protected String isEdit;// 判断是否点编辑
    /**
     * Read only for co-visits, from data.is_abandon_synergy. When it is "1", sign-out is refused
     * and the toast reuses the abandon notice that initTaskInfo wrote into the hint row.
     */
    private String is_abandon_synergy = "0";
    /**
     * Server flags kept as the raw "1"/"0" strings. isRequiredPhoto and isRequiredXj are set by
     * showOrHide or showOrHidePharmacy, isRequiredObject by showOrHide, and the submit case of
     * onClick compares them with "1".
     */
    private String isRequired,isRequiredObject,isRequiredPhoto,isRequiredReport,isRequiredXj,isRequiredLink, real_relation_ids, client_relation_ids, is_score_record,is_quick_edit_client;// required, 是否必填
    private String client_type;
    /**
     * Bounds from the statement block, forwarded as they are to the batch edit screen in
     * showRightPop; this class never parses them.
     */
    private String edit_max_date, edit_min_date;
    /**
     * False while the listener may choose the client address by itself during sign-in. The address
     * dialog and the sign-out request set it to true, so the coordinates already held in lat and
     * lng are kept.
     */
    private boolean isFzbAddress = false;//是否是分支部地址
    public static final int VISIT_DEPARTMENT_LIST = 123;
    /**
     * Static, so its value is shared by every instance of this activity. The detail, sign,
     * photo-count, purpose, form, feature and finish requests all read it, and the related-task
     * grid handlers overwrite it before they start the next screen and finish this one.
     */
    private static String taskId =""; // 任务id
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
    /**
     * Written only from a successful fix in the location listener. btn_yes, the geocode callback
     * and the status-2 distance calculation send or parse it, so these paths expect a fix to have
     * arrived first.
     */
    public String nowLng;//当前位置经度
    public String nowLat;//当前位置纬度
    /**
     * The data.taskRow map of the latest detail response. It is null until the first successful
     * load, and click cases such as submit, report and map read it directly, so they assume the
     * details have loaded.
     */
    private HashMap<String, Object> taskRow;
    private HashMap<String, Object> clientSuperiorRow;
    private HashMap<String, Object> clientSuperiorStat;
    /**
     * data.clientRow of the latest load. The address dialog and the location listener overwrite
     * its lat, lng, name, location, address and fence keys when another client address is chosen,
     * so later screens receive that address.
     */
    private HashMap<String, Object> clientRow;
    /**
     * data.taskSummaryRow. It sets cb_allobject for KA clients and is handed whole to the KA
     * summary screen.
     */
    private HashMap<String, Object> taskSummaryRow;
    private TaskDoingAdapter taskDoingAdapter;
    private TerminalReportAdapter reportDetailAdapter;
    /**
     * data.statement. Most show and required flags are read from it during each load, and the
     * report click case logs one of its keys, so that case expects a completed load.
     */
    private HashMap<String, Object> mStatement;
    /**
     * Co-visitor display name (realname plus role text) and role id taken from taskRow, passed to
     * the recreate-task screen.
     */
    String synergy_realname ="";
    String synergy_role_id ="";
    String execute_account_id ="";

    /**
     * Accuracy radius of the latest fix in metres, stored as a string and sent unclamped as
     * deviation_radius; only the local range test caps it.
     */
    public String deviation_radius;
    protected String count;
    protected String control;// 权限
    /**
     * Visit category that drives which sections initView shows: 1, 2 and 3 each select a different
     * set of layouts. It must be set before initView runs, because every visibility decision below
     * reads it once and is not re-evaluated.
     * Selects the visit flavour used throughout the click handler. 1 and 2 get the client-visit
     * checks, 3 gets the business-visit checks, and any other value goes to
     * CreateInvestClientTaskActivity when a task is recreated.
     */
    protected int  cls = 1;// 任务类别id
    /**
     * Delete mode of the doctor rows. The delete toggle flips it and redraws the rows, and every
     * path that empties rData puts it back to false.
     */
    private boolean isDel = false;
    private TextView tv_photo_desc;
    /**
     * clientAddressList holds every selectable address of the client, taken from
     * optionalAddressList; clientItemList is passed through to the client info view.
     */
    private ArrayList<HashMap<String, Object>> clientAddressList, clientItemList;//当前客户所有地址集合
    /**
     * One listener instance is registered in initView and unregistered in onDestroy.
     */
    private MyLocationListenner listenner = new MyLocationListenner();
    private LocationClient mLocClient;
    private LocationClientOption option;
    /**
     * Reverse geocoder used when a fix has no province; its result arrives in listenerr.
     */
    GeoCoder search;
    /**
     * Coordinates of the chosen client address, not of the device. The range test measures from
     * the fix to this point, and the map screens receive it.
     */
    public String lat, lng;
    /**
     * Metres from the latest fix to the chosen address, from GetLongDistance; it is sent as the
     * sign distance and shown rounded down in the deviation dialogs.
     */
    public double distance;
    /**
     * Last accepted fix. The geocode callback uses its POI list when the reverse geocoder returns
     * no province.
     */
    private BDLocation location;
    private String jtLocation;
    private PopupWindow popWindow; // 右边悬浮窗口
    private View popview;
    private LinearLayout ll_bfzy,ll_addview_field;
    private TextView planTime, tvSignInTime, tvSignOutTime, tvLastTaskInfo,tv_report_info,tv_posm_info;
    private TextView tvRemark;
    private ImageView imgSignIn, imgSignOut;// 第一步、第二步的icon
    private CheckBox cb_pic;
    private CheckBox cbRemark, cbPhotoCount;// 照片代替门头照
    private LinearLayout llLastTask,ll_add_materie;
    private MyListView listView;
    /**
     * Sign radius in metres, default 200, replaced by clientRow.sign_radius when that is present.
     * A fix counts as in range when distance is at most this radius plus the fix accuracy capped
     * at 1000; with radius 200 and accuracy 1500 the limit is 1200 m.
     */
    public float sign_radius = 200;// 客户签到半径
    private boolean isjoin = false;
    private boolean isSf  =false;
    /**
     * Count of unreported goods from reportTaskStat, used by the option-22 report check at submit.
     */
    protected int   unreport_goods;
    private String matter;
    private String name;
    private String type;
    private String clientId = "";
    private String clientAddressId = "";//当前拜访客户位置id
    private String special_sign_tag;

    private String score_record_id;
    private TextView tv_xiaojie;
    private String typeName = "";
    private boolean isYwBf =false;

    /**
     * clientRow.quick_edit_number as a string, passed through to the map record screens.
     */
    private String isNeedApr = "1";//当前地址是否需要审批
    /**
     * File path of a captured photo. Result code 0 resizes and rotates this file, then the handler
     * records it in the local chat table.
     */
    private String path;
    private TextView tvNoJoinReason;

    /**
     * Selected visit objects (doctors) of a cls 2 task. The detail load, result 123, delDoctor and
     * the visit-type change rebuild it, and its size decides whether a type change first asks to
     * delete objects.
     */
    private ArrayList<HashMap<String, Object>> rData = new ArrayList<>();
    private ArrayList<HashMap<String, Object>> mTaskPhotoList;
    private ArrayList<HashMap<String, Object>> mTaskSettinglist;

    /**
     * Gate for the location callback. After the address choice, a fix that arrives while it is
     * false is dropped, so only a sign request, an address pick or the auto sign-in leads on to
     * signing; getQdOrQt clears it when the reply arrives.
     */
    private boolean isClick = false;
    /**
     * Intent flag. When true, the first completed detail load starts sign-in by itself if the task
     * is not yet signed in.
     */
    private boolean isQianDao;
    /**
     * Address text sent as position. It comes from the fix's address string, or is built from its
     * parts, or from the reverse geocode or POI list.
     */
    private String positionAddress;

    /**
     * clientRow.is_triage; "1" together with more than one address shows the branch-address
     * selector.
     */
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
    /**
     * tempText, tempCbField and tempItem hold the field row being edited. A row click sets them,
     * and results 620 and 621 and the single-choice dialog write back through them, so only one
     * field edit can be pending at a time.
     */
    private TextView tempText;
    private CheckBox tempCbField;
    private HashMap<String, Object> tempItem;
    private String sign_abnormal_status ="";
    /**
     * False until the first detail reply has been handled. While false, onCheckedChanged returns
     * after its option-12 block, so the checks made while the screen is filled do not post a
     * feature change or ask to delete objects.
     */
    private boolean isClickRadioButton = false;
    /**
     * Purpose choices keyed by option value; the adapter marks a row when its value is a key. A
     * click clears the map before adding, so after a click it holds one entry.
     */
    private HashMap<String,Object> savePurposeMap = new HashMap<>();
    private ArrayList<HashMap<String, Object>> taskFormList = new ArrayList<>();
    private ArrayList<HashMap<String, Object>> taskPurposeList = new ArrayList<>();
    /**
     * "1" when the competitor report row is active; it is passed to the report screen opened from
     * ll_click.
     */
    private String isLink = "0";// 是否显示竞品上报
    private TextView tvXfScore;
    /**
     * data.is_sign as a string. "0" means signing is not allowed; the permission, abandon-retry
     * and auto sign-in paths check it before they request a fix.
     */
    private String is_sign;
    private boolean isCreateJoin = true;
    private TextView ed_hint_bfzy;// 拜访总源
    private TextView tv_task_last;
    private TextView tvDelDoctor;
    /**
     * statement.is_add_photo; "1" makes the main submit require at least one photo.
     */
    String isAddPhoto = "0";
    private TextView tv_xj;

    private CheckBox cb_allobject;
    /**
     * Set when the user confirms signing from the out-of-range dialog. A successful sign then
     * shows the over-distance notice, and goBack reports RESULT_OK.
     */
    private boolean isfbbf =false;// 是否风笔拜访
    protected String taskTemplateId = "";

    /**
     * date is plan_date reformatted to yyyy-MM-dd and combined with times to build signInDate and
     * signOutDate. operation is "1" for sign-in and "2" for sign-out and is read by getQdOrQt.
     * operationFinish is "1" for a draft and "2" for the finish in submitTask.
     */
    private String date,operation,operationFinish;// 时间、operation值1是签到，2是签出、is_sign是否可以签到、doctor_id为代表办/签收时的拜访对象id
    private String signInDate,signOutDate;
    /**
     * data of the last successful detail reply; the edit paths pass it to the recreate screens.
     */
    private HashMap<String, Object> data;
    /**
     * taskRow.task_template_type. "2" selects the ZS2 variant of the visit-object screen and is
     * passed to the doctor row builder.
     */
    protected String taskTemplateType ="1";
    private TextView tv_object,tv_allka_object,tv_ka_object;
    /**
     * First doctor of the first department returned by taskRelationList. The doctor-object click
     * needs it to be non-empty.
     */
    private HashMap<String,Object> docInfo = new HashMap<>();
    /**
     * The out-of-range dialog built by showFbbf, kept in a field so btn_yes and btn_no can dismiss
     * it from onClick.
     */
    Dialog dialog;

    /**
     * Co-visit score shown in tvXfScore; it is loaded from taskRow and replaced by result 1430.
     */
    String synergy_score ="";

    private ArrayList<TerminalReportEntity> reportDetailList = new ArrayList<>();

    private String departmentName ="";
    private TextView tv_last_help_info;
    private TextView tv_xiefang; // 代表办或者协访人:-按钮

    private TextView tv_visit_things;
    private CheckBox cb_visit_things;

    private CheckBox ac_invest_cb_bg;

    /**
     * True when global setting type 10 has is_open "1"; initView then shows the tag-add icon.
     */
    private boolean isOpen = false; // 是否开启纪要
    /**
     * Visit-thing selections keyed by text. The cls 3 matter string from taskRow fills it, result
     * 520 replaces it, and the visit-things screen receives it.
     */
    private HashMap<String, Object> map = new HashMap<>();
    /**
     * onClick resets it on every click; submitTask adds doctor_id only when it is true during a
     * final submit.
     */
    private boolean isQuickSubmit = false;
    /**
     * Visit-form choices keyed by value, read by myFormAdapter to draw the ticks; a click clears
     * the map before adding.
     */
    private HashMap<String, Object> saveFormMap = new HashMap<>();
    /**
     * Flow tag values keyed by tag key. The detail load puts each taskRow tag whose value is not
     * "0", and FlowAdapter adds or removes keys as boxes are toggled.
     */
    private HashMap<String, Object> flowChecks = new HashMap<>();
    /**
     * taskRow.task_id of the last load. It differs from the static taskId, and the tag, field,
     * batch and several child-screen calls send this one.
     */
    String task_id = "";
    /**
     * Set after tags save successfully, so that goBack reports RESULT_OK.
     */
    boolean isGone = false;
    /**
     * Server message from a failed taskRelationList. The doctor-object click shows it when docInfo
     * is empty.
     */
    private String msg = "";
    /**
     * data_id from a status-2 sign reply, used by initWeb as the task to abandon.
     */
    private String taskIdOver = "";
    /**
     * "1" for an own visit and "2" for a co-visit; initView sets "2" when isSf, and submitTask
     * sends it as scene.
     */
    private String scene = "1";
    private ArrayList<HashMap<String, Object>> zYList = new ArrayList<HashMap<String, Object>>();
    private ArrayList<HashMap<String, Object>> yBList = new ArrayList<HashMap<String, Object>>();
    String is_need_tag = "";
    String is_edit = "";
    String isReport = "1";
    /**
     * Counts completed detail loads. The cost text is filled only while it is 0, so later reloads
     * keep what the user typed.
     */
    private int costInt = 0;
    /**
     * Current month, 1 to 12, shown in the KPI label.
     */
    private String month = "" + (Calendar.getInstance().get(Calendar.MONTH) + 1);
    private ArrayList<HashMap<String, Object>> taskRelatedLists = new ArrayList<HashMap<String, Object>>();
    private ArrayList<HashMap<String, Object>> actualFieldLists = new ArrayList<HashMap<String, Object>>();
    /**
     * Written from visit_form and then from purpose on each load, or "-1" when empty; this class
     * only writes it.
     */
    private String visitFormPosition = "-1";
    private ArrayList<HashMap<String, Object>> LinkList = new ArrayList<HashMap<String, Object>>();
    private ArrayList<HashMap<String, Object>> photoList = new ArrayList<HashMap<String, Object>>();
    private ArrayList<HashMap<String, Object>> reportList = new ArrayList<HashMap<String, Object>>();
    private ArrayList<HashMap<String, Object>> pharmacyList = new ArrayList<HashMap<String, Object>>();
    /**
     * True when the pharmacy photo entry has is_show "1". The required template photo check at
     * submit runs only then.
     */
    private boolean isShowPhoto = false;
    /**
     * Goods visibility map from entry 1 of the active zYList or yBList. It is set to null when the
     * settings do not apply, and showOrHide recreates it before use.
     */
    private HashMap<String, Object> goodsIsShowMap = new HashMap<String, Object>();
    /**
     * isPhoto and photoName are scratch values of the required template photo check in onClick;
     * setPhoto also sets isPhoto.
     */
    private boolean isPhoto = false;
    private String photoName = "";
    private int count1 = 0;

    // 拍照完成后把图片消息写入本地聊天记录
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message message) {
            // What 1 is sent only by the background resize started for result code 0, after the
            // photo file at path has been rewritten, so the chat row points at the final image.
            if (message.what == 1) {
                DBHelper helper = new DBHelper(mActivity);
                ChatMsgEntity entity = new ChatMsgEntity();
                // Records the photo against the static taskId with the task category as type and
                // message type 6, stamped with the device time and a random GUID.
                entity.setType(cls);
                entity.setSendId(taskId);
                entity.setSendSuccess("success");
                entity.setPhotoUrl(path);
                entity.setLoginuserid(CtHelpApplication.getInstance().getUserInfo().getUser_id());
                entity.setUserhead(CtHelpApplication.getInstance().getUserInfo().getHead_pic());
                entity.setMsgType(6);
                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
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
            // hasPermission checks the granted list again; only when it passes do the request-code
            // branches below run.
            if (AndPermission.hasPermission(mActivity, grantPermissions)) {
                // Code 100 starts sign-in only when the sign-in label still shows its fixed
                // initial literal; if the label already shows a time, the grant does nothing.
                if (requestCode == 100
                        && "\u62dc\u8bbf\u5f00\u59cb".equals("" + tvSignInTime.getText())) {
                    operation = "1";
                    if ("0".equals(is_sign)) {
                        ToastHelper.show(mActivity, "\u5f53\u524d\u62dc\u8bbf\u65e0\u6cd5\u7b7e\u5230/\u7b7e\u79bb");
                        return;
                    }
                    // isClick lets the next fix reach the range test, and clearing isFzbAddress
                    // lets the listener choose the nearest client address again.
                    isClick = true;
                    isFzbAddress = false;
                    showDialog(false, "\u5b9a\u4f4d\u4e2d..");
                    // A running client is asked for a fresh fix and an offline fix; a stopped
                    // client is started. With scan span 0 set in initView, it does not locate on a
                    // timer.
                    if (mLocClient.isStarted()) {
                        mLocClient.requestLocation();
                        mLocClient.requestOfflineLocation();
                    } else {
                        mLocClient.start();
                    }
                }
                if (requestCode == 200) {
                    // A co-visit the user has abandoned cannot be signed out. The toast shows the
                    // text already written into the notice row.
                    if ("1".equals(is_abandon_synergy)) {
                        ToastHelper.show(mActivity, "" + ((TextView) findViewById(R.id.ac_invest_tv_qd_ts)).getText());
                        return;
                    }
                    if ("\u62dc\u8bbf\u7ed3\u675f".equals("" + tvSignOutTime.getText())) {
                        if ("0".equals(is_sign)) {
                            ToastHelper.show(mActivity, "\u5f53\u524d\u62dc\u8bbf\u65e0\u6cd5\u7b7e\u5230/\u7b7e\u79bb");
                            return;
                        }
                        if ("\u62dc\u8bbf\u5f00\u59cb".equals("" + tvSignInTime.getText())) {
                            ToastHelper.show(mActivity, "\u8bf7\u5148\u7b7e\u5230");
                            return;
                        }
                        // Sign-out keeps isFzbAddress true, so the listener measures against the
                        // address already held in lat and lng instead of choosing one again.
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
                // Code 300 opens the assistant capture screen. classType is cls when control is
                // "1"; otherwise it is "6" for cls 3 or 4 and cls for the rest. For example,
                // control "2" with cls 3 sends "6".
                if (requestCode == 300) {
                    Utility.upDataClickSize(90012, mContext);
                    Intent intent = new Intent();
                    intent.setClass(mActivity, AssistantActivity.class);
                    intent.putExtra("type", "1");
                    intent.putExtra("home", true);
                    intent.putExtra("task_id", taskId);
                    intent.putExtra("bool", false);
                    intent.putExtra("isTaskPhoto", true);
                    intent.putExtra("TypeName", typeName);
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
            // A null or failed result is dropped with no toast; the location listener has already
            // closed the progress dialog before asking for the geocode.
            if (result != null && result.error == SearchResult.ERRORNO.NO_ERROR) {
                String province = result.getAddressDetail().province;
                String city = result.getAddressDetail().city;
                String district = result.getAddressDetail().district;
                String street = result.getAddressDetail().street + result.getAddressDetail().streetNumber;
                // Concatenates the parts; a missing part is appended as the text "null".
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
                // The operation is chosen from the label texts at the time the reply arrives, and
                // the sign uses the coordinates and distance stored by the last fix.
                if ("\u62dc\u8bbf\u5f00\u59cb".equals("" + tvSignInTime.getText())) {
                    operation = "1";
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


    /**
     * Rows for visit-form choices in the grid and in showDictDialog. A row shows checked when its
     * value is a key of saveFormMap, so notifyDataSetChanged after that map changes redraws the
     * ticks.
     */
    class myFormAdapter extends MyBaseAdapter<HashMap<String, Object>> {
        public myFormAdapter(Context mContext, List<HashMap<String, Object>> list) {
            super(mContext, list);
        }

        @Override
        public View getView(int position, View converView, ViewGroup arg2) {
            // Recycled row views are reused; only the name and tick are reset for each position.
            if (converView == null) {
                converView = View.inflate(mContext, R.layout.item_middle_form, null);
            }
            HashMap<String, Object> map = data.get(position);
            TextView tv_name = (TextView) converView.findViewById(R.id.tv_name);
            ImageView img_select = (ImageView) converView.findViewById(R.id.img_select);
            tv_name.setText("" + map.get("text"));
            if (saveFormMap.containsKey("" + map.get("value"))) {
                //被选中
                img_select.setImageResource(R.drawable.cbox_check);
            } else {
                img_select.setImageResource(R.drawable.cbox_un_check);
            }
            return converView;
        }

    }

    /**
     * Same row layout for purpose choices, checked against savePurposeMap.
     */
    class myPurposeAdapter extends MyBaseAdapter<HashMap<String, Object>> {
        public myPurposeAdapter(Context mContext, List<HashMap<String, Object>> list) {
            super(mContext, list);
        }

        @Override
        public View getView(int position, View converView, ViewGroup arg2) {
            if (converView == null) {
                converView = View.inflate(mContext, R.layout.item_middle_form, null);
            }
            HashMap<String, Object> map = data.get(position);
            TextView tv_name = (TextView) converView.findViewById(R.id.tv_name);
            ImageView img_select = (ImageView) converView.findViewById(R.id.img_select);
            tv_name.setText("" + map.get("text"));
            if (savePurposeMap.containsKey("" + map.get("value"))) {
                //被选中
                img_select.setImageResource(R.drawable.cbox_check);
            } else {
                img_select.setImageResource(R.drawable.cbox_un_check);
            }
            return converView;
        }

    }

    /**
     * Opens the visit-object picker. Only cls 2 (doctors) and cls 3 (business contacts) act; other
     * categories ignore the click.
     */
    View.OnClickListener openDocClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (cls == 2) {
                // With is_for_doctor "1", the preselected doctor from taskRelationList is edited
                // directly; otherwise the doctor picker opens with the current rData.
                if ("1".equals(is_for_doctor)) {
                    //添加医生
                    if (docInfo == null || docInfo.size() == 0) {
                        if (!Tools.isNull(msg)) {
                            ToastHelper.show(mContext, msg);
                        }
                        return;
                    }
                    // With option 12 and template type 2, the ZS2 screen always opens, and its
                    // last flag is false when rb_zy is checked and true otherwise.
                    if (ScreenUtils.isOpen("12")) {
                        if ("2".equals(taskTemplateType)) {
                            if (rb_zy.isChecked()) {
                                //自愿
                                StartActivityManager.startTaskVisitObjectActivityZS2(
                                        mActivity,
                                        docInfo, taskId,
                                        clientId,
                                        departmentName,
                                        false,
                                        taskTemplateId,
                                        false,
                                        false, goodsIsShowMap);
                            } else {
                                //义诊
                                StartActivityManager.startTaskVisitObjectActivityZS2(
                                        mActivity,
                                        docInfo, taskId,
                                        clientId,
                                        departmentName,
                                        false,
                                        taskTemplateId,
                                        false,
                                        true, goodsIsShowMap);
                            }
                        } else {
                            // isOpen("12") was already true on this branch, so the inner else
                            // below is not reached; rb_zy alone picks the variant here.
                            if (ScreenUtils.isOpen("12")) {
                                if (rb_zy.isChecked()) {
                                    //自愿
                                    StartActivityManager.startTaskVisitObjectActivity2(
                                            mActivity,
                                            docInfo, taskId,
                                            clientId,
                                            departmentName,
                                            false,
                                            taskTemplateId,
                                            false, goodsIsShowMap);
                                } else {
                                    //义诊
                                    StartActivityManager.startTaskVisitObjectActivityZS2(
                                            mActivity,
                                            docInfo, taskId,
                                            clientId,
                                            departmentName,
                                            false,
                                            taskTemplateId,
                                            false,
                                            true, goodsIsShowMap);
                                }
                            } else {
                                StartActivityManager.startTaskVisitObjectActivity2(
                                        mActivity,
                                        docInfo, taskId,
                                        clientId,
                                        departmentName,
                                        false,
                                        taskTemplateId,
                                        false, goodsIsShowMap);
                            }
                        }
                    } else {
                        // Without option 12, rb_zy chooses between the ZS2 or plain screen by
                        // template type, while rb_sj always opens variant 3 with its flag true.
                        if (rb_zy.isChecked()) {
                            //自愿
                            if ("2".equals(taskTemplateType)) {
                                StartActivityManager.startTaskVisitObjectActivityZS2(
                                        mActivity,
                                        docInfo, taskId,
                                        clientId,
                                        departmentName,
                                        false,
                                        taskTemplateId,
                                        false,
                                        false, goodsIsShowMap);
                            } else {
                                StartActivityManager.startTaskVisitObjectActivity2(
                                        mActivity,
                                        docInfo, taskId,
                                        clientId,
                                        departmentName,
                                        false,
                                        taskTemplateId,
                                        false, goodsIsShowMap);
                            }
                        } else {
                            //义诊
                            StartActivityManager.startTaskVisitObjectActivity3(
                                    mActivity,
                                    docInfo, taskId,
                                    clientId,
                                    departmentName,
                                    false,
                                    taskTemplateId,
                                    false,
                                    true, goodsIsShowMap);
                        }
                    }
                } else {
                    // The picker returns with code 10003, which reloads the details; isYb carries
                    // whether rb_sj is checked.
                    Intent task_visit_list = new Intent(mContext, TaskDoctorSelectedActivity.class);
                    task_visit_list.putExtra("data", rData);
                    task_visit_list.putExtra("taskTemplateType", taskTemplateType);
                    task_visit_list.putExtra("task_id", taskId);
                    task_visit_list.putExtra("isYb", rb_sj.isChecked());
                    task_visit_list.putExtra("task_template_id", taskTemplateId);
                    task_visit_list.putExtra("client_id", clientId);
                    task_visit_list.putExtra("goodsIsShowMap", goodsIsShowMap);
                    task_visit_list.putExtra("real_relation_ids", real_relation_ids);
                    startActivityForResult(task_visit_list, 10003);
                }
            }
            // cls 3 opens the contact picker with the current relation ids. Result 23 counts the
            // rows marked "c" and ticks the object box.
            if (cls == 3) {
                Intent intent = new Intent(mContext, BusunessVisitAddLxrActivity.class);
                intent.putExtra("lxrs", client_relation_ids);
                intent.putExtra("shid", clientId);
                intent.putExtra("isGoing", true);
                intent.putExtra("task_id", taskId);
                intent.putExtra("title", "chooseTitle");
                intent.putExtra("needSubmit", true);
                startActivityForResult(intent, 23);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The map SDK is initialised with the application context before any of its classes, such
        // as GeoCoder and SpatialRelationUtil, are used.
        SDKInitializer.initialize(getApplicationContext());
        setContentView(R.layout.ac_task_invest_excute);

        isClickRadioButton = false;
        // Writes the static taskId, replacing the value of any earlier instance.
        taskId = getIntent().getStringExtra("task_id");
        type = getIntent().getStringExtra("type");
        control = getIntent().getStringExtra("control");
        isYwBf = getIntent().getBooleanExtra("isYwBf", false);
        isjoin = getIntent().getBooleanExtra("isjoin", false);
        isSf = getIntent().getBooleanExtra("isSf", false);
        cls = getIntent().getIntExtra("class", 1);//1是计划2是非计划3是业务拜访。
        isQianDao = getIntent().getBooleanExtra("isQianDao", false);

        // Scans the global settings for type 10. is_open "1" turns on the tag-add icon, and a
        // missing setting map counts as closed.
        ArrayList<HashMap<String, Object>> arrayList = CtHelpApplication.getInstance().getGlobalSettingList();
        for (int i = 0; i < arrayList.size(); i++) {
            if ("10".equals(arrayList.get(i).get("type"))) {
                HashMap<String, Object> map = (HashMap<String, Object>) arrayList.get(i).get("setting");
                if (map == null) {
                    map = new HashMap<String, Object>();
                }
                if ("1".equals(map.get("is_open"))) {
                    // 存在管控开始非计划添加医生
                    isOpen = true;
                }
            }
        }
        // The retry button on the network error view reloads the details with the full-screen
        // dialog.
        setTryAgin(new TryAgin() {

            @Override
            public void onClickTryAgin(View v) {
                getTaskDetails(true);
            }
        });
        initView();
        // Form and purpose grids exist only for own (non co-visit) cls 2 tasks of the is_yiling
        // company; their choices are posted at once by editForm and editPurpose.
        if (!isSf && cls == 2 && ScreenUtils.isCompanyCode("is_yiling")) {

            findViewById(R.id.rl_hf).setVisibility(View.VISIBLE);
            findViewById(R.id.ll_show_yiling_form).setVisibility(View.VISIBLE);
            findViewById(R.id.ll_show_yiling_purpose).setVisibility(View.VISIBLE);


            taskFormList.addAll(CtHelpApplication.getInstance().getTaskVisitFormDropdown());
            addForm();

            taskPurposeList.addAll(CtHelpApplication.getInstance().getTaskPurposeDropdown());
            addPurpose();
        }


        ImageView img_fx = (ImageView) findViewById(R.id.img_fx);
        if (cls == 2) {
            img_fx.setImageResource(R.drawable.btn_history);
        }
        if (cls == 3) {
            rl_for_doctor.setVisibility(View.GONE);
        }
        // Shows the full-screen loading state before the first detail request, which is sent with
        // isfrist true and closes that same state.
        showDialog(true, "");


        findView(R.id.ll_posm).setOnClickListener(this);

        LogUtils.debug("cls=" + cls + " taskId=" + taskId + " type=" + type + " control=" + control + " isYwBf=" + isYwBf + " isQianDao=" + isQianDao + " isSf=" + isSf);
        getTaskDetails(true);
    }

    private void addPurpose() {
        // Single choice: a click clears savePurposeMap, stores the picked row and posts its value
        // at once, and a second click on the same row keeps it selected.
        final myPurposeAdapter adapter = new myPurposeAdapter(mContext, taskPurposeList);
        gridview_purpose.setAdapter(adapter);
        gridview_purpose.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
                                    long arg3) {
                HashMap<String, Object> map = taskPurposeList.get(arg2);
                savePurposeMap.clear();
                savePurposeMap.put("" + map.get("value"), map);
                editPurpose("" + map.get("value"));
                adapter.notifyDataSetChanged();
            }
        });

    }

    /**
     * Posts the chosen purpose. A success reply is parsed, which lets JsonUtil handle its status,
     * and a network failure closes the dialogs and shows the network error view.
     */
    private void editPurpose(String purpose) {
        HashMap<String, String> map = new HashMap<>();
        map.put("task_id", taskId);
        map.put("purpose", purpose);
        FastHttp.ajax(P2PSURL.TASK_PURPOSE, map,
                new AjaxCallBack() {
                    @Override
                    public void callBack(ResponseEntity entity) {
                        switch (entity.getStatus()) {
                            case 0:
                                String contentJson = entity.getContentAsString();
                                HashMap<String, Object> json = JsonUtil.parseJsonFinal(
                                        contentJson, mContext);
                                json.get("status");
                                break;
                            default:
                                endDialog(true);
                                NetErrorEndDialog(true);
                                break;
                        }
                    }

                    @Override
                    public boolean stop(int what) {
                        // Progress and timeout codes from FastHttp go to the base handler, as in
                        // every request of this class.
                        baseHandler.sendEmptyMessage(what);
                        return false;
                    }

                });

    }

    private void addForm() {
        // Same single-choice rule as the purpose grid, posted through editForm.
        final myFormAdapter adapter = new myFormAdapter(mContext, taskFormList);
        gridview_form.setAdapter(adapter);
        gridview_form.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
                                    long arg3) {
                HashMap<String, Object> map = taskFormList.get(arg2);
                saveFormMap.clear();
                saveFormMap.put("" + map.get("value"), map);
                editForm("" + map.get("value"));
                adapter.notifyDataSetChanged();
            }
        });

    }

    /**
     * Sends "1" when cb_yes is checked and "0" otherwise. Because this runs on every cb_yes
     * change, a detail load that flips cb_yes programmatically also posts.
     */
    private void getCollateral() {
        HashMap<String, String> map = new HashMap<>();
        map.put("task_id", taskId);
        map.put("is_collateral", cb_yes.isChecked() ? "1" : "0");
        FastHttp.ajax(P2PSURL.TASK_IS_COLLATERAL, map,
                new AjaxCallBack() {
                    @Override
                    public void callBack(ResponseEntity entity) {
                        switch (entity.getStatus()) {
                            case 0:
                                String contentJson = entity.getContentAsString();
                                HashMap<String, Object> json = JsonUtil.parseJsonFinal(
                                        contentJson, mContext);
                                json.get("status");
                                break;
                            default:
                                endDialog(true);
                                NetErrorEndDialog(true);
                                break;
                        }
                    }

                    @Override
                    public boolean stop(int what) {
                        baseHandler.sendEmptyMessage(what);
                        return false;
                    }

                });
    }

    public void showTs(){
        // The tip shows until the button at index 0 is pressed, which stores nots=1 in the private
        // "execute" preferences; any other button leaves it to show again next time.
        final SharedPreferences preferences = getSharedPreferences("execute", MODE_PRIVATE);
        if(preferences.getInt("nots", 0)==0){
            new CustomTsDialog(mContext, getResources().getString(R.string.execute_ts), "已阅读", "不再提示", 2, null, new CustomTsDialog.ButtonClick() {
                @Override
                public void setonButtonClick(int index, String data) {
                   if(index==0){
                       // 点击按钮不提示
                        preferences.edit().putInt("nots",1).commit();
                   }
                }
            });
        }

    }

	@SuppressLint("NewApi")
	public void initView() {
		setTitle("执行拜访");
		setRight("暂存");
		tv_link = (TextView) findViewById(R.id.tv_link);
		cb_jp = (CheckBox) findViewById(R.id.cb_jp);
		tv_jp_info = (TextView) findViewById(R.id.tv_jp_info);

		btn_submit = (Button) findViewById(R.id.btn_submit);
		tv_xiefang = (TextView) findViewById(R.id.tv_xiefang);

		img_tag_add = (ImageView) findViewById(R.id.img_tag_add);
		img_tag_add.setOnClickListener(this);

		ll_gv_show = (LinearLayout) findViewById(R.id.ll_gv_show);

		tv_people_size = (TextView) findViewById(R.id.tv_people_size);
		gv_people = (ScrollGridView) findViewById(R.id.gv_people);
		gv_people.setOnItemClickListener(this);
		gv_people.setOnItemLongClickListener(this);
		taskDoingAdapter = new TaskDoingAdapter(this, taskRelatedLists);
		gv_people.setAdapter(taskDoingAdapter);

		tvNoJoinReason = (TextView)findViewById(R.id.tv_no_join_reason);

		ll_xfbg = (LinearLayout) findViewById(R.id.ll_xfbg);
		ll_xfbg.setOnClickListener(this);
		findViewById(R.id.btn_submit_ka).setOnClickListener(this);

		// The tag-add icon depends on global setting type 10 here; getTaskDetails later sets it
		// again from is_need_tag and option 38.
		if (isOpen) {
			img_tag_add.setVisibility(View.VISIBLE);
		} else {
			img_tag_add.setVisibility(View.GONE);
		}
		tv_report = (TextView) findViewById(R.id.tv_report);
		findViewById(R.id.ll_mtz).setOnClickListener(this);
		tv_mtz_pic_size = (TextView) findViewById(R.id.tv_mtz_pic_size);
		cb_mtz = (CheckBox) findViewById(R.id.cb_mtz);
		cb_yes = (RadioButton) findViewById(R.id.cb_yes);
		cb_no = (RadioButton) findViewById(R.id.cb_no);

		// Every check change of cb_yes posts the collateral flag, including changes made by the
		// detail load.
		cb_yes.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				getCollateral();
			}
		});

		findViewById(R.id.ll_client_lab).setOnClickListener(this);
		gridview_form = (ScrollGridView) findViewById(R.id.gridview_form);
		tv_client_lab = (TextView) findViewById(R.id.tv_client_lab);
		cb_client_lab = (CheckBox) findViewById(R.id.cb_client_lab);

		tv_lab = (TextView) findViewById(R.id.tv_lab);

		ll_add_materie = (LinearLayout) findViewById(R.id.ll_add_materie);
		ac_invest_cb_bg = (CheckBox) findViewById(R.id.ac_invest_cb_bg);
		findViewById(R.id.img_question1).setOnClickListener(this);
		tv_xiaojie = (TextView) findViewById(R.id.tv_xiaojie);

		ll_buss_jp = (LinearLayout)findViewById(R.id.ll_buss_jp);
		cb_buss_jp = (CheckBox)findViewById(R.id.cb_buss_jp);
		tv_buss_jp = (TextView)findViewById(R.id.tv_buss_jp);

		ll_fzb = (LinearLayout)findViewById(R.id.ll_fzb);

		tv_fzb_address = (TextView)findViewById(R.id.tv_fzb_address);

		tv_fzb_address.setOnClickListener(this);

		ll_bfzy = (LinearLayout)findViewById(R.id.ll_bfzy);
		ed_hint_bfzy = (TextView)findViewById(R.id.ed_hint_bfzy);
		cb_bfzy = (CheckBox)findViewById(R.id.cb_bfzy);

		findViewById(R.id.ll_ka_allobject).setOnClickListener(this);
		findViewById(R.id.ll_ka_object).setOnClickListener(this);
		findViewById(R.id.ll_ka_pic).setOnClickListener(this);
		tv_ka_object = (TextView) findViewById(R.id.tv_ka_object);
		tv_ka_pic = (TextView) findViewById(R.id.tv_ka_pic);
		tv_allka_object = (TextView) findViewById(R.id.tv_allka_object);
		cb_object = (CheckBox) findViewById(R.id.cb_object);
		cb_pic = (CheckBox) findViewById(R.id.cb_pic);
		gridview_purpose = (ScrollGridView) findViewById(R.id.gridview_purpose);
		cb_allobject = (CheckBox) findViewById(R.id.cb_allobject);

		// Option 27 shows the visit cost row for cls 2; submitTask sends its text as cost under
		// the same condition.
		if (ScreenUtils.isOpen("27") && cls == 2) {
			ll_bfzy.setVisibility(View.VISIBLE);
		}

		// Keeps cb_bfzy in step with the cost text: any non-empty text ticks it and an empty text
		// clears it.
		ed_hint_bfzy.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				if (!Tools.isNull(ed_hint_bfzy.getText() + "")) {
					cb_bfzy.setChecked(true);
				} else {
					cb_bfzy.setChecked(false);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
		cb_posm = (CheckBox) findViewById(R.id.cb_posm);
		tv_posm_info = (TextView) findViewById(R.id.tv_posm_info);
		findViewById(R.id.ac_btm_ywzd).setOnClickListener(this);
		findViewById(R.id.ac_btm_ylq).setOnClickListener(this);
		ll_addview_field = (LinearLayout) findViewById(R.id.ll_addview_field);
		ll_addview_field_ka = (LinearLayout) findViewById(R.id.ll_addview_field_ka);
		rl_for_doctor = (RelativeLayout) findViewById(R.id.rl_for_doctor);
		rb_zy = (RadioButton) findViewById(R.id.cb_zy);
		rb_sj = (RadioButton) findViewById(R.id.cb_sj);
		ll_report = (LinearLayout) findViewById(R.id.ac_visit_going_details_report);
		llBusinessObject = (LinearLayout) findViewById(R.id.ll_business_object);
		llHospitalObject = (LinearLayout) findViewById(R.id.ll_hospital_object);
		llLastTask = (LinearLayout) findViewById(R.id.ll_last_task);

		ll_report.setOnClickListener(this);
		cb_report = (CheckBox) findViewById(R.id.cb_report);
		// cbXfxj and cb resolve the same view id, so ticking either one changes the same co-visit
		// summary box.
		cbXfxj = (CheckBox) findViewById(R.id.ac_invest_cb_3);
		cb = (CheckBox) findViewById(R.id.ac_invest_cb_3);
		// The report box is display-only; its state comes from reportTaskStat on each load.
		cb_report.setEnabled(false);
		tv_report_info = (TextView) findViewById(R.id.tv_report_info);
		listView = (MyListView) findViewById(R.id.ac_visit_going_details_goodreport_listview);
		reportDetailAdapter = new TerminalReportAdapter(mActivity,
				reportDetailList);
		listView.setAdapter(reportDetailAdapter);

		imgSignIn = (ImageView) findViewById(R.id.ac_invest_cb_qd);
		imgSignOut = (ImageView) findViewById(R.id.ac_invest_cb_qt);
		tvGtsx = (TextView) findViewById(R.id.ac_invest_bf_gtsx);
		planTime = (TextView) findViewById(R.id.ac_invest_jz_time);
		tvRemark = (TextView) findViewById(R.id.tv_plan_matter);
		tvPicCount = (TextView) findViewById(R.id.ac_invest_pic_size);
		tvSignInTime = (TextView) findViewById(R.id.ac_invest_tv_qd_time);
		tvSignOutTime = (TextView) findViewById(R.id.ac_invest_tv_qt_time);
		tv_frist = (TextView) findViewById(R.id.ac_invest_tv_frist);
		tv_center = (TextView) findViewById(R.id.ac_invest_tv_center);
		tv_last = (TextView) findViewById(R.id.ac_invest_tv_last);
		ll_hvp = (LinearLayout) findViewById(R.id.ac_invest_visit_peoples);
		cbObject = (CheckBox) findViewById(R.id.ac_invest_visiting_object);
		cbPhotoCount = (CheckBox) findViewById(R.id.ac_invest_cb_1);
		cbRemark = (CheckBox) findViewById(R.id.ac_invest_cb_2);
		cbXfSocre = (CheckBox) findViewById(R.id.cb_xf_score);
		// Display-only; it is ticked when a co-visit score exists or result 1430 returns one.
		cbXfSocre.setEnabled(false);
		tv_ks_size = (TextView) findViewById(R.id.ac_invest_visiting_desc);
		tvLastTaskInfo = (TextView) findViewById(R.id.tv_last_task_info);
		tv_photo_desc = (TextView) findViewById(R.id.tv_photo_desc);
		tv_qd_ts = (TextView) findViewById(R.id.ac_invest_tv_qd_ts);
		tvDelDoctor = (TextView)findViewById(R.id.tv_del_doctor_info);
		tvXfScore = (TextView)findViewById(R.id.tv_xf_score); //初始化协访分值


		imgSignIn.setOnClickListener(this); // 签到
		imgSignOut.setOnClickListener(this); // 签退

		findViewById(R.id.ac_invest_btn_submit).setOnClickListener(this); // 提交按钮点击事件
		findViewById(R.id.ac_invest_re_display_pic).setOnClickListener(this); // 照片
		findViewById(R.id.ac_invest_re_sj_gtsx).setOnClickListener(this); // 沟通事项
		findViewById(R.id.ac_invest_visiting_check_visit_people)
				.setOnClickListener(openDocClickListener); // 选择拜访的人点击监听
		findViewById(R.id.btn_ok).setOnClickListener(this);
		findViewById(R.id.button1).setOnClickListener(this);
		tv_task_last = (TextView) findViewById(R.id.tv_task_last);
		findViewById(R.id.ac_invest_radio_ly).setOnClickListener(this);
		findViewById(R.id.ac_invest_radio_pic).setOnClickListener(this);
		findViewById(R.id.ac_invest_radio_zs).setOnClickListener(this);
		findViewById(R.id.ac_visit_going_details_report).setOnClickListener(
				this);
		findViewById(R.id.tv_pl_bf).setOnClickListener(this);
		findViewById(R.id.tv_pl_xf).setOnClickListener(this);

		// One geocoder instance serves every reverse lookup; its listener is listenerr.
		search = GeoCoder.newInstance();
		search.setOnGetGeoCodeResultListener(listenerr);

		 //定位
	    mLocClient = new LocationClient(getApplicationContext() );
		mLocClient.registerLocationListener(listenner); // 注册监听函数
		option = new LocationClientOption();
		option.setIsNeedAddress(true); // 可选，是否需要地址信息，默认为不需要，即参数为false
		option.setOpenGps(true);
		option.setLocationNotify(true);//可选，设置是否当GPS有效时按照1S/1次频率输出GPS结果，默认false
		option.setIsNeedLocationDescribe(true);//可选，是否需要位置描述信息，默认为不需要，即参数为false
		option.setIsNeedLocationPoiList(true);//可选，是否需要周边POI信息，默认为不需要，即参数为false
		option.setIgnoreKillProcess(false);//可选，默认true，定位SDK内部是一个SERVICE，并放到了独立进程，设置是否在stop的时候杀死这个进程，默认杀死
		option.SetIgnoreCacheException(false);//可选，默认false，设置是否收集CRASH信息，默认收集
		option.setEnableSimulateGps(false);//可选，默认false，设置是否需要过滤掉需要mock的结果，默认需要过滤
		option.setNeedDeviceDirect(true);
		option.disableCache(true);//禁止启用缓存定位
		option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);	// 设置定位模式 高精度 低功耗 仅设备
		option.setScanSpan(0);	// 设置定位间隔  0 即是手动模式
		option.setCoorType("bd09ll");	// 默认gcj02，设置返回的定位结果坐标系，如果配合百度地图使用，建议设置为bd09ll;
		mLocClient.setLocOption(option);
		// cls 2 and 3 show the object section. cls 3 uses the business-contact list, while cls 2
		// uses the hospital doctor list with add and delete controls and the last-task row.
		if (cls == 2 || cls == 3) {
			findViewById(R.id.ll_hd_object).setVisibility(View.VISIBLE);

			if(cls == 3) {
				llBusinessObject.setVisibility(View.VISIBLE);
				llHospitalObject.setVisibility(View.GONE);
			} else {
				findViewById(R.id.tv_add_doctor_info).setOnClickListener(openDocClickListener); // 选择 拜访 界面
				findViewById(R.id.tv_del_doctor_info).setOnClickListener(this);
				llBusinessObject.setVisibility(View.GONE);
				llHospitalObject.setVisibility(View.VISIBLE);
				llLastTask.setVisibility(View.VISIBLE);
			}
		}

		// For cls 1 the report row exists only when control is "1"; option 17 with is_link_open
		// "1", outside is_jichuan, also shows the competitor link row.
		if (cls == 1) {
			if ("1".equals(control)) {
				findViewById(R.id.ac_visit_going_details_report).setVisibility(
						View.VISIBLE);
				if(ScreenUtils.isOpen("17") && !ScreenUtils.isCompanyCode("is_jichuan")) {
					String value = "" + ScreenUtils.getValue("17", "is_link_open");
					if("1".equals(value)) {//开启
						findViewById(R.id.ll_click).setVisibility(View.VISIBLE);
						findViewById(R.id.ll_click).setOnClickListener(this);
						isLink = "1";
					}
				}

			} else {
				findViewById(R.id.ac_visit_going_details_report).setVisibility(
						View.GONE);
			}
			tv_photo_desc.setText("陈列照片");
		}

		tv_object = (TextView) findViewById(R.id.tv_object);
		cb_visit_things = (CheckBox) findViewById(R.id.cb_visit_things);
		tv_visit_things = (TextView) findViewById(R.id.tv_visit_things);
		cb_kc = (CheckBox) findViewById(R.id.cb_kc);
		tv_kc = (TextView) findViewById(R.id.tv_kc);
		cb_xj = (CheckBox) findViewById(R.id.cb_xj);
		tv_xj = (TextView) findViewById(R.id.tv_xj);
		LinearLayout ll_kpi = (LinearLayout) findViewById(R.id.ll_kpi);
		LinearLayout ll_kpi_1 = (LinearLayout) findViewById(R.id.ll_kpi_1);
		LinearLayout ll_kpi_2 = (LinearLayout) findViewById(R.id.ll_kpi_2);
		tv_kpi_1 = (TextView) findViewById(R.id.tv_kpi_1);
		tv_kpi_size1 = (TextView) findViewById(R.id.tv_kpi_size1);
		tv_kpi_2 = (TextView) findViewById(R.id.tv_kpi_2);
		tv_kpi_size2 = (TextView) findViewById(R.id.tv_kpi_size2);
		tv_object.setOnClickListener(this);
		// cls 3 shows the visit-things row unless option 63 is open.
		if (cls == 3
				&& !ScreenUtils.isOpen("63")) {
			findViewById(R.id.ll_visit_things).setVisibility(View.VISIBLE);
			findViewById(R.id.ll_visit_things).setOnClickListener(this);
		}

		// 门店拜访
		if (cls == 3
				&& ScreenUtils.isOpen("12")) {
			findViewById(R.id.ll_kc).setVisibility(View.VISIBLE);
			findViewById(R.id.ll_xj).setVisibility(View.VISIBLE);
			findViewById(R.id.ll_kc).setOnClickListener(this);
			findViewById(R.id.ll_xj).setOnClickListener(this);
			ll_kpi.setVisibility(View.VISIBLE);
		}

		// The then-branch is empty on purpose of the condition: the ylq button stays visible only
		// for cls 1 or 2 of the is_show_yuelaiquan company and is hidden for every other case.
		if ((cls == 2 || cls == 1)
				&& ScreenUtils.isCompanyCode("is_show_yuelaiquan")) {

		} else {
			findViewById(R.id.ac_btm_ylq).setVisibility(View.GONE);
		}

		// Co-visit mode hides the KPI target and own-visit layout, shows the co-visit submit
		// button, and sets scene "2". The co-visit summary row is hidden when option 12 is open.
		if (isSf) { // 是协访
			setTitle("执行协访");
			ll_kpi_1.setVisibility(View.GONE);
			findViewById(R.id.ll_sf_layout).setVisibility(View.GONE);
			if ((cls == 1 || cls == 3)
					&& ScreenUtils.isOpen("12")) {
				findViewById(R.id.ll_xf_score).setVisibility(View.VISIBLE);
			}
			llLastTask.setVisibility(View.VISIBLE);
			tv_task_last.setText("最后一次协访"); // 设为最后一次协访
			findViewById(R.id.ll_xf1).setVisibility(View.GONE); // 初 中 末
			findViewById(R.id.ll_xf2).setVisibility(View.GONE); // 初 中 末
			tv_last_help_info = (TextView) findViewById(R.id.tv_last_help_info);
			btn_submit.setVisibility(View.VISIBLE);
			btn_submit.setOnClickListener(this);
			if(ScreenUtils.isOpen("12")) {
				findViewById(R.id.ll_xf).setVisibility(View.GONE);
			} else {
				findViewById(R.id.ll_xf).setVisibility(View.VISIBLE);
			}
			findViewById(R.id.ll_xf).setOnClickListener(this);
			findViewById(R.id.ll_xf_score).setOnClickListener(this);
			scene = "2";
		}

		// Only rb_zy is wired here; getTaskDetails also attaches this listener to rb_sj when it
		// restores feature 2.
		rb_zy.setOnCheckedChangeListener(this);
	}

    @Override
    public void onClick(View v) {
        isQuickSubmit = false;
        switch (v.getId()) {
            case R.id.btn_submit:// 提交1
                LogUtils.debug("btn_submit");
                operationFinish = "2";
                // While the sign-out label still reads exactly "拜访结束" the visit is not signed out,
                // so the submit is refused.
                if (("拜访结束").equals(tvSignOutTime.getText() + "")) {
                    ToastHelper.show(mActivity, "请先签离");
                    return;
                }
                // The co-visit summary is required whenever its row is visible, meaning option 12
                // is closed.
                if (findViewById(R.id.ll_xf).getVisibility() == View.VISIBLE && !cbXfxj.isChecked()) {
                    ToastHelper.show(mContext, "请填写协访小结");
                    return;
                }
                if (cls == 3) {
                    ScreenUtils.isOpen("12");
                }
                // In SaaS builds, each co-visit field row whose hint contains "*" (the required
                // hint set by addViewField for property 1) must have its box ticked; the first
                // unticked one stops the submit with its name.
                if(AppUtils.isSass(mContext)){
                    if(mLl_addview_field_xf != null && mLl_addview_field_xf.getChildCount() > 0){
                        for(int i=0; i<mLl_addview_field_xf.getChildCount(); i++){
                            View childrenView = mLl_addview_field_xf.getChildAt(i);
                            TextView textView_name = childrenView.findViewById(R.id.tv_field_name);
                            TextView textView_content = childrenView.findViewById(R.id.tv_field_option);
                            CheckBox cb_field = childrenView.findViewById(R.id.cb_field);
                            String showContent = textView_content.getHint()+"";
                            if(!TextUtils.isEmpty(showContent)){
                                if(showContent.contains("*")){
                                    if(!cb_field.isChecked()){
                                        ToastUtil.showToast(mContext, "请填写"+textView_name.getText());
                                        return;
                                    }
                                }
                            }
                        }
                    }
                }
                submitTask("提交中..");
                break;
            // Confirmation button of the out-of-range dialog. isfbbf makes the successful sign
            // show the over-distance notice, and the sign reuses the stored fix rather than
            // locating again.
            case R.id.btn_yes: //签到、签离
                if (dialog != null) {
                    dialog.dismiss();
                }
                isfbbf = false;
                if (("拜访开始").equals(tvSignInTime.getText() + "")) {
                    isfbbf = true;
                    operation = "1";
                    getQdOrQt("签到中..", nowLat+"", nowLng+"", ""+distance);
                } else if(("拜访结束").equals(tvSignOutTime.getText() + "")){
                    // Inside the sign-out branch this label already equals "拜访结束", so this check
                    // does not stop it.
                    if(("拜访开始").equals(tvSignOutTime.getText() + "")){
                        ToastHelper.show(mActivity,"请先签到");
                        return;
                    }
                    isfbbf = true;
                    operation = "2";
                    getQdOrQt("签离中..", nowLat+"", nowLng+"", ""+distance);
                }
                break;
            // Opens the map record screen with the client address instead of signing. Types 5 and
            // 6 pass true where other types pass isSf.
            case R.id.btn_no:
                if (!"5".equals(type) && !"6".equals(type)) {
                    StartActivityManager.startMapJlRecordActivity1(mActivity, lat, lng, taskId, clientId, "1", isNeedApr, true, isSf, taskRow.get("number") + "", clientRow.get("name") + "", clientAddressId);
                } else {
                    StartActivityManager.startMapJlRecordActivity1(mActivity, lat, lng, taskId, clientId, "1", isNeedApr, true, true, taskRow.get("number") + "", clientRow.get("name") + "", clientAddressId);
                }
                if (dialog != null) {
                    dialog.dismiss();
                }
                break;
            // The right button: when isEdit is "1" it edits or recreates the task; otherwise it
            // saves a draft with operationFinish "1".
            case R.id.btn_ok: //重新创建任务或暂存
                if ("1".equals(isEdit)) {
                    // For doctor-driven tasks the drop-down offers a single edit or a batch edit;
                    // the others go straight to the recreate screen for their category.
                    if("1".equals(is_for_doctor)){
                        showRightPop();
                    }else {
                        if (cls == 1 || cls == 2) {
                            StartActivityManager.startCreateTaskActivity1(mActivity, type, cls, data, control, true, synergy_role_id, synergy_realname, taskId, true);
                        }else if(cls == 3){
                            StartActivityManager.startBusinessCreateVisitActivity(mActivity, type, cls, data, control, true, taskId, true);
                        } else {
                            // Categories other than 1, 2 and 3 open the investment client screen;
                            // data goes through DataHolder under "rowData", and result 1006 closes
                            // this screen with RESULT_OK.
                            Intent intent = new Intent(mActivity, CreateInvestClientTaskActivity.class);
                            intent.putExtra("class", cls);
                            intent.putExtra("bj_task", true);
                            intent.putExtra("task_id", task_id);
                            intent.putExtra("is_reTask", true);
                            intent.putExtra("is_reTask", true);
                            intent.putExtra("label", type);
                            intent.putExtra("control", control);
                            DataHolder.getInstance().setData("rowData", data);
                            mActivity.startActivityForResult(intent, 1006);
                        }
                    }
                    return;
                }
                operationFinish = "1";
                submitTask("暂存中..");
                break;
            // Submit for KA clients (client_type 6). In order it requires sign-out, at least one
            // photo, the summary unless option 63 is open, the visit object, and then the required
            // fields.
            case R.id.btn_submit_ka:
                LogUtils.debug("btn_submit_ka");
                operationFinish = "2";
                if (("拜访结束").equals(tvSignOutTime.getText() + "")) {
                    ToastHelper.show(mActivity, "请先签离");
                    return;
                }
                if ("0".equals(count)) {
                    ToastHelper.show(mActivity, "请先添加照片");
                    return;
                }
                if (!cb_allobject.isChecked() && !ScreenUtils.isOpen("63")) {
                    ToastHelper.show(mActivity, "请先填写拜访总结");
                    return;
                }
                if (!cb_object.isChecked()) {
                    ToastHelper.show(mContext, "请选择拜访对象");
                    return;
                }
                // A required field (property "1") of style 1 or 2 needs at least one option with
                // is_select "1", and style 3 needs non-empty option text; style 4 is not checked.
                // For example, a style-2 field with no selected option stops the submit with its
                // title.
                if(actualFieldLists != null){
                    for(int i=0 ; i<actualFieldLists.size(); i++){
                        HashMap<String,Object> ltsi=actualFieldLists.get(i);
                        ArrayList<HashMap<String,Object>> optionList=(ArrayList<HashMap<String,Object>>)ltsi.get("optionList");
                        if("1".equals(ltsi.get("property")+"")){
                            if("1".equals(ltsi.get("style")+"") || "2".equals(ltsi.get("style")+"")){
                                int count = 0;
                                for(int j=0;j<optionList.size();j++){
                                    HashMap<String,Object> materialList=optionList.get(j);
                                    if("1".equals(materialList.get("is_select")+"")){
                                        count++;
                                    }
                                }
                                if(count == 0){
                                    ToastHelper.show(mContext, "请选择"+ltsi.get("title"));
                                    return;
                                }
                            }else if("3".equals(ltsi.get("style")+"")){
                                if(Tools.isNull(ltsi.get("option")+"")){
                                    ToastHelper.show(mContext, "请选择"+ltsi.get("title"));
                                    return;
                                }
                            }
                        }
                    }
                }
                submitTask("提交中..");
                break;
            // Opens the summary editor with the current text; result 15 writes it back and saves a
            // draft at once.
            case R.id.ac_invest_re_sj_gtsx:
                //推荐  沟通事项
                Intent gtsxIntent1 = new Intent(mActivity, RecommendCommentsActivity.class);
                gtsxIntent1.putExtra("scene", "2");
                gtsxIntent1.putExtra("content", tvGtsx.getText());
                startActivityForResult(gtsxIntent1,15);
                overridePendingTransition(R.anim.activity_open, 0);
                break;
            // Back button in the layout; goBack decides whether RESULT_OK is returned.
            case R.id.button1:
                goBack();
                break;
            // Camera permission request; the grant handler for code 300 opens the capture screen.
            case R.id.ac_invest_radio_pic:
                // 拍照
                AndPermission.with(mActivity)
                        .requestCode(300)
                        .permission(Permission.CAMERA)
                        .callback(listener)
                        .start();
                break;
            // Main submit. The checks run in a fixed order and the first failure toasts and
            // returns, so the order decides which message the user sees.
            case R.id.ac_invest_btn_submit:
                LogUtils.debug("ac_invest_btn_submit");
                operationFinish = "2";
                if (("拜访结束").equals(tvSignOutTime.getText() + "")) {
                    ToastHelper.show(mActivity, "请先签离");
                    return;
                }
                // Option 38 requires a door photo for own cls 1 visits; cb_mtz is ticked by
                // setPhoto when a type-3 photo exists.
                if(ScreenUtils.isOpen("38") && !isSf && "1".equals(cls+"") && !cb_mtz.isChecked()) {
                    ToastHelper.show(mActivity, "请先添加门头照");
                    return;
                }
                // count is the server photo count from getPicCount; it is null until the first
                // reply, and the check only blocks on "0".
                if ("1".equals(isAddPhoto) && "0".equals(count)) {
                    ToastHelper.show(mActivity, "请先添加照片");
                    return;
                }
                String feature1 = taskRow.get("feature") + "";
                // Option 12 cls 1 tasks whose taskRow.feature is "1" must have POSM data.
                if (ScreenUtils.isOpen("12") && "1".equals(feature1) && cls == 1 && !cb_posm.isChecked()) {
                    ToastHelper.show(mActivity, "请先填写POSM");
                    return;
                }
                if(AppUtils.isSass(mContext)){
                    if(ll_addview_field.getChildCount() > 0){
                        for(int i=0; i<ll_addview_field.getChildCount(); i++){
                            View childrenView = ll_addview_field.getChildAt(i);
                            TextView textView_name = childrenView.findViewById(R.id.tv_field_name);
                            TextView textView_content = childrenView.findViewById(R.id.tv_field_option);
                            CheckBox cb_field = childrenView.findViewById(R.id.cb_field);
                            String showContent = textView_content.getHint()+"";
                            String fieldName = textView_name.getText()+"";
                            if(!TextUtils.isEmpty(showContent)){
                                if(showContent.contains("*")){
                                    if(!cb_field.isChecked()){
                                        ToastUtil.showToast(mContext, "请填写"+fieldName);
                                        return;
                                    }
                                }
                            }
                        }
                    }
                }
                // For cls 1 non-KA clients with the photo section shown, each template photo
                // marked is_required needs an upload whose display_mode_id equals its
                // photo_display_id. For example, with required ids 7 and 9 and uploads of 7 only,
                // the submit stops naming the photo for 9.
                if(cls == 1 && !"6".equals(clientRow.get("client_type")+"") && mTaskPhotoList!=null) {
                    if(isShowPhoto) {
                        for (int i=0; i<photoList.size(); i++) {
                            HashMap<String, Object> temp = photoList.get(i);
                            if("1".equals(temp.get("is_required")+"")) {
                                isPhoto = false;
                                photoName = temp.get("title") + "";
                                for (int i1 = 0; i1 < mTaskPhotoList.size(); i1++) {
                                    String display_mode_id = mTaskPhotoList.get(i1).get("display_mode_id") + "";
                                    String templatePhotoCompare = temp.get("photo_display_id") + "";
                                    if(display_mode_id.equals(templatePhotoCompare)){
                                        isPhoto = true;
                                        break;
                                    }
                                }
                                if(!isPhoto){
                                    ToastHelper.show(mContext, "请先添加"+photoName+"照片");
                                    return;
                                }
                            }
                        }
                    }
                }
                // An own KA visit needs at least one photo.
                if(!isSf && "6".equals(clientRow.get("client_type")+"") && "0".equals(count)){
                    ToastHelper.show(mActivity, "请先添加照片");
                    return;
                }

                // 如果是协访客户，协访不备案时，不可以提交
                if ("2".equals(control) && !isSf) {
                    if (cls == 1 && "0".equals(count)) {
                        ToastHelper.show(mActivity, "请先添加照片");
                        return;
                    }
                }

                // 1.不是备案时（独立拜访，协访小结，不是发布首页时），2.是拜访任务客户，3.拜访页页面状态可以编辑 4.照片必填为是 5.照片张数为0 (cls=1:拜访客户2:协访客户) 现在上传照片必填
                if (!isSf && (cls == 2 || cls == 1) && "1".equals(control)) {
                    if ("1".equals(isRequiredPhoto) && "0".equals(count)) {
                        ToastHelper.show(mActivity, "请先添加照片");
                        return;
                    }
                    // 拜访小结必填
                    if ("1".equals(isRequiredXj)) {
                        if (TextUtils.isEmpty(tvGtsx.getText()) || Tools.isNull(tvGtsx.getText().toString().trim())) {
                            ToastHelper.show(mActivity, "拜访小结内容不得为空");
                            return;
                        }
                        // length() counts characters, so a nine-character summary is refused and a
                        // ten-character one passes.
                        if (tvGtsx.getText().toString().length() < 10) {
                            ToastHelper.show(mActivity, "拜访小结内容不得少于10个字");
                            return;
                        }
                    }
                } else {
                    if(cls ==3 && ScreenUtils.isOpen("12")){
                    }else {
                        if (TextUtils.isEmpty(tvGtsx.getText()) || Tools.isNull(tvGtsx.getText().toString().trim())) {
                            ToastHelper.show(mActivity, "拜访小结内容不得为空");
                            return;
                        }
                        if (tvGtsx.getText().toString().length() < 10) {
                            ToastHelper.show(mActivity, "拜访小结内容不得少于10个字");
                            return;
                        }
                    }
                }

                // The report check reads reportList from the pharmacy settings for own control-1
                // cls 1 visits; only the other cases fall back to option 22 with unreport_goods
                // and isReport.
                if (!isSf && cls == 1 && "1".equals(control)) {
                    if (reportList != null && reportList.size() >0) {
                        if ("1".equals(reportList.get(0).get("is_required") + "")) {
                            if (!cb_report.isChecked() && ll_report.getVisibility() == View.VISIBLE) {
                                ToastHelper.show(mActivity, "请先填写自报数据");
                                return;
                            }
                        }
                    }
                } else if (ScreenUtils.isRequired("22") && cls == 1 && "1".equals(control) && unreport_goods != 0 && "1".equals(isReport)) {
                    ToastHelper.show(mActivity, "请先填写自报数据");
                    return;
                }
                if(cls ==3) {
                    if(!cbObject.isChecked()){
                        ToastHelper.show(mContext, "请选择拜访对象");
                        return;
                    }
                }
                // For cls 2 the object is required when control is "1" and isRequiredObject is
                // "1", and always when control is "2".
                if(cls ==2 ){
                    if(!cbObject.isChecked()){
                        if("1".equals(isRequiredObject) && "1".equals(control)) {
                            ToastHelper.show(mContext, "请选择拜访对象");
                            return;
                        }else if("2".equals(control)){
                            ToastHelper.show(mContext, "请选择拜访对象");
                            return;
                        }
                    }
                }
                // Same required-field rule as the KA submit: style 1 or 2 needs a selected option
                // and style 3 needs text.
                if(actualFieldLists != null){
                    for(int i = 0; i< actualFieldLists.size(); i++){
                        HashMap<String,Object> ltsi= actualFieldLists.get(i);
                        ArrayList<HashMap<String,Object>> optionList=(ArrayList<HashMap<String,Object>>)ltsi.get("optionList");
                        if("1".equals(ltsi.get("property")+"")){
                            if("1".equals(ltsi.get("style")+"") || "2".equals(ltsi.get("style")+"")){
                                int count = 0;
                                for(int j = 0; j< optionList.size(); j++){
                                    HashMap<String,Object> materialList= optionList.get(j);
                                    if("1".equals(materialList.get("is_select")+"")){
                                        count++;
                                    }
                                }
                                if(count == 0){
                                    ToastHelper.show(mContext, "请选择"+ltsi.get("title"));
                                    return;
                                }
                            }else if("3".equals(ltsi.get("style")+"")){
                                if(Tools.isNull(ltsi.get("option")+"")){
                                    ToastHelper.show(mContext, "请选择"+ltsi.get("title"));
                                    return;
                                }
                            }
                        }
                    }
                }
                submitTask("提交中..");
                break;
            // Opens the assistant screen; classType follows the same rule as the code-300 grant.
            case R.id.ac_invest_radio_zs:
                Utility.upDataClickSize(90013, mContext);
                Intent intent = new Intent();
                intent.setClass(mActivity, AssistantActivity.class);
                intent.putExtra("type", "1");
                intent.putExtra("home", true);
                intent.putExtra("task_id", taskId);
                intent.putExtra("bool", false);
                intent.putExtra("TypeName",typeName);
                if("1".equals(control)){
                    intent.putExtra("classType",cls + "");
                }else {
                    if(cls == 4 || cls == 3){
                        intent.putExtra("classType","6");
                    }else {
                        intent.putExtra("classType",cls + "");
                    }
                }
                mActivity.startActivity(intent);
                break;
            case R.id.ac_invest_radio_ly:
                //有料
                StartActivityManager.startAssistActivity(mActivity, "1", true, taskId, true);
                break;
            // Clicks within 3000 ms of the last are ignored, so one tap cannot start two
            // permission requests.
            case R.id.ac_invest_cb_qd:
                if (Utility.isFastDoubleClick(3000)) return;
                AndPermission.with(mActivity)
                        .requestCode(100)
                        .permission(Permission.LOCATION)
                        .callback(listener)
                        .start();
                break;
            case R.id.ac_invest_cb_qt:
                if (Utility.isFastDoubleClick(3000)) return;
                AndPermission.with(mActivity)
                        .requestCode(200)
                        .permission(Permission.LOCATION)
                        .callback(listener)
                        .start();
                break;
            case R.id.img_tag_add:
                showCustomDialogShow();
                break;
            case R.id.tv_fzb_address:
                showClientAddressList();
                break;
            // "2" is the display-photo entry; addViewField passes a task_field_id here for style-4
            // fields instead.
            case R.id.ac_invest_re_display_pic:
                //陈列图片
                jumpPhotoUpLoad("2", tv_photo_desc.getText().toString(), "", null, false);
                break;
            // Stock entry; result 521 only ticks cb_kc and does not reload.
            case R.id.ll_kc:
                Intent intent6 = new Intent(this,InventoryActivity.class);
                intent6.putExtra("clientId",clientId);
                intent6.putExtra("date",date);
                intent6.putExtra("task_id",task_id);
                startActivityForResult(intent6,521);
                break;
            case R.id.ll_xj:
                Intent intent7 = new Intent(this,EnquiryActivity.class);
                intent7.putExtra("clientId",clientId);
                intent7.putExtra("date",date);
                intent7.putExtra("task_id",task_id);
                startActivityForResult(intent7,522);
                break;
            // Visit things; result 520 brings back the count, the matter text and the selection
            // map.
            case R.id.ll_visit_things:
                Intent intent8 = new Intent(this,VisitThingsActivity.class);
                intent8.putExtra("map",map);
                intent8.putExtra("taskId",taskId);
                startActivityForResult(intent8,520);
                break;
            // Competitor goods; result 525 returns the reported and unreported counts.
            case R.id.ll_buss_jp:
                Intent intent9 = new Intent(this,JpBusinessActivity.class);
                intent9.putExtra("clientId",clientId);
                intent9.putExtra("task_id",task_id);
                startActivityForResult(intent9,525);
                break;
            case R.id.img_question1:
                Utility.upDataClickSize(90017, mContext);
                Intent intent1 = new Intent(this,FeedBackQuestionActivity.class);
                startActivityForResult(intent1,124);
                break;
            case R.id.ll_xf_score:
                StartActivityManager.startTaskXfScoreActivity(mActivity, false,taskId,synergy_score);
                break;
            // KA product photos; result 11 reloads the details, and onResume refreshes the count.
            case R.id.ll_ka_pic:
                Intent intent3 = new Intent(mActivity, ProductsActivity.class);
                intent3.putExtra("task_id", taskId);
                intent3.putExtra("client_id", clientId);
                intent3.putExtra("date", date);
                intent3.putExtra("signInDate",signInDate);
                intent3.putExtra("signOutDate",signOutDate);
                intent3.putExtra("isTask",true);
                intent3.putExtra("taskPhotoList",mTaskPhotoList);
                intent3.putExtra("planTime",planTime.getText()+"");
                if("1".equals(control)) {
                    intent3.putExtra("classType", cls + "");
                }else {
                    if(cls == 4 || cls == 3){
                        intent3.putExtra("classType","6");
                    }else {
                        intent3.putExtra("classType",cls + "");
                    }
                }
                intent3.putExtra("typeName",typeName);
                intent3.putExtra("type",2);
                startActivityForResult(intent3, 11);
                break;
            // KA visit objects; result 328 reloads the details.
            case R.id.ll_ka_object:
                Intent intent2 = new Intent(this,ObjectClientActivity.class);
                intent2.putExtra("client_id",clientId);
                intent2.putExtra("task_id",task_id);
                startActivityForResult(intent2,328);
                break;
            case R.id.ll_click:
                StartActivityManager.startTerminalLogSubmitActivity1(this,"1","",clientId,"",taskId,"1",true,10004,true,isLink,LinkList);
                break;
            case R.id.ll_ka_allobject:
                Intent intent5 = new Intent(mContext, KaAllObjectActivity.class);
                intent5.putExtra("taskSummaryRow", taskSummaryRow);
                intent5.putExtra("task_id", task_id);
                intent5.putExtra("client_id", clientId);
                startActivityForResult(intent5,3290);
                break;
            case R.id.ll_location_jl:
                StartActivityManager.startMapJlRecordActivity1(mActivity, lat, lng, taskId, clientId, "1", isNeedApr, true, isSf, taskRow.get("number") + "", clientRow.get("name") + "", clientAddressId);
                break;
            // Both batch buttons ask the server which tasks can be finished together;
            // showDoctorSubmit sends scene from isSf.
            case R.id.tv_pl_bf:
            case R.id.tv_pl_xf:
                showDialog(false,"");
                showDoctorSubmit();
                break;
            // Flips delete mode, swaps the icon and label, and redraws the doctor rows so each row
            // shows or hides its delete control; a delete tap goes to delDoctor.
            case R.id.tv_del_doctor_info:
                if(isDel){
                    Drawable img_off = getResources().getDrawable(
                            R.drawable.icon_delete_yellow);
                    img_off.setBounds(0, 0, img_off.getMinimumWidth(), img_off.getMinimumHeight());
                    tvDelDoctor.setCompoundDrawables(img_off, null, null, null);
                    tvDelDoctor.setText("删除");
                    isDel = false;
                }else {
                    tvDelDoctor.setText("取消");
                    Drawable img_off = getResources().getDrawable(
                            R.drawable.icon_cancel);
                    img_off.setBounds(0, 0, img_off.getMinimumWidth(), img_off.getMinimumHeight());
                    tvDelDoctor.setCompoundDrawables(img_off, null, null, null);
                    isDel = true;
                }
                ViewModularTools.getInstence().initVisitObjectForDetails2(goodsIsShowMap,false,rData,mActivity,ll_hvp,taskId,clientId,isDel,new ViewModularTools.DelDoctorItem() {
                    @Override
                    public void del(View v, String virtualId, HashMap<String, Object> map) {
                        delDoctor(v,map,virtualId);
                    }
                },false,taskTemplateId,false,taskTemplateType);
                break;
            // Door photos (isMDZ); result 329 reloads the details.
            case R.id.ll_mtz:
                Intent intent11 = new Intent(mActivity, ProductsActivity.class);
                intent11.putExtra("task_id", taskId);
                intent11.putExtra("client_id", clientId);
                intent11.putExtra("date", date);
                if("1".equals(control)) {
                    intent11.putExtra("classType", cls + "");
                }else {
                    if(cls == 4 || cls == 3){
                        intent11.putExtra("classType","6");
                    }else {
                        intent11.putExtra("classType",cls + "");
                    }
                }
                intent11.putExtra("taskPhotoList",mTaskPhotoList);
                intent11.putExtra("typeName",typeName);
                intent11.putExtra("signInDate",signInDate);
                intent11.putExtra("signOutDate",signOutDate);
                intent11.putExtra("isTask",true);
                intent11.putExtra("type",2);
                intent11.putExtra("planTime",planTime.getText()+"");
                intent11.putExtra("isMDZ",true);
                startActivityForResult(intent11, 329);
                break;
            // Client tags; client_type was set during the load to the client's type for cls 1 and
            // to "1" for cls 2.
            case R.id.ll_client_lab:
                Intent labIntent = new Intent(mContext, ClientLabActivity.class);
                labIntent.putExtra("class", ""+cls);
                labIntent.putExtra("client_id", ""+clientRow.get("client_id"));
                labIntent.putExtra("client_type", client_type);
                startActivityForResult(labIntent, 1839);
                break;
            // Co-visit summary editor; result 111 writes it back and saves a draft at once.
            case R.id.ll_xf:
                Intent gtsxIntent = new Intent(mActivity, RecommendCommentsActivity.class);
                gtsxIntent.putExtra("scene", "2");
                gtsxIntent.putExtra("content", tv_xiefang.getText());
                startActivityForResult(gtsxIntent,111);
                overridePendingTransition(R.anim.activity_open, 0);
                break;
            case R.id.ac_btm_ywzd:
                Utility.upDataClickSize(90014, mContext);
                Intent mintent = new Intent(this,FeedBackQuestionActivity.class);
                mintent.putExtra("isInstructor",true);
                startActivityForResult(mintent,123);
                break;
            // POSM needs the own report first, so the entry is refused while cb_report is
            // unticked.
            case R.id.ll_posm:
                if(!cb_report.isChecked()){
                    ToastHelper.show(mContext, "请先填写自报");
                    return;
                }
                Intent posmIntent = new Intent(mContext, PosmActivity.class);
                posmIntent.putExtra("task_id",task_id);
                posmIntent.putExtra("clientId",clientId);
                posmIntent.putExtra("signInDate",signInDate);
                posmIntent.putExtra("signOutDate",signOutDate);
                startActivityForResult(posmIntent, 710);
                break;
            // cls 2 loads departments and shows them in a dialog; cls 1 opens the question screen
            // for the client; other categories do nothing.
            case R.id.ac_btm_ylq:
                Utility.upDataClickSize(90015, mContext);
                if(cls == 2){
                    showDialog(false, "加载中。。");
                    getClientDepartmentDoctorList(clientId,taskId);
                }else if(cls==1) {
                    Intent ylqIntent = new Intent(mContext, ShowQuestionYlqActivity.class);
                    ylqIntent.putExtra("address", ""+clientRow.get("location") + clientRow.get("address"));
                    ylqIntent.putExtra("client_id", ""+clientRow.get("client_id"));
                    ylqIntent.putExtra("class", cls);
                    ylqIntent.putExtra("clientName", ""+clientRow.get("name"));
                    startActivity(ylqIntent);
                }
                break;
            // type1 is "1" when taskRow.feature is "1" and "2" otherwise; result 10004 reloads the
            // details.
            case R.id.ac_visit_going_details_report:
                String type1 = "2";
                if("1".equals(taskRow.get("feature")+"")){
                    type1 = "1";
                }
                Intent zbintent = new Intent(mActivity, TerminalLogSubmitActivity.class);
                zbintent.putExtra("report_day_id", "");
                zbintent.putExtra("control", "1");
                zbintent.putExtra("client_id", clientId);
                zbintent.putExtra("goods_id", "");
                zbintent.putExtra("task_id", task_id );
                zbintent.putExtra("class_type", "1");
                zbintent.putExtra("isTasking", true);
                zbintent.putExtra("isBf", true);
                zbintent.putExtra("type",type);
                zbintent.putExtra("reportList",reportList);
                zbintent.putExtra("date",date);
                zbintent.putExtra("signInDate",signInDate);
                zbintent.putExtra("signOutDate",signOutDate);
                zbintent.putExtra("isTask",true);
                zbintent.putExtra("visitType",type1);
                zbintent.putExtra("taskSettinglist", mTaskSettinglist);
                // Reads mStatement, so this case expects a completed detail load.
                LogUtils.debug("is_open_task_features_one="+mStatement.get("is_open_task_features_one"));
                startActivityForResult(zbintent, 10004);
                break;
            // Co-visit statement screen, filled from taskRow and clientRow; result 1022 reloads.
            case R.id.ll_xfbg:
                Intent xfbgIntent = new Intent(mActivity, XfStatementActivity.class);
                xfbgIntent.putExtra("score_record_id", score_record_id);
                xfbgIntent.putExtra("execute_role_id", ""+taskRow.get("execute_role_id"));
                xfbgIntent.putExtra("synergy_role_id", ""+taskRow.get("synergy_role_id"));
                xfbgIntent.putExtra("relevance", ""+taskRow.get("relevance"));
                xfbgIntent.putExtra("plan_time", ""+taskRow.get("plan_time"));
                xfbgIntent.putExtra("execute_realname", ""+taskRow.get("execute_realname"));
                xfbgIntent.putExtra("client_id", ""+taskRow.get("client_id"));
                xfbgIntent.putExtra("task_id", ""+taskRow.get("task_id"));
                xfbgIntent.putExtra("class", ""+cls);
                xfbgIntent.putExtra("name", ""+clientRow.get("name"));
                xfbgIntent.putExtra("plan_date", ""+taskRow.get("plan_date"));
                startActivityForResult(xfbgIntent,1022);
                break;
            default:
                break;
        }
    }

    /**
     * Drop-down under the right button for doctor-driven tasks: one entry edits the task, the
     * other opens the batch edit screen.
     */
    public void showRightPop() {
        popview = LayoutInflater.from(mActivity).inflate(
                R.layout.popview_right, null);
        LinearLayout create_ll = (LinearLayout) popview
                .findViewById(R.id.create_ll);
        LinearLayout map_or_list_ll = (LinearLayout) popview
                .findViewById(R.id.map_or_list_ll);
        TextView tv1 = (TextView) popview.findViewById(R.id.textView1);
        TextView map_or_list = (TextView) popview
                .findViewById(R.id.map_or_list);
        tv1.setText("编辑医院拜访");
        map_or_list.setText("批量修改拜访");
        // 编辑医院拜访
        create_ll.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (cls == 1 || cls == 2) {
                    // Edits a copy of data with the two nested lists removed, so data itself keeps
                    // them.
                    HashMap<String, Object> map = new HashMap<String, Object>();
                    map.putAll(data);
                    if (map.containsKey("taskRelatedList")) {
                        map.remove("taskRelatedList");
                    }
                    if (map.containsKey("clientDoctorList")) {
                        map.remove("clientDoctorList");
                    }
                    StartActivityManager.startCreateTaskActivity1(mActivity, type, cls, map, control, true, synergy_role_id, synergy_realname, taskId, true);
                } else if (cls == 3) {
                    StartActivityManager.startBusinessCreateVisitActivity(mActivity, type, cls, data, control, true, taskId, true);
                } else {
                    StartActivityManager.startCreateInvestClientTaskActivity(mActivity, type, cls, data, control, true, taskId, true);
                }
            }
        });

        // 批量修改拜访
        map_or_list_ll.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Batch edit screen bounded by the statement dates; result 1006 finishes this
                // screen with RESULT_OK.
                Intent intent = new Intent(mContext, PlTaskEditActivity.class);
                intent.putExtra("task_id", taskId);
                intent.putExtra("edit_min_date", edit_min_date);
                intent.putExtra("edit_max_date", edit_max_date);
                startActivityForResult(intent, 1006);
            }
        });
        popWindow = new PopupWindow(popview, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popWindow.setOutsideTouchable(true);
        // A background drawable is set so that outside touches dismiss the window.
        popWindow.setBackgroundDrawable(new BitmapDrawable());
        popWindow.showAsDropDown(btn_right);
    }

    /**
     * Asks which tasks can be finished together. A non-empty taskActualList opens the confirmation
     * list; an empty one toasts.
     */
    private void showDoctorSubmit() {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("task_id", task_id);
        if (isSf) {
            map.put("scene", "2");
        } else {
            map.put("scene", "1");
        }
        FastHttp.ajax(P2PSURL.TASK_BATCH_SUBMIT, map, new AjaxCallBack() {

            @Override
            public boolean stop(int progress) {
                baseHandler.sendEmptyMessage(progress);
                return false;
            }

            @Override
            public void callBack(ResponseEntity re) {
                // Closes both the full-screen and the small loading states, since the caller
                // opened the small one.
                endDialog(false);
                endDialog(true);
                if (re.getStatus() == 0) {
                    HashMap<String, Object> map = JsonUtil.parseJsonFinal(re.getContentAsString(), mContext);
                    if ("0".equals("" + map.get("status") + "")) {
                        ArrayList<HashMap<String, Object>> list = (ArrayList<HashMap<String, Object>>) ((HashMap<String, Object>) map.get("data")).get("taskActualList");
                        if (list != null && list.size() != 0) {
                            showPlSubmit(list);
                        } else {
                            ToastHelper.show(mContext, "当前无任务可提交");
                        }
                    } else {
                        ToastHelper.show(mContext, "" + map.get("msg") + "");
                    }
                } else {
                    NetErrorEndDialog(true);
                }
            }
        });
    }

    private void showDictDialog() {
        // List form of the visit-form choice; unlike the grid it dismisses after a pick.
        final Dialog dialog = new Dialog(mContext, R.style.dialog);
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        // Width is the screen width minus 40 dp, leaving a margin of 20 dp on each side.
        params.width = Utility.getsW(mActivity) - Utility.dp2px(mContext, 40);
        dialog.getWindow().setAttributes(params);

        View v = this.getLayoutInflater().inflate(R.layout.dialog_task_value, null);
        v.findViewById(R.id.ll_bottom).setVisibility(View.GONE);
        TextView tv_name = (TextView) v.findViewById(R.id.tv_name);
        tv_name.setText("请选择拜访形式");
        ListView lv_value = (ListView) v.findViewById(R.id.lv_value);
        final myFormAdapter adapter = new myFormAdapter(mContext, taskFormList);
        lv_value.setAdapter(adapter);
        lv_value.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                HashMap<String, Object> map = taskFormList.get(position);
                saveFormMap.clear();
                saveFormMap.put("" + map.get("value"), map);
                editForm("" + map.get("value"));
                adapter.notifyDataSetChanged();
                dialog.dismiss();
            }
        });
        dialog.setContentView(v);
        if (!isFinishing()) {
            dialog.show();
        }
    }

    /**
     * 修改拜访形式
     */
    private void editForm(String visitForm) {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("task_id", taskId);
        map.put("visit_form", visitForm);
        // Posts the visit form. Success is only parsed, and a network failure shows the error
        // view.
        FastHttp.ajax(P2PSURL.TASK_VISIT_FORM, map, new AjaxCallBack() {
            @Override
            public boolean stop(int progress) {
                baseHandler.sendEmptyMessage(progress);
                return false;
            }

            @Override
            public void callBack(ResponseEntity re) {
                if (re.getStatus() == 0) {
                    JsonUtil.parseJsonFinal(re.getContentAsString(), mContext);
                } else {
                    endDialog(true);
                    NetErrorEndDialog(true);
                }
            }
        });
    }

    /**
     * Builds the ProductsActivity intent for any photo entry. fieldId "2" is the display photo and
     * any other value is a field's task_field_id; result 329 reloads the details.
     */
    private void jumpPhotoUpLoad(String fieldId, String title, String taskExtendId, ArrayList<HashMap<String, String>> zsPhotoList, boolean isField) {
        Intent intent = new Intent(mActivity, ProductsActivity.class);
        intent.putExtra("task_id", taskId);
        intent.putExtra("client_id", clientId);
        intent.putExtra("date", date);
        intent.putExtra("from", fieldId);
        intent.putExtra("title", title);
        intent.putExtra("task_extend_id", taskExtendId);

        // classType follows the assistant rule; the template photo list and required flag are
        // added only for control "1" with cls 1.
        if ("1".equals(control)) {
            intent.putExtra("classType", "" + cls);

            if (cls == 1) {
                intent.putExtra("photoList", photoList);
                intent.putExtra("isRequired", isRequired);
            }
        } else {
            if (cls == 4 || cls == 3) {
                intent.putExtra("classType", "" + 6);
            } else {
                intent.putExtra("classType", "" + cls);
            }
        }

        if (cls == 1 || cls == 2) {
            intent.putExtra("clientName", "" + clientRow.get("name"));
        }

        // fieldId must be numeric or parseInt throws; the parsed value is used only in the log
        // line.
        int fId = Integer.parseInt(fieldId);

        // Field photos with option 12 use type 2; otherwise cls is used, with 4 mapped to 2. For
        // example, cls 3 without a field gives 3.
        if (ScreenUtils.isOpen("12") && isField) {
            intent.putExtra("type", 2);
        } else {
            intent.putExtra("type", cls == 4 ? 2 : cls);
        }

        LogUtils.debug("cls=" + cls + " fieldId=" + fId);

        intent.putExtra("typeName", typeName);

        intent.putExtra("signInDate", signInDate);
        intent.putExtra("signOutDate", signOutDate);
        intent.putExtra("isTask", true);

        intent.putExtra("zsPhotoList", zsPhotoList);
        intent.putExtra("taskPhotoList", mTaskPhotoList);

        intent.putExtra("fieldId", fieldId);

        intent.putExtra("planTime", "" + planTime.getText());

        intent.putExtra("isField", isField);

        // For the door-photo title with option 12, only photos with display_mode_id 28 are passed
        // on.
        if ("门头照".equals(title)) {
            intent.putExtra("isMDZ", true);
            if (ScreenUtils.isOpen("12")) {
                // 只保留 display_mode_id 为 28 的照片
                ArrayList<HashMap<String, Object>> dels = new ArrayList<HashMap<String, Object>>();
                // Removal runs in a second pass so that indexes are not shifted during the scan.
                // The removals change mTaskPhotoList itself, so it keeps only those photos until
                // the next detail load replaces it.
                for (int i = 0; i < mTaskPhotoList.size(); i++) {
                    HashMap<String, Object> map = mTaskPhotoList.get(i);
                    if (!"28".equals("" + map.get("display_mode_id") + "")) {
                        dels.add(map);
                    }
                }

                for (int i = 0; i < dels.size(); i++) {
                    mTaskPhotoList.remove(dels.get(i));
                }

                intent.putExtra("taskPhotoList", mTaskPhotoList);
            }
        }

        startActivityForResult(intent, 329);
    }


    /**
     * Abandons taskIdOver, the task named by a status-2 sign reply. On success isjoin is set and,
     * if this task is still not signed in, a new fix starts the sign-in again.
     */
    private void initWeb() {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("task_id", taskIdOver);
        FastHttp.ajax(P2PSURL.TASK_ABANDON, map, new AjaxCallBack() {

            @Override
            public boolean stop(int progress) {
                baseHandler.sendEmptyMessage(progress);
                return false;
            }

            @Override
            public void callBack(ResponseEntity re) {
                endDialog(false);
                if (re.getStatus() == 0) {
                    HashMap<String, Object> map = JsonUtil.parseJsonFinal(re.getContentAsString(), mContext);
                    String status = map.get("status") + "";

                    if ("0".equals(status)) {
                        // 放弃成功
                        isjoin = true;
                        if ("拜访开始".equals("" + tvSignInTime.getText())) {
                            if ("0".equals(is_sign)) {
                                ToastHelper.show(mActivity, "当前拜访无法签到/签离");
                                return;
                            }

                            isClick = true;
                            showDialog(false, "定位中..");
                            if (mLocClient.isStarted()) {
                                mLocClient.requestLocation();
                                mLocClient.requestOfflineLocation();
                            } else {
                                mLocClient.start();
                            }
                        }
                    }

                } else {
                    NetErrorEndDialog(true);
                }
            }
        });
    }

    /**
     * Shows the tasks that can be finished together and joins their ids for submitFinish; the
     * tasks 11 and 12 give "11,12".
     */
    public void showPlSubmit(ArrayList<HashMap<String, Object>> list) {
        final String dot_id;

        final Dialog dialog = new Dialog(mContext, R.style.dialog);
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        params.width = Utility.getsW(mActivity) - Utility.dp2px(mContext, 40);
        dialog.getWindow().setAttributes(params);

        View v = getLayoutInflater().inflate(R.layout.dialog_pl_approve, null);
        TextView tv_doctor = (TextView) v.findViewById(R.id.tv_doctor);

        tv_doctor.setText("共" + list.size() + "位医生可提交");
        ListView listview = (ListView) v.findViewById(R.id.listview);
        MyAdapter adapter = new MyAdapter(mContext, list);
        listview.setAdapter(adapter);

        View img_close = v.findViewById(R.id.img_close);
        img_close.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {

                dialog.dismiss();
            }
        });
        String sb = "";
        for (int i = 0; i < list.size(); i++) {
            sb += list.get(i).get("task_id") + ",";
        }
        // Strips the trailing comma; an empty list leaves "".
        if (sb.endsWith(",")) {
            dot_id = sb.substring(0, sb.length() - 1);
        } else {
            dot_id = sb;
        }

        View btn_submit = v.findViewById(R.id.btn_submit);
        btn_submit.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                showDialog(false, "提交中...");
                submitFinish(dot_id);
            }
        });

        dialog.setContentView(v);
        if (!isFinishing()) {
            dialog.show();
        }
    }

    private void submitFinish(String task_id) {
        HashMap<String, String> map_ = new HashMap<String, String>();

        map_.put("scene", isSf ? "2" : "1");
        // The "dot|" key prefix marks the comma-joined id list, as in the other batch parameters
        // here.
        map_.put("dot|task_id", task_id);

        FastHttp.ajax(P2PSURL.BATCH_FINISH, map_, new AjaxCallBack() {

            @Override
            public boolean stop(int progress) {
                baseHandler.sendEmptyMessage(progress);
                return false;
            }

            @Override
            public void callBack(ResponseEntity re) {
                endDialog(false);
                if (re.getStatus() == 0) {
                    HashMap<String, Object> map = JsonUtil.parseJsonFinal(re.getContentAsString(), mContext);
                    if ("0".equals("" + map.get("status") + "")) {
                        // A successful batch finish closes this screen and reports RESULT_OK to
                        // the caller.
                        setResult(RESULT_OK);
                        finish();
                    } else {
                        ToastHelper.show(mActivity, "" + map.get("msg") + "");
                    }
                } else {
                    NetErrorEndDialog(true);
                }
            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> arg0, View arg1, int pos, long arg3) {

        // Rows with label "1" are ignored. Any other row replaces the static taskId, opens the
        // execute screen for that task and finishes this one.
        if (!"1".equals("" + taskRelatedLists.get(pos).get("label"))) {
            Utility.upDataClickSize(90018, mContext);
            taskId = "" + taskRelatedLists.get(pos).get("task_id");
            String taskType = "" + taskRelatedLists.get(pos).get("type");
            String jump_display = "" + taskRelatedLists.get(pos).get("jump_display");
            boolean isCreatePlan = false;

            // Task types 3 and 4 open in plan-creation mode, and jump_display "3" opens as a
            // seminar.
            if ("3".equals(taskType) || "4".equals(taskType)) {
                isCreatePlan = true;
            } else {
                isCreatePlan = false;
            }

            boolean is_seminar = false;

            if ("3".equals(jump_display)) {
                is_seminar = true;
            } else {
                is_seminar = false;
            }

            StartActivityManager.startTaskExcuteActivity(mActivity, "" + taskId, cls, false, is_seminar, control, "" + taskType, isCreatePlan);
            finish();
        }
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> arg0, View arg1, int pos, long arg3) {

        String jump_display = "" + taskRelatedLists.get(pos).get("jump_display");

        if ("2".equals("" + taskRelatedLists.get(pos).get("label"))) {

            taskId = "" + taskRelatedLists.get(pos).get("task_id");
            String taskType = "" + taskRelatedLists.get(pos).get("type");
            boolean isCreatePlan = false;

            if ("3".equals(taskType) || "4".equals(taskType)) {
                isCreatePlan = true;
            } else {
                isCreatePlan = false;
            }

            boolean is_seminar = false;

            if ("3".equals(jump_display)) {
                is_seminar = true;
            } else {
                is_seminar = false;
            }

            StartActivityManager.startTaskExcuteActivity2(mActivity, "" + taskId, cls, false, is_seminar, control, "" + taskType, isCreatePlan, true);
            finish();
        } else if ("3".equals("" + taskRelatedLists.get(pos).get("label"))) {
            taskId = "" + taskRelatedLists.get(pos).get("task_id");
            String taskType = "" + taskRelatedLists.get(pos).get("type");
            boolean isCreatePlan = false;

            if ("3".equals(taskType) || "4".equals(taskType)) {
                isCreatePlan = true;
            } else {
                isCreatePlan = false;
            }

            boolean is_seminar = false;

            if ("3".equals(jump_display)) {
                is_seminar = true;
            } else {
                is_seminar = false;
            }

            StartActivityManager.startTaskExcuteActivity(mActivity, "" + taskId, cls, false, is_seminar, control, "" + taskType, isCreatePlan);

            finish();
        }

        return true;
    }

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

		// For cls 1 with option 12 the feature is posted at once: rb_zy checked sends "2" and
		// hides POSM, otherwise "1" shows it. submitVisitType reloads the details on success.
		if (ScreenUtils.isOpen("12")) {
			if (cls == 1) {
				if (rb_zy.isChecked()) {
					findViewById(R.id.ll_posm).setVisibility(View.GONE);
					submitVisitType("2");
				} else {
					submitVisitType("1");
					findViewById(R.id.ll_posm).setVisibility(View.VISIBLE);
				}
			}
		}

		// Before the first load completes, the remaining steps are skipped.
		if (!isClickRadioButton) {
			return;
		}

		// A SaaS cls 2 task with no objects only posts the feature: "1" for rb_zy and "2"
		// otherwise.
		if (rData != null && rData.size() == 0 && AppUtils.isSass(mContext) && cls == 2) {
			if (rb_zy.isChecked()) {
				submitVisitType2("1");
			} else {
				submitVisitType2("2");
			}
		}

		if (rData != null && rData.size() != 0) {
			showCustomDialog("更改拜访类型将会删除已填写的拜访对象数据,请确认是否更改?");
			setButtonClick(new ButtonClick() {

				@Override
				public void onButtonClick(View view, int tag) {
					switch (tag) {
						// Cancel restores the previous choice with rb_zy's listener detached, so
						// the revert does not run this method again.
						case 0:
							rb_zy.setOnCheckedChangeListener(null);
							if (rb_zy.isChecked()) {
								rb_zy.setChecked(false);
								rb_sj.setChecked(true);
							} else {
								rb_zy.setChecked(true);
								rb_sj.setChecked(false);
							}
							rb_zy.setOnCheckedChangeListener(TaskInvestExcuteActivity.this);
							break;
						// Confirm posts the feature for SaaS cls 2, reapplies the section
						// settings, then deletes every listed object in one batch call.
						case 1:
							if (AppUtils.isSass(mContext) && cls == 2) {
								if (rb_zy.isChecked()) {
									submitVisitType2("1");
								} else {
									submitVisitType2("2");
								}
							}
							showOrHide();

							HashMap<String, String> maps = new HashMap<String, String>();
							String actualIds = "";
							String action = "dot|task_actual_visit_id";
							// Joins every task_actual_visit_id of rData with commas; for example
							// ids 4 and 9 give "4,9".
							for (int i = 0; i < rData.size(); i++) {
								actualIds = actualIds + rData.get(i).get("task_actual_visit_id") + ",";
							}
							if (actualIds.endsWith(",")) {
								actualIds = actualIds.substring(0, actualIds.length() - 1);
							}
							maps.put(action, actualIds);

							FastHttp.ajax(P2PSURL.TASK_DOCTOR_ACTUAL_BATCH_DEL, maps, new AjaxCallBack() {

								@Override
								public boolean stop(int tag) {
									baseHandler.sendEmptyMessage(tag);
									return false;
								}

								@Override
								public void callBack(ResponseEntity response) {
									endDialog(false);
									if (response.getStatus() != 0) {
										NetErrorEndDialog(true);
									} else {
										final HashMap<String, Object> resule = JsonUtil.parseJsonFinal(response.getContentAsString(), mContext);
										String status = resule.get("status") + "";
										if ("0".equals(status)) {
											// On success it refetches the preselected doctor, then
											// clears the rows and rData and resets the delete
											// control.
											taskRelationList();
											ll_hvp.removeAllViews();
											rData.clear();

											if (rData.size() == 0) {
												cbObject.setChecked(false);
												findViewById(R.id.tv_del_doctor_info).setVisibility(View.GONE);
												Drawable icon = getResources().getDrawable(R.drawable.icon_delete_yellow);
												icon.setBounds(0, 0, icon.getMinimumWidth(), icon.getMinimumHeight());
												tvDelDoctor.setCompoundDrawables(icon, null, null, null);
												tvDelDoctor.setText("删除");
												isDel = false;
											}

										} else {
											ToastHelper.show(mActivity, resule.get("msg") + "");
										}
									}
								}
							});
							break;
						default:
							break;
					}
				}
			});
		} else {
			showOrHide();
		}
	}

	/**
	 * Sends every tag key known to the app: "0" for a tag that is not checked, and the dialog's
	 * value for one that is, so the saved tags match the dialog.
	 */
	public void showCustomDialogShow() {

		new FlowDialog(mActivity).showFlowDialog(flowChecks, new FlowDialog.FLowClick() {

			@Override
			public void onFLowClick(HashMap<String, Object> checks) {

				HashMap<String, String> maps = new HashMap<String, String>();
				for (int i = 0; i < CtHelpApplication.getInstance().getTaskFlowDropdown().size(); i++) {
					HashMap<String, Object> check = CtHelpApplication.getInstance().getTaskFlowDropdown().get(i);
					maps.put(check.get("key") + "", "0");
					if (checks.containsKey(check.get("key") + "")) {
						maps.put(check.get("key") + "", checks.get(check.get("key") + "") + "");
					}
				}
				showDialog(false, "保存中..");
				saveTaskTag(maps);
			}
		});
	}

	/**
	 * Saves tags under task_id; success sets isGone so goBack reports RESULT_OK.
	 */
	public void saveTaskTag(HashMap<String, String> checks) {

		String action = "task_id";
		checks.put(action, task_id);
		FastHttp.ajax(P2PSURL.TASK_TAG_ADD, checks, new AjaxCallBack() {

			@Override
			public boolean stop(int tag) {
				baseHandler.sendEmptyMessage(tag);
				return false;
			}

			@Override
			public void callBack(ResponseEntity response) {
				endDialog(true);
				endDialog(false);
				if (response.getStatus() != 0) {
					NetErrorEndDialog(true);
				} else {
					HashMap<String, Object> resule = JsonUtil.parseJsonFinal(response.getContentAsString(), mContext);
					String status = resule.get("status") + "";
					if ("0".equals(status)) {
						isGone = true;
					}
				}
			}
		});
	}

	/**
	 * Out-of-range dialog; jl is the distance in whole metres. Its buttons route through onClick,
	 * which dismisses it through the dialog field.
	 */
	public void showFbbf(String jl) {

		dialog = new Dialog(mActivity, R.style.dialog);
		popview = LayoutInflater.from(mActivity).inflate(R.layout.pop_bs_location_btm, null);
		dialog.setContentView(popview);

		Button btn_yes = (Button) this.popview.findViewById(R.id.btn_yes);
		btn_yes.setOnClickListener(this);
		TextView tvMs = (TextView) this.popview.findViewById(R.id.tv_ms);
		TextView tvIsTx = (TextView) this.popview.findViewById(R.id.tv_is_tx);

		tvMs.setText("您与设置的拜访相差" + jl + "米");
		Button btn_no = (Button) this.popview.findViewById(R.id.btn_no);
		btn_no.setOnClickListener(this);

		if (!isFinishing()) {
			dialog.show();
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		if (mLocClient != null) {
			if (mLocClient.isStarted()) {
				mLocClient.stop();
			}
		}
		System.out.println("onDestroy");
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		System.out.println("onDestroy");
		if (mLocClient != null) {
			mLocClient.unRegisterLocationListener(listenner);
		}
	}

	/**
	 * Runs on every resume, so returning from a photo screen refreshes count and both photo
	 * checkboxes; any count other than "0" ticks them.
	 */
	public void getPicCount() {
		String action = "task_id";
		HashMap<String, String> maps = new HashMap<String, String>();
		maps.put(action, taskId);

		FastHttp.ajax(P2PSURL.TASK_PHOTO_COUNT, maps, new AjaxCallBack() {

			@Override
			public boolean stop(int tag) {
				baseHandler.sendEmptyMessage(tag);
				return false;
			}

			@Override
			public void callBack(ResponseEntity response) {
				if (response.getStatus() != 0) {
					NetErrorEndDialog(true);
				} else {
					final HashMap<String, Object> resule = JsonUtil.parseJsonFinal(response.getContentAsString(), mContext);
					String status = resule.get("status") + "";
					if ("0".equals(status)) {
						HashMap<String, Object> map = (HashMap<String, Object>) resule.get("data");
						count = map.get("count") + "";
						tv_ka_pic.setText(count + "张");
						if ("0".equals(count)) {
							cbPhotoCount.setChecked(false);
							cb_pic.setChecked(false);
						} else {
							cbPhotoCount.setChecked(true);
							cb_pic.setChecked(true);
						}

					}
				}
			}
		});
	}

	/**
	 * 获取制定的客户的部门
	 */
	private void taskRelationList() {
		HashMap<String, String> maps = new HashMap<String, String>();
		maps.put("task_id", taskId);
		maps.put("client_id", clientId);
		// The "dot|" key carries the comma-joined ids of the already selected doctors.
		maps.put("dot|selected_doctor_id", real_relation_ids);

		FastHttp.ajax(P2PSURL.TASK_CLIENT_DEPARTMENT_LIST, maps, new AjaxCallBack() {

			@Override
			public boolean stop(int tag) {
				baseHandler.sendEmptyMessage(tag);
				return false;
			}

			@Override
			public void callBack(ResponseEntity response) {
				if (response.getStatus() != 0) {
					NetErrorEndDialog(true);
				} else {
					final HashMap<String, Object> resule = JsonUtil.parseJsonFinal(response.getContentAsString(), mContext);
					String status = resule.get("status") + "";

					if ("0".equals(status)) {
						HashMap<String, Object> map = (HashMap<String, Object>) resule.get("data");
						ArrayList<HashMap<String, Object>> clientDepartmentList = (ArrayList<HashMap<String, Object>>) map.get("clientDepartmentList");

						// Only the first department and its first doctor are kept, as docInfo,
						// doctor_id and departmentName.
						if (clientDepartmentList != null && clientDepartmentList.size() != 0) {
							ArrayList<HashMap<String, Object>> doctorList = (ArrayList<HashMap<String, Object>>) clientDepartmentList.get(0).get("doctorList");
							if (doctorList != null && doctorList.size() != 0) {
								docInfo = doctorList.get(0);
								doctor_id = docInfo.get("doctor_id") + "";
							}
							departmentName = clientDepartmentList.get(0).get("name") + "";
						}
					} else {
						ToastHelper.show(mContext, resule.get("msg") + "");
						// A failed reply keeps its message so the doctor-object click can show it
						// later.
						msg = "" + resule.get("msg");
					}
				}
			}
		});
	}

	@Override
	protected void onActivityResult(final int requestCode, int resultCode, final Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		// Anything other than RESULT_OK is ignored, so a cancelled child screen changes nothing.
		if (resultCode != RESULT_OK) {
			return;
		}

		switch (requestCode) {
			// Code 0 resizes and rotates the photo on a background thread, using 2000 or 500 as
			// the target size depending on option 25, then posts what 1 so the chat row is written
			// on the main thread.
			case 0:
				new Thread(new Runnable() {

					@Override
					public void run() {
						Tools.Log("onActivityResult");
						int mDegree = Utils.readPictureDegree(path);
						Bitmap bitmap = null;
						if (ScreenUtils.isOpen("25")) {
							bitmap = PictureUtils.getSmallBitmap(path, 2000, 2000);
							PictureUtils.saveBitmap(Tools.rotaingImageView(mDegree, bitmap), path);
						} else {
							bitmap = PictureUtils.getSmallBitmap(path, 500, 500);
							PictureUtils.saveBitmap(Tools.rotaingImageView(mDegree, bitmap), path);
						}
						handler.sendEmptyMessage(1);
					}
				}).start();
				break;
			// Empty text unticks the summary box without saving; non-empty text is shown, ticked
			// and saved at once as a draft.
			case 15:
				String additionalInformation = "" + intent.getStringExtra("content");
				cbRemark.setChecked(false);
				if (!Tools.isNull(additionalInformation.trim())) {
					tvGtsx.setText(additionalInformation);
					cbRemark.setChecked(true);
					operationFinish = "1";
					submitTask("暂存中..");
				}
				break;

			// Rows marked "c" are joined into client_relation_ids and names; then the details are
			// reloaded.
			case 22:
				ArrayList<HashMap<String, Object>> clientDepartmentList = (ArrayList<HashMap<String, Object>>) intent.getSerializableExtra("data");

				client_relation_ids = "";
				String linkman = "";
				for (int i = 0; i < clientDepartmentList.size(); i++) {
					HashMap<String, Object> item = clientDepartmentList.get(i);
					if ("c".equals(item.get("checked") + "")) {
						client_relation_ids = client_relation_ids + item.get("client_relation_id") + ",";
						linkman = linkman + item.get("linkman") + ",";
					}
				}
				// Trailing commas are removed before counting; names "A,B," become "A,B" and the
				// label reads 2 people.
				if (!Tools.isNull(client_relation_ids)) {
					client_relation_ids = client_relation_ids.substring(0, client_relation_ids.length() - 1);
					linkman = linkman.substring(0, linkman.length() - 1);
					tv_ks_size.setText("已拜访" + linkman.split(",").length + "人");
					cbObject.setChecked(true);
				} else {
					tv_ks_size.setText("");
					cbObject.setChecked(false);
				}
				getTaskDetails(true);
				break;
			// Counts rows marked "c"; a null or empty list returns without changing the screen.
			case 23:
				ArrayList<HashMap<String, Object>> list = (ArrayList<HashMap<String, Object>>) intent.getExtras().get("data");
				if (list == null) {
					return;
				}
				if (list.size() == 0) {
					return;
				}
				cbObject.setChecked(true);
				int size = 0;
				for (int i = 0; i < list.size(); i++) {
					if ("c".equals(list.get(i).get("checked") + "")) {
						size = size + 1;
					}
				}
				tv_ks_size.setText("已选择了" + size + "人");
				break;
			// These codes only mean data changed on the server, so the details are reloaded.
			case 11:
			case 3290:
			case 1839:
			case 54321:
			case 10003:
			case 10004:
			case 329:
			case 26:
			case 1022:
			case 710:
			case 328:
				getTaskDetails(true);
				break;
			// Co-visit summary. cb is the same view as cbXfxj, so it is unticked and then ticked
			// again for non-empty text, which is saved as a draft.
			case 111:// 走访协访
				String content = "" + intent.getStringExtra("content");
				cbXfxj.setChecked(false);
				if (!Tools.isNull(content.trim())) {
					tv_xiefang.setText(content);
					operationFinish = "1";
					cb.setChecked(true);
					submitTask("暂存中..");
				}
				break;
			// Replaces rData with the returned doctors and redraws the rows; flag is the row count
			// returned by the builder, and 0 unticks the object box.
			case 123:
				if (intent == null) {
					return;
				}
				if (intent.getSerializableExtra("data") == null) {
					return;
				}
				ArrayList<HashMap<String, Object>> listData = (ArrayList<HashMap<String, Object>>) intent.getSerializableExtra("data");
				rData.clear();
				rData.addAll(listData);
				int flag = ViewModularTools.getInstence().initVisitObjectForDetails2(goodsIsShowMap, false, rData, mActivity, ll_hvp, taskId, clientId, isDel, new ViewModularTools.DelDoctorItem() {

					@Override
					public void del(View v, String taskActualVisitId, HashMap<String, Object> item) {
						delDoctor(v, item, taskActualVisitId);
					}
				}, false, taskTemplateId, false, taskTemplateType);
				real_relation_ids = JsonUtil.initVisitObjectToString(rData);
				if (flag == 0) {
					tv_ks_size.setText("");
					cbObject.setChecked(false);
				} else {
					tv_ks_size.setText("已选择" + flag + "名医生");
					cbObject.setChecked(true);
				}
				break;
			// A recreate or batch edit finished, so this screen closes and passes RESULT_OK on.
			case 1006:
				setResult(RESULT_OK);
				finish();
				break;
			// A count of 0 leaves the earlier tick and label as they were.
			case 520:
				String reportGoods = intent.getIntExtra("count", 0) + "";
				matter = intent.getStringExtra("matter");
				map = (HashMap<String, Object>) intent.getSerializableExtra("map");
				if (Integer.parseInt(reportGoods) != 0) {
					cb_visit_things.setChecked(true);
					tv_visit_things.setText("已选择" + reportGoods + "项");
				}
				break;
			case 521:
				cb_kc.setChecked(true);
				break;
			case 522:
				cb_xj.setChecked(true);
				break;
			// A non-numeric report count makes parseFloat throw; an empty count leaves the
			// checkbox unchanged.
			case 525:// 拜访商品
				String dataA = intent.getStringExtra("report_goods");
				String dataB = intent.getStringExtra("unreport_goods");
				if (!Tools.isNull(dataA)) {
					if (Float.parseFloat(dataA) > 0) {
						cb_buss_jp.setChecked(true);
					} else {
						cb_buss_jp.setChecked(false);
					}
				}
				tv_buss_jp.setText("已报" + dataA + "/" + "未报" + dataB);
				break;
			// Writes the short answer into the pending field row and posts it; empty text unticks
			// the row.
			case 620:
				tempText.setText(intent.getStringExtra("content"));
				tempItem.put("option", intent.getStringExtra("content"));
				if (Tools.isNull(intent.getStringExtra("content"))) {
					tempCbField.setChecked(false);
				} else {
					tempCbField.setChecked(true);
				}
				editField(tempItem);
				break;
			// Merges the returned field into tempItem and joins its selected options; "A" and "C"
			// selected give "A,C".
			case 621:
				HashMap<String, Object> item = (HashMap<String, Object>) intent.getSerializableExtra("item");
				tempItem.putAll(item);
				ArrayList<HashMap<String, Object>> optionList = (ArrayList<HashMap<String, Object>>) item.get("optionList");
				String options = "";
				for (int i = 0; i < optionList.size(); i++) {
					HashMap<String, Object> opt = optionList.get(i);
					if ("1".equals(opt.get("is_select") + "")) {
						options = options + opt.get("option") + ",";
					}
				}
				if (options.endsWith(",")) {
					options = options.substring(0, options.length() - 1);
				}
				tempText.setText(options);
				if (Tools.isNull(options)) {
					tempCbField.setChecked(false);
				} else {
					tempCbField.setChecked(true);
				}
				editField(tempItem);
				break;
			// The returned score is formatted for display and ticks the score box.
			case 1430:
				synergy_score = intent.getStringExtra("synergy_score");
				tvXfScore.setText(Tools.getValueScore(synergy_score));
				cbXfSocre.setChecked(true);
				break;
			default:
				break;
		}

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			goBack();
			return true;
		default:
			return super.onKeyDown(keyCode, event);
		}
	}

	
	/**
	 * RESULT_OK is returned after an abandon, an out-of-range sign or a tag save; otherwise the
	 * screen just closes.
	 */
	public void goBack() {
		if (isjoin || isfbbf|| isGone) {
			setResult(RESULT_OK);// 执行成功
		}
		finish();// 结束掉该页面
	}


	/**
	 * operationFinish "1" saves a draft and keeps the screen with a confirmation; "2" finishes
	 * with RESULT_OK.
	 */
	public void submitTask(final String msg) {
		showDialog(false, msg);

		HashMap<String, Object> map = new HashMap<>();
		map.put("scene", scene);
		map.put("task_id", taskId);
		map.put("operation", operationFinish);

		if ("2".equals(operationFinish) && isQuickSubmit) {
			map.put("doctor_id", doctor_id);
		}

		// actual_matter is the co-visit text for co-visits, the summary text for own control-1 cls
		// 1 or 2 visits only when its row is visible, and the summary text for all other cases.
		if (isSf) {// 如果是协防
			map.put("actual_matter", "" + tv_xiefang.getText());// 协访对象、代表办

		} else if (!isSf & (cls == 1 || cls == 2) && "1".equals(control)) {// 假如不是协防的时候
			if (findViewById(R.id.ac_invest_re_sj_gtsx).getVisibility() == View.VISIBLE) {
				map.put("actual_matter", "" + tvGtsx.getText());// 沟通事项
			} else {
				map.put("actual_matter", "");
			}
		} else {

			map.put("actual_matter", "" + tvGtsx.getText());// 沟通事项
		}

		// feature for cls 1 is "2" with rb_zy and "1" otherwise; cls 2 is the reverse. For
		// example, cls 2 with rb_zy checked sends "1". Other categories send no feature.
		if (rb_zy.isChecked()) {
			if (cls == 1) {
				map.put("feature", 2 + "");
			}

			if (cls == 2) {
				map.put("feature", 1 + "");

			}
		} else {
			if (cls == 1) {
				map.put("feature", 1 + "");
			}

			if (cls == 2) {
				map.put("feature", 2 + "");
			}
		}
		if (ScreenUtils.isOpen("27") && cls == 2) {
			//判断如果是风笔，还有拜访类型菜单开启。
			map.put("cost", "" + ed_hint_bfzy.getText());//拜访总源
		}
		FastHttp.ajax(P2PSURL.TASK_FINISH, map, new AjaxCallBack() {
			@Override
			public void callBack(ResponseEntity arg0) {
				endDialog(false);
				if (arg0.getStatus() == 0) {
					HashMap<String, Object> result = JsonUtil
							.parseJsonFinal(arg0.getContentAsString(),
									mContext);
					if ("0".equals("" + result.get("status"))) {
						if ("1".equals("" + operationFinish)) {
							AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
							builder.setMessage("暂存成功!");
							builder.setPositiveButton("确定",new DialogInterface.OnClickListener() {
								@Override
								public void onClick(
										DialogInterface dialogInterface,
										int i) {
									dialogInterface.dismiss();

								}
							});
							builder.show();
						} else {

							setResult(RESULT_OK);// 执行成功
							finish();
						}
					} else {
						ToastHelper.show(mActivity, result.get("msg") + "");
					}
				} else {
					NetErrorEndDialog(true);
				}
			}

			@Override
			public boolean stop(int timeOut) {
				baseHandler.sendEmptyMessage(timeOut);
				return false;
			}
		});
	}

	/**
	 * Posts a sign with the fix, distance, accuracy, address id and operation. On status 0 it
	 * updates the step views; status 2 reports another open task; other statuses toast the
	 * message.
	 */
	public void getQdOrQt(String msg, String signLat, String signLng, String radius) {
		isClick = true;
		showDialog(false, msg);
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("task_id", taskId);
		map.put("lat", signLat);
		map.put("lng", signLng);

		map.put("distance", radius);
		map.put("client_address_id", clientAddressId);
		map.put("deviation_radius", deviation_radius);// 格分笔偏离范围
		map.put("operation", operation);
		map.put("position", positionAddress);
		FastHttp.ajax(P2PSURL.TASK_SIGN, map, new AjaxCallBack() {
			@Override
			public void callBack(ResponseEntity arg0) {
				endDialog(false);
				isClick = false;
				if (arg0.getStatus() == 0) {
					HashMap<String, Object> result = JsonUtil
							.parseJsonFinal(arg0.getContentAsString(),
									mContext);
					if ("0".equals("" + result.get("status"))) {
						HashMap<String, Object> data = (HashMap<String, Object>) result
								.get("data");
						// An out-of-range sign confirmed by the user shows the over-distance
						// notice.
						if (isfbbf) {
							findViewById(R.id.ac_invest_ll_ts).setVisibility(
									View.VISIBLE);
							tv_qd_ts.setText("本次拜访被系统判断为距离超标");
						}
						SignAbandonQdUtil.getInstance().getOffLine(mContext);
						if ("1".equals(operation)) {
							setRight("暂存");
							isEdit = "0";
							
							ToastHelper.show(mContext, "签到成功");
							tvSignInTime.setText("拜访开始  " + data.get("clock"));
							// Combines the plan date with the server time as HH:mm:ss; the photo
							// and report screens receive it.
							signInDate = date
									+ " "
									+ formatDate("" + data.get("time"));
							tvSignInTime.setTextColor(getResources().getColor(
									R.color.green_home));

							// 如果记录上报设置为开启，则执行相关的LocationService。 0（关）1（开）
							if (SharedPreferencesManager.getInstance(mContext)
									.getInt("record_on_off") == 1) {
								LocationInfo locationInfo = new LocationInfo();
								locationInfo.setClient_id(clientId);
								locationInfo.setTask_id(taskId);
								locationInfo.setClient_lat(lat);
								locationInfo.setClient_lng(lng);
								locationInfo.setMclass(cls + "");

								String signTime = "" + data.get("time");
								// time is in seconds and is multiplied by 1000. offsetTime is
								// server time minus device time in milliseconds: a server value of
								// 1,000,000 s against a device clock of 999,990,000 ms gives
								// +10,000.
								long temp = Long.parseLong(signTime) * 1000;
								long offsetTime = temp
										- System.currentTimeMillis();// 服务器签到时间与本机时间的差值

								SimpleDateFormat dateFormat = new SimpleDateFormat(
										"yyyy-MM-dd HH:mm:ss");
								try {
									locationInfo
											.setSignInTime(dateFormat
													.format(new Date(temp)));
								} catch (Exception e1) {
									locationInfo
											.setSignInTime(new SimpleDateFormat(
													"HH:mm:ss")
													.format(new Date()));
									e1.printStackTrace();
								}
								locationInfo.setOffsetTime(offsetTime);
								locationInfo.setSign_radius(sign_radius);
								locationInfo.setLocation_time("");
								CtHelpApplication.getInstance().setLocationInfo(locationInfo);
								Intent intent = new Intent(
										TaskInvestExcuteActivity.this,
										LocationServices.class);
								TaskInvestExcuteActivity.this
										.startService(intent);
							}

							tv_frist.setBackgroundResource(R.drawable.green_line);
							imgSignIn
									.setImageResource(R.drawable.diandao_icon_checked);
							ll_fzb.setVisibility(View.GONE);
						} else {// 签出
							tvSignOutTime.setTextColor(getResources().getColor(
									R.color.green_home));
							ToastHelper.show(mContext, "签离成功");
							stopService(new Intent(mActivity, LocationServices.class));// 停止定位服务

							tvSignOutTime.setText("拜访结束  " + data.get("clock"));
							signOutDate = date
									+ " "
									+ formatDate("" + data.get("time"));
							tv_frist.setBackgroundResource(R.drawable.green_line);
							tv_center.setBackgroundResource(R.drawable.green_line);
							tv_last.setBackgroundResource(R.drawable.green_line);
							imgSignIn
									.setImageResource(R.drawable.diandao_icon_checked);
							ll_fzb.setVisibility(View.GONE);
							imgSignOut
									.setImageResource(R.drawable.diantui_icon_checked);
						}
					} else if ("2".equals("" + result.get("status"))) {
						HashMap<String, Object> dataHash = (HashMap<String, Object>) result
								.get("data");
						// Status 2 names another task that is still open; data_id is kept for
						// initWeb.
						taskIdOver = "" + dataHash.get("data_id");
						String visit_type = ""+dataHash.get("visit_type");// 1：签到2签退
						LocationInfo locationInfo = CtHelpApplication
								.getInstance().getLocationInfo();
						boolean is_finish_task = false;//判断是否有完成的任务，如果有，就将完成任务的定位点当做签退定位点
						// The recorded point is offered only when the saved LocationInfo belongs
						// to that task, visit_type is "1", and a location time was recorded.
						if (locationInfo !=null&&taskIdOver.equals(locationInfo.getTask_id())&&
								"1".equals(visit_type) &&!Tools.isNull(locationInfo.getLocation_time())) {
							is_finish_task = true;
						}
						
						//就是通过stopServices和CtHelpApplication全局变量来判断是否有完成拜访的日志，没有的话，让请求定位来获取当前签退点，有的话，将完成拜访的那一点当做签退点
						if (is_finish_task) {
							new CustomTsDialog(mContext, "", "是否使用记录的坐标点作为签离点?",
									"取消", "使 用", 5, dataHash,
									new CustomTsDialog.ButtonClick() {
										@Override
										public void setonButtonClick(int id,
												String data) {
											//不管是取消还是确定，都停止掉服务
											stopService(new Intent(mActivity, LocationServices.class));
											// Any button other than 1 signs the other task out at
											// its recorded point. The sign_date is today as
											// year-month-day without zero padding, followed by the
											// recorded time.
											if (id !=1 ) {
												HashMap<String, String> hashMap = new HashMap<String, String>();
												hashMap.put("task_id",locationInfo.getTask_id());
												hashMap.put("lat", locationInfo.getLocation_lat());
												hashMap.put("lng", locationInfo.getLocation_lng());
												hashMap.put("distance", locationInfo.getDistance());// 当前位置距离目标位置
												// 实际距离
												hashMap.put("deviation_radius",locationInfo.getRadius());// 格分笔偏离范围
												hashMap.put("operation", "2");// operaition值1是签到，2是签出
												int year = Calendar.getInstance().get(Calendar.YEAR);
												int month = Calendar.getInstance().get(Calendar.MONTH) + 1;
												int day = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
												String sign_date = year + "-" + month + "-" + day + " "+ locationInfo.getLocation_time();// 签离日期
												hashMap.put("sign_date", sign_date);
												hashMap.put("position",locationInfo.getPosition());
												FastHttp.ajax(P2PSURL.TASK_SIGN,hashMap, new AjaxCallBack() {
													@Override
													public void callBack(ResponseEntity arg0) {
														if (arg0.getStatus() == 0) {
															HashMap<String, Object> result = JsonUtil.parseJsonFinal(
																			arg0.getContentAsString(),mContext);
															if ("0".equals("" + result.get("status"))) {
																//此时签离成功，则清除CtHelpApplication中的locationInfo
																new CustomTsDialog(mContext,"","该任务已签离成功","确定","确定",4,dataHash,new CustomTsDialog.ButtonClick() {
																			@Override
																			public void setonButtonClick(int id,String data) {
																				// Clears the saved LocationInfo once the other task
																				// has signed out.
																				CtHelpApplication.getInstance().saveObj("locationInfo", null);
																			}
																},true);
															}else {
																ToastHelper.show(mContext,"" + result.get("msg"));
															}
														}
													}
													@Override
													public boolean stop(int arg0) {
														return false;
													}
												});
											}
										}
									}, false);
						} else {
							HashMap<String, Object> dataMap = (HashMap<String, Object>) result.get("data");
							String location = "" + dataMap.get("lat");
							String location2 = "" + dataMap.get("lng");
							String getdis = "0";
							if (!Tools.isNull(location)
									&& !Tools.isNull(location2)) {
								// Distance from the current fix to the other task's point, or "0"
								// when that point is missing; parsing nowLat expects a fix to
								// exist.
								getdis = "" + GetLongDistance(Double
										.parseDouble(nowLat), Double
										.parseDouble(nowLng), Double
										.parseDouble(location), Double
										.parseDouble(location2));
							}
							SignAbandonUtil.getInstance().taskSign(
									TaskInvestExcuteActivity.this, dataMap,
									signLat, signLng, getdis, deviation_radius + "");
							SignAbandonUtil
									.getInstance()
									.setOnClick(new SignAbandonUtil.myTaskListener() {

										// After the other task is abandoned or handled, sign-in
										// starts again with a new fix when this task still is not
										// signed in.
										@Override
										public void setSuccesful() {
											isjoin = true;
											if ("拜访开始".equals(""
													+ tvSignInTime.getText())) {
												if ("0".equals(is_sign)) {
													ToastHelper
															.show(mActivity,
																	"当前拜访无法签到/签离");
													return;
												}
												isClick = true;
												showDialog(false, "定位中..");
												if (mLocClient.isStarted()) {
													mLocClient.requestLocation();
													mLocClient
															.requestOfflineLocation();
												} else {
													mLocClient.start();
												}
											}
										}

										@Override
										public void setFail() {
											ToastHelper.show(
													TaskInvestExcuteActivity.this,
													"失败");
										}

										@Override
										public void setAction() {

											isjoin = true;
											if ("拜访开始".equals(""
													+ tvSignInTime.getText())) {
												if ("0".equals(is_sign)) {
													ToastHelper
															.show(mActivity,
																	"当前拜访无法签到/签离");
													return;
												}
												isClick = true;
												showDialog(false, "定位中..");
												if (mLocClient.isStarted()) {
													mLocClient.requestLocation();
													mLocClient
															.requestOfflineLocation();
												} else {
													mLocClient.start();
												}
											}
										}
									});
						}
					} else {
						// Any status other than 0 or 2 shows the server message.
						ToastHelper.show(mContext, "" + result.get("msg"));
					}
				}
			}

			@Override
			public boolean stop(int arg0) {
				baseHandler.sendEmptyMessage(arg0);
				return false;
			}
		});
	}

	@Override
	protected void onResume() {
		// Refreshing the photo count on every resume covers returns from any photo screen.
		super.onResume();
		System.out.println("onResume");
		getPicCount();
	}

	/**
	 * 将秒级时间戳格式化为HH:mm:ss，解析失败时使用当前时间
	 */
	private String formatDate(String time) {
		String date = "";
		try {
			// Seconds are turned into milliseconds and formatted in the device's time zone;
			// unparseable input yields the current time.
			long temp = Long.parseLong(time) * 1000;
			date = new SimpleDateFormat("HH:mm:ss")
					.format(new Date(temp));
		} catch (Exception e) {
			date = new SimpleDateFormat("HH:mm:ss").format(new Date());
			e.printStackTrace();
		}
		return date;
	}

    /**
     * Restores saved task state onto the views. getTaskDetails calls it with data, taskRow and
     * clientRow, so addressMap is clientRow and changes to it are seen by the sign paths.
     */
    @SuppressWarnings({"unchecked", "deprecation"})
    public void initTaskInfo(HashMap<String, Object> map, HashMap<String, Object> data,
                              HashMap<String, Object> addressMap) {
        clientId = data.get("client_id") + "";
        clientAddressId = data.get("client_address_id") + "";

        //格式化时间
        SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd");
        SimpleDateFormat sf1 = new SimpleDateFormat("yyyy年MM月dd日");
        try {
            // plan_date in the "yyyy年MM月dd日" form becomes yyyy-MM-dd; any other form is kept as it
            // is.
            date = sf.format(sf1.parse(date = data.get("plan_date") + ""));
        } catch (Exception e) {
            date = data.get("plan_date") + "";
            e.printStackTrace();
        }

        tvRemark.setText(data.get("plan_matter") + "");
        tvGtsx.setText(data.get("actual_matter") + "");
        tv_xiefang.setText(data.get("synergy_actual_matter") + "");

        is_sign = data.get("is_sign") + "";
        lat = addressMap.get("lat") + "";
        lng = addressMap.get("lng") + "";
        isTriage = addressMap.get("is_triage") + "";
        clientAddressList = (ArrayList<HashMap<String, Object>>) map.get("optionalAddressList");
        planTime.setText(date);
        // The address matching clientAddressId overrides lat and lng and copies its fence flag and
        // points into clientRow.
        if (clientAddressList != null) {
            for (int i = 0; i < clientAddressList.size(); i++) {
                if (clientAddressId.equals(clientAddressList.get(i).get("client_address_id"))) {
                    lat = clientAddressList.get(i).get("lat") + "";
                    lng = clientAddressList.get(i).get("lng") + "";
                    addressMap.put("is_sign_range", clientAddressList.get(i).get("is_sign_range"));
                    addressMap.put("sign_range_list", clientAddressList.get(i).get("sign_range_list"));
                }
            }
        }
        // The branch-address selector shows only for triage clients with more than one address; a
        // recorded sign-in hides it again.
        if ("1".equals(isTriage) && clientAddressList != null && clientAddressList.size() > 1) {
            ll_fzb.setVisibility(View.VISIBLE);
        }
        // Co-visits restore the synergy_ dates and summary; own visits restore sign_in and
        // sign_out dates and rebuild signInDate and signOutDate from the time fields.
        if (isSf) {
            if (!Tools.isNull(data.get("synergy_sign_in_date") + "")) {
                tvSignInTime.setText("拜访开始  " + data.get("synergy_sign_in_date"));
                tvSignInTime.setTextColor(getResources().getColor(R.color.green));
                tv_frist.setBackgroundResource(R.drawable.green_line);
                imgSignIn.setImageResource(R.drawable.diandao_icon_checked);
                ll_fzb.setVisibility(View.GONE);
            }
            if (!Tools.isNull(data.get("synergy_sign_out_date") + "")) {
                tvSignOutTime.setText("拜访结束  " + data.get("synergy_sign_out_date"));
                tvSignOutTime.setTextColor(getResources().getColor(R.color.green));
                tv_center.setBackgroundResource(R.drawable.green_line);
                tv_last.setBackgroundResource(R.drawable.green_line);
                imgSignOut.setImageResource(R.drawable.diantui_icon_checked);
            }
            if (!Tools.isNull(data.get("synergy_actual_matter") + "")) {
                cbXfxj.setChecked(true);
            }
        } else {
            if (!Tools.isNull(data.get("actual_matter") + "")) {
                cbRemark.setChecked(true);
            }
            if (!Tools.isNull(data.get("sign_in_date") + "")) {
                signInDate = date + " " + formatDate(data.get("sign_in_time") + "");
                tvSignInTime.setText("拜访开始  " + data.get("sign_in_date"));
                tvSignInTime.setTextColor(getResources().getColor(R.color.green));
                tv_frist.setBackgroundResource(R.drawable.green_line);
                imgSignIn.setImageResource(R.drawable.diandao_icon_checked);
                ll_fzb.setVisibility(View.GONE);
            }

            if (!Tools.isNull(data.get("sign_out_date") + "")) {
                signOutDate = date + " " + formatDate(data.get("sign_out_time") + "");
                tvSignOutTime.setText("拜访结束  " + data.get("sign_out_date"));
                tvSignOutTime.setTextColor(getResources().getColor(R.color.green));
                tv_center.setBackgroundResource(R.drawable.green_line);
                tv_last.setBackgroundResource(R.drawable.green_line);
                imgSignOut.setImageResource(R.drawable.diantui_icon_checked);
            }
        }
        // cls 2 rebuilds rData and the doctor rows from taskActualVisitList; an empty list hides
        // the delete control and resets delete mode.
        if (cls == 2) {
            ArrayList<HashMap<String, Object>> list = (ArrayList<HashMap<String, Object>>) map.get("taskActualVisitList");
            rData.clear();
            rData.addAll(list);
            real_relation_ids = data.get("actual_data_id_dot") + "";
            int size = list.size();
            if (size == 0) {
                findViewById(R.id.tv_del_doctor_info).setVisibility(View.GONE);
                Drawable drawable = getResources().getDrawable(R.drawable.icon_delete_yellow);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                tvDelDoctor.setCompoundDrawables(drawable, null, null, null);
                tvDelDoctor.setText("删除");
                isDel = false;
            } else {
                findViewById(R.id.tv_del_doctor_info).setVisibility(View.VISIBLE);
            }
            ViewModularTools.getInstence().initVisitObjectForDetails2(goodsIsShowMap, false, rData, mActivity, ll_hvp, taskId, clientId, isDel,// 拜访对象
                    new ViewModularTools.DelDoctorItem() {
                        @Override
                        public void del(View v, final String id, final HashMap<String, Object> data) {
                            delDoctor(v, data, id);
                        }
                    }, false, taskTemplateId, false, taskTemplateType);
            if (size == 0) {
                tv_ks_size.setText("");
                cbObject.setChecked(false);
            } else {
                tv_ks_size.setText("已选择" + size + "名医生");
                cbObject.setChecked(true);
            }
        }

        // cls 3 counts comma-separated relation ids; "12,15" shows 2 people.
        if (cls == 3) {
            if (!Tools.isNull(data.get("actual_data_id_dot") + "")) {
                cbObject.setChecked(true);
                tv_ks_size.setText("已拜访" + (data.get("actual_data_id_dot") + "").split(",").length + "人");
            }
            client_relation_ids = data.get("actual_data_id_dot") + "";
        }
        // is_nonstandard "1" shows the over-distance notice for an earlier sign.
        if ("1".equals(data.get("is_nonstandard") + "")) {
            findViewById(R.id.ac_invest_ll_ts).setVisibility(View.VISIBLE);
            tv_qd_ts.setText("本次拜访被系统判断为距离超标");
        }

        if (isSf) {
            is_abandon_synergy = data.get("is_abandon_synergy") + "";
            if ("1".equals(is_abandon_synergy)) {
                tv_last.setVisibility(View.INVISIBLE);
                tv_center.setVisibility(View.INVISIBLE);
                findViewById(R.id.ac_invest_ll_ts).setVisibility(View.VISIBLE);
                ((TextView) findViewById(R.id.ac_invest_tv_qd_ts)).setText("您于当日" + data.get("abandon_synergy_date") + "停止对本次协访的操作");
            }
            // A finished co-visit disables the submit button and the summary and statement rows.
            if ("1".equals(data.get("is_synergy_finish") + "")) {
                btn_submit.setBackgroundResource(R.drawable.daily_qd_done);
                btn_submit.setOnClickListener(null);
                btn_submit.setText("您已完成，代表未提交");
                findViewById(R.id.ll_xfbg).setOnClickListener(null);
                findViewById(R.id.ll_xf).setOnClickListener(null);
            }
        }
    }


    /**
     * Confirms, then deletes one visit object. Button 1 confirms; on success the row view and its
     * rData entry go, and an empty list resets the delete control.
     */
    public void delDoctor(final View v, final HashMap<String, Object> t, final String id) {
        showCustomDialog("删除拜访对象与沟通产品");
        setButtonClick(new ButtonClick() {
            @Override
            public void onButtonClick(View view, int position) {
                if (position == 1) {
                    showDialog(false, "");
                    HashMap<String, String> ajaxMap = new HashMap<>();
                    ajaxMap.put("task_actual_visit_id", id);
                    FastHttp.ajax(P2PSURL.TASK_DOCTOR_ACTUAL_DEL, ajaxMap, new AjaxCallBack() {

                        @Override
                        public boolean stop(int tag) {
                            baseHandler.sendEmptyMessage(tag);
                            return false;
                        }

                        @Override
                        public void callBack(ResponseEntity r) {
                            endDialog(false);
                            if (r.getStatus() == 0) {
                                HashMap<String, Object> map = JsonUtil.parseJsonFinal(r.getContentAsString(), mContext);
                                if ("0".equals(map.get("status") + "")) {
                                    ll_hvp.removeView(v);
                                    rData.remove(t);
                                    if (rData.size() == 0) {
                                        cbObject.setChecked(false);
                                        findViewById(R.id.tv_del_doctor_info).setVisibility(View.GONE);
                                        Drawable drawable = getResources().getDrawable(R.drawable.icon_delete_yellow);
                                        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                                        tvDelDoctor.setCompoundDrawables(drawable, null, null, null);
                                        tvDelDoctor.setText("删除");
                                        isDel = false;
                                    }
                                } else {
                                    ToastHelper.show(mActivity, "" + map.get("msg"));
                                }
                            } else {
                                NetErrorEndDialog(true);
                            }
                        }
                    });
                }
            }
        });
    }

	/**
	 * Loads the task detail and fills the screen's views from the result.
	 */
	public void getTaskDetails(final boolean isfrist) {
		// isfrist chooses the full-screen loading state for the first load and the small dialog
		// for reloads; the callback closes the same one.
		showDialog(isfrist,"");
		HashMap<String,String> map = new HashMap<String, String>();
		map.put("task_id", taskId);
		map.put("is_detail", "0");
		FastHttp.ajax(P2PSURL.TASK_DETAIL, map, new AjaxCallBack() {
			@Override
			public void callBack(ResponseEntity entity) {
				endDialog(isfrist);
				// A network failure still enables radio handling, so the buttons respond after a
				// retry.
				if (entity.getStatus() != 0) {
					endDialog(true);
					NetErrorEndDialog(true);
					isClickRadioButton = true;
					return;
				}
				HashMap<String, Object> map = JsonUtil.parseJsonFinal(entity.getContentAsString(), mContext);
				if ("0".equals(map.get("status")+"")) {
					data = (HashMap<String, Object>) map.get("data");
					mStatement = (HashMap<String, Object>) data.get("statement");
					// The instructor question button shows only when statement.is_question is "1",
					// the type is not 5 or 6, and option 31 allows it.
					if ("1".equals(mStatement.get("is_question")+"")) {
						if(("5".equals(type) || "6".equals(type))){
							findViewById(R.id.ac_btm_ywzd).setVisibility(View.GONE);
						}else{
							if(ScreenUtils.isQuestion("31"))findViewById(R.id.ac_btm_ywzd).setVisibility(View.VISIBLE);else findViewById(R.id.ac_btm_ywzd).setVisibility(View.GONE);
						   }
					}else{
						findViewById(R.id.ac_btm_ywzd).setVisibility(View.GONE);
					}
					edit_min_date = mStatement.get("edit_min_date")+"";
					edit_max_date = mStatement.get("edit_max_date")+"";
					is_competing_report = mStatement.get("is_competing_report")+"";
					// Batch submit shows the co-visit or own button depending on isSf.
					if ("1".equals(mStatement.get("is_batch_submit_doctor")+"")) {
						if (isSf) {
							findViewById(R.id.tv_pl_xf).setVisibility(View.VISIBLE);
						}else{
							findViewById(R.id.tv_pl_bf).setVisibility(View.VISIBLE);
						}
					}
					is_quick_edit_client = mStatement.get("is_quick_edit_client")+"";
					sign_abnormal_status = mStatement.get("sign_abnormal_status")+"";
					if (isSf) {
						tv_kpi_2.setText("本月已完成协访：");
					} else {
						tv_kpi_1.setText(month+"月指标量 : ");
						tv_kpi_2.setText("已拜访 : ");
					}
					taskSummaryRow = (HashMap<String, Object>) data.get("taskSummaryRow");
					HashMap<String, Object> reportLinkTaskStat = (HashMap<String, Object>) data.get("reportLinkTaskStat");
					if (reportLinkTaskStat != null) {
						String report_goods = reportLinkTaskStat.get("report_goods")+"";
						String narrow_goods = reportLinkTaskStat.get("unreport_goods")+"";
						if (!Tools.isNull(report_goods)) {
							if (Float.parseFloat(report_goods) > 0) {
								cb_buss_jp.setChecked(true);
							} else {
								cb_buss_jp.setChecked(false);
							}
						}
						if (!Tools.isNull(report_goods)&&!Tools.isNull(narrow_goods)) {
							tv_buss_jp.setText("已报" + report_goods + "/未报" + narrow_goods);
						}
					}
					// POSM is ticked when report_count parses above 0; posmStat keys are shown as
					// they are.
					HashMap<String, Object> posmStat = (HashMap<String, Object>) data.get("posmStat");
					cb_posm.setChecked(false);
					if (posmStat != null) {
						if (posmStat.containsKey("report_count") && !Tools.isNull(posmStat.get("report_count")+"")) {
							if (Integer.parseInt(posmStat.get("report_count")+"") > 0) {
								cb_posm.setChecked(true);
							}
						}
						tv_posm_info.setText("(已填" + posmStat.get("report_count") + "/未填"
								+ posmStat.get("unreport_count") + ")");
					}
					if (Tools.isNull(mStatement.get("kpi_value")+"")) {
						tv_kpi_size1.setText("0");
					} else {
						tv_kpi_size1.setText(mStatement.get("kpi_value")+"");
					}
					if (Tools.isNull(mStatement.get("task_count")+"")) {
						if (isSf) {
							tv_kpi_size2.setText("0次");
						} else {
							tv_kpi_size2.setText("0");
						}
					} else {
						if (isSf) {
							tv_kpi_size2.setText(mStatement.get("task_count")+"" + "次");
						} else {
							tv_kpi_size2.setText(mStatement.get("task_count")+"");
						}
					}
					if ("1".equals(mStatement.get("is_report_link") + "")) {
						ll_buss_jp.setVisibility(View.VISIBLE);
						ll_buss_jp.setOnClickListener(TaskInvestExcuteActivity.this);
					} else {
						ll_buss_jp.setVisibility(View.GONE);
					}
					is_need_tag = mStatement.get("is_need_tag")+"";
					is_edit = mStatement.get("is_edit")+"";
					isReport = mStatement.get("is_report")+"";
					isAddPhoto = mStatement.get("is_add_photo")+"";
					is_score_record = mStatement.get("is_score_record")+"";
					score_record_id = mStatement.get("score_record_id")+"";
					if ("1".equals(is_score_record)) {
						ll_xfbg.setVisibility(View.VISIBLE);
					} else {
						ll_xfbg.setVisibility(View.GONE);
					}
					if ("1".equals(mStatement.get("is_finish_record")+"")) {
						ac_invest_cb_bg.setChecked(true);
					} else {
						ac_invest_cb_bg.setChecked(false);
					}
					// With option 12 and is_report "1", cls 1 hides the display photo row.
					if (ScreenUtils.isOpen("12")) {
						if ("1".equals(isReport)){
						  if(cls==1){	
						    findViewById(R.id.ac_invest_re_display_pic).setVisibility(View.GONE);
						    }
							}
					}
					if (ScreenUtils.isOpen("63")) {
						if (findViewById(R.id.ll_sj_ghs) != null) {
							findViewById(R.id.ll_sj_ghs).setVisibility(View.GONE);
						}
					}
					if ("1".equals(is_need_tag)) {
						if(ScreenUtils.isOpen("38")){
							img_tag_add.setVisibility(View.GONE);
						}else{
							img_tag_add.setVisibility(View.VISIBLE);
						}
					} else {
						img_tag_add.setVisibility(View.GONE);
					}
					clientRow = (HashMap<String, Object>) data.get("clientRow");
					mTaskPhotoList = (ArrayList<HashMap<String, Object>>) data.get("taskPhotoList");
					if(mTaskPhotoList != null){
						setPhoto(mTaskPhotoList);
					}
					// jtLocation is the client location text plus address, passed to the map
					// record screen.
					jtLocation = clientRow.get("location")+""+clientRow.get("address");
					isNeedApr = clientRow.get("quick_edit_number")+"";
					// A missing or empty history map removes the last-task click; otherwise the
					// row opens the history list and shows the co-visit or own text.
					HashMap<String, Object> rechemeStat = (HashMap<String, Object>) data.get("taskHistoryRow");
					if (rechemeStat == null || rechemeStat.keySet().size() == 0) {
						llLastTask.setOnClickListener(null);
					} else {
						llLastTask.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								Intent iniet = new Intent(mActivity, HistortyListActivity.class);
								iniet.putExtra("type", cls);
								iniet.putExtra("doctor_id", doctor_id);
								iniet.putExtra("client_id", clientId);
								mActivity.startActivity(iniet);
							}
						});
						if(isSf){
							if(Tools.isNull(rechemeStat.get("synergy_text")+"")){
								tvLastTaskInfo.setText("无");
							}else{
								tvLastTaskInfo.setText(rechemeStat.get("synergy_text")+"");
							}
						}else{
						tvLastTaskInfo.setText(Tools.getValue(rechemeStat.get("text")+""));
						}
					}
					if ("1".equals(mStatement.get("is_inventory") + "")) {
						cb_kc.setChecked(true);
					} else {
						cb_kc.setChecked(false);
					}
					if ("1".equals(mStatement.get("is_enquiry") + "")) {
						cb_xj.setChecked(true);
					} else {
						cb_xj.setChecked(false);
					}
					clientSuperiorStat = (HashMap<String, Object>) data.get("clientSuperiorStat");
					taskRow = (HashMap<String, Object>) data.get("taskRow");
					// The cost text is filled only on the first load, so reloads keep user edits.
					if (costInt == 0) {
						ed_hint_bfzy.setText(taskRow.get("cost") + "");// 拜访消费
					}
					if (!Tools.isNull(taskRow.get("visit_form") + "")) {
						visitFormPosition = taskRow.get("visit_form")+"";
						saveFormMap.put(taskRow.get("visit_form") + "", taskRow.get("visit_form_text") + "");
					} else {
						visitFormPosition = "-1";
					}
					if (!Tools.isNull(taskRow.get("purpose") + "")) {
						visitFormPosition = taskRow.get("purpose")+"";
						savePurposeMap.put(taskRow.get("purpose") + "", taskRow.get("purpose_text") + "");
					} else {
						visitFormPosition = "-1";
					}
					costInt++;
					// Setting cb_yes here fires its listener when the state changes, which posts
					// the collateral flag again.
					if ("1".equals(taskRow.get("is_collateral") + "")) {
						
						cb_yes.setChecked(true);
						cb_no.setChecked(false);
					}else{
						cb_yes.setChecked(false);
						cb_no.setChecked(true);
					}
					special_sign_tag = taskRow.get("special_sign_tag")+"";
					// For cls 3 a matter containing ";" is split into the selection map; "A;B"
					// shows 2 items. A non-empty matter without ";" leaves the box and map
					// unchanged.
					if(cls==3){
					if(!Tools.isNull(taskRow.get("matter")+"")){
						if((taskRow.get("matter")+"").contains(";")){
				         String[] Array = (taskRow.get("matter")+"").split(";"); 
				         cb_visit_things.setChecked(true);
				         for(int i=0;i<Array.length;i++)
				         {
				        	 TaskInvestExcuteActivity.this.map.put(Array[i], Array[i]);
				         }
				         tv_visit_things.setText("已选择"+Array.length+"项");
						}
					}else{
						cb_visit_things.setChecked(false);
						tv_visit_things.setText("");
					}}
					// If both non-join reasons exist, the co-visitor's reason is the one shown.
					if(!Tools.isNull(taskRow.get("join_reason")+"")){
						findViewById(R.id.ll_no_join).setVisibility(View.VISIBLE);
						tvNoJoinReason.setText(taskRow.get("execute_realname")+" "+taskRow.get("execute_role_description")+" 不参加原因:\n"+taskRow.get("join_reason"));
					}
					if(!Tools.isNull(taskRow.get("synergy_join_reason")+"")){
						findViewById(R.id.ll_no_join).setVisibility(View.VISIBLE);
						tvNoJoinReason.setText(taskRow.get("synergy_realname")+" "+taskRow.get("synergy_role_description")+" 不参加原因:\n"+taskRow.get("synergy_join_reason"));
					}
					if ("5".equals(taskRow.get("type") + "")
							|| "6".equals(taskRow.get("type") + "")) {
						findViewById(R.id.ll_click).setVisibility(View.GONE);
						findViewById(R.id.ll_xl_show).setVisibility(View.GONE);
						findViewById(R.id.ll_last_task).setVisibility(View.GONE);
					}
					// Required fields go to the KA container for client_type 6 and to the normal
					// one otherwise; co-visits also get the synergy fields.
					ArrayList<HashMap<String, Object>> actualExecuteFieldList = (ArrayList<HashMap<String, Object>>) data.get("actualExecuteFieldList");
					if (actualExecuteFieldList != null) {
					 actualFieldLists.clear();
						actualFieldLists.addAll(actualExecuteFieldList);
					
					if("6".equals(clientRow.get("client_type")+"")){
						addViewField(actualFieldLists, ll_addview_field_ka);
					}else{
					   addViewField(actualFieldLists, ll_addview_field);
					}
					
					 ArrayList<HashMap<String, Object>> synergyExecuteFieldList = (ArrayList<HashMap<String, Object>>) data.get("actualSynergyFieldList");
					 if (isSf) {
					   mLl_addview_field_xf = (LinearLayout)	findView(R.id.ll_addview_field_xf);
					   addViewField(synergyExecuteFieldList, mLl_addview_field_xf);
					 }
					}
					clientSuperiorRow = (HashMap<String, Object>) data.get("clientSuperiorRow");
					clientItemList = (ArrayList<HashMap<String, Object>>) data.get("clientItemList");
					// The related-task grid is shown only for doctor-driven tasks with more than
					// one related task.
					taskRelatedLists.clear();
					ArrayList<HashMap<String, Object>> taskRelatedList = (ArrayList<HashMap<String, Object>>) data.get("taskRelatedList");
					taskRelatedLists.addAll(taskRelatedList);
					is_for_doctor = mStatement.get("is_for_doctor")+"";
					if("1".equals(mStatement.get("is_for_doctor")+"")&&taskRelatedLists.size()>1){
						ll_gv_show.setVisibility(View.VISIBLE);
					}else{
						ll_gv_show.setVisibility(View.GONE);
					}
					tv_people_size.setText("计划拜访医生("+taskRelatedLists.size()+")");
					taskDoingAdapter.notifyDataSetChanged();
					taskTemplateType = taskRow.get("task_template_type")+"";
					taskTemplateId = taskRow.get("task_template_id")+"";
					task_id = taskRow.get("task_id")+"";
					execute_account_id = taskRow.get("execute_account_id")+"";
					synergy_score = Tools.getValue1(taskRow.get("synergy_score")+"");
					if (!Tools.isNull(synergy_score)) {
						cbXfSocre.setChecked(true);
					}else{
						cbXfSocre.setChecked(false);
					}
					tvXfScore.setText(Tools.getValue1(synergy_score));
					// Tag values from taskRow that are not "0" are added to flowChecks; keys
					// already present are left, so a tag reset to "0" keeps its earlier entry.
					for (int i = 0; i < CtHelpApplication.getInstance().getTaskFlowDropdown().size(); i++) {
						String key = ((HashMap) CtHelpApplication.getInstance().getTaskFlowDropdown().get(i)).get("key")+"";
						if (taskRow.containsKey(key)) {
							if (!"0".equals(taskRow.get(key)+"")) {
								flowChecks.put(key, taskRow.get(key)+"");
							}
						}
					}
					isEdit = mStatement.get("is_edit")+"";
					if ("1".equals(isEdit)) {
						setRight("编辑");
					} else {
						setRight("暂存");
					}
					// For cls 1 the report and competitor counts tick their boxes; unreport_goods
					// must be numeric or parseInt throws.
					if(cls ==1){
					   if ("1".equals(control)) {
						ll_report.setVisibility(View.VISIBLE);
					}
					HashMap reportTaskStat = JsonUtils.getMap(data, "reportTaskStat");
					HashMap<String, Object> reportCompetingGoodsStat = (HashMap<String, Object>) data.get("reportCompetingGoodsStat");
					if (!Tools.isNull(reportTaskStat.get("report_goods") + "")) {
						if (Integer.parseInt(reportTaskStat.get("report_goods") + "") > 0) {
							cb_report.setChecked(true);
						} else {
							cb_report.setChecked(false);
						}
					}
						unreport_goods =  Integer.parseInt(reportTaskStat.get("unreport_goods") + "");
					tv_report_info.setText("(已报"+reportTaskStat.get("report_goods")+"/未报"+reportTaskStat.get("unreport_goods")+"）");
					if (!Tools.isNull(reportCompetingGoodsStat.get("report_goods") + "")) {
						if (Integer.parseInt(reportCompetingGoodsStat.get("report_goods") + "") > 0) {
							cb_jp.setChecked(true);
						} else {
							cb_jp.setChecked(false);
						}
					}
					 
					tv_jp_info.setText("(已报"+reportCompetingGoodsStat.get("report_goods")+"/未报"+reportCompetingGoodsStat.get("unreport_goods")+"）");
					}
					// The client's own sign radius replaces the default of 200.
					if (!Tools.isNull(clientRow.get("sign_radius")+"")) {
						sign_radius = Float.parseFloat(clientRow.get("sign_radius")+"");
					}
					synergy_realname = taskRow.get("synergy_realname") + "  "
							+ taskRow.get("synergy_role_description");
					synergy_role_id = taskRow.get("synergy_role_id")+"";
					execute_account_id = taskRow.get("execute_account_id")+"";
					// Called after taskRow and clientRow are set, since it reads both.
					initTaskInfo(data, taskRow, clientRow);
					InvestmentViewTools.getInstance().initInvestTaskClientInfo( 
							mActivity, 
							clientSuperiorStat, 
							clientRow, 
							taskRow, 
							cls, 
							control,
							clientSuperiorRow,
							clientItemList, 
							true, 
							data);
					InvestmentViewTools.getInstance()
							.initHistroyView(mActivity, clientId, cls);
					InvestmentViewTools.getInstance().initTaskRemark(
							mActivity, taskRow);
					if("0".equals(isReport)){
						ll_report.setVisibility(View.GONE);
						findViewById(R.id.ll_click).setVisibility(View.GONE);
					}
					
					LogUtils.debug(mStatement.get("is_open_task_features_two")+"==is_open_task_features_two");
					LogUtils.debug(mStatement.get("is_for_doctor")+"==is_for_doctor");
				// cls 2 refetches the preselected doctor and shows the visit-type row only for own
				// control-1 SaaS tasks with feature two enabled.
				if(cls==2){
				   taskRelationList();	
				   if("1".equals(mStatement.get("is_open_task_features_two")+"")){
					   if(!isSf&&"1".equals(control)&&AppUtils.isSass(mContext)&&cls==2){
						   rl_for_doctor.setVisibility(View.VISIBLE);
					   }
				   }else{
					   rl_for_doctor.setVisibility(View.GONE);
				   }
				}else{
				 // For cls 1 with option 12 the two feature labels are swapped onto rb_sj and
				 // rb_zy.
				 String zvalue = mStatement.get("task_features_one_text")+"";
					if (!isSf&&"1".equals(control)) {
						if (ScreenUtils.isOpen("12")) {
							if(cls==1)
						    rl_for_doctor.setVisibility(View.VISIBLE);
						}
					} else {
						rl_for_doctor.setVisibility(View.GONE);
					}
					if (ScreenUtils.isOpen("12") && cls==1) {
							rb_sj.setText(zvalue);
				         rb_zy.setText(mStatement.get("task_features_two_text")+"");
						}else{
							rb_zy.setText(zvalue);
							rb_sj.setText(mStatement.get("task_features_two_text")+"");
						}
					
					 endDialog(true);
				}
					// Restores feature 2 with rb_sj's listener detached, then attaches this
					// activity to rb_sj.
					if("1".equals(cls+"")&&"2".equals(taskRow.get("feature")+"")){
						rb_sj.setOnCheckedChangeListener(null);
						rb_sj.setChecked(false);
						rb_zy.setChecked(true);
						rb_sj.setOnCheckedChangeListener(TaskInvestExcuteActivity.this);
					}
					// Auto sign-in after load: it runs only while the sign-in label still reads
					// the initial text, and it respects is_sign.
					if (isQianDao) {
						if("拜访开始".equals(tvSignInTime.getText()+"")){
							if ("0".equals(is_sign)) {
								ToastHelper.show(mActivity,"当前拜访无法签到/签离");
								return;
							}
							isClick = true;
							showDialog(false,"定位中..");
							if (mLocClient.isStarted()) {
								mLocClient.requestLocation();
								mLocClient.requestOfflineLocation();
							} else {
								mLocClient.start();
							}
						}
					}
					// typeName labels photo and assistant screens: the planned visit text for
					// doctor-driven tasks, otherwise the client name.
					if("1".equals(is_for_doctor)){
						typeName = taskRow.get("plan_visit_text")+"";
					}else{
						typeName = clientRow.get("name")+"";
					}
					if(ScreenUtils.isOpen("38")){
						if(!isSf){
							findViewById(R.id.ll_client_lab).setVisibility(View.VISIBLE);
							if("1".equals(cls+"")){
								client_type = clientRow.get("client_type")+"";
								tv_client_lab.setText("终端标签");
							}else if("2".equals(cls+"")){
								client_type = "1";
								tv_client_lab.setText("医院标签");
							}
						}
						HashMap<String, Object> clientLabelStat = (HashMap<String, Object>) data.get("clientLabelStat");
						if(!Tools.isNull(clientLabelStat.get("clientLabelTaskCount")+"") && !Tools.isNull(clientLabelStat.get("clientLabelCount")+"")){
							// Untagged is total labels minus tagged; with 10 labels and 4 tagged,
							// the row reads 4 tagged and 6 untagged.
							int weidu = Integer.parseInt(clientLabelStat.get("clientLabelCount")+"")-Integer.parseInt(clientLabelStat.get("clientLabelTaskCount")+"");
							tv_lab.setText("已标"+clientLabelStat.get("clientLabelTaskCount")+"/未标"+weidu);	
						}
						if(!Tools.isNull(clientLabelStat.get("clientLabelTaskCount")+"")){
							if("0".equals(clientLabelStat.get("clientLabelTaskCount")+"")){
								cb_client_lab.setChecked(false);	
							}else{
								cb_client_lab.setChecked(true);	
							}
						}
					}
					// Material rows appear for own cls 1 visits with option 38; non-type-1 clients
					// also lose the report, link and display photo rows.
					ArrayList<HashMap<String , Object>> clientMaterielList = (ArrayList<HashMap<String, Object>>) data.get("clientMaterielList");
					if(clientMaterielList != null && clientMaterielList.size() != 0 && ScreenUtils.isOpen("38") && !isSf&&"1".equals(cls+"")){
						cb_mtz.setEnabled(false);
						findViewById(R.id.ll_mtz).setVisibility(View.VISIBLE);
						if("1".equals(clientRow.get("client_type")+"")){
							findViewById(R.id.ac_invest_re_display_pic).setVisibility(View.GONE);
							addMaterie(clientMaterielList);
						}else{
						    findViewById(R.id.ac_visit_going_details_report).setVisibility(View.GONE);
						    findViewById(R.id.ll_click).setVisibility(View.GONE);
						    findViewById(R.id.ac_invest_re_display_pic).setVisibility(View.GONE);
							addMaterie(clientMaterielList);
						}
					}
					// Own KA visits switch to the KA layout; the relation id count and the summary
					// flag tick its boxes.
					if(!isSf&&"6".equals(clientRow.get("client_type")+"")){
						findViewById(R.id.ll_sf_layout).setVisibility(View.GONE);
						findViewById(R.id.ll_ka_show).setVisibility(View.VISIBLE);
						if(ScreenUtils.isOpen("63")){
						 findViewById(R.id.ll_ka_allobject).setVisibility(View.GONE);
						}
						findViewById(R.id.btn_submit_ka).setVisibility(View.VISIBLE);
						if(!Tools.isNull(taskRow.get("actual_data_id_dot")+"")){
							 cb_object.setChecked(true);
							 tv_ka_object.setText("已拜访"+(taskRow.get("actual_data_id_dot")+"").split(",").length+"人");
						}
						if(taskSummaryRow != null){
						  if("1".equals(taskSummaryRow.get("is_selected")+"")){
							 cb_allobject.setChecked(true);
						    }else{
							 cb_allobject.setChecked(false);
						    }
						}
					}
					// The settings need at least five entries. cls 1 uses them as the pharmacy
					// sections, cls 2 takes entries 2 and 3 as the lists for the two visit types,
					// and other cases null goodsIsShowMap.
					mTaskSettinglist = (ArrayList<HashMap<String, Object>>) data.get("taskSettinglist");
					if(mTaskSettinglist != null){
						if(cls == 1 && !isSf && "1".equals(control)){
							if(mTaskSettinglist.size() >= 5){
								 pharmacyList.clear();
								 pharmacyList.addAll(mTaskSettinglist);
								 showOrHidePharmacy();
								  if(!"1".equals(clientRow.get("client_type")+"")){
									    findViewById(R.id.ac_visit_going_details_report).setVisibility(View.GONE);
									    findViewById(R.id.ll_click).setVisibility(View.GONE);
									    findViewById(R.id.ac_invest_re_display_pic).setVisibility(View.GONE);
								      }
								}
						}else if(cls == 2 && !isSf && "1".equals(control)){
							if(mTaskSettinglist.size() >= 5){
								
								zYList.clear();
								ArrayList<HashMap<String, Object>> arrayList = (ArrayList<HashMap<String, Object>>) mTaskSettinglist.get(2).get("list");
								zYList.addAll(arrayList);
								yBList.clear();
								ArrayList<HashMap<String, Object>> arrayList1 = (ArrayList<HashMap<String, Object>>) mTaskSettinglist.get(3).get("list");
								yBList.addAll(arrayList1);
							}
							showOrHide();
						}else{
							goodsIsShowMap = null;
						}
						
					}
					// For option 12 cls 1 the radio state follows taskRow.feature, with any value
					// other than "1" or "2" treated as "2". On the first load isClickRadioButton
					// is still false, so onCheckedChanged runs only its option-12 block.
					String taskFeature = taskRow.get("feature") + "";
				if(ScreenUtils.isOpen("12") && cls == 1){
					if("2".equals(taskFeature)){
						  rb_zy.setText(mStatement.get("task_features_two_text")+"");
							findViewById(R.id.ll_posm).setVisibility(View.GONE);
							rb_sj.setChecked(false);
							rb_zy.setChecked(true);
						}else if("1".equals(taskFeature)){
						  rb_sj.setText(mStatement.get("task_features_one_text")+"");
						  findViewById(R.id.ll_posm).setVisibility(View.VISIBLE);
						  rb_sj.setChecked(true);
						  rb_zy.setChecked(false);
						}else{
						  rb_zy.setText(mStatement.get("task_features_two_text")+"");
						  findViewById(R.id.ll_posm).setVisibility(View.GONE);
						  rb_sj.setChecked(false);
						  rb_zy.setChecked(true);
						}
				}
				// For SaaS cls 2 feature "1" checks rb_zy, "2" checks rb_sj, and anything else
				// checks rb_zy.
				if(AppUtils.isSass(mContext)&&cls==2){
					if("1".equals(taskFeature)){
						  rb_zy.setText(mStatement.get("task_features_one_text")+"");
						  rb_sj.setChecked(false);
						  rb_zy.setChecked(true);
						}else if("2".equals(taskFeature)){
						  rb_sj.setText(mStatement.get("task_features_two_text")+"");
						  rb_sj.setChecked(true);
						  rb_zy.setChecked(false);
						}else{
						  rb_zy.setText(mStatement.get("task_features_one_text")+"");
						  rb_sj.setChecked(false);
						  rb_zy.setChecked(true);
						}
				}
				} else {
					endDialog(true);
					ToastHelper.show(mActivity, map.get("msg") + "");
				}
				// From here on, radio changes can prompt for object deletion.
				isClickRadioButton =true;
			}

			@Override
			public boolean stop(int tag) {
				baseHandler.sendEmptyMessage(tag);
				return false;
			}
		});
	}

	/**
	 * 添加fieid
	 *
	 * @param arr
	 * @param ll
	 */
	@SuppressLint("ResourceAsColor")
    private void addViewField(final ArrayList<HashMap<String, Object>> arr, final LinearLayout ll) {
		// Rebuilds the container and shows it; an empty list removes the old rows but leaves the
		// container's visibility unchanged.
		ll.removeAllViews();
		for (int i = 0; i < arr.size(); i++) {
			final HashMap<String, Object> item = arr.get(i);
			View v = View.inflate(mContext, R.layout.item_excute_filed, null);
			final CheckBox cb_field = (CheckBox) v.findViewById(R.id.cb_field);
			LinearLayout ll_item_addview = (LinearLayout) v.findViewById(R.id.ll_item_addview);
			final TextView tv_field_name = (TextView) v.findViewById(R.id.tv_field_name);
			final TextView tv_field_option = (TextView) v.findViewById(R.id.tv_field_option);
			int photoCount = 0;
			ll.setVisibility(View.VISIBLE);
			tv_field_name.setText("" + item.get("title"));// 项目名称
			// The required hint "*必填" is what both submit checks look for.
			if ("1".equals("" + item.get("property")))
				tv_field_option.setHint("*必填");
			else
				tv_field_option.setHint("");
			ArrayList<HashMap<String, Object>> photoList = (ArrayList<HashMap<String, Object>>) item.get("photoList");
			ArrayList<HashMap<String, Object>> optionList = (ArrayList<HashMap<String, Object>>) item.get("optionList");
			// Counts photos with a non-empty imgPath; any such photo ticks the row.
			if (photoList != null && photoList.size() > 0) {
				for (int j = 0; j < photoList.size(); j++) {
					if (!TextUtils.isEmpty((CharSequence) photoList.get(j).get("imgPath")))
						photoCount++;
				}
				if (photoCount != 0) {
					cb_field.setChecked(true);
				}else{
					cb_field.setChecked(false);
				}

			} else
				cb_field.setChecked(false);

			/* 多图片上传 */
			if ("4".equals("" + item.get("style"))) {
				if (photoCount == 0)
					tv_field_option.setText("");
				else
					tv_field_option.setText(photoCount + "张");
			} else if ("3".equals("" + item.get("style"))) {
				/* 简答题 */
				String option = "" + item.get("option");
				if (TextUtils.isEmpty(option))
					cb_field.setChecked(false);
				else {
					cb_field.setChecked(true);
					tv_field_option.setText(option);
				}
			} else if ("2".equals("" + item.get("style"))) {
				/* 多选题 */
				int duo = 0;
				for (int j = 0; j < optionList.size(); j++) {
					if ("1".equals("" + optionList.get(j).get("is_select")))
						duo++;
				}
				if (duo > 0) {
					tv_field_option.setText("你选择了" + duo + "项");
					cb_field.setChecked(true);
				} else
					cb_field.setChecked(false);
			} else if ("1".equals("" + item.get("style"))) {
				/* 单选题 */
				String option = "" + item.get("option");
				if (!TextUtils.isEmpty(option)) {
					tv_field_option.setText(option);
					cb_field.setChecked(true);
				} else
					cb_field.setChecked(false);
			}
			// A tap stores this row in the temp fields, then opens the editor for its style: a
			// dialog for style 1, FiledActivity for 2, text input for 3, photos for 4.
			ll_item_addview.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					tempCbField = cb_field;
					tempText = tv_field_option;
					tempItem = item;
					if ("1".equals("" + item.get("style"))) {
						showFieldDialog(item);
						/* 单选题 */
					} else if ("2".equals("" + item.get("style"))) {
						/* 多选题 */
						Intent intent = new Intent(mContext, FiledActivity.class);
						intent.putExtra("item", item);
						startActivityForResult(intent, 621);
					} else if ("3".equals("" + item.get("style"))) {
						/* 简答题 */
						Intent intent = new Intent(mContext, InputGtsyActivity.class);
						intent.putExtra("content", tempText.getText());
						intent.putExtra("type", 54);
						startActivityForResult(intent, 620);
						overridePendingTransition(R.anim.activity_open, 0);
					} else if ("4".equals("" + item.get("style"))) {
						/* 多图片上传 */
						jumpPhotoUpLoad("" + item.get("task_field_id"), "" + item.get("title"), "" + item.get("task_extend_id"), (ArrayList<HashMap<String, String>>) item.get("photoList"), true);
					}
				}
			});
			ll.addView(v);
		}
	}

	/**
	 * 单选
	 *
	 * @param item
	 */
	private void showFieldDialog(HashMap<String, Object> item) {
		// Single-choice dialog; its width is the screen width minus 40 dp.
		final Dialog dialog = new Dialog(mContext, R.style.dialog);
		WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
		lp.width = Utility.getsW(mActivity) - Utility.dp2px(mContext, 40);
		dialog.getWindow().setAttributes(lp);
		View v = getLayoutInflater().inflate(R.layout.item_field, null);
		TextView tv_title = (TextView) v.findViewById(R.id.tv_title);
		tv_title.setText("" + item.get("title"));
		LinearLayout ll_addview = (LinearLayout) v.findViewById(R.id.ll_addview);
		ArrayList<HashMap<String, Object>> optionList = (ArrayList<HashMap<String, Object>>) item.get("optionList");
		addFieldView(ll_addview, optionList, dialog);
		dialog.setContentView(v);
		if (!isFinishing())
			dialog.show();
	}

	/**
	 * Each option row clears is_select on every option, marks itself, ticks the field and posts
	 * it, so only one option stays selected.
	 */
	private void addFieldView(LinearLayout ll, final ArrayList<HashMap<String, Object>> optionList, final Dialog dialog) {
		ll.removeAllViews();
		if (optionList == null)
			return;
		for (int i = 0; i < optionList.size(); i++) {
			final HashMap<String, Object> hashMap = optionList.get(i);
			View v = View.inflate(mContext, R.layout.just_text, null);
			v.findViewById(R.id.v_view).setVisibility(View.VISIBLE);
			TextView textView = (TextView) v.findViewById(R.id.tv_name);
			textView.setText("" + hashMap.get("option"));
			if ("1".equals("" + hashMap.get("is_select")))
				v.findViewById(R.id.choose_img).setVisibility(View.VISIBLE);
			else
				v.findViewById(R.id.choose_img).setVisibility(View.GONE);
			v.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					tempText.setText("" + hashMap.get("option"));
					for (int i = 0; i < optionList.size(); i++) {
						if (optionList.get(i).containsKey("is_select"))
							optionList.get(i).remove("is_select");
					}
					hashMap.put("is_select", "1");
					tempCbField.setChecked(true);
					dialog.dismiss();
					editField(tempItem);
				}
			});
			ll.addView(v);
		}

	}

	/**
	 * 编辑 task_option_json （task_extend_id task_field_option_id option）, option,
	 * task_field_id, task_extend_id, task_id
	 *
	 * @param item
	 */
	private void editField(HashMap<String, Object> item) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("task_id", task_id);
		if (item.containsKey("task_extend_id"))
			params.put("task_extend_id", "" + item.get("task_extend_id"));
		else
			params.put("task_extend_id", "");
		// Style 3 sends its text with an empty option array.
		if ("3".equals("" + item.get("style"))) {
			/* 简答题 */
			JSONArray optionArray = new JSONArray();
			params.put("option", "" + item.get("option"));
			params.put("task_option_json", optionArray.toString());
		} else {
			/*
			 * 1、2 单选 多选题 options 选项名字逗号隔开 多选和单选task_option_json (optionlist)
			 */
			JSONArray optionArray = new JSONArray();
			ArrayList<HashMap<String, Object>> optionList = (ArrayList<HashMap<String, Object>>) item.get("optionList");
			// A choice field with no option list is not posted.
			if (optionList == null) {
				LogUtils.error("optionList==null)");
				return;
			}
			String options = "";// 选项名字逗号隔开
			for (int i = 0; i < optionList.size(); i++) {
				JSONObject optionobj = new JSONObject();
				HashMap<String, Object> option = optionList.get(i);
				if ("1".equals("" + option.get("is_select"))) {
					options = options + option.get("option") + ",";
					try {
						optionobj.put("task_field_option_id", "" + option.get("task_field_option_id"));
						optionobj.put("option", "" + option.get("option"));
						optionArray.put(optionobj);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
			params.put("task_option_json", optionArray.toString());
			if (options.endsWith(",")) {
				options = options.substring(0, options.length() - 1);
			}
			params.put("option", options);
		}

		params.put("task_field_id", "" + item.get("task_field_id"));

		FastHttp.ajax(P2PSURL.TASK_FIELD_EDIT, params, new AjaxCallBack() {

			@Override
			public boolean stop(int what) {
				baseHandler.sendEmptyMessage(what);
				return false;

			}

			@Override
			public void callBack(ResponseEntity response) {
				// Both loading states are closed before the status is checked.
				endDialog(false);
				endDialog(true);
				if (response.getStatus() != 0) {
					endDialog(false);
					endDialog(true);
					NetErrorEndDialog(true);
					return;
				} else {
					HashMap<String, Object> map = JsonUtil.parseJsonFinal(response.getContentAsString(), mActivity);
					if (!"0".equals("" + map.get("status"))) {
						ToastHelper.show(mActivity, "" + map.get("msg"));
					}
				}

			}

		});
	}

	/**
	 * 是否必填
	 */
	private void showOrHidePharmacy() {
		// Entry 0 configures the report, 1 the photos, 2 the competitor report, and 3 the summary;
		// fewer than five entries changes nothing.
		if (pharmacyList.size() >= 5) {
			// 上报
			HashMap<String, Object> hashMap = pharmacyList.get(0);
			tv_report.setText("" + hashMap.get("title"));
			if ("1".equals("" + hashMap.get("is_show")))
				ll_report.setVisibility(View.VISIBLE);
			else
				ll_report.setVisibility(View.GONE);
			isRequiredReport = "" + hashMap.get("is_required");
			reportList.clear();
			reportList.addAll((ArrayList<HashMap<String, Object>>) hashMap.get("list"));
			// 照片
			HashMap<String, Object> hashMap2 = pharmacyList.get(1);
			// With option 12, the display-photo title is shown as the door photo.
			if (ScreenUtils.isOpen("12") && "陈列照片".equals("" + hashMap2.get("title")))
				tv_photo_desc.setText("门头照");
			else
				tv_photo_desc.setText("" + hashMap2.get("title"));
			if ("1".equals("" + hashMap2.get("is_show"))) {
				findViewById(R.id.ac_invest_re_display_pic).setVisibility(View.VISIBLE);
				isShowPhoto = true;
			} else {
				findViewById(R.id.ac_invest_re_display_pic).setVisibility(View.GONE);
				isShowPhoto = false;
			}
			isRequiredPhoto = "" + hashMap2.get("is_required");
			photoList.clear();
			photoList.addAll((ArrayList<HashMap<String, Object>>) hashMap2.get("displayList"));
			ArrayList<HashMap<String, Object>> list = (ArrayList<HashMap<String, Object>>) hashMap2.get("list");
			if (hashMap2.get("list") != null) {
				if (list != null && list.size() > 0)
					isRequired = "" + list.get(0).get("is_required");
			}
			// 竞品上报
			HashMap<String, Object> hashMap3 = pharmacyList.get(2);
			tv_link.setText("" + hashMap3.get("title"));
			// The competitor row also needs statement.is_competing_report "1" and a type other
			// than 5 or 6.
			if ("1".equals("" + hashMap3.get("is_show")) && "1".equals(is_competing_report)
					&& !"6".equals(type) && !"5".equals(type)) {
				findViewById(R.id.ll_click).setVisibility(View.VISIBLE);
				findViewById(R.id.ll_click).setOnClickListener(this);
				isLink = "1";
			} else {
				findViewById(R.id.ll_click).setVisibility(View.GONE);
				findViewById(R.id.ll_click).setOnClickListener(null);
				isLink = "0";
			}
			isRequiredLink = "" + hashMap3.get("is_required");
			LinkList.clear();
			LinkList.addAll((ArrayList<HashMap<String, Object>>) hashMap3.get("list"));
			// 小结
			HashMap<String, Object> hashMap4 = pharmacyList.get(3);
			tv_xiaojie.setText("" + hashMap4.get("title"));

			if ("0".equals("" + hashMap4.get("is_show"))) {
				findViewById(R.id.ac_invest_re_sj_gtsx).setVisibility(View.GONE);
			} else
				findViewById(R.id.ac_invest_re_sj_gtsx).setVisibility(View.VISIBLE);
			isRequiredXj = "" + hashMap4.get("is_required");
		}
	}

	/**
	 * 是否必填
	 */
	private void showOrHide() {
		// Applies the rb_zy or rb_sj settings list; entries 0 to 3 set the object, goods
		// visibility, photo and summary sections, and a list shorter than four is skipped.
		if (cls == 2 && !isSf && "1".equals(control)) {
			// 是否显示产品、订货
			if (rb_zy.isChecked()) {
				if (zYList.size() >= 4) {
					HashMap<String, Object> hashMap = zYList.get(0);
					tv_object.setText("" + hashMap.get("title"));
					if ("0".equals("" + hashMap.get("is_show")))
						findViewById(R.id.ll_hd_object).setVisibility(View.GONE);
					else
						findViewById(R.id.ll_hd_object).setVisibility(View.VISIBLE);
					isRequiredObject = "" + hashMap.get("is_required");
					/**
					 * 处理产品 订货
					 */
					if (goodsIsShowMap == null) {
						goodsIsShowMap = new HashMap<String, Object>();
					}
					goodsIsShowMap.clear();
					HashMap<String, Object> map22 = zYList.get(1);
					goodsIsShowMap.putAll(map22);
					HashMap<String, Object> hashMap3 = zYList.get(2);
					tv_photo_desc.setText("" + hashMap3.get("title"));
					if ("0".equals("" + hashMap3.get("is_show")))
						findViewById(R.id.ac_invest_re_display_pic).setVisibility(View.GONE);
					else
						findViewById(R.id.ac_invest_re_display_pic).setVisibility(View.VISIBLE);
					isRequiredPhoto = "" + hashMap3.get("is_required");
					HashMap<String, Object> hashMap4 = zYList.get(3);
					tv_xiaojie.setText("" + hashMap4.get("title"));

					if ("0".equals("" + hashMap4.get("is_show")))
						findViewById(R.id.ac_invest_re_sj_gtsx).setVisibility(View.GONE);
					else
						findViewById(R.id.ac_invest_re_sj_gtsx).setVisibility(View.VISIBLE);
					isRequiredXj = "" + hashMap4.get("is_required");

				}
			} else {
				if (yBList.size() >= 4) {
					HashMap<String, Object> hashMap = yBList.get(0);
					tv_object.setText("" + hashMap.get("title"));
					if ("0".equals("" + hashMap.get("is_show")))
						findViewById(R.id.ll_hd_object).setVisibility(View.GONE);
					else
						findViewById(R.id.ll_hd_object).setVisibility(View.VISIBLE);
					isRequiredObject = "" + hashMap.get("is_required");
					/**
					 * 处理产品 订货
					 */
					if (goodsIsShowMap == null) {
						goodsIsShowMap = new HashMap<String, Object>();
					}
					goodsIsShowMap.clear();
					HashMap<String, Object> map22 = yBList.get(1);
					goodsIsShowMap.putAll(map22);
					HashMap<String, Object> hashMap3 = yBList.get(2);
					tv_photo_desc.setText("" + hashMap3.get("title"));
					if ("0".equals("" + hashMap3.get("is_show")))
						findViewById(R.id.ac_invest_re_display_pic).setVisibility(View.GONE);
					else
						findViewById(R.id.ac_invest_re_display_pic).setVisibility(View.VISIBLE);
					isRequiredPhoto = "" + hashMap3.get("is_required");
					HashMap<String, Object> hashMap4 = yBList.get(3);
					tv_xiaojie.setText("" + hashMap4.get("title"));
					if ("0".equals("" + hashMap4.get("is_show")))
						findViewById(R.id.ac_invest_re_sj_gtsx).setVisibility(View.GONE);
					else
						findViewById(R.id.ac_invest_re_sj_gtsx).setVisibility(View.VISIBLE);
					isRequiredXj = "" + hashMap4.get("is_required");
				}
			}
		}
	}

	/**
	 * 照片
	 *
	 * @param photoList
	 */
	private void setPhoto(ArrayList<HashMap<String, Object>> photoList) {
		// Counts door photos (mode 28), display photos (type below 33), and material photos (type
		// 3); an entry with a non-numeric type is skipped by the catch.
		isPhoto = false;
		int count4 = 0;// 门头照
		int count = 0;// 陈列照片
		int count3 = 0;// mtz照片
		for (int i = 0; i < photoList.size(); i++) {
			try {
				HashMap<String, Object> item = photoList.get(i);
				String displayMode = "" + item.get("display_mode_id");
				String type = "" + item.get("type");
				if ("3".equals("" + item.get("type"))) {
					count3++;
					LogUtils.debug("count=" + count3);
				}
				if ("28".equals(displayMode)) {
					count4++;
				}
				if (Integer.parseInt(type) < 33) {
					count++;
				}
				if ("宣传彩页".equals("" + item.get("display_mode"))) {
					isPhoto = true;
				}
			} catch (Exception e) {
				LogUtils.debug(e.getMessage());
			}
		}
		// With option 12 the count shown is the door photos, which also tick cbPhotoCount.
		tvPicCount.setText(count + "张");
		if (ScreenUtils.isOpen("12")) {
			tvPicCount.setText(count4 + "张");
			cbPhotoCount.setChecked(count4 == 0 ? false : true);
		}
		tv_mtz_pic_size.setText(count3 + "张");
		if (count3 > 0) {
			cb_mtz.setChecked(true);
		} else {
			cb_mtz.setChecked(false);
		}
	}

	// 白扬物料
	private void addMaterie(ArrayList<HashMap<String, Object>> arr) {
		// Material rows are read-only; each opens its screen, and result 54321 reloads the
		// details.
		ll_add_materie.removeAllViews();
		for (int i = 0; i < arr.size(); i++) {
			final HashMap<String, Object> hashMap = arr.get(i);
			View view = View.inflate(mContext, R.layout.item_materie, null);
			CheckBox cb_materie = (CheckBox) view.findViewById(R.id.cb_materie);
			TextView tv_name = (TextView) view.findViewById(R.id.tv_name);
			tv_name.setText("" + hashMap.get("title"));
			if ("1".equals("" + hashMap.get("is_write")))
				cb_materie.setChecked(true);
			else
				cb_materie.setChecked(false);
			cb_materie.setEnabled(false);
			view.findViewById(R.id.ll_baiyang_click).setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent(mActivity, BaiYangMaterielActivity.class);
					intent.putExtra("client_materiel_id", "" + hashMap.get("client_materiel_id"));
					intent.putExtra("task_id", task_id);
					intent.putExtra("clientId", clientId);
					intent.putExtra("title", "" + hashMap.get("title"));
					startActivityForResult(intent, 54321);
				}
			});
			ll_add_materie.addView(view);
		}

	}

    //查看客户地址
    public void showClientAddressList() {
        // Picking an address points lat, lng and clientRow at it, sets isFzbAddress and isClick,
        // and requests a fix so the sign continues with that address.
        Dialog dialog = new Dialog(mContext, R.style.dialog);
        View view = getLayoutInflater().inflate(R.layout.dialog_client_address_show, null);
        ListView listViewClientAddress = (ListView) view.findViewById(R.id.listview_client_address);
        ClientAddressAdapter adapter = new ClientAddressAdapter(mContext, clientAddressList);
        listViewClientAddress.setAdapter(adapter);
        listViewClientAddress.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                dialog.dismiss();
                final HashMap<String, Object> row = clientAddressList.get(position);
                clientAddressId = clientAddressList.get(position).get("client_address_id") + "";
                //存入clientRow
                lat = row.get("lat") + "";
                lng = row.get("lng") + "";
                isFzbAddress = true;
                isClick = true;
                if (clientRow != null) {
                    if (clientRow.containsKey("lat")) {
                        clientRow.put("lat", lat);
                    }
                    if (clientRow.containsKey("lng")) {
                        clientRow.put("lng", lng);
                    }
                    if (clientRow.containsKey("name")) {
                        clientRow.put("name", clientAddressList.get(position).get("name") + "");
                    }
                    if (clientRow.containsKey("location")) {
                        clientRow.put("location", clientAddressList.get(position).get("location") + "");
                    }
                    if (clientRow.containsKey("address")) {
                        clientRow.put("address", clientAddressList.get(position).get("address") + "");
                    }
                    clientRow.put("is_sign_range", clientAddressList.get(position).get("is_sign_range"));
                    clientRow.put("sign_range_list", clientAddressList.get(position).get("sign_range_list"));

                }
                showDialog(false, "定位中..");
                if (mLocClient.isStarted()) {
                    mLocClient.requestLocation();
                    mLocClient.requestOfflineLocation();
                } else {
                    mLocClient.start();
                }
            }
        });

        dialog.setContentView(view);
        dialog.show();
    }


    class ClientAddressAdapter extends MyBaseAdapter<HashMap<String, Object>> {
        public ClientAddressAdapter(Context mContext, ArrayList<HashMap<String, Object>> data) {
            super(mContext, data);
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            // A new row is inflated for every position.
            view = inflater.inflate(R.layout.item_client_address_textview, null);
            TextView tvClientName = (TextView) view.findViewById(R.id.tv_client_name);
            tvClientName.setText(data.get(i).get("name") + "");
            return view;
        }
    }

    //查看我们关心的客户医生科室列表
    public void getClientDepartmentDoctorList(String clientId, String taskId) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("client_id", clientId);
        params.put("task_id", taskId);
        // The stop callback does not forward progress; a failed reply only closes the small
        // dialog.
        FastHttp.ajax(P2PSURL.TASK_CLIENT_DEPARTMENT_DOCTOR_LIST, params, new AjaxCallBack() {
            @Override
            public boolean stop(int tag) {
                return false;
            }

            @Override
            public void callBack(ResponseEntity re) {
                endDialog(false);
                if (re.getStatus() != 0) {
                    endDialog(false);
                    return;
                }
                HashMap<String, Object> map = JsonUtil.parseJsonFinal(re.getContentAsString(), mContext);
                showYlqDialog(map);

            }
        });
    }

    // 我们关心的客户弹框
    public void showYlqDialog(HashMap<String, Object> map) {
        // Status 0 lists departments with their doctors, 2 and 3 show fixed notices, and other
        // statuses show the empty state; an exception while building ends the method without a
        // dialog.
        try {
            final Dialog builder = new Dialog(mContext, R.style.dialog);
            WindowManager.LayoutParams params = builder.getWindow().getAttributes();
            params.width = Utility.getsW(mActivity) - Utility.dp2px(mContext, 40);
            builder.getWindow().setAttributes(params);
            View view = getLayoutInflater().inflate(R.layout.dialog_show_ylq_doctor, null);
            LinearLayout llContent = (LinearLayout) view.findViewById(R.id.ll_content);
            LinearLayout llNoData = (LinearLayout) view.findViewById(R.id.ll_no_data);
            ImageView imgClose = (ImageView) view.findViewById(R.id.img_close_show);
            imgClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    builder.dismiss();
                }
            });
            TextView tvDesc = (TextView) view.findViewById(R.id.tv_show_desc);
            ImageView imgIcon = (ImageView) view.findViewById(R.id.img_show_icon);
            String status = map.get("status") + "";
            if ("0".equals(status)) {
                llNoData.setVisibility(View.GONE);
                llContent.setVisibility(View.VISIBLE);
                HashMap<String, Object> data = (HashMap<String, Object>) map.get("data");
                ArrayList<HashMap<String, Object>> clientDepartmentList = (ArrayList<HashMap<String, Object>>) data.get("clientDepartmentList");
                if (clientDepartmentList == null) return;//数据加载出错
                for (int i = 0; i < clientDepartmentList.size(); i++) {
                    final HashMap<String, Object> depart = clientDepartmentList.get(i);
                    View layout = getLayoutInflater().inflate(R.layout.item_dialog_ylq_show, null);
                    TextView tvDepart = (TextView) layout.findViewById(R.id.tv_department_name);
                    CustomGridView mGridDoctor = (CustomGridView) layout.findViewById(R.id.doctor_grid_view);
                    tvDepart.setText(depart.get("name") + "");
                    final ArrayList<HashMap<String, Object>> doctorList = (ArrayList<HashMap<String, Object>>) depart.get("doctorList");
                    YlqShowDctorAdapter adapter = new YlqShowDctorAdapter(mContext, doctorList);
                    mGridDoctor.setAdapter(adapter);
                    llContent.addView(layout);
                    // Each doctor cell opens the QR screen for that doctor.
                    mGridDoctor.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                            Intent intent = new Intent(mContext, ShowDoctorYlqErmActivity.class);
                            intent.putExtra("doctorRow", (Serializable) doctorList.get(i));
                            startActivity(intent);
                        }
                    });

                }
            } else if ("2".equals(status)) {
                llNoData.setVisibility(View.VISIBLE);
                llContent.setVisibility(View.GONE);
                tvDesc.setText("该功能暂未开发，敬请期待。");
            } else if ("3".equals(status)) {
                llNoData.setVisibility(View.VISIBLE);
                llContent.setVisibility(View.GONE);
                tvDesc.setText("医生已全部加入到悦来圈，你真棒！");
            } else {
                llNoData.setVisibility(View.VISIBLE);
                llContent.setVisibility(View.GONE);
            }
            builder.setContentView(view);
            builder.show();
        } catch (Exception e) {

        }
    }

    class YlqShowDctorAdapter extends MyBaseAdapter<HashMap<String, Object>> {
        public YlqShowDctorAdapter(Context mContext, ArrayList<HashMap<String, Object>> data) {
            super(mContext, data);
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            // Each cell shows a head color and short name derived from the doctor id and name.
            view = inflater.inflate(R.layout.item_doctor_ylq_role, null);
            HashMap<String, Object> row = data.get(i);
            TextView tvHead=(TextView) view.findViewById(R.id.tv_head);
            tvHead.setBackgroundResource(Utility.initHeadBg(row.get("doctor_id")+""));
            tvHead.setText(Utility.getChatName(row.get("realname")+""));

            return view;
        }
    }

    //悦来圈医生二维码弹框
    public void showYlqDoctorDetailDialog(HashMap<String, Object> map) {
        // Full-screen QR dialog; the image address is built from BASE_URL, the company id and the
        // doctor id.
        final Dialog builder = new Dialog(mContext, R.style.dialog);
        WindowManager.LayoutParams params = builder.getWindow().getAttributes();
        params.width = Utility.getsW(mActivity);
        params.height = Utility.getsH(mActivity);
        builder.getWindow().setAttributes(params);
        View view = getLayoutInflater().inflate(R.layout.dialog_show_ylq_doctor_detail, null);
        TextView tvName = (TextView) view.findViewById(R.id.tv_name);
        TextView tvDoctorDesc = (TextView) view.findViewById(R.id.tv_doctor_desc);
        ImageView imgErm = (ImageView) view.findViewById(R.id.img_show_erm);
        ImageView imgClose = (ImageView) view.findViewById(R.id.img_close_show);
        imgClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                builder.dismiss();
            }
        });
        final String qrCodeUrl = "wap/wechat/qrcode";
//扫描二维码
        String qrUrl = P2PSURL.BASE_URL + qrCodeUrl + "?company_id=" + CtHelpApplication.getInstance().getCompany_id() + "&doctor_id=" + map.get("doctor_id");
        CtHelpApplication.getInstance().getImageLoader().displayImage(qrUrl, imgErm, CtHelpApplication.getInstance().getOptions());
        tvName.setText(map.get("realname") + "");
        tvDoctorDesc.setText(Tools.getDutyString(map.get("duty") + "") + map.get("job"));
        builder.setContentView(view);
        builder.show();
    }
    // 提交任务特征
    private void submitVisitType(String virtuecue)
    {
        // Skips when taskId is empty. Its stop callback closes the small dialog, and success
        // reloads the details with the small dialog.
        final String vt = virtuecue;
        LogUtils.debug("taskid="+taskId);
        if(TextUtils.isEmpty(taskId)) return;

        HashMap<String, String> params = new HashMap<String, String>();
        params.put("task_id", taskId);
        params.put("feature", vt);

        FastHttp.ajax(P2PSURL.TASK_FEATURE_EDIT, params,
                new AjaxCallBack() {
                    @Override
                    public boolean stop(int tag) {
                        endDialog(false);
                        return false;
                    }

                    @Override
                    public void callBack(ResponseEntity re) {
                        endDialog(false);
                        if (re.getStatus() == 0) {
                            HashMap<String, Object> map = JsonUtil.parseJsonFinal(re.getContentAsString(), mContext);
                            if("0".equals(map.get("status") + ""))
                            {
                                getTaskDetails(false);
                            }
                            else
                            {
                                String msg = map.get("msg")+"";
                                if(!TextUtils.isEmpty(msg))ToastHelper.show(mContext,msg);
                            }
                        }
                    }
                });

    }


    // 提交任务特征（不关闭加载框）
    private void submitVisitType2(String virtuecue)
    {
        // Same as submitVisitType but on the SaaS feature endpoint, without closing any dialog.
        final String vt = virtuecue;
        LogUtils.debug("taskid="+taskId);
        if(TextUtils.isEmpty(taskId)) return;

        HashMap<String, String> params = new HashMap<String, String>();
        params.put("task_id", taskId);
        params.put("feature", vt);

        FastHttp.ajax(P2PSURL.TASK_EDIT_FEATURE, params,
                new AjaxCallBack() {
                    @Override
                    public boolean stop(int tag) {
                        return false;
                    }

                    @Override
                    public void callBack(ResponseEntity re) {
                        if (re.getStatus() == 0) {
                            HashMap<String, Object> map = JsonUtil.parseJsonFinal(re.getContentAsString(), mContext);
                            if("0".equals(map.get("status") + ""))
                            {
                                getTaskDetails(false);
                            }
                            else
                            {
                                String msg = map.get("msg")+"";
                                if(!TextUtils.isEmpty(msg))ToastHelper.show(mContext,msg);
                            }
                        }
                    }
                });

    }
	/**
	 * Orders single-entry index-to-distance maps by distance, nearest first: -1 when the first is
	 * smaller and 1 otherwise.
	 */
	class ComparatorDate implements Comparator {

		@Override
		public int compare(Object arg0, Object arg1) {
			HashMap<Integer, Double> hashMap0 = (HashMap<Integer, Double>) arg0;
			HashMap<Integer, Double> hashMap1 = (HashMap<Integer, Double>) arg1;
			double m = 0;
			double n = 0;
			for (int i : hashMap0.keySet()) {
				n = hashMap0.get(i);
			}
			for (int j : hashMap1.keySet()) {
				m = hashMap1.get(j);
			}
			if (n < m) {
				return -1;
			} else {
				return 1;
			}
		}

	}

	public class MyLocationListenner implements BDLocationListener {

		@Override
		public void onReceiveLocation(BDLocation arg0) {
			System.out.println("onReceiveLocation" + isClick);
			endDialog(false);
			if (arg0 == null) {
				ToastHelper.show(mActivity, "定位失败，请重试");
			} else if (arg0.getLocType() == 61
					|| arg0.getLocType() == 161
					|| arg0.getLocType() == 66
					|| arg0.getLocType() == 68
					|| arg0.getLocType() == 67) {
				// During sign-in with no chosen address, one address is used as it is; with
				// several, the nearest one with coordinates is taken.
				if("1".equals(operation)) {//签到操作进来
					if(!isFzbAddress && clientAddressList != null && clientAddressList.size() != 0){
						ArrayList<HashMap<Integer, Double>> listOne = new ArrayList<HashMap<Integer, Double>>();
						if(clientAddressList.size() == 1){//客户地址只有一个,默认选中此地址
							lat = "" + clientAddressList.get(0).get("lat");
							lng = "" + clientAddressList.get(0).get("lng");
							clientAddressId = "" + clientAddressList.get(0).get("client_address_id");
							if(clientRow != null){
								if(clientRow.containsKey("lat")) clientRow.put("lat", lat);
								if(clientRow.containsKey("lng")) clientRow.put("lng", lng);
								if(clientRow.containsKey("name")) clientRow.put("name", ""+clientAddressList.get(0).get("name"));
								if(clientRow.containsKey("location")) clientRow.put("location", ""+clientAddressList.get(0).get("location"));
								if(clientRow.containsKey("address")) clientRow.put("address", ""+clientAddressList.get(0).get("address"));
							}
						}else {
							// Distances are computed for each address with coordinates and sorted;
							// for 350 m and 120 m the 120 m address wins.
							for (int i = 0; i < clientAddressList.size(); i++) {
								if(!Tools.isNull(""+clientAddressList.get(i).get("lat")) && !Tools.isNull(""+clientAddressList.get(i).get("lng"))) {
									double distance = GetLongDistance(arg0.getLatitude(), arg0.getLongitude(),
											Double.parseDouble(""+clientAddressList.get(i).get("lat")),Double.parseDouble(""+clientAddressList.get(i).get("lng")));
									HashMap<Integer, Double> map3 = new HashMap<Integer, Double>();
									map3.put(i, distance);
									listOne.add(map3);
								}
							}
							Collections.sort(listOne, new ComparatorDate());
							// 选取距离最近的客户地址
							if (!listOne.isEmpty()) {
								for (int i : listOne.get(0).keySet()) {
									lat = "" + clientAddressList.get(i).get("lat");
									lng = "" + clientAddressList.get(i).get("lng");
									clientAddressId = "" + clientAddressList.get(i).get("client_address_id");
									if(clientRow != null){
										if(clientRow.containsKey("lat"))	clientRow.put("lat", lat);
										if(clientRow.containsKey("lng")) clientRow.put("lng", lng);
										if(clientRow.containsKey("name")) clientRow.put("name", ""+clientAddressList.get(i).get("name"));
										if(clientRow.containsKey("location")) clientRow.put("location", ""+clientAddressList.get(i).get("location"));
										if(clientRow.containsKey("address")) clientRow.put("address", ""+clientAddressList.get(i).get("address"));
										if(clientRow.containsKey("is_sign_range")) clientRow.put("is_sign_range", clientAddressList.get(i).get("is_sign_range"));
										if(clientRow.containsKey("sign_range_list")) clientRow.put("sign_range_list", clientAddressList.get(i).get("sign_range_list"));
									}
									break;
								}
							}
						}
					}
				}
				// Without client coordinates no distance can be measured, so signing stops here.
				if (Tools.isNull(lat) || Tools.isNull(lng)) {
					ToastHelper.show(mActivity, "获取该拜访地点位置失败");
					return;
				}
				// Fixes that arrive while no sign is pending stop here, after the address choice.
				if (isClick == false)
					return;
				//两点间距离
				distance = GetLongDistance(arg0.getLatitude(), arg0.getLongitude(),
						Double.parseDouble(lat),Double.parseDouble(lng));
				
				location=arg0;
				Tools.Log(distance+"--distance");
				nowLat = "" + arg0.getLatitude();
				nowLng = "" + arg0.getLongitude();
				LatLng inputLatlng=new LatLng(Double.parseDouble(nowLat),Double.parseDouble(nowLng));
				positionAddress = arg0.getAddrStr();
				if(Tools.isNull(positionAddress)){
					String province = arg0.getAddress().province;
					String city = arg0.getAddress().city;
					String area = arg0.getAddress().district;
					String street = arg0.getAddress().street + arg0.getAddress().streetNumber;
					positionAddress = province+city+area+street;
				}
				// The raw accuracy is sent, while the range test caps it at 1000 m.
				deviation_radius = "" + arg0.getRadius();//精确度
				float deviation_radiusa=arg0.getRadius();
				if(deviation_radiusa>1000){
					deviation_radiusa=1000;
				}
				boolean judge_sign_status =false;//判断是否在签到（拜访）范围内
				boolean is_sign_range = false;//判断当前地址是否是电子围栏签到 true是使用电子围栏 false不是使用电子围栏
				// A fence address tests the fix against the polygon of sign_range_list; other
				// addresses use the radius plus accuracy.
				if(clientRow != null && "1".equals(""+String.valueOf(clientRow.get("is_sign_range")))){
					is_sign_range = true;
					ArrayList<LatLng> pts = new ArrayList<LatLng>();
					ArrayList<HashMap<String, Object>> list = (ArrayList<HashMap<String, Object>>) clientRow.get("sign_range_list");
					for (int i = 0; i < list.size(); i++) {
						HashMap<String, Object> map = list.get(i);
						LatLng position = new LatLng(Double.parseDouble(""+map.get("lat")), Double.parseDouble(""+map.get("lng")));
						pts.add(position);
					}
					judge_sign_status =SpatialRelationUtil.isPolygonContainsPoint(pts, inputLatlng);
				}else{
					if(TaskInvestExcuteActivity.this.distance <= (sign_radius+deviation_radiusa)){
						judge_sign_status =true;
					}
				}
				
				
				
				//特殊签到标志 1签到 2签离
				if ("1".equals(""+String.valueOf(taskRow.get("special_sign_tag")))){
					if("拜访开始".equals(""+tvSignInTime.getText())){
						operation="1";
						getQdOrQt("签到中..", ""+arg0.getLatitude(),""+arg0.getLongitude(), ""+distance);
						return;
					}
				}else if ("2".equals(""+String.valueOf(taskRow.get("special_sign_tag")))) {
					if("拜访开始".equals(""+tvSignOutTime.getText())){
						ToastHelper.show(mActivity, "请先签到");
						return;
					}
					operation="2";
					getQdOrQt("签离中..", ""+arg0.getLatitude(),""+arg0.getLongitude(), ""+distance);
					return;
				}
				// In range, or task type 3 or 4: a fix without a province is geocoded first;
				// otherwise it signs in or out from the labels.
				if (judge_sign_status || "3".equals(type) || "4".equals(type)) {// 在签到范围内
					if (Tools.isNull(arg0.getAddress().province)) {
						// 地理位置逆编码  异步记载数据
						search.reverseGeoCode(new ReverseGeoCodeOption().location(inputLatlng));
					} else {
						if("拜访开始".equals(""+tvSignInTime.getText())){
							operation="1";
							getQdOrQt("签到中..", ""+arg0.getLatitude(),""+arg0.getLongitude(), ""+distance);
						}else if ("拜访结束".equals(""+tvSignOutTime.getText())) {
							if("拜访开始".equals(""+tvSignOutTime.getText())){
								ToastHelper.show(mActivity, "请先签到");
								return;
							}
							operation="2";
							getQdOrQt("签离中..", ""+arg0.getLatitude(),""+arg0.getLongitude(), ""+distance);
						}
					}
					
				}  else if(cls==3 || cls==4 || "5".equals(type) || "6".equals(type)){
					showFbbf(""+(int)distance);
				}else{
					// Otherwise, sign-out with a recorded point for this task offers that point;
					// without one, sign-in may open the address list or the map screen.
					LocationInfo info=CtHelpApplication.getInstance().getLocationInfo();
					if(info != null&&taskId.equals(info.getTask_id()) && "2".equals(operation)&&!Tools.isNull(info.getLocation_time())){//判断地图页面是否有此任务的记录点
						boolean tempIsSignRange = is_sign_range;
						// The fence flag is copied into a local so the dialog callback can use it.
						CustomTsDialog customTsDialog=new CustomTsDialog(mContext, "您与拜访地点相差"+(int)distance+"米，请核实地址坐标与您的位置", "是否使用记录坐标点作为签离点","进入地图页查看","使用", 3, new HashMap<String, Object>(), new CustomTsDialog.ButtonClick() {

							@Override
							public void setonButtonClick(int res, String mark) {
								if(res==0){
									HashMap<String, Object> params=new HashMap<String, Object>();
									params.put("task_id", info.getTask_id());
									params.put("lat", info.getLocation_lat());
									params.put("lng", info.getLocation_lng());
									params.put("distance", info.getDistance());
									params.put("deviation_radius", info.getRadius());
									params.put("operation", "2");
									params.put("sign_date", Calendar.getInstance().get(Calendar.YEAR)+"-"+(Calendar.getInstance().get(Calendar.MONTH)+1)+"-"+Calendar.getInstance().get(Calendar.DAY_OF_MONTH)+" "+info.getLocation_time());
									params.put("position", info.getPosition());
									FastHttp.ajax(P2PSURL.TASK_SIGN, params, new AjaxCallBack(){
										@Override
										public boolean stop(int flag) {
											return false;
										}

										@Override
										public void callBack(ResponseEntity responseEntity) {
											if(responseEntity.getStatus() == 0){
												HashMap<String, Object> resultMap = JsonUtil.parseJsonFinal(responseEntity.getContentAsString(),mContext);
												if ("0".equals(""+resultMap.get("status"))) {
													HashMap<String, Object> map = (HashMap<String, Object>) resultMap.get("data");
													tvSignOutTime.setTextColor(getResources().getColor(R.color.green_home));
													ToastHelper.show(mContext, "签离成功");
													stopService(new Intent(mActivity, LocationServices.class));
													tvSignOutTime.setText("拜访结束"+ "  "+map.get("clock"));
													// This path builds signOutDate from the clock text
													// instead of formatting the time field.
													signOutDate = date + " " + map.get("clock");
													tv_frist.setBackgroundResource(R.drawable.green_line);
													tv_center.setBackgroundResource(R.drawable.green_line);
													tv_last.setBackgroundResource(R.drawable.green_line);
													imgSignIn.setImageResource(R.drawable.diandao_icon_checked);
													ll_fzb.setVisibility(View.GONE);
													imgSignOut.setImageResource(R.drawable.diantui_icon_checked);
												}else{
													ToastHelper.show(mContext, resultMap.get("msg")+"");
												}
											}
										}
									});
								}else if(res==1){
									StartActivityManager.startMapJlRecordActivity(mActivity, lat, lng,
											taskId, clientId, "1", isNeedApr,true,tempIsSignRange);
								}
							}
						}, false);
					}else{
						if("拜访开始".equals(""+tvSignInTime.getText())){
							operation="1";
						}else if ("拜访结束".equals(""+tvSignOutTime.getText())) {
							operation="2";
						}
						if(clientRow != null){
							jtLocation = clientRow.get("location")+String.valueOf(clientRow.get("address"));
						}
						if("1".equals(operation) && !isFzbAddress && clientAddressList != null && clientAddressList.size() != 0){
							showClientAddressList();
						}else{
							if(is_sign_range){
								StartActivityManager.startMapJlRecordActivity2(mActivity, lat, lng,
										taskId, clientId, "1", isNeedApr,true,isSf,String.valueOf(taskRow.get("number")),String.valueOf(clientRow.get("name")),
										clientAddressId,deviation_radius,operation,positionAddress,sign_abnormal_status,""+sign_radius,jtLocation,is_quick_edit_client,is_sign_range,
										(ArrayList<HashMap<String, Object>>) clientRow.get("sign_range_list"));
							}else{
								StartActivityManager.startMapJlRecordActivity2(mActivity, lat, lng,
										taskId, clientId, "1", isNeedApr,true,isSf,String.valueOf(taskRow.get("number")),String.valueOf(clientRow.get("name")),
										clientAddressId,deviation_radius,operation,positionAddress,sign_abnormal_status,""+sign_radius,jtLocation,is_quick_edit_client,is_sign_range,
										new ArrayList<HashMap<String,Object>>());
							}
						}
						// The map or address screen takes over, so this fix no longer leads to a
						// sign.
						isClick = false;
					}
					
				}
				// With scan span 0 each sign needs only one fix, so the client is stopped after
				// handling it.
				if (mLocClient != null && mLocClient.isStarted()) {
					mLocClient.stop();
				}
			} else if (arg0.getLocType() == 62) {
				ToastHelper.show(mContext, "应用未获取到定位权限，请开启应用定位权限后重试");
			} else if (arg0.getLocType() == 63) {
				ToastHelper.show(mContext, "当前网络有波动，请稍候重试");
			} else if (arg0.getLocType() == 167) {
				ToastHelper.show(mContext, "应用未获取到定位权限，请开启应用定位权限后重试");
			}
		}

		public void onReceivePoi(BDLocation location) {
		}
	}

    /**
     * Rows of the batch submit list. For own control-1 cls 2 the summary label follows entry 3 of
     * the active visit-type list, which must have at least four entries.
     */
    class MyAdapter extends MyBaseAdapter<HashMap<String , Object>>{

		public MyAdapter(Context context, List<HashMap<String, Object>> dates) {
			super(context, dates);
		}

		@Override
		public View getView(int position, View view, ViewGroup parent) {
			if (view==null){
				view=View.inflate(mContext,R.layout.item_doctor_submit,null);
			}
			TextView tv_name=(TextView) view.findViewById(R.id.tv_name);
			TextView tv_desc=(TextView) view.findViewById(R.id.tv_desc);
			TextView tv_goods=(TextView) view.findViewById(R.id.tv_goods);
			TextView tv_xiaojie=(TextView) view.findViewById(R.id.tv_xiaojie);
			TextView tv_bf=(TextView) view.findViewById(R.id.tv_is_bf);
			tv_bf.setText(isSf?"协访小结":"拜访小结");
			
			if (cls==2&&!isSf&&"1".equals(control)) {
				if (rb_zy.isChecked()) {
					if ("0".equals(zYList.get(3).get("is_show")+"")) {
						tv_bf.setVisibility(View.GONE);
					}else {
						tv_bf.setVisibility(View.VISIBLE);
					}
				}else {
					if ("0".equals(yBList.get(3).get("is_show")+"")) {
						tv_bf.setVisibility(View.GONE);
					}else {
						tv_bf.setVisibility(View.VISIBLE);
					}
				}
			}
			HashMap<String, Object> map=data.get(position);
			tv_name.setText(map.get("doctor_realname")+"");
			tv_desc.setText(map.get("department_name")+" "+map.get("doctor_job"));
			tv_goods.setText(map.get("task_actual_goods")+"");
			tv_xiaojie.setText((isSf?map.get("synergy_actual_matter"):map.get("actual_matter"))+"");
			return view;
		}
    	
    }

	/**
	 * Tag toggles with the icon resource taken from flow_res; each toggle adds or removes its key
	 * in flowChecks directly.
	 */
	public class FlowAdapter extends MyBaseAdapter<HashMap<String, Object>> {

		public FlowAdapter(Context context, ArrayList<HashMap<String, Object>> dates) {
			super(context, dates);
		}

		@Override
		public View getView(int position, View view, ViewGroup parent) {

			view = TaskInvestExcuteActivity.this.getLayoutInflater().inflate(R.layout.item_flow_tag, null);
			CheckBox cb_flow = (CheckBox) view.findViewById(R.id.cb_seleced_star);
			ImageView flowTag= (ImageView) view.findViewById(R.id.img_task_flow_icon);
			HashMap<String, Object> item =data.get(position);
			flowTag.setImageResource(Integer.parseInt("" + item.get("flow_res")));
			if (flowChecks.containsKey(""+item.get("key"))){
				cb_flow.setChecked(true);
			}else{
				cb_flow.setChecked(false);
			}
			cb_flow.setTag(""+item.get("key"));
			cb_flow.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(CompoundButton compoundButton, boolean b) {

					String key=compoundButton.getTag()+"";
					if (b){
						flowChecks.put(key,b);
					}else{
						if (flowChecks.containsKey(key))
							flowChecks.remove(key);
					}
				}
			});
			return view;
		}
		
	}

}
