/*
 * Shows one client's monthly stock, purchase, sales and price figures for one product, plus its
 * estimand (估量) figures and latest self-report entry. onCreate reads client, class, goods and
 * control extras and adjusts the title and price row, then initView binds views and calls
 * getGoodsReport. getGoodsReport posts the three ids and, on success, fills the views and stores
 * statement fields (year, month, estimand year and month, value, natural flow, sales, report day
 * id). The click handlers pass those fields on to the estimand and report-submit screens, so they
 * stay null until a reply has been parsed. onActivityResult reloads the report, and the refresh
 * flag is handed back when the screen closes.
 */
package com.sellevik.commercialtravellerhelp.activity.terminallog;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.common.internet.AjaxCallBack;
import com.common.internet.FastHttp;
import com.common.internet.ResponseEntity;
import com.sellevik.commercialtravellerhelp.BaseActivity;
import com.sellevik.commercialtravellerhelp.R;
import com.sellevik.commercialtravellerhelp.activity.investment.InvestmentViewTools;
import com.sellevik.commercialtravellerhelp.utils.JsonUtil;
import com.sellevik.commercialtravellerhelp.utils.P2PSURL;
import com.sellevik.commercialtravellerhelp.utils.ScreenUtils;
import com.sellevik.commercialtravellerhelp.utils.StartActivityManager;
import com.sellevik.commercialtravellerhelp.view.ToastHelper;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Registers itself as its own retry handler in initView, so onClickTryAgin simply reissues the
 * report request with the same ids.
 */
public class TerminalMonthClientDetailActivity extends BaseActivity implements BaseActivity.TryAgin, View.OnClickListener {
    private TextView tv_desc;
    private TextView tv_month;

    /**
     * Only used to choose the client icon together with mClass.
     */
    private String control;
    /**
     * Id of the first self-report entry from the last reply; passed to the submit screen to edit
     * that entry, while adding a report passes an empty id instead.
     */
    private String reportDayId;
    /**
     * Server flag from the statement; "1" sends the estimand click to the day-level screen, any
     * other value to the month-level screen.
     */
    private String is_estimand_day;
    private String clientId;
    private String goodId;
    private String mClass;
    private String year;
    private String month;
    private String name;
    protected String value;
    private String isales;
    private String estimandMonth;
    protected TextView tvDescValue;
    private LinearLayout ll_show;
    private TextView tvItemPurchase;
    private ImageView imgWarning;
    private TextView tvItemSales;
    protected TextView tvClientName;
    protected TextView tvEstimandValue;
    protected TextView tvMonthDesc;
    private TextView tvStartEndDate;
    private TextView tvPurchase;
    private TextView tvSales;
    private TextView tv_value_name;
    private TextView tvItemSku;
    private TextView tvItemPrice;
    protected TextView tvNaturalFlow;
    private TextView tvBeginSku;
    private TextView tvEndSku;
    private TextView tvPrice;
    private TextView tvGoodsName;
    /**
     * Stays null until a submit screen returns refresh "1"; it is then returned to this screen's
     * caller so that caller can reload too.
     */
    private String refresh;
    private TextView tvGoodsUnit;
    protected String natural_flow;
    /**
     * Estimand period, which can differ from the report period held in year and month; both come
     * from the same statement.
     */
    private String estimand_month;
    private String estimand_year;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before any findViewById call below, including the price row
        // toggles.
        setContentView(R.layout.ac_terminalmonth_client_detail);
        clientId = getIntent().getStringExtra("client_id");
        mClass = getIntent().getStringExtra("class");
        goodId = getIntent().getStringExtra("goods_id");
        control = getIntent().getStringExtra("control");
        // Class "1" is a pharmacy self-report and shows the price row and price columns; any other
        // class, including null, hides the row and is titled as a hospital self-report.
        if ("1".equals(mClass)) {
            setTitle("药店自报");
            findViewById(R.id.ll_price).setVisibility(View.VISIBLE);
            findViewById(R.id.tv_terminaldatadetail_price).setVisibility(View.VISIBLE);
            findViewById(R.id.item_terminaldatadetail_tv_price).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.ll_price).setVisibility(View.GONE);
            setTitle("医院自报");
        }
        InvestmentViewTools.getInstance().initClientIcon((ImageView) findViewById(R.id.ac_terminalmonthdetail_clienticon), mClass, control);
        hideRight();
        initView();
    }

    private void initView() {
        tvItemPurchase = (TextView) findViewById(R.id.item_purchase);
        tvStartEndDate = (TextView) findViewById(R.id.item_terminalreport_date);

        imgWarning = (ImageView) findViewById(R.id.img_warning);
        imgWarning.setOnClickListener(this);
        tvItemSales = (TextView) findViewById(R.id.item_sales);
        tvItemSku = (TextView) findViewById(R.id.item_sku);
        tvItemPrice = (TextView) findViewById(R.id.item_price);
        tvDescValue = (TextView) findViewById(R.id.tv_search_desc);
        tvMonthDesc = (TextView) findViewById(R.id.ac_terminalmonthdetail_month);
        tvClientName = (TextView) findViewById(R.id.ac_terminalmonthdetail_name);
        tvEstimandValue = (TextView) findViewById(R.id.tv_doctor_estimand);
        tvNaturalFlow = (TextView) findViewById(R.id.tv_natural_flow);
        tvDescValue = (TextView) findViewById(R.id.tv_search_desc);

        tvBeginSku = (TextView) findViewById(R.id.item_terminaldatadetail_begin_sku);
        tvPurchase = (TextView) findViewById(R.id.item_terminaldatadetail_purchase);
        tvSales = (TextView) findViewById(R.id.item_terminaldatadetail_sales);

        tvEndSku = (TextView) findViewById(R.id.item_terminaldatadetail_end_sku);
        tvPrice = (TextView) findViewById(R.id.item_terminaldatadetail_tv_price);
        tvGoodsName = (TextView) findViewById(R.id.item_terminaldatadetail_goods_desc);
        tvGoodsUnit = (TextView) findViewById(R.id.item_terminaldatadetail_goods_unit);

        findViewById(R.id.ac_terminalmonthdetail_addreport).setOnClickListener(this);
        findViewById(R.id.item_modify).setOnClickListener(this);
        findViewById(R.id.ll_input_estimand).setOnClickListener(this);

        findViewById(R.id.ac_terminalmonthdetail_addreport).setOnClickListener(this);
        tv_month = (TextView) findViewById(R.id.tv_month);
        tv_desc = (TextView) findViewById(R.id.tv_desc);
        tv_value_name = (TextView) findViewById(R.id.tv_value_name);

        // Loading dialog shown before the request; the callback closes it with endDialog whatever
        // the outcome.
        showDialog(true, "");
        getGoodsReport();
        setTryAgin(this);
    }

    @Override
    public void onClickTryAgin(View v) {
        getGoodsReport();
    }

    @Override
    public void onClick(View v) {
        // button1 and ll_button1 get no listener in this file, so those cases rely on the base
        // screen routing its header buttons here.
        switch (v.getId()) {
            // Header back action: returns RESULT_OK with the refresh flag (null if nothing was
            // resubmitted) and closes the screen.
            case R.id.ll_button1:
            case R.id.button1:
                Intent intent = new Intent();
                intent.putExtra("refresh", refresh);
                setResult(RESULT_OK, intent);
                finish();
                break;
            case R.id.ll_input_estimand:
                //估量页面跳转
                if ("1".equals(is_estimand_day)) {
                    // Day-level estimand screen, started with request code 1112 so that its OK
                    // result reloads this screen.
                    intent = new Intent(TerminalMonthClientDetailActivity.this, TerminalDayValueActivity.class);
                    intent.putExtra("clientId", clientId);
                    intent.putExtra("goodId", goodId);
                    intent.putExtra("year", estimand_year);
                    intent.putExtra("month", estimand_month);
                    startActivityForResult(intent, 1112);
                } else {
                    StartActivityManager.StartTerminalMonthDetailValueActivity(TerminalMonthClientDetailActivity.this, name, clientId, goodId, estimand_year, mClass, isales, natural_flow, estimand_month);
                }
                break;

            //新增或者修改上报记录
            case R.id.item_modify:
                // Edits the existing entry by passing reportDayId; request code 10002 is matched
                // in onActivityResult.
                StartActivityManager.startTerminalLogSubmitActivity(mActivity, reportDayId, clientId, goodId, "", mClass, value, name, year, isales, natural_flow, month, false, 10002);
                break;
            case R.id.ac_terminalmonthdetail_addreport:
                // Same call with an empty report id, which opens the submit screen for a new
                // report.
                StartActivityManager.startTerminalLogSubmitActivity(mActivity, "", clientId, goodId, "", mClass, value, name, year, isales, natural_flow, month, false, 10002);
                break;
            case R.id.img_warning:
                // The tag holds the warning text stored by getGoodsReport for the first report
                // entry.
                showCustomDialog(v.getTag() + "", true, false, "确认");
                break;


            default:
                break;
        }
    }

    /**
     * 终端动销明细
     */
    public void getGoodsReport() {
        // The request is keyed only by client, goods and class; the period comes back from the
        // server in the statement.
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("client_id", clientId);
        params.put("goods_id", goodId);
        params.put("class", mClass);
        FastHttp.ajax(P2PSURL.REPORT_GOODS_DETAIL, params, new AjaxCallBack() {
            @Override
            public void callBack(ResponseEntity r) {

                // Both dialog kinds are closed before the status check, so neither stays up on
                // failure.
                endDialog(false);
                endDialog(true);
                // Non-zero transport status takes the network-error path; the body is parsed only
                // on status 0.
                if (r.getStatus() != 0) {
                    NetErrorEndDialog(true);
                } else {
                    HashMap<String, Object> hashMap = JsonUtil.parseJsonFinal(r.getContentAsString(), mContext);
                    // Server-level success is status "0"; any other value shows the server's msg
                    // as a toast.
                    if ("0".equals(hashMap.get("status") + "")) {
                        HashMap<String, Object> data = (HashMap<String, Object>) hashMap.get("data");
                        // With no data the views and fields keep their previous values.
                        if (data == null) {
                            return;
                        }
                        // statement, clientRow, goodsRow and reportMonthRow are cast and read
                        // without null checks, so the reply must include all four. Values are
                        // turned into text with + "", so a missing key shows as "null", e.g. a
                        // statement without "value" sets tvEstimandValue to "null".
                        HashMap<String, Object> statement = (HashMap<String, Object>) data.get("statement");
                        is_estimand_day = statement.get("is_estimand_day") + "";
                        HashMap<String, Object> clientRow = (HashMap<String, Object>) data.get("clientRow");
                        tvClientName.setText(clientRow.get("name") + "");
                        HashMap<String, Object> goodsRow = (HashMap<String, Object>) data.get("goodsRow");
                        // For the is_taiji company code the product number is prefixed, e.g. "A01
                        // name_spec/min_unit".
                        if (ScreenUtils.isCompanyCode("is_taiji")) {
                            tvGoodsName.setText(goodsRow.get("number") + " " + goodsRow.get("name_spec") + "/" + goodsRow.get("min_unit"));
                        } else {
                            tvGoodsName.setText(goodsRow.get("name_spec") + "/" + goodsRow.get("min_unit"));
                        }

                        HashMap<String, Object> reportMonthRow = (HashMap<String, Object>) data.get("reportMonthRow");
                        tvBeginSku.setText(reportMonthRow.get("begin_sku") + "");
                        tvPurchase.setText(reportMonthRow.get("purchase") + "");
                        tvSales.setText(reportMonthRow.get("sales") + "");
                        tvEndSku.setText(reportMonthRow.get("end_sku") + "");
                        // High and low price joined with a slash, e.g. heigh_price 12.5 and
                        // low_price 10.0 give "12.5/10.0".
                        tvPrice.setText(reportMonthRow.get("heigh_price") + "/" + reportMonthRow.get("low_price"));

                        tv_desc.setText(statement.get("estimand_period_text") + "");
                        tv_month.setText(statement.get("estimand_month") + "月份估量");
                        // These fields feed the estimand and submit screens launched from onClick.
                        estimand_month = statement.get("estimand_month") + "";
                        estimand_year = statement.get("estimand_year") + "";
                        estimandMonth = statement.get("estimand_month") + "";
                        name = clientRow.get("name") + "";
                        natural_flow = statement.get("natural_flow") + "";
                        value = statement.get("value") + "";
                        month = statement.get("month") + "";
                        year = statement.get("year") + "";
                        //是否能添加报告
                        if ("0".equals(statement.get("is_add_button") + "")) {
                            findViewById(R.id.ac_terminalmonthdetail_addreport).setVisibility(View.GONE);
                        }

                        // 医院且 is_estimand 为 0 时显示估量
                        if ("0".equals(statement.get("is_estimand") + "") && "2".equals(mClass)) {
                            findViewById(R.id.ll_estimand_value).setVisibility(View.VISIBLE);
                        } else {
                            if ("1".equals("" + statement.get("is_estimand"))) {
                                findViewById(R.id.ll_estimand_value).setVisibility(View.GONE);
                            } else {
                                findViewById(R.id.ll_estimand_value).setVisibility(View.GONE);
                            }
                        }

                        tvDescValue.setText(statement.get("report_period_text") + "");
                        tvMonthDesc.setText(statement.get("month") + "月份数据");
                        tvClientName.setText(clientRow.get("name") + "");
                        //自然价值
                        natural_flow = statement.get("natural_flow") + "";
                        //估量自然价值
                        value = statement.get("value") + "";
                        // This month's sales figure, passed as isales to the estimand and submit
                        // screens.
                        isales = reportMonthRow.get("sales") + "";
                        tvEstimandValue.setText(statement.get("value") + "");
                        tvNaturalFlow.setText(statement.get("natural_flow") + "");
                        //自报详情
                        ArrayList<HashMap<String, Object>> reportDayList = (ArrayList<HashMap<String, Object>>) data.get("reportDayList");
                        // Only the first entry of reportDayList is shown; an empty or missing list
                        // hides the whole entry block and the warning icon.
                        if (reportDayList != null && reportDayList.size() > 0) {
                            findViewById(R.id.item_terminalreport_ll).setVisibility(View.VISIBLE);
                            //修改数据
                            HashMap<String, Object> reportMap = reportDayList.get(0);
                            // is_edit "1" shows the modify button; any other value, including a
                            // missing key, hides it.
                            if ("1".equals(reportMap.get("is_edit") + "")) {
                                findViewById(R.id.item_modify).setVisibility(View.VISIBLE);
                            } else {
                                findViewById(R.id.item_modify).setVisibility(View.GONE);
                            }

                            reportDayId = reportMap.get("report_day_id") + "";
                            // Each figure gets the product's minimum unit appended, e.g. purchase
                            // 20 and min_unit "盒" give "进:20盒".
                            tvItemPurchase.setText("进:" + reportMap.get("purchase") + goodsRow.get("min_unit"));
                            tvItemSales.setText("销:" + reportMap.get("sales") + goodsRow.get("min_unit"));
                            tvItemSku.setText("存:" + reportMap.get("sku") + goodsRow.get("min_unit"));
                            tvItemPrice.setText("价(元):" + reportMap.get("price"));
                            tvStartEndDate.setText(reportMap.get("start_date") + "~" + reportMap.get("end_date") + " 自报记录");

                            // The warning icon shows unless font_color is exactly "1", so a
                            // missing font_color also shows it.
                            if (!"1".equals(reportMap.get("font_color") + "")) {
                                imgWarning.setVisibility(View.VISIBLE);
                            } else {
                                imgWarning.setVisibility(View.GONE);
                            }
                            // Stored here so onClick can show the text without another request.
                            imgWarning.setTag(reportMap.get("warning") + "");
                        } else {
                            //没有数据,隐藏详情
                            imgWarning.setVisibility(View.GONE);
                            findViewById(R.id.item_terminalreport_ll).setVisibility(View.GONE);
                        }


                    } else {
                        ToastHelper.show(mContext, hashMap.get("msg") + "");
                    }
                }
            }

            @Override
            public boolean stop(int what) {
                // Forwards the callback's stop code to the base screen's handler.
                baseHandler.sendEmptyMessage(what);
                return false;
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results other than RESULT_OK, such as a cancelled screen, leave the current data as it
        // is.
        if (resultCode != RESULT_OK) {
            return;
        }
        switch (requestCode) {
            // Returning from the day-level estimand screen always reloads the report.
            case 1112:
                showDialog(true, "");
                getGoodsReport();
                break;
            case 10002:
                // The submit screen triggers a reload only when it returns refresh "1"; the flag
                // is also kept so this screen's caller is told to refresh when it closes.
                if ("1".equals(data.getStringExtra("refresh"))) {
                    refresh = "1";
                    showDialog(true, "");
                    getGoodsReport();
                }
                break;
            default:
                break;
        }
    }
}
