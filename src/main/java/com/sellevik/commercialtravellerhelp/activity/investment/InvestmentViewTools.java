/*
 * Fills client, doctor, task and approval screens of the investment flow by looking views up by id
 * in a passed Activity and writing server map data into them. The instance from getInstance is
 * shared, and its fields carry state between calls. initHosOrPhInfo stores the Activity, class
 * type and client maps; formatValue, formatMyStyleValue, showMyStyleValue and the private init
 * helpers then read those fields, so they depend on it, or on initInvestTaskClientInfo for unit
 * clients, having run first. Detail data comes in two shapes: plain maps of values, or contrast
 * maps where each field is itself a map of submitted, effective and is_difference, drawn as the
 * new value plus an optional old row. The custom-field selectors, operation popups and status
 * labels keep their own fields (the ll_style rows, customTextValue, popWindow, isOpen), so the
 * methods that build and later read them must run on the same instance.
 */
package com.sellevik.commercialtravellerhelp.activity.investment;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RatingBar;
import android.widget.TextView;

import com.sellevik.commercialtravellerhelp.BaseActivity;
import com.sellevik.commercialtravellerhelp.BaseForHomeActivity;
import com.sellevik.commercialtravellerhelp.CtHelpApplication;
import com.sellevik.commercialtravellerhelp.R;
import com.sellevik.commercialtravellerhelp.activity.investment.task.DoctorYLQActivity;
import com.sellevik.commercialtravellerhelp.activity.investment.task.ShowDoctorYlqErmActivity;
import com.sellevik.commercialtravellerhelp.activity.map.AuditLocationMapActivity;
import com.sellevik.commercialtravellerhelp.activity.map.LocationMapActivity;
import com.sellevik.commercialtravellerhelp.activity.map.LocationQdQlMapActivity;
import com.sellevik.commercialtravellerhelp.activity.pharmacy.HistortyListActivity;
import com.sellevik.commercialtravellerhelp.activity.pharmacy.SelectDoctorDesActivity;
import com.sellevik.commercialtravellerhelp.activity.visit.BigPicActivity;
import com.sellevik.commercialtravellerhelp.entity.Doctor;
import com.sellevik.commercialtravellerhelp.utils.DoctorCustomViewTools;
import com.sellevik.commercialtravellerhelp.utils.P2PSURL;
import com.sellevik.commercialtravellerhelp.utils.ScreenUtils;
import com.sellevik.commercialtravellerhelp.utils.StartActivityManager;
import com.sellevik.commercialtravellerhelp.utils.Tools;
import com.sellevik.commercialtravellerhelp.utils.Utility;
import com.sellevik.commercialtravellerhelp.utils.Utils;
import com.sellevik.commercialtravellerhelp.utils.ViewModularTools;
import com.sellevik.commercialtravellerhelp.view.FlowView;
import com.sellevik.commercialtravellerhelp.view.StretchScrollView;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

/**
 * 客户资料详情里的拜访记录和客户资料，视图控件工具类
 * 客户对比实体类的数据加载类
 * 调研相关视图公用工具类
 * <p>
 * Fills client detail screens for the investment flow. Each init method writes straight into the
 * Activity's views, so the layout must contain every id it looks up, and the member maps must be
 * set before it runs.
 * <p>
 * Builds the approval-status section of a client detail screen and the right-hand operations
 * popup. The popup and its open/close mode are kept in fields, so the most recent
 * showClientOpreate call decides what the handlers act on.
 */
// Helpers that fill custom-field selectors, doctor and client information, and task status labels on screen.
// Helpers that set the text, colour, visibility and icon of investment client status,
// type and level labels, fill the client list rows, and define the callback interfaces
// those helpers use.
public class InvestmentViewTools {
    /**
     * Fields set by initHistroyView; formatValue and the click handlers read mActivity, so
     * initHistroyView must run before them.
     * The click listeners and most inflations use this field rather than the activity parameter,
     * so it must be set before rows are tapped.
     */
    protected Activity mActivity;
    /**
     * Set only by initHistroyView and read by the handler when it opens the history list. Because
     * the instance is shared, a client id from an earlier screen stays here until initHistroyView
     * runs again.
     */
    protected String clientId;
    /**
     * 1药店库 3商业库
     */
    protected int cls; //用于判断是什么模块
    /**
     * Rows of the six custom-field selectors, looked up by initCustomStyleValue. isRequired and
     * getCustomValue test their visibility, so those two must not run before initCustomStyleValue
     * has assigned these fields on this instance.
     */
    private LinearLayout ll_style4;
    private LinearLayout ll_style6;
    private LinearLayout ll_style5;
    private LinearLayout ll_style1;
    private LinearLayout ll_style2;
    private LinearLayout ll_style3;
    private LinearLayout ll_my_style;
    /**
     * Reassigned for every doctor row drawn by initHosKs, so after that method finishes it points
     * at the ll_sjcp row of the last doctor added.
     */
    private LinearLayout ll_sjcp;
    /**
     * Container for department or contact rows, looked up again in initHosOrPhInfo right before
     * each list is drawn into it; the drawing helpers clear it first.
     */
    private LinearLayout ll_kslb;
    /**
     * The view whose height the handler animates. It is found by initHistroyView, which must run
     * before the first message reaches the handler or the height update has no view to act on.
     */
    protected View line;
    /**
     * Step counter for the handler animation: it runs 0 to 9 while the line grows and is put back
     * to 0 on the tenth step, when the history list opens.
     */
    private int count = 0;
    /**
     * Set by showClientOpreate and showClientOpreateYiling when the close/enable entry is shown:
     * false when it reads as close, true when it reads as enable. The entry's click handler reads
     * it at tap time and reports 3 for true, 4 for false, so only the latest popup's value counts.
     */
    protected boolean isOpen;
    /**
     * Popup from the latest showClientOpreate* call. Every item handler dismisses this field
     * rather than a local, so a newer popup replaces the one those handlers close.
     */
    protected PopupWindow popWindow;
    /**
     * Set by initHosOrPhInfo; formatValue's address branch picks the warning icon from this value,
     * not from the mClass parameter of initCustomStyleValue.
     */
    private int mClass;
    /**
     * Content view of the latest operations popup, inflated fresh from popview_right on each call.
     */
    private View popview;
    /**
     * Lazily created shared instance handed out by getInstance.
     */
    private static InvestmentViewTools instance;
    /**
     * imgWarming is chosen by formatValue's address branch from mClass and keeps that view between
     * calls; the client icon field is looked up by initClientInfo.
     */
    private ImageView ac_terminalgoodsdetail_clienticon,imgWarming;
    /**
     * When true, initClientStatus reads backInfo as a single map and takes the badge from
     * development.status instead of the status argument; callers set this public field before that
     * call.
     */
    public boolean isHospDevelop;
    /**
     * Callback that is only stored and returned through setButtonClick and getButtonClick in the
     * shown code.
     */
    private BaseActivity.ButtonClick buttonClick;

    // Grows the line step by step; after ten steps it resets and opens the history list
    private Handler handler = new Handler() {
        // The no-argument Handler constructor binds to the looper of the thread that builds it,
        // which here is the thread that first calls getInstance; the view updates below run on
        // that thread.
        @Override
        public void handleMessage(Message msg) {
            // Only message code 1 drives the animation; other codes are ignored.
            if (msg.what == 1) {
                // Height for this step is 10 + 2*count dp, taken before the increment: step 0
                // gives 10dp, step 5 gives 20dp, step 8 gives 26dp. The width stays at the view's
                // measured width so only the height grows.
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(line.getMeasuredWidth(),
                        Utility.dp2px(mActivity, 10 + count * 2));
                count++;
                line.setLayoutParams(lp);
                // count reaches 10 on the tenth message, right after that step set 28dp; the
                // height is put straight back to 10dp, the counter reset and the history list
                // opened. Returning here ends the chain, since no further message is posted from
                // this path.
                if(count == 10){
                    lp = new LinearLayout.LayoutParams(line.getMeasuredWidth(),
                            Utility.dp2px(mActivity, 10.0F));
                    count = 0;
                    line.setLayoutParams(lp);
                    // The list activity receives the module number as "type" and the client id as
                    // "client_id", both taken from the fields set by initHistroyView.
                    Intent intent = new Intent(mActivity , HistortyListActivity.class);
                    intent.putExtra("type", cls);
                    intent.putExtra("client_id", clientId);
                    mActivity.startActivity(intent);
                    // Opens with the activity_open_in enter animation and no exit animation for
                    // the current screen.
                    mActivity.overridePendingTransition(R.anim.activity_open_in,0);

                    return;
                }
                // Steps 1 to 9 each post the next step 50 ms later, so a full run is ten steps of
                // roughly 50 ms before the list opens.
                handler.sendEmptyMessageDelayed(1,50);
            }
        };};
    /**
     * Contrast sub-map of the last front-mode initHosOrPhInfo call. initContaactInvestInfo reads
     * its clientItemList, so it relies on that call having just set this field.
     */
    private HashMap<String ,Object> contrast;
    /**
     * Title and value views of the six custom-field rows, assigned by initCustomStyleValue;
     * initDataCustomStyleValue, isRequired and getCustomValue read them afterwards and need that
     * assignment first.
     */
    private TextView tv_style1;
    private TextView tv_style2;
    private TextView tv_style3;
    private TextView tv_style4;
    private TextView tv_style5;
    private TextView tv_style6;
    private TextView tv_style_value1;
    private TextView tv_style_value2;
    private TextView tv_style_value3;
    private TextView tv_style_value4;
    private TextView tv_style_value5;
    private TextView tv_style_value6;
    /**
     * 负责人信息
     */
    private HashMap<String ,Object> accountRoleRow;
    /**
     * Holds the client fields. initClientRow, and initHosOrPhInfo in plain mode, read them as plain
     * values, while the other methods read each field as a nested map.
     */
    private HashMap<String ,Object> clientRow;//对应的客户表内容
    /**
     * Parent unit of the client. In front mode each of its fields is a contrast map; in plain mode
     * it holds plain values such as name, parent_client_id and class.
     */
    private HashMap<String ,Object> clientSuperiorRow;//上级单位
    /**
     * Process record of the client. It is read outside initHosOrPhInfo as well: formatValue's
     * address branch takes alarm_count from it, and formatMyStyleValue and showMyStyleValue check
     * its client_type while switch "38" is open.
     */
    private HashMap<String ,Object> statement;//流程记录
    /**
     * Selector value views built by initTaskCustomSelect, keyed by field name. Entries are only
     * added or replaced, never cleared, so rows from an earlier screen remain in the map on this
     * shared instance.
     */
    HashMap<String, TextView> customTextValue=new HashMap<>();
    HashMap<String, TextView> customClientTextValue=new HashMap<>();
    /**
     * Source chosen by the last initTaskCustomSelect call: 0 for client fields, 1 for task fields,
     * anything else for doctor fields.
     */
    int displayValue=0;
    /**
     * Built once when the shared instance is created. Calendar.MONTH counts from 0, so the +1
     * gives a number from 1 to 12; later calls do not refresh it, so it keeps the month in which
     * the instance was made.
     */
    private String month = "" + (Calendar.getInstance().get(Calendar.MONTH) + 1);
    /**
     * Extra hospital data read for the need fields and medicine_process; front mode takes it from
     * contrast, plain mode from the map, and both paths skip it when it is null.
     */
    private HashMap<String ,Object> clientInfo;

    /**
     * synchronized keeps the lazy creation to a single instance under concurrent first calls.
     * Every caller then shares fields such as mActivity, clientRow, statement and popWindow, so
     * the latest call that sets them decides what later calls read.
     */
    public static synchronized InvestmentViewTools getInstance() {
        if (instance == null) {
            instance = new InvestmentViewTools();
        }

        return instance;
    }

    public BaseActivity.ButtonClick getButtonClick() {
        return buttonClick;
    }

    public void setButtonClick(BaseActivity.ButtonClick buttonClick) {
        this.buttonClick = buttonClick;
    }


    /**
     * 加载客户详情，isFront 为 true 时按对比数据（提交值与生效值）展示
     */
    public void initHosOrPhInfo(final Activity activity, final int type, final HashMap<String, Object> map,
                                boolean isFront, boolean isTime, final boolean control, boolean create) {
        // mActivity and mClass are kept because formatValue, initClientAddressList and the private
        // helpers read these fields instead of parameters; they stay set after this method returns
        // and until the next call overwrites them.
        this.mActivity = activity;
        this.mClass = type;
        // Retitled only when the layout has this view and the client is in the control mode;
        // otherwise the layout's own text stays.
        if (activity.findViewById(R.id.tv_goodsdesc) != null && control) {
            ((TextView) activity.findViewById(R.id.tv_goodsdesc)).setText("涉及产品");
        }
        // ll_gl_object follows control here, but several branches below hide it again (businesses
        // and business contacts), so the last write in the chosen branch decides.
        if (!control) {
            activity.findViewById(R.id.ll_gl_object).setVisibility(View.GONE);
        } else {
            activity.findViewById(R.id.ll_gl_object).setVisibility(View.VISIBLE);
        }
        final ArrayList<HashMap<String, Object>> clientPhotoList = (ArrayList) map.get("clientPhotoList");
        // Front mode: map carries a contrast sub-map whose client fields are each a map of
        // submitted, effective and is_difference. The code below shows the submitted value and,
        // when is_difference marks a change, the effective value on an old row beside it.
        if (isFront) {
            // statement and accountRoleRow stay plain maps even in front mode; only the contrast
            // part holds per-field maps, so their values are read directly.
            statement = (HashMap<String, Object>) map.get("statement");
            contrast = (HashMap<String, Object>) map.get("contrast");
            accountRoleRow = (HashMap<String, Object>) map.get("accountRoleRow");
            // clientRow is replaced before any helper runs, because formatValue,
            // formatMyStyleValue and the private init helpers read this field rather than a
            // parameter.
            clientRow = (HashMap<String, Object>) contrast.get("clientRow");
            clientInfo = (HashMap<String, Object>) contrast.get("clientInfo");
            clientSuperiorRow = (HashMap<String, Object>) contrast.get("clientSuperiorRow");
            // Drawn with isMcd equal to isFront, so in this branch every address entry is read as
            // a set of contrast maps and carries a change tag.
            initClientAddressList(activity, isFront, (ArrayList<HashMap<String, Object>>) contrast.get("clientAddressList"),
                    (LinearLayout) activity.findViewById(R.id.ll_client_address));

            // The name goes through formatValue's default branch, which writes the submitted value
            // and shows the old row unless is_difference is the String "0".
            formatValue(activity.findViewById(R.id.ll_invest_client_name_old), activity.findViewById(R.id.tv_client_name), activity.findViewById(R.id.tv_invest_client_name_old), (HashMap<String, Object>) clientRow.get("name"), "name");
            activity.findViewById(R.id.ll_code).setVisibility(View.VISIBLE);
            // With switch "25" open and a hospital type, statement.is_recipe "1" labels the
            // hospital 有药医院 and any other value 无药医院.
            if (ScreenUtils.isOpen("25") && "2".equals("" + type)) {
                activity.findViewById(R.id.ll_hosp_xz).setVisibility(View.VISIBLE);
                TextView tv_hosp_have = (TextView) activity.findViewById(R.id.tv_hosp_have);
                if ("1".equals("" + statement.get("is_recipe"))) {
                    tv_hosp_have.setText("有药医院");
                } else {
                    tv_hosp_have.setText("无药医院");
                }
            }

            // The task code shown is the submitted number; clientRow must contain a number map
            // here, since its get is called directly.
            ViewModularTools.getInstence().initTaskCode(activity, "" + ((HashMap<String, Object>) clientRow.get("number")).get("submitted"));

            // Businesses (type 3) get the number_second row and a three-way genre label instead of
            // formatValue's two-way one.
            if (type == 3) {
                LinearLayout ll_gsbh = (LinearLayout) activity.findViewById(R.id.ll_gsbh);
                TextView tv_gsbh = (TextView) activity.findViewById(R.id.tv_gsbh);
                // Under switch "12" number_second is shown: the effective value when is_difference
                // is "1", otherwise the submitted one. With submitted B2, effective B1 and
                // is_difference 1, the row reads B1. A missing number_second leaves the text
                // empty.
                if (ScreenUtils.isOpen("12")) {
                    ll_gsbh.setVisibility(View.VISIBLE);
                    HashMap<String, Object> map_gsbh = (HashMap<String, Object>) clientRow.get("number_second");
                    if (map_gsbh != null) {
                        if ("1".equals("" + map_gsbh.get("is_difference"))) {
                            tv_gsbh.setText("" + map_gsbh.get("effective"));
                        } else {
                            tv_gsbh.setText("" + map_gsbh.get("submitted"));
                        }
                    }
                }

                activity.findViewById(R.id.ll_invest_client_khxt).setVisibility(View.VISIBLE);
                // genre submitted "1" shows 协议, "2" shows 潜在, anything else 非协议; these labels
                // differ from formatValue's genre mapping used for the other types.
                if ("1".equals("" + ((HashMap<String, Object>) clientRow.get("genre")).get("submitted"))) {
                    ((TextView) activity.findViewById(R.id.tv_invest_client_khxt)).setText("协议");
                } else if ("2".equals("" + ((HashMap<String, Object>) clientRow.get("genre")).get("submitted"))) {
                    ((TextView) activity.findViewById(R.id.tv_invest_client_khxt)).setText("潜在");
                } else {
                    ((TextView) activity.findViewById(R.id.tv_invest_client_khxt)).setText("非协议");
                }
                // equals is called on the raw value, so only the String "0" keeps just the plain
                // row; any other value, including a number or a missing key, shows the old row
                // with the effective genre mapped the same three ways.
                if ("0".equals(((HashMap<String, Object>) clientRow.get("genre")).get("is_difference"))) {
                    activity.findViewById(R.id.ll_invest_client_khxt).setVisibility(View.VISIBLE);
                } else {
                    activity.findViewById(R.id.ll_invest_client_khxt_old).setVisibility(View.VISIBLE);
                    if ("1".equals("" + ((HashMap<String, Object>) clientRow.get("genre")).get("effective"))) {
                        ((TextView) activity.findViewById(R.id.tv_invest_client_khxt_old)).setText("协议");
                    } else if ("2".equals("" + ((HashMap<String, Object>) clientRow.get("genre")).get("effective"))) {
                        ((TextView) activity.findViewById(R.id.tv_invest_client_khxt_old)).setText("潜在");
                    } else {
                        ((TextView) activity.findViewById(R.id.tv_invest_client_khxt_old)).setText("非协议");
                    }
                }
            } else {
                // Other types map genre through formatValue: "1" reads 正式, anything else 潜在, with
                // an old row when the value changed.
                formatValue(activity.findViewById(R.id.ll_invest_client_khxt_old), activity.findViewById(R.id.tv_invest_client_khxt), activity.findViewById(R.id.tv_invest_client_khxt_old), (HashMap<String, Object>) clientRow.get("genre"), "genre");
            }
            // type picks which detail block fills the rest of the screen: 2 hospital, 1 pharmacy
            // or unit, 3 business, 4 individual. Any other value skips this step entirely.
            if (type == 2) {
                initContactHospitalInfo(activity, control);
            } else if (type == 1) {
                // With switch "38" open, statement.client_type 2, 3 or 4 is treated as a unit: the
                // gh, duoyu and khxt sections are hidden and initClientRowContact fills the unit
                // block. Every other case uses the pharmacy block.
                if (ScreenUtils.isOpen("38")) {
                    if ("2".equals("" + statement.get("client_type")) || "3".equals("" + statement.get("client_type")) ||
                            "4".equals("" + statement.get("client_type"))) {
                        activity.findViewById(R.id.ll_gh_info).setVisibility(View.GONE);
                        activity.findViewById(R.id.ll_duoyu).setVisibility(View.GONE);
                        activity.findViewById(R.id.ll_khxt_info).setVisibility(View.GONE);
                        initClientRowContact(activity, control);
                    } else {
                        initContactPhInfo(activity, control);
                    }
                } else {
                    initContactPhInfo(activity, control);
                }
            } else if (type == 3) {
                // The whole map is passed because initContactBusinessInfo reads
                // statement.client_id from it, not from the statement field.
                initContactBusinessInfo(activity, map, control);
            } else if (type == 4) {
                // initContaactInvestInfo reads contrast.clientItemList through the field set
                // above, so this call must stay after that assignment.
                initContaactInvestInfo(activity, map);
            }
            // Custom fields 1 to 6 are drawn with key2 "1". formatMyStyleValue returns early when
            // a field map is missing or Tools.judgeStyleByField rejects the field, leaving that
            // row as the layout has it.
            formatMyStyleValue(type, activity.findViewById(R.id.ll_invest_mystyle1), activity.findViewById(R.id.ll_invest_mystyle1_old), activity.findViewById(R.id.tv_invest_mystyle_value1), activity.findViewById(R.id.tv_invest_mystyle_value1_old), (HashMap<String, Object>) clientRow.get("custom_field_1"), activity.findViewById(R.id.tv_invest_mystyle1), activity.findViewById(R.id.tv_invest_mystyle1_old), "custom_field_1", "1");
            formatMyStyleValue(type, activity.findViewById(R.id.ll_invest_mystyle2), activity.findViewById(R.id.ll_invest_mystyle2_old), activity.findViewById(R.id.tv_invest_mystyle_value2), activity.findViewById(R.id.tv_invest_mystyle_value2_old), (HashMap<String, Object>) clientRow.get("custom_field_2"), activity.findViewById(R.id.tv_invest_mystyle2), activity.findViewById(R.id.tv_invest_mystyle2_old), "custom_field_2", "1");
            formatMyStyleValue(type, activity.findViewById(R.id.ll_invest_mystyle3), activity.findViewById(R.id.ll_invest_mystyle3_old), activity.findViewById(R.id.tv_invest_mystyle_value3), activity.findViewById(R.id.tv_invest_mystyle_value3_old), (HashMap<String, Object>) clientRow.get("custom_field_3"), activity.findViewById(R.id.tv_invest_mystyle3), activity.findViewById(R.id.tv_invest_mystyle3_old), "custom_field_3", "1");
            formatMyStyleValue(type, activity.findViewById(R.id.ll_invest_mystyle4), activity.findViewById(R.id.ll_invest_mystyle4_old), activity.findViewById(R.id.tv_invest_mystyle_value4), activity.findViewById(R.id.tv_invest_mystyle_value4_old), (HashMap<String, Object>) clientRow.get("custom_field_4"), activity.findViewById(R.id.tv_invest_mystyle4), activity.findViewById(R.id.tv_invest_mystyle4_old), "custom_field_4", "1");
            formatMyStyleValue(type, activity.findViewById(R.id.ll_invest_mystyle5), activity.findViewById(R.id.ll_invest_mystyle5_old), activity.findViewById(R.id.tv_invest_mystyle_value5), activity.findViewById(R.id.tv_invest_mystyle_value5_old), (HashMap<String, Object>) clientRow.get("custom_field_5"), activity.findViewById(R.id.tv_invest_mystyle5), activity.findViewById(R.id.tv_invest_mystyle5_old), "custom_field_5", "1");
            formatMyStyleValue(type, activity.findViewById(R.id.ll_invest_mystyle6), activity.findViewById(R.id.ll_invest_mystyle6_old), activity.findViewById(R.id.tv_invest_mystyle_value6), activity.findViewById(R.id.tv_invest_mystyle_value6_old), (HashMap<String, Object>) clientRow.get("custom_field_6"), activity.findViewById(R.id.tv_invest_mystyle6), activity.findViewById(R.id.tv_invest_mystyle6_old), "custom_field_6", "1");
            // The parent client id is read from the view's plain tag and its class from the
            // R.string.key1 tag, both set by initContactPhInfo or initContactHospitalInfo. A tap
            // does nothing while Tools.isNull reports the id empty; control sends mode "2" when
            // true and "1" otherwise.
            activity.findViewById(R.id.tv_invest_client_object).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String neType = "" + v.getTag(R.string.key1);
                    String client_id = "" + v.getTag();
                    if (!Tools.isNull(client_id)) {
                        StartActivityManager.startClientDetailActivity(activity, neType, client_id, control ? "2" : "1");
                    }
                }
            });
            // Same handler for the old parent row, whose tags hold the effective id and class, so
            // the old parent can be opened too.
            activity.findViewById(R.id.tv_invest_client_object_old).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String neType = "" + v.getTag(R.string.key1);
                    String client_id = "" + v.getTag();
                    if (!Tools.isNull(client_id)) {
                        StartActivityManager.startClientDetailActivity(activity, neType, client_id, control ? "2" : "1");
                    }
                }
            });
            // lat, lng, address and location must all exist as contrast maps in clientRow here,
            // because their gets are called without null checks.
            final HashMap<String, Object> clientRowLat = (HashMap<String, Object>) clientRow.get("lat");
            final HashMap<String, Object> clientRowLng = (HashMap<String, Object>) clientRow.get("lng");
            final HashMap<String, Object> clientRowAddress = (HashMap<String, Object>) clientRow.get("address");
            final HashMap<String, Object> clientRowLocation = (HashMap<String, Object>) clientRow.get("location");
            final String lat = clientRowLat.get("submitted") + "";
            final String lng = clientRowLng.get("submitted") + "";
            final String address = clientRowAddress.get("submitted") + "";
            final String lat_1 = clientRowLat.get("effective") + "";
            final String lng_1 = clientRowLng.get("effective") + "";
            final String address_old = clientRowAddress.get("effective") + "";
            // is_two passed to the map screen is taken from lat's is_difference.
            final String is_two = clientRowLat.get("is_difference") + "";
            final String location = clientRowLocation.get("submitted") + "";
            // iv_location_map_new exists only in some layouts, so it is checked for null;
            // iv_location_map is expected in every layout.
            if (activity.findViewById(R.id.iv_location_map_new) != null) {
                activity.findViewById(R.id.iv_location_map_new).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // AuditLocationMapActivity gets both positions: submitted lat, lng and
                        // address, and effective lat_1, lng_1 and address_old, plus type and
                        // is_two. location is the submitted location joined to the submitted
                        // address.
                        Intent startMap = new Intent(activity, AuditLocationMapActivity.class);
                        startMap.putExtra("lat", lat);
                        startMap.putExtra("lng", lng);
                        startMap.putExtra("address", address);
                        startMap.putExtra("location", location + address);
                        startMap.putExtra("type", type);
                        startMap.putExtra("lat_1", lat_1);
                        startMap.putExtra("lng_1", lng_1);
                        startMap.putExtra("is_two", is_two);
                        startMap.putExtra("address_old", address_old);
                        activity.startActivity(startMap);
                    }
                });
            }
            // Same extras as the handler above, bound to the view every layout has.
            activity.findViewById(R.id.iv_location_map).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent startMap = new Intent(activity, AuditLocationMapActivity.class);
                    startMap.putExtra("lat", lat);
                    startMap.putExtra("lng", lng);
                    startMap.putExtra("address", address);
                    startMap.putExtra("location", location + address);
                    startMap.putExtra("type", type);
                    startMap.putExtra("lat_1", lat_1);
                    startMap.putExtra("lng_1", lng_1);
                    startMap.putExtra("is_two", is_two);
                    startMap.putExtra("address_old", address_old);
                    activity.startActivity(startMap);
                }
            });
            // tel and remark use formatValue's default branch, with Tools.getValueOrNull applied
            // to the submitted and effective values.
            formatValue(activity.findViewById(R.id.ll_invest_client_tel_old), activity.findViewById(R.id.tv_invest_client_tel),
                    activity.findViewById(R.id.tv_invest_client_tel_old), (HashMap<String, Object>) clientRow.get("tel"), "tel");
            formatValue(activity.findViewById(R.id.ll_invest_client_remark_old), activity.findViewById(R.id.tv_invest_client_remark),
                    activity.findViewById(R.id.tv_invest_client_remark_old), (HashMap<String, Object>) clientRow.get("remark"), "remark");
            // These locals read the same entries of map that the fields were set from; statement
            // here shadows the field of that name.
            final HashMap<String, Object> accountRoleRows = (HashMap<String, Object>) map.get("accountRoleRow");
            final HashMap<String, Object> statement = (HashMap<String, Object>) map.get("statement");
            activity.findViewById(R.id.img_talk_entrance).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
            // The talk entrance is shown only when R.string.code equals the one build code tested
            // here, and then hidden when Tools.checkIsMe(accountRoleRows) returns true; every
            // other build hides it.
            if ("yiling".equals(activity.getResources().getString(R.string.code))) {
                activity.findViewById(R.id.img_talk_entrance).setVisibility(Tools.checkIsMe(accountRoleRows) ? View.GONE : View.VISIBLE);
            } else {
                activity.findViewById(R.id.img_talk_entrance).setVisibility(View.GONE);
            }
            // isTime hides both time rows; the addtime text is still written below either way, and
            // create_time only when the rows stay.
            if (isTime) {
                activity.findViewById(R.id.ll_invest_client_create_time).setVisibility(View.GONE);
                activity.findViewById(R.id.ll_invest_client_addtime).setVisibility(View.GONE);
            } else {
                ((TextView) activity.findViewById(R.id.tv_invest_client_create_time)).setText("" + statement.get("create_date"));
            }
            ((TextView) activity.findViewById(R.id.tv_invest_client_addtime)).setText("" + statement.get("create_date"));
            ((TextView) activity.findViewById(R.id.tv_invest_user_real_name)).setText("" + accountRoleRows.get("realname"));
            ((TextView) activity.findViewById(R.id.tv_invest_user_role_name)).setText("" + accountRoleRows.get("role_description"));
            ((TextView) activity.findViewById(R.id.tv_invest_user_mobile)).setText("" + accountRoleRows.get("mobile"));
            // Utils.CallTel is handed the mobile view after its text is set, so it works on the
            // filled number.
            Utils.CallTel(activity, activity.findViewById(R.id.tv_invest_user_mobile));
            ArrayList<HashMap<String, Object>> clientItemList;

            // clientDoctorList is read from the contrast part. Its string form goes through
            // Tools.isNull before the cast, and only hospitals with a non-empty list draw it.
            if (!Tools.isNull(contrast.get("clientDoctorList") + "")) {
                ArrayList<HashMap<String, Object>> newClientDoctorList = (ArrayList) contrast.get("clientDoctorList");
                if (newClientDoctorList != null && newClientDoctorList.size() > 0 && type == 2) {
                    ((TextView) activity.findViewById(R.id.tv_lxr_ks)).setText("科室");
                    activity.findViewById(R.id.ll_kssh).setVisibility(View.VISIBLE);
                    ll_kslb = (LinearLayout) activity.findViewById(R.id.ll_kslb);
                    // initHosKs2 runs with isContrast true, so each doctor field is read as a
                    // contrast map and department tags mark new, deleted or changed rows; the
                    // approval flag is the create argument.
                    initHosKs2(activity, newClientDoctorList, ll_kslb, true, create, control ? "2" : "1");
                }
            }

            // clientItemList holds departments for hospitals, contacts for businesses and staff
            // for pharmacies, each drawn differently below; individuals read it in
            // initContaactInvestInfo.
            if (!Tools.isNull(contrast.get("clientItemList") + "")) {
                clientItemList = (ArrayList) contrast.get("clientItemList");
                if (clientItemList != null && clientItemList.size() > 0) {
                    if (type == 2) {
                        ((TextView) activity.findViewById(R.id.tv_lxr_ks)).setText("科室");
                        activity.findViewById(R.id.ll_kssh).setVisibility(View.VISIBLE);
                        ll_kslb = (LinearLayout) activity.findViewById(R.id.ll_kslb);
                        ViewModularTools.getInstence().initHosKs_db(activity, clientItemList, ll_kslb, false);
                    }
                    if (type == 3) {
                        ll_kslb = (LinearLayout) activity.findViewById(R.id.ll_kslb);
                        activity.findViewById(R.id.ll_kssh).setVisibility(View.VISIBLE);
                        ((TextView) activity.findViewById(R.id.tv_lxr_ks)).setText("联系人");
                        ViewModularTools.getInstence().initContactBusinessLxr(activity, clientItemList, ll_kslb, false);
                        // A submitted level equal to 连锁总部 hides ac_bs_time_way_money, otherwise it
                        // is shown and ll_invest_new_money hidden. The block at the end of this
                        // method sets ac_bs_time_way_money again from mClass and control, so that
                        // later write decides its final state.
                        if ("连锁总部".equals(((HashMap<String, Object>) clientRow.get("level")).get("submitted"))) {
                            activity.findViewById(R.id.ac_bs_time_way_money).setVisibility(View.GONE);
                        } else {
                            activity.findViewById(R.id.ac_bs_time_way_money).setVisibility(View.VISIBLE);
                            activity.findViewById(R.id.ll_invest_new_money).setVisibility(View.GONE);
                        }
                    }

                    // Pharmacy staff go to fixed rows: items whose type is "101" fill the dianz
                    // rows and every other type fills the guiz rows. With several items of one
                    // kind, the last item's values stay.
                    if (type == 1) {
                        activity.findViewById(R.id.ll_kssh).setVisibility(View.GONE);
                        for (int i = 0; i < clientItemList.size(); i++) {
                            HashMap<String, Object> map1 = (HashMap<String, Object>) clientItemList.get(i).get("data");
                            if ("101".equals("" + clientItemList.get(i).get("type"))) {
                                // Each staff field is a contrast map under data; gender goes
                                // through getSex, so "1" reads 男 and any other non-empty value 女.
                                formatValue(activity.findViewById(R.id.ll_invest_client_dianz_old), activity.findViewById(R.id.tv_invest_client_dianz), activity.findViewById(R.id.tv_invest_client_dianz_old), (HashMap<String, Object>) map1.get("realname"), "realname");
                                formatValue(activity.findViewById(R.id.ll_invest_client_dianz_mobile_old), activity.findViewById(R.id.tv_invest_client_dianz_mobile), activity.findViewById(R.id.tv_invest_client_dianz_mobile_old), (HashMap<String, Object>) map1.get("mobile"), "mobile");
                                formatValue(activity.findViewById(R.id.ll_invest_client_dianz_sex_old), activity.findViewById(R.id.tv_invest_client_dianz_sex), activity.findViewById(R.id.tv_invest_client_dianz_sex_old), (HashMap<String, Object>) map1.get("gender"), "gender");
                                Utils.CallTel(activity, activity.findViewById(R.id.tv_invest_client_dianz_mobile));
                                Utils.CallTel(activity, activity.findViewById(R.id.tv_invest_client_dianz_mobile_old));
                            } else {
                                formatValue(activity.findViewById(R.id.ll_invest_client_guiz_old), activity.findViewById(R.id.tv_invest_client_guiz), activity.findViewById(R.id.tv_invest_client_guiz_old), (HashMap<String, Object>) map1.get("realname"), "realname");
                                formatValue(activity.findViewById(R.id.ll_invest_client_guiz_mobile_old), activity.findViewById(R.id.tv_invest_client_guiz_mobile), activity.findViewById(R.id.tv_invest_client_guiz_mobile_old), (HashMap<String, Object>) map1.get("mobile"), "mobile");
                                formatValue(activity.findViewById(R.id.ll_invest_client_guiz_sex_old), activity.findViewById(R.id.tv_invest_client_guiz_sex), activity.findViewById(R.id.tv_invest_client_guiz_sex_old), (HashMap<String, Object>) map1.get("gender"), "gender");
                                Utils.CallTel(activity, activity.findViewById(R.id.tv_invest_client_guiz_mobile));
                                Utils.CallTel(activity, activity.findViewById(R.id.tv_invest_client_guiz_mobile_old));
                            }
                        }
                    }
                }
            }

        } else {
            // Plain mode: address entries are read as plain maps and the three location rows are
            // hidden.
            initClientAddressList(activity, isFront, (ArrayList<HashMap<String, Object>>) map.get("clientAddressList"),
                    (LinearLayout) activity.findViewById(R.id.ll_client_address));
            activity.findViewById(R.id.ll_location).setVisibility(View.GONE);
            activity.findViewById(R.id.ll_location_ph).setVisibility(View.GONE);
            activity.findViewById(R.id.ll_location_business).setVisibility(View.GONE);

            // Here every clientRow field is a plain value, so the reads below use get directly
            // instead of get(...).get("submitted").
            accountRoleRow = (HashMap<String, Object>) map.get("accountRoleRow");
            statement = (HashMap<String, Object>) map.get("statement");
            clientRow = (HashMap<String, Object>) map.get("clientRow");
            clientInfo = (HashMap<String, Object>) map.get("clientInfo");
            clientSuperiorRow = (HashMap<String, Object>) map.get("clientSuperiorRow");

            // Same hospital flag rule as in front mode: switch "25", a hospital type and
            // statement.is_recipe "1" read 有药医院, anything else 无药医院.
            if (ScreenUtils.isOpen("25") && "2".equals("" + type)) {
                activity.findViewById(R.id.ll_hosp_xz).setVisibility(View.VISIBLE);
                TextView tv_hosp_have = (TextView) activity.findViewById(R.id.tv_hosp_have);
                if ("1".equals("" + statement.get("is_recipe"))) {
                    tv_hosp_have.setText("有药医院");
                } else {
                    tv_hosp_have.setText("无药医院");
                }
            }

            // number_second is shown as stored under switch "12"; genre uses the same three labels
            // as the front-mode business path.
            if (type == 3) {
                LinearLayout ll_gsbh = (LinearLayout) activity.findViewById(R.id.ll_gsbh);
                TextView tv_gsbh = (TextView) activity.findViewById(R.id.tv_gsbh);
                if (ScreenUtils.isOpen("12")) {
                    ll_gsbh.setVisibility(View.VISIBLE);
                    tv_gsbh.setText(clientRow.get("number_second") + "");
                }

                if ("1".equals(clientRow.get("genre") + "")) {
                    ((TextView) activity.findViewById(R.id.tv_invest_client_khxt)).setText("协议");
                } else if ("2".equals(clientRow.get("genre") + "")) {
                    ((TextView) activity.findViewById(R.id.tv_invest_client_khxt)).setText("潜在");
                } else {
                    ((TextView) activity.findViewById(R.id.tv_invest_client_khxt)).setText("非协议");
                }
            } else {
                ((TextView) activity.findViewById(R.id.tv_invest_client_khxt)).setText("1".equals(clientRow.get("genre") + "") ? "正式" : "潜在");
            }
            // img_qianzai is shown when genre is "2" or isTime is true; this method only ever
            // shows it, so otherwise it keeps the layout's visibility.
            if ("2".equals(clientRow.get("genre") + "") || isTime) {
                activity.findViewById(R.id.img_qianzai).setVisibility(View.VISIBLE);
                if (activity.findViewById(R.id.img_qianzai_new) != null)
                    activity.findViewById(R.id.img_qianzai_new).setVisibility(View.VISIBLE);
            }

            activity.findViewById(R.id.ll_code).setVisibility(View.VISIBLE);
            // Plain mode passes the number value itself to initTaskCode.
            ViewModularTools.getInstence().initTaskCode(activity, "" + clientRow.get("number"));

            // clientRow values are turned into strings before showMyStyleValue, so a missing field
            // is passed as the text "null"; key2 "1" selects the client field set.
            showMyStyleValue(type, activity.findViewById(R.id.ll_invest_mystyle1), activity.findViewById(R.id.tv_invest_mystyle_value1), "" + clientRow.get("custom_field_1"), activity.findViewById(R.id.tv_invest_mystyle1), "custom_field_1", "1");
            showMyStyleValue(type, activity.findViewById(R.id.ll_invest_mystyle2), activity.findViewById(R.id.tv_invest_mystyle_value2), "" + clientRow.get("custom_field_2"), activity.findViewById(R.id.tv_invest_mystyle2), "custom_field_2", "1");
            showMyStyleValue(type, activity.findViewById(R.id.ll_invest_mystyle3), activity.findViewById(R.id.tv_invest_mystyle_value3), "" + clientRow.get("custom_field_3"), activity.findViewById(R.id.tv_invest_mystyle3), "custom_field_3", "1");
            showMyStyleValue(type, activity.findViewById(R.id.ll_invest_mystyle4), activity.findViewById(R.id.tv_invest_mystyle_value4), "" + clientRow.get("custom_field_4"), activity.findViewById(R.id.tv_invest_mystyle4), "custom_field_4", "1");
            showMyStyleValue(type, activity.findViewById(R.id.ll_invest_mystyle5), activity.findViewById(R.id.tv_invest_mystyle_value5), "" + clientRow.get("custom_field_5"), activity.findViewById(R.id.tv_invest_mystyle5), "custom_field_5", "1");
            showMyStyleValue(type, activity.findViewById(R.id.ll_invest_mystyle6), activity.findViewById(R.id.tv_invest_mystyle_value6), "" + clientRow.get("custom_field_6"), activity.findViewById(R.id.tv_invest_mystyle6), "custom_field_6", "1");


            // Hospital block: pharmacy and business sections are hidden, and ll_business_info only
            // if the layout has it.
            if (type == 2) {
                activity.findViewById(R.id.ll_ph_info).setVisibility(View.GONE);
                activity.findViewById(R.id.ll_hospital_info).setVisibility(View.VISIBLE);
                if (activity.findViewById(R.id.ll_business_info) != null)
                    activity.findViewById(R.id.ll_business_info).setVisibility(View.GONE);
                // setValues writes Tools.getValue of the string form, so a key read this way may
                // be absent without an exception, as long as the map itself is non-null.
                setValues(activity.findViewById(R.id.tv_invest_client_level), "level", clientRow);
                // The five need fields are written only when the response carried clientInfo.
                if (clientInfo != null) {
                    setValues(activity.findViewById(R.id.tv_zlkxq), "tumour_need", clientInfo);
                    setValues(activity.findViewById(R.id.tv_xxhxq), "information_need", clientInfo);
                    setValues(activity.findViewById(R.id.tv_gylxq), "supply_need", clientInfo);
                    setValues(activity.findViewById(R.id.tv_xzwkfz), "heart_need", clientInfo);
                    setValues(activity.findViewById(R.id.tv_jylc), "medicine_process", clientInfo);
                }

                // Outside the control mode the icon starts as the hospital; control "3" swaps in
                // the temporary hospital icon.
                if (!control) {
                    ((ImageView) activity.findViewById(R.id.iv_client)).setImageResource(R.drawable.icon_hospital);
                    if ("3".equals("" + clientRow.get("control"))) {
                        if (1 == type) {
                            ((ImageView) activity.findViewById(R.id.iv_client)).setImageResource(R.drawable.icon_shop_temporary);
                        }
                        if (2 == type) {
                            ((ImageView) activity.findViewById(R.id.iv_client)).setImageResource(R.drawable.icon_hospital_temporary);
                        }
                    }
                }

                if (activity.findViewById(R.id.ll_business_info) != null)
                    activity.findViewById(R.id.ll_business_info).setVisibility(View.GONE);
                // The alarm text, for example 地址已被编辑3次 for an alarm_count of 3, is stored as the
                // warning image's tag, and its click handler shows that tag.
                String appendstring = "地址已被编辑" + statement.get("alarm_count") + "次";
                String str = Tools.getValue(clientRow.get("location") + "") + Tools.getValue(clientRow.get("address") + "");
                SpannableStringBuilder builder = new SpannableStringBuilder(str + "(" + appendstring + ")");
                ForegroundColorSpan greenSpan = new ForegroundColorSpan(activity.getResources().getColor(R.color.activity_plan));
                builder.setSpan(greenSpan, str.length(), str.length() + appendstring.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                ((ImageView) activity.findViewById(R.id.img_warning1)).setTag(appendstring);
                // An alarm_count of 2 or more shows the warning image. Integer.valueOf throws when
                // the value is missing or not numeric, so statement must carry a number here.
                if (2 <= Integer.valueOf("" + statement.get("alarm_count"))) {
                    ((ImageView) activity.findViewById(R.id.img_warning1)).setVisibility(View.VISIBLE);
                } else {
                    ((ImageView) activity.findViewById(R.id.img_warning1)).setVisibility(View.GONE);
                }

                ((ImageView) activity.findViewById(R.id.img_warning1)).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String desc = (String) v.getTag();
                        final Dialog dialog = new Dialog(activity, R.style.dialog);
                        View inflate = activity.getLayoutInflater().inflate(R.layout.dialog_task_sui, null);
                        TextView tv_name = (TextView) inflate.findViewById(R.id.tv_name);
                        tv_name.setText(desc);
                        inflate.findViewById(R.id.btn_submit).setVisibility(View.VISIBLE);
                        inflate.findViewById(R.id.btn_submit).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                            }
                        });
                        inflate.findViewById(R.id.btn_cancal).setVisibility(View.GONE);
                        dialog.setContentView(inflate);
                        dialog.show();
                    }
                });
                ((TextView) activity.findViewById(R.id.tv_invest_client_address)).setText(Tools.getValue(clientRow.get("location") + "") + Tools.getValue(clientRow.get("address") + ""));
                ((TextView) activity.findViewById(R.id.tv_invest_client_meter)).setText("<" + Tools.getValue(clientRow.get("sign_radius") + "米"));
                // Parent unit: the name is written, the view hidden when the name is empty, and
                // parent_client_id and class stored as tags for the click handler below.
                setValues(activity.findViewById(R.id.tv_invest_client_object), "name", clientSuperiorRow);
                if (Tools.isNull(clientSuperiorRow.get("name") + "")) {
                    activity.findViewById(R.id.tv_invest_client_object).setVisibility(View.GONE);
                }
                activity.findViewById(R.id.tv_invest_client_object).setTag(clientSuperiorRow.get("parent_client_id") + "");
                activity.findViewById(R.id.tv_invest_client_object).setTag(R.string.key1, clientSuperiorRow.get("class"));
                activity.findViewById(R.id.tv_invest_client_object).setOnClickListener(
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                String neType = "" + v.getTag(R.string.key1);
                                String client_id = "" + v.getTag();
                                if (!Tools.isNull(client_id)) {
                                    StartActivityManager.startClientDetailActivity(activity, neType, client_id, control ? "2" : "1");
                                }
                            }
                        });

            } else if (type == 1) {
                // Under switch "38", clientRow.client_type 2, 3 or 4 is drawn as a unit; other
                // types show the pharmacy block.
                if (ScreenUtils.isOpen("38")) {
                    if ("2".equals(clientRow.get("client_type") + "") || "3".equals(clientRow.get("client_type") + "") ||
                            "4".equals(clientRow.get("client_type") + "")) {
                        // initClientRow reads the statement, clientRow and accountRoleRow fields
                        // assigned above, so those assignments must precede this call.
                        initClientRow(activity, control);
                        activity.findViewById(R.id.ll_khxt_info).setVisibility(View.GONE);
                    } else {
                        activity.findViewById(R.id.ll_ph_info).setVisibility(View.VISIBLE);
                    }
                } else {
                    activity.findViewById(R.id.ll_ph_info).setVisibility(View.VISIBLE);
                }

                activity.findViewById(R.id.ll_hospital_info).setVisibility(View.GONE);
                activity.findViewById(R.id.ll_wc_info).setVisibility(View.GONE);
                if (activity.findViewById(R.id.ll_business_info) != null)
                    activity.findViewById(R.id.ll_business_info).setVisibility(View.GONE);
                ((TextView) activity.findViewById(R.id.tv_invest_client_meter)).setText("<" + Tools.getValue(clientRow.get("sign_radius") + "米"));
                // Under switch "38" the icon is chosen only for client_type "1"; units keep the
                // icon that initClientRow set by their type.
                if (ScreenUtils.isOpen("38")) {
                    if ("1".equals(clientRow.get("client_type") + "")) {
                        if (!control) {
                            ((ImageView) activity.findViewById(R.id.iv_client)).setImageResource(R.drawable.icon_shop);
                            // In the non-control mode, control "3" swaps in the temporary shop
                            // icon.
                            if ("3".equals("" + clientRow.get("control"))) {
                                if (1 == type) {
                                    ((ImageView) activity.findViewById(R.id.iv_client)).setImageResource(R.drawable.icon_shop_temporary);
                                }
                                if (2 == type) {
                                    ((ImageView) activity.findViewById(R.id.iv_client)).setImageResource(R.drawable.icon_hospital_temporary);
                                }
                            }
                        } else {
                            ((ImageView) activity.findViewById(R.id.iv_client)).setImageResource(R.drawable.icon_zhaoshang_shop);
                        }
                    }
                } else {
                    // With switch "38" closed every pharmacy gets its icon here, by the same
                    // control rules.
                    if (!control) {
                        ((ImageView) activity.findViewById(R.id.iv_client)).setImageResource(R.drawable.icon_shop);
                        if ("3".equals("" + clientRow.get("control"))) {
                            if (1 == type) {
                                ((ImageView) activity.findViewById(R.id.iv_client)).setImageResource(R.drawable.icon_shop_temporary);
                            }
                            if (2 == type) {
                                ((ImageView) activity.findViewById(R.id.iv_client)).setImageResource(R.drawable.icon_hospital_temporary);
                            }
                        }
                    } else {
                        ((ImageView) activity.findViewById(R.id.iv_client)).setImageResource(R.drawable.icon_zhaoshang_shop);
                    }
                }

                ((TextView) activity.findViewById(R.id.tv_tel_desc)).setText("药店电话:");
                // Parent unit for pharmacies, with the same empty-name hiding and tags as the
                // hospital path.
                setValues(activity.findViewById(R.id.tv_invest_client_object), "name", clientSuperiorRow);
                ((TextView) activity.findViewById(R.id.tv_invest_client_meter)).setText("<" + Tools.getValue(clientRow.get("sign_radius") + "米"));
                if (Tools.isNull(clientSuperiorRow.get("name") + "")) {
                    activity.findViewById(R.id.tv_invest_client_object).setVisibility(View.GONE);
                }
                activity.findViewById(R.id.tv_invest_client_object).setTag(clientSuperiorRow.get("parent_client_id") + "");
                activity.findViewById(R.id.tv_invest_client_object).setTag(R.string.key1, clientSuperiorRow.get("class"));
                activity.findViewById(R.id.tv_invest_client_object).setOnClickListener(
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                String neType = "" + v.getTag(R.string.key1);
                                String client_id = "" + v.getTag();
                                if (!Tools.isNull(client_id)) {
                                    StartActivityManager.startClientDetailActivity(activity, neType, client_id, control ? "2" : "1");
                                }
                            }
                        });
                // is_healthcare is compared raw, so only the String "1" shows 是 and any other
                // value 否.
                setValues(activity.findViewById(R.id.tv_invest_client_brand_ph), "brand", clientRow);
                setValues(activity.findViewById(R.id.tv_invest_client_level_ph), "level", clientRow);
                ((TextView) activity.findViewById(R.id.tv_invest_client_health_ph)).setText("1".equals(clientRow.get("is_healthcare")) ? "是" : "否");
                // The alarm note is built with brackets and stored as img_warning2's tag; the same
                // 2-or-more rule shows the image.
                String notes = "(地址已被编辑" + statement.get("alarm_count") + "次)";

                String str1 = Tools.getValue(clientRow.get("location") + "") + Tools.getValue(clientRow.get("address") + "");
                SpannableStringBuilder builder1 = new SpannableStringBuilder(str1 + notes);
                ForegroundColorSpan greenSpan1 = new ForegroundColorSpan(activity.getResources().getColor(R.color.activity_plan));
                builder1.setSpan(greenSpan1, str1.length(), str1.length() + notes.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                ((ImageView) activity.findViewById(R.id.img_warning2)).setTag(notes);
                if (2 <= Integer.valueOf("" + statement.get("alarm_count"))) {
                    ((ImageView) activity.findViewById(R.id.img_warning2)).setVisibility(View.VISIBLE);
                } else {
                    ((ImageView) activity.findViewById(R.id.img_warning2)).setVisibility(View.GONE);
                }
                ((ImageView) activity.findViewById(R.id.img_warning2)).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String desc = (String) v.getTag();
                        final Dialog dialog = new Dialog(activity, R.style.dialog);
                        View inflate = activity.getLayoutInflater().inflate(R.layout.dialog_task_sui, null);
                        TextView tv_name = (TextView) inflate.findViewById(R.id.tv_name);
                        tv_name.setText(desc);
                        inflate.findViewById(R.id.btn_submit).setVisibility(View.VISIBLE);
                        inflate.findViewById(R.id.btn_submit).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                            }
                        });
                        inflate.findViewById(R.id.btn_cancal).setVisibility(View.GONE);
                        dialog.setContentView(inflate);
                        dialog.show();
                    }
                });

                ((TextView) activity.findViewById(R.id.tv_invest_client_address_ph)).setText(Tools.getValue(clientRow.get("location") + "") + Tools.getValue(clientRow.get("address") + ""));
            } else if (type == 3) {
                ((TextView) activity.findViewById(R.id.tv_invest_return_day)).setText("" + clientRow.get("receivable_day"));
                ((TextView) activity.findViewById(R.id.tv_invest_return_way)).setText("" + clientRow.get("receivable_way"));
                // Both money rows are hidden first, though the invoice price text is still filled
                // for when they are shown.
                activity.findViewById(R.id.ll_invest_new_money).setVisibility(View.GONE);
                activity.findViewById(R.id.ll_invest_money).setVisibility(View.GONE);
                ((TextView) activity.findViewById(R.id.tv_invest_money)).setText("" + clientRow.get("invoice_price"));
                activity.findViewById(R.id.ll_ph_info).setVisibility(View.GONE);
                activity.findViewById(R.id.ll_hospital_info).setVisibility(View.GONE);
                activity.findViewById(R.id.ll_wc_info).setVisibility(View.GONE);
                // ll_sj_ghs is shown only while switch "63" is closed.
                if (!ScreenUtils.isOpen("63")) {
                    activity.findViewById(R.id.ll_sj_ghs).setVisibility(View.VISIBLE);
                }
                activity.findViewById(R.id.ll_level_business).setVisibility(View.VISIBLE);

                // The plain level is compared with 连锁总部 to hide or show ac_bs_time_way_money,
                // which the end of the method may set again.
                if ("连锁总部".equals(clientRow.get("level"))) {
                    activity.findViewById(R.id.ac_bs_time_way_money).setVisibility(View.GONE);
                } else {
                    activity.findViewById(R.id.ac_bs_time_way_money).setVisibility(View.VISIBLE);
                    activity.findViewById(R.id.ll_invest_new_money).setVisibility(View.GONE);
                }

                // The control mode uses the other merchant icon and shows both related-client rows
                // before the counts are checked.
                if (!control) {
                    ((ImageView) activity.findViewById(R.id.iv_client)).setImageResource(R.drawable.icon_merchant);
                } else {
                    ((ImageView) activity.findViewById(R.id.iv_client)).setImageResource(R.drawable.icon_zhaoshang_merchant);
                    activity.findViewById(R.id.rl_relation_ph).setVisibility(View.VISIBLE);
                    activity.findViewById(R.id.rl_relation_hos).setVisibility(View.VISIBLE);
                }
                activity.findViewById(R.id.ll_gl_object).setVisibility(View.GONE);

                final String client_id = clientRow.get("client_id") + "";
                TextView tv_relation_hos = (TextView) activity.findViewById(R.id.tv_relation_hos);
                TextView tv_relation_ph = (TextView) activity.findViewById(R.id.tv_relation_ph);


                // clientSuperiorStat must be present here. client_one fills the rl_relation_ph
                // count and client_two the rl_relation_hos count, each followed by 家. A row
                // becomes clickable only when its count is not "0", opening
                // RelatedClientListActivity with class "1" or "2".
                HashMap<String, Object> clientSuperiorStat = (HashMap<String, Object>) map.get("clientSuperiorStat");
                if (!Tools.isNull(clientSuperiorStat.get("client_one") + "")) {
                    activity.findViewById(R.id.rl_relation_ph).setVisibility(View.VISIBLE);
                    activity.findViewById(R.id.rl_relation_hos).setVisibility(View.VISIBLE);
                    tv_relation_hos.setText(clientSuperiorStat.get("client_two") + "" + "家");
                    tv_relation_ph.setText(clientSuperiorStat.get("client_one") + "" + "家");
                    if (!"0".equals(clientSuperiorStat.get("client_one") + "")) {
                        activity.findViewById(R.id.rl_relation_ph).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent showintent = new Intent(activity, RelatedClientListActivity.class);
                                showintent.putExtra("client_id", client_id);
                                showintent.putExtra("class", "1");
                                activity.startActivity(showintent);
                            }
                        });
                    }
                    if (!"0".equals(clientSuperiorStat.get("client_two") + "")) {
                        activity.findViewById(R.id.rl_relation_hos).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent showintent = new Intent(activity, RelatedClientListActivity.class);
                                showintent.putExtra("client_id", client_id);
                                showintent.putExtra("class", "2");
                                activity.startActivity(showintent);
                            }
                        });
                    }
                }

                if (activity.findViewById(R.id.ll_business_info) != null)
                    activity.findViewById(R.id.ll_business_info).setVisibility(View.GONE);

                ((TextView) activity.findViewById(R.id.tv_tel_desc)).setText("商户固话:");
                // The business alarm note is stored as img_warning3's tag, shown when alarm_count
                // is 2 or more.
                String notes1 = "(地址已被编辑" + statement.get("alarm_count") + "次)";

                String str1 = Tools.getValue(clientRow.get("location") + "") + Tools.getValue(clientRow.get("address") + "");
                SpannableStringBuilder builder1 = new SpannableStringBuilder(str1 + notes1);
                ForegroundColorSpan greenSpan1 = new ForegroundColorSpan(activity.getResources().getColor(R.color.activity_plan));
                builder1.setSpan(greenSpan1, str1.length(), str1.length() + notes1.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

                ((ImageView) activity.findViewById(R.id.img_warning3)).setTag(notes1);
                if (2 <= Integer.valueOf("" + statement.get("alarm_count"))) {
                    ((ImageView) activity.findViewById(R.id.img_warning3)).setVisibility(View.VISIBLE);
                } else {
                    ((ImageView) activity.findViewById(R.id.img_warning3)).setVisibility(View.GONE);
                }
                ((ImageView) activity.findViewById(R.id.img_warning3)).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String desc = (String) v.getTag();
                        final Dialog dialog = new Dialog(activity, R.style.dialog);
                        View inflate = activity.getLayoutInflater().inflate(R.layout.dialog_task_sui, null);
                        TextView tv_name = (TextView) inflate.findViewById(R.id.tv_name);
                        tv_name.setText(desc);
                        inflate.findViewById(R.id.btn_submit).setVisibility(View.VISIBLE);
                        inflate.findViewById(R.id.btn_submit).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                            }
                        });
                        inflate.findViewById(R.id.btn_cancal).setVisibility(View.GONE);
                        dialog.setContentView(inflate);
                        dialog.show();
                    }
                });
                ((TextView) activity.findViewById(R.id.tv_invest_client_address_business)).setText(Tools.getValue(clientRow.get("location") + "") + " " + Tools.getValue(clientRow.get("address") + ""));
                // The business address text just above joins location and address with a space,
                // unlike the other client types.
                activity.findViewById(R.id.ll_address_business).setVisibility(View.VISIBLE);
                setValues(activity.findViewById(R.id.tv_invest_client_parent_name), "business_supplier", clientRow);
                setValues(activity.findViewById(R.id.tv_invest_client_level_business), "level", clientRow);
            } else if (type == 4) {
                activity.findViewById(R.id.ll_ph_info).setVisibility(View.GONE);
                activity.findViewById(R.id.ll_hospital_info).setVisibility(View.GONE);
                activity.findViewById(R.id.ll_gh_info).setVisibility(View.GONE);
                activity.findViewById(R.id.ll_invest_zs_gr).setVisibility(View.VISIBLE);
                ((ImageView) activity.findViewById(R.id.iv_client)).setImageResource(R.drawable.icon_zhaoshang_attract);
                TextView tv_client_name1 = (TextView) activity.findViewById(R.id.tv_client_name);
                TextView tv_invest_client_telephone = (TextView) activity.findViewById(R.id.tv_invest_client_telephone);
                TextView tv_invest_client_birthday = (TextView) activity.findViewById(R.id.tv_invest_client_birthday);
                TextView tv_invest_client_job_add = (TextView) activity.findViewById(R.id.tv_invest_client_job_add);
                TextView tv_invest_client_job_location = (TextView) activity.findViewById(R.id.tv_invest_client_job_location);
                TextView tv_invest_client_gksh = (TextView) activity.findViewById(R.id.tv_invest_client_gksh);
                TextView tv_invest_client_ywqy = (TextView) activity.findViewById(R.id.tv_invest_client_ywqy);
                TextView tv_invest_client_addtime = (TextView) activity.findViewById(R.id.tv_invest_client_addtime);
                TextView tv_invest_user_real_name = (TextView) activity.findViewById(R.id.tv_invest_user_real_name);
                TextView tv_invest_user_mobile = (TextView) activity.findViewById(R.id.tv_invest_user_mobile);
                TextView tv_invest_client_remark = (TextView) activity.findViewById(R.id.tv_invest_client_remark);
                ImageView iv_investor_client_level = (ImageView) activity.findViewById(R.id.iv_investor_client_level);

                // Same related-client counts and clicks as the business path, keyed by this
                // client's id.
                final String client_id1 = clientRow.get("client_id") + "";
                TextView tv_relation_hos1 = (TextView) activity.findViewById(R.id.tv_relation_hos);
                TextView tv_relation_ph1 = (TextView) activity.findViewById(R.id.tv_relation_ph);


                HashMap<String, Object> clientSuperiorStat = (HashMap<String, Object>) map.get("clientSuperiorStat");
                if (!Tools.isNull(clientSuperiorStat.get("client_one") + "")) {
                    activity.findViewById(R.id.rl_relation_ph).setVisibility(View.VISIBLE);
                    activity.findViewById(R.id.rl_relation_hos).setVisibility(View.VISIBLE);
                    tv_relation_hos1.setText(clientSuperiorStat.get("client_two") + "" + "家");
                    tv_relation_ph1.setText(clientSuperiorStat.get("client_one") + "" + "家");
                    if (!"0".equals(clientSuperiorStat.get("client_one") + "")) {
                        activity.findViewById(R.id.rl_relation_ph).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent showintent = new Intent(activity, RelatedClientListActivity.class);
                                showintent.putExtra("client_id", client_id1);
                                showintent.putExtra("class", "1");
                                activity.startActivity(showintent);
                            }
                        });
                    }
                    if (!"0".equals(clientSuperiorStat.get("client_two") + "")) {
                        activity.findViewById(R.id.rl_relation_hos).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent showintent = new Intent(activity, RelatedClientListActivity.class);
                                showintent.putExtra("client_id", client_id1);
                                showintent.putExtra("class", "2");
                                activity.startActivity(showintent);
                            }
                        });
                    }
                }


                // Values are turned into strings, so a missing key shows the text "null" rather
                // than throwing.
                tv_client_name1.setText(clientRow.get("name") + "");
                tv_invest_client_telephone.setText(clientRow.get("mobile") + "");
                tv_invest_client_job_add.setText(clientRow.get("address") + "");
                tv_invest_client_job_location.setText(clientRow.get("location") + "");
                // create_time holds seconds, formatted by convert into a minute-level local time.
                tv_invest_client_addtime.setText(convert(clientRow.get("create_time") + ""));
                tv_invest_client_birthday.setText(clientRow.get("birthday") + "");
                tv_invest_client_ywqy.setText(clientRow.get("business_area") + "");
                HashMap<String, Object> accountRoleRow11 = (HashMap<String, Object>) map.get("accountRoleRow");
                // Responsible person's name and role are joined with two spaces.
                tv_invest_user_real_name.setText(accountRoleRow11.get("realname") + "  " + accountRoleRow11.get("role_description"));
                tv_invest_user_mobile.setText(accountRoleRow11.get("mobile") + "");
                tv_invest_client_remark.setText(clientRow.get("remark") + "");


                ((TextView) activity.findViewById(R.id.tv_invest_client_gender)).setText("2".equals(clientRow.get("gender") + "") ? "女" : "男");
                // setLevelIcon puts the v1 to v4 icon right of the name; any level other than 1, 2
                // or 3 gets v4.
                setLevelIcon(activity, tv_client_name1, clientRow.get("level") + "");

                // clientItemList must be non-null here. Items with type "402" go to
                // gs_shareholderList and "401" to personal_shareholderList; other types are
                // dropped.
                ArrayList<HashMap<String, Object>> shareholderList = (ArrayList<HashMap<String, Object>>) map.get("clientItemList");
                ArrayList<HashMap<String, Object>> gs_shareholderList = new ArrayList<>();
                ArrayList<HashMap<String, Object>> personal_shareholderList = new ArrayList<>();
                if (shareholderList.size() != 0) {
                    for (int i = 0; i < shareholderList.size(); i++) {
                        HashMap<String, Object> shareHolder = shareholderList.get(i);
                        if ("402".equals(shareHolder.get("type") + "")) {
                            gs_shareholderList.add(shareHolder);
                        } else if ("401".equals(shareHolder.get("type") + "")) {
                            personal_shareholderList.add(shareHolder);
                        }
                    }
                }


                // Both outcomes show ll_achore_company; it is filled only when there are 402
                // entries, which are passed as plain values (isSubmited true).
                if (gs_shareholderList.size() == 0) {
                    activity.findViewById(R.id.ll_achore_company).setVisibility(View.VISIBLE);
                } else {
                    activity.findViewById(R.id.ll_achore_company).setVisibility(View.VISIBLE);
                    initAnchoreCompanyData(activity, gs_shareholderList, (LinearLayout) activity.findViewById(R.id.ll_include_company), true);
                }

                // No 401 entries adds one placeholder row with its level and no-data labels
                // visible and ll_invest_hyzl hidden; otherwise initCompanyData draws plain rows
                // (isMcd true).
                if (personal_shareholderList.size() == 0) {
                    LinearLayout view = (LinearLayout) activity.findViewById(R.id.ll_invest_job_experience);
                    View inflate = activity.getLayoutInflater().inflate(R.layout.item_job_experience, null);
                    inflate.findViewById(R.id.tv_invest_client_level).setVisibility(View.VISIBLE);
                    inflate.findViewById(R.id.tv_invest_client_no).setVisibility(View.VISIBLE);
                    inflate.findViewById(R.id.ll_invest_hyzl).setVisibility(View.GONE);
                    view.addView(inflate);
                } else {
                    initCompanyData(activity, personal_shareholderList, (LinearLayout) activity.findViewById(R.id.ll_invest_job_experience), true);
                }
            }

            // Plain doctors: clientDoctorList passes mode "2" or "1" from control, while
            // doctorList passes clientRow.control as its mode. Both draw with isContrast false,
            // and since initHosKs2 clears the container, the second list replaces the first when
            // both exist.
            if (!Tools.isNull(map.get("clientDoctorList") + "")) {
                ArrayList<HashMap<String, Object>> doctorList = (ArrayList) map.get("clientDoctorList");
                if (doctorList != null && doctorList.size() > 0 && type == 2) {
                    ((TextView) activity.findViewById(R.id.tv_lxr_ks)).setText("科室");
                    activity.findViewById(R.id.ll_kssh).setVisibility(View.VISIBLE);
                    ll_kslb = (LinearLayout) activity.findViewById(R.id.ll_kslb);
                    initHosKs2(activity, doctorList, ll_kslb, false, create, control ? "2" : "1");
                }
            }

            if (!Tools.isNull(map.get("doctorList") + "")) {
                ArrayList<HashMap<String, Object>> doctorList = (ArrayList) map.get("doctorList");
                if (doctorList != null && doctorList.size() > 0 && type == 2) {
                    ((TextView) activity.findViewById(R.id.tv_lxr_ks)).setText("科室");
                    activity.findViewById(R.id.ll_kssh).setVisibility(View.VISIBLE);
                    ll_kslb = (LinearLayout) activity.findViewById(R.id.ll_kslb);
                    initHosKs2(activity, doctorList, ll_kslb, false, create, clientRow.get("control") + "");
                }
            }

            // Plain clientItemList: departments go through ViewModularTools.initHosKs, business
            // contacts through initbusinessLxr, pharmacy staff into fixed rows.
            if (!Tools.isNull(map.get("clientItemList") + "")) {
                ArrayList<HashMap<String, Object>> clientItemList1 = (ArrayList) map.get("clientItemList");
                if (clientItemList1 != null && clientItemList1.size() > 0) {
                    ll_kslb = (LinearLayout) activity.findViewById(R.id.ll_kslb);
                    if (type == 2) {
                        ((TextView) activity.findViewById(R.id.tv_lxr_ks)).setText("科室");
                        activity.findViewById(R.id.ll_kssh).setVisibility(View.VISIBLE);
                        ViewModularTools.getInstence().initHosKs(activity, clientItemList1, ll_kslb);
                    }
                    if (type == 3) {
                        activity.findViewById(R.id.ll_kssh).setVisibility(View.VISIBLE);
                        activity.findViewById(R.id.ll_gl_object).setVisibility(View.GONE);
                        ((TextView) activity.findViewById(R.id.tv_lxr_ks)).setText("联系人");
                        ViewModularTools.getInstence().initbusinessLxr(activity, clientItemList1, ll_kslb);
                    }

                    if (type == 1) {

                        // Old staff rows are hidden because plain data has no effective value;
                        // gender goes through getSex.
                        activity.findViewById(R.id.ll_kssh).setVisibility(View.GONE);
                        for (int i = 0; i < clientItemList1.size(); i++) {
                            HashMap<String, Object> map1 = (HashMap<String, Object>) clientItemList1.get(i).get("data");
                            if ("101".equals("" + clientItemList1.get(i).get("type"))) {
                                activity.findViewById(R.id.ll_invest_client_dianz_old).setVisibility(View.GONE);
                                ((TextView) activity.findViewById(R.id.tv_invest_client_dianz)).setText(map1.get("realname") + "");
                                activity.findViewById(R.id.ll_invest_client_dianz_mobile_old).setVisibility(View.GONE);
                                ((TextView) activity.findViewById(R.id.tv_invest_client_dianz_mobile)).setText(map1.get("mobile") + "");
                                activity.findViewById(R.id.ll_invest_client_dianz_sex_old).setVisibility(View.GONE);
                                ((TextView) activity.findViewById(R.id.tv_invest_client_dianz_sex)).setText(getSex(map1.get("gender") + ""));
                                Utils.CallTel(activity, activity.findViewById(R.id.tv_invest_client_dianz_mobile));
                                Utils.CallTel(activity, activity.findViewById(R.id.tv_invest_client_dianz_mobile_old));
                            } else {
                                activity.findViewById(R.id.ll_invest_client_guiz_old).setVisibility(View.GONE);
                                ((TextView) activity.findViewById(R.id.tv_invest_client_guiz)).setText(map1.get("realname") + "");
                                activity.findViewById(R.id.ll_invest_client_guiz_mobile_old).setVisibility(View.GONE);
                                ((TextView) activity.findViewById(R.id.tv_invest_client_guiz_mobile)).setText(map1.get("mobile") + "");
                                activity.findViewById(R.id.ll_invest_client_guiz_sex_old).setVisibility(View.GONE);
                                ((TextView) activity.findViewById(R.id.tv_invest_client_guiz_sex)).setText(getSex(map1.get("gender") + ""));
                                Utils.CallTel(activity, activity.findViewById(R.id.tv_invest_client_guiz_mobile));
                                Utils.CallTel(activity, activity.findViewById(R.id.tv_invest_client_guiz_mobile_old));
                            }
                        }
                    }
                }
            }

            ((TextView) activity.findViewById(R.id.tv_invest_client_create_time)).setText(convert(clientRow.get("create_time") + ""));
            // Under switch "38", a pharmacy whose statement.client_type is not "1" loses the khxt,
            // gh, duoyu and khxt_info sections.
            if (ScreenUtils.isOpen("38") && type == 1 && !"1".equals("" + statement.get("client_type"))) {
                activity.findViewById(R.id.ll_invest_client_khxt).setVisibility(View.GONE);

                activity.findViewById(R.id.ll_gh_info).setVisibility(View.GONE);
                activity.findViewById(R.id.ll_duoyu).setVisibility(View.GONE);
                activity.findViewById(R.id.ll_khxt_info).setVisibility(View.GONE);
            }
            // This local shadows the field of the same name but reads the same map entry.
            HashMap<String, Object> accountRoleRow = (HashMap<String, Object>) map.get("accountRoleRow");
            ((TextView) activity.findViewById(R.id.tv_invest_user_real_name)).setText(accountRoleRow.get("realname") + "");
            ((TextView) activity.findViewById(R.id.tv_invest_user_role_name)).setText(accountRoleRow.get("role_description") + "");
            ((TextView) activity.findViewById(R.id.tv_invest_user_mobile)).setText(accountRoleRow.get("mobile") + "");
            // Utils.CallTel is given the mobile view after its text is set; the client phone below
            // gets the same treatment.
            Utils.CallTel(activity, activity.findViewById(R.id.tv_invest_user_mobile));
            ((TextView) activity.findViewById(R.id.tv_invest_client_tel)).setText(Tools.getValue(clientRow.get("tel") + ""));
            Utils.CallTel(activity, activity.findViewById(R.id.tv_invest_client_tel));
            ((TextView) activity.findViewById(R.id.tv_invest_client_remark)).setText(clientRow.get("remark") + "");
            ((TextView) activity.findViewById(R.id.tv_client_name)).setText(clientRow.get("name") + "");
            // Plain coordinates and the joined location+address feed both map buttons.
            final String lat = clientRow.get("lat") + "";
            final String lng = clientRow.get("lng") + "";
            final String address = clientRow.get("location") + "" + clientRow.get("address");
            final String is_sign_range = clientRow.get("is_sign_range") + "";
            // Only the optional new button passes sign_range_list, and only when is_sign_range is
            // "1"; iv_location_map sends the point alone.
            if (activity.findViewById(R.id.iv_location_map_new) != null) {
                activity.findViewById(R.id.iv_location_map_new).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(activity, LocationMapActivity.class);
                        intent.putExtra("address", address);
                        intent.putExtra("location", address);
                        intent.putExtra("lat", lat);
                        intent.putExtra("lng", lng);
                        intent.putExtra("isTask", false);
                        if ("1".equals(is_sign_range)) {
                            intent.putExtra("sign_range_list", (ArrayList<HashMap<String, Object>>) clientRow.get("sign_range_list"));
                        }
                        activity.startActivity(intent);
                    }
                });
            }
            // The standard map button opens LocationMapActivity with isTask false, so the screen
            // is opened outside a task.
            activity.findViewById(R.id.iv_location_map).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(activity, LocationMapActivity.class);
                    intent.putExtra("address", address);
                    intent.putExtra("location", address);
                    intent.putExtra("lat", lat);
                    intent.putExtra("lng", lng);
                    intent.putExtra("isTask", false);
                    activity.startActivity(intent);
                }
            });
            activity.findViewById(R.id.img_talk_entrance).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
            if ("yiling".equals(activity.getResources().getString(R.string.code))) {
                activity.findViewById(R.id.img_talk_entrance).setVisibility(Tools.checkIsMe(accountRoleRow) ? View.GONE : View.VISIBLE);
            } else {
                activity.findViewById(R.id.img_talk_entrance).setVisibility(View.GONE);
            }
        }

        // Runs for both modes with the current clientRow, whose shape, plain or contrast, matches
        // isFront.
        ClientCustonView.getInstance().showContactCustomView(activity, type + "", clientRow, isFront);
        // The photo button is shown first; the checks below may hide it again by class and
        // control.
        activity.findViewById(R.id.iv_show_client_pica).setVisibility(View.VISIBLE);
        if (activity.findViewById(R.id.iv_show_client_pica_new) != null) {
            activity.findViewById(R.id.iv_show_client_pica_new).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The new button sends only clientPhotoList with type 520520; the old one
                    // sends the whole map with type 6. Both start at position 0.
                    Intent manyintent = new Intent(activity, BigPicActivity.class);
                    manyintent.putExtra("clientPhotoList", (ArrayList<HashMap<String, Object>>) map.get("clientPhotoList"));
                    manyintent.putExtra("type", 520520);
                    manyintent.putExtra("position", 0);
                    activity.startActivity(manyintent);
                }
            });
        }
        activity.findViewById(R.id.iv_show_client_pica).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, BigPicActivity.class);
                intent.putExtra("map", map);
                intent.putExtra("type", 6);
                intent.putExtra("position", 0);
                activity.startActivity(intent);
            }
        });
        // Classes other than 1, 2 and 3 always hide both photo buttons.
        if (2 != mClass && 1 != mClass && 3 != mClass) {
            if (activity.findViewById(R.id.iv_show_client_pica_new) != null) {
                activity.findViewById(R.id.iv_show_client_pica_new).setVisibility(View.GONE);
            }
            activity.findViewById(R.id.iv_show_client_pica).setVisibility(View.GONE);
        }

        // Front mode hides photos when control is true and the submitted control is "2" for
        // hospitals or "1" for pharmacies; clientRow.control must be a map here.
        if (isFront) {
            HashMap<String, Object> control_map = (HashMap<String, Object>) clientRow.get("control");
            if (control && control_map != null) {
                if (2 == mClass && "2".equals(control_map.get("submitted") + "")) {
                    if (activity.findViewById(R.id.iv_show_client_pica_new) != null) {
                        activity.findViewById(R.id.iv_show_client_pica_new).setVisibility(View.GONE);
                    }
                    activity.findViewById(R.id.iv_show_client_pica).setVisibility(View.GONE);
                } else if (1 == mClass && "1".equals(control_map.get("submitted") + "")) {
                    if (activity.findViewById(R.id.iv_show_client_pica_new) != null) {
                        activity.findViewById(R.id.iv_show_client_pica_new).setVisibility(View.GONE);
                    }
                    activity.findViewById(R.id.iv_show_client_pica).setVisibility(View.GONE);
                }
            }
        } else {
            // Plain mode hides photos for hospitals and pharmacies whose control is "2", whatever
            // the control argument says.
            if (clientRow != null) {
                if (2 == mClass && "2".equals(clientRow.get("control") + "")) {
                    if (activity.findViewById(R.id.iv_show_client_pica_new) != null)
                        activity.findViewById(R.id.iv_show_client_pica_new).setVisibility(View.GONE);
                    activity.findViewById(R.id.iv_show_client_pica).setVisibility(View.GONE);
                } else if (1 == mClass && "2".equals(clientRow.get("control") + "")) {
                    if (activity.findViewById(R.id.iv_show_client_pica_new) != null)
                        activity.findViewById(R.id.iv_show_client_pica_new).setVisibility(View.GONE);
                    if (activity.findViewById(R.id.iv_show_client_pica_new) != null) {
                        activity.findViewById(R.id.iv_show_client_pica_new).setVisibility(View.GONE);
                    }
                    activity.findViewById(R.id.iv_show_client_pica).setVisibility(View.GONE);

                }
            }
        }

        // Final write for ac_bs_time_way_money: shown only for businesses outside the control mode
        // and hidden in every other case, overriding the writes made earlier in this method.
        if (mClass == 3 && !control) {
            activity.findViewById(R.id.ac_bs_time_way_money).setVisibility(View.VISIBLE);
        } else {
            activity.findViewById(R.id.ac_bs_time_way_money).setVisibility(View.GONE);
        }
    }

    /**
     * 初始化 商家、药店等 单位 的信息
     */
    private void initClientRow(Activity mActivity, boolean isInvest) {
        // Shows the unit block and hides the hospital block. It reads the plain statement,
        // clientRow and accountRoleRow fields, so callers set those first;
        // initInvestTaskClientInfo assigns them just before its call.
        mActivity.findViewById(R.id.ll_by_pharmacy).setVisibility(View.VISIBLE);
        mActivity.findViewById(R.id.ll_hospital_info).setVisibility(View.GONE);

        TextView tv_dwye = (TextView) mActivity.findViewById(R.id.tv_yye);
        TextView tv_dwyzs = (TextView) mActivity.findViewById(R.id.tv_yyzs);


        // client_type "2", "3" and "4" each pick an icon and the two count labels; other values
        // keep the layout labels and the current icon.
        if ("2".equals(statement.get("client_type") + "")) {// 免疫站
            ((ImageView) mActivity.findViewById(R.id.iv_client)).setImageResource(R.drawable.icon_immune_station);
            tv_dwye.setText("婴幼儿总数:");
            tv_dwyzs.setText("医生总数:");
        } else if ("3".equals(statement.get("client_type") + "")) {// 幼儿园
            ((ImageView) mActivity.findViewById(R.id.iv_client)).setImageResource(R.drawable.icon_kindergarten);
            tv_dwye.setText("幼儿人数:");
            tv_dwyzs.setText("幼师人数:");
        } else if ("4".equals(statement.get("client_type") + "")) {// 学校
            ((ImageView) mActivity.findViewById(R.id.iv_client)).setImageResource(R.drawable.icon_school_woman);
            tv_dwye.setText("覆盖孕妇家\n庭数:");
            tv_dwyzs.setText("孕妇课堂讲\n课医生数:");
        }

        ((TextView) mActivity.findViewById(R.id.tv_by_level)).setText(clientRow.get("level") + "");//等级

        ((TextView) mActivity.findViewById(R.id.tv_by_yye)).setText(Tools.isNullExchange0(clientRow.get("members_number_1") + ""));
        // 医生数
        ((TextView) mActivity.findViewById(R.id.tv_by_doctor)).setText(Tools.isNullExchange0(clientRow.get("members_number_2") + ""));
        ((TextView) mActivity.findViewById(R.id.tv_by_address)).setText(clientRow.get("location") + "" + clientRow.get("address"));
        ((TextView) mActivity.findViewById(R.id.tv_by_youbian)).setText(clientRow.get("zip_code") + "");//邮编
        ((TextView) mActivity.findViewById(R.id.tv_by_phone1)).setText(clientRow.get("tel") + "");// 其他电话
        ((TextView) mActivity.findViewById(R.id.tv_by_lianxiren)).setText(clientRow.get("contacts_name") + "");//联系人
        ((TextView) mActivity.findViewById(R.id.tv_by_phone2)).setText(clientRow.get("contacts_mobile") + "");//手机2

        // tv_by_time starts from statement.create_date and is overwritten by
        // accountRoleRow.create_date when that key exists.
        TextView tv_time = ((TextView) mActivity.findViewById(R.id.tv_by_time));
        if (statement.containsKey("create_date")) {
            tv_time.setText(statement.get("create_date") + "");// 创建时间
        }

        TextView tv_fzr = (TextView) mActivity.findViewById(R.id.tv_by_fzr);//负责人
        TextView tv_phone3 = (TextView) mActivity.findViewById(R.id.tv_by_phone3);//负责人手机

        // Detail screens pass a role row with realname; the task screen passes taskRow, which is
        // read through the execute_ keys. With neither key the two views keep their text.
        if (accountRoleRow != null) {
            if (accountRoleRow.containsKey("realname")) {
                tv_fzr.setText(accountRoleRow.get("realname") + " " + accountRoleRow.get("role_description"));// 负责人
                tv_phone3.setText(accountRoleRow.get("mobile") + " ");// 负责人手机
            } else if (accountRoleRow.containsKey("execute_realname")) {
                tv_fzr.setText(accountRoleRow.get("execute_realname") + " " + accountRoleRow.get("execute_role_description"));// 负责人
                tv_phone3.setText(accountRoleRow.get("execute_mobile") + " ");// 负责人手机
            }

            if (accountRoleRow.containsKey("create_date")) {
                tv_time.setText(accountRoleRow.get("create_date") + "");// 创建时间
            }
        }

    }

    /**
     * 初始化 单位 的信息
     */
    private void initClientRowContact(Activity mActivity, boolean isInvest) {
        // Contrast twin of initClientRow: every clientRow field listed must be a map, and only its
        // submitted value is shown, with no old rows.
        mActivity.findViewById(R.id.ll_by_pharmacy).setVisibility(View.VISIBLE);
        mActivity.findViewById(R.id.ll_hospital_info).setVisibility(View.GONE);

        TextView tv_dwye = (TextView) mActivity.findViewById(R.id.tv_yye);
        TextView tv_dwyzs = (TextView) mActivity.findViewById(R.id.tv_yyzs);


        if ("2".equals(statement.get("client_type") + "")) {// 免疫站
            ((ImageView) mActivity.findViewById(R.id.iv_client)).setImageResource(R.drawable.icon_immune_station);
            tv_dwye.setText("婴幼儿总数:");
            tv_dwyzs.setText("医生总数:");
        } else if ("3".equals(statement.get("client_type") + "")) {// 幼儿园
            ((ImageView) mActivity.findViewById(R.id.iv_client)).setImageResource(R.drawable.icon_kindergarten);
            tv_dwye.setText("幼儿人数:");
            tv_dwyzs.setText("幼师人数:");
        } else if ("4".equals(statement.get("client_type") + "")) {// 学校
            ((ImageView) mActivity.findViewById(R.id.iv_client)).setImageResource(R.drawable.icon_school_woman);
            tv_dwye.setText("覆盖孕妇家\n庭数:");
            tv_dwyzs.setText("孕妇课堂讲\n课医生数:");
        }

        // tv_dwye is reused as a scratch reference for each value view below; each value is the
        // submitted part of its field map.
        tv_dwye = (TextView) mActivity.findViewById(R.id.tv_by_level);
        HashMap<String, Object> map = ((HashMap<String, Object>) clientRow.get("level"));
        tv_dwye.setText(map.get("submitted") + "");//等级

        tv_dwye = (TextView) mActivity.findViewById(R.id.tv_by_yye);
        map = ((HashMap<String, Object>) clientRow.get("members_number_1"));
        tv_dwye.setText(map.get("submitted") + "");
        // 医生数
        tv_dwye = (TextView) mActivity.findViewById(R.id.tv_by_doctor);
        map = ((HashMap<String, Object>) clientRow.get("members_number_2"));
        tv_dwye.setText(map.get("submitted") + "");

        // Location and address submitted values are joined without a separator.
        tv_dwye = (TextView) mActivity.findViewById(R.id.tv_by_address);
        HashMap<String, Object> mapLocation = ((HashMap<String, Object>) clientRow.get("location"));
        HashMap<String, Object> mapAddress = ((HashMap<String, Object>) clientRow.get("address"));
        tv_dwye.setText(mapLocation.get("submitted") + "" + mapAddress.get("submitted"));//地址

        tv_dwye = (TextView) mActivity.findViewById(R.id.tv_by_youbian);
        map = ((HashMap<String, Object>) clientRow.get("zip_code"));
        tv_dwye.setText(map.get("submitted") + "");//邮编

        tv_dwye = (TextView) mActivity.findViewById(R.id.tv_by_phone1);
        map = ((HashMap<String, Object>) clientRow.get("tel"));
        tv_dwye.setText(map.get("submitted") + "");// 其他电话

        tv_dwye = (TextView) mActivity.findViewById(R.id.tv_by_lianxiren);
        map = ((HashMap<String, Object>) clientRow.get("contacts_name"));
        tv_dwye.setText(map.get("submitted") + "");//联系人

        tv_dwye = (TextView) mActivity.findViewById(R.id.tv_by_phone2);
        map = ((HashMap<String, Object>) clientRow.get("contacts_mobile"));
        tv_dwye.setText(map.get("submitted") + "");//手机2

        TextView tv_time = ((TextView) mActivity.findViewById(R.id.tv_by_time));
        if (statement.containsKey("create_date")) {
            tv_time.setText(statement.get("create_date") + "");// 创建时间
        }

        TextView tv_fzr = (TextView) mActivity.findViewById(R.id.tv_by_fzr);//负责人
        TextView tv_phone3 = (TextView) mActivity.findViewById(R.id.tv_by_phone3);//负责人手机

        if (accountRoleRow != null) {
            if (accountRoleRow.containsKey("realname")) {
                tv_fzr.setText(accountRoleRow.get("realname") + " " + accountRoleRow.get("role_description"));// 负责人
                tv_phone3.setText(accountRoleRow.get("mobile") + " ");// 负责人手机
            } else if (accountRoleRow.containsKey("execute_realname")) {
                tv_fzr.setText(accountRoleRow.get("execute_realname") + " " + accountRoleRow.get("execute_role_description"));// 负责人
                tv_phone3.setText(accountRoleRow.get("execute_mobile") + " ");// 负责人手机
            }

            if (accountRoleRow.containsKey("create_date")) {
                tv_time.setText(accountRoleRow.get("create_date") + "");// 创建时间
            }
        }

    }

    /**
     * 招商 个人客户 的信息
     */
    private void initContaactInvestInfo(final Activity mActivity, HashMap<String, Object> map) {
        // Individual-client contrast view: hides the other blocks, sets the individual icon and
        // fills the individual fields from clientRow and the contrast field.
        mActivity.findViewById(R.id.ll_ph_info).setVisibility(View.GONE);
        mActivity.findViewById(R.id.ll_hospital_info).setVisibility(View.GONE);
        mActivity.findViewById(R.id.ll_gh_info).setVisibility(View.GONE);
        mActivity.findViewById(R.id.ll_invest_zs_gr).setVisibility(View.VISIBLE);

        ((ImageView) mActivity.findViewById(R.id.iv_client)).setImageResource(R.drawable.icon_zhaoshang_attract);//招商


        // statement must be present in map, since client_id is read from it directly.
        HashMap<String, Object> hm_invest = (HashMap<String, Object>) map.get("statement");
        HashMap<String, Object> approveData = (HashMap<String, Object>) map.get("approveData");

        String clientId = hm_invest.get("client_id") + "";

        // 等级图标
        setLevelIcon(mActivity, (TextView) mActivity.findViewById(R.id.tv_client_name), ((HashMap<String, Object>) clientRow.get("level")).get("submitted") + "");


        // Location, address, gender, mobile and birthday go through formatValue; address takes the
        // alarm branch with its warning image.
        formatValue(mActivity.findViewById(R.id.ll_invest_client_job_location_old), mActivity.findViewById(R.id.tv_invest_client_job_location)
                , mActivity.findViewById(R.id.tv_invest_client_job_location_old), (HashMap<String, Object>) clientRow.get("location"), "location");
        formatValue(mActivity.findViewById(R.id.ll_invest_client_job_add_old), mActivity.findViewById(R.id.tv_invest_client_job_add)
                , mActivity.findViewById(R.id.tv_invest_client_job_add_old), (HashMap<String, Object>) clientRow.get("address"), "address");
        formatValue(mActivity.findViewById(R.id.ll_invest_client_gender_old), mActivity.findViewById(R.id.tv_invest_client_gender)
                , mActivity.findViewById(R.id.tv_invest_client_gender_old), (HashMap<String, Object>) clientRow.get("gender"), "gender");
        formatValue(mActivity.findViewById(R.id.ll_invest_client_telephone_old), mActivity.findViewById(R.id.tv_invest_client_telephone)
                , mActivity.findViewById(R.id.tv_invest_client_telephone_old), (HashMap<String, Object>) clientRow.get("mobile"), "mobile");
        // Tapping either phone text passes its current text to Utils.CallTel, so the submitted and
        // the old number can each be dialed.
        mActivity.findViewById(R.id.tv_invest_client_telephone).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Utils.CallTel(mActivity, ((TextView) v).getText() + "");
            }
        });
        mActivity.findViewById(R.id.tv_invest_client_telephone_old).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Utils.CallTel(mActivity, ((TextView) v).getText() + "");
            }
        });
        formatValue(mActivity.findViewById(R.id.ll_invest_client_birthday_old), mActivity.findViewById(R.id.tv_invest_client_birthday)
                , mActivity.findViewById(R.id.tv_invest_client_birthday_old), (HashMap<String, Object>) clientRow.get("birthday"), "birthday");

        // The level has no formatValue call: only when is_difference is "1" is the old row shown,
        // as LV plus the effective level through showInvestLevel.
        HashMap<String, Object> invest_leavel = (HashMap<String, Object>) clientRow.get("level");
        if ("1".equals(invest_leavel.get("is_difference") + "")) {
            ((TextView) mActivity.findViewById(R.id.tv_invest_gr_level_old)).setText(showInvestLevel(invest_leavel.get("effective") + ""));
            mActivity.findViewById(R.id.ll_invest_client_gr_level_old).setVisibility(View.VISIBLE);
        }

        formatValue(mActivity.findViewById(R.id.ll_invest_client_ywqy_old), mActivity.findViewById(R.id.tv_invest_client_ywqy)
                , mActivity.findViewById(R.id.tv_invest_client_ywqy_old), (HashMap<String, Object>) clientRow.get("business_area"), "business_area");


        // Items come from the contrast field; each item's data holds contrast maps and its tag
        // marks the change. "402" entries go to clientAchoreList and "401" to clientCompanyList.
        ArrayList<HashMap<String, Object>> clientItemList = (ArrayList<HashMap<String, Object>>) contrast.get("clientItemList");
        ArrayList<HashMap<String, Object>> clientAchoreList = new ArrayList<HashMap<String, Object>>();//类型 402
        ArrayList<HashMap<String, Object>> clientCompanyList = new ArrayList<HashMap<String, Object>>();//公司经历
        if (clientItemList.size() != 0) {
            for (int m = 0; m < clientItemList.size(); m++) {
                HashMap<String, Object> item = clientItemList.get(m);
                if ("402".equals(item.get("type") + "")) {
                    clientAchoreList.add(item);
                } else if ("401".equals(item.get("type") + "")) {
                    clientCompanyList.add(item);
                }
            }
        }

        // Both outcomes show ll_achore_company; entries are drawn in contrast form (isSubmited
        // false).
        if (clientAchoreList.size() == 0) {
            mActivity.findViewById(R.id.ll_achore_company).setVisibility(View.VISIBLE);
        } else {
            mActivity.findViewById(R.id.ll_achore_company).setVisibility(View.VISIBLE);
            initAnchoreCompanyData(mActivity, clientAchoreList, (LinearLayout) mActivity.findViewById(R.id.ll_include_company), false);
        }
        // 公司经历
        LinearLayout mllCompanyJob = (LinearLayout) mActivity.findViewById(R.id.ll_invest_job_experience);
        // With no 401 entries a single placeholder row is added; otherwise initCompanyData draws
        // contrast rows (isMcd false).
        if (clientCompanyList.size() == 0) {
            final View mViewCompanyJob = mActivity.getLayoutInflater().inflate(R.layout.item_job_experience, null);
            mViewCompanyJob.findViewById(R.id.tv_invest_client_level).setVisibility(View.VISIBLE);
            mViewCompanyJob.findViewById(R.id.tv_invest_client_no).setVisibility(View.VISIBLE);
            mViewCompanyJob.findViewById(R.id.ll_invest_hyzl).setVisibility(View.GONE);
            mllCompanyJob.addView(mViewCompanyJob);
        } else {
            initCompanyData(mActivity, clientCompanyList, mllCompanyJob, false);
        }

    }


    /**
     * 招商 商家的客户
     */
    private void initContactBusinessInfo(final Activity mActivity, final HashMap<String, Object> map, boolean isInvestContact) {


        // Business contrast view: pharmacy, hospital and wc sections are hidden and the business
        // level row shown.
        mActivity.findViewById(R.id.ll_wc_info).setVisibility(View.GONE);
        mActivity.findViewById(R.id.ll_ph_info).setVisibility(View.GONE);
        mActivity.findViewById(R.id.ll_hospital_info).setVisibility(View.GONE);

        // ll_sj_ghs is shown only while switch "63" is closed, and the non-control branch below
        // hides it again.
        if (!ScreenUtils.isOpen("63"))
            mActivity.findViewById(R.id.ll_sj_ghs).setVisibility(View.VISIBLE);
        mActivity.findViewById(R.id.ll_level_business).setVisibility(View.VISIBLE);


        mActivity.findViewById(R.id.ll_gl_object).setVisibility(View.GONE);//关联对象
        // Outside the control mode the receivable day and way are formatted with an empty key,
        // which takes formatValue's default branch.
        if (!isInvestContact) {// 商家客户
            mActivity.findViewById(R.id.ll_sj_ghs).setVisibility(View.GONE);
            ((ImageView) mActivity.findViewById(R.id.iv_client)).setImageResource(R.drawable.icon_merchant);//商家
            formatValue(mActivity.findViewById(R.id.ll_invest_return_day), mActivity.findViewById(R.id.tv_invest_return_day)
                    , mActivity.findViewById(R.id.tv_invest_return_day_old), (HashMap<String, Object>) clientRow.get("receivable_day"), "");//回款日期
            formatValue(mActivity.findViewById(R.id.ll_invest_return_way), mActivity.findViewById(R.id.tv_invest_return_way)
                    , mActivity.findViewById(R.id.tv_invest_return_way_old), (HashMap<String, Object>) clientRow.get("receivable_way"), "");//回款方式
        } else {
            ((ImageView) mActivity.findViewById(R.id.iv_client)).setImageResource(R.drawable.icon_zhaoshang_merchant);//招商商家
        }


        ((TextView) mActivity.findViewById(R.id.tv_tel_desc)).setText("商户固话:");
        // statement must be present in map, since client_id is read from it directly.
        HashMap<String, Object> hm_agg = (HashMap<String, Object>) map.get("statement");
        String clientId = hm_agg.get("client_id") + "";

        ((TextView) mActivity.findViewById(R.id.tv_tel_desc_old)).setText("原商户固话:");
        // Key "address" sends this through formatValue's alarm branch, which picks img_warning3
        // when mClass is 3.
        formatValue(mActivity.findViewById(R.id.ll_invest_client_address_business_old), mActivity.findViewById(R.id.tv_invest_client_address_business)
                , mActivity.findViewById(R.id.tv_invest_client_address_business_old), (HashMap<String, Object>) clientRow.get("address"), "address");// 地址
        formatValue(mActivity.findViewById(R.id.ll_invest_client_location_business_old), mActivity.findViewById(R.id.tv_invest_client_location_business)
                , mActivity.findViewById(R.id.tv_invest_client_location_business_old), (HashMap<String, Object>) clientRow.get("location"), "location");// 所在地区
        formatValue(mActivity.findViewById(R.id.ll_invest_client_level_business_old), mActivity.findViewById(R.id.tv_invest_client_level_business)
                , mActivity.findViewById(R.id.tv_invest_client_level_business_old), (HashMap<String, Object>) clientRow.get("level"), "level");// 等级

        mActivity.findViewById(R.id.ll_address_business).setVisibility(View.VISIBLE);

    }


    /**
     * 初始化 药店 的信息，招商客户另显示上级单位
     */
    private void initContactPhInfo(Activity mActivity, boolean InvestContact) {

        // Pharmacy contrast view: shows the pharmacy block and hides the hospital and wc blocks.
        mActivity.findViewById(R.id.ll_ph_info).setVisibility(View.VISIBLE);
        mActivity.findViewById(R.id.ll_hospital_info).setVisibility(View.GONE);
        mActivity.findViewById(R.id.ll_wc_info).setVisibility(View.GONE);
        // Sign radius is shown as < plus the value with 米, with an old row when it changed.
        formatValue(mActivity.findViewById(R.id.ll_invest_client_meter_old), mActivity.findViewById(R.id.tv_invest_client_meter)
                , mActivity.findViewById(R.id.tv_invest_client_meter_old), (HashMap<String, Object>) clientRow.get("sign_radius"), "sign_radius");// 签到半径

        // The control mode uses the investment shop icon; otherwise the plain shop icon.
        if (!InvestContact) {
            ((ImageView) mActivity.findViewById(R.id.iv_client)).setImageResource(R.drawable.icon_shop);
        } else {
            ((ImageView) mActivity.findViewById(R.id.iv_client)).setImageResource(R.drawable.icon_zhaoshang_shop);
        }


        ((TextView) mActivity.findViewById(R.id.tv_tel_desc)).setText("药店电话:");

        ((TextView) mActivity.findViewById(R.id.tv_tel_desc_old)).setText("原药店电话:");

        // In the control mode the parent unit gets submitted and old rows. Its tags give the new
        // row the submitted id and class and the old row the effective ones, which the click
        // handlers in initHosOrPhInfo read.
        if (InvestContact) {
            formatValue(mActivity.findViewById(R.id.ll_invest_client_object_old), mActivity.findViewById(R.id.tv_invest_client_object)
                    , mActivity.findViewById(R.id.tv_invest_client_object_old), (HashMap<String, Object>) clientSuperiorRow.get("name"), "name");// 上级单位
            if (clientSuperiorRow != null && clientSuperiorRow.keySet().size() != 0) {
                mActivity.findViewById(R.id.tv_invest_client_object).setTag(((HashMap<String, Object>) clientSuperiorRow.get("parent_client_id")).get("submitted"));
                mActivity.findViewById(R.id.tv_invest_client_object).setTag(R.string.key1, ((HashMap<String, Object>) clientSuperiorRow.get("class")).get("submitted"));

                mActivity.findViewById(R.id.tv_invest_client_object_old).setTag(((HashMap<String, Object>) clientSuperiorRow.get("parent_client_id")).get("effective"));
                mActivity.findViewById(R.id.tv_invest_client_object_old).setTag(R.string.key1, ((HashMap<String, Object>) clientSuperiorRow.get("class")).get("effective"));

            }
        }

        // Brand, level, healthcare (是/否), address with its alarm badge and location follow, each
        // with an old row when changed.
        formatValue(mActivity.findViewById(R.id.ll_invest_client_brand_old), mActivity.findViewById(R.id.tv_invest_client_brand_ph)
                , mActivity.findViewById(R.id.tv_invest_client_brand_ph_old), (HashMap<String, Object>) clientRow.get("brand"), "brand");// 品牌
        formatValue(mActivity.findViewById(R.id.ll_invest_client_level_ph_old), mActivity.findViewById(R.id.tv_invest_client_level_ph)
                , mActivity.findViewById(R.id.tv_invest_client_level_ph_old), (HashMap<String, Object>) clientRow.get("level"), "level");// 等级
        formatValue(mActivity.findViewById(R.id.ll_invest_client_health_old), mActivity.findViewById(R.id.tv_invest_client_health_ph)
                , mActivity.findViewById(R.id.tv_invest_client_health_ph_old), (HashMap<String, Object>) clientRow.get("is_healthcare"), "is_healthcare");// 医保
        formatValue(mActivity.findViewById(R.id.ll_invest_client_address_ph_old), mActivity.findViewById(R.id.tv_invest_client_address_ph)
                , mActivity.findViewById(R.id.tv_invest_client_address_ph_old), (HashMap<String, Object>) clientRow.get("address"), "address");// 地址
        formatValue(mActivity.findViewById(R.id.ll_invest_client_location_ph_old), mActivity.findViewById(R.id.tv_invest_client_location_ph)
                , mActivity.findViewById(R.id.tv_invest_client_location_ph_old), (HashMap<String, Object>) clientRow.get("location"), "location");// 所在地区

    }
	/**
	 * Hospital contrast view. The icon is set by two checks; the if/else on isMcd below runs last
	 * and alone decides the result.
	 */
	private void initContactHospitalInfo(final Activity mActivity, boolean isMcd) {
		mActivity.findViewById(R.id.ll_ph_info).setVisibility(View.GONE);
		mActivity.findViewById(R.id.ll_hospital_info).setVisibility(View.VISIBLE);
		// Outside isMcd the hospital icon is set here and again below.
		if (!isMcd) {
			((ImageView) mActivity.findViewById(R.id.iv_client)).setImageResource(R.drawable.icon_hospital);
		}
		// 招商 不显示 业务联系人
		if (mActivity.findViewById(R.id.ll_business_info) != null) {
			mActivity.findViewById(R.id.ll_business_info).setVisibility(View.GONE);
		}
		// 招商 医院 换 招商的头像
		if (isMcd) {
			((ImageView) mActivity.findViewById(R.id.iv_client)).setImageResource(R.drawable.icon_zhaoshang_hospital);
		} else {
			((ImageView) mActivity.findViewById(R.id.iv_client)).setImageResource(R.drawable.icon_hospital);
		}
		// The five need fields show only when clientInfo exists and ScreenUtils.isKaHosp is true;
		// ll_ka_hosp is optional in the layout.
		if (clientInfo != null) {

			if (ScreenUtils.isKaHosp()) {
				if (mActivity.findViewById(R.id.ll_ka_hosp) != null) {
					mActivity.findViewById(R.id.ll_ka_hosp).setVisibility(View.VISIBLE);
				}

				// 肿瘤
				formatValue(mActivity.findViewById(R.id.ll_zlkxq_old), mActivity.findViewById(R.id.tv_zlkxq), mActivity.findViewById(R.id.tv_zlkxq_old),
						(HashMap<String, Object>) clientInfo.get("tumour_need"), "tumour_need");
				// 信息化
				formatValue(mActivity.findViewById(R.id.ll_xxhxq_old), mActivity.findViewById(R.id.tv_xxhxq), mActivity.findViewById(R.id.tv_xxhxq_old),
						(HashMap<String, Object>) clientInfo.get("information_need"), "information_need");
				// 供应链
				formatValue(mActivity.findViewById(R.id.ll_gylxq_old), mActivity.findViewById(R.id.tv_gylxq), mActivity.findViewById(R.id.tv_gylxq_old),
						(HashMap<String, Object>) clientInfo.get("supply_need"), "supply_need");
				// 心血管
				formatValue(mActivity.findViewById(R.id.ll_xzwkfz_old), mActivity.findViewById(R.id.tv_xzwkfz), mActivity.findViewById(R.id.tv_xzwkfz_old),
						(HashMap<String, Object>) clientInfo.get("heart_need"), "heart_need");
				// 用药流程
				formatValue(mActivity.findViewById(R.id.ll_jylc_old), mActivity.findViewById(R.id.tv_jylc), mActivity.findViewById(R.id.tv_jylc_old),
						(HashMap<String, Object>) clientInfo.get("medicine_process"), "medicine_process");
			}

		}

		// Level, address, location and sign radius are formatted with their keys; address takes
		// the alarm branch, which uses img_warning1 for mClass 2.
		formatValue(mActivity.findViewById(R.id.ll_invest_client_level_old),mActivity.findViewById(R.id.tv_invest_client_level) , mActivity.findViewById(R.id.tv_invest_client_level_old),
				(HashMap<String, Object>) clientRow.get("level"), "level");

		// 地址
		formatValue(mActivity.findViewById(R.id.ll_invest_client_address_old),mActivity.findViewById(R.id.tv_invest_client_address) , mActivity.findViewById(R.id.tv_invest_client_address_old),
				(HashMap<String, Object>) clientRow.get("address"), "address");
		//地区
		formatValue(mActivity.findViewById(R.id.ll_invest_client_location_old),mActivity.findViewById(R.id.tv_invest_client_location) , mActivity.findViewById(R.id.tv_invest_client_location_old),
				(HashMap<String, Object>) clientRow.get("location"), "location");
		//签到范围
		formatValue(mActivity.findViewById(R.id.ll_invest_client_meter_old),mActivity.findViewById(R.id.tv_invest_client_meter) , mActivity.findViewById(R.id.tv_invest_client_meter_old),
				(HashMap<String, Object>) clientRow.get("sign_radius"), "sign_radius");

		// 招商
		if (isMcd) {
			// 厂家
			formatValue(mActivity.findViewById(R.id.ll_invest_client_object_old),mActivity.findViewById(R.id.tv_invest_client_object) , mActivity.findViewById(R.id.tv_invest_client_object_old),
					(HashMap<String, Object>) clientSuperiorRow.get("name"), "name");
			// In isMcd the parent unit row is shown, with tags from the submitted and effective
			// parent_client_id and class for the two click handlers.
			mActivity.findViewById(R.id.ll_gl_object).setVisibility(View.VISIBLE);
			if (clientSuperiorRow != null && clientSuperiorRow.keySet().size() != 0) {
				mActivity.findViewById(R.id.tv_invest_client_object).setTag(((HashMap<String, Object>)clientSuperiorRow.get("parent_client_id")).get("submitted"));
				mActivity.findViewById(R.id.tv_invest_client_object).setTag(R.string.key1, ((HashMap<String, Object>)clientSuperiorRow.get("class")).get("submitted"));
				mActivity.findViewById(R.id.tv_invest_client_object_old).setTag(((HashMap<String, Object>)clientSuperiorRow.get("parent_client_id")).get("effective"));
				mActivity.findViewById(R.id.tv_invest_client_object_old).setTag(R.string.key1, ((HashMap<String, Object>)clientSuperiorRow.get("class")).get("effective"));
			}
		}
	}

	/**
	 * Draws work-experience rows into ll_data. isMcd true means each data map holds plain values;
	 * false means contrast maps plus a numeric tag. An empty list adds one placeholder row
	 * instead.
	 */
	private void initCompanyData(Activity mActivity, ArrayList<HashMap<String, Object>> list, LinearLayout ll_data, boolean isMcd) {
		if (list.size() == 0) {
			View view = mActivity.getLayoutInflater().inflate(R.layout.item_job_experience, null);
			view.findViewById(R.id.tv_invest_client_level).setVisibility(View.VISIBLE);
			view.findViewById(R.id.tv_invest_client_no).setVisibility(View.VISIBLE);
			view.findViewById(R.id.ll_invest_hyzl).setVisibility(View.GONE);
			ll_data.addView(view);
		}
		// The index advances at the end of the body, after the row title uses it, so titles run 企
		// 业  1：, 企  业  2： and so on.
		for (int i = 0; i < list.size();) {
			View view = mActivity.getLayoutInflater().inflate(R.layout.item_job_experience, null);
			final HashMap<String, Object> map = list.get(i);
			HashMap<String, Object> planMap = (HashMap<String, Object>) map.get("data");
			final TextView tv_invest_info_company_tip = (TextView) view.findViewById(R.id.tv_invest_info_company_tip);
			final TextView tv_invest_info_company = (TextView) view.findViewById(R.id.tv_invest_info_company);
			final TextView tv_invest_info_company_old = (TextView) view.findViewById(R.id.tv_invest_info_company_old);
			final TextView tv_invest_info_durtion = (TextView) view.findViewById(R.id.tv_invest_info_durtion);
			final TextView tv_invest_info_durtion_old = (TextView) view.findViewById(R.id.tv_invest_info_durtion_old);
			final TextView tv_invest_info_department = (TextView) view.findViewById(R.id.tv_invest_info_department);
			final TextView tv_invest_info_department_old = (TextView) view.findViewById(R.id.tv_invest_info_department_old);
			final TextView tv_invest_info_describe = (TextView) view.findViewById(R.id.tv_invest_info_describe);
			final TextView tv_invest_info_describe_old = (TextView) view.findViewById(R.id.tv_invest_info_describe_old);
			final ImageView img_status = (ImageView) view.findViewById(R.id.img_status);
			final LinearLayout ll_invest_client_company_old = (LinearLayout) view.findViewById(R.id.ll_invest_client_company_old);
			final LinearLayout ll_invest_client_durtion_old = (LinearLayout) view.findViewById(R.id.ll_invest_client_durtion_old);
			final LinearLayout ll_invest_client_department_old = (LinearLayout) view.findViewById(R.id.ll_invest_client_department_old);
			final LinearLayout ll_invest_client_describe_old = (LinearLayout) view.findViewById(R.id.ll_invest_client_describe_old);
			// The title number is the index plus one, so the first entry is 1.
			tv_invest_info_company_tip.setText("企  业  " + (i + 1) + "：");
			
			// Plain rows write the duration as start至end and the post as dept/job.
			if (isMcd) {
				tv_invest_info_company.setText("" + planMap.get("enterprise"));
				tv_invest_info_durtion.setText(planMap.get("start_date") + "至" + planMap.get("end_date"));
				tv_invest_info_department.setText(planMap.get("dept") + "/" + planMap.get("job"));
				tv_invest_info_describe.setText("" + planMap.get("remark"));
			} else {
				// Enterprise and remark use setContrast, which writes submitted and shows the old
				// row only when is_difference is "1".
				setContrast((HashMap<String, Object>) planMap.get("enterprise"), ll_invest_client_company_old, tv_invest_info_company, tv_invest_info_company_old, "");
					setContrast((HashMap<String, Object>) planMap.get("remark"), ll_invest_client_describe_old, tv_invest_info_describe, tv_invest_info_describe_old, "");

				// The old duration row appears when either date changed and shows both effective
				// dates, so a change only in the end date still shows the old start beside the old
				// end.
				if ("1".equals("" + ((HashMap<String, Object>) planMap.get("end_date")).get("is_difference"))
						|| "1".equals("" + ((HashMap<String, Object>) planMap.get("start_date")).get("is_difference"))) {
					ll_invest_client_durtion_old.setVisibility(View.VISIBLE);
					tv_invest_info_durtion_old.setText(((HashMap<String, Object>) planMap.get("start_date")).get("effective") + "至"
							+ ((HashMap<String, Object>) planMap.get("end_date")).get("effective"));
				}
				tv_invest_info_durtion.setText(((HashMap<String, Object>) planMap.get("start_date")).get("submitted") + "至"
						+ ((HashMap<String, Object>) planMap.get("end_date")).get("submitted"));

				//职务
				if ("1".equals("" + ((HashMap<String, Object>) planMap.get("dept")).get("is_difference"))
						|| "1".equals("" + ((HashMap<String, Object>) planMap.get("job")).get("is_difference"))) {
					// Department and job are paired the same way: a change in either shows both
					// effective values as dept/job.
					ll_invest_client_department_old.setVisibility(View.VISIBLE);
					tv_invest_info_department_old.setText(((HashMap<String, Object>) planMap.get("dept")).get("effective") + "/"
							+ ((HashMap<String, Object>) planMap.get("job")).get("effective"));
				}
				tv_invest_info_department.setText(((HashMap<String, Object>) planMap.get("dept")).get("submitted") + "/"
						+ ((HashMap<String, Object>) planMap.get("job")).get("submitted"));

				// tag must be present and numeric: 0 hides the icon, 1 new, 2 deleted, 3 modified;
				// other numbers leave the icon as inflated.
				switch (Integer.valueOf(map.get("tag").toString())) {
				case 0:
					img_status.setVisibility(View.GONE);
					break;
				case 1:
					img_status.setVisibility(View.VISIBLE);
					img_status.setImageResource(R.drawable.icon_newly_increased);
					break;

				case 2:
					img_status.setVisibility(View.VISIBLE);
					img_status.setImageResource(R.drawable.icon_be_deleted);
					break;

				case 3:
					img_status.setVisibility(View.VISIBLE);
					img_status.setImageResource(R.drawable.icon_be_modified);
					break;
				default:
					break;
				}

			}
			// Only the first row shows its tv_invest_client_level view.
			if (i == 0) {
				view.findViewById(R.id.tv_invest_client_level).setVisibility(View.VISIBLE);
			}
			i++;
			ll_data.addView(view);

		}
	}

	public void initClientAddressList(final Activity mActivity, boolean isMcd,
			ArrayList<HashMap<String, Object>> addressList, LinearLayout ll_address) {
		// Existing rows are removed first, so a null list leaves the container empty.
		ll_address.removeAllViews();
		if (addressList == null) {
			return;
		}
		for (int j = 0; j < addressList.size(); j++) {
			View view = mActivity.getLayoutInflater().inflate(R.layout.item_mult_client_address, null);
			HashMap<String, Object> map = addressList.get(j);
			final ImageView img_address_status = (ImageView) view.findViewById(R.id.img_address_status);
			TextView tv_client_name = (TextView) view.findViewById(R.id.tv_client_name);
			TextView tv_client_name_old = (TextView) view.findViewById(R.id.tv_client_name_old);
			TextView tv_client_address = (TextView) view.findViewById(R.id.tv_client_address);
			TextView tv_client_address_old = (TextView) view.findViewById(R.id.tv_client_address_old);
			// isMcd true reads each entry as contrast maps; false as plain values.
			if (isMcd) {
				setContrast( (HashMap<String, Object>) map.get("name"), (LinearLayout) view.findViewById(R.id.ll_client_name_old), tv_client_name,
						tv_client_name_old, "name");
				// Name and the combined location+address both report changes through
				// ll_client_name_old.
				setContrast((HashMap<String, Object>) map.get("location"), (HashMap<String, Object>) map.get("address"),
						(LinearLayout) view.findViewById(R.id.ll_client_name_old), tv_client_address, tv_client_address_old);

				// Address tags map differently from the other lists: "0" shows the modified icon,
				// "1" new, "2" deleted and "3" hides the icon; any other tag leaves it as
				// inflated.
				String tag = "" + map.get("tag");

				if ("0".equals(tag)) {
					img_address_status.setVisibility(View.VISIBLE);
					img_address_status.setImageResource(R.drawable.icon_be_modified);

				} else if ("1".equals(tag)) {
					img_address_status.setVisibility(View.VISIBLE);
					img_address_status.setImageResource(R.drawable.icon_newly_increased);
				} else if ("2".equals(tag)) {
					img_address_status.setVisibility(View.VISIBLE);
					img_address_status.setImageResource(R.drawable.icon_be_deleted);
				} else if ("3".equals(tag)) {
					img_address_status.setVisibility(View.GONE);
				}
				// lat, lng, location and address must exist as maps in each entry; is_two comes
				// from lat's is_difference.
				final String lat = ""+ ((HashMap<String, Object>) map.get("lat")).get("submitted");
				final String lng = "" +((HashMap<String, Object>) map.get("lng")).get("submitted");
				//显示地区
				final String address = ""+ ((HashMap<String, Object>) map.get("location")).get("submitted")+((HashMap<String, Object>) map.get("address")).get("submitted");;
				final String lat_old = "" + ((HashMap<String, Object>) map.get("lat")).get("effective");
				final String lng_old = "" + ((HashMap<String, Object>) map.get("lng")).get("effective");
				//显示地区
				final String address_old = ""+ ((HashMap<String, Object>) map.get("location")).get("effective")+((HashMap<String, Object>) map.get("address")).get("effective");
				final String is_two = ""+ ((HashMap<String, Object>) map.get("lat")).get("is_difference");

				view.findViewById(R.id.img_location).setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) { 
						Intent intent = new Intent(mActivity, AuditLocationMapActivity.class);
						intent.putExtra("lat", lat);
						intent.putExtra("lng", lng);
						intent.putExtra("address", address);
						intent.putExtra("location", address);
						// type is the mClass field, so it reflects the class set by the last
						// initHosOrPhInfo call.
						intent.putExtra("type", mClass);

						intent.putExtra("lat_1", lat_old);
						intent.putExtra("lng_1", lng_old);
						intent.putExtra("is_two", is_two);
						intent.putExtra("address_old",address_old);

						mActivity.startActivity(intent);
					}
				});
			} else {
				// Plain entries hide the status icon and show name and location+address as stored.
				img_address_status.setVisibility(View.GONE);
				tv_client_name.setText("" + map.get("name"));
				tv_client_address.setText("" + map.get("location") + map.get("address"));

				final String lat = "" + map.get("lat");
				final String lng = "" + map.get("lng");
				//显示地区
				final String address = "" + tv_client_address.getText();
				final String name ="" + map.get("name");
				// The map screen receives the entry's name in both address and location, with the
				// point from lat and lng and isTask false.
				view.findViewById(R.id.img_location).setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(mActivity, LocationMapActivity.class);
						intent.putExtra("address", name);
						intent.putExtra("location", name);
						intent.putExtra("lat", lat);
						intent.putExtra("lng", lng);

						intent.putExtra("isTask", false);

						mActivity.startActivity(intent);
					}
				});
			}
			ll_address.addView(view);
		}
	}

    /**
     * 显示科室及其医生
     *
     * @param list         科室列表
     * @param container    科室容器
     * @param isContrast   是否显示对比
     * @param fromApproved 是否来自审核
     */
    public void initHosKs(final Activity activity, final ArrayList<HashMap<String, Object>> list,
                          LinearLayout container, boolean isContrast, boolean fromApproved,
                          final String control) {
        // Replaces all department rows in container. Each department row gets its doctors inflated
        // from item_doctor_1, and isContrast selects whether doctor fields are contrast maps or
        // plain values.
        container.removeAllViews();
        for (int j = 0; j < list.size(); j++) {
            final HashMap<String, Object> inScreendepartment = list.get(j);
            View view = activity.getLayoutInflater().inflate(R.layout.item_departmentt_sh, null);
            TextView tv_department_name = (TextView) view.findViewById(R.id.tv_department_name);
            TextView tv_department_num = (TextView) view.findViewById(R.id.tv_department_num);
            LinearLayout ll_add_dict_doctor = (LinearLayout) view.findViewById(R.id.ll_add_dict_doctor);
            tv_department_name.setText(inScreendepartment.get("name") + "");
            ImageView iv_statue = (ImageView) view.findViewById(R.id.iv_statue);
            if (isContrast) {// 对比
                // A department tag is parsed only when non-empty: 0 hides the status icon, 1 new,
                // 2 deleted, 3 modified.
                if (!Tools.isNull("" + inScreendepartment.get("tag"))) {
                    int tag = Integer.valueOf(inScreendepartment.get("tag").toString());
                    switch (tag) {
                        case 0:
                            iv_statue.setVisibility(View.GONE);
                            break;
                        case 1:
                            iv_statue.setVisibility(View.VISIBLE);
                            iv_statue.setImageResource(R.drawable.icon_newly_increased);
                            break;
                        case 2:
                            iv_statue.setVisibility(View.VISIBLE);
                            iv_statue.setImageResource(R.drawable.icon_be_deleted);
                            break;
                        case 3:
                            iv_statue.setVisibility(View.VISIBLE);
                            iv_statue.setImageResource(R.drawable.icon_be_modified);
                            break;
                    }
                }
            }
            ArrayList<HashMap<String, Object>> doctorList = (ArrayList<HashMap<String, Object>>) inScreendepartment
                    .get("doctorList");
            // A department without doctorList keeps its header but gets no count and no doctors.
            if (doctorList != null) {
                // Count label, for example (3位医生) for three doctors.
                tv_department_num.setText("(" + doctorList.size() + "位医生)");
                for (int i = 0; i < doctorList.size(); i++) {
                    View inScreendoctor = activity.getLayoutInflater().inflate(R.layout.item_doctor_1, null);
                    // getRjmzlDesc relabels the outpatient fields on this doctor row when switch
                    // "25" is open.
                    getInstance().getRjmzlDesc(inScreendoctor);
                    // xx_line_top is looked up in the department row, not the doctor row, and is
                    // hidden when the first doctor is added.
                    TextView xx_line_top = (TextView) view.findViewById(R.id.xx_line_top);
                    final LinearLayout ll_open_closed = (LinearLayout) inScreendoctor.findViewById(R.id.ll_open_closed);
                    final LinearLayout ll_open_closed_show = (LinearLayout) inScreendoctor
                            .findViewById(R.id.ll_open_closed_show);
                    ImageView img_open_closed = (ImageView) inScreendoctor.findViewById(R.id.img_open_closed);
                    ImageView img_ylq = (ImageView) inScreendoctor.findViewById(R.id.img_ylq);
                    ImageView img_level = (ImageView) inScreendoctor.findViewById(R.id.img_level);

                    // img_level stays visible only when ScreenUtils.isLevelType("34") is true and
                    // switches "12" and "25" are both closed; later branches may still hide it.
                    if (!ScreenUtils.isLevelType("34")) {
                        img_level.setVisibility(View.GONE);
                    }

                    if (ScreenUtils.isOpen("12")) {
                        img_level.setVisibility(View.GONE);
                    }

                    if (ScreenUtils.isOpen("25")) {
                        img_level.setVisibility(View.GONE);
                    }

                    TextView tv_department_name1 = (TextView) inScreendoctor.findViewById(R.id.tv_department_name);
                    TextView tv_sfpp = (TextView) inScreendoctor.findViewById(R.id.tv_sfpp);
                    LinearLayout img_img = (LinearLayout) inScreendoctor.findViewById(R.id.img_img);
                    TextView tv_zw_desc = (TextView) inScreendoctor.findViewById(R.id.tv_zw_desc);
                    LinearLayout ll_doctor_xz = (LinearLayout) inScreendoctor.findViewById(R.id.ll_doctor_xz);
                    TextView tv_zw_desc1 = (TextView) inScreendoctor.findViewById(R.id.tv_zw_desc1);
                    TextView tv_doctor_xz = (TextView) inScreendoctor.findViewById(R.id.tv_doctor_xz);
                    LinearLayout ll_email = (LinearLayout) inScreendoctor.findViewById(R.id.ll_email);
                    TextView tv_email = (TextView) inScreendoctor.findViewById(R.id.tv_email);
                    ImageView img_tag = (ImageView) inScreendoctor.findViewById(R.id.img_tag);
                    LinearLayout ll_department_sex_old = (LinearLayout) inScreendoctor
                            .findViewById(R.id.ll_department_sex_old);
                    LinearLayout ll_level_old = (LinearLayout) inScreendoctor.findViewById(R.id.ll_level_old);
                    TextView tv_department_level_old = (TextView) inScreendoctor
                            .findViewById(R.id.tv_department_level_old);
                    LinearLayout ll_name_old = (LinearLayout) inScreendoctor.findViewById(R.id.ll_name_old);
                    TextView tv_department_name_old = (TextView) inScreendoctor
                            .findViewById(R.id.tv_department_name_old);
                    LinearLayout ll_job_old = (LinearLayout) inScreendoctor.findViewById(R.id.ll_job_old);
                    TextView tv_department_job_old = (TextView) inScreendoctor
                            .findViewById(R.id.tv_department_job_old);
                    LinearLayout ll_old_doctor_xz = (LinearLayout) inScreendoctor.findViewById(R.id.ll_old_doctor_xz);
                    TextView tv_old_doctor_xz = (TextView) inScreendoctor.findViewById(R.id.tv_old_doctor_xz);
                    LinearLayout ll_title_old = (LinearLayout) inScreendoctor.findViewById(R.id.ll_title_old);
                    TextView tv_department_title_old = (TextView) inScreendoctor
                            .findViewById(R.id.tv_department_title_old);
                    LinearLayout ll_beds_num = (LinearLayout) inScreendoctor.findViewById(R.id.ll_beds_num);

                    LinearLayout ll_beds_num_old = (LinearLayout) inScreendoctor.findViewById(R.id.ll_beds_num_old);
                    TextView tv_beds_num = (TextView) inScreendoctor.findViewById(R.id.tv_beds_num);
                    TextView tv_beds_num_old = (TextView) inScreendoctor.findViewById(R.id.tv_beds_num_old);
                    LinearLayout ll_meng_zheng_liang_old = (LinearLayout) inScreendoctor
                            .findViewById(R.id.ll_meng_zheng_liang_old);
                    TextView tv_meng_zheng_liang = (TextView) inScreendoctor.findViewById(R.id.tv_meng_zheng_liang);
                    TextView tv_meng_zheng_liang_old = (TextView) inScreendoctor
                            .findViewById(R.id.tv_meng_zheng_liang_old);
                    TextView tv_department_sex = (TextView) inScreendoctor.findViewById(R.id.tv_department_sex);
                    TextView tv_department_sex_old = (TextView) inScreendoctor
                            .findViewById(R.id.tv_department_sex_old);

                    ll_sjcp = (LinearLayout) inScreendoctor.findViewById(R.id.ll_sjcp);
                    TextView tv_sjcp = (TextView) inScreendoctor.findViewById(R.id.tv_sjcp);
                    LinearLayout ll_level = (LinearLayout) inScreendoctor.findViewById(R.id.ll_level);
                    LinearLayout ll_addview = (LinearLayout) inScreendoctor.findViewById(R.id.ll_addview);
                    LinearLayout ll_zs_level = (LinearLayout) inScreendoctor.findViewById(R.id.ll_zs_level);

                    final HashMap<String, Object> doctor = doctorList.get(i);
                    // Tapping the row opens DoctorYLQActivity with the whole doctor map, the
                    // control mode and both flags; it starts from the mActivity field.
                    ll_open_closed.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(mActivity, DoctorYLQActivity.class);
                            intent.putExtra("doctor", doctor);
                            intent.putExtra("control", control);
                            intent.putExtra("fromApproved", fromApproved);
                            intent.putExtra("isContrast", isContrast);
                            mActivity.startActivity(intent);
                        }
                    });
                    // ll_sjcp is hidden for approval views and for control "3".
                    if (fromApproved || "3".equals(control)) {
                        ll_sjcp.setVisibility(View.GONE);
                    }
                    // Doctor tags compare raw values: "0" makes the tag invisible, "1" or an empty
                    // String shows new, "2" deleted, "3" modified; non-String tags leave it as
                    // inflated.
                    if ("0".equals(doctor.get("tag"))) {
                        img_tag.setVisibility(View.INVISIBLE);
                    }
                    if ("1".equals(doctor.get("tag")) || "".equals(doctor.get("tag"))) {
                        img_tag.setVisibility(View.VISIBLE);
                        img_tag.setImageResource(R.drawable.icon_newly_increased);
                    }
                    if ("2".equals(doctor.get("tag"))) {
                        img_tag.setVisibility(View.VISIBLE);
                        img_tag.setImageResource(R.drawable.icon_be_deleted);
                    }
                    if ("3".equals(doctor.get("tag"))) {
                        img_tag.setVisibility(View.VISIBLE);
                        img_tag.setImageResource(R.drawable.icon_be_modified);
                    }
                    // Switch "25" shows ll_doctor_xz.
                    if (ScreenUtils.isOpen("25")) {// 处方医生
                        ll_doctor_xz.setVisibility(View.VISIBLE);
                    }

                    // Contrast branch: every doctor field here is a map with submitted, effective
                    // and is_difference.
                    if (isContrast) {
                        DoctorCustomViewTools.getInstance().showDoctorContactCustomView(mActivity, inScreendoctor, doctor);
                        // rank_dot's submitted text becomes one item_zsgoods row per comma piece:
                        // "A,B" gives rows A and B, a value without a comma gives one row. This
                        // runs with switch "12" and control "1", or else when level type "34" is
                        // not active.
                        if (ScreenUtils.isOpen("12") && "1".equals(control)) {
                            if (doctor.containsKey("rank_dot")) {
                                HashMap<String, String> rankList = (HashMap<String, String>) doctor.get("rank_dot");
                                ll_level.setVisibility(View.GONE);
                                ll_zs_level.setVisibility(View.VISIBLE);
                                String submitted = rankList.get("submitted");
                                if (!Tools.isNull(submitted)) {
                                    if (submitted.contains(",")) {
                                        String[] split = submitted.split(",");
                                        for (int s = 0; s < split.length; s++) {
                                            View addview = View.inflate(mActivity, R.layout.item_zsgoods, null);
                                            TextView tv_name = (TextView) addview.findViewById(R.id.tv_name);
                                            tv_name.setText(split[s]);
                                            ll_addview.addView(addview);
                                        }

                                    } else {
                                        View addview = View.inflate(mActivity, R.layout.item_zsgoods, null);
                                        TextView tv_name = (TextView) addview.findViewById(R.id.tv_name);
                                        tv_name.setText(submitted);
                                        ll_addview.addView(addview);
                                    }


                                }
                            }
                        } else if (!ScreenUtils.isLevelType("34")) {
                            if (doctor.containsKey("rank_dot")) {
                                HashMap<String, String> rankList = (HashMap<String, String>) doctor.get("rank_dot");
                                ll_level.setVisibility(View.GONE);
                                ll_zs_level.setVisibility(View.VISIBLE);
                                String submitted = rankList.get("submitted");
                                if (!Tools.isNull(submitted)) {
                                    if (submitted.contains(",")) {
                                        String[] split = submitted.split(",");
                                        for (int s = 0; s < split.length; s++) {
                                            View addview = View.inflate(mActivity, R.layout.item_zsgoods, null);
                                            TextView tv_name = (TextView) addview.findViewById(R.id.tv_name);
                                            tv_name.setText(split[s]);
                                            ll_addview.addView(addview);
                                        }

                                    } else {
                                        View addview = View.inflate(mActivity, R.layout.item_zsgoods, null);
                                        TextView tv_name = (TextView) addview.findViewById(R.id.tv_name);
                                        tv_name.setText(submitted);
                                        ll_addview.addView(addview);
                                    }


                                }
                            }
                        }
                        // Email shows the submitted value.
                        if (doctor.containsKey("email")) {
                            HashMap<String, String> em = (HashMap<String, String>) doctor.get("email");
                            tv_email.setText(em.get("submitted"));
                        }
                        // img_ylq shows only for a non-empty submitted doctor_id when
                        // ScreenUtils.isCompanyCode allows it; the click sends a small row of the
                        // submitted doctor_id, realname, duty and job.
                        if (doctor.containsKey("doctor_id")) {
                            HashMap<String, String> doctorId = (HashMap<String, String>) doctor.get("doctor_id");
                            String dodid = doctorId.get("submitted");
                            if (Tools.isNull(dodid)) {
                                img_ylq.setVisibility(View.GONE);
                            } else {
                                if (!ScreenUtils.isCompanyCode("is_show_yuelaiquan")) {
                                    img_ylq.setVisibility(View.GONE);
                                } else {
                                    img_ylq.setVisibility(View.VISIBLE);
                                }
                            }

                            if (!Tools.isNull(dodid)) {
                                img_ylq.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        Intent intent = new Intent(mActivity, ShowDoctorYlqErmActivity.class);
                                        HashMap<String, String> doctorRow = new HashMap<>();
                                        if (doctor.containsKey("doctor_id")) {
                                            HashMap<String, String> doctorId = (HashMap<String, String>) doctor.get("doctor_id");
                                            doctorRow.put("doctor_id", doctorId.get("submitted") + "");
                                        }
                                        if (doctor.containsKey("realname")) {
                                            HashMap<String, String> realname = (HashMap<String, String>) doctor.get("realname");
                                            doctorRow.put("realname", realname.get("submitted") + "");
                                        }
                                        if (doctor.containsKey("duty")) {
                                            HashMap<String, String> duty = (HashMap<String, String>) doctor.get("duty");
                                            doctorRow.put("duty", duty.get("submitted") + "");
                                        }
                                        if (doctor.containsKey("job")) {
                                            HashMap<String, String> job = (HashMap<String, String>) doctor.get("job");
                                            doctorRow.put("job", job.get("submitted") + "");
                                        }
                                        intent.putExtra("doctorRow", doctorRow);
                                        mActivity.startActivity(intent);
                                    }
                                });
                            }
                        }
                        // xjpharma_field_10 decides the prescribing label: empty, non-numeric or
                        // below 1 gives 非处方医生, 1 or more 处方医生, so "3" reads 处方医生. The old row uses
                        // effective, only under switch "25" with is_difference "1".
                        HashMap<String, String> xjpharma_field_10 = (HashMap<String, String>) doctor.get("xjpharma_field_10");
                        if (ScreenUtils.isOpen("25") && xjpharma_field_10 != null && "1".equals("" + xjpharma_field_10.get("is_difference"))) {
                            ll_old_doctor_xz.setVisibility(View.VISIBLE);
                            if (Tools.isNull("" + xjpharma_field_10.get("effective"))) {
                                tv_old_doctor_xz.setText("非处方医生");
                            } else {
                                if (Utility.isNumeric1("" + xjpharma_field_10.get("effective"))) {
                                    if (Integer.parseInt("" + xjpharma_field_10.get("effective")) >= 1) {
                                        tv_old_doctor_xz.setText("处方医生");
                                    } else {
                                        tv_old_doctor_xz.setText("非处方医生");
                                    }
                                } else {
                                    tv_old_doctor_xz.setText("非处方医生");
                                }
                            }
                        }
                        if (xjpharma_field_10 != null) {
                            if (xjpharma_field_10.containsKey("submitted")) {
                                if (Tools.isNull("" + xjpharma_field_10.get("submitted"))) {
                                    tv_doctor_xz.setText("非处方医生");
                                } else {
                                    if (Utility.isNumeric1("" + xjpharma_field_10.get("submitted"))) {
                                        if (Integer.parseInt("" + xjpharma_field_10.get("submitted")) >= 1) {
                                            tv_doctor_xz.setText("处方医生");
                                        } else {
                                            tv_doctor_xz.setText("非处方医生");
                                        }
                                    } else {
                                        tv_doctor_xz.setText("非处方医生");
                                    }
                                }
                            }
                        }

                        // is_outside submitted "0" or missing gives the blue code icon; any other
                        // value grey.
                        HashMap<String, String> isOutside = (HashMap<String, String>) doctor.get("is_outside");
                        if (isOutside != null && isOutside.containsKey("submitted")) {
                            if ("0".equals("" + isOutside.get("submitted"))) {
                                img_ylq.setImageResource(R.drawable.icon_qrcode_blue);
                            } else {
                                img_ylq.setImageResource(R.drawable.icon_qrcode_grey);
                            }
                        } else {
                            img_ylq.setImageResource(R.drawable.icon_qrcode_blue);
                        }
                        // A changed level shows the old level text from Doctor.getLevelDesc;
                        // switch "25" then hides both level rows.
                        HashMap<String, String> level = (HashMap<String, String>) doctor.get("level");
                        if (level != null) {
                            if ("1".equals("" + level.get("is_difference"))) {
                                ll_level_old.setVisibility(View.VISIBLE);
                                tv_department_level_old.setText(new Doctor().getLevelDesc("" + level.get("effective")));
                            }
                        }
                        if (ScreenUtils.isOpen("25")) {
                            ll_level_old.setVisibility(View.GONE);
                            ll_level.setVisibility(View.GONE);
                        }

                        if (level != null) {
                            img_level.setImageResource(new Doctor().getLevelImg("" + level.get("submitted")));
                        }
                        // Gender "2" reads 女 and any other value 男, for both new and old rows.
                        HashMap<String, String> gender = (HashMap<String, String>) doctor.get("gender");
                        if (gender != null) {
                            if ("1".equals("" + gender.get("is_difference"))) {
                                ll_department_sex_old.setVisibility(View.VISIBLE);
                                tv_department_sex_old.setText("2".equals("" + gender.get("effective")) ? "女" : "男");
                            }
                        }
                        if (gender != null) {
                            tv_department_sex.setText("2".equals("" + gender.get("submitted")) ? "女" : "男");
                        }

                        // Only a submitted duty of "1" keeps the beds row; duty text comes from
                        // Tools.getDutyString, with an old row when it changed.
                        HashMap<String, String> duty = (HashMap<String, String>) doctor.get("duty");
                        if (duty != null) {
                            if (!"1".equals("" + duty.get("submitted"))) {
                                ll_beds_num.setVisibility(View.GONE);
                            }
                        }
                        if (duty != null) {
                            if ("1".equals("" + duty.get("is_difference"))) {
                                ll_job_old.setVisibility(View.VISIBLE);
                                tv_department_job_old.setText(Tools.getDutyString("" + duty.get("effective")));
                            }
                        }
                        if (duty != null) {
                            tv_zw_desc.setText(Tools.getDutyString("" + duty.get("submitted")));
                        }

                        // A submitted third_party_id of "" or "0" hides the match label; otherwise
                        // it reads 已与平台药店库匹配 for cls 1 or 已与平台商业库匹配 for cls 3 and keeps its text
                        // for other cls. cls is set by initHistroyView.
                        if (doctor.containsKey("third_party_id")) {
                            HashMap<String, String> thirdId = (HashMap<String, String>) doctor.get("third_party_id");
                            if ((thirdId != null && "".equals("" + thirdId.get("submitted")) || (thirdId != null && "0".equals("" + thirdId.get("submitted"))))) {
                                tv_sfpp.setVisibility(View.GONE);
                            } else {
                                if (cls == 1) {
                                    tv_sfpp.setText("已与平台药店库匹配");
                                } else if (cls == 3) {
                                    tv_sfpp.setText("已与平台商业库匹配");
                                }
                                tv_sfpp.setVisibility(View.VISIBLE);
                            }
                        } else {
                            tv_sfpp.setVisibility(View.GONE);
                        }

                        HashMap<String, String> third_party_id = (HashMap<String, String>) doctor
                                .get("third_party_id");
                        // img_img shows when the submitted third_party_id is non-empty; its tap
                        // opens SelectDoctorDesActivity with that id and submitted doctor fields.
                        if (third_party_id != null) {
                            if (Tools.isNull("" + third_party_id.get("submitted"))) {
                                img_img.setVisibility(View.GONE);
                            } else {
                                img_img.setVisibility(View.VISIBLE);
                            }

                            img_img.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Intent intent = new Intent(mActivity, SelectDoctorDesActivity.class);
                                    intent.putExtra("doctor_id",
                                            "" + ((HashMap<String, String>) doctor.get("third_party_id")).get("submitted"));
                                    HashMap<String, String> level = (HashMap<String, String>) doctor.get("level");
                                    if (level != null) {
                                        intent.putExtra("level", "" + level.get("submitted"));
                                    }
                                    HashMap<String, String> gender = (HashMap<String, String>) doctor.get("gender");
                                    if (gender != null) {
                                        intent.putExtra("gender", "" + gender.get("submitted"));
                                    }
                                    HashMap<String, String> job = (HashMap<String, String>) doctor.get("job");
                                    if (job != null) {
                                        intent.putExtra("job", "" + job.get("submitted"));
                                    }

                                    HashMap<String, String> birthday = (HashMap<String, String>) doctor.get("birthday");
                                    if (birthday != null) {
                                        intent.putExtra("birthday", "" + birthday.get("submitted"));
                                    }
                                    HashMap<String, String> mobile = (HashMap<String, String>) doctor.get("mobile");
                                    if (mobile != null) {
                                        intent.putExtra("mobile", "" + mobile.get("submitted"));
                                    }

                                    HashMap<String, String> name = (HashMap<String, String>) doctor.get("mobile");
                                    if (name != null) {
                                        intent.putExtra("name", "" + name.get("submitted"));
                                    }

                                    activity.startActivity(intent);
                                }
                            });
                        } else {
                            img_img.setVisibility(View.GONE);
                        }

                        // The remaining fields go through setContrast: submitted text always,
                        // effective on the old row when is_difference is "1". A missing field map
                        // leaves its row untouched.
                        HashMap<String, Object> goods_name_spec_dot = (HashMap<String, Object>) doctor
                                .get("goods_name_spec_dot");
                        LinearLayout ll_sjcp_old = (LinearLayout) inScreendoctor.findViewById(R.id.ll_sjcp_old);
                        TextView tv_sjcp_old = (TextView) inScreendoctor.findViewById(R.id.tv_sjcp_old);
                        setContrast(goods_name_spec_dot, ll_sjcp_old, tv_sjcp, tv_sjcp_old, "");

                        // 床位数
                        HashMap<String, Object> bedspace = (HashMap<String, Object>) doctor.get("bedspace");
                        setContrast(bedspace, ll_beds_num_old, tv_beds_num, tv_beds_num_old, "bedspace");
                        // 门诊量
                        HashMap<String, Object> day_outpatient = (HashMap<String, Object>) doctor
                                .get("day_outpatient");
                        setContrast(day_outpatient, ll_meng_zheng_liang_old, tv_meng_zheng_liang, tv_meng_zheng_liang_old,
                                "day_outpatient");
                        // 医生等级
                        HashMap<String, Object> doctor_level_name = (HashMap<String, Object>) doctor
                                .get("doctor_level_name");
                        LinearLayout ll_doctor_level_old = (LinearLayout) inScreendoctor
                                .findViewById(R.id.ll_doctor_level_old);
                        TextView tv_doctor_level = (TextView) inScreendoctor.findViewById(R.id.tv_doctor_level);
                        TextView tv_doctor_level_old = (TextView) inScreendoctor
                                .findViewById(R.id.tv_doctor_level_old);
                        setContrast(doctor_level_name, ll_doctor_level_old, tv_doctor_level, tv_doctor_level_old, "");

                        // 生日
                        HashMap<String, Object> birthday = (HashMap<String, Object>) doctor.get("birthday");
                        LinearLayout ll_department_birthday_old = (LinearLayout) inScreendoctor
                                .findViewById(R.id.ll_department_birthday_old);
                        TextView tv_department_birthday = (TextView) inScreendoctor.findViewById(R.id.tv_department_birthday);
                        TextView tv_department_birthday_old = (TextView) inScreendoctor
                                .findViewById(R.id.tv_department_birthday_old);
                        setContrast(birthday, ll_department_birthday_old, tv_department_birthday,
                                tv_department_birthday_old, "");

                        // 手机号
                        HashMap<String, Object> mobile = (HashMap<String, Object>) doctor.get("mobile");
                        LinearLayout ll_department_mobile_old = (LinearLayout) inScreendoctor
                                .findViewById(R.id.ll_department_mobile_old);
                        TextView tv_department_mobile = (TextView) inScreendoctor.findViewById(R.id.tv_department_mobile);
                        TextView tv_department_mobile_old = (TextView) inScreendoctor
                                .findViewById(R.id.tv_department_mobile_old);
                        setContrast(mobile, ll_department_mobile_old, tv_department_mobile, tv_department_mobile_old, "");

                        // 分机号
                        HashMap<String, Object> extension = (HashMap<String, Object>) doctor.get("extension");
                        LinearLayout ll_department_extension_old = (LinearLayout) inScreendoctor
                                .findViewById(R.id.ll_department_extension_old);
                        TextView tv_department_extension = (TextView) inScreendoctor
                                .findViewById(R.id.tv_department_extension);
                        TextView tv_department_extension_old = (TextView) inScreendoctor
                                .findViewById(R.id.tv_department_extension_old);
                        setContrast(extension, ll_department_extension_old, tv_department_extension, tv_department_extension_old, "");

                        // 姓名
                        HashMap<String, Object> realname = (HashMap<String, Object>) doctor.get("realname");
                        setContrast(realname, ll_name_old, tv_department_name1, tv_department_name_old, "");

                        // 临床职务
                        HashMap<String, Object> job = (HashMap<String, Object>) doctor.get("job");
                        setContrast(job, ll_title_old, tv_zw_desc1, tv_department_title_old, "");

                        // 备注
                        HashMap<String, Object> remark = (HashMap<String, Object>) doctor.get("remark");
                        LinearLayout ll_bz_old = (LinearLayout) inScreendoctor.findViewById(R.id.ll_bz_old);
                        TextView tv_bz = (TextView) inScreendoctor.findViewById(R.id.tv_bz);
                        TextView tv_bz_old = (TextView) inScreendoctor.findViewById(R.id.tv_bz_old);
                        setContrast(remark, ll_bz_old, tv_bz, tv_bz_old, "");

                        // Doctor custom fields use field 5 and key2 "3" in both the contrast and
                        // plain helpers.
                        formatMyStyleValue(5, inScreendoctor.findViewById(R.id.ll_custom_mystyle1),
                                inScreendoctor.findViewById(R.id.ll_custom_mystyle1_old),
                                inScreendoctor.findViewById(R.id.tv_custom_mystyle_value1),
                                inScreendoctor.findViewById(R.id.tv_custom_mystyle_value1_old),
                                (HashMap<String, Object>) doctor.get("custom_field_1"),
                                inScreendoctor.findViewById(R.id.tv_custom_mystyle1),
                                inScreendoctor.findViewById(R.id.tv_custom_mystyle1_old), "custom_field_1", "3");

                        formatMyStyleValue(5, inScreendoctor.findViewById(R.id.ll_custom_mystyle2),
                                inScreendoctor.findViewById(R.id.ll_custom_mystyle2_old),
                                inScreendoctor.findViewById(R.id.tv_custom_mystyle_value2),
                                inScreendoctor.findViewById(R.id.tv_custom_mystyle_value2_old),
                                (HashMap<String, Object>) doctor.get("custom_field_2"),
                                inScreendoctor.findViewById(R.id.tv_custom_mystyle2),
                                inScreendoctor.findViewById(R.id.tv_custom_mystyle2_old), "custom_field_2", "3");

                        formatMyStyleValue(5, inScreendoctor.findViewById(R.id.ll_custom_mystyle3),
                                inScreendoctor.findViewById(R.id.ll_custom_mystyle3_old),
                                inScreendoctor.findViewById(R.id.tv_custom_mystyle_value3),
                                inScreendoctor.findViewById(R.id.tv_custom_mystyle_value3_old),
                                (HashMap<String, Object>) doctor.get("custom_field_3"),
                                inScreendoctor.findViewById(R.id.tv_custom_mystyle3),
                                inScreendoctor.findViewById(R.id.tv_custom_mystyle3_old), "custom_field_3", "3");

                        formatMyStyleValue(5, inScreendoctor.findViewById(R.id.ll_custom_mystyle4),
                                inScreendoctor.findViewById(R.id.ll_custom_mystyle4_old),
                                inScreendoctor.findViewById(R.id.tv_custom_mystyle_value4),
                                inScreendoctor.findViewById(R.id.tv_custom_mystyle_value4_old),
                                (HashMap<String, Object>) doctor.get("custom_field_4"),
                                inScreendoctor.findViewById(R.id.tv_custom_mystyle4),
                                inScreendoctor.findViewById(R.id.tv_custom_mystyle4_old), "custom_field_4", "3");

                        formatMyStyleValue(5, inScreendoctor.findViewById(R.id.ll_custom_mystyle5),
                                inScreendoctor.findViewById(R.id.ll_custom_mystyle5_old),
                                inScreendoctor.findViewById(R.id.tv_custom_mystyle_value5),
                                inScreendoctor.findViewById(R.id.tv_custom_mystyle_value5_old),
                                (HashMap<String, Object>) doctor.get("custom_field_5"),
                                inScreendoctor.findViewById(R.id.tv_custom_mystyle5),
                                inScreendoctor.findViewById(R.id.tv_custom_mystyle5_old), "custom_field_5", "3");

                        formatMyStyleValue(5, inScreendoctor.findViewById(R.id.ll_custom_mystyle6),
                                inScreendoctor.findViewById(R.id.ll_custom_mystyle6_old),
                                inScreendoctor.findViewById(R.id.tv_custom_mystyle_value6),
                                inScreendoctor.findViewById(R.id.tv_custom_mystyle_value6_old),
                                (HashMap<String, Object>) doctor.get("custom_field_6"),
                                inScreendoctor.findViewById(R.id.tv_custom_mystyle6),
                                inScreendoctor.findViewById(R.id.tv_custom_mystyle6_old), "custom_field_6", "3");
                    } else {

                        // Plain branch: ylq_show opens a page whose URL is P2PSURL.YLQ, the
                        // company id and the doctor id, each followed by a slash.
                        inScreendoctor.findViewById(R.id.ylq_show).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                String url = P2PSURL.YLQ + CtHelpApplication.getInstance().getCompany_id() + "/"
                                        + doctor.get("doctor_id") + "/";
                                StartActivityManager.startYlQActivity(mActivity, url);
                            }
                        });

                        // The plain custom view is drawn from the plain doctor map.
                        DoctorCustomViewTools.getInstance().showDoctorClientCustomView(mActivity, inScreendoctor, doctor);


                        // rankList rows show goods_name_spec and rank. The first branch always
                        // appends 级; the second adds it only when the rank does not already end
                        // with it, so 2 shows 2级 and 2级 stays 2级.
                        if (ScreenUtils.isOpen("12") && "1".equals(control)) {
                            img_level.setVisibility(View.GONE);
                            if (doctor.containsKey("rankList")) {
                                ll_zs_level.setVisibility(View.VISIBLE);
                                ll_level.setVisibility(View.GONE);
                                ArrayList<HashMap<String, Object>> rankList = (ArrayList<HashMap<String, Object>>) doctor.get("rankList");
                                for (int k = 0; k < rankList.size(); k++) {
                                    View addview = View.inflate(mActivity, R.layout.item_zsgoods, null);
                                    TextView tv_name = (TextView) addview.findViewById(R.id.tv_name);
                                    TextView tv_desc = (TextView) addview.findViewById(R.id.tv_desc);

                                    tv_name.setText(rankList.get(k).get("goods_name_spec") + "");
                                    tv_desc.setText(rankList.get(k).get("rank") + "级");
                                    ll_addview.addView(addview);
                                }
                            }
                        } else if (!ScreenUtils.isLevelType("34")) {
                            img_level.setVisibility(View.GONE);
                            if (doctor.containsKey("rankList")) {
                                ll_zs_level.setVisibility(View.VISIBLE);
                                ll_level.setVisibility(View.GONE);
                                ArrayList<HashMap<String, Object>> rankList = (ArrayList<HashMap<String, Object>>) doctor.get("rankList");
                                for (int k = 0; k < rankList.size(); k++) {
                                    View addview = View.inflate(mActivity, R.layout.item_zsgoods, null);
                                    TextView tv_name = (TextView) addview.findViewById(R.id.tv_name);
                                    TextView tv_desc = (TextView) addview.findViewById(R.id.tv_desc);

                                    tv_name.setText(rankList.get(k).get("goods_name_spec") + "");
                                    if (!Tools.isNull(rankList.get(k).get("rank") + "")) {
                                        if ((rankList.get(k).get("rank") + "").endsWith("级")) {
                                            tv_desc.setText(rankList.get(k).get("rank") + "");
                                        } else {
                                            tv_desc.setText(rankList.get(k).get("rank") + "级");
                                        }
                                    }

                                    ll_addview.addView(addview);
                                }
                            }
                        }
                        if (ScreenUtils.isOpen("25")) {
                            ll_level_old.setVisibility(View.GONE);
                            ll_level.setVisibility(View.GONE);
                        }

                        // Plain is_outside: empty or "0" gives the blue icon, other values grey.
                        if (Tools.isNull(doctor.get("is_outside") + "")) {
                            img_ylq.setImageResource(R.drawable.icon_qrcode_blue);
                        } else if ("0".equals(doctor.get("is_outside") + "")) {
                            img_ylq.setImageResource(R.drawable.icon_qrcode_blue);
                        } else {
                            img_ylq.setImageResource(R.drawable.icon_qrcode_grey);
                        }


                        // Same prescribing rule as the contrast branch, on the plain value.
                        if (Tools.isNull(doctor.get("xjpharma_field_10") + "")) {
                            tv_doctor_xz.setText("非处方医生");
                        } else {
                            if (Utility.isNumeric1(doctor.get("xjpharma_field_10") + "")) {
                                if (Integer.parseInt(doctor.get("xjpharma_field_10") + "") >= 1) {
                                    tv_doctor_xz.setText("处方医生");
                                } else {
                                    tv_doctor_xz.setText("非处方医生");
                                }
                            } else {
                                tv_doctor_xz.setText("非处方医生");
                            }
                        }
                        // Email written as its string form.
                        tv_email.setText(doctor.get("email") + "");

                        // The plain doctor_id click passes the whole doctor map as doctorRow.
                        if (doctor.containsKey("doctor_id")) {
                            if (Tools.isNull("" + doctor.get("doctor_id"))) {
                                img_ylq.setVisibility(View.GONE);
                            } else {
                                if (!ScreenUtils.isCompanyCode("is_show_yuelaiquan")) {
                                    img_ylq.setVisibility(View.GONE);
                                } else {
                                    img_ylq.setVisibility(View.VISIBLE);
                                }
                                img_ylq.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        Intent intent = new Intent(mActivity, ShowDoctorYlqErmActivity.class);
                                        intent.putExtra("doctorRow", doctor);
                                        mActivity.startActivity(intent);
                                    }
                                });
                            }
                        }

                        // Plain level image, name, job, birthday and duty text follow.
                        img_level.setImageResource(new Doctor().getLevelImg(doctor.get("level") + ""));
                        tv_department_name1.setText(doctor.get("realname") + "");
                        tv_zw_desc1.setText(doctor.get("job") + "");
                        ((TextView) inScreendoctor.findViewById(R.id.tv_department_birthday))
                                .setText(doctor.get("birthday") + "");
                        tv_zw_desc.setText(Tools.getDutyString(doctor.get("duty") + ""));
                        // Only duty "1" keeps the beds row.
                        if (!"1".equals(doctor.get("duty") + "")) {
                            ll_beds_num.setVisibility(View.GONE);
                        }
                        tv_beds_num.setText(doctor.get("bedspace") + "");
                        tv_meng_zheng_liang.setText(doctor.get("day_outpatient") + "");
                        tv_department_sex.setText("2".equals(doctor.get("gender") + "") ? "女" : "男");
                        ((TextView) inScreendoctor.findViewById(R.id.tv_department_mobile))
                                .setText(doctor.get("mobile") + "");
                        ((TextView) inScreendoctor.findViewById(R.id.tv_department_extension))
                                .setText(doctor.get("extension") + "");
                        ((TextView) inScreendoctor.findViewById(R.id.tv_bz)).setText(doctor.get("remark") + "");
                        ((TextView) inScreendoctor.findViewById(R.id.tv_doctor_level))
                                .setText(doctor.get("doctor_level_name") + "");
                        showMyStyleValue(5, inScreendoctor.findViewById(R.id.ll_custom_mystyle1),
                                inScreendoctor.findViewById(R.id.tv_custom_mystyle_value1), doctor.get("custom_field_1") + "",
                                inScreendoctor.findViewById(R.id.tv_custom_mystyle1), "custom_field_1", "3");
                        showMyStyleValue(5, inScreendoctor.findViewById(R.id.ll_custom_mystyle2),
                                inScreendoctor.findViewById(R.id.tv_custom_mystyle_value2), doctor.get("custom_field_2") + "",
                                inScreendoctor.findViewById(R.id.tv_custom_mystyle2), "custom_field_2", "3");
                        showMyStyleValue(5, inScreendoctor.findViewById(R.id.ll_custom_mystyle3),
                                inScreendoctor.findViewById(R.id.tv_custom_mystyle_value3), doctor.get("custom_field_3") + "",
                                inScreendoctor.findViewById(R.id.tv_custom_mystyle3), "custom_field_3", "3");
                        showMyStyleValue(5, inScreendoctor.findViewById(R.id.ll_custom_mystyle4),
                                inScreendoctor.findViewById(R.id.tv_custom_mystyle_value4), doctor.get("custom_field_4") + "",
                                inScreendoctor.findViewById(R.id.tv_custom_mystyle4), "custom_field_4", "3");
                        showMyStyleValue(5, inScreendoctor.findViewById(R.id.ll_custom_mystyle5),
                                inScreendoctor.findViewById(R.id.tv_custom_mystyle_value5), doctor.get("custom_field_5") + "",
                                inScreendoctor.findViewById(R.id.tv_custom_mystyle5), "custom_field_5", "3");
                        showMyStyleValue(5, inScreendoctor.findViewById(R.id.ll_custom_mystyle6),
                                inScreendoctor.findViewById(R.id.tv_custom_mystyle_value6), doctor.get("custom_field_6") + "",
                                inScreendoctor.findViewById(R.id.tv_custom_mystyle6), "custom_field_6", "3");

                        // Goods names are joined with ; and the trailing one dropped: X and Y give
                        // X;Y.
                        ArrayList<HashMap<String, String>> goodsList = (ArrayList<HashMap<String, String>>) doctor
                                .get("goodsList");
                        if (goodsList != null && goodsList.size() > 0) {
                            String sjgoodes = "";
                            for (int k = 0; k < goodsList.size(); k++) {

                                sjgoodes += goodsList.get(k).get("name_spec") + ";";

                            }
                            tv_sjcp.setText(sjgoodes.subSequence(0, sjgoodes.length() - 1));

                        }

                        // The plain img_img tap sends the doctor's plain fields, including the six
                        // custom fields.
                        img_img.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(mActivity, SelectDoctorDesActivity.class);
                                intent.putExtra("doctor_id", "" + doctor.get("third_party_id"));
                                intent.putExtra("doctor_id_ylq", "" + doctor.get("doctor_id"));
                                intent.putExtra("level", "" + doctor.get("level"));
                                intent.putExtra("gender", "" + doctor.get("gender"));
                                intent.putExtra("job", "" + doctor.get("job"));
                                intent.putExtra("birthday", "" + doctor.get("birthday"));
                                intent.putExtra("mobile", "" + doctor.get("mobile"));
                                intent.putExtra("name", "name");
                                intent.putExtra("realname", doctor.get("realname") + "");
                                intent.putExtra("custom_field_1", doctor.get("custom_field_1") + "");
                                intent.putExtra("custom_field_2", doctor.get("custom_field_2") + "");
                                intent.putExtra("custom_field_3", doctor.get("custom_field_3") + "");
                                intent.putExtra("custom_field_4", doctor.get("custom_field_4") + "");
                                intent.putExtra("custom_field_5", doctor.get("custom_field_5") + "");
                                intent.putExtra("custom_field_6", doctor.get("custom_field_6") + "");

                                activity.startActivity(intent);
                            }
                        });
                    }
                    // Plain rows: a third_party_id of "" or "0" hides the match label and img_img,
                    // shows ylq_show and disables the row; any other value shows them, hides
                    // ylq_show and enables it. A missing id becomes "null", which takes the second
                    // path.
                    if (!isContrast) {
                        if ("".equals("" + doctor.get("third_party_id"))
                                || "0".equals("" + doctor.get("third_party_id"))) {
                            tv_sfpp.setVisibility(View.GONE);
                            img_img.setVisibility(View.GONE);
                            inScreendoctor.setEnabled(false);
                            inScreendoctor.findViewById(R.id.ylq_show).setVisibility(View.VISIBLE);

                        } else {

                            if (cls == 1) {
                                tv_sfpp.setText("已与平台药店库匹配");
                            } else if (cls == 3) {
                                tv_sfpp.setText("已与平台商业库匹配");
                            }

                            tv_sfpp.setVisibility(View.VISIBLE);
                            img_img.setVisibility(View.VISIBLE);
                            inScreendoctor.findViewById(R.id.ylq_show).setVisibility(View.GONE);
                            inScreendoctor.setEnabled(true);
                        }

                    }
                    // Only the first doctor hides xx_line_top.
                    if (i == 0) {
                        xx_line_top.setVisibility(View.GONE);
                    }
                    ll_add_dict_doctor.addView(inScreendoctor);
                }
            }
            container.addView(view);
        }
    }
	
	/**
	 * 医院编辑
	 */
	public void initHospDevelop(Activity activity,HashMap<String,Object> map){
		
		// Fills the development summary from map.development, map.goods and map.department; the
		// two lists must be present.
		final TextView tv_number=(TextView) activity.findViewById(R.id.tv_number);
		final TextView tv_hospital_name=(TextView) activity.findViewById(R.id.tv_hospital_name);
		final TextView tv_address=(TextView) activity.findViewById(R.id.tv_address);
		final TextView tv_level=(TextView) activity.findViewById(R.id.tv_level);
		final TextView tv_goods=(TextView) activity.findViewById(R.id.tv_goods);
		final TextView tv_ks=(TextView) activity.findViewById(R.id.tv_ks);
		final TextView tv_charge_realname=(TextView) activity.findViewById(R.id.tv_charge_realname);
		
		
		
		// development must be present; number and name are written as strings.
		HashMap<String,Object> development=(HashMap<String, Object>) map.get("development");
		String number=String.valueOf(development.get("number"));
		tv_number.setText(""+number);
		tv_hospital_name.setText(""+development.get("name"));
		tv_address.setText(development.get("location")+" "+development.get("address")+" ");
		tv_level.setText(""+development.get("level"));
		tv_charge_realname.setText(""+development.get("realname"));
		ArrayList<HashMap<String,Object>> goodsList=(ArrayList<HashMap<String, Object>>) map.get("goods");
		String goods="";
		// Goods are joined as name, space and spec, separated by commas with the trailing comma
		// removed: specs S1 and S2 give A S1,B S2.
		for (int i = 0; i < goodsList.size(); i++) {
			HashMap<String,Object> row=goodsList.get(i);
			goods+=row.get("name")+" "+row.get("spec")+",";
		}
		if(goods.endsWith(",")){
			goods=goods.substring(0, goods.length()-1);
		}
		tv_goods.setText(goods);
		
		ArrayList<HashMap<String,Object>> deptList=(ArrayList<HashMap<String, Object>>) map.get("department");
		String ksName="";
		// Department names are joined by commas the same way.
		for (int i = 0; i < deptList.size(); i++) {
			HashMap<String,Object> row=deptList.get(i);
			ksName+=row.get("name")+",";
		}
		if(ksName.endsWith(",")){
			ksName=ksName.substring(0, ksName.length()-1);
		}
		tv_ks.setText(ksName);
	}

	public void initHosKs2(final Activity activity,ArrayList<HashMap<String,Object>> deptList,LinearLayout ll_add_deptment,boolean isContrast,boolean isApprove,String control){
		
		// Replaces ll_add_deptment's rows. A department without doctorList is skipped by continue
		// before it is added, so it does not appear at all.
		ll_add_deptment.removeAllViews();
		for (int i = 0; i < deptList.size(); i++) {
			final HashMap<String,Object> dept=deptList.get(i);
			View dept_view=activity.getLayoutInflater().inflate(R.layout.item_departmentt_sh, null);
			final TextView tv_department_name=(TextView) dept_view.findViewById(R.id.tv_department_name);
			final TextView tv_department_num=(TextView) dept_view.findViewById(R.id.tv_department_num);
			final LinearLayout ll_add_dict_doctor=(LinearLayout) dept_view.findViewById(R.id.ll_add_dict_doctor);
			// Tapping the department header toggles its doctor list between visible and gone.
			dept_view.findViewById(R.id.ll_ksbg).setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if(ll_add_dict_doctor.getVisibility()==View.VISIBLE){
						ll_add_dict_doctor.setVisibility(View.GONE);
					}else{
						ll_add_dict_doctor.setVisibility(View.VISIBLE);
					}
				}
			});
			tv_department_name.setText(""+dept.get("name"));
			ImageView img_statue=(ImageView) dept_view.findViewById(R.id.iv_statue);
			// Department tag icons apply only in contrast mode with a non-empty tag.
			if (isContrast && ! Tools.isNull(""+dept.get("tag"))) {
				int n = Integer.valueOf(dept.get("tag").toString());
				switch (n) {
				case 0:
					img_statue.setVisibility(View.GONE);
					break;
				case 1:
					img_statue.setVisibility(View.VISIBLE);
					img_statue.setImageResource(R.drawable.icon_newly_increased);//新增
					break;
				case 2:
					img_statue.setVisibility(View.VISIBLE);
					img_statue.setImageResource(R.drawable.icon_be_deleted);//删除
					break;
				case 3:
					img_statue.setVisibility(View.VISIBLE);
					img_statue.setImageResource(R.drawable.icon_be_modified);//修改
					break;
				}
			}
			ArrayList<HashMap<String,Object>> doctorList=(ArrayList<HashMap<String, Object>>) dept.get("doctorList");
			if(doctorList==null){
				continue;
			}
			// Count label such as (2位医生).
			tv_department_num.setText("("+doctorList.size()+"位"+"医生"+")");
			for (int j = 0; j < doctorList.size(); j++) {
				View doctor_view=activity.getLayoutInflater().inflate(R.layout.item_doctor_2, null);
				ImageView img_ylq = (ImageView) doctor_view.findViewById(R.id.img_ylq);
				ImageView img_level = (ImageView) doctor_view.findViewById(R.id.img_level);
				TextView tv_bf=(TextView) doctor_view.findViewById(R.id.tv_bf);
				// The level icon is hidden unless level type "34" is active and switches "12" and
				// "25" are closed.
				if(!ScreenUtils.isLevelType("34")){
					img_level.setVisibility(View.GONE);
				}
				if(ScreenUtils.isOpen("12")){
					img_level.setVisibility(View.GONE);
					
				}
				if(ScreenUtils.isOpen("25")){
					img_level.setVisibility(View.GONE);
					
				}
				final HashMap<String,Object> doctor=doctorList.get(j);
				final TextView realname = (TextView) doctor_view.findViewById(R.id.tv_department_name);
				final TextView tv_sfpp = (TextView) doctor_view.findViewById(R.id.tv_sfpp);//是否平台匹配
				final TextView tv_zw_desc = (TextView) doctor_view.findViewById(R.id.tv_zw_desc);//职务
				final TextView tv_zw_desc1 = (TextView) doctor_view.findViewById(R.id.tv_zw_desc1);//职务2
				final ImageView img_tag = (ImageView) doctor_view.findViewById(R.id.img_tag);
				// tv_bf is hidden for cls 1; for others it shows kpi_value and finish_count, such
				// as 本月计划拜访/已完成:4/2.
				if(cls == 1){
					tv_bf.setVisibility(View.GONE);
				}
				// Doctor tags: "0" invisible, "1" or "" new, "2" deleted, "3" modified.
				if("0".equals(doctor.get("tag"))){
					img_tag.setVisibility(View.INVISIBLE);
				}
				if("1".equals(doctor.get("tag")) ||  "".equals(doctor.get("tag")) ){
					img_tag.setVisibility(View.VISIBLE);
					img_tag.setImageResource(R.drawable.icon_newly_increased);//新增医生
				} if("2".equals(doctor.get("tag"))){
					img_tag.setVisibility(View.VISIBLE);
					img_tag.setImageResource(R.drawable.icon_be_deleted);//删除医生
				}if("3".equals(doctor.get("tag"))){
					img_tag.setVisibility(View.VISIBLE);
					img_tag.setImageResource(R.drawable.icon_be_modified);//修改医生
				} 
				
				// Row tap opens DoctorYLQActivity from the mActivity field.
				doctor_view.findViewById(R.id.ll_open_closed).setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(mActivity,DoctorYLQActivity.class);
						intent.putExtra("doctor", doctor);
						intent.putExtra("control", control);
						intent.putExtra("fromApproved",isApprove);
						intent.putExtra("isContrast", isContrast);
						mActivity.startActivity(intent);
					} 
				});
				tv_bf.setText("本月计划拜访/已完成:"+doctor.get("kpi_value")+"/"+doctor.get("finish_count"));
				// Plain branch. The match label is set twice; the second pass decides: empty, "0"
				// or a missing key makes it INVISIBLE, other ids show the cls text.
				if(!isContrast){
					if(doctor.containsKey("third_party_id")){
						if(Tools.isNull(""+doctor.get("third_party_id")) || "0".equals(""+doctor.get("third_party_id"))){
							tv_sfpp.setVisibility(View.GONE);
						}else{
							if(cls == 1){
								tv_sfpp.setText("已与平台药店库匹配");
							}else if(cls == 3){
								tv_sfpp.setText("已与平台商业库匹配");
							}
							tv_sfpp.setVisibility(View.VISIBLE);
						}
					}
					
					// Plain is_outside: "0" or empty gives blue, others grey.
					if(!Tools.isNull(""+doctor.get("is_outside"))){
						if("0".equals(""+doctor.get("is_outside"))){
							img_ylq.setImageResource(R.drawable.icon_qrcode_blue);
						}else{
							img_ylq.setImageResource(R.drawable.icon_qrcode_grey);
						}
						
					}else{
						img_ylq.setImageResource(R.drawable.icon_qrcode_blue);
					}
					
					
					if(doctor.containsKey("third_party_id")){
						if(Tools.isNull(""+doctor.get("third_party_id")) || "0".equals(""+doctor.get("third_party_id"))){
							tv_sfpp.setVisibility(View.INVISIBLE);
						}else{
							if(cls == 1){
								tv_sfpp.setText("已与平台药店库匹配");
							}else if(cls == 3){
								tv_sfpp.setText("已与平台商业库匹配");
							}
							tv_sfpp.setVisibility(View.VISIBLE);
						}
					}else{
						tv_sfpp.setVisibility(View.INVISIBLE);
					}
					
					// img_ylq shows for a non-empty doctor_id when the company flag allows; its
					// tap passes the whole doctor map.
					if(doctor.containsKey("doctor_id")){
						if(Tools.isNull(""+doctor.get("doctor_id"))){
							img_ylq.setVisibility(View.GONE);
						}else{
							if(!ScreenUtils.isCompanyCode("is_show_yuelaiquan")){//移赖圈显示或不显示
								img_ylq.setVisibility(View.GONE);
							}else{
								img_ylq.setVisibility(View.VISIBLE);
							}
							img_ylq.setOnClickListener(new View.OnClickListener() {
								
								@Override
								public void onClick(View v) {
									Intent intent = new Intent(mActivity,ShowDoctorYlqErmActivity.class);
									intent.putExtra("doctorRow", doctor);
									mActivity.startActivity(intent);
								}
							});
						}
					}
					
					// Company flag is_sts hides the level icon.
					if(ScreenUtils.isCompanyCode("is_sts")){
						img_level.setVisibility(View.GONE);
					}
					img_level.setImageResource(new Doctor().getLevelImg(""+doctor.get("level")));
					realname.setText(""+doctor.get("realname"));
					tv_zw_desc1.setText(""+doctor.get("job"));
					// The duty key is looked up in the app's duty dropdown; the first match
					// replaces the job text with the duty label, a space and the job, so val V and
					// job J give V J.
					for (int k = 0; k < CtHelpApplication.getInstance().getDoctorDutyDropdown().size(); k++) {
						if(doctor!=null && doctor.get("duty")!=null && (""+doctor.get("duty")).equals(""+CtHelpApplication.getInstance().getDoctorDutyDropdown().get(k).get("key"))){
							tv_zw_desc1.setText(""+CtHelpApplication.getInstance().getDoctorDutyDropdown().get(k).get("val") + " " +doctor.get("job"));
							break;
						}
					}
				}else{
					// Contrast branch: submitted doctor_id is cast to String, so the data must
					// hold a String or null there.
					if(doctor.containsKey("doctor_id")){
						String doctorId=(String) ((HashMap<String,Object>)doctor.get("doctor_id")).get("submitted");
						if(Tools.isNull(doctorId)){
							img_ylq.setVisibility(View.GONE);
						}else{
							if (!ScreenUtils.isCompanyCode("is_show_yuelaiquan")) {// 移赖圈显示或不显示
								img_ylq.setVisibility(View.GONE);
							} else {
								img_ylq.setVisibility(View.VISIBLE);
							}
						}
						if (!Tools.isNull(doctorId)) {
							img_ylq.setOnClickListener(new View.OnClickListener() {

								@SuppressWarnings("unchecked")
								@Override
								public void onClick(View v) {
									Intent intent = new Intent(mActivity,ShowDoctorYlqErmActivity.class);
									HashMap<String, Object> doctorRow=new HashMap<String, Object>();
									if (doctor.containsKey("doctor_id")) {
										doctorRow.put("doctor_id", ""+((HashMap<String, Object>) doctor.get("doctor_id")).get("submitted"));
									}
									if(doctor.containsKey("realname")){
										doctorRow.put("realname", ""+((HashMap<String,Object>) doctor.get("realname")).get("submitted"));
									}
									if (doctor.containsKey("duty")) {
										doctorRow.put("duty", ""+((HashMap<String,Object>) doctor.get("duty")).get("submitted"));
									}
									if(doctor.containsKey("job")){
										doctorRow.put("job", ""+((HashMap<String,Object>) doctor.get("job")).get("submitted"));
									}
									intent.putExtra("doctorRow", doctorRow);
									mActivity.startActivity(intent);
								}
							});
						}
					}
					
					//是否外来人员
					HashMap<String,Object> isOutsideMap=(HashMap<String, Object>) doctor.get("is_outside");
					// Submitted is_outside "0" or missing gives blue, otherwise grey.
					if(isOutsideMap!=null && isOutsideMap.containsKey("submitted")){
						if("0".equals(""+isOutsideMap.get("submitted"))){
							img_ylq.setImageResource(R.drawable.icon_qrcode_blue);
						}else{
							img_ylq.setImageResource(R.drawable.icon_qrcode_grey);
						}
					}else{
						img_ylq.setImageResource(R.drawable.icon_qrcode_blue);
					}
					
					//是否平台匹配
					if(doctor.containsKey("third_party_id")){
						// Submitted third_party_id "" or "0" gives INVISIBLE, as does a missing
						// key; other ids show the cls text.
						HashMap<String,Object> thirdPartyMap=(HashMap<String, Object>) doctor.get("third_party_id");
						if(thirdPartyMap!=null && "".equals(""+thirdPartyMap.get("submitted")) || (thirdPartyMap!=null && "0".equals(""+thirdPartyMap.get("submitted")))){
							tv_sfpp.setVisibility(View.INVISIBLE);
						}else{
							if(cls == 1){
								tv_sfpp.setText("已与平台药店库匹配");
							}else if(cls == 3){
								tv_sfpp.setText("已与平台商业库匹配");
							}
							tv_sfpp.setVisibility(View.VISIBLE);
						}
					}else{
						tv_sfpp.setVisibility(View.INVISIBLE);
					}
					
					//医生等级
					HashMap<String, Object> levelHashMap=(HashMap<String, Object>) doctor.get("level");
					// Level image, name and job come from submitted values when their maps exist.
					if (levelHashMap!=null) {
						img_level.setImageResource(new Doctor().getLevelImg(""+levelHashMap.get("submitted")));
					}
					
					//医生名 
					HashMap<String, Object> realNameHashMap=(HashMap<String, Object>) doctor.get("realname");
					if (realNameHashMap!=null) {
						realname.setText(""+realNameHashMap.get("submitted"));
					}
					//医生职称
					HashMap<String, Object> jobHashMap=(HashMap<String, Object>) doctor.get("job");
					if (jobHashMap!=null) {
						tv_zw_desc1.setText(""+jobHashMap.get("submitted"));
					}
					//医生职务
					HashMap<String, Object> dutyHashMap=(HashMap<String, Object>) doctor.get("duty");
					// Duty label from the dropdown, followed by the submitted job.
					if (dutyHashMap!=null) {
						for (int k = 0; k < CtHelpApplication.getInstance().getDoctorDutyDropdown().size(); k++) {
							if(doctor!=null && dutyHashMap.get("submitted")!=null && (""+dutyHashMap.get("submitted")).equals(""+CtHelpApplication.getInstance().getDoctorDutyDropdown().get(k).get("key"))){
								tv_zw_desc1.setText(""+CtHelpApplication.getInstance().getDoctorDutyDropdown().get(k).get("val") + " " +jobHashMap.get("submitted"));
								break;
							}
						}
					}
				}
			

				ll_add_dict_doctor.addView(doctor_view);
			}
			ll_add_deptment.addView(dept_view);
		}
	}
	
	
	private void showCustomDialogYlq(Activity activity,String doctor_id,TextView realname,TextView zw_desc,TextView zw_desc1){
		// Dialog showing a doctor's code image, with name and description copied from the passed
		// views.
		final Dialog dialog = new Dialog(activity, R.style.dialog);
		WindowManager.LayoutParams layoutParams = dialog.getWindow()
				.getAttributes();
		// Width is the screen width from mActivity minus 40dp.
		layoutParams.width = Utility.getsW(mActivity)-Utility.dp2px(activity, 40.0F);
		dialog.getWindow().setAttributes(layoutParams);
		View dialog_view=activity.getLayoutInflater().inflate(R.layout.item_ylq, null);
		TextView tv_name=(TextView) dialog_view.findViewById(R.id.tv_name);
		TextView tv_desc=(TextView) dialog_view.findViewById(R.id.tv_desc);
		ImageView img_ylq=(ImageView) dialog_view.findViewById(R.id.img_ylq);
		
		// The image URL is P2PSURL.BASE_URL plus a path with company_id and doctor_id query
		// values, loaded by the app's image loader with its shared options.
		String doc_ermurl=P2PSURL.BASE_URL+"wap/wechat/qrcode?company_id="+CtHelpApplication.getInstance().getCompany_id()
				+"&doctor_id="+doctor_id;
		
		CtHelpApplication.getInstance().getImageLoader().displayImage(doc_ermurl, img_ylq, CtHelpApplication.getInstance().getOptions());
		tv_name.setText(realname.getText());
		tv_desc.setText(zw_desc.getText()+" "+zw_desc1.getText());
		dialog_view.findViewById(R.id.img_delete).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		// On any dismissal, ll_bg2 in mActivity is hidden if that view exists.
		dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			
			@Override
			public void onDismiss(DialogInterface arg0) {
				if (mActivity.findViewById(R.id.ll_bg2)!=null) {
					mActivity.findViewById(R.id.ll_bg2).setVisibility(View.GONE);
				}
				
			}
		});
		dialog.setContentView(dialog_view);
		dialog.show();
	}
	
	//初始化维护的商业
	private void initAnchoreCompanyData(Activity activity,ArrayList<HashMap<String,Object>> datas,LinearLayout ll_add,boolean isSubmited){
		// One layout_anchore_company row per entry. isSubmited true reads data as plain values;
		// false reads contrast maps and needs a numeric tag for the status icon.
		for (int i = 0; i < datas.size(); i++) {
			View achore_view=activity.getLayoutInflater().inflate(R.layout.layout_anchore_company, null);
			
			final HashMap<String,Object> row=datas.get(i);
			HashMap<String,Object> data=(HashMap<String, Object>) row.get("data");
			TextView tv_company_name=(TextView) achore_view.findViewById(R.id.tv_company_name);
			TextView tv_company_name_old=(TextView) achore_view.findViewById(R.id.tv_company_name_old);
			TextView tv_achore_addr=(TextView) achore_view.findViewById(R.id.tv_achore_addr);
			TextView tv_achore_addr_old=(TextView) achore_view.findViewById(R.id.tv_achore_addr_old);
			TextView tv_achore_tele=(TextView) achore_view.findViewById(R.id.tv_achore_tele);
			TextView tv_achore_tele_old=(TextView) achore_view.findViewById(R.id.tv_achore_tele_old);
			TextView tv_achore_remark=(TextView) achore_view.findViewById(R.id.tv_achore_remark);
			TextView tv_achore_remark_old=(TextView) achore_view.findViewById(R.id.tv_achore_remark_old);
			
			LinearLayout ll_achore_name_old=(LinearLayout) achore_view.findViewById(R.id.ll_achore_name_old);
			LinearLayout ll_achore_addr_old=(LinearLayout) achore_view.findViewById(R.id.ll_achore_addr_old);
			LinearLayout ll_achore_tele_old=(LinearLayout) achore_view.findViewById(R.id.ll_achore_tele_old);
			LinearLayout ll_achore_remark_old=(LinearLayout) achore_view.findViewById(R.id.ll_achore_remark_old);
			
			ImageView img_status=(ImageView) achore_view.findViewById(R.id.img_status);
			
			// Plain rows write enterprise, address, mobile and remark as stored.
			if(isSubmited){
				tv_company_name.setText(""+data.get("enterprise"));
				tv_achore_addr.setText(""+data.get("address"));
				tv_achore_tele.setText(""+data.get("mobile"));
				tv_achore_remark.setText(""+data.get("remark"));
			}else{
				setContrast((HashMap<String, Object>) data.get("enterprise"),ll_achore_name_old, tv_company_name, tv_company_name_old,"");
				setContrast((HashMap<String, Object>) data.get("address"),ll_achore_addr_old, tv_achore_addr, tv_achore_addr_old,"");
				setContrast((HashMap<String, Object>) data.get("mobile"),ll_achore_tele_old, tv_achore_tele, tv_achore_tele_old,"");
				setContrast((HashMap<String, Object>) data.get("remark"),ll_achore_remark_old, tv_achore_remark, tv_achore_remark_old,"");
				// Integer.valueOf throws when tag is missing; 0 hides the icon, 1 new, 2 deleted,
				// 3 modified, others leave it.
				int n = Integer.valueOf(row.get("tag").toString());
				switch (n) {
				case 0:
					img_status.setVisibility(View.GONE);
					break;
				case 1:
					img_status.setVisibility(View.VISIBLE);
					img_status.setImageResource(R.drawable.icon_newly_increased);//新增
					break;
				case 2:
					img_status.setVisibility(View.VISIBLE);
					img_status.setImageResource(R.drawable.icon_be_deleted);//删除
					break;
				case 3:
					img_status.setVisibility(View.VISIBLE);
					img_status.setImageResource(R.drawable.icon_be_modified);//修改
					break;
				}
			}
			// The last row hides its divider line.
			if(i==datas.size()-1){
				achore_view.findViewById(R.id.line).setVisibility(View.GONE);
			}
			ll_add.addView(achore_view);
		}
	}

    /**
     * 显示提交的值，有差异时同时显示生效的值
     * @param map 对比字段
     * @param ll 差异标识父容器
     * @param tv 提交的
     * @param tv_old 生效的
     * @param contrastKey 为"level"时加"LV"前缀
     */
	public void setContrast(HashMap<String,Object> map,LinearLayout ll,TextView tv,TextView tv_old,String contrastKey){
		// A null map leaves both views untouched.
		if(map==null){
			return;
		}
		// The old row is only ever made visible here; when nothing changed it keeps its current
		// visibility. For key "level" both texts get the LV prefix, so submitted 3 shows LV3.
		if("1".equals(""+map.get("is_difference"))){//是否有变化
			ll.setVisibility(View.VISIBLE);
			if("level".equals(contrastKey)){
				tv_old.setText("LV"+map.get("effective"));
			}else{
				tv_old.setText(""+map.get("effective"));
			}
		}
		// Submitted is written in every case, so the new text always reflects the submitted value.
		if("level".equals(contrastKey)){
			tv.setText("LV"+map.get("submitted"));
		}else{
			tv.setText(""+map.get("submitted"));
		}
	}

    /**
     *
     * @param map 对比字段一
     * @param child 对比字段二
     * @param ll 差异标识父容器
     * @param tv 提交的
     * @param tv_old 生效的
     */
	private void setContrast(HashMap<String,Object> map,HashMap<String,Object> child,LinearLayout ll,TextView tv,TextView tv_old){
		// Combines two contrast fields into one text; either one null leaves the views untouched.
		if(map==null){
			return;
		}
		if(child==null){
			return;
		}
		// When either part changed, the old text joins each part's effective value if that part
		// changed, else its submitted value. Location changed from A to B with address C unchanged
		// shows BC now and AC as old.
		if("1".equals(""+map.get("is_difference")) || "1".equals(""+child.get("is_difference"))){//是否有变化
			ll.setVisibility(View.VISIBLE);
			tv_old.setText(("1".equals(""+map.get("is_difference"))?""+map.get("effective"):""+map.get("submitted"))
					+ ("1".equals(""+child.get("is_difference"))?""+child.get("effective"):""+child.get("submitted")));
		}
		
		// The new text joins both submitted values with no separator.
		tv.setText(""+map.get("submitted")+child.get("submitted"));
	}

    /**
     * Callback for the operations popup: the show methods dismiss the popup, then pass the chosen
     * operation number.
     */
    public interface ClientOpreate {
        /**
         * 点击客户操作执行
         * 编辑:1, 分配:2, 启用:3, 关闭:4, 删除:5, 快速编辑:6
         *
         * @param position
         */
        void onClickClientOpreate(final int position);

    }

    /**
     * 根据状态显示审批流程、退回记录、提交信息和当前状态
     */
    public void initClientStatus(final Activity activity,
                                 HashMap<String, Object> objectMap, int status,
                                 StretchScrollView stretchScrollView, String type,
                                 boolean isStatementMode, String subType) {
        // Fills the approval section from objectMap: process steps, modify note, returned records,
        // submitter and the status badge. Views are looked up by id, so the layout must hold each
        // one the chosen branch uses.
        LinearLayout llFlow = (LinearLayout) activity.findViewById(R.id.ll_flow);
        LinearLayout llRback = (LinearLayout) activity.findViewById(R.id.ll_flow_reback);
        FlowView flowView = (FlowView) activity.findViewById(R.id.flow_view);
        TextView modifyRemarkText = (TextView) activity.findViewById(R.id.tv_modify_content);
        TextView submitTimeText = (TextView) activity.findViewById(R.id.tv_submit_time);
        TextView submitUserText = (TextView) activity.findViewById(R.id.tv_submit_user_name);
        TextView submitreasonText = (TextView) activity.findViewById(R.id.tv_submit_reason);
        TextView tv_content_info = (TextView) activity.findViewById(R.id.tv_content_info);
        TextView fromPersonText = (TextView) activity.findViewById(R.id.tv_from);
        TextView toPersonText = (TextView) activity.findViewById(R.id.tv_to);
        TextView currentStatusText = (TextView) activity.findViewById(R.id.btn_status);
        LinearLayout currentStatusLayout = (LinearLayout) activity.findViewById(R.id.ll_status);
        //审批流程
        ArrayList<HashMap<String, Object>> listFlow = (ArrayList<HashMap<String, Object>>) objectMap.get("process");
        // No process steps hides the flow; otherwise FlowView draws them.
        if (listFlow == null || listFlow.size() == 0) {
            llFlow.setVisibility(View.GONE);
        } else {
            llFlow.setVisibility(View.VISIBLE);
            flowView.setFlowData(listFlow);

        }
        // A non-empty modify_content shows ll_modify; several status branches below hide it again.
        if (Tools.isNull("" + objectMap.get("modify_content"))) {

        } else {
            activity.findViewById(R.id.ll_modify).setVisibility(View.VISIBLE);
            modifyRemarkText.setText("" + objectMap.get("modify_content"));
        }
        //退回记录
        if (isHospDevelop && objectMap.get("backInfo") instanceof HashMap) {

            // Hospital-development data carries backInfo as a single map drawn as one record;
            // otherwise backInfo is cast to a list, so outside this mode it must be a list or
            // absent.
            HashMap<String, Object> listReback = (HashMap<String, Object>) objectMap.get("backInfo");
            if (listReback != null && listReback.size() > 0) {
                setRebackData1(activity, listReback, llRback, listFlow);
                llRback.setVisibility(View.VISIBLE);
            } else {
                llRback.setVisibility(View.GONE);
            }
        } else {
            // Returned records list; the last process step decides whether each row notes a
            // substitute reviewer.
            ArrayList<HashMap<String, Object>> listReback = (ArrayList<HashMap<String, Object>>) objectMap.get("backInfo");
            if (listReback != null && listReback.size() > 0) {
                setRebackData(activity, listReback, llRback, listFlow);
                llRback.setVisibility(View.VISIBLE);
            } else {
                llRback.setVisibility(View.GONE);
            }
        }
        //提交人的信息
        HashMap<String, Object> personMap = (HashMap<String, Object>) objectMap.get("submitInfo");
        // contentInfo.content, when present, fills tv_content_info.
        HashMap<String, Object> contInfoMap = (HashMap<String, Object>) objectMap.get("contentInfo");
        if (null != contInfoMap && contInfoMap.containsKey("content")) {
            tv_content_info.setText("" + contInfoMap.get("content"));
        }
        // With no submitInfo the submit section is hidden. Otherwise it is shown only for a
        // non-empty submit_reason, though its texts are filled either way and some status branches
        // below show it.
        if (personMap == null || personMap.size() == 0) {
            activity.findViewById(R.id.ll_submit_info).setVisibility(View.GONE);

        } else {
            if (!Tools.isNull("" + personMap.get("submit_reason")))
                activity.findViewById(R.id.ll_submit_info).setVisibility(View.VISIBLE);

            submitTimeText.setText(Tools.getValue("" + personMap.get("submit_date")));
            submitUserText
                    .setText(Tools.getValueOrNull(personMap.get("account_realname") + " "
                            + personMap.get("account_role_description")));
            submitreasonText.setText(Tools.getValueOrNull("" + personMap.get("submit_reason")));

        }
        // 流程设置动态宽度
        int item = listFlow == null ? 0 : listFlow.size();
        // Width check: the space left is the screen width minus 52dp and 20dp per step plus one,
        // divided over the gaps (or all of it for one step). Under 80dp per gap the flow goes into
        // the stretch scroll view. At three pixels per dp, 1080 pixels and 5 steps:
        // 1080-156-360=564, /4=141, under 240, so it scrolls.
        if (stretchScrollView != null && item > 0) {
            int w_count = Utility.getsW(activity) - Utility.dp2px(activity, 52.0F)
                    - Utility.dp2px(activity, 20 * (item + 1));
            int w = item != 1 ? w_count / (item - 1) : w_count;
            if (w < Utility.dp2px(activity, 80.0F)) {
                stretchScrollView.setScrollView(flowView);
            }
        }
        // Hospital development: development.status "0" shows 审核中, "4" 退回; other values leave the
        // badge. development must be present.
        if (isHospDevelop) {
            HashMap<String, Object> currentStatusMap = (HashMap<String, Object>) objectMap.get("development");
            if ("0".equals("" + currentStatusMap.get("status"))) {
                currentStatusLayout.setBackgroundResource(R.drawable.ic_status_yellow);
                currentStatusText.setText("审核中");
            } else if ("4".equals("" + currentStatusMap.get("status"))) {
                currentStatusLayout.setBackgroundResource(R.drawable.ic_status_red);
                currentStatusText.setText("退回");
            }
        } else if (isStatementMode) {
            // scene must be numeric: 1 and 2 show 审核中, 3 the distribution review with from and to,
            // 4 close review, 5 enable review; other scenes leave the badge.
            HashMap<String, Object> statusMap = (HashMap<String, Object>) objectMap.get("statement");
            int scene = Integer.parseInt("" + statusMap.get("scene"));
            switch (scene) {
                case 1:
                case 2:
                    currentStatusLayout.setBackgroundResource(R.drawable.ic_status_yellow);
                    currentStatusText.setText("审核中");
                    break;
                case 3://分配
                    currentStatusLayout.setBackgroundResource(R.drawable.ic_status_yellow);
                    currentStatusText.setText("分配审核");
                    // From and to read name, line break, then the role in brackets.
                    HashMap<String, Object> fpMap = (HashMap<String, Object>) objectMap.get("distribution");

                    String content = fpMap.get("origin_charge_realname") + "\n(" + fpMap.get("origin_charge_role_description") + ")";
                    String target = fpMap.get("target_charge_realname") + "\n(" + fpMap.get("target_charge_role_description") + ")";

                    fromPersonText.setText(content + "");
                    toPersonText.setText(target + "");
                    activity.findViewById(R.id.ll_fp).setVisibility(View.VISIBLE);
                    activity.findViewById(R.id.ll_modify).setVisibility(View.GONE);
                    break;
                case 4://关闭
                    currentStatusLayout.setBackgroundResource(R.drawable.ic_status_yellow);
                    currentStatusText.setText("关闭审核");
                    break;
                case 5://启用
                    currentStatusLayout.setBackgroundResource(R.drawable.ic_status_yellow);
                    currentStatusText.setText("启用审核");
                    HashMap<String, Object> openMap = (HashMap<String, Object>) objectMap.get("distribution");

                    TextView tvName = (TextView) activity.findViewById(R.id.tv_fzr_name);
                    TextView tvRole = (TextView) activity.findViewById(R.id.tv_fzr_rolename);
                    TextView tvDesc = (TextView) activity.findViewById(R.id.tv_client_desc);
                    // The enable text depends on type and subType: subType "2" adds 外控 for
                    // pharmacies and hospitals and 招商 for merchants, so type "1" with subType "2"
                    // reads 将该外控药店启用.
                    String shopprefix = ("2".equals(subType) ? "外控" : "");
                    if ("1".equals(type))
                        tvDesc.setText("将该" + shopprefix + "药店启用");
                    else if ("2".equals(type))
                        tvDesc.setText("将该" + shopprefix + "医院启用");
                    else if ("3".equals(type))
                        tvDesc.setText("将该" + ("2".equals(subType) ? "招商" : shopprefix) + "商户启用");
                    else if ("4".equals(type))
                        tvDesc.setText("将该招商个人启用");

                    tvName.setText(Tools.getValue("" + openMap.get("target_charge_realname")));
                    tvRole.setText(Tools.getValue("" + openMap.get("target_charge_role_description")));
                    activity.findViewById(R.id.ll_open).setVisibility(View.VISIBLE);
                    activity.findViewById(R.id.ll_modify).setVisibility(View.GONE);
                    break;
            }
        } else {
            // Plain status codes: 0 changes nothing, 2 only hides ll_modify, 7 hides the flow.
            // Codes 4, 5 and 10 fill from and to from distribution, which must then be present.
            switch (status) {
                case 0:
                    break;
                case 1://审核中
                    currentStatusLayout.setBackgroundResource(R.drawable.ic_status_yellow);
                    currentStatusText.setText("审核中");
                    break;
                case 2:
                    activity.findViewById(R.id.ll_modify).setVisibility(View.GONE);

                    break;
                case 3://退回
                    currentStatusLayout.setBackgroundResource(R.drawable.ic_status_red);
                    currentStatusText.setText("退回");
                    break;
                case 4://分配
                    // Status 4 shows the submit, distribution and opinion rows with the yellow
                    // badge 分配中.
                    activity.findViewById(R.id.ll_submit_info).setVisibility(View.VISIBLE);
                    activity.findViewById(R.id.ll_fp).setVisibility(View.VISIBLE);
                    currentStatusLayout.setBackgroundResource(R.drawable.ic_status_yellow);
                    activity.findViewById(R.id.ll_modify).setVisibility(View.GONE);
                    activity.findViewById(R.id.ll_show_fp_yj).setVisibility(View.VISIBLE);
                    currentStatusText.setText("分配中");
                    HashMap<String, Object> fpMap = (HashMap<String, Object>) objectMap.get("distribution");

                    String from = fpMap.get("origin_charge_realname") + "\n(" + fpMap.get("origin_charge_role_description") + ")";
                    String to = fpMap.get("target_charge_realname") + "\n(" + fpMap.get("target_charge_role_description") + ")";
                    fromPersonText.setText(from);
                    toPersonText.setText(to);
                    break;
                case 5:
                    activity.findViewById(R.id.ll_submit_info).setVisibility(View.VISIBLE);
                    activity.findViewById(R.id.ll_show_fp_yj).setVisibility(View.VISIBLE);
                    activity.findViewById(R.id.ll_fp).setVisibility(View.VISIBLE);
                    currentStatusLayout.setBackgroundResource(R.drawable.ic_status_red);
                    currentStatusText.setText("分配退回");
                    activity.findViewById(R.id.ll_modify).setVisibility(View.GONE);
                    HashMap<String, Object> fpMap5 = (HashMap<String, Object>) objectMap.get("distribution");
                    String from5 = fpMap5.get("origin_charge_realname") + "\n(" + fpMap5.get("origin_charge_role_description") + ")";
                    String to5 = fpMap5.get("target_charge_realname") + "\n(" + fpMap5.get("target_charge_role_description") + ")";

                    fromPersonText.setText("" + from5);
                    toPersonText.setText(to5);
                    break;
                case 6://关闭审核
                    activity.findViewById(R.id.ll_submit_info).setVisibility(View.VISIBLE);
                    activity.findViewById(R.id.ll_modify).setVisibility(View.GONE);
                    currentStatusLayout.setBackgroundResource(R.drawable.ic_status_yellow);
                    currentStatusText.setText("关闭审核");
                    break;
                case 7:
                    // Status 7 uses the gray shape and hides the flow and modify rows.
                    currentStatusLayout.setBackgroundResource(R.drawable.shape_gray);
                    currentStatusText.setText("已关闭");
                    llFlow.setVisibility(View.GONE);
                    activity.findViewById(R.id.ll_modify).setVisibility(View.GONE);
                    break;
                case 8://关闭退回
                    activity.findViewById(R.id.ll_submit_info).setVisibility(View.VISIBLE);
                    currentStatusLayout.setBackgroundResource(R.drawable.ic_status_red);
                    currentStatusText.setText("关闭退回");
                    activity.findViewById(R.id.ll_modify).setVisibility(View.GONE);
                    break;
                // Status 9 repeats the enable text of scene 5 and shows the target person from
                // distribution.
                case 9:
                    activity.findViewById(R.id.ll_submit_info).setVisibility(View.VISIBLE);
                    currentStatusLayout.setBackgroundResource(R.drawable.ic_status_yellow);
                    currentStatusText.setText("启用审核");
                    TextView tv_client_desc9 = (TextView) activity.findViewById(R.id.tv_client_desc);
                    String shopprefix9 = ("2".equals(subType) ? "外控" : "");
                    if ("1".equals(type))
                        tv_client_desc9.setText("将该" + shopprefix9 + "药店启用");
                    else if ("2".equals(type))
                        tv_client_desc9.setText("将该" + shopprefix9 + "医院启用");
                    else if ("3".equals(type))
                        tv_client_desc9.setText("将该" + ("2".equals(subType) ? "招商" : shopprefix9) + "商户启用");
                    else if ("4".equals(type))
                        tv_client_desc9.setText("将该招商个人启用");
                    activity.findViewById(R.id.ll_modify).setVisibility(View.GONE);
                    activity.findViewById(R.id.ll_open).setVisibility(View.VISIBLE);
                    HashMap<String, Object> openMap9 = (HashMap<String, Object>) objectMap.get("distribution");

                    TextView fzr_name = (TextView) activity.findViewById(R.id.tv_fzr_name);
                    TextView fzr_rolename = (TextView) activity.findViewById(R.id.tv_fzr_rolename);

                    fzr_name.setText(Tools.getValue("" + openMap9.get("target_charge_realname")));
                    fzr_rolename.setText(Tools.getValue("" + openMap9.get("target_charge_role_description")));
                    break;
                case 10://启用退回
                    activity.findViewById(R.id.ll_submit_info).setVisibility(View.VISIBLE);
                    activity.findViewById(R.id.ll_modify).setVisibility(View.GONE);
                    currentStatusLayout.setBackgroundResource(R.drawable.ic_status_red);
                    currentStatusText.setText("启用退回");
                    HashMap<String, Object> fpMap10 = (HashMap<String, Object>) objectMap.get("distribution");
                    String from10 = fpMap10.get("origin_charge_realname") + "\n(" + fpMap10.get("origin_charge_role_description") + ")";
                    String to10 = fpMap10.get("target_charge_realname") + "\n(" + fpMap10.get("target_charge_role_description") + ")";
                    fromPersonText.setText(from10);
                    toPersonText.setText(to10);
                    break;
                case 11://待完善
                    currentStatusLayout.setBackgroundResource(R.drawable.ic_status_yellow);
                    currentStatusText.setText("待完善");
                    break;
                case 13://待分配
                    currentStatusLayout.setBackgroundResource(R.drawable.ic_status_yellow);
                    currentStatusText.setText("待分配");
                    break;
            }
        }

    }

    /**
     * listFlow here is the returned records and listFlow1 the process steps. With two or more
     * steps and is_replace "1" on the last, every record gets the note, such as (R代审核) for role R.
     */
    private void setRebackData(Activity activity, ArrayList<HashMap<String, Object>> listFlow, LinearLayout llRback, ArrayList<HashMap<String, Object>> listFlow1) {
        String replace = "";
        if (listFlow1 != null && listFlow1.size() > 1) {
            HashMap<String, Object> data = listFlow1.get(listFlow1.size() - 1);
            if ("1".equals("" + data.get("is_replace"))) {
                replace = data.get("replace_role_description") + "代审核";
            }
        }
        // Rows are rebuilt from scratch each call.
        llRback.removeAllViews();
        int size = listFlow.size();
        for (int i = 0; i < size; i++) {
            HashMap<String, Object> data = listFlow.get(i);
            View itemView = LayoutInflater.from(activity).inflate(R.layout.item_flow_reback, null);
            TextView time = (TextView) itemView.findViewById(R.id.tv_thsj);
            TextView person = (TextView) itemView.findViewById(R.id.tv_thr);
            TextView reason = (TextView) itemView.findViewById(R.id.tv_thyy);
            ImageView bottomLine = (ImageView) itemView.findViewById(R.id.iv_bottom_line);
            // The last record hides its bottom line.
            if (i == (size - 1))
                bottomLine.setVisibility(View.GONE);
            time.setText(data.get("back_date") + "");
            if (Tools.isNull(replace)) {
                person.setText(data.get("account_realname") + "(" + data.get("account_role_description") + ")");
                reason.setText(data.get("back_reason") + "");
            } else {
                person.setText(data.get("account_realname") + "(" + data.get("account_role_description") + ")" + "(" + replace + ")");
                reason.setText(data.get("back_reason") + "");
            }
            llRback.addView(itemView);
        }
    }

    /**
     * Single-record form for hospital development; same substitute rule, and the bottom line is
     * always hidden.
     */
    private void setRebackData1(Activity activity, HashMap<String, Object> listFlow, LinearLayout llRback, ArrayList<HashMap<String, Object>> listFlow1) {
        String replace = "";
        if (listFlow1 != null && listFlow1.size() > 1) {
            HashMap<String, Object> data = listFlow1.get(listFlow1.size() - 1);
            if ("1".equals("" + data.get("is_replace"))) {
                replace = data.get("replace_role_description") + "代审核";
            }
        }
        llRback.removeAllViews();

        HashMap<String, Object> data = listFlow;
        View itemView = LayoutInflater.from(activity).inflate(R.layout.item_flow_reback, null);
        TextView time = (TextView) itemView.findViewById(R.id.tv_thsj);
        TextView person = (TextView) itemView.findViewById(R.id.tv_thr);
        TextView reason = (TextView) itemView.findViewById(R.id.tv_thyy);
        ImageView bottomLine = (ImageView) itemView.findViewById(R.id.iv_bottom_line);
        bottomLine.setVisibility(View.GONE);
        time.setText("" + data.get("back_date"));
        if (Tools.isNull(replace)) {
            person.setText(data.get("account_realname") + "(" + data.get("account_role_description") + ")");
            reason.setText(data.get("back_reason") + "");
        } else {
            person.setText(data.get("account_realname") + "(" + data.get("account_role_description") + ")" + "(" + replace + ")");
            reason.setText(data.get("back_reason") + "");
        }
        llRback.addView(itemView);


    }

    public void IsShowClientOpreate( Activity activity,boolean modifyRight, boolean fpright, boolean gbright,
                                    boolean qtright, boolean sh) {

        // Any true right shows the header's add_zd button and btn_ok; with none, a
        // BaseForHomeActivity hides both right buttons and btn_ok is left as it was.
        if (modifyRight || fpright || gbright || qtright || sh) {
            if (activity  instanceof BaseForHomeActivity) {
                BaseForHomeActivity mActivity = (BaseForHomeActivity) activity;
                mActivity.setRight(R.drawable.add_zd);
            }

            activity.findViewById(R.id.btn_ok).setVisibility(View.VISIBLE);
        } else {
            if (activity instanceof  BaseForHomeActivity) {
                BaseForHomeActivity mActivity = (BaseForHomeActivity) activity;
                mActivity.hideHomeRight();
                mActivity.hideRight();
            }
        }

    }

    /**
     * Same as IsShowClientOpreate with gbrightFinish counted as one more right.
     */
    public void IsShowClientOpreate2(Activity activity,boolean modifyRight, boolean fpright, boolean gbright, boolean qtright,
                                     boolean gbrightFinish,  boolean sh) {

        if (modifyRight || fpright || gbright || qtright || sh || gbrightFinish) {
            if (activity instanceof  BaseForHomeActivity) {
                BaseForHomeActivity mActivity = (BaseForHomeActivity) activity;
                mActivity.setRight(R.drawable.add_zd);
            }

            activity.findViewById(R.id.btn_ok).setVisibility(View.VISIBLE);
        } else {
            if (activity instanceof  BaseForHomeActivity) {
                BaseForHomeActivity mActivity = (BaseForHomeActivity) activity;
                mActivity.hideHomeRight();
                mActivity.hideRight();
            }

        }

    }

    /**
     * 弹出右侧可操作布局
     *
     * @param scene 为 2 且 type 为 1 并可编辑时显示快速编辑
     */
    public void showClientOpreate(final String scene, final String type,
                                  final Activity activity, final boolean canEdit,
                                  final boolean canDistribute, final boolean open,
                                  final boolean close, final boolean canDel,
                                  final InvestmentViewTools.ClientOpreate btnOnClick) {

        // A new popup is inflated each call; the handlers bound below dismiss the popWindow field,
        // which is assigned later in this method, before any tap can happen.
        popview = LayoutInflater.from(activity).inflate(
                R.layout.popview_right, null);
        popview.findViewById(R.id.ll_dt).setVisibility(View.GONE);
        popview.findViewById(R.id.ll_fp).setVisibility(View.VISIBLE);
        TextView tv_ks = (TextView) popview.findViewById(R.id.tv_ks);
        // No edit right hides edit and its divider; with edit, scene "2" and type "1" add the
        // quick-edit entry, which reports 6.
        if (!canEdit) {
            popview.findViewById(R.id.tv_xg).setVisibility(View.GONE);
            popview.findViewById(R.id.tv_fp_line).setVisibility(View.GONE);
        } else if ("2".equals(scene) && "1".equals(type)) {
            tv_ks.setVisibility(View.VISIBLE);
        }

        // No delete right hides the delete row.
        if (!canDel) {
            popview.findViewById(R.id.ll_can_del).setVisibility(View.GONE);
        }

        // No distribute right hides it and the divider.
        if (!canDistribute) {
            popview.findViewById(R.id.tv_fp).setVisibility(View.GONE);
            popview.findViewById(R.id.tv_fp_line).setVisibility(View.GONE);
        }
        TextView tv_gb = (TextView) popview
                .findViewById(R.id.tv_gb);
        // close wins over open: with both true the entry reads 关闭 and reports 4; with only open it
        // reads 启用 and reports 3; with neither it is hidden.
        if (close) {
            tv_gb.setText("关闭");
            isOpen = false;
        } else if (open) {
            tv_gb.setText("启用");
            isOpen = true;
        } else {
            popview.findViewById(R.id.tv_gb).setVisibility(
                    View.GONE);
            popview.findViewById(R.id.tv_gb_line)
                    .setVisibility(View.GONE);
        }

        // Each entry dismisses first, then reports its code: delete 5, edit 1, quick edit 6,
        // distribute 2.
        popview.findViewById(R.id.ll_can_del).setOnClickListener(new View.OnClickListener() {
            // 删除
            @Override
            public void onClick(View arg0) {
                popWindow.dismiss();
                btnOnClick.onClickClientOpreate(5);
            }
        });
        popview.findViewById(R.id.tv_xg).setOnClickListener(new View.OnClickListener() {
            // 修改
            @Override
            public void onClick(View arg0) {
                popWindow.dismiss();
                btnOnClick.onClickClientOpreate(1);
            }
        });
        tv_ks.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                popWindow.dismiss();
                btnOnClick.onClickClientOpreate(6);
            }
        });

        popview.findViewById(R.id.tv_fp).setOnClickListener(
                new View.OnClickListener() {
                    // 分配
                    @Override
                    public void onClick(View arg0) {
                        popWindow.dismiss();
                        btnOnClick.onClickClientOpreate(2);
                    }
                });
        // isOpen is read at tap time, so the latest popup's setting decides 3 or 4.
        tv_gb.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                popWindow.dismiss();
                if (isOpen) {//启用
                    btnOnClick.onClickClientOpreate(3);
                } else {//关闭
                    btnOnClick.onClickClientOpreate(4);
                }
            }
        });

        // Focusable full-width popup; the BitmapDrawable background with setOutsideTouchable lets
        // taps outside close it on platform versions that need a background for that.
        popWindow = new PopupWindow(popview, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // Tapping re_ll also closes the popup.
        popview.findViewById(R.id.re_ll).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popWindow.dismiss();
            }
        });

        popWindow.setOutsideTouchable(true);
        popWindow.setBackgroundDrawable(new BitmapDrawable());
        // Shown below re_head, which the layout must contain.
        popWindow.showAsDropDown(activity.findViewById(R.id.re_head));

    }
	/**
	 * 显示操作 1 修改 2发票 3启用 4关闭 5删除 6 tv_ks 7 yiling发票
	 * @param type 
	 * @param disable
	 * @param activity
	 * @param clientOpreate
	 */
	public void showClientOpreateYiling(String disable, String type,Activity activity,boolean hasMoodfy,boolean hasInvoice,boolean hasOpen,boolean hasClose,boolean hasDelete,boolean hasYilingInvoice, final ClientOpreate clientOpreate){
		// Same popup as showClientOpreate with one more invoice entry reporting 7.
		popview=LayoutInflater.from(activity).inflate(R.layout.popview_right, null);
		
		popview.findViewById(R.id.ll_dt).setVisibility(View.GONE);
		popview.findViewById(R.id.ll_fp).setVisibility(View.VISIBLE);
		TextView tvKs=(TextView) popview.findViewById(R.id.tv_ks);
		//修改
		if(!hasMoodfy){
			popview.findViewById(R.id.tv_xg).setVisibility(View.GONE);
			popview.findViewById(R.id.tv_fp_line).setVisibility(View.GONE);
		}else{
			// disable "2" with type "1" adds the quick-edit entry when editing is allowed.
			if("2".equals(disable)&&"1".equals(type)){
				tvKs.setVisibility(View.VISIBLE);
			}
		}
		//删除
		if(!hasDelete){
			popview.findViewById(R.id.ll_can_del).setVisibility(View.GONE);
		}
		//发票
		if(!hasInvoice){
			popview.findViewById(R.id.tv_fp).setVisibility(View.GONE);
			popview.findViewById(R.id.tv_fp_line).setVisibility(View.GONE);
		}
		//yiling发票
		if(hasYilingInvoice){
			// Shows the extra invoice entry and re-shows tv_fp_line even when the other entries
			// hid it.
			popview.findViewById(R.id.tv_yilingfp).setVisibility(View.VISIBLE);
			popview.findViewById(R.id.tv_fp_line).setVisibility(View.VISIBLE);
		}
		//启用／关闭
		TextView tvGb=(TextView) popview.findViewById(R.id.tv_gb);
		// Same close-before-open precedence as showClientOpreate.
		if(hasClose){
			tvGb.setText("关闭");
			isOpen=false;
		}else{
			if(hasOpen){
				tvGb.setText("启用");
				isOpen=true;
			}else{
				popview.findViewById(R.id.tv_gb).setVisibility(View.GONE);
				popview.findViewById(R.id.tv_gb_line).setVisibility(View.GONE);
			}
		}
		
		popview.findViewById(R.id.ll_can_del).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				popWindow.dismiss();
				clientOpreate.onClickClientOpreate(5);
			}
		});
		
		popview.findViewById(R.id.tv_xg).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				popWindow.dismiss();
				clientOpreate.onClickClientOpreate(1);		
			}
		});
		tvKs.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				popWindow.dismiss();
				clientOpreate.onClickClientOpreate(6);	
			}
		});
		popview.findViewById(R.id.tv_fp).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				popWindow.dismiss();
				clientOpreate.onClickClientOpreate(2);
			}
		});
		
		// The extra invoice entry reports 7.
		popview.findViewById(R.id.tv_yilingfp).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				popWindow.dismiss();
				clientOpreate.onClickClientOpreate(7);
			}
		});
		popview.findViewById(R.id.tv_gb).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				popWindow.dismiss();
				if(isOpen){
					clientOpreate.onClickClientOpreate(3);	
				}else{
					clientOpreate.onClickClientOpreate(4);	
					
				}
			}
		});
		
		popWindow = new PopupWindow(popview, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
		popview.findViewById(R.id.re_ll).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				popWindow.dismiss();
			}
		});
		popWindow.setOutsideTouchable(true);
		popWindow.setBackgroundDrawable(new BitmapDrawable());
		popWindow.showAsDropDown(activity.findViewById(R.id.re_head));
	}
	public void showInvestLevel(ImageView view,String investLevel){
		// Levels 1 to 4 pick icon_v1 to icon_v4; other values leave the image unchanged.
		if("1".equals(investLevel)){
			view.setImageResource(R.drawable.icon_v1);
		}else if("2".equals(investLevel)){
			view.setImageResource(R.drawable.icon_v2);
		}else if("3".equals(investLevel)){
			view.setImageResource(R.drawable.icon_v3);
		}else if("4".equals(investLevel)){
			view.setImageResource(R.drawable.icon_v4);
		}
		
	}
	public String showInvestLevel(String investLevel){
		// Any level other than 1 to 4 returns Lv1, written with a lowercase v unlike the LV1 to
		// LV4 results.
		String result="Lv1";
		if("1".equals(investLevel)){
			result="LV1";
		}else if("2".equals(investLevel)){
			result="LV2";
		}else if("3".equals(investLevel)){
			result="LV3";
		}else if("4".equals(investLevel)){
			result="LV4";
		}
		return result;
	}

    // Fills in client, task and contact fields of the investment task view, wires up click handlers
    // for details, maps and calls, and shows the extra plan fields.
    public void initInvestTaskClientInfo(final Activity mActivity, final HashMap<String, Object> countInfo, final HashMap<String, Object> clientInfo, final HashMap<String, Object> taskRow, final int clientType, final String control, final HashMap<String, Object> objectInfo, final ArrayList<HashMap<String, Object>> relationList, final boolean isExecute, HashMap<String, Object> planInfo) {
        // Task header number from taskRow; ll_id starts hidden and is shown with the detail block
        // by the toggle below.
        ViewModularTools.getInstence().initTaskCode(mActivity, "" + taskRow.get("number"));
        mActivity.findViewById(R.id.ll_id).setVisibility(View.GONE);
        // The toggle reads ll_detail_info's visibility: visible collapses both and shows the down
        // arrow with 展开详情; otherwise it expands and shows the up arrow with 收起详情.
        mActivity.findViewById(R.id.ll_zk_detail).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Drawable draw;
                TextView tv_zk = (TextView) mActivity.findViewById(R.id.tv_zk_detail);
                if (mActivity.findViewById(R.id.ll_detail_info).getVisibility() == View.VISIBLE) {
                    mActivity.findViewById(R.id.ll_detail_info).setVisibility(View.GONE);
                    mActivity.findViewById(R.id.ll_id).setVisibility(View.GONE);
                    draw = mActivity.getResources().getDrawable(R.drawable.btn_drop_down_green);
                    tv_zk.setText("展开详情");
                } else {
                    mActivity.findViewById(R.id.ll_id).setVisibility(View.VISIBLE);
                    mActivity.findViewById(R.id.ll_detail_info).setVisibility(View.VISIBLE);
                    draw = mActivity.getResources().getDrawable(R.drawable.btn_pack_up);
                    tv_zk.setText("收起详情");
                }
                // setCompoundDrawables draws with the bounds given, so they are set to the
                // drawable's minimum size first.
                draw.setBounds(0, 0, draw.getMinimumWidth(), draw.getMinimumHeight());
                tv_zk.setCompoundDrawables(null, null, draw, null);
            }
        });
        // control "1" hides the parent row and sets the assistance icon, which the icon logic at
        // the end replaces; otherwise pharmacies and hospitals get a clickable parent row tagged
        // from objectInfo.
        if ("1".equals(control)) {
            mActivity.findViewById(R.id.ll_gl_object).setVisibility(View.GONE);
            ((ImageView) mActivity.findViewById(R.id.iv_client)).setImageResource(R.drawable.icon_visit_assistance);
        } else {
            if (clientType == 1 || clientType == 2) {
                mActivity.findViewById(R.id.ll_gl_object).setVisibility(View.VISIBLE);
                mActivity.findViewById(R.id.tv_invest_client_object).setTag("" + objectInfo.get("parent_client_id"));
                mActivity.findViewById(R.id.tv_invest_client_object).setTag(R.string.key1, objectInfo.get("class"));
                mActivity.findViewById(R.id.tv_invest_client_object).setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View arg0) {
                        String classname = "" + arg0.getTag(R.string.key1);
                        String id = arg0.getTag() + "";
                        if (!Tools.isNull(id)) {
                            StartActivityManager.startClientDetailActivity(mActivity, classname, id, control);
                        }
                    }
                });
            } else {
                mActivity.findViewById(R.id.ll_gl_object).setVisibility(View.GONE);
            }
        }
        // Only custom fields 1 and 2 are shown here, with key2 "2" for task fields.
        showMyStyleValue(clientType, mActivity.findViewById(R.id.ll_invest_mystyle1), mActivity.findViewById(R.id.tv_invest_mystyle_value1), taskRow.get("custom_field_1") + "", mActivity.findViewById(R.id.tv_invest_mystyle1), "custom_field_1", "2");
        showMyStyleValue(clientType, mActivity.findViewById(R.id.ll_invest_mystyle2), mActivity.findViewById(R.id.tv_invest_mystyle_value2), taskRow.get("custom_field_2") + "", mActivity.findViewById(R.id.tv_invest_mystyle2), "custom_field_2", "2");
        // Task types 2 and 4 show the synergy block with create_realname and synergy_text.
        if ("2".equals(taskRow.get("type") + "") || "4".equals(taskRow.get("type") + "")) {
            mActivity.findViewById(R.id.ll_sf_task).setVisibility(View.VISIBLE);
            InvestmentViewTools.this.setValues(mActivity.findViewById(R.id.tv_sffqr), "create_realname", taskRow);
            InvestmentViewTools.this.setValues(mActivity.findViewById(R.id.tv_sfbz), "synergy_text", taskRow);
        }
        // The executing person's mobile, name and role fill the person rows.
        InvestmentViewTools.this.setValues(mActivity.findViewById(R.id.tv_invest_user_mobile), "execute_mobile", taskRow);
        InvestmentViewTools.this.setValues(mActivity.findViewById(R.id.tv_invest_user_real_name), "execute_realname", taskRow);
        InvestmentViewTools.this.setValues(mActivity.findViewById(R.id.tv_invest_user_role_name), "execute_role_description", taskRow);
        mActivity.findViewById(R.id.img_talk_entrance).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {

            }
        });
        // Tapping the client name opens its detail page except for task types 5 and 6.
        mActivity.findViewById(R.id.tv_client_name).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (!"5".equals(taskRow.get("type") + "") && !"6".equals(taskRow.get("type") + "")) {
                    StartActivityManager.startClientDetailActivity(mActivity, clientType + "", clientInfo.get("client_id") + "", control);
                }
            }
        });
        // The talk entrance follows the same build-code and Tools.checkIsMe rule, using taskRow.
        if ("yiling".equals(mActivity.getResources().getString(R.string.code))) {
            mActivity.findViewById(R.id.img_talk_entrance).setVisibility(Tools.checkIsMe(taskRow) ? View.GONE : View.VISIBLE);
        } else {
            mActivity.findViewById(R.id.img_talk_entrance).setVisibility(View.GONE);
        }
        InvestmentViewTools.this.setValues(mActivity.findViewById(R.id.tv_client_name), "name", clientInfo);
        ((TextView) mActivity.findViewById(R.id.tv_invest_client_tel)).setText(Tools.getValue(clientInfo.get("tel") + ""));
        Utils.CallTel(mActivity, mActivity.findViewById(R.id.tv_invest_client_tel));
        Utils.CallTel(mActivity, mActivity.findViewById(R.id.tv_invest_user_mobile));
        // priority "2" shows ll_priority.
        if ("2".equals(taskRow.get("priority") + ""))
            mActivity.findViewById(R.id.ll_priority).setVisibility(View.VISIBLE);
        // Executing tasks open the sign-in map: label "3" with is_sign_range "1" passes
        // sign_range_list, otherwise an empty list. Non-executing views open LocationMapActivity
        // on the client point.
        if (mActivity.findViewById(R.id.iv_location_map_new) != null)
            mActivity.findViewById(R.id.iv_location_map_new).setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    String lat = clientInfo.get("lat") + "";
                    String lng = clientInfo.get("lng") + "";
                    String address = clientInfo.get("location") + "" + clientInfo.get("address");
                    String clientName = clientInfo.get("name") + "";
                    String isSignRange = clientInfo.get("is_sign_range") + "";
                    if (isExecute)
                        if ("3".equals(taskRow.get("label"))) {
                            if ("1".equals(isSignRange)) {
                                StartActivityManager.startMapJ2Activity(mActivity, lat, lng, taskRow.get("task_id") + "", clientInfo.get("client_id") + "", "1", clientName, address, (ArrayList<HashMap<String, Object>>) clientInfo.get("sign_range_list"));
                            } else {
                                StartActivityManager.startMapJ2Activity(mActivity, lat, lng, taskRow.get("task_id") + "", clientInfo.get("client_id") + "", "1", clientName, address, new ArrayList<HashMap<String, Object>>());
                            }
                        } else {
                            StartActivityManager.startMapJ2Activity(mActivity, lat, lng, taskRow.get("task_id") + "", clientInfo.get("client_id") + "", "1", clientName, address, new ArrayList<HashMap<String, Object>>());
                        }
                    else {
                        Intent intent = new Intent(mActivity, LocationMapActivity.class);
                        intent.putExtra("address", address);
                        intent.putExtra("location", address);
                        intent.putExtra("lat", lat);
                        intent.putExtra("lng", lng);
                        intent.putExtra("isTask", false);
                        mActivity.startActivity(intent);
                    }
                }
            });
        // Same logic on the standard map button.
        mActivity.findViewById(R.id.iv_location_map).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                String lat = clientInfo.get("lat") + "";
                String lng = clientInfo.get("lng") + "";
                String address = clientInfo.get("location") + "" + clientInfo.get("address");
                String clientName = clientInfo.get("name") + "";
                String isSignRange = clientInfo.get("is_sign_range") + "";
                if (isExecute)
                    if ("3".equals(taskRow.get("label"))) {
                        if ("1".equals(isSignRange)) {
                            StartActivityManager.startMapJ2Activity(mActivity, lat, lng, taskRow.get("task_id") + "", clientInfo.get("client_id") + "", "1", clientName, address, (ArrayList<HashMap<String, Object>>) clientInfo.get("sign_range_list"));
                        } else {
                            StartActivityManager.startMapJ2Activity(mActivity, lat, lng, taskRow.get("task_id") + "", clientInfo.get("client_id") + "", "1", clientName, address, new ArrayList<HashMap<String, Object>>());
                        }
                    } else {
                        StartActivityManager.startMapJ2Activity(mActivity, lat, lng, taskRow.get("task_id") + "", clientInfo.get("client_id") + "", "1", clientName, address, new ArrayList<HashMap<String, Object>>());
                    }
                else {
                    Intent intent = new Intent(mActivity, LocationMapActivity.class);
                    intent.putExtra("address", address);
                    intent.putExtra("location", address);
                    intent.putExtra("lat", lat);
                    intent.putExtra("lng", lng);
                    intent.putExtra("isTask", false);
                    mActivity.startActivity(intent);
                }
            }
        });
        // clientType 1 to 4 pick the detail block; other values add nothing.
        switch (clientType) {
            case 1:

                // Under switch "38" a client_type other than "1" is drawn by initClientRow; the
                // shared statement, accountRoleRow and clientRow fields are overwritten with
                // clientInfo and taskRow first, because initClientRow reads them.
                if (ScreenUtils.isOpen("38")) {
                    if ("1".equals("" + clientInfo.get("client_type"))) {
                        mActivity.findViewById(R.id.ll_ph_info).setVisibility(View.VISIBLE);
                    } else {
                        statement = clientInfo;
                        accountRoleRow = taskRow;
                        clientRow = clientInfo;
                        mActivity.findViewById(R.id.ll_dianhua).setVisibility(View.GONE);
                        mActivity.findViewById(R.id.ll_zhixing).setVisibility(View.GONE);
                        if (mActivity.findViewById(R.id.ll_khxt_info) != null) {
                            mActivity.findViewById(R.id.ll_khxt_info).setVisibility(View.GONE);
                        }
                        initClientRow(mActivity, true);

                    }

                } else {
                    mActivity.findViewById(R.id.ll_ph_info).setVisibility(View.VISIBLE);
                }
                // client_type "6" hides brand, healthcare and style rows and relabels level, phone
                // and person.
                if ("6".equals(clientInfo.get("client_type") + "")) {
                    mActivity.findViewById(R.id.ll_lspp_one).setVisibility(View.GONE);
                    mActivity.findViewById(R.id.ll_is_yb).setVisibility(View.GONE);
                    mActivity.findViewById(R.id.ll_is_show_style).setVisibility(View.GONE);
                    ((TextView) mActivity.findViewById(R.id.tv_yy_level)).setText("连锁等级:");
                    ((TextView) mActivity.findViewById(R.id.tv_tel_desc)).setText("总部电话:");
                    ((TextView) mActivity.findViewById(R.id.tv_zxbf)).setText("负  责  人:");

                } else {
                    ((TextView) mActivity.findViewById(R.id.tv_tel_desc)).setText("药店电话:");
                }
                ((TextView) mActivity.findViewById(R.id.tv_invest_client_address_ph)).setText(Tools.getValue(clientInfo.get("location") + "") + Tools.getValue(clientInfo.get("address") + ""));
                // is_healthcare is compared raw, so only the String "1" reads 是.
                InvestmentViewTools.this.setValues(mActivity.findViewById(R.id.tv_invest_client_brand_ph), "brand", clientInfo);
                InvestmentViewTools.this.setValues(mActivity.findViewById(R.id.tv_invest_client_level_ph), "level", clientInfo);
                ((TextView) mActivity.findViewById(R.id.tv_invest_client_health_ph)).setText("1".equals(clientInfo.get("is_healthcare")) ? "是" : "否");
                // objectInfo must be non-null here.
                InvestmentViewTools.this.setValues(mActivity.findViewById(R.id.tv_invest_client_object), "name", objectInfo);
                if (Tools.isNull(objectInfo.get("name") + "")) {
                    mActivity.findViewById(R.id.tv_invest_client_object).setVisibility(View.GONE);
                }

                break;
            // Hospital block: level, planned departments and address.
            case 2:
                mActivity.findViewById(R.id.ll_hospital_info).setVisibility(View.VISIBLE);
                InvestmentViewTools.this.setValues(mActivity.findViewById(R.id.tv_invest_client_level), "level", clientInfo);
                InvestmentViewTools.this.setValues(mActivity.findViewById(R.id.tv_invest_client_plan_ks), "plan_visit_text", taskRow);
                ((TextView) mActivity.findViewById(R.id.tv_invest_client_address)).setText(Tools.getValue(clientInfo.get("location") + "") + Tools.getValue(clientInfo.get("address") + ""));
                InvestmentViewTools.this.setValues(mActivity.findViewById(R.id.tv_invest_client_object), "name", objectInfo);
                if (Tools.isNull(objectInfo.get("name") + "")) {
                    mActivity.findViewById(R.id.tv_invest_client_object).setVisibility(View.GONE);
                }
                break;
            // Business block: ll_gldx_count for control "2"; number_second for control "1" with
            // switch "12".
            case 3:
                mActivity.findViewById(R.id.ll_gl_object).setVisibility(View.GONE);
                mActivity.findViewById(R.id.ll_address_business).setVisibility(View.VISIBLE);
                if ("2".equals(control))
                    mActivity.findViewById(R.id.ll_gldx_count).setVisibility(View.VISIBLE);

                if ("1".equals(control) && ScreenUtils.isOpen("12")) {
                    mActivity.findViewById(R.id.ll_number_second).setVisibility(View.VISIBLE);
                    ((TextView) mActivity.findViewById(R.id.tv_number_second)).setText(clientInfo.get("number_second") + "");
                }
                ((TextView) mActivity.findViewById(R.id.tv_tel_desc)).setText("商户固话:");

                ((TextView) mActivity.findViewById(R.id.tv_invest_client_address_business)).setText(Tools.getValue(clientInfo.get("location") + "") + Tools.getValue(clientInfo.get("address") + ""));
                InvestmentViewTools.this.setValues(mActivity.findViewById(R.id.tv_invest_client_plan_business), "plan_visit_text", taskRow);
                InvestmentViewTools.this.setValues(mActivity.findViewById(R.id.tv_invest_client_parent_name), "business_supplier", clientInfo);
                InvestmentViewTools.this.setValues(mActivity.findViewById(R.id.tv_invest_client_level_business), "level", clientInfo);

                // Counts show only when client_one is non-empty; each empty count reads 0家.
                if (!Tools.isNull("" + countInfo.get("client_one"))) {
                    ((TextView) mActivity.findViewById(R.id.tv_invest_relation_hos)).setText(Tools.isNull("" + countInfo.get("client_two")) ? "0家" : countInfo.get("client_two") + "家");
                    ((TextView) mActivity.findViewById(R.id.tv_invest_relation_ph)).setText(Tools.isNull("" + countInfo.get("client_one")) ? "0家" : countInfo.get("client_one") + "家");
                }
                break;
            // Individual block with level icon, address, birthday, area and phone.
            case 4:
                mActivity.findViewById(R.id.ll_gh_info).setVisibility(View.GONE);
                mActivity.findViewById(R.id.ll_invest_zs_gr).setVisibility(View.VISIBLE);
                mActivity.findViewById(R.id.ll_gldx_count).setVisibility(View.VISIBLE);
                setLevelIcon(mActivity, ((TextView) mActivity.findViewById(R.id.tv_client_name)), clientInfo.get("level") + "");
                ((TextView) mActivity.findViewById(R.id.tv_invest_client_job_add)).setText(Tools.getValue(clientInfo.get("location") + "") + Tools.getValue(clientInfo.get("address") + ""));
                ((TextView) mActivity.findViewById(R.id.tv_invest_client_birthday)).setText(Tools.getValue(clientInfo.get("birthday") + ""));
                ((TextView) mActivity.findViewById(R.id.tv_invest_client_ywqy)).setText(Tools.getValue(clientInfo.get("business_area") + ""));
                ((TextView) mActivity.findViewById(R.id.tv_invest_client_telephone)).setText(Tools.getValue(clientInfo.get("mobile") + ""));
                Utils.CallTel(mActivity, mActivity.findViewById(R.id.tv_invest_user_mobile));
                if (!Tools.isNull("" + countInfo.get("client_one"))) {
                    ((TextView) mActivity.findViewById(R.id.tv_invest_relation_hos)).setText(Tools.isNull("" + countInfo.get("client_two")) ? "0家" : countInfo.get("client_two") + "家");
                    ((TextView) mActivity.findViewById(R.id.tv_invest_relation_ph)).setText(Tools.isNull("" + countInfo.get("client_one")) ? "0家" : countInfo.get("client_one") + "家");
                }
                // Names of type "402" relations are joined with commas and the trailing comma
                // dropped: A and B give A,B.
                if (relationList != null && relationList.size() != 0) {
                    String enterprise = "";
                    for (int i = 0; i < relationList.size(); i++) {
                        HashMap<String, Object> data = relationList.get(i);
                        if ("402".equals("" + data.get("type"))) {
                            HashMap<String, Object> enterpriseData = (HashMap<String, Object>) data.get("data");
                            enterprise += enterpriseData.get("enterprise") + ",";
                        }
                    }
                    if (!Tools.isNull(enterprise)) {
                        ((TextView) mActivity.findViewById(R.id.tv_invest_client_gksh)).setText(enterprise.substring(0, enterprise.length() - 1));
                    }
                }
                break;
            default:
                break;
        }
        // planFieldList rows read title : option, after the container is cleared; planInfo must be
        // non-null.
        if (planInfo.get("planFieldList") != null && planInfo.get("planFieldList") instanceof ArrayList<?>) {
            ArrayList<HashMap<String, Object>> planFieldListTemp = (ArrayList<HashMap<String, Object>>) planInfo.get("planFieldList");
            LinearLayout ll_add_filed = (LinearLayout) mActivity.findViewById(R.id.ll_add_filed);
            ll_add_filed.removeAllViews();
            for (int i = 0; i < planFieldListTemp.size(); i++) {
                HashMap<String, Object> planFieldTemp = planFieldListTemp.get(i);
                View inflate = View.inflate(mActivity, R.layout.item_task_filed, null);
                TextView tv_name = (TextView) inflate.findViewById(R.id.tv_name);
                TextView tv_name_option = (TextView) inflate.findViewById(R.id.tv_name_option);
                tv_name.setText(planFieldTemp.get("title") + " : ");
                tv_name_option.setText(planFieldTemp.get("option") + "");
                ll_add_filed.addView(inflate);
            }
        }
        // Icon last: temporary tasks get a temporary icon by control; other tasks in control "1"
        // get the visit icon for type 1 or 3 and the assistance icon otherwise, and other controls
        // the investment visit icon.
        if ("1".equals(taskRow.get("is_temporary") + "")) {
            if ("1".equals(control)) {
                ((ImageView) mActivity.findViewById(R.id.iv_client)).setImageResource(R.drawable.icon_temporary_visit);
            } else {
                ((ImageView) mActivity.findViewById(R.id.iv_client)).setImageResource(R.drawable.icon_visit_temporary);
            }
        } else {
            if ("1".equals(control)) {
                if ("1".equals(taskRow.get("type") + "") || "3".equals(taskRow.get("type") + "")) {
                    ((ImageView) mActivity.findViewById(R.id.iv_client)).setImageResource(R.drawable.icon_visit);
                } else {
                    ((ImageView) mActivity.findViewById(R.id.iv_client)).setImageResource(R.drawable.icon_visit_assistance);
                }
            } else {
                ((ImageView) mActivity.findViewById(R.id.iv_client)).setImageResource(R.drawable.icon_zhaoshang_visit);
            }
        }

    }

	/**
	 * 拜访任务状态：1-新拜访：2-计划中 3-进行中 5-不参加 6-已过期 11-未提交 其他-已完成
	 * 
	 * @param taskRow
	 * @param taskStatus
	 */
	public void initInvestTaskStatus( Activity c1,HashMap<String, Object> taskRow,int taskStatus) {
		// Plan date is written first for every status.
		TextView tvStatus =  (TextView) c1.findViewById(R.id.tv_status);
		TextView tvPlanTiem = (TextView) c1.findViewById(R.id.plan_time);
		tvPlanTiem.setText(Tools.getValue(taskRow.get("plan_date")+""));
		switch (taskStatus) {
		case 1:
			tvStatus.setBackgroundResource(R.drawable.shape_orange);
			// Role 22 reads 新拜访; every other role 待确认是否参加.
			if(CtHelpApplication.getInstance().getUserInfo().getRole()==22){
				tvStatus.setText("新拜访");
			}else{
				tvStatus.setText("待确认是否参加");
			}
			break;
		case 2:
			tvStatus.setBackgroundResource(R.drawable.shape_orange);
			tvStatus.setText("计划中");
			break;
		case 3:
			tvStatus.setBackgroundResource(R.drawable.shape_green);
			tvStatus.setText("进行中");
			break;
		case 5:
			tvStatus.setBackgroundResource(R.drawable.shape_red);
			tvStatus.setText("不参加");		
			break;
		// Status 6 hides the plan time and shows the plan matter in the overdue row.
		case 6:
			c1.findViewById(R.id.layout_plan_time).setVisibility(View.GONE);
			tvStatus.setBackgroundResource(R.drawable.shape_red);
			tvStatus.setText("已过期");
			c1.findViewById(R.id.ll_plan_matter_time_out).setVisibility(View.VISIBLE);
			c1.findViewById(R.id.ll_remark).setVisibility(View.GONE);
			setValues(c1.findViewById(R.id.tv_plan_matter_time_out), "plan_matter",taskRow);
			// Overdue review details show when is_normal_overdue is "1"; otherwise
			// is_edit_overdue_reason "1" shows the reason entry.
			if("1".equals(taskRow.get("is_normal_overdue") + "")){
				c1.findViewById(R.id.ll_shinfo).setVisibility(View.VISIBLE);
				String role_description = taskRow.get("normal_overdue_role_description")+"";
				String name =  taskRow.get("normal_overdue_realname")+"";
				String mobile = taskRow.get("normal_overdue_mobile")+"";
				((TextView) c1.findViewById(R.id.tv_outime_status)).setText(taskRow.get("normal_overdue_text")+"");
				((TextView) c1.findViewById(R.id.tv_outime_person)).setText("联系电话："+mobile);
				((TextView) c1.findViewById(R.id.tv_outime_date)).setText("审核时间："+taskRow.get("normal_overdue_date")+"");
			}else{
				if("1".equals(taskRow.get("is_edit_overdue_reason")+"")){
					c1.findViewById(R.id.ll_gqyy).setVisibility(View.VISIBLE);
				}
			}
			break;
		case 11:
			tvStatus.setBackgroundResource(R.drawable.shape_red);
			tvStatus.setText("未提交");
			break;
		// Any status not listed, including 4, reads 已完成 in green.
		default:
			tvStatus.setBackgroundResource(R.drawable.shape_green);
			tvStatus.setText("已完成");
			break;
		}
	}

	public void initTaskRemark( Activity c1,HashMap<String, Object> taskRow) {
		// plan_matter through Tools.getValue.
		TextView tvName = (TextView) c1.findViewById(R.id.tv_plan_matter);
		tvName.setText(Tools.getValue(taskRow.get("plan_matter") + ""));
	}

	/**
	 * 
	 * <p>
	 * 初始化拜访评分
	 * 
	 * @param dispatch
	 */
	public void initTaskScore(Activity c1, float dispatch) {
		// Scores above 0 show the integer part and a rating of score/20, so 85.5 reads 85分 and
		// rates 4.275; 0 or below shows the not-rated text and leaves the bar.
		if (dispatch > 0) {
			((TextView) c1.findViewById(R.id.tv_pf)).setText("本次拜访评分 " + (int) dispatch + "分");
			((RatingBar) c1.findViewById(R.id.ratingBar1)).setRating(dispatch /20);
		} else {
			((TextView) c1.findViewById(R.id.tv_pf)).setText("本次拜访未评分 ");
		}
	}

	/**
	 * <p>
	 * 得到签到签离等信息
	 */
	public void initTaskSingInOutInfo(final Activity mActivity,final HashMap<String, Object> taskRow,
			final int type, boolean isVisitWork, String is_show_client_address_detail,
			String client_address_detail) {
		// The client address detail shows only when the flag is "1" and the text is non-empty.
		if ("1".equals(is_show_client_address_detail)
				&& !Tools.isNull(client_address_detail)) {
			mActivity.findViewById(R.id.ll_client_address_detail_show).setVisibility(View.VISIBLE);
			((TextView)mActivity.findViewById(R.id.tv_client_address)).setText(client_address_detail);
		}else{
			mActivity.findViewById(R.id.ll_client_address_detail_show).setVisibility(View.GONE);
		}
		
		// Plan, sign-in, sign-out and dwell texts come from taskRow through setValues.
		setValues(mActivity.findViewById(R.id.ac_invest_zx_time),"plan_date", taskRow);
		setValues(mActivity.findViewById(R.id.ac_invest_start_time), "sign_in_date",taskRow);
		setValues(mActivity.findViewById(R.id.ac_invest_end_time), "sign_out_date",taskRow);
		setValues(mActivity.findViewById(R.id.ac_invest_tl_time), "dwell_text",taskRow);
		if (Tools.isNull(taskRow.get("sign_out_distance") + "")) {
			Tools.isNull(taskRow.get("sign_in_distance") + "");
		}
		if (Tools.isNull(taskRow.get("synergy_sign_in_distance") + "")) {
			Tools.isNull(taskRow.get("synergy_sign_out_distance") + "");
		}

		// is_nonstandard "1" shows ac_invest_statue.
		if ("1".equals(taskRow.get("is_nonstandard") + "")) {
			mActivity.findViewById(R.id.ac_invest_statue).setVisibility(View.VISIBLE);
		}
		// 任务签到距离
		if (!Tools.isNull(taskRow.get("sign_in_distance") + "")
				&& Integer.parseInt(taskRow.get("sign_in_distance") + "") >= 0) {
			// sign_in_distance must be an integer string when present. The inner test (not 5 or
			// not 6) holds for any task type, so the badge shows only when type is not 1 and not
			// type 2 with task type 1 or 2.
			if (!(type == 1 && (!"5".equals(taskRow.get("type") + "") || !"6".equals(taskRow.get("type") + "")))
					&& !(type == 2 && ("1".equals(taskRow.get("type") + "")
					|| "2".equals(taskRow.get("type") + "")))) {

				mActivity.findViewById(R.id.btn_start).setVisibility(View.VISIBLE);
				((TextView)mActivity.findViewById(R.id.btn_start)).setText("距离"
						+ Tools.getKilometer(taskRow.get("sign_in_distance") + ""));

			} else {
				mActivity.findViewById(R.id.btn_start).setVisibility(View.GONE);
			}

		} else {
			// A missing distance keeps the badge's space (INVISIBLE), while a filtered one drops
			// it (GONE).
			mActivity.findViewById(R.id.btn_start).setVisibility(View.INVISIBLE);
		}
		// The sign-in row opens the daily map with 距离N米 and the sign-in point, whatever the badge
		// state.
		mActivity.findViewById(R.id.ac_invest_ll_start_time).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				StartActivityManager.startActionForDaliyMapActivity(mActivity, "距离"+
						taskRow.get("sign_in_distance") + "米",taskRow.get("sign_in_lat") + "",
						taskRow.get("sign_in_lng") + "", true);
			}
		});
		// 任务签离距离

		if ( !Tools.isNull(taskRow.get("sign_out_distance") + "")
				&&Integer.parseInt(taskRow.get("sign_out_distance") + "") >= 0) {
			// Sign-out uses the same distance and type rules as sign-in.
			if (!(type == 1 && (!"5".equals(taskRow.get("type") + "") || !"6".equals(taskRow.get("type") + "")))
					&& !(type == 2 && ("1".equals(taskRow.get("type") + "")
					|| "2".equals(taskRow.get("type") + "")))) {
				mActivity.findViewById(R.id.btn_end).setVisibility(View.VISIBLE);
				((TextView)mActivity.findViewById(R.id.btn_end)).setText("距离"
						+ Tools.getKilometer(taskRow.get("sign_out_distance") + ""));

			} else {
				mActivity.findViewById(R.id.btn_end).setVisibility(View.GONE);
			}

		}else{
			mActivity.findViewById(R.id.btn_end).setVisibility(View.INVISIBLE);
		}

		mActivity.findViewById(R.id.ac_invest_ll_end_time).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				StartActivityManager.startActionForDaliyMapActivity(mActivity,
						"距离签离坐标" + taskRow.get("sign_out_distance") + "米",
						taskRow.get("sign_out_lat") + "",
						taskRow.get("sign_out_lng") + "", true);
			}
		});

		// The synergy block appears outside visit-work views for task types 2, 4 and 6.
		if ( !isVisitWork
				&& (("2".equals(taskRow.get("type") + ""))
				|| ("4".equals(taskRow.get("type") + ""))
				|| ("6").equals(taskRow.get("type") + ""))) {

			mActivity.findViewById(R.id.ll_task_sf).setVisibility(View.VISIBLE);
			((TextView)mActivity.findViewById(R.id.tv_account_role_desc)).setText(" "
							+ taskRow.get("synergy_realname") + " "
							+ taskRow.get("synergy_role_description"));
			setValues(mActivity.findViewById(R.id.tv_account_mobile), "synergy_mobile",taskRow);

			setValues(mActivity.findViewById(R.id.ac_invest_start_time_sf), "synergy_sign_in_date",
					taskRow);
			setValues(mActivity.findViewById(R.id.ac_invest_end_time_sf), "synergy_sign_out_date", taskRow);
			setValues(mActivity.findViewById(R.id.ac_invest_tl_time_sf) , "synergy_dwell_text",taskRow);
			// 协同签到距离
			if (!(type == 1 && !"6".equals(taskRow.get("type") + ""))
					&& !(type == 2 && ("1".equals(taskRow.get("type") + "")
					|| "2".equals(taskRow.get("type") + "")))) {

				// Synergy sign-in: type 1 passes only for task type 6, type 2 fails for task types
				// 1 and 2. When it passes, a distance above 0 shows the badge, 0 or empty makes it
				// INVISIBLE; failing makes it GONE.
				if (!Tools.isNull(taskRow.get("synergy_sign_in_distance") + "")
						&& Integer.parseInt(taskRow.get("synergy_sign_in_distance")
								+ "") > 0) {
					mActivity.findViewById(R.id.btn_start_sf).setVisibility(View.VISIBLE);
					((TextView)mActivity.findViewById(R.id.btn_start_sf)).setText("距离"
							+ Tools.getKilometer(taskRow.get("synergy_sign_in_distance")
							+ ""));

				} else {
					mActivity.findViewById(R.id.btn_start_sf).setVisibility(View.INVISIBLE);
				}
			} else {
				mActivity.findViewById(R.id.btn_start_sf).setVisibility(View.GONE);
			}
			// Synergy sign-in row opens the daily map at the synergy point.
			mActivity.findViewById(R.id.ac_invest_ll_start_time_sf).setOnClickListener(
					new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							StartActivityManager.startActionForDaliyMapActivity(mActivity,
									"距离签到坐标"
											+ taskRow.get("synergy_sign_in_distance") + "米",
									taskRow.get("synergy_sign_in_lat") + "",
									taskRow.get("synergy_sign_in_lng") + "", true);
						}
					});

			// 协同签离距离

			if ( !Tools.isNull(taskRow.get("synergy_sign_out_distance") + "")
					&& Integer.parseInt(taskRow.get("synergy_sign_out_distance")
							+ "") > 0) {
				// Sign-out checks distance first, then the filter, so a filtered type with a
				// distance is GONE while an empty distance is INVISIBLE.
				if (!(type == 1 && !"6".equals(taskRow.get("type") + ""))
						&& !(type == 2 && ("1".equals(taskRow.get("type") + "")
						|| "2".equals(taskRow.get("type") + "")))) {
					mActivity.findViewById(R.id.btn_end_sf).setVisibility(View.VISIBLE);
					((TextView)mActivity.findViewById(R.id.btn_end_sf)).setText("距离"
							+ Tools.getKilometer(taskRow.get("synergy_sign_out_distance")
							+ ""));

				} else {
					mActivity.findViewById(R.id.btn_end_sf).setVisibility(View.GONE);
				}

			}else{
				mActivity.findViewById(R.id.btn_end_sf).setVisibility(View.INVISIBLE);
			}

			// Synergy sign-out row opens the daily map at its point.
			mActivity.findViewById(R.id.ac_invest_ll_end_time_sf).setOnClickListener(
					new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							StartActivityManager.startActionForDaliyMapActivity(mActivity,
									"距离签离坐标"
											+ taskRow.get("synergy_sign_out_distance") + "米",
									taskRow.get("synergy_sign_out_lat") + "",
									taskRow.get("synergy_sign_out_lng") + "", true);
						}
					});

		}
	}	

	/**
	 * <p>
	 * 得到签到签离等信息，点击后在地图上对比客户坐标与签到签离坐标
	 */
	public void initTaskSingInOutInfo1(final Activity mActivity,final HashMap<String, Object> taskRow,
			final int type, boolean isVisitWork, String is_show_client_address_detail,
			String client_address_detail, final HashMap<String, Object> clientRow) {
		// Same rules as initTaskSingInOutInfo; the taps open LocationQdQlMapActivity with the
		// client point from clientRow and the task point.
		if ("1".equals(is_show_client_address_detail)
				&& !Tools.isNull(client_address_detail)) {
			mActivity.findViewById(R.id.ll_client_address_detail_show).setVisibility(View.VISIBLE);
			((TextView)mActivity.findViewById(R.id.tv_client_address)).setText(client_address_detail);
		}else{
			mActivity.findViewById(R.id.ll_client_address_detail_show).setVisibility(View.GONE);
		}

		setValues(mActivity.findViewById(R.id.ac_invest_zx_time),"plan_date", taskRow);
		setValues(mActivity.findViewById(R.id.ac_invest_start_time), "sign_in_date",taskRow);
		setValues(mActivity.findViewById(R.id.ac_invest_end_time), "sign_out_date",taskRow);
		setValues(mActivity.findViewById(R.id.ac_invest_tl_time), "dwell_text",taskRow);
		if (Tools.isNull(taskRow.get("sign_out_distance") + "")) {
			Tools.isNull(taskRow.get("sign_in_distance") + "");
		}
		if (Tools.isNull(taskRow.get("synergy_sign_in_distance") + "")) {
			Tools.isNull(taskRow.get("synergy_sign_out_distance") + "");
		}

		if ("1".equals(taskRow.get("is_nonstandard") + "")) {
			mActivity.findViewById(R.id.ac_invest_statue).setVisibility(View.VISIBLE);
		}
		// 任务签到距离
		if (!Tools.isNull(taskRow.get("sign_in_distance") + "")
				&& Integer.parseInt(taskRow.get("sign_in_distance") + "") >= 0) {
			if (!(type == 1 && (!"5".equals(taskRow.get("type") + "") || !"6".equals(taskRow.get("type") + "")))
					&& !(type == 2 && ("1".equals(taskRow.get("type") + "")
					|| "2".equals(taskRow.get("type") + "")))) {

				mActivity.findViewById(R.id.btn_start).setVisibility(View.VISIBLE);
				((TextView)mActivity.findViewById(R.id.btn_start)).setText("距离"
						+ Tools.getKilometer(taskRow.get("sign_in_distance") + ""));

			} else {
				mActivity.findViewById(R.id.btn_start).setVisibility(View.GONE);
			}

		} else {
			mActivity.findViewById(R.id.btn_start).setVisibility(View.INVISIBLE);
		}
		// count 1 marks the own sign-in point; the sign-out, synergy sign-in and synergy sign-out
		// taps send 2, 3 and 4.
		mActivity.findViewById(R.id.ac_invest_ll_start_time).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mActivity, LocationQdQlMapActivity.class);
				intent.putExtra("lat", clientRow.get("lat") + "");
				intent.putExtra("lng", clientRow.get("lng") + "");
				intent.putExtra("isTask", true);
				intent.putExtra("count", 1);
				intent.putExtra("type", type + "");
				intent.putExtra("lat1", taskRow.get("sign_in_lat") + "");
				intent.putExtra("lng1", taskRow.get("sign_in_lng") + "");
				intent.putExtra("taskRow", taskRow);
				mActivity.startActivity(intent);
			}
		});
		// 任务签离距离

		if ( !Tools.isNull(taskRow.get("sign_out_distance") + "")
				&&Integer.parseInt(taskRow.get("sign_out_distance") + "") >= 0) {
			if (!(type == 1 && (!"5".equals(taskRow.get("type") + "") || !"6".equals(taskRow.get("type") + "")))
					&& !(type == 2 && ("1".equals(taskRow.get("type") + "")
					|| "2".equals(taskRow.get("type") + "")))) {
				mActivity.findViewById(R.id.btn_end).setVisibility(View.VISIBLE);
				((TextView)mActivity.findViewById(R.id.btn_end)).setText("距离"
						+ Tools.getKilometer(taskRow.get("sign_out_distance") + ""));

			} else {
				mActivity.findViewById(R.id.btn_end).setVisibility(View.GONE);
			}

		}else{
			mActivity.findViewById(R.id.btn_end).setVisibility(View.INVISIBLE);
		}

		mActivity.findViewById(R.id.ac_invest_ll_end_time).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mActivity, LocationQdQlMapActivity.class);
				intent.putExtra("lat", clientRow.get("lat") + "");
				intent.putExtra("lng", clientRow.get("lng") + "");
				intent.putExtra("isTask", true);
				intent.putExtra("count", 2);
				intent.putExtra("type", type + "");
				intent.putExtra("lat1", taskRow.get("sign_out_lat") + "");
				intent.putExtra("lng1", taskRow.get("sign_out_lng") + "");
				intent.putExtra("taskRow", taskRow);
				mActivity.startActivity(intent);
			}
		});

		if ( !isVisitWork
				&& (("2".equals(taskRow.get("type") + ""))
				|| ("4".equals(taskRow.get("type") + ""))
				|| ("6").equals(taskRow.get("type") + ""))) {

			mActivity.findViewById(R.id.ll_task_sf).setVisibility(View.VISIBLE);
			((TextView)mActivity.findViewById(R.id.tv_account_role_desc)).setText(" "
							+ taskRow.get("synergy_realname") + " "
							+ taskRow.get("synergy_role_description"));
			setValues(mActivity.findViewById(R.id.tv_account_mobile), "synergy_mobile",taskRow);

			setValues(mActivity.findViewById(R.id.ac_invest_start_time_sf), "synergy_sign_in_date",
					taskRow);
			setValues(mActivity.findViewById(R.id.ac_invest_end_time_sf), "synergy_sign_out_date", taskRow);
			setValues(mActivity.findViewById(R.id.ac_invest_tl_time_sf) , "synergy_dwell_text",taskRow);
			// 协同签到距离
			if (!(type == 1 && !"6".equals(taskRow.get("type") + ""))
					&& !(type == 2 && ("1".equals(taskRow.get("type") + "")
					|| "2".equals(taskRow.get("type") + "")))) {

				if (!Tools.isNull(taskRow.get("synergy_sign_in_distance") + "")
						&& Integer.parseInt(taskRow.get("synergy_sign_in_distance")
								+ "") > 0) {
					mActivity.findViewById(R.id.btn_start_sf).setVisibility(View.VISIBLE);
					((TextView)mActivity.findViewById(R.id.btn_start_sf)).setText("距离"
							+ Tools.getKilometer(taskRow.get("synergy_sign_in_distance")
							+ ""));

				} else {
					mActivity.findViewById(R.id.btn_start_sf).setVisibility(View.INVISIBLE);
				}
			} else {
				mActivity.findViewById(R.id.btn_start_sf).setVisibility(View.GONE);
			}
			mActivity.findViewById(R.id.ac_invest_ll_start_time_sf).setOnClickListener(
					new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							// Synergy sign-in passes count 3 with the synergy sign-in point.
							Intent intent = new Intent(mActivity, LocationQdQlMapActivity.class);
							intent.putExtra("lat", clientRow.get("lat") + "");
							intent.putExtra("lng", clientRow.get("lng") + "");
							intent.putExtra("isTask", true);
							intent.putExtra("count", 3);
							intent.putExtra("type", type + "");
							intent.putExtra("lat1", taskRow.get("synergy_sign_in_lat") + "");
							intent.putExtra("lng1", taskRow.get("synergy_sign_in_lng") + "");
							intent.putExtra("taskRow", taskRow);
							mActivity.startActivity(intent);
						}
					});

			// 协同签离距离

			if ( !Tools.isNull(taskRow.get("synergy_sign_out_distance") + "")
					&& Integer.parseInt(taskRow.get("synergy_sign_out_distance")
							+ "") > 0) {
				if (!(type == 1 && !"6".equals(taskRow.get("type") + ""))
						&& !(type == 2 && ("1".equals(taskRow.get("type") + "")
						|| "2".equals(taskRow.get("type") + "")))) {
					mActivity.findViewById(R.id.btn_end_sf).setVisibility(View.VISIBLE);
					((TextView)mActivity.findViewById(R.id.btn_end_sf)).setText("距离"
							+ Tools.getKilometer(taskRow.get("synergy_sign_out_distance")
							+ ""));

				} else {
					mActivity.findViewById(R.id.btn_end_sf).setVisibility(View.GONE);
				}

			}else{
				mActivity.findViewById(R.id.btn_end_sf).setVisibility(View.INVISIBLE);
			}

			mActivity.findViewById(R.id.ac_invest_ll_end_time_sf).setOnClickListener(
					new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							// Synergy sign-out passes count 4 with its point.
							Intent intent = new Intent(mActivity, LocationQdQlMapActivity.class);
							intent.putExtra("lat", clientRow.get("lat") + "");
							intent.putExtra("lng", clientRow.get("lng") + "");
							intent.putExtra("isTask", true);
							intent.putExtra("count", 4);
							intent.putExtra("type", type + "");
							intent.putExtra("lat1", taskRow.get("synergy_sign_out_lat") + "");
							intent.putExtra("lng1", taskRow.get("synergy_sign_out_lng") + "");
							intent.putExtra("taskRow", taskRow);
							mActivity.startActivity(intent);
						}
					});

		}
	}

	/**
	 * 根据等级在文本右侧设置等级图标
	 * 
	 * @param context
	 * @param v
	 * @param level
	 */
	public void setLevelIcon(Context context, TextView v, String level) {
		Drawable dwLevel;
		// 1, 2 and 3 map to icon_v1 to v3; anything else, including empty or 4, gets icon_v4.
		if ("1".equals(level)) {
			dwLevel = context.getResources().getDrawable(R.drawable.icon_v1);
		} else if ("2".equals(level)) {
			dwLevel = context.getResources().getDrawable(R.drawable.icon_v2);
		} else if ("3".equals(level)) {
			dwLevel = context.getResources().getDrawable(R.drawable.icon_v3);
		} else {
			dwLevel = context.getResources().getDrawable(R.drawable.icon_v4);
		}

		// Bounds match the drawable's minimum size, since setCompoundDrawables draws with the
		// given bounds; padding is 10 pixels.
		dwLevel.setBounds(0, 0, dwLevel.getMinimumWidth(), dwLevel.getMinimumHeight());

		v.setCompoundDrawables(null, null, dwLevel, null);
		v.setCompoundDrawablePadding(10);
	}

	/**
	 * 初始化，一些数据
	 * 
	 * @param act
	 * @param clientId
	 * @param cls
	 */
	public void initHistroyView(Activity act, String clientId, int cls) {
		// Stores the Activity, client id and module for the handler and the doctor match labels;
		// line must exist before the img_fx tap posts the first step.
		this.mActivity = act;
		this.clientId = clientId;
		this.cls = cls;
		line = act.findViewById(R.id.line);
		// 风险测较
		((ImageView) act.findViewById(R.id.img_fx)).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Starts the ten-step animation 50 ms later; each tap posts a new first step.
				handler.sendEmptyMessageDelayed(1, 50);
			}
		});
	}

	/**
	 * 格式化详情字段的值
	 * 
	 * @param ll_record
	 *            原值所在的布局，无差异时隐藏
	 * @param editvalue_record
	 *            显示提交值的视图
	 * @param originalvalue_record
	 *            显示原值的视图
	 * @param client
	 *            数据集
	 * @param key
	 *            值的标识
	 */
	public void formatValue(View ll_record, View editvalue_record , // 供前端显示的ui
			View originalvalue_record, // 供前端显示的ui
			HashMap<String, Object> client,
			String key) {

		// A null field map leaves all three views untouched.
		if (client == null) {
			return;
		}

		// Each key only changes how values become text. is_difference is compared raw, so only the
		// String "0" hides the old row; any other value, even missing, shows it.
		if ("gender".equals(key)) { // 性别
			if ("0".equals(client.get("is_difference"))) {
				ll_record.setVisibility(View.GONE);
			}
			else {
				((TextView) originalvalue_record).setText(getSex("" + client.get("effective")));
				ll_record.setVisibility(View.VISIBLE);
			}
			((TextView) editvalue_record).setText(getSex("" + client.get("submitted")));

		} else if ("is_healthcare".equals(key)) { // 是否定期体检
			// is_healthcare "1" reads 是, anything else 否.
			if ("0".equals(client.get("is_difference"))) {
				ll_record.setVisibility(View.GONE);
			}
			else {
				((TextView) originalvalue_record).setText("1".equals(""+client.get("effective")) ? "是" : "否");
				ll_record.setVisibility(View.VISIBLE);
			}
			((TextView) editvalue_record).setText("1".equals(""+client.get("submitted")) ? "是" : "否");

		} else if ("genre".equals(key)) {// 客户类型
			// genre "1" reads 正式, anything else 潜在.
			if ("0".equals(client.get("is_difference"))) {
				ll_record.setVisibility(View.GONE);
			} else {
				((TextView) originalvalue_record).setText("1".equals(""+client.get("effective")) ? "正式" : "潜在");
				ll_record.setVisibility(View.VISIBLE);
			}
			((TextView) editvalue_record).setText("1".equals(""+client.get("submitted")) ? "正式" : "潜在");

		} else if ("sign_radius".equals(key)) {// 签到半径
			// 米 is appended before Tools.getValueOrNull, so a sign_radius of 300 reads <300米.
			if ("0".equals(client.get("is_difference"))) {
				ll_record.setVisibility(View.GONE);
			}
			else {
				((TextView) originalvalue_record).setText("<" + Tools.getValueOrNull(key, client.get("effective") + "米"));
				ll_record.setVisibility(View.VISIBLE);
			}
			((TextView) editvalue_record).setText("<" + Tools.getValueOrNull(key, client.get("submitted") + "米"));

		} else if("address".equals(key)) { // 详细地址
			// Address uses the statement field's alarm_count and the mClass field to pick the
			// warning image.
			if ("0".equals(client.get("is_difference"))) {
				ll_record.setVisibility(View.GONE);
			}
			else {
				((TextView) originalvalue_record).setText(Tools.getValueOrNull(key, "" + client.get("effective")));
				ll_record.setVisibility(View.VISIBLE);
			}
			
			// This branch needs a statement with a numeric alarm_count. With 2 or more the
			// submitted address gets a coloured suffix: 3 appends (地址已被编辑3次) in activity_plan
			// colour.
			String text = "(地址已被编辑" + statement.get("alarm_count") + "次)";
			String s = Tools.getValueOrNull(key, "" + client.get("submitted"));
			SpannableStringBuilder ssb = new SpannableStringBuilder(s + text);
			ssb.setSpan(
					new ForegroundColorSpan(mActivity.getResources().getColor(R.color.activity_plan)),
					s.length(), s.length() + text.length(),
					Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
			// mClass 4 and 2 use img_warning1, 1 uses img_warning2, 3 uses img_warning3; any other
			// class reuses the view imgWarming held from an earlier call.
			if (2 <= Integer.valueOf("" + statement.get("alarm_count"))) {
				((TextView) editvalue_record).setText(ssb);
				if (4==mClass) {
					imgWarming = (ImageView)mActivity.findViewById(R.id.img_warning1);
				}
				if (2==mClass) {
					imgWarming = (ImageView)mActivity.findViewById(R.id.img_warning1);
				}
				if (1==mClass) {
					imgWarming = (ImageView)mActivity.findViewById(R.id.img_warning2);
				}
				if (3==mClass) {
					imgWarming = (ImageView)mActivity.findViewById(R.id.img_warning3);
				}
				imgWarming.setVisibility(View.VISIBLE);
			}else{
				if (4==mClass) {
					imgWarming = (ImageView)mActivity.findViewById(R.id.img_warning1);
				}
				if (2==mClass) {
					imgWarming = (ImageView)mActivity.findViewById(R.id.img_warning1);
				}
				if (1==mClass) {
					imgWarming = (ImageView)mActivity.findViewById(R.id.img_warning2);
				}
				if (3==mClass) {
					imgWarming = (ImageView)mActivity.findViewById(R.id.img_warning3);
				}
				imgWarming.setVisibility(View.GONE);
				((TextView) editvalue_record).setText(Tools.getValueOrNull(key, "" + client.get("submitted")));
			}
			// The alarm text becomes the image's tag, which the dialog shows with one confirm
			// button.
			imgWarming.setTag(text);
			imgWarming.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					String alarm_info = (String)v.getTag();
					final Dialog dialog = new Dialog(mActivity, R.style.dialog);
					View view = mActivity.getLayoutInflater().inflate(
							R.layout.dialog_task_sui, null);
					TextView tv_name = (TextView)view.findViewById(R.id.tv_name);
					tv_name.setText(alarm_info);
					view.findViewById(R.id.btn_submit).setVisibility(View.VISIBLE);
					view.findViewById(R.id.btn_submit).setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							dialog.dismiss();
						}
					});
					view.findViewById(R.id.btn_cancal).setVisibility(View.GONE);
					dialog.setContentView(view);
					dialog.show();
				}
			});
		} else {
			// Default: submitted and effective through Tools.getValueOrNull with the key.
			if ("0".equals(client.get("is_difference"))) {
				ll_record.setVisibility(View.GONE);
			} else {
				((TextView) originalvalue_record).setText(Tools.getValueOrNull(key, "" + client.get("effective")));
				ll_record.setVisibility(View.VISIBLE);
			}
			((TextView) editvalue_record).setText(Tools.getValueOrNull(key, "" + client.get("submitted")));
		}

	}

	/**
	 * 格式化我的投资状况拜访记录里的值
	 * 
	 * @param field
	 * @param li_record
	 * @param ll_record
	 * @param valuetextView
	 * @param valuebelowtextView
	 * @param client
	 * @param textView
	 * @param belowtextView
	 * @param key
	 * @param key2
	 */
	public void formatMyStyleValue(int field, 
			View li_record, View ll_record,
			View valuetextView, View valuebelowtextView, 
			HashMap<String, Object> client, 
			View textView, View belowtextView, String key, String key2) {
		// A null field map or a field Tools.judgeStyleByField rejects returns without changes.
		if (client == null) {
			return;
		}

		if (!Tools.judgeStyleByField(field, key, key2)) {
			return;
		}

		if (!Tools.judgeStyleByField(field, key, key2)) {
			return;
		}

		// 开关
		if (ScreenUtils.isOpen("38")) {
			// Under switch "38" the row shows only when the statement field's client_type is "1",
			// otherwise it keeps its visibility; with the switch closed it is always shown.
			if (statement != null && "1".equals("" + statement.get("client_type"))) {
				li_record.setVisibility(View.VISIBLE);
			}
		}
		else {
			li_record.setVisibility(View.VISIBLE);
		}

		// The String "0" hides the old row; other values show the effective option text.
		if ("0".equals(client.get("is_difference"))) {
			ll_record.setVisibility(View.GONE);
		} else {
			((TextView) valuebelowtextView).setText(Tools.getValue(Tools.getMyStyleOptionListValue(field, key, "" + client.get("effective"), key2)));
			ll_record.setVisibility(View.VISIBLE);
		}
		((TextView) valuetextView).setText(Tools.getValue(Tools.getMyStyleOptionListValue(field, key, "" + client.get("submitted"), key2)));
		((TextView) textView).setText(Tools.getMyStyleDescription(field, key, key2) + "：");
		((TextView) belowtextView).setText("原" + Tools.getMyStyleDescription(field, key, key2) + "：");
	}

	/**
	 * 显示我的投资状况资料里的值
	 * 
	 * @param field
	 * @param li_record
	 * @param valuetextView
	 * @param value
	 * @param textView
	 * @param key
	 * @param key2
	 */
	public void showMyStyleValue(int field, View li_record, View valuetextView, String value, View textView, String key, String key2) {

		// No old row: only the value, the label and the row visibility, under the same switch "38"
		// rule, are set.
		if (!Tools.judgeStyleByField(field, key, key2)) {
			return;
		}

		// 开关
		if (ScreenUtils.isOpen("38")) {
			// Depends on the statement field set by the last detail call.
			if (statement != null && "1".equals("" + statement.get("client_type"))) {
				li_record.setVisibility(View.VISIBLE);
			}
		}
		else {
			li_record.setVisibility(View.VISIBLE);
		}

		((TextView) valuetextView).setText(Tools.getValue(Tools.getMyStyleOptionListValue(field, key, value, key2)));
		((TextView) textView).setText(Tools.getMyStyleDescription(field, key, key2) + "：");
	}

	/**
	 * 设置字段的描述值
	 * 
	 * @param tv
	 * @param key
	 * @param hashMap
	 */
	public void setValues(View tv, String key, HashMap<String, Object> hashMap) {
		((TextView) tv).setText(Tools.getValue("" + hashMap.get(key)));
	}

	/**
	 * 时间戳转为时间
	 * 
	 * @param str
	 * @return
	 */
	public String convert(String str) {
		// str is whole seconds. Integer.parseInt sits outside the try, so a non-numeric or
		// out-of-int value throws to the caller. 1000L makes the product long so milliseconds do
		// not overflow.
		if (!Tools.isNull(str)) {
			Date date = new Date(Integer.parseInt(str) * 1000L);
			try {
				SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
				return format.format(date);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return "";
	}

	/**
	 * 获取性别
	 * 
	 * @param s
	 * @return
	 */
	public String getSex(String s) {
		// Empty per Tools.isNull gives "", "1" gives 男, any other value 女.
		return Tools.isNull(s) ? "" : "1".equals(s) ? "男" : "女";
	}

	/**
	 * 设置我的投资状况的值
	 * 
	 * @param custom
	 * @param field
	 */
	public void initDataCustomStyleValue(HashMap<String, Object> custom, int field) {
		// Needs initCustomStyleValue first. A non-empty value sets the option text and the key4,
		// key2 and key3 tags; description and is_required come from custom, so all rows get the
		// same two.
		if (!Tools.isNull("" + custom.get("custom_field_1"))) {
			tv_style_value1.setText(Tools.getMyStyleOptionListValue(field,"custom_field_1", "" + custom.get("custom_field_1"), "1"));
			tv_style_value1.setTag(R.string.key4, "" + custom.get("custom_field_1"));
			tv_style_value1.setTag(R.string.key2, "" + custom.get("description"));
			tv_style_value1.setTag(R.string.key3, "" + custom.get("is_required"));
		}
		if (!Tools.isNull("" + custom.get("custom_field_2"))) {
			tv_style_value2.setText(Tools.getMyStyleOptionListValue(field,"custom_field_2", "" + custom.get("custom_field_2"), "1"));
			tv_style_value2.setTag(R.string.key4, "" + custom.get("custom_field_2"));
			tv_style_value2.setTag(R.string.key2, "" + custom.get("description"));
			tv_style_value2.setTag(R.string.key3, "" + custom.get("is_required"));
		}
		if (!Tools.isNull("" + custom.get("custom_field_3"))) {
			tv_style_value3.setText(Tools.getMyStyleOptionListValue(field,"custom_field_3", "" + custom.get("custom_field_3"), "1"));
			tv_style_value3.setTag(R.string.key4, "" + custom.get("custom_field_3"));
			tv_style_value3.setTag(R.string.key2, "" + custom.get("description"));
			tv_style_value3.setTag(R.string.key3, "" + custom.get("is_required"));
		}
		if (!Tools.isNull("" + custom.get("custom_field_4"))) {
			tv_style_value4.setText(Tools.getMyStyleOptionListValue(field,"custom_field_4", "" + custom.get("custom_field_4"), "1"));
			tv_style_value4.setTag(R.string.key4, "" + custom.get("custom_field_4"));
			tv_style_value4.setTag(R.string.key2, "" + custom.get("description"));
			tv_style_value4.setTag(R.string.key3, "" + custom.get("is_required"));
		}
		if (!Tools.isNull("" + custom.get("custom_field_5"))) {
			tv_style_value5.setText(Tools.getMyStyleOptionListValue(field,"custom_field_5", "" + custom.get("custom_field_5"), "1"));
			tv_style_value5.setTag(R.string.key4, "" + custom.get("custom_field_5"));
			tv_style_value5.setTag(R.string.key2, "" + custom.get("description"));
			tv_style_value5.setTag(R.string.key3, "" + custom.get("is_required"));
		}
		if (!Tools.isNull("" + custom.get("custom_field_6"))) {
			tv_style_value6.setText(Tools.getMyStyleOptionListValue(field,"custom_field_6", "" + custom.get("custom_field_6"), "1"));
			tv_style_value6.setTag(R.string.key4, "" + custom.get("custom_field_6"));
			tv_style_value6.setTag(R.string.key2, "" + custom.get("description"));
			tv_style_value6.setTag(R.string.key3, "" + custom.get("is_required"));
		}
	}

	/**
	 * 我的投资状况所有的字段是否必选
	 */
	public HashMap<Boolean, Object> isRequired() {

		// Returns one entry: false with the description tag of the first visible row, checked 1 to
		// 6, whose key4 tag is "1" and key1 selection empty; otherwise true with "".
		HashMap<Boolean, Object> map = new HashMap<Boolean, Object>();
		if (ll_style1.getVisibility() == View.VISIBLE && "1".equals("" + tv_style_value1.getTag(R.string.key4))) {
			if (Tools.isNull("" + tv_style_value1.getTag(R.string.key1))) {
				map.put(false, "" + tv_style_value1.getTag(R.string.key2));
				return map;
			}
		}
		if (ll_style2.getVisibility() == View.VISIBLE && "1".equals("" + tv_style_value2.getTag(R.string.key4))) {
			if (Tools.isNull("" + tv_style_value2.getTag(R.string.key1))) {
				map.put(false, "" + tv_style_value2.getTag(R.string.key2));
				return map;
			}
		}

		if (ll_style3.getVisibility() == View.VISIBLE && "1".equals("" + tv_style_value3.getTag(R.string.key4))) {
			if (Tools.isNull("" + tv_style_value3.getTag(R.string.key1))) {
				map.put(false, "" + tv_style_value3.getTag(R.string.key2));
				return map;
			}
		}
		if (ll_style4.getVisibility() == View.VISIBLE && "1".equals("" + tv_style_value4.getTag(R.string.key4))) {
			if (Tools.isNull("" + tv_style_value4.getTag(R.string.key1))) {
				map.put(false, "" + tv_style_value4.getTag(R.string.key2));
				return map;
			}
		}
		if (ll_style5.getVisibility() == View.VISIBLE && "1".equals("" + tv_style_value5.getTag(R.string.key4))) {
			if (Tools.isNull("" + tv_style_value5.getTag(R.string.key1))) {
				map.put(false, "" + tv_style_value5.getTag(R.string.key2));
				return map;
			}
		}
		if (ll_style6.getVisibility() == View.VISIBLE && "1".equals("" + tv_style_value6.getTag(R.string.key4))) {
			if (Tools.isNull("" + tv_style_value6.getTag(R.string.key1))) {
				map.put(false, "" + tv_style_value6.getTag(R.string.key2));
				return map;
			}
		}
		map.put(true, "");
		return map;
	}

	/**
	 * 获取我的投资状况字段的值
	 */
	public HashMap<String, String> getCustomValue() {
		// Collects each visible row's key1 selection as custom_field_N, with "" for unchosen rows;
		// hidden rows are left out.
		HashMap<String, String> map = new HashMap<String, String>();
		if (ll_style1.getVisibility() == View.VISIBLE) {
			if (!Tools.isNull("" + tv_style_value1.getTag(R.string.key1))) {
				map.put("custom_field_1", "" + tv_style_value1.getTag(R.string.key1));
			}
			else {
				map.put("custom_field_1", "");
			}
		}
		if (ll_style2.getVisibility() == View.VISIBLE) {
			if (!Tools.isNull("" + tv_style_value2.getTag(R.string.key1))) {
				map.put("custom_field_2", "" + tv_style_value2.getTag(R.string.key1));
			}
			else {
				map.put("custom_field_2", "");
			}
		}
		if (ll_style3.getVisibility() == View.VISIBLE) {
			if (!Tools.isNull("" + tv_style_value3.getTag(R.string.key1))) {
				map.put("custom_field_3", "" + tv_style_value3.getTag(R.string.key1));
			}
			else {
				map.put("custom_field_3", "");
			}
		}
		if (ll_style4.getVisibility() == View.VISIBLE) {
			if (!Tools.isNull("" + tv_style_value4.getTag(R.string.key1))) {
				map.put("custom_field_4", "" + tv_style_value4.getTag(R.string.key1));
			}
			else {
				map.put("custom_field_4", "");
			}
		}
		if (ll_style5.getVisibility() == View.VISIBLE) {
			if (!Tools.isNull("" + tv_style_value5.getTag(R.string.key1))) {
				map.put("custom_field_5", "" + tv_style_value5.getTag(R.string.key1));
			}
			else {
				map.put("custom_field_5", "");
			}
		}
		if (ll_style6.getVisibility() == View.VISIBLE) {
			if (!Tools.isNull("" + tv_style_value6.getTag(R.string.key1))) {
				map.put("custom_field_6", "" + tv_style_value6.getTag(R.string.key1));
			}
			else {
				map.put("custom_field_6", "");
			}
		}
		return map;
	}

	/**
	 * 初始化投资风险调查数据
	 * 
	 * @param mActivity
	 * @param mClass
	 */
	public void initCustomStyleValue(final Activity mActivity, final int mClass) {
		// Looks up the six rows and views, then shows and wires only the rows named in the class's
		// custom-field list from the app cache.
		ll_my_style = (LinearLayout) mActivity.findViewById(R.id.ll_my_style);
		ll_style1 = (LinearLayout) mActivity.findViewById(R.id.ll_style1);
		ll_style2 = (LinearLayout) mActivity.findViewById(R.id.ll_style2);
		ll_style3 = (LinearLayout) mActivity.findViewById(R.id.ll_style3);
		ll_style4 = (LinearLayout) mActivity.findViewById(R.id.ll_style4);
		ll_style5 = (LinearLayout) mActivity.findViewById(R.id.ll_style5);
		ll_style6 = (LinearLayout) mActivity.findViewById(R.id.ll_style6);

		tv_style1 = (TextView) mActivity.findViewById(R.id.tv_style1);
		tv_style2 = (TextView) mActivity.findViewById(R.id.tv_style2);
		tv_style3 = (TextView) mActivity.findViewById(R.id.tv_style3);
		tv_style4 = (TextView) mActivity.findViewById(R.id.tv_style4);
		tv_style5 = (TextView) mActivity.findViewById(R.id.tv_style5);
		tv_style6 = (TextView) mActivity.findViewById(R.id.tv_style6);

		tv_style_value1 = (TextView) mActivity.findViewById(R.id.tv_style_value1);
		tv_style_value2 = (TextView) mActivity.findViewById(R.id.tv_style_value2);
		tv_style_value3 = (TextView) mActivity.findViewById(R.id.tv_style_value3);
		tv_style_value4 = (TextView) mActivity.findViewById(R.id.tv_style_value4);
		tv_style_value5 = (TextView) mActivity.findViewById(R.id.tv_style_value5);
		tv_style_value6 = (TextView) mActivity.findViewById(R.id.tv_style_value6);

		// 客户自定义字段的下拉数据
		final HashMap<String, Object> customFieldDropdown = CtHelpApplication.getInstance().getClientCustomFiledDropdown();
		final ArrayList<HashMap<String, Object>> list;
		// mClass 1 to 3 pick their lists; any other value takes the fourth list.
		if (mClass == 1) {
			list = (ArrayList<HashMap<String, Object>>) customFieldDropdown.get("clientOneFiledList");
		} else if (mClass == 2) {
			list = (ArrayList<HashMap<String, Object>>) customFieldDropdown.get("clientTwoFiledList");
		} else if (mClass == 3) {
			list = (ArrayList<HashMap<String, Object>>) customFieldDropdown.get("clientThreeFiledList");
		} else {
			list = (ArrayList<HashMap<String, Object>>) customFieldDropdown.get("clientFourFiledList");
		}
		
		// An empty or missing list leaves ll_my_style and every row as the layout has them.
		if (list != null && list.size() > 0) {
			ll_my_style.setVisibility(View.VISIBLE);
			// 目前是动态的，只展示字段有的数据

			// 字段布局
			LinearLayout[] mStyleLayout = { ll_style1, ll_style2, ll_style3, ll_style4, ll_style5, ll_style6 };
			TextView[] tv_style = { tv_style1, tv_style2, tv_style3, tv_style4, tv_style5, tv_style6 };
			TextView[] tv_style_value = { tv_style_value1, tv_style_value2, tv_style_value3, tv_style_value4, tv_style_value5, tv_style_value6 };

			// 一个字段
			HashMap<String, Object> customOneFiled;
			// The last character of field names the row: custom_field_3 gives index 2. Names must
			// end in a digit 1 to 6, or the index falls outside the arrays.
			for (int i = 0; i < list.size(); i++) {
				String field_name = "" + list.get(i).get("field");
				// 字段名的最后一位数字减一即为数组下标
				int field_index = Integer.parseInt(field_name.substring(field_name.length() - 1, field_name.length())) - 1;

				customOneFiled = list.get(i);

				// 显示当前字段的布局
				mStyleLayout[field_index].setVisibility(View.VISIBLE);

				// 字段标题
				final String description = "" + customOneFiled.get("description");
				tv_style[field_index].setText(description);
				// 拿到选项列表
				ArrayList<HashMap<String, Object>> optionList = (ArrayList<HashMap<String, Object>>) customOneFiled.get("optionList");

				// 选择项描述数组，以及key值
				final String[] levels = new String[optionList.size()];
				final String[] levels_value = new String[optionList.size()];
				HashMap<String, Object> hashMap = null;
				// Options become parallel arrays: labels from val, keys from key.
				for (int j = 0; j < optionList.size(); j++) {
					hashMap = optionList.get(j);
					levels[j] = "" + hashMap.get("val");
					levels_value[j] = "" + hashMap.get("key");
				}

				// Selection starts empty; key4 comes from the item's custom_field_4, key2
				// description, key3 is_required.
				tv_style_value[field_index].setTag(R.string.key1, "");
				tv_style_value[field_index].setTag(R.string.key4, "" + customOneFiled.get("custom_field_4"));
				tv_style_value[field_index].setTag(R.string.key2, "" + customOneFiled.get("description"));
				tv_style_value[field_index].setTag(R.string.key3, "" + customOneFiled.get("is_required"));

				// A tap opens the single-choice dialog titled 请选择 plus the description.
				tv_style_value[field_index].setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						showStyleDialog(mActivity, (TextView) v, levels, levels_value, "请选择" + description);
					}
				});
			}
		}
	}
	// Shows the custom-field drop-down.
	private void showStyleDialog(Activity mActivity, TextView mTextView,
			final String[] levels, final String[] levels_value, String str) {
		// Preselects the option whose label equals the current text, the last match if several, or
		// the first when none match.
		AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
		builder.setTitle(str);
		int initSelectedIndex = 0;
		for (int i = 0; i < levels.length; i++) {
			if (mTextView.getText().toString().equals(levels[i])) {
				initSelectedIndex = i;
			}
		}
		// Choosing writes the label as text and the key into key1, which getCustomValue and
		// isRequired read.
		builder.setSingleChoiceItems(levels, initSelectedIndex,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						mTextView.setText(levels[which]);
						mTextView.setTag(R.string.key1, levels_value[which]);
						dialog.dismiss();
					}
				});
		builder.show();
	}

	/**
	 * Callbacks for task selectors: onViewClickValue gets a one-entry field-to-key map,
	 * onViewClick the full map of selector views.
	 */
	public interface ViewClick 
	{
		public void onViewClick(HashMap<String, TextView> customTextValue);

		public void onViewClickValue(HashMap<String, String> map);

	}

	/**
	 * The chosen option goes to the view in customTextValue keyed by the tapped view's tag, its
	 * field name.
	 */
	private void showStyleDialog(Activity mActivity, final TextView mTextView,
			final String[] levels, final String[] levels_value, String str,
			final ViewClick viewClick,
			final HashMap<String, TextView> customTextValue) {
		AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
		builder.setTitle(str);
		int initSelectedIndex = 0;
		for (int i = 0; i < levels.length; i++) {
			if (mTextView.getText().toString().equals(levels[i])) {
				initSelectedIndex = i;
			}
		}
		builder.setSingleChoiceItems(levels, initSelectedIndex,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						// The lookup uses the tapped view's plain tag, so that tag must hold a
						// field name present in customTextValue.
						customTextValue.get(mTextView.getTag() + "").setText(levels[which]);
						customTextValue.get(mTextView.getTag() + "").setTag(
								R.string.key1, levels_value[which]);
						// onViewClickValue receives {field: key} before onViewClick receives the
						// whole map.
						HashMap<String, String> result = new HashMap<String, String>();
						result.put(mTextView.getTag()+"", levels_value[which]);
						viewClick.onViewClickValue(result);
						viewClick.onViewClick(customTextValue);
						dialog.dismiss();
					}
				});
		builder.show();
	}

	public HashMap<String, TextView> getCustomTextValue() {
		return customTextValue;
	}

	public HashMap<String, TextView> getCustomClientTextValue() {
		return customClientTextValue;
	}

	
	@SuppressWarnings("unchecked")
	// Loads custom-field options for the client, task or doctor customization area.
	public void initTaskCustomSelect(final Activity mActivity, String field,
			final ViewClick viewClick, HashMap<String, ?> dataMap,int displayValue) {
		// displayValue 0 reads client field lists and 1 task field lists, chosen by field 1 to 4
		// (other numbers give an empty list); anything else uses the doctor list. field must parse
		// as an integer in the first two modes.
		ArrayList<HashMap<String, Object>> taskFiledList;
		this.displayValue = displayValue;
		LinearLayout ll_task_custom = (LinearLayout) mActivity.findViewById(R.id.ll_task_custom);
		if (displayValue==0) {
			HashMap<String, Object> clientCustomFiledDropdown = CtHelpApplication.getInstance().getClientCustomFiledDropdown();
			taskFiledList = new ArrayList<HashMap<String,Object>>();
			switch (Integer.parseInt(field)) {
			case 1:
				taskFiledList = (ArrayList<HashMap<String, Object>>) clientCustomFiledDropdown.get("clientOneFiledList");
				break;
			case 2:
				taskFiledList = (ArrayList<HashMap<String, Object>>) clientCustomFiledDropdown.get("clientTwoFiledList");
				break;
			case 3:
				taskFiledList = (ArrayList<HashMap<String, Object>>) clientCustomFiledDropdown.get("clientThreeFiledList");
				break;
			case 4:
				taskFiledList = (ArrayList<HashMap<String, Object>>) clientCustomFiledDropdown.get("clientFourFiledList");
				break;
			default:
				break;
			}
		}else if (displayValue==1) {
			HashMap<String, Object> taskCustomFiledDropdown = CtHelpApplication.getInstance().getTaskCustomFiledDropdown();
			taskFiledList = new ArrayList<HashMap<String,Object>>();
			switch (Integer.parseInt(field)) {
			case 1:
				taskFiledList = (ArrayList<HashMap<String, Object>>) taskCustomFiledDropdown.get("taskOneFiledList");
				break;
			case 2:
				taskFiledList = (ArrayList<HashMap<String, Object>>) taskCustomFiledDropdown.get("taskTwoFiledList");
				break;
			case 3:
				taskFiledList = (ArrayList<HashMap<String, Object>>) taskCustomFiledDropdown.get("taskThreeFiledList");
				break;
			case 4:
				taskFiledList = (ArrayList<HashMap<String, Object>>) taskCustomFiledDropdown.get("taskFourFiledList");
				break;
			default:
				break;
			}
		}else {
			taskFiledList = CtHelpApplication.getInstance().getDoctorCustomFiledDropdown();
		}
			
			// The section hides only for a non-null empty list. Rows are appended without
			// clearing, so a second call adds them again.
			if (taskFiledList!=null&&taskFiledList.size()==0) {
				ll_task_custom.setVisibility(View.GONE);
			}else {
				ll_task_custom.setVisibility(View.VISIBLE);
			}
			for (int i = 0; i < taskFiledList.size(); i++) 
			{
				final HashMap<String, Object> item = taskFiledList.get(i);
				View v = mActivity.getLayoutInflater().inflate(R.layout.item_task_custom, null);
				TextView tv_task_custom_name = (TextView) v.findViewById(R.id.tv_task_custom_name);
				TextView tv_task_custom_value = (TextView) v.findViewById(R.id.tv_task_custom_value);
				View view_line = v.findViewById(R.id.view_line);
				tv_task_custom_name.setText(item.get ( "description" ) + "");
				ArrayList<HashMap<String, Object>> optionList = (ArrayList<HashMap<String, Object>>) item.get("optionList");
				final String[] value = new String[optionList.size()];
				final String[] key = new String[optionList.size()];
				// The last row hides its divider.
				if (i==taskFiledList.size()-1) {
					view_line.setVisibility(View.GONE);
				}
				// Prefill: for each option, any dataMap key containing custom_field whose value
				// equals the option key sets the text and key1 tag and fires both callbacks with
				// {field: key}.
				for (int j = 0; j < optionList.size(); j++) {
					key[j] = optionList.get(j).get("key") + "";
					value[j] = optionList.get(j).get("val") + "";
					if (dataMap!=null) {
						for (String string : dataMap.keySet()) {
							if (key[j].equals(dataMap.get(string)+"")&&string.contains("custom_field")) {
								HashMap<String, String> fieldStringString = new HashMap<String, String>();
								fieldStringString.put(item.get("field")+"", key[j]);
								tv_task_custom_value.setTag(R.string.key1, key[j]);
								viewClick.onViewClick(customTextValue);
								viewClick.onViewClickValue(fieldStringString);
								tv_task_custom_value.setText(value[j]);
							}
						}
					}
				}
				// is_required "1" shows the *必填 hint.
				if ("1".equals(item.get("is_required")+"")) {
					tv_task_custom_value.setHint("*必填");
				}
				// The plain tag holds the field name, which the dialog uses to find this view in
				// customTextValue; key3 and key4 hold is_required and description.
				tv_task_custom_value.setTag(item.get("field")+"");
				customTextValue.put(item.get("field")+"", tv_task_custom_value);
				tv_task_custom_value.setTag(R.string.key3, item.get("is_required")+"");
				tv_task_custom_value.setTag(R.string.key4, item.get("description")+"");
				tv_task_custom_value.setOnClickListener(new View.OnClickListener() 
				{
					@Override
					public void onClick(View v) 
					{
						showStyleDialog(mActivity, tv_task_custom_value ,value, key, item.get ( "description" ) + "",viewClick,customTextValue);
					}
				});
				ll_task_custom.addView(v);
			}
		
	}
	public void initTaskDoctorInfo(Activity activity,HashMap<String, Object> taskInfoResultResultDoctorInfo,String clientLevelName)
	{
		// Month label from the month field, kpi "0" shown as -, and clientLevelName, duty text and
		// job joined by slashes.
		TextView ac_terminalgoodsdetail_name = (TextView) activity.findViewById(R.id.tv_doctor_realname);
		TextView ac_terminalgoodsdetail_level = (TextView) activity.findViewById(R.id.tv_doctor_desc);
		TextView tv_month = (TextView) activity.findViewById(R.id.tv_month);
		tv_month.setText(month+"月拜访指标 : ");
		TextView tv_kpi = (TextView) activity.findViewById(R.id.tv_kpi);
		if ("0".equals(taskInfoResultResultDoctorInfo.get("kpi_task_value") + "")) {
			tv_kpi.setText("-");
		}else {
			tv_kpi.setText(taskInfoResultResultDoctorInfo.get("kpi_task_value") + "");
		}
		TextView tv_finish = (TextView) activity.findViewById(R.id.tv_finish);
		tv_finish.setText(taskInfoResultResultDoctorInfo.get("finish_task_value") + "");
		ac_terminalgoodsdetail_name.setText(taskInfoResultResultDoctorInfo.get("realname") + "");
		ac_terminalgoodsdetail_level.setText(clientLevelName+"/"+Tools.getDutyString(taskInfoResultResultDoctorInfo.get("duty") + "")+"/"+taskInfoResultResultDoctorInfo.get("job"));
	}
	public void initClientInfo ( final Activity mActivity, final HashMap<String, Object> taskInfoResultResultInvestInfo,String level)
	{
		ac_terminalgoodsdetail_clienticon = (ImageView) mActivity.findViewById(R.id.ac_terminalgoodsdetail_clienticon);
		TextView ac_terminalgoodsdetail_description = (TextView) mActivity.findViewById(R.id.ac_terminalgoodsdetail_description);
		TextView ac_terminalgoodsdetail_xd_name = (TextView) mActivity.findViewById(R.id.ac_terminalgoodsdetail_xd_name);
		TextView ac_terminalgoodsdetail_didian = (TextView) mActivity.findViewById(R.id.ac_terminalgoodsdetail_didian);
		TextView ac_terminalgoodsdetail_name = (TextView) mActivity.findViewById(R.id.ac_terminalgoodsdetail_name);
		TextView ac_terminalgoodsdetail_level = (TextView) mActivity.findViewById(R.id.ac_terminalgoodsdetail_level) ;
		TextView ac_terminalgoodsdetail_tv_level = (TextView) mActivity.findViewById(R.id.ac_terminalgoodsdetail_tv_level) ;
		LinearLayout ac_terminalgoodsdetail_ll_lspp = (LinearLayout) mActivity.findViewById(R.id.ac_terminalgoodsdetail_ll_lspp);
		TextView ac_terminalgoodsdetail_tv_lspp = (TextView) mActivity.findViewById(R.id.ac_terminalgoodsdetail_tv_lspp);
		TextView ac_terminalgoodsdetail_yb = (TextView) mActivity.findViewById(R.id.ac_terminalgoodsdetail_yb);
		TextView ac_terminalgoodsdetail_xd_named = (TextView) mActivity.findViewById(R.id.ac_terminalgoodsdetail_xd_named);
		
		
		
		
		
		// class compares raw: String "1" shows pharmacy labels with brand and healthcare rows, "2"
		// and "4" hide them; other classes keep the layout.
		if ("1".equals(taskInfoResultResultInvestInfo.get("class"))) {
			ac_terminalgoodsdetail_level.setText("药店等级：");
			ac_terminalgoodsdetail_ll_lspp.setVisibility(View.VISIBLE);
			ac_terminalgoodsdetail_yb.setVisibility(View.VISIBLE);
		}
		if ("2".equals(taskInfoResultResultInvestInfo.get("class"))) {
			ac_terminalgoodsdetail_level.setText("医院等级：");
			ac_terminalgoodsdetail_ll_lspp.setVisibility(View.GONE);
			ac_terminalgoodsdetail_yb.setVisibility(View.GONE);
		}
		if ("4".equals(taskInfoResultResultInvestInfo.get("class"))) {
			ac_terminalgoodsdetail_level.setText("个人等级：");
			ac_terminalgoodsdetail_ll_lspp.setVisibility(View.GONE);
			ac_terminalgoodsdetail_yb.setVisibility(View.GONE);
		}
		ViewModularTools.getInstence().initTaskCode(mActivity, taskInfoResultResultInvestInfo.get("number")+"");
		// The location icon opens LocationMapActivity with location+address and the client point.
		mActivity.findViewById(R.id.imgLocation).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent it = new Intent(mActivity,LocationMapActivity.class);
				it.putExtra("address", taskInfoResultResultInvestInfo.get("location")+"" + taskInfoResultResultInvestInfo.get("address") + "");
				it.putExtra("location", taskInfoResultResultInvestInfo.get("location")+"" + taskInfoResultResultInvestInfo.get("address") + "");
				it.putExtra("lat", taskInfoResultResultInvestInfo.get("lat")+"");
				it.putExtra("lng", taskInfoResultResultInvestInfo.get("lng")+"");
				it.putExtra("isTask", false);
				mActivity.startActivity(it);
			}
		});
		ac_terminalgoodsdetail_name.setText(taskInfoResultResultInvestInfo.get("name")+"");
		// level argument "4" prefixes LV, so level 2 reads LV2.
		if ("4".equals(level)) {
			ac_terminalgoodsdetail_tv_level.setText("LV"+taskInfoResultResultInvestInfo.get("level")+"");
		}else {
			ac_terminalgoodsdetail_tv_level.setText(taskInfoResultResultInvestInfo.get("level")+"");
		}
		ac_terminalgoodsdetail_description.setText ( taskInfoResultResultInvestInfo.get ( "role_description" ) + ":" );
		ac_terminalgoodsdetail_xd_name.setText ( taskInfoResultResultInvestInfo.get ( "realname" ) + "" );
		ac_terminalgoodsdetail_didian.setText ( "" + taskInfoResultResultInvestInfo.get ( "location" ) + taskInfoResultResultInvestInfo.get ( "address" ) );
		ac_terminalgoodsdetail_tv_lspp.setText(Tools.getValue("" + taskInfoResultResultInvestInfo.get ( "brand" )));
		// is_healthcare "0" reads 医保：否; any other value, even missing, 医保：是.
		ac_terminalgoodsdetail_yb.setText("0".equals(taskInfoResultResultInvestInfo.get("is_healthcare") + "")?"医保：否":"医保：是");
		ac_terminalgoodsdetail_xd_named.setText("" + taskInfoResultResultInvestInfo.get ( "location" ));
	}
	public void setRateColor(Activity mActivity,TextView tv_finish_rate,String rate)
	{
		// rate must parse as a float. The first global setting of type "1" gives below and above:
		// under below turns red, over above green, between is left. With 60 and 90: 50 red, 95
		// green.
		if(!Tools.isNull(rate))
		{
			float finishRate = Float.parseFloat(rate);
			HashMap<String, String> setting = new HashMap<String, String>();
			for (int i = 0; i < CtHelpApplication.getInstance().getGlobalSettingList().size(); i++) 
			{
				HashMap<String, Object> hashMap = CtHelpApplication.getInstance().getGlobalSettingList().get(i);
				if("1".equals(hashMap.get("type") + ""))
				{
					setting.putAll((HashMap<String, String>)hashMap.get("setting"));
					break;
				}
			}
			// With no type "1" setting the colour is left unchanged.
			if (setting.keySet().size()!=0) {
				float below = Float.parseFloat(setting.get("below") + "");
				float above = Float.parseFloat(setting.get("above") + "");
				if (finishRate<below) {
					tv_finish_rate.setTextColor(mActivity.getResources().getColor(R.color.red));
				}
				if (finishRate>above) {
					tv_finish_rate.setTextColor(mActivity.getResources().getColor(R.color.green));
				}
			}
		}
	}
	public void initTaskStatus(Activity mActivity,TextView ll_update_status, HashMap<String, Object> visitResultDetailResultInvestDoctor)
    {
		// label must be an integer string when present; empty returns without touching the view.
		int taskType = 0;
		if (!Tools.isNull ( "" + visitResultDetailResultInvestDoctor.get ( "label" ) ))
		{
			taskType = Integer.parseInt ( "" + visitResultDetailResultInvestDoctor.get ( "label" ) );
		}
		else
		{
			return;
		}
		ll_update_status.setVisibility(View.VISIBLE);
		switch ( taskType )
		{
			case 1:
				ll_update_status.setBackgroundResource(R.drawable.button_orange_line2);
				ll_update_status.setTextColor(mActivity.getResources().getColor(R.color.hospital_xz));
				ll_update_status.setText("新拜访");
				break;
			case 2:
				ll_update_status.setBackgroundResource(R.drawable.button_orange_line2);
				ll_update_status.setTextColor(mActivity.getResources().getColor(R.color.hospital_xz));
				ll_update_status.setText("计划中");
				break;
			case 3:
				ll_update_status.setBackgroundResource(R.drawable.button_green_line);
				ll_update_status.setTextColor(mActivity.getResources().getColor(R.color.green));
				ll_update_status.setText("进行中");
				break;
			// Code 4 shows the score with 分, or empty text when the score is empty.
			case 4:
				ll_update_status.setBackgroundResource(R.color.transparent);
				ll_update_status.setTextColor(mActivity.getResources().getColor(R.color.red));
				String score = visitResultDetailResultInvestDoctor.get("score")+"";
				if (Tools.isNull(score)) {
					ll_update_status.setText("");
				}else {
					ll_update_status.setText(score+"分");
				}
				
				break;
			case 5:
				ll_update_status.setBackgroundResource(R.drawable.button_red_line);
				ll_update_status.setTextColor(mActivity.getResources().getColor(R.color.red));
				ll_update_status.setText("不参加");
				break;
			case 6:
				ll_update_status.setBackgroundResource(R.drawable.button_red_line);
				ll_update_status.setTextColor(mActivity.getResources().getColor(R.color.red));
				ll_update_status.setText("已过期");
				break;
			case 7:
				ll_update_status.setBackgroundResource(R.drawable.button_green_line);
				ll_update_status.setTextColor(mActivity.getResources().getColor(R.color.green));
				ll_update_status.setText("请评分");
				break;
			case 8:
				ll_update_status.setBackgroundResource(R.drawable.button_orange_line2);
				ll_update_status.setTextColor(mActivity.getResources().getColor(R.color.hospital_xz));
				ll_update_status.setText("待确认");
				
				break;
			case 9:
				ll_update_status.setBackgroundResource(R.drawable.button_orange_line);
				ll_update_status.setTextColor(mActivity.getResources().getColor(R.color.red));
				ll_update_status.setText("无法确认");
				
				break;
			case 10:
				ll_update_status.setBackgroundResource(R.drawable.button_orange_line2);
				ll_update_status.setTextColor(mActivity.getResources().getColor(R.color.hospital_xz));
				ll_update_status.setText("未评分");
				
				break;
			case 11:
				ll_update_status.setBackgroundResource(R.drawable.button_orange_line2);
				ll_update_status.setTextColor(mActivity.getResources().getColor(R.color.hospital_xz));
				ll_update_status.setText("未提交");
				
				break;
			case 12:
				// Code 12 hides the label; codes outside 1 to 12 leave it visible with earlier
				// styling.
				ll_update_status.setVisibility(View.GONE);
				
				break;

			default:
				break;
		}
    }
	public void initTaskStatus1(Activity mActivity,TextView ll_update_status, HashMap<String, Object> visitResultDetailResultInvestDoctor)
    {
		// Same table keyed on task_type; code 4 appends 分 without the empty-score check.
		int taskType = 0;
		if (!Tools.isNull ( "" + visitResultDetailResultInvestDoctor.get ( "task_type" ) ))
		{
			taskType = Integer.parseInt ( "" + visitResultDetailResultInvestDoctor.get ( "task_type" ) );
		}
		else
		{
			return;
		}
		ll_update_status.setVisibility(View.VISIBLE);
		switch ( taskType )
		{
			case 1:
				ll_update_status.setBackgroundResource(R.drawable.button_orange_line2);
				ll_update_status.setTextColor(mActivity.getResources().getColor(R.color.hospital_xz));
				ll_update_status.setText("新拜访");
				break;
			case 2:
				ll_update_status.setBackgroundResource(R.drawable.button_orange_line2);
				ll_update_status.setTextColor(mActivity.getResources().getColor(R.color.hospital_xz));
				ll_update_status.setText("计划中");
				break;
			case 3:
				ll_update_status.setBackgroundResource(R.drawable.button_green_line);
				ll_update_status.setTextColor(mActivity.getResources().getColor(R.color.green));
				ll_update_status.setText("进行中");
				break;
			case 4:
				ll_update_status.setBackgroundResource(R.color.transparent);
				ll_update_status.setTextColor(mActivity.getResources().getColor(R.color.red));
				String score = visitResultDetailResultInvestDoctor.get("score")+"";
				ll_update_status.setText(score+"分");
				break;
			case 5:
				ll_update_status.setBackgroundResource(R.drawable.button_red_line);
				ll_update_status.setTextColor(mActivity.getResources().getColor(R.color.red));
				ll_update_status.setText("不参加");
				break;
			case 6:
				ll_update_status.setBackgroundResource(R.drawable.button_red_line);
				ll_update_status.setTextColor(mActivity.getResources().getColor(R.color.red));
				ll_update_status.setText("已过期");
				break;
			case 7:
				ll_update_status.setBackgroundResource(R.drawable.button_green_line);
				ll_update_status.setTextColor(mActivity.getResources().getColor(R.color.green));
				ll_update_status.setText("请评分");
				break;
			case 8:
				ll_update_status.setBackgroundResource(R.drawable.button_orange_line2);
				ll_update_status.setTextColor(mActivity.getResources().getColor(R.color.hospital_xz));
				ll_update_status.setText("待确认");
				
				break;
			case 9:
				ll_update_status.setBackgroundResource(R.drawable.button_orange_line);
				ll_update_status.setTextColor(mActivity.getResources().getColor(R.color.red));
				ll_update_status.setText("无法确认");
				
				break;
			case 10:
				ll_update_status.setBackgroundResource(R.drawable.button_orange_line2);
				ll_update_status.setTextColor(mActivity.getResources().getColor(R.color.hospital_xz));
				ll_update_status.setText("未评分");
				
				break;
			case 11:
				ll_update_status.setBackgroundResource(R.drawable.button_orange_line2);
				ll_update_status.setTextColor(mActivity.getResources().getColor(R.color.hospital_xz));
				ll_update_status.setText("未提交");
				
				break;
			case 12:
				ll_update_status.setVisibility(View.GONE);
				
				break;

			default:
				break;
		}
    }

	/**
	 * 根据客户状态显示带颜色的状态标签；0、2及未知状态不显示
	 */
	public void initClientStatus(TextView tvStatus, String status, String bussitype){
		// Uses the application context for colours, so no Activity is needed. The label starts
		// hidden; 0, 2 and unknown statuses stay hidden.
		Context mActivity = CtHelpApplication.getAppContext();
		tvStatus.setVisibility(View.GONE);
		if("0".equals(status)){
		}else if ("1".equals(status)) {
			tvStatus.setVisibility(View.VISIBLE);
			tvStatus.setBackgroundResource(R.drawable.button_orange_line2);
			tvStatus.setTextColor(mActivity.getResources().getColor(R.color.hospital_xz));
			tvStatus.setText("  审核中  ");
		}else if ("2".equals(status)) {
			tvStatus.setVisibility(View.GONE);
		}else if ("3".equals(status)) {
			tvStatus.setBackgroundResource(R.drawable.button_red_line);
			tvStatus.setTextColor(mActivity.getResources().getColor(R.color.red));
			tvStatus.setVisibility(View.VISIBLE);
			tvStatus.setText("    退回    ");
		}else if ("4".equals(status)) {
			tvStatus.setBackgroundResource(R.drawable.button_orange_line2);
			tvStatus.setTextColor(mActivity.getResources().getColor(R.color.hospital_xz));
			tvStatus.setVisibility(View.VISIBLE);
			tvStatus.setText("  分配中  ");
		}else if ("5".equals(status)) {
			tvStatus.setVisibility(View.VISIBLE);
			tvStatus.setText("分配退回");
			tvStatus.setBackgroundResource(R.drawable.button_red_line);
			tvStatus.setTextColor(mActivity.getResources().getColor(R.color.red));
		}else if ("6".equals(status)) {
			tvStatus.setVisibility(View.VISIBLE);
			tvStatus.setText("  关闭中  ");
			tvStatus.setBackgroundResource(R.drawable.button_orange_line2);
			tvStatus.setTextColor(mActivity.getResources().getColor(R.color.hospital_xz));
		}else if ("7".equals(status)) {
			tvStatus.setVisibility(View.VISIBLE);
			// Status 7 reads 商户关闭 when bussitype is "3", else 终端关闭.
			tvStatus.setText("3".equals(bussitype) ? "商户关闭" : "终端关闭");
			tvStatus.setBackgroundResource(R.drawable.button_gray_line);
			tvStatus.setTextColor(mActivity.getResources().getColor(R.color.gray));
		}else if ("8".equals(status)) {
			tvStatus.setVisibility(View.VISIBLE);
			tvStatus.setText("关闭退回");
			tvStatus.setBackgroundResource(R.drawable.button_red_line);
			tvStatus.setTextColor(mActivity.getResources().getColor(R.color.red));
		}else if ("9".equals(status)) {
			tvStatus.setVisibility(View.VISIBLE);
			tvStatus.setText("  启用中  ");
			tvStatus.setBackgroundResource(R.drawable.button_orange_line2);
			tvStatus.setTextColor(mActivity.getResources().getColor(R.color.hospital_xz));
		}else if ("10".equals(status)) {
			tvStatus.setVisibility(View.VISIBLE);
			tvStatus.setBackgroundResource(R.drawable.button_red_line);
			tvStatus.setTextColor(mActivity.getResources().getColor(R.color.red));
			tvStatus.setText("启用退回");
		}else if ("11".equals(status)) {
			tvStatus.setVisibility(View.VISIBLE);
			tvStatus.setText(" 待完善 ");
			tvStatus.setBackgroundResource(R.drawable.button_orange_line2);
			tvStatus.setTextColor(mActivity.getResources().getColor(R.color.hospital_xz));
		}
		else if ("13".equals(status)) {
			tvStatus.setVisibility(View.VISIBLE);
			tvStatus.setText(" 待分配 ");
			tvStatus.setBackgroundResource(R.drawable.button_orange_line2);
			tvStatus.setTextColor(mActivity.getResources().getColor(R.color.hospital_xz));
		}else if ("12".equals(status)) {
			tvStatus.setVisibility(View.VISIBLE);
			tvStatus.setText(" 冻    结 ");
			tvStatus.setBackgroundResource(R.drawable.button_gray_line);
			tvStatus.setTextColor(mActivity.getResources().getColor(R.color.gray));
		}
	}
	
	public void initClientIcon(ImageView imgIcon, String bussinessType,
			String credit_level) {
		// Icon by business type 1 to 3 and credit_level 1 to 3; an unknown credit level leaves the
		// image.
		if("1".equals(bussinessType)){
			if("1".equals(credit_level)){
				imgIcon.setImageResource(R.drawable.icon_shop);
			}else if("2".equals(credit_level)){
				imgIcon.setImageResource(R.drawable.icon_zhaoshang_shop);
			}else if("3".equals(credit_level)){
				imgIcon.setImageResource(R.drawable.icon_shop_temporary);
			}
		}else if("2".equals(bussinessType)){
			if("1".equals(credit_level)){
				imgIcon.setImageResource(R.drawable.icon_hospital);
			}else if("2".equals(credit_level)){
				imgIcon.setImageResource(R.drawable.icon_zhaoshang_hospital);
			}else if("3".equals(credit_level)){
				imgIcon.setImageResource(R.drawable.icon_hospital_temporary);
			}
		}else if("3".equals(bussinessType)){
			if("1".equals(credit_level)){
				imgIcon.setImageResource(R.drawable.icon_merchant);
			}else if("2".equals(credit_level)){
				imgIcon.setImageResource(R.drawable.icon_zhaoshang_merchant);
			}else if("3".equals(credit_level)){
				imgIcon.setImageResource(R.drawable.icon_merchant);
			}
		}else{	//其它类型显示招商图标
			// Any other business type gets the attract icon.
			imgIcon.setImageResource(R.drawable.icon_zhaoshang_attract);
		}
	}
	
	/**
	 * 客户等级（1终端/药店等级 2医院等级 3商户等级 其它个人等级）
	 */
	public void initClientLevel(TextView tvLevelName, String bussinessType) {
		// Type 1 reads 终端等级 with switch "38" open, else 药店等级; unknown types read 个人等级.
		if ("1".equals(bussinessType)) {
			if(ScreenUtils.isOpen("38")){
				tvLevelName.setText("终端等级：");
			}else{
				tvLevelName.setText("药店等级：");
			}
		}else if("2".equals(bussinessType)){
			tvLevelName.setText("医院等级：");
		}else if("3".equals(bussinessType)){
			tvLevelName.setText("商户等级：");
		}else{
			tvLevelName.setText("个人等级：");
		}
	}
	
	
	public void getRjmzlDesc(Activity activity,boolean ismh){
		// Any exception, such as a view of another type, is swallowed; labels change only under
		// switch "25", with a colon when ismh is true.
		try {
			TextView tvRjmzlDesc = (TextView) activity.findViewById(R.id.tv_rjmzl_desc);
			TextView tvRjmzlDesc_old = (TextView) activity.findViewById(R.id.tv_rjmzl_desc_old);
			if(ScreenUtils.isOpen("25")){
				if(tvRjmzlDesc != null)tvRjmzlDesc.setText("月门诊量/全麻手术量"+(ismh?":":""));
				if(tvRjmzlDesc_old != null)tvRjmzlDesc_old.setText("原月门诊量/全麻手术量"+(ismh?":":""));
			}
		} catch (Exception e) {
		}
	}

	/**
	 * View form always adds the colon and also swallows exceptions.
	 */
	public void getRjmzlDesc(View view){
		try {
			TextView tvRjmzlDesc = (TextView) view.findViewById(R.id.tv_rjmzl_desc);
			TextView tvRjmzlDesc_old = (TextView) view.findViewById(R.id.tv_rjmzl_desc_old);
			if(ScreenUtils.isOpen("25")){
				if(tvRjmzlDesc != null)tvRjmzlDesc.setText("月门诊量/全麻手术量:");
				if(tvRjmzlDesc_old != null)tvRjmzlDesc_old.setText("原月门诊量/全麻手术量:");
			}
		} catch (Exception e) {
		}
	}
	/**
	 * Activity form with the colon always added.
	 */
	public void getRjmzlDesca(Activity activity){
		try {
			TextView tvRjmzlDesc = (TextView) activity.findViewById(R.id.tv_rjmzl_desc);
			TextView tvRjmzlDesc_old = (TextView) activity.findViewById(R.id.tv_rjmzl_desc_old);
			if(ScreenUtils.isOpen("25")){
				if(tvRjmzlDesc != null)tvRjmzlDesc.setText("月门诊量/全麻手术量:");
				if(tvRjmzlDesc_old != null)tvRjmzlDesc_old.setText("原月门诊量/全麻手术量:");
			}
		} catch (Exception e) {
		}
	}
	
	public void initClientList(final Activity mActivity, LinearLayout ll_client_list,
			ArrayList<HashMap<String, Object>> alClientList,
			String opreType, final ClientListDetailLister opreate) {
		// Null or empty hides the list and returns; otherwise old rows are removed and one row
		// added per entry.
		if (alClientList == null || alClientList.size() == 0) {
			ll_client_list.setVisibility(View.GONE);
			return;
		} else {
			ll_client_list.setVisibility(View.VISIBLE);
			ll_client_list.removeAllViews();
		}
		for (int i = 0; i < alClientList.size(); i++) {
			View viewItem = mActivity.getLayoutInflater().inflate(R.layout.item_marketing_client_enroll, null);
			TextView tv_expect_amount = (TextView) viewItem.findViewById(R.id.tv_expect_amount);
			TextView tv_expect_quantity = (TextView) viewItem.findViewById(R.id.tv_expect_quantity);
			TextView tv_actual_amount = (TextView) viewItem.findViewById(R.id.tv_actual_amount);
			TextView tv_actual_quantity = (TextView) viewItem.findViewById(R.id.tv_actual_quantity);
			TextView tv_start_enddate = (TextView) viewItem.findViewById(R.id.tv_start_end_date);
			TextView is_fill = (TextView) viewItem.findViewById(R.id.is_fill);
			TextView tv_task_remark = (TextView) viewItem.findViewById(R.id.tv_task_remark);
			TextView tvFy = (TextView) viewItem.findViewById(R.id.tv_fy);
			TextView tvActualFy = (TextView) viewItem.findViewById(R.id.tv_actual_fy);
			LinearLayout ll_task_remark = (LinearLayout) viewItem.findViewById(R.id.ll_task_remark);
			ImageView img_right = (ImageView) viewItem.findViewById(R.id.img_right);
			final HashMap<String, Object> item = alClientList.get(i);
			// opreType "2" shows is_fill for entries with is_finish "0" and makes it INVISIBLE
			// otherwise.
			if("2".equals(opreType)){
				if("0".equals(""+item.get("is_finish"))){
					is_fill.setVisibility(View.VISIBLE);
				}else{
					is_fill.setVisibility(View.INVISIBLE);
				}
			}else if("1".equals(opreType)){
				img_right.setVisibility(View.VISIBLE);
				View.OnClickListener listenerfill = new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if(opreate != null){
							opreate.onClickfill(item);
						}
					}
				};
				// opreType "1" shows the arrow and makes ll_time report the entry.
				viewItem.findViewById(R.id.ll_time).setOnClickListener(listenerfill);
			}
			tv_expect_amount.setText(item.get("expect_amount")+"");
			tv_expect_quantity.setText(item.get("expect_quantity")+"");
			tv_actual_amount.setText(item.get("actual_amount")+"");
			tv_actual_quantity.setText(item.get("actual_quantity")+"");
			tvFy.setText(item.get("expect_money")+"");
			tvActualFy.setText(item.get("actual_money")+"");
			tv_start_enddate.setText(item.get("expect_start_date")+ "~"+ item.get("expect_end_date"));
			// is_fill reports the entry to opreate.onClickfill whatever opreType; a null opreate
			// makes taps do nothing.
			View.OnClickListener listenerfill = new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if(opreate != null){
						opreate.onClickfill(item);
					}
				}
			};
			is_fill.setOnClickListener(listenerfill);
			// An empty remark hides the remark row; otherwise it reads 备注： plus the remark.
			if(Tools.isNull(""+item.get("remark"))){
				ll_task_remark.setVisibility(View.GONE);
			}else{
				tv_task_remark.setText("备注："+item.get("remark"));
				ll_task_remark.setVisibility(View.VISIBLE);
			}
			ll_client_list.addView(viewItem);
		}
	}
	/**
	 * Callback for client list rows, given the tapped entry's map.
	 */
	public interface ClientListDetailLister{
		/**
		 * 点击填报目标
		 */
		public void onClickfill(HashMap<String, Object> item);
	}

}
