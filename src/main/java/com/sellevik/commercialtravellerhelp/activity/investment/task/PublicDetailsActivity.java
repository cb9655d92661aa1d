/*
 * Shows the detail screen for one client record named by the "client_id" extra. onCreate reads the
 * extras, binds views through initview and initView, builds the year list and starts
 * getInvestorDetails. That request's callback fills most of the screen from the response's "data"
 * object, stores the rows and flags that later clicks rely on, seeds product_data and goods_id,
 * and then calls getClientChart to draw the yearly diagram for the chosen year and product. The
 * year and product pop-ups change year or goods_id and call getClientChart again, while month taps
 * on the diagram only rewrite the figure labels from lists already loaded. The operation menu
 * behind btn_ok starts editors, deletion or closing, and onActivityResult and the delete and close
 * callbacks end the screen with RESULT_OK for its caller.
 */
package com.sellevik.commercialtravellerhelp.activity.investment.task;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.PointF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.common.internet.AjaxCallBack;
import com.common.internet.FastHttp;
import com.common.internet.ResponseEntity;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.github.mikephil.charting.utils.Highlight;
import com.sellevik.commercialtravellerhelp.BaseActivity;
import com.sellevik.commercialtravellerhelp.BaseForHomeActivity;
import com.sellevik.commercialtravellerhelp.CtHelpApplication;
import com.sellevik.commercialtravellerhelp.R;
import com.sellevik.commercialtravellerhelp.activity.businessaffairs.BsAfCreateClientActivity;
import com.sellevik.commercialtravellerhelp.activity.investment.CreatInvestorActivity;
import com.sellevik.commercialtravellerhelp.activity.investment.InvestmentViewTools;
import com.sellevik.commercialtravellerhelp.activity.map.LocationMapActivity;
import com.sellevik.commercialtravellerhelp.activity.pharmacy.HistortyListActivity;
import com.sellevik.commercialtravellerhelp.activity.pharmacy.PharmacyHospitalDescActivity;
import com.sellevik.commercialtravellerhelp.activity.resourcepool.ResourseHospCreateActivity;
import com.sellevik.commercialtravellerhelp.activity.resourcepool.ResoursePharmacyCreateActivity;
import com.sellevik.commercialtravellerhelp.adapter.SubYearAdapter;
import com.sellevik.commercialtravellerhelp.dialog.CustomTsDialog;
import com.sellevik.commercialtravellerhelp.utils.JsonUtil;
import com.sellevik.commercialtravellerhelp.utils.P2PSURL;
import com.sellevik.commercialtravellerhelp.utils.ScreenUtils;
import com.sellevik.commercialtravellerhelp.utils.StartActivityManager;
import com.sellevik.commercialtravellerhelp.utils.Tools;
import com.sellevik.commercialtravellerhelp.utils.ViewModularTools;
import com.sellevik.commercialtravellerhelp.view.CustomDialog;
import com.sellevik.commercialtravellerhelp.view.DiagramLevelsView;
import com.sellevik.commercialtravellerhelp.view.DiagramLevelsYView;
import com.sellevik.commercialtravellerhelp.view.DiagramView;
import com.sellevik.commercialtravellerhelp.view.ToastHelper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;

/**
 * 公用终端详情
 */
public class PublicDetailsActivity extends BaseForHomeActivity implements CompoundButton.OnCheckedChangeListener, OnChartValueSelectedListener,
        BaseActivity.OnSelectedListener, AdapterView.OnItemClickListener, BaseForHomeActivity.TryAgin1 {
    /**
     * Cancelled in onStop, onDestroy and by the help panel's close button; each of those places
     * checks it for null first and hides rl_help only when a timer exists.
     */
    private CountDownTimer countDownTimer;
    /**
     * Sent as "client_id" with every request this screen makes and forwarded to every screen it
     * opens. It starts as an empty string, but onCreate replaces it with the intent extra, which
     * is null when the caller did not supply one.
     */
    private String client_id = "";

    /**
     * Help panel, hidden whenever the timer is cancelled, both in onStop and on its close button.
     */
    private RelativeLayout rl_help;

    /**
     * ll_jxs and ll_khjc are revealed in onCreate only when a global setting of type "12" has
     * is_open "1"; their text views are filled by initClientRow.
     */
    private LinearLayout ll_jxs, ll_yzbm, ll_khjc;
    /**
     * Profile labels; initClientRow turns the numeric codes from clientRow into text from arr,
     * arr2, arr3 and arr4, and it only runs when setting "12" is open.
     */
    private TextView tv_ydqd, tv_kjbj, tv_ydmj, tv_dyrs, tv_xz, tv_yzbm, tv_zb, tv_lx, tv_ff,
            tv_khjc;

    /**
     * Client icon, replaced by a temporary-client icon in initview when isTemp is set and cls is
     * "1" or "2".
     */
    private ImageView img_client;
    /**
     * Unit label and the four monthly figure labels. getClientChart fills them for the current
     * month, the diagram's month tap refills them for the tapped month, and getVisit overwrites
     * them for its chosen month.
     */
    private TextView tv_goods_unit, tv_lxjh, tv_zbjh, tv_xhl, tv_kcl;

    /**
     * Tabs of the new detail layout. onClick shows and hides the service, contact and information
     * sections for each one, and the detail callback checks one of them according to cls and
     * client_type.
     */
    private RadioButton rb_scigraphica, rb_ks, rb_information;

    /**
     * Read from the "type" extra with a default of 1 and forwarded unchanged to the merchant and
     * investor editors opened from the operation menu.
     */
    private int type = 1;
    private LinearLayout ll_ff, ll_zb;
    private TextView textView6;
    /**
     * Copy of clientRow's client_type taken in the detail callback; the value "6" marks a chain
     * and routes the pharmacy edit action to EditLinkActivity.
     */
    private String client_type;

    // 连锁详情
    private LinearLayout ll_gsbh;
    /**
     * Chain headquarters views, filled by infoChain only when client_type is "6"; the same branch
     * makes their layout section visible.
     */
    private TextView tv_gsbh, tv_chain_name, tv_chain_id, tv_chain_level,
            tv_chain_address, tv_zymds, tv_jmmds, tv_hjmds, tv_qskj, tv_chain_tel,
            tv_chain_create_time, tv_chain_people, tv_remark, tv_chain_contact_people,
            tv_is_yuan, tv_is_three, tv_nxsgm;
    private TextView tv_product;
    // 关联门店
    private TextView tv_glmd;
    // 联系人
    private TextView tv_lxr;
    // 片区经理
    private TextView tv_pqjl;

    // 客户信息
    private ArrayList<HashMap<String, Object>> clientAssessmentList;
    /**
     * Like clientAssessmentList, these lists come straight from the detail response and are null
     * when the key is absent. Counts are written only for non-null lists, and onClick hands each
     * list as it is to the photo screen.
     */
    private ArrayList<HashMap<String, Object>> clientProtocolList;
    private ArrayList<HashMap<String, Object>> clientLicenseList;
    private ArrayList<HashMap<String, Object>> clientDrugLicenseList;
    private TextView tv_shpg, tv_xyxx, tv_yyzz, tv_xkz;

    /**
     * Row for the responsible account role, read from the detail response. Its realname,
     * role_description, office and area fields feed several labels, and it is read without a null
     * check, so the response must contain it.
     */
    private HashMap<String, Object> accountRoleRow;

    /**
     * Month-indexed rows from the chart response. Index 0 is January, matching Calendar.MONTH, so
     * both lists need twelve entries for every month to be selectable in the diagram.
     */
    ArrayList<HashMap<String, Object>> taskList, reportList;
    /**
     * Custom diagram that getClientChart clears, rescales and refills through initDiagramData on
     * each chart response.
     */
    private DiagramView hs_diagram;

    /**
     * Views for the superior chain card, filled by initSuperior when setting "12" is closed and
     * the client is a self-controlled pharmacy with a non-empty superior row.
     */
    private TextView tv_chain_name_client, tv_chain_level_client,
            tv_is_yuan_client, tv_is_three_client, tv_zymds_client, tv_jmmds_client, tv_hjmds_client, tv_qskj_client, tv_nxsgm_client,
            tv_chain_people_client, tv_chain_address_client, tv_lxr_ks;
    /**
     * Coordinates built in infoChain by string concatenation, so a missing key becomes the text
     * "null"; the chain location click and btn_location pass them on as strings.
     */
    private String lat, lng;
    /**
     * Container for the twelve month buttons that initMonthView rebuilds from scratch on each
     * call.
     */
    private RadioGroup yp_group;
    private DiagramLevelsView hs_diagram_levelsX;
    private DiagramLevelsYView hs_diagram_levelsY;
    private TextView tv_jxs1, tv_jxs2, tv_jxs3;
    /**
     * Photo pager, hidden when the detail response yields no photos.
     */
    private ViewPager pic_pager;
    LinearLayout lll_fwqk;

    private CheckBox rd_3;

    private TextView tv_sfpp, tv_client_name_new;
    private LinearLayout ll_intro, ll_new_detail;
    private ImageView iv_show_client_pic, iv_client_new, iv_show_erweima_new, iv_show_client_pica_new;


    private TextView tv_fzr, tv_xym, tv_tc, tv_bsc, tv_otc;

    /**
     * Doctor count label, made visible in onCreate for hospitals only and hidden again by the
     * detail callback for any other cls.
     */
    private TextView tv_doctor_size;

    private Button btn_more_visit, btn_more_sale;

    /**
     * Main client row of the detail response. It is null until that response arrives, and the
     * rb_scigraphica click reads it directly, so that tab depends on the load having finished.
     */
    private HashMap<String, Object> clientRow;

    protected ArrayList<HashMap<String, Object>> xscp_listData;
    /**
     * Rows read by onItemClick: the row at the tapped position supplies task_id and type for the
     * task screen, so the position must fall inside this list.
     */
    protected ArrayList<HashMap<String, Object>> bf_listData = new ArrayList<HashMap<String, Object>>();

    /**
     * tv_time shows the selected year and opens the year pop-up; tv_num and tv_intro show the
     * matched platform record's number and introduction.
     */
    private TextView tv_time, tv_visit, tv_num, tv_intro;
    private TextView pic_count, tvShowEditText;

    /**
     * Values captured from clientRow and accountRoleRow in the detail callback and passed to the
     * personnel selection, goods line and editor screens from the operation menu.
     */
    protected String Name, fromName, source, introduction,
            associated_number,
            accountRoleId;

    /**
     * Permission flags taken from the statement map, each true only when its field is the text
     * "1"; they decide which menu entries InvestmentViewTools offers.
     */
    protected boolean is_open, is_close, isDel, is_edit, is_distribution;
    private boolean is_client_batch;

    /**
     * The whole "data" object of the detail response, passed as an extra to the chain, merchant
     * and investor editors.
     */
    private HashMap<String, Object> rowData;

    /**
     * show_year and show_product recreate these windows and views on every opening, so the fields
     * only hold the most recent one.
     */
    private PopupWindow popWindow, popWindow_product;

    private View popview, popview_product;

    /**
     * Set in onCreate from cls ("1" for pharmacies and hospitals) and forwarded to the personnel
     * selection and goods line screens; the detail request sends its own literal display value
     * instead of this field.
     */
    private String display;// 企业2  个人4

    /**
     * Location and address joined with no separator, passed to the address QR screen together with
     * clientName.
     */
    private String address;

    private String clientName;

    /**
     * Identifier of the matched platform record. The detail callback treats an empty value or "0"
     * as no match, and otherwise shows the match label and, for hospitals, the introduction row.
     */
    private String third_party_id = "";

    private HashMap<String, Object> clientSuperiorRows = new HashMap<String, Object>();

    /**
     * Replaced by the detail response's clientItemList; infoChain sorts its type "501" items into
     * mangerLists and its type "502" items into mreaManagerLists.
     */
    private ArrayList<HashMap<String, Object>> clientItemList = new ArrayList<HashMap<String, Object>>();

    /**
     * From the "isTemp" extra; a temporary client gets temporary icons, no sales button, no
     * service section and a different label on the visit history button.
     */
    private boolean isTemp;
    private LinearLayout llShowEditText;

    private boolean isPerfect;

    /**
     * is_effective holds the statement's is_edit_doctor value and is handed to the operation menu;
     * status2 holds the statement status and picks the status sent by the index 6 action.
     */
    private String is_effective;
    private String status2;


    /**
     * Static, so a single value is shared by every instance of this screen in the process.
     */
    public static int isOnline = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_public_details);



        // getStringExtra returns null when the caller did not put this extra, and that null would
        // then be sent with every request.
        client_id = getIntent().getStringExtra("client_id");
        control = getIntent().getStringExtra("control");
        // The values read from the intent are overwritten right away, so cls and control are both
        // "1" for the rest of this screen and the pharmacy branches below are the ones taken.
        cls = getIntent().getStringExtra("class");
        cls = "1";
        control = "1";

        // isTemp must be read before initview, which uses it to pick the temporary icons and the
        // visit button label.
        isTemp = getIntent().getBooleanExtra("isTemp", false);
        isPerfect = getIntent().getBooleanExtra("isPerfect", false);

        // initview binds btn_more_sale and lll_fwqk, which the next check uses, so it has to run
        // first; it also reads cls, control and isTemp, which are already set at this point.
        initview();
        // Bound here rather than in initView because the cls branch below makes it visible for
        // hospitals.
        tv_doctor_size = ((TextView) findViewById(R.id.tv_doctor_size));

        // For externally controlled or temporary clients the sales button and service section are
        // removed; otherwise the service section is shown until the detail callback settles its
        // final state.
        if ("2".equals(control) || isTemp) {
            btn_more_sale.setVisibility(View.GONE);
            findViewById(R.id.lll_fwqk).setVisibility(View.GONE);
        } else {
            lll_fwqk.setVisibility(View.VISIBLE);
        }
        type = getIntent().getIntExtra("type", 1);

        // initView, with a capital V, binds the remaining profile, chain and superior views; it is
        // a separate method from initview, and both must run before the detail callback writes to
        // those fields.
        initView();

        // Chooses the photo caption, title and display code by client class: "1" pharmacy, "2"
        // hospital, "3" merchant, anything else a personal investor.
        if ("1".equals(cls)) {
            pic_count.setText("药店照片");
            if ("1".equals(control)) {
                // Scans the global settings for type "12"; if any such entry has setting.is_open
                // "1", the distributor, short-name and related rows are shown. The setting value
                // is cast to a map, so it must be one.
                ArrayList<HashMap<String, Object>> MapData = CtHelpApplication.getInstance().getGlobalSettingList();
                for (int i = 0; i < MapData.size(); i++) {
                    if ("12".equals(MapData.get(i).get("type"))) {
                        if ("1".equals(((HashMap<String, Object>) MapData.get(i).get("setting")).get("is_open"))) {
                            findViewById(R.id.ll_iszs).setVisibility(View.VISIBLE);
                            ll_jxs.setVisibility(View.VISIBLE);
                            ll_khjc.setVisibility(View.VISIBLE);
                        }
                    }
                }
            }
            // Titles get a prefix only when control is "2".
            setTitle(("2".equals(control) ? "外控" : "") + "药店详情");
            display = "1";
        } else if ("2".equals(cls)) {
            pic_count.setText("医院照片");
            setTitle(("2".equals(control) ? "外控" : "") + "医院详情");
            display = "1";
            tv_doctor_size.setVisibility(View.VISIBLE);
        } else if ("3".equals(cls)) {
            setTitle(("2".equals(control) ? "招商" : "") + "商户详情");
            display = "2";
            btn_more_sale.setVisibility(View.GONE);
        } else {
            setTitle("招商个人详情");
            display = "4";
        }
        // This last title replaces whichever title the branch above set, while the display codes
        // and visibility changes made by that branch stay in effect.
        setTitle("公用终端详情");
        // All these views route to onClick, which dispatches on the view id.
        findViewById(R.id.button1).setOnClickListener(this);
        findViewById(R.id.btn_ok).setOnClickListener(this);
        findViewById(R.id.imageView2).setOnClickListener(this);
        findViewById(R.id.iv_show_erweima).setOnClickListener(this);
        findViewById(R.id.iv_show_erweima_new).setOnClickListener(this);
        findViewById(R.id.ll_glmd).setOnClickListener(this);
        findViewById(R.id.ll_lxr).setOnClickListener(this);
        findViewById(R.id.ll_pqjl).setOnClickListener(this);


        hideRight();
        // A loading dialog is shown before the detail request; getInvestorDetails calls showDialog
        // again, and its callback closes both dialog kinds.
        showDialog(true, "");
        getInvestorDetails();

        // Defaults the chart year to the current calendar year; getClientChart, which sends it, is
        // only called from the detail callback and the pop-ups.
        year = Calendar.getInstance().get(Calendar.YEAR) + "";

        // Builds year_data from the application's year list, one map per entry with the key
        // "year". When an entry equals the current year, its index goes to postion4 and tv_time
        // shows it; if the current year is the third entry, postion4 becomes 2. If no entry
        // matches, postion4 stays 0 and tv_time keeps its layout text.
        for (int i = 0; i < CtHelpApplication.getInstance().getYears().length; i++) {
            HashMap<String, Object> map = new HashMap<>();
            map.put("year", CtHelpApplication.getInstance().getYears()[i]);
            if (year.equals(CtHelpApplication.getInstance().getYears()[i])) {
                postion4 = i;
                tv_time.setText(year);
            }

            year_data.add(map);
        }


    }

    /**
     * Binds the profile, chain, superior and owner views used by initClientRow, infoChain,
     * initSuperior and the detail callback; it only looks views up and registers one click
     * listener.
     */
    private void initView() {
        tv_xz = (TextView) findViewById(R.id.tv_xz);
        tv_zb = (TextView) findViewById(R.id.tv_zb);
        tv_lx = (TextView) findViewById(R.id.tv_lx);
        tv_ff = (TextView) findViewById(R.id.tv_ff);
        ll_zb = (LinearLayout) findViewById(R.id.ll_zb);
        ll_ff = (LinearLayout) findViewById(R.id.ll_ff);
        ll_jxs = (LinearLayout) findViewById(R.id.ll_jxs);
        ll_yzbm = ((LinearLayout) findViewById(R.id.ll_yzbm));
        ll_khjc = (LinearLayout) findViewById(R.id.ll_khjc);
        tv_ydqd = (TextView) findViewById(R.id.tv_ydqd);
        tv_kjbj = (TextView) findViewById(R.id.tv_kjbj);
        tv_ydmj = (TextView) findViewById(R.id.tv_ydmj);
        tv_dyrs = (TextView) findViewById(R.id.tv_dyrs);
        tv_yzbm = (TextView) findViewById(R.id.tv_yzbm);
        tv_khjc = (TextView) findViewById(R.id.tv_khjc);

        tv_jxs1 = (TextView) findViewById(R.id.tv_jxs1);
        tv_jxs2 = (TextView) findViewById(R.id.tv_jxs2);
        tv_jxs3 = (TextView) findViewById(R.id.tv_jxs3);
        tv_shpg = (TextView) findViewById(R.id.tv_shpg);
        tv_xyxx = (TextView) findViewById(R.id.tv_xyxx);
        tv_yyzz = (TextView) findViewById(R.id.tv_yyzz);
        tv_xkz = (TextView) findViewById(R.id.tv_xkz);
        pic_count = (TextView) findViewById(R.id.pic_count);
        pic_pager = (ViewPager) findViewById(R.id.pic_pager);

        // 分公司名称
        ll_gsbh = (LinearLayout) findViewById(R.id.ll_gsbh);
        tv_gsbh = (TextView) findViewById(R.id.tv_gsbh);
        // 连锁
        tv_chain_name = (TextView) findViewById(R.id.tv_chain_name);
        tv_chain_id = (TextView) findViewById(R.id.tv_chain_id);
        tv_chain_level = (TextView) findViewById(R.id.tv_chain_level);
        tv_chain_address = (TextView) findViewById(R.id.tv_chain_address);
        tv_zymds = (TextView) findViewById(R.id.tv_zymds);
        tv_jmmds = (TextView) findViewById(R.id.tv_jmmds);
        tv_hjmds = (TextView) findViewById(R.id.tv_hjmds);
        tv_qskj = (TextView) findViewById(R.id.tv_qskj);
        tv_is_yuan = (TextView) findViewById(R.id.tv_is_yuan);
        tv_is_three = (TextView) findViewById(R.id.tv_is_three);
        tv_nxsgm = (TextView) findViewById(R.id.tv_nxsgm);
        tv_chain_tel = (TextView) findViewById(R.id.tv_chain_tel);
        tv_chain_create_time = (TextView) findViewById(R.id.tv_chain_create_time);
        tv_chain_people = (TextView) findViewById(R.id.tv_chain_people);
        tv_remark = (TextView) findViewById(R.id.tv_chain_remark);
        tv_chain_contact_people = (TextView) findViewById(R.id.tv_chain_contact_people);

        // 关联门店
        tv_glmd = (TextView) findViewById(R.id.tv_glmd);
        // 联系人
        tv_lxr = (TextView) findViewById(R.id.tv_lxr);
        // 片区经理
        tv_pqjl = (TextView) findViewById(R.id.tv_pqjl);
        tv_chain_name_client = (TextView) findViewById(R.id.tv_chain_name_client);
        tv_chain_level_client = (TextView) findViewById(R.id.tv_chain_level_client);
        tv_chain_address_client = (TextView) findViewById(R.id.tv_chain_address_client);
        tv_zymds_client = (TextView) findViewById(R.id.tv_zymds_client);
        tv_jmmds_client = (TextView) findViewById(R.id.tv_jmmds_client);
        tv_hjmds_client = (TextView) findViewById(R.id.tv_hjmds_client);
        tv_qskj_client = (TextView) findViewById(R.id.tv_qskj_client);
        tv_is_yuan_client = (TextView) findViewById(R.id.tv_is_yuan_client);
        tv_is_three_client = (TextView) findViewById(R.id.tv_is_three_client);
        tv_nxsgm_client = (TextView) findViewById(R.id.tv_nxsgm_client);
        tv_chain_people_client = (TextView) findViewById(R.id.tv_chain_people_client);
        tv_lxr_ks = (TextView) findViewById(R.id.tv_lxr_ks);
        iv_client_new = (ImageView) findViewById(R.id.iv_client_new);
        tv_client_name_new = (TextView) findViewById(R.id.tv_client_name_new);
        iv_show_erweima_new = (ImageView) findViewById(R.id.iv_show_erweima_new);
        iv_show_client_pica_new = (ImageView) findViewById(R.id.iv_show_client_pica_new);
        findViewById(R.id.iv_show_erweima_new).setOnClickListener(this);

        tv_fzr = (TextView) findViewById(R.id.tv_fzr);
        tv_xym = (TextView) findViewById(R.id.tv_xym);
        tv_tc = (TextView) findViewById(R.id.tv_tc);
        tv_bsc = (TextView) findViewById(R.id.tv_bsc);
        tv_otc = (TextView) findViewById(R.id.tv_otc);


    }

    /**
     * Builds line chart data with three cubic series, purchase, sales and end_sku, one point per
     * month on the left axis, with values, circles and labels turned off.
     */
    private LineData generateLineData(ArrayList<HashMap<String, Object>> this_Map) {
        LineData d = new LineData();
        ArrayList<Entry> entries = new ArrayList<Entry>();
        ArrayList<Entry> entries2 = new ArrayList<Entry>();
        ArrayList<Entry> entries3 = new ArrayList<Entry>();

        // Loops to itemcount rather than the list size, so this_Map needs at least twelve rows or
        // get(index) throws.
        for (int index = 0; index < itemcount; index++) {
            // The value is turned into text first, so a null becomes "null", which getValue cannot
            // parse; only the text "-" is mapped to zero.
            entries.add(new Entry(getValue("" + this_Map.get(index).get("purchase")), index));
            entries2.add(new Entry(getValue("" + this_Map.get(index).get("sales")), index));
            entries3.add(new Entry(getValue("" + this_Map.get(index).get("end_sku")), index));
        }

        // Colours differ per series: purple for purchase, orange for sales and dark grey for
        // stock.
        LineDataSet ds1 = new LineDataSet(entries, "");
        ds1.setColor(Color.parseColor("#cc00ff"));
        ds1.setLineWidth(1.5f);
        ds1.setCircleColor(Color.parseColor("#cc00ff"));
        ds1.setCircleSize(0.0f);
        ds1.setFillColor(Color.parseColor("#cc00ff"));
        ds1.setDrawCubic(true);
        ds1.setDrawValues(false);
        ds1.setValueTextSize(12f);
        ds1.setDrawCircles(false);
        ds1.setValueTextColor(Color.parseColor("#cc00ff"));
        ds1.setAxisDependency(YAxis.AxisDependency.LEFT);

        LineDataSet ds2 = new LineDataSet(entries2, "");
        ds2.setColor(Color.parseColor("#f75000"));
        ds2.setLineWidth(1.5f);
        ds2.setCircleColor(Color.parseColor("#f75000"));
        ds2.setCircleSize(0.0f);
        ds2.setFillColor(Color.parseColor("#f75000"));
        ds2.setDrawCubic(true);
        ds2.setDrawValues(false);
        ds2.setValueTextSize(12f);
        ds2.setDrawCircles(false);
        ds2.setValueTextColor(Color.parseColor("#f75000"));
        ds2.setAxisDependency(YAxis.AxisDependency.LEFT);

        LineDataSet ds3 = new LineDataSet(entries3, "");
        ds3.setColor(Color.parseColor("#333333"));
        ds3.setLineWidth(1.5f);
        ds3.setCircleColor(Color.parseColor("#333333"));
        ds3.setCircleSize(0.0f);
        ds3.setFillColor(Color.parseColor("#333333"));
        ds3.setDrawCubic(true);
        ds3.setDrawValues(false);
        ds3.setValueTextSize(12f);
        ds3.setDrawCircles(false);
        ds3.setDrawValues(false);
        ds3.setValueTextColor(Color.parseColor("#333333"));
        ds3.setAxisDependency(YAxis.AxisDependency.LEFT);


        d.addDataSet(ds1);
        d.addDataSet(ds2);
        d.addDataSet(ds3);

        return d;
    }

    /**
     * Converts a chart value: the placeholder "-" becomes 0 and anything else goes to
     * Float.parseFloat, so "12.5" gives 12.5f while an empty string or "null" throws
     * NumberFormatException.
     */
    private float getValue(String s) {
        return ("-".equals(s)) ? 0 : Float.parseFloat(s);
    }

    /**
     * Builds one green bar series of monthly task_count values on the right axis. Unlike the line
     * series there is no "-" handling, so each of the first twelve rows must hold a number.
     */
    private BarData generateBarData(ArrayList<HashMap<String, Object>> this_Map) {
        BarData d = new BarData();
        ArrayList<BarEntry> entries = new ArrayList<BarEntry>();
        for (int index = 0; index < itemcount; index++) {
            entries.add(new BarEntry(Float.parseFloat("" + this_Map.get(index).get("task_count")), index));
        }
        BarDataSet ds = new BarDataSet(entries, "");
        ds.setColor(Color.rgb(60, 220, 78));
        ds.setValueTextColor(Color.rgb(60, 220, 78));
        ds.setValueTextSize(12f);
        ds.setDrawValues(false);

        d.addDataSet(ds);
        ds.setAxisDependency(YAxis.AxisDependency.RIGHT);

        return d;
    }

    /**
     * Chart year as text; empty until onCreate sets the current year, then replaced by the year
     * pop-up before it reloads the chart.
     */
    private String year = "";

    /**
     * Defaults to "2", but onCreate sets it to "1" before any view logic reads it.
     */
    protected String control = "2";

    /**
     * Number of monthly points the chart builders read, one per month.
     */
    private final int itemcount = 12;

    /**
     * Rows for the year pop-up, each a map with the single key "year"; SubYearAdapter highlights
     * the row at postion4.
     */
    private ArrayList<HashMap<String, Object>> year_data = new ArrayList<HashMap<String, Object>>();
    /**
     * Product rows for the product pop-up. The detail callback appends clientGoodsFlowList with
     * addAll, so a repeated detail load such as onClickTryAgin adds the rows again instead of
     * replacing them.
     */
    private ArrayList<HashMap<String, Object>> product_data = new ArrayList<HashMap<String, Object>>();
    /**
     * Indexes of the selected year and product rows, kept so each newly built pop-up highlights
     * the current choice.
     */
    private int postion4 = 0, postion5 = 0;
    private String cls = "";

    /**
     * Contact and area manager rows split out of clientItemList by infoChain and passed to their
     * list screens.
     */
    private ArrayList<HashMap<String, Object>> mangerLists = new ArrayList<HashMap<String, Object>>();
    private ArrayList<HashMap<String, Object>> mreaManagerLists = new ArrayList<HashMap<String, Object>>();

    /**
     * Set when the user closes the help panel.
     */
    private boolean mySelfClose = false;
    protected String[] mMonths = new String[]{
            "1", "2", "3", "4", "5", "6", "7", "8", "9", "10", "11", "12"
    };
    /**
     * Month labels used by initMonthView; label i belongs to month i + 1, so "3月" carries tag 2
     * and sends month "3".
     */
    protected String[] mMonths2 = new String[]{
            "1月", "2月", "3月", "4月", "5月", "6月", "7月", "8月", "9月", "10月", "11月", "12月"
    };

    /**
     * Product sent with chart requests and to the monthly sales report; it stays empty when the
     * client has no goods flow rows.
     */
    private String goods_id = "";
    /**
     * Month number as text, "1" to "12", derived from the tapped month button's tag plus one.
     */
    private String month = "1";
    private int dataType = 2;
    private boolean tag = true;
    ArrayList<ArrayList<PointF>> pointLists = new ArrayList<ArrayList<PointF>>();
    ArrayList<Integer> lineColorLists = new ArrayList<Integer>();
    protected int position = 1;


    /**
     * Binds the header, visit, chart and tab views and registers their click listeners; isTemp,
     * cls and control must already be set when it runs.
     */
    public void initview() {
        llShowEditText = (LinearLayout) findViewById(R.id.ll_show_edit_text);
        tvShowEditText = (TextView) findViewById(R.id.tv_show_edit_text);

        // Opens the approval record screen through onClick.
        llShowEditText.setOnClickListener(this);

        tv_sfpp = (TextView) findViewById(R.id.tv_sfpp);

        ll_intro = (LinearLayout) findViewById(R.id.ll_intro);
        ll_intro.setOnClickListener(this);
        tv_num = ((TextView) findViewById(R.id.tv_num));
        tv_intro = ((TextView) findViewById(R.id.tv_intro));

        lll_fwqk = (LinearLayout) findViewById(R.id.lll_fwqk);
        tv_time = (TextView) findViewById(R.id.tv_time);
        tv_product = (TextView) findViewById(R.id.tv_product);

        img_client = (ImageView) findViewById(R.id.iv_client);
        iv_show_client_pic = (ImageView) findViewById(R.id.iv_show_client_pica);
        iv_show_client_pic.setOnClickListener(this);

        // control is already "1" when onCreate calls this, so the picture button stays visible
        // there.
        if ("2".equals(control)) {
            iv_show_client_pic.setVisibility(View.GONE);
        }

        tv_visit = (TextView) findViewById(R.id.tv_visit);

        tv_goods_unit = (TextView) findViewById(R.id.tv_goods_unit);

        tv_lxjh = (TextView) findViewById(R.id.tv_lxjh);
        tv_zbjh = (TextView) findViewById(R.id.tv_zbjh);
        tv_xhl = (TextView) findViewById(R.id.tv_xhl);
        tv_kcl = (TextView) findViewById(R.id.tv_kcl);

        btn_more_visit = (Button) findViewById(R.id.btn_more_visit);
        btn_more_sale = (Button) findViewById(R.id.btn_more_sale);

        rl_help = (RelativeLayout) findViewById(R.id.rl_help);

        findViewById(R.id.img_help_close).setOnClickListener(this);


        // Temporary clients get a temporary shop or hospital icon, lose the approval record row
        // and have their visit history button relabelled.
        if (isTemp) {
            if ("1".equals(cls)) {
                img_client.setImageResource(R.drawable.icon_shop_temporary);
            }
            if ("2".equals(cls)) {
                img_client.setImageResource(R.drawable.icon_hospital_temporary);
            }

            llShowEditText.setVisibility(View.GONE);
            btn_more_visit.setText("更多拜访情况（行程备案）");
        }

        tv_time.setOnClickListener(this);
        btn_more_visit.setOnClickListener(this);
        btn_more_sale.setOnClickListener(this);

        tv_product.setOnClickListener(this);

        // This checkbox reports to the activity itself as its checked-change listener.
        rd_3 = (CheckBox) findViewById(R.id.rd_3);
        rd_3.setOnCheckedChangeListener(this);

        yp_group = (RadioGroup) findViewById(R.id.yp_group);

        // The two level views draw the axis scales beside hs_diagram; getClientChart rescales all
        // three together.
        hs_diagram_levelsX = (DiagramLevelsView) findViewById(R.id.fwqk_hs_diagram_levelsX);
        hs_diagram_levelsY = (DiagramLevelsYView) findViewById(R.id.fwqk_hs_diagram_levelsY);
        hs_diagram = (DiagramView) findViewById(R.id.fwqk_ph_diagram);

        // When setting "12" is open, merchants get the rows for assessment, protocol, business
        // license and permit, each opening its photo list.
        if (ScreenUtils.isOpen("12")) {
            if ("3".equals(cls)) {
                findViewById(R.id.ll_zs_show).setVisibility(View.VISIBLE);
                findViewById(R.id.ll_shpg).setOnClickListener(this);
                findViewById(R.id.ll_xyxx).setOnClickListener(this);
                findViewById(R.id.ll_yyzz).setOnClickListener(this);
                findViewById(R.id.ll_xkz).setOnClickListener(this);
            }
        }

        ll_new_detail = (LinearLayout) findViewById(R.id.ll_new_detail);
        rb_scigraphica = (RadioButton) findViewById(R.id.rb_scigraphica);
        rb_ks = (RadioButton) findViewById(R.id.rb_ks);
        rb_information = (RadioButton) findViewById(R.id.rb_information);
        rb_scigraphica.setOnClickListener(this);
        rb_ks.setOnClickListener(this);
        rb_information.setOnClickListener(this);


    }

    @Override
    protected void onResume() {
        super.onResume();

        if (mySelfClose) {
        }
    }


    @Override
    protected void onStop() {
        // Stops the help timer and hides the help panel whenever the screen leaves the foreground.
        super.onStop();
        if (countDownTimer != null) {
            countDownTimer.cancel();
            rl_help.setVisibility(View.GONE);
        }

    }


    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Cancelling here stops any further ticks after the screen is destroyed.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    /**
     * Only successful results count. Request codes 1234, 1001 (client editors), 314 (resource
     * editors), 315 (goods line) and 323 (chain editor) all pass RESULT_OK on to this screen's
     * caller and close this screen rather than reloading it in place. Code 322, used for linked
     * stores, contacts and area managers, has no branch, so returning from those leaves the screen
     * open.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK) {
            return;
        }

        if (requestCode == 1234) {
            setResult(RESULT_OK, new Intent());
            finish();
        }
        // 编辑终端
        if (requestCode == 1001) {
            setResult(RESULT_OK);
            finish();
        }

        if (requestCode == 315) {
            setResult(RESULT_OK);
            finish();
        }

        if (requestCode == 314) {
            setResult(RESULT_OK);
            finish();
        }

        if (requestCode == 323) {
            setResult(RESULT_OK);
            finish();
        }

    }

    /**
     * Opens a full-width drop-down under tv_time listing year_data, with the current year
     * highlighted.
     */
    public void show_year() {
        popview = LayoutInflater.from(this).inflate(R.layout.pop_show_time,
                null);

        // The final true makes the window focusable, so it takes touches and the back key while
        // open.
        popWindow = new PopupWindow(popview, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, true);

        LinearLayout ll1 = (LinearLayout) popview.findViewById(R.id.ll1);
        // ll1 is the pop-up's background container; tapping it closes the window.
        ll1.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                popWindow.dismiss();

            }
        });
        ll1.setBackgroundResource(R.drawable.pop_bg1);

        ListView listview_time = (ListView) popview
                .findViewById(R.id.listview_time);

        listview_time.setOnItemClickListener(this);
        listview_time.setAdapter(new SubYearAdapter(this, year_data, postion4));

        // The arrow on tv_time points up while the list is open and is reset to down by the
        // dismiss listener, however the window closes.
        show_jt(tv_time, true);

        popWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                show_jt(tv_time, false);
            }
        });

        // Replaces the listener set above. Picking a row stores the year text and its index,
        // updates tv_time and reloads the chart for the new year with the current goods_id.
        listview_time.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                year = year_data.get(position).get("year") + "";
                postion4 = position;
                tv_time.setText(year);
                show_jt(tv_time, false);
                getClientChart();

                popWindow.dismiss();

            }
        });
        // A background drawable together with setOutsideTouchable lets a tap outside the window
        // dismiss it.
        popWindow.setOutsideTouchable(true);
        popWindow.setBackgroundDrawable(new BitmapDrawable());
        popWindow.showAsDropDown(tv_time);

    }

    /**
     * Same drop-down as show_year, built from product_data under tv_product with postion5
     * highlighted.
     */
    public void show_product() {
        popview_product = LayoutInflater.from(this).inflate(
                R.layout.pop_show_time, null);

        popWindow_product = new PopupWindow(popview_product, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, true);

        LinearLayout ll1 = (LinearLayout) popview_product
                .findViewById(R.id.ll1);
        ll1.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                popWindow_product.dismiss();

            }
        });
        ll1.setBackgroundResource(R.drawable.pop_bg2);

        ListView listview_time = (ListView) popview_product
                .findViewById(R.id.listview_time);

        listview_time.setOnItemClickListener(this);
        listview_time.setAdapter(new SubYearAdapter(this, product_data,
                postion5));

        show_jt(tv_product, true);

        popWindow_product.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                show_jt(tv_product, false);
            }
        });

        listview_time.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {

                // Picking a product shows its name_spec, stores its goods_id and reloads the chart
                // for the current year.
                postion5 = position;
                tv_product.setText(product_data.get(position).get("name_spec")
                        + "");
                goods_id = product_data.get(position).get("goods_id") + "";
                show_jt(tv_product, false);
                getClientChart();
                popWindow_product.dismiss();

            }
        });
        popWindow_product.setOutsideTouchable(true);
        popWindow_product.setBackgroundDrawable(new BitmapDrawable());
        popWindow_product.showAsDropDown(tv_product);

    }

    /**
     * Marks tv1 as open (up arrow, green text) or closed (down arrow, black text).
     */
    @SuppressWarnings("deprecation")
    public void show_jt(TextView tv1, boolean flag) {
        Drawable drawable;
        if (flag) {
            drawable = getResources().getDrawable(R.drawable.up);
            tv1.setTextColor(getResources().getColor(R.color.green));
        } else {
            drawable = getResources().getDrawable(R.drawable.down);
            tv1.setTextColor(getResources().getColor(R.color.black));
        }
        // setCompoundDrawables draws with the drawable's own bounds, so they are set to its
        // minimum size first; without bounds nothing would be drawn.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(),
                drawable.getMinimumHeight());

        tv1.setCompoundDrawables(null, null, drawable, null);
    }

    /**
     * Loads the client record and builds nearly the whole screen from it. The request sends
     * client_id and a display value of "2"; the callback stores rowData, clientRow, accountRoleRow
     * and the statement flags, fills labels, picks the layout for cls and client_type, seeds
     * product_data and goods_id, and ends by calling getClientChart.
     */
    private void getInvestorDetails() {
        showDialog(true, "");
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("client_id", client_id);
        map.put("display", "2");
        FastHttp.ajax(P2PSURL.CLIENT_DETAIL, map, new AjaxCallBack() {

            @Override
            public void callBack(ResponseEntity responseEntity) {
                // Both dialog kinds are closed before the result is inspected, so no branch below
                // leaves a loading dialog up.
                endDialog(false);
                endDialog(true);
                // A transport status of 0 means a response arrived; any other status goes to
                // NetErrorEndDialog, and onClickTryAgin runs this method again.
                if (responseEntity.getStatus() == 0) {
                    HashMap<String, Object> hashMap = JsonUtil.parseJsonFinal(
                            responseEntity.getContentAsString(), mContext);

                    // The server's own status must be "0" for the content to be used; any other
                    // value only closes the dialogs.
                    if ("0".equals("" + hashMap.get("status"))) {

                        rowData = (HashMap<String, Object>) hashMap.get("data");

                        // Fills the shared hospital or pharmacy info section; cls is parsed as an
                        // int, so it must hold digits.
                        InvestmentViewTools.getInstance().initHosOrPhInfo(mActivity, Integer.parseInt(cls), rowData,
                                false, false, "2".equals(control), false);
                        // When the response has no photo list, clientPhotoLists keeps its earlier
                        // value, which starts as an empty list, so the size check below cannot
                        // meet null.
                        if (rowData.get("clientPhotoList") != null) {
                            clientPhotoLists = (ArrayList<HashMap<String, Object>>) rowData
                                    .get("clientPhotoList");
                        }
                        if (clientPhotoLists.size() == 0) {
                            pic_pager.setVisibility(View.GONE);
                        }
                        ViewModularTools.getInstence().initviewPage1(PublicDetailsActivity.this,
                                clientPhotoLists, rowData, 6, true);

                        // clientRow and accountRoleRow are dereferenced without checks from here
                        // on, so the response must contain both.
                        clientRow = (HashMap<String, Object>) rowData.get("clientRow");

                        tv_xym.setText(clientRow.get("number") + "");
                        tv_tc.setText(clientRow.get("name") + "");

                        HashMap<String, Object> clientSuperiorRow = (HashMap<String, Object>) rowData
                                .get("clientSuperiorRow");
                        clientAssessmentList = (ArrayList<HashMap<String, Object>>) rowData
                                .get("clientAssessmentList");
                        clientProtocolList = (ArrayList<HashMap<String, Object>>) rowData
                                .get("clientProtocolList");
                        clientLicenseList = (ArrayList<HashMap<String, Object>>) rowData
                                .get("clientLicenseList");
                        clientDrugLicenseList = (ArrayList<HashMap<String, Object>>) rowData
                                .get("clientDrugLicenseList");

                        clientItemList = (ArrayList<HashMap<String, Object>>) rowData.get("clientItemList");

                        // The header shows name and level; a name "A" at level "B" gives "A(B)".
                        tv_client_name_new.setText(clientRow.get("name") + "(" + clientRow.get("level") + ")");

                        // Counts doctors across all groups by summing each group's doctorList
                        // size; groups of 3 and 2 doctors give "医生数: 5人". The label is hidden for
                        // any class other than hospitals, though its text is still set.
                        if (rowData.containsKey("clientDoctorList")
                                && rowData
                                .get("clientDoctorList") instanceof ArrayList) {
                            ArrayList<HashMap<String, Object>> clientDoctorList = (ArrayList<HashMap<String, Object>>) rowData
                                    .get("clientDoctorList");
                            int doctor_count = 0;
                            for (int i = 0; i < clientDoctorList.size(); i++) {
                                doctor_count += ((ArrayList<HashMap<String, Object>>) clientDoctorList
                                        .get(i).get("doctorList")).size();
                            }
                            if (!"2".equals(cls)) {
                                tv_doctor_size.setVisibility(View.GONE);
                            }
                            tv_doctor_size.setText("医生数: " + doctor_count + "人");
                        }

                        // Location and address are joined without a separator; the result goes to
                        // the address QR screen.
                        address = clientRow.get("location") + ""
                                + clientRow.get("address");

                        clientName = clientRow.get("name") + "";
                        // Each document list shows "无" when empty and "已上传N个" otherwise, so three
                        // assessments give "已上传3个"; a missing list leaves the label's layout text.
                        if (clientAssessmentList != null) {
                            if (clientAssessmentList.size() == 0) {
                                tv_shpg.setText("无");
                            } else {
                                tv_shpg.setText("已上传" + clientAssessmentList.size() + "个");
                            }

                        }
                        if (clientProtocolList != null) {
                            if (clientProtocolList.size() == 0) {
                                tv_xyxx.setText("无");
                            } else {
                                tv_xyxx.setText("已上传" + clientProtocolList.size()
                                        + "个");
                            }

                        }
                        if (clientLicenseList != null) {
                            if (clientLicenseList.size() == 0) {
                                tv_yyzz.setText("无");
                            } else {
                                tv_yyzz.setText("已上传" + clientLicenseList.size()
                                        + "个");
                            }

                        }
                        if (clientDrugLicenseList != null) {
                            if (clientDrugLicenseList.size() == 0) {
                                tv_xkz.setText("无");
                            } else {
                                tv_xkz.setText("已上传"
                                        + clientDrugLicenseList.size() + "个");
                            }

                        }
                        third_party_id = clientRow.get("third_party_id") + "";

                        // A third_party_id that is neither empty nor "0" means the client is
                        // matched to a platform record: hospitals get the introduction row,
                        // pharmacies and merchants get their own match text, and the match label
                        // is shown for every class.
                        if (!Tools.isNull("" + clientRow.get("third_party_id"))
                                && !"0".equals("" + clientRow.get("third_party_id"))) {
                            if ("2".equals(cls)) {
                                ll_intro.setVisibility(View.VISIBLE);
                            }
                            tv_num.setText(clientRow.get("associated_number")
                                    + "");
                            tv_intro.setText(clientRow.get("introduction") + "");

                            if ("1".equals(cls)) {
                                tv_sfpp.setText("已与平台药店库匹配");
                            } else if ("3".equals(cls)) {
                                tv_sfpp.setText("已与平台商业库匹配");
                            }
                            tv_sfpp.setVisibility(View.VISIBLE);
                        } else {
                            ll_intro.setVisibility(View.GONE);
                            tv_sfpp.setVisibility(View.GONE);
                        }
                        // clientRows and clientSuperiorRows keep copies for the editors launched
                        // from onClick. Both maps are filled with putAll, so a second load adds to
                        // them and does not replace them. A null clientSuperiorRow is skipped.
                        clientRows.putAll(clientRow);
                        if (clientSuperiorRow != null) {
                            clientSuperiorRows.putAll(clientSuperiorRow);
                        }

                        // The role row supplies the owner, office and area labels and, below,
                        // fromName and accountRoleId for the personnel actions.
                        accountRoleRow = (HashMap<String, Object>) rowData.get("accountRoleRow");

                        tv_fzr.setText(accountRoleRow.get("realname") + " " + accountRoleRow.get(
                                "role_description"));
                        tv_bsc.setText(accountRoleRow.get("jsjc_office_number") + "");
                        tv_otc.setText(accountRoleRow.get("jsjc_competent_area") + "");

                        // Kept for the operation menu, which sends them to the personnel
                        // selection, goods line and editor screens.
                        Name = clientRow.get("name") + "";
                        source = clientRow.get("source") + "";
                        introduction = clientRow.get("introduction") + "";
                        associated_number = clientRow.get("associated_number") + "";
                        fromName = accountRoleRow.get("realname") + "";
                        accountRoleId = accountRoleRow.get("account_role_id") + "";

                        // client_type "6" marks a chain: the title changes, the service, hospital
                        // or pharmacy, photo and sales parts are hidden, the chain sections are
                        // shown and infoChain fills them.
                        if ("6".equals(clientRow.get("client_type") + "")) {
                            setTitle("连锁详情");
                        }

                        client_type = clientRow.get("client_type") + "";

                        HashMap<String, Object> clientInfo = (HashMap<String, Object>) rowData
                                .get("clientInfo");

                        if ("6".equals(clientRow.get("client_type") + "")) {
                            findViewById(R.id.lll_fwqk).setVisibility(View.GONE);
                            findViewById(R.id.ll_hos_ph_info).setVisibility(View.GONE);
                            findViewById(R.id.ll_chain).setVisibility(View.VISIBLE);
                            findViewById(R.id.ll_xj_show).setVisibility(View.VISIBLE);
                            findViewById(R.id.ll_photo).setVisibility(View.GONE);
                            btn_more_sale.setVisibility(View.GONE);
                            infoChain(clientRow, clientInfo);
                        }

                        // statement is dereferenced without a null check, so the response must
                        // contain it.
                        HashMap<String, Object> statement = (HashMap<String, Object>) rowData
                                .get("statement");

                        HashMap<String, Object> clientSuperiorStat = (HashMap<String, Object>) rowData
                                .get("clientSuperiorStat");

                        // The linked-store count is written only when clientSuperiorStat exists
                        // and has client_one; client_one 4 gives "4家".
                        if (clientSuperiorStat != null && clientSuperiorStat.containsKey("client_one")) {
                            tv_glmd.setText(clientSuperiorStat.get("client_one") + "家");
                        }

                        is_effective = statement.get("is_edit_doctor") + "";
                        status2 = statement.get("status") + "";
                        is_client_batch = (statement.get("is_client_batch") + "").equals("1");

                        // The duplicate notice is hidden when repeat_text is empty; otherwise its
                        // text is set and it is shown only while setting "38" is closed.
                        if (Tools.isNull(statement.get("repeat_text") + "")) {
                            findViewById(R.id.tv_client_repeat).setVisibility(View.GONE);
                        } else {
                            ((TextView) findViewById(R.id.tv_client_repeat))
                                    .setText(statement.get("repeat_text") + "");
                            if (!ScreenUtils.isOpen("38")) {
                                findViewById(R.id.tv_client_repeat).setVisibility(View.VISIBLE);
                            } else {
                                findViewById(R.id.tv_client_repeat).setVisibility(View.GONE);
                            }
                        }

                        // With setting "12" open, the extended profile is filled by initClientRow;
                        // with it closed, self-controlled pharmacies that have a non-empty
                        // superior row get the superior chain card instead, so only one of the two
                        // paths runs.
                        if (ScreenUtils.isOpen("12")) {
                            initClientRow(clientRow, clientSuperiorRow, statement);
                        }

                        if (!ScreenUtils.isOpen("12")) {
                            if (clientSuperiorRow != null
                                    && clientSuperiorRow.size() != 0
                                    && "1".equals(cls) && "1".equals(control)) {
                                findViewById(R.id.ll_chain_client).setVisibility(View.VISIBLE);
                                initSuperior(clientSuperiorRow);
                            }
                        }

                        // 审核中
                        String status = statement.get("status") + "";
                        // Status "11" also hides the service section and the visit and sales
                        // buttons, and sets isDai, which is passed to the client editors.
                        if ("11".equals(status)) {
                            findViewById(R.id.ll_status).setVisibility(View.VISIBLE);
                            findViewById(R.id.lll_fwqk).setVisibility(View.GONE);
                            btn_more_visit.setVisibility(View.GONE);
                            btn_more_sale.setVisibility(View.GONE);

                            isDai = true;
                        }

                        if ("13".equals(status)) {
                            // Status "13" shows the status banner with the assignment time from
                            // accountRoleRow.
                            findViewById(R.id.ll_status).setVisibility(View.VISIBLE);
                            ((TextView) findViewById(R.id.btn_status))
                                    .setText("待分配时间:" + accountRoleRow
                                            .get("assign_time"));
                        }

                        // 已关闭
                        if ("7".equals(status) || "12".equals(status)) {
                            // Statuses "7" and "12" share a grey banner with white text; "7" reads
                            // as a closed merchant or closed terminal depending on cls, "12" as
                            // frozen, and the service section and both buttons are hidden.
                            findViewById(R.id.ll_status).setVisibility(View.VISIBLE);
                            findViewById(R.id.ll_status_bg).setBackgroundResource(R.drawable.shape_gray);
                            if ("7".equals(status)) {
                                if ("3".equals(cls)) {
                                    ((TextView) findViewById(R.id.btn_status))
                                            .setText("商户关闭");
                                } else {
                                    ((TextView) findViewById(R.id.btn_status))
                                            .setText("终端关闭");
                                }

                            } else {
                                ((TextView) findViewById(R.id.btn_status))
                                        .setText("冻结");
                            }
                            ((TextView) findViewById(R.id.btn_status)).setTextColor(getResources().getColor(
                                    R.color.white));
                            findViewById(R.id.lll_fwqk).setVisibility(View.GONE);
                            btn_more_visit.setVisibility(View.GONE);
                            btn_more_sale.setVisibility(View.GONE);
                        }

                        // Each permission is true only for the text "1"; InvestmentViewTools then
                        // sets which operations are offered on this screen.
                        is_distribution = (statement.get("is_distribution") + "")
                                .equals("1");
                        is_edit = (statement.get("is_edit") + "").equals("1");
                        is_open = "1".equals(statement.get("is_open") + "") ? true
                                : false;
                        is_close = "1".equals(statement.get("is_close") + "") ? true
                                : false;
                        isDel = "1".equals(statement.get("is_del") + "") ? true
                                : false;

                        String alarm_count = statement.get("alarm_count") + "";
                        InvestmentViewTools.getInstance().IsShowClientOpreate2(mActivity, is_edit,
                                is_distribution, is_open, is_close, isDel, is_client_batch);
                        ArrayList<HashMap<String, Object>> clientGoodsFlowList = (ArrayList<HashMap<String, Object>>) rowData
                                .get("clientGoodsFlowList");
                        ArrayList<HashMap<String, Object>> clientContractPriceList = (ArrayList<HashMap<String, Object>>) rowData
                                .get("clientContractPriceList");

                        // Self-controlled merchants with a contract price list show it through
                        // setGoodsPrice; every other case, including merchants without that list,
                        // shows the goods flow list instead.
                        if ("3".equals(cls) && "1".equals(control)) {
                            if (clientContractPriceList == null) {
                                ViewModularTools.getInstence().initFlowGoods(mActivity, clientGoodsFlowList,
                                        cls);
                            } else {
                                findViewById(R.id.ll_business_goods).setVisibility(View.VISIBLE);
                                setGoodsPrice(clientContractPriceList);
                            }
                        } else {
                            ViewModularTools.getInstence().initFlowGoods(mActivity, clientGoodsFlowList, cls);
                        }

                        // clientGoodsFlowList must be present here, since addAll throws on null.
                        product_data.addAll(clientGoodsFlowList);

                        // The first product is preselected so the first chart request carries a
                        // goods_id; with no products, goods_id stays empty.
                        if (product_data.size() > 0) {
                            tv_product.setText(product_data.get(0).get(
                                    "name_spec")
                                    + "");
                            goods_id = product_data.get(0).get("goods_id") + "";
                        }

                        // The chart is requested only after goods_id has been chosen above.
                        getClientChart();

                        // Layout for pharmacies. Non-chain pharmacies first get the service tab
                        // and client types "2", "3" and "4" are switched to the information tab,
                        // but the block at the end of this branch then hides the service, visit
                        // and approval parts and shows the information section for every pharmacy,
                        // while the tab checks made above stay as set.
                        if ("1".equals(cls)) {
                            if (!"6".equals(clientRow.get("client_type")
                                    + "")) {
                                ll_new_detail.setVisibility(View.VISIBLE);
                                rb_ks.setVisibility(View.GONE);
                                findViewById(R.id.ll_information).setVisibility(
                                        View.GONE);
                                findViewById(R.id.ll_kssh).setVisibility(View.GONE);
                                findViewById(R.id.lll_fwqk).setVisibility(View.VISIBLE);
                                findViewById(R.id.ll_show_edit_text).setVisibility(
                                        View.GONE);
                                findViewById(R.id.bfqk_ll).setVisibility(View.VISIBLE);
                                findViewById(R.id.ll_name).setVisibility(View.GONE);
                                rb_scigraphica.setChecked(true);
                            }

                            if ("2".equals(clientRow.get("client_type") + "")
                                    || "3".equals(clientRow.get("client_type")
                                    + "")
                                    || "4".equals(clientRow.get("client_type")
                                    + "")) {
                                findViewById(R.id.lll_fwqk).setVisibility(View.GONE);
                                btn_more_sale.setVisibility(View.GONE);
                                findViewById(R.id.ll_photo).setVisibility(View.GONE);
                                findViewById(R.id.bfqk_ll).setVisibility(View.GONE);
                                findViewById(R.id.ll_information).setVisibility(View.VISIBLE);
                                findViewById(R.id.ll_show_edit_text).setVisibility(
                                        View.VISIBLE);
                                rb_information.setChecked(true);
                            }

                            // Self-controlled pharmacies use the shop icon; with setting "38"
                            // open, client types "2", "3" and "4" get their own icons and anything
                            // else keeps the shop icon.
                            if ("1".equals(control)) {
                                iv_client_new
                                        .setImageResource(R.drawable.icon_shop);

                                if (ScreenUtils.isOpen("38")) {
                                    if ("2".equals(clientRow.get("client_type") + "")) {
                                        iv_client_new.setImageResource(R.drawable.icon_immune_station);
                                    } else if ("3".equals(clientRow.get("client_type") + "")) {
                                        iv_client_new.setImageResource(R.drawable.icon_kindergarten);
                                    } else if ("4".equals(clientRow.get("client_type") + "")) {
                                        iv_client_new.setImageResource(R.drawable.icon_school_woman);
                                    } else {
                                        iv_client_new.setImageResource(R.drawable.icon_shop);
                                    }
                                }

                            } else {
                                // Otherwise the externally controlled shop icon is used only when
                                // clientRow's own control is "2".
                                if ("2".equals(clientRow.get("control"))) {
                                    iv_client_new.setImageResource(R.drawable.icon_zhaoshang_shop);
                                }
                            }

                            findViewById(R.id.lll_fwqk).setVisibility(View.GONE);
                            findViewById(R.id.ll_information).setVisibility(View.VISIBLE);
                            findViewById(R.id.ll_kssh).setVisibility(View.GONE);
                            findViewById(R.id.bfqk_ll).setVisibility(View.GONE);
                            findViewById(R.id.ll_show_edit_text).setVisibility(View.GONE);
                        } else if ("2".equals(cls)) {
                            // Hospitals show the service tab and hide the information, approval
                            // record, name and business-name rows; the contact section is made
                            // invisible rather than gone, so it still takes space.
                            ll_new_detail.setVisibility(View.VISIBLE);
                            findViewById(R.id.ll_information).setVisibility(View.GONE);
                            findViewById(R.id.ll_kssh).setVisibility(View.INVISIBLE);
                            findViewById(R.id.lll_fwqk).setVisibility(View.VISIBLE);
                            findViewById(R.id.ll_show_edit_text).setVisibility(View.GONE);
                            rb_scigraphica.setChecked(true);

                            findViewById(R.id.ll_name).setVisibility(View.GONE);
                            findViewById(R.id.bfqk_ll).setVisibility(View.VISIBLE);
                            findViewById(R.id.ll_business_name).setVisibility(View.GONE);

                            if ("1".equals(control)) {
                                iv_client_new.setImageResource(R.drawable.icon_hospital);
                            } else if ("2".equals(control)) {
                                iv_client_new.setImageResource(R.drawable.icon_zhaoshang_hospital);
                            }

                        } else if ("3".equals(cls)) {
                            // Merchants show the service tab, rename the second tab and its
                            // section label to contacts, and pick the merchant icon by clientRow's
                            // control.
                            ll_new_detail.setVisibility(View.VISIBLE);
                            findViewById(R.id.ll_information).setVisibility(View.GONE);
                            findViewById(R.id.ll_kssh).setVisibility(View.GONE);
                            findViewById(R.id.lll_fwqk).setVisibility(View.VISIBLE);
                            findViewById(R.id.ll_show_edit_text).setVisibility(View.GONE);
                            rb_scigraphica.setChecked(true);
                            rb_ks.setText("联系人");
                            tv_lxr_ks.setText("联系人");

                            findViewById(R.id.ll_business_name).setVisibility(View.GONE);
                            findViewById(R.id.ll_name).setVisibility(View.GONE);
                            findViewById(R.id.bfqk_ll).setVisibility(View.VISIBLE);

                            if ("1".equals(clientRow.get("control"))) {
                                iv_client_new.setImageResource(R.drawable.icon_merchant);
                            } else {
                                iv_client_new.setImageResource(R.drawable.icon_zhaoshang_merchant);
                            }

                        }

                    } else {
                        // The server reported a failure: only the dialogs are closed and the
                        // screen keeps its layout text.
                        endDialog(false);
                        endDialog(true);
                    }
                } else {
                    NetErrorEndDialog(true);
                }

            }

            @Override
            public boolean stop(int what) {
                // Forwards the request's stop code to the base handler and returns false.
                baseHandler.sendEmptyMessage(what);
                return false;
            }
        });
    }

    /**
     * Fills the superior chain card from clientSuperiorRow; the caller has already checked that
     * the row is non-null and non-empty.
     */
    private void initSuperior(HashMap<String, Object> clientSuperiorRow) {
        tv_chain_name_client.setText(clientSuperiorRow.get("name") + "");
        tv_chain_level_client.setText(clientSuperiorRow.get("level") + "");
        tv_chain_address_client.setText(clientSuperiorRow.get("location") + " "
                + clientSuperiorRow.get("address"));

        tv_zymds_client.setText(clientSuperiorRow
                .get("straight_shop_number") + "");
        tv_jmmds_client.setText(clientSuperiorRow
                .get("franchised_shop_number") + "");
        // The total store count is the sum of the straight and franchised counts, so 3 and 5 give
        // "8"; when either is empty the total is "0". Both must parse as whole numbers when
        // present.
        if (!Tools.isNull(clientSuperiorRow.get("straight_shop_number") + "")
                && !Tools.isNull(clientSuperiorRow.get("franchised_shop_number")
                + "")) {
            tv_hjmds_client.setText((Integer.parseInt(clientSuperiorRow
                    .get("straight_shop_number") + "") + Integer
                    .parseInt(clientSuperiorRow.get("franchised_shop_number")
                            + "")) + "");
        } else {
            tv_hjmds_client.setText("0");
        }

        tv_qskj_client.setText(clientSuperiorRow.get("caliber") + "");

        // is_remote and is_top_three show "是" only for "1" and "否" for anything else, including a
        // missing value.
        tv_is_yuan_client
                .setText("1".equals(clientSuperiorRow.get("is_remote") + "") ? "是"
                        : "否");

        tv_is_three_client
                .setText("1".equals(clientSuperiorRow.get("is_top_three") + "") ? "是"
                        : "否");

        tv_nxsgm_client.setText(clientSuperiorRow.get("sales_scale") + "");
        tv_chain_people_client.setText(clientSuperiorRow.get("realname") + " "
                + clientSuperiorRow.get("role_description"));

    }


    /**
     * Fills the chain section from clientRow and clientInfo, stores the coordinates and contact
     * lists, and wires the map button; clientInfo and accountRoleRow must be non-null.
     */
    private void infoChain(HashMap<String, Object> clientRow,
                           HashMap<String, Object> clientInfo) {
        tv_chain_name.setText(clientRow.get("name") + "");
        tv_chain_id.setText(clientRow.get("number") + "");
        tv_chain_level.setText(clientRow.get("level") + "");
        tv_chain_address.setText(clientRow.get("location") + " "
                + clientRow.get("address"));

        tv_zymds.setText(clientInfo.get("straight_shop_number") + "");
        tv_jmmds.setText(clientInfo.get("franchised_shop_number") + "");
        // Same total as initSuperior: straight plus franchised, or "0" when either is empty.
        if (!Tools.isNull(clientInfo.get("straight_shop_number") + "")
                && !Tools.isNull(clientInfo.get("franchised_shop_number") + "")) {
            tv_hjmds.setText((Integer.parseInt(clientInfo
                    .get("straight_shop_number") + "") + Integer.parseInt(clientInfo
                    .get("franchised_shop_number") + "")) + "");
        } else {
            tv_hjmds.setText("0");
        }
        tv_qskj.setText(clientInfo.get("caliber") + "");

        tv_is_yuan
                .setText("1".equals(clientInfo.get("is_remote") + "") ? "是"
                        : "否");
        tv_is_three
                .setText("1".equals(clientInfo.get("is_top_three") + "") ? "是"
                        : "否");

        tv_nxsgm.setText(clientInfo.get("sales_scale") + "");
        // create_time holds seconds, so it is multiplied by 1000 for Date; the formatter uses the
        // device's default time zone.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        long time = Long.parseLong(String.valueOf(clientRow.get("create_time")
                + ""));

        Date date = new Date(time * 1000);
        tv_chain_tel.setText(clientRow.get("tel") + "");
        tv_chain_create_time.setText(formatter.format(date));
        tv_chain_people.setText(accountRoleRow.get("realname") + " "
                + accountRoleRow.get("role_description"));
        tv_remark.setText(clientRow.get("remark") + "");
        tv_chain_contact_people.setText(accountRoleRow.get("mobile") + "");

        lat = (clientRow.get("lat") + "");
        lng = (clientRow.get("lng") + "");

        // 联系人、片区经理
        if (clientItemList != null) {
            // The lists are cleared first so a reload does not duplicate entries; when
            // clientItemList is null the lists and their counts are left untouched.
            mangerLists.clear();
            mreaManagerLists.clear();
            for (int i = 0; i < clientItemList.size(); i++) {
                HashMap<String, Object> data = clientItemList.get(i);
                // 联系人
                if ("501".equals(data.get("type") + "")) {
                    mangerLists.add((HashMap<String, Object>) data.get("data"));
                }
                // 片区经理
                if ("502".equals(data.get("type") + "")) {
                    mreaManagerLists
                            .add((HashMap<String, Object>) data.get("data"));
                }
            }
            // Counts are shown as "N人", so two contacts give "2人".
            tv_lxr.setText(mangerLists.size() + "人");
            tv_pqjl.setText(mreaManagerLists.size() + "人");
        }
        // The map button refuses to open when either coordinate is empty and shows a toast;
        // otherwise it opens LocationMapActivity with the address, coordinates and location. The
        // clientRow used inside is this method's parameter.
        findViewById(R.id.iv_chain_location).setOnClickListener(
                new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        if (Tools.isNull(lat) || Tools.isNull(lng)) {
                            ToastHelper.show(mContext, "没有坐标");
                            return;
                        }
                        Intent intent = new Intent(mActivity,
                                LocationMapActivity.class);
                        intent.putExtra("address",
                                clientRow.get("address") + "");
                        intent.putExtra("lat", lat);
                        intent.putExtra("lng", lng);
                        intent.putExtra("location", clientRow.get("location")
                                + " ");
                        intent.putExtra("isTask", false);
                        mActivity.startActivity(intent);

                    }
                });
    }

    /**
     * Renders one row per contract price into ll_add_goods.
     */
    private void setGoodsPrice(
            ArrayList<HashMap<String, Object>> clientContractPriceList) {

        LinearLayout l1 = (LinearLayout) findViewById(R.id.ll_add_goods);
        // The container is cleared first, so calling this again replaces the rows rather than
        // appending; a null list leaves it empty.
        l1.removeAllViews();

        if (clientContractPriceList == null) {
            return;
        }

        for (int i = 0; i < clientContractPriceList.size(); i++) {
            View v1 = View.inflate(this, R.layout.item_bs_goods_price, null);
            HashMap<String, Object> map = clientContractPriceList.get(i);

            ImageView img_status = (ImageView) v1
                    .findViewById(R.id.img_status);
            TextView tv_good_name = (TextView) v1
                    .findViewById(R.id.tv_good_name);
            TextView tv_price = (TextView) v1.findViewById(R.id.tv_price);
            TextView tv_yuan_price = (TextView) v1
                    .findViewById(R.id.tv_yuan_price);

            // For the company code is_taiji the product number is put in front of the name.
            if (ScreenUtils.isCompanyCode("is_taiji")) {
                tv_good_name.setText(map.get("number") + " "
                        + map.get("name_spec") + " ");
            } else {
                tv_good_name.setText(map.get("name_spec") + "");
            }

            try {
                // price is either a plain value or a map. A plain value shows "X元", or "一" when
                // empty. A map shows its submitted price and, when is_difference is not "0", the
                // original effective price; submitted 12, is_difference 1 and effective 15 give
                // "12元" and "原15元".
                if (!(map.get("price") instanceof HashMap)) {
                    if (Tools.isNull(map.get("price") + "")) {
                        tv_price.setText("一");
                    } else {
                        tv_price.setText((map.get("price") + "") + "元");
                    }

                } else {
                    HashMap<String, Object> price = (HashMap<String, Object>) map
                            .get("price");
                    if (Tools.isNull(price.get("submitted") + "")) {
                        tv_price.setText("一");
                    } else {
                        tv_price.setText((price.get("submitted") + "") + "元");
                    }
                    if ("0".equals(price.get("is_difference") + "")) {
                        tv_yuan_price.setVisibility(View.GONE);
                    } else {
                        tv_yuan_price.setVisibility(View.VISIBLE);
                        tv_yuan_price.setText("原"
                                + (price.get("effective") + "") + "元");
                    }

                }
            } catch (Exception e) {
                // Any failure while reading the price leaves the dash placeholder.
                tv_price.setText("一");
            }

            // The status icon is hidden but keeps its space in each row.
            img_status.setVisibility(View.INVISIBLE);
            l1.addView(v1);

        }

    }

    /**
     * Turns clientRow's numeric codes into labels and fills the extended profile; the detail
     * callback calls it only when setting "12" is open.
     */
    private void initClientRow(HashMap<String, Object> clientRow,
                               HashMap<String, Object> clientSuperiorRow,
                               HashMap<String, Object> statement) {

        if (clientRow != null) {
            // nature codes "1" to "6" map to arr[code - 1], so "4" gives "小连锁总部"; code "3" also
            // reveals the headquarters row. Other codes leave the layout text.
            if ("1".equals(clientRow.get("nature") + "")) {
                tv_xz.setText(arr[0]);
            } else if ("2".equals(clientRow.get("nature") + "")) {
                tv_xz.setText(arr[1]);
            } else if ("3".equals(clientRow.get("nature") + "")) {
                tv_xz.setText(arr[2]);
                ll_zb.setVisibility(View.VISIBLE);
            } else if ("4".equals(clientRow.get("nature") + "")) {
                tv_xz.setText(arr[3]);
            } else if ("5".equals(clientRow.get("nature") + "")) {
                tv_xz.setText(arr[4]);
            } else if ("6".equals(clientRow.get("nature") + "")) {
                tv_xz.setText(arr[5]);
            }

            // trench codes "1" to "6" map to arr3[code - 1] the same way, so "2" gives "非医保小药店".
            if ("1".equals(clientRow.get("trench") + "")) {
                tv_ydqd.setText(arr3[0]);
            } else if ("2".equals(clientRow.get("trench") + "")) {
                tv_ydqd.setText(arr3[1]);
            } else if ("3".equals(clientRow.get("trench") + "")) {
                tv_ydqd.setText(arr3[2]);
            } else if ("4".equals(clientRow.get("trench") + "")) {
                tv_ydqd.setText(arr3[3]);
            } else if ("5".equals(clientRow.get("trench") + "")) {
                tv_ydqd.setText(arr3[4]);
            } else if ("6".equals(clientRow.get("trench") + "")) {
                tv_ydqd.setText(arr3[5]);
            }


            // is_pay "1" marks a paying client and reveals the payment-type row, whose pay_type
            // "1" to "3" maps to arr2[code - 1].
            if ("0".equals("" + clientRow.get("is_pay"))) {
                tv_lx.setText("普通");
            } else if ("1".equals("" + clientRow.get("is_pay"))) {
                tv_lx.setText("付费");
                ll_ff.setVisibility(View.VISIBLE);
            }
            if ("1".equals(clientRow.get("pay_type") + "")) {
                tv_ff.setText(arr2[0]);

            } else if ("2".equals(clientRow.get("pay_type") + "")) {
                tv_ff.setText(arr2[1]);
            } else if ("3".equals(clientRow.get("pay_type") + "")) {
                tv_ff.setText(arr2[2]);
            }

            // An empty shelf value shows "无"; codes "1" to "3" map to arr4[code - 1].
            if (Tools.isNull(clientRow.get("shelf") + "")) {
                tv_kjbj.setText("无");
            } else if ("1".equals(clientRow.get("shelf") + "")) {
                tv_kjbj.setText(arr4[0]);
            } else if ("2".equals(clientRow.get("shelf") + "")) {
                tv_kjbj.setText(arr4[1]);
            } else if ("3".equals(clientRow.get("shelf") + "")) {
                tv_kjbj.setText(arr4[2]);
            }

            tv_ydmj.setText(clientRow.get("acreage") + "平方米");

            // An empty people_number shows "无"; otherwise the count gets the "人" suffix.
            if (Tools.isNull("" + clientRow.get("people_number"))) {
                tv_dyrs.setText("无");
            } else {
                tv_dyrs.setText(clientRow.get("people_number") + "人");
            }

            tv_yzbm.setText(clientRow.get("zip") + "");
            tv_jxs1.setText(clientRow.get("dealer_1") + "");
            tv_jxs2.setText(clientRow.get("dealer_2") + "");
            tv_jxs3.setText(clientRow.get("dealer_3") + "");
            tv_khjc.setText(clientRow.get("name_abbreviation") + "");

            // The branch number row appears for pharmacies, and its text is written only when
            // number_second is non-empty.
            if ("1".equals(cls)) {
                ll_gsbh.setVisibility(View.VISIBLE);
            }
            if (!Tools.isNull("" + clientRow.get("number_second"))) {
                tv_gsbh.setText(clientRow.get("number_second") + "");
            }

        }
        if (clientSuperiorRow != null) {
            tv_zb.setText(clientSuperiorRow.get("name") + "");
        }

        // The headquarters change row appears only when the statement allows editing the parent
        // client.
        if (statement != null
                && "1".equals(statement.get("is_edit_parent_client") + "")) {
            findViewById(R.id.ll_zbgq).setVisibility(View.VISIBLE);
        }


    }

    /**
     * Starts as an empty list so the detail callback's size check works even when the response has
     * no photo list.
     */
    private ArrayList<HashMap<String, Object>> clientPhotoLists = new ArrayList<HashMap<String, Object>>();
    /**
     * Copy of clientRow filled with putAll in the detail callback and sent to the editors and the
     * goods line screen.
     */
    private HashMap<String, Object> clientRows = new HashMap<String, Object>();

    /***
     * 渠道
     */
    private String[] arr3 = new String[]{"医保小药店", "非医保小药店", "中型药店", "传统大药房",
            "药品大卖场", "药妆店"};

    /**
     * 支付
     */
    private String[] arr2 = new String[]{"旗舰店", "标准店", "普通店"};

    /**
     * 性质
     */

    private String[] arr = new String[]{"KA门店", "LKA门店", "小连锁门店", "小连锁总部", "单店",
            "诊所",};

    /**
     * Shelf labels, indexed by the shelf code minus one.
     */
    private String[] arr4 = new String[]{"开架", "闭架", "开架/闭架"};

    /**
     * Rebuilds the month selector with twelve radio buttons and loads the first month.
     */
    public void initMonthView() {

        yp_group.setVisibility(View.VISIBLE);
        yp_group.removeAllViews();

        for (int i = 0; i < 12; i++) {
            RadioButton btn = (RadioButton) getLayoutInflater().inflate(
                    R.layout.radion_btn, null);
            btn.setText(mMonths2[i]);
            // Tag and id both hold the zero-based month index; the listener reads the tag back to
            // form month.
            btn.setTag(i);
            btn.setId(i);
            btn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

                @Override
                public void onCheckedChanged(CompoundButton buttonView,
                                             boolean isChecked) {
                    // Only the newly checked button reacts, so unchecking the previous one sends
                    // no request; checking index 4 sends month "5".
                    if (isChecked) {
                        int postion = Integer.parseInt(buttonView.getTag() + "");
                        month = (postion + 1) + "";

                        getVisit();

                    }

                }
            });

            // The first button is checked and January is requested while the selector is built.
            if (i == 0) {
                btn.setChecked(true);
                month = "1";
                getVisit();
            }

            yp_group.addView(btn);
        }
    }

    /**
     * Deletes the client: on server status "0" the screen returns RESULT_OK and closes, otherwise
     * the server's msg is shown as a toast. A transport failure only closes the dialog. The delete
     * confirmation in the operation menu calls it.
     */
    public void DeleteClient() {
        showDialog(false, "删除中..");
        HashMap<String, String> map = new HashMap<>();
        map.put("client_id", client_id);
        FastHttp.ajax(P2PSURL.CLIENT_DELETE, map, new AjaxCallBack() {

            @Override
            public void callBack(ResponseEntity responseEntity) {
                endDialog(false);
                if (responseEntity.getStatus() == 0) {
                    HashMap<String, Object> map = JsonUtil.parseJsonFinal(
                            responseEntity.getContentAsString(), mContext);
                    if ("0".equals(map.get("status") + "")) {
                        setResult(RESULT_OK);
                        finish();
                    } else {
                        ToastHelper.show(mActivity, "" + map.get("msg"));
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
     * Requests the yearly chart for client_id, year and goods_id and redraws the diagram from it.
     */
    public void getClientChart() {
        showDialog(true, "");
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("client_id", client_id);
        map.put("year", year);
        map.put("goods_id", goods_id);
        FastHttp.ajax(P2PSURL.CLIENT_CHART, map, new AjaxCallBack() {

            @Override
            public void callBack(ResponseEntity responseEntity) {
                endDialog(false);
                endDialog(true);
                if (responseEntity.getStatus() == 0) {
                    HashMap<String, Object> map = JsonUtil.parseJsonFinal(responseEntity.getContentAsString(), mContext);
                    if ("0".equals(map.get("status") + "")) {
                        HashMap<String, Object> data = (HashMap<String, Object>) map.get("data");
                        HashMap<String, Object> taskChart = (HashMap<String, Object>) data.get("taskChart");
                        HashMap<String, Object> reportChart = (HashMap<String, Object>) data
                                .get("reportChart");

                        // reportChart must contain goodsRow, whose pack_unit labels the figures.
                        tv_goods_unit.setText(((HashMap<String, Object>) reportChart.get("goodsRow")).get("pack_unit") + "");


                        // All three views are cleared before new scales and data are applied, so
                        // earlier series are not drawn over.
                        hs_diagram.clearData();
                        hs_diagram_levelsX.clearData();
                        hs_diagram_levelsY.clearData();

                        // Each axis is scaled from its chart's max_value, passing 5 to each call:
                        // the left side and the X level view from the report, the right side and
                        // the Y level view from the tasks. max_value must parse as a whole number.
                        hs_diagram.upDateLevelIndexLeft(
                                Long.parseLong(reportChart.get("max_value") + ""), 5);
                        hs_diagram.upDateLevelIndexRight(
                                Long.parseLong(taskChart.get("max_value") + ""), 5);

                        hs_diagram_levelsX.upDateLevelIndex(
                                Long.parseLong(reportChart.get("max_value") + ""),
                                Long.parseLong(reportChart.get("max_value") + ""), 5);

                        hs_diagram_levelsY.upDateLevelIndex(
                                Long.parseLong(taskChart.get("max_value") + ""),
                                Long.parseLong(taskChart.get("max_value") + ""), 5);
                        // The diagram starts on the current month; Calendar.MONTH is zero-based,
                        // so January selects index 0.
                        hs_diagram.setChooseMonth(Calendar.getInstance().get(Calendar.MONTH));

                        taskList = (ArrayList<HashMap<String, Object>>) taskChart.get("taskList");

                        reportList = (ArrayList<HashMap<String, Object>>) reportChart.get("reportList");

                        initDiagramData(reportList, taskList);

                        // The labels show the current month's figures, read with the same
                        // zero-based index, so both lists must reach that month.
                        tv_visit.setText(taskList.get(Calendar.getInstance().get(Calendar.MONTH)).get("task_count") + "");

                        tv_lxjh.setText(reportList.get(Calendar.getInstance().get(Calendar.MONTH)).get("flow_purchase") + "");
                        tv_zbjh.setText(reportList.get(Calendar.getInstance().get(Calendar.MONTH)).get("purchase") + "");
                        tv_xhl.setText(reportList.get(Calendar.getInstance().get(Calendar.MONTH)).get("sales") + "");
                        tv_kcl.setText(reportList.get(Calendar.getInstance().get(Calendar.MONTH)).get("end_sku") + "");


                    } else {
                        ToastHelper.show(PublicDetailsActivity.this, "" + map.get("msg"));
                    }
                } else {
                    NetErrorEndDialog(true);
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
     * Converts the report and task rows into arrays and adds them to hs_diagram as four series,
     * each paired with an RGB colour triple as the first row of a two-row array.
     */
    private void initDiagramData(ArrayList<HashMap<String, Object>> reportList,
                                 ArrayList<HashMap<String, Object>> taskList) {
        hs_diagram.clearData();
        double reportLists[] = new double[reportList.size()];
        double flow_purchase[] = new double[reportList.size()];
        double end_sku[] = new double[reportList.size()];
        double purchase[] = new double[reportList.size()];
        double taskLists[] = new double[taskList.size()];

        double color1[] = new double[]{247, 80, 0};
        double color2[] = new double[]{204, 0, 255};
        double color3[] = new double[]{51, 51, 51};
        double color4[] = new double[]{8, 162, 255};
        double color5[] = new double[]{100, 200, 40};

        for (int i = 0; i < reportList.size(); i++) {
            HashMap<String, Object> data_one = reportList.get(i);

            // A value of "-" or an empty value counts as 0 and anything else goes through
            // Double.valueOf, so sales of "-" give 0 and "7" gives 7.0; the same rule applies to
            // all four report fields.
            if (!"-".equals(data_one.get("end_sku") + "") && !Tools.isNull(data_one.get("end_sku") + ""))
                end_sku[i] = Double.valueOf(data_one.get("end_sku") + "");
            else
                end_sku[i] = 0;

            if (!"-".equals(data_one.get("sales") + "") && !Tools.isNull(data_one.get("sales") + ""))
                reportLists[i] = Double.valueOf(data_one.get("sales") + "");
            else
                reportLists[i] = 0;

            if (!"-".equals(data_one.get("purchase") + "") && !Tools.isNull(data_one.get("purchase") + ""))
                purchase[i] = Double.valueOf(data_one.get("purchase") + "");
            else
                purchase[i] = 0;

            if (!"-".equals(data_one.get("flow_purchase") + "") && !Tools.isNull(data_one.get("flow_purchase") + ""))
                flow_purchase[i] = Double.valueOf(data_one.get("flow_purchase") + "");
            else
                flow_purchase[i] = 0;

        }
        // task_count has no placeholder handling, so every task row must hold a number.
        for (int i = 0; i < taskList.size(); i++) {
            taskLists[i] = Double.valueOf(taskList.get(i).get("task_count") + "");
        }

        hs_diagram.addDataItem(new double[][]{color3, end_sku}, null);//终端客户库存量
        hs_diagram.addDataItem(new double[][]{color2, purchase}, null);//经销商客户计划量
        hs_diagram.addDataItem(new double[][]{color4, flow_purchase}, null); //连锁客户计划量
        // Sales are added last, with the task counts as a second series drawn in green.
        hs_diagram.addDataItem(new double[][]{color1, reportLists}, new double[][]{color5, taskLists});

        // Tapping a month on the diagram rewrites the five figure labels from the lists at that
        // index, without a new request.
        hs_diagram
                .setDiagramMonthChooseClickListener(new DiagramView.DiagramMonthChooseClickListener() {

                    @Override
                    public void chooseMonth(int p) {
                        tv_visit.setText(taskList.get(p).get("task_count") + "");//行程数
                        tv_lxjh.setText(reportList.get(p).get("flow_purchase") + "");//连锁客户计划量
                        tv_zbjh.setText(reportList.get(p).get("purchase") + "");//经销商客户计划量
                        tv_xhl.setText(reportList.get(p).get("sales") + "");//销货量
                        tv_kcl.setText(reportList.get(p).get("end_sku") + "");//库存量
                    }
                });

    }

    /**
     * Requests the report for one month of the current year; here the response's reportList is a
     * single map, not a list. On server failure the four figures are reset to "0" and the message
     * is shown as a toast.
     */
    public void getVisit() {
        showDialog(true, "");
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("client_id", client_id);
        map.put("year", year);
        map.put("month", month);
        FastHttp.ajax(P2PSURL.CLIENT_REPORT_LIST, map, new AjaxCallBack() {

            @Override
            public void callBack(ResponseEntity responseEntity) {
                endDialog(false);
                endDialog(true);
                if (responseEntity.getStatus() == 0) {
                    HashMap<String, Object> map = JsonUtil.parseJsonFinal(
                            responseEntity.getContentAsString(),
                            mContext);
                    if ("0".equals(map.get("status") + "")) {
                        HashMap<String, Object> reportList = (HashMap<String, Object>) ((HashMap<String, Object>) map
                                .get("data")).get("reportList");
                        tv_lxjh.setText(reportList.get("purchase") + "");
                        tv_zbjh.setText(reportList.get("sales") + "");
                        tv_xhl.setText(reportList.get("end_sku") + "");
                        tv_kcl.setText(reportList.get("purchase") + "");
                    } else {
                        tv_lxjh.setText("0");
                        tv_zbjh.setText("0");
                        tv_xhl.setText("0");
                        tv_kcl.setText("0");
                        ToastHelper.show(PublicDetailsActivity.this, "" + map.get("msg"));
                    }
                } else {
                    NetErrorEndDialog(true);
                }
            }

            @Override
            public boolean stop(int what) {
                baseHandler.sendEmptyMessage(what);
                return false;
            }
        });
    }

    @Override
    public void setOnSelectedListerner(int position) {

    }

    @Override
    public void onClickTryAgin(View v) {
        // Reruns the whole detail load; product_data and the clientRows copies are appended or
        // merged again rather than reset.
        getInvestorDetails();
    }

    /**
     * Set for clients under review (status "11") and passed to the editor launchers.
     */
    private boolean isDai = false;

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // Opens the task screen for the tapped row of bf_listData, with cls parsed as an int.
        StartActivityManager.startTaskDoneActivity(mActivity,
                bf_listData.get(position).get("task_id") + "",
                Integer.parseInt(cls), "2",
                bf_listData.get(position).get("type") + "", false);

    }


    @Override
    public void onClick(View v) {

        // The base class handles the click first; this switch then dispatches on the view id.
        super.onClick(v);

        switch (v.getId()) {
            case R.id.re_button1:
                finish();
                break;

            // Closing the help panel records it in mySelfClose and cancels the timer; the panel is
            // hidden only if a timer exists.
            case R.id.img_help_close:
                mySelfClose = true;

                if (countDownTimer != null) {
                    countDownTimer.cancel();
                    rl_help.setVisibility(View.GONE);
                }

                break;

            case R.id.button1:
                finish();
                break;
            case R.id.btn_more_visit:
                // Opens visit history with cls as an int and the temporary flag.
                Intent intent = new Intent(mContext, HistortyListActivity.class);
                intent.putExtra("client_id", client_id);
                intent.putExtra("type", Integer.parseInt(cls));
                intent.putExtra("isTemp", isTemp);

                startActivity(intent);
                break;
            // Opens the monthly sales report with the current role, cls, selected product,
            // selected year and client_id, so it follows the chart's current choice.
            case R.id.btn_more_sale:
                // 查看月销售状况
                StartActivityManager.startReportDetailActivity(mActivity,
                        CtHelpApplication.getInstance().getUserInfo()
                                .getRole_id(), cls, goods_id, year,
                        2, "1", client_id, 3, "1", 1);

                break;
            case R.id.btn_ok:

                // Ignored while the base class's ll_dialog is visible.
                if (ll_dialog != null && ll_dialog.getVisibility() == View.VISIBLE) {
                    return;
                }
                // Shows the operation menu filtered by the statement flags. The callback's index
                // selects the action: 1 edit, 2 personnel selection with "0", 4 close, 5 delete, 6
                // the startActivityEditKs screen with request 1234, 7 goods line, and any other
                // index personnel selection with "2".
                InvestmentViewTools.getInstance().showClientOpreateYiling(cls, is_effective, mActivity, is_edit, is_distribution,
                        is_open, is_close, isDel, is_client_batch, new InvestmentViewTools.ClientOpreate() {
                            @Override
                            public void onClickClientOpreate(int index) {
                                // Editing picks the editor by cls. Pharmacies use the resource
                                // editor when setting "38" is open, the chain editor for
                                // client_type "6" and the generic client editor otherwise.
                                // Hospitals use the resource editor or the generic editor, and
                                // merchants and investors get their own create screens in edit
                                // mode with rowData. Every request code used here closes this
                                // screen on success.
                                if (index == 1) {
                                    if ("1".equals(cls)) {
                                        if (ScreenUtils.isOpen("38")) {
                                            Intent intent2 = new Intent(mContext, ResoursePharmacyCreateActivity.class);
                                            intent2.putExtra("clientRow", clientRows);
                                            intent2.putExtra("display", "2");
                                            startActivityForResult(intent2, 314);
                                        } else if ("6".equals(client_type)) {
                                            Intent intent = new Intent(mContext, EditLinkActivity.class);
                                            intent.putExtra("data", rowData);
                                            startActivityForResult(intent, 323);
                                        } else {
                                            StartActivityManager.startActivityCreateClient1(mActivity,
                                                    Integer.parseInt(cls), client_id,
                                                    true, 1001, "2", control, "", "", "", "",
                                                    isTemp, isDai, clientRows, clientSuperiorRows);

                                        }
                                    } else if ("2".equals(cls)) {
                                        if (ScreenUtils.isOpen("38")) {
                                            Intent intent2 = new Intent(mContext, ResourseHospCreateActivity.class);
                                            intent2.putExtra("clientRow", clientRows);
                                            intent2.putExtra("display", "2");
                                            intent2.putExtra("is_edit", true);
                                            startActivityForResult(intent2, 314);
                                        } else {
                                            StartActivityManager.startActivityCreateClient1(mActivity, Integer.parseInt(cls),
                                                    client_id,
                                                    true, 1001, "2", control, source, introduction,
                                                    associated_number, third_party_id, isTemp, isDai, null, null);
                                        }
                                    } else if ("3".equals(cls)) {
                                        Intent intent3 = new Intent(mContext, BsAfCreateClientActivity.class);
                                        intent3.putExtra("bj", true);
                                        intent3.putExtra("client_id", client_id);
                                        intent3.putExtra("rowData", rowData);
                                        intent3.putExtra("type", type);
                                        intent3.putExtra("label", "2".equals(control) ? "1" : "");
                                        intent3.putExtra("operation", "2");
                                        startActivityForResult(intent3, 1001);
                                    } else {
                                        Intent intent5 = new Intent(mContext, CreatInvestorActivity.class);
                                        intent5.putExtra("bj", true);
                                        intent5.putExtra("client_id", client_id);
                                        intent5.putExtra("rowData", rowData);
                                        intent5.putExtra("type", type);
                                        intent5.putExtra("operation", "2");
                                        intent5.putExtra("control", control);
                                        startActivityForResult(intent5, 1001);
                                    }
                                } else if (index == 5) {
                                    new CustomTsDialog(mActivity, "确定删除该终端吗？",
                                            "确定", "取消", new CustomTsDialog.ButtonClick() {

                                        @Override
                                        public void setonButtonClick(int t, String b) {
                                            // Deletion runs only when the confirmation returns
                                            // button 1.
                                            if (t == 1) {
                                                DeleteClient();
                                            }
                                        }
                                    });
                                } else if (index == 4) {
                                    // Opens the close-reason dialog; clientClose runs when handler
                                    // receives what 1.
                                    showAlertDialog("1");
                                } else if (index == 2) {
                                    HashMap<String, String> data = new LinkedHashMap<>();
                                    data.put("fromName", fromName);
                                    data.put("name", Name);
                                    data.put("source", source);
                                    StartActivityManager.startSelectPerSonnalActivity(mActivity, cls, control, "0",
                                            display,
                                            accountRoleId,
                                            client_id,
                                            data, false);
                                } else if (index == 6) {
                                    // Status "2" is passed on as "2" and any other status as "3".
                                    String status = "2".equals(status2) ? "2" : "3";
                                    StartActivityManager.startActivityEditKs(mActivity,
                                            Integer.parseInt(cls), client_id,
                                            true, 1234, status, control, source,
                                            introduction,
                                            associated_number, third_party_id, isTemp, isDai, null, null, true, true);
                                } else if (index == 7) {

                                    HashMap<String, String> data = new LinkedHashMap<>();
                                    data.put("fromName", fromName);
                                    data.put("name", Name);
                                    data.put("source", source);

                                    // Opens the goods line screen with the client copy and name
                                    // data; a successful result closes this screen.
                                    Intent intent8 = new Intent(mContext,
                                            GoodsLineAcivity.class);
                                    intent8.putExtra("clientRow", clientRows);
                                    intent8.putExtra("is_batch", false);
                                    intent8.putExtra("data", data);
                                    intent8.putExtra("cls", cls);
                                    intent8.putExtra("control", control);
                                    intent8.putExtra("sw", true);
                                    intent8.putExtra("flag", "0");
                                    intent8.putExtra("display", display);
                                    intent8.putExtra("out_role_id", accountRoleId);
                                    intent8.putExtra("client_id", client_id);
                                    startActivityForResult(intent8, 315);
                                } else {
                                    HashMap<String, String> data = new LinkedHashMap<>();
                                    data.put("fromName", fromName);
                                    data.put("name", Name);
                                    data.put("source", source);
                                    StartActivityManager.startSelectPerSonnalActivity(mActivity, cls, control, "2", display,
                                            accountRoleId, client_id,
                                            data, false);
                                }

                            }
                        });

                break;
            case R.id.btn_location:
                Intent intent1 = new Intent(this, LocationMapActivity.class);
                intent1.putExtra("lat", lat);
                intent1.putExtra("lng", lng);
                intent1.putExtra("type", "2");
                intent1.putExtra("address", textView6.getText() + "");
                intent1.putExtra("location", textView6.getText() + "");
                startActivity(intent1);
                break;
            // Service tab. For pharmacies it reads clientRow, so the detail response must already
            // be in: non-chain pharmacies show the service and visit parts, and client types "2",
            // "3" and "4" lose the service section, sales button and photos again. Other classes
            // simply show the service and visit parts.
            case R.id.rb_scigraphica:
                if ("1".equals(cls)) {
                    if (!"6".equals(clientRow.get("client_type") + "")) {
                        findViewById(R.id.ll_information).setVisibility(View.GONE);
                        findViewById(R.id.ll_kssh).setVisibility(View.GONE);
                        findViewById(R.id.lll_fwqk).setVisibility(View.VISIBLE);
                        findViewById(R.id.ll_show_edit_text).setVisibility(View.GONE);
                        findViewById(R.id.bfqk_ll).setVisibility(View.VISIBLE);
                        findViewById(R.id.ll_name).setVisibility(View.GONE);
                    }

                    if ("2".equals(clientRow.get("client_type") + "")
                            || "3".equals(clientRow.get("client_type")
                            + "")
                            || "4".equals(clientRow.get("client_type")
                            + "")) {
                        findViewById(R.id.lll_fwqk).setVisibility(View.GONE);
                        btn_more_sale.setVisibility(View.GONE);
                        findViewById(R.id.ll_photo).setVisibility(View.GONE);
                    }
                } else {
                    findViewById(R.id.ll_information).setVisibility(View.GONE);
                    findViewById(R.id.ll_kssh).setVisibility(View.GONE);
                    findViewById(R.id.lll_fwqk).setVisibility(View.VISIBLE);
                    findViewById(R.id.bfqk_ll).setVisibility(View.VISIBLE);
                    findViewById(R.id.ll_show_edit_text).setVisibility(View.GONE);
                }
                break;
            // Contact tab: only the contact section is shown.
            case R.id.rb_ks:
                findViewById(R.id.ll_information).setVisibility(View.GONE);
                findViewById(R.id.ll_kssh).setVisibility(View.VISIBLE);
                findViewById(R.id.lll_fwqk).setVisibility(View.GONE);
                findViewById(R.id.bfqk_ll).setVisibility(View.GONE);
                findViewById(R.id.ll_show_edit_text).setVisibility(View.GONE);
                break;
            // Information tab: the information section and the approval record row are shown, the
            // rest hidden.
            case R.id.rb_information:
                findViewById(R.id.lll_fwqk).setVisibility(View.GONE);
                findViewById(R.id.ll_information).setVisibility(View.VISIBLE);
                findViewById(R.id.ll_kssh).setVisibility(View.GONE);
                findViewById(R.id.bfqk_ll).setVisibility(View.GONE);
                findViewById(R.id.ll_show_edit_text).setVisibility(View.VISIBLE);
                break;
            // Each document row opens its photo list with a type code; the list is passed as
            // received and may be null.
            case R.id.ll_shpg:
                // "1" 审核评估
                StartActivityManager.startApprovePhotoActivity(mActivity, clientAssessmentList, "1");
                break;
            case R.id.ll_xyxx:
                // "2" 协议信息
                StartActivityManager.startApprovePhotoActivity(mActivity, clientProtocolList, "2");
                break;
            case R.id.ll_yyzz:
                // "3" 营业执照
                StartActivityManager.startApprovePhotoActivity(mActivity, clientLicenseList, "3");
                break;
            case R.id.ll_xkz:
                // "4" "许可证"
                StartActivityManager.startApprovePhotoActivity(mActivity, clientDrugLicenseList, "4");
                break;
            case R.id.ll_show_edit_text:
                StartActivityManager.startApprovalRecordActivity(mActivity, client_id);
                break;
            // Both QR icons open the same address QR screen with the joined address, client_id and
            // name.
            case R.id.iv_show_erweima:
            case R.id.iv_show_erweima_new:
                // 地址二维码
                Intent intentEr = new Intent(mContext, ShowDoctorYlqErmActivity.class);
                intentEr.putExtra("address", address);
                intentEr.putExtra("client_id", client_id);
                intentEr.putExtra("clientName", clientName);
                intentEr.putExtra("type", 2);
                startActivity(intentEr);
                break;
            // Opens the platform description with third_party_id as hospital_id.
            case R.id.ll_intro:
                Intent intent3 = new Intent(this, PharmacyHospitalDescActivity.class);
                intent3.putExtra("hospital_id", third_party_id);
                intent3.putExtra("name", "name");
                startActivity(intent3);
                break;
            case R.id.tv_time:
                show_year();
                break;
            case R.id.tv_product:
                show_product();
                break;
            // Linked stores, contacts and area managers open with request code 322, which
            // onActivityResult ignores, so returning leaves this screen as it was.
            case R.id.ll_glmd:
                Intent link = new Intent(mContext, LinkClientActivity.class);
                link.putExtra("client_id", client_id);
                startActivityForResult(link, 322);
                break;
            case R.id.ll_lxr:
                Intent people = new Intent(mContext, ContantsActivity.class);
                people.putExtra("client_id", client_id);
                people.putExtra("mangerLists", mangerLists);
                startActivityForResult(people, 322);
                break;
            case R.id.ll_pqjl:
                Intent manager = new Intent(mContext,
                        AreaManagerActivity.class);
                manager.putExtra("client_id", client_id);
                manager.putExtra("mreaManagerLists", mreaManagerLists);
                startActivityForResult(manager, 322);
                break;

            default:
                break;
        }
    }

    /**
     * Submits the close request with the reason as submit_reason. Unlike the other requests, only
     * server status "1" counts as a refusal and shows msg; any other status, "0" for one, returns
     * RESULT_OK and closes the screen.
     */
    protected void clientClose(final String info) {

        showDialog(false, "关闭中...");
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("client_id", client_id);
        map.put("submit_reason", info);

        FastHttp.ajax(P2PSURL.CLIENT_CLOSE, map, new AjaxCallBack() {

            @Override
            public void callBack(ResponseEntity re) {
                endDialog(false);
                if (re.getStatus() == 0) {
                    HashMap<String, Object> map = JsonUtil.parseJsonFinal(
                            re.getContentAsString(), mContext);

                    if ("1".equals("" + map.get("status"))) {
                        ToastHelper.show(PublicDetailsActivity.this,
                                (map.get("msg") + ""));
                    } else {
                        setResult(RESULT_OK);
                        finish();

                    }

                } else {
                    NetErrorEndDialog(true);

                }
            }

            @Override
            public boolean stop(int tag) {
                baseHandler.sendEmptyMessage(tag);
                return false;
            }
        });

    }

    @Override
    public void onValueSelected(Entry arg0, int arg1, Highlight arg2) {

    }

    @Override
    public void onNothingSelected() {

    }

    /**
     * Created with the activity on the main thread, so its messages run there. Message what 1
     * carries the close reason; a null or empty reason is sent as an empty string.
     */
    private Handler handler = new Handler() {

        public void handleMessage(Message msg) {

            if (msg.what == 1) {
                String content = (String) msg.obj;

                content = Tools.isNull(content) ? "" : content;
                clientClose(content);
            }
        }
    };

    /**
     * Shows the allocation-mode CustomDialog with handler and cls; isTc is passed through, and the
     * close action passes "1".
     */
    private void showAlertDialog(String isTc) {

        CustomDialog dialog = new CustomDialog(this, R.style.dialog, handler,
                cls);
        dialog.showDialog(null, isTc, CustomDialog.CustomEnum.ALLOCATION);

    }

}
