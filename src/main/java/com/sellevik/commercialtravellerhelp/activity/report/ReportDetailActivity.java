/*
 * Shows a month-by-month report table with a year total row for one goods scope, seen as a role
 * (display 1), a terminal client (display 2) or an investment (display 3), in quantity, amount or
 * self-reported form (source 1, 2 or 3). onCreate reads the intent extras, sets the title and
 * visible columns, then loads data: getData when source is 3 and display is 1 or 2, otherwise
 * getRoleClientDetailData, which display 3 always uses. Both requests copy the response totals
 * into sumReportRow and the month rows into reportList, then call initAllReportRow and refresh
 * ReportDetailAdapter. The data-type popup from show_year changes showDisplay and type1, so
 * showTitle, getView and initAllReportRow must agree on which value fills each positional column.
 * Filter results from onScreenSelected or onActivityResult replace screenValue, which every
 * request merges in last, and mHScrollViews keeps the header and row scroll views moving together.
 */
package com.sellevik.commercialtravellerhelp.activity.report;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;

import com.common.internet.AjaxCallBack;
import com.common.internet.FastHttp;
import com.common.internet.ResponseEntity;
import com.sellevik.commercialtravellerhelp.BaseActivity;
import com.sellevik.commercialtravellerhelp.CtHelpApplication;
import com.sellevik.commercialtravellerhelp.R;
import com.sellevik.commercialtravellerhelp.activity.investment.InvestmentViewTools;
import com.sellevik.commercialtravellerhelp.adapter.MyBaseAdapter;
import com.sellevik.commercialtravellerhelp.adapter.ShowListTopPopViewAdapter;
import com.sellevik.commercialtravellerhelp.adapter.Sub2Adapter;
import com.sellevik.commercialtravellerhelp.adapter.SubYearAdapter;
import com.sellevik.commercialtravellerhelp.filter.ScreenOutSideView;
import com.sellevik.commercialtravellerhelp.utils.JsonUtil;
import com.sellevik.commercialtravellerhelp.utils.P2PSURL;
import com.sellevik.commercialtravellerhelp.utils.ScreenUtils;
import com.sellevik.commercialtravellerhelp.utils.StartActivityManager;
import com.sellevik.commercialtravellerhelp.utils.Tools;
import com.sellevik.commercialtravellerhelp.view.CHScrollView;
import com.sellevik.commercialtravellerhelp.view.MyListView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

/**
 * 功能：数据明细
 */

public class ReportDetailActivity extends BaseActivity implements ScreenOutSideView.ScreenSelected {
    /**
     * Total-row and header-caption views: each tvTitleN has a tvSubTitleN twin that showTitle sets
     * to the same or a longer caption, and the *All views are filled by initAllReportRow with
     * whatever the current source and showDisplay put in that column, not what their names
     * suggest.
     */
    private TextView tvRealname, tvRegioned, tvGoodsName, tvBeginSkuAll, tvPurcharseAll, tvPurcharseRateAll,
            tvSalesAll, tvEndSkuAll, tvDateAll, tvGoodsUnit, tvFlowPurcharseRateAll,
            tvFlowPurcharseAll, tvTitle1, tvTitle2, tvTitle3, tvTitle4, tvTitle5, tvTitle6, tvTitle7, tvTitlePrice, tvTitle8, tvTitle9, tvSubTitle1, tvSubTitle2, tvSubTitle3, tvSubTitle4, tvSubTitle5, tvSubTitle6, tvSubTitle7, tvSubTitle8, tvSubTitle9, tvTime;
    /**
     * Filled by InvestmentViewTools.initClientIcon from the class and control values of clientRow
     * or investmentRow in the response; role views (display 1) leave it untouched.
     */
    private ImageView imgClientIcon;
    private ListView list_top;
    /**
     * Outer scroll container, scrolled back to the top after every successful load so the new
     * table is shown from its first row.
     */
    private ScrollView scrollViewParent;
    /**
     * Layout groups switched between visible and gone by onCreate and initView according to
     * display, source, mControl and mClass.
     */
    private LinearLayout llReportDetail, llRoleInfo, llTitle7, llSubTitle7, llReportData, ll_screen_view, llReportData1, llDataCheak;

    // 报表详情
    public HorizontalScrollView mTouchView;
    private TextView tvRoleDescription;
    private TextView tvShowBelow, tvShowAbove;
    /**
     * Header scroll views for the two caption rows; initView registers them first in
     * mHScrollViews, so addHViews always has a previous view to copy the scroll position from.
     */
    private CHScrollView chScrollView1, chScrollView2;

    /**
     * Goods picker popup built by showPopWindow; picking an item replaces goodsId and reloads
     * through getData.
     */
    PopupWindow popupWinddow;
    private TextView tvReturnedAll;
    private MyListView listView;
    private Button btnReport;
    /**
     * Bound once in initView to reportList; the loaders clear and refill that same list instance,
     * so notifyDataSetChanged is enough to redraw.
     */
    private ReportDetailAdapter adapter;
    private ArrayList<HashMap<String, Object>> reportList = new ArrayList<HashMap<String, Object>>();

    /**
     * Inflated afresh on every show_year call, together with popWindow.
     */
    private View popview;
    private PopupWindow popWindow;  //显示时间报表
    private View screenView;
    private LinearLayout ll_cx;
    private TextView tv_cx, tv_cx_text;

    /**
     * The fields from here to clientId are read from intent extras in onCreate and sent as request
     * parameters; year is later overwritten by the year of the first returned month row.
     */
    private String targetRoleId = ""; //
    private String mClass = ""; //
    private String goodsId = ""; //
    private String year = ""; //
    private String mControl = ""; //
    /**
     * Chooses the request endpoint and the header block: role info for 1, client info and track
     * buttons for 2 and 3.
     */
    protected int display = 1;  //1:角色 2：终端 3：投资
    private String clientId = ""; //
    /**
     * Declared but shadowed: show_year builds a local SubYearAdapter with the same name.
     */
    private ShowListTopPopViewAdapter adapter_list_top;
    /**
     * Options of the data-type popup; the option text is stored under the key "year", and
     * show_year reads it back from that key to decide showDisplay and type1.
     */
    private ArrayList<HashMap<String, Object>> yearData = new ArrayList<HashMap<String, Object>>();
    /**
     * These three maps are only assigned from the result extras in the non-filter branch of
     * onActivityResult; searchdata supplies goods_id, year, amount_conversion and type there.
     */
    private HashMap<String, String> searchdata = new HashMap<String, String>();
    private HashMap<String, Integer> positionMap = new HashMap<String, Integer>();
    private HashMap<String, HashMap<String, Object>> dataListMap = new HashMap<String, HashMap<String, Object>>();
    private View v_show_month, v_show_year;
    /**
     * Receives the on-screen x and y of llReportDetail from getLocationOnScreen at the end of
     * initView.
     */
    int[] location = new int[2];
    /**
     * Every scroll view kept in horizontal step: the two header views first, then one entry
     * appended by addHViews each time getView binds a row.
     */
    protected List<CHScrollView> mHScrollViews = new ArrayList<CHScrollView>();
    private int source = 1;//1 数量  2金额  3自报
    /**
     * From the intent extra "type", default 1; value 1 hides the data-type selector tvTime and
     * forces the role or client info block by display.
     */
    private int type = 0;
    /**
     * Sub-mode of the flow view: "2" selects pure-sales keys and captions, anything else the flow
     * keys; sent as the "type" parameter when not empty.
     */
    private String type1;
    /**
     * Starts at 2 so the first load and captions use the flow layout; show_year sets 1, 2 or 3
     * from the chosen option.
     */
    private int showDisplay = 2;//1 对比 2 流向/纯销 3 自报
    private String where = "1";


    //筛选
    HashMap<String, Object> allData = new HashMap<String, Object>();
    /**
     * Current filter picks, merged into every request's parameters after the fixed ones, so any
     * key here overrides the same key set by the loader.
     */
    HashMap<String, String> screenValue = new HashMap<String, String>();
    HashMap<String, Boolean> functionMap = new HashMap<String, Boolean>();
    private HashMap<String, Object> OtherList = new HashMap<String, Object>();
    private HashMap<String, Object> GoodsList = new HashMap<String, Object>();
    private HashMap<String, Object> TimeList = new HashMap<String, Object>();
    private HashMap<String, Object> screenList = new HashMap<String, Object>();
    /**
     * positionGoods stays 0 here and is passed to Sub2Adapter as the initially marked goods row.
     */
    private int positionSelected = 0;
    private int positionGoods;
    // 定义数据
    private ArrayList<HashMap<String, Object>> goodsList = new ArrayList<HashMap<String, Object>>();
    /**
     * Year totals from the latest response ("yearStat" for KPI sources, "statement" for
     * self-report); show_year reuses it to redraw the total row for a new showDisplay before the
     * reload returns.
     */
    protected HashMap<String, Object> sumReportRow = new HashMap<String, Object>();
    /**
     * Sent as amount_conversion; in getData for source 2, "1" adds the unit 元 to the goods unit
     * and any other value, null included, adds 万元.
     */
    private String amountConversion;
    /**
     * Goods rows from the last getRoleClientDetailData response, used to build the goods label
     * text.
     */
    private ArrayList<HashMap<String, Object>> goodsList2;
    // 筛选
    private TextView btnOk;
    private ScreenOutSideView screenOutSideView;
    /**
     * From the intent; only the value "6" is forwarded as client_type and selects the chain-store
     * title.
     */
    private String client_type;
    /**
     * Current year as a string, compared with year in getView to blank figures for future periods
     * in pure-sales mode.
     */
    private String nowYear = Calendar.getInstance().get(Calendar.YEAR) + "";


    /**
     * Calendar.MONTH counts from 0, so 1 is added: in March the value is 2 + 1 = 3, comparable
     * with the 1-based "month" of the rows.
     */
    private int nowMonth =  Calendar.getInstance().get(Calendar.MONTH) + 1;


    private TextView tv_year_estimate, tv_estimate_month;
    /**
     * From the intent; with class "3" it switches self-report titles, row cells and totals to the
     * *_money keys.
     */
    private boolean isMoney;
    /**
     * Read in initView; together with class "2" and switch "27" it turns on the estimate column
     * and the year estimate total.
     */
    private boolean isReport;

    /**
     * Reads the launch parameters, builds the views, chooses title and visible columns per
     * display, source, mControl and mClass, then starts the first load with the progress dialog
     * shown.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_report_detail);
        // Extras are read before initView because initView branches on mControl, mClass and type1.
        targetRoleId = getIntent().getStringExtra("target_role_id");
        amountConversion = getIntent().getStringExtra("amountConversion");
        where = getIntent().getStringExtra("where");
        goodsId = getIntent().getStringExtra("goods_id");
        year = getIntent().getStringExtra("year");
        type1 = getIntent().getStringExtra("type1");
        mClass = getIntent().getStringExtra("class");
        mControl = getIntent().getStringExtra("control");
        clientId = getIntent().getStringExtra("client_id");
        // Missing int extras default to 1: role view, quantity source, and the type that hides the
        // data-type selector.
        display = getIntent().getIntExtra("display", 1);
        source = getIntent().getIntExtra("source", 1);
        type = getIntent().getIntExtra("type", 1);
        client_type = getIntent().getStringExtra("client_type");
        isMoney = getIntent().getBooleanExtra("isMoney", false);
        // The caller's filter picks are copied into this activity's own map; a missing or empty
        // extra leaves screenValue empty, so no filter keys are merged into requests.
        HashMap<String, String> screenValue1 = (HashMap<String, String>) getIntent().getSerializableExtra("screenValue");
        if (screenValue1 != null && screenValue1.size() != 0) {
            screenValue.putAll(screenValue1);
        }
        InvestmentViewTools.getInstance().initClientLevel((TextView) findViewById(R.id.ac_terminalgoodsdetail_level), mClass);
        setRight("筛选");

        // Must run before the branches below, which use llReportDetail, llRoleInfo and tvTime that
        // initView assigns.
        initView();//初始化显示界面
        // Client and investment views show the detail block with the track buttons; the role view
        // (else branch) hides the detail block and shows role info.
        if (2 == display || 3 == display) {
            // Self-report title: control "2" gives the investment-report title; otherwise class
            // "3" gives the business title (money or data by isMoney), class "2" the hospital
            // title and other classes the pharmacy title. Class "3" also shows columns 8 and 9,
            // other non-hospital classes column 8.
            if (source == 3) { //招商自报
                if ("2".equals(mControl)) {
                    setTitle("招商自报");
                    if ("3".equals(mClass)) {
                        findViewById(R.id.ll_title_8).setVisibility(View.VISIBLE);
                        findViewById(R.id.ll_sub_title_8).setVisibility(View.VISIBLE);
                        findViewById(R.id.ll_title_9).setVisibility(View.VISIBLE);
                        findViewById(R.id.ll_sub_title_9).setVisibility(View.VISIBLE);
                    } else if ("2".equals(mClass)) {
                        findViewById(R.id.ll_role_info).setVisibility(View.VISIBLE);
                    } else {
                        findViewById(R.id.ll_title_8).setVisibility(View.VISIBLE);
                        findViewById(R.id.ll_sub_title_8).setVisibility(View.VISIBLE);
                    }
                } else {
                    if ("3".equals(mClass)) {
                        findViewById(R.id.ll_title_8).setVisibility(View.VISIBLE);
                        findViewById(R.id.ll_sub_title_8).setVisibility(View.VISIBLE);
                        findViewById(R.id.ll_title_9).setVisibility(View.VISIBLE);
                        findViewById(R.id.ll_sub_title_9).setVisibility(View.VISIBLE);
                        if (isMoney) {
                            setTitle("商务自报(金额)");
                        } else {
                            setTitle("商务自报(数据)");
                        }
                    } else if ("2".equals(mClass)) {
                        setTitle("医院自报");
                        findViewById(R.id.ll_role_info).setVisibility(View.VISIBLE);
                    } else {
                        setTitle("药店自报");
                        findViewById(R.id.ll_title_8).setVisibility(View.VISIBLE);
                        findViewById(R.id.ll_sub_title_8).setVisibility(View.VISIBLE);
                    }
                }
            } else {
                // KPI sources have no follow-up records, so both track buttons are hidden and the
                // index legend is shown instead.
                findViewById(R.id.btn_report_track).setVisibility(View.GONE);
                findViewById(R.id.btn_flow_track).setVisibility(View.GONE);
                findViewById(R.id.ll_index_show).setVisibility(View.VISIBLE);
                // Title from source, control, class and company code: for example source 2,
                // control "1", class "1" gives 药店金额指标, while control "2" with class "2" gives an
                // 外控医院 title whose last word depends on the is_yiling company-code check.
                if (source == 1) {
                    if ("1".equals(mControl)) {
                        if ("2".equals(mClass)) {
                            if (ScreenUtils.isCompanyCode("is_yiling")) {
                                setTitle("医院数量分值");
                            } else {
                                setTitle("医院数量指标");
                            }
                        } else {
                            // Only client_type "6" gives the chain-store title; Tools.isNull is
                            // checked first.
                            if (!Tools.isNull(client_type) && "6".equals(client_type)) {
                                setTitle("连锁数量指标");
                            } else {
                                setTitle("药店数量指标");
                            }
                        }
                    } else {
                        if ("2".equals(mClass)) {
                            if (ScreenUtils.isCompanyCode("is_yiling")) {
                                setTitle("外控医院数量分值");
                            } else {
                                setTitle("外控医院数量指标");
                            }
                        } else {
                            setTitle("外控药店数量指标");
                        }
                    }
                } else {
                    if ("1".equals(mControl)) {
                        if ("2".equals(mClass)) {
                            if (ScreenUtils.isCompanyCode("is_yiling")) {
                                setTitle("医院金额分值");
                            } else {
                                setTitle("医院金额指标");
                            }
                        } else {
                            setTitle("药店金额指标");
                        }
                    } else {
                        if ("2".equals(mClass)) {
                            if (ScreenUtils.isCompanyCode("is_yiling")) {
                                setTitle("外控医院金额分值");
                            } else {
                                setTitle("外控医院金额指标");
                            }
                        } else {
                            setTitle("外控药店金额指标");
                        }
                    }
                }
                // KPI client and investment views show the client info header that
                // getRoleClientDetailData later fills.
                findViewById(R.id.ll_client_info).setVisibility(View.VISIBLE);
            }
            llReportDetail.setVisibility(View.VISIBLE);
            // The track buttons get click handlers only for display 2 and 3, the only branch that
            // keeps them visible for self-report.
            findViewById(R.id.btn_report_track).setOnClickListener(this);
            findViewById(R.id.btn_flow_track).setOnClickListener(this);
        } else {
            // Same title rules for the role view, except that hospital class self-report leaves
            // the columns alone here; role info is shown for every role view below.
            if (source == 3) { //招商自报
                if ("2".equals(mControl)) {
                    setTitle("招商自报");
                    if ("3".equals(mClass)) {
                        findViewById(R.id.ll_title_8).setVisibility(View.VISIBLE);
                        findViewById(R.id.ll_sub_title_8).setVisibility(View.VISIBLE);
                        findViewById(R.id.ll_title_9).setVisibility(View.VISIBLE);
                        findViewById(R.id.ll_sub_title_9).setVisibility(View.VISIBLE);
                    } else if (!"2".equals(mClass)) {
                        findViewById(R.id.ll_title_8).setVisibility(View.VISIBLE);
                        findViewById(R.id.ll_sub_title_8).setVisibility(View.VISIBLE);
                    }
                } else {
                    if ("3".equals(mClass)) {
                        findViewById(R.id.ll_title_8).setVisibility(View.VISIBLE);
                        findViewById(R.id.ll_sub_title_8).setVisibility(View.VISIBLE);
                        findViewById(R.id.ll_title_9).setVisibility(View.VISIBLE);
                        findViewById(R.id.ll_sub_title_9).setVisibility(View.VISIBLE);
                        if (isMoney) {
                            setTitle("商务自报(金额)");
                        } else {
                            setTitle("商务自报(数据)");
                        }
                    } else if ("2".equals(mClass)) {
                        setTitle("医院自报");
                    } else {
                        findViewById(R.id.ll_title_8).setVisibility(View.VISIBLE);
                        findViewById(R.id.ll_sub_title_8).setVisibility(View.VISIBLE);
                        setTitle("药店自报");
                    }
                }
            } else {
                findViewById(R.id.ll_index_show).setVisibility(View.VISIBLE);
                if (source == 1) {
                    if ("1".equals(mControl)) {
                        if ("2".equals(mClass)) {
                            if (ScreenUtils.isCompanyCode("is_yiling")) {
                                setTitle("医院数量分值");
                            } else {
                                setTitle("医院数量指标");
                            }
                        } else {
                            if (!Tools.isNull(client_type) && "6".equals(client_type)) {
                                setTitle("连锁数量指标");
                            } else {
                                setTitle("药店数量指标");
                            }
                        }
                    } else {
                        if ("2".equals(mClass)) {
                            if (ScreenUtils.isCompanyCode("is_yiling")) {
                                setTitle("外控医院数量分值");
                            } else {
                                setTitle("外控医院数量指标");
                            }
                        } else {
                            setTitle("外控药店数量指标");
                        }
                    }
                } else {
                    if ("1".equals(mControl)) {
                        if ("2".equals(mClass)) {
                            if (ScreenUtils.isCompanyCode("is_yiling")) {
                                setTitle("医院金额分值");
                            } else {
                                setTitle("医院金额指标");
                            }
                        } else {
                            setTitle("药店金额指标");
                        }
                    } else {
                        if ("2".equals(mClass)) {
                            if (ScreenUtils.isCompanyCode("is_yiling")) {
                                setTitle("外控医院金额分值");
                            } else {
                                setTitle("外控医院金额指标");
                            }
                        } else {
                            setTitle("外控药店金额指标");
                        }
                    }
                }

            }
            llReportDetail.setVisibility(View.GONE);
            llRoleInfo.setVisibility(View.VISIBLE);
        }
        // Runs after both branches so that, with switch "12" open and class "3", columns 8 and 9
        // end hidden whatever was set above.
        if (ScreenUtils.isOpen("12") && "3".equals(mClass)) {
            findViewById(R.id.ll_title_8).setVisibility(View.GONE);
            findViewById(R.id.ll_sub_title_8).setVisibility(View.GONE);
            findViewById(R.id.ll_title_9).setVisibility(View.GONE);
            findViewById(R.id.ll_sub_title_9).setVisibility(View.GONE);
        }
        // type 为 1 时隐藏数据类型选择
        if (1 == type) {
            tvTime.setVisibility(View.GONE);
            // With the selector hidden, the header again follows display alone: role info for
            // display 1, client info for the others.
            if (1 == display) {
                findViewById(R.id.ll_role_info).setVisibility(View.VISIBLE);
                findViewById(R.id.ll_client_info).setVisibility(View.GONE);
            } else {
                findViewById(R.id.ll_client_info).setVisibility(View.VISIBLE);
                findViewById(R.id.ll_role_info).setVisibility(View.GONE);
            }
        }
        // For the is_jichuan company code with class "1", the report track button is hidden even
        // after the branches above showed it.
        if (ScreenUtils.isCompanyCode("is_jichuan") && "1".equals(mClass)) {
            findViewById(R.id.btn_report_track).setVisibility(View.GONE);
        }

        // Loader callbacks close both dialog variants, so this dialog closes whichever request
        // answers.
        showDialog(true, "");
        // The same display and source dispatch is repeated in onScreenSelected and in the filter
        // branch of onActivityResult; a display other than 1, 2 or 3 starts no request.
        if (1 == display) {
            if (3 == source) {
                getData();
            } else {
                getRoleClientDetailData();// 角色终端明细数据
            }
        } else if (2 == display) {
            if (3 == source) {
                getData();
            } else {
                getRoleClientDetailData();// 角色终端明细数据
            }
        } else if (3 == display) {
            getRoleClientDetailData();// 角色终端明细数据
        }
    }

    /**
     * Finds the views, sets threshold labels, binds the adapter, prepares the data-type options
     * and goods popup, and sets header captions; runs once from onCreate before any data arrives.
     */
    private void initView() {
        scrollViewParent = (ScrollView) findViewById(R.id.scrollview_parent);
        tvGoodsName = (TextView) findViewById(R.id.tv_goods_name);
        imgClientIcon = (ImageView) findViewById(R.id.ac_terminalgoodsdetail_clienticon);
        // The bottom OK button opens the filter screen through onScreenInside.
        findViewById(R.id.btn_ok).setOnClickListener(this);

        btnReport = (Button) findViewById(R.id.btn_report_data);
        btnReport.setOnClickListener(this);
        llReportData = (LinearLayout) findViewById(R.id.ll_report_show);
        // Control "1" uses the first pair of threshold labels; other controls show the alternate
        // legend block, hide the check block and take labels from it.
        if ("1".equals(mControl)) {
            tvShowBelow = (TextView) findViewById(R.id.tv_below);
            tvShowAbove = (TextView) findViewById(R.id.tv_above);
        } else {
            llDataCheak = (LinearLayout) findViewById(R.id.ll_data_cheak);
            llReportData1 = (LinearLayout) findViewById(R.id.ll_index_show_below_above);
            llReportData1.setVisibility(View.VISIBLE);
            llDataCheak.setVisibility(View.GONE);
            tvShowBelow = (TextView) findViewById(R.id.tv_below1);
            tvShowAbove = (TextView) findViewById(R.id.tv_above1);
        }
        tvTitlePrice = (TextView) findViewById(R.id.tv_title_price);

        v_show_month = findViewById(R.id.v_show_month);
        v_show_year = findViewById(R.id.v_show_year);
        LinearLayout ll_estimand = (LinearLayout) findViewById(R.id.ll_estimand);
        tv_year_estimate = (TextView) findViewById(R.id.tv_year_estimate);
        tv_estimate_month = (TextView) findViewById(R.id.tv_estimate_month);
        isReport = getIntent().getBooleanExtra("isReport", false);
        // The estimate column and total appear only for class "2" with switch "27" open and the
        // isReport extra true; getView applies the same test per row.
        if ("2".equals(mClass) && ScreenUtils.isOpen("27") && isReport) {
            v_show_month.setVisibility(View.VISIBLE);
            v_show_year.setVisibility(View.VISIBLE);
            ll_estimand.setVisibility(View.VISIBLE);
            tv_estimate_month.setVisibility(View.VISIBLE);
        }


        // Takes the first global setting whose type is "1" and copies its "setting" map; later
        // settings are ignored. With below "80" and above "120" the labels read "<80%" and
        // ">120%". With no such setting the labels keep their layout text.
        HashMap<String, String> setMap = new HashMap<String, String>();
        for (int i = 0; i < CtHelpApplication.getInstance().getGlobalSettingList().size(); i++) {
            HashMap<String, Object> settingMap = CtHelpApplication.getInstance().getGlobalSettingList().get(i);
            // Prefixing "" turns the stored value, string or number, into text so both "1" and 1
            // match.
            if (!"1".equals("" + settingMap.get("type"))) {
                continue;
            }
            setMap.putAll((HashMap<String, String>) settingMap.get("setting"));
            break;
        }
        if (setMap.keySet().size() > 0) {
            tvShowBelow.setText("<" + setMap.get("below") + "%");
            tvShowAbove.setText(">" + setMap.get("above") + "%");
        }

        // Caption lookups must come before showTitle at the end of this method, which writes into
        // these fields.
        tvTitle1 = (TextView) findViewById(R.id.tv_title_1);
        tvTitle2 = (TextView) findViewById(R.id.tv_title_2);
        tvTitle3 = (TextView) findViewById(R.id.tv_title_3);
        tvTitle4 = (TextView) findViewById(R.id.tv_title_4);
        tvTitle5 = (TextView) findViewById(R.id.tv_title_5);
        tvTitle6 = (TextView) findViewById(R.id.tv_title_6);
        tvTitle7 = (TextView) findViewById(R.id.tv_title_7);
        tvTitle8 = (TextView) findViewById(R.id.tv_title_8);
        tvTitle9 = (TextView) findViewById(R.id.tv_title_8);
        tvSubTitle1 = (TextView) findViewById(R.id.tv_sub_title_1);
        tvSubTitle2 = (TextView) findViewById(R.id.tv_sub_title_2);
        tvSubTitle3 = (TextView) findViewById(R.id.tv_sub_title_3);
        tvSubTitle4 = (TextView) findViewById(R.id.tv_sub_title_4);
        tvSubTitle5 = (TextView) findViewById(R.id.tv_sub_title_5);
        tvSubTitle6 = (TextView) findViewById(R.id.tv_sub_title_6);
        tvSubTitle7 = (TextView) findViewById(R.id.tv_sub_title_7);
        tvSubTitle8 = (TextView) findViewById(R.id.tv_sub_title_8);
        tvSubTitle9 = (TextView) findViewById(R.id.tv_sub_title_8);
        tv_cx = (TextView) findViewById(R.id.tv_cx);
        ll_cx = (LinearLayout) findViewById(R.id.ll_cx);
        tv_cx_text = (TextView) findViewById(R.id.tv_cx_text);
        tvRealname = (TextView) findViewById(R.id.tv_name);
        tvRoleDescription = (TextView) findViewById(R.id.tv_role_description);
        tvRegioned = (TextView) findViewById(R.id.tv_region_named);
        tvGoodsUnit = (TextView) findViewById(R.id.tv_goods_unit);
        tvDateAll = (TextView) findViewById(R.id.tv_date_all);
        tvFlowPurcharseAll = (TextView) findViewById(R.id.tv_flow_purchase_all);
        tvFlowPurcharseRateAll = (TextView) findViewById(R.id.tv_flow_purchase_rate_all);
        tvBeginSkuAll = (TextView) findViewById(R.id.tv_begin_sku_all);

        tvPurcharseAll = (TextView) findViewById(R.id.tv_report_purchase_all);
        tvPurcharseRateAll = (TextView) findViewById(R.id.tv_report_purchase_rate_all);
        tvSalesAll = (TextView) findViewById(R.id.tv_report_sale_all);
        tvSalesAll = (TextView) findViewById(R.id.tv_report_sale_all);
        tvEndSkuAll = (TextView) findViewById(R.id.tv_end_sku_all);
        tvReturnedAll = (TextView) findViewById(R.id.tv_title_returned);
        tvTime = (TextView) findViewById(R.id.tv_time);
        tvTime.setOnClickListener(this);

        tvSalesAll = (TextView) findViewById(R.id.tv_report_sale_all);

        listView = (MyListView) findViewById(R.id.hlistview_scroll_list);
        chScrollView1 = (CHScrollView) findViewById(R.id.item_scroll_title_1);
        chScrollView2 = (CHScrollView) findViewById(R.id.item_scroll_title_2);
        llReportDetail = (LinearLayout) findViewById(R.id.ll_report_detail);
        llRoleInfo = (LinearLayout) findViewById(R.id.ll_role_info);
        llTitle7 = (LinearLayout) findViewById(R.id.ll_title_7);
        llSubTitle7 = (LinearLayout) findViewById(R.id.ll_sub_title_7);

        // Header scroll views go in first; each row view appended later copies the scroll position
        // of the last entry.
        mHScrollViews.add(chScrollView1);
        mHScrollViews.add(chScrollView2);

        // The adapter keeps a reference to reportList, which the loaders clear and refill in
        // place.
        adapter = new ReportDetailAdapter(mActivity, reportList);
        listView.setAdapter(adapter);
        // type1 "2" preselects pure sales; postionTime 3 is the index of 纯销数据 in status_list
        // below, which has a fourth entry only for class "2".
        if ("2".equals(type1)) {
            tvTime.setText("纯销数据");
            postionTime = 3;
        } else {
            tvTime.setText("流向数据");
        }
        // Option order must stay as is: postionTime stores an index into it, and show_year decides
        // by the option text.
        ArrayList<String> status_list = new ArrayList<String>();
        status_list.add("流向数据");
        status_list.add("自报数据");
        status_list.add("对比数据");
        if ("2".equals(mClass)) {
            status_list.add("纯销数据");
        }
        for (int i = 0; i < status_list.size(); i++) {
            HashMap<String, Object> map1 = new HashMap<String, Object>();
            map1.put("year", status_list.get(i));
            yearData.add(map1);
        }
        // Builds the goods popup now, which also starts the product list request.
        showPopWindow();
        llReportDetail.getLocationOnScreen(location);
        // Sets captions for the starting showDisplay of 2 and the starting type1.
        showTitle();
    }

    /**
     * Puts the class and a fixed "contorl" value of "1" into screenList and registers screenList
     * and functionMap in allData.
     */
    public void initScreenData() {
        screenList.put("class", mClass);
        screenList.put("contorl", "1");
        allData.put("screenList", screenList);
        allData.put("functionMap", functionMap);
    }

    @Override
    public void onScreenSelected(HashMap<String, Object> allData, HashMap<String, String> screenValue) {
        this.allData = allData;
        this.screenValue = screenValue;
        if (1 == display) {
            if (3 == source) {
                getData();
            } else {
                getRoleClientDetailData();// 角色终端明细数据
            }
        } else if (2 == display) {
            if (3 == source) {
                getData();
            } else {
                getRoleClientDetailData();// 角色终端明细数据
            }
        } else if (3 == display) {
            getRoleClientDetailData();// 角色终端明细数据
        }
    }

    /**
     * Turns on the full filter set used by client and investment KPI views: goods, other, time
     * (with an "all" time option), healthcare, brand, amount conversion, main, level, genre and
     * custom client fields.
     */
    public void initScreenData2() {
        functionMap.put("isNeedGoods", true);
        functionMap.put("isNeedOther", true);
        TimeList.put("isAll", true);
        functionMap.put("isNeedTime", true);
        allData.put("TimeList", TimeList);
        functionMap.put("isHealthcare", true);
        functionMap.put("isBrand", true);
        functionMap.put("isAmountConversion", true);
        functionMap.put("isMain", true);
        functionMap.put("isLevel", true);
        functionMap.put("isClientGenre", true);
        functionMap.put("client_custom_field", true);
    }

    @Override
    public void onScreenInside() {
        // Cleared first so flags of an earlier opening do not carry over; initScreenData2 or the
        // branches below add back the ones needed.
        functionMap.clear();
        if (screenValue != null && screenValue.size() != 0) {
            // Current picks travel inside TimeList as well as in the separate screenValue
            // argument.
            TimeList.put("screenValue", screenValue);
        }

        if (1 == display) {
            if (3 == source) {
                // Self-report loads one goods at a time through getData, so single goods selection
                // is requested; KPI views allow several goods.
                TimeList.put("isYear", true);
                functionMap.put("isNeedTime", true);
                functionMap.put("isNeedGoods", true);
                allData.put("TimeList", TimeList);
                GoodsList.put("isNeedGoodsSigle", true);
            } else {
                TimeList.put("isYear", true);
                functionMap.put("isNeedTime", true);
                functionMap.put("isNeedGoods", true);
                allData.put("TimeList", TimeList);
                GoodsList.put("isNeedGoodsSigle", false);
            }

        } else if (2 == display) {
            if (3 == source) {
                TimeList.put("isYear", true);

                functionMap.put("isNeedTime", true);
                functionMap.put("isNeedGoods", true);
                allData.put("TimeList", TimeList);
                GoodsList.put("isNeedGoodsSigle", true);
            } else {
                initScreenData2();
                GoodsList.put("isNeedGoodsSigle", false);
            }

        } else if (3 == display) {
            initScreenData2();
            GoodsList.put("isNeedGoodsSigle", false);
        }


        // Class, control "1" and display "1" are stamped into the goods and other sections on
        // every opening, regardless of the branch taken.
        GoodsList.put("class", "" + mClass);
        OtherList.put("class", "" + mClass);
        OtherList.put("contorl", "1");
        OtherList.put("display", "1");
        allData.put("OtherList", OtherList);
        allData.put("GoodsList", GoodsList);
        allData.put("functionMap", functionMap);
        StartActivityManager.startFilterActivity(mActivity, allData, screenValue);
    }

    /**
     * Header captions must match the column order used in getView and initAllReportRow:
     * self-report has fixed captions, with a different order for is_jichuan class "1"; KPI
     * captions depend on showDisplay (1 comparison, 2 flow or pure sales by type1, 3 self-report).
     */
    public void showTitle() {
        if (source == 3) {
            if ("1".equals(mClass) || "3".equals(mClass)) {
                findViewById(R.id.ll_title_8).setVisibility(View.VISIBLE);
                findViewById(R.id.ll_sub_title_8).setVisibility(View.VISIBLE);
            }
            tvTitle1.setText("期初库存量");
            tvSubTitle1.setText("期初库存量");
            tvTitle2.setText("流向进货量");
            tvSubTitle2.setText("流向进货量");
            tvTitle3.setText("自报进货量");
            tvSubTitle3.setText("自报进货量");
            // Class "3" captions use share (占比) instead of contribution and show column 9.
            if ("3".equals(mClass)) {
                tvTitle4.setText("流向占比");
                tvSubTitle4.setText("流向占比");
                tvTitle5.setText("自报占比");
                tvSubTitle5.setText("自报占比");
                findViewById(R.id.ll_title_9).setVisibility(View.VISIBLE);
                findViewById(R.id.ll_sub_title_9).setVisibility(View.VISIBLE);
            } else {
                tvTitle4.setText("流向贡献率");
                tvSubTitle4.setText("流向贡献率");
                tvTitle5.setText("自报贡献率");
                tvSubTitle5.setText("自报贡献率");
            }
            tvTitle6.setText("销货量");
            tvSubTitle6.setText("销货量");
            tvTitle7.setText("期末库存量");
            tvSubTitle7.setText("期末库存量");
            llTitle7.setVisibility(View.VISIBLE);
            llSubTitle7.setVisibility(View.VISIBLE);
            // This relabeling matches the alternate value order in getView and initAllReportRow
            // for is_jichuan class "1": pure sales first, then opening stock, self-reported
            // quantity, sales, closing stock, and the two rates.
            if (ScreenUtils.isCompanyCode("is_jichuan") && "1".equals(mClass)) {
                tv_cx.setVisibility(View.VISIBLE);
                ll_cx.setVisibility(View.VISIBLE);
                tvTitle1.setText("纯销数量");
                tvSubTitle1.setText("纯销数量");
                tvTitle2.setText("期初库存量");
                tvSubTitle2.setText("期初库存量");
                tvTitle3.setText("自报数量");
                tvSubTitle3.setText("自报数量");
                tvTitle4.setText("销货量");
                tvSubTitle4.setText("销货量");
                tvTitle5.setText("期末库存");
                tvSubTitle5.setText("期末库存");
                tvTitle6.setText("流向贡献率");
                tvSubTitle6.setText("流向贡献率");
                tvTitle7.setText("自报贡献率");
                tvSubTitle7.setText("自报贡献率");
            }
        } else {
            switch (showDisplay) {
                case 1:
                    // Comparison mode has six columns, so the seventh is hidden; modes 2 and 3
                    // show it again for the growth rate.
                    llTitle7.setVisibility(View.GONE);
                    llSubTitle7.setVisibility(View.GONE);
                    if (ScreenUtils.isCompanyCode("is_yiling")) {
                        tvTitle1.setText("分值量");
                        tvSubTitle1.setText("分值量");
                    } else {
                        tvTitle1.setText("指标量");
                        tvSubTitle1.setText("指标量");
                    }

                    tvTitle2.setText("流向达成量");
                    tvSubTitle2.setText("流向达成量");
                    tvTitle3.setText("流向达成率");
                    tvSubTitle3.setText("流向达成率");
                    tvTitle4.setText("自报达成量");
                    tvSubTitle4.setText("自报达成量");
                    tvTitle5.setText("自报达成率");
                    tvSubTitle5.setText("自报达成率");
                    tvTitle6.setText("误差量");
                    tvSubTitle6.setText("误差量");
                    break;
                case 2:
                    // Pure sales (type1 "2") captions describe the report_sales* keys; other type1
                    // values describe the flow_value* keys.
                    if ("2".equals(type1)) {
                        if (ScreenUtils.isCompanyCode("is_yiling")) {
                            tvTitle1.setText("纯销分值");
                            tvSubTitle1.setText("纯销分值");
                        } else {
                            tvTitle1.setText("纯销指标");
                            tvSubTitle1.setText("纯销指标");
                        }

                        tvTitle2.setText("纯销达成");
                        tvSubTitle2.setText("纯销达成");
                        tvTitle3.setText("达成率");
                        tvSubTitle3.setText("达成率");
                        tvTitle4.setText("纯销贡献率");
                        tvSubTitle4.setText("纯销贡献率");
                        tvTitle5.setText("上年完成量");
                        tvSubTitle5.setText("上年同期完成量");
                    } else {
                        if (ScreenUtils.isCompanyCode("is_yiling")) {
                            tvTitle1.setText("分值量");
                            tvSubTitle1.setText("分值量");
                        } else {
                            tvTitle1.setText("指标量");
                            tvSubTitle1.setText("指标量");
                        }

                        tvTitle2.setText("流向达成量");
                        tvSubTitle2.setText("流向达成量");
                        tvTitle3.setText("流向达成率");
                        tvSubTitle3.setText("流向达成率");
                        tvTitle4.setText("流向贡献率");
                        tvSubTitle4.setText("流向贡献率");
                        tvTitle5.setText("上年达成量");
                        tvSubTitle5.setText("上年同期达成量");
                    }

                    tvTitle6.setText("增长量");
                    tvSubTitle6.setText("增长量");
                    tvTitle7.setText("增长率");
                    tvSubTitle7.setText("增长率");
                    llTitle7.setVisibility(View.VISIBLE);
                    llSubTitle7.setVisibility(View.VISIBLE);

                    break;
                case 3:
                    if (ScreenUtils.isCompanyCode("is_yiling")) {
                        tvTitle1.setText("分值量");
                        tvSubTitle1.setText("分值量");
                    } else {
                        tvTitle1.setText("指标量");
                        tvSubTitle1.setText("指标量");
                    }
                    tvTitle2.setText("自报达成量");
                    tvSubTitle2.setText("自报达成量");
                    tvTitle3.setText("自报达成率");
                    tvSubTitle3.setText("自报达成率");
                    tvTitle4.setText("自报贡献率");
                    tvSubTitle4.setText("自报贡献率");
                    tvTitle5.setText("上年达成量");
                    tvSubTitle5.setText("上年同期达成量");
                    tvTitle6.setText("增长量");
                    tvSubTitle6.setText("增长量");
                    tvTitle7.setText("增长率");
                    tvSubTitle7.setText("增长率");
                    llTitle7.setVisibility(View.VISIBLE);
                    llSubTitle7.setVisibility(View.VISIBLE);

                    break;
            }
        }
    }

    /**
     * Index of the selected data-type option; SubYearAdapter receives it to mark the current
     * choice, and a pick in show_year updates it.
     */
    private int postionTime;

    /**
     * 初始化数据类型popWindow
     */
    public void show_year() {
        popview = LayoutInflater.from(mActivity).inflate(R.layout.pop_show_time, null);
        popWindow = new PopupWindow(popview, ViewGroup
                .LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        LinearLayout ll1 = (LinearLayout) popview.findViewById(R.id.ll1);
        ll1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popWindow.dismiss();
            }
        });
        // Tapping the outer area of the popup layout dismisses it.
        ll1.setBackgroundResource(R.drawable.pop_bg1);
        ListView listView = (ListView) popview.findViewById(R.id.listview_time);

        SubYearAdapter adapter_list_top = new SubYearAdapter(mActivity, yearData, postionTime);
        listView.setAdapter(adapter_list_top);
        // Arrow points up while the popup is open; the dismiss listener turns it down again
        // however the popup closes.
        show_jt(tvTime, true);
        popWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                show_jt(tvTime, false);
            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Stored so the next opening marks this option.
                postionTime = position;
                String showstatus = "" + yearData.get(position).get("year");
                tvTime.setText(showstatus);
                // The self-report jump button is hidden for every option except 自报数据, which shows
                // it again after starting the reload.
                btnReport.setVisibility(View.GONE);
                // Option to mode: 自报数据 gives showDisplay 3, 流向数据 gives 2 with type1 "1", 纯销数据
                // gives 2 with type1 "2", and anything else (对比数据) gives 1 with type1 "1".
                if ("自报数据".equals(showstatus)) {
                    showDisplay = 3;
                    type1 = "1";
                    showDialog(false, "");
                    getRoleClientDetailData();
                    btnReport.setVisibility(View.VISIBLE);
                } else if ("流向数据".equals(showstatus)) {
                    showDisplay = 2;
                    type1 = "1";
                    showDialog(false, "");
                    getRoleClientDetailData();
                } else if ("纯销数据".equals(showstatus)) {
                    showDisplay = 2;
                    type1 = "2";
                    showDialog(false, "");
                    getRoleClientDetailData();
                } else {
                    showDisplay = 1;
                    type1 = "1";
                    showDialog(false, "");
                    getRoleClientDetailData();
                }
                // These run right after the request is sent, before it answers: old rows and the
                // previous sumReportRow are redrawn under the new mode, then the callback replaces
                // them.
                adapter.notifyDataSetChanged();
                showTitle();
                initAllReportRow(sumReportRow);
                popWindow.dismiss();
            }
        });
        popWindow.setOutsideTouchable(true);
        // A background drawable together with outside-touch lets taps outside the popup close it.
        popWindow.setBackgroundDrawable(new BitmapDrawable());
        popWindow.showAsDropDown(tvTime);
    }

    /**
     * Sets the arrow and color of a dropdown label: up arrow and green while open, down arrow and
     * black when closed.
     */
    public void show_jt(TextView tv, boolean isUp) {
        Drawable drawable = null;
        if (isUp) {
            drawable = getResources().getDrawable(R.drawable.up);
            tv.setTextColor(getResources().getColor(R.color.green));
        } else {
            drawable = getResources().getDrawable(R.drawable.down);
            tv.setTextColor(getResources().getColor(R.color.black));
        }
        // setCompoundDrawables draws a drawable only within the bounds it already has, so they are
        // set to its minimum size first.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        tv.setCompoundDrawables(null, null, drawable, null);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btn_ok:
                onScreenInside();
                break;
            case R.id.btn_report_data:
                // Opens this report screen again for the same role, class, goods, year, display,
                // control and client, passing 3 and 1 in the remaining arguments together with
                // amountConversion.
                StartActivityManager.startReportDetailActivity(mActivity, targetRoleId, mClass, goodsId, year, display, mControl, clientId, 3, amountConversion, 1);
                break;
            case R.id.tv_time:
                show_year();
                break;
            case R.id.btn_report_track://查看跟进记录
                // Both track buttons open the follow-up record screen with the same context; they
                // differ only in the mode argument, 1 or 2.
                StartActivityManager.startReportFlowTrackActivity(mActivity, year, clientId, goodsId, targetRoleId, 1, mClass);
                break;
            case R.id.btn_flow_track://查看跟进记录
                StartActivityManager.startReportFlowTrackActivity(mActivity, year, clientId, goodsId, targetRoleId, 2, mClass);
                break;
        }

    }


    /**
     * Builds the goods picker popup; choosing an item stores its goods_id, shows the dialog and
     * reloads through getData. Items come from getProductList, which fills goodsList
     * asynchronously.
     */
    public void showPopWindow() {
        View item_view = getLayoutInflater().inflate(R.layout.pop_goods_list_view, null);
        popupWinddow = new PopupWindow(item_view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams
                .WRAP_CONTENT, true);
        final ListView listView = (ListView) item_view.findViewById(R.id.listView);
        LinearLayout ll_pop_bg = (LinearLayout) item_view.findViewById(R.id.ll_pop_bg);

        // Shares goodsList with getProductList, so the adapter sees products once that request
        // appends them and notifies.
        final Sub2Adapter adapter_list_top3 = new Sub2Adapter(mContext, goodsList, positionGoods);
        adapter_list_top3.setCountDetail(true);
        listView.setAdapter(adapter_list_top3);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                adapter_list_top3.setFoodpoition(position);
                popupWinddow.dismiss();
                goodsId = "" + goodsList.get(position).get("goods_id");
                showDialog(false, "");
                getData();
            }
        });
        ll_pop_bg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWinddow.dismiss();
            }
        });
        getProductList(adapter_list_top3);
        if (goodsList != null && goodsList.size() != 0) {
            getProductList(adapter_list_top3);
        }
        // Animated, touchable and closed by outside taps thanks to the background drawable.
        popupWinddow.setAnimationStyle(R.style.PopupAnimation);
        popupWinddow.setOutsideTouchable(true);
        popupWinddow.setTouchable(true);
        popupWinddow.setBackgroundDrawable(new BitmapDrawable());
    }

    // 获取产品列表
    public void getProductList(final Sub2Adapter adapter) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("client_id", clientId);
        params.put("class", mClass);
        FastHttp.ajax(P2PSURL.CLIENT_GOODS_LIST, params, new AjaxCallBack() {

            @Override
            public void callBack(ResponseEntity r) {
                // Two checks: transport status 0 from the response, then a body "status" of "0";
                // any other value leaves the list unchanged.
                if (r.getStatus() == 0) {
                    HashMap<String, Object> data = JsonUtil.parseJsonFinal(r.getContentAsString(), mContext);
                    String status = data.get("status") + "";
                    if ("0".equals(status)) {
                        HashMap<String, Object> dataMap = (HashMap<String, Object>) data.get("data");
                        ArrayList<HashMap<String, Object>> goodsList1 = (ArrayList<HashMap<String, Object>>) dataMap.get("goodsList");
                        if (goodsList1 != null) {
                            HashMap<String, Object> maps = new HashMap<String, Object>();
                            for (int i = 0; i < goodsList1.size(); i++) {
                                // Each goods row is changed in place: its name becomes name
                                // followed directly by spec, for example "A" and "10mg" give
                                // "A10mg"; the list is appended to, never cleared here.
                                maps = goodsList1.get(i);
                                // 名称后拼接规格
                                maps.put("name", "" + maps.get("name") + maps.get("spec"));
                                goodsList.add(maps);
                            }
                        }
                        adapter.notifyDataSetChanged();
                    }
                    return;
                }
            }

            @Override
            public boolean stop(int code) {
                // Failure codes are passed to the base handler as empty messages.
                baseHandler.sendEmptyMessage(code);
                return false;
            }

        });
    }

    /**
     * Loads self-report or goods-level detail: role view uses the goods detail endpoint; other
     * views use the client detail endpoint with client_id and amount_conversion. The response sets
     * totals, header info, the goods label and unit, and the month rows.
     */
    public void getData() {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("target_role_id", targetRoleId);
        params.put("class", mClass);
        params.put("year", year);
        params.put("goods_id", goodsId);
        if (!Tools.isNull(client_type) && "6".equals(client_type)) {
            params.put("client_type", client_type);
        }
        params.put("control", mControl);

        // The six custom client fields are always sent empty; a filter value in screenValue
        // replaces them because it is merged after.
        params.put("client_custom_field_1", "");
        params.put("client_custom_field_2", "");
        params.put("client_custom_field_3", "");
        params.put("client_custom_field_4", "");
        params.put("client_custom_field_5", "");
        params.put("client_custom_field_6", "");
        String url = P2PSURL.REPORT_GOODS_DETAIL_NEW;
        if (display == 1) {
            if (source == 3) {
                url = P2PSURL.REPORT_GOODS_DETAIL_NEW;
                params.put("goods_id", goodsId);
            }
        } else {
            if (source == 1) {
                url = P2PSURL.REPORT_CLIENT_DETAIL_NEW;
                params.put("goods_id", goodsId);
            } else if (source == 3) {
                url = P2PSURL.REPORT_CLIENT_DETAIL_NEW;
                params.put("goods_id", goodsId);
            }
            params.put("client_id", clientId);
            params.put("amount_conversion", amountConversion);
        }

        // Filter picks are merged last, so a "year" or "goods_id" chosen in the filter replaces
        // the values set above.
        if (screenValue != null && screenValue.keySet() != null && screenValue.keySet().size() != 0) {
            params.putAll(screenValue);
        }
        FastHttp.ajax(url, params, new AjaxCallBack() {

            @Override
            public void callBack(ResponseEntity r) {
                // Both dialog variants are closed because callers open either showDialog(true) or
                // showDialog(false).
                endDialog(false);
                endDialog(true);
                if (r.getStatus() == 0) {
                    HashMap<String, Object> data = JsonUtil.parseJsonFinal(r.getContentAsString(), mContext);
                    String status = data.get("status") + "";
                    if ("0".equals(status)) {
                        HashMap<String, Object> dataSource = (HashMap<String, Object>) data.get("data");
                        HashMap<String, Object> goodsRow = (HashMap<String, Object>) dataSource.get("goodsRow");
                        // KPI sources read totals from "yearStat", self-report from "statement";
                        // initAllReportRow then picks keys by source and showDisplay.
                        if (source == 2 || source == 1) {
                            sumReportRow = (HashMap<String, Object>) dataSource.get("yearStat");
                            initAllReportRow(sumReportRow);
                        } else {
                            sumReportRow = (HashMap<String, Object>) dataSource.get("statement");
                            initAllReportRow(sumReportRow);
                        }
                        //终端角色 信息
                        if (2 == display) {
                            // Client view fills the client header and icon; every other display
                            // reads targetRoleRow and fills the role header.
                            HashMap<String, Object> clientRow = (HashMap<String, Object>) dataSource.get("clientRow");
                            InvestmentViewTools.getInstance().initClientInfo(mActivity, clientRow, mClass);
                            InvestmentViewTools.getInstance().initClientIcon(imgClientIcon, "" + clientRow.get("class"), "" + clientRow.get("control"));
                        } else {
                            HashMap<String, Object> targetRoleRow = (HashMap<String, Object>) dataSource.get("targetRoleRow");
                            tvRealname.setText("" + targetRoleRow.get("realname"));
                            tvRegioned.setText("" + targetRoleRow.get("region_named"));
                            tvRoleDescription.setText("" + targetRoleRow.get("role_description"));
                        }
                        // 一栏展示
                        if (ScreenUtils.isCompanyCode("is_taiji")) {
                            // For the is_taiji company code the goods number is put in front of
                            // the name and spec.
                            tvGoodsName.setText(Tools.getValue1("" + goodsRow.get("number")) + Tools.getValue1("" + goodsRow.get("name_spec")));
                        } else {
                            tvGoodsName.setText(Tools.getValue1("" + goodsRow.get("name_spec")));
                        }
                        tvGoodsUnit.setText(Tools.getValue1("" + goodsRow.get("min_unit")));
                        reportList.clear();
                        // Self-report rows come from "reportList"; class "3" shows the pack unit
                        // instead of the minimum unit, and the shown year is taken from the first
                        // row when there is one.
                        if (source == 3) {
                            if ("3".equals(mClass)) {
                                tvGoodsUnit.setText(Tools.getValue1("" + goodsRow.get("pack_unit")));
                            } else {
                                tvGoodsUnit.setText(Tools.getValue1("" + goodsRow.get("min_unit")));
                            }
                            ArrayList<HashMap<String, Object>> list = (ArrayList<HashMap<String, Object>>) dataSource.get("reportList");
                            reportList.clear();
                            reportList.addAll(list);
                            if (reportList.size() != 0) {
                                year = "" + reportList.get(0).get("year");
                            }
                            tvDateAll.setText(year);
                        } else if (source == 2 || source == 1) {
                            if (source == 2) {
                                // Amount source appends the currency unit: amountConversion "1"
                                // gives "<unit> 元", any other value gives "<unit> 万元".
                                tvGoodsUnit.setText(Tools.getValue1("" + goodsRow.get("min_unit")) + " " + (("1".equals(amountConversion) ? "元" : "万元")));
                            }
                            ArrayList<HashMap<String, Object>> list = (ArrayList<HashMap<String, Object>>) dataSource.get("monthList");
                            reportList.clear();
                            reportList.addAll(list);
                        }
                        adapter.notifyDataSetChanged();
                        // Back to the top so the refreshed table is seen from the first month.
                        scrollViewParent.scrollTo(0, 0);
                    }
                }
            }

            @Override
            public boolean stop(int code) {
                baseHandler.sendEmptyMessage(code);
                return false;
            }
        });
    }

    /**
     * 角色终端
     */
    public void getRoleClientDetailData() {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("class", mClass);
        params.put("control", mControl);
        params.put("year", year);
        // The goods filter travels under the key "dot|goods_id" here, unlike getData which uses
        // "goods_id".
        params.put("dot|goods_id", goodsId);
        if (!Tools.isNull(client_type) && "6".equals(client_type)) {
            params.put("client_type", client_type);
        }
        params.put("amount_conversion", amountConversion);
        String url = "";
        if (display == 1) {
            // type1 is sent as "type" only when Tools.isNull rejects it as empty; investment view
            // never sends it.
            if (!Tools.isNull(type1)) {
                params.put("type", type1);
            }
            // 角色
            if (1 == source || 2 == source) {
                params.put("target_role_id", targetRoleId);
                url = P2PSURL.KPI_UNION_ROLE_DETAIL;
            }
        } else if (display == 2) {
            // 终端
            if (!Tools.isNull(type1)) {
                params.put("type", type1);
            }
            if (1 == source || 2 == source) {
                params.put("client_id", clientId);
                url = P2PSURL.KPI_UNION_CLIENT_DETAIL;
            }
        } else if (display == 3) { // 投资
            // For investments, clientId carries the investment id.
            params.put("investment_id", clientId);
            url = P2PSURL.KPI_UNION_INVESTMENT_DETAIL;
        }

        // Filter keys override the defaults; a filtered year is written into the total row right
        // away, before the response arrives.
        if (screenValue != null && screenValue.keySet() != null && screenValue.keySet().size() != 0) {
            params.putAll(screenValue);
            if (screenValue.containsKey("year")) {
                tvDateAll.setText(screenValue.get("year"));
            }
        }

        FastHttp.ajax(url, params, new AjaxCallBack() {

            @Override
            public void callBack(ResponseEntity r) {
                endDialog(false);
                endDialog(true);
                if (r.getStatus() == 0) {
                    HashMap<String, Object> data = JsonUtil.parseJsonFinal(r.getContentAsString(), mContext);
                    String status = data.get("status") + "";
                    if ("0".equals(status)) {
                        HashMap<String, Object> dataSource = (HashMap<String, Object>) data.get("data");

                        //终端角色 信息
                        if (1 == display) {
                            HashMap<String, Object> targetRoleRow = (HashMap<String, Object>) dataSource.get("targetRoleRow");
                            tvRealname.setText("" + targetRoleRow.get("realname"));
                            tvRegioned.setText("" + targetRoleRow.get("region_named"));
                            tvRoleDescription.setText("" + targetRoleRow.get("role_description"));
                            ArrayList<HashMap<String, Object>> list1 = (ArrayList<HashMap<String, Object>>) dataSource.get("monthList");
                            if (list1 != null && list1.size() != 0) {
                                year = "" + list1.get(0).get("year");
                                tvDateAll.setText(year);
                            }
                        } else if (2 == display) {
                            HashMap<String, Object> clientRow = (HashMap<String, Object>) dataSource.get("clientRow");
                            ArrayList<HashMap<String, Object>> list1 = (ArrayList<HashMap<String, Object>>) dataSource.get("monthList");
                            if (list1 != null && list1.size() != 0) {
                                year = "" + list1.get(0).get("year");
                                tvDateAll.setText(year);
                            }
                            InvestmentViewTools.getInstance().initClientInfo(mActivity, clientRow, mClass);
                            InvestmentViewTools.getInstance().initClientIcon(imgClientIcon, "" + clientRow.get("class"), "" + clientRow.get("control"));
                        } else if (3 == display) { //投资
                            HashMap<String, Object> investmentRow = (HashMap<String, Object>) dataSource.get("investmentRow");
                            // Investment header reuses the client info layout with class "4".
                            InvestmentViewTools.getInstance().initClientInfo(mActivity, investmentRow, "4");
                            InvestmentViewTools.getInstance().initClientIcon(imgClientIcon, "" + investmentRow.get("class"), "" + investmentRow.get("control"));
                        }
                        // goodsList2 must be present in a successful response: its size and
                        // entries build the goods label below.
                        goodsList2 = (ArrayList<HashMap<String, Object>>) dataSource.get("goodsList");
                        sumReportRow = (HashMap<String, Object>) dataSource.get("yearStat");
                        initAllReportRow(sumReportRow);
                        ArrayList<HashMap<String, Object>> list = (ArrayList<HashMap<String, Object>>) dataSource.get("monthList");
                        reportList.clear();
                        reportList.addAll(list);
                        // 一栏展示
                        String addGoodsStr = "";

                        //多个产品时在前面显示产品数量，只有一个时不显示
                        if (goodsList2.size() == 1) {
                            addGoodsStr = "";
                        } else {
                            addGoodsStr = "共" + goodsList2.size() + "个产品";
                        }
                        //品规集合
                        for (int i = 0; i < goodsList2.size(); i++) {
                            // The last entry gets no trailing "、" separator.
                            if (i == goodsList2.size() - 1) {
                                if (ScreenUtils.isCompanyCode("is_taiji")) {
                                    addGoodsStr += Tools.getValue1("" + goodsList2.get(i).get("number")) + goodsList2.get(i).get("name_spec") + "(" + goodsList2.get(i).get("min_unit") + ")";
                                } else {
                                    addGoodsStr += goodsList2.get(i).get("name_spec") + "(" + goodsList2.get(i).get("min_unit") + ")";
                                }
                            } else {
                                if (ScreenUtils.isCompanyCode("is_taiji")) {
                                    addGoodsStr += Tools.getValue1("" + goodsList2.get(i).get("number")) + goodsList2.get(i).get("name_spec") + "(" + goodsList2.get(i).get("min_unit") + ")、";
                                } else {
                                    addGoodsStr += goodsList2.get(i).get("name_spec") + "(" + goodsList2.get(i).get("min_unit") + ")、";
                                }
                            }
                        }
                        tvGoodsName.setText(addGoodsStr);
                        adapter.notifyDataSetChanged();
                        scrollViewParent.scrollTo(0, 0);
                    }
                }
            }

            @Override
            public boolean stop(int code) {
                baseHandler.sendEmptyMessage(code);
                return false;
            }
        });
    }

    /**
     * Receives the offsets of a moved scroll view and applies them to every registered view except
     * mTouchView, the one being dragged, so that it is not pushed back while it moves.
     */
    public void onScrollChanged(int l, int t, int oldl, int oldt) {
        for (CHScrollView scrollView : mHScrollViews) {
            //防止重复滑动
            if (mTouchView != scrollView)
                scrollView.smoothScrollTo(l, t);
        }

    }

    /**
     * 报表详情
     */
    class ReportDetailAdapter extends MyBaseAdapter<HashMap<String, Object>> {

        /**
         * Adapter over the shared reportList; getView fills positional columns from keys chosen by
         * source, showDisplay, type1, mClass and company code.
         */
        public ReportDetailAdapter(Activity context, List<HashMap<String, Object>> data) {
            super(context, data);
        }

        /**
         * Binds one month row; every branch sets text and visibility explicitly because recycled
         * rows may carry values from another mode.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Viewhodler vh = null;
            // Standard holder pattern: views are found once per inflated row and cached in the
            // tag.
            if (convertView == null) {
                vh = new Viewhodler();
                convertView = inflater.inflate(R.layout.item_report_detail, null);
                vh.tvDate = (TextView) convertView.findViewById(R.id.tv_date);
                vh.tvBeginSku = (TextView) convertView.findViewById(R.id.tv_begin_sku);
                vh.tv_cx_text = (TextView) convertView.findViewById(R.id.tv_cx_text);
                vh.llItemReport = (LinearLayout) convertView.findViewById(R.id.ll_item_report);
                vh.llItemPrice = (LinearLayout) convertView.findViewById(R.id.ll_item_price);
                vh.llItemReturned = (LinearLayout) convertView.findViewById(R.id.ll_item_returned);
                vh.chScrollView = (CHScrollView) convertView.findViewById(R.id.item_scroll_title);
                vh.tvFlowPurchrase = (TextView) convertView.findViewById(R.id.tv_flow_purchase);
                vh.tvPrice = (TextView) convertView.findViewById(R.id.tv_price);
                vh.tvFlowPurChraseRate = (TextView) convertView.findViewById(R.id.tv_flow_purchase_rate);
                vh.tv_estimate = (TextView) convertView.findViewById(R.id.tv_estimate);
                vh.v_show = convertView.findViewById(R.id.v_show);
                vh.tvPurchrase = (TextView) convertView.findViewById(R.id.tv_purchase);
                vh.tvPurchraseRate = (TextView) convertView.findViewById(R.id.tv_purchase_rate);
                vh.tvSales = (TextView) convertView.findViewById(R.id.tv_sales);
                vh.tvEndSku = (TextView) convertView.findViewById(R.id.tv_end_sku);
                vh.tvItemReturned = (TextView) convertView.findViewById(R.id.tv_returned);

                convertView.setTag(vh);

            } else {
                vh = (Viewhodler) convertView.getTag();
            }
            HashMap<String, Object> map = data.get(position);
            // Even positions get a white background, odd ones the tinted color, giving alternating
            // stripes.
            if (position % 2 == 0) {
                vh.llItemReport.setBackgroundResource(R.color.white);
            } else {
                vh.llItemReport.setBackgroundResource(R.color.white_nav_color);
            }

            vh.tvDate.setText(map.get("month") + "月");
            // Each bind registers the row's scroll view so it follows, and starts at, the current
            // horizontal offset.
            addHViews(vh.chScrollView);

            // Reset each bind; only the is_jichuan class "1" self-report branch shows it again.
            vh.tv_cx_text.setVisibility(View.GONE);

            if (source == 3) {
                // Classes "1" and "3" show the high/low price column, class "3" also returned
                // quantities; hospital rows show the estimate only when the same test as in
                // initView passes.
                if ("1".equals(mClass) || "3".equals(mClass)) {
                    vh.tvPrice.setText(Tools.StringToYi(map.get("heigh_price") + "\n") + "/" + Tools.StringToYi(map.get("low_price") + ""));
                    vh.llItemPrice.setVisibility(View.VISIBLE);
                    if ("3".equals(mClass)) {
                        vh.llItemReturned.setVisibility(View.VISIBLE);
                    }
                    vh.v_show.setVisibility(View.GONE);
                    vh.tv_estimate.setVisibility(View.GONE);
                } else if ("2".equals(mClass) && ScreenUtils.isOpen("27") && isReport) {
                    vh.tv_estimate.setVisibility(View.VISIBLE);
                    vh.v_show.setVisibility(View.VISIBLE);
                    vh.llItemPrice.setVisibility(View.GONE);
                    vh.llItemReturned.setVisibility(View.GONE);
                } else {
                    vh.v_show.setVisibility(View.GONE);
                    vh.tv_estimate.setVisibility(View.GONE);
                    vh.llItemPrice.setVisibility(View.GONE);
                    vh.llItemReturned.setVisibility(View.GONE);
                }
                // Views are positional: tvFlowPurchrase is column 1 (opening stock),
                // tvFlowPurChraseRate column 2 (flow purchase), tvBeginSku column 3 (self-reported
                // purchase), matching showTitle. Money mode feeds these from the *_money keys.
                if ("3".equals(mClass) && isMoney) {
                    vh.tvFlowPurchrase.setText(Tools.isNull("" + map.get("begin_sku_money")) ? "-" : "" + map.get("begin_sku_money"));
                    vh.tvFlowPurChraseRate.setText(Tools.isNull("" + map.get("flow_purchase_money")) ? "-" : "" + map.get("flow_purchase_money"));
                    vh.tvItemReturned.setText(Tools.isNull("" + map.get("returned_money")) ? "-" : "" + map.get("returned_money"));
                    vh.tvSales.setText(Tools.isNull("" + map.get("sales_money")) ? "-" : "" + map.get("sales_money"));
                    vh.tvEndSku.setText(Tools.isNull("" + map.get("end_sku_money")) ? "-" : "" + map.get("end_sku_money"));
                    vh.tvBeginSku.setText(Tools.isNull("" + map.get("purchase_money")) ? "-" : "" + map.get("purchase_money"));
                } else {
                    // is_jichuan class "1" order: pure sales quantity, opening stock,
                    // self-reported quantity, sales, closing stock, and the pure sales amount in
                    // the extra column.
                    if (ScreenUtils.isCompanyCode("is_jichuan") && "1".equals(mClass)) {
                        vh.tv_cx_text.setText(Tools.isNull("" + map.get("flow_purchase_amount")) ? "-" : "" + map.get("flow_purchase_amount"));
                        vh.tv_cx_text.setVisibility(View.VISIBLE);

                        vh.tvFlowPurchrase.setText(Tools.isNull("" + map.get("flow_purchase")) ? "-" : "" + map.get("flow_purchase"));
                        vh.tvFlowPurChraseRate.setText(Tools.isNull("" + map.get("begin_sku")) ? "-" : "" + map.get("begin_sku"));
                        vh.tvBeginSku.setText(Tools.isNull("" + map.get("purchase")) ? "-" : "" + map.get("purchase"));
                        vh.tvPurchrase.setText(Tools.isNull("" + map.get("sales")) ? "-" : "" + map.get("sales"));
                        vh.tvPurchraseRate.setText(Tools.isNull("" + map.get("end_sku")) ? "-" : "" + map.get("end_sku"));
                    } else {
                        vh.tvFlowPurchrase.setText(Tools.isNull("" + map.get("begin_sku")) ? "-" : "" + map.get("begin_sku"));
                        vh.tvFlowPurChraseRate.setText(Tools.isNull("" + map.get("flow_purchase")) ? "-" : "" + map.get("flow_purchase"));
                        vh.tvItemReturned.setText(Tools.isNull("" + map.get("returned")) ? "-" : "" + map.get("returned"));
                        vh.tvSales.setText(Tools.isNull("" + map.get("sales")) ? "-" : "" + map.get("sales"));
                        vh.tvEndSku.setText(Tools.isNull("" + map.get("end_sku")) ? "-" : "" + map.get("end_sku"));
                        vh.tvBeginSku.setText(Tools.isNull("" + map.get("purchase")) ? "-" : "" + map.get("purchase"));
                    }
                }

                vh.tv_estimate.setText(Tools.isNull("" + map.get("department_value")) ? "-" : "" + map.get("department_value"));

                // The two rates go to columns 6 and 7 for is_jichuan class "1" and to columns 4
                // and 5 otherwise, each value suffixed with "%"; a value Tools.isNull rejects
                // shows "-".
                if (ScreenUtils.isCompanyCode("is_jichuan") && "1".equals(mClass)) {
                    vh.tvSales.setText(Tools.isNull("" + map.get("flow_purchase_rate")) ? "-" : map.get("flow_purchase_rate") + "%");
                    vh.tvEndSku.setText(Tools.isNull("" + map.get("report_purchase_rate")) ? "-" : map.get("report_purchase_rate") + "%");
                } else {
                    vh.tvPurchrase.setText(Tools.isNull("" + map.get("flow_purchase_rate")) ? "-" : map.get("flow_purchase_rate") + "%");
                    vh.tvPurchraseRate.setText(Tools.isNull("" + map.get("report_purchase_rate")) ? "-" : map.get("report_purchase_rate") + "%");
                }
            } else if (source == 1) {
                switch (showDisplay) {
                    // Comparison mode: target, flow, flow reach rate, report, report reach rate,
                    // difference; column 7 is hidden, and the rates are colored by
                    // InvestmentViewTools.setRateColor.
                    case 1:
                        vh.tvFlowPurchrase.setText(Tools.isNull("" + map.get("kpi_value")) ? "-" : "" + map.get("kpi_value"));
                        vh.tvFlowPurChraseRate.setText(Tools.isNull("" + map.get("flow_value")) ? "-" : "" + map.get("flow_value"));
                        vh.tvBeginSku.setText(Tools.isNull("" + map.get("flow_value_reach_rate")) ? "-" : map.get("flow_value_reach_rate") + "%");
                        InvestmentViewTools.getInstance().setRateColor(mActivity, vh.tvBeginSku, "" + map.get("flow_value_reach_rate"));
                        vh.tvPurchrase.setText(Tools.isNull("" + map.get("report_value")) ? "-" : "" + map.get("report_value"));
                        vh.tvPurchraseRate.setText(Tools.isNull("" + map.get("report_value_reach_rate")) ? "-" : map.get("report_value_reach_rate") + "%");
                        InvestmentViewTools.getInstance().setRateColor(mActivity, vh.tvPurchraseRate, "" + map.get("report_value_reach_rate"));
                        vh.tvSales.setText(!Tools.isNull("" + map.get("difference_value")) ? "" + map.get("difference_value") : "-");
                        vh.tvEndSku.setVisibility(View.GONE);
                        break;
                    case 2:
                        // Comparison mode colors this view through setRateColor; here it shows
                        // last year's value, so the color is reset to black.
                        vh.tvPurchraseRate.setTextColor(mActivity.getResources().getColor(R.color.black));
                        if ("2".equals(type1)) {
                            vh.tvFlowPurchrase.setText(Tools.isNull("" + map.get("kpi_value")) ? "-" : "" + map.get("kpi_value"));
                            vh.tvFlowPurChraseRate.setText(Tools.isNull("" + map.get("report_sales")) ? "-" : "" + map.get("report_sales"));
                            vh.tvPurchraseRate.setText(Tools.isNull("" + map.get("report_sales_prev")) ? "-" : "" + map.get("report_sales_prev"));
                            // In the current year, months after nowMonth show "-" in the derived
                            // columns; with nowMonth 5, month 7 is blanked and month 4 is filled.
                            // Both year and month must be integer strings, or parseInt throws.
                            if (nowYear.equals(year)) {
                                if (nowMonth < Integer.parseInt("" + map.get("month"))) {
                                    vh.tvEndSku.setText("-");
                                    vh.tvSales.setText("-");
                                    vh.tvBeginSku.setText("-");
                                    vh.tvPurchrase.setText("-");
                                } else {
                                    vh.tvEndSku.setText(Tools.isNull("" + map.get("report_sales_growth_rate")) ? "-" : "" + map.get("report_sales_growth_rate") + "%");
                                    vh.tvSales.setText(Tools.isNull("" + map.get("report_sales_growth")) ? "-" : "" + map.get("report_sales_growth"));
                                    vh.tvBeginSku.setText(Tools.isNull("" + map.get("report_sales_reach_rate")) ? "-" : "" + map.get("report_sales_reach_rate") + "%");
                                    InvestmentViewTools.getInstance().setRateColor(mActivity, vh.tvBeginSku, "" + map.get("report_sales_reach_rate"));
                                    vh.tvPurchrase.setText(!Tools.isNull("" + map.get("report_sales_contribution_rate")) ? map.get("report_sales_contribution_rate") + "%" : "-");
                                }
                            } else if (Integer.parseInt(year) > Integer.parseInt(nowYear)) {
                                vh.tvEndSku.setText("-");
                                vh.tvSales.setText("-");
                                vh.tvBeginSku.setText("-");
                                vh.tvPurchrase.setText("-");
                            } else {
                                vh.tvEndSku.setText(Tools.isNull("" + map.get("report_sales_growth_rate")) ? "-" : "" + map.get("report_sales_growth_rate") + "%");
                                vh.tvSales.setText(Tools.isNull("" + map.get("report_sales_growth")) ? "-" : "" + map.get("report_sales_growth"));
                                vh.tvBeginSku.setText(Tools.isNull("" + map.get("report_sales_reach_rate")) ? "-" : "" + map.get("report_sales_reach_rate") + "%");
                                InvestmentViewTools.getInstance().setRateColor(mActivity, vh.tvBeginSku, "" + map.get("report_sales_reach_rate"));
                                vh.tvPurchrase.setText(!Tools.isNull("" + map.get("report_sales_contribution_rate")) ? map.get("report_sales_contribution_rate") + "%" : "-");
                            }
                            // Restores column 7, which comparison mode hides on recycled rows.
                            vh.tvEndSku.setVisibility(View.VISIBLE);
                        } else {
                            vh.tvFlowPurchrase.setText(Tools.isNull("" + map.get("kpi_value")) ? "-" : "" + map.get("kpi_value"));
                            vh.tvFlowPurChraseRate.setText(Tools.isNull("" + map.get("flow_value")) ? "-" : "" + map.get("flow_value"));
                            vh.tvPurchraseRate.setText(Tools.isNull("" + map.get("flow_value_prev")) ? "-" : "" + map.get("flow_value_prev"));
                            vh.tvEndSku.setText(Tools.isNull("" + map.get("flow_value_growth_rate")) ? "-" : "" + map.get("flow_value_growth_rate") + "%");
                            vh.tvSales.setText(Tools.isNull("" + map.get("flow_value_growth")) ? "-" : "" + map.get("flow_value_growth"));
                            vh.tvBeginSku.setText(Tools.isNull("" + map.get("flow_value_reach_rate")) ? "-" : "" + map.get("flow_value_reach_rate") + "%");
                            InvestmentViewTools.getInstance().setRateColor(mActivity, vh.tvBeginSku, "" + map.get("flow_value_reach_rate"));
                            vh.tvPurchrase.setText(!Tools.isNull("" + map.get("flow_value_contribution_rate")) ? map.get("flow_value_contribution_rate") + "%" : "-");
                            vh.tvEndSku.setVisibility(View.VISIBLE);
                        }
                        break;
                    case 3:
                        vh.tvFlowPurchrase.setText(Tools.isNull("" + map.get("kpi_value")) ? "-" : "" + map.get("kpi_value"));
                        vh.tvFlowPurChraseRate.setText(Tools.isNull("" + map.get("report_value")) ? "-" : "" + map.get("report_value"));
                        vh.tvBeginSku.setText(Tools.isNull("" + map.get("report_value_reach_rate")) ? "-" : map.get("report_value_reach_rate") + "%");
                        InvestmentViewTools.getInstance().setRateColor(mActivity, vh.tvBeginSku, "" + map.get("report_value_reach_rate"));
                        vh.tvPurchrase.setText(Tools.isNull("" + map.get("report_value_contribution_rate")) ? "-" : map.get("report_value_contribution_rate") + "%");
                        vh.tvPurchraseRate.setText(Tools.isNull("" + map.get("report_value_prev")) ? "-" : "" + map.get("report_value_prev"));
                        vh.tvSales.setText(Tools.isNull("" + map.get("report_value_growth")) ? "-" : "" + map.get("report_value_growth"));
                        vh.tvEndSku.setText(!Tools.isNull("" + map.get("report_value_growth_rate")) ? map.get("report_value_growth_rate") + "%" : "-");
                        vh.tvEndSku.setVisibility(View.VISIBLE);
                        break;
                }
            } else if (source == 2) {
                // Amount source mirrors the quantity layout with the *_amount keys; the pure sales
                // variant and the future-month blanking exist only for quantities.
                switch (showDisplay) {
                    case 1:
                        vh.tvFlowPurchrase.setText(Tools.isNull("" + map.get("kpi_amount")) ? "-" : "" + map.get("kpi_amount"));
                        vh.tvFlowPurChraseRate.setText(Tools.isNull("" + map.get("flow_amount")) ? "-" : "" + map.get("flow_amount"));
                        vh.tvBeginSku.setText(Tools.isNull("" + map.get("flow_amount_reach_rate")) ? "-" : map.get("flow_amount_reach_rate") + "%");
                        InvestmentViewTools.getInstance().setRateColor(mActivity, vh.tvBeginSku, "" + map.get("flow_amount_reach_rate"));
                        vh.tvPurchrase.setText(Tools.isNull("" + map.get("report_amount")) ? "-" : "" + map.get("report_amount"));
                        vh.tvPurchraseRate.setText(Tools.isNull("" + map.get("report_amount_reach_rate")) ? "-" : map.get("report_amount_reach_rate") + "%");
                        InvestmentViewTools.getInstance().setRateColor(mActivity, vh.tvPurchraseRate, "" + map.get("report_amount_reach_rate"));
                        vh.tvSales.setText(!Tools.isNull("" + map.get("difference_amount")) ? "" + map.get("difference_amount") : "-");
                        vh.tvEndSku.setVisibility(View.GONE);
                        break;
                    case 2:
                        vh.tvFlowPurchrase.setText(Tools.isNull("" + map.get("kpi_amount")) ? "-" : "" + map.get("kpi_amount"));
                        vh.tvFlowPurChraseRate.setText(Tools.isNull("" + map.get("flow_amount")) ? "-" : "" + map.get("flow_amount"));
                        vh.tvBeginSku.setText(Tools.isNull("" + map.get("flow_amount_reach_rate")) ? "-" : map.get("flow_amount_reach_rate") + "%");
                        InvestmentViewTools.getInstance().setRateColor(mActivity, vh.tvBeginSku, "" + map.get("flow_amount_reach_rate"));
                        vh.tvPurchraseRate.setText(Tools.isNull("" + map.get("flow_amount_prev")) ? "-" : "" + map.get("flow_amount_prev"));
                        vh.tvSales.setText(Tools.isNull("" + map.get("flow_amount_growth")) ? "-" : "" + map.get("flow_amount_growth"));
                        vh.tvEndSku.setText(Tools.isNull("" + map.get("flow_amount_growth_rate")) ? "-" : map.get("flow_amount_growth_rate") + "%");
                        vh.tvPurchrase.setText(!Tools.isNull("" + map.get("flow_amount_contribution_rate")) ? map.get("flow_amount_contribution_rate") + "%" : "-");
                        vh.tvEndSku.setVisibility(View.VISIBLE);
                        break;
                    case 3:
                        vh.tvFlowPurchrase.setText(Tools.isNull("" + map.get("kpi_amount")) ? "-" : "" + map.get("kpi_amount"));
                        vh.tvFlowPurChraseRate.setText(Tools.isNull("" + map.get("report_amount")) ? "-" : "" + map.get("report_amount"));
                        vh.tvBeginSku.setText(Tools.isNull("" + map.get("report_amount_reach_rate")) ? "-" : map.get("report_amount_reach_rate") + "%");
                        InvestmentViewTools.getInstance().setRateColor(mActivity, vh.tvBeginSku, "" + map.get("report_amount_reach_rate"));
                        vh.tvPurchrase.setText(Tools.isNull("" + map.get("report_amount_contribution_rate")) ? "-" : map.get("report_amount_contribution_rate") + "%");
                        vh.tvPurchraseRate.setText(Tools.isNull("" + map.get("report_amount_prev")) ? "-" : "" + map.get("report_amount_prev"));
                        vh.tvSales.setText(Tools.isNull("" + map.get("report_amount_growth")) ? "-" : "" + map.get("report_amount_growth"));
                        vh.tvEndSku.setText(!Tools.isNull("" + map.get("report_amount_growth_rate")) ? map.get("report_amount_growth_rate") + "%" : "-");
                        vh.tvEndSku.setVisibility(View.VISIBLE);
                        break;
                }
            }
            // Applied after the per-source settings so that switch "12" with class "3" always ends
            // with price and returned columns hidden.
            if (ScreenUtils.isOpen("12") && "3".equals(mClass)) {
                vh.llItemPrice.setVisibility(View.GONE);
                vh.llItemReturned.setVisibility(View.GONE);
            }
            return convertView;
        }

        /**
         * Cache of one row's views, stored as the row's tag.
         */
        class Viewhodler {
            TextView tvDate, tvBeginSku;
            TextView tvFlowPurchrase, tvFlowPurChraseRate;
            public TextView tvPrice, tvItemReturned;
            TextView tvPurchrase, tvPurchraseRate, tvSales, tvEndSku, tv_cx_text, tv_estimate;
            CHScrollView chScrollView;
            View v_show;
            public LinearLayout llItemPrice;
            public LinearLayout llItemReturned;
            LinearLayout llItemReport;
        }
    }

    // 数据赋值
    private void initAllReportRow(HashMap<String, Object> sumReportRow2) {
        tvDateAll.setText(year);
        if (sumReportRow2 != null) {
            if (source == 1) {

                switch (showDisplay) {
                    case 1:
                        // Totals go through Tools.StringToYi before display; rates get a "%"
                        // suffix.
                        tvFlowPurcharseAll.setText(Tools.StringToYi("" + sumReportRow2.get("kpi_value")));
                        tvFlowPurcharseRateAll.setText(Tools.StringToYi("" + sumReportRow2.get("flow_value") + ""));
                        tvBeginSkuAll.setText(Tools.StringToYi("" + sumReportRow2.get("flow_value_reach_rate")) + "%");
                        InvestmentViewTools.getInstance().setRateColor(mActivity, tvBeginSkuAll, "" + sumReportRow2.get("flow_value_reach_rate"));

                        // Forces green1 over setRateColor only when the stored value is exactly
                        // the string "100"; a number or "100.00" does not match.
                        if ("100".equals(sumReportRow2.get("flow_value_reach_rate"))) {
                            tvBeginSkuAll.setTextColor(getResources().getColor(R.color.green1));
                        }

                        tvPurcharseAll.setText(Tools.StringToYi("" + sumReportRow2.get("report_value")));
                        tvPurcharseRateAll.setText(Tools.StringToYi("" + sumReportRow2.get("report_value_reach_rate")) + "%");
                        InvestmentViewTools.getInstance().setRateColor(mActivity, tvPurcharseRateAll, "" + sumReportRow2.get("report_value_reach_rate"));
                        if ("100".equals(sumReportRow2.get("report_value_reach_rate"))) {
                            tvPurcharseRateAll.setTextColor(getResources().getColor(R.color.green1));
                        }
                        tvSalesAll.setText(Tools.StringToYi("" + sumReportRow2.get("difference_value")));
                        break;
                    case 2:
                        if ("2".equals(type1)) {
                            tvFlowPurcharseAll.setText(Tools.StringToYi("" + sumReportRow2.get("kpi_value")));
                            tvFlowPurcharseRateAll.setText(Tools.StringToYi("" + sumReportRow2.get("report_sales") + ""));
                            tvBeginSkuAll.setText(Tools.StringToYi("" + sumReportRow2.get("report_value_reach_rate")) + "%");
                            InvestmentViewTools.getInstance().setRateColor(mActivity, tvBeginSkuAll, "" + sumReportRow2.get("report_value_reach_rate"));

                            // Column 4 has no yearly total in the flow and pure-sales modes, so it
                            // shows "--".
                            tvPurcharseAll.setText("--");
                            tvPurcharseRateAll.setText(Tools.StringToYi("" + sumReportRow2.get("report_sales_prev")));
                            tvSalesAll.setText(Tools.StringToYi("" + sumReportRow2.get("report_sales_growth")));
                            tvEndSkuAll.setText(Tools.StringToYi("" + sumReportRow2.get("report_sales_growth_rate")) + "%");

                        } else {
                            tvFlowPurcharseAll.setText(Tools.StringToYi("" + sumReportRow2.get("kpi_value")));
                            tvFlowPurcharseRateAll.setText(Tools.StringToYi("" + sumReportRow2.get("flow_value") + ""));
                            tvBeginSkuAll.setText(Tools.StringToYi("" + sumReportRow2.get("flow_value_reach_rate")) + "%");
                            InvestmentViewTools.getInstance().setRateColor(mActivity, tvBeginSkuAll, "" + sumReportRow2.get("flow_value_reach_rate"));

                            if ("100".equals(sumReportRow2.get("flow_value_reach_rate"))) {
                                tvBeginSkuAll.setTextColor(getResources().getColor(R.color.green1));
                            }

                            tvPurcharseAll.setText("--");
                            tvPurcharseRateAll.setText(Tools.StringToYi("" + sumReportRow2.get("flow_value_prev")));
                            tvSalesAll.setText(Tools.StringToYi("" + sumReportRow2.get("flow_value_growth")));
                            tvEndSkuAll.setText(Tools.StringToYi("" + sumReportRow2.get("flow_value_growth_rate")) + "%");
                            if ("100".equals(sumReportRow2.get("flow_value_growth_rate"))) {
                                tvEndSkuAll.setTextColor(getResources().getColor(R.color.green1));
                            }
                        }
                        break;
                    case 3:
                        tvFlowPurcharseAll.setText(Tools.StringToYi("" + sumReportRow2.get("kpi_value")));
                        tvFlowPurcharseRateAll.setText(Tools.StringToYi("" + sumReportRow2.get("report_value") + ""));
                        tvBeginSkuAll.setText(Tools.StringToYi("" + sumReportRow2.get("report_value_reach_rate")) + "%");
                        InvestmentViewTools.getInstance().setRateColor(mActivity, tvBeginSkuAll, "" + sumReportRow2.get("report_value_reach_rate"));

                        if ("100".equals(sumReportRow2.get("report_value_reach_rate"))) {
                            tvBeginSkuAll.setTextColor(getResources().getColor(R.color.green1));
                        }

                        tvPurcharseAll.setText(Tools.StringToYi("" + sumReportRow2.get("report_value_contribution_rate")) + "%");
                        if ("100".equals(sumReportRow2.get("report_value_contribution_rate"))) {
                            tvPurcharseAll.setTextColor(getResources().getColor(R.color.green1));
                        }

                        tvPurcharseRateAll.setText(Tools.StringToYi("" + sumReportRow2.get("report_value_prev")));
                        tvSalesAll.setText(Tools.StringToYi("" + sumReportRow2.get("report_value_growth")));

                        tvEndSkuAll.setText(Tools.StringToYi("" + sumReportRow2.get("report_value_growth_rate")) + "%");
                        if ("100".equals(sumReportRow2.get("report_value_growth_rate"))) {
                            tvEndSkuAll.setTextColor(getResources().getColor(R.color.green1));
                        }
                        break;
                }

            } else if (source == 2) {// 金额
                switch (showDisplay) {
                    case 1:
                        tvFlowPurcharseAll.setText(Tools.StringToYi("" + sumReportRow2.get("kpi_amount")));
                        tvFlowPurcharseRateAll.setText(Tools.StringToYi("" + sumReportRow2.get("flow_amount") + ""));
                        tvBeginSkuAll.setText(Tools.StringToYi("" + sumReportRow2.get("flow_amount_reach_rate")) + "%");
                        InvestmentViewTools.getInstance().setRateColor(mActivity, tvBeginSkuAll, "" + sumReportRow2.get("flow_amount_reach_rate"));
                        if ("100".equals(sumReportRow2.get("flow_amount_reach_rate"))) {
                            tvBeginSkuAll.setTextColor(getResources().getColor(R.color.green1));
                        }

                        tvPurcharseAll.setText(Tools.StringToYi("" + sumReportRow2.get("report_amount")));
                        tvPurcharseRateAll.setText(Tools.StringToYi("" + sumReportRow2.get("report_amount_reach_rate")) + "%");
                        InvestmentViewTools.getInstance().setRateColor(mActivity, tvPurcharseRateAll, "" + sumReportRow2.get("report_amount_reach_rate"));
                        if ("100".equals(sumReportRow2.get("report_amount_reach_rate"))) {
                            tvPurcharseRateAll.setTextColor(getResources().getColor(R.color.green1));
                        }
                        tvSalesAll.setText(Tools.StringToYi("" + sumReportRow2.get("difference_amount")));
                        break;
                    case 2:
                        tvFlowPurcharseAll.setText(Tools.StringToYi("" + sumReportRow2.get("kpi_amount")));
                        tvFlowPurcharseRateAll.setText(Tools.StringToYi("" + sumReportRow2.get("flow_amount") + ""));
                        tvBeginSkuAll.setText(Tools.StringToYi("" + sumReportRow2.get("flow_amount_reach_rate")) + "%");
                        InvestmentViewTools.getInstance().setRateColor(mActivity, tvBeginSkuAll, "" + sumReportRow2.get("flow_amount_reach_rate"));
                        if ("100".equals(sumReportRow2.get("flow_amount_reach_rate"))) {
                            tvBeginSkuAll.setTextColor(getResources().getColor(R.color.green1));
                        }

                        tvPurcharseAll.setText("--");
                        tvPurcharseRateAll.setText(Tools.StringToYi("" + sumReportRow2.get("flow_amount_prev")));
                        tvSalesAll.setText(Tools.StringToYi("" + sumReportRow2.get("flow_amount_growth")));
                        tvEndSkuAll.setText(Tools.StringToYi("" + sumReportRow2.get("flow_amount_growth_rate")) + "%");

                        break;
                    case 3:
                        tvFlowPurcharseAll.setText(Tools.StringToYi("" + sumReportRow2.get("kpi_amount")));
                        tvFlowPurcharseRateAll.setText(Tools.StringToYi("" + sumReportRow2.get("report_amount") + ""));
                        tvBeginSkuAll.setText(Tools.StringToYi("" + sumReportRow2.get("report_amount_reach_rate")) + "%");
                        InvestmentViewTools.getInstance().setRateColor(mActivity, tvBeginSkuAll, "" + sumReportRow2.get("report_amount_reach_rate"));
                        if ("100".equals(sumReportRow2.get("report_amount_reach_rate"))) {
                            tvBeginSkuAll.setTextColor(getResources().getColor(R.color.green1));
                        }

                        tvPurcharseAll.setText(Tools.StringToYi("" + sumReportRow2.get("report_amount_contribution_rate")) + "%");
                        if ("100".equals(sumReportRow2.get("report_amount_contribution_rate"))) {
                            tvPurcharseAll.setTextColor(getResources().getColor(R.color.green1));
                        }

                        tvPurcharseRateAll.setText(Tools.StringToYi("" + sumReportRow2.get("report_amount_prev")));

                        tvSalesAll.setText(Tools.StringToYi("" + sumReportRow2.get("report_amount_growth")));
                        tvEndSkuAll.setText(Tools.StringToYi("" + sumReportRow2.get("report_amount_growth_rate") + "%"));
                        if ("100".equals(sumReportRow2.get("report_amount_growth_rate"))) {
                            tvEndSkuAll.setTextColor(getResources().getColor(R.color.green1));
                        }
                        break;
                }
            } else {
                // Self-report: columns 4 and 5 start as "-", the header price shows the high/low
                // range, then one of three key sets fills the rest: money for class "3" with
                // isMoney, the is_jichuan class "1" order, or the default stock and purchase keys.
                tvPurcharseAll.setText("-");
                tvPurcharseRateAll.setText("-");

                tvTitlePrice.setText(Tools.StringToYi("" + sumReportRow2.get("heigh_price")) + "/" + Tools.StringToYi("" + sumReportRow2.get("low_price")));
                if ("3".equals(mClass) && isMoney) {
                    tvFlowPurcharseAll.setText(Tools.StringToYi("" + sumReportRow2.get("begin_sku_money")));
                    tvFlowPurcharseRateAll.setText(Tools.StringToYi("" + sumReportRow2.get("flow_purchase_money")));
                    tvBeginSkuAll.setText(Tools.StringToYi("" + sumReportRow2.get("purchase_money")));
                    tvSalesAll.setText(Tools.StringToYi("" + sumReportRow2.get("sales_money")));
                    tvEndSkuAll.setText(Tools.StringToYi("" + sumReportRow2.get("end_sku_money")));
                    tvReturnedAll.setText(Tools.StringToYi("" + sumReportRow2.get("returned_money")));
                } else if (ScreenUtils.isCompanyCode("is_jichuan") && "1".equals(mClass)) {
                    tvFlowPurcharseAll.setText(Tools.StringToYi("" + sumReportRow2.get("flow_purchase")));//纯销数量
                    tv_cx_text.setText(Tools.StringToYi("" + sumReportRow2.get("flow_purchase_amount")));
                    tvFlowPurcharseRateAll.setText(Tools.StringToYi("" + sumReportRow2.get("begin_sku")));//期初库存量

                    tvBeginSkuAll.setText(Tools.StringToYi("" + sumReportRow2.get("purchase")));//自报数量
                    tvPurcharseAll.setText(Tools.StringToYi("" + sumReportRow2.get("sales")));//销货量
                    tvPurcharseRateAll.setText(Tools.StringToYi("" + sumReportRow2.get("end_sku")));//期末库存

                    // The is_jichuan order uses only five columns, so the last two totals show
                    // "-".
                    tvSalesAll.setText("-");
                    tvEndSkuAll.setText("-");
                } else {
                    tvFlowPurcharseAll.setText(Tools.StringToYi("" + sumReportRow2.get("begin_sku")));
                    tvFlowPurcharseRateAll.setText(Tools.StringToYi("" + sumReportRow2.get("flow_purchase")));
                    tvBeginSkuAll.setText(Tools.StringToYi("" + sumReportRow2.get("purchase")));
                    tvSalesAll.setText(Tools.StringToYi("" + sumReportRow2.get("sales")));
                    tvEndSkuAll.setText(Tools.StringToYi("" + sumReportRow2.get("end_sku")));
                    tvReturnedAll.setText(Tools.StringToYi("" + sumReportRow2.get("returned")));
                }
                // The estimate total is set for every self-report, though its view is shown only
                // under the condition tested in initView.
                tv_year_estimate.setText(Tools.StringToYi(sumReportRow2.get("department_value") + ""));
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only successful results are handled; data is used without a null check.
        if (resultCode == RESULT_OK) {
            if (requestCode == 1113) {
                allData = (HashMap<String, Object>) data.getSerializableExtra("all_data");
                screenValue = (HashMap<String, String>) data.getSerializableExtra("screenValue");
                if (1 == display) {
                    if (3 == source) {
                        getData();
                    } else {
                        getRoleClientDetailData();// 角色终端明细数据
                    }
                } else if (2 == display) {
                    if (3 == source) {
                        getData();
                    } else {
                        getRoleClientDetailData();// 角色终端明细数据
                    }
                } else if (3 == display) {
                    getRoleClientDetailData();// 角色终端明细数据
                }
            } else {
                searchdata = (HashMap<String, String>) data.getSerializableExtra("screen_value");
                positionMap = (HashMap<String, Integer>) data.getSerializableExtra("positionMap");
                dataListMap = (HashMap<String, HashMap<String, Object>>) data.getSerializableExtra("dataListMap");
                // Goods are changed only when the result carries a non-empty goods_id.
                if (!Tools.isNull(searchdata.get("goods_id"))) {
                    goodsId = searchdata.get("goods_id");
                }
                // Missing year falls back to the current year, missing amount_conversion to "1".
                year = Tools.isNull(searchdata.get("year")) ? Calendar.getInstance().get(Calendar.YEAR) + "" : searchdata.get("year");
                amountConversion = Tools.isNull(searchdata.get("amount_conversion")) ? "1" : searchdata.get("amount_conversion");
                String type = searchdata.get("type") + "";
                // Result type to view: "2" gives the role quantity view, "3" the client quantity
                // view, "1" the investment view keeping the current source; other values keep the
                // current view.
                if ("2".equals(type)) {
                    display = 1;
                    source = 1;
                } else if ("3".equals(type)) {
                    display = 2;
                    source = 1;
                } else if ("1".equals(type)) {
                    display = 3;
                }
                showDialog(true, "");
                // Source 3 uses getData and all others use getRoleClientDetailData, regardless of
                // display.
                if (source == 3) {
                    getData();
                } else {
                    getRoleClientDetailData();// 角色终端明细数据
                }
            }
        }
    }


    /**
     * 添加需要联动滚动的横向滚动视图
     */
    public void addHViews(final CHScrollView hScrollView) {
        if (!mHScrollViews.isEmpty()) {
            int size = mHScrollViews.size();
            // The last entry stands for the current offset, since all registered views move
            // together.
            final CHScrollView scrollView = mHScrollViews.get(size - 1);
            final int scrollX = scrollView.getScrollX();
            //第一次满屏后，向下滑动，有一条未滑动的话，滑动到设置的位置
            if (scrollX != 0) {
                // Scrolling is posted to the list so it runs after the current bind returns and
                // the row is attached.
                listView.post(new Runnable() {
                    @Override
                    public void run() {
                        hScrollView.scrollTo(scrollX, 0);
                    }
                });
            }
        }
        mHScrollViews.add(hScrollView);
    }
}
