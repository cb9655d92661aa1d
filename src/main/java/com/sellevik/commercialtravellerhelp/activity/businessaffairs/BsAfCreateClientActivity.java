/*
 * Drives a form for creating or editing a merchant record (class 3): the form shows the record,
 * lets the user change it through child screens, then submits it to the server. onCreate reads the
 * intent extras (edit flag, label, operation, rowData) and sets up the views for the label "1"
 * layout or the other one. In edit mode it calls getPhDetails, which loads the record and fills
 * the fields. Picker screens return through onActivityResult, which updates shared fields such as
 * the address, coordinates, products, prices, contacts and photo lists. On submit, createPharmacy
 * fills the shared parmas map first, then ischeck validates it, runs the duplicate check in
 * getMoreClient once, and posts to CLIENT_ADD or CLIENT_EDIT.
 */
package com.sellevik.commercialtravellerhelp.activity.businessaffairs;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.common.internet.AjaxCallBack;
import com.common.internet.FastHttp;
import com.common.internet.ResponseEntity;
import com.sellevik.commercialtravellerhelp.BaseActivity;
import com.sellevik.commercialtravellerhelp.R;
import com.sellevik.commercialtravellerhelp.activity.assistant.AssistantActivity;
import com.sellevik.commercialtravellerhelp.activity.investment.ClientCustonView;
import com.sellevik.commercialtravellerhelp.activity.investment.CustomTools;
import com.sellevik.commercialtravellerhelp.activity.investment.InvestMapActivity;
import com.sellevik.commercialtravellerhelp.activity.investment.InvestmentSigleChoiceActivty;
import com.sellevik.commercialtravellerhelp.activity.investment.InvestmentViewTools;
import com.sellevik.commercialtravellerhelp.activity.map.HospitalMapActivity;
import com.sellevik.commercialtravellerhelp.activity.pharmacy.ClientGoodsSelectedActivity;
import com.sellevik.commercialtravellerhelp.activity.pharmacy.MultAddressListActivity;
import com.sellevik.commercialtravellerhelp.activity.pharmacy.PharmacySelectPicActivity;
import com.sellevik.commercialtravellerhelp.activity.pharmacy.PharmacyYdNameActivity;
import com.sellevik.commercialtravellerhelp.activity.visit.FeedBackQuestionActivity;
import com.sellevik.commercialtravellerhelp.activity.visit.InputGtsyActivity;
import com.sellevik.commercialtravellerhelp.dialog.CustomTsDialog;
import com.sellevik.commercialtravellerhelp.entity.Lxr;
import com.sellevik.commercialtravellerhelp.sqlite.SqliteDao;
import com.sellevik.commercialtravellerhelp.utils.JsonUtil;
import com.sellevik.commercialtravellerhelp.utils.P2PSURL;
import com.sellevik.commercialtravellerhelp.utils.ScreenUtils;
import com.sellevik.commercialtravellerhelp.utils.StartActivityManager;
import com.sellevik.commercialtravellerhelp.utils.Tools;
import com.sellevik.commercialtravellerhelp.view.ToastHelper;
import com.permission.AndPermission;
import com.permission.Permission;
import com.permission.PermissionListener;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 商务事务--商户创建/编辑
 *
 */
public class BsAfCreateClientActivity extends BaseActivity implements CompoundButton.OnCheckedChangeListener {

    // 是否为编辑
    public static boolean isBj;

    // 开/发/欠
    private RadioButton cbXy, cbFxy, cbQz;
    // 营业(开始营业)电话
    private TextView ac_bs_tv_yyqh;
    // 商户固话
    private EditText tv_yyzj;

    // 营业地址
    private TextView yd_address;

    // 营业等级
    private TextView yd_lv;

    // 营业(开始营业)科室
    private TextView hos_ks;
    // 助手匹配
    private TextView tv_zszb, tv_sp_time;
    //签到半径
    private RadioGroup rg_jl;
    /**
     * ll_radio opens the sign-in distance choice dialog. ll_assiant opens AssistantActivity, with
     * request 43 when no match is stored yet and 44 when pp_lat is already set.
     */
    private LinearLayout ll_radio, ll_assiant;
    // 负责人
    private EditText ac_bs_sh_fzr;

    // 联系人管理
    private TextView tv_lxgl;

    // 销售产品
    private TextView yd_xscp;

    //原因
    private TextView reason_tv, tv_m;
    /**
     * Its text is switched to 挂网价格 when the loaded record's business_type is "2". For that same
     * type, ischeck requires a price on every chosen product.
     */
    private TextView tv_gw;
    // 商户名
    private EditText ac_bs_hos_name_et;
    //供货商
    private EditText ac_bs_ghs_et;
    //结款期
    private EditText ac_bs_return_day_et;
    //结款方式
    private EditText ac_bs_return_way_et;
    //挂网价格
    TextView ac_bs_money_et;

    //原因
    private LinearLayout reason_ll, ll_lxr;
    /**
     * Gets focus together with ll_lxr when the remark editor returns (request 15).
     */
    private LinearLayout ll_yyzj;
    /**
     * Hidden in onCreate when switch "63" is on. It is looked up there and not in initView.
     */
    private LinearLayout ll_hh;


    /**
     * Shows the "您已添加N个联系人" summary of lxrList. Clicking it opens BusunessLxrActivity with the
     * current list (request 33). Its hint is blanked for temporary merchants.
     */
    private TextView fzr_name;// 联系人
    /**
     * Filled from the record's mobile field in getPhDetails.
     */
    private EditText fzr_phone;// 负责人电话

    /**
     * Remark text. A click opens InputGtsyActivity with the current text (request 15), and the
     * result replaces it. createPharmacy sends the text as remark.
     */
    TextView yd_bz;// 备注.
    /**
     * onCheckedChanged swaps the rg_jl background when either button becomes checked. getPhDetails
     * checks one of them from the stored sign_radius.
     */
    private RadioButton jl_200, jl_500;
    // 商户名
    TextView hos_name;
    /**
     * Hidden in the label "1" layout, where the name is typed instead of picked.
     */
    private ImageView jt_ks;
    /**
     * Made visible whenever the level is required: in the label "1" layout, or when switch "63" is
     * on.
     */
    private ImageView ac_bs_jb_img;

    /**
     * Set to true only after a merchant is picked from BusinessSelectlistActivity (request 11).
     * While rowData is non-null and this is false, clicks on the name view are ignored.
     */
    private boolean isCreate = false;
    /**
     * Taken from the loaded record. "2" relabels tv_gw and makes product prices required. In edit
     * mode, "1" or "2" opens the level chooser with type 10 and passes this value along.
     */
    private String business_type;
    //商户类型
    private String genre = "1";
    //分级
    private String section_type = "1";
    //科室
    private String section = "";

    HashMap<String, Object> clientRow;
    // 省
    private String province = "";
    // 省
    private String province_id = "";
    // 市
    private String city = "";
    // 县
    private String area = "";
    // 位置(营业地址)
    private String location = "";
    // 位置(营业地址)
    private String address = "";
    /**
     * Number part of the stored tel, split off in getPhDetails and shown in tv_yyzj. Submission
     * reads tv_yyzj, not this field.
     */
    private String tel = "";//商户固话

    /**
     * Current coordinates. createPharmacy sends them when no assistant match (pp_lat/pp_lng) is
     * stored.
     */
    private String lat = "";
    private String lng = "";
    /**
     * Copies of the coordinates loaded from the record. Request 44 restores lat/lng from them when
     * the assistant match is cancelled.
     */
    private String lat1 = "";
    private String lng1 = "";

    /**
     * Passed to both map screens and replaced by the location_a they return on request 10.
     */
    private String location_a;

    /**
     * Coordinates from an assistant match (requests 43/44). When both are non-empty,
     * createPharmacy sends them instead of lat/lng. An empty pp_lat makes the assistant row launch
     * with request 43 rather than 44.
     */
    private String pp_lat, pp_lng;
    //签到距离
    private String[] radiusOptions = new String[]{"200米", "500米"};
    // 点击签到距离的位置.
    private int checkedItem2 = 0;
    //签到距离
    private String sign_radius = "500";
    public boolean isBj1 = false;
    /**
     * Read from the "isTemp" intent extra. When true, some hints are blanked, and ischeck skips
     * the product and landline checks. The phone format check still runs.
     */
    private boolean isTemp;// 是否是临时客户
    /**
     * Set when a merchant comes back from the selection list. getPhDetails then skips loading the
     * record's products and prices, clears goodsmap and reads charge_role_id.
     */
    private boolean isComeBack;//是否从商户选择界面返回

    /**
     * Edit mode, from the "bj" intent extra. It triggers the detail load, locks the name when the
     * server forbids editing it, skips the duplicate check, and leads ischeck to the CLIENT_EDIT
     * branch.
     */
    private boolean bj = false;
    /**
     * Taken from the intent, from rowData, or from the list pick on request 11. It is sent with
     * the detail, duplicate-check and edit requests and copied into each price and photo JSON
     * object.
     */
    private String client_id = "";
    /**
     * When the "reason" extra is true in edit mode, reason_ll becomes visible to show
     * return_reason.
     */
    private boolean reason = false;
    /**
     * Sent as "display" to CLIENT_DETAIL. It becomes "2" when the intent gives none.
     */
    private String operation = "2";

    /**
     * "1" marks a merchant with several addresses. The address row then shows a count, a click
     * opens MultAddressListActivity, and createPharmacy adds json|client_address.
     */
    private String is_triage = "";
    /**
     * Local database used to look up a default area code for a city id when tel_code is empty.
     */
    SqliteDao dao;
    /**
     * Read from the "label" intent extra. "1" selects the layout with typed name and supplier
     * fields, the type-5 level chooser, and a duplicate check started from createPharmacy.
     */
    private String control;


    /**
     * Custom selection views keyed by field. Before submitting, createPharmacy and ischeck copy
     * each view's R.string.key1 tag into parmas under the view's plain tag. They stop with a toast
     * when a required view (key3 "1") has an empty key1.
     */
    private HashMap<String, TextView> parmasText = new HashMap<String, TextView>();
    private CustomTools custom = new CustomTools();

    /**
     * Extra addresses of a multi-address merchant. The address row counts them plus the main
     * address, so two entries show "已有3个地址". getClientAddress serializes them.
     */
    ArrayList<HashMap<String, Object>> clientAddressList = new ArrayList<HashMap<String, Object>>();

    ArrayList<HashMap<String, Object>> myStyleList;
    /**
     * Maps goods_id to name_spec for the chosen products. It is passed as "map" to
     * ClientGoodsSelectedActivity and replaced by the map that screen returns.
     */
    private HashMap<String, String> goodsmap = new HashMap<String, String>();
    /**
     * Filled from the "goods_map" extra of request 62 and cleared when that result reports size
     * "0".
     */
    private HashMap<String, String> clientsmap = new HashMap<String, String>();
    /**
     * Becomes "1" when the user accepts the same-name dialog and charge_role_id is non-empty. A
     * non-empty value sends a new merchant outside the label "1" layout to CLIENT_ADD instead of
     * CLIENT_EDIT.
     */
    private String is_more = "";
    /**
     * Read from the detail response's statement only after a merchant was picked from the list
     * (isComeBack).
     */
    private String charge_role_id;
    /**
     * client_id of the existing same-name merchant, taken from the data of a CLIENT_CHECK_DUO
     * status "2" reply once the user confirms.
     */
    private String more_client_id = "";
    /**
     * Guards the duplicate check. ischeck calls getMoreClient while this is false and the record
     * is new, and getMoreClient sets it to true before calling ischeck again, so the check runs
     * once per successful pass.
     */
    private boolean isMoreClient = false;
    /**
     * Address map returned on request 111. Its fields are copied into province, city, area,
     * location, address, lat, lng and tel_code.
     */
    private HashMap<String, String> addressMap;

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Sets up the screen from the intent extras. initView must run before any view field is
     * touched. The method then picks the layout by label and switches, and either starts the
     * asynchronous detail load (edit) or builds the custom field views from rowData at once
     * (create).
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_bs_create);
        // Temporary merchants skip several required checks in ischeck, so the required hints on
        // those fields are replaced by a blank.
        isTemp = getIntent().getBooleanExtra("isTemp", false);//是否是临时客户
        initView();
        if (isTemp) {
            yd_xscp.setHint(" ");
            tv_yyzj.setHint(" ");
            fzr_name.setHint(" ");
        }
        jl_200.setOnCheckedChangeListener(this);
        jl_500.setOnCheckedChangeListener(this);
        this.findViewById(R.id.btn_ok).setOnClickListener(this);
        hos_name.setOnClickListener(this);
        // Registers this screen with the base activity's list of open activities.
        BsAfCreateClientActivity.this.addActivity(this);
        ll_yyzj.setOnClickListener(this);
        findViewById(R.id.img_question).setOnClickListener(this);
        bj = getIntent().getBooleanExtra("bj", false);

        ll_hh = (LinearLayout) findViewById(R.id.ll_hh);
        // Switch "63" hides ll_hh here. Further down it also makes the level required outside the
        // label "1" layout.
        if (ScreenUtils.isOpen("63")) {
            ll_hh.setVisibility(View.GONE);
        }
        // A missing extra becomes "2", the display mode sent to CLIENT_DETAIL.
        operation = getIntent().getStringExtra("operation");
        if (Tools.isNull(operation)) {
            operation = "2";
        }
        hos_ks.setOnClickListener(this);
        control = getIntent().getStringExtra("label");
        tv_gw = (TextView) this.findViewById(R.id.tv_gw);
        setRight("提交审核");
        // Label "1": the typed name and supplier fields replace the picked ones, the receivable
        // row is hidden, and the level becomes required with its own chooser. It is also the only
        // branch that shows the add-contact row.
        if ("1".equals(control)) {
            jt_ks.setVisibility(View.GONE);
            hos_name.setVisibility(View.GONE);
            ac_bs_hos_name_et.setVisibility(View.VISIBLE);
            tv_lxgl.setVisibility(View.GONE);
            ac_bs_ghs_et.setVisibility(View.VISIBLE);
            findViewById(R.id.ll_zs_khxt).setVisibility(View.VISIBLE);
            ac_bs_jb_img.setVisibility(View.VISIBLE);
            yd_lv.setHint("*必填");
            yd_lv.setOnClickListener(this);
            ac_bs_return_day_way_money.setVisibility(View.GONE);
            ll_add_lxr.setVisibility(View.VISIBLE);
            setTitle("创建招商商户");

        } else {
            setTitle("创建商户");
            // Outside the label "1" layout, switch "12" shows the business section.
            if (ScreenUtils.isOpen("12")) {
                findViewById(R.id.ll_zs_business).setVisibility(View.VISIBLE);
            }
            if (ScreenUtils.isOpen("63")) {
                ac_bs_jb_img.setVisibility(View.VISIBLE);
                yd_lv.setHint("*必填");
                yd_lv.setOnClickListener(this);
            }
        }


        findViewById(R.id.ll_photo).setOnClickListener(this);
        tv_photo = (TextView) findViewById(R.id.tv_photo);
        yd_xscp.setOnClickListener(this);
        yd_address.setOnClickListener(this);
        fzr_name.setOnClickListener(this);
        yd_bz.setOnClickListener(this);
        dao = new SqliteDao(this);

        // rowData can be null when the caller passes none. The create branch still hands it to the
        // custom view setup, and edit mode uses it only as a fallback for client_id.
        rowData = (HashMap<String, Object>) getIntent().getSerializableExtra("rowData");
        // isBj is static, so it is shared by every instance of this screen. It is reset here and
        // set to true only in edit mode. The success dialog in ischeck reads it to choose its
        // message.
        BsAfCreateClientActivity.isBj = false;
        if (bj) {
            setTitle("编辑商户");
            // The + "" turns a missing extra into text. When Tools.isNull reports that text as
            // empty, the id is taken from rowData, which must then be non-null.
            client_id = getIntent().getStringExtra("client_id") + "";
            if (Tools.isNull(client_id)) {
                client_id = rowData.get("client_id") + "";
            }
            // Repeats the label "1" layout changes for edit mode. It leaves the title (already
            // 编辑商户), the add-contact row and ll_zs_khxt untouched.
            if ("1".equals(control)) {
                jt_ks.setVisibility(View.GONE);
                hos_name.setVisibility(View.GONE);
                ac_bs_hos_name_et.setVisibility(View.VISIBLE);
                tv_lxgl.setVisibility(View.GONE);
                ac_bs_ghs_et.setVisibility(View.VISIBLE);
                ac_bs_jb_img.setVisibility(View.VISIBLE);
                yd_lv.setHint("*必填");
                yd_lv.setOnClickListener(this);
                ac_bs_return_day_way_money.setVisibility(View.GONE);
            } else {
                if (ScreenUtils.isOpen("63")) {
                    ac_bs_jb_img.setVisibility(View.VISIBLE);
                    yd_lv.setHint("*必填");
                    yd_lv.setOnClickListener(this);
                }
            }
            // The load is asynchronous, so all fields it fills, including rowData, are only ready
            // in its callback.
            getPhDetails(client_id, operation);
            reason = getIntent().getBooleanExtra("reason", false);
            if (reason) {
                this.reason_ll.setVisibility(View.VISIBLE);
            }
            BsAfCreateClientActivity.isBj = true;

            isBj1 = false;

        } else {
            // In create mode the custom views are built from the intent's rowData at once. In edit
            // mode, getPhDetails does this after the record arrives.
            ClientCustonView.getInstance().createOrEditClientLabelView(mActivity, "3", rowData);//自定义内容接口
            // onViewClick copies the views it reports into parmasText. Right after the setup,
            // parmasText is replaced by the map held by custom, so later callbacks write into that
            // map.
            custom.initTaskCustomSelect(mActivity, "3", new InvestmentViewTools.ViewClick() {

                @Override
                public void onViewClick(HashMap<String, TextView> map) {
                    for (String key : map.keySet()) {
                        parmasText.put(key, map.get(key));
                    }

                }

                @Override
                public void onViewClickValue(HashMap<String, String> map) {
                }

            }, rowData, 0);
            parmasText = custom.getCustomTextValue();
        }

    }

    /**
     * Shows the photo count as "N张". ll_photo opens PharmacySelectPicActivity with picData
     * (request 91).
     */
    private TextView tv_photo;

    /**
     * Read from the intent in initView and passed back unchanged in the result of request 22.
     */
    private String is_approved;


    /**
     * Shown only in the label "1" create layout. It opens BusenessReportedLxrActivity (request 34)
     * with the contacts and the index stored in ac_bs_sh_fzr's tag.
     */
    private LinearLayout ll_add_lxr;
    //资质 证书
    private TextView tv_yyzz, tv_xkz, tv_xyxx, tv_shpg;
    /**
     * Rows that open the photo galleries for the four certificate lists.
     */
    private LinearLayout ll_xyxx, ll_yyzz, ll_xkz, ll_shpg;
    /**
     * Row with the receivable day, receivable way and price. It is hidden in the label "1" layout
     * and when the loaded level is 连锁总部.
     */
    private LinearLayout ac_bs_return_day_way_money;

    /**
     * Binds the view fields and registers click handlers on several rows. onCreate calls it before
     * anything reads those fields.
     */
    private void initView() {
        this.is_approved = getIntent().getStringExtra("is_approved");

        rg_jl = (RadioGroup) this.findViewById(R.id.ac_bs_rg_jl);
        cbXy = (RadioButton) this.findViewById(R.id.cb_xy);
        cbFxy = (RadioButton) this.findViewById(R.id.cb_fxy);
        cbQz = (RadioButton) this.findViewById(R.id.cb_qz);
        tv_m = (TextView) this.findViewById(R.id.ac_bs_bf_radio);
        ac_bs_tv_yyqh = (TextView) this.findViewById(R.id.ac_bs_tv_yyqh);

        tv_yyzj = (EditText) this.findViewById(R.id.ac_bs_tv_yyzj);
        yd_address = (TextView) this.findViewById(R.id.ac_bs_yd_address);
        yd_lv = (TextView) this.findViewById(R.id.ac_bs_yd_lv);
        hos_ks = (TextView) this.findViewById(R.id.ac_bs_hos_ks);
        tv_zszb = (TextView) this.findViewById(R.id.ac_bs_tv_zszb);
        tv_sp_time = (TextView) this.findViewById(R.id.ac_bs_tv_sp_time);
        ll_radio = (LinearLayout) this.findViewById(R.id.ac_bs_ll_radio);
        ll_assiant = (LinearLayout) this.findViewById(R.id.ac_bs_ll_assiant);
        ll_assiant.setOnClickListener(this);
        ll_radio.setOnClickListener(this);
        this.findViewById(R.id.button1).setOnClickListener(this);
        ac_bs_sh_fzr = (EditText) this.findViewById(R.id.ac_bs_sh_fzr);
        // Starts with index -1. The ll_add_lxr click sends it as the "index" extra, and request 34
        // replaces it with the index that comes back.
        ac_bs_sh_fzr.setTag(-1);
        tv_lxgl = (TextView) this.findViewById(R.id.ac_bs_ghs);
        tv_lxgl.setOnClickListener(this);
        yd_xscp = (TextView) this.findViewById(R.id.ac_bs_yd_xscp);
        reason_tv = (TextView) this.findViewById(R.id.ac_bs_bh_yy);//原因
        ac_bs_hos_name_et = (EditText) this.findViewById(R.id.ac_bs_hos_name_et);//商户名
        ac_bs_ghs_et = (EditText) this.findViewById(R.id.ac_bs_ghs_et);
        ac_bs_return_day_et = (EditText) this.findViewById(R.id.ac_bs_return_day_et);
        ac_bs_return_way_et = (EditText) this.findViewById(R.id.ac_bs_return_way_et);
        ac_bs_money_et = (TextView) this.findViewById(R.id.ac_bs_money_et);
        ac_bs_return_day_way_money = (LinearLayout) this.findViewById(R.id.ac_bs_return_day_way_money);
        ac_bs_money_et.setOnClickListener(this);

        reason_ll = (LinearLayout) this.findViewById(R.id.ac_bs_ll_yy);

        ll_lxr = (LinearLayout) this.findViewById(R.id.ac_bs_ll_lxr);
        ll_lxr.setOnClickListener(this);
        ll_add_lxr = (LinearLayout) this.findViewById(R.id.ll_add_lxr);
        ll_add_lxr.setOnClickListener(this);

        ll_yyzj = (LinearLayout) this.findViewById(R.id.ac_bs_ll_yyzj);

        fzr_name = (TextView) this.findViewById(R.id.ac_bs_fz_lxr);

        jt_ks = (ImageView) this.findViewById(R.id.ac_bs_jt_ks);
        ac_bs_jb_img = (ImageView) this.findViewById(R.id.ac_bs_jb_img);

        hos_name = (TextView) this.findViewById(R.id.ac_bs_hos_name);

        fzr_phone = (EditText) this.findViewById(R.id.ac_bs_fz_phone);
        yd_bz = (TextView) this.findViewById(R.id.ac_bs_yd_bz);
        jl_200 = (RadioButton) this.findViewById(R.id.ac_bs_radio_200);
        jl_500 = (RadioButton) this.findViewById(R.id.ac_bs_radio_500);

        ll_shpg = (LinearLayout) this.findViewById(R.id.ll_shpg);
        ll_xyxx = (LinearLayout) this.findViewById(R.id.ll_xyxx);
        ll_yyzz = (LinearLayout) this.findViewById(R.id.ll_yyzz);
        ll_xkz = (LinearLayout) this.findViewById(R.id.ll_xkz);
        ll_shpg.setOnClickListener(this);
        ll_xyxx.setOnClickListener(this);
        ll_yyzz.setOnClickListener(this);
        ll_xkz.setOnClickListener(this);

        tv_shpg = (TextView) this.findViewById(R.id.tv_shpg);//审核评估
        tv_xyxx = (TextView) this.findViewById(R.id.tv_xyxx);
        tv_yyzz = (TextView) this.findViewById(R.id.tv_yyzz);
        tv_xkz = (TextView) this.findViewById(R.id.tv_xkz);

    }

    /**
     * Holds the intent's rowData, or the clientRow of the detail response once that arrives.
     * Request 1116 merges the chosen main address back into it.
     */
    private HashMap<String, Object> rowData;

    /**
     * Posts display and client_id to CLIENT_DETAIL. On a status "0" reply it copies the record
     * into the form and the shared fields: type, region, coordinates, phone, products, prices,
     * contacts, photos and certificate lists. onCreate calls it in edit mode, and onActivityResult
     * calls it after a merchant is picked from the list.
     */
    public void getPhDetails(String client_id, String operation) {
        showDialog(true, "");
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("display", operation);
        map.put("client_id", client_id);
        FastHttp.ajax(P2PSURL.CLIENT_DETAIL, map, new AjaxCallBack() {
            @Override
            public void callBack(ResponseEntity r) {
                // Both dialog kinds are closed before the reply is checked, so a failed request
                // does not leave a spinner up.
                endDialog(false);
                endDialog(true);
                // A non-zero transport status shows the network error dialog, and the form stays
                // as it was.
                if (r.getStatus() != 0) {
                    NetErrorEndDialog(true);
                    return;
                }
                HashMap<String, Object> map = JsonUtil
                        .parseJsonFinal(r.getContentAsString(), mContext);
                // Any status other than "0" only shows the server's msg. No field is changed in
                // that case.
                if ("0".equals(map.get("status") + "")) {
                    HashMap<String, Object> datamap = (HashMap<String, Object>) map.get("data");

                    // Replaces the address list shown and sent for multi-address merchants.
                    clientAddressList = (ArrayList<HashMap<String, Object>>) datamap.get("clientAddressList");
                    rowData = (HashMap<String, Object>) ((HashMap<String, Object>) map.get("data")).get("clientRow");
                    business_type = rowData.get("business_type") + "";
                    if ("2".equals(business_type)) {
                        tv_gw.setText("挂网价格");
                    }
                    // The custom label views and selections are built again from the loaded
                    // rowData, and parmasText is rebuilt from the custom map.
                    ClientCustonView.getInstance().createOrEditClientLabelView(mActivity, "3", rowData);//自定义内容接口
                    custom.initTaskCustomSelect(mActivity, "3", new InvestmentViewTools.ViewClick() {

                        @Override
                        public void onViewClick(HashMap<String, TextView> map) {
                            for (String key : map.keySet()) {
                                parmasText.put(key, map.get(key));
                            }
                        }

                        @Override
                        public void onViewClickValue(HashMap<String, String> map) {
                        }
                    }, rowData, 0);
                    parmasText = custom.getCustomTextValue();
                    getPic(datamap);

                    // When the server sets is_edit_name to "0" in edit mode, both name inputs are
                    // disabled.
                    HashMap<String, Object> statement = ((HashMap<String, Object>) datamap.get("statement"));
                    if ("0".equals(statement.get("is_edit_name") + "") && bj) {
                        hos_name.setEnabled(false);
                        ac_bs_hos_name_et.setEnabled(false);
                    }
                    ClientCustonView.getInstance().createOrEditClientLabelView(mActivity, "3", rowData);//自定义内容接口
                    // Maps the stored genre to a radio button: "1" checks cbXy, "2" checks cbQz,
                    // and anything else checks cbFxy. In the label "1" layout, createPharmacy maps
                    // them back, so a stored "3" returns as "3".
                    genre = rowData.get("genre") + "";
                    if ("1".equals(genre)) {
                        cbXy.setChecked(true);
                    } else if ("2".equals(genre)) {
                        cbQz.setChecked(true);
                    } else {
                        cbFxy.setChecked(true);
                    }
                    is_triage = rowData.get("is_triage") + "";
                    section_type = rowData.get("section_type") + "";
                    section = rowData.get("section") + "";
                    // province and province_id both take the record's province_id. The map screens
                    // receive them under different extra names.
                    province = rowData.get("province_id") + "";
                    province_id = rowData.get("province_id") + "";
                    city = rowData.get("city_id") + "";
                    area = rowData.get("area_id") + "";
                    // lat1/lng1 keep the loaded coordinates so that a cancelled assistant match
                    // can restore them.
                    lat = rowData.get("lat") + "";
                    lng = rowData.get("lng") + "";
                    lat1 = rowData.get("lat") + "";
                    lng1 = rowData.get("lng") + "";
                    location_a = rowData.get("location") + "";
                    sign_radius = rowData.get("sign_radius") + "";
                    address = rowData.get("address") + "";
                    location = rowData.get("location") + "";

                    // These three values are not shown on screen. ischeck copies them into parmas
                    // unchanged.
                    third_party_id = rowData.get("third_party_id") + "";
                    associated_number = rowData.get("associated_number") + "";
                    introduction = rowData.get("introduction") + "";

                    // city_name and city_id are passed to HospitalMapActivity when the address is
                    // picked.
                    city_name = rowData.get("location_pc") + "";
                    city_id = rowData.get("city_id") + "";
                    // The supplier fills both the picked view and the typed field. A value that
                    // Tools.isNull reports as empty becomes "".
                    tv_lxgl.setText(Tools.isNull(rowData.get("business_supplier") + "") ? "" : rowData.get("business_supplier") + "");
                    ac_bs_ghs_et.setText(Tools.isNull(rowData.get("business_supplier") + "") ? "" : rowData.get("business_supplier") + "");
                    if ("1".equals(control)) {
                        ac_bs_hos_name_et.setText(rowData.get("name") + "");
                        ac_bs_ghs_et.setText(Tools.isNull(rowData.get("business_supplier") + "") ? "" : rowData.get("business_supplier") + "");
                    }
                    // The four certificate lists are only loaded when switch "12" is on. getList
                    // appends, so the fields are emptied first.
                    if (ScreenUtils.isOpen("12")) {
                        BsAfCreateClientActivity.this.shpgList.clear();
                        BsAfCreateClientActivity.this.xuxxList.clear();
                        BsAfCreateClientActivity.this.yyzzList.clear();
                        BsAfCreateClientActivity.this.xkzList.clear();
                        tv_shpg.setText("");
                        tv_xyxx.setText("");
                        tv_yyzz.setText("");
                        tv_xkz.setText("");
                        // getList keeps only the entries whose file_scene is "1" from each server
                        // list.
                        ArrayList<HashMap<String, Object>> shpgList = (ArrayList<HashMap<String, Object>>) datamap.get("clientAssessmentList");
                        getList(shpgList, BsAfCreateClientActivity.this.shpgList);
                        ArrayList<HashMap<String, Object>> xuxxList = (ArrayList<HashMap<String, Object>>) datamap.get("clientProtocolList");
                        getList(xuxxList, BsAfCreateClientActivity.this.xuxxList);
                        ArrayList<HashMap<String, Object>> yyzzList = (ArrayList<HashMap<String, Object>>) datamap.get("clientLicenseList");
                        getList(yyzzList, BsAfCreateClientActivity.this.yyzzList);
                        ArrayList<HashMap<String, Object>> xkzList = (ArrayList<HashMap<String, Object>>) datamap.get("clientDrugLicenseList");
                        getList(xkzList, BsAfCreateClientActivity.this.xkzList);
                        // A list with entries shows its size, for example "3张". An empty list
                        // leaves the "" set just above.
                        if (BsAfCreateClientActivity.this.shpgList != null && BsAfCreateClientActivity.this.shpgList.size() != 0) {
                            tv_shpg.setText(BsAfCreateClientActivity.this.shpgList.size() + "张");
                        }
                        if (BsAfCreateClientActivity.this.xuxxList != null && BsAfCreateClientActivity.this.xuxxList.size() != 0) {
                            tv_xyxx.setText(BsAfCreateClientActivity.this.xuxxList.size() + "张");
                        }
                        if (BsAfCreateClientActivity.this.yyzzList != null && BsAfCreateClientActivity.this.yyzzList.size() != 0) {
                            tv_yyzz.setText(BsAfCreateClientActivity.this.yyzzList.size() + "张");
                        }
                        if (BsAfCreateClientActivity.this.xkzList != null && BsAfCreateClientActivity.this.xkzList.size() != 0) {
                            tv_xkz.setText(BsAfCreateClientActivity.this.xkzList.size() + "张");
                        }
                    }

                    //自定义内容
                    custom.initTaskCustomSelect(mActivity, "3", new InvestmentViewTools.ViewClick() {
                        @Override
                        public void onViewClick(HashMap<String, TextView> map) {
                            for (String key : map.keySet()) {
                                parmasText.put(key, map.get(key));
                            }
                        }

                        @Override
                        public void onViewClickValue(HashMap<String, String> map) {
                        }
                    }, rowData, 0);
                    parmasText = custom.getCustomTextValue();

                    // A level equal to 连锁总部 hides the receivable row, and any other level shows
                    // it.
                    hos_name.setText(rowData.get("name") + "");
                    yd_lv.setText(rowData.get("level") + "");
                    if ("连锁总部".equals(rowData.get("level"))) {
                        findViewById(R.id.ac_bs_return_day_way_money).setVisibility(View.GONE);
                    } else {
                        findViewById(R.id.ac_bs_return_day_way_money).setVisibility(View.VISIBLE);
                    }
                    // Multi-address records show a count that includes the main address: a list of
                    // 2 gives "已有3个地址". Other records show location followed by address.
                    if ("1".equals(is_triage)) {
                        yd_address.setText("已有" + (clientAddressList.size() + 1) + "个地址");
                    } else {
                        yd_address.setText(location + address);
                    }
                    tv_sp_time.setText(rowData.get("approve_time") + "");
                    //营业电话 区号 + 户号
                    if (!Tools.isNull(rowData.get("tel") + "")) {
                        // A stored tel is split at "-". For example, "0571-88886666" puts 0571 in
                        // the area code view and 88886666 in the number field. "-88886666" gives
                        // an empty area code, which the lookup below may then fill from the city.
                        String tars[] = (rowData.get("tel") + "").split("-");
                        // A tel of just "-" splits to an empty array, so both views keep their
                        // current text.
                        if (tars.length != 0) {
                            if (tars.length > 1) {
                                tel_code = tars[0];
                                tel = tars[1];
                                ac_bs_tv_yyqh.setText(tel_code);
                                tv_yyzj.setText(tel);
                            } else {
                                // With one part, the part becomes tel_code either way. It appears
                                // in the area code view only when the raw tel contains "-1", and
                                // otherwise in the number field.
                                tel_code = tars[0];
                                if ((rowData.get("tel") + "").indexOf("-1") != -1) {
                                    ac_bs_tv_yyqh.setText(tel_code);
                                } else {
                                    tv_yyzj.setText(tel_code);
                                }

                            }
                        }

                    } else {
                        ac_bs_tv_yyqh.setText("");
                        tv_yyzj.setText("");
                    }
                    // With a city and no area code, the first matching row of the local city table
                    // supplies the default code. Any exception, such as no row found, is ignored
                    // and the code stays empty.
                    if (!Tools.isNull(city) && Tools.isNull(tel_code)) {

                        try {//默认区号
                            tel_code = dao.selectedAddress1("2", city).get(0).get("tel_code");
                            ac_bs_tv_yyqh.setText(tel_code);
                        } catch (Exception e) {
                        }
                    }
                    findViewById(R.id.tv_quhaoline).setVisibility(View.VISIBLE);
                    reason_tv.setText(rowData.get("return_reason") + "");
                    tv_zszb.setText("");

                    fzr_phone.setText(rowData.get("mobile") + "");
                    // Shows the stored radius, for example "<500米".
                    tv_m.setText("<" + rowData.get("sign_radius") + "米");
                    hos_ks.setText(section);
                    // Only "200" checks jl_200. Any other value, including a missing one, checks
                    // jl_500 and uses the other background.
                    if ("200".equals(sign_radius)) {

                        jl_200.setChecked(true);
                        rg_jl.setBackgroundResource(R.drawable.radi_check);
                    } else {
                        rg_jl.setBackgroundResource(R.drawable.radi_un_check);
                        jl_500.setChecked(true);

                    }
                    ac_bs_return_day_et.setText(rowData.get("receivable_day") + "");
                    ac_bs_return_way_et.setText(rowData.get("receivable_way") + "");

                    // Products and prices are loaded from the record only when no merchant was
                    // just picked from the list. After a pick they start empty.
                    if (!isComeBack) {
                        ArrayList<HashMap<String, Object>> goodsList = (ArrayList<HashMap<String, Object>>) ((HashMap<String, Object>) map
                                .get("data")).get("clientGoodsFlowList");

                        JSONArray flowItems = new JSONArray();// 流向
                        TextView txt;
                        goodsmap.clear();
                        String ids = "";
                        String ids_name = "";
                        // For each product, adds goods_id to name_spec in goodsmap, appends the id
                        // and name with trailing commas, and adds a flow entry with an empty
                        // flowList. A JSONException drops only that product's flow entry.
                        for (int i = 0; i < goodsList.size(); i++) {
                            txt = new TextView(BsAfCreateClientActivity.this);
                            HashMap<String, Object> info = goodsList.get(i);
                            goodsmap.put(info.get("goods_id") + "", info.get("name_spec") + "");
                            ids += info.get("goods_id") + ",";
                            ids_name += info.get("name_spec") + ",";


                            JSONObject flowItem = null;
                            try {
                                flowItem = new JSONObject();
                                JSONArray items = new JSONArray();

                                flowItem.put("goods_id", info.get("goods_id")
                                        + "");
                                flowItem.put("name_spec",
                                        info.get("name_spec") + "");
                                flowItem.put("flowList", items);
                                flowItems.put(flowItem);

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }

                        ArrayList<HashMap<String, Object>> goodsPriceList = (ArrayList<HashMap<String, Object>>) ((HashMap<String, Object>) map
                                .get("data")).get("clientContractPriceList");
                        saveGoodsMap.clear();
                        int size = 0;
                        // Prices are keyed by goods_id. The label counts only entries with a
                        // non-empty price: three entries with one blank price show "已添加2个价格".
                        if (goodsPriceList != null) {
                            for (int i = 0; i < goodsPriceList.size(); i++) {
                                HashMap<String, Object> hashMap = goodsPriceList.get(i);
                                saveGoodsMap.put(hashMap.get("goods_id") + "", hashMap);
                                if (!Tools.isNull(hashMap.get("price") + "")) {
                                    size++;
                                }
                            }
                        }
                        ac_bs_money_et.setText("已添加" + size + "个价格");
                        flow_ids = flowItems.toString();

                        // Removes the trailing comma: "12,15," becomes "12,15". With no products,
                        // goods_ids is "", and ischeck rejects that for non-temporary merchants.
                        if (goodsList != null && goodsList.size() != 0) {
                            goods_ids = ids.substring(0, ids.length() - 1);

                            ids_name = ids_name.substring(0, ids_name.length() - 1);

                            yd_xscp.setText("您选择了" + goodsList.size() + "个产品");
                        } else {
                            goods_ids = "";
                            yd_xscp.setText("");
                        }
                    } else {
                        charge_role_id = statement.get("charge_role_id") + "";
                        goodsmap.clear();
                        yd_xscp.setText("");
                    }

                    yd_bz.setText(rowData.get("remark") + "");
                    ArrayList<HashMap<String, Object>> clientItem = (ArrayList<HashMap<String, Object>>) ((HashMap<String, Object>) map
                            .get("data")).get("clientItemList");
                    // Each contact's "data" map becomes an lxrList entry, with client_item_id
                    // copied in. Its "pic" path list is replaced by a photoList of {file_path}, so
                    // ["a.jpg","b.jpg"] becomes two maps. lxrList is cleared only when the reply
                    // has contacts.
                    if (clientItem != null && clientItem.size() > 0) {
                        lxrList.clear();
                        fzr_name.setText("您已添加" + clientItem.size() + "个联系人");
                        for (int i = 0; i < clientItem.size(); i++) {
                            ArrayList<HashMap<String, Object>> photoList = new ArrayList<HashMap<String, Object>>();

                            HashMap<String, Object> item = clientItem.get(i);
                            HashMap<String, Object> lxrMap = (HashMap<String, Object>) item
                                    .get("data");
                            lxrMap.put("client_item_id",
                                    item.get("client_item_id") + "");

                            if (lxrMap.containsKey("pic")
                                    && (lxrMap.get("pic") instanceof ArrayList)) {
                                ArrayList<String> list = (ArrayList<String>) lxrMap
                                        .get("pic");

                                for (int j = 0; j < list.size(); j++) {
                                    HashMap<String, Object> map2 = new HashMap<String, Object>();
                                    map2.put("file_path", list.get(j));
                                    photoList.add(map2);
                                }
                                lxrMap.remove("pic");
                            }
                            lxrMap.put("photoList", photoList);

                            lxrList.add(lxrMap);
                        }

                    } else {
                        BsAfCreateClientActivity.this.fzr_name.setText("");
                    }


                } else {
                    ToastHelper.show(BsAfCreateClientActivity.this, "" + map.get("msg"));
                }
            }

            // Forwards the progress message code to the base handler and returns false. The submit
            // and duplicate-check requests do the same.
            @Override
            public boolean stop(int what) {
                baseHandler.sendEmptyMessage(what);
                return false;
            }
        });

    }

    /**
     * Appends to the target list every entry whose file_scene is "1". A null or empty source
     * leaves the target unchanged. Sources with scenes "1","2","1" add two entries. The caller
     * clears the target first.
     */
    private void getList(ArrayList<HashMap<String, Object>> clientAssessmentList, ArrayList<HashMap<String, Object>> shpgList) {
        if (clientAssessmentList == null || clientAssessmentList.size() == 0) {
            return;
        }
        for (int i = 0; i < clientAssessmentList.size(); i++) {
            if ("1".equals(clientAssessmentList.get(i).get("file_scene") + "")) {
                shpgList.add(clientAssessmentList.get(i));
            }
        }
    }

    private String third_party_id;
    private String associated_number;
    private String introduction;

    /**
     * Validates the parmas built by createPharmacy, which must run first. It stops at the first
     * failed rule and shows a toast. For a new record it then detours once through getMoreClient,
     * which calls back into this method. Finally it picks CLIENT_ADD or CLIENT_EDIT and posts
     * parmas.
     */
    public void ischeck() {
        if (Tools.isNull(parmas.get("name"))) {
            ToastHelper.show(this, "商户名内容不得为空");
            return;
        }
        // Names longer than 50 characters are rejected.
        if (parmas.get("name").length() > 50) {
            ToastHelper.show(this, "商户名超过长度要求，请重新填写");
            return;
        }

        if (Tools.isNull(parmas.get("address"))) {
            ToastHelper.show(this, getString(R.string.address_ts));
            return;
        }

        if (Tools.isNull(parmas.get("level"))) {
            ToastHelper.show(this, getString(R.string.jb_ts));
            return;
        }
        // Temporary merchants skip the product and landline checks in this block.
        if (!isTemp) {
            if (Tools.isNull(goods_ids)) {
                ToastHelper.show(this, "请选择涉及产品");
                return;
            }

            // Any exception in this block, for example from a missing tel, ends the block without
            // a message, and checking goes on below.
            try {
                String resultTel = parmas.get("tel");
                String[] tels = resultTel.split("-");
                // tel is tel_code + "-" + number, and split drops trailing empty parts. So "0571-"
                // gives one part and the landline-empty toast. "-" gives zero parts, and the empty
                // visible number field is caught next.
                if (tels.length == 1) {
                    ToastHelper.show(this, "商户固话 不能为空");
                    return;
                } else {
                    if (tv_yyzj.getVisibility() == View.VISIBLE) {
                        if (Tools.isNull(tv_yyzj.getText() + "")) {
                            ToastHelper.show(this, "商户固话 不能为空");
                            return;
                        }
                    }
                }
                if (!Tools.isNull(parmas.get("tel"))) {
                    // The number part must have at least 7 characters. "0571-123456" fails with 6.
                    if (parmas.get("tel").split("-")[1].length() < 7) {
                        ToastHelper.show(this, "请填写7-8位商户固话");
                        return;
                    }
                }
                if (!Tools.isNull(parmas.get("tel"))) {
                    if (parmas.get("tel").toString().split("-").length > 1) {
                        // The number part may have at most 8 characters. "0571-123456789" fails
                        // with 9.
                        if (parmas.get("tel").toString().split("-")[1].length() > 8) {
                            ToastHelper.show(this, "请填写7-8位商户固话");
                            return;
                        }
                    }
                }

            } catch (Exception e) {
            }
        }
        // This runs for temporary merchants too. An empty number part is not checked.
        String[] telParts = parmas.get("tel").toString().split("-");
        // Tools.validatetel decides the format of the number part.
        if (telParts.length > 1 && !Tools.validatetel(telParts[1])) {
            ToastHelper.show(this, "商户固话格式错误");
            return;
        }
        // When an assistant match is shown, the coordinates in parmas must be present. "" + a
        // missing value gives text that Tools.isNull is expected to reject.
        if (!TextUtils.isEmpty(tv_zszb.getText())) {
            if (Tools.isNull("" + parmas.get("lat")) || Tools.isNull("" + parmas.get("lng"))) {
                ToastHelper.show(this, "助手匹配的地址经纬度为空，请重新匹配");
                return;
            }
        }
        TextView tView;
        // Custom selections: key3 "1" marks a required field, key1 holds the chosen value and key4
        // the label used in the toast. The value is stored in parmas under the view's plain tag.
        for (String s : parmasText.keySet()) {
            tView = parmasText.get(s);
            if ("1".equals(tView.getTag(R.string.key3) + "")) {
                if (Tools.isNull(tView.getTag(R.string.key1) + "")) {
                    ToastHelper.show(mContext, "请选择" + tView.getTag(R.string.key4));
                    return;
                }
            }
            parmas.put(tView.getTag() + "", tView.getTag(R.string.key1) + "");
        }
        // Values from ClientCustonView. Here key4 is the field kind, not the label: "3" is an
        // input box whose text is sent, and "1" is a selection whose key5 value is sent. In both
        // cases key3 "1" means required, key2 is the label and key1 is the parmas key.
        HashMap<String, Object> mapedt = ClientCustonView.getInstance().getEdValue();
        if (mapedt != null && mapedt.keySet().size() > 0) {
            for (String key : mapedt.keySet()) {
                tView = (TextView) mapedt.get(key);
                if ("3".equals(tView.getTag(R.string.key4) + "")) { // 输入框
                    if ("1".equals(tView.getTag(R.string.key3) + "")) {
                        if (Tools.isNull(tView.getText() + "")) {
                            ToastHelper.show(this, "请填写" + tView.getTag(R.string.key2));
                            return;
                        }
                    }
                    parmas.put(tView.getTag(R.string.key1) + "", tView.getText() + "");
                }
                if ("1".equals(tView.getTag(R.string.key4) + "")) {//选择框
                    if ("1".equals(tView.getTag(R.string.key3) + "")) {
                        if (Tools.isNull(tView.getTag(R.string.key5) + "")) {
                            ToastHelper.show(this, "请选择" + tView.getTag(R.string.key2));
                            return;
                        }
                    }
                    parmas.put(tView.getTag(R.string.key1) + "", tView.getTag(R.string.key5) + "");
                }
            }
        }
        // At least one contact is required for every merchant, temporary ones included.
        if (lxrList.size() == 0) {
            ToastHelper.show(this, "请添加联系人");
            return;
        }
        parmas.put("third_party_id", third_party_id);
        parmas.put("associated_number", associated_number);
        parmas.put("introduction", introduction);
        // A new record first runs the duplicate check. getMoreClient sets isMoreClient and calls
        // this method again, so the second pass continues past this point. Edits skip the check.
        if (!isMoreClient && !bj) {
            getMoreClient();
            return;
        }
        //挂网价格
        if ("2".equals(business_type)) {
            // When business_type is "2", every chosen product must have a non-empty price. One
            // blank price blocks the submit.
            for (String key : saveGoodsMap.keySet()) {
                if (Tools.isNull(((HashMap<String, Object>) saveGoodsMap.get(key)).get("price") + "")) {
                    ToastHelper.show(mContext, "挂网价格为必填（每个产品均需填写）；");
                    return;
                }
            }
        }
        // Endpoint choice. Label "1" with a new record goes to CLIENT_ADD. Another label with a
        // new record goes to CLIENT_ADD only when is_more is set. Every other case goes to
        // CLIENT_EDIT with a client_id.
        if ("1".equals(control) && !bj) {
            url = P2PSURL.CLIENT_ADD;
        } else if (!"1".equals(control) && !bj && !Tools.isNull(is_more)) {//多负责人特殊处理
            url = P2PSURL.CLIENT_ADD;
        } else {
            url = P2PSURL.CLIENT_EDIT;
            // Outside the label "1" layout, edits send the contract prices built by getPriceJson.
            // priceJson stays "" when saveGoodsMap is null.
            if (!"1".equals(control)) {
                if (saveGoodsMap != null) {
                    getPriceJson(saveGoodsMap);
                }
                parmas.put("json|client_contract_price", priceJson);
            }
            // The client_id comes from the field, or from rowData when the field is empty.
            parmas.put("client_id", Tools.isNull(client_id) ? rowData.get("client_id") + "" : client_id);
        }


        Tools.Log(parmas.get("r") + " parmas= " + parmas);
        showDialog(false, "");
        // The reply does not reset isMoreClient or parmas, so a failed submit followed by a retry
        // sends the keys kept from before.
        FastHttp.ajax(url, parmas, new AjaxCallBack() {

            @Override
            public void callBack(ResponseEntity r) {
                endDialog(false);
                if (r.getStatus() != 0) {
                    NetErrorEndDialog(true);
                    return;
                } else {
                    HashMap<String, Object> map = JsonUtil.parseJsonFinal(
                            r.getContentAsString(), mContext);
                    if ("0".equals(map.get("status") + "")) {
                        // isBj picks the edit or create wording. The dialog cannot be cancelled,
                        // so only the confirm button closes it. That button returns RESULT_OK to
                        // the caller and finishes the screen.
                        AlertDialog.Builder builder = new AlertDialog.Builder(BsAfCreateClientActivity.this);
                        if (isBj) {
                            builder.setMessage("信息编辑已成功,等待审核中..");
                        } else {
                            builder.setMessage("创建成功，正在等待审核中。。");
                        }
                        builder.setPositiveButton("确定",
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog,
                                                        int whichButton) {
                                        dialog.dismiss();
                                        Intent i = new Intent();
                                        setResult(RESULT_OK, i);
                                        BsAfCreateClientActivity.this.finish();
                                    }
                                });
                        builder.setCancelable(false);
                        builder.show().setCanceledOnTouchOutside(false);
                    } else {
                        ToastHelper.show(BsAfCreateClientActivity.this, map.get("msg") + "");
                    }
                }
            }

            @Override
            public boolean stop(int what) {
                baseHandler.sendEmptyMessage(what);
                return false;
            }
        });
    }

    /**
     * Posts the merchant name to CLIENT_CHECK_DUO. The name comes from the typed field in the
     * label "1" layout and from the picked one otherwise. The label maps to control "2" or "1",
     * and is_edit follows bj. Status "0" continues with ischeck. "1" only shows the duplicate
     * message. "2" asks whether to add a multi-owner merchant. Other statuses do nothing.
     */
    private void getMoreClient() {
        HashMap<String, String> map1 = new HashMap<>();
        map1.put("client_id", client_id);
        map1.put("class", "3");
        if ("1".equals(control)) {
            map1.put("control", "2");
        } else {
            map1.put("control", "1");
        }
        map1.put("mobile", "");
        if ("1".equals(control)) {
            map1.put("name", ac_bs_hos_name_et.getText() + "");
        } else {
            map1.put("name", hos_name.getText() + "");
        }
        if (bj) {
            map1.put("is_edit", "1");
        } else {
            map1.put("is_edit", "0");
        }

        FastHttp.ajax(P2PSURL.CLIENT_CHECK_DUO, map1, new AjaxCallBack() {

            @Override
            public void callBack(ResponseEntity r) {
                if (r.getStatus() != 0) {
                    NetErrorEndDialog(true);
                    return;
                } else {
                    HashMap<String, Object> map1 = JsonUtil.parseJsonFinal(
                            r.getContentAsString(), mContext);
                    String status = map1.get("status") + "";
                    // No conflict: marks the check as done and goes back into ischeck to continue
                    // the submit.
                    if ("0".equals(status)) {//直接提交审核
                        isMoreClient = true;
                        ischeck();
                    } else if ("1".equals(status)) {//重复
                        // A duplicate closes both dialogs and stops the submit, leaving
                        // isMoreClient false so the next submit checks again.
                        endDialog(false);
                        endDialog(true);
                        ToastHelper.show(BsAfCreateClientActivity.this, map1.get("msg") + "");
                    } else if ("2".equals(status)) {//弹窗展示信息
                        final HashMap<String, Object> data = (HashMap<String, Object>) map1.get("data");
                        // Button position 1 accepts. is_more is set only when charge_role_id was
                        // loaded, and that value decides the endpoint in ischeck.
                        showCustomDialog("系统已存在相同名称\n商户，是否新增为多负责人商户", new ButtonClick() {
                            @Override
                            public void onButtonClick(View v, int position) {
                                if (position == 1) {
                                    if (!Tools.isNull(charge_role_id)) {
                                        is_more = "1";
                                    }
                                    more_client_id = data.get("client_id") + "";
                                    isMoreClient = true;
                                    ischeck();
                                }
                            }
                        });
                    }

                }

            }

            @Override
            public boolean stop(int what) {

                baseHandler.sendEmptyMessage(what);
                return false;
            }
        });
    }

    /**
     * Area code part of the phone number. It comes from the record, from the address pickers, or
     * from the local city table, and createPharmacy joins it with the number as tel_code-number.
     */
    private String tel_code = "";
    /**
     * Region name and id passed to HospitalMapActivity. city_id also follows the city returned on
     * request 10.
     */
    private String city_name, city_id;

    /**
     * Takes clientPhotoList from the detail data as picData, shows its size as "N张" and serializes
     * it with jsonPicData. A null map or a missing key leaves the photo fields unchanged.
     */
    private void getPic(HashMap<String, Object> map2) {

        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date curDate = new Date();
        if (map2 == null || (!map2.containsKey("clientPhotoList"))) {
            return;
        } else {
            picData = (ArrayList<HashMap<String, Object>>) map2
                    .get("clientPhotoList");
            tv_photo.setText(picData.size() + "张");

            jsonPicData(picData);
        }
    }

    /**
     * Leaves at once when the visible name field is empty. The typed field counts in the label "1"
     * layout, the picked one otherwise. When a name is present it asks for confirmation first, and
     * button position 1 closes with the slide-out animation.
     */
    @Override
    public void onBackPressed() {
        if (!"1".equals(control)) {
            if (Tools.isNull(hos_name.getText() + "")) {
                finish();
                overridePendingTransition(0, R.anim.base_slide_right_out);
                return;
            }
        } else {
            if (Tools.isNull(ac_bs_hos_name_et.getText() + "")) {
                finish();
                overridePendingTransition(0, R.anim.base_slide_right_out);
                return;
            }
        }
        showCustomDialog("是否放弃创建/编辑操作？");
        setButtonClick(new ButtonClick() {
            @Override
            public void onButtonClick(View v, int position) {
                if (position == 1) {
                    finish();

                    overridePendingTransition(0, R.anim.base_slide_right_out);
                }
            }
        });
    }

    /**
     * Dispatches clicks by view id. Most branches start a child screen with a request code that
     * onActivityResult handles.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            //签到半径
            case R.id.ac_bs_radio_200:
                sign_radius = "200";
                break;
            case R.id.ac_bs_radio_500:
                sign_radius = "500";
                break;
            // The chosen option also gives the radius number with its last character removed:
            // "200米" becomes "200". checkedItem2 keeps the choice as the default for the next
            // time.
            case R.id.ac_bs_ll_radio:
                yd_level_dialog1 = new AlertDialog.Builder(this);
                yd_level_dialog1.setTitle("请选择签到距离");
                yd_level_dialog1.setSingleChoiceItems(radiusOptions, checkedItem2,
                        new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                tv_m.setText(radiusOptions[which]);
                                sign_radius = radiusOptions[which].substring(0, radiusOptions[which].length() - 1);
                                checkedItem2 = which;
                                dialog.dismiss();
                            }
                        });
                yd_level_dialog1.show();
                break;
            // Behaves like the back key: it leaves at once with no name, and otherwise asks for
            // confirmation.
            case R.id.button1:
                if ("1".equals(control)) {
                    if (Tools.isNull(ac_bs_hos_name_et.getText() + "")) {
                        finish();
                        overridePendingTransition(0, R.anim.base_slide_right_out);
                        return;
                    }
                } else {
                    if (Tools.isNull(hos_name.getText() + "")) {
                        finish();
                        overridePendingTransition(0, R.anim.base_slide_right_out);
                        return;
                    }
                }
                showCustomDialog("是否放弃创建/编辑操作？");
                setButtonClick(new ButtonClick() {
                    @Override
                    public void onButtonClick(View v, int position) {
                        if (position == 1) {
                            finish();
                            overridePendingTransition(0, R.anim.base_slide_right_out);
                        }
                    }
                });
                break;
            // Opens the photo picker with the current picData. Its result comes back on request
            // 91.
            case R.id.ll_photo:
                Intent intent1 = new Intent(this,
                        PharmacySelectPicActivity.class);
                intent1.putExtra("task_id", "");
                intent1.putExtra("client_id", "");
                intent1.putExtra("date", "");
                intent1.putExtra("signInDate", "");
                intent1.putExtra("signOutDate", "");
                intent1.putExtra("isTask", true);
                intent1.putExtra("type", "3");
                intent1.putExtra("picData", picData);
                startActivityForResult(intent1, 91);
                break;
            // In the label "1" layout, products can be chosen only after the name and the address
            // are filled in. Both branches send the same extras except client_name, and label "1"
            // is passed as control "2".
            case R.id.ac_bs_yd_xscp:
                if ("1".equals(control)) {
                    if (Tools.isNull(ac_bs_hos_name_et.getText() + "")) {
                        ToastHelper.show(mContext, "请填写名称");
                        return;
                    }
                    if (Tools.isNull(yd_address.getText() + "")) {
                        ToastHelper.show(mContext, "请填写地址");
                        return;
                    }
                    Intent i = new Intent(mActivity, ClientGoodsSelectedActivity.class);
                    i.putExtra("map", goodsmap);
                    i.putExtra("isCreate", true);
                    i.putExtra("class", "3");
                    i.putExtra("control", "1".equals(control) ? "2" : "1");
                    i.putExtra("isCheck", true);
                    i.putExtra("saveGoodsMap", saveGoodsMap);
                    i.putExtra("client_id", client_id);
                    i.putExtra("is_search", true);
                    i.putExtra("is_edit", bj);
                    i.putExtra("client_name", ac_bs_hos_name_et.getText() + "");
                    mActivity.startActivityForResult(i, 12);
                } else {
                    Intent i = new Intent(mActivity, ClientGoodsSelectedActivity.class);
                    i.putExtra("map", goodsmap);
                    i.putExtra("isCreate", true);
                    i.putExtra("class", "3");
                    i.putExtra("control", "1".equals(control) ? "2" : "1");
                    i.putExtra("isCheck", true);
                    i.putExtra("saveGoodsMap", saveGoodsMap);
                    i.putExtra("client_id", client_id);
                    i.putExtra("is_search", true);
                    i.putExtra("is_edit", bj);
                    i.putExtra("client_name", hos_name.getText() + "");
                    mActivity.startActivityForResult(i, 12);
                }
                break;
            // Multi-address merchants edit their address list (request 1116). Other merchants
            // first request location permission, and the listener then opens a map.
            case R.id.ac_bs_yd_address:
                if ("1".equals(is_triage)) {
                    Intent intent = new Intent(mActivity, MultAddressListActivity.class);
                    intent.putExtra("clientRow", rowData);
                    intent.putExtra("class", "3");
                    intent.putExtra("control", control);
                    intent.putExtra("clientAddressList", clientAddressList);
                    startActivityForResult(intent, 1116);
                } else {
                    AndPermission.with(mActivity)
                            .requestCode(100)
                            .permission(
                                    Permission.LOCATION
                            )
                            .callback(listener)
                            .start();
                }
                break;
            case R.id.ac_bs_hos_ks:
                Intent intent = new Intent(this, PharmacyYdNameActivity.class);
                intent.putExtra("type", 2);
                startActivityForResult(intent, 14);
                break;
            // Ignored in the label "1" layout and when a record is loaded that was not picked from
            // the list. So an edit started with rowData cannot change the merchant, while a new
            // form can pick again.
            case R.id.ac_bs_hos_name:
                if (rowData != null && !isCreate) {
                    return;
                }
                if ("1".equals(control)) {
                    return;
                }
                startActivityForResult(new Intent(this, BusinessSelectlistActivity.class), 11);
                break;
            // Without a stored match it asks for one (43). With a match it passes qxpp, and the
            // result on 44 can clear the match.
            case R.id.ac_bs_ll_assiant:
                Intent assistantIntent = new Intent(this, AssistantActivity.class);
                assistantIntent.putExtra("boolpostion", true);
                if (TextUtils.isEmpty(pp_lat)) {
                    startActivityForResult(assistantIntent, 43);
                } else {
                    assistantIntent.putExtra("qxpp", true);
                    startActivityForResult(assistantIntent, 44);
                }
                break;
            case R.id.ac_bs_fz_lxr:
                Intent intent2 = new Intent(this, BusunessLxrActivity.class);
                intent2.putExtra("lxrList", lxrList);
                this.startActivityForResult(intent2, 33);
                break;
            // Makes the container focusable before opening the remark editor, which returns on
            // request 15.
            case R.id.ac_bs_yd_bz:
                this.findViewById(R.id.ac_bs_ll_yd_zj).setFocusable(true);
                this.findViewById(R.id.ac_bs_ll_yd_zj).setFocusableInTouchMode(true);
                Intent intent4 = new Intent(this, InputGtsyActivity.class);
                intent4.putExtra("type", 2);
                intent4.putExtra("content", yd_bz.getText());
                this.startActivityForResult(intent4, 15);
                this.overridePendingTransition(R.anim.activity_open, 0);
                break;
            // After confirmation, createPharmacy fills parmas before ischeck reads them. In the
            // label "1" layout ischeck is not called here: createPharmacy starts getMoreClient,
            // whose reply calls ischeck.
            case R.id.btn_ok:
                showCustomDialog("是否提交审核?", new ButtonClick() {
                    @Override
                    public void onButtonClick(View v, int position) {
                        if (position == 1) {
                            createPharmacy();
                            if (!"1".equals(control)) {
                                ischeck();
                            }
                        }
                    }
                });
                break;
            // Each gallery gets its list. onActivityResult replaces the matching list on request
            // codes 1 to 4.
            case R.id.ll_shpg:
                StartActivityManager.startBusinessShowPhotoActivity(mActivity, "1", 1, shpgList);
                break;

            case R.id.ll_xyxx:
                StartActivityManager.startBusinessShowPhotoActivity(mActivity, "2", 2, xuxxList);
                break;

            case R.id.ll_yyzz:
                StartActivityManager.startBusinessShowPhotoActivity(mActivity, "3", 3, yyzzList);

                break;

            case R.id.ll_xkz:
                StartActivityManager.startBusinessShowPhotoActivity(mActivity, "4", 4, xkzList);
                break;

            // Prices can be edited only after products are chosen. The result returns on request
            // 520.
            case R.id.ac_bs_money_et:
                if (saveGoodsMap != null && saveGoodsMap.size() == 0) {
                    ToastHelper.show(mActivity, "请选择产品");
                    return;
                }
                Intent intent80 = new Intent(this, GoodsBsActivity.class);
                intent80.putExtra("saveGoodsMap", saveGoodsMap);
                startActivityForResult(intent80, 520);
                break;
            // Level chooser type: label "1" uses type 5. Edits with business_type "1" or "2" use
            // type 10 and pass the type. Other edits use type 5, and new records outside label "1"
            // use type 10. All return on request 16.
            case R.id.ac_bs_yd_lv:
                if ("1".equals(control)) {
                    Intent intent1211 = new Intent(mActivity, InvestmentSigleChoiceActivty.class);
                    intent1211.putExtra("type", 5);
                    intent1211.putExtra("level", yd_lv.getText().toString());
                    mActivity.startActivityForResult(intent1211, 16);
                } else {
                    if (bj) {
                        if ("1".equals(business_type) || "2".equals(business_type)) {
                            Intent intent121 = new Intent(mActivity, InvestmentSigleChoiceActivty.class);
                            intent121.putExtra("type", 10);
                            intent121.putExtra("business_type", business_type);
                            intent121.putExtra("level", yd_lv.getText().toString());
                            mActivity.startActivityForResult(intent121, 16);
                        } else {
                            Intent intent121 = new Intent(mActivity, InvestmentSigleChoiceActivty.class);
                            intent121.putExtra("type", 5);
                            intent121.putExtra("level", yd_lv.getText().toString());
                            mActivity.startActivityForResult(intent121, 16);
                        }
                    } else {
                        Intent intent12 = new Intent(mActivity, InvestmentSigleChoiceActivty.class);
                        intent12.putExtra("type", 10);
                        intent12.putExtra("level", yd_lv.getText().toString());
                        mActivity.startActivityForResult(intent12, 16);
                    }
                }

                break;
            case R.id.img_question:

                startActivityForResult(new Intent(this, FeedBackQuestionActivity.class), 123);
                break;
            // Sends the contact list and the last index, -1 at first. The chosen phone and index
            // come back on request 34.
            case R.id.ll_add_lxr:
                Intent it = new Intent(mContext,
                        BusenessReportedLxrActivity.class);
                it.putExtra("dicts", lxrList);
                it.putExtra("index", ac_bs_sh_fzr.getTag() + "");
                startActivityForResult(it, 34);
                break;
            default:
                break;
        }
    }

    // PermissionListener接口实现
    private PermissionListener listener = new PermissionListener() {
        // Runs after the location permission request. Request 100 opens InvestMapActivity in the
        // label "1" layout. Otherwise it opens HospitalMapActivity, which needs a picked merchant
        // name and receives the region ids and city name as well. Both maps answer on request 10.
        @Override
        public void onSucceed(int requestCode, List<String> grantPermissions) {
            // 权限申请成功回调。
            if (AndPermission.hasPermission(mActivity, grantPermissions)) {
                if (requestCode == 100) {

                    if ("1".equals(control)) {

                        Intent intent8 = new Intent(BsAfCreateClientActivity.this, InvestMapActivity.class);
                        intent8.putExtra("address", address);
                        intent8.putExtra("location_a", location_a);
                        intent8.putExtra("location", location);
                        intent8.putExtra("province", province);
                        intent8.putExtra("cid", city);
                        intent8.putExtra("aid", area);
                        intent8.putExtra("lat", lat + "");
                        intent8.putExtra("lng", lng + "");
                        intent8.putExtra("tel_code", tel_code + "");
                        BsAfCreateClientActivity.this.startActivityForResult(intent8, 10);

                    } else {
                        if (Tools.isNull(hos_name.getText() + "")) {
                            ToastHelper.show(mContext, "请先选择商户");
                            return;
                        }
                        Intent intent8 = new Intent(BsAfCreateClientActivity.this, HospitalMapActivity.class);
                        intent8.putExtra("address", address);
                        intent8.putExtra("location_a", location_a);
                        intent8.putExtra("location", location);
                        intent8.putExtra("province", province);
                        intent8.putExtra("cid", city_id);
                        intent8.putExtra("select_province_id", province_id);
                        intent8.putExtra("select_city_id", city_id);
                        intent8.putExtra("city_name", city_name);
                        intent8.putExtra("aid", area);
                        intent8.putExtra("lat", lat + "");
                        intent8.putExtra("tel_code", tel_code + "");
                        intent8.putExtra("lng", lng + "");

                        BsAfCreateClientActivity.this.startActivityForResult(intent8, 10);
                    }
                }
            } else {
                ToastHelper.show(mContext, "请开启定位权限");
            }

        }

        // A denial on request 100 or 200 only shows the location permission toast.
        @Override
        public void onFailed(int requestCode, List<String> deniedPermissions) {
            // 权限申请失败回调。
            if (requestCode == 100) {
                ToastHelper.show(mContext, "请开启定位权限");
            }
            if (requestCode == 200) {
                ToastHelper.show(mContext, "请开启定位权限");
            }
        }
    };

    /**
     * Photos of the merchant, loaded from the record or returned by the picker. jsonPicData keeps
     * json_client_pic in step with this list.
     */
    private ArrayList<HashMap<String, Object>> picData = new ArrayList<HashMap<String, Object>>();
    /**
     * Serialized photo list sent as json|client_photo. It is set only when photos are loaded or
     * returned.
     */
    private String json_client_pic;
    /**
     * Maps goods_id to that product's price map (price, goods_id, name_spec and ids). It is filled
     * from the record or from requests 12 and 520, and read by ischeck and getPriceJson.
     */
    private HashMap<String, Object> saveGoodsMap = new HashMap<String, Object>();
    private HashMap<String, String> screenMap = new HashMap<String, String>();

    /**
     * Serializes photos for json_client_pic. An empty client_photo_id or create_date is sent as
     * "". With no photos it is "[]".
     */
    private void jsonPicData(ArrayList<HashMap<String, Object>> data) {
        JSONArray datamap = new JSONArray();
        HashMap<String, Object> imgmap = null;

        // A JSONException skips only that photo's entry.
        for (int i = 0; i < data.size(); i++) {
            imgmap = data.get(i);
            JSONObject map = new JSONObject();
            try {

                map.put("client_photo_id", Tools.isNull(imgmap.get("client_photo_id") + "") ? "" : imgmap.get("client_photo_id") + "");
                map.put("file_name", imgmap.get("file_name") + "");
                map.put("thumbnail_name", imgmap.get("thumbnail_name") + "");
                map.put("create_date", Tools.isNull(imgmap.get("create_date") + "") ? "" : imgmap.get("create_date") + "");
                datamap.put(map);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        json_client_pic = datamap.toString();

    }

    /**
     * Handles the child screens' results by request code. Any result other than RESULT_OK is
     * ignored, so a cancelled picker changes nothing.
     */
    @Override
    protected void onActivityResult(int arg0, int arg1, Intent arg2) {
        super.onActivityResult(arg0, arg1, arg2);
        if (arg1 != RESULT_OK) {
            return;
        }
        // Copies the returned address and adds a "-" after the area code in its view. The default
        // code lookup by city applies here too.
        if (arg0 == 111) {
            addressMap = (HashMap<String, String>) arg2
                    .getSerializableExtra("map");
            province = addressMap.get("province");
            city = addressMap.get("city");
            area = addressMap.get("area");
            location = addressMap.get("location");
            address = addressMap.get("address");
            lat = addressMap.get("lat");
            lng = addressMap.get("lng");
            tel_code = addressMap.get("tel_code");
            if (!Tools.isNull(city) && Tools.isNull(tel_code)) {

                try {//默认区号
                    tel_code = dao.selectedAddress1("2", city).get(0).get("tel_code");
                } catch (Exception e) {
                }
            }
            ac_bs_tv_yyqh.setText(tel_code + "-");
            yd_address.setText(location + address);

        } else if (arg0 == 91) {

            String size = arg2.getStringExtra("size");

            picData = (ArrayList<HashMap<String, Object>>) arg2.getSerializableExtra("picData");
            tv_photo.setText(picData.size() + "张");

            jsonPicData(picData);
        } else if (arg0 == 10) {
            HashMap<String, String> map = (HashMap<String, String>) arg2.getSerializableExtra("map");
            province = map.get("province");
            city = map.get("city");
            city_id = map.get("city");
            area = map.get("area");
            location = map.get("location");
            address = map.get("address");
            location_a = map.get("location_a");
            lat = map.get("lat");
            lng = map.get("lng");
            tel_code = map.get("tel_code");
            if (!Tools.isNull(city_id) && Tools.isNull(tel_code)) {
                try {//默认区号
                    tel_code = dao.selectedAddress1("2", city_id).get(0).get("tel_code");
                } catch (Exception e) {
                }
            }
            ac_bs_tv_yyqh.setText(tel_code + "");
            findViewById(R.id.tv_quhaoline).setVisibility(View.VISIBLE);
            yd_address.setText(location + address);
        } else if (arg0 == 11) {// 选择商户回来的
            HashMap<String, Object> map = (HashMap<String, Object>) arg2.getSerializableExtra("business");
            isCreate = true;
            client_id = map.get("client_id") + "";
            isComeBack = true;
            getPhDetails(map.get("client_id") + "", operation);

        } else if (arg0 == 33) {
            @SuppressWarnings("unchecked")
            List<HashMap<String, Object>> lxrLists = (List<HashMap<String, Object>>) arg2
                    .getSerializableExtra("lxrLists");
            // A null or empty list clears the contacts and the summary text.
            if (lxrLists == null || lxrLists != null && lxrLists.size() == 0) {
                lxrList.clear();
                fzr_name.setText("");
                return;
            }
            fzr_name.setText("您已添加" + lxrLists.size() + "个联系人");

            lxrList.clear();
            lxrList.addAll(lxrLists);
        } else if (arg0 == 34) {
            HashMap<String, String> m = (HashMap<String, String>) arg2
                    .getSerializableExtra("LxrPer");
            // Shows the chosen phone and stores the returned index for the next pick.
            ac_bs_sh_fzr.setText(m.get("rolePhone") + "");
            ac_bs_sh_fzr.setTag(m.get("index"));
        } else if (arg0 == 22) {
            Intent i = new Intent();
            i.putExtra("is_approved", is_approved + "");
            setResult(RESULT_OK, i);
            finish();
        } else if (arg0 == 15) {

            ll_lxr.setFocusable(true);
            ll_lxr.setFocusableInTouchMode(true);
            ll_lxr.requestFocus();
            ll_yyzj.setFocusable(true);
            ll_yyzj.setFocusableInTouchMode(true);
            ll_yyzj.requestFocus();
            yd_bz.setText(arg2.getStringExtra("content"));
        } else if (arg0 == 16) {//等级
            yd_lv.setText(arg2.getStringExtra("level"));
        } else if (arg0 == 12) {//销售产品
            HashMap<String, Object> saveGoodsMapNew = (HashMap<String, Object>) arg2.getSerializableExtra("saveGoodsMap");
            if (saveGoodsMapNew != null) {
                saveGoodsMap.clear();
                saveGoodsMap.putAll(saveGoodsMapNew);
                int size = 0;
                for (String key : saveGoodsMap.keySet()) {
                    if (!Tools.isNull(((HashMap<String, Object>) saveGoodsMap.get(key)).get("price") + "")) {
                        size++;
                    }
                }
                ac_bs_money_et.setText("已添加" + size + "个价格");
            }

            goods_ids = arg2.getStringExtra("good_ids");
            String[] goods_idsArr = goods_ids.split(",");
            ArrayList<String> array;
            array = arg2.getStringArrayListExtra("goods_name");
            if (array.size() == 0) {
                yd_xscp.setText("您选择了0个产品");
                ac_bs_money_et.setText("已添加0个价格");
                goodsmap.clear();
                return;
            }
            JSONArray flowItems = new JSONArray();// 流向
            // Pairs the i-th id with the i-th name, so the id string and the name list must have
            // the same order and length. "7,9" with [A, B] gives two flow entries, each with an
            // empty flowList.
            for (int i = 0; i < goods_idsArr.length; i++) {
                String s = goods_idsArr[i];
                JSONObject flowItem = null;
                try {
                    flowItem = new JSONObject();
                    JSONArray items = new JSONArray();
                    flowItem.put("goods_id", s);
                    flowItem.put("name_spec", array.get(i));
                    flowItem.put("flowList", items);
                    flowItems.put(flowItem);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            flow_ids = flowItems.toString();
            goodsmap.clear();
            goodsmap = (HashMap<String, String>) arg2
                    .getSerializableExtra("map");
            String goosname = "";
            for (int i = 0; i < array.size(); i++) {
                goosname += array.get(i) + ",";
            }
            if (array.size() != 0) {
                goosname = goosname.substring(0, goosname.length() - 1);

                yd_xscp.setText("您选择了" + array.size() + "个产品");
            } else {

                yd_xscp.setText("");

            }

        } else if (arg0 == 14) {
            HashMap<String, Object> map = (HashMap<String, Object>) arg2.getSerializableExtra("map");
            hos_ks.setText(map.get("name") + "");
            section_type = "" + map.get("section_type");
        } else if (arg0 == 43) {
            pp_lat = arg2.getStringExtra("lat");
            pp_lng = arg2.getStringExtra("lng");
            lat = arg2.getStringExtra("lat");
            lng = arg2.getStringExtra("lng");
            tv_zszb.setText(arg2.getStringExtra("address"));
        } else if (arg0 == 44) {
            // A missing lat means the match was removed: the stored match is cleared and lat/lng
            // go back to the loaded values.
            if (arg2.getStringExtra("lat") == null) {
                pp_lat = "";
                pp_lng = "";
                lat = lat1;
                lng = lng1;
                tv_zszb.setText("");
            } else {
                pp_lat = arg2.getStringExtra("lat");
                pp_lng = arg2.getStringExtra("lng");
                lat = arg2.getStringExtra("lat");
                lng = arg2.getStringExtra("lng");
                tv_zszb.setText(arg2.getStringExtra("address"));
            }
        } else if (arg0 == 62) {
            flow_ids = arg2.getStringExtra("flow_ids");
            String size = arg2.getStringExtra("size");
            if ("0".equals(size)) {
                clientsmap.clear();
                tv_lxgl.setText("请选择流向表");
            } else {
                clientsmap = (HashMap<String, String>) arg2
                        .getSerializableExtra("goods_map");
                tv_lxgl.setText("您关联了" + size + "个流向");
            }
        } else if (arg0 == 1) {
            shpgList.clear();
            ArrayList<HashMap<String, Object>> clientAssessment = (ArrayList<HashMap<String, Object>>) arg2.getSerializableExtra("data");
            if (clientAssessment != null) {
                this.shpgList.addAll(clientAssessment);
            }

            if (shpgList.size() == 0) {
                tv_shpg.setText("");
            } else {
                tv_shpg.setText(shpgList.size() + "张");
            }
        } else if (arg0 == 2) {
            xuxxList.clear();
            ArrayList<HashMap<String, Object>> clientProtocolList = (ArrayList<HashMap<String, Object>>) arg2.getSerializableExtra("data");
            if (clientProtocolList != null) {
                this.xuxxList.addAll(clientProtocolList);
            }
            if (xuxxList.size() == 0) {
                tv_xyxx.setText("");
            } else {
                tv_xyxx.setText(xuxxList.size() + "张");
            }
        } else if (arg0 == 3) {
            yyzzList.clear();
            ArrayList<HashMap<String, Object>> clientLicense = (ArrayList<HashMap<String, Object>>) arg2.getSerializableExtra("data");
            if (clientLicense != null) {
                this.yyzzList.addAll(clientLicense);
            }

            if (yyzzList.size() == 0) {
                tv_yyzz.setText("");
            } else {
                tv_yyzz.setText(yyzzList.size() + "张");
            }
        } else if (arg0 == 4) {
            xkzList.clear();
            ArrayList<HashMap<String, Object>> clientDrugLicense = (ArrayList<HashMap<String, Object>>) arg2.getSerializableExtra("data");
            if (clientDrugLicense != null) {
                this.xkzList.addAll(clientDrugLicense);
            }

            if (xkzList.size() == 0) {
                tv_xkz.setText("");
            } else {
                tv_xkz.setText(xkzList.size() + "张");
            }
        }

        // Multi-address result. It updates the main address fields, then looks up a default area
        // code as above. The new address is merged into rowData so the next
        // MultAddressListActivity launch gets it. The count includes the main address.
        if (arg0 == 1116) {//1116多地址选择地址
            HashMap<String, Object> clientRow = (HashMap<String, Object>) arg2.getSerializableExtra("clientRow");
            clientAddressList = (ArrayList<HashMap<String, Object>>) arg2.getSerializableExtra("clientAddressList");

            province = clientRow.get("province_id") + "";
            city = clientRow.get("city_id") + "";
            area = clientRow.get("area_id") + "";
            location = clientRow.get("location") + "";
            address = clientRow.get("address") + "";
            tel_code = clientRow.get("tel_code") + "";
            if (!Tools.isNull(city) && Tools.isNull(tel_code)) {
                try {//默认区号
                    tel_code = dao.selectedAddress1("2", city).get(0).get("tel_code");
                } catch (Exception e) {
                }
            }
            lat = clientRow.get("lat") + "";
            lng = clientRow.get("lng") + "";

            if (rowData != null) {
                rowData.putAll(clientRow);
            }
            yd_address.setText("已有" + (clientAddressList.size() + 1) + "个地址");
        }
        // Same price replacement and recount as request 12, without changing the product
        // selection.
        if (arg0 == 520) {//商品价格界面
            HashMap<String, Object> saveGoodsMapNew = (HashMap<String, Object>) arg2.getSerializableExtra("saveGoodsMap");
            if (saveGoodsMapNew != null) {
                saveGoodsMap.clear();
                saveGoodsMap.putAll(saveGoodsMapNew);
                int size = 0;
                for (String key : saveGoodsMap.keySet()) {
                    if (!Tools.isNull(((HashMap<String, Object>) saveGoodsMap.get(key)).get("price") + "")) {
                        size++;
                    }
                }
                ac_bs_money_et.setText("已添加" + size + "个价格");
            }
        }


    }

    /**
     * Builds one JSON object per saveGoodsMap entry and stores the array in priceJson. Missing ids
     * and prices are sent as "". The client_id comes from the field, and the order follows HashMap
     * iteration. For example, {"7": {price: "12.5"}} becomes [{client_contract_price_id:"",
     * client_id:…, client_goods_id:"", price:"12.5", goods_id:"7", …}].
     */
    private void getPriceJson(HashMap<String, Object> saveGoodsMap) {

        JSONArray flowItems = new JSONArray();

        for (String key : saveGoodsMap.keySet()) {
            HashMap<String, Object> hashMap = (HashMap<String, Object>) saveGoodsMap.get(key);
            JSONObject flowItem = null;

            try {
                flowItem = new JSONObject();

                if (Tools.isNull(hashMap.get("client_contract_price_id") + "")) {
                    flowItem.put("client_contract_price_id", "");
                } else {
                    flowItem.put("client_contract_price_id", hashMap.get("client_contract_price_id") + "");
                }
                if (Tools.isNull(client_id)) {
                    flowItem.put("client_id", "");
                } else {
                    flowItem.put("client_id", client_id);
                }
                if (Tools.isNull(hashMap.get("client_goods_id") + "")) {
                    flowItem.put("client_goods_id", "");
                } else {
                    flowItem.put("client_goods_id", hashMap.get("client_goods_id") + "");
                }
                if (Tools.isNull(hashMap.get("price") + "")) {
                    flowItem.put("price", "");
                } else {
                    flowItem.put("price", hashMap.get("price") + "");
                }
                flowItem.put("goods_id", hashMap.get("goods_id") + "");
                flowItem.put("name_spec", hashMap.get("name_spec") + "");
                flowItems.put(flowItem);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        priceJson = flowItems.toString();

    }

    private String priceJson = "";


    /**
     * Serializes clientAddressList, passing each field through Tools.getValue1. With no addresses
     * it returns "", not "[]".
     */
    private String getClientAddress() {
        String json = "";
        JSONArray flowItems = new JSONArray();
        for (int i = 0; i < clientAddressList.size(); i++) {
            HashMap<String, Object> hashMap = clientAddressList.get(i);
            JSONObject flowItem = null;
            try {
                flowItem = new JSONObject();
                flowItem.put("client_address_id", Tools.getValue1(hashMap.get("client_address_id") + ""));
                flowItem.put("location", Tools.getValue1(hashMap.get("location") + ""));
                flowItem.put("address", Tools.getValue1(hashMap.get("address") + ""));
                flowItem.put("name", Tools.getValue1(hashMap.get("name") + ""));
                flowItem.put("province_id", Tools.getValue1(hashMap.get("province_id") + ""));
                flowItem.put("city_id", Tools.getValue1(hashMap.get("city_id") + ""));
                flowItem.put("area_id", Tools.getValue1(hashMap.get("area_id") + ""));
                flowItem.put("lat", Tools.getValue1(hashMap.get("lat") + ""));
                flowItem.put("lng", Tools.getValue1(hashMap.get("lng") + ""));
                flowItems.put(flowItem);
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
        if (flowItems.length() > 0) {
            json = flowItems.toString();
        }

        return json;
    }

    private String url;
    /**
     * Request body shared by createPharmacy, ischeck and the submit. It is never cleared, so keys
     * from an earlier attempt stay in later ones.
     */
    HashMap<String, String> parmas = new HashMap<String, String>();

    /**
     * Fills parmas from the form: class, type, phone, section, name, receivable fields, level,
     * region, coordinates, products, contacts and photos. It returns early on a missing name
     * (label "1") or a missing level (switch "63", other labels), leaving parmas partly refreshed.
     */
    public void createPharmacy() {
        if ("1".equals(is_triage)) {
            parmas.put("json|client_address", getClientAddress());
        }
        parmas.put("class", "3");
        parmas.put("genre", genre);//类型
        // A missing label sends control "1", and any other label sends "2". Label "1" therefore
        // goes out as "2".
        parmas.put("control", Tools.isNull(control) ? "1" : "2");
        parmas.put("business_supplier", ac_bs_ghs_et.getText().toString());
        // Joins the area code and the trimmed number: "0571" and " 88886666 " give
        // "0571-88886666". ischeck splits this value again.
        parmas.put("tel", tel_code + "-" + tv_yyzj.getText().toString().trim());
        parmas.put("section_type", section_type);//分级
        parmas.put("section", hos_ks.getText() + "");//科室
        if ("1".equals(control)) {
            parmas.put("name", ac_bs_hos_name_et.getText().toString());
            if (Tools.isNull(parmas.get("name"))) {//商户名内容不得为空
                ToastHelper.show(this, "商户名内容不得为空");
                return;
            }
            // In the label "1" layout the type is read from the radio buttons, and the earlier
            // genre value is overwritten.
            if (cbQz.isChecked()) {
                genre = "2";
            } else if (cbFxy.isChecked()) {
                genre = "3";
            } else {
                genre = "1";
            }
            parmas.put("genre", genre);//类型

        } else {
            parmas.put("name", hos_name.getText().toString());
        }

        parmas.put("receivable_day", ac_bs_return_day_et.getText().toString());//结款期
        parmas.put("receivable_way", ac_bs_return_way_et.getText().toString());//结款方式
        parmas.put("invoice_price", ac_bs_money_et.getText().toString());//挂网价格
        // With switch "63" on, the level is required outside the label "1" layout.
        if (ScreenUtils.isOpen("63") && !"1".equals(control) && Tools.isNull(yd_lv.getText().toString())) {//1 招商
            ToastHelper.show(mContext, "请选择等级");
            return;
        }
        parmas.put("level", yd_lv.getText().toString());//级别
        parmas.put("province_id", province);
        parmas.put("city_id", city);
        parmas.put("area_id", area);
        // sign_radius is sent as 500 no matter which radio button or dialog option is chosen.
        parmas.put("sign_radius", "500");
        parmas.put("address", address);
        parmas.put("remark", yd_bz.getText() + "");

        // The assistant match wins only when both of its coordinates are non-empty. Otherwise the
        // address coordinates are used.
        if (!Tools.isNull(pp_lat) && !Tools.isNull(pp_lng)) {
            parmas.put("lat", pp_lat);
            parmas.put("lng", pp_lng);

        } else {
            parmas.put("lat", lat);
            parmas.put("lng", lng);

        }
        parmas.put("goods_ids", goods_ids);
        parmas.put("json|client_goods_flow", flow_ids);
        // 联系人信息
        parmas.put("json|client_item", JsonUtil.lxrToJson(lxrList));
        parmas.put("json|client_photo", json_client_pic);
        // The certificate photo JSON is added only when switch "12" is on, the same switch that
        // loads those lists.
        if (ScreenUtils.isOpen("12")) {
            initJsonPhoto();
        }
        // In the label "1" layout the duplicate check starts here, before the custom fields below
        // are copied. Its reply calls ischeck.
        if ("1".equals(control)) {
            getMoreClient();
        }
        TextView tView;
        for (String s : parmasText.keySet()) {
            tView = parmasText.get(s);
            if ("1".equals(tView.getTag(R.string.key3) + "")) {
                if (Tools.isNull(tView.getTag(R.string.key1) + "")) {
                    ToastHelper.show(mContext, "请选择" + tView.getTag(R.string.key4));
                    return;
                }
            }
            parmas.put(tView.getTag() + "", tView.getTag(R.string.key1) + "");
        }
    }

    /**
     * Serializes the four certificate lists as json|client_assessment, json|client_protocol,
     * json|client_license and json|client_drug_license, with type codes "301" to "304" in that
     * order. Each key is written even for an empty list, as "[]". Missing photo ids become "", and
     * the client_id comes from the field.
     */
    private void initJsonPhoto() {

        JSONArray shpg_pics = new JSONArray();
        if (shpgList != null && shpgList.size() != 0)
            for (int i = 0; i < shpgList.size(); i++) {
                HashMap<String, Object> hashMap = shpgList.get(i);
                JSONObject shpg_pic = new JSONObject();

                try {
                    if (Tools.isNull(hashMap.get("client_photo_id") + "")) {
                        shpg_pic.put("client_photo_id", "");
                    } else {
                        shpg_pic.put("client_photo_id", hashMap.get("client_photo_id") + "");
                    }
                    if (Tools.isNull(client_id)) {
                        shpg_pic.put("client_id", "");
                    } else {
                        shpg_pic.put("client_id", client_id);
                    }

                    shpg_pic.put("type", "301");
                    shpg_pic.put("thumbnail_name", hashMap.get("thumbnail_name") + "");
                    shpg_pic.put("file_name", hashMap.get("file_name") + "");
                    shpg_pic.put("description", hashMap.get("description") + "");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                shpg_pics.put(shpg_pic);
            }
        parmas.put("json|client_assessment", shpg_pics.toString());

        JSONArray xuxx_pics = new JSONArray();
        if (xuxxList != null && xuxxList.size() != 0) {
            for (int i = 0; i < xuxxList.size(); i++) {
                HashMap<String, Object> hashMap = xuxxList.get(i);
                JSONObject xuxx_pic = null;

                try {
                    xuxx_pic = new JSONObject();
                    if (Tools.isNull(hashMap.get("client_photo_id") + "")) {
                        xuxx_pic.put("client_photo_id", "");
                    } else {
                        xuxx_pic.put("client_photo_id", hashMap.get("client_photo_id") + "");
                    }
                    if (Tools.isNull(client_id)) {
                        xuxx_pic.put("client_id", "");
                    } else {
                        xuxx_pic.put("client_id", client_id);
                    }
                    xuxx_pic.put("type", "302");
                    xuxx_pic.put("thumbnail_name", hashMap.get("thumbnail_name") + "");
                    xuxx_pic.put("file_name", hashMap.get("file_name") + "");
                    xuxx_pic.put("description", hashMap.get("description") + "");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                xuxx_pics.put(xuxx_pic);
            }
        }
        parmas.put("json|client_protocol", xuxx_pics.toString());

        JSONArray yyzz_pics = new JSONArray();
        if (yyzzList != null && yyzzList.size() != 0) {
            for (int i = 0; i < yyzzList.size(); i++) {
                HashMap<String, Object> hashMap = yyzzList.get(i);
                JSONObject yyzz_pic = null;

                try {
                    yyzz_pic = new JSONObject();
                    if (Tools.isNull(hashMap.get("client_photo_id") + "")) {
                        yyzz_pic.put("client_photo_id", "");
                    } else {
                        yyzz_pic.put("client_photo_id", hashMap.get("client_photo_id") + "");
                    }

                    if (Tools.isNull(client_id)) {
                        yyzz_pic.put("client_id", "");
                    } else {
                        yyzz_pic.put("client_id", client_id);
                    }
                    yyzz_pic.put("type", "303");
                    yyzz_pic.put("thumbnail_name", hashMap.get("thumbnail_name") + "");
                    yyzz_pic.put("file_name", hashMap.get("file_name") + "");
                    yyzz_pic.put("description", hashMap.get("description") + "");

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                yyzz_pics.put(yyzz_pic);
            }
        }
        parmas.put("json|client_license", yyzz_pics.toString());

        JSONArray xkz_pics = new JSONArray();
        if (xkzList != null && xkzList.size() != 0) {
            for (int i = 0; i < xkzList.size(); i++) {
                HashMap<String, Object> hashMap = xkzList.get(i);
                JSONObject xkz_pic = null;

                try {
                    xkz_pic = new JSONObject();
                    if (Tools.isNull(hashMap.get("client_photo_id") + "")) {
                        xkz_pic.put("client_photo_id", "");
                    } else {
                        xkz_pic.put("client_photo_id", hashMap.get("client_photo_id") + "");
                    }

                    if (Tools.isNull(client_id)) {
                        xkz_pic.put("client_id", "");
                    } else {
                        xkz_pic.put("client_id", client_id);
                    }

                    xkz_pic.put("type", "304");
                    xkz_pic.put("thumbnail_name", hashMap.get("thumbnail_name") + "");
                    xkz_pic.put("file_name", hashMap.get("file_name") + "");
                    xkz_pic.put("description", hashMap.get("description") + "");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                xkz_pics.put(xkz_pic);
            }
        }
        parmas.put("json|client_drug_license", xkz_pics.toString());
    }

    /**
     * Posts the typed name and client_id to CLIENT_REPEAT. Status "0" continues with ischeck. Any
     * other status shows the server message in a dialog, where id 1 (继续添加) continues with ischeck
     * anyway.
     */
    public void clientRepeat() {
        showDialog(false, "");
        HashMap<String, String> map = new LinkedHashMap<String, String>();
        map.put("name", ac_bs_hos_name_et.getText().toString());
        map.put("client_id", client_id);
        map.put("class", "3");
        // This writes control into parmas, the submit map, not into the map sent by this request.
        parmas.put("control", Tools.isNull(control) ? "1" : "2");
        FastHttp.ajax(P2PSURL.CLIENT_REPEAT, map, new AjaxCallBack() {

            @Override
            public void callBack(ResponseEntity arg0) {
                endDialog(false);
                if (arg0.getStatus() != 0) {
                    NetErrorEndDialog(true);
                    return;
                }
                HashMap<String, Object> map = JsonUtil.parseJsonFinal(
                        arg0.getContentAsString(), mContext);

                String status = map.get("status") + "";

                if ("0".equals(status)) {
                    ischeck();
                } else {

                    new CustomTsDialog(mContext, map.get("msg") + "",
                            "继续添加", "取消", new CustomTsDialog.ButtonClick() {
                        @Override
                        public void setonButtonClick(int id, String name) {
                            if (id == 1) {
                                ischeck();
                            }
                        }
                    });

                }
            }

            @Override
            public boolean stop(int what) {
                baseHandler.sendEmptyMessage(what);
                return false;
            }
        });
    }


    /**
     * Builder for the sign-in distance choice dialog. A new builder is made on each click.
     */
    private AlertDialog.Builder yd_level_dialog1;
    /**
     * Certificate photo lists, filled from the detail data through getList or from the galleries
     * on requests 1 to 4. They are passed to the galleries and serialized by initJsonPhoto.
     */
    private ArrayList<HashMap<String, Object>> shpgList = new ArrayList<HashMap<String, Object>>();
    private ArrayList<HashMap<String, Object>> xuxxList = new ArrayList<HashMap<String, Object>>();
    private ArrayList<HashMap<String, Object>> yyzzList = new ArrayList<HashMap<String, Object>>();
    private ArrayList<HashMap<String, Object>> xkzList = new ArrayList<HashMap<String, Object>>();
    /**
     * JSON array of product flow entries, rebuilt from the loaded products or from request 12, or
     * replaced on request 62. createPharmacy sends it as json|client_goods_flow.
     */
    private String flow_ids = "";
    private ArrayList<Lxr> lxrs = new ArrayList<Lxr>();
    // 联系人详情
    private ArrayList<HashMap<String, Object>> lxrList = new ArrayList<HashMap<String, Object>>();
    private String lxr_zw = "";
    private String lxr_bm = "";
    private String lxr_id = "";
    private String lxr_tel = "";
    private String mobiles = "";
    private String lxr_name = "";

    ArrayList<Lxr> dicts = new ArrayList<Lxr>();
    /**
     * Comma-separated ids of the chosen products. It is null until the record or the product
     * picker sets it, and ischeck rejects an empty value for non-temporary merchants.
     */
    private String goods_ids;

    /**
     * Reacts only when a button becomes checked: jl_200 gets the checked background and jl_500 the
     * unchecked one. Unchecking events are ignored.
     */
    @Override
    public void onCheckedChanged(CompoundButton arg0, boolean arg1) {
        if (arg1) {// 若现在状态为被选中
            switch (arg0.getId()) {
                case R.id.ac_bs_radio_200:
                    rg_jl.setBackgroundResource(R.drawable.radi_check);

                    break;
                case R.id.ac_bs_radio_500:
                    rg_jl.setBackgroundResource(R.drawable.radi_un_check);

                    break;

            }
        }
    }
}
